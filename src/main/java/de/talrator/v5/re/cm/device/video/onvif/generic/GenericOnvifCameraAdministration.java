/*
 * Administers generic ONVIF cameras for the shared camera-administration base. It builds an
 * OnvifDevice from the credentials in the network parameters, using an authentication type probed
 * from the device, and wraps it in an initialised OnvifCore. The password change goes through the
 * device service's user list. ONVIF faults are mapped to readable messages inside a
 * TalraTorException, and firmware upgrade does nothing.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministrationBase;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceService;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import org.onvif.ver10.schema.User;
import de.talrator.v5.shared.SSLConstantsIntf;

public class GenericOnvifCameraAdministration extends CameraAdministrationBase implements CameraAdministration {

    public GenericOnvifCameraAdministration(TalratorHttpClient httpClient) throws TalraTorException {
        super(httpClient);
    }

    /**
     * Credentials are read as index 0 for the user and index 1 for the password; both stay null
     * when no credentials array is set.
     */
    protected OnvifDevice createOnvifDevice(boolean useAuthorization, NetworkParameter networkParameter) {
        String user = null;
        String password = null;
        if (networkParameter.getUserPWD() != null) {
            user = networkParameter.getUserPWD()[0];
            password = networkParameter.getUserPWD()[1];
        }

        String authenticationType = checkAuthenticationType(useAuthorization, networkParameter, user, password);

        OnvifDevice onvifDevice = new OnvifDevice("", networkParameter, user, password, authenticationType, useAuthorization);

        return onvifDevice;
    }

    public String checkAuthenticationType(boolean useAuthorization, NetworkParameter networkParameter,
                                          String user, String password) {
        // Falls back to "PasswordDigest" when authorization is off or the probe throws.
        String passwordType = "PasswordDigest";
        if (useAuthorization) {
            try {
                int authenticationCheckTimeout = 7000;
                passwordType = GenericOnvifDevice.checkAuthenticationType(networkParameter.getHost(), networkParameter.getHTTPport(), networkParameter.getSSLport(), user, password, authenticationCheckTimeout, networkParameter.useHTTPS());
            } catch (Exception exception) {
                passwordType = "PasswordDigest";
            }
        }
        return passwordType;
    }

    protected OnvifCore createOnvifCore(OnvifDevice onvifDevice) throws OnvifException {
        OnvifCore newOnvifCore = new OnvifCore();
        newOnvifCore.init(onvifDevice, false);
        return newOnvifCore;
    }

    @Override
    protected void modifyPasswordOnDevice(String passwordToSet, NetworkParameter networkParameter)
            throws TalraTorException {
        try {
            OnvifDevice onvifDevice = createOnvifDevice(true, networkParameter);
            // Creating the device always requests authorization here, so the authentication type
            // is probed against the device.
            OnvifCore onvifCore = createOnvifCore(onvifDevice);
            DeviceService deviceService = onvifCore.getDeviceService();
            // Unlike in createOnvifDevice, the credentials array is not checked for null; any
            // failure here is reported through the generic catch below.
            String userName = networkParameter.getUserPWD()[0];

            List<User> userList;
            try {
                // The user list is fetched a second time if the first call throws; a second
                // failure falls through to the catch blocks below.
                userList = deviceService.getOnvifDeviceService().getUsers();
            } catch (Exception e) {
                userList = deviceService.getOnvifDeviceService().getUsers();
            }

            // Each user whose name equals the configured one exactly is sent back alone with the
            // new password. If no name matches, nothing is changed and no error is raised.
            for (User user : userList) {
                if (user.getUsername().equals(userName)) {
                    user.setPassword(passwordToSet);
                    List<User> listToSet = new ArrayList<>();
                    listToSet.add(user);
                    deviceService.getOnvifDeviceService().setUser(listToSet);
                }
            }
        } catch (OnvifException ex) {
            // The fault text is matched by substring in this order; a fault matching none of these
            // gives an empty message.
            String errorMessage = "";
            if (ex.getMessage().contains("UsernameMissing")) {
                errorMessage = "Username not recognized";
            } else if (ex.getMessage().contains("PasswordTooLong")) {
                errorMessage = "The password is too long";
            } else if (ex.getMessage().contains("PasswordTooWeak")) {
                errorMessage = "The password is too weak";
            } else if (ex.getMessage().contains("AnonymousNotAllowed")) {
                errorMessage = "User level Anonymous is not allowed";
            } else if (ex.getMessage().contains("FixedUser")) {
                errorMessage = "Password or User level may not be changed";
            }
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, errorMessage);
        } catch (Exception t) {
            String errorMessage = t.getMessage();
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, errorMessage);
        }
    }

    /**
     * Left as a no-op: firmware data is accepted but nothing is sent to the device.
     */
    @Override
    protected void upgradeFirmwareOnDevice(byte[] firmwareData, NetworkParameter networkParameter)
            throws TalraTorException {

    }
}
