package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * RTSP playback from the camera's storage. Request times are shifted from UTC to the device clock.
 */
public class HikvisionPlaybackVideoSourceClient extends PlaybackVideoSourceClient
{
    private HikvisionDevice device = null;

    @Override
    public int init()
    {
        try
        {
            if((errorCode = super.init()) != 0)
            {
                getLogger().error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }
            // Set only after super.init succeeds. Before that, the time-difference lookup fails
            // and the URL methods fall back to uncorrected UTC.
            device = (HikvisionDevice) getVideoSrv().getDevice();

            //  Determine time difference OF THE HIKVISION DEVICE to UTC   ! Not of the edge server !
            try
            {

                // A failed time lookup is logged and init continues.
                setTimeDifference(getTimeDifferenceFromDevice());
            }
            catch(Exception ex)
            {
                getLogger().error("Error getting time from device " + this + ": " + ex.getMessage());
            }


            printDebug = false;
            setRtspPlaybackSpeed(getEdgeStorageParameter().getPlaybackSpeed());
            setStartAllTrackIds(false);
            // RTSP transmission :
            transmissionID = TransmissionType.RTP_OVER_RTSP_OVER_TCP;
            setLocalStorageReady(true);

        }
        catch(Throwable ex)
        {
            getLogger().error("Error while initalizing " + this, ex);
            return DMConstantsIntf.ERR_CM_CNF_INVALID; // ERR_CM_CNF_INVALID
        }
        return 0;
    }


    @Override
    protected double getMaxPlaybackSpeed()
    {
        return this.edgeStorageParameter.getPlaybackSpeed();
    }


    /**
     * Build up playback rtsp url of hikvision camera
     *
     * @param startTimestamp  playback start time
     * @param endTimestamp    playback end time
     * @param trackID         unique stream id for all concurrent rtsp connections !
     * @return url
     * @throws ConfigurationException
     */
    @Override
    protected String getRtspUrl(long startTimestamp, long endTimestamp, String trackID)
            throws ConfigurationException
    {
        // 1. Compute exactly start and end timestamp for rtsp header
        // 1.1 Get corresponding LocalDateTime objects to correct camera time
        LocalDateTime start = LocalDateTime.ofEpochSecond((startTimestamp / 1000), 0, ZoneOffset.UTC);
        LocalDateTime end = LocalDateTime.ofEpochSecond((endTimestamp / 1000), 0, ZoneOffset.UTC);
        // Timestamps are truncated to whole seconds, e.g. 1500 ms gives second 1, and then the
        // device difference is subtracted. If the lookup fails, UTC is used unchanged. The
        // difference is fetched twice per call.
        try
        {
            start = start.minus(getTimeDifferenceFromDevice(), ChronoUnit.MILLIS);
            end = end.minus(getTimeDifferenceFromDevice(), ChronoUnit.MILLIS);
        }
        catch(Exception exception)
        {
            getLogger().warn("Could not get time difference for " + this + " : " + exception.getMessage());
        }
        // The trailing Z is literal text, not an offset, even though the time was shifted to the
        // device clock.
        String startTimeFormatted = start.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));
        String endTimeFormatted = end.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));

        String url = String.format("rtsp://" + getHost() + "/ISAPI/Streaming/tracks/" + trackID + "?starttime="
                                   + startTimeFormatted + "&endtime=" + endTimeFormatted);

        getLogger().info("Playback RTSP URL: " + url + " for " + this);
        return url;
    }


    /**
     * Construct TimeRange section in RTSP header. Special case for Hikvison
     *
     * @param startTimestamp start time of playback.
     * @param endTimestamp end time of playback.
     * @param nameOfTimerange (not used)
     * @return Time range string
     */
    @Override
    protected String getTimeRange(long startTimestamp, long endTimestamp, String nameOfTimerange)
    {
        // 1. Compute exactly start and end timestamp for rtsp header
        // 1.1 Get corresponding LocalDateTime objects to correct camera time
        LocalDateTime start = LocalDateTime.ofEpochSecond(startTimestamp / 1000, 0, ZoneOffset.UTC);
        LocalDateTime end = LocalDateTime.ofEpochSecond(endTimestamp / 1000, 0, ZoneOffset.UTC);
        // Same second truncation and device shift as in getRtspUrl. A failed lookup leaves the
        // times in UTC.
        try
        {
            start = start.minus(getTimeDifferenceFromDevice(), ChronoUnit.MILLIS);
            end = end.minus(getTimeDifferenceFromDevice(), ChronoUnit.MILLIS);
        }
        catch(Exception exception)
        {
            getLogger().warn("Could not get time difference for " + this + " : " + exception.getMessage());
        }
        String formattedStartDate = start.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));
        String formattedEndDate = end.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));

        // Rate control is turned off only for speeds above 1.0.
        String rateControl = getRtspPlaybackSpeed() > 1.0 ? "no" : "yes";

        // Produces "clock=START-END Rate-Control:yes" or "...:no".
        String range = "clock=" + formattedStartDate + "-" + formattedEndDate + " Rate-Control:" + rateControl;

        return range;
    }

    @Override
    protected String getRequireField()
    {
        // nothing
        return "";
    }

    /**
     * Returns the logger of this client.
     *
     * @return logger
     */
    protected Logger getLogger()
    {
        return logger;
    }

    /**
     * Returns the Hikvision device of this client.
     *
     * @return device
     */
    protected HikvisionDevice getDevice()
    {
        return device;
    }

    /**
     * Get Class specific override function
     *
     * @return device time difference
     */
    @Override
    protected Long getTimeDifferenceFromDevice() throws Exception
    {
        return device.getTimeDifferenceFromDevice();
    }


}
