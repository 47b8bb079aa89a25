package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "enabled", "normalizedScreenSize", "parkingRegionList", "isSupportMultiScene",
    "extention" })
@XmlRootElement(name = "Parking")
public class Parking {

    // Here id precedes enabled, the reverse of PTZPattern and PTZPreset, and propOrder fixes that
    // output order. This type has no version attribute.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // Entries are typed Object, so each holds whatever JAXB produces for a ParkingRegionList
    // element. Callers must check the type before casting. Each repeated element is one entry,
    // with no wrapper.
    @XmlElement(name = "ParkingRegionList")
    protected List<Object> parkingRegionList;
    // Although it has no annotation, this field is still bound as the element isSupportMultiScene,
    // because field access binds every non-static, non-transient field. It carries no required
    // flag.
    protected BooleanCap isSupportMultiScene;
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *             possible object is
     *             {@link IdCap }
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is
     *            {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *             possible object is
     *             {@link BooleanCap }
     * 
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *            allowed object is
     *            {@link BooleanCap }
     * 
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the normalizedScreenSize property.
     * 
     * @return
     *             possible object is
     *             {@link NormalizedScreenSize }
     * 
     */
    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    /**
     * Sets the value of the normalizedScreenSize property.
     * 
     * @param value
     *            allowed object is
     *            {@link NormalizedScreenSize }
     * 
     */
    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
    }

    /**
     * Gets the value of the parkingRegionList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parkingRegionList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getParkingRegionList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getParkingRegionList() {
        // The field is null after unmarshalling a Parking without ParkingRegionList elements. The
        // list is created here so callers never see null. This is not synchronized.
        if (parkingRegionList == null) {
            parkingRegionList = new ArrayList<Object>();
        }
        return this.parkingRegionList;
    }

    /**
     * Gets the value of the isSupportMultiScene property.
     * 
     * @return
     *             possible object is
     *             {@link BooleanCap }
     * 
     */
    public BooleanCap getIsSupportMultiScene() {
        return isSupportMultiScene;
    }

    /**
     * Sets the value of the isSupportMultiScene property.
     * 
     * @param value
     *            allowed object is
     *            {@link BooleanCap }
     * 
     */
    public void setIsSupportMultiScene(BooleanCap value) {
        this.isSupportMultiScene = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return
     *             possible object is
     *             {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is
     *            {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

}
