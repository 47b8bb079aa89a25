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
 * 
 *         <p>
 *         The following schema fragment specifies the expected content
 *         contained within this class.
 * 
 *         <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Group" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;anyAttribute/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "group" })
@XmlRootElement(name = "GroupList")
public class GroupList {

	// Declared as List<Object>, but each Group element is bound as a Group object. Items are kept
	// in document order.
	@XmlElement(name = "Group", type = Group.class)
	protected List<Object> group;
	// Unlike GroupDetectionScheduleList, this list has no version attribute. min and max are
	// BigDecimal and size is BigInteger, so any value written fits without overflow or rounding.
	// Each is null when absent.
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
	// Boxed Boolean. Null means the attribute was absent, which is distinct from false.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Attributes not bound to a field above are kept here, so they survive a read followed by a
	// rewrite. The map is created with the object and is never null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the group property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the group property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGroup().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Group }
	 * 
	 * 
	 */
	public List<Object> getGroup() {
		// Lazy creation keeps getGroup non-null. An empty list and a null field both marshal to no
		// Group elements.
		if (group == null) {
			group = new ArrayList<Object>();
		}
		return this.group;
	}

	/**
	 * Gets the value of the min property.
	 * 
	 * @return
	 *     possible object is {@link BigDecimal }
	 *     
	 */
	public BigDecimal getMin() {
		return min;
	}

	/**
	 * Sets the value of the min property.
	 * 
	 * @param value
	 *     allowed object is {@link BigDecimal }
	 *     
	 */
	public void setMin(BigDecimal value) {
		this.min = value;
	}

	/**
	 * Gets the value of the max property.
	 * 
	 * @return
	 *     possible object is {@link BigDecimal }
	 *     
	 */
	public BigDecimal getMax() {
		return max;
	}

	/**
	 * Sets the value of the max property.
	 * 
	 * @param value
	 *     allowed object is {@link BigDecimal }
	 *     
	 */
	public void setMax(BigDecimal value) {
		this.max = value;
	}

	/**
	 * Gets the value of the range property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getRange() {
		return range;
	}

	/**
	 * Sets the value of the range property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setRange(String value) {
		this.range = value;
	}

	/**
	 * Gets the value of the opt property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getOpt() {
		return opt;
	}

	/**
	 * Sets the value of the opt property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setOpt(String value) {
		this.opt = value;
	}

	/**
	 * Gets the value of the def property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getDef() {
		return def;
	}

	/**
	 * Sets the value of the def property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setDef(String value) {
		this.def = value;
	}

	/**
	 * Gets the value of the reqReboot property.
	 * 
	 * @return
	 *     possible object is {@link Boolean }
	 *     
	 */
	public Boolean isReqReboot() {
		// Returns null when reqReboot is absent. Unboxing it directly in a boolean test throws
		// NullPointerException.
		return reqReboot;
	}

	/**
	 * Sets the value of the reqReboot property.
	 * 
	 * @param value
	 *     allowed object is {@link Boolean }
	 *     
	 */
	public void setReqReboot(Boolean value) {
		this.reqReboot = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 * 
	 * @return
	 *     possible object is {@link Boolean }
	 *     
	 */
	public Boolean isDynamic() {
		// Returns null when dynamic is absent. Check for null before unboxing.
		return dynamic;
	}

	/**
	 * Sets the value of the dynamic property.
	 * 
	 * @param value
	 *     allowed object is {@link Boolean }
	 *     
	 */
	public void setDynamic(Boolean value) {
		this.dynamic = value;
	}

	/**
	 * Gets the value of the size property.
	 * 
	 * @return
	 *     possible object is {@link BigInteger }
	 *     
	 */
	public BigInteger getSize() {
		return size;
	}

	/**
	 * Sets the value of the size property.
	 * 
	 * @param value
	 *     allowed object is {@link BigInteger }
	 *     
	 */
	public void setSize(BigInteger value) {
		this.size = value;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed property on this class.
	 * 
	 * <p>
	 * The map is keyed by the name of the attribute and 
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
		// Returns the live map. Entries added here are written as attributes when marshalling.
		return otherAttributes;
	}

}
