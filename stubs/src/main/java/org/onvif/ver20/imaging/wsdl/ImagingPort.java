// Stand-in for the generated web-service API (ONVIF ver20 imaging service); only the members the project calls.
package org.onvif.ver20.imaging.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl", name = "ImagingPort")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface ImagingPort {

    @WebMethod(operationName = "GetImagingSettings")
    @RequestWrapper(localName = "GetImagingSettings", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @ResponseWrapper(localName = "GetImagingSettingsResponse", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @WebResult(name = "ImagingSettings", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    org.onvif.ver10.schema.ImagingSettings20 getImagingSettings(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") String videoSourceToken);

    @WebMethod(operationName = "SetImagingSettings")
    @RequestWrapper(localName = "SetImagingSettings", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @ResponseWrapper(localName = "SetImagingSettingsResponse", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    void setImagingSettings(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") String videoSourceToken, @WebParam(name = "ImagingSettings", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") org.onvif.ver10.schema.ImagingSettings20 imagingSettings, @WebParam(name = "ForcePersistence", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") Boolean forcePersistence);

    @WebMethod(operationName = "GetOptions")
    @RequestWrapper(localName = "GetOptions", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @ResponseWrapper(localName = "GetOptionsResponse", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @WebResult(name = "ImagingOptions", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    org.onvif.ver10.schema.ImagingOptions20 getOptions(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") String videoSourceToken);

    @WebMethod(operationName = "GetMoveOptions")
    @RequestWrapper(localName = "GetMoveOptions", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @ResponseWrapper(localName = "GetMoveOptionsResponse", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @WebResult(name = "MoveOptions", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    org.onvif.ver10.schema.MoveOptions20 getMoveOptions(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") String videoSourceToken);

    @WebMethod(operationName = "Move")
    @RequestWrapper(localName = "Move", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @ResponseWrapper(localName = "MoveResponse", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    void move(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") String videoSourceToken, @WebParam(name = "Focus", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") org.onvif.ver10.schema.FocusMove focus);

    @WebMethod(operationName = "Stop")
    @RequestWrapper(localName = "Stop", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    @ResponseWrapper(localName = "StopResponse", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl")
    void stop(@WebParam(name = "VideoSourceToken", targetNamespace = "http://www.onvif.org/ver20/imaging/wsdl") String videoSourceToken);
}
