/*
 * Maps the TransparentChannel root element to an id, an enabled value and a serialPortID, each
 * marked required, followed by an optional Extention. It declares no attributes, so an instance
 * carries only these four elements. TransparentChannelList holds these as its items.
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
    "enabled",
    "serialPortID",
    "extention"
})
@XmlRootElement(name = "TransparentChannel")
public class TransparentChannel {

    // Required affects only schema generation. JAXB leaves a missing id, enabled or serialPortID
    // as null.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The port identifier is typed as StringCap, not IdCap like the channel id, so it binds
    // whatever content StringCap accepts.
    @XmlElement(required = true)
    protected StringCap serialPortID;
    @XmlElement(name = "Extention")
    protected Extention extention;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public StringCap getSerialPortID() {
        return serialPortID;
    }

    public void setSerialPortID(StringCap value) {
        this.serialPortID = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
