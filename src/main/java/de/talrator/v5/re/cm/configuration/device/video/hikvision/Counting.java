package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "normalizedScreenSize",
    "mountingConfiguration",
    "demarcation",
    "extention"
})
@XmlRootElement(name = "Counting")
public class Counting {

    // propOrder lists Java field names and fixes the output order: enabled, normalizedScreenSize,
    // MountingConfiguration, Demarcation, Extention. Renaming any field without updating propOrder
    // makes creating the JAXBContext fail.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // With no @XmlElement, this binds under the field name "normalizedScreenSize" in lower camel
    // case, while its neighbours use capitalised names. Renaming this field changes the XML name.
    protected NormalizedScreenSize normalizedScreenSize;
    // required only affects schema generation. A document without MountingConfiguration still
    // unmarshals with this null, so check it before calling its getters.
    @XmlElement(name = "MountingConfiguration", required = true)
    protected MountingConfiguration mountingConfiguration;
    @XmlElement(name = "Demarcation")
    protected Demarcation demarcation;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        // Nothing checks the required flag. Passing null stores null, and marshalling then omits
        // the element.
        this.enabled = value;
    }

    /**
     * Gets the value of the normalizedScreenSize property.
     * 
     * @return
     *     possible object is
     *     {@link NormalizedScreenSize }
     *     
     */
    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    /**
     * Sets the value of the normalizedScreenSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link NormalizedScreenSize }
     *     
     */
    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
    }

    /**
     * Gets the value of the mountingConfiguration property.
     * 
     * @return
     *     possible object is
     *     {@link MountingConfiguration }
     *     
     */
    public MountingConfiguration getMountingConfiguration() {
        return mountingConfiguration;
    }

    /**
     * Sets the value of the mountingConfiguration property.
     * 
     * @param value
     *     allowed object is
     *     {@link MountingConfiguration }
     *     
     */
    public void setMountingConfiguration(MountingConfiguration value) {
        // The object is held by reference, so later changes to it show up in this Counting.
        this.mountingConfiguration = value;
    }

    /**
     * Gets the value of the demarcation property.
     * 
     * @return
     *     possible object is
     *     {@link Demarcation }
     *     
     */
    public Demarcation getDemarcation() {
        return demarcation;
    }

    /**
     * Sets the value of the demarcation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Demarcation }
     *     
     */
    public void setDemarcation(Demarcation value) {
        this.demarcation = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "viewingAngle",
        "mountHeight",
        "horizontalDistance",
        "focalLength",
        "extention"
    })
    public static class MountingConfiguration {

        // ViewingAngle is an empty subclass of StringCap and maps exactly as StringCap does. These
        // four elements have no @XmlElement, so their XML names are the field names, e.g.
        // "mountHeight". All are optional and stay null when absent.
        protected ViewingAngle viewingAngle;
        protected IntegerCap mountHeight;
        protected IntegerCap horizontalDistance;
        protected IntegerCap focalLength;
        // The element is spelled "Extention", as in the outer class, while the propOrder entry
        // refers to the field name "extention".
        @XmlElement(name = "Extention")
        protected Extention extention;
        // MountingConfiguration carries its own required version attribute, separate from the one
        // on Counting. Setting one does not set the other.
        @XmlAttribute(name = "version", required = true)
        protected String version;

        /**
         * Gets the value of the viewingAngle property.
         * 
         * @return
         *     possible object is
         *     {@link ViewingAngle }
         *     
         */
        public ViewingAngle getViewingAngle() {
            return viewingAngle;
        }

        /**
         * Sets the value of the viewingAngle property.
         * 
         * @param value
         *     allowed object is
         *     {@link ViewingAngle }
         *     
         */
        public void setViewingAngle(ViewingAngle value) {
            this.viewingAngle = value;
        }

        /**
         * Gets the value of the mountHeight property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getMountHeight() {
            return mountHeight;
        }

        /**
         * Sets the value of the mountHeight property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setMountHeight(IntegerCap value) {
            this.mountHeight = value;
        }

        /**
         * Gets the value of the horizontalDistance property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getHorizontalDistance() {
            return horizontalDistance;
        }

        /**
         * Sets the value of the horizontalDistance property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setHorizontalDistance(IntegerCap value) {
            this.horizontalDistance = value;
        }

        /**
         * Gets the value of the focalLength property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getFocalLength() {
            return focalLength;
        }

        /**
         * Sets the value of the focalLength property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setFocalLength(IntegerCap value) {
            this.focalLength = value;
        }

        /**
         * Gets the value of the extention property.
         * 
         * @return
         *     possible object is
         *     {@link Extention }
         *     
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         * 
         * @param value
         *     allowed object is
         *     {@link Extention }
         *     
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

        /**
         * Gets the value of the version property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getVersion() {
            return version;
        }

        /**
         * Sets the value of the version property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setVersion(String value) {
            this.version = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ViewingAngle
            extends StringCap
        {


        }

    }

}
