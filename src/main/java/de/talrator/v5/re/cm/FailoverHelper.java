package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;

/**
 * In case the FailoverMdb is available, this class will be used to access the proxy.<br>
 * This routines in the methods of this class shall only be executed if the Failover Mdb is available!
 */
public class FailoverHelper {

    /**
     * Only core is required; failoverDatabaseProxy may be null when no failover database is
     * configured.
     */
    private final Logger logger;
    private final Core core;
    private final DatabaseProxy failoverDatabaseProxy;

    /** Stores the core component and the proxy of the failover database.
     * 		 
     * @param core main core component
     * @param failoverDatabaseProxy proxy of the failover database, may be null
     * @throws TalraTorException if core is null
     */
    public FailoverHelper(Core core, DatabaseProxy failoverDatabaseProxy) throws TalraTorException {

        this.logger = LogManager.getLogger(getClass().getName());

        this.core = core;
        // core is assigned before the check, but a null core still aborts construction with
        // -21001.
        if (core == null) {
            throw new TalraTorException(REConstantsIntf.ERR_RE_ARG_INVALID, "parameter core is null");
        }
        // getStatusExport and createNativeExportRunner use this proxy without a null check, so
        // callers must first get true from isFailoverDatabaseProxyAvailable.
        this.failoverDatabaseProxy = failoverDatabaseProxy;
    }

    public boolean isFailoverConfigured() {
        // -1 is the failover MDB id that means no failover is configured.
        return core.getFailoverMdbID() != -1L;
    }

    /**
     * Returns false only when there is no proxy and no failover is configured. A configured
     * failover without a proxy throws -21801 instead of reporting the proxy as unavailable.
     */
    public boolean isFailoverDatabaseProxyAvailable() throws TalraTorException {

        if (failoverDatabaseProxy == null) {
            if (isFailoverConfigured()) {
                throw new TalraTorException(DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_FAILOVER_FAILED, "Proxy null but needed.");
            }
            return false;
        }
        return true;
    }

    /**
     * Compares the runtime environment configured for the content's video server with this runtime
     * environment. If they differ, this one is acting as failover.
     */
    public boolean isThisFailover(long contentId) throws NumberFormatException, ConfigurationException {

        boolean thisIsFailover = false;
        try {
            // The content entity's physical parent is the video server whose configuration holds
            // the responsible runtime environment id.
            Entity videoServerEntity = core.getEntityByID(core.getEntityByID(contentId).getPhysicalParent());

            DeviceCnf deviceCnf = new DeviceCnf(null);
            int result = deviceCnf.init(videoServerEntity.getConfiguration());
            // A non-zero init result is only logged. The RE id is still read, and Long.parseLong
            // throws NumberFormatException if it is not numeric.
            if (result != 0) {
                logger.error("Error while reading device configuration for " + videoServerEntity.getEntityName() + " " + result);
            }

            long thisRuntimeEnvironmentId = core.getRECnfMgr().getEntityID();
            long configuredRuntimeEnvironmentId = Long.parseLong(deviceCnf.getREID());

            if (thisRuntimeEnvironmentId != configuredRuntimeEnvironmentId) {
                thisIsFailover = true;
            }
        } catch (ConfigurationException ex) {
            logger.error("Error while reading RE configuration " + ex.getMessage());
            // Rethrown after logging so the caller cannot mistake a configuration error for "not
            // failover".
            throw ex;
        }

        return thisIsFailover;
    }

    /**
     * @return the native export status reported by the failover database
     * @throws TalraTorException on error getting native export status
     */
    RspGetStatusExport getStatusExport() throws TalraTorException, InterruptedException, ExecutionException, TimeoutException {
        // Waits up to 30 s (30000 ms) for the failover database to answer.
        final SrpcMessage responseFailover =
                failoverDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_GETSTATUSEXPORT, null), TimeUnit.SECONDS.toMillis(30L));

        return RspGetStatusExport.parseGObject(responseFailover.getPayload());
    }

    /**
     * Creates a {@link NativeExportFailoverRunner} that can be used to start a native export on the failover database and VMS
     * 
     * @param timeRangesToBeExported what is to be exported
     * @param request the request object that was received from the CM
     * @param downloadLocation the directory where the export should be stored
     * @param token given from the CM request
     * @return a native export failover runner
     */
    NativeExportFailoverRunner createNativeExportRunner(final List<TimeRange> timeRangesToBeExported,
                                                        final ReqStartExport request,
                                                        final String downloadLocation,
                                                        final NativeExportFailoverStatus failoverStatus,
                                                        final String token) throws TalraTorException {

        // The failover MDB's location is read from the cache under the same id that
        // isFailoverConfigured checks against -1.
        final Location locationOfFailoverMultimediaDatabase = core.getEntityLocationCache().get(core.getFailoverMdbID());
        final NativeExportStartDownloadHandler nativeExportStartDownloadHandler = new NativeExportStartDownloadHandlerImpl(failoverDatabaseProxy);
        return new NativeExportFailoverRunner(failoverDatabaseProxy, timeRangesToBeExported, request, token,
                                              failoverStatus, downloadLocation, locationOfFailoverMultimediaDatabase, nativeExportStartDownloadHandler);
    }

    /** Cancels native export on failover if it is available and there are gaps in local database
     * @return error code were 0 means OK
     */
    int cancelExport(int numberOfGapsInLocalDatabase) {
        try {
            //-- stop export and download on failover
            if ((numberOfGapsInLocalDatabase != 0) && isFailoverDatabaseProxyAvailable()) {
                final SrpcMessage responseFailover =
                        failoverDatabaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_CANCELEXPORT, null), TimeUnit.SECONDS.toMillis(30L));
                return responseFailover.getError();
            }
            return 0;
        } catch (Exception ex) {
            // Any failure, including -21801 from the availability check or a timeout, is reported
            // as -23032.
            return MDConstantsIntf.ERR_MD_REQ_FAILED;
        }
    }

    public DatabaseProxy getFailoverDatabaseProxy() {
        return failoverDatabaseProxy;
    }
}
