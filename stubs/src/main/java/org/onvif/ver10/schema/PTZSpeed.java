// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PTZSpeed")
public class PTZSpeed {
    @XmlElement(name = "PanTilt")
    protected Vector2D panTilt;
    @XmlElement(name = "Zoom")
    protected Vector1D zoom;

    public Vector2D getPanTilt() { return panTilt; }
    public void setPanTilt(Vector2D value) { this.panTilt = value; }
    public Vector1D getZoom() { return zoom; }
    public void setZoom(Vector1D value) { this.zoom = value; }
}
