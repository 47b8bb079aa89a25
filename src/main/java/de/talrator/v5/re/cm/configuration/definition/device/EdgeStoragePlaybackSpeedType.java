package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Supported edge storage playback speed.
 * 
 * <p>Java class for EdgeStoragePlaybackSpeedType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EdgeStoragePlaybackSpeedType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SpeedValue" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="SpeedName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EdgeStoragePlaybackSpeedType", propOrder = {
    "speedValue",
    "speedName"
})
public class EdgeStoragePlaybackSpeedType {

    // SpeedValue is a plain int that reads as 0 when absent. Nothing here ties it to SpeedName.
    @XmlElement(name = "SpeedValue")
    protected int speedValue;
    // A required label that is null if the element is missing and an empty string if the element
    // is empty.
    @XmlElement(name = "SpeedName", required = true)
    protected String speedName;

    /**
     * Gets the value of the speedValue property.
     * 
     */
    public int getSpeedValue() {
        return speedValue;
    }

    /**
     * Sets the value of the speedValue property.
     * 
     */
    public void setSpeedValue(int value) {
        this.speedValue = value;
    }

    /**
     * Gets the value of the speedName property.
     * 
     */
    public String getSpeedName() {
        return speedName;
    }

    /**
     * Sets the value of the speedName property.
     * 
     */
    public void setSpeedName(String value) {
        this.speedName = value;
    }

}
