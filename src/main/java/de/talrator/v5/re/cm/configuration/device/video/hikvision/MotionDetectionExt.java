/*
 * Binds the "MotionDetectionExt" element, an extended motion detection description: an enabled
 * flag; optional sampling interval, trigger times and minimum and maximum object size; a required
 * ROI; an optional highlight flag and switch; a required active mode; an optional Extention; a
 * required region list; and a version attribute. Unlike MotionDetection, Extention is not the last
 * child here, because propOrder puts the region list after it. Fields are read and written
 * directly, and the accessors hold no logic.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Changing this order changes the order of elements on output; each field must appear here exactly
 * once, or JAXB rejects the class when the context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "samplingInterval",
    "startTriggerTime",
    "endTriggerTime",
    "minObjectSize",
    "maxObjectSize",
    "roi",
    "enableHighlight",
    "motionDetectionSwitch",
    "activeMode",
    "extention",
    "motionDetectionRegionList"
})
@XmlRootElement(name = "MotionDetectionExt")
public class MotionDetectionExt {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    protected IntegerCap samplingInterval;
    protected IntegerCap startTriggerTime;
    protected IntegerCap endTriggerTime;
    // Minimum and maximum object size are bound independently, and this class enforces no relation
    // between them.
    protected IntegerCap minObjectSize;
    protected IntegerCap maxObjectSize;
    // Refers to the nested MotionDetectionExt.ROI, which holds horizontal resolution bounds, a
    // different type from MotionDetection.ROI despite the shared simple name; code that uses both
    // must qualify one of them.
    @XmlElement(name = "ROI", required = true)
    protected ROI roi;
    protected BooleanCap enableHighlight;
    // Optional, so this field is null when the document has no MotionDetectionSwitch element.
    @XmlElement(name = "MotionDetectionSwitch")
    protected MotionDetectionSwitch motionDetectionSwitch;
    @XmlElement(required = true)
    protected ActiveMode activeMode;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Written after Extention, as propOrder requires; it is required in a generated schema but is
    // left null if an unmarshalled document lacks it.
    @XmlElement(name = "MotionDetectionRegionList", required = true)
    protected MotionDetectionRegionList motionDetectionRegionList;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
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

    public IntegerCap getMinObjectSize() {
        return minObjectSize;
    }

    public void setMinObjectSize(IntegerCap value) {
        this.minObjectSize = value;
    }

    public IntegerCap getMaxObjectSize() {
        return maxObjectSize;
    }

    public void setMaxObjectSize(IntegerCap value) {
        this.maxObjectSize = value;
    }

    public ROI getROI() {
        return roi;
    }

    public void setROI(ROI value) {
        this.roi = value;
    }

    public BooleanCap getEnableHighlight() {
        return enableHighlight;
    }

    public void setEnableHighlight(BooleanCap value) {
        this.enableHighlight = value;
    }

    public MotionDetectionSwitch getMotionDetectionSwitch() {
        return motionDetectionSwitch;
    }

    public void setMotionDetectionSwitch(MotionDetectionSwitch value) {
        this.motionDetectionSwitch = value;
    }

    public ActiveMode getActiveMode() {
        return activeMode;
    }

    public void setActiveMode(ActiveMode value) {
        this.activeMode = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public MotionDetectionRegionList getMotionDetectionRegionList() {
        return motionDetectionRegionList;
    }

    public void setMotionDetectionRegionList(MotionDetectionRegionList value) {
        this.motionDetectionRegionList = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Holds the active mode as a StringCap value; the subclass only gives the activeMode child a
    // type of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ActiveMode
        extends StringCap {


    }

    // Lower and upper horizontal resolution bounds, both required, with an optional Extention; the
    // two bounds are stored independently and not compared.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "minHorizontalResolution",
        "maxHorizontalResolution",
        "extention"
    })
    public static class ROI {

        @XmlElement(required = true)
        protected IntegerCap minHorizontalResolution;
        @XmlElement(required = true)
        protected IntegerCap maxHorizontalResolution;
        @XmlElement(name = "Extention")
        protected Extention extention;

        public IntegerCap getMinHorizontalResolution() {
            return minHorizontalResolution;
        }

        public void setMinHorizontalResolution(IntegerCap value) {
            this.minHorizontalResolution = value;
        }

        public IntegerCap getMaxHorizontalResolution() {
            return maxHorizontalResolution;
        }

        public void setMaxHorizontalResolution(IntegerCap value) {
            this.maxHorizontalResolution = value;
        }

        public Extention getExtention() {
            return extention;
        }

        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

}
