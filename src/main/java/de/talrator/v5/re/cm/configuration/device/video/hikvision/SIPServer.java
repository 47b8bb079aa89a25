package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java field names and fixes the element order on output. id, localPort and
 * streamID have no explicit name, so their element names follow the field names. standard and
 * gb28181 are bound to Standard and GB28181.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "localPort",
    "streamID",
    "standard",
    "gb28181",
    "extention"
})
@XmlRootElement(name = "SIPServer")
public class SIPServer {

    @XmlElement(required = true)
    protected IdCap id;
    // Typed as the nested LocalPort rather than IntegerCap. LocalPort adds no fields, so the XML
    // content is the same as for any IntegerCap.
    @XmlElement(required = true)
    protected SIPServer.LocalPort localPort;
    // Element named streamID after the field. It is required only in a generated schema and can be
    // null after unmarshalling.
    @XmlElement(required = true)
    protected IntegerCap streamID;
    @XmlElement(name = "Standard")
    protected Standard standard;
    @XmlElement(name = "GB28181")
    protected GB28181 gb28181;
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
     * Gets the value of the localPort property.
     * 
     * @return
     *     possible object is
     *     {@link SIPServer.LocalPort }
     *     
     */
    public SIPServer.LocalPort getLocalPort() {
        return localPort;
    }

    /**
     * Sets the value of the localPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link SIPServer.LocalPort }
     *     
     */
    public void setLocalPort(SIPServer.LocalPort value) {
        this.localPort = value;
    }

    /**
     * Gets the value of the streamID property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getStreamID() {
        return streamID;
    }

    /**
     * Sets the value of the streamID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setStreamID(IntegerCap value) {
        this.streamID = value;
    }

    /**
     * Gets the value of the standard property.
     * 
     * @return
     *     possible object is
     *     {@link Standard }
     *     
     */
    public Standard getStandard() {
        return standard;
    }

    /**
     * Sets the value of the standard property.
     * 
     * @param value
     *     allowed object is
     *     {@link Standard }
     *     
     */
    public void setStandard(Standard value) {
        this.standard = value;
    }

    /**
     * Gets the value of the gb28181 property.
     * 
     * @return
     *     possible object is
     *     {@link GB28181 }
     *     
     */
    public GB28181 getGB28181() {
        return gb28181;
    }

    /**
     * Sets the value of the gb28181 property.
     * 
     * @param value
     *     allowed object is
     *     {@link GB28181 }
     *     
     */
    public void setGB28181(GB28181 value) {
        this.gb28181 = value;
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


    // Empty anonymous subclass. All content and attributes are mapped through IntegerCap, and a
    // LocalPort can be passed wherever an IntegerCap is expected.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LocalPort
        extends IntegerCap
    {


    }

}
