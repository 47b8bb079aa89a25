// Stand-in for the generated web-service API (Pelco PositioningControl service); only the members the project calls.
package com.pelco.schemas.service.positioningcontrol._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1", name = "PositioningControlPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface PositioningControlPortType {

    @WebMethod(operationName = "SetVelocity")
    @RequestWrapper(localName = "SetVelocity", targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1")
    @ResponseWrapper(localName = "SetVelocityResponse", targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1")
    void setVelocity(@WebParam(name = "velocity", targetNamespace = "") Velocity velocity);

    @WebMethod(operationName = "ViewObject")
    @RequestWrapper(localName = "ViewObject", targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1")
    @ResponseWrapper(localName = "ViewObjectResponse", targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1")
    void viewObject(@WebParam(name = "velocity", targetNamespace = "") Velocity velocity, @WebParam(name = "duration", targetNamespace = "") long duration);

    @WebMethod(operationName = "GetVelocityLimits")
    @RequestWrapper(localName = "GetVelocityLimits", targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1")
    @ResponseWrapper(localName = "GetVelocityLimitsResponse", targetNamespace = "urn:schemas-pelco-com:service:PositioningControl:1")
    @WebResult(name = "limits", targetNamespace = "")
    VelocityLimits getVelocityLimits();
}
