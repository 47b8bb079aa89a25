/*
 * Adds frame counts and elapsed time to the PreAlarmCtx given to the constructor, so totals build
 * up in that shared object across the short-lived instances StatisticalSummary creates.
 */
package de.talrator.v5.re.cm.shared.sql.strategies;

import de.talrator.v5.re.cm.shared.sql.PreAlarmCtx;

public class PreAlarmRecording implements Recording {

    private final PreAlarmCtx preAlarmCtx;

    public PreAlarmRecording( PreAlarmCtx preAlarmCtx ) {

        this.preAlarmCtx = preAlarmCtx;
    }

    @Override
    public void addTime( long timeElapsed ) {

        preAlarmCtx.preAlarmTimerange += timeElapsed;
    }

    @Override
    public void addNumberOfReceivedFrames( int numberOfFrames ) {

        preAlarmCtx.videoFramesPreAlarmReceived += numberOfFrames;
    }

    @Override
    public void addNumberOfStoredFrames( int numberOfFrames, int payloadSize ) {

        // Unlike the standard and alarm strategies, the payload size is not added to any byte
        // total here.
        preAlarmCtx.videoFramesPreAlarmStored += numberOfFrames;
    }

    @Override
    public void addNumberOfDroppedFrames( int numberOfFrames ) {

        preAlarmCtx.videoFramesPreAlarmDroppped += numberOfFrames;
    }
}
