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
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.isapi.org/ver20/XMLSchema}NTPServer" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       <attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       <attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       <attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       <attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       <anyAttribute/>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ntpServer" })
@XmlRootElement(name = "NTPServerList")
public class NTPServerList {

	// The getter is named getNTPServer, but with field access only the field name matters for
	// binding, and propOrder must use ntpServer. Each entry is written as its own NTPServer
	// element with no wrapper.
	@XmlElement(name = "NTPServer")
	protected List<NTPServer>	ntpServer;
	// Required by the schema, not checked here; a null version leaves the attribute out.
	@XmlAttribute(name = "version", required = true)
	protected String			version;
	// min and max are kept as sent; nothing checks that min does not exceed max.
	@XmlAttribute(name = "min")
	protected BigDecimal		min;
	@XmlAttribute(name = "max")
	protected BigDecimal		max;
	@XmlAttribute(name = "range")
	protected String			range;
	@XmlAttribute(name = "opt")
	protected String			opt;
	@XmlAttribute(name = "def")
	protected String			def;
	// reqReboot and dynamic are Boolean, so null means the attribute was absent.
	@XmlAttribute(name = "reqReboot")
	protected Boolean			reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean			dynamic;
	// Nothing ties size to the number of servers held in the list.
	@XmlAttribute(name = "size")
	protected BigInteger		size;
	// Collects any attribute not bound to a field so it is written back unchanged. Set up eagerly,
	// so it is never null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the ntpServer property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the ntpServer property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getNTPServer().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NTPServer }
	 * 
	 * 
	 */
	public List<NTPServer> getNTPServer() {
		// Lazily created because JAXB fills the field directly. The getter never returns null and
		// hands out the live list.
		if (ntpServer == null) {
			ntpServer = new ArrayList<NTPServer>();
		}
		return ntpServer;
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
		version = value;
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
		min = value;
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
		max = value;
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
		range = value;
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
		opt = value;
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
		def = value;
	}

	/**
	 * Gets the value of the reqReboot property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isReqReboot() {
		// Returns null when the attribute is absent; the schema default of false is not applied.
		// Unboxing the result into a boolean throws NullPointerException.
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
		reqReboot = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDynamic() {
		// Same as isReqReboot: null when absent.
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
		dynamic = value;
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
		size = value;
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
