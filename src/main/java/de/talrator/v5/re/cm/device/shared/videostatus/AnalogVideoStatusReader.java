/*
 * Declares the two queries a reader answers per video input number: the tampering state and the
 * signal state, both as AnalogVideoStatus values.
 */
package de.talrator.v5.re.cm.device.shared.videostatus;

public interface AnalogVideoStatusReader {

    // ===============================================================
    // Main methods
    // ===============================================================

    public AnalogVideoStatus getTamperingState(int videoInput);

    public AnalogVideoStatus getVideoSignalState(int videoInput);

}
