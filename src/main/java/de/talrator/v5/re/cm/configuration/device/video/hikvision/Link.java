/*
 * Maps the Link XML element to Java objects through JAXB: a MAC address, an auto-negotiation flag,
 * speed, duplex mode, MTU, an optional extension and a required version attribute. Field access
 * means JAXB reads and writes the fields directly. The getters and setters serve only Java
 * callers, so their names, such as getMACAddress or getMTU, play no part in the XML names. On
 * output the child elements are written in the propOrder sequence.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "macAddress",
    "autoNegotiation",
    "speed",
    "duplex",
    "mtu",
    "extention"
})
@XmlRootElement(name = "Link")
public class Link {

    // The element name is MACAddress, not the field name. required only marks the element as
    // mandatory in a generated schema, so a document without it unmarshals with this field null.
    @XmlElement(name = "MACAddress", required = true)
    protected MACCap macAddress;
    @XmlElement(required = true)
    protected BooleanCap autoNegotiation;
    @XmlElement(required = true)
    protected Speed speed;
    @XmlElement(required = true)
    protected Duplex duplex;
    @XmlElement(name = "MTU", required = true)
    protected IntegerCap mtu;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public MACCap getMACAddress() {
        return macAddress;
    }

    public void setMACAddress(MACCap value) {
        this.macAddress = value;
    }

    public BooleanCap getAutoNegotiation() {
        return autoNegotiation;
    }

    public void setAutoNegotiation(BooleanCap value) {
        this.autoNegotiation = value;
    }

    public Speed getSpeed() {
        return speed;
    }

    public void setSpeed(Speed value) {
        this.speed = value;
    }

    public Duplex getDuplex() {
        return duplex;
    }

    public void setDuplex(Duplex value) {
        this.duplex = value;
    }

    public IntegerCap getMTU() {
        return mtu;
    }

    public void setMTU(IntegerCap value) {
        this.mtu = value;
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

    // Adds no members, so the Duplex element binds exactly what StringCap binds while having its
    // own nested Java type; Speed below does the same with IntegerCap.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Duplex extends StringCap {

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Speed extends IntegerCap {

    }
}
