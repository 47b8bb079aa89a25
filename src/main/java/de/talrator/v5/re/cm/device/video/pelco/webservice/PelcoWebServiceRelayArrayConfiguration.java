/*
 * Fetches the relay proxy once at construction and forwards both calls to it, so the device object
 * must be initialized before this wrapper is built.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.relayarrayconfiguration._1.RelayArrayConfigurationPortType;
import com.pelco.schemas.service.relayarrayconfiguration._1.RelayConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Wraps RelayArrayConfiguration for the given device. triggerRelay logs the relay id and mode,
 * then passes them and the relayConfig through unchanged.
 */
public final class PelcoWebServiceRelayArrayConfiguration
{
    private Logger logger = null;
	final private RelayArrayConfigurationPortType relayArrayConfigurationService;
	
	public PelcoWebServiceRelayArrayConfiguration(PelcoWebServiceDevice pelcoDevice)
	{
        this.logger = LogManager.getLogger(getClass().getName());
		// Fetched here rather than per call, so the proxy is created along with the wrapper and
		// later calls reuse it.
		this.relayArrayConfigurationService = pelcoDevice.getRelayArrayConfigurationService();
	}
	
	public final int getArraySize()
	{
		return relayArrayConfigurationService.getArraySize();
	}
	
	public final void triggerRelay(int relayID, int mode, RelayConfig relayConfig)
	{
		// Logged before the call, so the entry appears even if the service call throws.
		logger.info("Trigger \"relay" + relayID + "\" is set to " + mode);
		relayArrayConfigurationService.triggerRelay(relayID, mode, relayConfig);
	}
}
