/*
 * Binds the LockPTZ XML element through JAXB: a required positionX child of IntegerCap type, an
 * optional Extention child and a required version attribute, with the elements written in that
 * order.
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
    "positionX",
    "extention"
})
@XmlRootElement(name = "LockPTZ")
public class LockPTZ {

    // required is enforced only by a generated schema; if positionX is missing from the input, the
    // field stays null after unmarshalling.
    @XmlElement(required = true)
    protected IntegerCap positionX;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IntegerCap getPositionX() {
        return positionX;
    }

    public void setPositionX(IntegerCap value) {
        this.positionX = value;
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
