/*
 * Binds the "MaxViewRadius" element: a required mVisibleRadius IntegerCap followed by an optional
 * Extention child, with the fields read and written directly by JAXB.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mVisibleRadius",
    "extention"
})
@XmlRootElement(name = "MaxViewRadius")
public class MaxViewRadius {

    // The element name comes from the field name, so renaming this field renames the
    // mVisibleRadius element; the accessors spell it getMVisibleRadius and setMVisibleRadius.
    @XmlElement(required = true)
    protected IntegerCap mVisibleRadius;
    @XmlElement(name = "Extention")
    protected Extention extention;

    public IntegerCap getMVisibleRadius() {
        return mVisibleRadius;
    }

    public void setMVisibleRadius(IntegerCap value) {
        this.mVisibleRadius = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
