/*
 * Prepares a Vivotek camera for streaming and builds the client that receives its video. When the
 * device configuration has an enabled capture mode, createVideoSourceClient reads the camera's
 * current capture or crop setting over CGI GET requests and writes the configured one back if they
 * differ, with separate rules per device type. For some device types it also fills the streams map
 * from dynamic video profile ID to camera stream number. It then switches on the watermark and
 * picks an MPEG or JPEG source client by the profile's codec, while getStreamNumber reads back the
 * stream numbers mapped by an earlier createVideoSourceClient call.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.vivotek.jpeg.VivotekJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.vivotek.mpeg.VivotekMPEGVideoSourceClient;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;

/*
 * --------------------------
 *  Vivotek CameraServer
 * --------------------------
 */
public class VivotekCameraSrv extends LiveCameraSrv {

    /**
     * Maps a profile's dynamic video profile ID to the camera stream number it is read from.
     * Numbering starts at 0 for device type 202434 and at 1 for types 202437 and 202439, and other
     * types add no entries. Entries are only added or overwritten, never removed, so a profile
     * mapped once keeps its number across later calls.
     */
    private final Map<Integer, Integer> streams                         = new HashMap<>();

    // ############## CameraControls ################

    @Override
    public CameraControl createCameraControl(Long nEntityType) {
        // The entity type argument does not affect the result; every call returns a new
        // VivotekCameraControl.
        return new VivotekCameraControl();
    }

    // ############## MediaProcessing ################

    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
        // Holds init's return code: zero means success, and any other value becomes the code of
        // the thrown TalraTorException.
        int errorCode = 0;
        VideoSourceClient videoSourceClient = null;

        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

        CnfDeviceCaptureMode cnfDeviceCaptureMode;

        // evaluate and set capture mode
        try {

            // The capture mode is assigned inside the condition. A missing or disabled capture
            // mode skips all camera configuration and stream mapping and goes straight to the
            // watermark step.
            if ((cnfDeviceCaptureMode = getDevice().getDeviceCnf().getCaptureMode()) != null && cnfDeviceCaptureMode.isEnabled()) {

                // check if current capture mode is equal with the given capture mode, if not, set it
                long deviceType = getDevice().getDeviceType();

                // these two device types only get a stream mapping and a crop size check, the others set the capture mode
                if (deviceType != 202437L && deviceType != 202439L) {

                    // Device type 202434 compares the camera's crop size with the configured width
                    // and height; every other type in this branch works on the videoin options
                    // parameter instead.
                    if (deviceType == 202434L) {
                        // Only the first additional profile handler gets a stream; further
                        // handlers in the array are not mapped.
                        boolean isMultistreaming = getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > 0;

                        // The basic profile always gets stream 0 and the first additional profile
                        // stream 1, whatever their codecs.
                        streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 0);
                        if (isMultistreaming) {
                            streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 1);
                        }

                        // Stream number starts with 0 for this device type
                        logger.info("========================================================");
                        logger.info("==== Setting " + streams.size()+" streams:");
                        logger.info("==== Profile " + this.getBasicVideoProfileHandler().getVideoProfileName() + " ---> Stream " + this.streams.get(this.getBasicVideoProfileHandler().getDynamicVideoProfileID()));
                        if (isMultistreaming) {
                            logger.info("==== Profile " + this.getAdditionalVideoProfileHandler()[0].getVideoProfileName() + " ---> Stream " + this.streams.get(this.getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID()));
                        }
                        logger.info("========================================================");

                        // Camera channels are zero-based while server entry numbers start at 1, so
                        // entry 1 queries videoin_c0_crop_size.
                        String url = "/cgi-bin/admin/getparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size";
                        byte[] result;
                        try {
                            if ((result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true)) != null) {
                                // The reply is split into CRLF-terminated lines, and only lines
                                // containing crop_size are examined.
                                String[] resultStrings = new String(result).split("\\r\\n");
                                for (String s : resultStrings) {
                                    if (s.contains("crop_size")) {
                                        // A reply line videoin_c0_crop_size='1920x1080' splits on
                                        // the quotes into videoin_c0_crop_size= and 1920x1080, so
                                        // index 1 holds the camera's value; a line without quotes
                                        // is skipped.
                                        String[] captureModeLines = s.split("'");
                                        if (captureModeLines.length > 1) {
                                            String captureModeOnCamera = captureModeLines[1];
                                            // A configured width of 1280 and height of 720 give
                                            // 1280x720. This comparison is case-sensitive, unlike
                                            // the resolution check in the options branch.
                                            String captureModeOnTalrator = cnfDeviceCaptureMode.getWidth() + "x" + cnfDeviceCaptureMode.getHeight();
                                            if (!captureModeOnCamera.equals(captureModeOnTalrator)) {
                                                logger.info("Capture modes are not equal. Set new capture mode to " + captureModeOnTalrator);
                                                url = "/cgi-bin/admin/setparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size=" + captureModeOnTalrator;
                                                NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true);
                                                // The loop stops after one write, so at most one set
                                                // request is sent per call.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ex) {
                            // Any failure while reading or writing the crop size, runtime errors
                            // included, is only logged, and the method carries on to the watermark
                            // and client creation.
                            logger.error("Error while reading or setting capture modes " + ex, ex);
                        }
                    } else {
                        // step 1, get the current capture capture mode

                        String parameter = "videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_options";

                        // try to get capture mode
                        byte[] result;
                        logger.info("/cgi-bin/admin/getparam.cgi?" + parameter);
                        // Unlike the crop-size steps, this request sits outside any inner catch,
                        // so a TalraTorException from it reaches the outer handler and is
                        // rethrown. A null reply ends the method with null and no client.
                        if ((result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/getparam.cgi?" + parameter, Integer.MAX_VALUE)) == null) {
                            logger.error("Error while requesting capture mode for " + this);
                            return null;
                        }
                        // step 2, check if capture mode is supported
                        String parameterOnly = new String(result);
                        // The reply must contain the parameter name followed by =' to carry a
                        // value; otherwise the camera is treated as not offering capture modes and
                        // no client is created.
                        if (!parameterOnly.contains(parameter + "='")) {
                            // capture modes not supported but client likes to set this parameter anyway
                            logger.error("Capture modes not supported but client likes to set for " + this);
                            return null;
                        } else {
                            logger.info("Capture mode supported for " + this);
                        }

                        // step 3, extract current capture mode and ....
                        String[] parts = parameterOnly.split(parameter + "='");
                        // The delimiter contains no regex metacharacters, so split matches it
                        // literally. Fewer than two parts means nothing followed it, because split
                        // drops trailing empty strings.
                        if (parts.length < 2) {
                            logger.error("Error while extracting capture mode from reply for " + this);
                            return null;
                        }

                        String captureModeAsString = parts[1];
                        if (!captureModeAsString.contains("'")) {
                            logger.error("Error while extracting capture mode from reply for " + this);
                            return null;
                        }

                        // For the reply videoin_c0_options='quality' plus a line end, parts[1] is
                        // quality' plus the line end, and cutting at the first quote leaves
                        // quality.
                        captureModeAsString = captureModeAsString.substring(0, captureModeAsString.indexOf("'"));
                        logger.info("Current capture mode is '" + captureModeAsString + "' for " + this);

                        // step 4, ... if it's not equal the given capture mode it has to be set
                        if (cnfDeviceCaptureMode.getResolution() != null && cnfDeviceCaptureMode.getResolution().length() != 0) {
                            // A configured resolution string takes precedence over the width. It
                            // is compared ignoring case and sent unchanged when it differs.
                            if (!captureModeAsString.equalsIgnoreCase(cnfDeviceCaptureMode.getResolution())) {
                                logger.info("-----------------------------------------------");
                                logger.info("New capture mode is: " + cnfDeviceCaptureMode.getResolution());
                                logger.info("Capture mode has to be set for " + this);
                                logger.info("-----------------------------------------------");

                                result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(),
                                        "/cgi-bin/admin/setparam.cgi?" + parameter + "=" + cnfDeviceCaptureMode.getResolution(), Integer.MAX_VALUE);
                            }
                        } else {

                            // map the current capture mode to its width
                            int alreadySetupValue = 1600;
                            // Only the values quality and framerate are recognised; any other
                            // current mode counts as 1600 wide.
                            if (captureModeAsString.equalsIgnoreCase("quality")) {
                                alreadySetupValue = 1600;
                            } else if (captureModeAsString.equalsIgnoreCase("framerate")) {
                                alreadySetupValue = 800;
                            }

                            // Example: the camera reports framerate (800) and the configured width
                            // is 1600, so quality is sent. A configured width other than 1600 or
                            // 800 differs from either value and also sends quality.
                            if (alreadySetupValue != cnfDeviceCaptureMode.getWidth()) {
                                String newValue = "quality";
                                if (cnfDeviceCaptureMode.getWidth() == 1600) {
                                    newValue = "quality";
                                } else if (cnfDeviceCaptureMode.getWidth() == 800) {
                                    newValue = "framerate";
                                }

                                logger.info("-----------------------------------------------");
                                logger.info("New capture mode is: " + newValue);
                                logger.info("Capture mode has to be set for " + this);
                                logger.info("-----------------------------------------------");

                                result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(),
                                        "/cgi-bin/admin/setparam.cgi?" + parameter + "=" + newValue, Integer.MAX_VALUE);
                            }
                        }
                    }
                } else {

                    // Only device type 202439 gets the videoin_c0_mode write, and always on
                    // channel c0. Mode 1 is sent when the maximum frame rate is exactly 30000, and
                    // mode 0 for any other value; the reply is not checked.
                    if (deviceType == 202439L) {
                        String url = "/cgi-bin/admin/setparam.cgi?";
                        if (cnfDeviceCaptureMode.getMaxFramerate() == 30000) {
                            url += "videoin_c0_mode=1";
                        } else {
                            url += "videoin_c0_mode=0";
                        }
                        NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true);
                    }
                    /*
                     * Stream number starts with 1 here. An MJPEG profile is mapped to stream 2,
                     * a second MJPEG profile to stream 3, other codecs to stream 1 or 2.
                     */
                    boolean isMultistreaming = getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > 0;

                    // Example with two profiles: basic MJPEG with additional H264 gives basic 2
                    // and additional 1. Basic H264 with additional MJPEG gives basic 1 and
                    // additional 2. Two MJPEG profiles give 2 and 3.
                    if (isMultistreaming && this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.MJPEG &&
                            this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec() == Codec.MJPEG) {
                        this.streams.put(this.getBasicVideoProfileHandler().getDynamicVideoProfileID(), 2);
                        this.streams.put(this.getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 3);
                    } else if (this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.MJPEG) {
                        this.streams.put(this.getBasicVideoProfileHandler().getDynamicVideoProfileID(), 2);
                        if (isMultistreaming) {
                            this.streams.put(this.getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 1);
                        }
                    } else if (isMultistreaming && this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec() == Codec.MJPEG) {
                        this.streams.put(this.getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 2);
                        this.streams.put(this.getBasicVideoProfileHandler().getDynamicVideoProfileID(), 1);
                    } else {
                        this.streams.put(this.getBasicVideoProfileHandler().getDynamicVideoProfileID(), 1);
                        if (isMultistreaming) {
                            this.streams.put(this.getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 2);
                        }
                    }

                    logger.info("========================================================");
                    logger.info("==== Setting " + streams.size()+" streams:");
                    logger.info("==== Profile " + this.getBasicVideoProfileHandler().getVideoProfileName() + " ---> Stream " + this.streams.get(this.getBasicVideoProfileHandler().getDynamicVideoProfileID()));
                    if (isMultistreaming) {
                        logger.info("==== Profile " + this.getAdditionalVideoProfileHandler()[0].getVideoProfileName() + " ---> Stream " + this.streams.get(this.getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID()));
                    }
                    logger.info("========================================================");

                    // Uses the same channel rule as the 202434 branch: server entry 1 queries
                    // videoin_c0_crop_size.
                    String url = "/cgi-bin/admin/getparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size";
                    byte[] result;
                    try {
                        if ((result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true)) != null) {
                            String[] resultStrings = new String(result).split("\\r\\n");
                            for (String s : resultStrings) {
                                if (s.contains("crop_size")) {
                                    String[] captureModeLines = s.split("'");
                                    if (captureModeLines.length > 1) {
                                        String captureModeOnCamera = captureModeLines[1];
                                        // Here the camera value is not compared with the
                                        // configured size; only the display resolution's prefix
                                        // decides which of two fixed crop sizes is wanted.
                                        String captureModeOnTalrator = cnfDeviceCaptureMode.getDisplayResolution().toLowerCase();
                                        // Example: a camera at 1952x1944 with a display resolution
                                        // not starting with fish is switched to 1920x1080. A
                                        // camera at 1920x1080 with a fish display resolution is
                                        // switched to 1952x1944. Any other camera value is left as
                                        // it is.
                                        if (captureModeOnCamera.equals("1952x1944") && !captureModeOnTalrator.startsWith("fish")) {
                                            logger.info("Capture modes are not equal. Set new capture mode to " + captureModeOnTalrator);
                                            url = "/cgi-bin/admin/setparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size=1920x1080";
                                            NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true);
                                            break;
                                        } else if (captureModeOnCamera.equals("1920x1080") && captureModeOnTalrator.startsWith("fish")) {
                                            logger.info("Capture modes are not equal. Set new capture mode to " + captureModeOnTalrator);
                                            url = "/cgi-bin/admin/setparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size=1952x1944";
                                            NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        // As in the 202434 branch, errors here are logged and do not stop client
                        // creation. This also covers a null display resolution, whose toLowerCase
                        // call throws.
                        logger.error("Error while reading or setting capture modes " + ex, ex);
                    }


                }
            }

            // Step 5, also enable watermark
            try {
                // Always targets channel c0, whatever the server entry. A TalraTorException here
                // only produces a warning, but any other exception reaches the generic catch and
                // returns null.
                NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/setparam.cgi?videoin_c0_enablewatermark=1", Integer.MAX_VALUE);
            } catch (TalraTorException se) {
                // A watermark failure is not fatal, and client creation still goes ahead.
                logger.warn("Exception while setting watermarking for " + this);
            }

        } catch (TalraTorException se) {
            logger.error("Error while evaluating/setting capture mode settings for " + this);
            logger.error("Error received: " + se.getErrorCode() + ": " + se.getMessage() + " for " + this);
            // TalraTorExceptions from the capture-mode steps propagate to the caller. Other
            // exceptions end in a null return before any client is created.
            throw se;
        } catch (Exception e) {
            logger.error("Error while evaluating/setting capture mode settings for " + this, e);
            return null;
        }

        // ######## Create and initialize VideoSourceClient #########

        try {
            // MPEG4 and H264 profiles get the MPEG client; every other codec, MJPEG included, gets
            // the JPEG client.
            if (listener.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4 || listener.getVideoSourceParameter().getMediaCodec() == Codec.H264) {
                videoSourceClient = new VivotekMPEGVideoSourceClient();
            } else {
                videoSourceClient = new VivotekJPEGVideoSourceClient();
            }

            // A non-zero init result shuts the partly initialised client down before the exception
            // is thrown, so no client is returned on failure.
            if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }

            return videoSourceClient;
        } catch (TalraTorException talratorEx) {
            // The exception is rethrown as is, so the init error code reaches the caller instead
            // of being replaced by -20001 in the generic handler below.
            throw talratorEx;
        } catch (Throwable ex) {
            // Any other failure, during construction or init, shuts down a client that was already
            // created and is reported under code -20001.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }

            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new TalraTorException(-20001, "Creating [VideoSourceClient] for " + this + " failed");
        }
    }

    /**
     * Snapshots are not provided; every call throws a TalraTorException with code -20009.
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
        throw new TalraTorException(-20009, "NOT YET IMPLEMENTED :-(");
    }

    /**
     * The ID must have been mapped by createVideoSourceClient. For an unmapped ID, get returns
     * null, and unboxing it to int throws a NullPointerException.
     */
    public int getStreamNumber(int dynamicVideoProfileID) {
        return streams.get(dynamicVideoProfileID);
    }

    // ##########################################
    // #### Vivotek CameraServer specific ####
    // ##########################################

    public final String getResolutionName(int width) {
        String returnValue;

        // Maps a width in pixels to its format name: 176 gives QCIF, 352 gives CIF, 704 gives 4CIF
        // and 720 gives D1.
        switch (width) {
            case 176:
                returnValue = "QCIF";
                break;
            case 352:
                returnValue = "CIF";
                break;
            case 704:
                returnValue = "4CIF";
                break;
            case 720:
                returnValue = "D1";
                break;
            default:
                // Any other width, for example 1280, also yields 4CIF.
                returnValue = "4CIF";
        }

        return returnValue;
    }
}
