package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.Base64;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Keeps an HTTP connection open, repeatedly sends a GET request to a given URL
 * and delivers the body of each response to a
 * HttpPersistentConnectionListenerIntf.
 */
public class HttpPersistentConnectionHandler extends Basic implements Runnable {

	// --- CLASS VARIABLES ---
	/**
	 * Header key (lower case) used to read the content length of the GET
	 * response.
	 */
	static final String CONTENTLENGTH = "content-length: ";
	// --- MEMBER VARIABLES ---
	private final String ClassName = "de.talrator.v5.shared.net.HttpPersistentConnectionHandler";
	private Logger logger = null;
	private Thread thread = null;

	private HttpPersistentConnectionListenerIntf listener = null;
	private NetworkParameter networkParameter = null;
	private Socket socket = null;
	private String url = null;
	/**
	 * Minimum time in ms between two requests.
	 */
	private int intervalLength;
	/**
	 * Amount of bytes to read for one response; 0 or less means nothing is
	 * read.
	 */
	private int wantedLength;
	/**
	 * Flag if the amount of bytes to read is taken from the content length of
	 * the response header.
	 */
	private boolean useContentLength;
	/**
	 * Optional marker; reading a response stops as soon as it is found in the
	 * read buffer.
	 */
	private String returnAt;

	/**
	 * Start time in ms of the latest request. It starts at 0, so the first request is sent without
	 * waiting.
	 */
	private long time;

	private OutputStream os;

	private InputStream is;

	// Methods

	/**
	 * Constructor
	 */
	public HttpPersistentConnectionHandler() {
		super();
		logger = Logger.getLogger(getClass().getName());
	}//-->end of the Constructor

	// ================================================================================================================

	/**
	 * Initializes this handler.
	 * 
	 * @return Always 0.
	 */
	public int init(HttpPersistentConnectionListenerIntf listener,
			NetworkParameter networkParameter, String url, int intervalLength,
			int wantedLength, boolean useContentLength, String returnAt) {

		this.listener = listener;
		this.networkParameter = networkParameter;
		this.intervalLength = intervalLength;
		this.wantedLength = wantedLength;
		this.useContentLength = useContentLength;
		this.url = url;
		this.returnAt = returnAt;

		return 0;
	}

	// ================================================================================================================

	/**
	 * Checks if this object was shutdown.
	 * 
	 * @return Flag if shutdown was performed.
	 */
	public final boolean isShutdown() {
		return isShutdown(ClassName);
	}//-->end of the method isShutdown

	// ================================================================================================================

	/**
	 * Shutdown of this object.
	 * 
	 * @return Error code which was occurred by shutdown, otherwise 0 for OK.
	 */
	public int shutdown() {

		if (startShutdown(ClassName)) {
			return 0;
		}

		if (logger.isDebugEnabled())
			logger.info("Shutting down " + this + " ...");

		// Closing the socket makes a read that is blocked in readGetRequest throw. That ends the
		// read loop with -1.
		if (socket != null) {
			try {
				socket.close();
			} catch (Throwable ex) {
				// will be ignored by design.
			}
			socket = null;
		}

		return 0;
	}//-->end of the method shutdown

	// ================================================================================================================

	/**
	 * Sends an HTTP GET request to given URL and reads HTTP persistent
	 * connection asynchronously or synchronously depending on given parameter.
	 * 
	 * @param asynchronous
	 *            Flag if persistent connection should be read asynchronously or
	 *            not.
	 * 
	 * @return Error code otherwise 0 for OK.
	 */
	public int startPersistentConnection(boolean asynchronous) {

		logger
				.info("Starting HttpPersistentConnection with following Parameter:");
		logger.info("   Listener        : " + listener);
		logger.info("   NetworkParameter: " + networkParameter);
		logger.info("   URL             : [" + url + "]");
		logger.info("   Asynchronous    : [" + asynchronous + "]");

		try {

			// With HTTPS the SSL port is used, otherwise the HTTP port. Every failure up to line
			// 171 is reported as -20100.
			socket = networkParameter.useHTTPS() ? NetworkHelper
					.createNetworkConnection(networkParameter.getHost(),
							networkParameter.getSSLport(), true)
					: NetworkHelper.createNetworkConnection(networkParameter
							.getHost(), networkParameter.getHTTPport(), false);

			// A read that blocks longer than this timeout throws. readPersistentConnection then
			// ends with -1.
			socket.setSoTimeout(networkParameter.getSoTimeout());
			os = socket.getOutputStream();
			is = socket.getInputStream();

			// Status 0 means only that the connection is open. No request has been sent yet.
			listener.sendStatusService(0);
		} catch (Throwable t) {
			int errorCode = ERR_SSL_TCP_NOT_REACHABLE;

			logger.error(t, t);
			listener.sendStatusService(errorCode);

			return errorCode;
		}

		// In asynchronous mode this returns 0 at once and errors reach the listener from run(). In
		// synchronous mode the call blocks until shutdown or failure.
		if (asynchronous) {
			thread = new Thread(this, toString());
			thread.start();
		} else {
			return readPersistentConnection();
		}

		return 0;
	}//-->end of the method startPersistentConnection

	// ================================================================================================================

	/**
	 * Reads the persistent connection until shutdown and reports a failure to
	 * the listener.
	 */
	public void run() {

		super.setRunFinished(ClassName, false);
		int errorCode = 0;
		try {
			// A result of 0 means the loop ended through shutdown, so the listener is told only
			// about non-zero codes.
			if ((errorCode = readPersistentConnection()) != 0) {
				listener.sendStatusService(errorCode);
			}
		} catch (Throwable ex) {
			logger.warn(ex, ex);
		}

		super.setRunFinished(ClassName, true);

		// Runs after every end of the loop, including errors, so the socket is closed in all
		// cases.
		shutdown();

	}//-->end of the method run

	// ================================================================================================================

	/**
	 * Repeatedly sends the GET request and delivers each response body to the
	 * listener until shutdown. Retries once with new digest data on an
	 * unauthorized response.
	 * 
	 * @return Error code otherwise 0 for OK.
	 */
	protected int readPersistentConnection() {

		int errorCode = 0;
		// An empty string adds no Authorization header line to the request.
		String authorization = "";
		String realm = networkParameter.getRealm();
		String nonce = networkParameter.getNonce();
		String qop = networkParameter.getQop();

		// Digest authorization
		if (realm != null && nonce != null && qop != null) {
			try {
				authorization = NetworkHelper.createDigestAuthorization(
						networkParameter, realm, nonce,
						"GET", url, qop);

			} catch (Exception ex) {
				logger
						.error("Exception while creating digest authentication for "
								+ this + ": " + ex.getMessage());

				return ERR_SSL_HTTP_UNAUTHORIZED;
			}
		}
		// Basic authentication
		else {
			// Value is "user:password" in Base64, built from the platform default charset. Index 0
			// and 1 must exist when the array is non-null.
			authorization = networkParameter.getUserPWD() != null ? "Authorization: Basic "
					+ Base64
							.encodeBytes((networkParameter
									.getUserPWD()[0] + ":" + networkParameter
									.getUserPWD()[1]).getBytes())
					+ "\r\n" : "";
		}

		// Inserted verbatim before the authorization line, so every line it holds must end with
		// "\r\n".
		String additionalData = networkParameter.getAdditionalData() != null ? networkParameter
				.getAdditionalData()
				: "";

		// The request is built once and resent on every pass. Only a new digest challenge rebuilds
		// it.
		String request = "GET "
				+ url
				+ " HTTP/1.1"
				+ "\r\n"
				+ additionalData
				+ authorization
				+ "User-Agent: Java/1.4.2"
				+ "\r\n"
				+ "Host: "
				+ networkParameter.getHost()
				+ "\r\n"
				+ "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
				+ "Connection: keep-alive" + new String(DOUBLE_CRLF_BYTE);

		while (!isShutdown()) {
			// wait intervalLength ms, if read method has
			// finished for shorter period of time to avoid that too
			// much push requests are send to server.
			if (((System.currentTimeMillis() - time) < intervalLength)) {
				try {
					Thread.sleep(intervalLength
							- (System.currentTimeMillis() - time));
				} catch (InterruptedException e) {
					// ignore by design
				}
			}

			// Taken before sending, so the interval runs from the start of one request to the
			// start of the next.
			time = System.currentTimeMillis();

			// Checked again because shutdown may have happened during the sleep.
			if (!isShutdown()) {
				try {
					byte[] result = readGetRequest(request, wantedLength,
							useContentLength, returnAt);

					int startBodyIndex = indexOfByteArray(result,
							networkParameter.getHttpDoubleLineDelimitter(), 0);

					String resultString = new String(result);
					int endIndex = resultString.indexOf(new String(
							networkParameter.getHttpDoubleLineDelimitter()));
					// A response with no header terminator delivers nothing, and the loop
					// continues.
					if (endIndex > -1) {
						resultString = resultString.substring(0, endIndex);

						if (NetworkHelper.getStatusCode(networkParameter,
								resultString) == HTTPStatusCode.HTTP_UNAUTHORIZED) {
							// A 401 response without a digest challenge ends the loop with -20101.
							if (resultString.toLowerCase().indexOf("digest") != -1) {
								// Get the new digest information from the
								// result string
								realm = NetworkHelper.getAuthenticationData(
										"realm", resultString);
								nonce = NetworkHelper.getAuthenticationData(
										"nonce", resultString);
								qop = NetworkHelper.getAuthenticationData(
										"qop", resultString);

								// The same realm and nonce as last time means the new credentials
								// were already refused. This stops an endless retry.
								if (realm.equals(networkParameter.getRealm())
										&& nonce.equals(networkParameter
												.getNonce())) {
									return ERR_SSL_HTTP_UNAUTHORIZED;
								}

								// Set new digest information to the network
								// parameter and retry
								networkParameter.setRealm(realm);
								networkParameter.setNonce(nonce);
								networkParameter.setQop(qop);

								try {
									authorization = NetworkHelper
											.createDigestAuthorization(
													networkParameter, realm,
													nonce,
													"GET",
													url, qop);
								} catch (Exception ex) {
									logger
											.error("Exception while creating digest authentication for "
													+ this
													+ ": "
													+ ex.getMessage());

									return ERR_SSL_HTTP_UNAUTHORIZED;
								}

								// The rebuilt request is sent on the next pass, after the interval
								// wait.
								request = "GET "
										+ url
										+ " HTTP/1.1"
										+ "\r\n"
										+ additionalData
										+ authorization
										+ "User-Agent: Java/1.4.2"
										+ "\r\n"
										+ "Host: "
										+ networkParameter.getHost()
										+ "\r\n"
										+ "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\n"
										+ "Connection: keep-alive"
										+ new String(DOUBLE_CRLF_BYTE);

							} else {
								return ERR_SSL_HTTP_UNAUTHORIZED;
							}
						} else {
							// Every status other than 401 is delivered, error statuses included.
							byte[] body = Arrays.copyOfRange(result,
									startBodyIndex, result.length);
							listener.deliverContent(body);
						}
					}
				} catch (TalraTorException ex) {

					logger
							.error("Exception while reading http request using persistent connection for "
									+ this + " : " + ex.getMessage());
					// Any read failure ends the loop with -1, whatever code the exception carries.
					errorCode = -1;

					return errorCode;
				}
			}
		}

		// Reached only after shutdown.
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			// May be ignored by design
			return 0;
		}

		return 0;
	}

	/**
	 * Writes the request and reads until the stream ends, a chunked terminator is seen, returnAt
	 * appears in the latest buffer, or the byte count reaches wantedLength plus header length.
	 * Failures are thrown as TalraTorException: -20100 for unknown host or no route, -20001 for
	 * everything else.
	 */
	public byte[] readGetRequest(String request, int wantedLength,
			boolean useContentLength, String returnAt) throws TalraTorException {

		int errorCode = 0;
		String errorMessage = null;

		byte[] result = null;

		try {
			os.write(request.getBytes());
			os.flush();

			if (wantedLength > 0) {
				int len = 0;
				byte[] buffer = new byte[2048];
				ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);

				int read = 0;
				int headerLength = 0;

				do {
					len = is.read(buffer);

					if (len <= 0) {
						break;
					}

					baos.write(buffer, 0, len);

					// chunked response is complete after the last chunk
					if ((baos.toString().toLowerCase().indexOf(
							"transfer-encoding: chunked\r\n") != -1)
							&& (baos.toString().indexOf("0\r\n\r\n") != -1)) {
						break;
					}

					// is content length set?
					if (useContentLength) {
						String sBuffer = null;
						// Once the bytes read hold the blank line, wantedLength is replaced by the
						// header value. Example: a 120-character header with Content-Length 500
						// stops once 624 bytes (blank line included) are counted.
						if (headerLength == 0
								&& (sBuffer = baos.toString()).indexOf("\r\n\r\n") != -1) {
							String header = sBuffer.substring(0, sBuffer
									.indexOf("\r\n\r\n"));
							headerLength = header.length() + 4;
							// extract content length from header
							if (header.toLowerCase().indexOf(CONTENTLENGTH) != -1) {
								header = header.substring(header
										.toLowerCase().indexOf(CONTENTLENGTH)
										+ CONTENTLENGTH.length());
							} else if (sBuffer.toLowerCase().indexOf(
									"transfer-encoding: chunked\r\n") != -1) {
								// chunked response is read until the last chunk
								continue;
							} else {
								// A header without content length fails the read with -20001.
								throw new Exception(
										"Can't extract content length");
							}

							// Matches only when the content length is the last header line,
							// because the rest of the header still follows the value otherwise.
							if (header.equalsIgnoreCase("0")) {
								break; // while
							}
							if (header.indexOf("\r\n") != -1) {
								header = header.substring(0, header
										.indexOf("\r\n"));
							}

							// A value that is not a number fails the read with -20001.
							wantedLength = Integer.parseInt(header);
						}
					}

				} while (((returnAt == null) || (new String(buffer)
						.indexOf(returnAt) == -1))
						&& ((read += len) < (wantedLength + headerLength)));

				result = baos.toByteArray();

			} else {
				// Nothing is read. The empty array makes the caller deliver nothing.
				result = new byte[0];
			}
		} catch (UnknownHostException ex) {
			errorCode = ERR_SSL_TCP_NOT_REACHABLE;
			errorMessage = "UnknownHostException: " + ex.getMessage() + ", "
					+ networkParameter;
		} catch (NoRouteToHostException ex) {
			errorCode = ERR_SSL_TCP_NOT_REACHABLE;
			errorMessage = "NoRouteToHostException: " + ex.getMessage() + ", "
					+ networkParameter;
		} catch (Throwable ex) {
			errorCode = ERR_SSL_UNKNOWN;
			errorMessage = ex.getMessage() + ", " + networkParameter;
		}

		if (errorCode != 0) {
			// result may still be null here.
			throw new TalraTorException(errorCode, errorMessage, result);
		}

		return result;
	}//-->end of the method readGetRequest

	// ================================================================================================================
	/**
	 * {@inheritDoc}
	 */
	public String toString() {

		String sThis = getClass().getName() + "@"
				+ Integer.toHexString(hashCode());

		return "["
				+ (sThis.substring(sThis.lastIndexOf('.') + 1))
				+ ", Listener="
				+ listener
				+ ", "
				+ networkParameter
				+ ", "
				+ socket
				+ ", URL=[" + url + "]" + "]";
	}//-->end of the method toString

	// ================================================================================================================
	// =============================================END OF=====================================================
	// ================================================================================================================
}
