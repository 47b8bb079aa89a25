/*
 * Root of an operating-days configuration document, marshalled as OperatingDaysEntity rather than
 * under the class name. JAXB reads and writes the fields directly, in the propOrder sequence
 * Version, UseForRetentionTime, OperatingDays, then the additional and excluded calendar-id
 * blocks. The getters and setters only expose those fields to code and add no checks or defaults.
 */
package de.talrator.v5.shared.configuration.operatingdays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "useForRetentionTime", "operatingDays",
		"additionalDaysFromCalendarIds", "excludedDaysFromCalendarIds" })
@XmlRootElement(name = "OperatingDaysEntity")
public class OperatingDaysConfiguration
{

	@XmlElement(name = "Version", required = true)
	protected String version;
	// A primitive boolean, so an absent UseForRetentionTime element reads as false.
	@XmlElement(name = "UseForRetentionTime")
	protected boolean useForRetentionTime;
	// Required only marks the element in a generated schema; unmarshalling without schema
	// validation leaves these object fields null when their elements are missing, so callers must
	// check before use.
	@XmlElement(name = "OperatingDays", required = true)
	protected OperatingDays operatingDays;
	@XmlElement(name = "AdditionalDaysFromCalendarIds", required = true)
	protected AdditionalDaysFromCalendarIds additionalDaysFromCalendarIds;
	@XmlElement(name = "ExcludedDaysFromCalendarIds", required = true)
	protected ExcludedDaysFromCalendarIds excludedDaysFromCalendarIds;

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String value)
	{
		this.version = value;
	}

	public boolean isUseForRetentionTime()
	{
		return useForRetentionTime;
	}

	public void setUseForRetentionTime(boolean value)
	{
		this.useForRetentionTime = value;
	}

	public OperatingDays getOperatingDays()
	{
		return operatingDays;
	}

	public void setOperatingDays(OperatingDays value)
	{
		this.operatingDays = value;
	}

	public AdditionalDaysFromCalendarIds getAdditionalDaysFromCalendarIds()
	{
		return additionalDaysFromCalendarIds;
	}

	public void setAdditionalDaysFromCalendarIds(AdditionalDaysFromCalendarIds value)
	{
		this.additionalDaysFromCalendarIds = value;
	}

	public ExcludedDaysFromCalendarIds getExcludedDaysFromCalendarIds()
	{
		return excludedDaysFromCalendarIds;
	}

	public void setExcludedDaysFromCalendarIds(ExcludedDaysFromCalendarIds value)
	{
		this.excludedDaysFromCalendarIds = value;
	}

}
