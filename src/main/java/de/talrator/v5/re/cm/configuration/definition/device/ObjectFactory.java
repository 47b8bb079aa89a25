package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the de.talrator.v5.re.cm.configuration.definition.device package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create an instance of {@link DeviceDefinition }
     * 
     */
    public DeviceDefinition createDeviceDefinition() {
        // When a JAXB context is built from this package's name, it finds this registry and binds
        // the classes these methods return. A type dropped from here is bound only if another
        // bound class refers to it. Each method returns a new, empty instance: booleans false,
        // ints 0, references and lists null.
        return new DeviceDefinition();
    }

    /**
     * Create an instance of {@link CommentsType }
     * 
     */
    public CommentsType createCommentsType() {
        return new CommentsType();
    }

    /**
     * Create an instance of {@link SupportedApiVersionsType }
     * 
     */
    public SupportedApiVersionsType createSupportedApiVersionsType() {
        return new SupportedApiVersionsType();
    }

    /**
     * Create an instance of {@link VirtualCameraDefinitionType }
     * 
     */
    public VirtualCameraDefinitionType createVirtualCameraDefinitionType() {
        return new VirtualCameraDefinitionType();
    }

    /**
     * Create an instance of {@link SupportedVideoSourceEntityTypesType }
     * 
     */
    public SupportedVideoSourceEntityTypesType createSupportedVideoSourceEntityTypesType() {
        return new SupportedVideoSourceEntityTypesType();
    }

    /**
     * Create an instance of {@link DeviceNetworkDefinitionType }
     * 
     */
    public DeviceNetworkDefinitionType createDeviceNetworkDefinitionType() {
        return new DeviceNetworkDefinitionType();
    }

    /**
     * Create an instance of {@link SupportedCaptureModesType }
     * 
     */
    public SupportedCaptureModesType createSupportedCaptureModesType() {
        return new SupportedCaptureModesType();
    }

    /**
     * Create an instance of {@link ImageRotationCapabilitiesType }
     * 
     */
    public ImageRotationCapabilitiesType createImageRotationCapabilitiesType() {
        return new ImageRotationCapabilitiesType();
    }

    /**
     * Create an instance of {@link ArchiveLimitationsType }
     * 
     */
    public ArchiveLimitationsType createArchiveLimitationsType() {
        return new ArchiveLimitationsType();
    }

    /**
     * Create an instance of {@link AudioCapabilitiesType }
     * 
     */
    public AudioCapabilitiesType createAudioCapabilitiesType() {
        return new AudioCapabilitiesType();
    }

    /**
     * Create an instance of {@link AvailableIOsType }
     * 
     */
    public AvailableIOsType createAvailableIOsType() {
        return new AvailableIOsType();
    }

    /**
     * Create an instance of {@link MiscVideoServerCapabilitiesType }
     * 
     */
    public MiscVideoServerCapabilitiesType createMiscVideoServerCapabilitiesType() {
        // A fresh instance has every flag false and both counts 0. A document that leaves out
        // those elements unmarshals to exactly this state.
        return new MiscVideoServerCapabilitiesType();
    }

    /**
     * Create an instance of {@link DeviceGroupMembershipsType }
     * 
     */
    public DeviceGroupMembershipsType createDeviceGroupMembershipsType() {
        return new DeviceGroupMembershipsType();
    }

    /**
     * Create an instance of {@link SupportedOnvifEventsType }
     * 
     */
    public SupportedOnvifEventsType createSupportedOnvifEventsType() {
        return new SupportedOnvifEventsType();
    }

    /**
     * Create an instance of {@link SupportedGenericEventsType }
     * 
     */
    public SupportedGenericEventsType createSupportedGenericEventsType() {
        return new SupportedGenericEventsType();
    }

    /**
     * Create an instance of {@link VideoSourcesDefinitionType }
     * 
     */
    public VideoSourcesDefinitionType createVideoSourcesDefinitionType() {
        return new VideoSourcesDefinitionType();
    }

    /**
     * Create an instance of {@link SupportedEdgeStoragePlaybackSpeedsType }
     * 
     */
    public SupportedEdgeStoragePlaybackSpeedsType createSupportedEdgeStoragePlaybackSpeedsType() {
        return new SupportedEdgeStoragePlaybackSpeedsType();
    }

    /**
     * Create an instance of {@link VideoSourceType }
     * 
     */
    public VideoSourceType createVideoSourceType() {
        return new VideoSourceType();
    }

    /**
     * Create an instance of {@link PtzCapabilitiesType }
     * 
     */
    public PtzCapabilitiesType createPtzCapabilitiesType() {
        // A fresh instance has all capability flags false and every Min/Max pair at 0, so each
        // range is the single value 0 until set.
        return new PtzCapabilitiesType();
    }

    /**
     * Create an instance of {@link EdgeStoragePlaybackSpeedType }
     * 
     */
    public EdgeStoragePlaybackSpeedType createEdgeStoragePlaybackSpeedType() {
        return new EdgeStoragePlaybackSpeedType();
    }

    /**
     * Create an instance of {@link AudioCodecsType }
     * 
     */
    public AudioCodecsType createAudioCodecsType() {
        return new AudioCodecsType();
    }

    /**
     * Create an instance of {@link AudioCodecDefinitionType }
     * 
     */
    public AudioCodecDefinitionType createAudioCodecDefinitionType() {
        return new AudioCodecDefinitionType();
    }

    /**
     * Create an instance of {@link CodecType }
     * 
     */
    public CodecType createCodecType() {
        return new CodecType();
    }

    /**
     * Create an instance of {@link SupportedRotationAnglesType }
     * 
     */
    public SupportedRotationAnglesType createSupportedRotationAnglesType() {
        return new SupportedRotationAnglesType();
    }

    /**
     * Create an instance of {@link SupportedRangeUpdateTimespansType }
     * 
     */
    public SupportedRangeUpdateTimespansType createSupportedRangeUpdateTimespansType() {
        return new SupportedRangeUpdateTimespansType();
    }

    /**
     * Create an instance of {@link SupportedPlaybackspeedsType }
     * 
     */
    public SupportedPlaybackspeedsType createSupportedPlaybackspeedsType() {
        return new SupportedPlaybackspeedsType();
    }

    /**
     * Create an instance of {@link CaptureModeDefinitionType }
     * 
     */
    public CaptureModeDefinitionType createCaptureModeDefinitionType() {
        return new CaptureModeDefinitionType();
    }

    /**
     * Create an instance of {@link MultiStreamingDefinitionsType }
     * 
     */
    public MultiStreamingDefinitionsType createMultiStreamingDefinitionsType() {
        // The StreamDefinition list starts null here, and getStreamDefinition() creates it on
        // first call.
        return new MultiStreamingDefinitionsType();
    }

    /**
     * Create an instance of {@link StreamDefinitionType }
     * 
     */
    public StreamDefinitionType createStreamDefinitionType() {
        return new StreamDefinitionType();
    }

    /**
     * Create an instance of {@link SupportedMPEGProfileIDs }
     * 
     */
    public SupportedMPEGProfileIDs createSupportedMPEGProfileIDs() {
        return new SupportedMPEGProfileIDs();
    }

    /**
     * Create an instance of {@link SupportedCameraResolutionsType }
     * 
     */
    public SupportedCameraResolutionsType createSupportedCameraResolutionsType() {
        return new SupportedCameraResolutionsType();
    }

    /**
     * Create an instance of {@link CameraResolutionType }
     * 
     */
    public CameraResolutionType createCameraResolutionType() {
        return new CameraResolutionType();
    }

    /**
     * Create an instance of {@link SupportedFrameRatesType }
     * 
     */
    public SupportedFrameRatesType createSupportedFrameRatesType() {
        return new SupportedFrameRatesType();
    }

    /**
     * Create an instance of {@link BitrateSettingsType }
     * 
     */
    public BitrateSettingsType createBitrateSettingsType() {
        return new BitrateSettingsType();
    }

    /**
     * Create an instance of {@link SupportedBitratesType }
     * 
     */
    public SupportedBitratesType createSupportedBitratesType() {
        return new SupportedBitratesType();
    }

    /**
     * Create an instance of {@link RtspSettingsType }
     * 
     */
    public RtspSettingsType createRtspSettingsType() {
        // DefaultRtspPort starts at 0, which lies outside the TCP port range 1 to 65535, until a
        // value is set.
        return new RtspSettingsType();
    }

    /**
     * Create an instance of {@link SupportedTransmissionTypeIDsType }
     * 
     */
    public SupportedTransmissionTypeIDsType createSupportedTransmissionTypeIDsType() {
        return new SupportedTransmissionTypeIDsType();
    }

    /**
     * Create an instance of {@link OnvifEventDefinitionType }
     * 
     */
    public OnvifEventDefinitionType createOnvifEventDefinitionType() {
        // EventType starts null even though its element is marked required. Marshalling this
        // instance unset leaves that element out.
        return new OnvifEventDefinitionType();
    }

    /**
     * Create an instance of {@link GenericEventDefinitionType }
     * 
     */
    public GenericEventDefinitionType createGenericEventDefinitionType() {
        return new GenericEventDefinitionType();
    }

}
