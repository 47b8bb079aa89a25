package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.shared.net.NetworkParameter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import org.apache.cxf.helpers.IOUtils;

/**
 * Helper class for all HTTP network communication with the device.
 * 
 */
public class DLinkNetworkHelper {

    /**
     * Opens an URL-connection.
     *
     * @param networkParameter holds the hostname, ports etc. for this URL.
     * @param site the adress path for the HTTP call.
     * 
     * @return the opened URL-Connection.
     * 
     * @throws IOException if any transport error occurs.
     */
    public static HttpURLConnection getHttpURLConnection(final NetworkParameter networkParameter, final String site) throws IOException {
        // Always plain HTTP. site is appended unchanged, so it has to start with "/".
        URL url = new URL("http://" + networkParameter.getHost() + ":" + networkParameter.getHTTPport() + site);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (networkParameter.getUserPWD() != null) {
            // Expects the user at [0] and the password at [1]. The header is Base64 of
            // "user:password", encoded in the platform default charset.
            String userpass = networkParameter.getUserPWD()[0] + ":" + networkParameter.getUserPWD()[1];
            String basicAuth = "Basic " + Base64.getEncoder().encodeToString(userpass.getBytes());
            con.setRequestProperty("Authorization", basicAuth);
        }
        return con;
    }

    /**
     * Call the URL and read all data into a byte array.
     *
     * @param networkParameter holds the hostname, ports etc. for this URL.
     * @param site the address path for the HTTP call.
     * 
     * @return the result from the HTTP call.
     * 
     * @throws IOException if any transport error occurs.
     */
    public static byte[] readGetRequest(final NetworkParameter networkParameter, final String site) throws IOException {
        HttpURLConnection c = DLinkNetworkHelper.getHttpURLConnection(networkParameter, site);
        // Reads the whole body into memory. An HTTP error status makes getInputStream() throw
        // IOException.
        return IOUtils.readBytesFromStream(c.getInputStream());
    }
}
