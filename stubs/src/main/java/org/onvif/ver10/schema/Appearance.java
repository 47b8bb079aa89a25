// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * JAXB bean for an object's appearance; HumanFace and HumanBody bind in their own ver20
 * namespaces, and getVehicleInfo creates and keeps an empty list on first call.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Appearance")
public class Appearance {
    @XmlElement(name = "Shape")
    protected ShapeDescriptor shape;
    @XmlElement(name = "Class")
    protected ClassDescriptor clazz;
    @XmlElement(name = "VehicleInfo")
    protected java.util.List<VehicleInfo> vehicleInfo;
    @XmlElement(name = "HumanFace", namespace = "http://www.onvif.org/ver20/analytics/humanface")
    protected org.onvif.ver20.analytics.humanface.HumanFace humanFace;
    @XmlElement(name = "HumanBody", namespace = "http://www.onvif.org/ver20/analytics/humanbody")
    protected org.onvif.ver20.analytics.humanbody.HumanBody humanBody;

    public ShapeDescriptor getShape() { return shape; }
    public void setShape(ShapeDescriptor value) { this.shape = value; }
    public ClassDescriptor getClazz() { return clazz; }
    public void setClazz(ClassDescriptor value) { this.clazz = value; }
    public java.util.List<VehicleInfo> getVehicleInfo() { if (vehicleInfo == null) vehicleInfo = new java.util.ArrayList<>(); return vehicleInfo; }
    public org.onvif.ver20.analytics.humanface.HumanFace getHumanFace() { return humanFace; }
    public void setHumanFace(org.onvif.ver20.analytics.humanface.HumanFace value) { this.humanFace = value; }
    public org.onvif.ver20.analytics.humanbody.HumanBody getHumanBody() { return humanBody; }
    public void setHumanBody(org.onvif.ver20.analytics.humanbody.HumanBody value) { this.humanBody = value; }
}
