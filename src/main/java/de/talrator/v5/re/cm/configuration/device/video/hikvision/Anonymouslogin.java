/*
 * Binds an anonymouslogin XML element, whose root name is all lower case, holding one required
 * BooleanCap child named enabled and a required version attribute.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"enabled"})
@XmlRootElement(name = "anonymouslogin")
public class Anonymouslogin {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Stored as plain attribute text; the setter performs no format check on it.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
