package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.util.ConfigurationException;

/**
 * Interface for motion recording.
 */
public interface MotionRecording {

    /**
     * Start motion recording, if it is enable for the video source.
     *
     * @param isRecordingStopped true, if the recording was stopped for the video source
     */
    void checkAndStartMotionRecording(boolean isRecordingStopped) throws ConfigurationException;

    /**
     * Start motion recording, if it is enable for the video source and the recording space is not full or force is set.
     *
     * @param isRecordingStopped true, if the recording was stopped for the video source
     * @param force true, if the recording should be started (if motion recording enabled) independent from the state of
     * the recording space.
     */
    void checkAndStartMotionRecording(boolean isRecordingStopped, boolean force) throws ConfigurationException;

    /**
     * Stop motion recording.
     *
     * @param skipWhileExportOrImport do not stop while export or import is running.
     */
    void checkAndStopMotionRecording(boolean skipWhileExportOrImport) throws ConfigurationException;
}
