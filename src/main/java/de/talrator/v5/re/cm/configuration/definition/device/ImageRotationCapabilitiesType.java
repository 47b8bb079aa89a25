package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type to describe the image rotation capabilities, including the supported rotation angles.
 * 
 * <p>Java class for ImageRotationCapabilitiesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ImageRotationCapabilitiesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CanRotateMPEGImage" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanRotateJPEGImage" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SupportedRotationAngles" type="SupportedRotationAnglesType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageRotationCapabilitiesType", propOrder = {
    "canRotateMPEGImage",
    "canRotateJPEGImage",
    "supportedRotationAngles"
})
public class ImageRotationCapabilitiesType {

    // The MPEG and JPEG rotation flags are separate. Each reads as false when its element is
    // absent.
    @XmlElement(name = "CanRotateMPEGImage")
    protected boolean canRotateMPEGImage;
    @XmlElement(name = "CanRotateJPEGImage")
    protected boolean canRotateJPEGImage;
    // Held by reference and null if the element is missing. That can happen even when one of the
    // rotation flags is true.
    @XmlElement(name = "SupportedRotationAngles", required = true)
    protected SupportedRotationAnglesType supportedRotationAngles;

    /**
     * Gets the value of the canRotateMPEGImage property.
     * 
     */
    public boolean isCanRotateMPEGImage() {
        return canRotateMPEGImage;
    }

    /**
     * Sets the value of the canRotateMPEGImage property.
     * 
     */
    public void setCanRotateMPEGImage(boolean value) {
        this.canRotateMPEGImage = value;
    }

    /**
     * Gets the value of the canRotateJPEGImage property.
     * 
     */
    public boolean isCanRotateJPEGImage() {
        return canRotateJPEGImage;
    }

    /**
     * Sets the value of the canRotateJPEGImage property.
     * 
     */
    public void setCanRotateJPEGImage(boolean value) {
        this.canRotateJPEGImage = value;
    }

    /**
     * Gets the value of the supportedRotationAngles property.
     * 
     */
    public SupportedRotationAnglesType getSupportedRotationAngles() {
        // Returns the stored angles object itself, or null. Callers must handle null before
        // reading the angles.
        return supportedRotationAngles;
    }

    /**
     * Sets the value of the supportedRotationAngles property.
     * 
     */
    public void setSupportedRotationAngles(SupportedRotationAnglesType value) {
        this.supportedRotationAngles = value;
    }

}
