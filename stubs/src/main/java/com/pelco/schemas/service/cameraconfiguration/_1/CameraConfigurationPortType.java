// Stand-in for the generated web-service API (Pelco CameraConfiguration service); only the members the project calls.
package com.pelco.schemas.service.cameraconfiguration._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:CameraConfiguration:1", name = "CameraConfigurationPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface CameraConfigurationPortType {

    @WebMethod(operationName = "GetConfiguration")
    @RequestWrapper(localName = "GetConfiguration", targetNamespace = "urn:schemas-pelco-com:service:CameraConfiguration:1")
    @ResponseWrapper(localName = "GetConfigurationResponse", targetNamespace = "urn:schemas-pelco-com:service:CameraConfiguration:1")
    @WebResult(name = "config", targetNamespace = "")
    CameraConfig getConfiguration();

    @WebMethod(operationName = "SetConfiguration")
    @RequestWrapper(localName = "SetConfiguration", targetNamespace = "urn:schemas-pelco-com:service:CameraConfiguration:1")
    @ResponseWrapper(localName = "SetConfigurationResponse", targetNamespace = "urn:schemas-pelco-com:service:CameraConfiguration:1")
    void setConfiguration(@WebParam(name = "config", targetNamespace = "") CameraConfig config);
}
