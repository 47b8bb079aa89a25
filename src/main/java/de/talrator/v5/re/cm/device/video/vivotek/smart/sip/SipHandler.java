/*
 * Runs one SIP audio call to a device over UDP and sends RTP packets to the port the device
 * answers with. init opens the socket, starts a SipReader and sends OPTIONS, then INVITE and ACK;
 * the INVITE is retried once with digest credentials after a 401. After ringing and OK it sends a
 * second ACK and starts a keep-alive thread that sends INFO about every 35 seconds. Incoming
 * messages go through deliverSipMessage, which answers BYE, busy and INFO itself and queues
 * everything else for readResponse to poll. The volatile flag, the synchronized queue and the
 * dialog fields are shared between the caller, the reader and the keep-alive thread, and
 * setSipPort must be called before init.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicast;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.security.SecureRandom;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SipHandler {

    /**
     * The dialog identifiers below are random hex strings made in init and reused by the ACK, BYE,
     * INFO and OK messages built later.
     */
    private String uriUserId;
    private String localTag;
    private String remoteTag;
    private String branchID;
    private String callID;
    private String localHost;

    private Logger logger = null;
    /**
     * Filled by deliverSipMessage and drained from the head by readResponse, so messages come out
     * in arrival order.
     */
    private final List<SipMessage> messageQueue = Collections.synchronizedList(new LinkedList<SipMessage>());
    private String myUserId;

    private SipReader sipReader;
    private final NetworkParameter networkParameter;

    /**
     * Destination port for every SIP datagram; it is set through setSipPort and must be set before
     * init.
     */
    private int sipPort;

    private DatagramSocket socket;

    private UdpWriterUnicast udpWriterUnicast;

    /**
     * Starts true, so isShutdown reports true until init runs; it is volatile because the
     * keep-alive thread and readResponse read it while other threads change it.
     */
    private volatile boolean shutdown = true;

    private static final SecureRandom RANDOM = new SecureRandom();

    public SipHandler(NetworkParameter networkParameter) {
        this.networkParameter = networkParameter;
        logger = LogManager.getLogger(getClass().getName());
    } // Constructor


    /**
     * Opens a UDP socket on an ephemeral local port; setSoTimeout makes each blocking receive on
     * it give up after timeout milliseconds, and 0 disables the limit.
     */
    private static DatagramSocket createNetworkConnection(int port, int timeout) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        socket.setSoTimeout(timeout);
        return socket;
    } // createNetworkConnection


    /**
     * Returns 0 whether or not the exchange reaches the streaming stage: a non-OK answer to
     * OPTIONS or a non-ringing INVITE answer just ends it early. Any exception from the socket,
     * the host lookup or message building returns ERR_SSL_TCP_NOT_REACHABLE.
     */
    public int init() {
        shutdown = false;
        SipMessageOptions options = new SipMessageOptions(networkParameter);
        uriUserId = generateRandomString(12);
        myUserId = generateRandomString(8);

        localTag = generateRandomString(8);
        callID = generateRandomString(32);
        int cSeq = 1;
        // Each branch id starts with the RFC 3261 magic cookie z9hG4bK plus 32 random characters,
        // and a fresh one is made for each new transaction.
        branchID = "z9hG4bK-" + generateRandomString(32);

        try {
            establishConnection();
            // The reader must exist before the first send, since isShutdown treats a null reader
            // as shut down and readResponse would then stop waiting at once.
            sipReader = new SipReader(this, socket);
            sipReader.init();

            options.setLocalPort(socket.getLocalPort());
            options.setUriUserId(uriUserId);
            options.setMyUserId(myUserId);
            options.setLocalTag(localTag);
            options.setCallID(callID);
            options.setcSeq(cSeq);
            options.setBranchID(branchID);
            options.setRemotePort(sipPort);

            //write the message
            SipMessage response = sendSipMessage(options.getData().getBytes());
            // Only an OK to OPTIONS continues. The tag, branch and call id are regenerated so the
            // INVITE does not reuse the OPTIONS identifiers, and localHost is taken from the OK.
            if (response != null && response instanceof SipMessageOK) {
                localTag = generateRandomString(8);
                localHost = response.getLocalHost();
                branchID = "z9hG4bK-" + generateRandomString(32);
                callID = generateRandomString(32);

                //Send Invite
                SipMessageInvite invite = new SipMessageInvite(networkParameter);
                invite.setLocalPort(socket.getLocalPort());
                invite.setRemotePort(sipPort);
                invite.setUriUserId(uriUserId);
                invite.setMyUserId(myUserId);
                invite.setLocalTag(localTag);
                invite.setLocalHost(localHost);
                invite.setBranchID(branchID);
                invite.setCallID(callID);
                invite.setcSeq(cSeq);
                SdpPacket sdpPacket = new SdpPacket(generateRandomString(25));
                invite.setSdpPacket(sdpPacket);
                // The body from getBody is appended after the header block from getData; the SDP
                // session id is 25 random characters.
                String dataToSend = invite.getData() + invite.getBody();
                response = sendSipMessage(dataToSend.getBytes());

                remoteTag = response.getRemoteTag();
                SipMessageAck ack;

                ack = new SipMessageAck(networkParameter);
                ack.setLocalPort(socket.getLocalPort());
                ack.setRemotePort(sipPort);
                ack.setUriUserId(uriUserId);
                ack.setMyUserId(myUserId);
                ack.setLocalTag(localTag);
                ack.setRemoteTag(remoteTag);
                ack.setLocalHost(localHost);
                ack.setBranchID(branchID);
                ack.setCallID(callID);
                ack.setcSeq(cSeq);
                dataToSend = ack.getData();
                // The ACK is sent whatever the INVITE answer was, including a 401, and no reply is
                // awaited.
                sendSipMessage(dataToSend.getBytes(), false);

                // After a 401 the realm and nonce are stored in networkParameter. The INVITE is
                // then resent once with a new branch, CSeq 2 and an authorization line without the
                // Proxy- prefix, and its answer replaces response.
                if (response instanceof SipMessageUnauthorized) {
                    getDigestAuthenticationData((SipMessageUnauthorized) response, networkParameter);
                    branchID = "z9hG4bK-" + generateRandomString(32);
                    invite.setBranchID(branchID);
                    cSeq++;
                    invite.setcSeq(cSeq);
                    invite.setAuthenticationLine(getAuthenticationLine(invite.getSipUri(), false, "INVITE"));
                    dataToSend = invite.getData() + invite.getBody();
                    response = sendSipMessage(dataToSend.getBytes());
                }

                // Only a ringing answer leads on. The next queued message must be an OK for
                // streaming to start, and its SDP body supplies the RTP port.
                if (response instanceof SipMessageRinging) {

                    response = readResponse();
                    if (response != null && response instanceof SipMessageOK) {

                        SdpPacket responseSdp = new SdpPacket(response.getBody().getBytes());
                        int udpPort = responseSdp.getPort();
                        // With -1 no RTP writer is created, and sendRTPPacket then returns the
                        // error code.
                        if (udpPort != -1) {
                            udpWriterUnicast = new UdpWriterUnicast(InetAddress.getByName(networkParameter.getHost()), null, udpPort);
                        }

                        remoteTag = response.getRemoteTag();
                        // The second ACK reuses the first ACK object, with the remote tag from the
                        // OK and a new branch.
                        branchID = "z9hG4bK-" + generateRandomString(32);
                        ack.setRemoteTag(remoteTag);
                        ack.setBranchID(branchID);
                        ack.setcSeq(cSeq);
                        dataToSend = ack.getData();
                        sendSipMessage(dataToSend.getBytes(), false);

                        //Start Keep alive (info)
                        SipKeepAliveReader sipKeepAliveReader = new SipKeepAliveReader();
                        // The keep-alive thread loops until isShutdown turns true.
                        sipKeepAliveReader.init();
                    }
                }
            }
            return 0;
        } catch (Exception ex) {
            return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }
    } // init

    private String generateRandomString(int length) {
        String chars = "abcdef1234567890";
        StringBuilder result = new StringBuilder();
        // SecureRandom draws each character uniformly from 16 hex symbols, so length 8 gives 8
        // characters carrying 32 bits of randomness.
        while (result.length() < length) { // length of the random string.
            int index = RANDOM.nextInt(chars.length());
            result.append(chars.charAt(index));
        }

        return result.toString();
    } // generateRandomString

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    } // setSipPort


    /**
     * Open a UDP socket with the configured socket timeout
     */
    private void establishConnection() throws Exception {
        socket = createNetworkConnection(sipPort, networkParameter.getSoTimeout());
    } // establishConnection

    public int sendRTPPacket(RtpSenderPacket rtpData) {
        // A shut-down handler re-runs the whole call setup first and ignores its return code. If
        // no RTP writer exists afterwards, the send throws and the error code is returned.
        if (isShutdown()) {
            init();
        }
        try {
            //write the message
            udpWriterUnicast.send(rtpData.getData());

            return 0;
        } catch (Exception ex) {
            return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }
    } // send RTP

    private SipMessage sendSipMessage(byte[] data) throws UnknownHostException, IOException {
        return sendSipMessage(data, true);
    } // sendSipMessage

    /**
     * The host is resolved on every send. With readAnswer false the method returns null as soon as
     * the datagram is sent; otherwise it blocks in readResponse.
     */
    private SipMessage sendSipMessage(byte[] data, boolean readAnswer) throws UnknownHostException, IOException {
        DatagramPacket outboundPacket = new DatagramPacket(data, data.length);
        outboundPacket.setAddress(InetAddress.getByName(networkParameter.getHost()));
        outboundPacket.setPort(sipPort);
        socket.send(outboundPacket);

        if (readAnswer) {
            return readResponse();
        } else {
            return null;
        }
    } // sendSipMessage

    private SipMessage readResponse() {
        // Polls every 100 ms instead of blocking, and stops waiting once a message is queued or
        // the handler counts as shut down.
        while (!isShutdown() && messageQueue.isEmpty()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
        return messageQueue.remove(0);
    } // readResponse


    /**
     * Have I been shutdown?
     *
     * @return True if <code>shutdown()</code> has been called
     */
    protected boolean isShutdown() {
        // Also true before init and whenever the reader is missing or has stopped.
        return shutdown || sipReader == null || sipReader.isShutdown();
    } // isShutdown


    /**
     * Create the authentication line content for unauthorized sip messages
     *
     * @param url           The url of the request
     * @param isAuthProxy   Indicates whether its an sip-intern authentication or a external-gateway authentication
     * @param sipMethodName The sipMethodName of the request (i.e. INVITE, BYE)
     * @return A header String for sip authentication
     * @throws Exception
     */
    String getAuthenticationLine(String url, boolean isAuthProxy, String sipMethodName) throws Exception {
        // The digest uses the realm and nonce last stored in networkParameter by
        // getDigestAuthenticationData, and the request URI prefixed with sip:.
        String authentication = NetworkHelper.createDigestAuthorization(networkParameter, networkParameter.getRealm(), networkParameter.getNonce(), sipMethodName, "sip:" + url);
        // As an example of the compaction below, a value ending in nonce="n", algorithm="MD5" plus
        // CRLF becomes nonce="n",algorithm=MD5 plus CRLF.
        if (isAuthProxy) {
            authentication = "Proxy-" + authentication;
        }

        // Compact the header and append an unquoted algorithm parameter
        return authentication.replace(", algorithm=\"MD5\"", "").replace("\r\n", "").replace(", ", ",") + ",algorithm=MD5\r\n";
    } // createAuthenticationLine

    public int shutdown() {
        return shutdown(true);
    } // shutdown

    /**
     * The flag is set and the reader stopped first, so readResponse and the keep-alive loop see
     * the handler as shut down. The optional BYE carries a Proxy- authorization line, and
     * readResponse no longer waits for its reply. Any exception is dropped, while the finally
     * block still stops the RTP writer.
     */
    public int shutdown(boolean sendByeMessage) {
        shutdown = true;

        if (sipReader != null) {
            sipReader.shutdown();
            sipReader = null;
        }

        try {
            if (sendByeMessage) {
                branchID = "z9hG4bK-" + generateRandomString(32);
                SipMessageBye sipMessageBye = new SipMessageBye(networkParameter);
                sipMessageBye.setAuthenticationLine(getAuthenticationLine(sipMessageBye.getSipUri(), true, "BYE"));
                sipMessageBye.setcSeqCommand("BYE");
                sipMessageBye.setUriUserId(uriUserId);
                sipMessageBye.setRemoteTag(remoteTag);
                sipMessageBye.setLocalTag(localTag);
                sipMessageBye.setCallID(callID);
                sipMessageBye.setLocalPort(socket.getLocalPort());
                sipMessageBye.setRemotePort(sipPort);
                sipMessageBye.setBranchID(branchID);
                sipMessageBye.setMyUserId(myUserId);
                String dataToSend = sipMessageBye.getData();
                sendSipMessage(dataToSend.getBytes());
            }

        } catch (Exception e) {
        } finally {
            if (udpWriterUnicast != null) {
                udpWriterUnicast.shutdown();
                udpWriterUnicast = null;
            }
        }
        return 0;
    } // shutdown


    /**
     * A BYE or busy message gets an OK that echoes its branch id with CSeq method BYE, and the
     * call then ends without sending a BYE of its own. An INFO gets an OK and the call continues;
     * anything else is queued for readResponse.
     */
    void deliverSipMessage(SipMessage sipMessage) {
        if (sipMessage instanceof SipMessageBye || sipMessage instanceof SipMessageBusy) {
            try {
                SipMessageOK sipMessageOk = new SipMessageOK(networkParameter);
                sipMessageOk.setcSeqCommand("BYE");
                sipMessageOk.setUriUserId(uriUserId);
                sipMessageOk.setRemoteTag(remoteTag);
                sipMessageOk.setLocalTag(localTag);
                sipMessageOk.setCallID(callID);
                sipMessageOk.setLocalPort(socket.getLocalPort());
                sipMessageOk.setRemotePort(sipPort);
                sipMessageOk.setBranchID(sipMessage.getBranchID());
                sipMessageOk.setMyUserId(myUserId);
                sendSipMessage(sipMessageOk.getData().getBytes(), false);
            } catch (Exception ex) {
                logger.warn("Exception while sending OK Message for " + this);
            }

            shutdown(false);

        } else if (sipMessage instanceof SipMessageInfo) {
            try {
                SipMessageOK sipMessageOk = new SipMessageOK(networkParameter);
                sipMessageOk.setcSeqCommand("INFO");
                sipMessageOk.setUriUserId(uriUserId);
                sipMessageOk.setRemoteTag(remoteTag);
                sipMessageOk.setLocalTag(localTag);
                sipMessageOk.setCallID(callID);
                sipMessageOk.setLocalPort(socket.getLocalPort());
                sipMessageOk.setRemotePort(sipPort);
                sipMessageOk.setBranchID(sipMessage.getBranchID());
                sipMessageOk.setMyUserId(myUserId);
                sendSipMessage(sipMessageOk.getData().getBytes(), false);
            } catch (Exception ex) {
                logger.warn("Exception while preparing Sip Message of Type OK for " + this);
            }
        } else {
            messageQueue.add(sipMessage);
        }
    } // deliverSipMessage


    /**
     * Extract the realm and nonce parameters from an unauthorized sip message
     *
     * @param sipResponseUnauthorized The unauthorized sip response
     * @param networkParameter        The network parameter to update
     */
    private void getDigestAuthenticationData(SipMessageUnauthorized sipResponseUnauthorized, NetworkParameter networkParameter) {
        String sipResponse = sipResponseUnauthorized.getData();
        String[] responseLines = sipResponse.split("\r\n");
        for (String line : responseLines) {
            // The header name is matched case-insensitively, but parameter names only as they
            // stand at the start of a comma-separated token. For Digest realm="r1", nonce="n1",
            // algorithm=MD5 the realm becomes r1 and the nonce n1, and the algorithm token is
            // ignored; a later matching header overwrites earlier values.
            if (line.toLowerCase().startsWith("www-authenticate:") && line.contains("Digest")) {
                String[] tagLines = line.split("Digest ");
                if (tagLines.length > 1) {
                    String[] realmNonceAlgorithm = tagLines[1].split(",\\s*");
                    for (String digestParameterLine : realmNonceAlgorithm) {
                        if (digestParameterLine.startsWith("realm=")) {
                            networkParameter.setRealm(digestParameterLine.replace("realm=\"", "").replace("\"", ""));
                        } else if (digestParameterLine.startsWith("nonce=")) {
                            networkParameter.setNonce(digestParameterLine.replace("nonce=\"", "").replace("\"", ""));
                        }
                    }
                }
            }
        }
    } // getDigestAuthenticationData


    /**
     * Inner class that periodically sends SIP INFO keep-alive messages
     */
    protected class SipKeepAliveReader implements Runnable {
        /**
         * Milliseconds between keep-alive INFO messages.
         */
        private static final int KEEPALIVEINTERVAL = 35000;
        // my Thread to do the hard work

        private Thread myThread = null;


        /**
         * Starts the keep-alive loop on a background thread.
         */
        public int init() {
            // Each call starts a new thread; the handler's init calls this once per call setup
            // that reaches the final OK.
            myThread = new Thread(this, this.toString());
            myThread.start();
            return 0;
        } // init


        /**
         * Where I do all the work in a separate thread
         */
        @Override
        public void run() {
            try {
                long time = System.currentTimeMillis();
                while (!isShutdown()) {
                    // Sleeps for the rest of the interval since time: with time T and the clock at
                    // T+2000 it sleeps 33000 ms, and if 35 s or more have already passed it sends
                    // at once.
                    if (System.currentTimeMillis() - KEEPALIVEINTERVAL < time) {
                        Thread.sleep(time + KEEPALIVEINTERVAL - System.currentTimeMillis());
                    }

                    if (!isShutdown()) {
                        // This writes the shared branchID field, which shutdown also overwrites.
                        branchID = "z9hG4bK-" + generateRandomString(32);
                        SipMessageInfo sipMessageInfo = new SipMessageInfo(networkParameter);
                        sipMessageInfo.setUriUserId(uriUserId);
                        sipMessageInfo.setLocalTag(localTag);
                        sipMessageInfo.setRemoteTag(remoteTag);
                        sipMessageInfo.setBranchID(branchID);
                        sipMessageInfo.setCallID(callID);
                        sipMessageInfo.setLocalHost(localHost);
                        sipMessageInfo.setRemotePort(sipPort);
                        sipMessageInfo.setMyUserId(myUserId);
                        sipMessageInfo.setLocalPort(socket.getLocalPort());
                        // The first attempt uses a Proxy- authorization line. After a 401 the
                        // realm and nonce are refreshed, and the INFO is resent once with the
                        // plain line; its answer is read and discarded.
                        sipMessageInfo.setAuthenticationLine(getAuthenticationLine(sipMessageInfo.getSipUri(), true, "INFO"));
                        String dataToSend = sipMessageInfo.getData();
                        SipMessage sipMessage = sendSipMessage(dataToSend.getBytes());
                        if (sipMessage instanceof SipMessageUnauthorized) {
                            getDigestAuthenticationData((SipMessageUnauthorized) sipMessage, networkParameter);
                            sipMessageInfo.setAuthenticationLine(getAuthenticationLine(sipMessageInfo.getSipUri(), false, "INFO"));
                            dataToSend = sipMessageInfo.getData();
                            sendSipMessage(dataToSend.getBytes());
                        }

                        //Capture the keepalive answer..
                    }
                    // Takes a queued message only if one is already waiting. The interval is
                    // then counted from here.
                    SipMessage messageInfo = messageQueue.isEmpty() ? null : readResponse();
                    // Only an INFO taken from the queue is answered here, with an OK built from an
                    // empty parameter string.
                    if (messageInfo instanceof SipMessageInfo) {
                        SipMessageOK sipMessageOk = new SipMessageOK("");
                        String dataToSend = sipMessageOk.getData();
                        sendSipMessage(dataToSend.getBytes());
                    }
                    time = System.currentTimeMillis();
                }
            } catch (Throwable t) {
                // Any exception, including an interrupted sleep, ends the loop; it is logged only
                // if the handler was not shut down in the meantime.
                if (!isShutdown()) {
                    logger.warn("Keep-alive stopped for " + SipHandler.this, t);
                }
            }
        } // run


        public boolean isShutdown() {
            // Same test as the outer isShutdown, read from the enclosing handler's fields.
            return shutdown || sipReader == null || sipReader.isShutdown();
        } // isShutdown

    } // SipKeepAliveReader

} // class SipHandler
