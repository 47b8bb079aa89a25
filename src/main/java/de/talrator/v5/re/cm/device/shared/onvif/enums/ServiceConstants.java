/*
 * Catalogue of the ONVIF services this package wraps. Each constant ties a short service name and
 * the service's WSDL namespace URI to a wrapper class under services and to a flag. Device, Media
 * and Media2 are the three flagged mandatory, and the other seven are optional. Media2, PTZ,
 * Imaging and Analytics use ver20 namespaces, while the rest use ver10.
 */
package de.talrator.v5.re.cm.device.shared.onvif.enums;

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

public enum ServiceConstants
{
	DEVICE("Device", "http://www.onvif.org/ver10/device/wsdl", DeviceService.class, true),
	MEDIA("Media", "http://www.onvif.org/ver10/media/wsdl", MediaService.class, true),
	MEDIA2("Media2", "http://www.onvif.org/ver20/media/wsdl", Media2Service.class, true),
	EVENT("Event", "http://www.onvif.org/ver10/events/wsdl", EventService.class, false),
	DEVICEIO("DeviceIO", "http://www.onvif.org/ver10/deviceIO/wsdl", DeviceIoService.class, false),
	PTZ("PTZ", "http://www.onvif.org/ver20/ptz/wsdl", PtzService.class, false),
	IMAGING("Imaging", "http://www.onvif.org/ver20/imaging/wsdl", ImagingService.class, false),
	ANALYTICS("Analytics", "http://www.onvif.org/ver20/analytics/wsdl", AnalyticsService.class, false),
	REPLAY("Replay", "http://www.onvif.org/ver10/replay/wsdl", ReplayService.class, false),
	SEARCH("Search", "http://www.onvif.org/ver10/search/wsdl", SearchService.class, false);
	
	private final String serviceName;
	/**
	 * The namespace differs by service version, e.g. Media uses the ver10 media URI and Media2 the
	 * ver20 one, so the two are separate entries.
	 */
	private final String serviceNamespace;
	private final Class<?> onvifServiceClass;
	/**
	 * Only this flag marks a service as required; nothing in the enum acts on it.
	 */
	private final boolean mandatory;
	
	private ServiceConstants(String serviceName, String serviceNamespace, Class<?> onvifServiceClass, boolean mandatory)
	{
		this.serviceName = serviceName;
		this.serviceNamespace = serviceNamespace;
		this.onvifServiceClass = onvifServiceClass;
		this.mandatory = mandatory;
	}

	public final String getServiceName()
	{
		return serviceName;
	}

	public final String getServiceNamespace()
	{
		return serviceNamespace;
	}

	/**
	 * This returns a raw Class, so callers get no type parameter and must cast whatever they
	 * create from it.
	 */
	public final Class getOnvifServiceClass()
	{
		return onvifServiceClass;
	}

	public final boolean isMandatory()
	{
		return mandatory;
	}
}
