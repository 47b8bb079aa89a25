/*
 * Wraps the ONVIF analytics engine port. The constructor builds the CXF proxy for the given
 * address through the base class, with the device's credentials attached, and the getters expose
 * the proxy and the address. If proxy creation throws, construction fails.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver20.analytics.wsdl.AnalyticsEnginePort;

public final class AnalyticsService extends OnvifService
{
	private final AnalyticsEnginePort onvifAnalyticsService;
	private final String analyticsServiceAddress;
	
	public AnalyticsService(JaxWsProxyFactoryBean factory, OnvifDevice onvifDevice, String analyticsServiceAddress) throws Exception
	{
		super(factory, onvifDevice);
		
		this.analyticsServiceAddress = analyticsServiceAddress;
		this.onvifAnalyticsService = createService(AnalyticsEnginePort.class, this.analyticsServiceAddress);
	}
	
	public AnalyticsEnginePort getOnvifAnalyticsService()
	{
		return onvifAnalyticsService;
	}
	
	public String getAnalyticsServiceAddress()
	{
		return analyticsServiceAddress;
	}
}
