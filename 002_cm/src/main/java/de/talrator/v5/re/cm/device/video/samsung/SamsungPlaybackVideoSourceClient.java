/*
 * Plays back recordings stored on a Samsung device over RTSP. init runs the base initialisation
 * first and stops on a nonzero code. It then fetches the device, the clock offset and the channel,
 * and reads the recording codec from the device with two HTTP queries. The channel and device must
 * be set before getRecordingCodec runs, because it builds its lookup keys from them. getRtspUrl
 * shifts the requested time range into device time with the stored offset and formats it into the
 * device's recording URL.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.util.ConfigurationException;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SamsungPlaybackVideoSourceClient extends PlaybackVideoSourceClient {

    /**
     * The device, the multi-channel flag and the zero-based channel are assigned in init, and the
     * URL and codec methods use them afterwards.
     */
    private SamsungDevice device = null;
    private boolean isMultiChannelDevice = false;
    private int channelNumber = 0;


    @Override
    public int init() {
        try {
            // Only a nonzero code from the base init is returned. Any later Throwable is caught
            // and logged, so init returns 0 even when device setup fails part-way.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }
            device = (SamsungDevice) getVideoSrv().getDevice();

            // A failed time query is only logged. The conversion helpers treat a null difference
            // as an offset of zero.
            try {
                setTimeDifference(getTimeDifferenceFromDevice());
            } catch (Exception ex) {
                logger.error("Error getting time from device " + this + ": " + ex.getMessage());
            }

            printDebug = false;

            setRtspPlaybackSpeed(getEdgeStorageParameter().getPlaybackSpeed());
            setStartAllTrackIds(false);
            setLocalStorageReady(true);

            isMultiChannelDevice = device.getNumberOfVideoSources() > 1;
            // This must be set before getRecordingCodec is called below, because the channel forms
            // part of both parameter keys.
            channelNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1; // channel id is numbered as x-1, so start counting with 0

            // getRecordingCodec returns null on any failure, and then both the playback codec and
            // videoCodec become null.
            setPlaybackCodec(getRecordingCodec());
            videoCodec = getPlaybackCodec();
            setFrameParameter("all");
            setPlaybackTransmissionID(TransmissionType.RTP_OVER_RTSP_OVER_TCP);

        } catch (Throwable ex) {
            logger.error("Error while initalizing " + this, ex);
        }

        return 0;
    }

    @Override
    protected Codec getRecordingCodec() {
        try {
            // read the recording profile
            String url = "/stw-cgi/media.cgi?msubmenu=videoprofilepolicy&action=view";
            String result = device.getHttpHandler().readGetRequest(url);
            String recordingProfileIndex = device.readCameraParameters(url,"Channel\\."+channelNumber+"\\.RecordProfile",result);

            // now get the encoding from the profile
            url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=view";
            result = device.getHttpHandler().readGetRequest(url);
            String codec = device.readCameraParameters(url,"Channel\\."+channelNumber+"\\.Profile\\."+recordingProfileIndex+"\\.EncodingType",result);

            return Codec.valueOf(codec);
        } catch (Exception ex) {
            logger.warn("Exception while getting recording profile codec from camera for " + this + " : " + ex.getMessage());
        }
        return null;
    }

    @Override
    protected Long getTimeDifferenceFromDevice() throws Exception {
        return device.getTimeDifferenceFromDevice();
    }

    @Override
    protected double getMaxPlaybackSpeed() {
        // The maximum speed is the same configured edge-storage speed that init passes to
        // setRtspPlaybackSpeed.
        return edgeStorageParameter.getPlaybackSpeed();
    }

    @Override
    protected String getRtspUrl(long startTimestamp, long endTimestamp, String nameOfRecording) throws ConfigurationException {
        // rtsp://{ip}/recording/[RecordingStartDate]-[RecordingEndDate]/play.smp
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // Both ends are shifted by the same stored difference. Example: with a difference of
        // 3600000 ms, a 12:00:00 request becomes 13:00:00 in device time.
        long newStartTimestamp = convertTimestampToCamera(startTimestamp, getTimeDifference());
        long newEndTimestamp = convertTimestampToCamera(endTimestamp, getTimeDifference());

        // Adding 1000 ms moves the start one second later, so 13:00:00 is formatted as ...130001.
        // The end is not adjusted. The format has no milliseconds and uses the JVM's default time
        // zone.
        Date newStartDate = new Date(newStartTimestamp + 1000); // start one second later
        Date newEndDate = new Date(newEndTimestamp);

        String channel = isMultiChannelDevice ? (channelNumber + "/") : "";

        String url = String.format("rtsp://%s/%srecording/%s-%s/play.smp", getHost(), channel, sdf.format(newStartDate), sdf.format(newEndDate));
        logger.info("Playback RTSP URL: " + url + " for " + this);

        return url;
    }

    @Override
    protected String getTimeRange(long startTimestamp, long endTimestamp, String nameOfTimerange) {
        return "";
    }

    /**
     * This is the inverse of convertTimestampToCamera: it subtracts the difference and treats null
     * as zero. Example: a device time of 7200000 with a difference of 3600000 gives 3600000.
     */
    protected static long convertCameraTimeToTimestamp(long cameraTimestamp, Long diff) {
        return cameraTimestamp - (diff == null ? 0 : diff);
    }

    protected long convertTimestampToCamera(long timestamp, Long diff) {
        return timestamp + (diff == null ? 0 : diff);
    }

    @Override
    protected String getRequireField() {
        return "";
    }
}
