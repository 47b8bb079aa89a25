// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

@javax.xml.ws.WebFault(name = "PullMessagesFaultResponse", targetNamespace = "http://www.onvif.org/ver10/events/wsdl")
public class PullMessagesFaultResponse_Exception extends Exception {
    private static final long serialVersionUID = 1L;
    private PullMessagesFaultResponse faultInfo;
    public PullMessagesFaultResponse_Exception(String message, PullMessagesFaultResponse faultInfo) { super(message); this.faultInfo = faultInfo; }
    public PullMessagesFaultResponse_Exception(String message, PullMessagesFaultResponse faultInfo, Throwable cause) { super(message, cause); this.faultInfo = faultInfo; }
    public PullMessagesFaultResponse getFaultInfo() { return faultInfo; }
}
