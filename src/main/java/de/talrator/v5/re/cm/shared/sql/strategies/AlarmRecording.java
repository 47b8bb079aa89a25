/*
 * Adds frame counts and elapsed time to the AlarmCtx given to the constructor, so the totals build
 * up in that shared object; StatisticalSummary wraps the same context anew on each call.
 */
package de.talrator.v5.re.cm.shared.sql.strategies;

import de.talrator.v5.re.cm.shared.sql.AlarmCtx;

public class AlarmRecording implements Recording {

    private final AlarmCtx alarmCtx;

    public AlarmRecording( AlarmCtx alarmCtx ) {

        this.alarmCtx = alarmCtx;
    }

    @Override
    public void addTime( long timeElapsed ) {

        alarmCtx.alarmTimerange += timeElapsed;
    }

    @Override
    public void addNumberOfReceivedFrames( int numberOfFrames ) {

        alarmCtx.videoFramesAlarmReceived += numberOfFrames;
    }

    @Override
    public void addNumberOfStoredFrames( int numberOfFrames, int payloadSize ) {

        alarmCtx.videoFramesAlarmStored += numberOfFrames;
        // Stored frames also add their payload size to the alarm byte total.
        alarmCtx.dataAlarmReceived += payloadSize;
    }

    @Override
    public void addNumberOfDroppedFrames( int numberOfFrames ) {

        alarmCtx.videoFramesAlarmDroppped += numberOfFrames;
    }
}
