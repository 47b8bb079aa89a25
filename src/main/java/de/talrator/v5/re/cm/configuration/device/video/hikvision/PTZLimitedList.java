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
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Bound by field, so the lazy creation in getEnabledAndPTZLimited does not run during
 * unmarshalling. As a root element, this class can stand alone as a document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabledAndPTZLimited" })
@XmlRootElement(name = "PTZLimitedList")
public class PTZLimitedList {

	// On unmarshal, the element name picks the class. On marshal, the runtime class picks the
	// element name. The list keeps document order, so enabled and PTZLimited entries may
	// interleave, and an object of any other type makes marshalling fail.
	@XmlElements({ @XmlElement(name = "enabled", type = BooleanCap.class),
			@XmlElement(name = "PTZLimited", type = PTZLimited.class) })
	protected List<Object> enabledAndPTZLimited;
	// The required flag is not checked without a schema, so a missing version attribute leaves
	// this null.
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
	// Boolean, so null means the attribute was absent. Unboxing a missing reqReboot or dynamic
	// value throws.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	// BigInteger parses any integer without overflow. Nothing here compares it with the number of
	// entries in the list.
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Keeps unbound attributes by QName so they survive a read and write round trip. It is
	// initialised here and never null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the enabledAndPTZLimited property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the enabledAndPTZLimited property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEnabledAndPTZLimited().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PTZLimited } {@link BooleanCap}
	 * 
	 * 
	 */
	public List<Object> getEnabledAndPTZLimited() {
		// Created on first call so the result is never null. The live list is returned, so changes
		// made by callers are marshalled.
		if (enabledAndPTZLimited == null) {
			enabledAndPTZLimited = new ArrayList<Object>();
		}
		return this.enabledAndPTZLimited;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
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
	 * @param value
	 *            allowed object is {@link BigDecimal }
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
	 * @param value
	 *            allowed object is {@link BigDecimal }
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
	 * @param value
	 *            allowed object is {@link String }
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
	 * @param value
	 *            allowed object is {@link String }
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
	 * @param value
	 *            allowed object is {@link String }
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
	 * @param value
	 *            allowed object is {@link Boolean }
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
	 * @param value
	 *            allowed object is {@link Boolean }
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
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setSize(BigInteger value) {
		this.size = value;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed
	 * property on this class.
	 * 
	 * <p>
	 * the map is keyed by the name of the attribute and the value is the string
	 * value of the attribute.
	 * 
	 * the map returned by this method is live, and you can add new attribute by
	 * updating the map directly. Because of this design, there's no setter.
	 * 
	 * 
	 * @return always non-null
	 */
	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}

}
