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

@WebService(targetNamespace = "http://www.onvif.org/ver10/events/wsdl", name = "EventPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface EventPortType {

    /**
     * This stub declares no checked faults, unlike the generated interface, which throws the
     * WS-BaseNotification subscribe fault exceptions that the event WSDL lists.
     */
    @WebMethod(operationName = "CreatePullPointSubscription")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    @WebResult(name = "CreatePullPointSubscriptionResponse", targetNamespace = "http://www.onvif.org/ver10/events/wsdl", partName = "parameters")
    CreatePullPointSubscriptionResponse createPullPointSubscription(@WebParam(name = "CreatePullPointSubscription", targetNamespace = "http://www.onvif.org/ver10/events/wsdl", partName = "parameters") CreatePullPointSubscription parameters);

    @WebMethod(operationName = "GetEventProperties")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    @WebResult(name = "GetEventPropertiesResponse", targetNamespace = "http://www.onvif.org/ver10/events/wsdl", partName = "parameters")
    GetEventPropertiesResponse getEventProperties(@WebParam(name = "GetEventProperties", targetNamespace = "http://www.onvif.org/ver10/events/wsdl", partName = "parameters") GetEventProperties parameters);
}
