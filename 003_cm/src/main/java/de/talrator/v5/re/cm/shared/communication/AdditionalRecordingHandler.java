package de.talrator.v5.re.cm.shared.communication;

import org.apache.logging.log4j.LogManager;

public final class AdditionalRecordingHandler extends BaseRecordingHandler implements AdditionalRecordingHandlerControl {
  
  public AdditionalRecordingHandler() {
    super();
    logger = LogManager.getLogger(getClass().getName());
  }

  public final DatabaseWriter getDatabaseWriter() {
    // Always the additional-recording writer, built without additional alarm recording. Returns
    // null while the core or this handler is shutting down.
    return super.getDatabaseWriter(false, DatabaseWriterType.ADDITIONAL_RECORDING);
    
  }

  @Override
  public void flushRecordingQueue() {
    // Only valid before shutdown, since getDatabaseWriter then returns null.
    getDatabaseWriter().flushRecordingQueue();
  }

  @Override
  public void changeAdditionalRecordingMode(boolean alarmRecordingActive) {
    getDatabaseWriter().changeAdditionalRecordingMode(alarmRecordingActive);    
  }

  @Override
  public final String toString() {
    String thisAsString = BaseRecordingHandler.class.getName() + "@" + Integer.toHexString(hashCode());
    return "[" + thisAsString.substring(thisAsString.lastIndexOf('.') + 1) + ", Entity=[" + contentId + "]" + "]";
  }
}
