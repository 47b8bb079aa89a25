/*
 * Binds the LoiteringParam XML element, which holds a single required durationTime child as a
 * BigInteger. BigInteger has no size limit, so large values unmarshal without overflow; a document
 * lacking the element leaves the field null.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "durationTime"
})
@XmlRootElement(name = "LoiteringParam")
public class LoiteringParam {

    @XmlElement(required = true)
    protected BigInteger durationTime;

    public BigInteger getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(BigInteger value) {
        this.durationTime = value;
    }
}
