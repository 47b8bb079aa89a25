package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="detectionTarget" type="{http://www.w3.org/2001/XMLSchema}string"/>
 * &lt;element name="humanMisinfoFilterEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 * &lt;element name="vehicleMisinfoFilterEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "detectionTarget",
    "humanMisinfoFilterEnabled",
    "vehicleMisinfoFilterEnabled"
})
@XmlRootElement(name = "RegionEntranceParam")
public class RegionEntranceParam {

    // required=true affects only the generated schema; the string is stored as given, with no
    // check of its content.
    @XmlElement(required = true)
    protected String detectionTarget;
    // Optional elements; each stays null when absent.
    protected Boolean humanMisinfoFilterEnabled;
    protected Boolean vehicleMisinfoFilterEnabled;

    /**
     * Gets the value of the detectionTarget property.
     *
     * @return
     * possible object is
     * {@link String }
     *
     */
    public String getDetectionTarget() {
        return detectionTarget;
    }

    /**
     * Sets the value of the detectionTarget property.
     *
     * @param value
     * allowed object is
     * {@link String }
     *
     */
    public void setDetectionTarget(String value) {
        this.detectionTarget = value;
    }

    /**
     * Gets the value of the humanMisinfoFilterEnabled property.
     *
     * @return
     * possible object is
     * {@link Boolean }
     *
     */
    public Boolean isHumanMisinfoFilterEnabled() {
        // This may be null when the element was absent, and unboxing it into a boolean then throws
        // NullPointerException.
        return humanMisinfoFilterEnabled;
    }

    /**
     * Sets the value of the humanMisinfoFilterEnabled property.
     *
     * @param value
     * allowed object is
     * {@link Boolean }
     *
     */
    public void setHumanMisinfoFilterEnabled(Boolean value) {
        this.humanMisinfoFilterEnabled = value;
    }

    /**
     * Gets the value of the vehicleMisinfoFilterEnabled property.
     *
     * @return
     * possible object is
     * {@link Boolean }
     *
     */
    public Boolean isVehicleMisinfoFilterEnabled() {
        // This may be null, like the human filter flag above.
        return vehicleMisinfoFilterEnabled;
    }

    /**
     * Sets the value of the vehicleMisinfoFilterEnabled property.
     *
     * @param value
     * allowed object is
     * {@link Boolean }
     *
     */
    public void setVehicleMisinfoFilterEnabled(Boolean value) {
        this.vehicleMisinfoFilterEnabled = value;
    }

}
