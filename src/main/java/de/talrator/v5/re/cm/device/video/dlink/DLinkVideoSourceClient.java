/*
 * Configures a D-Link camera channel through the device's property handler and then streams it
 * over RTSP. init reads the camera's allowed frame rates, qualities and bitrates and maps the
 * requested settings onto allowed values. It then writes the video type, sensor, date/time, video
 * and optional audio settings one category at a time. Last, it builds the RTSP URL from the port
 * and URL entry that the camera reports, and starts the RTSP handler. processData and shutdown
 * share the object's monitor, and a network error passes its code to the listener before the
 * client shuts down.
 */
package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DLinkVideoSourceClient extends StreamingVideoSourceClientRTSP {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dlink.DLinkVideoSourceClient";

    /**
     * get the DLinkCameraSrv to make it accessible for our DLink Classes.
     * 
     * @return the video service for this channel
     */
    @Override
    public DLinkCameraSrv getVideoSrv() {
        // The cast throws ClassCastException if the channel's video service is not a
        // DLinkCameraSrv; getDevice and getCameraPropertyHandler both go through this method.
        return (DLinkCameraSrv) super.getVideoSrv();
    }

    /**
     * get the DLinkDevice to make it accessible for our DLink Classes.
     * 
     * @return the device that holds the channels
     */
    public DLinkDevice getDevice() {
        return getVideoSrv().getDevice();
    }

    /**
     * get the DLinkCameraPropertyHandler to make it accessible for our DLink Classes.
     * 
     * @return Helper class for executing and saving device changes
     */
    public DLinkCameraPropertyHandler getCameraPropertyHandler() {
        // Every camera read and write in init goes through this chain: the video service, then its
        // device, then that device's property handler.
        return getDevice().getCameraPropertyHandler();
    }

    /**
     * Initializes all necessary adjustments such as video format, frame rate, etc. for a RTSP Stream.
     * 
     * @return {@code 0} in case of success {@code not 0} otherwise
     */
    @Override
    public int init() {
        try {
            // The 5000 timeout is read back through getSoTimeout and passed to the RTSP settings
            // below, so it must be set before they are built.
            networkParameter.setSoTimeout(5000);
            errorCode = 0;
            // printDebug is forced off here and later passed to both the property handler and the
            // RTSP settings.
            printDebug = false;
            // Failures are rethrown as TalraTorException so the catch below returns the code.
            if ((errorCode = super.init()) != 0) {
                throw new TalraTorException(errorCode, "Error while initializing. Code: " + errorCode + " for " + this);
            }

            // Starts as MJPEG, so any codec other than H264, MJPEG or MPEG4 is sent to the camera
            // as MJPEG.
            String codecStr = "MJPEG";
            if (videoCodec == Codec.H264) {
                codecStr = "H.264";
            } else if (videoCodec == Codec.MJPEG) {
                codecStr = "MJPEG";
            } else if (videoCodec == Codec.MPEG4) {
                codecStr = "MPEG4";
            }

            /* Framerate */
            List<Integer> allowedFramerates = new ArrayList<Integer>();
            // The camera lists its frame rates as a comma-separated string; a non-numeric entry
            // throws NumberFormatException, which the TalraTorException catch below does not
            // handle.
            String[] res = getCameraPropertyHandler().getProperty(DLinkCameraPropertyHandler.CATEGORY.STREAM_SETTINGS, "framerates").split(",");
            for (String s : res) {
                allowedFramerates.add(Integer.parseInt(s));
            }
            // fps is divided by 1000 before matching, so a requested 25000 is matched as 25
            // against the camera's list.
            int fpsVal = Tools.getNearestAllowedValue(allowedFramerates, (int) (fps / 1000));

            /* Quality */
            String[] availableQualities = getCameraPropertyHandler().getProperty(DLinkCameraPropertyHandler.CATEGORY.STREAM_SETTINGS, "qualities")
                    .split(",");
            // Splits the range up to 100000 into equal bands, one per listed quality, and a higher
            // quality gives a lower index. With 5 entries and quality 50000 the band width is
            // 20000; 50000/20000 + 1 = 3.5 truncates to 3, so the index is 5 - 3 = 2. Quality
            // 100000 gives -1 and quality 0 gives 4.
            int qIndex = availableQualities.length - (int) ((quality / (100000.0 / availableQualities.length)) + 1.0);
            // Clamping keeps the index within 0..length-1, both for quality at or above 100000 and
            // for negative quality.
            if (qIndex < 0) {
                qIndex = 0;
            }
            if (qIndex > availableQualities.length - 1) {
                qIndex = availableQualities.length - 1;
            }
            // The camera receives the position of the chosen quality in its list, not the quality
            // text itself.
            String qualityStr = "" + qIndex;

            /* GOP */
            int gop = (int) (fpsVal * (iFrameDistMS / 1000.0));
            // The GOP is the I-frame distance counted in frames, clamped to 1..30. At 25 fps, 2000
            // ms gives 50, which becomes 30, and 200 ms gives 5.
            gop = (gop < 1 ? 1 : gop);
            gop = (gop > 30 ? 30 : gop);
            String gopStr = String.valueOf(gop);

            /* Bitrate */
            String bitrateStr;
            String[] availableBitrates = getCameraPropertyHandler().getProperty(DLinkCameraPropertyHandler.CATEGORY.STREAM_SETTINGS, "vbitrates")
                    .split(",");
            List<Integer> allowedBitrates = new ArrayList<Integer>();
            // Entries are normalised to kilobits: 512K becomes 512 and 2M becomes 2048. Entries
            // with any other suffix are logged and left out of the match.
            for (String br : availableBitrates) {
                if (br.toUpperCase().endsWith("K")) {
                    br = br.toUpperCase().replaceFirst("K", "");
                    allowedBitrates.add(Integer.parseInt(br));
                } else if (br.toUpperCase().endsWith("M")) {
                    br = br.toUpperCase().replaceFirst("M", "");
                    allowedBitrates.add(Integer.parseInt(br) * 1024);
                } else {
                    logger.error("Unknown bitrate found " + br);
                }
            }
            // bandwidth is divided by 1024 so that it can be matched against the kilobit list.
            int bitrate = Tools.getNearestAllowedValue(allowedBitrates, bandwidth / 1024);
            // Values of 1024 and above are sent back in megabits using integer division, so 2048
            // becomes 2M; smaller values keep the K suffix.
            if (bitrate > 1023) {
                bitrateStr = "" + bitrate / 1024 + "M";
            } else {
                bitrateStr = "" + bitrate + "K";
            }

            // Bestimmung des Seitenverhältnises
            boolean isPal = Tools.getNearestAspectRatio(width, height).equals(Tools.ASPECTRATIO.ASPECTRATIO_4_3);
            getCameraPropertyHandler().setDebug(printDebug);
            // The nearest aspect ratio of width by height drives both the 4:3 or 16:9 setting here
            // and the PAL or NTSC sensor format below. Any ratio other than 4:3 counts as 16:9 and
            // NTSC.
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_TYPE_SETTINGS, "profilenumber", "1");
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_TYPE_SETTINGS, "aspectratio", (isPal ? "4:3" : "16:9"));
            // Each category is saved right after its properties are set, so the camera receives
            // one save per category.
            getCameraPropertyHandler().save(DLinkCameraPropertyHandler.CATEGORY.VIDEO_TYPE_SETTINGS);

            // Sensorsettings
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.SENSOR_SETTINGS, "videoinformat", isPal ? "PAL" : "NTSC");
            // Flip and mirror are switched together, which turns the image by 180 degrees; any
            // other rotation angle leaves both off.
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.SENSOR_SETTINGS, "flip", rotationAngle == 180 ? "on" : "off");
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.SENSOR_SETTINGS, "mirror", rotationAngle == 180 ? "on" : "off");
            getCameraPropertyHandler().save(DLinkCameraPropertyHandler.CATEGORY.SENSOR_SETTINGS);

            // Datetime-Details
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.DATETIME_SETTINGS, "date",
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.DATETIME_SETTINGS, "time",
                    new SimpleDateFormat("HH:mm:ss").format(new Date()));
            // The camera clock is set from this host's clock, formatted in the default time zone,
            // at the moment init runs.
            getCameraPropertyHandler().save(DLinkCameraPropertyHandler.CATEGORY.DATETIME_SETTINGS);

            // Videosettings
            // Video-Details
            getCameraPropertyHandler().load(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "profileid=1");
            // Profile 1 is loaded before its values are changed, and the same profile is used for
            // the audio and RTSP settings.
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "profileid", "1");
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "resolution", width + "x" + height);
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "viewwindow", width + "x" + height);
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "framerate", "" + fpsVal);
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "codec", codecStr);
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "quality", qualityStr);
            // Quality mode, GOP length and bitrate are written only for H264; CBR is chosen when
            // isConstantBitrateUsed is set, otherwise Fixquality.
            if (videoCodec == Codec.H264) {
                getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "qualitymode", (isConstantBitrateUsed ? "CBR" : "Fixquality"));
                getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "goplength", gopStr);
                getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS, "bitrate", bitrateStr);
            }
            getCameraPropertyHandler().save(DLinkCameraPropertyHandler.CATEGORY.VIDEO_SETTINGS);

            // Audio-Details
            if (isAudioEnabled) {
                getCameraPropertyHandler().load(DLinkCameraPropertyHandler.CATEGORY.AUDIO_SETTINGS, "profileid=1");
                getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.AUDIO_SETTINGS, "profileid", "1");
                // Only G711U and G726 set the codec, and G726 also sets audioBitrate to 64000.
                // With any other audio codec, the codec property is not written.
                if (audioCodec == Codec.G711U) {
                    getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.AUDIO_SETTINGS, "codec", "G.711");
                } else if (audioCodec == Codec.G726) {
                    getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.AUDIO_SETTINGS, "codec", "G.726");
                    audioBitrate = 64000;
                }
                getCameraPropertyHandler().save(DLinkCameraPropertyHandler.CATEGORY.AUDIO_SETTINGS);
            }

            // Netzwerkportdetails / rstp link
            int rtspPort = Integer.parseInt(getCameraPropertyHandler().getProperty(DLinkCameraPropertyHandler.CATEGORY.NETWORK_SETTINGS, "rtspport"));
            getCameraPropertyHandler().load(DLinkCameraPropertyHandler.CATEGORY.RTSP_SETTINGS, "profileid=1");
            getCameraPropertyHandler().setProperty(DLinkCameraPropertyHandler.CATEGORY.RTSP_SETTINGS, "profileid", "1");
            String rtspSite = getCameraPropertyHandler().getProperty(DLinkCameraPropertyHandler.CATEGORY.RTSP_SETTINGS, "urlentry");
            rtspUrl = "rtsp://" + networkParameter.getHost() + ":" + rtspPort + "/" + rtspSite;

            rtspSettings = new RTSPStreamSettings();
            if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled,
                    4, rtspUrl)) != 0) {
                throw new TalraTorException(errorCode, "Initialization of RTSPSettings failed with errorCode " + errorCode + " for " + getVideoSrv());
            }
            rtspHandler = rtspSettings.getRTSPHandler();
            // The handler is started only after RTSPStreamSettings has initialised without an
            // error code.
            rtspHandler.start();
        } catch (TalraTorException ex) {
            logger.error("Exception in DLinkVideoSourceClient!.init occured!", ex);
            // Only TalraTorException ends here, and its code becomes the return value.
            errorCode = ex.getErrorCode();
        }
        return errorCode;
    }

    @Override
    public synchronized int shutdown() {
        // Once startShutdown reports that a shutdown has begun, later calls return 0 without
        // reaching super.shutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public void onNetworkError(final int error) {
        // Errors after shutdown are ignored. Otherwise the code goes to the listener first, and
        // then the client shuts down.
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
    }

    @Override
    public synchronized void processData(final byte[] data) {
        // Synchronized on the same monitor as shutdown, so a packet is never processed while
        // shutdown runs on this object.
        processRtpData(data);
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    public void notifyForNetworkProblems() {
        // Unlike onNetworkError, this path shuts down without passing a status code to the
        // listener.
        logger.error("Network problem from HTTPStreamHandler " + "signalied. Shutting down" + getVideoSrv());
        shutdown();
    }

    @Override
    public void sendStatusService(int statusCode) {
        // The code is forwarded unchanged, so the listener decides how a non-zero code is
        // reported.
        listener.sendStatusService(statusCode);
    }
}
