package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 *         <p>Java class for anonymous complex type.
 *
 *         <p>The following schema fragment specifies the expected content contained within this class.
 *
 *         <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;group ref="{http://www.hikvision.com/ver20/XMLSchema}EventTriggersCapGroup"/>
 *         &lt;element name="Extention" type="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
        "diskfullTriggerCap",
        "diskerrorTriggerCap",
        "nicbrokenTriggerCap",
        "ipconflictTriggerCap",
        "illaccesTriggerCap",
        "badvideoTriggerCap",
        "videomismatchTriggerCap",
        "ioTriggerCap",
        "intelligentTriggerCap",
        "regionEntranceTriggerCap",
        "regionExitingTriggerCap",
        "loiteringTriggerCap",
        "groupDetectionTriggerCap",
        "rapidMoveTriggerCap",
        "parkingTriggerCap",
        "unattendedBaggageTriggerCap",
        "attendedBaggageTriggerCap",
        "extention"
})
@XmlRootElement(name = "EventTriggersCap")
public class EventTriggersCap
{

    // Each trigger capability is an optional single child. A null field means the element was
    // absent when parsed, and a null field is not written on output. Element order on output
    // follows propOrder in the class annotation, not the field order here. A new mapped field must
    // be added there too, or creating the JAXB context fails.
    @XmlElement(name = "DiskfullTriggerCap")
    protected EventTriggerCapType diskfullTriggerCap;
    @XmlElement(name = "DiskerrorTriggerCap")
    protected EventTriggerCapType diskerrorTriggerCap;
    @XmlElement(name = "NicbrokenTriggerCap")
    protected EventTriggerCapType nicbrokenTriggerCap;
    @XmlElement(name = "IpconflictTriggerCap")
    protected EventTriggerCapType ipconflictTriggerCap;
    @XmlElement(name = "IllaccesTriggerCap")
    protected EventTriggerCapType illaccesTriggerCap;
    @XmlElement(name = "BadvideoTriggerCap")
    protected EventTriggerCapType badvideoTriggerCap;
    @XmlElement(name = "VideomismatchTriggerCap")
    protected EventTriggerCapType videomismatchTriggerCap;
    // The element is named IOTriggerCap while the field is ioTriggerCap. propOrder must list the
    // field name, not the element name.
    @XmlElement(name = "IOTriggerCap")
    protected EventTriggerCapType ioTriggerCap;
    @XmlElement(name = "IntelligentTriggerCap")
    protected EventTriggerCapType intelligentTriggerCap;
    @XmlElement(name = "RegionEntranceTriggerCap")
    protected EventTriggerCapType regionEntranceTriggerCap;
    @XmlElement(name = "RegionExitingTriggerCap")
    protected EventTriggerCapType regionExitingTriggerCap;
    @XmlElement(name = "LoiteringTriggerCap")
    protected EventTriggerCapType loiteringTriggerCap;
    @XmlElement(name = "GroupDetectionTriggerCap")
    protected EventTriggerCapType groupDetectionTriggerCap;
    @XmlElement(name = "RapidMoveTriggerCap")
    protected EventTriggerCapType rapidMoveTriggerCap;
    @XmlElement(name = "ParkingTriggerCap")
    protected EventTriggerCapType parkingTriggerCap;
    @XmlElement(name = "UnattendedBaggageTriggerCap")
    protected EventTriggerCapType unattendedBaggageTriggerCap;
    @XmlElement(name = "AttendedBaggageTriggerCap")
    protected EventTriggerCapType attendedBaggageTriggerCap;
    // Extention is the last child on output because it comes last in propOrder.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Marked required, but nothing in this class enforces it: the field starts as null and the
    // setter accepts null. As an attribute it has no place in propOrder.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the diskfullTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getDiskfullTriggerCap()
    {
        // Returns null when no DiskfullTriggerCap element was present, so callers have to check
        // before reading its contents. The same holds for every trigger getter below.
        return diskfullTriggerCap;
    }

    /**
     * Sets the value of the diskfullTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setDiskfullTriggerCap(EventTriggerCapType value)
    {
        // Replaces the whole capability object. Passing null drops the DiskfullTriggerCap element
        // from the next marshal. The same holds for every trigger setter below.
        this.diskfullTriggerCap = value;
    }

    /**
     * Gets the value of the diskerrorTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getDiskerrorTriggerCap()
    {
        return diskerrorTriggerCap;
    }

    /**
     * Sets the value of the diskerrorTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setDiskerrorTriggerCap(EventTriggerCapType value)
    {
        this.diskerrorTriggerCap = value;
    }

    /**
     * Gets the value of the nicbrokenTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getNicbrokenTriggerCap()
    {
        return nicbrokenTriggerCap;
    }

    /**
     * Sets the value of the nicbrokenTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setNicbrokenTriggerCap(EventTriggerCapType value)
    {
        this.nicbrokenTriggerCap = value;
    }

    /**
     * Gets the value of the ipconflictTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getIpconflictTriggerCap()
    {
        return ipconflictTriggerCap;
    }

    /**
     * Sets the value of the ipconflictTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setIpconflictTriggerCap(EventTriggerCapType value)
    {
        this.ipconflictTriggerCap = value;
    }

    /**
     * Gets the value of the illaccesTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getIllaccesTriggerCap()
    {
        return illaccesTriggerCap;
    }

    /**
     * Sets the value of the illaccesTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setIllaccesTriggerCap(EventTriggerCapType value)
    {
        this.illaccesTriggerCap = value;
    }

    /**
     * Gets the value of the badvideoTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getBadvideoTriggerCap()
    {
        return badvideoTriggerCap;
    }

    /**
     * Sets the value of the badvideoTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setBadvideoTriggerCap(EventTriggerCapType value)
    {
        this.badvideoTriggerCap = value;
    }

    /**
     * Gets the value of the videomismatchTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getVideomismatchTriggerCap()
    {
        return videomismatchTriggerCap;
    }

    /**
     * Sets the value of the videomismatchTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setVideomismatchTriggerCap(EventTriggerCapType value)
    {
        this.videomismatchTriggerCap = value;
    }

    /**
     * Gets the value of the ioTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getIOTriggerCap()
    {
        // The accessors use the spelling IOTriggerCap. JAXB does not use them under field access,
        // so renaming them does not change the XML.
        return ioTriggerCap;
    }

    /**
     * Sets the value of the ioTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setIOTriggerCap(EventTriggerCapType value)
    {
        this.ioTriggerCap = value;
    }

    /**
     * Gets the value of the intelligentTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getIntelligentTriggerCap()
    {
        return intelligentTriggerCap;
    }

    /**
     * Sets the value of the intelligentTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setIntelligentTriggerCap(EventTriggerCapType value)
    {
        this.intelligentTriggerCap = value;
    }

    /**
     * Gets the value of the regionEntranceTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getRegionEntranceTriggerCap()
    {
        return regionEntranceTriggerCap;
    }

    /**
     * Sets the value of the regionEntranceTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setRegionEntranceTriggerCap(EventTriggerCapType value)
    {
        this.regionEntranceTriggerCap = value;
    }

    /**
     * Gets the value of the regionExitingTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getRegionExitingTriggerCap()
    {
        return regionExitingTriggerCap;
    }

    /**
     * Sets the value of the regionExitingTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setRegionExitingTriggerCap(EventTriggerCapType value)
    {
        this.regionExitingTriggerCap = value;
    }

    /**
     * Gets the value of the loiteringTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getLoiteringTriggerCap()
    {
        return loiteringTriggerCap;
    }

    /**
     * Sets the value of the loiteringTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setLoiteringTriggerCap(EventTriggerCapType value)
    {
        this.loiteringTriggerCap = value;
    }

    /**
     * Gets the value of the groupDetectionTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getGroupDetectionTriggerCap()
    {
        return groupDetectionTriggerCap;
    }

    /**
     * Sets the value of the groupDetectionTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setGroupDetectionTriggerCap(EventTriggerCapType value)
    {
        this.groupDetectionTriggerCap = value;
    }

    /**
     * Gets the value of the rapidMoveTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getRapidMoveTriggerCap()
    {
        return rapidMoveTriggerCap;
    }

    /**
     * Sets the value of the rapidMoveTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setRapidMoveTriggerCap(EventTriggerCapType value)
    {
        this.rapidMoveTriggerCap = value;
    }

    /**
     * Gets the value of the parkingTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getParkingTriggerCap()
    {
        return parkingTriggerCap;
    }

    /**
     * Sets the value of the parkingTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setParkingTriggerCap(EventTriggerCapType value)
    {
        this.parkingTriggerCap = value;
    }

    /**
     * Gets the value of the unattendedBaggageTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getUnattendedBaggageTriggerCap()
    {
        return unattendedBaggageTriggerCap;
    }

    /**
     * Sets the value of the unattendedBaggageTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setUnattendedBaggageTriggerCap(EventTriggerCapType value)
    {
        this.unattendedBaggageTriggerCap = value;
    }

    /**
     * Gets the value of the attendedBaggageTriggerCap property.
     * 
     * @return possible object is {@link EventTriggerCapType }
     * 
     */
    public EventTriggerCapType getAttendedBaggageTriggerCap()
    {
        return attendedBaggageTriggerCap;
    }

    /**
     * Sets the value of the attendedBaggageTriggerCap property.
     * 
     * @param value
     *            allowed object is {@link EventTriggerCapType }
     * 
     */
    public void setAttendedBaggageTriggerCap(EventTriggerCapType value)
    {
        this.attendedBaggageTriggerCap = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention()
    {
        // Returns null when no Extention element was present.
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value)
    {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion()
    {
        // Null until it is set or read from a document.
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value)
    {
        this.version = value;
    }

}
