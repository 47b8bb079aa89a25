package de.talrator.v5.re.cm.device.shared.cameraadministration;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Abstract superclass for CameraAdministration. It contains the Logger and the
 * httpClient.
 * 
 */
public abstract class CameraAdministrationBase {

	protected final Logger logger;
	private final TalratorHttpClient httpClient;

	/**
	 * Creates an instance of a CameraAdministratinBase class.
	 * 
	 * @param httpClient HTTP client, must not be null
	 * @throws TalraTorException if httpClient is null
	 */
	public CameraAdministrationBase(TalratorHttpClient httpClient) throws TalraTorException {
		// Named after the runtime class, so each subclass logs under its own name.
		logger = LogManager.getLogger(this.getClass().getName());
		this.httpClient = httpClient;
		// The check comes after the assignment, but because the constructor throws, no instance
		// with a null client is ever handed out.
		if (httpClient == null) {
			throw new TalraTorException(-20002, "Input parameter is null");
		}
	}

	/**
	 * Returns stored Logger.
	 * 
	 * @return stored Logger
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Returns stored TalratorHttpClient.
	 * 
	 * @return stored TalratorHttpClient
	 */
	public TalratorHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Change only the password in the device configuration (without device).
	 * 
	 * @param newPasswordClearText password which should be changed
	 * @param entityMgrProxy entityMgrProxy for persisting changed entity
	 * @param deviceEntity entity for changing password
	 * @param core core of Module Core for getting the Cayuga token
	 * @throws PasswordModificationException if the changed entity could not be persisted
	 * @throws TalraTorException in case of error occurrence
	 */
	protected void modifyPasswordInConfiguration(String newPasswordClearText, EntMgrProxy entityMgrProxy, Entity deviceEntity, Core core) throws PasswordModificationException, TalraTorException {
		final String TAG_PASSWORD = "Password";
		Document deviceXml = deserializeDeviceConfiguration(deviceEntity.getConfiguration());
		// Expects a Password child directly under the root element; getChild returns null if it is
		// absent.
		Element passwordElement = deviceXml.getRootElement().getChild(TAG_PASSWORD);
		String oldPasswordClearText = passwordElement.getText();
		
		// Same password: nothing is persisted and no exception is thrown, so the caller treats
		// this as success.
		if (oldPasswordClearText.equals(newPasswordClearText)) {
			// Device password already changed / has this value
			return;
		}
		
		passwordElement.setText(newPasswordClearText);

		XMLOutputter outputter = new XMLOutputter();
		String newXmlConf = outputter.outputString(deviceXml);

		// A nonzero result means the entity was not stored. The exception carries the old password
		// so the caller can restore it on the device.
		int returnValue = entityMgrProxy.setEntity(deviceEntity.getEntityID(), deviceEntity.getEntityName(), deviceEntity.getEntityType(),  deviceEntity.getMID(),
				deviceEntity.isEnabled(), newXmlConf.getBytes(StandardCharsets.UTF_8), null, null, null, null, null, core.getCayugaToken(), 30_000L);
		if (returnValue != 0) {
			throw new PasswordModificationException(-20000, "Persisting entity has not worked. Old password still active.", oldPasswordClearText);
		}
	}

	/**
	 * Checks in/outputparameters of the method changeDevicePassword(). If the
	 * parameters does not make sense an exception is thrown.
	 * 
	 * @param newPasswordClearText new clear text password provided by user
	 * @param entityMgrProxy entityMgrProxy for storing new device configuration
	 *            in database
	 * @param deviceEntity entity of the device (of which the password should be
	 *            changed)
	 * @param core core of Coremodule (needed for sending Events to control)
	 * @throws TalraTorException if at least one parameter is null
	 */
	protected void checkParametersForChangeDevicePassword(String newPasswordClearText, EntMgrProxy entityMgrProxy, Entity deviceEntity, Core core) throws TalraTorException {
		// Only null is rejected; an empty password passes this check.
		if (newPasswordClearText == null || entityMgrProxy == null || deviceEntity == null || core == null) {
			throw new TalraTorException(-20002, "Input parameter is null");
		}
	}

	/**
	 * Deserializes and builds a Document from a byte array.
	 * 
	 * @param deviceXmlAsArray byte array to be deserialized
	 * @return resulting Document object
	 * @throws TalraTorException in case of an error occurrence
	 */
	private Document deserializeDeviceConfiguration(byte[] deviceXmlAsArray) throws TalraTorException {
		Document deviceXml;

		// Any parse failure, including malformed XML, surfaces as TalraTorException with code
		// -20000.
		try {
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			deviceXml = builder.build(new ByteArrayInputStream(deviceXmlAsArray));
		} catch (Exception e) {
			throw new TalraTorException(-20000, "Device configuration can't be deserialized.");
		}

		return deviceXml;
	}

	/**
	 * Changes the password in 3 steps: 1. Check parameters. 2. Change the
	 * password on the device. 3. Change the password in the configuration. If
	 * persisting the configuration fails, the old password is set on the device
	 * again.
	 */
	public void changeDevicePassword(String newPasswordClearText, EntMgrProxy entityMgrProxy, Entity deviceEntity, Core core) throws TalraTorException {

		// 1. Check bounds
		checkParametersForChangeDevicePassword(newPasswordClearText, entityMgrProxy, deviceEntity, core);
		
		try {
			// A nonzero init result is rethrown with that same value as the error code.
			DeviceCnf deviceCnf = new DeviceCnf(null);
			int result;

			if ( (result = deviceCnf.init(deviceEntity.getConfiguration())) != 0) {
				throw new TalraTorException(result, "Reading device configuration " + deviceCnf + " failed with error [" + result + "]");
			}
			
			logger.info("Check reachable of device '" + deviceEntity.toString() + "'.");
			// Reachability is checked with a 500 ms timeout before anything is sent. toMillis on
			// milliseconds leaves 500 unchanged.
			NetworkHelper.checkNetworkConnection(deviceCnf.getNetworkParameter(), (int) TimeUnit.MILLISECONDS.toMillis(500));
			// The stored configuration must hold the password before the device is changed
			if (deserializeDeviceConfiguration(deviceEntity.getConfiguration()).getRootElement().getChild("Password") == null) {
				throw new TalraTorException(-20000, "Device configuration contains no password.");
			}

			// 2. Trying to update the device (throws exception on failure)
			logger.info("Change password for device '" + deviceEntity.toString() + "'.");
			// The device is changed first and the configuration second. If this call throws, the
			// stored configuration is left untouched.
			modifyPasswordOnDevice(newPasswordClearText, deviceCnf.getNetworkParameter());

			// In case of error on "modifyPasswordInConfiguration" we have
			// to set the old password on camera
			try {

				// 3. Trying to update the configuration
				modifyPasswordInConfiguration(newPasswordClearText, entityMgrProxy, deviceEntity, core);

			} catch (PasswordModificationException modificationException) {

				// The device already accepted the new password, so the rollback must log in with
				// it. Index 0 is kept and the second entry is replaced by the new password.
				NetworkParameter deviceNetPar = deviceCnf.getNetworkParameter();
                
                String[] currentPwds = deviceNetPar.getUserPWD();
				deviceNetPar.setUserPWD(new String[] {currentPwds[0], newPasswordClearText
                });

				// The device now uses the new password; set the old one again
				modifyPasswordOnDevice(modificationException.getOldPassword(), deviceNetPar);
				// Even after a successful rollback the call still fails, so the caller never sees
				// a half-applied change as success.
				throw new TalraTorException(modificationException.getErrorCode(), "Updating entity after password change not worked. Rolling back '" + deviceEntity.toString() + "'. Message: " + modificationException.getMessage());
			} catch (TalraTorException e) {
				// Catches only TalraTorException from the configuration step itself. A
				// TalraTorException thrown by the rollback in the previous catch propagates
				// unchanged, because sibling catch clauses do not catch each other's exceptions.
				throw new TalraTorException(e.getErrorCode(), "Updating entity after password change not worked. Rolling back to old password not possible. Message: " + e.getMessage());
			}
		} catch (ConfigurationException ex) {
			// ConfigurationException from reading the device configuration is mapped to error code
			// -20030.
			throw new TalraTorException(-20030, "Error while reading configuration: Message: " + ex.getMessage());
		}

	}

	/**
	 * Must throw on failure, because the password flow relies on that to stop before touching the
	 * configuration. During rollback netPar already holds the new password as its credential.
	 */
	protected abstract void modifyPasswordOnDevice(String newPasswordClearText, NetworkParameter netPar) throws TalraTorException;

	/**
	 * See upgradeDeviceFirmware in interface
	 */
	public void upgradeDeviceFirmware(byte[] firmwareData, Entity deviceEntity, Core core) throws TalraTorException {
		// Validation, configuration reading and the reachability check run on the caller's thread
		// and throw to it. Only the upload and event sending run asynchronously.
		try {
			checkParametersForUpgradeDeviceFirmware(firmwareData, deviceEntity, core);

			DeviceCnf deviceCnf = new DeviceCnf(null);
			
			int result;
			
			if ((result = deviceCnf.init(deviceEntity.getConfiguration())) != 0) {
				throw new TalraTorException(result, "Reading device configuration " + deviceCnf + " failed with error [" + result + "]");
			}

			// Read before the thread starts, so the events use the entity ID current at call time.
			final long dmID = core.getDmCnfMgr().getEntityID();
			final NetworkParameter deviceNetPar = deviceCnf.getNetworkParameter();

			NetworkHelper.checkNetworkConnection(deviceNetPar, (int) TimeUnit.MILLISECONDS.toMillis(500));

			logger.info("Upgrade firmware on device '" + deviceEntity.toString() + "'.");

			// Because of an asynchronous behavior we create a new thread
			new Thread(() -> {
				// On success the event is sent first, and the device is restarted in the core only
				// if the entity is enabled.
				try {
					upgradeFirmwareOnDevice(firmwareData, deviceNetPar);
					core.sendEvent(EventType.CM_EVENTTYPE_FIRMWARE_UPGRADE_SUCCESSFUL, dmID, deviceEntity.getEntityID(), null);
					if (deviceEntity.isEnabled()) {
						// restating device in module core
						core.startDevice(deviceEntity.getEntityID(), deviceEntity.getEntityName(), deviceEntity.getEntityType());
					}
				} catch (TalraTorException e) {
					// Only TalraTorException produces the failure event, with the message as the
					// payload bytes.
					core.sendEvent(EventType.CM_EVENTTYPE_FIRMWARE_UPGRADE_UNSUCCESSFUL, dmID, deviceEntity.getEntityID(), e.getMessage().getBytes());
					logger.info("Unable to send event. Firmware upgrade unsuccessful for [" + deviceEntity.getEntityID() + "] [" + e.getMessage() + "]");
				}
			}).start();
		} catch (ConfigurationException ex) {
			throw new TalraTorException(-20030, "Error while reading configuration: Message: " + ex.getMessage());
		}
	}

    /**
     * Runs on a separate thread, not the caller's. It must throw TalraTorException on failure so
     * that the failure event is sent.
     */
    protected abstract void upgradeFirmwareOnDevice(byte[] firmwareData, NetworkParameter deviceNetPar) throws TalraTorException;

	protected void checkParametersForUpgradeDeviceFirmware(byte[] firmwareData, Entity deviceEntity, Core core) throws TalraTorException {
		// An empty firmware array is rejected as well, under the same "null" message.
		if (firmwareData == null || firmwareData.length == 0 || deviceEntity == null || core == null) {
			throw new TalraTorException(-20002, "Input parameter is null");
		}
	}

}
