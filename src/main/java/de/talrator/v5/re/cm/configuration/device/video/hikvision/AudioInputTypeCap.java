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
 * <p>Java class for AudioInputTypeCap complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AudioInputTypeCap">
 *   &lt;simpleContent>
 *     &lt;extension base="{}audioInputType">
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudioInputTypeCap", propOrder = { "value" })
public class AudioInputTypeCap {

	// The element text is the enum literal, LineIn or MicIn, and all other data travels as
	// attributes on the same element. A class with an @XmlValue field cannot also map child
	// elements, so nothing here may become an @XmlElement.
	@XmlValue
	protected AudioInputType value;
	// min and max use BigDecimal because the schema types them as xs:decimal, so the sent
	// precision is kept without rounding. Null means the attribute was absent.
	@XmlAttribute(name = "min")
	protected BigDecimal min;
	@XmlAttribute(name = "max")
	protected BigDecimal max;
	// range, opt and def are kept as raw strings. Nothing here parses them or checks them against
	// min and max.
	@XmlAttribute(name = "range")
	protected String range;
	@XmlAttribute(name = "opt")
	protected String opt;
	@XmlAttribute(name = "def")
	protected String def;
	// Boolean wrappers keep an absent attribute (null) apart from false. Unboxing the result of
	// isReqReboot or isDynamic without a check throws NullPointerException when the attribute was
	// not sent.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	// xs:integer has no upper bound, hence BigInteger; narrowing to int or long can lose the
	// value.
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Attributes not bound to a field above land here on unmarshal and are written back on
	// marshal. The map is created eagerly and has no setter, so it is never null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<>();

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link AudioInputType }
	 * 
	 */
	public AudioInputType getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link AudioInputType }
	 * 
	 */
	public void setValue(AudioInputType value) {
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
		// Returns the live map, not a copy; changes appear in the next marshalled output.
		return otherAttributes;
	}

}
