/*
 * Builds SOAP 1.2 client proxies for each ONVIF service of one device and keeps them for later use
 * through the getters. init stores the device and resolves the services in a fixed order. The
 * device service comes first, because every later lookup calls getServices or getCapabilities on
 * it. Each other service address is taken from the getServices namespace match, or else from
 * GetCapabilities. Its host and port are then rewritten to the configured device values. shutdown
 * only drops the references, and any service that could not be resolved stays null.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import de.talrator.v5.re.cm.device.shared.onvif.enums.ServiceConstants;
import de.talrator.v5.re.cm.device.shared.onvif.services.AnalyticsService;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceIoService;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceService;
import de.talrator.v5.re.cm.device.shared.onvif.services.EventService;
import de.talrator.v5.re.cm.device.shared.onvif.services.ImagingService;
import de.talrator.v5.re.cm.device.shared.onvif.services.Media2Service;
import de.talrator.v5.re.cm.device.shared.onvif.services.MediaService;
import de.talrator.v5.re.cm.device.shared.onvif.services.PtzService;
import de.talrator.v5.re.cm.device.shared.onvif.services.ReplayService;
import de.talrator.v5.re.cm.device.shared.onvif.services.SearchService;

import java.util.List;

import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.device.wsdl.Service;
import org.onvif.ver10.schema.Capabilities;

public class OnvifCore
{
	/**
	 * Named after the runtime class, so subclasses would log under their own name.
	 */
	private Logger logger = null;

	private OnvifDevice onvifDevice = null;

	private DeviceService deviceService = null;
	private MediaService mediaService = null;
	private Media2Service media2Service = null;
	private EventService eventService = null;
	private DeviceIoService deviceIoService = null;
	private PtzService ptzService = null;
	private ImagingService imagingService = null;
	private AnalyticsService analyticsService = null;
	private SearchService searchService = null;
	private ReplayService replayService = null;

	public OnvifCore()
	{
		logger = LogManager.getLogger(this.getClass().getName());
		((org.apache.logging.log4j.core.Logger) LogManager.getLogger("org.apache.cxf")).setLevel(Level.OFF);
	}

	public void init(OnvifDevice onvifDevice, boolean useLogging) throws OnvifException
	{
		logger.info("Initializing ONVIF services for " + onvifDevice);
		long startTime = System.currentTimeMillis();
		this.onvifDevice = onvifDevice;

		// Must run first: getService for every other constant dereferences deviceService. A
		// failure here throws OnvifException and aborts init, leaving the later fields null.
		deviceService = (DeviceService) getService(ServiceConstants.DEVICE, useLogging);
		mediaService = (MediaService) getService(ServiceConstants.MEDIA, useLogging);
		// May end up null. getServiceAddress has no capabilities mapping for MEDIA2, so this
		// service needs a getServices entry.
		media2Service = (Media2Service) getService(ServiceConstants.MEDIA2, useLogging);
		eventService = (EventService) getService(ServiceConstants.EVENT, useLogging);
		deviceIoService = (DeviceIoService) getService(ServiceConstants.DEVICEIO, useLogging);
		ptzService = (PtzService) getService(ServiceConstants.PTZ, useLogging);
		imagingService = (ImagingService) getService(ServiceConstants.IMAGING, useLogging);
		analyticsService = (AnalyticsService) getService(ServiceConstants.ANALYTICS, useLogging);
		searchService = (SearchService) getService(ServiceConstants.SEARCH, useLogging);
		replayService = (ReplayService) getService(ServiceConstants.REPLAY, useLogging);

		long endTime = System.currentTimeMillis();
		logger.info("ONVIF services initialized (time: " + (endTime - startTime) + "ms) for " + onvifDevice);
	}

	/**
	 * Resolves one service in three stages: a fixed address for DEVICE, then the GetServices list,
	 * then GetCapabilities. Returns null when no stage yields an address.
	 */
	@SuppressWarnings("unchecked")
	private <S extends OnvifService> S getService(ServiceConstants serviceConstant, boolean useLogging)
			throws OnvifException
	{
		Class<S> s = (Class<S>) serviceConstant.getOnvifServiceClass();
		JaxWsProxyFactoryBean serviceFactory = getServiceFactory(useLogging, serviceConstant);
		// The message is logged at INFO level but only when DEBUG is enabled.
		if (logger.isDebugEnabled())
		{
			logger.info("Initialize " + serviceConstant + "-Service for " + onvifDevice + " ...");
		}

		try
		{
			if (serviceConstant.equals(ServiceConstants.DEVICE))
			{
				String deviceServiceAddress = "";
				if (onvifDevice.useHttps())
				{
					deviceServiceAddress = "https://" + onvifDevice.getIp() + ":" + onvifDevice.getSslPort()
							+ "/onvif/device_service";
				}
				else
				{
					deviceServiceAddress = "http://" + onvifDevice.getIp() + ":" + onvifDevice.getPort()
							+ "/onvif/device_service";
				}

				OnvifService instance = new DeviceService(serviceFactory, onvifDevice, deviceServiceAddress);
				// Guards the unchecked cast to S. A mismatch is thrown as a plain Exception and
				// wrapped by the catch below.
				if (s.isInstance(instance))
				{
					logger.info(serviceConstant + "-Service for " + onvifDevice + " successfully initialized");
					return (S) instance;
				}
				else
				{
					throw new Exception("Error casting DeviceService to " + s.getSimpleName());
				}
			}
		}
		catch (Exception exception)
		{
			OnvifException onvifException = new OnvifException(onvifDevice, serviceConstant, "could not be initialized",
					exception);
			throw onvifException;
		}

		// Declared outside the try so the catch can tell a failing getServices call (still null)
		// from a later failure on a found entry.
		List<Service> services = null;
		try
		{
			services = deviceService.getServices();
			if (services != null)
			{
				for (Service service : services)
				{
					// The first entry whose namespace matches and whose XAddr is non-empty wins.
					// Entries with an empty address are skipped and the loop goes on.
					if (service.getNamespace().equals(serviceConstant.getServiceNamespace()))
					{
						String address = service.getXAddr();
						if (address != null && !address.isEmpty())
						{
							// Devices behind NAT may report internal addresses, so host and port
							// are replaced with the configured ones. HTTPS uses the SSL port.
							if (onvifDevice.useHttps())
							{
								address = OnvifHelper.changeIPAddressPortOfUrl(address, onvifDevice.getIp(),
										onvifDevice.getSslPort(), logger);
							}
							else
							{
								address = OnvifHelper.changeIPAddressPortOfUrl(address, onvifDevice.getIp(),
										onvifDevice.getPort(), logger);
							}

							// Needs a public constructor (JaxWsProxyFactoryBean, OnvifDevice,
							// String) on the service class. Any reflection or proxy error falls to
							// the catch and then to the capabilities fallback.
							S instance = s.getConstructor(JaxWsProxyFactoryBean.class, OnvifDevice.class,
									String.class).newInstance(serviceFactory, onvifDevice, address);

							logger.info(
									serviceConstant + "-Service for " + onvifDevice + " successfully initialized");

							return instance;
						}
					}
				}
			}
		}
		catch (Exception exception)
		{
			// Both branches only log, so control always continues to the GetCapabilities fallback.
			if (services == null)
			{
				OnvifException onvifException = new OnvifException(onvifDevice, ServiceConstants.DEVICE,
						"doesn't support the getServices operation", exception);
				logger.warn(onvifException);
			}
			else
			{
				OnvifException onvifException = new OnvifException(onvifDevice, serviceConstant,
						"could not be initialized, try fallback implementation", exception);
				logger.warn(onvifException);
			}
		}

		Capabilities capabilities = null;
		try
		{
			// If GetCapabilities throws, capabilities stays null and the catch aborts init even
			// for services that are not mandatory.
			capabilities = deviceService.getCapabilities();
			if (capabilities != null)
			{
				// Null for DEVICE, MEDIA2, SEARCH and REPLAY, so these reach the final warning
				// unless getServices found them.
				String address = getServiceAddress(capabilities, serviceConstant);
				if (address != null && !address.isEmpty())
				{
					if (onvifDevice.useHttps())
					{
						address = OnvifHelper.changeIPAddressPortOfUrl(address, onvifDevice.getIp(),
								onvifDevice.getSslPort(), logger);
					}
					else
					{
						address = OnvifHelper.changeIPAddressPortOfUrl(address, onvifDevice.getIp(),
								onvifDevice.getPort(), logger);
					}

					S instance = s.getConstructor(JaxWsProxyFactoryBean.class, OnvifDevice.class, String.class)
							.newInstance(serviceFactory, onvifDevice, address);

					logger.info(serviceConstant + "-Service for " + onvifDevice + " successfully initialized");

					return instance;
				}
			}
		}
		catch (Exception exception)
		{
			if (capabilities == null)
			{
				OnvifException onvifException = new OnvifException(onvifDevice, ServiceConstants.DEVICE,
						"could not provide capabilities", exception);
				throw onvifException;
			}
			else
			{
				// isMandatory is consulted only here, when capabilities were read but building the
				// service failed.
				if (!serviceConstant.isMandatory())
				{
					OnvifException onvifException = new OnvifException(onvifDevice, serviceConstant,
							"could not be initialized, but is skipped because not mandatory", exception);
					logger.warn(onvifException);
					return null;
				}
				else
				{
					OnvifException onvifException = new OnvifException(onvifDevice, serviceConstant,
							"could not be initialized", exception);
					throw onvifException;
				}
			}
		}

		// Reached when neither stage found an address without an exception. Null is then returned
		// even for mandatory services.
		logger.warn(serviceConstant + "-Service for " + onvifDevice + " could not be initialized");
		return null;
	}

	/**
	 * Maps a service constant to the XAddr of its capability block and yields null when that block
	 * is absent.
	 */
	private String getServiceAddress(Capabilities capabilities, ServiceConstants serviceConstant)
	{
		switch (serviceConstant)
		{
			case MEDIA:
				return capabilities.getMedia() != null ? capabilities.getMedia().getXAddr()
						: null;
			case EVENT:
				return capabilities.getEvents() != null ? capabilities.getEvents().getXAddr()
						: null;
			case DEVICEIO:
				// DEVICEIO takes the address of the DeviceIO capability extension, else that of the
				// Device capability.
				if (capabilities.getExtension() != null && capabilities.getExtension().getDeviceIO() != null)
				{
					return capabilities.getExtension().getDeviceIO().getXAddr();
				}
				return capabilities.getDevice() != null ? capabilities.getDevice().getXAddr()
						: null;
			case PTZ:
				return capabilities.getPTZ() != null ? capabilities.getPTZ().getXAddr() : null;
			case IMAGING:
				return capabilities.getImaging() != null ? capabilities.getImaging().getXAddr()
						: null;
			case ANALYTICS:
				return capabilities.getAnalytics() != null ? capabilities.getAnalytics().getXAddr()
						: null;
			default:
				return null;
		}
	}

	/**
	 * Creates a fresh factory per service with the SOAP 1.2 binding. The raised CXF log level is
	 * not reset here; the next OnvifCore construction sets it to OFF again.
	 */
	private JaxWsProxyFactoryBean getServiceFactory(boolean useLogging, ServiceConstants serviceConstant)
	{
		JaxWsProxyFactoryBean serviceFactory = new JaxWsProxyFactoryBean();
		serviceFactory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
		if (useLogging)
		{
			((org.apache.logging.log4j.core.Logger) LogManager.getLogger("org.apache.cxf")).setLevel(Level.INFO);
			LoggingOutInterceptor loggingOutInterceptor = new LoggingOutInterceptor();
			LoggingInInterceptor loggingInInterceptor = new LoggingInInterceptor();
			loggingOutInterceptor.setPrettyLogging(true);
			loggingInInterceptor.setPrettyLogging(true);

			serviceFactory.getInInterceptors().add(loggingInInterceptor);
			serviceFactory.getOutInterceptors().add(loggingOutInterceptor);
		}
		return serviceFactory;
	}

	/**
	 * Only clears the references held by this object. Afterwards every getter returns null until
	 * init is called again.
	 */
	public final void shutdown()
	{
		if (onvifDevice != null)
		{
			onvifDevice = null;
		}
		if (deviceService != null)
		{
			deviceService = null;
		}
		if (mediaService != null)
		{
			mediaService = null;
		}
		if (media2Service != null)
		{
			media2Service = null;
		}
		if (eventService != null)
		{
			eventService = null;
		}
		if (deviceIoService != null)
		{
			deviceIoService = null;
		}
		if (ptzService != null)
		{
			ptzService = null;
		}
		if (imagingService != null)
		{
			imagingService = null;
		}
		if (analyticsService != null)
		{
			analyticsService = null;
		}
		if (replayService != null)
		{
			replayService = null;
		}
		if (searchService != null)
		{
			searchService = null;
		}
	}

	/**
	 * Null before init and after shutdown.
	 */
	public OnvifDevice getOnvifDevice()
	{
		return onvifDevice;
	}

	public final DeviceService getDeviceService()
	{
		return deviceService;
	}

	public final MediaService getMediaService()
	{
		return mediaService;
	}

	public final Media2Service getMedia2Service()
	{
		return media2Service;
	}

	public final EventService getEventService()
	{
		return eventService;
	}

	public final DeviceIoService getDeviceIoService()
	{
		return deviceIoService;
	}

	public final PtzService getPtzService()
	{
		return ptzService;
	}

	public final ImagingService getImagingService()
	{
		return imagingService;
	}

	public final AnalyticsService getAnalyticsService()
	{
		return analyticsService;
	}

	public final SearchService getSearchService()
	{
		return searchService;
	}

	public final ReplayService getReplayService()
	{
		return replayService;
	}

}
