// Stand-in for the generated web-service API (Pelco ScriptControl service); only the members the project calls.
package com.pelco.schemas.service.scriptcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScriptList")
public class ScriptList {
    @XmlElement(name = "scripts", namespace = "")
    protected Scripts scripts;

    public Scripts getScripts() { return scripts; }
    public void setScripts(Scripts value) { this.scripts = value; }
}
