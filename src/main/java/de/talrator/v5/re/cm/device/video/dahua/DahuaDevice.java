/*
 * Describes a Dahua video server to the rest of the system by querying its HTTP CGI interface
 * through DahuaHelper. getDeviceDefinitionFromDevice drives the main path: it reads firmware,
 * device type, video and encoder caps, stream and source counts, audio, alarm slots and events,
 * and assembles one DeviceDefinition, or returns null when the caller's stored values still match.
 * Building the stream definitions writes resolution, codec and frame rate to the device and
 * re-reads caps, so probing changes the encoder configuration. The helper, network parameter and
 * PAL result are cached in fields, and the authorized flag records the last firmware read's
 * outcome.
 */
package de.talrator.v5.re.cm.device.video.dahua;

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
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Dahua-specific VideoServer that supplies its own IO handler, reports IO support, and fills the
 * base class's definition hooks from device replies.
 */
public class DahuaDevice extends VideoServer {

    private int streamSet;
    /**
     * Null until isPal first reads the video standard; after that it holds the result for the life
     * of this object, so later stream probes reuse it without another request.
     */
    private Boolean isVideoSystemPAL = null;
    /**
     * Built lazily by getDahuaHelper and replaced whenever the configured HTTPS settings differ
     * from those it was created with.
     */
    private DahuaHelper dahuaHelper;
    private NetworkParameter networkParameter;
    /**
     * Set false when the firmware read in getDeviceDefinitionFromDevice fails with error code
     * -21657, and true once that read passes or fails in any other way; false until that method
     * first runs.
     */
    private boolean authorized;

    /**
     * Returns the cached helper, building a new one on first use or when changedHttpsSettings
     * reports that the configured network parameter differs, so a change to the HTTPS settings
     * takes effect at the next call. Every device request in this class goes through this method,
     * so each request performs that check.
     */
    public DahuaHelper getDahuaHelper() throws ConfigurationException {
        if (dahuaHelper == null || dahuaHelper.changedHttpsSettings(getDeviceCnf().getNetworkParameter())) {
            dahuaHelper = new DahuaHelper(getDeviceCnf().getNetworkParameter());
        }
        return dahuaHelper;
    }

    public int getStreamSet() {
        return streamSet;
    }

    public void setStreamSet(int streamSet) {
        this.streamSet = streamSet;
    }

    /**
     * Reads the network parameter from the device configuration on the first call and returns the
     * same object afterwards, without the HTTPS check that getDahuaHelper performs.
     */
    public NetworkParameter getDahuaNetworkParameter() throws ConfigurationException {
        if (networkParameter == null) {
            networkParameter = getDeviceCnf().getNetworkParameter();
        }
        return networkParameter;
    }

    /**
     * Builds the PTZ camera definition from the device type reply and the firmware version. A
     * failed firmware read only leaves center pan/tilt unset; any other failure is turned into a
     * TalraTorException.
     */
    @Override
    public VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {

        try {
            VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
            videoCameraDefinition.setManufacturer("Dahua");
            videoCameraDefinition.setComment("");
            videoCameraDefinition.setDefaultMediaID(MediaID.VIDEO_SOURCE_PTZ.getType());

            // getCaps with DEVICE_TYPE returns the values for key "type"; the name is used only
            // when exactly one value comes back, upper-cased, and otherwise stays empty.
            String[] parameters = getDahuaHelper().getCaps(DahuaCommand.DEVICE_TYPE, "type", "");
            String cameraName = "";
            if (parameters.length == 1) {
                cameraName = parameters[0].toUpperCase();
            }
            videoCameraDefinition.setName(cameraName);
            // The same entity type is listed first among the supported video source entity types
            // in the device definition.
            videoCameraDefinition.setEntityType(215603L);
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            // Only continuous pan, tilt and zoom are declared; absolute and relative moves are
            // off, which matches setPreferAbsolutePTZ(false). Pan spans -180000 to 180000, tilt 0
            // to 90000, and zoom and speed 0 to 100000.
            FeaturesType featuresType = new FeaturesType();
            featuresType.setCanContinuousPan(true);
            featuresType.setCanContinuousTilt(true);
            featuresType.setCanContinuousZoom(true);
            featuresType.setCanAbsolutePan(false);
            featuresType.setCanAbsoluteTilt(false);
            featuresType.setCanAbsoluteZoom(false);
            featuresType.setCanRelativePan(false);
            featuresType.setCanRelativeTilt(false);
            featuresType.setCanRelativeZoom(false);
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
            featuresType.setCanFocus(true);
            featuresType.setCanAutoFocus(true);
            featuresType.setCanIris(true);
            featuresType.setCanAutoIris(true);
            featuresType.setCanNullLux(true);
            featuresType.setCanAutoNullLux(true);
            featuresType.setCanPreset(true);

            // The firmware read has its own try block so that its failure only leaves center
            // pan/tilt unset and the rest of the definition is still returned. Indexing [0] on an
            // empty reply also throws and lands in the same catch.
            try {
                String currentSignature = getDahuaHelper().readHttpValue("/cgi-bin/magicBox.cgi?action=getSoftwareVersion", "version", "")[0];
                // Center pan/tilt is enabled only when the version string passes
                // isFirmwareGreaterOrEqual against 2 and 423; the device definition uses the same
                // threshold for its optical zoom group.
                if (DahuaHelper.isFirmwareGreaterOrEqual(currentSignature, 2, 423)) {
                    featuresType.setCanCenterPT(true);
                }
            } catch (Exception ex) {
                logger.warn("Error while reading Firmware for " + this + " : " + ex.getMessage());
            }

            videoCameraDefinition.setFeatures(featuresType);

            return videoCameraDefinition;
        } catch (Exception exception) {
            logger.warn("Error while reading information from " + this);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
        }
    }

    /**
     * Fixed bitrate limits chosen by codec alone. Every codec gets CBR and a minimum of 1024.
     * H.264 and H.265 get a maximum of 20 * 1024 * 1024 = 20971520 with VBR, VBR quality and VBR
     * bandwidth on and CBR quality off; any other codec, such as MJPEG, gets 60 * 1024 * 1024 =
     * 62914560 and leaves the VBR flags unset. No list of fixed bitrates is offered.
     */
    public BitrateSettingsType getBitrateSettingsType(CodecType codecType) {

        BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
        bitrateSettingsType.setCanCBR(true);
        bitrateSettingsType.setMinBandwidth(1 * 1024);
        bitrateSettingsType.setSupportedBitrates(null);

        if (codecType.getValue() == Codec.H264.getType() || codecType.getValue() == Codec.H265.getType()) {
            bitrateSettingsType.setMaxBandwidth(20 * 1024 * 1024);
            bitrateSettingsType.setCanCBRQuality(false);
            bitrateSettingsType.setCanVBR(true);
            bitrateSettingsType.setCanVBRQuality(true);
            bitrateSettingsType.setCanVBRBandwidth(true);
        } else {
            bitrateSettingsType.setMaxBandwidth(60 * 1024 * 1024);
        }
        return bitrateSettingsType;
    }

    /**
     * Reads caps.Flip, caps.Mirror and caps.Rotate90 from the devVideoInput getCaps reply. A flag
     * counts only when exactly one value is found and that value reads "true" after trimming,
     * ignoring case. Angles are stored times 1000, so 180 becomes 180000.
     */
    public ImageRotationCapabilitiesType getImageRotationCapabilitiesType(String videoCaps) throws TalraTorException {
        ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
        SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
        String[] imageFlip = DahuaHelper.getParameterValues(videoCaps, "caps.Flip");
        String[] imageMirror = DahuaHelper.getParameterValues(videoCaps, "caps.Mirror");
        String[] imageRotate90 = DahuaHelper.getParameterValues(videoCaps, "caps.Rotate90");

        boolean flip = false;
        boolean mirror = false;
        boolean rotate90 = false;

        if (imageFlip.length == 1) {
            flip = imageFlip[0].trim().toLowerCase().equals("true");
        }
        if (imageMirror.length == 1) {
            mirror = imageMirror[0].trim().toLowerCase().equals("true");
        }
        if (imageRotate90.length == 1) {
            rotate90 = imageRotate90[0].trim().toLowerCase().equals("true");
        }

        // Device can flip and mirror
        if (flip && mirror) {
            imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
            // Flip plus mirror gives angles 0 and 180000; if Rotate90 is also set, 90000 and
            // 270000 are appended, so the list then reads 0, 180000, 90000, 270000.
            supportedRotationAnglesType.getInt().add(0);
            supportedRotationAnglesType.getInt().add(180 * 1000);
        }
        // Device can rotate 90
        if (rotate90) {
            imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
            supportedRotationAnglesType.getInt().add(90 * 1000);
            supportedRotationAnglesType.getInt().add(270 * 1000);
        }

        // Else Device cannot rotate
        if (!rotate90 && !(flip && mirror)) {
            imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(false);
            // Even with rotation off the list still holds 0 and 180000, so the angle list is never
            // empty.
            supportedRotationAnglesType.getInt().add(0);
            supportedRotationAnglesType.getInt().add(180 * 1000);
        }

        imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);

        return imageRotationCapabilitiesType;
    }

    /**
     * Derives audio support from the encoder caps reply and the audio output count reply. Codecs
     * are read from MainFormat[0] only, so extra streams add none. Audio counts as supported only
     * if at least one known codec is found; without one, audio out is reported off even when the
     * device has outputs.
     */
    public AudioCapabilitiesType getAudioCapabilitiesType(String caps, String audioOut) throws TalraTorException {
        AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
        AudioCodecsType audioCodecsType = new AudioCodecsType();

        // Add codecs
        if (caps != null && !caps.isEmpty()) {
            // The three key forms differ only in their caps prefix, and all of them are handed to
            // getParameterValues in one call.
            String[] audioCodecList = DahuaHelper.getParameterValues(caps,
                    "caps.caps[0].MainFormat[0].Audio.CompressionTypes",
                    "caps[0].MainFormat[0].Audio.CompressionTypes",
                    "caps.MainFormat[0].Audio.CompressionTypes");
            for (String codec : audioCodecList) {
                Codec c = null;
                // The value is trimmed and lower-cased before matching, so " G.711Mu" maps to
                // G711U; any other name is skipped.
                switch (codec.trim().toLowerCase()) {
                    case "g.711mu":
                        c = Codec.G711U;
                        break;
                    case "g.726":
                        c = Codec.G726;
                        break;
                    default:
                        break;
                }

                if (c != null) {
                    // Currently just adding one value to supported bitrates if found.
                    AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
                    CodecType codecType = new CodecType();
                    codecType.setValue(c.getType());
                    audioCodecDefinitionType.setAudioCodec(codecType);
                    // Each accepted codec is listed with a bitrate of 64000; a name repeated in
                    // the reply is listed again.
                    audioCodecDefinitionType.setBitrate(64000);
                    audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
                }
            }
        }

        boolean canAudioOut = false;
        // Add audio out if possible.
        if (audioOut != null && !audioOut.isEmpty()) {
            // The reply is read as "result=N" and N above zero sets canAudioOut, so "result=2"
            // gives true and "result=0" gives false. A non-numeric value is logged and leaves it
            // false, as does a missing result key.
            String[] audioValues = DahuaHelper.getParameterValues(audioOut, "result");
            if (audioValues.length > 0) {
                try {
                    int numberOfAudioOutputs = Integer.parseInt(audioValues[0].trim());
                    if (numberOfAudioOutputs > 0) {
                        canAudioOut = true;
                    }
                } catch (NumberFormatException ex) {
                    logger.warn("Could not parse number of audio outputs for " + this + ". Text given: " + audioValues[0].trim());
                }
            }
        }

        // No codec for audio. Audio not supported
        if (audioCodecsType.getAudioCodecDefinition().isEmpty()) {
            audioCapabilitiesType.setAudioCodecs(null);
            audioCapabilitiesType.setCanAudio(false);
            audioCapabilitiesType.setCanAudioOut(false);
            audioCapabilitiesType.setNumberOfPossibleAudioStreams(0);
        } else {
            // With codecs found, the first one becomes the default and one audio stream is
            // offered.
            audioCapabilitiesType.setAudioCodecs(audioCodecsType);
            audioCapabilitiesType.setCanAudio(true);
            audioCapabilitiesType.setCanAudioOut(canAudioOut);
            audioCapabilitiesType.setDefaultAudioCodecIndex(0);
            audioCapabilitiesType.setNumberOfPossibleAudioStreams(1);
        }

        return audioCapabilitiesType;
    }

    /**
     * Maps the CompressionTypes listed for one stream format, such as "MainFormat[0]" or
     * "ExtraFormat[1]", to codec entries: "h.264", "h.265" and "mjpg" after trimming and
     * lower-casing, with other names dropped. Order follows the reply, so a reply listing H.264
     * then MJPG gives [H264, MJPEG]. Null or empty caps give an empty list.
     */
    public List<CodecType> getVideoCodecTypes(String caps, String format) {
        List<CodecType> ret = new ArrayList<>();
        if (caps != null && !caps.isEmpty()) {
            String[] codecs = DahuaHelper.getParameterValues(caps,
                    "caps.caps[0]." + format + ".Video.CompressionTypes",
                    "caps[0]." + format + ".Video.CompressionTypes",
                    "caps." + format + ".Video.CompressionTypes");
            for (String codec : codecs) {
                if (codec.trim().toLowerCase().equals("h.264")) {
                    CodecType codecType = new CodecType();
                    codecType.setValue(Codec.H264.getType());
                    ret.add(codecType);
                } else if (codec.trim().toLowerCase().equals("h.265")) {
                    CodecType codecType = new CodecType();
                    codecType.setValue(Codec.H265.getType());
                    ret.add(codecType);
                } else if (codec.trim().toLowerCase().equals("mjpg")) {
                    CodecType codecType = new CodecType();
                    codecType.setValue(Codec.MJPEG.getType());
                    ret.add(codecType);
                }
            }
        }
        return ret;
    }

    /**
     * Supplies a new DahuaIOHandler whenever the base class asks for one.
     */
    @Override
    protected IOHandler createIOHandler() {
        return new DahuaIOHandler();
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    /**
     * Counts alarm inputs and outputs from the getInSlots and getOutSlots replies and encodes them
     * as one list: a 1 for each output, then a 0 for each input. With 2 outputs and 3 inputs the
     * list is [1, 1, 0, 0, 0]. A reply that does not hold exactly one value, or whose value is not
     * a number, counts as 0; request failures propagate to the caller.
     */
    protected AvailableIOsType getAvailableIOsType() throws TalraTorException, ConfigurationException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        AvailableIOsType availableIOsType = new AvailableIOsType();
        String[] numberOfInAlarms = getDahuaHelper().readHttpValue("/cgi-bin/alarm.cgi?action=getInSlots", "result", "");
        int numberOfInputs = 0;
        if (numberOfInAlarms.length == 1) {
            try {
                numberOfInputs = Integer.parseInt(numberOfInAlarms[0].trim());
            } catch (NumberFormatException ex) {
                logger.warn("Could not parse number of input alarms for " + this + " Value given: " + numberOfInAlarms[0].trim());
            }
        }
        int numberOfOutputs = 0;
        String[] numberOfOutAlarms = getDahuaHelper().readHttpValue("/cgi-bin/alarm.cgi?action=getOutSlots", "result", "");
        if (numberOfOutAlarms.length == 1) {
            try {
                numberOfOutputs = Integer.parseInt(numberOfOutAlarms[0].trim());
            } catch (NumberFormatException ex) {
                logger.warn("Could not parse number of alarm outputs for " + this + " Value given: " + numberOfOutAlarms[0].trim());
            }
        }
        for (int i = 0; i < numberOfOutputs; i++) {
            availableIOsType.getInputOutputCapabilities().add(1);
        }
        for (int i = 0; i < numberOfInputs; i++) {
            availableIOsType.getInputOutputCapabilities().add(0);
        }
        return availableIOsType;
    }

    /**
     * Reads the video standard once and caches it; if readVideoSystem throws, nothing is cached
     * and the next call tries again.
     */
    protected Boolean isPal() throws TalraTorException, ConfigurationException {
        if (isVideoSystemPAL == null) {
            isVideoSystemPAL = readVideoSystem();
        }
        return isVideoSystemPAL;
    }

    /**
     * Decides PAL versus NTSC from table.VideoStandard: exactly one value equal to "pal" in any
     * case gives true, and exactly one other value gives false. No value or several values cannot
     * be decided and raise a TalraTorException with ERR_SSL_TCP_NOT_REACHABLE.
     */
    protected Boolean readVideoSystem() throws TalraTorException, ConfigurationException {
        boolean isPal = false;
        String[] videoSystem = getDahuaHelper().getCaps(DahuaCommand.VIDEOSTANDARD, "table.VideoStandard", "");
        if (videoSystem.length == 1 && videoSystem[0].toLowerCase().equals("pal")) {
            isPal = true;
        } else if (videoSystem.length == 1 && !videoSystem[0].toLowerCase().equals("pal")) {
            isPal = false;
        } else {
            logger.error("Error while getting video system configuration for " + this);
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE,
                    "Could not retrieve video system configuration ");
        }
        return isPal;
    }

    /**
     * Builds the full DeviceDefinition from device replies after first comparing the caller's
     * stored signature, manufacturer, name and comments with fresh values. The steps run in order:
     * firmware, device type, video and encoder caps, source and stream counts, audio output,
     * streams, rotation, audio, IOs, misc caps and events. The stream step writes encoder settings
     * to the device, so it runs on every call that does not return null.
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {

        try {
            // Placeholder kept as the signature when the firmware read fails for any reason other
            // than the refused case below.
            String currentSignature = "<unknown>";
            try {
                currentSignature = getDahuaHelper().readHttpValue("/cgi-bin/magicBox.cgi?action=getSoftwareVersion", "version", "")[0];
            } catch (Exception ex) {
                if (ex instanceof TalraTorException) {
                    TalraTorException see = (TalraTorException) ex;
                    // Error code -21657 marks the device unauthorized and is rethrown at once; the
                    // outer catch passes it on unchanged because it is a TalraTorException.
                    if (see.getErrorCode() == -21657) {
                        authorized = false;
                        throw see;
                    }
                }
                logger.warn("Error while reading Firmware for " + this + " : " + ex.getMessage());
                logger.warn("Firmware is shown as :" + currentSignature);
            }

            // Reached whenever the firmware read did not end in the -21657 case, including when it
            // failed in some other way.
            authorized = true;
            String currentManufacturer = "Dahua Smart Driver";
            String[] parameters = getDahuaHelper().getCaps(DahuaCommand.DEVICE_TYPE, "type", "");
            String currentName = "";
            if (parameters.length == 1) {
                currentName = parameters[0].toUpperCase();
            }
            // Fixed comments string that is both written into the definition and compared with the
            // stored comments, so changing it makes every stored definition count as out of date.
            String currentComments = "RE_APP_VERSION::6.17.1_26";

            // All four stored values must be non-null and equal to the freshly read ones; null
            // then tells the caller nothing changed and skips the rest of the probing, including
            // every write to the encoder settings.
            if (signature != null && signature.equals(currentSignature) && manufacturer != null && manufacturer.equals(currentManufacturer)
                    && name != null && name.equals(currentName) && comments != null && comments.equals(currentComments)) {
                return null;
            }

            DeviceDefinition deviceDefinition = new DeviceDefinition();
            deviceDefinition.setCountFirstChannelOnly(true);
            deviceDefinition.setSignature(currentSignature);
            deviceDefinition.setManufacturer(currentManufacturer);

            CommentsType commentsType = new CommentsType();
            commentsType.getString().add(currentComments);
            deviceDefinition.setComments(commentsType);
            deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

            // The same string is the only supported API version and also the default.
            String apiVersion = "API of HTTP Protocol Specification (Rev. 2.1)";

            SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
            supportedApiVersionsType.getString().add(apiVersion);

            deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);

            deviceDefinition.setDefaultApiVersion(apiVersion);

            String url = "/cgi-bin/devVideoInput.cgi?action=getCaps&channel=0";
            String videoCaps;
            // videoCaps, the input caps for channel 0, feeds rotation and title detection;
            // capabilities, the encoder config caps for channel 0, feeds streams and audio codecs.
            // Both are read before any setConfig request, and getMultiStreamingDefinitionsType
            // reassigns only its own parameter, so getAudioCapabilitiesType still sees the reply
            // read here.
            videoCaps = getDahuaHelper().getHttpHandler().readGetRequest(url);
            url = "/cgi-bin/encode.cgi?action=getConfigCaps&channel=0";
            String capabilities;
            capabilities = getDahuaHelper().getHttpHandler().readGetRequest(url);
            // Falls back to one source when the count cannot be read.
            int numberOfVideoSources = getNumberOfVideoSourcesFromDevice();
            deviceDefinition.setNoOfCams(numberOfVideoSources);
            DeviceNetworkDefinitionType deviceNetworkDefinitionType = getDeviceNetworkDefinitionType();
            deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

            int numberOfStreams = 1;
            // The total is the main stream plus the extra streams, so MaxExtraStream=2 gives 3. A
            // non-numeric value leaves 1. An empty reply is treated as an empty string and also
            // leaves 1.
            String[] extraStreamValues = getDahuaHelper().readHttpValue("/cgi-bin/magicBox.cgi?action=getProductDefinition&name=MaxExtraStream", "table.MaxExtraStream", "");
            String extraStreamString = extraStreamValues.length > 0 ? extraStreamValues[0] : "";
            try {
                numberOfStreams += Integer.parseInt(extraStreamString);
            } catch (NumberFormatException nfe) {
                logger.warn("Could not read Number of Stream for " + this + " : " + nfe.getMessage() + " Trying to parse following string: " + extraStreamString);
            }

            // Default reply used when the audio output request fails, which makes the device count
            // as having one output; canAudioOut still also needs a known audio codec.
            String audioOut = "result=1";
            try {
                audioOut = getDahuaHelper().getHttpHandler().readGetRequest("/cgi-bin/devAudioOutput.cgi?action=getCollect");
            } catch (Exception ex) {
                logger.warn("Exception while reading audio out capabilities for " + this + " : " + ex.getMessage());
                logger.warn("Asuming there is one audio output...");
            }

            // numberOfStreams bounds both the stream loop and the capture mode's total; with
            // MaxExtraStream=2 three formats are probed: MainFormat[0], ExtraFormat[0] and
            // ExtraFormat[1].
            MultiStreamingDefinitionsType multiStreamingDefinitionsType = getMultiStreamingDefinitionsType(capabilities, numberOfStreams);

            // A single capture mode is offered; it needs no reboot and is the default at index 0.
            SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
            CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
            captureModeDefinitionType.setRebootRequired(false);
            captureModeDefinitionType.setModeSuffix("");
            captureModeDefinitionType.setMaxTotalNumberOfStreams(numberOfStreams);
            captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
            captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
            supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
            deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
            deviceDefinition.setDefaultCaptureModeIndex(0);

            ImageRotationCapabilitiesType imageRotationCapabilitiesType = getImageRotationCapabilitiesType(videoCaps);
            deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

            AudioCapabilitiesType audioCapabilitiesType = getAudioCapabilitiesType(capabilities, audioOut);
            deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

            AvailableIOsType ioType = getAvailableIOsType();
            deviceDefinition.setAvailableIOs(ioType);

            // Only videoCaps is used here; caps.TitleCount decides title support.
            MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = getMiscVideoServerCapabilitiesType(videoCaps);
            SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
            // The first entity type is listed unconditionally, and the second is added when the
            // misc capabilities report PTZ.
            supportedVideoSourceEntityTypesType.getLong().add(215603L);
            deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);
            if (miscVideoServerCapabilitiesType.isCanPTZ()) {
                supportedVideoSourceEntityTypesType.getLong().add(219901L);
            }
            deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);
            // Events come from the full configuration dump, merged with the device's
            // exposure-event list and the body temperature probe. A failure reading the
            // configuration dump ends the whole definition with an exception.
            deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());

            DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
            deviceGroupMembershipsType.getDeviceGroups().add("ShowChannelSelector");
            deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
            deviceGroupMembershipsType.getDeviceGroups().add("MultistreamResolutionCombinationWarning");
            deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger");
            if (DahuaHelper.isFirmwareGreaterOrEqual(currentSignature, 2, 423)) {
                deviceGroupMembershipsType.getDeviceGroups().add("OpticalZoomAreaSupported");
            }

            deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);
            deviceDefinition.setEntityType(205603L);
            deviceDefinition.setName(currentName);

            // Marshalling to XML happens only with debug logging on; a failure there is logged and
            // does not affect the returned definition.
            if (logger.isDebugEnabled()) {
                try {
                    String deviceDefinitionXml = Basic.marshalXML(deviceDefinition);
                    logger.debug(deviceDefinitionXml);
                } catch (Exception ex) {
                    logger.debug("Exception while displaying device definition for " + this);
                }
            }

            return deviceDefinition;
        } catch (Exception exception) {
            logger.warn("Error while reading information from " + this, exception);
            if (exception instanceof TalraTorException) {
                throw (TalraTorException) exception;
            }
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
        }
    }

    /**
     * Fixed network defaults: HTTPS supported, ports 80 and 443 both changeable, authentication
     * required, and admin as the default user name and password.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just Dahua default pass which is a proper default setting in this case.")
    protected DeviceNetworkDefinitionType getDeviceNetworkDefinitionType() {
        DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
        deviceNetworkDefinitionType.setCanHttps(true);
        deviceNetworkDefinitionType.setDefaultHttpPort(80);
        deviceNetworkDefinitionType.setDefaultHttpsPort(443);
        deviceNetworkDefinitionType.setCanChangeHttpPort(true);
        deviceNetworkDefinitionType.setCanChangeHttpsPort(true);
        deviceNetworkDefinitionType.setDefaultPassword("admin");
        deviceNetworkDefinitionType.setDefaultUserName("admin");
        deviceNetworkDefinitionType.setUseAuthentication(true);
        return deviceNetworkDefinitionType;
    }

    /**
     * Builds one StreamDefinition per stream and per codec by probing the encoder: for each format
     * it sets frame rate 1 and switches the codec, then for each resolution it writes width and
     * height and re-reads the encoder caps to get that mode's FPS limit. Stream 0 is MainFormat[0]
     * and stream i is ExtraFormat[i-1]. Requests go out in order and each write affects what the
     * next caps read returns, so reordering the loops changes the reported limits.
     */
    private MultiStreamingDefinitionsType getMultiStreamingDefinitionsType(String caps, int maxNumberOfStreams) throws TalraTorException, ConfigurationException {
        MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();
        // First pass, extra streams only: each ExtraFormat is set to its smallest known resolution
        // before any main-stream probing, so the main stream caps are read with every extra stream
        // at its minimum. With maxNumberOfStreams 1 this loop does nothing.
        for (int i = 1; i < maxNumberOfStreams; i++) {
            String format = "ExtraFormat[" + (i - 1) + "]";

            String[] resolutions = DahuaHelper.getParameterValues(caps,
                    "caps[0]." + format + ".Video.ResolutionTypes",
                    "caps.caps[0]." + format + ".Video.ResolutionTypes",
                    "caps." + format + ".Video.ResolutionTypes");
            // Names unknown to Resolution are ignored; if none is known, that stream's resolution
            // is left as it is.
            Resolution res = getSmallestResolution(resolutions);
            if (res != null) {
                int width;
                int height;
                // Uses the dimensions for the device's video standard; the first isPal call may
                // send the video standard request and throws if the standard cannot be decided.
                if (isPal()) {
                    width = res.getWidthPAL();
                    height = res.getHeightPAL();
                } else {
                    width = res.getWidthNTSC();
                    height = res.getHeightNTSC();

                }
                setResolution(format, width, height);
            }
        }

        // Highest maximum frame rate in milli-fps seen across the main stream's resolutions and
        // codecs. Extra streams take this value because they are probed after stream 0; it stays 0
        // if the main stream had no usable resolution.
        int overallMaxFps = 0;

        for (int i = 0; i < maxNumberOfStreams; i++) {

            String format = "MainFormat[0]";
            if (i > 0) {
                format = "ExtraFormat[" + (i - 1) + "]";
            }
            // Builds "&Encode[0].MainFormat[0].Video.FPS=1" for the main stream, so each format
            // runs at 1 fps while it is probed.
            setFramerate(1, "&Encode[0]." + format + ".");
            List<CodecType> codecTypeList = getVideoCodecTypes(caps, format);
            // Codecs are walked from last to first, and setCodec is sent before the resolutions
            // are probed so that the re-read caps match that codec. With codecs [H264, MJPEG],
            // MJPEG is probed first and its definition comes first in the list, and H264 is the
            // codec left set on the device.
            for (int j = codecTypeList.size() - 1; j >= 0; j--) {
                CodecType codecType = codecTypeList.get(j);
                setCodec(codecType, format);

                StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
                streamDefinitionType.setStreamingMode(codecType);
                RtspSettingsType rtspSettingsType = new RtspSettingsType();
                rtspSettingsType.setCanChangeRtspPort(true);
                rtspSettingsType.setCanMultipleRtspPorts(false);
                rtspSettingsType.setDefaultRtspPort(554);

                // UDP unicast is added first, so default transmission index 0 selects it.
                SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();

                supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());

                // H.264 and H.265 show the bandwidth and compression fields and allow I-frame
                // distances from 1000 to 100000; any other codec shows bandwidth, hides
                // compression and sets no I-frame range.
                if (codecType.getValue() == Codec.H264.getType()) {
                    streamDefinitionType.setMinIFrameDistance(1000);
                    streamDefinitionType.setMaxIFrameDistance(100000);
                    streamDefinitionType.setHideBandwithField(false);
                    streamDefinitionType.setHideKompressionField(false);

                    SupportedMPEGProfileIDs supportedMPEGProfileIDs = new SupportedMPEGProfileIDs();

                    // Probes H264Profile[0] through H264Profile[4]; an index counts only with
                    // exactly one value, and names other than baseline, main, extended and high
                    // are skipped. Profiles are read from caps, which earlier iterations may
                    // already have replaced with a re-read reply.
                    for (int k = 0; k < 5; k++) {
                        String[] profile = DahuaHelper.getParameterValues(caps,
                                "caps[0]." + format + ".Video.H264Profile[" + k + "]",
                                "caps.caps[0]." + format + ".Video.H264Profile[" + k + "]",
                                "caps." + format + ".Video.H264Profile[" + k + "]");
                        if (profile.length == 1) {
                            MpegProfile h264Profile = null;
                            switch (profile[0].toLowerCase()) {
                                case "baseline":
                                    h264Profile = MpegProfile.BASELINE;
                                    break;
                                case "main":
                                    h264Profile = MpegProfile.MAIN;
                                    break;
                                case "extended":
                                    h264Profile = MpegProfile.EXTENDED;
                                    break;
                                case "high":
                                    h264Profile = MpegProfile.HIGH;
                                    break;
                                default:
                                    break;
                            }

                            if (h264Profile != null) {
                                supportedMPEGProfileIDs.getInt().add(h264Profile.getType());
                            }

                        }
                    }
                    streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIDs);
                } else if (codecType.getValue() == Codec.H265.getType()) {
                    streamDefinitionType.setMinIFrameDistance(1000);
                    streamDefinitionType.setMaxIFrameDistance(100000);
                    streamDefinitionType.setHideBandwithField(false);
                    streamDefinitionType.setHideKompressionField(false);
                } else {
                    streamDefinitionType.setHideBandwithField(false);
                    streamDefinitionType.setHideKompressionField(true);
                }

                // Every codec of one stream gets the same name, so ExtraFormat[1] offering two
                // codecs yields two definitions named "Sub Stream 2".
                if (i == 0) {
                    streamDefinitionType.setName("Main Stream");
                } else {
                    streamDefinitionType.setName("Sub Stream " + i);
                }
                streamDefinitionType.setDefaultCameraResolutionIndex(0);
                // Defaults are 5000 milli-fps, the first resolution and the first transmission
                // type, and each definition allows one stream.
                streamDefinitionType.setDefaultMilliFPS(5000);
                streamDefinitionType.setDefaultTransmissionTypeIndex(0);
                streamDefinitionType.setHideFPSField(false);
                streamDefinitionType.setHideIFrameField(false);
                streamDefinitionType.setMaxNumberOfStreams(1);
                streamDefinitionType.setNoOfHWMDInputs(1);
                streamDefinitionType.setRtspSettings(rtspSettingsType);

                SupportedCameraResolutionsType supportedCameraResolutionsTypeStream = new SupportedCameraResolutionsType();

                // Resolutions are read from caps, which may by now be a re-read reply from an
                // earlier codec or stream.
                String[] resolutions = DahuaHelper.getParameterValues(caps,
                        "caps[0]." + format + ".Video.ResolutionTypes",
                        "caps.caps[0]." + format + ".Video.ResolutionTypes",
                        "caps." + format + ".Video.ResolutionTypes");

                // Main stream resolutions are written to the device in reverse order.
                if (i == 0) {
                    Collections.reverse(Arrays.asList(resolutions));
                }
                // Net order for the main stream: reversing [A, B, C] gives [C, B, A], and
                // inserting each at index 0 gives [A, B, C] in the definition, while the device is
                // set to C first and A last. Extra streams keep reply order and append.
                for (String resolution : resolutions) {
                    // Known names take NTSC dimensions, replaced by PAL dimensions when the device
                    // is PAL, and show the Resolution's own name.
                    Resolution res = Resolution.getByName(resolution.toLowerCase());
                    int width = -1;
                    int height = -1;
                    String resolutionName = "";
                    if (res != null) {
                        resolutionName = res.getName();
                        width = res.getWidthNTSC();
                        height = res.getHeightNTSC();
                        if (isPal()) {
                            width = res.getWidthPAL();
                            height = res.getHeightPAL();
                        }
                    } else {
                        // Unknown names are parsed as WIDTHxHEIGHT, so "1280x720" gives 1280 by
                        // 720 and keeps the raw text as display name. Text that does not split
                        // into two parts, or fails to parse, leaves width or height at -1, and the
                        // resolution is skipped below.
                        String[] resolutionParts = resolution.toLowerCase().trim().split("x");
                        if (resolutionParts.length == 2) {
                            try {
                                width = Integer.parseInt(resolutionParts[0]);
                                height = Integer.parseInt(resolutionParts[1]);
                            } catch (NumberFormatException ex) {
                                logger.warn("Could not parse resolution " + resolutionParts[0] + "x" + resolutionParts[1]);
                            }
                            resolutionName = resolution;
                        }
                    }

                    // Only resolutions with a positive size are applied: the size is written to
                    // the device and the encoder caps are read again so that FPSMax reflects it.
                    if (width > 0 && height > 0) {
                        setResolution(format, width, height);
                        String url = "/cgi-bin/encode.cgi?action=getConfigCaps&channel=0";
                        caps = getDahuaHelper().getHttpHandler().readGetRequest(url);
                        CameraResolutionType cameraResolutionType = new CameraResolutionType();
                        cameraResolutionType.setDisplayResolution(resolutionName);
                        cameraResolutionType.setHeight(height);
                        cameraResolutionType.setWidth(width);
                        if (i == 0) {
                            String[] maxFramerate = DahuaHelper.getParameterValues(caps,
                                    "caps.caps[0]." + format + ".Video.FPSMax",
                                    "caps[0]." + format + ".Video.FPSMax",
                                    "caps." + format + ".Video.FPSMax");
                            // FPSMax is in fps and multiplied by 1000, so 25 becomes 25000;
                            // without exactly one value, or with a non-number, 20000 is used.
                            int maxFps = 20000;
                            if (maxFramerate.length == 1) {
                                try {
                                    maxFps = Integer.parseInt(maxFramerate[0].trim()) * 1000;
                                } catch (NumberFormatException ex) {
                                    logger.warn("Could not parse framerate value for " + this
                                            + ": Framerate read from device: " + maxFramerate[0]);
                                }
                            }
                            cameraResolutionType.setMaxMilliFPS(maxFps);
                            if (maxFps > overallMaxFps) {
                                overallMaxFps = maxFps;
                            }
                        } else {
                            // Extra streams reuse the main stream's highest limit instead of
                            // reading their own FPSMax.
                            cameraResolutionType.setMaxMilliFPS(overallMaxFps);
                        }
                        cameraResolutionType.setMinMilliFPS(1);
                        List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream.getCameraResolution();
                        // Resolutions with the same width and height are listed once even under
                        // different names, and the first one kept wins.
                        if (!containsResolution(cameraResolutions, cameraResolutionType)) {
                            if (i == 0) {
                                supportedCameraResolutionsTypeStream.getCameraResolution().add(0, cameraResolutionType);
                            } else {
                                supportedCameraResolutionsTypeStream.getCameraResolution().add(cameraResolutionType);
                            }
                        }
                    }
                }

                // Bitrate limits depend only on the codec, not on the stream or resolution.
                BitrateSettingsType bitrateSettingsType = getBitrateSettingsType(codecType);
                streamDefinitionType.setBitrateSettings(bitrateSettingsType);

                streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsTypeStream);
                streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
                multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
            }
        }
        return multiStreamingDefinitionsType;
    }

    /**
     * Sends one setConfig request setting width and height of the given encoder format on channel
     * 0; for example ExtraFormat[0], 352 and 288 produce
     * "&Encode[0].ExtraFormat[0].Video.Width=352&Encode[0].ExtraFormat[0].Video.Height=288". The
     * reply body is not inspected.
     */
    protected void setResolution(String format, int width, int height) throws TalraTorException, ConfigurationException {
        String url = "/cgi-bin/configManager.cgi?action=setConfig"
                + "&Encode[0]." + format + ".Video.Width=" + width
                + "&Encode[0]." + format + ".Video.Height=" + height;
        getDahuaHelper().getHttpHandler().readGetRequest(url);
    }

    /**
     * Title support needs caps.TitleCount to hold exactly one value above zero; a non-number is
     * logged and counts as zero. The other flags are fixed: time/date, tamper detection and PTZ
     * on, video loss and timeshift off, no RS-232 ports, and a PTZ speed multiplier of 100.
     */
    protected MiscVideoServerCapabilitiesType getMiscVideoServerCapabilitiesType(String videoCaps) throws TalraTorException, ConfigurationException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();

        String[] numberOfTitlesList = DahuaHelper.getParameterValues(videoCaps, "caps.TitleCount");

        int numberOfTitles = 0;
        if (numberOfTitlesList.length == 1) {
            try {
                numberOfTitles = Integer.parseInt(numberOfTitlesList[0].trim());
            } catch (NumberFormatException es) {
                logger.warn("Could not parse number of possible titles for " + this + " Number given: " + numberOfTitlesList[0].trim());
            }
        }
        miscVideoServerCapabilitiesType.setCanTimeDate(true);
        miscVideoServerCapabilitiesType.setCanTitle(numberOfTitles > 0);
        miscVideoServerCapabilitiesType.setCanDetectTampering(true);
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setNoOfRS232S(0);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
        miscVideoServerCapabilitiesType.setCanPTZ(true);

        return miscVideoServerCapabilitiesType;
    }

    /**
     * Starts from the events found in the configuration dump, then appends exposure events from
     * the device that genericEventListContainsEvent does not find there. If the exposure request
     * fails, the list stays empty and only configuration events are kept. The body temperature
     * event is appended last without a duplicate check.
     */
    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws ConfigurationException, TalraTorException {
        SupportedGenericEventsType supportedGenericEventsType = getGenericEventTriggerFromConfiguration();

        String eventList = "";
        try {
            eventList = getDahuaHelper().getHttpHandler().readGetRequest("/cgi-bin/eventManager.cgi?action=getExposureEvents");
        } catch (Exception ex) {
            logger.info("Could not get list of smart events. Trying to get smart events from configuration for " + this);
        }

        if (!eventList.isEmpty()) {
            SupportedGenericEventsType additionalEventsType = getGenericEventTriggerFromCapabilityList(eventList);
            for (GenericEventDefinitionType genericEventDefinitionType : additionalEventsType.getGenericEventDefinition()) {
                if (!DahuaHelper.genericEventListContainsEvent(supportedGenericEventsType.getGenericEventDefinition(), genericEventDefinitionType)) {
                    supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                }
            }
        }
        // Check for body temperature event
        GenericEventDefinitionType bodyTemperatureEvent = getBodyTemperatureEventTrigger();
        if (bodyTemperatureEvent != null) {
            supportedGenericEventsType.getGenericEventDefinition().add(bodyTemperatureEvent);
        }
        return supportedGenericEventsType;
    }

    /**
     * Writes the compression of one format: H264 maps to "H.264", MJPEG to "MJPG", and any other
     * codec value, H265 included, to "H.265".
     */
    private void setCodec(CodecType codecType, String streamName) throws ConfigurationException, TalraTorException {
        StringBuilder url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig");
        url.append("&Encode[0].").append(streamName).append(".").append("Video.Compression=");
        if (codecType.getValue() == Codec.H264.getType()) {
            url.append("H.264");
        } else if (codecType.getValue() == Codec.MJPEG.getType()) {
            url.append("MJPG");
        } else {
            url.append("H.265");
        }
        getDahuaHelper().getHttpHandler().readGetRequest(url.toString());
    }

    /**
     * format must carry its own leading "&" and trailing ".", as in "&Encode[0].MainFormat[0].",
     * because it is appended directly after setConfig and before "Video.FPS=".
     */
    protected void setFramerate(int fps, String format) throws ConfigurationException, TalraTorException {
        StringBuilder url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig");
        url.append(format);
        url.append("Video.FPS").append("=").append(fps);
        getDahuaHelper().getHttpHandler().readGetRequest(url.toString());
    }

    /**
     * Reflects the outcome of the last firmware read in getDeviceDefinitionFromDevice; false
     * before that method has run.
     */
    protected boolean isAuthorized() {
        return authorized;
    }

    /**
     * Reads the video input count from devVideoInput getCollect; an empty reply, a non-number or
     * any request failure falls back to 1. The event lookups call it again, so one definition
     * build may send this request several times.
     */
    protected int getNumberOfVideoSourcesFromDevice() {
        int numberOfVideoSources = 1;
        try {
            String streams = getDahuaHelper().readHttpValue("/cgi-bin/devVideoInput.cgi?action=getCollect", "result", "")[0];
            numberOfVideoSources = Integer.parseInt(streams);
        } catch (Exception ex) {
            getLogger().warn("Could not read number of video inputs. Asuming one video source");
        }
        return numberOfVideoSources;
    }

    /**
     * Same as the video count but for audio inputs via devAudioInput getCollect, again falling
     * back to 1.
     */
    protected int getNumberOfAudioSourcesFromDevice() {
        int numberOfAudioSources = 1;
        try {
            String streams = getDahuaHelper().readHttpValue("/cgi-bin/devAudioInput.cgi?action=getCollect", "result", "")[0];
            numberOfAudioSources = Integer.parseInt(streams);
        } catch (Exception ex) {
            getLogger().warn("Could not read number of audio inputs. Asuming one audio source");
        }
        return numberOfAudioSources;
    }

    /**
     * Matches on width and height only and ignores names; a null list or null resolution gives
     * false.
     */
    public static boolean containsResolution(List<CameraResolutionType> cameraResolutions, CameraResolutionType cameraResolution) {
        if (cameraResolution == null || cameraResolutions == null) {
            return false;
        }
        for (CameraResolutionType cr : cameraResolutions) {
            if (cr.getHeight() == cameraResolution.getHeight() && cr.getWidth() == cameraResolution.getWidth()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares resolutions by NTSC area plus PAL area and keeps the smallest known one; a
     * resolution with NTSC 352x240 and PAL 352x288 scores 84480 + 101376 = 185856. The first name
     * seeds the result but may be unknown, and any known name then replaces a null. Ties keep the
     * earlier one, and names are looked up as given, without lower-casing. Null or empty input
     * gives null.
     */
    protected Resolution getSmallestResolution(String[] resolutions) {
        Resolution res = null;
        if (resolutions != null && resolutions.length > 0) {
            res = Resolution.getByName(resolutions[0]);
            for (String resolutionName : resolutions) {
                Resolution newResolution = Resolution.getByName(resolutionName);
                if (newResolution != null && (res == null
                        || newResolution.getHeightNTSC() * newResolution.getWidthNTSC() + newResolution.getHeightPAL() * newResolution.getWidthPAL()
                        < res.getHeightNTSC() * res.getWidthNTSC() + res.getHeightPAL() * res.getWidthPAL())) {
                    res = newResolution;
                }
            }
        }
        return res;
    }

    /**
     * Reads the whole configuration with getConfig name=All, splits it on CRLF and collects
     * generic events in two passes, using the events list to skip names already added. A name is
     * kept only if its base form, after DahuaHelper.removeNumber, is on DahuaEvent's allow list.
     */
    protected SupportedGenericEventsType getGenericEventTriggerFromConfiguration() throws ConfigurationException, TalraTorException {
        SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
        String url = "/cgi-bin/configManager.cgi?action=getConfig&name=All";
        String configuration = getDahuaHelper().getHttpHandler().readGetRequest(url);
        String[] configLines = configuration.split("\r\n");
        ArrayList<String> allowList = DahuaEvent.getAllowList();

        // event triggers with video analyse rule like "table.All.VideoAnalyseRule[0][2].Type=NumberStat"
        String regex = "table.All.VideoAnalyseRule\\[.\\]\\[.+\\].Type.*";
        List<String> events = new ArrayList<>();
        for (String configLine : configLines) {
            if (configLine.matches(regex)) {
                // The value after the first "=" is the rule type, so the example line yields
                // "NumberStat".
                String eventName = configLine.substring(configLine.indexOf("=") + 1);
                if (allowList.contains(DahuaHelper.removeNumber(eventName))) {
                    int channel = 0;
                    int numberOfChannels = 0;
                    // Device-based events give one entry with the plain name and source 0. Audio
                    // and video events give one entry per input, named with "[i]" and with source
                    // i + 1, so with two video inputs NumberStat becomes NumberStat[0] with source
                    // 1 and NumberStat[1] with source 2.
                    if (DahuaEvent.isDeviceBasedEvent(eventName)) {
                        numberOfChannels = 1;
                    } else if (DahuaEvent.isAudioSourceEvent(eventName)) {
                        numberOfChannels = getNumberOfAudioSourcesFromDevice();
                    } else {
                        numberOfChannels = getNumberOfVideoSourcesFromDevice();
                    }
                    for (int i = 0; i < numberOfChannels; i++) {
                        // Each channel gets its own event name so that all events
                        // added to the control manager have different names
                        String channelEventName = eventName;
                        if (!DahuaEvent.isDeviceBasedEvent(eventName)) {
                            channelEventName = eventName + "[" + i + "]";
                            channel = i + 1;
                        }
                        // The same rule type in several rules yields the same names, which are
                        // added only once.
                        if (!events.contains(channelEventName)) {
                            events.add(channelEventName);
                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType(channelEventName);
                            genericEventDefinitionType.setSourceNumber(channel);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                    }
                }
            }
        }

        // event triggers like "table.All.AudioMutation.EventHandler.Dejitter=3"
        regex = "table.All.*.EventHandler.*";
        for (String configLine : configLines) {
            if (configLine.matches(regex)) {
                // exclude duplicate VideoAnalyseRule From previous search
                if (!configLine.toLowerCase().contains("videoanalyserule")) {
                    // From "table.All.AudioMutation.EventHandler.Dejitter=3" this leaves
                    // "AudioMutation", the text before ".EventHandler".
                    String configurationLine = configLine.replace("table.All.", "");
                    configurationLine = configurationLine.substring(0, configurationLine.indexOf(".EventHandler"));
                    if (allowList.contains(DahuaHelper.removeNumber(configurationLine))) {
                        int channelNumber = 0;
                        // A bracketed index is taken as zero-based, so "Name[1]" gives source 2;
                        // an index that does not parse is logged and leaves 0. Audio source events
                        // are then forced back to 0.
                        if (configurationLine.contains("[") && configurationLine.contains("]")) {
                            String channel = configurationLine.substring(configurationLine.indexOf("[") + 1, configurationLine.indexOf("]"));
                            try {
                                channelNumber = Integer.parseInt(channel) + 1;
                            } catch (NumberFormatException ex) {
                                logger.warn("Exception while trying to parse " + channel + " to String");
                            }
                        }
                        if (DahuaEvent.isAudioSourceEvent(configurationLine)) {
                            channelNumber = 0;
                        }
                        // Each event has many EventHandler lines, so this check keeps one entry
                        // per name and also skips names from the first pass.
                        if (!events.contains(configurationLine)) {
                            events.add(configurationLine);
                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType(configurationLine);
                            genericEventDefinitionType.setSourceNumber(channelNumber);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                    }
                }
            }
        }
        return supportedGenericEventsType;
    }

    /**
     * Turns the exposure-events reply into event definitions, one per CRLF line, reading the value
     * after the first "=" or the whole line when there is none. Blocklisted names are skipped, and
     * both input counts are read once up front. No duplicate check is done here; the caller merges
     * against the configuration list.
     */
    protected SupportedGenericEventsType getGenericEventTriggerFromCapabilityList(String capabilityList) {
        String[] eventList = capabilityList.split("\r\n");
        int numberOfVideoSources = getNumberOfVideoSourcesFromDevice();
        int numberOfAudioSources = getNumberOfAudioSourcesFromDevice();
        SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
        for (String event : eventList) {
            String eventName = event.substring(event.indexOf("=") + 1);
            if (!DahuaEvent.isBlocklistedEvent(eventName)) {
                int numberOfChannels = 0;
                if (DahuaEvent.isDeviceBasedEvent(eventName)) {
                    numberOfChannels = 1;
                } else if (DahuaEvent.isAudioSourceEvent(eventName)) {
                    numberOfChannels = numberOfAudioSources;
                } else {
                    numberOfChannels = numberOfVideoSources;
                }
                for (int i = 0; i < numberOfChannels; i++) {
                    // translate event trigger name from device
                    // to the one used by configuration manager
                    int sourceNumber = 0;
                    // The device's trigger name is mapped to the configuration name and any "[]"
                    // is removed before the index is added.
                    String eventType = DahuaEvent.matchTriggerNameToConfigurationName(eventName).replace("[]", "");

                    // Audio events get the "[i]" suffix but keep source 0, video events get the
                    // suffix and source i + 1, and device-based events get neither. With two video
                    // inputs a video event yields "[0]" with source 1 and "[1]" with source 2.
                    if (DahuaEvent.isAudioSourceEvent(eventName)) {
                        eventType += "[" + i + "]";
                    } else if (!DahuaEvent.isDeviceBasedEvent(eventName)) {
                        eventType += "[" + i + "]";
                        sourceNumber = i + 1;
                    }

                    GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(eventType);
                    genericEventDefinitionType.setSourceNumber(sourceNumber);
                    supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                }
            }
        }
        return supportedGenericEventsType;
    }

    protected Logger getLogger() {
        return logger;
    }

    /**
     * Looks in the video analyse caps of channel 1 for a line whose value contains
     * "anatomytempdetect" in any case, and returns an event named by that value with source 0. A
     * line must split on "=" into exactly two parts; if several match, the last one wins. No match
     * or any failure gives null.
     */
    protected GenericEventDefinitionType getBodyTemperatureEventTrigger() {
        GenericEventDefinitionType genericEventDefinitionType = null;
        try {
            String eventData = getDahuaHelper().getHttpHandler().readGetRequest("/cgi-bin/devVideoAnalyse.cgi?action=getcaps&channel=1");
            String[] eventDataLines = eventData.split("\r\n");
            for (String eventDataLine : eventDataLines) {
                String[] configLines = eventDataLine.split("=");
                if (configLines.length == 2 && configLines[1].toLowerCase().contains("anatomytempdetect")) {
                    genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(configLines[1]);
                    genericEventDefinitionType.setSourceNumber(0);
                }
            }
        } catch (Exception ex) {
            logger.info("Could not read body temperature event configuration. Probably not supported for " + this);
        }
        return genericEventDefinitionType;
    }
}
