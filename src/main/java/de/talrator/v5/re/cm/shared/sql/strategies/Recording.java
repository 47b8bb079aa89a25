/*
 * Callbacks that route frame counts, payload bytes and elapsed milliseconds into one recording
 * context's totals.
 */
package de.talrator.v5.re.cm.shared.sql.strategies;

public interface Recording {

    void addTime( long timeElapsed );

    void addNumberOfReceivedFrames( int numberOfFrames );

    void addNumberOfStoredFrames( int numberOfFrames, int payloadSize );

    void addNumberOfDroppedFrames( int numberOfFrames );
}
