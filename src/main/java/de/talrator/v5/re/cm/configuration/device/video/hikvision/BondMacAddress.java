/*
 * Binds a bondMacAddress element holding an id, a MAC address and an optional Extention child,
 * written in that order on marshal.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "macAddress",
    "extention"
})
@XmlRootElement(name = "bondMacAddress")
public class BondMacAddress {

    @XmlElement(required = true)
    protected IdCap id;
    // With no annotation, this maps to a child element named after the field, macAddress, and
    // stays null when that child is absent.
    protected MACCap macAddress;
    @XmlElement(name = "Extention")
    protected Extention extention;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public MACCap getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(MACCap value) {
        this.macAddress = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
