package de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CameraPreset complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CameraPreset">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Id"/>
 *         &lt;element ref="{}Name"/>
 *         &lt;element ref="{}PtzData"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * One preset of a camera: its number, its name and the driver's position data of the preset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CameraPreset", namespace = "http://tempuri.org/Presets", propOrder = {
    "id",
    "name",
    "ptzData"
})
public class CameraPreset {

    @XmlElement(name = "Id", namespace = "")
    protected long id;
    @XmlElement(name = "Name", namespace = "", required = true)
    protected String name;
    @XmlElement(name = "PtzData", namespace = "", required = true)
    protected String ptzData;

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the ptzData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPtzData() {
        return ptzData;
    }

    /**
     * Sets the value of the ptzData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPtzData(String value) {
        this.ptzData = value;
    }

}
