/*
 * Starts an export download on the Mds behind the given proxy and waits for the client to fetch
 * the files. The request goes out with a 30-second limit. The returned file list and the request's
 * sequence id go to the client's init, and the returned Future is awaited. A nonzero result is
 * thrown as a TalraTorException carrying that code.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspStartExportDownload;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class NativeExportStartDownloadHandlerImpl implements NativeExportStartDownloadHandler {

    private final Logger logger;
    private final DatabaseProxy databaseProxy;

    public NativeExportStartDownloadHandlerImpl(DatabaseProxy databaseProxy) {
        logger = LogManager.getLogger(this.getClass().getName());
        this.databaseProxy = databaseProxy;
    }

    @Override
    public void start(ReqStartExportDownload request,
                      NativeExportDownloadHandlerClient nativeExportDownloadHandlerClient) throws TalraTorException {
        logger.info("Starting export download: " + request);

        try {
            SrpcMessage responseFailover = databaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORTDOWNLOAD, request.createGObject()), TimeUnit.SECONDS.toMillis(30));
            RspStartExportDownload rspStartExportDownloadFailover = RspStartExportDownload.parseGObject(responseFailover.getPayload());
            Future<Integer> result = nativeExportDownloadHandlerClient.init(request.getSequenceID(), rspStartExportDownloadFailover.getFileList());
            int resultOfDownloading;
            // get() blocks until the client finishes; a result of 5 is thrown with code 5. A
            // failed download task surfaces as ExecutionException and becomes the file-I/O error
            // below.
            if ((resultOfDownloading = result.get()) != 0) {
                throw new TalraTorException(resultOfDownloading, "Error while downloading from failover MDS.");
            }

        } catch (TalraTorException e) {
            throw e;
        } catch (Throwable e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag before wrapping, so callers can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
            // Every other Throwable becomes -20022, with the cause attached.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_FILE_IO, "Can't access file", e);
        }
    }
}
