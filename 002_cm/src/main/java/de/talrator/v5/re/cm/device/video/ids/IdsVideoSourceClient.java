package de.talrator.v5.re.cm.device.video.ids;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Client for video capability of IDS camera. Used for requesting video streams
 * for a single IP address (device).
 *
 */
public class IdsVideoSourceClient extends StreamingVideoSourceClientRTSP {

    /**
     * Key passed to startShutdown and isShutdown.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.ids.IdsVideoSourceClient";

    /**
     * Name used both in the camera configuration requests and as the RTSP URL path. It stays empty
     * for codecs other than MJPEG and H.264.
     */
    private String stream = "";

    /**
     * Initialization of the client.
     *
     * This method sets the IDS specific stuff (frame rate, bitrate or quality)
     * and at last starts the RTSP handler for the stream.
     *
     * @return errorcode
     */
    @Override
    public int init() {

        String frameRateListAsString;

        try {
            // A nonzero result from the superclass aborts before any camera request is made.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }

            if (videoCodec == Codec.MJPEG) {
                stream = "mjpeg";
            } else if (videoCodec == Codec.H264) {
                stream = "h264";
            }

            /** Testing wether the custom framerate param could be used. Otherwise a error has occured and the standard frameRate should be used. **/
            try {
                final byte[] frameRateList = NetworkHelper.readGetRequest(networkParameter, "/dcilist.cgi?streamcfg=stream:" + stream + ";framerate", Integer.MAX_VALUE, false);
                frameRateListAsString = new String(frameRateList);
                // Keeps the text after "framerate=" with ";\n" removed. For example,
                // "framerate=30;15;5;\n" becomes "30;15;5", which splits into ["30","15","5"].
                frameRateListAsString = frameRateListAsString.split("framerate=")[1].replace(";\n", "");

                final String frameRates[] = frameRateListAsString.split(";");

                final int availableFrameRate[] = new int[frameRates.length];
                // The list is stored in reverse order, so the example above becomes [5,15,30].
                for (int i = 0; i < availableFrameRate.length; i++) {
                    availableFrameRate[i] = Integer.parseInt(frameRates[frameRates.length - i - 1]);
                }
                // fps is divided by 1000 (25000 becomes 25) and then replaced by a value from the
                // camera's list. It stays in these units afterwards.
                fps /= 1000;
                fps = Tools.convertToCameraValues(availableFrameRate, (int) fps);
                NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";framerate:" + fps, Integer.MAX_VALUE, false);

            } catch (final Exception exception) {
                logger.warn("framerate could not be set for " + this);
            }

            if (videoCodec == Codec.H264) {
                NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?ratecontrol=" + (isConstantBitrateUsed ? "CBR" : "VBR"), Integer.MAX_VALUE, false);
                // bandwidth is divided by 1024 and clamped to 64..12000. For example, 2097152
                // gives 2048, and 10000 gives 9, which is raised to 64.
                int bitrate = bandwidth / 1024;

                if (bitrate > 12000) {
                    bitrate = 12000;
                } else if (bitrate < 64) {
                    bitrate = 64;
                }
                NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";bitrate:" + bitrate, Integer.MAX_VALUE, false);

            } else if (videoCodec == Codec.MJPEG) {
                // Divided by 1000 with a floor of 1 and no upper bound. For example, 75000 gives
                // 75, and 500 gives 0, which is raised to 1.
                quality = quality / 1000;
                if (quality < 1) {
                    quality = 1;
                }
                NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";quality:" + quality, Integer.MAX_VALUE, false);
            }

            if (isAudioEnabled) {
                logger.info("Audio enabled for " + getVideoSrv());
                // With audio on, G.711 mu-law is replaced by G.711 A-law; other audio codecs are
                // left as they are.
                if (audioCodec == Codec.G711U) {
                    audioCodec = Codec.G711A;
                }
            }
            rtspUrl = "rtsp://" + getHost() + "/" + stream;
            logger.info(rtspUrl);
            rtspSettings = new RTSPStreamSettings();
            if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID,
                    networkParameter.getSoTimeout(), isAudioEnabled, 1)) != 0) {
                logger.error("Error while initializing RTSP Settings for " + getVideoSrv());
                return errorCode;
            }

            rtspHandler = rtspSettings.getRTSPHandler();
            final int[] res = new int[] { width, height };
            // Frames are checked against the configured width and height.
            rtspSettings.setCheckResolution(true, res);

            // Start RTSPHandler (which runs as a thread)
            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error(" Start of RTSPHandler failed with errorCode: " + errorCode + " for " + getVideoSrv());
                return errorCode;
            }

            logger.info("init done for" + getVideoSrv());
            return 0; // 0 means no error occured
        } catch (final TalraTorException ex) {
            logger.error("Exception while initialization for " + this);
            logger.error(ex, ex);
            return ex.getErrorCode();
        } catch (final Throwable t) {
            logger.error("Unexpected exception while initialization for " + this);
            logger.error(t, t);
            return -20000;
        }
    }

    /**
     * This method cleanly releases the threads and resources used by this client.
     *
     * @return errorcode
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, the superclass shutdown is skipped and 0 is returned.
        // Because the method is synchronized, concurrent callers pass this check one at a time.
        if (this.startShutdown(IdsVideoSourceClient.CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public void onNetworkError(final int error) {
        // Errors arriving after shutdown are dropped, so the listener is not notified again.
        // Otherwise the listener hears the error before the shutdown.
        if (this.isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        this.shutdown();
    }

    @Override
    public final boolean isShutdown() {
        return this.isShutdown(IdsVideoSourceClient.CLASS_NAME);
    }

    /**
     * Used by HTTPStreamHandler to notify if network problems occured.
     */
    public void notifyForNetworkProblems() {
        logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
        this.shutdown();
    }

    /**
     * Calls the handle method of its listener.
     *
     * @param statusCode transmitted status code
     */
    @Override
    public void sendStatusService(final int statusCode) {
        listener.sendStatusService(statusCode);
    }

    /**
     * This method is called if the framerate of the start stream has to be adjusted.
     *
     * @param newFramerate the new framerate
     * @return success-state.
     */
    public final int changeFramerate(final long newFramerate) {
        logger.info(newFramerate);
        try {
            // Uses the same reply parsing as init. Here only TalraTorException is caught, so parse
            // failures such as a missing "framerate=" or a non-numeric entry reach the caller.
            final byte[] frameRateList = NetworkHelper.readGetRequest(networkParameter, "/dcilist.cgi?streamcfg=stream:" + stream + ";framerate", Integer.MAX_VALUE, false);
            String frameRateListAsString = new String(frameRateList);
            frameRateListAsString = frameRateListAsString.split("framerate=")[1].replace(";\n", "");
            final String frameRates[] = frameRateListAsString.split(";");

            final int availableFrameRate[] = new int[frameRates.length];
            for (int i = 0; i < availableFrameRate.length; i++) {
                availableFrameRate[i] = Integer.parseInt(frameRates[frameRates.length - i - 1]);
            }

            // fps is overwritten before the set request, so it holds the new value even if that
            // request fails.
            fps = newFramerate;
            fps /= 1000;
            fps = Tools.convertToCameraValues(availableFrameRate, (int) fps);
            final byte[] result = NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";framerate:" + fps, Integer.MAX_VALUE, false);
            logger.info(new String(result));
            return 0;
        } catch (final TalraTorException exception) {
            logger.warn("framerate could not be set for " + this);
            return exception.getErrorCode();
        }

    }

    /**
     * Sending data to the rtpHandler of the RTSP Handler
     *
     * @param data byte array with data of a rtp package
     */
    @Override
    public void processData(final byte[] data) {
        processRtpData(data);
    }

}
