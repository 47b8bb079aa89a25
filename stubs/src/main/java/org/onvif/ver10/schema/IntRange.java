// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntRange")
public class IntRange {
    @XmlElement(name = "Min")
    protected int min;
    @XmlElement(name = "Max")
    protected int max;

    public int getMin() { return min; }
    public void setMin(int value) { this.min = value; }
    public int getMax() { return max; }
    public void setMax(int value) { this.max = value; }
}
