/*
 * Binds a Challenge element made of a required key, as a StringCap, and an optional Extention
 * child, written in that order.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "key",
    "extention"
})
@XmlRootElement(name = "Challenge")
public class Challenge {

    @XmlElement(required = true)
    protected StringCap key;
    // Not required, so this stays null when no Extention child is present.
    @XmlElement(name = "Extention")
    protected Extention extention;

    public StringCap getKey() {
        return key;
    }

    public void setKey(StringCap value) {
        this.key = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
