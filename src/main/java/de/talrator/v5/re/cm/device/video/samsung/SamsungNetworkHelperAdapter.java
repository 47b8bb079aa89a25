/*
 * Adapts the shared network helper to Samsung devices by passing only the three GET overloads that
 * take a wanted length through to NetworkHelper, then checking each raw reply for a device error
 * report. Every other method throws UnsupportedOperationException. analyseResult reads the reply
 * as an HTTP response, and when the body starts with "ng" in any case it looks for a bare "Error
 * Details" line and logs the line after it. The reply bytes always go back to the caller
 * unchanged, because the check only writes a warning.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.shared.net.HTTPBody;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SamsungNetworkHelperAdapter extends NetworkHelperAdapter implements TalratorHttpClient {

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private final Logger logger = LogManager.getLogger(this.getClass().getName());

    public String getAuthenticationData(String name, String response) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public HTTPStatusCode getStatusCode(NetworkParameter networkParameter, String response) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void readGetRequest(String host, int httpPort, String[] userPWD, String url) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readGetRequest(NetworkParameter networkParameter, String url) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength) throws TalraTorException {
        // The check only writes a warning, so the caller gets the same bytes whether or not the
        // device reported an error.
        byte[] ret = NetworkHelper.readGetRequest(networkParameter, url, wantedLength);
        analyseResult(networkParameter, url, ret);
        return ret;
    }

    @Override
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength) throws TalraTorException {
        byte[] ret = NetworkHelper.readGetRequest(networkParameter, url, wantedLength, useContentLength);
        analyseResult(networkParameter, url, ret);
        return ret;
    }

    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength, String returnAt) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength, String returnAt, boolean headerOnly) throws TalraTorException {
        byte[] ret = NetworkHelper.readGetRequest(networkParameter, url, wantedLength, useContentLength, returnAt, headerOnly);
        analyseResult(networkParameter, url, ret);
        return ret;
    }

    public byte[] readPostRequest(NetworkParameter networkParameter, String url, String body) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readPostRequest(NetworkParameter networkParameter, String url, String body, boolean noAnswer) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readPostRequest(NetworkParameter networkParameter, String url, String body, int wantedLength, boolean useContentLength) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readPostRequest(NetworkParameter networkParameter, String url, byte[] body, int wantedLength, boolean useContentLength) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readPostRequest(NetworkParameter networkParameter, String url, String body, int wantedLength, boolean useContentLength, String contentType) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Parses the whole reply, headers included, as an HTTP response and searches only its body.
     */
    private void analyseResult(NetworkParameter networkParameter, String url, byte[] ret) {
        HTTPResponse resp = new HTTPResponse(ret);
        // check if error has occurred
        HTTPBody body = resp.getHttpBody();
        // Lowercasing makes "NG" and "ng" match alike, and a missing body skips the check.
        if ((body != null) && (body.getData().toLowerCase().startsWith("ng"))) {
            // Error bodies are split into CRLF-separated lines, so lines ending in a bare LF stay
            // joined.
            String[] bodyLines = body.getData().split("\r\n");
            for (int idx = 0; idx < bodyLines.length; idx++) {
                // A line reading just "Error Details" gives one element, while "Error Details: x"
                // gives two and is passed over by the length test below.
                String[] bodyElement = bodyLines[idx].split(":");
                // The idx + 1 bound skips a header that is the last line. For a body "NG\r\nError
                // Details\r\nBad param", idx 1 matches and "Bad param" is logged.
                if ((bodyElement[0].equalsIgnoreCase("Error Details")) && (bodyElement.length == 1) && (bodyLines.length > (idx + 1))) {
                    logger.warn("Request to Samsung devices [" + networkParameter.getHost() + "] returned an error for '" + url + "': " + bodyLines[idx + 1]);
                }
            }
        }
    }

}
