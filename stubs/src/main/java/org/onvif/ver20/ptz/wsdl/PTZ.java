// Stand-in for the generated web-service API (ONVIF ver20 PTZ service); only the members the project calls.
package org.onvif.ver20.ptz.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl", name = "PTZ")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface PTZ {

    @WebMethod(operationName = "GetNodes")
    @RequestWrapper(localName = "GetNodes", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "GetNodesResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @WebResult(name = "PTZNode", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    java.util.List<org.onvif.ver10.schema.PTZNode> getNodes();

    @WebMethod(operationName = "GetConfigurations")
    @RequestWrapper(localName = "GetConfigurations", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "GetConfigurationsResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @WebResult(name = "PTZConfiguration", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    java.util.List<org.onvif.ver10.schema.PTZConfiguration> getConfigurations();

    @WebMethod(operationName = "GetStatus")
    @RequestWrapper(localName = "GetStatus", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "GetStatusResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @WebResult(name = "PTZStatus", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    org.onvif.ver10.schema.PTZStatus getStatus(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken);

    @WebMethod(operationName = "GetPresets")
    @RequestWrapper(localName = "GetPresets", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "GetPresetsResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @WebResult(name = "Preset", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    java.util.List<org.onvif.ver10.schema.PTZPreset> getPresets(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken);

    @WebMethod(operationName = "SetPreset")
    @RequestWrapper(localName = "SetPreset", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "SetPresetResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void setPreset(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "PresetName", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String presetName, @WebParam(name = "PresetToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl", mode = WebParam.Mode.INOUT) javax.xml.ws.Holder<String> presetToken);

    @WebMethod(operationName = "RemovePreset")
    @RequestWrapper(localName = "RemovePreset", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "RemovePresetResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void removePreset(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "PresetToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String presetToken);

    @WebMethod(operationName = "GotoPreset")
    @RequestWrapper(localName = "GotoPreset", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "GotoPresetResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void gotoPreset(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "PresetToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String presetToken, @WebParam(name = "Speed", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZSpeed speed);

    @WebMethod(operationName = "GotoHomePosition")
    @RequestWrapper(localName = "GotoHomePosition", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "GotoHomePositionResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void gotoHomePosition(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "Speed", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZSpeed speed);

    @WebMethod(operationName = "AbsoluteMove")
    @RequestWrapper(localName = "AbsoluteMove", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "AbsoluteMoveResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void absoluteMove(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "Position", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZVector position, @WebParam(name = "Speed", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZSpeed speed);

    @WebMethod(operationName = "RelativeMove")
    @RequestWrapper(localName = "RelativeMove", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "RelativeMoveResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void relativeMove(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "Translation", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZVector translation, @WebParam(name = "Speed", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZSpeed speed);

    @WebMethod(operationName = "ContinuousMove")
    @RequestWrapper(localName = "ContinuousMove", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "ContinuousMoveResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void continuousMove(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "Velocity", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZSpeed velocity, @WebParam(name = "Timeout", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") javax.xml.datatype.Duration timeout);

    @WebMethod(operationName = "Stop")
    @RequestWrapper(localName = "Stop", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "StopResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void stop(@WebParam(name = "ProfileToken", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") String profileToken, @WebParam(name = "PanTilt", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") Boolean panTilt, @WebParam(name = "Zoom", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") Boolean zoom);

    @WebMethod(operationName = "SetConfiguration")
    @RequestWrapper(localName = "SetConfiguration", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    @ResponseWrapper(localName = "SetConfigurationResponse", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl")
    void setConfiguration(@WebParam(name = "PTZConfiguration", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") org.onvif.ver10.schema.PTZConfiguration ptzConfiguration, @WebParam(name = "ForcePersistence", targetNamespace = "http://www.onvif.org/ver20/ptz/wsdl") boolean forcePersistence);
}
