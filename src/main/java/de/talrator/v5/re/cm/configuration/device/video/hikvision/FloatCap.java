package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java class for FloatCap complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FloatCap", propOrder = {
    "value"
})
public class FloatCap {

    // @XmlValue makes the float the element's text content, so this type can carry attributes but
    // no child elements. A primitive cannot be null, so an unset value is written as zero and
    // cannot be told apart from a real zero. float holds about seven significant digits.
    @XmlValue
    protected float value;

    // This class has no XmlRootElement, so it cannot be marshalled as a document on its own
    // without wrapping it in a JAXBElement. It serves as the type of elements declared elsewhere.
    @XmlAttribute(name = "min")
    protected BigDecimal min;

    // min and max are BigDecimal while value is float, so comparing them means converting one
    // side. new BigDecimal(0.1f) gives 0.100000001490116119384765625, not 0.1.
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

    // Attributes with no matching field are kept here, so they are written back on marshal. The
    // map is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * Gets the value of the value property.
     * 
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(float value) {
        // Accepts any float, including NaN and the infinities. Nothing checks it against min, max
        // or range.
        this.value = value;
    }

    /**
     * Gets the value of the min property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value allowed object is {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed
     * property on this class.
     * <p>
     * the map is keyed by the name of the attribute and the value is the string
     * value of the attribute.
     * <p>
     * the map returned by this method is live, and you can add new attribute by
     * updating the map directly. Because of this design, there's no setter.
     *
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
