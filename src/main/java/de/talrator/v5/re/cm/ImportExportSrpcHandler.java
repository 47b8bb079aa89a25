/*
 * Serves import and export SRPC requests arriving on one socket, on a thread of its own. The
 * constructor wraps the socket in an SRPC client and creates the database proxies. The first proxy
 * is required and feeds both NativeImportImpl and NativeExportImpl, and the whole array goes to
 * NativeExportImpl. run takes queued requests one by one and dispatches on the method hash to an
 * exec method. Each exec method parses the payload, calls the import or export object and replies
 * through the request's callback. The loop ends on shutdown, on an unexpected error, or after a
 * minute without requests, and then shutdown releases the export object, the proxy, the SRPC
 * client and finally the base class.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.NativeExport;
import de.talrator.v5.re.shared.NativeImport;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.re.md.shared.srpc.ReqCancelExportDownload;
import de.talrator.v5.re.md.shared.srpc.ReqCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.ReqDiscardFailedBackup;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.ReqRetryBackup;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.RspGetFailedBackups;
import de.talrator.v5.re.md.shared.srpc.RspGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExportDownload;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.Socket;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/** ImportExportSrpcHandler serves the SRPC import and export requests
 * received on a single connection.<br>
 * 
 */
public final class ImportExportSrpcHandler extends SRPCHandler implements ShutdownCallback {

    /**
     * Tag passed to the base class's startShutdown and isShutdown calls.
     */
    private static final java.lang.String CLASS_NAME = "ImportExportSrpcHandler";
    private final Core core;
    private final NativeImport nativeImport;
    private final NativeExport nativeExport;
    private final SrpcClientIntf srpc;
    private final Socket socket;
    /**
     * Element 0 of the array from createDatabaseProxies; the handler cannot work without it.
     */
    private final DatabaseProxy productiveDatabaseProxy;
    private final ImportExportSrpcShutdownListener importExportSrpcShutdownListener;

    public ImportExportSrpcHandler(final Core core, final Socket socket, final ImportExportSrpcShutdownListener importExportSrpcShutdownListener, final ConfigurationProvider configurationProvider) throws TalraTorException {
        this.core = core;
        if (core == null) {
            throw new TalraTorException(REConstantsIntf.ERR_RE_ARG_INVALID, "Core is null");
        }
        this.socket = socket;
        if (socket == null) {
            throw new TalraTorException(REConstantsIntf.ERR_RE_ARG_INVALID, "Socket is null");
        }
        this.importExportSrpcShutdownListener = importExportSrpcShutdownListener;
        if (importExportSrpcShutdownListener == null) {
            throw new TalraTorException(REConstantsIntf.ERR_RE_ARG_INVALID, "ImportExportSrpcShutdownListener is null");
        }
        if (configurationProvider == null) {
            throw new TalraTorException(REConstantsIntf.ERR_RE_ARG_INVALID, "ConfigurationProvider is null");
        }

        try {
            // Any Throwable from building the SRPC client is wrapped with ERR_SRPC_IOEXCEPTION, so
            // callers see only TalraTorException.
            this.srpc = SrpcFactory.getSrpc(socket, new DefaultRequestHandlerFactoryImpl(this), null, this, false);
        } catch (Throwable ex) {
            throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION, String.format("Cannot get SRPC for %s, %s", socket, this), ex);
        }

        //-- check availability of required srpc proxies
        final DatabaseProxy[] mdsProxies = this.core.createDatabaseProxies(null);
        // The other entries may be null; they are handed unchanged to NativeExportImpl below.
        this.productiveDatabaseProxy = mdsProxies[0];

        // The SRPC client already exists at this point, so every created proxy and the client are
        // shut down before the exception leaves the constructor.
        if (this.productiveDatabaseProxy == null) {
            for (final DatabaseProxy proxy : mdsProxies) {
                if (proxy != null) {
                    proxy.shutdown();
                }
            }
            // Marks the handler as shutting down before the client is closed, so a shutdown
            // triggered by that close returns early at the check in shutdown.
            startShutdown(CLASS_NAME);
            this.srpc.shutdown();
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Mds proxy not available.");
        }

        this.nativeImport = new NativeImportImpl(this.productiveDatabaseProxy);
        this.nativeExport = new NativeExportImpl(mdsProxies, core, configurationProvider, new NativeExportGapsFinder(core));
    }

    /**
     * Must be called once after construction; run only begins here, and onShutdown uses a non-null
     * thread to tell whether the handler was ever started.
     */
    public void init() {
        this.thread = new Thread(this, this.toString());
        this.thread.start();
    }

    @Override
    public int shutdown() {
        // A true result is treated as shutdown already under way, so cleanup runs once even though
        // run's finally, onError and onShutdown all call this.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // The export object goes first, then the proxy it uses, then the client; the base class
        // shutdown comes only after this cleanup.
        nativeExport.shutdown();
        this.productiveDatabaseProxy.shutdown();

        //-- get rid of SRPC instance
        this.srpc.shutdown();

        //-- only after cleanup, fire super shutdown
        super.shutdown();

        return 0;
    }

    @Override
    public void run() {
        try {
            // Idle limit: 60000 ms after the last request.
            final long lastCommandTimeOut = TimeUnit.MINUTES.toMillis(1); // the time in milliseconds how long to wait aftre the last requests was received
            long lastCommand = System.currentTimeMillis();

            // Example: if the last request came at time t, the loop keeps polling until the first
            // check after t + 60000 that finds nothing queued.
            while (!isShutdown(CLASS_NAME) && ((hasRequest()) || (System.currentTimeMillis() <= (lastCommand + lastCommandTimeOut)))) {
                //-- get the next request message. wait up to 1s
                SrpcMessage req = getNextReq(1, TimeUnit.SECONDS);
                // After the one-second wait yields nothing, the loop condition is re-evaluated,
                // which is how the idle limit ends the thread.
                if (null == req) {
                    continue;
                }

                lastCommand = System.currentTimeMillis();

                // Fetched before dispatch so the error path below can reply to the same request.
                final RequestHandlerCallback callback = this.getCallback(req.getId());

                try {
                    // Methods not listed here get no response from this loop.
                    switch (Methods.valueOf(req.getHash())) {
                        case MD_REQ_GETIMPORTPATHS:
                            execGetImportPaths(req, callback);
                            break;
                        case MD_REQ_GETIMPORTINFO:
                            execGetImportInfo(req, callback);
                            break;
                        case MD_REQ_GETFAILEDBACKUPS:
                            execGetFailedBackups(req, callback);
                            break;
                        case MD_REQ_RETRYBACKUP:
                            execRetryBackup(req, callback);
                            break;
                        case MD_REQ_DISCARDFAILEDBACKUP:
                            execDiscardFailedBackup(req, callback);
                            break;
                        case MD_REQ_STARTEXPORT:
                            execStartExport(req, callback);
                            break;
                        case MD_REQ_GETSTATUSEXPORT:
                            execStatusExport(req, callback);
                            break;
                        case MD_REQ_CANCELEXPORT:
                            execCancelExport(req, callback);
                            break;
                        case MD_REQ_STARTEXPORTDOWNLOAD:
                            execStartExportDownload(req, callback);
                            break;
                        case MD_REQ_CANCELEXPORTDOWNLOAD:
                            execCancelExportDownload(req, callback);
                            break;
                        case MD_REQ_CHECKTEMPORARYDIRECTORY:
                            execCheckTemporaryDirectory(req, callback);
                            break;
                    }
                } catch (TalraTorException talraTorException) {
                    // Generic message with an error code
                    final SrpcMessage response = SrpcMessage.createResponse(req, null);
                    // A TalraTorException from any exec method becomes an empty response carrying
                    // its error code; other exceptions leave the loop through the outer catch and
                    // end the handler.
                    response.setError(talraTorException.getErrorCode());
                    callback.onRequestHandled(req, response);
                }

                //-- short pause before handling the next request
                try {
                    // 25 ms pause after each handled request before taking the next one.
                    Thread.sleep(25);
                } catch (InterruptedException ex) {
                }
            }
        } catch (Throwable ex) {
            // Anything thrown ends the loop; the finally block then shuts the handler down.
            logger.error(ex, ex);
        } finally {
            //-- shutdown on error to give the threads the chance to
            //-- shutdown in case of an unexpected error
            shutdown();
        }
    }

    private void execGetImportPaths(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        // Pattern shared by the payload-returning exec methods: parse the request payload, call
        // the import or export object, and send its result as the response payload.
        final RspGetImportPaths responseWrapper = nativeImport.getImportPaths(ReqGetImportPaths.parseGObject(request.getPayload()));
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }

    private void execGetImportInfo(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        final RspGetImportInfo responseWrapper = nativeImport.getImportInfo(ReqGetImportInfo.parseGObject(request.getPayload()));
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }

    private void execGetFailedBackups(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        // Takes no request payload.
        final RspGetFailedBackups responseWrapper = nativeExport.getFailedBackups();
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }

    private void execRetryBackup(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        // Pattern shared by the error-only exec methods: the response has no payload, and its
        // error field carries the returned code, where 0 means OK.
        final int error = nativeExport.retryBackup(ReqRetryBackup.parseGObject(request.getPayload()));
        final SrpcMessage response = SrpcMessage.createResponse(request, null);
        response.setError(error);
        callback.onRequestHandled(request, response);
    }

    private void execDiscardFailedBackup(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        final int error = nativeExport.discardFailedBackup(ReqDiscardFailedBackup.parseGObject(request.getPayload()));
        final SrpcMessage response = SrpcMessage.createResponse(request, null);
        response.setError(error);
        callback.onRequestHandled(request, response);
    }

    private void execCheckTemporaryDirectory(SrpcMessage request, RequestHandlerCallback callback) throws TalraTorException {
        final RspCheckTemporaryDirectory responseWrapper = nativeExport.checkTemporaryDirectory(ReqCheckTemporaryDirectory.parseGObject(request.getPayload()));
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }

    private void execStartExport(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        // The token of the SRPC message is passed along with the parsed request.
        final RspStartExport responseWrapper = nativeExport.startExport(ReqStartExport.parseGObject(request.getPayload()), request.getToken());
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }
    
    private void execCancelExport(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        // Takes no request payload; cancels without arguments.
        final int error = nativeExport.cancelExport();
        final SrpcMessage response = SrpcMessage.createResponse(request, null);
        response.setError(error);
        callback.onRequestHandled(request, response);
    }

    private void execStatusExport(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        final RspGetStatusExport responseWrapper = nativeExport.getStatusExport();
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }

    private void execStartExportDownload(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        final RspStartExportDownload responseWrapper = nativeExport.startExportDownload(ReqStartExportDownload.parseGObject(request.getPayload()));
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, responseWrapper.createGObject()));
    }

    private void execCancelExportDownload(final SrpcMessage request, final RequestHandlerCallback callback) throws TalraTorException{
        final int error = nativeExport.cancelExportDownload(ReqCancelExportDownload.parseGObject(request.getPayload()));
        final SrpcMessage response = SrpcMessage.createResponse(request, null);
        response.setError(error);
        callback.onRequestHandled(request, response);
    }

    public void onError(int srpcErrorCode) {
        // Any SRPC error ends the handler.
        logger.error("SRPC error [" + srpcErrorCode + "] occured. Shutting down proxy ...");
        shutdown();
    }

    @Override
    public String toString() {
        // Also serves as the name of the handler thread created in init.
        return "[" + this.getClass().getName() + "@" + Integer.toHexString(this.hashCode()) + ", "
                + "SRPC=" + srpc
                + "]";
    }

    public void onShutdown() {
        shutdown();
        // Called after the local shutdown so the listener can drop this handler from its map,
        // keyed by socket. A handler refused in its constructor was never started nor stored, and
        // its listener may hold its lock while that constructor closes the connection.
        if (this.thread != null) {
            importExportSrpcShutdownListener.onShutdown(socket, this);
        }
    }
}
