// Stand-in for the generated web-service API (Pelco ScriptControl service); only the members the project calls.
package com.pelco.schemas.service.scriptcontrol._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1", name = "ScriptControlPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface ScriptControlPortType {

    @WebMethod(operationName = "EndScript")
    @RequestWrapper(localName = "EndScript", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    @ResponseWrapper(localName = "EndScriptResponse", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    void endScript(@WebParam(name = "name", targetNamespace = "") String name);

    @WebMethod(operationName = "DeleteScript")
    @RequestWrapper(localName = "DeleteScript", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    @ResponseWrapper(localName = "DeleteScriptResponse", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    void deleteScript(@WebParam(name = "name", targetNamespace = "") String name);

    @WebMethod(operationName = "ExecuteScript")
    @RequestWrapper(localName = "ExecuteScript", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    @ResponseWrapper(localName = "ExecuteScriptResponse", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    void executeScript(@WebParam(name = "name", targetNamespace = "") String name);

    @WebMethod(operationName = "QueryScripts")
    @RequestWrapper(localName = "QueryScripts", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    @ResponseWrapper(localName = "QueryScriptsResponse", targetNamespace = "urn:schemas-pelco-com:service:ScriptControl:1")
    @WebResult(name = "scriptList", targetNamespace = "")
    ScriptList queryScripts(@WebParam(name = "query", targetNamespace = "") ScriptQuery query);
}
