package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "enabled", "minObjectSize", "maxObjectSize",
        "roi", "sensitivityLevel", "detectionThreshold", "highlightsenabled", "extention"})
@XmlRootElement(name = "FaceDetect")
public class FaceDetect {

    // Child order on output follows propOrder, which places the nested ROI element between
    // maxObjectSize and sensitivityLevel.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // minObjectSize and maxObjectSize are both optional. Nothing here checks that the minimum does
    // not exceed the maximum.
    protected IntegerCap minObjectSize;
    protected IntegerCap maxObjectSize;
    // The element is named ROI in upper case, while the field is roi and the accessors are getROI
    // and setROI.
    @XmlElement(name = "ROI")
    protected ROI roi;
    // sensitivityLevel and detectionThreshold are both PercentageCap values. They are mandatory in
    // the schema only, so a document lacking them still unmarshals, leaving null here.
    @XmlElement(required = true)
    protected PercentageCap sensitivityLevel;
    @XmlElement(required = true)
    protected PercentageCap detectionThreshold;
    // The element is spelled highlightsenabled, all lower case, because it takes the field name.
    @XmlElement(required = true)
    protected BooleanCap highlightsenabled;
    // This Extention belongs to FaceDetect itself. ROI carries a separate Extention of its own.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is a required attribute of FaceDetect. It is not part of propOrder.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link IdCap }
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link IdCap }
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the minObjectSize property.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getMinObjectSize() {
        return minObjectSize;
    }

    /**
     * Sets the value of the minObjectSize property.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setMinObjectSize(IntegerCap value) {
        this.minObjectSize = value;
    }

    /**
     * Gets the value of the maxObjectSize property.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getMaxObjectSize() {
        return maxObjectSize;
    }

    /**
     * Sets the value of the maxObjectSize property.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setMaxObjectSize(IntegerCap value) {
        this.maxObjectSize = value;
    }

    /**
     * Gets the value of the roi property.
     *
     * @return possible object is
     * {@link ROI }
     */
    public ROI getROI() {
        // Returns null when the document had no ROI element, so callers cannot assume the nested
        // resolution values exist.
        return roi;
    }

    /**
     * Sets the value of the roi property.
     *
     * @param value allowed object is
     *              {@link ROI }
     */
    public void setROI(ROI value) {
        this.roi = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     *
     * @return possible object is
     * {@link PercentageCap }
     */
    public PercentageCap getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     *
     * @param value allowed object is
     *              {@link PercentageCap }
     */
    public void setSensitivityLevel(PercentageCap value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the detectionThreshold property.
     *
     * @return possible object is
     * {@link PercentageCap }
     */
    public PercentageCap getDetectionThreshold() {
        return detectionThreshold;
    }

    /**
     * Sets the value of the detectionThreshold property.
     *
     * @param value allowed object is
     *              {@link PercentageCap }
     */
    public void setDetectionThreshold(PercentageCap value) {
        this.detectionThreshold = value;
    }

    /**
     * Gets the value of the highlightsenabled property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getHighlightsenabled() {
        return highlightsenabled;
    }

    /**
     * Sets the value of the highlightsenabled property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setHighlightsenabled(BooleanCap value) {
        this.highlightsenabled = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is
     * {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value allowed object is
     *              {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"minHorizontalResolution", "minVerticalResolution", "extention"})
    public static class ROI {

        // ROI is a static nested class so JAXB can create it without an enclosing FaceDetect
        // instance. It has no @XmlRootElement, so it is only read or written as the ROI child of
        // FaceDetect. Both resolution minimums are marked required, and ROI has no version
        // attribute.
        @XmlElement(required = true)
        protected IntegerCap minHorizontalResolution;
        @XmlElement(required = true)
        protected IntegerCap minVerticalResolution;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the minHorizontalResolution property.
         *
         * @return possible object is
         * {@link IntegerCap }
         */
        public IntegerCap getMinHorizontalResolution() {
            return minHorizontalResolution;
        }

        /**
         * Sets the value of the minHorizontalResolution property.
         *
         * @param value allowed object is
         *              {@link IntegerCap }
         */
        public void setMinHorizontalResolution(IntegerCap value) {
            this.minHorizontalResolution = value;
        }

        /**
         * Gets the value of the minVerticalResolution property.
         *
         * @return possible object is
         * {@link IntegerCap }
         */
        public IntegerCap getMinVerticalResolution() {
            return minVerticalResolution;
        }

        /**
         * Sets the value of the minVerticalResolution property.
         *
         * @param value allowed object is
         *              {@link IntegerCap }
         */
        public void setMinVerticalResolution(IntegerCap value) {
            this.minVerticalResolution = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is
         * {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is
         *              {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

    }
}
