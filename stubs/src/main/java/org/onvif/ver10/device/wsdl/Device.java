// Stand-in for the generated web-service API (ONVIF ver10 device service); only the members the project calls.
package org.onvif.ver10.device.wsdl;

import org.apache.cxf.annotations.EndpointProperty;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The real interface generated from the ONVIF device WSDL also declares the service's other
 * operations, such as GetHostname and SystemReboot; code that calls any of those compiles against
 * that interface but not against this one.
 */
@WebService(targetNamespace = "http://www.onvif.org/ver10/device/wsdl", name = "Device")
@EndpointProperty(key = "set-jaxb-validation-event-handler", value = "false")
public interface Device {

    @WebMethod(operationName = "GetServices")
    @RequestWrapper(localName = "GetServices", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetServicesResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "Service", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    java.util.List<Service> getServices(@WebParam(name = "IncludeCapability", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") boolean includeCapability);

    @WebMethod(operationName = "GetCapabilities")
    @RequestWrapper(localName = "GetCapabilities", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetCapabilitiesResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "Capabilities", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    org.onvif.ver10.schema.Capabilities getCapabilities(@WebParam(name = "Category", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") java.util.List<org.onvif.ver10.schema.CapabilityCategory> category);

    @WebMethod(operationName = "GetDeviceInformation")
    @RequestWrapper(localName = "GetDeviceInformation", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetDeviceInformationResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    void getDeviceInformation(@WebParam(name = "Manufacturer", targetNamespace = "http://www.onvif.org/ver10/device/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<String> manufacturer, @WebParam(name = "Model", targetNamespace = "http://www.onvif.org/ver10/device/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<String> model, @WebParam(name = "FirmwareVersion", targetNamespace = "http://www.onvif.org/ver10/device/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<String> firmwareVersion, @WebParam(name = "SerialNumber", targetNamespace = "http://www.onvif.org/ver10/device/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<String> serialNumber, @WebParam(name = "HardwareId", targetNamespace = "http://www.onvif.org/ver10/device/wsdl", mode = WebParam.Mode.OUT) javax.xml.ws.Holder<String> hardwareId);

    @WebMethod(operationName = "GetSystemDateAndTime")
    @RequestWrapper(localName = "GetSystemDateAndTime", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetSystemDateAndTimeResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "SystemDateAndTime", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    org.onvif.ver10.schema.SystemDateTime getSystemDateAndTime();

    @WebMethod(operationName = "GetNetworkInterfaces")
    @RequestWrapper(localName = "GetNetworkInterfaces", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetNetworkInterfacesResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "NetworkInterfaces", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    java.util.List<org.onvif.ver10.schema.NetworkInterface> getNetworkInterfaces();

    @WebMethod(operationName = "GetNetworkProtocols")
    @RequestWrapper(localName = "GetNetworkProtocols", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetNetworkProtocolsResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "NetworkProtocols", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    java.util.List<org.onvif.ver10.schema.NetworkProtocol> getNetworkProtocols();

    @WebMethod(operationName = "GetUsers")
    @RequestWrapper(localName = "GetUsers", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetUsersResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "User", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    java.util.List<org.onvif.ver10.schema.User> getUsers();

    @WebMethod(operationName = "SetUser")
    @RequestWrapper(localName = "SetUser", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "SetUserResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    void setUser(@WebParam(name = "User", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") java.util.List<org.onvif.ver10.schema.User> user);

    @WebMethod(operationName = "GetRelayOutputs")
    @RequestWrapper(localName = "GetRelayOutputs", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetRelayOutputsResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "RelayOutputs", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    java.util.List<org.onvif.ver10.schema.RelayOutput> getRelayOutputs();

    @WebMethod(operationName = "SetRelayOutputState")
    @RequestWrapper(localName = "SetRelayOutputState", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "SetRelayOutputStateResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    void setRelayOutputState(@WebParam(name = "RelayOutputToken", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") String relayOutputToken, @WebParam(name = "LogicalState", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") org.onvif.ver10.schema.RelayLogicalState logicalState);

    @WebMethod(operationName = "SetRelayOutputSettings")
    @RequestWrapper(localName = "SetRelayOutputSettings", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "SetRelayOutputSettingsResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    void setRelayOutputSettings(@WebParam(name = "RelayOutputToken", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") String relayOutputToken, @WebParam(name = "Properties", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") org.onvif.ver10.schema.RelayOutputSettings properties);

    @WebMethod(operationName = "SetNetworkProtocols")
    @RequestWrapper(localName = "SetNetworkProtocols", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "SetNetworkProtocolsResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    void setNetworkProtocols(@WebParam(name = "NetworkProtocols", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") java.util.List<org.onvif.ver10.schema.NetworkProtocol> networkProtocols);

    @WebMethod(operationName = "GetNetworkDefaultGateway")
    @RequestWrapper(localName = "GetNetworkDefaultGateway", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "GetNetworkDefaultGatewayResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "NetworkGateway", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    org.onvif.ver10.schema.NetworkGateway getNetworkDefaultGateway();

    @WebMethod(operationName = "SetNetworkDefaultGateway")
    @RequestWrapper(localName = "SetNetworkDefaultGateway", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "SetNetworkDefaultGatewayResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    void setNetworkDefaultGateway(@WebParam(name = "IPv4Address", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") java.util.List<String> iPv4Address, @WebParam(name = "IPv6Address", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") java.util.List<String> iPv6Address);

    @WebMethod(operationName = "SetNetworkInterfaces")
    @RequestWrapper(localName = "SetNetworkInterfaces", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @ResponseWrapper(localName = "SetNetworkInterfacesResponse", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    @WebResult(name = "RebootNeeded", targetNamespace = "http://www.onvif.org/ver10/device/wsdl")
    boolean setNetworkInterfaces(@WebParam(name = "InterfaceToken", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") String interfaceToken, @WebParam(name = "NetworkInterface", targetNamespace = "http://www.onvif.org/ver10/device/wsdl") org.onvif.ver10.schema.NetworkInterfaceSetConfiguration networkInterface);
}
