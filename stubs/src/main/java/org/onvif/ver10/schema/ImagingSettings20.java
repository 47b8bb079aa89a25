// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Only exposure, focus and IR-cut exist here, while the public class adds brightness, contrast and
 * more.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImagingSettings20")
public class ImagingSettings20 {
    @XmlElement(name = "Exposure")
    protected Exposure20 exposure;
    @XmlElement(name = "Focus")
    protected FocusConfiguration20 focus;
    @XmlElement(name = "IrCutFilter")
    protected IrCutFilterMode irCutFilter;

    public Exposure20 getExposure() { return exposure; }
    public void setExposure(Exposure20 value) { this.exposure = value; }
    public FocusConfiguration20 getFocus() { return focus; }
    public void setFocus(FocusConfiguration20 value) { this.focus = value; }
    public IrCutFilterMode getIrCutFilter() { return irCutFilter; }
    public void setIrCutFilter(IrCutFilterMode value) { this.irCutFilter = value; }
}
