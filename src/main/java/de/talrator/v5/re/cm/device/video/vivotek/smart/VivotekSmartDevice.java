/*
 * Turns a network camera's HTTP parameter listing into the configuration definitions the rest of
 * the system stores and compares. The device and camera definition methods each fetch the full
 * key/value listing from the admin getparam CGI and hand it to VivotekSmartHelper lookups. Those
 * lookups feed builders for streams per codec, resolutions, audio, rotation, IOs, miscellaneous
 * capabilities, PTZ features and event triggers. Every request goes through one HTTP handler,
 * created lazily under a lock from a lazily cached network parameter, so getHttpHandler depends on
 * getNetworkParameter. getDeviceDefinitionFromDevice stores the model name in currentName, which
 * getVideoCameraDefinitionFromDevice later copies, so the device definition has to be read first
 * for the camera name to be set. checkDeviceInfos probes a host with its own throwaway handler and
 * never touches the shared one.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCapabilitiesType;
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
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Driver for one device that overrides VideoServer's hooks. The base class decides when the
 * definition methods, the IO handler factory and the event trigger lookup are called. The instance
 * keeps three pieces of mutable state: the model name, the HTTP handler and the network parameter.
 */
public class VivotekSmartDevice extends VideoServer {

    /**
     * 10000 ms, written as the default video-stream network timeout. It lies inside the 5000 to
     * 20000 ms range set by the two bounds below.
     */
    private static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    /**
     * Upper bound, 20000 ms, of the configurable video-stream network timeout announced in
     * getDeviceNetworkDefinitionType.
     */
    private static final long MAX_VIDEOSTREAM_NETWORK_TIMEOUT = TimeUnit.SECONDS
            .toMillis(20);

    /**
     * Lower bound, 5000 ms, of the configurable video-stream network timeout announced in
     * getDeviceNetworkDefinitionType.
     */
    private static final long MIN_VIDEOSTREAM_NETWORK_TIMEOUT = TimeUnit.SECONDS
            .toMillis(5);

    /**
     * 5000 ms as an int, passed to checkAndSetTimeout once, when getNetworkParameter first loads
     * the parameter from the device configuration.
     */
    private final int legacyTimeout = (int) TimeUnit.SECONDS.toMillis(5);

    /**
     * Model name read from system_info_modelname. It stays null until
     * getDeviceDefinitionFromDevice has run on this instance, and
     * getVideoCameraDefinitionFromDevice copies it into the camera definition.
     */
    private String currentName;

    /**
     * Shared handler for every device request in this class. It is created on the first
     * getHttpHandler call and then reused, because nothing shown resets it. That means a network
     * parameter changed later is not picked up by an existing handler.
     */
    private HttpHandlerImpl httpHandler;

    /**
     * Lock used only by getHttpHandler, so two threads asking at the same time do not each build a
     * handler.
     */
    private final Object SEMAPHORE = new Object();

    /**
     * Cached result of getDeviceCnf().getNetworkParameter(). It stays null after a
     * ConfigurationException, so the next getNetworkParameter call reads the configuration again.
     */
    private NetworkParameter networkParameter;

    /**
     * Factory hook for the base class. It returns a fresh VivotekSmartIOHandler on each call and
     * keeps no reference here.
     */
    @Override
    protected IOHandler createIOHandler() {
        return new VivotekSmartIOHandler();
    }

    /**
     * Loads the network parameter lazily, applying the 5000 ms timeout only on the load that
     * succeeds. On a ConfigurationException it logs and returns null. Callers such as
     * getHttpHandler and the event request then receive null rather than an exception. The method
     * has no lock of its own; getHttpHandler calls it while holding SEMAPHORE.
     */
    public NetworkParameter getNetworkParameter() {
        if (this.networkParameter == null) {
            try {
                this.networkParameter = this.getDeviceCnf()
                        .getNetworkParameter();
                //the default timeout in case of the legacy driver
                networkParameter.checkAndSetTimeout(legacyTimeout);
            } catch (ConfigurationException ex) {
                this.getLogger()
                        .error("Could not get NetworkParameters from Device configuration for "
                                + this + " : " + ex.getMessage());
            }
        }
        return this.networkParameter;
    }

    /**
     * Tells the base class to use IO handling. This goes together with createIOHandler and the
     * input/output counts that getAvailableIOsType reads from the device.
     */
    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    /**
     * Builds a constant definition with virtual cameras and cropping switched off and zero virtual
     * cameras. No device data is read, so the result is the same for every model.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just empty default pass which is a proper default setting in this case.")

    protected VirtualCameraDefinitionType getVirtualCameraDefinitionType() {
        VirtualCameraDefinitionType virtualCameraDefinitionType = new de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType();
        virtualCameraDefinitionType.setCanVirtualCamera(false);
        virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
        virtualCameraDefinitionType.setNoOfVirtualCameras(0);
        return virtualCameraDefinitionType;
    }

    /**
     * Builds constant network settings: HTTP port 80 and HTTPS port 443, both changeable, HTTPS
     * available, authentication on, empty default user name and password, and the 5000 to 20000 ms
     * timeout range with a 10000 ms default. Nothing is read from the device.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "The hardcoded password is just a factory default that get overwritten.")

    protected DeviceNetworkDefinitionType getDeviceNetworkDefinitionType()
            throws TalraTorException, SAXException {
        DeviceNetworkDefinitionType deviceNetworkDefinitionType = new de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType();
        deviceNetworkDefinitionType.setCanChangeHttpPort(true);
        deviceNetworkDefinitionType.setCanChangeHttpsPort(true);
        deviceNetworkDefinitionType.setDefaultHttpPort(80);
        deviceNetworkDefinitionType.setDefaultHttpsPort(443);
        deviceNetworkDefinitionType.setDefaultPassword("");
        deviceNetworkDefinitionType.setDefaultUserName("");
        deviceNetworkDefinitionType.setUseAuthentication(true);
        deviceNetworkDefinitionType.setCanHttps(true);
        deviceNetworkDefinitionType
                .setMinVideoStreamNetworkTimeout(MIN_VIDEOSTREAM_NETWORK_TIMEOUT);
        deviceNetworkDefinitionType
                .setMaxVideoStreamNetworkTimeout(MAX_VIDEOSTREAM_NETWORK_TIMEOUT);
        deviceNetworkDefinitionType
                .setDefaultVideoStreamNetworkTimeout(DEFAULT_TIMEOUT);
        return deviceNetworkDefinitionType;
    }

    /**
     * Returns a new stream definition holding the defaults every codec shares.
     * getMultiStreamingDefinitionsType calls it once per codec, so a value changed for one codec
     * cannot leak into another. Defaults are 1000 milli-FPS, an I-frame distance from 1 to
     * Integer.MAX_VALUE, and an encoding interval of 0 to 0. Both default indexes are 0, which
     * pick the first resolution and the first transmission type that the codec branch adds later.
     */
    protected StreamDefinitionType getCommonStreamDefinitionType() {
        StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        streamDefinitionType.setNoOfHWMDInputs(0);
        streamDefinitionType.setDefaultMilliFPS(1000);
        streamDefinitionType.setHideFPSField(false);
        streamDefinitionType.setHideIFrameField(false);
        streamDefinitionType.setMinIFrameDistance(1);
        streamDefinitionType.setMaxIFrameDistance(Integer.MAX_VALUE);
        streamDefinitionType.setHideKompressionField(false);
        streamDefinitionType.setHideBandwithField(false);
        streamDefinitionType.setEncodingIntervalMin(0);
        streamDefinitionType.setEncodingIntervalMax(0);
        // Each stream gets its own RTSP settings object from getRtspSettingsType, not one shared
        // instance.
        streamDefinitionType.setRtspSettings(getRtspSettingsType());
        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);
        return streamDefinitionType;
    }

    /**
     * Fixed RTSP settings: default port 554, which the user may change, and no support for
     * separate RTSP ports per stream.
     */
    protected RtspSettingsType getRtspSettingsType() {
        RtspSettingsType rtspSettingsType = new RtspSettingsType();
        rtspSettingsType.setDefaultRtspPort(554);
        rtspSettingsType.setCanChangeRtspPort(true);
        rtspSettingsType.setCanMultipleRtspPorts(false);
        return rtspSettingsType;
    }

    /**
     * Pairs each resolution listed under capability_videoin_resolution with a maximum frame rate
     * read from the codec's frame-rate key. The generic frame-rate key is used when the codec key
     * yields nothing. A resolution written as WIDTHxHEIGHT is parsed directly. Any other text is
     * looked up in VivotekSmartResolutions. The outer if chooses between index pairing, used when
     * there are at least as many rates as resolutions, and a fallback loop for fewer rates.
     * Malformed entries are skipped, and the remaining entries keep their original index for rate
     * pairing.
     */
    protected SupportedCameraResolutionsType getSupportedCameraResolutionsType(
            String capabilities, Codec codec) {
        SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
        String[] resolutions = VivotekSmartHelper.getMultipleParameterValues(
                capabilities, "capability_videoin_resolution");
        // MJPEG and any codec other than H264 or H265 fall through to "mjpeg". So Codec.MJPEG
        // reads the key capability_videoin_mjpeg_maxframerate.
        String codecName = "mjpeg";
        if (codec == Codec.H264) {
            codecName = "h264";
        } else if (codec == Codec.H265) {
            codecName = "h265";
        }
        int[] framerates = VivotekSmartHelper
                .getMultipleParameterNumericalValues(capabilities,
                        "capability_videoin_" + codecName + "_maxframerate");
        // Falls back to the generic capability_videoin_maxframerate key only when the
        // codec-specific key produced an empty array.
        if (framerates.length == 0) {
            framerates = VivotekSmartHelper
                    .getMultipleParameterNumericalValues(capabilities,
                            "capability_videoin_maxframerate");
        }

        // Picks the branch. With 3 resolutions and 3 or more rates, each resolution takes the rate
        // at its own index. With 3 resolutions and 2 rates, the else branch below runs.
        if (framerates.length >= resolutions.length) {
            // The loop runs over the frame rates but skips indexes past the last resolution. With
            // 4 rates and 2 resolutions, only rates 0 and 1 are used.
            for (int i = 0; i < framerates.length; ++i) {
                if (resolutions.length > i) {
                    String resolution = resolutions[i].trim();
                    int width;
                    int height;
                    String resolutionTag = "";
                    String resolutionTagForClient = "";
                    // The check is case-sensitive, so "1920X1080" goes to the named-resolution
                    // lookup instead. split("x") of "1920x1080" gives ["1920","1080"]. A value
                    // such as "1x2x3" gives three parts and is skipped without a log line.
                    if (resolution.contains("x")) {
                        // in case of high ends the format is Width x
                        // Height
                        String[] resolutionLines = resolution.split("x");
                        if (resolutionLines.length != 2) {
                            continue;
                        }
                        // Only the whole entry was trimmed. A value like "1920 x 1080" leaves
                        // spaces inside the parts, parseInt throws, and the entry is logged and
                        // skipped.
                        try {
                            width = Integer
                                    .parseInt(resolutionLines[0]);
                            height = Integer
                                    .parseInt(resolutionLines[1]);
                        } catch (NumberFormatException ex) {
                            this.getLogger().warn(
                                    "Could not parse resolution value "
                                            + resolution + " for "
                                            + this);
                            continue;
                        }
                        // For numeric resolutions the internal tag and the label shown to clients
                        // are the same, e.g. "1920x1080" for both.
                        resolutionTag = resolutionTagForClient = width + "x"
                                + height;
                    } else {
                        // in case of low ends the resolution comes as a
                        // string
                        VivotekSmartResolutions vivotekSmartResolutions = VivotekSmartResolutions
                                .valueOfString(resolution);
                        // The definition stores the width and the PAL height. The NTSC height
                        // appears only in the client label. A name N with width W, PAL height P
                        // and NTSC height Q gives the label "N(WxP/WxQ)" and the tag "N".
                        width = vivotekSmartResolutions.getWidth();
                        height = vivotekSmartResolutions.getHeightPAL();
                        String heightNtsc = Integer
                                .toString(vivotekSmartResolutions
                                        .getHeightNTSC());
                        resolutionTagForClient = resolution + "(" + width
                                + "x" + height + "/" + width + "x"
                                + heightNtsc + ")";
                        resolutionTag = resolution;
                    }
                    CameraResolutionType cameraResolutionType = new CameraResolutionType();
                    cameraResolutionType
                            .setDisplayResolution(resolutionTagForClient);
                    cameraResolutionType.setWidth(width);
                    cameraResolutionType.setHeight(height);
                    // The rate is scaled to milli-FPS, so a device maximum of 30 becomes 30000,
                    // with a minimum of 1. A null list of supported frame rates leaves the range
                    // as the only limit.
                    cameraResolutionType.setMaxMilliFPS(framerates[i] * 1000);
                    cameraResolutionType.setMinMilliFPS(1);
                    cameraResolutionType.setResolution(resolutionTag);
                    cameraResolutionType.setSupportedFrameRates(null);
                    supportedCameraResolutionsType.getCameraResolution()
                            .add(cameraResolutionType);
                }
            }
        } else {
            // in case the framerates array is smaller
            for (int i = 0; i < resolutions.length; ++i) {
                // Parses each resolution with the same rules as the branch above. The only
                // difference is where the frame rate comes from, decided further down.
                String resolution = resolutions[i].trim();
                int width;
                int height;
                String resolutionTag = "";
                String resolutionTagForClient = "";
                if (resolution.contains("x")) {
                    // in case of high ends the format is Width x Height
                    String[] resolutionLines = resolution.split("x");
                    if (resolutionLines.length != 2) {
                        continue;
                    }
                    try {
                        width = Integer.parseInt(resolutionLines[0]);
                        height = Integer.parseInt(resolutionLines[1]);
                    } catch (NumberFormatException ex) {
                        this.getLogger().warn(
                                "Could not parse resolution value "
                                        + resolution + " for " + this);
                        continue;
                    }
                    resolutionTag = resolutionTagForClient = width + "x"
                            + height;
                } else {
                    // in case of low ends the resolution comes as a string
                    VivotekSmartResolutions vivotekSmartResolutions = VivotekSmartResolutions
                            .valueOfString(resolution);
                    width = vivotekSmartResolutions.getWidth();
                    height = vivotekSmartResolutions.getHeightPAL();
                    String heightNtsc = Integer
                            .toString(vivotekSmartResolutions.getHeightNTSC());
                    resolutionTagForClient = resolution + "(" + width + "x"
                            + height + "/" + width + "x" + heightNtsc + ")";
                    resolutionTag = resolution;
                }
                CameraResolutionType cameraResolutionType = new CameraResolutionType();
                cameraResolutionType
                        .setDisplayResolution(resolutionTagForClient);
                cameraResolutionType.setWidth(width);
                cameraResolutionType.setHeight(height);
                // 25 fps, i.e. 25000 milli-FPS, is used only when neither frame-rate key returned
                // any value at all.
                int fps = 25;

                // Rates run short here. With rates [30,15] and three resolutions, the first two
                // take 30 and 15 and the third reuses the last value, 15.
                if (framerates.length > i) {
                    fps = framerates[i];
                } else if (framerates.length > 0) {
                    // to avoid an index exception use the last framerate
                    fps = framerates[framerates.length - 1];
                }

                cameraResolutionType.setMaxMilliFPS(fps * 1000);
                cameraResolutionType.setMinMilliFPS(1);
                cameraResolutionType.setResolution(resolutionTag);
                cameraResolutionType.setSupportedFrameRates(null);
                supportedCameraResolutionsType.getCameraResolution().add(
                        cameraResolutionType);
            }
        }

        return supportedCameraResolutionsType;
    }

    /**
     * Produces one stream definition for each codec name in capability_videoin_codec that matches
     * "h264", "h265" or "mjpeg" exactly, in the order the device lists them. Unknown names are
     * dropped. Every definition gets numberOfStreams as its maximum stream count and the
     * upper-cased codec name. Any exception is logged and rethrown unchanged. The method declares
     * no checked exceptions, so only unchecked ones can reach the catch.
     */
    protected MultiStreamingDefinitionsType getMultiStreamingDefinitionsType(
            String capabilities, int numberOfStreams) {

        MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();
        String[] codecs = VivotekSmartHelper.getMultipleParameterValues(
                capabilities, "capability_videoin_codec");

        try {
            for (String codec : codecs) {
                StreamDefinitionType streamDefinitionType = getCommonStreamDefinitionType();
                CodecType codecType;
                switch (codec) {
                // H.264 gets resolutions read for the h264 keys, BASELINE, MAIN and HIGH profiles,
                // three RTP transports, and VBR and CBR bitrate settings with bandwidth limits
                // 1024 to 41943040. CBR quality is the one mode left off.
                case "h264":
                    streamDefinitionType
                            .setSupportedCameraResolutions(getSupportedCameraResolutionsType(
                                    capabilities, Codec.H264));
                    codecType = new CodecType();
                    codecType.setValue(Codec.H264.getType());
                    SupportedMPEGProfileIDs supportedMPEGProfileIDs = new SupportedMPEGProfileIDs();
                    supportedMPEGProfileIDs.getInt().add(
                            MpegProfile.BASELINE.getType());
                    supportedMPEGProfileIDs.getInt().add(
                            MpegProfile.MAIN.getType());
                    supportedMPEGProfileIDs.getInt().add(
                            MpegProfile.HIGH.getType());
                    SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsType
                            .getInt()
                            .add(TransmissionType.RTP_OVER_UDP_UNICAST
                                    .getType());
                    supportedTransmissionTypeIDsType
                            .getInt()
                            .add(TransmissionType.RTP_OVER_RTSP_OVER_TCP
                                    .getType());
                    supportedTransmissionTypeIDsType
                            .getInt()
                            .add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST
                                    .getType());
                    streamDefinitionType
                            .setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
                    BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                    bitrateSettingsType.setCanVBR(true);
                    bitrateSettingsType.setCanVBRQuality(true);
                    bitrateSettingsType.setCanVBRBandwidth(true);
                    bitrateSettingsType.setCanCBR(true);
                    bitrateSettingsType.setCanCBRQuality(false);
                    bitrateSettingsType.setMaxBandwidth(41943040);
                    bitrateSettingsType.setMinBandwidth(1024);
                    bitrateSettingsType.setSupportedBitrates(null);
                    streamDefinitionType.setBitrateSettings(bitrateSettingsType);
                    streamDefinitionType
                            .setSupportedMPEGProfileIDs(supportedMPEGProfileIDs);

                    break;
                // H.265 matches the H.264 branch in transports and bitrate limits, but sets no
                // list of supported MPEG profiles.
                case "h265":
                    streamDefinitionType
                            .setSupportedCameraResolutions(getSupportedCameraResolutionsType(
                                    capabilities, Codec.H265));
                    codecType = new CodecType();
                    codecType.setValue(Codec.H265.getType());
                    SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsTypeH265 = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsTypeH265
                            .getInt()
                            .add(TransmissionType.RTP_OVER_UDP_UNICAST
                                    .getType());
                    supportedTransmissionTypeIDsTypeH265
                            .getInt()
                            .add(TransmissionType.RTP_OVER_RTSP_OVER_TCP
                                    .getType());
                    supportedTransmissionTypeIDsTypeH265
                            .getInt()
                            .add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST
                                    .getType());
                    streamDefinitionType
                            .setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsTypeH265);
                    BitrateSettingsType bitrateSettingsTypeH265 = new BitrateSettingsType();
                    bitrateSettingsTypeH265.setCanVBR(true);
                    bitrateSettingsTypeH265.setCanVBRQuality(true);
                    bitrateSettingsTypeH265.setCanVBRBandwidth(true);
                    bitrateSettingsTypeH265.setCanCBR(true);
                    bitrateSettingsTypeH265.setCanCBRQuality(false);
                    bitrateSettingsTypeH265.setMaxBandwidth(41943040);
                    bitrateSettingsTypeH265.setMinBandwidth(1024);
                    bitrateSettingsTypeH265.setSupportedBitrates(null);
                    streamDefinitionType.setBitrateSettings(bitrateSettingsTypeH265);

                    break;

                // MJPEG is offered only over HTTP server push. Its bitrate settings are null,
                // while the compression field stays visible.
                case "mjpeg":
                    streamDefinitionType
                            .setSupportedCameraResolutions(getSupportedCameraResolutionsType(
                                    capabilities, Codec.MJPEG));
                    codecType = new CodecType();
                    codecType.setValue(Codec.MJPEG.getType());
                    SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsTypeMJPEG = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsTypeMJPEG
                            .getInt()
                            .add(TransmissionType.HTTP_SERVERPUSH
                                    .getType());
                    streamDefinitionType
                            .setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsTypeMJPEG);
                    streamDefinitionType.setHideKompressionField(false);
                    streamDefinitionType.setBitrateSettings(null);
                    break;
                // The continue jumps past the shared tail below, so an unknown codec never adds a
                // half-built definition to the list.
                default:
                    continue;
                }
                // Reached by all three codec branches. codecType is assigned in each branch, so it
                // is always set here.
                streamDefinitionType.setMaxNumberOfStreams(numberOfStreams);
                streamDefinitionType.setStreamingMode(codecType);
                // The device's codec name becomes the stream name, e.g. "h264" turns into "H264".
                streamDefinitionType.setName(codec.toUpperCase());
                multiStreamingDefinitionsType.getStreamDefinition().add(
                        streamDefinitionType);
            }
        } catch (Exception ex) {
            getLogger().error(
                    "Problems while getting streaming definitions from device for "
                            + this, ex);
            throw ex;
        }

        return multiStreamingDefinitionsType;
    }

    /**
     * Fills audio-in and audio-out flags from capability_naudioin and capability_naudioout. A
     * count above zero means supported. Each key has its own try, so a missing input count does
     * not stop the output check. On a failed read the matching flag is not set and keeps the new
     * object's initial value. Audio codecs are attached only when the input count is positive, and
     * are set to null otherwise.
     */
    protected AudioCapabilitiesType getAudioCapabilitiesType(
            String capabilities) {
        AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
        try {
            int audioValue = VivotekSmartHelper
                    .getParameterNumericalValue(capabilities,
                            "capability_naudioin");
            if (audioValue > 0) {
                audioCapabilitiesType.setCanAudio(true);
                AudioCodecsType audioCodecsType = VivotekSmartHelper
                        .getAudioCodecs(capabilities);
                audioCapabilitiesType.setAudioCodecs(audioCodecsType);
            } else {
                audioCapabilitiesType.setCanAudio(false);
                audioCapabilitiesType.setAudioCodecs(null);
            }
        } catch (TalraTorException ex) {
            this.getLogger()
                    .warn("Exception while reading audio capabilities. Maybe audio is not available for "
                            + this);
        }
        try {
            int audioValue = VivotekSmartHelper
                    .getParameterNumericalValue(capabilities,
                            "capability_naudioout");
            if (audioValue > 0) {
                audioCapabilitiesType.setCanAudioOut(true);
            } else {
                audioCapabilitiesType.setCanAudioOut(false);
            }
        } catch (TalraTorException ex) {
            this.getLogger()
                    .warn("Exception while reading audio capabilities. Maybe audio is not available for "
                            + this);
        }
        return audioCapabilitiesType;
    }

    protected ImageRotationCapabilitiesType getImageRotationCapabilitiesType(
            String capabilities) {
        ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
        SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
        // Rotation is marked possible for JPEG and MPEG images. The angles 0 and 180000 are listed
        // on every device; 90000 and 270000 are added only for the corridor case below.
        imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
        imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
        supportedRotationAnglesType.getInt().add(0);
        supportedRotationAnglesType.getInt().add(180000);

        // Starts at 0, so a missing key or any parse failure is logged at info level and leaves
        // only the two base angles. Only the exact value 1 adds the extra pair.
        int canRotate = 0;
        try {
            canRotate = VivotekSmartHelper.getParameterNumericalValue(
                    capabilities, "capability_videoin_c0_rotation");
        } catch (Exception ex) {
            // this is not a showstopper. We assume no corridor mode if it is
            // not specified
            logger.info("Corridor mode not supported for " + this);
        }

        if (canRotate == 1) {
            supportedRotationAnglesType.getInt().add(90000);
            supportedRotationAnglesType.getInt().add(270000);
        }

        imageRotationCapabilitiesType
                .setSupportedRotationAngles(supportedRotationAnglesType);
        return imageRotationCapabilitiesType;
    }

    /**
     * Copies the largest resolution, as VivotekSmartHelper.getBiggestResolution picks it from all
     * stream definitions, into the capture-mode resolution. The display name is the fixed label
     * "DefaultCaptureMode", the minimum is 1 milli-FPS, and no frame-rate list is set. The stream
     * definitions must therefore be built before this is called.
     */
    private CameraResolutionType getCaptureModeCameraResolutionType(
            MultiStreamingDefinitionsType multiStreamingDefinitionsType) throws TalraTorException {
        CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
        CameraResolutionType cameraResolutionType = VivotekSmartHelper.getBiggestResolution(multiStreamingDefinitionsType);
        captureModeCameraResolutionType.setDisplayResolution("DefaultCaptureMode");
        captureModeCameraResolutionType.setWidth(cameraResolutionType.getWidth());
        captureModeCameraResolutionType.setHeight(cameraResolutionType.getHeight());
        captureModeCameraResolutionType.setMaxMilliFPS(cameraResolutionType.getMaxMilliFPS());
        captureModeCameraResolutionType.setMinMilliFPS(1);
        captureModeCameraResolutionType.setResolution(cameraResolutionType.getResolution());
        captureModeCameraResolutionType.setSupportedFrameRates(null);

        return captureModeCameraResolutionType;
    }

    /**
     * Encodes IOs as a list with a 0 for each digital input, followed by a 1 for each digital
     * output. For example, ndi=2 and ndo=1 give [0,0,1]. Both reads share one try. If the input
     * read fails, both counts stay 0. If only the output read fails, the inputs are kept and the
     * outputs count as 0.
     */
    protected AvailableIOsType getAvailableIOsType(String capabilities) {
        AvailableIOsType availableIOsType = new AvailableIOsType();

        int numberOfInputs = 0;
        int numberOfOutputs = 0;
        try {
            numberOfInputs = VivotekSmartHelper
                    .getParameterNumericalValue(capabilities, "capability_ndi");
            numberOfOutputs = VivotekSmartHelper
                    .getParameterNumericalValue(capabilities, "capability_ndo");
        } catch (Exception ex) {
            this.getLogger().error(
                    "Problems while geting IO definitions from device for "
                            + this, ex);
        }
        for (int i = 0; i < numberOfInputs; ++i) {
            availableIOsType.getInputOutputCapabilities().add(0);
        }
        for (int i = 0; i < numberOfOutputs; ++i) {
            availableIOsType.getInputOutputCapabilities().add(1);
        }
        return availableIOsType;
    }

    /**
     * Reports tampering detection only when capability_tampering reads exactly 1. A failed read is
     * logged and counts as 0. Time/date, title and PTZ are reported available and video loss,
     * RS232 ports and timeshift are not, with a PTZ speed multiplier of 100. None of these depend
     * on the device.
     */
    protected MiscVideoServerCapabilitiesType getMiscVideoServerCapabilitiesType(
            String capabilities) throws TalraTorException {
        MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
        miscVideoServerCapabilitiesType.setCanTimeDate(true);
        miscVideoServerCapabilitiesType.setCanTitle(true);
        int tamperingValue = 0;
        try {
            tamperingValue = VivotekSmartHelper.getParameterNumericalValue(
                    capabilities, "capability_tampering");
        } catch (Exception ex) {
            this.getLogger()
                    .error("Exception while reading Tampering capabilities. Asuming tampering is NOT available for "
                            + this);
        }
        if (tamperingValue == 1) {
            miscVideoServerCapabilitiesType.setCanDetectTampering(true);
        } else {
            miscVideoServerCapabilitiesType.setCanDetectTampering(false);
        }
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setNoOfRS232S(0);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
        miscVideoServerCapabilitiesType.setCanPTZ(true);
        return miscVideoServerCapabilitiesType;
    }

    /**
     * Reads the full parameter listing and returns null when the stored definition still matches
     * the device. A match needs the same firmware signature, model name, capture-mode suffix and
     * fixed comment string, plus a non-null manufacturer. Otherwise it builds a complete
     * definition from the same listing with the builders above. TalraTorException is logged and
     * rethrown. Any other Throwable, including a NullPointerException from a null handler or
     * missing value, is wrapped in a TalraTorException carrying code -21600 and the original
     * message.
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,
            String manufacturer, String name, String comments)
            throws TalraTorException {

        try {
            String capabilities;
            // A getparam call with an empty query returns the whole listing. Every capability
            // lookup in this method parses that one response, so the device is asked only once
            // here.
            String url = "/cgi-bin/admin/getparam.cgi?";

            capabilities = this.getHttpHandler().readGetRequest(url);

            String firmware = VivotekSmartHelper.getParameterValue(
                    capabilities, "system_info_firmwareversion");

            // currentName is set before the unchanged check, so it is refreshed even when the
            // method returns null.
            currentName = VivotekSmartHelper.getParameterValue(capabilities,
                    "system_info_modelname");

            // This fixed string is stored as the definition comment and compared with the stored
            // comments. Changing it makes every stored definition look outdated, so the next call
            // rebuilds it.
            String currentComments = "RE_APP_VERSION::6.17.1_26";
            // The capture-mode key joins crop size and mode with an underscore, e.g. crop "A" and
            // mode "B" give "A_B". setModeSuffix below builds the same string. The two must stay
            // identical, or this comparison never matches and the definition is rebuilt on every
            // call.
            String currentCaptureMode = VivotekSmartHelper.getParameterValue(
                    capabilities, "videoin_c0_crop_size")
                    + "_"
                    + VivotekSmartHelper.getParameterValue(capabilities,
                    "videoin_c0_mode");

            // The manufacturer is only checked for null, never compared.
            // getCurrentCaptureModeFromDefinition returns null when no stored mode exists, and
            // equals(null) is false, so a full definition is built in that case.
            if (signature != null && signature.equals(firmware)
                    && manufacturer != null && name != null
                    && name.equals(currentName)
                    && currentCaptureMode.equals(
                    getCurrentCaptureModeFromDefinition())
                    && comments != null && comments.equals(currentComments)) {
                return null;
            }

            DeviceDefinition deviceDefinition = new de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition();
            deviceDefinition.setCountFirstChannelOnly(true);

            deviceDefinition.setSignature(firmware);
            deviceDefinition.setManufacturer("Vivotek Smart Driver (H.264/H.265 Generation");
            CommentsType commentsType = new CommentsType();
            commentsType.getString().add(
                    currentComments);
            deviceDefinition.setName(currentName);
            deviceDefinition.setComments(commentsType);
            deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL
                    .getType());

            // "WebAPI" is the only supported API version and also the default.
            String apiVersion = "WebAPI";
            SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
            supportedApiVersionsType.getString().add(apiVersion);
            deviceDefinition
                    .setSupportedApiVersions(supportedApiVersionsType);
            deviceDefinition.setDefaultApiVersion(apiVersion);

            // The camera count comes from capability_nvideoin. If the value cannot be read, one
            // video source is assumed.
            try {
                deviceDefinition.setNoOfCams(VivotekSmartHelper
                        .getParameterNumericalValue(capabilities,
                                "capability_nvideoin"));
            } catch (TalraTorException ex) {
                this.getLogger()
                        .warn("Exception while reading number of video sources. Will asume one source");
                deviceDefinition.setNoOfCams(1);
            }
            VirtualCameraDefinitionType virtualCameraDefinitionType = getVirtualCameraDefinitionType();
            deviceDefinition
                    .setVirtualCameraDefinition(virtualCameraDefinitionType);

            DeviceNetworkDefinitionType deviceNetworkDefinitionType = getDeviceNetworkDefinitionType();
            deviceDefinition
                    .setDeviceNetworkDefinition(deviceNetworkDefinitionType);

            // Three streams are assumed when capability_nmediastream cannot be read. The same
            // count limits each codec's streams and the capture mode's total.
            int numberOfStreams = 3;
            try {
                numberOfStreams = VivotekSmartHelper
                        .getParameterNumericalValue(capabilities,
                                "capability_nmediastream");
            } catch (TalraTorException ex) {
                this.getLogger().warn(
                        "Could not read number of streams. Asuming 3 for "
                                + this);
            }

            // capture mode
            MultiStreamingDefinitionsType multiStreamingDefinitionsType = getMultiStreamingDefinitionsType(
                    capabilities, numberOfStreams);
            // Exactly one capture mode is built, so the default capture-mode index 0 set below
            // refers to it.
            SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
            CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
            // This must run after the stream definitions exist, because the capture-mode
            // resolution is taken from their largest resolution.
            CameraResolutionType captureModeCameraResolutionType = getCaptureModeCameraResolutionType(multiStreamingDefinitionsType);
            captureModeDefinitionType.setRebootRequired(false);
            // Must match the currentCaptureMode string above, since the next call compares the
            // stored suffix with it.
            captureModeDefinitionType.setModeSuffix(VivotekSmartHelper
                    .getParameterValue(capabilities, "videoin_c0_crop_size")
                    + "_"
                    + VivotekSmartHelper.getParameterValue(capabilities,
                    "videoin_c0_mode"));
            captureModeDefinitionType
                    .setMaxTotalNumberOfStreams(numberOfStreams);
            // Index 0 selects the first stream definition, i.e. the first recognised codec in the
            // device's own listing order.
            captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
            captureModeDefinitionType.setResolution(captureModeCameraResolutionType);
            captureModeDefinitionType
                    .setMultiStreamingDefinitions(multiStreamingDefinitionsType);
            supportedCaptureModesType.getCaptureModeDefinition().add(
                    captureModeDefinitionType);
            deviceDefinition
                    .setSupportedCaptureModes(supportedCaptureModesType);
            deviceDefinition.setDefaultCaptureModeIndex(0);

            // Image rotation
            ImageRotationCapabilitiesType imageRotationCapabilitiesType = getImageRotationCapabilitiesType(capabilities);
            deviceDefinition
                    .setImageRotationCapabilities(imageRotationCapabilitiesType);

            // AudioCapabilities
            AudioCapabilitiesType audioCapabilitiesType = getAudioCapabilitiesType(capabilities);
            deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

            // IOs
            AvailableIOsType availableIOsType = getAvailableIOsType(capabilities);
            deviceDefinition.setAvailableIOs(availableIOsType);

            // The video source entity type added below is the same 212439L that
            // getVideoCameraDefinitionFromDevice sets as the camera's entity type.
            MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = getMiscVideoServerCapabilitiesType(capabilities);
            SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
            supportedVideoSourceEntityTypesType.getLong().add(212439L);

            deviceDefinition
                    .setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

            deviceDefinition
                    .setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

            // Generic Events
            deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());
            // Group memberships come in a fixed order: four groups that every device gets, then
            // "OpticalZoomAreaSupported" only when both zoom queries return text, then
            // "GenericEventTrigger". getGenericEventTrigger, called just above, sends its own
            // getparam request and the SOAP event request, and may return null.
            DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
            deviceGroupMembershipsType.getDeviceGroups().add(
                    "ShowChannelSelector");
            deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
            deviceGroupMembershipsType.getDeviceGroups().add(
                    "ConfigurableVideoStreamNetworkTimeout");
            deviceGroupMembershipsType.getDeviceGroups().add(
                    "PresetsImportable");

            // check zooming capabilities
            String zoomRatio = "";
            String maxZoomRatio = "";
            // Both zoom queries share one try. If the first fails, the second is never sent and
            // both strings stay empty. If only the second fails, maxZoomRatio stays empty. Either
            // way the zoom-area group is left out without an error.
            try {
                zoomRatio = this.getHttpHandler().readGetRequest(
                        "/cgi-bin/camctrl/camctrl.cgi?getratio");
                maxZoomRatio = this.getHttpHandler().readGetRequest(
                        "/cgi-bin/camctrl/camctrl.cgi?getmaxratio");
            } catch (Exception ex) {
                this.getLogger()
                        .info("Could not read Zoom Ratio or Max Zoom Ratio for "
                                + this
                                + ". Zoom Area will not be supported");
            }
            if (!zoomRatio.isEmpty() && !maxZoomRatio.isEmpty()) {
                deviceGroupMembershipsType.getDeviceGroups().add(
                        "OpticalZoomAreaSupported");
            }
            deviceGroupMembershipsType.getDeviceGroups().add(
                    "GenericEventTrigger");
            deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);
            // Fixed entity type for the device. The camera definition uses a different constant.
            deviceDefinition.setEntityType(202442L);

            // Sets the same model name as before. currentName is not changed between the two
            // calls.
            deviceDefinition.setName(currentName);
            return deviceDefinition;
        } catch (TalraTorException ex) {
            // Device and helper errors keep their type and code. Only the log line is added before
            // the rethrow.
            this.logger.error("Exception while reading information from "
                    + this + ": " + ex.getMessage(), ex);
            throw ex;
        } catch (Throwable exception) {
            // Everything else, including runtime exceptions and errors, is reported with the
            // single code -21600, so callers only ever see TalraTorException.
            this.getLogger().warn(
                    "Error while reading information from " + this + ": "
                            + exception.getMessage(), exception);
            throw new TalraTorException(
                    -21600,
                    exception.getMessage());
        }
    }

    /**
     * Derives PTZ features from the bit mask in capability_ptzenabled and from
     * capability_daynight_c0_ircutfilter. Every flag starts false and stays false when its key
     * cannot be read. The absolute zoom range is set only when the continuous-zoom bit is on and
     * getMaxZoom succeeds. All pan, tilt, zoom, speed and continuous-level ranges are fixed
     * numbers, not device values.
     */
    public FeaturesType getPtzfeaturesType(String capabilities)
            throws TalraTorException, SAXException {

        FeaturesType featuresType = new FeaturesType();
        boolean supportsIris = false;
        boolean supportsDayNight = false;
        boolean supportsPan = false;
        boolean supportsTilt = false;
        boolean supportsZoom = false;
        boolean supportsFocus = false;

        // For example, a value of 28 (0x1C) sets pan, tilt and zoom and leaves focus and iris off.
        // A value of 0 turns all five off.
        try {
            int ptzCapabilities = VivotekSmartHelper
                    .getParameterNumericalValue(capabilities,
                            "capability_ptzenabled");
            // PTZ support is given by a bitwise combined value:
            // 0x04 ( 4): Pan
            // 0x08 ( 8): Tilt
            // 0x10 (16): Continuous Zoom
            // 0x20 (32): Continuous Focus
            // 0x40 (64): Continuous Iris
            supportsPan = (ptzCapabilities & 0x04) == 0x04;
            supportsTilt = (ptzCapabilities & 0x08) == 0x08;
            supportsZoom = (ptzCapabilities & 0x10) == 0x10;
            supportsFocus = (ptzCapabilities & 0x20) == 0x20;
            supportsIris = (ptzCapabilities & 0x40) == 0x40;
        } catch (TalraTorException ex) {
            this.getLogger().warn(
                    "Could not read PTZ capabilities for " + this);
        }

        try {
            supportsDayNight = VivotekSmartHelper.getParameterNumericalValue(
                    capabilities, "capability_daynight_c0_ircutfilter") == 1;
        } catch (TalraTorException ex) {
            this.getLogger().warn(
                    "Could not read Zero-Lux capabilities for " + this);
        }

        // A failing getMaxZoom, e.g. a non-numeric capability_ptz_maxzoom, only skips absolute
        // zoom. Continuous zoom stays enabled because supportsZoom is already true.
        if (supportsZoom) {
            try {
                int maxZoom = getMaxZoom(capabilities);
                featuresType.setCanAbsoluteZoom(true);
                featuresType.setMinAbsoluteZoom(0);
                featuresType.setMaxAbsoluteZoom(maxZoom);
            } catch (Exception ex) {
                this.getLogger().warn(
                        "Exception while reading absolute zoom capabilities for "
                                + this);
            }
        }

        // Absolute and relative pan and tilt are always off; only continuous pan and tilt follow
        // the mask. Presets and centring are always on.
        featuresType.setMinPan(-180000);
        featuresType.setMaxPan(180000);
        featuresType.setCanRelativePan(false);
        featuresType.setCanAbsolutePan(false);
        featuresType.setCanContinuousPan(supportsPan);
        featuresType.setMinTilt(0);
        featuresType.setMaxTilt(90000);
        featuresType.setCanRelativeTilt(false);
        featuresType.setCanAbsoluteTilt(false);
        featuresType.setCanContinuousTilt(supportsTilt);
        featuresType.setCanPreset(true);
        featuresType.setCanContinuousZoom(supportsZoom);
        featuresType.setCanRelativeZoom(false);
        featuresType.setMinZoom(0);
        featuresType.setMaxZoom(100000);
        featuresType.setCanCenterPT(true);
        featuresType.setCanFocus(supportsFocus);
        // Auto focus, auto iris and auto zero-lux each mirror their manual flag. The device
        // reports no separate value for them.
        featuresType.setCanAutoFocus(supportsFocus);
        featuresType.setCanIris(supportsIris);
        featuresType.setCanAutoIris(supportsIris);
        featuresType.setCanNullLux(supportsDayNight);
        featuresType.setCanAutoNullLux(supportsDayNight);
        featuresType.setMinSpeed(0);
        featuresType.setMaxSpeed(100000);
        featuresType.setPTZMinContinuousLevel(10000);
        featuresType.setPTZMaxContinuousLevel(100000);
        featuresType
                .setPTZContinuousSpeedFactor(1000);

        return featuresType;
    }

    /**
     * Reads the parameter listing again and builds the camera definition. The PTZ media ID and the
     * PTZ features from getPtzfeaturesType are used because ptzAvailable is true. The name is
     * currentName, which is null unless getDeviceDefinitionFromDevice ran first on this instance.
     * Any Exception, even a TalraTorException, is wrapped in a new TalraTorException with code
     * -21600, so the original code is lost.
     */
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
            throws TalraTorException {
        try {
            String capabilities;
            String url;

            url = "/cgi-bin/admin/getparam.cgi?";

            capabilities = this.getHttpHandler().readGetRequest(url);

            boolean ptzAvailable = true;
            VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
            videoCameraDefinition.setManufacturer("Vivotek Smart Driver (H.264/H.265 Generation");
            videoCameraDefinition.setComment("");

            // ptzAvailable is the local true above, so the PTZ media ID is chosen here.
            videoCameraDefinition.setDefaultMediaID(ptzAvailable ? MediaID
                    .VIDEO_SOURCE_PTZ.getType() : MediaID
                    .VIDEO_SOURCE_DIGITAL.getType());
            videoCameraDefinition.setName(currentName);
            videoCameraDefinition
                    .setEntityType(212439L);
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            FeaturesType featuresType = new FeaturesType();
            if (ptzAvailable) {
                featuresType = getPtzfeaturesType(capabilities);
            }

            videoCameraDefinition.setFeatures(featuresType);

            // The definition is marshalled to XML only when debug logging is on, so the
            // marshalling cost is skipped otherwise.
            if (logger.isDebugEnabled()) {
                String videoSourceDefinitionXml = Basic
                        .marshalXML(videoCameraDefinition);
                this.getLogger().debug(videoSourceDefinitionXml);
            }

            return videoCameraDefinition;

        } catch (Exception exception) {
            this.getLogger().warn(
                    "Error while reading information from " + this,
                    exception);
            throw new TalraTorException(
                    -21600,
                    exception.getMessage());
        }
    }

    /**
     * Checks a device before it is configured and returns 0 on success or one of two error codes.
     * Step one reads the anonymous getparam endpoint through a new handler for the given host,
     * port and timeout. Credentials go only into that handler when useAuthorization is set. Step
     * two reads three network keys through the admin endpoint. It uses the same handler, so it
     * proves the credentials have admin rights. The shared httpHandler and this instance's state
     * are not used.
     */
    public final int checkDeviceInfos(long type, String host, int port,
            boolean useAuthorization, String user, String pass, int timeout) {

        // AND check username password, on the given host, port and credentials
        HttpHandlerImpl checkHandler = null;
        try {
            String url;

            url = "/cgi-bin/anonymous/getparam.cgi?";

            // Creating the handler can throw the security exceptions seen in getHttpHandler. Those
            // land in the generic catch and count as an invalid type unless the message says
            // unauthorized.
            checkHandler = new HttpHandlerImpl(NetworkParameterFactory.createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[] {user, pass} : null), true);
            checkHandler.readGetRequest(url);

        } catch (TalraTorException e) {
            // A 401 status or a message containing "Unauthorized access" means the device answered
            // but rejected the credentials. Any other failure, such as a timeout, means the host
            // is not a matching device.
            if (e.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED
                    || e.getMessage().contains("Unauthorized access")) {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
            } else {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
        } catch (Exception e) {
            if (e.getMessage().contains("Unauthorized access")) {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
            } else {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
        }

        // check if username works as administrator
        try {
            String url;
            url = "/cgi-bin/admin/getparam.cgi?network_ipaddress&network_http_port&network_http_alternateport";
            checkHandler.readGetRequest(url);

        } catch (Exception e) {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
        }

        // 0 means both the anonymous read and the admin read succeeded.
        return 0;
    }

    /**
     * Collects event triggers in this order: device triggers, device tampering, motion,
     * video-source tampering, monitoring events, then the signal event for models whose name
     * starts with "vs". It fetches the parameter listing and asks the event service for its topic
     * set over SOAP. If that POST fails, it returns a default list built from the listing alone.
     * XML parse or IO failures return null instead of a list. Other exceptions, such as a failed
     * getparam read, propagate to the caller.
     */
    @Override
    protected SupportedGenericEventsType getGenericEventTrigger()
            throws TalraTorException, ConfigurationException {
        SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
        String capabilities;

        try {
            // A separate full getparam request. It is not shared with the one in
            // getDeviceDefinitionFromDevice.
            capabilities = this.getHttpHandler().readGetRequest(
                    "/cgi-bin/admin/getparam.cgi?");
            // what trigger types are available
            String[] capabilityTrigger = VivotekSmartHelper
                    .getMultipleParameterValues(capabilities,
                            "capability_supporttriggertypes");

            // The supported-trigger list is matched as exact, case-sensitive strings. An empty
            // list counts as no restriction for tampering and motion. For volalarm and smartsd,
            // though, an empty list blocks the event.
            List<String> availableTrigger = Arrays.asList(capabilityTrigger);

            // The SOAP request asks for event properties. The user name and password from
            // getUserPWD, indexes 0 and 1, are inserted into the XML text, so escapeXml keeps
            // characters such as < or & in them from breaking the envelope.
            String postRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" "
                    + "xmlns:a=\"http://www.w3.org/2005/08/addressing\"><s:Header><a:Action s:mustUnderstand=\"1\">"
                    + "http://www.onvif.org/ver10/events/wsdl/EventPortType/GetEventPropertiesRequest</a:Action><wsse:Security "
                    + "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" "
                    + "xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"><wsse:UsernameToken>"
                    + "<wsse:Username>"
                    + escapeXml(this.getNetworkParameter().getUserPWD()[0])
                    + "</wsse:Username><wsse:Password Type=\"http://docs.oasis-open.org/"
                    + "wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"
                    + escapeXml(this.getNetworkParameter().getUserPWD()[1])
                    + "</wsse:Password><wsse:Nonce/><wsu:Created>2014-06-19T05:11:24Z</wsu:Created></wsse:UsernameToken></wsse:Security><a:ReplyTo>"
                    + "<a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address></a:ReplyTo></s:Header><s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><GetEventProperties xmlns=\"http://www.onvif.org/ver10/events/wsdl\" /></s:Body></s:Envelope>";

            String xmlString = "";
            // One video source is used when capability_nvideoin cannot be read. Every per-source
            // loop below uses this count.
            int numberOfSources = 1;
            // number of video sources
            try {
                numberOfSources = VivotekSmartHelper
                        .getParameterNumericalValue(capabilities,
                                "capability_nvideoin");
            } catch (TalraTorException ex) {
                this.getLogger()
                        .warn("Exception while reading number of video sources. Will asume one source");
            }

            // A TalraTorException from this POST switches to the default list in the catch.
            // Success continues to XML parsing with the response body.
            try {
                xmlString = this.getHttpHandler().readPostRequest(
                        "/onvif/event_service", postRequest);
            } catch (TalraTorException ex) {
                this.getLogger()
                        .warn("Exception while trying to read capabilities. Maybe the firmware is too old. Will enable some default triggers for "
                                + this);
                // The default list gives each source one motion event per window, named "<motion>
                // Window n" with n from 1, plus one tampering event. For example, 2 sources with 3
                // windows give 8 entries. A signal event is added once, for source 1, when the
                // model name starts with "vs" in any letter case.
                int numberOfMotionWindows = VivotekSmartHelper
                        .getNumberOfMotionWindows(capabilities);
                for (int i = 0; i < numberOfSources; ++i) {
                    for (int j = 0; j < numberOfMotionWindows; ++j) {
                        GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                        genericEventDefinitionType
                                .setEventType(VivotekSmartEvent
                                        .matchNames("motion")
                                        + " Window "
                                        + (j + 1));
                        genericEventDefinitionType.setSourceNumber(i + 1);
                        supportedGenericEventsType.getGenericEventDefinition()
                                .add(genericEventDefinitionType);
                    }

                    String triggerName = VivotekSmartEvent.matchNames("tampering");
                    GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(VivotekSmartEvent
                            .matchNames(triggerName));
                    genericEventDefinitionType.setSourceNumber(i + 1);
                    supportedGenericEventsType.getGenericEventDefinition().add(
                            genericEventDefinitionType);
                }

                String modelName = VivotekSmartHelper.getParameterValue(
                        capabilities, "system_info_modelname");
                if (modelName.toLowerCase().startsWith("vs")) {
                    String triggerName = VivotekSmartEvent.matchNames("visignal");
                    GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(VivotekSmartEvent
                            .matchNames(triggerName));
                    genericEventDefinitionType.setSourceNumber(1);
                    supportedGenericEventsType.getGenericEventDefinition().add(
                            genericEventDefinitionType);
                }

                // Returning here skips XML parsing, because no event-service response exists in
                // this case.
                return supportedGenericEventsType;
            }

            // The response string is encoded as UTF-8 bytes for the SAX parser. A malformed body
            // throws JDOMException and leads to the null return.
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    xmlString.getBytes(Charset.forName("UTF-8")));

            SAXBuilder saxBuilder = new SAXBuilder();
            // SOAP responses carry no DTD, so doctype declarations are rejected
            saxBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document cameraConf = saxBuilder.build(bais);
            Element root = cameraConf.getRootElement();
            // The SOAP namespace is taken from the root, so Body is found under whichever envelope
            // namespace the device replied with.
            Namespace ns = root.getNamespace();
            Element body = root.getChild("Body", ns);
            // JDOM matches these namespaces by URI. The prefixes only name them here and do not
            // have to match the prefixes the device uses.
            Namespace tet = Namespace.getNamespace("tet",
                    "http://www.onvif.org/ver10/events/wsdl");
            Namespace wstop = Namespace.getNamespace("wstop",
                    "http://docs.oasis-open.org/wsn/t-1");
            Namespace tns1 = Namespace.getNamespace("tns1",
                    "http://www.onvif.org/ver10/topics");
            Namespace tnsvvtk = Namespace.getNamespace(
                    "tnsvvtk", "http://www.vivotek.com/2009/event/topics");
            // Each level is null-checked. A missing element silently skips its subtree, and the
            // method still returns the entries collected so far.
            if (body != null) {
                Element getEventPropertiesResponse = body.getChild(
                        "GetEventPropertiesResponse", tet);
                if (getEventPropertiesResponse != null) {
                    Element topicSet = getEventPropertiesResponse.getChild(
                            "TopicSet", wstop);
                    if (topicSet != null) {
                        Element device = topicSet.getChild("Device", tns1);
                        if (device != null) {
                            // getChild without a namespace matches only an un-namespaced Trigger
                            // element. The same holds for Tampering, Motion and the per-trigger
                            // children below.
                            Element trigger = device.getChild("Trigger");
                            if (trigger != null) {
                                List<?> triggersAsObjects = trigger
                                        .getChildren();
                                List<Element> triggerList = new ArrayList<>();
                                // getChildren returns a raw list in this JDOM API, so only Element
                                // instances are kept before the names are read.
                                for (Object t : triggersAsObjects) {
                                    if (t instanceof Element) {
                                        triggerList.add((Element) t);
                                    }
                                }
                                for (Element triggerElement : triggerList) {
                                    String triggerName = triggerElement
                                            .getName().toLowerCase();
                                    if (triggerName.equals("shockalarm")) {
                                        // Shock alarm depends on capability_shockalarm_support
                                        // being "1", not on the supported-trigger list.
                                        if (VivotekSmartHelper
                                                .getParameterValue(
                                                        capabilities,
                                                        "capability_shockalarm_support")
                                                .equals("1")) {
                                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                            genericEventDefinitionType
                                                    .setEventType(VivotekSmartEvent
                                                            .matchNames(triggerName));
                                            genericEventDefinitionType
                                                    .setSourceNumber(0);
                                            supportedGenericEventsType
                                                    .getGenericEventDefinition()
                                                    .add(genericEventDefinitionType);
                                        }

                                    } else if (triggerName.equals("volalarm")) {
                                        // Volume alarm needs a non-empty supported-trigger list
                                        // that contains "volalarm".
                                        if (!availableTrigger.isEmpty() && availableTrigger
                                                .contains(triggerName)) {
                                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                            genericEventDefinitionType
                                                    .setEventType(VivotekSmartEvent
                                                            .matchNames(triggerName));
                                            genericEventDefinitionType
                                                    .setSourceNumber(0);
                                            supportedGenericEventsType
                                                    .getGenericEventDefinition()
                                                    .add(genericEventDefinitionType);
                                        }

                                    } else if (triggerName.equals("smartsd")) {
                                        // smartsd follows the same rule as volalarm: it must
                                        // appear in a non-empty supported-trigger list.
                                        if (!availableTrigger.isEmpty() && availableTrigger
                                                .contains(triggerName)) {
                                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                            genericEventDefinitionType
                                                    .setEventType(VivotekSmartEvent
                                                            .matchNames(triggerName));
                                            genericEventDefinitionType
                                                    .setSourceNumber(0);
                                            supportedGenericEventsType
                                                    .getGenericEventDefinition()
                                                    .add(genericEventDefinitionType);
                                        }
                                    }
                                }
                            }

                            // Device-level tampering adds one event per video source, numbered
                            // from 1. It is allowed when the supported-trigger list is empty or
                            // names "tampering".
                            Element tampering = device.getChild("Tampering");
                            if (tampering != null && (availableTrigger.isEmpty() || availableTrigger
                                    .contains("tampering"))) {
                                for (int i = 0; i < numberOfSources; ++i) {
                                    String triggerName = VivotekSmartEvent
                                            .matchNames("tampering");
                                    GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                    genericEventDefinitionType
                                            .setEventType(VivotekSmartEvent
                                                    .matchNames(triggerName));
                                    genericEventDefinitionType
                                            .setSourceNumber(i + 1);
                                    supportedGenericEventsType
                                            .getGenericEventDefinition().add(
                                            genericEventDefinitionType);
                                }
                            }

                        }
                        // VideoAnalytics is read from the topic set even when Device was missing,
                        // because this lookup sits outside the device null check.
                        Element videoAnalytics = topicSet.getChild(
                                "VideoAnalytics", tns1);
                        if (videoAnalytics != null) {
                            Element motion = videoAnalytics.getChild("Motion");
                            if (motion != null && (availableTrigger.isEmpty() || availableTrigger
                                    .contains("motion"))) {

                                int numberOfMotionWindows = VivotekSmartHelper
                                        .getNumberOfMotionWindows(capabilities);

                                for (int i = 0; i < numberOfSources; ++i) {

                                    // Each window adds a start and an end event. For 1 source and
                                    // 2 windows the order is "… Window 1", "… ended Window 1", "…
                                    // Window 2", "… ended Window 2".
                                    for (int j = 0; j < numberOfMotionWindows; ++j) {
                                        GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                        genericEventDefinitionType
                                                .setEventType(VivotekSmartEvent
                                                        .matchNames("motion")
                                                        + " Window "
                                                        + (j + 1));
                                        genericEventDefinitionType
                                                .setSourceNumber(i + 1);
                                        supportedGenericEventsType
                                                .getGenericEventDefinition()
                                                .add(genericEventDefinitionType);
                                        genericEventDefinitionType = new GenericEventDefinitionType();
                                        genericEventDefinitionType
                                                .setEventType(VivotekSmartEvent
                                                        .matchNames("motion")
                                                        + " ended Window "
                                                        + (j + 1));
                                        genericEventDefinitionType
                                                .setSourceNumber(i + 1);
                                        supportedGenericEventsType
                                                .getGenericEventDefinition()
                                                .add(genericEventDefinitionType);
                                    }
                                }
                            }
                        }

                        Element videoSource = topicSet.getChild("VideoSource",
                                tns1);
                        if (videoSource != null) {

                            // The video-source children are read only when capability_tampering is
                            // "1". A missing VideoSource topic or a different value adds nothing.
                            boolean tamperingEnabled = VivotekSmartHelper
                                    .getParameterValue(capabilities,
                                            "capability_tampering").equals(
                                    "1");
                            if (tamperingEnabled) {
                                List<?> tampering = videoSource
                                        .getChildren();
                                List<Element> tamperingElements = new ArrayList<>();
                                for (Object t : tampering) {
                                    if (t instanceof Element) {
                                        tamperingElements.add((Element) t);
                                    }
                                }

                                for (Element tamperingElement : tamperingElements) {
                                    String name = tamperingElement.getName();

                                    // Only these four element names are taken. Their raw names are
                                    // used as event types, without matchNames, and each is
                                    // repeated for every source.
                                    if (name.equals("ImageTooBlurry")
                                            || name.equals("ImageTooBright")
                                            || name.equals("GlobalSceneChange")
                                            || name.equals("ImageTooDark")) {

                                        for (int i = 0; i < numberOfSources; ++i) {
                                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                            genericEventDefinitionType
                                                    .setEventType(name);
                                            genericEventDefinitionType
                                                    .setSourceNumber(i + 1);
                                            supportedGenericEventsType
                                                    .getGenericEventDefinition()
                                                    .add(genericEventDefinitionType);
                                        }
                                    }
                                }
                            }
                        }

                        Element monitoring = topicSet.getChild("Monitoring",
                                tns1);
                        // Monitoring events are looked up in the vendor topic namespace. Each one
                        // found adds a single device-wide event with source 0.
                        if (monitoring != null) {
                            Element quarantine = monitoring.getChild(
                                    "Quarantine", tnsvvtk);
                            if (quarantine != null) {

                                GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                genericEventDefinitionType
                                        .setEventType(VivotekSmartEvent
                                                .matchNames("quarantine"));
                                genericEventDefinitionType.setSourceNumber(0);
                                supportedGenericEventsType
                                        .getGenericEventDefinition().add(
                                        genericEventDefinitionType);
                            }
                            Element cyberAttack = monitoring.getChild(
                                    "CyberAttack", tnsvvtk);
                            if (cyberAttack != null) {
                                GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                genericEventDefinitionType
                                        .setEventType(VivotekSmartEvent
                                                .matchNames("cyberattack"));
                                genericEventDefinitionType.setSourceNumber(0);
                                supportedGenericEventsType
                                        .getGenericEventDefinition().add(
                                        genericEventDefinitionType);
                            }
                            Element bruteForceAttack = monitoring.getChild(
                                    "BruteForceAttack", tnsvvtk);
                            if (bruteForceAttack != null) {
                                GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                genericEventDefinitionType
                                        .setEventType(VivotekSmartEvent
                                                .matchNames("bruteforceattack"));
                                genericEventDefinitionType.setSourceNumber(0);
                                supportedGenericEventsType
                                        .getGenericEventDefinition().add(
                                        genericEventDefinitionType);
                            }
                        }
                    }
                }
            }

            // Vi Signal - currently not in xml - assume the device is a VS ->
            // appliance
            String modelName = VivotekSmartHelper.getParameterValue(
                    capabilities, "system_info_modelname");
            // The model name decides this event, not the XML. On this path it is added for every
            // source, numbered from 1.
            if (modelName.toLowerCase().startsWith("vs")) {
                for (int i = 0; i < numberOfSources; ++i) {
                    String triggerName = VivotekSmartEvent.matchNames("visignal");
                    GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(VivotekSmartEvent
                            .matchNames(triggerName));
                    genericEventDefinitionType.setSourceNumber(i + 1);
                    supportedGenericEventsType.getGenericEventDefinition().add(
                            genericEventDefinitionType);
                }
            }

        } catch (JDOMException | IOException ex) {
            // Callers receive null here, not an empty list. getDeviceDefinitionFromDevice passes
            // the result straight to setSupportedGenericEvents.
            this.getLogger().warn(
                    "Exception while reading smart events for " + this);
            return null;
        }

        return supportedGenericEventsType;
    }

    // escapes XML special characters so credentials cannot alter the request structure
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // "&" is replaced first, so the ampersands of entities added by the later replacements are
        // not escaped again. Example: a<b&c becomes a&lt;b&amp;c. A null value returns null, which
        // string concatenation writes as "null".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Creates the shared handler on first use while holding SEMAPHORE, using getNetworkParameter,
     * and returns the same instance afterwards. On a security-provider exception it returns null
     * and leaves the field null, so the next call tries again. Callers in this class call methods
     * on the result directly.
     */
    public HttpHandlerImpl getHttpHandler() {
        synchronized (SEMAPHORE) {
            if (httpHandler == null) {
                try {
                    this.httpHandler = new HttpHandlerImpl(
                            this.getNetworkParameter(), true);
                } catch (NoSuchAlgorithmException | KeyStoreException
                        | KeyManagementException ex) {
                    return null;
                }
            }
            return httpHandler;
        }
    }

    /**
     * Returns the mode suffix of the first capture mode in the stored definition.
     * getDeviceDefinitionFromDevice compares it with the device's crop-size/mode string. Any
     * exception, such as no stored definition or no capture-mode list, is logged and gives null. A
     * null result never equals the device string, so a new definition gets built.
     */
    protected String getCurrentCaptureModeFromDefinition() {
        String foundDisplayResolutionInDefinition = null;
        // we assume here that there is only one suffix
        try {
            List<CaptureModeDefinitionType> list = this
                    .getDeviceDefinitionFromConfiguration()
                    .getSupportedCaptureModes().getCaptureModeDefinition();
            if (!list.isEmpty()) {
                foundDisplayResolutionInDefinition = list.get(0)
                        .getModeSuffix();
            }
        } catch (Exception e) {
            this.getLogger().warn(
                    "Could not find out currently set capture mode.");
            foundDisplayResolutionInDefinition = null;
        }
        return foundDisplayResolutionInDefinition;
    }

    /**
     * Returns capability_ptz_maxzoom when that value is present and not empty. A
     * NumberFormatException from it is not caught here, and getPtzfeaturesType handles it.
     * Otherwise it queries getmaxzoom, removes "maxzoom=" and line breaks, and parses the rest, so
     * "maxzoom=12\r\n" gives 12. An empty or unparsable reply keeps the default 16384.
     */
    public int getMaxZoom(String capabilities) throws TalraTorException {
        String maxZoomAsString = VivotekSmartHelper.getParameterValue(
                capabilities, "capability_ptz_maxzoom");

        int returnValue = 16384;

        if (maxZoomAsString != null && !maxZoomAsString.isEmpty()) {
            returnValue = Integer.parseInt(maxZoomAsString);
        } else {
            //try the older API
            String url = "/cgi-bin/camctrl/camctrl.cgi?getmaxzoom";
            String result = this.getHttpHandler().readGetRequest(url);
            if (result != null && !result.isEmpty()) {
                String resultValue = result.replace("maxzoom=", "").replace("\r", "").replace("\n", "");
                try {
                    returnValue = Integer.parseInt(resultValue);
                } catch (NumberFormatException ex) {
                    this.logger.warn("Exception while trying to parse " + resultValue);
                }
            }
        }
        return returnValue;
    }

    /**
     * Exposes the inherited logger field used by all log calls in this class.
     */
    public Logger getLogger() {
        return logger;
    }

}
