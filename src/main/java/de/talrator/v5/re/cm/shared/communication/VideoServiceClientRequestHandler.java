/*
 * Serves one connected SRPC client of a video service. init wires a connector to the client
 * socket, registers the handler with its VideoSrv and starts a thread. That thread's run loop
 * pulls requests and dispatches each one by method hash to an exec method. Those methods drive
 * camera control, open a content stream back to the client, feed it live frames through a
 * LiveReader or archive frames through a DatabaseReaderImpl built on demand, and forward alarm,
 * write-protection and recording queries to a default and an optional failover database proxy,
 * merging both answers. Session state such as user, client ID, lock timeout, opening mode and
 * stream parameters lives in fields that earlier requests write and later requests read, so camera
 * control uses the values stored by login and lock requests, and streaming or frame reads need a
 * content stream opened first. shutdown tears everything down in a fixed order and is also called
 * by run when its loop ends.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.DvrProxy;
import de.talrator.v5.re.cm.device.shared.EdgeStorageHandler;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrDevice;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.VideoSrvSRPCConnector;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.TranscodingProxyManager;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.TranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.srpc.ReqAddPresetPosition;
import de.talrator.v5.re.cm.shared.srpc.ReqCameraPresets;
import de.talrator.v5.re.cm.shared.srpc.ReqGetJpegSnapshot;
import de.talrator.v5.re.cm.shared.srpc.ReqLockControl;
import de.talrator.v5.re.cm.shared.srpc.ReqLogin;
import de.talrator.v5.re.cm.shared.srpc.ReqOpenContentStream;
import de.talrator.v5.re.cm.shared.srpc.ReqReadRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.ReqRemovePresetPosition;
import de.talrator.v5.re.cm.shared.srpc.ReqRemoveRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAbsoluteFocus;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAbsoluteIris;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAbsolutePTZ;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAutoFocus;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAutoIris;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAutoZeroLux;
import de.talrator.v5.re.cm.shared.srpc.ReqSetBandwidthLimitation;
import de.talrator.v5.re.cm.shared.srpc.ReqSetCenterPT;
import de.talrator.v5.re.cm.shared.srpc.ReqSetContinuousFocus;
import de.talrator.v5.re.cm.shared.srpc.ReqSetContinuousIris;
import de.talrator.v5.re.cm.shared.srpc.ReqSetContinuousPTZ;
import de.talrator.v5.re.cm.shared.srpc.ReqSetHomePosition;
import de.talrator.v5.re.cm.shared.srpc.ReqSetPresetPosition;
import de.talrator.v5.re.cm.shared.srpc.ReqSetStreamParameter;
import de.talrator.v5.re.cm.shared.srpc.ReqSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.srpc.ReqSetZeroLux;
import de.talrator.v5.re.cm.shared.srpc.ReqSetZoomArea;
import de.talrator.v5.re.cm.shared.srpc.ReqStartAlarmRecording;
import de.talrator.v5.re.cm.shared.srpc.ReqStartLiveStreaming;
import de.talrator.v5.re.cm.shared.srpc.ReqStartTalking;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusService;
import de.talrator.v5.re.cm.shared.srpc.ReqStoreRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.ReqSynchronizeEdgeStorage;
import de.talrator.v5.re.cm.shared.srpc.RspAddPresetPosition;
import de.talrator.v5.re.cm.shared.srpc.RspGetJpegSnapshot;
import de.talrator.v5.re.cm.shared.srpc.RspReadRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.RspStartAlarmRecording;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.EdgeStorageMode;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.re.shared.srpc.ReqMarkAsAlarmRecording;
import de.talrator.v5.re.shared.srpc.ReqReadGOP;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.ReqRemoveRecording;
import de.talrator.v5.re.shared.srpc.ReqRemoveWriteProtection;
import de.talrator.v5.re.shared.srpc.ReqSetWriteProtection;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspGetWriteProtections;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.re.shared.srpc.RspRemoveRecording;
import de.talrator.v5.re.shared.srpc.RspSetWriteProtection;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.shared.REConstantsIntf;

/**
 * Client connection to send/receive SRPC messages
 */
public class VideoServiceClientRequestHandler extends SRPCHandler implements MDBAccessorIntf {

    /**
     * Passed to the inherited isShutdown, startShutdown, setRunFinished and isRunFinished calls;
     * all of them use this one value.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.VideoSrvCRH";

    /**
     * Timestamp of startup
     */
    private final long tsStartup = System.currentTimeMillis();
    /**
     * Main component used by service client request handler
     */
    private VideoSrv videoSrv = null;
    /**
     * SRPC connector for handling SRPC messages
     */
    private VideoSrvSRPCConnector srpcConnector = null;
    /**
     * User ID of external client
     */
    private Long userID = null;
    /**
     * User name of session
     */
    private String userName = "<unknown>";
    /**
     * Client ID of this session
     */
    private long clientID = -1;
    /**
     * Locking timeout of this session
     */
    private long lockTimeout = -1;
    /**
     * Opening mode of the content stream (0 = archive, 1 = live)
     */
    private int openingMode = DMConstantsIntf.CM_OPENINGMODE_UNDEFINED;

    /**
     * Transport back to the client, created by execOpenContentStream and replaced there when a new
     * stream is opened; null until then and after shutdown. The frame senders, getDatabaseReader
     * and the live-streaming path all refuse to work without a live instance.
     */
    private ContentStreamIntf contentStream = null;

    /**
     * Archive reader, built on demand by getDatabaseReader only while the opening mode is archive;
     * sendStatus uses its presence, together with liveReader, to decide whether content and
     * absolute-PTZ status is forwarded.
     */
    private DatabaseReaderImpl databaseReader = null;

    /**
     * Live frame pump created by execStartLiveStreaming and registered with the video service;
     * both execStopStreaming and shutdown remove it from the service before shutting it down.
     */
    private LiveReader liveReader = null;
    /**
     * IP of client machine
     */
    private InetAddress host = null;
    /**
     * Readable IP of client machine
     */
    private String clientHost = null;
    /**
     * Jpeg speed (all configured values < 0 will initiate the transfer of the VideoSourceParameter framerate)
     */
    private long framerate = 1000;
    /**
     * Mpeg speed
     */
    private String mpegSpeed = "";

    /**
     * Audio Transmission handled
     */
    private boolean audioTransmission = false;

    /**
     * Profile classification from the last stream-parameter request, passed to
     * videoSrv.getVideoProfileHandler; null until a request sets it, and a change swaps the live
     * reader's profile handler.
     */
    private Integer classification = null;
    /**
     * Last frame read from the archive (cache)
     */
    private ContentFrame lastArchiveFrame = null;

    /**
     * Last published service status (for avoiding duplicates)
     */
    private int lastPublishedServiceStatus = 0;

    /**
     * Current supported live resolution
     */
    private int[] liveResolution;

    /**
     * Manages proxy connections for transcoding server
     */
    private TranscodingProxyManager transcodingProxyManager = null;
    /**
     * true if transcoding server is activated, otherwise false
     */
    private boolean transcodingEnabled = false;

    /**
     * SRPC version bytes copied from the last open-content-stream request and stamped on every
     * outgoing status message by sendStatus; null before any stream was opened.
     */
    private byte[] version;

    /**
     * Prepares necessary resources and starts the handler thread
     * @param videoSrv {@link VideoSrv} that this {@link VideoServiceClientRequestHandler} serves
     * @param socket {@link Socket} that the client connected through
     * @return error code
     */
    public int init(VideoSrv videoSrv, Socket socket) {
        // The service is stored before the null check, so a call with null leaves the field null
        // and returns ERR_CM_ARG_INVALID without touching the socket.
        this.videoSrv = videoSrv;
        if (videoSrv == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // A service that is already shutting down rejects the client with
        // ERR_CM_ALREADY_SHUTTING_DOWN before any connector or thread is created.
        if (this.videoSrv.isShutdown()) {
            logger.warn(this.videoSrv + " is already shutting down, so reject client from " + socket);
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }

        logger.info("New client from " + socket + " to " + this + " ...");

        //We need the client's ip to know where to send the data
        host = socket.getInetAddress();
        // clientHost is the textual form of the peer address and is only used in logs; the stream
        // opened back to the client uses host together with the port from the request.
        clientHost = host.getHostAddress();

        //Start srpc instances for receiving commands etc.
        try {
            // The connector is set up before registration: a non-zero init code or any exception
            // returns at once, so the service is not registered with and no thread is started.
            srpcConnector = new VideoSrvSRPCConnector();
            int errorCode;
            if ((errorCode = srpcConnector.init(this, socket)) != 0) {
                logger.error("Initializing new connector with socket [" + socket + "] failed with error [" + errorCode + "]");
                return errorCode;
            }
        } catch (Exception ex) {
            logger.error("Creating new connector with socket [" + socket + "] failed", ex);
            return DMConstantsIntf.ERR_CM_CREATING_CONNECTOR;
        }

        int errorCode;
        // Registration is the last step that can fail, and only after it succeeds is the worker
        // thread started.
        if ((errorCode = this.videoSrv.registerVideoServiceClientRequestHandler(this)) != 0) {
            logger.error("Registering client failed with error [" + errorCode + "]");
            return errorCode;
        }

        //Start client communication
        thread = new Thread(this, toString());
        // The thread is named with toString() as it reads at this moment, that is with userName
        // "<unknown>" and clientID -1, because no login has been handled yet.
        thread.start();

        // 0 means the handler is running; every failure path returns a non-zero code from
        // DMConstantsIntf, the connector or the service.
        return 0;
    }

    /**
     * The run loop polls this each pass, and the send helpers use it to choose their warning text.
     */
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Tears the session down in this order: content stream, live reader, service registration,
     * worker thread, connector, database reader, transcoding manager, then the inherited shutdown.
     * Each step logs its own error and carries on, and any step that takes more than 9999 ms is
     * reported with its duration. Only the inherited shutdown's code is returned.
     */
    @Override
    public int shutdown() {
        int errorCode;

        // When startShutdown reports true, the method returns 0 at once. run, onError and
        // execOpenContentStream can all reach shutdown, and this check keeps the teardown below
        // from running a second time.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        long tsShutdownStart = System.currentTimeMillis();

        //shutdown videosource client
        if (contentStream != null) {
            // Unsubscribing goes through the content stream's transport queue, so it has to happen
            // before the stream is shut down and the field is cleared.
            unsubscribeFromNetworkClientReadingProxy();
            try {
                if ((errorCode = contentStream.shutdown()) != 0) {
                    logger.warn("Shutting down " + contentStream + " failed with error [" + errorCode + "]");
                }
            } catch (Throwable ex) {
                logger.warn(ex, ex);
            }
            contentStream = null;
        }

        //shutdown livereader
        LiveReader actualiveReaders = liveReader;
        if (actualiveReaders != null) {
            long tsStart = System.currentTimeMillis();
            try {
                // The reader is removed from the service before it is shut down. A Throwable from
                // either call is logged and teardown continues.
                if ((errorCode = videoSrv.removeLiveReader(actualiveReaders)) != 0) {
                    logger.warn("Removing " + actualiveReaders + " failed with error [" + errorCode + "]");
                }
                if ((errorCode = actualiveReaders.shutdown()) != 0) {
                    logger.warn("Shutting down [" + actualiveReaders + "] failed with error [" + errorCode + "]");
                }
            } catch (Throwable ex) {
                logger.warn(ex, ex);
            }

            long duration = System.currentTimeMillis() - tsStart;
            // 9999 ms is the threshold for every slow-step warning in shutdown; a step of exactly
            // 9999 ms is not reported.
            if (duration > 9999L) {
                logger.warn("Discarding [LiveReader] of " + actualiveReaders + " lasts for ["
                        + Basic.longToFormattedString(duration) + " ms]!");
            }
        }

        long tsStart = System.currentTimeMillis();
        // Deregistration runs after both readers are handled and before the thread is joined; a
        // failure only logs a warning.
        if ((errorCode = videoSrv.deregisterVideoServiceClientRequestHandler(this)) != 0) {
            logger.warn("Deregistering client failed with error [" + errorCode + "]");
        }
        long duration = System.currentTimeMillis() - tsStart;
        if (duration > 9999L) {
            logger.warn("Deregistering " + videoSrv + " of " + this + " lasts for ["
                    + Basic.longToFormattedString(duration) + " ms]!");
        }

        if (thread != null) {
            tsStart = System.currentTimeMillis();
            try {
                // On its own thread (thread limit, end of run) there is nothing to wait for.
                if (thread.isAlive() && thread != Thread.currentThread()) {
                    // Waits at most 30 seconds for run to end. If the join times out, teardown
                    // still continues and the check below reports it.
                    thread.join(30000L);
                }
            } catch (InterruptedException e) {
                //NOP
            }
            // When shutdown runs on the worker thread from a request handler, the join is skipped
            // and run has not yet set its flag, so this warning is logged in that case too.
            if (!super.isRunFinished(CLASS_NAME)) {
                logger.warn("Thread of " + this + " didn't finish in time");
            }
            thread = null;
            duration = System.currentTimeMillis() - tsStart;
            if (duration > 9999L) {
                logger.warn("Terminating thread of " + this + " lasts for [" + Basic.longToFormattedString(duration)
                        + " ms]!");
            }
        }

        // The connector is closed after the thread join. sendStatus and execStopStreaming check
        // its isShutdown state, so their later sends are skipped.
        if (srpcConnector != null) {
            tsStart = System.currentTimeMillis();
            if ((errorCode = srpcConnector.shutdown()) != 0) {
                logger.warn("Shutting down connector [" + srpcConnector + "] failed with error [" + errorCode + "]");
            }
            long dDuration = System.currentTimeMillis() - tsStart;
            if (dDuration > 9999L) {
                logger.warn("Discarding " + srpcConnector + " of " + this + " lasts for ["
                        + Basic.longToFormattedString(dDuration) + " ms]!");
            }
            srpcConnector = null;
        }

        // The database reader is closed after the connector; its shutdown code is only logged.
        if (databaseReader != null) {
            tsStart = System.currentTimeMillis();
            if ((errorCode = databaseReader.shutdown()) != 0) {
                logger.warn("Shutting down [" + databaseReader + "] failed with error [" + errorCode + "]");
            }

            duration = System.currentTimeMillis() - tsStart;
            if (duration > 9999L) {
                logger.warn("Discarding " + databaseReader + " of " + this + " lasts for ["
                        + Basic.longToFormattedString(duration) + " ms]!");
            }
            databaseReader = null;
        }

        // The manager exists only if a transcoding request or a transcoded read created it through
        // provideTranscodingManager.
        if (transcodingProxyManager != null) {
            transcodingProxyManager.shutdown();
            transcodingProxyManager = null;
        }

        // The inherited shutdown's code becomes the result; errors from the earlier steps are only
        // logged.
        errorCode = super.shutdown();

        duration = System.currentTimeMillis() - tsShutdownStart;
        logger.info("Shutdown done for " + this + " is down within [" + Basic.longToFormattedString(duration) + " ms]");

        return errorCode;
    }

    /**
     * Content status is wrapped as a request under SSL_SRPC_REQ_STATUSCONTENT and goes through
     * conditional sendStatus, so it is dropped while neither a live reader nor a database reader
     * exists.
     */
    @Override
    public void sendContentStatus(ReqStatusContent reqContentStatus) {
        SrpcMessage request = SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT, reqContentStatus.createGObject());
        sendStatus(request);
    }

    /**
     * Send {@link ContentFrame} through contentStream
     */
    private int sendContentFrame(boolean privileged, final ContentFrame[] contentFrame, boolean isSingleFrame, final short transactionID, final long maxVolume) {

        // Without a content stream nothing is sent and ERR_CM_ALREADY_SHUTTING_DOWN is returned
        // whether or not the handler is shutting down; only the log text differs.
        if (contentStream == null) {
            if (isShutdown()) {
                logger.warn("Cannot send ContentFrame because of shutdown of " + this);
            } else {
                logger.warn("No ContentStream available to send ContentFrame for " + this);
            }
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }

        // The archive single-frame readers call this with privileged and isSingleFrame set and
        // DM_DEFAULT_MAX_VOLUME, and they ignore the returned code.
        return contentStream.sendFrame(privileged, contentFrame, isSingleFrame, transactionID, maxVolume);
    }

    private int sendArchiveContentFrames(final short transactionID, final ContentFrame[] contentFrames, final long reqFrom,
            final long reqTo, final boolean containsLastFrame) {

        // Same guard as sendContentFrame: a missing stream returns ERR_CM_ALREADY_SHUTTING_DOWN.
        // The range readers ignore this code and answer the request with their own error code.
        if (contentStream == null) {
            if (isShutdown()) {
                logger.warn("Cannot send ContentFrame because of shutdown of " + this);
            } else {
                logger.warn("No ContentStream available to send ArchiveContentFrames for " + this);
            }
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }

        // reqFrom and reqTo are the requested range, and containsLastFrame reports that the range
        // end was reached. execReadGOP passes the same timestamp as both bounds.
        return contentStream.sendArchiveContentFrames(transactionID, contentFrames, reqFrom, reqTo, containsLastFrame);
    }

    /**
     * Sends CMClientSessionStatus as SRPC message.
     */
    public int sendStatusService(int statusCode) {
        //do not send duplicate status to client
        if (lastPublishedServiceStatus == statusCode) {
            // Suppression compares only with the last sent code, so the sequence 3, 3, 5, 3
            // publishes 3, 5, 3. Because the field starts at 0, a first status of 0 is never sent.
            // setLastPublishedServiceStatus can overwrite the stored code to change this.
            return 0;
        }

        logger.info("Sending ServiceStatus=[" + statusCode + "] to " + this);
        // The code is stored before the message is built, so a repeat is suppressed even when the
        // connector was already closed and nothing went out.
        lastPublishedServiceStatus = statusCode;

        // notify client about service status
        ReqStatusService reqStatusService = new ReqStatusService(statusCode);
        SrpcMessage request = SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSSERVICE, reqStatusService.createGObject());
        return sendStatus(request);
    }

    public int sendStatus(SrpcMessage msg) {
        // Defaults to conditional sending, which filters content and absolute-PTZ status while no
        // reader exists.
        return sendStatus(msg, true);
    }

    /**
     * Send status (CVBS, Ptz etc.) Connection will not be closed
     */
    public int sendStatus(SrpcMessage request, boolean conditional) {

        // The method is recovered from the message hash to decide the filtering below.
        Methods method = Methods.valueOf(request.getHash());
        // With conditional set and neither reader present, content status and absolute-PTZ status
        // are dropped and 0 is returned; every other status is sent regardless.
        if (conditional && databaseReader == null && liveReader == null
                && (method == Methods.SSL_SRPC_REQ_STATUSCONTENT
                || method == Methods.CM_SRPC_REQ_STATUSABSOLUTEPTZ)) {
            return 0;
        }

        //Compress message
        request.setCompression((byte) 1);
        // Status messages are always sent with compression 1 and the version from the last opened
        // content stream, which overwrites whatever the caller set.
        request.setVersion(version);

        // The message is sent fire-and-forget, and only while the connector is alive. The method
        // returns 0 either way, so callers cannot tell whether anything was sent.
        if (srpcConnector != null && !srpcConnector.isShutdown()) {
            srpcConnector.sendFireAndForgetREQ(request);
        }

        return 0;
    }

    public void onError(int srpcErrorCode) {
        // Any SRPC error reported for this handler ends the whole session through shutdown.
        shutdown();
    }

    /**
     * Main working thread of service client. As long as this (and the service and the assigned connections) is alive, this
     * thread will wait for requests and invokes the related methods
     */
    @Override
    public void run() {
        // The run-finished flag is cleared first; shutdown checks it after joining the thread.
        super.setRunFinished(CLASS_NAME, false);

        //Set timestamps
        long tsNextStillAliveMsg = System.currentTimeMillis() + 60000;
        // The first blocking check and the first uptime log come one minute after start. The first
        // status push comes after 500 ms, and later pushes every 5 minutes.
        long tsNextBlockingCheck = System.currentTimeMillis() + 60000;
        long tsNextStatiUpdate = System.currentTimeMillis() + 500;
        // Long.MAX_VALUE marks "no idle start yet". The first empty poll sees nanoNow below it,
        // sets idleSince to now and skips the warnings, so idle time is measured from that moment.
        long idleSince = Long.MAX_VALUE;
        // Each idle warning is logged at most once per handler, because neither flag is ever set
        // back to true.
        boolean minuteWarn = true;
        boolean hourWarn = true;

        //Master loop (alive as long as not shutdown, media service alive, srpc connection alive)
        try {
            while (true) {

                try {
                    // A 10 ms pause on every pass, on top of the wait of up to one second for the
                    // next request below.
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    //NOP
                }

                //Update status connect to video source
                if ((tsNextStatiUpdate < System.currentTimeMillis()) && (videoSrv != null)
                        && !videoSrv.isShutdown()) {
                    int errorCode;
                    // Only a successful status push resets idleSince. The next push is scheduled 5
                    // minutes ahead whether or not this one succeeded.
                    if ((errorCode = videoSrv.sendMultipleStatus(this)) != 0) {
                        logger.warn("Send stati failed with error [" + errorCode + "]");
                    } else {
                        //reset idle and warning information ...
                        idleSince = System.nanoTime();
                    }
                    tsNextStatiUpdate = System.currentTimeMillis() + 300000; //5 min
                }

                //Log uptime periodically
                if (tsNextStillAliveMsg < System.currentTimeMillis()) {
                    // After the first minute, the uptime is logged once per hour.
                    tsNextStillAliveMsg = System.currentTimeMillis() + 3600000;

                    logger.info(this + " has an uptime of [" + TimeHelper.getReadableTimerange(getUptime()) + "]");
                }

                //Check contentstream for blocking modes (fall into trap carefully)
                if (tsNextBlockingCheck < System.currentTimeMillis()) {
                    // The check repeats every minute. In live mode, a content stream found shut
                    // down throws a RuntimeException; it leaves the loop through the outer catch
                    // and ends the session through the shutdown that follows.
                    tsNextBlockingCheck = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);

                    if (openingMode == DMConstantsIntf.CM_OPENINGMODE_LIVE) {
                        if (contentStream != null && contentStream.isShutdown()) {
                            throw new RuntimeException(contentStream + " of " + this + " is already shutting down!");
                        }
                    }
                }

                //check if service or connection is shutting down
                if (videoSrv == null || videoSrv.isShutdown() || isShutdown()) {
                    // Breaking out skips the catch, so run-finished is set and shutdown runs just
                    // as it does after an exception.
                    break;
                }

                SrpcMessage req = null;
                try {
                    // Waits up to one second for the next request; an interrupt is swallowed and
                    // treated as no request.
                    req = getNextReq(1, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    //NOP
                }

                if (req == null) {
                    long nanoNow = System.nanoTime();

                    // While idleSince still holds the Long.MAX_VALUE marker, this branch starts
                    // the idle clock and waits again.
                    if (nanoNow < idleSince) {
                        idleSince = nanoNow;
                        continue;
                    }

                    // Example: with the last activity at t and no requests after it, the
                    // one-minute message fires on the first empty poll after t + 60 s, and the
                    // one-hour warning after t + 3600 s. A later request resets idleSince but not
                    // the flags.
                    if (nanoNow - idleSince > TimeUnit.MINUTES.toNanos(1) && minuteWarn) {
                        minuteWarn = false;
                        logger.info(String.format("Handler[%s]: Idle for 1 minute!", Integer.toHexString(hashCode())));
                    }

                    if (nanoNow - idleSince > TimeUnit.HOURS.toNanos(1) && hourWarn) {
                        hourWarn = false;
                        logger.warn(String.format("Handler[%s]: Idle for 1 hour!", Integer.toHexString(hashCode())));
                    }

                    continue;
                }
                // Every request, answered or not, resets the idle clock.
                idleSince = System.nanoTime();
                // The callback matching the request ID is fetched before dispatch. Handlers that
                // answer pass their response to it; handlers that never answer leave it unused.
                RequestHandlerCallback callback = getCallback(req.getId());
                // Dispatch is synchronous. Each exec method runs on this thread, so a slow handler
                // delays all later requests, and an uncaught exception from any of them ends the
                // loop and the session.
                switch (Methods.valueOf(req.getHash())) {
                    case RE_SRPC_REQ_MARKASALARMRECORDING:
                        this.execMarkAsAlarmRecording(req, callback);
                        break;
                    case CM_SRPC_REQ_STARTALARMRECORDING:
                        this.execStartAlarmRecording(req, callback);
                        break;
                    case RE_SRPC_REQ_GETALARMINSTANCE:
                        this.execGetAlarmInstance(req, callback);
                        break;
                    case RE_SRPC_REQ_GETALARMINSTANCES:
                        this.execGetAlarmInstances(req, callback);
                        break;
                    case RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES:
                        this.execGetAlarmScenarioOccurrencies(req, callback);
                        break;
                    case MD_REQ_LOGIN:
                        this.execLogin(req, callback);
                        break;
                    case CM_SRPC_REQ_LOCKCONTROL:
                        this.execLockControl(req, callback);
                        break;
                    case CM_SRPC_REQ_UNLOCKCONTROL:
                        this.execUnlockControl(req, callback);
                        break;
                    case CM_SRPC_REQ_READRTSPINFORMATION:
                        this.execReadRTSPInformation(req, callback);
                        break;
                    case CM_SRPC_REQ_REMOVERTSPINFORMATION:
                        this.execRemoveRTSPInformation(req, callback);
                        break;
                    case CM_SRPC_REQ_STORERTSPINFORMATION:
                        this.execStoreRTSPInformation(req, callback);
                        break;
                    case ENT_FUNCTION_TRIGGER_ACTION:
                        this.execTriggerAction(req, callback);
                        break;
                    // The three absolute-position commands take no callback and never answer.
                    case CM_SRPC_REQ_SETABSOLUTEPTZ:
                        this.execSetAbsolutePtz(req);
                        break;
                    case CM_SRPC_REQ_SETABSOLUTEPT:
                        this.execSetAbsolutePt(req);
                        break;
                    case CM_SRPC_REQ_SETABSOLUTEZ:
                        this.execSetAbsoluteZ(req);
                        break;
                    case CM_SRPC_REQ_SETCONTINUOUSPTZ:
                        this.execSetContinuousPTZ(req, callback);
                        break;
                    case CM_SRPC_REQ_SETCENTERPT:
                        this.execSetCenterPT(req, callback);
                        break;
                    case CM_SRPC_REQ_SETZOOMAREA:
                        this.execSetZoomArea(req, callback);
                        break;
                    case CM_SRPC_REQ_SETABSOLUTEIRIS:
                        this.execSetAbsoluteIris(req, callback);
                        break;
                    case CM_SRPC_REQ_SETCONTINUOUSIRIS:
                        this.execSetContinuousIris(req, callback);
                        break;
                    case CM_SRPC_REQ_SETAUTOIRIS:
                        this.execSetAutoIris(req, callback);
                        break;
                    case CM_SRPC_REQ_SETABSOLUTEFOCUS:
                        this.execSetAbsoluteFocus(req, callback);
                        break;
                    case CM_SRPC_REQ_SETCONTINUOUSFOCUS:
                        this.execSetContinuousFocus(req, callback);
                        break;
                    case CM_SRPC_REQ_SETAUTOFOCUS:
                        this.execSetAutoFocus(req, callback);
                        break;
                    case CM_SRPC_REQ_SETZEROLUX:
                        this.execSetZeroLux(req, callback);
                        break;
                    case CM_SRPC_REQ_SETAUTOZEROLUX:
                        this.execSetAutoZeroLux(req, callback);
                        break;
                    case CM_SRPC_REQ_STOPALLCONTROLCOMMANDS:
                        this.execStopAllControlCommands(req, callback);
                        break;
                    case CM_SRPC_REQ_SETHOMEPOSITION:
                        this.execSetHomePosition(req, callback);
                        break;
                    case CM_SRPC_REQ_SETPRESETPOSITION:
                        this.execSetPresetPosition(req, callback);
                        break;
                    case CM_SRPC_REQ_OPENCONTENTSTREAM:
                        this.execOpenContentStream(req, callback);
                        break;
                    case CM_SRPC_REQ_SETSTREAMPARAMETER:
                        this.execSetStreamParameter(req, callback);
                        break;
                    case CM_SRPC_REQ_SET_TRANSCODING_STREAM_PARAMETER:
                        this.execSetTranscodingStreamParameter(req, callback);
                        break;
                    case CM_SRPC_REQ_SETBANDWIDTHLIMITATION:
                        this.execSetBandwidthLimitation(req, callback);
                        break;
                    case CM_SRPC_REQ_STARTLIVESTREAMING:
                        this.execStartLiveStreaming(req, callback);
                        break;
                    case CM_SRPC_REQ_STOPSTREAMING:
                        this.execStopStreaming(req, callback);
                        break;
                    case RE_SRPC_REQ_READNEXTFRAME:
                        this.execReadNextFrame(req, callback);
                        break;
                    // Nearest-frame requests share the previous-frame handler.
                    case RE_SRPC_REQ_READPREVIOUSFRAME:
                    case RE_SRPC_REQ_READNEARESTFRAME:
                        this.execReadPreviousFrame(req, callback);
                        break;
                    case RE_SRPC_REQ_READMULTIPLEFRAMES:
                        this.execReadMultipleFrames(req, callback);
                        break;
                    case CM_SRPC_REQ_ADDPRESETPOSITION:
                        this.execAddPresetPosition(req, callback);
                        break;
                    case CM_SRPC_REQ_REMOVEPRESETPOSITION:
                        this.execRemovePresetPosition(req, callback);
                        break;
                    case CM_SRPC_REQ_ADDCAMERAPRESETS:
                        this.execAddCameraPresets(req, callback);
                        break;
                    case CM_SRPC_REQ_GETCAMERAPRESETS:
                        this.execGetCameraPresets(req, callback);
                        break;
                    case RE_SRPC_REQ_GETALARMTIMERANGE:
                        this.execGetAlarmTimerange(req, callback);
                        break;
                    case RE_SRPC_REQ_GETRECORDINGINFOS:
                        this.execGetRecordingInfos(req, callback);
                        break;
                    case CM_SRPC_REQ_GETJPEGSNAPSHOT:
                        this.execGetJpegSnapshot(req, callback);
                        break;
                    case RE_SRPC_REQ_GETWRITEPROTECTIONS:
                        this.execGetWriteProtections(req, callback);
                        break;
                    case RE_SRPC_REQ_SETWRITEPROTECTION:
                        this.execSetWriteProtection(req, callback);
                        break;
                    case RE_SRPC_REQ_REMOVEWRITEPROTECTION:
                        this.execRemoveWriteProtection(req, callback);
                        break;
                    case RE_SRPC_REQ_REMOVERECORDING:
                        this.execRemoveRecording(req, callback);
                        break;
                    case CM_SRPC_REQ_MOTION_DETECTED:
                        this.execMotionDetected(req, callback);
                        break;
                    case CM_SRPC_REQ_MOTION_END:
                        this.execMotionEnd(req, callback);
                        break;
                    case DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE:
                        this.execSynchronizeEdgeStorage(req, callback);
                        break;
                    case RE_SRPC_REQ_READGOP:
                        this.execReadGOP(req, callback);
                        break;
                    case CM_SRPC_REQ_UPDATE_GENERIC_EVENT_TRIGGER:
                        this.execUpdateGenericEventTrigger(req, callback);
                        break;
                    case CM_SRPC_REQ_START_TALKING:
                        this.execStartTalking(req, callback);
                        break;
                    case CM_SRPC_REQ_STOP_TALKING:
                        this.execStopTalking(req, callback);
                        break;
                    default:
                        //unknown requests are ignored
                        break;
                }
            }
        } catch (Throwable ex) {
            // Any Throwable, including one from a request handler, ends the loop here.
            logger.error("Thread of " + this + " terminated because of exception", ex);
        }

        // The flag is set before shutdown, so the run-finished check inside shutdown passes when
        // shutdown is called from here.
        super.setRunFinished(CLASS_NAME, true);

        //In case of emergency cause of an error ...
        int errorCode;
        // shutdown runs on the worker thread itself and therefore skips the join. If shutdown had
        // already started elsewhere, it returns 0 at once.
        if ((errorCode = shutdown()) != 0) {
            logger.error("[shutdown] failed with error [" + errorCode + "]");
        }
    }

    /**
     * Stores user name, client ID and user ID of the session
     */
    private void execLogin(SrpcMessage req, RequestHandlerCallback rhc) {
        // errorCode is never changed, so every login is answered with success.
        int errorCode = 0;
        ReqLogin request = ReqLogin.parseGObject(req.getPayload());
        // The user name is stored as sent; toString, the control lock and live-usage logging read
        // it later.
        userName = request.getUserName();
        // A missing client ID or user ID is stored as -1. clientID feeds the lock and control
        // checks, and userID feeds live-usage logging in execStartLiveStreaming.
        if (request.getClientID() != null) {
            clientID = request.getClientID();
        } else {
            clientID = -1;
        }
        if (request.getUserID() != null) {
            userID = request.getUserID();
        } else {
            userID = -1L;
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Stores the lock timeout of the request and sets the control lock on the video service
     */
    private void execLockControl(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqLockControl request = ReqLockControl.parseGObject(req.getPayload());
        // The lock timeout is kept even when the service is null or refuses the lock. Every later
        // camera-control request passes it, together with clientID, to isControlGranted.
        lockTimeout = request.getLockTimeout();
        if (videoSrv != null) {
            // The service receives the name and client ID stored at login, so a lock requested
            // before login uses "<unknown>" and -1.
            errorCode = videoSrv.setControlLock(this, userName, clientID, lockTimeout);
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    private void execUnlockControl(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;
        if (videoSrv != null) {
            // Removal is keyed by this handler instance; without a service, the unlock is answered
            // as success.
            errorCode = videoSrv.removeControlLock(this);
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    private void execReadRTSPInformation(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqReadRTSPInformation request = ReqReadRTSPInformation.parseGObject(req.getPayload());
        // The value looked up by key in the core is wrapped into the response payload; errorCode
        // is never changed, so the answer always carries 0.
        GObject gorsp = new RspReadRTSPInformation(videoSrv.getCore().readRTSPInformation(request.getKey()))
                .createGObject();

        SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    private void execRemoveRTSPInformation(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqRemoveRTSPInformation request = ReqRemoveRTSPInformation.parseGObject(req.getPayload());
        // The removal result is not checked; the answer always carries 0.
        videoSrv.getCore().removeRTSPInformation(request.getKey());

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(0);
        rhc.onRequestHandled(req, rsp);
    }

    private void execStoreRTSPInformation(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqStoreRTSPInformation request = ReqStoreRTSPInformation.parseGObject(req.getPayload());
        // Stores the key/value pair in the core; the answer always carries 0.
        videoSrv.getCore().storeRTSPInformation(request.getKey(), request.getValue());

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(0);
        rhc.onRequestHandled(req, rsp);
    }

    private void execTriggerAction(SrpcMessage req, RequestHandlerCallback callback) {
        // Two payload formats are tried: first the general ReqTriggerAction, then, on any
        // Exception (including one thrown after parsing succeeded), the legacy format in the catch
        // below.
        try {
            int errorCode = 0;

            ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());
            long entityID = request.getActionID();
            long priority = request.getPTZPriority();
            long timeout = request.getPTZPriorityTimeout();

            // The priority is registered with the last flag set to false, whereas the
            // camera-control commands pass true. If the priority is refused, the method returns
            // without answering the client.
            if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, false))) {
                logger.info("Priority " + request + " for " + this + " not granted");
                return;
            }

            // The handler forwards the action on its own thread, or inline when 800 or more
            // threads are active. An init failure is only logged, and its code goes into the
            // answer.
            TriggerActionHandler triggerActionHandler = new TriggerActionHandler();

            try {
                if ((errorCode = triggerActionHandler.init(request)) != 0) {
                    logger.warn("Initializing " + triggerActionHandler + " for " + this + " failed with error [" + errorCode + "");
                }
            } catch (Throwable ex) {
                logger.warn(ex, ex);
                logger.warn("Problems initializing " + triggerActionHandler + " for " + this);
            }

            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            callback.onRequestHandled(req, rsp);
        } catch (Exception e) {
            // Fallback to the older request format
            try {
                // Reached when the new format could not be handled; the legacy request is parsed
                // from the same payload.
                de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction request =
                        de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction.parseGObject(req.getPayload());

                // The legacy path sends no answer on any branch; outcomes are only logged.
                if (videoSrv == null || videoSrv.isShutdown()) {
                    logger.warn("Associated video service " + videoSrv + " is already shutting down");
                    return;
                }

                boolean isCameraControlPrivileged = false;
                Long clientID = request.getClientID();
                Long lockTimeout = request.getLockTimeout();
                // Privilege is checked only when both values are present and the client ID is not
                // negative; otherwise the action is triggered unprivileged.
                if (clientID != null && lockTimeout != null && clientID >= 0L) {
                    logger.info("Checking for access control ...");
                    isCameraControlPrivileged = videoSrv.isControlGranted(clientID, lockTimeout);
                }
                int errorCode;
                if ((errorCode = videoSrv.triggerAction(request.getActionID(), request.getAlarmScriptID(),
                        request.getAlarmInstanceID(), request.getAlarmTimerange(), request.getGenericData(),
                        isCameraControlPrivileged, -1L, -1L)) != 0) {
                    logger.warn("Triggering action failed with error [" + errorCode + "]");
                }
            } catch (Exception e1) {
                logger.warn("Problems triggering action for " + this, e1);
            }
        }
    }

    /**
     * Shared preamble of the three absolute PTZ commands: parse, control check, then priority
     * check. It returns null when any step refuses, and the callers then do nothing.
     */
    private ReqSetAbsolutePTZ prepareAbsolutePtzRequest(SrpcMessage req) {
        ReqSetAbsolutePTZ request;

        try {
            request = ReqSetAbsolutePTZ.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            // An IndexOutOfBoundsException while parsing is logged as a client/server version
            // mismatch, and the command is dropped.
            logger.error("Exception while sending absolute ptz command. "
                    + "Please make sure server and client version are the same for " + videoSrv);
            return null;
        }

        // isControlGranted receives the client ID and lock timeout stored by earlier login and
        // lock requests, not values from this message.
        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return null;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        // The priority is registered with the last flag set to true, like every other
        // camera-control command here.
        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return null;
        }
        return request;
    }

    private void execSetAbsolutePtz(SrpcMessage req) {
        ReqSetAbsolutePTZ request = prepareAbsolutePtzRequest(req);
        if (request == null) {
            return;
        }

        // Full PTZ forwards pan, tilt and zoom; the result is only logged.
        int errorCode = videoSrv.setAbsolutePTZ(this, request.getPan(), request.getTilt(), request.getZoom());
        if (errorCode != 0) {
            logger.warn("Navigating to given absolute ptz position failed with error [" + errorCode + "] for " + videoSrv);
        }
    }

    private void execSetAbsolutePt(SrpcMessage req) {
        ReqSetAbsolutePTZ request = prepareAbsolutePtzRequest(req);
        if (request == null) {
            return;
        }

        // Same request type as full PTZ, but only pan and tilt are forwarded.
        int errorCode = videoSrv.setAbsolutePt(this, request.getPan(), request.getTilt());
        if (errorCode != 0) {
            logger.warn("Navigating to given absolute ptz position failed with error [" + errorCode + "] for " + videoSrv);
        }
    }

    private void execSetAbsoluteZ(SrpcMessage req) {
        ReqSetAbsolutePTZ request = prepareAbsolutePtzRequest(req);
        if (request == null) {
            return;
        }

        // Only zoom from the shared request type is forwarded.
        int errorCode = videoSrv.setAbsoluteZ(this, request.getZoom());
        if (errorCode != 0) {
            logger.warn("Navigating to given absolute ptz position failed with error [" + errorCode + "] for " + videoSrv);
        }
    }

    /**
     * Continuous commands follow one pattern: parse with an IndexOutOfBounds guard, control check,
     * priority check, then the service call. The callback is never used and failures are only
     * logged.
     */
    private void execSetContinuousPTZ(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetContinuousPTZ request;
        try {
            request = ReqSetContinuousPTZ.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending continuous ptz command. "
                    + "Please make sure server and client version are the same for " + videoSrv);
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;

        // Speeds are passed as sent; execStopAllControlCommands sends zeros for all three.
        if ((errorCode = videoSrv.setContinuousPTZ(request.getPanSpeed(), request.getTiltSpeed(), request.getZoomSpeed())) != 0) {
            logger.warn("Navigating to given continous ptz position failed with error [" + errorCode + "] for " + videoSrv);
        }
    }

    /**
     * Absolute iris follows the same parse, control and priority sequence; the iris value goes to
     * the service as sent.
     */
    private void execSetAbsoluteIris(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetAbsoluteIris request;
        try {
            request = ReqSetAbsoluteIris.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending absolute iris command. "
                    + "Please make sure server and client version are the same for " + videoSrv);
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;
        // The result is only logged; no answer is sent.
        if ((errorCode = videoSrv.setAbsoluteIris(request.getIris())) != 0) {
            logger.warn("Setting absolute iris position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Centers the camera on an image position using the same parse, control and priority sequence.
     */
    private void execSetCenterPT(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetCenterPT request;

        try {
            request = ReqSetCenterPT.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending center PT command. "
                    + "Please make sure server and client version are the same for " + videoSrv);
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted ");
            return;
        }

        int errorCode;

        // The image size captured when live streaming last started is passed along with the
        // position; before any live stream it is null.
        if ((errorCode = videoSrv.setCenterPT(request.getXPosition(), request.getYPosition(), liveResolution)) != 0) {
            logger.warn("Navigating to image position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Zooms to an image rectangle using the same sequence as centering.
     */
    private void execSetZoomArea(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetZoomArea request;

        try {
            request = ReqSetZoomArea.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending zoom area command. "
                    + "Please make sure server and client version are the same for " + videoSrv);
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;

        // The rectangle is passed together with the live image size captured at stream start.
        if ((errorCode = videoSrv.setZoomArea(request.getXPosition(), request.getYPosition(),
                request.getWidth(), request.getHeigth(), liveResolution)) != 0) {
            logger.warn("Navigating to image position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Continuous iris: same sequence, with the iris speed passed as sent.
     */
    private void execSetContinuousIris(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetContinuousIris request;

        try {
            request = ReqSetContinuousIris.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending continuous Iris command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;

        if ((errorCode = videoSrv.setContinuousIris(request.getIrisSpeed())) != 0) {
            logger.warn("Setting continous iris position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Auto iris: same sequence, with isActive switching the mode on or off.
     */
    private void execSetAutoIris(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetAutoIris request;

        try {
            request = ReqSetAutoIris.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending auto Iris command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;
        if ((errorCode = videoSrv.setAutoIris(request.isActive())) != 0) {
            logger.warn("Setting auto iris position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Absolute focus: same sequence, with the focus value passed as sent.
     */
    private void execSetAbsoluteFocus(SrpcMessage req, RequestHandlerCallback rhc) {

        ReqSetAbsoluteFocus request;
        try {
            request = ReqSetAbsoluteFocus.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending absolute focus command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted ");
            return;
        }

        int errorCode;
        if ((errorCode = videoSrv.setAbsoluteFocus(request.getFocus())) != 0) {
            logger.warn("Setting absolute focus position for " + this + " failed with error [" + errorCode + "]");
        }
    }

    /**
     * Continuous focus: same sequence; a speed of 0 is what execStopAllControlCommands sends.
     */
    private void execSetContinuousFocus(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetContinuousFocus request;

        try {
            request = ReqSetContinuousFocus.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending continuous Focus command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;
        if ((errorCode = videoSrv.setContinuousFocus(request.getFocusSpeed())) != 0) {
            logger.warn("Setting continous focus position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Auto focus: same sequence, with isActive switching the mode.
     */
    private void execSetAutoFocus(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetAutoFocus request;

        try {
            request = ReqSetAutoFocus.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending auto Focus command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;
        if ((errorCode = videoSrv.setAutoFocus(request.isActive())) != 0) {
            logger.warn("Setting auto focus position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Zero lux: same sequence, with isActive passed to the service.
     */
    private void execSetZeroLux(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetZeroLux request;

        try {
            request = ReqSetZeroLux.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending zero Lux command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;
        if ((errorCode = videoSrv.setZeroLux(request.isActive())) != 0) {
            logger.warn("Setting new zero lux value failed with error [" + errorCode + "]");
        }
    }

    /**
     * Auto zero lux: same sequence, with isActive passed to the service.
     */
    private void execSetAutoZeroLux(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetAutoZeroLux request;

        try {
            request = ReqSetAutoZeroLux.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending auto zero Lux command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        int errorCode;

        if ((errorCode = videoSrv.setAutoZeroLux(request.isActive())) != 0) {
            logger.warn("Setting auto zero lux failed with error [" + errorCode + "]");
        }
    }

    /**
     * Home position: same sequence; the request supplies only the priority fields, and
     * setHomePosition takes no arguments.
     */
    private void execSetHomePosition(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetHomePosition request;
        try {
            request = ReqSetHomePosition.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while setting home position command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("PTZ Priority for " + this + " not granted");
            return;
        }

        int errorCode;
        // The result is only logged; no answer is sent.
        if ((errorCode = videoSrv.setHomePosition()) != 0) {
            logger.warn("Navigating to home position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Stops continuous pan/tilt/zoom, focus and iris by sending zero speeds. Each call has its own
     * try, so a failing call does not skip the others. Unlike the other control commands, this one
     * checks neither control grant nor priority, and it sends no answer.
     */
    private void execStopAllControlCommands(SrpcMessage req, RequestHandlerCallback rhc) {

        //Stop all continuous camera movements by setting their speeds to zero
        try {
            int errorCode;
            if ((errorCode = videoSrv.setContinuousPTZ(0, 0, 0)) != 0) {
                logger.warn("Stopping continous ptz failed with error [" + errorCode + "] for " + this);
            }
        } catch (Throwable t) {
            logger.warn("Stopping continous ptz failed with error for " + this);
        }
        try {
            int errorCode;
            if ((errorCode = videoSrv.setContinuousFocus(0)) != 0) {
                logger.warn("Stopping continous focus failed with error [" + errorCode + "] for " + this);
            }
        } catch (Throwable t) {
            logger.warn("Stopping continous focus failed with error for " + this);
        }
        try {
            int errorCode;
            if ((errorCode = videoSrv.setContinuousIris(0)) != 0) {
                logger.warn("Stopping continous iris failed with error [" + errorCode + "] for " + this);
            }
        } catch (Throwable t) {
            logger.warn("Stopping continous iris failed with error for " + this);
        }
    }

    /**
     * Preset navigation: same sequence, with the preset selected by name.
     */
    private void execSetPresetPosition(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetPresetPosition request;
        try {
            request = ReqSetPresetPosition.parseGObject(req.getPayload());
        } catch (IndexOutOfBoundsException ex) {
            logger.error("Exception while sending preset position command. "
                    + "Please make sure server and client version are the same");
            return;
        }

        if (!videoSrv.isControlGranted(clientID, lockTimeout)) {
            logger.warn("Control for " + this + " not granted");
            return;
        }

        long entityID = request.getEntityID();
        long priority = request.getPriority();
        long timeout = request.getTimeout();

        if (!videoSrv.handlePTZPriority(new CameraControlPriority(entityID, priority, timeout, true))) {
            logger.info("Priority " + request + " for " + this + " not granted");
            return;
        }

        String sPresetPosition = request.getPresetName();

        int errorCode;
        if ((errorCode = videoSrv.setPresetPosition(sPresetPosition)) != 0) {
            logger.warn("Navigation to given preset position failed with error [" + errorCode + "]");
        }
    }

    /**
     * Returns a live JPEG snapshot inside the payload. A TalraTorException puts its code into the
     * payload object while the SRPC error stays 0, so a failure shows only in the payload.
     */
    private void execGetJpegSnapshot(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;
        ReqGetJpegSnapshot request = ReqGetJpegSnapshot.parseGObject(req.getPayload());
        RspGetJpegSnapshot goResp;
        try {
            Integer width = request.getWidth();
            Integer height = request.getHeight();
            Integer[] resolution = null;
            // A resolution pair is built when either dimension is given, possibly with one null
            // entry; when neither is given, null is passed.
            if (width != null || height != null) {
                resolution = new Integer[]{width, height};
            }
            // The service is cast to LiveCameraSrv for the snapshot.
            ContentFrame cfSnapshot = ((LiveCameraSrv) videoSrv).getJpegSnapshot(resolution);
            logger.info("Delivering " + cfSnapshot + " for " + this);

            goResp = new RspGetJpegSnapshot(cfSnapshot);
        } catch (TalraTorException se) {
            goResp = new RspGetJpegSnapshot(se.getErrorCode());
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, goResp.createGObject());
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Opens the data channel back to the client and fixes the opening mode that later requests
     * rely on. Every outcome is answered through answer, with compression left as createResponse
     * set it, except the thread-limit and missing-port paths, which end without an answer.
     */
    private void execOpenContentStream(SrpcMessage req, RequestHandlerCallback rhc) {

        // The request's version bytes are kept for all later status messages; index 0 is checked
        // only to log SRPC version 2.
        version = req.getVersion();
        if (version[0] == 2) {
            logger.warn("Open content stream with SRPC Version 2");
        }

        ReqOpenContentStream request = ReqOpenContentStream.parseGObject(req.getPayload());

        //Check thread quantity
        int activeThreads = Thread.activeCount();
        // When the process already runs at or above the core's thread limit, the whole handler is
        // shut down instead of opening a stream.
        if (activeThreads >= RECore.getThreadLimit()) {
            logger.error("There are now [" + activeThreads + "] threads active. " + this + "] will be discarded!");
            shutdown();
            return;
        }

        // An open stream is replaced: its talk subscription is dropped, it is shut down and the
        // field is cleared before the new one is created, so a failure below leaves no stream at
        // all.
        if (contentStream != null && !contentStream.isShutdown()) {
            logger.warn("Existing " + contentStream + " will be killed!");
            unsubscribeFromNetworkClientReadingProxy();
            contentStream.shutdown();
            contentStream = null;
        }

        // A port is mandatory to connect to the client
        if (request.getPort() == null) {
            // This exception is not caught here; it ends the run loop and with it the session.
            throw new RuntimeException("Port argument not existent");
        }

        int port = request.getPort();
        // The mode is stored before the stream exists; live streaming and database-reader creation
        // check this field later.
        openingMode = request.getMode();

        if (logger.isDebugEnabled()) {
            logger.info("Opening content stream to [" + clientHost + ":" + port + "] with mode [" + openingMode + "] ...");
        }

        try {
            // The stream is built in a local and copied to the field only after init returns, so
            // getDatabaseReader below works against the new stream.
            ContentStreamIntf contentStream;
            contentStream = videoSrv.createContentStream(openingMode);
            contentStream.init(videoSrv.getCore(), host, port, request.getSessionID(), request.getProtocol(), request.getClientID());
            this.contentStream = contentStream;

            if (openingMode == DMConstantsIntf.CM_OPENINGMODE_ARCHIVE) {
                // Archive mode needs a database reader right away. If getDatabaseReader fails to
                // build one, the new stream is closed again and ERR_CM_DATABASE_ACCESS_FAILED is
                // answered.
                if (getDatabaseReader() == null) {
                    this.contentStream.shutdown();
                    this.contentStream = null;
                    logger.warn("Cannot get valid [MDBReader] for " + this);
                    answer(req, rhc, null, DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED, false);
                    return;
                }
            }
            if (null != this.contentStream) {
                // The audio flag from an earlier stream-parameter request carries over to the new
                // stream.
                this.contentStream.setAudioTransmission(audioTransmission);
            }
        } catch (TalraTorException talraTorException) {
            // A TalraTorException from creating or initialising the stream is answered with its
            // own code.
            logger.error("Problems while opening content stream for " + this, talraTorException);
            answer(req, rhc, null, talraTorException.getErrorCode(), false);
            return;
        }

        //everything is set up - inform the client
        answer(req, rhc, null, 0, false);
    }

    /**
     * Transcoding variant of the stream-parameter request. It switches transcoding on before
     * anything else, applies the shared parameters, then passes the transcoding settings for this
     * service's entity to the manager, which is created on first use. A failure there is answered
     * with its code, but transcoding stays enabled.
     */
    private void execSetTranscodingStreamParameter(SrpcMessage req, RequestHandlerCallback rhc) {
        transcodingEnabled = true;
        int errorCode = 0;
        ReqSetTranscodingStreamParameter request = ReqSetTranscodingStreamParameter.parseGObject(req.getPayload());

        handleSetStreamParameter(request.getJpegSpeed(), request.getMpegSpeed(), request.hasAudioTransmission(), request.getClassification());
        try {
            provideTranscodingManager()
                    .setTranscodingStreamParameter(
                            new TranscodingStreamParameter(
                                    videoSrv.getEntityID(),
                                    request.getFramerate(),
                                    request.getVideoHeight(),
                                    request.getQuality(),
                                    request.getMediaCodec(),
                                    request.getMaxBandwidth()
                            )
                    );
        } catch (TalraTorException talraTorException) {
            errorCode = talraTorException.getErrorCode();
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    private void execSetStreamParameter(SrpcMessage req, RequestHandlerCallback rhc) {
        // Plain stream parameters switch transcoding off, so later archive reads send frames
        // untranscoded; the answer always carries 0.
        transcodingEnabled = false;
        int errorCode = 0;
        ReqSetStreamParameter request = ReqSetStreamParameter.parseGObject(req.getPayload());
        handleSetStreamParameter(request.getJpegSpeed(), request.getMpegSpeed(), request.hasAudioTransmission(), request.getClassification());

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Applies JPEG speed, MPEG speed, audio flag and classification in that order, pushing each
     * one to the live reader or content stream when present; a null argument leaves that setting
     * unchanged. The service's framerate check runs once at the end, and only if a live reader
     * received a new JPEG or MPEG speed.
     */
    private void handleSetStreamParameter(Integer jpegSpeed, String mpegSpeed, Boolean audioTransmission, Integer classification) {
        boolean mustCheckFramerate = false;
        // Set new Jpeg speed
        if (jpegSpeed != null) {
            // -1 takes the framerate of the current profile. The profile is looked up with the
            // classification from before this call, so a request that changes both uses the old
            // classification's framerate. Any failure keeps the previous framerate and is logged.
            if (jpegSpeed == -1) {
                VideoProfileHandler videoProfileHandler = null;
                try {
                    videoProfileHandler = videoSrv.getVideoProfileHandler(this.classification);
                    framerate = videoProfileHandler.getVideoSourceParameter().getFramerate();
                } catch (Throwable ex) {
                    logger.warn(ex, ex);
                    logger.warn("Cannot set JPEG speed for " + this);
                    logger.warn("   VideoSrv=" + videoSrv);
                    logger.warn("   VideoClassification=[" + this.classification + "]");
                    logger.warn("   VideoProfileHandler=" + videoProfileHandler);
                }
            } else {
                // Other values, including negatives other than -1, are stored as sent;
                // execStartLiveStreaming later resolves any negative framerate from the profile.
                framerate = jpegSpeed;
            }
            if (liveReader != null) {
                liveReader.setFramerate(framerate);
                mustCheckFramerate = true;
            }
        }

        if (mpegSpeed != null) {
            // The MPEG speed is trimmed and lower-cased, so " Fast " is stored as "fast".
            this.mpegSpeed = mpegSpeed.trim().toLowerCase();
            if (liveReader != null) {
                liveReader.setMpegSpeed(this.mpegSpeed);
                mustCheckFramerate = true;
            }
        }

        if (audioTransmission != null) {
            this.audioTransmission = audioTransmission;
            if (contentStream != null) {
                contentStream.setAudioTransmission(this.audioTransmission);
            }
        }

        // Objects.equals treats two nulls as equal, so the profile swap and invalidation happen
        // only on a real change, including a change to or from null.
        if (!Objects.equals(this.classification, classification)) {
            this.classification = classification;
            VideoProfileHandler newVideoProfileHandler = videoSrv.getVideoProfileHandler(this.classification);
            if (liveReader != null) {
                liveReader.setVideoProfileHandler(newVideoProfileHandler);
            }
            // The service is told that its profile association changed even when no live reader
            // exists.
            videoSrv.invalidateAssociationOfVideoProfileHandler();
        }

        if (mustCheckFramerate) {
            videoSrv.checkFramerate();
        }
    }

    /**
     * Applies the bandwidth limit only to a live content stream; no answer is sent in either case.
     */
    private void execSetBandwidthLimitation(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqSetBandwidthLimitation request = ReqSetBandwidthLimitation.parseGObject(req.getPayload());

        if (contentStream != null && !contentStream.isShutdown()) {
            contentStream.setBandwidthLimitation(request.getBandwidthLimitation());
        } else {
            logger.warn("Cannot set bandwidth limitation, because " + contentStream + " is invalid for " + videoSrv);
        }
    }

    /**
     * Starts the live frame pump for this session. It requires live opening mode and a live
     * content stream, replaces any existing live reader, resolves a negative framerate from the
     * profile, registers the new reader with the service and answers with compression turned off.
     */
    private void execStartLiveStreaming(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode;
        if (openingMode != DMConstantsIntf.CM_OPENINGMODE_LIVE) {
            logger.warn("Opening mode [" + openingMode + "] not valid for live streaming");
            errorCode = DMConstantsIntf.ERR_CM_INVALID_OPENING_MODE;
            answer(req, rhc, null, errorCode, true);
            return;
        }

        if ((contentStream == null) || contentStream.isShutdown()) {
            logger.warn("Error [" + Basic.longToFormattedString(-21681L) + "], no valid content stream for " + this + " available");
            errorCode = DMConstantsIntf.ERR_CM_INVALID_CONTENTSTREAM;
            answer(req, rhc, null, errorCode, true);
            return;
        }

        // An existing reader that is still running is removed from the service before it is shut
        // down.
        if ((liveReader != null) && !liveReader.isShutdown()) {
            logger.warn(liveReader + " already exists and will be killed");
            videoSrv.removeLiveReader(liveReader);
            liveReader.shutdown();
            liveReader = null;
        }

        VideoProfileHandler videoProfileHandler = videoSrv.getVideoProfileHandler(classification);
        long jpegSpeed = framerate;

        try {
            try {
                // The image size is kept for the centering and zoom-area commands. A
                // NullPointerException from a missing profile or parameter is ignored and leaves
                // the previous value in place.
                liveResolution = videoProfileHandler.getVideoSourceParameter().getImageSize();
            } catch (NullPointerException e) {
                //NOP
            }
            // Example: with framerate at its default of 1000, that value is used as is. After a
            // request with JPEG speed -5, jpegSpeed is -5 here and the profile's framerate
            // replaces it. A ConfigurationException keeps the negative value.
            if (jpegSpeed < 0) {
                jpegSpeed = videoProfileHandler.getVideoSourceParameter().getFramerate();

                if (logger.isDebugEnabled()) {
                    logger.info("Using default JpegSpeed [" + Basic.longToFormattedString(jpegSpeed) + "] for " + this.videoSrv);
                }
            }
        } catch (ConfigurationException cex) {
            logger.warn("Problems with configuration of " + videoProfileHandler + ": " + cex.getMessage());
        }

        // Catches a reader that the first check skipped because it was already shut down; it is
        // still removed from the service and cleared.
        if (liveReader != null) {
            logger.warn(liveReader + " already created, so discarding it ...");
            try {
                videoSrv.removeLiveReader(liveReader);
                liveReader.shutdown();
                liveReader = null;
            } catch (Throwable ex) {
                logger.warn(ex, ex);
            }
        }

        LiveReader liveReader = new LiveReader();
        ReqStartLiveStreaming request = ReqStartLiveStreaming.parseGObject(req.getPayload());
        // The transaction ID is narrowed to short for the reader, so values above 32767 wrap; the
        // archive readers narrow it the same way.
        int transactionID = request.getTransactionId();
        // On init failure the new reader is shut down and the error is answered; the field stays
        // null because the old reader was already cleared.
        if ((errorCode = liveReader.init(contentStream, jpegSpeed, mpegSpeed, videoProfileHandler, (short) transactionID)) != 0) {
            logger.warn("Creating " + liveReader + " failed with error [" + errorCode + "] for " + videoSrv);
            liveReader.shutdown();

            answer(req, rhc, null, errorCode, true);
            return;
        }

        // The field is set before registering, so the reader stays in place even when
        // addLiveReader fails, and that error code is the one answered below.
        this.liveReader = liveReader;

        if ((errorCode = this.videoSrv.addLiveReader(this.liveReader)) != 0) {
            logger.warn("Starting live stream failed with error [" + errorCode + "] for " + videoSrv);
        }

        //enable logging of camera live usage
        this.liveReader.activateLoggingOfCameraLiveUsage(this.videoSrv, userID, userName);

        // The answer is skipped once shutdown has cleared the connector field.
        if (this.srpcConnector != null) {
            answer(req, rhc, null, errorCode, true);
        }
    }

    /**
     * Stops live streaming: the live reader is removed from the service and shut down, the content
     * stream is told that streaming stopped, and an answer goes out while the connector is alive.
     * The answered code is the shutdown result, which replaces the removal result.
     */
    private void execStopStreaming(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        if (liveReader != null) {
            if ((errorCode = videoSrv.removeLiveReader(liveReader)) != 0) {
                logger.warn("Stopping live stream failed with error [" + errorCode + "] for " + videoSrv);
            }
        }
        if (liveReader != null) {
            if ((errorCode = liveReader.shutdown()) != 0) {
                logger.warn("Shutting down live stream failed with error [" + errorCode + "] for " + videoSrv);
            }
        }
        // Cleared even when removal or shutdown reported an error.
        liveReader = null;

        //notify the content stream about the stopped streaming
        if (contentStream != null && !contentStream.isShutdown()) {
            contentStream.notifyForStoppedStreaming();
        }

        //answer only while the connector is still available
        if (srpcConnector != null && !srpcConnector.isShutdown()) {
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        }
    }

    /**
     * Reads one archive frame after a timestamp. A packed frame that covers the requested
     * timestamp is reused from the lastArchiveFrame cache; otherwise the database reader is
     * queried and its result becomes the new cache. The frame, unpacked and optionally transcoded,
     * goes out on the content stream, and the request is answered separately with the error code.
     */
    private void execReadNextFrame(SrpcMessage req, RequestHandlerCallback rhc) {

        int errorCode = 0;

        ReqReadNextFrame request = ReqReadNextFrame.parseGObject(req.getPayload());

        // The transaction ID is narrowed to short for the stream and widened back to int for the
        // database reader.
        short transactionID = request.getTransactionId().shortValue();
        ContentFrame contentFrameFound = null;
        ContentFrame contentFrameToSend = null;

        Integer mediatype = request.getMediatype();
        Integer track = request.getTrack();
        Long timestamp = request.getTimestamp();

        // A missing or negative media type is replaced by 240.
        if (mediatype == null || mediatype < 0) {
            mediatype = 240;

            //Decouple video frames and others
            if (lastArchiveFrame != null && !lastArchiveFrame.isVideoFrame()) {
                lastArchiveFrame = null;
            }
        }

        // Cache-hit example: a packed cached frame spanning 1000 to 2000 answers a request for
        // timestamp 1500; a null timestamp always misses.
        if (lastArchiveFrame != null
                && lastArchiveFrame.isPacked()
                && timestamp != null
                && lastArchiveFrame.getStartTimestamp() <= timestamp
                && lastArchiveFrame.getEndTimestamp() >= timestamp) {
            //Use cached value and unpacked it
            contentFrameFound = lastArchiveFrame;
        }

        if (contentFrameFound == null) {

            Vector<ContentFrame> vContentFrame = new Vector<>();
            DatabaseReaderImpl reader = getDatabaseReader();
            // A missing reader is answered as ERR_CM_DATABASE_ACCESS_FAILED. getDatabaseReader
            // itself throws when there is no live stream or archive mode is not set, and that ends
            // the session.
            if ((errorCode = (reader == null) ? DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED : reader.readNextFrame(mediatype, track, timestamp,
                    (int) transactionID, vContentFrame)) != 0) {
                try {
                    // Error answers are delayed by 250 ms on the worker thread.
                    Thread.sleep(250);

                } catch (InterruptedException e) {
                    //NOP
                }

                //Inform client ...
                SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                rsp.setError(errorCode);
                rhc.onRequestHandled(req, rsp);
                return;
            }

            // The element at index 2 of the result vector is taken as the frame and stored as the
            // new cache.
            contentFrameFound = lastArchiveFrame = vContentFrame.get(2);
        }

        if (logger.isDebugEnabled()) {
            logger.info("Using" + contentFrameFound + " ...");
        }

        //Unpack control parameter for contentFrames (framerate, from, till etc. ...)
        if (contentFrameFound.isPacked()) {
            // A packed frame yields its next unpacked frame for the timestamp; an unpacked frame
            // is sent as is.
            contentFrameToSend = contentFrameFound.getNextUnpackedContentFrame(timestamp);
        } else {
            contentFrameToSend = contentFrameFound;
        }

        // transcode to set requested bandwidth limit
        if (transcodingEnabled) {
            try {
                // With transcoding enabled, a transcoding failure drops the frame and its code
                // goes into the answer.
                contentFrameToSend = provideTranscodingManager().transcodeFrame(contentFrameToSend);
            } catch (TalraTorException ex) {
                contentFrameToSend = null;
                errorCode = ex.getErrorCode();
            }
        }
        if (contentFrameToSend != null) {
            // The send result is not checked; the answer below carries only read or transcoding
            // errors.
            sendContentFrame(true, new ContentFrame[]{contentFrameToSend}, true, transactionID, DMConstantsIntf.DM_DEFAULT_MAX_VOLUME);
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Reads a range of archive frames and sends them with end-of-range information. It switches
     * the opening mode to archive, flushes pending recordings from the start time, reads,
     * optionally transcodes, marks whether the range end is reached, appends a pseudo frame when
     * no frames are left, sends the frames and then answers.
     */
    private void execReadMultipleFrames(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqReadMultipleFrames request = ReqReadMultipleFrames.parseGObject(req.getPayload());

        short transactionID = request.getTransactionId().shortValue();
        long tsStart = System.currentTimeMillis();

        logger.info("Executing request " + request);

        //Reading multiple frames switches to archive mode
        this.openingMode = DMConstantsIntf.CM_OPENINGMODE_ARCHIVE;

        try {
            // A missing stream is answered with ERR_CM_INVALID_CONTENTSTREAM and compression off.
            if ((contentStream == null) || contentStream.isShutdown()) {
                logger.warn("Error [" + Basic.longToFormattedString(-21681L) + "], no valid content stream for " + this + " available");
                errorCode = DMConstantsIntf.ERR_CM_INVALID_CONTENTSTREAM;
                answer(req, rhc, null, errorCode, true);
                return;
            }

            // flush transactions to write database
            flushRecordingQueue(request.getFrom());

            DatabaseReaderImpl reader = getDatabaseReader();
            if (reader == null) {
                // Thrown to reach the shared catch below, which waits 250 ms and answers with the
                // code.
                throw new TalraTorException(DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED, "Cannot get valid [MDBReader] for " + this);
            }
            ContentFrame[] contentFrames = reader.readMultipleFrames(request);

            // transcode to set requested bandwidth limit
            try {
                // A transcoding failure leaves the frames null. The checks below then treat the
                // range end as reached and add a pseudo frame at the till timestamp, which is sent
                // along with the error code.
                contentFrames = transcodeFrames(contentFrames, transcodingEnabled);
            } catch (TalraTorException ex) {
                contentFrames = null;
                errorCode = ex.getErrorCode();
            }

            // check if the end of the timerange is reached
            boolean isForwardPlay = request.getTill() - request.getFrom() > 0;
            // Example: from 1000 and till 5000 is forward play. If the last frame ends at 4970 and
            // milliFps is 25000, the next frame is expected at 4970 + 40 = 5010, beyond 5000, so
            // the end is reached. Equal from and till count as backward play. The flag is computed
            // before any pseudo frame is added.
            boolean containsLastFrame = checkIfEndIsReached(contentFrames, request.getTill(), request.getMilliFps(), isForwardPlay);
            // check if pseudoframe has to be added
            contentFrames = addLastFramePseudoFrameIfNeeded(contentFrames, request.getTill(), request.getMilliFps(), isForwardPlay);

            // send frames
            sendArchiveContentFrames(transactionID, contentFrames, request.getFrom(), request.getTill(), containsLastFrame);

            //Everythings is set up!
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            // The frames are handed to the stream before this completion response is sent.
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);

            //Output
            if (contentFrames != null && contentFrames.length > 0) {
                long duration = System.currentTimeMillis() - tsStart;
                logger.info("   [" + contentFrames.length + "] frames delivered within [" + duration + " ms]");
            }
        } catch (TalraTorException ex) {
            logger.warn("Reading multiples frames failed with error [" + ex.getErrorCode() + "]", ex);
            errorCode = ex.getErrorCode();

            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                //NOEP
            }

            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        }
    }

    /**
     * Reads the group of pictures for a timestamp. The request is mapped onto a
     * ReqReadMultipleFrames running from the timestamp to twice its value, with 4 * 1024 * 1024 as
     * the limit argument; errors go into the single answer sent at the end.
     */
    private void execReadGOP(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;
        ReqReadGOP request = ReqReadGOP.parseGObject(req.getPayload());
        short transactionID = request.getTransactionId().shortValue();
        this.openingMode = DMConstantsIntf.CM_OPENINGMODE_ARCHIVE;
        try {
            if (contentStream == null || contentStream.isShutdown()) {
                logger.warn("Error [" + Basic.longToFormattedString(-21681L)
                        + "], no valid content stream available for " + this);
                errorCode = DMConstantsIntf.ERR_CM_INVALID_CONTENTSTREAM;
            } else {
                // flush transactions to write database
                flushRecordingQueue(request.getTimestamp());

                // Example: timestamp 1,000 gives from 1,000 and till 2,000, since the left shift
                // doubles the value; the null first argument and the two trailing -1L are passed
                // as they are.
                ReqReadMultipleFrames rmfAsReadGOP = new ReqReadMultipleFrames(null, -1, request.getTimestamp(),
                        request.getTimestamp() << 1, 1024 * 1024 * 4L, request.getTransactionId(), -1L, -1L);

                // Archive mode was set just above, so getDatabaseReader attaches or reuses an
                // archive reader here.
                ContentFrame[] contentFrames = getDatabaseReader().readGOP(rmfAsReadGOP);

                // transcode to set requested bandwidth limit
                try {
                    contentFrames = transcodeFrames(contentFrames, transcodingEnabled);
                } catch (TalraTorException ex) {
                    contentFrames = null;
                    errorCode = ex.getErrorCode();
                }

                // containsLastFrame is true only when no frames remain, for example after a
                // transcoding failure; the same timestamp is sent as both range bounds.
                boolean containsLastFrame = contentFrames == null;
                if (logger.isDebugEnabled() && contentFrames != null) {
                    logger.info("ReadGOP [" + Core.getUniformFormattedDateTime(request.getTimestamp()) + "] for " + getContentName());
                    for (ContentFrame contentFrame : contentFrames) {
                        logger.info(contentFrame);
                    }
                }

                // send frames
                sendArchiveContentFrames(transactionID, contentFrames, request.getTimestamp(), request.getTimestamp(), containsLastFrame);
            }
        } catch (TalraTorException ex) {
            logger.warn("Reading GOP (multiple frames) failed with error [" + ex.getErrorCode() + "]", ex);
            errorCode = ex.getErrorCode();
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                //NOEP
            }
        }

        //Everythings is set up!
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Any Throwable, including one from a missing recording handler, is logged and the read goes
     * ahead.
     */
    private void flushRecordingQueue(Long requestTimestamp) {
        try {
            videoSrv.getRecordingHandler().getDatabaseWriter().flushRecordingQueue(requestTimestamp);
        } catch (Throwable throwable) {
            logger.warn("Error flushing recording queue [" + throwable.getMessage() + "] for " + this);
        }
    }

    /**
     * Returns the frames unchanged when transcoding is off or the frames are null; otherwise the
     * manager is created on first use and the whole array is transcoded.
     */
    private ContentFrame[] transcodeFrames(ContentFrame[] contentFrames, boolean transcodingEnabled) throws TalraTorException {
        if (transcodingEnabled && contentFrames != null) {
            contentFrames = provideTranscodingManager().transcodeFrames(contentFrames);
        }

        return contentFrames;
    }

    /**
     * Reads the frame before a timestamp; nearest-frame requests share this handler. Without a
     * media type, the local search loop steps back until it finds an accepted type; with one, the
     * reader is asked directly.
     */
    private void execReadPreviousFrame(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode;

        ReqReadPreviousFrame request = ReqReadPreviousFrame.parseGObject(req.getPayload());

        short transactionID = request.getTransactionId().shortValue();
        Vector<ContentFrame> vContentFrame = new Vector<>();
        Integer mediatype = request.getMediatype();
        Integer track = request.getTrack();
        Long timestamp = request.getTimestamp();

        if (mediatype == null) {
            errorCode = readPreviousFrame(track, timestamp, (int) transactionID, vContentFrame);
        } else {
            errorCode = getDatabaseReader().readPreviousFrame(mediatype, track, timestamp, (int) transactionID,
                    vContentFrame);
        }

        if (errorCode != 0) {
            try {
                // As with the other reads, an error answer is delayed 250 ms.
                Thread.sleep(250);

            } catch (InterruptedException e) {
                //NOP
            }

            //Inform client ...
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
            return;
        }

        // Element 0 is the frame that either path placed in the vector.
        ContentFrame contentFrame = vContentFrame.elementAt(0);

        // transcode to set requested bandwidth limit
        if (transcodingEnabled) {
            try {
                contentFrame = provideTranscodingManager().transcodeFrame(contentFrame);
            } catch (TalraTorException ex) {
                contentFrame = null;
                errorCode = ex.getErrorCode();
            }
        }

        if (contentFrame != null) {
            sendContentFrame(true, new ContentFrame[]{contentFrame}, true, transactionID, DMConstantsIntf.DM_DEFAULT_MAX_VOLUME);
        }

        //Everethings is set up (inform the client)
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Searches backwards for a frame of media type 0 or 33, with at most 25 reads. Each read asks
     * for the previous frame of any media type at ts; a frame of another type moves ts to its
     * start, and the search continues from there.
     */
    private int readPreviousFrame(Integer track, Long timestamp, Integer transactionId, Vector<ContentFrame> contentFrameVector) {

        long ts = timestamp;

        // Zero or negative timestamps are refused with ERR_CM_NOT_SUPPORTED before any read.
        if (ts <= 0) {
            logger.error("Timestamp [" + ts + "] not valid for search [ReadPreviousFrame] of " + this);
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // Try up to 25 times to find a previous video frame
        for (int i = 0; i < 25; i++) {
            if (logger.isDebugEnabled()) {
                logger.info("Reading previous frame for [" + Basic.longToFormattedString(ts) + "]/["
                        + new Date(ts) + "] ...");
            }

            List<ContentFrame> frame = new ArrayList<>();
            DatabaseReaderImpl reader = getDatabaseReader();
            // Any read error ends the search at once with that code.
            int errorCode = reader.readPreviousFrame(null, track, ts, transactionId, frame);

            if (errorCode != 0) {
                return errorCode;
            } else if (frame.size() > 2) {
                ContentFrame contentFrame = frame.get(2);
                // If a video frame was read then that is the frame we where looking for so we add it and return to work with it 
                // like it was a normal read prev frame
                if (contentFrame.getMediatype() == 0 || contentFrame.getMediatype() == 33) {
                    contentFrameVector.addElement(contentFrame);
                    return 0;
                }
                // In this case we read the last frame with a different mediatype then video so we try again
                // on getting a previous frame with the next timestamp 
                ts = contentFrame.getStartTimestamp();
            }
        }

        // After 25 passes without an accepted type, the search gives up with
        // ERR_CM_READING_CONTENTFRAME.
        logger.warn("No useful ContentFrame found for " + this);
        return DMConstantsIntf.ERR_CM_READING_CONTENTFRAME;
    }

    /**
     * Adds a preset at the camera and returns its data. Only the first byte array the service
     * fills is sent, or null when there is none, and the error code goes along even when data is
     * present.
     */
    private void execAddPresetPosition(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqAddPresetPosition request = ReqAddPresetPosition.parseGObject(req.getPayload());

        int errorCode;
        Vector<byte[]> vResult = new Vector<>();

        if ((errorCode = videoSrv.addPresetPosition(vResult, request.getPresetID(), request.getPresetName())) != 0) {
            logger.warn(request + " failed with error [" + errorCode + "] for " + videoSrv);
        }

        byte[] preset = null;
        if (vResult.size() > 0) {
            preset = vResult.get(0);
        }
        RspAddPresetPosition rspAddPresetPosition = new RspAddPresetPosition(preset);

        SrpcMessage rsp = SrpcMessage.createResponse(req, rspAddPresetPosition.createGObject());
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    private void execRemovePresetPosition(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqRemovePresetPosition request = ReqRemovePresetPosition.parseGObject(req.getPayload());

        int errorCode;
        if ((errorCode = videoSrv.removePresetPosition(request.getPresetName())) != 0) {
            logger.warn(request + " failed with error [" + errorCode + "] for " + videoSrv);
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    private void execAddCameraPresets(SrpcMessage req, RequestHandlerCallback rhc) {

        // The parsed payload is cast to ReqCameraPresets, and the service's result code is
        // answered unchanged.
        ReqCameraPresets presetsReq = (ReqCameraPresets) ReqCameraPresets.parseGObject(req.getPayload());
        int result = videoSrv.addCameraPresets(presetsReq.getPresets());

        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(result);
        rhc.onRequestHandled(req, rsp);

    }

    private void execGetCameraPresets(SrpcMessage req, RequestHandlerCallback rhc) {

        ArrayOfCameraPreset presets = videoSrv.getCameraPresetsList();
        // A null preset list becomes an empty one, so the client always gets a payload; the answer
        // always carries 0.
        if (presets == null) {
            presets = new ArrayOfCameraPreset();
        }
        ReqCameraPresets presetsReq = new ReqCameraPresets(presets);

        SrpcMessage rsp = SrpcMessage.createResponse(req, presetsReq.createGObject());
        rsp.setError(0);
        rhc.onRequestHandled(req, rsp);

    }

    /**
     * Forwards an alarm-timerange query to the default database, and to the failover when there is
     * one, then answers with the merge from checkAlarmInstanceResponse. Proxies are created per
     * request and shut down in the finally block; any Throwable is answered as ERR_CM_UNKNOWN.
     */
    private void execGetAlarmTimerange(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqGetAlarmTimerange request = ReqGetAlarmTimerange.parseGObject(req.getPayload());

        DatabaseProxy[] mdsProxies = null;
        try {
            mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            SrpcMessage subreq = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMTIMERANGE, request.createGObject());
            // Index 0 is the default database and index 1 the optional failover; each call waits
            // up to 30000 ms.
            SrpcMessage subrsp = mdsProxies[0].sendGenericRequest(subreq, 30000);
            GObject goResponse = subrsp.getPayload();
            RspGetAlarmTimerange rspGetAlarmTimerange = RspGetAlarmTimerange.parseGObject(goResponse);

            RspGetAlarmTimerange rspGetAlarmTimerangeFailover = null;
            GObject goResponseFailover = null;
            if (mdsProxies[1] != null) {
                SrpcMessage subrspFailover = mdsProxies[1].sendGenericRequest(subreq, 30000);
                goResponseFailover = subrspFailover.getPayload();
            }

            if (goResponseFailover != null) {
                rspGetAlarmTimerangeFailover = RspGetAlarmTimerange.parseGObject(goResponseFailover);
            }

            // merge the responses of default and failover database
            RspGetAlarmTimerange response = checkAlarmInstanceResponse(rspGetAlarmTimerange, rspGetAlarmTimerangeFailover);

            SrpcMessage rsp;
            // A null merge, where neither side produced a response, is answered as ERR_CM_UNKNOWN
            // with no payload.
            if (response == null) {
                errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
                rsp = SrpcMessage.createResponse(req, null);
            } else {
                rsp = SrpcMessage.createResponse(req, response.createGObject());
            }
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }
    }

    /**
     * Merges the alarm timeranges of default and failover database.
     */
    public RspGetAlarmTimerange checkAlarmInstanceResponse(RspGetAlarmTimerange rspGetAlarmTimerange,
            RspGetAlarmTimerange rspGetAlarmTimerangeFailover) {
        // Returns whichever side is present, or null when neither is. When both are present, the
        // result takes the larger end and the smaller start, and a start of -1 on one side yields
        // to the other side's start. Example: default (-1, 500) and failover (100, 400) give (100,
        // 500); (200, 500) and (100, 400) also give (100, 500).
        RspGetAlarmTimerange response;
        //set the result

        if (rspGetAlarmTimerange == null && rspGetAlarmTimerangeFailover != null) {
            response = rspGetAlarmTimerangeFailover;
        } else if (rspGetAlarmTimerange != null && rspGetAlarmTimerangeFailover == null) {
            response = rspGetAlarmTimerange;
        } else if (rspGetAlarmTimerange != null && rspGetAlarmTimerangeFailover != null) {
            // If both starts are -1, the failover's -1 becomes the start.
            if (rspGetAlarmTimerange.getStartTimestamp() == -1) {
                response = new RspGetAlarmTimerange(rspGetAlarmTimerangeFailover.getStartTimestamp(),
                        Math.max(rspGetAlarmTimerange.getEndTimestamp(), rspGetAlarmTimerangeFailover.getEndTimestamp()));
            } else if (rspGetAlarmTimerangeFailover.getStartTimestamp() == -1) {
                response = new RspGetAlarmTimerange(rspGetAlarmTimerange.getStartTimestamp(),
                        Math.max(rspGetAlarmTimerange.getEndTimestamp(), rspGetAlarmTimerangeFailover.getEndTimestamp()));

            } else {
                response = new RspGetAlarmTimerange(
                        Math.min(rspGetAlarmTimerange.getStartTimestamp(), rspGetAlarmTimerangeFailover.getStartTimestamp()),
                        Math.max(rspGetAlarmTimerange.getEndTimestamp(), rspGetAlarmTimerangeFailover.getEndTimestamp()));
            }
        } else {
            response = null;
        }
        return response;
    }

    /**
     * Answers the recording timeline for this service. Each TimeRangeInfo from the service's
     * container is serialized back to back into one byte array, which is sent with the container's
     * start timestamp and compression 1. A null container is answered as ERR_CM_UNKNOWN.
     */
    private void execGetRecordingInfos(SrpcMessage req, RequestHandlerCallback rhc) {
        long time = System.currentTimeMillis();

        int errorCode = 0;

        ReqGetRecordingInfos request = ReqGetRecordingInfos.parseGObject(req.getPayload());

        // retrieveFromMDB and useCleanAndMerge are both passed as true.
        TimeRangeInfoContainer localRecordingInfoContainer = 
                videoSrv.getRecordingInfos(request, true, true);
        if (localRecordingInfoContainer != null) {
            long startTimestamp = localRecordingInfoContainer.getStartTimestamp();
            TimeRangeList recordingInfoList = localRecordingInfoContainer.getTimeRangeInfo();
            long failoverCounter = 0;
            // serialize
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            for (TimeRangeInfo recordingInfo : recordingInfoList) {
                try {
                    // An entry that fails to serialize is logged and left out; the others are
                    // still sent.
                    byteArrayOutputStream.write(recordingInfo.serialize());
                    if (recordingInfo.isFailover()) {
                        failoverCounter++;
                    }
                } catch (IOException exception) {
                    logger.error("Could not add recording info " + recordingInfo + " to list for " + this);
                }
            }
            byte[] recordingInfosByteArray = byteArrayOutputStream.toByteArray();

            GObject goResp = new RspGetRecordingInfos(startTimestamp, recordingInfosByteArray).createGObject();

            if (recordingInfoList.size() > 0) {
                TimeRangeInfo firstTimeRangeInfo = recordingInfoList.get(0);
                // The dates add entry timestamps to the container's start timestamp, and the last
                // date also adds that entry's length; both are used only in the debug log.
                Date firstDate = new Date(startTimestamp + firstTimeRangeInfo.getTimestamp());
                TimeRangeInfo lastTimeRangeInfo = recordingInfoList.get(recordingInfoList.size() - 1);
                Date lastDate = new Date(startTimestamp + lastTimeRangeInfo.getTimestamp() + lastTimeRangeInfo.getLength());
                if (logger.isDebugEnabled()) {
                    logger.info("... delivering [" + recordingInfoList.size() + "] RecordingInfos (FailoverSets: "
                            + failoverCounter + " | From: " + firstDate + " | To: " + lastDate + ") in " + (System.currentTimeMillis() - time) + " ms] for " + videoSrv);
                }
            } else if (logger.isDebugEnabled()) {
                logger.info("... no RecordingInfos to deliver for " + videoSrv);
            }

            SrpcMessage rsp = SrpcMessage.createResponse(req, goResp);
            rsp.setCompression((byte) 1);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } else {
            if (logger.isDebugEnabled()) {
                // Logged at error level, but only when debug logging is on.
                logger.error("No Recording Infos available for " + this);
            }
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setCompression((byte) 1);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        }
    }

    /**
     * Marks a time range as alarm recording in whichever databases hold recordings for it. The
     * content ID is replaced by this service's ID, the matching ranges are taken from the
     * service's recording infos, and the request goes to the default database when those ranges
     * contain default data and to the failover when they contain failover data.
     */
    private void execMarkAsAlarmRecording(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqMarkAsAlarmRecording request = ReqMarkAsAlarmRecording.parseGObject(req.getPayload());
        request.setContentID(getContentID()); //overwrite contentID

        DatabaseProxy[] mdsProxies = null;
        try {
            mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            // An empty list for the requested start and end is answered with ERR_RE_ARG_INVALID
            // and no database is asked.
            TimeRangeList list = videoSrv.getRecordingInfos().getTimeRangeInfo()
                    .getTimeRangeInfoForTimerange(
                            request.getStartTimestamp(), request.getEndTimestamp(), -1);
            if (list.size() > 0) {
                boolean containsFailoverRecordings = list.containsFailoverData();
                boolean containsDefaultRecordings = list.containsDefaultData();

                SrpcMessage subreq = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_MARKASALARMRECORDING,
                        request.createGObject());

                RspMarkAsAlarmRecording rspMarkAsAlarmRecording = null;
                if (containsDefaultRecordings) {
                    SrpcMessage subrsp = mdsProxies[0].sendGenericRequest(subreq, 30000);
                    GObject goResponse = subrsp.getPayload();
                    rspMarkAsAlarmRecording = RspMarkAsAlarmRecording.parseGObject(goResponse);
                }

                RspMarkAsAlarmRecording rspMarkAsAlarmRecordingFailover = null;
                if (containsFailoverRecordings) {

                    GObject goResponseFailover = null;
                    if (mdsProxies[1] != null) {
                        SrpcMessage subrspFailover = mdsProxies[1].sendGenericRequest(subreq, 30000);
                        goResponseFailover = subrspFailover.getPayload();
                    }

                    if (goResponseFailover != null) {
                        rspMarkAsAlarmRecordingFailover = RspMarkAsAlarmRecording.parseGObject(goResponseFailover);
                    }
                }

                // Set the result
                if (rspMarkAsAlarmRecording == null && rspMarkAsAlarmRecordingFailover != null) {
                    // With one answer, that side's payload and result code are returned; with no
                    // answer at all, 0 is returned with no payload.
                    SrpcMessage rsp = SrpcMessage.createResponse(req, rspMarkAsAlarmRecordingFailover.createGObject());
                    rsp.setError(rspMarkAsAlarmRecordingFailover.getResultCode());
                    rhc.onRequestHandled(req, rsp);
                } else if (rspMarkAsAlarmRecording != null && rspMarkAsAlarmRecordingFailover == null) {
                    SrpcMessage rsp = SrpcMessage.createResponse(req, rspMarkAsAlarmRecording.createGObject());
                    rsp.setError(rspMarkAsAlarmRecording.getResultCode());
                    rhc.onRequestHandled(req, rsp);
                } else if (rspMarkAsAlarmRecording == null && rspMarkAsAlarmRecordingFailover == null) {
                    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                    rsp.setError(0);
                    rhc.onRequestHandled(req, rsp);
                } else if (rspMarkAsAlarmRecording != null && rspMarkAsAlarmRecordingFailover != null) {
                    // With both answers, the default's non-zero code wins, then the failover's.
                    // The alarm instance ID comes from the default, and the range spans the
                    // smaller start and the larger end. Example: default (0, 100..300) and
                    // failover (7, 50..250) give code 7 with range 50..300.
                    int resultCode = 0;
                    if (rspMarkAsAlarmRecording.getResultCode().intValue() != 0) {
                        resultCode = rspMarkAsAlarmRecording.getResultCode();
                    } else if (rspMarkAsAlarmRecordingFailover.getResultCode().intValue() != 0) {
                        resultCode = rspMarkAsAlarmRecordingFailover.getResultCode();
                    }

                    rspMarkAsAlarmRecording = new RspMarkAsAlarmRecording(resultCode,
                            rspMarkAsAlarmRecording.getAlarmInstanceID(),
                            Math.min(rspMarkAsAlarmRecording.getStartTimestamp(), rspMarkAsAlarmRecordingFailover.getStartTimestamp()),
                            Math.max(rspMarkAsAlarmRecording.getEndTimestamp(), rspMarkAsAlarmRecordingFailover.getEndTimestamp()));
                    SrpcMessage rsp = SrpcMessage.createResponse(req, rspMarkAsAlarmRecording.createGObject());
                    rsp.setError(rspMarkAsAlarmRecording.getResultCode());
                    rhc.onRequestHandled(req, rsp);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.warn("No recordings found for " + request + " of " + videoSrv);
                }

                SrpcMessage rsp = SrpcMessage.createResponse(req,
                        new RspMarkAsAlarmRecording(REConstantsIntf.ERR_RE_ARG_INVALID, -1L, -1L, -1L)
                                .createGObject());
                rsp.setError(REConstantsIntf.ERR_RE_ARG_INVALID);
                rhc.onRequestHandled(req, rsp);
            }
        } catch (Throwable ex) {
            // Any Throwable, including one from creating the proxies, is answered as
            // ERR_CM_UNKNOWN; the finally block still closes whatever proxies exist.
            logger.error(ex, ex);
            int errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }
    }

    private void execStartAlarmRecording(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqStartAlarmRecording request = ReqStartAlarmRecording.parseGObject(req.getPayload());
        // The recording handler builds the response payload; the SRPC error stays 0.
        RspStartAlarmRecording gorsp = videoSrv.getRecordingHandler().startAlarmRecording(request);

        SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp.createGObject());
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Looks up one alarm instance through the core's alarm processor and falls back to the
     * failover database when the local result code is non-zero. If the failover yields nothing,
     * the local result is answered.
     */
    private void execGetAlarmInstance(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqGetAlarmInstance request = ReqGetAlarmInstance.parseGObject(req.getPayload());
        RspGetAlarmInstance gorsp = videoSrv.getCore().getAlarmProcessor().createRspGetAlarmInstance(videoSrv.getContentID(),
                request.getAlarmInstanceID());

        // Check for valid result
        if (gorsp.getResultCode().intValue() != 0) {
            // Query the failover Database
            RspGetAlarmInstance failoverRsp = getAlarmInstanceFromFailover(videoSrv.getContentID(), request.getAlarmInstanceID());
            if (failoverRsp != null) {
                gorsp = failoverRsp;
            }
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp.createGObject());
        rsp.setError(errorCode);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Creates a fresh set of proxies just for this lookup and closes them in finally; without a
     * second proxy, null is returned.
     */
    private RspGetAlarmInstance getAlarmInstanceFromFailover(long contentID, long alarmInstanceID) {
        RspGetAlarmInstance response = null;
        DatabaseProxy myFailover = null;
        DatabaseProxy[] mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

        if (mdsProxies.length > 1) {
            if (mdsProxies[1] != null) {
                myFailover = mdsProxies[1];
            }
        }

        try {
            if (null != myFailover) {
                response = getAlarmInstanceFromProxy(myFailover, contentID, alarmInstanceID);
            }
        } finally {
            shutdownMDSProxies(mdsProxies);
        }

        return response;
    }

    private RspGetAlarmInstance getAlarmInstanceFromProxy(DatabaseProxy mds, long contentID, long alarmInstanceID) {
        List<Long[]> vResult = new ArrayList<>();
        // The proxy's error code goes into the response even when rows came back; an empty result
        // returns null, and the caller keeps its own answer.
        int errorCode = mds.getAlarmInstance(contentID, alarmInstanceID, vResult);
        if (vResult.isEmpty()) {
            return null;
        }
        Long[] alarmInstance = vResult.get(0);
        // Entries 0 and 1 of the first row are used as the start and end timestamps.
        long tsAlarmStart = alarmInstance[0];
        long tsAlarmEnd = alarmInstance[1];
        return new RspGetAlarmInstance(errorCode, tsAlarmStart, tsAlarmEnd);
    }

    /**
     * Collects alarm instances in a range from the local alarm processor and appends those of the
     * failover database when that query succeeds; the payload is compressed.
     */
    private void execGetAlarmInstances(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqGetAlarmInstances request = ReqGetAlarmInstances.parseGObject(req.getPayload());

        RspGetAlarmInstances gorsp = videoSrv.getCore().getAlarmProcessor().createRspGetAlarmInstances(videoSrv.getContentID(), request.getStartTimestamp(), request.getEndTimestamp());

        // If shutdown started while the local query ran, nothing is answered.
        if (isShutdown()) {
            //already shutting down
            logger.info("Cannot deliver " + gorsp + ", because " + this + " is already shutting down");
            return;
        }

        // Query the failover database
        RspGetAlarmInstances subGoRsp = getAlarmInstancesFromFailover(videoSrv.getContentID(), request.getStartTimestamp(), request.getEndTimestamp());
        // The failover helper starts from result code -1, so nothing is appended when there is no
        // failover.
        if (subGoRsp.getResultCode().intValue() == 0) {
            // The failover entries are appended to the list held by the local response, in the
            // order returned, and duplicates are not removed.
            gorsp.getAlarmInstances().addAll(subGoRsp.getAlarmInstances());
        }

        GObject responseObj = null;
        try {
            // On IOException the answer is still sent, with a null payload and error 0.
            responseObj = gorsp.createGObject();
        } catch (IOException ex) {
            logger.error(ex, ex);
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, responseObj);
        rsp.setError(errorCode);
        rsp.setCompression((byte) 1);
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Any Exception from the failover query is logged and the -1 default is returned; the proxies
     * are closed in finally.
     */
    private RspGetAlarmInstances getAlarmInstancesFromFailover(long contentID, long tsStart, long tsEnd) {
        RspGetAlarmInstances result = new RspGetAlarmInstances(-1, Collections.emptyList());
        DatabaseProxy[] mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

        try {
            if ((mdsProxies.length > 1) && (mdsProxies[1] != null)) {
                result = getAlarmInstancesFromProxy(mdsProxies[1], contentID, tsStart, tsEnd);
            }
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }

        return result;
    }

    private RspGetAlarmInstances getAlarmInstancesFromProxy(DatabaseProxy mds, long contentID, long tsStart, long tsEnd) {
        List<List<Long[]>> outResult = new LinkedList<>();

        // On success, the first inner list of outResult is used; on error, an empty list carries
        // the code.
        int errorCode = mds.getAlarmInstances(contentID, tsStart, tsEnd, outResult);
        RspGetAlarmInstances result;
        if (errorCode != 0) {
            result = new RspGetAlarmInstances(errorCode, Collections.emptyList());
        } else {
            result = new RspGetAlarmInstances(errorCode, outResult.get(0));
        }

        return result;
    }

    /**
     * DVR devices get an empty occurrence list and code 0 without any database access. Otherwise
     * the alarm processor queries the proxies created here, which are shut down after the answer.
     */
    private void execGetAlarmScenarioOccurrencies(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode = 0;

        ReqGetAlarmScenarioOccurrencies request = ReqGetAlarmScenarioOccurrencies.parseGObject(req.getPayload());

        long deviceType = videoSrv.getDevice().getDeviceType();

        if (DvrProxy.isDvrDevice(deviceType)) {
            RspGetAlarmScenarioOccurrencies gorsp = new RspGetAlarmScenarioOccurrencies(0, Collections.emptyList());

            SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp.createGObject());
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } else {
            DatabaseProxy[] mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            RspGetAlarmScenarioOccurrencies gorsp = videoSrv.getCore().getAlarmProcessor()
                    .createRspGetAlarmScenarioOccurrencies(mdsProxies, videoSrv.getContentID(),
                            request.getStartTimestamp(), request.getEndTimestamp());

            SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp.createGObject());
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);

            shutdownMDSProxies(mdsProxies);
        }
    }

    /**
     * Reads write protections from the default database and, when present, the failover, then
     * merges them. With only the default, its response is passed through. With both, the result
     * code prefers the default's non-zero code, then the failover's.
     */
    private void execGetWriteProtections(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode;

        ReqGetWriteProtections request = ReqGetWriteProtections.parseGObject(req.getPayload());
        DatabaseProxy[] mdsProxies = null;
        request.setContentID(getContentID());

        try {
            mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            SrpcMessage subreq = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETWRITEPROTECTIONS, request.createGObject());

            SrpcMessage subrsp = mdsProxies[0].sendGenericRequest(subreq, 30000);
            GObject goResponse = subrsp.getPayload();

            GObject goResponseFailover = null;
            if (mdsProxies[1] != null) {
                SrpcMessage subrspFailover = mdsProxies[1].sendGenericRequest(subreq, 30000);
                goResponseFailover = subrspFailover.getPayload();
            }

            // Create the return proxies
            RspGetWriteProtections rspGetWriteProtections = RspGetWriteProtections.parseGObject(goResponse);
            RspGetWriteProtections rspWriteprotectionsFailover = null;

            if (goResponseFailover != null) {
                rspWriteprotectionsFailover = RspGetWriteProtections.parseGObject(goResponseFailover);
            }

            // Set the result
            if (rspWriteprotectionsFailover != null) {
                int resultCode = 0;
                if (rspGetWriteProtections.getResultCode().intValue() != 0) {
                    resultCode = rspGetWriteProtections.getResultCode();
                } else if (rspWriteprotectionsFailover.getResultCode().intValue() != 0) {
                    resultCode = rspWriteprotectionsFailover.getResultCode();
                }

                LinkedList<Long[]> writeProtections = rspGetWriteProtections.getWriteProtections();
                TimeRangeList timeRangeList = new TimeRangeList();
                for (Long[] values : writeProtections) {
                    // Each entry is a start/end pair turned into a TimeRangeInfo whose length is
                    // end minus start narrowed to int, plus a flag marking failover origin.
                    // Example: [1000, 5000] becomes start 1000, length 4000.
                    timeRangeList.add(new TimeRangeInfo(values[0], (int) (values[1] - values[0]), (byte) -1, false));
                }

                LinkedList<Long[]> writeProtectionsFailover = rspWriteprotectionsFailover.getWriteProtections();
                for (Long[] values : writeProtectionsFailover) {
                    timeRangeList.add(new TimeRangeInfo(values[0], (int) (values[1] - values[0]), (byte) -1, true));
                }
                // The combined list is sorted in TimeRangeInfo's natural order before it is turned
                // back into a list for the response.
                Collections.sort(timeRangeList);

                rspGetWriteProtections = new RspGetWriteProtections(resultCode, timeRangeList.getLinkedListWithoutFailover());
            }

            SrpcMessage rsp = SrpcMessage.createResponse(req, rspGetWriteProtections.createGObject());
            rsp.setError(rspGetWriteProtections.getResultCode());
            rhc.onRequestHandled(req, rsp);
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }
    }

    /**
     * Sets write protection in whichever databases hold recordings in the requested range,
     * following the same routing as execMarkAsAlarmRecording. No recordings, or no answer from
     * either database, gives ERR_MDS_NO_DATA_TO_PROTECT.
     */
    private void execSetWriteProtection(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode;

        ReqSetWriteProtection request = ReqSetWriteProtection.parseGObject(req.getPayload());
        DatabaseProxy[] mdsProxies = null;
        request.setContentID(getContentID()); //overwrite contentID

        try {
            mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            TimeRangeList list = videoSrv.getRecordingInfos().getTimeRangeInfo()
                    .getTimeRangeInfoForTimerange(
                            request.getStart(), request.getEnd(), -1);

            if (list.size() > 0) {
                boolean containsFailoverRecordings = list.containsFailoverData();
                boolean containsDefaultRecordings = list.containsDefaultData();

                SrpcMessage subreq = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_SETWRITEPROTECTION, request.createGObject());

                RspSetWriteProtection rspSetWriteProtection = null;
                if (containsDefaultRecordings) {
                    SrpcMessage subrsp = mdsProxies[0].sendGenericRequest(subreq, 30000);
                    GObject goResponse = subrsp.getPayload();
                    rspSetWriteProtection = RspSetWriteProtection.parseGObject(goResponse);
                }

                RspSetWriteProtection rspSetWriteProtectionFailover = null;
                if (containsFailoverRecordings) {
                    GObject goResponseFailover = null;
                    if (mdsProxies[1] != null) {
                        SrpcMessage subrspFailover = mdsProxies[1].sendGenericRequest(subreq, 30000);
                        goResponseFailover = subrspFailover.getPayload();
                    }

                    if (goResponseFailover != null) {
                        rspSetWriteProtectionFailover = RspSetWriteProtection.parseGObject(goResponseFailover);
                    }
                }

                // Set the result
                if (rspSetWriteProtection == null && rspSetWriteProtectionFailover != null) {
                    SrpcMessage rsp = SrpcMessage.createResponse(req, rspSetWriteProtectionFailover.createGObject());
                    rsp.setError(rspSetWriteProtectionFailover.getResultCode());
                    rhc.onRequestHandled(req, rsp);
                } else if (rspSetWriteProtection != null && rspSetWriteProtectionFailover == null) {
                    SrpcMessage rsp = SrpcMessage.createResponse(req, rspSetWriteProtection.createGObject());
                    rsp.setError(rspSetWriteProtection.getResultCode());
                    rhc.onRequestHandled(req, rsp);
                } else if (rspSetWriteProtection == null && rspSetWriteProtectionFailover == null) {
                    SrpcMessage rsp  = SrpcMessage.createResponse(req,
                            new RspSetWriteProtection(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT, -1L, -1L).createGObject());
                    rsp.setError(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT);
                    rhc.onRequestHandled(req, rsp);
                } else if (rspSetWriteProtection != null && rspSetWriteProtectionFailover != null) {
                    // Same merge as for alarm marking: the first non-zero code from the default
                    // and then the failover, with the smaller start and the larger end.
                    int resultCode = 0;
                    if (rspSetWriteProtection.getResultCode().intValue() != 0) {
                        resultCode = rspSetWriteProtection.getResultCode();
                    } else if (rspSetWriteProtectionFailover.getResultCode().intValue() != 0) {
                        resultCode = rspSetWriteProtectionFailover.getResultCode();
                    }

                    rspSetWriteProtection = new RspSetWriteProtection(
                            resultCode,
                            Math.min(rspSetWriteProtection.getStartTimestamp(), rspSetWriteProtectionFailover.getStartTimestamp()),
                            Math.max(rspSetWriteProtection.getEndTimestamp(), rspSetWriteProtectionFailover.getEndTimestamp())
                    );
                    SrpcMessage rsp = SrpcMessage.createResponse(req, rspSetWriteProtection.createGObject());
                    rsp.setError(rspSetWriteProtection.getResultCode());
                    rhc.onRequestHandled(req, rsp);
                } else {
                    // not reachable, answered as database error
                    SrpcMessage rsp  = SrpcMessage.createResponse(req,
                            new RspSetWriteProtection(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT, -1L, -1L).createGObject());
                    rsp.setError(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT);
                    rhc.onRequestHandled(req, rsp);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.info("No recordings found for " + request + " of " + videoSrv);
                }

                SrpcMessage rsp = SrpcMessage.createResponse(
                        req,
                        new RspSetWriteProtection(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT, -1L, -1L)
                                .createGObject()
                );
                rsp.setError(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT);
                rhc.onRequestHandled(req, rsp);
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }
    }

    /**
     * Removes write protection in the databases holding recordings for the range. Unlike setting
     * it, the sub-responses' SRPC error codes are used directly and no payload is returned.
     */
    private void execRemoveWriteProtection(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode;

        ReqRemoveWriteProtection request = ReqRemoveWriteProtection.parseGObject(req.getPayload());
        DatabaseProxy[] mdsProxies = null;
        request.setContentID(getContentID());

        try {
            mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            TimeRangeList list = videoSrv.getRecordingInfos().getTimeRangeInfo()
                    .getTimeRangeInfoForTimerange(
                            request.getStart(), request.getEnd(), -1);

            if (list.size() > 0) {
                boolean containsFailoverRecordings = list.containsFailoverData();
                boolean containsDefaultRecordings = list.containsDefaultData();

                SrpcMessage subreq = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVEWRITEPROTECTION, request.createGObject());

                SrpcMessage responseDefault = null;
                if (containsDefaultRecordings) {
                    responseDefault = mdsProxies[0].sendGenericRequest(subreq, 30000);
                }

                SrpcMessage responseFailover = null;
                if (containsFailoverRecordings) {
                    if (mdsProxies[1] != null) {
                        responseFailover = mdsProxies[1].sendGenericRequest(subreq, 30000);
                    }
                }

                // Set the result
                if (responseDefault == null && responseFailover != null) {
                    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                    rsp.setError(responseFailover.getError());
                    rhc.onRequestHandled(req, rsp);
                } else if (responseDefault != null && responseFailover == null) {
                    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                    rsp.setError(responseDefault.getError());
                    rhc.onRequestHandled(req, rsp);
                } else if (responseDefault == null && responseFailover == null) {
                    SrpcMessage rsp  = SrpcMessage.createResponse(req, null);
                    rsp.setError(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT);
                    rhc.onRequestHandled(req, rsp);
                } else if (responseDefault != null && responseFailover != null) {
                    // When both answered, the default's non-zero error wins, then the failover's;
                    // otherwise the result is 0.
                    int resultCode = 0;
                    if (responseDefault.getError() != 0) {
                        resultCode = responseDefault.getError();
                    } else if (responseFailover.getError() != 0) {
                        resultCode = responseFailover.getError();
                    }

                    SrpcMessage rsp  = SrpcMessage.createResponse(req, null);
                    rsp.setError(resultCode);
                    rhc.onRequestHandled(req, rsp);
                } else {
                    errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
                    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                    rsp.setError(errorCode);
                    rhc.onRequestHandled(req, rsp);
                }
            } else {
                SrpcMessage rsp = SrpcMessage.createResponse(req, null);
                rsp.setError(REConstantsIntf.ERR_MDS_NO_DATA_TO_PROTECT);
                rhc.onRequestHandled(req, rsp);
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }
    }

    /**
     * Removes recordings from the default database and, when a failover proxy exists, from that
     * one too, regardless of where the recordings lie. The merged answer prefers the default's
     * non-zero code and spans the smaller start and the larger end.
     */
    private void execRemoveRecording(SrpcMessage req, RequestHandlerCallback rhc) {
        int errorCode;

        ReqRemoveRecording request = ReqRemoveRecording.parseGObject(req.getPayload());
        DatabaseProxy[] mdsProxies = null;
        request.setContentID(getContentID());

        try {
            mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

            SrpcMessage subreq = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVERECORDING, request.createGObject());

            SrpcMessage subrsp = mdsProxies[0].sendGenericRequest(subreq, 30000);
            GObject goResponse = subrsp.getPayload();

            GObject goResponseFailover = null;
            if (mdsProxies[1] != null) {
                SrpcMessage subrspFailover = mdsProxies[1].sendGenericRequest(subreq, 30000);
                goResponseFailover = subrspFailover.getPayload();
            }

            // Create the return proxies
            RspRemoveRecording rspRemoveRecording = RspRemoveRecording.parseGObject(goResponse);
            RspRemoveRecording rspRemoveRecordingFailover = null;

            if (goResponseFailover != null) {
                rspRemoveRecordingFailover = RspRemoveRecording.parseGObject(goResponseFailover);
            }

            // Set the result
            if (rspRemoveRecordingFailover != null) {
                int resultCode = 0;
                if (rspRemoveRecording.getResultCode().intValue() != 0) {
                    resultCode = rspRemoveRecording.getResultCode();
                } else if (rspRemoveRecordingFailover.getResultCode().intValue() != 0) {
                    resultCode = rspRemoveRecordingFailover.getResultCode();
                }
                rspRemoveRecording = new RspRemoveRecording(resultCode,
                        Math.min(rspRemoveRecording.getStartTimestamp(), rspRemoveRecordingFailover.getStartTimestamp()),
                        Math.max(rspRemoveRecording.getEndTimestamp(), rspRemoveRecordingFailover.getEndTimestamp()));
            }

            SrpcMessage rsp = SrpcMessage.createResponse(req, rspRemoveRecording.createGObject());
            rsp.setError(rspRemoveRecording.getResultCode());
            rhc.onRequestHandled(req, rsp);
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(errorCode);
            rhc.onRequestHandled(req, rsp);
        } finally {
            shutdownMDSProxies(mdsProxies);
        }
    }

    /**
     * Motion start and end are passed to the service's motion-recording checks with false; neither
     * sends an answer, and a ConfigurationException is only logged.
     */
    private void execMotionDetected(SrpcMessage req, RequestHandlerCallback rhc) {
        try {
            videoSrv.checkAndStartMotionRecording(false);
        } catch (ConfigurationException exception) {
            logger.error("Error while checking and/or starting ReordOnMotion for " + videoSrv, exception);
        }
    }

    private void execMotionEnd(SrpcMessage req, RequestHandlerCallback rhc) {
        try {
            videoSrv.checkAndStopMotionRecording(false);
        } catch (ConfigurationException exception) {
            logger.error("Error while checking and/or stopping ReordOnMotion for " + videoSrv, exception);
        }
    }

    /**
     * Sync with given timerange.
     */
    private void execSynchronizeEdgeStorage(SrpcMessage req, RequestHandlerCallback callback) {
        if (logger.isDebugEnabled()) {
            logger.info("Synchronize EdgeStorage manually for " + videoSrv);
        }

        try {
            ReqSynchronizeEdgeStorage reqSynchronizeEdgeStorage = ReqSynchronizeEdgeStorage.parseGObject(req.getPayload());
            // The basic profile handler is fetched for the null classification and cast; the edge
            // storage mode in its video source parameter decides which path runs.
            BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) videoSrv.getVideoProfileHandler(null);

            if (basicVideoProfileHandler != null) {
                EdgeStorageParameter edgeStorageParameter = basicVideoProfileHandler.getVideoSourceParameter().getEdgeStorageParameter();

                // Create and set Playbackclient for CMClient and synchronization.
                PlaybackVideoSourceClient playbackVideoSourceClient = basicVideoProfileHandler.providePlaybackVideoSourceClient(true);

                // In IMPORT mode, the requested start and end become the playback client's
                // synchronization range, the service is flagged as edge storage, and the client is
                // handed to the core's edge storage handler.
                if (edgeStorageParameter.getEdgeStorageMode() == EdgeStorageMode.IMPORT) {
                    logger.info("Calling synchronization for Timerange: "
                            + new Date(reqSynchronizeEdgeStorage.getStartTime())
                            + " - " + new Date(reqSynchronizeEdgeStorage.getEndTime())
                            + " for " + this);

                    playbackVideoSourceClient.setTimeRangeToSynchronize(
                            reqSynchronizeEdgeStorage.getStartTime(), reqSynchronizeEdgeStorage.getEndTime()
                    );

                    videoSrv.setIsEdgeStorage(true);
                    EdgeStorageHandler edgeStorageHandler = videoSrv.getCore().getEdgeStorageHandler();
                    edgeStorageHandler.addPlaybackVideoSourceClient(playbackVideoSourceClient);

                } else if (edgeStorageParameter.getEdgeStorageMode() == EdgeStorageMode.GAP_FILLING) {
                    // In GAP_FILLING mode the client is handed over without a range; any other
                    // mode only logs.
                    EdgeStorageHandler edgeStorageHandler = videoSrv.getCore().getEdgeStorageHandler();
                    edgeStorageHandler.addPlaybackVideoSourceClient(playbackVideoSourceClient);
                } else {
                    logger.warn("Edge Storage Mode not correct for doing a sync for  " + this);
                }
            } else {
                logger.warn("No video profile handler found while trying to synchronize EdgeStorage for " + this);
            }

        } catch (Throwable throwable) {
            // No answer is sent on any path; every Throwable is logged.
            logger.error("Error while trying to synchronize EdgeStorage for " + this, throwable);
        }
    }

    /**
     * Gets and updates generic event trigger definition for current video source.
     */
    private void execUpdateGenericEventTrigger(SrpcMessage req, RequestHandlerCallback callback) {
        // The device refreshes its generic event trigger definition; no answer is sent.
        try {
            this.videoSrv.getDevice().updateGenericEventTriggerDefintion();
        } catch (Throwable throwable) {
            logger.error("Error while trying to get and update GenericEventTriggerDefinition for "
                    + this.videoSrv.getDevice(), throwable);
        }
    }

    /**
     * Answers success after 250 ms, before the subscription is attempted, so a failed subscription
     * is not reported to the client. The handler for classification 0 is then subscribed, under
     * the request's session ID, to the content stream's reading proxy.
     */
    private void execStartTalking(SrpcMessage req, RequestHandlerCallback rhc) {
        ReqStartTalking request = ReqStartTalking.parseGObject(req.getPayload());
        try {
            Thread.sleep(250);

        } catch (InterruptedException e) {
            //NOP
        }
        //Inform client ...
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(0);
        rhc.onRequestHandled(req, rsp);

        BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) videoSrv.getVideoProfileHandler(0);
        if (contentStream != null) {
            // The content stream is cast to ContentStream to reach its transport queue.
            int result = ((ContentStream) contentStream).getContentTransportQueue().getNetworkClientProxy()
                    .getNetworkClientReadingProxy().subscribe(basicVideoProfileHandler, request.getSessionId());
            if (result == 0) {
                logger.info(basicVideoProfileHandler + "subscribed for incoming data.");
            }

        } else {
            logger.error("Not possible to subscribe VideoProfileHandler for transmission: " + basicVideoProfileHandler);
        }

    }

    /**
     * Answers success after 250 ms, then drops the talk subscription.
     */
    private void execStopTalking(SrpcMessage req, RequestHandlerCallback rhc) {
        try {
            Thread.sleep(250);

        } catch (InterruptedException e) {
            //NOP
        }
        //Inform client ...
        SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        rsp.setError(0);
        rhc.onRequestHandled(req, rsp);
        unsubscribeFromNetworkClientReadingProxy();
    }

    /**
     * Unsubscribes the classification 0 profile handler from the reading proxy, checking each link
     * from the content stream down to the proxy for null first; if any link is missing, nothing
     * happens. shutdown and execOpenContentStream also call this.
     */
    private void unsubscribeFromNetworkClientReadingProxy() {
        BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) videoSrv.getVideoProfileHandler(0);
        if (contentStream != null
                && ((ContentStream) contentStream).getContentTransportQueue() != null
                && ((ContentStream) contentStream).getContentTransportQueue().getNetworkClientProxy() != null
                && ((ContentStream) contentStream).getContentTransportQueue().getNetworkClientProxy()
                .getNetworkClientReadingProxy() != null) {
            int result = ((ContentStream) contentStream).getContentTransportQueue().getNetworkClientProxy()
                    .getNetworkClientReadingProxy().unsubscribe(basicVideoProfileHandler);
            if (result == 0) {
                logger.info(basicVideoProfileHandler + "unsubscribed.");
            }
        }
    }

    public boolean isDatabaseReaderAvailable() {
        return this.databaseReader != null;
    }

    public boolean isLiveReaderAvailable() {
        return this.liveReader != null;
    }

    /**
     * Returns the database reader for archive mode and creates it if necessary.
     */
    private DatabaseReaderImpl getDatabaseReader() {
        // Outside archive mode, or without a live content stream, a RuntimeException is thrown
        // instead of returning null; when the caller runs inside the request loop, this ends the
        // session.
        if ((contentStream != null) && !contentStream.isShutdown()) {

            //attach reader
            if (openingMode == DMConstantsIntf.CM_OPENINGMODE_ARCHIVE) {

                //discard an existing reader if it is invalid or shut down
                if (databaseReader != null) {
                    // An invalid or shut-down reader is closed and replaced by a fresh one in the
                    // same call.
                    if (!databaseReader.isValid() || databaseReader.isShutdown()) {
                        logger.warn("Discarding [MDBReader] ...");
                        databaseReader.shutdown();
                        databaseReader = null;
                    }
                }

                if (databaseReader == null) {
                    // Create new database connection
                    DatabaseReaderImpl tempDatabaseReader = new DatabaseReaderImpl();
                    // On init failure or ConfigurationException the new reader is closed and null
                    // is stored, so the caller gets null and the next call tries again.
                    try {
                        DatabaseProxyInformation databaseProxyInformation = null;

                        /*
                         * Proxy information is only needed for DVR devices.
                         */
                        if (DvrProxy.isDvrDevice(videoSrv.getDevice().getDeviceType())) {
                            // For DVR devices the reader receives connection data: host and login
                            // pair from the device configuration, the RTSP port and server entry
                            // number, the device type, the entity ID and the transmission ID, plus
                            // a describe response from the device for the family the second
                            // DvrProxy check accepts.
                            NetworkParameter networkParameter = videoSrv.getDevice().getDeviceCnf().getNetworkParameter();
                            VideoSourceParameter videoSourceParameter = ((LiveCameraSrv) videoSrv).getBasicVideoProfileHandler().getVideoSourceParameter();

                            databaseProxyInformation = new DatabaseProxyInformation(
                                    networkParameter.getHost(),
                                    videoSourceParameter.getRtspPort(),
                                    networkParameter.getUserPWD()[0],
                                    networkParameter.getUserPWD()[1],
                                    videoSourceParameter.getServerEntryNo(),
                                    videoSrv.getDevice().getDeviceType(),
                                    videoSrv.getEntityID(),
                                    videoSrv.getVideoProfileHandler(null).getVideoSourceParameter().getTransmissionID(),
                                    DvrProxy.isSamsungDvrDevice(videoSrv.getDevice().getDeviceType())
                                            ? ((SamsungDvrDevice) videoSrv.getDevice()).getDcpDescribeResponse() : null
                            );
                        }

                        int errorCode;
                        if ((errorCode = tempDatabaseReader.init(this, databaseProxyInformation, videoSrv.getCore())) != 0) {
                            tempDatabaseReader.shutdown();
                            tempDatabaseReader = null;
                            logger.warn("Creating [MDBReader] failed with error [" + errorCode + "] for " + videoSrv);
                        }
                    } catch (ConfigurationException exception) {
                        logger.error("Exception while initializing DatabaseReader for " + this + " : ", exception);
                        tempDatabaseReader.shutdown();
                        tempDatabaseReader = null;
                    }

                    databaseReader = tempDatabaseReader;
                }
                return databaseReader;
            } else {
                throw new RuntimeException("No archive mode set");
            }
        } else {
            throw new RuntimeException("ContentStream [" + contentStream + "] not available");
        }
    }

    /**
     * Milliseconds since the handler object was created; run logs it hourly.
     */
    private long getUptime() {
        return System.currentTimeMillis() - tsStartup;
    }

    public long getClientID() {
        return clientID;
    }

    /**
     * Shuts down every non-null proxy and ignores a null array, so finally blocks can call it even
     * when proxy creation failed.
     */
    private void shutdownMDSProxies(DatabaseProxy[] mdsProxies) {
        if (mdsProxies != null) {
            for (DatabaseProxy mdsProxy : mdsProxies) {
                if (mdsProxy != null) {
                    mdsProxy.shutdown();
                    mdsProxy = null;
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    //interface MDBAccessorIntf
    //------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Returns serviceID, is for MDBReader
     */
    @Override
    public long getContentID() {
        // The content ID is the service ID. The write-protection, removal and alarm-marking
        // requests overwrite the client's content ID with it.
        return videoSrv.getServiceID();
    }

    @Override
    public String getContentName() {
        return videoSrv.getServiceName();
    }

    @Override
    public MDBCnfIntf getMDBCnf() {
        return videoSrv.getMDBCnf();
    }

    /**
     * The argument is ignored.
     */
    @Override
    public void setVideoMode(String videoMode) {
        //Nothing to do here
    }

    @Override
    public long getRecordingDuration() {
        // Always -1.
        return -1;
    }

    /**
     * Name used for the handler thread and logging
     */
    @Override
    public String toString() {
        // The text before the last '.' is cut off, giving for example "[VideoSrvCRH@1b6d3586,
        // connector, service, stream, Username=[...], ClientID=[...]]"; init uses this as the
        // thread name.
        String sThis = "de.talrator.v5.re.cm.shared.communication.VideoSrvCRH@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + srpcConnector + ", " + videoSrv + ", "
                + contentStream + ", Username=[" + userName + "], ClientID=[" + clientID + "]]";
    }

    /**
     * Shared answer helper: compression is forced to 0 when requested and otherwise left as
     * createResponse set it. The debug check guards an info-level log.
     */
    private void answer(SrpcMessage req, RequestHandlerCallback rhc, GObject result, int errorCode,
            boolean turnOffCompression) {

        if (logger.isDebugEnabled()) {
            logger.info(String.format("========= [%s] comp[%s] encr[%s] -> [%s] (%s) --> %s",
                    req.getMethodName(), req.getCompression(), req.getEncryption(), result, errorCode, this));
        }

        SrpcMessage rsp = SrpcMessage.createResponse(req, result);
        rsp.setError(errorCode);
        if (turnOffCompression) {
            rsp.setCompression((byte) 0);
        }
        rhc.onRequestHandled(req, rsp);
    }

    /**
     * Delegates to the video service.
     */
    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB,
            boolean useCleanAndMerge) {
        // Delegates to the service unchanged; execGetRecordingInfos calls the service directly
        // with both flags set to true.
        return videoSrv.getRecordingInfos(request, retrieveFromMDB, useCleanAndMerge);
    }

    /**
     * Creates the transcoding manager on first use and keeps it until shutdown, so later calls
     * return the same instance.
     */
    private TranscodingProxyManager provideTranscodingManager() throws TalraTorException {
        if (transcodingProxyManager != null) {
            return transcodingProxyManager;
        }
        transcodingProxyManager = new TranscodingProxyManager();
        transcodingProxyManager.init(videoSrv.getCore());

        return transcodingProxyManager;
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    //triggeractionhandler (inner class)
    //------------------------------------------------------------------------------------------------------------------------------------

    private class TriggerActionHandler implements Runnable {

        private static final String CLASS_NAME = "TriggerActionHandler";
        private Thread thread = null;
        /**
         * Stored by init for run, which may execute on another thread.
         */
        private ReqTriggerAction reqTriggerAction = null;

        /**
         * Prepares and starts this handler in its own thread, or runs it directly if too many threads are active.
         */
        public int init(final ReqTriggerAction reqTriggerAction) {
            // The request is stored before the null check; a null request returns
            // ERR_RE_ARG_INVALID and nothing runs.
            this.reqTriggerAction = reqTriggerAction;

            if (reqTriggerAction == null) {
                return REConstantsIntf.ERR_RE_ARG_INVALID;
            }

            // Below 800 active threads, the action runs on its own thread named by toString. At
            // 800 or more it runs inline, which blocks the caller, the request loop, until the
            // core has been called.
            if (Thread.activeCount() < 800) {
                thread = new Thread(this, toString());
                thread.start();
            } else {
                if (logger.isDebugEnabled()) {
                    logger.info("Executing " + this + " within CRH thread, because already [" + Basic.longToFormattedString(Thread.activeCount()) + "] are active!");
                }
                // init returns 0 in both cases; in the threaded case, run may still be in
                // progress.
                run();
            }

            return 0;
        }

        /**
         * Forwards the action to the related core.
         */
        @Override
        public void run() {
            logger.info("Forwarding " + reqTriggerAction + " to " + videoSrv.getCore() + "...");

            // Use the service stored in the action to trigger.
            long serviceID = reqTriggerAction.getServiceID();
            long actionID = reqTriggerAction.getActionID();

            try {
                // The service ID starts as the one in the request. Both entities are fetched from
                // the core's entity manager with a 30000 ms timeout.
                Entity service = videoSrv.getCore().getEntMgrProxy().getEntityByID(serviceID,
                        false, 30000L);

                Entity action = videoSrv.getCore().getEntMgrProxy().getEntityByID(actionID,
                        false, 30000L);

                // If the action belongs to the physical parent of the service, the physical parent is used as service.
                if (!Objects.equals(action.getLogicalParent(), service.getEntityID())){
                    // Example: for an action whose logical parent is 5, sent for service 10 whose
                    // physical parent is 5, the action is delegated with service ID 5. If the
                    // logical parent is 10, or neither ID matches, 10 is kept.
                    if (Objects.equals(action.getLogicalParent(), service.getPhysicalParent())) {
                        serviceID = service.getPhysicalParent();
                    }
                }
            } catch (TalraTorException e) {
                // A lookup failure keeps the service ID from the request.
                logger.warn("Error when checking for the correct service, let's "
                        + "try to trigger the action with the configuration we have.", e);
            }

            // The PTZ priority and its timeout from the request are forwarded along with the
            // action.
            videoSrv.getCore()
                    .delegateTriggerAction(serviceID, actionID, reqTriggerAction.getAlarmScriptID(),
                            reqTriggerAction.getAlarmInstanceID(), reqTriggerAction.getAlarmTimerange(),
                            reqTriggerAction.getGenericData(), reqTriggerAction.getPTZPriority(),
                            reqTriggerAction.getPTZPriorityTimeout());
        }

        @Override
        public String toString() {
            // The string contains no '.', so lastIndexOf gives -1 and the whole text is kept, for
            // example "[TriggerActionHandler@1b6d3586, request]".
            String sThis = "TriggerActionHandler@" + Integer.toHexString(hashCode());
            return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + reqTriggerAction + "]";
        }
    }

    /**
     * Add last fraem pseudoframe if needed.
     *
     * @param contentFrames
     * @param tillTimestampInMilliseconds
     * @param requestMilliFps
     * @param isForwardPlay
     * @return
     */
    protected ContentFrame[] addLastFramePseudoFrameIfNeeded(ContentFrame[] contentFrames, long tillTimestampInMilliseconds,
            long requestMilliFps, boolean isForwardPlay) {

        // A pseudo frame is added only when the end is reached and no frames exist. Example: null
        // frames and till 5000 give one pseudo frame at 5000; a non-empty array is returned
        // unchanged even at the end.
        boolean endIsReached = checkIfEndIsReached(contentFrames, tillTimestampInMilliseconds, requestMilliFps, isForwardPlay);

        // If the frame represents the end of the time range and no frame is delivered, add a pseudoframe.
        if (endIsReached && (contentFrames == null || contentFrames.length == 0)) {
            // A null array is copied as an empty one before the pseudo frame is appended.
            List<ContentFrame> frames = new ArrayList<>(
                    Arrays.asList(contentFrames != null ? contentFrames : new ContentFrame[0]));
            frames.add(ContentFrame.createPseudoFrame(tillTimestampInMilliseconds));
            return frames.toArray(new ContentFrame[frames.size()]);
        }

        return contentFrames;
    }

    /**
     * Checks if end will be reached.
     *
     * @param contentFrames
     * @param tillTimestampInMilliseconds
     * @param requestMilliFps
     * @param isForwardPlay
     * @return
     */
    protected boolean checkIfEndIsReached(ContentFrame[] contentFrames, long tillTimestampInMilliseconds,
            long requestMilliFps, boolean isForwardPlay) {

        // No frames count as end reached. Otherwise the next frame is estimated from the last
        // frame's end (forward play) or the first frame's start (backward play) plus the signed
        // frame distance, then compared with till. Backward example: the first frame starts at
        // 2030 and the distance is -40, so the estimate 1990 lies below till 2000 and the end is
        // reached.
        boolean endIsReached = false;
        if (contentFrames != null && contentFrames.length > 0) {

            // estimate the timestamp of the next frame in milliseconds
            long nextTimestamp = -1;
            if (isForwardPlay) {
                // if this is the last frame, use the end of this frame, the next after this shouldn't be available
                nextTimestamp = contentFrames[contentFrames.length - 1].getEndTimestamp();
            } else {
                // if this is the first frame, use the start
                nextTimestamp = contentFrames[0].getStartTimestamp();
            }
            nextTimestamp = nextTimestamp + getFrameDistanceWithSign(requestMilliFps, isForwardPlay);

            // check if the requested frame is already outside of the requested to- time
            if ((isForwardPlay && nextTimestamp > tillTimestampInMilliseconds) || (!isForwardPlay && nextTimestamp < tillTimestampInMilliseconds)) {
                endIsReached = true;
            }
        } else {
            endIsReached = true;
        }
        return endIsReached;
    }

    /**
     * Get the distance between two frames with respect of the flow direction.
     *
     * @param requestMilliFps
     * @param isForwardPlay
     * @return
     */
    private int getFrameDistanceWithSign(long requestMilliFps, boolean isForwardPlay) {
        // The distance is 1000 / (requestMilliFps / 1000.0), truncated to int. Example: 25000
        // gives 1000 / 25.0 = 40, and 30000 gives 33. Zero or negative values keep the distance of
        // 1.
        int sign = 1;
        int framedistance = 1;

        if (!isForwardPlay) {
            sign = -1;
        }

        if (requestMilliFps > 0) {
            framedistance = (int) (1000.0 / ((double) requestMilliFps / 1000.0));
        }

        // Backward play negates the distance, so 25000 yields -40.
        return framedistance * sign;
    }

    /**
     * @param lastPublishedServiceStatus the lastPublishedServiceStatus to set
     */
    public void setLastPublishedServiceStatus(int lastPublishedServiceStatus) {
        // Storing a code makes sendStatusService suppress the next status with that same code;
        // storing any other value lets it go out.
        this.lastPublishedServiceStatus = lastPublishedServiceStatus;
    }
}
