package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 802.11 Wireless Settings
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}wirelessNetworkMode" minOccurs="0"/>
 *         &lt;element ref="{}channel" minOccurs="0"/>
 *         &lt;element ref="{}ssid"/>
 *         &lt;element ref="{}speed" minOccurs="0"/>
 *         &lt;element ref="{}signalStrength" minOccurs="0"/>
 *         &lt;element ref="{}securityMode"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="1.0" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "wirelessNetworkMode",
    "channel",
    "ssid",
    "speed",
    "signalStrength",
    "securityMode",
    "extention"
})
@XmlRootElement(name = "accessPoint")
public class AccessPoint {

    // Content follows propOrder: id, wirelessNetworkMode, channel, ssid, speed, signalStrength,
    // securityMode, Extention. Unnamed fields take their lowercase field name as the element name.
    // The required ones stay null when absent, unless reading validates against a schema.
    @XmlElement(required = true)
    protected IdCap id;
    // Optional. A null value writes no element.
    protected AccessPoint.WirelessNetworkMode wirelessNetworkMode;
    // Channel extends StringCap, so the channel travels as text, not as a number.
    protected AccessPoint.Channel channel;
    @XmlElement(required = true)
    protected StringCap ssid;
    // Speed has its own IntegerCap subtype. signalStrength below takes any IntegerCap.
    protected AccessPoint.Speed speed;
    // Plain IntegerCap, so any IntegerCap instance can be set here, including a nested subtype
    // from another class.
    protected IntegerCap signalStrength;
    // Required by the schema. Its values are free text under StringCap; no set of modes is checked
    // here.
    @XmlElement(required = true)
    protected AccessPoint.SecurityMode securityMode;
    // Optional. The element name is spelled Extention, and reading matches it exactly.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The schema fixes this attribute at "1.0", but the field starts null and the getter supplies
    // no default. An object built in code writes no version attribute until setVersion is called.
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
     * Gets the value of the wirelessNetworkMode property.
     * 
     * @return
     *     possible object is
     *     {@link AccessPoint.WirelessNetworkMode }
     *     
     */
    public AccessPoint.WirelessNetworkMode getWirelessNetworkMode() {
        return wirelessNetworkMode;
    }

    /**
     * Sets the value of the wirelessNetworkMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessPoint.WirelessNetworkMode }
     *     
     */
    public void setWirelessNetworkMode(AccessPoint.WirelessNetworkMode value) {
        this.wirelessNetworkMode = value;
    }

    /**
     * channel
     * 
     * @return
     *     possible object is
     *     {@link AccessPoint.Channel }
     *     
     */
    public AccessPoint.Channel getChannel() {
        return channel;
    }

    /**
     * Sets the value of the channel property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessPoint.Channel }
     *     
     */
    public void setChannel(AccessPoint.Channel value) {
        this.channel = value;
    }

    /**
     * Gets the value of the ssid property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getSsid() {
        return ssid;
    }

    /**
     * Sets the value of the ssid property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setSsid(StringCap value) {
        this.ssid = value;
    }

    /**
     * Gets the value of the speed property.
     * 
     * @return
     *     possible object is
     *     {@link AccessPoint.Speed }
     *     
     */
    public AccessPoint.Speed getSpeed() {
        return speed;
    }

    /**
     * Sets the value of the speed property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessPoint.Speed }
     *     
     */
    public void setSpeed(AccessPoint.Speed value) {
        this.speed = value;
    }

    /**
     * Gets the value of the signalStrength property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getSignalStrength() {
        return signalStrength;
    }

    /**
     * Sets the value of the signalStrength property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setSignalStrength(IntegerCap value) {
        this.signalStrength = value;
    }

    /**
     * Gets the value of the securityMode property.
     * 
     * @return
     *     possible object is
     *     {@link AccessPoint.SecurityMode }
     *     
     */
    public AccessPoint.SecurityMode getSecurityMode() {
        return securityMode;
    }

    /**
     * Sets the value of the securityMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessPoint.SecurityMode }
     *     
     */
    public void setSecurityMode(AccessPoint.SecurityMode value) {
        this.securityMode = value;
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
        // Any string is stored and written. Nothing compares it against the fixed "1.0".
        this.version = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>stringCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Channel
        extends StringCap
    {


    }


    /**
     * Security mode for 802.11 wireless Settings
     * 
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>stringCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SecurityMode
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>integerCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Speed
        extends IntegerCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;>stringCap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class WirelessNetworkMode
        extends StringCap
    {


    }

}
