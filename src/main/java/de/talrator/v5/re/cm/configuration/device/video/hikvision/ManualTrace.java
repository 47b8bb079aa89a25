/*
 * Binds a "ManualTrace" XML element to a JAXB bean that holds an X and a Y position, each an
 * IntegerCap, an optional Extention child and a required version attribute. JAXB reads and writes
 * the fields directly and emits the children in the order positionX, positionY, Extention.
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
    "positionY",
    "extention"
})
@XmlRootElement(name = "ManualTrace")
public class ManualTrace {

    // required only shapes a generated schema, and JAXB checks it only when a schema is set on the
    // unmarshaller; a document without positionX simply leaves this field null.
    @XmlElement(required = true)
    protected IntegerCap positionX;
    @XmlElement(required = true)
    protected IntegerCap positionY;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Bound as an attribute, so it sits on the ManualTrace tag itself rather than as a child
    // element.
    @XmlAttribute(name = "version", required = true)
    protected String version;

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
