/*
 * Binds one alarmCenterNotification XML element to a JAXB object. Each typed child (IdCap,
 * AddressingFormatCap, StringCap, IntegerCap, Extention) describes one field, and the element also
 * carries a required version attribute. JAXB fills the fields directly through field access when
 * unmarshalling and reads them back when marshalling, writing child elements in the propOrder
 * sequence. The getters and setters only expose those fields.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every name in propOrder must match a bound field name; renaming a field without updating this
 * list makes JAXB reject the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "addressingFormatType", "hostName", "ipAddress", "ipv6Address", "portNo", "extention"})
@XmlRootElement(name = "alarmCenterNotification")
public class AlarmCenterNotification {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected AddressingFormatCap addressingFormatType;
    // The three address fields carry no annotation, so each maps to an optional element named
    // exactly as the field, and a null one is left out on output.
    protected StringCap hostName;
    protected StringCap ipAddress;
    protected StringCap ipv6Address;
    @XmlElement(required = true)
    protected IntegerCap portNo;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public AddressingFormatCap getAddressingFormatType() {
        return addressingFormatType;
    }

    public void setAddressingFormatType(AddressingFormatCap value) {
        this.addressingFormatType = value;
    }

    public StringCap getHostName() {
        return hostName;
    }

    public void setHostName(StringCap value) {
        this.hostName = value;
    }

    public StringCap getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(StringCap value) {
        this.ipAddress = value;
    }

    public StringCap getIpv6Address() {
        return ipv6Address;
    }

    public void setIpv6Address(StringCap value) {
        this.ipv6Address = value;
    }

    public IntegerCap getPortNo() {
        return portNo;
    }

    public void setPortNo(IntegerCap value) {
        this.portNo = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
