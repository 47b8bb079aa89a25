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

/**
 * Holds repeated LineDetection elements directly under the root with no wrapper, plus the
 * attributes min, max, range, opt, def, reqReboot, dynamic and size. Attributes are matched by
 * name, so their order does not matter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "lineDetection"
})
@XmlRootElement(name = "LineDetectionList")
public class LineDetectionList {

    // Stays null until first access or unmarshalling. An empty list marshals as no child elements,
    // so empty and absent look the same in output.
    @XmlElement(name = "LineDetection")
    protected List<LineDetection> lineDetection;
    // BigDecimal and BigInteger keep whatever precision the document carries, so large or
    // fractional values neither overflow nor round.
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
    // Boxed Boolean: null omits the attribute on output and is distinct from false. The isXxx
    // getters return Boolean, so unboxing a null result throws NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects any attribute not mapped above so it survives a read and write round trip. It is
    // set at construction, so getOtherAttributes never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the lineDetection property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lineDetection property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLineDetection().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LineDetection }
     *
     *
     * @return
     *     The value of the lineDetection property.
     */
    public List<LineDetection> getLineDetection() {
        // Creating the list on demand lets callers add items through the returned list without a
        // setter. Every later call returns the same instance.
        if (lineDetection == null) {
            lineDetection = new ArrayList<LineDetection>();
        }
        return this.lineDetection;
    }

    /**
     * Ruft den Wert der min-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Legt den Wert der min-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Ruft den Wert der max-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Legt den Wert der max-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Ruft den Wert der range-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRange() {
        return range;
    }

    /**
     * Legt den Wert der range-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Ruft den Wert der opt-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Legt den Wert der opt-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Ruft den Wert der def-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDef() {
        return def;
    }

    /**
     * Legt den Wert der def-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Ruft den Wert der reqReboot-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isReqReboot() {
        return reqReboot;
    }

    /**
     * Legt den Wert der reqReboot-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Ruft den Wert der dynamic-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Legt den Wert der dynamic-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Ruft den Wert der size-Eigenschaft ab.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Legt den Wert der size-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     *
     * <p>
     * the map is keyed by the name of the attribute and
     * the value is the string value of the attribute.
     *
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     *
     *
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
