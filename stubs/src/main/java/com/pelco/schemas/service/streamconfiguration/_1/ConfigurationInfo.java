// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationInfo")
public class ConfigurationInfo {
    @XmlElement(name = "streamInfo", namespace = "")
    protected java.util.List<StreamConfigurationInfo> streamInfo;

    public java.util.List<StreamConfigurationInfo> getStreamInfo() { if (streamInfo == null) streamInfo = new java.util.ArrayList<>(); return streamInfo; }
}
