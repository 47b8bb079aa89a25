/*
 * Controls a network video device through its HTTP CGI interface and describes its capabilities to
 * the surrounding VideoServer framework. initializeDevice first fills cached network parameters,
 * device parameters, API version and firmware version, writes the trigger-data settings, then sets
 * the capture mode and view areas for the listed device types. The definition hooks (device, video
 * sources, camera, generic events) build configuration objects mostly from the parameter cache
 * reached through getAxisDeviceParameters, and send any live queries through the one
 * HttpHandlerImpl cached by getHttpHandler. Edge-storage recordings are read as XML and shifted by
 * the measured device-to-server clock difference. The event reader is created lazily and read back
 * under a one-permit semaphore.
 */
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
import de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.EdgeStoragePlaybackSpeedType;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedEdgeStoragePlaybackSpeedsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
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
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.CameraOrientation;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.CnfDeviceVirtualCameras;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 *  Video server device implementation for Axis devices.
 */
public class AxisDevice extends VideoServer
{
    /**
     * Passed to setSeiTriggerDataOnDevice only inside the one-time block of initializeDevice, so
     * changing it after the first initialization sends nothing to the device.
     */
    public boolean         enableSeiTrigger = true;
    /**
     * Within this class this flag is only written into the initialization log.
     */
    public boolean         useNewHttp = true;
    /**
     * Like useNewHttp, only reported in the initialization log here.
     */
    public boolean         keepAliveResponse = false;



    /**
     * Lists the XML schema definitions of the capture mode parameters of image source 0.
     * initCaptureMode reads it as raw bytes for AxisCaptureModeCnfMgr, while
     * getAvailableCaptureModes reads it as text and walks the schema with JDOM.
     */
    private static final String REQUEST_CAPTURE_MODES = "/axis-cgi/param.cgi?action=listdefinitions&listformat=xmlschema&group=ImageSource.I0.*.CaptureMode";
    /**
     * Separator that getAvailableCaptureModes puts between an enum value and its niceValue, for
     * example "2%%some label"; getCurrentlySetCaptureMode matches on the part before it and
     * returns only the part after it.
     */
    private static final String MARKER                = "%%";
    /**
     * The only API version placed in the supported list of the device definition, and also its
     * default.
     */
    private static final String API_VERSION           = "VAPIX Version 3";
    /**
     * View and source index used wherever the device-level definition needs a single view: capture
     * mode, image rotation, group memberships and the default capture mode index.
     */
    private static final int    DEFAULT_VIEW     = 0;

    /**
     * Common camera administration implementation for all Axis devices.
     */
    private static volatile CameraAdministration CAMERA_ADMINISTRATION = null;

    /** Holds the device-specific API version information. */
    protected AxisAPIVersion       apiVersion               = null;

    /**
     * Created on first call of getAxisFirmwareVersion and reused afterwards; getFirmwareVersion
     * and initCaptureMode both read through it.
     */
    private AxisFirmwareVersion           fwVersion         = null;

    /** Lock object for setting the camera orientation */
    private final Object     snycObj                  = new Object();

    /**
     * Set before the port is validated or sent, so the first call decides for the lifetime of the
     * instance even if that call fails.
     */
    private boolean isRTSPPortSet = false;

    /**
     * Indicating if the orientation of the camera was already set.
     */
    private boolean isCameraOrientationSet = false;

    /**
     * Indicating if the one-time initialization was already tried at least once.
     */
    private boolean                       isInitDoneOnce                             = false;

    /**
     * Handler of device definitions.
     */
    private final AxisDeviceDefinitionHelper axisDeviceDefinitionHelper = new AxisDeviceDefinitionHelper(this, logger);

    /**
     * Holds information about internal network parameter - host, HTTP port, RTSP port, user authentication etc.
     */
    private NetworkParameter               networkParameter                       = null;

    /**
     * Holds information about device static parameters.
     */
    private AxisDeviceParameters           deviceParameters                       = null;

    /**
     * Object of event reader.
     */
    private AxisEventReader axisEventReader;

    /**
     * Helper object used as a synchronized object regarding an action in the protected context.
     */
    private final Semaphore semaphore = new Semaphore(1);

    private TalratorHttpClient httpClient = new NetworkHelperAdapter();

    /**
     * Built from whatever networkParameter holds at creation time, so the network parameters must
     * be loaded (initializeDevice or setAxisNetworkParameter) before the first request; it is
     * replaced only when getHttpHandler(true) is called.
     */
    private HttpHandlerImpl httpHandler;

    /**
     * Stops the event reader, if one was created, before the base shutdown. The field keeps the
     * stopped reader, so getEventReader still returns it afterwards.
     */
    @Override
    public int shutdown()
    {

        if (axisEventReader != null)
        {
            axisEventReader.shutdown();
        }
        return super.shutdown();
    }

    /**
     * Check if the device type is a generic one (driver) or not.
     *
     * @param type device type
     * @return true if the device type is generic, false otherwise
     */
    public static boolean isGenericDriver(long type)
    {
        // True for exactly the two generic entity types; initializeDevice uses this to skip
        // writing a capture mode for them.
        return type == EntityType.ENT_ENTITYTYPE_SOURCE_AXIS_GENERIC || type == EntityType.ENT_ENTITYTYPE_AXIS_GENERIC;
    }

    /**
     * Check if the device is a fisheye camera.
     *
     * @param type Device type.
     * @return True if the requested device is a fisheye camera, false otherwise.
     * @see Device
     */
    public static boolean isFisheyeCamera(long type)
    {
        // Matches the two named entity types plus the numeric type 202375, which initCaptureMode
        // also special-cases when choosing a capture mode value.
        return type == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M3007
                || type == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M3027
                || type == 202375;
    }

    /**
     * Determine if this device is Axis Network I/O module.
     *
     * @param type {@link Device} device type
     * @return TRUE if this device is Axis Network I/O module
     * @see Device
     */
    public static boolean isAxisNetworkIoModule(long type)
    {
        // Integer division drops the last two digits, so the whole block of 100 types shares one
        // category: 220401 gives 2204 and returns true, while 220501 gives 2205 and returns false.
        long typeCategory = type / 100;
        return typeCategory == 2204; // Axis Network I/O modules
    }

    /**
     * Checks resources for availability and and correctness
     *
     * @param type
     * @param host
     * @param port
     * @param useAuthorization
     * @param user
     * @param pass
     * @param timeout
     * @return result (0 = success or other)
     */
    public final static int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user,
                                             String pass, int timeout)
    {
        // Builds a short-lived parameter set for this probe only; credentials are passed only when
        // useAuthorization is true, otherwise null is handed over.
        NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(host, port, false, -1,
                timeout, useAuthorization ? new String[] { user, pass } : null);
        // Stays empty only if the request throws, in which case a catch branch already returns.
        String cameraResponse = "";

        try
        {
            // Asks only for the brand group, so a small response is enough to recognize the
            // device.
            String url = "/axis-cgi/view/param.cgi?action=list&group=root.Brand.Brand";

            // Uses a new handler rather than the cached instance field, because this static check
            // runs without a device object.
            cameraResponse =  new HttpHandlerImpl(networkParameter).readGetRequest(url);
        }
        catch (TalraTorException se)
        {
            // Here we check only the 401 error (for empty or wrong password only)
            return (se.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) ? DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION : DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
        }
        catch (Exception ex)
        {
            // Every other failure, such as an unreachable host or timeout, is reported as an
            // invalid type rather than a network error.
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
        }

        // The check is case-sensitive on the returned text: a body holding the line
        // root.Brand.Brand=AXIS returns 0, any other brand or a body without that line returns the
        // invalid-type code.
        return cameraResponse.contains("root.Brand.Brand=AXIS") ? 0 : DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
    }

    /**
     * Final device initialization.
     * Here we distinguish the various subtypes of Axis, still implementing the same protocol, but where some settings
     * have to be adapted to the camera.
     *
     * @param srvType type of device requested from client. Unique for a type of camera, generic for generic devices. Allways from the type
     *                managed by this class.
     * @return Error code.
     */
    @Override
    public int initializeDevice(long srvType)
    {
        // Stays 0 for device types outside the ranges below, for which neither capture mode nor
        // view areas are touched.
        int errorCode = 0;

        logger.info(Basic.generateIndentedMultiLineLog(toString(),
                "Enable SEI trigger on camera (manual reboot required) = " + enableSeiTrigger,
                "Use new RTSP_HTTP implementation = " + useNewHttp,
                "Wait for KeepAlive response = " + keepAliveResponse));
        // The flag is set before any request, so a device that fails here is not queried again on
        // later initializeDevice calls; the trigger-data write that follows this block also runs
        // only once.
        if(!isInitDoneOnce)
        {
            isInitDoneOnce = true;
            // Errors from any of these reads are only logged; initialization still writes the
            // trigger settings and continues, leaving the failed caches to be filled lazily by
            // their getters where possible.
            try
            {
                // get some data (all data at once, not single data for each use case)
                getAxisNetworkParameter();
                // Loads the full parameter set once; most definition builders later read single
                // values by name from this object.
                getAxisDeviceParameters();
                // Must run after the parameters are loaded, since it reads the API version from
                // them.
                getAxisAPIVersion();
                // Creates the firmware helper so later calls to getFirmwareVersion and
                // isEventDataStreamSupported reuse it.
                getAxisFirmwareVersion();
            }
            catch(TalraTorException ex)
            {
                // Logged only; the method does not return an error for failed parameter retrieval.
                logger.error("Error retrieving device parameters [" + ex.getErrorCode() + "|" + ex.getMessage() + "] for " + this);
            }
            catch(ConfigurationException ex)
            {
                // Raised by getAxisNetworkParameter when the device configuration is unavailable;
                // also logged only.
                logger.error("Error retrieving device parameters [" + ex.getMessage() + "] for " + this);
            }

            // to enable or disable the SEI trigger on the device
            setSeiTriggerDataOnDevice(enableSeiTrigger);
        }


        // Initialize the generic device stuff
        super.initializeDevice(srvType);

        // Capture modes and view areas are initialized only for the listed Axis device types
        if ((srvType >= 210000 && srvType <= 210099)
                || (srvType >= 212300 && srvType <= 212399)
                        || (srvType >= 202300 && srvType <= 202399)
                        || srvType == 210500 || srvType == 210501
                        || srvType == 210600
                        || srvType == 210700
                        || srvType == 210800
                        || srvType == 219900 || srvType == 219901)
        {
            // Generic types within these ranges only read the capture mode configuration and never
            // write it to the device.
            if(!isGenericDriver(srvType))// The Generic driver only gets the cnf and doesn't set it.
            {
                // Capture mode is set before view areas because a failure here returns immediately
                // and skips the view area step.
                errorCode = initCaptureMode();
                // Any non-zero code from initCaptureMode becomes the result of initialization.
                if (errorCode != 0)
                {
                    return errorCode;
                }
            }
            // The view area result becomes the return value, so 0 here means both steps succeeded.
            errorCode = initViewAreas();
        }

        // Returns 0 for types outside the listed ranges without touching capture mode or view
        // areas.
        return errorCode;
    }

    /**
     * Returns the max resolution that can be send via streaming from the device
     *
     * @param resolutionsFromCamera parameter from the device, cannot be null
     * @return an integer array holding width and height of the maximum possible resolution for the view
     * @throws TalraTorException
     * @throws IllegalArgumentException
     */
    public int[] getMaxResolutionOfCaptureMode(String resolutionsFromCamera) throws TalraTorException, IllegalArgumentException
    {
        // Null is rejected outright, while an unparsable non-null value leads to the
        // TalraTorException below.
        if (resolutionsFromCamera == null)
        {
            throw new IllegalArgumentException();
        }

        // Parse resolution for this capture mode
        List<int[]> allResolutions = new ArrayList<int[]>();
        // Example: "640x480,320x240" is split into two entries; an entry without an x is first
        // translated by name through AxisResolution.getResolution.
        for (String resolution : resolutionsFromCamera.split(","))
        {
            if (resolution.contains("x") == false)
            {
                // The translated text must again be of the form widthxheight for the split below
                // to work.
                resolution = AxisResolution.getResolution(resolution);
            }
            // An entry like "640x480" yields ["640","480"]; a missing height leads to the index
            // error caught below.
            String[] widthAndHeight = resolution.split("x");
            try
            {
                // Entries that cannot be split or parsed are logged and skipped, so one bad entry
                // does not stop the others.
                allResolutions.add(new int[] { Integer.parseInt(widthAndHeight[0]), Integer.parseInt(widthAndHeight[1]) });
            }
            catch (IndexOutOfBoundsException iob)
            {
                logger.error("Can't split resolution [" + resolution + "] for " + this);
            }
            catch (NumberFormatException nfe)
            {
                logger.error("Can't convert resolution [" + resolution + "] for " + this);
            }
        }

        // Reached only when no entry produced a width and height pair.
        if (allResolutions.isEmpty())
        {
            throw new TalraTorException(FATAL_ERROR, "No resolution extracted for " + this);
        }

        // Sort to get the biggest resolution
        Collections.sort(allResolutions, new ResolutionComparator());
        // The returned array is the same instance stored in the list, holding width at index 0 and
        // height at index 1.
        return allResolutions.get(allResolutions.size() - 1);
    }
    /**
     * @return firmware version as String or "<unknown>" if exception
     */
    @Override
    public String getFirmwareVersion()
    {
        // Creating or reading the firmware helper may fail; that case is turned into a placeholder
        // string instead of an exception.
        try
        {
            return getAxisFirmwareVersion().getFirmwareVersion();
        }
        catch (TalraTorException ex)
        {
            // initCaptureMode passes this placeholder on to AxisFirmwareVersion.isFirmwareGreater
            // when no capture mode matches.
            return "<unknown>";
        }
    }

    /**
     * Get the common network parameters from the device configuration. No direct network query here.
     *
     * @return The object of the network parameters
     * @throws ConfigurationException if configuration stuff
     */
    public NetworkParameter getAxisNetworkParameter() throws ConfigurationException
    {
        // Loaded from the device configuration on first use without any network traffic;
        // setAxisNetworkParameter can replace it later.
        if(networkParameter == null)
        {
            // The returned object is also mutated temporarily by getRecordingInfosFromDevice to
            // raise its socket timeout.
            networkParameter = getDeviceCnf().getNetworkParameter();
        }

        // Returns the cached instance, so changes made to it are seen by every later caller.
        return networkParameter;
    }


    /**
     * Return the common implementation of camera administration.
     *
     * @return The common implementation of camera administration.
     * @throws TalraTorException
     */
    public static CameraAdministration getCameraAdministration() throws TalraTorException
    {
        // Created on first request and then shared by every instance of this class; volatile makes
        // the assigned instance visible to other threads.
        if (CAMERA_ADMINISTRATION == null)
        {
            // The shared administration gets its own NetworkHelperAdapter rather than any
            // per-device handler.
            CAMERA_ADMINISTRATION = new AxisCameraAdministration(new NetworkHelperAdapter());
        }
        return CAMERA_ADMINISTRATION;
    }

    /**
     * Builds and fills the parameter object on the first call only; every later call returns the
     * same object without querying the device.
     */
    public AxisDeviceParameters getAxisDeviceParameters() throws TalraTorException
    {
        if (deviceParameters == null)
        {
            deviceParameters = new AxisDeviceParameters(this);
            // The filling call runs after the field is assigned, so the field is already non-null
            // if this call throws.
            deviceParameters.getDeviceParameters(true);
        }
        return deviceParameters;
    }

    /**
     * @return the apiVersion
     */
    public AxisAPIVersion getAxisAPIVersion()
    {
        // Computed once; every branch below assigns a value, so later calls never query again.
        if (apiVersion == null)
        {
            try
            {
                // Reads the HTTP API version from the cached device parameters rather than a new
                // request.
                final String apiVersionValue = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.API.HTTP.Version");
                // The parsed number is mapped through AxisAPIVersion.valueOf; for example a value
                // of "3" becomes valueOf(3).
                apiVersion = AxisAPIVersion.valueOf(Integer.parseInt(apiVersionValue));
            }
            catch (final TalraTorException e)
            {
                logger.error("Problems while determing API version for " + this);
                // A failed parameter read falls back to version 2, which makes setRTSPPort use the
                // admin path.
                apiVersion = AxisAPIVersion.VERSION_2;
            }
            catch (final NumberFormatException e)
            {
                // Integer.parseInt also throws NumberFormatException for null, so a missing
                // parameter lands here and yields version 3.
                apiVersion = AxisAPIVersion.VERSION_3;
            }
        }
        return apiVersion;
    }

    /**
     * Sets the RTSP port that should be used for this device instance. The port is only set once per instance.
     *
     * @param rtspPort the port to use for RTSP streaming
     * @return 0 on success, -21601 for an invalid port or another error code
     */
    public int setRTSPPort(int rtspPort)
    {
        // Only the first call does anything; later calls fall through to return 0.
        if (isRTSPPortSet == false)
        {
            // Marked before validation and sending, so neither an invalid port nor a failed
            // request lets a second attempt through.
            isRTSPPortSet = true;

            // Accepts 554 or any port from 1024 to 65535: 8554 passes, 80 is rejected with
            // ERR_CM_ARG_INVALID.
            if (rtspPort != 554 && (rtspPort < 1024 || rtspPort > 65535))
            {
                logger.error("Invalid RTSP port: " + rtspPort + ". Valid values are [554,1024..65535] for " + this);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

            logger.debug("Using RTSP port: " + rtspPort + " for " + this);
            StringBuilder url;
            // The older API version is addressed through the admin path, newer versions through
            // the plain param.cgi path.
            if (getAxisAPIVersion() == AxisAPIVersion.VERSION_2)
            {
                url = new StringBuilder("/axis-cgi/admin/param.cgi?action=update&root.Network.RTSP.Port=");
            }
            else
            {
                url = new StringBuilder("/axis-cgi/param.cgi?action=update&root.Network.RTSP.Port=");
            }
            url.append(rtspPort);
            // The RTSP timeout is written in the same update request, so both values change
            // together.
            url.append("&root.Network.RTSP.Timeout=60");

            try
            {
                final String result = getHttpHandler().readGetRequest(url.toString());
                // Only a null body counts as failure; any returned text, whatever it contains, is
                // treated as success.
                if (result == null)
                {
                    logger.error("Error while setting rtsp port for " + this);
                    return FATAL_ERROR;
                }
                else
                {
                    return 0;
                }
            }
            catch (final TalraTorException ex)
            {
                logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while setting rtsp port for " + this);
                // The exception's own error code is passed back to the caller unchanged.
                return ex.getErrorCode();
            }
            catch (final Exception ex)
            {
                logger.error("Exception [" + ex.getMessage() + "] while setting rtsp port for " + this);
                return FATAL_ERROR;
            }
        }
        // Also returned for every repeated call, even if the first attempt failed.
        return 0;
    }

    /**
     * Checks if the capture mode currently set on the camera differs from the one stored in the device definition.
     *
     * @param currentlySetCaptureMode            capture mode currently set on the camera
     * @param foundDisplayResolutionInDefinition display resolution stored in the device definition
     * @return true if the capture mode has changed
     */
    protected boolean hasCaptureModeChanged(String currentlySetCaptureMode, String foundDisplayResolutionInDefinition)
    {
        // Compares the live capture mode text with the display resolution stored in the definition
        // and reports a difference.
        boolean result = false;
        if (currentlySetCaptureMode == null)
        {
            // With nothing read from the camera, a stored value counts as changed unless it is the
            // "Default ..." text built by getSupportedCaptureMode, e.g. stored "1920x1080" gives
            // true, stored "Default 1920x1080 25fps" gives false.
            if (foundDisplayResolutionInDefinition != null && !foundDisplayResolutionInDefinition.contains("Default"))
            {
                return true;
            }
        }
        else if (foundDisplayResolutionInDefinition != null && !foundDisplayResolutionInDefinition.isEmpty()
                && !currentlySetCaptureMode.contains(foundDisplayResolutionInDefinition))
        {
            // Substring comparison: live "1920x1080 30fps" against stored "1920x1080" is
            // unchanged, while stored "1280x720" is changed and ends up here.
            logger.info(Basic.generateIndentedMultiLineLog(String.format("Capture mode on camera has changed from '%s' to '%s' for %s",
                    foundDisplayResolutionInDefinition, currentlySetCaptureMode, this)));
            return true;
        }
        // False is also returned when the stored value is null or empty.
        return result;
    }

    /**
     * Reads the maximum framerate of a view from the SDP answer of an RTSP DESCRIBE request.
     *
     * @param viewNumber number of the view
     * @return the maximum framerate
     * @throws TalraTorException if the framerate could not be determined
     * @throws ConfigurationException if the network parameters could not be read
     */
    protected float getMaxFramerate(int viewNumber) throws TalraTorException, ConfigurationException
    {
        // Streaming path on the device used for the DESCRIBE request below.
        final String baseUrl = "/axis-media/media.amp";
        // The target uses the configured host, and the h264 codec parameter is always set.
        final Query.Builder builder = new Query.Builder()
                .setTarget("rtsp://" + getAxisNetworkParameter().getHost() + baseUrl)
                .addParam("videocodec", "h264");
        // A camera parameter is added only when the helper supplies one for this view.
        final String source = axisDeviceDefinitionHelper.getRtspCameraParam(viewNumber);
        if (source != null)
        {
            builder.addParam("camera", source);
        }
        // Builder output becomes the full RTSP URL used both for the settings and the request.
        final String rtspUrl = builder.build().toString();

        // Settings are initialized with the HTTP port and RTSP over HTTP unicast, so the request
        // is tunneled through HTTP instead of the RTSP port.
        final RTSPStreamSettings rtspSettings = new RTSPStreamSettings();
        // RTSPHandlerDummy is the handler given to init; the handler used below is taken back from
        // the settings after init.
        final int errorCode = rtspSettings.init(new RTSPHandlerDummy(), getAxisNetworkParameter(),
                getAxisNetworkParameter().getHTTPport(), rtspUrl, false,
                TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST);
        // A non-zero init code is wrapped with that same code in the exception.
        if (errorCode != 0)
        {
            throw new TalraTorException(errorCode, "Initialization of RTSPSettings failed [" + errorCode + "] for " + this);
        }

        // Cast to RTSPHandlerHTTP below, which matches the RTSP-over-HTTP transmission type chosen
        // above.
        final RTSPHandlerSuper rtspHandler = rtspSettings.getRTSPHandler();
        try
        {
            // A non-zero setup result ends the query before any request is sent.
            if (((RTSPHandlerHTTP) rtspHandler).setupEnvironment(true) != 0)
            {
                throw new TalraTorException(FATAL_ERROR, "Could not ask for max framerate for " + this);
            }
            // DESCRIBE returns the SDP session description of the stream.
            final DescribeRequest describeReq = new DescribeRequest();
            describeReq.init(rtspUrl, rtspSettings);
            // The response body is taken as SDP text.
            final RTSPResponse response = ((RTSPHandlerHTTP) rtspHandler).sendRTSPRequest(describeReq);
            final String responseContent = response.getData();
            final SDPContent sdpContent = new SDPContent(responseContent);
            // Collects every framerate attribute found in the SDP; an SDP line such as
            // a=framerate:30.0 gives "30.0".
            final List<String> result = sdpContent.getAttributes("framerate");
            // No framerate attribute is treated as an error rather than a default.
            if (result.isEmpty())
            {
                throw new TalraTorException(FATAL_ERROR, "No information about max framerate in SDP for " + this);
            }
            try
            {
                // Only the first framerate value is used, for example "30.0" gives 30.0f.
                return Float.parseFloat(result.get(0));
            }
            catch (final NumberFormatException nfe)
            {
                // Non-numeric framerate text is reported with the offending value in the message.
                throw new TalraTorException(FATAL_ERROR, "Error while converting '" + result.get(0) + "' to number for " + this);
            }
        }
        finally
        {
            // Runs on every exit path, including the exceptions above, so the HTTP tunnel is
            // always shut down.
            rtspHandler.shutdown();
        }
    }

    /**
     * Sets the tilt orientation of the camera once per instance, taken from the dewarping orientation of the video source.
     *
     * @param listener handler providing the video source parameters
     * @return 0 on success or an error code
     */
    protected int setCameraOrientation(VideoProfileHandler listener)
    {
        // Holding the lock makes the check-and-set of the flag atomic, so concurrent callers send
        // the request at most once.
        synchronized (snycObj)
        {
            // Stays 0 when the orientation was already set or the request succeeds.
            int errorCode = 0;
            if (!isCameraOrientationSet)
            {
                // Set before the request, so a failed attempt is not retried on later calls.
                isCameraOrientationSet = true;
                try
                {
                    // The tilt orientation comes from the dewarping orientation of the listener's
                    // video source parameters.
                    final CameraOrientation orientation = listener.getVideoSourceParameter().getDewarpingOrientation();
                    // The value appended below is an angle in degrees for image source 0.
                    String url = "/axis-cgi/param.cgi?action=update&ImageSource.I0.CameraTiltOrientation=";
                    // A missing orientation sends 0, the same as any orientation not handled in
                    // the switch.
                    if (orientation == null)
                    {
                        url = url + "0";
                    }
                    else
                    {
                        // Maps CEILING to -90 and TABLE to 90; for example a ceiling mount sends
                        // CameraTiltOrientation=-90.
                        switch (orientation)
                        {
                            case CEILING:
                                url = url + "-90";
                                break;
                            case TABLE:
                                url = url + "90";
                                break;
                            default:
                                url = url + "0";
                                break;
                        }
                    }
                    // The response body is ignored; only an exception counts as failure.
                    getHttpHandler().readGetRequest(url);
                }
                catch (final TalraTorException ex)
                {
                    logger.info("Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while setting camera orientation for " + this);
                    // The error code of the exception is returned as the method result.
                    errorCode = ex.getErrorCode();
                }
                catch (final ConfigurationException ex)
                {
                    logger.info("Configuration exception [" + ex.getMessage() + "] while setting camera orientation for " + this);
                    // Configuration problems are reported with the generic unknown code, not a
                    // configuration-specific one.
                    errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }
                catch (final Exception ex)
                {
                    logger.info("Exception [" + ex.getMessage() + "] while setting camera orientation for " + this);
                    // Any other exception gets the same generic code.
                    errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }
            }
            return errorCode;
        }
    }

    @Override
    protected IOHandler createIOHandler()
    {
        // Supplies the device-specific I/O handler to the base class.
        return new AxisIOHandler();
    }

    /**
     * Get an instance of the FW version utility class for this class.
     *
     * @return
     * @throws TalraTorException
     */
    protected AxisFirmwareVersion getAxisFirmwareVersion() throws TalraTorException
    {
        // Created once; the constructor receives this device and any TalraTorException it raises
        // reaches the caller.
        if (fwVersion == null)
        {
            fwVersion = new AxisFirmwareVersion(this);
        }
        return fwVersion;
    }

    /**
     * @return
     */
    @Override
    protected boolean isSupportingIO()
    {

        // I/O support is always reported, regardless of the input and output counts read in
        // createAvailableIOsType.
        return true;

    }

    /**
     * Returns null when the stored identity (signature, manufacturer, name, comments) matches the
     * device and the capture mode is unchanged; otherwise builds a complete new definition from
     * the device parameters.
     */
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
    {
        try
        {
            // The firmware version serves as the signature, so a firmware update changes the
            // signature and triggers a rebuild.
            final String currentSignature = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Firmware.Version");
            // Manufacturer and comments are constant strings, so a definition stored with other
            // values always fails the comparison below and is rebuilt.
            final String currentManufacturer = "Axis Smart Driver (H.26x Generation)";
            final String currentName = getAxisDeviceParameters().getDeviceParameterValue("root.Brand.ProdShortName");
            final String currentComments = "RE_APP_VERSION::6.17.1_26";

            // Only view 0 is considered when deciding whether the capture mode changed.
            final boolean hasCaptureModeChanged = hasCaptureModeChanged(getCurrentlySetCaptureMode(DEFAULT_VIEW),
                    getCurrentCaptureModeFromDefinition());

            // Any null input fails the comparison, so a missing stored field always leads to a
            // rebuild.
            if (signature != null && signature.equals(currentSignature)
                    && manufacturer != null && manufacturer.equals(currentManufacturer)
                    && name != null && name.equals(currentName)
                    && comments != null && comments.equals(currentComments)
                    && hasCaptureModeChanged == false)
            {
                // Null here means no new definition is produced.
                return null;
            }

            // Runs only when a rebuild is needed; if it throws, the catch below turns the failure
            // into ERR_CM_UNKNOWN.
            getAxisFirmwareVersion().checkFirmwareForGenericDriver();

            // Now Setting all the capability values
            final DeviceDefinition deviceDefinition = new DeviceDefinition();
            // The builders below each fill one section of the definition, most of them from cached
            // device parameters.
            deviceDefinition.setCountFirstChannelOnly(true);

            deviceDefinition.setSignature(currentSignature);
            deviceDefinition.setManufacturer(currentManufacturer);
            deviceDefinition.setComments(createCommentsType(currentComments));

            // The device as a whole is described as a digital video server.
            deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

            deviceDefinition.setSupportedApiVersions(createSupportedApiVersionsType());

            deviceDefinition.setDefaultApiVersion(API_VERSION);

            // Number format errors from the parameters propagate and end in the catch below.
            deviceDefinition.setNoOfCams(determineNumberOfCams());

            deviceDefinition.setSupportedVideoSourceEntityTypes(createSupportedVideoSourceEntityTypes());

            deviceDefinition.setVirtualCameraDefinition(createVirtualCameraDefinitionType());

            deviceDefinition.setDeviceNetworkDefinition(createDeviceNetworkDefinitionType());

            // Holds a single capture mode, the one of view 0.
            deviceDefinition.setSupportedCaptureModes(createSupportedCaptureModesType());

            // Index 0 refers to the single capture mode just added.
            deviceDefinition.setDefaultCaptureModeIndex(DEFAULT_VIEW);

            deviceDefinition.setImageRotationCapabilities(axisDeviceDefinitionHelper.getImageRotationCapabilitiesForView(DEFAULT_VIEW));

            deviceDefinition.setAudioCapabilities(createAudioCapabilitiesType());

            deviceDefinition.setAvailableIOs(createAvailableIOsType());

            deviceDefinition.setMiscVideoServerCapabilities(createMiscVideoServerCapabilitiesType());

            deviceDefinition.setDeviceGroupMemberships(axisDeviceDefinitionHelper.createDeviceGroupMembershipsTypeForView(DEFAULT_VIEW));

            // Uses the same event trigger collection that the base class hook provides.
            deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());

            deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(createSupportedEdgeStoragePlaybackSpeedsType());

            // The device-level definition is always stored with this fixed entity type,
            // independent of the srvType given to initializeDevice.
            deviceDefinition.setEntityType(202334);
            deviceDefinition.setName(currentName);

            return deviceDefinition;
        }
        catch (final Throwable t)
        {
            // Catches every Throwable, including runtime parse errors, and rethrows it as
            // ERR_CM_UNKNOWN with the original message.
            logger.warn("Error while reading capabalities [" + t.getMessage() + "] from " + this, t);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, t.getMessage());
        }
    }

    private CommentsType createCommentsType(String currentComments)
    {

        final CommentsType commentsType = new CommentsType();
        // The comments element holds just this one string.
        commentsType.getString().add(currentComments);
        return commentsType;
    }

    private SupportedApiVersionsType createSupportedApiVersionsType()
    {

        final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
        // The supported list holds only API_VERSION, which is also set as default.
        supportedApiVersionsType.getString().add(API_VERSION);
        return supportedApiVersionsType;
    }

    /**
     * Chooses the camera count from the first rule that applies, checked in the order below.
     */
    private int determineNumberOfCams() throws NumberFormatException, TalraTorException
    {

        int numberOfCams;

        // All three values come from the cached parameters; each may be null if the device does
        // not report it.
        final String nbrOfViewsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.NbrOfViews");

        final String nbrOfConfigsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Image.NbrOfConfigs");

        final String nbrOfImageSources = getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.NbrOfSources");

        // With dewarping enabled, each view counts as a camera; for example NbrOfViews "4" gives
        // 4.
        if (getAxisDeviceParameters().isDewarpEnabled() && nbrOfViewsParameter != null)
        {
            numberOfCams = Integer.parseInt(nbrOfViewsParameter);
        }
        else if (nbrOfConfigsParameter != null && nbrOfConfigsParameter.equals("5") && nbrOfViewsParameter != null
                && nbrOfViewsParameter.equals("4"))
        {
            // A device with 5 configurations and 4 views is counted as 5 cameras, as in the quad
            // case that isVideoSourceCorrect maps to source 5.
            numberOfCams = 5;
        }
        else if (nbrOfImageSources != null)
        {
            // Otherwise the number of image sources is used, e.g. "2" gives 2; non-numeric text
            // throws NumberFormatException.
            numberOfCams = Integer.parseInt(nbrOfImageSources);
        }
        else
        {
            logger.warn(Basic.generateIndentedMultiLineLog(
                    "Could not read necessary parameters to for setNoOfCams. Using default value [1] for " + this));
            // Falls back to one camera when none of the parameters is available.
            numberOfCams = 1;
        }
        return numberOfCams;
    }

    private SupportedEdgeStoragePlaybackSpeedsType createSupportedEdgeStoragePlaybackSpeedsType()
    {

        final SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType = new SupportedEdgeStoragePlaybackSpeedsType();

        final EdgeStoragePlaybackSpeedType singleSpeed = new EdgeStoragePlaybackSpeedType();
        // Normal playback speed, listed second after the insert below.
        singleSpeed.setSpeedValue(1);
        singleSpeed.setSpeedName("1x");
        supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(singleSpeed);

        final EdgeStoragePlaybackSpeedType maxSpeed = new EdgeStoragePlaybackSpeedType();
        maxSpeed.setSpeedValue(2);
        maxSpeed.setSpeedName("max");
        // Inserted at index 0, so the final list order is max first, then 1x.
        supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(0, maxSpeed);
        return supportedEdgeStoragePlaybackSpeedsType;
    }

    private SupportedVideoSourceEntityTypesType createSupportedVideoSourceEntityTypes()
    {

        final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
        // The single video source entity type, also used as the entity type in
        // getVideoCameraDefinitionFromDevice.
        supportedVideoSourceEntityTypesType.getLong().add((long) 212313);
        return supportedVideoSourceEntityTypesType;
    }

    private VirtualCameraDefinitionType createVirtualCameraDefinitionType() throws NumberFormatException, TalraTorException
    {

        // Number of views and product name decide the virtual camera settings below.
        final String nbrOfViewsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.NbrOfViews");

        final String currentName = getAxisDeviceParameters().getDeviceParameterValue("root.Brand.ProdShortName");

        final VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();

        // Without a view count the device is treated as having no virtual cameras.
        String noOfVirtualCameras = "0";
        if (nbrOfViewsParameter != null)
        {
            noOfVirtualCameras = nbrOfViewsParameter;
        }

        // This product name gets a fixed count of 5 with both virtual cameras and cropping
        // switched off, independent of the view count.
        if (currentName.contains("Q6000"))
        {
            virtualCameraDefinitionType.setCanVirtualCamera(false);
            virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
            virtualCameraDefinitionType.setNoOfVirtualCameras(5);
            logger.info("Exception for Axis Q6000 virtual cameras settings - use only 1 license " + " for " + this);
        }
        else
        { // no exception
            // Example: NbrOfViews "4" takes this branch, while "1" or a missing value goes to the
            // else branch with count 0.
            if (Integer.parseInt(noOfVirtualCameras) > 1)
            {
                // When in "house mode", Cropping is not possible
                if (getAxisDeviceParameters().isDewarpEnabled())
                {
                    // With dewarping on, the views exist but cannot be used as cropped virtual
                    // cameras; the count still follows NbrOfViews.
                    virtualCameraDefinitionType.setCanVirtualCamera(false);
                    virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
                    virtualCameraDefinitionType.setNoOfVirtualCameras(Integer.parseInt(noOfVirtualCameras));
                }
                else
                {
                    // Without dewarping, multiple views allow virtual cameras with cropping; "4"
                    // gives 4 cropping-capable virtual cameras.
                    virtualCameraDefinitionType.setCanVirtualCamera(true);
                    virtualCameraDefinitionType.setCanVirtualCameraCropping(true);
                    virtualCameraDefinitionType.setNoOfVirtualCameras(Integer.parseInt(noOfVirtualCameras));
                }
            }
            else
            {
                // A single view or none disables virtual cameras and reports a count of 0.
                virtualCameraDefinitionType.setCanVirtualCamera(false);
                virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
                virtualCameraDefinitionType.setNoOfVirtualCameras(0);
            }
        }
        return virtualCameraDefinitionType;
    }

    /**
     * Describes the network side of the device: changeable HTTP and HTTPS ports, HTTPS only when
     * the device reports it, standard default ports 80 and 443, the default login and
     * authentication required, and fixed stream timeout bounds with the default between minimum
     * and maximum.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentioned hard-coded password is just Axis default pass which is a proper default setting in this case.")
    private DeviceNetworkDefinitionType createDeviceNetworkDefinitionType() throws TalraTorException
    {

        final DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();

        deviceNetworkDefinitionType.setCanChangeHttpPort(true);
        deviceNetworkDefinitionType.setCanChangeHttpsPort(true);

        // Only the exact text "yes" enables HTTPS; anything else, including a missing value,
        // disables it.
        final String httpsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.HTTPS.HTTPS");
        if (httpsParameter != null && httpsParameter.equals("yes"))
        {
            deviceNetworkDefinitionType.setCanHttps(true);
        }
        else
        {
            deviceNetworkDefinitionType.setCanHttps(false);
        }

        // Default ports are fixed and not read from the device.
        deviceNetworkDefinitionType.setDefaultHttpPort(80);
        deviceNetworkDefinitionType.setDefaultHttpsPort(443);

        deviceNetworkDefinitionType.setDefaultPassword("pass");
        deviceNetworkDefinitionType.setDefaultUserName("root");
        deviceNetworkDefinitionType.setUseAuthentication(true);
        // Default timeout 10000 lies between the minimum 5000 and maximum 20000.
        deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(5000L);
        deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(20000L);
        deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(10000L);
        return deviceNetworkDefinitionType;
    }

    private SupportedCaptureModesType createSupportedCaptureModesType() throws TalraTorException
    {

        final SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
        // Only view 0 contributes a capture mode to the device-level list.
        supportedCaptureModesType.getCaptureModeDefinition().add(getSupportedCaptureMode(DEFAULT_VIEW));
        return supportedCaptureModesType;
    }

    private MiscVideoServerCapabilitiesType createMiscVideoServerCapabilitiesType() throws TalraTorException
    {

        final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
        // These capability flags are fixed; only PTZ below depends on the device.
        miscVideoServerCapabilitiesType.setCanTimeDate(true);
        miscVideoServerCapabilitiesType.setCanTitle(true);
        miscVideoServerCapabilitiesType.setCanDetectTampering(false);
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setNoOfRS232S(0);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);

        // PTZ is reported only when the device parameter is exactly "yes".
        final String ptzParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.PTZ.PTZ");
        if (ptzParameter != null && ptzParameter.equals("yes"))
        {
            miscVideoServerCapabilitiesType.setCanPTZ(true);
        }
        else
        {
            miscVideoServerCapabilitiesType.setCanPTZ(false);
        }
        return miscVideoServerCapabilitiesType;
    }

    private AvailableIOsType createAvailableIOsType() throws NumberFormatException, TalraTorException
    {

        // Inputs and outputs share one list: each input adds 0 and each output adds 1, so 2 inputs
        // and 1 output give [0, 0, 1].
        final AvailableIOsType availableIOsType = new AvailableIOsType();

        // A missing or empty count is treated as zero inputs; non-numeric text throws
        // NumberFormatException.
        final String nbrOfInputsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Input.NbrOfInputs");
        int numberOfInputs;
        if (nbrOfInputsParameter != null && nbrOfInputsParameter.isEmpty() == false)
        {
            numberOfInputs = Integer.parseInt(nbrOfInputsParameter);
        }
        else
        {
            numberOfInputs = 0;
        }

        for (int i = 0; i < numberOfInputs; i++)
        {
            // Inputs are appended first, so all 0 entries precede the 1 entries.
            availableIOsType.getInputOutputCapabilities().add(0);
        }

        // Outputs follow the same missing-or-empty rule as inputs.
        final String nbrOfOutputsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Output.NbrOfOutputs");
        int numberOfOutputs;
        if (nbrOfOutputsParameter != null && nbrOfOutputsParameter.isEmpty() == false)
        {
            numberOfOutputs = Integer.parseInt(nbrOfOutputsParameter);
        }
        else
        {
            numberOfOutputs = 0;
        }

        for (int i = 0; i < numberOfOutputs; i++)
        {
            // Each output is appended after all inputs.
            availableIOsType.getInputOutputCapabilities().add(1);
        }
        return availableIOsType;
    }

    private AudioCapabilitiesType createAudioCapabilitiesType() throws TalraTorException, NumberFormatException
    {

        // Audio capability, stream count, codecs and audio output are built from cached
        // parameters.
        final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();

        // Audio is enabled only for the exact value "yes".
        final String audioParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.Audio");
        AudioCodecsType audioCodecsType;
        if (audioParameter != null && audioParameter.equals("yes"))
        {
            audioCapabilitiesType.setCanAudio(true);
        }
        else
        {
            audioCapabilitiesType.setCanAudio(false);
        }

        // The number of audio sources gives the number of possible audio streams; missing means 0.
        final String nbrOfAudioSourcesParameter = getAxisDeviceParameters().getDeviceParameterValue("root.AudioSource.NbrOfSources");
        if (nbrOfAudioSourcesParameter != null)
        {
            audioCapabilitiesType.setNumberOfPossibleAudioStreams(Integer.parseInt(nbrOfAudioSourcesParameter));
        }
        else
        {
            audioCapabilitiesType.setNumberOfPossibleAudioStreams(0);
        }

        // Index 0 points at the first codec added below.
        audioCapabilitiesType.setDefaultAudioCodecIndex(0);

        // Codecs and audio output are only evaluated when audio is enabled.
        if (audioCapabilitiesType.isCanAudio() == true)
        {
            audioCodecsType = new AudioCodecsType();

            // Comma-separated list of audio formats, e.g. "g711,aac,g726" gives two codec entries,
            // G711U and G726, because aac is skipped.
            final String audioFormatParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.Format");
            if (audioFormatParameter != null)
            {
                final String[] audioCodecs = audioFormatParameter.split(",");
                for (final String audioCodec : audioCodecs)
                {
                    final AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
                    final CodecType codecType = new CodecType();
                    switch (audioCodec)
                    {
                        case "aac":
                            // Skips the rest of the loop body, so no entry is added for this
                            // format.
                            continue;// not supported

                        case "g711":
                            // The device's g711 format is mapped to the u-law variant of the
                            // codec.
                            codecType.setValue(Codec.G711U.getType());
                            break;

                        case "g726":
                            codecType.setValue(Codec.G726.getType());
                            break;
                        default:
                            break;
                    }
                    audioCodecDefinitionType.setAudioCodec(codecType);
                    // Every codec entry gets the same fixed bitrate of 64000.
                    audioCodecDefinitionType.setBitrate(64000);
                    audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
                }
            }
            else
            {
                // With no format list, an empty codec container is still set below.
                logger.warn(Basic.generateIndentedMultiLineLog("Could not read audio format (audio codecs) parameter from device for " + this));
            }

            // Set even when empty, so callers see a codec list rather than null whenever audio is
            // enabled.
            audioCapabilitiesType.setAudioCodecs(audioCodecsType);

            final String availableDuplexModes = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Audio.DuplexMode");
            // Substring checks: any duplex mode text containing full, half or post enables audio
            // output; otherwise the output flag is left unset.
            if (availableDuplexModes != null
                    && (availableDuplexModes.contains("full") || availableDuplexModes.contains("half") || availableDuplexModes.contains("post")))
            {
                audioCapabilitiesType.setCanAudioOut(true);
            }
        }
        else
        {
            // Without audio the codec list is explicitly null.
            audioCapabilitiesType.setAudioCodecs(null);

        }
        return audioCapabilitiesType;
    }

    /**
     * Builds one video source entry per source index from 0 to totalSources minus 1, each with its
     * own PTZ, rotation, group membership and capture mode taken from the view of that index.
     */
    @Override
    protected VideoSourcesDefinitionType getVideoSourcesDefinitionFromDevice(int totalSources) throws TalraTorException
    {

        final VideoSourcesDefinitionType videoSourcesDefinitionType = new VideoSourcesDefinitionType();
        // Fetched once before the loop and reused for every source.
        final AxisDeviceParameters axisDeviceParameters = getAxisDeviceParameters();

        try
        {
            final List<VideoSourceType> sourceDefinitionList = videoSourcesDefinitionType.getVideoSource();
            for (int i = 0; i < totalSources; i++)
            {
                final VideoSourceType videoSource = new VideoSourceType();
                // The server is disabled only if it is a Dewarp camera & "House mode". When in Virtual cam, we get enabled or disabled
                videoSource.setVideoSourceEnabled(!axisDeviceParameters.isDewarpEnabled() || axisDeviceParameters.isViewEnabled(i));
                // PTZ capabilities are attached only when the device reports PTZ; otherwise the
                // field stays unset.
                if (axisDeviceParameters.isPtzEnabled())
                {
                    videoSource.setPtzCapabilities(axisDeviceDefinitionHelper.createPtzCapabilitiesForView(i));
                }

                // Audio and misc capabilities are rebuilt for each source, so every source reports
                // the same device-wide values.
                videoSource.setAudioCapabilities(createAudioCapabilitiesType());
                videoSource.setImageRotation(axisDeviceDefinitionHelper.getImageRotationCapabilitiesForView(i));
                videoSource.setMiscVideoServerCapabilities(createMiscVideoServerCapabilitiesType());
                videoSource.setDeviceGroupMemberships(axisDeviceDefinitionHelper.createDeviceGroupMembershipsTypeForView(i));
                videoSource.setSupportedEdgeStoragePlaybackSpeeds(createSupportedEdgeStoragePlaybackSpeedsType());
                // Capture mode is computed per view, which can fail for a view whose resolution
                // cannot be parsed.
                videoSource.setCaptureMode(getSupportedCaptureMode(i));
                sourceDefinitionList.add(videoSource);
            }
            // Returned only after all sources were built.
            return videoSourcesDefinitionType;
        }
        catch (final Exception ex)
        {
            // A failure for any source discards the whole list and raises ERR_CM_UNKNOWN.
            logger.warn("Couldn't read view capabilities for " + this);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, ex.getMessage());
        }
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
    {

        try
        {
            final AxisDeviceParameters deviceParam = getAxisDeviceParameters();

            final VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();

            // Manufacturer and entity type are constants; the name is the product short name read
            // from the device.
            videoCameraDefinition.setManufacturer("Generic Axis Driver");
            videoCameraDefinition.setComment("");
            // PTZ devices get the PTZ media id, all others the digital one.
            videoCameraDefinition.setDefaultMediaID(deviceParam.isPtzEnabled() ? MediaID.VIDEO_SOURCE_PTZ.getType()
                    : MediaID.VIDEO_SOURCE_DIGITAL.getType());
            videoCameraDefinition.setName(deviceParam.getDeviceParameterValue("root.Brand.ProdShortName"));
            videoCameraDefinition.setEntityType(212313L);
            // Absolute PTZ is never preferred, even when absolute movement is supported.
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            final FeaturesType featuresType = new FeaturesType();
            // All features below are filled only for PTZ devices; otherwise an empty features
            // object is set.
            if (deviceParam.isPtzEnabled())
            {
                // Channels here count from 1; isSupportingImageSourceZeroLux turns 1 into image
                // source I0.
                final int channel = 1;
                featuresType.setCanAbsolutePan(deviceParam.canAbsolutePan(channel));
                featuresType.setCanAbsoluteTilt(deviceParam.canAbsoluteTilt(channel));
                featuresType.setCanAbsoluteZoom(deviceParam.canAbsoluteZoom(channel));
                featuresType.setCanContinuousPan(deviceParam.canContinuousPan(channel));
                featuresType.setCanContinuousTilt(deviceParam.canContinuousTilt(channel));
                featuresType.setCanContinuousZoom(deviceParam.canContinuousZoom(channel));
                // Relative PTZ is not offered for Axis cameras
                featuresType.setCanRelativePan(false);
                featuresType.setCanRelativeTilt(false);
                featuresType.setCanRelativeZoom(false);

                featuresType.setCanCenterPT(true);
                // Focus is offered if either continuous or relative focus works; iris follows the
                // same rule.
                featuresType.setCanFocus(deviceParam.canContinuousFocus(channel) || deviceParam.canRelativeFocus(channel));
                featuresType.setCanAutoFocus(deviceParam.canAutoFocus(channel));
                featuresType.setCanIris(deviceParam.canContinuousIris(channel) || deviceParam.canRelativeIris(channel));
                featuresType.setCanAutoIris(deviceParam.canAutoIris(channel));
                // Null lux follows the IR cut filter capability of the channel.
                featuresType.setCanNullLux(deviceParam.canIrCutFilter(channel));
                featuresType.setCanAutoNullLux(deviceParam.canAutoIrCutFilter(channel));

                // When no IR cut filter is reported, a live query of the image source decides both
                // manual and automatic null lux together.
                if(!featuresType.isCanNullLux())
                {
                    final boolean canImageSourceZeroLux = isSupportingImageSourceZeroLux(channel);
                    featuresType.setCanNullLux(canImageSourceZeroLux);
                    featuresType.setCanAutoNullLux(canImageSourceZeroLux);
                }

                featuresType.setCanPreset(deviceParam.canServerPreset(channel));

                // Pan, tilt, zoom and speed limits are fixed values and not read from the device.
                featuresType.setMinPan(-180000);
                featuresType.setMaxPan(180000);
                featuresType.setMinTilt(0);
                featuresType.setMaxTilt(90000);
                featuresType.setMinZoom(0);
                featuresType.setMaxZoom(100000);
                featuresType.setMinAbsoluteZoom(0);
                // The device may not report a maximum zoom; null becomes 0.
                final Integer maxAbsoluteZoom = deviceParam.getMaxZoom(channel);
                featuresType.setMaxAbsoluteZoom(maxAbsoluteZoom == null ? 0
                        : maxAbsoluteZoom);

                featuresType.setMinSpeed(0);
                featuresType.setMaxSpeed(100000);
                featuresType.setPTZMinContinuousLevel(10000);
                featuresType.setPTZMaxContinuousLevel(100000);
                featuresType.setPTZContinuousSpeedFactor(1000);
            }
            videoCameraDefinition.setFeatures(featuresType);
            return videoCameraDefinition;
        }
        catch (final TalraTorException ex)
        {
            // Only TalraTorException is wrapped here; runtime exceptions leave this method
            // unchanged.
            logger.warn("Error [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while reading capabilities from " + this);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, ex.getMessage());
        }
    }

    /**
     * Determines if the camera is able to support Zero LUX filter
     *
     * @param channel number
     * @return boolean true if the camera is supporting Zero LUX
     */
    protected boolean isSupportingImageSourceZeroLux(int channel)
    {
        try
        {
            // Channel 1 gives the key root.ImageSource.I0.DayNight.IrCutFilter.
            final String key = "root.ImageSource.I" + (channel - 1) + ".DayNight.IrCutFilter";
            final String irCutFilterValue =
                    getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=" + key);
            // Supported only when the response contains the key followed by "="; any failure,
            // including a null response, returns false.
            return (irCutFilterValue.contains(key + "="));
        }
        catch (Exception ex)
        {
            logger.warn("Exception while getting Zero Lux capabilities for " + this + " : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Collects generic events in two independent stages: trigger data parameters from the cache
     * and event instances from the device's web service. A failure in the first stage is logged
     * and the second still runs.
     */
    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException
    {

        final SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();

        try
        {
            // Trigger data and source count both come from the cached parameters.
            final String triggerDataEnabledParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Image.TriggerDataEnabled");

            final String nbrOfImageSources = getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.NbrOfSources");

            // NbrOfSourced can vary from device to device (view areas, multistream, etc)
            if (triggerDataEnabledParameter != null && triggerDataEnabledParameter.equals("yes"))
            {
                if (nbrOfImageSources != null)
                {
                    // Non-numeric source counts throw here and end in the catch below, keeping no
                    // events from this stage.
                    final int numberOfImageSources = Integer.parseInt(nbrOfImageSources);
                    for (int i = 0; i < numberOfImageSources; i++)
                    {
                        // Audio, tampering and video loss events are named with a letter and the
                        // zero-based source index, e.g. "A0", while their source number is
                        // one-based.
                        String path = "root.Image.I" + i + ".TriggerData.AudioEnabled";
                        String parameter = getAxisDeviceParameters().getDeviceParameterValue(path);
                        if (parameter != null && parameter.equals("yes"))
                        {
                            logger.debug("Found trigger AudioDetection " + i + " for " + this);
                            final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("A" + i);
                            genericEventDefinitionType.setSourceNumber(i + 1); // Start counting from 1 as we do it all over the app
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                        // Tampering for source i becomes "T" plus i when enabled.
                        path = "root.Image.I" + i + ".TriggerData.TamperingEnabled";
                        parameter = getAxisDeviceParameters().getDeviceParameterValue(path);

                        if (parameter != null && parameter.equals("yes"))
                        {
                            logger.debug("Found trigger Tampering " + i + " for " + this);
                            final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("T" + i);
                            genericEventDefinitionType.setSourceNumber(i + 1); // Start counting from 1 as we do it all over the app
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }

                        // Video loss for source i becomes "V" plus i when enabled.
                        path = "root.Image.I" + i + ".TriggerData.VideoLossEnabled";
                        parameter = getAxisDeviceParameters().getDeviceParameterValue(path);
                        if (parameter != null && parameter.equals("yes"))
                        {
                            logger.debug("Found trigger Videoloss " + i + " for " + this);
                            final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("V" + i);
                            genericEventDefinitionType.setSourceNumber(i + 1); // Start counting from 1 as we do it all over the app
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                    }

                    // MotionDetection windows are forwarded via eventType M0..Mx with sourceNumber 0
                    String path = "root.Properties.Motion.Motion";
                    // Motion detection is only reached when trigger data is enabled and the source
                    // count is known.
                    String parameter = getAxisDeviceParameters().getDeviceParameterValue(path);
                    final String maxNbrOfWindowsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Motion.MaxNbrOfWindows");

                    if (parameter != null && parameter.equals("yes") && maxNbrOfWindowsParameter != null)
                    {
                        // Example: a maximum of 3 windows adds events M0, M1 and M2.
                        final int maxNbrOfMotionWindows = Integer.parseInt(maxNbrOfWindowsParameter);
                        for (int j = 0; j < maxNbrOfMotionWindows; j++)
                        {
                            logger.debug("Found trigger MotionDetection " + j + " for " + this);
                            final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                            genericEventDefinitionType.setEventType("M" + j);
                            genericEventDefinitionType.setSourceNumber(0);
                            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                        }
                    }
                }
                else
                {
                    logger.warn("Not able to read EventTrigger because NbrOfSources is null for " + this);
                }
            }
            else
            {
                logger.warn("Not able to read EventTrigger because TriggerDataEnabled = false and could not set them to true for " + this);
            }
        }
        catch (Exception e)
        {
            // Events collected before the exception remain in the result.
            logger.warn("Exception occured (" + e.getMessage() + ") for " + this);
        }

        try
        {
            // The web service query runs only when the firmware supports event data streams.
            if (getAxisFirmwareVersion().isEventDataStreamSupported() == true)
            {
                final String url = "/vapix/services";
                final StringBuilder body = new StringBuilder();

                // SOAP envelope asking for all event instances the device can produce.
                body.append("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\">");
                body.append("  <s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
                body.append("    <GetEventInstances xmlns=\"http://www.axis.com/vapix/ws/event1\"/>");
                body.append("  </s:Body>");
                body.append("</s:Envelope>");

                final String contentType = "application/soap+xml;action=\"http://www.axis.com/vapix/ws/event1/GetEventInstances\";charset=utf-8;";

                // Posted with the SOAP content type that names the GetEventInstances action.
                final String response = getHttpHandler().readPostRequest(url, body.toString(), false, contentType);
                // Each identifier found in the response becomes an event with source number 0.
                final List<String> allIdentifier = MessageInstance.getAllIdentifierFromContentString(response);

                for (final String identifier : allIdentifier)
                {
                    final GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                    genericEventDefinitionType.setEventType(identifier);
                    genericEventDefinitionType.setSourceNumber(0);
                    supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
                }
            }
        }
        catch (Exception e)
        {
            // Failures here keep everything collected in the first stage.
            logger.warn("Exception while reading generic event triggers (" + e.getMessage() + ") for " + this);
        }

        // Never null; it may be empty when both stages found nothing.
        return supportedGenericEventsType;
    }

    /**
     * Determines which capture mode is currently set on the camera
     *
     * @return The currently set capture mode.
     */
    protected String getCurrentlySetCaptureMode(final int sourceNumber)
    {
        // Null is returned whenever no capture mode can be determined, including every exception.
        String currentlySetCaptureMode = null;
        try
        {
            // Reads the mode list from the device on each call; null ends the method right away.
            final List<String> captureModes = getAvailableCaptureModes();
            if (captureModes == null)
            {
                return currentlySetCaptureMode;
            }

            // read our capture mode parameter
            String captureNumber = getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.I" + sourceNumber + ".Sensor.CaptureMode");

            // If no CaptureMode has been found, try it agin but read out CaptureNumber node
            if (captureNumber == null)
            {
                // Fallback key for devices that keep the capture mode under Video instead of
                // Sensor.
                captureNumber = getAxisDeviceParameters().getDeviceParameterValue("root.ImageSource.I" + sourceNumber + ".Video.CaptureMode");
            }

            // If it still does not have any config then this is not Axis cam
            if (captureNumber == null && sourceNumber != 0)
            {
                // A missing value returns null directly only for sources other than 0.
                return null;
            }

            // go throug all results
            try
            {
                // A numeric value is a one-based index: "2" selects captureModes.get(1); an
                // out-of-range index ends in the outer catch.
                currentlySetCaptureMode = captureModes.get(Integer.parseInt(captureNumber) - 1);
            }
            catch (final NumberFormatException numberFormatException)
            {
                // might be, that we have already a complete capture mode
                for (final String captureMode : captureModes)
                {
                    // A non-numeric value is matched as a prefix, so "1920x1080" finds the first
                    // entry whose value part starts with that text.
                    if (captureMode.startsWith(captureNumber))
                    {
                        // found the right captureMode
                        currentlySetCaptureMode = captureMode;
                        // The first matching entry wins, following the order of the device's enum.
                        break;
                    }
                }
            }

            if (currentlySetCaptureMode != null)
            {
                // Strips everything up to and including the marker: "2%%1920x1080 30fps" becomes
                // "1920x1080 30fps"; entries without the marker are returned as they are.
                final int indexOfMarker = currentlySetCaptureMode.indexOf(MARKER);
                if (indexOfMarker >= 0)
                {
                    // Remove marker, which is only needed to find the correct capturemode element
                    currentlySetCaptureMode = currentlySetCaptureMode.substring(indexOfMarker + MARKER.length());
                }
            }
        }
        catch (final Exception e)
        {
            // Any exception, including parse or index failures, is logged at debug level and
            // yields null.
            logger.debug("Could not find out currently set capture mode [" + e.getMessage() + "] for " + this);
            currentlySetCaptureMode = null;
        }

        return currentlySetCaptureMode;
    }

    /**
     * Returns the display resolution of the first capture mode in the stored device definition.
     *
     * @return display resolution from the device definition or null if not available
     */
    protected String getCurrentCaptureModeFromDefinition()
    {

        // Stays null when no stored definition or capture mode exists.
        String foundDisplayResolutionInDefinition = null;
        try
        {
            // Reads the stored definition, not the device; any missing part throws and ends in the
            // catch.
            final List<CaptureModeDefinitionType> list = getDeviceDefinitionFromConfiguration().getSupportedCaptureModes()
                    .getCaptureModeDefinition();
            if (!list.isEmpty())
            {
                // Only the first stored capture mode is compared.
                foundDisplayResolutionInDefinition = list.get(0).getResolution().getDisplayResolution();
            }
        }
        catch (final Exception e)
        {
            logger.debug("Could not find out current capture mode in definition [" + e.getMessage() + "] for " + this);
        }

        return foundDisplayResolutionInDefinition;
    }

    /**
     * Retrieve the capture mode for the view.
     *
     * @param viewNumber
     * @return The corresponding capture mode
     * @throws TalraTorException if the capture mode could not be determined
     */
    private CaptureModeDefinitionType getSupportedCaptureMode(int viewNumber) throws TalraTorException
    {
        // Fixed limits: 6 streams in total per capture mode and 3 per stream definition.
        final int maxTotalNumberOfStreams = 6;
        final int maxNumberOfStreams = 3;

        // Describes one view's capture mode with one stream definition per supported codec.
        final CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
        captureModeDefinitionType.setRebootRequired(false);
        captureModeDefinitionType.setModeSuffix("");
        captureModeDefinitionType.setMaxTotalNumberOfStreams(maxTotalNumberOfStreams);
        captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);

        // The helper supplies the resolution list for the view, which also feeds the supported
        // resolutions of every stream below.
        final String resolutionParameter = axisDeviceDefinitionHelper.getResolutionParamForView(viewNumber);

        // Throws when no resolution can be parsed, or IllegalArgumentException when the helper
        // returns null.
        final int[] maxResolution = getMaxResolutionOfCaptureMode(resolutionParameter);
        final int width = maxResolution[0];
        final int height = maxResolution[1];

        // For Axis we want to return the capture mode of the view in the whole
        if (width == 0 || height == 0)
        {
            // A zero dimension is treated as fatal, because it cannot describe a capture mode.
            final String errorMsg = "Parsed resolution for this capture mode is " + width + "x" + height + " ." + "Something went wrong";
            logger.error(errorMsg);
            throw new TalraTorException(FATAL_ERROR, errorMsg);
        }
        logger.info(String.format("%sx%s read out as max resolution for %s", width, height, this));
        // Framerate of the view, used for the fallback text and for max milli FPS.
        final float framerate = axisDeviceDefinitionHelper.getFramerateForView(viewNumber);

        // Check for the currently set capturemode
        String currentlySetCaptureMode = getCurrentlySetCaptureMode(viewNumber);

        if (currentlySetCaptureMode == null)
        {
            // Fallback text, e.g. width 1920, height 1080 and framerate 25.0 give "Default
            // 1920x1080 25fps"; hasCaptureModeChanged treats texts containing "Default" as
            // unchanged.
            currentlySetCaptureMode = "Default " + width + "x" + height + " " + (int) framerate + "fps";
        }

        logger.info("Processing capture mode " + currentlySetCaptureMode + " for " + this);

        final CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
        captureModeCameraResolutionType.setDisplayResolution(currentlySetCaptureMode);
        captureModeCameraResolutionType.setWidth(width);
        captureModeCameraResolutionType.setHeight(height);
        // Fractional rates are truncated: 29.97 gives 29970.
        captureModeCameraResolutionType.setMaxMilliFPS((int) (1000 * framerate));
        captureModeCameraResolutionType.setMinMilliFPS(1);
        // The resolution name is looked up from the widthxheight text of the maximum resolution.
        captureModeCameraResolutionType.setResolution(AxisResolution.getResolutionName(width + "x" + height));
        captureModeCameraResolutionType.setSupportedFrameRates(null);
        captureModeDefinitionType.setResolution(captureModeCameraResolutionType);

        final MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

        // The codec list is required; without it no capture mode is produced at all.
        final String codecsParameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.Format");
        if (codecsParameter == null)
        {
            logger.error("Could not retrieve codecs paramter from device for " + this);
            throw new TalraTorException(FATAL_ERROR, "Could not retrieve codecs parameter from device for " + this);
        }

        // Example: "jpeg,mjpeg,h264" produces stream definitions only for mjpeg and h264, in that
        // order.
        final String[] codecs = codecsParameter.split(",");
        for (final String codec : codecs)
        {
            String parameter;
            final CodecType codecType = new CodecType();
            final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
            final StreamDefinitionType streamDefinitionType = new StreamDefinitionType();

            switch (codec)
            {
                case "h264":
                    codecType.setValue(Codec.H264.getType());
                    // Only Baseline, Main and High are mapped; other profile names are ignored and
                    // a missing parameter leaves the list empty.
                    parameter = getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.H264.Profiles");
                    if (parameter != null)
                    {
                        final String[] mpegProfiles = parameter.split(",");
                        for (final String mpegProfile : mpegProfiles)
                        {
                            // iterate of the profiles list and generate the supported profile ids
                            if (mpegProfile.equals("Baseline"))
                            {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());
                            }
                            else if (mpegProfile.equals("Main"))
                            {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.MAIN.getType());
                            }
                            else if (mpegProfile.equals("High"))
                            {
                                supportedMPEGProfileIds.getInt().add(MpegProfile.HIGH.getType());
                            }
                        }
                    }

                    // Four RTP transmissions are offered; index 0 (UDP unicast) is the default set
                    // further below.
                    final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                    supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
                    streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                    final BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                    bitrateSettingsType.setCanVBR(true);
                    bitrateSettingsType.setCanVBRQuality(true);
                    bitrateSettingsType.setCanCBR(true);
                    bitrateSettingsType.setCanCBRQuality(true);
                    // Maximum bandwidth 51200 * 1000 = 51200000, minimum 1024, for every codec.
                    bitrateSettingsType.setMaxBandwidth(51200 * 1000);
                    bitrateSettingsType.setMinBandwidth(1024);
                    bitrateSettingsType.setSupportedBitrates(null);
                    streamDefinitionType.setBitrateSettings(bitrateSettingsType);

                    break;
                case "h265":
                    // H265 has no profile list, so its MPEG profile ids stay empty.
                    codecType.setValue(Codec.H265.getType());
                    final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType1 = new SupportedTransmissionTypeIDsType();
                    supportedTransmissionTypeIDsType1.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                    supportedTransmissionTypeIDsType1.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                    supportedTransmissionTypeIDsType1.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                    supportedTransmissionTypeIDsType1.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
                    streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType1);

                    final BitrateSettingsType bitrateSettingsType1 = new BitrateSettingsType();
                    bitrateSettingsType1.setCanVBR(true);
                    bitrateSettingsType1.setCanVBRQuality(true);
                    bitrateSettingsType1.setCanCBR(true);
                    // Unlike H264, constant bitrate with quality is not offered.
                    bitrateSettingsType1.setCanCBRQuality(false);
                    bitrateSettingsType1.setMaxBandwidth(51200 * 1000);
                    bitrateSettingsType1.setMinBandwidth(1024);
                    bitrateSettingsType1.setSupportedBitrates(null);
                    streamDefinitionType.setBitrateSettings(bitrateSettingsType1);

                    break;
                case "mjpeg":
                    codecType.setValue(Codec.MJPEG.getType());
                    // mjpeg does not have any profiles
                    final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType2 = new SupportedTransmissionTypeIDsType();
                    // MJPEG is offered only through HTTP server push.
                    supportedTransmissionTypeIDsType2.getInt().add(TransmissionType.HTTP_SERVERPUSH.getType());
                    streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType2);

                    final BitrateSettingsType bitrateSettingsType2 = new BitrateSettingsType();
                    // MJPEG allows only the quality variants of both bitrate modes.
                    bitrateSettingsType2.setCanVBR(false);
                    bitrateSettingsType2.setCanVBRQuality(true);
                    bitrateSettingsType2.setCanCBR(false);
                    bitrateSettingsType2.setCanCBRQuality(true);
                    bitrateSettingsType2.setMaxBandwidth(51200 * 1000);
                    bitrateSettingsType2.setMinBandwidth(1024);
                    bitrateSettingsType2.setSupportedBitrates(null);
                    streamDefinitionType.setBitrateSettings(bitrateSettingsType2);
                    break;
                default:
                    // other codecs are not supported
                    continue;
            }

            // Settings from here on are shared by all codecs that reached this point.
            streamDefinitionType.setNoOfHWMDInputs(0);
            streamDefinitionType.setMaxNumberOfStreams(maxNumberOfStreams);
            // 5 * 1000 milli FPS, i.e. a default of 5 frames per second.
            streamDefinitionType.setDefaultMilliFPS(5 * 1000);
            streamDefinitionType.setHideFPSField(false);
            streamDefinitionType.setHideIFrameField(false);
            streamDefinitionType.setMinIFrameDistance(1);
            // No upper bound is set on the I-frame distance.
            streamDefinitionType.setMaxIFrameDistance(Integer.MAX_VALUE);
            streamDefinitionType.setHideKompressionField(false);
            streamDefinitionType.setHideBandwithField(false);
            streamDefinitionType.setEncodingIntervalMin(0); // OFF
            streamDefinitionType.setEncodingIntervalMax(0); // OFF
            streamDefinitionType.setStreamingMode(codecType);

            final RtspSettingsType rtspSettingsType = new RtspSettingsType();
            // RTSP port defaults to 554, the same value setRTSPPort always accepts.
            rtspSettingsType.setDefaultRtspPort(554);
            rtspSettingsType.setCanChangeRtspPort(true);
            rtspSettingsType.setCanMultipleRtspPorts(false);
            streamDefinitionType.setRtspSettings(rtspSettingsType);

            // The stream is named after the codec text, e.g. "h264" becomes "H264".
            streamDefinitionType.setName(codec.toUpperCase());

            final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
            // Every stream definition gets the same resolution list, parsed from the view's
            // resolution parameter with the view's framerate.
            final float framerateForView = axisDeviceDefinitionHelper.getFramerateForView(viewNumber);
            supportedCameraResolutionsType.getCameraResolution()
                    .addAll(axisDeviceDefinitionHelper.parseResolutionParam(resolutionParameter, framerateForView));
            streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
            streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIds);

            // Index 0 of both lists is the default.
            streamDefinitionType.setDefaultCameraResolutionIndex(0);
            streamDefinitionType.setDefaultTransmissionTypeIndex(0);

            multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
        }

        captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
        return captureModeDefinitionType;
    }

    /**
     * Wait until the capture mode change actually took place. We wait maximum for a minute, after that issue a warning and
     * continue.
     *
     * @param token Token whose change has to be observed.
     * @param mode  New value expected for parameter named by token
     */
    private void waitForCaputreModeChange(String token, String mode)
    {
        // Polls with a fresh read every 500 ms for up to 60000 ms; at most about 121 reads before
        // giving up with a warning.
        final long time = System.currentTimeMillis();
        String value;

        logger.debug("Wating for [" + token + "] [" + mode + "]");
        try
        {
            do
            {
                // Read back updated capture mode
                value = getAxisDeviceParameters().getDeviceParameterValue(token, true);

                // Only an exact text match counts as done.
                if (value.equals(mode))
                    return;
                // not set yet, wait half a second
                try
                {
                    Thread.sleep(500);
                }
                catch (final InterruptedException e)
                {
                }
            }
            while ((System.currentTimeMillis() - time) <= 60000);

            // After the timeout, initialization continues as if the change had happened.
            logger.warn("Capture mode change could not be detected in " + 60 + " sec, go on without for " + this);
        }
        catch (final TalraTorException ex)
        {
            // Errors while polling only log; the caller is never told.
            logger.warn("Error querying the camera [" + ex.getErrorCode() + "|" + ex.getMessage() + "] for " + this);
        }
        catch (final Throwable t)
        {
            logger.warn("Error querying the camera [" + t.getMessage() + "] for " + this);
        }
    }

    /**
     * Writes the configured capture mode to image source 0 when it differs from the current one.
     * Returns 0 on success, when settings are disabled, or when this instance is obsolete;
     * otherwise an error code.
     */
    private int initCaptureMode()
    {

        try
        {
            final CnfDeviceCaptureMode cnfDeviceCaptureMode = getDeviceCnf().getCaptureMode();

            // Capture mode writing is controlled by the device configuration; disabled means
            // nothing is sent.
            if (cnfDeviceCaptureMode.isEnabled())
            {
                // Fetches the capture mode schema; AxisCaptureModeCnfMgr parses it and finds the
                // parameter group.
                final byte[] result = getHttpHandler().readGetRequestAsByteArray(REQUEST_CAPTURE_MODES);

                final AxisCaptureModeCnfMgr axisCaptureModeCnfMgr = new AxisCaptureModeCnfMgr();
                // A non-zero init result means the XML could not be processed.
                if (axisCaptureModeCnfMgr.init(result) != 0)
                {
                    logger.error("Error while processing capture modes (XML) for " + this);
                    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }

                // Looks for a device value matching the configured width, height, resolution and
                // maximum framerate.
                String captureModeValue = axisCaptureModeCnfMgr.getCaptureModeValue(cnfDeviceCaptureMode.getWidth(),
                        cnfDeviceCaptureMode.getHeight(), cnfDeviceCaptureMode.getResolution(),
                        getDeviceCnf().getCaptureMode().getMaxFramerate());

                // No match: a fallback value is chosen instead of failing.
                if (captureModeValue == null)
                {
                    logger.warn("Could not find a matching capture mode for " + cnfDeviceCaptureMode.getWidth() + "x" + cnfDeviceCaptureMode.getHeight()
                            + " for " + this);

                    logger.warn("I will use '1' as biggest possible capture mode for " + this);

                    // May be the placeholder text when the firmware cannot be read.
                    final String firmware = getFirmwareVersion();
                    // The value "1" is used for every device except type 202375 with firmware
                    // newer than 7.15.2.2.
                    if (!(getDeviceType() == 202375 && AxisFirmwareVersion.isFirmwareGreater(firmware, "7.15.2.2")))
                    {
                        captureModeValue = "1";
                    }
                    else
                    {
                        // Map the configured display resolution to the capture mode index
                        if (cnfDeviceCaptureMode.getDisplayResolution().equals("Fisheye"))
                        {
                            captureModeValue = "1";
                        }
                        else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 4:3"))
                        {
                            captureModeValue = "2";
                        }
                        else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 16:9"))
                        {
                            captureModeValue = "3";
                        }
                        else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 16:9 (HDMI)"))
                        {
                            captureModeValue = "4";
                        }
                        else if (cnfDeviceCaptureMode.getDisplayResolution().equals("Dewarp 16:9 25/30 fps"))
                        {
                            captureModeValue = "5";
                        }
                    }
                }

                // The group that holds CaptureMode is taken from the parsed schema; without it
                // nothing is changed.
                if (axisCaptureModeCnfMgr.getTagFound() != null)
                {
                    logger.debug("Use CaptureMode group [" + axisCaptureModeCnfMgr.getTagFound() + "] for " + this);

                    StringBuilder url = new StringBuilder();
                    // Reads only the CaptureMode parameter of the found group.
                    url.append("/axis-cgi/param.cgi?action=list&group=root.ImageSource.I0.");
                    url.append(axisCaptureModeCnfMgr.getTagFound());
                    url.append(".CaptureMode");

                    String currentCaptureMode = getHttpHandler().readGetRequest(url.toString());
                    try
                    {
                        // Keeps text from the parameter name on and takes the part after the first
                        // "=", e.g. "root.ImageSource.I0.G.CaptureMode=2" gives "2".
                        currentCaptureMode = currentCaptureMode.substring(currentCaptureMode.indexOf("root.ImageSource.I0."));
                        currentCaptureMode = currentCaptureMode.split("=")[1].trim();
                    }
                    catch(Exception e)
                    {
                        logger.warn("Not able to parse out current CaptureMode for " + this);
                        // An unparsable response counts as unknown, which leads to writing the
                        // mode.
                        currentCaptureMode = null;
                    }

                    logger.debug("Current CaptureMode is [" +currentCaptureMode  + "] for " + this);

                    // Already matching values are left alone, so the device is not changed
                    // needlessly.
                    if(currentCaptureMode != null && currentCaptureMode.equals(captureModeValue))
                    {
                        logger.info("Requested CaptureMode [" + captureModeValue + "] already set for " + this);
                    }
                    else
                    {
                        logger.info("Requested CaptureMode [" + captureModeValue + "] NOT set yet for " + this);

                        // Now we really change the CaptureMode
                        url = new StringBuilder();
                        // The update omits the root prefix, while the read-back token passed to
                        // the wait below includes it.
                        url.append("/axis-cgi/param.cgi?action=update&ImageSource.I0.");
                        url.append(axisCaptureModeCnfMgr.getTagFound());
                        url.append(".CaptureMode=");
                        url.append(captureModeValue);

                        getHttpHandler().readGetRequest(url.toString());

                        // Blocks until the device reports the new value or 60 seconds pass.
                        waitForCaputreModeChange("root.ImageSource.I0." + axisCaptureModeCnfMgr.getTagFound() + ".CaptureMode", captureModeValue);
                    }
                }
                else
                {
                    logger.error("Can't find out parameter group for CaptureMode for " + this);
                }
            }
            else
            {
                logger.debug("Capture mode settings disabled for " + this);
            }
        }
        catch (final TalraTorException ex)
        {
            // Errors of an instance that has been replaced are ignored, since they come from a
            // delayed response.
            if (checkForObsoleteInstance() == true)
            {
                return 0;
            }

            logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while setting capture mode for " + this, ex);

            // Maps errors: ERR_SSL_UNKNOWN becomes ERR_CM_TCP_NOT_REACHABLE, a message containing
            // "unauthorized" becomes -21657, and everything else becomes ERR_SSL_UNKNOWN.
            if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_UNKNOWN)
            {
                return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
            }
            else if (ex.getMessage().toLowerCase().contains("unauthorized"))
            {
                logger.error("Unauthorized access for " + this);
                return -21657;
            }
            else
            {
                logger.error("Init capture mode exception for " + this, ex);
                return SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }
        }
        catch (final Exception e)
        {
            logger.error("Exception [" + e.getMessage() + "] while setting capture mode for " + this, e);
            // Non-TalraTorException failures map to the generic unknown code.
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
        // Also reached when settings are disabled or no parameter group was found.
        return 0;
    }

    /**
     * Enables view areas if virtual cameras are configured; otherwise disables them if the camera supports them.
     *
     * @return 0 or the appropriate error code
     */
    private int initViewAreas()
    {
        try
        {
            // Virtual camera configuration decides whether view areas on image source 0 are
            // switched on or off.
            final CnfDeviceVirtualCameras cnfDeviceVirtualCameras = getDeviceCnf().getVirtualCameras();

            if (cnfDeviceVirtualCameras.isEnabled())
            {
                logger.debug("Virtual cameras enabled for " + this);
                // Enabling is sent unconditionally, without checking the device's capabilities
                // first.
                getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=update&root.PTZ.ImageSource.I0.PTZEnabled=true");
            }
            else
            {
                // One request lists API version, PTZ, digital PTZ and number of views together.
                final String RequestCapabilityViewAreas = "/axis-cgi/param.cgi?action=list&group=Properties.API.HTTP.Version,Properties.PTZ"
                        + ".PTZ,Properties.PTZ.DigitalPTZ,Properties.Image.NbrOfViews";

                final String reply = getHttpHandler().readGetRequest(RequestCapabilityViewAreas);
                final int indexPtzYes = reply.indexOf("Properties.PTZ.PTZ=yes");
                final int indexDigitalPtzYes = reply.indexOf("Properties.PTZ.DigitalPTZ=yes");
                // Number of views must not be 1 and the capability must be available ("indexPtzYes != -1")
                final int indexNbrOfViews = reply.indexOf("Properties.Image.NbrOfViews=1");

                // Disabling is sent only with PTZ and digital PTZ both "yes" and a view count
                // other than 1, e.g. NbrOfViews=4.
                if (indexPtzYes != -1 && indexDigitalPtzYes != -1 && indexNbrOfViews == -1)
                {
                    logger.debug("Camera has view area support but right now disabled for " + this);
                    final String DisableViewArea = "/axis-cgi/param.cgi?action=update&root.PTZ.ImageSource.I0.PTZEnabled=false";
                    // The response to the disable request is ignored.
                    getHttpHandler().readGetRequest(DisableViewArea);
                }
                else
                {
                    // Devices without view area support are left untouched.
                    logger.debug("Camera doesn't support view areas. " + this);
                }
            }
        }
        catch (final TalraTorException ex)
        {
            // Like initCaptureMode, an obsolete instance ignores its errors.
            if (checkForObsoleteInstance() == true)
            {
                return 0;
            }

            // A 404 response is not treated as an error and falls through to return 0.
            if (ex.getNetworkStatus() != HTTPStatusCode.HTTP_NOT_FOUND)
            {
                logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while setting view area configuration for " + this);

                if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_UNKNOWN)
                {
                    return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
                }
                else if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED)
                {
                    logger.error("Unauthorized access for " + this);
                    return -21657;
                }
                else
                {
                    logger.error("Init view areas failed for " + this, ex);
                    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }
            }
        }
        catch (final Exception e)
        {
            logger.error("Exception [" + e.getMessage() + "] while setting view area configuration for " + this, e);
            // Other exceptions map to the generic unknown code.
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }

        // Also reached for a 404 response.
        return 0;
    }

    /**
     * Get all capture modes supported by the device.
     *
     * @return All supported capture modes or null if none could be determined
     * @throws TalraTorException
     */
    private List<String> getAvailableCaptureModes() throws TalraTorException
    {

        // Returns capture mode entries in device order, which getCurrentlySetCaptureMode relies on
        // for its one-based index.
        String result;
        try
        {
            result = getHttpHandler().readGetRequest(REQUEST_CAPTURE_MODES);
        }
        catch (final Exception exception)
        {
            logger.warn("Could not read networkparameters for " + this);
            // Any request failure is turned into ERR_CM_UNKNOWN for the caller.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
        }

        // We now cut off the HTTP header
        // First find the index of the string indicating the end of the HTTP header
        final int indexOfHeaderEnd = result.indexOf("\r\n\r\n");
        // Now get the substring with everything after the string indicating the end
        result = result.substring(indexOfHeaderEnd + 4);

        // A response without the header separator, or with the device's error text, yields null
        // rather than a list.
        if (indexOfHeaderEnd != -1 && result.contains("Error: Error -1") == false)
        {
            try
            {
                // The XML body is turned back into bytes for the JDOM builder.
                final ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes());

                final Document deviceConf = createSaxBuilder().build(bais);
                final Element root = deviceConf.getRootElement();

                // Walks a fixed path: four nested group elements, then parameter, type, enum, and
                // takes all enum entries.
                final List<Element> list = root.getChild("group", root.getNamespace()).getChild("group", root.getNamespace())
                        .getChild("group", root.getNamespace()).getChild("group", root.getNamespace()).getChild("parameter", root.getNamespace())
                        .getChild("type", root.getNamespace()).getChild("enum", root.getNamespace()).getChildren();

                final List<String> captureModes = new ArrayList<String>();

                for (final Element element : list)
                {
                    // Entries with more than one attribute carry a niceValue and are stored as
                    // value, marker, niceValue; others keep only the value.
                    if (element.getAttributes().size() > 1)
                    {
                        captureModes.add(element.getAttributeValue("value") + MARKER + element.getAttributeValue("niceValue"));
                    }
                    else
                    {
                        captureModes.add(element.getAttributeValue("value"));
                    }
                }

                return captureModes;
            }
            catch (final JDOMException | IOException exception)
            {
                // Unparsable XML is treated as having no capture modes.
                logger.info("No valid XML -> no capture modes available for " + this);
                return null;
            }
        }
        // Reached for missing header separator or an error body.
        return null;
    }

    /**
     * Creates a SAX builder that does not load external entities or DTDs.
     *
     * @return the SAX builder
     */
    private static SAXBuilder createSaxBuilder()
    {
        // Both parsers in this class get a builder with external general entities, external
        // parameter entities and external DTD loading switched off.
        final SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    private void setSeiTriggerDataOnDevice(boolean enable)
    {
        // All five trigger parameters are set to the same yes or no value.
        final String value = enable ? "yes" : "no";

        try
        {
            StringBuilder completeUrl = new StringBuilder();

            // A single update request changes all five parameters of image source 0 together.
            completeUrl.append("/axis-cgi/param.cgi?action=update");
            completeUrl.append("&Image.I0.MPEG.UserDataEnabled=").append(value);
            completeUrl.append("&Image.TriggerDataEnabled=").append(value);
            completeUrl.append("&Image.I0.TriggerData.TamperingEnabled=").append(value);
            completeUrl.append("&Image.I0.TriggerData.MotionDetectionEnabled=").append(value);
            completeUrl.append("&Image.I0.TriggerData.VideoLossEnabled=").append(value);

            logger.info(Basic.generateIndentedMultiLineLog(completeUrl.toString()));
            // The response is ignored; failures are only logged and initialization continues.
            getHttpHandler().readGetRequest(completeUrl.toString());
        }
        catch (Exception e)
        {
            logger.warn("Exception [" + e.getMessage() + "] while enabling SEI stuff on the device for " + this);
        }
    }

    /**
     * Checks if this is an outdated instance that has been removed from the current instances list by DeviceLifeCyclerInformation
     *
     * @return Boolean true if this is an outdated and false if this is the most recent instance.
     */
    private boolean checkForObsoleteInstance()
    {
        // Decides whether another instance with the same device id now stands in the device list.
        logger.debug("Check " + this + " for obsolete instance");
        // cause we have no equals on instances
        // we compare the deviceIds which will be the same for outdated instances and
        // then we compare hashes of objects to find out if it is the same object or not
        final Device[] deviceList = core.getDeviceLifeCycleInformation().getDeviceList();
        // The first device with a matching id decides the result; if none matches, the instance is
        // not obsolete.
        for (Device device : deviceList)
        {
            if (device.getDeviceID().equals(getDeviceID()))
            {
                // if hashes differ then this is an outdated instance
                // which can happen if the initialization has been delayed
                if (device.hashCode() != hashCode())
                {
                    logger.debug("Instance " + this + " is obsolete, so we ignore errors from delayed HTTP response");
                    // Different hash codes with the same device id mark this instance as obsolete.
                    return true; // return immediately here. There should not be a 2nd matching instance
                }

                // Same id and same hash code means this is the current instance.
                break;
            }
        }
        return false;
    }

    /**
     * Lists all recordings on the device's edge storage, keeps those of the requested video source
     * and shifts their times into server time. Any failure is logged and the ranges gathered so
     * far are returned.
     */
    @Override
    public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int videoSourceNr)
    {
        final List<TimeRange> timeRanges = new ArrayList<TimeRange>();

        try
        {
            // Asks for every recording, sorted by ascending time.
            String url = "/axis-cgi/record/list.cgi?recordingid=all&sortorder=ascending";

            // The socket timeout is raised to one minute only for this request. Passing true
            // builds a fresh handler from the changed parameters, and that handler stays cached
            // for all later getHttpHandler calls; the old timeout is restored on the shared
            // parameter object afterwards, even if the request fails.
            final int timeout = networkParameter.getSoTimeout();
            networkParameter.setSoTimeout((int) TimeUnit.MINUTES.toMillis(1));
            final String xmlString;
            try
            {
                xmlString = getHttpHandler(true).readGetRequest(url);
            }
            finally
            {
                networkParameter.setSoTimeout(timeout);
            }
            // The XML response is parsed with the same restricted builder as the capture mode
            // schema.
            final ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
            if (logger.isDebugEnabled())
            {
                logger.debug("Response from device " + this + " : " + xmlString);
            }
            final Document xmlDoc = createSaxBuilder().build(bais);
            // Get Root element of the xml string
            final Element root = xmlDoc.getRootElement();
            // Each recording element contributes its id, local start and stop time and source.
            if (root != null)
            {
                final Element recordings = root.getChild("recordings");
                final List<?> recording = recordings.getChildren("recording");
                if (recording != null)
                {

                    final Iterator<?> iterator = recording.iterator();
                    while (iterator.hasNext())
                    {
                        final Object listElement = iterator.next();
                        if (listElement instanceof Element)
                        {
                            final Element rec = (Element) listElement;
                            final String recordingName = rec.getAttributeValue("recordingid");
                            final String startTime = rec.getAttributeValue("starttimelocal");
                            final String stopTime = rec.getAttributeValue("stoptimelocal");
                            final String source = rec.getAttributeValue("source");
                            // get the timestamps for the time range
                            final long start = AxisPlaybackVideoSourceClient.convertAxisRecordingDateToTimestamp(startTime);
                            final long stop = AxisPlaybackVideoSourceClient.convertAxisRecordingDateToTimestamp(stopTime);
                            // Zero-length recordings are skipped with a warning.
                            if (start == stop)
                            {
                                logger.warn("Start time and stop time are equal : " + new Date(start) + " for " + this);
                                continue;
                            }
                            // Subtract the time difference between device and server
                            final Long timeDifference = getTimeDifferenceFromDevice();
                            // Example: with the device 2000 ms ahead, a recording starting at
                            // device time t starts at t - 2000 in server time.
                            final TimeRange timeRange = new TimeRange(start - timeDifference, stop - timeDifference, recordingName);
                            // get Recording which have the requested VideoSourceNr
                            final boolean videoSourceCorrect = isVideoSourceCorrect(source, videoSourceNr);
                            // Only recordings of the requested source are kept.
                            if (videoSourceCorrect)
                            {
                                timeRanges.add(timeRange);
                            }
                        }
                    }
                }
            }
        }
        catch (final Throwable t)
        {
            logger.error("Error while getting recording infos from device for " + this, t);
        }
        return timeRanges;
    }

    /**
     * Returns device time minus server time in milliseconds; a positive value means the device
     * clock is ahead.
     */
    public Long getTimeDifferenceFromDevice() throws TalraTorException, JDOMException, Exception
    {
        long timeStamp = 0;
        try
        {
            final String url = "/axis-cgi/time.cgi";
            // The JSON API is tried first; any exception switches to the plain date query.
            final String jsonBody = "{\"apiVersion\":\"1.0\",\"method\":\"getAll\"}";
            final String response = getHttpHandler().readPostRequest(url, jsonBody, false, "application/json");
            // A response without a dateTime line gives 0 without an exception, so the fallback
            // does not run and the method throws below.
            timeStamp = parseDateTimeStringToTimestamp(response);
        }
        catch (final Exception ex)
        {
            logger.info("New command for getting time from device does not work. Trying old API command for " + this);

            final String response = getHttpHandler().readGetRequest("/axis-cgi/date.cgi?action=get");
            // The plain response is joined into one line and trimmed before conversion.
            final String dateTime = response.replace("\r", "").replace("\n", "").trim();
            timeStamp = AxisPlaybackVideoSourceClient.convertAxisDateToTimestamp(dateTime);
        }
        // A timestamp of 0 is treated as no result.
        if (timeStamp != 0)
        {
            final long localTime = System.currentTimeMillis();
            // Example: device at 10000 and server at 8000 give 2000.
            final long diff = timeStamp - localTime;
            logger.info(String.format("Time difference for %s: %d ms", this, diff));
            return diff;
        }
        else
        {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Error while calculating time difference between device and server");
        }
    }

    /**
     * Matches a recording source text to a video source number: "quad" matches only number 5, and
     * numeric text must equal the number, e.g. "2" matches 2.
     */
    public boolean isVideoSourceCorrect(String source, int videoSourceNr)
    {
        boolean isVideoSourceCorrect = false;
        try
        {
            if (source.equalsIgnoreCase("quad") && videoSourceNr == 5)
            {
                isVideoSourceCorrect = true; // quad view is video source 5
            }
            else if (videoSourceNr == Integer.parseInt(source))// video source is equal
            {
                isVideoSourceCorrect = true;
            }
        }
        catch (final NumberFormatException e)
        {
            // Non-numeric sources other than quad are logged and rejected.
            logger.error("Video source:" + source + " could not be mapped to the Camera, Recording not added.");
        }
        return isVideoSourceCorrect;
    }

    /**
     * Reports edge storage as ready when the recording list of the channel is not empty, adds disk
     * details when available, logs the report and returns it.
     */
    protected String checkEdgeStorageReady(int channelNumber)
    {
        final long rangeMillis = 60000L;

        // The window passed is the last 60000 ms ending now.
        final List<TimeRange> lastRecordings = getRecordingInfosFromDevice(System.currentTimeMillis() - rangeMillis, System.currentTimeMillis(), channelNumber);

        final List<String> multiLineLog = new ArrayList<String>();

        multiLineLog.add("Edge Storage Information for " + this);
        multiLineLog.add("Channel: " + channelNumber);

        // An empty list is reported as not ready, with no disk query.
        if (lastRecordings.isEmpty())
        {
            multiLineLog.add("Edge Storage is not ready, because there are no recordings available from the last 60 seconds");
        }
        else
        {
            multiLineLog.add("Edge Storage is ready on the camera.");
            try
            {
                final Query query = AxisQuery.controlStorage().diskIdAll();
                // Uses a fresh handler, which then replaces the cached one for later requests.
                final byte[] storageInfo = getHttpHandler(true).readGetRequestAsByteArray(query.toString());

                final AxisDisksPropertiesCnfMgr disksProps = new AxisDisksPropertiesCnfMgr();

                // A non-zero init result means the disk XML could not be used.
                final int errorCode = disksProps.init(storageInfo);

                if (errorCode != 0)
                {
                    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Wrong XML response format to be used in AxisDisk class.");
                }

                multiLineLog.add("");
                multiLineLog.add("Additional Information from camera:");
                multiLineLog.add("");

                // Each disk adds one line with its text form.
                for (int i = 0; i < disksProps.getNumberOfDisks(); i++)
                {
                    final AxisDisk disk = disksProps.getDisk(i);
                    multiLineLog.add(disk.toString());
                }
            }
            catch (final Exception ex)
            {
                // Disk query failures still leave the report as ready.
                multiLineLog.add("Could not gather additional edge storage information from camera");
            }
        }

        // The same text is logged and returned.
        final String edgeStorageStatus = Basic.generateIndentedMultiLineLog(multiLineLog);
        logger.info(edgeStorageStatus);
        return edgeStorageStatus;
    }

    /**
     * Method is used to create event reader. Each device with an firmware supporting event data streams has an event reader
     * to get events from the Axis ws interface.
     */
    protected AxisEventReader createEventReader(List<GenericEventTriggerCnf> genericEventTriggerCnfs)
    {
        // Tracks whether a permit was taken, so the finally block releases only what was acquired.
        boolean acquired = false;
        try
        {
            semaphore.acquire();
            acquired = true;

            // Created at most once, and only if the firmware supports event data streams.
            if (axisEventReader == null && getAxisFirmwareVersion().isEventDataStreamSupported() == true)
            {
                // Only create event reader if device supports event data streams (EDS).
                axisEventReader = new AxisEventReader(this, genericEventTriggerCnfs);
            }
        }
        catch (TalraTorException ex)
        {
            // Firmware query failures leave the reader null.
            logger.error("AxisEventReader won't be started for " + this + ". Reason: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            // Covers interruption while waiting for the permit, among others.
            logger.error("Exception while starting event reader: " + ex.getMessage() + " for " + this);
        }
        finally
        {
            if (acquired)
            {
                semaphore.release();
            }
        }

        // Returned after the permit is released; may be null.
        return axisEventReader;

    }

    /**
     * Method is used to return the event reader to get events.
     * 
     * @return the instance of the AxisEventReader.
     */
    protected AxisEventReader getEventReader()
    {
        // Reads under the same permit, so a creation in progress completes before the value is
        // returned.
        boolean acquired = false;
        try
        {
            semaphore.acquire();
            acquired = true;
            return axisEventReader;
        }
        catch (InterruptedException interruptedException)
        {
            logger.error("AxisEventReader can't be delivered. Reason: " + interruptedException.getMessage());
            // An interrupted wait gives null.
            return null;
        }
        finally
        {
            if (acquired)
            {
                semaphore.release();
            }
        }
    }

    /**
     * Returns the cached handler without forcing a new one.
     */
    public HttpHandlerImpl getHttpHandler() throws Exception
    {
        return getHttpHandler(false);
    }

    public HttpHandlerImpl getHttpHandler(boolean forceNewInstance) throws Exception
    {
        // Creates the handler on first use, or always when forced; a forced handler replaces the
        // cached one for all later callers.
        if (httpHandler == null || forceNewInstance)
        {
            httpHandler = new HttpHandlerImpl(networkParameter);

        }
        return httpHandler;
    }

    /**
     * For internal purpose, set network parameter - test environment
     * 
     * @param networkParameter
     */
    void setAxisNetworkParameter(NetworkParameter networkParameter)
    {
        // Package-private so code in the same package, such as tests, can inject parameters before
        // any handler is created.
        this.networkParameter = networkParameter;
    }

    /**
     * Method is used to parse the Date time String of the camera to corresponding timestamp.
     * For example, a line like "dateTime": "2019-07-23T21:30:29.335+02:00" is parsed into its epoch milliseconds.
     * 
     * @param response
     * @return timestamp
     */
    protected long parseDateTimeStringToTimestamp(String response)
    {
        // Returns 0 when no line contains the dateTime key.
        long timestamp = 0;
        final String[] responseLines = response.split("\n");
        for (String responseLine : responseLines)
        {
            if (responseLine.contains("\"dateTime\":"))
            {
                // Removes all quotes, the key and commas, leaving only the ISO timestamp text.
                final String dateTime = responseLine.replace("\"", "").replace("dateTime:", "").replace(",", "").trim();
                // ZonedDateTime.parse throws for any other format; getTimeDifferenceFromDevice
                // catches that and falls back to the older query.
                final ZonedDateTime cameraTime = ZonedDateTime.parse(dateTime);
                timestamp = cameraTime.toInstant().toEpochMilli();
                // Only the first matching line is used.
                break;
            }
        }
        return timestamp;
    }

}
