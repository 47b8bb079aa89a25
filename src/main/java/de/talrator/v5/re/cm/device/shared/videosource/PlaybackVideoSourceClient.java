/*
 * Streams a recorded interval from a device over RTSP into local storage and reports which part
 * was actually received. fillGap narrows the requested interval, calls startRtspStreaming, which
 * builds RTSPStreamSettings from the abstract hooks, starts the handler and waits up to ten
 * seconds for a first packet, and then polls a stop flag until playback ends or a minute passes
 * without data. processData handles every incoming packet: it feeds the RTCP parser, then either
 * forwards the data to processRtpData or tears the stream down once the stop flag is set. The stop
 * flag is set by network errors, nonzero status codes, RTCP BYE and shutdown. firstPacketReceived
 * and lastPacketReceived are volatile because processData writes them while the wait loops read
 * them.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtcp.RTCPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtcp.RTCPParser;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.EdgeStorageMode;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Client for video playback
 *
 */
public abstract class PlaybackVideoSourceClient extends StreamingVideoSourceClientRTSP implements RTCPHandlerIntf
{
    /**
     * Class name used as key for the shutdown handling
     */
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.PlaybackVideoSourceClient";
    /**
     * Only stored here; together with videoSrv it defines equality and the hash code.
     */
    private List<TimeRange> rangesToFill;
    /**
     * Cleared to null by shutdown.
     */
    private Long timeDifference;
    /**
     * Passed with the describe and play flags to arrangeFurtherOperations, in the order describe,
     * setup, play.
     */
    private boolean executeOperationAfterSetupFlag = false;
    private boolean executeOperationAfterPlayFlag = false;
    private boolean startAllTrackIds = false;
    /**
     * Null means no scale was chosen; after each start it is replaced by the scale that the RTSP
     * settings report.
     */
    private Double rtspPlaybackSpeed = null;
    /**
     * While empty, setFrames is not called on the RTSP settings.
     */
    private String frameParameter = "";
    private Codec playbackCodec = null;
    /**
     * While null, the transmission ID given to rtspSettings.init is kept.
     */
    private TransmissionType playbackTransmissionID = null;
    private boolean executeOperationAfterDescribeFlag = false;
    
    /**
     * Set by processData; startRtspStreaming clears it right before waiting for it, and shutdown
     * clears it as well.
     */
    private volatile boolean firstPacketReceived = false;
    /**
     * Stays DISABLED until init reads the configured mode.
     */
    private EdgeStorageMode edgeStorageMode = EdgeStorageMode.DISABLED;
    
    /**
     * Lock that makes shutting down the handler and finalizing the storage sequence one step.
     */
    private final Object PLAYBACK_VIEDOSOURCE_CLIENT_SEMAPHORE = new Object();
    
    /**
     * startTime and endTime are set together by setTimeRangeToSynchronize and cleared by shutdown.
     */
    private Long startTime = null;
    private Long endTime = null;
    
    /**
     * Null until a packet is processed and again once processData sees the stop flag; while null,
     * fillGap's one-minute timeout cannot fire.
     */
    private volatile Long lastPacketReceived = null;
    
    /**
     * Null before init, which is why processData checks it.
     */
    private RTCPParser rtcpParser;
    
    private boolean manualTrigger = false;

    public List<TimeRange> getRangesToFill()
    {
        return rangesToFill;
    }

    public void setRangesToFill(List<TimeRange> rangesToFill)
    {
        this.rangesToFill = rangesToFill;
    }
    
    public Long getTimeDifference()
    {
        return timeDifference;
    }
    
    public void setTimeDifference(Long timeDifference)
    {
        this.timeDifference = timeDifference;
    }
    
    public void setExecuteOperationAfterSetupFlag(boolean executeOperationAfterSetupFlag)
    {
        this.executeOperationAfterSetupFlag = executeOperationAfterSetupFlag;
    }
    
    public void setExecuteOperationAfterPlayFlag(boolean executeOperationAfterPlayFlag)
    {
        this.executeOperationAfterPlayFlag = executeOperationAfterPlayFlag;
    }
    
    public void setStartAllTrackIds(boolean startAllTrackIds)
    {
        this.startAllTrackIds = startAllTrackIds;
    }
    
    public void setRtspPlaybackSpeed(Double rtspPlaybackSpeed)
    {
        this.rtspPlaybackSpeed = rtspPlaybackSpeed;
    }
    
    public void setFrameParameter(String frameParameter)
    {
        this.frameParameter = frameParameter;
    }

    public Codec getPlaybackCodec()
    {
        return playbackCodec;
    }

    public void setPlaybackCodec(Codec playbackCodec)
    {
        this.playbackCodec = playbackCodec;
    }

    public void setPlaybackTransmissionID(TransmissionType playbackTransmissionID)
    {
        this.playbackTransmissionID = playbackTransmissionID;
    }
    
    @Override
    public int init()
    {
        // Set before super.init runs so that the superclass sees this client as a local storage
        // handler.
        isLocalStorageHandler = true;
        // The parser receives this client as its handler, so RTCP packets end up in the
        // RTCP*Received callbacks below.
        rtcpParser = new RTCPParser(this);
        try
        {
            // If reading the mode fails, init returns ERR_CM_CNF_INVALID without calling
            // super.init.
            this.edgeStorageMode = getVideoSrv().getVideoProfileHandler(null).getVideoSourceParameter().getEdgeStorageParameter().getEdgeStorageMode();
        }
        catch(ConfigurationException configurationException)
        {
            logger.error("Could not read EdgeStorageConfiguration for " + this, configurationException);
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }
        return super.init();
    }
    
    @Override
    public final void processData(byte[] data)
    {
        // Ends the first-packet wait in startRtspStreaming.
        if(this.firstPacketReceived == false)
        {
            this.firstPacketReceived = true;
        }
        if (rtcpParser != null)
        {
            // Every packet, RTP or RTCP, goes through the RTCP parser before the stop check.
            rtcpParser.parsePackage(data);
        } 
        // Once a stop is requested, the packet is dropped, the timestamp state is reset and the
        // RTSP session is closed.
        if(super.isStopPlaybackStream())
        {
            this.lastPacketReceived = null;
            timestampCalculator.reset();
            stopRtspStreaming();
        }
        else
        {
            // Refreshes the silence timeout that fillGap checks.
            this.lastPacketReceived = System.currentTimeMillis();
            processRtpData(data);
        }
    }
    
    /**
     * Calculates the timestamp of today at the given milliseconds since 00:00:00.
     *
     * @param s
     *            milliseconds since midnight
     * @return the calculated timestamp in milliseconds
     */
    public static final long calculateTimeMillis(long s)
    {
        // The calendar uses the default time zone, so s = 3600000 gives 01:00 local time today.
        final Calendar synchronizationTimeCalendar = Calendar.getInstance();
        synchronizationTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        synchronizationTimeCalendar.set(Calendar.MINUTE, 0);
        synchronizationTimeCalendar.set(Calendar.SECOND, 0);
        synchronizationTimeCalendar.set(Calendar.MILLISECOND, 0);
        s = synchronizationTimeCalendar.getTimeInMillis() + s;
        return s;
    }
    
    public void setManualTrigger(boolean manualTrigger)
    {
        this.manualTrigger = manualTrigger;
    }
    
    public boolean isManualTrigger()
    {
        return this.manualTrigger;
    }
    
    /**
     * Fills gap.
     *
     * @param start
     *            the start
     * @param end
     *            the end
     * @param nameOfTimerange
     * @return the time range
     * @throws TalraTorException
     *             the see tec exception
     */
    public final TimeRange fillGap(final long start, final long end, final String nameOfTimerange) throws TalraTorException
    {
        // Blocks the calling thread until playback stops, a minute passes without data, or start
        // fails.
        logger.info("Check for filling gap between " + new Date(start) + " = " + start + " and " + new Date(end) + " = " + end + " for " + this);
        
        // An empty or inverted interval, for example start = end, returns null without streaming.
        if (start >= end)
        {
            logger.warn("Cannot fill gap: Start = " + new Date(start) + " , End = " + new Date(end) + " for " + this);
            return null;
        }
        // Both ends are pulled in by one millisecond. For example, start 1000 and end 5000 request
        // 1001 to 4999.
        this.videoPlaybackStartingTime = start + 1;
        ((UseSimpleRelativeRTPTimestampForPlayback)this.timestampCalculator).setPlaybackStartingTime(this.videoPlaybackStartingTime);
        this.endTimeStamp = end - 1;
        setVideoPlaybackEndTime(this.endTimeStamp);
        
        logger.info("Check for filling (adapted) gap between " + new Date(this.videoPlaybackStartingTime) + " = " + this.videoPlaybackStartingTime + " and " + new Date(this.endTimeStamp) + " = " + this.endTimeStamp + " for " + this);
        
        // Reset to false only on the success path or by shutdown; the null return and the
        // exception below leave it true.
        listener.setIsFillingFromEdgeStorage(true);
        
        // A nonzero code includes the ten-second no-packet timeout from startRtspStreaming.
        int tempErrorCode = startRtspStreaming(this.videoPlaybackStartingTime,this.endTimeStamp, nameOfTimerange);
        
        if (tempErrorCode != 0)
        {
            throw new TalraTorException(tempErrorCode, "Error [" + tempErrorCode + "] while starting RTSP Streaming for EdgeStorage for " + this);
        }
        
        final long oneMinute = TimeUnit.SECONDS.toMillis(60);
        
        // Polls every 10 ms. An interrupt is swallowed and polling continues.
        while (!isStopPlaybackStream())
        {
            // Measured from the last packet, so a stream that delivered nothing never times out
            // here.
            if (lastPacketReceived != null && System.currentTimeMillis() > lastPacketReceived + oneMinute)
            {
                logger.warn("One minute without received data for " + this);
                break;
            }
            try
            {
                Thread.sleep(10);
            }
            catch (final InterruptedException e)
            {
            }
        }
        
        // -1 and Long.MAX_VALUE are treated as meaning that no first or last frame was recorded.
        if (getTimeStampFirstFrame() == -1 || getTimeStampLastFrame() == Long.MAX_VALUE)
        {
            logger.warn("Error while filling gap for " + this);
            return null;
        }
        else
        {
            logger.info("Filled " + new Date(getTimeStampFirstFrame()) + " = " + getTimeStampFirstFrame() + " - " + new Date(getTimeStampLastFrame()) + " = " + getTimeStampLastFrame() + " for " + this);
            listener.setIsFillingFromEdgeStorage(false);
            stopRtspStreaming();
            // The range holds the frame timestamps that were actually received, which can lie
            // inside the requested interval.
            return new TimeRange(getTimeStampFirstFrame(), getTimeStampLastFrame());
        }
    }
    
    @Override
    public final void onNetworkError(final int error)
    {
        logger.warn("Network error with error code: " + error + " for " + this);
        // Only sets the stop flag; processData and the fillGap loop act on it.
        setStopPlaybackStream(true);
    }
    
    @Override
    public final void sendStatusService(final int errorCode)
    {
        // A zero code is ignored.
        if (errorCode != 0)
        {
            logger.warn("Received error code: " + errorCode + " for " + this);
            setStopPlaybackStream(true);
        }
    }
    
    public final void setTimeRangeToSynchronize(Long startTime, Long endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    public final EdgeStorageMode getEdgeStorageMode()
    {
        return edgeStorageMode;
    }

    public Long getStartTime()
    {
        return startTime;
    }

    public Long getEndTime()
    {
        return endTime;
    }
    
    @Override
    public final boolean isShutdown()
    {
        // The class name is the key for the shutdown bookkeeping.
        return isShutdown(CLASS_NAME);
    }

    @Override
    public final int shutdown()
    {
        logger.info("Shutdown local storage for " + this);
        // If a shutdown is already running, returns 0 without repeating the reset.
        if (startShutdown(CLASS_NAME))
        {
            /* Shutdown already running */
            return 0;
        }
        
        // Resets the playback state, including the stop flag and the timestamp calculator, before
        // super.shutdown.
        listener.setIsFillingFromEdgeStorage(false);
        setLocalStorageReady(false);
        setStopPlaybackStream(true);
        this.firstPacketReceived = false;
        timeDifference = null;
        startTime = null;
        endTime = null;
        setVideoPlaybackEndTime(-1);
        timestampCalculator.reset();
        
        return super.shutdown();
    }
    
    public EdgeStorageParameter getEdgeStorageParameter()
    {
        return this.edgeStorageParameter;
    }
    
    /**
     * Gets the video recording infos that got recorded on the device between the given start and end time.
     * 
     * @param startTimestamp
     *            - start timestamp of the time wanted to get retrieved
     * @param endTimestamp
     *            - end timestamp of the time wanted to get retrieved
     * @return the recorded time ranges reported by the device
     */
    public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp)
    {
        // Asks the device, passing this client's video source number.
        return this.getVideoSrv().getDevice().getRecordingInfosFromDevice(startTimestamp, endTimestamp, this.getVideoSourceNr());
    }
    
    @Override
    public void RTCPReceiverReportReceived()
    {
        
    }
    
    @Override
    public void RTCPSenderReportReceived()
    {
        //can be ignored, because there is no task to do
    }
    
    @Override
    public void RTCPSDESReceived()
    {
        //can be ignored, because there is no task to do
    }
    
    /**
     * A BYE from the sender ends playback through the stop flag.
     */
    @Override
    public void RTCPBYEReceived()
    {
        setStopPlaybackStream(true);
    }
    
    abstract protected Long getTimeDifferenceFromDevice() throws Exception;
    
    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal objects get equal hashes.
        int hash = 5;
        hash = 29 * hash + (this.rangesToFill != null ? this.rangesToFill.hashCode() : 0);
        hash = 29 * hash + (this.videoSrv != null ? this.videoSrv.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same runtime class, so two different subclasses are never equal.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final PlaybackVideoSourceClient other = (PlaybackVideoSourceClient) obj;
        // Null-safe comparison: both null, or the same reference, or equals returns true.
        if (this.rangesToFill != other.rangesToFill && (this.rangesToFill == null || !this.rangesToFill.equals(other.rangesToFill)))
        {
            return false;
        }
        if (this.videoSrv != other.videoSrv && (this.videoSrv == null || !this.videoSrv.equals(other.videoSrv)))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Upper bound for calculatePlaybackSpeed.
     */
    abstract protected double getMaxPlaybackSpeed();
    
    /**
     * A ConfigurationException from this hook is caught by startRtspStreaming's Throwable handler.
     */
    abstract protected String getRtspUrl(final long startTimeStamp, final long endTimeStamp, final String nameOfTimerange) throws ConfigurationException;
    
    /**
     * Returns the Range that shall be used for this RTSP session.
     * 
     * @param start
     *            Unix-timestamp for start
     * @param end
     *            Unix-timestamp for end
     * @param nameOfTimerange
     * @return the range, an empty string for no range or null if no range is available
     */
    abstract protected String getTimeRange(final long start, final long end, final String nameOfTimerange);
    
    /**
     * Null or empty means no Require field is set.
     */
    abstract protected String getRequireField();
    
    /**
     * Start RTSP Streaming
     * 
     * @return the error code, 0 on success
     */
    protected final int startRtspStreaming(final long startTimeStamp, final long endTimeStamp, final String nameOfTimerange)
    {
        // Cleared first because processData would otherwise tear down the new session as soon as
        // its first packet arrives.
        setStopPlaybackStream(false);
        /* Init and start RTSP */
        int track = (int) edgeStorageParameter.getTrack();
        // The writer is shut down and set up again for the track from the edge storage parameter.
        super.getLocalStorageWriter().shutdown();
        super.getLocalStorageWriter().setupLocalStorage(track);
        this.firstDeliver = true;
        
        timestampCalculator.reset();
        
        // Any previous handler is shut down before a new one is created.
        if (rtspHandler != null)
        {
            rtspHandler.shutdown();
        }
        try
        {
            rtspSettings = new RTSPStreamSettings();
            rtspUrl = getRtspUrl(startTimeStamp, endTimeStamp, nameOfTimerange);
            // -1 marks that no port was found. If the URL carries none, or extraction throws, the
            // listener's configured RTSP port is used.
            int rtspPort = -1;
            try
            {
                rtspPort = rtspSettings.getRtspPortFromUrl(rtspUrl);
            }
            catch (Exception ex)
            {
                logger.info("Exception while extracting port number from url for " + this + ". Will not use Port number from RTSP Url");
            }
            if (rtspPort == -1)
            {
                rtspPort = this.listener.getVideoSourceParameter().getRtspPort();
            }
            // The result goes into the errorCode field; the settings below are still applied
            // before that code is checked.
            errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 3, rtspUrl);
            rtspSettings.disableBasicAuthentication();
            String requireField = getRequireField();
            
            if (requireField != null && !requireField.isEmpty())
            {
                rtspSettings.setRequireField(requireField);
            }
            
            if (!this.frameParameter.isEmpty())
            {
                this.rtspSettings.setFrames(frameParameter);
            }
            
            if (errorCode != 0)
            {
                logger.error("Error while setting RTSP parameters for EdgeStorage for " + getVideoSrv());
                return errorCode;
            }
            
            // Null aborts with ERR_CM_ARG_INVALID; an empty string means no Range is set.
            String timeRange = getTimeRange(startTimeStamp, endTimeStamp, nameOfTimerange);
            
            if (timeRange == null)
            {
                logger.error("TimeRange needed for EdgeStorage RTSP Playback but not available here for " + this);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
            else if (!timeRange.isEmpty())
            {
                rtspSettings.setRange(timeRange);
            }
            
            rtspSettings.setIsEdgeStoragePlayback(true);
            
            // Null by default, so no codec is set.
            Codec recodingCodec = getRecordingCodec();
            
            if (recodingCodec != null)
            {
                rtspSettings.setCodec(recodingCodec);
            }
            
            if (this.playbackTransmissionID != null)
            {
                rtspSettings.setTransmissionID(playbackTransmissionID);
            }
            
            // Set even when null.
            rtspSettings.setPlaybackCodec(this.playbackCodec);
            rtspSettings.arrangeFurtherOperations(this.executeOperationAfterDescribeFlag, this.executeOperationAfterSetupFlag, this.executeOperationAfterPlayFlag);
            rtspSettings.setScale(rtspPlaybackSpeed);
            rtspSettings.setStartAllTrackIds(this.startAllTrackIds);
        }
        catch (Throwable throwable)
        {
            logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + getVideoSrv(), throwable);
            // Returns the init code when one is set, otherwise ERR_CM_CNF_INVALID.
            return errorCode != 0 ? errorCode : DMConstantsIntf.ERR_CM_CNF_INVALID;
        }
        
        int tempErrorCode;
        try
        {
            // Only TalraTorException is caught here; its error code becomes the result.
            rtspHandler = rtspSettings.getRTSPHandler();
            tempErrorCode = rtspHandler.start();
        }
        catch (TalraTorException trowable)
        {
            logger.error("Error while starting RTSP streaming for " + this);
            tempErrorCode = trowable.getErrorCode();
        }
        
        // The scale is read back after start; the timestamp calculator gets 1.0 when it is null.
        this.rtspPlaybackSpeed = rtspSettings.getScale();
        ((UseSimpleRelativeRTPTimestampForPlayback)this.timestampCalculator).setScale(this.rtspPlaybackSpeed == null ? 1.0 : this.rtspPlaybackSpeed);
        
        // A start error is only logged; the method still waits for packets below.
        if (tempErrorCode != 0)
        {
            logger.error("Error while starting RTSP streaming (replay) for " + getVideoSrv());
        }
        
        // Cleared right before waiting so that a flag left over from an earlier session does not
        // count.
        this.firstPacketReceived = false;
        final long streamingStartTime = System.currentTimeMillis();
        // For this one code, the wait is skipped and the code is returned unchanged.
        if (tempErrorCode != -2147483647)
        {
            // Polls every 50 ms. After ten seconds with no packet, ERR_SSL_TIMEOUT replaces the
            // current code, even if start returned 0.
            while (!firstPacketReceived)
            {
                try
                {
                    Thread.sleep(50);
                    if (System.currentTimeMillis() > streamingStartTime + TimeUnit.SECONDS.toMillis(10))
                    {
                        logger.error("No packets received after starting RTSP/Streaming for " + this);
                        tempErrorCode = SSLConstantsIntf.ERR_SSL_TIMEOUT;
                        break;
                    }
                }
                catch (InterruptedException ex)
                {
                }
            }
        }
        return tempErrorCode;
    }
    
     /**
     * Stop RTSP streaming
     */
    protected final void stopRtspStreaming()
    {
        // Holds the lock so the handler shutdown and the sequence finalization cannot interleave
        // with another caller.
        synchronized (PLAYBACK_VIEDOSOURCE_CLIENT_SEMAPHORE)
        {
            if (rtspHandler != null)
            {
                logger.info("Stop local storage streaming for " + this);
                rtspHandler.shutdown();
                rtspHandler = null;
            }
            // The sequence is finalized only while local storage is ready; a failure is logged and
            // not thrown.
            if (isLocalStorageReady())
            {
                try
                {
                    getLocalStorageWriter().finalizeCurrentSequence();
                }
                catch (Throwable throwable)
                {
                    logger.warn("Error finalizing sequence [" + throwable.getMessage() + "] for " + this);
                }
            }
        }
    }
    
    protected double calculatePlaybackSpeed(double realTimeValue)
    {
        double edgeStorageSpeed = 0;
        try
        {
            // The configured speed is clamped to the range 1 to getMaxPlaybackSpeed. With
            // realTimeValue 10, a configured speed of 0.5 gives 10, and 8 with a maximum of 4
            // gives 40.
            edgeStorageSpeed = getCore().getDmCnfMgr().getEdgeStorageSpeed();
            if (edgeStorageSpeed < 1)
            {
                edgeStorageSpeed = 1;
            }
            else if (edgeStorageSpeed > getMaxPlaybackSpeed())
            {
                edgeStorageSpeed = getMaxPlaybackSpeed();
            }
        }
        catch (ConfigurationException configurationException)
        {
            // Without a readable configuration, the value is returned unscaled.
            return realTimeValue;
        }
        return realTimeValue * edgeStorageSpeed;
    }
    
    /**
     * Returns the codec that will be used for recording video.<br>
     * <br>
     * The value null will be interpreted as no value set. This means that the value won't be send to the device at all.
     * The current default return value is null.<br>
     * <br>
     * In case, that this default values should be changed, override this method.
     *
     * @return Codec that has been used for video
     */
    protected Codec getRecordingCodec()
    {
        // Subclasses override this method to send a codec.
        return null;
    }
    
    public double getRtspPlaybackSpeed()
    {
        // While no speed is set, the speed is 1.0, as for the timestamp calculator.
        return rtspPlaybackSpeed == null ? 1.0 : rtspPlaybackSpeed;
    }
    
}
