/*
 * Configures a Siqura encoder for MJPEG over HTTP, then pulls the frames as a server push on a
 * thread of its own. init runs the base initialisation and checks the device credentials. It then
 * works out the frame-rate divider, quality and resolution tag from the requested settings, sends
 * them in one set.cgi request and starts the thread. run opens the push stream and blocks until it
 * ends, then shuts the client down. setFramerate can later resend only the divider, using the
 * maximal frame rate that init stored.
 */
package de.talrator.v5.re.cm.device.video.siqura.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siqura.SiquraDevice;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SiquraJPEGVideoSourceClient
    extends JPEGVideoSourceClient
    implements HttpServerPushListenerIntf
{

    /**
     * Key under which the base class tracks this client's run state in isRunFinished and
     * setRunFinished.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siqura.jpeg.SiquraJPEGVideoSourceClient";
    private SiquraDevice siquraDevice;
    private String serverPushURL;
    private int sourceNumber;
    private int encoderNumber;
    private int frameRateDivider;
    private int fps;
    private int quality;
    private int videoSystem;
    private String resolutionTag;
    /**
     * Device frame rate for this source and encoder, read in init; setFramerate divides it again,
     * so it must run after init.
     */
    private float maximalFramerate;

    public SiquraJPEGVideoSourceClient()
    {
    }

    @Override
    protected boolean isRunFinished()
    {
       return super.isRunFinished(CLASS_NAME);
    }

    @Override
    public int init()
    {
        int errorCode = 0;

        // Base init is called with false; a non-zero code ends init before any request reaches the
        // device.
        if ((errorCode = super.init(false)) != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        // The device is taken from the video server once and kept for later calls.
        if (siquraDevice == null)
        {
            siquraDevice = (SiquraDevice)getVideoSrv().getDevice();
        }

        try
        {
            siquraDevice.testCredentials(networkParameter);
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while testing connectivity for " + this + ": " + ex.getMessage());
            // A failed credential test returns the exception's own code without starting the
            // thread.
            return ex.getErrorCode();
        }

        try
        {
            StringBuilder url = new StringBuilder(256);

            sourceNumber = listener.getVideoSourceParameter().getServerEntryNo();
            // Rounds the requested rate, given in thousandths, up to whole frames per second:
            // 12500 becomes 13.
            fps = (int)((highestFramerate + 999L) / 1000L);

            // Achtung !!!!!
            // Die Qualit IP s vrten die Parameter von 1 - 100 (100 ist hchste Bildqualitt)
            // Bei Siqura ist es genau andersherum, daher der Kunstgriff mit "100 - "
            // Keine Garantie, dass das so ganz korrekt ist !!
            quality = 100 - (super.quality + 999) / 1000;
            // With super.quality 70000 the line above gives 100 - 70 = 30; these two lines then
            // hold the value within 1..100.
            quality = quality < 1  ? 1  : quality;
            quality = quality > 100 ? 100 : quality;

            long entityID = super.getVideoSrv().getDevice().getDeviceType();

            // Two specific device types use encoder 3, every other type encoder 1.
            if (entityID == 203201L || entityID == 203200L)
            {
                encoderNumber = 3;
            }
            else
            {
                encoderNumber = 1;
            }

            videoSystem    = siquraDevice.getVideoSystem(sourceNumber);
            resolutionTag  = siquraDevice.getResolutionTag(width, height, videoSystem);

            // An unsupported resolution shuts the client down and returns -1 before anything is
            // sent.
            if (resolutionTag == null)
            {
                logger.error("Resolution " + width + " x " + height + "not supported for " + this);
                shutdown();
                return -1;
            }

            // global device parameters are set only once
            if (!siquraDevice.isGlobalParametersSet())
            {
                siquraDevice.setGlobalParameters(sourceNumber, useDateTime, useTitle, title);
            }

            // The divider below works like this: a maximal rate of 25 and fps 13 give 25 / 13 +
            // 0.5 = 2.42, truncated to 2.
            maximalFramerate = siquraDevice.getMaximalFramerate(videoSystem,
                                                                Codec.MJPEG,
                                                                encoderNumber,
                                                                sourceNumber);
            // the divider reduces the maximal framerate of the device to the requested one
            frameRateDivider = (int)(maximalFramerate / fps + 0.5);

            // All settings go to the device in one GET request made of
            // Video-<source>.Encoder-<encoder>.<name>=<value> pairs.
            url.append("/params/set.cgi?");

            url.append("Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Enable=True");
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".FrameRateDivider=").append(frameRateDivider);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Quality=").append(quality);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Resolution=").append(resolutionTag);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Enable=True");

            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
        }
        catch (Throwable ex)
        {
            // A failure while configuring is only logged, and init still starts the thread and
            // returns 0 below.
            logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv());
            logger.error(ex, ex);
        }

        // The thread runs this client's run method and is named after toString.
        myThread = new Thread(this, toString());

        myThread.start();

        return errorCode;
    }


    @Override
    public void run()
    {
        int errorCode = 0;
        HttpServerPushHandler httpServerPushHandler = null;

        // Marks the run as active under CLASS_NAME until the push has ended.
        super.setRunFinished(CLASS_NAME, false);

        networkParameter.setSoTimeout(5000);

        // A synchronous push means startServerPush blocks on this thread until the stream stops.
        boolean asynchronous =  false;          // das wird der Thread sein

        httpServerPushHandler = new HttpServerPushHandler();

        // The push path uses the source number set in init, so run depends on init having run
        // first.
        serverPushURL = "/mjpeg/video" + sourceNumber + ".jpg";

        if ((errorCode = httpServerPushHandler.init(this, networkParameter, serverPushURL)) != 0)
        {
            logger.error("Error [ " + errorCode + " ]with " + httpServerPushHandler);
        }
        else if ((errorCode = httpServerPushHandler.startServerPush(asynchronous)) != 0)
        {
            logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [ " + errorCode + " ]");
        }

        // The handler is shut down on every path, including when its own init failed.
        httpServerPushHandler.shutdown();

        super.setRunFinished(CLASS_NAME, true);

        // Whenever the stream ends, the client shuts itself down.
        shutdown();
    }

    @Override
    public void sendStatusService(int nStatusCode)
    {
        listener.sendStatusService(nStatusCode);
    }


    @Override
    public void notifyForNetworkProblems()
    {
        // Reports ERR_CM_NETWORK to the listener before shutting down.
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        shutdown();
    }

    public int setFramerate(double fps)
    {
        // The argument is in thousandths: 5000.0 becomes 5.0, and with a maximal rate of 25 the
        // divider is 25 / 5 + 0.5 = 5.5, truncated to 5.
        fps /= 1000.0;

        int errorCode = 0;

        try
        {
            frameRateDivider = (int)(maximalFramerate / fps + 0.5);

            String url = "/params/set.cgi?Video-" + sourceNumber + ".Encoder-" + encoderNumber +
                    ".FrameRateDivider=" + frameRateDivider;

            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
        }
        catch (Exception ex)
        {
            logger.error("Exception while setting new framerate for " +  this +": " + ex.getMessage());
            // Any failure of the request maps to ERR_SSL_TCP_NOT_REACHABLE.
            errorCode = SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }

        return errorCode;
    }

}
