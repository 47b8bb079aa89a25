// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Setting")
public class Setting {
    @XmlElement(name = "name", namespace = "")
    protected String name;
    @XmlElement(name = "stringValue", namespace = "")
    protected String stringValue;
    @XmlElement(name = "intValue", namespace = "")
    protected Integer intValue;
    @XmlElement(name = "decimalValue", namespace = "")
    protected java.math.BigDecimal decimalValue;
    @XmlElement(name = "resolutionValue", namespace = "")
    protected Resolution resolutionValue;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getStringValue() { return stringValue; }
    public void setStringValue(String value) { this.stringValue = value; }
    public Integer getIntValue() { return intValue; }
    public void setIntValue(Integer value) { this.intValue = value; }
    public java.math.BigDecimal getDecimalValue() { return decimalValue; }
    public void setDecimalValue(java.math.BigDecimal value) { this.decimalValue = value; }
    public Resolution getResolutionValue() { return resolutionValue; }
    public void setResolutionValue(Resolution value) { this.resolutionValue = value; }
}
