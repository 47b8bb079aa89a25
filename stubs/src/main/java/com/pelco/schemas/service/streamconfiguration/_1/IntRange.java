// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntRange")
public class IntRange {
    @XmlElement(name = "minValue", namespace = "")
    protected int minValue;
    @XmlElement(name = "maxValue", namespace = "")
    protected int maxValue;
    @XmlElement(name = "default", namespace = "")
    protected int _default;

    public int getMinValue() { return minValue; }
    public void setMinValue(int value) { this.minValue = value; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int value) { this.maxValue = value; }
    public int getDefault() { return _default; }
    public void setDefault(int value) { this._default = value; }
}
