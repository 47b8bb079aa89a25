/*
 * Binds a CaptureMode element holding a required mode, an optional Extention child and a required
 * version attribute.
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
        "mode",
        "extention"
})
@XmlRootElement(name = "CaptureMode")
public class CaptureMode {

    // Typed as the nested Mode class instead of StringCap directly.
    @XmlElement(required = true)
    protected Mode mode;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode value) {
        this.mode = value;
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

    // Adds nothing to StringCap, so a mode element binds exactly as a StringCap does; the empty
    // type name makes it an anonymous XML type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Mode
            extends StringCap {

    }

}
