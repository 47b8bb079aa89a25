package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * TCP alarm source configuration.
 */
public class TCPAlarmSrvCnf extends EntityCnf {

	/**
	 * Initialize the TCP alarm source configuration
	 * 
	 * @param entity Related entity
	 * @return Error code, 0 on success.
	 */
	@Override
	public int init(Entity entity) {
		int errorCode;

		if ((errorCode = super.init(entity)) != 0) {
			return errorCode;
		}

		// Only TCPPort is checked here. A DeadTime that fails to read shows up later as a
		// ConfigurationException, which TCPAlarmSrv.init maps to the same -21602.
		try {
			// Read and check needed sub-elements
			// Mandatory elements will throw an exception on getChild
			getRoot().getChild("TCPPort");
		} catch (Exception ex) {
			this.logger.error("Parsing configuration failed.", ex);
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}

		return 0;
	}

	/**
	 * Get the TCP port that the service will listen on.
	 * 
	 * @return TCP port.
	 * @throws ConfigurationException From configuration.
	 */
	public int getTCPPort() throws ConfigurationException {
		return getRoot().getChild("TCPPort").getAsInt4();
	}

	/**
	 * Get deadtime for TCP alarm trigger.
	 * 
	 * @return Deadtime in milliseconds.
	 * @throws ConfigurationException From configuration.
	 */
	public long getDeadTime() throws ConfigurationException {
		// In milliseconds. It is read again on every call, not cached.
		return getRoot().getChild("DeadTime").getAsInt8();
	}
}
