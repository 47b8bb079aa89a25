/*
 * Queues delayed export jobs in the database and replays them on a single named scheduler thread.
 * addDelayedExportJob writes archive restrictions to the failover proxy if one is available,
 * inserts the job row, then writes the same restrictions locally. After init, each run reads every
 * queued job and opens database proxies plus one NativeExport for the whole batch. Due jobs then
 * run one at a time, with export status polled every second, and evaluateResponse deletes the job
 * or increments its trial count from the two result codes. The export and proxies are shut down
 * after every non-empty batch, even when it fails.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.cm.shared.sql.DataObjectDelayedExport;
import de.talrator.v5.re.cm.shared.sql.DelayedExportRepository;
import de.talrator.v5.re.cm.shared.sql.DelayedExportRepositoryImpl;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.re.shared.NativeExport;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Periodically runs the delayed export jobs stored in the database. The jobs are exported one after another,
 * only one video is exported at a given time.
 */
public class DelayedServerSideExportManager implements Runnable {

    /**
     * One thread means a run still polling an export delays the next run instead of overlapping
     * it.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("DelayedServerSideExportManager"));

    private final Logger logger = LogManager.getLogger(getClass().getName());

    private final DelayedExportRepository delayedExportRepository;

    private final Core core;

    private final ConfigurationProvider configurationProvider;

    /**
     * Wraps the SQL handler in the default repository implementation.
     */
    public DelayedServerSideExportManager(SQLDatabaseHandler sqlDatabaseHandler, Core core, ConfigurationProvider configurationProvider) throws TalraTorException {
        this(new DelayedExportRepositoryImpl(sqlDatabaseHandler), core, configurationProvider);
    }

    /**
     * Each argument is assigned before its null check; any null one throws ERR_SSL_ARG_INVALID
     * with the same message, so the message does not tell which argument was null.
     */
    protected DelayedServerSideExportManager(DelayedExportRepository delayedExportRepository, Core core, ConfigurationProvider configurationProvider) throws TalraTorException {
        this.delayedExportRepository = delayedExportRepository;
        if (delayedExportRepository == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter for DelayedServerSideExportManager is null");
        }
        this.core = core;
        if (core == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter for DelayedServerSideExportManager is null");
        }
        this.configurationProvider = configurationProvider;
        if (configurationProvider == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter for DelayedServerSideExportManager is null");
        }
    }

    /**
     * Writes the restrictions on the failover system first, then queues the job, then writes the
     * restrictions locally. If the failover write fails, the job is never inserted. Any
     * TalraTorException from these steps is rethrown as
     * ERR_STORE_RESTRICTION_COMMAND_ON_FAILOVER_FAILED, dropping its own code. A SQLException
     * keeps its driver error code.
     */
    public static void addDelayedExportJob(final SQLDatabaseHandler sqlDatabaseHandler, final DataObjectDelayedExport dataObjectDelayedExport,
            DatabaseProxy localDatabaseProxy, FailoverHelper failoverHelper, String userToken) throws TalraTorException {

        try {
            // Without a failover proxy, the job is inserted and restricted only locally.
            if (failoverHelper.isFailoverDatabaseProxyAvailable()) {
                //store database restrictions on failover system (if available)
                failoverHelper.getFailoverDatabaseProxy().storeArchiveRestrictions(dataObjectDelayedExport.getUuid(), dataObjectDelayedExport.getContentId(), userToken);
            }
            //store job in database so it will be executed later
            dataObjectDelayedExport.insertRecord(sqlDatabaseHandler.getConnection());
            //store database restrictions on productive system (for emergency failover)
            localDatabaseProxy.storeArchiveRestrictions(dataObjectDelayedExport.getUuid(), dataObjectDelayedExport.getContentId(), userToken);

        } catch (TalraTorException e) {
            //exception thrown by the above methods
            throw new TalraTorException(DeviceManagerConstantsIntf.ERR_STORE_RESTRICTION_COMMAND_ON_FAILOVER_FAILED, "Could not store restrictions on failover, export was not scheduled!");
        } catch (SQLException ex) {
            // Only the driver's error code is kept. If insertRecord fails, restrictions already
            // stored on the failover system stay in place and no local restriction is written.
            throw new TalraTorException(ex.getErrorCode(), "Can't queue delayed export job");
        }
    }

    public void init() {
        // The first run starts at once, then each later run starts one minute after the previous
        // run ends. Each call to init adds another schedule on the same thread.
        this.scheduler.scheduleWithFixedDelay(this, 0L, 1L, TimeUnit.MINUTES);
    }

    /**
     * Runs the delayed export jobs if there are available.
     */
    @Override
    public void run() {
        // Every Throwable is logged and swallowed here, because an exception escaping run would
        // stop all later scheduled executions.
        try {
            List<DataObjectDelayedExport> jobs = this.delayedExportRepository.readAllEntries();
            // Proxies and the export are created only when at least one job is queued, so an empty
            // table costs one read per minute.
            if (!jobs.isEmpty()) {
                DatabaseProxy[] mdsProxies = null;
                NativeExport nativeExport = null;
                try {
                    // If this throws, mdsProxies stays null, the finally has nothing to release,
                    // and no job is tried this round.
                    mdsProxies = createDatabaseProxies();
                    nativeExport = new NativeExportImpl(mdsProxies, this.core, this.configurationProvider,
                    new NativeExportGapsFinder(this.core));
                    // The alias lookup sits outside the per-job try, so a failure there ends the
                    // round for all remaining jobs. The alias is also set for jobs that are not
                    // yet due.
                    for (DataObjectDelayedExport nextJob : jobs) {
                        nextJob.setContentAlias(this.core.getEntMgrProxy()
                        .getEntityByID(Long.valueOf(nextJob.getContentId()), Boolean.FALSE, SSLConstantsIntf.DEFAULT_TIMEOUT)
                        .getEntityName());
                        // The start timestamp is in epoch milliseconds. A job due 90 000 ms from
                        // now is logged and left in the repository for a later run.
                        if (nextJob.getStartExportTimestamp() > System.currentTimeMillis()) {
                            this.logger.info("   Outstanding job: " + nextJob);
                            continue;
                        }
                        this.logger.info("   Upcoming job: " + nextJob);
                        try {
                            RspStartExport rspStartExport;
                            RspGetStatusExport rspGetStatusExport;
                            String token = getTokenForUser(nextJob);
                            rspStartExport = nativeExport.startExport(nextJob.getReqStartExport(), token);
                            // Blocks the scheduler thread until the export stops reporting
                            // running. While it runs, later jobs and later runs wait.
                            while ((rspGetStatusExport = nativeExport.getStatusExport()).isRunning()) {
                                Thread.sleep(TimeUnit.SECONDS.toMillis(1L));
                                this.logger.info("Waiting till scheduled job export job is finished.");
                            }
                            // A SQLException from the repository is not caught by the per-job
                            // catch, so it ends the round.
                            evaluateResponse(nextJob, rspStartExport, rspGetStatusExport);
                        } catch (TalraTorException talraTorException) {
                            // A TalraTorException from the token, start, status or evaluation step
                            // skips only this job, and its trial count is not changed.
                            this.logger.warn("Creating [ExportHandler] failed with error code [" + talraTorException.getErrorCode() + "]");
                        }
                    }
                } finally {
                    // Runs whether the loop completed or threw, releasing the export first and
                    // then each proxy.
                    shutdownNativeExport(nativeExport, mdsProxies);
                }
            }
            this.logger.info("... delayed export jobs finished");
        } catch (Throwable ex) {
            this.logger.warn(ex, ex);
        }
    }

    private void evaluateResponse(DataObjectDelayedExport nextJob, RspStartExport rspStartExport, RspGetStatusExport rspGetStatusExport) throws TalraTorException,
            SQLException {
        // The status code is checked before the start code. With status -1 and start 0, the job is
        // kept and a trial is counted.
        if (rspGetStatusExport.getResultCode().intValue() != 0) {
            this.logger.info(nextJob + " failed to request status with error [" + rspGetStatusExport.getResultCode() + "]");
            this.delayedExportRepository.updateNumberOfTrials(nextJob);
            return;
        }
        // Success on only one of the two systems (-21801 or -21800) counts as done and is deleted,
        // so it is not retried. Any other non-zero start code, such as -21802, keeps the job and
        // counts a trial.
        if (rspStartExport.getResultCode().intValue() == DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_FAILOVER_FAILED) {
            this.logger.warn(nextJob + " succeeded on productive but failover was not reachable");
            this.delayedExportRepository.deleteJob(nextJob);
        } else if (rspStartExport.getResultCode().intValue() == DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_PRODUCTIVE_FAILED_BUT_FAILOVER_SUCCEEDED) {
            this.logger.warn(nextJob + " succeeded on failover but productive was not reachable");
            this.delayedExportRepository.deleteJob(nextJob);
        } else if (rspStartExport.getResultCode().intValue() != 0) {
            this.logger.warn(nextJob + " failed with error [" + rspStartExport.getResultCode() + "]");
            this.delayedExportRepository.updateNumberOfTrials(nextJob);
        } else {
            this.logger.info(nextJob + " + successful proceeded!");
            this.delayedExportRepository.deleteJob(nextJob);
        }
    }

    /**
     * Both branches get a token on the job user's behalf using the core's getCayugaToken. Active
     * Directory users are resolved by secure id and groups instead of numeric user id.
     */
    private String getTokenForUser(DataObjectDelayedExport nextJob) throws TalraTorException {
        String token;
        // user id 1003 marks an Active Directory user
        if (nextJob.getUserId() == 1003L) {
            token = this.core.getEntMgrProxy().getTokenForActiveDirectoryUser(nextJob.getSecureId(), nextJob.getActiveDirectoryGroups(), this.core.getCayugaToken(),
                    SSLConstantsIntf.DEFAULT_TIMEOUT);
        } else {
            token = this.core.getEntMgrProxy().getTokenForUser(nextJob.getUserId(), this.core.getCayugaToken(), SSLConstantsIntf.DEFAULT_TIMEOUT);
        }
        return token;
    }

    private DatabaseProxy[] createDatabaseProxies() throws TalraTorException {
        // Only the first element is required. Later null entries are allowed, and
        // shutdownNativeExport skips them.
        DatabaseProxy[] mdsProxies = this.core.createDatabaseProxies(null);
        if (mdsProxies[0] == null) {
            throw new TalraTorException(DeviceManagerConstantsIntf.ERR_CM_ARG_INVALID, "Mds proxy not available.");
        }
        return mdsProxies;
    }

    /**
     * Stops the ScheduledExecutorService.
     */
    public void shutdown() {
        // Interrupts a run in progress. The one-second sleep then throws InterruptedException, the
        // finally releases the export, and run logs the exception.
        this.scheduler.shutdownNow();
    }

    /**
     * Accepts null for either argument and for each array element, so it also works after a partly
     * failed setup.
     */
    protected void shutdownNativeExport(NativeExport nativeExport, DatabaseProxy[] mdsProxies) {
        if (nativeExport != null) {
            nativeExport.shutdown();
        }
        if (mdsProxies != null) {
            for (DatabaseProxy proxy : mdsProxies) {
                if (proxy != null) {
                    proxy.shutdown();
                }
            }
        }
    }

    @Override
    public String toString() {
        // Keeps only the simple class name. For example,
        // "de.talrator.v5.re.cm.DelayedServerSideExportManager@1f" becomes
        // "[DelayedServerSideExportManager@1f]".
        String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + "]";
    }
}
