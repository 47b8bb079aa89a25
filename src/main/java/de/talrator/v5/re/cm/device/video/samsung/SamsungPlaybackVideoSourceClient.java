/*
 * Configures playback of recordings kept on a Samsung device over RTP over RTSP over TCP. init
 * loads the device, its clock offset, the channel and the codec the camera records with.
 * getRtspUrl then builds a recording URL for a time range shifted onto the camera clock. init must
 * run first, since getRtspUrl and getRecordingCodec read the device, channel and offset fields it
 * sets.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;

import java.text.SimpleDateFormat;
import java.util.Date;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class SamsungPlaybackVideoSourceClient extends PlaybackVideoSourceClient {

    private SamsungDevice device = null;
    /**
     * True when the device has more than one video source, which adds a channel segment to the
     * RTSP path.
     */
    private boolean isMultiChannelDevice = false;
    /**
     * Zero-based channel taken from the one-based server entry number.
     */
    private int channelNumber = 0;

    @Override
    public int init() {
        try {
            // A non-zero code from the superclass is returned unchanged and the Samsung setup is
            // skipped.
            errorCode = super.init();
            if (errorCode != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }
            device = (SamsungDevice) getVideoSrv().getDevice();

            try {
                // A failed clock query is only logged, and init carries on without setting the
                // offset.
                setTimeDifference(getTimeDifferenceFromDevice());
            } catch (Exception e) {
                logger.error("Error getting time from device " + this + ": " + e.getMessage());
            }
            printDebug = false;

            setRtspPlaybackSpeed(getEdgeStorageParameter().getPlaybackSpeed());
            setStartAllTrackIds(false);
            setLocalStorageReady(true);
            isMultiChannelDevice = device.getNumberOfVideoSources() > 1;
            // Must be set before getRecordingCodec below, which builds its parameter keys from it.
            // Entry number 1 gives channel 0.
            channelNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;

            // A null codec from getRecordingCodec is stored as is.
            setPlaybackCodec(getRecordingCodec());
            videoCodec = getPlaybackCodec();

            setFrameParameter("all");

            setPlaybackTransmissionID(TransmissionType.RTP_OVER_RTSP_OVER_TCP);

        } catch (Throwable e) {
            // Any Throwable, including a failed cast of the device, is turned into the
            // invalid-configuration code.
            logger.error("Error while initalizing " + this, e);
            return DMConstantsIntf.ERR_CM_CNF_INVALID; // ERR_CM_CNF_INVALID
        }
        return 0;
    }

    @Override
    protected Codec getRecordingCodec() {
        try {
            // The first request finds which profile index the channel records with, and the second
            // reads that profile's encoding type.
            String url = "/stw-cgi/media.cgi?msubmenu=videoprofilepolicy&action=view";
            String result = device.getHttpHandler().readGetRequest(url);
            String recordingProfileIndex = device.readCameraParameters(url, "Channel\\." + channelNumber + "\\.RecordProfile", result);

            url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=view";
            result = device.getHttpHandler().readGetRequest(url);
            String codec = device.readCameraParameters(url, "Channel\\." + channelNumber + "\\.Profile\\." + recordingProfileIndex + "\\.EncodingType", result);
            // The device's encoding name must equal a Codec constant. Otherwise valueOf throws,
            // and the catch below returns null.
            return Codec.valueOf(codec);
        } catch (Exception e) {
            logger.warn("Exception while getting recording profile codec from camera for " + this + " : " + e.getMessage());
            return null;
        }
    }

    @Override
    protected Long getTimeDifferenceFromDevice() throws Exception {
        return device.getTimeDifferenceFromDevice();
    }

    @Override
    protected double getMaxPlaybackSpeed() {
        // The maximum is simply the configured edge storage speed.
        return edgeStorageParameter.getPlaybackSpeed();
    }

    @Override
    protected String getRtspUrl(long startTimestamp, long endTimestamp, String nameOfRecording) throws ConfigurationException {
        // Formats in the JVM's default time zone, with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // Shifts local time onto the camera clock. A null offset counts as zero.
        long newStartTimestamp = convertTimestampToCamera(startTimestamp, getTimeDifference());

        long newEndTimestamp = convertTimestampToCamera(endTimestamp, getTimeDifference());
        // start one second after the requested start
        Date newStartDate = new Date(newStartTimestamp + 1000);
        Date newEndDate = new Date(newEndTimestamp);

        // On a multi-channel device, channel 2 gives the segment "2/". A single-channel device
        // gets none.
        String channel = isMultiChannelDevice ? channelNumber + "/" : "";

        final String url = String.format("rtsp://%s/%srecording/%s-%s/play.smp", getHost(), channel, sdf.format(newStartDate), sdf.format(newEndDate));
        logger.info("Playback RTSP URL: " + url + " for " + this);
        return url;
    }

    @Override
    protected String getTimeRange(long startTimestamp, long endTimestamp, String nameOfTimerange) {
        // Playback uses the time range inside the URL, so no separate range string is given.
        return "";
    }

    /**
     * Converts the device time to a local TalraTor time with include the time
     * difference.
     */
    protected static long convertCameraTimeToTimestamp(final long cameraTimestamp, final Long diff) {
        // Reverses convertTimestampToCamera. With a difference of 3000 ms, camera time 10000
        // becomes 7000.
        return cameraTimestamp - (diff == null ? 0 : diff);
    }

    protected long convertTimestampToCamera(final long timestamp, final Long diff) {
        // With a difference of 3000 ms, local 7000 becomes camera time 10000.
        return timestamp + (diff == null ? 0 : diff);
    }

    @Override
    protected String getRequireField() {
        return "";
    }
}
