// Stand-in for the generated web-service API (Pelco AlarmArrayConfiguration service); only the members the project calls.
package com.pelco.schemas.service.alarmarrayconfiguration._1;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:schemas-pelco-com:service:AlarmArrayConfiguration:1", name = "AlarmArrayConfigurationPortType")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface AlarmArrayConfigurationPortType {

    @WebMethod(operationName = "GetArraySize")
    @RequestWrapper(localName = "GetArraySize", targetNamespace = "urn:schemas-pelco-com:service:AlarmArrayConfiguration:1")
    @ResponseWrapper(localName = "GetArraySizeResponse", targetNamespace = "urn:schemas-pelco-com:service:AlarmArrayConfiguration:1")
    @WebResult(name = "arraySize", targetNamespace = "")
    int getArraySize();

    @WebMethod(operationName = "GetAlarmStates")
    @RequestWrapper(localName = "GetAlarmStates", targetNamespace = "urn:schemas-pelco-com:service:AlarmArrayConfiguration:1")
    @ResponseWrapper(localName = "GetAlarmStatesResponse", targetNamespace = "urn:schemas-pelco-com:service:AlarmArrayConfiguration:1")
    @WebResult(name = "alarmStates", targetNamespace = "")
    AlarmStates getAlarmStates();
}
