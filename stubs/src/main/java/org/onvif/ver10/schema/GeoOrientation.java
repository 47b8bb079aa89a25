// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeoOrientation")
public class GeoOrientation {
    @XmlAttribute(name = "roll")
    protected Float roll;
    @XmlAttribute(name = "pitch")
    protected Float pitch;
    @XmlAttribute(name = "yaw")
    protected Float yaw;

    public Float getRoll() { return roll; }
    public void setRoll(Float value) { this.roll = value; }
    public Float getPitch() { return pitch; }
    public void setPitch(Float value) { this.pitch = value; }
    public Float getYaw() { return yaw; }
    public void setYaw(Float value) { this.yaw = value; }
}
