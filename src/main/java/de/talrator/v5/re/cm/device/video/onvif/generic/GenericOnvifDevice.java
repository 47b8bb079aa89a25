/*
 * Talks to an ONVIF camera or video server through lazily built service clients and turns what the
 * device reports into the configuration model. It builds a device definition (capture mode, one
 * stream definition per codec and encoder configuration, audio, IOs, events, rotation, network
 * defaults and device groups) and a video camera definition with PTZ and imaging features. Every
 * device query goes through getOnvifCore, which builds the OnvifCore under a lock and rebuilds it
 * when the configured host or HTTP port changes. Stream definitions come first from the Media1
 * service and then from Media2, which adds H.265 and, only when Media1 produced nothing, H.264 and
 * JPEG. Static helpers probe the authentication type and connectivity with standalone Apache CXF
 * clients, and edge storage time ranges are found through the ONVIF Search service.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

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
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.OnvifEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedEdgeStoragePlaybackSpeedsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedOnvifEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.MultiStreamingInformation;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDefaultResolutionFramerate;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.WebServicePasswordHandler;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceIoService;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceService;
import de.talrator.v5.re.cm.device.shared.onvif.services.EventService;
import de.talrator.v5.re.cm.device.shared.onvif.services.ImagingService;
import de.talrator.v5.re.cm.device.shared.onvif.services.Media2Service;
import de.talrator.v5.re.cm.device.shared.onvif.services.ReplayService;
import de.talrator.v5.re.cm.device.shared.onvif.services.SearchService;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalraTorX509TrustManager;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.WebServiceException;

import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.device.wsdl.Device;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.media.wsdl.VideoSourceMode;
import org.onvif.ver10.schema.AudioEncoderConfigurationOption;
import org.onvif.ver10.schema.AudioEncoderConfigurationOptions;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.AudioSource;
import org.onvif.ver10.schema.AutoFocusMode;
import org.onvif.ver10.schema.Capabilities;
import org.onvif.ver10.schema.CapabilityCategory;
import org.onvif.ver10.schema.ContinuousFocusOptions;
import org.onvif.ver10.schema.EventFilter;
import org.onvif.ver10.schema.ExposureMode;
import org.onvif.ver10.schema.ExposureOptions20;
import org.onvif.ver10.schema.FindEventResultList;
import org.onvif.ver10.schema.FindRecordingResultList;
import org.onvif.ver10.schema.FocusOptions20;
import org.onvif.ver10.schema.H264Options;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.ImagingOptions20;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.IrCutFilterMode;
import org.onvif.ver10.schema.JpegOptions;
import org.onvif.ver10.schema.MoveOptions20;
import org.onvif.ver10.schema.Mpeg4Options;
import org.onvif.ver10.schema.Mpeg4Profile;
import org.onvif.ver10.schema.NetworkProtocolType;
import org.onvif.ver10.schema.PTZNode;
import org.onvif.ver10.schema.PTZSpaces;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.RealTimeStreamingCapabilities;
import org.onvif.ver10.schema.RecordingInformation;
import org.onvif.ver10.schema.RotateMode;
import org.onvif.ver10.schema.SearchScope;
import org.onvif.ver10.schema.SearchScopeExtension;
import org.onvif.ver10.schema.SearchState;
import org.onvif.ver10.schema.Space1DDescription;
import org.onvif.ver10.schema.Space2DDescription;
import org.onvif.ver10.schema.TrackInformation;
import org.onvif.ver10.schema.TrackType;
import org.onvif.ver10.schema.VideoEncoder2Configuration;
import org.onvif.ver10.schema.VideoEncoder2ConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoResolution2;
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.onvif.ver20.media.wsdl.MediaProfile;
import org.onvif.ver20.media.wsdl.StreamingCapabilities;
import org.onvif.ver20.ptz.wsdl.PTZ;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class GenericOnvifDevice extends VideoServer {
    /**
     * Shared scale factor of 1000. Rotation angles are stored in thousandths of a degree (180
     * becomes 180000), and encoding intervals, per-resolution frame rates and H.265 I-frame
     * distances are scaled by it. PTZ zoom, speed and continuous levels use 100 * 1000 = 100000 as
     * their maximum.
     */
    public static final int ZOOM_MULTIPLIER = 1000;
    private static final String CLASS_NAME = GenericOnvifDevice.class.getName();
    /**
     * Joins a profile token and a video encoder configuration token into one stream name: profile
     * "P1" with configuration "VE1" gives "P1||VE1". OnvifHelper.extractOnvifProfileAndStreamName
     * is later called on such names, and its element at index 1 is used as the configuration
     * token.
     */
    public static final String PROFILE_TOKEN_SEPARATOR = "||";

    /**
     * Only the first video source of the device is read for capture modes, source tokens and
     * imaging options; any further sources only add to the camera count in the device definition.
     */
    private static final int VIDEO_SOURCE_INDEX = 0;

    /**
     * Pseudo profile token put first in the Media1 profile list. For it, encoder options are
     * requested without a profile token and the stream name is the bare configuration token. A
     * failed request for it aborts the whole definition, while failures for real profiles are only
     * logged and skipped.
     */
    public static final String DEFAULT_PROFILE_TOKEN = "VMS default";
    /**
     * Shown in brackets in the capture mode display resolution when the device reports no enabled
     * video source mode, in place of the mode's own token.
     */
    public static final String DEFAULT_CAPTURE_MODE_TOKEN = "TalraTorDefaultCaptureMode";

    /**
     * Fallback ports used when the device reports no HTTP, HTTPS or RTSP port. The RTSP value is
     * also the fixed port for every stream definition built from Media2 options, including H.265.
     */
    public static final int ONVIF_DEFAULT_HTTP_PORT = 80;
    public static final int ONVIF_DEFAULT_HTTPS_PORT = 443;
    public static final int ONVIF_DEFAULT_RTSP_PORT = 554;

    /**
     * One camera administration shared by all instances, created on first use by
     * getCameraAdministration. Being volatile, a created instance written by one thread is visible
     * to others reading the field.
     */
    private static volatile CameraAdministration CAMERA_ADMINISTRATION = null;

    /**
     * Default video stream network timeout.
     * !!!! THIS IS NOT THE ONVIF LEGACY PROTOCOL !!!
     */
    private final long onvifLegacyTimeout = TimeUnit.SECONDS.toMillis(5);

    /**
     * Returns the fixed 5000 ms value that createDeviceNetworkDefinitionType also writes as
     * default video stream network timeout, the lower end of the 5000 to 20000 ms range offered
     * there.
     */
    public long getOnvifLegacyTimeout() {
        return onvifLegacyTimeout;
    }

    /**
     * Built lazily and replaced only inside getOnvifCore while holding semaphore. It is null
     * before the first call, after a configuration failure, and briefly while a core for a changed
     * host is being rebuilt.
     */
    private OnvifCore onvifCore = null;

    /**
     * Created on the first successful call of getGenericOnvifEventHandler and cleared again by
     * shutdown.
     */
    private GenericOnvifEventHandler genericOnvifEventHandler = null;

    /**
     * Lock object that serialises the check, shutdown and rebuild of onvifCore in getOnvifCore.
     */
    private final Object semaphore = new Object();

    /**
     * Event topics and their message descriptions read once from the Event service. After a failed
     * read it stays null, so the next call of getEventTypesMap tries the device again.
     */
    private Map<String, EventMessageDescription> eventTypesMap = null;

    /**
     * Maximum video stream network timeout offered in the device definition.
     */
    private final long onvifMaxVideoStreamNetworkTimeout = TimeUnit.SECONDS.toMillis(20);

    /**
     * Minimum video stream network timeout offered in the device definition.
     */
    private final long onvifMinVideoStreamNetworkTimeout = TimeUnit.SECONDS.toMillis(5);

    /**
     * An IO handler exists only when isSupportingIO finds inputs or relays; otherwise null is
     * returned and the device is handled without IO.
     */
    @Override
    protected IOHandler createIOHandler() {
        if (isSupportingIO()) {
            return new GenericOnvifIoHandler();
        }
        return null;
    }

    @Override
    protected boolean isSupportingIO() {
        // IO counts as supported when the device IO service exists and either relays exist, or
        // inputs exist together with an Event service. For example 2 inputs, 0 relays and no Event
        // service give false. Reading the counts can fail; that is logged and treated as no IO.
        try {
            if (getOnvifCore().getDeviceIoService() != null &&
                    ((getOnvifCore().getEventService() != null && getOnvifCore().getDeviceService().getNumberOfInputs() > 0)
                    || getOnvifCore().getDeviceService().getNumberOfRelays() > 0)) {
                return true;
            }
        } catch (TalraTorException exception) {
            getLogger().warn("Could not read IOs for " + this);
        }
        return false;
    }


    /**
     * Initializes lazy Onvif Core.
     * 
     * @return Onvif Core
     * @throws TalraTorException
     */
    public OnvifCore getOnvifCore() throws TalraTorException {
        // The whole check-and-build runs under semaphore, so two concurrent callers cannot both
        // build a core or both shut down the same one.
        synchronized (semaphore) {
            try {
                final DeviceCnf deviceCnf = getDeviceCnf();
                final NetworkParameter networkParameter = deviceCnf.getNetworkParameter();
                final boolean useAuthorization = deviceCnf.getUseAuthorization();

                // A core built for another host or HTTP port is shut down and dropped first, so
                // the null check below builds a fresh one for the current configuration.
                if (deviceHostChanged(networkParameter)) {
                    onvifCore.shutdown();
                    onvifCore = null;
                }

                if (onvifCore == null) {
                    // Null network parameters only fail here when a core has to be built. With
                    // null parameters deviceHostChanged reports no change, so an already built
                    // core keeps being returned.
                    if (networkParameter == null) {
                        throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID,
                                "NetworkParameters are null");
                    }

                    OnvifDevice onvifDevice = createOnvifDevice(useAuthorization, networkParameter);
                    onvifCore = createOnvifCore(onvifDevice);
                }
            } catch (final OnvifException onvifException) {
                // ONVIF failures keep their own error code but carry the message of their cause.
                throw new TalraTorException(onvifException.getErrorCode(), onvifException.getCause().getMessage());
            } catch (final ConfigurationException exception) {
                getLogger().error("Problems while initializing ONVIF Core [" + exception.getMessage() + "]");
                // A configuration failure clears the core, so the next call starts again with a
                // fresh build instead of reusing a half initialised one.
                onvifCore = null;
                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
            }
        }
        return onvifCore;
    }


    protected OnvifDevice createOnvifDevice(boolean useAuthorization, NetworkParameter networkParameter) {
        // User and password come from the two-element getUserPWD array, index 0 for the user and 1
        // for the password; both stay null when no credentials are configured.
        String user = null;
        String password = null;

        if (networkParameter.getUserPWD() != null) {
            user = networkParameter.getUserPWD()[0];
            password = networkParameter.getUserPWD()[1];
        }

        // Probes the device to find how credentials must be sent; the result goes into OnvifDevice
        // together with the credentials and the authorization flag.
        String authenticationType = checkAuthenticationType(useAuthorization, networkParameter, user, password);

        final OnvifDevice onvifDevice = new OnvifDevice(getDeviceEntity().getEntityName(), networkParameter,
                user, password, authenticationType, useAuthorization);
        return onvifDevice;
    }


    protected OnvifCore createOnvifCore(OnvifDevice onvifDevice) throws OnvifException {
        // Creation point used by getOnvifCore. The new core gets debug output exactly when this
        // class's logger has debug enabled; init failures leave as OnvifException, which
        // getOnvifCore converts.
        final OnvifCore newOnvifCore = new OnvifCore();
        newOnvifCore.init(onvifDevice, getLogger().isDebugEnabled());
        return newOnvifCore;
    }

    public String checkAuthenticationType(boolean useAuthorization, NetworkParameter networkParameter, String user, String password) {
        // Defaults to "PasswordDigest". Only with authorization enabled is the device probed, with
        // a 7000 ms connect and receive timeout and the host, ports and HTTPS flag of the network
        // parameters. Any exception from the probe falls back to the default, so the result is one
        // of "HttpDigest", "PasswordDigest" or "PasswordText".
        String passwordType = "PasswordDigest";
        if (useAuthorization) {
            try {
                int authenticationCheckTimeout = 7000;
                passwordType = checkAuthenticationType(networkParameter.getHost(), networkParameter.getHTTPport(), networkParameter.getSSLport(), user, password, authenticationCheckTimeout, networkParameter.useHTTPS());
            } catch (Exception exception) {
                passwordType = "PasswordDigest";
            }
        }
        logger.info("Authentication type for " + this + " : " + passwordType);
        return passwordType;
    }


    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Cannot change name of variable, because its in external lib. Besides, it is not the password, but passwort TYPE.")
    protected static String checkAuthenticationType(final String host, final int port, final int sslPort, final String user, final String pass, final int timeout, boolean useHttps) {
        // One factory builds a SOAP 1.2 Device client first and is then reused, with its service
        // class and address changed, to build the Media client.
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        // Stays the result when the Media request succeeds with plain HTTP Digest authentication.
        String authenticationType = "HttpDigest";
        factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
        factory.setServiceClass(Device.class);
        String url = ((useHttps) ?
                "https://" :
                "http://") +
                host + ":" + (useHttps ? sslPort : port) +
                "/onvif/device_service";

        factory.setAddress(url);
        Device device = factory.create(Device.class);
        List<CapabilityCategory> capabilityCategories = new ArrayList<CapabilityCategory>();
        capabilityCategories.add(CapabilityCategory.ALL);
        org.apache.cxf.endpoint.Client deviceClient = org.apache.cxf.frontend.ClientProxy
                .getClient(device);
        org.apache.cxf.transport.http.HTTPConduit httpConduitForDeviceClient = (org.apache.cxf.transport.http.HTTPConduit) deviceClient
                .getConduit();
        // One policy with the given connect and receive timeout in milliseconds is shared by the
        // Device conduit and, further down, the Media conduit.
        org.apache.cxf.transports.http.configuration.HTTPClientPolicy httpClientPolicy = new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
        httpClientPolicy.setConnectionTimeout(timeout);
        httpClientPolicy.setReceiveTimeout(timeout);
        httpConduitForDeviceClient.setClient(httpClientPolicy);
        org.apache.cxf.configuration.jsse.TLSClientParameters tlsClientParametersDevice = httpConduitForDeviceClient
                .getTlsClientParameters();
        if (tlsClientParametersDevice == null) {
            tlsClientParametersDevice = new org.apache.cxf.configuration.jsse.TLSClientParameters();
            httpConduitForDeviceClient
                    .setTlsClientParameters(tlsClientParametersDevice);
        }
        // Both conduits get the same single trust manager, and with CN checking disabled the host
        // name is not compared with the name in the device certificate.
        TrustManager[] myTrustManagers = new TrustManager[1];
        myTrustManagers[0] = new TalraTorX509TrustManager();
        tlsClientParametersDevice.setTrustManagers(myTrustManagers);
        tlsClientParametersDevice.setDisableCNCheck(true);

        // Capabilities are requested without credentials. If this fails, the exception leaves the
        // method and the instance method falls back to "PasswordDigest".
        Capabilities capabilities = device.getCapabilities(capabilityCategories);
        factory.setServiceClass(org.onvif.ver10.media.wsdl.Media.class);
        // The Media address reported by the device is passed through
        // OnvifHelper.changeIPAddressPortOfUrl with the configured host and the port matching the
        // HTTPS choice, so the probe addresses the same host and port as the Device client.
        String mediaServiceAddress = capabilities.getMedia() != null ? capabilities.getMedia().getXAddr() : null;
        if (useHttps) {
            mediaServiceAddress = OnvifHelper.changeIPAddressPortOfUrl(mediaServiceAddress, host, sslPort, null);
        } else {
            mediaServiceAddress = OnvifHelper.changeIPAddressPortOfUrl(mediaServiceAddress, host, port, null);
        }
        factory.setAddress(mediaServiceAddress);

        org.onvif.ver10.media.wsdl.Media media = factory.create(org.onvif.ver10.media.wsdl.Media.class);
        org.apache.cxf.endpoint.Client client = ClientProxy.getClient(media);
        org.apache.cxf.transport.http.HTTPConduit httpConduit = (HTTPConduit) client
                .getConduit();
        // First attempt: HTTP Digest credentials and the shared timeouts on the Media conduit.
        org.apache.cxf.configuration.security.AuthorizationPolicy authorizationPolicy = new org.apache.cxf.configuration.security.AuthorizationPolicy();
        authorizationPolicy.setAuthorizationType("Digest");
        authorizationPolicy.setUserName(user);
        authorizationPolicy.setPassword(pass);
        httpConduit.setAuthorization(authorizationPolicy);
        httpConduit.setClient(httpClientPolicy);



        org.apache.cxf.configuration.jsse.TLSClientParameters tlsClientParameters = httpConduit
                .getTlsClientParameters();
        if (tlsClientParameters == null) {
            tlsClientParameters = new org.apache.cxf.configuration.jsse.TLSClientParameters();
            httpConduit.setTlsClientParameters(tlsClientParameters);
        }
        tlsClientParameters.setTrustManagers(myTrustManagers);
        tlsClientParameters.setDisableCNCheck(true);

        try {
            // GetProfiles is the test request; if it succeeds, "HttpDigest" is returned.
            media.getProfiles();
        } catch (Exception e) {
            // HTTP digest failed, try WS-Security UsernameToken instead

            client = ClientProxy.getClient(media);
            httpConduit = (HTTPConduit) client.getConduit();

            // HTTP authorization is removed before the WS-Security header is added, so the retry
            // tests only the UsernameToken.
            httpConduit.setAuthorization(null);

            org.apache.cxf.endpoint.Endpoint endpoint = client.getEndpoint();

            Map<String, Object> properties = new HashMap<String, Object>();
            // WSS4J UsernameToken with a digest password; WebServicePasswordHandler supplies the
            // password when WSS4J asks for it.
            properties.put("action", "UsernameToken");

            properties.put("user", user);
            properties.put("passwordType", "PasswordDigest");

            properties.put("passwordCallbackRef", new WebServicePasswordHandler(pass));

            WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);
            endpoint.getOutInterceptors().add(wssOut);

            try {
                media.getProfiles();
                authenticationType = "PasswordDigest";
            } catch (Exception ex) {
                // "PasswordText" is returned without being tested; it is the remaining choice once
                // both HTTP Digest and the digest UsernameToken failed.
                authenticationType = "PasswordText";
            }
        }
        return authenticationType;
    }


    private boolean deviceHostChanged(NetworkParameter networkParameter) {
        // Compares only host and HTTP port, so a changed HTTPS port or changed credentials leave
        // the current core in place. Returns false when no core exists yet or the parameters are
        // null.
        boolean deviceHostChanged = false;
        if (onvifCore != null && networkParameter != null) {
            String newIP = networkParameter.getHost();
            int newPort = networkParameter.getHTTPport();

            String currentIP = onvifCore.getOnvifDevice().getIp();
            int currentPort = onvifCore.getOnvifDevice().getPort();

            deviceHostChanged = !currentIP.equals(newIP) || currentPort != newPort;
        }
        return deviceHostChanged;
    }

    public final GenericOnvifEventHandler getGenericOnvifEventHandler() {
        // Not synchronized. The handler is stored only after init succeeds, so a failed init
        // leaves the field null, returns null and is retried on the next call.
        if (genericOnvifEventHandler == null) {
            try {
                GenericOnvifEventHandler handler = new GenericOnvifEventHandler();
                handler.init(getOnvifCore(), this);
                genericOnvifEventHandler = handler;
            } catch (final TalraTorException exception) {
                getLogger().warn("GenericOnvifEventHandler could not be initialized", exception);
            }
        }
        return genericOnvifEventHandler;
    }

    @Override
    public int shutdown() {
        // The event handler is shut down and cleared before the base class shutdown runs; a later
        // call of getGenericOnvifEventHandler builds a new one.
        if (genericOnvifEventHandler != null) {
            genericOnvifEventHandler.shutdown();
            genericOnvifEventHandler = null;
        }
        return super.shutdown();
    }

    
    @Override
    protected final DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer,
            final String name, final String comments) throws TalraTorException {
        
        // Reads identity from the device and compares it with the signature, manufacturer, name
        // and comments passed in; null is returned when nothing changed, otherwise a full
        // definition is built. TalraTorExceptions are logged and rethrown, anything else is
        // wrapped with ERR_CM_UNKNOWN.
        try {
            // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF
            String currentSignature = getOnvifCore().getDeviceService().getDeviceInformation().getFirmwareVersion();
            String currentName = getOnvifCore().getDeviceService().getDeviceInformation().getDeviceModel();
            // Fixed comment string that must equal the one added to the definition's comments
            // further down; if the two differ, the comparison below sees a change on every call
            // and rebuilds the definition each time.
            String currentComments = "RE_APP_VERSION::6.17.1_26";
            String currentManufacturer = getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer();
            // The driver suffix is part of the compared manufacturer, so a stored manufacturer
            // without it counts as changed.
            currentManufacturer += " - ONVIF Profile-S/G Driver";

            // Entity type of this device; it selects the source type and manufacturer label below
            // and later the device groups.
            long deviceType = getDeviceType();

            // Source entity type for the generic case. The branches replace it and the
            // manufacturer label for four known device types, with the same type-to-source mapping
            // as getVideoCameraDefinitionFromDevice.
            long sourceType = 219602L;

            if (deviceType == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES) {
                sourceType = 215501L;
                currentManufacturer = "Flir Smart Driver (F/PT-Series)";
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC) {
                sourceType = 214203L;
                currentManufacturer = "Canon Smart Driver";
            } else if (deviceType == 206500L) {
                sourceType = 216500L;
                currentManufacturer = "Uniview Smart Driver";
            } else if (deviceType == 206600L) {
                sourceType = 216600L;
                currentManufacturer = "Eclipse Smart Driver";
            }

            // reread capture mode because it can be changed in configuration tool...
            String currentlySetCaptureMode = "";
            // A device without GetVideoSourceModes, or without any video source, ends in the catch
            // with an empty mode, which matches a stored empty suffix and so causes no rebuild by
            // itself.
            try {
                Media mediaService = getOnvifCore().getMediaService().getOnvifMediaService();
                final String videoSourceToken = mediaService.getVideoSources().get(VIDEO_SOURCE_INDEX).getToken();
                List<VideoSourceMode> videoSourceModes = mediaService.getVideoSourceModes(videoSourceToken);
                currentlySetCaptureMode = getCurrentlySetCaptureMode(videoSourceModes);
            } catch (Exception ex) {
                getLogger().warn("Could not get currently set capture mode for " + this + " Asuming capture mode is empty");
            }

            String foundDisplayResolutionInDefinition = getCurrentCaptureModeFromDefinition();
            // Example: the device's enabled mode is described as "M2" while the stored first
            // capture mode suffix is "M1", so the definition is rebuilt even when firmware, model
            // and manufacturer are unchanged.
            boolean hasCaptureModeChanged = !currentlySetCaptureMode.equals(foundDisplayResolutionInDefinition);

            // Any null input also forces a rebuild, so a call without stored values produces a
            // definition unless reading the device fails.
            if (signature == null || !signature.equals(currentSignature) ||
                    manufacturer == null || !manufacturer.equals(currentManufacturer) ||
                    name == null || !name.equals(currentName) ||
                    comments == null || !comments.equals(currentComments) || hasCaptureModeChanged) {
                final DeviceDefinition deviceDefinition = new DeviceDefinition();
                deviceDefinition.setCountFirstChannelOnly(true);

                deviceDefinition.setSignature(currentSignature);
                deviceDefinition.setManufacturer(currentManufacturer);
                // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_COMMENTS
                final CommentsType commentsType = new CommentsType();
                commentsType.getString().add("RE_APP_VERSION::6.17.1_26");
                deviceDefinition.setComments(commentsType);
                deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

                // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_API_VERSION
                String apiVersion = "Core Specification 2.5";
                final SupportedApiVersionsType supportedApiVersionsType = createSupportedApiVersionsType(apiVersion);
                deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);
                deviceDefinition.setDefaultApiVersion(apiVersion);

                // PTZ support is decided only by whether a PTZ service exists; it adds the PTZ
                // source type and sets the PTZ flag of the misc capabilities.
                boolean canPTZ = getOnvifCore().getPtzService() != null;

                final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = createSupportedVideoSourceEntityTypesType(sourceType, canPTZ);
                deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

                // Port lists may be empty; createDeviceNetworkDefinitionType then falls back to 80
                // and 443.
                final List<Integer> httpPorts = getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.HTTP);
                final List<Integer> httpsPorts = getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.HTTPS);
                final DeviceNetworkDefinitionType deviceNetworkDefinitionType = createDeviceNetworkDefinitionType(httpPorts, httpsPorts);
                deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

                final VirtualCameraDefinitionType virtualCameraDefinitionType = createVirtualCameraDefinitionType();
                deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);

                final List<VideoSource> videoSources = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSources();
                // Number of cameras is the number of video sources. With no source the get(0)
                // below throws, which ends in the generic catch as ERR_CM_UNKNOWN.
                deviceDefinition.setNoOfCams(videoSources.size());

                // Token of the default video source
                String defaultVideoSourceIndexToken = videoSources.get(VIDEO_SOURCE_INDEX).getToken();
                VideoSourceMode enabledVideoSourceMode = null;

                // Some Onvif Devices do not support GetVideoSourceModes. Thus we will use the default VideoSource and its available resolutions.
                try {
                    List<VideoSourceMode> videoSourceModes = getOnvifCore().getMediaService()
                            .getOnvifMediaService().getVideoSourceModes(defaultVideoSourceIndexToken);
                    // When several modes are enabled the last one wins, the same rule
                    // getCurrentlySetCaptureMode applies, so the stored suffix stays comparable
                    // with the device on the next call.
                    for (VideoSourceMode videoSourceMode : videoSourceModes) {
                        if (videoSourceMode.isEnabled()) {
                            enabledVideoSourceMode = videoSourceMode;
                        }
                    }
                } catch (Throwable throwable) {
                    getLogger().info("CaptureModes not supported by " + getOnvifCore().getOnvifDevice());
                }

                // Exactly one capture mode definition is created, which is why the default capture
                // mode index below is 0.
                SupportedCaptureModesType supportedCaptureModesType = createSupportedCaptureModesType(enabledVideoSourceMode);
                deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);

                int index = 0;
                deviceDefinition.setDefaultCaptureModeIndex(index);

               final ImageRotationCapabilitiesType imageRotationCapabilitiesType = createImageRotationCapabilitiesType();
                deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

                AudioEncoderConfigurationOptions audioEncoderConfigurationOptions = null;
                List<AudioSource> audioSources = null;
                List<String> audioOutputs = null;

                // Sources and options are read in one block; if the options call fails after the
                // sources were read, options stay null and createAudioCapabilitiesType reports no
                // audio.
                try {
                    Media onvifMediaService = getOnvifCore().getMediaService().getOnvifMediaService();
                    audioSources = onvifMediaService.getAudioSources();
                    audioEncoderConfigurationOptions = onvifMediaService.getAudioEncoderConfigurationOptions(
                            null, null);
                } catch (Throwable throwable) {
                    getLogger().info("Onvif Device [" + this + "] does not support audio");
                }

                // Audio outputs come from the device IO service; a missing service or a failed
                // call ends in the catch and means no audio out.
                try {
                    audioOutputs = getOnvifCore().getDeviceIoService().getOnvifDeviceIoService().getAudioOutputs();
                } catch (Exception ex) {
                    getLogger().info("Audio Outputs could not be readfor [" + this +"] ");
                }
                final AudioCapabilitiesType audioCapabilitiesType = createAudioCapabilitiesType(audioSources, audioEncoderConfigurationOptions, audioOutputs);
                deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

                DeviceIoService deviceIoService = getOnvifCore().getDeviceIoService();
                EventService eventService = getOnvifCore().getEventService();
                DeviceService deviceService = getOnvifCore().getDeviceService();
                int numberOfInputs = 0, numberOfRelays = 0;
                // Relays need the device IO service, inputs additionally the Event service, the
                // same rule isSupportingIO applies.
                if (deviceIoService != null) {
                    // no need to read inputs or relays if there is no device IO service
                    numberOfRelays = deviceService.getNumberOfRelays();
                    if (eventService != null) {
                        // no need to read inputs if there is no event service
                        numberOfInputs = deviceService.getNumberOfInputs();
                    }
                }

                final AvailableIOsType availableIOsType = createAvailableIOsType(numberOfInputs, numberOfRelays);
                deviceDefinition.setAvailableIOs(availableIOsType);


                Map<String, EventMessageDescription> localEventTypesMap = null;
                // Without an Event service the map stays null and an empty supported events list
                // is written.
                if (eventService != null) {
                    // no need to read event types if there is no event service
                    localEventTypesMap = getEventTypesMap();
                }
                final SupportedOnvifEventsType supportedOnvifEventsType = createSupportedOnvifEventsType(localEventTypesMap);
                deviceDefinition.setSupportedOnvifEvents(supportedOnvifEventsType);

                final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = createMiscVideoServerCapabilitiesType(canPTZ);
                deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);
                
                // Group memberships are built before the edge storage step because the playback
                // speed list depends on the "EdgeStorage" group added there.
                final DeviceGroupMembershipsType deviceGroupMembershipsType = createDeviceGroupMembershipsType(deviceType);
                deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);
                
                // handle edge storage playback speed
                if (deviceGroupMembershipsType.getDeviceGroups().contains("EdgeStorage")) {
                    // Edge storage playback offers only normal speed, named "1x" with value 1.
                    SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType = new SupportedEdgeStoragePlaybackSpeedsType();
                    EdgeStoragePlaybackSpeedType edgeStoragePlaybackSpeedType = new EdgeStoragePlaybackSpeedType();
                    edgeStoragePlaybackSpeedType.setSpeedName("1x");
                    edgeStoragePlaybackSpeedType.setSpeedValue(1);
                    supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(edgeStoragePlaybackSpeedType);
                    deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(supportedEdgeStoragePlaybackSpeedsType);
                }

                deviceDefinition.setEntityType(deviceType);
                deviceDefinition.setName(currentName);

                // The XML dump only serves debug logs; a marshalling failure is logged and does
                // not keep the definition from being returned.
                if (getLogger().isDebugEnabled()) {
                    try {
                        final String deviceDefinitionXml = Basic.marshalXML(deviceDefinition);
                        getLogger().debug(deviceDefinitionXml);
                    } catch (final Throwable ex) {
                        getLogger().warn(
                                "Error while outputting definition XML data: " + ex.getMessage() + " for " + this);
                    }
                }
                return deviceDefinition;
            }

            // null tells the caller that the stored definition still matches the device.
            getLogger().info("Returning no definition for " + this);
            return null;
        } catch (TalraTorException exception) {
            getLogger().warn("Error while reading information from " + this, exception);
            throw exception;
        } catch (Exception exception) {
            getLogger().warn("Error while reading information from " + this, exception);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
        }
    }

    /**
     * Builds the single capture mode definition from the enabled video source mode, if any, and a
     * source of default resolutions and frame rates. With Media2 the first H.265 encoder option is
     * that source; otherwise Media1 options are used, first without tokens and, if they lack a
     * frame rate range or resolutions, again for the first profile's encoder configuration.
     */
    private SupportedCaptureModesType createSupportedCaptureModesType(VideoSourceMode videoSourceMode) throws TalraTorException {
        SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
        OnvifDefaultResolutionFramerate onvifResolutionFramerate = null;

        Media2Service media2Service = getOnvifCore().getMedia2Service();
        if (media2Service != null) {
            List<VideoEncoder2ConfigurationOptions> videoEncoder2ConfigurationOptions = null;
            try {
                // On failure the same request is sent once more; if that also fails, the exception
                // leaves the method.
                videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(null, null);
            } catch(Exception ex) {
                videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(null, null);
            }

            if (!videoEncoder2ConfigurationOptions.isEmpty()) {
                // When the first option lists no frame rates, all options are fetched again for
                // the token of the first Media2 profile and replace the earlier list.
                if (videoEncoder2ConfigurationOptions.get(0).getFrameRatesSupported().isEmpty()) {
                    List<MediaProfile> mediaProfiles = media2Service.getOnvifMedia2Service().getProfiles(null, null);
                    videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(null, mediaProfiles.get(0).getToken());
                }
            }

            for (VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption : videoEncoder2ConfigurationOptions) {
                // Only H.265 is taken from Media2, matched ignoring case; without an H.265 option
                // the Media1 path below runs even though Media2 exists.
                if (videoEncoder2ConfigurationOption.getEncoding().equalsIgnoreCase(Codec.H265.name())) {
                    onvifResolutionFramerate = new OnvifDefaultResolutionFramerate(videoEncoder2ConfigurationOption);
                    break;
                }
            }
        }

        // Some Onvif Devices do not support GetVideoSourceModes. Thus we will use the default VideoSource and its available resolutions.
        if (onvifResolutionFramerate == null) {
            // Media1 options requested without configuration or profile token.
            onvifResolutionFramerate = new OnvifDefaultResolutionFramerate(getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(null, null));
            // Sometimes ONVIF servers have problems to provide configuration options that can work. Try getting the options in context of a profile.
            if (onvifResolutionFramerate.getFrameRateRange() == null
                    || onvifResolutionFramerate.getResolutionsAvailable() == null) {
                List<Profile> profiles = getOnvifCore().getMediaService().getOnvifMediaService().getProfiles();
                // Without any Media1 profile the incomplete first answer is kept as is.
                if (!profiles.isEmpty()) {
                    String profileToken = profiles.get(0).getToken();
                    String configurationToken = profiles.get(0).getVideoEncoderConfiguration().getToken();
                    onvifResolutionFramerate = new OnvifDefaultResolutionFramerate(getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(configurationToken, profileToken));
                }
            }
        }

        CaptureModeDefinitionType captureModeDefinitionType = createCaptureModeDefinitionType(videoSourceMode, media2Service, onvifResolutionFramerate);
        supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
        return supportedCaptureModesType;
    }

    /**
     * Each event topic becomes one event definition. A topic whose first data type is
     * "xsd:boolean" gets a maximum number of 1, any other or null first type Integer.MAX_VALUE. An
     * entry that throws, for example through a null data type array, is logged and left out while
     * the rest continue; a null map gives an empty list.
     */
    private SupportedOnvifEventsType createSupportedOnvifEventsType(Map<String, EventMessageDescription> localEventTypesMap) {
        final SupportedOnvifEventsType supportedOnvifEventsType = new SupportedOnvifEventsType();
        if (localEventTypesMap != null) {
            for (Map.Entry<String, EventMessageDescription> entry : localEventTypesMap.entrySet()) {
                try {
                    OnvifEventDefinitionType onvifEventDefinition = new OnvifEventDefinitionType();
                    onvifEventDefinition.setEventType(entry.getKey());
                    onvifEventDefinition.setMaxNumber((entry.getValue().getDataType().length > 0
                            && entry.getValue().getDataType()[0] != null
                            && entry.getValue().getDataType()[0].equals("xsd:boolean"))
                            ? Integer.valueOf(1) : Integer.valueOf(Integer.MAX_VALUE));
                    supportedOnvifEventsType.getOnvifEventDefinition().add(onvifEventDefinition);
                } catch(Exception ex) {
                    logger.warn("Exception while reading onvif events for " + this + " : " + ex.getMessage());
                }
            }
        }
        return supportedOnvifEventsType;
    }

    private AvailableIOsType createAvailableIOsType(int numberOfInputs, int numberOfRelays) {
        final AvailableIOsType availableIOsType = new AvailableIOsType();
        // Device Exists, so UP TO numberOfInputs, Inputs are available!
        // InputOutputCapabilities is a List, so the actual number of Inputs is represented through the contained entry types!
        if (numberOfInputs > 0) {
            availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(0));
        }
        // Each relay adds its own 1 entry while inputs add a single 0 whatever their count, so 3
        // inputs and 2 relays give [0, 1, 1] and no inputs and no relays give an empty list.
        for (int i = 0; i < numberOfRelays; i++) {
            availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(1));
        }
        return availableIOsType;
    }

    /**
     * Holds exactly the one given API version, which the caller also sets as the default API
     * version.
     */
    private SupportedApiVersionsType createSupportedApiVersionsType(String apiVersion) {
        final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
        supportedApiVersionsType.getString().add(apiVersion);
        return supportedApiVersionsType;
    }

    /**
     * The list starts with the device's source type; a second, fixed entity type is appended only
     * for devices with a PTZ service.
     */
    private SupportedVideoSourceEntityTypesType createSupportedVideoSourceEntityTypesType(long sourceType, boolean canPTZ) throws TalraTorException {
        final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_ENTITY_TYPE
        supportedVideoSourceEntityTypesType.getLong().add(Long.valueOf(sourceType));
        // MHA_DEVICE_DEFINITIONS::GENERIC_GENERIC_ONVIF_VIRTUALCAMERA
        if (canPTZ) {
            supportedVideoSourceEntityTypesType.getLong().add(Long.valueOf(219901L));
        }
        return supportedVideoSourceEntityTypesType;
    }

    /**
     * Audio is reported only when both the source list and the encoder options were read and at
     * least one source exists; the source count becomes the number of possible audio streams.
     * Audio out depends only on a non-empty output list. Without audio the codec list stays null.
     */
    private AudioCapabilitiesType createAudioCapabilitiesType(final List<AudioSource> audioSources, final AudioEncoderConfigurationOptions audioEncoderConfigurationOptions, final List<String> audioOutputs) {
        List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptionsList = null;
        int numberOfAudioSources = 0;
        boolean canAudio = false;
        final int defaultAudioCodecIndex = 0;
        AudioCodecsType audioCodecsType = null;

        if (audioSources != null && audioEncoderConfigurationOptions != null) {
            audioEncoderConfigurationOptionsList = audioEncoderConfigurationOptions.getOptions();
            numberOfAudioSources = audioSources.size();
            canAudio = numberOfAudioSources > 0;
        }

        boolean canAudioOut = audioOutputs != null && audioOutputs.size() > 0;

        if (canAudio) {
            audioCodecsType = new AudioCodecsType();
            for (AudioEncoderConfigurationOption audioEncoderConfigurationOption : audioEncoderConfigurationOptionsList) {
                final AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
                final AudioEncoding audioEncoding = audioEncoderConfigurationOption.getEncoding();
                final CodecType codecType = new CodecType();

                // G.711 maps to Codec.G711U and G.726 to Codec.G726; any other encoding leaves the
                // codec value of that entry unset while the entry is still added.
                if (audioEncoding == AudioEncoding.G_711) {
                    codecType.setValue(Codec.G711U.getType());
                } else if (audioEncoding == AudioEncoding.G_726) {
                    codecType.setValue(Codec.G726.getType());
                }

                audioCodecDefinitionType.setAudioCodec(codecType);
                // The largest entry of the device's bitrate list, converted by OnvifHelper,
                // becomes the codec bitrate.
                final int bitrate = OnvifHelper.getBiggestIntValueAndConvert(audioEncoderConfigurationOption.getBitrateList(), true);
                audioCodecDefinitionType.setBitrate(bitrate);

                audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
            }
        }

        if (getLogger().isDebugEnabled()) {
            getLogger().debug(
                    "AudioCapabilities CanAudio[" + canAudio +"] NumberOfAudioStreams [" + numberOfAudioSources +"] " +
                    "defaultAudioCodex [" + defaultAudioCodecIndex +"] " +
                    "NoAudioCodesType [" + (audioCodecsType != null ? audioCodecsType.getAudioCodecDefinition().size() : 0) +"]");
        }

        final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
        audioCapabilitiesType.setCanAudio(canAudio);
        audioCapabilitiesType.setNumberOfPossibleAudioStreams(numberOfAudioSources);
        audioCapabilitiesType.setDefaultAudioCodecIndex(defaultAudioCodecIndex);
        audioCapabilitiesType.setAudioCodecs(audioCodecsType);
        audioCapabilitiesType.setCanAudioOut(canAudioOut);
        return audioCapabilitiesType;
    }

    private DeviceGroupMembershipsType createDeviceGroupMembershipsType(long deviceType) {
        // Every device gets five fixed groups. The generic type and three listed entity types also
        // get multicast configuration and device info checking. EdgeStorage and its video import
        // are added only when both the Search and the Replay service exist.
        final DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();

        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_DEVICEGROUPS
        deviceGroupMembershipsType.getDeviceGroups().add("OnvifLimitation");
        deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
        deviceGroupMembershipsType.getDeviceGroups().add("ConfigurableVideoStreamNetworkTimeout");
        deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable");
        deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationModifyPassword");
        if (deviceType == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF || deviceType == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES
                || deviceType == 206500L
                || deviceType == 206600L) {
            deviceGroupMembershipsType.getDeviceGroups().add("DeviceMulticastConfiguration");
            deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
        }

        // A failure to read the services is logged and only leaves out the edge storage groups;
        // the rest of the memberships are still returned.
        try {
            SearchService searchService = getOnvifCore().getSearchService();
            ReplayService replayService = getOnvifCore().getReplayService();
            // Edge Storage is only available if a Search and a Replay Service is available!
            if (searchService != null && replayService != null) {
                deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage");

                deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport");
            }
        } catch(TalraTorException ex) {
            logger.warn("Could not read Service from ONVIF device for " + this);
        }

        return deviceGroupMembershipsType;
    }


    /**
     * Virtual cameras are not offered: both flags off and zero cameras.
     */
    private VirtualCameraDefinitionType createVirtualCameraDefinitionType() {
        VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
        virtualCameraDefinitionType.setCanVirtualCamera(false);
        virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
        virtualCameraDefinitionType.setNoOfVirtualCameras(0);
        return virtualCameraDefinitionType;
    }


    /**
     * Rotation angles come from the device's degree list, tried through Media1 and then Media2,
     * and failing that from its rotate modes, tried the same way. Only when all of this yields
     * nothing is device rotation marked unsupported, with 0 and 180 degrees listed.
     */
    private ImageRotationCapabilitiesType createImageRotationCapabilitiesType() {
        List<Integer> degreeListMedia = null;
        ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();

        try {
            // Any break in the chain of getters, such as a missing extension or rotate element,
            // lands in the catch and moves on to the next source.
            degreeListMedia = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getDegreeList().getItems();
        } catch (Exception ex) {
            try {
                // Media2
                degreeListMedia = getOnvifCore().getMedia2Service().getOnvifMedia2Service().getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getDegreeList().getItems();
            } catch (Exception ex1) {
                getLogger().info("Could not get image rotation capabilities from camera. Will rotate image on client for " + this);
            }
        }

        if (degreeListMedia == null) {
            List<RotateMode> rotateModes = null;
            try {
                rotateModes = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getMode();
            } catch (Exception ex) {
                try {
                    // Media2
                    rotateModes = getOnvifCore().getMedia2Service().getOnvifMedia2Service().getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getMode();
                } catch (Exception ex1) {
                    getLogger().info("Could not get image rotation capabilities from camera. Will rotate image on client for " + this);
                }
            }

            if (rotateModes != null && rotateModes.size() > 0) {
                degreeListMedia = new ArrayList<Integer>();
                for (RotateMode rotateMode : rotateModes) {
                    // OFF becomes 0 and ON 180 degrees; other modes add nothing, so a list with
                    // only such modes stays empty and is treated as no rotation support.
                    if (rotateMode == RotateMode.OFF) {
                        degreeListMedia.add(0);
                    } else if (rotateMode == RotateMode.ON) {
                        degreeListMedia.add(180);
                    }
                }
            }
        }

        if (degreeListMedia != null && degreeListMedia.size() > 0) {
            imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(true);

            SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
            boolean is0DegreesAdded = false;
            // Angles are scaled by 1000 and 0 is appended when missing: a device list [90, 180]
            // gives [90000, 180000, 0].
            for (Integer degrees : degreeListMedia) {
                supportedRotationAnglesType.getInt().add(Integer.valueOf(degrees * ZOOM_MULTIPLIER));
                if (degrees == 0) {
                    is0DegreesAdded = true;
                }
            }
            // Add Zero Degrees if it was not added to the List yet.
            if (!is0DegreesAdded) {
                supportedRotationAnglesType.getInt().add(Integer.valueOf(0));
            }

            imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
        } else {

            // Fallback when no angle is known: both rotation flags off, angles 0 and 180000.
            imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
            imageRotationCapabilitiesType.setCanRotateMPEGImage(false);
            SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
            supportedRotationAnglesType.getInt().add(Integer.valueOf(0));
            supportedRotationAnglesType.getInt().add(Integer.valueOf(180 * ZOOM_MULTIPLIER));
            imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
        }
        return imageRotationCapabilitiesType;
    }


    /**
     * Fixed capabilities for all devices handled here, except PTZ, which follows canPTZ; the PTZ
     * speed multiplier is 100.
     */
    private MiscVideoServerCapabilitiesType createMiscVideoServerCapabilitiesType(boolean canPTZ) {
        final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
        miscVideoServerCapabilitiesType.setCanTimeDate(false);
        miscVideoServerCapabilitiesType.setCanTitle(false);
        miscVideoServerCapabilitiesType.setCanDetectTampering(false);
        miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
        miscVideoServerCapabilitiesType.setNoOfRS232S(0);
        miscVideoServerCapabilitiesType.setCanTimeshift(false);
        miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
        miscVideoServerCapabilitiesType.setCanPTZ(canPTZ);
        return miscVideoServerCapabilitiesType;
    }

    /**
     * Combines the enabled mode, the Media2 service and the default resolution and frame rate
     * source into one capture mode. Reboot flag and suffix come from the mode, or false and ""
     * without one; the suffix is what getCurrentCaptureModeFromDefinition later compares against
     * the device.
     */
    private CaptureModeDefinitionType createCaptureModeDefinitionType(VideoSourceMode videoSourceMode, Media2Service media2Service, OnvifDefaultResolutionFramerate onvifResolutionFramerate) throws TalraTorException {
        final CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
        captureModeDefinitionType.setRebootRequired((videoSourceMode != null) ? videoSourceMode.isReboot() : false);
        captureModeDefinitionType.setModeSuffix((videoSourceMode != null) ? videoSourceMode.getDescription() : "");
        // Multi-streaming limits are read for the first video source configuration; a device
        // without any such configuration throws here.
        String videoSourceConfigurationToken = getOnvifCore().getMediaService().getOnvifMediaService()
                .getVideoSourceConfigurations().get(0).getToken();
        MultiStreamingInformation multiStreamingInformation = getOnvifCore().getMediaService()
                .getMultiStreamingInformation(videoSourceConfigurationToken);

        captureModeDefinitionType.setMaxTotalNumberOfStreams(multiStreamingInformation.getTotalNumber());

        CameraResolutionType captureModeCameraResolutionType = createCameraResolutionType(videoSourceMode, onvifResolutionFramerate);
        captureModeDefinitionType.setResolution(captureModeCameraResolutionType);

        MultiStreamingDefinitionsType multiStreamingDefinitionsType = createMultiStreamingDefinitionsType(media2Service, multiStreamingInformation,
                onvifResolutionFramerate.getFrameRateRange());
        captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
        captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
        return captureModeDefinitionType;
    }

    /**
     * @param videoSourceMode can be null!
     */
    private CameraResolutionType createCameraResolutionType(VideoSourceMode videoSourceMode, OnvifDefaultResolutionFramerate onvifResolutionFramerate) {
        // The largest offered resolution is the size used when no mode is given.
        final CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();
        VideoResolution biggestResolution = OnvifHelper.getBiggestResolution(onvifResolutionFramerate.getResolutionsAvailable());

        final String token = videoSourceMode != null ? videoSourceMode.getToken() : DEFAULT_CAPTURE_MODE_TOKEN;
        final int width = videoSourceMode != null ? videoSourceMode.getMaxResolution().getWidth() : biggestResolution.getWidth();
        final int height = videoSourceMode != null ? videoSourceMode.getMaxResolution().getHeight() : biggestResolution.getHeight();

        final int minFrameRate = onvifResolutionFramerate.getFrameRateRange().getMin();
        // A mode's maximum frame rate is a float cut to int, so 29.97 becomes 29; the minimum
        // always comes from the encoder options.
        final int maxFrameRate = videoSourceMode != null ? (int) videoSourceMode.getMaxFramerate() : onvifResolutionFramerate.getFrameRateRange().getMax();

        // Example without a mode: largest resolution 1920x1080 and frame rate range 1 to 30 give
        // "1920x1080@30" followed by the default capture mode token in brackets, with 1000 and
        // 30000 as minimum and maximum milli FPS.
        captureModeCameraResolutionType.setDisplayResolution(
                width + "x" + height + "@" + maxFrameRate + " [" + token + "]");
        captureModeCameraResolutionType.setWidth(width);
        captureModeCameraResolutionType.setHeight(height);

        // NOTE: The FrameRate here is measured in milliFPS, so a FrameRate of 5 means 5000!
        captureModeCameraResolutionType.setMinMilliFPS(minFrameRate * 1000);
        captureModeCameraResolutionType.setMaxMilliFPS(maxFrameRate * 1000);

        captureModeCameraResolutionType.setResolution(width + "x" + height);
        // Not supported by ONVIF
        captureModeCameraResolutionType.setSupportedFrameRates(null);
        return captureModeCameraResolutionType;
    }

    /**
     * Collects stream definitions for every working combination of profile and encoder
     * configuration, first from Media1 and then from Media2. TalraTorExceptions from Media1 option
     * requests are rethrown, and a failure for the default pseudo profile aborts with
     * ERR_CM_UNKNOWN.
     */
    private MultiStreamingDefinitionsType createMultiStreamingDefinitionsType(Media2Service media2Service, MultiStreamingInformation multiStreamingInformation,
            IntRange frameRateRangeForBiggestResolution) throws TalraTorException {
        final MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();
        List<VideoEncoderConfiguration> videoEncoderConfigurations = null;

        // If Media1 provided stream definitions, H264 and JPEG streams from Media2 are not added again.
        boolean deviceSupportsMedia1 = false;

        // A failed read of Media1 encoder configurations is logged and skips the whole Media1
        // part, leaving Media2 to supply H.264 and JPEG streams.
        try {
           videoEncoderConfigurations = getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurations();
        } catch (Exception ex) {
            logger.warn("Could not get video encoder configuration for " + this + " : " + ex.getMessage());
        }

        if (videoEncoderConfigurations != null) {
            // Profile tokens, streaming capabilities and RTSP ports are read once and shared by
            // all Media1 stream definitions.
            List<Profile> profiles = getOnvifCore().getMediaService().getOnvifMediaService().getProfiles();
            List<String> onvifProfileTokens = getProfileTokensFromProfiles(profiles);
            RealTimeStreamingCapabilities streamingCapabilities = getOnvifCore().getDeviceService().getCapabilities().getMedia().getStreamingCapabilities();
            List<Integer> rtspPorts = getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.RTSP);

            // Every profile is tried with every encoder configuration: 2 device profiles and 3
            // configurations give 3 tokens (pseudo profile plus 2) times 3 = 9 option requests.
            for (String onvifProfile : onvifProfileTokens) {

                for (VideoEncoderConfiguration videoEncoderConfiguration : videoEncoderConfigurations) {
                    VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = null;
                    try {
                        videoEncoderConfigurationOptions = getOnvifCore().getMediaService().getOnvifMediaService().
                                getVideoEncoderConfigurationOptions(videoEncoderConfiguration.getToken(),
                                        (!onvifProfile.equals(DEFAULT_PROFILE_TOKEN) ? onvifProfile : null)
                                );
                    } catch (final TalraTorException exception) {
                        throw exception;
                    } catch (final Exception exception) {
                        // As we iterate over all possible combinations of profiles and VideoEncoderConfigurations we have to ignore non-matching ones.
                        // But when we find the default configuration missing, we better stop and consider the configuration corrupted.
                        if (!onvifProfile.equals(DEFAULT_PROFILE_TOKEN)) {
                            getLogger().warn(
                                    "GetVideoEncoderConfigurationOptions failed, VideoEncoderConfiguration=" +
                                            videoEncoderConfiguration.getToken() +
                                            " and ProfileToken=" + onvifProfile + " seem to be incompatible "
                                            + getOnvifCore().getOnvifDevice(), exception);
                            continue;
                        } else {
                            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,
                                    "GetVideoEncoderConfigurationOptions failed for VideoEncoderConfiguration="
                                    + videoEncoderConfiguration.getToken() + " " + getOnvifCore().getOnvifDevice());
                        }
                    }

                    // The pseudo profile gives the bare configuration token, for example "VE1";
                    // real profile "P1" with configuration "VE1" gives "P1||VE1".
                    String streamName = (!onvifProfile.equals(DEFAULT_PROFILE_TOKEN) ? onvifProfile + PROFILE_TOKEN_SEPARATOR : "")
                            + videoEncoderConfiguration.getToken();
                    // One options answer can yield up to three definitions, one each for H.264,
                    // JPEG and MPEG-4, all with the same name; any of them marks Media1 as used.
                    if (videoEncoderConfigurationOptions.getH264() != null) {
                        StreamDefinitionType streamDefinitionTypeH264 =
                                createStreamDefinitionTypeH264(multiStreamingInformation, videoEncoderConfigurationOptions.getH264(),
                                        frameRateRangeForBiggestResolution,
                                        streamName,
                                        streamingCapabilities, rtspPorts);
                        multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeH264);
                        deviceSupportsMedia1 = true;
                    }

                    if (videoEncoderConfigurationOptions.getJPEG() != null) {
                        StreamDefinitionType streamDefinitionTypeMjpeg =
                                createStreamDefinitionTypeMjpeg(multiStreamingInformation, videoEncoderConfigurationOptions.getJPEG(),
                                        frameRateRangeForBiggestResolution,
                                        streamName,
                                        streamingCapabilities, rtspPorts);
                        multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeMjpeg);
                        deviceSupportsMedia1 = true;
                    }

                    if (videoEncoderConfigurationOptions.getMPEG4() != null) {
                        StreamDefinitionType streamDefinitionTypeMpeg4 =
                                createStreamDefinitionTypeMpeg4(multiStreamingInformation, videoEncoderConfigurationOptions.getMPEG4(),
                                        frameRateRangeForBiggestResolution,
                                        streamName,
                                        streamingCapabilities, rtspPorts);
                        multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeMpeg4);
                        deviceSupportsMedia1 = true;
                    }
                }
            }
        }

        // Media2 Service is optional and might not be available!
        if (media2Service != null) {
            // Media2 profiles are requested with the type "All".
            List<String> types = new ArrayList<>();
            types.add("All");

            List<MediaProfile> mediaProfiles = media2Service.getOnvifMedia2Service().getProfiles(null, types);
            List<String> onvifMedia2ProfileTokens = getProfileTokensFromMedia2Profiles(mediaProfiles);

            // Used to check if there were any duplicate VideoEncoderConfigurations
            List<String> profilesUsed = new ArrayList<>();
            List<String> configurationsUsed = new ArrayList<>();

            // A WebServiceException for one profile is logged and the next profile is tried; other
            // exceptions leave the method.
            for (String onvifMedia2Profile : onvifMedia2ProfileTokens) {
                try {
                    List<VideoEncoder2Configuration> videoEncoder2Configurations = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurations(null, onvifMedia2Profile);

                    for (VideoEncoder2Configuration videoEncoder2Configuration : videoEncoder2Configurations) {
                        if (videoEncoder2Configuration.getToken() == null) {
                            // skip configurations without token
                            continue;
                        }

                        List<VideoEncoder2ConfigurationOptions> videoEncoder2ConfigurationOptions = null;

                        try {
                            videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().
                                    getVideoEncoderConfigurationOptions(videoEncoder2Configuration.getToken(), onvifMedia2Profile);
                        } catch (final Exception exception) {
                            // As we iterate over all possible combinations of profiles and VideoEncoder2Configurations we have to ignore non-matching ones.
                            // But when we find the default configuration missing, we better stop and consider the configuration corrupted.
                            if (!onvifMedia2Profile.equals(DEFAULT_PROFILE_TOKEN)) {
                                getLogger().warn(
                                        "GetVideoEncoderConfigurationOptions failed, VideoEncoderConfiguration=" +
                                                videoEncoder2Configuration.getToken() +
                                                " and ProfileToken=" + onvifMedia2Profile + " seem to be incompatible "
                                                + getOnvifCore().getOnvifDevice(), exception);
                                continue;
                            } else {
                                throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,
                                        "GetVideoEncoderConfigurationOptions failed for VideoEncoderConfiguration="
                                        + videoEncoder2Configuration.getToken() + " " + getOnvifCore().getOnvifDevice());
                            }
                        }

                        // Profiles whose token contains the lowercase marker checked here get the
                        // bare configuration token as stream name, like the Media1 pseudo profile;
                        // all others get "profile||configuration".
                        String streamName = (onvifMedia2Profile + PROFILE_TOKEN_SEPARATOR) + videoEncoder2Configuration.getToken();
                        if (onvifMedia2Profile.contains("talrator")) {
                            streamName = videoEncoder2Configuration.getToken();
                        }

                        // Once a profile or configuration token has produced a stream, later
                        // configurations of that profile and later profiles using that
                        // configuration are skipped.
                        if (profilesUsed.contains(onvifMedia2Profile) || configurationsUsed.contains(videoEncoder2Configuration.getToken())) {
                            continue;
                        }

                        for (VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption : videoEncoder2ConfigurationOptions) {
                            // H.265 is added only if a second lookup of the configuration's
                            // options without a profile also finds H.265; its definition comes
                            // from createStreamDefinitionTypeH265.
                            if (videoEncoder2ConfigurationOption.getEncoding().equals(Codec.H265.name())) {
                                String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
                                VideoEncoder2ConfigurationOptions videoEncoderConfigurationOptions = getVideoEncoder2ConfigurationOptions(media2Service, tokenName, Codec.H265);
                                if (videoEncoderConfigurationOptions != null) {
                                    StreamDefinitionType streamDefinitionTypeH265 = createStreamDefinitionTypeH265(media2Service, videoEncoder2ConfigurationOption, streamName);
                                    multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeH265);
                                    profilesUsed.add(onvifMedia2Profile);
                                    configurationsUsed.add(videoEncoder2Configuration.getToken());
                                }
                            } else if (!deviceSupportsMedia1 && videoEncoder2ConfigurationOption.getEncoding().equals(Codec.H264.name())) {
                                String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
                                StreamDefinitionType streamDefinitionTypeH264 =
                                        createStreamDefinitionTypeH264(multiStreamingInformation, media2Service, videoEncoder2ConfigurationOption, streamName, frameRateRangeForBiggestResolution);
                                multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeH264);
                                profilesUsed.add(onvifMedia2Profile);
                                configurationsUsed.add(tokenName);
                            } else if (!deviceSupportsMedia1 && videoEncoder2ConfigurationOption.getEncoding().equals("JPEG")) {
                                String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
                                StreamDefinitionType streamDefinitionTypeMjpeg =
                                        createStreamDefinitionTypeMjpeg(multiStreamingInformation, media2Service, videoEncoder2ConfigurationOption, streamName, frameRateRangeForBiggestResolution);
                                multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeMjpeg);
                                profilesUsed.add(onvifMedia2Profile);
                                configurationsUsed.add(tokenName);
                            }
                        }
                    }
               } catch (WebServiceException exception) {
                   getLogger().warn("Could not read Media2 stream definitions for profile " + onvifMedia2Profile + " of " + this, exception);
               }
            }
        }

        return multiStreamingDefinitionsType;
    }
    /**
     * The pseudo profile token always comes first. Example: device profiles "Profile_1" and one
     * containing the lowercase marker give [pseudo profile token, "Profile_1"].
     */
    private List<String> getProfileTokensFromProfiles(List<Profile> profiles) {
        List<String> onvifProfileTokens = new ArrayList<String>();
        onvifProfileTokens.add(GenericOnvifDevice.DEFAULT_PROFILE_TOKEN);
        for (Profile profile : profiles) {
            if (!profile.getToken().contains("talrator")) {
                onvifProfileTokens.add(profile.getToken());
            }
        }
        return onvifProfileTokens;
    }

    /**
     * Keeps device order and adds no pseudo profile.
     */
    private List<String> getProfileTokensFromMedia2Profiles(List<MediaProfile> mediaProfiles) {
        List<String> onvifMedia2ProfileTokens = new ArrayList<>();
        for (MediaProfile mediaProfile : mediaProfiles) {
            onvifMedia2ProfileTokens.add(mediaProfile.getToken());
        }
        return onvifMedia2ProfileTokens;
    }

    /**
     * MPEG-4 definition from Media1 options. The stream limit is the MPEG-4 count if known, else
     * the total; SP and ASP map to MPEG profile ids and other profiles are dropped, then
     * everything goes through createOnvifStreamDefinitionType.
     */
    protected StreamDefinitionType createStreamDefinitionTypeMpeg4(final MultiStreamingInformation multiStreamingInformation,
            final Mpeg4Options mpeg4Options,
            final IntRange frameRateRangeForBiggestResolution, final String streamName,
            RealTimeStreamingCapabilities streamingCapabilities, List<Integer> rtspPorts) throws TalraTorException {
        final CodecType codecType = new CodecType();
        codecType.setValue(Codec.MPEG4.getType());

        Integer numberOfStreams = multiStreamingInformation.getNumberOfMpeg4Streams() != null
                ? multiStreamingInformation
                .getNumberOfMpeg4Streams() : multiStreamingInformation.getTotalNumber();

        final List<VideoResolution> videoResolutions = mpeg4Options.getResolutionsAvailable();
        final IntRange frameRateRange = mpeg4Options.getFrameRateRange();
        final IntRange encodingIntervalRange = mpeg4Options.getEncodingIntervalRange();
        final IntRange govLengthIntervalRange = mpeg4Options.getGovLengthRange();

        final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
        final List<Mpeg4Profile> mpeg4Profiles = mpeg4Options.getMpeg4ProfilesSupported();
        if (mpeg4Profiles != null) {
            for (Mpeg4Profile mpeg4Profile : mpeg4Profiles) {
                if (mpeg4Profile == Mpeg4Profile.SP) {
                    supportedMPEGProfileIds.getInt().add(Integer.valueOf(MpegProfile.SP.getType()));
                } else if (mpeg4Profile == Mpeg4Profile.ASP) {
                    supportedMPEGProfileIds.getInt().add(Integer.valueOf(MpegProfile.ASP.getType()));
                }
            }
        }

        StreamDefinitionType streamDefinitionTypeMpeg4 = createOnvifStreamDefinitionType(numberOfStreams,
                frameRateRangeForBiggestResolution, encodingIntervalRange,
                govLengthIntervalRange, codecType, streamName, videoResolutions, frameRateRange,
                supportedMPEGProfileIds, streamingCapabilities, rtspPorts);
        return streamDefinitionTypeMpeg4;
    }

    /**
     * JPEG definition from Media1 options. No GOV range and no MPEG profiles are passed, so the
     * I-frame field is hidden and the profile list is null.
     */
    protected StreamDefinitionType createStreamDefinitionTypeMjpeg(final MultiStreamingInformation multiStreamingInformation,
            final JpegOptions jpegOptions,
            final IntRange frameRateRangeForBiggestResolution, final String streamName,
            RealTimeStreamingCapabilities streamingCapabilities, List<Integer> rtspPorts)
            throws TalraTorException {
        final CodecType codecType = new CodecType();
        codecType.setValue(Codec.MJPEG.getType());

        Integer numberOfStreams = multiStreamingInformation.getNumberOfJpegStreams() != null
                ? multiStreamingInformation
                    .getNumberOfJpegStreams() : multiStreamingInformation.getTotalNumber();

        final List<VideoResolution> videoResolutions = jpegOptions.getResolutionsAvailable();
        final IntRange frameRateRange = jpegOptions.getFrameRateRange();
        final IntRange encodingIntervalRange = jpegOptions.getEncodingIntervalRange();

        StreamDefinitionType streamDefinitionTypeMjpeg = createOnvifStreamDefinitionType(numberOfStreams,
                frameRateRangeForBiggestResolution, encodingIntervalRange,
                null, codecType, streamName, videoResolutions, frameRateRange, null,
                streamingCapabilities, rtspPorts);
        return streamDefinitionTypeMjpeg;
    }

    /**
     * JPEG definition from Media2 options. Unlike Media1, the stream limit falls back to 1 rather
     * than the total; resolutions are copied into the Media1 type, frame rates turned into a range
     * by GenericOnvifHelper, the RTSP port fixed at 554 and streaming capabilities read from
     * Media2.
     */
    private StreamDefinitionType createStreamDefinitionTypeMjpeg(final MultiStreamingInformation multiStreamingInformation,
                                                                 Media2Service media2Service,
                                                                 VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption,
                                                                 final String streamName,
                                                                 final IntRange frameRateRangeForBiggestResolution)
                                                                  throws TalraTorException {
        final CodecType codecType = new CodecType();
        codecType.setValue(Codec.MJPEG.getType());

        Integer numberOfStreams = multiStreamingInformation.getNumberOfJpegStreams() == null
                ? 1
                : multiStreamingInformation.getNumberOfJpegStreams();

        List<VideoResolution2> videoResolutions2 = videoEncoder2ConfigurationOption.getResolutionsAvailable();
        List<VideoResolution> videoResolutions = new ArrayList<>();
        for (VideoResolution2 videoResolution2 : videoResolutions2) {
            VideoResolution videoResolution = new VideoResolution();
            videoResolution.setHeight(videoResolution2.getHeight());
            videoResolution.setWidth(videoResolution2.getWidth());
            videoResolutions.add(videoResolution);
        }

        List<Float> frameratesSupported = videoEncoder2ConfigurationOption.getFrameRatesSupported();
        GenericOnvifHelper genericOnvifHelper = new GenericOnvifHelper();
        IntRange frameRateRange = genericOnvifHelper.convertFramerateListToIntRange(frameratesSupported);
        List<Integer> rtspPorts = new ArrayList<>();
        rtspPorts.add(GenericOnvifDevice.ONVIF_DEFAULT_RTSP_PORT);
        RealTimeStreamingCapabilities realTimeStreamingCapabilities = getRealTimeStreamingCapabilities(media2Service);

        // The encoding interval bounds come from a newly constructed IntRange, not from device
        // data, and no GOV range is given, so the I-frame field is hidden.
        StreamDefinitionType streamDefinitionTypeJpeg = createOnvifStreamDefinitionType(numberOfStreams,
                frameRateRangeForBiggestResolution, new IntRange(),
                null, codecType, streamName, videoResolutions, frameRateRange, null,
                realTimeStreamingCapabilities, rtspPorts
                );
        return streamDefinitionTypeJpeg;
    }

    /**
     * H.264 definition from Media1 options. Baseline, extended, high and main map to MPEG profile
     * ids, others are dropped; the GOV range decides whether the I-frame field is shown.
     */
    protected StreamDefinitionType createStreamDefinitionTypeH264(final MultiStreamingInformation multiStreamingInformation,
            final H264Options h264Options,
            final IntRange frameRateRangeForBiggestResolution, final String streamName,
            RealTimeStreamingCapabilities streamingCapabilities, List<Integer> rtspPorts) throws TalraTorException {
        final CodecType codecType = new CodecType();
        codecType.setValue(Codec.H264.getType());

        Integer numberOfStreams = multiStreamingInformation.getNumberOfH264Streams() != null
                ? multiStreamingInformation
                .getNumberOfH264Streams() : multiStreamingInformation.getTotalNumber();
        final List<VideoResolution> videoResolutions = h264Options.getResolutionsAvailable();
        final IntRange frameRateRange = h264Options.getFrameRateRange();
        final IntRange encodingIntervalRange = h264Options.getEncodingIntervalRange();
        final IntRange govLengthIntervalRange = h264Options.getGovLengthRange();

        final SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
        final List<H264Profile> h264Profiles = h264Options.getH264ProfilesSupported();
        if (h264Profiles != null) {
            for (H264Profile h264Profile : h264Profiles) {
                if (h264Profile == H264Profile.BASELINE) {
                    supportedMPEGProfileIds.getInt().add(Integer.valueOf(MpegProfile.BASELINE.getType()));
                } else if (h264Profile == H264Profile.EXTENDED) {
                    supportedMPEGProfileIds.getInt().add(Integer.valueOf(MpegProfile.EXTENDED.getType()));
                } else if (h264Profile == H264Profile.HIGH) {
                    supportedMPEGProfileIds.getInt().add(Integer.valueOf(MpegProfile.HIGH.getType()));
                } else if (h264Profile == H264Profile.MAIN) {
                    supportedMPEGProfileIds.getInt().add(Integer.valueOf(MpegProfile.MAIN.getType()));
                }
            }
        }

        StreamDefinitionType streamDefinitionTypeH264 = createOnvifStreamDefinitionType(numberOfStreams,
                frameRateRangeForBiggestResolution, encodingIntervalRange,
                govLengthIntervalRange, codecType, streamName, videoResolutions, frameRateRange,
                supportedMPEGProfileIds, streamingCapabilities, rtspPorts);
        return streamDefinitionTypeH264;
    }

    
    /**
     * H.264 definition from Media2 options. The stream limit falls back to 1; the GOV length list
     * and profile strings are converted by GenericOnvifHelper, the RTSP port is fixed at 554 and
     * capabilities come from Media2.
     */
    private StreamDefinitionType createStreamDefinitionTypeH264(final MultiStreamingInformation multiStreamingInformation,
                                                  Media2Service media2Service,
                                                  VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption,
                                                  final String streamName,
                                                  final IntRange frameRateRangeForBiggestResolution) throws TalraTorException {
        final CodecType codecType = new CodecType();
        codecType.setValue(Codec.H264.getType());

        Integer numberOfStreams = multiStreamingInformation.getNumberOfH264Streams() == null
                ? 1 : multiStreamingInformation.getNumberOfH264Streams();

        List<VideoResolution2> videoResolutions2 = videoEncoder2ConfigurationOption.getResolutionsAvailable();
        List<VideoResolution> videoResolutions = new ArrayList<>();
        for (VideoResolution2 videoResolution2 : videoResolutions2) {
            VideoResolution videoResolution = new VideoResolution();
            videoResolution.setHeight(videoResolution2.getHeight());
            videoResolution.setWidth(videoResolution2.getWidth());
            videoResolutions.add(videoResolution);
        }
        GenericOnvifHelper genericOnvifHelper = new GenericOnvifHelper();

        IntRange frameRateRange = genericOnvifHelper.convertFramerateListToIntRange(videoEncoder2ConfigurationOption.getFrameRatesSupported());

        IntRange iFrameDistance = genericOnvifHelper.convertGovLengthListToIntRange(videoEncoder2ConfigurationOption.getGovLengthRange());

        SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
        List<String> h264Profiles = videoEncoder2ConfigurationOption.getProfilesSupported();
        List<Integer> profiles = genericOnvifHelper.createMpegProfilesList(h264Profiles);
        supportedMPEGProfileIds.getInt().addAll(profiles);

        List<Integer> rtspPorts = new ArrayList<>();
        rtspPorts.add(GenericOnvifDevice.ONVIF_DEFAULT_RTSP_PORT);
        RealTimeStreamingCapabilities realTimeStreamingCapabilities = getRealTimeStreamingCapabilities(media2Service);

        StreamDefinitionType streamDefinitionTypeH264 = createOnvifStreamDefinitionType(numberOfStreams,
                frameRateRangeForBiggestResolution, new IntRange(),
                iFrameDistance, codecType, streamName, videoResolutions, frameRateRange,
                supportedMPEGProfileIds, realTimeStreamingCapabilities, rtspPorts);
        return streamDefinitionTypeH264;
    }


    /**
     * Example: HTTP ports [8080, 80] and no HTTPS port give default HTTP port 8080, default HTTPS
     * port 443, and HTTPS as well as HTTPS port change switched off. The HTTP port can always be
     * changed, default credentials are empty with authentication off, and timeouts range from 5000
     * to 20000 ms with 5000 ms as default.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just empty default pass which is a proper default setting in this case.")
    private DeviceNetworkDefinitionType createDeviceNetworkDefinitionType(final List<Integer> httpPorts, final List<Integer> httpsPorts) {
        final DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_CHANGE_HTTP_PORT
        deviceNetworkDefinitionType.setCanChangeHttpPort(Boolean.valueOf(true));
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_CHANGE_HTTPS_PORT
        deviceNetworkDefinitionType.setCanChangeHttpsPort(Boolean.valueOf(httpsPorts.size() > 0));
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_CAN_HTTPS
        deviceNetworkDefinitionType.setCanHttps(Boolean.valueOf(httpsPorts.size() > 0));

        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_DEFAULT_HTTP_PORT
        deviceNetworkDefinitionType.setDefaultHttpPort(Integer.valueOf(httpPorts.size() > 0 ? httpPorts.get(0) : ONVIF_DEFAULT_HTTP_PORT));

        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_DEFAULT_HTTPS_PORT
        deviceNetworkDefinitionType.setDefaultHttpsPort(Integer.valueOf(httpsPorts.size() > 0 ? httpsPorts.get(0) : ONVIF_DEFAULT_HTTPS_PORT));

        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_DEFAULT_PASSWORD
        deviceNetworkDefinitionType.setDefaultPassword("");
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_DEFAULT_USERNAME
        deviceNetworkDefinitionType.setDefaultUserName("");
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_USE_AUTHENTICATION
        deviceNetworkDefinitionType.setUseAuthentication(false);

        deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(onvifMinVideoStreamNetworkTimeout);
        deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(onvifMaxVideoStreamNetworkTimeout);
        deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(onvifLegacyTimeout);

        return deviceNetworkDefinitionType;
    }

    /**
     * Cached after the first successful read. A missing Event service or a failed request is
     * logged, null is returned and the read is tried again on the next call.
     */
    public final Map<String, EventMessageDescription> getEventTypesMap() {
        if (eventTypesMap == null) {
            try {
                eventTypesMap = getOnvifCore().getEventService().getEventProperties();
            } catch(final Exception exception) {
                getLogger().warn("Could not receive event list from " + this);
            }
        }
        return eventTypesMap;
    }


    /**
     * Common builder for the H.264, JPEG and MPEG-4 stream definitions from Media1 and Media2;
     * H.265 is built separately by createStreamDefinitionTypeH265.
     */
    private StreamDefinitionType createOnvifStreamDefinitionType(final Integer numberOfStreams,
            final IntRange frameRateRangeForBiggestResolution,
            final IntRange encodingIntervalRange, final IntRange govLengthIntervalRange,
            final CodecType codecType,
            final String streamName, final List<VideoResolution> videoResolutions, final IntRange frameRateRange,
            final SupportedMPEGProfileIDs supportedMpegProfilesType,
            RealTimeStreamingCapabilities streamingCapabilities, List<Integer> rtspPorts) throws TalraTorException {
        // Default frame rate is 5 FPS when the default range strictly contains 5, else its
        // minimum: range 1 to 30 gives 5000, 10 to 30 gives 10000, and 1 to 5 gives 1000 because
        // the maximum must exceed 5. The I-frame field is hidden exactly when no GOV range was
        // passed.
        final StreamDefinitionType streamDefinitionType = new StreamDefinitionType();

        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_NO_OF_HWMD_INPUTS
        streamDefinitionType.setNoOfHWMDInputs(5);
        // Max. number of streams for this encoding
        streamDefinitionType.setMaxNumberOfStreams(numberOfStreams);
        // 5 FPS by default if the frame rate range allows it
        streamDefinitionType.setDefaultMilliFPS(
                frameRateRangeForBiggestResolution.getMin() < 5 && frameRateRangeForBiggestResolution.getMax() > 5
                ? 5000
                : frameRateRangeForBiggestResolution.getMin() * 1000);
        // Show FPS field
        streamDefinitionType.setHideFPSField(Boolean.valueOf(false));
        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_HIDE_I_FRAME_FIELD - Hide I-frame field when no GOV length range is known.
        streamDefinitionType.setHideIFrameField(govLengthIntervalRange == null);
        // I-frame distance bounds are fixed at 1000 to 100000 whatever GOV range the device
        // reports.
        streamDefinitionType.setMinIFrameDistance(1000);
        streamDefinitionType.setMaxIFrameDistance(100000);
        // Show compression & bandwidth fields
        streamDefinitionType.setHideKompressionField(Boolean.valueOf(false));
        streamDefinitionType.setHideBandwithField(Boolean.valueOf(false));

        // Encoding interval scaled by 1000: a range of 1 to 30 becomes 1000 to 30000.
        streamDefinitionType.setEncodingIntervalMin(Integer.valueOf(encodingIntervalRange.getMin()) * ZOOM_MULTIPLIER);
        streamDefinitionType.setEncodingIntervalMax(Integer.valueOf(encodingIntervalRange.getMax()) * ZOOM_MULTIPLIER);
        streamDefinitionType.setStreamingMode(codecType);

        final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();

        // UDP unicast is always the first entry, which the default transmission type index 0 at
        // the end relies on.
        supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_UNICAST.getType()));

        if (streamingCapabilities != null) {
            boolean canRtpMulticastDevice = streamingCapabilities.isRTPMulticast() != null && streamingCapabilities.isRTPMulticast();
            // Multicast also requires the device type to be one of the five listed types, the
            // generic type included.
            boolean canRtpMulticastDriver = getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF
                    || getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES
                    || getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC
                    || getDeviceType().longValue() == 206500L
                    || getDeviceType().longValue() == 206600L;

            boolean canRtpTcp = streamingCapabilities.isRTPTCP() != null && streamingCapabilities.isRTPTCP();
            boolean canRtpRtspTcp = streamingCapabilities.isRTPRTSPTCP() != null && streamingCapabilities.isRTPRTSPTCP();

            if (canRtpMulticastDevice && canRtpMulticastDriver) {
                supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_MULTICAST.getType()));
            }

            if (canRtpRtspTcp) {
                supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType()));
            }

            // Example: RTP over TCP yes, RTP over RTSP over TCP no and multicast no give [UDP
            // unicast, RTSP over HTTP]; with both TCP flags set, RTSP over TCP comes before RTSP
            // over HTTP.
            if (canRtpTcp || canRtpRtspTcp) {
                supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType()));
            }
        }
        streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

        RtspSettingsType rtspSettingsType = createRtspSettingstype(rtspPorts);
        streamDefinitionType.setRtspSettings(rtspSettingsType);

        BitrateSettingsType bitrateSettingsType = createBitrateSettingsType();
        streamDefinitionType.setBitrateSettings(bitrateSettingsType);
        streamDefinitionType.setName(streamName);

        SupportedCameraResolutionsType supportedCameraResolutionsType = createSupportedCameraResolutionsType(videoResolutions,
                frameRateRange);
        streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);

        streamDefinitionType.setSupportedMPEGProfileIDs(supportedMpegProfilesType);

        // The first resolution of the supplied list is the default.
        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        // RTP/UDP
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);
        return streamDefinitionType;
    }

    /**
     * Every resolution gets the same frame rate limits scaled by 1000, so a range of 1 to 25 gives
     * 1000 to 25000 milli FPS for each entry.
     */
    private SupportedCameraResolutionsType createSupportedCameraResolutionsType(List<VideoResolution> videoResolutions, IntRange frameRateRange) {
        final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
        for (VideoResolution videoResolution : videoResolutions) {
            final int width = videoResolution.getWidth();
            final int height = videoResolution.getHeight();

            final CameraResolutionType cameraResolutionType = new CameraResolutionType();

            cameraResolutionType.setDisplayResolution(width + "x" + height);
            cameraResolutionType.setWidth(Integer.valueOf(width));
            cameraResolutionType.setHeight(Integer.valueOf(height));
            // MaxMilliFPS
            cameraResolutionType.setMaxMilliFPS(frameRateRange.getMax() * ZOOM_MULTIPLIER);
            // MinMilliFPS
            cameraResolutionType.setMinMilliFPS(frameRateRange.getMin() * ZOOM_MULTIPLIER);
            cameraResolutionType.setResolution(width + "x" + height);

            // Not supported by ONVIF
            cameraResolutionType.setSupportedFrameRates(null);
            supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
        }

        return supportedCameraResolutionsType;
    }

    /**
     * Resolutions for an H.265 stream, looked up again by the configuration token taken from the
     * stream name. Minimum is 1000 milli FPS; the maximum is the highest supported rate times
     * 1000, truncated, so [12.5, 25.0] gives 25000 and an empty list 1000. Without options for
     * that codec the list stays empty.
     */
    protected SupportedCameraResolutionsType createSupportedCameraResolutionsType(Media2Service media2Service, String streamName, Codec codec) {
        final SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();

        String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
        VideoEncoder2ConfigurationOptions videoEncoderConfigurationOptions = getVideoEncoder2ConfigurationOptions(media2Service, tokenName, codec);

        if (videoEncoderConfigurationOptions != null) {
            List<VideoResolution2> resolutions2 = videoEncoderConfigurationOptions.getResolutionsAvailable();
            List<Float> framerates = videoEncoderConfigurationOptions.getFrameRatesSupported();
            float maxFramerate = framerates.isEmpty() ? 1.0f : Collections.max(framerates);

            for (VideoResolution2 videoResolution2 : resolutions2) {
                CameraResolutionType cameraResolutionType = new CameraResolutionType();
                cameraResolutionType.setHeight(videoResolution2.getHeight());
                cameraResolutionType.setWidth(videoResolution2.getWidth());
                cameraResolutionType.setMinMilliFPS(1000);
                cameraResolutionType.setMaxMilliFPS(((int) (maxFramerate * 1000.0f)));
                cameraResolutionType.setResolution(videoResolution2.getWidth() + "x" + videoResolution2.getHeight());
                cameraResolutionType.setDisplayResolution(videoResolution2.getWidth() + "x" + videoResolution2.getHeight());
                supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
            }
        }
        return supportedCameraResolutionsType;
    }

    /**
     * First reported RTSP port or 554; one port only, which may be changed.
     */
    protected static RtspSettingsType createRtspSettingstype(List<Integer> rtspPorts) {
        final RtspSettingsType rtspSettingsType = new RtspSettingsType();
        rtspSettingsType.setDefaultRtspPort(rtspPorts.size() > 0 ? rtspPorts.get(0) : ONVIF_DEFAULT_RTSP_PORT);
        rtspSettingsType.setCanChangeRtspPort(true);
        rtspSettingsType.setCanMultipleRtspPorts(false);
        return rtspSettingsType;
    }

    /**
     * Only constant bit rate is offered, between 1 * 1024 = 1024 and 50000 * 1024 = 51200000.
     */
    protected static BitrateSettingsType createBitrateSettingsType() {
        final BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();

        bitrateSettingsType.setCanVBR(false);
        bitrateSettingsType.setCanVBRQuality(false);
        bitrateSettingsType.setCanCBR(true);
        bitrateSettingsType.setCanCBRQuality(true);
        bitrateSettingsType.setMaxBandwidth(50000 * 1024);
        bitrateSettingsType.setMinBandwidth(1 * 1024);

        // Not supported by ONVIF
        bitrateSettingsType.setSupportedBitrates(null);
        return bitrateSettingsType;
    }


    @Override
    protected final VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        // Builds the camera definition for the first video source. Manufacturer and model come
        // from device information and the media id is PTZ whenever a PTZ service exists. PTZ,
        // focus, iris and IR cut features come from the first PTZ node and, with a source token,
        // from imaging options; other errors are logged and rethrown, wrapped with ERR_CM_UNKNOWN
        // unless already a TalraTorException.
        long deviceType = getDeviceType();

        final long sourceType;

        // Same type-to-source mapping as in getDeviceDefinitionFromDevice; unknown types use the
        // generic source type.
        if (deviceType == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF) {
            sourceType = 219602L;
        } else if (deviceType == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES) {
            sourceType = 215501L;
        } else if (deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC) {
            sourceType = 214203L;
        } else if (deviceType == 206500L) {
            sourceType = 216500L;
        } else if (deviceType == 206600L) {
            sourceType = 216600L;
        } else {
            sourceType = 219602L;
        }

        // only first camera can be configured for now...
        try {
            final List<VideoSource> videoSourceList = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSources();
            String videoSourceToken = "";
            // With no Media1 video source the source token of the first Media2 video source
            // configuration is used; if both are missing the token stays empty and imaging is
            // skipped.
            if (videoSourceList.size() > 0) {
                videoSourceToken = videoSourceList.get(VIDEO_SOURCE_INDEX).getToken();
            }
            if (videoSourceToken.isEmpty()) {
                List<VideoSourceConfiguration> videoSourceConfigurationList = getOnvifCore().getMedia2Service().
                        getOnvifMedia2Service().getVideoSourceConfigurations(null, null);
                if (videoSourceConfigurationList.size() > 0) {
                    videoSourceToken = videoSourceConfigurationList.get(VIDEO_SOURCE_INDEX).getSourceToken();
                }
            }
            boolean ptzAvailable = getOnvifCore().getPtzService() != null;
            boolean imagingAvailable = getOnvifCore().getImagingService() != null;

            final VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
            videoCameraDefinition
                    .setManufacturer(getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer());
            videoCameraDefinition.setComment("");
            // The media id depends only on the presence of a PTZ service, not on whether its
            // features could be read below.
            videoCameraDefinition.setDefaultMediaID(ptzAvailable
                    ? MediaID.VIDEO_SOURCE_PTZ.getType()
                    : MediaID.VIDEO_SOURCE_DIGITAL.getType());
            videoCameraDefinition.setName(getOnvifCore().getDeviceService().getDeviceInformation().getDeviceModel());
            videoCameraDefinition.setEntityType(sourceType);
            videoCameraDefinition.setPreferAbsolutePTZ(false);

            final FeaturesType featuresType = new FeaturesType();
            if (ptzAvailable) {
                // Any failure inside this block is logged; flags already set stay set and the rest
                // keep their defaults.
                try {
                    PTZ ptzService = getOnvifCore().getPtzService().getOnvifPtzService();
                    List<PTZNode> nodes = ptzService.getNodes();
                    boolean canNullLux = false;
                    boolean canAutoNullLux = false;
                    boolean canAutoFocus = false;
                    boolean canAutoIris = false;
                    boolean canFocus = false;

                    // Imaging features need both the imaging service and a source token; otherwise
                    // they stay false.
                    if (imagingAvailable && !videoSourceToken.isEmpty()) {
                        ImagingService imagingService = getOnvifCore().getImagingService();
                        ImagingOptions20 imagingOptions = imagingService.getImagingOptions(videoSourceToken);
                        MoveOptions20 moveOptions = imagingService.getMoveOptions(videoSourceToken);
                        // Manual IR cut switching needs both "on" and "off" modes, automatic
                        // switching needs "auto".
                        canNullLux = isNullLuxAvailable(imagingOptions.getIrCutFilterModes());
                        canAutoNullLux = isAutoNullLuxAvailable(imagingOptions.getIrCutFilterModes());
                        canAutoFocus = isAutoFocusAvailable(imagingOptions.getFocus());
                        canAutoIris = isAutoIrisAvailable(imagingOptions.getExposure());
                        canFocus = isFocusAvailable(moveOptions.getContinuous());
                    }

                    // Without any PTZ node no PTZ feature is set and the features stay empty.
                    if (nodes.size() > 0) {
                        PTZNode node = ptzService.getNodes().get(0);

                        PTZSpaces spaces = node.getSupportedPTZSpaces();
                        // Each capability depends only on whether the matching space list has an
                        // entry; relative movement and manual iris are not offered.
                        featuresType.setCanAbsolutePan(spaces.getAbsolutePanTiltPositionSpace().size() > 0);
                        featuresType.setCanAbsoluteTilt(spaces.getAbsolutePanTiltPositionSpace().size() > 0);
                        featuresType.setCanAbsoluteZoom(spaces.getAbsoluteZoomPositionSpace().size() > 0);
                        featuresType.setCanContinuousPan(spaces.getContinuousPanTiltVelocitySpace().size() > 0);
                        featuresType.setCanContinuousTilt(spaces.getContinuousPanTiltVelocitySpace().size() > 0);
                        featuresType.setCanContinuousZoom(spaces.getContinuousZoomVelocitySpace().size() > 0);
                        featuresType.setCanRelativePan(false);
                        featuresType.setCanRelativeTilt(false);
                        featuresType.setCanRelativeZoom(false);
                        featuresType.setCanFocus(canFocus);
                        featuresType.setCanAutoFocus(canAutoFocus);
                        featuresType.setCanIris(false);
                        featuresType.setCanAutoIris(canAutoIris);
                        featuresType.setCanNullLux(canNullLux);
                        featuresType.setCanAutoNullLux(canAutoNullLux);
                        featuresType.setCanPreset(node.getMaximumNumberOfPresets() > 0);

                        // Limits are cast to int and lose their fractional part: a space from -1.0
                        // to 1.0 gives -1 and 1, while 0.5 becomes 0.
                        if (featuresType.isCanAbsolutePan()) {
                            // pan and tilt limits are taken from the last absolute position space
                            featuresType.setMinPan((int) spaces
                                    .getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).
                                    getXRange().getMin());
                            featuresType.setMaxPan((int) spaces
                                    .getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).
                                    getXRange().getMax());

                            featuresType.setMinTilt((int) spaces
                                    .getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).
                                    getYRange().getMin());
                            featuresType.setMaxTilt((int) spaces
                                    .getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).
                                    getYRange().getMax());
                        }

                        if (featuresType.isCanAbsoluteZoom()) {
                            // Zoom limits come from the first absolute zoom space scaled by 1000:
                            // 0.0 to 1.0 gives 0 to 1000.
                            featuresType.setMinAbsoluteZoom(
                                    (int) (spaces.getAbsoluteZoomPositionSpace().get(0).getXRange().getMin() * 1000));
                            featuresType.setMaxAbsoluteZoom(
                                    (int) (spaces.getAbsoluteZoomPositionSpace().get(0).getXRange().getMax() * 1000));
                        }

                        // MHA_DEVICE_DEFINITIONS::GENERIC_ONVIF_CAN_*
                        featuresType.setMinZoom(0);
                        // Fixed ranges independent of the device: zoom and speed 0 to 100000,
                        // continuous levels 10000 to 100000.
                        featuresType.setMaxZoom(100 * ZOOM_MULTIPLIER);
                        featuresType.setMinSpeed(0);
                        featuresType.setMaxSpeed(100 * ZOOM_MULTIPLIER);
                        featuresType.setPTZMinContinuousLevel(10 * ZOOM_MULTIPLIER);
                        featuresType.setPTZMaxContinuousLevel(100 * ZOOM_MULTIPLIER);
                        featuresType.setPTZContinuousSpeedFactor(1000);

                        // Centre-on-point support is checked across all nodes, not only the first
                        // one used above.
                        boolean canCenterPt = getCenterPtCapabilities(nodes);
                        featuresType.setCanCenterPT(canCenterPt);

                    }
                } catch(Exception ex) {
                    getLogger().warn("Error while reading PTZ capability for " + this + ". We are assuming PTZ is not available for " + this);
                }
            }
            videoCameraDefinition.setFeatures(featuresType);

            return videoCameraDefinition;
        } catch (final TalraTorException exception) {
            getLogger().warn("Error while reading information from " + this, exception);
            throw exception;
        } catch (final Exception exception) {
            getLogger().warn("Error while reading information from " + this, exception);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
        }
    }

    /**
     * Connectivity and credential check returning 0 on success,
     * ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE when GetCapabilities fails and
     * ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION when GetProfiles fails. Plain HTTP on the
     * given port is used, and credentials are sent only as a WS-Security UsernameToken with digest
     * password when useAuthorization is set.
     */
    @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Wrong positive. Password TYPE and not passwort is set.")
    public static final int checkDeviceInfos(long type, final String host, final int port, final boolean useAuthorization, final String user, final String pass, final int timeout) {
        int errorCode = 0;
        Capabilities capabilities;
        final String protocol = "http://";
        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
            factory.setServiceClass(Device.class);
            factory.setAddress(protocol + host + ":" + port + "/onvif/device_service");
            Device device = factory.create(Device.class);
            org.apache.cxf.endpoint.Client client = ClientProxy.getClient(device);
            org.apache.cxf.transport.http.HTTPConduit httpConduit = (HTTPConduit) client.getConduit();
            org.apache.cxf.transports.http.configuration.HTTPClientPolicy httpClientPolicy = new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            httpClientPolicy.setConnectionTimeout(timeout);
            httpClientPolicy.setReceiveTimeout(timeout);
            httpConduit.setClient(httpClientPolicy);
            List<CapabilityCategory> capabilityCategories = new ArrayList<>();
            capabilityCategories.add(CapabilityCategory.ALL);
            // GetCapabilities is sent without credentials; any failure, a timeout included, is
            // reported as an invalid device type.
            capabilities = device.getCapabilities(capabilityCategories);
        } catch (Exception e) {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
        }
        try {
            JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
            factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
            factory.setServiceClass(Media.class);
                String mediaServiceAddress = capabilities.getMedia() != null ? capabilities.getMedia().getXAddr()
                        : null;
                // The Media address is passed through OnvifHelper with the given host and port, so
                // the request targets the same host and port as the Device request.
                mediaServiceAddress = OnvifHelper.changeIPAddressPortOfUrl(mediaServiceAddress, host, port, null);
                factory.setAddress(mediaServiceAddress);

            Media media = factory.create(Media.class);
            org.apache.cxf.endpoint.Client client = ClientProxy.getClient(media);
            org.apache.cxf.transport.http.HTTPConduit httpConduit = (HTTPConduit) client.getConduit();
            org.apache.cxf.transports.http.configuration.HTTPClientPolicy httpClientPolicy = new org.apache.cxf.transports.http.configuration.HTTPClientPolicy();
            httpClientPolicy.setConnectionTimeout(timeout);
            httpClientPolicy.setReceiveTimeout(timeout);
            httpConduit.setClient(httpClientPolicy);
            if (useAuthorization) {
                org.apache.cxf.endpoint.Endpoint endpoint = client.getEndpoint();

                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put("action", "UsernameToken");

                properties.put("user", user);
                properties.put("passwordType", "PasswordDigest");

                properties.put("passwordCallbackRef", new WebServicePasswordHandler(pass));

                WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);
                endpoint.getOutInterceptors().add(wssOut);
            }

            // Without useAuthorization no credentials are sent, so a device that demands them
            // fails here and is reported as an authorization error.
            media.getProfiles();
        } catch (Exception e) {
            errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
        }

        return errorCode;
    }

    /**
     * Returns the mode suffix of the first stored capture mode, the value
     * createCaptureModeDefinitionType wrote; "" when the list is empty or the stored definition
     * cannot be read.
     */
    protected String getCurrentCaptureModeFromDefinition() {
        try {
            final DeviceDefinition device = getDeviceDefinitionFromConfiguration();
            final SupportedCaptureModesType sc = device.getSupportedCaptureModes();
            final List<CaptureModeDefinitionType> list = sc.getCaptureModeDefinition();

            if (list.isEmpty()) {
                return "";
            } else {
                return list.get(0).getModeSuffix();
            }
        } catch (Exception e) {
            getLogger().debug("Could not find out current capture mode in definition [" + e.getMessage() + "] for " + this);
            return "";
        }
    }

    /**
     * Returns the description of the last enabled mode that has one: with modes A enabled, B
     * disabled and C enabled, C's description is returned; "" when none qualifies.
     */
    protected static String getCurrentlySetCaptureMode(List<VideoSourceMode> videoSourceModes) throws TalraTorException {
        String currentCaptureMode = "";
        for (VideoSourceMode videoSourceMode : videoSourceModes) {
            if (videoSourceMode.isEnabled() && videoSourceMode.getDescription() != null) {
                currentCaptureMode = videoSourceMode.getDescription();
            }
        }
        return currentCaptureMode;
    }

    /**
     * H.265 definition from one Media2 option; an encoding without "265" returns an empty
     * definition. CBR follows the device flag and VBR is off; bandwidth ranges from 1024 to the
     * device maximum times 1024, so 16384 gives 16777216. At most one stream, and the RTSP port is
     * fixed at 554.
     */
    private StreamDefinitionType createStreamDefinitionTypeH265(Media2Service media2Service,
                                                                VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption, String streamName) {
        StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        String codec = videoEncoder2ConfigurationOption.getEncoding();
        if (codec.contains("265")) {
            BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();


            boolean canCbr = false;
            try {
                // A null CBR flag fails on unboxing and lands in the catch, leaving CBR off.
                if (videoEncoder2ConfigurationOption.isConstantBitRateSupported()) {
                    canCbr = videoEncoder2ConfigurationOption.isConstantBitRateSupported();
                }
            } catch (Exception ex) {
                getLogger().warn("Exception while reading CBR capabilities for " + this);
            }

            bitrateSettingsType.setCanCBR(canCbr);
            bitrateSettingsType.setCanVBR(false);

            int minBandwidth = 1024;

            List<Integer> govLengthRangeList = videoEncoder2ConfigurationOption.getGovLengthRange();
            // Only a list of exactly two values counts as a range: [1, 250] gives 1000 to 250000,
            // anything else 1000 to 100000.
            if (govLengthRangeList.size() == 2) {
                streamDefinitionType.setMinIFrameDistance(govLengthRangeList.get(0) * ZOOM_MULTIPLIER);
                streamDefinitionType.setMaxIFrameDistance(govLengthRangeList.get(1) * ZOOM_MULTIPLIER);
            } else {
                streamDefinitionType.setMaxIFrameDistance(100 * ZOOM_MULTIPLIER);
                streamDefinitionType.setMinIFrameDistance(1 * ZOOM_MULTIPLIER);
            }

            streamDefinitionType.setHideBandwithField(false);
            int maxBandwidth = videoEncoder2ConfigurationOption.getBitrateRange().getMax();


            bitrateSettingsType.setMinBandwidth(minBandwidth);
            bitrateSettingsType.setMaxBandwidth(maxBandwidth * 1024);
            streamDefinitionType.setBitrateSettings(bitrateSettingsType);

            streamDefinitionType.setNoOfHWMDInputs(5);
            streamDefinitionType.setMaxNumberOfStreams(1);

            SupportedCameraResolutionsType supportedCameraResolutionsType = createSupportedCameraResolutionsType(
                    media2Service, streamName, Codec.H265);
            streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);

            CodecType codecType = new CodecType();
            codecType.setValue(Codec.H265.getType());
            streamDefinitionType.setStreamingMode(codecType);
            streamDefinitionType.setName(streamName);

            StreamingCapabilities streamingCapabilities = null;
            try {
                streamingCapabilities = media2Service.getOnvifMedia2Service().
                    getServiceCapabilities().getStreamingCapabilities();
            } catch (Exception ex) {
                getLogger().warn(ex.getMessage());
            }
            final SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
            supportedTransmissionTypeIDsType.getInt()
                    .add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_UNICAST.getType()));

            if (streamingCapabilities != null) {
                boolean canRtpMulticastDevice = streamingCapabilities.isRTPMulticast() != null
                        && streamingCapabilities.isRTPMulticast();
                boolean canRtpMulticastDriver = getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF
                        || getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES
                        || getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC
                        || getDeviceType().longValue() == 206500L
                        || getDeviceType().longValue() == 206600L;

                // RTP over TCP is taken from the RTSP streaming flag of the Media2 capabilities,
                // the same mapping getRealTimeStreamingCapabilities uses.
                boolean canRtpTcp = streamingCapabilities.isRTSPStreaming() != null
                        && streamingCapabilities.isRTSPStreaming();
                boolean canRtpRtspTcp = streamingCapabilities.isRTPRTSPTCP() != null
                        && streamingCapabilities.isRTPRTSPTCP();

                // Transmission types follow the same order and rules as in
                // createOnvifStreamDefinitionType, with UDP unicast always first.
                if (canRtpMulticastDevice && canRtpMulticastDriver) {
                    supportedTransmissionTypeIDsType.getInt()
                            .add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_MULTICAST.getType()));
                }

                if (canRtpRtspTcp) {
                    supportedTransmissionTypeIDsType.getInt()
                            .add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType()));
                }

                if (canRtpTcp || canRtpRtspTcp) {
                    supportedTransmissionTypeIDsType.getInt()
                    .add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType()));
                }
            }

            streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

            List<Integer> rtspPorts = new ArrayList<>();
            rtspPorts.add(GenericOnvifDevice.ONVIF_DEFAULT_RTSP_PORT);
            RtspSettingsType rtspSettingsType = createRtspSettingstype(rtspPorts);

            streamDefinitionType.setRtspSettings(rtspSettingsType);
        }
        return streamDefinitionType;
    }

    /**
     * Requests options for a configuration token without profile and returns the first whose
     * encoding equals the codec's enum name exactly, else null; request failures propagate to the
     * caller.
     */
    protected VideoEncoder2ConfigurationOptions getVideoEncoder2ConfigurationOptions(
            Media2Service media2Service, String tokenName, Codec codec) {
        List<VideoEncoder2ConfigurationOptions> videoEncoderConfigurationOptionList =
                media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(tokenName, null);
        for (VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOptions : videoEncoderConfigurationOptionList) {
            // NOTE: Onvif Spec saves Codec Types in upper case!
            if (videoEncoder2ConfigurationOptions.getEncoding().equals(codec.name())) {
                return videoEncoder2ConfigurationOptions;
            }
        }

        return null;
     }

    /**
     * True only when both "on" and "off" appear, compared ignoring case; a null list gives false.
     */
    protected boolean isNullLuxAvailable(List<IrCutFilterMode> irCutFilterModes) {
        boolean nullLuxOnSupported = false;
        boolean nullLuxOffSupported = false;

        if (irCutFilterModes != null) {
            for (IrCutFilterMode irCutFilterMode : irCutFilterModes) {
                if (irCutFilterMode.value().toLowerCase().equals("on"))
                    nullLuxOnSupported = true;
                else if (irCutFilterMode.value().toLowerCase().equals("off"))
                    nullLuxOffSupported = true;
            }
        }
        return nullLuxOnSupported && nullLuxOffSupported;
    }

    /**
     * True as soon as an "auto" IR cut mode appears, compared ignoring case; a null list gives
     * false.
     */
    protected boolean isAutoNullLuxAvailable(List<IrCutFilterMode> irCutFilterModes) {
        if (irCutFilterModes != null) {
            for (IrCutFilterMode irCutFilterMode : irCutFilterModes) {
                if (irCutFilterMode.value().toLowerCase().equals("auto"))
                return true;
            }
        }
        return false;
    }

    /**
     * Auto focus needs an "auto" auto focus mode; missing focus options give false.
     */
    protected boolean isAutoFocusAvailable(FocusOptions20 focusOptions20) {
        if (focusOptions20 != null) {
            List<AutoFocusMode> autoFocusModes = focusOptions20.getAutoFocusModes();

            for (AutoFocusMode autoFocusMode : autoFocusModes) {
                if (autoFocusMode.value().toLowerCase().equals("auto")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Focus is offered whenever the move options include continuous focus settings, whatever they
     * contain.
     */
    protected boolean isFocusAvailable(ContinuousFocusOptions continuousFocusOptions) {
        return continuousFocusOptions != null;
    }

    /**
     * Auto iris is derived from an AUTO exposure mode; missing exposure options give false.
     */
    protected boolean isAutoIrisAvailable(ExposureOptions20 exposureOptions) {
        if (exposureOptions != null) {
            List<ExposureMode> exposureModes = exposureOptions.getMode();

            for (ExposureMode exposureMode : exposureModes) {
                if (exposureMode == ExposureMode.AUTO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accessor for the logger field used throughout this class.
     */
    private Logger getLogger() {
        return logger;
    }

    /**
     * Returns a readable multi-line report, not a flag: ready when at least one recording overlaps
     * the last 5 * 60 * 1000 = 300000 ms on the channel. Any failure, including a null result from
     * getRecordingInfosFromDevice, returns a single error line instead.
     */
    protected String checkEdgeStorageReady(int channelNumber) {
        try {
            // Search Recordings of the last 5 Minutes to check if there are any from within that time frame available..,
            // Otherwise Edge Storage will be seen as not ready.

            List<TimeRange> lastRecordings = getRecordingInfosFromDevice(
                    System.currentTimeMillis() - (5 * 60 * 1000), System.currentTimeMillis(), channelNumber);
            List<String> multiLineLog = new ArrayList<String>();
            multiLineLog.add("Edge Storage Information for " + this);
            multiLineLog.add("Channel: " + channelNumber);
            if (lastRecordings.isEmpty()) {
                multiLineLog.add("Edge Storage is not ready, because there are no recordings available from the last 5 Minutes");
            } else {
                multiLineLog.add("Edge Storage is ready on the camera.");
            }
            return Basic.generateIndentedMultiLineLog(multiLineLog);
        } catch (Exception ex) {
            return "Exception while trying to get Edge Storage status for " + this;
        }
    }


    @Override
    public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int channelNumber) {
        // Lists recorded time ranges overlapping startTimestamp to endTimestamp. Recordings come
        // from FindRecordings and start and stop events from FindEvents; each overlapping video
        // track is turned into ranges by GenericOnvifHelper.getTimeRangeList with those events.
        // Any exception is logged and null is returned, so callers must handle null.
        try {
            SearchService searchService = getOnvifCore().getSearchService();

            // An empty scope with no recording filter matches all recordings; the search is kept
            // alive for PT10S, ten seconds.
            SearchScope searchScope = new SearchScope();
            searchScope.setRecordingInformationFilter(null);
            SearchScopeExtension searchScopeExtension = new SearchScopeExtension();
            searchScope.setExtension(searchScopeExtension);

            DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
            Duration duration = datatypeFactory.newDuration("PT10S");

            String session = searchService.getOnvifSearchService().findRecordings(searchScope, null, duration);

            FindRecordingResultList findRecordingResultList = searchService.getOnvifSearchService().getRecordingSearchResults(session, null, null, null);

            List<RecordingInformation> recordingInformationList = findRecordingResultList.getRecordingInformation();

            // Polls while the state is SEARCHING or QUEUED, at most 10 times with 10 ms sleeps,
            // about 100 ms extra; each poll's results are appended to the first batch.
            int counter = 0;
            // Devices seem to need some time to fill up the Results list, we try 10 * 10ms to get the actual results.
            while ((findRecordingResultList.getSearchState().equals(SearchState.SEARCHING)
                    || findRecordingResultList.getSearchState().equals(SearchState.QUEUED)) && counter < 10) {
                Thread.sleep(10);
                findRecordingResultList = searchService.getOnvifSearchService().getRecordingSearchResults(session, null, null, null);

                recordingInformationList.addAll(findRecordingResultList.getRecordingInformation());
                counter++;
            }

            try {
                // Ending the search may fail when the device already closed it; that is only
                // logged.
                searchService.getOnvifSearchService().endSearch(session);
            } catch (Exception ex) {
                logger.info("Exception while ending search " + session + ". Search has probably ended already for " + this);
            }

            List<TimeRange> timeRangeList = new ArrayList<>();
            SearchScope searchScopeEvents = new SearchScope();
            EventFilter eventFilter = new EventFilter();
            Duration durationEvents = datatypeFactory.newDuration("PT10S");
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Events are searched from startTimestamp minus 5 * 60 * 1000 * 100 = 30000000 ms,
            // that is 500 minutes earlier, in GMT with no end point and with start states
            // included.
            calendar.setTimeInMillis(startTimestamp - (5 * 60 * 1000 * 100));

            // Start searching for events from the oldest items!
            XMLGregorianCalendar firstRecording = DatatypeFactory.newInstance().
                    newXMLGregorianCalendar(calendar);
            String searchToken =
                    getOnvifCore().getSearchService().getOnvifSearchService().findEvents(
                            firstRecording, null, searchScopeEvents, eventFilter, true, null, durationEvents);

            FindEventResultList findEventResultList = getOnvifCore().getSearchService().getOnvifSearchService().getEventSearchResults(searchToken, null, null, null);

            List<RecordingEvent> startStopRecordingList = GenericOnvifHelper.getRecordingEvents(findEventResultList);
            counter = 0;
            // Devices seem to need some time to fill up the Results list, we try 10 * 10ms to get the actual results.
            while ((findEventResultList.getSearchState().equals(SearchState.SEARCHING) ||
                findEventResultList.getSearchState().equals(SearchState.QUEUED)) && counter < 10) {
                Thread.sleep(10);
                findEventResultList = getOnvifCore().getSearchService().getOnvifSearchService()
                .getEventSearchResults(searchToken, null, null, null);

                startStopRecordingList.addAll(GenericOnvifHelper.getRecordingEvents(findEventResultList));
                counter++;
            }

            try {
                getOnvifCore().getSearchService().getOnvifSearchService().endSearch(searchToken);
            } catch (Exception ex) {
                logger.info("Exception while ending search " + searchToken + ". Search has probably ended already for " + this);
            }

            // Iterate over all Video Recordings
            for (RecordingInformation recordingInformation : recordingInformationList) {
                List<TrackInformation> tracksInTime = new ArrayList<>();
                for (TrackInformation track : recordingInformation.getTrack()) {

                    // Only video tracks are considered; tracks of other types are ignored.
                    if (track.getTrackType() == TrackType.VIDEO) {
                        long startTime = track.getDataFrom().toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null).getTimeInMillis();
                        long endTime = track.getDataTo().toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null).getTimeInMillis();

                        // Here we check if the given Track overlaps the range from StartTimestamp to EndTimestamp!
                        if (startTime <= endTimestamp && endTime >= startTimestamp) {
                            tracksInTime.add(track);
                        }
                    }
                }

                // Now we can go ahead and add all the Tracks as TimeRanges!
                for (TrackInformation trackInTime : tracksInTime) {
                    // Each overlapping track may contribute several ranges; ranges from different
                    // tracks are added side by side without merging.
                    List<TimeRange> timeRanges = GenericOnvifHelper.getTimeRangeList(startTimestamp, endTimestamp, trackInTime, startStopRecordingList);
                    timeRangeList.addAll(timeRanges);
                }
            }

            return timeRangeList;
        } catch (final Exception ex) {
            logger.warn("Exception while calculating time ranges available from camera for " + this + ": " + ex.getMessage());
        }
        return null;
    }

    protected boolean getCenterPtCapabilities(List<PTZNode> ptzNodes) {
        // True as soon as any node's relative pan/tilt translation space has a URI containing
        // "TranslationSpaceFov"; an empty node list gives false.
        for (PTZNode ptzNode : ptzNodes) {
            PTZSpaces ptzSpaces = ptzNode.getSupportedPTZSpaces();
            List<Space2DDescription> space2DDescriptions = ptzSpaces.getRelativePanTiltTranslationSpace();
            for (Space2DDescription space2DDescription : space2DDescriptions) {
                if (space2DDescription.getURI().contains("TranslationSpaceFov")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static CameraAdministration getCameraAdministration()
            throws TalraTorException {
        // Created on the first call with a new NetworkHelperAdapter and then returned to every
        // caller.
        if (CAMERA_ADMINISTRATION == null) {
            CAMERA_ADMINISTRATION = new GenericOnvifCameraAdministration(new NetworkHelperAdapter());
        }

        return CAMERA_ADMINISTRATION;
    }

    /**
     * Copies Media2 streaming capabilities into the Media1 type used by
     * createOnvifStreamDefinitionType: multicast and RTP/RTSP/TCP directly, RTP over TCP from the
     * RTSP streaming flag. Any failure, including a null media2Service, is logged and yields an
     * object with no flags set, which allows only UDP unicast.
     */
    protected RealTimeStreamingCapabilities getRealTimeStreamingCapabilities (Media2Service media2Service) {
        StreamingCapabilities streamingCapabilities = null;

        try {
            streamingCapabilities = media2Service.getOnvifMedia2Service().getServiceCapabilities().getStreamingCapabilities();
        } catch (Exception ex) {
            getLogger().warn(ex.getMessage());
        }

        RealTimeStreamingCapabilities realTimeStreamingCapabilities = new RealTimeStreamingCapabilities();
        if (streamingCapabilities != null) {
            realTimeStreamingCapabilities.setRTPMulticast(streamingCapabilities.isRTPMulticast());
            realTimeStreamingCapabilities.setRTPTCP(streamingCapabilities.isRTSPStreaming());
            realTimeStreamingCapabilities.setRTPRTSPTCP(streamingCapabilities.isRTPRTSPTCP());
        }

        return realTimeStreamingCapabilities;
    }
}
