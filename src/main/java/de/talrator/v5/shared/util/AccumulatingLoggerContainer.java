/*
 * Holds the throttling state for one session: a fixed level and deadtime, plus the time of the
 * last reset and the number of occurrences since then, read through an injected time source.
 */
package de.talrator.v5.shared.util;

import de.talrator.v5.shared.SystemTimeProvider;

import org.apache.logging.log4j.Level;

public class AccumulatingLoggerContainer {
    
    private final SystemTimeProvider systemTimeProvider;
    private final long deadtime;
    private final Level logLevel;
    private long time;
    private long occurence;


    public AccumulatingLoggerContainer(SystemTimeProvider systemTimeProvider, Level logLevel, long deadtime) {
        this.systemTimeProvider = systemTimeProvider;
        this.logLevel = logLevel;
        this.deadtime = deadtime;
        // Long.MIN_VALUE marks a container that has never been reset, so callers check it before
        // trusting the time.
        this.time = Long.MIN_VALUE;
        this.occurence = 0;
    }

    public long getTime() {
        return this.time;
    }

    public long getOccurence() {
        return this.occurence;
    }

    public void addOccurence() {
        ++this.occurence;
    }

    public void resetTimeAndOccurence() {
        this.time = systemTimeProvider.currentTimeMillis();
        this.occurence = 0;
    }

    public boolean isDeadtimeOver() {
        // The comparison is strict: with deadtime 1000 and time 5000, a clock of 6000 gives false
        // and 6001 gives true.
        return systemTimeProvider.currentTimeMillis() - getTime() > this.deadtime;
    }

    protected Level getLogLevel() {
        return logLevel;
    }

}
