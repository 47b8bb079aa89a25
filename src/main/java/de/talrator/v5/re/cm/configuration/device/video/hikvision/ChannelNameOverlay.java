/*
 * Binds a channelNameOverlay element, with a lower-case root name. It holds a required enabled
 * flag, required X and Y positions as IntegerCap values, an optional Extention and a required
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
        "enabled",
        "positionX",
        "positionY",
        "extention"
})
@XmlRootElement(name = "channelNameOverlay")
public class ChannelNameOverlay {

    // Marked required in the mapping, yet without schema validation a missing child leaves this
    // null, as with both positions.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Positions are plain IntegerCap objects; this class performs no range check on them.
    @XmlElement(required = true)
    protected IntegerCap positionX;
    @XmlElement(required = true)
    protected IntegerCap positionY;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public IntegerCap getPositionX() {
        return positionX;
    }

    public void setPositionX(IntegerCap value) {
        this.positionX = value;
    }

    public IntegerCap getPositionY() {
        return positionY;
    }

    public void setPositionY(IntegerCap value) {
        this.positionY = value;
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
