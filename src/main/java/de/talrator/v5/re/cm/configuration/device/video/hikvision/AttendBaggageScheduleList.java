/*
 * Binds an AttendBaggageScheduleList XML element: repeated Schedule children plus a set of
 * descriptive attributes on the list. Unmarshalling appends one Schedule per child element in
 * document order, sets each typed attribute field, and collects attributes without a matching
 * field in otherAttributes; marshalling writes the same data back out. The schedule list is
 * created on demand and shared live, while attributes go through plain getters and setters.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
@XmlType(name = "", propOrder = {"schedule"})
@XmlRootElement(name = "AttendBaggageScheduleList")
public class AttendBaggageScheduleList {

    // Each Schedule child element becomes one item, kept in document order.
    @XmlElement(name = "Schedule")
    protected List<Schedule> schedule;
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // The min and max fields are BigDecimal, so decimal attribute text such as 0.5 is held
    // exactly, without binary rounding; an absent attribute leaves the field null.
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
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Lazily creates an empty list on the first call and returns that same list afterwards, so
    // every caller sees the same contents; there is no setter, and items are added or removed
    // through the returned list.
    public List<Schedule> getSchedule() {
        if (schedule == null) {
            schedule = new ArrayList<Schedule>();
        }
        return this.schedule;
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

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
