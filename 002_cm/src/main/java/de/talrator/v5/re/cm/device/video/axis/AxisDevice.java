package de.talrator.v5.re.cm.device.video.axis;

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
import de.talrator.v5.re.cm.configuration.definition.device.EdgeStoragePlaybackSpeedType;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.PtzCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedBitratesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedEdgeStoragePlaybackSpeedsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedFrameRatesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourceType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourcesDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerDummy;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerHTTP;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.SDPContent;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.DescribeRequest;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.video.axis.eventDom.MessageInstance;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisAPIVersion;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisCaptureModeCnfMgr;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisDeviceParameters;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisDisk;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisDisksPropertiesCnfMgr;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisFirmwareVersion;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisQuery;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisResolution;
import de.talrator.v5.re.cm.device.video.axis.utils.Query;
import de.talrator.v5.re.cm.device.video.axis.utils.ResolutionComparator;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisPlaybackVideoSourceClient;
import de.talrator.v5.re.shared.CameraOrientation;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.timerange.TimeRange;
import de.talrator.v5.shared.AxisGenericEventTriggerNameParser;
import de.talrator.v5.shared.AxisGenericEventTriggerNameParserImpl;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The instance represents a video-device. It is a base-class to connect with an
 * IP-Camera based on the requirements of the specific REI.
 */
public class AxisDevice extends VideoServer {

    /**
     * Several parameters for Axis camera. Controls functions like sending SEI to
     * the server and some connection related parameters etc.
     */
    public boolean enableSeiTrigger = true;

    public boolean useNewHttp = true;

    public boolean keepAliveResponse = false;

    protected AxisAPIVersion apiVersion = null;

    private AxisFirmwareVersion fwVersion = null;

    private boolean isRTSPPortSet = false;

    private boolean isCameraOrientationSet = false;

    /**
     * Makes sure parameter loading and the SEI trigger write happen only on the first
     * initializeDevice call.
     */
    private boolean isInitDoneOnce = false;

    private NetworkParameter networkParameter = null;

    /**
     * One administration object for the whole process. getCameraAdministration creates it on first
     * use.
     */
    private static volatile CameraAdministration CAMERA_ADMINISTRATION = null;

    private AxisDeviceParameters deviceParameters = null;

    private static final String REQUEST_CAPTURE_MODES = "/axis-cgi/param.cgi?action=listdefinitions&listformat=xmlschema&group=ImageSource.I0.*.CaptureMode";

    /**
     * Separates a capture mode value from its display text inside one list entry.
     * getCurrentlySetCaptureMode splits on the first occurrence.
     */
    private static final String MARKER = "%%";

    private static final String API_VERSION = "VAPIX Version 3";

    /**
     * View 0 corresponds to image source I0 in the parameter names.
     */
    private static final int DEFAULT_VIEW = 0;

    private AxisEventReader axisEventReader;

    private HttpHandlerImpl httpHandler;

    /**
     * Guards the one-time orientation write in setCameraOrientation.
     */
    private final Object snycObj = new Object();

    private final AxisDeviceDefinitionHelper axisDeviceDefinitionHelper = new AxisDeviceDefinitionHelper(this, logger);

    /**
     * One permit, so creating and reading axisEventReader never overlap.
     */
    private final Semaphore semaphore = new Semaphore(1);

    @Override
    public int shutdown() {
        // The event reader is stopped before the base class shuts the device down.
        if (null != axisEventReader) {
            axisEventReader.shutdown();
        }
        return super.shutdown();
    }

    public static boolean isGenericDriver(long type) {
        return ((type == 212313) || (type == 202334));
    }

    public static boolean isFisheyeCamera(long type) {
        return ((type == 202325) || (type == 202364) || (type == 202375));
    }

    /**
     * Integer division takes off the last two digits, so every type from 220400 to 220499 matches.
     * For example, 220412 / 100 = 2204.
     */
    public static boolean isAxisNetworkIoModule(long type) {
        // type should look like 2204xx
        return (type / 100 == 2204);
    }

    /**
     * Check if we can connect to the device over the HTTP interface, if HTTP
     * authorization is used correctly (if needed) and if device behaves like an
     * Axis camera
     *
     * @param type the type of the device.
     * @param host the host of the device
     * @param port the HTTP port to use.
     * @param useAuthorization <code>true</code> if the given values for
     * user and password should be used.
     * @param user the HTTP username to use.
     * @param pass the HTTP password to use.
     * @param timeout the max. time to wait for a response, in milliseconds.
     * @return an error code if unsuccessful, 0 otherwise.
     */
    public static final int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout) {
        // try to connect to the device
        NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(
                host,
                port,
                false,
                -1,
                timeout,
                useAuthorization ? new String[]{user, pass} : null);
        // If the request fails or the brand line is missing, the response stays empty and the
        // result is -21697.
        String cameraResponse = "";
        try {
            String url = "/axis-cgi/view/param.cgi?action=list&group=root.Brand.Brand";
            cameraResponse = (new HttpHandlerImpl(networkParameter)).readGetRequest(url);
        } catch (TalraTorException se) {
            // Only HTTP 401 gets its own code. Every other failure, and a device that is not of
            // the expected brand, gives -21697.
            return se.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED
                    ? -21701
                    : -21697;
        } catch (Exception ex) {
            return -21697;
        }
        // Case-sensitive substring test on the listing.
        return (cameraResponse.contains("root.Brand.Brand=AXIS"))
                ? 0
                : -21697;
    }

    @Override
    public int initializeDevice(long srvType) {
        int errorCode = 0;

        logger.info(Basic.generateIndentedMultiLineLog(new String[]{
                toString(),
                "Enable SEI trigger on camera (manual reboot required) = " + enableSeiTrigger,
                "Use new RTSP_HTTP implementation = " + useNewHttp,
                "Wait for KeepAlive response = " + keepAliveResponse}));

        if (!isInitDoneOnce) {
            // The flag is set before any device access, so a failure in this block is not retried
            // on a later initializeDevice call.
            isInitDoneOnce = true;

            // These lazy getters run only for their side effect of filling the cached fields. The
            // network parameter has to come first, because getHttpHandler builds its handler from
            // that field, and setSeiTriggerDataOnDevice below uses the handler.
            try {
                // Initialize the lazily loaded instance fields of the class.
                this.getAxisNetworkParameter();
                this.getAxisDeviceParameters();
                this.getAxisAPIVersion();
                this.getAxisFirmwareVersion();
            } catch (TalraTorException ex) {
                logger.error("Error retrieving device parameters [" + ex.getErrorCode() + "|" + ex.getMessage()
                        + "] for " + this);
            } catch (ConfigurationException ex) {
                logger.error("Error retrieving device parameters [" + ex.getMessage() + "] for " + this);
            }
            // This runs even if reading the parameters failed above. Its own errors are only
            // logged.
            this.setSeiTriggerDataOnDevice(enableSeiTrigger);
        }
        // The base class initialisation runs on every call. Only the block above is limited to the
        // first call.
        super.initializeDevice(srvType);

        // The ranges are inclusive. Any other type skips capture mode and view area setup and
        // returns 0 once the base class has initialised.
        if ((srvType >= 210000 && srvType <= 210099)           //prevent useless init for devices without video
                || (srvType >= 212300 && srvType <= 212399)
                || (srvType >= 202300 && srvType <= 202399)
                || srvType == 210500
                || srvType == 210501
                || srvType == 210600
                || srvType == 210700
                || srvType == 210800
                || srvType == 219900
                || srvType == 219901) {
            // Types accepted by isGenericDriver skip capture mode setup. A capture mode error
            // returns at once, so view areas are not touched in that case.
            if (!isGenericDriver(srvType)) {
                // set requested capture mode (e.g. for GUI)
                errorCode = initCaptureMode();
                if (errorCode != 0) {
                    return errorCode;
                }
            }

            // assume device has views at first
            boolean viewsPossible = true;
            // If the audio-only check throws, the device is treated as having views and view areas
            // are still set up.
            try {
                if (this.isAudioOnlyDevice()) {
                    viewsPossible = false;
                }
            } catch (Exception ex) {
                logger.warn("Unable to determine if device is audio only device for " + this + " : " + ex.getMessage());
            }

            if (viewsPossible) {
                // set view areas
                errorCode = initViewAreas();
            }
        }

        return errorCode;
    }

    /**
     * Get the maximum resolution of the requested capture mode.
     *
     * @param resolutionsFromCamera resolution list as string with parameter
     * values like they come from the HTTP response. Resolutions can be in
     * format e.g. 320x240 or 320x240@25.
     * @return max. resolution as int-array, {width,height}
     * @throws TalraTorException raised if no resolution could be extracted
     * @throws IllegalArgumentException raised if resolutionsFromCamera is null
     */
    public int[] getMaxResolutionOfCaptureMode(String resolutionsFromCamera) throws TalraTorException, IllegalArgumentException {
        if (null == resolutionsFromCamera) {
            throw new IllegalArgumentException();
        }

        List<int[]> allResolutions = new ArrayList<>();

        //parse resolutions from camera
        for (String res : resolutionsFromCamera.split(",")) {
            String resolution = res;
            // some resolutions are not in format element1xelement2
            if (!resolution.contains("x")) {
                resolution = AxisResolution.getResolution(resolution);
            }

            // Entries that cannot be split or parsed are logged and skipped instead of failing the
            // whole list.
            String[] widthAndHeight = resolution.split("x");
            try {
                allResolutions.add(new int[]{
                    Integer.parseInt(widthAndHeight[0]),
                    Integer.parseInt(widthAndHeight[1])});
            } catch (IndexOutOfBoundsException iob) {
                logger.error("Can't split resolution [" + resolution + "] for " + this);
            } catch (NumberFormatException nfe) {
                logger.error("Can't convert resolution [" + resolution + "] for " + this);
            }
        }

        // Only when no entry at all could be parsed is the list rejected.
        if (allResolutions.isEmpty()) {
            throw new TalraTorException(-20000, "No resolution extracted for " + this);
        }

        // sort resolutions list
        Collections.sort(allResolutions, new ResolutionComparator());

        // After sorting with ResolutionComparator, the last element is taken as the maximum.
        return allResolutions.get(allResolutions.size() - 1);
    }

    @Override
    public String getFirmwareVersion() {
        try {
            return this.getAxisFirmwareVersion().getFirmwareVersion();
        } catch (TalraTorException ex) {
            // Any failure to read the firmware is reported as "<unknown>" instead of an exception.
            return "<unknown>";
        }
    }

    /**
     * Retrieve the network parameter of this instance.<br>
     * According with the usage paradigm of Lazy Instantiation this method
     * ensures that the network parameter will be initialized only once, and
     * only if needed.
     *
     * @return A reference to the network parameter.
     * @throws ConfigurationException Raised if the configuration is rejected or
     * invalid.
     */
    public NetworkParameter getAxisNetworkParameter() throws ConfigurationException {
        // Read from the configuration once. setAxisNetworkParameter can replace it afterwards.
        if (null == this.networkParameter) {
            this.networkParameter = this.getDeviceCnf().getNetworkParameter();
        }

        return this.networkParameter;
    }

    /**
     * Retrieves the camera administration object which can do firmware
     * upgrade/downgrade. The administration object is singleton inside one
     * process.
     *
     * @throws TalraTorException if it fails to retrieve the object
     * @return camera administration, never null
     */
    public static CameraAdministration getCameraAdministration() throws TalraTorException {
        // Created on first use and shared through the static field by every instance in the
        // process.
        if (null == CAMERA_ADMINISTRATION) {
            synchronized (AxisDevice.class) {
                if (null == CAMERA_ADMINISTRATION) {
                    CAMERA_ADMINISTRATION = new AxisCameraAdministration(new NetworkHelperAdapter());
                }
            }
        }
        return CAMERA_ADMINISTRATION;
    }

    /**
     * Get parameters of a device.<br>
     * According with the usage paradigm of Lazy Instantiation this method will
     * extract the device parameters from the device only once.
     *
     * @return The device parameters.
     * @throws TalraTorException Raised if the parameters can't be retrieved due
     * to communication problems.
     */
    public AxisDeviceParameters getAxisDeviceParameters() throws TalraTorException {
        if (null == this.deviceParameters) {

            this.deviceParameters = new AxisDeviceParameters(this);

            // The field is assigned before the fetch runs. If getDeviceParameters(true) throws,
            // later calls return this same object and do not fetch again.
            this.deviceParameters.getDeviceParameters(true);
        }

        return deviceParameters;
    }

    /**
     * Retrieve the API version used by the device.<br>
     * According with the usage paradigm of Lazy Instantiation this method
     * ensures that the API version will be initialized only once, and only if
     * needed.
     *
     * @return Enum item identifying the API version.
     */
    public AxisAPIVersion getAxisAPIVersion() {
        if (null == this.apiVersion) {
            try {
                String apiVersionValue = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.API.HTTP.Version");
                // Integer.parseInt(null) throws NumberFormatException, so a missing version
                // parameter also ends up as version 3.
                this.apiVersion = AxisAPIVersion.valueOf(Integer.parseInt(apiVersionValue));
            } catch (TalraTorException e) {
                logger.error("Problems while determing API version for " + this);
                // If parameter retrieval fails, version 2 is assumed. Either fallback is cached
                // and not determined again.
                this.apiVersion = AxisAPIVersion.VERSION_2;
            } catch (NumberFormatException e) {
                this.apiVersion = AxisAPIVersion.VERSION_3;
            }
        }
        return this.apiVersion;
    }

    /**
     * Set the RTSP-Port for the TCP connection.
     *
     * @param rtspPort A valid value is in range [1024..65535] or 554 or 322.
     * @return An error code, 0 on success.
     */
    public int setRTSPPort(int rtspPort) {
        // The port is set only once per instance. The flag is set before validation, so an invalid
        // port or a failed request is not retried, and later calls return 0.
        if (!this.isRTSPPortSet) {
            this.isRTSPPortSet = true;

            // 554 and 322 are accepted besides 1024 to 65535. For example, 8554 is accepted and
            // 1023 is rejected with -21601.
            if ((rtspPort == 554) || (rtspPort == 322) || (rtspPort >= 1024 && rtspPort <= 65535)) {
                logger.debug("Using RTSP port: " + rtspPort + " for " + this);

                // generate the url of the request for device
                StringBuilder url;
                // API version 2 devices take the update under the admin path.
                if (this.getAxisAPIVersion() == AxisAPIVersion.VERSION_2) {
                    url = new StringBuilder("/axis-cgi/admin/param.cgi?action=update&root.Network.RTSP.Port=");
                } else {
                    url = new StringBuilder("/axis-cgi/param.cgi?action=update&root.Network.RTSP.Port=");
                }
                url.append(rtspPort);
                // The RTSP timeout is always written as 60 together with the port.
                url.append("&root.Network.RTSP.Timeout=60");

                try {
                    // send the complete request.
                    String answer = this.getHttpHandler().readGetRequest(url.toString());

                    // evaluate the answer of the camera (if it exists)
                    if (null != answer) {
                        // Any non-null reply counts as success. Its content is not inspected.
                        return 0;
                    } else {
                        logger.error("Error while setting rtsp port for " + this);
                        return -20000;
                    }

                } catch (TalraTorException ex) {
                    logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage()
                            + "] while setting rtsp port for " + this);
                    return ex.getErrorCode();
                } catch (Exception ex) {
                    logger.error("Exception [" + ex.getMessage() + "] while setting rtsp port for " + this);
                    return -20000;
                }
            } else {
                logger.error("Invalid RTSP port: " + rtspPort + ". Valid values are [554,1024..65535] for " + this);
                return -21601;
            }
        }
        return 0;
    }

    /**
     * Test if currently configured capture mode differs from the one in the
     * device definition. This method works for capture modes with resolution,
     * not audio only devices
     *
     * @param currentlySetCaptureMode capture mode currently set, can be null if
     * capture modes are not supported
     * @param foundDisplayResolutionInDefinition capture mode found in the
     * device definition, can be null
     * @return true if currently used capture mode on device differs from
     * default capture mode in the definition, otherwise false
     */
    protected boolean hasCaptureModeChanged(String currentlySetCaptureMode, String foundDisplayResolutionInDefinition) {
        boolean result = false;

        // Rules: if the device reports no capture mode, it counts as changed only when the
        // definition holds a mode that lacks the word "Default". If the device reports a mode, it
        // counts as changed only when a non-empty definition value is not a substring of it. A
        // null or empty definition value never counts as changed.
        if (currentlySetCaptureMode == null) {
            // device supports no capture modes, this is OK if the capture mode in the definition is null (first contact) or contains word "Default"
            if (foundDisplayResolutionInDefinition != null) {
                // A "Default ..." value is what getSupportedCaptureMode stores for devices without
                // capture modes, so a later contact with the same device does not regenerate the
                // definition.
                if (!foundDisplayResolutionInDefinition.contains("Default")) {
                    return true;
                }
            }
        } else {
            // the capture mode has changed if the currently set capture mode no longer contains the one from the device definition
            if (foundDisplayResolutionInDefinition != null && !foundDisplayResolutionInDefinition.isEmpty()) {
                // This is a substring test and not equality. A definition of "1920x1080" still
                // matches a current mode of "1920x1080@25".
                if (!currentlySetCaptureMode.contains(foundDisplayResolutionInDefinition)) {
                    logger.info(Basic.generateIndentedMultiLineLog("Capture mode on camera has changed from '" + foundDisplayResolutionInDefinition
                            + "' to '" + currentlySetCaptureMode + "' for " + this));
                    return true;
                }
            }
        }

        return result;
    }

    /**
     * Gets the max. possible framerate a device can deliver.
     *
     * @param viewNumber current view number
     * @return framerate as float
     * @throws TalraTorException raised if no success
     * @throws ConfigurationException raised if configuration error occurs
     */
    protected float getMaxFramerate(int viewNumber) throws TalraTorException, ConfigurationException {
        String baseUrl = "/axis-media/media.amp";
        Query.Builder builder = new Query.Builder()
                .setTarget("rtsp://" + this.getAxisNetworkParameter().getHost() + baseUrl)
                .addParam("videocodec", "h264");

        // add the camera parameter only if the view has one
        String source = this.axisDeviceDefinitionHelper.getRtspCameraParam(viewNumber);
        // The camera parameter is added only for views that have one, so single-source devices
        // query the plain URL.
        if (null != source) {
            builder.addParam("camera", source);
        }

        // get rtsp url
        String rtspUrl = builder.build().toString();

        // get device capabilities via RTSP
        RTSPStreamSettings rtspSettings = new RTSPStreamSettings();
        // The RTSP session is tunnelled over the HTTP port. The casts below need the handler
        // created for this transmission type to be an RTSPHandlerHTTP, or they throw
        // ClassCastException.
        int errorCode = rtspSettings.init(new RTSPHandlerDummy(), this.getAxisNetworkParameter(),
                this.getAxisNetworkParameter().getHTTPport(), rtspUrl, false, TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST);
        if (errorCode != 0) {
            throw new TalraTorException(errorCode, "Initialization of RTSPSettings failed [" + errorCode + "] for " + this);
        }
        // retrieve handler
        RTSPHandlerSuper rtspHandler = rtspSettings.getRTSPHandler();
        // The finally block closes the tunnel on every path, including a failed setup and parsing
        // errors.
        try {
            // create tcp tunnel for framerate query
            if (0 != ((RTSPHandlerHTTP) rtspHandler).setupEnvironment(true)) {
                throw new TalraTorException(-20000, "Could not ask for max framerate for " + this);
            }

            // sent a DESCRIBE request
            DescribeRequest describeReq = new DescribeRequest();
            describeReq.init(rtspUrl, rtspSettings);
            RTSPResponse response = ((RTSPHandlerHTTP) rtspHandler).sendRTSPRequest(describeReq);

            // extract framerate from SDP
            String responseContent = response.getData();
            SDPContent sdpContent = new SDPContent(responseContent, false);

            // get framerate information
            List<String> result = sdpContent.getAttributes("framerate");
            // Only the first framerate attribute in the SDP is used.
            if (result.isEmpty()) {
                throw new TalraTorException(-20000, "No information about max framerate in SDP for " + this);
            }
            float framerate;
            try {
                // For example, "25" becomes 25.0. Non-numeric text is rethrown as -20000 with the
                // text in the message.
                framerate = Float.parseFloat(result.get(0));
            } catch (NumberFormatException nfe) {
                throw new TalraTorException(-20000,
                        "Error while converting '" + result.get(0) + "' to number for " + this);
            }
            return framerate;
        } finally {
            // close RTSP/TCP connection
            rtspHandler.shutdown();
        }
    }

    /**
     * Set the orientation of the camera corresponding to a configured
     * dewarping profile. The camera will compensate the orientation
     * internally.
     *
     * @param listener current listener instance
     * @return An error code, 0 on success.
     */
    protected int setCameraOrientation(VideoProfileHandler listener) {
        // The orientation is written once per instance under this lock. The flag is set before the
        // request, so a failure is reported only to the first caller, and later calls return 0.
        synchronized (this.snycObj) {
            // No error yet....
            int errorCode = 0;

            if (!this.isCameraOrientationSet) {
                this.isCameraOrientationSet = true;

                try {
                    // get current orientation from the video source parameters of the listener
                    CameraOrientation orientation = listener.getVideoSourceParameter().getDewarpingOrientation();

                    // make request url in case of orientation.
                    String url = "/axis-cgi/param.cgi?action=update&"
                            + "ImageSource.I0.CameraTiltOrientation=";
                    if (null == orientation) {
                        // no orientation configured
                        url = url + "0";
                    } else {
                        // TABLE maps to 90 and CEILING to -90. Any other orientation, or none,
                        // maps to 0. Only image source I0 is changed.
                        switch (orientation) {
                            case TABLE:
                                url = url + "90";
                                break;
                            case CEILING:
                                url = url + "-90";
                                break;

                            default:
                                url = url + "0";
                                break;
                        }
                    }

                    // send request to the device
                    this.getHttpHandler().readGetRequest(url);
                } catch (TalraTorException ex) {
                    logger.info("Exception [" + ex.getErrorCode() + "|" + ex.getMessage()
                            + "] while setting camera orientation for " + this);
                    errorCode = ex.getErrorCode();
                } catch (ConfigurationException ex) {
                    logger.info("Configuration exception [" + ex.getMessage() + "] while setting camera orientation for " + this);
                    errorCode = -20001;
                } catch (Exception ex) {
                    logger.info("Exception [" + ex.getMessage() + "] while setting camera orientation for " + this);
                    errorCode = -20001;
                }
            }
            return errorCode;
        }
    }

    /**
     * @see VideoServer#createIOHandler().
     */
    @Override
    protected IOHandler createIOHandler() {
        return new AxisIOHandler();
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments)
            throws TalraTorException {

        // Any Throwable, including runtime exceptions from parsing numbers or building the
        // definition, is rethrown as TalraTorException -21600 carrying the original message.
        try {
            String currentSignature = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Firmware.Version");
            String currentManufacturer = "Axis Smart Driver (H.26x Generation)";
            String currentName = this.getAxisDeviceParameters().getDeviceParameterValue("root.Brand.ProdShortName");
            // This string takes part in the change test below. Editing it causes every device's
            // definition to be regenerated.
            String currentComments = "RE_APP_VERSION::7.5.1_06";

            String currentlySetCaptureMode = getCurrentlySetCaptureMode(DEFAULT_VIEW);
            String foundDisplayResolutionInDefinition = getCurrentCaptureModeFromDefinition();

            boolean hasCaptureModeChanged = hasCaptureModeChanged(currentlySetCaptureMode, foundDisplayResolutionInDefinition);

            // If all four stored values equal the current ones and the capture mode is unchanged,
            // the method falls through and returns null, meaning no new definition. Changing any
            // of the constant strings above makes every stored definition differ, so it is rebuilt
            // on the next contact.
            if (signature == null || !signature.equals(currentSignature) || manufacturer == null || !manufacturer.equals(currentManufacturer)
                    || name == null || !name.equals(currentName) || comments == null || !comments.equals(currentComments) || hasCaptureModeChanged) {
                // A firmware check that throws aborts the whole definition. The catch below then
                // wraps it as -21600.
                this.getAxisFirmwareVersion().checkFirmwareForGenericDriver();

                DeviceDefinition deviceDefinition = new DeviceDefinition();
                // 202334 is one of the types that isGenericDriver accepts, so initializeDevice
                // skips capture mode setup for devices stored under this type.
                deviceDefinition.setEntityType(202334);
                deviceDefinition.setMac(this.getMac());
                deviceDefinition.setSerialNumber(this.getSerialNumber());
                deviceDefinition.setSignature(currentSignature);
                deviceDefinition.setManufacturer(currentManufacturer);
                deviceDefinition.setComments(createCommentsType(currentComments));
                deviceDefinition.setSupportedApiVersions(createSupportedApiVersionsType());
                deviceDefinition.setDefaultApiVersion(API_VERSION);
                deviceDefinition.setSupportedVideoSourceEntityTypes(createSupportedVideoSourceEntityTypes());
                deviceDefinition.setDeviceNetworkDefinition(createDeviceNetworkDefinitionType());
                deviceDefinition.setAvailableIOs(createAvailableIOsType());
                deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(createSupportedEdgeStoragePlaybackSpeedsType());

                // Audio-only devices return here, before any of the video fields below are set.
                if (isAudioOnlyDevice()) {
                    final DeviceDefinition deviceDefinitionAudioOnly = createAudioOnlyDeviceDefinition(deviceDefinition);
                    if (logger.isDebugEnabled()) {
                        try {
                            logger.debug(Basic.marshalXML(deviceDefinitionAudioOnly));
                        } catch (Exception e) {
                        }
                    }
                    return deviceDefinitionAudioOnly;
                }

                // if not audio only, it is video only or video & audio
                deviceDefinition.setAudioCapabilities(createAudioCapabilitiesType(true));
                // These fields are set only for devices with video. The audio-only path sets its
                // own versions.
                deviceDefinition.setCountFirstChannelOnly(true);
                deviceDefinition.setNoOfCams(determineNumberOfCams());
                deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());
                deviceDefinition.setVirtualCameraDefinition(createVirtualCameraDefinitionType());
                deviceDefinition.setSupportedCaptureModes(createSupportedCaptureModesType());
                // Index 0 refers to the single capture mode built for the default view.
                deviceDefinition.setDefaultCaptureModeIndex(0);
                deviceDefinition.setImageRotationCapabilities(this.axisDeviceDefinitionHelper.getImageRotationCapabilitiesForView(DEFAULT_VIEW));
                deviceDefinition.setMiscVideoServerCapabilities(createMiscVideoServerCapabilitiesType());
                deviceDefinition.setDeviceGroupMemberships(axisDeviceDefinitionHelper.createDeviceGroupMembershipsTypeForView(DEFAULT_VIEW));
                deviceDefinition.setSupportedGenericEvents(this.getGenericEventTrigger());
                deviceDefinition.setName(currentName);

                return deviceDefinition;
            }
        } catch (Throwable t) {
            logger.warn("Error while reading capabalities [" + t.getMessage() + "] from " + this, t);
            throw new TalraTorException(-21600, t.getMessage());
        }
        return null;
    }

    /**
     * create CommentsType with currentComments
     *
     * @param currentComments the comment to add
     * @return CommentsType type
     */
    private CommentsType createCommentsType(String currentComments) {
        final CommentsType commentsType = new CommentsType();
        commentsType.getString().add(currentComments);
        return commentsType;
    }

    /**
     * create SupportedApiVersionsType with current api version
     *
     * @return SupportedApiVersionsType type
     */
    private SupportedApiVersionsType createSupportedApiVersionsType() {
        final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
        supportedApiVersionsType.getString().add(API_VERSION);
        return supportedApiVersionsType;
    }

    /**
     * Determinate the number of cameras.
     *
     * @return the number of cams
     * @throws NumberFormatException if number format of a returned parameter is
     * not supported
     * @throws TalraTorException whenever getDeviceParameterValue has a problem
     * with reading parameter
     */
    protected int determineNumberOfCams() throws NumberFormatException, TalraTorException {
        int numberOfCams;
        String nbrOfViewsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.NbrOfViews");
        String nbrOfConfigsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Image.NbrOfConfigs");
        String nbrOfImageSources = this.getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.NbrOfSources");

        // Checks run in a fixed order: no parameter at all gives 0, which isAudioOnlyDevice relies
        // on. Dewarping with a view count comes before the fisheye config pairs, so configs 5 with
        // views 4 give 4 when dewarping is on and 5 otherwise.
        if (nbrOfViewsParameter == null && nbrOfConfigsParameter == null && nbrOfImageSources == null) {
            numberOfCams = 0; // audio-only scenario
        } else if (this.getAxisDeviceParameters().isDewarpEnabled() && nbrOfViewsParameter != null) {
            numberOfCams = Integer.parseInt(nbrOfViewsParameter);
        } else if (nbrOfConfigsParameter != null && nbrOfConfigsParameter.equals("5") && (nbrOfViewsParameter != null && nbrOfViewsParameter.equals("4"))) {
            numberOfCams = 5; // fish eye, use configs first
        } else if (nbrOfConfigsParameter != null && nbrOfConfigsParameter.equals("3") && (nbrOfViewsParameter != null && nbrOfViewsParameter.equals("2"))) {
            numberOfCams = 3; // fish eye, use configs first
        } else if (nbrOfImageSources != null) {
            // Non-numeric values throw NumberFormatException out of this method.
            numberOfCams = Integer.parseInt(nbrOfImageSources); // camera is a video server with N cams
        } else {
            // 1 is used only when the view count or config count exists but matches none of the
            // cases above and the source count is missing.
            numberOfCams = 1; // hope for the best :)
            logger.warn(Basic.generateIndentedMultiLineLog("Could not read necessary parameters to for setNoOfCams. Using default value [1] for " + this));
        }
        return numberOfCams;
    }

    /**
     * create SupportedEdgeStoragePlaybackSpeedsType with playback 'max' speed
     * and speed '1x'
     *
     * @return SupportedEdgeStoragePlaybackSpeedsType type
     */
    private SupportedEdgeStoragePlaybackSpeedsType createSupportedEdgeStoragePlaybackSpeedsType() {
        SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType = new SupportedEdgeStoragePlaybackSpeedsType();
        final EdgeStoragePlaybackSpeedType singleSpeed = new EdgeStoragePlaybackSpeedType();
        singleSpeed.setSpeedValue(1);
        singleSpeed.setSpeedName("1x");
        supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(singleSpeed);
        // "max" is inserted at index 0, so the list reads "max" (2) and then "1x" (1).
        final EdgeStoragePlaybackSpeedType maxSpeed = new EdgeStoragePlaybackSpeedType();
        maxSpeed.setSpeedValue(2);
        maxSpeed.setSpeedName("max");
        //Add speed as first entry
        supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(0, maxSpeed);
        return supportedEdgeStoragePlaybackSpeedsType;
    }

    /**
     * create SupportedVideoSourceEntityTypesType with value 212313
     *
     * @return SupportedVideoSourceEntityTypesType type
     */
    private SupportedVideoSourceEntityTypesType createSupportedVideoSourceEntityTypes() {
        SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
        // 212313 is also accepted by isGenericDriver. The video sources declared here are
        // therefore generic-driver types as well.
        supportedVideoSourceEntityTypesType.getLong().add((long) 212313);
        return supportedVideoSourceEntityTypesType;
    }

    /**
     * Create VirtualCameraDefinitionType with current values
     *
     * @return VirtualCameraDefinitionType type
     * @throws NumberFormatException if the number of views is not a number
     * @throws TalraTorException whenever getDeviceParameterValue has a problem
     * with reading parameter
     */
    private VirtualCameraDefinitionType createVirtualCameraDefinitionType() throws NumberFormatException, TalraTorException {
        String nbrOfViewsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.NbrOfViews");
        String currentName = this.getAxisDeviceParameters().getDeviceParameterValue("root.Brand.ProdShortName");
        VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
        // A missing view count is treated as "0", which means no virtual cameras.
        String noOfVirtualCameras = "0";
        if (nbrOfViewsParameter != null) {
            noOfVirtualCameras = nbrOfViewsParameter;
        }
        // A product name containing this string always gets 5 virtual cameras with both virtual
        // camera features off, regardless of its views.
        if (currentName.contains("Q6000")) {
            virtualCameraDefinitionType.setCanVirtualCamera(false);
            virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
            virtualCameraDefinitionType.setNoOfVirtualCameras(5);
            logger.info("Exception for Axis Q6000 virtual cameras settings - use only 1 license  for " + this);
        } else {
            // Virtual cameras are allowed only with more than one view and dewarping off. With
            // dewarping on, the view count is still reported, but the features stay off.
            if (Integer.parseInt(noOfVirtualCameras) > 1) {
                // more than 1 view is available
                if (this.getAxisDeviceParameters().isDewarpEnabled()) {
                    // no virtual cameras with dewarper configuration
                    virtualCameraDefinitionType.setCanVirtualCamera(false);
                    virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
                    virtualCameraDefinitionType.setNoOfVirtualCameras(Integer.parseInt(noOfVirtualCameras));
                } else {
                    virtualCameraDefinitionType.setCanVirtualCamera(true);
                    virtualCameraDefinitionType.setCanVirtualCameraCropping(true);
                    virtualCameraDefinitionType.setNoOfVirtualCameras(Integer.parseInt(noOfVirtualCameras));
                }
            } else {
                // no virtual cameras if at most one view is available
                virtualCameraDefinitionType.setCanVirtualCamera(false);
                virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
                virtualCameraDefinitionType.setNoOfVirtualCameras(0);
            }
        }
        return virtualCameraDefinitionType;
    }

    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentioned hard-coded password is just Axis default pass which is a proper default setting in this case.")
    private DeviceNetworkDefinitionType createDeviceNetworkDefinitionType() throws TalraTorException {
        DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
        deviceNetworkDefinitionType.setCanChangeHttpPort(true);
        deviceNetworkDefinitionType.setCanChangeHttpsPort(true);
        String httpsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.HTTPS.HTTPS");
        // HTTPS support requires the exact value "yes". Anything else, including a missing
        // parameter, means no HTTPS.
        if (httpsParameter != null && httpsParameter.equals("yes")) {
            deviceNetworkDefinitionType.setCanHttps(true);
        } else {
            deviceNetworkDefinitionType.setCanHttps(false);
        }
        deviceNetworkDefinitionType.setDefaultHttpPort(80);
        deviceNetworkDefinitionType.setDefaultHttpsPort(443);
        deviceNetworkDefinitionType.setDefaultPassword("pass");
        deviceNetworkDefinitionType.setDefaultUserName("root");
        deviceNetworkDefinitionType.setUseAuthentication(true);
        // Timeouts in milliseconds, with min 5000 ≤ default 10000 ≤ max 20000.
        deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(5000L);
        deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(20000L);
        deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(10000L);
        return deviceNetworkDefinitionType;
    }

    /**
     * create the capability-record for current supported capture mode
     *
     * @return SupportedCaptureModesType with the capture mode of the default
     * view
     * @throws TalraTorException if type of capture mode is not supported
     */
    private SupportedCaptureModesType createSupportedCaptureModesType() throws TalraTorException {
        SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
        CaptureModeDefinitionType captureModeCaptureModeDefinitionType = getSupportedCaptureMode(DEFAULT_VIEW);
        supportedCaptureModesType.getCaptureModeDefinition().add(captureModeCaptureModeDefinitionType);
        return supportedCaptureModesType;
    }

    /**
     * sets MiscVideoServerCapabilitiesType with current values
     *
     * @return MiscVideoServerCapabilitiesType type
     * @throws TalraTorException whenever getDeviceParameterValue has a problem
     * with reading parameter
     */
    private MiscVideoServerCapabilitiesType createMiscVideoServerCapabilitiesType() throws TalraTorException {
        MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
        miscVideoServerCapabilitiesType.setCanTimeDate(true);
        miscVideoServerCapabilitiesType.setCanTitle(true);
        miscVideoServerCapabilitiesType.setCanDetectTampering(false);
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setNoOfRS232S(0);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
        String ptzParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.PTZ.PTZ");
        // PTZ is declared only for the exact value "yes".
        if (ptzParameter != null && ptzParameter.equals("yes")) {
            miscVideoServerCapabilitiesType.setCanPTZ(true);
        } else {
            miscVideoServerCapabilitiesType.setCanPTZ(false);
        }
        return miscVideoServerCapabilitiesType;
    }

    /**
     * Create and set current available IOs
     *
     * @return AvailableIOsType type
     * @throws NumberFormatException if number format of a returned parameter is
     * not supported
     * @throws TalraTorException whenever getDeviceParameterValue has a problem
     * with reading parameter
     */
    private AvailableIOsType createAvailableIOsType() throws NumberFormatException, TalraTorException {
        AvailableIOsType availableIOsType = new AvailableIOsType();
        String nbrOfInputsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Input.NbrOfInputs");
        int numberOfInputs;
        if (nbrOfInputsParameter != null && !nbrOfInputsParameter.isEmpty()) {
            numberOfInputs = Integer.parseInt(nbrOfInputsParameter);
        } else {
            numberOfInputs = 0;
        }
        // Inputs are added first as 0 and outputs after them as 1. For example, 2 inputs and 1
        // output give [0, 0, 1]. A missing or empty count means none.
        for (int i = 0; i < numberOfInputs; i++) {
            availableIOsType.getInputOutputCapabilities().add(0);
        }

        String nbrOfOutputsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Output.NbrOfOutputs");
        int numberOfOutputs;
        if (nbrOfOutputsParameter != null && !nbrOfOutputsParameter.isEmpty()) {
            numberOfOutputs = Integer.parseInt(nbrOfOutputsParameter);
        } else {
            numberOfOutputs = 0;
        }
        for (int i = 0; i < numberOfOutputs; i++) {
            availableIOsType.getInputOutputCapabilities().add(1);
        }
        return availableIOsType;
    }

    /**
     * Create and set the audio capibilities type.
     *
     * @return AudioCapabilitiesType type
     * @param includeG726 if true, G726 audio codec will be returned
     * @throws TalraTorException whenever getDeviceParameterValue has a problem
     * with reading parameter
     * @throws NumberFormatException if number format of the returned parameter
     * is not supported
     */
    protected AudioCapabilitiesType createAudioCapabilitiesType(boolean includeG726) throws TalraTorException, NumberFormatException {
        AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
        String audioParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.Audio");
        // Audio counts as present only for the exact value "yes". Without it, the codec list stays
        // null and no back channel is checked.
        if (audioParameter != null && audioParameter.equals("yes")) {
            audioCapabilitiesType.setCanAudio(true);
        } else {
            audioCapabilitiesType.setCanAudio(false);
        }

        String numberOfAudioSources = this.getAxisDeviceParameters().getDeviceParameterValue("root.AudioSource.NbrOfSources");
        // A missing source count gives 0 streams. A non-numeric one throws NumberFormatException.
        if (numberOfAudioSources != null) {
            audioCapabilitiesType.setNumberOfPossibleAudioStreams(Integer.parseInt(numberOfAudioSources));
        } else {
            audioCapabilitiesType.setNumberOfPossibleAudioStreams(0);
        }

        // Index 0 is set even when the codec list below ends up empty.
        audioCapabilitiesType.setDefaultAudioCodecIndex(0);
        //parse list of audio codecs, if audio is enabled
        if (audioCapabilitiesType.isCanAudio()) {
            AudioCodecsType audioCodecsType = new AudioCodecsType();

            String audioFormatParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.Format");
            if (audioFormatParameter != null) {
                String[] audioCodecs = audioFormatParameter.split(",");
                CODEC_LOOP:
                for (String audioCodec : audioCodecs) {
                    AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
                    CodecType codecType = new CodecType();
                    // Names are matched exactly and in lower case, and unknown names are skipped.
                    // For example, "g711,g726,aac" with includeG726 false gives G711U and AAC.
                    switch (audioCodec) {
                        case "g711":
                            codecType.setValue(Codec.G711U.getType());
                            break;
                        case "g726":
                            if (includeG726) {
                                codecType.setValue(Codec.G726.getType());
                            } else {
                                continue CODEC_LOOP;
                            }
                            break;
                        case "aac":
                            codecType.setValue(Codec.AAC.getType());
                            break;
                        default:
                            continue CODEC_LOOP;
                    }
                    audioCodecDefinitionType.setAudioCodec(codecType);
                    // Every codec is declared with a fixed 64000 bitrate, whatever the device
                    // reports.
                    audioCodecDefinitionType.setBitrate(64000);
                    audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
                }
            } else {
                logger.warn(Basic.generateIndentedMultiLineLog("Could not read audio format (audio codecs) parameter from device for " + this));
            }
            // A missing format parameter still sets a codec list, but an empty one.
            audioCapabilitiesType.setAudioCodecs(audioCodecsType);

            String availableDuplexModes = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.DuplexMode");
            // can backchannel
            if (availableDuplexModes != null
                    && (availableDuplexModes.contains("full")
                    || availableDuplexModes.contains("half")
                    || availableDuplexModes.contains("post"))) {

                // A back channel is declared if any duplex mode contains "full", "half" or "post".
                // Otherwise canAudioOut keeps the value the type starts with.
                audioCapabilitiesType.setCanAudioOut(true);
            }
        } else {
            audioCapabilitiesType.setAudioCodecs(null);
        }

        return audioCapabilitiesType;
    }

    @Override
    protected VideoSourcesDefinitionType getVideoSourcesDefinitionFromDevice(int totalSources)
            throws TalraTorException {
        VideoSourcesDefinitionType videoSourcesDefinitionType;
        if (this.isAudioOnlyDevice()) {
            videoSourcesDefinitionType = getAudioOnlyVideoSourcesDefinitionFromDevice();
        } else {
            videoSourcesDefinitionType = new VideoSourcesDefinitionType();
            AxisDeviceParameters axisDeviceParameters = this.getAxisDeviceParameters();
            try {
                final List<VideoSourceType> sourceDefinitionList = videoSourcesDefinitionType.getVideoSource();

                for (int i = 0; i < totalSources; i++) {
                    final VideoSourceType videoSource = new VideoSourceType();
                    // A source is enabled whenever dewarping is off. With dewarping on, each
                    // view's own enabled flag decides. Views are indexed from 0, so i is passed to
                    // the helpers as a view number.
                    videoSource.setVideoSourceEnabled(!axisDeviceParameters.isDewarpEnabled() || axisDeviceParameters.isViewEnabled(i));
                    // PTZ capabilities are added per view only when the device reports PTZ
                    // enabled. Otherwise the field stays unset.
                    if (axisDeviceParameters.isPtzEnabled()) {
                        videoSource.setPtzCapabilities(this.axisDeviceDefinitionHelper.createPtzCapabilitiesForView(i));
                    }
                    videoSource.setAudioCapabilities(createAudioCapabilitiesType(true));
                    videoSource.setImageRotation(this.axisDeviceDefinitionHelper.getImageRotationCapabilitiesForView(i));
                    videoSource.setMiscVideoServerCapabilities(createMiscVideoServerCapabilitiesType());
                    videoSource.setDeviceGroupMemberships(this.axisDeviceDefinitionHelper.createDeviceGroupMembershipsTypeForView(i));
                    videoSource.setSupportedEdgeStoragePlaybackSpeeds(createSupportedEdgeStoragePlaybackSpeedsType());
                    videoSource.setCaptureMode(getSupportedCaptureMode(i));
                    sourceDefinitionList.add(videoSource);
                }
            } catch (Exception ex) {
                // Any failure inside the loop discards the sources built so far and is rethrown as
                // -21600.
                logger.warn("Couldn't read view capabilities for " + this);
                throw new TalraTorException(-21600, ex.getMessage());
            }
        }
        return videoSourcesDefinitionType;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        try {
            AxisDeviceParameters deviceParam = this.getAxisDeviceParameters();
            VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
            videoCameraDefinition.setManufacturer("Generic Axis Driver");
            videoCameraDefinition.setComment("");
            videoCameraDefinition.setDefaultMediaID(getVideoSourceMediaId());

            videoCameraDefinition.setName(deviceParam.getDeviceParameterValue("root.Brand.ProdShortName"));
            videoCameraDefinition.setEntityType(212313);
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            FeaturesType featuresType = new FeaturesType();

            // PTZ commands
            if (deviceParam.isPtzEnabled()) {
                // using channel 1
                int channel = 1;
                // PTZ capability lookups use channel numbers counted from 1.
                // isSupportingImageSourceZeroLux turns channel 1 into image source I0.
                featuresType.setCanAbsolutePan(deviceParam.canAbsolutePan(channel));
                featuresType.setCanAbsoluteTilt(deviceParam.canAbsoluteTilt(channel));
                featuresType.setCanAbsoluteZoom(deviceParam.canAbsoluteZoom(channel));

                featuresType.setCanContinuousPan(deviceParam.canContinuousPan(channel));
                featuresType.setCanContinuousTilt(deviceParam.canContinuousTilt(channel));
                featuresType.setCanContinuousZoom(deviceParam.canContinuousZoom(channel));

                // Relative moves are always declared unsupported, whatever the device reports.
                featuresType.setCanRelativePan(false);
                featuresType.setCanRelativeTilt(false);
                featuresType.setCanRelativeZoom(false);

                // center pan/tilt
                featuresType.setCanCenterPT(true);

                // focus & iris
                featuresType.setCanFocus(deviceParam.canContinuousFocus(channel)
                        || deviceParam.canRelativeFocus(channel));
                featuresType.setCanAutoFocus(deviceParam.canAutoFocus(channel));
                featuresType.setCanIris(deviceParam.canContinuousIris(channel)
                        || deviceParam.canRelativeIris(channel));

                featuresType.setCanAutoIris(deviceParam.canAutoIris(channel));
                featuresType.setCanNullLux(deviceParam.canIrCutFilter(channel));
                featuresType.setCanAutoNullLux(deviceParam.canAutoIrCutFilter(channel));

                // If the PTZ parameters report no IR cut filter, the image source's
                // DayNight.IrCutFilter parameter decides instead. In that case it sets both the
                // manual and the automatic flag to the same value.
                if (!featuresType.isCanNullLux()) {
                    boolean canImageSourceZeroLux = this.isSupportingImageSourceZeroLux(channel);
                    featuresType.setCanNullLux(canImageSourceZeroLux);
                    featuresType.setCanAutoNullLux(canImageSourceZeroLux);
                }

                // PTZ preset
                featuresType.setCanPreset(deviceParam.canServerPreset(channel));

                // pan values
                featuresType.setMinPan(-180000);
                featuresType.setMaxPan(180000);
                // tilt values
                featuresType.setMinTilt(0);
                featuresType.setMaxTilt(90000);
                // zoom values
                featuresType.setMinZoom(0);
                featuresType.setMaxZoom(100000);
                // absolute values
                featuresType.setMinAbsoluteZoom(0);
                Integer maxAbsoluteZoom = deviceParam.getMaxZoom(channel);
                // A missing maximum zoom is stored as 0 instead of null.
                featuresType.setMaxAbsoluteZoom(maxAbsoluteZoom == null ? 0 : maxAbsoluteZoom);

                // Speed values
                featuresType.setMinSpeed(0);
                featuresType.setMaxSpeed(100000);

                featuresType.setPTZMinContinuousLevel(10000);
                featuresType.setPTZMaxContinuousLevel(100000);
                featuresType.setPTZContinuousSpeedFactor(1000);
            }
            videoCameraDefinition.setFeatures(featuresType);
            return videoCameraDefinition;
        } catch (TalraTorException ex) {
            logger.warn("Error [" + ex.getErrorCode() + "|" + ex.getMessage()
                    + "] while reading capabilities from " + this);
            throw new TalraTorException(-21600,
                    ex.getMessage());
        }
    }

    /**
     * Returns whether the camera is supporting zero lux capabilities, i.e. if
     * the image source of the view has a DayNight.IrCutFilter parameter.
     *
     * @param channel the number of the view, starting with 1
     * @return <code>true</code> if the requested view supports zero lux,
     * otherwise <code>false</code>
     */
    protected boolean isSupportingImageSourceZeroLux(int channel) {
        try {
            // Channel is counted from 1 and image sources from 0. For example, channel 2 queries
            // "root.ImageSource.I1.DayNight.IrCutFilter".
            String key = "root.ImageSource.I" + (channel - 1) + ".DayNight.IrCutFilter";

            String url = "/axis-cgi/param.cgi?action=list&group=" + key;

            String irCutFilterValue = getHttpHandler().readGetRequest(url);
            // Support is present when the listing contains "key=". Any request or parsing error
            // yields false.
            return (irCutFilterValue.contains(key + "="));
        } catch (Exception ex) {
            logger.warn("Exception while getting Zero Lux capabilities for " + this + " : " + ex.getMessage());
        }
        return false;
    }

    /**
     * Returns a list of supported events. In case of an error the event list is
     * to be filled with whatever retrieved so far.
     */
    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
        SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();

        // The two try blocks are independent. A failure while reading the trigger data does not
        // stop the event instance query below, and each block keeps whatever it added before
        // failing.
        try {
            // first read all ImageEvents like AudioDetection, VideoLoss or Tampering
            // we read if they are enabled per ImageSource
            // first read out if global trigger data are enabled
            String triggerDataEnabledParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Image.TriggerDataEnabled");

            // read out number of ImageSources
            String nbrOfImageSources = this.getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.NbrOfSources");

            // Image events and motion windows are read only when trigger data is switched on
            // globally and the source count is known.
            if (triggerDataEnabledParameter != null && triggerDataEnabledParameter.equals("yes")) {
                if (nbrOfImageSources != null) {
                    int numberOfImageSources = Integer.parseInt(nbrOfImageSources);
                    for (int i = 0; i < numberOfImageSources; i++) {
                        String path = "root.Image.I" + i + ".TriggerData.AudioEnabled";
                        String parameter = this.getAxisDeviceParameters().getDeviceParameterValue(path);
                        if (parameter != null && (parameter.equals("yes"))) {
                            logger.debug("Found trigger AudioDetection " + i + " for " + this);
                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            // The event type carries the 0-based source index, while the source
                            // number is 1-based. For example, audio detection on I0 becomes "A0"
                            // with source number 1.
                            genericEventDefinitionType.setEventType("A" + i);
                            genericEventDefinitionType.setSourceNumber(i + 1);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                        path = "root.Image.I" + i + ".TriggerData.TamperingEnabled";
                        parameter = this.getAxisDeviceParameters().getDeviceParameterValue(path);
                        if (parameter != null && (parameter.equals("yes"))) {
                            logger.debug("Found trigger Tampering " + i + " for " + this);
                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("T" + i);
                            genericEventDefinitionType.setSourceNumber(i + 1);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                        path = "root.Image.I" + i + ".TriggerData.VideoLossEnabled";
                        parameter = this.getAxisDeviceParameters().getDeviceParameterValue(path);
                        if (parameter != null && (parameter.equals("yes"))) {
                            logger.debug("Found trigger Videoloss " + i + " for " + this);
                            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("V" + i);
                            genericEventDefinitionType.setSourceNumber(i + 1);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                    }

                    // Read out motionWindows
                    String path = "root.Properties.Motion.Motion";
                    String parameter = this.getAxisDeviceParameters().getDeviceParameterValue(path);
                    String maxNbrOfWindowsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Motion.MaxNbrOfWindows");
                    if (parameter != null && (parameter.equals("yes"))) {
                        if (maxNbrOfWindowsParameter != null) {
                            int maxNbrOfMotionWindows = Integer.parseInt(maxNbrOfWindowsParameter);
                            // One entry per possible motion window, "M0" to "M(n-1)". Source
                            // number 0 is used because windows are not tied to an image source.
                            for (int j = 0; j < maxNbrOfMotionWindows; j++) {
                                logger.debug("Found trigger MotionDetection " + j + " for " + this);
                                GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                                genericEventDefinitionType.setEventType("M" + j);
                                genericEventDefinitionType.setSourceNumber(0);
                                supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                            }
                        }
                    }
                } else {
                    logger.warn("Not able to read EventTrigger because NbrOfSources is null for " + this);
                }
            } else {
                logger.warn("Not able to read EventTrigger because TriggerDataEnabled = false and could not set them to true for " + this);
            }
        } catch (Exception e) {
            logger.warn("Exception occured (" + e.getMessage() + ") for " + this);
        }

        // Event instances are queried only if the firmware supports the event data stream. The
        // identifiers are used as event types exactly as the device returns them.
        try {
            if (getAxisFirmwareVersion().isEventDataStreamSupported()) {
                // then read GenericEvents like DigitalInputTrigger
                String url = "/vapix/services";
                StringBuilder body = new StringBuilder();
                body.append("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\">");
                body.append("  <s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
                body.append("    <GetEventInstances xmlns=\"http://www.axis.com/vapix/ws/event1\"/>");
                body.append("  </s:Body>");
                body.append("</s:Envelope>");
                String contentType = "application/soap+xml;action=\"http://www.axis.com/vapix/ws/event1/GetEventInstances\";charset=utf-8;";

                String response = getHttpHandler().readPostRequest(url, body.toString(), false, contentType);
                List<String> allIdentifier = MessageInstance.getAllIdentifierFromContentString(response);
                for (String identifier : allIdentifier) {
                    GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(identifier);
                    AxisGenericEventTriggerNameParser axisGenericEventTriggerNameParser = new AxisGenericEventTriggerNameParserImpl();
                    // If the identifier names no video source, or the parser fails, source number
                    // 0 is kept.
                    int videoSource = 0;
                    try {
                        videoSource = axisGenericEventTriggerNameParser.getVideoSourceNumber(identifier);
                    } catch (NullPointerException | TalraTorException e) {
                    }
                    genericEventDefinitionType.setSourceNumber(videoSource);
                    supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                }
            }
        } catch (Exception e) {
            logger.warn("Exception while reading generic event triggers (" + e.getMessage() + ") for " + this);
        }

        return supportedGenericEventsType;
    }

    /**
     * Try to find currently set capture mode on the camera. This method ignores
     * exceptions and caches nothing.
     *
     * @return currently set capture mode as found in capabilities, can be null
     */
    protected String getCurrentlySetCaptureMode(int sourceNumber) {
        String currentlySetCaptureMode = null;
        try {
            List<String> captureModes = getAvailableCaptureModes();

            // null means the device lists no capture modes at all. hasCaptureModeChanged treats
            // this as the "no capture modes" case.
            if (captureModes == null) {
                // device has no capture modes
                return currentlySetCaptureMode;
            }

            // 'number' can be different formats, depending if its mpix or non mpix camera
            String captureNumber = this.getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.I" + sourceNumber + ".Sensor.CaptureMode");
            // we did not found a value, now search in Video group, for non mpix cameras
            if (captureNumber == null) {
                captureNumber = this.getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.I" + sourceNumber + ".Video.CaptureMode");
            }
            // Only view 0 goes on without a parameter, and it then reaches the null handling
            // described at the lookup below. Other views without a parameter report null at once.
            if ((captureNumber == null) && (sourceNumber != 0)) {
                // no capture mode parameter found for this view
                return null;
            }

            // 'parameter' is in format 1,2,3...
            captureModeSearch:
            try {
                // so lets assume its in this format
                int numberFromDevice = Integer.parseInt(captureNumber);
                // Capture mode values counted from the device start at 1, so a value of "1"
                // selects the first enumeration entry. A number outside the list throws
                // IndexOutOfBoundsException, and the outer catch turns that into null. For view 0
                // a missing parameter still gets here: parseInt(null) throws
                // NumberFormatException, startsWith(null) in the fallback then throws
                // NullPointerException, and the result is also null.
                currentlySetCaptureMode = captureModes.get(numberFromDevice - 1);
            } catch (NumberFormatException e) {
                // otherwise search the capture mode starting with the value
                for (String captureMode : captureModes) {
                    // Prefix match on a non-numeric parameter value, taken in the order the device
                    // lists its modes. The first entry that starts with the value wins, and the
                    // labelled break leaves the whole try block so later entries are not looked
                    // at.
                    if (captureMode.startsWith(captureNumber)) {
                        currentlySetCaptureMode = captureMode;
                        break captureModeSearch;
                    }
                }
            }

            // remove special marker from capture mode if necessary
            if (currentlySetCaptureMode != null) {
                // Entries built by getAvailableCaptureModes may be "value%%niceValue". Only the
                // text after the marker is kept, e.g. "14%%1920x1080 Rotation:-90@25/30" becomes
                // "1920x1080 Rotation:-90@25/30". Entries without the marker are returned
                // unchanged.
                int indexOfMarker = currentlySetCaptureMode.indexOf(MARKER);
                if (indexOfMarker >= 0) {
                    currentlySetCaptureMode = (currentlySetCaptureMode.substring(indexOfMarker + MARKER.length()));
                }
            }
        } catch (Exception e) {
            logger.debug(
                    "Could not find out currently set capture mode [" + e.getMessage() + "] for " + this);

            currentlySetCaptureMode = null;
        }
        return currentlySetCaptureMode;
    }

    /**
     * Try to find out what the current capture mode in capabilities of this
     * camera is
     *
     * @return current capture mode of camera, may be null
     */
    protected String getCurrentCaptureModeFromDefinition() {
        String foundDisplayResolutionInDefinition = null;
        try {
            final List<CaptureModeDefinitionType> list = this.getDeviceDefinitionFromConfiguration().getSupportedCaptureModes()
                    .getCaptureModeDefinition();
            // Only the first capture mode in the stored definition is compared. An empty list, a
            // missing definition or any exception gives null.
            if (!list.isEmpty()) {
                foundDisplayResolutionInDefinition = list.get(0).getResolution().getDisplayResolution();
            }
        } catch (Exception e) {
            logger.debug(
                    "Could not find out current capture mode in definition [" + e.getMessage() + "] for " + this);
        }

        return foundDisplayResolutionInDefinition;
    }

    /* Tries to create a multistream supporting capture mode
     * @param viewNumber number of current view
     * @return the CaptureModeDefinitionType for a dedicated view
     * @throws TalraTorException if device does not respond correctly
     */
    private CaptureModeDefinitionType getSupportedCaptureMode(int viewNumber) throws TalraTorException {
        // 3 streams are set here as max. number
        final int maxTotalNumberOfStreams = 6;
        // Each codec's stream definition allows 3 streams, and the capture mode caps the total
        // across all of them at 6.
        final int maxNumberOfStreams = 3;
        CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
        captureModeDefinitionType.setRebootRequired(false);
        captureModeDefinitionType.setModeSuffix("");
        captureModeDefinitionType.setMaxTotalNumberOfStreams(maxTotalNumberOfStreams);
        captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);

        // Add the resolution-infos to the device-type
        String resolutionParameter = this.axisDeviceDefinitionHelper.getResolutionParamForView(viewNumber);
        int[] maxResolution = getMaxResolutionOfCaptureMode(resolutionParameter);
        int width = maxResolution[0];
        int height = maxResolution[1];

        // A zero width or height from the parsed resolution list aborts the capture mode with
        // -20000.
        if (width != 0 && height != 0) {
            logger.info(String.format("%sx%s read out as max resolution for %s", width, height, this));
        } else {
            String errorMsg = "Parsed resolution for this capture mode is " + width + "x" + height + " .Something went wrong";
            logger.error(errorMsg);
            throw new TalraTorException(-20000, errorMsg);
        }

        // get maximal supported framerate
        float framerate = this.axisDeviceDefinitionHelper.getFramerateForView(viewNumber);
        // no default capture mode is set, set capture mode from resolution
        String currentlySetCaptureMode = getCurrentlySetCaptureMode(viewNumber);

        if (currentlySetCaptureMode == null) {
            currentlySetCaptureMode = "Default " + width + "x" + height + " " + (int) framerate + "fps";
        }

        if (logger.isInfoEnabled()) {
            logger.info("Processing capture mode " + currentlySetCaptureMode + " for " + this);
        }

        CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
        captureModeCameraResolutionType.setDisplayResolution(currentlySetCaptureMode);
        captureModeCameraResolutionType.setWidth(width);
        captureModeCameraResolutionType.setHeight(height);
        // Framerate converted to thousandths of a frame and truncated, e.g. 29.97 becomes 29970.
        captureModeCameraResolutionType.setMaxMilliFPS((int) (framerate * 1000));
        captureModeCameraResolutionType.setMinMilliFPS(1);
        captureModeCameraResolutionType.setResolution(AxisResolution.getResolutionName(width + "x" + height));
        captureModeCameraResolutionType.setSupportedFrameRates(null);

        captureModeDefinitionType.setResolution(captureModeCameraResolutionType);

        MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

        // parse codecs from device
        String codecsParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.Format");

        // Without the device's format list no stream definition can be built, so the capture mode
        // fails instead of being returned empty.
        if (codecsParameter == null) {
            logger.error("Could not retrieve codecs paramter from device for " + this);
            throw new TalraTorException(-20000,
                    "Could not retrieve codecs parameter from device for " + this);
        }

        // Only "h264", "h265" and "mjpeg" yield stream definitions, matched case-sensitively. A
        // device listing none of them gets a capture mode with an empty stream list.
        String[] codecs = codecsParameter.split(",");

        for (String codec : codecs) {
            CodecType codecType = new CodecType();
            SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();

            StreamDefinitionType streamDefinitionType = new StreamDefinitionType();

            switch (codec) {
                case "h264": {
                    codecType.setValue(Codec.H264.getType());
                    // root.Properties.Image.H264.Profiles=Baseline,Main,High
                    String h264ProfilesParameter = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.H264.Profiles");

                    if (h264ProfilesParameter != null) {
                        String[] mpegProfiles = h264ProfilesParameter.split(",");

                        // Profile names are matched exactly. Unknown names are skipped, and a
                        // missing profile parameter leaves the profile list empty.
                        for (String mpegProfile : mpegProfiles) {
                            if (mpegProfile.equals("Baseline")) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());
                            } else if (mpegProfile.equals("Main")) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.MAIN.getType());
                            } else if (mpegProfile.equals("High")) {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.HIGH.getType());
                            }
                        }
                    }

                    SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
                    
                    // SRTP
                    String srtpCapability = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.SRTP.SRTP");
                    // The SRTP flag is trimmed and compared without regard to case, unlike the
                    // other "yes" checks in this class, which use exact equals.
                    boolean isSrtpSupported = (srtpCapability != null) && (srtpCapability.trim().equalsIgnoreCase("yes"));
                    // SRTP is appended last, so default transmission index 0 stays RTP over UDP
                    // unicast.
                    if(isSrtpSupported){
                        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.SRTP_OVER_UDP_UNICAST.getType());
                    }

                    // Add list of SupportedTransmissionTypeIDsType
                    streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                    BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                    bitrateSettingsType.setCanVBR(true);
                    bitrateSettingsType.setCanVBRQuality(true);
                    bitrateSettingsType.setCanCBR(true);
                    bitrateSettingsType.setCanCBRQuality(true);
                    // 51200 * 1000 = 51,200,000, within int range.
                    bitrateSettingsType.setMaxBandwidth(51200 * 1000); // = 51.2 MBit
                    bitrateSettingsType.setMinBandwidth(1024); // = 1 KBit
                    bitrateSettingsType.setSupportedBitrates(null);

                    streamDefinitionType.setBitrateSettings(bitrateSettingsType);
                    break;
                }
                case "h265": {
                    codecType.setValue(Codec.H265.getType());

                    SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
                    
                    // SRTP
                    String srtpCapability = this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.SRTP.SRTP");
                    boolean isSrtpSupported = (srtpCapability != null) && (srtpCapability.trim().equalsIgnoreCase("yes"));
                    if(isSrtpSupported){
                        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.SRTP_OVER_UDP_UNICAST.getType());
                    }

                    // Add list of SupportedTransmissionTypeIDsType
                    streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                    BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                    bitrateSettingsType.setCanVBR(true);
                    bitrateSettingsType.setCanVBRQuality(true);
                    bitrateSettingsType.setCanCBR(true);
                    // Unlike H.264, quality-based constant bitrate is declared unsupported for
                    // H.265.
                    bitrateSettingsType.setCanCBRQuality(false);
                    bitrateSettingsType.setMaxBandwidth(51200 * 1000); // = 51.2 MBit
                    bitrateSettingsType.setMinBandwidth(1024); // = 1 KBit
                    bitrateSettingsType.setSupportedBitrates(null);

                    streamDefinitionType.setBitrateSettings(bitrateSettingsType);
                    break;
                }
                case "mjpeg": {
                    codecType.setValue(Codec.MJPEG.getType());

                    SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                    // MJPEG offers only HTTP server push. Index 0 below therefore selects it as
                    // the default.
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.HTTP_SERVERPUSH.getType());

                    // Add list of SupportedTransmissionTypeIDsType
                    streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                    BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                    bitrateSettingsType.setCanVBR(false);
                    bitrateSettingsType.setCanVBRQuality(true);
                    bitrateSettingsType.setCanCBR(false);
                    bitrateSettingsType.setCanCBRQuality(true);
                    bitrateSettingsType.setMaxBandwidth(51200 * 1000); // = 51.2 MBit
                    bitrateSettingsType.setMinBandwidth(1024); // = 1 KBit
                    bitrateSettingsType.setSupportedBitrates(null);

                    streamDefinitionType.setBitrateSettings(bitrateSettingsType);
                    break;
                }
                // continue skips every setting below, so an unknown codec adds nothing to the
                // stream list.
                default:
                    // unsupported codecs get no stream definition
                    continue;
            }

            streamDefinitionType.setNoOfHWMDInputs(0);
            streamDefinitionType.setMaxNumberOfStreams(maxNumberOfStreams);

            streamDefinitionType.setDefaultMilliFPS(8000);
            streamDefinitionType.setHideFPSField(false);
            streamDefinitionType.setHideIFrameField(false);
            streamDefinitionType.setMinIFrameDistance(1);
            // Integer.MAX_VALUE leaves the I-frame distance without an upper bound.
            streamDefinitionType.setMaxIFrameDistance(Integer.MAX_VALUE);
            streamDefinitionType.setHideKompressionField(false);
            streamDefinitionType.setHideBandwithField(false);
            streamDefinitionType.setEncodingIntervalMin(0);
            streamDefinitionType.setEncodingIntervalMax(0);

            streamDefinitionType.setStreamingMode(codecType);

            RtspSettingsType rtspSettingsType = new RtspSettingsType();
            rtspSettingsType.setDefaultRtspPort(554);
            rtspSettingsType.setCanChangeRtspPort(true);
            rtspSettingsType.setCanMultipleRtspPorts(false);
            streamDefinitionType.setRtspSettings(rtspSettingsType);
            // The stream name is the device's codec token in upper case, e.g. "h264" becomes
            // "H264".
            streamDefinitionType.setName(codec.toUpperCase());

            SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();

            // get max framerate of the view
            final float framerateForView = this.axisDeviceDefinitionHelper.getFramerateForView(viewNumber);
            // add resolutions from camera
            supportedCameraResolutionsType.getCameraResolution().addAll(this.axisDeviceDefinitionHelper.parseResolutionParam(resolutionParameter, framerateForView));

            streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
            streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIds);

            // Index 0 selects the first resolution returned by parseResolutionParam and the first
            // transmission type added above.
            streamDefinitionType.setDefaultCameraResolutionIndex(0);
            streamDefinitionType.setDefaultTransmissionTypeIndex(0);

            multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
        }

        captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);

        return captureModeDefinitionType;
    }

    /**
     * Waits up to 60 seconds for a specific parameter of the camera to change
     * to a specific value. <p>
     * This is for example used after capture mode has been modified, we have to
     * wait because capture mode change needs some time.</p>
     *
     * @param token the token/ group whose value needs to be checked
     * @param mode the value that has to be set
     */
    private void waitForCaputreModeChange(String token, String mode) {
        // The device value is polled every 500 ms with a forced refresh, for at most about 60 s,
        // which is roughly 120 polls. The comparison is exact string equality.
        long time = System.currentTimeMillis();
        logger.debug("Wating for [" + token + "] [" + mode + "]");
        try {
            do {
                // A null parameter value throws NullPointerException here. The Throwable handler
                // then ends the wait with a warning.
                if (this.getAxisDeviceParameters().getDeviceParameterValue(token, true).equals(mode)) {
                    return;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            } while (System.currentTimeMillis() - time <= 60000);
            logger.warn("Capture mode change could not be detected in 60 sec, go on without for " + this);
        } catch (TalraTorException ex) {
            logger.warn("Error querying the camera [" + ex.getErrorCode() + "|" + ex.getMessage() + "] for " + this);
        } catch (Throwable t) {
            logger.warn("Error querying the camera [" + t.getMessage() + "] for " + this);
        }
    }

    /**
     * Set the requested capture mode at the camera.
     */
    private int initCaptureMode() {
        try {
            CnfDeviceCaptureMode cnfDeviceCaptureMode = this.getDeviceCnf().getCaptureMode();
            // Nothing is sent to the device unless capture mode control is enabled in the
            // configuration. In that case 0 is returned.
            if (cnfDeviceCaptureMode.isEnabled()) {
                // Request the dimensions
                byte[] result = this.getHttpHandler().readGetRequestAsByteArray(REQUEST_CAPTURE_MODES);
                AxisCaptureModeCnfMgr captureModeCnfMgr = new AxisCaptureModeCnfMgr();

                // A capture mode listing that cannot be processed is reported as -20001 before
                // anything is changed on the device.
                if (0 != captureModeCnfMgr.init(result)) {
                    logger.error("Error while processing capture modes (XML) for " + this);
                    return -20001;
                } else {
                    String captureModeValue = captureModeCnfMgr.getCaptureModeValue(cnfDeviceCaptureMode.getWidth(),
                            cnfDeviceCaptureMode.getHeight(),
                            cnfDeviceCaptureMode.getResolution(),
                            this.getDeviceCnf().getCaptureMode().getMaxFramerate());

                    // If no matching capture mode was found we will set capture mode to "1" because we think that this is the most powerful one
                    if (captureModeValue == null) {
                        // With no matching mode, "1" is used. The device type and firmware check
                        // below replaces this with a name-based choice.
                        logger.warn("Could not find a matching capture mode for " + cnfDeviceCaptureMode.getWidth() + "x"
                                + cnfDeviceCaptureMode.getHeight() + " for " + this);
                        logger.warn("I will use '1' as biggest possible capture mode for " + this);
                        String firmware = this.getFirmwareVersion();
                        if ((getDeviceType() == 202375) && (AxisFirmwareVersion.isFirmwareGreater(firmware, "7.15.2.2"))) {
                            // For device type 202375 with firmware newer than 7.15.2.2 the order of capture modes changed
                            if (cnfDeviceCaptureMode.getDisplayResolution().equals("Fisheye")) {
                                captureModeValue = "1";
                            } else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 4:3")) {
                                captureModeValue = "2";
                            } else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 16:9")) {
                                captureModeValue = "3";
                            } else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 16:9 (HDMI)")) {
                                captureModeValue = "4";
                            } else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 16:9 25/30 fps")) {
                                captureModeValue = "5";
                            }
                        } else {
                            captureModeValue = "1";
                        }
                    }

                    // Now we have to set the CaptureMode
                    if (captureModeCnfMgr.getTagFound() != null) {
                        // The group name found in the listing, e.g. "Video" or "Sensor", is used
                        // both to read and to update the parameter. Only image source I0 is
                        // handled.
                        logger.debug("Use CaptureMode group [" + captureModeCnfMgr.getTagFound() + "] for " + this);

                        StringBuilder url = new StringBuilder();
                        url.append("/axis-cgi/param.cgi?action=list&group=root.ImageSource.I0.");
                        url.append(captureModeCnfMgr.getTagFound());
                        url.append(".CaptureMode");

                        String currentCaptureMode = this.getHttpHandler().readGetRequest(url.toString());

                        try {
                            // we read out something like root.ImageSource.I0.Video.CaptureMode=1
                            currentCaptureMode = currentCaptureMode.substring(currentCaptureMode.indexOf("root.ImageSource.I0."));
                            // Reduces "root.ImageSource.I0.Video.CaptureMode=1" to "1". A response
                            // without that prefix or without "=" becomes null, which forces the
                            // update below.
                            currentCaptureMode = currentCaptureMode.split("=")[1].trim();
                        } catch (Exception e) {
                            logger.warn("Not able to parse out current CaptureMode for " + this);
                            currentCaptureMode = null;
                        }

                        logger.debug("Current CaptureMode is [" + currentCaptureMode + "] for " + this);
                        // The update is skipped when the device already has the value. This avoids
                        // the write and the wait of up to 60 s.
                        if (currentCaptureMode != null && currentCaptureMode.equals(captureModeValue)) {
                            logger.info("Requested CaptureMode [" + captureModeValue + "] already set for " + this);
                        } else {
                            // Now we have to set the CaptureMode
                            logger.info("Requested CaptureMode [" + captureModeValue + "] NOT set yet for " + this);
                            // Only after an actual update does this wait for the device to report
                            // the new value. A timeout is logged and setup continues.
                            url = new StringBuilder();
                            url.append("/axis-cgi/param.cgi?action=update&ImageSource.I0.");
                            url.append(captureModeCnfMgr.getTagFound());
                            url.append(".CaptureMode=");
                            url.append(captureModeValue);

                            // Send the URL to the device.
                            this.getHttpHandler().readGetRequest(url.toString());

                            // Wait for change (in case it is implemented correctly in the camera software)
                            this.waitForCaputreModeChange("root.ImageSource.I0."
                                    + captureModeCnfMgr.getTagFound()
                                    + ".CaptureMode", captureModeValue);
                        }
                    } else {
                        logger.error("Can't find out parameter group for CaptureMode for " + this);
                    }
                }
            } else {
                logger.debug("Capture mode settings disabled for " + this);
            }

            return 0;
        } catch (TalraTorException ex) {
            // Errors that arrive after this instance was replaced are ignored and reported as
            // success.
            if (checkForObsoleteInstance()) {
                return 0;
            }
            logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage()
                    + "] while setting capture mode for " + this, ex);
            // Mapping: -20001 becomes -21656, a message containing "unauthorized" becomes -21657,
            // and everything else becomes -20001. Any non-TalraTorException also gives -20001.
            if (ex.getErrorCode() == -20001) {
                return -21656;
            } else if (ex.getMessage().toLowerCase().contains("unauthorized")) {
                logger.error("Unauthorized access for " + this);
                return -21657;
            } else {
                logger.error("Init capture mode exception for " + this, ex);
                return -20001;
            }
        } catch (Exception e) {
            logger.error("Exception [" + e.getMessage() + "] while setting capture mode for " + this, e);

            return -20001;
        }
    }

    /**
     * Enables view areas if virtual cameras are used, otherwise disables them
     * on cameras that support view areas.
     *
     * @return error code, 0 on success
     */
    private int initViewAreas() {
        try {
            // send VAPIX request to device only if virtual cameras will be used
            if (this.getDeviceCnf().isVirtualCameraUsed()) {
                // When virtual cameras are used, view areas on I0 are switched on without checking
                // device support. A 404 reply counts as success in the handler below.
                String requestCapabilityViewAreas = "/axis-cgi/param.cgi?action=update&root.PTZ.ImageSource.I0.PTZEnabled=true";
                this.getHttpHandler().readGetRequest(requestCapabilityViewAreas);
            // if virtual camera is not used, disable PTZ as default
            } else{
               // Without virtual cameras, the device's capabilities are read first so the disable
               // request goes only to devices that support view areas.
               String requestCapabilityViewAreas = "/axis-cgi/param.cgi?action=list&group=Properties.API.HTTP.Version,Properties.PTZ.PTZ,Properties.PTZ.DigitalPTZ,Properties.Image.NbrOfViews";
               String reply = this.getHttpHandler().readGetRequest(requestCapabilityViewAreas); 
               int indexPtzYes = reply.indexOf("Properties.PTZ.PTZ=yes");
               int indexDigitalPtzYes = reply.indexOf("Properties.PTZ.DigitalPTZ=yes");
               int indexNbrOfViews = reply.indexOf("Properties.Image.NbrOfViews=1");
               // Disabled only when both PTZ and digital PTZ are "yes" and the listing does not
               // contain "Properties.Image.NbrOfViews=1".
               if(indexPtzYes != -1 && indexDigitalPtzYes != -1 && indexNbrOfViews == -1){
                   logger.debug("Camera has view area support but right now disabled for " + this);
                   //There is more than 1 view available, disable this camera parameter
                   String disableViewArea = "/axis-cgi/param.cgi?action=update&root.PTZ.ImageSource.I0.PTZEnabled=false";
                   this.getHttpHandler().readGetRequest(disableViewArea);
               } else{
                   logger.debug("Camera doesn't support view areas. " + this);
               }
            }
            return 0;
        } catch (TalraTorException ex) {
            // As in initCaptureMode, errors after the instance was replaced are reported as
            // success, and this check runs before any status mapping.
            if (checkForObsoleteInstance()) {
                return 0;
            }
            // 404 means the device has no view area parameters, which is treated as success. 401
            // gives -21657, -20001 gives -21656, and any other TalraTorException returns its own
            // error code.
            if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND) {
                // no support for viewareas anyway
                return 0;
            } else if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {
                logger.error("Unauthorized access for " + this);
                return -21657;
            } else if (ex.getErrorCode() == -20001) {
                return -21656;
            } else {
                logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage()
                        + "] while setting view area configuration for " + this);
            }
            return ex.getErrorCode();
        } catch (Exception e) {
            logger.error("Exception [" + e.getMessage() + "] while setting view area configuration for " + this, e);
            return -20001;
        }
    }

    /**
     * returns the list of available capture modes of the device, in the order
     * the device delivers them
     *
     * @return list of capture modes, or null if the device does not support
     * them
     * @throws TalraTorException if REST call gives unexpected results
     */
    private List<String> getAvailableCaptureModes() throws TalraTorException {
        String result;
        try {
            result = this.getHttpHandler().readGetRequest(REQUEST_CAPTURE_MODES);
        } catch (Exception exception) {
            logger.warn("Could not read networkparameters for " + this);
            throw new TalraTorException(-21600,
                    exception.getMessage());
        }

        // get the position where a content of the http operation starts
        int indexOfHeaderEnd = result.indexOf("\r\n\r\n");
        // The raw response still holds the HTTP header. The body starts four characters after the
        // first CRLF CRLF, and those four characters are the separator itself.
        result = result.substring(indexOfHeaderEnd + 4);

        // No header separator, or the device's error text in the body, is reported as null.
        // Callers read null as "device has no capture modes", which is different from an empty
        // list.
        if (indexOfHeaderEnd == -1 || result.contains("Error: Error -1")) {
            // http request did not return anything - can only appear on older cameras
            return null;
        }

        try {
            // try to parse response as xml document
            ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes());
            Document deviceConf = createSaxBuilder().build(bais);

            // navigate to the enumeration of capture modes
            Element root = deviceConf.getRootElement();
            // The enumeration is expected exactly four group levels deep, below which come
            // parameter, type and enum. If any level is missing, getChild returns null and the
            // chain throws NullPointerException. That is not a JDOMException, so it leaves this
            // method, and getCurrentlySetCaptureMode catches it and reports null.
            List<Element> list = root.getChild("group", root.getNamespace())
                .getChild("group", root.getNamespace())
                .getChild("group", root.getNamespace())
                .getChild("group", root.getNamespace())
                .getChild("parameter", root.getNamespace())
                .getChild("type", root.getNamespace())
                .getChild("enum", root.getNamespace())
                .getChildren();

            List<String> captureModes = new ArrayList<>();
            for (Element element : list) {
                // More than one attribute is taken to mean a second display value is present.
                // Value and display text are joined with MARKER so the lookup by number or prefix
                // still works on the value part, and the display part can be split off afterwards.
                if (element.getAttributes().size() > 1) {
                    // some camera capture modes have a second value, e.g. '<xs:enumeration value="14" niceValue="1920x1080 Rotation:-90@25/30"...'
                    // we collect those additional values and cut them out later as soon as the real capture mode has been found
                    captureModes.add(element.getAttributeValue("value") + MARKER + element.getAttributeValue("niceValue"));
                } else {
                    // the usual way, no special markers
                    captureModes.add(element.getAttributeValue("value"));
                }
            }
            return captureModes;
        } catch (JDOMException exception) {
            // no valid xml - no capture modes available
            logger.info("No valid XML -> no capture modes available for " + this);
            return null;
        }
    }

    /**
     * Creates a parser for device responses that does not resolve external
     * entities.
     *
     * @return the parser
     */
    private static SAXBuilder createSaxBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

    /**
     * In order to retrieve valid trigger events from the Axis camera the
     * necessary information must be set on the camera.<br>
     * It will enable all necessary settings in the camera
     *
     * @param enable true/false for enabling SEI trigger
     */
    private void setSeiTriggerDataOnDevice(boolean enable) {
        // The same value is written to all five parameters in one update request. Passing false
        // switches all of them off. Only image source I0 is configured.
        String value = enable ? "yes" : "no";
        try {
            // create url string with necessary trigger
            StringBuilder completeUrl = new StringBuilder();
            completeUrl.append("/axis-cgi/param.cgi?action=update");
            completeUrl.append("&Image.I0.MPEG.UserDataEnabled=").append(value);
            completeUrl.append("&Image.TriggerDataEnabled=").append(value);
            completeUrl.append("&Image.I0.TriggerData.TamperingEnabled=").append(value);
            completeUrl.append("&Image.I0.TriggerData.MotionDetectionEnabled=").append(value);
            completeUrl.append("&Image.I0.TriggerData.VideoLossEnabled=").append(value);

            logger.info(Basic.generateIndentedMultiLineLog(completeUrl.toString()));

            // A failed request is only logged, so initialisation continues whatever the device's
            // SEI settings are.
            this.getHttpHandler().readGetRequest(completeUrl.toString());

        } catch (Exception e) {
            logger.warn("Exception [" + e.getMessage() + "] while enabling SEI stuff on the device for " + this);
        }
    }

    /**
     * Certain devices generate exceptions in init or attachProfile after the
     * corresponding instance / channel has been replaced. These exceptions, if
     * raised, must be ignored, because the device is replaced and everything is
     * fine
     *
     * @return true if the channel has been replaced, otherwise false
     */
    private boolean checkForObsoleteInstance() {
        logger.debug("Check " + this + " for obsolete instance");
        // The instance is looked up by device ID among the currently known devices. Differing hash
        // codes for the same ID mark this instance as replaced. An ID that is not found counts as
        // not replaced.
        Device[] deviceList = core.getDeviceLifeCycleInformation().getDeviceList();
        for (Device device : deviceList) {
            if (device.getDeviceID().equals(this.getDeviceID())) {
                if (device.hashCode() == this.hashCode()) {
                    // instantiation is up to date
                    return false;
                } else {
                    logger.debug("Instance " + this + " is obsolete, so we ignore errors from delayed HTTP response");
                    return true;
                }
            }
        }
        // device not found in the device list
        return false;
    }

    @Override
    public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int videoSourceNr) {
        List<TimeRange> timeRanges = new ArrayList<>();
        try {
            String url = "/axis-cgi/record/list.cgi?recordingid=all&sortorder=ascending";

            // The socket timeout is raised to 1 minute for the listing request only, and the
            // finally block restores it even if the request fails. This uses the networkParameter
            // field directly, so it must already be set, as initializeDevice does.
            int timeout = networkParameter.getSoTimeout();
            networkParameter.setSoTimeout((int) TimeUnit.MINUTES.toMillis(1));
            String xmlString;
            try {
                // true forces a new handler. It also replaces the shared handler that later
                // getHttpHandler() calls return.
                xmlString = this.getHttpHandler(true).readGetRequest(url);
            } finally {
                networkParameter.setSoTimeout(timeout);
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
            if (logger.isDebugEnabled()) {
                logger.debug("Response from device " + this + " : " + xmlString);
            }

            Document xmlDoc = createSaxBuilder().build(bais);
            Element root = xmlDoc.getRootElement();
            if (root != null) {
                Element recordings = root.getChild("recordings");
                @SuppressWarnings("unchecked")
                List<Object> recording = recordings.getChildren("recording");

                if (recording != null) {
                    for (Object listElement : recording) {
                        if (listElement instanceof Element) {
                            Element rec = (Element) listElement;

                            String recordingName = rec.getAttributeValue("recordingid");
                            String startTime = rec.getAttributeValue("starttimelocal");
                            String stopTime = rec.getAttributeValue("stoptimelocal");
                            String source = rec.getAttributeValue("source");

                            // take recording timestamps as start and end at edge storage import
                            long start = AxisPlaybackVideoSourceClient.convertAxisRecordingDateToTimestamp(startTime);
                            long stop = AxisPlaybackVideoSourceClient.convertAxisRecordingDateToTimestamp(stopTime);

                            // Recordings with equal start and stop times are logged and left out.
                            if (start == stop) {
                                logger.warn("Start time and stop time are equal : " + new Date(start) + " for " + this);
                            } else {
                                // The time from the camera has to be corrected by the time difference between camera and server
                                Long timeDifference = getTimeDifferenceFromDevice();

                                // Device times are moved onto the server clock. For example, with
                                // the device 2000 ms ahead, a device time of T+2000 becomes T. The
                                // difference is requested again for every recording.
                                TimeRange timeRange = new TimeRange(start - timeDifference, stop - timeDifference, recordingName);
                                // Only recordings whose source matches the requested video source
                                // number are kept.
                                boolean videoSourceCorrect = isVideoSourceCorrect(source, videoSourceNr);
                                if (videoSourceCorrect) {
                                    timeRanges.add(timeRange);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, including missing XML elements, returns whatever ranges were collected
            // up to that point, possibly an empty list.
            logger.error("Error while getting recording infos from device for " + this, t);
        }

        return timeRanges;
    }

    /**
     * Get the time difference between the device and the server.
     *
     * @return difference between device time and server time in milliseconds
     * @throws TalraTorException exception if no success
     * @throws JDOMException exception if no success
     */
    public Long getTimeDifferenceFromDevice() throws TalraTorException, JDOMException, Exception {
        // - Query current time by using new api action=getAll
        // - If that fails, try then axis-cgi/date.cgi?action=get
        String response = null;
        // A timestamp of 0 means no date was found. It leads to the -21600 exception below instead
        // of a difference.
        long timeStamp = 0;

        // First try to use the new VAPIX request to get time
        try {
            // The JSON time API is tried first. Any failure, including a response it cannot parse,
            // falls back to date.cgi. Failures of the fallback request propagate to the caller.
            String url = "/axis-cgi/time.cgi";
            String jsonBody = "{\"apiVersion\":\"1.0\",\"method\":\"getAll\"}";
            response = this.getHttpHandler().readPostRequest(url, jsonBody, false, "application/json");
            timeStamp = this.parseDateTimeStringToTimestamp(response);
        } catch (Exception ex) {
            // 1.) Try old request to prevent regression to older cameras
            logger.info("New command for getting time from device does not work. Trying old API command for " + this);

            // 2.) Try again to get time using old api
            String url = "/axis-cgi/date.cgi?action=get";
            response = this.getHttpHandler().readGetRequest(url);

            // remove line breaks
            String dateTime = response.replace("\r", "").replace("\n", "").trim();
            timeStamp = AxisPlaybackVideoSourceClient.convertAxisDateToTimestamp(dateTime);
        }

        // Timstamp valid?
        if (timeStamp != 0) {
            long localTime = System.currentTimeMillis();
            // A positive result means the device clock is ahead. For example, a device time of
            // 1,000,005,000 against a local time of 1,000,000,000 gives 5000.
            long diff = timeStamp - localTime;
            logger.info(String.format("Time difference for %s: %d ms", this, diff));
            return diff;
        }

        // If something went wrong, throw error
        throw new TalraTorException(-21600, "Error while calculating time difference between device and server");
    }

    public boolean isVideoSourceCorrect(String source, int videoSourceNr) {
        boolean isVideoSourceCorrect = false;
        try {
            // "quad" matches only video source 5. Any other source is compared as a number, and a
            // non-numeric source yields false.
            if (source.equalsIgnoreCase("quad") && videoSourceNr == 5) {
                // Quad Stream is mapped to "Camera 5"
                isVideoSourceCorrect = true;
            } else if (videoSourceNr == Integer.parseInt(source)) {
                // recording source matches the requested video source
                isVideoSourceCorrect = true;
            }
        } catch (NumberFormatException e) {
            // just ignore the recording not being mappable to a camera
            logger.error("Video source:" + source + " could not be mapped to the Camera, Recording not added.");
        }
        return isVideoSourceCorrect;
    }

    /**
     * Checks whether edge storage on the camera is working. Edge storage on the
     * camera has to be on as well. The reply will be parsed to have a proper
     * log.
     *
     * @param channelNumber the video source to check
     * @return A human readable multiline process status of the camera edge
     * storage. It can be used as a status message shown on the UI.
     */
    protected String checkEdgeStorageReady(int channelNumber) {
        // Readiness depends only on whether any recording time range comes back for this channel.
        // The disk details below only add text.
        List<TimeRange> lastRecordings = getRecordingInfosFromDevice(System.currentTimeMillis() - 60000,
                System.currentTimeMillis(), channelNumber);

        List<String> multiLineLog = new ArrayList<>();
        multiLineLog.add("Edge Storage Information for " + this);
        multiLineLog.add("Channel: " + channelNumber);
        if (lastRecordings.isEmpty()) {
            multiLineLog.add("Edge Storage is not ready, because there are no recordings available from the last 60 seconds");
        } else {
            multiLineLog.add("Edge Storage is ready on the camera.");
            // additional system information
            try {
                Query query = AxisQuery.controlStorage().diskIdAll();
                // Uses a freshly forced handler, which also replaces the shared one.
                byte[] storageInfo = this.getHttpHandler(true).readGetRequestAsByteArray(query.toString());
                AxisDisksPropertiesCnfMgr disksProps = new AxisDisksPropertiesCnfMgr();

                // init XML and extract the relevant properties
                int errorCode = disksProps.init(storageInfo);
                // Disk information errors only add a note to the status. The status stays "ready".
                if (errorCode != 0) {
                    throw new TalraTorException(-20002,
                            "Wrong XML response format to be used in AxisDisk class.");
                }
                multiLineLog.add("");
                multiLineLog.add("Additional Information from camera:");
                multiLineLog.add("");
                for (int i = 0; i < disksProps.getNumberOfDisks(); i++) {
                    AxisDisk disk = disksProps.getDisk(i);
                    multiLineLog.add(disk.toString());
                }
            } catch (Exception ex) {
                multiLineLog.add("Could not gather additional edge storage information from camera");
            }
        }

        String edgeStorageStatus = Basic.generateIndentedMultiLineLog(multiLineLog);
        logger.info(edgeStorageStatus);
        return edgeStorageStatus;
    }

    protected AxisEventReader createEventReader(List<GenericEventTriggerCnf> genericEventTriggerCnfs) {
        boolean acquired = false;
        try {
            // The single-permit semaphore makes creating and reading the reader mutually
            // exclusive. The reader is created at most once, and only when the firmware supports
            // the event data stream.
            semaphore.acquire();
            acquired = true;
            if (this.axisEventReader == null) {
                // A firmware lookup error leaves the reader null and is only logged.
                if (getAxisFirmwareVersion().isEventDataStreamSupported()) {
                    this.axisEventReader = new AxisEventReader(this, genericEventTriggerCnfs);
                }
            }
        } catch (TalraTorException ex) {
            logger.error("AxisEventReader won't be started for " + this + ". Reason: " + ex.getMessage());
        } catch (Exception ex) {
            logger.error("Exception while starting event reader: " + ex.getMessage() + " for "+ this);
        } finally {
            if (acquired) {
                semaphore.release();
            }
        }
        // null when the firmware lacks the event data stream or creation failed. A later call
        // tries again while the field is still null.
        return this.axisEventReader;
    }

    protected AxisEventReader getEventReader() {
        boolean acquired = false;
        try {
            // Shares the permit with createEventReader, so it never returns a reader that is still
            // being created.
            semaphore.acquire();
            acquired = true;
            return axisEventReader;
        } catch (InterruptedException interruptedException) {
            logger.error("AxisEventReader can't be delivered. Reason: " + interruptedException.getMessage());
        } finally {
            if (acquired) {
                semaphore.release();
            }
        }
        return null;
    }

    /**
     * Returns the HttpHandler. Will be created, if necessary.
     *
     * @return HttpHandler
     */
    public HttpHandlerImpl getHttpHandler() throws Exception {
        return getHttpHandler(false);
    }

    /**
     * Returns the HttpHandler. Will be created, if necessary, or if recreation
     * was forced. Be aware you have to close the connection yourself
     *
     * @param forceNewInstance - can be used, to force use a new HTTPHandler
     * @return HttpHandler
     */
    public HttpHandlerImpl getHttpHandler(boolean forceNewInstance) throws Exception {
        // The shared handler is built from the networkParameter field as it stands at that moment.
        // A forced new instance replaces the shared one for all later callers.
        if ((httpHandler == null) || forceNewInstance) {
            httpHandler = new HttpHandlerImpl(this.networkParameter);
        }
        return httpHandler;
    }

    /**
     * Sets the networkparameter of the Axis Device.
     *
     * @param networkParameter the network parameter to use
     */
    void setAxisNetworkParameter(NetworkParameter networkParameter) {
        this.networkParameter = networkParameter;
    }

    public String getVideoSourceSpecifier(AxisDeviceParameters axisDeviceParameters, int videoSourceNr) throws TalraTorException {
        String videoSourceSpecifier;
        // Video source numbers start at 1 and view indices at 0, so source 2 reads view 1. The
        // result is "quad" or the number as text, e.g. "2".
        String source = axisDeviceParameters.getSourceForView(videoSourceNr - 1);
        if (source.equalsIgnoreCase("quad")) {
            videoSourceSpecifier = "quad";
        } else {
            videoSourceSpecifier = videoSourceNr + "";
        }
        return videoSourceSpecifier;
    }

    /**
     * Get the timestamp from the response of the camera
     *
     * @param response the response to analyse
     * @return the timestamp, 0 if no date time was found
     */
    protected long parseDateTimeStringToTimestamp(String response) {
        long timestamp = 0;

        // Lookup date time string
        String[] responseLines = response.split("\n");
        // The JSON is scanned line by line, so the dateTime entry must sit on a line of its own.
        // If other fields share the line, they are left in the string and ZonedDateTime.parse
        // throws DateTimeParseException, which makes the caller fall back to date.cgi.
        for (String responseLine : responseLines) {
            if (responseLine.contains("\"dateTime\":")) {
                // the line looks like "dateTime":"<ISO date time>",
                String dateTime = responseLine.replace("\"", "").replace("dateTime:", "").replace(",", "").trim();

                // Parse given date time string to timestamp
                ZonedDateTime cameraTime = ZonedDateTime.parse(dateTime);
                // ZonedDateTime.parse needs an offset or zone in the string. Without one it throws
                // instead of assuming local time.
                timestamp = cameraTime.toInstant().toEpochMilli();

                // we got valid timestamp
                break;
            }
        }
        return timestamp;
    }

    /**
     * getter for axis firmware version
     *
     * @return Axis firmware version
     * @throws TalraTorException if the firmware version can't be created
     */
    protected AxisFirmwareVersion getAxisFirmwareVersion() throws TalraTorException {
        if (null == this.fwVersion) {
            this.fwVersion = new AxisFirmwareVersion(this);
        }

        return this.fwVersion;
    }

    private String getSerialNumber() {
        try {
            // A failed read returns "" so that building the definition can continue.
            return this.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.System.SerialNumber");
        } catch (TalraTorException ex) {
            logger.warn("Exception while getting SerialNumber for " + this + " : " + ex.getMessage());
        }
        return "";
    }

    private String getMac() throws TalraTorException {
        try {
            // Failed reads return "" here as well. The declared exception is caught inside this
            // method.
            return this.getAxisDeviceParameters().getDeviceParameterValue("root.Network.eth0.MACAddress");
        } catch (TalraTorException ex) {
            logger.warn("Exception while getting MAC address for " + this + " : " + ex.getMessage());
        }
        return "";
    }

    /**
     * Create audio only device definition for axis cameras using simplified
     * fallback values (configuration data from audio camera currently not
     * determined)
     *
     * @param deviceDefinitionInput existing device data related to an audio
     * only device
     * @return audio only device definition
     */
    private DeviceDefinition createAudioOnlyDeviceDefinition(DeviceDefinition deviceDefinitionInput) throws TalraTorException {
        // The definition passed in is changed in place and returned. The caller's object and the
        // result are the same object.
        final DeviceDefinition deviceDefinition = deviceDefinitionInput;
        // Audio media type and an audio stream count from createAudioCapabilitiesType(false)
        // replace the video settings. G726 is left out of the codec list on this path.
        deviceDefinition.setDefaultMediaID(MediaID.AUDIO.getType());
        deviceDefinition.setCountFirstChannelOnly(true);
        // set virtual camera definition
        VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
        virtualCameraDefinitionType.setNoOfVirtualCameras(0);
        virtualCameraDefinitionType.setCanVirtualCamera(false);
        virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
        deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);
        // AudioCapabilitiesType - settings for audio streams
        deviceDefinition.setAudioCapabilities(createAudioCapabilitiesType(false));
        // the number of audio cameras
        deviceDefinition.setNoOfCams(deviceDefinition.getAudioCapabilities().getNumberOfPossibleAudioStreams());
        // SupportedCaptureModesType - get supported capture modes for audio only streams
        deviceDefinition.setSupportedCaptureModes(createAudioOnlyCaptureModesType());
        // default capture mode, must match with supported capture modes above
        deviceDefinition.setDefaultCaptureModeIndex(0);
        // ImageRotationCapabilitiesType - device can't rotate
        deviceDefinition.setImageRotationCapabilities(createAudioOnlyImageRotationCapabilitiesType());
        // MiscVideoServerCapabilitiesType - some general capabilities of the device
        deviceDefinition.setMiscVideoServerCapabilities(createAudioOnlyMiscVideoServerCapabilitiesType());
        // DeviceGroupMembershipsType - group configurations for this special device
        deviceDefinition.setDeviceGroupMemberships(createAudioOnlyDeviceGroupMembershipType());
        // name of virtual device
        deviceDefinition.setName("Axis Audio Only Device");

        // trace for debugging
        if (logger.isDebugEnabled()) {
            try {
                logger.debug(Basic.marshalXML(deviceDefinition));
            } catch (Exception e) {
            }
        }
        return deviceDefinition;
    }

    /**
     * create MiscVideoServerCapabilitiesType - some general capabilities of
     * the device
     *
     * @return MiscVideoServerCapabilitiesType
     */
    private MiscVideoServerCapabilitiesType createAudioOnlyMiscVideoServerCapabilitiesType() {
        final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
        miscVideoServerCapabilitiesType.setCanTimeDate(false);
        miscVideoServerCapabilitiesType.setCanTitle(false);
        miscVideoServerCapabilitiesType.setCanDetectTampering(false);
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setNoOfRS232S(0);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
        miscVideoServerCapabilitiesType.setCanPTZ(true);
        return miscVideoServerCapabilitiesType;
    }

    /**
     * ImageRotationCapabilitiesType - device can't rotate
     *
     * @return new ImageRotationCapabilitiesType
     */
    private ImageRotationCapabilitiesType createAudioOnlyImageRotationCapabilitiesType() {
        // can't rotate
        final ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
        imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
        imageRotationCapabilitiesType.setCanRotateMPEGImage(false);

        // no rotation angles for audio only device
        SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
        imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
        return imageRotationCapabilitiesType;
    }

    /**
     * DeviceGroupMembershipsType - group configurations for this special
     * device
     *
     * @return new DeviceGroupMembershipsType
     */
    private DeviceGroupMembershipsType createAudioOnlyDeviceGroupMembershipType() {
        final DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
        deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
        deviceGroupMembershipsType.getDeviceGroups().add("NoRecordOnMotion");
        deviceGroupMembershipsType.getDeviceGroups().add("NoAnalytics");
        deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage");
        deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport");
        deviceGroupMembershipsType.getDeviceGroups().add("NoVideoOnlyAudio");
        deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
        deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationModifyPassword");
        deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationUpgradeFirmware");
        return deviceGroupMembershipsType;
    }

    /**
     * Create and set available capture modes for audi only cameras
     *
     * @return the SupportedCaptureModesType type
     */
    private SupportedCaptureModesType createAudioOnlyCaptureModesType() throws TalraTorException {
        final SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();

        CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();

        // CameraResolutionType - set resolution
        CameraResolutionType cameraResolutionType = new CameraResolutionType();
        // Fixed placeholder resolution for the audio-only capture mode, since the device reports
        // no video sizes.
        cameraResolutionType.setWidth(704);
        cameraResolutionType.setHeight(576);
        cameraResolutionType.setResolution("4CIF");
        cameraResolutionType.setDisplayResolution("4CIF (704x576)");
        cameraResolutionType.setMaxMilliFPS(30 * 1000);
        cameraResolutionType.setMinMilliFPS(1);
        SupportedFrameRatesType supportedFrameRatesType = new SupportedFrameRatesType();
        cameraResolutionType.setSupportedFrameRates(supportedFrameRatesType);
        captureModeDefinitionType.setResolution(cameraResolutionType);
        captureModeDefinitionType.setModeSuffix(null);

        // MultiStreamingDefinitionsType - set stream definitions
        MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

        // StreamDefinitionType - set multistream definition
        StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        streamDefinitionType.setNoOfHWMDInputs(0);
        streamDefinitionType.setMaxNumberOfStreams(1);
        streamDefinitionType.setDefaultMilliFPS(2 * 1000);
        streamDefinitionType.setHideFPSField(true);
        streamDefinitionType.setHideIFrameField(true);
        streamDefinitionType.setHideKompressionField(true);
        streamDefinitionType.setHideBandwithField(true);
        streamDefinitionType.setEncodingIntervalMin(1);
        streamDefinitionType.setEncodingIntervalMax(1);
        streamDefinitionType.setMinIFrameDistance(100);
        streamDefinitionType.setMaxIFrameDistance(100 * 1000);
        streamDefinitionType.setName("Audio");
        SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
        supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
        streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
        CodecType codecType = new CodecType();
        // there is only an implementation for G711U yet
        codecType.setValue(Codec.G711U.getType());
        streamDefinitionType.setStreamingMode(codecType);
        RtspSettingsType rtspSettingsType = new RtspSettingsType();
        rtspSettingsType.setDefaultRtspPort(554);
        rtspSettingsType.setCanChangeRtspPort(true);
        rtspSettingsType.setCanMultipleRtspPorts(false);
        streamDefinitionType.setRtspSettings(rtspSettingsType);
        BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
        bitrateSettingsType.setCanVBR(false);
        bitrateSettingsType.setCanVBRQuality(false);
        bitrateSettingsType.setCanVBRBandwidth(false);
        bitrateSettingsType.setCanCBRQuality(false);
        // 3 * 8 * 1024 * 1024 = 25,165,824.
        bitrateSettingsType.setMaxBandwidth(3 * 8 * 1024 * 1024); // = 24 MBit
        bitrateSettingsType.setMinBandwidth(1024); // = 1 KBit
        SupportedBitratesType supportedBitratesType = new SupportedBitratesType();
        bitrateSettingsType.setSupportedBitrates(supportedBitratesType);
        streamDefinitionType.setBitrateSettings(bitrateSettingsType);
        SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();

        // CameraResolutionType - a 1x1 resolution for audio only
        CameraResolutionType cameraResolutionType1x1 = new CameraResolutionType();
        cameraResolutionType1x1.setWidth(1);
        cameraResolutionType1x1.setHeight(1);
        cameraResolutionType1x1.setDisplayResolution("Audio only");
        cameraResolutionType1x1.setMaxMilliFPS(30 * 1000);
        cameraResolutionType1x1.setMinMilliFPS(1);
        SupportedFrameRatesType supportedFrameRatesType1x1 = new SupportedFrameRatesType();
        cameraResolutionType1x1.setSupportedFrameRates(supportedFrameRatesType1x1);
        cameraResolutionType1x1.setResolution("");
        supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType1x1);
        streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
        // END CameraResolutionType
        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        // The default transmission type is the first one added above, RTP over UDP unicast.
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);
        streamDefinitionType.setSupportedMPEGProfileIDs(new SupportedMPEGProfileIDs());
        multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
        captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
        // END multistream definitions

        captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
        captureModeDefinitionType.setMaxTotalNumberOfStreams(1);
        captureModeDefinitionType.setRebootRequired(false);

        supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
        return supportedCaptureModesType;
    }

    /**
     * VideoSourcesDefinitionType - global settings for various features of
     * each video source
     *
     * @return VideoSourcesDefinitionType
     */
    private VideoSourcesDefinitionType getAudioOnlyVideoSourcesDefinitionFromDevice() throws TalraTorException {
        VideoSourcesDefinitionType videoSourcesDefinitionType = new VideoSourcesDefinitionType();

        // VideoSourceType - details for configurable video sources
        VideoSourceType videoSourceType = new VideoSourceType();
        // G726 is excluded here too, matching the device-level audio-only definition.
        videoSourceType.setAudioCapabilities(createAudioCapabilitiesType(false));
        // use exactly the same capture modes as for the device
        CaptureModeDefinitionType captureModeDefinitionType = createAudioOnlyCaptureModesType().getCaptureModeDefinition().get(0);
        // Built by the same factory as the device-level capture mode, so the source and the device
        // declare identical capture modes.
        videoSourceType.setCaptureMode(captureModeDefinitionType);
        videoSourceType.setDeviceGroupMemberships(createAudioOnlyDeviceGroupMembershipType());
        videoSourceType.setImageRotation(createAudioOnlyImageRotationCapabilitiesType());
        videoSourceType.setMiscVideoServerCapabilities(createAudioOnlyMiscVideoServerCapabilitiesType());

        // PTZ capabilities of this video source
        PtzCapabilitiesType ptzCapabilitiesType = new PtzCapabilitiesType();
        ptzCapabilitiesType.setCanAbsolutePan(false);
        ptzCapabilitiesType.setCanAbsoluteTilt(false);
        ptzCapabilitiesType.setCanAbsoluteZoom(false);
        ptzCapabilitiesType.setCanAutoFocus(true);
        ptzCapabilitiesType.setCanAutoIris(true);
        ptzCapabilitiesType.setCanAutoNullLux(true);
        ptzCapabilitiesType.setCanCenterPT(true);
        ptzCapabilitiesType.setCanContinuousPan(true);
        ptzCapabilitiesType.setCanContinuousTilt(true);
        ptzCapabilitiesType.setCanContinuousZoom(true);
        ptzCapabilitiesType.setCanFocus(true);
        ptzCapabilitiesType.setCanIris(true);
        ptzCapabilitiesType.setCanNullLux(true);
        ptzCapabilitiesType.setCanPreset(true);
        ptzCapabilitiesType.setCanRelativePan(false);
        ptzCapabilitiesType.setCanRelativeTilt(false);
        ptzCapabilitiesType.setCanRelativeZoom(false);
        ptzCapabilitiesType.setMaxAbsoluteZoom(0);
        ptzCapabilitiesType.setMaxPan(169000);
        ptzCapabilitiesType.setMaxSpeed(100000);
        ptzCapabilitiesType.setMaxTilt(90000);
        ptzCapabilitiesType.setMaxZoom(100000);
        ptzCapabilitiesType.setMinAbsoluteZoom(0);
        ptzCapabilitiesType.setMinPan(-169000);
        ptzCapabilitiesType.setMinSpeed(0);
        ptzCapabilitiesType.setMinTilt(-30000);
        ptzCapabilitiesType.setMinZoom(0);
        ptzCapabilitiesType.setPTZContinuousSpeedFactor(250);
        ptzCapabilitiesType.setPTZMaxContinuousLevel(90000);
        ptzCapabilitiesType.setPTZMinContinuousLevel(5000);
        videoSourceType.setPtzCapabilities(ptzCapabilitiesType);
        videoSourceType.setSupportedEdgeStoragePlaybackSpeeds(createSupportedEdgeStoragePlaybackSpeedsType());
        videoSourceType.setVideoSourceEnabled(true);

        videoSourcesDefinitionType.getVideoSource().add(videoSourceType);
        return videoSourcesDefinitionType;
    }

    protected boolean isAudioOnlyDevice() throws NumberFormatException, TalraTorException {
        // Audio-only means no camera count could be derived and audio is "yes". The && skips the
        // audio parameter lookups when cameras are present.
        return (this.determineNumberOfCams() == 0 && this.createAudioCapabilitiesType(true).isCanAudio());
    }

    /**
     * get virtual camera media (with handling of audio only devices)
     *
     * @return mediaId type
     * @throws TalraTorException error while accessing the device
     */
    private int getVideoSourceMediaId() throws TalraTorException {
        // Audio-only devices get the audio media ID. Otherwise the PTZ flag chooses between the
        // PTZ and digital video source IDs.
        if (isAudioOnlyDevice()) {
            return MediaID.AUDIO.getType();
        } else {
            return getAxisDeviceParameters().isPtzEnabled()
                    ? MediaID.VIDEO_SOURCE_PTZ.getType()
                    : MediaID.VIDEO_SOURCE_DIGITAL.getType();
        }
    }
}
