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
 * The SNMP v1c or v2c settings of the device (SNMPv1c and SNMPv2c share this type): enabled, the
 * read and write communities and the receivers of traps.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "readCommunity",
    "writeCommunity",
    "snmpTrapReceiverList",
    "extention"
})
@XmlRootElement(name = "SNMPvc")
public class SNMPvc {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    protected StringCap readCommunity;
    protected StringCap writeCommunity;
    @XmlElement(name = "SNMPTrapReceiverList")
    protected SNMPTrapReceiverList snmpTrapReceiverList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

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
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the readCommunity property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getReadCommunity() {
        return readCommunity;
    }

    /**
     * Sets the value of the readCommunity property.
     * 
     */
    public void setReadCommunity(StringCap value) {
        this.readCommunity = value;
    }

    /**
     * Gets the value of the writeCommunity property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getWriteCommunity() {
        return writeCommunity;
    }

    /**
     * Sets the value of the writeCommunity property.
     * 
     */
    public void setWriteCommunity(StringCap value) {
        this.writeCommunity = value;
    }

    /**
     * Gets the value of the snmpTrapReceiverList property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPTrapReceiverList }
     *     
     */
    public SNMPTrapReceiverList getSNMPTrapReceiverList() {
        return snmpTrapReceiverList;
    }

    /**
     * Sets the value of the snmpTrapReceiverList property.
     * 
     */
    public void setSNMPTrapReceiverList(SNMPTrapReceiverList value) {
        this.snmpTrapReceiverList = value;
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

}
