// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourceConfigurationExtension")
public class VideoSourceConfigurationExtension {
    @XmlElement(name = "Rotate")
    protected Rotate rotate;

    public Rotate getRotate() { return rotate; }
    public void setRotate(Rotate value) { this.rotate = value; }
}
