/*
 * Binds one IPFilterAddress entry, the element type that IPFilterAddressList collects. Each entry
 * has an id, an optional permission and a filter type, and can also carry an AddressRange with
 * start and end addresses or an AddressMask with an address and a bit mask. Both blocks are
 * optional, and nothing in the class ties the filter type to which block is filled.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "permissionType",
    "addressFilterType",
    "addressRange",
    "addressMask",
    "extention"
})
@XmlRootElement(name = "IPFilterAddress")
public class IPFilterAddress
{

	// As in the other classes, required only affects schema generation, so an unmarshalled entry
	// can still have a null id.
	@XmlElement(required = true)
	protected IdCap id;
	protected PermissionCap permissionType;
	@XmlElement(required = true)
	protected AddressFilterType addressFilterType;
	@XmlElement(name = "AddressRange")
	protected AddressRange addressRange;
	@XmlElement(name = "AddressMask")
	protected AddressMask addressMask;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The version attribute sits on each entry as well as on the enclosing IPFilter, and the two
	// are stored independently.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	public IdCap getId()
	{
		return id;
	}

	public void setId(final IdCap value)
	{
		id = value;
	}

	public PermissionCap getPermissionType()
	{
		return permissionType;
	}

	public void setPermissionType(final PermissionCap value)
	{
		permissionType = value;
	}

	public AddressFilterType getAddressFilterType()
	{
		return addressFilterType;
	}

	public void setAddressFilterType(final AddressFilterType value)
	{
		addressFilterType = value;
	}

	public AddressRange getAddressRange()
	{
		return addressRange;
	}

	public void setAddressRange(final AddressRange value)
	{
		addressRange = value;
	}

	public AddressMask getAddressMask()
	{
		return addressMask;
	}

	public void setAddressMask(final AddressMask value)
	{
		addressMask = value;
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

	// Empty StringCap subclass that exists only to give addressFilterType its own anonymous type.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class AddressFilterType extends StringCap
	{

	}

	// bitMask is a StringCap here, unlike the IntegerCap bit mask in IPAddress, so it is read and
	// written as text, and it is the only child of this block marked required.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "ipAddress",
	    "ipv6Address",
	    "bitMask"
	})
	public static class AddressMask
	{
		protected StringCap ipAddress;
		protected StringCap ipv6Address;
		@XmlElement(required = true)
		protected StringCap bitMask;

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

		public StringCap getBitMask()
		{
			return bitMask;
		}

		public void setBitMask(final StringCap value)
		{
			bitMask = value;
		}

	}

	// IPv4 and IPv6 bounds are separate optional pairs, and propOrder writes both IPv4 elements
	// before the IPv6 ones; no code checks that start precedes end or that a pair is complete.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "startIPAddress",
	    "endIPAddress",
	    "startIPv6Address",
	    "endIPv6Address"
	})
	public static class AddressRange
	{
		protected StringCap startIPAddress;
		protected StringCap endIPAddress;
		protected StringCap startIPv6Address;
		protected StringCap endIPv6Address;

		public StringCap getStartIPAddress()
		{
			return startIPAddress;
		}

		public void setStartIPAddress(final StringCap value)
		{
			startIPAddress = value;
		}

		public StringCap getEndIPAddress()
		{
			return endIPAddress;
		}

		public void setEndIPAddress(final StringCap value)
		{
			endIPAddress = value;
		}

		public StringCap getStartIPv6Address()
		{
			return startIPv6Address;
		}

		public void setStartIPv6Address(final StringCap value)
		{
			startIPv6Address = value;
		}

		public StringCap getEndIPv6Address()
		{
			return endIPv6Address;
		}

		public void setEndIPv6Address(final StringCap value)
		{
			endIPv6Address = value;
		}

	}

}
