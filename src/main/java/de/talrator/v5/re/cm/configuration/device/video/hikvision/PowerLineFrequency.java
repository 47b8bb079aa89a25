/*
 * Binds the powerLineFrequency XML element with JAXB: one optional mode element holding a string
 * value, an optional Extention element and a required version attribute.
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
        "powerLineFrequencyMode",
        "extention"
})
@XmlRootElement(name = "powerLineFrequency")
public class PowerLineFrequency {

    // Not marked required, so a document without the element leaves this null, and marshalling a
    // null field omits the element.
    protected PowerLineFrequency.PowerLineFrequencyMode powerLineFrequencyMode;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public PowerLineFrequency.PowerLineFrequencyMode getPowerLineFrequencyMode() {
        return powerLineFrequencyMode;
    }

    public void setPowerLineFrequencyMode(PowerLineFrequency.PowerLineFrequencyMode value) {
        this.powerLineFrequencyMode = value;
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

    // Empty StringCap subclass giving the mode element a type of its own for JAXB.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PowerLineFrequencyMode
            extends StringCap {

    }

}
