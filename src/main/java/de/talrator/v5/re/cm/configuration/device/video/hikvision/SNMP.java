package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output element order follows propOrder: SNMPv1c, SNMPv2c, SNMPAdvanced, listenPort, Extention.
 * Every child element is optional; only the version attribute is marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "snmPv1C",
    "snmPv2C",
    "snmpAdvanced",
    "listenPort",
    "extention"
})
@XmlRootElement(name = "SNMP")
public class SNMP {

    // The v1c and v2c settings share the type SNMPvc and are told apart only by the element name,
    // SNMPv1c or SNMPv2c.
    @XmlElement(name = "SNMPv1c")
    protected SNMPvc snmPv1C;
    @XmlElement(name = "SNMPv2c")
    protected SNMPvc snmPv2C;
    @XmlElement(name = "SNMPAdvanced")
    protected SNMPAdvanced snmpAdvanced;
    // Unannotated, so this maps to an optional element named listenPort after the field. Renaming
    // the field changes the XML.
    protected IntegerCap listenPort;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the snmPv1C property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPvc }
     *     
     */
    public SNMPvc getSNMPv1C() {
        return snmPv1C;
    }

    /**
     * Sets the value of the snmPv1C property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPvc }
     *     
     */
    public void setSNMPv1C(SNMPvc value) {
        this.snmPv1C = value;
    }

    /**
     * Gets the value of the snmPv2C property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPvc }
     *     
     */
    public SNMPvc getSNMPv2C() {
        return snmPv2C;
    }

    /**
     * Sets the value of the snmPv2C property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPvc }
     *     
     */
    public void setSNMPv2C(SNMPvc value) {
        this.snmPv2C = value;
    }

    /**
     * Gets the value of the snmpAdvanced property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPAdvanced }
     *     
     */
    public SNMPAdvanced getSNMPAdvanced() {
        return snmpAdvanced;
    }

    /**
     * Sets the value of the snmpAdvanced property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPAdvanced }
     *     
     */
    public void setSNMPAdvanced(SNMPAdvanced value) {
        this.snmpAdvanced = value;
    }

    /**
     * Gets the value of the listenPort property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getListenPort() {
        return listenPort;
    }

    /**
     * Sets the value of the listenPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setListenPort(IntegerCap value) {
        this.listenPort = value;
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
