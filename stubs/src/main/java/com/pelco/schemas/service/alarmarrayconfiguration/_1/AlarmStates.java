// Stand-in for the generated web-service API (Pelco AlarmArrayConfiguration service); only the members the project calls.
package com.pelco.schemas.service.alarmarrayconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlarmStates")
public class AlarmStates {
    @XmlElement(name = "state2", namespace = "")
    protected String state2;

    public String getState2() { return state2; }
    public void setState2(String value) { this.state2 = value; }
}
