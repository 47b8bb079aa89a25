// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecimalEnumeration")
public class DecimalEnumeration {
    @XmlElement(name = "value", namespace = "")
    protected java.util.List<java.math.BigDecimal> value;

    public java.util.List<java.math.BigDecimal> getValue() { if (value == null) value = new java.util.ArrayList<>(); return value; }
}
