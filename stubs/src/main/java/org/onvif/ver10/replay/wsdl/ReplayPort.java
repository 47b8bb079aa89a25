// Stand-in for the generated web-service API (ONVIF ver10 replay service); only the members the project calls.
package org.onvif.ver10.replay.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * JAX-WS interface whose one operation sends a StreamSetup and recording token and reads the
 * replay URI from the Uri element, with CXF's JAXB validation event handler switched off.
 */
@WebService(targetNamespace = "http://www.onvif.org/ver10/replay/wsdl", name = "ReplayPort")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface ReplayPort {

    @WebMethod(operationName = "GetReplayUri")
    @RequestWrapper(localName = "GetReplayUri", targetNamespace = "http://www.onvif.org/ver10/replay/wsdl")
    @ResponseWrapper(localName = "GetReplayUriResponse", targetNamespace = "http://www.onvif.org/ver10/replay/wsdl")
    @WebResult(name = "Uri", targetNamespace = "http://www.onvif.org/ver10/replay/wsdl")
    String getReplayUri(@WebParam(name = "StreamSetup", targetNamespace = "http://www.onvif.org/ver10/replay/wsdl") org.onvif.ver10.schema.StreamSetup streamSetup, @WebParam(name = "RecordingToken", targetNamespace = "http://www.onvif.org/ver10/replay/wsdl") String recordingToken);
}
