package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "focus"
})
@XmlRootElement(name = "FocusData")
public class FocusData {

    // The single child element, named focus in lowercase after the field. required is not enforced
    // when reading, so getFocus can return null.
    @XmlElement(required = true)
    protected IntegerCap focus;

    /**
     * Gets the value of the focus property.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getFocus() {
        return focus;
    }

    /**
     * Sets the value of the focus property.
     * 
     * @param value allowed object is {@link IntegerCap }
     * 
     */
    public void setFocus(IntegerCap value) {
        this.focus = value;
    }

}
