/*
 * Binds an element whose text is a string value and whose attributes give limits, options and
 * defaults, used for the id of IPFilterAddress. Any attribute without a matching field falls into
 * a map, so it is kept rather than dropped.
 */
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
 * Declared as a named type, unlike the anonymous types elsewhere, so a generated schema defines
 * IdCap once and reuses it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdCap", propOrder = "value")
public class IdCap
{

	@XmlValue
	protected String value;
	/**
	 * min and max are decimals while size is an integer; each stays null when its attribute is
	 * absent, and no code checks value against them.
	 */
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
	/**
	 * Unmatched attributes are kept here by qualified name, and the live map is returned by
	 * getOtherAttributes.
	 */
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	public String getValue()
	{
		return value;
	}

	/**
	 * The parameter shadows the field, hence this.value; the other setters assign a parameter
	 * called value to fields with different names.
	 */
	public void setValue(final String value)
	{
		this.value = value;
	}

	public BigDecimal getMin()
	{
		return min;
	}

	public void setMin(final BigDecimal value)
	{
		min = value;
	}

	public BigDecimal getMax()
	{
		return max;
	}

	public void setMax(final BigDecimal value)
	{
		max = value;
	}

	public String getRange()
	{
		return range;
	}

	public void setRange(final String value)
	{
		range = value;
	}

	public String getOpt()
	{
		return opt;
	}

	public void setOpt(final String value)
	{
		opt = value;
	}

	public String getDef()
	{
		return def;
	}

	public void setDef(final String value)
	{
		def = value;
	}

	public Boolean isReqReboot()
	{
		return reqReboot;
	}

	public void setReqReboot(final Boolean value)
	{
		reqReboot = value;
	}

	public Boolean isDynamic()
	{
		return dynamic;
	}

	public void setDynamic(final Boolean value)
	{
		dynamic = value;
	}

	public BigInteger getSize()
	{
		return size;
	}

	public void setSize(final BigInteger value)
	{
		size = value;
	}

	public Map<QName, String> getOtherAttributes()
	{
		return otherAttributes;
	}

}
