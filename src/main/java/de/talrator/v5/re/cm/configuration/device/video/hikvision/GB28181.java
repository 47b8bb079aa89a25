package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
    "registerStatus",
    "enabled",
    "registrar",
    "registrarPort",
    "serverId",
    "serverDomain",
    "userName",
    "authID",
    "password",
    "expires",
    "liveTime",
    "heartbeatTime",
    "heartbeatCount",
    "transportType",
    "registerInterval",
    "extention"
})
@XmlRootElement(name = "GB28181")
public class GB28181 {

    // Element names come from the field names, so every child except Extention is lowercase, such
    // as registerStatus and heartbeatCount. propOrder fixes the order in which they are written.
    // This root has no version attribute and no catch-all map, so attributes on GB28181 are not
    // kept when reading.
    @XmlElement(required = true)
    protected BooleanCap registerStatus;

    @XmlElement(required = true)
    protected BooleanCap enabled;

    // required = true on these elements affects only schema generation. Reading XML that lacks one
    // yields null here rather than an error, unless the unmarshaller validates against a schema.
    @XmlElement(required = true)
    protected StringCap registrar;

    @XmlElement(required = true)
    protected IntegerCap registrarPort;

    @XmlElement(required = true)
    protected StringCap serverId;

    @XmlElement(required = true)
    protected IntegerCap serverDomain;

    @XmlElement(required = true)
    protected StringCap userName;

    @XmlElement(required = true)
    protected StringCap authID;

    // password has no required flag and is optional, and when null it is not written. The getter
    // and setter pass the StringCap reference through unchanged.
    protected StringCap password;

    // expires, liveTime, heartbeatTime and heartbeatCount share IntegerCap and are distinguished
    // only by element name. Keep their propOrder entries in step with the element order expected
    // in the XML.
    @XmlElement(required = true)
    protected IntegerCap expires;

    @XmlElement(required = true)
    protected IntegerCap liveTime;

    @XmlElement(required = true)
    protected IntegerCap heartbeatTime;

    @XmlElement(required = true)
    protected IntegerCap heartbeatCount;

    // Typed as the nested TransportType, a distinct type that adds nothing to StringCap.
    protected TransportType transportType;

    // registerInterval, transportType, password and Extention are the only optional children. All
    // others are marked required.
    protected IntegerCap registerInterval;

    // Explicitly named Extention, keeping that spelling. It is the only capitalized child name in
    // this class.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the registerStatus property.
     *
     * @return possible object is {@link BooleanCap }
     *
     */
    public BooleanCap getRegisterStatus() {
        return this.registerStatus;
    }

    /**
     * Sets the value of the registerStatus property.
     *
     * @param value allowed object is {@link BooleanCap }
     *
     */
    public void setRegisterStatus(BooleanCap value) {
        // Setters assign the reference directly. registerStatus and enabled are separate
        // BooleanCap elements, and setting one never changes the other.
        this.registerStatus = value;
    }

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is {@link BooleanCap }
     *
     */
    public BooleanCap getEnabled() {
        return this.enabled;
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
     * Gets the value of the registrar property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getRegistrar() {
        return this.registrar;
    }

    /**
     * Sets the value of the registrar property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setRegistrar(StringCap value) {
        this.registrar = value;
    }

    /**
     * Gets the value of the registrarPort property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getRegistrarPort() {
        return this.registrarPort;
    }

    /**
     * Sets the value of the registrarPort property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setRegistrarPort(IntegerCap value) {
        this.registrarPort = value;
    }

    /**
     * Gets the value of the serverId property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getServerId() {
        return this.serverId;
    }

    /**
     * Sets the value of the serverId property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setServerId(StringCap value) {
        this.serverId = value;
    }

    /**
     * Gets the value of the serverDomain property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getServerDomain() {
        return this.serverDomain;
    }

    /**
     * Sets the value of the serverDomain property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setServerDomain(IntegerCap value) {
        this.serverDomain = value;
    }

    /**
     * Gets the value of the userName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getUserName() {
        return this.userName;
    }

    /**
     * Sets the value of the userName property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setUserName(StringCap value) {
        this.userName = value;
    }

    /**
     * Gets the value of the authID property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getAuthID() {
        return this.authID;
    }

    /**
     * Sets the value of the authID property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setAuthID(StringCap value) {
        this.authID = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getPassword() {
        return this.password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value allowed object is {@link StringCap }
     *
     */
    public void setPassword(StringCap value) {
        this.password = value;
    }

    /**
     * Gets the value of the expires property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getExpires() {
        return this.expires;
    }

    /**
     * Sets the value of the expires property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setExpires(IntegerCap value) {
        this.expires = value;
    }

    /**
     * Gets the value of the liveTime property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getLiveTime() {
        return this.liveTime;
    }

    /**
     * Sets the value of the liveTime property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setLiveTime(IntegerCap value) {
        this.liveTime = value;
    }

    /**
     * Gets the value of the heartbeatTime property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getHeartbeatTime() {
        return this.heartbeatTime;
    }

    /**
     * Sets the value of the heartbeatTime property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setHeartbeatTime(IntegerCap value) {
        this.heartbeatTime = value;
    }

    /**
     * Gets the value of the heartbeatCount property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getHeartbeatCount() {
        return this.heartbeatCount;
    }

    /**
     * Sets the value of the heartbeatCount property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setHeartbeatCount(IntegerCap value) {
        this.heartbeatCount = value;
    }

    /**
     * Gets the value of the transportType property.
     *
     * @return possible object is {@link TransportType }
     *
     */
    public TransportType getTransportType() {
        // Returns the nested type, so callers need the GB28181.TransportType name when creating a
        // value to set.
        return this.transportType;
    }

    /**
     * Sets the value of the transportType property.
     *
     * @param value allowed object is {@link TransportType }
     *
     */
    public void setTransportType(TransportType value) {
        this.transportType = value;
    }

    /**
     * Gets the value of the registerInterval property.
     *
     * @return possible object is {@link IntegerCap }
     *
     */
    public IntegerCap getRegisterInterval() {
        return this.registerInterval;
    }

    /**
     * Sets the value of the registerInterval property.
     *
     * @param value allowed object is {@link IntegerCap }
     *
     */
    public void setRegisterInterval(IntegerCap value) {
        this.registerInterval = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     *
     */
    public Extention getExtention() {
        return this.extention;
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
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TransportType extends StringCap {

    }

}
