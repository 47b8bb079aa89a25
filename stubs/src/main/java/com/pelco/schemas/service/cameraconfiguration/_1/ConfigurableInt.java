// Stand-in for the generated web-service API (Pelco CameraConfiguration service); only the members the project calls.
package com.pelco.schemas.service.cameraconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurableInt")
public class ConfigurableInt {
    @XmlElement(name = "value", namespace = "")
    protected int value;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
