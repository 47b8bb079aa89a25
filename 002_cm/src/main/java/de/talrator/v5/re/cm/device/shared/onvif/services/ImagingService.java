package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.schema.ImagingOptions20;
import org.onvif.ver10.schema.MoveOptions20;
import org.onvif.ver20.imaging.wsdl.ImagingPort;

/**
 * <p>
 * OnvifService for the Onvif imaging service.
 * </p>
 */
public final class ImagingService extends OnvifService {

    /** Service for the Onvif imaging API. */
    private final ImagingPort onvifImagingService;

    /** Address for the Onvif imaging Service. */
    private final String imagingServiceAddress;

    /**
     * <p>
     * Creates a new service object for the imaging services of the given device with the given ip.
     * </p>
     * 
     * @param proxyFactory the Proxy Factory for the webservices
     * @param device the device the service belongs to
     * @param imagingServiceAddress the address of the service
     */
    public ImagingService(JaxWsProxyFactoryBean proxyFactory, OnvifDevice device, String imagingServiceAddress) throws Exception {

        super(proxyFactory, device);

        this.imagingServiceAddress = imagingServiceAddress;
        // All imaging calls go through this one proxy, bound to the address given at construction.
        onvifImagingService = createService(ImagingPort.class, this.imagingServiceAddress);

    }

    /**
     * Getter method for 'onvifImagingService'.
     * 
     * @return onvifImagingService
     */
    public ImagingPort getOnvifImagingService() {
        return onvifImagingService;
    }

    /**
     * Getter method for 'imagingServiceAddress'.
     * 
     * @return imagingServiceAddress
     */
    public String getImagingServiceAddress() {
        return imagingServiceAddress;
    }

    /** Getter for the imaging options of the given video source. */
    public ImagingOptions20 getImagingOptions(String token) {
        // The token identifies a video source, not a media profile. The device's answer is
        // returned unchanged.
        return onvifImagingService.getOptions(token);
    }

    /** Getter for the move options of the given video source. */
    public MoveOptions20 getMoveOptions(String token) {
        // The same video source token is used here. The returned options describe which focus
        // moves the source supports.
        return onvifImagingService.getMoveOptions(token);
    }
}
