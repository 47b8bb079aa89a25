// Stand-in for the generated web-service API (ONVIF ver20 analytics service); only the members the project calls.
package org.onvif.ver20.analytics.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataInfo")
public class MetadataInfo {
    @XmlAttribute(name = "Type")
    protected String type;
    @XmlElement(name = "SampleFrame")
    protected org.onvif.ver10.schema.Frame sampleFrame;

    public String getType() { return type; }
    public void setType(String value) { this.type = value; }
    public org.onvif.ver10.schema.Frame getSampleFrame() { return sampleFrame; }
    public void setSampleFrame(org.onvif.ver10.schema.Frame value) { this.sampleFrame = value; }
}
