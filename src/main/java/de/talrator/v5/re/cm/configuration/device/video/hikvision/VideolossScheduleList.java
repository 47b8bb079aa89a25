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
 * The root element name starts in lower case, videolossScheduleList, unlike the other roots here.
 * XML element names are case sensitive, so documents must match it exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "schedule" })
@XmlRootElement(name = "videolossScheduleList")
public class VideolossScheduleList {

	// Each Schedule child becomes one entry, in document order. A document with none gives an
	// empty list, and an empty list writes nothing.
	@XmlElement(name = "Schedule")
	protected List<Schedule> schedule;
	// Unlike the attributes that follow, version is required in schema terms. JAXB still writes
	// nothing when it is null.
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
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// Attributes not matched by a field are collected here and written back on marshalling, so a
	// round trip keeps them.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<>();

	/**
	 * Gets the value of the schedule property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the schedule property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 *   getSchedule().add(newItem);
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Schedule }
	 */
	public List<Schedule> getSchedule() {
		// The list is created on first access, so callers never receive null.
		if (schedule == null) {
			schedule = new ArrayList<>();
		}
		return schedule;
	}

	/**
	 * Gets the value of the version property.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * @see #getVersion
	 */
	public void setVersion(final String value) {
		version = value;
	}

	/**
	 * Gets the value of the min property.
	 * @xsd.optional
	 */
	public BigDecimal getMin() {
		return min;
	}

	/**
	 * Sets the value of the min property.
	 * @see #getMin
	 */
	public void setMin(final BigDecimal value) {
		min = value;
	}

	/**
	 * Gets the value of the max property.
	 * @xsd.optional
	 */
	public BigDecimal getMax() {
		return max;
	}

	/**
	 * Sets the value of the max property.
	 * @see #getMax
	 */
	public void setMax(final BigDecimal value) {
		max = value;
	}

	/**
	 * Gets the value of the range property.
	 * @xsd.optional
	 */
	public String getRange() {
		return range;
	}

	/**
	 * Sets the value of the range property.
	 * @see #getRange
	 */
	public void setRange(final String value) {
		range = value;
	}

	/**
	 * Gets the value of the opt property.
	 * @xsd.optional
	 */
	public String getOpt() {
		return opt;
	}

	/**
	 * Sets the value of the opt property.
	 * @see #getOpt
	 */
	public void setOpt(final String value) {
		opt = value;
	}

	/**
	 * Gets the value of the def property.
	 * @xsd.optional
	 */
	public String getDef() {
		return def;
	}

	/**
	 * Sets the value of the def property.
	 * @see #getDef
	 */
	public void setDef(final String value) {
		def = value;
	}

	/**
	 * Gets the value of the reqReboot property.
	 * @xsd.optional
	 */
	public Boolean isReqReboot() {
		// This returns the wrapper type, so null means the attribute was absent. Unboxing it
		// without a check throws NullPointerException.
		return reqReboot;
	}

	/**
	 * Sets the value of the reqReboot property.
	 * @see #isReqReboot
	 */
	public void setReqReboot(final Boolean value) {
		reqReboot = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 * @xsd.optional
	 */
	public Boolean isDynamic() {
		return dynamic;
	}

	/**
	 * Sets the value of the dynamic property.
	 * @see #isDynamic
	 */
	public void setDynamic(final Boolean value) {
		dynamic = value;
	}

	/**
	 * Gets the value of the size property.
	 * @xsd.optional
	 */
	public BigInteger getSize() {
		return size;
	}

	/**
	 * Sets the value of the size property.
	 * @see #getSize
	 */
	public void setSize(final BigInteger value) {
		size = value;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed property of this class.
	 * <p>
	 * This map is keyed by the QName of the attributes.
	 * The map's value is a simple <code>String</code> object.
	 * <p>
	 * To install attributes into your object, simply add new entries to this map.
	 */
	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}
}
