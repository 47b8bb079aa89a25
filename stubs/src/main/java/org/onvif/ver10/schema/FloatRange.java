// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FloatRange")
public class FloatRange {
    @XmlElement(name = "Min")
    protected float min;
    @XmlElement(name = "Max")
    protected float max;

    public float getMin() { return min; }
    public void setMin(float value) { this.min = value; }
    public float getMax() { return max; }
    public void setMax(float value) { this.max = value; }
}
