// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The ONVIF PTZSpaces also lists RelativeZoomTranslationSpace, PanTiltSpeedSpace and
 * ZoomSpeedSpace, which this stub lacks, so code that reads speed ranges cannot compile against
 * it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PTZSpaces")
public class PTZSpaces {
    @XmlElement(name = "AbsolutePanTiltPositionSpace")
    protected java.util.List<Space2DDescription> absolutePanTiltPositionSpace;
    @XmlElement(name = "AbsoluteZoomPositionSpace")
    protected java.util.List<Space1DDescription> absoluteZoomPositionSpace;
    @XmlElement(name = "RelativePanTiltTranslationSpace")
    protected java.util.List<Space2DDescription> relativePanTiltTranslationSpace;
    @XmlElement(name = "ContinuousPanTiltVelocitySpace")
    protected java.util.List<Space2DDescription> continuousPanTiltVelocitySpace;
    @XmlElement(name = "ContinuousZoomVelocitySpace")
    protected java.util.List<Space1DDescription> continuousZoomVelocitySpace;

    public java.util.List<Space2DDescription> getAbsolutePanTiltPositionSpace() { if (absolutePanTiltPositionSpace == null) absolutePanTiltPositionSpace = new java.util.ArrayList<>(); return absolutePanTiltPositionSpace; }
    public java.util.List<Space1DDescription> getAbsoluteZoomPositionSpace() { if (absoluteZoomPositionSpace == null) absoluteZoomPositionSpace = new java.util.ArrayList<>(); return absoluteZoomPositionSpace; }
    public java.util.List<Space2DDescription> getRelativePanTiltTranslationSpace() { if (relativePanTiltTranslationSpace == null) relativePanTiltTranslationSpace = new java.util.ArrayList<>(); return relativePanTiltTranslationSpace; }
    public java.util.List<Space2DDescription> getContinuousPanTiltVelocitySpace() { if (continuousPanTiltVelocitySpace == null) continuousPanTiltVelocitySpace = new java.util.ArrayList<>(); return continuousPanTiltVelocitySpace; }
    public java.util.List<Space1DDescription> getContinuousZoomVelocitySpace() { if (continuousZoomVelocitySpace == null) continuousZoomVelocitySpace = new java.util.ArrayList<>(); return continuousZoomVelocitySpace; }
}
