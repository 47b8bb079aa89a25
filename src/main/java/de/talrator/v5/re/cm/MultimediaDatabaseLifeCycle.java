package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.RuntimeEnvironmentStatus;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.REStatus;
import de.talrator.v5.shared.SystemTimeProvider;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Watches the multimedia database and periodically checks whether it is reachable again
 * after a failure.
 */
public class MultimediaDatabaseLifeCycle implements Runnable {

  /**
   * The Constant CYCLE.
   */
  private static final long CYCLE = 3;

  /**
   * The Logger.
   */
  private final Logger logger;

  /**
   * The runtimeEnvironmentStatus to handle this status.
   */
  private final RuntimeEnvironmentStatus runtimeEnvironmentStatus;

  /**
   * The Core object to manage multimedia Database communication.
   */
  private final Core core;

  /**
   * The system Time Provider.
   */
  private final SystemTimeProvider systemTimeProvider;

  /**
   * Both IDs come from the MDS configuration entity ID. The device ID is that ID plus 1, for
   * example 100 gives runtime 100 and device 101.
   */
  private final long defaultRuntime;
  private final long defaultDevice;
  /**
   * -1 means no problem has been recorded since the last successful probe.
   */
  private long timestampOfLastProblem = -1;
  /**
   * The time of the latest reported problem, -1 before the first.
   */
  private long timestampOfLatestProblem = -1;
  /**
   * -1 is earlier than any current time, so the first check with status -21040 probes at once.
   */
  private long nextDefaultMultimediaDatabaseCheck = -1;
  private final ScheduledExecutorService scheduler;

  /**
   * Instantiates a new MultimediaDatabaseLifeCycle.
   *
   * @param pConfigurationProvider         the configuration provider
   * @param pRuntimeEnvironmentStatus      the runtimeEnvironmentStatus
   * @param pCore                          the core
   * @throws ConfigurationException if an error occurs
   * @throws TalraTorException if an error occurs
   */
  public MultimediaDatabaseLifeCycle(ConfigurationProvider pConfigurationProvider,
                                     RuntimeEnvironmentStatus pRuntimeEnvironmentStatus,
                                     Core pCore)
                                     throws ConfigurationException, TalraTorException {
    this(pConfigurationProvider, pRuntimeEnvironmentStatus, pCore, new DefaultSystemTimeProvider());
  }

  /**
   * Instantiates a new MultimediaDatabaseLifeCycle.
   *
   * @param pConfigurationProvider the configuration provider
   * @param pRuntimeEnvironmentStatus the runtimeEnvironmentStatus
   * @param pCore the core
   * @param pSystemTimeProvider the systemTimeProvider
   * @throws ConfigurationException if an error occurs
   * @throws TalraTorException if an error occurs
   */
  protected MultimediaDatabaseLifeCycle(ConfigurationProvider pConfigurationProvider,
                                        RuntimeEnvironmentStatus pRuntimeEnvironmentStatus,
                                        Core pCore,
                                        SystemTimeProvider pSystemTimeProvider)
                                        throws ConfigurationException, TalraTorException {
    logger = LogManager.getLogger(getClass().getName());
    
    if (pConfigurationProvider == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "ConfigurationProvider null");
    }
    this.runtimeEnvironmentStatus = pRuntimeEnvironmentStatus;
    if (pRuntimeEnvironmentStatus == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, 
          "RuntimeEnvironmentStatus null");
    }
    this.core = pCore;
    if (pCore == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
          "Core null");
    }

    this.systemTimeProvider = pSystemTimeProvider;
    if (pSystemTimeProvider == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
          "Core null");
    }

    defaultRuntime = pConfigurationProvider.getMDSConfigurationFromFile().getEntityID();
    defaultDevice = pConfigurationProvider.getMDSConfigurationFromFile().getEntityID() + 1;
    this.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(
            "MultimediaDatabaseLifeCycle"));

  }

  public void init() {
    // The first run starts immediately. After that, runs start 3 seconds after the previous run
    // has ended.
    scheduler.scheduleWithFixedDelay(this, 0, CYCLE, TimeUnit.SECONDS);
  }

  public long getMultimediaDatabaseRuntime() {
    return defaultRuntime;
  }

  public long getMultimediaDatabaseDevice() {
    return defaultDevice;
  }

  protected void setNextDefaultMultimediaDatabaseCheck(long nextDefaultMultimediaDatabaseCheck) {
    this.nextDefaultMultimediaDatabaseCheck = nextDefaultMultimediaDatabaseCheck;
  }

  public void shutdown() {
    scheduler.shutdownNow();
  }

  @Override
  public void run() {
    // Throwable is caught so that an exception never escapes run(). An escaping exception would
    // cancel all later runs of the fixed-delay task.
    try {
      checkPrimaryMultimediaDatabase();
    } catch (Throwable ex) {
      logger.error("Error while running: ", ex);
    }
  }

  /**
   * This only acts while the status is -21040, the value that checkMdsFailoverState sets.
   */
  private void checkPrimaryMultimediaDatabase() {
    if (runtimeEnvironmentStatus.getStatus() == REConstantsIntf.ERR_RE_DM_MDS_NOT_REACHABLE) {
      // Probes run at most once every 60 s, although this method runs every 3 s. For example, a
      // probe at t=0 sets the next one after t=60000 ms, so the runs at 3 s to 60 s do nothing.
      if (nextDefaultMultimediaDatabaseCheck < this.systemTimeProvider.currentTimeMillis()) {
        // The next probe time is set before the attempt, so a failing probe also waits 60 s.
        setNextDefaultMultimediaDatabaseCheck(this.systemTimeProvider.currentTimeMillis()
          + TimeUnit.SECONDS.toMillis(60));
        try {
          // Creating and closing a proxy for the device ID is the reachability probe. Only its
          // success leaves status -21040.
          final DatabaseProxy databaseProxy =
            core.createDatabaseProxy(null, this.getMultimediaDatabaseDevice());
          databaseProxy.shutdown();
          // This reset, or 30 s without a problem, restarts the window in checkMdsFailoverState.
          timestampOfLastProblem = -1;
          runtimeEnvironmentStatus.setStatus(REStatus.INITIALIZED.getStatus());
        } catch (Throwable throwable) {
          logger.warn("MDS connection still N/A", throwable);
        }
      }
    }
  }

  /**
   * Check mds failover state.
   */
  public void checkMdsFailoverState() {
    // There is no check needed if we already are in fail over state
    if (runtimeEnvironmentStatus.getStatus() == REConstantsIntf.ERR_RE_DM_MDS_NOT_REACHABLE) {
      return;
    }

    // The first reported problem starts the window. Calls within 30 s of the one before only keep
    // it open; a later call starts a new window. For example, problems at 0 s, 20 s and 31 s switch
    // the status at the third call, problems at 0 s and 2 h do not.
    if (timestampOfLastProblem == -1 || timestampOfLatestProblem + TimeUnit.SECONDS.toMillis(30)
        < this.systemTimeProvider.currentTimeMillis()) {
      timestampOfLastProblem = this.systemTimeProvider.currentTimeMillis();
    } else if (timestampOfLastProblem + TimeUnit.SECONDS.toMillis(30)
        < this.systemTimeProvider.currentTimeMillis()) {
      logger.error("MDS Failure Timout reached.");
      runtimeEnvironmentStatus.setStatus(REConstantsIntf.ERR_RE_DM_MDS_NOT_REACHABLE);
      // -1 means no failover database. Devices are stopped only when another DM can take them
      // over.
      if (this.core.getFailoverMdbID() != -1) {
        logger.info("We have a failover system, so another DM will start the devices from this"
                + " DM. The devices will be stopped now.");
        this.core.stopAllDevices();
      }
      // This delays the first recovery probe by 60 s after the switch.
      setNextDefaultMultimediaDatabaseCheck(this.systemTimeProvider.currentTimeMillis()
        + TimeUnit.SECONDS.toMillis(60));
    }
    timestampOfLatestProblem = this.systemTimeProvider.currentTimeMillis();
  }
}
