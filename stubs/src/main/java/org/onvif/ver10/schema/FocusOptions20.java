// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FocusOptions20")
public class FocusOptions20 {
    @XmlElement(name = "AutoFocusModes")
    protected java.util.List<AutoFocusMode> autoFocusModes;

    public java.util.List<AutoFocusMode> getAutoFocusModes() { if (autoFocusModes == null) autoFocusModes = new java.util.ArrayList<>(); return autoFocusModes; }
}
