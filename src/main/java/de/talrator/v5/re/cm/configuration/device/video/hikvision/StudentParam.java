package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element StudentParam with a single child, durationTime, which is named after the field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "durationTime" })
@XmlRootElement(name = "StudentParam")
public class StudentParam {

    // Unbounded integer. It is required only in the annotation, so it is null if the element is
    // missing.
    @XmlElement(required = true)
    protected BigInteger durationTime;

    /**
     * Gets the value of the durationTime property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getDurationTime() {
	return this.durationTime;
    }

    /**
     * Sets the value of the durationTime property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setDurationTime(final BigInteger value) {
	this.durationTime = value;
    }

}
