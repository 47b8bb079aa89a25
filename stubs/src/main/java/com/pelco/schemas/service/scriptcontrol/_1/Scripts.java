// Stand-in for the generated web-service API (Pelco ScriptControl service); only the members the project calls.
package com.pelco.schemas.service.scriptcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Scripts")
public class Scripts {
    @XmlElement(name = "script", namespace = "")
    protected java.util.List<Script> script;

    public java.util.List<Script> getScript() { if (script == null) script = new java.util.ArrayList<>(); return script; }
}
