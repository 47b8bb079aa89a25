// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Only IR-cut, exposure and focus options exist here, while the public class also has brightness,
 * contrast and more.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImagingOptions20")
public class ImagingOptions20 {
    @XmlElement(name = "IrCutFilterModes")
    protected java.util.List<IrCutFilterMode> irCutFilterModes;
    @XmlElement(name = "Exposure")
    protected ExposureOptions20 exposure;
    @XmlElement(name = "Focus")
    protected FocusOptions20 focus;

    public java.util.List<IrCutFilterMode> getIrCutFilterModes() { if (irCutFilterModes == null) irCutFilterModes = new java.util.ArrayList<>(); return irCutFilterModes; }
    public ExposureOptions20 getExposure() { return exposure; }
    public void setExposure(ExposureOptions20 value) { this.exposure = value; }
    public FocusOptions20 getFocus() { return focus; }
    public void setFocus(FocusOptions20 value) { this.focus = value; }
}
