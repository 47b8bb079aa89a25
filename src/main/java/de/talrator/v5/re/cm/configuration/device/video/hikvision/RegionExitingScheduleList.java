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
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "",
		propOrder = { "schedule" }
)
@XmlRootElement(name = "RegionExitingScheduleList")
public class RegionExitingScheduleList
{
	// Unlike the sibling lists, this one is typed. Each Schedule element binds to Schedule and
	// needs no cast. The binding sets the field directly because access is by field.
	@XmlElement(name = "Schedule")
	protected List<Schedule> schedule;
	// version is the only attribute marked required. Without schema validation on reading, a
	// missing version leaves this null rather than failing.
	@XmlAttribute(name = "version", required = true)
	protected String version;
	// BigDecimal and BigInteger hold any numeric attribute value without overflow. min, max,
	// range, opt and def are kept as read, with no check between them.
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
	// A null Boolean means the attribute is absent, and it is then not written.
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	@XmlAttribute(name = "size")
	protected BigInteger size;
	// This map is never null because it is created with the object. It takes every attribute not
	// bound to a field above. As a HashMap, it does not preserve attribute order.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the schedule property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the schedule property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getSchedule().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link Schedule }
	 */
	public List<Schedule> getSchedule()
	{
		// Lazy creation means the getter always returns a list. Null and empty both produce no
		// Schedule elements on write.
		if (schedule == null) {
			schedule = new ArrayList<Schedule>();
		}
		return this.schedule;
	}

	/**
	 * Gets the value of the version property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setVersion(String value)
	{
		this.version = value;
	}

	/**
	 * Gets the value of the min property.
	 *
	 * @return possible object is {@link BigDecimal }
	 */
	public BigDecimal getMin()
	{
		return min;
	}

	/**
	 * Sets the value of the min property.
	 *
	 * @param value allowed object is {@link BigDecimal }
	 */
	public void setMin(BigDecimal value)
	{
		this.min = value;
	}

	/**
	 * Gets the value of the max property.
	 *
	 * @return possible object is {@link BigDecimal }
	 */
	public BigDecimal getMax()
	{
		return max;
	}

	/**
	 * Sets the value of the max property.
	 *
	 * @param value allowed object is {@link BigDecimal }
	 */
	public void setMax(BigDecimal value)
	{
		this.max = value;
	}

	/**
	 * Gets the value of the range property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getRange()
	{
		return range;
	}

	/**
	 * Sets the value of the range property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setRange(String value)
	{
		this.range = value;
	}

	/**
	 * Gets the value of the opt property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getOpt()
	{
		return opt;
	}

	/**
	 * Sets the value of the opt property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setOpt(String value)
	{
		this.opt = value;
	}

	/**
	 * Gets the value of the def property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getDef()
	{
		return def;
	}

	/**
	 * Sets the value of the def property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setDef(String value)
	{
		this.def = value;
	}

	/**
	 * Gets the value of the reqReboot property.
	 *
	 * @return possible object is {@link Boolean }
	 */
	public Boolean isReqReboot()
	{
		return reqReboot;
	}

	/**
	 * Sets the value of the reqReboot property.
	 *
	 * @param value allowed object is {@link Boolean }
	 */
	public void setReqReboot(Boolean value)
	{
		this.reqReboot = value;
	}

	/**
	 * Gets the value of the dynamic property.
	 *
	 * @return possible object is {@link Boolean }
	 */
	public Boolean isDynamic()
	{
		return dynamic;
	}

	/**
	 * Sets the value of the dynamic property.
	 *
	 * @param value allowed object is {@link Boolean }
	 */
	public void setDynamic(Boolean value)
	{
		this.dynamic = value;
	}

	/**
	 * Gets the value of the size property.
	 *
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getSize()
	{
		return size;
	}

	/**
	 * Sets the value of the size property.
	 *
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setSize(BigInteger value)
	{
		this.size = value;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed property on this class.
	 *
	 * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
	 *
	 * <p>the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
	 *
	 * @return always non-null
	 */
	public Map<QName, String> getOtherAttributes()
	{
		// This is the same map the binding fills and reads, so edits are live.
		return otherAttributes;
	}

}
