package de.talrator.v5.re.cm.shared.sql;

/**
 * Stores the current standard recording parameters. Pay attention that the member attributes are public for better
 * access.
 * 
 */
public class StandardCtx {

    public int videoFramesStandardReceived;

    public int videoFramesStandardDroppped;

    public int videoFramesStandardStored;

    public long dataStandardReceived;

    public long standardTimerange;

    public StandardCtx() {

        videoFramesStandardStored = 0;
        videoFramesStandardReceived = 0;
        videoFramesStandardDroppped = 0;
        dataStandardReceived = 0L;
        standardTimerange = 0L;
    }

    /**
     * Restores the constructor's values so the next one-minute interval starts counting from zero.
     */
    public void clear() {

        videoFramesStandardReceived = 0;
        videoFramesStandardStored = 0;
        videoFramesStandardDroppped = 0;
        dataStandardReceived = 0L;
        standardTimerange = 0L;
    }

    /**
     * Checks if the statistic data are received. If the number of received or stored frames is not zero true will be
     * returned.
     * 
     * @return true if statistic data are received and false otherwise.
     */
    public boolean isDataReceived() {

        // Dropped frames alone do not count, so an interval with only drops is not written to the
        // database.
        return videoFramesStandardReceived != 0 || videoFramesStandardStored != 0;
    }
}
