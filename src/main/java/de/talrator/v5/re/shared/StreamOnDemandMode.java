package de.talrator.v5.re.shared;

/**
 * Whether a video source streams all the time or only while a client asks for its stream.
 */
public enum StreamOnDemandMode {
    PERMANENT,
    ON_DEMAND;
}
