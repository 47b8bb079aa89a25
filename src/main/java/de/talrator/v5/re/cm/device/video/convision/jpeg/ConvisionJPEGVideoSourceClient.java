/*
 * Streams JPEG frames from the camera by HTTP server push. run builds a push URL from the
 * resolution tag or, failing that, the frame width, adds a time-based session id and the camera
 * number, then hands the URL to an HttpServerPushHandler with this object as listener and reads
 * synchronously until the push ends. One device type is switched to LF-only header delimiters
 * first. Status codes go straight to the listener, a network problem reports ERR_CM_NETWORK and
 * shuts the client down, and run itself always ends by marking the run finished and calling
 * shutdown.
 */
package de.talrator.v5.re.cm.device.video.convision.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class ConvisionJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.convision.jpeg.ConvisionJPEGVideoSourceClient";


    /**
     * Created anew in each run and shut down before run returns.
     */
    private HttpServerPushHandler  httpServerPushHandler    = null;


    /**
     * Method isRunFinished.
     * @return boolean
     */

    @Override
    protected boolean isRunFinished() {
        return super.isRunFinished(CLASS_NAME);
    }

    /**
    * Method run.
    * @see java.lang.Runnable#run()
    */
   @Override
    public void run() {
        // The flag is cleared here and set again at the end of run, after the catch blocks, so
        // isRunFinished is true only once run is past them.
        super.setRunFinished(CLASS_NAME, false);

            int errorCode = 0;
            try {
                //use push not pull
                StringBuilder sb = new StringBuilder(256);
                // Lower 32 bits of the current time in hex; 0x18F12345678 ms gives "12345678".
                String sTalraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);

                // The tag is matched by substring, halfsize before fullsize, so any other
                // non-blank tag selects hugesize.
                if (resolutionTag!=null && resolutionTag.trim().length() >0)    {
                    if (resolutionTag.indexOf("halfsize")>=0)
                        sb.append("/halfsize.push");
                    else if (resolutionTag.indexOf("fullsize")>=0)
                        sb.append("/fullsize.push");
                    else
                        sb.append("/hugesize.push");
                } else {
                    // Without a tag, width 176 picks halfsize, 352 picks fullsize, and any other
                    // width, e.g. 704, gives "/hugesize.push?sid=…&camera=…".
                    if (width == 176)
                        sb.append("/halfsize.push");
                    else if (width == 352)
                        sb.append("/fullsize.push");
                    else
                        sb.append("/hugesize.push");
                }
                sb.append("?sid=").append(sTalraTorID);
                sb.append("&camera=").append(videoSourceNr);
                logger.info("Using [" + sb.toString() + "] for " + this);

                try {
                    boolean bAsynchronous = false;    //use synchronous reading

                    if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CONVISION_JPG_VS_V610)    {
                        // For this device type the header delimiters become a bare LF and a double
                        // LF.
                        networkParameter.setHttpDoubleLineDelimitter("\n\n".getBytes());
                        networkParameter.setHttpSingleLineDelimitter("\n".getBytes());
                    }

                    //start push
                    httpServerPushHandler = new HttpServerPushHandler();

                    // The 5000 ms timeout is set on the shared parameters before init uses them.
                    networkParameter.setSoTimeout(5000);
                    // If init fails the push is never started and the error is only logged.
                    if ((errorCode=httpServerPushHandler.init(this, networkParameter, sb.toString())) != 0)  {
                        logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
                    } else  {
                        //synchronous
                        errorCode = httpServerPushHandler.startServerPush(bAsynchronous);
                    }
                    // The handler is shut down both when init failed and when the synchronous push
                    // has returned.
                    if (httpServerPushHandler != null)     {
                        httpServerPushHandler.shutdown();
                    }
                } catch (Exception e)  {
                    // Failures in this block report ERR_CM_ARG_INVALID to the listener, while
                    // Throwables caught outside only set an error code, with no status sent.
                    logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
                    errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
                    listener.sendStatusService(errorCode);
                }

            } catch (Throwable ex) {
                logger.error(ex,ex);
                errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
            }

        // Reached after either catch block, so every run ends by setting the finished flag and
        // calling shutdown.
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /**
     * Method sendStatusService.
     * @param statusCode int
     * @see de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient#sendStatusService(int)
     */
    @Override
    public void sendStatusService(int statusCode) {
        listener.sendStatusService(statusCode);
    }

/*
 * HTTP Push handling
 */

    /**
     *
     * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#notifyForNetworkProblems()
     */
    @Override
    public void notifyForNetworkProblems() {
        // The status is sent before shutdown, so the listener learns of the error first.
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        shutdown();
    }
}
