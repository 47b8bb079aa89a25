package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rapidMoveMode",
    "distanceThreshold"
})
@XmlRootElement(name = "RapidMoveParam")
public class RapidMoveParam {

    // Both elements are marked required, but unmarshalling does not enforce that, so either field
    // can be null after reading. The mode uses the nested RapidMoveMode, a StringCap subclass that
    // adds nothing. It is static so JAXB can construct it on its own.
    @XmlElement(required = true)
    protected RapidMoveParam.RapidMoveMode rapidMoveMode;
    // BigInteger accepts any whole number, including negatives and values beyond long range.
    @XmlElement(required = true)
    protected BigInteger distanceThreshold;

    /**
     * Gets the value of the rapidMoveMode property.
     *
     * @return
     *     possible object is
     *     {@link RapidMoveParam.RapidMoveMode }
     *
     */
    public RapidMoveParam.RapidMoveMode getRapidMoveMode() {
        return rapidMoveMode;
    }

    /**
     * Sets the value of the rapidMoveMode property.
     *
     * @param value
     *     allowed object is
     *     {@link RapidMoveParam.RapidMoveMode }
     *
     */
    public void setRapidMoveMode(RapidMoveParam.RapidMoveMode value) {
        this.rapidMoveMode = value;
    }

    /**
     * Gets the value of the distanceThreshold property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getDistanceThreshold() {
        return distanceThreshold;
    }

    /**
     * Sets the value of the distanceThreshold property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setDistanceThreshold(BigInteger value) {
        this.distanceThreshold = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RapidMoveMode
        extends StringCap
    {


    }

}
