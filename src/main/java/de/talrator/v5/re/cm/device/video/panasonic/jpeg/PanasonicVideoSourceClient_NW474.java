/*
 * Drives a camera's push CGI. run first fetches a numeric UID over a separate connection, then
 * passes a push URL with that UID and a whole-number frame rate to the inherited handleServerPush,
 * without keep-alive requests. createUID sends a hand-written HTTP GET through readURL, reads the
 * response to its end and takes the digits after "UID=". Any failure there yields UID 0, and the
 * push still starts with it. When the push returns, run marks itself finished and calls shutdown.
 */
package de.talrator.v5.re.cm.device.video.panasonic.jpeg;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PanasonicVideoSourceClient_NW474 extends PanasonicVideoSourceClient {

        private final static String CLASS_NAME = PanasonicVideoSourceClient_NW474.class.getName();

        @Override
        protected boolean isRunFinished() {
                return super.isRunFinished(CLASS_NAME);
        }

        @Override
        public void run() {
                super.setRunFinished(CLASS_NAME, false);
                try {
                        // framerate is passed in milli fps
                        final long fps = (highestFramerate + 999L) / 1000L;
                        // PAGE holds the current time in ms, so each request URL differs.
                        final String url = "/cgi-bin/push?CH=1&UID=" + createUID() + "&MODE=START&FRAMERATE=" + fps + "&PAGE=" + System.currentTimeMillis();
                        handleServerPush(url, false);

                } catch (Throwable ex) {
                        logger.error(ex, ex);
                }
                super.setRunFinished(CLASS_NAME, true);
                shutdown();
        }

        /**
         * Returns 0 when no connection is made, when "UID=" is missing or at position 0, or when
         * no digits follow it. It also returns 0 when the number does not fit a long, since the
         * NumberFormatException is caught and logged.
         */
        private Long createUID() {
                Socket socket = null;
                Long uid = 0L;
                try {
                        final String url = "/cgi-bin/getuid?PAGE=" + System.currentTimeMillis() + "&FILE=uid.html";
                        socket = super.establishStream(url);
                        if (socket == null) {
                                logger.error("Cannot establish stream to [" + host + ":" + port + "] with url [" + url + "] :-(");
                                return (0L);
                        }
                        final String result = new String(readURL(socket, url));
                        final String key = "UID=";
                        int position = result.indexOf(key);
                        if (position > 0) {
                                final StringBuilder sb = new StringBuilder();
                                position += key.length();
                                // Collects consecutive ASCII digits after the key, so "UID=4711&x"
                                // yields 4711.
                                while (position < result.length()) {
                                        final char c = result.charAt(position);
                                        if ('0' <= c && c <= '9') {
                                                sb.append(c);
                                                ++position;
                                        } else {
                                                break;
                                        }
                                }
                                uid = Long.valueOf(sb.toString());
                        } else {
                                logger.warn("Cannot find UID in [" + result + "]");
                        }
                } catch (Throwable ex) {
                        logger.warn(ex, ex);
                }
                // Close Stream
                try {
                        // Closing here covers the paths where readURL did not run or threw before
                        // its own close.
                        if (socket != null) {
                                socket.close();
                        }
                } catch (Throwable ex) {
                        logger.warn(ex, ex);
                }
                logger.info("UID=[" + uid + "]");
                return (uid);
        }

        /**
         * Sends one GET on the given socket and returns the raw response, headers included.
         */
        private byte[] readURL(final Socket socket, final String url) throws IOException {
                // first build the request
                String authorization = null;
                logger.info("[" + Basic.longToFormattedString(System.currentTimeMillis()) + "]: Reading URL=[" + url + "] for " + this + " ...");
                try {
                        authorization = NetworkHelper.createBasicAuthorization(networkParameter);
                } catch (Exception ex) {
                        logger.error("Exception while creating Basic Authorization for " + this + ": " + ex.getMessage());
                }
                // The authorization text is inserted as is between the request line and the other
                // headers, and it is empty when it cannot be built.
                authorization = (authorization == null ? "" : authorization);
                final String requestTail =
                        "User-Agent: Java/1.4.2\r\n" +
                                "Host: " + host + "\r\n" +
                                "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n" +
                                "Connection: keep-alive\r\n\r\n";
                final String request =
                        "GET " + url + " HTTP/1.1\r\n" +
                                authorization +
                                requestTail;
                // the authorization header is left out of the log
                if (logger.isDebugEnabled()) logger.info("Request=[" + "\r\n" + "GET " + url + " HTTP/1.1\r\n" + requestTail + "]");
                final byte[] result;
                // Closing a socket's output stream also closes the socket, so the response is
                // fully read inside this block.
                try (final OutputStream os = socket.getOutputStream()) {
                        os.write(request.getBytes());
                        os.flush();
                        final byte[] buffer = new byte[1024];
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
                        try (final InputStream is = socket.getInputStream()) {
                                int len;
                                // Reading goes on until end of stream, so the response is complete
                                // only once the server closes the connection.
                                while ((len = is.read(buffer)) > 0) {
                                        baos.write(buffer, 0, len);
                                }

                                result = baos.toByteArray();
                        }
                }
                socket.close();
                return (result);
        }

}
