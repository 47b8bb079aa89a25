/*
 * Enumerates the analog video signal and tampering states, plus UNKNOWN.
 */
package de.talrator.v5.re.cm.device.shared.videostatus;

public enum AnalogVideoStatus {
    VIDEOGAIN, VIDEOLOSS, TAMPERING, NOTAMPERING, UNKNOWN;
}
