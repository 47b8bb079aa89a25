// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingOptions")
public class SettingOptions {
    @XmlElement(name = "name", namespace = "")
    protected String name;
    @XmlElement(name = "intRange", namespace = "")
    protected IntRange intRange;
    @XmlElement(name = "decimalEnumeration", namespace = "")
    protected DecimalEnumeration decimalEnumeration;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public IntRange getIntRange() { return intRange; }
    public void setIntRange(IntRange value) { this.intRange = value; }
    public DecimalEnumeration getDecimalEnumeration() { return decimalEnumeration; }
    public void setDecimalEnumeration(DecimalEnumeration value) { this.decimalEnumeration = value; }
}
