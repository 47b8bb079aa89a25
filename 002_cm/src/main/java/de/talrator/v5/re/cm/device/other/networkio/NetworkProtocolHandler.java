/*
 * Runs one TCP endpoint for a network device and passes received bytes to the services registered
 * with addService. init checks its arguments, starts the MessageDelivery queue thread and starts
 * its own thread only when keepAlive is set or connectTo is empty. run then does one of three
 * things: it connects out and offers each received chunk to the services, it accepts clients and
 * delivers one read per connection, or it accepts long-lived clients and cuts their stream at a
 * delimiter into messages queued for delivery. sendMsg writes a request on the socket field and
 * reads one reply. shutdown closes both sockets and waits up to 30 seconds for run to finish.
 */
package de.talrator.v5.re.cm.device.other.networkio;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *    Handle incoming and outgoing tcp traffic for one tcp connection to/from another host
 */
public class NetworkProtocolHandler extends Basic implements Runnable {
	/**
	 * Key passed to the inherited shutdown and run-finished calls, so each state query here uses
	 * it.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.networkio.NetworkProtocolHandler";

	private Logger logger = null;

	private GenericNetworkDevice device = null;

	private Thread myThread = null;
	
	/**
	 * Earliest time in milliseconds for the next probe write. It starts at 0, so the first read
	 * timeout probes at once.
	 */
	private long nextSocketCheckTime;

	private String connectTo = null;

	private int listenerPort = -1;

	private String protocolType = null;

	/**
	 * Each incoming message is offered to these services in the order they were added. init
	 * creates the vector, so addService must come after init.
	 */
	private Vector<GenericNetworkSrv> services = null;
	
	private boolean keepAlive = false; 
	
	/**
	 * Current connection. The reader loops, sendMsg and shutdown all read and replace it.
	 */
	private Socket socket = null;
	
	private ServerSocket serverSocket = null;
	
	/**
	 * Queue thread fed by the permanent listener. Shutting it down also shuts down this handler,
	 * and the reverse.
	 */
	private MessageDelivery messageDelivery = null;
	
	/**
	 * Trimmed and compared ignoring case: "CR", "LF" or "CRLF" choose the permanent listener's
	 * delimiter; any other non-blank value keeps the default.
	 */
	private String controlCharacter = null;
	
	/**
	 * May be null; each use checks for it.
	 */
	private ServerSocketStateListener serverSocketStateListener;



	/**
	 *  Constructor for the NetworkProtocolHandler object
	 *
	 */
	public NetworkProtocolHandler() {
		this(null);
	}



	/**
	 *  Constructor for the NetworkProtocolHandler object
	 */
	public NetworkProtocolHandler(ServerSocketStateListener serverSocketStateListener) {
		logger = LogManager.getLogger(getClass().getName());
		this.serverSocketStateListener = serverSocketStateListener;
	}

	/**
	 * Returns -21601 when device or protocolType is null or listenerPort <= 0, and 0 on success.
	 * Fields set before the failing check stay set. With keepAlive false and connectTo set, no
	 * reader thread runs and the handler is used only through sendMsg.
	 */
	public int init(GenericNetworkDevice device, String protocolType, String connectTo, int listenerPort,
			boolean keepAlive, String controlCharacter) {
		this.device = device;

		if (device == null) {
			return -21601;
		}

		this.protocolType = protocolType;

		if (protocolType == null) {
			return -21601;
		}

		this.connectTo = connectTo;

		this.listenerPort = listenerPort;

		if (listenerPort <= 0) {
			return -21601;
		}
		
		this.keepAlive = keepAlive;
		
		this.controlCharacter = controlCharacter;

		//     Vector to store services (GenericNetworkSrv)
		this.services = new Vector<>();

		// The delivery thread starts on every successful init, whatever the mode.
		messageDelivery = new MessageDelivery();
		messageDelivery.init();
		
		//   start own thread to read from input stream
		if (this.keepAlive || this.connectTo.length() <= 0) {
			this.myThread = new Thread(this, toString());
			this.myThread.start();
		}

		logger.info("Initializing successful for " + this);
		return 0;
	}



	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}



	/**
	 * A repeated call returns 0 at once because startShutdown reports that shutdown already began.
	 * Closing the socket and the server socket makes a blocked read or accept throw, which lets
	 * run leave its loop.
	 */
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		if (messageDelivery != null) {
			messageDelivery.shutdown();
		}

		if (this.socket != null) {
			closeUnusedSocket();
			this.socket = null;
		}

		if (this.serverSocket != null) {
			try {
				this.serverSocket.close();
			} catch (IOException ioex) {
				logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ioex);
			}
			this.serverSocket = null;
		}
		
		// Polls every 10 ms for up to 30 s. When run calls this from its own thread, it has
		// already flagged itself finished, so the loop exits at once instead of waiting on itself.
		if (this.myThread != null) {
			long timeout = System.currentTimeMillis() + 30000L;
			do {
				if (super.isRunFinished(CLASS_NAME)) {
					break;
				}
				if (System.currentTimeMillis() <= timeout) {
					try {
						Thread.sleep(10L);
					} catch (InterruptedException e) {
						// do nothing
					}
				} else {
					// it seems the thread doesn't react. Could be blocked within an i/o operation. 
					logger.warn("Thread of " + this + " didn't finished in time");
					break;
				}
			} while(true);
			this.myThread = null;
		}

		return 0;
	}



	/**
	 *  Main processing method for the NetworkProtocolHandler object
	 */
	public void run() {
		// Flagged unfinished here and finished at the end, so shutdown's wait loop knows when this
		// thread has left its mode method.
		super.setRunFinished(CLASS_NAME, false);
		try {

			// A non-empty connectTo selects active mode. Otherwise the exact string "TCP
			// (permanently)" selects the delimiter-based listener, and any other type selects the
			// one-read-per-connection listener.
			if (this.connectTo.length() > 0) {
				//   1) Start active connection to a remote host
				activeConnect();
			} else {
				//   2) Start listener modus and make a connection from the outside
				if (this.protocolType.equals("TCP (permanently)")) {
					permanentListenerModus();
				} else {
					listenerModus();
				}
			}
		} catch (Throwable ex) {
			logger.error(ex,ex);
		}
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}



	/**
	 *  Connects to the remote host and reconnects whenever the connection fails.
	 *  Connection problems are logged only once until a connection is established again.
	 */
	public void activeConnect() {
		// Reset to true after each successful connect, so each run of failed connects logs only
		// once.
		boolean writeLogOutput = true;	
		
		while (!isShutdown(CLASS_NAME) && !device.getCore().isShutdown()) {
			try {
				// establish connection to an other server
				socket = new Socket(this.connectTo, this.listenerPort);
				// The 1 s read timeout wakes the loop every second to check shutdown and maybe
				// probe the peer.
				socket.setSoTimeout(1000);
				InputStream inputStream = socket.getInputStream();
				final byte[] buffer = new byte[4096];
				writeLogOutput = true;				
				while (!isShutdown(CLASS_NAME)) {
					int len;
					try {
						len = inputStream.read(buffer);
					} catch (SocketTimeoutException ste) {
						// no data yet, probe the connection from time to time
						checkIfSocketIsConnected();
						continue;
					}
					// read returns -1 at end of stream. Leaving the loop closes the socket and
					// reconnects.
					if (len <= 0) {
						break;
					}
					// Copied because buffer is reused by the next read. Services are called
					// directly on this thread, not through the queue, and their match results are
					// ignored.
					byte[] result = new byte[len];
					System.arraycopy(buffer, 0, result, 0, len);
					for (int i = 0; i < services.size(); i++) {
						// check if msg to service
						GenericNetworkSrv service = services.elementAt(i);
						service.checkIncomingMessage(result);
					}
				}
			} catch (IOException ioex) {
				// do not write log output if connect failed and this class is
				// shutting down  
				if (isShutdown(CLASS_NAME)) {
					logger.info(this + " is shutting down ...");
				} else if (writeLogOutput) {
					logger.warn("Problems with tcp connection [" + connectTo + ":" + listenerPort + "]");
					logger.info("Try new tcp connection to [" + connectTo + ":" + listenerPort + "]");
					// should not be re-assigned when connection can't be 
					// established again
					writeLogOutput = false;
				}
			}
			// After any disconnect or failed connect, the outer loop retries at once.
			closeUnusedSocket();
		}
	}

	/**
	 * Writes one '\n' at most every 10 s. Example: at time T the byte is sent and the next probe
	 * waits until after T+10000 ms. A write to a dead peer throws IOException, which sends
	 * activeConnect to reconnect.
	 */
	private void checkIfSocketIsConnected() throws IOException {
		if (nextSocketCheckTime < System.currentTimeMillis()) {
			OutputStream outputStream = socket.getOutputStream();
			outputStream.write('\n');
			nextSocketCheckTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);			
		}
	}

	/**
	 * Does not null the field; callers that need that do it themselves.
	 */
	private void closeUnusedSocket() {
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException ex) {
				logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ex);
			}
		}
	}

	/**
	 * Each accepted connection yields exactly one delivery: a single read of up to 4096 bytes with
	 * a 100 ms timeout. Delivery happens synchronously on this thread. If server socket creation
	 * fails, this returns and run shuts the handler down.
	 */
	public void listenerModus() {
		try {
			createServerSocket();
		} catch (TalraTorException ex) {
			logger.error("Trouble with server socket [" + this.listenerPort + "] for " + this, ex);
			return;
		}

		while (!isShutdown(CLASS_NAME) && !device.getCore().isShutdown()) {
			try {
				try {
					this.socket = this.serverSocket.accept();
					logger.info("Incoming Network I/O message from " + this.socket);
				} catch (SocketException sex) {
					// shutdown closes the server socket, so accept throws here. That ends the loop
					// only during shutdown; otherwise the handler logs and accepts again.
					if (isShutdown(CLASS_NAME)) {
						logger.info(this + " is shutting down ...");
						return;
					} else {
						logger.warn("Problems with tcp connection [" + this.connectTo + ":" + this.listenerPort + "]", sex);
					}
					continue;
				}

				// Addresses are checked against the device's "AllowedIPAddresses" parameter.
				// Rejected clients are closed before anything is read.
				if (!device.isAllowed(socket.getInetAddress(), readGivenAllowedAddress())) {
					logger.warn(this.socket + " not allowed to send Network I/O message!");
					socket.close();
					socket = null;
					continue;
				}

				socket.setSoTimeout(100);
				try (InputStream is = socket.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();) {
					byte[] buffer = new byte[4096];
					int len = 0;
					len = is.read(buffer);
					// When the peer closes without sending, read returns -1, baos stays empty, and
					// an empty message is delivered.
					if (len > 0) {
						baos.write(buffer, 0, len);
					}

					deliverMessage(baos.toByteArray());
				}
			} catch (SocketTimeoutException socketTimeoutException) {
				// No data within 100 ms also delivers an empty message to the services.
				deliverMessage(new byte[0]);
			} catch (IOException ioex) {
				logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ioex);
			}

			try {
				if (this.socket != null) {
					this.socket.close();
					this.socket = null;
				}
			} catch (IOException ioex) {
				logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ioex);
			}
		}
	}

	/**
	 * Tells the listener whether the port opened, then turns an IOException into code -20010 so
	 * both listener modes log it and return.
	 */
	private void createServerSocket() throws TalraTorException {
		try {
			this.serverSocket = new ServerSocket(this.listenerPort);
			if (serverSocketStateListener != null) {
				serverSocketStateListener.established(this.listenerPort);
			}
		} catch (IOException ioex) {
			if (serverSocketStateListener != null) {
				serverSocketStateListener.establishingFailed(this.listenerPort);
			}
			throw new TalraTorException(-20010, "Trouble with server socket [" + this.listenerPort + "] for " + this, ioex);
		}
	}

	private String readGivenAllowedAddress() {
		// Falls back to an empty string when the parameter cannot be read.
		String givenAllowedAddress = "";
		try {
			givenAllowedAddress = device.getDeviceCnf().getGenericParameter("AllowedIPAddresses");			
		} catch (ConfigurationException ex) {
			logger.warn("Unable to read 'AllowedIPAddresses' for " + this);
		}
		return givenAllowedAddress;
	}

	public void permanentListenerModus() {
		// Default delimiter is CR LF CR LF.
		byte[] delimiter = new byte[] { 13, 10, 13, 10 };
		if (this.controlCharacter != null && this.controlCharacter.trim().length() > 0 ) {
			if (this.controlCharacter.trim().equalsIgnoreCase("CR")) {
				logger.info("Using [" + this.controlCharacter + "] as delimiter for " + this);
				delimiter = new byte[] { 13 };
			} else if (this.controlCharacter.trim().equalsIgnoreCase("LF")) {
				logger.info("Using [" + this.controlCharacter + "] as delimiter for " + this);
				delimiter = new byte[] { 10 };
			} else if (this.controlCharacter.trim().equalsIgnoreCase("CRLF")) {
				logger.info("Using [" + this.controlCharacter + "] as delimiter for " + this);
				delimiter = new byte[] { 13, 10 };
			}
		} else {
			logger.info("Using default delimiter for " + this);
		}

		try {
			createServerSocket();
		} catch (TalraTorException ex) {
			logger.error("Trouble with server socket [" + this.listenerPort + "] for " + this, ex);
			return;
		}

		// Unlike listenerModus, each client stays connected. Its stream is split into messages
		// that go through the delivery queue.
		while (!isShutdown(CLASS_NAME) && !device.getCore().isShutdown()) {
			try {
				try {
					this.socket = this.serverSocket.accept();
					logger.info("Incoming Network I/O message from " + this.socket);
				} catch (SocketException socketEx) {
					if (isShutdown(CLASS_NAME)) {
						logger.info(this + " is shutting down ...");
						break;
					} else {
						logger.warn( "Problems with tcp connection [" + this.connectTo + ":" + this.listenerPort + "] :-(", socketEx);
					}
					continue;
				}
				
				if (!device.isAllowed(this.socket.getInetAddress(), readGivenAllowedAddress())) {
					logger.warn(this.socket + " not allowed to send Network I/O message!");
					this.socket.close();
					this.socket = null;
					continue;
				}
				
				this.socket.setSoTimeout(100);
				InputStream is = this.socket.getInputStream();
				final byte[] buffer = new byte[4096];
				int len = -1;
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				logger.info( "Reading from " + this.socket);

				// The connection is dropped after more than 120000 ms (2 minutes) without data.
				// Math.abs also catches a clock set backwards.
				long tsLastMessage = System.currentTimeMillis();
				while (!isShutdown(CLASS_NAME)) {
					if (Math.abs(tsLastMessage - System.currentTimeMillis()) > (1000*60*2)) {
						logger.warn("Disacrding connection because of idle time : " + this.socket);
						break;
					}
					// Reset so that a timeout counts as "no data, loop again", while -1 from the
					// peer ends the connection.
					len = 0;
					try {
						len = is.read(buffer);
					} catch (SocketTimeoutException ste) {
						// nothing to do
					}

					if (len < 0) {
						break;
					}

					if (len <= 0) {
						continue;
					}

					baos.write(buffer, 0, len);
					tsLastMessage = System.currentTimeMillis();

					// ---------- security -------
					if (baos.size() > 65536) {
						logger.error("Buffered message to big, discarding socket --> " + this);
						break;
					}

					// deliver all messages to all services in order of their
					// connection!
					while (true) {
						// Pulls every complete message from the buffer; a trailing partial message
						// stays in baos for the next read.
						final byte[] nextMsg = parseForMessage(baos, delimiter);
						if (nextMsg == null) {
							break;
						}

						messageDelivery.addMessage(nextMsg);

					}
				}
			} catch (IOException ioex) {
				logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ioex);
			}

			try {
				if (this.socket != null) {
					this.socket.close();
					this.socket = null;
				}
			} catch (IOException ioex) {
				logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ioex);
			}
		}
		logger.info("Stop reading from " + this.socket);

		// run repeats these two calls after this returns; startShutdown makes the second shutdown
		// return at once.
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}



	/**
	 *  Passes a message to all registered services.
	 *
	 * @param message
	 */
	private void deliverMessage(final byte[] message) {
		// Every service sees every message, even after one has matched. A warning is logged only
		// when none report a match.
		if (message != null) {
			if (logger.isDebugEnabled()) {
				logger.info("Deliver message [" + new String(message) + "] to all services ...");
			}
			GenericNetworkSrv service = null;

			boolean bNoMatchingService = true;

			for (int i = 0; i < services.size(); i++) {
				// check if msg to service
				service = services.elementAt(i);
				if (service.checkIncomingMessage(message)) {
					bNoMatchingService = false;
				}
			}

			if (bNoMatchingService) {
				logger.warn("No match of message [" + new String(message) + "] to one of [" + services.size() + "] services!");
			}
		}
	}



	/**
	 * @param service
	 * @return int
	 */
	public int addService(GenericNetworkSrv service) {
		// Duplicates are not checked, so a service added twice sees each message twice.
		services.addElement(service);
		return 0;
	}



	/**
	 *  Cuts the first message ending with the given boundary off the buffer.
	 *
	 * @param baos
	 * @param boundary
	 * @return the first message, or null if the buffer holds no complete message
	 */
	public byte[] parseForMessage( final ByteArrayOutputStream baos, final byte[] boundary) {
		// The inherited indexOfByteArray result is taken as the offset where the boundary starts.
		// Example: buffer "AB\r\n\r\nC" with boundary CR LF CR LF gives 2, returns "AB" and leaves
		// "C" in baos. A boundary at offset 0 returns an empty array and drops the boundary.
		byte[] array = baos.toByteArray();

		// Look for the location of the first byte of the first message in the
		// array.
		int lengthOfFirstMessage = indexOfByteArray(array, boundary, 0, array.length, true);
		if (lengthOfFirstMessage < 0) {
			// No match found.
			return null;
		}

		byte[] parsedMessage;
		if (lengthOfFirstMessage == 0) {
			parsedMessage = new byte[] {};
		} else {
			parsedMessage = new byte[lengthOfFirstMessage];
			System.arraycopy(array, 0, parsedMessage, 0, parsedMessage.length);
		}

		// Start of the remaining bytes behind the boundary.
		int startOfNextMessage = lengthOfFirstMessage + boundary.length;

		// Rewrite bytes to the baos for further processing.
		baos.reset();
		// When nothing follows the boundary, baos is left empty.
		if (startOfNextMessage < array.length) {
			baos.write(array, startOfNextMessage, array.length - startOfNextMessage);
		}

		return parsedMessage;
	}



	/**
	 * @param msg
	 * @param isHttps
	 * @return the response, empty if none was received
	 * @throws TalraTorException
	 */
	public byte[] sendMsg(final byte[] msg, boolean isHttps) throws Exception  {
		// With no current socket, a connection is opened with a 1 s read timeout. When keepAlive
		// is set and connectTo is used, this can be the socket activeConnect is reading from.
		byte[] result = new byte[] {};
		try {
			if (this.socket == null) {
				this.socket = isHttps ? NetworkHelper.createNetworkConnection(this.connectTo, this.listenerPort, true, 1000) : NetworkHelper.createNetworkConnection(this.connectTo, this.listenerPort, false, 1000);
				this.socket.setSoTimeout(1000);
			}			
			OutputStream os = this.socket.getOutputStream();
			os.write(msg);
			os.flush();

			try {
				// read socket infos
				InputStream is = this.socket.getInputStream();
				final byte[] buffer = new byte[4096];
				int len = -1;
				try {
					// A single read of at most 4096 bytes within 1 s. No reply, or an error while
					// reading, leaves the result empty and does not throw.
					if ((len = is.read(buffer)) > 0) {
						logger.info("RSP=[" + new String(buffer, 0, len) + "]");
						result = new byte[len];
						System.arraycopy(buffer, 0, result, 0, len);
					}
				} catch (SocketTimeoutException ste) {
					// nothing to do
				}
			} catch( Exception ex ) {
				logger.error(ex,ex);
			}
			
			// Without keepAlive, each call uses a fresh connection.
			if (!keepAlive) {
				this.socket.close();
				this.socket = null;
			}
				
			return result;
		} catch (IOException ioex) {
			logger.error("Host: [" + this.connectTo + ":" + this.listenerPort, ioex);
			closeUnusedSocket();
			this.socket = null;
			// IOExceptions from connecting or writing are logged, the socket is closed and they
			// are rethrown as code -21656.
			throw new TalraTorException(-21656, "Network error");
		}
	}



	public String toString() {
		// Also names the handler's thread.
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
							", ConnectTo=[" + this.connectTo +
							"], ListenerPort=[" + this.listenerPort +
							"], ProtocolType=[" + this.protocolType +
							"], KeepAlive=[" + this.keepAlive + "]]";
	}



	/**
	 *  task to deliver incoming messages to all services
	 */
	private final class MessageDelivery extends Basic implements Runnable {
		private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.networkio.NetworkProtocolHandler.MessageDelivery";

		private Thread myThread = null;

		private final LinkedList<byte[]> msgQueue = new LinkedList<>();



		public void init() {
			// start own thread to read messages
			this.myThread = new Thread(this, toString());
			this.myThread.start();
		}



		public boolean isShutdown() {
			return isShutdown(CLASS_NAME);
		}



		public int shutdown() {
			if (startShutdown(CLASS_NAME)) {
				return 0;
			}
			// Stops the outer handler too. startShutdown on both objects stops the two mutual
			// shutdown calls from recursing forever.
			NetworkProtocolHandler.this.shutdown();
			return 0;
		}

		public void run() {
			try {
				// Polls every 50 ms when idle and stops when either object is shutting down.
				while (!NetworkProtocolHandler.this.isShutdown() && !isShutdown()) {
					if (isQueueEmpty()) {
						try {
							Thread.sleep(50L);
						} catch (final InterruptedException ie) {
							// do nothing here
						}
					} else {
						try {
							final byte[] nextMessage = removeFirstMessage();
							if (nextMessage != null) {
								NetworkProtocolHandler.this.deliverMessage(nextMessage);
							}
						} catch (final NoSuchElementException nse) {
							NetworkProtocolHandler.this.logger.warn("ignoring " + nse + " for " + this);
						}
					}
				}
			} catch (Throwable ex) {
				NetworkProtocolHandler.this.logger.error(ex,ex);
			}
			super.setRunFinished(CLASS_NAME, true);
			shutdown();
		}



		/**
		 *  Queues a message for delivery.
		 *
		 * @param message
		 */
		public void addMessage(final byte[] message) {
			// Locked because the listener thread adds while the delivery thread removes.
			synchronized (this.msgQueue) {
				this.msgQueue.add(message);
			}
		}

		private boolean isQueueEmpty() {
			synchronized (this.msgQueue) {
				return this.msgQueue.isEmpty();
			}
		}

		private byte[] removeFirstMessage() {
			synchronized (this.msgQueue) {
				return this.msgQueue.removeFirst();
			}
		}



		public String toString() {
			String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
			return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
								", " + NetworkProtocolHandler.this.toString() + "]";
		}

	}

}
