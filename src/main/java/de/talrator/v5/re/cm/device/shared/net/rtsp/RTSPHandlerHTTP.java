package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.net.RTSPStatusCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Carries RTSP and interleaved media tunnelled over HTTP. An {@link HttpStreamHandler} holds a GET
 * connection, on which the server sends the RTSP responses and the frames of the form '$', channel
 * byte, two-byte length and payload, and a second connection, on which a POST carries the client's
 * requests and RTCP reports base64 encoded. Both requests name the same x-sessioncookie, by which
 * the server pairs them.
 */
public class RTSPHandlerHTTP extends RTSPHandlerSuper implements HttpStreamListenerIntf {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerHTTP";
	private static final byte[] RTSP_VERSION = "RTSP/1.0".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] HTTP_VERSION = "HTTP/".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] HEADER_END = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);

	private HttpStreamHandler httpStreamHandler;
	private NetworkParameter tunnelParameter;
	private OutputStream postStream;
	private String path;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private volatile RTSPResponse rtspResponse;
	private final Object postLock = new Object();

	private int tcpVideoChannel = Integer.MIN_VALUE;
	private int tcpAudioChannel = Integer.MIN_VALUE;
	private int tcpMetadataChannel = Integer.MIN_VALUE;
	private int tcpBackChannel = Integer.MIN_VALUE;

	public RTSPHandlerHTTP() {
		shutdown = false;
		logger = LogManager.getLogger(CLASS_NAME);
	}

	@Override
	public int init(RTSPStreamSettings rtspSettings) {
		if (rtspSettings == null || rtspSettings.getNetworkParameter() == null || rtspSettings.getCallback() == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.rtspSettings = rtspSettings;
		networkParameter = rtspSettings.getNetworkParameter();
		callback = rtspSettings.getCallback();
		audioHandlerCallback = rtspSettings.getAudioHandlerCallback();
		metadataHandlerCallback = rtspSettings.getMetadataHandlerCallback();
		backChannelCallback = rtspSettings.getBackChannelCallback();
		isAudioEnabled = rtspSettings.isIsAudioEnabled();
		isMetadataEnabled = rtspSettings.isMetadataEnabled();
		isBackChannelEnabled = rtspSettings.isIsBackChannelEnabled();
		printDebug = rtspSettings.isPrintDebug();
		basicAuthenticationDisabled = rtspSettings.isBasicAuthenticationDisabled();

		try {
			URI uri = new URI(rtspSettings.getRtspUrl());
			path = (uri.getRawPath() == null || uri.getRawPath().isEmpty()) ? "/" : uri.getRawPath();
			if (uri.getRawQuery() != null) {
				path += "?" + uri.getRawQuery();
			}
		} catch (Exception ex) {
			logger.error("Invalid RTSP URL " + rtspSettings.getRtspUrl() + " for " + callback);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		// The tunnel gets its own copy of the parameters, so the session cookie does not reach
		// other requests to the device. -1 in the settings selects the device's HTTP port.
		String host = (rtspSettings.getRtspHost() != null) ? rtspSettings.getRtspHost() : networkParameter.getHost();
		int port = (rtspSettings.getRTSPPort() != -1) ? rtspSettings.getRTSPPort() : networkParameter.getHTTPport();
		tunnelParameter = NetworkParameterFactory.createNetworkParameter(host, port, networkParameter.useHTTPS(),
				networkParameter.getSSLport(), networkParameter.getSoTimeout(), networkParameter.getUserPWD());
		tunnelParameter.setIgnoreSoTimeout(networkParameter.getIgnoreSoTimeout());
		return 0;
	}

	/**
	 * Opens the GET and the POST connection of the tunnel.
	 *
	 * @param asynchronous
	 *            TRUE - the GET connection is read in a separate thread; FALSE blocks until the
	 *            stream ends
	 * @return 0 when the tunnel is open, otherwise a negative error code
	 */
	public int setupEnvironment(boolean asynchronous) {
		if (tunnelParameter == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		byte[] cookieBytes = new byte[16];
		new SecureRandom().nextBytes(cookieBytes);
		String sessionCookie = HexFormat.of().formatHex(cookieBytes);
		String additionalData = (networkParameter.getAdditionalData() != null) ? networkParameter.getAdditionalData() : "";
		tunnelParameter.setAdditionalData(additionalData + "x-sessioncookie: " + sessionCookie + "\r\n");

		boolean useAuthentication = rtspSettings.useAuthenticationForHTTPTunnel() || !rtspSettings.useHTTPPersistentDuplexTunnel();
		httpStreamHandler = new HttpStreamHandler(rtspSettings.useHTTPPersistentDuplexTunnel(), rtspSettings.useAuthenticationForHTTPTunnel());
		int errorCode = httpStreamHandler.init(this, tunnelParameter, path);
		if (errorCode == 0) {
			errorCode = httpStreamHandler.startStreaming(asynchronous, true);
		}
		if (errorCode != 0) {
			logger.error("Could not open the HTTP tunnel for " + callback + ": " + errorCode);
			return errorCode;
		}

		Socket postSocket = httpStreamHandler.getPostSocket();
		if (postSocket == null) {
			logger.error("No POST connection for the HTTP tunnel of " + callback);
			return DMConstantsIntf.ERR_CM_NETWORK;
		}
		try {
			String authorization = "";
			if (useAuthentication && !basicAuthenticationDisabled) {
				authorization = NetworkHelper.createBasicAuthorization(tunnelParameter);
				authorization = (authorization == null) ? "" : authorization;
			}
			String postHeader = "POST " + path + " HTTP/1.0\r\n" + additionalData
					+ "x-sessioncookie: " + sessionCookie + "\r\n"
					+ "Content-Type: application/x-rtsp-tunnelled\r\n"
					+ "Pragma: no-cache\r\n"
					+ "Cache-Control: no-cache\r\n"
					+ "Content-Length: 32767\r\n"
					+ "Expires: Sun, 9 Jan 1972 00:00:00 GMT\r\n"
					+ authorization
					+ "Host: " + tunnelParameter.getHost() + "\r\n\r\n";
			postStream = postSocket.getOutputStream();
			postStream.write(postHeader.getBytes(StandardCharsets.ISO_8859_1));
			postStream.flush();
		} catch (Exception ex) {
			logger.error("Could not start the POST request of the HTTP tunnel for " + callback + ": " + ex.getMessage());
			return DMConstantsIntf.ERR_CM_NETWORK;
		}
		return 0;
	}

	@Override
	public int start() {
		int errorCode = setupEnvironment(true);
		if (errorCode != 0) {
			return errorCode;
		}
		return super.start();
	}

	@Override
	public void run() {
		// the GET connection is read by the HttpStreamHandler
	}

	@Override
	public void shutdown() {
		// Set first, so the TEARDOWN sent by the base class does not wait for its answer.
		shutdown = true;
		if (postStream != null) {
			super.shutdown();
		}
		if (httpStreamHandler != null) {
			httpStreamHandler.shutdown();
		}
	}

	/**
	 * Allows one outstanding request. It polls every 50 ms until the reader fills rtspResponse,
	 * and returns null after the socket timeout, on shutdown or on a write error.
	 */
	@Override
	protected RTSPResponse sendRTSPPacket(RTSPRequest request) {
		request.setSequenceNumber(sequenceNumber++);
		isAudioEnabled = request.isIsAudioSetup();
		isMetadataEnabled = request.isMetadataSetup();
		isBackChannelEnabled = request.isBackChannelEnabled;
		rtspResponse = null;
		if (printDebug) {
			logger.info("Tunnelled RTSP request for " + callback + ":\r\n" + request.getData());
		}
		if (writeToTunnel(request.serialize()) != 0) {
			return null;
		}
		long waitingSince = System.currentTimeMillis();
		while (rtspResponse == null && !shutdown) {
			if (waitingSince + networkParameter.getSoTimeout() < System.currentTimeMillis()) {
				logger.warn("No answer reached for tunneled RTSP request. Aborting for " + callback);
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		RTSPResponse ret = rtspResponse;
		rtspResponse = null;
		return ret;
	}

	@Override
	public int sendReceiverReportVideo(byte[] receiverReport) {
		if (receiverReport != null) {
			setReceiverReportVideo(Arrays.copyOf(receiverReport, receiverReport.length));
		}
		return sendInterleaved(getReceiverReportVideo(), tcpVideoChannel + 1);
	}

	@Override
	public int sendReceiverReportAudio(byte[] receiverReport) {
		if (receiverReport != null) {
			setReceiverReportAudio(Arrays.copyOf(receiverReport, receiverReport.length));
		}
		return sendInterleaved(getReceiverReportAudio(), tcpAudioChannel + 1);
	}

	@Override
	public int sendReceiverReportMetadata(byte[] receiverReport) {
		if (receiverReport != null) {
			setReceiverReportMetadata(Arrays.copyOf(receiverReport, receiverReport.length));
		}
		return sendInterleaved(getReceiverReportMetadata(), tcpMetadataChannel + 1);
	}

	@Override
	public int sendRTPPacket(RtpSenderPacket rtpData) {
		return sendInterleaved(rtpData.getData(), tcpBackChannel) == 0 ? 0 : SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
	}

	// -------------------------------------------------------------------------------------------
	// HttpStreamListenerIntf: the content of the GET connection
	// -------------------------------------------------------------------------------------------

	@Override
	public void deliverRawContent(byte[] data) {
		synchronized (received) {
			received.write(data, 0, data.length);
			byte[] buffer = received.toByteArray();
			int consumed = parse(buffer);
			received.reset();
			received.write(buffer, consumed, buffer.length - consumed);
		}
	}

	@Override
	public void sendStatusService(int status) {
		if (status != 0 && !shutdown) {
			callback.sendStatusService(status);
		}
	}

	@Override
	public void notifyForNetworkProblems() {
		if (!shutdown) {
			callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		}
	}

	@Override
	public boolean isShutdown() {
		return shutdown;
	}

	/**
	 * Takes every complete RTSP response and interleaved frame from the start of the buffer.
	 * Bytes that belong to neither are skipped up to the next '$' or "RTSP/1.0".
	 *
	 * @return the number of bytes used
	 */
	private int parse(byte[] buffer) {
		int pos = 0;
		while (pos < buffer.length) {
			if (buffer[pos] == '$') {
				if (buffer.length - pos < 4) {
					break;
				}
				int channel = buffer[pos + 1] & 0xff;
				int length = ((buffer[pos + 2] & 0xff) << 8) | (buffer[pos + 3] & 0xff);
				if (buffer.length - pos - 4 < length) {
					break;
				}
				dispatch(channel, Arrays.copyOfRange(buffer, pos + 4, pos + 4 + length));
				pos += 4 + length;
			} else if (startsWith(buffer, pos, RTSP_VERSION) || startsWith(buffer, pos, HTTP_VERSION)) {
				int headerEnd = indexOf(buffer, HEADER_END, pos);
				if (headerEnd < 0) {
					break;
				}
				int end = headerEnd + HEADER_END.length;
				String header = new String(buffer, pos, end - pos, StandardCharsets.ISO_8859_1);
				int contentLength = contentLength(header);
				if (buffer.length - end < contentLength) {
					break;
				}
				end += contentLength;
				if (startsWith(buffer, pos, RTSP_VERSION)) {
					handleResponse(Arrays.copyOfRange(buffer, pos, end));
				}
				// the HTTP answer to the GET request carries nothing for the session
				pos = end;
			} else if (isCutPrefix(buffer, pos, RTSP_VERSION) || isCutPrefix(buffer, pos, HTTP_VERSION)) {
				// the start of a response that is not complete yet
				break;
			} else {
				pos++;
			}
		}
		return pos;
	}

	private void handleResponse(byte[] data) {
		RTSPResponse response = new RTSPResponse(data, rtspSettings);
		if (response.getErrorCode() == RTSPStatusCode.RTSP_UNSUPPORTED_TRANSPORT.getStatusCode()) {
			callback.onNetworkError(DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED);
		}
		// The channel goes to the stream whose flag the last request set, as over plain TCP.
		if (response.getChannelIdentifier() != -1) {
			if (isMetadataEnabled) {
				tcpMetadataChannel = response.getChannelIdentifier();
			} else if (isAudioEnabled) {
				tcpAudioChannel = response.getChannelIdentifier();
			} else if (isBackChannelEnabled) {
				tcpBackChannel = response.getChannelIdentifier();
			} else {
				tcpVideoChannel = response.getChannelIdentifier();
			}
		}
		rtspResponse = response;
	}

	/**
	 * Each stream uses its channel for RTP and the next channel for RTCP. Frames on any other
	 * channel are dropped.
	 */
	private void dispatch(int channel, byte[] content) {
		if (channel == tcpVideoChannel || channel == tcpVideoChannel + 1) {
			callback.processData(content);
		} else if (audioHandlerCallback != null && (channel == tcpAudioChannel || channel == tcpAudioChannel + 1)) {
			audioHandlerCallback.processData(content);
		} else if (metadataHandlerCallback != null && (channel == tcpMetadataChannel || channel == tcpMetadataChannel + 1)) {
			metadataHandlerCallback.processData(content);
		} else if (backChannelCallback != null && (channel == tcpBackChannel || channel == tcpBackChannel + 1)) {
			backChannelCallback.processData(content);
		}
	}

	private int sendInterleaved(byte[] data, int channel) {
		if (data == null) {
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		byte[] frame = new byte[data.length + 4];
		frame[0] = '$';
		frame[1] = (byte) channel;
		frame[2] = (byte) (data.length >> 8);
		frame[3] = (byte) data.length;
		System.arraycopy(data, 0, frame, 4, data.length);
		return writeToTunnel(frame);
	}

	private int writeToTunnel(byte[] data) {
		if (postStream == null) {
			logger.error("HTTP tunnel not set up for " + callback);
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}
		try {
			synchronized (postLock) {
				postStream.write(Base64.getEncoder().encode(data));
				postStream.flush();
			}
		} catch (IOException ex) {
			if (!shutdown) {
				logger.error("Exception while writing to the HTTP tunnel for " + callback + " : " + ex.getMessage());
			}
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}
		return 0;
	}

	private static int contentLength(String header) {
		for (String line : header.split("\r\n")) {
			if (line.toLowerCase().startsWith(CONTENT_LENGTH)) {
				try {
					return Math.max(0, Integer.parseInt(line.substring(CONTENT_LENGTH.length()).trim()));
				} catch (NumberFormatException nfe) {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * True when the bytes from pos to the end of the buffer are the first bytes of word, but not
	 * all of it.
	 */
	private static boolean isCutPrefix(byte[] buffer, int pos, byte[] word) {
		int remaining = buffer.length - pos;
		if (remaining >= word.length) {
			return false;
		}
		for (int i = 0; i < remaining; i++) {
			if (buffer[pos + i] != word[i]) {
				return false;
			}
		}
		return true;
	}

	private static int indexOf(byte[] buffer, byte[] pattern, int from) {
		for (int i = from; i <= buffer.length - pattern.length; i++) {
			if (startsWith(buffer, i, pattern)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean startsWith(byte[] buffer, int pos, byte[] prefix) {
		if (buffer.length - pos < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (buffer[pos + i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}
}
