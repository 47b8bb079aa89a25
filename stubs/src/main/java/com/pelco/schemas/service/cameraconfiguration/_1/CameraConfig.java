// Stand-in for the generated web-service API (Pelco CameraConfiguration service); only the members the project calls.
package com.pelco.schemas.service.cameraconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CameraConfig")
public class CameraConfig {
    @XmlElement(name = "audioEnable", namespace = "")
    protected int audioEnable;
    @XmlElement(name = "controlMode", namespace = "")
    protected ConfigurableInt controlMode;
    @XmlElement(name = "cameraType", namespace = "")
    protected ConfigurableInt cameraType;

    public int getAudioEnable() { return audioEnable; }
    public void setAudioEnable(int value) { this.audioEnable = value; }
    public ConfigurableInt getControlMode() { return controlMode; }
    public void setControlMode(ConfigurableInt value) { this.controlMode = value; }
    public ConfigurableInt getCameraType() { return cameraType; }
    public void setCameraType(ConfigurableInt value) { this.cameraType = value; }
}
