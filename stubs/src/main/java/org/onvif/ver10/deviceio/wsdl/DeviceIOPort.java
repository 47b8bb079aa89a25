// Stand-in for the generated web-service API (ONVIF ver10 device IO service); only the members the project calls.
package org.onvif.ver10.deviceio.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The public ONVIF device IO service also has operations such as GetVideoOutputs and
 * SetRelayOutputSettings; this stub declares only these four.
 */
@WebService(targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl", name = "DeviceIOPort")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface DeviceIOPort {

    @WebMethod(operationName = "GetRelayOutputs")
    @RequestWrapper(localName = "GetRelayOutputs", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @ResponseWrapper(localName = "GetRelayOutputsResponse", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @WebResult(name = "RelayOutputs", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    java.util.List<org.onvif.ver10.schema.RelayOutput> getRelayOutputs();

    @WebMethod(operationName = "SetRelayOutputState")
    @RequestWrapper(localName = "SetRelayOutputState", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @ResponseWrapper(localName = "SetRelayOutputStateResponse", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    void setRelayOutputState(@WebParam(name = "RelayOutputToken", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl") String relayOutputToken, @WebParam(name = "LogicalState", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl") org.onvif.ver10.schema.RelayLogicalState logicalState);

    @WebMethod(operationName = "GetAudioOutputs")
    @RequestWrapper(localName = "GetAudioOutputs", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @ResponseWrapper(localName = "GetAudioOutputsResponse", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @WebResult(name = "Token", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    java.util.List<String> getAudioOutputs();

    @WebMethod(operationName = "GetDigitalInputs")
    @RequestWrapper(localName = "GetDigitalInputs", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @ResponseWrapper(localName = "GetDigitalInputsResponse", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    @WebResult(name = "DigitalInputs", targetNamespace = "http://www.onvif.org/ver10/deviceIO/wsdl")
    java.util.List<org.onvif.ver10.schema.DigitalInput> getDigitalInputs();
}
