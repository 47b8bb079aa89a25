/*
 * Builds and caches SOAP 1.2 client proxies for the camera's control services, one field per
 * service interface. init stores the address parts and creates a single proxy factory that all
 * getters share. On its first call, each getter points that factory at its own service class and
 * URL, creates the proxy and keeps it in a field. init must run before any getter, because the
 * factory stays null until then. Later calls return the cached proxy, so its URL is fixed by the
 * values present at its first call.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.alarmarrayconfiguration._1.AlarmArrayConfigurationPortType;
import com.pelco.schemas.service.cameraconfiguration._1.CameraConfigurationPortType;
import com.pelco.schemas.service.lenscontrol._1.LensControlPortType;
import com.pelco.schemas.service.positioningcontrol._1.PositioningControlPortType;
import com.pelco.schemas.service.relayarrayconfiguration._1.RelayArrayConfigurationPortType;
import com.pelco.schemas.service.scriptcontrol._1.ScriptControlPortType;
import com.pelco.schemas.service.streamconfiguration._1.StreamConfigurationPortType;
import com.pelco.schemas.service.streamdiscovery._1.StreamDiscoveryPortType;

import org.apache.cxf.ext.logging.LoggingInInterceptor;
import org.apache.cxf.ext.logging.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * WebService version of pelco
 * 
 *
 */
public final class PelcoWebServiceDevice
{
	private Logger logger = null;
	/**
	 * The host part of every service URL; it is read together with port and deviceNumber only when
	 * a proxy is first created.
	 */
	private String ip = null;
	private int port = 0;
	private String deviceNumber = null;
	/**
	 * Shared by all service getters; each one overwrites the service class and address just before
	 * calling create, so no getter relies on settings left by another.
	 */
	private JaxWsProxyFactoryBean factory = null;
	/**
	 * Each service field stays null until its getter first runs, and is then reused for the life
	 * of this object.
	 */
	private AlarmArrayConfigurationPortType alarmArrayConfigurationService = null;
	private CameraConfigurationPortType cameraConfigurationService = null;
	private LensControlPortType lensControlService = null;
	private PositioningControlPortType positioningControlService = null;
	private RelayArrayConfigurationPortType relayArrayConfigurationService = null;
	private ScriptControlPortType scriptControlService = null;
	private StreamConfigurationPortType streamConfigurationService = null;
	private StreamDiscoveryPortType streamDiscoveryService = null;

	/**
	 * Create an Instance for pelco
	 */
	public PelcoWebServiceDevice()
	{
		// Only the logger is set here; no connection data or factory exists until init is called.
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Stores the connection data and prepares the proxy factory
	 * 
	 * @param ip The address
	 * @param port The Port
	 * @param deviceNumber The ID
	 * @param logging activate logging
	 */
	public final void init(final String ip, final int port, final String deviceNumber, final boolean logging)
	{
		// The values are stored, not used, so a later init call changes the URL only for proxies
		// that have not been created yet.
		this.ip = ip;
		this.port = port;
		this.deviceNumber = deviceNumber;

		// A new factory replaces any earlier one, but proxies already cached are not rebuilt,
		// since their fields are no longer null.
		factory = new JaxWsProxyFactoryBean();
		// Selects the SOAP 1.2 binding for every proxy this factory creates.
		factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");

		// Interceptors are attached to the factory, so only proxies created after this init call
		// log their messages.
		if (logging)
		{
			final LoggingOutInterceptor loggingOutInterceptor = new LoggingOutInterceptor();
			final LoggingInInterceptor loggingInInterceptor = new LoggingInInterceptor();

			// Pretty logging formats the logged SOAP messages with indentation.
			loggingOutInterceptor.setPrettyLogging(true);
			loggingInInterceptor.setPrettyLogging(true);

			factory.getOutInterceptors().add(loggingOutInterceptor);
			factory.getInInterceptors().add(loggingInInterceptor);
		}
	}

	/**
	 * Gets the AlarmArrayConfigurationPortType
	 * 
	 * @return The AlarmArrayConfigurationPortType-Object
	 */
	final AlarmArrayConfigurationPortType getAlarmArrayConfigurationService()
	{
		// First call builds the proxy; later calls skip straight to the return.
		if (alarmArrayConfigurationService == null)
		{
			// Both settings must come before create, because create uses the factory's current
			// service class and address.
			factory.setServiceClass(AlarmArrayConfigurationPortType.class);
			// With port 80 and deviceNumber "3", the URL ends in
			// ":80/control/AlarmArrayConfiguration-3"; every getter follows this pattern with its
			// own service name.
			factory.setAddress("http://" + ip + ":" + port + "/control/AlarmArrayConfiguration-" + deviceNumber);
			alarmArrayConfigurationService = factory.create(AlarmArrayConfigurationPortType.class);
			logger.info("AlarmArrayConfigurationService initialized");
		}
		return alarmArrayConfigurationService;
	}

	/**
	 * Gets the CameraConfigurationPortType
	 * 
	 * @return The CameraConfigurationPortType-Object
	 */
	final CameraConfigurationPortType getCameraConfigurationService()
	{
		if (cameraConfigurationService == null)
		{
			factory.setServiceClass(CameraConfigurationPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/CameraConfiguration-" + deviceNumber);
			cameraConfigurationService = factory.create(CameraConfigurationPortType.class);
			logger.info("CameraConfigurationService initialized");
		}
		return cameraConfigurationService;
	}

	/**
	 * Gets the LensControlPortType
	 * 
	 * @return the LensControlPortType-Object
	 */
	final LensControlPortType getLensControlService()
	{
		// Same lazy pattern; the lens wrapper fetches this proxy in its constructor.
		if (lensControlService == null)
		{
			factory.setServiceClass(LensControlPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/LensControl-" + deviceNumber);

			lensControlService = factory.create(LensControlPortType.class);

			logger.info("LensControlService initialized");
		}
		return lensControlService;
	}

	/**
	 * Gets the PositioningControlPortType
	 * 
	 * @return The PositioningControlPortType-Object
	 */
	final PositioningControlPortType getPositioningControlService()
	{
		// Built on the first request from the positioning wrapper and cached afterwards.
		if (positioningControlService == null)
		{
			factory.setServiceClass(PositioningControlPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/PositioningControl-" + deviceNumber);

			positioningControlService = factory.create(PositioningControlPortType.class);
			logger.info("PositioningControlService initialized");
		}
		return positioningControlService;
	}

	/**
	 * Gets the RelayArrayConfigurationPortType
	 * 
	 * @return The RelayArrayConfigurationPortType-Object
	 */
	final RelayArrayConfigurationPortType getRelayArrayConfigurationService()
	{
		if (relayArrayConfigurationService == null)
		{
			factory.setServiceClass(RelayArrayConfigurationPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/RelayArrayConfiguration-" + deviceNumber);
			relayArrayConfigurationService = factory.create(RelayArrayConfigurationPortType.class);
			logger.info("RelayArrayConfigurationService initialized");
		}
		return relayArrayConfigurationService;
	}

	/**
	 * Gets the ScriptControlPortType
	 * 
	 * @return The ScriptControlPortType-Object
	 */
	final ScriptControlPortType getScriptControlService()
	{
		// Script proxies follow the same order: set class, set address, create, cache.
		if (scriptControlService == null)
		{
			factory.setServiceClass(ScriptControlPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/ScriptControl-" + deviceNumber);
			scriptControlService = factory.create(ScriptControlPortType.class);
			logger.info("ScriptControlService initialized");
		}
		return scriptControlService;
	}

	/**
	 * Gets the StreamConfigurationPortType
	 * 
	 * @return The StreamConfigurationPortType-Object
	 */
	final StreamConfigurationPortType getStreamConfigurationService()
	{
		if (streamConfigurationService == null)
		{
			factory.setServiceClass(StreamConfigurationPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/StreamConfiguration-" + deviceNumber);
			streamConfigurationService = factory.create(StreamConfigurationPortType.class);
			logger.info("StreamConfigurationService initialized");
		}
		return streamConfigurationService;
	}

	/**
	 * Gets the StreamDiscoveryPortType
	 * 
	 * @return The StreamDiscoveryPortType-Object
	 */
	final StreamDiscoveryPortType getStreamDiscoveryService()
	{
		// The discovery proxy is created lazily like the others, from the same shared factory.
		if (streamDiscoveryService == null)
		{
			factory.setServiceClass(StreamDiscoveryPortType.class);
			factory.setAddress("http://" + ip + ":" + port + "/control/StreamDiscovery-" + deviceNumber);
			streamDiscoveryService = factory.create(StreamDiscoveryPortType.class);
			logger.info("StreamDiscoveryService initialized");
		}
		// Returns the cached proxy; the wrapper classes keep their own reference, so one device
		// object normally builds each proxy once.
		return streamDiscoveryService;
	}
}
