/*
 * Binds the IPFilter XML document through JAXB: an enabled flag, an optional permission type, an
 * optional list of filter addresses and an Extention element, with a required version attribute on
 * the root. The individual entries live in IPFilterAddressList, whose list holds the
 * IPFilterAddress objects.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order as enabled, permissionType, the address list and then
 * Extention.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "permissionType",
    "ipFilterAddressList",
    "extention"
})
@XmlRootElement(name = "IPFilter")
public class IPFilter
{

	@XmlElement(required = true)
	protected BooleanCap enabled;
	protected PermissionCap permissionType;
	// propOrder refers to the Java name ipFilterAddressList, while the XML element is
	// IPFilterAddressList, and the accessors use the capitalised IP form.
	@XmlElement(name = "IPFilterAddressList")
	protected IPFilterAddressList ipFilterAddressList;
	@XmlElement(name = "Extention")
	protected Extention extention;
	@XmlAttribute(name = "version", required = true)
	protected String version;

	public BooleanCap getEnabled()
	{
		return enabled;
	}

	public void setEnabled(final BooleanCap value)
	{
		enabled = value;
	}

	public PermissionCap getPermissionType()
	{
		return permissionType;
	}

	public void setPermissionType(final PermissionCap value)
	{
		permissionType = value;
	}

	public IPFilterAddressList getIPFilterAddressList()
	{
		return ipFilterAddressList;
	}

	public void setIPFilterAddressList(final IPFilterAddressList value)
	{
		ipFilterAddressList = value;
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

}
