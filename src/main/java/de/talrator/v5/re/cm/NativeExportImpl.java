/*
 * Runs a native export on the local media database server and, where one is reachable, on a
 * failover server, and merges both into one result. startExport resets the per-export state and
 * then either queues a delayed job or starts the local export. It then starts a failover runner
 * over the gaps from the gaps finder (mirrored recording) or over the whole range, and blocks
 * until the runner reports back. Later calls read that shared state: getStatusExport and
 * cancelExport combine local and failover codes through NativeErrorExportCombiner, and
 * startExportDownload uses the last local start response, so it needs a prior startExport. The
 * fields that the runner's callbacks set are volatile or copy-on-write.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.cm.shared.communication.FailoverConfiguration;
import de.talrator.v5.re.cm.shared.sql.DataObjectDelayedExport;
import de.talrator.v5.re.shared.ExportDirectoryEntry;
import de.talrator.v5.re.shared.NativeExport;
import de.talrator.v5.re.shared.NativeExportDownloadHandler;
import de.talrator.v5.re.md.shared.srpc.ReqCancelExportDownload;
import de.talrator.v5.re.md.shared.srpc.ReqCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.ReqDiscardFailedBackup;
import de.talrator.v5.re.md.shared.srpc.ReqRetryBackup;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.RspGetFailedBackups;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExportDownload;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.token.TokenValueProvider;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Passed as this to the failover runner, so the runner's progress arrives through the started,
 * finished and updatedExportedVolume methods below.
 */
public class NativeExportImpl implements NativeExport, NativeExportFailoverStatus {

    private final Logger logger;
    private final DatabaseProxy localDatabaseProxy;
    private final Core core;
    private final NativeExportGapsFinder nativeExportGapsFinder;
    private final ConfigurationProvider configurationProvider;
    private final FailoverHelper failoverHelper;
    /**
     * Null until the first immediate startExport. A failed local request is stored as a response
     * carrying ERR_MD_REQ_FAILED, and startExport then overwrites its result code with the
     * combined one. startExportDownload and buildDownloadLocation read its id and path.
     */
    private RspStartExport lastStartedExportResponseLocalDatabase = null;
    /**
     * Null means the failover side has not reported yet. It is cleared before each failover start
     * and polled by the wait loop in startExportOnFailover, so callback writes must be visible to
     * that thread.
     */
    private volatile RspStartExport lastStartedExportResponseFailover = null;
    /**
     * Stays -1 until a non-delayed export starts. getStatusExport uses it to ask whether this
     * content is on failover.
     */
    private long lastStartedExportContentId = -1;
    /**
     * Number of ranges handed to the failover runner, or 0 when no failover export runs. isRunning
     * compares it with the finished count, getStatusExport skips the failover query at 0, and
     * cancelExport forwards it.
     */
    private int numberOfGapsInLocalDatabase = 0;
    /**
     * Gets one entry per finished runner through finished(). It is replaced, not cleared, on each
     * startExport, and getStatusExport iterates it while callbacks may still add entries.
     */
    private volatile List<RspStartExport> failoverExportsFinished = new CopyOnWriteArrayList<RspStartExport>();
    private NativeExportFailoverVolume failoverExportsVolume = new NativeExportFailoverVolume();
    private NativeExportDownloadHandler exportDownloadHandler = null;
    private NativeExportFailoverRunner failoverExportWorker = null;
    private RspGetStatusExport lastKnownStatus = null;
    private boolean isShutdown = false;
    private NativeExportSystemNotification nativeExportSystemNotification = null;
    private boolean isServerSideExport = false;

    /**
     * Index 0 of mdsProxies is the local proxy and index 1 goes to the FailoverHelper, so the
     * array needs at least two entries. Each null argument ends construction with
     * ERR_CM_ARG_INVALID.
     */
    public NativeExportImpl(DatabaseProxy[] mdsProxies, Core core, ConfigurationProvider configurationProvider, NativeExportGapsFinder nativeExportGapsFinder) throws TalraTorException {
        logger = LogManager.getLogger(this.getClass().getName());
        if (mdsProxies == null) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "DatabaseProxy null");
        }
        localDatabaseProxy = mdsProxies[0];
        if (localDatabaseProxy == null) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "DatabaseProxy null");
        }

        this.core = core;
        if (core == null) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Core null");
        }

        failoverHelper = new FailoverHelper(core, mdsProxies[1]);

        this.configurationProvider = configurationProvider;
        if(configurationProvider == null){
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "ConfigurationProvider null");
        }

        this.nativeExportGapsFinder = nativeExportGapsFinder;
        if(nativeExportGapsFinder == null){
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "NativeExportGapsFinder null");
        }
    }

    @Override
    public void shutdown() {
        isShutdown = true;
        if (exportDownloadHandler != null) {
            exportDownloadHandler.shutdown();
        }
        if (failoverExportWorker != null) {
            failoverExportWorker.cancel();
        }
    }

    @Override
    public boolean isShutdown() {
        return isShutdown;
    }

    @Override
    public RspGetFailedBackups getFailedBackups() throws TalraTorException {
        try {
            logger.info("Requesting failed backups...");
            // Each Mds request waits at most 30 seconds; any failure becomes a TalraTorException
            // with code -23032.
            SrpcMessage response = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_GETFAILEDBACKUPS, null), TimeUnit.SECONDS.toMillis(30));
            return RspGetFailedBackups.parseGObject(response.getPayload());
        } catch (Exception e) {
            throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED, "Sending request to Mds failed. [" + e.getMessage() + "]", e);
        }
    }

    @Override
    public int retryBackup(ReqRetryBackup request) throws TalraTorException {
        try {
            logger.info("Retry backup: " + request);
            SrpcMessage response = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_RETRYBACKUP, request.createGObject()), TimeUnit.SECONDS.toMillis(30));
            return response.getError();
        } catch (Exception e) {
            throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED, "Sending request to Mds failed. [" + e.getMessage() + "]", e);
        }
    }

    @Override
    public int discardFailedBackup(ReqDiscardFailedBackup request) throws TalraTorException {
        try {
            logger.info("Discard failed backup: " + request);
            SrpcMessage response = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_DISCARDFAILEDBACKUP, request.createGObject()), TimeUnit.SECONDS.toMillis(30));
            return response.getError();
        } catch (Exception e) {
            throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED, "Sending request to Mds failed. [" + e.getMessage() + "]", e);
        }
    }

    @Override
    public void started(RspStartExport response) {
        lastStartedExportResponseFailover = response;
    }

    @Override
    public void finished(RspStartExport response) {
        // A runner that fails before it reports its start releases the wait with its error.
        if (lastStartedExportResponseFailover == null) {
            lastStartedExportResponseFailover = response;
        }
        // Appending here lets isRunning report completion once the list size reaches
        // numberOfGapsInLocalDatabase.
        failoverExportsFinished.add(response);
    }

    @Override
    public void updatedExportedVolume(long index, long exportedVolume) {
        // Forwards to the tracker created for the current export. getStatusExport adds its total
        // to the local exported volume.
        failoverExportsVolume.updatedExportedVolume(index, exportedVolume);
    }

    @Override
    public RspStartExport startExport(ReqStartExport request, String token) throws TalraTorException {

        // reset
        failoverExportsFinished = new CopyOnWriteArrayList<RspStartExport>();
        // Fresh state keeps the finished runners, volume and range count of an earlier export out
        // of this one's status. Clearing the worker keeps cancel and shutdown away from an old
        // runner.
        failoverExportsVolume = new NativeExportFailoverVolume();
        numberOfGapsInLocalDatabase = 0;
        failoverExportWorker = null;
        boolean isThisFailover = false;

        isServerSideExport = request.isServerSideExport();
        request.setInterServerCommunication(true);

        // A timestamp in the future, for example one hour ahead, turns the call into a stored
        // delayed job with the token's user id, secure id and groups. Nothing is sent to any Mds,
        // and 0 is returned. A past or zero timestamp starts the export immediately.
        if (request.getServerSideExportTimestamp() > System.currentTimeMillis()) {
            logger.info("Starting delayed export : " + request);
            DelayedServerSideExportManager.addDelayedExportJob(core.getSqlDatabaseHandler(), new DataObjectDelayedExport(request,
                    core.getTokenValueProvider().getUserIdFromToken(token),
                    core.getTokenValueProvider().getSecureIdFromToken(token),
                    core.getTokenValueProvider().getActiveDirectoryGroupsFromToken(token)), localDatabaseProxy, failoverHelper, token);
            return new RspStartExport(0);
        }


        logger.info("Starting export : " + request);

        lastStartedExportContentId = request.getContentID();

        try {
            // start local export
            SrpcMessage responseLocal = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORT, request.createGObject(), token), TimeUnit.SECONDS.toMillis(30));
            lastStartedExportResponseLocalDatabase = RspStartExport.parseGObject(responseLocal.getPayload());
        } catch (Exception e) {
            // A failed local start does not throw. It becomes an error response, so the failover
            // side is still tried and the codes are still combined.
            lastStartedExportResponseLocalDatabase = new RspStartExport(MDConstantsIntf.ERR_MD_REQ_FAILED);
        }

        try {
            // start failover export
            lastStartedExportResponseFailover = null;
            // Determined before the availability check because both the unavailable branch and the
            // final combination need it.
            isThisFailover = failoverHelper.isThisFailover(lastStartedExportContentId);
            if (failoverHelper.isFailoverDatabaseProxyAvailable()) {

                // Read from the database on every start, so a changed mirrored-recording setting
                // applies to the next export.
                FailoverConfiguration failoverConfiguration = new FailoverConfiguration(configurationProvider.getDMConfigurationFromDatabase());

                // With mirrored recording the failover server exports only the gaps in the local
                // timeline; an empty gap list reports success at once. Without mirrored recording
                // it exports from..to as a single range.
                if(failoverConfiguration.isMirroredRecordingActivated()){

                    List<TimeRange> gapsInTimeline = nativeExportGapsFinder.find(
                            request.getContentID(), request.getFrom(), request.getTo(), token);

                    startExportOnFailover(gapsInTimeline, request, token);

                } else {

                    List<TimeRange> wholeFailoverExportRange = new ArrayList<>();
                    wholeFailoverExportRange.add(new TimeRange(request.getFrom(), request.getTo()));
                    startExportOnFailover(wholeFailoverExportRange, request, token);

                }
            } else {
                // With no failover proxy, a content on failover yields a failure and any other
                // content yields 0. numberOfGapsInLocalDatabase stays 0, so status and cancel
                // treat the failover side as idle.
                lastStartedExportResponseFailover = isThisFailover ? new RspStartExport(MDConstantsIntf.ERR_MD_REQ_FAILED) : new RspStartExport(0);
            }
        } catch (Exception e) {
            logger.error("Error while finding gaps in timeline: " + e.getMessage());
            // Any exception here, whether from gap lookup, configuration, runner creation or the
            // interrupted wait, is recorded as a failover failure, so the combination below still
            // has a value.
            started(new RspStartExport(MDConstantsIntf.ERR_MD_REQ_FAILED));
        }

        // Every path above leaves lastStartedExportResponseFailover non-null: a callback ends the
        // wait, started() sets it, or the unavailable branch sets it. The local response object is
        // returned carrying the combined code.
        lastStartedExportResponseLocalDatabase.setResultCode((NativeErrorExportCombiner.combineErrorCode(
                lastStartedExportResponseLocalDatabase.getResultCode(),
                lastStartedExportResponseFailover.getResultCode(),
                failoverHelper.isFailoverConfigured(), isThisFailover)));


        // For server-side exports a notification is created either way. It is started only for a
        // combined code of 0; otherwise the failure code is logged. cancelExport reuses it later.
        if (isServerSideExport) {
            TokenValueProvider tokenValueProvider = core.getTokenValueProvider();
            nativeExportSystemNotification = new NativeExportSystemNotification(core, this, request, tokenValueProvider.getUserIdFromToken(token),
                    tokenValueProvider.getUserNameFromToken(token));
            if (lastStartedExportResponseLocalDatabase.getResultCode() == 0) {
                nativeExportSystemNotification.start();
            } else {
                nativeExportSystemNotification.logExportFailed(lastStartedExportResponseLocalDatabase.getResultCode());
            }

        }

        return lastStartedExportResponseLocalDatabase;
    }

    private void startExportOnFailover(List<TimeRange> timeRangesToBeExported,
                                       ReqStartExport request,
                                       String token) throws TalraTorException, InterruptedException {
        // Recorded before the empty check, so an empty list sets 0 and status and cancel ignore
        // the failover side.
        numberOfGapsInLocalDatabase = timeRangesToBeExported.size();
        if(!timeRangesToBeExported.isEmpty()){

            String downloadLocation = buildDownloadLocation(request);

            failoverExportWorker = failoverHelper.createNativeExportRunner(timeRangesToBeExported, request, downloadLocation, this, token);
            failoverExportWorker.start();

            // wait until the runner reports its start via started()
            while (lastStartedExportResponseFailover == null) {
                // Polls every 10 ms and ends only once started() or finished() sets the field. An
                // interrupt surfaces as InterruptedException in startExport's catch.
                Thread.sleep(10);
            }
        }
        else {
            started(new RspStartExport(0));
        }
    }

    @Override
    public RspStartExportDownload startExportDownload(ReqStartExportDownload request) throws TalraTorException {
        RspStartExportDownload rspStartExportDownload = new RspStartExportDownload(0, new ArrayList<>());
        logger.info("Starting export download: " + request);
        try {
            exportDownloadHandler = new NativeExportDownloadHandler(core, lastStartedExportResponseLocalDatabase.getIdExportedSequence(), new File(lastStartedExportResponseLocalDatabase.getPathExportedSequence()),request.getBandwidthLimitation());
            List<ExportDirectoryEntry> fileList = exportDownloadHandler.getDirectoryEntries();
            exportDownloadHandler.startExportDownload();
            return new RspStartExportDownload(rspStartExportDownload.getResultCode(), fileList);
        } catch (TalraTorException e) {
            throw e;
        } catch (Throwable e) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_FILE_IO, "Can't access file");
        }
    }

    /**
     * Server-side exports use the request path, joined with a non-empty additional path: "exports"
     * and "case1" give exports/case1 with the platform separator. Other exports reuse the local
     * sequence path.
     */
    private String buildDownloadLocation(ReqStartExport request) {

        if(request.isServerSideExport()) {
            if(request.getAdditionalPath() != null && !request.getAdditionalPath().isEmpty()) {
                return Paths.get(request.getPath(), request.getAdditionalPath()).toString();
            }
            else {
                return request.getPath();
            }

        }
        else {
            return lastStartedExportResponseLocalDatabase.getPathExportedSequence();
        }
    }

    @Override
    public int cancelExportDownload(ReqCancelExportDownload request) throws TalraTorException {
        logger.info("Cancel export download: " + request);
        if (exportDownloadHandler != null) {
            return exportDownloadHandler.shutdown();
        }
        return 0;
    }

    @Override
    public int cancelExport() throws TalraTorException {
        int errorCodeFromLocal, errorCodeCombined;
        logger.info("Canceling export.");

        if (failoverExportWorker != null) {
            failoverExportWorker.cancel();
        }

        // cancel local export
        try {
            SrpcMessage response = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_CANCELEXPORT, null), TimeUnit.SECONDS.toMillis(30));
            errorCodeFromLocal = response.getError();
        } catch (Exception e) {
            errorCodeFromLocal = MDConstantsIntf.ERR_MD_REQ_FAILED;
        }

        //cancel failover export
        int errorCodeFromFailover = failoverHelper.cancelExport(numberOfGapsInLocalDatabase);


        //Fehlercode kombinieren
        errorCodeCombined = NativeErrorExportCombiner.combineErrorCode(errorCodeFromLocal, errorCodeFromFailover, failoverHelper.isFailoverConfigured(),false);
        // The cancellation is logged only for a combined 0, and only when a server-side export
        // created a notification.
        if (errorCodeCombined == 0 && nativeExportSystemNotification != null) {
            nativeExportSystemNotification.logExportCanceled();
        }
        return errorCodeCombined;

    }

    @Override
    public RspGetStatusExport getStatusExport() throws TalraTorException {
        RspGetStatusExport rspGetStatusExportFailover = new RspGetStatusExport(0, false, 0L, 0L);
        RspGetStatusExport rspGetStatusExportLocal;
        boolean isThisFailover = false;

        //Abfrage für lokal
        try {
            SrpcMessage responseLocal = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_GETSTATUSEXPORT, null), TimeUnit.SECONDS.toMillis(30));
            rspGetStatusExportLocal = RspGetStatusExport.parseGObject(responseLocal.getPayload());

            // Inside the try, so a failed local query leaves isThisFailover false.
            isThisFailover = failoverHelper.isThisFailover(lastStartedExportContentId);
        } catch (Exception e) {
            rspGetStatusExportLocal = new RspGetStatusExport(MDConstantsIntf.ERR_MD_REQ_FAILED, false, 0L, 0L);
        }

        //Abfrage für Failover
        try {
            if (numberOfGapsInLocalDatabase != 0 && failoverHelper.isFailoverDatabaseProxyAvailable()) {
                rspGetStatusExportFailover = failoverHelper.getStatusExport();
            }
        } catch (Exception e) {
            rspGetStatusExportFailover.setResultCode(MDConstantsIntf.ERR_MD_REQ_FAILED);
        }

        //Ergebnis zusammenführen (Fehlercodes kombinieren, isRunning und ActualTimestamp neu setzen)

        List<Integer> alreadyFinishedExportResults = new ArrayList<>();
        // The codes of all finished runners plus the current failover code go into one list, so a
        // failure from any finished runner still reaches the combined code.
        failoverExportsFinished.forEach(finishedExport -> alreadyFinishedExportResults.add(finishedExport.getResultCode()));
        alreadyFinishedExportResults.add(rspGetStatusExportFailover.getResultCode());
        // The timestamp comes from the local side only. The volume is the local value plus the
        // failover tracker's total.
        RspGetStatusExport currentStatus = new RspGetStatusExport(
                NativeErrorExportCombiner.combineErrorCode(rspGetStatusExportLocal.getResultCode(), alreadyFinishedExportResults, failoverHelper.isFailoverConfigured(), isThisFailover),
                isRunning(rspGetStatusExportLocal, rspGetStatusExportFailover),
                rspGetStatusExportLocal.getActualTimestamp(),
                rspGetStatusExportLocal.getExportedVolume() + failoverExportsVolume.getExportedVolume());

        // Stored only before shutdown, so getLastKnownStatus keeps the last status seen before
        // shutdown was called.
        if (!isShutdown()) {
            lastKnownStatus = currentStatus;
        }

        return currentStatus;
    }

    @Override
    public RspGetStatusExport getLastKnownStatus() {
        return lastKnownStatus;
    }

    private boolean isRunning(RspGetStatusExport rspGetStatusExportLocal, RspGetStatusExport rspGetStatusExportFailover) {
        // Running while either side says so or while not every range has finished. With 3 ranges
        // and 2 finished responses this is true even if both sides report idle.
        return rspGetStatusExportLocal.isRunning() || rspGetStatusExportFailover.isRunning() || (numberOfGapsInLocalDatabase != failoverExportsFinished.size());
    }

    @Override
    public RspCheckTemporaryDirectory checkTemporaryDirectory(ReqCheckTemporaryDirectory request) throws TalraTorException {
        logger.info("Checking temporary directory : " + request);
        try {
            SrpcMessage response = localDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_CHECKTEMPORARYDIRECTORY, request.createGObject()), TimeUnit.SECONDS.toMillis(30));
            return RspCheckTemporaryDirectory.parseGObject(response.getPayload());
        } catch (Exception e) {
            throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED, "Sending request to Mds failed. [" + e.getMessage() + "]", e);
        }
    }
}
