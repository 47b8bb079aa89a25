/*
 * Wraps a device's ONVIF search endpoint. The constructor creates a SearchPort proxy for the given
 * address with the inherited createService and the factory. The getters return that proxy and the
 * address as they were stored, and callers run their searches directly on the returned port, since
 * nothing else is held here.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.search.wsdl.SearchPort;

public final class SearchService extends OnvifService {

    private final SearchPort onvifSearchService;
    private final String searchServiceAddress;


    /**
     * Constructor.
     * 
     * @param factory factory
     * @param onvifDevice onvif device
     * @param searchServiceAddress search service address
     * @throws Exception exception
     */
    public SearchService(final JaxWsProxyFactoryBean factory, final OnvifDevice onvifDevice, final String searchServiceAddress) throws Exception {
        super(factory, onvifDevice);
        this.searchServiceAddress = searchServiceAddress;
        // The proxy is created once, after the address is stored, and it is reused for every
        // search this object serves.
        this.onvifSearchService = createService(SearchPort.class, this.searchServiceAddress);
    }


    /**
     * @return the onvifSearchService
     */
    public final SearchPort getOnvifSearchService() {

        return this.onvifSearchService;
    }


    /**
     * @return the searchServiceAddress
     */
    public final String getSearchServiceAddress() {

        return this.searchServiceAddress;
    }
}
