/*
 * Models an ONVIF network video server. It lazily builds one shared OnvifCore from the configured
 * network parameters, then queries the device, media, PTZ, device IO and event services to
 * assemble the device and camera definitions the surrounding framework consumes.
 * getDeviceDefinitionFromDevice does most of the work: it walks the capture modes, and for each
 * one createCaptureModeDefinitionType reads encoder options and passes them to
 * createMultiStreamingDefinitionsType. That method emits stream definitions per profile, encoder
 * configuration and codec through createOnvifStreamDefinitionType. The event handler and event
 * type map are cached next to the core and built on first use, and two static probes open
 * short-lived SOAP clients to test reachability and which password type the device accepts.
 */
package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecsType;
import de.talrator.v5.re.cm.configuration.definition.device.AvailableIOsType;
import de.talrator.v5.re.cm.configuration.definition.device.BitrateSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.CodecType;
import de.talrator.v5.re.cm.configuration.definition.device.CommentsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceGroupMembershipsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.OnvifEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedOnvifEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.MultiStreamingInformation;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.WebServicePasswordHandler;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cxf.endpoint.Endpoint;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.onvif.ver10.device.wsdl.Device;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.media.wsdl.VideoSourceMode;
import org.onvif.ver10.schema.AudioEncoderConfigurationOption;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.Capabilities;
import org.onvif.ver10.schema.CapabilityCategory;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Mpeg4Profile;
import org.onvif.ver10.schema.NetworkProtocolType;
import org.onvif.ver10.schema.PTZNode;
import org.onvif.ver10.schema.PTZSpaces;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.RealTimeStreamingCapabilities;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoSource;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * All ONVIF access here goes through getOnvifCore, so almost any method may trigger the first
 * connection, including its authentication probes and their network timeouts.
 */
public final class SistoreOnvifDevice extends VideoServer {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm." + "onvif.sistore.SistoreOnvifDevice";

    /**
     * Volatile so that the unlocked first check in getOnvifCore sees a fully built core published
     * by another thread. It stays null until an init succeeds.
     */
    private volatile OnvifCore onvifCore;
    /**
     * Created on the first call of getGenericOnvifEventHandler and cleared again by shutdown. It
     * is also null while initialization keeps failing.
     */
    private SistoreOnvifEventHandler genericOnvifEventHandler;
    /**
     * Lock object that serializes construction of onvifCore, so concurrent first callers end up
     * sharing a single core.
     */
    private final Object SEMAPHORE = new Object();
    /**
     * Event properties read from the event service by getEventTypesMap and then reused. It stays
     * null while the read fails, so a later call tries again.
     */
    private Map<String, EventMessageDescription> eventTypesMap;

    /**
     * Token of the single synthetic capture mode that is used when the device reports no capture
     * modes or listing them fails.
     */
    public static final String DEFAULT_CAPTURE_MODE_TOKEN = "TalraTorDefaultCaptureMode";
    /**
     * Pseudo profile name that stands for "no profile token". While it is the current profile,
     * encoder options are requested with a null profile and stream names get no profile prefix.
     */
    public static final String DEFAULT_PROFILE_TOKEN = "VMS default";
    /**
     * Separator between the profile token and the encoder configuration token in stream names, as
     * in "Profile_1||VEC_2". createMultiStreamingDefinitionsType writes the same two characters as
     * a literal.
     */
    public static final String PROFILE_TOKEN_SEPARATOR = "||";

    /**
     * Every query that needs a video source or a video source configuration takes entry 0 of the
     * device's list, so only the first source is described even when the device reports several.
     */
    private static final int VIDEO_SOURCE_INDEX = 0;

    public SistoreOnvifDevice() {
        super();
        this.onvifCore = null;
        this.genericOnvifEventHandler = null;
        this.eventTypesMap = null;
    }

    /**
     * Builds the IO handler only when isSupportingIO finds usable inputs or relays. Otherwise it
     * returns null, so callers must cope with a missing handler.
     */
    @Override
    protected IOHandler createIOHandler() {
        if (this.isSupportingIO()) {
            return new SistoreOnvifIoHandler();
        }
        return null;
    }

    /**
     * True when the device IO service exists and the device either has relays, or has inputs
     * together with an event service to report them. For example, 2 inputs, 0 relays and no event
     * service give false, while 0 inputs and 1 relay give true. A TalraTorException during the
     * query is logged and treated as no IO.
     */
    @Override
    protected boolean isSupportingIO() {
        try {
            if (this.getOnvifCore().getDeviceIoService() != null) {
                if (((this.getOnvifCore().getEventService() != null) && (this.getOnvifCore().getDeviceService().getNumberOfInputs() > 0))
                        || (this.getOnvifCore().getDeviceService().getNumberOfRelays() > 0)) {
                    return true;
                }
            }
        } catch (final TalraTorException e) {
            this.logger.warn("Could not read IOs for " + this);
        }
        return false;
    }

    /**
     * Returns the shared ONVIF core and creates it on first use with double-checked locking. The
     * fast path reads the volatile field without the lock; the second check inside the lock stops
     * a thread that waited from building a duplicate. Creation can block through two
     * authentication probes before init runs. A failed init shuts the partly built core down and
     * leaves the field null, so the next call starts over. Configuration errors are logged and
     * rethrown as ERR_CM_UNKNOWN.
     */
    public final OnvifCore getOnvifCore() throws TalraTorException {
        if (this.onvifCore != null) {
            return this.onvifCore;
        }

        synchronized (this.SEMAPHORE) {
            try {
                if (this.onvifCore != null) {
                    return this.onvifCore;
                }
                final NetworkParameter networkParameter = this.getDeviceCnf().getNetworkParameter();

                // Without network parameters there is no host or port to connect to, so this fails
                // at once with an invalid-argument code.
                if (networkParameter == null) {
                    throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "NetworkParameters are null");
                }
                final boolean useAuthorization = this.getDeviceCnf().getUseAuthorization();
                String user = null;
                // Credentials come from a two-element array: index 0 holds the user and index 1
                // the password. Either value stays null when the array or that entry is null.
                if ((networkParameter.getUserPWD() != null) && (networkParameter.getUserPWD()[0] != null)) {
                    user = networkParameter.getUserPWD()[0];
                }
                String password = null;
                if ((networkParameter.getUserPWD() != null) && (networkParameter.getUserPWD()[1] != null)) {
                    password = networkParameter.getUserPWD()[1];
                }

                // check if password is encrypted or not
                String passwordType = "PasswordDigest";
                // Probing runs only when authorization is enabled. Otherwise no request is made
                // here and the digest default is passed on.
                if (useAuthorization) {
                    try {
                        // Milliseconds, applied as both the connect and the receive timeout to
                        // every request a probe sends.
                        final int authenticationCheckTimeout = 7000;
                        // Digest is tried first, and plain text only when digest is rejected. If
                        // both are rejected the digest default stays. Any exception thrown by a
                        // probe, for example because the device service cannot be reached, also
                        // ends at digest.
                        if (SistoreOnvifDevice.checkAuthenticationType(networkParameter.getHost(), networkParameter.getHTTPport(), user, password,
                                authenticationCheckTimeout, "PasswordDigest")) {
                            passwordType = "PasswordDigest";
                        } else if (SistoreOnvifDevice.checkAuthenticationType(networkParameter.getHost(), networkParameter.getHTTPport(), user,
                                password, authenticationCheckTimeout, "PasswordText")) {
                            passwordType = "PasswordText";
                        }
                    }
                    catch (final Exception e) {
                        passwordType = "PasswordDigest";
                    }
                }

                // Entity name, network parameters, credentials, the detected password type and the
                // authorization flag travel together in OnvifDevice, which core.init then uses to
                // connect.
                final OnvifDevice onvifDevice =
                        new OnvifDevice(this.getDeviceEntity().getEntityName(), networkParameter, user, password, passwordType, useAuthorization);

                final OnvifCore core = new OnvifCore();
                try {
                    core.init(onvifDevice, this.logger.isDebugEnabled());
                    // The field is assigned only after init succeeds, so other threads never see a
                    // core whose init failed.
                    this.onvifCore = core;
                    return core;
                } catch (final OnvifException oe) {
                    // Shutting the core down releases whatever init opened before it failed. The
                    // OnvifException's error code is carried into the rethrown TalraTorException.
                    core.shutdown();
                    this.onvifCore = null;
                    throw new TalraTorException(oe.getErrorCode(), oe.getCause().getMessage());
                }
            } catch (final ConfigurationException ce) {
                this.logger.error("Problems while initializing ONVIF Core", ce);
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, ce.getMessage());
            }
        }
    }

    /**
     * Lazily creates the event handler and binds it to the shared core and to this device. If
     * getOnvifCore or init throws, the handler is dropped and null is returned, so every later
     * call tries again.
     */
    public final SistoreOnvifEventHandler getGenericOnvifEventHandler() {
        if (this.genericOnvifEventHandler == null) {
            try {
                this.genericOnvifEventHandler = new SistoreOnvifEventHandler();
                this.genericOnvifEventHandler.init(this.getOnvifCore(), this);
            } catch (final TalraTorException e) {
                this.genericOnvifEventHandler = null;
                this.logger.warn("GenericOnvifEventHandler could not be initialized", e);
            }
        }
        return this.genericOnvifEventHandler;
    }

    /**
     * Stops and forgets the event handler before the superclass shutdown runs, so a later
     * getGenericOnvifEventHandler call would build a fresh one. The onvifCore field is not changed
     * here.
     */
    @Override
    public int shutdown() {
        if (this.genericOnvifEventHandler != null) {
            this.genericOnvifEventHandler.shutdown();
            this.genericOnvifEventHandler = null;
        }
        return super.shutdown();
    }

    /**
     * Builds a full DeviceDefinition from live ONVIF queries. It returns null instead when the
     * stored signature, manufacturer, name and comments all equal the device's current firmware
     * version, manufacturer, model and the fixed comment string; any null argument forces a
     * rebuild. Building the definition does not only read: it switches the first video source
     * through every capture mode the device reports. TalraTorExceptions are logged and rethrown
     * unchanged, and any other exception is logged and wrapped as ERR_CM_UNKNOWN with its message.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just empty default pass which is a proper default setting in this case.")
    @Override
    protected final DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments)
            throws TalraTorException {

        try {
            final String currentSignature = this.getOnvifCore().getDeviceService().getDeviceInformation().getFirmwareVersion();
            final String currentManufacturer = this.getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer();
            final String currentName = this.getOnvifCore().getDeviceService().getDeviceInformation().getDeviceModel();
            // Fixed value that is both compared with the stored comments and written into a new
            // definition. A definition built here therefore matches it, and a later call with
            // unchanged device data returns null.
            final String currentComments = "RE_APP_VERSION::6.17.1_26";
            final long deviceType = this.getDeviceType();
            // Entity type listed first among the supported video source types.
            // getVideoCameraDefinitionFromDevice assigns the same value to the camera.
            final long sourceType = 0x00033CEFL;

            // All eight conditions must hold to skip the rebuild, so a changed firmware version
            // alone is enough to build a new definition.
            if ((signature != null) && signature.equals(currentSignature) && (manufacturer != null) && manufacturer.equals(currentManufacturer) && (name != null)
                    && name.equals(currentName) && (comments != null) && comments.equals(currentComments)) {

                this.logger.info("Return null for definition for " + this);
                return null;
            } else {
                // Port lists reported by the device. Empty lists are allowed and make the network
                // section below fall back to 80 and 443.
                final List<Integer> httpPorts = this.getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.HTTP);
                final List<Integer> httpsPorts = this.getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.HTTPS);

                final DeviceDefinition deviceDefinition = new DeviceDefinition();
                deviceDefinition.setCountFirstChannelOnly(true);

                deviceDefinition.setSignature(currentSignature);
                deviceDefinition.setManufacturer(currentManufacturer);
                final CommentsType commentsType = new CommentsType();
                commentsType.getString().add(currentComments);
                deviceDefinition.setComments(commentsType);

                deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

                final String apiVersion = "Core Specification 2.5";

                final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
                supportedApiVersionsType.getString().add(apiVersion);
                deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);

                deviceDefinition.setDefaultApiVersion(apiVersion);

                final List<VideoSource> videoSources = this.getOnvifCore().getMediaService().getOnvifMediaService().getVideoSources();
                // The camera count is the size of the video source list, although the later
                // queries read only the first source.
                deviceDefinition.setNoOfCams(videoSources.size());

                final VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
                virtualCameraDefinitionType.setCanVirtualCamera(false);
                virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
                virtualCameraDefinitionType.setNoOfVirtualCameras(0);
                deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);

                final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
                supportedVideoSourceEntityTypesType.getLong().add(sourceType);
                // A second supported source type is added only when the device offers a PTZ
                // service.
                if (this.getOnvifCore().getPtzService() != null) {
                    supportedVideoSourceEntityTypesType.getLong().add(0x00035AFDL);
                }
                deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

                final DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
                deviceNetworkDefinitionType.setCanChangeHttpPort(true);
                // HTTPS is offered, and its port made changeable, only when the device reports at
                // least one HTTPS port. Each default takes the first reported port of its
                // protocol, so HTTP ports [8080, 80] give 8080.
                deviceNetworkDefinitionType.setCanChangeHttpsPort(httpsPorts.size() > 0);
                deviceNetworkDefinitionType.setCanHttps(httpsPorts.size() > 0);
                deviceNetworkDefinitionType.setDefaultHttpPort(httpPorts.size() > 0 ? httpPorts.get(0) : 80);
                deviceNetworkDefinitionType.setDefaultHttpsPort(httpsPorts.size() > 0 ? httpsPorts.get(0) : 443);
                // Empty default credentials with authentication off go into the definition
                // template. They are separate from the credentials used for the live connection.
                deviceNetworkDefinitionType.setDefaultPassword("");
                deviceNetworkDefinitionType.setDefaultUserName("");
                deviceNetworkDefinitionType.setUseAuthentication(false);
                deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

                final SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
                try {

                    // Each reported mode is activated on the first video source, and the code
                    // waits for it before describing it. The encoder options read in
                    // createCaptureModeDefinitionType are therefore fetched while that mode is
                    // active. The loop leaves the device in the last mode of the list.
                    this.logger.info("Trying to get CaptureModes for " + this.getOnvifCore().getOnvifDevice());
                    final List<VideoSourceMode> videoSourceModes =
                            this.getOnvifCore().getMediaService().getOnvifMediaService().getVideoSourceModes(videoSources.get(SistoreOnvifDevice.VIDEO_SOURCE_INDEX).getToken());
                    this.logger.info(videoSourceModes.size() + " CaptureModes supported by " + this.getOnvifCore().getOnvifDevice());

                    for (final VideoSourceMode videoSourceMode : videoSourceModes) {
                        this.logger.info("Setting CaptureMode \"" + videoSourceMode.getToken() + "\" for " + this.getOnvifCore().getOnvifDevice());
                        final boolean reboot = this.getOnvifCore().getMediaService().getOnvifMediaService()
                                .setVideoSourceMode(videoSources.get(SistoreOnvifDevice.VIDEO_SOURCE_INDEX).getToken(), videoSourceMode.getToken());
                        // The reboot flag changes only the log text. Both paths wait in
                        // waitForCaptureMode before the mode is described.
                        if (reboot) {
                            this.logger.info("Waiting for " + this.getOnvifCore().getOnvifDevice() + " to reboot and set the CaptureMode \""
                                    + videoSourceMode.getToken() + "\"");
                        } else {
                            this.logger.info(
                                    "Waiting for " + this.getOnvifCore().getOnvifDevice() + " to set the CaptureMode \"" + videoSourceMode.getToken() + "\"");
                        }

                        this.getOnvifCore().getMediaService().waitForCaptureMode(videoSources.get(SistoreOnvifDevice.VIDEO_SOURCE_INDEX).getToken(),
                                videoSourceMode.getToken());

                        final CaptureModeDefinitionType captureModeDefinitionType = this.createCaptureModeDefinitionType(videoSourceMode);
                        supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
                    }
                } catch (final TalraTorException ste) {
                    throw ste;
                } catch (final Throwable t) {
                    this.logger.info("CaptureModes not supported by " + this.getOnvifCore().getOnvifDevice());
                    supportedCaptureModesType.getCaptureModeDefinition().clear();
                }
                finally {
                    // Runs on every exit from the block. When no usable mode was collected, one
                    // synthetic mode built from the encoder options under
                    // DEFAULT_CAPTURE_MODE_TOKEN is added, so the list handed on holds at least
                    // one entry.
                    if (supportedCaptureModesType.getCaptureModeDefinition().isEmpty()) {
                        final CaptureModeDefinitionType captureModeDefinitionType = this.createCaptureModeDefinitionType(null);
                        supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
                    }
                }

                deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
                // Index 0 exists because the finally block above always leaves at least one
                // capture mode.
                deviceDefinition.setDefaultCaptureModeIndex(0);

                // Rotation is reported as unavailable for both JPEG and MPEG images, while the
                // angle list still carries the two values 0 and 180000.
                final ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
                imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
                imageRotationCapabilitiesType.setCanRotateMPEGImage(false);
                final SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
                supportedRotationAnglesType.getInt().add(0);
                supportedRotationAnglesType.getInt().add(180000);
                imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);

                deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

                // Audio counts as available when the device reports at least one audio source, and
                // the number of possible streams equals the number of sources. Codec options are
                // requested with null configuration and profile tokens. Any failure in this block,
                // not only a TalraTorException, produces audio off, no codecs and zero streams
                // instead of aborting the definition.
                try {
                    final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
                    audioCapabilitiesType.setCanAudio(this.getOnvifCore().getMediaService().getOnvifMediaService().getAudioSources().size() > 0);
                    audioCapabilitiesType.setNumberOfPossibleAudioStreams(this.getOnvifCore().getMediaService().getOnvifMediaService().getAudioSources().size());
                    audioCapabilitiesType.setDefaultAudioCodecIndex(0);

                    if (audioCapabilitiesType.isCanAudio()) {
                        final AudioCodecsType audioCodecsType = new AudioCodecsType();
                        for (final AudioEncoderConfigurationOption option : this.getOnvifCore().getMediaService().getOnvifMediaService()
                                .getAudioEncoderConfigurationOptions(null, null).getOptions()) {
                            final AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();

                            final AudioEncoding audioEncoding = option.getEncoding();
                            final CodecType codecType = new CodecType();
                            // Only G.711, mapped to Codec.G711U, and G.726 set a codec value. Any
                            // other encoding leaves the CodecType value unset, but a definition is
                            // still added for that option.
                            if (audioEncoding == AudioEncoding.G_711) {
                                codecType.setValue(Codec.G711U.getType());
                            } else if (audioEncoding == AudioEncoding.G_726) {
                                codecType.setValue(Codec.G726.getType());
                            }
                            audioCodecDefinitionType.setAudioCodec(codecType);

                            // The bitrate is the largest entry of the option's bitrate list,
                            // passed through OnvifHelper with its conversion flag set.
                            final int bitrate = OnvifHelper.getBiggestIntValueAndConvert(option.getBitrateList(), true);
                            audioCodecDefinitionType.setBitrate(bitrate);

                            audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
                        }
                        audioCapabilitiesType.setAudioCodecs(audioCodecsType);
                    } else {
                        audioCapabilitiesType.setAudioCodecs(null);
                    }
                    deviceDefinition.setAudioCapabilities(audioCapabilitiesType);
                } catch (final Throwable t) {
                    this.logger.warn(t.getMessage());
                    this.logger.warn("No audio available or problems while reading auto for " + this);

                    final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
                    audioCapabilitiesType.setCanAudio(false);
                    audioCapabilitiesType.setAudioCodecs(null);
                    audioCapabilitiesType.setDefaultAudioCodecIndex(0);
                    audioCapabilitiesType.setNumberOfPossibleAudioStreams(0);
                    deviceDefinition.setAudioCapabilities(audioCapabilitiesType);
                }

                // Inputs are appended first as 0 entries and relays after them as 1 entries, so 2
                // inputs and 1 relay give [0, 0, 1]. Inputs are listed only when both the device
                // IO and the event service exist, which matches isSupportingIO.
                final AvailableIOsType availableIOsType = new AvailableIOsType();

                if ((this.getOnvifCore().getDeviceIoService() != null) && (this.getOnvifCore().getEventService() != null)) {
                    for (int i = 0; i < this.getOnvifCore().getDeviceService().getNumberOfInputs(); i++) {
                        availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(0));
                    }
                }
                if (this.getOnvifCore().getDeviceIoService() != null) {
                    for (int i = 0; i < this.getOnvifCore().getDeviceService().getNumberOfRelays(); i++) {
                        availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(1));
                    }
                }

                deviceDefinition.setAvailableIOs(availableIOsType);

                // PTZ is the only misc capability taken from the device. All others are fixed,
                // with no RS-232 ports and a PTZ speed multiplier of 100.
                final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
                miscVideoServerCapabilitiesType.setCanTimeDate(false);
                miscVideoServerCapabilitiesType.setCanTitle(false);
                miscVideoServerCapabilitiesType.setCanDetectTampering(false);
                miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
                miscVideoServerCapabilitiesType.setNoOfRS232S(0);
                miscVideoServerCapabilitiesType.setCanTimeshift(false);
                miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
                miscVideoServerCapabilitiesType.setCanPTZ(this.getOnvifCore().getPtzService() != null);
                deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

                final DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
                // Two groups apply to every device. The other two are added only when the device
                // type equals one of four specific codes.
                deviceGroupMembershipsType.getDeviceGroups().add("OnvifLimitation");
                deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
                if ((deviceType == 0x000332C1L) || (deviceType == 0x000322BDL) || (deviceType == 0x000326A4L) || (deviceType == 0x00032708L)) {
                    deviceGroupMembershipsType.getDeviceGroups().add("DeviceMulticastConfiguration");
                    deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
                }
                deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);

                deviceDefinition.setEntityType(deviceType);
                deviceDefinition.setName(currentName);
                final SupportedOnvifEventsType supportedOnvifEventsType = new SupportedOnvifEventsType();

                // Events are listed only when an event service exists and its event map could be
                // read. Otherwise an empty supported-events element is set.
                if (this.getOnvifCore().getEventService() != null) {
                    final Map<String, EventMessageDescription> localEventTypesMap = this.getEventTypesMap();

                    if (localEventTypesMap != null) {
                        for (final Map.Entry<String, EventMessageDescription> entry : localEventTypesMap.entrySet()) {
                            final OnvifEventDefinitionType onvifEventDefinition = new OnvifEventDefinitionType();
                            onvifEventDefinition.setEventType(entry.getKey());
                            // Event types whose first data type is "xsd:boolean" get a maximum of
                            // 1. All others, including those with an empty data type array, get
                            // Integer.MAX_VALUE.
                            onvifEventDefinition.setMaxNumber((entry.getValue().getDataType().length > 0) && "xsd:boolean".equals(entry.getValue().getDataType()[0]) ? 1
                                    : Integer.MAX_VALUE);
                            supportedOnvifEventsType.getOnvifEventDefinition().add(onvifEventDefinition);
                        }
                    }
                }
                deviceDefinition.setSupportedOnvifEvents(supportedOnvifEventsType);

                return deviceDefinition;
            }

        } catch (final TalraTorException se) {
            this.logger.warn("Error while reading information from " + this, se);
            throw se;
        } catch (final Exception e) {
            this.logger.warn("Error while reading information from " + this, e);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, e.getMessage());
        }
    }

    /**
     * Describes one capture mode, or the synthetic default mode when videoSourceMode is null.
     * Stream capacity comes from the multi-streaming information of the first video source
     * configuration. Encoder options read without tokens supply the resolution list and frame-rate
     * range, taken from H.264 if present, else JPEG, else MPEG-4. With a mode, its maximum
     * resolution and frame rate win; the minimum frame rate always comes from the codec range.
     */
    private CaptureModeDefinitionType createCaptureModeDefinitionType(final VideoSourceMode videoSourceMode) throws TalraTorException {

        final CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
        // Only a real mode can require a reboot. The synthetic default mode never does.
        captureModeDefinitionType.setRebootRequired(videoSourceMode != null ? videoSourceMode.isReboot() : false);
        captureModeDefinitionType.setModeSuffix("");

        final String videoSourceConfigurationToken =
                this.getOnvifCore().getMediaService().getOnvifMediaService().getVideoSourceConfigurations().get(SistoreOnvifDevice.VIDEO_SOURCE_INDEX).getToken();

        final MultiStreamingInformation multiStreamingInformation = this.getOnvifCore().getMediaService().getMultiStreamingInformation(videoSourceConfigurationToken);
        captureModeDefinitionType.setMaxTotalNumberOfStreams(multiStreamingInformation.getTotalNumber());

        final VideoEncoderConfigurationOptions veco = this.getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(null, null);

        List<VideoResolution> videoResolutions = null;
        IntRange frameRateRange = null;

        if (veco.getH264() != null) {
            videoResolutions = veco.getH264().getResolutionsAvailable();
            frameRateRange = veco.getH264().getFrameRateRange();
        } else if (veco.getJPEG() != null) {
            videoResolutions = veco.getJPEG().getResolutionsAvailable();
            frameRateRange = veco.getJPEG().getFrameRateRange();
        } else if (veco.getMPEG4() != null) {
            videoResolutions = veco.getMPEG4().getResolutionsAvailable();
            frameRateRange = veco.getMPEG4().getFrameRateRange();
        }

        final VideoResolution biggestResolution = OnvifHelper.getBiggestResolution(videoResolutions);

        final String token = videoSourceMode != null ? videoSourceMode.getToken() : SistoreOnvifDevice.DEFAULT_CAPTURE_MODE_TOKEN;
        // Without a mode, the dimensions come from the biggest resolution that OnvifHelper picks
        // from the codec's resolution list.
        final int width = videoSourceMode != null ? videoSourceMode.getMaxResolution().getWidth() : biggestResolution.getWidth();
        final int height = videoSourceMode != null ? videoSourceMode.getMaxResolution().getHeight() : biggestResolution.getHeight();
        final int minFrameRate = frameRateRange.getMin();
        // The mode's maximum frame rate is cast to int, which truncates it, so 29.97 becomes 29.
        final int maxFrameRate = videoSourceMode != null ? (int) videoSourceMode.getMaxFramerate() : frameRateRange.getMax();

        final CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
        // For a mode "M1" with a maximum of 1920x1080 at 25 fps and a codec minimum of 1, this
        // gives "1920x1080@25 [M1]" and a milli-FPS range of 1000 to 25000.
        captureModeCameraResolutionType.setDisplayResolution(width + "x" + height + "@" + maxFrameRate + " [" + token + "]");
        captureModeCameraResolutionType.setWidth(width);
        captureModeCameraResolutionType.setHeight(height);
        captureModeCameraResolutionType.setMinMilliFPS(minFrameRate * 1000);
        captureModeCameraResolutionType.setMaxMilliFPS(maxFrameRate * 1000);
        captureModeCameraResolutionType.setResolution(width + "x" + height);
        captureModeCameraResolutionType.setSupportedFrameRates(null);
        captureModeDefinitionType.setResolution(captureModeCameraResolutionType);

        // The codec range chosen above is passed on as the reference range for each stream's
        // default frame rate.
        final MultiStreamingDefinitionsType multiStreamingDefinitionsType =
                this.createMultiStreamingDefinitionsType(multiStreamingInformation, frameRateRange);
        captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);

        captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);

        return captureModeDefinitionType;
    }

    /**
     * Builds the stream definitions for one capture mode by crossing a profile list with every
     * video encoder configuration. The list starts with DEFAULT_PROFILE_TOKEN and is followed by
     * the device's profile tokens that lack a fixed lowercase marker. Each pair requests encoder
     * options, and each codec present in the answer adds one stream definition, so one pair can
     * add up to three. Two kept profiles and three configurations give 3 × 3 = 9 queried pairs.
     */
    private MultiStreamingDefinitionsType createMultiStreamingDefinitionsType(final MultiStreamingInformation multiStreamingInformation,
            final IntRange frameRateRangeForBiggestResolution) throws TalraTorException {

        final MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

        final List<VideoEncoderConfiguration> videoEncoderConfigurations = this.getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurations();

        final List<String> onvifProfiles = new ArrayList<>();
        onvifProfiles.add(SistoreOnvifDevice.DEFAULT_PROFILE_TOKEN);
        final List<Profile> profiles = this.getOnvifCore().getMediaService().getOnvifMediaService().getProfiles();
        for (final Profile p : profiles) {
            // Profiles whose token contains this marker are left out of the list.
            if (!p.getToken().contains("talrator")) {
                onvifProfiles.add(p.getToken());
            }
        }

        for (final String onvifProfile : onvifProfiles) {
            for (final VideoEncoderConfiguration videoEncoderConfiguration : videoEncoderConfigurations) {
                VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = null;

                try {
                    // The default pseudo profile is sent as a null profile token, so the device
                    // answers for the configuration alone.
                    videoEncoderConfigurationOptions = this.getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(
                            videoEncoderConfiguration.getToken(), !onvifProfile.equals(SistoreOnvifDevice.DEFAULT_PROFILE_TOKEN) ? onvifProfile : null);
                } catch (final TalraTorException ste) {
                    throw ste;
                } catch (final Exception e) {
                    if (!onvifProfile.equals(SistoreOnvifDevice.DEFAULT_PROFILE_TOKEN)) {
                        this.logger.warn("GetVideoEncoderConfigurationOptions failed, VideoEncoderConfiguration=" + videoEncoderConfiguration.getToken()
                                + " and ProfileToken=" + onvifProfile + " seem to be incompatible " + this.getOnvifCore().getOnvifDevice(), e);
                        continue;
                    } else {
                        throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "GetVideoEncoderConfigurationOptions failed for VideoEncoderConfiguration="
                                + videoEncoderConfiguration.getToken() + " " + this.getOnvifCore().getOnvifDevice());
                    }
                }

                // A real profile gives names like "Profile_1||VEC_2". The default pseudo profile
                // gives just the configuration token, such as "VEC_2".
                final String streamName = (!onvifProfile.equals(SistoreOnvifDevice.DEFAULT_PROFILE_TOKEN) ? (onvifProfile + "||") : "") + videoEncoderConfiguration.getToken();

                if (videoEncoderConfigurationOptions.getH264() != null) {
                    final CodecType codecType = new CodecType();
                    codecType.setValue(Codec.H264.getType());

                    // Uses the codec-specific stream count when the device reports one, and
                    // otherwise the total stream count.
                    final Integer numberOfStreams =
                            multiStreamingInformation.getNumberOfH264Streams() != null ? multiStreamingInformation.getNumberOfH264Streams()
                                    : multiStreamingInformation.getTotalNumber();

                    final List<VideoResolution> videoResolutions = videoEncoderConfigurationOptions.getH264().getResolutionsAvailable();
                    final IntRange frameRateRange = videoEncoderConfigurationOptions.getH264().getFrameRateRange();
                    final IntRange encodingIntervalRange = videoEncoderConfigurationOptions.getH264().getEncodingIntervalRange();
                    final IntRange govLengthIntervalRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();

                    final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
                    final List<H264Profile> h264Profiles = videoEncoderConfigurationOptions.getH264().getH264ProfilesSupported();

                    // The four H.264 profiles map one to one onto MpegProfile values. A null list
                    // leaves the ID set empty.
                    if (h264Profiles != null) {
                        for (final H264Profile p : h264Profiles) {
                            if (p == H264Profile.BASELINE) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());
                            } else if (p == H264Profile.EXTENDED) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.EXTENDED.getType());
                            } else if (p == H264Profile.HIGH) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.HIGH.getType());
                            } else if (p == H264Profile.MAIN) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.MAIN.getType());
                            }
                        }
                    }
                    multiStreamingDefinitionsType.getStreamDefinition()
                            .add(this.createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution, encodingIntervalRange,
                                    govLengthIntervalRange, codecType, streamName, videoResolutions, frameRateRange, supportedMPEGProfileIds));
                }
                if (videoEncoderConfigurationOptions.getJPEG() != null) {
                    final CodecType codecType = new CodecType();
                    codecType.setValue(Codec.MJPEG.getType());

                    final Integer numberOfStreams =
                            multiStreamingInformation.getNumberOfJpegStreams() != null ? multiStreamingInformation.getNumberOfJpegStreams()
                                    : multiStreamingInformation.getTotalNumber();

                    final List<VideoResolution> videoResolutions = videoEncoderConfigurationOptions.getJPEG().getResolutionsAvailable();
                    final IntRange frameRateRange = videoEncoderConfigurationOptions.getJPEG().getFrameRateRange();
                    final IntRange encodingIntervalRange = videoEncoderConfigurationOptions.getJPEG().getEncodingIntervalRange();

                    // JPEG has no GOV length range and no profile IDs, so both are passed as null;
                    // the null GOV range hides the I-frame field.
                    multiStreamingDefinitionsType.getStreamDefinition()
                            .add(this.createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution, encodingIntervalRange, null, codecType,
                                    streamName, videoResolutions, frameRateRange, null));
                }
                if (videoEncoderConfigurationOptions.getMPEG4() != null) {
                    final CodecType codecType = new CodecType();
                    codecType.setValue(Codec.MPEG4.getType());

                    final Integer numberOfStreams =
                            multiStreamingInformation.getNumberOfMpeg4Streams() != null ? multiStreamingInformation.getNumberOfMpeg4Streams()
                                    : multiStreamingInformation.getTotalNumber();

                    final List<VideoResolution> videoResolutions = videoEncoderConfigurationOptions.getMPEG4().getResolutionsAvailable();
                    final IntRange frameRateRange = videoEncoderConfigurationOptions.getMPEG4().getFrameRateRange();
                    final IntRange encodingIntervalRange = videoEncoderConfigurationOptions.getMPEG4().getEncodingIntervalRange();
                    final IntRange govLengthIntervalRange = videoEncoderConfigurationOptions.getMPEG4().getGovLengthRange();

                    final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
                    final List<Mpeg4Profile> mpeg4Profiles = videoEncoderConfigurationOptions.getMPEG4().getMpeg4ProfilesSupported();

                    if (mpeg4Profiles != null) {
                        for (final Mpeg4Profile p : mpeg4Profiles) {
                            // Only the SP and ASP MPEG-4 profiles are mapped; any other value is
                            // ignored.
                            if (p == Mpeg4Profile.SP) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.SP.getType());
                            } else if (p == Mpeg4Profile.ASP) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.ASP.getType());
                            }
                        }
                    }
                    multiStreamingDefinitionsType.getStreamDefinition()
                            .add(this.createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution, encodingIntervalRange,
                                    govLengthIntervalRange, codecType, streamName, videoResolutions, frameRateRange, supportedMPEGProfileIds));
                }
            }
        }
        return multiStreamingDefinitionsType;
    }

    /**
     * Reads the event properties from the event service once and caches the map. A
     * TalraTorException is logged and leaves the cache null, so null is returned and the next call
     * asks again. Callers in this class first check that the event service exists.
     */
    public final Map<String, EventMessageDescription> getEventTypesMap() {
        if (this.eventTypesMap == null) {
            try {
                this.eventTypesMap = this.getOnvifCore().getEventService().getEventProperties();
            } catch (final TalraTorException e) {
                this.logger.warn("Could not receive event list from " + this, e);
            }
        }
        return this.eventTypesMap;
    }

    /**
     * Builds one stream definition from one codec's options. The default frame rate is 5 fps when
     * the reference range strictly straddles 5, and otherwise its minimum: 1..30 gives 5000, 1..5
     * gives 1000 and 10..30 gives 10000 milli-FPS. Encoding interval bounds and frame rates are
     * multiplied by 1000. Every resolution in the list gets the same codec frame-rate range.
     */
    private StreamDefinitionType createOnvifStreamDefinitionType(final Integer numberOfStreams, final IntRange frameRateRangeForBiggestResolution,
            final IntRange encodingIntervalRange, final IntRange govLengthIntervalRange, final CodecType codecType, final String streamName,
            final List<VideoResolution> videoResolutions, final IntRange frameRateRange, final SupportedMPEGProfileIDs supportedMPEGProfilesType)
            throws TalraTorException {

        final StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        streamDefinitionType.setNoOfHWMDInputs(1);
        streamDefinitionType.setMaxNumberOfStreams(numberOfStreams);
        streamDefinitionType.setDefaultMilliFPS(frameRateRangeForBiggestResolution.getMin() < 5 && frameRateRangeForBiggestResolution.getMax() > 5 ? 5000
                : frameRateRangeForBiggestResolution.getMin() * 1000);

        streamDefinitionType.setHideFPSField(false);
        // The I-frame field is hidden exactly when no GOV length range was passed, which is the
        // JPEG case.
        streamDefinitionType.setHideIFrameField(govLengthIntervalRange == null);
        streamDefinitionType.setMinIFrameDistance(1000);
        streamDefinitionType.setMaxIFrameDistance(100000);
        streamDefinitionType.setHideKompressionField(false);
        streamDefinitionType.setHideBandwithField(false);
        streamDefinitionType.setEncodingIntervalMin(encodingIntervalRange.getMin() * 1000);
        streamDefinitionType.setEncodingIntervalMax(encodingIntervalRange.getMax() * 1000);
        streamDefinitionType.setStreamingMode(codecType);
        final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
        // Unicast UDP is always added first, so the default transmission index 0 always points to
        // it.
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());

        // When the device reports no streaming capabilities, unicast UDP is the only transmission
        // type.
        final RealTimeStreamingCapabilities streamingCapabilities = this.getOnvifCore().getDeviceService().getCapabilities().getMedia().getStreamingCapabilities();
        if (streamingCapabilities != null) {
            // The capability flags are Boolean wrappers that may be null, and null counts as
            // unsupported.
            final boolean canRtpMulticastDevice = streamingCapabilities.isRTPMulticast() != null && streamingCapabilities.isRTPMulticast();

            // Multicast is offered only when the device reports it and the device type equals one
            // of the five listed codes.
            final boolean canRtpMulticastDriver =
                    this.getDeviceType() == 0x000332C1L || this.getDeviceType() == 0x000322BDL || this.getDeviceType() == 0x00031DABL
                            || this.getDeviceType() == 0x000326A4L || this.getDeviceType() == 0x00032708L;

            final boolean canRtpTcp = streamingCapabilities.isRTPTCP() != null && streamingCapabilities.isRTPTCP();
            final boolean canRtpRtspTcp = streamingCapabilities.isRTPRTSPTCP() != null && streamingCapabilities.isRTPRTSPTCP();

            if (canRtpMulticastDevice && canRtpMulticastDriver) {
                supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
            }
            // With RTPTCP true and RTPRTSPTCP false the list is [unicast UDP, RTSP over HTTP].
            // With both true it is [unicast UDP, RTSP over TCP, RTSP over HTTP].
            if (canRtpRtspTcp) {
                supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
            }
            if (canRtpTcp || canRtpRtspTcp) {
                supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
            }
        }
        streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

        final List<Integer> rtspPorts = this.getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.RTSP);
        final RtspSettingsType rtspSettingsType = new RtspSettingsType();
        // The default RTSP port is the first reported port, or 554 when none is reported. The port
        // counts as changeable only when more than one port is reported.
        rtspSettingsType.setDefaultRtspPort(rtspPorts.size() > 0 ? rtspPorts.get(0) : 554);
        rtspSettingsType.setCanChangeRtspPort(rtspPorts.size() > 1);
        rtspSettingsType.setCanMultipleRtspPorts(false);

        streamDefinitionType.setRtspSettings(rtspSettingsType);

        final BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
        bitrateSettingsType.setCanVBR(false);
        bitrateSettingsType.setCanVBRQuality(false);
        bitrateSettingsType.setCanCBR(true);
        bitrateSettingsType.setCanCBRQuality(true);
        // 50000 × 1024 = 51,200,000 as the upper bound and 1024 as the lower. Only the CBR modes
        // are enabled.
        bitrateSettingsType.setMaxBandwidth(50000 * 1024);
        bitrateSettingsType.setMinBandwidth(1024);
        bitrateSettingsType.setSupportedBitrates(null);
        streamDefinitionType.setBitrateSettings(bitrateSettingsType);
        streamDefinitionType.setName(streamName);

        final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
        // Every resolution shares the frame-rate range of the whole codec, because the options
        // carry no per-resolution rates.
        for (final VideoResolution videoResolution : videoResolutions) {

            final int width = videoResolution.getWidth();
            final int height = videoResolution.getHeight();

            final CameraResolutionType cameraResolutionType = new CameraResolutionType();

            cameraResolutionType.setDisplayResolution(width + "x" + height);
            cameraResolutionType.setWidth(width);
            cameraResolutionType.setHeight(height);
            cameraResolutionType.setMaxMilliFPS(frameRateRange.getMax() * 1000);
            cameraResolutionType.setMinMilliFPS(frameRateRange.getMin() * 1000);

            cameraResolutionType.setResolution(width + "x" + height);

            cameraResolutionType.setSupportedFrameRates(null);

            supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
        }
        streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);

        streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfilesType);

        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);

        return streamDefinitionType;
    }

    /**
     * Builds the camera definition from the device information and from the first PTZ node.
     * Without a PTZ service, or with no nodes, featuresType stays as freshly constructed. Errors
     * are handled as in getDeviceDefinitionFromDevice: TalraTorExceptions are rethrown and others
     * are wrapped as ERR_CM_UNKNOWN.
     */
    @Override
    protected final VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {

        final long sourceType = 0x00033CEFL;

        try {
            final boolean ptzAvailable = this.getOnvifCore().getPtzService() != null;

            final VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();

            videoCameraDefinition.setManufacturer(this.getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer());

            videoCameraDefinition.setComment("");
            // The PTZ media ID is chosen whenever a PTZ service exists, even if the node list
            // later turns out empty.
            videoCameraDefinition.setDefaultMediaID(ptzAvailable ? MediaID.VIDEO_SOURCE_PTZ.getType() : MediaID.VIDEO_SOURCE_DIGITAL.getType());
            videoCameraDefinition.setName(this.getOnvifCore().getDeviceService().getDeviceInformation().getDeviceModel());
            videoCameraDefinition.setEntityType(sourceType);
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            final FeaturesType featuresType = new FeaturesType();

            if (ptzAvailable) {
                final org.onvif.ver20.ptz.wsdl.PTZ ptzConfiguration = this.getOnvifCore().getPtzService().getOnvifPtzService();
                final List<PTZNode> nodes = ptzConfiguration.getNodes();

                if (nodes.size() > 0) {
                    final PTZNode node = ptzConfiguration.getNodes().get(0);
                    final PTZSpaces spaces = node.getSupportedPTZSpaces();

                    // Only continuous movement is read from the node. Pan and tilt both follow
                    // whether the continuous pan/tilt velocity space has any entry, and zoom
                    // follows the continuous zoom velocity space. Absolute, relative, focus, iris
                    // and night features stay off.
                    featuresType.setCanAbsolutePan(false);
                    featuresType.setCanAbsoluteTilt(false);
                    featuresType.setCanAbsoluteZoom(false);

                    featuresType.setCanContinuousPan(spaces.getContinuousPanTiltVelocitySpace().size() > 0);
                    featuresType.setCanContinuousTilt(spaces.getContinuousPanTiltVelocitySpace().size() > 0);
                    featuresType.setCanContinuousZoom(spaces.getContinuousZoomVelocitySpace().size() > 0);

                    featuresType.setCanRelativePan(false);
                    featuresType.setCanRelativeTilt(false);
                    featuresType.setCanRelativeZoom(false);

                    featuresType.setCanFocus(false);
                    featuresType.setCanAutoFocus(false);
                    featuresType.setCanIris(false);
                    featuresType.setCanAutoIris(false);

                    featuresType.setCanNullLux(false);
                    featuresType.setCanAutoNullLux(false);

                    // Presets are enabled only when the node allows at least one.
                    featuresType.setCanPreset(node.getMaximumNumberOfPresets() > 0);

                    // These ranges are fixed values and are not read from the node's spaces.
                    featuresType.setMinPan(-180000);
                    featuresType.setMaxPan(180000);
                    featuresType.setMinTilt(0);
                    featuresType.setMaxTilt(90000);
                    featuresType.setMinZoom(0);
                    featuresType.setMaxZoom(100000);
                    featuresType.setMinSpeed(0);
                    featuresType.setMaxSpeed(100000);

                    featuresType.setPTZMinContinuousLevel(10000);
                    featuresType.setPTZMaxContinuousLevel(100000);

                    featuresType.setPTZContinuousSpeedFactor(1000);
                }
            }

            videoCameraDefinition.setFeatures(featuresType);

            return videoCameraDefinition;

        } catch (final TalraTorException se) {
            this.logger.warn("Error while reading information from " + this, se);
            throw se;
        } catch (final Exception e) {
            this.logger.warn("Error while reading information from " + this, e);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, e.getMessage());
        }
    }

    /**
     * Static reachability and credential probe against host:port/onvif/device_service, with the
     * given timeout on each request. It returns 0 when both steps succeed. It returns
     * ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE when the unauthenticated GetCapabilities call fails for
     * any reason, and ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION when the media GetProfiles
     * call fails for any reason.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Wrong positive. Password TYPE and not passwort is set.")
    public static final int checkDeviceInfos(final long type, final String host, final int port, final boolean useAuthorization, final String user,
            final String pass, final int timeout) {
        Capabilities c = null;

        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            // SOAP 1.2 binding, and the same one is used for the media client below.
            factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
            factory.setServiceClass(Device.class);
            // Plain HTTP with a fixed service path; only host and port vary.
            factory.setAddress("http://" + host + ":" + port + "/onvif/device_service");
            final Device device = factory.create(Device.class);

            final org.apache.cxf.endpoint.Client client = org.apache.cxf.frontend.ClientProxy.getClient(device);
            final org.apache.cxf.transport.http.HTTPConduit http = (org.apache.cxf.transport.http.HTTPConduit) client.getConduit();
            final org.apache.cxf.transports.http.configuration.HTTPClientPolicy httpClientPolicy =
                    new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            httpClientPolicy.setConnectionTimeout(timeout);
            httpClientPolicy.setReceiveTimeout(timeout);
            http.setClient(httpClientPolicy);

            final List<CapabilityCategory> capabilityCategories = new ArrayList<>();
            capabilityCategories.add(CapabilityCategory.ALL);
            // This request is sent without a security header, so it tests only reachability and
            // the device service.
            c = device.getCapabilities(capabilityCategories);
        } catch (final Exception e) {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
        }

        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
            factory.setServiceClass(Media.class);
            // The media address comes from the capabilities. When the device reports no media
            // capabilities, the address is null and the failure that follows is counted as an
            // authorization error.
            factory.setAddress(c.getMedia() != null ? c.getMedia().getXAddr() : null);
            final Media media = factory.create(Media.class);

            final org.apache.cxf.endpoint.Client client = org.apache.cxf.frontend.ClientProxy.getClient(media);
            final org.apache.cxf.transport.http.HTTPConduit http = (org.apache.cxf.transport.http.HTTPConduit) client.getConduit();
            final org.apache.cxf.transports.http.configuration.HTTPClientPolicy httpClientPolicy =
                    new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            httpClientPolicy.setConnectionTimeout(timeout);
            httpClientPolicy.setReceiveTimeout(timeout);
            http.setClient(httpClientPolicy);

            // The security header is added only when authorization is requested, and always as a
            // digest. getOnvifCore's detection can also fall back to plain text.
            if (useAuthorization) {
                final Endpoint endpoint = client.getEndpoint();

                final Map<String, Object> properties = new HashMap<>();
                properties.put("action", "UsernameToken");
                properties.put("user", user);
                properties.put("passwordType", "PasswordDigest");
                properties.put("passwordCallbackRef", new WebServicePasswordHandler(pass));
                final WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);

                endpoint.getOutInterceptors().add(wssOut);
            }

            // The returned profiles are discarded; only whether the call succeeds matters.
            media.getProfiles();
        } catch (final Exception e) {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
        }

        return 0;
    }

    /**
     * Returns whether the media GetProfiles call succeeds with a UsernameToken of the given
     * password type. Unlike checkDeviceInfos, failures in the unauthenticated device-service part
     * are not caught here and propagate; getOnvifCore catches them and falls back to digest. Only
     * a failure of the media call maps to false.
     */
    private static boolean checkAuthenticationType(final String host, final int port, final String user, final String pass, final int timeout,
            final String authenticationType) {
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
        factory.setServiceClass(Device.class);
        factory.setAddress("http://" + host + ":" + port + "/onvif/device_service");
        final Device device = factory.create(Device.class);

        final org.apache.cxf.endpoint.Client client = org.apache.cxf.frontend.ClientProxy.getClient(device);
        final org.apache.cxf.transport.http.HTTPConduit http = (org.apache.cxf.transport.http.HTTPConduit) client.getConduit();
        final org.apache.cxf.transports.http.configuration.HTTPClientPolicy httpClientPolicy =
                new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
        httpClientPolicy.setConnectionTimeout(timeout);
        httpClientPolicy.setReceiveTimeout(timeout);
        http.setClient(httpClientPolicy);

        final List<CapabilityCategory> capabilityCategories = new ArrayList<>();
        capabilityCategories.add(CapabilityCategory.ALL);
        final Capabilities c = device.getCapabilities(capabilityCategories);

        // The factory is reconfigured for the media client. The same httpClientPolicy object is
        // set on both conduits, so both clients share the timeouts.
        factory.setServiceClass(Media.class);
        factory.setAddress(c.getMedia() != null ? c.getMedia().getXAddr() : null);
        final Media media = factory.create(Media.class);
        ((org.apache.cxf.transport.http.HTTPConduit) org.apache.cxf.frontend.ClientProxy.getClient(media).getConduit()).setClient(httpClientPolicy);

        // the security header has to go on the media client, which performs the checked request
        final Endpoint endpoint = org.apache.cxf.frontend.ClientProxy.getClient(media).getEndpoint();
        final Map<String, Object> properties = new HashMap<>();
        properties.put("action", "UsernameToken");
        properties.put("user", user);
        properties.put("passwordType", authenticationType);
        properties.put("passwordCallbackRef", new WebServicePasswordHandler(pass));
        final WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);
        endpoint.getOutInterceptors().add(wssOut);
        try {
            // An accepted request proves that the device took the token in this password type. Any
            // exception is read as rejection.
            media.getProfiles();
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

}
