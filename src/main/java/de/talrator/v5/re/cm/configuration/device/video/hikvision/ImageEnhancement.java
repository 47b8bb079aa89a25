/*
 * Maps an XML ImageEnhancement element, through JAXB field access, to a required BooleanCap child,
 * an optional integer-valued level child and an Extention child. Unlike its sibling classes it
 * declares no version attribute.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "imageEnhancementLevel",
    "extention"
})
@XmlRootElement(name = "ImageEnhancement")
@SuppressWarnings("all")
public class ImageEnhancement {

    // enabled has no name override, so its tag is the lowercase field name.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(name = "ImageEnhancementLevel")
    protected ImageEnhancementLevel imageEnhancementLevel;
    @XmlElement(name = "Extention")
    protected Extention extention;


    public BooleanCap getEnabled() {
        return enabled;
    }


    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }


    public ImageEnhancementLevel getImageEnhancementLevel() {
        return imageEnhancementLevel;
    }


    public void setImageEnhancementLevel(ImageEnhancementLevel value) {
        this.imageEnhancementLevel = value;
    }


    public Extention getExtention() {
        return extention;
    }


    public void setExtention(Extention value) {
        this.extention = value;
    }


    // Adds nothing to IntegerCap. It gives the ImageEnhancementLevel element its own Java type,
    // while its content and attributes come entirely from IntegerCap.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ImageEnhancementLevel
        extends IntegerCap
    {


    }

}
