/*
 * Forwards database operations for contents, frames, alarms and recordings to a remote MDS over an
 * SRPC client on a plain TCP socket, and handles the requests that server pushes back. init stores
 * the target, opens the socket and builds the client. Each operation then wraps its arguments in a
 * request object, turns it into an SrpcMessage tagged with a Methods value, and waits on
 * sendGenericRequest, which goes through sendRequest. sendRequest reconnects when the client is
 * not ready. The shared field accessMode is set by a successful open: write calls need 3, 4 or 5
 * and read calls need 1 or 2. Most failures are logged and returned as error codes rather than
 * thrown.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.md.shared.srpc.ReqChangeRecordingMode;
import de.talrator.v5.re.md.shared.srpc.ReqFinalizeLocalStorageRecording;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.md.shared.srpc.ReqOpenContent;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.md.shared.srpc.ReqSetupLocalStorageRecording;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.ReqWriteAlarmInstances;
import de.talrator.v5.re.md.shared.srpc.ReqWriteFrame;
import de.talrator.v5.re.md.shared.srpc.ReqWriteLocalStorageFrames;
import de.talrator.v5.re.md.shared.srpc.ReqWriteMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.md.shared.srpc.RspOpenContent;
import de.talrator.v5.re.shared.srpc.ReqStoreArchiveRestrictions;
import de.talrator.v5.re.shared.srpc.RspReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspReadNextFrame;
import de.talrator.v5.re.shared.srpc.RspReadPreviousFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcFuture;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.re.shared.RuntimeEnvironmentConstantsIntf;

/**
 * Acts both as the request handler factory and as the request handler for incoming messages, so
 * the client built in setupSrpc routes every server-initiated request back into handleRequest.
 */
public class MDSProxy extends DatabaseProxy implements SrpcRequestHandlerIntf, SrpcRequestHandlerFactoryIntf {

  /**
   * Passed to the inherited startShutdown and isShutdown so that both calls ask about the same
   * name.
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.shared.MDSProxy";

  //About proxying
  private final Logger logger;

  /**
   * Replaced by every setupSrpc call; it is null before init and after shutdown, and isReady
   * reports false while it is null.
   */
  private SrpcClientIntf srpcClient = null;
  /**
   * Receives the status-content requests that the server pushes, as forwarded by handleRequest.
   */
  private DatabaseProxyListener listener = null;

  //About MDS
  private String host = null;
  /**
   * Stays -1 until init runs; setupSrpc reuses host and port for every reconnect.
   */
  private int port = -1;
  /**
   * Handed to SrpcFactory.getSrpc each time a client is built.
   */
  private long entityId = Long.MIN_VALUE;
  /**
   * 0 means no content is open; openContent sets it to 1, 3 or 5, and only when the server answers
   * with result code 0.
   */
  private int accessMode = 0;

  /**
   * Wrapped by TCPConnectionInfo for the client; shutdown closes it and sets it back to null.
   */
  private Socket socket = null;

  public MDSProxy() {
    // The logger is named after the runtime class, so a subclass logs under its own name.
    this.logger = LogManager.getLogger(this.getClass().getName());
  }

  @Override
  public int init(DatabaseProxyListener listener, String host, int port, long entityID) {
    this.host = host;
    this.port = port;
    this.entityId = entityID;
    this.listener = listener;
    this.host = host;
    if (null == host) {
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }
    this.port = port;
    if ((port > 0 && port < 65535) == false) {
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }
    try {
      // Any failure to connect, including an unknown host, is logged and returned as
      // ERR_SSL_TCP_NOT_REACHABLE; success returns 0.
      setupSrpc();
    } catch(Exception ex) {
      logger.error("   Cannot create socket to [" + host + ":" + port + "]. Message: " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;      
    }
    return 0;
  }

  /**
   * Opens a fresh TCP connection and builds a new SRPC client on it. It is used by init and again
   * by sendRequest whenever the current client reports not ready. If the socket cannot be opened,
   * the exception leaves the previous client in place.
   */
  private void setupSrpc() throws IOException {
    socket = new Socket(host, port);

    // An earlier client is shut down before the new one takes its place; on the first call
    // srpcClient is still null and this step is skipped.
    if(srpcClient != null) srpcClient.shutdown();
    srpcClient = SrpcFactory.getSrpc(new TCPConnectionInfo(socket), this, entityId, null, true);
  }

  @Override
  public final boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }

  @Override
  public int shutdown() {
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }

    if (null != socket) {
      // Times the close so that a close taking 10 seconds or longer is logged; for example 12000
      // ms triggers the warning and 9999 ms does not.
      final long timestamp = System.currentTimeMillis();
      try {
        socket.close();
      } catch (IOException ioex) {
        logger.warn("Discarding socket " + socket + " of " + this + " failed with [" + ioex.getMessage() + "]");
      }
      final long duration = System.currentTimeMillis() - timestamp;
      if (duration >= TimeUnit.SECONDS.toMillis(10)) {
        logger.warn("Closing " + socket + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
      }
      socket = null;
    }

    if (null != srpcClient) {
      try {
        final long timestamp = System.currentTimeMillis();
        srpcClient.shutdown();
        final long duration = System.currentTimeMillis() - timestamp;
        if (duration >= TimeUnit.SECONDS.toMillis(10)) {
          logger.warn("Shutting down " + srpcClient + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
        }
      } catch (Throwable ex) {
        logger.warn("Discarding " + srpcClient + " of " + this + " failed");
      }
      srpcClient = null;
    }

    return 0;
  }

  @Override
  public final boolean isReady() {
    // False after shutdown has begun, before a successful init, or while the client itself is not
    // ready.
    return !isShutdown() && srpcClient != null && srpcClient.isReady();
  }

  /**
   * Refuses to send once shutdown has begun, throwing with ERR_RE_ALREADY_SHUTTING_DOWN. Otherwise
   * it returns the client's future without waiting for the answer. srpcClient must already exist,
   * so init has to have succeeded first.
   */
  private SrpcFuture sendRequest(SrpcMessage msg) throws TalraTorException {
    if (isShutdown()) {
      logger.error(this + " is already shutting down");
      throw new TalraTorException(REConstantsIntf.ERR_RE_ALREADY_SHUTTING_DOWN, "");
    }

    // The connection is rebuilt lazily, right before a send; a failed rebuild surfaces as
    // ERR_SRPC_NOT_CONNECTED carrying the cause's message.
    if (!srpcClient.isReady()) {
      try {
        setupSrpc();
      } catch (Exception ex) {
        logger.error(ex, ex);
        throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_NOT_CONNECTED, ex.getMessage());
      }
    }

    // frame data is sent without compression and encryption
    final Methods method = Methods.valueOf(msg.getHash());
    if (method == Methods.MD_REQ_WRITEFRAME
            || method == Methods.MD_REQ_WRITELOCALSTORAGEFRAMES
            || method == Methods.MD_REQ_WRITEMULTIPLEFRAMES) {
      msg.setCompression((byte) 0);
      msg.setEncryption((byte) 0);
    }
    return srpcClient.sendAsync(msg);
  }

  @Override
  public SrpcMessage sendGenericRequest(SrpcMessage req, long timeout) throws TalraTorException, InterruptedException, ExecutionException, TimeoutException {
    final SrpcFuture asyncResult = sendRequest(req);
    if (null == asyncResult) {
      throw new TalraTorException(SRPCConstantsIntf.ERR_SRPC_INTERNAL, "Future is null!");
    }
    return asyncResult.get(timeout, TimeUnit.MILLISECONDS);
  }

  @Override
  public int openContentForReading(long contentID, String contentName) {
    return openContent(contentID, contentName, 1);
  }

  @Override
  public int openContentForWriting(long contentID, String contentName) {
    return openContent(contentID, contentName, 3);
  }

  @Override
  public final int openContentForAdditionalWriting(long contentID, String contentName) {
    return openContent(contentID, contentName, 5);
  }

  /**
   * While accessMode is nonzero, a further open is refused with ERR_MD_RPC_PROTOCOL before
   * anything is sent.
   */
  private int openContent(long contentID, String contentName, int accessMode) {
    if (this.accessMode != 0) {
      logger.error("Content is still opened");
      return MDConstantsIntf.ERR_MD_RPC_PROTOCOL;
    }
    // The content is rejected only when both identifiers are unusable. For example, id -1 with
    // name "cam" passes, id 0 with a null name passes, and id -1 with the name "  " fails.
    if (contentID < 0 && (contentName == null || contentName.trim().length() == 0)) {
      logger.error("No valid id or alias of the content given");
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }
    try {
      final RequestWrapper req = new ReqOpenContent(contentID, contentName, accessMode);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_OPENCONTENT, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      // Set only when the server answers with result code 0. A refusal, timeout or exception
      // leaves it unchanged.
      final RspOpenContent rsp = RspOpenContent.parseGObject(response.getPayload());
      if (rsp.getResultCode() == 0) {
        this.accessMode = accessMode;
      }
      return rsp.getResultCode();
    } catch (TimeoutException tox) {
      logger.error(String.format("Timeout while opening content [%s (%s)] on [%s]", contentID, contentName, host ), tox);
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    // Both a timeout and any other exception end here with ERR_MD_REQ_FAILED, and accessMode stays
    // as it was.
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int changeRecordingMode(int recordingMode, long preAlarmTimerange, long preAlarmFPS) {
    try {
      final RequestWrapper req = new ReqChangeRecordingMode(recordingMode, preAlarmTimerange, preAlarmFPS);
      final GObject goREQ = req.createGObject();
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_CHANGERECORDINGMODE, goREQ);
      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int writeFrame(ContentFrame contentFrame) {
    // frames older than this lower bound are rejected
    if (contentFrame.getStartTimestamp() < RuntimeEnvironmentConstantsIntf.RE_MIN_ACCEPTABLE_TIMESTAMP) {
      logger.error(contentFrame + " has invalid timestamps");
      return REConstantsIntf.ERR_RE_CONTENT_INVALID;
    }

    // Accepts modes 3, 4 and 5; after openContentForReading (mode 1) the call returns
    // ERR_MD_RPC_PROTOCOL without sending.
    switch (accessMode) {
      //Ok cases: nothing to do
      case 5:
      case 3:
      case 4:
        break;
      //All other cases are an error, since writing is required
      default:
        logger.error("Content not opened for writing");
        return MDConstantsIntf.ERR_MD_RPC_PROTOCOL;
    }

    try {
        // Media type, attributes, both timestamps and the data are copied into a single write
        // request sent with a 30 s timeout.
        final RequestWrapper req = new ReqWriteFrame(
              contentFrame.getMediatype(),
              contentFrame.getAttributes(),
              contentFrame.getStartTimestamp(),
              contentFrame.getEndTimestamp(),
              contentFrame.getData());
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITEFRAME, req.createGObject());

      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Exception ex) {
      logger.warn(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int writeMultipleFrames(ContentFrame[] contentFrames) {
    // A null array skips the timestamp check and is passed on to the request as it is. One frame
    // before the bound rejects the whole batch before anything is sent.
    if(contentFrames != null) {
      for(ContentFrame contentFrame : contentFrames) {
        if (contentFrame.getStartTimestamp() < RuntimeEnvironmentConstantsIntf.RE_MIN_ACCEPTABLE_TIMESTAMP) {
          logger.error(contentFrame + " has invalid timestamps");
          return REConstantsIntf.ERR_RE_CONTENT_INVALID;
        } 
      }
    }

    switch (accessMode) {
      //OK cases: nothing to do
      case 5:
      case 3:
      case 4:
        break;
      //All other cases are an error, since writing is required
      default:
        logger.error("Content not opened for writing");
        return MDConstantsIntf.ERR_MD_RPC_PROTOCOL;
    }

    try {
      final RequestWrapper req = new ReqWriteMultipleFrames(contentFrames);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITEMULTIPLEFRAMES, req.createGObject());
      // A timeout is turned into a synthetic response carrying ERR_MD_REQ_FAILED, so the duration
      // warning below is still logged for it. A round trip of 2500 ms is logged, while 2000 ms is
      // not.
      final long nanoTimestamp = System.nanoTime();
      SrpcMessage response;
      try {
        response = sendGenericRequest(request, 30000);
      } catch (TimeoutException tex) {
        logger.warn("TIMEOUT while writing multiple Frames : " + request);
        response = SrpcMessage.createResponse(request, null);
        response.setError(MDConstantsIntf.ERR_MD_REQ_FAILED);
      }
      final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTimestamp);
      if(duration > 2000) logger.warn("Response for " + request + " lasts for [" + duration + " ms].");
      return response.getError();
    } catch (Exception ex) {
      logger.warn(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int writeLocalStorageFrames(ContentFrame[] contentFrames) {
    try {
      final RequestWrapper req = new ReqWriteLocalStorageFrames(contentFrames);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITELOCALSTORAGEFRAMES, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Throwable ex) {
      logger.warn(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int setupLocalStorageRecording(Long contentID, Integer trackId) {
    try {
      final RequestWrapper req = new ReqSetupLocalStorageRecording(contentID, trackId);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_SETUPLOCALSTORAGERECORDING, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Throwable ex) {
      logger.error(ex.getMessage());
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int finalizeLocalStorageRecording(Long contentID) {
    try {
      final RequestWrapper req = new ReqFinalizeLocalStorageRecording(contentID);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_FINALIZELOCALSTORAGERECORDING, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Throwable ex) {
      logger.error(ex.getMessage());
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int finalizeCurrentSequence() {
    try {
      // The request carries a null payload because the server needs no arguments for it.
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_FINALIZECURRENTSEQUENCE, null);
      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Throwable ex) {
      logger.error(ex.getMessage());
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;  
  }
    
  @Override
  public int readNextFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List frames) {
    //Checking precondition
    switch (accessMode) {
      case 1:
      case 2:
        //OK cases: nothing to do
        break;
      case 3:
      default:
        //Default case: error, reading required
        logger.error("Content not opened for reading");
        return MDConstantsIntf.ERR_MD_RPC_PROTOCOL;
    }
    try {
      final RequestWrapper req = new ReqReadNextFrame(mediatype, track, timestamp, transactionId);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READNEXTFRAME, req.createGObject());

      final SrpcMessage response = sendGenericRequest(request, 30000);
      final RspReadNextFrame rsp = RspReadNextFrame.parseGObject(response.getPayload());

      frames.add(rsp.getFirstTimestamp());
      frames.add(rsp.getLastTimestamp());
      frames.add(rsp.getContentFrame());
      return response.getError();
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int readPreviousFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId,
          List frames) {
    //Checking precondition
    switch (accessMode) {
      case 1:
      case 2:
        //OK cases: nothing to do
        break;
      case 3:
      default:
        //Default case: error, reading required
        logger.error("Content not opened for reading");
        return MDConstantsIntf.ERR_MD_RPC_PROTOCOL;
    }
    try {
      final RequestWrapper req = new ReqReadPreviousFrame(mediatype, track, timestamp, transactionId);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READPREVIOUSFRAME, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      final RspReadPreviousFrame rsp = RspReadPreviousFrame.parseGObject(response.getPayload());
      frames.add(rsp.getFirstTimestamp());
      frames.add(rsp.getLastTimestamp());
      frames.add(rsp.getContentFrame());
      return response.getError();
    } catch (Exception ex) {
      logger.error(ex.getMessage());
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames req) throws TalraTorException {
    //Checking precondition
    switch (accessMode) {
      case 1:
      case 2:
        //OK cases: nothing to do
        break;
      case 3:
      default:
        //Default case: error, reading required
        logger.error("Content not opened for reading");
        throw new TalraTorException(MDConstantsIntf.ERR_MD_RPC_PROTOCOL, "Reading multiple frames failed");
    }
    try {
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READMULTIPLEFRAMES, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      final RspReadMultipleFrames rsp = RspReadMultipleFrames.parseGObject(response.getPayload());
      return rsp.getContentFrames();
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    throw new TalraTorException(MDConstantsIntf.ERR_MD_REQ_FAILED, "Reading multiple frames failed");
  }

  @Override
  public int getRecordingInformation(ReqGetRecordingInfos req, List<RspGetRecordingInfos> results) {
    try {
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETRECORDINGINFOS, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30));
      if (response.getPayload().size() > 1 && response.getError() == 0) {
        results.add(RspGetRecordingInfos.parseGObject(response.getPayload()));
      } else {
        logger.warn("No recording infos found. Database seems to be empty for " + this.toString());
      }
      return response.getError();
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int writeAlarmInstances(LinkedList<Long[]> alarmInstances) {
    try {
      final RequestWrapper req = new ReqWriteAlarmInstances(alarmInstances);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_WRITEALARMINSTANCES, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 30000);
      return response.getError();
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int getAlarmInstance(long contentID, long alarmInstanceID, List<Long[]> results) {
    try {
      final RequestWrapper req = new ReqGetAlarmInstance(contentID, alarmInstanceID);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMINSTANCE, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, 10 * 60 * 1000);
      final RspGetAlarmInstance rsp = RspGetAlarmInstance.parseGObject(response.getPayload());

      results.clear();
      results.add(new Long[]{rsp.getStartTimestamp(), rsp.getEndTimestamp()});
      return response.getError();
    } catch (Throwable ex) {
      logger.error(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int getAlarmInstances(Long contentID, Long tsStart, Long tsEnd, List<List<Long[]>> results) {
    try {
      final RequestWrapper req = new ReqGetAlarmInstances(contentID, tsStart, tsEnd);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMINSTANCES, req.createGObject());
      final SrpcMessage response = sendGenericRequest(request, TimeUnit.MINUTES.toMillis(10)); //[ms]
      final RspGetAlarmInstances rsp = RspGetAlarmInstances.parseGObject(response.getPayload());
      results.clear();
      results.add(rsp.getAlarmInstances());
      return rsp.getResultCode(); // remote response also contains result code
    } catch (Throwable ex) {
      logger.error(ex, ex);
    }
    return MDConstantsIntf.ERR_MD_REQ_FAILED;
  }

  @Override
  public int getAlarmScenarioOccurrencies(Long contentID, Long tsStart, Long tsEnd, List<? super RspGetAlarmScenarioOccurrencies> results) {
    // The start time is taken before the request is built, so the logged duration on timeout
    // includes building it. result is assigned only in the catch blocks, because a reply returns
    // directly.
    final long nanoStart = System.nanoTime();
    int result;
    try {
      final RequestWrapper req = new ReqGetAlarmScenarioOccurrencies(contentID, tsStart, tsEnd);
      final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES, req.createGObject());
      // On a reply, results is cleared and then holds the single parsed response object.
      final SrpcMessage response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30));
      final RspGetAlarmScenarioOccurrencies rsp = RspGetAlarmScenarioOccurrencies.parseGObject(response.getPayload());
      results.clear();
      results.add(rsp);
      return response.getError();
    } catch (TimeoutException tex) {
      final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoStart);
      logger.warn("Got no response within [" + duration + " ms] - " + tex.getMessage());
      result = MDConstantsIntf.ERR_MD_REQ_FAILED;
    } catch (Throwable ex) {
      logger.error(ex, ex);
      result = MDConstantsIntf.ERR_MD_REQ_FAILED;
    }
    return result;
  }

  @Override
  public int execManualExport() {
    // The response is ignored: any reply within 30 s yields 0, even one carrying an error, and
    // only an exception such as a timeout yields ERR_MD_REQ_FAILED.
    int result = 0;
    try {
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_STARTMANUALEXPORT, null);
      sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30));
    } catch (Exception e) {
      logger.error(e, e);
      result = MDConstantsIntf.ERR_MD_REQ_FAILED;
    }
    return result;
  }

  /**
   * Stores the archive restrictions of the user for a content at the MDS; as with a manual
   * export, any answer counts as success.
   */
  @Override
  public int storeArchiveRestrictions(final UUID uuid, final long contentId, final String userToken) {
    try {
      // This is the only request in the class built with a third createRequest argument, the user
      // token.
      final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_STOREARCHIVERESTRICTIONS,
          new ReqStoreArchiveRestrictions(uuid, contentId).createGObject(), userToken);
      sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));
      return 0;
    } catch (Exception e) {
      logger.error(e, e);
      return MDConstantsIntf.ERR_MD_REQ_FAILED;
    }
  }

  @Override
  public String toString() {
    // Strips the package from the default identity. For example, "a.b.MDSProxy@1f" becomes
    // "[MDSProxy@1f, " followed by the client's own text and "]".
    String sThis = this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + srpcClient + "]";
  }

  public final void handleRequest(SrpcMessage request, RequestHandlerCallback callback) {
    // Only PING and SSL_SRPC_REQ_STATUSCONTENT are acted on; any other method falls through the
    // switch untouched, and the callback is not used.
    switch (Methods.valueOf(request.getHash())) {
      case PING:
        try {
          final List<GObject> parameters = request.getPayload().getChildren();
          // A ping must carry exactly one parameter; any other count is logged and the ping is
          // otherwise ignored.
          if (parameters.size() != 1) {
            logger.error("Signature of response [Ping] invalid");
            break;
          }
          final GObject goParamter0 = parameters.get(0);
          // the single parameter must be a long timestamp
          if (goParamter0.getType() != 12) {
            logger.error("Signature of response [Ping] invalid");
            break;
          }
          final Long timestamp = goParamter0.getAsLong();
          // The delay is the local time minus the received timestamp: a value of 1000 received at
          // 1042 logs 42 ms.
          logger.info("[Ping] had a delay of [" + (System.currentTimeMillis() - timestamp) + "] ms");
        } catch (Exception e) {
          logger.error(e.getMessage());
        }
        break;
      case SSL_SRPC_REQ_STATUSCONTENT:
        // Parses the pushed status and hands it to the listener stored by init.
        listener.sendContentStatus((ReqStatusContent) ReqStatusContent.parseGObject(request.getPayload()));
        break;
    }
  }

  public final SrpcRequestHandlerIntf getRequestHandler(SrpcMessage message) {
    // Every incoming message gets this same instance, so all of them go through handleRequest.
    return this;
  }

  /**
   * 
   * @param result receives the statistics or the result code on failure
   * @param granularity granularity of the statistics
   * @return error code
   */
  @Override
  public int getCameraRecordingStatistics(RspGetCameraRecordingStatistics result, long granularity) {
    int errorCode = 0;
    // The granularity is sent as the only payload value, and the answer is awaited for up to 30 s.
    SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_GET_CAMERA_RECORDING_STATISTICS, GObject.create(granularity));
    SrpcMessage response = null;
    try {
      response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30));
    } catch (InterruptedException | ExecutionException | TalraTorException | TimeoutException ex) {
      logger.error("Could not get Camera Recording Statistics [" + ex.getMessage() + "] for " + this);
      errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
      result.setResultCode(errorCode);
    }
    
    // After a reply the payload is handed to result and 0 is returned, without looking at the
    // message error field.
    if (null != response) {
      result.setRspGetCameraRecordingStatistics(response.getPayload());
    }
    
    return errorCode;
  }
}
