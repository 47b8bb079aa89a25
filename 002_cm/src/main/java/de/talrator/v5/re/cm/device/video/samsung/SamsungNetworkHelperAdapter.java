/*
 * Forwards HTTP GET requests to Samsung devices through NetworkHelper and logs any error detail
 * the device puts in the response body. Each implemented readGetRequest overload calls the static
 * NetworkHelper.readGetRequest with the same arguments, then passes the raw response bytes to
 * analyseResult and returns those bytes. analyseResult only writes log entries, so callers get
 * exactly what NetworkHelper returned. Exceptions from NetworkHelper propagate before any analysis
 * runs.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.shared.net.HTTPBody;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SamsungNetworkHelperAdapter implements TalratorHttpClient {

    /**
     * The logger is named after the runtime class, and analyseResult is its only user.
     */
    private final Logger logger = LogManager.getLogger(getClass().getName());

    public HTTPStatusCode getStatusCode(NetworkParameter networkParameter, String response) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void readGetRequest(String host, int httpPort, String[] userPWD, String url) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void readGetRequest(NetworkParameter networkParameter, String url) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength) throws TalraTorException {
        // Any TalraTorException from NetworkHelper leaves this method before analyseResult runs,
        // so only completed responses are inspected.
        byte[] data = NetworkHelper.readGetRequest(networkParameter, url, wantedLength);
        analyseResult(networkParameter, url, data);
        return data;
    }

    @Override
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength) throws TalraTorException {
        byte[] data = NetworkHelper.readGetRequest(networkParameter, url, wantedLength, useContentLength);
        analyseResult(networkParameter, url, data);
        return data;
    }

    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength, String returnAt) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength, String returnAt, boolean headerOnly) throws TalraTorException {
        byte[] data = NetworkHelper.readGetRequest(networkParameter, url, wantedLength, useContentLength, returnAt, headerOnly);
        analyseResult(networkParameter, url, data);
        return data;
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
     * The raw bytes are parsed as an HTTP response, and only the body is examined. A body whose
     * text starts with "ng" in any letter case is treated as an error reply and split on CRLF. For
     * each line that splits on ':' to exactly "Error Details", the following line is logged.
     * Example: the body "NG\r\nError Details\r\nBad value" splits into three lines, the match is
     * at index 1, and "Bad value" is logged. "Error Details:" also matches, because split drops
     * trailing empty strings, but "Error Details: x" yields two parts and is skipped.
     */
    private void analyseResult(NetworkParameter networkParameter, String url, byte[] data) {
        HTTPResponse httpResponse = new HTTPResponse(data);
        HTTPBody httpBody = httpResponse.getHttpBody();
        // If there is no body nothing is logged. The lower-case comparison makes "NG", "Ng" and
        // "ng" all count as errors.
        if (httpBody != null && httpBody.getData().toLowerCase().startsWith("ng")) {
            // log the line following "Error Details" of an error response
            String[] resultLines = httpBody.getData().split("\r\n");
            for (int i = 0; i < resultLines.length; i++) {
                String[] nameValue = resultLines[i].split(":");
                // The length check on resultLines stops an index overrun when "Error Details" is
                // the last line. Every matching line produces its own warning, so a repeated
                // header logs several times.
                if (nameValue[0].equalsIgnoreCase("Error Details") && nameValue.length == 1 && resultLines.length > i+1) {
                    logger.warn("Request to Samsung devices [" + networkParameter.getHost() + "] returned an error for '" + url + "': " + resultLines[i+1]);
                }
            }
        }
    }
}
