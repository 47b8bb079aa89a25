/*
 * Binds an AttendedBaggageList XML element: repeated AttendedBaggage children plus descriptive
 * attributes on the list. Unmarshalling turns each AttendedBaggage element into an AttendedBaggage
 * object appended in document order, sets the typed attribute fields, and puts any attribute
 * without a matching field into otherAttributes; marshalling writes them back. The item list is
 * created lazily and returned live.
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
@XmlType(name = "", propOrder = {"attendedBaggage"})
@XmlRootElement(name = "AttendedBaggageList")
public class AttendedBaggageList {

    // Items are declared Object, so callers cast what they read to AttendedBaggage, the class
    // each AttendedBaggage element is bound as.
    @XmlElement(name = "AttendedBaggage", type = AttendedBaggage.class)
    protected List<Object> attendedBaggage;
    // No version field is bound here, so a version attribute in the input is kept in
    // otherAttributes under its qualified name instead of in a typed field.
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
    // The reqReboot and dynamic fields are Boolean objects, so an absent attribute reads back as
    // null, not false; unboxing the result of isReqReboot or isDynamic then throws
    // NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Returns the live list, creating it empty on the first call, so items are set by adding to
    // it; with two AttendedBaggage objects added, marshalling writes two AttendedBaggage child
    // elements in that order.
    public List<Object> getAttendedBaggage() {
        if (attendedBaggage == null) {
            attendedBaggage = new ArrayList<Object>();
        }
        return this.attendedBaggage;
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
