// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryResult")
public class QueryResult {
    @XmlElement(name = "setting", namespace = "")
    protected java.util.List<Setting> setting;
    @XmlElement(name = "settingOptions", namespace = "")
    protected java.util.List<SettingOptions> settingOptions;

    public java.util.List<Setting> getSetting() { if (setting == null) setting = new java.util.ArrayList<>(); return setting; }
    public java.util.List<SettingOptions> getSettingOptions() { if (settingOptions == null) settingOptions = new java.util.ArrayList<>(); return settingOptions; }
}
