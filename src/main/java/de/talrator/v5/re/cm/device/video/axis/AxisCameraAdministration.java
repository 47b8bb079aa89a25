/*
 * Both device operations follow the same path: they build an HTTP handler from the given network
 * parameters, send one request to an Axis CGI endpoint, and then search the reply body for fixed
 * keywords to decide whether it worked. A password change is a GET request with the credentials in
 * the query string. A firmware upgrade is a multipart POST request. Failures are thrown again as
 * TalraTorException, keeping the original error code where there is one.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministrationBase;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import org.apache.hc.core5.http.ContentType;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Changes passwords and upgrades firmware on Axis devices through their CGI endpoints.
 */
public class AxisCameraAdministration extends CameraAdministrationBase implements CameraAdministration {

    public AxisCameraAdministration(TalratorHttpClient client) throws TalraTorException {
        super(client);
    }

    /**
     * Only the firmware path gets its handler from this method; the password path builds an
     * HttpHandlerImpl directly, so overriding this changes upgrades only.
     */
    public HttpHandler getHttpHandler(NetworkParameter networkParameter) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        return new HttpHandlerImpl(networkParameter);
    }

    @Override
    protected void modifyPasswordOnDevice(String passwordToSet, NetworkParameter networkParameter) throws TalraTorException {
        try {
            // Changes the password of the user this connection logs in with.
            String userName = networkParameter.getUserPWD()[0];
            HttpHandlerImpl httpHandler = new HttpHandlerImpl(networkParameter);
            // Encoding keeps characters such as & or = in the password from splitting the query;
            // for example "a&b" is sent as "a%26b". A null user name is concatenated as the text
            // "null".
            String url = "/axis-cgi/pwdgrp.cgi?action=update&user=" + encodeQueryValue(userName) + "&pwd="
                    + encodeQueryValue(passwordToSet);


            String response = httpHandler.readGetRequest(url);
            // Only the text "Error" marks failure here; any other body counts as success.
            checkResponseBodyForError(response);
        } catch (TalraTorException e) {
            // The new exception keeps the original error code and adds the network status to the
            // message; the original exception is not attached as its cause.
            throw new TalraTorException(e.getErrorCode(), "Error while setting password."
                    + " Status: " + e.getNetworkStatus() + "."
                    + " Message: " + e.getMessage());

        } catch (Exception e ) {
            // Any failure other than TalraTorException maps to -21600.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,
                    "Error while setting password."
                            + " Message: " + e.getMessage());
        }

    }

    // URL-encodes a query parameter value; null stays null
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    @Override
    protected void upgradeFirmwareOnDevice(byte[] firmwareData, NetworkParameter networkParameter) throws TalraTorException {

        // a firmware upgrade may take a long time
        networkParameter.setSoTimeout((int) TimeUnit.MINUTES.toMillis(15));

        // The 15-minute timeout was written into the caller's networkParameter object and is not
        // reset afterwards.
        try {
            HttpHandler httpHandler = getHttpHandler(networkParameter);
            // The whole image is held in memory and sent in one multipart request; the reply body
            // is read as text for the checks below.
            String responseBody = httpHandler.readPostRequestMultipart("/axis-cgi/firmwareupgrade.cgi",
                    "firmware.bin", firmwareData, ContentType.APPLICATION_OCTET_STREAM, "firmware.bin");

            // The checks run in order: "Error", then "Already in Progress", then a missing success
            // text. Each throws -20002 with the body as message.
            checkResponseBodyForError(responseBody);
            checkResponseBodyForAlreadyInProgress(responseBody);
            checkResponseBodyForUpgradeSuccessful(responseBody);

        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            // Failures while building the handler's secure connection setup map to the generic SSL
            // error code.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN,
                    "Error while upgrading firmware on device."
                            + " Message: " + e.getMessage());
        } catch (TalraTorException e) {
            // Runtime exceptions are not caught in this method, so they reach the caller
            // unchanged, unlike in modifyPasswordOnDevice.
            throw new TalraTorException(e.getErrorCode(), "Error while upgrading firmware on device."
                    + " Status: " + e.getNetworkStatus() + "."
                    + " Message: " + e.getMessage());
        }
    }

    /**
     * Case-sensitive substring test. A null body throws NullPointerException, which
     * modifyPasswordOnDevice maps to -21600.
     */
    private void checkResponseBodyForError(String responseBody) throws TalraTorException {
        if(responseBody.contains("Error")){
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, responseBody);
        }
    }

    private void checkResponseBodyForAlreadyInProgress(String responseBody) throws TalraTorException {
        // This check is case-sensitive and runs only after the "Error" check has passed.
        if(responseBody.contains("Already in Progress")){
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, responseBody);
        }
    }

    private void checkResponseBodyForUpgradeSuccessful(String responseBody) throws TalraTorException {
        // The exact phrase must appear. A reply with different wording or letter case is treated
        // as a failed upgrade.
        if(!responseBody.contains("upgrade completed successfully")){
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, responseBody);
        }
    }
}
