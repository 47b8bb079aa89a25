package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VideoSourceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourceType", propOrder = {
    "videoSourceEnabled",
    "captureMode",
    "ptzCapabilities",
    "audioCapabilities",
    "imageRotation",
    "miscVideoServerCapabilities",
    "deviceGroupMemberships",
    "supportedEdgeStoragePlaybackSpeeds"
})
public class VideoSourceType {

    // JAXB fills these fields directly, skipping the setters. Every field must stay named in the
    // propOrder above, because it fixes the element order on output.
    @XmlElement(name = "VideoSourceEnabled")
    protected boolean videoSourceEnabled;
    // required = true is not enforced by a plain unmarshaller. Without schema validation, this and
    // every object field below can be null after reading, so callers must check.
    @XmlElement(name = "CaptureMode", required = true)
    protected CaptureModeDefinitionType captureMode;
    @XmlElement(name = "PtzCapabilities", required = true)
    protected PtzCapabilitiesType ptzCapabilities;
    @XmlElement(name = "AudioCapabilities", required = true)
    protected AudioCapabilitiesType audioCapabilities;
    @XmlElement(name = "ImageRotation", required = true)
    protected ImageRotationCapabilitiesType imageRotation;
    @XmlElement(name = "MiscVideoServerCapabilities", required = true)
    protected MiscVideoServerCapabilitiesType miscVideoServerCapabilities;
    @XmlElement(name = "DeviceGroupMemberships", required = true)
    protected DeviceGroupMembershipsType deviceGroupMemberships;
    @XmlElement(name = "SupportedEdgeStoragePlaybackSpeeds", required = true)
    protected SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeeds;

    /**
     * Gets the value of the videoSourceEnabled property.
     * 
     */
    public boolean isVideoSourceEnabled() {
        return videoSourceEnabled;
    }

    /**
     * Sets the value of the videoSourceEnabled property.
     * 
     */
    public void setVideoSourceEnabled(boolean value) {
        this.videoSourceEnabled = value;
    }

    /**
     * Gets the value of the captureMode property.
     * 
     * @return
     *     possible object is
     *     {@link CaptureModeDefinitionType }
     *     
     */
    public CaptureModeDefinitionType getCaptureMode() {
        // This returns the stored object, not a copy. Changing it changes this video source.
        return captureMode;
    }

    /**
     * Sets the value of the captureMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link CaptureModeDefinitionType }
     *     
     */
    public void setCaptureMode(CaptureModeDefinitionType value) {
        // The reference is kept as passed, and null is accepted.
        this.captureMode = value;
    }

    /**
     * Gets the value of the ptzCapabilities property.
     * 
     * @return
     *     possible object is
     *     {@link PtzCapabilitiesType }
     *     
     */
    public PtzCapabilitiesType getPtzCapabilities() {
        return ptzCapabilities;
    }

    /**
     * Sets the value of the ptzCapabilities property.
     * 
     * @param value
     *     allowed object is
     *     {@link PtzCapabilitiesType }
     *     
     */
    public void setPtzCapabilities(PtzCapabilitiesType value) {
        this.ptzCapabilities = value;
    }

    /**
     * Gets the value of the audioCapabilities property.
     * 
     * @return
     *     possible object is
     *     {@link AudioCapabilitiesType }
     *     
     */
    public AudioCapabilitiesType getAudioCapabilities() {
        return audioCapabilities;
    }

    /**
     * Sets the value of the audioCapabilities property.
     * 
     * @param value
     *     allowed object is
     *     {@link AudioCapabilitiesType }
     *     
     */
    public void setAudioCapabilities(AudioCapabilitiesType value) {
        this.audioCapabilities = value;
    }

    /**
     * Gets the value of the imageRotation property.
     * 
     * @return
     *     possible object is
     *     {@link ImageRotationCapabilitiesType }
     *     
     */
    public ImageRotationCapabilitiesType getImageRotation() {
        return imageRotation;
    }

    /**
     * Sets the value of the imageRotation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ImageRotationCapabilitiesType }
     *     
     */
    public void setImageRotation(ImageRotationCapabilitiesType value) {
        this.imageRotation = value;
    }

    /**
     * Gets the value of the miscVideoServerCapabilities property.
     * 
     * @return
     *     possible object is
     *     {@link MiscVideoServerCapabilitiesType }
     *     
     */
    public MiscVideoServerCapabilitiesType getMiscVideoServerCapabilities() {
        return miscVideoServerCapabilities;
    }

    /**
     * Sets the value of the miscVideoServerCapabilities property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiscVideoServerCapabilitiesType }
     *     
     */
    public void setMiscVideoServerCapabilities(MiscVideoServerCapabilitiesType value) {
        this.miscVideoServerCapabilities = value;
    }

    /**
     * Gets the value of the deviceGroupMemberships property.
     * 
     * @return
     *     possible object is
     *     {@link DeviceGroupMembershipsType }
     *     
     */
    public DeviceGroupMembershipsType getDeviceGroupMemberships() {
        return deviceGroupMemberships;
    }

    /**
     * Sets the value of the deviceGroupMemberships property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeviceGroupMembershipsType }
     *     
     */
    public void setDeviceGroupMemberships(DeviceGroupMembershipsType value) {
        this.deviceGroupMemberships = value;
    }

    /**
     * Gets the value of the supportedEdgeStoragePlaybackSpeeds property.
     * 
     * @return
     *     possible object is
     *     {@link SupportedEdgeStoragePlaybackSpeedsType }
     *     
     */
    public SupportedEdgeStoragePlaybackSpeedsType getSupportedEdgeStoragePlaybackSpeeds() {
        // Unlike the list getter inside it, this getter can return null, because the wrapper
        // object itself is never created here.
        return supportedEdgeStoragePlaybackSpeeds;
    }

    /**
     * Sets the value of the supportedEdgeStoragePlaybackSpeeds property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupportedEdgeStoragePlaybackSpeedsType }
     *     
     */
    public void setSupportedEdgeStoragePlaybackSpeeds(SupportedEdgeStoragePlaybackSpeedsType value) {
        // This stores the wrapper by reference. Later edits to the wrapper's list show up in this
        // video source.
        this.supportedEdgeStoragePlaybackSpeeds = value;
    }

}
