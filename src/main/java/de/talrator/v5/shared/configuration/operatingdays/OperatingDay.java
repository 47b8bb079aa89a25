/*
 * One day entry of the operating-days configuration, bound field by field to an OperatingDay
 * element holding an Enabled flag followed by OperatingHours.
 */
package de.talrator.v5.shared.configuration.operatingdays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "operatingHours" })
@XmlRootElement(name = "OperatingDay")
public class OperatingDay
{

	// Primitive, so a missing Enabled element leaves it false and a day can never be read back as
	// unset.
	@XmlElement(name = "Enabled")
	protected boolean enabled;
	@XmlElement(name = "OperatingHours", required = true)
	protected OperatingHours operatingHours;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public OperatingHours getOperatingHours()
	{
		return operatingHours;
	}

	public void setOperatingHours(OperatingHours value)
	{
		operatingHours = value;
	}

}
