package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * None of these elements has an explicit name, so each is written as its lower camel case field
 * name, in this propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "directionSensitivity",
        "detectionTarget",
        "humanMisinfoFilterEnabled",
        "vehicleMisinfoFilterEnabled",
        "sensitivity"
})
@XmlRootElement(name = "LineDetectionParam")
public class LineDetectionParam {

    // Free-form strings. This class checks no set of allowed values.
    @XmlElement(required = true)
    protected String directionSensitivity;
    @XmlElement(required = true)
    protected String detectionTarget;
    // Optional boxed flags: null leaves the element out on output. isHumanMisinfoFilterEnabled and
    // its sibling return Boolean, so unboxing a null result throws.
    protected Boolean humanMisinfoFilterEnabled;
    protected Boolean vehicleMisinfoFilterEnabled;
    // BigInteger holds any integral value without overflow, and no range is enforced here.
    @XmlElement(required = true)
    protected BigInteger sensitivity;

    /**
     * Ruft den Wert der directionSensitivity-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDirectionSensitivity() {
        return directionSensitivity;
    }

    /**
     * Legt den Wert der directionSensitivity-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDirectionSensitivity(String value) {
        this.directionSensitivity = value;
    }

    /**
     * Ruft den Wert der detectionTarget-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDetectionTarget() {
        return detectionTarget;
    }

    /**
     * Legt den Wert der detectionTarget-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDetectionTarget(String value) {
        this.detectionTarget = value;
    }

    /**
     * Ruft den Wert der humanMisinfoFilterEnabled-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isHumanMisinfoFilterEnabled() {
        return humanMisinfoFilterEnabled;
    }

    /**
     * Legt den Wert der humanMisinfoFilterEnabled-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setHumanMisinfoFilterEnabled(Boolean value) {
        this.humanMisinfoFilterEnabled = value;
    }

    /**
     * Ruft den Wert der vehicleMisinfoFilterEnabled-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isVehicleMisinfoFilterEnabled() {
        return vehicleMisinfoFilterEnabled;
    }

    /**
     * Legt den Wert der vehicleMisinfoFilterEnabled-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setVehicleMisinfoFilterEnabled(Boolean value) {
        this.vehicleMisinfoFilterEnabled = value;
    }

    /**
     * Ruft den Wert der sensitivity-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getSensitivity() {
        return sensitivity;
    }

    /**
     * Legt den Wert der sensitivity-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setSensitivity(BigInteger value) {
        this.sensitivity = value;
    }

}
