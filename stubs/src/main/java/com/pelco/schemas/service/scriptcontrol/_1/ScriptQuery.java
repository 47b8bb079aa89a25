// Stand-in for the generated web-service API (Pelco ScriptControl service); only the members the project calls.
package com.pelco.schemas.service.scriptcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScriptQuery")
public class ScriptQuery {
}
