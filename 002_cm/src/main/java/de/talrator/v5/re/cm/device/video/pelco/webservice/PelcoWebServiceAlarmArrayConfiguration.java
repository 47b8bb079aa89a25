/*
 * Reads the alarm array size and one alarm flag through the device's alarm array service, whose
 * proxy is fetched once when the object is built.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.alarmarrayconfiguration._1.AlarmArrayConfigurationPortType;
import com.pelco.schemas.service.alarmarrayconfiguration._1.AlarmStates;

/**
 * Webservice implementation AlarmArrayConfiguration
 *
 */
public final class PelcoWebServiceAlarmArrayConfiguration
{
	private final AlarmArrayConfigurationPortType alarmArrayConfigurationService;

	/**
	 * Creates an instance of AlarmArrayConfiguration
	 * 
	 * @param pelcoDevice The device
	 */
	public PelcoWebServiceAlarmArrayConfiguration(final PelcoWebServiceDevice pelcoDevice)
	{
		// Asking the device here makes it create the proxy on first use, so the device must
		// already have been initialised.
		alarmArrayConfigurationService = pelcoDevice.getAlarmArrayConfigurationService();
	}

	/**
	 * Gets ArraySize of alarm
	 * 
	 * @return ArraySize Value of alarm
	 */
	public int getArraySize()
	{
		final int arraySize = alarmArrayConfigurationService.getArraySize();
		return arraySize;
	}

	/**
	 * Only the state2 field of the returned states decides the result: the first literal gives
	 * true, and every other value gives false, including the second literal.
	 */
	public boolean getAlarmStates()
	{
		final AlarmStates alarmStates = alarmArrayConfigurationService.getAlarmStates();

		final String state2 = alarmStates.getState2();
		switch (state2)
		{
			case "AQA=":
				return true;
			case "AAA=":
				return false;
			default:
				return false;
		}

	}
}
