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
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.timerange.TimeRange;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalraTorX509TrustManager;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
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

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.endpoint.Endpoint;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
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

/**
 * ONVIF-backed VideoServer whose overrides supply the IO handler, the IO support flag, the device
 * and camera definitions, recording time ranges and shutdown. Per-instance state is the OnvifCore
 * (guarded by semaphore), the lazily built event handler and the cached event property map; the
 * CameraAdministration is static and shared by all instances.
 */
public class GenericOnvifDevice extends VideoServer
{
	/**
	 * Token shown in brackets in the capture mode display resolution when the device reports no
	 * enabled VideoSourceMode, so the display text still names a mode.
	 */
	public static final String DEFAULT_CAPTURE_MODE_TOKEN = "TalraTorDefaultCaptureMode";

	/**
	 * Separates the profile token from the video encoder configuration token in stream names.
	 */
	public static final String PROFILE_TOKEN_SEPARATOR = "||";

	/**
	 * Placeholder profile token used when no ONVIF profile token is passed to the device.
	 */
	public static final String DEFAULT_PROFILE_TOKEN = "VMS default";


	/**
	 * The two API version strings offered in the device definition, in this order; the Media2 one
	 * is set as the default API version.
	 */
	public static final String API_PROFILE_T = "ONVIF: Prioritize Media2 service (Profile-T)";
	public static final String API_PROFILE_S = "ONVIF: Prioritize Media service (Profile-S)";

	/**
	 * Also scales rotation degrees (180 becomes 180000) and the absolute zoom range read from the
	 * PTZ node (0.0..1.0 becomes 0..1000).
	 */
	public static final int ZOOM_MULTIPLIER = 1000;
	public static final String HTTP_DIGEST = "HttpDigest";

	/**
	 * Fallbacks used when the device reports no HTTP, HTTPS or RTSP ports; the RTSP default is
	 * also the only port given to stream definitions built from Media2 data.
	 */
	public static final int ONVIF_DEFAULT_HTTP_PORT = 80;
	public static final int ONVIF_DEFAULT_HTTPS_PORT = 443;
	public static final int ONVIF_DEFAULT_RTSP_PORT = 554;
	private static final String CLASS_NAME = GenericOnvifDevice.class.getName();
	/**
	 * Index 0 selects the first video source, video source configuration and absolute zoom space,
	 * and is reused as the default index for capture mode, stream definition, camera resolution
	 * and transmission type.
	 */
	private static final int VIDEO_SOURCE_INDEX = 0;

 	/**
 	 * Shared by every instance and created on the first call of getCameraAdministration; volatile
 	 * so a created instance is visible to other threads.
 	 */
 	private static volatile CameraAdministration cameraAdministration = null;

	/**
	 * Five seconds, reported as the default video stream network timeout and exposed through
	 * getOnvifLegacyTimeout.
	 */
	private final long onvifLegacyTimeout = TimeUnit.SECONDS.toMillis(5);

	/**
	 * Assigned only inside getOnvifCore while holding semaphore; reset to null on a host change or
	 * a configuration failure so the next call builds a new core.
	 */
	private OnvifCore onvifCore = null;
	/**
	 * Set only after a successful init, so a failed init leaves it null and the next
	 * getGenericOnvifEventHandler call tries again; cleared by shutdown.
	 */
	private GenericOnvifEventHandler genericOnvifEventHandler = null;
	/**
	 * Lock object that serialises creation, replacement and shutdown of onvifCore in getOnvifCore.
	 */
	private final Object semaphore = new Object();

	/**
	 * Stays null until getEventProperties succeeds; a failed fetch leaves it null, so later calls
	 * to getEventTypesMap retry.
	 */
	private Map<String, EventMessageDescription> eventTypesMap = null;
	/**
	 * Upper and lower bounds (20 s and 5 s) reported as the allowed range of the video stream
	 * network timeout, with the 5 s legacy value as default.
	 */
	private final long onvifMaxVideoStreamNetworkTimeout = TimeUnit.SECONDS.toMillis(20);
	private final long onvifMinVideoStreamNetworkTimeout = TimeUnit.SECONDS.toMillis(5);
	
	public long getOnvifLegacyTimeout()
	{
		return onvifLegacyTimeout;
	}

	/**
	 * Returns null when isSupportingIO is false, so the base class gets no handler for devices
	 * without usable inputs or relays.
	 */
	@Override
	protected IOHandler createIOHandler()
	{
		if(isSupportingIO())
		{
			return new GenericOnvifIoHandler();
		}
		return null;
	}

	@Override
	protected boolean isSupportingIO()
	{
		try
		{
			// IO needs the DeviceIO service plus either inputs (with the event service) or relays
			if(getOnvifCore().getDeviceIoService() != null && (getOnvifCore().getEventService() != null
					&& getOnvifCore().getDeviceService().getNumberOfInputs() > 0 ||
					getOnvifCore().getDeviceService().getNumberOfRelays() > 0))
			{
				return true;
			}
		}
		catch(TalraTorException exception)
		{
			// Any failure while reading the services or the input and relay counts is treated as
			// no IO support.
			getLogger().warn("Could not read IOs for " + this);
		}
		return false;
	}

	/**
	 * Returns the shared OnvifCore, building it on first use. While holding semaphore it reads the
	 * current DeviceCnf, discards the old core if deviceHostChanged reports a new host or HTTP
	 * port, and creates a new OnvifDevice and OnvifCore when none exists. OnvifException is
	 * rethrown as TalraTorException with its error code and its cause's message;
	 * ConfigurationException clears the core and is rethrown with code -21600. Every device query
	 * in this class goes through this call.
	 */
	public OnvifCore getOnvifCore() throws TalraTorException
	{
		synchronized(semaphore)
		{
			try
			{
				DeviceCnf deviceCnf = getDeviceCnf();
				NetworkParameter networkParameter = deviceCnf.getNetworkParameter();

				boolean useAuthorization = deviceCnf.getUseAuthorization();

				if(deviceHostChanged(networkParameter))
				{
					// deviceHostChanged only returns true when onvifCore is non-null, so shutdown
					// here always has a core to close before the reference is dropped.
					onvifCore.shutdown();
					onvifCore = null;
				}

				if(onvifCore == null)
				{
					if(networkParameter == null)
					{
						// Checked only when a new core is needed; an existing core keeps being
						// returned when the parameters become null, because deviceHostChanged
						// returns false for null parameters.
						throw new TalraTorException(-21601, "NetworkParameters are null");
					}

					OnvifDevice onvifDevice = createOnvifDevice(useAuthorization, networkParameter);
					onvifCore = createOnvifCore(onvifDevice);
				}
			}
			catch(OnvifException onvifException)
			{
				throw new TalraTorException(onvifException.getErrorCode(), onvifException.getCause().getMessage());
			}
			catch(ConfigurationException exception)
			{
				// Clearing the core here forces the next call to rebuild it from fresh parameters,
				// even when an earlier core existed.
				getLogger().error("Problems while initializing ONVIF Core [" + exception.getMessage() + "]");
				onvifCore = null;
				throw new TalraTorException(-21600, exception.getMessage());
			}
		}
		return onvifCore;
	}

	/**
	 * Splits getUserPWD into user (index 0) and password (index 1); both stay null when no
	 * credentials are stored. The authentication type is probed against the device before the
	 * OnvifDevice is built, so with authorization enabled, creating a device costs several network
	 * round trips.
	 */
	protected OnvifDevice createOnvifDevice(boolean useAuthorization, NetworkParameter networkParameter)
	{
		String user = null;
		String password = null;
		if(networkParameter.getUserPWD() != null)
		{
			user = networkParameter.getUserPWD()[0];
			password = networkParameter.getUserPWD()[1];
		}
		String authenticationType = checkAuthenticationType(useAuthorization, networkParameter, user, password);
		OnvifDevice onvifDevice = new OnvifDevice(getDeviceEntity().getEntityName(), networkParameter,
				user, password,authenticationType, useAuthorization);
		return onvifDevice;
	}

	/**
	 * Protected hook; init receives the debug flag of this class's logger, so debug output in the
	 * core follows this class's log level.
	 */
	protected OnvifCore createOnvifCore(OnvifDevice onvifDevice) throws OnvifException
	{
		OnvifCore newOnvifCore = new OnvifCore();
		newOnvifCore.init(onvifDevice, getLogger().isDebugEnabled());

		return newOnvifCore;
	}

	/**
	 * Returns the scheme the OnvifDevice should use. Without authorization no probe runs and
	 * "PasswordDigest" is returned; with authorization the static probe runs with a 7000 ms
	 * connect and receive timeout, and any exception from it, such as an unreachable device, also
	 * yields "PasswordDigest". The chosen type is logged on every call.
	 */
	public String checkAuthenticationType(boolean useAuthorization, NetworkParameter networkParameter, String user, String password)
	{
		String passwordType = "PasswordDigest";
		if (useAuthorization)
		{
			try
			{
				int authenticationCheckTimeout = 7000;
				passwordType = checkAuthenticationType(networkParameter.getHost(), networkParameter.getHTTPport(), 
						networkParameter.getSSLport(),
						user, password, authenticationCheckTimeout, networkParameter.useHTTPS());
			}
			catch(Exception exception)
			{
				passwordType = "PasswordDigest";
			}
		}
		logger.info("Authentication type for " + this + " : " + passwordType);
		return passwordType;
	}

	@SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Cannot change name of variable, because its in external lib. Besides, it is not the password, but passwort TYPE.")
	protected static String checkAuthenticationType(String host, int port, int sslPort, String user, String pass, int timeout, boolean useHttps)
	{
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		String authenticationType = "HttpDigest";

		// SOAP 1.2 binding; the same factory is reused later for the Media client after its
		// service class and address are changed.
		factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
		factory.setServiceClass(Device.class);

		// determine host
		String url = (useHttps ? "https://" : "http://") +host + ":" + (useHttps ? sslPort : port) + "/onvif/device_service";
		factory.setAddress(url);

		// create client
		Device device = factory.create(Device.class);

		List<CapabilityCategory> capabilityCategories = new ArrayList<CapabilityCategory>();
		capabilityCategories.add(CapabilityCategory.ALL);

		Client deviceClient = ClientProxy.getClient(device);
		HTTPConduit httpConduitForDeviceClient = (HTTPConduit) deviceClient.getConduit();

		// One policy object carries both timeouts and is later attached to the Media conduit as
		// well, so both clients wait the same time.
		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
		httpClientPolicy.setConnectionTimeout(timeout);
		httpClientPolicy.setReceiveTimeout(timeout);
		httpConduitForDeviceClient.setClient(httpClientPolicy);

		TLSClientParameters tlsClientParametersDevice = httpConduitForDeviceClient.getTlsClientParameters();
		if (tlsClientParametersDevice == null)
		{
			tlsClientParametersDevice = new TLSClientParameters();
			httpConduitForDeviceClient.setTlsClientParameters(tlsClientParametersDevice);
		}
		// The device client gets the project's X509 trust manager and no host name check, so HTTPS
		// connections do not fail on a certificate whose CN differs from the configured host.
		TrustManager[] trustManager =
		{
				new TalraTorX509TrustManager()
		};
		tlsClientParametersDevice.setTrustManagers(trustManager);
		tlsClientParametersDevice.setDisableCNCheck(true);

		// Called without any credentials; a device that demands authentication for GetCapabilities
		// makes this throw, which ends the whole probe.
		Capabilities capabilities = device.getCapabilities(capabilityCategories);

		// determine URI for media
		factory.setServiceClass(Media.class);
		// The media XAddr reported by the device is rewritten to the configured host and to the
		// SSL or HTTP port, so a device that reports another address is still reached at the
		// configured one.
		String mediaServiceAddress = capabilities.getMedia() != null ? capabilities.getMedia().getXAddr() : null;

		if(useHttps)
		{
			mediaServiceAddress = OnvifHelper.changeIPAddressPortOfUrl(mediaServiceAddress, host, sslPort, null);
		}
		else
		{
			mediaServiceAddress = OnvifHelper.changeIPAddressPortOfUrl(mediaServiceAddress, host, port, null);
		}
		factory.setAddress(mediaServiceAddress);

		// create client
		Media media = factory.create(Media.class);

		Client client = ClientProxy.getClient(media);
		HTTPConduit httpConduit = (HTTPConduit) client.getConduit();

		// set HTTP Digest Authentication
		AuthorizationPolicy authorizationPolicy = new AuthorizationPolicy();
		// The first attempt uses transport-level HTTP Digest with the given user and password.
		authorizationPolicy.setAuthorizationType("Digest");
		authorizationPolicy.setUserName(user);
		authorizationPolicy.setPassword(pass);
		httpConduit.setAuthorization(authorizationPolicy);
		httpConduit.setClient(httpClientPolicy);

		TLSClientParameters tlsClientParameters = httpConduit.getTlsClientParameters();
		if (tlsClientParameters == null)
		{
			tlsClientParameters = new TLSClientParameters();
			httpConduit.setTlsClientParameters(tlsClientParameters);
		}

		tlsClientParameters.setTrustManagers(new TrustManager[]{new TalraTorX509TrustManager()});
		tlsClientParameters.setDisableCNCheck(true);

	    try{
	    	// media.getProfiles will throw an exeception if the HTTP Authentication fails		  
	    	media.getProfiles();

	    	// also validate a write request with HTTP Authentication
	    	List<VideoSourceConfiguration> videoSourceConfigurations = media.getVideoSourceConfigurations();
	    	// The first video source configuration is written back unchanged with persistence
	    	// forced, so a scheme that allows reads but is rejected for writes fails here; a
	    	// device without configurations is tested with the read only.
	    	if(videoSourceConfigurations.size() > 0)
	    	    media.setVideoSourceConfiguration(videoSourceConfigurations.get(0), true);

	    }catch(Exception e){	    	
	    	// HTTP AUTH failed, so we assume UsernameToken Password Digest

	    	client = ClientProxy.getClient(media);
	    	HTTPConduit httpConduitNoDigest = (HTTPConduit) client.getConduit();
			httpConduitNoDigest.setAuthorization(null);

			Endpoint endpoint = client.getEndpoint();
			Map<String, Object> properties = new HashMap<String, Object>();
			// WSS4J settings for a UsernameToken with a digest password; the password is supplied
			// through a callback handler holding pass.
			properties.put ("action", "UsernameToken");
			properties.put ("user", user);
			properties.put ("passwordType", "PasswordDigest");
			properties.put ("passwordCallbackRef", new WebServicePasswordHandler(pass));
			WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);
			// Added to the outgoing interceptor chain, so every retried request carries the token.
			endpoint.getOutInterceptors().add(wssOut);

	    	try
	    	{
	    		media.getProfiles();

	    		// also validate a write request with UsernameToken Password Digest
		    	List<VideoSourceConfiguration> videoSourceConfigurations = media.getVideoSourceConfigurations();
		    	if(videoSourceConfigurations.size() > 0)
		    	    media.setVideoSourceConfiguration(videoSourceConfigurations.get(0), true);

	    		// Reached only when both the read and the write succeeded with the UsernameToken
	    		// digest.
	    		authenticationType = "PasswordDigest";
	    	}
	    	catch(Exception ex)
	    	{
	    		// Any failure of the digest retry selects plain-text tokens; no request confirms
	    		// that this scheme works.
	    		authenticationType = "PasswordText";
	    	}
	    }
		return authenticationType;
	}


	/**
	 * Compares only the host string and HTTP port of the existing core with the new parameters; a
	 * changed HTTPS port, credentials or authorization flag keep the current core. Example: a core
	 * on port 80 and new parameters on 8080 give true. With no core or null parameters the result
	 * is false.
	 */
	private boolean deviceHostChanged(NetworkParameter networkParameter)
	{
		boolean deviceHostChanged = false;
		if(onvifCore != null && networkParameter != null)
		{
			String newIP = networkParameter.getHost();
			int newPort = networkParameter.getHTTPport();

			String currentIP = onvifCore.getOnvifDevice().getIp();
			int currentPort = onvifCore.getOnvifDevice().getPort();

			deviceHostChanged = !currentIP.equals(newIP) || currentPort != newPort;
		}
		return deviceHostChanged;
	}

	/**
	 * Lazily creates the event handler on top of getOnvifCore; if getOnvifCore throws, a warning
	 * is logged, null is returned and the next call tries again.
	 */
	public final GenericOnvifEventHandler getGenericOnvifEventHandler()
	{
		if(genericOnvifEventHandler == null)
		{
			try
			{
				GenericOnvifEventHandler handler = new GenericOnvifEventHandler();
				handler.init(getOnvifCore(), this);
				genericOnvifEventHandler = handler;
			}
			catch(TalraTorException exception)
			{
				getLogger().warn("GenericOnvifEventHandler could not be initialized", exception);
			}
		}
		return genericOnvifEventHandler;
	}

	/**
	 * The event handler is shut down and dropped before the base class shutdown runs, so a later
	 * getGenericOnvifEventHandler call builds a new one.
	 */
	@Override
	public int shutdown()
	{
		if(genericOnvifEventHandler != null)
		{
			genericOnvifEventHandler.shutdown();
			genericOnvifEventHandler = null;
		}
		return super.shutdown();
	}

	/**
	 * Compares the stored signature, manufacturer, name and comments with what the device reports
	 * now and returns null when all match and the enabled capture mode equals the stored mode
	 * suffix. Otherwise it builds a complete DeviceDefinition from live queries; a null argument
	 * always counts as a change. TalraTorException passes through, and any other exception,
	 * including one from an empty video source list, is wrapped with code -21600.
	 */
	@Override
	protected final DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name,
			String comments) throws TalraTorException
	{
		try
		{

			// Firmware version serves as the signature and the device model as the name; device
			// information is requested once per field.
			String currentSignature = getOnvifCore().getDeviceService().getDeviceInformation().getFirmwareVersion();
			String currentName = getOnvifCore().getDeviceService().getDeviceInformation().getDeviceModel();
			// Fixed comment string; because it takes part in the comparison, a stored definition
			// with a different comment is rebuilt once.
			String currentComments = "RE_APP_VERSION::7.5.1_06";
			String manufacturerName = getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer();

			// Generic manufacturer text; the device type branches below replace the whole string
			// for specific device types.
			String currentManufacturer =  manufacturerName + " - ONVIF Profile-S/G/T Driver";
			long deviceType = getDeviceType();

			// Default video source entity type; each device type branch below swaps in its own
			// source type and manufacturer text, e.g. device type 206500 gets source type 216500.
			// The same type mapping is repeated in getVideoCameraDefinitionFromDevice.
			long sourceType = 219602L;

			if(deviceType == 205501L)
			{
				sourceType = 215501L;
				currentManufacturer = "Flir Smart Driver (F/PT-Series)";
			}
			else if(deviceType == 204203L)
			{
				sourceType = 214203L;
				currentManufacturer = "Canon Smart Driver";
			}
			else if(deviceType == 206500L)
			{
				sourceType = 216500L;
				currentManufacturer = "Uniview Smart Driver";
			}
			else if(deviceType == 206600L)
			{
				sourceType = 216600L;
				currentManufacturer = "Eclipse Smart Driver";
			}
			else if(deviceType == 205100L)
			{
				sourceType = 215100L;
				currentManufacturer = "Honeywell Smart Driver (35/60/70 Series)";
			}

			// Reads the description of the enabled mode of the first video source; any failure,
			// including a device without GetVideoSourceModes, leaves the empty string.
			String currentlySetCaptureMode = "";
			try
			{
				getLogger().info("Starting device " + getDeviceEntity().getEntityName() + " Vendor: " + manufacturerName+ ", Model: " + currentName +
						", IP: "  + getDeviceCnf().getNetworkParameter().getHost());

				Media mediaService = getOnvifCore().getMediaService().getOnvifMediaService();
				String videoSourceToken = mediaService.getVideoSources().get(VIDEO_SOURCE_INDEX).getToken();
				List<VideoSourceMode> videoSourceModes = mediaService.getVideoSourceModes(videoSourceToken);
				currentlySetCaptureMode = getCurrentlySetCaptureMode(videoSourceModes);
			}
			catch(Exception ex)
			{
				getLogger().warn("Could not get currently set capture mode and other data for " + this + 
						" Asuming capture mode is empty");			
			}
			
			// The stored value is the mode suffix of the first capture mode, which
			// createCaptureModeDefinitionType fills from the enabled mode description. Example:
			// stored "" and the device now reporting "4K mode" as enabled give true and force a
			// rebuild; a device without modes compares "" with "" and does not.
			String foundDisplayResolutionInDefinition = getCurrentCaptureModeFromDefinition();

			boolean hasCaptureModeChanged = !currentlySetCaptureMode.equals(foundDisplayResolutionInDefinition);


			if (signature == null || !signature.equals(currentSignature) ||
					manufacturer == null || !manufacturer.equals(currentManufacturer) ||
					name == null || !name.equals(currentName) ||
					comments == null || !comments.equals(currentComments)
					|| hasCaptureModeChanged)
			{
				DeviceDefinition deviceDefinition = new DeviceDefinition();

				deviceDefinition.setCountFirstChannelOnly(true);
				deviceDefinition.setSignature(currentSignature);
				deviceDefinition.setManufacturer(currentManufacturer);

				// MAC address and serial number are optional: the helpers return "" on failure and
				// the field is then left unset.
				String macAddress = getMacAddress();
				if(!macAddress.isEmpty())
				{
					deviceDefinition.setMac(macAddress);
				}

				String serialNumber = getSerialNumber();
				if(!serialNumber.isEmpty())
				{
					deviceDefinition.setSerialNumber(serialNumber);
				}

				CommentsType commentsType = new CommentsType();
				commentsType.getString().add(currentComments);
				deviceDefinition.setComments(commentsType);

				// default media id definition
				deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

				// supportedAPIVersions
				SupportedApiVersionsType supportedApiVersionsType = createSupportedApiVersionsType(
						API_PROFILE_T, API_PROFILE_S);
				deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);

				// Profile T (Media2) is the default
				deviceDefinition.setDefaultApiVersion(API_PROFILE_T);

				// PTZ support is decided only by whether the core exposes a PTZ service; it adds
				// the PTZ source type and sets the canPTZ capability.
				boolean canPTZ = getOnvifCore().getPtzService() != null;
				SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = createSupportedVideoSourceEntityTypesType(sourceType, canPTZ);
				deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

				// Ports the device reports for HTTP and HTTPS; empty lists lead to the default
				// ports in createDeviceNetworkDefinitionType.
				List<Integer> httpPorts = getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.HTTP);
				List<Integer> httpsPorts = getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.HTTPS);

				DeviceNetworkDefinitionType deviceNetworkDefinitionType = createDeviceNetworkDefinitionType(httpPorts, httpsPorts);
				deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

				VirtualCameraDefinitionType virtualCameraDefinitionType = createVirtualCameraDefinitionType();
				deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);

				// The number of cameras equals the number of Media1 video sources; the first one
				// is used for capture modes, and an empty list makes the following get throw,
				// which the outer catch turns into code -21600.
				List<VideoSource> videoSources = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSources();
				deviceDefinition.setNoOfCams(videoSources.size());

				// capture modes
				String defaultVideoSourceIndexToken = videoSources.get(VIDEO_SOURCE_INDEX).getToken();

				// find the enabled video source mode, if the device supports capture modes
				VideoSourceMode enabledVideoSourceMode = null;
				// Any Throwable, including one from a device without capture mode support, leaves
				// enabledVideoSourceMode null; if several modes are enabled, the last one in the
				// list wins.
				try
				{
					List<VideoSourceMode> videoSourceModes = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSourceModes(defaultVideoSourceIndexToken);
					for(VideoSourceMode videoSourceMode: videoSourceModes)
					{
						if(videoSourceMode.isEnabled())
							enabledVideoSourceMode = videoSourceMode;
					}
				}
				catch(Throwable throwable)
				{
					getLogger().info("CaptureModes not supported by " + getOnvifCore().getOnvifDevice());
				}

				// Exactly one capture mode definition is produced, and its index 0 is the default.
				SupportedCaptureModesType supportedCaptureModesType = createSupportedCaptureModesType(enabledVideoSourceMode);
				deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
				deviceDefinition.setDefaultCaptureModeIndex(VIDEO_SOURCE_INDEX);

				ImageRotationCapabilitiesType imageRotationCapabilitiesType = createImageRotationCapabilitiesType();
				deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

				// Audio sources and encoder options are fetched in one block;
				// createAudioCapabilitiesType reports audio only when both are non-null, so a
				// failure of either call disables audio.
				AudioEncoderConfigurationOptions audioEncoderConfigurationOptions = null;
				List<AudioSource> audioSources = null;
				List<String> audioOutputs = null;
				try
				{
					Media onvifMediaService = getOnvifCore().getMediaService().getOnvifMediaService();
					audioSources = onvifMediaService.getAudioSources();
					audioEncoderConfigurationOptions = onvifMediaService.getAudioEncoderConfigurationOptions(null, null);
					
				}
				catch(Throwable throwable)
				{
					getLogger().info("Onvif Device ["+  this +"] does not support audio");
				}
				
				// Audio outputs are requested twice before giving up; a missing DeviceIO service
				// surfaces as an exception in both attempts and leaves audioOutputs null, which
				// means no audio out.
				try
				{
					audioOutputs = getOnvifCore().getDeviceIoService().getOnvifDeviceIoService().getAudioOutputs();
				}
				catch(Exception ex)
				{
					try
					{
						audioOutputs = getOnvifCore().getDeviceIoService().getOnvifDeviceIoService().getAudioOutputs();
					}
					catch(Exception e)
					{						
						getLogger().info("Audio Outputs could not be readfor [" + this + "] ");
					}
					
				}
				AudioCapabilitiesType audioCapabilitiesType = createAudioCapabilitiesType(audioSources, audioEncoderConfigurationOptions, audioOutputs);
				deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

				DeviceIoService deviceIoService = getOnvifCore().getDeviceIoService();
				EventService eventService = getOnvifCore().getEventService();
				DeviceService deviceService = getOnvifCore().getDeviceService();

				// Relays require the DeviceIO service; inputs additionally require the event
				// service, matching the check in isSupportingIO. The input count from the device
				// service wins, and the digital input list is used only when that count is 0, e.g.
				// 0 inputs and 2 digital inputs give 2.
				int numberOfInputs = 0;
				int numberOfRelays = 0;
				if(deviceIoService != null)
				{
					numberOfRelays = deviceService.getNumberOfRelays();

					if(eventService != null)
					{
						numberOfInputs = deviceService.getNumberOfInputs();

						// fall back to the number of digital inputs
						try
						{
							int numberOfDigitalInputs =  deviceIoService.getOnvifDeviceIoService().getDigitalInputs().size();
							
							if(numberOfInputs == 0)
							{	
								numberOfInputs = numberOfDigitalInputs;
							}
						}
						catch(Exception ex)
						{
							getLogger().info("Error while retrieving digital input information for " + this);
						}

					}
				}
				AvailableIOsType availableIOsType = createAvailableIOsType(numberOfInputs, numberOfRelays);
				deviceDefinition.setAvailableIOs(availableIOsType);

				// Event definitions are built only when an event service exists; a null map gives
				// an empty event list.
				Map<String, EventMessageDescription> localEventTypesMap = null;
				if(eventService != null)
				{
					localEventTypesMap = getEventTypesMap();
				}
				SupportedOnvifEventsType supportedOnvifEventsType = createSupportedOnvifEventsType(localEventTypesMap);
				deviceDefinition.setSupportedOnvifEvents(supportedOnvifEventsType);

				MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = createMiscVideoServerCapabilitiesType(canPTZ);
				deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

				DeviceGroupMembershipsType deviceGroupMembershipsType = createDeviceGroupMembershipsType(deviceType);
				deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);

				// Playback speeds are offered only when createDeviceGroupMembershipsType added
				// EdgeStorage, which requires both the search and the replay service; 2x is listed
				// before 1x.
				if(deviceGroupMembershipsType.getDeviceGroups().contains("EdgeStorage"))
				{
					SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType = new SupportedEdgeStoragePlaybackSpeedsType();

					EdgeStoragePlaybackSpeedType edgeStoragePlaybackSpeedType = new EdgeStoragePlaybackSpeedType();
					edgeStoragePlaybackSpeedType.setSpeedName("2x");
					edgeStoragePlaybackSpeedType.setSpeedValue(2);
					supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(edgeStoragePlaybackSpeedType);

					edgeStoragePlaybackSpeedType = new EdgeStoragePlaybackSpeedType();
					edgeStoragePlaybackSpeedType.setSpeedName("1x");
					edgeStoragePlaybackSpeedType.setSpeedValue(1);
					supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(edgeStoragePlaybackSpeedType);

					deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(supportedEdgeStoragePlaybackSpeedsType);
				}

				// The debug dump below runs only with debug logging, and its failures never stop
				// the definition from being returned.
				deviceDefinition.setEntityType(deviceType);
				deviceDefinition.setName(currentName);
				if (getLogger().isDebugEnabled())
				{
					try
					{
						String deviceDefinitionXml = Basic.marshalXML(deviceDefinition);
						getLogger().debug(deviceDefinitionXml);
					}
					catch(Throwable ex)
					{
						getLogger().warn("Error while outputting definition XML data: " + ex.getMessage() + " for " + this);
					}

				}

				return deviceDefinition;
			}
			// Null tells the caller the stored definition is still current.
			getLogger().info("Returning no definition for " + this);
			return null;
		}
		catch(TalraTorException exception)
		{
			getLogger().warn("Error while reading information from " + this, exception);
			throw exception;
		}

		catch(Exception exception)
		{
			getLogger().warn("Error while reading information from " + this, exception);
			throw new TalraTorException(-21600, exception.getMessage());
		}

	}


	/**
	 * Determines the frame rate and resolution options behind the single capture mode. Media2 is
	 * tried first and its first H.265 option is used; a failed options query is retried once, and
	 * a second failure propagates. If Media2 is absent or offers no H.265 option, Media1 options
	 * are queried without tokens and, if the frame rate range or resolutions are missing, again
	 * with the tokens of the first Media1 profile.
	 */
	private SupportedCaptureModesType createSupportedCaptureModesType(VideoSourceMode videoSourceMode) throws TalraTorException
	{
		SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();

		OnvifDefaultResolutionFramerate onvifResolutionFramerate = null;

		// FIRST TRY Media2
		Media2Service media2Service = getOnvifCore().getMedia2Service();
		if(media2Service != null)
		{
			List<VideoEncoder2ConfigurationOptions> videoEncoder2ConfigurationOptions = null;
			try
			{
				videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(null, null);
			}
			catch(Exception ex)
			{
				// retry once
				videoEncoder2ConfigurationOptions = media2Service
						.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(null, null);
			}

			// Only the first option's frame rate list is checked; when it is empty the whole list
			// is replaced by the options for the first Media2 profile, and an empty profile list
			// makes get(0) throw.
			if (!videoEncoder2ConfigurationOptions.isEmpty() && videoEncoder2ConfigurationOptions.get(0).getFrameRatesSupported().isEmpty())
			{
				// no frame rates without tokens, so ask again with the first profile token
				List<MediaProfile> mediaProfiles = media2Service.getOnvifMedia2Service().getProfiles(null, null);
				videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(null, mediaProfiles.get(0).getToken());
			}

			for(VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption : videoEncoder2ConfigurationOptions)
			{
				// preferring h265
				if(videoEncoder2ConfigurationOption.getEncoding().equalsIgnoreCase("h265"))
				{
					// equalsIgnoreCase accepts "H265" and "h265"; the loop stops at the first
					// match, and without one onvifResolutionFramerate stays null so the Media1
					// path runs.
					onvifResolutionFramerate = new OnvifDefaultResolutionFramerate(videoEncoder2ConfigurationOption);
					break;
				}
			}
		}

		// NOW TRY Media1
		if (onvifResolutionFramerate == null)
		{
			// query without tokens first, then with the tokens of the first profile
			onvifResolutionFramerate = new OnvifDefaultResolutionFramerate(getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(null, null));

			// Either missing piece triggers the profile-based query; with no Media1 profiles the
			// tokenless result is kept even if incomplete.
			if (onvifResolutionFramerate.getFrameRateRange() == null || onvifResolutionFramerate.getResolutionsAvailable() == null)
			{
				List<Profile> profiles = getOnvifCore().getMediaService().getOnvifMediaService().getProfiles();
				if (!profiles.isEmpty())
				{
					String profileToken = profiles.get(0).getToken();
					String configurationToken = profiles.get(0).getVideoEncoderConfiguration().getToken();
					onvifResolutionFramerate = new OnvifDefaultResolutionFramerate(getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(configurationToken, profileToken));;
				}
			}
		}

		// The Media2 service is passed on so the stream definitions can include Media2 profiles as
		// well.
		CaptureModeDefinitionType captureModeDefinitionType = createCaptureModeDefinitionType(videoSourceMode, media2Service, onvifResolutionFramerate);

		supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
		return supportedCaptureModesType;
	}

	/**
	 * Turns the event property map into event definitions: an event whose first data type is
	 * "xsd:boolean" may occur once (max number 1), any other gets Integer.MAX_VALUE, as does an
	 * empty data type array. An exception for one entry only skips that entry.
	 */
	private SupportedOnvifEventsType createSupportedOnvifEventsType(Map<String,EventMessageDescription> localEventTypesMap)
	{
		SupportedOnvifEventsType supportedOnvifEventsType = new SupportedOnvifEventsType();

		if (localEventTypesMap != null)
		{
			for(Map.Entry<String, EventMessageDescription> entry : localEventTypesMap.entrySet())
			{
				try
				{
					OnvifEventDefinitionType onvifEventDefinition = new OnvifEventDefinitionType();
					onvifEventDefinition.setEventType(entry.getKey());
					onvifEventDefinition.setMaxNumber((entry.getValue().getDataType().length > 0 && entry.getValue().getDataType()[0] != null
							&& entry.getValue().getDataType()[0].equals("xsd:boolean")) ? 1 : Integer.MAX_VALUE);
					supportedOnvifEventsType.getOnvifEventDefinition().add(onvifEventDefinition);
				}
				catch(Exception ex)
				{
					logger.warn("Exception while reading onvif events for " + this  + " : " + ex.getMessage());
				}
			}
		}
		return supportedOnvifEventsType;
	}


	/**
	 * Encodes IOs as a flat list with 0 per input followed by 1 per relay, so 2 inputs and 1 relay
	 * give [0, 0, 1]; zero or negative counts add nothing.
	 */
	private AvailableIOsType createAvailableIOsType(int numberOfInputs, int numberOfRelays)
	{
		AvailableIOsType availableIOsType = new AvailableIOsType();
		for(int i = 0; i < numberOfInputs; i++)
		{
			availableIOsType.getInputOutputCapabilities().add(0);
		}

		for(int i = 0; i < numberOfRelays; i++)
		{
			availableIOsType.getInputOutputCapabilities().add(1);
		}

		return availableIOsType;
	}

	/**
	 * Keeps the argument order, so the first version passed is listed first.
	 */
	protected SupportedApiVersionsType createSupportedApiVersionsType(String ... apiVersions)
	{
		SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
		supportedApiVersionsType.getString().addAll(Arrays.asList(apiVersions));
		return supportedApiVersionsType;
	}

	/**
	 * The first entry is the device-specific video source type; the PTZ source type is appended
	 * only when canPTZ is true.
	 */
	private SupportedVideoSourceEntityTypesType createSupportedVideoSourceEntityTypesType(long sourceType, boolean canPTZ) throws TalraTorException
	{
		SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
		supportedVideoSourceEntityTypesType.getLong().add(sourceType);

		// we only handle ONVIF PTZ here
		if(canPTZ)
		{
			supportedVideoSourceEntityTypesType.getLong().add(219901L);
		}
		return supportedVideoSourceEntityTypesType;
	}

	/**
	 * Audio is reported only when both the source list and the encoder options were read and at
	 * least one source exists. Each encoder option becomes one codec entry with the largest listed
	 * bitrate converted by OnvifHelper; G.711 maps to the G711U codec, G.726 to G726, and any
	 * other encoding still adds an entry whose codec value is not set. The default codec index is
	 * always 0, and audio out depends only on a non-empty output list.
	 */
	private AudioCapabilitiesType createAudioCapabilitiesType(List<AudioSource> audioSources, AudioEncoderConfigurationOptions audioEncoderConfigurationOptions, List<String> audioOutputs)
	{
		List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptionsList = null;
		int numberOfAudioSources = 0;
		boolean canAudio = false;
		int defaultAudioCodecIndex = 0;
		AudioCodecsType audioCodecsType = null;
		if(audioSources != null && audioEncoderConfigurationOptions != null)
		{
			audioEncoderConfigurationOptionsList = audioEncoderConfigurationOptions.getOptions();
			numberOfAudioSources = audioSources.size();
			canAudio = numberOfAudioSources > 0;
		}

		boolean canAudioOut = audioOutputs != null && audioOutputs.size() > 0;

		if(canAudio)
		{
			audioCodecsType = new AudioCodecsType();
			for(AudioEncoderConfigurationOption audioEncoderConfigurationOption: audioEncoderConfigurationOptionsList)
			{
				AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();

				AudioEncoding audioEncoding =  audioEncoderConfigurationOption.getEncoding();

				CodecType codecType = new CodecType();

				if(audioEncoding == AudioEncoding.G_711)
					codecType.setValue(Codec.G711U.getType());
				else if(audioEncoding == AudioEncoding.G_726)
					codecType.setValue(Codec.G726.getType());

				audioCodecDefinitionType.setAudioCodec(codecType);
				int bitrate = OnvifHelper.getBiggestIntValueAndConvert(audioEncoderConfigurationOption.getBitrateList(), true);
				audioCodecDefinitionType.setBitrate(bitrate);
				audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
			}
		}

		if(getLogger().isDebugEnabled())
		{
			getLogger().debug("AudioCapabilities CanAudio[" + canAudio + "] NumberOfAudioStreams [" + numberOfAudioSources +
					"] defaultAudioCodex [" + defaultAudioCodecIndex  +"] NoAudioCodesType [" +
					(audioCodecsType != null ? audioCodecsType.getAudioCodecDefinition().size() : 0) + "]");
		}

		AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
		audioCapabilitiesType.setCanAudio(canAudio);
		audioCapabilitiesType.setNumberOfPossibleAudioStreams(numberOfAudioSources);
		audioCapabilitiesType.setDefaultAudioCodecIndex(defaultAudioCodecIndex);
		audioCapabilitiesType.setAudioCodecs(audioCodecsType);
		audioCapabilitiesType.setCanAudioOut(canAudioOut);

		return audioCapabilitiesType;
	}


	/**
	 * Five groups are always present, and two more are added for the listed device types.
	 * EdgeStorage and EdgeStorageVideoImport need both the search and the replay service; if
	 * reading them throws, those groups are missing. getDeviceDefinitionFromDevice checks the
	 * EdgeStorage entry to decide on playback speeds.
	 */
	private DeviceGroupMembershipsType createDeviceGroupMembershipsType(long deviceType)
	{
		DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
		deviceGroupMembershipsType.getDeviceGroups().add("OnvifLimitation");
		deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
		deviceGroupMembershipsType.getDeviceGroups().add("ConfigurableVideoStreamNetworkTimeout");
		deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable");
		deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationModifyPassword");

		if(deviceType == 209601L || deviceType == 205501L ||
				deviceType == 206500L || deviceType == 206600L ||
				deviceType == 205100L)
		{

			deviceGroupMembershipsType.getDeviceGroups().add("DeviceMulticastConfiguration");
			deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
		}

		try
		{
			SearchService searchService = getOnvifCore().getSearchService();
			ReplayService replayService = getOnvifCore().getReplayService();

			if(searchService != null && replayService != null)
			{
				deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage");
				deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport");
			}
		}
		catch(TalraTorException ex)
		{
			logger.warn("Could not read Service from ONVIF device for " + this);
		}

		return deviceGroupMembershipsType;
	}

	/**
	 * Virtual cameras are never offered by this driver.
	 */
	private VirtualCameraDefinitionType createVirtualCameraDefinitionType()
	{
		VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
		virtualCameraDefinitionType.setCanVirtualCamera(false);
		virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
		virtualCameraDefinitionType.setNoOfVirtualCameras(0);
		return virtualCameraDefinitionType;
	}

	/**
	 * Works out which rotation angles the camera applies itself. It reads the degree list from the
	 * Media1 video source configuration options, then from Media2; if neither has one, it reads
	 * the rotate modes and maps OFF to 0 and ON to 180. A non-empty angle list enables camera
	 * rotation and is stored in thousandths of a degree with 0 added if missing, e.g. [90, 270]
	 * becomes [90000, 270000, 0]. Without one, rotation falls back to the client with angles 0 and
	 * 180000.
	 */
	private ImageRotationCapabilitiesType createImageRotationCapabilitiesType()
	{
		List<Integer> degreeListMedia = null;
		ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();

		try
		{
			// Any missing element in this chain, such as no extension or no rotate options, throws
			// and leads to the Media2 attempt.
			degreeListMedia = getOnvifCore().getMediaService().getOnvifMediaService().
					getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getDegreeList().getItems();
		}
		catch(Exception ex)
		{
			try
			{
				degreeListMedia = getOnvifCore().getMedia2Service().getOnvifMedia2Service().
						getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getDegreeList().getItems();
			}
			catch(Exception ex1)
			{
				getLogger().info("Could not get image rotation capabilities from camera. Will rotate image on client for " + this);
			}
		}

		// some cameras are returning RotateMode OFF/ON only,
		// on client we rotate 180 degrees only in this case
		if(degreeListMedia == null)
		{
			List<RotateMode> rotateModes = null;
			try
			{
				rotateModes = getOnvifCore().getMediaService().getOnvifMediaService().
						getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getMode();

			}
			catch(Exception ex)
			{
				try
				{
					rotateModes = getOnvifCore().getMedia2Service().getOnvifMedia2Service().
							getVideoSourceConfigurationOptions(null, null).getExtension().getRotate().getMode();
				}
				catch(Exception ex1)
				{
					getLogger().info("Could not get image rotation capabilities from camera. Will rotate image on client for " + this);
				}
			}

			// Modes other than ON and OFF add nothing, so a list with only other modes yields an
			// empty list and the client fallback below.
			if(rotateModes != null && rotateModes.size() > 0)
			{
				degreeListMedia = new ArrayList<Integer>();
				for(RotateMode rotateMode : rotateModes)
				{
					if(rotateMode == RotateMode.OFF)
					{
						degreeListMedia.add(0);
					}
					else if(rotateMode ==  RotateMode.ON)
					{
						degreeListMedia.add(180);
					}
				}
			}
		}

		if(degreeListMedia != null && degreeListMedia.size() > 0)
		{
			imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
			imageRotationCapabilitiesType.setCanRotateMPEGImage(true);

			SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();

			boolean is0DegreesAdded = false;
			for(Integer degrees : degreeListMedia)
			{
				supportedRotationAnglesType.getInt().add(degrees * ZOOM_MULTIPLIER);
				// The Integer is unboxed for the comparison with the int literal, so values are
				// compared.
				if(degrees == 0)
					is0DegreesAdded = true;
			}
			if(!is0DegreesAdded)
			{
				supportedRotationAnglesType.getInt().add(0);
			}

			imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
		}
		else // otherwise, we fallback to client rotation.
		{
			imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
			imageRotationCapabilitiesType.setCanRotateMPEGImage(false);

			SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
			supportedRotationAnglesType.getInt().add(0);
			supportedRotationAnglesType.getInt().add(180000);

			imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
		}

		return imageRotationCapabilitiesType;
	}

	/**
	 * Fixed capabilities: no date overlay, title, tampering, video loss, serial ports or
	 * timeshift, and a PTZ speed multiplier of 100; only canPTZ depends on the device.
	 */
	private MiscVideoServerCapabilitiesType createMiscVideoServerCapabilitiesType(boolean canPTZ)
	{
		MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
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
	 * Builds the single capture mode. Reboot flag and mode suffix come from the enabled
	 * VideoSourceMode, or false and "" without one; the suffix is what
	 * getCurrentCaptureModeFromDefinition reads back on the next start. The total stream count
	 * comes from the multi-streaming information of the first Media1 video source configuration,
	 * which also supplies the per-codec counts to the stream definitions.
	 */
	private CaptureModeDefinitionType createCaptureModeDefinitionType(VideoSourceMode videoSourceMode, Media2Service media2Service, OnvifDefaultResolutionFramerate onvifResolutionFramerate)
			throws TalraTorException
	{
		CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
		captureModeDefinitionType.setRebootRequired(videoSourceMode != null ? videoSourceMode.isReboot() : false);
		captureModeDefinitionType.setModeSuffix(videoSourceMode != null ? videoSourceMode.getDescription() : "");

		String videoSourceConfigurationToken = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSourceConfigurations().get(VIDEO_SOURCE_INDEX).getToken();
		MultiStreamingInformation multiStreamingInformation = getOnvifCore().getMediaService().getMultiStreamingInformation(videoSourceConfigurationToken);
		captureModeDefinitionType.setMaxTotalNumberOfStreams(multiStreamingInformation.getTotalNumber());
		CameraResolutionType captureModeCameraResolutionType = createCameraResolutionType(videoSourceMode, onvifResolutionFramerate);
		captureModeDefinitionType.setResolution(captureModeCameraResolutionType);

		MultiStreamingDefinitionsType multiStreamingDefinitionsType = createMultiStreamingDefinitionsType(media2Service, multiStreamingInformation, onvifResolutionFramerate.getFrameRateRange());
		captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);

		captureModeDefinitionType.setDefaultStreamDefinitionIndex(VIDEO_SOURCE_INDEX);
		return captureModeDefinitionType;
	}


	/**
	 * With a VideoSourceMode, its maximum resolution and maximum frame rate are used; without one,
	 * the biggest resolution from the options and the top of the frame rate range. The minimum
	 * always comes from the options range. Example: mode token m1 with 1920x1080 and 30 fps gives
	 * the display text "1920x1080@30 [m1]" and 30000 max milliFPS; a maximum of 29.97 is cast to
	 * 29.
	 */
	private CameraResolutionType createCameraResolutionType(VideoSourceMode videoSourceMode, OnvifDefaultResolutionFramerate onvifResolutionFramerate)
	{
		CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();

		VideoResolution biggestResolution = OnvifHelper.getBiggestResolution(onvifResolutionFramerate.getResolutionsAvailable());
		String token = videoSourceMode != null ? videoSourceMode.getToken() : DEFAULT_CAPTURE_MODE_TOKEN;
		int width = videoSourceMode != null ? videoSourceMode.getMaxResolution().getWidth() : biggestResolution.getWidth();
		int height = videoSourceMode != null ? videoSourceMode.getMaxResolution().getHeight() : biggestResolution.getHeight();
		int minFrameRate = onvifResolutionFramerate.getFrameRateRange().getMin();
		int maxFrameRate = videoSourceMode != null ? (int)videoSourceMode.getMaxFramerate() :onvifResolutionFramerate.getFrameRateRange().getMax();

		captureModeCameraResolutionType.setDisplayResolution(width + "x" + height + "@" + maxFrameRate + " [" + token + "]");
		captureModeCameraResolutionType.setWidth(width);
		captureModeCameraResolutionType.setHeight(height);
		captureModeCameraResolutionType.setMinMilliFPS(minFrameRate * 1000);
		captureModeCameraResolutionType.setMaxMilliFPS(maxFrameRate * 1000);
		captureModeCameraResolutionType.setResolution(width + "x" + height);
		captureModeCameraResolutionType.setSupportedFrameRates(null);
		return captureModeCameraResolutionType;
	}

	/**
	 * Collects one stream definition per codec for each profile and encoder configuration pair.
	 * Media1: each profile token, starting with DEFAULT_PROFILE_TOKEN, is combined with each
	 * encoder configuration, and each of H.264, JPEG and MPEG4 present in the options adds a
	 * definition. Media2: profiles are walked again; H.265 options always add a definition, H.264
	 * or JPEG ones only if Media1 produced none. Stream names join profile and configuration
	 * tokens with PROFILE_TOKEN_SEPARATOR.
	 */
	private MultiStreamingDefinitionsType createMultiStreamingDefinitionsType(Media2Service media2Service,
			MultiStreamingInformation multiStreamingInformation, IntRange frameRateRangeForBiggestResolution) throws TalraTorException
	{
		// one stream definition per supported video encoding
		MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

		List<VideoEncoderConfiguration> videoEncoderConfigurations = null;

		// if ok assume media 1 is supported
		boolean deviceSupportsMedia1 = false;
		// A failure to list Media1 encoder configurations is only logged; the Media1 block is then
		// skipped and Media2 H.264 and JPEG definitions become possible.
		try
		{
			videoEncoderConfigurations = getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurations();
		}
		catch(Exception ex)
		{
			logger.warn("Could not get video encoder configuration for " + this + " : " + ex.getMessage());
		}

		if (videoEncoderConfigurations != null)
		{
			// Device profiles whose token contains the marker substring are dropped by
			// getProfileTokensFromProfiles, and the default token comes first.
			List<Profile> profiles = getOnvifCore().getMediaService().getOnvifMediaService().getProfiles();
			List<String> onvifProfileTokens = getProfileTokensFromProfiles(profiles);

			// for MediaStreamingURI Service
			RealTimeStreamingCapabilities streamingCapabilities = getOnvifCore().getDeviceService().
					getCapabilities().getMedia().getStreamingCapabilities();

			List<Integer> rtspPorts = getOnvifCore().getDeviceService().getPorts(NetworkProtocolType.RTSP);

			for (String onvifProfile : onvifProfileTokens)
			{
				for (VideoEncoderConfiguration videoEncoderConfiguration : videoEncoderConfigurations)
				{
					VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = null;

					try
					{
						// The default token is sent as a null profile token, so the device answers
						// for the configuration alone.
						videoEncoderConfigurationOptions = getOnvifCore().getMediaService().getOnvifMediaService().getVideoEncoderConfigurationOptions(
								videoEncoderConfiguration.getToken(),
								!onvifProfile.equals(DEFAULT_PROFILE_TOKEN) ? onvifProfile : null);
					}
					catch (TalraTorException exception)
					{
						// TalraTorException from getOnvifCore passes through unchanged; only other
						// failures are judged by profile.
						throw exception;
					}
					catch (Exception exception)
					{
						// For a device profile a failure means this configuration does not fit the
						// profile, and only this pair is skipped; for the default token the
						// configuration itself is unusable and the whole build fails with -21600.
						if(!onvifProfile.equals(DEFAULT_PROFILE_TOKEN))
						{
							getLogger().warn("GetVideoEncoderConfigurationOptions failed, VideoEncoderConfiguration=" +
									videoEncoderConfiguration.getToken() + " and ProfileToken=" + onvifProfile + " seem to be incompatible " +
									getOnvifCore().getOnvifDevice(), exception);
							continue; // no definition for this combination, the others are still used.
						}
						else
						{
							throw new TalraTorException(-21600,
									"GetVideoEncoderConfigurationOptions failed for VideoEncoderConfiguration="
											+ videoEncoderConfiguration.getToken() + " " + getOnvifCore().getOnvifDevice());
						}
					}

					// Example: profile "Profile_1" and configuration "VEC_1" give
					// "Profile_1||VEC_1"; the default token gives just "VEC_1".
					String streamName = ((!onvifProfile.equals(DEFAULT_PROFILE_TOKEN)) ? onvifProfile + PROFILE_TOKEN_SEPARATOR : "") + videoEncoderConfiguration.getToken();

					if (videoEncoderConfigurationOptions.getH264() != null)
					{
						StreamDefinitionType streamDefinitionTypeH264 = createStreamDefinitionTypeH264(multiStreamingInformation,
								videoEncoderConfigurationOptions.getH264(),
								frameRateRangeForBiggestResolution, streamName, streamingCapabilities, rtspPorts);
						multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeH264);
						// The flag records that Media1 delivered at least one definition, which
						// suppresses the Media2 H.264 and JPEG definitions below.
						deviceSupportsMedia1 = true;
					}
					if (videoEncoderConfigurationOptions.getJPEG() != null)
					{
						StreamDefinitionType streamDefinitionTypeMjpeg = createStreamDefinitionTypeMjpeg(multiStreamingInformation, videoEncoderConfigurationOptions.getJPEG(),
								frameRateRangeForBiggestResolution, streamName, streamingCapabilities, rtspPorts);
						multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeMjpeg);
						deviceSupportsMedia1 = true;
					}
					if (videoEncoderConfigurationOptions.getMPEG4() != null)
					{
						StreamDefinitionType streamDefinitionTypeMpeg4 = createStreamDefinitionTypeMpeg4(multiStreamingInformation, videoEncoderConfigurationOptions.getMPEG4(),
								frameRateRangeForBiggestResolution, streamName, streamingCapabilities, rtspPorts);
						multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeMpeg4);
						deviceSupportsMedia1 = true;
					}
				}
			}
		}

		// also query Media2 for video encoder settings
		if (media2Service != null)
		{
			// Media2 profiles are requested with the configuration type "All".
			List<String> types = new ArrayList<String>();
			types.add("All");
			List<MediaProfile> mediaProfiles = media2Service.getOnvifMedia2Service().getProfiles(null, types);
			List<String> onvifMedia2ProfileTokens = getProfileTokensFromMedia2Profiles(mediaProfiles);

			// These lists stop a profile or a configuration from producing a second definition
			// once one has been added for it.
			List<String> profilesUsed = new ArrayList<String>();
			List<String> configurationsUsed = new ArrayList<String>();

			for (String onvifMedia2Profile : onvifMedia2ProfileTokens)
			{
				try
				{
					List<VideoEncoder2Configuration> videoEncoder2Configurations = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurations(null, onvifMedia2Profile);

					for (VideoEncoder2Configuration videoEncoder2Configuration : videoEncoder2Configurations)
					{
						// Configurations without a token cannot be queried for options and are
						// skipped.
						if (videoEncoder2Configuration.getToken() == null)
						{
							continue;
						}

						List<VideoEncoder2ConfigurationOptions> videoEncoder2ConfigurationOptions = null;

						try
						{
							videoEncoder2ConfigurationOptions = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(videoEncoder2Configuration.getToken(),
									onvifMedia2Profile);
						}
						catch (Exception exception)
						{
							// Same rule as for Media1; since Media2 tokens come only from the
							// device, the fatal branch applies only if a device profile carries
							// the default token.
							if (!onvifMedia2Profile.equals(DEFAULT_PROFILE_TOKEN))
							{
								getLogger().warn("GetVideoEncoderConfigurationOptions failed, VideoEncoderConfiguration=" +
										videoEncoder2Configuration.getToken() + " and ProfileToken=" + onvifMedia2Profile + " seem to be incompatible " +
										getOnvifCore().getOnvifDevice(), exception);
								continue; // no definition for this combination, the others are still used.
							}
							else
							{
								throw new TalraTorException(-21600,
										"GetVideoEncoderConfigurationOptions failed for VideoEncoderConfiguration="
												+ videoEncoder2Configuration.getToken() + " " + getOnvifCore().getOnvifDevice());
							}
						}

						// Example: Media2 profile "P2" and configuration "VE2" give "P2||VE2"; a
						// profile whose token contains the marker substring gives "VE2" alone.
						String streamName = onvifMedia2Profile + PROFILE_TOKEN_SEPARATOR + videoEncoder2Configuration.getToken();

						// profiles whose token contains "talrator" use the configuration token only as stream name
						if (onvifMedia2Profile.contains("talrator"))
						{
							streamName = videoEncoder2Configuration.getToken();
						}

						// The check runs after the options query, so a reused profile or
						// configuration still costs a request but adds nothing.
						if(profilesUsed.contains(onvifMedia2Profile) || configurationsUsed.contains(videoEncoder2Configuration.getToken()))
						{
							continue;
						}

						for (VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption : videoEncoder2ConfigurationOptions)
						{
							// Encoding is compared case-sensitively with "H265" here, while
							// getVideoEncoder2ConfigurationOptions compares with
							// Codec.H265.name().
							if(videoEncoder2ConfigurationOption.getEncoding().equals("H265"))
							{
		
								// The configuration part of the stream name is queried again
								// without a profile; only if that answer also offers H.265 is a
								// definition created.
								String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
								VideoEncoder2ConfigurationOptions videoEncoderConfigurationOptions = getVideoEncoder2ConfigurationOptions(media2Service, tokenName, Codec.H265);

								// we also do not create a definition if none of the options is supported
								if(videoEncoderConfigurationOptions != null)
								{
									StreamDefinitionType streamDefinitionTypeH265 = createStreamDefinitionTypeH265(media2Service, videoEncoder2ConfigurationOption, streamName);
									multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeH265);
									profilesUsed.add(onvifMedia2Profile);
									configurationsUsed.add(videoEncoder2Configuration.getToken());
								}
							}
							// H264 and JPEG are taken from Media2 only if Media1 delivered no stream definitions
							else if(!deviceSupportsMedia1 && videoEncoder2ConfigurationOption.getEncoding().equals(Codec.H264.name()))
							{
								// This configuration part of the stream name, not the
								// configuration object's token, is what gets recorded as used.
								String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
								StreamDefinitionType streamDefinitionTypeH264 = createStreamDefinitionTypeH264(multiStreamingInformation, media2Service,
										videoEncoder2ConfigurationOption, streamName, frameRateRangeForBiggestResolution);
								multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeH264);
								profilesUsed.add(onvifMedia2Profile);
								configurationsUsed.add(tokenName);
							}
							else if (!deviceSupportsMedia1 && videoEncoder2ConfigurationOption.getEncoding().equals("JPEG"))
							{
								String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];
								StreamDefinitionType streamDefinitionTypeMjpeg = createStreamDefinitionTypeMjpeg(multiStreamingInformation, media2Service, 
										videoEncoder2ConfigurationOption, streamName, frameRateRangeForBiggestResolution);
								multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeMjpeg);
								profilesUsed.add(onvifMedia2Profile);
								configurationsUsed.add(tokenName);
							}
						}
					}
				}
				catch (WebServiceException e)
				{
					// this might be because of a Media2 profile / configuration not being compatible.
					// we go further.
				}
			}
		}
		return multiStreamingDefinitionsType;
	}

	/**
	 * Builds the Media1 token list: DEFAULT_PROFILE_TOKEN first, then every device profile token
	 * without the marker substring, in device order. An empty profile list gives only the default
	 * token.
	 */
	private List<String> getProfileTokensFromProfiles(List<Profile> profiles)
	{
		List<String> onvifProfileTokens = new ArrayList<String>();
		onvifProfileTokens.add(DEFAULT_PROFILE_TOKEN);
		// the VMS default comes first, followed by the device profiles not containing "talrator"
		for (Profile profile : profiles)
		{
			if(!profile.getToken().contains("talrator"))
			{
				onvifProfileTokens.add(profile.getToken());
			}
		}
		return onvifProfileTokens;
	}

	/**
	 * Media2 tokens in device order, with no filter and no default token.
	 */
	private List<String> getProfileTokensFromMedia2Profiles(List<MediaProfile> mediaProfiles)
	{
		List<String> onvifMedia2ProfileTokens = new ArrayList<String>();

		for (MediaProfile mediaProfile : mediaProfiles)
		{
			onvifMedia2ProfileTokens.add(mediaProfile.getToken());
		}

		return onvifMedia2ProfileTokens;
	}


	/**
	 * MPEG4 definition from Media1 options. The stream count falls back to the total when the
	 * device reports no MPEG4-specific count; SP and ASP are mapped to MpegProfile values, and any
	 * other profile is ignored.
	 */
	protected StreamDefinitionType createStreamDefinitionTypeMpeg4(MultiStreamingInformation multiStreamingInformation,
			Mpeg4Options mpeg4Options, IntRange frameRateRangeForBiggestResolution, String streamName,
			RealTimeStreamingCapabilities streamingCapabilities, List<Integer> rtspPorts) throws TalraTorException
	{
		CodecType codecType = new CodecType();
		codecType.setValue(Codec.MPEG4.getType());
		Integer numberOfStreams = multiStreamingInformation.getNumberOfMpeg4Streams() != null ? multiStreamingInformation.getNumberOfMpeg4Streams() : multiStreamingInformation.getTotalNumber();
		List<VideoResolution> videoResolutions = mpeg4Options.getResolutionsAvailable();
		IntRange frameRateRange = mpeg4Options.getFrameRateRange();
		IntRange encodingIntervalRange = mpeg4Options.getEncodingIntervalRange();
		IntRange govLengthIntervalRange = mpeg4Options.getGovLengthRange();

		SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
		List<Mpeg4Profile> mpeg4Profiles = mpeg4Options.getMpeg4ProfilesSupported();

		if (mpeg4Profiles != null )
		{
			for (Mpeg4Profile mpeg4Profile : mpeg4Profiles)
			{
				if(mpeg4Profile == Mpeg4Profile.SP)
				{
					supportedMPEGProfileIds.getInt().add(MpegProfile.SP.getType());
				}
				else if(mpeg4Profile == Mpeg4Profile.ASP)
				{
					supportedMPEGProfileIds.getInt().add(MpegProfile.ASP.getType());
				}
			}
		}

		StreamDefinitionType streamDefinitionTypeMpeg4 = createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution,
				encodingIntervalRange, govLengthIntervalRange, codecType, streamName, videoResolutions, frameRateRange, supportedMPEGProfileIds, streamingCapabilities, rtspPorts);
		return streamDefinitionTypeMpeg4;
	}


	/**
	 * JPEG definition from Media1 options. No GOV range is passed, so the I-frame field is hidden,
	 * and no MPEG profile list is set.
	 */
	protected StreamDefinitionType createStreamDefinitionTypeMjpeg(MultiStreamingInformation multiStreamingInformation,
			JpegOptions jpegOptions, IntRange frameRateRangeForBiggestResolution, String streamName, RealTimeStreamingCapabilities streamingCapabilities,
			List<Integer> rtspPorts) throws TalraTorException
	{
		CodecType codecType = new CodecType();
		codecType.setValue(Codec.MJPEG.getType());
		Integer numberOfStreams = multiStreamingInformation.getNumberOfJpegStreams() != null ? multiStreamingInformation.getNumberOfJpegStreams() : multiStreamingInformation.getTotalNumber();
		List<VideoResolution> videoResolutions = jpegOptions.getResolutionsAvailable();
		IntRange frameRateRange = jpegOptions.getFrameRateRange();
		IntRange encodingIntervalRange = jpegOptions.getEncodingIntervalRange();

		StreamDefinitionType streamDefinitionTypeMjpeg = createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution, encodingIntervalRange,
				null, codecType, streamName, videoResolutions, frameRateRange, null, streamingCapabilities, rtspPorts);
		return streamDefinitionTypeMjpeg;
	}

	/**
	 * JPEG definition from Media2 options. Unlike the Media1 variant, a missing JPEG stream count
	 * falls back to 1 rather than to the total. Resolutions are copied into VideoResolution
	 * objects, the supported frame rate list is turned into a range by GenericOnvifHelper, the
	 * encoding interval is an empty IntRange, and streaming capabilities come from the Media2
	 * service.
	 */
	private StreamDefinitionType createStreamDefinitionTypeMjpeg(MultiStreamingInformation multiStreamingInformation, Media2Service media2Service, VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption, String streamName,
			IntRange frameRateRangeForBiggestResolution) throws TalraTorException
	{
		CodecType codecType = new CodecType();
		codecType.setValue(Codec.MJPEG.getType());
		Integer numberOfStreams = multiStreamingInformation.getNumberOfJpegStreams() == null ? 1 : multiStreamingInformation.getNumberOfJpegStreams();

		List<VideoResolution2> videoResolutions2 = videoEncoder2ConfigurationOption.getResolutionsAvailable();
		List<VideoResolution> videoResolutions = new ArrayList<VideoResolution>();

		for(VideoResolution2 videoResolution2 : videoResolutions2)
		{
			VideoResolution videoResolution = new VideoResolution();
			videoResolution.setHeight(videoResolution2.getHeight());
			videoResolution.setWidth(videoResolution2.getWidth());
			videoResolutions.add(videoResolution);
		}

		List<Float> frameratesSupported = videoEncoder2ConfigurationOption.getFrameRatesSupported();
		GenericOnvifHelper genericOnvifHelper = new GenericOnvifHelper();
		IntRange frameRateRange = genericOnvifHelper.convertFramerateListToIntRange(frameratesSupported);

		// the default RTSP port is used
		List<Integer> rtspPorts = new ArrayList<Integer>();
		rtspPorts.add(ONVIF_DEFAULT_RTSP_PORT);

		RealTimeStreamingCapabilities realTimeStreamingCapabilities = getRealTimeStreamingCapabilities(media2Service);

		StreamDefinitionType streamDefinitionTypeJpeg = createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution, new IntRange(),
				null, codecType, streamName, videoResolutions, frameRateRange, null, realTimeStreamingCapabilities, rtspPorts);

		return streamDefinitionTypeJpeg;
	}


	/**
	 * H.264 definition from Media1 options: the stream count falls back to the total, and
	 * Baseline, Extended, High and Main map to MpegProfile values; other profiles are ignored.
	 */
	protected StreamDefinitionType createStreamDefinitionTypeH264(MultiStreamingInformation multiStreamingInformation, H264Options h264Options,
			IntRange frameRateRangeForBiggestResolution, String streamName, RealTimeStreamingCapabilities streamingCapabilities,
			List<Integer> rtspPorts) throws TalraTorException
	{
		CodecType codecType = new CodecType();
		codecType.setValue(Codec.H264.getType());
		Integer numberOfStreams = multiStreamingInformation.getNumberOfH264Streams() != null ? multiStreamingInformation.getNumberOfH264Streams() : multiStreamingInformation.getTotalNumber();
		List<VideoResolution> videoResolutions = h264Options.getResolutionsAvailable();
		IntRange frameRateRange = h264Options.getFrameRateRange();
		IntRange encodingIntervalRange = h264Options.getEncodingIntervalRange();
		IntRange govLengthIntervalRange = h264Options.getGovLengthRange();
		SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
		List<H264Profile> h264Profiles = h264Options.getH264ProfilesSupported();

		if (h264Profiles != null )
		{
			for (H264Profile h264Profile : h264Profiles)
			{
				if(h264Profile == H264Profile.BASELINE)
				{
					supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());
				}
				else if(h264Profile == H264Profile.EXTENDED)
				{
					supportedMPEGProfileIds.getInt().add(MpegProfile.EXTENDED.getType());
				}
				else if(h264Profile == H264Profile.HIGH)
				{
					supportedMPEGProfileIds.getInt().add(MpegProfile.HIGH.getType());
				}
				else if(h264Profile == H264Profile.MAIN)
				{
					supportedMPEGProfileIds.getInt().add(MpegProfile.MAIN.getType());
				}
			}
		}

		StreamDefinitionType streamDefinitionTypeH264 = createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution,
				encodingIntervalRange, govLengthIntervalRange, codecType, streamName, videoResolutions, frameRateRange, supportedMPEGProfileIds, streamingCapabilities,
				rtspPorts);
		return streamDefinitionTypeH264;
	}

	/**
	 * H.264 definition from Media2 options: the stream count falls back to 1, the frame rate list
	 * and GOV length list are converted to ranges by GenericOnvifHelper, and profile strings are
	 * mapped by createMpegProfilesList. A GOV range is passed, so the I-frame field stays visible.
	 */
	private StreamDefinitionType createStreamDefinitionTypeH264(MultiStreamingInformation multiStreamingInformation, Media2Service media2Service, VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption, String streamName,
			IntRange frameRateRangeForBiggestResolution) throws TalraTorException
	{
		CodecType codecType = new CodecType();
		codecType.setValue(Codec.H264.getType());
		Integer numberOfStreams = multiStreamingInformation.getNumberOfH264Streams() == null ? 1 : multiStreamingInformation.getNumberOfH264Streams();

		List<VideoResolution2> videoResolutions2 = videoEncoder2ConfigurationOption.getResolutionsAvailable();
		List<VideoResolution> videoResolutions = new ArrayList<VideoResolution>();

		for(VideoResolution2 videoResolution2 : videoResolutions2)
		{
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
		
		// the default RTSP port is used
		List<Integer> rtspPorts = new ArrayList<Integer>();
		rtspPorts.add(ONVIF_DEFAULT_RTSP_PORT);

		RealTimeStreamingCapabilities realTimeStreamingCapabilities = getRealTimeStreamingCapabilities(media2Service);

		StreamDefinitionType streamDefinitionTypeH264 = createOnvifStreamDefinitionType(numberOfStreams, frameRateRangeForBiggestResolution,
				new IntRange(), iFrameDistance, codecType, streamName, videoResolutions, frameRateRange, supportedMPEGProfileIds, realTimeStreamingCapabilities, rtspPorts);

		return streamDefinitionTypeH264;
	}

	@SuppressFBWarnings(value = "HARD_CODE_PASSWORD",justification = "Mentionned hard-coded password is just empty default pass which is a proper default setting in this case.")
	private DeviceNetworkDefinitionType createDeviceNetworkDefinitionType(List<Integer> httpPorts, List<Integer> httpsPorts)
	{
		DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
		deviceNetworkDefinitionType.setCanChangeHttpPort(true);
		deviceNetworkDefinitionType.setCanChangeHttpsPort(httpsPorts.size() > 0);
		deviceNetworkDefinitionType.setCanHttps(httpsPorts.size() > 0);
		deviceNetworkDefinitionType.setDefaultHttpPort(httpPorts.size() > 0 ? httpPorts.get(0) : ONVIF_DEFAULT_HTTP_PORT);
		deviceNetworkDefinitionType.setDefaultHttpsPort(httpsPorts.size() > 0 ? httpsPorts.get(0) : ONVIF_DEFAULT_HTTPS_PORT);
		deviceNetworkDefinitionType.setDefaultPassword("");
		deviceNetworkDefinitionType.setDefaultUserName("");
		deviceNetworkDefinitionType.setUseAuthentication(false);

		deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(onvifMinVideoStreamNetworkTimeout);
		deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(onvifMaxVideoStreamNetworkTimeout);

		deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(onvifLegacyTimeout);
		return deviceNetworkDefinitionType;
	}

	/**
	 * Fetches the event properties on first use with one retry; after two failures it logs and
	 * returns null, and the next call tries again.
	 */
	public final Map<String,EventMessageDescription> getEventTypesMap()
	{
		if (eventTypesMap == null)
		{
			try
			{
				eventTypesMap = getOnvifCore().getEventService().getEventProperties();
			}
			catch (Exception exception)
			{
				try
				{
					eventTypesMap = getOnvifCore().getEventService().getEventProperties();
				}
				catch (Exception ex)
				{
					getLogger().warn("Could not receive event list from " + this + " : " + ex.getMessage());
				}
			}
		}
		return eventTypesMap;
	}

	/**
	 * Shared builder for the Media1 and Media2 H.264, JPEG and MPEG4 definitions. It fixes
	 * NoOfHWMDInputs at 5 and the I-frame distance at 1000 to 100000, derives the default frame
	 * rate from the range of the biggest resolution, scales the encoding interval by 1000, and
	 * adds transmission types, RTSP and bitrate settings and one resolution entry per available
	 * resolution.
	 */
	private StreamDefinitionType createOnvifStreamDefinitionType(Integer numberOfStreams, IntRange frameRateRangeForBiggestResolution,
			IntRange encodingIntervalRange, IntRange govLengthIntervalRange, CodecType codecType,
			String streamName, List<VideoResolution> videoResolutions,
			IntRange frameRateRange, SupportedMPEGProfileIDs supportedMpegProfilesType,
			RealTimeStreamingCapabilities streamingCapabilities, List<Integer> rtspPorts) throws TalraTorException{
		StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
		streamDefinitionType.setNoOfHWMDInputs(5);
		streamDefinitionType.setMaxNumberOfStreams(numberOfStreams);
		// the default framerate is derived from the framerate range of the biggest resolution
		streamDefinitionType.setDefaultMilliFPS(GenericOnvifHelper.calculateDefaultMilliFramerate(frameRateRangeForBiggestResolution));

		streamDefinitionType.setHideFPSField(false);
		// A null GOV range, as passed for JPEG, hides the I-frame field.
		streamDefinitionType.setHideIFrameField(govLengthIntervalRange == null);
		streamDefinitionType.setMinIFrameDistance(1000);
		streamDefinitionType.setMaxIFrameDistance(100000);

		streamDefinitionType.setHideKompressionField(false);
		streamDefinitionType.setHideBandwithField(false);

		// The Media2 builders pass a new IntRange here, so both bounds come from its defaults
		// rather than from the device.
		streamDefinitionType.setEncodingIntervalMin(encodingIntervalRange.getMin() * 1000);
		streamDefinitionType.setEncodingIntervalMax(encodingIntervalRange.getMax() * 1000);
		streamDefinitionType.setStreamingMode(codecType);

		// Transmission types follow a fixed order: UDP unicast always first and default (index 0),
		// multicast only if the device reports RTP multicast and the helper accepts the device
		// type, then RTSP over TCP, then RTSP over HTTP when either TCP flag is set. Example:
		// multicast true, RTPTCP false and RTPRTSPTCP true on an accepted type give unicast,
		// multicast, RTSP/TCP, HTTP.
		SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
		if(streamingCapabilities != null)
		{
			boolean canRtpMulticastDevice = streamingCapabilities.isRTPMulticast() != null && streamingCapabilities.isRTPMulticast();
			boolean canRtpMulticastDriver = GenericOnvifHelper.isOnvifDevice(getDeviceType());
			boolean canRtpTcp = streamingCapabilities.isRTPTCP() != null && streamingCapabilities.isRTPTCP();
			boolean canRtpRtspTcp = streamingCapabilities.isRTPRTSPTCP() != null && streamingCapabilities.isRTPRTSPTCP();

			if(canRtpMulticastDevice && canRtpMulticastDriver)
			{
				supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
			}

			// UDP unicast stays the first (default) transmission type.
			if(canRtpRtspTcp)
			{
				supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
			}

			if(canRtpTcp || canRtpRtspTcp)
			{
				supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
			}
		}
		streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

		RtspSettingsType rtspSettingsType = createRtspSettingstype(rtspPorts);
		streamDefinitionType.setRtspSettings(rtspSettingsType);

		BitrateSettingsType bitrateSettingsType = createBitrateSettingsType();
		streamDefinitionType.setBitrateSettings(bitrateSettingsType);

		// A stream named exactly "h264" is given a different fixed name; every other name is kept.
		streamDefinitionType.setName(streamName.equals("h264") ? "HxGN_h264" : streamName);

		SupportedCameraResolutionsType supportedCameraResolutionsType = createSupportedCameraResolutionsType(
				videoResolutions, frameRateRange);
		streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
		streamDefinitionType.setSupportedMPEGProfileIDs(supportedMpegProfilesType);
		streamDefinitionType.setDefaultCameraResolutionIndex(VIDEO_SOURCE_INDEX);

		streamDefinitionType.setDefaultTransmissionTypeIndex(VIDEO_SOURCE_INDEX);
		
		return streamDefinitionType;
	}


	/**
	 * Every resolution gets the same frame rate bounds from the codec's range, e.g. 1..30 fps
	 * becomes 1000..30000 milliFPS for each resolution.
	 */
	private SupportedCameraResolutionsType createSupportedCameraResolutionsType(
			List<VideoResolution> videoResolutions, IntRange frameRateRange)
	{
		SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();

		for(VideoResolution videoResolution : videoResolutions)
		{
			int width = videoResolution.getWidth();
			int height = videoResolution.getHeight();

			CameraResolutionType cameraResolutionType = new CameraResolutionType();
			cameraResolutionType.setDisplayResolution(width + "x" + height);
			cameraResolutionType.setWidth(width);
			cameraResolutionType.setHeight(height);

			cameraResolutionType.setMaxMilliFPS(frameRateRange.getMax() * 1000);
			cameraResolutionType.setMinMilliFPS(frameRateRange.getMin() * 1000);
			cameraResolutionType.setResolution(width + "x" + height);
			cameraResolutionType.setSupportedFrameRates(null);

			supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
		}

		return supportedCameraResolutionsType;
	}

	/**
	 * Resolutions for H.265 definitions, read from the options of the configuration named in the
	 * stream name. The minimum frame rate is fixed at 1 fps and the maximum is the highest
	 * supported rate, e.g. [12.5, 25.0] gives 25000. No matching codec entry gives an empty list;
	 * an empty frame rate list makes Collections.max throw NoSuchElementException.
	 */
	protected SupportedCameraResolutionsType createSupportedCameraResolutionsType(Media2Service media2Service, String streamName, Codec codec)
	{
		SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
		String tokenName = OnvifHelper.extractOnvifProfileAndStreamName(streamName)[1];

		VideoEncoder2ConfigurationOptions videoEncoderConfigurationOptions = getVideoEncoder2ConfigurationOptions(media2Service, tokenName, codec);
		if(videoEncoderConfigurationOptions != null)
		{
			List<VideoResolution2> resolutions2 = videoEncoderConfigurationOptions.getResolutionsAvailable();

			List<Float> framerates = videoEncoderConfigurationOptions.getFrameRatesSupported();
			float maxFramerate = Collections.max(framerates);

			for(VideoResolution2 videoResolution2 : resolutions2)
			{
				CameraResolutionType cameraResolutionType = new CameraResolutionType();
				cameraResolutionType.setHeight(videoResolution2.getHeight());
				cameraResolutionType.setWidth(videoResolution2.getWidth());

				cameraResolutionType.setMinMilliFPS(1 * 1000);
				cameraResolutionType.setMaxMilliFPS((int) (maxFramerate * 1000));
				cameraResolutionType.setResolution(videoResolution2.getWidth() + "x" + videoResolution2.getHeight());
				cameraResolutionType.setDisplayResolution(videoResolution2.getWidth() + "x" + videoResolution2.getHeight());

				supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
			}
		}
		return supportedCameraResolutionsType;
	}

	/**
	 * Uses the first reported port or 554; the port is changeable, but only a single port is
	 * allowed.
	 */
	protected static RtspSettingsType createRtspSettingstype(List<Integer> rtspPorts)
	{
		RtspSettingsType rtspSettingsType = new RtspSettingsType();
		rtspSettingsType.setDefaultRtspPort(rtspPorts.size() > 0 ? rtspPorts.get(0) : ONVIF_DEFAULT_RTSP_PORT);
		rtspSettingsType.setCanChangeRtspPort(true);
		rtspSettingsType.setCanMultipleRtspPorts(false);

		return rtspSettingsType;
	}

	/**
	 * Fixed bitrate settings: constant bitrate only, with and without quality, from 1024 up to
	 * 51,200,000 (50 * 1024 * 1000).
	 */
	protected static BitrateSettingsType createBitrateSettingsType()
	{
		BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();

		bitrateSettingsType.setCanVBR(false);
		bitrateSettingsType.setCanVBRQuality(false);
		bitrateSettingsType.setCanCBR(true);
		bitrateSettingsType.setCanCBRQuality(true);
		bitrateSettingsType.setMaxBandwidth(50 * 1024 * 1000); // 50 mbit of maximum bandwith
		bitrateSettingsType.setMinBandwidth(1024);
		bitrateSettingsType.setSupportedBitrates(null);

		return bitrateSettingsType;
	}


	/**
	 * Builds the camera definition for the first video source, using the same device-to-source
	 * type mapping as getDeviceDefinitionFromDevice. The video source token comes from Media1
	 * sources, else from the first Media2 configuration's source token. With PTZ, the first node's
	 * spaces plus imaging and move options fill the features; a failure in that block is logged
	 * and leaves the features partly set instead of failing. The default media ID depends on PTZ
	 * availability.
	 */
	@Override
	protected final VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
	{
		long deviceType = getDeviceType();
		long sourceType = 219602L; // default is not Flir
		
		if(deviceType == 205501L)
		{
			sourceType = 215501L;			
		}
		else if(deviceType == 204203L)
		{
			sourceType = 214203L;			
		}
		else if(deviceType == 206500L)
		{
			sourceType = 216500L;			
		}
		else if(deviceType == 206600L)
		{
			sourceType = 216600L;			
		}
		else if(deviceType == 205100L)
		{
			sourceType = 215100L;			
		}

		try
		{
			List<VideoSource> videoSourceList = getOnvifCore().getMediaService().getOnvifMediaService().getVideoSources();

			String videoSourceToken = "";
			if(videoSourceList.size() > 0)
			{
				videoSourceToken = videoSourceList.get(VIDEO_SOURCE_INDEX).getToken();
			}

			// The Media2 lookup runs only when Media1 lists no video source; if it also finds
			// none, the token stays empty and imaging queries are skipped.
			if(videoSourceToken.isEmpty())
			{
				List<VideoSourceConfiguration> videoSourceConfigurationList = getOnvifCore().getMedia2Service().getOnvifMedia2Service().getVideoSourceConfigurations(null, null);
				if(videoSourceConfigurationList.size() > 0)
				{
					videoSourceToken = videoSourceConfigurationList.get(VIDEO_SOURCE_INDEX).getSourceToken();
				}
			}

			boolean ptzAvailable = getOnvifCore().getPtzService() != null;
			boolean imagingAvailable = getOnvifCore().getImagingService() != null;

			VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
			videoCameraDefinition.setManufacturer(getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer());
			videoCameraDefinition.setComment("");
			videoCameraDefinition.setDefaultMediaID(ptzAvailable ? MediaID.VIDEO_SOURCE_PTZ.getType() : MediaID.VIDEO_SOURCE_DIGITAL.getType());
			videoCameraDefinition.setName(getOnvifCore().getDeviceService().getDeviceInformation().getDeviceModel());
			videoCameraDefinition.setEntityType(sourceType);
			videoCameraDefinition.setPreferAbsolutePTZ(false);
			FeaturesType featuresType = new FeaturesType();

			if(ptzAvailable)
			{
				try
				{
					PTZ ptzService = getOnvifCore().getPtzService().getOnvifPtzService();

					List<PTZNode> nodes = ptzService.getNodes();

					boolean canNullLux = false;
					boolean canAutoNullLux = false;
					boolean canAutoFocus = false;
					boolean canAutoIris = false;
					boolean canFocus = false;

					// Imaging needs both the service and a video source token; otherwise all five
					// imaging-derived flags stay false.
					if(imagingAvailable && !videoSourceToken.isEmpty())
					{
						ImagingService imagingService = getOnvifCore().getImagingService();
						ImagingOptions20 imagingOptions = imagingService.getImagingOptions(videoSourceToken);
						MoveOptions20 moveOptions = imagingService.getMoveOptions(videoSourceToken);

						canNullLux = isNullLuxAvailable(imagingOptions.getIrCutFilterModes());
						canAutoNullLux = isAutoNullLuxAvailable(imagingOptions.getIrCutFilterModes());
						canAutoFocus = isAutoFocusAvailable(imagingOptions.getFocus());
						canAutoIris = isAutoIrisAvailable(imagingOptions.getExposure());
						canFocus = isFocusAvailable(moveOptions.getContinuous());

						try
						{
							// The settings result is discarded and any exception ignored; no
							// feature flag depends on it.
							imagingService.getOnvifImagingService().getImagingSettings(videoSourceToken);
						}
						catch(Exception e)
						{
							// do nothing
						}
					}

					// Features come from the first node only, which is read from a second GetNodes
					// call; getCenterPtCapabilities looks at all nodes.
					if(nodes.size() > 0)
					{
						PTZNode node = ptzService.getNodes().get(0);
						PTZSpaces spaces = node.getSupportedPTZSpaces();

						featuresType.setCanAbsolutePan(spaces.getAbsolutePanTiltPositionSpace().size() > 0);
						featuresType.setCanAbsoluteTilt(spaces.getAbsolutePanTiltPositionSpace().size() > 0);
						featuresType.setCanAbsoluteZoom(spaces.getAbsoluteZoomPositionSpace().size() > 0);
						featuresType.setCanContinuousPan(spaces.getContinuousPanTiltVelocitySpace().size() > 0);
						featuresType.setCanContinuousTilt(spaces.getContinuousPanTiltVelocitySpace().size() > 0);
						featuresType.setCanContinuousZoom(spaces.getContinuousZoomVelocitySpace().size() > 0);
						featuresType.setCanRelativePan(false); // not supported
						featuresType.setCanRelativeTilt(false);// not supported
						featuresType.setCanRelativeZoom(false);// not supported
						featuresType.setCanFocus(canFocus);
						featuresType.setCanAutoFocus(canAutoFocus); 
						featuresType.setCanIris(false); // not supported by onvif
						featuresType.setCanAutoIris(canAutoIris);
						featuresType.setCanNullLux(canNullLux);
						featuresType.setCanAutoNullLux(canAutoNullLux);
						featuresType.setCanPreset(node.getMaximumNumberOfPresets() > 0);

						if(featuresType.isCanAbsolutePan())
						{
							// Pan and tilt limits come from the last absolute pan/tilt space and
							// are cast to int, so a range of -1.0..1.0 becomes -1..1.
							featuresType.setMinPan((int)spaces.getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).getXRange().getMin());
							featuresType.setMaxPan((int)spaces.getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).getXRange().getMax());
							featuresType.setMinTilt((int)spaces.getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).getYRange().getMin());
							featuresType.setMaxTilt((int)spaces.getAbsolutePanTiltPositionSpace().get(spaces.getAbsolutePanTiltPositionSpace().size() - 1).getYRange().getMax());
						}

						if(featuresType.isCanAbsoluteZoom())
						{
							// Zoom limits come from the first absolute zoom space and are scaled
							// by 1000, so 0.0..1.0 becomes 0..1000.
							featuresType.setMinAbsoluteZoom((int)(spaces.getAbsoluteZoomPositionSpace().get(VIDEO_SOURCE_INDEX).getXRange().getMin()* ZOOM_MULTIPLIER));
							featuresType.setMaxAbsoluteZoom((int)(spaces.getAbsoluteZoomPositionSpace().get(VIDEO_SOURCE_INDEX).getXRange().getMax()* ZOOM_MULTIPLIER));
						}

						/* fixed zoom, speed and continuous PTZ ranges for ONVIF devices */
						featuresType.setMinZoom(0);
						featuresType.setMaxZoom(100000);
						featuresType.setMinSpeed(0);
						featuresType.setMaxSpeed(100000);
						featuresType.setPTZMinContinuousLevel(10000);
						featuresType.setPTZMaxContinuousLevel(100000);
						featuresType.setPTZContinuousSpeedFactor(1000);
						
						boolean canCenterPt = getCenterPtCapabilities(nodes);
						featuresType.setCanCenterPT(canCenterPt);
					}
				}
				catch(Exception ex)
				{
					getLogger().warn("Error while reading PTZ capability for " + this + ". We are assuming PTZ is not available for " + this);
				}
			}

			videoCameraDefinition.setFeatures(featuresType);

			return videoCameraDefinition;
		}

		catch(TalraTorException exception)
		{
			getLogger().warn("Error while reading information from " + this, exception);
			throw exception;
		}

		catch(Exception exception)
		{
			getLogger().warn("Error while reading information from " + this, exception);
			throw new TalraTorException(-21600, exception.getMessage());
		}
	}

	@SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Wrong positive. Password TYPE and not passwort is set.")
	public static final int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout)
	{
		int errorCode = 0;
		Capabilities capabilities;
		try
		{
			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();

			factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
			factory.setServiceClass(Device.class);

			factory.setAddress("http://" + host + ":" + port + "/onvif/device_service");
			Device device = factory.create(Device.class);

			// set timeout
			Client client = ClientProxy.getClient(device);
			HTTPConduit httpConduit = (HTTPConduit) client.getConduit();

			HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
			httpClientPolicy.setConnectionTimeout(timeout);
			httpClientPolicy.setReceiveTimeout(timeout);

			httpConduit.setClient(httpClientPolicy);

			List<CapabilityCategory> capabilityCategories = new ArrayList<CapabilityCategory>();
			capabilityCategories.add(CapabilityCategory.ALL);

			capabilities = device.getCapabilities(capabilityCategories);
		}
		catch(Exception e)
		{
			return -21697;
		}

		try
		{
			// probe the media service with the given credentials
			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();

			factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
			factory.setServiceClass(Media.class);

			// The media address is rewritten to the given host and HTTP port, as in the
			// authentication probe.
			String mediaServiceAddress = capabilities.getMedia() != null ? capabilities.getMedia().getXAddr() : null;
			mediaServiceAddress = OnvifHelper.changeIPAddressPortOfUrl(mediaServiceAddress, host, port, null);
			factory.setAddress(mediaServiceAddress);
			Media media = factory.create(Media.class);

			// set timeout
			Client client = ClientProxy.getClient(media);
			HTTPConduit httpConduit = (HTTPConduit) client.getConduit();

			HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
			httpClientPolicy.setConnectionTimeout(timeout);
			httpClientPolicy.setReceiveTimeout(timeout);

			httpConduit.setClient(httpClientPolicy);

			if (useAuthorization)
			{
				Endpoint endpoint = client.getEndpoint();
				Map<String, Object> properties = new HashMap<String, Object>();
				properties.put ("action", "UsernameToken");
				properties.put ("user", user);
				properties.put ("passwordType", "PasswordDigest");
				properties.put ("passwordCallbackRef", new WebServicePasswordHandler(pass));

				WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(properties);
				endpoint.getOutInterceptors().add(wssOut);
			}

			media.getProfiles();
		}
		catch(Exception e)
		{
			errorCode = -21701;
		}
		return errorCode;
	}

	/**
	 * Reads back the mode suffix of the first stored capture mode; an empty list, a missing stored
	 * definition or any other exception gives "".
	 */
	protected String getCurrentCaptureModeFromDefinition()
	{
		try
		{
			List<CaptureModeDefinitionType> list = getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition();
			if (list.isEmpty())
				return "";

			return list.get(0).getModeSuffix();		
		}
		catch(Exception  e)
		{
			getLogger().debug("Could not find out current capture mode in definition [" + e.getMessage() +  "] for " + this);
		}
		return "";
	}

	/**
	 * The last enabled mode with a non-null description wins, and no such mode gives ""; the
	 * result is compared with getCurrentCaptureModeFromDefinition to detect a change.
	 */
	protected static String getCurrentlySetCaptureMode(List<VideoSourceMode> videoSourceModes) throws TalraTorException
	{
		String currentCaptureMode = "";
		for(VideoSourceMode videoSourceMode : videoSourceModes)
		{
			if(videoSourceMode.isEnabled() && videoSourceMode.getDescription() != null)
			{
				currentCaptureMode = videoSourceMode.getDescription();
			}
		}
		return currentCaptureMode;
	}

	/**
	 * Builds an H.265 definition from Media2 options; if the encoding does not contain "265", an
	 * empty StreamDefinitionType is returned. Unlike createOnvifStreamDefinitionType, the maximum
	 * bandwidth comes from the device: bitrate range maximum times 1024, e.g. 8192 gives 8388608,
	 * with the minimum fixed at 1024. It allows one stream, CBR as reported and no VBR.
	 */
	private StreamDefinitionType createStreamDefinitionTypeH265(Media2Service media2Service, VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOption, String streamName)
	{
		StreamDefinitionType streamDefinitionType = new StreamDefinitionType();

		String codec = videoEncoder2ConfigurationOption.getEncoding();

		if(codec.contains("265"))
		{
			BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();

			boolean canCbr = false;
			// Any exception while reading the CBR flag leaves CBR off.
			try
			{
				if(videoEncoder2ConfigurationOption.isConstantBitRateSupported())
				{
					canCbr = videoEncoder2ConfigurationOption.isConstantBitRateSupported();
				}
			}
			catch(Exception ex)
			{
				getLogger().warn("Exception while reading CBR capabilities for " + this);
			}

			bitrateSettingsType.setCanCBR(canCbr);
			bitrateSettingsType.setCanVBR(false);
			int minBandwidth = 1024;
			List<Integer> govLengthRangeList = videoEncoder2ConfigurationOption.getGovLengthRange();

			// When exactly two GOV length values are given they fill the encoding interval, scaled
			// by 1000; any other count leaves it unset.
			if(govLengthRangeList.size() == 2)
			{
				streamDefinitionType.setEncodingIntervalMin(govLengthRangeList.get(0) * 1000);
				streamDefinitionType.setEncodingIntervalMax(govLengthRangeList.get(1) * 1000);
			}

			streamDefinitionType.setMaxIFrameDistance(100000);
			streamDefinitionType.setMinIFrameDistance(1000);

			streamDefinitionType.setHideBandwithField(false);
			int maxBandwidth = videoEncoder2ConfigurationOption.getBitrateRange().getMax();

			bitrateSettingsType.setMinBandwidth(minBandwidth);
			bitrateSettingsType.setMaxBandwidth(maxBandwidth * 1024);

			streamDefinitionType.setBitrateSettings(bitrateSettingsType);

			streamDefinitionType.setNoOfHWMDInputs(5);
			streamDefinitionType.setMaxNumberOfStreams(1);

			SupportedCameraResolutionsType supportedCameraResolutionsType = createSupportedCameraResolutionsType(media2Service, streamName, Codec.H265);
			streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);

			CodecType codecType = new CodecType();
			codecType.setValue(Codec.H265.getType());
			streamDefinitionType.setStreamingMode(codecType);

			streamDefinitionType.setName(streamName);

			StreamingCapabilities streamingCapabilities = null;
			try
			{
				streamingCapabilities = media2Service.getOnvifMedia2Service().getServiceCapabilities().getStreamingCapabilities();
			}
			catch(Exception ex)
			{
				getLogger().warn(ex.getMessage());
			}

			SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
			supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());

			// Same ordering as in createOnvifStreamDefinitionType, but the TCP flag comes from the
			// RTSPStreaming capability.
			if(streamingCapabilities != null)
			{
				boolean canRtpMulticastDevice = streamingCapabilities.isRTPMulticast() != null && streamingCapabilities.isRTPMulticast();
				boolean canRtpMulticastDriver = GenericOnvifHelper.isOnvifDevice(getDeviceType());
				boolean canRtpTcp = streamingCapabilities.isRTSPStreaming() != null && streamingCapabilities.isRTSPStreaming();
				boolean canRtpRtspTcp = streamingCapabilities.isRTPRTSPTCP() != null && streamingCapabilities.isRTPRTSPTCP();

				if (canRtpMulticastDevice && canRtpMulticastDriver)
				{
					supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
				}

				// UDP unicast stays the first (default) transmission type.
				if (canRtpRtspTcp)
				{
					supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
				}

				if (canRtpTcp || canRtpRtspTcp)
				{
					supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
				}
			}

			streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

			// the default RTSP port is used
			List<Integer> rtspPorts = new ArrayList<Integer>();
			rtspPorts.add(ONVIF_DEFAULT_RTSP_PORT);

			RtspSettingsType rtspSettingsType = createRtspSettingstype(rtspPorts);
			streamDefinitionType.setRtspSettings(rtspSettingsType);
		}
		return streamDefinitionType;
	}



	/**
	 * Queries the options of one configuration token without a profile and returns the first entry
	 * whose encoding equals the enum name exactly, such as "H265", or null when none matches.
	 */
	protected VideoEncoder2ConfigurationOptions getVideoEncoder2ConfigurationOptions(Media2Service media2Service, String tokenName, Codec codec)
	{
		List<VideoEncoder2ConfigurationOptions> videoEncoderConfigurationOptionList = media2Service.getOnvifMedia2Service().getVideoEncoderConfigurationOptions(tokenName, null);
		for(VideoEncoder2ConfigurationOptions videoEncoder2ConfigurationOptions : videoEncoderConfigurationOptionList)
		{
			if(videoEncoder2ConfigurationOptions.getEncoding().equals(codec.name()))
			{
				return videoEncoder2ConfigurationOptions;
			}
		}
		return null;
	}

	/**
	 * Manual IR-cut control requires both an "on" and an "off" mode, compared case-insensitively;
	 * a null or one-sided list gives false.
	 */
	protected boolean isNullLuxAvailable(List<IrCutFilterMode> irCutFilterModes)
	{
		boolean nullLuxOnSupported = false;
		boolean nullLuxOffSupported = false;
		if(irCutFilterModes != null)
		{
			for(IrCutFilterMode irCutFilterMode : irCutFilterModes)
			{
				if(irCutFilterMode.value().toLowerCase().equals("on"))
				{
					nullLuxOnSupported = true;
				}
				else if(irCutFilterMode.value().toLowerCase().equals("off"))
				{
					nullLuxOffSupported = true;
				}
			}
		}
		return nullLuxOnSupported && nullLuxOffSupported;
	}

	/**
	 * True only when an "auto" IR-cut filter mode is listed, compared case-insensitively; null
	 * gives false.
	 */
	protected boolean isAutoNullLuxAvailable(List<IrCutFilterMode> irCutFilterModes)
	{
		if (irCutFilterModes != null)
		{
			if(irCutFilterModes.stream().anyMatch(irCutFilterMode -> irCutFilterMode.value().toLowerCase().equals("auto")))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the focus options list an "auto" autofocus mode, compared case-insensitively;
	 * null options give false.
	 */
	protected boolean isAutoFocusAvailable(FocusOptions20 focusOptions20)
	{
		if(focusOptions20 != null)
		{
			List<AutoFocusMode> autoFocusModes = focusOptions20.getAutoFocusModes();
			if(autoFocusModes.stream().anyMatch(autoFocusMode -> autoFocusMode.value().toLowerCase().equals("auto")))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Focus control counts as available whenever continuous focus move options exist.
	 */
	protected boolean isFocusAvailable(ContinuousFocusOptions continuousFocusOptions)
	{
		return continuousFocusOptions != null;
	}

	/**
	 * Auto iris counts as available when exposure mode AUTO is listed; null options give false.
	 */
	protected boolean isAutoIrisAvailable(ExposureOptions20 exposureOptions)
	{
		if(exposureOptions != null)
		{
			List<ExposureMode> exposureModes = exposureOptions.getMode();
			if(exposureModes.stream().anyMatch(exposureMode -> exposureMode == ExposureMode.AUTO))
			{
				return true;
			}
		}
		return false;
	}

	private Logger getLogger()
	{
		return logger;
	}


	/**
	 * Produces diagnostic text on whether recordings exist in the last five minutes (300,000 ms)
	 * for the channel. Any exception, including one from a null result of
	 * getRecordingInfosFromDevice, returns a fixed message instead.
	 */
	protected String checkEdgeStorageReady(int channelNumber)
	{
		try
		{
			// lets check if for the last 5 minutes on device recordings are available. That should be enough.
			List<TimeRange> lastRecordings = getRecordingInfosFromDevice(System.currentTimeMillis() - (5 * 60 * 1000), System.currentTimeMillis(), channelNumber);

			List<String> multiLineLog = new ArrayList<String>();
			multiLineLog.add("Edge Storage Information for " + this);
			multiLineLog.add("Channel: " + channelNumber);
			if(lastRecordings.isEmpty())
			{
				multiLineLog.add("Edge Storage is not ready, because there are no recordings available from the last 5 Minutes");
			}
			else
			{
				multiLineLog.add("Edge Storage is ready on the camera.");
			}
			return Basic.generateIndentedMultiLineLog(multiLineLog);
		}
		catch(Exception ex)
		{
			return "Exception while trying to get Edge Storage status for " + this;
		}
	}

	/**
	 * Computes recorded time ranges between startTimestamp and endTimestamp in milliseconds.
	 * FindRecordings lists all recordings, then FindEvents, starting 500 minutes before the start,
	 * collects recording start and stop events; video tracks overlapping the window are turned
	 * into ranges by GenericOnvifHelper. Any exception is logged and returns null rather than an
	 * empty list.
	 */
	@Override
	public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int channelNumber)
	{
		try
		{
			SearchService searchService = getOnvifCore().getSearchService();

			SearchScope searchScope = new SearchScope(); // get all
			searchScope.setRecordingInformationFilter(null);
			SearchScopeExtension searchScopeExtension = new SearchScopeExtension();
			searchScope.setExtension(searchScopeExtension);

			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			// keep the search session alive for 10 seconds
			Duration duration = datatypeFactory.newDuration("PT10S");
			// The search session is kept alive for 10 s, and its token pages through the results.
			String session = searchService.getOnvifSearchService().findRecordings(searchScope, null, duration);
			FindRecordingResultList findRecordingResultList = searchService.getOnvifSearchService().getRecordingSearchResults(session, null, null, null);

			List<RecordingInformation> recordingInformationList = findRecordingResultList.getRecordingInformation();

			int counter = 0;
			// Polls at most 10 more times with 10 ms pauses while the state is SEARCHING or
			// QUEUED, appending each page; whatever has arrived by then is used.
			while(findRecordingResultList.getSearchState().equals(SearchState.SEARCHING) || findRecordingResultList.getSearchState().equals(SearchState.QUEUED))
			{
				if(counter == 10)
					break;

				counter++;
				Thread.sleep(10);
				findRecordingResultList = searchService.getOnvifSearchService().getRecordingSearchResults(session, null, null, null);
				recordingInformationList.addAll(findRecordingResultList.getRecordingInformation());
			}

			try
			{
				// A failure to end the search is only logged.
				searchService.getOnvifSearchService().endSearch(session);
			}
			catch(Exception ex)
			{
				logger.info("Exception while ending search " + session + ". Search has probably ended already for " + this);
			}

			List<TimeRange> timeRangeList = new ArrayList<TimeRange>();

			// Start of SECOND REQUEST - FindEvents. We need to retrieve the start and stop recording events as well.
			SearchScope searchScopeEvents = new SearchScope(); // get all
			EventFilter eventFilter = new EventFilter();

			Duration durationEvents = datatypeFactory.newDuration("PT10S");
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

			// we find events starting 500 minutes before the requested start.
			calendar.setTimeInMillis(startTimestamp - (60000 * 500));
			XMLGregorianCalendar firstRecording = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);

			String searchToken = getOnvifCore().getSearchService().getOnvifSearchService().
					findEvents(firstRecording, null, searchScopeEvents, eventFilter, true, null, durationEvents);

			FindEventResultList findEventResultList = getOnvifCore().getSearchService().getOnvifSearchService().
					getEventSearchResults(searchToken, null, null, null);

			List<RecordingEvent> startStopRecordingList = GenericOnvifHelper.getRecordingEvents(findEventResultList);

			counter = 0;
			while(findEventResultList.getSearchState().equals(SearchState.SEARCHING) || findEventResultList.getSearchState().equals(SearchState.QUEUED))
			{
				if(counter == 10)
					break;

				counter++;
				Thread.sleep(10);
				findEventResultList = getOnvifCore().getSearchService().getOnvifSearchService().getEventSearchResults(searchToken, null, null, null);
				startStopRecordingList.addAll(GenericOnvifHelper.getRecordingEvents(findEventResultList));
			}

			// now let's match both together:
			// First check if the track is a video track.
			// Second: Determine start and end time.
			// Third: Check, if one of the given tracks start or end date lays between the defined start & stop time.
			// Fourth: Search for relevant beginn & end messages (if any).

			// iterate over the recordings and its tracks.
			for(RecordingInformation recordingInformation : recordingInformationList)
			{
				List<TrackInformation> tracksInTime = new ArrayList<TrackInformation>();
				for(TrackInformation track : recordingInformation.getTrack())
				{

					// Check, if it is a video track
					if(track.getTrackType() == TrackType.VIDEO)
					{
						// determine beginn and endtime
						long startTime = track.getDataFrom().toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null).getTimeInMillis();
						long endTime = track.getDataTo().toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null).getTimeInMillis();

						// Check, if the track overlaps the range from the given start to end timestamp.
						if(startTime <= endTimestamp && endTime >= startTimestamp)
						{
							tracksInTime.add(track);
						}
					}
				}

				// Search for relevant beginn & end messages (if any)
				for(TrackInformation trackInTime : tracksInTime)
				{
					// Each overlapping track is cut into ranges by the helper using the collected
					// start and stop events.
					List<TimeRange> timeRanges = GenericOnvifHelper.getTimeRangeList(startTimestamp, endTimestamp, trackInTime, startStopRecordingList);
					timeRangeList.addAll(timeRanges);
				}
			}
			return timeRangeList;
		}
		catch(Exception ex)
		{
			logger.warn("Exception while calculating time ranges available from camera for " + this + ": " + ex.getMessage());
		}

		return null;
	}


	/**
	 * Returns true if any PTZ node supports the field-of-view relative pan/tilt translation space.
	 */
	protected boolean getCenterPtCapabilities(List<PTZNode> ptzNodes)
	{
		for(PTZNode ptzNode : ptzNodes)
		{
			PTZSpaces ptzSpaces = ptzNode.getSupportedPTZSpaces();

			List<Space2DDescription> space2DDescriptions = ptzSpaces.getRelativePanTiltTranslationSpace();
			for(Space2DDescription space2DDescription : space2DDescriptions)
			{
				// A substring match on the space URI identifies the field-of-view translation
				// space.
				if(space2DDescription.getURI().contains("TranslationSpaceFov"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Created on the first call and then shared by all instances.
	 */
	public static CameraAdministration getCameraAdministration() throws TalraTorException
	{
		if (cameraAdministration == null){
			cameraAdministration = new GenericOnvifCameraAdministration(new NetworkHelperAdapter());
		}
		return cameraAdministration;
	}
	
	/**
	 * Converts Media2 streaming capabilities into the Media1 type used by the shared builder;
	 * RTPTCP is filled from the RTSPStreaming flag. On failure an empty object is returned whose
	 * flags are null and therefore read as false.
	 */
	protected RealTimeStreamingCapabilities getRealTimeStreamingCapabilities(Media2Service media2Service)
	{
		StreamingCapabilities streamingCapabilities = null;
		try
		{
			streamingCapabilities = media2Service.getOnvifMedia2Service().getServiceCapabilities().getStreamingCapabilities();
		}
		catch(Exception ex)
		{
			getLogger().warn(ex.getMessage());
		}

		RealTimeStreamingCapabilities realTimeStreamingCapabilities = new RealTimeStreamingCapabilities();
		if(streamingCapabilities != null)
		{
			realTimeStreamingCapabilities.setRTPMulticast(streamingCapabilities.isRTPMulticast());
			realTimeStreamingCapabilities.setRTPTCP(streamingCapabilities.isRTSPStreaming());
			realTimeStreamingCapabilities.setRTPRTSPTCP(streamingCapabilities.isRTPRTSPTCP());
		}
		return realTimeStreamingCapabilities;
	}


	/**
	 * MAC address of the first network interface; "" on any failure, including a device without
	 * interfaces.
	 */
	private String getMacAddress()
	{		
		try
		{
			return getOnvifCore().getDeviceService().getOnvifDeviceService().getNetworkInterfaces().get(0).getInfo().getHwAddress();
		}
		catch(Exception ex)
		{
			logger.info("Could not read MAC address for " + this);
		}
		return "";
	}

	/**
	 * Serial number from the device information; "" on any failure.
	 */
	private String getSerialNumber()
	{
		try
		{
			return getOnvifCore().getDeviceService().getDeviceInformation().getSerialNumber();
		}
		catch(Exception ex)
		{
			logger.info("Could not read serial number for " + this);
		}
		return "";
	}

	/**
	 * Media1 counts as supported when GetProfiles on the given camera server's device returns a
	 * list without throwing; any exception gives false.
	 */
	protected boolean isSupportingMedia1Profile(GenericOnvifCameraSrv genericOnvifCameraSrv)
	{
		List<Profile> profiles = null;
		try
		{
			GenericOnvifDevice genericOnvifDevice = genericOnvifCameraSrv.getGenericOnvifDevice();
			OnvifCore core = genericOnvifDevice.getOnvifCore();
			profiles = core.getMediaService().getOnvifMediaService().getProfiles();
		}
		catch(Exception e)
		{
			// do nothing - just check return value with null
		}

		return profiles != null;
	}

	/**
	 * Media2 counts as supported when its GetProfiles returns a list; a missing Media2 service
	 * ends in a caught exception and false.
	 */
	protected boolean isSupportingMedia2Profile(GenericOnvifCameraSrv genericOnvifCameraSrv)
	{
		List<MediaProfile> profiles = null;
		try
		{
			GenericOnvifDevice genericOnvifDevice = genericOnvifCameraSrv.getGenericOnvifDevice();
			OnvifCore core = genericOnvifDevice.getOnvifCore();
			profiles = core.getMedia2Service().getOnvifMedia2Service().getProfiles(null, null);
		}
		catch(Exception e)
		{
			// do nothing - just check return value with null
		}

		return profiles != null;
	}
}
