package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"faceThermometryEnabled"})
@XmlRootElement(name = "FaceThermometry")
public class FaceThermometry {

    // This is the only child element. The root binds no version attribute and has no catch-all
    // map, so any attribute on FaceThermometry is dropped on unmarshal.
    @XmlElement(required = true)
    protected BooleanCap faceThermometryEnabled;

    /**
     * Gets the value of the faceThermometryEnabled property.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getFaceThermometryEnabled() {
        return faceThermometryEnabled;
    }

    /**
     * Sets the value of the faceThermometryEnabled property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setFaceThermometryEnabled(BooleanCap value) {
        this.faceThermometryEnabled = value;
    }

}
