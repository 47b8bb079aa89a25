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
 * A receiver of SNMP notifications (SNMPv3): its address, trap or inform, the security type and
 * name the notifications are sent with, and the notification filter that applies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "receiverAddress",
    "notificationType",
    "securityType",
    "securityName",
    "filterName",
    "extention"
})
@XmlRootElement(name = "SNMPNotificationReceiver")
public class SNMPNotificationReceiver {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(name = "ReceiverAddress", required = true)
    protected ReceiverAddress receiverAddress;
    protected SNMPNotificationCap notificationType;
    protected SNMPNotificationReceiver.SecurityType securityType;
    protected StringCap securityName;
    protected StringCap filterName;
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
     * Gets the value of the receiverAddress property.
     * 
     * @return
     *     possible object is
     *     {@link ReceiverAddress }
     *     
     */
    public ReceiverAddress getReceiverAddress() {
        return receiverAddress;
    }

    /**
     * Sets the value of the receiverAddress property.
     * 
     */
    public void setReceiverAddress(ReceiverAddress value) {
        this.receiverAddress = value;
    }

    /**
     * Gets the value of the notificationType property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPNotificationCap }
     *     
     */
    public SNMPNotificationCap getNotificationType() {
        return notificationType;
    }

    /**
     * Sets the value of the notificationType property.
     * 
     */
    public void setNotificationType(SNMPNotificationCap value) {
        this.notificationType = value;
    }

    /**
     * Gets the value of the securityType property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPNotificationReceiver.SecurityType }
     *     
     */
    public SNMPNotificationReceiver.SecurityType getSecurityType() {
        return securityType;
    }

    /**
     * Sets the value of the securityType property.
     * 
     */
    public void setSecurityType(SNMPNotificationReceiver.SecurityType value) {
        this.securityType = value;
    }

    /**
     * Gets the value of the securityName property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getSecurityName() {
        return securityName;
    }

    /**
     * Sets the value of the securityName property.
     * 
     */
    public void setSecurityName(StringCap value) {
        this.securityName = value;
    }

    /**
     * Gets the value of the filterName property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getFilterName() {
        return filterName;
    }

    /**
     * Sets the value of the filterName property.
     * 
     */
    public void setFilterName(StringCap value) {
        this.filterName = value;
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
     * The security model the notifications are sent with.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SecurityType
        extends StringCap
    {


    }

}
