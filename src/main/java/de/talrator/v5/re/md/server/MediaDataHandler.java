/*
 * Serves one client connection to the archive over SRPC. initialize checks its inputs, binds a
 * Connector to the socket and starts a thread running run(). That loop polls queued requests every
 * 5 ms, pushes a content status message about every 2 s, and dispatches by method hash to handlers
 * that call the ArchiveMgr, the Core and per-connection helpers and reply through the request's
 * callback. The connection holds at most one open content, export handler, export download handler
 * and local storage writer; new requests replace them, and shutdown releases the connector, the
 * open content and the local storage writer. An exception escaping a handler ends the loop and
 * shuts the connection down.
 */
package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.shared.srpc.ReqCancelExportDownload;
import de.talrator.v5.re.md.shared.srpc.ReqCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.ReqDiscardFailedBackup;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.ReqRetryBackup;
import de.talrator.v5.re.md.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspCheckTemporaryDirectory;
import de.talrator.v5.re.md.shared.srpc.RspGetFailedBackups;
import de.talrator.v5.re.md.shared.srpc.RspGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExportDownload;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.SmoothingBufferImpl;
import de.talrator.v5.re.md.shared.srpc.ReqChangeRecordingMode;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.re.shared.srpc.ReqMarkAsAlarmRecording;
import de.talrator.v5.re.md.shared.srpc.ReqOpenContent;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.ReqRemoveRecording;
import de.talrator.v5.re.shared.srpc.ReqRemoveWriteProtection;
import de.talrator.v5.re.shared.srpc.ReqSetWriteProtection;
import de.talrator.v5.re.md.shared.srpc.ReqSetupLocalStorageRecording;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.ReqWriteAlarmInstances;
import de.talrator.v5.re.md.shared.srpc.ReqWriteFrame;
import de.talrator.v5.re.md.shared.srpc.ReqWriteLocalStorageFrames;
import de.talrator.v5.re.md.shared.srpc.ReqWriteMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspGetWriteProtections;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.re.md.shared.srpc.RspOpenContent;
import de.talrator.v5.re.shared.srpc.RspReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspReadNextFrame;
import de.talrator.v5.re.shared.srpc.RspReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.RspRemoveRecording;
import de.talrator.v5.re.shared.srpc.RspSetWriteProtection;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.shared.REConstantsIntf;

/**
 * SRPCHandler supplies the inherited logger, the thread field, the request queue read by
 * getNextReq, the per-request callbacks and the shutdown and run-finished flags that this class
 * keys by CRH_NAME.
 */
public class MediaDataHandler extends SRPCHandler {
    /**
     * Key under which this handler's shutdown and run-finished flags are kept in the superclass;
     * toString also shows the part after its last dot as the visible name.
     */
    private static final String CRH_NAME = "de.talrator.v5.re.md.server.CRH";
    
    /**
     * Supplies the ArchiveMgr, the SQL database handler, the shared map of exported sequence paths
     * and path removal; set once by initialize.
     */
    private Core core = null;
    /**
     * Created in initialize over the socket; sendStatus pushes status messages through it, and
     * shutdown shuts it down and clears it.
     */
    private Connector connector = null;
    /**
     * Client socket; must be non-null for initialize to succeed and appears in toString and in log
     * lines.
     */
    private Socket socket = null;
    
    /**
     * Taken from core in initialize; archive queries, content opening and export scheduling go
     * through it, and its isStopping flag makes most handlers refuse work.
     */
    private ArchiveMgr archiveMgr = null;
    /**
     * The content opened by the last successful MD_REQ_OPENCONTENT. Write handlers cast it to
     * ContentWriter and read handlers to ContentReader, so the client must have opened it in a
     * matching access mode; a later open shuts the previous one down first.
     */
    private ReaderBase contentAccessHandler = null;
    /**
     * Handler of the most recent automatic export; replaced by each non-manual start-export
     * request that passes the shutdown check, and consulted by the progress and cancel requests.
     */
    private ExportHandler exportHandler = null;
    /**
     * Download of exported files in progress, stored only after its start() returned 0; shut down
     * when a new download starts or a download is cancelled.
     */
    private ExportDownloadHandler exportDownloadHandler = null;

    /**
     * Writer set up by MD_REQ_SETUPLOCALSTORAGERECORDING; cleared after finalization or when found
     * invalid, and finalized in shutdown if still valid.
     */
    private LocalStorageWriter localStorageWriter = null;
    
    /**
     * Decides whether write and removal requests are carried out; when isReadOnly is true they get
     * a success reply without any effect.
     */
    private AccessPolicy accessPolicy = null;
    /**
     * Access mode of the last open request, stored even if opening failed, and -1 before the first
     * open. It is passed to ContentWriter.writeFrame with each written frame.
     */
    private int         openAccessMode = -1;
    
    /**
     * Wires this handler to its core, socket and access policy and starts the request thread.
     * Returns 0 on success; a null argument yields -23101, a missing ArchiveMgr -23120, an
     * exception while creating the connector -23111, and a failed connector initialize returns
     * that connector's own code. On any error the thread is not started.
     */
    public int initialize(Core _core, Socket _socket, AccessPolicy _accessPolicy) {
        this.core = _core;
        // Each field is assigned before its null check, so a failed call can leave earlier fields
        // set.
        if(core == null ) {
            return -23101;
        }
        this.socket = _socket;
        if( socket == null ) {
            return -23101;
        }
        this.accessPolicy = _accessPolicy;
        if( accessPolicy == null ) {
            return -23101;
        }
        //
        // Get ArchiveMgr
        this.archiveMgr = core.getArchiveMgr();
        if(archiveMgr == null ) {
            logger.error("Cannot access [ArchiveMgr]");
            return -23120;
        }
        //
        // Create and initialize connector
        try {
            // The connector receives this handler as well as the socket; a nonzero result from its
            // initialize is passed back unchanged and stops setup before the thread exists.
            this.connector = new Connector();
            int rc;
            if( ( rc = this.connector.initialize( this, this.socket ) ) != 0 ) {
                logger.error("Initializing new connector with socket ["+this.socket+"] failed with error ["+rc+"]");
                return rc;
            }
        } catch( Exception ex ) {
            logger.error("Creating new connector with socket ["+this.socket+"] failed", ex );
            return -23111;
        }
        //
        // Then the thread
        this.thread = new Thread(this, this.toString() );
        // The thread starts last, after the connector exists, because the run loop sends a status
        // message through the connector on its first pass; toString provides the thread name.
        this.thread.start();

        return 0;
    }
    
    
    /**
     * True once shutdown has been started for this handler's key; handlers use it to refuse work
     * while the connection closes.
     */
    private boolean isShuttingDown( ) {
        return isShutdown(CRH_NAME);
    }
    
    /**
     * Releases this connection. If startShutdown reports an earlier start, it returns 0 at once.
     * Otherwise it waits for the run loop to finish, shuts down the connector and the open
     * content, finalizes a still valid local storage writer and finally runs the superclass
     * shutdown, whose result it returns.
     */
    @Override
    public int shutdown() {
        if( startShutdown(CRH_NAME) ) {
            //
            // May be, already done
            return 0;
        }
        if( thread != null ) {
			//
			// Wait for ending the thread
			long timeout = System.currentTimeMillis() + 30000;
			// Polls every 10 ms for at most 30 s until run() marks itself finished. The wait is
			// skipped when shutdown runs on the handler's own thread, as it does from run() or
			// from a handler calling shutdown, since the loop cannot finish while that thread is
			// waiting here.
			while( Thread.currentThread() != thread && isRunFinished(CRH_NAME) == false ) {
			    if( System.currentTimeMillis() > timeout ) {
			        logger.warn("Thread of "+ this+" didn't finished in time" );
			        break;
			    }
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					logger.error("Thread Interrupted exception ["+e.getMessage()+"] for "+ this );
				}
			}
			this.thread = null;
        }
        // Connector and content are released after the wait, so normally no request handler is
        // still using them when they are shut down.
        if( connector != null ) {
            int rc;
            if( ( rc = this.connector.shutdown() ) != 0 ) {
                logger.warn("Shutting down connector ["+this.connector+"] failed with error ["+rc+"]");
            }
            this.connector = null;
        }
        if( this.contentAccessHandler != null ) {
            int rc;
            if( ( rc = this.contentAccessHandler.shutdown() ) != 0 ) {
                logger.warn("Shutting down ContentAccessHandler ["+this.contentAccessHandler+"] failed with error ["+rc+"]");
            }
            this.contentAccessHandler = null;
        }
        // An invalid writer is skipped; a valid one is finalized before being shut down, so its
        // recording is finalized even when the client never sent a finalize request. The field
        // itself is not cleared here.
        if( localStorageWriter != null && localStorageWriter.isInvalid() == false ) {
            logger.info("Shutting down "+ localStorageWriter );
            localStorageWriter.finalizeRecording();
            localStorageWriter.shutdown();
        }
        return super.shutdown();
    }
    
    /**
     * Reacts to a lost connection with the given error code. The guard keeps repeated errors
     * during an ongoing shutdown from starting it again.
     */
    public void onError( int errorCode ) {
		if( isShuttingDown() == false ) {
	        logger.info("Lost connection ["+errorCode+"]. Shutting down "+this+" ...");
	        shutdown();
	    }
	}
    
    /**
     * Request loop of the handler thread. Each pass sends a status message if the 2 s interval has
     * passed, then waits up to 5 ms for one request and hands it with its callback to the matching
     * handler. The loop ends when the shutdown flag is set or an exception escapes a handler;
     * either way the run is marked finished and shutdown is called.
     */
    @Override
    public void run() {
        super.setRunFinished( CRH_NAME, false );
        SrpcMessage request = null;
        // Starting at -1 makes the first pass send a status at once; afterwards nextTx is 2000 ms
        // after the last send, so a send at t=10000 means the next one on the first pass after
        // t=12000.
        long nextTx = -1;
        try {
            while( isShutdown(CRH_NAME) == false ) {
                if( nextTx < System.currentTimeMillis() ) {
                    nextTx = System.currentTimeMillis()+ 2000;
                    sendStatus();
                }
                
                // The short wait keeps the loop checking the shutdown flag and the status timer
                // even when no requests arrive.
                request = getNextReq(5, TimeUnit.MILLISECONDS);
                if( request != null ) {
                    // The callback is looked up by request ID before dispatch, and handlers send
                    // their reply through it.
                    RequestHandlerCallback callback = getCallback(request.getId());
                    switch( Methods.valueOf( request.getHash() ) ) {
                        //
                        // Alarm handling
                        //  
                        case RE_SRPC_REQ_GETALARMINSTANCE : {
                            handleGetAlarmInstance( request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES: {
                            handleGetAlarmScenarioOccurrencies( request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_GETALARMINSTANCES: {
                            handleGetAlarmInstances(request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_WRITEALARMINSTANCES: {
                            handleWriteAlarmInstances(request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_MARKASALARMRECORDING: {
                            handleMarkAsAlarmRecording(request, callback );
                            break;
                        }
                        //
                        // Import handling
                        //
                        case MD_REQ_GETIMPORTINFO: {
                            handleGetImportInfo( request, callback );
                            break;
                        }
                        case MD_REQ_GETIMPORTPATHS: {
                            handleGetImportPaths( request, callback );
                            break;
                        }
                        case MD_REQ_GETFAILEDBACKUPS: {
                            handleGetFailedBackups(request, callback);
                            break;
                        }
                        case MD_REQ_RETRYBACKUP: {
                            handleRetryBackup(request, callback);
                            break;
                        }
                        case MD_REQ_DISCARDFAILEDBACKUP: {
                            handleDiscardFailedBackup(request, callback);
                            break;
                        }
                        //
                        // Recording handling
                        //
                        case MD_REQ_OPENCONTENT: {
                            handleOpenContent( request, callback );
                            break;
                        }
                        case MD_REQ_CHANGERECORDINGMODE: {
                        	handleChangeRecordingMode(request, callback);
                            break;
                        }
                        case MD_REQ_WRITEFRAME: {
                        	// In read-only mode write and removal requests are answered by
                        	// respondRemoveRecording with error 0, so the client sees success
                        	// while nothing is stored or removed.
                        	if(!accessPolicy.isReadOnly()) {
                        		handleWriteFrame(request, callback);
                            }
                            else {
                            	respondRemoveRecording(request, callback);
                            }
                            break;
                        }
                        case MD_REQ_WRITEMULTIPLEFRAMES: {
                        	if(!accessPolicy.isReadOnly()) {
                        		handleWriteMultipleFrames(request, callback);
                            }
                            else {
                                respondRemoveRecording(request, callback);
                            }
                            break;
                        }
                        case MD_REQ_SETUPLOCALSTORAGERECORDING: {
                            handleSetupLocalStorageRecording(request, callback);
                            break;
                        }
                        case MD_REQ_WRITELOCALSTORAGEFRAMES: {
                        	if(!accessPolicy.isReadOnly()) {
                            	handleWriteLocalStorageFrames(request, callback);
                        	}
                            else {
                                respondRemoveRecording(request, callback);
                            }
                            break;
                        }
                        case MD_REQ_FINALIZELOCALSTORAGERECORDING: {
                            handleFinalizeLocalStorageRecording(request, callback);
                            break;
                        }
                        case MD_REQ_FINALIZECURRENTSEQUENCE: {
                            handleFinalizeCurrentSequence(request, callback);
                            break;
                        }
                        //
                        // Content access handling
                        //
                        case RE_SRPC_REQ_READNEXTFRAME: {
                            handleReadNextFrame(request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_READPREVIOUSFRAME: {
                            handleReadPreviousFrame(request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_READMULTIPLEFRAMES: {
                            handleReadMultipleFrames(request, callback);
                            break;
                        }
                        
                        //
                        // Export handling
                        //
                        case MD_REQ_STARTEXPORT: {
                            handleStartExport(request, callback);
                            break;
                        }
                        case MD_REQ_STARTEXPORTDOWNLOAD: {
                            handleStartExportDownload( request, callback);
                            break;
                        }
                        case MD_REQ_CANCELEXPORTDOWNLOAD: {
                            handleCancelExportDownload( request, callback );
                            break;
                        }
                        case MD_REQ_CANCELEXPORT: {
                            handleCancelExport( request, callback );
                            break;
                        }
                        case MD_REQ_GETSTATUSEXPORT: {
                            handleGetExportStatus(request, callback );
                            break;
                        }
                        case MD_REQ_STARTMANUALEXPORT: {
                            handleStartManualExport(request, callback);
                            break;
                        }
                        case MD_REQ_CHECKTEMPORARYDIRECTORY: {
                            handleCheckTemporaryDirectory(request, callback);
                            break;
                        }
                        
                        case RE_SRPC_REQ_GETRECORDINGINFOS: {
                            handleGetRecordingInfos(request, callback );
                            break;
                        }
                        
                        case RE_SRPC_REQ_GETALARMTIMERANGE: {
							handleGetAlarmTimerange(request, callback );
                            break;
                        }
                        case RE_SRPC_REQ_GETWRITEPROTECTIONS: {
                            handleGetWriteProtections(request, callback );
                            break;
                        }
                        
                        case RE_SRPC_REQ_SETWRITEPROTECTION: {
                            handleSetWriteProtection(request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_REMOVEWRITEPROTECTION: {
                            handleRemoveWriteProtection(request, callback);
                            break;
                        }
                        case RE_SRPC_REQ_REMOVERECORDING: {
                            if(!accessPolicy.isReadOnly()) {
                                handleRemoveRecording( request, callback);
                            }
                            else {
                                respondRemoveRecording(request, callback);
                            }
                            break;
                        }
                        case RE_SRPC_GET_CAMERA_RECORDING_STATISTICS: {
                            handleGetCameraStatistics( request, callback );
                            break;
                        }
                        // Methods without a case here are dropped without any response.
                        default: {
                            break;
                        }
                    } // switch
                }
            } // while
        } catch( Exception ex ) {
            logger.error("Terminating "+ this+" because of following exception:", ex );
        }
        // Marking the run finished before calling shutdown lets a shutdown waiting on another
        // thread stop polling; the shutdown called next from this thread does not wait.
        super.setRunFinished(CRH_NAME, true);
        
        int rc;
        if( ( rc = shutdown() ) != 0 ) {
            logger.error("[shutdown] failed with error ["+rc+"]");
        }
    }
    //
    // *****************************************************************************
    //  
    // Import handling
    //
	private void handleGetImportInfo(SrpcMessage request, RequestHandlerCallback callback) {
        ReqGetImportInfo req = ReqGetImportInfo.parseGObject( request.getPayload() );
        logger.info("ReqGetImportInfo="+req );
        Hashtable importInfos = new Hashtable<>();
        int rc;
        if( ( rc = this.archiveMgr.getImportInfo(req.getPath(), req.getContentID(), importInfos ) ) != 0 ) {
            logger.warn("Requesting import info for "+req+" failed with error ["+rc+"]");
        }
        Vector list = new Vector<>( );
        importInfos.values().stream().forEach( info -> list.add( info ) );
        
        GObject payload  =  new RspGetImportInfo( list ).createGObject();
        logger.info("ImportInfo=" + list );
        SrpcMessage response = SrpcMessage.createResponse(request, payload );
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }
    
    /**
     * Returns the import paths below the requested path; this response gets no explicit error
     * code.
     */
    private void handleGetImportPaths(SrpcMessage request, RequestHandlerCallback callback) {
        ReqGetImportPaths rq = ReqGetImportPaths.parseGObject( request.getPayload() );
        List list = this.archiveMgr.getImportPaths( rq.getPath() );
        
        GObject payload  =  new RspGetImportPaths( list ).createGObject();
        SrpcMessage response = SrpcMessage.createResponse(request, payload );
        callback.onRequestHandled(request, response);
    }
            
    
    /**
     * Lists failed backups from the SQL database handler; the status in the payload and the
     * message error are both fixed at 0.
     */
    private void handleGetFailedBackups(SrpcMessage request, RequestHandlerCallback callback) {

        GObject payload = new RspGetFailedBackups( 0, this.core.getSQLDatabaseHandler().getFailedBackups() ).createGObject();
        SrpcMessage response = SrpcMessage.createResponse(request, payload);
        response.setError( 0 );
        callback.onRequestHandled(request, response);

    }

    /**
     * Asks the SQL database handler to retry a failed backup and replies with its result code
     * only.
     */
    private void handleRetryBackup(SrpcMessage request,
            RequestHandlerCallback callback) {
        ReqRetryBackup req = ReqRetryBackup.parseGObject( request.getPayload() );
        logger.info("RetryBackup="+req );
        // The day key passed on is the requested backup day minus 43200000 ms (12 hours): a
        // request value of 1000000000 becomes 956800000. handleDiscardFailedBackup applies the
        // same offset, so both address the same entry.
        int rc = this.core.getSQLDatabaseHandler().retryBackup( req.getEntityID(), Long.valueOf( req.getBackupDay().longValue() - 43200000L ) );
        respondWithError(request, rc, callback);
    }

    /**
     * Sends a reply with a null payload and the given code as error; many handlers use it for
     * refusals and plain status results.
     */
    private void respondWithError(SrpcMessage request, int rc,
            RequestHandlerCallback callback) {
        SrpcMessage response = SrpcMessage.createResponse( request, null );
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }

    /**
     * Discards a failed backup entry, keyed like handleRetryBackup, and replies with the result
     * code.
     */
    private void handleDiscardFailedBackup(SrpcMessage request,
            RequestHandlerCallback callback) {
        ReqDiscardFailedBackup req = ReqDiscardFailedBackup.parseGObject( request.getPayload() );
        logger.info("DiscardFailedBackup="+req );
        int rc = this.core.getSQLDatabaseHandler().discardFailedBackup( req.getEntityID(), Long.valueOf( req.getBackupDay().longValue() - 43200000L ) );
        respondWithError(request, rc, callback);
    }
    //
    // *****************************************************************************
    //
    // Cameras
    //
    private void handleGetCameraStatistics(SrpcMessage request,
            RequestHandlerCallback callback) {
        // Returns recording statistics of a camera as XML bytes. The payload of this request is
        // the content ID itself as a long, not a request object.
        int rc = 0;
        Long contentID = request.getPayload().getAsLong();

        String stats = "";
        try {
           // The statistic object is marshalled to UTF-8 XML text; on any exception stats stays
           // empty and -23133 is reported inside the payload.
           stats = Basic.marshalUTF8XML( this.archiveMgr.getCameraRecordingStatistic(contentID.longValue()) );
        } catch( Exception ex ) {
            logger.error("Retrieving Camera Recording Statistics failed ["+ex.getMessage()+"]", ex );
            rc = -23133;
        }
        // The code travels inside RspGetCameraRecordingStatistics; the message error is not set
        // here.
        GObject payload = new RspGetCameraRecordingStatistics( rc, stats.getBytes() ).createGObject();
        SrpcMessage response = SrpcMessage.createResponse(request, payload);
        callback.onRequestHandled(request, response);
    }
    //
    // *****************************************************************************
    //
    // Content open/close
    //
    private void handleOpenContent(SrpcMessage request, RequestHandlerCallback callback) {
        ReqOpenContent req = ReqOpenContent.parseGObject(request.getPayload());
        Long contentID = req.getContentID( );
        String alternateContentName = req.getContentName( );
        Integer accessMode = req.getAccessMode();
        Long recordingStart = null;
        Long recordingEnd = null;
        SrpcMessage response = null;
        // While this handler or the ArchiveMgr is stopping, a null response with -23104 is sent
        // and the current content is left untouched.
        if( isAnyShuttingDown() ) {
            response = SrpcMessage.nullResponse(request );
            response.setError( -23104 ) ; 
            callback.onRequestHandled(request, response );
            return; 
        }
        long tstart = System.currentTimeMillis();
        logger.info("Opening content ["+contentID+"]/["+alternateContentName+"] in AccessMode ["+accessMode+"] ...");
        Integer rc = null;
        if( this.contentAccessHandler != null ) {
            this.contentAccessHandler.shutdown();
            this.contentAccessHandler = null;
        }
        // openContent signals failure by returning null.
        if( ( this.contentAccessHandler = this.archiveMgr.openContent( contentID.longValue(), alternateContentName, accessMode.intValue() ) ) == null ) {
            logger.warn("Opening content ["+contentID+"]/["+alternateContentName+"] failed");
            rc = -23137;
        }
        else {
            rc = 0;
            recordingStart = this.contentAccessHandler.getRecordingStart();
            recordingEnd   = this.contentAccessHandler.getRecordingEnd();
        }
        // The mode is stored even after a failed open; later writes pass it on to writeFrame.
        this.openAccessMode = accessMode.intValue();
        // Access mode 5 on a successful open puts the content into stand-alone mode; the cast
        // requires the opened object to be a ContentWriter in that mode.
        if( this.openAccessMode == 5 && this.contentAccessHandler != null ) {
            ((ContentWriter)this.contentAccessHandler).setStandAlone(true);
        }
        //
        // Fill response
        RspOpenContent rsp = new RspOpenContent( rc, recordingStart, recordingEnd );
        response = SrpcMessage.createResponse(request, rsp.createGObject() );
        response.setError(rc);
        callback.onRequestHandled(request, response);
        long duration = System.currentTimeMillis()-tstart; 
        // Only opens taking 1000 ms or more are logged with their duration.
        if( duration  > 999 ) {
            logger.info(this+" opened content ["+alternateContentName+"]/["+Basic.longToFormattedString( contentID )+"] within ["+Basic.longToFormattedString( duration )+" ms]");
        }
    }
    //
    // *****************************************************************************
    //
    // Exportmanagement
    //
    private void handleStartExport(SrpcMessage request, RequestHandlerCallback callback) {
        // Starts an export. Manual exports are queued at the ArchiveMgr and answered with their
        // status only; other exports get a new ExportHandler whose sequence ID and export path are
        // returned to the client. While stopping, the request returns without any reply.
        int rc = 0;
        ReqStartExport startExportReq = ReqStartExport.parseGObject(request.getPayload() );
        
        ExportJob _handledRequest = new ExportJob( startExportReq );
        if( this.isAnyShuttingDown() ) {
            return;
        }
        // The job decides the branch; for a manual export a TalraTorException from the ArchiveMgr
        // becomes its error code.
        if( _handledRequest.isManualExport() ) {
            //
            // Manual Export
            //
            try {
                this.archiveMgr.addManualExport(_handledRequest);
            } catch( TalraTorException ex ) {
                rc = ex.getErrorCode();
            }
            GObject payload  =  new RspStartExport( Integer.valueOf( rc ) ).createGObject();
            SrpcMessage response = SrpcMessage.createResponse(request, payload);
            response.setError(rc);
            callback.onRequestHandled(request, response);
        }
        else {
	        logger.info("Exporting content ["+ _handledRequest.getContentID() +"]");
	        // The new handler replaces the field even if initialize or startExport then fails, so
	        // later status and cancel requests refer to it.
	        this.exportHandler = new ExportHandler( );
	        rc = exportHandler.initialize(this.core, this.archiveMgr );
	        if( rc != 0 ) {
	            logger.error("Creating ExportHandler failed with error code ["+rc+"]");
	        } else {
	            rc = exportHandler.startExport( _handledRequest );
	            if( rc != 0 ) {
	                logger.error("Starting export failed with error code ["+rc+"]");
	            }
	        }
			// Sequence ID and export path are read from the handler regardless of rc, so a failed
			// start still reports whatever the handler holds.
			GObject payload  =  new RspStartExport( Integer.valueOf( rc ), this.exportHandler.getSequenceID(), this.exportHandler.getExportPath() ).createGObject();
	        SrpcMessage response = SrpcMessage.createResponse(request, payload);
	        response.setError(rc);
	        callback.onRequestHandled(request, response);
        }
    }
    
    /**
     * Cancels the current automatic export, if any, and replies with an empty response; with no
     * handler the reply is still sent. While stopping it returns without a reply.
     */
    private void handleCancelExport(SrpcMessage request, RequestHandlerCallback callback) {
        if( this.isAnyShuttingDown() ) {
            return;
        }
        logger.info("Cancel exporting content ...");
        if(exportHandler != null){
            this.exportHandler.cancel();
        }

        callback.onRequestHandled(request, SrpcMessage.createResponse(request, null));
    }
    
    /**
     * Reports export progress. getProgress fills the two-element ranges array, and both values are
     * returned; without any export the reply is running=false with 0 and 0. A progress error goes
     * into the payload with null fields, while the message error stays 0.
     */
    private void handleGetExportStatus(SrpcMessage request, RequestHandlerCallback callback) {
        if( this.isAnyShuttingDown() ) {
            return;
        }
        long[] ranges = new long[2];
        int rc;
        GObject payload;
        if( exportHandler == null ) {
            payload = new RspGetStatusExport( 0, Boolean.FALSE, Long.valueOf(ranges[0]), Long.valueOf(ranges[1]) ).createGObject();
        }
        else if( ( rc = exportHandler.getProgress(ranges) ) != 0 ) {
            payload = new RspGetStatusExport( rc, null, null, null).createGObject();
        }
        else {
            // Running is the inverse of isFinished.
            Boolean running = Boolean.valueOf( !exportHandler.isFinished().booleanValue() );
            payload = new RspGetStatusExport( 0, running, Long.valueOf(ranges[0]), Long.valueOf(ranges[1]) ).createGObject();
        }
        logger.info("Delivering "+payload+" to "+this );
        SrpcMessage response = SrpcMessage.createResponse(request, payload );
        response.setError(0);
        callback.onRequestHandled(request, response);
    }
    
    /**
     * True if this handler or the ArchiveMgr is stopping. Both are checked and logged separately,
     * so each stopping part leaves its own warning.
     */
    private boolean isAnyShuttingDown( ) {
        boolean retValue = false;
        if( isShuttingDown() ) {
            logger.warn(this+" is already shutting down");
            retValue = true;
        }
        if( this.archiveMgr.isStopping() ) {
            logger.warn(this.archiveMgr.isStopping()+" is already shutting down");
            retValue = true;
        }
        return retValue;
    }
    
    /**
     * Triggers processing of queued manual exports, or replies -23104 while stopping.
     */
    private void handleStartManualExport(SrpcMessage request, RequestHandlerCallback callback) {
        if( this.isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        this.archiveMgr.startManualExport();
        respondWithError(request, 0, callback);
    }
    
    /**
     * Checks whether a path is an existing, writable directory and reports its free space. Failure
     * is reported as -23185 inside the payload; the message error is set to 0 in both cases.
     */
    private void handleCheckTemporaryDirectory(SrpcMessage request, RequestHandlerCallback callback) {
        ReqCheckTemporaryDirectory req = ReqCheckTemporaryDirectory.parseGObject( request.getPayload() );
        
        logger.info("Executing "+req+" ...");
        
        // The request is logged before this check, and a stopping connection gets no reply.
        if( this.isAnyShuttingDown() ) {
            return;
        }
        
        GObject payload;
        if( req.getPath() == null) {
            payload = new RspCheckTemporaryDirectory( -23185, null ).createGObject();
        }
        else {
            File tempDir = new File( req.getPath() );
            if( tempDir.exists() == false || tempDir.isDirectory() == false || tempDir.canWrite() == false ) {
                payload = new RspCheckTemporaryDirectory( -23185, null ).createGObject();
            }
            else {
                // File.getFreeSpace gives the number of unallocated bytes on the partition holding
                // the directory.
                Long availableBytes = tempDir.getFreeSpace();
                payload = new RspCheckTemporaryDirectory( 0, availableBytes ).createGObject();
            }
        }
        SrpcMessage response = SrpcMessage.createResponse(request, payload);
        response.setError( 0 );
        callback.onRequestHandled(request, response);
    }
    
    /**
     * Starts sending the files of an earlier export sequence. The sequence must be in
     * Core.exportedSequencePaths, else -23195 comes back with an empty file list. The file list is
     * built first; only if that succeeds is a new ExportDownloadHandler created and started. The
     * reply carries the code and the file list in its payload.
     */
    private void handleStartExportDownload( SrpcMessage request, RequestHandlerCallback callback) {
        int rc = 0;
        ReqStartExportDownload req = ReqStartExportDownload.parseGObject(request.getPayload());
        logger.info("Executing "+req+" ...");
    
        Long sequenceToUpload = req.getSequenceID();
        // The request's bandwidth limitation value is handed to the download handler's constructor
        // as is.
        Integer whatToDownload = req.getBandwidthLimitation();
        //
        // Check status
        if( this.archiveMgr.isStopping() ) {
            logger.warn( this.archiveMgr.isStopping()+" is already shutting down");
            return;
        }
        
        logger.info("Starting ExportDownload for sequence ["+sequenceToUpload+"] ...");
        
        // The map is shared through Core; this handler reads entries here and removes them on
        // cancel.
        String path = this.core.exportedSequencePaths.get( sequenceToUpload);
        if( path == null ) {
            logger.warn("Sequence ["+sequenceToUpload+"] wasn't exported before");
            SrpcMessage response = SrpcMessage.createResponse(request, new RspStartExportDownload( -23195, new Vector<Object[]>( ) ).createGObject());
            response.setError(-23195);
            callback.onRequestHandled(request, response);
        } else {
            logger.info("... sequenceToUpload ["+sequenceToUpload+"]/["+path+"] found ...");
            Vector<Object[]> list = new Vector<>( );
            try {
                // listFiles fills list from the export directory; any Throwable, not only an
                // IOException, becomes -23184 and prevents the download from starting.
                ExportDownloadHandler.listFiles( path, list);
            } catch(Throwable ioex ) {
                logger.error(ioex,ioex);
                rc = -23184;
            }
            if( rc == 0 ) {
                try {
                    // The previous download, of whatever sequence, is shut down before the new one
                    // is created, so at most one download is held per connection.
                    if( this.exportDownloadHandler != null ) {
                        this.exportDownloadHandler.shutdown();
                        this.exportDownloadHandler = null;
                    }
                    ExportDownloadHandler edch = new ExportDownloadHandler( this.core, sequenceToUpload, path, whatToDownload);
                    int startRc;
                    // A handler whose start fails is shut down at once and not stored; its code
                    // becomes rc.
                    if( ( startRc = edch.start() ) != 0 ) {
                        logger.error("Starting ExportDownloadHandler failed with error code ["+startRc+"]");
                        rc = startRc;
                        edch.shutdown();
                    } else {
                        this.exportDownloadHandler = edch;
                    }
                } catch( TalraTorException ex ) {
                    logger.error("Creating [ExportDownloadHandler] failed with exception ["+ex.getMessage()+"]");
                    rc = ex.getErrorCode();
                }
            }
            
            // The file list is sent even when starting the download failed, together with the
            // error code.
            RspStartExportDownload rsp = new RspStartExportDownload( rc, list );
            SrpcMessage response = SrpcMessage.createResponse(request, rsp.createGObject());
            callback.onRequestHandled(request, response);
            logger.info("FileList.size()=" + list.size());
            logger.info("RspStartExportDownload="+rsp);
        }
    }
    
    /**
     * Cancels a download and removes the exported files. The sequence entry is removed from
     * Core.exportedSequencePaths first, so a later start or cancel for it gets -23195. The current
     * download handler is shut down whatever sequence it serves, then the export directory is
     * deleted via Core.removePath.
     */
    private void handleCancelExportDownload( SrpcMessage request, RequestHandlerCallback callback){
        ReqCancelExportDownload req = ReqCancelExportDownload.parseGObject(request.getPayload());
        logger.info("Executing "+req+" ...");
        Long sequenceToUpload = req.getSequenceID();
        
        //
        // Check status
        if( this.archiveMgr.isStopping() ) {
            logger.warn( this.archiveMgr.isStopping()+" is already shutting down");
            SrpcMessage response = SrpcMessage.createResponse(request, null);
            response.setError(-23104);
            callback.onRequestHandled(request, response);
            return;
        }
        
        logger.info("Canceling ExportDownload for sequence ["+sequenceToUpload+"] ...");
        
        String seqPath = this.core.exportedSequencePaths.remove( sequenceToUpload);
        if( seqPath == null ) {
            logger.warn("Sequence ["+sequenceToUpload+"] wasn't exported before");
            SrpcMessage response = SrpcMessage.createResponse(request, null);
            response.setError(-23195);
            callback.onRequestHandled(request, response);
            return;
        } else {
            logger.info("... sequence ["+sequenceToUpload+"]/["+seqPath+"] found ...");
            //
            // Terminate export.
            if( this.exportDownloadHandler != null ) {
                this.exportDownloadHandler.shutdown();
                this.exportDownloadHandler = null;
            }
            //
            // Purge directory
            logger.info("Discarding temporary export files from ["+seqPath+"] ..." );
            // Deletion runs after the download handler is shut down, so that handler has stopped
            // before its files are removed.
            this.core.removePath(seqPath);
        }
        callback.onRequestHandled(request, SrpcMessage.createResponse(request, null));
    }
    //
    // *****************************************************************************
    //
    // Recording management
    //
    private void handleChangeRecordingMode(SrpcMessage request,
            RequestHandlerCallback callback) {
    	// Changes recording mode and pre-alarm timerange of the open content writer. The timerange
    	// is normalized first: values from 1 to 999 ms become 0, values above
    	// RecordingLimits.MAX_PRE_ALARM_TIMERANGE are clamped to it, and zero, negative or
    	// in-range values pass through unchanged.
    	ReqChangeRecordingMode req = ReqChangeRecordingMode.parseGObject(request.getPayload());
        int  recMode          = req.getRecordingMode(); 
        long preAlarmDuration = req.getPreAlarmTimerange();
        // The message is written at info level, but only when debug logging is enabled.
        if( logger.isDebugEnabled() ){
            logger.info("Changing recording mode to ["+recMode+"] with pre alarm timerange ["+preAlarmDuration+"], this="+this);
        }
        // Example: 500 becomes 0, while 1000 stays 1000.
        if( preAlarmDuration > 0 && preAlarmDuration < 1000 ) {
            preAlarmDuration = 0;
        }
        //
        // Trim the pre alarm timerange to its upper limit
        //
        if( preAlarmDuration > RecordingLimits.MAX_PRE_ALARM_TIMERANGE ) { 
            logger.warn("PreAlarmTimerange ["+Basic.longToFormattedString(preAlarmDuration)+" ms] for "+this+"/"+this.contentAccessHandler+" is above limit of ["+Basic.longToFormattedString( RecordingLimits.MAX_PRE_ALARM_TIMERANGE )+" ms] and will be trimmed!");
            preAlarmDuration = RecordingLimits.MAX_PRE_ALARM_TIMERANGE;
        }
        
        int rc;
        // A missing content, or one in the middle of shutdown, yields -23227.
        if( this.contentAccessHandler == null  || this.contentAccessHandler.isShuttingDown() == true  ) {
            rc = -23227;
            logger.error("Changing recording mode to ["+recMode+"] of "+this+" failed with error ["+rc+"]");
        } else {
            // The opened content must be a ContentWriter; the writer's own code is returned, and
            // this connection stays open either way.
            if( ( rc = ((ContentWriter)this.contentAccessHandler).changeRecordingMode( recMode, preAlarmDuration, req.getPreAlarmFPS().longValue() ) ) != 0 ) {
                logger.error("Changing recording mode to ["+recMode+"] of "+this.contentAccessHandler+" failed with error ["+rc+"], so shutting down "+this);
            }
            
        }
        respondWithError(request, rc, callback);
    }
    
    /**
     * Writes one frame to the open content writer. A missing or shutting-down content is treated
     * as a protocol breach: -23104 is sent and this connection is shut down. A failed write also
     * closes the connection, but only after the error reply, so the client receives the code
     * before the connection goes away.
     */
    private void handleWriteFrame(SrpcMessage request,
            RequestHandlerCallback callback) {
        if( isShuttingDown() ) {
            logger.warn(this+" is already shutting down");
            respondWithError(request, -23104, callback);
            return;
        }
        if( this.contentAccessHandler == null ) {
            logger.warn("No valid ContentAccessHandler. Seems to be a protocol violation. So shutting down "+this );
            respondWithError(request, -23104, callback);
            shutdown();
            return;
        }
        if( this.contentAccessHandler.isShuttingDown() ) {
            logger.warn(this.contentAccessHandler+" is already shutting down --> "+this );
            respondWithError(request, -23104, callback);
            shutdown();
            return;
        }

        int rc = 0;
        ReqWriteFrame req = ReqWriteFrame.parseGObject(request.getPayload());
        ContentFrame   frame = new ContentFrame( req.getMediatype(), req.getAttributes(), req.getStartTimestamp(), req.getEndTimestamp(), req.getData() );
        boolean mustShutdown = false;
        // openAccessMode from the last open request is passed with the frame.
        if( ( rc = ((ContentWriter)this.contentAccessHandler).writeFrame(frame, this.openAccessMode ) ) != 0 ) {
            logger.error("Writing frame to "+this.contentAccessHandler+" failed with error ["+rc+"], so shutting down "+this);
            mustShutdown = true;
        }
        respondWithError(request, rc, callback);
        if( mustShutdown ) {
            shutdown();
        }
    }
    
    /**
     * Writes frames in request order with the same guards as handleWriteFrame. The first failing
     * frame stops the loop; frames before it stay written, its code is returned and the connection
     * closes after the reply. An empty frame list returns 0.
     */
    private void handleWriteMultipleFrames(SrpcMessage request, RequestHandlerCallback callback) {
        if( isShuttingDown() ) {
            logger.warn(this+" is already shutting down");
            respondWithError(request, -23104, callback);
            return;
        }
        if( this.contentAccessHandler == null ) {
            logger.warn("No valid ContentAccessHandler. Seems to be a protocol violation. So shutting down "+this );
            respondWithError(request, -23104, callback);
            shutdown();
            return;
        }
        if( this.contentAccessHandler.isShuttingDown() ) {
            logger.warn(this.contentAccessHandler+" is already shutting down --> "+this );
            respondWithError(request, -23104, callback);
            shutdown();
            return;
        }
        
        int rc = 0;
        ReqWriteMultipleFrames req = ReqWriteMultipleFrames.parseGObject(request.getPayload());
        
        boolean mustShutdown = false;
        for( ContentFrame frame : req.getContentFrames() ) {
            if( ( rc = ((ContentWriter)this.contentAccessHandler).writeFrame( frame, this.openAccessMode ) ) != 0 ) {
                logger.error("Writing frame to "+this.contentAccessHandler+" failed with error ["+rc+"], so shutting down "+this);
                mustShutdown = true;
                break;
            }
        }
        respondWithError(request, rc, callback);
        if( mustShutdown ) {
            shutdown();
        }
    }
    
    
    /**
     * Replaces the local storage writer with a new one for the requested content and track. A
     * previous writer is shut down without being finalized. Setup is refused with -23137 while an
     * open content is still active. TalraTorException codes are passed back, and any other
     * Throwable becomes -23220.
     */
    private void handleSetupLocalStorageRecording(SrpcMessage request,
            RequestHandlerCallback callback) {
        SrpcMessage response;
        int rc = 0;
        ReqSetupLocalStorageRecording req = ReqSetupLocalStorageRecording.parseGObject(request.getPayload());
        try {
        	// The old writer is dropped before the active-content check, so a refused setup still
        	// leaves no writer.
        	if(localStorageWriter != null) {
	        		localStorageWriter.shutdown();
	        		localStorageWriter = null;
        	}
        	
            
            // Only a content that is present and not shutting down blocks the setup.
            if(contentAccessHandler != null && contentAccessHandler.isShuttingDown() == false) {
            	logger.error(contentAccessHandler+" still active, so setting up LocalStorageWriter not possible for "+this );
            	rc = -23137;
                response = SrpcMessage.createResponse( request, null );
                response.setError( rc );
                callback.onRequestHandled(request, response);
            	return;
            }
            	
            // The writer comes from the StorageMgr's content entry for the requested content ID
            // and is initialized with the track number before the reply.
            localStorageWriter = this.core.getArchiveMgr().getStorageMgr().getContent(req.getContentID().longValue()).createLocalStorageWriter();
            logger.info(localStorageWriter + " created");
            localStorageWriter.initialize(req.getTrack().intValue());

            response = SrpcMessage.createResponse( request, null );
            response.setError( rc );
            callback.onRequestHandled(request, response);
        } catch(TalraTorException ex) {
        	logger.error(ex, ex);
            response = SrpcMessage.createResponse( request, null );
            response.setError( ex.getErrorCode() );
            callback.onRequestHandled(request, response);
        } catch(Throwable th) {
        	logger.error(th, th);
            response = SrpcMessage.createResponse( request, null );
            response.setError( -23220 );
            callback.onRequestHandled(request, response);
        }
    }
    
    /**
     * Writes a batch of frames through the local storage writer and replies with its code. No
     * writer or an invalid writer gives -23220, and an invalid one is also dropped so later calls
     * fail at the null check. A Throwable from writeFrames also yields -23220; an exception from
     * parsing the request is outside the try and reaches run().
     */
    private void handleWriteLocalStorageFrames( SrpcMessage request, RequestHandlerCallback callback) {
        ReqWriteLocalStorageFrames req = ReqWriteLocalStorageFrames.parseGObject(request.getPayload());
        SrpcMessage response = SrpcMessage.createResponse( request, null );
        try {
        	if(localStorageWriter == null) {
    			logger.warn("LocalStorageWriter not available for "+this);
                response.setError( -23220 );
                callback.onRequestHandled(request, response);
                return;
        	}
        	else if(localStorageWriter.isInvalid()) {
        		logger.warn(localStorageWriter +" invalid");
        		localStorageWriter = null;
                response.setError( -23220 );
                callback.onRequestHandled(request, response);
                return;
        	}
            int rc = localStorageWriter.writeFrames(req.getContentFrames());
            response.setError( rc );
            callback.onRequestHandled(request, response);
        } catch(Throwable th) {
        	logger.error(th, th);
            response.setError( -23220 );
            callback.onRequestHandled(request, response);
        }
    }
    
    /**
     * Finalizes the local storage recording and replies with finalizeRecording's code. The writer
     * is shut down and cleared whatever that code is, so a second finalize gets -23220.
     */
    private void handleFinalizeLocalStorageRecording(SrpcMessage request, RequestHandlerCallback callback) {
        SrpcMessage response = SrpcMessage.createResponse( request, null );
        try {
        	if(localStorageWriter == null) {
    			logger.warn("LocalStorageWriter not available for "+this);
                response.setError( -23220 );
                callback.onRequestHandled(request, response);
                return;
        	}
        	else if(localStorageWriter.isInvalid()) {
        		logger.warn(localStorageWriter +" invalid");
        		localStorageWriter = null;
                response.setError( -23220 );
                callback.onRequestHandled(request, response);
                return;
        	}
            int rc = localStorageWriter.finalizeRecording();
    		localStorageWriter.shutdown();
    		localStorageWriter = null;
            response.setError( rc );
            callback.onRequestHandled(request, response);
        } catch(Throwable th) {
        	logger.error(th, th);
            response.setError( -23220 );
            callback.onRequestHandled(request, response);
        }
    }
    
    /**
     * Closes the current sequence of the open content writer and replies with its code. Without an
     * active content the reply is 0, so the call succeeds when nothing is open.
     */
    private void handleFinalizeCurrentSequence( SrpcMessage request, RequestHandlerCallback callback) {
    	SrpcMessage response = SrpcMessage.createResponse( request, null );
            if( isShuttingDown() ) {
                logger.warn(this+" is already shutting down");
                response.setError( -23104 );
                callback.onRequestHandled(request, response);
                return;
            }
            if( this.contentAccessHandler != null && !this.contentAccessHandler.isShuttingDown() ) {
                response.setError( ((ContentWriter)this.contentAccessHandler).finalizeCurrentSequence() );
                callback.onRequestHandled(request, response);
                return;
            }
            response.setError( 0 );
            callback.onRequestHandled(request, response);
    }
    
    /**
     * Reads the frame after a timestamp from the open content, which must be a ContentReader.
     * readNextFrame fills properties with copy start, copy end and the frame at positions 0, 1 and
     * 2; any nonzero result becomes -23170 with null fields.
     */
    private void handleReadNextFrame(SrpcMessage request,
            RequestHandlerCallback callback) {
        ReqReadNextFrame req = ReqReadNextFrame.parseGObject(request.getPayload());
        Integer mediatypes = req.getMediatype( );
        Integer track      = req.getTrack( );
        Long    from       = req.getTimestamp( );
        Vector<Object> properties = new Vector<>( );
        Integer rc = null;
        Long copyStart = null;
        Long copyEnd   = null;
        ContentFrame frameToDeliver = null;
        if( logger.isDebugEnabled() ) {
            logger.info("Reading next frame with mediatype ["+mediatypes+"], track ["+track+"] and timestamp ["+Basic.longToFormattedString( from )+"]/["+ new Date( from.longValue() )+"] ...");
        }
        if( ((ContentReader)this.contentAccessHandler).readNextFrame(mediatypes, track, from, properties) != 0 ) {
            rc = -23170;
        } else {
            rc = 0;
            copyStart = (Long)properties.elementAt( 0 );
            copyEnd   = (Long)properties.elementAt( 1 );
            frameToDeliver = (ContentFrame)properties.elementAt( 2 );
            if( logger.isDebugEnabled() ) {
                logger.info("Next frame to ["+Basic.longToFormattedString( from )+"]/["+ new Date( from.longValue() )+"] is "+frameToDeliver+" ...");
            }
        }       
        RspReadNextFrame resp = new RspReadNextFrame(  rc, copyStart, copyEnd,frameToDeliver );
        SrpcMessage    rspMsg = SrpcMessage.createResponse(request, resp.createGObject() );
        rspMsg.setError( rc );
        callback.onRequestHandled(request, rspMsg );
        logger.info("Delivering "+frameToDeliver);
    }
    
    /**
     * Reads the frame before a timestamp. With a mediatype of 0 or more a single read is made for
     * that mediatype. A null or negative mediatype reads without a filter and steps backwards
     * until a frame of mediatype 0, 16 or 33 is found. The payload carries -23171 or 0, while the
     * message error carries the reader's raw code readRc.
     */
    private void handleReadPreviousFrame(SrpcMessage request,
            RequestHandlerCallback callback) {
        int readRc = 0;
        ReqReadPreviousFrame req = ReqReadPreviousFrame.parseGObject(request.getPayload());
        Integer mediatypes = req.getMediatype( );
        Integer track      = req.getTrack( );
        Long    from       = req.getTimestamp( );
        Integer rc = null;
        Vector<Object> properties = new Vector<>( );
        Long copyStart = null;
        Long copyEnd   = null;
        ContentFrame frameToDeliver = null;
        if( logger.isDebugEnabled() ) {
            logger.info("Reading previous frame with Mediatype=["+mediatypes+"], Track=["+track+"] and Timestamp=["+Basic.longToFormattedString(from)+"]/["+new java.util.Date( from.longValue() )+" ...");
        }
        if( mediatypes != null && mediatypes.intValue() >= 0 ) {
	        if( ( readRc = ((ContentReader)this.contentAccessHandler).readPreviousFrame(mediatypes, track, from, properties) ) != 0 ) {
	            logger.warn("Reading previous frame with track ["+track+"] and timestamp ["+Basic.longToFormattedString( from )+"] failed with error ["+readRc+"]");
	            rc =  -23171;
	        } else {
	            rc = 0;
	            copyStart = (Long)properties.elementAt( 0 );
	            copyEnd   = (Long)properties.elementAt( 1 );
	            frameToDeliver = (ContentFrame)properties.elementAt( 2 );
	            if( logger.isDebugEnabled() ) {
	                logger.info("Previous frame to ["+Basic.longToFormattedString( from )+"]/["+ new java.util.Date( from.longValue() )+"] is "+ frameToDeliver+" ...");
	            }
	        }
        }
        else {
            //
            // Step back over frames of unsuitable mediatypes, at most 32 times
        	int i=32;
        	// If all 32 reads return unsuitable frames, the last one read is delivered with rc 0.
        	// A failing read stops at once with -23171, leaving the values of the previous
        	// successful read in place.
        	for( ; i>0; i--) {
    	        if( (readRc = ((ContentReader)this.contentAccessHandler).readPreviousFrame(null, track, from, properties)) != 0 ) {
    	            logger.warn("Reading previous frame with track ["+track+"] and timestamp ["+Basic.longToFormattedString( from )+"] failed with error ["+readRc+"]");
    	            rc =  -23171;
    	            break;
    	        } else {
    	            rc = 0;
    	            copyStart = (Long)properties.elementAt( 0 );
    	            copyEnd   = (Long)properties.elementAt( 1 );
    	            frameToDeliver = (ContentFrame)properties.elementAt( 2 );
    	            // Mediatypes 0, 16 and 33 are accepted in unfiltered mode; any other is
    	            // stepped over.
    	            if(frameToDeliver.getMediatype() == 0 || frameToDeliver.getMediatype() == 16 || frameToDeliver.getMediatype() == 33) {
        	            if( logger.isDebugEnabled() ) {
        	                logger.info("Previous frame to ["+Basic.longToFormattedString( from )+"]/["+ new java.util.Date( from.longValue() )+"] is "+ frameToDeliver+" suitable");
        	            }
	    	            break;
    	            }
                    if( logger.isDebugEnabled() ) {
                        logger.info("Previous frame to ["+Basic.longToFormattedString( from )+"]/["+ new java.util.Date( from.longValue() )+"] is "+ frameToDeliver+" not suitable");
                    }
                    // properties is emptied so the reader fills positions 0 to 2 afresh, and from
                    // moves to the start of the rejected frame: a rejected frame starting at 5000
                    // makes the next read look before 5000.
                    properties.removeAllElements( );
                    from = frameToDeliver.getStartTimestamp();
        	    }
        	}
        }
        if( logger.isDebugEnabled() ) {
            logger.info("Delivering previous frame to ["+Basic.longToFormattedString( from )+"]/["+ new java.util.Date( from.longValue() )+"] : "+ frameToDeliver  );
        }
        RspReadPreviousFrame resp = new RspReadPreviousFrame(  rc, copyStart, copyEnd,frameToDeliver );
        SrpcMessage    rspMsg = SrpcMessage.createResponse(request, resp.createGObject() );
        rspMsg.setError( readRc );
        callback.onRequestHandled(request, rspMsg );
    }

    /**
     * Reads frames of several mediatypes over a timerange. A request whose till, halved, equals
     * its from is served as a single group of pictures instead. Otherwise frames come from
     * readFrames, are unpacked, sorted and filtered by SmoothingBufferImpl, then returned with the
     * content's copy start and end. Returns the code also placed in the reply.
     */
    private int handleReadMultipleFrames(SrpcMessage request,
            RequestHandlerCallback callback) {

        long t1 = System.currentTimeMillis( );
        ReqReadMultipleFrames req = ReqReadMultipleFrames.parseGObject(request.getPayload());
        // till >> 1 halves with rounding down, so from 500 matches both till 1000 and till 1001.
        if (req != null && req.getFrom() == req.getTill() >> 1) {
            return handleReadGop(request, callback);
        }


        Integer  track      = req.getTrack( );
        Long     from       = req.getFrom( );
        Long     to         = req.getTill( );
        // A max volume of 0 or less falls back to 1048576 (1024*1024).
        long  maxVolume = req.getMaxVolume() > 0 ? req.getMaxVolume() : 1024*1024;
        long   milliFps = req.getMilliFps();
        Integer rc  = 0;
        Vector<ContentFrame> frameList = new Vector<>( );
        // A negative track is passed to the reader as null.
        if( track != null && track.intValue() < 0 ) {
            track = null;
        }
        // A point in time is widened to a 1 ms range: from 1000 and till 1000 become 1000 to 1001.
        if( from.longValue() == to.longValue() ) {
            logger.info("Point in Time requested, so creating tiny timerange of 1 ms ... --> "+this);
            to = Long.valueOf( to.longValue() + 1);
        }
        // On a read error no frames are sent, even if some were collected.
        if( ( rc = readFrames(req.getMediatypes(), track, from.longValue(), to.longValue(), milliFps, maxVolume, frameList) ) != 0 ) {
            logger.error("Reading GroupOfFrames failed with error ["+rc+"]");
            SrpcMessage errMsg = SrpcMessage.createResponse( request, new RspReadMultipleFrames( rc ).createGObject() );
            errMsg.setError( rc );
            callback.onRequestHandled(request, errMsg);
            return rc;
        }
        GObject rspData;
        // An empty result replies with just the code, which is 0 here.
        if( frameList.size() <= 0  ) {
            rspData = new RspReadMultipleFrames( rc ).createGObject();
        }
        else {
            List<ContentFrame> sortedFrames = this.unpackFrames(frameList);
            // SmoothingBufferImpl filters the sorted frames against collisions; its result, not
            // sortedFrames, is what is sent.
            List<?> preventedFrames = new SmoothingBufferImpl(sortFrames(sortedFrames)).getCollisionPreventedFrames();
            ContentFrame[] tmpList = preventedFrames.toArray(new ContentFrame[preventedFrames.size()]);
            RspReadMultipleFrames rspGofFs = new RspReadMultipleFrames(Integer.valueOf( 0 ), Long.valueOf( this.contentAccessHandler.getCopyStart() ), Long.valueOf( this.contentAccessHandler.getCopyEnd() ), tmpList);
            rspData = rspGofFs.createGObject();
            if( logger.isDebugEnabled() ) {
                long overallVolume = 0L;
                for( ContentFrame frame : tmpList ) {
                    overallVolume += frame.getFrameSize();
                }

                long duration = System.currentTimeMillis( )-t1;
                String kbPerSecond = "oo";
                if( duration > 0 ) {
                    // (1000*bytes >> 10) / ms gives KB/s: 2048000 bytes in 500 ms is 2000000 / 500
                    // = 4000. A duration of 0 ms keeps the text oo.
                    kbPerSecond = Basic.longToFormattedString(((1000*overallVolume)>>10)/duration);
                }

                logger.info("... delivering ["+Basic.longToFormattedString(tmpList.length)+
                            "] frames with a total volume of ["+(overallVolume>>10)+" KB] within ["+
                            Basic.longToFormattedString(duration)+" ms] and throughput ["+kbPerSecond+" KB/s] : "+rspGofFs);
            }
        }
        SrpcMessage rspMsg = SrpcMessage.createResponse( request, rspData );
        rspMsg.setError( rc );
        callback.onRequestHandled(request, rspMsg);
        return rc;
    }
 
    /**
     * Reads a frame group into frameList and, if it holds a full video frame, extends it:
     * mediatype 35 frames from the last full video frame on are removed, then the group of
     * pictures at that frame's end timestamp is read and its frames are appended as the loop below
     * allows. The code of readFrameGroup is returned only when no full video frame is found; a
     * failed group read returns its code with the trimmed list.
     */
    private int readFrames(Integer[] rMTypes, Integer rTrack, long rFrom, long rTo, long rFps, long rMaxVolume, Vector<ContentFrame>  frameList) {
        int rc = 0;        
        rc = ((ContentReader)this.contentAccessHandler).readFrameGroup( rMTypes, rTrack, rFrom, rTo, rFps, rMaxVolume, frameList );        

        // The indices are only used to locate the last full video frame.
        final List<Integer> videoFrameIndices = findFullVideoFrameIndices(frameList);
        if (videoFrameIndices.size() >= 1) {
            final long ensuredVideoFrameEndTS = this.trimAfterLastVideoFrame(frameList, videoFrameIndices);
            
            //
            // Read the following GOP and append its frames up to the next iframe info
            //
            
            Vector<ContentFrame> additionalFrameList = new Vector<>( );
            // ensuredVideoFrameEndTS is the end timestamp of the last full video frame kept in the
            // list.
            rc = ((ContentReader)this.contentAccessHandler).readGroupOfPictures(ensuredVideoFrameEndTS, additionalFrameList );
            if( rc != 0 ) {
                logger.warn("Reading additional GOP failed with error ["+rc+"]");
                return rc;
            }
            // Full video frames of the following group are skipped, other frames are appended, and
            // the first I-frame info ends the scan without being appended.
            for( ContentFrame frame : additionalFrameList) {
                if (!frame.isFullVideoFrame()) {
                    if(frame.isIFrameInfo()) {
                        break;
                    }
                    else {
                        frameList.add(frame);
                    }
                }
                else {
                    continue;
                }
            }
        }

        return rc;
    }

    /**
     * Collects indices of full video frames in ascending order. The loop stops before the last
     * element, so a full video frame at the end of the list is not counted, and a list of 0 or 1
     * element yields no indices.
     */
    private List<Integer>  findFullVideoFrameIndices(List<ContentFrame>  frameList) {
        final List<Integer> videoFrameIndices = new ArrayList<>();
        for (int i = 0; i < frameList.size() - 1; i++) {
            if (frameList.get(i).isFullVideoFrame())
                videoFrameIndices.add(i);
        }
        return videoFrameIndices;
    }

    /**
     * Removes each mediatype 35 frame from the last collected video frame index to the end and
     * returns that video frame's end timestamp; videoFrameIndices must not be empty. Example: [V,
     * A, 35, V, 35, A] with indices 0 and 3 becomes [V, A, 35, V, A]; the 35 at position 2 stays
     * because it lies before the last video frame.
     */
    private long trimAfterLastVideoFrame(List<ContentFrame> rFrameList, List<Integer> videoFrameIndices) {
        final int endTSOfEnsuredVideoFrames = videoFrameIndices.get(videoFrameIndices.size()-1);
        final long ensuredVideoFrameEndTS = rFrameList.get(endTSOfEnsuredVideoFrames).getEndTimestamp();

        //
        // remove frames of mediatype 35 from the last full video frame on
        //
       for (int i = endTSOfEnsuredVideoFrames; i < rFrameList.size();i++) {
             // After a removal i is stepped back, so the element that moved into position i is
             // checked too and consecutive 35 frames are all removed.
             if (rFrameList.get(i).getMediatype() == 35) {
                rFrameList.remove(i);
                i--;
            }
        }
        return ensuredVideoFrameEndTS;
    }

       /**
        * Serves a request as one group of pictures read at the from timestamp. A read error is
        * logged, but frames already read are still delivered, with 0 in the payload and the read
        * code as message error. The frames are unpacked, cut at the first I-frame info and sorted.
        */
       private int handleReadGop(SrpcMessage request, RequestHandlerCallback callback) {
        long t1 = System.currentTimeMillis();

        ReqReadMultipleFrames req = ReqReadMultipleFrames.parseGObject(request.getPayload());
        Vector<ContentFrame> frameList = new Vector<>();
        // Only the from value of the request is used here; mediatypes, track and till are not
        // read.
        int rc = ((ContentReader) this.contentAccessHandler).readGroupOfPictures(req.getFrom().longValue(), frameList);
        if (rc != 0) {
            logger.warn("Reading GOP failed with error [" + rc + "]");
        }

        GObject rspData;
        if (frameList.size() <= 0) {
            logger.info("No Frames found");
            rspData = new RspReadMultipleFrames(rc).createGObject();
        } else {

            List<ContentFrame> sortedFrames = this.unpackFrames(frameList);
            // A copy is passed so the cut leaves sortedFrames untouched; the result is wrapped in
            // a Vector again because sortFrames sorts its argument in place.
            List<ContentFrame> working = discardFramesAfterFirstIFrameInfo(new ArrayList<>(sortedFrames));
            List<ContentFrame> sortedWorking = sortFrames(new Vector<>(working));
            ContentFrame[] tmpList = sortedWorking.toArray(new ContentFrame[sortedWorking.size()]);
            Long start = Long.valueOf(this.contentAccessHandler.getCopyStart());
            Long end = this.contentAccessHandler.getCopyEnd();
            RspReadMultipleFrames rspGof = new RspReadMultipleFrames(Integer.valueOf(0), start, end, tmpList);
            rspData = rspGof.createGObject();
            if (logger.isDebugEnabled()) {

                logger.info("... delivering GOP within [" + Basic.longToFormattedString(System.currentTimeMillis() - t1) +
                        " ms] : " + rspGof);
                logger.info("---[ GOP ]-----------------------------------------------------------------------");
                frameList.stream().forEach(frame -> logger.info("   " + frame));

            }
        }
        SrpcMessage rspMsg = SrpcMessage.createResponse(request, rspData);
        rspMsg.setError(rc);
        callback.onRequestHandled(request, rspMsg);
        return rc;
    }

    /**
     * Collects the unpacked content frames of all given frames.
     */
    private List<ContentFrame> unpackFrames(Vector<ContentFrame> list ) {
        // The result follows the input order, with each frame's unpacked frames in the order
        // getUnpackedContentFrames gives them; an empty input yields an empty list.
        List<ContentFrame> frameList = new ArrayList<>( );
        if( list.isEmpty() == false ) {
            Iterator<ContentFrame> iter = list.iterator(); 
            while( iter.hasNext( ) ) {
                ContentFrame frame = iter.next();
                List<ContentFrame> listOfContentFrames = frame.getUnpackedContentFrames();
                frameList.addAll(listOfContentFrames);
            }
        }
        return frameList;
    }
    
    /**
     * Sorts the given list in place with FrameComparator and returns the same list, after moving a
     * leading mediatype 259 frame to the end.
     */
    protected List<ContentFrame> sortFrames( List<ContentFrame> framesToSort ) {
        Collections.sort( framesToSort, new FrameComparator() );
        moveSmpteTimestampToEnd( framesToSort);
        return framesToSort;
    }

    private void moveSmpteTimestampToEnd(List<ContentFrame> sortedList) {
        // Only the first element is checked, and a single-element list is left as is: [259, A, B]
        // becomes [A, B, 259].
        if(sortedList.size() > 1 && sortedList.get( 0 ).getMediatype() == 259) {
            ContentFrame frame = sortedList.remove(0);
            sortedList.add(frame);
        }
    }

    /**
     * Keeps the frames that end before the first I-frame info starts, then appends that I-frame
     * info last. Frames ending at or after its start are dropped, with a warning for those that
     * are not I-frame infos. Without any I-frame info the input list is returned unchanged.
     * Example: an I-frame info starting at 2000 keeps a frame ending at 1999 and drops one ending
     * at 2000.
     */
    private List<ContentFrame> discardFramesAfterFirstIFrameInfo(List<ContentFrame> resultSet){
        List<ContentFrame> tmpResult = new ArrayList<>();
        ContentFrame firstIFrameInfo = findFirstIFrameInfo(resultSet);
        long ensuredFrameEndTs = firstIFrameInfo == null ? -1 : firstIFrameInfo.getStartTimestamp();
        if (ensuredFrameEndTs != -1) {
            for (ContentFrame frame : resultSet) {
                if (frame.getEndTimestamp() < ensuredFrameEndTs)
                    tmpResult.add(frame);
                else if (!frame.isIFrameInfo()) {
                    logger.warn("Discarding frame [" +  frame + "] with timestamp >= [" + firstIFrameInfo +"] for "+this);
                }
            }
            tmpResult.add(firstIFrameInfo);
        }
        else
            tmpResult = resultSet;
        return tmpResult;
    }

    /**
     * Returns the first I-frame info in list order, or null for a null list or when none is found.
     */
    private ContentFrame findFirstIFrameInfo(List<ContentFrame> list) {
        ContentFrame result = null;
        if( null != list ) {
            for( ContentFrame frame : list) {
                if(frame.isIFrameInfo()) {
                    result = frame;
                    break;
                }
            }
        }
        return result;
    }
    //
    // *****************************************************************************
    //  
    // Alarm handling
    //
       
    private void handleGetAlarmInstance(SrpcMessage request, RequestHandlerCallback callback) {
        // Fetches one alarm instance. This relies on getAlarmInstance adding an element at index 0
        // of rspData; get(0) on an empty ArrayList throws IndexOutOfBoundsException, which run()
        // catches before shutting the connection down. A null element leads to a response with
        // null payload and the result code as error.
        int resultCode;
        List<Object> rspData = new ArrayList<>( );
        ReqGetAlarmInstance req = ReqGetAlarmInstance.parseGObject(request.getPayload());
        SrpcMessage response = SrpcMessage.createResponse( request, null);
        if( isAnyShuttingDown() ) {
            response.setError(-23104);
            callback.onRequestHandled(request, response);
            return;
        }
        resultCode = this.archiveMgr.getAlarmInstance( req.getContentID().longValue(), req.getAlarmInstanceID().longValue(), rspData );
        GObject obj = null;
        if(rspData.get(0) != null) {
            obj = ((RspGetAlarmInstance)rspData.get(0)).createGObject();
        }
        SrpcMessage rspMsg = SrpcMessage.createResponse( request, obj);
        rspMsg.setError( resultCode );
        callback.onRequestHandled(request, rspMsg );
    }
    
    private void handleGetAlarmScenarioOccurrencies(SrpcMessage request,
            RequestHandlerCallback callback) {
        // Returns the alarm scenario occurrences in a time range, relying like
        // handleGetAlarmInstance on an RspGetAlarmScenarioOccurrencies placed at index 0 of
        // rspData.
        ReqGetAlarmScenarioOccurrencies req = ReqGetAlarmScenarioOccurrencies.parseGObject(request.getPayload());
        List<Object> rspData = new ArrayList<>( );
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        int rc = this.archiveMgr.getAlarmScenarioOccurrences( req.getContentID(), req.getStartTimestamp(), req.getEndTimestamp(), rspData );
        SrpcMessage rspMsg = SrpcMessage.createResponse(request, ((RspGetAlarmScenarioOccurrencies)rspData.get(0)).createGObject());
        rspMsg.setError( rc );
        callback.onRequestHandled(request, rspMsg);
    }

    /**
     * Returns the alarm instances in a time range from the entry at index 0 of rspData. The
     * declared IOException, like other exceptions, is caught in run().
     */
    private void handleGetAlarmInstances(SrpcMessage request,
            RequestHandlerCallback callback) throws IOException {
        ReqGetAlarmInstances req = ReqGetAlarmInstances.parseGObject(request.getPayload());
        List<Object> rspData = new ArrayList<>( );
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        int rc = this.archiveMgr.getAlarmInstancesInRange( req.getContentID(), req.getStartTimestamp(), req.getEndTimestamp(), rspData );
        SrpcMessage rspMsg = SrpcMessage.createResponse(request, ((RspGetAlarmInstances)rspData.get(0)).createGObject());
        rspMsg.setError( rc );
        callback.onRequestHandled(request, rspMsg);
    }
    
    /**
     * Stores the alarm instances of the request and replies with the ArchiveMgr's code.
     */
    private void handleWriteAlarmInstances(SrpcMessage request,
            RequestHandlerCallback callback) {
        ReqWriteAlarmInstances req = ReqWriteAlarmInstances.parseGObject(request.getPayload());
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        respondWithError(request, this.archiveMgr.writeAlarmInstances( req.getAlarmInstances() ), callback);
    }
    
    /**
     * Marks a time range of a content as alarm recording for an alarm instance; the ArchiveMgr
     * fills marrsp, which is sent with the result code.
     */
    private void handleMarkAsAlarmRecording(SrpcMessage req,
            RequestHandlerCallback callback) {
        ReqMarkAsAlarmRecording mareq = ReqMarkAsAlarmRecording.parseGObject(req.getPayload());
        if( isAnyShuttingDown() ) {
            respondWithError(req, -23104, callback);
            return;
        }
        // Created empty so the ArchiveMgr call can fill it before it is serialized.
        RspMarkAsAlarmRecording marrsp = new RspMarkAsAlarmRecording();
        
        int rc = this.archiveMgr.markAsAlarmRecording(mareq.getContentID(), 
                                   mareq.getAlarmInstanceID(), 
                                   mareq.getStartTimestamp(), 
                                   mareq.getEndTimestamp(),
                                   marrsp);
        SrpcMessage rspMsg = SrpcMessage.createResponse(req, marrsp.createGObject());
        rspMsg.setError( rc );
        callback.onRequestHandled(req, rspMsg);
    }
    
    
    //
    // *****************************************************************************
    //  
    // RecordingInfos
    //
    private void handleGetRecordingInfos(SrpcMessage request,
            RequestHandlerCallback callback) {
        // Returns recording infos for a content and alarm scenario, passing the requested
        // cumulation distance on. An empty rspData yields an empty GObject list instead of an
        // error. The timer starts before the shutdown check, and the debug line reports payload
        // size >> 10 as KB.
        ReqGetRecordingInfos   req = ReqGetRecordingInfos.parseGObject(request.getPayload());
        List<Object>        rspData = new ArrayList<>( );
        long t1 = System.currentTimeMillis();
        Long contentID = req.getContentID( );
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        int rc = this.archiveMgr.getRecordingInfos( contentID, req.getAlarmScenarioID(), req.getCumulationDistance(), rspData );
        GObject rspPayload = rspData.size() > 0 ? ((RspGetRecordingInfos)rspData.get(0)).createGObject() : GObject.createList();
        SrpcMessage rspMsg = SrpcMessage.createResponse(request, rspPayload );
        rspMsg.setError( rc );
        callback.onRequestHandled(request, rspMsg );
        if( logger.isDebugEnabled() ) {
            long t2 = System.currentTimeMillis();
            logger.info("Delivering ["+(rspPayload.size()>>10)+" KB] of RecordingInfos within ["+(t2-t1)+" ms] for content ["+contentID+"]");
        }
    }
    
    /**
     * Asks the ArchiveMgr for the alarm timerange around a timestamp. A missing or non-positive
     * cumulation distance is replaced by 4999. The response object starts with -1 and -1 and keeps
     * those values unless the ArchiveMgr fills it.
     */
    private void handleGetAlarmTimerange(SrpcMessage req, RequestHandlerCallback callback) {
        ReqGetAlarmTimerange   ditreq = ReqGetAlarmTimerange.parseGObject(req.getPayload());
        logger.info("Executing "+ditreq+" ...");
        Long contentID = ditreq.getContentID( );
        Long currentTime = ditreq.getTimestamp( );
        Long recordingDistance = ditreq.getCumulationDistance();
        if( isAnyShuttingDown() ) {
            respondWithError(req, -23104, callback);
            return;
        }
        int rc;
        final RspGetAlarmTimerange dirsp = new RspGetAlarmTimerange( -1L, -1L );
        if( recordingDistance != null && recordingDistance > 0 ) {

            rc = this.archiveMgr.getAlarmTimerange( contentID, currentTime, recordingDistance.longValue(), dirsp );
        }
        else {
            rc = this.archiveMgr.getAlarmTimerange( contentID, currentTime, 4999L, dirsp );
        }
        final SrpcMessage rspMsg = SrpcMessage.createResponse(req, dirsp.createGObject());
        rspMsg.setError( rc );
        callback.onRequestHandled(req, rspMsg );
    }
    //
    // *****************************************************************************
    //
    // Protections
    //
    
    private void handleGetWriteProtections(SrpcMessage request, RequestHandlerCallback callback) {
        // Lists the write-protected timeranges of a content between start and end; each range is
        // logged as two dates. A TalraTorException yields its code, and the ranges gathered so far
        // are still sent.
        ReqGetWriteProtections   req = ReqGetWriteProtections.parseGObject(request.getPayload());
        logger.info("Executing "+req+" ...");
        
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        
        int rc;
        LinkedList<Long[]> protectedTimeranges = new LinkedList<>( );
        try {
            rc = this.archiveMgr.getWriteProtections(req.getContentID().longValue(), req.getStart().longValue(), 
                    req.getEnd().longValue(), protectedTimeranges);

            for( int i = 0; i < protectedTimeranges.size( ); i++ ) {
                Long[] limits = protectedTimeranges.get(i);
                logger.info("["+new Date( limits[0].longValue() )+"] - ["+new Date( limits[1].longValue() )+"]");
            }
                
        } catch( TalraTorException ex) {
            logger.error(ex,ex);
            rc = ex.getErrorCode();
        }
        SrpcMessage response = SrpcMessage.createResponse(request, new RspGetWriteProtections( rc, protectedTimeranges ).createGObject() );
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }
    
    /**
     * Protects a time range and reports the combined bounds of the protected ranges: the smallest
     * start and largest end over all returned ranges, so ranges [100, 200] and [50, 150] give 50
     * and 200. Any nonzero code sends the code without bounds.
     */
    private void handleSetWriteProtection(SrpcMessage request, RequestHandlerCallback callback) {
        ReqSetWriteProtection   req = ReqSetWriteProtection.parseGObject(request.getPayload());
        logger.info("Executing "+req+" ...");
        
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        
        int rc;
        LinkedList<Long[]> protectedTimeranges = new LinkedList<>( );
        long minStart = Long.MAX_VALUE;
        long maxEnd   = Long.MIN_VALUE;
        try {
            rc = this.archiveMgr.setWriteProtection(req.getContentID().longValue(), req.getStart().longValue(), 
                    req.getEnd().longValue(), protectedTimeranges);
            
            if( protectedTimeranges.size() > 0 ) {
                // Reserves about 192 characters per range; the builder grows past that if needed.
                StringBuilder rspText = new StringBuilder( 64*3*protectedTimeranges.size( ) );
                rspText.append( "Protected timeranges for ").append(req);
                for( Long[] limits : protectedTimeranges ) {
                    rspText.append("\n\r   [").
                            append(RECore.getUniformFormattedDateTime( limits[0].longValue() )).
                            append("]-["). 
                            append(RECore.getUniformFormattedDateTime( limits[1].longValue() )).
                            append("]");
                    if( minStart > limits[0].longValue() ) {
                        minStart = limits[0];
                    }
                    if( maxEnd < limits[1].longValue() ) {
                        maxEnd = limits[1];
                    }
                }
                logger.info(rspText.toString());
            }
        } catch( TalraTorException ex) {
            logger.error(ex,ex);
            rc = ex.getErrorCode();
        }
        // Success without any range becomes ERR_MDS_NO_DATA_TO_PROTECT, so bounds still at
        // Long.MAX_VALUE and Long.MIN_VALUE are not sent.
        if( rc == 0 && protectedTimeranges.size( ) <= 0 ){
            rc = REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT;
        }
        RspSetWriteProtection swrsp;
        if( rc != 0 ) {
            swrsp = new RspSetWriteProtection( Integer.valueOf( rc ) );
        }
        else {
            swrsp = new RspSetWriteProtection( Integer.valueOf( rc ), Long.valueOf( minStart ), Long.valueOf( maxEnd ) );
        }
        SrpcMessage response = SrpcMessage.createResponse(request, swrsp.createGObject() );
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }
    
    /**
     * Removes write protection in a range and logs the ranges the ArchiveMgr returns; the reply
     * carries only the result code, as a GObject and as message error.
     */
    private void handleRemoveWriteProtection(SrpcMessage request, RequestHandlerCallback callback) {
        ReqRemoveWriteProtection   req = ReqRemoveWriteProtection.parseGObject(request.getPayload());
        logger.info("Executing "+req+" ...");
        
        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        
        int rc;
        LinkedList<Long[]> protectedTimeranges = new LinkedList<>( );
        long minStart = Long.MAX_VALUE;
        long maxEnd   = Long.MIN_VALUE;
        try {
            rc = this.archiveMgr.removeWriteProtection(req.getContentID().longValue(), req.getStart().longValue(), 
                    req.getEnd().longValue(), protectedTimeranges);
            
            if( protectedTimeranges.size() > 0 ) {
                StringBuilder rspText = new StringBuilder( 64*3*protectedTimeranges.size( ) );
                rspText.append( "Protected timeranges for ").append(req);
                for( Long[] limits : protectedTimeranges ) {
                    rspText.append("\n\r   [").
                            append(RECore.getUniformFormattedDateTime( limits[0].longValue() )).
                            append("]-["). 
                            append(RECore.getUniformFormattedDateTime( limits[1].longValue() )).
                            append("]");
                    if( minStart > limits[0].longValue() ) {
                        minStart = limits[0];
                    }
                    if( maxEnd < limits[1].longValue() ) {
                        maxEnd = limits[1];
                    }
                }
                logger.info(rspText.toString());
            }
        } catch( TalraTorException ex) {
            logger.error(ex,ex);
            rc = ex.getErrorCode();
        }
        SrpcMessage response = SrpcMessage.createResponse(request, GObject.create(rc));
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }
    
    /**
     * Removes recordings of a content between start and end and logs the timeranges the ArchiveMgr
     * returns. The smallest start and largest end of those ranges are computed as in
     * handleSetWriteProtection.
     */
    private void handleRemoveRecording(SrpcMessage request, RequestHandlerCallback callback) {
    	ReqRemoveRecording req = ReqRemoveRecording.parseGObject(request.getPayload());
    	Long contentID = req.getVideoSourceID();
		Long min = req.getStart();
		Long max = req.getEnd();

        if( isAnyShuttingDown() ) {
            respondWithError(request, -23104, callback);
            return;
        }
        
        int rc;
        LinkedList<Long[]> protectedTimeranges = new LinkedList<>( );
        long minStart = Long.MAX_VALUE;
        long maxEnd   = Long.MIN_VALUE;
        try {
            rc = this.archiveMgr.removeRecording(contentID.longValue(), min.longValue(), max.longValue(), protectedTimeranges);
            logger.info("[removeRecording] executed, errorCode=["+rc+"], #timeranges=["+protectedTimeranges.size( )+"]");
            if( protectedTimeranges.size() > 0 ) {
            	for( int i = 0; i < protectedTimeranges.size( ); i++ ) {
            		Long[] limits = protectedTimeranges.get(i);
                    logger.info("["+Core.getUniformFormattedDateTime(limits[0].longValue() )+"] - ["+ Core.getUniformFormattedDateTime(limits[1].longValue())+"]");
                    if( minStart > limits[0].longValue() ) {
                        minStart = limits[0];
                    }
                    if( maxEnd < limits[1].longValue() ) {
                        maxEnd = limits[1];
                    }
            	}          
            }                
        } catch( TalraTorException ex) {
            logger.error(ex,ex);
            rc = ex.getErrorCode();
        }
        RspRemoveRecording rrrsp;
        // Success with no ranges sends the code only. In the other cases the bounds are included,
        // so an error with no ranges sends Long.MAX_VALUE and Long.MIN_VALUE.
        if( rc == 0 && protectedTimeranges.size( ) <= 0 ) {
        	rrrsp = new RspRemoveRecording( Integer.valueOf( rc ) );
        }
        else {
        	rrrsp = new RspRemoveRecording( Integer.valueOf( rc ), Long.valueOf( minStart ), Long.valueOf( maxEnd ) );
        }
        SrpcMessage response = SrpcMessage.createResponse(request, rrrsp.createGObject() );
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }

    /**
     * Success reply for requests refused in read-only mode. Only a remove-recording request gets
     * an RspRemoveRecording payload with code 0; write requests get a null payload. The message
     * error is 0 in both cases.
     */
    private void respondRemoveRecording(SrpcMessage request, RequestHandlerCallback callback) {
        int rc = 0;
        GObject payload = null;
        if(Methods.valueOf(request.getHash()) == Methods.RE_SRPC_REQ_REMOVERECORDING) {
            RspRemoveRecording rrrsp = new RspRemoveRecording(Integer.valueOf( rc ));
            payload = rrrsp.createGObject();
        }
        SrpcMessage response = SrpcMessage.createResponse(request, payload);
        response.setError( rc );
        callback.onRequestHandled(request, response);
    }
    
    
    /**
     * Sends the open content's status to the client as a ReqStatusContent message. Called from
     * run() about every 2 s; it does nothing while this handler or the content shuts down, or when
     * no content is open.
     */
    private void sendStatus() {
        if( isShuttingDown() ) {
            logger.warn(this+" is already shutting down");
            return;
        }
        if( this.contentAccessHandler != null && this.contentAccessHandler.isShuttingDown() == true  ) {
            return;
        }
        if( this.contentAccessHandler == null) {
            return;
        }
        // The status goes out directly through the connector, not as a response to any request.
        final GObject payload = new ReqStatusContent(this.contentAccessHandler.getStatus()).createGObject();
        this.connector.send(payload);
    }

    /**
     * Gives names like [CRH@1b6d3586, socket]: the text after the last dot of CRH_NAME plus the
     * hash code in hex, followed by the socket. Used as thread name and in log lines.
     */
    @Override
    public String toString() {
        String name = CRH_NAME+"@"+Integer.toHexString( hashCode() );
        return ("["+name.substring( 1+name.lastIndexOf('.') )+ ", "+this.socket+"]");
    }
}
