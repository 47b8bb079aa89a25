/*
 * Binds a BondList XML element to Java through JAXB field access. Repeated Bond children go into a
 * list. The version attribute and the shared min, max, range, opt, def, reqReboot, dynamic and
 * size attributes go into separate fields. Any other attribute is kept in a map so it is written
 * back on marshal. Because access is by field, JAXB reads and writes the fields directly, and the
 * accessors serve only Java callers.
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
    "bond"
})
@XmlRootElement(name = "BondList")
public class BondList {

    // Holds one entry per Bond child, in document order; it stays null until the getter or
    // unmarshalling fills it.
    @XmlElement(name = "Bond", required = true)
    protected List<Bond> bond;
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
    // Wrapper types let null stand for an absent attribute, which is then left out on marshal.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Receives every attribute not bound to a field here, keyed by qualified name.
    @XmlAnyAttribute

    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Creates the list on first call and returns the live list, so callers add Bond entries
    // through it; there is no setter.
    public List<Bond> getBond() {
        if (bond == null) {
            bond = new ArrayList<Bond>();
        }
        return this.bond;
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
