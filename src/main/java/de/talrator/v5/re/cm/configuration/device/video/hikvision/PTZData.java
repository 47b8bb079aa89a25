package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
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
 * <p>
 * Java class for anonymous complex type.
 * 
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;choice&gt;
 *     &lt;element ref="{urn:psialliance-org:yxd}Topmomentary" minOccurs="0"/&gt;
 *     &lt;element ref="{urn:psialliance-org:yxd}Relative" minOccurs="0"/&gt;
 *     &lt;element ref="{urn:psialliance-org:yxd}AbsoluteHigh" minOccurs="0"/&gt;
 *     &lt;element ref="{urn:psialliance-org:yxd}Digital" minOccurs="0"/&gt;
 *             &lt;/choice&gt;
 *                &lt;attribute ref="{urn:psialliance-org:yxd}version use="required""/&gt;
 *                &lt;anyAttribute processContents="lax"/&gt;
 *        &lt;attribute name="dynamic" type="{urn:psialliance-org:misc}yn" /&gt;
 *        &lt;attribute name="size" type="{urn:psialliance-org:misc}Integer32" /&gt;
 *   &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "topmomentary", "relative", "absoluteHigh",
		"digital" })
@XmlRootElement(name = "PTZData")
public class PTZData {

	// These four elements are independent fields. Unmarshalling fills whichever are present, and
	// marshalling writes every non-null one in propOrder order.
	@XmlElement(name = "Topmomentary")
	protected Topmomentary topmomentary;
	@XmlElement(name = "Relative")
	protected Relative relative;
	@XmlElement(name = "AbsoluteHigh")
	protected AbsoluteHigh absoluteHigh;
	@XmlElement(name = "Digital")
	protected Digital digital;
	// The required flag is not enforced during plain unmarshalling, so this may be null after
	// reading a document that lacks the attribute.
	@XmlAttribute(name = "version", required = true)
	protected String version;
	// min and max are kept exactly as parsed. Nothing in this class checks that min is not greater
	// than max, or that either is set.
	@XmlAttribute(name = "min")
	protected BigDecimal min;
	@XmlAttribute(name = "max")
	protected BigDecimal max;
	// range, opt and def are kept as raw strings. Any parsing of their content is left to the
	// caller, and each is null when its attribute is absent.
	@XmlAttribute(name = "range")
	protected String range;
	@XmlAttribute(name = "opt")
	protected String opt;
	@XmlAttribute(name = "def")
	protected String def;
	// Boolean wrappers keep "absent" distinct from false. Unboxing isReqReboot or isDynamic when
	// the attribute was missing throws a NullPointerException.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	// BigInteger holds any integer text without overflow. Converting to int or long can lose data
	// for very large values.
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Collects attributes not bound to a field above, keyed by QName, so namespace and local name
	// both matter. It is created eagerly, never null, and its entries are marshalled back out.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the topmomentary property.
	 * 
	 * @return possible object is {@link Topmomentary }
	 * 
	 */
	public Topmomentary getTopmomentary() {
		return topmomentary;
	}

	/**
	 * Sets the value of the topmomentary property.
	 * 
	 * @param value
	 *            allowed object is {@link Topmomentary }
	 * 
	 */
	public void setTopmomentary(Topmomentary value) {
		this.topmomentary = value;
	}

	/**
	 * Gets the value of the relative property.
	 * 
	 * @return possible object is {@link Relative }
	 * 
	 */
	public Relative getRelative() {
		return relative;
	}

	/**
	 * Sets the value of the relative property.
	 * 
	 * @param value
	 *            allowed object is {@link Relative }
	 * 
	 */
	public void setRelative(Relative value) {
		this.relative = value;
	}

	/**
	 * Gets the value of the absoluteHigh property.
	 * 
	 * @return possible object is {@link AbsoluteHigh }
	 * 
	 */
	public AbsoluteHigh getAbsoluteHigh() {
		return absoluteHigh;
	}

	/**
	 * Sets the value of the absoluteHigh property.
	 * 
	 * @param value
	 *            allowed object is {@link AbsoluteHigh }
	 * 
	 */
	public void setAbsoluteHigh(AbsoluteHigh value) {
		this.absoluteHigh = value;
	}

	/**
	 * Gets the value of the digital property.
	 * 
	 * @return possible object is {@link Digital }
	 * 
	 */
	public Digital getDigital() {
		return digital;
	}

	/**
	 * Sets the value of the digital property.
	 * 
	 * @param value
	 *            allowed object is {@link Digital }
	 * 
	 */
	public void setDigital(Digital value) {
		this.digital = value;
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
