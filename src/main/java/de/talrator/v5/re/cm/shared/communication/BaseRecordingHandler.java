/*
 * Keeps one database writer per handler, built lazily on the first request and reused until that
 * writer reports itself shut down. Building a writer and shutting down the handler both hold the
 * same lock, so neither can run halfway through the other. init has to run first to store the
 * accessor, core, entity id and optional listener, and the listener hears about each newly built
 * writer. Once shutdown has started, getDatabaseWriter returns null, so callers must check for it.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class BaseRecordingHandler extends Basic {
  
  protected static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.BaseRecordingHandler";

  /**
   * Guards databaseWriter and the move into shutdown state.
   */
  private final Object DATABASEWRITER_SEMAPHORE = new Object();
  
  /**
   * Left null here; subclasses assign it, and the warnings below depend on it.
   */
  protected Logger logger = null;
  protected Core core = null;
  protected MDBAccessorIntf mdbAccessor = null;
  
  // Entity ID
  protected long contentId = -1l;
   
  /**
   * Null until the first request and again after shutdown; replaced when the cached writer reports
   * itself shut down.
   */
  private DatabaseWriter databaseWriter = null;
  private RecordingHandlerListener recordingHandlerListener = null;
  
  /**
   * Init instance.
   * @param core
   *        Core instance
   * @param mdbAccessor
   *        MDBAccessor instance
   * @return error code
   *         <ul>
   *         <li>0 on success</li>
   *         <li>-21601 if a parameter is null</li>
   *         </ul>
   */
  public int init(Core core, MDBAccessorIntf mdbAccessor, RecordingHandlerListener recordingHandlerListener) {
    int errorCode = 0;
    
    // Stored before the null check, so a failed init still overwrites the field with null.
    this.mdbAccessor = mdbAccessor;
    if(mdbAccessor == null) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    this.core = core;
    if(core == null) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    // Read only after both checks pass; otherwise contentId keeps its previous value, -1 on a
    // fresh instance.
    this.contentId = this.mdbAccessor.getContentID();
    
    // May be null, in which case creation notices are simply skipped.
    this.recordingHandlerListener = recordingHandlerListener;

    return errorCode;
  }

  @Override
  public int shutdown() {
    int errorCode = 0;
    
    // Holding the writer lock means no writer is being built while the shutdown flag is set and
    // the current writer is closed.
    synchronized(DATABASEWRITER_SEMAPHORE) {
      // Marks this handler shut down, so getDatabaseWriter creates no new writer afterwards.
      startShutdown(CLASS_NAME);
      if(databaseWriter != null) {
        // The returned code is the writer's own shutdown result, or 0 when no writer existed.
        errorCode = databaseWriter.shutdown();
        if(errorCode != 0) {
          logger.warn("Shutting down " + databaseWriter + " of " + this + " failed with error [" + errorCode + "]");
        }
        // Cleared even when shutdown failed.
        databaseWriter = null;
      }
    }
    
    return errorCode;
  }

  protected final DatabaseWriter getDatabaseWriter(boolean additionalAlarmRecordingEnabled,
                                                    DatabaseWriterType databaseWriterType) {
    int errorCode = 0;
    
    synchronized(DATABASEWRITER_SEMAPHORE) {
      // A live cached writer is returned without taking any further steps.
      if(databaseWriter != null && !databaseWriter.isShutdown()) {
        return databaseWriter;
      }

      // A core that is shutting down blocks creation; a null core skips this check.
      if(core != null && core.isShutdown()) {
        logger.warn(core + " is already shutting down!");
        return null;
      }      
      
      if(isShutdown(CLASS_NAME)) {
        logger.warn(this + " is already shutting down!");
        return null;
      }

      try {
        MDBWriterFactory mdbWriterFactory = new MDBWriterFactoryImpl(additionalAlarmRecordingEnabled, core, mdbAccessor, databaseWriterType);
        // The field is assigned before init, so the catch block below can reach this writer and
        // shut it down.
        databaseWriter = new DatabaseWriterRepository(core.getConfigurationProvider(), mdbWriterFactory);
      
        // Initialise
        databaseWriter.init();
      }
      catch(Exception e) {
        // The caller sees only an unchecked RuntimeException, never a null, when building or
        // initialising the writer fails.
        if(databaseWriter != null) {
          databaseWriter.shutdown();        
        }
        logger.error("Connecting MultimediaDatabase failed with error [" + errorCode + "] ");
        throw new RuntimeException(
          "Initializing [LocalStorageDatabaseWriter] failed with error [" + errorCode + "] ");
      }
      // Called only when a writer is newly built and initialised, never when the cached one is
      // reused.
      if(recordingHandlerListener != null) {
        recordingHandlerListener.notifyNewDatabaseWriterCreated();
      }
      return databaseWriter;
    }
  }

}
