package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Ten elements are written in exactly this order. They use the field names except Extention and
 * LineItemList, which are capitalized. Every mapped field must appear in propOrder, so a new field
 * has to be added here at its schema position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "id",
        "enabled",
        "intelliBackSearch",
        "startTriggerTime",
        "endTriggerTime",
        "normalizedScreenSize",
        "minObjectSize",
        "maxObjectSize",
        "extention",
        "lineItemList"
})
@XmlRootElement(name = "LineDetection")
public class LineDetection {

    // id, enabled, both trigger times and normalizedScreenSize are required by the schema, but
    // unmarshalling does not check that, so each may still be null.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Optional. Null means the element was absent, which is not the same as false.
    protected BooleanCap intelliBackSearch;
    @XmlElement(required = true)
    protected IntegerCap startTriggerTime;
    @XmlElement(required = true)
    protected IntegerCap endTriggerTime;
    @XmlElement(required = true)
    protected IntegerCap normalizedScreenSize;
    // Both size limits are optional and independent, and nothing here checks that the minimum does
    // not exceed the maximum.
    protected IntegerCap minObjectSize;
    protected IntegerCap maxObjectSize;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Follows Extention in document order. A missing list unmarshals to null, not to an empty
    // LineItemList.
    @XmlElement(name = "LineItemList")
    protected LineItemList lineItemList;

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IdCap }
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IdCap }
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der intelliBackSearch-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getIntelliBackSearch() {
        return intelliBackSearch;
    }

    /**
     * Legt den Wert der intelliBackSearch-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setIntelliBackSearch(BooleanCap value) {
        this.intelliBackSearch = value;
    }

    /**
     * Ruft den Wert der startTriggerTime-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getStartTriggerTime() {
        return startTriggerTime;
    }

    /**
     * Legt den Wert der startTriggerTime-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setStartTriggerTime(IntegerCap value) {
        this.startTriggerTime = value;
    }

    /**
     * Ruft den Wert der endTriggerTime-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getEndTriggerTime() {
        return endTriggerTime;
    }

    /**
     * Legt den Wert der endTriggerTime-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setEndTriggerTime(IntegerCap value) {
        this.endTriggerTime = value;
    }

    /**
     * Ruft den Wert der normalizedScreenSize-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    /**
     * Legt den Wert der normalizedScreenSize-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setNormalizedScreenSize(IntegerCap value) {
        this.normalizedScreenSize = value;
    }

    /**
     * Ruft den Wert der minObjectSize-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getMinObjectSize() {
        return minObjectSize;
    }

    /**
     * Legt den Wert der minObjectSize-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setMinObjectSize(IntegerCap value) {
        this.minObjectSize = value;
    }

    /**
     * Ruft den Wert der maxObjectSize-Eigenschaft ab.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getMaxObjectSize() {
        return maxObjectSize;
    }

    /**
     * Legt den Wert der maxObjectSize-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setMaxObjectSize(IntegerCap value) {
        this.maxObjectSize = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Ruft den Wert der lineItemList-Eigenschaft ab.
     *
     * @return possible object is
     * {@link LineItemList }
     */
    public LineItemList getLineItemList() {
        return lineItemList;
    }

    /**
     * Legt den Wert der lineItemList-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link LineItemList }
     */
    public void setLineItemList(LineItemList value) {
        this.lineItemList = value;
    }

}
