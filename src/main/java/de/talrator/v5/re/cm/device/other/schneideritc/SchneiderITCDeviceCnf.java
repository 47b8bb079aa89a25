package de.talrator.v5.re.cm.device.other.schneideritc;

import de.talrator.v5.re.cm.configuration.device.other.schneideritc.device.SchneiderITCDevice;
import de.talrator.v5.shared.Basic;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Object of this class represents the xml deployed device configuration.<br>
 * On initialization the configuration is unmarshaled into an object of type {@link SchneiderITCDevice}.<br>
 */
public class SchneiderITCDeviceCnf {

	private final Logger logger;
	/**
	 * Stays null until init succeeds. The getters below dereference it and throw
	 * NullPointerException before that.
	 */
	private SchneiderITCDevice schneiderDevice = null;

	/**
	 * Create a configuration wrapper
	 */
	public SchneiderITCDeviceCnf() {
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Setup of within constructor created instance.
	 * @param configuration xml configuration data to setup.
	 * @return error code. 0 means OK.
	 */
	public int init(final byte[] configuration) {
		if (configuration == null) {
			// A missing configuration and unparseable XML return the same code.
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		try {
			schneiderDevice = Basic.unmarshalXML(SchneiderITCDevice.class, configuration);
		} catch (JAXBException | SAXException jaxbException) {
			logger.warn("Can't deserialize doorset for " + this);
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		return 0;
	}

	/**
	 * Get named remote host
	 * @return host to connect 
	 */
	public String getHost() {
		return schneiderDevice.getRemoteHost();
	}

	/**
	 * Get named port to connect
	 * @return port
	 */
	public int getPort() {
		return schneiderDevice.getRemotePort();
	}

	/**
	 * Is authentication enabled for current device
	 * @return true if authentication is active
	 */
	public boolean isUseAuthentication() {
		return schneiderDevice.isUseAuthentication();
	}

	/**
	 * Get the password bytes used for authentication
	 * @return password bytes, or null if authentication is disabled or no password is set
	 */
	public byte[] getPasswordHash() {
		// Returns null whenever authentication is off, even if a password is stored.
		if (!isUseAuthentication()) {
			return null;
		}

		String configChild = schneiderDevice.getPassword();
		byte[] pwHash = null;
		if (null != configChild) {
			// getBytes() uses the platform default charset, so non-ASCII passwords can yield
			// different bytes on different hosts.
			pwHash = configChild.getBytes();
		} else {
			configChild = schneiderDevice.getPassword();
			if (null != configChild){
				pwHash = SchneiderITCSecUtils.calculatePasswordHash(configChild);
			}
		}

		return pwHash;
	}
}
