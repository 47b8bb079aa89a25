/*
 * Serves one client connection of an audio service over SRPC. init() creates the connector,
 * registers this handler with the AudioSrv and starts a thread on run(). run() polls for requests
 * and dispatches each one by its method hash to an exec method, which replies through the callback
 * stored for that request id. The handlers share three pieces of state: the content stream opened
 * by an open request and used by the frame reads, a database reader created on first use, and a
 * cached recording-info container. shutdown() releases these in a fixed order and may be reached
 * from run(), from onError() or from outside.
 */
package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.communication.DatabaseReaderImpl;
import de.talrator.v5.re.cm.shared.communication.MDBAccessorIntf;
import de.talrator.v5.re.cm.shared.srpc.ReqLogin;
import de.talrator.v5.re.cm.shared.srpc.ReqOpenContentStream;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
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
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Implements MDBAccessorIntf so the handler can pass itself to DatabaseReaderImpl.init in
 * getMDBReader(); the content name and ID come from the associated AudioSrv.
 */
@SuppressWarnings({ "serial", "unused", "deprecation" })
public class AudioSrvCRH extends SRPCHandler implements MDBAccessorIntf {

	// Key for the base class's shutdown and run-finished flags (isShutdown, startShutdown,
	// setRunFinished); also the prefix in toString().
	private static final String CLASS_NAME = AudioSrvCRH.class.getName();
	
	private AudioSrv audioSrv = null;

	private AudioSrvSRPCConnector srpcConnector = null;

	// Fixed at construction; getUptime() measures from it, and run() logs the result hourly.
	private final long tsStartup = System.currentTimeMillis();

	// Set by the login request; until then toString() shows "<unknown>".
	private String userName = "<unknown>";
	// -1 until a login arrives, and also after a login that carries no client ID.
	private long clientID = -1L;

	// Mode of the last open request, -1 before any; it selects the stream type created by
	// audioSrv.createContentStream.
	private int openingMode = -1;

	// Replaced by each open request and shut down before it is replaced; the frame-read handlers
	// send through it, so a stream must be open before frames are read.
	private ContentStreamIntf contentStream = null;

	// Created on demand by getMDBReader() and recreated there when it becomes invalid or is shut
	// down; released in shutdown().
	private DatabaseReaderImpl databaseReader = null;

	// Client address taken from the socket; every content stream is opened back to this host at
	// the UDP port named in the request.
	private java.net.InetAddress host = null;
	private String clientHost = null;
	
	// Last container built successfully by getRecordingInfos(request, ...); reused for up to
	// 300000 ms when a caller does not force a database read.
	private TimeRangeInfoContainer recordingInfoContainer;

	// ########### Init/Shutdown

	public int init(AudioSrv audioSrv, Socket socket) {
		// The service is stored before the null check, so a null service returns
		// ERR_CM_ARG_INVALID before any connector, registration or thread is created.
		this.audioSrv = audioSrv;

		if (audioSrv == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		logger.info("New client from " + socket + " to " + this + " ...");

		// Read before the connector exists, so the client address is already known when the first
		// open request arrives.
		host = socket.getInetAddress();
		clientHost = host.getHostAddress();

		try {
			// The connector receives this handler and the socket; a nonzero init code is passed
			// back unchanged, and any exception is mapped to ERR_CM_CREATING_CONNECTOR.
			srpcConnector = new AudioSrvSRPCConnector();

			int errorCode;
			if ((errorCode = srpcConnector.init(this, socket)) != 0) {
				logger.error("Initializing new connector with socket [" + socket + "] failed with error [" + errorCode + "]");
				return errorCode;
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
			logger.error("Creating new connector with socket [" + socket + "] failed");
			return DMConstantsIntf.ERR_CM_CREATING_CONNECTOR;
		}

		int errorCode;
		// Registration happens only after the connector is up; a failure here returns before the
		// request thread is started.
		if ((errorCode = this.audioSrv.registerAudioSrvCRH(this)) != 0) {
			logger.error("Registering client failed with error [" + errorCode + "]");
			return errorCode;
		}

		// The thread is named after toString() and runs run(); it is the only place that takes
		// requests off the queue.
		thread = new Thread(this, toString());
		thread.start();

		return 0;

	}

	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {
		// When startShutdown reports true, the method returns 0 and skips every step below.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		logger.info("Starting shutdown of " + this + " ...");

		// Teardown order: content stream, deregistration from the service, waiting for the request
		// thread, connector, database reader, and finally the base class. Failures are logged and
		// the next step still runs.
		if (contentStream != null) {
			try {
				int errorCode;
				if ((errorCode = contentStream.shutdown()) != 0) {
					logger.warn("Shutting down " + contentStream + " failed with error [" + errorCode + "]");
				}
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}
			contentStream = null;
		}

		// Deregistration is timed, and a warning is logged when it takes longer than 9999 ms; the
		// same check is applied to each step below.
		long tsStart = System.currentTimeMillis();

		int errorCode;
		if ((errorCode = audioSrv.deregisterAudioSrvCRH(this)) != 0) {
			logger.warn("Deregistering client failed with error [" + errorCode + "]");
		}

		long duration = System.currentTimeMillis() - tsStart;
		if (duration > 9999) {
			logger.warn("Deregistering " + audioSrv + " of " + this + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
		}

		if (thread != null) {
			tsStart = System.currentTimeMillis();

			// The thread gets 30 s (1000 * 30 ms), polled every 10 ms, to set its run-finished
			// flag. On timeout a warning is logged and teardown continues anyway.
			long timeout = System.currentTimeMillis() + 1000L * 30L;
			while (!isRunFinished(CLASS_NAME)) {
				if (System.currentTimeMillis() > timeout) {
					logger.warn("Thread of " + this + " didn't finished in time");
					break;
				}

				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
					;
				}
			}
			thread = null;

			duration = System.currentTimeMillis() - tsStart;
			if (duration > 9999) {
				logger.warn("Terminating thread of " + this + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
			}
		}

		if (srpcConnector != null) {
			tsStart = System.currentTimeMillis();
			if ((errorCode = srpcConnector.shutdown()) != 0) {
				logger.warn("Shutting down connector [" + srpcConnector + "] failed with error [" + errorCode + "]");
			}
			duration = System.currentTimeMillis() - tsStart;
			if (duration > 9999) {
				logger.warn("Discarding " + srpcConnector + " of " + this + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
			}
			srpcConnector = null;
		}

		if (databaseReader != null) {
			tsStart = System.currentTimeMillis();
			if ((errorCode = databaseReader.shutdown()) != 0) {
				logger.warn("Shutting down [" + databaseReader + "] failed with error [" + errorCode + "]");
			}
			duration = System.currentTimeMillis() - tsStart;
			if (duration > 9999) {
				logger.warn("Discarding " + databaseReader + " of " + this + " lasts for [" + Basic.longToFormattedString(duration) + " ms]!");
			}
			databaseReader = null;
		}

		// Only the base class result is returned; earlier errors in this method are only logged.
		errorCode = super.shutdown();

		return errorCode;
	}

	// Any SRPC error ends the whole handler; the code itself is not inspected.
	public void onError(int srpcErrorCode) {
		shutdown();
	}

	// ########### Handle requests

	@Override
	public void run() {
		// Marks the loop as running, so shutdown() waits for it to leave.
		super.setRunFinished(CLASS_NAME, false);

		long tsNextStillAliveMsg = System.currentTimeMillis() + 1 * 60 * 1000;

		long tsNextBlockingCheck = System.currentTimeMillis() + 1 * 60 * 1000;

		try {
			for(;;) { 
				try {
					// The 10 ms pause is taken on every pass, including passes that follow a
					// handled request; interrupts are ignored.
					Thread.sleep(10);
				} catch (InterruptedException ie) { 

				}

				if (tsNextStillAliveMsg < System.currentTimeMillis() ) {
					tsNextStillAliveMsg = System.currentTimeMillis() + 1000 * 60 * 60; // logging each hour only
					logger.info(this + " has an uptime of [" + TimeHelper.getReadableTimerange(getUptime()) + "] :-)");
				}

				if (tsNextBlockingCheck < System.currentTimeMillis() ) {
					tsNextBlockingCheck = System.currentTimeMillis() + 1 * 60 * 1000;
				}

				// Leaves the loop when the service is null or shutting down; control then falls
				// through to shutdown() at the end of run().
				if (audioSrv == null || audioSrv.isShutdown()) {
					logger.warn("Associated video service " + audioSrv + " is already shutting down! So, leaving thread loop now! this=" + this);
					break;
				}

				SrpcMessage req = null;
				try {
					// Waits at most one second, so the service check above runs roughly once a
					// second even when no requests arrive; a null result just loops again.
					req = getNextReq(1, TimeUnit.SECONDS);
				} catch (InterruptedException ie) {

				}

				if (null == req) {
					continue;
				}

				// Handlers reply through this callback; the lookup uses the request id.
				RequestHandlerCallback callback = getCallback(req.getId());

				// READPREVIOUSFRAME falls through to READNEARESTFRAME, so both go to
				// execReadPreviousFrame. An unknown method throws, which ends the loop and shuts
				// the handler down.
				switch (Methods.valueOf(req.getHash())) {
				case MD_REQ_LOGIN : logger.info("Request [Login] ..."); execLogin(req, callback); break;
				case ENT_FUNCTION_TRIGGER_ACTION : logger.info("Request [TriggerAction] ..."); execTriggerAction(req, callback); break;
				case CM_SRPC_REQ_OPENCONTENTSTREAM : execOpenContentStream(req, callback); break;
				case CM_SRPC_REQ_SETSTREAMPARAMETER : execSetStreamParameter(req, callback); break;
				case RE_SRPC_REQ_READNEXTFRAME : execReadNextFrame(req, callback); break;
				case RE_SRPC_REQ_READPREVIOUSFRAME : {}
				case RE_SRPC_REQ_READNEARESTFRAME : execReadPreviousFrame(req, callback); break;
				case RE_SRPC_REQ_GETALARMTIMERANGE : execGetAlarmTimerange(req, callback); break;
				case RE_SRPC_REQ_GETRECORDINGINFOS : execGetRecordingInfos(req, callback); break;
				case RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES : logger.info("Request [ GetAlarmScenarioOccurrencies ] ..."); execGetAlarmScenarioOccurrencies(req, callback); break;
				default : { 
					throw new RuntimeException("INTERNAL ERROR: Request [" + req.getMethodName() + "] unknown"); 
				}
				}
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}

		// The flag is set before shutdown() is called, so the 30 s wait inside shutdown() ends at
		// once when the call comes from this thread.
		super.setRunFinished(CLASS_NAME, true);

		int errorCode;
		if ((errorCode = shutdown()) != 0) {
			logger.error("[shutdown] failed with error [" + errorCode + "]");
		}
	}

	private void execLogin(SrpcMessage req, RequestHandlerCallback callback) {
		// Overwrites the user name and client ID on every login and always replies with 0.
		ReqLogin request = ReqLogin.parseGObject(req.getPayload());
		userName = request.getUserName();
		if (request.getClientID() != null) {
			clientID = request.getClientID();
		} else {
			this.clientID = -1L;
		}

		SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(0));
		rsp.setError(0);
		callback.onRequestHandled(req, rsp);
	}

	private void execTriggerAction(SrpcMessage req, RequestHandlerCallback callback) {
		// Passes the action, alarm script, alarm instance, time range and generic data to the
		// service; the result is only logged.
		ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());

		if (audioSrv == null || audioSrv.isShutdown()) {
			logger.warn("Associated video service " + audioSrv + " is already shutting down");
			return;
		}

		int errorCode = audioSrv.triggerAction(request.getActionID(), request.getAlarmScriptID(), request.getAlarmInstanceID(), request.getAlarmTimerange(), request.getGenericData());
		if (errorCode != 0) {
			logger.warn("Triggering action failed with error [" + errorCode + "]");
		}
	}

	private void execOpenContentStream(SrpcMessage req, RequestHandlerCallback callback) {
		ReqOpenContentStream request = ReqOpenContentStream.parseGObject(req.getPayload());

		int errorCode = 0;

		if(logger.isDebugEnabled()) {
			logger.info("Executing " + request + "/[" + Basic.longToFormattedString(System.currentTimeMillis()) + "] ...");
		}

		// Throws when the JVM already has RECore.getThreadLimit() or more threads; the exception
		// ends run(), which discards the whole handler.
		int activeThreads = Thread.activeCount();
		if (activeThreads >= RECore.getThreadLimit()) {
			logger.error("There are now [" + activeThreads + "] threads active. " + this + "] will be discarded!");
			throw new RuntimeException("Thread limit of [" + RECore.getThreadLimit() + "] reached");
		}

		// A stream that is still live is shut down before its replacement is created.
		if (contentStream != null && !contentStream.isShutdown()) {
			logger.warn("Existing " + contentStream + " will be killed!");
			contentStream.shutdown();
		}

		Integer port = request.getPort();
		// A port is mandatory; without one the RuntimeException ends the handler rather than
		// producing an error reply.
		if (port == null) {
			throw new RuntimeException("Port argument not existent");
		}
		int udpPort = port;
		openingMode = request.getMode();

		if(logger.isDebugEnabled()) {
			logger.info("Opening content stream to [" + clientHost + ":" + udpPort + "] with mode [" + openingMode + "] ...");
		}

		try {
			// The field is assigned only after init succeeds. If init throws a TalraTorException,
			// the field keeps the previous stream.
			ContentStreamIntf contentStream = audioSrv.createContentStream(openingMode);

			contentStream.init(audioSrv.getCore(), host, udpPort, request.getSessionID(), request.getProtocol(), request.getClientID());

			this.contentStream = contentStream;

			// mode 0 reads from the media database
			if (openingMode == 0 && getMDBReader() == null) {
				// The new stream is shut down and dropped, and the reply carries
				// ERR_CM_DATABASE_ACCESS_FAILED as its payload.
				this.contentStream.shutdown();
				this.contentStream = null;
				logger.warn("Cannot get valid [MDBReader] for " + this);
				SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED));
				callback.onRequestHandled(req, rsp);
				return;
			}
		} catch (TalraTorException talraTorException) {
			// The TalraTorException error code becomes the response payload; other exceptions
			// propagate to run().
			errorCode = talraTorException.getErrorCode();

			logger.error("Problems while opening content stream for " + this, talraTorException);
		}

		// The result code travels as the payload, not through setError: 0 on success, otherwise
		// the code from the TalraTorException.
		SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
		callback.onRequestHandled(req, rsp);
	}

	private void execSetStreamParameter(SrpcMessage req, RequestHandlerCallback callback) {
		// Acknowledges with 0 without reading the request payload.
		SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(0));
		callback.onRequestHandled(req, rsp);
	}

	private void execReadNextFrame(SrpcMessage req, RequestHandlerCallback callback) {
		ReqReadNextFrame request = ReqReadNextFrame.parseGObject(req.getPayload());
		Vector<ContentFrame> vContentFrame = new Vector<ContentFrame>();
		Integer mediaType = request.getMediatype();
		Integer track = request.getTrack();
		Long timestamp = request.getTimestamp();
		int transactionId = request.getTransactionId();

		DatabaseReaderImpl mdbReader = getMDBReader();
		// Without a reader the reply carries ERR_CM_DATABASE_ACCESS_FAILED as its payload, and no
		// frame is sent.
		if (mdbReader == null) {
			logger.warn("Cannot get valid [MDBReader] for " + this);
			SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED));
			callback.onRequestHandled(req, rsp);
			return;
		}
		int errorCode = mdbReader.readNextFrame(mediaType, track, timestamp, transactionId, vContentFrame);
		if (errorCode != 0) {
			logger.warn("Reading next frame failed with error [" + errorCode + "]");
			try {
				// A failed read is answered only after a 250 ms pause, with the reader's code as
				// the payload.
				Thread.sleep(250);
			} catch (InterruptedException ie) {

			}

			SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
			callback.onRequestHandled(req, rsp);
			return;
		}

		// Takes the element at index 2 of the vector filled by the reader. A packed frame is
		// replaced by the unpacked frame returned for the requested timestamp.
		ContentFrame contentFrame = vContentFrame.get(2);
		if(contentFrame.isPacked()) {
			contentFrame = contentFrame.getNextUnpackedContentFrame(timestamp);
		}
		// The transaction id is cut to a short: for example, 70000 becomes 4464 (70000 - 65536).
		// The reply payload is the result of sending the frame.
		if ((errorCode = contentStream.sendFrame(contentFrame, (short) transactionId)) != 0) {
			logger.warn("Sending frame to " + contentStream + " failed");
		}

		SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
		callback.onRequestHandled(req, rsp);
	}

	// Reports failures as a TalraTorException instead of replying: ERR_CM_DATABASE_ACCESS_FAILED
	// when no reader is available, otherwise the reader's code. On success it returns the element
	// at index 2.
	private ContentFrame readNextFrame(Integer mediaType, Integer track, Long timestamp, Integer transactionId) throws TalraTorException {
		Vector<ContentFrame> frames = new Vector<ContentFrame>();

		DatabaseReaderImpl mdbReader = getMDBReader();
		if (mdbReader == null) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED, "Cannot get valid [MDBReader] for " + this);
		}
		int errorCode;
		if ((errorCode = mdbReader.readNextFrame(mediaType, track, timestamp, transactionId, frames)) != 0) {
			throw new TalraTorException(errorCode, "Reading previous frame failed with error [" + errorCode + "]");
		}

		return frames.get(2);		
	}

	private void execReadPreviousFrame(SrpcMessage req, RequestHandlerCallback callback) {
		ReqReadPreviousFrame request = ReqReadPreviousFrame.parseGObject(req.getPayload());

		Integer mediaType = request.getMediatype();
		Integer track = request.getTrack();
		Long timestamp = request.getTimestamp();
		Integer transactionId = request.getTransactionId();

		try {
			// Also serves nearest-frame requests. The frame is read first and then pushed over the
			// open content stream, using the short-truncated transaction id.
			ContentFrame contentFrame = readPreviousFrame(mediaType, track, timestamp, transactionId);

			int errorCode;
			if ((errorCode = contentStream.sendFrame(contentFrame, (short) transactionId.intValue())) != 0) {
				logger.warn("Sending frame to " + contentStream + " failed");
			}
			SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(errorCode));
			callback.onRequestHandled(req, rsp);
		} catch (TalraTorException talratorException) {
			// On failure the reply is sent after a 250 ms pause, with the exception's error code
			// as the payload.
			logger.warn(talratorException.getMessage());
			try {
				Thread.sleep(250);
			} catch (InterruptedException ie) {

			}
			SrpcMessage rsp = SrpcMessage.createResponse(req, GObject.create(talratorException.getErrorCode()));
			callback.onRequestHandled(req, rsp);
		}
	}

	// Counterpart of readNextFrame() that uses mdbReader.readPreviousFrame; it has the same
	// null-reader error and also returns the element at index 2.
	private ContentFrame readPreviousFrame(Integer mediaType, Integer track, Long timestamp, Integer transactionId) throws TalraTorException {
		Vector<ContentFrame> frames = new Vector<ContentFrame>();

		DatabaseReaderImpl mdbReader = getMDBReader();
		if (mdbReader == null) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED, "Cannot get valid [MDBReader] for " + this);
		}
		int errorCode;
		if ((errorCode = mdbReader.readPreviousFrame(mediaType, track, timestamp, transactionId, frames)) != 0) {
			throw new TalraTorException(errorCode, "Reading previous frame failed with error [" + errorCode + "]");
		}

		return frames.get(2);		
	}

	private void execGetAlarmTimerange(SrpcMessage req, RequestHandlerCallback callback) {
		ReqGetAlarmTimerange request = ReqGetAlarmTimerange.parseGObject(req.getPayload());

		// A fixed media type is requested; track and transaction id are passed as null to
		// readNextFrame().
		Integer mediatype = 16;
		Long timestamp = request.getTimestamp();

		try {
			ContentFrame contentFrame = readNextFrame(mediatype, null, timestamp, null);

			// The reply takes its start and end timestamps directly from the frame that was read.
			Long startTimestamp = contentFrame.getStartTimestamp();
			Long endTimestamp = contentFrame.getEndTimestamp();
			byte[] contentData = contentFrame.getData();
			byte[] genericData = null;

			// header: 4 byte marker, 4 byte length, followed by the generic data
			if (contentData.length > 12 && Basic.byteArrayToInt8(contentData, 0, 4) == DMConstantsIntf.CM_SIPMESSAGE_BOH) {
				// Example: a 20-byte frame with a valid marker and a length of 10 passes the check
				// (10 <= 20 - 8), and bytes 8 to 17 are copied; a length of 13 would fail the
				// check. A frame of 12 bytes or fewer skips the header parse.
				int dataLenth = Basic.byteArrayToInt4(contentData, 4, 4);
				// Accepted lengths are 0 to 65536 and must fit in the frame. Anything else gets error -21687 and no payload.
				if (dataLenth < 0 || dataLenth > 65536 || dataLenth > contentData.length - 8) {
					logger.error("Invalid generic data for " + contentFrame + " of " + this);
					// This handler reports errors through setError with a null payload, unlike the
					// frame handlers, which put the code in the payload.
					SrpcMessage rsp = SrpcMessage.createResponse(req, null);
					rsp.setError(DMConstantsIntf.ERR_CM_INVALID_CONTENTFRAME);
					callback.onRequestHandled(req, rsp);
					return;
				}

				genericData = new byte[dataLenth];
				System.arraycopy(contentData, 8, genericData, 0, genericData.length);
			}

			// When the marker is absent, genericData stays null and the reply carries only the two
			// timestamps.
			SrpcMessage rsp = SrpcMessage.createResponse(req, new RspGetAlarmTimerange(startTimestamp, endTimestamp, genericData).createGObject());
			callback.onRequestHandled(req, rsp);
		} catch (TalraTorException talratorException) {
			logger.warn(request + " failed with error [" + talratorException.getErrorCode() + "]");
			SrpcMessage rsp = SrpcMessage.createResponse(req, null);
			rsp.setError(talratorException.getErrorCode());
			callback.onRequestHandled(req, rsp);
		}

	}

	private void execGetRecordingInfos(SrpcMessage req, RequestHandlerCallback rhc) {
		long time = System.currentTimeMillis();
		int errorCode = 0;
		ReqGetRecordingInfos request = ReqGetRecordingInfos.parseGObject(req.getPayload());

		// use a minimum cumulation distance of 1 second 
		long cumulationDistance = Math.max(request.getCumulationDistance(), 1000);

		// Always reads from the database (retrieveFromMDB true); the local variable shadows the
		// field, which is refreshed inside getRecordingInfos.
		TimeRangeInfoContainer recordingInfoContainer = getRecordingInfos(request, true, true);

		if(recordingInfoContainer != null) {
			long startTimestamp	 = recordingInfoContainer.getStartTimestamp();
			TimeRangeList recordingInfoList = recordingInfoContainer.getTimeRangeInfo();

			// Merging with the cumulation distance is done only when failover entries are present.
			if(recordingInfoList.containsFailoverData()) {
				recordingInfoList = recordingInfoList.cleanAndMerge(cumulationDistance);				
			}

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();	
			
			// The serialized entries are concatenated into one byte array. An entry that fails to
			// write is logged and left out, and the rest are still sent.
			for(TimeRangeInfo recordingInfo : recordingInfoList) {
				try {
					if(logger.isDebugEnabled()) {
						logger.info("RecordingInfo "
								+ ">>> Range:" + new Date(startTimestamp + recordingInfo.getTimestamp()) + " -> " + new Date(startTimestamp + recordingInfo.getTimestamp() + recordingInfo.getLength())
								+ " | Track: " + recordingInfo.getTrack()
								+ " | Failover: " + recordingInfo.isFailover());
					}
					byteArrayOutputStream.write(recordingInfo.serialize());
				} catch (IOException exception) {
					logger.error("Could not add recording info " + recordingInfo + " to list for " + this);
				}				
			}

			byte[] recordingInfosByteArray = byteArrayOutputStream.toByteArray();

			GObject goResp = new RspGetRecordingInfos(startTimestamp, recordingInfosByteArray).createGObject();

			logger.info("Got [" + recordingInfoList.size() + "] RecordingInfos in " + (System.currentTimeMillis()-time) + " ms");

			SrpcMessage rsp = SrpcMessage.createResponse(req, goResp);
			// The reply is sent with compression flag 1 and error 0, and carries the start
			// timestamp with the concatenated entries.
			rsp.setCompression((byte) 1);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		} else {
			if(logger.isDebugEnabled()) logger.error("No Recording Infos available for " + this);
			// A null container, whether from a failed query or a parse failure, is answered with
			// ERR_CM_UNKNOWN and no payload.
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN; // No Records found
			SrpcMessage rsp = SrpcMessage.createResponse(req, null);
			rsp.setCompression((byte) 1);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
	}

	private void execGetAlarmScenarioOccurrencies(SrpcMessage req, RequestHandlerCallback rhc) {
		// Always answers with a count of 0 and an empty list, whatever the request contains.
		RspGetAlarmScenarioOccurrencies gorsp = new RspGetAlarmScenarioOccurrencies(0, new ArrayList<>());

		SrpcMessage rsp = SrpcMessage.createResponse(req, gorsp.createGObject());
		rsp.setError(0);
		rhc.onRequestHandled(req, rsp);
	}

	private DatabaseReaderImpl getMDBReader() {
		// A reader that is no longer valid or is already shut down is closed and dropped, so a
		// fresh one is built below.
		if (databaseReader != null && (!databaseReader.isValid() || databaseReader.isShutdown())) {
			logger.warn("Discarding [MDBReader] ...");
			databaseReader.shutdown();
			databaseReader = null;
		}

		if (databaseReader == null) {
			DatabaseReaderImpl tempDatabaseReader = new DatabaseReaderImpl();

			int errorCode;
			// The reader is initialised with this handler as its accessor and the service's core.
			// On failure the result is null and the next call tries again; callers treat null as
			// ERR_CM_DATABASE_ACCESS_FAILED.
			if ((errorCode = tempDatabaseReader.init(this, null, audioSrv.getCore())) != 0) {
				tempDatabaseReader.shutdown();
				tempDatabaseReader = null;
				logger.warn("Creating [MDBReader] failed with error [" + errorCode + "]");
			}
			databaseReader = tempDatabaseReader;
		}

		return databaseReader;
	}

	public long getUptime() {
		return System.currentTimeMillis() - tsStartup;
	}

	// #########################################################################################
	// ########### Methods from MDBAccessorIntf


	public long getClientID() {
		// Value from the last login; -1 when none was given.
		return clientID;
	}

	@Override
	public void sendContentStatus(ReqStatusContent reqContentStatus) {
		// do nothing
	}

	@Override
	public long getContentID() {
		return audioSrv.getServiceID();
	}

	@Override
	public String getContentName() {
		return audioSrv.getServiceName();
	}

	@Override
	public void setVideoMode(String videoMode) {
		// do nothing
	}

	@Override
	public long getRecordingDuration() {
		// Always -1.
		return -1;
	}

	@Override
	public MDBCnfIntf getMDBCnf() {
		return audioSrv.getMDBCnf();
	}

	@Override
	public String toString() {
		// The result names the thread created in init() and appears in log lines; it includes the
		// connector, the service, the user name and the client ID.
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		// Strips the package from the class name, e.g.
		// "de.talrator.v5.re.cm.device.other.sip.AudioSrvCRH@1a2b" becomes "AudioSrvCRH@1a2b".
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + srpcConnector + ", " + audioSrv + ", Username=[" + userName + "], ClientID=[" + clientID + "]]";
	}

	public TimeRangeInfoContainer getRecordingInfos() {
		// When nothing is cached, builds a request for this content ID with -1 in the other four
		// fields. Once a container is cached it is returned whatever its age.
		if(recordingInfoContainer == null) {
			recordingInfoContainer = getRecordingInfos(new ReqGetRecordingInfos(getContentID(), Long.valueOf(-1), Long.valueOf(-1), Long.valueOf(-1), Long.valueOf(-1)), false, true);
		}
		return recordingInfoContainer;
	}
	
	@Override
	public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB, boolean useCleanAndMerge) {
		// The cache is used only when the caller does not force a database read and the container
		// is at most 300000 ms (five minutes) old.
		if(!retrieveFromMDB && recordingInfoContainer != null && recordingInfoContainer.getAge() <= 300000L) {
			return recordingInfoContainer;
		}
		
		TimeRangeInfoContainer recInfoContainer = null;
		 	
		List<RspGetRecordingInfos> result = new Vector<RspGetRecordingInfos>();
	
		logger.info("Executing " + request + " ...");
	
		int errorCode;
		// The service fills the list: element 0 holds the primary recordings, and element 1, when
		// present, holds the failover recordings. A nonzero code returns null and leaves the cache
		// untouched.
		if ((errorCode = audioSrv.getRecordingInfosFromMdb(request, result)) != 0) {
			logger.warn(request + " failed with error [ " + errorCode + " ] ");
			return null;
		}
	
		Long startTimestamp = result.get(0).getStartTimestamp();
		byte[] recordingInfos = result.get(0).getRecordings();
	
		Long startTimestampFailover = null;
		byte[] recordingInfosFailover = null;
		if (result.size() >= 2) { // failover recording information present		
			startTimestampFailover = result.get(1).getStartTimestamp();
			recordingInfosFailover = result.get(1).getRecordings();
		}
	
		try {
			TimeRangeList recordingInfoList = new TimeRangeList();
			TimeRangeList recordingInfoListFailover = new TimeRangeList();
	
			// The raw data must be a whole number of 10-byte records. For example, 30 bytes give
			// three entries at offsets 0, 10 and 20, while 25 bytes are logged and null is
			// returned.
			if(recordingInfos.length % 10 == 0) {
				for(int i = 0; i < recordingInfos.length; i=i+10) {
					byte[] singleRecordingInfo = Arrays.copyOfRange(recordingInfos, i, i + 10);
	
					TimeRangeInfo recordingInfo = new TimeRangeInfo(singleRecordingInfo);					
					recordingInfo.setIsFailover(false);
					recordingInfoList.add(recordingInfo);
				}
	
				// Failover data is used only when its start timestamp is non-null and not -1 and
				// its byte array is non-empty. Failover data that is not a multiple of 10 bytes is
				// logged, and the primary list alone is returned.
				if(startTimestampFailover != null && startTimestampFailover != -1 && recordingInfosFailover != null && recordingInfosFailover.length > 0) {
					if(recordingInfosFailover.length % 10 == 0) {
						for(int i = 0; i < recordingInfosFailover.length; i=i+10) {
							byte[] singleRecordingInfoFailover = Arrays.copyOfRange(recordingInfosFailover, i, i + 10);
							TimeRangeInfo recordingInfoFailover = new TimeRangeInfo(singleRecordingInfoFailover);
							recordingInfoFailover.setIsFailover(true);
							recordingInfoListFailover.add(recordingInfoFailover);
						}
	
						// align the references from recording infos and recording failover infos
						long timeDifference = (startTimestamp - startTimestampFailover);
	
						if(timeDifference < 0) { // only adjust the failover entries
							for(TimeRangeInfo recordingInfo : recordingInfoListFailover) {
								recordingInfo.setTimestamp(recordingInfo.getTimestamp() - timeDifference);
							}
						}
						else if(timeDifference > 0) { // use the failover start and adjust the primary entries
							startTimestamp = startTimestampFailover;
							for(TimeRangeInfo recordingInfo : recordingInfoList) {
								recordingInfo.setTimestamp(recordingInfo.getTimestamp() + timeDifference);
							}
						}
	
						// Each list is first dissected against the other, the failover list
						// against the already dissected primary list, and then purged the same
						// way. The two results are then joined and sorted by TimeRangeInfo's
						// natural order.
						recordingInfoList = recordingInfoList.dissect(recordingInfoListFailover);
						recordingInfoListFailover = recordingInfoListFailover.dissect(recordingInfoList);
	
						recordingInfoList = recordingInfoList.purge(recordingInfoListFailover);
						recordingInfoListFailover = recordingInfoListFailover.purge(recordingInfoList);
	
						recordingInfoList.addAll(recordingInfoListFailover);
						Collections.sort(recordingInfoList);
					}
					else {
						logger.error("Could not parse recording infos. Length: " + recordingInfosFailover.length);
					}
				}
				
				// The aligned start is stored on both the list and the container, and the
				// container replaces the cached one.
				recordingInfoList.setStartTimestamp(startTimestamp);
				recInfoContainer = new TimeRangeInfoContainer(recordingInfoList, startTimestamp);
				recordingInfoContainer = recInfoContainer;
			}
			else {
				logger.error("Could not parse recording infos. Length: " + recordingInfos.length);
			}
		}
		catch (TalraTorException exception) {
			logger.warn("Problems while preparing recording information for " + this + " : " + exception.getMessage());
		}
	
		return recInfoContainer;
	}
	
}
