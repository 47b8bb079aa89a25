/*
 * Binds an AttendedBaggageParam XML element holding a single required durationTime child as an
 * unbounded whole number.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"durationTime"})
@XmlRootElement(name = "AttendedBaggageParam")
public class AttendedBaggageParam {

    // A BigInteger cannot overflow on large input; the field is null if the element is absent from
    // unvalidated input.
    @XmlElement(required = true)
    protected BigInteger durationTime;

    public BigInteger getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(BigInteger value) {
        this.durationTime = value;
    }

}
