/*
 * Binds the "MotionDetection" element: an enabled flag, an optional highlight flag, sampling
 * interval and trigger times, a region type, an optional grid or ROI description, a required
 * layout, an optional Extention and a version attribute. Each capability value is a BooleanCap,
 * IntegerCap or StringCap subtype, so the bean mirrors the capability document and computes
 * nothing. The nested Grid, ROI and RegionType types carry the region description; Grid and ROI
 * are both optional and independent, and nothing here picks between them. JAXB writes the children
 * in the propOrder sequence.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists field names, not element names; a new field must also be added here, or JAXB
 * rejects the class when the context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "enableHighlight",
    "samplingInterval",
    "startTriggerTime",
    "endTriggerTime",
    "regionType",
    "grid",
    "roi",
    "motionDetectionLayout",
    "extention"
})
@XmlRootElement(name = "MotionDetection")
public class MotionDetection {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Optional elements without required; when a document omits them these fields stay null.
    protected BooleanCap enableHighlight;
    protected IntegerCap samplingInterval;
    protected IntegerCap startTriggerTime;
    protected IntegerCap endTriggerTime;
    @XmlElement(required = true)
    protected RegionType regionType;
    // The element is named Grid, and its Java type is the nested MotionDetection.Grid declared
    // below.
    @XmlElement(name = "Grid")
    protected Grid grid;
    // Refers to the nested MotionDetection.ROI, which holds screen width and height, not to
    // MotionDetectionExt.ROI, which shares the simple name but holds resolution bounds.
    @XmlElement(name = "ROI")
    protected ROI roi;
    // Marked required while Grid and ROI are optional, so a generated schema demands the layout in
    // every document.
    @XmlElement(name = "MotionDetectionLayout", required = true)
    protected MotionDetectionLayout motionDetectionLayout;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public BooleanCap getEnableHighlight() {
        return enableHighlight;
    }

    public void setEnableHighlight(BooleanCap value) {
        this.enableHighlight = value;
    }

    public IntegerCap getSamplingInterval() {
        return samplingInterval;
    }

    public void setSamplingInterval(IntegerCap value) {
        this.samplingInterval = value;
    }

    public IntegerCap getStartTriggerTime() {
        return startTriggerTime;
    }

    public void setStartTriggerTime(IntegerCap value) {
        this.startTriggerTime = value;
    }

    public IntegerCap getEndTriggerTime() {
        return endTriggerTime;
    }

    public void setEndTriggerTime(IntegerCap value) {
        this.endTriggerTime = value;
    }

    public RegionType getRegionType() {
        return regionType;
    }

    public void setRegionType(RegionType value) {
        this.regionType = value;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid value) {
        this.grid = value;
    }

    public ROI getROI() {
        return roi;
    }

    public void setROI(ROI value) {
        this.roi = value;
    }

    public MotionDetectionLayout getMotionDetectionLayout() {
        return motionDetectionLayout;
    }

    public void setMotionDetectionLayout(MotionDetectionLayout value) {
        this.motionDetectionLayout = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Row and column counts of a grid region, both required, followed by an optional Extention.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "rowGranularity",
        "columnGranularity",
        "extention"
    })
    public static class Grid {

        @XmlElement(required = true)
        protected IntegerCap rowGranularity;
        @XmlElement(required = true)
        protected IntegerCap columnGranularity;
        @XmlElement(name = "Extention")
        protected Extention extention;

        public IntegerCap getRowGranularity() {
            return rowGranularity;
        }

        public void setRowGranularity(IntegerCap value) {
            this.rowGranularity = value;
        }

        public IntegerCap getColumnGranularity() {
            return columnGranularity;
        }

        public void setColumnGranularity(IntegerCap value) {
            this.columnGranularity = value;
        }

        public Extention getExtention() {
            return extention;
        }

        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

    // Normalized screen width and height for a region of interest, both required, with an optional
    // Extention.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "normalizedScreenWidth",
        "normalizedScreenHeight",
        "extention"
    })
    public static class ROI {

        @XmlElement(required = true)
        protected IntegerCap normalizedScreenWidth;
        @XmlElement(required = true)
        protected IntegerCap normalizedScreenHeight;
        @XmlElement(name = "Extention")
        protected Extention extention;

        public IntegerCap getNormalizedScreenWidth() {
            return normalizedScreenWidth;
        }

        public void setNormalizedScreenWidth(IntegerCap value) {
            this.normalizedScreenWidth = value;
        }

        public IntegerCap getNormalizedScreenHeight() {
            return normalizedScreenHeight;
        }

        public void setNormalizedScreenHeight(IntegerCap value) {
            this.normalizedScreenHeight = value;
        }

        public Extention getExtention() {
            return extention;
        }

        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

    // Takes its value from StringCap; the subclass only gives the regionType child a type of its
    // own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RegionType
        extends StringCap {


    }

}
