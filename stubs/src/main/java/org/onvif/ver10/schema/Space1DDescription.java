// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Space1DDescription")
public class Space1DDescription {
    @XmlElement(name = "URI")
    protected String uri;
    @XmlElement(name = "XRange")
    protected FloatRange xRange;

    public String getURI() { return uri; }
    public void setURI(String value) { this.uri = value; }
    public FloatRange getXRange() { return xRange; }
    public void setXRange(FloatRange value) { this.xRange = value; }
}
