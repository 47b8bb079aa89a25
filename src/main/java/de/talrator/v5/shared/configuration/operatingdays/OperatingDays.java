/*
 * Holds the repeated OperatingDay elements of an OperatingDays element as a list.
 */
package de.talrator.v5.shared.configuration.operatingdays;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operatingDay" })
@XmlRootElement(name = "OperatingDays")
public class OperatingDays
{

	@XmlElement(name = "OperatingDay", required = true)
	protected List<OperatingDay> operatingDay;

	// Creates the list on first call and returns the live list itself, so callers add or remove
	// days through it; there is no setter.
	public List<OperatingDay> getOperatingDay()
	{
		if (operatingDay == null) {
			operatingDay = new ArrayList<OperatingDay>();
		}
		return this.operatingDay;
	}

}
