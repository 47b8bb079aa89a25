/*
 * Configures a Siqura encoder for H.264, with optional audio, and receives the stream over RTSP.
 * init sets a socket timeout, tests the credentials, runs the base init and picks encoder and
 * stream numbers by device type. It converts the inherited rate, quality, I-frame distance and
 * bandwidth into device values and sends them in one set.cgi request, followed by the audio
 * settings when audio is on. Last, it opens the RTSP stream through RTSPStreamSettings and its
 * handler. Exceptions become return codes, and shutdown, network errors and incoming packets are
 * tied to the base class under this class's own key.
 */
package de.talrator.v5.re.cm.device.video.siqura.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.siqura.SiquraCameraSrv;
import de.talrator.v5.re.cm.device.video.siqura.SiquraDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SiquraH264VideoSourceClient
    extends StreamingVideoSourceClientRTSP
{

    /**
     * Key for startShutdown and isShutdown in the base class.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siqura.mpeg.SiquraH264VideoSourceClient";
    private SiquraDevice siquraDevice;
    private int sourceNumber;
    private int encoderNumber;
    private int frameRateDivider;
    private long entityID;
    /**
     * Starts at 1 and changes only for the device types that ask the camera server; it is also the
     * last segment of the RTSP URL.
     */
    private int h264StreamNumber = 1;
    private int videoSystem;
    private float maximalFramerate;
    /**
     * Requested rate in frames per second as a double, without the whole-frame rounding used by
     * the MJPEG clients.
     */
    private double framerate;

    public SiquraH264VideoSourceClient()
    {
    }

    @Override
    public int init()
    {
        try
        {
            // The timeout is set before the credential test, so that test already uses it.
            networkParameter.setSoTimeout(5000);

            if (siquraDevice == null)
            {
                siquraDevice = (SiquraDevice)((SiquraCameraSrv)getVideoSrv()).getDevice();
            }

            try
            {
                siquraDevice.testCredentials(networkParameter);
            }
            catch (TalraTorException ex)
            {
                logger.error("Exception while testing connectivity for " + this + ": " + ex.getMessage());
                shutdown();
                // A failed credential test shuts the client down and returns a fixed code, unlike
                // the base init failure below, which returns without shutting down.
                return -21657;
            }

            SiquraCameraSrv siquraCameraSrv = (SiquraCameraSrv)getVideoSrv();

            sourceNumber = listener.getVideoSourceParameter().getServerEntryNo();

            StringBuffer url = null;

            byte[] result = null;

            // Here base init runs only after the credential test, the reverse of the MJPEG
            // clients.
            if ((errorCode = super.init()) != 0)
            {
                logger.error("Error while initializing. Code: " + errorCode + " for " + getVideoSrv());
                return errorCode;
            }

            // global device parameters are set only once
            if (!siquraDevice.isGlobalParametersSet())
            {
                siquraDevice.setGlobalParameters(sourceNumber, useDateTime, useTitle, title);
            }

            entityID = super.getVideoSrv().getDevice().getDeviceType();

            // Two device types use encoder 4. Two others take the stream number from the camera
            // server and use it for both the encoder and the URL. Any other type keeps the current
            // encoderNumber, which is 0 on a fresh instance.
            if (entityID == 203200L ||
                entityID == 203202L)
            {
                encoderNumber = 4;
            }
            else if (entityID == 203201L ||
                     entityID == 203206L)
            {
                h264StreamNumber = siquraCameraSrv.getH264StreamNumber(listener);
                encoderNumber    = h264StreamNumber;
            }


            videoSystem    = siquraDevice.getVideoSystem(sourceNumber);
            resolutionTag = siquraDevice.getResolutionTag(width, height, videoSystem);

            // Unlike the MJPEG clients, an unsupported resolution returns an error code without
            // shutting down.
            if (resolutionTag == null)
            {
                logger.error("Resolution " + width + " x " + height + " not supported for " + getVideoSrv());
                return DMConstantsIntf.ERR_CM_HTTP_INVALID_PARAMETERS;
            }

            // The GopLength sent below is this frame count, taken from the millisecond distance
            // and the requested rate.
            iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 1, 255);

            // Converts thousandths with only a lower bound: 50000 gives 50, while 500 gives 0 and
            // is then raised to 1.
            quality /=  1000;
            quality  =  quality < 1  ? 1  : quality;

            // encoderNumber must already be set above, since the maximal rate depends on it.
            maximalFramerate = siquraDevice.getMaximalFramerate(videoSystem, Codec.H264, encoderNumber, sourceNumber);

            // the divider reduces the maximal framerate of the device to the requested one
            framerate        = (double)fps / 1000.0;
            // Example: fps 12500 gives 12.5, and with a maximal rate of 25 the divider is 25 /
            // 12.5 + 0.5 = 2.5, truncated to 2.
            frameRateDivider = (int)(maximalFramerate / framerate + 0.5);
            // bandwidth in kbit, clamped to 10..6000
            bandwidth /= 1024;
            // For example, 2048000 gives 2000 and stays as it is, while 4096 gives 4 and is raised
            // to 10.
            bandwidth  = bandwidth < 10 ? 10 : bandwidth;
            bandwidth  = bandwidth > 6000 ? 6000 : bandwidth;
            url = new StringBuffer("/params/set.cgi?");
            url.append("Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Enable=True");
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".FrameRateDivider=").append(frameRateDivider);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Resolution=").append(resolutionTag);
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".GopLength=").append(iFrameDist);

            // Constant bitrate sends the clamped bandwidth; otherwise constant quality sends the
            // quality value as CqmQuality.
            if (isConstantBitrateUsed)
            {
                url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".BitRateMode=Constant%20bitrate");
                url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".BitRate=").append(bandwidth);
            }
            else
            {
                url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".BitRateMode=Constant%20quality");
                url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".CqmQuality=").append(quality);
            }

            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Tx-1.RtpControlMode=Floodguard");
            url.append("&Video-").append(sourceNumber).append(".Encoder-").append(encoderNumber).append(".Enable=True");


            // A failure here throws and is mapped to a return code by the catch blocks at the end
            // of init.
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);

            // Audio goes in a second request after the video one, so an audio failure returns with
            // the video settings already applied.
            if (isAudioEnabled)
            {
                logger.info("Audio Parameter: " + audioCodec + " with " + audioBitrate+"bit for " + getVideoSrv().getDevice());

                url = new StringBuffer("/params/set.cgi?");

                url.append("Audio-1.Input-").append(sourceNumber).append(".Enable=True");
                url.append("&Audio-1.Encoder-1.AudioFormat=");

                // Only G711U and PCM are mapped to device formats; any other codec ends init with
                // ERR_CM_ARG_INVALID.
                if (audioCodec == Codec.G711U)  url.append("u-law%208bit");
                else if (audioCodec == Codec.PCM)  url.append("PCM%2016bit");
                else
                {
                    logger.error("Unknown audio encoding type: " + audioCodec + " for " + getVideoSrv().getDevice());
                    return DMConstantsIntf.ERR_CM_ARG_INVALID;
                }

                try
                {
                    NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
                }
                catch (TalraTorException e)
                {
                    logger.error("Exception while setting Audio association for " + getVideoSrv(), e);
                    return e.getErrorCode();
                }
            }

            // rtsp://<host>/VideoInput/<video input>/h264/<stream index>
            rtspUrl = "rtsp://" + getHost() + "/VideoInput/" + videoSourceNr + "/h264/" + h264StreamNumber;

            // The path uses videoSourceNr and h264StreamNumber, so device types that don't ask the
            // camera server request stream 1.
            rtspSettings = new RTSPStreamSettings();
            // A non-zero result ends init before any handler is taken.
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

            rtspSettings.setCheckResolution(true, res);

            // Valid only after rtspSettings.init has succeeded.
            rtspHandler = rtspSettings.getRTSPHandler();

            if ((errorCode = rtspHandler.start()) != 0)
            {
                logger.error("Start of RTSPHandler failed with errorCode: " + errorCode + " for " + getVideoSrv());

                return errorCode;
            }

            logger.info("init done for" + getVideoSrv());
        }
        catch (ConfigurationException ex)
        {
            // Configuration exceptions are logged, and init reports -20000 for them.
            logger.error("Exception occured while setting camera parameters for " +  this +": " + ex.getMessage());
            return FATAL_ERROR;
        }
        catch (TalraTorException ex)
        {
            // Other device exceptions return their own error code.
            logger.error("Exception occured while setting camera parameters for " +  this +": " + ex.getMessage());
            return ex.getErrorCode();
        }
        catch (Throwable t)
        {
            // Anything else is logged with its stack trace and reported as FATAL_ERROR.
            logger.error("Unexpected exception while initialization for " +  this, t);
            return FATAL_ERROR;
        }

        // Reached only when every step succeeded, so errorCode is 0 here.
        return errorCode;
    }

    @Override
    public synchronized int shutdown()
    {
        // When startShutdown reports true, this returns 0 without reaching super.shutdown;
        // synchronized keeps two threads from running it at once.
        if (startShutdown(CLASS_NAME)) return 0;

        return super.shutdown();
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
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    public void notifyForNetworkProblems()
    {
        // Only logs and shuts down; unlike onNetworkError, no status goes to the listener.
        logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
        shutdown();
    }

    @Override
    public void sendStatusService(int statusCode)
    {
        listener.sendStatusService(statusCode);
    }

    @Override
    public void processData(byte[] data)
    {
        // Incoming packets go straight to the base class's RTP processing.
        processRtpData(data);
    }

}
