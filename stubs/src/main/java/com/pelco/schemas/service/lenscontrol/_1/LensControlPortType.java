// Stand-in for the generated web-service API (Pelco LensControl service); only the members the project calls.
package com.pelco.schemas.service.lenscontrol._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:LensControl:1", name = "LensControlPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface LensControlPortType {

    @WebMethod(operationName = "Zoom")
    @RequestWrapper(localName = "Zoom", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    @ResponseWrapper(localName = "ZoomResponse", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    void zoom(@WebParam(name = "direction", targetNamespace = "") int direction);

    @WebMethod(operationName = "Focus")
    @RequestWrapper(localName = "Focus", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    @ResponseWrapper(localName = "FocusResponse", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    void focus(@WebParam(name = "direction", targetNamespace = "") int direction);

    @WebMethod(operationName = "AutoFocus")
    @RequestWrapper(localName = "AutoFocus", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    @ResponseWrapper(localName = "AutoFocusResponse", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    void autoFocus(@WebParam(name = "state", targetNamespace = "") int state);

    @WebMethod(operationName = "Iris")
    @RequestWrapper(localName = "Iris", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    @ResponseWrapper(localName = "IrisResponse", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    void iris(@WebParam(name = "direction", targetNamespace = "") int direction);

    @WebMethod(operationName = "AutoIris")
    @RequestWrapper(localName = "AutoIris", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    @ResponseWrapper(localName = "AutoIrisResponse", targetNamespace = "urn:schemas-pelco-com:service:LensControl:1")
    void autoIris(@WebParam(name = "state", targetNamespace = "") int state);
}
