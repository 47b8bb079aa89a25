/*
 * Maps the TimeTaskList root element to a required enabled value, a required Parktime value and an
 * optional single TimeTaskBlock, written in that order. Besides the required version attribute, it
 * binds optional min, max, range, opt, def, reqReboot, dynamic and size attributes, each left null
 * when absent. Any other attribute on the element lands in otherAttributes, so unmarshalling and
 * marshalling again carries unmapped attributes through.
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
    "enabled",
    "parktime",
    "timeTaskBlock"
})
@XmlRootElement(name = "TimeTaskList")
public class TimeTaskList {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The explicit name maps this field to a capitalized Parktime element. The field name alone
    // would produce parktime.
    @XmlElement(name = "Parktime", required = true)
    protected IntegerCap parktime;
    // This is a single field rather than a list, so at most one TimeTaskBlock is written.
    @XmlElement(name = "TimeTaskBlock")
    protected TimeTaskBlock timeTaskBlock;
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // min and max are BigDecimal, so decimal bounds such as 0.5 are held without float rounding.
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
    // A boxed Boolean lets an absent attribute stay null, distinct from false. isReqReboot and
    // isDynamic return this wrapper, so unboxing a null result into boolean throws
    // NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // BigInteger holds an integer of any length without overflow.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // @XmlAnyAttribute collects each attribute not bound to a field above, keyed by its qualified
    // name. The map starts as an empty HashMap rather than null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public BooleanCap getEnabled() {
        return enabled;
    }

    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    public IntegerCap getParktime() {
        return parktime;
    }

    public void setParktime(IntegerCap value) {
        this.parktime = value;
    }

    public TimeTaskBlock getTimeTaskBlock() {
        return timeTaskBlock;
    }

    public void setTimeTaskBlock(TimeTaskBlock value) {
        this.timeTaskBlock = value;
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

    // Returns the live map, so entries put into it are written as extra attributes on the next
    // marshal.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
