/*
 * Wraps a device's ONVIF Imaging port: the proxy is created once for the given address, and its
 * methods pass option queries for a video source token straight to the device.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.schema.ImagingOptions20;
import org.onvif.ver10.schema.MoveOptions20;
import org.onvif.ver20.imaging.wsdl.ImagingPort;

public class ImagingService extends OnvifService {

	private final ImagingPort onvifImagingService;
	private final String imagingServiceAddress;

	public ImagingService(JaxWsProxyFactoryBean factory,
			OnvifDevice onvifDevice,String imagingServiceAddress) throws Exception {
		super(factory, onvifDevice);
		this.imagingServiceAddress=imagingServiceAddress; 
		this.onvifImagingService = createService(ImagingPort.class,
				this.imagingServiceAddress);
	}

	public ImagingPort getOnvifImagingService() {
		return onvifImagingService;
	}

	public String getImagingServiceAddress() {
		return imagingServiceAddress;
	}
	
	/**
	 * Returns the device's imaging options for that video source as received, without changes.
	 */
	public ImagingOptions20 getImagingOptions(String videoSourceToken) {
	
		ImagingOptions20 imagingOptions20 = this.onvifImagingService.getOptions(videoSourceToken);
		
		
		return imagingOptions20;
		
	}
	
	/**
	 * Returns the move options the device reports for that video source, passed through without
	 * changes.
	 */
	public MoveOptions20 getMoveOptions(String videoSourceToken) {
	
		MoveOptions20 MoveOptions20 = this.onvifImagingService.getMoveOptions(videoSourceToken);
		
		return MoveOptions20;
 	
	}
	
	
}
