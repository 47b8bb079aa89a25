package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministrationBase;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Command;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Type;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPBody;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import org.apache.hc.core5.http.ContentType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Communicates with connected Bosch-cameras.
 */
public class BoschCameraAdministration extends CameraAdministrationBase implements CameraAdministration {

    /**
     * Instantiates a new bosch camera administration.
     *
     * @param httpClient the http client
     * @throws TalraTorException the see tec exception
     */
    public BoschCameraAdministration(TalratorHttpClient httpClient) throws TalraTorException {
        super(httpClient);
    }

    public HttpHandler getHttpHandler(NetworkParameter networkParameter) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        return new HttpHandlerImpl(networkParameter);
    }

    /**
     * Modifies the password of the device.
     *
     * @param passwordToSet    the password to set
     * @param networkParameter network parameters
     * @throws TalraTorException Will be thrown when a network error occurs
     */
    @Override
    protected void modifyPasswordOnDevice(String passwordToSet, NetworkParameter networkParameter) throws TalraTorException {
        try {
            // The first entry of getUserPWD is taken as the user name.
            String userName = networkParameter.getUserPWD()[0];
            // Lengths count the encoded bytes of the text.
            int userNameLength = userName.getBytes(StandardCharsets.UTF_8).length + 4; // + 4 because the 2 keys have a size of 2 byte each
            int passwordLength = passwordToSet.getBytes(StandardCharsets.UTF_8).length + 4; // + 4 see above
            // Example: user "admin" (5) gives 9 and password "secret1" (7) gives 11, so the
            // overall length is 9 + 11 + 4 = 24.
            int overallLength = userNameLength + passwordLength + 4; // + 4 see above
            // The payload holds only hex digits, so it can go into the URL without encoding.
            String payload = "0x" +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(overallLength, 2)) +
                    "0000" +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(userNameLength, 2)) +
                    "0001" +
                    convertStringToHexString(userName) +
                    Basic.byteArrayToHexString(Basic.int4ToByteArray(passwordLength, 2)) +
                    "0004" +
                    convertStringToHexString(passwordToSet);

            String url = "/rcp.xml?command=" + Command.CMD_CONF_ADV_USER_SETTINGS.getCommand() +
                    "&type=" + Type.TYPE_P_OCTET.getType() +
                    "&direction=" + Direction.WRITE +
                    "&payload=" + payload;

            sendRcpCommand(networkParameter, url);
        } catch (TalraTorException talraTorException) {
            // The original error code is kept and the network status is added. The original
            // exception is not attached as cause.
            throw new TalraTorException(
                    talraTorException.getErrorCode(),
                    "Error while setting password. Status: " + talraTorException.getNetworkStatus() + ". " +
                            "Message: " + talraTorException.getMessage());
        }
    }

    /**
     * Sends the specified rcp command.
     *
     * @param networkParameter the network parameter
     * @param url              the url
     * @throws TalraTorException the see tec exception
     */
    private void sendRcpCommand(NetworkParameter networkParameter, String url) throws TalraTorException {
        try {
            // A response without a body counts as success.
            byte[] response = getHttpClient().readGetRequest(networkParameter, url, Integer.MAX_VALUE);

            HTTPResponse httpResponse = new HTTPResponse(response);

            // check for an error in the xml response
            if (httpResponse.hasBody()) {
                // parse body, convert it to a readable xml and retrieve all errors from result if parsable
                HTTPBody httpBody = httpResponse.getHttpBody();
                String responseString = httpBody.getData();
                // getBytes without a charset uses the platform default.
                ByteArrayInputStream bais = new ByteArrayInputStream(responseString.getBytes());

                // external entities and DTDs are not resolved
                SAXBuilder builder = new SAXBuilder();
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document xmlDoc = builder.build(bais);

                Element root = xmlDoc.getRootElement();
                if (root != null) {
                    // Only an err element under result counts as a device error.
                    Element res = root.getChild("result");
                    if (res != null) {
                        Element err = res.getChild("err");

                        if (err != null) {
                            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Result of XML contains error: " + err.getText());
                        }
                    }
                }
            }
        } catch (JDOMException | IOException ex) {
            // Any unparsable body is reported as -20053.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Error while parsing XML response after password setting for " + this + ": " + ex.getMessage());
        }
    }

    /**
     * Converts a String to a Hexadecimal String.
     *
     * @param input the input which should be converted
     * @return the hexadecimal String
     */
    private String convertStringToHexString(String input) {
        // Characters outside ASCII are encoded as multi-byte UTF-8 sequences.
        Charset charset = StandardCharsets.UTF_8;
        byte[] inputAsByteArray = input.getBytes(charset);
        return Basic.byteArrayToHexString(inputAsByteArray);
    }

    /**
     * Upgrades the firmware on the Bosch camera.
     *
     * @param firmwareData     of the firmware binary file
     * @param networkParameter network parameters
     * @throws TalraTorException Will be thrown if a network error occurs
     */
    @Override
    protected void upgradeFirmwareOnDevice(byte[] firmwareData, NetworkParameter networkParameter) throws TalraTorException {
        // timeout for upgrading firmware is set to 15 minutes so the info page can properly show
        // that an upgrade is running
        networkParameter.setSoTimeout((int) TimeUnit.MINUTES.toMillis(15));
        try {
            // A new handler is created for every upgrade.
            HttpHandler httpHandler = getHttpHandler(networkParameter);
            String checkUrl = "/rcp.xml?message=" + Command.CMD_CONF_UPLOAD_PROGRESS.getCommand() + "&collectms=2000";

            // read the current upgrade state, check if an upgrade is already running
            String status = httpHandler.readGetRequest(checkUrl);
            // An upgrade already in progress throws -20002 here, before anything is uploaded.
            checkResponseBodyForAlreadyInProgress(status);

            // start the upgrade
            String result = httpHandler.readPostRequestMultipart("/upload.htm", "bosch.fw", firmwareData,
                    ContentType.APPLICATION_OCTET_STREAM, "bosch.fw");

            // read the result state of the upgrade operation
            status = httpHandler.readGetRequest(checkUrl);

            // check if in status or result is an error string
            checkResponseForError(result);
            // Both responses are checked only after the second status read, so that read happens
            // even when the upload reported an error.
            checkResponseForError(status);
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException exception) {
            // Failures while building the HTTP handler are reported as -20001.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Error while upgrading firmware on device. Message: " + exception.getMessage());
        } catch (TalraTorException talraTorException) {
            throw new TalraTorException(
                    talraTorException.getErrorCode(),
                    "Error while upgrading firmware on device. Status: " + talraTorException.getNetworkStatus() + ". " +
                            "Message: " + talraTorException.getMessage());
        }
    }

    /**
     * Checks a retrieved response if it contains an error text, throws Exception in case of an error.
     *
     * @param responseBody response retrieved from an http request
     * @throws TalraTorException Exeption thrown if responseBody contains "err"
     */
    private void checkResponseForError(String responseBody) throws TalraTorException {
        // Any case-insensitive occurrence of "err" counts, including words such as "interrupted".
        if (responseBody.toLowerCase().contains("err")) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, responseBody);
        }
    }

    /**
     * Checks if firmware upgrade on specified device is already in progress.
     *
     * @param responseBody http response from initial status request.
     * @throws TalraTorException Exception thrown if responseBody contains no empty rcp progress.
     */
    private void checkResponseBodyForAlreadyInProgress(String responseBody) throws TalraTorException {
        // Only CR and LF are removed. Spaces or tabs between the tags make the check fail.
        String response = responseBody.trim().replace("\n", "").replace("\r", "");
        // Only an empty message list counts as idle.
        if (!response.contains("<message_list></message_list>")) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, responseBody);
        }
    }
}
