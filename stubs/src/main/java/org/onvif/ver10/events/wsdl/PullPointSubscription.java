// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * In the public ONVIF event service a pull-point subscription also offers Seek and Unsubscribe;
 * this stub declares only PullMessages and SetSynchronizationPoint.
 */
@WebService(targetNamespace = "http://www.onvif.org/ver10/events/wsdl", name = "PullPointSubscription")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface PullPointSubscription {

    @WebMethod(operationName = "PullMessages")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    @WebResult(name = "PullMessagesResponse", targetNamespace = "http://www.onvif.org/ver10/events/wsdl", partName = "parameters")
    PullMessagesResponse pullMessages(@WebParam(name = "PullMessages", targetNamespace = "http://www.onvif.org/ver10/events/wsdl", partName = "parameters") PullMessages parameters) throws PullMessagesFaultResponse_Exception;

    @WebMethod(operationName = "SetSynchronizationPoint")
    @RequestWrapper(localName = "SetSynchronizationPoint", targetNamespace = "http://www.onvif.org/ver10/events/wsdl")
    @ResponseWrapper(localName = "SetSynchronizationPointResponse", targetNamespace = "http://www.onvif.org/ver10/events/wsdl")
    void setSynchronizationPoint();
}
