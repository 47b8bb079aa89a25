/*
 * Maps an IPAddress XML document to Java objects through JAXB, so an unmarshaller fills the fields
 * straight from child elements and a marshaller writes them back in the order given by propOrder.
 * The root class holds the addressing settings, and nested static classes describe the child
 * blocks for the gateway, the two DNS servers and the IPv6 mode. DefaultGateway, PrimaryDNS and
 * SecondaryDNS share one shape: an IPv4 string, an IPv6 string and an Extention element. No method
 * validates or converts anything, and every getter returns the stored reference, which is null
 * until it is set or unmarshalled.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so the getters and setters
 * are for Java callers only, and logic added to them would not change what is marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ipVersion",
    "addressingType",
    "ipAddress",
    "subnetMask",
    "ipv6Address",
    "bitMask",
    "defaultGateway",
    "primaryDNS",
    "secondaryDNS",
    "ipv6Mode",
    "extention"
})
@XmlRootElement(name = "IPAddress")
public class IPAddress
{

	// required = true only shapes a generated schema; without schema validation JAXB still
	// unmarshals a document that lacks this element and leaves the field null.
	@XmlElement(required = true)
	protected IpVersion ipVersion;
	@XmlElement(required = true)
	protected AddressingType addressingType;
	// A field without an explicit name maps to an element named exactly like the field, such as
	// ipAddress, while the annotated fields below use capitalised names such as DefaultGateway;
	// renaming a field changes its XML element and must be matched in propOrder.
	protected StringCap ipAddress;
	protected StringCap subnetMask;
	protected StringCap ipv6Address;
	protected IntegerCap bitMask;
	@XmlElement(name = "DefaultGateway")
	protected DefaultGateway defaultGateway;
	@XmlElement(name = "PrimaryDNS")
	protected PrimaryDNS primaryDNS;
	@XmlElement(name = "SecondaryDNS")
	protected SecondaryDNS secondaryDNS;
	@XmlElement(name = "Ipv6Mode")
	protected Ipv6Mode ipv6Mode;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// Bound as an attribute of the root element rather than as a child, which is why propOrder,
	// which lists elements only, leaves it out.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	public IpVersion getIpVersion()
	{
		return ipVersion;
	}

	public void setIpVersion(final IpVersion value)
	{
		ipVersion = value;
	}

	public AddressingType getAddressingType()
	{
		return addressingType;
	}

	public void setAddressingType(final AddressingType value)
	{
		addressingType = value;
	}

	public StringCap getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(final StringCap value)
	{
		ipAddress = value;
	}

	public StringCap getSubnetMask()
	{
		return subnetMask;
	}

	public void setSubnetMask(final StringCap value)
	{
		subnetMask = value;
	}

	public StringCap getIpv6Address()
	{
		return ipv6Address;
	}

	public void setIpv6Address(final StringCap value)
	{
		ipv6Address = value;
	}

	public IntegerCap getBitMask()
	{
		return bitMask;
	}

	public void setBitMask(final IntegerCap value)
	{
		bitMask = value;
	}

	public DefaultGateway getDefaultGateway()
	{
		return defaultGateway;
	}

	public void setDefaultGateway(final DefaultGateway value)
	{
		defaultGateway = value;
	}

	public PrimaryDNS getPrimaryDNS()
	{
		return primaryDNS;
	}

	public void setPrimaryDNS(final PrimaryDNS value)
	{
		primaryDNS = value;
	}

	public SecondaryDNS getSecondaryDNS()
	{
		return secondaryDNS;
	}

	public void setSecondaryDNS(final SecondaryDNS value)
	{
		secondaryDNS = value;
	}

	public Ipv6Mode getIpv6Mode()
	{
		return ipv6Mode;
	}

	public void setIpv6Mode(final Ipv6Mode value)
	{
		ipv6Mode = value;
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

	// Empty subclass that gives the addressingType element its own anonymous type while inheriting
	// the StringCap binding unchanged.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class AddressingType extends StringCap
	{

	}

	// None of the three children is required, so an instance can carry the IPv4 address, the IPv6
	// address or both.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "ipAddress",
	    "ipv6Address",
	    "extention"
	})
	public static class DefaultGateway
	{
		protected StringCap ipAddress;
		protected StringCap ipv6Address;
		@XmlElement(name = "Extention")
		protected Extention extention;

		public StringCap getIpAddress()
		{
			return ipAddress;
		}

		public void setIpAddress(final StringCap value)
		{
			ipAddress = value;
		}

		public StringCap getIpv6Address()
		{
			return ipv6Address;
		}

		public void setIpv6Address(final StringCap value)
		{
			ipv6Address = value;
		}

		public Extention getExtention()
		{
			return extention;
		}

		public void setExtention(final Extention value)
		{
			extention = value;
		}

	}

	// Neither of the first two fields names its element, so they bind to elements called
	// ipV6AddressingType and ipv6AddressList, with the differing capitalisation of the fields
	// themselves.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "ipV6AddressingType",
	    "ipv6AddressList",
	    "extention"
	})
	public static class Ipv6Mode
	{
		protected IpV6AddressingType ipV6AddressingType;
		protected Ipv6AddressList ipv6AddressList;
		@XmlElement(name = "Extention")
		protected Extention extention;

		public IpV6AddressingType getIpV6AddressingType()
		{
			return ipV6AddressingType;
		}

		public void setIpV6AddressingType(final IpV6AddressingType value)
		{
			ipV6AddressingType = value;
		}

		public Ipv6AddressList getIpv6AddressList()
		{
			return ipv6AddressList;
		}

		public void setIpv6AddressList(final Ipv6AddressList value)
		{
			ipv6AddressList = value;
		}

		public Extention getExtention()
		{
			return extention;
		}

		public void setExtention(final Extention value)
		{
			extention = value;
		}

		// Nested one level deeper than the other value types, so outside code refers to it as
		// IPAddress.Ipv6Mode.IpV6AddressingType.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class IpV6AddressingType extends StringCap
		{

		}

	}

	// Same layout as DefaultGateway but a separate class, so a change made to one block does not
	// carry over to the others.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "ipAddress",
	    "ipv6Address",
	    "extention"
	})
	public static class PrimaryDNS
	{
		protected StringCap ipAddress;
		protected StringCap ipv6Address;
		@XmlElement(name = "Extention")
		protected Extention extention;

		public StringCap getIpAddress()
		{
			return ipAddress;
		}

		public void setIpAddress(final StringCap value)
		{
			ipAddress = value;
		}

		public StringCap getIpv6Address()
		{
			return ipv6Address;
		}

		public void setIpv6Address(final StringCap value)
		{
			ipv6Address = value;
		}

		public Extention getExtention()
		{
			return extention;
		}

		public void setExtention(final Extention value)
		{
			extention = value;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "ipAddress",
	    "ipv6Address",
	    "extention"
	})
	public static class SecondaryDNS
	{
		protected StringCap ipAddress;
		protected StringCap ipv6Address;
		@XmlElement(name = "Extention")
		protected Extention extention;

		public StringCap getIpAddress()
		{
			return ipAddress;
		}

		public void setIpAddress(final StringCap value)
		{
			ipAddress = value;
		}

		public StringCap getIpv6Address()
		{
			return ipv6Address;
		}

		public void setIpv6Address(final StringCap value)
		{
			ipv6Address = value;
		}

		public Extention getExtention()
		{
			return extention;
		}

		public void setExtention(final Extention value)
		{
			extention = value;
		}

	}

}
