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
@XmlType(name = "", propOrder = {"id", "enabled", "intelliBackSearch", "startTriggerTime",
        "endTriggerTime", "normalizedScreenSize", "minObjectSize", "maxObjectSize",
        "extention", "fieldDetectionRegionList"})
@XmlRootElement(name = "FieldDetection")
public class FieldDetection {

    // Output order follows propOrder, which places Extention before FieldDetectionRegionList.
    // Adding or renaming a field without updating propOrder makes JAXB reject the class when the
    // context is created.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // intelliBackSearch is optional, unlike the enabled and trigger time elements around it.
    protected BooleanCap intelliBackSearch;
    // startTriggerTime and endTriggerTime are independent IntegerCap values. Nothing here enforces
    // any relation between them.
    @XmlElement(required = true)
    protected IntegerCap startTriggerTime;
    @XmlElement(required = true)
    protected IntegerCap endTriggerTime;
    // normalizedScreenSize is required in the schema only. The minObjectSize and maxObjectSize
    // elements that follow are optional.
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    protected IntegerCap minObjectSize;
    protected IntegerCap maxObjectSize;
    // The element is spelled Extention with a capital E, which differs from the field name.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The regions come as a single nested FieldDetectionRegionList child, not as repeated
    // elements. The field is null when that child is absent.
    @XmlElement(name = "FieldDetectionRegionList")
    protected FieldDetectionRegionList fieldDetectionRegionList;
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
     * Gets the value of the intelliBackSearch property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getIntelliBackSearch() {
        return intelliBackSearch;
    }

    /**
     * Sets the value of the intelliBackSearch property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setIntelliBackSearch(BooleanCap value) {
        this.intelliBackSearch = value;
    }

    /**
     * Gets the value of the startTriggerTime property.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getStartTriggerTime() {
        return startTriggerTime;
    }

    /**
     * Sets the value of the startTriggerTime property.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setStartTriggerTime(IntegerCap value) {
        this.startTriggerTime = value;
    }

    /**
     * Gets the value of the endTriggerTime property.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getEndTriggerTime() {
        return endTriggerTime;
    }

    /**
     * Sets the value of the endTriggerTime property.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setEndTriggerTime(IntegerCap value) {
        this.endTriggerTime = value;
    }

    /**
     * Gets the value of the normalizedScreenSize property.
     *
     * @return possible object is
     * {@link NormalizedScreenSize }
     */
    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    /**
     * Sets the value of the normalizedScreenSize property.
     *
     * @param value allowed object is
     *              {@link NormalizedScreenSize }
     */
    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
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
     * Gets the value of the fieldDetectionRegionList property.
     *
     * @return possible object is
     * {@link FieldDetectionRegionList }
     */
    public FieldDetectionRegionList getFieldDetectionRegionList() {
        // Returns null, not an empty holder, when no region list was present.
        return fieldDetectionRegionList;
    }

    /**
     * Sets the value of the fieldDetectionRegionList property.
     *
     * @param value allowed object is
     *              {@link FieldDetectionRegionList }
     */
    public void setFieldDetectionRegionList(FieldDetectionRegionList value) {
        this.fieldDetectionRegionList = value;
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

}
