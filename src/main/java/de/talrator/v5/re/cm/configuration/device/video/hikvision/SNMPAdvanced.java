package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order, with enabled written after the three lists rather than first.
 * Entries are Java field names, and an element field added without a propOrder entry makes JAXB
 * context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "localEngineID",
    "authenticationNotificationEnabled",
    "snmpUserList",
    "snmpNotificationFilterList",
    "notificationEnabled",
    "snmpNotificationReceiverList",
    "enabled",
    "extention"
})
@XmlRootElement(name = "SNMPAdvanced")
public class SNMPAdvanced {

    // Element named localEngineID after the field. It is marked required, which a generated schema
    // enforces but a plain unmarshal does not, so this can be null.
    @XmlElement(required = true)
    protected HexBinaryCap localEngineID;
    // Unannotated, so this maps to an optional element named authenticationNotificationEnabled
    // after the field.
    protected BooleanCap authenticationNotificationEnabled;
    // The three list elements carry explicit names, and each field is null when its element is
    // missing.
    @XmlElement(name = "SNMPUserList")
    protected SNMPUserList snmpUserList;
    @XmlElement(name = "SNMPNotificationFilterList")
    protected SNMPNotificationFilterList snmpNotificationFilterList;
    // Optional element named notificationEnabled after the field.
    protected BooleanCap notificationEnabled;
    @XmlElement(name = "SNMPNotificationReceiverList")
    protected SNMPNotificationReceiverList snmpNotificationReceiverList;
    // Required element named enabled after the field. Like localEngineID, it can still be null
    // after a plain unmarshal.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the localEngineID property.
     * 
     * @return
     *     possible object is
     *     {@link HexBinaryCap }
     *     
     */
    public HexBinaryCap getLocalEngineID() {
        return localEngineID;
    }

    /**
     * Sets the value of the localEngineID property.
     * 
     * @param value
     *     allowed object is
     *     {@link HexBinaryCap }
     *     
     */
    public void setLocalEngineID(HexBinaryCap value) {
        this.localEngineID = value;
    }

    /**
     * Gets the value of the authenticationNotificationEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getAuthenticationNotificationEnabled() {
        return authenticationNotificationEnabled;
    }

    /**
     * Sets the value of the authenticationNotificationEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setAuthenticationNotificationEnabled(BooleanCap value) {
        this.authenticationNotificationEnabled = value;
    }

    /**
     * Gets the value of the snmpUserList property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPUserList }
     *     
     */
    public SNMPUserList getSNMPUserList() {
        return snmpUserList;
    }

    /**
     * Sets the value of the snmpUserList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPUserList }
     *     
     */
    public void setSNMPUserList(SNMPUserList value) {
        this.snmpUserList = value;
    }

    /**
     * Gets the value of the snmpNotificationFilterList property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPNotificationFilterList }
     *     
     */
    public SNMPNotificationFilterList getSNMPNotificationFilterList() {
        return snmpNotificationFilterList;
    }

    /**
     * Sets the value of the snmpNotificationFilterList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPNotificationFilterList }
     *     
     */
    public void setSNMPNotificationFilterList(SNMPNotificationFilterList value) {
        this.snmpNotificationFilterList = value;
    }

    /**
     * Gets the value of the notificationEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getNotificationEnabled() {
        return notificationEnabled;
    }

    /**
     * Sets the value of the notificationEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setNotificationEnabled(BooleanCap value) {
        this.notificationEnabled = value;
    }

    /**
     * Gets the value of the snmpNotificationReceiverList property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPNotificationReceiverList }
     *     
     */
    public SNMPNotificationReceiverList getSNMPNotificationReceiverList() {
        return snmpNotificationReceiverList;
    }

    /**
     * Sets the value of the snmpNotificationReceiverList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPNotificationReceiverList }
     *     
     */
    public void setSNMPNotificationReceiverList(SNMPNotificationReceiverList value) {
        this.snmpNotificationReceiverList = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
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
