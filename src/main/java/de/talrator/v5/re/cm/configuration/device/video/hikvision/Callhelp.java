/*
 * Binds a Callhelp element made of a required enabled flag, as a BooleanCap, and an optional name,
 * as a StringCap, written in that order.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "name"
})
@XmlRootElement(name = "Callhelp")
public class Callhelp {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Not marked required, so it may stay null after unmarshalling.
    protected StringCap name;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public StringCap getName() {
        return name;
    }

    public void setName(StringCap value) {
        this.name = value;
    }

}
