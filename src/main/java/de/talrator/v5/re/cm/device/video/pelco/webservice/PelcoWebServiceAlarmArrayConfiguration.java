/*
 * Reads a camera's alarm array through its alarm-array web service, giving the array size and a
 * single alarm flag.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.alarmarrayconfiguration._1.AlarmArrayConfigurationPortType;
import com.pelco.schemas.service.alarmarrayconfiguration._1.AlarmStates;

public final class PelcoWebServiceAlarmArrayConfiguration
{
	final private AlarmArrayConfigurationPortType alarmArrayConfigurationService;
	
	public PelcoWebServiceAlarmArrayConfiguration(PelcoWebServiceDevice pelcoDevice)
	{
		this.alarmArrayConfigurationService = pelcoDevice.getAlarmArrayConfigurationService();
	}
	
	public final int getArraySize()
	{
		return alarmArrayConfigurationService.getArraySize();
	}
	
	/**
	 * True only when state2 equals the first fixed value below; the second value and any other
	 * value give false, and a null state2 makes the string switch throw NullPointerException.
	 */
	public final boolean getAlarmStates()
	{
		AlarmStates alarmStates = alarmArrayConfigurationService.getAlarmStates();
		
		String state2 = alarmStates.getState2();
		
		switch (state2)
		{
		case "AQA=":
		{
			return true;
		}
		case "AAA=":
		{
			return false;
		}
		default:
		{
			return false;
		}
		}
	}
}
