package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;

import org.apache.logging.log4j.Logger;

/**
 * <code>BaseRecordingHandler</code> provides base functionality for a recording handler.
 */
public class BaseRecordingHandler extends Basic {

  /**
   * Shared by all subclasses, both as the key for isShutdown and in log text.
   */
  protected static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.BaseRecordingHandler";

  /**
   * <code>DATABASEWRITER_SEMAPHORE</code> used to prevent inconsistent access of MediaStore.
   */
  private final Object DATABASEWRITER_SEMAPHORE = new Object();
  protected Logger logger = null;
  protected Core core = null;
  protected MDBAccessorIntf mdbAccessor = null;
  /**
   * Stays -1 until init succeeds.
   */
  protected long contentId = -1L;
  private DatabaseWriter databaseWriter = null;
  private RecordingHandlerListener recordingHandlerListener = null;

  /**
   * Public Constructor
   * <p>
   * Instantiates a new <code>BaseRecordingHandler</code> instance.
   * 
   */
  public BaseRecordingHandler() {
    super();
  }

  /**
   * Initializes this recording handler.
   * 
   * @param core reference to a core
   * @param mdbAccessor reference to a Media Database
   * @param recordingHandlerListener listener notified when a new database writer is created
   * @return the error code of the operation or <code>0</code> on success
   */
  public int init(Core core, MDBAccessorIntf mdbAccessor, RecordingHandlerListener recordingHandlerListener) {
    int errorCode = 0;

    this.mdbAccessor = mdbAccessor;
    // Fields are assigned before their null checks, so a failed init still overwrites them. Both
    // checks return the same error code, -21601.
    if (mdbAccessor == null) return -21601;

    this.core = core;
    if (core == null) return -21601;

    // Read only after both references are known to be non-null.
    contentId = this.mdbAccessor.getContentID();
    this.recordingHandlerListener = recordingHandlerListener;

    return errorCode;
  }

  /*
   * @see de.talrator.v5.shared.Basic#shutdown()
   */
  @Override
  public int shutdown() {
    int errorCode = 0;
    // shut down the database writer
    synchronized (DATABASEWRITER_SEMAPHORE) {
      if (databaseWriter != null) {
        errorCode = databaseWriter.shutdown();
        if (errorCode != 0) {
          logger.warn("Shutting down " + databaseWriter + " of " + this + " failed with error [" + errorCode + ']');
        }
        // The reference is dropped even if shutdown failed, so a later getDatabaseWriter builds a
        // new writer unless this handler reports shutdown.
        databaseWriter = null;
      }
    }

    return errorCode;
  }

  /**
   * This method is used to get the database writer to access MediaStore. There will be a single database writer instance for each recording handler
   * instance. All writing access to the MediaStore will be queued by the local database writer.
   * 
   * @param additionalAlarmRecordingEnabled if <code>true</code> the database writer is also able to write into the alarm recording album (instead of
   *        live recording album)
   * @param databaseWriterType the database writer type to use
   * @return the database writer, or <code>null</code> if the core or this handler is already shutting down
   */
  protected final DatabaseWriter getDatabaseWriter(boolean additionalAlarmRecordingEnabled, final DatabaseWriterType databaseWriterType) {
    // Serializes creation so concurrent callers share one writer instead of each building their
    // own.
    synchronized (DATABASEWRITER_SEMAPHORE) {
      // A writer that has shut itself down is replaced, not reused.
      if (databaseWriter == null || databaseWriter.isShutdown()) {
        // The core may already be shut down => do not create new database writer.
        if (core != null && core.isShutdown()) {
          logger.warn(core + " is already shutting down!");
          return null;
        }
        if (isShutdown(CLASS_NAME)) {
          logger.warn(this + " is already shutting down!");
          return null;
        }
        try {
          // The flag and type apply only at creation; later calls with other arguments get the
          // existing writer.
          final MDBWriterFactory mdbWriterFactory = new MDBWriterFactoryImpl(additionalAlarmRecordingEnabled, core, mdbAccessor, databaseWriterType);
          databaseWriter = new DatabaseWriterRepository(core.getConfigurationProvider(), mdbWriterFactory);
          databaseWriter.init();
        } catch (Exception e) {
          // A writer whose init threw is shut down. Only the cause's message is kept in the thrown
          // exception, not the cause itself.
          if (databaseWriter != null) databaseWriter.shutdown();
          logger.error("Connecting MultimediaDatabase failed with error [" + e.getMessage() + "] ");
          throw new RuntimeException("Initializing [LocalStorageDatabaseWriter] failed with error [" + e.getMessage() + "] ");
        }
        if (recordingHandlerListener != null) {
          // Called under the lock, and only after a new writer has initialized.
          recordingHandlerListener.notifyNewDatabaseWriterCreated();
        }
      }
      return databaseWriter;
    }
  }
}
