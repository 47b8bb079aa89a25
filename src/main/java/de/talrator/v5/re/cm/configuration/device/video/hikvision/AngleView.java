/*
 * Binds an AngleView XML element made of three FloatCap children and an optional Extention, with
 * no attributes; JAXB fills the fields directly and writes them back in propOrder sequence.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"horizontalValue", "verticalValue", "visibleRadius", "extention"})
@XmlRootElement(name = "AngleView")
public class AngleView {

    // Setting required = true only marks the element as required in the schema mapping; the
    // setters still accept null, and JAXB leaves a field null if its element is missing from
    // unvalidated input.
    @XmlElement(required = true)
    protected FloatCap horizontalValue;
    @XmlElement(required = true)
    protected FloatCap verticalValue;
    @XmlElement(required = true)
    protected FloatCap visibleRadius;
    @XmlElement(name = "Extention")
    protected Extention extention;

    public FloatCap getHorizontalValue() {
        return horizontalValue;
    }

    public void setHorizontalValue(FloatCap value) {
        this.horizontalValue = value;
    }

    public FloatCap getVerticalValue() {
        return verticalValue;
    }

    public void setVerticalValue(FloatCap value) {
        this.verticalValue = value;
    }

    public FloatCap getVisibleRadius() {
        return visibleRadius;
    }

    public void setVisibleRadius(FloatCap value) {
        this.visibleRadius = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

}
