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
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rapidMove"
})
@XmlRootElement(name = "RapidMoveList")
public class RapidMoveList {

    // Each RapidMove child element becomes one list entry, in document order. Entries are declared
    // Object but are bound as RapidMove objects.
    @XmlElement(name = "RapidMove", type = RapidMove.class)
    protected List<Object> rapidMove;
    // These attributes sit on the RapidMoveList element itself, not on its entries. min and max
    // use BigDecimal, so fractional or very large bounds are held without rounding or overflow. A
    // null value means the attribute was absent.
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
    // These are boxed Booleans, so null means the attribute was absent, which differs from false.
    // Using the result of isReqReboot or isDynamic directly in a condition throws
    // NullPointerException on unboxing when the attribute is missing.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // BigInteger lets a size of any magnitude parse without overflow. BigInteger.intValue() keeps
    // only the low 32 bits, so check the range before narrowing.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Every attribute on this element that matches none of the named fields lands here, keyed by
    // qualified name. It is written back on marshalling, so unknown attributes survive a read and
    // write round trip. The map is created with the object and never replaced here.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * Gets the value of the rapidMove property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rapidMove property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRapidMove().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RapidMove }
     *
     *
     */
    public List<Object> getRapidMove() {
        // Because of lazy creation, getRapidMove never returns null. A document with no RapidMove
        // children gives an empty list once this is called.
        if (rapidMove == null) {
            rapidMove = new ArrayList<>();
        }
        return this.rapidMove;
    }

    /**
     * Gets the value of the min property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isReqReboot() {
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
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
