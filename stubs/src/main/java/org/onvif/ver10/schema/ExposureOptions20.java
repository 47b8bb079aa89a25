// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExposureOptions20")
public class ExposureOptions20 {
    @XmlElement(name = "Mode")
    protected java.util.List<ExposureMode> mode;

    public java.util.List<ExposureMode> getMode() { if (mode == null) mode = new java.util.ArrayList<>(); return mode; }
}
