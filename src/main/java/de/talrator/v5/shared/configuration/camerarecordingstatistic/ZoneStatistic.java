package de.talrator.v5.shared.configuration.camerarecordingstatistic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One storage zone, bound to the root element "Zone". The same element also appears repeatedly
 * inside Zones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "zonePath",
    "isStartup",
    "isWritable",
    "quota",
    "usedSpace"
})
@XmlRootElement(name = "Zone")
public class ZoneStatistic {

    // required=true shapes the generated schema, but JAXB does not reject a missing ZonePath
    // unless a schema is set on the unmarshaller. The field can therefore still be null.
    @XmlElement(name = "ZonePath", required = true)
    protected String zonePath;
    @XmlElement(name = "IsStartup")
    protected boolean isStartup;
    @XmlElement(name = "IsWritable")
    protected boolean isWritable;
    // Quota and UsedSpace default to 0 when missing, and nothing keeps UsedSpace at or below
    // Quota.
    @XmlElement(name = "Quota")
    protected long quota;
    @XmlElement(name = "UsedSpace")
    protected long usedSpace;

    /**
     * Gets the value of the zonePath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getZonePath() {
        return zonePath;
    }

    /**
     * Sets the value of the zonePath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setZonePath(String value) {
        this.zonePath = value;
    }

    /**
     * Gets the value of the isStartup property.
     * 
     */
    public boolean isIsStartup() {
        // The "isIs" name comes from the field isStartup. The XML follows the field and its
        // element name, so renaming this accessor affects callers only.
        return isStartup;
    }

    /**
     * Sets the value of the isStartup property.
     * 
     */
    public void setIsStartup(boolean value) {
        this.isStartup = value;
    }

    /**
     * Gets the value of the isWritable property.
     * 
     */
    public boolean isIsWritable() {
        return isWritable;
    }

    /**
     * Sets the value of the isWritable property.
     * 
     */
    public void setIsWritable(boolean value) {
        this.isWritable = value;
    }

    /**
     * Gets the value of the quota property.
     * 
     */
    public long getQuota() {
        return quota;
    }

    /**
     * Sets the value of the quota property.
     * 
     */
    public void setQuota(long value) {
        this.quota = value;
    }

    /**
     * Gets the value of the usedSpace property.
     * 
     */
    public long getUsedSpace() {
        return usedSpace;
    }

    /**
     * Sets the value of the usedSpace property.
     * 
     */
    public void setUsedSpace(long value) {
        this.usedSpace = value;
    }

}
