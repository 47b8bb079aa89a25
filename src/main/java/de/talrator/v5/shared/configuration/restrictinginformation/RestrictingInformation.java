/*
 * Root of a restricting-information document: a Version string followed by a RestrictedEntities
 * block that holds the individual restriction records.
 */
package de.talrator.v5.shared.configuration.restrictinginformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "restrictedEntities" })
@XmlRootElement(name = "RestrictingInformation")
public class RestrictingInformation
{

	// Neither element is required, so either field can be null after unmarshalling or
	// construction; getRestrictedEntities does not create an empty block.
	@XmlElement(name = "Version")
	protected String version;
	@XmlElement(name = "RestrictedEntities")
	protected RestrictedEntities restrictedEntities;

	public RestrictingInformation()
	{
	}

	// Stores both references as given, so the caller's RestrictedEntities object is shared.
	public RestrictingInformation(String version, RestrictedEntities restrictedEntities)
	{
		super();
		this.version = version;
		this.restrictedEntities = restrictedEntities;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String value)
	{
		this.version = value;
	}

	public RestrictedEntities getRestrictedEntities()
	{
		return restrictedEntities;
	}

	public void setRestrictedEntities(RestrictedEntities value)
	{
		this.restrictedEntities = value;
	}

}
