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
@XmlType(name = "", propOrder = { "strobeLamp" })
@XmlRootElement(name = "StrobeLampList")
public class StrobeLampList {

    // Each StrobeLamp child element becomes one entry, in document order. When there are no such
    // children, the field stays null until the getter is called.
    @XmlElement(name = "StrobeLamp")
    protected List<StrobeLamp> strobeLamp;
    // min and max are decimals and size is an unbounded integer. All stay null when absent, and
    // nothing here checks the list length against them.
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
    // Null when the attribute is absent. Unboxing isReqReboot() or isDynamic() into a primitive
    // boolean then throws NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Unrecognised attributes on the list element are kept here and written back on marshal. The
    // map is created with the object and this class never reassigns it.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the strobeLamp property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the strobeLamp property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getStrobeLamp().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StrobeLamp }
     * 
     * 
     */
    public List<StrobeLamp> getStrobeLamp() {
	// Lazy creation means the getter never returns null, so callers can iterate or add without a
	// null check. An empty list marshals to no StrobeLamp elements.
	if (this.strobeLamp == null) {
	    this.strobeLamp = new ArrayList<StrobeLamp>();
	}
	return this.strobeLamp;
    }

    /**
     * Gets the value of the min property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
	return this.min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMin(final BigDecimal value) {
	this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
	return this.max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMax(final BigDecimal value) {
	this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRange() {
	return this.range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRange(final String value) {
	this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOpt() {
	return this.opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOpt(final String value) {
	this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDef() {
	return this.def;
    }

    /**
     * Sets the value of the def property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDef(final String value) {
	this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
	return this.reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setReqReboot(final Boolean value) {
	this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
	return this.dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDynamic(final Boolean value) {
	this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
	return this.size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setSize(final BigInteger value) {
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
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
	return this.otherAttributes;
    }

}
