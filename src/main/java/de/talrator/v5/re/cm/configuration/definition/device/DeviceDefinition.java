package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Manufacturer" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Signature" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Comments" type="CommentsType"/>
 *         &lt;element name="DefaultMediaID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="SupportedApiVersions" type="SupportedApiVersionsType"/>
 *         &lt;element name="DefaultApiVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CountFirstChannelOnly" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="NoOfCams" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="VirtualCameraDefinition" type="VirtualCameraDefinitionType"/>
 *         &lt;element name="SupportedVideoSourceEntityTypes" type="SupportedVideoSourceEntityTypesType"/>
 *         &lt;element name="DeviceNetworkDefinition" type="DeviceNetworkDefinitionType"/>
 *         &lt;element name="SupportedCaptureModes" type="SupportedCaptureModesType"/>
 *         &lt;element name="DefaultCaptureModeIndex" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ImageRotationCapabilities" type="ImageRotationCapabilitiesType"/>
 *         &lt;element name="ArchiveLimitations" type="ArchiveLimitationsType"/>
 *         &lt;element name="AudioCapabilities" type="AudioCapabilitiesType"/>
 *         &lt;element name="AvailableIOs" type="AvailableIOsType"/>
 *         &lt;element name="MiscVideoServerCapabilities" type="MiscVideoServerCapabilitiesType"/>
 *         &lt;element name="DeviceGroupMemberships" type="DeviceGroupMembershipsType"/>
 *         &lt;element name="EntityType" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SupportedOnvifEvents" type="SupportedOnvifEventsType"/>
 *         &lt;element name="SupportedGenericEvents" type="SupportedGenericEventsType"/>
 *         &lt;element name="VideoSourcesDefinition" type="VideoSourcesDefinitionType"/>
 *         &lt;element name="SupportedEdgeStoragePlaybackSpeeds" type="SupportedEdgeStoragePlaybackSpeedsType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "manufacturer",
    "signature",
    "comments",
    "defaultMediaID",
    "supportedApiVersions",
    "defaultApiVersion",
    "countFirstChannelOnly",
    "noOfCams",
    "virtualCameraDefinition",
    "supportedVideoSourceEntityTypes",
    "deviceNetworkDefinition",
	"supportedCaptureModes",
    "defaultCaptureModeIndex",
    "imageRotationCapabilities",
    "archiveLimitations",
    "audioCapabilities",
    "availableIOs",
    "miscVideoServerCapabilities",
    "deviceGroupMemberships",
    "entityType",
    "name",
    "supportedOnvifEvents",
    "supportedGenericEvents",
    "videoSourcesDefinition",
    "supportedEdgeStoragePlaybackSpeeds"
})
@XmlRootElement(name = "DeviceDefinition")
public class DeviceDefinition {

    // FIELD access makes JAXB read and write these fields directly, bypassing the setters, so
    // logic added to a setter would not run during unmarshalling. Every field must also appear by
    // its exact name in propOrder. Renaming one without updating that list makes creating the JAXB
    // context fail. Of the types shown, only this class carries XmlRootElement, so only it can be
    // the top element of a document, named DeviceDefinition.
    @XmlElement(name = "Manufacturer", required = true)
    protected String manufacturer;
    @XmlElement(name = "Signature", required = true)
    protected String signature;
    @XmlElement(name = "Comments", required = true)
    protected CommentsType comments;
    // A primitive int, so it reads as 0 when the element is absent.
    @XmlElement(name = "DefaultMediaID")
    protected int defaultMediaID;
    @XmlElement(name = "SupportedApiVersions", required = true)
    protected SupportedApiVersionsType supportedApiVersions;
    @XmlElement(name = "DefaultApiVersion", required = true)
    protected String defaultApiVersion;
    // Reads as false when CountFirstChannelOnly is missing from the input.
    @XmlElement(name = "CountFirstChannelOnly")
    protected boolean countFirstChannelOnly;
    // A plain count with no range check. Nothing in this class relates it to the video source or
    // virtual camera definitions.
    @XmlElement(name = "NoOfCams")
    protected int noOfCams;
    @XmlElement(name = "VirtualCameraDefinition", required = true)
    protected VirtualCameraDefinitionType virtualCameraDefinition;
    @XmlElement(name = "SupportedVideoSourceEntityTypes", required = true)
    protected SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypes;
    @XmlElement(name = "DeviceNetworkDefinition", required = true)
    protected DeviceNetworkDefinitionType deviceNetworkDefinition;
    @XmlElement(name = "SupportedCaptureModes", required = true)
    protected SupportedCaptureModesType supportedCaptureModes;
    // Not checked against supportedCaptureModes here. Any int is stored, including negative
    // values, and a missing element gives 0.
    @XmlElement(name = "DefaultCaptureModeIndex")
    protected int defaultCaptureModeIndex;
    @XmlElement(name = "ImageRotationCapabilities", required = true)
    protected ImageRotationCapabilitiesType imageRotationCapabilities;
    @XmlElement(name = "ArchiveLimitations", required = true)
    protected ArchiveLimitationsType archiveLimitations;
    @XmlElement(name = "AudioCapabilities", required = true)
    protected AudioCapabilitiesType audioCapabilities;
    @XmlElement(name = "AvailableIOs", required = true)
    protected AvailableIOsType availableIOs;
    @XmlElement(name = "MiscVideoServerCapabilities", required = true)
    protected MiscVideoServerCapabilitiesType miscVideoServerCapabilities;
    @XmlElement(name = "DeviceGroupMemberships", required = true)
    protected DeviceGroupMembershipsType deviceGroupMemberships;
    // Declared as long to match xs:long. Narrowing it to int would truncate values beyond the int
    // range.
    @XmlElement(name = "EntityType")
    protected long entityType;
    // Name and Manufacturer are independent required strings. Either is null if its element is
    // missing.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "SupportedOnvifEvents", required = true)
    protected SupportedOnvifEventsType supportedOnvifEvents;
    @XmlElement(name = "SupportedGenericEvents", required = true)
    protected SupportedGenericEventsType supportedGenericEvents;
    @XmlElement(name = "VideoSourcesDefinition", required = true)
    protected VideoSourcesDefinitionType videoSourcesDefinition;
    // Marshalled output follows propOrder, not field declaration order. This element is written
    // last.
    @XmlElement(name = "SupportedEdgeStoragePlaybackSpeeds", required = true)
    protected SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeeds;

    /**
     * Gets the value of the manufacturer property.
     * 
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Sets the value of the manufacturer property.
     * 
     */
    public void setManufacturer(String value) {
        this.manufacturer = value;
    }

    /**
     * Gets the value of the signature property.
     * 
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     */
    public void setSignature(String value) {
        this.signature = value;
    }

    /**
     * Gets the value of the comments property.
     * 
     */
    public CommentsType getComments() {
        return comments;
    }

    /**
     * Sets the value of the comments property.
     * 
     */
    public void setComments(CommentsType value) {
        this.comments = value;
    }

    /**
     * Gets the value of the defaultMediaID property.
     * 
     */
    public int getDefaultMediaID() {
        return defaultMediaID;
    }

    /**
     * Sets the value of the defaultMediaID property.
     * 
     */
    public void setDefaultMediaID(int value) {
        this.defaultMediaID = value;
    }

    /**
     * Gets the value of the supportedApiVersions property.
     * 
     */
    public SupportedApiVersionsType getSupportedApiVersions() {
        return supportedApiVersions;
    }

    /**
     * Sets the value of the supportedApiVersions property.
     * 
     */
    public void setSupportedApiVersions(SupportedApiVersionsType value) {
        this.supportedApiVersions = value;
    }

    /**
     * Gets the value of the defaultApiVersion property.
     * 
     */
    public String getDefaultApiVersion() {
        return defaultApiVersion;
    }

    /**
     * Sets the value of the defaultApiVersion property.
     * 
     */
    public void setDefaultApiVersion(String value) {
        this.defaultApiVersion = value;
    }

    /**
     * Gets the value of the countFirstChannelOnly property.
     * 
     */
    public boolean isCountFirstChannelOnly() {
        return countFirstChannelOnly;
    }

    /**
     * Sets the value of the countFirstChannelOnly property.
     * 
     */
    public void setCountFirstChannelOnly(boolean value) {
        this.countFirstChannelOnly = value;
    }

    /**
     * Gets the value of the noOfCams property.
     * 
     */
    public int getNoOfCams() {
        return noOfCams;
    }

    /**
     * Sets the value of the noOfCams property.
     * 
     */
    public void setNoOfCams(int value) {
        this.noOfCams = value;
    }

    /**
     * Gets the value of the virtualCameraDefinition property.
     * 
     */
    public VirtualCameraDefinitionType getVirtualCameraDefinition() {
        return virtualCameraDefinition;
    }

    /**
     * Sets the value of the virtualCameraDefinition property.
     * 
     */
    public void setVirtualCameraDefinition(VirtualCameraDefinitionType value) {
        this.virtualCameraDefinition = value;
    }

    /**
     * Gets the value of the supportedVideoSourceEntityTypes property.
     * 
     */
    public SupportedVideoSourceEntityTypesType getSupportedVideoSourceEntityTypes() {
        return supportedVideoSourceEntityTypes;
    }

    /**
     * Sets the value of the supportedVideoSourceEntityTypes property.
     * 
     */
    public void setSupportedVideoSourceEntityTypes(SupportedVideoSourceEntityTypesType value) {
        this.supportedVideoSourceEntityTypes = value;
    }

    /**
     * Gets the value of the deviceNetworkDefinition property.
     * 
     */
    public DeviceNetworkDefinitionType getDeviceNetworkDefinition() {
        return deviceNetworkDefinition;
    }

    /**
     * Sets the value of the deviceNetworkDefinition property.
     * 
     */
    public void setDeviceNetworkDefinition(DeviceNetworkDefinitionType value) {
        this.deviceNetworkDefinition = value;
    }

    /**
     * Gets the value of the supportedCaptureModes property.
     * 
     */
    public SupportedCaptureModesType getSupportedCaptureModes() {
        // Returns the stored object itself, not a copy. Edits through it change what this
        // definition marshals.
        return supportedCaptureModes;
    }

    /**
     * Sets the value of the supportedCaptureModes property.
     * 
     */
    public void setSupportedCaptureModes(SupportedCaptureModesType value) {
        this.supportedCaptureModes = value;
    }

    /**
     * Gets the value of the defaultCaptureModeIndex property.
     * 
     */
    public int getDefaultCaptureModeIndex() {
        // Returns the stored index unchanged. 0 stands both for an explicit 0 and for a missing
        // element.
        return defaultCaptureModeIndex;
    }

    /**
     * Sets the value of the defaultCaptureModeIndex property.
     * 
     */
    public void setDefaultCaptureModeIndex(int value) {
        this.defaultCaptureModeIndex = value;
    }

    /**
     * Gets the value of the imageRotationCapabilities property.
     * 
     */
    public ImageRotationCapabilitiesType getImageRotationCapabilities() {
        return imageRotationCapabilities;
    }

    /**
     * Sets the value of the imageRotationCapabilities property.
     * 
     */
    public void setImageRotationCapabilities(ImageRotationCapabilitiesType value) {
        this.imageRotationCapabilities = value;
    }

    /**
     * Gets the value of the archiveLimitations property.
     * 
     */
    public ArchiveLimitationsType getArchiveLimitations() {
        return archiveLimitations;
    }

    /**
     * Sets the value of the archiveLimitations property.
     * 
     */
    public void setArchiveLimitations(ArchiveLimitationsType value) {
        this.archiveLimitations = value;
    }

    /**
     * Gets the value of the audioCapabilities property.
     * 
     */
    public AudioCapabilitiesType getAudioCapabilities() {
        return audioCapabilities;
    }

    /**
     * Sets the value of the audioCapabilities property.
     * 
     */
    public void setAudioCapabilities(AudioCapabilitiesType value) {
        this.audioCapabilities = value;
    }

    /**
     * Gets the value of the availableIOs property.
     * 
     */
    public AvailableIOsType getAvailableIOs() {
        return availableIOs;
    }

    /**
     * Sets the value of the availableIOs property.
     * 
     */
    public void setAvailableIOs(AvailableIOsType value) {
        this.availableIOs = value;
    }

    /**
     * Gets the value of the miscVideoServerCapabilities property.
     * 
     */
    public MiscVideoServerCapabilitiesType getMiscVideoServerCapabilities() {
        return miscVideoServerCapabilities;
    }

    /**
     * Sets the value of the miscVideoServerCapabilities property.
     * 
     */
    public void setMiscVideoServerCapabilities(MiscVideoServerCapabilitiesType value) {
        this.miscVideoServerCapabilities = value;
    }

    /**
     * Gets the value of the deviceGroupMemberships property.
     * 
     */
    public DeviceGroupMembershipsType getDeviceGroupMemberships() {
        return deviceGroupMemberships;
    }

    /**
     * Sets the value of the deviceGroupMemberships property.
     * 
     */
    public void setDeviceGroupMemberships(DeviceGroupMembershipsType value) {
        this.deviceGroupMemberships = value;
    }

    /**
     * Gets the value of the entityType property.
     * 
     */
    public long getEntityType() {
        // Returns the raw long. No mapping to named entity kinds happens in this class.
        return entityType;
    }

    /**
     * Sets the value of the entityType property.
     * 
     */
    public void setEntityType(long value) {
        this.entityType = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the supportedOnvifEvents property.
     * 
     */
    public SupportedOnvifEventsType getSupportedOnvifEvents() {
        return supportedOnvifEvents;
    }

    /**
     * Sets the value of the supportedOnvifEvents property.
     * 
     */
    public void setSupportedOnvifEvents(SupportedOnvifEventsType value) {
        this.supportedOnvifEvents = value;
    }

    /**
     * Gets the value of the supportedGenericEvents property.
     * 
     */
    public SupportedGenericEventsType getSupportedGenericEvents() {
        return supportedGenericEvents;
    }

    /**
     * Sets the value of the supportedGenericEvents property.
     * 
     */
    public void setSupportedGenericEvents(SupportedGenericEventsType value) {
        this.supportedGenericEvents = value;
    }

    /**
     * Gets the value of the videoSourcesDefinition property.
     * 
     */
    public VideoSourcesDefinitionType getVideoSourcesDefinition() {
        return videoSourcesDefinition;
    }

    /**
     * Sets the value of the videoSourcesDefinition property.
     * 
     */
    public void setVideoSourcesDefinition(VideoSourcesDefinitionType value) {
        this.videoSourcesDefinition = value;
    }

    /**
     * Gets the value of the supportedEdgeStoragePlaybackSpeeds property.
     * 
     */
    public SupportedEdgeStoragePlaybackSpeedsType getSupportedEdgeStoragePlaybackSpeeds() {
        return supportedEdgeStoragePlaybackSpeeds;
    }

    /**
     * Sets the value of the supportedEdgeStoragePlaybackSpeeds property.
     * 
     */
    public void setSupportedEdgeStoragePlaybackSpeeds(SupportedEdgeStoragePlaybackSpeedsType value) {
        this.supportedEdgeStoragePlaybackSpeeds = value;
    }

}
