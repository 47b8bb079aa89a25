package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

/**
 * Each getter reads one named child as an int and lets a ConfigurationException propagate to the
 * caller.
 */
public class SpcDeviceCnf extends EntityCnf {

	/**
	 * Port where the {@linkplain SpcDevice} listens for SPC communication.
	 *
	 * @return The local port.
	 * @throws ConfigurationException
	 */
	public final int getLocalPort() throws ConfigurationException {
		return getRoot().getChild("LocalPort").getAsInt4();
	}

	/**
	 * @return The SPC Source ID.
	 * @throws ConfigurationException
	 */
	public final int getSourceId() throws ConfigurationException {
		return getRoot().getChild("SourceID").getAsInt4();
	}

	/**
	 * @return The SPC Destination ID.
	 * @throws ConfigurationException
	 */
	public final int getDestinationId() throws ConfigurationException {
		return getRoot().getChild("DestinationID").getAsInt4();
	}

}
