package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * An SNMPv3 user of the device with its authentication and privacy settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "userName",
    "remoteEngineID",
    "snmpAuthenticationMethod",
    "snmpAuthenticationKey",
    "snmpAuthenticationPassword",
    "snmpPrivacyMethod",
    "snmpPrivacyKey",
    "snmpPrivacyPassword",
    "extention"
})
@XmlRootElement(name = "SNMPUser")
public class SNMPUser {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected StringCap userName;
    protected HexBinaryCap remoteEngineID;
    protected SNMPUser.SnmpAuthenticationMethod snmpAuthenticationMethod;
    protected HexBinaryCap snmpAuthenticationKey;
    protected StringCap snmpAuthenticationPassword;
    protected SNMPUser.SnmpPrivacyMethod snmpPrivacyMethod;
    protected HexBinaryCap snmpPrivacyKey;
    protected StringCap snmpPrivacyPassword;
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
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the userName property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     */
    public void setUserName(StringCap value) {
        this.userName = value;
    }

    /**
     * Gets the value of the remoteEngineID property.
     * 
     * @return
     *     possible object is
     *     {@link HexBinaryCap }
     *     
     */
    public HexBinaryCap getRemoteEngineID() {
        return remoteEngineID;
    }

    /**
     * Sets the value of the remoteEngineID property.
     * 
     */
    public void setRemoteEngineID(HexBinaryCap value) {
        this.remoteEngineID = value;
    }

    /**
     * Gets the value of the snmpAuthenticationMethod property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPUser.SnmpAuthenticationMethod }
     *     
     */
    public SNMPUser.SnmpAuthenticationMethod getSnmpAuthenticationMethod() {
        return snmpAuthenticationMethod;
    }

    /**
     * Sets the value of the snmpAuthenticationMethod property.
     * 
     */
    public void setSnmpAuthenticationMethod(SNMPUser.SnmpAuthenticationMethod value) {
        this.snmpAuthenticationMethod = value;
    }

    /**
     * Gets the value of the snmpAuthenticationKey property.
     * 
     * @return
     *     possible object is
     *     {@link HexBinaryCap }
     *     
     */
    public HexBinaryCap getSnmpAuthenticationKey() {
        return snmpAuthenticationKey;
    }

    /**
     * Sets the value of the snmpAuthenticationKey property.
     * 
     */
    public void setSnmpAuthenticationKey(HexBinaryCap value) {
        this.snmpAuthenticationKey = value;
    }

    /**
     * Gets the value of the snmpAuthenticationPassword property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getSnmpAuthenticationPassword() {
        return snmpAuthenticationPassword;
    }

    /**
     * Sets the value of the snmpAuthenticationPassword property.
     * 
     */
    public void setSnmpAuthenticationPassword(StringCap value) {
        this.snmpAuthenticationPassword = value;
    }

    /**
     * Gets the value of the snmpPrivacyMethod property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPUser.SnmpPrivacyMethod }
     *     
     */
    public SNMPUser.SnmpPrivacyMethod getSnmpPrivacyMethod() {
        return snmpPrivacyMethod;
    }

    /**
     * Sets the value of the snmpPrivacyMethod property.
     * 
     */
    public void setSnmpPrivacyMethod(SNMPUser.SnmpPrivacyMethod value) {
        this.snmpPrivacyMethod = value;
    }

    /**
     * Gets the value of the snmpPrivacyKey property.
     * 
     * @return
     *     possible object is
     *     {@link HexBinaryCap }
     *     
     */
    public HexBinaryCap getSnmpPrivacyKey() {
        return snmpPrivacyKey;
    }

    /**
     * Sets the value of the snmpPrivacyKey property.
     * 
     */
    public void setSnmpPrivacyKey(HexBinaryCap value) {
        this.snmpPrivacyKey = value;
    }

    /**
     * Gets the value of the snmpPrivacyPassword property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getSnmpPrivacyPassword() {
        return snmpPrivacyPassword;
    }

    /**
     * Sets the value of the snmpPrivacyPassword property.
     * 
     */
    public void setSnmpPrivacyPassword(StringCap value) {
        this.snmpPrivacyPassword = value;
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
     */
    public void setVersion(String value) {
        this.version = value;
    }


    /**
     * <p>Java class for anonymous complex type, based on {@link StringCap }.
     * 
     * The authentication method of the user.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SnmpAuthenticationMethod
        extends StringCap
    {


    }

    /**
     * <p>Java class for anonymous complex type, based on {@link StringCap }.
     * 
     * The privacy (encryption) method of the user.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SnmpPrivacyMethod
        extends StringCap
    {


    }

}
