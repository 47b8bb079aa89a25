package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.alarmarrayconfiguration._1.AlarmArrayConfigurationPortType;
import com.pelco.schemas.service.cameraconfiguration._1.CameraConfigurationPortType;
import com.pelco.schemas.service.lenscontrol._1.LensControlPortType;
import com.pelco.schemas.service.positioningcontrol._1.PositioningControlPortType;
import com.pelco.schemas.service.relayarrayconfiguration._1.RelayArrayConfigurationPortType;
import com.pelco.schemas.service.scriptcontrol._1.ScriptControlPortType;
import com.pelco.schemas.service.streamconfiguration._1.StreamConfigurationPortType;
import com.pelco.schemas.service.streamdiscovery._1.StreamDiscoveryPortType;

import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the connection data and one shared CXF proxy factory. Each service proxy is created on
 * first request and cached, so later calls return the same proxy.
 */
public final class PelcoWebServiceDevice
{
    private Logger logger = null;
    /**
     * ip, port and deviceNumber are only combined into an address inside each getter's first-call
     * branch.
     */
    private String ip = null;
    private int port = 0;
    private String deviceNumber = null;
    /**
     * Null until init runs.
     */
    private JaxWsProxyFactoryBean factory = null;
    
    /**
     * Each proxy field stays null until its getter first runs. Null is the only test used to
     * decide that a proxy must be created, so nothing here drops and rebuilds a proxy.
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
	 * Only the logger is set up here; the object has no factory until init is called.
	 */
	public PelcoWebServiceDevice()
	{
        this.logger = LogManager.getLogger(getClass().getName());
	}
	
	/**
	 * Must run before any service getter, because every getter dereferences the factory. Calling
	 * it again replaces the factory and connection data, but proxies already cached keep their old
	 * address.
	 */
	public final void init(String ip, int port, String deviceNumber, boolean logging)
	{
		this.ip = ip;
		this.port = port;
		this.deviceNumber = deviceNumber;
		
		// A fresh factory on each call discards interceptors added by an earlier init with logging
		// on.
		this.factory = new JaxWsProxyFactoryBean();
    	// All services use the SOAP 1.2 binding.
    	this.factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");

    	// The interceptors are added to the shared factory, so every proxy created afterwards logs
    	// requests and responses in pretty-printed form.
    	if (logging)
    	{
	    	// Add Logging support
	    	LoggingOutInterceptor loggingOutInterceptor = new LoggingOutInterceptor();
	    	// One outgoing and one incoming interceptor, so both requests and responses are
	    	// logged.
	    	LoggingInInterceptor loggingInInterceptor = new LoggingInInterceptor();
	    	// Logging options
	    	loggingOutInterceptor.setPrettyLogging(true);
	    	loggingInInterceptor.setPrettyLogging(true);
	    	// Enable all logging interceptors
	    	factory.getOutInterceptors().add(loggingOutInterceptor);
	    	factory.getInInterceptors().add(loggingInInterceptor);
    	}
	}
	
	public final AlarmArrayConfigurationPortType getAlarmArrayConfigurationService()
	{
		// Creation reconfigures the shared factory's service class and address. First calls to
		// these getters must therefore not run concurrently, since nothing here synchronizes them.
		if (this.alarmArrayConfigurationService == null)
		{
	    	this.factory.setServiceClass(AlarmArrayConfigurationPortType.class);
	    	// The service path is /control/<Service>-<deviceNumber>. For example, the video
	    	// client's device number "1" gives /control/AlarmArrayConfiguration-1.
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/AlarmArrayConfiguration-" + deviceNumber);
	    	// create builds a proxy typed to the interface just set as the service class, so both
	    	// calls must name the same interface.
	    	this.alarmArrayConfigurationService = factory.create(AlarmArrayConfigurationPortType.class);
	    	
	    	// Logged once per proxy, because later calls skip this branch.
	    	logger.info("AlarmArrayConfigurationService initialized");
		}
		
		// The same instance goes to every caller, so wrappers built on one device object share one
		// proxy.
		return this.alarmArrayConfigurationService;
	}
	
	public final CameraConfigurationPortType getCameraConfigurationService()
	{
		// Same lazy pattern as the alarm-array getter; only the interface and the
		// CameraConfiguration path differ.
		if (this.cameraConfigurationService == null)
		{
	    	this.factory.setServiceClass(CameraConfigurationPortType.class);
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/CameraConfiguration-" + deviceNumber);
	    	this.cameraConfigurationService = factory.create(CameraConfigurationPortType.class);
	    	
	    	logger.info("CameraConfigurationService initialized");
		}
		
		return this.cameraConfigurationService;
	}
	
	public final LensControlPortType getLensControlService()
	{
		if (this.lensControlService == null)
		{
	    	this.factory.setServiceClass(LensControlPortType.class);
	    	// The path segment is the interface name without PortType, here LensControl, followed
	    	// by the device number.
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/LensControl-" + deviceNumber);
	    	this.lensControlService = factory.create(LensControlPortType.class);
	    	
	    	logger.info("LensControlService initialized");
		}
		
		return this.lensControlService;
	}
	
	public final PositioningControlPortType getPositioningControlService()
	{
		if (this.positioningControlService == null)
		{
	    	this.factory.setServiceClass(PositioningControlPortType.class);
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/PositioningControl-" + deviceNumber);
	    	this.positioningControlService = factory.create(PositioningControlPortType.class);
			
	    	logger.info("PositioningControlService initialized");
		}
    	
		return this.positioningControlService;
	}
	
	public final RelayArrayConfigurationPortType getRelayArrayConfigurationService()
	{
		if (this.relayArrayConfigurationService == null)
		{
	    	this.factory.setServiceClass(RelayArrayConfigurationPortType.class);
	    	// PelcoWebServiceRelayArrayConfiguration calls this getter from its constructor.
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/RelayArrayConfiguration-" + deviceNumber);
	    	this.relayArrayConfigurationService = factory.create(RelayArrayConfigurationPortType.class);
			
	    	logger.info("RelayArrayConfigurationService initialized");
		}
    	
		return this.relayArrayConfigurationService;
	}
	
	public final ScriptControlPortType getScriptControlService()
	{
		if (this.scriptControlService == null)
		{
	    	this.factory.setServiceClass(ScriptControlPortType.class);
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/ScriptControl-" + deviceNumber);
	    	this.scriptControlService = factory.create(ScriptControlPortType.class);
			
	    	logger.info("ScriptControlService initialized");
		}
    	
		return this.scriptControlService;
	}
	
	public final StreamConfigurationPortType getStreamConfigurationService()
	{
		if (this.streamConfigurationService == null)
		{
	    	this.factory.setServiceClass(StreamConfigurationPortType.class);
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/StreamConfiguration-" + deviceNumber);
	    	this.streamConfigurationService = factory.create(StreamConfigurationPortType.class);
			
	    	logger.info("StreamConfigurationService initialized");
		}
		
    	return this.streamConfigurationService;
	}
	
	public final StreamDiscoveryPortType getStreamDiscoveryService()
	{
		if (this.streamDiscoveryService == null)
		{
	    	this.factory.setServiceClass(StreamDiscoveryPortType.class);
	    	this.factory.setAddress("http://" + ip + ":" + port + "/control/StreamDiscovery-" + deviceNumber);
	    	// If create throws, the field stays null, so the next call tries to build the proxy
	    	// again.
	    	this.streamDiscoveryService = factory.create(StreamDiscoveryPortType.class);
	    	
	    	logger.info("StreamDiscoveryService initialized");
		}
		
		return this.streamDiscoveryService;
	}
}
