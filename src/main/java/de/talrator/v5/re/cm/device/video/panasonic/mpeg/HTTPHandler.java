/*
 * Opens one TCP connection to a device, writes serialized request packets to it and reads back
 * HTTP-style replies. send reads until the body announced by Content-Length is complete, or until
 * a reply with no such header ends in a blank line. It then hands the bytes to the request
 * packet's own deserialize. send needs a prior successful init. After shutdown has closed the
 * streams and socket, send returns null.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.AudioSetReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.GetUIDReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.KeepAliveReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.MPEGSetReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.Packet;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.StartReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.StopReq;
import de.talrator.v5.shared.SSLConstantsIntf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class HTTPHandler implements SSLConstantsIntf {
	/**
	 * Used only as the logger name.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.mpeg.HTTPHandler";
	private static final String CONTENT_LENGTH = "Content-Length:";
	private final Logger logger;
	private OutputStream outStream = null;
	private InputStream inStream = null;
	private Socket socket = null;
	/**
	 * Set once by shutdown. send checks it before writing, and again when an exception occurs, so
	 * errors caused by a deliberate close are not logged.
	 */
	private boolean shutdown;

	public HTTPHandler() {
		shutdown = false;
		logger = LogManager.getLogger(CLASS_NAME);
	}

	/**
	 * Returns ERR_CM_ARG_INVALID for a null address or a port outside 0 to 65536,
	 * ERR_CM_TCP_NOT_REACHABLE when connecting or getting the streams fails, and 0 on success.
	 */
	public int init(String ipaddress, int port) {
		if (ipaddress == null || port < 0 || port > 65536) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		try {
			socket = new Socket(ipaddress, port);
			socket.setKeepAlive(false);
			// A 5000 ms read timeout makes a silent device raise SocketTimeoutException in send
			// instead of blocking forever.
			socket.setSoTimeout(5000);
		} catch (Exception e) {
			logger.error("Cannot connect to " + ipaddress + ":80", e);
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}
		try {
			inStream = socket.getInputStream();
			outStream = socket.getOutputStream();
		} catch (Exception e) {
			logger.error("Cannot get streams from socket", e);
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}
		return 0;
	}

	/**
	 * Repeated calls do nothing. Streams are closed before the socket.
	 */
	public void shutdown() {
		if (shutdown) {
			return;
		}
		shutdown = true;
		try {
			if (inStream != null) {
				inStream.close();
			}
			if (outStream != null) {
				outStream.close();
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					logger.error("Cannot close socket", e);
				}
				socket = null;
			}
		} catch (Exception e) {
			logger.error("Exception closing stream", e);
		}
	}

	/**
	 * Returns the index just past the first blank line, or -1 while the header block is
	 * incomplete.
	 */
	private static int bodyStart(ByteArrayOutputStream baos) {
		int end = baos.toString().indexOf("\r\n\r\n");
		return end == -1 ? -1 : end + "\r\n".length() + "\r\n".length();
	}

	public Packet send(Packet p) {
		byte[] data = p.serialize();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
		byte[] buffer = new byte[4096];
		int len = 0, contentLength = -1, startPos = -1, startOfContent = -1;
		long bytesOfContentRead = 0;
		if (shutdown) {
			return null;
		}
		try {
			outStream.write(data);
			outStream.flush();
			// The loop also ends when the peer closes the connection, and whatever arrived is then
			// deserialized.
			while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
				if (len > 0) {
					baos.write(buffer, 0, len);
					String tmp = new String(buffer, 0, len);
					// The header is searched only within the current chunk, not across chunk
					// boundaries.
					if (tmp.contains(CONTENT_LENGTH)) {
						startPos = tmp.indexOf(CONTENT_LENGTH) + CONTENT_LENGTH.length();
						// The body starts four bytes after the first blank line in the data received
						// so far. For example, a blank line at index 96 puts the body at 100, so 150
						// bytes received have already delivered 50 body bytes.
						startOfContent = bodyStart(baos);
						bytesOfContentRead = startOfContent != -1 ? baos.size() - startOfContent : 0;
						try {
							// The value runs from after the header name to the next CRLF, so
							// "Content-Length: 42\r\n" gives 42. If parsing fails, contentLength
							// stays -1, and the loop stops as soon as the body start is known.
							contentLength = Integer.parseInt(tmp.substring(startPos, tmp.indexOf("\r\n", startPos)).trim());
						} catch (NumberFormatException nfe) {
							logger.error("Can't convert content-length into number: " + nfe.getMessage(), nfe);
						}
					} else {
						// Later chunks count fully as body, but only after a Content-Length header
						// and the end of the header block have been seen.
						if (startPos != -1 && startOfContent == -1) {
							startOfContent = bodyStart(baos);
							bytesOfContentRead = startOfContent != -1 ? baos.size() - startOfContent : 0;
						} else {
							// Once the header has been seen, every byte of a later chunk is body.
							bytesOfContentRead = startPos != -1 ? bytesOfContentRead + len : bytesOfContentRead;
						}
					}
					// stop once the header block has ended and the announced body is complete
					if (startPos != -1 && startOfContent != -1 && bytesOfContentRead >= contentLength) {
						break;
					}
					// With no Content-Length seen, a reply that ends in a blank line is taken as
					// header-only.
					if (startPos == -1 && baos.toString().endsWith("\r\n\r\n")) {
						break;
					}
				}
			}
            // The request packet decodes its reply. Only the six packet types below are passed
            // back, and any other result becomes null.
            Packet packet = p.deserialize(baos.toByteArray());
            if (packet instanceof GetUIDReq) {
				GetUIDReq responsePacket = (GetUIDReq) packet;
   				return responsePacket;
			}
			if (packet instanceof StartReq) {
				StartReq responsePacket = (StartReq) packet;
				return responsePacket;
			}
			if (packet instanceof KeepAliveReq) {
				KeepAliveReq responsePacket = (KeepAliveReq) packet;
				return responsePacket;
			}
			if (packet instanceof StopReq) {
				StopReq responsePacket = (StopReq) packet;
				return responsePacket;
			}
			if (packet instanceof MPEGSetReq) {
				MPEGSetReq responsePacket = (MPEGSetReq) packet;
				return responsePacket;
			}
			if (packet instanceof AudioSetReq) {
				AudioSetReq responsePacket = (AudioSetReq) packet;
				return responsePacket;
			}
			return null;
		} catch (SocketTimeoutException ste) {
			logger.warn("SOTimeout reached. Aborting RTSPHandler.");
			return null;
		} catch (Exception e) {
			// After shutdown, failures from closed streams are expected and return null without
			// logging.
			if (shutdown) {
				return null;
			} else {
				logger.error("Exception writing to network", e);
				return null;
			}
		}
	}
}
