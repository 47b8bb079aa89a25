/*
 * Maps an XML ImageMode element with two required children, a string-valued type and a
 * recommendation block, plus an Extention child and a version attribute. The nested Recommendation
 * class groups six optional PercentageCap levels and its own Extention. The nested Type class
 * gives the type child its own StringCap-based class. JAXB fills every field directly by field
 * access, and the accessors only return or replace references.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "type",
    "recommendation",
    "extention"
})
@XmlRootElement(name = "ImageMode")
@SuppressWarnings("all")
public class ImageMode {

    // Type here resolves to the nested ImageMode.Type class, because a member class takes
    // precedence over any other type of the same simple name in scope.
    @XmlElement(required = true)
    protected Type type;
    @XmlElement(required = true)
    protected Recommendation recommendation;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;


    public Type getType() {
        return type;
    }


    public void setType(Type value) {
        this.type = value;
    }


    public Recommendation getRecommendation() {
        return recommendation;
    }


    public void setRecommendation(Recommendation value) {
        this.recommendation = value;
    }


    public Extention getExtention() {
        return extention;
    }


    public void setExtention(Extention value) {
        this.extention = value;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String value) {
        this.version = value;
    }


    // Recommendation has no @XmlRootElement of its own and is bound here as the recommendation
    // child of ImageMode. Its six level elements use their lowercase field names as tags, and only
    // Extention is renamed.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "brightnessLevel",
        "contrastLevel",
        "sharpnessLevel",
        "saturationLevel",
        "hueLevel",
        "deNoiseLevel",
        "extention"
    })
    public static class Recommendation {

        // Each level is optional and stays null when its element is absent. PercentageCap carries
        // the value, and this class enforces no range on it.
        protected PercentageCap brightnessLevel;
        protected PercentageCap contrastLevel;
        protected PercentageCap sharpnessLevel;
        protected PercentageCap saturationLevel;
        protected PercentageCap hueLevel;
        protected PercentageCap deNoiseLevel;
        @XmlElement(name = "Extention")
        protected Extention extention;


        public PercentageCap getBrightnessLevel() {
            return brightnessLevel;
        }


        public void setBrightnessLevel(PercentageCap value) {
            this.brightnessLevel = value;
        }


        public PercentageCap getContrastLevel() {
            return contrastLevel;
        }


        public void setContrastLevel(PercentageCap value) {
            this.contrastLevel = value;
        }


        public PercentageCap getSharpnessLevel() {
            return sharpnessLevel;
        }


        public void setSharpnessLevel(PercentageCap value) {
            this.sharpnessLevel = value;
        }


        public PercentageCap getSaturationLevel() {
            return saturationLevel;
        }


        public void setSaturationLevel(PercentageCap value) {
            this.saturationLevel = value;
        }


        public PercentageCap getHueLevel() {
            return hueLevel;
        }


        public void setHueLevel(PercentageCap value) {
            this.hueLevel = value;
        }


        public PercentageCap getDeNoiseLevel() {
            return deNoiseLevel;
        }


        public void setDeNoiseLevel(PercentageCap value) {
            this.deNoiseLevel = value;
        }


        public Extention getExtention() {
            return extention;
        }


        public void setExtention(Extention value) {
            this.extention = value;
        }

    }


    // An empty StringCap subclass that gives the type child a distinct Java class; its content
    // comes from StringCap.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Type
        extends StringCap
    {


    }

}
