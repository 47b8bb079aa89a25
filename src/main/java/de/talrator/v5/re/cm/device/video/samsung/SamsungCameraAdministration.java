/*
 * Carries out the two device steps of the administration base, setting the password and uploading
 * firmware, each as a single stw-cgi request. Both check the response body for an error marker.
 * Both rewrap a failed request's exception with a message naming the step, keeping its error code.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministrationBase;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Changes the password and upgrades the firmware of Samsung/Hanwha devices through their stw-cgi
 * endpoints.
 */
public class SamsungCameraAdministration extends CameraAdministrationBase implements CameraAdministration {

    public SamsungCameraAdministration(TalratorHttpClient client) throws TalraTorException {
        // Both device steps later take this client from the base through getHttpClient.
        super(client);
    }

    /**
     * Sets the password of the administrator account (user index 0), the account the DM logs in
     * with.
     */
    @Override
    protected void modifyPasswordOnDevice(String passwordToSet, NetworkParameter networkParameter) throws TalraTorException {
        try {
            // The password is URL-encoded so special characters cannot break the query; for
            // example "a b&c" is sent as "a+b%26c".
            String url = "/stw-cgi/security.cgi?msubmenu=users&action=update&Index=0&Password=" + URLEncoder.encode(passwordToSet, "UTF-8");
            checkResponseBodyForError(new String(getHttpClient().readGetRequest(networkParameter, url)));
        } catch (TalraTorException e) {
            // The original error code is kept, and the network status and message are added to the
            // text.
            throw new TalraTorException(e.getErrorCode(), "Error while setting password."
                    + " Status: " + e.getNetworkStatus() + "."
                    + " Message: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this branch is not expected to run; it maps to
            // ERR_CM_UNKNOWN.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Error while setting password. Message: " + e.getMessage());
        }
    }

    @Override
    protected void upgradeFirmwareOnDevice(byte[] firmwareData, NetworkParameter networkParameter) throws TalraTorException {
        // a firmware upgrade may take a long time
        networkParameter.setSoTimeout((int) TimeUnit.MINUTES.toMillis(15));
        try {
            byte[] response = getHttpClient().readPostRequest(networkParameter,
                    "/stw-cgi/system.cgi?msubmenu=firmwareupdate&action=control&Type=Normal", firmwareData, Integer.MAX_VALUE, true,
                    "application/octet-stream", null);
            // A null response is checked as an empty body, which has no error marker and so
            // passes.
            checkResponseBodyForError(response == null ? "" : new String(response));
        } catch (TalraTorException e) {
            throw new TalraTorException(e.getErrorCode(), "Error while upgrading firmware on device."
                    + " Status: " + e.getNetworkStatus() + "."
                    + " Message: " + e.getMessage());
        }
    }

    /**
     * The device answers a failed stw-cgi request with an "Error" element in its body.
     */
    private void checkResponseBodyForError(String responseBody) throws TalraTorException {
        // The match is a case-sensitive substring test anywhere in the body: "<Error>" throws,
        // "error" does not. The whole body becomes the exception message.
        if (responseBody.contains("Error")) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, responseBody);
        }
    }
}
