/*
 * Drives a network camera over its CGI HTTP interface. It reads the camera's capability list, info
 * page and settings page and turns them into the device, camera, PTZ, stream, rotation, audio, IO
 * and generic event definitions that the video server base class stores.
 * getDeviceDefinitionFromDevice is the central path: it compares what it reads with the arguments
 * it is given and the stored definition, then either returns null for "unchanged" or assembles a
 * new definition from the builder methods below. Apart from the static reachability check and the
 * trigger reader, instance requests go through one lazily created HTTP handler guarded by a lock.
 * Per-instance state tracks the last camera name read, which stream slots belong to which video
 * profiles, and whether the camera takes the trigger-reader event path.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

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
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedBitratesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class Panasonic2Device extends VideoServer {

    /**
     * Passed to the inherited isShutdown check in createIOHandler.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device";

    private static final int STREAM_NOT_SET = 0;
    private static final int STREAM_1_2_SET = 3;

    /**
     * Running sum of the stream numbers added by setH264Stream and removed by unsetH264Stream,
     * kept between STREAM_NOT_SET (0) and STREAM_1_2_SET (3). With stream numbers 1 and 2 the
     * value reads as 1 for stream 1, 2 for stream 2 and 3 for both. getH264Status returns it as
     * is.
     */
    private int streamSet = STREAM_NOT_SET;
    /**
     * Maps each dynamic video profile ID to the camera stream number that getStreamNumber gave it.
     * A stream number counts as taken once any profile maps to it. Entries are never removed in
     * this class, so a slot stays bound for the lifetime of the instance.
     */
    private final Map<Integer, Integer> h264Streams = new HashMap<>();

    /**
     * Built on first use by getHttpHandler and then reused for every request the instance sends
     * through it. It is never reset in this class, so later changes to the network parameters do
     * not reach an existing handler.
     */
    private HttpHandlerImpl httpHandler;
    /**
     * Lock for the lazy creation in getHttpHandler, so that concurrent callers build at most one
     * handler.
     */
    private final Object SEMAPHORE = new Object();

    /**
     * Network parameters from the device configuration, set in initializeDevice and again when the
     * handler is built. getGenericEventTrigger passes this field to the trigger reader, so the
     * reader gets null if neither read has succeeded.
     */
    private NetworkParameter networkParameter;

    /**
     * Camera name read from the info page by getDeviceDefinitionFromDevice.
     * getVideoCameraDefinitionFromDevice copies this field, so it is null there until a device
     * definition has been read on this instance.
     */
    private String currentName;
    /**
     * Set to true in getGenericEventTrigger once the alarm format check passes, and never set back
     * to false. Later calls on the same instance therefore keep taking the trigger-reader path.
     */
    private boolean genericEventsSupported;

    public Logger getLogger() {
        return logger;
    }

    @Override
    public int initializeDevice(final long srvType) {
        // The base class's error code is returned unchanged. A failure to read the network
        // parameters further down is only logged and does not alter that code.
        final int errorCode = super.initializeDevice(srvType);
        try {
            // Only logs the stored generic events, and only when a stored definition exists.
            if (getLogger().isDebugEnabled() && getDeviceDefinitionFromConfiguration() != null) {
                final SupportedGenericEventsType genericEvents = getDeviceDefinitionFromConfiguration().getSupportedGenericEvents();
                final List<GenericEventDefinitionType> eventList = genericEvents.getGenericEventDefinition();
                getLogger().debug("Generic Events available for " + this + ":");
                for (final GenericEventDefinitionType g : eventList) {
                    getLogger().debug("Type: " + g.getEventType() + " Source: " + g.getSourceNumber());
                }
            }
            // Caches the configured network parameters for the trigger reader in
            // getGenericEventTrigger. getHttpHandler reads them again when it builds the handler.
            networkParameter = getDeviceCnf().getNetworkParameter();
        } catch (final ConfigurationException ex) {
            getLogger().error("Exception reading network parameters for " + this + ": " + ex.getMessage());
        }
        return errorCode;
    }

    public HttpHandlerImpl getHttpHandler() {
        // The handler is created lazily under the lock. On configuration or TLS errors this
        // throws IllegalStateException without caching, so the next call tries again.
        synchronized (SEMAPHORE) {
            if (httpHandler == null) {
                try {
                    networkParameter = getDeviceCnf().getNetworkParameter();
                    httpHandler = new HttpHandlerImpl(networkParameter);
                } catch (ConfigurationException | NoSuchAlgorithmException | KeyStoreException | KeyManagementException ex) {
                    getLogger().error("Could not create HTTP handler for " + this + ": " + ex.getMessage(), ex);
                    throw new IllegalStateException("Could not create HTTP handler for " + this, ex);
                }
            }

            return httpHandler;
        }
    }

    /**
     * Finds the camera's current capture mode among the names listed under
     * video_server.image.mode. It builds candidate names from the info page's resolution, ratio
     * and max fps, and returns the first candidate that equals a listed mode. Candidate order
     * decides which match wins, not the order of the listed modes. It returns an empty string when
     * any input is null, the capabilities are empty or no candidate matches. The stream builders
     * append the result to per-mode capability keys.
     */
    public static String getCurrentCaptureMode(final String capabilities, String currentCaptureModeResolution, final String currentCaptureModeAspectRatio, final String currentCaptureModeMaxFPS) {
        if (capabilities == null || capabilities.isEmpty() || currentCaptureModeResolution == null || currentCaptureModeAspectRatio == null || currentCaptureModeMaxFPS == null) {
            return "";
        }
        final String[] availableCaptureModes = Panasonic2Helper.getValuesAsString(capabilities, "video_server.image.mode");
        // Dots become underscores so the value can be compared with the listed mode names. For
        // example, a resolution of "3.0m_30" becomes "3_0m_30".
        currentCaptureModeResolution = currentCaptureModeResolution.replace(".", "_");
        String currentCaptureModeResolutionWithoutFramerate = currentCaptureModeResolution;
        // When the resolution has a suffix after "m_", a second form keeps everything up to and
        // including the "m", so "3_0m_30" gives "3_0m". Without "m_" both forms are the same, and
        // some candidates below then repeat.
        if (currentCaptureModeResolutionWithoutFramerate.contains("m_")) {
            currentCaptureModeResolutionWithoutFramerate = currentCaptureModeResolution.substring(0, currentCaptureModeResolution.indexOf("m_") + 1);
        }
        // Candidates are tried in this order: full resolution with ratio and fps; full resolution
        // with ratio; shortened resolution with ratio and fps; shortened resolution with ratio
        // only; shortened resolution in a "_5fps" form; full resolution with fps in two forms; and
        // finally the bare resolution. With ratio "16_9" and fps "30", the first candidate for
        // "3_0m_30" is "3_0m_30_r16_9_30fps".
        final List<String> searchPatterns = new ArrayList<String>();
        searchPatterns.add(currentCaptureModeResolution + "_r" + currentCaptureModeAspectRatio + "_" + currentCaptureModeMaxFPS + "fps");
        searchPatterns.add(currentCaptureModeResolution + "_r" + currentCaptureModeAspectRatio);
        searchPatterns.add(currentCaptureModeResolutionWithoutFramerate + "_r" + currentCaptureModeAspectRatio + "_" + currentCaptureModeMaxFPS + "fps");
        searchPatterns.add(currentCaptureModeResolutionWithoutFramerate + "_r" + currentCaptureModeAspectRatio);
        searchPatterns.add(currentCaptureModeResolutionWithoutFramerate + "_r" + currentCaptureModeAspectRatio + "_" + currentCaptureModeMaxFPS + "_5fps");
        searchPatterns.add(currentCaptureModeResolution + "_" + currentCaptureModeMaxFPS + "_5fps");
        searchPatterns.add(currentCaptureModeResolution + "_" + currentCaptureModeMaxFPS + "fps");
        searchPatterns.add(currentCaptureModeResolution);

        for (final String searchPattern : searchPatterns) {
            for (final String availableCaptureMode : availableCaptureModes) {
                if (availableCaptureMode.equals(searchPattern)) {
                    return availableCaptureMode;
                }
            }
        }
        return "";
    }

    /**
     * Reads the integer list under the given key, multiplies each value by 1024 and returns the
     * last one. The H.26x stream builder uses the result as its maximum bandwidth. For example,
     * values 64, 4096 and 8192 give 8388608. An empty list makes the final get call throw
     * IndexOutOfBoundsException.
     */
    public static int getSupportedBitrates(final String capabilities, final String parameter) throws Exception {
        final SupportedBitratesType supportedBitratesType = new SupportedBitratesType();
        final int[] bitrates = Panasonic2Helper.getValuesAsInt(capabilities, parameter);
        for (final int bitrate : bitrates) {
            supportedBitratesType.getInt().add(bitrate * 1024);
        }
        return supportedBitratesType.getInt().get(supportedBitratesType.getInt().size() - 1);
    }

    public static int getMaxMilliFps(final String capabilities, final String parameter, final String parameterMaxFps) throws Exception {
        try {
            // Returns the first integer under the max-framerate key times 1000, so 30 gives 30000
            // milli-fps. If that value cannot be parsed, the NumberFormatException is swallowed
            // and 25000 is returned instead.
            return Panasonic2Helper.getFirstValueAsInt(capabilities, parameterMaxFps) * 1000;
        } catch (final NumberFormatException ex) {
        }
        return 25000;
    }

    /**
     * Counts the numbered stream blocks of a codec by substring search in the capability text. The
     * plain key stands for stream 1, and "-2", "-3" and so on are further streams; the count stops
     * at the first missing number. If "video_server.image.h264" and "video_server.image.h264-2"
     * appear but "-3" does not, the result is 2. A null or empty codec, null capabilities or a
     * missing plain key give 0.
     */
    public static int getNumberOfH26xStreams(final String capabilities, final String codec) {
        if (codec == null || codec.isEmpty()) {
            return 0;
        }

        if (capabilities != null && capabilities.contains("video_server.image." + codec)) {
            for (int i = 2; i < 10; ++i) {
                if (!capabilities.contains("video_server.image." + codec + "-" + i)) {
                    return i - 1;
                }
            }
        }
        return 0;
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    public int getH264Status() {
        return streamSet;
    }

    /**
     * Adds the stream number to streamSet and caps the sum at 3. Setting 1 and then 2 yields 3;
     * setting 2 again would give 5, which is capped back to 3.
     */
    public void setH264Stream(final int streamNumber) {
        streamSet += streamNumber;
        streamSet = streamSet > STREAM_1_2_SET ? STREAM_1_2_SET : streamSet;
    }

    /**
     * Subtracts the stream number and floors the result at 0. Unsetting 2 from a value of 3 leaves
     * 1, and unsetting 2 from 1 leaves 0 rather than -1.
     */
    public void unsetH264Stream(final int streamNumber) {
        streamSet -= streamNumber;
        streamSet = streamSet < STREAM_NOT_SET ? STREAM_NOT_SET : streamSet;
    }

    /*
     * Parameter: FILE=2&vcodec=jpeg&page=*Timestamp*
     */
    public int createUID() {
        // Asks the camera for a UID and returns the integer stored under the "UID" key. On a
        // request error or a non-numeric UID, the exception is logged and Integer.MIN_VALUE is
        // returned. An IllegalStateException from getHttpHandler is not caught here and reaches
        // the caller.
        try {
            // The current time in milliseconds goes into the page parameter, so consecutive
            // requests use different URLs.
            final String url = "/cgi-bin/getuid?FILE=2&vcodec=jpeg&page=" + System.currentTimeMillis();
            final String result = getHttpHandler().readGetRequest(url);
            return Integer.parseInt(Panasonic2Helper.getFirstValueAsString(result, "UID"));
        } catch (final TalraTorException | NumberFormatException ex) {
            getLogger().warn(ex, ex);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Gives each dynamic video profile a camera stream number and records it in h264Streams. A 60
     * fps request always maps the profile to stream 1, replacing any earlier entry for that
     * profile. Other requests reuse the profile's earlier number, or take the lowest of 2, 3 and 4
     * that no profile has yet. If all three are taken, it logs an error and returns -1. For
     * example, profiles A, B and C at 30 fps get 2, 3 and 4, and a fourth profile D gets -1.
     */
    public int getStreamNumber(final long fps, final int dynamicVideoProfileID) {
        // Only stream 1 can provide 60FPS
        if (fps == 60) {
            h264Streams.put(dynamicVideoProfileID, 1);
            return 1;
        }
        // Once a profile has a number, later calls return it without looking at the fps again,
        // unless the call asks for 60 fps.
        final Integer streamNumber = h264Streams.get(dynamicVideoProfileID);
        if (streamNumber != null) {
            return streamNumber;
        }
        for (int i = 2; i < 5; i++) {
            if (!h264Streams.containsValue(i)) {
                h264Streams.put(dynamicVideoProfileID, i);
                return i;
            }
        }
        getLogger().error("Could not find free stream on camera for " + this);
        return -1;
    }

    /**
     * Builds network parameters from the given host, port, timeout and credentials, adding the
     * credentials only when useAuthorization is set, and requests /cgi-bin/setdata. It returns 0
     * when the response contains "camtitle" in any letter case. An HTTP 401 gives the
     * invalid-authorization code. Any other network error, or a response without that marker,
     * gives the invalid-type code.
     */
    public static final int checkDeviceInfos(final long type, final String host, final int port, final boolean useAuthorization, final String user, final String pass,
            final int timeout) {
        final NetworkParameter networkParameter = NetworkParameterFactory
                .createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[]{user, pass} : null);
        try {
            final String url = "/cgi-bin/setdata";
            final String response = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true));
            if (response.toLowerCase().contains("camtitle")) {
                return 0;
            } else {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
        } catch (final TalraTorException e) {
            switch (e.getNetworkStatus()) {
                case HTTP_UNAUTHORIZED :
                    return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
                default :
                    return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
        }
    }

    /**
     * Reads the info page, capability list and settings page, and returns a new DeviceDefinition.
     * It returns null when the values read match the given signature, manufacturer, name and
     * comments, the stored capture mode and the stored analytics events. It also returns null when
     * the camera offers no usable H.264 or H.265 stream. Every failure is turned into a
     * TalraTorException, which keeps the error code when the cause already was one.
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments) throws TalraTorException {
        try {
            try {
                // The info page supplies version, name, capture-mode resolution, fisheye mode,
                // ratio and max fps. The capability list feeds every builder below.
                final String deviceInfo = getHttpHandler().readGetRequest("/cgi-bin/getinfo?FILE=1");
                final String capabilities = getHttpHandler().readGetRequest("/cgi-bin/get_capability?");

                final String currentSignature = Panasonic2Helper.getFirstValueAsString(deviceInfo, "VERSION");
                // Manufacturer and comments are constants, not camera values. Editing either text
                // makes the equality check below fail for arguments that hold the old text, which
                // forces a rebuild.
                final String currentManufacturer = "Panasonic Smart Driver (H.264/H.265 Generation)";
                currentName = Panasonic2Helper.getFirstValueAsString(deviceInfo, "NAME");
                final String currentComments = "RE_APP_VERSION::6.17.1_26";
                final String currentCaptureModeResolution = Panasonic2Helper.getFirstValueAsString(deviceInfo, "ImageCaptureMode");
                final String currentCaptureModeFisheye = Panasonic2Helper.getFirstValueAsString(deviceInfo, "Fisheye_ImageMode");

                final String currentCaptureModeAspectRatio = Panasonic2Helper.getFirstValueAsString(deviceInfo, "ratio");
                final String currentCaptureModeMaxFPS = Panasonic2Helper.getFirstValueAsString(deviceInfo, "Maxfps");
                // The detected mode is compared with the stored mode suffix and is also appended
                // to per-mode capability keys by the stream builders.
                final String currentCaptureMode = getCurrentCaptureMode(capabilities, currentCaptureModeResolution, currentCaptureModeAspectRatio, currentCaptureModeMaxFPS);

                boolean analyticsModeChanged = false;

                // The settings page is read once here and reused for the analytics mode and,
                // further down, for the IO port modes.
                final String setup = getHttpHandler().readGetRequest("/cgi-bin/setdata");
                AnalyticsMode analyticsMode = AnalyticsMode.VMD;
                // AI VMD = 1
                final String setValue = Panasonic2Helper.readConfiguredValue(setup, "AVMDFUNCTYPE");
                if (setValue.equals("1")) {
                    analyticsMode = AnalyticsMode.IVMD;
                }
                // This check runs only when a stored definition exists. The camera's mode
                // conflicts with the stored events when the stored set has an AI analytics event
                // name while the camera is in plain VMD mode, or lacks one while the camera is in
                // AI VMD mode. An empty AVMDFUNCTYPE value never counts as a change. For example,
                // stored events that include "Intruder detection" plus a camera reporting a
                // non-empty value other than 1 trigger a rebuild.
                if (getDeviceDefinitionFromConfiguration() != null) {
                    final boolean supportsIVMD = getIVMDSupport();
                    if (!setValue.isEmpty() && ((supportsIVMD && analyticsMode == AnalyticsMode.VMD) || (!supportsIVMD && analyticsMode == AnalyticsMode.IVMD))) {
                        logger.info("Panasonic Device Analytics Configuration is not the same as configured events in Cayuga. Re-Reading available events for " + this);
                        analyticsModeChanged = true;
                    }
                }

                // All six checks must pass to return null, so a null argument always leads to a
                // rebuild.
                if (signature != null && signature.equals(currentSignature) && manufacturer != null && manufacturer.equals(currentManufacturer) && name != null && name.equals(currentName) && comments != null
                        && comments.equals(currentComments) && getCurrentCaptureModeFromDefinition().equals(currentCaptureMode) && !analyticsModeChanged) {
                    return null;
                }

                final DeviceDefinition deviceDefinition = new DeviceDefinition();
                // The new definition carries the camera's VERSION value as signature, a fixed PTZ
                // default media type and one fixed API version string, which is also the default.
                deviceDefinition.setCountFirstChannelOnly(true);
                deviceDefinition.setSignature(currentSignature);
                deviceDefinition.setManufacturer(currentManufacturer);
                final CommentsType commentsType = new CommentsType();
                commentsType.getString().add(currentComments);
                deviceDefinition.setComments(commentsType);
                deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SOURCE_PTZ.getType());

                // Supported APIs
                final String apiVersion = "External Interface Specifications Network Camera VER. 1.50";
                final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
                supportedApiVersionsType.getString().add(apiVersion);
                deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);
                deviceDefinition.setDefaultApiVersion(apiVersion);

                // The channel count comes from the capability list, and no virtual camera
                // definition is set.
                deviceDefinition.setNoOfCams(Panasonic2Helper.getNumberOfVideoSourcesFromDevice(capabilities));
                deviceDefinition.setVirtualCameraDefinition(null);

                final DeviceNetworkDefinitionType deviceNetworkDefinitionType = getDeviceNetworkDefinitionType(capabilities);
                deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

                // At most two H.264 and two H.265 streams are offered, even when the camera lists
                // more numbered stream blocks.
                final int maxNumberOfH264Streams = Math.min(2, getNumberOfH26xStreams(capabilities, "h264"));
                final int maxNumberOfH265Streams = Math.min(2, getNumberOfH26xStreams(capabilities, "h265"));
                final MultiStreamingDefinitionsType multiStreamingDefinitionsType = getMultiStreamingDefinitionsType(capabilities, maxNumberOfH264Streams, maxNumberOfH265Streams, currentCaptureMode,
                        currentCaptureModeFisheye);
                // getMaximalNumberOfStreams returns -1 when the built list holds no H.26x stream.
                // That happens when the codec blocks are missing or all their resolution lists are
                // empty. The device is then rejected with null instead of a definition.
                final int maxNumberOfStreams = getMaximalNumberOfStreams(multiStreamingDefinitionsType);
                // H264 or H265 is supported mandatory in smart driver
                if (maxNumberOfStreams < 0) {
                    logger.warn("Camera does not support H.264 or H.265. Cannot be used in the smart driver");
                    return null;
                }

                // Exactly one capture mode is declared, carrying the detected mode name, no reboot
                // requirement, the computed stream limit and the stream list. The default stream
                // index 0 refers to the MJPEG stream, and the default capture mode index 0 refers
                // to this single mode.
                final SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
                final CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
                final CameraResolutionType captureModeCameraResolutionType = getCaptureModeCameraResolutionType();
                captureModeDefinitionType.setRebootRequired(false);
                captureModeDefinitionType.setModeSuffix(currentCaptureMode);
                captureModeDefinitionType.setMaxTotalNumberOfStreams(maxNumberOfStreams);
                captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
                captureModeDefinitionType.setResolution(captureModeCameraResolutionType);
                captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
                supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
                deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
                deviceDefinition.setDefaultCaptureModeIndex(0);

                // Rotation
                final ImageRotationCapabilitiesType imageRotationCapabilitiesType = getImageRotationCapabilitiesType(capabilities);
                deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

                // Audio
                final AudioCapabilitiesType audioCapabilitiesType = getAudioCapabilitiesType(capabilities);
                deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

                // IO
                final AvailableIOsType availableIOsType = getAvailableIOsType(capabilities, setup);
                deviceDefinition.setAvailableIOs(availableIOsType);

                // The entity type numbers below are fixed. 210653 is the same value that
                // getVideoCameraDefinitionFromDevice sets as the camera's entity type.
                final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = getMiscVideoServerCapabilitiesType();

                final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
                supportedVideoSourceEntityTypesType.getLong().add(210653L);
                deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

                deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);
                // getGenericEventTrigger sends its own requests for the settings, info and
                // capability pages and may wait on the trigger reader. Building a definition
                // therefore reads each of these pages twice.
                deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());

                // Four group names are always added. "OpticalZoomAreaSupported" is added once for
                // each PTZ command equal to drag_zoom, ignoring case.
                final DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
                deviceGroupMembershipsType.getDeviceGroups().add("ShowChannelSelector");
                deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
                deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger");
                deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable");
                final String[] ptzCommands = Panasonic2Helper.getValuesAsString(capabilities, "video_server.cam_ctrl.ptz.command");
                for (final String ptzCommand : ptzCommands) {
                    if (ptzCommand.equalsIgnoreCase("drag_zoom")) {
                        deviceGroupMembershipsType.getDeviceGroups().add("OpticalZoomAreaSupported");
                    }
                }

                deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);
                deviceDefinition.setEntityType(200555L);
                deviceDefinition.setName(currentName);
                return deviceDefinition;
            } catch (final Throwable exception) {
                getLogger().warn("Error while reading information from " + this + ": " + exception.getMessage(), exception);
                if (exception instanceof TalraTorException) {
                    throw new TalraTorException(((TalraTorException) exception).getErrorCode(), exception.getMessage());
                }
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
            }
        } catch (final TalraTorException ex) {
            getLogger().error("Problems while getting definition from device for " + this, ex);
            throw ex;
        }
    }

    /**
     * Returns null while the device is shutting down. Otherwise it returns a new IO handler on
     * each call, linked back to this device through setDevice.
     */
    @Override
    protected IOHandler createIOHandler() {
        if (isShutdown(CLASS_NAME)) {
            getLogger().error(this + " is already shutting down");
            return null;
        }
        final Panasonic2IOHandler panasonic2IOHandler = new Panasonic2IOHandler();
        panasonic2IOHandler.setDevice(this);
        return panasonic2IOHandler;
    }

    /**
     * Builds the camera definition on the assumption that PTZ is present. The media type is
     * therefore always the PTZ one, and the PTZ capability page is always queried. Any exception,
     * including one rethrown by getPTZfeaturesType, is logged and replaced by a TalraTorException
     * with ERR_CM_UNKNOWN and the original message.
     */
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        try {
            final VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
            final boolean ptzAvailable = true; // Assuming that it's PTZ available...
            videoCameraDefinition.setManufacturer("Panasonic Smart Driver");
            videoCameraDefinition.setComment("");
            videoCameraDefinition.setDefaultMediaID(ptzAvailable ? MediaID.VIDEO_SOURCE_PTZ.getType() : MediaID.VIDEO_SOURCE_DIGITAL.getType());
            videoCameraDefinition.setName(currentName);
            videoCameraDefinition.setEntityType(210653L);
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            FeaturesType featuresType = new FeaturesType();
            if (ptzAvailable) {
                final String capabilities = getHttpHandler().readGetRequest(Panasonic2Query.getControlPtz().getCapabilities());
                featuresType = getPTZfeaturesType(capabilities);
            }
            videoCameraDefinition.setFeatures(featuresType);

            // The XML is only built when debug logging is on, but it is written at info level. A
            // marshalling failure is logged and does not stop the definition from being returned.
            if (getLogger().isDebugEnabled()) {
                try {
                    final String videoSourceDefinitionXml = Basic.marshalXML(videoCameraDefinition);
                    getLogger().info(videoSourceDefinitionXml);
                } catch (JAXBException | SAXException ex) {
                    getLogger().debug("Error while displaying definitions: " + ex.getMessage());
                }
            }
            return videoCameraDefinition;
        } catch (final Exception e) {
            getLogger().warn("Error while reading information from " + this, e);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, e.getMessage());
        }
    }

    /**
     * Maps the PTZ capability page to a FeaturesType. Absolute zoom is set only when the page says
     * PTZ is supported. Pan, tilt, continuous moves, zoom range and speed limits are fixed values.
     * Presets, click centering, focus, auto focus, iris and null lux follow "yes" values or
     * command names. Any exception is logged and rethrown as is.
     */
    public FeaturesType getPTZfeaturesType(final String capabilities) throws Exception {

        final FeaturesType featuresType = new FeaturesType();
        try {
            final String ptzSupported = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.cam_ctrl.ptz.supported");
            // Only this branch sends a second request, for the current PTZ settings, to learn
            // whether digital zoom is switched on.
            if ("yes".equalsIgnoreCase(ptzSupported)) {
                final String cameraSettings = getHttpHandler().readGetRequest(Panasonic2Query.getControlPtz().getData());
                final String zoomSetting = Panasonic2Helper.readConfiguredValue(cameraSettings, "ZOOM");

                // No optical absolute pan/tilt
                featuresType.setCanAbsolutePan(false);
                featuresType.setCanAbsoluteTilt(false);

                featuresType.setCanAbsoluteZoom(true);
                featuresType.setMinAbsoluteZoom(10); // 10 is minZoom, use it

                // The maximum zoom is the optical factor, multiplied by the electronic factor when
                // digital zoom is on, capped at 999 and then scaled by 10. Optical 30 with
                // electronic 16 gives 480, reported as 4800. Optical 40 with electronic 32 gives
                // 1280, which is capped to 999 and reported as 9990.
                final int maxOpticalZoom = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.cam_ctrl.ptz.zoom");
                int maxZoom;
                if (Panasonic2ControlQuery.ZOOM_FUNCTIONALITY.DIGITAL_ENABLED.getValue().equals(zoomSetting)) {
                    final int maxDigitalZoom = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.cam_ctrl.ptz.el_zoom");
                    maxZoom = maxOpticalZoom * maxDigitalZoom;
                } else {
                    maxZoom = maxOpticalZoom;
                }
                // Limit the zoom factor to 999
                if (maxZoom > 999) {
                    maxZoom = 999;
                }

                featuresType.setMaxAbsoluteZoom(maxZoom * 10);
            }

            // Pan and tilt limits and the continuous-only motion flags are constants, independent
            // of the capability page.
            featuresType.setMinPan(-180000);
            featuresType.setMaxPan(180000);
            featuresType.setCanRelativePan(false);
            featuresType.setCanContinuousPan(true);

            featuresType.setMinTilt(0);
            featuresType.setMaxTilt(90000);
            featuresType.setCanRelativeTilt(false);
            featuresType.setCanContinuousTilt(true);

            // Presets are only ever switched on here; for any other value the flag keeps its
            // FeaturesType default.
            final String presetsSupported = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.cam_ctrl.preset.supported");
            if (presetsSupported.equalsIgnoreCase("yes")) {
                featuresType.setCanPreset(true);
            }

            featuresType.setCanContinuousZoom(true);
            featuresType.setCanRelativeZoom(false);
            featuresType.setMinZoom(0);
            featuresType.setMaxZoom(100000);

            // Click centering needs an exact, case-sensitive command name.
            final String[] ptzCommands = Panasonic2Helper.getValuesAsString(capabilities, "video_server.cam_ctrl.ptz.command");
            for (final String ptzCommand : ptzCommands) {
                if (ptzCommand.equals("click_centering")) {
                    featuresType.setCanCenterPT(true);
                }
            }

            // Focus and auto focus follow separate "yes" entries. Manual iris depends on the
            // brightness entry and null lux on the black-and-white entry, while auto iris and auto
            // null lux are always enabled.
            String focusSupported = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.cam_ctrl.focus.supported");
            featuresType.setCanFocus(focusSupported.equalsIgnoreCase("yes"));
            focusSupported = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.cam_ctrl.auto_focus.supported");
            featuresType.setCanAutoFocus(focusSupported.equalsIgnoreCase("yes"));

            String irisSupported = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.cam_ctrl.ptz.brightness.supported");
            featuresType.setCanIris(irisSupported.equalsIgnoreCase("yes"));
            featuresType.setCanAutoIris(true);

            irisSupported = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.cam_ctrl.bw.supported");
            featuresType.setCanNullLux(irisSupported.equalsIgnoreCase("yes"));
            featuresType.setCanAutoNullLux(true);

            // Speed runs from 0 to 100000, and the continuous level runs from 10000 to 100000 with
            // a factor of 1000, all constants.
            featuresType.setMinSpeed(0);
            featuresType.setMaxSpeed(100000);

            featuresType.setPTZMinContinuousLevel(10000);
            featuresType.setPTZMaxContinuousLevel(100000);
            featuresType.setPTZContinuousSpeedFactor(1000);

            return featuresType;
        } catch (final Exception ex) {
            getLogger().error("Problems while geting PTZ definitions from device for " + this, ex);
            throw ex;
        }
    }

    protected VirtualCameraDefinitionType getVirtualCameraDefinitionType() {
        return null;
    }

    /**
     * HTTPS support and the option to change the HTTPS port both follow the capability's "yes"
     * value in any letter case. The defaults are ports 80 and 443 and the user name "admin". All
     * three stream timeouts are 5000, so the allowed range is a single value.
     */
    protected DeviceNetworkDefinitionType getDeviceNetworkDefinitionType(final String capabilities) {
        final DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
        deviceNetworkDefinitionType.setCanChangeHttpPort(true);
        final String httpsCapability = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.network.https.supported");
        deviceNetworkDefinitionType.setCanHttps(httpsCapability.toLowerCase().equals("yes"));
        deviceNetworkDefinitionType.setCanChangeHttpsPort(httpsCapability.toLowerCase().equals("yes"));
        deviceNetworkDefinitionType.setDefaultHttpPort(80);
        deviceNetworkDefinitionType.setDefaultHttpsPort(443);
        deviceNetworkDefinitionType.setDefaultUserName("admin");
        deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(5000);
        deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(5000);
        deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(5000);
        deviceNetworkDefinitionType.setUseAuthentication(true);
        return deviceNetworkDefinitionType;
    }

    /**
     * Calculate the multi streaming definitions type. <br>
     * The multi streaming definitions typ contains everything the stream definitions of the devoce for the current
     * capture mode.<br>
     * The JPEG stream will be passed as the first stream. Then depending on the given list, H264 and H265 streaming
     * definitions are added<br>
     *
     * @return The calculated multi streaming definitions type.
     */
    protected MultiStreamingDefinitionsType getMultiStreamingDefinitionsType(final String capabilities, final int maxNumberOfH264Streams, final int maxNumberOfH265Streams,
            final String currentCaptureMode, final String currentCaptureModeFisheye) throws Exception {
        // MJPEG is always added first, so stream index 0 is MJPEG, which the defaults set in
        // getDeviceDefinitionFromDevice rely on. H.264 streams 1 to n follow, then H.265 streams 1
        // to m. Each H.26x stream is skipped when no resolution could be read for the current
        // mode.
        final MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();
        final StreamDefinitionType mjpegStreamDefinitionType = getMJPEGStreamDefinitionType(capabilities, currentCaptureMode);
        multiStreamingDefinitionsType.getStreamDefinition().add(mjpegStreamDefinitionType);
        for (int i = 1; i <= maxNumberOfH264Streams; i++) {
            StreamDefinitionType h264StreamDefinitionType = getH26xStreamDefinitionType(capabilities, currentCaptureMode, currentCaptureModeFisheye, Codec.H264, i);
            if (h264StreamDefinitionType.getSupportedCameraResolutions().getCameraResolution().size() > 0) {
                multiStreamingDefinitionsType.getStreamDefinition().add(h264StreamDefinitionType);
            }
        }
        for (int i = 1; i <= maxNumberOfH265Streams; i++) {
            StreamDefinitionType h265StreamDefinitionType = getH26xStreamDefinitionType(capabilities, currentCaptureMode, currentCaptureModeFisheye, Codec.H265, i);
            if (h265StreamDefinitionType.getSupportedCameraResolutions().getCameraResolution().size() > 0) {
                multiStreamingDefinitionsType.getStreamDefinition().add(h265StreamDefinitionType);
            }
        }
        return multiStreamingDefinitionsType;
    }

    /**
     * Returns a fixed 1000x500 resolution labelled DefaultCaptureMode, with a 30000 milli-fps
     * maximum and a 1 milli-fps minimum; nothing is read from the camera.
     */
    protected CameraResolutionType getCaptureModeCameraResolutionType() {
        final CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
        int biggestWidth = 0;
        int biggestHeight = 0;
        final int fps = 30; // HARDCODED
        biggestWidth = 1000; // HARDCODED
        biggestHeight = 500; // HARDCODED
        captureModeCameraResolutionType.setDisplayResolution("DefaultCaptureMode");
        captureModeCameraResolutionType.setWidth(biggestWidth);
        captureModeCameraResolutionType.setHeight(biggestHeight);
        captureModeCameraResolutionType.setMaxMilliFPS(fps * 1000);
        captureModeCameraResolutionType.setMinMilliFPS(1);
        captureModeCameraResolutionType.setResolution(biggestWidth + "x" + biggestHeight);
        captureModeCameraResolutionType.setSupportedFrameRates(null);
        return captureModeCameraResolutionType;
    }

    /**
     * Decides rotation support in one of three ways. With a "yes" capability, JPEG and MPEG
     * rotation are enabled and the listed angles are scaled by 1000, so 90 becomes 90000. With an
     * empty or "no" value, the camera is probed by switching upside-down mode on and reading it
     * back. For any other value, or when the probe fails, rotation on the camera is marked
     * unsupported, but angles 0 and 180000 are still offered.
     */
    public ImageRotationCapabilitiesType getImageRotationCapabilitiesType(final String capabilities) throws Exception {
        final ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
        final String canImageRotation = Panasonic2Helper.getFirstValueAsString(capabilities, "video_server.image.rotation.supported");
        final SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
        imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
        boolean canRotateImageOnCamera = false;
        if (canImageRotation.trim().toLowerCase().equals("yes")) {
            canRotateImageOnCamera = true;
            imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
            final int[] imageRotation = Panasonic2Helper.getValuesAsInt(capabilities, "video_server.image.rotation.parameter");
            for (int rotation : imageRotation) {
                imageRotationCapabilitiesType.getSupportedRotationAngles().getInt().add(rotation * 1000);
            }
        } else if (canImageRotation.isEmpty() || canImageRotation.toLowerCase().equals("no")) {
            // Keep the current setting so it can be put back after the probe
            final String previousUpsideDown = Panasonic2Helper.readConfiguredValue(getHttpHandler().readGetRequest("/cgi-bin/setdata"), "UPSIDEDOWN");
            // Switch on image rotation
            String url = "/cgi-bin/set_basic?upsidedown=1";
            getHttpHandler().readGetRequest(url);

            // Check now if the image is rotated and add the flag to the xml respectively
            url = "/cgi-bin/setdata";
            final String configuration = getHttpHandler().readGetRequest(url);
            // Put back the setting found before the probe
            if (!previousUpsideDown.isEmpty() && !previousUpsideDown.equals("1")) {
                getHttpHandler().readGetRequest("/cgi-bin/set_basic?upsidedown=" + previousUpsideDown);
            }
            // Success means the value read back before the restore request was 1; the restore does
            // not affect this check.
            if (Panasonic2Helper.readConfiguredValue(configuration, "UPSIDEDOWN").equals("1")) {
                canRotateImageOnCamera = true;
                imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
                imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
                // Offer rotation angles 0 and 180
                imageRotationCapabilitiesType.getSupportedRotationAngles().getInt().add(0);
                imageRotationCapabilitiesType.getSupportedRotationAngles().getInt().add(180000);
            }
        }
        // Reached for any capability value other than yes, empty or no, and when the probe did not
        // read back 1. The same two angles are offered as in the probe's success case.
        if (canRotateImageOnCamera == false) {
            imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(false);
            // Offer rotation angles 0 and 180
            imageRotationCapabilitiesType.getSupportedRotationAngles().getInt().add(0);
            imageRotationCapabilitiesType.getSupportedRotationAngles().getInt().add(180000);
        }
        return imageRotationCapabilitiesType;
    }

    /**
     * Audio is declared only when the capability reports at least one input, and then with a
     * single G.711 µ-law codec at 64000 bit/s. With zero inputs, canAudio and the codec list stay
     * unset.
     */
    public static AudioCapabilitiesType getAudioCapabilitiesType(final String capabilities) throws Exception {
        final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
        final int numberOfAudioInputs = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.audio.audio_input.number");
        if (numberOfAudioInputs > 0) {
            audioCapabilitiesType.setCanAudio(true);
            final AudioCodecsType audioCodecsType = new AudioCodecsType();
            final AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
            final CodecType codecType = new CodecType();
            codecType.setValue(Codec.G711U.getType());
            audioCodecDefinitionType.setAudioCodec(codecType);
            audioCodecDefinitionType.setBitrate(64000);
            audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
            audioCapabilitiesType.setAudioCodecs(audioCodecsType);
        }
        return audioCapabilitiesType;
    }

    /**
     * Reads each IO port's mode from the settings page. The first port uses the key "atrmin" and
     * the others append their 1-based number, so three ports use atrmin, atrmin2 and atrmin3.
     * Value 1 adds capability 0 and value 3 adds capability 1. Any other value adds nothing, so
     * the list can hold fewer entries than there are ports, and the later ports then sit at lower
     * positions.
     */
    public static AvailableIOsType getAvailableIOsType(final String capabilities, final String setup) throws Exception {
        final AvailableIOsType availableIOsType = new AvailableIOsType();
        final int ports = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.peripheral.io.number");
        if (ports > 0) {
            for (int i = 0; i < ports; i++) {
                // It's atrmin2, atrmin3 etc...
                String parameter = "atrmin";
                parameter += (i > 0 ? i + 1 : "");

                final String setValue = Panasonic2Helper.readConfiguredValue(setup, parameter);
                if (setValue.equals("1")) { // INPUT_ONLY
                    availableIOsType.getInputOutputCapabilities().add(0);
                } else if (setValue.equals("3")) { // INPUT_AND_OUTPUT
                    availableIOsType.getInputOutputCapabilities().add(1);
                }
            }
        }

        return availableIOsType;
    }

    protected MiscVideoServerCapabilitiesType getMiscVideoServerCapabilitiesType() {
        final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
        miscVideoServerCapabilitiesType.setCanTimeDate(true);
        miscVideoServerCapabilitiesType.setCanTitle(true);
        miscVideoServerCapabilitiesType.setCanDetectTampering(false);
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
        miscVideoServerCapabilitiesType.setCanPTZ(true);
        return miscVideoServerCapabilitiesType;
    }

    /**
     * Describes the single MJPEG stream: HTTP server push transport, one stream, hidden bandwidth
     * and I-frame fields, and a default of 1000 milli-fps.
     */
    protected StreamDefinitionType getMJPEGStreamDefinitionType(final String capabilities, final String currentCaptureMode) throws Exception {
        final StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        streamDefinitionType.setDefaultMilliFPS(1000);
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);
        streamDefinitionType.setHideBandwithField(true);
        streamDefinitionType.setHideFPSField(false);
        streamDefinitionType.setHideIFrameField(true);
        streamDefinitionType.setHideKompressionField(false);
        streamDefinitionType.setMaxNumberOfStreams(1);
        streamDefinitionType.setName("MJPEG");
        final CodecType codecType = new CodecType();
        codecType.setValue(Codec.MJPEG.getType());
        streamDefinitionType.setStreamingMode(codecType);
        final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.HTTP_SERVERPUSH.getType());
        streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
        // The frame-rate cap is looked up for the current capture mode. For mode "3_0m_r16_9" the
        // key is "video_server.image.mjpeg.max_framerate.3_0m_r16_9", and 25000 is used when the
        // value cannot be parsed.
        final int maxMilliFps = getMaxMilliFps(capabilities, "video_server.image.mjpeg.framerate",
                "video_server.image.mjpeg.max_framerate." + currentCaptureMode);
        // Resolutions come from the "_all" per-mode list; getMJPEGCameraResolutions retries
        // without "_all" when that list is empty.
        final SupportedCameraResolutionsType supportedCameraResolutionsType = getMJPEGCameraResolutions(capabilities,
                "video_server.image.mjpeg.resolution_each_mode_all." + currentCaptureMode, maxMilliFps);
        streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
        return streamDefinitionType;
    }

    /**
     * Turns the resolution list for the capture mode into CameraResolutionType entries allowing
     * 1000 to maxMilliFps milli-fps. If the mode-specific key has no values, the fisheye mode name
     * is tried as the key suffix instead. Each entry is split on "x", so "1920x1080" becomes width
     * 1920 and height 1080. Entries without exactly two parts are logged and skipped, and
     * non-numeric parts throw NumberFormatException.
     */
    public SupportedCameraResolutionsType getH26xCameraResolutions(final String capabilities, final String parameterName, final String currentCaptureMode, final String currentCaptureModeFisheye,
            final int maxMilliFps) {
        final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
        String[] resolutions = Panasonic2Helper.getValuesAsString(capabilities, parameterName + currentCaptureMode);
        if (resolutions.length == 0) {
            resolutions = Panasonic2Helper.getValuesAsString(capabilities, parameterName + currentCaptureModeFisheye);
        }
        for (final String resolutionFromCamera : resolutions) {
            final String[] resolutionParts = resolutionFromCamera.split("x");
            if (resolutionParts.length == 2) {
                final CameraResolutionType cameraResolutionType = new CameraResolutionType();
                cameraResolutionType.setDisplayResolution(resolutionFromCamera);
                cameraResolutionType.setWidth(Integer.parseInt(resolutionParts[0]));
                cameraResolutionType.setHeight(Integer.parseInt(resolutionParts[1]));
                cameraResolutionType.setMinMilliFPS(1000);
                cameraResolutionType.setMaxMilliFPS(maxMilliFps);
                supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
            } else {
                getLogger().warn("Could not parse resolution for " + this + " Resolution given by camera: " + resolutionFromCamera);
            }
        }
        return supportedCameraResolutionsType;
    }

    protected StreamDefinitionType getH26xStreamDefinitionType(final String capabilities, final String currentCaptureMode, final String currentCaptureModeFisheye, final Codec codec, final int streamNumber)
            throws Exception {
        // Stream 1 uses the bare codec key and later streams append their number. H.265 stream 2
        // gives "video_server.image.h265-2", and H.264 stream 1 gives "video_server.image.h264".
        final String prefix = "video_server.image." + (codec == Codec.H264 ? "h264" : "h265") + (streamNumber > 1 ? "-" + streamNumber : "");

        final StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        streamDefinitionType.setDefaultMilliFPS(1000);

        // Bit Rate Settings
        streamDefinitionType.setHideBandwithField(false);
        // Bandwidth runs from 1024 up to the last listed bandwidth value times 1024, with CBR and
        // all VBR variants allowed.
        final int maxBandwidth = getSupportedBitrates(capabilities, prefix + ".bandwidth");
        final BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
        bitrateSettingsType.setCanCBR(true);
        bitrateSettingsType.setMinBandwidth(1024);
        bitrateSettingsType.setCanVBR(true);
        bitrateSettingsType.setCanVBRQuality(true);
        bitrateSettingsType.setCanVBRBandwidth(true);
        bitrateSettingsType.setMaxBandwidth(maxBandwidth);
        streamDefinitionType.setBitrateSettings(bitrateSettingsType);

        streamDefinitionType.setHideKompressionField(false);
        final String parameter = "video_server.image." + (codec == Codec.H264 ? "h264" : "h265") + (streamNumber > 1 ? "-" + streamNumber : "") + ".i_interval";
        // The I-frame interval bounds are the first and last values after sorting. An empty
        // interval list throws IndexOutOfBoundsException, which makes the whole device definition
        // fail.
        final List<Integer> iFrameDistances = getIFrameDistances(capabilities, parameter);
        streamDefinitionType.setMinIFrameDistance(iFrameDistances.get(0));
        streamDefinitionType.setMaxIFrameDistance(iFrameDistances.get(iFrameDistances.size() - 1));
        streamDefinitionType.setHideFPSField(false);
        streamDefinitionType.setHideIFrameField(false);
        streamDefinitionType.setMaxNumberOfStreams(1);
        // Names read "H.264 1", "H.264 2", "H.265 1" and so on.
        streamDefinitionType.setName(codec == Codec.H264 ? "H.264 " + streamNumber + "" : "H.265 " + streamNumber);

        final CodecType codecType = new CodecType();
        codecType.setValue(codec.getType());
        streamDefinitionType.setStreamingMode(codecType);

        final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
        // RTP over UDP unicast is listed first and is therefore the default at index 0; RTP over
        // RTSP over TCP is the alternative.
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
        streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);

        // The frame-rate cap and the resolutions use the same numbered prefix, so each stream
        // reads its own per-mode keys.
        final int maxMilliFps = getMaxMilliFps(capabilities, prefix + ".framerate", prefix + ".max_framerate." + currentCaptureMode);
        final SupportedCameraResolutionsType supportedCameraResolutionsType = getH26xCameraResolutions(capabilities, prefix + ".resolution_each_mode.", currentCaptureMode, currentCaptureModeFisheye,
                maxMilliFps);
        streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);

        // Only H.264 provides MPEG-Profiles
        if (codec == Codec.H264) {
            final SupportedMPEGProfileIDs supportedMPEGProfileIDs = getSupportedMPEGProfileIds();
            streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIDs);
            streamDefinitionType.setDefaultTransmissionTypeIndex(0);
        }

        return streamDefinitionType;
    }

    /**
     * Get all allowed values for the iFramesIntervals.
     *
     * @param capabilities as reference to the capabilities
     * @param parameter the capability holding the intervals
     * @return all possible values for the iFramesIntervals
     */
    public static List<Integer> getIFrameDistances(final String capabilities, final String parameter) throws Exception {
        // Each interval is multiplied by 1000 and rounded, so 0.2 becomes 200 and 1.5 becomes
        // 1500. Sorting puts the minimum first and the maximum last for the caller.
        final List<Integer> ret = new ArrayList<Integer>();
        final double[] iframeDistances = Panasonic2Helper.getValuesAsDouble(capabilities, parameter);
        for (double distance : iframeDistances) {
            final Integer iFrameDistance = (int) Math.round(distance * 1000);
            ret.add(iFrameDistance);
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * Counts MJPEG, H.264 and H.265 entries by codec value. The limit is the MJPEG count plus the
     * larger of the H.264 and H.265 counts, so the two H.26x families are not added together. One
     * MJPEG, two H.264 and one H.265 stream give 1 + max(2, 1) = 3. With no H.26x stream it
     * returns -1, which getDeviceDefinitionFromDevice treats as a rejection.
     */
    protected int getMaximalNumberOfStreams(final MultiStreamingDefinitionsType multiStreamingDefinitionsType) {
        final List<StreamDefinitionType> streams = multiStreamingDefinitionsType.getStreamDefinition();
        int numberOfJpegStreams = 0;
        int numberOfH264Streams = 0;
        int numberOfH265Streams = 0;
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).getStreamingMode().getValue() == Codec.MJPEG.getType()) {
                numberOfJpegStreams += 1;
            } else if (streams.get(i).getStreamingMode().getValue() == Codec.H264.getType()) {
                numberOfH264Streams += 1;
            } else if (streams.get(i).getStreamingMode().getValue() == Codec.H265.getType()) {
                numberOfH265Streams += 1;
            }
        }
        // H264 or H265 streams are mandatory
        if (numberOfH265Streams + numberOfH264Streams == 0) {
            return -1;
        }
        return numberOfJpegStreams + Math.max(numberOfH264Streams, numberOfH265Streams);
    }

    /**
     * Uses the same parsing and frame-rate limits as getH26xCameraResolutions, but reads a single
     * key and falls back differently.
     */
    private SupportedCameraResolutionsType getMJPEGCameraResolutions(final String capabilities, String parameterName, final int maxMilliFps) {
        final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
        String[] resolutions = Panasonic2Helper.getValuesAsString(capabilities, parameterName);
        if (resolutions.length == 0) {
            // For example, "video_server.image.mjpeg.resolution_each_mode_all.X" becomes
            // "video_server.image.mjpeg.resolution_each_mode.X".
            parameterName = parameterName.replace("_all", "");
            resolutions = Panasonic2Helper.getValuesAsString(capabilities, parameterName);
        }
        for (String resolutionFromCamera : resolutions) {
            final String[] resolutionParts = resolutionFromCamera.split("x");
            if (resolutionParts.length == 2) {
                final CameraResolutionType cameraResolutionType = new CameraResolutionType();
                cameraResolutionType.setDisplayResolution(resolutionFromCamera);
                cameraResolutionType.setWidth(Integer.parseInt(resolutionParts[0]));
                cameraResolutionType.setHeight(Integer.parseInt(resolutionParts[1]));
                cameraResolutionType.setMinMilliFPS(1000);
                cameraResolutionType.setMaxMilliFPS(maxMilliFps);
                supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
            } else {
                getLogger().warn("Could not parse resolution for " + this + " Resolution given by camera: " + resolutionFromCamera);
            }
        }
        return supportedCameraResolutionsType;
    }

    /**
     * Returns the mode suffix of the first stored capture mode. It returns null when the stored
     * list is empty or anything on the way throws, such as a missing stored definition.
     * getDeviceDefinitionFromDevice compares this value with the mode it just detected.
     */
    protected String getCurrentCaptureModeFromDefinition() {
        String foundDisplayResolutionInDefinition = null;
        try {
            final List<CaptureModeDefinitionType> list = getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition();
            if (!list.isEmpty()) {
                foundDisplayResolutionInDefinition = list.get(0).getModeSuffix();
            }
        } catch (Exception e) {
            logger.warn("Could not find out currently set capture mode.");
            foundDisplayResolutionInDefinition = null;
        }
        return foundDisplayResolutionInDefinition;
    }

    /**
     * Builds the generic event list. When the alarm format capability lists exactly three values
     * with 3 as the third, a trigger reader collects alarm data. Events are then taken from the
     * per-channel metadata types, that alarm data and the analytics mode. Otherwise a single "vmd"
     * event on channel 1 is offered. Any exception, including the IllegalStateException from
     * getHttpHandler, is logged, and the events added up to that point are returned.
     */
    @Override
    public SupportedGenericEventsType getGenericEventTrigger() {
        final SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
        try {
            final String setup = getHttpHandler().readGetRequest("/cgi-bin/setdata");
            final String deviceInfo = getHttpHandler().readGetRequest("/cgi-bin/getinfo?FILE=1");

            // Only the value 1 selects AI VMD. Any other value, including an empty one, is treated
            // as plain VMD.
            final String setValue = Panasonic2Helper.readConfiguredValue(setup, "AVMDFUNCTYPE");
            AnalyticsMode analyticsMode = AnalyticsMode.VMD;
            if (setValue.equals("1")) {
                analyticsMode = AnalyticsMode.IVMD;
            }

            final String capabilities = getHttpHandler().readGetRequest("/cgi-bin/get_capability?");

            final int[] formats = Panasonic2Helper.getValuesAsInt(capabilities, "video_server.alarm.get_io2.format");
            final int numberOfChannels = Panasonic2Helper.getNumberOfVideoSourcesFromDevice(capabilities);

            // Format values 1, 2, 3 enable the trigger-reader path; values 1, 2 or 1, 2, 4 leave
            // the flag as it was.
            if (formats.length == 3 && formats[2] == 3) {
                genericEventsSupported = true;
            }

            if (genericEventsSupported) {
                // The reader is given the cached networkParameter rather than the HTTP handler,
                // and init starts it before the polling below.
                final Panasonic2TriggerReader panasonic2TriggerReader = new Panasonic2TriggerReader(networkParameter);
                panasonic2TriggerReader.init();

                // Polls every 100 ms until the server push ends. There is no upper bound on this
                // wait; an interrupt ends it.
                while (panasonic2TriggerReader.isServerPushRunning()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        logger.warn("Exception while waiting for Panasonic2TriggerReader to finish for " + this);
                        return supportedGenericEventsType;
                    }
                }

                // The alarm text is split on CRLF. Each line is matched by its prefix in the AI
                // VMD branch below, and the whole text is searched for "command=".
                String eventListFromAlarm = panasonic2TriggerReader.getData();
                logger.info(eventListFromAlarm);
                String[] eventListFromAlarmParts = eventListFromAlarm.split("\r\n");
                // Holds one list of metadata type names per channel, read from
                // video_server.meta.type_ch1, type_ch2 and so on.
                final String[][] events = new String[numberOfChannels][];
                for (int i = 0; i < numberOfChannels; ++i) {
                    events[i] = Panasonic2Helper.getValuesAsString(capabilities, "video_server.meta.type_ch" + (i + 1));
                }

                // When channel 1 has no list of its own, every channel gets the shared
                // video_server.meta.type list, replacing any per-channel list already read.
                if (events.length == 0 || events[0].length == 0) {
                    for (int i = 0; i < numberOfChannels; ++i) {
                        events[i] = Panasonic2Helper.getValuesAsString(capabilities, "video_server.meta.type");
                    }
                }

                // Audio detection to generic events
                for (final String event : events[0]) {
                    // Only channel 1's list is searched. Each name containing audio_detect adds
                    // one entry with source 0, so several matching names add several entries.
                    if (event.contains("audio_detect")) {
                        final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                        genericEventDefinitionType.setEventType("Audio Detection");
                        genericEventDefinitionType.setSourceNumber(0);
                        supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                    }
                }

                // The "Command" event is added once, with source 0, when the alarm text contains
                // "command=" in any letter case.
                if (eventListFromAlarm.toLowerCase().contains("command=")) {
                    final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType("Command");
                    genericEventDefinitionType.setSourceNumber(0);
                    supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                }

                for (int i = 0; i < numberOfChannels; ++i) {
                    final String[] eventList = events[i];
                    for (final String event : eventList) {
                        // vmd counts only in plain VMD mode, and adds one event for the channel
                        // plus one per motion detection window. With an area_num of 4, channel 2
                        // gets "vmd" and windows 1 to 4, all with source 2. attrack is added in
                        // either mode.
                        if (analyticsMode == AnalyticsMode.VMD && event.equals("vmd")) {
                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("vmd");
                            genericEventDefinitionType.setSourceNumber(i + 1); // Channel starts with 1
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                            final int numberOfMDWindows = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.vmd.area_num");
                            for (int j = 0; j < numberOfMDWindows; j++) {
                                genericEventDefinitionType = new GenericEventDefinitionType();
                                genericEventDefinitionType.setEventType("Motion detection window " + (j + 1));
                                genericEventDefinitionType.setSourceNumber(i + 1); // Channel starts with 1
                                supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                            }
                        } else if (event.equals("attrack")) {
                            final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("Auto tracking");
                            genericEventDefinitionType.setSourceNumber(i + 1); // Channel starts with 1
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        } else if (analyticsMode == AnalyticsMode.IVMD && event.equals("ivmd")) {
                            // For AI VMD check what kind of analytics features are active on the camera right now and add them
                            for (final String ivmdEvent : eventListFromAlarmParts) {
                                String eventName = "";
                                // Each alarm line that starts with one of six prefixes, ignoring
                                // case, yields one named event for this channel; other lines are
                                // ignored. The same alarm lines are reused for every channel that
                                // has an ivmd entry, so each such channel receives the same names.
                                if (ivmdEvent.toLowerCase().startsWith("intruder")) {
                                    eventName = "Intruder detection";
                                } else if (ivmdEvent.toLowerCase().startsWith("loitering")) {
                                    eventName = "Loitering detection";
                                } else if (ivmdEvent.toLowerCase().startsWith("direction")) {
                                    eventName = "Direction detection";
                                } else if (ivmdEvent.toLowerCase().startsWith("scenechange")) {
                                    eventName = "Scene change detection";
                                } else if (ivmdEvent.toLowerCase().startsWith("object")) {
                                    eventName = "Object detection";
                                } else if (ivmdEvent.toLowerCase().startsWith("crossline")) {
                                    eventName = "Crossline detection";
                                }

                                if (!eventName.isEmpty()) {
                                    final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                    genericEventDefinitionType.setEventType(eventName);
                                    genericEventDefinitionType.setSourceNumber(i + 1);
                                    supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                                }
                            }

                        }
                    }
                    // When getinfo reports AI VMD support and the camera is in AI VMD mode, these
                    // four names are added for every channel. They may duplicate entries added
                    // from the alarm data above.
                    if (analyticsMode == AnalyticsMode.IVMD && Panasonic2Helper.isAiVmdSupported(deviceInfo)) {
                        String[] eventNames = new String[]{"Intruder detection", "Loitering detection",
                                "Direction detection", "Crossline detection"};
                        for (final String eventName : eventNames) {
                            final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType(eventName);
                            genericEventDefinitionType.setSourceNumber(i + 1);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }

                    }
                }
            } else {
                // Without the three-value alarm format, only one motion event on channel 1 is
                // offered, whatever the metadata, analytics mode or channel count.
                final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                genericEventDefinitionType.setEventType("vmd");
                genericEventDefinitionType.setSourceNumber(1);
                supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
            }
        } catch (final Exception ex) {
            logger.warn("Could not read smart events from device " + this + ": " + ex.getMessage());
        }
        return supportedGenericEventsType;
    }

    /**
     * H.264 streams offer the baseline and high profiles, in that order.
     */
    private SupportedMPEGProfileIDs getSupportedMPEGProfileIds() {
        final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
        supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());
        supportedMPEGProfileIds.getInt().add(MpegProfile.HIGH.getType());
        return supportedMPEGProfileIds;
    }

    /**
     * Reports whether the stored generic events include any of five AI analytics names, compared
     * in lower case. These match names that getGenericEventTrigger produces in AI VMD mode.
     * getDeviceDefinitionFromDevice calls it only after checking that a stored definition exists.
     */
    private boolean getIVMDSupport() {
        List<GenericEventDefinitionType> genericEvents = null;
        genericEvents = getDeviceDefinitionFromConfiguration().getSupportedGenericEvents().getGenericEventDefinition();
        for (final GenericEventDefinitionType genericEventDefinitionType : genericEvents) {
            final String eventName = genericEventDefinitionType.getEventType().toLowerCase();
            if (eventName.equals("crossline detection") || eventName.equals("intruder detection")
                    || eventName.equals("loitering detection") || eventName.equals("object detection")
                    || eventName.equals("scene change detection")) {
                return true;
            }
        }
        return false;
    }

}
