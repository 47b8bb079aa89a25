/*
 * Binds the LoiteringList XML element, a sequence of Loitering entries, together with attributes
 * that describe the list: min, max, range, opt, def, reqReboot, dynamic and size. JAXB fills the
 * list field directly while unmarshalling. Attributes with no matching field go to a map and are
 * written back on marshal. The list getter creates an empty list on first use, so callers never
 * receive null from it.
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
@XmlType(name = "", propOrder = {
    "loitering"
})
@XmlRootElement(name = "LoiteringList")
public class LoiteringList {

    // Each Loitering element becomes one entry, in document order. Entries are declared Object but
    // are bound as Loitering objects.
    @XmlElement(name = "Loitering", type = Loitering.class)
    protected List<Object> loitering;
    // Absent attributes leave their fields null. BigDecimal keeps a value such as 2.50 exactly,
    // including its scale.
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
    // Catch-all for attributes not named by any @XmlAttribute field above, keyed by qualified
    // name. getOtherAttributes returns it directly, and there is no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // There is no setter, so callers change the entries by editing the returned list. An empty
    // list is marshalled as no Loitering elements at all.
    public List<Object> getLoitering() {
        if (loitering == null) {
            loitering = new ArrayList<Object>();
        }
        return this.loitering;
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
