// Stand-in for the generated web-service API (Pelco StreamDiscovery service); only the members the project calls.
package com.pelco.schemas.service.streamdiscovery._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:StreamDiscovery:1", name = "StreamDiscoveryPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface StreamDiscoveryPortType {

    @WebMethod(operationName = "StreamQuery")
    @RequestWrapper(localName = "StreamQuery", targetNamespace = "urn:schemas-pelco-com:service:StreamDiscovery:1")
    @ResponseWrapper(localName = "StreamQueryResponse", targetNamespace = "urn:schemas-pelco-com:service:StreamDiscovery:1")
    @WebResult(name = "connectionList", targetNamespace = "")
    ConnectionList streamQuery();
}
