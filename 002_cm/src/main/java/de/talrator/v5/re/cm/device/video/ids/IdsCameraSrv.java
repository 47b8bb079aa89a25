/*
 * Creates the video pipeline for a camera of this type: reads the codec and resolution of the
 * primary stream and of the first additional stream, picks a profile name from them and sends it
 * to the camera with an HTTP GET on /dciset.cgi. Only after that request is a new
 * IdsVideoSourceClient created and initialized, so the profile is set before streaming starts. A
 * failed profile request only logs a warning, while a failed configuration read or client init
 * ends in a TalraTorException. Camera control is a no-op and JPEG snapshots always throw.
 */
package de.talrator.v5.re.cm.device.video.ids;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Implementation for a IDS camera.
 */
public class IdsCameraSrv extends LiveCameraSrv {
    /*
     *  (non-Javadoc)
     * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createCameraControl(java.lang.Long)
     */
    @Override
    public CameraControl createCameraControl(final Long entityType) {
        // The same no-op control is returned for every entityType, including null.
        return new DoNothingCameraControl();
    }

    /**
     * Method which is called for creating a [VideoSourceClient].
     * It does not depend on the entityType of the camera.
     *
     * @param core the core to be set in the client
     * @param listener which wants to get the status of the client
     *
     * @return a new instance of the initialized [VideoSourceClient].
     *
     * @throws TalraTorException if a problem occurs while creating the [VideoSourceClient].
     */
    @Override
    public VideoSourceClient createVideoSourceClient(final Core core,
                                                     final VideoProfileHandler listener)
            throws TalraTorException {
        // Starts as null so the Throwable handler below shuts the client down only if one was
        // actually created.
        VideoSourceClient videoSourceClient = null;

        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

        // A null result means an exception was caught while reading the profile handlers, so no
        // profile or client is attempted.
        IdsConfiguration idsConfiguration = getCurrentConfiguration();
        if (idsConfiguration == null) {
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new TalraTorException(-20001,
                    "Creating [VideoSourceClient] for " + this + " failed");
        }

        // A codec1 of zero or less skips the whole mapping and leaves profile empty, and in the
        // branches below a codec2 of zero or less lets the first stream's size alone decide.
        int codec1 = idsConfiguration.getCodec1();
        int codec2 = idsConfiguration.getCodec2();
        String profile = "";
        int errorCode;
        // If no branch matches, profile stays empty and the request below is still sent with that
        // empty value.
        if (codec1 > 0) {
            final int width1 = idsConfiguration.getWidth1();
            final int height1 = idsConfiguration.getHeight1();
            final int width2 = idsConfiguration.getWidth2();
            final int height2 = idsConfiguration.getHeight2();

            // Branches are tested in order and the first match wins. For example, 1280x720 with no
            // second stream matches DUAL_HD_VGA, while 1280x720 with a 1280x720 second stream
            // fails that test and becomes DUAL_HD.
            if (codec1 == Codec.H264.getType()) {
                if (width1 == 2048 && height1 == 1536) {
                    profile = "SINGLE_H264_3MP";
                } else if (width1 == 2560 && height1 == 1920) {
                    profile = "SINGLE_H264_5MP";
                } else if (width1 == 360 && height1 == 288) {
                    profile = "DUAL_CIF";
                } else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || width2 == 640 && height2 == 352)) {
                    profile = "DUAL_VGA";
                } else if (width1 == 720 && height1 == 576) {
                    profile = "DUAL_D1";
                } else if (width1 == 1280 && height1 == 720 && (codec2 <= 0 || width2 == 640 && height2 == 352)) {
                    profile = "DUAL_HD_VGA";
                } else if (width1 == 1280 && height1 == 720 && (codec2 <= 0 || width2 == 1280 && height2 == 720)) {
                    profile = "DUAL_HD";
                } else if (width1 == 1920 && height1 == 1080) {
                    profile = "DUAL_FULLHD_VGA";
                }
            } else if (codec1 == Codec.MJPEG.getType()) {
                // Unlike the H264 list, the MJPEG list also has 640x480, 1280x960 and 1920x1080
                // single profiles. Here DUAL_HD_VGA and DUAL_FULLHD_VGA are chosen by a 640x352
                // first stream and the size of the second stream.
                if (width1 == 640 && height1 == 480) {
                    profile = "SINGLE_MJPEG_640x480";
                } else if (width1 == 1280 && height1 == 960) {
                    profile = "SINGLE_MJPEG_1280x960";
                } else if (width1 == 1920 && height1 == 1080) {
                    profile = "SINGLE_MJPEG_FULLHD";
                } else if (width1 == 2048 && height1 == 1536) {
                    profile = "SINGLE_MJPEG_3MP";
                } else if (width1 == 2560 && height1 == 1920) {
                    profile = "SINGLE_MJPEG_5MP";
                } else if (width1 == 360 && height1 == 288) {
                    profile = "DUAL_CIF";
                } else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || width2 == 640 && height2 == 352)) {
                    profile = "DUAL_VGA";
                } else if (width1 == 720 && height1 == 576) {
                    profile = "DUAL_D1";
                } else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || width2 == 1280 && height2 == 720)) {
                    profile = "DUAL_HD_VGA";
                } else if (width1 == 1280 && height1 == 720 && (codec2 <= 0 || width2 == 1280 && height2 == 720)) {
                    profile = "DUAL_HD";
                } else if (width1 == 640 && height1 == 352 && (codec2 <= 0 || width2 == 1920 && height2 == 1080)) {
                    profile = "DUAL_FULLHD_VGA";
                }
            }
        }

        logger.info("Set profile: " + profile + " for " + this);
        try {
            // Only ConfigurationException is caught here, so a failed profile request just logs a
            // warning and client creation continues without the profile.
            NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(),
                    "/dciset.cgi?profile=" + profile, Integer.MAX_VALUE, false);
        } catch (final ConfigurationException exception) {
            logger.warn(exception);
            logger.warn("Could not set profile for " + this);
        }


        try {

            videoSourceClient = new IdsVideoSourceClient();

            // The client receives this service and the listener. An error code of 0 means success
            // and the client is returned as is.
            errorCode = videoSourceClient.init(core, this, listener);
            if (errorCode == 0) {
                return videoSourceClient;
            }
            // The client is shut down before throwing, so a partly initialized client does not
            // keep its resources.
            videoSourceClient.shutdown();
            videoSourceClient = null;

            logger.error("Initializing [VideoSourceClient] for " + this
                    + " failed with error [" + errorCode + "] :-(");
            // A 404 code is reported as -21656, and any other nonzero code becomes the error code
            // of the exception itself.
            if (errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {
                throw new TalraTorException(-21656,
                        "Initializing [VideoSourceClient] for " + this
                                + " failed with error [" + errorCode + "]");
            }
            throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this
                    + " failed with error [" + errorCode + "]");
        } catch (TalraTorException talratorEx) {
            // Rethrown unchanged so the exceptions built just above keep their codes instead of
            // being wrapped into -20001 by the Throwable handler.
            throw talratorEx;
        } catch (final Throwable ex) {
            // Reached when creating or initializing the client throws something other than
            // TalraTorException, so a created client is shut down here.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new TalraTorException(-20001,
                    "Creating [VideoSourceClient] for " + this + " failed");
        }
    }

    /**
     * Requesting a single JPEG frame is not implemented for this camera.
     *
     * @param nResolution requested value for the size of the image. The first element of the array must contain the
     * width of the image, the second element of the array must contain the height of the image.
     * @return never returns
     * @throws TalraTorException always, as this is not yet implemented
     */
    @Override
    public ContentFrame getJpegSnapshot(final Integer[] nResolution) throws TalraTorException {
        throw new TalraTorException(-20009, "NOT YET IMPLEMENTED :-(");
    }

    /**
     * Method to get all settings of the camera for the primary streams.
     *
     * @return instance of IdsConfiguration or null if an Exception occurs.
     */
    public IdsConfiguration getCurrentConfiguration() {
        // Any exception while reading the handlers is logged and turned into null, e.g. a null
        // handler or an image size array with fewer than two entries.
        try {
            final IdsConfiguration idsConfiguration = new IdsConfiguration();

            VideoProfileHandler basicVideoProfileHandler = getBasicVideoProfileHandler();
            idsConfiguration.setCodec1(basicVideoProfileHandler.getVideoSourceParameter().getMediaCodec().getType());
            idsConfiguration.setWidth1(basicVideoProfileHandler.getVideoSourceParameter().getImageSize()[0]);
            idsConfiguration.setHeight1(basicVideoProfileHandler.getVideoSourceParameter().getImageSize()[1]);

            // Only the first additional handler is read. With none, the second-stream fields are
            // never set and keep whatever IdsConfiguration starts with.
            if (getAdditionalVideoProfileHandler().length > 0) {
                VideoProfileHandler additionalVideoProfileHandler = getAdditionalVideoProfileHandler()[0];
                idsConfiguration.setCodec2(additionalVideoProfileHandler.getVideoSourceParameter().getMediaCodec().getType());
                idsConfiguration.setWidth2(additionalVideoProfileHandler.getVideoSourceParameter().getImageSize()[0]);
                idsConfiguration.setHeight2(additionalVideoProfileHandler.getVideoSourceParameter().getImageSize()[1]);
            }
            return idsConfiguration;
        } catch (final Exception exception) {
            logger.error("Could not read whole configuration");
            logger.error("Exception while reading configuration: " + exception.getMessage());
            return null;
        }
    }


}
