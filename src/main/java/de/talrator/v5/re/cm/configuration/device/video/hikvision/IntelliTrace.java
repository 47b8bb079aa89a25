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
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "tracktime",
    "extention"
})
@XmlRootElement(name = "IntelliTrace")
public class IntelliTrace {

    // id and enabled are marked required, while tracktime and Extention are optional. The flag is
    // schema metadata only, so readers of this class should still expect null from all four
    // getters.
    @XmlElement(required = true)
    protected IdCap         id;
    @XmlElement(required = true)
    protected BooleanCap    enabled;
    // Tracktime is a nested IntegerCap subclass with no members of its own. It carries the same
    // content as IntegerCap under the element name tracktime.
    protected Tracktime     tracktime;
    // The explicit name makes the element the capitalised "Extention". Without it the field name
    // would bind to lowercase "extention", which would not match.
    @XmlElement(name = "Extention")
    protected Extention     extention;
    @XmlAttribute(name = "version", required = true)
    protected String        version;

    /**
     * Gets the value of the id property.
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the tracktime property.
     * 
     */
    public Tracktime getTracktime() {
        return tracktime;
    }

    /**
     * Sets the value of the tracktime property.
     * 
     */
    public void setTracktime(Tracktime value) {
        this.tracktime = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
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


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tracktime
        extends IntegerCap
    {


    }

}
