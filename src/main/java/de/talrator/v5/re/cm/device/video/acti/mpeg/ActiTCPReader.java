/*
 * Reads a camera video stream over TCP and cuts it into frames for a TCPNetworkCallback. init
 * first opens a control connection through ControlSocketReader and blocks for up to ten seconds
 * until it logs in while its own thread sends keep-alives. Only then does init open the video
 * socket, start the reader thread and send a 128-byte login with the stream id. The reader drops
 * the 128-byte login reply, buffers the data and delivers each span from one four-byte header to
 * the next as a frame, keeping the unfinished tail for the next read. Errors and more than DELAY
 * ms with no frame are reported through onNetworkError.
 */
package de.talrator.v5.re.cm.device.video.acti.mpeg;

import de.talrator.v5.re.cm.device.shared.net.TCPNetworkCallback;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ActiTCPReader extends Basic implements Runnable {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acti.mpeg.ActiTCPReader";

	/**
	 * Time in milliseconds without a delivered frame after which a network
	 * error is reported.
	 */
	private static final int DELAY = 5500;
	/**
	 * Each delivered frame starts with this marker and runs up to the next one.
	 */
	private final byte[] B2HEADER = { 0x00, 0x00, 0x01, (byte) 0xb2 }; //01b2

	private TCPNetworkCallback callback;
	private Logger logger = null;
	private Thread myThread = null;

	/**
	 * Stays false until the 128-byte login reply has been stripped or rejected; until then bytes
	 * count against authBytesLeft in run.
	 */
	private boolean authResponseReached = false;
	private ControlSocketReader controlSocketReader = null;
	private Socket socket = null;
	private InputStream is = null;
	private OutputStream os = null;

	/**
	 * Stored zero-based. ControlSocketReader reads it for its own login, so init sets it before
	 * starting the control connection.
	 */
	private long streamID = 0l;


	/**
	 * Initiates this ActiTCPReader. This means we create a new socket and connect
	 * it to the given location. Then perform the camera specific login 
	 * procedure.
	 * 
	 * @param host the host to connect to
	 * @param controlPort port on the remote location waiting for control sequences!
	 * @param videoPort port on the remote location waiting for video stream!
	 * @param user authentication on server/login
	 * @param pass authentication on server/login
	 * @param callback an implementation of TCPNetworkCallback to deliver data
	 * @param streamID a value that tells the camera, what stream needs to be delivered
	 * @return 0 on success, otherwise an error code less than 0
	 */
	public int init(String host, int controlPort, int videoPort, String user,
			String pass, TCPNetworkCallback callback, long streamID) {
		if (null == host || null == user || null == pass) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (controlPort <= 0 || controlPort > 65535 || videoPort <= 0
				|| videoPort > 65535) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		this.callback = callback;
		// Example: 2 becomes 1; 0 or negative becomes 0. The pre-decrement also changes the
		// parameter, so byte 60 of the login below gets the zero-based id too.
		if (streamID > 0) {
			// Stream IDs in Acti start with 0
			this.streamID = --streamID;
		} else {
			this.streamID = 0L;
		}

		logger = LogManager.getLogger(CLASS_NAME);
		// The control connection must succeed first; a failure returns its code before the video
		// socket is opened.
		controlSocketReader = new ControlSocketReader();

		int errorCode;
		if ((errorCode = controlSocketReader.init(host, controlPort, user, pass, this)) != 0) {
			logger.error("Control connection to " + host + ":" + controlPort + " failed. errorCode: " + errorCode);
			return errorCode;
		}

		try {
			socket = new Socket(host, videoPort);
			// The 50 ms timeout lets run recheck shutdown and the DELAY limit while the stream is
			// silent.
			socket.setSoTimeout(50);
			os = socket.getOutputStream();
			is = socket.getInputStream();
		} catch (Exception e) {
			logger.error("Problem while initiating socket to: " + host + ":"
					+ videoPort, e);
			return FATAL_ERROR;
		}

		// The thread starts before the login is written so run reads the reply; logger, streams
		// and callback are all set by now.
		myThread = new Thread(this, this.toString());
		myThread.start();

		try {
			// Layout: user from offset 0, password from 64, zero-based stream id at byte 60;
			// unlike the control login, byte 32 is left zero.
			byte[] authorization = new byte[128];
			System.arraycopy(user.getBytes(), 0, authorization, 0, user
					.getBytes().length);
			System.arraycopy(pass.getBytes(), 0, authorization, 64, pass
					.getBytes().length);
			// Stream_ID
			authorization[60] = (byte) streamID;
			os.write(authorization);
			os.flush();
		} catch (Exception e) {
			logger.error("Problem while sending authorization to: " + host + ":"
					+ videoPort, e);
			return FATAL_ERROR;
		}
		return 0;
	}

	@Override
	public int shutdown() {
		if (startShutdown(CLASS_NAME))
			return 0;
		// - already in shutdown procedure

		// Stop ControlSocket
		if (controlSocketReader != null) {
			// The control connection is shut down before the video socket.
			controlSocketReader.shutdown();
			controlSocketReader = null;
		}

		// Stop stream connection
		try {
			if (socket != null) {
				// Closing makes a blocked read in run throw; run sees the shutdown and ends its
				// loop.
				socket.close();
				socket = null;
				is = null;
				os = null;
			}
		} catch (Exception e) {
			logger.error("Exception closing stream", e);
		}
		callback = null;
		return 0;
	}

	@Override
	public final void run() {
		// Starting the silence timer here measures DELAY from thread start.
		long lastDeliveredFrame = System.currentTimeMillis();
		boolean turnOnDelayStat = false;
		byte[] pattern = null; 
		long patternFilled = 0;
		long delayCummulated = 0;
		long processedImages = 0; 
		long maxDelay = 0;
		// Counts the login reply bytes still to drop, which may arrive over several reads.
		int authBytesLeft = 128;

		super.setRunFinished(CLASS_NAME, false);
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			logger.info("Use v2 implementation for " + callback + ".");

			while (!isShutdown(CLASS_NAME)) {
				// After DELAY ms with no frame this fires on every pass, at most about every 50
				// ms, until a frame is delivered.
				if (System.currentTimeMillis() > lastDeliveredFrame + DELAY) {
					logger.error("Last images received on: " + new Date(lastDeliveredFrame).toString());
					callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
				}

				try {
					final byte[] buffer = new byte[4096];
					final int len;
					try {
						len = is.read(buffer);
					} catch (SocketTimeoutException ste) {
						// ignore socket timeouts
						continue;
					}

					if (len > 0) {
						if (!authResponseReached) {
							// Failure is judged only on the first byte of the reply. After it the
							// flag is set anyway, so later reads are buffered as stream data.
							if (authBytesLeft == 128 && buffer[0] != 0x00) {
								logger.error("Login FAILED on socket: " + socket.toString());
								callback.onNetworkError(-21657);
								authResponseReached = true;
							} else {
								// Strip the 128-byte login response, which may span several chunks.
								int skip = Math.min(authBytesLeft, len);
								// Example: a 100-byte read drops all 100 and leaves 28; a
								// 4096-byte read then drops 28 and buffers 4068 from offset 28.
								bos.write(buffer, skip, len - skip);
								authBytesLeft -= skip;
								if (authBytesLeft == 0) {
									authResponseReached = true;
								}
							}
						} else {
							if (turnOnDelayStat) {
								if (pattern == null && len > 50) {
									pattern = new byte[50];
									System.arraycopy(buffer, len / 2 - 25, pattern, 0, 50);
									patternFilled = System.currentTimeMillis();
								}
								int index = Basic.indexOfByteArray(buffer, B2HEADER, 0,
										buffer.length, true);
								if (index != -1 && buffer.length >= (index + 16)) {
									byte[] time = new byte[4];
									time[0] = buffer[index + 15];
									time[1] = buffer[index + 14];
									time[2] = buffer[index + 13];
									time[3] = buffer[index + 12];

									long timestamp = Basic.byteArrayToInt8(time) * 1000L;
									long nowLocal = System.currentTimeMillis();
									delayCummulated += (nowLocal - timestamp);
									processedImages ++;
									if (processedImages % 200 == 0) {
										logger.info("v2 avg. difference: " + (delayCummulated / processedImages));
										processedImages ++;
										delayCummulated ++;
									}
									if (nowLocal - timestamp > 1500) {
										logger.warn("v2 Image timestamp is " + (nowLocal - timestamp) + "ms older than local time (Max so far " + maxDelay + ").");
										logger.info("v2 -Time read from image vs local: " + new Date(timestamp).toString() + "/" + new Date(nowLocal).toString());
										if (nowLocal - timestamp > maxDelay) {
											maxDelay = nowLocal - timestamp;
										}
									}
								}
							}
							bos.write(buffer, 0, len);
						}

						// queue holds the tail kept from earlier reads plus the new bytes; bos is
						// emptied and gets back only the new unfinished tail.
						byte[] queue = bos.toByteArray();
						bos.reset();

						if (queue.length > 0) {
							// After each frame the next search starts at the header that ended it.
							int secondIndex = 0;
							while (secondIndex != -1) {
								// Find start of first header
								int firstIndex = Basic.indexOfByteArray(queue, B2HEADER, secondIndex, queue.length - secondIndex, true);
								if (firstIndex == -1) {
									// Header not found in complete buffer. Delete it!
									logger.warn("NO B2 header in complete buffer '" + queue.length + "'. Delete it!");
									// With no header anywhere, the whole queue is dropped.
									break;
								}

								// Find start of next header
								secondIndex = Basic.indexOfByteArray(queue, B2HEADER, firstIndex + B2HEADER.length, queue.length - (firstIndex + B2HEADER.length), true);

								if (secondIndex == -1) {
									// Next header is not found. Keep unprocessed data.
									bos.write(queue, firstIndex, queue.length - firstIndex);
									break;
								} else {
									// A span under 44 bytes is skipped; the search resumes at
									// secondIndex, so that span is lost.
									if ((secondIndex - firstIndex) < 44) {
										logger.fatal("Frame does not contain a complete 44-Byte B2-Header! Discard!");
										continue;
									}

									// Example: headers at 10 and 1010 give a 1000-byte frame, and
									// bytes 0 to 9 before the first header are dropped.
									byte[] frame = new byte[secondIndex - firstIndex];
									System.arraycopy(queue, firstIndex, frame, 0, secondIndex - firstIndex);					


									long deliverTime = System.currentTimeMillis();
									// The callback runs on this reader thread, so reading waits
									// for it; delivery over 300 ms is logged.
									callback.onTcpData(frame);

									if (turnOnDelayStat && pattern != null 
											&& Basic.indexOfByteArray(frame, pattern, 0, frame.length, true) != -1) {
										if ((System.currentTimeMillis() - patternFilled) > 500) {	
											logger.info("Pattern delivered after " + (System.currentTimeMillis() - patternFilled) + "ms.");
											pattern = null;
										}
									}
									if (System.currentTimeMillis() - deliverTime > 300) {
										logger.warn("v2 delivery took long: " + (System.currentTimeMillis() - deliverTime));
									} 
									lastDeliveredFrame = System.currentTimeMillis();
								}
							}
						}
					} else {
						// A read returning no data, including -1 at end of stream, is reported and
						// ends the loop.
						callback.onNetworkError(DMConstantsIntf.ERR_CM_NETWORK);
						break;
					}
				} catch (Throwable t) {
					// Errors during shutdown are expected from closed sockets; continue rechecks
					// the loop condition, which then exits.
					if (isShutdown(CLASS_NAME))
						continue;
					logger.error(t, t);
					callback.onNetworkError(SSLConstantsIntf.ERR_SSL_UNKNOWN);
					break;
				}
			}
			// On normal exit the run is marked finished and both connections are closed.
			super.setRunFinished(CLASS_NAME, true);
			shutdown();
		} catch (Throwable ex) {
			logger.fatal(ex, ex);
			shutdown();
		}
	}


	/**
	 * Owns the control connection. Its init blocks until run, on its own thread, sets
	 * authResponseReached or authFailed, or until ten seconds pass.
	 */
	private class ControlSocketReader extends Basic implements Runnable {
		private static final String CLASSNAME = "de.talrator.v5.re.cm.device.video.acti.mpeg.ActiTCPReader.ControlSocketReader";
		private Thread thread = null;
		private Socket controlSocket = null;
		private boolean authResponseReached = false;
		private boolean authFailed = false;
		private InputStream is = null;
		private OutputStream os = null;
		private ActiTCPReader listener = null;

		public int init(String host, int port, 
				String user, String pass, ActiTCPReader listener) {
			this.listener = listener;
			try {
				controlSocket = new Socket(host, port);
				os = controlSocket.getOutputStream();
				is = controlSocket.getInputStream();
				controlSocket.setKeepAlive(true);
				controlSocket.setSoTimeout(50);
			} catch (Exception e) {
				ActiTCPReader.this.logger.error("Error while creating control connection to:"
						+ host + ":" + port, e);
				return FATAL_ERROR;
			}

			// The thread starts before the login is written so run can catch the reply.
			thread = new Thread(this, this.toString());
			thread.start();

			try {
				byte[] authorization = new byte[128];
				System.arraycopy(user.getBytes(), 0, authorization, 0, 
						user.getBytes().length);
				System.arraycopy(pass.getBytes(), 0, authorization, 64, pass
						.getBytes().length);
				// The control login also sets byte 32, unlike the video login.
				authorization[32] = (byte) 1;
				// Stream_ID
				authorization[60] = (byte) ActiTCPReader.this.streamID;
				os.write(authorization);
				os.flush();
			} catch (Exception e) {
				ActiTCPReader.this.logger.error("Error while writing to control connection on:"
						+ controlSocket.toString(), e);
				return FATAL_ERROR;
			}

			long time = System.currentTimeMillis();
			// Polls every 100 ms. With no reply it gives up after about ten seconds and shuts
			// itself down.
			while (!authResponseReached && !authFailed) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// No interruption expected! Ignore INTERRUPTEDEXCEPTION!
				}
				if (System.currentTimeMillis() > time + 10000) {
					ActiTCPReader.this.logger.error("No response to authorization after 10 seconds. Aborting...");
					super.setRunFinished(CLASSNAME, true);
					this.shutdown();
					return FATAL_ERROR;
				}
			}

			// Returns the same code that run passes to onNetworkError on a rejected login.
			if (authFailed) {
				return -21657;
			}

			return 0;
		}

		/**
		 * Method sending keep alives on the control socket and polling it for
		 * the authentication response.
		 */
		@Override
		public final void run() {
			// Long.MIN_VALUE makes the first pass send a keep-alive; afterwards one goes out every
			// ten seconds.
			long time = Long.MIN_VALUE;
			final byte[] keepAlive = new byte[12];
			keepAlive[0] = (byte) 0x41;
			keepAlive[1] = (byte) 0x43;
			keepAlive[2] = (byte) 0x54;
			keepAlive[3] = (byte) 0x69;
			keepAlive[4] = (byte) 0x30;

			super.setRunFinished(CLASSNAME, false);
			try {
				while (!isShutdown(CLASSNAME)) {
					try {
						Thread.sleep(10L);
					} catch (Exception ex) {
						ActiTCPReader.this.logger.error("Problem while sleeping: " + ex, ex);
					}

					try {
						// Send Keep Alive
						if (System.currentTimeMillis() > time + 10000L) {
							os.write(keepAlive);
							os.flush();
							time = System.currentTimeMillis();
						}

						// Check incoming Login status
						final byte[] buffer = new byte[4096];
						final int len;
						try {
							len = is.read(buffer);
						} catch (SocketTimeoutException ste) {
							continue;
						}

						if (len > 0) {
							if (!authResponseReached) {
								// authFailed is set before the callback check, so init's wait ends
								// even when no callback is set.
								if (buffer[0] != 0x00) {
									ActiTCPReader.this.logger.error("Control Login FAILED on " + controlSocket.toString());
									authFailed = true;
									// The callback gets the error only when both listener and
									// callback exist; during init the callback was already set by
									// the outer init.
									if(listener != null && ActiTCPReader.this.callback != null) {
										listener.callback.onNetworkError(-21657);
										authResponseReached = true;
									}
									break;
								} else {
									// After a good login, further control data is read and
									// ignored; the thread keeps running to send keep-alives.
									authResponseReached = true;
								}
							}

						}

					} catch (SocketException sex) {
						if (isShutdown(CLASSNAME)) {
							// No Error, it is in Shutdown mode!
							continue;
						}
						ActiTCPReader.this.logger.warn(sex, sex);
						break;
					} catch (IOException ioex) {
						if (isShutdown(CLASSNAME)) {
							// No Error, it is in Shutdown mode!
							continue;
						}
						ActiTCPReader.this.logger.warn(ioex, ioex);
						break;
					} catch (Throwable t) {
						// Unlike socket and I/O errors, other throwables are logged and the loop
						// goes on.
						ActiTCPReader.this.logger.fatal("Unexpected exception", t);
						continue;
					}
				}
				// Leaving the loop, whether after a rejected login or a socket error, closes the
				// control connection.
				super.setRunFinished(CLASSNAME, true);
				this.shutdown();

			} catch (Throwable ex) {
				ActiTCPReader.this.logger.fatal(ex, ex);
				shutdown();
			}
		}

		/**
		 * @return Always 0.
		 */
		@Override
		public int shutdown() {
			// Returns at once when a shutdown is already under way.
			if (startShutdown(CLASSNAME))
				return 0;

			if (controlSocket != null) {
				try {
					// Closes the input stream, then the output stream, then the socket. An
					// exception stops the remaining closes and is only logged.
					is.close();
					is = null;
					os.close();
					os = null;
					controlSocket.close();
					controlSocket = null;
				} catch (Exception e) {
					ActiTCPReader.this.logger.info("Error shutting down ControlSocket. Exception: " + e.getMessage());
				}
			}

			listener = null;

			return 0;
		}
	}
}
