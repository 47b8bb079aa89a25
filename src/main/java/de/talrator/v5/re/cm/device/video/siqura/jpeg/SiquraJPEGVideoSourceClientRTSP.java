/*
 * Configures a Siqura encoder for MJPEG and receives the video over RTSP rather than an HTTP push.
 * init follows the steps of the HTTP variant: base init, credential test, then fps, quality,
 * resolution tag and divider sent in one set.cgi request. After that it builds the RTSP URL, sets
 * up RTSPStreamSettings and starts the RTSP handler those settings provide. Received packets go to
 * processRtpData, and network errors report a status and shut the client down. setFramerate later
 * resends only the divider, using the maximal frame rate that init stored.
 */
package de.talrator.v5.re.cm.device.video.siqura.jpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.siqura.SiquraDevice;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

public class SiquraJPEGVideoSourceClientRTSP
    extends StreamingVideoSourceClientRTSP
{

    /**
     * Key for isShutdown in the base class.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siqura.jpeg.SiquraJPEGVideoSourceClientRTSP";
    private SiquraDevice siquraDevice;
    private int sourceNumber;
    private int encoderNumber;
    private int frameRateDivider;
    private int quality;
    private int videoSystem;
    private String resolutionTag;
    /**
     * Stored in init and reused by setFramerate, which therefore needs init first.
     */
    private float maximalFramerate;

    public SiquraJPEGVideoSourceClientRTSP()
    {
    }

    @Override
    public int init()
    {
        int errorCode = 0;

        // Base init runs first; a non-zero code stops here.
        if ((errorCode = super.init()) != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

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
            // Returns the exception's own code when the credential test fails.
            return ex.getErrorCode();
        }

        try
        {
            StringBuilder url = new StringBuilder(256);

            sourceNumber = listener.getVideoSourceParameter().getServerEntryNo();
            // Converts the inherited fps field in place from thousandths to whole frames, rounding
            // up (12500 becomes 13), so init must run only once per instance.
            fps = (int)((fps + 999L) / 1000L);

            // Achtung !!!!!
            // Die Qualit IP s vrten die Parameter von 1 - 100 (100 ist hchste Bildqualitt)
            // Bei Siqura ist es genau andersherum, daher der Kunstgriff mit "100 - "
            // Keine Garantie, dass das so ganz korrekt ist !!
            quality = 100 - (super.quality + 999) / 1000;
            // As in the HTTP variant, 70000 gives 100 - 70 = 30, which these lines then hold
            // within 1..100.
            quality = quality < 1  ? 1  : quality;
            quality = quality > 100 ? 100 : quality;

            // This variant uses encoder 1 whatever the device type.
            encoderNumber = 1;

            videoSystem    = siquraDevice.getVideoSystem(sourceNumber);
            resolutionTag  = siquraDevice.getResolutionTag(width, height, videoSystem);

            // An unsupported resolution shuts the client down and returns -1.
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

            // With a maximal rate of 25 and fps 13, the divider below is (int)(1.92 + 0.5) = 2.
            maximalFramerate = siquraDevice.getMaximalFramerate(videoSystem,
                                                                Codec.MJPEG,
                                                                encoderNumber,
                                                                sourceNumber);

            // the divider reduces the maximal framerate of the device to the requested one
            frameRateDivider = (int)(maximalFramerate / fps + 0.5);

            url.append("/params/set.cgi?");

            url.append("Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Enable=True");
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".FrameRateDivider=").append(frameRateDivider);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Quality=").append(quality);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Resolution=").append(resolutionTag);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Enable=True");

            // The parameters are sent before the stream is opened, so the encoder is set up by the
            // time the RTSP session starts.
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);

            // The path is built from the inherited videoSourceNr and the encoder number, not from
            // sourceNumber.
            rtspUrl = "rtsp://" + getHost() + "/videoinput/" + videoSourceNr + "/mjpeg/" +  encoderNumber;

            rtspSettings = new RTSPStreamSettings();

            // The same URL is passed as both the fifth and the last argument; a non-zero result
            // ends init before any handler is started.
            if ((errorCode = rtspSettings.init(this,
                                               audioSourceClient,
                                               networkParameter,
                                               listener.getVideoSourceParameter().getRtspPort(),
                                               rtspUrl,
                                               printDebug,
                                               transmissionID,
                                               networkParameter.getSoTimeout(),
                                               isAudioEnabled,
                                               2,
                                               rtspUrl)) != 0)
            {
                logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());

                return errorCode;
            }

            int[] res = new int[]{width, height};

            // Hands the requested width and height to the stream settings, with the check flag
            // set.
            rtspSettings.setCheckResolution(true, res);

            // The handler comes from the settings just initialised, so this must follow a
            // successful rtspSettings.init.
            rtspHandler = rtspSettings.getRTSPHandler();

            if ((errorCode = rtspHandler.start()) != 0)
            {
                logger.error("Start of RTSPHandler failed with errorCode: " + errorCode + " for " + getVideoSrv());

                return errorCode;
            }

            logger.info("init done for"+ getVideoSrv());
        }
        catch (Throwable ex)
        {
            // Exceptions are only logged; every non-zero code has already returned, so init then
            // returns 0.
            logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv());
            logger.error(ex, ex);
        }

        return errorCode;
    }



    @Override
    public void processData(byte[] data)
    {
        processRtpData(data);
    }

    @Override
    public void onNetworkError(int error)
    {
        // Errors that arrive after shutdown has begun are ignored, so no status is sent for them.
        if (isShutdown()) return;
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
    }

    @Override
    public void sendStatusService(int statusCode)
    {
        listener.sendStatusService(statusCode);
    }

    @Override
    public boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    public int setFramerate(double fps)
    {
        // As in init, the rate is in thousandths: 5000.0 gives 5.0, and with a maximal rate of 25
        // the divider is 5.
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
            errorCode = ERR_SSL_TCP_NOT_REACHABLE;
        }

        return errorCode;
    }


}
