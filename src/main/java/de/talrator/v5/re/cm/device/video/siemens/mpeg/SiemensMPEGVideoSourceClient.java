/*
 * Configures the camera over HTTP for an MPEG stream and then opens an RTSP session to receive it.
 * init runs in a fixed order. It does base initialization, reads the video standard, and maps the
 * requested frame rate, size, I-frame interval and bandwidth to camera codes. It sends those codes
 * in one set request, polls until the camera reports the new resolution, and finally builds the
 * RTSP settings and starts the handler. Received buffers go to processData and on as RTP data, and
 * network errors report a status to the listener and shut the client down.
 */
package de.talrator.v5.re.cm.device.video.siemens.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.siemens.SiemensCameraSrv;
import de.talrator.v5.re.cm.device.video.siemens.SiemensDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SiemensMPEGVideoSourceClient extends StreamingVideoSourceClientRTSP
{
    /**
     * Key passed to startShutdown and isShutdown, so shutdown state is looked up under this
     * class's name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.mpeg.SiemensMPEGVideoSourceClient";

    /**
     * Resolution code written to the camera (2 or 3). It is MIN_VALUE until init chooses one, and
     * it is the value the polling loop waits for.
     */
    private int resolution = Integer.MIN_VALUE;
    /**
     * Stays true unless the camera reports a video standard other than 1. A failed or unreadable
     * read keeps it true, so the PAL frame-rate list is used.
     */
    private boolean isPal = true;
    /**
     * Camera bandwidth code set by init: 7, 5, 3 or 1, with lower codes for higher bandwidth.
     */
    private int bandwidthCode;
    /**
     * Number of resolution reads made by the polling loop in init, which stops once it reaches 10.
     */
    private int counter = 0;

    /**
     * Returns 0 when the camera is configured and the RTSP handler is started, otherwise the first
     * error code. Failures of the video-standard read, the authorization check and the set request
     * are only logged and do not stop init.
     */
    @Override
    public int init()
    {
        byte[] result = null;
        if ((errorCode = super.init()) != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        // The device supplies readOidValue, which pulls a single OID value out of the camera's
        // read replies.
        SiemensDevice siemensDevice = (SiemensDevice) getVideoSrv().getDevice();


        try
        {
            // Check PAL/NTSC Information
            if ((result = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/read?30.0.5", Integer.MAX_VALUE)) == null)
                logger.error("Error reading PAL/NTSC configuration for "+this);
            else
            {
                // The reply text is searched for the 30.0.5 value: 1 selects PAL, and any other
                // value selects NTSC.
                String videoStandard = siemensDevice.readOidValue(new String(result), "30.0.5");
                if(videoStandard == null)
                {
                    logger.error("Could not read video standard. Will asume PAL is used for "+this);
                }
                else
                    isPal = videoStandard.equals("1");

            }
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception occured while reading PAL/NTSC configuration for "+this+": "+ex);
        }

        try
        {
            StringBuilder sb = new StringBuilder(256);
            
            // The rate is divided by 1000 with integer division before matching, e.g. 25000
            // becomes 25 and 12500 becomes 12.
            long nFPS = this.fps / 1000;

            int framerate = -1;

            if (isPal)
            {
                // PAL rates end at 12 and 25, NTSC rates at 15 and 30. The truncated rate is
                // matched against the list for the detected standard by
                // Tools.convertToCameraValues.
                int[] allowedValues = new int[]{1, 2, 3, 5, 10, 12, 25};

                framerate = Tools.convertToCameraValues(allowedValues, (int) nFPS);
            }
            else
            {
                int[] allowedValues = new int[]{1, 2, 3, 5, 10, 15, 30};

                framerate = Tools.convertToCameraValues(allowedValues, (int) nFPS);
            }

            // Only a width of exactly 320 selects code 2; every other width, such as 176 or 1280,
            // selects code 3.
            if(width == 320)
            {
                this.resolution = 2; // 320x240
            }
            else
            {
                this.resolution = 3; // 640x480
            }

            // I-frame distance in frames, limited to 1..64
            int iFrameDistance = (int) (framerate * (iFrameDistMS / 1000.0));
            iFrameDistance = iFrameDistance < 1 ? 1 : iFrameDistance;
            iFrameDistance = iFrameDistance > 64 ? 64 : iFrameDistance;


            // Map the bandwidth to the camera's bandwidth code
            bandwidth = bandwidth / 1024;

            // bandwidth was just divided by 1024 in place, so the inherited field keeps the
            // reduced value. For example, 1048576 becomes 1024, which falls in the 768 to 1535
            // band and gives code 3, while 300000 becomes 292 and gives code 7.
            if (bandwidth < 384)
            {
                this.bandwidthCode = 7;
            }
            else if (bandwidth < 768)
            {
                this.bandwidthCode = 5;
            }
            else if (bandwidth < 1536)
            {
                this.bandwidthCode = 3;
            }
            else
            {
                this.bandwidthCode = 1;
            }

            // Check authorization for Siemens Cameras.
            if (authorization && (result = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/check.cgi", Integer.MAX_VALUE)) == null)
            {
                logger.error("Error while checking authorization");
            }

            // General camera settings (date/time, rotation, title) are applied through the camera
            // service before the stream parameters, and a nonzero code ends init.
            if ((errorCode = ((SiemensCameraSrv) getVideoSrv()).setVideoSourceParameters(networkParameter, useDateTime, rotationAngle, useTitle, title)) != 0)
            {
                logger.error("Could not set general camera parameters for "+this);
                return errorCode;
            }

            // set all required parameters for the MPEG stream
            sb.append("/cgi-bin/set?");
            sb.append("10.0.1=2"); // codec
            sb.append("&10.1.2=").append(resolution); // resolution
            sb.append("&10.1.5=").append(iFrameDistance); // I-Frame Distance
            sb.append("&10.1.4=").append(this.bandwidthCode); // bandwidth
            sb.append("&10.0.3=").append(framerate);  // framerate


            // All stream values go in one GET, e.g.
            // /cgi-bin/set?10.0.1=2&10.1.2=3&10.1.5=50&10.1.4=3&10.0.3=25. A null reply is only
            // logged, and the polling below then shows whether the resolution took effect.
            if (NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE) == null)
            {
                logger.error("Error occured while setting stream parameters for "+this);
            }
        }
        catch (TalraTorException e)
        {
            // A 401 from any request in this block shuts the client down and returns the fixed
            // code -21657; other exceptions return their own error code.
            if(e.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED)
            {
                shutdown();
                return -21657;
            }
            else
            {
                logger.error("Exception setting stream parameters for "+toString()+": "+e);
                return e.getErrorCode();
            }
        }

        // The streaming parameters may take a few seconds to be applied.
        // Wait until the requested resolution is active on the camera
        // before connecting via RTSP.
        try
        {
            int res = -1;
            // check if the correct resolution is set for a maximum of
            // 10 times
            while (res != this.resolution && counter < 10)
            {      
                if (counter > 0)
                {
                    logger.info("The correct resolution is not yet set on camera. Waiting...");
                    Thread.sleep(1500);
                }
                byte[] resolutionReply = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/read?10.1.2", Integer.MAX_VALUE, false);
                String resolutionOnCamera = resolutionReply == null ? null : siemensDevice.readOidValue(new String(resolutionReply), "10.1.2");
                if (resolutionOnCamera != null && resolutionOnCamera.length() > 0)
                    res = Integer.parseInt(resolutionOnCamera);
                counter++;
            }
            // counter below 10 means the loop ended on a matching read before the limit was used
            // up.
            if (counter < 10)
            {
                logger.info("Resolution was set correctly to " + width + "x" + height);
            }
            else
            {
                logger.info("Resolution could not be set. Continuing with resolution available on camera ");
            }
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while waiting for resolution to be set on camera for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and goes on to the RTSP setup without further waiting.
            Thread.currentThread().interrupt();
        }

        // Read out the RTSPport. The RTSP URL should be something like this:
        // rtsp://IPADDR:PORT/livestream/
        try
        {
            // If reading the port fails, only a warning is logged here. The port is read again in
            // rtspSettings.init below, where a ConfigurationException ends init with
            // ERR_SSL_UNKNOWN.
            this.rtspUrl = "rtsp://" + getHost() + ":" + listener.getVideoSourceParameter().getRtspPort() + "/livestream/";
        }
        catch (ConfigurationException exception)
        {
            logger.warn("RTSP port could not be read", exception);
        }
        // Start RTSP connection
        this.rtspSettings = new RTSPStreamSettings();

        try
        {
            if ((errorCode = rtspSettings.init(
                                this,
                                audioSourceClient,
                                networkParameter,
                                listener.getVideoSourceParameter().getRtspPort(),
                                rtspUrl,
                                printDebug,
                                this.transmissionID,
                                networkParameter.getSoTimeout(), isAudioEnabled,
                                1)) != 0)
            {
                logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode+" for "+getVideoSrv());
                return errorCode;
            }
        }
        catch (ConfigurationException ex)
        {
            logger.warn("Could not initialize rtspSettings for "+this);
            logger.warn(ex,ex);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
        // The 5000 ms keep-alive interval is set before the handler is taken from the settings and
        // started.
        this.rtspSettings.setKeepAliveInterval(5000);

        try
        {
            this.rtspHandler = rtspSettings.getRTSPHandler();
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while initializing RTSPHandler : " + ex.getMessage()+" for "+getVideoSrv());
            return ex.getErrorCode();
        }

        if ((errorCode = rtspHandler.start()) != 0)
        {
            logger.error("Start of RTSPHandler failed with errorCode: " + errorCode+" for "+getVideoSrv());
            return errorCode;
        }

        logger.info("init done for"+this.getVideoSrv());

        return 0;
    }


    /**
     * Does nothing once the client is shut down; otherwise it reports errorCode to the listener
     * first and then shuts down.
     */
    @Override
    public void onNetworkError(int errorCode)
    {
        if (isShutdown())
        {
            return;
        }

        logger.warn("Shutting down : " + errorCode);

        listener.sendStatusService(errorCode);
        shutdown();
    }

    /**
     * Synchronized, so callers reach startShutdown one at a time. When startShutdown returns true,
     * 0 is returned and super.shutdown is skipped.
     */
    @Override
    public synchronized int shutdown()
    {
        if(startShutdown(CLASS_NAME))
            return 0;

        return super.shutdown();
    }

    @Override
    public void sendStatusService(int statusCode)
    {
        listener.sendStatusService(statusCode);
    }

    /**
     * Final, so the key under which shutdown state is looked up cannot be changed by a subclass.
     */
    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }
    
    /**
     * Reports ERR_CM_NETWORK, lets the listener react and then shuts down, in that order.
     */
    public void notifyForNetworkProblems()
    {
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        listener.notifyForNetworkProblems();
        shutdown();
    }

    /**
     * Every received buffer is handled as RTP data.
     */
    @Override
    public void processData(byte data[])
    {
        processRtpData(data);
    }
}
