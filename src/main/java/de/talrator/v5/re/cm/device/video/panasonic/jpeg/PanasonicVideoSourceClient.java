/*
 * Reads a camera's multipart JPEG server push over one socket and splits it into single frames for
 * subclasses that pass a URL to handleServerPush. The method first waits for the response header
 * and the first JPEG start marker. It then loops, cutting the buffer at each part separator and
 * handing the bytes before it to deliverContent. A stream error or exception stops the loop and is
 * sent to listener.sendStatusService. The shared serverPushSocket field is held for the length of
 * one call and cleared afterwards, so calls must not overlap on one instance.
 */
package de.talrator.v5.re.cm.device.video.panasonic.jpeg;

import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;

abstract class PanasonicVideoSourceClient extends JPEGVideoSourceClient {

        private final static String CLASS_NAME = PanasonicVideoSourceClient.class.getName();
        /**
         * UID sent in the keep-alive request of handleServerPush; it stays 0 unless something
         * assigns it.
         */
        protected int UID = 0;

        /**
         * Runs until shutdown, end of stream, a stream error or an exception. useTimeout adds a
         * keep-alive GET about every ten seconds while reading.
         */
        protected void handleServerPush(final String url, final boolean useTimeout) {
                int errorCode = 0;
                final byte[] inBuffer = new byte[4096];
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(32768);
                boolean streamHeaderRead = false;
                long tsLastKeepAlive = System.currentTimeMillis();
                try {
                        // A non-null socket means another call still holds the shared field, so it
                        // is treated as an internal error rather than overwritten.
                        if (serverPushSocket != null) {
                                logger.error("Internal Error: [serverPushSocket] is not null!");
                                throw new RuntimeException("Internal Error");
                        }
                        serverPushSocket = super.establishStream(url);
                        if (serverPushSocket == null) {
                                logger.error("Cannot establish stream to [" + host + ":" + port + "] with url [" + url + "]");
                                return;
                        }
                        // The read timeout in ms is 5000 plus 1000000 divided by the framerate, so
                        // a framerate of 25000 gives 5000 + 40 = 5040. A framerate below 1
                        // truncates to 0 and the division throws, which the outer catch reports as
                        // ERR_CM_NETWORK.
                        final int timeOut = 5000 + (1000000 / (int) listener.getFramerate());
                        serverPushSocket.setSoTimeout(timeOut);
                        InputStream is = serverPushSocket.getInputStream();
                        logger.info(this + " uses [" + url + "] to " + serverPushSocket);
                        // Builds the 16-byte part separator (CRLF, "--myboundary", CRLF) in the
                        // buffer and copies it out before the buffer is cleared for stream data.
                        baos.reset();
                        baos.write('\r');
                        baos.write('\n');
                        baos.write("--myboundary".getBytes());
                        baos.write('\r');
                        baos.write('\n');
                        byte[] startOfContentHeader = baos.toByteArray();
                        byte[] startOfJpegHeader = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
                        baos.reset();
                        while (!super.isShutdown() && errorCode == 0) {
                                // The check runs once per read cycle, so the real interval also
                                // depends on how long the previous read blocked.
                                if (useTimeout && System.currentTimeMillis() - tsLastKeepAlive > 9999) {
                                        tsLastKeepAlive = System.currentTimeMillis();
                                        try {
                                                String keepAliveURL = "/cgi-bin/keep_alive?mode=jpeg&protocol=http&UID=" + UID + "&page=" + System.currentTimeMillis();
                                                NetworkHelper.readGetRequest(networkParameter, keepAliveURL, Integer.MIN_VALUE);
                                        } catch (TalraTorException ex) {
                                                if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_INTERNAL_SERVER_ERROR) {
                                                        // A 500 answer skips this read and goes back to the
                                                        // loop check. Other TalraTorExceptions are dropped
                                                        // silently.
                                                        continue;
                                                }
                                        } catch (Throwable ex) {
                                                logger.warn(ex, ex);
                                        }
                                }
                                try {
                                        int len;
                                        if ((len = is.read(inBuffer, 0, inBuffer.length)) < 0) {
                                                logger.warn("EndOfStream reached for " + this);
                                                break; // Stream abgebrochen?
                                        }
                                        baos.write(inBuffer, 0, len);
                                } catch (NullPointerException npe) {

                                        break;
                                }
                                byte[] array = baos.toByteArray();
                                // Caps the buffer at 1 MiB (1048576 bytes), so a stream that
                                // yields no usable header or separator within that is rejected.
                                if (array.length > 1024 * 1024) {
                                        // INVALID_STREAM
                                        errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
                                        break;
                                } else {
                                        int index;
                                        // Header phase. The "unauthorized" test comes before the
                                        // length test, so a short refusal page is caught before
                                        // 512 bytes arrive; otherwise fewer than 512 bytes means
                                        // reading on.
                                        if (!streamHeaderRead) {
                                                String sMSG = new String(array);
                                                if (sMSG.toLowerCase().contains("unauthorized")) {
                                                        // Zugriff verweigert, vermutlich falsche Zugangsdaten
                                                        errorCode = -21657;
                                                        break;
                                                } else if (array.length < 512) {
                                                        continue;
                                                } else if (sMSG.toLowerCase().contains("multipart/x-mixed-replace;")) {
                                                        // Restarts the buffer at the first JPEG marker,
                                                        // taking the found index minus the marker length as
                                                        // its start. The response header is dropped and
                                                        // frame data begins with FF D8 FF.
                                                        if ((index = Basic.indexOfByteArray(array, startOfJpegHeader, 0)) >= 0) {
                                                                baos.reset();
                                                                baos.write(array, index - startOfJpegHeader.length, array.length
                                                                        - index + startOfJpegHeader.length);
                                                                streamHeaderRead = true;
                                                        } else {
                                                                // INVALID_STREAM
                                                                errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
                                                                break;
                                                        }
                                                } else if (array.length > 1024) {
                                                        // INVALID_STREAM
                                                        errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
                                                        break;
                                                }
                                        } else if ((index = Basic.indexOfByteArray(array, startOfContentHeader, 0)) > 0) {
                                                baos.reset();
                                                // A separator within the last 512 bytes may have an
                                                // incomplete part header after it, so the whole
                                                // buffer is kept and parsing retries after the next
                                                // read. For example, with 20000 bytes buffered, a
                                                // separator index of 19600 exceeds 19488 and waits,
                                                // while 15000 is cut.
                                                if (index > array.length - 512) {
                                                        baos.write(array);
                                                } else {
                                                        // The frame is everything from the buffer start up
                                                        // to the separator, which is the found index minus
                                                        // the separator's 16 bytes.
                                                        byte[] contentData = new byte[index - startOfContentHeader.length];
                                                        System.arraycopy(array, 0, contentData, 0, contentData.length);
                                                        super.deliverContent(contentData);
                                                        // Searching on from the separator skips the part
                                                        // headers, and the rest from the next JPEG marker
                                                        // becomes the new buffer.
                                                        if ((index = Basic.indexOfByteArray(array, startOfJpegHeader, index)) >= 0) {
                                                                int nStartOfContentData = index - startOfJpegHeader.length;
                                                                baos.write(array, nStartOfContentData, array.length - nStartOfContentData);
                                                        } else {
                                                                // INVALID_STREAM
                                                                errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
                                                                break;
                                                        }
                                                }
                                        }

                                }
                        }
                        // Only errors found in the stream data are reported here; shutdown and end
                        // of stream leave errorCode at 0.
                        if (errorCode != 0) {
                                listener.sendStatusService(errorCode);
                        }

                } catch (Throwable ex) {
                        logger.warn("Network problems for " + this + ":");
                        logger.warn(ex, ex);
                        // Exceptions are reported only while the client is not shutting down and a
                        // listener exists.
                        if (!super.isShutdown() && listener != null) {
                                listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
                        }

                }
                // Closing and nulling the socket lets the next handleServerPush call pass the
                // check at its start.
                try {
                        if (serverPushSocket != null) {
                                serverPushSocket.close();
                                serverPushSocket = null;
                        }
                } catch (IOException ioex) {
                        logger.warn(ioex, ioex);
                }
        }

}
