/*
 * Runs an RTSP session over one TCP socket that carries both text RTSP responses and binary
 * interleaved frames (a 36 byte, a channel byte, two length bytes, then the payload). init opens
 * the socket, and start or readStream launches a reader thread that executes run. sendRTSPPacket
 * writes a request and then polls the volatile rtspResponse field until the reader thread fills it
 * in. Channel ids taken from those responses decide whether each incoming frame goes to the video,
 * audio, metadata or back channel callback. Receiver reports and back channel RTP packets are sent
 * out with the same four-byte frame header.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.RTSPStatusCode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * init must succeed before any other method is called, because every read and write uses the
 * socket streams it sets.
 */
@SuppressFBWarnings(value="UNENCRYPTED_SOCKET", justification = "No encryption possible for RTSP 1.")
public class RTSPHandlerTCP extends RTSPHandlerSuper {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerTCP";
	
	/**
	 * Holds a snapshot of the buffered bytes being parsed; only the reader thread touches it,
	 * buffer and bytesRead.
	 */
	private byte[] array = null;
	private final byte[] buffer = new byte[4096];
	private int bytesRead = 0;
	private int contentLength = -1;
	private Thread myThread = null;
	/**
	 * Set from the channel byte, masked to 0..255.
	 */
	private int channelIdentifier = -1;
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String host;
	/**
	 * Stays at MIN_VALUE until a response assigns it; since incoming ids are 0..255, neither
	 * MIN_VALUE nor MIN_VALUE + 1 can match, so frames for streams with no assigned channel are
	 * dropped.
	 */
	private int tcpVideoChannel = Integer.MIN_VALUE;
	private int tcpAudioChannel = Integer.MIN_VALUE;
	private int tcpMetadataChannel = Integer.MIN_VALUE;
	private int tcpBackChannel = Integer.MIN_VALUE;

	/**
	 * Written by the reader thread and polled by the thread inside sendRTSPPacket, so it must be
	 * volatile.
	 */
	private volatile RTSPResponse rtspResponse;
	private int rtspPort;

	public RTSPHandlerTCP() {
		shutdown = false;
		logger = LogManager.getLogger(CLASS_NAME);
	}

	@Override
	public int init(RTSPStreamSettings rtspSettings) {

		this.rtspSettings = rtspSettings;
		networkParameter = rtspSettings.getNetworkParameter();

		if(this.rtspSettings.getRtspHost() != null) // separate RTSP host configured
			host = this.rtspSettings.getRtspHost();
		else
			host = networkParameter.getHost();

		// A port of -1 in the settings means the default 554.
		rtspPort = rtspSettings.getRTSPPort() != -1 ? rtspSettings.getRTSPPort() : 554;
		audioHandlerCallback = rtspSettings.getAudioHandlerCallback();
		metadataHandlerCallback = rtspSettings.getMetadataHandlerCallback();
		backChannelCallback = rtspSettings.getBackChannelCallback();
		callback = rtspSettings.getCallback();
		isAudioEnabled = rtspSettings.isIsAudioEnabled();
		isMetadataEnabled = rtspSettings.isMetadataEnabled();
		isBackChannelEnabled = rtspSettings.isIsBackChannelEnabled();
		basicAuthenticationDisabled = rtspSettings.isBasicAuthenticationDisabled();

		try {
			socket = new Socket(host, rtspPort);
			// With this timeout, a blocking read in run throws SocketTimeoutException once no data
			// arrives for that many milliseconds.
			socket.setSoTimeout(this.rtspSettings.getTimeOut());
			socket.setReceiveBufferSize(262144);
			socket.setSendBufferSize(262144);
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
		} catch (UnknownHostException ex) {
			logger.error("Error creating socket for " + this + " : " + ex.getMessage());
			return DMConstantsIntf.ERR_CM_NETWORK;
		} catch (IOException ex) {
			logger.error("Error creating socket for " + this + " : " + ex.getMessage());
			return DMConstantsIntf.ERR_CM_NETWORK;
		}
		// Returns 0 on success and ERR_CM_NETWORK when the host cannot be resolved or the
		// connection fails.
		return 0;
	}

	public void readStream() {
		// No reader thread is started once shutdown has been requested.
		if (shutdown)
			return;
		myThread = new Thread(this, this.toString());
		myThread.start();
	}

	public void run() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (!shutdown) {
				int counter = 0;
				// Keeps reading until at least the four bytes needed to tell a response from a
				// frame header are buffered.
				while (baos.size() < 4 && counter < 4) {
					if ((bytesRead = inputStream.read(buffer)) < 0) {
						logger.error("Error reading from RTSP stream.");
						callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
						return;
					}
					baos.write(buffer, 0, bytesRead);
				}

				if (baos.size() < 4) {
					callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
					return;
				}

				array = baos.toByteArray();
				// Only a buffer that begins with "RTSP" is parsed as a response; anything else is
				// treated as interleaved frames.
				if (Basic.indexOfByteArray(array, "RTSP".getBytes(), 0, true) == 0) {    // Tunnelled answer detected
					int endIndex = -1;

					// Grows the buffer until the blank line ending the header is present; endIndex
					// then marks where the header ends.
					while ((endIndex = indexOfByteArrayOutputStream(baos, DOUBLE_CRLF_BYTE, 0,false)) < 0) {
						if ((bytesRead = inputStream.read(buffer)) < 0) {
							logger.error("Error reading from RTSP stream.");
							callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
							return;
						}
						if (bytesRead > 0) {
							baos.write(buffer, 0, bytesRead);
						}
					}

					// Check if body must be read
					String header = new String(baos.toByteArray());

					// The search covers the whole buffer, which may also hold body bytes or later
					// frames. Example: the line "Content-Length: 120" gives a length of 120 after
					// the text following the colon is trimmed.
					if (header.toLowerCase().contains("content-length:")) {
						int length = -1;
						String[] headerLines=header.split("\r\n");
						for(String headerLine:headerLines) {
							if(headerLine.toLowerCase().contains("content-length:")) {
								length = Integer.parseInt(headerLine.substring(headerLine.toLowerCase().indexOf("content-length:") + "content-length:".length()).trim());
								break;
							}
						}
						if(length==-1) {
							logger.error("Content Length not found");
							return;
						}
						// Keeps endIndex + length from overflowing int in the read loop and the
						// split below.
						if (length < 0 || length > Integer.MAX_VALUE - endIndex) {
							logger.error("Invalid Content Length: " + length);
							callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
							return;
						}
						while (baos.size() < endIndex + length) {
							if ((bytesRead = inputStream.read(buffer)) < 0) {
								logger.error("Error reading from RTSP stream.");
								callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
								return;
							}
							if (bytesRead > 0) {
								baos.write(buffer, 0, bytesRead);
							}
						}
						// endIndex now marks the end of header plus body.
						endIndex += length;
					}

					// Splits the buffer so the first endIndex bytes form the response and the
					// remainder stays queued. Example: 300 buffered bytes with endIndex 250 leave
					// 50 bytes for the next pass.
					array = baos.toByteArray();
					baos.reset();
					byte[] rtspPackage = Arrays.copyOfRange(array, 0, endIndex);
					baos.write(array, endIndex, array.length - endIndex);

					rtspResponse = new RTSPResponse(rtspPackage, rtspSettings);
					// The failure is reported, but the response is still published to the waiting
					// sender.
					if (rtspResponse.getErrorCode() == RTSPStatusCode.RTSP_UNSUPPORTED_TRANSPORT.getStatusCode())
						callback.onNetworkError(DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED);
					// The channel goes to the stream whose flag is set, with metadata before
					// audio, then back channel, then video. sendRTSPPacket sets the audio,
					// metadata and back channel flags from the request just sent, so the request
					// and its response must stay in step.
					if (rtspResponse.getChannelIdentifier() != -1) {
						if (isMetadataEnabled)
							tcpMetadataChannel = rtspResponse.getChannelIdentifier();
						else if (isAudioEnabled)
							tcpAudioChannel = rtspResponse.getChannelIdentifier();
						else if (isBackChannelEnabled)
							tcpBackChannel=rtspResponse.getChannelIdentifier();
						else
							tcpVideoChannel = rtspResponse.getChannelIdentifier();
					}
				} else {
					// When the buffer does not begin with a frame marker, bytes are skipped up to
					// the next frame start on a known channel.
					if (array[0] != 36) {
						array = getStartOfFrame(array);
						// If no frame start is found, all buffered bytes are discarded and reading
						// begins again.
						if (array.length == 0) {
							baos.reset();
							continue;
						}
						baos.reset();
						baos.write(array);
					}

					channelIdentifier = array[1] & 0xff ;
					// Reads the two length bytes that follow the channel byte.
					contentLength = Basic.byteArrayToInt4(Arrays.copyOfRange(array, 2, 4));

					// Waits for the full payload. Example: contentLength 1000 with 604 bytes
					// buffered keeps reading until at least 1004 bytes are present.
					while (((baos.size() - 4) < contentLength)) {
						if ((bytesRead = inputStream.read(buffer)) < 0) {
							logger.error("Could not read stream ");
							callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
							return;
						}
						baos.write(buffer, 0, bytesRead);
						array = baos.toByteArray();
					}

					try {
						byte[] content = Arrays.copyOfRange(array, 4, contentLength + 4);
						// The assigned channel and the next one both go to the same callback;
						// frames on any other channel are consumed without being delivered.
						if (channelIdentifier == tcpVideoChannel || channelIdentifier == tcpVideoChannel + 1) {
							callback.processData(content);
						} else if (channelIdentifier == tcpAudioChannel || channelIdentifier == tcpAudioChannel + 1) {
							audioHandlerCallback.processData(content);
						} else if (channelIdentifier == tcpMetadataChannel || channelIdentifier == tcpMetadataChannel + 1) {
							metadataHandlerCallback.processData(content);
						} else if (channelIdentifier == tcpBackChannel || channelIdentifier == tcpBackChannel + 1) {
							backChannelCallback.processData(content);
						}
						baos.reset();
						// Bytes after this frame stay buffered as the start of the next message.
						baos.write(array, contentLength + 4, array.length - (contentLength + 4));
					} catch (IndexOutOfBoundsException e) {
						logger.error("Error filling data array: " + e);
						callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
						return;
					}
				}
			}

		} catch (SocketTimeoutException ste) {
			// This fires when the timeout set in init passes without any incoming data.
			logger.warn("SOTimeout reached. Aborting RTSPHandler: "+ste);
			callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		} catch (SocketException se) {
			// shutdown closes the socket, which makes a blocked read throw; the flag separates
			// that expected case from a real failure.
			if (shutdown) {
				logger.info("Socket Exception occured while shutting down stream: " + se);
			} else {
				logger.error("Exception writing to network", se);
				callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.error("Exception writing array");
			callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		} catch (Exception e) {
			logger.error("Exception writing to network: " + e.getMessage());
			callback.onNetworkError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		}
	}

	@Override
	public void shutdown() {
		// The flag is set before the socket is closed so that run treats the resulting
		// SocketException as expected.
		shutdown = true;
		super.shutdown();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ex) {
			logger.warn("Could not close socket");
		}
	}

	@Override
	protected RTSPResponse sendRTSPPacket(RTSPRequest request) {
		// Each request takes the current sequence number and advances it by one.
		request.setSequenceNumber(sequenceNumber++);
		long waitingSince = System.currentTimeMillis();
		RTSPResponse ret;
		try {
			isAudioEnabled = request.isIsAudioSetup();
			isMetadataEnabled = request.isMetadataSetup();
			isBackChannelEnabled = request.isBackChannelEnabled;

			// Cleared before the write so that a response from an earlier request cannot be
			// returned.
			rtspResponse = null;
			outputStream.write(request.serialize());
			// the reading thread sets rtspResponse once the answer arrives
			while (rtspResponse == null && !shutdown) {
				try {
					Thread.sleep(100);
					if(rtspSettings.isPrintDebug()) {
						logger.info("Waiting for RTSP response...");
					}
				} catch (Exception e) {
				}
				// Example: a socket timeout of 3000 ms stops the wait after about thirty 100 ms
				// polls.
				if (waitingSince + networkParameter.getSoTimeout() < System.currentTimeMillis()) {
					logger.warn("No answer reached for tunneled RTSP request. Aborting for " + callback);
					logger.fatal("Assure that Antivirus WebGuard and stuff like that is switched off!!!");
					break;
				}
			}
		} catch (IOException ex) {
			logger.error("Exception while reading TCP data for " + this + " : " + ex.getMessage());
		}
		// Returns null when the wait timed out, shutdown was requested or the write failed, and
		// clears the field for the next request.
		ret = rtspResponse;
		rtspResponse = null;
		return ret;
	}

	@Override
	public int start() {
		// Unlike readStream, this starts the reader without checking the shutdown flag and then
		// defers to the superclass.
		myThread = new Thread(this, CLASS_NAME);
		myThread.start();
		return super.start();
	}

	@Override
	public int sendReceiverReportAudio(byte[] receiverReport) {
		// A null report resends the report stored by the previous call.
		if (receiverReport != null) {
			setReceiverReportAudio(new byte[receiverReport.length]);
			System.arraycopy(receiverReport, 0, getReceiverReportAudio(), 0, receiverReport.length);
		}
		// The report travels on the channel directly after the audio data channel.
		return sendReceiverReport(getReceiverReportAudio(), tcpAudioChannel + 1);
	}

	@Override
	public int sendReceiverReportMetadata(byte[] receiverReport) {
		if (receiverReport != null) {
			setReceiverReportMetadata(new byte[receiverReport.length]);
			System.arraycopy(receiverReport, 0, getReceiverReportMetadata(), 0, receiverReport.length);
		}
		return sendReceiverReport(getReceiverReportMetadata(), tcpMetadataChannel + 1);
	}

	@Override
	public int sendReceiverReportVideo(byte[] receiverReport) {
		if (receiverReport != null) {
			setReceiverReportVideo(new byte[receiverReport.length]);
			System.arraycopy(receiverReport, 0, getReceiverReportVideo(), 0, receiverReport.length);
		}
		return sendReceiverReport(getReceiverReportVideo(), tcpVideoChannel + 1);
	}

	@Override
	public int sendRTPPacket(RtpSenderPacket rtpData) {
		try {
			byte[] rtpPacket = new byte[rtpData.getData().length + 4];
			// Uses the same frame header as incoming frames, on the back channel id.
			rtpPacket[0] = 36;
			rtpPacket[1] = (byte) tcpBackChannel;
			byte[] length = Basic.int4ToByteArray(rtpData.getData().length);
			// Copies bytes 2 and 3 of the four-byte length encoding into the two length bytes of
			// the header.
			System.arraycopy(length, 2,rtpPacket, 2,2);
			System.arraycopy(rtpData.getData(), 0, rtpPacket, 4, rtpData.getData().length);
			outputStream.write(rtpPacket);
		} catch (Exception ex) {
			// Any failure, including null data, returns this error code rather than an exception.
			return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
		}
		return 0;
	}

	/**
	 * Returns the buffer from the first 36 byte that is followed by a known channel and a non-zero
	 * length, or an empty array when there is no such position.
	 */
	private byte[] getStartOfFrame(byte[] array) {
		int channel;
		int length;
		// Start positions within the last four bytes are not checked.
		for (int i = 0; i < array.length - 4; i++) {
			if (array[i] == 36) {
				channel=array[i+1];
				if (belongsTo(channel)) {
					length = Basic.byteArrayToInt4(Arrays.copyOfRange(array, i + 2, i + 4));
					// a frame start needs a non-zero length
					if (length > 0)
						return Arrays.copyOfRange(array, i, array.length);
				}
			}
		}
		return new byte[0];
	}

	/**
	 * Matches the video, audio and metadata channels and the channel after each; back channel ids
	 * are not included.
	 */
	private boolean belongsTo(int i){
		return i==tcpVideoChannel || i==tcpVideoChannel + 1 ||i==tcpAudioChannel  || i==tcpAudioChannel + 1 ||i==tcpMetadataChannel  || i==tcpMetadataChannel + 1;
	}

	/**
	 * Frames the report as 36, the channel byte and two length bytes, then writes it; returns 0 on
	 * success or ERR_CM_TCP_NOT_REACHABLE when the write fails.
	 */
	private int sendReceiverReport(byte[] receiverReport, int channel) {
		try {
			byte[] completeReceiverReport = new byte[receiverReport.length + 4];
			completeReceiverReport[0] = 36;
			completeReceiverReport[1] = (byte) channel;
			byte[] length = Basic.int4ToByteArray(receiverReport.length);
			System.arraycopy(length, 2, completeReceiverReport, 2, 2);
			System.arraycopy(receiverReport, 0, completeReceiverReport, 4, receiverReport.length);
			outputStream.write(completeReceiverReport);
		} catch (IOException ex) {
			logger.error("Exception while sending receiver report for " + callback + " : " + ex.getMessage());
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}
		return 0;
	}

}
