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
 * Fields are bound directly, so JAXB bypasses the accessors. propOrder refers to field names, and
 * a renamed field must be updated there too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "", 
		propOrder = {
				"ioOutputPort"
		}
)
@XmlRootElement(name = "IOOutputPortList")
public class IOOutputPortList {

	@XmlElement(name = "IOOutputPort")
	protected List<IOOutputPort> ioOutputPort;
	
	// required only affects schema generation and validation. Without a schema, a missing version
	// attribute leaves this null.
	@XmlAttribute(name = "version", required = true)
	protected String version;
	
	// min and max are parsed as xs:decimal, and each stays null when its attribute is absent.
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
	
	// An absent attribute leaves this Boolean null, and unboxing isReqReboot() or isDynamic() then
	// throws NullPointerException.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	
	@XmlAttribute(name = "size")
	protected BigInteger size;
	
	// Collects attributes not bound to a field above. It is initialised eagerly, so it is never
	// null.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();
	
	/**
	 * Gets the value of the ioOutputPort property.
	 * 
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the ioOutputPort property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getIOOutputPort().add(newItem);
	 * </pre>
	 * 
	 * 
	 * Objects of the following type(s) are allowed in the list
	 * {@link IOOutputPort }
	 * 
	 * 
	 */
	public List<IOOutputPort> getIOOutputPort() {
		// The field is null until the first call, or after unmarshalling a document with no
		// IOOutputPort element. Empty and null lists both marshal to no child elements.
		if (ioOutputPort == null) {
			ioOutputPort = new ArrayList<IOOutputPort>();
		}
		return this.ioOutputPort;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public BigDecimal getMin() {
		return min;
	}

	public void setMin(BigDecimal min) {
		this.min = min;
	}

	public BigDecimal getMax() {
		return max;
	}

	public void setMax(BigDecimal max) {
		this.max = max;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getOpt() {
		return opt;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}

	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public Boolean isReqReboot() {
		return reqReboot;
	}

	public void setReqReboot(Boolean reqReboot) {
		this.reqReboot = reqReboot;
	}

	public Boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(Boolean dynamic) {
		this.dynamic = dynamic;
	}

	public BigInteger getSize() {
		return size;
	}

	public void setSize(BigInteger size) {
		this.size = size;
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
