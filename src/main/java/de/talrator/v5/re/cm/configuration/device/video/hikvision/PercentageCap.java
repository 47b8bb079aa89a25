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
 * Java-Klasse für PercentageCap complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PercentageCap", propOrder = { "value" })
public class PercentageCap {

	// XmlValue binds this field to the element's text content. JAXB allows that only when the
	// class has no child element fields, so only attributes can be added beside it. As a primitive
	// int it reads as 0 when the text is missing and is always written.
	@XmlValue
	protected int value;
	// The attributes are boxed, so null means absent. A null attribute is not written on marshal.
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
	// Catches attributes of a PercentageCap element that match none of the named fields. It is
	// created eagerly and never null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Ruft den Wert der value-Eigenschaft ab.
	 * 
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Legt den Wert der value-Eigenschaft fest.
	 * 
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Ruft den Wert der min-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMin() {
		return min;
	}

	/**
	 * Legt den Wert der min-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMin(BigDecimal value) {
		this.min = value;
	}

	/**
	 * Ruft den Wert der max-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMax() {
		return max;
	}

	/**
	 * Legt den Wert der max-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMax(BigDecimal value) {
		this.max = value;
	}

	/**
	 * Ruft den Wert der range-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRange() {
		return range;
	}

	/**
	 * Legt den Wert der range-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRange(String value) {
		this.range = value;
	}

	/**
	 * Ruft den Wert der opt-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOpt() {
		return opt;
	}

	/**
	 * Legt den Wert der opt-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOpt(String value) {
		this.opt = value;
	}

	/**
	 * Ruft den Wert der def-Eigenschaft ab.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDef() {
		return def;
	}

	/**
	 * Legt den Wert der def-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDef(String value) {
		this.def = value;
	}

	/**
	 * Ruft den Wert der reqReboot-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isReqReboot() {
		// May return null when the attribute was absent. Unboxing without a null check throws a
		// NullPointerException.
		return reqReboot;
	}

	/**
	 * Legt den Wert der reqReboot-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setReqReboot(Boolean value) {
		this.reqReboot = value;
	}

	/**
	 * Ruft den Wert der dynamic-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDynamic() {
		return dynamic;
	}

	/**
	 * Legt den Wert der dynamic-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDynamic(Boolean value) {
		this.dynamic = value;
	}

	/**
	 * Ruft den Wert der size-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getSize() {
		return size;
	}

	/**
	 * Legt den Wert der size-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setSize(BigInteger value) {
		this.size = value;
	}

	/**
	 * Ruft eine Eigenschaft ab, die in dieser Klasse nicht als bestimmter
	 * Attributtyp dargestellt wird.
	 * 
	 * Map aller Attribute eines XML-Elements oder -Datentyps, die zu keinem der
	 * Attribute dieser Klasse passen
	 * 
	 */
	public Map<QName, String> getOtherAttributes() {
		// The live map is returned, not a snapshot. Entries added here are marshalled as
		// additional attributes.
		return otherAttributes;
	}
}
