package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "normalizedScreenSize",
    "rapidMoveRegionList",
    "isSupportMultiScene",
    "extention"
})
@XmlRootElement(name = "RapidMove")
public class RapidMove {

    // Output order follows propOrder, and every name listed there must match a field. id, enabled
    // and normalizedScreenSize are marked required, yet unmarshalling leaves them null when
    // absent, so callers check before use.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // Each RapidMoveRegionList element in the document becomes one entry of this list, in document
    // order. Entries are typed only as Object, so callers must test an entry's class before
    // casting it.
    @XmlElement(name = "RapidMoveRegionList")
    protected List<Object> rapidMoveRegionList;
    protected BooleanCap isSupportMultiScene;
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link IdCap }
     *
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *
     */
    public void setId(IdCap value) {
        this.id = value;
    }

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
     * Gets the value of the rapidMoveRegionList property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rapidMoveRegionList property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRapidMoveRegionList().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     *
     *
     */
    public List<Object> getRapidMoveRegionList() {
        // The list is created lazily, so this getter never returns null. The field itself stays
        // null until the first call, and an empty list marshals to no elements at all.
        if (rapidMoveRegionList == null) {
            rapidMoveRegionList = new ArrayList<>();
        }
        return this.rapidMoveRegionList;
    }

    /**
     * Gets the value of the isSupportMultiScene property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportMultiScene() {
        return isSupportMultiScene;
    }

    /**
     * Sets the value of the isSupportMultiScene property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportMultiScene(BooleanCap value) {
        this.isSupportMultiScene = value;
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

}
