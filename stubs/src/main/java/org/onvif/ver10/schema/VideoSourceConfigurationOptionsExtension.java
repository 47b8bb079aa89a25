// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoSourceConfigurationOptionsExtension")
public class VideoSourceConfigurationOptionsExtension {
    @XmlElement(name = "Rotate")
    protected RotateOptions rotate;

    public RotateOptions getRotate() { return rotate; }
    public void setRotate(RotateOptions value) { this.rotate = value; }
}
