/*
 * Turns a Panasonic camera's server-push I/O monitor stream into motion events for a
 * HardwareMotionDetection listener. init opens an HttpServerPushHandler on the device's network
 * parameters and starts it. After that, the push handler calls deliverContent for each chunk and
 * notifyForNetworkProblems on stream trouble. Each line in a chunk that reports motion detection
 * as true triggers evaluateWindow(0) on the listener, and network trouble reaches the listener
 * through sendStatusService.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class PanasonicMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf
{
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.PanasonicMotionDetectionHandler";

    private HttpServerPushHandler httpServerPushHandler = null;
    private NetworkParameter networkParameter = null;

    public PanasonicMotionDetectionHandler()
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
    {
        // The listener is stored before the null check, so a null argument also clears any earlier
        // listener.
        this.listener = hardwareMotionDetection;
        if (hardwareMotionDetection == null)
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;

        int errorCode = 0;

        String url = "/cgi-bin/get_io?mode=monitor";
        try
        {
            this.networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();

            // Sets a 20 second socket timeout on the parameter object taken from the device
            // configuration.
            networkParameter.setSoTimeout(20000);

            httpServerPushHandler = new HttpServerPushHandler();
            // Streaming starts only when init returned 0; otherwise that init code is returned.
            if ((errorCode = httpServerPushHandler.init(this, this.networkParameter, url)) == 0)
            {
                errorCode = httpServerPushHandler.startServerPush(true);
            }
            else
                logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
        }
        catch (Exception ex)
        {
            // An Exception maps to ERR_CM_ARG_INVALID, and any other Throwable, such as an Error,
            // maps to ERR_CM_SERVERPUSHSTREAM_CLOSED.
            logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(", ex);
            errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        catch (Throwable ex)
        {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }
        return errorCode;
    }

    @Override
    public int shutdown()
    {
        // When startShutdown returns true, the method returns 0 without touching the push handler.
        if (startShutdown(CLASS_NAME))
            return 0;

        if (httpServerPushHandler != null)
        {
            httpServerPushHandler.shutdown();
            // Nulling the field makes a later call skip the push handler.
            httpServerPushHandler = null;
        }

        super.shutdown();
        return 0;
    }

    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Forwards a non-zero status to the listener as a network problem.
     */
    @Override
    public void sendStatusService(int statusCode)
    {
        if (isShutdown(CLASS_NAME))
        {
            // == Fast Return if we are about to shutdown ...
            return;
        }

        if (statusCode != 0)
            listener.notifyForNetworkProblems();
    }

    @Override
    public void notifyForNetworkProblems()
    {
        // Any non-zero code is enough, so this call always reaches the listener unless shutdown
        // has begun.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent)
    {
        byte[] content = httpServerPushContent.getContentBody();
        if (content != null)
        {
            // Lines are split on CRLF and matched case-insensitively, e.g. MotionDetect=TRUE. Each
            // matching line calls evaluateWindow(0) again, so one chunk can trigger several calls.
            String[] lines = new String(content).split("\r\n");
            for (String line : lines)
            {
                if (line.toLowerCase().contains("motiondetect") && line.toLowerCase().contains("true"))
                {
                    if (listener != null)
                    {
                        listener.evaluateWindow(0);
                    }
                }
            }
        }
    }
}
