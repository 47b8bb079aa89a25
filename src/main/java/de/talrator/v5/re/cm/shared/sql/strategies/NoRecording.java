/*
 * Ignores every count and time passed to it; chosen when an additional alarm recording is enabled
 * and the mode is -1 or 0.
 */
package de.talrator.v5.re.cm.shared.sql.strategies;

public class NoRecording implements Recording {

    @Override
    public void addTime( long timeElapsed ) {

    }

    @Override
    public void addNumberOfReceivedFrames( int numberOfFrames ) {

    }

    @Override
    public void addNumberOfStoredFrames( int numberOfFrames, int payloadSize ) {

    }

    @Override
    public void addNumberOfDroppedFrames( int numberOfFrames ) {

    }
}
