// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StreamSettings")
public class StreamSettings {
    @XmlElement(name = "setting", namespace = "")
    protected java.util.List<Setting> setting;

    public java.util.List<Setting> getSetting() { if (setting == null) setting = new java.util.ArrayList<>(); return setting; }
}
