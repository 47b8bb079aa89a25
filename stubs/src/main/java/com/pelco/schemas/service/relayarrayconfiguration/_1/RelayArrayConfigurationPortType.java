// Stand-in for the generated web-service API (Pelco RelayArrayConfiguration service); only the members the project calls.
package com.pelco.schemas.service.relayarrayconfiguration._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:RelayArrayConfiguration:1", name = "RelayArrayConfigurationPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface RelayArrayConfigurationPortType {

    @WebMethod(operationName = "GetArraySize")
    @RequestWrapper(localName = "GetArraySize", targetNamespace = "urn:schemas-pelco-com:service:RelayArrayConfiguration:1")
    @ResponseWrapper(localName = "GetArraySizeResponse", targetNamespace = "urn:schemas-pelco-com:service:RelayArrayConfiguration:1")
    @WebResult(name = "arraySize", targetNamespace = "")
    int getArraySize();

    @WebMethod(operationName = "TriggerRelay")
    @RequestWrapper(localName = "TriggerRelay", targetNamespace = "urn:schemas-pelco-com:service:RelayArrayConfiguration:1")
    @ResponseWrapper(localName = "TriggerRelayResponse", targetNamespace = "urn:schemas-pelco-com:service:RelayArrayConfiguration:1")
    void triggerRelay(@WebParam(name = "relayId", targetNamespace = "") int relayId, @WebParam(name = "mode", targetNamespace = "") int mode, @WebParam(name = "config", targetNamespace = "") RelayConfig config);
}
