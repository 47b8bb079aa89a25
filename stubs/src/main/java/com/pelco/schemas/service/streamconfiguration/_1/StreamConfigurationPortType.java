// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1", name = "StreamConfigurationPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface StreamConfigurationPortType {

    @WebMethod(operationName = "QueryAllOptions")
    @RequestWrapper(localName = "QueryAllOptions", targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1")
    @ResponseWrapper(localName = "QueryAllOptionsResponse", targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1")
    @WebResult(name = "configurationInfo", targetNamespace = "")
    ConfigurationInfo queryAllOptions(@WebParam(name = "streamType", targetNamespace = "") String streamType, @WebParam(name = "settingsList", targetNamespace = "") StreamIDSettingsList settingsList);

    @WebMethod(operationName = "GetAllCurrentConfiguration")
    @RequestWrapper(localName = "GetAllCurrentConfiguration", targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1")
    @ResponseWrapper(localName = "GetAllCurrentConfigurationResponse", targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1")
    @WebResult(name = "configurationInfo", targetNamespace = "")
    ConfigurationInfo getAllCurrentConfiguration(@WebParam(name = "streamType", targetNamespace = "") String streamType);

    @WebMethod(operationName = "SaveAllSettings")
    @RequestWrapper(localName = "SaveAllSettings", targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1")
    @ResponseWrapper(localName = "SaveAllSettingsResponse", targetNamespace = "urn:schemas-pelco-com:service:StreamConfiguration:1")
    void saveAllSettings(@WebParam(name = "streamType", targetNamespace = "") String streamType, @WebParam(name = "settingsList", targetNamespace = "") StreamIDSettingsList settingsList);
}
