// Stand-in for the generated web-service API (ONVIF ver10 media service); only the members the project calls.
package org.onvif.ver10.media.wsdl;

import javax.xml.bind.annotation.*;

/**
 * JAXB-bound bean for one video source mode: token and Enabled bind as XML attributes, the other
 * fields as child elements, and each setter stores its argument as given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourceMode")
public class VideoSourceMode {
    @XmlAttribute(name = "token")
    protected String token;
    @XmlAttribute(name = "Enabled")
    protected Boolean enabled;
    @XmlElement(name = "MaxFramerate")
    protected float maxFramerate;
    @XmlElement(name = "MaxResolution")
    protected org.onvif.ver10.schema.VideoResolution maxResolution;
    @XmlElement(name = "Reboot")
    protected boolean reboot;
    @XmlElement(name = "Description")
    protected String description;

    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
    public Boolean isEnabled() { return enabled; }
    public void setEnabled(Boolean value) { this.enabled = value; }
    public float getMaxFramerate() { return maxFramerate; }
    public void setMaxFramerate(float value) { this.maxFramerate = value; }
    public org.onvif.ver10.schema.VideoResolution getMaxResolution() { return maxResolution; }
    public void setMaxResolution(org.onvif.ver10.schema.VideoResolution value) { this.maxResolution = value; }
    public boolean isReboot() { return reboot; }
    public void setReboot(boolean value) { this.reboot = value; }
    public String getDescription() { return description; }
    public void setDescription(String value) { this.description = value; }
}
