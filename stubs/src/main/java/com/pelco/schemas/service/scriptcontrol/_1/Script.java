// Stand-in for the generated web-service API (Pelco ScriptControl service); only the members the project calls.
package com.pelco.schemas.service.scriptcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Script")
public class Script {
    @XmlElement(name = "name", namespace = "")
    protected String name;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
}
