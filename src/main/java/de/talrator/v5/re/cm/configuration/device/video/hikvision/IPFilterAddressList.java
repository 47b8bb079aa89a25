/*
 * Binds the IPFilterAddressList element: a repeated sequence of IPFilterAddress entries plus
 * capability attributes such as min, max, range, opt, def, reqReboot, dynamic and size. Any other
 * attribute on the element is kept in a map, so it survives an unmarshal and marshal round trip.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "ipFilterAddress")
@XmlRootElement(name = "IPFilterAddressList")
public class IPFilterAddressList
{

	/**
	 * Each IPFilterAddress child becomes one list item, in document order, with no wrapper
	 * element; an absent or empty list marshals to no children.
	 */
	@XmlElement(name = "IPFilterAddress")
	protected List<IPFilterAddress> ipFilterAddress;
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
	/**
	 * Wrapper types keep an absent attribute as null, distinct from false, so isReqReboot and
	 * isDynamic can return null.
	 */
	@XmlAttribute(name = "reqReboot")
	protected Boolean reqReboot;
	@XmlAttribute(name = "dynamic")
	protected Boolean dynamic;
	@XmlAttribute(name = "size")
	protected BigInteger size;
	/**
	 * Collects every attribute not matched by the fields above, keyed by qualified name; the map
	 * is created eagerly and returned by reference, so edits to it show up in the next marshal.
	 */
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Creates the list on the first call and returns the same instance afterwards; there is no
	 * setter, so callers change entries through the returned list and never receive null.
	 */
	public List<IPFilterAddress> getIPFilterAddress()
	{
		if (ipFilterAddress == null)
		{
			ipFilterAddress = new ArrayList<IPFilterAddress>();
		}
		return ipFilterAddress;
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
