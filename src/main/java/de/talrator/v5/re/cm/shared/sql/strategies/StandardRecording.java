/*
 * Adds frame counts and elapsed time to the StandardCtx given to the constructor;
 * StatisticalSummary creates one per call for mode 1, and all of them write into the same context
 * object.
 */
package de.talrator.v5.re.cm.shared.sql.strategies;

import de.talrator.v5.re.cm.shared.sql.StandardCtx;

public class StandardRecording implements Recording {

    private final StandardCtx standardCtx;

    public StandardRecording( StandardCtx standardCtx ) {

        this.standardCtx = standardCtx;
    }

    @Override
    public void addTime( long timeElapsed ) {

        standardCtx.standardTimerange += timeElapsed;
    }

    @Override
    public void addNumberOfReceivedFrames( int numberOfFrames ) {

        standardCtx.videoFramesStandardReceived += numberOfFrames;
    }

    @Override
    public void addNumberOfStoredFrames( int numberOfFrames, int payloadSize ) {

        standardCtx.videoFramesStandardStored += numberOfFrames;
        // Stored frames also add their payload size to the standard byte total, which is widened
        // to long here.
        standardCtx.dataStandardReceived += payloadSize;
    }

    @Override
    public void addNumberOfDroppedFrames( int numberOfFrames ) {

        standardCtx.videoFramesStandardDroppped += numberOfFrames;
    }
}
