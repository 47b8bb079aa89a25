/*
 * Configures a Norbain camera with HTTP GET commands and then receives its stream over RTSP. init
 * first runs the base initialisation. It then scales the inherited frame rate, quality and bitrate
 * and clamps them to limits that depend on the camera model. Next it sends the video settings, the
 * image settings (models B and C only) and the audio settings, and finally builds the RTSP URL and
 * starts the RTSP handler. The stream number chosen from the codec appears both in every parameter
 * name and in the RTSP path. Shutdown and error handling pass CLASS_NAME to the base class and
 * report status through the listener, and received bytes are handed on as RTP data.
 */
package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * implementation of video cam client
 */
public final class NorbainVideoSourceClient extends StreamingVideoSourceClientRTSP {
    /**
     * Passed to startShutdown and isShutdown in the base class.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.norbain.NorbainVideoSourceClient";
    /**
     * Used in every "chN_strmM_" parameter name, as the "ch=" value, and as the first path segment
     * of the RTSP URL.
     */
    private static final int channel = 1; // channel of device

    /**
     * Initialization of the video cam client. To set the video parameters of the device a few calls have to be done
     * before the connection to the device will be established.
     *
     * @return error code
     */
    public final int init() {
        try {
            // This value is later passed into rtspSettings.init.
            printDebug = Boolean.FALSE;

            // A nonzero code from base initialisation is returned unchanged, before any command
            // reaches the camera.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }
            // These casts require the service and device to be the Norbain types. A mismatch
            // throws ClassCastException, which the Throwable handler turns into FATAL_ERROR.
            final NorbainDevice norbainDevice = (NorbainDevice) getVideoSrv().getDevice();
            final NorbainCameraSrv norbainCameraSrv = (NorbainCameraSrv) getVideoSrv();
            final NorbainModel cameraModel = norbainDevice.getNorbainModel();

            // The value stays -1 for any codec other than H264 or MJPEG, and then appears as
            // "strm-1" in the parameter names.
            int streamnumber = -1; // stream number for streamX_setting


            //here the right streamnumber depending on the codec
            if (videoCodec == Codec.H264) {
                streamnumber = 1;
            } else if (videoCodec == Codec.MJPEG) {
                streamnumber = 2;
            }

            // camera specific parameter

            int bandwidthMax = -1;
            int bandwidthMin = 100;
            int qualityMax = -1;
            int qualityMin = -1;

            // Frame rate arrives in thousandths: for example 25000 becomes 25, while 40000 is cut
            // to 30 and 500 is raised to 1.
            fps = fps / 1000;
            fps = fps > 30 ? 30 : fps;
            fps = fps < 1 ? 1 : fps;

            // Quality is also scaled down by 1000 here, and only later clamped or remapped per
            // model.
            quality = quality / 1000;
            if (cameraModel == NorbainModel.A) {
                bandwidthMax = 4000;
                qualityMax = 100;
                qualityMin = 1;
            } else if (cameraModel == NorbainModel.B) {
                bandwidthMax = 1000;
                // Widths between 641 and 719 keep the 1000 default. For example, width 1280 gives
                // 6000 and width 320 gives 2000.
                if (width > 720) {
                    bandwidthMax = 6000;
                } else if (width == 720) {
                    bandwidthMax = 4000;
                } else if (width == 640) {
                    bandwidthMax = 3000;
                } else if (width < 640) {
                    bandwidthMax = 2000;
                }

                // A low frame rate overrides the width-based limit, so 1280 wide at 5 fps still
                // gets 1000.
                if (fps <= 5) {
                    bandwidthMax = 1000;
                }


                // For H264 the 0..100 quality becomes one of five fixed values; for example 50
                // maps to 35. Values above 100 are passed through unchanged.
                if (videoCodec == Codec.H264) {
                    if (quality < 20) {
                        quality = 30;
                    } else if (quality < 40) {
                        quality = 32;
                    } else if (quality < 60) {
                        quality = 35;
                    } else if (quality < 80) {
                        quality = 40;
                    } else if (quality <= 100) {
                        quality = 45;
                    }
                } else if (videoCodec == Codec.MJPEG) {
                    qualityMax = 90;
                    qualityMin = 2;
                    quality = quality > qualityMax ? qualityMax : quality;
                    quality = quality < qualityMin ? qualityMin : quality;
                }
            } else if (cameraModel == NorbainModel.C) {

                bandwidthMax = 8000;
                qualityMax = 100;
                qualityMin = 1;
            }

            // The result is clamped to [100, bandwidthMax]. For example, 2097152 becomes 2048 and
            // stays 2048 on model A. For an unknown model bandwidthMax is -1, so bandwidth always
            // ends up at 100.
            bandwidth = bandwidth / 1024;

            bandwidth = bandwidth > bandwidthMax ? bandwidthMax : bandwidth;
            bandwidth = bandwidth < bandwidthMin ? bandwidthMin : bandwidth;

            // The frame rate is passed back in thousandths together with iFrameDistMS; the count
            // is sent as the "_gov" value.
            final int gov = Tools.convertIFrameDistMStoFrameCount(fps * 1000, iFrameDistMS, 1, 60);

            final String govStruct = "IP";

            // Model B already fixed its quality above, so the generic clamp applies only to A and
            // C.
            if (cameraModel != NorbainModel.B) {
                quality = quality > qualityMax ? qualityMax : quality;
                quality = quality < qualityMin ? qualityMin : quality;
            }

            // stream settings
            final StringBuilder setVideoParameterCommand = new StringBuilder();

            setVideoParameterCommand.append("/video/video.php?");

            if (cameraModel == NorbainModel.B) {
                setVideoParameterCommand.append("strm=").append(streamnumber).append("&");
            }
            setVideoParameterCommand.append("app=set");

            if (cameraModel != NorbainModel.B) {
                setVideoParameterCommand.append("&ch=").append(channel);
            }

            setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_en=").append(1);

            setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_codec=").append(videoCodec == Codec.H264 ? "H264MP" : "MJPEG");

            // Model B takes a literal "WxH" value, for example "1280x720"; the other models use
            // the tag that the camera service returns.
            setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_res=").append(cameraModel == NorbainModel.B ? (width + "x" + height) : norbainCameraSrv.getResolutionTag(width, height));

            setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_fps=").append(fps);


            // Model B sends a bitrate only in constant-bitrate mode, while A and C always send
            // one.
            if (cameraModel != NorbainModel.B || isConstantBitrateUsed) {
                setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_bitrate=").append(bandwidth);
            }

            setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_ratecontrol=").append(isConstantBitrateUsed ? "cbr" : "vbr");

            setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_gov=").append(gov);

            if (cameraModel == NorbainModel.B && videoCodec == Codec.H264) {
                setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_gov_struct=").append(govStruct);
            }

            // Taken together, quality is always sent for B and C, and for A only when constant
            // bitrate is used.
            if (cameraModel != NorbainModel.A
                    ||
                    isConstantBitrateUsed
                    ||
                    (cameraModel == NorbainModel.B && videoCodec == Codec.H264 && !isConstantBitrateUsed)
                    ) {
                setVideoParameterCommand.append("&ch").append(channel).append("_strm").append(streamnumber).append("_quality=").append(quality);
            }

            // Before model B's MJPEG stream 2 is configured, stream 1 is set to the same
            // resolution at 30 fps, and the camera's reply is logged.
            if (cameraModel == NorbainModel.B && videoCodec == Codec.MJPEG) {
                final StringBuffer preSetVideoParameterCommand = new StringBuffer();

                preSetVideoParameterCommand.append("/video/video.php?");
                preSetVideoParameterCommand.append("strm=").append(1).append("&");
                preSetVideoParameterCommand.append("app=set");
                preSetVideoParameterCommand.append("&ch").append(1).append("_strm").append(1).append("_res=").append(width).append("x").append(height);
                preSetVideoParameterCommand.append("&ch").append(1).append("_strm").append(1).append("_fps=").append(30);

                logger.info(preSetVideoParameterCommand.toString());
                final byte[] preSetVideoParameterCommandReply = NetworkHelper.readGetRequest(networkParameter, preSetVideoParameterCommand.toString(), Integer.MAX_VALUE, true);
                logger.info(new String(preSetVideoParameterCommandReply));
            }

            if (cameraModel == NorbainModel.C) {
                final String getVideoParameterCommand = "/video/video.php?app=get";
                final byte[] getVideoParameterCommandReply = NetworkHelper.readGetRequest(networkParameter, getVideoParameterCommand, Integer.MAX_VALUE, true);
                String getVideoParameterCommandReplyAString = new String(getVideoParameterCommandReply);
                // Copies from the reply everything from the first parameter of the next stream
                // number up to the last "&", and appends it to the set command. If that prefix is
                // missing, indexOf returns -1, substring throws, and the result is FATAL_ERROR.
                getVideoParameterCommandReplyAString = getVideoParameterCommandReplyAString.substring(getVideoParameterCommandReplyAString.indexOf("&ch" + channel + "_strm" + (streamnumber + 1) + "_"), getVideoParameterCommandReplyAString.lastIndexOf("&"));
                setVideoParameterCommand.append(getVideoParameterCommandReplyAString);
            }

            // The reply to the video set command is not checked; only an exception from the
            // request stops init.
            NetworkHelper.readGetRequest(networkParameter, setVideoParameterCommand.toString(), Integer.MAX_VALUE, true);

            // image settings for models B and C
            if (cameraModel != NorbainModel.A) {
                final StringBuilder setImageParameterCommand = new StringBuilder();
                setImageParameterCommand.append("/video/image.php?app=set");
                if (cameraModel != NorbainModel.B) {
                    setImageParameterCommand.append("&ch=").append(channel);
                }
                // Rotation is in thousandths. 180 degrees sets both flip and mirror to 1, and
                // every other value sets both to 0.
                final int rotation = norbainCameraSrv.getVideoSourceCnf().getImageRotation() / 1000;
                setImageParameterCommand.append("&flip=").append(rotation == 180 ? 1 : 0);
                setImageParameterCommand.append("&mirror=").append(rotation == 180 ? 1 : 0);
                logger.info(setImageParameterCommand.toString());
                final byte[] imageParameterCommandReply = NetworkHelper.readGetRequest(networkParameter, setImageParameterCommand.toString(), Integer.MAX_VALUE, true);
                logger.info(new String(imageParameterCommandReply));
            }

            // audio settings
            final StringBuilder setAudioParameterCommand = new StringBuilder();
            setAudioParameterCommand.append("/audio/audio.php?app=set");

            if (cameraModel != NorbainModel.B) {
                setAudioParameterCommand.append("&ch=").append(channel);
            }

            // With audio enabled, the first sound channel is switched on with G711U; otherwise it
            // is only switched off.
            if (isAudioEnabled) {
                logger.info("Audio enabled for " + getVideoSrv());
                setAudioParameterCommand.append("&snd1_enable=").append(1);
                setAudioParameterCommand.append("&snd1_codec=").append("G711U");
            } else {
                setAudioParameterCommand.append("&snd1_enable=").append(0);
            }
            NetworkHelper.readGetRequest(networkParameter, setAudioParameterCommand.toString(), Integer.MAX_VALUE, true);


            // On model B the process waits about ten seconds after configuration. The RTSP path
            // there counts streams one lower, so H264 opens "stream0" and MJPEG opens "stream1",
            // while the other models use "stream1" and "stream2".
            if (cameraModel == NorbainModel.B) {
                Thread.sleep(9999);
                streamnumber--;
            }

            rtspUrl = "rtsp://" + getHost() + "/" + channel + "/stream" + streamnumber;

            // connection and start
            networkParameter.setSoTimeout(5000);
            rtspSettings = new RTSPStreamSettings();
            // The RTSP port comes from the listener's video source parameters, and rtspUrl is
            // passed in twice.
            if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, rtspUrl)) != 0) {
                logger.error("Error while initializing RTSP settings for " + getVideoSrv());
                return errorCode;
            }
            // The handler can only be fetched after rtspSettings.init has returned 0.
            rtspHandler = rtspSettings.getRTSPHandler();

            // now start receiving data
            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP Handling for " + getVideoSrv());
                return errorCode;
            }

            logger.info("init done for" + getVideoSrv());
            return 0;
        } catch (final TalraTorException talraTorException) {
            // A TalraTorException yields its own error code.
            logger.error("Exception while initialization for " + this, talraTorException);
            return talraTorException.getErrorCode();
        } catch (final Throwable throwable) {
            logger.error("Unexpected exception while initialization for " + this);
            logger.error(throwable, throwable);
            // Any failure other than TalraTorException yields -20000.
            return FATAL_ERROR;
        }
    }

    /**
     * @return error code
     */
    public final synchronized int shutdown() {
        // When startShutdown returns true, 0 is returned and the base shutdown is not called;
        // otherwise the base shutdown's code is returned.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        } else {
            return super.shutdown();
        }
    }

    /**
     * reports network errors and start shutdown.
     */
    public final void onNetworkError(final int error) {
        // Once shut down, later errors are neither reported to the listener nor trigger another
        // shutdown.
        if (isShutdown()) { // no more reporting
            return;
        }
        logger.warn("Shutting down : " + error);
        // The status is reported to the listener before the shutdown starts.
        listener.sendStatusService(error);
        shutdown();
    }

    /**
     * @return true if shutdown
     */
    public final boolean isShutdown() {
        return super.isShutdown(CLASS_NAME);
    }

    public final void notifyForNetworkProblems() {
        logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
        shutdown();
    }

    /**
     * {@inheritDoc}
     */
    public final void sendStatusService(final int statusCode) {
        listener.sendStatusService(statusCode);

    }

    /**
     * {@inheritDoc}
     */
    public final void processData(final byte[] data) {
        // Incoming bytes go unchanged to the inherited RTP processing.
        processRtpData(data);
    }
}
