package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;

import org.apache.log4j.Logger;

/**
 * Decides per incoming timestamp whether a frame fits the desired rate in milli-fps. For example,
 * 25000 means 25 fps. It keeps the last 128 accepted timestamps in a ring buffer indexed by
 * nLastTimestamp modulo 128.
 */
public class FramerateChecker extends Basic {
    /**
     * Class name
     */
    private final String ClassName = "de.talrator.v5.re.shared.FramerateChecker";

    /**
     * Logging class
     */
    private Logger logger = null;

    /**
     * Desired framerate in milli frames per second
     */
    private long nMilliFPS = 0;

    /**
     * Latest timestamps received
     */
    private long[] nTimestamps = new long[128];

    /**
     * Index of last timestamp
     */
    private int nLastTimestamp = -1;

    /**
     * Constructor
     */
    public FramerateChecker() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Initializes Framerate checking
     * 
     * @param nMilliFPS milli frames per second as desired
     * @return 0 on success
     */
    public int init(long nMilliFPS) {
        // The value is stored even when negative, and -21001 is then returned.
        this.nMilliFPS = nMilliFPS;
        if (nMilliFPS < 0) {
            return REConstantsIntf.ERR_RE_ARG_INVALID;
        }
        return 0;
    }

    /**
     * Set actual, desired framerate
     * 
     * @param nMilliFPS milli frames per second desired
     */
    public void setFramerate(long nMilliFPS) {
        if (nMilliFPS != this.nMilliFPS) {
            // Changing the rate discards history. The next frame is then accepted and averaging
            // starts over.
            nLastTimestamp = -1;
        }
        this.nMilliFPS = nMilliFPS;
    }

    /**
     * Checks given timestamp for the framerate desired
     * 
     * @param nTimestamp timestamp in milliseconds
     * @return true if appropriate
     */
    public boolean checkForFramerate(long nTimestamp) {
        // Init if necessary
        if (nLastTimestamp < 0) {
            // The first frame after a reset is always accepted.
            nTimestamps[++nLastTimestamp] = nTimestamp;
            // Done
            return true;
        }

        // Avoid big jitters
        if (nMilliFPS > 0 && nLastTimestamp > nTimestamps.length) {
            // This check runs only once more than 128 frames are stored. At 25000, a gap of 400 ms
            // gives 1000000/401 = 2493; 2493 * 10 < 25000, so history is reset and the frame is
            // dropped.
            long nDistance = 1 + nTimestamp - nTimestamps[nLastTimestamp % nTimestamps.length];
            long nActualMilliFPS = 1000000L / nDistance;
            if ((nActualMilliFPS * 10) < nMilliFPS) {
                if (logger.isDebugEnabled()) {
                    logger.info("Big jitter, so discarding history of " + this + " ...");
                }
                nLastTimestamp = -1;
                // Done
                return false;
            }
        }

        // Avoid short distances
        if (nLastTimestamp >= 0) {
            // This rejects frames too close to the last accepted one. At 25000, a 10 ms gap gives
            // 1000000/11 = 90909 > 50000. With a rate of 0, any frame within 1000 s of the last
            // one is rejected.
            long nDistance = 1 + nTimestamp - nTimestamps[nLastTimestamp % nTimestamps.length];
            long nActualFramerate = 1000000 / nDistance;
            if (nActualFramerate > nMilliFPS * 2) {
                // Done
                return false;
            }
        }

        // Check framerate
        long nActualFramerate = -1;
        if (nLastTimestamp < nTimestamps.length) {
            // Before wrapping, the rate is measured from slot 0. With 5 stored frames and the new
            // one 200 ms after the first, the rate is 5 * 1000000 / 201 = 24875.
            nActualFramerate = ((nLastTimestamp + 1) * 1000000L) / (1 + nTimestamp - nTimestamps[0]);
        }
        else {
            // After wrapping, slot (nLastTimestamp + 1) % 128 holds the oldest of the 128 stored
            // timestamps.
            nActualFramerate = (nTimestamps.length * 1000000L)
                    / (1 + nTimestamp - nTimestamps[(nLastTimestamp + 1) % nTimestamps.length]);
        }
        // A 10% tolerance applies. At 25000, rates above 27500 are rejected.
        if (nActualFramerate > (nMilliFPS * 11L / 10)) {
            // Done
            return false;
        }

        // Ok
        nTimestamps[++nLastTimestamp % nTimestamps.length] = nTimestamp;

        // Done
        return true;
    }

    /**
     * Shuts down
     * 
     * @return 0 on success
     */
    public int shutdown() {
        // Avoid multiple shutdowns
        if (startShutdown(ClassName)) {
            return 0;
        }

        int nErrorCode = 0;

        // Done
        return 0;
    }

    /**
     * @return object as debug string
     */
    @Override
    public String toString() {
        String sThis = ClassName + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", MilliFPS=[" + nMilliFPS + "]" + "]";
    }
}
