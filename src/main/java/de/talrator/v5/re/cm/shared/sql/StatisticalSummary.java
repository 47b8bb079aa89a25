package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.cm.shared.StatisticalData;
import de.talrator.v5.re.cm.shared.sql.strategies.AlarmRecording;
import de.talrator.v5.re.cm.shared.sql.strategies.NoRecording;
import de.talrator.v5.re.cm.shared.sql.strategies.PreAlarmRecording;
import de.talrator.v5.re.cm.shared.sql.strategies.Recording;
import de.talrator.v5.re.cm.shared.sql.strategies.StandardRecording;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * The StatisticalSummary is responsible to calculate the summary of the in database stored video data.
 * 
 */
public class StatisticalSummary {

    /** The source identifier of video source. */
    private final long videoSourceID;

    /** True if an additional alarm recording exists. */
    private final boolean additionalAlarmRecordingEnabled;

    /** The connection to database to store the summary. */
    private final FrameStatisticIntf frameStatistic;

    /** The current standard recording values. */
    private final StandardCtx standardCtx;

    /** The current alarm recording values. */
    private final AlarmCtx alarmCtx;

    /** The current pre-alarm recording values. */
    private final PreAlarmCtx preAlarmCtx;

    /** The scheduled executor service to store every min the summary to database. */
    private final ScheduledExecutorService scheduledExecutorService;

    /** The recording mode to store. */
    private int recordingMode;

    /** The old recording mode to calculate time for old stored frames. */
    private int oldRecordingMode;

    /** True the alarm recording is active to store and false otherwise. */
    private boolean alarmRecordingActive;

    /** True if the alarm recording was previously active or false otherwise. */
    private boolean oldAlarmRecordingActive;

    /** The start time to calculate elapsed time. */
    private long startTime;

    /** The time elapsed. */
    private long timeElapsed;

    /** The averaged packet loss ratio of the current interval. */
    private long packetLossRatio;

    /**
     * Constructs a new StatisticalSummary object with needed parameters.
     *
     * @param   videoSourceID The source identifier of video source.
     * @param   frameStatistic The connection to database to store the summary.
     * @param   additionalAlarmRecordingEnabled True if an additional alarm recording exists.
     *
     * @throws  TalraTorException If the given frame statistic is null.
     */
    public StatisticalSummary( long videoSourceID, FrameStatisticIntf frameStatistic, boolean additionalAlarmRecordingEnabled )
        throws TalraTorException {

        standardCtx = new StandardCtx();
        alarmCtx = new AlarmCtx();
        preAlarmCtx = new PreAlarmCtx();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor( new NamedThreadFactory( "StatisticalSummary" ) );
        packetLossRatio = 0;
        timeElapsed = 0;
        startTime = 0;
        // -1 means no mode has been set yet; getRealRecordingMode decides from the alarm flags
        // where such frames are counted.
        oldRecordingMode = -1;
        recordingMode = -1;
        alarmRecordingActive = false;
        oldAlarmRecordingActive = false;
        this.videoSourceID = videoSourceID;
        this.additionalAlarmRecordingEnabled = additionalAlarmRecordingEnabled;
        this.frameStatistic = frameStatistic;

        if ( frameStatistic == null ) {
            throw new TalraTorException( DMConstantsIntf.ERR_CM_ARG_INVALID, "Argument for StatisticalSummary was null" );
        }
    }

    /**
     * Initialize the StatisticalSummary to repeat store the summary every min to database.
     */
    public void init() {

        // The first run is one minute after init, then one per minute on the single executor
        // thread. A skipped minute does not reset startTime, so its time is included in the next
        // written interval.
        scheduledExecutorService.scheduleAtFixedRate( new Runnable() {

            @Override
            public void run() {

                synchronized ( StatisticalSummary.this ) {

                    if ( statisticalDataReceived() ) {

                        // The first call anywhere only sets startTime; timeElapsed keeps its previous
                        // value, which is 0 after construction.
                        calculateTimeElapsed();
                        addStatisticalData( timeElapsed );
                    }
                }
            }
        }, 1, 1, TimeUnit.MINUTES );
    }

    /**
     * Notification if a statistics frame or a content frame was received.
     *
     * @param   cf The content frame to calculate statistic for.
     */
    public synchronized void notifyForReceivedFrame( ContentFrame cf ) {

        // media type 65 carries statistics data
        if ( cf.getMediatype() == 65 ) {

            // Each sample is averaged with the running value in integer division, so older samples
            // lose half their weight each time. Example: 0, then 10, then 20 gives 5, then 12.
            StatisticalData d = StatisticalData.parseStatisticalData( cf.getData() );
            packetLossRatio += d.getPaketLossRatio();
            packetLossRatio /= 2;

        } else {

            // Any media type other than 0, 33 or 35 adds zero frames here.
            Recording recording = getRealRecordingMode( recordingMode, additionalAlarmRecordingEnabled, alarmRecordingActive );

            recording.addNumberOfReceivedFrames( getNumberOfFrames( cf ) );
        }
    }

    /**
     * Notification if a frame was written at recording.
     *
     * @param   cf The content frame to calculate statistic for.
     */
    public synchronized void notifyForWrittenFrame( ContentFrame cf ) {

        int payloadSize = cf.getPayloadSize();
        int numberOfFrames = getNumberOfFrames( cf );

        // Mode changes are detected only when a frame is written. The time since the last
        // measurement goes to the previous mode, and the old values are updated only afterwards.
        // Reordering these steps would credit the time to the new mode.
        if ( oldRecordingMode != recordingMode || oldAlarmRecordingActive != alarmRecordingActive ) {

            calculateTimeElapsed();

            Recording recording = getRealRecordingMode( oldRecordingMode, additionalAlarmRecordingEnabled, oldAlarmRecordingActive );

            recording.addTime( timeElapsed );

            oldRecordingMode = recordingMode;
            oldAlarmRecordingActive = alarmRecordingActive;
        }

        // Frame count and payload always go to the mode that is now current.
        Recording recording = getRealRecordingMode( recordingMode, additionalAlarmRecordingEnabled, alarmRecordingActive );

        recording.addNumberOfStoredFrames( numberOfFrames, payloadSize );
    }

    /**
     * Notification if a frame was discarded at recording.
     *
     * @param   cf The content frame to calculate statistic for.
     */
    public synchronized void notifyForDiscardedFrame( ContentFrame cf ) {

        int numberOfFrames = getNumberOfFrames( cf );

        Recording recording = getRealRecordingMode( recordingMode, additionalAlarmRecordingEnabled, alarmRecordingActive );

        recording.addNumberOfDroppedFrames( numberOfFrames );
    }

    /**
     * Set current recording mode.
     *
     * @param   recordingMode recording mode.
     */
    public synchronized void setRecordingModus( int recordingMode ) {

        this.recordingMode = recordingMode;
    }

    /**
     * Enables alarm recording.
     *
     * @param   alarmRecordingActive true for active alarm recording.
     */
    public synchronized void setAlarmRecordingActive( boolean alarmRecordingActive ) {

        this.alarmRecordingActive = alarmRecordingActive;
    }

    /**
     * Closes scheduled executor service.
     */
    public void shutdown() {

        // Interrupts a running summary task; counts gathered since the last write are not queued.
        scheduledExecutorService.shutdownNow();
    }

    /**
     * Clear the recording history.
     */
    private void clearHistory() {

        // startTime is kept, so the next interval is measured from the last calculateTimeElapsed
        // call.
        standardCtx.clear();
        alarmCtx.clear();
        preAlarmCtx.clear();
        packetLossRatio = 0;
        timeElapsed = 0;
    }

    /**
     * Adds statistic data in database. TimeElapsed will be added in database to calculate minute percents. This minute
     * percent is used to calculate avrage data entry. For actualization this time will be calculate from last database
     * entry to now. This calculation takes place in the Runnable. NotifyForreceivedFrame will add all needed information
     * to current standard, alarm or pre-alarm Recording. At the end of the scheduling time all added information becomes
     * now added in database.
     *
     * @param   timeElapsed time from last database entry.
     */
    synchronized void addStatisticalData( long timeElapsed ) {

        long timestamp = System.currentTimeMillis();

        // The whole elapsed time since the last measurement is credited to the mode current at
        // write time. Then all three contexts are queued together and reset.
        Recording recording = getRealRecordingMode( recordingMode, additionalAlarmRecordingEnabled, alarmRecordingActive );

        recording.addTime( timeElapsed );

        frameStatistic.enqueueQueryForData( videoSourceID, standardCtx, alarmCtx, preAlarmCtx, packetLossRatio, timestamp );

        clearHistory();
    }

    /** Calculate the difference between to database entry. */
    private void calculateTimeElapsed() {

        if ( startTime != 0 ) {
            timeElapsed = measureTime( startTime );
        }

        startTime = System.currentTimeMillis();
    }

    /**
     * Checks if some statistic local data is received.
     * 
     * @return true if receiving frame otherwise false.
     */
    private boolean statisticalDataReceived() {

        return standardCtx.isDataReceived() || alarmCtx.isDataReceived() || preAlarmCtx.isDataReceived();
    }

    /**
     * Selects the right actual recording mode.
     *
     * @param   recordingMode actual recordingsmode.
     * @param   additionalAlarmRecordingExists true if an additional alarm recording exists.
     * @param   alarmRecordingActive true if alarm recording is active otherwise false.
     *
     * @return  the selected recording modus.
     */
    private Recording getRealRecordingMode( int recordingMode, boolean additionalAlarmRecordingExists, boolean alarmRecordingActive ) {

        // -1 counts nothing when an additional alarm recording exists; otherwise it counts as
        // alarm or pre-alarm depending on the alarm flag. 0 counts as alarm unless an additional
        // alarm recording exists, 1 as standard, and any other value as pre-alarm. A new strategy
        // object is made on every call.
        switch ( recordingMode ) {

            case -1:
                if ( additionalAlarmRecordingExists ) {
                    return new NoRecording();
                } else {
                    return alarmRecordingActive ? new AlarmRecording( alarmCtx ) : new PreAlarmRecording( preAlarmCtx );
                }

            // alarm recording
            case 0:
                return additionalAlarmRecordingExists ? new NoRecording() : new AlarmRecording( alarmCtx );

            // standard recording
            case 1:
                return new StandardRecording( standardCtx );

            default:
                return new PreAlarmRecording( preAlarmCtx );
        }
    }

    /**
     * Determine number of frames depending on media type.
     *
     * @param   cf The content frame to calculate statistic for.
     *
     * @return  Number of frames.
     */
    private int getNumberOfFrames( ContentFrame cf ) {

        int count = 0;

        // Types 0 and 33 count as one frame, 35 as its part count, and anything else as zero.
        switch ( cf.getMediatype() ) {

            case 0:
            case 33:
                count = 1;
                break;

            // frames made of several parts
            case 35:
                count = cf.getNumberOfFrameParts();
                break;
        }

        return count;
    }

    /**
     * Calculate the time between current and start time.
     *
     * @param   startTime The start time.
     *
     * @return  Difference between start time and current time.
     */
    private long measureTime( long startTime ) {

        long timeRange = 0L;
        long stopTime = System.currentTimeMillis();

        // Returns 0 when no start is set or the clock has not moved past startTime, so elapsed
        // time is never negative.
        if ( startTime == 0 ) {
            timeRange = 0L;
        } else if ( startTime < stopTime ) {
            timeRange = stopTime - startTime;
        }

        return timeRange;
    }
}
