// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Behaviour")
public class Behaviour {
    @XmlElement(name = "Activity")
    protected String activity;
    @XmlElement(name = "Smoking")
    protected String smoking;
    @XmlElement(name = "UsingMobile")
    protected String usingMobile;

    public String getActivity() { return activity; }
    public void setActivity(String value) { this.activity = value; }
    public String getSmoking() { return smoking; }
    public void setSmoking(String value) { this.smoking = value; }
    public String getUsingMobile() { return usingMobile; }
    public void setUsingMobile(String value) { this.usingMobile = value; }
}
