/*
 * Maps the Topmomentary root element to an optional continuous element, an optional Momentary
 * element and an optional Extention, in that order. It carries a required version attribute and
 * optional min, max, range, opt, def, reqReboot, dynamic and size attributes. Momentary is a
 * nested anonymous type holding an optional duration and its own Extention. Unmapped attributes on
 * Topmomentary are collected in otherAttributes, while Momentary declares no attributes and has no
 * such map.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "continuous",
    "momentary",
    "extention"
})
@XmlRootElement(name = "Topmomentary")
public class Topmomentary {

    // With no @XmlElement, the element name is the field name continuous and the element is
    // optional. Momentary, by contrast, is renamed with a capital M.
    protected Continuous continuous;
    @XmlElement(name = "Momentary")
    protected Topmomentary.Momentary momentary;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Catches every attribute on Topmomentary that no field above binds, keyed by QName. The map
    // starts empty, so it is non-null from construction.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public Continuous getContinuous() {
        return continuous;
    }

    public void setContinuous(Continuous value) {
        this.continuous = value;
    }

    public Topmomentary.Momentary getMomentary() {
        return momentary;
    }

    public void setMomentary(Topmomentary.Momentary value) {
        this.momentary = value;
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

    public BigDecimal getMin() {
        return min;
    }

    public void setMin(BigDecimal value) {
        this.min = value;
    }

    public BigDecimal getMax() {
        return max;
    }

    public void setMax(BigDecimal value) {
        this.max = value;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String value) {
        this.range = value;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String value) {
        this.opt = value;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String value) {
        this.def = value;
    }

    // Returns the boxed value, which is null when the reqReboot attribute was absent. Unboxing it
    // directly would throw.
    public Boolean isReqReboot() {
        return reqReboot;
    }

    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    public Boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    public BigInteger getSize() {
        return size;
    }

    public void setSize(BigInteger value) {
        this.size = value;
    }

    // Returns the live map rather than a copy, so changes made through it are marshalled back out.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }


    // An anonymous type, so it exists only as the Momentary child of Topmomentary. Its propOrder
    // writes duration before Extention.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "duration",
        "extention"
    })
    public static class Momentary {

        // Unannotated, so it binds to an optional element named duration.
        protected IntegerCap duration;
        @XmlElement(name = "Extention")
        protected Extention extention;

        public IntegerCap getDuration() {
            return duration;
        }

        public void setDuration(IntegerCap value) {
            this.duration = value;
        }

        public Extention getExtention() {
            return extention;
        }

        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

}
