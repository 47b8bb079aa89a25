/*
 * Builds and applies the video stream settings of a camera through its HTTP CGI pages, and creates
 * the camera-control and video-source clients for it. setStreamConfiguration collects the basic
 * and additional profile handlers and orders them by image width. It maps each dynamic profile ID
 * to a 1-based stream number and joins per-stream parameters into one /config/video.cgi query.
 * Each getStreamParameters call also reads the camera's current values through
 * EtrovisionDevice.readParameter and clears the shared parameterUnchanged flag on any mismatch, so
 * the query is sent only when something differs. setVideoSourceParameters follows the same
 * read-compare-write pattern for flip and mirror.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import de.talrator.v5.shared.EntityType;

public class EtrovisionCameraSrv extends LiveCameraSrv {

    /**
     * Lock held for the whole of setStreamConfiguration, so numberOfStreams and parameterUnchanged
     * are written by one caller at a time, and so are the getStreamParameters calls made inside
     * it.
     */
    private final Object SEMAPHORE = new Object();

    /**
     * Dynamic video profile ID to 1-based camera stream number. It is filled only while empty, so
     * the mapping from the first setStreamConfiguration call stays in place on later calls.
     */
    private final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();

    /**
     * Changed only by addRTSPHandler and removeRTSPHandler, which lock on this instance rather
     * than on SEMAPHORE.
     */
    private final ArrayList<RTSPHandlerSuper> rtspHandlers = new ArrayList<RTSPHandlerSuper>();

    private int numberOfStreams;

    /**
     * Reset to true at the start of each setStreamConfiguration and only AND-ed afterwards. It
     * stays true only if every compared value of every stream matched the camera.
     */
    private boolean parameterUnchanged = true;

    private RTSPStreamSettings rtspSettings;

    // ===========================================================================================================================================
    @Override
    public CameraControl createCameraControl(Long nEntityType) {
        // The entity type argument is not consulted, and every call returns a new control.
        return new EtrovisionCameraControl();
    }

    // ===========================================================================================================================================
    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler currentVideoProfileHandler) throws de.talrator.v5.shared.util.TalraTorException {
        int errorCode = 0;
        VideoSourceClient videoSourceClient;
        long deviceType = getDevice().getDeviceType();
        // These three device types get the xx5x client, and every other type gets the xx8x client.
        if (deviceType == EntityType.ENT_ENTITYTYPE_ETROVISION_JPG_EV3151 || deviceType == EntityType.ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8012 || deviceType == EntityType.ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8012) {
            videoSourceClient = new EtrovisionVideoSourceClientxx5x();
        } else {
            videoSourceClient = new EtrovisionVideoSourceClientxx8x();
        }

        try {
            // A nonzero init result is an error code. The client is shut down before the exception
            // is thrown, so no half-initialized client is returned.
            if ((errorCode = videoSourceClient.init(core, this, currentVideoProfileHandler)) != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;

                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                throw new de.talrator.v5.shared.util.TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }
            return videoSourceClient;
        } catch (de.talrator.v5.shared.util.TalraTorException talratorEx) {
            // Rethrown as is, so the init error code reaches the caller instead of being replaced
            // by ERR_SSL_UNKNOWN in the branch below.
            throw talratorEx;
        } catch (Throwable ex) {
            // Any other throwable from construction or init is logged and converted to a
            // TalraTorException with ERR_SSL_UNKNOWN, after the client is shut down.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new de.talrator.v5.shared.util.TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }
    }

    // ===========================================================================================================================================
    public int setStreamConfiguration(VideoProfileHandler currentVideoProfileHandler) throws TalraTorException, ConfigurationException {
        synchronized (SEMAPHORE) {

            // Must be reset here because getStreamParameters only ANDs into it; a false left over
            // from an earlier run would force a write.
            parameterUnchanged = true;
            // One basic profile plus any additional ones; for example, two additional handlers
            // give three streams, which also triggers the frame rate cap of 10 in
            // getStreamParameters.
            numberOfStreams = 1;
            if (getAdditionalVideoProfileHandler() != null) {
                numberOfStreams += getAdditionalVideoProfileHandler().length;
            }

            VideoProfileHandler[] videoProfileHandlerList = new VideoProfileHandler[numberOfStreams];
            videoProfileHandlerList[0] = getBasicVideoProfileHandler();
            if (numberOfStreams > 1) {
                for (int i = 1; i < numberOfStreams; i++) {
                    videoProfileHandlerList[i] = getAdditionalVideoProfileHandler()[i - 1];
                }
            }

            // Widest profile first, so stream 1 on the camera always carries the largest
            // resolution.
            VideoProfileHandler[] videoProfileHandlers = sort(videoProfileHandlerList);

            if (streams.isEmpty()) {
                for (int i = 0; i < videoProfileHandlers.length; i++) {
                    streams.put(videoProfileHandlers[i].getDynamicVideoProfileID(), i + 1);
                }
            }

            // Every stream fragment starts with "&", so the query begins with "?&" until the
            // replace below.
            StringBuilder dynamicUrl = new StringBuilder("/config/video.cgi?");
            for (int i = 0; i < videoProfileHandlers.length; i++) {
                // Passing the stream count lets the frame rate be capped when there are more than
                // two streams. Each call also reads the camera and may clear parameterUnchanged.
                String parameters = getStreamParameters(videoProfileHandlers[i], (i + 1), videoProfileHandlers.length);
                dynamicUrl.append(parameters);
            }
            String url = dynamicUrl.toString();

            // set parameters ONLY if some parameter on camera is different, do not set anything if all are the same
            if (!parameterUnchanged) {
                // A null or empty result, as on a configuration error, leaves sensor_mode out of
                // the request.
                String captureModeString = getCaptureModeString();

                if (captureModeString != null && !captureModeString.isEmpty()) {
                    url += "&sensor_mode=" + getCaptureModeString();
                }
                // For example, "/config/video.cgi?&resolution_p1=1920x1080" becomes
                // "/config/video.cgi?resolution_p1=1920x1080".
                url = url.replace("?&", "?");
                logger.info("setting parameters: " + url);
                // All streams and the sensor mode are written in one GET request. Failures surface
                // as exceptions, so the method returns 0 whenever it returns normally.
                byte[] result = NetworkHelper.readGetRequest(device.getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, false, null, false);
                logger.info("result from setting parameters: " + new String(result));
            }

            return 0;
        }
    }

    // ===========================================================================================================================================
    private String getStreamParameters(VideoProfileHandler videoProfileHandler, int stream, int numberOfStreams) throws ConfigurationException, TalraTorException {
        // The device must be an EtrovisionDevice, because the camera's current values are read
        // through its cached readParameter.
        EtrovisionDevice etrovisionDevice = (EtrovisionDevice) device;
        StringBuilder url = new StringBuilder();
        /***** general stream parameters ***********/
        VideoSourceParameter sourceParameter = videoProfileHandler.getVideoSourceParameter();
        String qualityString = "";
        int quality = sourceParameter.getQuality();
        // Bandwidth is divided by 1024 with integer division and then snapped to the camera's
        // bitrate list. For example, 2,560,000 gives 2500; that lies on the midpoint of 2000 and
        // 3000 and is not above it, so it becomes 2000.
        int bitrate = (sourceParameter.getBandWidth() / 1024);
        float[] bitrates = { 1000, 1500, 2000, 3000, 4000, 6000, 8000, 10000, 12000 };
        bitrate = (int) convertToCameraValues(bitrates, bitrate);
        // Truncated to a whole number; for example, 25000 gives 25. With three or more streams it
        // is capped at 10, and it is never below 1.
        int framerate = (int) (videoProfileHandler.getFramerate() / 1000);
        if (numberOfStreams > 2) {
            framerate = framerate > 10 ? 10 : framerate;
        }
        framerate = framerate < 1 ? 1 : framerate;

        // Quality maps to five steps in bands of 20000; for example, 45000 gives "normal" and
        // 80000 gives "excellent".
        if (quality < 20000) {
            qualityString = "bad";
        } else if (quality < 40000) {
            qualityString = "poor";
        } else if (quality < 60000) {
            qualityString = "normal";
        } else if (quality < 80000) {
            qualityString = "good";
        } else {
            qualityString = "excellent";
        }

        // Converts the I-frame distance to a frame count and snaps it to 0.5, 1, 2 or 4 times the
        // frame rate. For example, at 25 fps a distance of 2000 gives 50, which is at most 75 and
        // so stays 50. At 1 fps the half step truncates to 0, and the floor below raises it to 1.
        int iFrameDistance = (int) (framerate * sourceParameter.getIFrameDistance() / 1000.0f);
        if (iFrameDistance <= 0.75 * framerate) {
            iFrameDistance = (int) (0.5 * framerate);
        } else if (iFrameDistance <= 1.5 * framerate) {
            iFrameDistance = framerate;
        } else if (iFrameDistance <= 3 * framerate) {
            iFrameDistance = 2 * framerate;
        } else {
            iFrameDistance = 4 * framerate;
        }

        iFrameDistance = iFrameDistance < 1 ? 1 : iFrameDistance;

        // getImageSize may swap 736x576 for 736x480 depending on the camera's deflicker setting.
        // Each call reads that setting from the cached sensor page.
        url.append("&resolution_p").append(stream).append("=").append(getImageSize(sourceParameter)[0]).append("x").append(getImageSize(sourceParameter)[1]);
        url.append("&framerate_p").append(stream).append("=").append(framerate);
        // OSD is switched on when either a title or the time and date should appear.
        url.append("&osd_p").append(stream).append("=");
        if (sourceParameter.useTitle() || sourceParameter.isTimeDateEnabled()) {
            url.append("on");
        } else {
            url.append("off");
        }

        /********* codec specific stream parameters *************************************************/
        if (sourceParameter.getMediaCodec() == Codec.MJPEG) {
            // MJPEG always gets a fixed gopsize of 20 and the quality string. The computed bitrate
            // and I-frame distance are not written for this codec.
            url.append("&gopsize_p").append(stream).append("=20");
            url.append("&codec_p").append(stream).append("=MJPEG");
            url.append("&quality_p").append(stream).append("=").append(qualityString);
        } else {
            url.append("&codec_p").append(stream).append("=H264");
            url.append("&gopsize_p").append(stream).append("=").append(iFrameDistance);
            // bandwidth control 1 means constant bitrate
            if (sourceParameter.getBandwidthControl() == 1) {
                url.append("&ratecontrol_p").append(stream).append("=CBR");
                url.append("&bitrate_p").append(stream).append("=").append(bitrate);
            } else {
                url.append("&ratecontrol_p").append(stream).append("=VBR");
                url.append("&quality_p").append(stream).append("=").append(qualityString);
            }
        }

        // check current parameters on camera if any of them has to be changed
        // get OSD parameter
        boolean useOsd = (sourceParameter.isTimeDateEnabled() || sourceParameter.useTitle());
        // fetch=true reloads /config/video.cgi once per stream, so the reads below use current
        // camera values from the cache. The section "profile_id_N" limits the lookup to this
        // stream's block.
        boolean useOsdOnCamera = etrovisionDevice.readParameter("/config/video.cgi", "osd", true, "profile_id_" + (stream)).equals("on");
        parameterUnchanged = (parameterUnchanged && (useOsd == useOsdOnCamera));

        // check parameters separately for H264
        if (sourceParameter.getMediaCodec() == Codec.H264) {
            // Because && short-circuits, no further camera reads happen for this stream once
            // parameterUnchanged is already false. The compared values are the same strings that
            // were appended to the URL.
            parameterUnchanged = (parameterUnchanged && (etrovisionDevice.readParameter("/config/video.cgi", "resolution", "profile_id_" + (stream))
                    .equals(getImageSize(sourceParameter)[0] + "x" + getImageSize(sourceParameter)[1])) && (etrovisionDevice.readParameter("/config/video.cgi", "framerate", "profile_id_" + (stream))
                    .equals((framerate + ""))) && (etrovisionDevice.readParameter("/config/video.cgi", "codec", "profile_id_" + (stream)).equals("H264")) && (etrovisionDevice.readParameter(
                    "/config/video.cgi", "gopsize", "profile_id_" + (stream)).equals((iFrameDistance + ""))));
            // The checked rate control fields match the branch taken when the URL was built:
            // bitrate for CBR and quality for VBR.
            if (sourceParameter.getBandwidthControl() == 1) {
                parameterUnchanged = (parameterUnchanged && (etrovisionDevice.readParameter("/config/video.cgi", "ratecontrol", "profile_id_" + (stream)).equals("CBR")) && (etrovisionDevice
                        .readParameter("/config/video.cgi", "bitrate", "profile_id_" + (stream)).equals((bitrate + ""))));
            } else {
                parameterUnchanged = (parameterUnchanged && (etrovisionDevice.readParameter("/config/video.cgi", "ratecontrol", "profile_id_" + (stream)).equals("VBR")) && (etrovisionDevice
                        .readParameter("/config/video.cgi", "quality", "profile_id_" + (stream)).equals(qualityString)));
            }

        }
        // check parameters separately for MJPEG
        else {
            // This read fetches the page again. gopsize is written for MJPEG but is not part of
            // this comparison.
            parameterUnchanged = (parameterUnchanged && (etrovisionDevice.readParameter("/config/video.cgi", "resolution", true, "profile_id_" + (stream))
                    .equals(getImageSize(sourceParameter)[0] + "x" + getImageSize(sourceParameter)[1])) && (etrovisionDevice.readParameter("/config/video.cgi", "framerate", "profile_id_" + (stream))
                    .equals((framerate + ""))) && (etrovisionDevice.readParameter("/config/video.cgi", "codec", "profile_id_" + (stream)).equals("MJPEG")) && (etrovisionDevice.readParameter(
                    "/config/video.cgi", "quality", "profile_id_" + (stream)).equals(qualityString)));
        }

        return url.toString();

    }

    // ===========================================================================================================================================
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws de.talrator.v5.shared.util.TalraTorException {
        // Always throws ERR_SSL_NOT_IMPLEMENTED_YET, whatever resolution is asked for.
        throw new de.talrator.v5.shared.util.TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }

    /**
     * Only 180 counts as rotation. Any other value asks for flip and mirror to be off. Returns 0,
     * the TalraTorException code, or -20100 for configuration errors.
     */
    int setVideoSourceParameters(int rotateDegrees) {
        try {
            EtrovisionDevice etrovisionDevice = (EtrovisionDevice) getDevice();
            boolean rotate = rotateDegrees == 180;
            boolean flip = etrovisionDevice.readParameter("/config/sensor.cgi", "flip").equals("on") ? true : false;
            boolean mirror = etrovisionDevice.readParameter("/config/sensor.cgi", "mirror").equals("on") ? true : false;
            // A write happens only when the camera does not already match. Rotation needs both
            // flip and mirror on, and anything else needs both off. For example, a rotation of 180
            // with flip on and mirror off is mixed, so both are set to on.
            if (!((rotate && flip && mirror) || (!rotate && !flip && !mirror))) {
                StringBuilder url = new StringBuilder("/config/sensor.cgi?");
                if (rotate) {
                    url.append("mirror=on&flip=on");
                } else {
                    url.append("mirror=off&flip=off");
                }
                logger.info("setting parameters for image flipping: " + url);
                byte[] result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url.toString(), Integer.MAX_VALUE, false, null, true);
                logger.info("result from setting image flipping: " + new String(result));
            }
            return 0;
        } catch (TalraTorException ex) {
            logger.error("Exception while setting Videosource parameters for " + this + " : " + ex.getMessage());
            return ex.getErrorCode();
        } catch (ConfigurationException ex) {
            logger.error("Exception while setting Videosource parameters for " + this + " : " + ex.getMessage());
            return ERR_SSL_TCP_NOT_REACHABLE;
        }
    }

    public int getStreamNumber(int dynamicVideoProfileId) {
        // Looks the ID up in the mapping built by the first setStreamConfiguration; an unknown ID
        // returns null, and unboxing it throws NullPointerException.
        return streams.get(dynamicVideoProfileId);
    }

    // ===========================================================================================================================================
    protected final float convertToCameraValues(float[] allowedValues, float valueToConvert) {
        // Snaps a value to the nearest entry of an ascending list, with ties going to the lower
        // entry. For the bitrate list, 500 gives 1000, 5000 gives 4000 (midpoint 5000 is not
        // exceeded), 5001 gives 6000 and 15000 gives 12000. An empty list returns
        // Integer.MIN_VALUE.
        float result = Integer.MIN_VALUE;
        for (int i = 0; i < allowedValues.length; i++) {
            // Entries not above the value are skipped. If even the last entry is not above it, the
            // value is clamped to that last entry.
            if (!(allowedValues[i] > valueToConvert)) {
                if (i == allowedValues.length - 1) {
                    valueToConvert = allowedValues[allowedValues.length - 1];
                    result = valueToConvert;
                }
                continue;
            }
            // The first entry is already above the value, so there is no lower neighbour and the
            // first entry is used.
            if (i == 0) {
                result = allowedValues[0];
            } else {
                float middle = ((allowedValues[i] + allowedValues[i - 1]) / 2);
                result = (valueToConvert > middle ? allowedValues[i] : allowedValues[i - 1]);
            }
            break;
        }
        return result;
    }

    // ===========================================================================================================================================
    private String getCaptureModeString() {
        try {
            // Read before the device type checks, so a ConfigurationException here yields null
            // even for types with a fixed mode.
            String captureMode = device.getDeviceCnf().getCaptureMode().getDisplayResolution();
            // Two device types always use "1mp" and one always uses "1080p". Others map their
            // display resolution, and any unrecognized text falls back to "720pb".
            if (device.getDeviceType() == EntityType.ENT_ENTITYTYPE_ETROVISION_JPG_EV8180A || device.getDeviceType() == EntityType.ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8111) {
                return "1mp";
            } else if (device.getDeviceType() == EntityType.ENT_ENTITYTYPE_ETROVISION_JPG_EV8280U) {
                return "1080p";
            } else {
                if (captureMode.equalsIgnoreCase("5mp")) {
                    return "5mp";
                } else if (captureMode.equalsIgnoreCase("3mp")) {
                    return "3mp";
                } else if (captureMode.equalsIgnoreCase("2mp (1080p)")) {
                    return "1080p";
                } else if (captureMode.equalsIgnoreCase("1.3mp")) {
                    return "1mp";
                } else {
                    return "720pb";
                }
            }

        } catch (ConfigurationException ex) {
            logger.error("Exception while reading device configuration for " + this + ": " + ex.getMessage());
            return null;
        }
    }

    // ===========================================================================================================================================
    public synchronized void addRTSPHandler(RTSPHandlerSuper rtspHandler) {
        logger.error("------------>  ADD TO THE LIST OF:   " + (rtspHandler != null ? rtspHandler.toString() : ""));
        // Duplicates are kept, because the list is a plain ArrayList; remove drops only the first
        // equal entry.
        rtspHandlers.add(rtspHandler);
        logger.info("Adding RTSP-Handler. New lenght of RTSP-Handler-Stack: " + rtspHandlers.size());
    }

    // ===========================================================================================================================================
    public synchronized void removeRTSPHandler(RTSPHandlerSuper rtspHandler) {
        logger.error("------------>  REMOVE FROM THE LIST:   " + (rtspHandler != null ? rtspHandler.toString() : ""));
        rtspHandlers.remove(rtspHandler);
        logger.info("Removing RTSP-Handler. New lenght of RTSP-Handler-Stack: " + rtspHandlers.size());
    }
    
    private VideoProfileHandler[] sort(VideoProfileHandler[] videoProfileHandler) {

        // A single handler needs no ordering and is returned as the same array.
        if (videoProfileHandler.length == 1) {
            return videoProfileHandler;
        }
        ArrayList<VideoProfileHandler> remainingHandlers = new ArrayList<VideoProfileHandler>();
        remainingHandlers.addAll(Arrays.asList(videoProfileHandler));
        VideoProfileHandler[] sorted = new VideoProfileHandler[videoProfileHandler.length];
        try {
            for (int i = 0; i < sorted.length; i++) {
                // Selection sort by width, widest first. The first remaining handler is the
                // starting candidate, and a strict > keeps the earlier one on equal widths. For
                // example, widths 640, 1920, 1280 come out as 1920, 1280, 640.
                int maxWidth = remainingHandlers.get(0).getVideoSourceParameter().getImageSize()[0];
                int profileHandlerToAdd = 0;
                for (int j = 0; j < remainingHandlers.size(); j++) {
                    if (remainingHandlers.get(j).getVideoSourceParameter().getImageSize()[0] > maxWidth) {
                        maxWidth = remainingHandlers.get(j).getVideoSourceParameter().getImageSize()[0];
                        profileHandlerToAdd = j;
                    }
                }
                sorted[i] = remainingHandlers.get(profileHandlerToAdd);
                remainingHandlers.remove(profileHandlerToAdd);

            }

        } catch (ConfigurationException ex) {
            // After this exception, the handlers are returned in their original order.
            logger.error("configuration exception while sorting profile handler list for " + this);
            return videoProfileHandler;

        }
        return sorted;
    }
    
    protected final int[] getImageSize(VideoSourceParameter v ) throws TalraTorException, ConfigurationException {
        int[] imageSize = v.getImageSize();
        // Read from the cached sensor page unless another caller already fetched it.
        int deflicker = Integer.parseInt(((EtrovisionDevice) device).readParameter("/config/sensor.cgi", "deflicker"));
        return getImageSize(imageSize, deflicker);
    }
    
    protected final int[] getImageSize(int[] imageSize, int deflicker ) {
        // Only 736x576 at deflicker 60 is changed, to 736x480. Any other size or deflicker value
        // returns the given array itself.
        if(deflicker == 60 && (imageSize[0] == 736 && imageSize[1] == 576)){
            return new int[]{736,480};
        } else {
            return imageSize;
        }
    }
    
}
