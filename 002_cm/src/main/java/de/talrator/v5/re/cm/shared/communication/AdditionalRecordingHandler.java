package de.talrator.v5.re.cm.shared.communication;

import org.apache.logging.log4j.LogManager;

/**
 * <code>AdditionalRecordingHandler</code> implements the {@link AdditionalRecordingHandlerControl} interface.
 */
public final class AdditionalRecordingHandler extends BaseRecordingHandler implements AdditionalRecordingHandlerControl {

  /**
   * Public Constructor
   * <p>
   * Instantiates a new <code>AdditionalRecordingHandler</code> instance.
   * 
   */
  public AdditionalRecordingHandler() {
    super();
    // The base class leaves the logger null and getDatabaseWriter logs through it, so it must be
    // set here.
    logger = LogManager.getLogger(getClass().getName());
  }

  /**
   * This method is used to get the database writer for additional recording
   * 
   * @return the database writer, or <code>null</code> if the core or this handler is already shutting down
   */
  public DatabaseWriter getDatabaseWriter() {
    // False means the writer is not enabled for the alarm recording album. The flag only counts
    // when a writer is created; after that, the existing writer is returned as it is.
    return super.getDatabaseWriter(false, DatabaseWriterType.ADDITIONAL_RECORDING);
  }

  /*
   * @see de.talrator.v5.re.cm.shared.communication.AdditionalRecordingHandlerControl#flushRecordingQueue()
   */
  @Override
  public void flushRecordingQueue() {
    final DatabaseWriter writer = getDatabaseWriter();
    if (writer != null) {
      writer.flushRecordingQueue();
    }
  }

  /*
   * @see de.talrator.v5.re.cm.shared.communication.AdditionalRecordingHandlerControl#changeAdditionalRecordingMode(boolean)
   */
  @Override
  public void changeAdditionalRecordingMode(boolean alarmRecordingActive) {
    final DatabaseWriter writer = getDatabaseWriter();
    if (writer != null) {
      writer.changeAdditionalRecordingMode(alarmRecordingActive);
    }
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Remove the package information (but the class name) of this class.
    final String thisAsString = CLASS_NAME + "@" + Integer.toHexString(hashCode());
    // CLASS_NAME names the base class, so this prints e.g. "[BaseRecordingHandler@1b6d3586,
    // Entity=[42]]" even for this subclass.
    return '[' + thisAsString.substring(thisAsString.lastIndexOf('.') + 1) + ", Entity=[" + contentId + "]]";
  }

}
