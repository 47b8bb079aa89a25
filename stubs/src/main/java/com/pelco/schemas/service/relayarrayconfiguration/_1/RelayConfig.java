// Stand-in for the generated web-service API (Pelco RelayArrayConfiguration service); only the members the project calls.
package com.pelco.schemas.service.relayarrayconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelayConfig")
public class RelayConfig {
}
