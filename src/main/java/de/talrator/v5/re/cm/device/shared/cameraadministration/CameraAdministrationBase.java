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
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The base class for common camera-administration tasks.
 */
public abstract class CameraAdministrationBase {

    /**
     * The http client.
     */
    private final TalratorHttpClient httpClient;

    /** The logger. */
    protected final Logger logger;

    /**
     * Instantiates a new base class for common camera-administration tasks.
     *
     * @param httpClient
     *            the http client
     * @throws TalraTorException
     *             the see tec exception
     */
    public CameraAdministrationBase(TalratorHttpClient httpClient) throws TalraTorException {
        // The logger is named after the concrete subclass rather than this base class, so log
        // lines show which camera type is being administered.
        logger = LogManager.getLogger(getClass().getName());
        this.httpClient = httpClient;
        // A null client is rejected with -20002. Because the constructor throws, no instance
        // holding a null client is ever handed out.
        if (httpClient == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Input parameter is null");
        }
    }

    /**
     * Returns the logger of the implementation class.
     * 
     * @return the specific logger
     */
    public Logger getLogger() {
        return logger;
    }

    public TalratorHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Change the login password in the device's configuration file and persist in device entity.
     *
     * @param newPasswordClearText
     *            new login password in clear text
     * @param entityMgr
     *            entity manager
     * @param entity
     *            corresponding device entity
     * @param core
     *            the core
     * @throws PasswordModificationException
     *             In case of an error the old password and a useful error message is returned -
     *             persisting modified configuration has not worked.
     * @throws TalraTorException
     *             the see tec exception
     */
    protected void modifyPasswordInConfiguration(String newPasswordClearText, EntMgrProxy entityMgr, Entity entity,
            Core core) throws PasswordModificationException, TalraTorException {

        final String xpathQuery = "Password";

        // The old password is taken from the stored entity configuration. Any parse failure
        // surfaces as TalraTorException -20000 before anything is written.
        final Document document = deserializeDeviceConfiguration(entity.getConfiguration());

        // Only a direct child of the root named Password is read. Deeper elements with that name
        // are not considered.
        final Element passwordElement = document.getRootElement().getChild(xpathQuery);
        final String oldPasswordClearText = passwordElement.getText();
        // When the new password equals the stored one, the entity is left as it is and no write
        // happens.
        if (oldPasswordClearText.equals(newPasswordClearText)) {
            return;
        }

        passwordElement.setText(newPasswordClearText);
        final XMLOutputter outputter = new XMLOutputter();
        // The whole parsed document is written back, so the persisted configuration is the old
        // tree with only the Password text replaced.
        final String newConfiguration = outputter.outputString(document);

        final int errorCode = entityMgr.setEntity(entity.getEntityID(), entity.getEntityName(), entity.getEntityType(),
                entity.getMID(), entity.isEnabled(), newConfiguration.getBytes(StandardCharsets.UTF_8), null, null, null, null, null,
                core.getCayugaToken(), 30000L);

        // Any non-zero result from setEntity counts as failure. The exception carries the old
        // clear-text password so the caller can restore it on the device.
        if (errorCode != 0) {
            throw new PasswordModificationException(SSLConstantsIntf.FATAL_ERROR, "Persisting entity has not worked. Old password still active.",
                    oldPasswordClearText);
        }
    }

    protected void checkParametersForChangeDevicePassword(String newPasswordClearText, EntMgrProxy entityMgr, Entity entity,
            Core core) throws TalraTorException {
        // All four arguments are required. A null in any of them fails with -20002 before the
        // device or the entity is touched.
        if (newPasswordClearText == null || entityMgr == null || entity == null || core == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Input parameter is null");
        }
    }

    /**
     * Deserializes the device's configuration.
     *
     * @param configuration
     *            the configuration
     * @return the device configuration
     * @throws TalraTorException
     *             the see tec exception
     */
    private Document deserializeDeviceConfiguration(byte[] configuration) throws TalraTorException {
        final Document document;
        try {
            final SAXBuilder saxBuilder = new SAXBuilder();
            // do not resolve external entities or DTDs
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // A null configuration array also ends in the catch below, the same as any parser
            // error.
            document = saxBuilder.build(new ByteArrayInputStream(configuration));
            return document;
        } catch (Exception e) {
            // Every failure is mapped to -20000 with a fixed message, and the original exception
            // is not attached.
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Device configuration can't be deserialized.");
        }
    }

    public void changeDevicePassword(String newPasswordClearText, EntMgrProxy entityMgr, Entity entity, Core core)
            throws TalraTorException {

        // Validation runs first, so nothing is sent to the device when an argument is missing.
        checkParametersForChangeDevicePassword(newPasswordClearText, entityMgr, entity, core);

        try {
            final DeviceCnf deviceCnf = new DeviceCnf(null);
            int errorCode;
            // A non-zero result from init becomes the error code of the thrown exception.
            if ((errorCode = deviceCnf.init(entity.getConfiguration())) != 0) {
                throw new TalraTorException(errorCode,
                        "Reading device configuration " + deviceCnf + " failed with error [" + errorCode + "]");
            }

            // The connection check runs before any change is sent to the device.
            logger.info("Check reachable of device '" + entity.toString() + "'.");
            // helper method check if the configured network parameter of the device is reachable
            NetworkHelper.checkNetworkConnection(deviceCnf.getNetworkParameter(),
                    (int) TimeUnit.MILLISECONDS.toMillis(500));
            // the stored configuration must hold the password before the device is changed
            if (deserializeDeviceConfiguration(entity.getConfiguration()).getRootElement().getChild("Password") == null) {
                throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Device configuration contains no password.");
            }
            logger.info("Change password for device '" + entity.toString() + "'.");
            // modify the password on device
            modifyPasswordOnDevice(newPasswordClearText, deviceCnf.getNetworkParameter());
            // Order matters here. The device is changed first and the entity second, so a failed
            // entity update can be undone by changing the device back. A failure in
            // modifyPasswordOnDevice above propagates unwrapped, before the entity is touched.
            try {
                // modify the password in the devices configuration -> persist in database
                modifyPasswordInConfiguration(newPasswordClearText, entityMgr, entity, core);
            } catch (PasswordModificationException e) {

                // the device now uses the new password; log in with it and restore the old one
                final NetworkParameter networkParameter = deviceCnf.getNetworkParameter();
                // The first element is kept and the second becomes the new password, because the
                // device now expects that password for this call. This changes the network
                // parameter object obtained from deviceCnf.
                networkParameter.setUserPWD(new String[] { networkParameter.getUserPWD()[0], newPasswordClearText });
                // If this rollback throws, its exception leaves the method unwrapped. The
                // TalraTorException clause below only covers the try block, not this handler.
                modifyPasswordOnDevice(e.getOldPassword(), networkParameter);

                // Even after a successful rollback the call still fails, using the error code of
                // the persisting failure.
                throw new TalraTorException(e.getErrorCode(),
                        "Updating entity after password change not worked. Rolling back '" + entity.toString() + "'. Message: "
                                + e.getMessage());
            } catch (TalraTorException e) {
                // Other TalraTorExceptions from the configuration step land here without any
                // rollback, so the device keeps the new
                // password. This clause must stay after the PasswordModificationException clause:
                // a superclass catch placed first would make the subclass clause unreachable,
                // which does not compile.
                throw new TalraTorException(e.getErrorCode(),
                        "Updating entity after password change not worked. Rolling back to old password not possible. Message: "
                                + e.getMessage());
            }
        } catch (ConfigurationException ex) {
            // Configuration read failures are reported as -20030 with the original message.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED, "Error while reading configuration: Message: " + ex.getMessage());
        }
    }

    /**
     * Camera specific modification of the password taking different device types in account.
     * 
     * @param newPasswordClearText
     *            new password in clear text
     * @param networkParameter
     *            network parameter of the device
     * @throws TalraTorException
     *             failure while modifying password.
     */
    protected abstract void modifyPasswordOnDevice(String newPasswordClearText, NetworkParameter networkParameter)
            throws TalraTorException;

    /**
     * Upgrade firmware.
     *
     * @param file
     *            the file
     * @param entity
     *            the entity
     * @param core
     *            the core
     * @throws TalraTorException
     *             the exception
     */
    public void upgradeDeviceFirmware(byte[] file, Entity entity, Core core) throws TalraTorException {
        // Argument, configuration and connection failures are thrown to the caller directly. Once
        // the worker thread has started, the outcome is reported only through events.
        try {
            checkParametersForUpgradeDeviceFirmware(file, entity, core);

            final DeviceCnf deviceCnf = new DeviceCnf(null);
            int errorCode;
            if ((errorCode = deviceCnf.init(entity.getConfiguration())) != 0) {
                throw new TalraTorException(errorCode,
                        "Reading device configuration " + deviceCnf + " failed with error [" + errorCode + "]");
            }
            // Read on the calling thread; used as the source ID in both outcome events.
            final long dmID = core.getDmCnfMgr().getEntityID();

            final NetworkParameter networkParameter = deviceCnf.getNetworkParameter();

            NetworkHelper.checkNetworkConnection(networkParameter, (int) TimeUnit.MILLISECONDS.toMillis(500));

            logger.info("Upgrade firmware on device '" + entity.toString() + "'.");

            // run the upgrade in a separate thread so the call returns immediately
            new Thread(() -> {
                try {
                    // Runs on the worker thread. Only TalraTorException is caught, so any other
                    // exception ends the thread without sending either event.
                    upgradeFirmwareOnDevice(file, networkParameter);
                    // Send CMEvent to cm
                    core.sendEvent(EventType.CM_EVENTTYPE_FIRMWARE_UPGRADE_SUCCESSFUL, dmID, entity.getEntityID(),
                            null);

                    // isEnabled is read after the upgrade, from the same entity object the caller
                    // passed in.
                    if (entity.isEnabled()) {
                        // entity is still enabled, so restart device after upgrade
                        core.startDevice(entity.getEntityID(), entity.getEntityName(), entity.getEntityType());
                    }

                } catch (TalraTorException exception) {
                    // The failure event carries the exception message as bytes in the platform
                    // default charset.
                    core.sendEvent(EventType.CM_EVENTTYPE_FIRMWARE_UPGRADE_UNSUCCESSFUL, dmID, entity.getEntityID(),
                            exception.getMessage().getBytes());

                    logger.info("Unable to send event. Firmware upgrade unsuccessful for [" + entity.getEntityID() + "] ["
                            + exception.getMessage() + "]");
                }
            }).start();

        } catch (ConfigurationException ex) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED, "Error while reading configuration: Message: " + ex.getMessage());
        }
    }

    /**
     * Camera specific upgrade of the firmware.
     *
     * @param file
     *            the file
     * @param networkParameter
     *            the network parameter
     * @throws TalraTorException
     *             the see tec exception
     */
    protected abstract void upgradeFirmwareOnDevice(byte[] file, NetworkParameter networkParameter) throws TalraTorException;

    /**
     * Check parameters for upgrade device firmware.
     *
     * @param file
     *            the file
     * @param entity
     *            the entity
     * @param core
     *            the core
     * @throws TalraTorException
     *             if a parameter is null or the file is empty
     */
    protected void checkParametersForUpgradeDeviceFirmware(byte[] file, Entity entity, Core core)
            throws TalraTorException {
        // An empty file is rejected the same way as a null one, with the same code -20002 and the
        // same message.
        if (file == null || file.length == 0 || entity == null || core == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Input parameter is null");
        }
    }
}
