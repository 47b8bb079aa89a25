// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IOCapabilities")
public class IOCapabilities {
    @XmlElement(name = "InputConnectors")
    protected Integer inputConnectors;
    @XmlElement(name = "RelayOutputs")
    protected Integer relayOutputs;

    public Integer getInputConnectors() { return inputConnectors; }
    public void setInputConnectors(Integer value) { this.inputConnectors = value; }
    public Integer getRelayOutputs() { return relayOutputs; }
    public void setRelayOutputs(Integer value) { this.relayOutputs = value; }
}
