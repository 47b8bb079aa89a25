package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "sensitivityLevel",
    "timeThreshold",
    "objectOccupation",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "FieldDetectionRegion")
public class FieldDetectionRegion {

    // Elements without an explicit name map to lowercase names taken from their fields, while
    // RegionCoordinatesList and Extention below use capitalized names. Both spellings are exactly
    // what is read and written.
    @XmlElement(required = true)
    protected IdCap id;

    @XmlElement(required = true)
    protected BooleanCap enabled;

    // sensitivityLevel, timeThreshold and objectOccupation share the PercentageCap type, so they
    // are told apart only by element name.
    @XmlElement(required = true)
    protected PercentageCap sensitivityLevel;

    @XmlElement(required = true)
    protected PercentageCap timeThreshold;

    @XmlElement(required = true)
    protected PercentageCap objectOccupation;

    // Optional. When absent this stays null, and no RegionCoordinatesList element is written.
    @XmlElement(name = "RegionCoordinatesList")
    protected RegionCoordinatesListAdapted regionCoordinatesList;

    // The element name is spelled Extention. This string, not the field name, decides what is
    // matched, so it must stay as it is.
    @XmlElement(name = "Extention")
    protected Extention extention;

    // version is an XML attribute, not an element, so it is not part of propOrder. required is not
    // enforced on unmarshal, and a null value is simply omitted.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link IdCap }
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        // Setters store the given reference without copying, so later changes to the passed object
        // show up in this region.
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value allowed object is {@link BooleanCap }
     * 
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     * 
     * @return possible object is {@link PercentageCap }
     * 
     */
    public PercentageCap getSensitivityLevel() {
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     * 
     * @param value allowed object is {@link PercentageCap }
     * 
     */
    public void setSensitivityLevel(PercentageCap value) {
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the timeThreshold property.
     * 
     * @return possible object is {@link PercentageCap }
     * 
     */
    public PercentageCap getTimeThreshold() {
        return timeThreshold;
    }

    /**
     * Sets the value of the timeThreshold property.
     * 
     * @param value allowed object is {@link PercentageCap }
     * 
     */
    public void setTimeThreshold(PercentageCap value) {
        this.timeThreshold = value;
    }

    /**
     * Gets the value of the objectOccupation property.
     * 
     * @return possible object is {@link PercentageCap }
     * 
     */
    public PercentageCap getObjectOccupation() {
        return objectOccupation;
    }

    /**
     * Sets the value of the objectOccupation property.
     * 
     * @param value allowed object is {@link PercentageCap }
     * 
     */
    public void setObjectOccupation(PercentageCap value) {
        this.objectOccupation = value;
    }

    /**
     * Gets the value of the regionCoordinatesList property.
     * 
     * @return possible object is {@link RegionCoordinatesListAdapted }
     * 
     */
    public RegionCoordinatesListAdapted getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    /**
     * Sets the value of the regionCoordinatesList property.
     * 
     * @param value allowed object is {@link RegionCoordinatesListAdapted }
     * 
     */
    public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
        this.regionCoordinatesList = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
