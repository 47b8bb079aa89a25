// Stand-in for the generated web-service API (ONVIF ver20 analytics service); only the members the project calls.
package org.onvif.ver20.analytics.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl", name = "AnalyticsEnginePort")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface AnalyticsEnginePort {

    @WebMethod(operationName = "GetServiceCapabilities")
    @RequestWrapper(localName = "GetServiceCapabilities", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl")
    @ResponseWrapper(localName = "GetServiceCapabilitiesResponse", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl")
    @WebResult(name = "Capabilities", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl")
    Capabilities getServiceCapabilities();

    @WebMethod(operationName = "GetSupportedMetadata")
    @RequestWrapper(localName = "GetSupportedMetadata", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl")
    @ResponseWrapper(localName = "GetSupportedMetadataResponse", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl")
    @WebResult(name = "AnalyticsModule", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl")
    java.util.List<MetadataInfo> getSupportedMetadata(@WebParam(name = "Type", targetNamespace = "http://www.onvif.org/ver20/analytics/wsdl") String type);
}
