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
import de.talrator.v5.re.cm.DMConstantsIntf;

/** This class implements a protocol handler for connections to transport protocol
 * 'TCP'.             */
public class NetworkProtocolHandler extends Basic implements Runnable {
    /** Java class name. */
    private static final String  CLASS_NAME          = "de.talrator.v5.re.cm.device.other.networkio.NetworkProtocolHandler";

    /** Logger for traces and errors. */
    private Logger               logger              = null;
    /** Information about configurations made for device. */
    private GenericNetworkDevice device              = null;
    /** Thread object for listener and active connector. */
    private Thread               myThread            = null;
    
    /** Time after which the connected socket is probed again. */
    private long nextSocketCheckTime;

    /** IP name/address to which this handler connects. */
    private String               connectTo           = null;
    /** Port to which this handler connects or on which it listens. */
    private int                  listenerPort        = -1;
    /** Protocol type used by this handler. */
    private String               protocolType        = null;
    /** Vector containing information about configured services for this handler. */
    private Vector<GenericNetworkSrv> services            = null;
    /** If <code>true</code> handler tries to allocate given address permanently. */
    private boolean              keepAlive           = false;
    /** Current socket connection. */
    private Socket               socket              = null;
    /** Server socket connection if this handler acts as server. */
    private ServerSocket         serverSocket        = null;
    /** Object to serialize the incoming data. */
    private MessageDelivery      messageDelivery     = null;

    /** Name of the message delimiter (CR, LF or CRLF) in permanent listener mode. */
    private String               controlCharacter    = null;

    /** Creates a new instance of a NetworkProtocolHandler. */
    public NetworkProtocolHandler() {
        logger = LogManager.getLogger(getClass().getName());
    }

    /** Initializes a new instance of this class.
     * @param device device information
     * @param protocolType type of protocol
     * @param connectTo IP name/address
     * @param listenerPort port number
     * @param keepAlive <code>true</code> if permanent link is required
     * @param controlCharacter name of the message delimiter
     * @return 0 (zero) if no error occurs, -21601 if no device, protocol type or listener port is set */
    public int init(GenericNetworkDevice device, String protocolType, String connectTo, int listenerPort, boolean keepAlive,
            String controlCharacter)
    {
        // Each field is stored before its check, so a failed init keeps the values set so far. It
        // returns -21601 for a null device or protocol type, or a port of 0 or less. connectTo is
        // not checked.
        this.device = device;
        if (device == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        this.protocolType = protocolType;
        if (protocolType == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        this.connectTo = connectTo;
        this.listenerPort = listenerPort;
        if (listenerPort <= 0) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        this.keepAlive = keepAlive;

        this.controlCharacter = controlCharacter;

        services = new Vector<GenericNetworkSrv>();
        messageDelivery = new MessageDelivery();
        messageDelivery.init();

        // A worker thread starts only for a permanent client link or for listening (empty
        // connectTo). With a host set and keepAlive false, no thread runs, and sendMsg() opens and
        // closes a socket per call.
        if (this.keepAlive || this.connectTo.length() <= 0) {
            myThread = new Thread(this, toString());
            myThread.start();
        }
        logger.info("Initializing successful for " + this);
        return 0;
    }

    /** Indicates if this object is already shutdown.
     * @return <code>true</code> if shutdown was already done, otherwise <code>false</code>. */
    public final boolean isShutdown() {
        return super.isShutdown(CLASS_NAME);
    }

    /** Shutdown this NetworkProtocolHandler.
     * @return 0 (zero) if no exception occurs */
    @Override
    public int shutdown() {
        // startShutdown returns true once shutdown has begun, so repeated calls return at once.
        // This also ends the mutual calls between this method and MessageDelivery.shutdown().
        if (super.startShutdown(CLASS_NAME)) {
            return 0;
        }

        if (messageDelivery != null) {
            messageDelivery.shutdown();
        }

        // Closing the sockets before waiting unblocks a pending read() or accept() in the worker
        // thread. The worker then sees the shutdown state and finishes.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ioex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            }
            socket = null;
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ioex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            }
            serverSocket = null;
        }
        if (myThread != null) {
            // This polls every 10 ms for the worker to finish, giving up after 30 seconds with a
            // warning.
            long timeout = System.currentTimeMillis() + 30 * 1000L;
            while (!super.isRunFinished(CLASS_NAME)) {
                if (System.currentTimeMillis() > timeout) {
                    logger.warn("Thread of " + this + " didn't finished in time");
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) { }
            }
            myThread = null;
            return 0;
        } else {
            return 0;
        }
    }

    /** Does thread operations for this object. */
    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
        try {
            // A non-empty connectTo always selects client mode, whatever the protocol type.
            // Listeners stay in permanent mode only for the exact type "TCP (permanently)"; any
            // other type reads one message per connection.
            if (connectTo.length() > 0) {
                activeConnect();
            } else if (protocolType.equals("TCP (permanently)")) {
                permanentListenerModus();
            } else {
                listenerModus();
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
        }
        // The run-finished flag is set before shutdown() because shutdown() waits up to 30 seconds
        // for that flag. Calling it from this thread first would make the thread wait on itself
        // until the timeout.
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /** Connects actively to the server at the port defined at init(). */
    public void activeConnect() {
        InputStream inputStream;
        byte buffer[];
        boolean writeLogOutput = true;

        while (!isShutdown(CLASS_NAME) && !device.getCore().isShutdown()) {
            try {
                socket = new Socket(connectTo, listenerPort);
                // The one-second read timeout lets the loop recheck shutdown and probe the link
                // while the peer is silent.
                socket.setSoTimeout(1000); /* One second to timeout */
                inputStream = socket.getInputStream();
                buffer = new byte[4096];
                writeLogOutput = true;
                while (!isShutdown(CLASS_NAME)) {
                    int len;
                    try {
                        len = inputStream.read(buffer);
                    } catch (SocketTimeoutException ste) {
                        // A write failure in the probe throws IOException, which is treated like a
                        // lost connection and leads to a reconnect.
                        checkIfSocketIsConnected();
                        continue;
                    }

                    if (len > 0) {
                        byte result[] = new byte[len];
                        System.arraycopy(buffer, 0, result, 0, len);

                        GenericNetworkSrv service = null;
                        for (int i = 0; i < services.size(); i++) {
                            service = services.elementAt(i);
                            // Each service gets the raw bytes of one read, so a message may be
                            // split over calls or several may arrive together. The return value is
                            // not used here.
                            service.checkIncomingMessage(result);
                        }
                    } else {
                        // read() returning -1 means the peer closed the stream. Leaving the inner
                        // loop closes the socket and connects again.
                        break;
                    }
                }
            } catch (IOException ioex) {
                if (isShutdown(CLASS_NAME)) {
                    logger.info(this + " is shutting down ...");
                } else if (writeLogOutput) {
                    logger.warn("Problems with tcp connection [" + connectTo + ":" + listenerPort + "]");
                    logger.info("Try new tcp connection to [" + connectTo + ":" + listenerPort + "]");
                    writeLogOutput = false;
                }
            }
            closeUnusedSocket();
        }
    }

    private void checkIfSocketIsConnected() throws IOException {
        // nextSocketCheckTime starts at 0, so the first read timeout probes at once. After that a
        // newline byte is sent to the peer at most every 10 seconds.
        if (nextSocketCheckTime < System.currentTimeMillis()) {
            // send new line to check if socket is still connected
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write('\n');
            nextSocketCheckTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        }
    }

    private void closeUnusedSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ex);
            }
        }
    }

    public void listenerModus() {
        InputStream is;

        // create server socket
        try {
            serverSocket = new ServerSocket(listenerPort);
        } catch (IOException ioex) {
            logger.error("Trouble with server socket [" + listenerPort + "] for " + this, ioex);
            return;
        }

        while (!isShutdown(CLASS_NAME) && !device.getCore().isShutdown()) {
            try {
                try {
                    socket = serverSocket.accept();
                    logger.info("Incoming Network I/O message from " + socket);
                } catch (SocketException sex) {
                    if (isShutdown(CLASS_NAME)) {
                        logger.info(this + " is shutting down ...");
                        return;
                    }
                    logger.warn("Problems with tcp connection [" + connectTo + ":" + listenerPort + "]", sex);
                    continue;
                }

                // The allowed addresses are read again for every connection, so configuration
                // changes apply without a restart. A read failure gives an empty string.
                String givenAllowedAddress = readGivenAllowedAddress();

                if (!device.isAllowed(socket.getInetAddress(), givenAllowedAddress)) {
                    logger.warn(socket + " not allowed to send Network I/O message!");

                    // close connection
                    socket.close();
                    socket = null;
                    // go back to waiting mode
                    continue;
                }
                // Only one read of up to 4096 bytes is made per connection, waiting at most 100
                // ms. A timeout or an immediately closed stream delivers an empty message.
                socket.setSoTimeout(100); // 100 ms/socket
                is = socket.getInputStream();
                try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
                    // read content
                    int len = 0; // bytes which read from stream
                    byte[] buffer = new byte[4096]; // temporary read buffer
                    // read content
                    len = is.read(buffer);
                    if (len > 0) {
                        baos.write(buffer, 0, len);
                    }
                    // Delivery here runs on the listener thread, so the next connection is
                    // accepted only after all services have seen the message.
                    deliverMessage(baos.toByteArray());
                } catch (SocketTimeoutException ste) {
                    // nothing received in time, deliver an empty message
                    deliverMessage(new byte[] {});
                } finally {
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                }
            } catch (IOException ioex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            }
            try {
                // close connection
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException ioex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            }
        }
    }

    private String readGivenAllowedAddress() {
        String givenAllowedAddress = "";

        try {
            givenAllowedAddress = device.getDeviceCnf().getGenericParameter("AllowedIPAddresses");
        } catch (ConfigurationException ex) {
            logger.warn("Unable to read 'AllowedIPAddresses' for " + this);
        }

        return givenAllowedAddress;
    }

    public void permanentListenerModus() {
        InputStream is;
        // Without a usable controlCharacter, messages end with CR LF CR LF. A name other than CR,
        // LF or CRLF also keeps this default, with no log entry.
        byte[] delimiter = new byte[] { 0x0d, 0x0a, 0x0d, 0x0a };

        if (controlCharacter != null && controlCharacter.trim().length() > 0) {
            if (controlCharacter.trim().equalsIgnoreCase("CR")) {
                logger.info("Using [" + controlCharacter + "] as delimiter for " + this);
                delimiter = new byte[] { 0x0d };
            } else if (controlCharacter.trim().equalsIgnoreCase("LF")) {
                logger.info("Using [" + controlCharacter + "] as delimiter for " + this);
                delimiter = new byte[] { 0x0a };
            } else if (controlCharacter.trim().equalsIgnoreCase("CRLF")) {
                logger.info("Using [" + controlCharacter + "] as delimiter for " + this);
                delimiter = new byte[] { 0x0d, 0x0a };
            }
        } else {
            logger.info("Using default delimiter for " + this);
        }

        // create server socket
        try {
            serverSocket = new ServerSocket(listenerPort);
        } catch (IOException ioex) {
            logger.error("Trouble with server socket [" + listenerPort + "] for " + this, ioex);
            return;
        }

        while (!isShutdown(CLASS_NAME) && !device.getCore().isShutdown()) {
            try {
                try {
                    socket = serverSocket.accept();
                    // handle connection
                    logger.info("Incoming Network I/O message from " + socket);
                } catch (SocketException socketEx) {
                    if (isShutdown(CLASS_NAME)) {
                        logger.info(this + " is shutting down ...");
                        break;
                    }
                    logger.warn("Problems with tcp connection [" + connectTo + ":" + listenerPort + "] :-(", socketEx);
                    continue;
                }

                String addr = readGivenAllowedAddress();

                if (!device.isAllowed(socket.getInetAddress(), addr)) {
                    logger.warn(socket + " not allowed to send Network I/O message!");
                    // close connection
                    socket.close();
                    socket = null;
                    // go back to waiting mode
                    continue;
                }
                socket.setSoTimeout(100); // wait 100 ms for data
                is = socket.getInputStream();
                int len; // bytes which read from stream
                byte[] buffer = new byte[4096]; // temporary read buffer
                try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
                    // read content
                    logger.info("Reading from " + socket);
                    long tsLastMessage = System.currentTimeMillis();
                    while (!isShutdown(CLASS_NAME)) {
                        // A connection idle for more than 120 seconds is dropped. Math.abs keeps a
                        // clock set backwards from holding the connection forever.
                        if (Math.abs(tsLastMessage - System.currentTimeMillis()) > 120 * 1000) {
                            logger.warn("Disacrding connection because of idle time : " + socket);
                            break;
                        }
                        // read content
                        len = 0;
                        try {
                            len = is.read(buffer);
                        } catch (SocketTimeoutException x) {
                        }
                        if (len < 0) {
                            break;
                        }
                        if (len > 0) {
                            baos.write(buffer, 0, len); // copy content to buffer
                            tsLastMessage = System.currentTimeMillis();
                            // After parsing, the buffer holds only bytes not yet ended by a
                            // delimiter, plus the latest read of at most 4096 bytes. For example,
                            // 62000 pending bytes plus a 4096-byte read gives 66096, which is over
                            // 65536 and drops the connection, including any complete messages in
                            // that read.
                            if (baos.size() > 65536) {
                                logger.error("Buffered message to big, discarding socket --> " + this);
                                break;
                            }
                            byte nextMsg[] = null;
                            // All complete messages in the buffer are queued in order. The
                            // trailing partial message stays for the next read.
                            do {
                                nextMsg = parseForMessage(baos, delimiter);
                                if (nextMsg != null) {
                                    messageDelivery.addMessage(nextMsg);
                                }
                            } while (nextMsg != null);
                        }
                    }
                }
            } catch (IOException ioex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            }
            try {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException ioex) {
                logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            }
        }
        logger.info("Stop reading from " + socket);
        // Leaving the accept loop, whether through shutdown or a stopped core, shuts down the
        // whole handler, including message delivery.
        super.setRunFinished(CLASS_NAME, true);
        shutdown(); // shutdown current thread if we are here
    }

    private void deliverMessage(byte[] message) {
        if (message != null) {
            if (logger.isDebugEnabled()) {
                logger.info("Deliver message [" + new String(message) + "] to all services ...");
            }
            boolean bNoMatchingService = true;
            GenericNetworkSrv service = null;

            for (int i = 0; i < services.size(); i++) {
                service = services.elementAt(i);
                // Every service sees the message. The warning is logged only when none of them
                // accepts it.
                if (service.checkIncomingMessage(message)) {
                    bNoMatchingService = false;
                }
            }
            if (bNoMatchingService) {
                logger.warn(
                        "No match of message [" + new String(message) + "] to one of [" + services.size() + "] services!");
            }
        }
    }

    /** Inserts given service into vector of services.
     * @param service service information
     * @return 0 (zero) if no error occurs */
    public int addService(GenericNetworkSrv service) {
        services.addElement(service);
        return 0;
    }

    /**
     * This removes the first delimited message from baos and leaves the rest in it. For "AB\r\nC"
     * with boundary "\r\n", the index is 2, "AB" is returned and baos keeps "C". A buffer that
     * starts with the boundary yields an empty message. A negative index means no boundary was
     * found, and baos is unchanged.
     */
    public byte[] parseForMessage(ByteArrayOutputStream baos, byte[] boundary) {
        byte[] array = baos.toByteArray();
        int lengthOfFirstMessage = Basic.indexOfByteArray(array, boundary, 0, array.length, true);

        if (logger.isDebugEnabled()) {
            logger.info("array=[" + new String(array) + "], boundary=[" + new String(boundary) + "], lengthOfFirstMessage=["
                    + lengthOfFirstMessage + "]");
        }

        // lengthOfFirstMessage=0 means message is empty but there is a message boundary
        if (lengthOfFirstMessage < 0) {
            // no end of message found so return null
            return null;
        }

        // get message without boundary
        byte[] parsedMessage;
        if (lengthOfFirstMessage == 0) {
            parsedMessage = new byte[0];
        } else {
            parsedMessage = new byte[lengthOfFirstMessage];
            System.arraycopy(array, 0, parsedMessage, 0, parsedMessage.length);
        }

        int startOfNextMessage = lengthOfFirstMessage + boundary.length;
        // The stream is emptied and only the bytes after the boundary are written back, so the
        // caller's stream is changed in place.
        baos.reset();
        // write remaining data to next buffer if there are more data
        if (startOfNextMessage < array.length) {
            baos.write(array, startOfNextMessage, array.length - startOfNextMessage);
        }

        return parsedMessage;
    }

    /**
     * The socket is opened on demand and kept open between calls only when keepAlive is set. Only
     * the first read of at most 4096 bytes is returned, after up to one second. A timeout gives an
     * empty array, and read errors are only logged. Connect or write failures become
     * TalraTorException -21656.
     */
    public byte[] sendMsg(byte[] msg, boolean isHttps) throws Exception {
        InputStream is;
        byte[] result = {};
        try {
            if (socket == null) {
                socket = isHttps ? NetworkHelper.createNetworkConnection(connectTo, listenerPort, true, 1000)
                        : NetworkHelper.createNetworkConnection(connectTo, listenerPort, false, 1000);
                socket.setSoTimeout(1000); /* One second to timeout */
            }
            OutputStream os = socket.getOutputStream();
            os.write(msg);
            os.flush();

            try {
                is = socket.getInputStream();
                int len; /* bytes which read from stream */
                byte[] buffer = new byte[4096]; /* temporary read buffer */
                try {
                    if ((len = is.read(buffer)) > 0) {
                        logger.info("RSP=[" + new String(buffer, 0, len) + "]");
                        result = new byte[len];
                        System.arraycopy(buffer, 0, result, 0, len);
                    }
                } catch (SocketTimeoutException ste) {
                    // wait only for one second
                }
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
            // Without keepAlive, each exchange uses a fresh connection.
            if (!keepAlive) {
                socket.close();
                socket = null;
            }
        } catch (IOException ioex) {
            logger.error("Host: [" + connectTo + ":" + listenerPort, ioex);
            if (!keepAlive) {
                closeUnusedSocket();
                socket = null;
            }
            throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Network error");
        }
        return result;
    }

    /** Finds out a distinct readable representation of this object. For this implementation,
     * the name of the class and the own object hash (from Object.hashCode()) are combined to
     * a string that is used as identifier.
     * @return Distinct id string of this object         */
    @Override
    public String toString() {
        // This keeps only the simple class name and hash, for example
        // "NetworkProtocolHandler@1b6d3586", followed by the link settings.
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + 
                ", ConnectTo=[" + connectTo + 
                "], ListenerPort=["+ listenerPort + 
                "], ProtocolType=["+ protocolType +
                "], KeepAlive=["+ keepAlive+"]]";
    }

    /**
     * This queue runs on its own thread, so permanent-mode messages reach the services in arrival
     * order without blocking the socket reader. Shutting down either object shuts down the other.
     */
    private class MessageDelivery extends Basic implements Runnable {
        private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.networkio.NetworkProtocolHandler.MessageDelivery";

        private Thread myThread = null;

        private final LinkedList<byte[]> msgQueue = new LinkedList<byte[]>();

        /**
         * Initiates and starts the delivery thread.
         */
        public void init() {
            myThread = new Thread(this, toString());
            myThread.start();
        }

        /**
         * Indicates if this object is already shut down.
         *
         * @return <code>true</code> if shutdown was already done, otherwise
         *         <code>false</code>.
         */
        public final boolean isShutdown() {
            return super.isShutdown(CLASS_NAME);
        }

        /**
         * Shuts down the message delivery and its owning handler.
         *
         * @return 0 (zero) if no exception occurs
         */
        @Override
        public int shutdown() {
            if (super.startShutdown(CLASS_NAME)) {
                return 0;
            }
            NetworkProtocolHandler.this.shutdown();
            return 0;
        }

        /**
         * Delivers queued messages until shut down.
         */
        @Override
        public void run() {
            try {
                while (!NetworkProtocolHandler.this.isShutdown()
                        && !this.isShutdown()) {
                    // An empty queue is polled every 50 ms.
                    boolean empty;
                    synchronized (msgQueue) {
                        empty = msgQueue.isEmpty();
                    }
                    if (empty) {
                        // nothing to process
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            // ignore
                        }
                    } else {
                        try {
                            byte[] nextMessage;
                            synchronized (msgQueue) {
                                nextMessage = msgQueue.removeFirst();
                            }

                            // Null entries are skipped.
                            if (nextMessage != null) {
                                NetworkProtocolHandler.this.deliverMessage(nextMessage);
                            }
                        } catch (NoSuchElementException nse) {
                            NetworkProtocolHandler.this.logger.warn("ignoring " + nse + " for " + this);
                        }
                    }
                }
            } catch (Throwable ex) {
                NetworkProtocolHandler.this.logger.error(ex, ex);
            }
            // As in the handler, the flag is set first so that the shutdown chain does not wait on
            // this thread.
            super.setRunFinished(CLASS_NAME, true);
            shutdown(); // shutdown current thread if we are here
        }

        public void addMessage(byte[] message) {
            synchronized (msgQueue) {
                msgQueue.add(message);
            }
        }

        /**
         * Finds out a distinct readable representation of this object. For this
         * implementation, the name of the class and the own object hash (from
         * Object.hashCode()) are combined to a string that is used as identifier.
         *
         * @return Distinct id string of this object
         */
        @Override
        public String toString() {
            String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
            return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", "
                    + NetworkProtocolHandler.this.toString() + "]";
        }
    }

}
