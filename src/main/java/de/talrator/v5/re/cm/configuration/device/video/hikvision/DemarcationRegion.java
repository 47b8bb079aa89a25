package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each region carries its own required id and version attribute, plus an optional coordinate list.
 * Regions are collected in DemarcationRegionList.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "regionCoordinatesList", "extention"})
@XmlRootElement(name = "DemarcationRegion")
public class DemarcationRegion {

    // The element name is the field name, because no name is set.
    @XmlElement(required = true)
    protected IdCap id;
    // Optional, and null when the region has no coordinate element, so callers must handle a
    // region without coordinates.
    @XmlElement(name = "RegionCoordinatesList")
    protected RegionCoordinatesList regionCoordinatesList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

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
     * Gets the value of the regionCoordinatesList property.
     * 
     * @return
     *     possible object is
     *     {@link RegionCoordinatesList }
     *     
     */
    public RegionCoordinatesList getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    /**
     * Sets the value of the regionCoordinatesList property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegionCoordinatesList }
     *     
     */
    public void setRegionCoordinatesList(RegionCoordinatesList value) {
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

}
