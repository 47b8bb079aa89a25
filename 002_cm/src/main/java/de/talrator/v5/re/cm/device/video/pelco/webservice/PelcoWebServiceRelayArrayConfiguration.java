package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.relayarrayconfiguration._1.RelayArrayConfigurationPortType;
import com.pelco.schemas.service.relayarrayconfiguration._1.RelayConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Webservice implementation
 * 
 * RelayArrayConfiguration
 *
 */
public final class PelcoWebServiceRelayArrayConfiguration
{
	private Logger logger = null;
	private final RelayArrayConfigurationPortType relayArrayConfigurationService;

	/**
	 * Create a instance of PelcoWebServiceRelayArrayConfiguration
	 * 
	 * @param pelcoDevice The device
	 */
	public PelcoWebServiceRelayArrayConfiguration(final PelcoWebServiceDevice pelcoDevice)
	{
		// The logger is named after this class.
		logger = LogManager.getLogger(getClass().getName());
		relayArrayConfigurationService = pelcoDevice.getRelayArrayConfigurationService();
	}

	/**
	 * Gets ArraySize of Relay
	 * 
	 * @return ArraySize
	 */
	public int getArraySize()
	{
		// The size is queried from the device on every call.
		final int arraySize = relayArrayConfigurationService.getArraySize();

		return arraySize;
	}

	/**
	 * Triggers the relay with ID, mode and configuration
	 * 
	 * @param relayID the Relay ID
	 * @param mode The activity of relay
	 * @param relayConfig The configuration of arguments
	 */
	public void triggerRelay(final int relayID, final int mode, final RelayConfig relayConfig)
	{
		// Logging happens before the call, so the entry is written even if the request fails. For
		// example, relayID 2 and mode 1 log: Trigger "relay2" is set to 1.
		logger.info("Trigger \"relay" + relayID + "\" is set to " + mode);
		relayArrayConfigurationService.triggerRelay(relayID, mode, relayConfig);
	}
}
