// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PoseAngle")
public class PoseAngle {
    @XmlElement(name = "PoseAngles")
    protected org.onvif.ver10.schema.GeoOrientation poseAngles;
    @XmlElement(name = "Uncertainty")
    protected org.onvif.ver10.schema.GeoOrientation uncertainty;

    public org.onvif.ver10.schema.GeoOrientation getPoseAngles() { return poseAngles; }
    public void setPoseAngles(org.onvif.ver10.schema.GeoOrientation value) { this.poseAngles = value; }
    public org.onvif.ver10.schema.GeoOrientation getUncertainty() { return uncertainty; }
    public void setUncertainty(org.onvif.ver10.schema.GeoOrientation value) { this.uncertainty = value; }
}
