package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "sensitivityLevel",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "RapidMoveRegion")
public class RapidMoveRegion {

    // This is required only in the schema; unmarshalling leaves id null when the element is
    // absent.
    @XmlElement(required = true)
    protected IdCap id;
    // This is a primitive int. A missing element reads as 0, indistinguishable from an explicit 0,
    // and the element is always written on output. The schema type is xs:integer, but values
    // outside int range cannot be held here.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    // The capitalised element name RegionCoordinatesList must match the document exactly. It binds
    // to the RegionCoordinatesListAdapted type.
    @XmlElement(name = "RegionCoordinatesList")
    protected RegionCoordinatesListAdapted regionCoordinatesList;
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
     * Gets the value of the sensitivityLevel property.
     *
     */
    public int getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     *
     */
    public void setSensitivityLevel(int value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the regionCoordinatesList property.
     *
     * @return
     *     possible object is
     *     {@link RegionCoordinatesListAdapted }
     *
     */
    public RegionCoordinatesListAdapted getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    /**
     * Sets the value of the regionCoordinatesList property.
     *
     * @param value
     *     allowed object is
     *     {@link RegionCoordinatesListAdapted }
     *
     */
    public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
        this.regionCoordinatesList = value;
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
