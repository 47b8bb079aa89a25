package de.talrator.v5.re.cm.shared.communication;

/**
 * Operations a handler forwards to its additional-recording database writer.
 */
public interface AdditionalRecordingHandlerControl {
  
  /**
   * Flushes the recording queue.
   */
  void flushRecordingQueue();
  
  /**
   * Changes the additional recording mode.
   * @param alarmRecordingActive
   *        whether alarm recording is active
   */
  void changeAdditionalRecordingMode(boolean alarmRecordingActive);
  
}
