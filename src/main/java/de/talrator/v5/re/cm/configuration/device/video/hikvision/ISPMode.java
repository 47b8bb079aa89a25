/*
 * Binds the ISPMode element: a mode value and a schedule, both marked required and written in that
 * order. Mode is an empty StringCap subclass, and the element named Schedule uses the
 * IspmodeSchedule type.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "schedule"
})
@XmlRootElement(name = "ISPMode")
public class ISPMode
{

	@XmlElement(required = true)
	protected Mode mode;
	@XmlElement(name = "Schedule", required = true)
	protected IspmodeSchedule schedule;

	public Mode getMode()
	{
		return mode;
	}

	public void setMode(final Mode value)
	{
		mode = value;
	}

	public IspmodeSchedule getSchedule()
	{
		return schedule;
	}

	public void setSchedule(final IspmodeSchedule value)
	{
		schedule = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Mode extends StringCap
	{

	}

}
