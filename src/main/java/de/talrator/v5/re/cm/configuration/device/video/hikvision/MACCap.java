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
 * Java class for MACCap complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MACCap">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.hikvision.com/ver10/XMLSchema>MACType">
 *       &lt;attribute name="min" type="{http://www.hikvision.com/ver10/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.hikvision.com/ver10/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="opt" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="def" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="reqReboot" type="{http://www.hikvision.com/ver10/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.hikvision.com/ver10/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.hikvision.com/ver10/XMLSchema}integer" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MACCap", propOrder = { "value" })
public class MACCap {

    // Bound to the element's text content, so this type is an element with simple content plus the
    // attributes below. A class with an XmlValue field may carry attributes but no child elements,
    // so adding an XmlElement field here would make the JAXB context fail to build.
    @XmlValue
    protected String value;
    // min and max are optional and unrelated to each other here, and either may be null.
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
    // Boxed, so null means the attribute was absent rather than false.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // Unbounded BigInteger; narrowing it to int can overflow without warning.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Holds attributes not bound to a field above. The schema limits these to other namespaces.
    // The map is created with the object and is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the value property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setValue(String value) {
        // Stores the string exactly as passed, including null or an empty string. No MAC format
        // check, case change or separator normalisation happens in this class.
        this.value = value;
    }

    /**
     * Gets the value of the min property.
     * 
     * possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * allowed objects are {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * allowed objects are {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
        // Unboxing a null result in a condition throws NullPointerException when the attribute was
        // absent.
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * allowed objects are {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
        // Null here means the attribute was absent, not false.
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * allowed objects are {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * allowed objects are {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
