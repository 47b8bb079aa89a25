/*
 * Serves one SRPC client of the audio service on a thread of its own. init binds a connector to
 * the client socket, registers the handler with AudioSrv and starts run. run polls the inherited
 * request queue and passes each message, by method hash, to an exec method that answers through
 * the request's callback. Frame reads and alarm timerange lookups go through a database reader
 * that is created lazily. Frames read are pushed to the client over the content stream set up by
 * an earlier open-stream request. Recording infos come from the audio service, are merged with
 * failover data and cached. shutdown releases the stream, the registration, the thread, the
 * connector and the reader, in that order.
 */
package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.communication.DatabaseReaderImpl;
import de.talrator.v5.re.cm.shared.communication.MDBAccessorIntf;
import de.talrator.v5.re.cm.shared.srpc.ReqLogin;
import de.talrator.v5.re.cm.shared.srpc.ReqOpenContentStream;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.srpc.AbstractSrpcHandler;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.timerange.TimeRangeList;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The class {@code AudioSrvClientRequestHandler} is used by the class
 * {@link AudioSrv} to serve the SRPC requests of a client connected to
 * the sound service.
 */
public class AudioSrvClientRequestHandler extends AbstractSrpcHandler implements
    MDBAccessorIntf {

  /**
   * Key under which the base class keeps this handler's shutdown and run-finished flags. toString
   * also takes its short class name from the text after the last dot.
   */
  private static final String CLASS_NAME =
      "de.talrator.v5.re.cm.device.other.sip.AudioSrvClientRequestHandler";

  /**
   * Set by init even when it is null, in which case init fails. Every request path and shutdown
   * call into it.
   */
  private AudioSrv                  audioSrv           = null;
  private AudioSrvSRPCConnector     srpcConnector      = null;
  /**
   * Fixed when the handler is constructed. getUptime measures from here, so the uptime includes
   * the time before init.
   */
  private final long                tsStartup          = System.currentTimeMillis();
  /**
   * Replaced by execLogin and shown in toString. It keeps the placeholder until a login arrives.
   */
  private String                    userName           = "<unknown>";
  /**
   * Stays -1 until a login supplies a client ID. It also goes back to -1 when a later login
   * carries none.
   */
  private long                      clientID           = -1;
  /**
   * Taken from the last open-stream request. Mode 0 also requires a working database reader, or
   * the new stream is discarded.
   */
  private int                       openingMode        = -1;
  /**
   * At most one stream is held. Each open request replaces it. The frame-reading requests send
   * their frames through it, and shutdown releases it first.
   */
  private ContentStreamIntf         contentStream      = null;
  /**
   * Created only on demand by getMDBReader and released last in shutdown.
   */
  private DatabaseReaderImpl        databaseReader      = null;
  /**
   * Remote address of the client socket. It is passed to the content stream as the destination
   * host. clientHost is its text form, used only in log messages.
   */
  private InetAddress               host               = null;
  private String                    clientHost         = null;

  /**
   * Last container built by getRecordingInfos. It is reused only when the caller does not force a
   * database read and the container is younger than 300000 ms.
   */
  private TimeRangeInfoContainer recordingInfoContainer;

  // ###########################################################################
  // SRPC INITIALIZING
  // ###########################################################################
  /**
   * Initializes the connection from an sip uas service to a SRPC client and
   * starts the request thread.
   * @return An error code
   */
  public int init(AudioSrv audioSrv, Socket socket) {
    // Set audio service
    this.audioSrv = audioSrv;

    // Check audio service
    if (audioSrv == null)
      return -21601;

    // socket must not be null, because its address is read next.
    logger.info("New client from " + socket + " to " + this + " ...");

    // Set host information
    this.host = socket.getInetAddress();
    this.clientHost = this.host.getHostAddress();

    // Create srpcConnector to handle client
    try {
      // The connector receives this handler together with the socket. A non-zero init code is
      // returned unchanged, and any exception is mapped to -21604.
      this.srpcConnector = new AudioSrvSRPCConnector();

      int errorCode;
      if ((errorCode = this.srpcConnector.init(this, socket)) != 0) {
    	logger.error("Initializing new connector with socket [" + socket + "] failed with error [" + errorCode + "]");
        return errorCode;
      }
    } catch (Exception ex) {
      logger.error(ex, ex);
      logger.error("Creating new connector with socket [" + socket + "] failed");
      return -21604;
    }

    // Register client
    int errorCode;
    // Registration happens only after the connector is ready. A non-zero code from the service is
    // passed straight back.
    if ((errorCode = this.audioSrv.register(this)) != 0) {
      logger.error("Registering client failed with error [" + errorCode + "]");
      return errorCode;
    }

    // Start thread and terminate
    thread = new Thread(this, this.toString());
    // The thread runs run() under the handler's toString name. A return of 0 means the handler is
    // now serving requests.
    thread.start();
    return 0;
  }

  // ###########################################################################
  // SHUTDOWN
  // ###########################################################################
  public final boolean isShutdown() {
    // Delegates to the base class's flag, kept under CLASS_NAME.
    return super.isShutdown(CLASS_NAME);
  }

  @Override
  public int shutdown() {
    // Waits up to 30000 ms for the request thread to finish.
    return shutdown(30000);
  }

  protected int shutdown(long timeoutPeriod) {
    // When startShutdown reports true, a shutdown is already under way and this call returns 0.
    // That makes the repeated calls from onError and from the end of run harmless.
    if (super.startShutdown(CLASS_NAME))
      return 0;
    logger.info("Starting shutdown of " + this + " ...");

    // Shutting down content stream
    if (this.contentStream != null) {
      // The stream is closed first so that no more frames go out. Any Throwable is only logged, so
      // the rest of the teardown still runs.
      try {
        int errorCode;
        if ((errorCode = this.contentStream.shutdown()) != 0)
          logger.warn("Shutting down " + this.contentStream + " failed with error [" + errorCode + "]");
      } catch (Throwable ex) {
        logger.warn(ex, ex);
      }
      this.contentStream = null;
    }

    // Deregister client
    long tsStart = System.currentTimeMillis();
    int errorCode;
    // Removes the handler from the service. Failures and calls that take longer than 9999 ms are
    // only logged.
    if ((errorCode = this.audioSrv.deregister(this)) != 0)
      logger.warn("Deregistering client failed with error [" + errorCode + "]");
    long duration = System.currentTimeMillis() - tsStart;
    if (duration > 9999)
      logger.warn(
          "Deregistering " + this.audioSrv + " of " + this
              + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");

    // Shutting down thread
    if (this.thread != null) {
      tsStart = System.currentTimeMillis();
      // Polls every 10 ms. For example, with the default 30000 ms period the loop gives up about
      // 30 s after starting and only logs a warning, without interrupting the thread.
      long timeout = System.currentTimeMillis() + timeoutPeriod;
      while (!super.isRunFinished(CLASS_NAME)) {
        if (System.currentTimeMillis() > timeout) {
          logger.warn("Thread of " + this + " didn't finished in time");
          break;
        }
        try {
          Thread.sleep(10);
        } catch (InterruptedException ie) {
        }
      }
      this.thread = null;
      duration = System.currentTimeMillis() - tsStart;
      if (duration > 9999)
        logger.warn(
            "Terminating thread of " + this + " lasts for ["
                + Basic.longToFormattedString(duration) + " ms]!");
    }

    // Shutting down SRPC connector
    if (this.srpcConnector != null) {
      tsStart = System.currentTimeMillis();
      // The connector is closed only after the request thread has stopped or the wait has timed
      // out.
      if ((errorCode = this.srpcConnector.shutdown()) != 0)
        logger.warn("Shutting down connector [" + this.srpcConnector + "] failed with error [" + errorCode + "]");
      duration = System.currentTimeMillis() - tsStart;
      if (duration > 9999)
        logger.warn(
            "Discarding " + this.srpcConnector + " of " + this + " lasts for ["
                + Basic.longToFormattedString(duration) + " ms]!");
      this.srpcConnector = null;
    }
    
    // Shutting down MDB reader
    if (this.databaseReader != null) {
      tsStart = System.currentTimeMillis();
      // The reader is closed last, after nothing can issue more reads through it.
      if ((errorCode = this.databaseReader.shutdown()) != 0)
        logger.warn("Shutting down [" + this.databaseReader + "] failed with error [" + errorCode + "]");
      duration = System.currentTimeMillis() - tsStart;
      if (duration > 9999)
        logger.warn(
            "Discarding " + this.databaseReader + " of " + this + " lasts for ["
                + Basic.longToFormattedString(duration) + " ms]!");
      this.databaseReader = null;
    }

    // The result of the base class shutdown becomes the return value. Earlier failures were only
    // logged.
    return errorCode = super.shutdown();
  }

  /**
   * Called, when an error occurs in SRPC.
   * @param srpcErrorCode The SRPC error code
   */
  public void onError(int srpcErrorCode) {
    // Any SRPC error ends the whole handler. The error code itself is not inspected.
    shutdown();
  }

  // ###########################################################################
  // THREAD
  // ###########################################################################
  /**
   * Thread function. Request loop.
   */
  @Override
  public void run() {
    // Marks the thread as running so that shutdown waits for it.
    super.setRunFinished(CLASS_NAME, false);
    // Both timers fire first 60 s after start. Afterwards the uptime message repeats every 3600000
    // ms (one hour) and the blocking check every 60 s.
    long tsNextStillAliveMsg =
        System.currentTimeMillis() + 60000L;
    long tsNextBlockingCheck =
        System.currentTimeMillis() + 60000L;
    try {
      while (true) {
        try {
          // Each pass sleeps 10 ms, on top of the up to 1 s wait for a request below.
          Thread.sleep(10);
        } catch (InterruptedException ie) { }

        // Display status
        if (tsNextStillAliveMsg < System.currentTimeMillis()) {
          tsNextStillAliveMsg = System.currentTimeMillis() + 3600000L;
          logger.info(
              this + " has an uptime of [" + TimeHelper.getReadableTimerange(getUptime()) + "] :-)");
        }

        // Check, if execution is blocked too long
        if (tsNextBlockingCheck < System.currentTimeMillis()) {
          // This check only moves its own next due time forward by 60 s.
          tsNextBlockingCheck = System.currentTimeMillis() + 60000L;
        }

        // Terminate if audio service is shutting down
        if ((this.audioSrv == null) || this.audioSrv.isShutdown()) {
          // The loop ends as soon as the service is missing or shutting down. Control then falls
          // through to this handler's own shutdown.
          logger.warn(
              "Associated video service " + this.audioSrv + " is already shutting down! So, leaving thread loop now! this=" + this);
          break;
        }

        // Handle next request
        SrpcMessage req = null;
        try {
          // Waits at most 1 s. A timeout or an interrupt yields null and the loop starts again, so
          // the service state is checked about once a second or more often.
          req = super.getNextReq(1, TimeUnit.SECONDS);
        } catch (java.lang.InterruptedException ioe) {
        }
        if (null == req)
          continue;
        // The callback registered under the request's ID. Each exec method delivers its response
        // through it.
        RequestHandlerCallback callback = super.getCallback(req.getId());

        // Dispatch request execution
        switch (Methods.valueOf(req.getHash())) {

          // Login only records the client identity.
          case MD_REQ_LOGIN :
            execLogin(req, callback);
            break;

          case ENT_FUNCTION_TRIGGER_ACTION :
            execTriggerAction(req, callback);
            break;

          // Must come before any frame read, because frames are sent through the stream created
          // here.
          case CM_SRPC_REQ_OPENCONTENTSTREAM :
            execOpenContentStream(req, callback);
            break;

          case CM_SRPC_REQ_SETSTREAMPARAMETER :
            execSetStreamParameter(req, callback);
            break;

          // Both frame reads answer with an error code and deliver the frame itself through the
          // content stream.
          case RE_SRPC_REQ_READNEXTFRAME :
            execReadNextFrame(req, callback);
            break;

          case RE_SRPC_REQ_READPREVIOUSFRAME :
            execReadPreviousFrame(req, callback);
            break;

          case RE_SRPC_REQ_GETALARMTIMERANGE :
            execGetAlarmTimerange(req, callback);
            break;  

          case RE_SRPC_REQ_GETRECORDINGINFOS :
            execGetRecordingInfos(req, callback);
            break;

          // Both the timerange and recording-info requests read from the archive through the
          // database reader or the audio service.
          case RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES:
            // Answered with an empty list instead of an error
            execGetAlarmScenarioOccurrencies(req, callback);
            break;

          default :
            // The exception goes to the outer catch. That ends the loop and shuts down the
            // handler, as does any other exception thrown by an exec method.
            throw new RuntimeException(
                "INTERNAL ERROR: Request [" + req.getMethodName() + "] unknown");
        }
      }
    } catch (Exception ex) {
      // Logged only, so the code below always marks the thread finished and shuts the handler
      // down.
      logger.error(ex, ex);
    }
    // Set before calling shutdown, so that shutdown's wait loop, running on this same thread, does
    // not stall for its full timeout.
    super.setRunFinished(CLASS_NAME, true);

    // Discard this handler
    int errorCode;
    // Calls the timeout variant with 30000 ms. Only a non-zero result is logged.
    if ((errorCode = shutdown()) != 0)
      logger.error("[shutdown] failed with error [" + errorCode + "]");
  }

  // ###########################################################################
  // REQUESTS
  // ###########################################################################
  /**
   * Executes the request MD_REQ_LOGIN. Stores the user name and client ID of
   * the client on the sound service.
   * @param req The SRPC message
   * @param callback The associated SRPC callback
   */
  private void execLogin(SrpcMessage req, RequestHandlerCallback callback) {

    // Get request
    ReqLogin request = ReqLogin.parseGObject(req.getPayload());

    // Stored exactly as sent, with no check for null or empty values.
    this.userName = request.getUserName();

    // A missing client ID resets the stored value to -1 instead of keeping an earlier one.
    if (request.getClientID() != null)
      this.clientID = request.getClientID();
    else
      this.clientID = -1;

    // Build and send response
    SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(0));
    // Every login is acknowledged with payload 0 and error 0.
    rsp.setError(0);
    callback.onRequestHandled(req, rsp);
  }

  /**
   * Executes the request ENT_FUNCTION_TRIGGER_ACTION. Starts a defined alarm
   * action via the associated audio serivce instance.
   * @param req The SRPC request
   * @param callback The callback for the response
   */
  private void execTriggerAction(SrpcMessage req, RequestHandlerCallback callback) {
    // Get request
    ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());

    // Trigger action
    if ((this.audioSrv == null) || this.audioSrv.isShutdown()) {
      // No response is built here, and none is built on the normal path either. The result of the
      // action only reaches the log.
      logger.warn(
          "Associated video service " + this.audioSrv + " is already shutting down");
      return;
    }
    // Forwards the action ID, the alarm script and instance IDs, the alarm timerange and the
    // generic data unchanged to the service.
    int errorCode = this.audioSrv.triggerAction(
        request.getActionID(),
        request.getAlarmScriptID(),
        request.getAlarmInstanceID(),
        request.getAlarmTimerange(),
        request.getGenericData());
    if (errorCode != 0)
      logger.warn("Triggering action failed with error [" + errorCode + "]");
  }

  /**
   * Replaces any current content stream with a new one aimed at the client's host and the
   * requested UDP port. The answer is 0, the error code of a TalraTorException, or -21630 when
   * mode 0 cannot get a database reader.
   */
  private void execOpenContentStream(SrpcMessage req, RequestHandlerCallback callback) {
    // Get request
    ReqOpenContentStream request = ReqOpenContentStream.parseGObject(req.getPayload());

    int errorCode = 0;

    if (logger.isDebugEnabled())
      logger.info(
        "Executing " + request + "/[" + Basic.longToFormattedString(System.currentTimeMillis()) + "] ...");

    // Check if there are too many threads active
    int activeThreads = Thread.activeCount();
    // Reaching the core's thread limit throws. That ends the request loop and the whole handler,
    // and no response is sent.
    if (activeThreads >= Core.getThreadLimit()) {
      logger.error("There are now [" + activeThreads + "] threads active. "
          + this + "] will be discarded!");
      throw new RuntimeException("Thread limit reached for " + this);
    }

    // Check if old content stream is active
    if ((this.contentStream != null) && !this.contentStream.isShutdown()) {
      logger.warn("Existing " + this.contentStream + " will be killed!");
      try {
        this.contentStream.shutdown();
      } catch (Throwable ex) {
        logger.warn(ex, ex);
      }
      this.contentStream = null;
    }

    // Create stream
    if (request.getPort() == null)
      throw new RuntimeException("Port argument not existent");
    // A missing port throws instead of answering, with the same handler-ending effect as the
    // thread limit.
    int udpPort = request.getPort();
    // Stored before the stream is created, so the mode is recorded even when creation fails.
    this.openingMode = request.getMode();
    if (logger.isDebugEnabled())
      logger.info(
          "Opening content stream to [" + this.clientHost + ":" + udpPort
              + "] with mode [" + this.openingMode + "] ...");

    try {

      // The service picks the stream type for the mode. The stream is initialised with the core,
      // the client host, the port, the session ID, the protocol and the client ID.
      ContentStreamIntf contentStream = this.audioSrv.createContentStream(this.openingMode);
      contentStream.init(
          this.audioSrv.getCore(),
          this.host, udpPort, request.getSessionID(),
          request.getProtocol(), request.getClientID());
      // Assigned only after init returns normally. If a TalraTorException is thrown first, the
      // field stays null.
      this.contentStream = contentStream;

      // Check, if recording archive reader can be retrieved
      if (
          (this.openingMode == 0) &&
          (getMDBReader() == null)) {
        // In mode 0 the stream is useless without archive access. It is closed again and the
        // client receives -21630.
        this.contentStream.shutdown();
        this.contentStream = null;
        logger.warn("Cannot get valid [MDBReader] for " + this);
        SrpcMessage rsp =
            SrpcMessage.createResponse(req, GObject.create(-21630));
        callback.onRequestHandled(req, rsp);
        return;
      }
    } catch (TalraTorException talraTorException) {
      // The exception's code becomes the response payload, and the stream field keeps its earlier
      // value.
      errorCode = talraTorException.getErrorCode();
      logger.error("Problems while opening content stream for " + this, talraTorException);
    }

    // Build and send response
    SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
    callback.onRequestHandled(req, rsp);
  }

  private void execSetStreamParameter(SrpcMessage req, RequestHandlerCallback callback) {
    // The payload is ignored. Every such request is acknowledged with 0.
    SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(0));
    callback.onRequestHandled(req, rsp);
  }

  private void execReadNextFrame(SrpcMessage req, RequestHandlerCallback callback) {
    // Get request
    ReqReadNextFrame request = ReqReadNextFrame.parseGObject(req.getPayload());

    // Filled by the reader in order: sequence number, timestamp, frame. Only index 2 is used
    // below.
    List<ContentFrame> vContentFrame = new ArrayList<ContentFrame>();
    Integer mediaType = request.getMediatype();
    Integer track = request.getTrack();
    Long timestamp = request.getTimestamp();
    int transactionId = request.getTransactionId();
    String token = req.getToken();

    // May create a new reader. When none can be made, the client receives -21630 as payload.
    DatabaseReaderImpl mdbReader = getMDBReader();
    if (mdbReader == null) {
      logger.warn("Cannot get valid [MDBReader] for " + this);
      SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(-21630));
      callback.onRequestHandled(req, rsp);
      return;
    }
    // Reads the frame after timestamp for the given media type, track, transaction and the
    // request's token.
    int errorCode =
        mdbReader.readNextFrame(mediaType, track, timestamp, transactionId, token, vContentFrame);

    // On a read error, the error response is held back for 250 ms. Because requests are handled
    // one at a time, the next request waits as well.
    if (errorCode != 0) {
      logger.warn("Reading next frame failed with error [" + errorCode + "]");
      try {
        Thread.sleep(250);
      } catch (InterruptedException ie) {
      }
      SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
      callback.onRequestHandled(req, rsp);
      return;
    }

    // Send frame ...
    ContentFrame contentFrame = vContentFrame.get(2);

    // Unpack frame
    if (contentFrame.isPacked())
      contentFrame = contentFrame.getNextUnpackedContentFrame(timestamp);

    // The frame is sent through the stream from the last open request. The transaction ID is cut
    // to 16 bits, so 40000 goes out as -25536. The code from sending becomes the response payload.
    if ((errorCode = this.contentStream.sendFrame(contentFrame, (short) transactionId)) != 0)
      logger.warn("Sending frame to " + this.contentStream + " failed");

    // Build and send response
    SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
    callback.onRequestHandled(req, rsp);
  }

  /**
   * Simply delegates the responsibility to read the next frame from the potentially residing recording to
   * {@link #getMDBReader()} and throws an exception if something goes wrong.
   */
  private ContentFrame readNextFrame(
      Integer mediatype,
      Integer track,
      Long timestamp,
      Integer transactionId,
      String token) throws TalraTorException {
    // Gives execGetAlarmTimerange the same reader access as execReadNextFrame. Here a missing
    // reader (-21630) or a non-zero read code is thrown as a TalraTorException instead of being
    // answered directly.
    Vector<ContentFrame> frames = new Vector<ContentFrame>();

    DatabaseReaderImpl mdbReader = getMDBReader();
    if (mdbReader == null)
      throw new TalraTorException(-21630, "Cannot get valid [MDBReader] for " + this);
    int errorCode;
    // Any non-zero code from the reader becomes the exception's error code.
    if ((errorCode = mdbReader.readNextFrame(mediatype, track, timestamp, transactionId, token,	frames)) != 0)
      throw new TalraTorException(errorCode, "Reading previous frame failed with error [" + errorCode + "]");

    // 0: frame seqnr; 1: frame timestamp; 2: frame
    return frames.get(2);
  }
  
  /**
   * Reads the frame before the requested timestamp and sends it through the content stream. The
   * answer payload is the send result, or the error code after a 250 ms pause.
   */
  private void execReadPreviousFrame(SrpcMessage req, RequestHandlerCallback callback) {
    // Get request
    ReqReadPreviousFrame request = ReqReadPreviousFrame.parseGObject(req.getPayload());

    Integer mediatype = request.getMediatype();
    Integer track = request.getTrack();
    Long timestamp = request.getTimestamp();
    Integer transactionId = request.getTransactionId();
    String token = req.getToken();

    try {
    	// Throws on a missing reader or a failed read. Both cases go to the catch below.
    	ContentFrame contentFrame = readPreviousFrame(mediatype, track, timestamp, transactionId, token);

      // Send frame ...
      int errorCode;
      // shortValue keeps the low 16 bits, just as the cast does in execReadNextFrame.
      if ((errorCode = this.contentStream.sendFrame(contentFrame, transactionId.shortValue())) != 0)
          logger.warn("Sending frame to " + this.contentStream + " failed");

      SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
      callback.onRequestHandled(req, rsp);
      return;
      
    } catch (TalraTorException talratorException) {
      logger.warn(talratorException.getMessage());
      // Same 250 ms delay before an error answer as in execReadNextFrame.
      try {
          Thread.sleep(250);
      } catch (InterruptedException ie) {
      }
      // The error code goes into the payload, not into the message error field.
      SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(talratorException.getErrorCode()));
      callback.onRequestHandled(req, rsp);
    }
  }


  /**
   * Simply delegates the responsibility to read the previous frame from the potentially residing recording to
   * {@link #getMDBReader()} and throws an exception if something goes wrong.
   */
  private ContentFrame readPreviousFrame(
      Integer mediatype,
      Integer track,
      Long timestamp,
      Integer transactionId,
      String token)
      throws TalraTorException {
    // Reader results use the same layout as in readNextFrame, with the frame at index 2.
    List<ContentFrame> frames = new ArrayList<ContentFrame>();
    
    DatabaseReaderImpl mdbReader = getMDBReader();
    if (mdbReader == null)
      throw new TalraTorException(-21630, "Cannot get valid [MDBReader] for " + this);
    int errorCode;
    // Any non-zero code is thrown with that code.
    if ((errorCode =  mdbReader.readPreviousFrame(mediatype, track, timestamp, transactionId, token,	frames)) != 0)
        throw new TalraTorException(errorCode, "Reading previous frame failed with error [" + errorCode + "]");
    // 0: frame seqnr; 1: frame timestamp; 2: frame
    return frames.get(2);
  }

  /**
   * Executes the request RE_SRPC_REQ_GETALARMTIMERANGE. Gets alarm timerange.
   * @param req The SRPC request
   * @param callback The callback for the response
   */
  private void execGetAlarmTimerange(SrpcMessage req, RequestHandlerCallback callback) {
    // Get request
    ReqGetAlarmTimerange request = ReqGetAlarmTimerange.parseGObject(req.getPayload());

    // Get alarm timerange from frame at requested timestamp
    Integer mediatype = 16;
    // The requested timestamp selects the next frame of media type 16. No track and no transaction
    // ID are given.
    Long timestamp = request.getTimestamp();
    String token = req.getToken();

    try {
    	// Errors from the reader are thrown and answered in the catch below.
    	ContentFrame contentFrame = readNextFrame(mediatype, null, timestamp, null, token);
      
      // The alarm range is taken from the frame's start and end timestamps, not from its data.
      Long startTimestamp = contentFrame.getStartTimestamp();
      Long endTimestamp = contentFrame.getEndTimestamp();

      // Optional generic data is looked for in the frame bytes: a 4-byte marker at offset 0, a
      // length at offset 4, and the payload from offset 8.
      byte[] contentData = contentFrame.getData();
      byte[] genericData = null;
      // protect against weird generic data
      if (contentData.length > 12) {
        // check for the generic data marker
        if (Basic.byteArrayToInt8(contentData, 0, 4) == 0xa0b0c0d0) {
          // For example, 20 data bytes with a length of 10 copy bytes 8 to 17. A length of 13
          // exceeds 20 - 8 = 12 and is rejected.
          int dataLenth = Basic.byteArrayToInt4(contentData, 4, 4);
          if (dataLenth >= 0 && dataLenth <= 65536 && dataLenth <= contentData.length - 8) {
            // Generic data is copied out only when the length is non-negative, at most 65536, and
            // within the bytes after offset 8.
            genericData = new byte[dataLenth];
            System.arraycopy(contentData, 8, genericData, 0, genericData.length);
          }
          else {
            logger.error(
                "Invalid generic data for " + contentFrame + " of " + this);
            // A bad length is answered with a null payload and error -21687 in the message error
            // field.
            SrpcMessage rsp = SrpcMessage.createResponse(req, null);
            rsp.setError(-21687);
            callback.onRequestHandled(req, rsp);
            return;
          }
        }
      }

      // Build and send response
      SrpcMessage rsp = 
        SrpcMessage.createResponse(
            req,
            new RspGetAlarmTimerange(
                startTimestamp,
                endTimestamp,
                genericData).createGObject());
      // When the data has 12 bytes or fewer, or lacks the marker, genericData stays null and the
      // range is still returned.
      callback.onRequestHandled(req, rsp);

    } catch (TalraTorException talratorException) {
      // Unlike the frame requests, this request reports the failure code in the message error
      // field, with a null payload.
      logger.warn(request + " failed with error [" + talratorException.getErrorCode() + "]");

      // Build and send response
      SrpcMessage rsp = SrpcMessage.createResponse(req, null);
      rsp.setError(talratorException.getErrorCode());
      callback.onRequestHandled(req, rsp);
    }
  }

  /**
   * Executes the request {@code RE_SRPC_REQ_GETRECORDINGINFOS}. Gets recording
   * information.
   * @param req The SRPC request
   * @param rhc The callback for the response
   */
  private void execGetRecordingInfos(SrpcMessage req, RequestHandlerCallback rhc) {

		// Start time for the duration that is logged once the infos are collected.
		long time = System.currentTimeMillis();

		int errorCode = 0;

		// Get request
		ReqGetRecordingInfos request = ReqGetRecordingInfos.parseGObject(req.getPayload());
		// The token is copied from the message onto the request, so that the database read below
		// can use it.
		request.setToken(req.getToken());
		// Lower bound of 1000 ms. For example, a request for 200 uses 1000, while 5000 stays 5000.
		long cumulationDistance = Math.max(request.getCumulationDistance(), 1000);

		// Retrieve list of recording info from associated video service
		TimeRangeInfoContainer localRecordingInfoContainer = getRecordingInfos(request, true, true);
		if (localRecordingInfoContainer != null) {
			
			// Entry timestamps are offsets from this start, as the debug output below shows by
			// adding them to it.
			long startTimestamp = localRecordingInfoContainer.getTimeRangeList().getStartTimestamp();
			TimeRangeList recordingInfoList = localRecordingInfoContainer.getTimeRangeList();

			// Cleanup recording information.
			if (recordingInfoList.containsFailoverData()) {
				// Only lists that contain failover entries are cleaned and merged at the
				// cumulation distance.
				recordingInfoList = recordingInfoList.cleanAndMerge(cumulationDistance);
			}
			
			// Serialize recording info
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Entries are serialised back to back. An entry that fails with an IOException is
			// logged and left out.
			for (TimeRangeInfo recordingInfo : recordingInfoList) {
				try {
					if (logger.isDebugEnabled()) {
						logger.info("RecordingInfo >>> Range:" + new Date(startTimestamp + recordingInfo.getTimestamp())
								+ " -> "
								+ new Date(startTimestamp + recordingInfo.getTimestamp() + recordingInfo.getLength())
								+ " | Track: " + recordingInfo.getTrack() + " | Failover: "
								+ recordingInfo.isFailover());
					}
					byteArrayOutputStream.write(recordingInfo.serialize());
				} catch (IOException exception) {
					// Write log message
					logger.error("Could not add recording info " + recordingInfo + " to list for " + this);
				}
			}
			byte[] recordingInfosByteArray = byteArrayOutputStream.toByteArray();

			// The start timestamp and the concatenated entry bytes form the response payload.
			GObject goResp = new RspGetRecordingInfos(startTimestamp, recordingInfosByteArray).createGObject();
			logger.info("Got [" + recordingInfoList.size() + "] RecordingInfos in " + (System.currentTimeMillis() - time) + " ms");
			// Build and send response
			SrpcMessage rsp = SrpcMessage.createResponse(req, goResp);
			// Compression flag 1 is set on both the success and the failure response.
			rsp.setCompression((byte) 1);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
		else {
			if (logger.isDebugEnabled())
				logger.error("No Recording Infos available for " + this);
			// A null container, from a failed service call, bad data or an exception, is answered
			// with error -21600 and no payload.
			errorCode = -21600;
			// Build and send response
			SrpcMessage rsp = SrpcMessage.createResponse(req, null);
			rsp.setCompression((byte) 1);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
	}

	/**
	 * Ignores the request content. Every call is answered with a count of 0, an empty list and
	 * error 0.
	 */
	private void execGetAlarmScenarioOccurrencies(SrpcMessage req, RequestHandlerCallback rhc) {
		// return an empty list
		RspGetAlarmScenarioOccurrencies gorsp = new RspGetAlarmScenarioOccurrencies(0, new ArrayList<>());

		SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp.createGObject());
		rsp.setError(0);
		rhc.onRequestHandled(req, rsp);
	}

  // ###########################################################################
  // AUXILIARIES
  // ###########################################################################
  /**
   * Gets a {@link DatabaseReaderImpl} to read video archive.
   * This is unsave!
   * @return The DatabaseReaderImpl or null
   */
  private DatabaseReaderImpl getMDBReader() {

    // If DatabaseReaderImpl has turned into an invalid state, discard it
    if (
        (this.databaseReader != null) &&
        (!this.databaseReader.isValid() || this.databaseReader.isShutdown())) {
      // A reader that is invalid or already shut down is released before a new one is created.
      logger.warn("Discarding [MDBReader] ...");
      this.databaseReader.shutdown();
      this.databaseReader = null;
    }

    // Create MDB reader and initialize it
    if (this.databaseReader == null) {
      // The new reader gets this handler as its accessor and the core of the service.
      DatabaseReaderImpl tempDatabaseReader = new DatabaseReaderImpl();
      int errorCode;
      if ((errorCode = tempDatabaseReader.init(this, this.audioSrv.getCore())) != 0) {
    	// A failed init releases the half-built reader. The field then becomes null, so the next
    	// call tries again.
    	tempDatabaseReader.shutdown();
        tempDatabaseReader = null;
        logger.warn("Creating [MDBReader] failed with error [" + errorCode + "]");
      }
      this.databaseReader = tempDatabaseReader;
    }
    // Null means no reader could be made. Callers answer or throw -21630 in that case.
    return this.databaseReader;
  }

  // ###########################################################################
  // GETTER
  // ###########################################################################
  /**
   * Gets the up time of this request handler.
   * @return An up time in milliseconds
   */
  public long getUptime() {
    // Measured from object construction, not from init.
    return System.currentTimeMillis() - this.tsStartup;
  }

  /**
   * -1 until a login supplies an ID.
   */
  public long getClientID() {
    return this.clientID;
  }

  // ###########################################################################
  // MDBAccessorIntf
  // ###########################################################################
  @Override
  public void sendContentStatus(ReqStatusContent reqContentStatus) {
  }

  @Override
  public long getContentID() {
    // The service's ID and name identify the content that the reader accesses.
    return this.audioSrv.getServiceID();
  }

  @Override
  public String getContentName() {
    return this.audioSrv.getServiceName();
  }

  /**
   * Video mode is ignored, and no state changes here.
   */
  @Override
  public void setVideoMode(String videoMode) {
  }

  @Override
  public long getRecordingDuration() {
    // -1 is returned regardless of any recording.
    return -1;
  }

  @Override
  public MDBCnfIntf getMDBCnf() {
    // Database configuration comes straight from the audio service.
    return this.audioSrv.getMDBCnf();
  }

  // ###########################################################################
  // OBJECT
  // ###########################################################################
  /**
   * Gets a string describing this object.
   * @return A string which describes this object
   */
  @Override
  public String toString() {
    // Keeps only the short class name and hash, for example "AudioSrvClientRequestHandler@1a2b".
    // It also calls the connector's and service's own toString.
    String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
    return "["
        + sThis.substring(sThis.lastIndexOf('.') + 1) + ", "
        + this.srpcConnector + ", "
        + this.audioSrv + ", "
        + "Username=[" + this.userName + "], "
        + "ClientID=[" + this.clientID + "]]";
  }

  /**
   * Gets all recording infos of the requested timerange for the receiver
   * @param request The request which contains all necessary information
   * @param retrieveFromMDB Whether the recording infos have to be read from the MDB
   * @param useCleanAndMerge Not evaluated
   * @return A container with all recording infos or null
   */
  @Override
  public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB, boolean useCleanAndMerge) {
	// The cached container is reused only when retrieveFromMDB is false and it is younger than
	// 300000 ms. For example, at 120000 ms old it is returned, while at 300000 ms the data is read
	// again.
	if (!retrieveFromMDB && (recordingInfoContainer != null) && recordingInfoContainer.getAge() < 300000) {
	  return recordingInfoContainer;
	}

    TimeRangeInfoContainer recInfoContainer = null;

    // Filled by the service. Index 0 holds the normal recordings, and index 1, when present, the
    // failover recordings.
    List<RspGetRecordingInfos> result = new Vector<RspGetRecordingInfos>();
    // Forward call to associated audio service
    logger.info("Executing " + request + " ...");
    int errorCode;
    // On a service error, null is returned and the cache keeps its previous contents.
    if ((errorCode = this.audioSrv.getRecordingInfosFromMdb(request, result)) != 0) {
      logger.warn(
          request + " failed with error [ " + errorCode + " ] ");
      return null;
    }

    // Extract all required information
    // First - default recording infos
	Long startTimestamp = result.get(0).getStartTimestamp();
	byte[] recordingInfos = result.get(0).getRecordings();
	// Second - failover recording infos
	Long startTimestampFailover = null;
	byte[] recordingInfosFailover = null;
	// Failover values are read only when the service returned at least two entries.
	if (!(result.size() < 2)) {
	  startTimestampFailover = result.get(1).getStartTimestamp();
	  recordingInfosFailover = result.get(1).getRecordings();
	}

	try {
      // Deserialize recording info
	  TimeRangeList recordingInfoList = new TimeRangeList();
	  TimeRangeList recordingInfoListFailover = new TimeRangeList();
	  // Each record takes 10 bytes. For example, 30 bytes give 3 entries, while 25 bytes are not
	  // parsed and the method returns null.
	  if (recordingInfos.length % 10 == 0) {
		for (int i = 0; i < recordingInfos.length; i += 10) {
		  byte[] singleRecordingInfo = Arrays.copyOfRange(recordingInfos, i, i + 10);
		  TimeRangeInfo recordingInfo = new TimeRangeInfo(singleRecordingInfo);
		  // Flags mark the origin of each entry, which the caller uses to decide on cleanAndMerge.
		  recordingInfo.setIsFailover(false);
		  recordingInfoList.add(recordingInfo);
		}

		// Check if any failover recording infos are available
		if (startTimestampFailover != null && startTimestampFailover != -1 && recordingInfosFailover != null && recordingInfosFailover.length > 0) {
		  // Deserialize failover recording info list
		  if (recordingInfosFailover.length % 10 == 0) {
			// Failover data is used only when its start timestamp is set, is not -1, and its bytes
			// are present.
			for (int i = 0; i < recordingInfosFailover.length; i += 10) {
			  byte[] singleRecordingInfoFailover = Arrays.copyOfRange(recordingInfosFailover, i, i + 10);
		      TimeRangeInfo recordingInfoFailover = new TimeRangeInfo(singleRecordingInfoFailover);
			  recordingInfoFailover.setIsFailover(true);
			  recordingInfoListFailover.add(recordingInfoFailover);
			}

			// Dissect failover list
			// Check whether startTimestamp and startTimestampFailover are equal.
			long timeDifference = startTimestamp - startTimestampFailover;
			// Both lists are moved to the earlier start time. With start 10000 and failover 8000,
			// the difference 2000 makes 8000 the start, and a normal entry at offset 500 becomes
			// 2500. With start 8000 and failover 10000, the failover offsets grow by 2000.
			if (timeDifference < 0) {
			  for (TimeRangeInfo recordingInfo : recordingInfoListFailover) {
			    recordingInfo.setTimestamp(recordingInfo.getTimestamp() - timeDifference);
			  }
			} else if (timeDifference > 0) {
			  startTimestamp = startTimestampFailover;
			  for (TimeRangeInfo recordingInfo : recordingInfoList) {
			    recordingInfo.setTimestamp(recordingInfo.getTimestamp() + timeDifference);
			  }
			}
			// Each list is cut against the other, with the second call using the already cut
			// normal list, and then purged the same way. Reordering these four steps changes the
			// result.
			recordingInfoList = recordingInfoList.dissect(recordingInfoListFailover);
			recordingInfoListFailover = recordingInfoListFailover.dissect(recordingInfoList);
			// Purge ranges which correspond to each other
			recordingInfoList = recordingInfoList.purge(recordingInfoListFailover);
			recordingInfoListFailover = recordingInfoListFailover.purge(recordingInfoList);
			// Combine lists
			recordingInfoList.addAll(recordingInfoListFailover);
			// The merged list is ordered by the natural order of TimeRangeInfo.
			Collections.sort(recordingInfoList);
		  } else {
        	// When the failover bytes are not a multiple of 10, the failover data is dropped and
        	// only the normal list is returned.
        	logger.error("Could not parse recording infos. Length: " + recordingInfos.length);
          }
        }
        // May be the earlier failover start, matching the shifted offsets.
        recordingInfoList.setStartTimestamp(startTimestamp);
        recInfoContainer = new TimeRangeInfoContainer(recordingInfoList);
        // Every successful build replaces the cache, even when the caller forced a database read.
        recordingInfoContainer = recInfoContainer;
        return recInfoContainer;

      } else {
        logger.error("Could not parse recording infos. Length: " + recordingInfos.length);
      }
    } catch (TalraTorException exception) {
      // A TalraTorException raised while building leaves the result null and the cache unchanged.
      logger.warn("Problems while preparing recording information for " + this + " : " + exception.getMessage());
    }

    return recInfoContainer;
  }
}
