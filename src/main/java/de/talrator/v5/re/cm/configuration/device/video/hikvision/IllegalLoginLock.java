/*
 * Binds the IllegalLoginLock element: an optional enabled flag and Extention child, a required
 * version attribute and the same capability attributes that IdCap and IPFilterAddressList carry.
 * Unknown attributes are kept in a map, and the fields are plain storage with no checks between
 * them.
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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "extention"
})
@XmlRootElement(name = "IllegalLoginLock")
public class IllegalLoginLock
{

	// Not marked required, unlike enabled in IPFilter, so a generated schema lets it be left out,
	// and it is null when absent.
	protected BooleanCap enabled;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version and the capability attributes below are all written on the IllegalLoginLock element
	// itself, never on its children.
	@XmlAttribute(name = "version", required = true)
	protected String version;
	// Same attribute set as in IdCap, with min and max as decimals and size as an integer, each
	// null when absent.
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
	// Catches every attribute not named above, such as one a newer document adds, so it is written
	// back unchanged on the next marshal.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	public BooleanCap getEnabled()
	{
		return enabled;
	}

	public void setEnabled(final BooleanCap value)
	{
		enabled = value;
	}

	public Extention getExtention()
	{
		return extention;
	}

	public void setExtention(final Extention value)
	{
		extention = value;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(final String value)
	{
		version = value;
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

	// Returns the Boolean wrapper, so a caller that unboxes it directly gets a
	// NullPointerException when the attribute was missing.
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
