/*
 * Binds the PrivacyMaskRegionList element with JAXB: repeated PrivacyMaskRegion children plus a
 * set of optional attributes, and a map that keeps any other attribute so it survives a read and
 * write. The region list has no setter; callers add to and remove from the list the getter
 * returns.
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
        "privacyMaskRegion"
})
@XmlRootElement(name = "PrivacyMaskRegionList")
public class PrivacyMaskRegionList {

    // Each PrivacyMaskRegion child becomes one entry, in document order; with no children the
    // field stays null until the getter is first called.
    @XmlElement(name = "PrivacyMaskRegion")
    protected List<PrivacyMaskRegion> privacyMaskRegion;
    // All these attributes are optional and stay null when missing, including the Boolean ones, so
    // unboxing them without a null check throws NullPointerException.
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
    // BigInteger here and BigDecimal above hold values of any size without overflow.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects attributes on this element that match none of the named ones, keyed by qualified
    // name, and marshalling writes them back. The map is created here and never replaced, so
    // getOtherAttributes never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Creates the list on first call, so the result is never null, and returns the same live list
    // each time; changes to it change what is marshalled.
    public List<PrivacyMaskRegion> getPrivacyMaskRegion() {
        if (privacyMaskRegion == null) {
            privacyMaskRegion = new ArrayList<PrivacyMaskRegion>();
        }
        return this.privacyMaskRegion;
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

    // Returns the boxed value, which is null rather than false when the attribute was absent.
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
