/*
 * Binds a bondMacAddressList element through JAXB field access. Each bondMacAddress child becomes
 * an entry in a list. The version attribute and the shared min, max, range, opt, def, reqReboot,
 * dynamic and size attributes fill separate fields. Attributes with no matching field go into a
 * map, so they are kept across an unmarshal and marshal round trip.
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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "bondMacAddress"
})
@XmlRootElement(name = "bondMacAddressList")
public class BondMacAddressList {

    // With no annotation, the child element takes the field name; an element without such children
    // leaves this null until the getter runs.
    protected List<BondMacAddress> bondMacAddress;
    // Marked required, yet without schema validation a missing attribute just leaves this null.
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
    // Boolean wrappers keep three states: true, false, or null when the attribute was absent.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Gathers every attribute not claimed by a field above, keyed by its qualified name; the map
    // exists from construction.
    @XmlAnyAttribute

    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Lazily creates the list and returns it directly rather than a copy, so adding or removing
    // entries changes what gets marshalled.
    public List<BondMacAddress> getBondMacAddress() {
        if (bondMacAddress == null) {
            bondMacAddress = new ArrayList<BondMacAddress>();
        }
        return this.bondMacAddress;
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
