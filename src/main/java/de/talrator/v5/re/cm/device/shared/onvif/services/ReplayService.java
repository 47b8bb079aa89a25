/*
 * Wraps a device's ONVIF replay endpoint. The constructor builds a ReplayPort proxy for the given
 * address through the inherited createService and the factory, and the getters return that proxy
 * and the address unchanged. No other state is kept, so callers send replay requests directly on
 * the returned port.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.replay.wsdl.ReplayPort;

public final class ReplayService extends OnvifService {

    private final ReplayPort onvifReplayService;
    private final String replayServiceAddress;


    /**
     * Constructor.
     * 
     * @param factory factory
     * @param onvifDevice onvif device
     * @param replayServiceAddress replay service address
     * @throws Exception exception
     */
    public ReplayService(final JaxWsProxyFactoryBean factory, final OnvifDevice onvifDevice, final String replayServiceAddress) throws Exception {
        super(factory, onvifDevice);
        this.replayServiceAddress = replayServiceAddress;
        // The address field is set before the proxy is created from it, and both stay fixed for
        // the life of the object.
        this.onvifReplayService = createService(ReplayPort.class, this.replayServiceAddress);
    }


    /**
     * @return the onvifReplayService
     */
    public final ReplayPort getOnvifReplayService() {

        return this.onvifReplayService;
    }


    /**
     * @return the replayServiceAddress
     */
    public final String getReplayServiceAddress() {

        return this.replayServiceAddress;
    }

}
