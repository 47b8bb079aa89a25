/*
 * Client-side proxy that sends media-data requests over one SRPC connection on a plain TCP socket
 * and maps the outcome to integer result codes. init stores the target and connects through
 * setupSrpc. Each request method builds a request wrapper, turns it into an SrpcMessage and waits
 * for the reply through sendGenericRequest, which reconnects first when the client is missing or
 * not ready. The accessMode field is set by a successful openContent call and gates the frame read
 * and write methods. The proxy is also its own handler for server-initiated messages, forwarding
 * content status to the listener and logging ping delays.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.srpc.ReqChangeRecordingMode;
import de.talrator.v5.re.shared.srpc.ReqFinalizeLocalStorageRecording;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqOpenContent;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.ReqSetupLocalStorageRecording;
import de.talrator.v5.re.shared.srpc.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.ReqStoreArchiveRestrictions;
import de.talrator.v5.re.shared.srpc.ReqWriteAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqWriteFrame;
import de.talrator.v5.re.shared.srpc.ReqWriteLocalStorageFrames;
import de.talrator.v5.re.shared.srpc.ReqWriteMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspOpenContent;
import de.talrator.v5.re.shared.srpc.RspReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspReadNextFrame;
import de.talrator.v5.re.shared.srpc.RspReadPreviousFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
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

public class MDSProxy extends DatabaseProxy implements SrpcRequestHandlerIntf, SrpcRequestHandlerFactoryIntf {

	/**
	 * Key passed to the base class's isShutdown and startShutdown, so both calls refer to the same
	 * shutdown state.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.shared.MDSProxy";
	final private Logger logger;
	/**
	 * Replaced by each setupSrpc call and set to null by shutdown; sendRequest treats null as
	 * "reconnect before sending".
	 */
	private SrpcClientIntf srpcClient = null;

	private DatabaseProxyListener listener = null;
	private String host = null;
	private int port = -1;
	/**
	 * Handed to SrpcFactory when the client is built; Long.MIN_VALUE remains until init runs.
	 */
	private long entityId = Long.MIN_VALUE;
	/**
	 * 0 means no content is open. openContent stores 1, 3 or 5; write methods accept 3, 4 or 5 and
	 * read methods accept 1 or 2. Nothing in this class sets it back to 0, so a second open is
	 * refused with -23034.
	 */
	private int accessMode = 0;

	/**
	 * Creates a new instance of this class.
	 */
	public MDSProxy() {
		super();
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * All four fields are stored before validation, so rejected input still ends up in host and
	 * port. Returns -20002 for a null host or a port outside 1..65534 (65535 fails the >= test),
	 * -20100 when the socket cannot be opened, and 0 otherwise.
	 */
	@Override
	public int init(final DatabaseProxyListener listener, final String host, final int port, final long entityID) {

		this.host = host;
		this.port = port;
		entityId = entityID;
		this.listener = listener;

		if (host == null) {
			return -20002;
		}
		this.host = host;
		if (port <= 0 || port >= 65535) {
			return -20002;
		}
		this.port = port;

		try {
			setupSrpc();
		} catch (Exception ex) {
			logger.error("   Cannot create socket to [" + host + ":" + port + "]. Message: " + ex.getMessage());
			return -20100;
		}

		return 0;
	}

	/**
	 * Socket of the latest setupSrpc call; shutdown closes it and sets it to null.
	 */
	private Socket socket = null;

	/**
	 * The new socket is opened before the old client is shut down. If the connect throws,
	 * srpcClient and socket keep their previous values. The proxy itself is passed to the factory,
	 * and its getRequestHandler returns this for every message.
	 */
	private void setupSrpc() throws IOException {
		socket = new Socket(host, port);

		if (srpcClient != null) {
			srpcClient.shutdown();
		}
		srpcClient = SrpcFactory.getSrpc(socket, this, entityId, null, true);
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {

		// When startShutdown reports true, nothing is closed and 0 is returned. Repeated calls
		// therefore do not touch the socket or client again.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		// The socket is closed before the SRPC client is shut down. A close that takes 10000 ms or
		// more is logged as a warning. A failed close is only logged, and the field is still
		// cleared.
		if (socket != null) {
			final long timestamp = System.currentTimeMillis();
			try {
				socket.close();
			} catch (final IOException ioex) {
				final String message = "Discarding socket " + socket + " of " + this + " failed with ["
						+ ioex.getMessage() + "]";
				logger.warn(message);
			}
			final long duration = System.currentTimeMillis() - timestamp;
			if (duration >= TimeUnit.SECONDS.toMillis(10L)) {
				final String message = "Closing " + socket + " lasts for [" + Basic.longToFormattedString(duration)
						+ " ms]!";
				logger.warn(message);
			}
			socket = null;
		}
		// Any Throwable from the client shutdown is swallowed, so shutdown always ends by
		// returning 0 with both fields null.
		if (srpcClient != null) {
			try {
				final long timestamp = System.currentTimeMillis();
				srpcClient.shutdown();
				final long duration = System.currentTimeMillis() - timestamp;
				if (duration >= TimeUnit.SECONDS.toMillis(10L)) {
					final String message = "Shutting down " + srpcClient + " lasts for ["
							+ Basic.longToFormattedString(duration) + " ms]!";
					logger.warn(message);
				}
			} catch (final Throwable ex) {
				logger.warn("Discarding " + srpcClient + " of " + this + " failed");
			}
			srpcClient = null;
		}
		return 0;
	}

	@Override
	public final boolean isReady() {
		// Ready only while not shut down and the current client exists and reports ready. It never
		// triggers a reconnect, unlike sendRequest.
		return !isShutdown() && srpcClient != null && srpcClient.isReady();
	}

	/**
	 * Fails with -21017 once shutdown has begun. Reconnects through setupSrpc when the client is
	 * null or not ready, wrapping any connect failure as -20214. Returns the future without
	 * waiting for it.
	 */
	private SrpcFuture sendRequest(final SrpcMessage msg) throws TalraTorException {

		if (isShutdown()) {
			logger.error(this + " is already shutting down");
			throw new TalraTorException(-21017, "");
		}

		if (srpcClient == null || !srpcClient.isReady()) {
			try {
				setupSrpc();
			} catch (final Exception ex) {
				logger.error(ex, ex);
				throw new TalraTorException(-20214, ex.getMessage());
			}
		}

		// frame data is sent without compression and encryption
		final Methods method = Methods.valueOf(msg.getHash());
		// Only the three frame-writing methods go out with compression and encryption set to 0;
		// every other request keeps the message's own settings.
		if (method == Methods.MD_REQ_WRITEFRAME
				|| method == Methods.MD_REQ_WRITELOCALSTORAGEFRAMES
				|| method == Methods.MD_REQ_WRITEMULTIPLEFRAMES) {
			msg.setCompression((byte) 0);
			msg.setEncryption((byte) 0);
		}
		return srpcClient.sendAsync(msg);
	}

	/**
	 * Blocks for at most timeout milliseconds and lets TimeoutException, ExecutionException and
	 * InterruptedException reach the caller. Every public request method in this class either
	 * catches these or converts them to result codes.
	 */
	@Override
	public SrpcMessage sendGenericRequest(final SrpcMessage req,
			final long timeout
		)
			throws TalraTorException, InterruptedException, ExecutionException, TimeoutException {

		final SrpcFuture asyncResult = sendRequest(req);
		if (null == asyncResult) {
			throw new TalraTorException(-20201, "Future is null!");
		}
		return asyncResult.get(timeout, TimeUnit.MILLISECONDS);
	}

	/**
	 * Mode 1 is one of the two values the read methods accept.
	 */
	@Override
	public int openContentForReading(final long contentID, final String contentName) {
		return openContent(contentID, contentName, 1);
	}

	/**
	 * Mode 3 is accepted by writeFrame and writeMultipleFrames.
	 */
	@Override
	public int openContentForWriting(final long contentID, final String contentName) {
		return openContent(contentID, contentName, 3);
	}

	/**
	 * Mode 5 is also accepted by the write methods.
	 */
	@Override
	public final int openContentForAdditionalWriting(final long contentID, final String contentName) {
		return openContent(contentID, contentName, 5);
	}

	/**
	 * Returns -23034 if a content is already open. Returns -20002 only when the id is negative and
	 * the name is null or blank. For example, id -1 with name "cam1" passes, and id 0 with a null
	 * name passes. Any send, timeout or parse failure gives -23032.
	 */
	private int openContent(final long contentID, final String contentName, final int accessMode) {

		if (this.accessMode != 0) {
			logger.error("Content is still opened");
			return -23034;
		}

		if (contentID < 0 && (contentName == null || contentName.trim().length() == 0)) {
			logger.error("No valid id or alias of the content given");
			return -20002;
		}

		try {
			final RequestWrapper req = new ReqOpenContent(contentID, contentName, accessMode);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_OPENCONTENT, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, 30000);
			// The mode is recorded only after a response with result code 0 arrives, so a timeout,
			// send failure or refusal leaves no content open.
			final RspOpenContent rsp = RspOpenContent.parseGObject(response.getPayload());
			if (rsp.getResultCode() == 0) {
				this.accessMode = accessMode;
			}
			return rsp.getResultCode();
		} catch (final TimeoutException tox) {
			final String message = String.format("Timeout while opening content [%s (%s)] on [%s]",
					contentID,
					contentName,
					host);
			logger.error(message, tox);
			return -23032;
		} catch (final Exception ex) {
			logger.error(ex, ex);
			return -23032;
		}
	}

	/**
	 * Returns the error field of the reply envelope and does not parse a payload. It does not
	 * require an open content.
	 */
	@Override
	public int changeRecordingMode(final int recordingMode,
			final long preAlarmTimerange,
			final long preAlarmFPS,
			final boolean forceRecalculationPreAlarm
		) {
		try {
			final RequestWrapper req = new ReqChangeRecordingMode(
					recordingMode,
					preAlarmTimerange,
					preAlarmFPS,
					forceRecalculationPreAlarm
			);
			final GObject goREQ = req.createGObject();
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_CHANGERECORDINGMODE, goREQ);
			final SrpcMessage response = sendGenericRequest(request, 30000);

			return response.getError();

		} catch (final Exception ex) {
			logger.error(ex.getMessage());
			return -23032;
		}
	}

	@Override
	public int writeFrame(final ContentFrame contentFrame) {
		// Frames whose start timestamp is below this fixed limit are rejected with -21050 before
		// the access mode is checked. When both checks fail, the timestamp error is the one
		// returned.
		if (contentFrame.getStartTimestamp() < 1343197544448L) {
			logger.error(contentFrame + " has invalid timestamps");
			return -21050;
		}
		if (!(accessMode == 5
				|| accessMode == 3
				|| accessMode == 4)) {
			logger.error("Content not opened for writing");
			return -23034;
		}
		try {
			final RequestWrapper req = new ReqWriteFrame(
					contentFrame.getMediatype(),
					contentFrame.getAttributes(),
					contentFrame.getStartTimestamp(),
					contentFrame.getEndTimestamp(),
					contentFrame.getData()
			);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITEFRAME, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, 30000);
			return response.getError();
		} catch (final Exception ex) {
			logger.warn(ex, ex);
			return -23032;
		}
	}

	@Override
	public int writeMultipleFrames(final ContentFrame contentFrames[]) {
		// A null array skips the timestamp check and is still sent. Each element is dereferenced
		// here, outside the try block.
		if (contentFrames != null) {
			for (final ContentFrame contentFrame : contentFrames) {
				if (contentFrame.getStartTimestamp() < 1343197544448L) {
					logger.error(contentFrame + " has invalid timestamps");
					return -21050;
				}
			}
		}

		if (!(accessMode == 5
				|| accessMode == 3
				|| accessMode == 4)) {
			logger.error("Content not opened for writing");
			return -23034;
		}
		try {
			final RequestWrapper req = new ReqWriteMultipleFrames(contentFrames);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITEMULTIPLEFRAMES, req.createGObject());

			final long nanoTimestamp = System.nanoTime();
			SrpcMessage response;
			try {
				response = sendGenericRequest(request, 30000);
			} catch (final TimeoutException tex) {
				logger.warn("TIMEOUT while writing multiple Frames : " + request);
				response = SrpcMessage.createResponse(request, null);
				response.setError(-23032);
			}
			final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTimestamp);
			// Round trips over 2000 ms are logged. The duration is measured with nanoTime, so
			// clock changes do not affect it.
			if (duration > 2000L) {
				logger.warn("Response for " + request + " lasts for [" + duration + " ms].");
			}
			return response.getError();
		} catch (final Exception ex) {
			logger.warn(ex, ex);
			return -23032;
		}
	}

	/**
	 * Unlike writeMultipleFrames, this sends without checking accessMode or frame timestamps. Any
	 * Throwable maps to -23032.
	 */
	@Override
	public int writeLocalStorageFrames(final ContentFrame[] contentFrames) {
		try {
			final RequestWrapper req = new ReqWriteLocalStorageFrames(
					contentFrames
			);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITELOCALSTORAGEFRAMES, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, 30000);
			return response.getError();
		} catch (final Throwable ex) {
			logger.warn(ex, ex);
			return -23032;
		}
	}

	/**
	 * Passes both boxed values to the request unchanged and returns the reply's error field.
	 */
	@Override
	public int setupLocalStorageRecording(final Long contentID, final Integer trackId) {
		try {
			final RequestWrapper req = new ReqSetupLocalStorageRecording(
						contentID,
						trackId
			);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_SETUPLOCALSTORAGERECORDING, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, 30000);
			return response.getError();
		} catch (final Throwable ex) {
			logger.error(ex.getMessage());
			return -23032;
		}
	}

	/**
	 * Same pattern as setupLocalStorageRecording: any Throwable is logged by message only and
	 * mapped to -23032.
	 */
	@Override
	public int finalizeLocalStorageRecording(final Long contentID) {
		try {
			final RequestWrapper req = new ReqFinalizeLocalStorageRecording(
						contentID
			);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_FINALIZELOCALSTORAGERECORDING, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, 30000);
			return response.getError();
		} catch (final Throwable ex) {
			logger.error(ex.getMessage());
			return -23032;
		}
	}

	@Override
	public int finalizeCurrentSequence() {
		try {
			// The request carries no payload; the method alone tells the server what to do.
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_FINALIZECURRENTSEQUENCE, null);
			final SrpcMessage response = sendGenericRequest(request, 30000);
			return response.getError();
		} catch (final Throwable ex) {
			logger.error(ex.getMessage());
			return -23032;
		}
	}

	@Override
	public int readNextFrame(final Integer mediatype, final Integer track, final Long timestamp, final Integer transactionId, final String token, final List<ContentFrame> frames) {
		// Requires mode 1 or 2; any write mode or 0 gives -23034.
		if (!(accessMode == 1
				|| accessMode == 2)) {
			logger.error("Content not opened for reading");
			return -23034;
		}
		try {
			final RequestWrapper req = new ReqReadNextFrame(mediatype, track, timestamp, transactionId);

			// The caller's token travels with the request, unlike the write requests, which are
			// created without one.
			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READNEXTFRAME, req.createGObject(), token);
			final SrpcMessage response = sendGenericRequest(request, 30000);

			final RspReadNextFrame rsp = RspReadNextFrame.parseGObject(response.getPayload());
			// Two nulls are appended before the frame, so an empty list ends up with the frame at
			// index 2. The list is appended to and never cleared, so earlier contents shift these
			// positions.
			frames.add(null);
			frames.add(null);
			frames.add(rsp.getContentFrame());

			return response.getError();
		} catch (final Exception ex) {
			logger.error(ex, ex);
			return -23032;
		}
	}

	@Override
	public int readPreviousFrame(final Integer mediatype, final Integer track, final Long timestamp, final Integer transactionId, final String token, final List<ContentFrame> frames) {
		if (!(accessMode == 1
				|| accessMode == 2)) {
			logger.error("Content not opened for reading");
			return -23034;
		}
		try {
			final RequestWrapper req = new ReqReadPreviousFrame(mediatype, track, timestamp, transactionId);

			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READPREVIOUSFRAME, req.createGObject(), token);
			final SrpcMessage response = sendGenericRequest(request, 30000);

			// Same three-element layout as readNextFrame: null, null, then the frame returned in
			// the reply.
			final RspReadPreviousFrame rsp = RspReadPreviousFrame.parseGObject(response.getPayload());
			frames.add(null);
			frames.add(null);
			frames.add(rsp.getContentFrame());

			return response.getError();
		} catch (final Exception ex) {
			logger.error(ex.getMessage());
			return -23032;
		}
	}

	@Override
	public ContentFrame[] readMultipleFrames(final ReqReadMultipleFrames req)
			throws TalraTorException {
		// Unlike the other read methods, failures here are thrown as TalraTorException: -23034
		// when no content is open for reading, and -23032 for anything else.
		if (!(accessMode == 1
				|| accessMode == 2)) {
			logger.error("Content not opened for reading");
			throw new TalraTorException(-23034, "Reading multiple frames failed");
		}

		try {
			// The token comes from the request object itself rather than from a separate
			// parameter.
			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READMULTIPLEFRAMES, req.createGObject(), req.getToken());
			final SrpcMessage response = sendGenericRequest(request, 30000);
			final RspReadMultipleFrames rsp = RspReadMultipleFrames.parseGObject(response.getPayload());

			return rsp.getContentFrames();
		} catch (final Exception ex) {
			logger.error(ex, ex);
			throw new TalraTorException(-23032, "Reading multiple frames failed");
		}
	}

	@Override
	public int getRecordingInformation(final ReqGetRecordingInfos req,
		final List<RspGetRecordingInfos> results) {

		try {
			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETRECORDINGINFOS, req.createGObject(), req.getToken());
			final SrpcMessage response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));
			// The reply is parsed only when its payload has more than one child and the error is
			// 0. Otherwise a warning is logged and the error code is still returned, which can be
			// 0 with nothing added to results.
			if (response.getPayload().size() > 1
					&& response.getError() == 0) {
				results.add(RspGetRecordingInfos.parseGObject(response.getPayload()));
			} else {
				logger.warn("No recording infos found. Database seems to be empty for " + toString());
			}
			return response.getError();
		} catch (final Exception ex) {
			logger.error(ex, ex);
			return -23032;
		}
	}

	@Override
	public int writeAlarmInstances(final LinkedList<Long[]> alarmInstances) {
		try {
			// Sends the caller's list as given and returns the reply's error field; no content
			// needs to be open.
			final RequestWrapper req = new ReqWriteAlarmInstances(alarmInstances);

			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_WRITEALARMINSTANCES, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, 30000);

			return response.getError();
		} catch (final Exception ex) {
			logger.error(ex, ex);
			return -23032;
		}
	}

	@Override
	public int getAlarmInstance(final long contentID, final long alarmInstanceID, final List<Long[]> results) {
		try {
			final RequestWrapper req = new ReqGetAlarmInstance(contentID, alarmInstanceID);

			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMINSTANCE, req.createGObject());
			// 60_0000L is 600000 ms, which is ten minutes, the same wait as getAlarmInstances.
			final SrpcMessage response = sendGenericRequest(request, 60_0000L);

			final RspGetAlarmInstance rsp = RspGetAlarmInstance.parseGObject(response.getPayload());
			// The list is cleared and then gets exactly one two-element array, holding the start
			// and end timestamps from the reply.
			results.clear();
			results.add(new Long[]{rsp.getStartTimestamp(), rsp.getEndTimestamp()});
			return response.getError();
		} catch (final Throwable ex) {
			logger.error(ex, ex);
			return -23032;
		}

	}

	@Override
	public int getAlarmInstances(final Long contentID, final Long tsStart, final Long tsEnd, List<List<Long[]>> results) {
		try {
			final RequestWrapper req = new ReqGetAlarmInstances(contentID, tsStart, tsEnd);

			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMINSTANCES, req.createGObject());
			// Waits up to 600000 ms (ten minutes) for the reply.
			final SrpcMessage response = sendGenericRequest(request, TimeUnit.MINUTES.toMillis(10L));

			final RspGetAlarmInstances rsp = RspGetAlarmInstances.parseGObject(response.getPayload());
			results.clear();
			results.add(rsp.getAlarmInstances());
			// Returns the result code parsed from the payload, not the envelope error that the
			// neighbouring methods return.
			return rsp.getResultCode();
		} catch (final Throwable ex) {
			logger.error(ex, ex);
			return -23032;
		}
	}

	@Override
	public int getAlarmScenarioOccurrencies(final Long contentID, final Long tsStart, final Long tsEnd, final List<? super RspGetAlarmScenarioOccurrencies> results) {
		// Timing starts before the request is built, so the logged duration also includes
		// serialisation and any reconnect done by sendRequest.
		final long nanoStart = System.nanoTime();
		try {
			final RequestWrapper req = new ReqGetAlarmScenarioOccurrencies(contentID, tsStart, tsEnd);

			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));

			final RspGetAlarmScenarioOccurrencies rsp = RspGetAlarmScenarioOccurrencies.parseGObject(response.getPayload());
			results.clear();
			results.add(rsp);
			return response.getError();
		} catch (final TimeoutException tex) {
			final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoStart);
			logger.warn("Got no response within [" + duration + " ms] - " + tex.getMessage());
		} catch (final Throwable ex) {
			logger.error(ex, ex);
		}
		return -23032;
	}

	@Override
	public int execManualExport() {
		// The reply is not inspected; 0 means only that some reply arrived within 30 seconds.
		int result = 0;
		try {
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_STARTMANUALEXPORT, null);
			sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));
		} catch (Exception e) {
			logger.error(e, e);
			result = -23032;
		}
		return result;
	}

	@Override
	public int storeArchiveRestrictions(
			final UUID uuid,
			final long contentId,
			final String userToken
	) {
		// Like execManualExport, success is 0 whenever a reply arrives in time, whatever error
		// that reply carries. The user token is attached to the request.
		try {
			final SrpcMessage request = SrpcMessage.createRequest(
				Methods.MD_REQ_STOREARCHIVERESTRICTIONS,
				new ReqStoreArchiveRestrictions(uuid, contentId).createGObject(),
				userToken
			);
			sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));
			return 0;
		} catch (Exception e) {
			logger.error(e, e);
			return -23032;
		}
	}

	@Override
	public String toString() { // NOPMD
		// Keeps only the simple class name and the hash, for example "[MDSProxy@1b6d3586,
		// <client>]". The client's own string is appended, or "null" after shutdown.
		final String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + srpcClient + "]";
	}

	/**
	 * Handles messages the server sends on its own. The response callback is never used, so
	 * nothing is sent back. Status requests are forwarded to the listener stored by init, and
	 * methods not listed are ignored.
	 */
	@Override
	public final void handleRequest(final SrpcMessage request,
			final RequestHandlerCallback response
		) {
		final Methods method = Methods.valueOf(request.getHash());
		switch (method) {
			case SSL_SRPC_REQ_STATUSCONTENT:
				final ReqStatusContent req = ReqStatusContent.parseGObject(request.getPayload());
				listener.sendContentStatus(req);
				break;
			case PING: {
				try {
					final List<GObject> parameters = request.getPayload().getChildren();
					// A valid ping carries exactly one child of type 12, read as a millisecond
					// timestamp. For example, a timestamp of 1000 read at local time 1250 logs a
					// delay of 250 ms, assuming both clocks agree.
					if (parameters.size() != 1) {
						logger.error("Signature of response [Ping] invalid");
						break;
					}

					final GObject parameter0 = parameters.get(0);
					if (parameter0.getType() != 12) {
						logger.error("Signature of response [Ping] invalid");
						break;
					}
					final Long timestamp = parameter0.getAsLong();
					final long delay = System.currentTimeMillis() - timestamp;
					logger.info("[Ping] had a delay of [" + delay + "] ms");
				} catch (final Exception exception) {
					logger.error(exception.getMessage());
				}
				break;
			}
			default:
		}
	}

	/**
	 * Every incoming message is handled by this same instance, whatever its method.
	 */
	@Override
	public final SrpcRequestHandlerIntf getRequestHandler(final SrpcMessage message) {
		return this;
	}

	/**
	 * Granularity is sent as a bare GObject rather than through a request wrapper. On a send
	 * failure the result gets -20001 and that code is returned. On success the raw payload is
	 * handed to the result, and its result code is not set here.
	 */
	@Override
	public int getCameraRecordingStatistics(RspGetCameraRecordingStatistics result, long granularity) {
		int errorCode = 0;
		final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_GET_CAMERA_RECORDING_STATISTICS, GObject.create(granularity));
		SrpcMessage response = null;
		try {
			response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));
		} catch (ExecutionException | InterruptedException | TalraTorException | TimeoutException exception) {
			logger.error("Could not get Camera Recording Statistics [" + exception.getMessage() + "] for " + this);
			errorCode = -20001;
			result.setResultCode(errorCode);
		}

		if (response != null) {
			result.setRspGetCameraRecordingStatistics(response.getPayload());
		}
		return errorCode;
	}
}
