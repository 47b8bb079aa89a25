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
    "ircutFilterType",
    "nightToDayFilterLevel",
    "extention"
})
@XmlRootElement(name = "IrcutFilterExt")
public class IrcutFilterExt {

    // IrcutFilterType and NightToDayFilterLevel here are IrcutFilterExt's own nested types, not
    // IrcutFilter's. A value cannot be assigned from one class to the other without conversion.
    // The element names match IrcutFilter: IrcutFilterType capitalised, nightToDayFilterLevel
    // lowercase.
    @XmlElement(name = "IrcutFilterType")
    protected IrcutFilterType    ircutFilterType;
    protected NightToDayFilterLevel nightToDayFilterLevel;
    // Optional, and bound to the capitalised "Extention" element.
    @XmlElement(name = "Extention")
    protected Extention              extention;
    // Marked required, but only schema validation enforces it; otherwise a missing attribute
    // leaves version null.
    @XmlAttribute(name = "version", required = true)
    protected String                 version;

    /**
     * Gets the value of the ircutFilterType property.
     * 
     */
    public IrcutFilterType getIrcutFilterType() {
        return ircutFilterType;
    }

    /**
     * Sets the value of the ircutFilterType property.
     * 
     */
    public void setIrcutFilterType(IrcutFilterType value) {
        this.ircutFilterType = value;
    }

    /**
     * Gets the value of the nightToDayFilterLevel property.
     * 
     */
    public NightToDayFilterLevel getNightToDayFilterLevel() {
        return nightToDayFilterLevel;
    }

    /**
     * Sets the value of the nightToDayFilterLevel property.
     * 
     */
    public void setNightToDayFilterLevel(NightToDayFilterLevel value) {
        this.nightToDayFilterLevel = value;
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
    public static class IrcutFilterType
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class NightToDayFilterLevel
        extends StringCap
    {


    }

}
