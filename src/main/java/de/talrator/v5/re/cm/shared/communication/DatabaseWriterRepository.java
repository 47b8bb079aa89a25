/*
 * Fans each DatabaseWriter call out to a default MDBWriter and, when the failover configuration
 * activates mirrored recording, to a second local-storage MDBWriter. Calls reach the mirrored
 * writer only while it exists and is not shut down. Methods that return an int merge both results
 * through createCumulatedResult, where the default writer's failure takes precedence. When the
 * mirrored writer fails to initialise, is found shut down, or mirroring is switched on later, a
 * single-thread scheduler retries building it every five seconds, and an AtomicBoolean stops a
 * second retry loop from starting while one is flagged. Database configuration change
 * notifications rebuild the failover configuration and then start, replace or shut down the
 * mirrored writer.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.ConfigurationProvider;
import de.talrator.v5.re.cm.ConfigurationProviderListener;
import de.talrator.v5.re.cm.shared.AlarmScenario;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DatabaseWriterRepository implements DatabaseWriter, ConfigurationProviderListener {
  private MDBWriter mdbWriter;
  /**
   * The retry task replaces this on the scheduler thread while callers read it on their own
   * threads, hence volatile; it stays null until mirrored recording is activated.
   */
  private volatile MDBWriter mirroredMdbWriter = null;
  private MDBWriterFactory mdbWriterFactory;
  /**
   * Replaced on each matching configuration change; the retry task reads it to decide whether to
   * keep a newly built mirrored writer.
   */
  private volatile FailoverConfiguration failoverConfiguration;
  private ConfigurationProvider configurationProvider;
  private Logger logger;
  /**
   * A new executor is created each time a retry loop starts. It is stopped when the mirrored
   * writer becomes ready, when mirroring is disabled, or on shutdown.
   */
  private volatile ScheduledExecutorService scheduledExecutorService;
  /**
   * True while a retry loop is scheduled; compareAndSet on it stops a second loop from starting
   * alongside a running one.
   */
  private final AtomicBoolean reinitializeMirroredMdbRunning;

  /**
   * Constructs a new DatabaseWriterRepository
   * @param configurationProvider ConfigurationProvider
   * @param mdbWriterFactory MDBWriterFactory
   * @exception TalraTorException
   * @throws ConfigurationException
   */
  public DatabaseWriterRepository (ConfigurationProvider configurationProvider, MDBWriterFactory mdbWriterFactory)
          throws TalraTorException, ConfigurationException {
    if (configurationProvider == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "ConfigurationProvider null");
    }

    if (mdbWriterFactory == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "MDBWriterFactory null");
    }

    logger = LogManager.getLogger(getClass().getName());
    reinitializeMirroredMdbRunning = new AtomicBoolean();
    this.mdbWriterFactory = mdbWriterFactory;
    this.configurationProvider = configurationProvider;
    this.configurationProvider.register(this);

    mdbWriter = mdbWriterFactory.getInstance(DatabaseWriterType.DEFAULT.ordinal());
    failoverConfiguration = new FailoverConfiguration(configurationProvider.getDMConfigurationFromDatabase());

    // The mirrored writer is only created here, not initialised; init does that and falls back to
    // the retry loop on failure.
    if (failoverConfiguration.isMirroredRecordingActivated()) {
      mirroredMdbWriter = mdbWriterFactory.getInstance(DatabaseWriterType.LOCAL_STORAGE.ordinal());
    }
  }

  @Override
  public void init() {
    // Failures of the default writer propagate to the caller; only mirrored writer failures are
    // caught below.
    mdbWriter.init();

    if (mirroredMdbWriter != null) {
      Throwable throwable = null;

      try {
        mirroredMdbWriter.init();
      } catch (Throwable ex) {
        throwable = ex;
      }

      if (throwable != null) {
        logger.info("Unable to inititalize mirrored MDBWriter [" + throwable.getMessage() + "] for " + this);
        // The failed writer stays in the field; the retry task replaces it with a new instance and
        // shuts it down if it is still running.
        startReinitilizeMirroredMdbThread();
      }
    }
  }

  /**
   * Changes the additional recording mode on the default writer and, if running, on the mirrored writer.
   *
   * @param alarmRecordingActive whether alarm recording is active
   */
  @Override
  public void changeAdditionalRecordingMode(boolean alarmRecordingActive) {
    mdbWriter.changeAdditionalRecordingMode(alarmRecordingActive);

    if(isMirroredRecordingRunning()) {
      mirroredMdbWriter.changeAdditionalRecordingMode(alarmRecordingActive);
    }
  }

  /**
   * Sets new recording mode.
   *
   * @param recordingMode the ID of the mode to apply
   * @return the first non-zero result of the writers, 0 otherwise
   */
  @Override
  public int changeRecordingMode(final int recordingMode) {
    int failure = mdbWriter.changeRecordingMode(recordingMode);
    final int mirroredFailure;

    if (isMirroredRecordingRunning()) {
      mirroredFailure = mirroredMdbWriter.changeRecordingMode(recordingMode);
    }
    else {
      mirroredFailure = 0;
    }

    return createCumulatedResult(failure, mirroredFailure);
  }

  /**
   * Sets new recording mode.
   *
   * @param recordingMode the ID of the mode to apply
   * @param preAlarmTimerange the range of the pre-alarm
   * @param preAlarmFPS the frames per second of the pre-alarm
   * @param alarmRecordingActive true if an alarm recording is active and the recording mode should be switch to alarm again
   * @return the first non-zero result of the writers, 0 otherwise
   */
  @Override
  public int changeRecordingMode(final int recordingMode, final long preAlarmTimerange, final long preAlarmFPS, final boolean alarmRecordingActive) {
    int failure = mdbWriter.changeRecordingMode(recordingMode, preAlarmTimerange, preAlarmFPS, alarmRecordingActive);
    final int mirroredFailure;

    if (isMirroredRecordingRunning()) {
      mirroredFailure = mirroredMdbWriter.changeRecordingMode(recordingMode, preAlarmTimerange, preAlarmFPS, alarmRecordingActive);
    }
    else {
      mirroredFailure = 0;
    }

    return createCumulatedResult(failure, mirroredFailure);
  }

  @Override
  public void deliverFrameToArchive(ContentFrame contentFrame, boolean hasRTPTimestamp) {
    // The default writer receives a clone, while the mirrored writer receives the caller's frame.
    mdbWriter.deliverFrameToArchive((ContentFrame) contentFrame.clone(), hasRTPTimestamp);

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.deliverFrameToArchive(contentFrame, hasRTPTimestamp);
    }
  }

  @Override
  public int deliverFrameToArchiveImmediately(ContentFrame contentFrame) {
    int failure = mdbWriter.deliverFrameToArchiveImmediately((ContentFrame) contentFrame.clone());
    final int mirroredFailure;

    if (isMirroredRecordingRunning()) {
      mirroredFailure = mirroredMdbWriter.deliverFrameToArchiveImmediately(contentFrame);
    }
    else {
      mirroredFailure = 0;
    }

    return createCumulatedResult(failure, mirroredFailure);
  }

  @Override
  public void finalizeCurrentSequence() {
    mdbWriter.finalizeCurrentSequence();

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.finalizeCurrentSequence();
    }
  }

  @Override
  public void flushRecordingQueue() {
    mdbWriter.flushRecordingQueue();

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.flushRecordingQueue();
    }
  }

  @Override
  public void flushRecordingQueue(Long requestTimestamp) {
    mdbWriter.flushRecordingQueue(requestTimestamp);

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.flushRecordingQueue(requestTimestamp);
    }
  }

  @Override
  public boolean isShutdown() {
    // The result reflects only the default writer. The mirrored check is a side effect: if that
    // writer has shut down while the default one is still up, a retry loop starts to rebuild it.
    boolean shutdown = mdbWriter.isShutdown();

    if (failoverConfiguration.isMirroredRecordingActivated()) {
      // The field is read into a local because the retry task can replace it between the null
      // check and the isShutdown call.
      MDBWriter currentMirroredMdbWriter = mirroredMdbWriter;
      if (currentMirroredMdbWriter != null && currentMirroredMdbWriter.isShutdown() && !mdbWriter.isShutdown()) {
        startReinitilizeMirroredMdbThread();
      }
    }

    return shutdown;
  }

  @Override
  public void setAlarmRecFramerate(long framerate) {
    mdbWriter.setAlarmRecFramerate(framerate);

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.setAlarmRecFramerate(framerate);
    }
  }

  @Override
  public void setupLocalStorage(final Integer track) {
    mdbWriter.setupLocalStorage(track);

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.setupLocalStorage(track);
    }
  }

  @Override
  public int shutdown() {
    int failure = mdbWriter.shutdown();
    final int mirroredFailure;

    if (isMirroredRecordingRunning()) {
      mirroredFailure = mirroredMdbWriter.shutdown();
    }
    else {
      mirroredFailure = 0;
    }

    // Stops any pending retry loop so that no new mirrored writer is built after shutdown.
    if (scheduledExecutorService != null) {
      scheduledExecutorService.shutdownNow();
    }

    return createCumulatedResult(failure, mirroredFailure);
  }

  @Override
  public void writeFtpOrMailExport(AlarmScenario alarmScenario, long alarmStart, long alarmStop) {
    mdbWriter.writeFtpOrMailExport(alarmScenario, alarmStart, alarmStop);

    if (isMirroredRecordingRunning()) {
      mirroredMdbWriter.writeFtpOrMailExport(alarmScenario, alarmStart, alarmStop);
    }
  }

  @Override
  public void configurationFromDatabaseChanged(long changedID) {
    try {
      // Only a change to the entity whose id matches the file configuration is handled; every
      // other id is ignored.
      if (changedID == configurationProvider.getDMConfigurationFromFile().getEntityID()) {
        FailoverConfiguration previousFailoverConfiguration = failoverConfiguration;
        failoverConfiguration = new FailoverConfiguration(configurationProvider.getDMConfigurationFromDatabase());

        if (failoverConfiguration.isMirroredRecordingActivated()) {
          // Mirroring is enabled and no writer exists yet, so the retry loop starts unless one is
          // already flagged.
          if (mirroredMdbWriter == null && !reinitializeMirroredMdbRunning.get()) {
            logger.info("Configuration changed. Enabling mirrored recording for " + this);
            startReinitilizeMirroredMdbThread();
          } else if (mirroredMdbWriter != null && failoverConfiguration.isFailoverChanged(previousFailoverConfiguration)) {
            logger.info("Configuration changed. Mirrored mds changed for " + this);
            mirroredMdbWriter.shutdown();
          }
        } else {
          // Mirroring was disabled after being active. The retry loop stops, and its flag is
          // cleared so a later re-enable can start a new loop; then the current mirrored writer is
          // shut down.
          if (previousFailoverConfiguration.isMirroredRecordingActivated()) {
            logger.info("Configuration changed. Disabling mirrored recording for " + this);
            if (scheduledExecutorService != null) {
              scheduledExecutorService.shutdownNow();
            }
            reinitializeMirroredMdbRunning.set(false);
            if (mirroredMdbWriter != null) {
              mirroredMdbWriter.shutdown();
            }
          }
        }
      }
    } catch (ConfigurationException | TalraTorException talraTorException) {
      logger.error("Error reading from configuration for " + this + "[" + talraTorException.getMessage() + "]");
    }
  }

  @Override
  public String toString() {
    String string = "DatabaseWriterRepository for " + mdbWriter.toString();

    if (failoverConfiguration.isMirroredRecordingActivated()) {
      string += " | " + failoverConfiguration.toString();
    }

    return string;
  }

  /**
   * Example: (3, 7) gives 3, (0, 7) gives 7, and (0, 0) gives 0.
   */
  private int createCumulatedResult(int failure, int mirroredFailure) {
    if (failure == 0 && mirroredFailure != 0) {
      return mirroredFailure;
    }
    else if (failure != 0) {
      return failure;
    }
    else {
      return 0;
    }
  }

  private void startReinitilizeMirroredMdbThread() {
    Runnable reinitializeMdbTask = () -> {
      try {
        // Each attempt replaces the field with a new writer and shuts down the one it replaces. A
        // writer from a failed attempt has already been shut down, so isMirroredRecordingRunning
        // stays false until one succeeds.
        MDBWriter previousMdbWriter = mirroredMdbWriter;
        mirroredMdbWriter = reinitializeMirroredMdb();

        if (previousMdbWriter != null && !previousMdbWriter.isShutdown()) {
          previousMdbWriter.shutdown();
        }

        // Mirroring may have been disabled while this attempt ran, so the new writer is shut down
        // instead of kept.
        if (!failoverConfiguration.isMirroredRecordingActivated()) {
          mirroredMdbWriter.shutdown();
          return;
        }

        // Only cancel timer if mdb is available
        if (mirroredMdbWriter.isReady()) {
          // Synchronize recording mode with default mdb
          if (mdbWriter.isReady()) {
            // A value of -1 means no mode to copy, and syncing is skipped.
            int recordingMode = mdbWriter.getRecentlySetRecordingmode();

            if (recordingMode != -1) {
              logger.info("Syncing recording mode [" + recordingMode + "] for mirrored mdb for " + this);
              mirroredMdbWriter.changeRecordingMode(recordingMode);
            }
          }

          // Stops further periodic runs and clears the flag so that a later failure can start a
          // new loop.
          scheduledExecutorService.shutdown();
          reinitializeMirroredMdbRunning.set(false);
        }
      } catch (Throwable throwable) {
        logger.warn("Initializing mirrored Mdb failed [" + throwable.getMessage() + "] for " + this);
      }
    };

    // Returns early when a ready mirrored writer exists or another loop already holds the flag;
    // otherwise compareAndSet claims the flag for this loop.
    if ((mirroredMdbWriter != null && mirroredMdbWriter.isReady()) || !reinitializeMirroredMdbRunning.compareAndSet(false, true)) {
      return;
    }

    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(DatabaseWriterRepository.class.getSimpleName()));
    // The first attempt runs at once, then one runs every five seconds until the task stops the
    // executor.
    scheduledExecutorService.scheduleAtFixedRate(reinitializeMdbTask, 0, 5, TimeUnit.SECONDS);
  }

  private MDBWriter reinitializeMirroredMdb() throws TalraTorException {
    MDBWriter tempMdbWriter = mdbWriterFactory.getInstance(DatabaseWriterType.LOCAL_STORAGE.ordinal());

    try {
      tempMdbWriter.init();
    } catch (Throwable ex) {
      // A writer whose init fails is shut down but still returned, so isMirroredRecordingRunning
      // treats it as not running.
      tempMdbWriter.shutdown();
    }

    return tempMdbWriter;
  }

  private boolean isMirroredRecordingRunning() {
    // Gate for every forwarded call: the mirrored writer must exist and must not report itself
    // shut down.
    return mirroredMdbWriter != null && !mirroredMdbWriter.isShutdown();
  }
}
