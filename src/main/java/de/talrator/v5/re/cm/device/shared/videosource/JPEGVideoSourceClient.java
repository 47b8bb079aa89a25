/*
 * Fetches JPEG images from a camera over HTTP, or over HTTPS through NetworkHelper, and hands each
 * one to the registered listener as an MJPEG media frame. init checks the base initialisation, the
 * listener and its highest frame rate, then, when asked, starts a thread on this Runnable.
 * shutdown waits up to 30 s for isRunFinished and closes any socket left behind. readSingleImages
 * opens one connection per picture through establishStream, checks the header's content type and
 * length, reads exactly that many body bytes, passes them to deliverContent and pauses so that the
 * frame rate is not exceeded.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public abstract class JPEGVideoSourceClient extends VideoSourceClient implements Runnable {
    
    /**
     * Fully qualified name used as the key for the inherited shutdown bookkeeping and, cut to its
     * last segment, as the name toString shows.
     */
    private static final String CLASS = "de.talrator.v5.re.cm.device.shared.JPEGVideoSourceClient";

    protected Thread myThread = null;
    protected Socket serverPushSocket = null;

    /**
     * Taken from the listener in init and treated as thousandths of a frame per second: toString
     * prints 12500 as 12.500, and readSingleImages turns it into an 80 ms loop. It stays -1 until
     * init reads it.
     */
    protected long highestFramerate = -1;

    /**
     * Special - only HTTP Server push
     * Construct a VideoFrame out of this multipart chunk, then deliver the Frame to the registered listener.
     */
    public void deliverContent(final HttpServerPushContent httpServerPushContent) {
        final byte[] contentData = httpServerPushContent.getContentBody();
        if (contentData.length > 0) {
            deliverContent(contentData);
        }
    }

    public void deliverContent(final byte[] contentData) {
        try {
            // A failure to build the frame header is only logged and drops this image; the caller
            // carries on.
            final MediaFrame mediaFrame = StreamingHelper
                    .createTalraTorVideoFrameHeader(Codec.MJPEG, contentData, false);
            deliverFrameCreateServerTimestamp(0, mediaFrame);
        } catch (final TalraTorException ex) {
            logger.error("Exception while creating video frame for " + this + " : " + ex.getMessage());
        }
    }

    protected int init(final boolean startThread) {
        int errorCode = 0;
        // The base initialisation runs first, and a non-zero code from it is returned unchanged,
        // so nothing else is checked or started.
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        if (listener == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        highestFramerate = listener.getHighestFramerate();
        // A frame rate of 0 passes this check and later removes the pause between images in
        // readSingleImages.
        if (highestFramerate < 0) {
            logger.error("Framerate [" + highestFramerate + "] is not valid");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        if (startThread) {
            // The thread is started last, after highestFramerate is set, because readSingleImages
            // reads that value; the thread's name is the toString text.
            myThread = new Thread(this, toString());
            myThread.start();
        }

        return 0;
    }

    @Override
    protected int init() {
        return init(true);
    }

    public final boolean isShutdown() {
        return isShutdown(CLASS);
    }

    /**
     * Polled by shutdown every 10 ms until it returns true.
     */
    protected abstract boolean isRunFinished();

    public int shutdown() {
        // When startShutdown returns true, this call returns 0 at once and skips both the wait and
        // the socket cleanup.
        if (startShutdown(CLASS)) {
            return 0;
        }
        if (myThread != null) {
            // Waits at most 30 s. An interrupt is swallowed and the wait goes on; on timeout
            // shutdown continues, possibly with the thread still running.
            final long timeout = System.currentTimeMillis() + 30 * 1000;
            while (!isRunFinished()) {
                if (System.currentTimeMillis() > timeout) {
                    logger.warn("Thread of " + this + " didn't finished in time");
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (final InterruptedException ex) {
                    // ignore
                }
            } // end while
            myThread = null;
        }

        try {
            if (serverPushSocket != null) {

                logger.warn("ATTENTION: " + serverPushSocket + " has not been discarded by the thread, so discarding now ...");

                serverPushSocket.close();
                serverPushSocket = null;
            }
        } catch (final Throwable ex) {
            logger.warn(ex.getMessage());
        }
        return 0;
    }

    // ///////////////////////////////////////////////////////////////////////
    //
    // Special - only HTTP Server push
    /**
     * Special - only HTTP Server push :
     * The content is not part of a multipart document, but instead holds one image frame per HTTP connection/session.
     * So, it is only necessary to find out the content length from the HTTP header and then simply read the number of bytes.
     * Then, a new connection has to be established to retrieve the next picture.
     * 
     * @param url
     * @throws IOException
     */
    protected final void readSingleImages(final String url) throws IOException {

        // A 4 KB buffer reused for every connection, so bytes past the current read count may be
        // left over from an earlier image.
        byte[] contentHeader = new byte[0x1000];
        Socket socket = null;
        InputStream is = null;
        int read;
        final byte[] doubleLineDelimitter = SSLConstantsIntf.DOUBLE_CRLF_BYTE;
        long tsLastContentRead = System.currentTimeMillis();
        try {
            while (!isShutdown()) {
                // every loop needs to establish the stream anew
                final long loopTime = highestFramerate > 0 ? 1000000 / highestFramerate : 0; // loop time in ms
                final long tsStart = System.currentTimeMillis();
                // A failed connection ends the whole method instead of retrying; establishStream
                // has already reported the error.
                if ((socket = establishStream(url)) == null) {
                    break;
                }
                is = socket.getInputStream();
                int index = 0;
                int len;
                // Example: reads of 600 and then 800 bytes leave index at 1400 and end the loop.
                // Each read is capped by the space left in the buffer, and the whole header must
                // fit in the bytes read.
                while (((len = is.read(contentHeader, index, contentHeader.length - index)) > 0) && (index += len) <= 0x400) {
                    // fill the header array until more than 1K has been read or the stream ends
                }
                if ((read = index) <= 0) {
                    logger.info("No valid content header for " + this);
                    break;
                }
                int headerLength;
                // The delimiter must be found within the bytes read this time; the second test
                // rejects a match in stale buffer data. headerLength serves as the offset where
                // the body starts and, minus 4, as the end of the header text.
                if ((headerLength = Basic.indexOfByteArray(contentHeader, doubleLineDelimitter, 0)) < 0 || headerLength > read) {
                    logger.error("Invalid header for " + this);
                    break;
                }
                String contentHeaderString = new String(contentHeader, 0, headerLength - 4);
                // Lowercased so that a header such as Content-Type: image/JPEG still matches.
                contentHeaderString = contentHeaderString.toLowerCase();
                if (!contentHeaderString.contains("image/jpeg")) {
                    logger.error("Header [" + contentHeaderString + "] is not valid for " + this);
                    break;
                }

                final String key = "content-length: ";
                // The key contains one space, so a header written as content-length:5120 is not
                // found and ends the method.
                if ((index = contentHeaderString.toLowerCase().indexOf(key)) < 0) {
                    logger.error("No content length found in header [" + contentHeaderString);
                    break;
                }
                // probe the numeric value
                index += key.length();
                // Example: content-length: followed by two spaces and 5120 leaves index on the 5,
                // the digit scan stops at the CR, and contentLength is 5120. With no digit the
                // substring is empty, and the parse error is caught below and ends the method.
                while (contentHeaderString.charAt(index) == ' ') {
                    index++;
                }
                int endPos;
                for (endPos = index; endPos < contentHeaderString.length(); endPos++) {
                    if (contentHeaderString.charAt(endPos) < '0' || contentHeaderString.charAt(endPos) > '9') {
                        break;
                    }
                }
                final int contentLength = Integer.parseInt(contentHeaderString.substring(index, endPos));

                // establish the image buffer, growing with the data actually received
                final ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(Math.min(contentLength, contentHeader.length));
                // all bytes read behind the header belong to the image data
                index = Math.min(read - headerLength, contentLength);
                bodyStream.write(contentHeader, headerLength, index);
                final byte[] chunk = new byte[contentHeader.length];
                // Each read asks for no more than the bytes still missing, so data past
                // contentLength is never consumed; end of stream stops the loop early.
                while (index < contentLength && (len = is.read(chunk, 0, Math.min(chunk.length, contentLength - index))) > 0) {
                    bodyStream.write(chunk, 0, len);
                    index += len;
                }
                // check if the data is completely received
                if (index < contentLength) {
                    // error
                    logger.error("Stream terminated during reading image for " + this);
                    break;
                }
                final byte[] contentBody = bodyStream.toByteArray();

                if (logger.isDebugEnabled()) {
                    logger.info("... " + this + " delivers content of [" + Basic.longToFormattedString(contentBody.length) + " b] to listener [" + listener + "]" + " ...");
                }
                deliverContent(contentBody);
                is.close();
                is = null;
                socket.close();
                socket = null;
                long tmp;
                if ((tmp = System.currentTimeMillis() - tsLastContentRead) > 60000) {
                    // Just a hint: reading the content took unusually long
                    logger.warn("Content read within [" + Basic.longToFormattedString(tmp) + " ms] via " + this);
                }
                tsLastContentRead = System.currentTimeMillis();
                // avoid congestion
                if ((tmp = (loopTime - (System.currentTimeMillis() - tsStart))) > 0) {
                    try {
                        Thread.sleep(tmp);
                    } catch (final InterruptedException ex) {
                        // ignore
                    }
                }
            }
        } catch (final Throwable ex) {
            // Any error, including a socket read timeout or a bad content length, is logged and
            // ends the loop; the closes below release whatever was still open.
            logger.error(ex, ex);
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (final Throwable ex) {
            logger.error(ex, ex);
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (final Throwable ex) {
            logger.error(ex, ex);
        }
    }

    protected Socket establishStream(final String url) {
        String request = null;
        Socket socket = null;
        int statusCode;
        try {
            // HTTPS connections are opened by NetworkHelper from the network parameters, the
            // credentials and the URL; only the plain branch writes the GET request itself.
            if (super.networkParameter.useHTTPS()) {
                socket = NetworkHelper.establishServerPushStream(super.networkParameter,
                        super.networkParameter.getUserPWD(),
                        url
                );
            } else {
                String authorization = NetworkHelper.createBasicAuthorization(networkParameter);
                authorization = (authorization == null) ? "" : authorization;
                request = "GET " + url + " HTTP/1.1\r\n"
                        + authorization
                        + "User-Agent: Java/1.4.2\r\n"
                        + "Host: " + host + "\r\n"
                        + "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
                        + "Connection: keep-alive\r\n"
                        + "\r\n"
                        + "";
                if (logger.isDebugEnabled()) {
                    // credentials are left out of the log
                    logger.info("Request=[\r\n" + request.replace(authorization, "") + "]");
                }
                socket = new Socket(host, port);
                // Reads on the plain socket time out after 5 s, which readSingleImages sees as an
                // exception that ends its loop.
                socket.setSoTimeout(5000);
                final OutputStream os = socket.getOutputStream();
                os.write(request.getBytes());
                os.flush();
            }
            getVideoSrv().getDevice().sendResolvedConnectionEvent(getVideoSrv().getEntityID());
            return socket;
        } catch (final ConnectException ex) {
            logger.error("ConnectException: " + ex.getMessage());
            statusCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        } catch (final UnknownHostException ex) {
            logger.error("UnknownHostException: " + ex.getMessage());
            statusCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        } catch (final NoRouteToHostException ex) {
            logger.error("NoRouteToHostException: " + ex.getMessage());
            statusCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        } catch (final BindException ex) {
            logger.error("Cannot get socket to [" + host + ":" + port + "]: " + ex.getMessage());
            statusCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        } catch (final Throwable ex) {
            logger.error(ex, ex);
            statusCode = DMConstantsIntf.ERR_CM_CREATING_SERVERPUSHCLIENT;
        }

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (final Throwable ex) {
            logger.error(ex, ex);
        }

        // The listener gets the status on every failure, while the events below are rate limited.
        listener.sendStatusService(statusCode);

        String entityName = null;
        String localHostAddress = null;
        try {
            localHostAddress = getVideoSrv().getCore().getDmCnfMgr().getServerAddress();
            if (getVideoSrv() != null) {
                entityName = getVideoSrv().getEntityName();
            }
        } catch (final Throwable ex) {
            ; // ignore
        }
        // Sends at most one connectivity error and logging event per 5 s, tracked through the
        // inherited lastCannotCreateDeviceEventSent timestamp.
        if (System.currentTimeMillis() > lastCannotCreateDeviceEventSent + 5000) {
            lastCannotCreateDeviceEventSent = System.currentTimeMillis();
            core.sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, getVideoSrv().getEntityID().longValue());
            core.sendLoggingEvent(
                    EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, getVideoSrv().getEntityID(),
                    statusCode,
                    "Cannot establish stream for [" + entityName + "]",
                    "Cannot establish stream for [" + entityName + "] from [" + localHostAddress + "]."
            );
        }
        return null;
    }

    public long getFramerate() {
        return highestFramerate;
    }

    public final String toString() {
        final String sThis = CLASS + "@" + Integer.toHexString(hashCode());
        // Example: with host cam, port 80 and frame rate 12500 the text reads
        // [JPEGVideoSourceClient@1a2b, Socket=[cam:80], Framerate=[12.500]].
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1)
                + ", Socket=[" + host + ":" + port + "], Framerate=["
                + (highestFramerate / 1000) + "." + String.format("%03d", highestFramerate % 1000) + "]]"
                + "";
    }

}
