package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.shared.AlarmScenario;
import de.talrator.v5.re.shared.ContentFrame;

/**
 * Defines the Interface to write data to the mds.
 */
public interface DatabaseWriter
{
    /**
     * Called with no arguments; implementations take their setup from elsewhere.
     */
    void init();

    boolean isShutdown();

    int shutdown();

    /**
     * @param alarmScenario
     * @param from
     * @param till
     */
    void writeFtpOrMailExport(AlarmScenario alarmScenario, long from, long till);

    void setAlarmRecFramerate(long framerateIncMulFactor);

    /**
     * @param frame
     * @param isFlash
     */
    void deliverFrameToArchive(ContentFrame frame, boolean isFlash);

    /**
     * delivers a frame immediately to its proxy (with no use of buffer queue)
     * 
     * @param frame
     */
    int deliverFrameToArchiveImmediately(ContentFrame frame);

    /**
     * The overload with a timestamp flushes with respect to that time; this one takes no bound.
     */
    void flushRecordingQueue();

    /**
     * @param timestamp
     */
    void flushRecordingQueue(Long timestamp);

    /**
     * send the command
     * 
     * @param newMode
     */
    int changeRecordingMode(int newMode);

    /**
     * send the command
     * 
     * @param newMode
     * @param preAlarmDuration
     * @param postAlarmDuration
     * @param changeModeWithoutNotify
     */
    int changeRecordingMode(int newMode, long preAlarmDuration, long postAlarmDuration, boolean changeModeWithoutNotify);

    /**
     * Unlike changeRecordingMode, this returns no result code.
     */
    void changeAdditionalRecordingMode(boolean alarmActive);

    void finalizeCurrentSequence();

    /**
     * @param localStorageLocationId
     */
    void setupLocalStorage(Integer localStorageLocationId);
}
