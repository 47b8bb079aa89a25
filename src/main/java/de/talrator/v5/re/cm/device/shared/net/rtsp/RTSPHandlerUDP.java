/*
 * Drives one RTSP session whose media travels over UDP: a TCP socket carries RTSP requests and
 * responses, while one UDP reader per enabled track (video, audio, metadata) receives RTP and
 * hands it to that track's callback. init opens the TCP socket and the RTP readers. sendRTSPPacket
 * then puts each reader's local port into SETUP requests, and from the server ports in SETUP
 * replies it starts an RTCP reader and writer per track on the RTP port plus one. Receiver reports
 * go out through those RTCP writers, and audio back-channel packets through a separate UDP writer.
 * shutdown releases the UDP endpoints before the TCP socket.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.SetupRequest;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpRTPReaderUnicast;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicast;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicastBackChannel;
import de.talrator.v5.shared.Basic;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Implementation of handler for RTSP over UDP.
 *
 */
public class RTSPHandlerUDP extends RTSPHandlerSuper {
    /**
     * Name handed to LogManager in the constructor, so log lines from this handler appear under
     * this string.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper";

    /**
     * Output side of the TCP control socket; written only by the private send and closed by
     * shutdown.
     */
    protected OutputStream outStream = null;

    /**
     * Input side of the TCP control socket; the private send reads response chunks from it.
     */
    protected InputStream inStream = null;

    /**
     * TCP control connection to the device's RTSP port, opened by the private init with 256 KiB
     * send and receive buffers.
     */
    protected Socket socket = null;

    /**
     * Separator that send and contentBytesRead look for; starts as the value given to init and
     * changes to "\n" for the rest of the session once a response chunk shows "\n\n" without
     * "\r\n\r\n".
     */
    protected String lineDelimiter = null;

    /** UDP RTCP Video writer for unicast */
    protected UdpWriterUnicast udpRTCPWriter;

    /** UDP RTCP Video reader for unicast */
    protected UdpRTPReaderUnicast udpRTCPReader;

    /** UDP RTCP Audio reader for unicast */
    protected UdpRTPReaderUnicast udpRTCPReaderAudio;

    /** UDP RTCP Metadata reader for unicast */
    protected UdpRTPReaderUnicast udpRTCPReaderMetadata;

    /** UDP reader for video */
    protected UdpRTPReaderUnicast udpReader = null;

    /** Lock guarding the exchange of RTSP requests and responses **/
    private final Object sendSemaphore = new Object();

    /**
     * Incremented once per write in send, while sentBytes adds the written length; both only feed
     * getStatistics.
     */
    private long sentRequests = 0L;

    private long sentBytes = 0L;

    /**
     * Incremented once per read chunk in send, not once per complete response, so a reply split
     * over three reads adds three.
     */
    private long receivedResponses = 0L;

    private long receivedBytes = 0L;

    /** UDP reader for audio **/
    private UdpRTPReaderUnicast udpReaderAudio = null;

    /** UDP reader for Metadata **/
    private UdpRTPReaderUnicast udpReaderMetadata = null;

    /** UDP Audio RTCP writer for unicast */
    private UdpWriterUnicast udpRTCPWriterAudio;

    /** UDP Metadata RTCP writer for unicast */
    private UdpWriterUnicast udpRTCPWriterMetadata;

    /**
     * Server RTCP port of the video track, -1 until a video SETUP reply carries a positive second
     * server port, which also starts video RTCP; once it is non-negative, later SETUP replies do
     * not start RTCP again.
     */
    private int secondServerPort = -1;

    /**
     * Same role as secondServerPort, for the audio track.
     */
    private int audioServerPort = -1;

    /**
     * Same role as secondServerPort, for the metadata track.
     */
    private int metadataServerPort = -1;

    /** port for this rtsp connection */
    private int rtspPort = -1;

    /**
     * Copied from the settings in init; when false no video RTP reader is created and udpReader
     * stays null.
     */
    private boolean isVideoEnabled;

    /**
     * UDP Writer for sending audio back channel stream to device.
     **/
    private UdpWriterUnicastBackChannel udpWriterBackChannel;

    /**
     * Device port for back-channel audio, overwritten by the first server port of each
     * back-channel SETUP reply; sendRTPPacket sends to it.
     */
    private int audioBackChannelServerPort;

    /**
     * Contructor of <code>RtspHandlerUDP</code> class
     *
     */
    public RTSPHandlerUDP() {
        // Cleared so the private send and shutdown treat a fresh handler as running.
        shutdown = false;
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Initializing the Instance.
     *
     * Primarily initializing the first Socket for RTSP-Communication.
     *
     * @param rtspSettings
     *            the RTSP settings
     *
     * @return negative value error code on error, 0 otherwise
     */
    @Override
    public int init(RTSPStreamSettings rtspSettings) {
        // Null settings are rejected before any field is touched, so this failure leaves the
        // handler unchanged.
        if (rtspSettings == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        this.rtspSettings = rtspSettings;

        // Copies the settings into fields, many inherited from RTSPHandlerSuper, so the rest of
        // the class reads flags and callbacks from fields rather than from rtspSettings.
        callback = rtspSettings.getCallback();
        audioHandlerCallback = rtspSettings.getAudioHandlerCallback();
        metadataHandlerCallback = rtspSettings.getMetadataHandlerCallback();
        networkParameter = rtspSettings.getNetworkParameter();
        printDebug = rtspSettings.isPrintDebug();
        isAudioEnabled = rtspSettings.isIsAudioEnabled();
        isVideoEnabled = rtspSettings.isVideoEnabled();
        isMetadataEnabled = rtspSettings.isMetadataEnabled();
        isBackChannelEnabled = rtspSettings.isIsBackChannelEnabled();
        basicAuthenticationDisabled = rtspSettings.isBasicAuthenticationDisabled();
        backChannelCallback = rtspSettings.getBackChannelCallback();

        // Checked after the copy: a missing network parameter or callback still fails with
        // ERR_CM_ARG_INVALID, but the fields above are already overwritten.
        if (networkParameter == null || callback == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // -1 in the settings means no port configured, and 554, the standard RTSP port, is used;
        // any other value is range-checked by the private init.
        rtspPort = (this.rtspSettings.getRTSPPort() != -1) ? this.rtspSettings.getRTSPPort() : 554;

        // The delimiter bytes become a String in the platform charset; the private init may still
        // replace the host with an RTSP host from the settings.
        return init(networkParameter.getHost(), new String(networkParameter.getHttpSingleLineDelimitter()), networkParameter.getSoTimeout());
    }

    /**
     * Initializes the UDP-Handler with the given <code>host</code>. Sets the
     * line-delimiter to <code>"\r\n"</code>.
     *
     * @param host
     *            Host of the given device
     *
     * @return code (0 for success; negative number on error).
     */
    public int init(String host) {
        // This overload and the next go straight to the private init, which reads rtspSettings and
        // checks rtspPort, so init(RTSPStreamSettings) has to have run first or the port check
        // sees -1.
        return init(host, "\r\n");
    }

    /**
     * Initializes the UDP-Handler with the given <code>host</code> and
     * <code>lineDelimiter</code>, using a socket timeout of 10000 ms.
     *
     * @param host
     *            Host of the given device.
     * @param lineDelimiter
     *            Line-delimiter.
     *
     * @return Status code (0 for success; negative number on error).
     */
    public int init(String host, String lineDelimiter) {
        return init(host, lineDelimiter, 10000);
    }

    /**
     * Sends one back-channel RTP packet to the device host at audioBackChannelServerPort. When no
     * writer exists yet, one is created on the audio RTP reader's socket, so packets leave from
     * the local audio port; any exception, including a failed host lookup, returns
     * ERR_SSL_TCP_NOT_REACHABLE, otherwise 0.
     */
    @Override
    public int sendRTPPacket(RtpSenderPacket audioData) {
        try {
            if (udpWriterBackChannel == null) {
                udpWriterBackChannel = new UdpWriterUnicastBackChannel(udpReaderAudio.getSocket(), audioBackChannelServerPort);
            }
            udpWriterBackChannel.send(audioData.getData(), InetAddress.getByName(networkParameter.getHost()), audioBackChannelServerPort);
        } catch (Exception ex) {
            return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }
        return 0;
    }

    /**
     * Initializes the UDP-Handler with the given <code>host</code>,
     * <code>lineDelimiter</code> and <code>timeOut</code>.
     *
     * @param host
     *            Host of the given device.
     * @param lineDelimiter
     *            Line-delimiter.
     * @param timeOut
     *            Timeout.
     *
     * @return Status code (0 for success; negative number on error).
     */
    @SuppressFBWarnings(value = "UNENCRYPTED_SOCKET", justification = "No encryption possible for RTSP 1.")
    private int init(String host, String lineDelimiter, int timeOut) {
        // A host configured in the settings replaces the argument; validation then rejects a null
        // host or delimiter and a port outside 1..65535, for example the unset -1.
        if (rtspSettings.getRtspHost() != null) {
            host = rtspSettings.getRtspHost();
        }
        if (host == null || (rtspPort <= 0 || rtspPort > 65535) || lineDelimiter == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        this.lineDelimiter = lineDelimiter;
        try {
            // A failed connect or socket setup is logged and returns ERR_CM_RTSP_NOT_REACHABLE
            // before any UDP endpoint is created.
            socket = new Socket(host, rtspPort);
            socket.setSoTimeout(timeOut);
            // 262144 bytes is 256 KiB for each direction of the control socket.
            socket.setReceiveBufferSize(262144);
            socket.setSendBufferSize(262144);
            logger.info(Basic.generateIndentedMultiLineLog(new String[] { "   Socket            : [" + socket + "]",
                    "   SoTimeout         : [" + socket.getSoTimeout() + "]",
                    "   ReceiveBufferSize : [" + socket.getReceiveBufferSize() + "]" }));
        } catch (Exception e) {
            logger.error("Cannot connect to " + host + ":" + rtspPort, e);
            return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }
        try {
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (Exception e) {
            logger.error("Cannot get streams from socket", e);
            return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
        }

        // Each enabled track gets its own RTP reader with a 512 KiB buffer, whose local port
        // sendRTSPPacket later writes into that track's SETUP request; only video passes the extra
        // UDP buffer from the settings, while audio and metadata pass their own timeouts.
        if (isVideoEnabled) {
            udpReader = new UdpRTPReaderUnicast(callback);
            udpReader.init(524288, 0, true, rtspSettings.getUdpBuffer());
            logger.info("UDP port '" + udpReader.getPort() + "' opened for " + callback);
        }

        if (isAudioEnabled) {
            udpReaderAudio = new UdpRTPReaderUnicast(audioHandlerCallback);
            udpReaderAudio.init(524288, rtspSettings.getTimeOut(), true);
            logger.info("UDP audio port '" + udpReaderAudio.getPort() + "' opened for " + audioHandlerCallback);
        }
        if (isMetadataEnabled) {
            udpReaderMetadata = new UdpRTPReaderUnicast(metadataHandlerCallback);
            udpReaderMetadata.init(524288, rtspSettings.getMetadataTimeout(), true);
            logger.info("UDP metadata port '" + udpReaderMetadata.getPort() + "' opened for " + metadataHandlerCallback);
        }

        // The back-channel writer sits two ports above the audio reader, for example 50002 for
        // audio RTP on 50000, leaving 50001 for audio RTCP; a failure here is only logged and init
        // still returns 0.
        if (isBackChannelEnabled) {
            try {
                udpWriterBackChannel = new UdpWriterUnicastBackChannel(null, udpReaderAudio.getPort() + 2);
            } catch (Exception ex) {
                logger.error("Exception while starting UDP Writer for " + this);
            }
        }
        return 0;
    }

    /**
     * Shutting down the socket connection and job-threads.
     */
    @Override
    public void shutdown() {
        // The flag makes every call after the first complete shutdown return at once.
        if (shutdown) {
            return;
        }

        // RTCP endpoints are stopped first, then the RTP readers, then the back-channel writer,
        // each field nulled after its shutdown.
        if (udpRTCPWriter != null) {
            udpRTCPWriter.shutdown();
            udpRTCPWriter = null;
        }

        if (udpRTCPReader != null) {
            udpRTCPReader.shutdown();
            udpRTCPReader = null;
        }

        if (udpRTCPReaderAudio != null) {
            udpRTCPReaderAudio.shutdown();
            udpRTCPReaderAudio = null;
        }

        if (udpRTCPReaderMetadata != null) {
            udpRTCPReaderMetadata.shutdown();
            udpRTCPReaderMetadata = null;
        }

        if (udpReader != null) {
            udpReader.shutdown();
            udpReader = null;
        }

        if (udpReaderAudio != null) {
            udpReaderAudio.shutdown();
            udpReaderAudio = null;
        }

        if (udpReaderMetadata != null) {
            udpReaderMetadata.shutdown();
            udpReaderMetadata = null;
        }

        if (udpWriterBackChannel != null) {
            udpWriterBackChannel.shutdown();
            udpWriterBackChannel = null;
        }

        super.shutdown();

        // Set before the streams close, so a send blocked on the socket that fails because of the
        // close returns an empty reply without logging an error.
        shutdown = true;

        // Streams close before the socket; an exception from either stream is logged by the outer
        // catch and skips the remaining closes.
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
     * Holds sendSemaphore for the whole write and read, so two callers of this method cannot
     * interleave requests and replies on the control socket; an answer is always read.
     */
    public byte[] send(byte[] data, boolean supressError) {
        synchronized (sendSemaphore) {
            return send(data, supressError, true);
        }
    }

    /**
     * Reports the counters kept by send, e.g. "Send requests/bytes: 2/310, Received
     * responses/bytes: 3/900" after two requests whose replies arrived in three chunks.
     */
    public final String getStatistics() {
        return "Send requests/bytes: " + sentRequests + "/" + sentBytes + ", Received responses/bytes: "
                + receivedResponses + "/" + receivedBytes;
    }

    /**
     * Numbers the request, sends it and turns the reply into an RTSPResponse, starting per-track
     * RTCP as SETUP replies arrive; sequenceNumber is post-incremented, so the request carries the
     * value before the increment.
     */
    @Override
    protected RTSPResponse sendRTSPPacket(RTSPRequest request) {
        request.setSequenceNumber(sequenceNumber++);
        // For command 13 the private send only writes, so the empty reply then counts as success
        // and yields RTSPResponse(0) further down.
        boolean readAnswer = true;
        // no answer is read for this command
        if (request.getCommand() == 13) {
            readAnswer = false;
        }

        // setup command: announce the local UDP port of the track
        if (request.getCommand() == 11) {
            // The flags are checked in order: audio wins over metadata, metadata over back
            // channel, and the video port is kept only when none of those is set; with no flag set
            // the port stays -1.
            int udpPort = -1;
            if (request.isVideoSetup) {
                udpPort = udpReader.getPort();
            }
            if (request.isAudioSetup) {
                udpPort = udpReaderAudio.getPort();
            } else if (request.isMetadataSetup) {
                udpPort = udpReaderMetadata.getPort();
            } else if (request.isBackChannelEnabled) {
                udpPort = udpWriterBackChannel.getLocalPort();
            }
            if (request instanceof SetupRequest) {
                ((SetupRequest) request).setUdpPort(udpPort);
            }
        }

        byte[] response;

        if ((response = send(request.serialize(), request.isSuppressError(), readAnswer)).length > 0) {
            // A non-empty reply is parsed with the settings. Per track, only a reply with a
            // positive second server port while that track's stored port is still -1 starts RTCP;
            // a failure reports ERR_CM_TCP_NOT_REACHABLE to the main callback and replaces the
            // parsed reply with an error response.
            RTSPResponse packetResponse = new RTSPResponse(response, rtspSettings);

            // first audio track is being set up
            if (request.isAudioSetup && packetResponse.getSecondServerPort() > 0 && audioServerPort < 0) {
                audioServerPort = packetResponse.getSecondServerPort();
                if (startRTCPAudio(audioServerPort) != 0) {
                    String errorMessage = "Error initializing RTCP for " + this;
                    logger.error(errorMessage);

                    int errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
                    callback.onNetworkError(errorCode);
                    return new RTSPResponse(errorCode);
                }
            }

            // Every back-channel SETUP reply overwrites the destination port used by
            // sendRTPPacket.
            if (request.isBackChannelEnabled && request instanceof SetupRequest) {
                audioBackChannelServerPort = packetResponse.getFirstServerPort();
            }

            // first metadata track is being setup
            if (request.isMetadataSetup && packetResponse.getSecondServerPort() > 0 && metadataServerPort < 0) {
                metadataServerPort = packetResponse.getSecondServerPort();
                if (startRTCPMetadata(metadataServerPort) != 0) {
                    String errorMessage = "Error initializing RTCP for " + this;
                    logger.error(errorMessage);

                    int errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
                    callback.onNetworkError(errorCode);
                    return new RTSPResponse(errorCode);
                }
            }

            // first video track is being set up
            if (request.isVideoSetup && packetResponse.getSecondServerPort() > 0 && secondServerPort < 0) {
                secondServerPort = packetResponse.getSecondServerPort();
                if (startRTCPVideo(secondServerPort) != 0) {
                    String errorMessage = "Error initializing RTCP for " + this;
                    logger.error(errorMessage);

                    int errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
                    callback.onNetworkError(errorCode);
                    return new RTSPResponse(errorCode);
                }
            }

            return packetResponse;
        }
        // An empty reply counts as success only for the no-answer command; any other request
        // reports ERR_CM_TCP_NOT_REACHABLE to the callback and returns it as an error response.
        if (!readAnswer) {
            return new RTSPResponse(0);
        }

        String errorMessage = "response is null for " + this;
        logger.error(errorMessage);

        int errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        callback.onNetworkError(errorCode);
        return new RTSPResponse(errorCode);
    }

    /**
     * Stores a copy of the report through setReceiverReportVideo, then sends the original on the
     * video RTCP writer; a null report sends nothing and returns ERR_SSL_UNKNOWN.
     */
    @Override
    public int sendReceiverReportVideo(byte[] receiverReport) {
        if (receiverReport != null) {
            setReceiverReportVideo(new byte[receiverReport.length]);
            System.arraycopy(receiverReport, 0, getReceiverReportVideo(), 0, getReceiverReportVideo().length);
            return udpRTCPWriter.send(receiverReport);
        }
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    /**
     * Sent on the audio RTCP writer that startRTCPAudio creates; a null report returns
     * ERR_SSL_UNKNOWN.
     */
    @Override
    public int sendReceiverReportAudio(byte[] receiverReport) {
        if (receiverReport != null) {
            return udpRTCPWriterAudio.send(receiverReport);
        }
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    /**
     * Sent on the metadata RTCP writer that startRTCPMetadata creates; a null report returns
     * ERR_SSL_UNKNOWN.
     */
    @Override
    public int sendReceiverReportMetadata(byte[] receiverReport) {
        if (receiverReport != null) {
            return udpRTCPWriterMetadata.send(receiverReport);
        }
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    /**
     * The superclass start runs first and its error is returned unchanged; only on success does
     * the video RTP reader get the timeout from the settings, and a SocketException there turns
     * the result into ERR_CM_TCP_NOT_REACHABLE.
     */
    @Override
    public int start() {
        int errorCode = super.start();

        if (errorCode != 0) {
            logger.error("Exception while starting RTSP Handling for " + this + " Error: " + errorCode);
            return errorCode;
        }
        try {
            if (udpReader != null) {
                udpReader.setSoTimeout(rtspSettings.getTimeOut());
            }
        } catch (SocketException ex) {
            logger.error("Exception while setting socket timeout for " + udpReader);
            errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }

        return errorCode;
    }

    @Override
    public void run() {
        // packets are received by the UDP readers
    }

    /**
     * The RTCP reader binds the local RTP port plus one, e.g. 50001 for RTP on 50000, toward the
     * device host and serverPort; the writer reuses the reader's socket, so reports leave from the
     * port the reader listens on. Any exception is logged and yields ERR_CM_NETWORK.
     */
    private int startRTCPVideo(int serverPort) {
        try {
            udpRTCPReader = new UdpRTPReaderUnicast(callback, udpReader.getPort() + 1,
                    InetAddress.getByName(networkParameter.getHost()), serverPort);
            udpRTCPReader.init(524288, 50000, false);
            udpRTCPWriter = new UdpWriterUnicast(InetAddress.getByName(networkParameter.getHost()),
                    udpRTCPReader.getSocket(), serverPort);
            return 0;
        } catch (Exception e) {
            logger.error("Unable to start RTCP Reader/Writer on port " + serverPort + " for " + callback);
        }
        return DMConstantsIntf.ERR_CM_NETWORK;

    }

    /**
     * Same scheme as startRTCPVideo, on the audio RTP port plus one with the audio callback.
     */
    private int startRTCPAudio(int serverPort) {
        try {
            udpRTCPReaderAudio = new UdpRTPReaderUnicast(audioHandlerCallback, udpReaderAudio.getPort() + 1,
                    InetAddress.getByName(networkParameter.getHost()), serverPort);
            udpRTCPReaderAudio.init(524288, 50000, false);
            udpRTCPWriterAudio = new UdpWriterUnicast(InetAddress.getByName(networkParameter.getHost()),
                    udpRTCPReaderAudio.getSocket(), serverPort);
            return 0;
        } catch (Exception e) {
            logger.error(e, e);
        }
        return DMConstantsIntf.ERR_CM_NETWORK;
    }

    /**
     * Same scheme as startRTCPVideo, on the metadata RTP port plus one with the metadata callback.
     */
    private int startRTCPMetadata(int serverPort) {
        try {
            udpRTCPReaderMetadata = new UdpRTPReaderUnicast(metadataHandlerCallback, udpReaderMetadata.getPort() + 1,
                    InetAddress.getByName(networkParameter.getHost()), serverPort);
            udpRTCPReaderMetadata.init(524288, 50000, false);
            udpRTCPWriterMetadata = new UdpWriterUnicast(InetAddress.getByName(networkParameter.getHost()),
                    udpRTCPReaderMetadata.getSocket(), serverPort);
            return 0;
        } catch (Exception e) {
            logger.error(e, e);
        }
        return DMConstantsIntf.ERR_CM_NETWORK;
    }

    /**
     * Sends received data to the given device.
     *
     * @param data
     *            Data to send to device (already formatted).
     * @param supressError
     *            Flag, if set, a generated OK answer is returned when writing
     *            to the network fails
     * @param readAnswer
     *            Flag, if set, a response will be parsed
     *
     * @return Response from device
     */
    private byte[] send(byte[] data, boolean supressError, boolean readAnswer) {
        // Reply bytes are read in 4096-byte chunks and gathered in baos until a stop condition;
        // the result is everything gathered, or an empty array on shutdown, timeout or an
        // unsuppressed error.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
        byte[] buffer = new byte[4096];
        int len;
        int contentLength = -1;
        int startPos = -1;
        long bytesOfContentRead = 0L;
        byte[] errorResult = new byte[0];

        // After shutdown nothing is written and the caller sees an empty reply.
        if (shutdown) {
            return errorResult;
        }
        try {
            long timeRequestSent = System.currentTimeMillis();
            outStream.write(data);
            outStream.flush();
            sentRequests++;
            if (data != null) {
                sentBytes += data.length;
            }
            long now = System.currentTimeMillis();
            // A write taking over 10 s is only logged; the request still counts as sent.
            if (now > timeRequestSent + 10000L) {
                logger.warn("Long delay while sending RTSP request: " + (now - timeRequestSent) + "ms.");
            }
            // The loop also ends when read returns -1 at end of stream; with readAnswer false
            // nothing is read and the empty baos is returned.
            while (readAnswer && (len = inStream.read(buffer, 0, buffer.length)) > 0) {
                if (len <= 0) {
                    continue;
                }
                receivedResponses++;
                receivedBytes += len;
                baos.write(buffer, 0, len);

                // Header matching works on this chunk alone, lowercased so "Content-Length" and
                // "content-length" both match.
                String tmp = new String(buffer, 0, len).toLowerCase();
                // Example: a chunk containing "CSeq: 2\n\n" but no "\r\n\r\n" switches the
                // delimiter to "\n", which the end checks below and contentBytesRead then use.
                if (lineDelimiter.equals("\r\n") && !tmp.contains(lineDelimiter + lineDelimiter) && tmp.contains("\n\n")) {
                    lineDelimiter = "\n";
                }

                // A reply mentioning "unauthorized" ends reading at once, whatever body may
                // follow.
                if (tmp.toLowerCase().contains("unauthorized")) {
                    break;
                }

                if (tmp.contains("content-length:")) {
                    // startPos indexes into this chunk only; outside this branch it serves just as
                    // a flag that a Content-Length header has been seen.
                    startPos = tmp.indexOf("content-length:") + "content-length:".length();

                    // Counted in all bytes read so far, so a blank line that arrives in a later
                    // chunk is found there; until then the count stays -1.
                    bytesOfContentRead = contentBytesRead(baos);
                    // A value that is not a number leaves contentLength at -1, so the completion
                    // check below ends the loop right after this chunk.
                    try {
                        contentLength = Integer
                                .parseInt(tmp.substring(startPos, tmp.indexOf(lineDelimiter, startPos)).trim());
                    } catch (NumberFormatException nfe) {
                        logger.error("Can't convert content-length into number: " + nfe.getMessage(), nfe);
                    }
                } else {
                    // Once a Content-Length header has been seen, each later chunk recounts body
                    // bytes over the whole buffer.
                    bytesOfContentRead = (startPos != -1) ? contentBytesRead(baos) : bytesOfContentRead;
                }
                // Example: "Content-Length: 5" with "hello" already after the blank line gives 5
                // >= 5 and stops; a reply without Content-Length stops once the whole buffer ends
                // with a blank line.
                if ((startPos != -1 && bytesOfContentRead >= contentLength)
                        || (baos.toString().endsWith(lineDelimiter + lineDelimiter) && startPos == -1)) {
                    break;
                }
            }
            return baos.toByteArray();
        } catch (SocketTimeoutException ste) {
            logger.warn("SOTimeout reached. Aborting RTSPHandler.");
            return errorResult;
        } catch (Exception e) {
            // A failure during shutdown returns an empty reply silently; otherwise, with
            // supressError set, a synthetic "RTSP/1.0 200 OK" reply lets the caller proceed as if
            // the device had answered.
            if (shutdown) {
                return errorResult;
            }
            if (!supressError) {
                logger.error("Exception writing to network", e);
                return errorResult;
            }
            logger.info("Auto-generated RTSP answer cause Arecont don't send one.");
            return "RTSP/1.0 200 OK\r\n\r\n".getBytes();
        }
    }

    /**
     * Counts body bytes as all buffered bytes after the first blank line, or -1 if none has
     * arrived; with "\r\n", 40 bytes buffered and the blank line starting at index 31 gives 40 -
     * 31 - 2 - 2 = 5.
     */
    private long contentBytesRead(final ByteArrayOutputStream baos) {
        final int endOfHeader = baos.toString().indexOf(lineDelimiter + lineDelimiter);
        return (endOfHeader == -1) ? -1L
            : (baos.size() - endOfHeader - lineDelimiter.length() - lineDelimiter.length());
    }
}
