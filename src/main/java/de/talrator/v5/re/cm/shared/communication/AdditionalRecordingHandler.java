/*
 * Hands out a database writer of type ADDITIONAL_RECORDING with additional alarm recording turned
 * off, and passes queue flushes and mode changes on to it. Creating, reusing and shutting down
 * that writer is done by BaseRecordingHandler, so init must run before any call can build a
 * writer. Each forwarded call is skipped when no writer is returned.
 */
package de.talrator.v5.re.cm.shared.communication;

import org.apache.logging.log4j.LogManager;

public final class AdditionalRecordingHandler extends BaseRecordingHandler implements AdditionalRecordingHandlerControl {
  
  public AdditionalRecordingHandler() {
    super();
    // The base class leaves the logger null, but its shutdown and getDatabaseWriter log warnings
    // through it, so it has to be set here.
    logger = LogManager.getLogger(getClass().getName());
  }

  public final DatabaseWriter getDatabaseWriter() {
    // The base caches this writer, so repeated calls return the same instance until it reports
    // shut down; the first call creates it and notifies the listener.
    return super.getDatabaseWriter(false, DatabaseWriterType.ADDITIONAL_RECORDING);
    
  }

  @Override
  public void flushRecordingQueue() {
    // getDatabaseWriter returns null once shutdown has begun; there is nothing to flush then.
    DatabaseWriter databaseWriter = getDatabaseWriter();
    if (databaseWriter != null) {
      databaseWriter.flushRecordingQueue();
    }
  }

  @Override
  public void changeAdditionalRecordingMode(boolean alarmRecordingActive) {
    // Like flushing, this may create the writer first if none exists yet.
    DatabaseWriter databaseWriter = getDatabaseWriter();
    if (databaseWriter != null) {
      databaseWriter.changeAdditionalRecordingMode(alarmRecordingActive);
    }
  }

  @Override
  public final String toString() {
    // The label uses the base class name, so the output looks like
    // "[BaseRecordingHandler@1b6d3586, Entity=[42]]" after cutting at the last dot.
    String thisAsString = BaseRecordingHandler.class.getName() + "@" + Integer.toHexString(hashCode());
    return "[" + thisAsString.substring(thisAsString.lastIndexOf('.') + 1) + ", Entity=[" + contentId + "]" + "]";
  }
}
