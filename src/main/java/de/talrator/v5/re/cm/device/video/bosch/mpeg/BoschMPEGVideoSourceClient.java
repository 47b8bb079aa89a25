/*
 * Controls one camera video source over a TCP control protocol and receives its RTP video, and
 * optionally audio, over UDP unicast or multicast. init opens the UDP readers and the control
 * socket, then sends the coder-list, capability and registration requests and returns 0 before any
 * reply arrives. The rest of the setup runs in onRCPDataPacket as replies come in: registration, a
 * capture-mode check, a base-framerate read, a burst of encoder settings, and finally Connect
 * requests that announce the receiving ports. Once the settings are sent, a background thread
 * sends a keep-alive request every ten seconds. onUdpData joins H.263 RTP fragments into frames
 * when the codec is MPEG4 and passes all other codecs to the superclass. shutdown sends disconnect
 * and unregister requests, then closes the readers and the socket.
 */
package de.talrator.v5.re.cm.device.video.bosch.mpeg;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderMulticast;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.bosch.BoschCameraSrv;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.bosch.BoschHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.bosch.TpktStreamReader;
import de.talrator.v5.re.cm.device.video.bosch.TpktStreamWriter;
import de.talrator.v5.re.cm.device.video.bosch.rcp.BaseFramerate;
import de.talrator.v5.re.cm.device.video.bosch.rcp.CapabilityList;
import de.talrator.v5.re.cm.device.video.bosch.rcp.CapabilityListRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientUnregister;
import de.talrator.v5.re.cm.device.video.bosch.rcp.CoderList;
import de.talrator.v5.re.cm.device.video.bosch.rcp.CoderListRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ConfAudio;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ConfVideoInputFormatEx;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Connect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Disconnect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.H264EncBaseOperationMode;
import de.talrator.v5.re.cm.device.video.bosch.rcp.HardwareVersion;
import de.talrator.v5.re.cm.device.video.bosch.rcp.JpegStreamSetup;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MediaDescriptor;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MotionAlarmState;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4Bandwidth;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4BandwidthHard;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4BandwidthSoft;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4CurrentParams;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4FrameSkipRatio;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4GopStructure;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4IFrameDistance;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4Resolution;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MulticastGroupIP;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MulticastGroupPort;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MulticastGroupPortAudio;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Retrigger;
import de.talrator.v5.re.cm.device.video.bosch.rcp.StreamingVal;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TimeStampVal;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TimeoutWarning;
import de.talrator.v5.re.cm.device.video.bosch.rcp.VideoAlarmState;
import de.talrator.v5.re.cm.device.video.bosch.rcp.VideoOperationMode;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Serves as the callback for the video UDP readers and for the control stream reader, and as the
 * Runnable of the keep-alive thread. Audio UDP data goes to a separate adapter instead.
 */
public class BoschMPEGVideoSourceClient extends StreamingVideoSourceClientRTSP implements NetworkCallback,
        RCPNetworkCallback, Runnable {

    /**
     * Used as the key for startShutdown and isShutdown. toString also uses it, with the package
     * part cut off.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.devide.video.bosch.mpeg.BoschMPEGVideoSourceClient";

    /**
     * Keep-alive thread. It is created and started only while a BaseFramerate response is handled,
     * after all encoder settings have been sent.
     */
    private Thread myThread = null;

    /**
     * Receives the data of udpReaderAudio and udpReaderMulticastAudio, so audio packets never
     * reach onUdpData.
     */
    private final AudioAdapter adapter = new AudioAdapter(this);

    /**
     * Opened in init only when audio is on and multicast is off. Its port is announced in the
     * audio Connect descriptor.
     */
    private UdpReaderUnicast udpReaderAudio = null;

    /**
     * Opened in init only when multicast is off. Its port goes into the video Connect descriptor,
     * so it must exist before a Mpeg4CurrentParams response is handled.
     */
    private UdpReaderUnicast udpReader = null;

    /**
     * TCP connection that carries the control protocol. init opens it with a 10 second read
     * timeout, and shutdown closes it after all readers are stopped.
     */
    private Socket socket = null;

    /**
     * Hands each received control packet to onRCPDataPacket. Built in init on the socket's input
     * stream.
     */
    private TpktStreamReader rcpReader = null;

    /**
     * Used only through sendRCPDataPacket, which treats a null writer as a lost connection.
     */
    private TpktStreamWriter rcpWriter = null;

    /**
     * Fixed control port used for the connection opened in init.
     */
    private int rcpPort = 1756;

    /**
     * Created lazily when a MulticastGroupPort response arrives, and only in multicast mode.
     */
    private UdpReaderMulticast udpReaderMulticast = null;

    /**
     * Audio counterpart of udpReaderMulticast, created on a MulticastGroupPortAudio response and
     * feeding the audio adapter.
     */
    private UdpReaderMulticast udpReaderMulticastAudio = null;

    /**
     * Assigned from each MulticastGroupIP response after its error check. Both multicast port
     * handlers need it non-null before they open a reader.
     */
    private String multicastIP = null;

    /**
     * Integer.MIN_VALUE means no port has been read yet. Multicast readers are opened only for
     * values above zero.
     */
    private int multicastPort = Integer.MIN_VALUE;

    private int multicastPortAudio = Integer.MIN_VALUE;

    /**
     * Built from networkParameter in init and sent in the registration request; shutdown clears
     * it.
     */
    private String passphrase = null;

    /**
     * Resolution tag from ResolutionMapping. It is sent in the Mpeg4Resolution request and, for
     * MJPEG, in JpegStreamSetup.
     */
    private int res = 0;

    /**
     * While false, only registration, coder-list and capability responses are handled; every other
     * packet is ignored.
     */
    private boolean registered;

    /**
     * Two bytes, zero until the registration response supplies the real ID. Every later request
     * carries it.
     */
    private byte[] clientID;

    /**
     * Four-byte video session ID, zero until onConnect copies it from a Connect response.
     * Retrigger and Disconnect requests use it.
     */
    private byte[] sessionID;

    /**
     * Audio session ID, filled by onConnect from the audio Connect response. The keep-alive thread
     * and shutdown use it only when audio is on.
     */
    private byte[] sessionIDAudio;

    /**
     * Last byte of the previous fragment with its trailing unused bits cleared. It is ORed into
     * the first payload byte of the next fragment when that fragment starts mid-byte.
     */
    private byte lastFuckingByteFrompreviousFrame = 0;

    /**
     * Number of unused trailing bits in the previous fragment's last byte. It starts at -1, so a
     * first 8-byte-header fragment with zero start bits fails the alignment check, because (-1 +
     * 0) % 8 is -1 in Java.
     */
    private byte numberOfEbit = -1;

    /**
     * Payload of the latest fragment. It is held back one packet so its last byte can still be
     * merged with the following fragment before it goes into completeFrame.
     */
    private byte[] previousPacket = null;

    /**
     * Two-byte numeric descriptor. Byte 0 stays 0 and byte 1 holds the coder number, chosen in
     * init for legacy devices or from the coder-list response otherwise.
     */
    private byte[] coderToUse = new byte[2];

    /**
     * Codec tag written into each assembled frame header. init switches it to H263_VCS for the
     * legacy device types.
     */
    private Codec mediaTypeFlag = Codec.H263;

    /**
     * Set for the three legacy device types. It makes init choose the coder itself instead of
     * querying the coder list and capabilities.
     */
    private boolean useLegacyStyle = false;

    /**
     * Time of the last loss-statistics log line. onUdpData logs again once 120 seconds have passed
     * since it.
     */
    private long lastPacketsStat = System.currentTimeMillis();

    /**
     * Counts only packets that passed the payload-type filter; it is never reset, so the logged
     * ratio is cumulative.
     */
    private long packetsReceived = 0;

    /**
     * Counts fragments discarded because their start bits did not complete the previous fragment's
     * last byte.
     */
    private long packetsDropped = 0;

    // The StreamID selects the stream to use; 1 is the main stream
    private long streamID = 1;

    /* The profile of the data we request */
    private int profile = -1;

    /* The quality used for JPEG streams */
    private int qualityForJpeg = -1;

    /**
     * Set when a write of a new capture mode is sent. The next ConfVideoInputFormatEx response is
     * then taken as confirmation instead of starting another comparison.
     */
    private boolean setOfNewCaptureModeRequested = false;

    /**
     * Once true, every ConfVideoInputFormatEx response sends a BaseFramerate read, and the reply
     * to that read drives the rest of the encoder setup.
     */
    private boolean setOfNewCaptureModeSuccessfull = false;

    /**
     * Kept when the device cannot report its base framerate. It is the dividend of the
     * frame-skip-ratio calculation.
     */
    private int baseFramerate = 30;

    /**
     * Prepares the readers and the control connection and sends the first requests. It returns 0
     * without waiting for replies. The non-zero returns are the superclass error code,
     * ERR_CM_ARG_INVALID or ERR_CM_NETWORK.
     */
    @Override
    public int init() {

        logger.info("init started for" + getVideoSrv());

        // Resets the per-connection state, so a new init starts unregistered with all-zero client
        // and session IDs.
        coderToUse[0] = 0;
        registered = false;
        clientID = new byte[] { 0, 0 };

        sessionID = new byte[] { 0, 0, 0, 0 };
        sessionIDAudio = new byte[] { 0, 0, 0, 0 };

        // Collects the fragments of one frame in onUdpData until the last fragment arrives.
        completeFrame = new ByteArrayOutputStream();

        /* Use VCS code path? */
        if ((getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIDEOJET_10) ||
                (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIDEOJET_1000) ||
                (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_10)) {
            // The legacy decision is made before super.init, so the coder selection further down
            // can branch on it.
            logger.info("Using vcs-legacy implementation for " + getVideoSrv());
            useLegacyStyle = true;
            mediaTypeFlag = Codec.H263_VCS;
        }

        // The inherited settings read below (fps, iFrameDistMS, bandwidth, width, height and the
        // flags) are used only after super.init has returned 0.
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        // Example: fps 25000 and iFrameDistMS 1000 give 25000 * 1000 / 1000000 = 25 frames between
        // I-frames.
        iFrameDist = (int) ((fps * iFrameDistMS) / 1000000);
        // Clamp the I-frame distance
        iFrameDist = (iFrameDist < 3) ? 3 : iFrameDist;
        // Together with the line above, this keeps the value in 3..60. For example, 1 becomes 3
        // and 100 becomes 60.
        iFrameDist = (iFrameDist > 60) ? 60 : iFrameDist;

        // For example, 2000000 becomes 2000. This value is later sent in all three bandwidth
        // requests.
        bandwidth /= 1000;

        ResolutionMapping resolutionMapping = ResolutionMapping.valueOf(width, height);
        if (resolutionMapping == null) {
            /* Some encoders to not deliver the resolution within the data stream, just set default */
            logger.info("Resolution unknown. Message NOT important for HD streams. Using 4CIF for "
                    + getVideoSrv().getDevice());
            resolutionMapping = ResolutionMapping.BOSCH_4CIF;
        }
        // Used by the Mpeg4Resolution request, and by JpegStreamSetup for MJPEG.
        res = resolutionMapping.getResolutionTag();

        // The audio settings are read only for logging. Any exception while reading them aborts
        // init with ERR_CM_ARG_INVALID.
        if (isAudioEnabled) {
            logger.info("Audio enabled for " + getVideoSrv());
            try {
                logger.info("Audio Parameter: " + audioCodec + " with " + audioBitrate + "bit for "
                        + getVideoSrv().getDevice());
            } catch (Exception e) {
                logger.error("Reading audio configuration from " + getVideoSrv().getDevice()
                        + " failed :-(", e);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }

        if (!isMulticastEnabled) {
            // In multicast mode no unicast reader exists; the multicast reader is opened later
            // from the port response.
            udpReader = new UdpReaderUnicast(this);
            // Buffer of 512 * 1024 = 524288 bytes and a 5000 timeout, created in blocking mode.
            udpReader.init(512 * 1024, 5000, true, true /* blocking */);
            logger.info("UDP port '" + udpReader.getPort() + "' opened for "
                    + getVideoSrv());
        }

        if (isAudioEnabled) {
            // The audio client is created whenever audio is on, in multicast mode too; only the
            // unicast audio reader depends on the mode.
            audioSourceClient = new AudioSourceClient(adapter);
            if (!isMulticastEnabled) {
                udpReaderAudio = new UdpReaderUnicast(adapter);
                udpReaderAudio.init(512 * 1024, 5000, true, true /* blocking */);
                logger.info("UDP audio port '" + udpReaderAudio.getPort()
                        + "' opened for " + getVideoSrv());
            }
        }

        InputStream inStream;
        OutputStream outStream;
        try {
            // Any failure while opening the socket or its streams returns ERR_CM_NETWORK. UDP
            // readers opened above stay open until shutdown.
            socket = new Socket(host, rcpPort);
            socket.setSoTimeout(10 * 1000);
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (Exception e) {
            logger.error("Cannot connect to " + host + ":" + rcpPort + " for "
                    + getVideoSrv());
            return DMConstantsIntf.ERR_CM_NETWORK;
        }

        // The reader calls back into this object, so responses can arrive as soon as the requests
        // below are written.
        rcpReader = new TpktStreamReader();
        rcpReader.init(inStream, this);

        rcpWriter = new TpktStreamWriter(outStream, this);

        /* the profile depends on the videoSourceNr */
        profile = (int) (videoSourceNr * 2 - (2 - streamID));
        // Wraps the profile into 1..8 for positive values. Examples: source 1 and stream 1 give 2
        // - 1 = 1; source 5 and stream 2 give 10 - 0 = 10, which becomes 2.
        while (profile > 8) {
            profile -= 8;
        }

        /* The H.263.VCS needs to have this code path */
        if (useLegacyStyle) {
            // Stream 1 uses coder 1 and any other stream uses coder 2. No coder-list request is
            // sent on this path.
            coderToUse[1] = (byte) ((streamID == 1) ? 1 : 2);
            logger.info("Coder to use for VCS: " + coderToUse[1]);
        } else {
            /* First - we have to know what we are talking about here */
            CoderList reqCoder = new CoderList();
            // Reads the coder list for this video input. The response, handled before registration
            // completes, fills coderToUse[1].
            reqCoder.setRead();
            reqCoder.setNumericDescriptorAsInt(videoSourceNr);
            reqCoder.setActionRequest();
            sendRCPDataPacket(reqCoder);

            /* Second - get capabilities of device */
            CapabilityList reqCap = new CapabilityList();
            // clientID is still all zeros here, because registration has not happened yet.
            reqCap.setClientID(clientID);
            sendRCPDataPacket(reqCap);
        }

        /* Send registration request */
        ClientRegistrationReq req = new ClientRegistrationReq();
        // The passphrase is derived from the network parameters. The registration response decides
        // whether the session proceeds.
        passphrase = BoschCameraSrv.createPassphrase(networkParameter);
        req.setPass(passphrase);
        sendRCPDataPacket(req);

        logger.info("init done for" + getVideoSrv());

        return 0;
    }

    /**
     * Keep-alive loop. Every 500 ms it checks whether more than 10 s have passed since the last
     * send. If so, it sends Retrigger for the video session and, with audio on, the same request
     * again with the audio session ID. The loop ends once isShutdown is true.
     */
    @Override
    public void run() {
        long keepAliveInterval = 10000; // 10s
        long time = System.currentTimeMillis();

        while (!isShutdown()) {
            try {
                // An interrupted sleep is only logged. The isShutdown check below decides whether
                // the loop stops.
                Thread.sleep(500);
            } catch (Exception e) {
                logger.fatal("Error while sleep. " + e.getMessage());
            }

            if (isShutdown()) {
                break;
            }

            if (System.currentTimeMillis() > time + keepAliveInterval) {
                Retrigger rtReq = new Retrigger();
                rtReq.setActionRequest();
                rtReq.setClientID(clientID);
                rtReq.setSessionID(sessionID);
                sendRCPDataPacket(rtReq);
                if (isAudioEnabled) {
                    // The same packet object is reused. send serializes it at call time, so
                    // changing the session ID affects only the second send.
                    rtReq.setSessionID(sessionIDAudio);
                    sendRCPDataPacket(rtReq);
                }
                time = System.currentTimeMillis();
            }
        }
    }

    /**
     * Sends the disconnect and unregister requests while the writer still exists, then stops the
     * readers, closes the socket and calls super.shutdown. It is synchronized, so calls from
     * response callbacks, the keep-alive thread and the owner run one at a time.
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, the method returns 0 at once without sending anything
        // or closing anything.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // One Disconnect is reused for the audio and the video session; each send serializes its
        // current session ID.
        Disconnect rtReq = new Disconnect();
        rtReq.setActionRequest();
        rtReq.setClientID(clientID);
        if (isAudioEnabled) {
            rtReq.setSessionID(sessionIDAudio);
            sendRCPDataPacket(rtReq);
        }
        rtReq.setSessionID(sessionID);
        sendRCPDataPacket(rtReq);

        // Unregistering follows the disconnects. A ClientUnregister reply that arrives afterwards
        // is dropped by the shutdown check in onRCPDataPacket.
        ClientUnregister unReq = new ClientUnregister();
        unReq.setActionRequest();
        unReq.setClientID(clientID);
        sendRCPDataPacket(unReq);

        // Each reader is stopped and then nulled. From here on, sendRCPDataPacket finds no writer.
        if (udpReaderAudio != null) {
            udpReaderAudio.shutdown();
        }
        udpReaderAudio = null;

        if (udpReaderMulticastAudio != null) {
            udpReaderMulticastAudio.shutdown();
        }
        udpReaderMulticastAudio = null;

        if (udpReader != null) {
            udpReader.shutdown();
        }
        udpReader = null;

        if (udpReaderMulticast != null) {
            udpReaderMulticast.shutdown();
        }
        udpReaderMulticast = null;

        if (rcpReader != null) {
            rcpReader.shutdown();
        }
        rcpReader = null;

        if (rcpWriter != null) {
            rcpWriter.shutdown();
        }
        rcpWriter = null;

        // A failure while closing the socket is logged at debug level only, and shutdown
        // continues.
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Error while closing socket: " + e.getMessage());
                }
            }
        }

        // super.shutdown runs after the socket is closed and before the remaining fields are
        // cleared.
        super.shutdown();

        socket = null;
        passphrase = null;

        logger.info("shutdown done for " + getVideoSrv());

        return 0;
    }

    /**
     * Ignored once shutdown has started. Otherwise the error code is reported to the listener
     * before shutting down.
     */
    @Override
    public void onNetworkError(int error) {
        if (isShutdown()) {
            return;
        }

        logger.warn("Shutting down : " + error);

        listener.sendStatusService(error);
        shutdown();
    }

    /**
     * Determines the H.263 picture type and the resolution of the given frame.
     * 
     * @param data
     *            containing start code
     * @return 33 or 35 depending on the picture type, Integer.MIN_VALUE if it cannot be determined
     */
    protected final int checkForH263MediaType(byte[] data) {

        /* Parameter checking */
        if ((data == null) || (data.length < 5)) {
            logger.error("Given data is null or invalid");
            return Integer.MIN_VALUE;
        }

        // Only data starting with two zero bytes followed by a byte with its top bit set is
        // parsed. Bit reading then begins at byte 3.
        int OFFSET = -1;
        if (data[0] == 0 && data[1] == 0 && (data[2] & 0x80) == 128) {
            OFFSET = 3;
        }

        if (OFFSET <= 0) {
            return Integer.MIN_VALUE;
        }

        // Copies the bytes after the offset, so BitInputStream starts at bit 0 of byte 3.
        byte[] bytesToEvaluate = new byte[data.length - OFFSET];
        System.arraycopy(data, OFFSET, bytesToEvaluate, 0, data.length - OFFSET);
        BitInputStream bin = new BitInputStream(bytesToEvaluate);

        try {
            // Skip the beginning
            bin.skipBits(6);

            // Next skip two bits
            bin.skipBits(2);

            // Ok next, three bits.
            bin.skipBits(3);
            // Math.pow(2 * bit, 2) is 4 for a set bit and 0 otherwise, so this builds a 3-bit
            // number with the most significant bit first. Bits 1,0,0 give 4, which maps to
            // 704x576; bits 0,1,1 give 3, which maps to 352x288.
            int resolutionFormat = (int) (Math.pow((2 * bin.readBit()), 2) + (2 * bin.readBit()) + bin.readBit());

            // Format 0 matches no branch below and leaves width and height unchanged; format 7
            // goes to the extended parsing.
            if (resolutionFormat != 7) {
                if (resolutionFormat == 1) {
                    width = 128;
                    height = 96;
                } else if (resolutionFormat == 2) {
                    width = 176;
                    height = 144;
                } else if (resolutionFormat == 3) {
                    width = 352;
                    height = 288;
                } else if (resolutionFormat == 4) {
                    width = 704;
                    height = 576;
                } else if (resolutionFormat == 5) {
                    width = 1408;
                    height = 1152;
                } else if (resolutionFormat == 6) {
                    width = 704;
                    height = 288;
                }

                // The bit right after the format field chooses the return value: 0 gives 33 and 1
                // gives 35.
                return ((bin.readBit() == 0) ? 33 : 35);
            }

            // If we get here, we have extended PTYPE
            /* UFEP */
            bin.skipBits(2);

            // When this bit is set, a 3-bit format and 15 further bits are consumed, 18 bits in
            // all.
            if (bin.readBit() == 1) {
                resolutionFormat = (int) (Math.pow((2 * bin.readBit()), 2) + (2 * bin.readBit()) + bin.readBit());
                bin.skipBits(15);
            }

            /* the order is: CPM, PSBI then PCT but
             * all the interesting informations are at the end :)
             */

            int pictureType = (int) (Math.pow((2 * bin.readBit()), 2) + (2 * bin.readBit()) + bin.readBit());

            /* skip 6 flags : ETR, UUI, SSS, DBQ, RPS, RPRP */
            bin.skipBits(6);

            /* skip the tag and optional param for EBCPM */
            if (bin.readBit() == 1) {
                /* skip EBCM */
                bin.skipBits(2);
            }
            /* skip next 4 flags */
            bin.skipBits(4);

            /*reading the width in pixels field */
            int widthInfo = 0;
            // Reads 9 bits with the most significant bit first. The pixel width is then (value +
            // 1) * 4; for example, 175 gives 704.
            for (int i = 8; i >= 0; i--) {
                widthInfo += bin.readBit() * (int) Math.pow(2, i);
            }
            /*gives the val in pixels */
            widthInfo = (widthInfo + 1) * 4;
            /*skip the marker bit */
            bin.skipBits(1);

            /*reading the height in pixels field */
            int heightInfo = 0;
            // Also 9 bits with the most significant bit first, but the pixel height is value * 4
            // without adding one; for example, 144 gives 576.
            for (int i = 8; i >= 0; i--) {
                heightInfo += bin.readBit() * (int) Math.pow(2, i);
            }
            /*gives the val in pixels */
            heightInfo *= 4;

            // Overwrites the shared width and height fields. onUdpData then writes them into the
            // frame header of the frame being delivered.
            width = widthInfo;
            height = heightInfo;

            return ((pictureType == 0) ? 33 : 35);

        } catch (Exception ee) {
            // Running out of bits or any other read error makes the frame count as unknown and
            // returns Integer.MIN_VALUE.
            logger.error("Error extracting resolution from MPEG-4 data.", ee);
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Synchronized, so the fragment-assembly fields are updated by one reader thread at a time.
     */
    @Override
    public synchronized void onUdpData(byte[] data) {
        // On this path RTP packets are treated as H.263 fragments. Each payload is held back one
        // packet, merged at bit level when a fragment starts mid-byte, and the assembled frame is
        // delivered when StreamingHelper.isFollowUp returns false.
        if (videoCodec == Codec.MPEG4) {
            try {
                // The low 7 bits of byte 1 are the RTP payload type; every packet whose type is
                // not 34 is skipped here.
                if ((data[1] & 0x7F) != 34) {
                    return;
                }

                // Loss detection and counting run before the payload header is examined, so
                // dropped fragments are counted as received too.
                checkForPacketLoss(data);
                packetsReceived++;

                // A clear top bit in byte 12 means a 4-byte payload header, so the payload starts
                // at byte 16. Here previousPacket is replaced and nothing is appended to
                // completeFrame.
                if ((data[12] & 0x80) == 0) {
                    // Start rtp header: 12 bytes + MPEG4 header 4 bytes
                    int offset = 16;

                    previousPacket = new byte[data.length - offset];
                    System.arraycopy(data, offset, previousPacket, 0,
                            data.length - offset);

                } else if ((data[12] & 0x40) == 0) {
                    // Start rtp header: 12 bytes + MPEG4 header 8 bytes
                    int offset = 20;

                    // The start-bit count is bits 3 to 5 of byte 12; for example, 0x18 gives 3.
                    byte sbit = (byte) ((data[12] >> 3) & 7);
                    // The previous fragment's unused end bits and this fragment's start bits must
                    // add up to a whole byte. For example, 5 + 3 = 8 passes, while 5 + 2 = 7 drops
                    // this packet and keeps the previous fragment.
                    if ((numberOfEbit + sbit) % 8 != 0) {
                        packetsDropped++;
                        return;
                    }

                    if (sbit != 0) {

                        // The previous fragment's last byte is left out, because its valid bits
                        // are merged into data[20], which becomes the first byte of the next held
                        // fragment.
                        completeFrame.write(previousPacket, 0, previousPacket.length - 1);

                        // Build a mask to completely trash any bits which are not useful
                        byte sbitMask = 0;
                        // Sets the low 8 - sbit bits; for example, sbit 3 gives 1 + 2 + 4 + 8 + 16
                        // = 0x1F.
                        for (int i = 0; i < (8 - sbit); i++) {
                            sbitMask += Math.pow(2, i);
                        }
                        // Clears the leading bits that belong to the previous fragment's last byte
                        // before the two bytes are ORed.
                        data[20] &= sbitMask;

                        // Combine the remaining bits of the previous packet's last byte
                        // with the first byte of this packet
                        data[20] |= lastFuckingByteFrompreviousFrame;

                    } else {
                        // The fragments meet on a byte boundary, so the previous fragment is
                        // written in full.
                        completeFrame.write(previousPacket, 0, previousPacket.length);
                    }

                    // An 8-byte payload header after the 12-byte RTP header puts the payload at
                    // byte 20.
                    previousPacket = new byte[data.length - offset];
                    System.arraycopy(data, offset, previousPacket, 0,
                            data.length - offset);
                }

                // Build a mask to completely trash any bits which are not useful
                numberOfEbit = (byte) (data[12] & 7);
                byte mask = (byte) 0xFF;
                for (int i = 0; i < numberOfEbit; i++) {
                    mask -= Math.pow(2, i);
                }
                lastFuckingByteFrompreviousFrame = (byte) (data[data.length - 1] & mask);

                // Statistics to log every 120s
                if (lastPacketsStat + 120000 < System.currentTimeMillis()) {
                    logger.info("Packets Rec/Drop: " + packetsReceived + "/" + packetsDropped
                            + ". Ratio: " + ((packetsDropped * 100) / packetsReceived)
                            + "% loss for " + getVideoSrv());
                    lastPacketsStat = System.currentTimeMillis();
                }

                // While more fragments of the same frame follow, assembly continues with the next
                // packet.
                if (StreamingHelper.isFollowUp(data)) {
                    return;
                }

                try {
                    // The held-back last fragment completes the frame.
                    completeFrame.write(previousPacket);
                } catch (Exception e) {
                    logger.error("Error writing last piece to packet for " + getVideoSrv());
                    logger.error(e,e);
                }

                // completeFrame is reset right after being read, so the next frame starts empty
                // even if this one is discarded below.
                byte[] completeFrameAsByteArray = completeFrame.toByteArray();
                completeFrame.reset();

                // No checkIfIsParameterSet here as this is MPEG-4

                // Check if we have either H.263 or H.263+ video
                int mediaType = checkForH263MediaType(completeFrameAsByteArray);
                // Frames whose first bytes do not match the expected start pattern are dropped
                // after assembly.
                if (mediaType < 0) {
                    logger.warn("Unknown Mediatype. Discarding frame. Length: "
                            + completeFrameAsByteArray.length + " Origin: " + getVideoSrv());
                    return;
                }

                try {
                    MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(
                            mediaTypeFlag, width, height, completeFrameAsByteArray, parameterSet);
                    // The picture type found in the frame is passed to both the timestamp
                    // calculation and the delivery.
                    long timestamp = calculateTimestampFromRTP(data, mediaType);
                    deliverFrame(mediaType, mediaFrame, timestamp);

                } catch (Exception e) {
                    logger.error("Ignoring packet due to unexpected error: " + e.getMessage()
                            + ". For: " + getVideoSrv());
                }
            } catch (Exception exception) {
                // Errors such as a packet too short for the indexes used above (for example, fewer
                // than 21 bytes on the 8-byte-header path) drop the packet with a debug log only.
                logger.debug("Ignoring packet due to unexpected error: " + exception.getMessage(),
                        exception);
            }
        } else {
            // Ignore proprietary Bosch watermarking packets
            if (isProprietaryBoschWatermarkingData(data)) {
                return;
            }
            
            // Both inherited flags are set again before each packet is handed to the superclass.
            respectEveryParameterSet = true;
            enableDeliverPPSBeforePFrameIfAvailable = true;
            
            super.processRtpData(data);            
        }

    }

    /**
     * Tests the RTP payload type in the low 7 bits of byte 1.
     */
    private boolean isProprietaryBoschWatermarkingData(byte[] data) {
        return ((data[1] & 0x7F) == 97);
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Reads rcpWriter once into a local, because shutdown may null the field from another thread
     * between the check and the send. A missing writer is reported as ERR_CM_NETWORK and ends the
     * session.
     */
    private void sendRCPDataPacket(Packet p) {
        TpktStreamWriter writer = rcpWriter;
        if (writer != null) {
            writer.send(p.serialize());
        } else {
            logger.warn("rcpWriter is null for " + getVideoSrv());
            listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
            shutdown();
        }
    }

    @Override
    public void onRCPDataPacket(byte[] data) {

        // Deserialization happens before the shutdown check; data that deserializes to null is
        // ignored below.
        Packet p = Packet.deserialize(data);

        if (isShutdown()) {
            return;
        }

        if (p == null) {
            return;
        }

        // Before registration, only the replies to the three requests sent in init are handled. A
        // CoderListRsp or CapabilityListRsp that arrives after registration falls into the later
        // branch and is ignored there.
        if (!registered) {

            if (p instanceof ClientRegistrationRsp) {
                ClientRegistrationRsp rsp = (ClientRegistrationRsp) p;

                // A rejected registration reports -21657 to the listener and shuts down.
                if (rsp.registerFailed()) {
                    logger.warn("Register failed for " + getVideoSrv());
                    listener.sendStatusService(-21657);
                    shutdown();
                } else {
                    clientID = rsp.getClientID();
                    logger.info("Register success, clientID is [ " + Packet.hexString(clientID) + "] for " + getVideoSrv());
                    registered = true;

                    /**
                     * We have to set the capture mode as it may be required.
                     */
                    BoschCameraSrv boschCameraSrv = (BoschCameraSrv) getVideoSrv();
                    // Reads the current input format of this video source. setCaptureModeSet(true)
                    // is called right after sending the read, without waiting for its reply.
                    ConfVideoInputFormatEx confVideoInputFormatEx = new ConfVideoInputFormatEx();
                    confVideoInputFormatEx.setClientID(clientID);
                    confVideoInputFormatEx.setNumericDescriptorAsInt(videoSourceNr);
                    confVideoInputFormatEx.setRead();
                    sendRCPDataPacket(confVideoInputFormatEx);
                    boschCameraSrv.setCaptureModeSet(true);
                }

            } else if (p instanceof CoderListRsp) {
                CoderListRsp rsp = (CoderListRsp) p;

                // A failed coder query shuts down without sending a status code.
                if (rsp.isActionError()) {
                    logger.warn("Error when retrieving coders: " + rsp.toString() + " for " + getVideoSrv());
                    shutdown();
                    return;
                }

                // Use MPEG-4 or MJPEG stream?
                if (streamID == 1) {
                    // Indexes into the coder list: 0 for stream 1 unless MJPEG is wanted without
                    // single JPEG images, in which case 2; 1 for any other stream.
                    BoschDevice boschDevice = (BoschDevice) getVideoSrv().getDevice();

                    if (boschDevice.useSingleJpegImages() || videoCodec != Codec.MJPEG) {
                        // Use MPEG-4 - even if its actually H.264
                        coderToUse[1] = rsp.getCoders()[0];
                    } else {
                        // Use JPEG ...
                        coderToUse[1] = rsp.getCoders()[2];
                    }
                } else {
                    coderToUse[1] = rsp.getCoders()[1];
                }

            } else if (p instanceof CapabilityListRsp) {
                // Let's just fail early if the firmware does not support it at all
                CapabilityListRsp rsp = (CapabilityListRsp) p;
                // Only H.264 requires the capability; other codecs continue whatever the response
                // says.
                if (!rsp.isH264Supported() && videoCodec == Codec.H264) {
                    logger.error("H.264 selected but firmware too old to deliver H.264 for "
                            + getVideoSrv());
                    listener.sendStatusService(DMConstantsIntf.ERR_CM_INSUFFICIENT_FIRMWARE_VERSION);
                    shutdown();
                }
            }

        } else {
            // After registration, packets are dispatched by type; types not listed here are
            // ignored.
            if (p instanceof Connect) {
                onConnect((Connect) p);
            } else if (p instanceof ConfVideoInputFormatEx) {

                ConfVideoInputFormatEx rsp = (ConfVideoInputFormatEx) p;

                // On this response a command to set the new capture mode (if needed)
                // is sent
                if (rsp.isActionRespone()) {

                    // On the first reply the configured format is compared with the device's
                    // current format. Once a write has been requested, the next reply counts as
                    // success.
                    if (!setOfNewCaptureModeRequested) {
                        ConfVideoInputFormatEx.VIDEO_FORMAT configuredVideoFormat = null;
                        try {
                            String displayResolution = getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution();
                            // For example, a configured maximum of 25000 gives 25 here.
                            int captureModeMaxFramerate = getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getMaxFramerate() / 1000;
                            configuredVideoFormat = ConfVideoInputFormatEx.VIDEO_FORMAT.valueOf(displayResolution, captureModeMaxFramerate);
                        } catch (ConfigurationException ex) {
                            logger.error(ex, ex);
                        } finally {
                            // If the configuration cannot be read or matched, the device's own
                            // format is used. The comparison below then finds no difference and
                            // nothing is written.
                            if (configuredVideoFormat == null) {
                                configuredVideoFormat = rsp.getVideoFormat();
                            }
                        }

                        if (rsp.getVideoFormat() != configuredVideoFormat) {
                            logger.info("New capture mode has to be set. New one should be: "
                                    + configuredVideoFormat + " for " + this);
                            ConfVideoInputFormatEx confVideoInputFormatEx = new ConfVideoInputFormatEx();
                            confVideoInputFormatEx.setClientID(clientID);
                            confVideoInputFormatEx.setNumericDescriptorAsInt(videoSourceNr);
                            confVideoInputFormatEx.setWrite();
                            confVideoInputFormatEx.setMode(ConfVideoInputFormatEx.MODE.FIXED);
                            confVideoInputFormatEx.setVideoFormat(configuredVideoFormat);
                            // The flag is set before sending, so the write's reply is taken as
                            // confirmation instead of starting another comparison.
                            setOfNewCaptureModeRequested = true;
                            sendRCPDataPacket(confVideoInputFormatEx);
                        } else {
                            logger.info("Correct capture mode (" + configuredVideoFormat
                                    + ") already set for " + this);
                            setOfNewCaptureModeSuccessfull = true;
                        }
                    } else {
                        setOfNewCaptureModeSuccessfull = true;
                    }

                } else if (rsp.isActionError()) {
                    /**
                     * The command is unknown to the device. Just continue.
                     */
                    logger.info("Command unknown. Probably old device. Go on without for " + this);
                    // A device that rejects the request still continues with the base-framerate
                    // read.
                    setOfNewCaptureModeSuccessfull = true;
                }
                // While a write is still awaiting its confirmation, no BaseFramerate read is sent.
                if (setOfNewCaptureModeSuccessfull) {
                    /* Read the Base Frame Rate for exact framerate calculation */
                    BaseFramerate reqBaseFramerate = new BaseFramerate();
                    reqBaseFramerate.setClientID(clientID);
                    reqBaseFramerate.setRead();
                    reqBaseFramerate.setActionRequest();
                    reqBaseFramerate.setNumericDescriptorAsInt(videoSourceNr);
                    sendRCPDataPacket(reqBaseFramerate);
                }

            } else if (p instanceof ConfAudio) {
                ConfAudio rsp = (ConfAudio) p;
                // Audio is switched on only when it is enabled here and the device reports it off;
                // an error reply is ignored.
                if (!rsp.isActionError()) {
                    if (isAudioEnabled && !rsp.getState()) {
                        // switch on audio
                        ConfAudio reqAudioCap = new ConfAudio();
                        reqAudioCap.setClientID(clientID);
                        reqAudioCap.setWrite();
                        reqAudioCap.setState(true);
                        sendRCPDataPacket(reqAudioCap);
                    }
                }

            } else if (p instanceof BaseFramerate) {
                BaseFramerate rsp = (BaseFramerate) p;

                /* Check if reading the base framerate was successful */
                if (!rsp.isActionError()) {
                    // The value read replaces the default of 30 and is used for the skip ratio and
                    // the MJPEG doubling below.
                    baseFramerate = rsp.getBaseFramerate();
                    logger.info("Read base framerate: " + baseFramerate + " for " + this);
                } else {
                    logger.info("Reading base framerate failed. Stay with default: "
                            + baseFramerate + " for " + this);
                }

                // The FPS value is turned into the frame skip ratio
                if (videoCodec != Codec.MJPEG) {
                    // Example with the default base framerate: fps 15000 gives 15 and a skip ratio
                    // of 30 / 15 = 2. Values below 1000 are raised to 1, giving a ratio equal to
                    // the base framerate.
                    fps /= (1000);
                    fps = (fps < 1) ? 1 : fps;
                    fps = (baseFramerate / fps);
                }

                if (videoCodec == Codec.MJPEG) {
                    /* Double the FPS value on 50Hz base framerate */
                    if (baseFramerate >= 50000) {
                        fps *= 2;
                    }

                    // For MJPEG, fps is not converted to a ratio and is sent as-is in
                    // JpegStreamSetup. Quality is scaled by 1000 and kept for that request.
                    quality /= 1000;
                    qualityForJpeg = quality;
                } else {
                    // Constant bitrate sends quality 0. Otherwise quality is divided by 3000 and
                    // kept in 4..31: 60000 gives 20, and 6000 gives 2, which is raised to 4.
                    if (isConstantBitrateUsed) {
                        quality = 0;
                    } else {
                        quality = (quality /= (3000));
                        quality = (quality < 4) ? 4 : quality;
                        quality = (quality > 31) ? 31 : quality;
                    }
                }

                logger.info(String.format("Image parameter: codec=%s, source=%s, quality=%s, bandwidth=%s, res=%sx%s, skip ratio=%s for %s",
                        videoCodec, videoSourceNr, quality, bandwidth, width,
                        height, fps, getVideoSrv()));

                // Its reply is handled by the ConfAudio branch above, which switches audio on when
                // needed.
                ConfAudio reqAudioCap = new ConfAudio();
                reqAudioCap.setClientID(clientID);
                sendRCPDataPacket(reqAudioCap);

                // The multicast address and ports are read in unicast mode too. The replies only
                // open multicast readers when multicast is enabled.
                MulticastGroupIP reqMulticastIP = new MulticastGroupIP();
                reqMulticastIP.setClientID(clientID);
                reqMulticastIP.setRead();
                reqMulticastIP.setNumericDescriptor(coderToUse);
                reqMulticastIP.setActionRequest();
                sendRCPDataPacket(reqMulticastIP);

                MulticastGroupPort reqMulticastPort = new MulticastGroupPort();
                reqMulticastPort.setClientID(clientID);
                reqMulticastPort.setRead();
                reqMulticastPort.setNumericDescriptor(coderToUse);
                reqMulticastPort.setActionRequest();
                sendRCPDataPacket(reqMulticastPort);

                if (isAudioEnabled) {
                    MulticastGroupPortAudio reqMulticastPortAudio = new MulticastGroupPortAudio();
                    reqMulticastPortAudio.setClientID(clientID);
                    reqMulticastPortAudio.setRead();
                    reqMulticastPortAudio.setNumericDescriptor(coderToUse);
                    reqMulticastPortAudio.setActionRequest();
                    sendRCPDataPacket(reqMulticastPortAudio);
                }

                // Unicast mode sends streaming off, and multicast mode sends the MPEG-4 streaming
                // setting.
                StreamingVal reqStreaming = new StreamingVal();
                reqStreaming.setClientID(clientID);
                reqStreaming.setWrite();
                if (!isMulticastEnabled) {
                    reqStreaming.setStreamingOff();
                } else {
                    reqStreaming.setStreamingMpeg4();
                }
                reqStreaming.setActionRequest();
                sendRCPDataPacket(reqStreaming);

                TimeStampVal reqTime = new TimeStampVal();
                reqTime.setClientID(clientID);
                reqTime.setWrite();
                // The timestamp overlay follows useDateTime.
                if (useDateTime) {
                    reqTime.setTimeStampOnTop();
                } else {
                    reqTime.setTimeStampOff();
                }
                reqTime.setActionRequest();
                sendRCPDataPacket(reqTime);

                if (videoCodec != Codec.MJPEG)
                {
                    // Only non-MJPEG codecs get the I-frame distance, an I/P GOP structure and
                    // three bandwidth limits. All three limits use the same value.
                    Mpeg4IFrameDistance reqIFrame = new Mpeg4IFrameDistance();
                    reqIFrame.setClientID(clientID);
                    reqIFrame.setWrite();
                    reqIFrame.setActionRequest();
                    reqIFrame.setNumericDescriptorAsInt(profile);
                    reqIFrame.setDistance((int) iFrameDist);
                    sendRCPDataPacket(reqIFrame);

                    Mpeg4GopStructure reqGop = new Mpeg4GopStructure();
                    reqGop.setClientID(clientID);
                    reqGop.setWrite();
                    reqGop.setActionRequest();
                    reqGop.setNumericDescriptorAsInt(profile);
                    reqGop.setValue(Mpeg4GopStructure.GOP_VALUES.IP.getValue());
                    sendRCPDataPacket(reqGop);

                    Mpeg4Bandwidth reqBand = new Mpeg4Bandwidth();
                    reqBand.setClientID(clientID);
                    reqBand.setWrite();
                    reqBand.setActionRequest();
                    reqBand.setNumericDescriptorAsInt(profile);
                    reqBand.setBandwidth(bandwidth);
                    sendRCPDataPacket(reqBand);

                    Mpeg4BandwidthSoft reqBandS = new Mpeg4BandwidthSoft();
                    reqBandS.setClientID(clientID);
                    reqBandS.setWrite();
                    reqBandS.setActionRequest();
                    reqBandS.setNumericDescriptorAsInt(profile);
                    reqBandS.setBandwidth(bandwidth);
                    sendRCPDataPacket(reqBandS);

                    Mpeg4BandwidthHard reqBandH = new Mpeg4BandwidthHard();
                    reqBandH.setClientID(clientID);
                    reqBandH.setWrite();
                    reqBandH.setActionRequest();
                    reqBandH.setNumericDescriptorAsInt(profile);
                    reqBandH.setBandwidth(bandwidth);
                    sendRCPDataPacket(reqBandH);
                }

                // Resolution and skip ratio are sent for every codec. fps is cast to int, so any
                // fraction is lost.
                Mpeg4Resolution reqRes = new Mpeg4Resolution();
                reqRes.setClientID(clientID);
                reqRes.setWrite();
                reqRes.setActionRequest();
                reqRes.setNumericDescriptorAsInt(profile);
                reqRes.setResolution(res);
                sendRCPDataPacket(reqRes);

                Mpeg4FrameSkipRatio reqSkip = new Mpeg4FrameSkipRatio();
                reqSkip.setClientID(clientID);
                reqSkip.setWrite();
                reqSkip.setActionRequest();
                reqSkip.setNumericDescriptorAsInt(profile);
                reqSkip.setSkipRatio((int) fps);
                sendRCPDataPacket(reqSkip);

                VideoOperationMode reqViMode = new VideoOperationMode();
                reqViMode.setClientID(clientID);
                reqViMode.setWrite();
                reqViMode.setActionRequest();
                reqViMode.setNumericDescriptor(coderToUse);
                // Mode 2 for H.264, mode 1 for every other codec.
                reqViMode.setMode(videoCodec == Codec.H264 ? 2 : 1);
                sendRCPDataPacket(reqViMode);

                // Sent after the other settings. Its reply triggers the Connect requests, so
                // streaming starts only after this point.
                Mpeg4CurrentParams reqCurr = new Mpeg4CurrentParams();
                reqCurr.setClientID(clientID);
                reqCurr.setWrite();
                reqCurr.setActionRequest();
                reqCurr.setNumericDescriptor(coderToUse);
                reqCurr.setParams(profile);
                sendRCPDataPacket(reqCurr);

                // JpegStreamSetup is not sent to device type 201715
                BoschDevice boschDevice = (BoschDevice) getVideoSrv().getDevice();
                if ((videoCodec == Codec.MJPEG) &&
                        (boschDevice.getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_X1600XF)) {
                    JpegStreamSetup jpegStreamSetupRequest = new JpegStreamSetup();
                    jpegStreamSetupRequest.setClientID(clientID);
                    jpegStreamSetupRequest.setWrite();
                    jpegStreamSetupRequest.setActionRequest();
                    jpegStreamSetupRequest.setNumericDescriptorAsInt(profile);
                    jpegStreamSetupRequest.setResolution(res);
                    jpegStreamSetupRequest.setFPS((int)fps);
                    jpegStreamSetupRequest.setQuality(qualityForJpeg);
                    sendRCPDataPacket(jpegStreamSetupRequest);
                }

                // Starts the keep-alive thread under this object's toString name.
                myThread = new Thread(this, toString());
                myThread.start();

            } else if (p instanceof StreamingVal) {
                StreamingVal rsp = (StreamingVal) p;
                if (rsp.isActionError()) {
                    // An error reply shuts the session down through evaluateActionError.
                    evaluateActionError(rsp);
                }
            } else if (p instanceof MulticastGroupIP) {
                MulticastGroupIP rsp = (MulticastGroupIP) p;
                if (rsp.isActionError()) {
                    evaluateActionError(rsp);
                }
                // The address is stored even after an error reply.
                multicastIP = rsp.getIp();
            } else if (p instanceof MulticastGroupPort) {
                MulticastGroupPort rsp = (MulticastGroupPort) p;
                if (rsp.isActionError()) {
                    evaluateActionError(rsp);
                } else {
                    multicastPort = rsp.getPort();
                    // Needs the address from an earlier MulticastGroupIP reply. If none is stored
                    // yet, no reader is opened for this port.
                    if (isMulticastEnabled && multicastIP != null && multicastPort > 0) {
                        logger.info("Using multicast address: " + multicastIP + ":" + multicastPort);
                        udpReaderMulticast = new UdpReaderMulticast(this, multicastIP, multicastPort);
                        udpReaderMulticast.init(512 * 1024, 5000 /* timeout in ms */, true);
                    }
                }
            } else if (p instanceof MulticastGroupPortAudio) {
                MulticastGroupPortAudio rsp = (MulticastGroupPortAudio) p;
                if (rsp.isActionError()) {
                    evaluateActionError(rsp);
                } else {
                    multicastPortAudio = rsp.getPort();
                    // Same rule as for video: audio multicast needs both a stored address and a
                    // positive port.
                    if (isMulticastEnabled && multicastIP != null && multicastPortAudio > 0) {
                        logger.info("Using multicast audio address: " + multicastIP + ":" + multicastPortAudio);
                        udpReaderMulticastAudio = new UdpReaderMulticast(adapter, multicastIP, multicastPortAudio);
                        udpReaderMulticastAudio.init(512 * 1024, 5000 /* timeout in ms */, true);
                    }
                }
            } else if (p instanceof Disconnect) {
                Disconnect rsp = (Disconnect) p;
                if (rsp.getStatus() != 1) {
                    logger.warn("Disconnect failed for " + getVideoSrv());
                }
                // isShutdown is already true after our own shutdown sent Disconnect, and such a
                // reply is ignored by the early return above.
                if (!isShutdown()) {
                    logger.warn("shutting down, disconnected from server [" + rsp + "]");
                    listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
                    shutdown();
                }
            } else if (p instanceof ClientUnregister) {
                ClientUnregister rsp = (ClientUnregister) p;
                // A failed unregister is logged, and in every case the session is shut down and
                // reported as a network error.
                if (rsp.getStatus() != 1) {
                    logger.warn("ClientUnregister failed for " + getVideoSrv());
                }
                logger.warn("shutting down, unregistered from server [" + rsp + "]");
                listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
                shutdown();
            } else if (p instanceof TimeoutWarning) {
                // avoid time out
                HardwareVersion req = new HardwareVersion();
                req.setClientID(clientID);
                sendRCPDataPacket(req);
            } else if (p instanceof VideoAlarmState) {
                VideoAlarmState rsp = (VideoAlarmState) p;
                // Only alarms for this client's video source are handled, and only when video-loss
                // evaluation is enabled.
                if (rsp.getNumericDescriptorAsInt() == videoSourceNr) {
                    try {
                        if (listener.getVideoSourceParameter().isEnableVideoloss()) {
                            if (rsp.getState()) {
                                /* "true"-events are only evaluated if a hardware motion detection is configured too */
                                if (listener.hasHardwareMotionDetection()) {
                                    ((LiveCameraSrv) getVideoSrv()).evaluateVideoLoss();
                                    if (System.currentTimeMillis() > lastVideoLossEventSent + 5000) { // only one videoloss event in five seconds !!!
                                        lastVideoLossEventSent = System.currentTimeMillis();
                                        getVideoSrv().getCore().sendVideoLossEvent(getVideoSrv());
                                    }
                                }
                            } else {
                                // A cleared alarm is forwarded as an OPC event with the value
                                // "false", without the rate limit or hardware check used for
                                // raised alarms.
                                getCore().sendOPCEvent("false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS,
                                        getVideoSrv().getEntityID());
                            }
                        }
                    } catch (ConfigurationException ce) {
                        logger.error("Error evaluating videoLoss flag for " + this);
                    }
                }
            } else if (p instanceof MotionAlarmState) {
                MotionAlarmState rsp = (MotionAlarmState) p;

                // Only raised motion alarms are handled. They are forwarded only when the
                // descriptor matches this source's server entry number.
                if (rsp.getState()) {
                    try {
                        /* Forward only if a hardware motion detection is configured for this source */
                        if (getVideoSrv() != null && (getVideoSrv().getVideoSourceCnf() != null) &&
                                (getVideoSrv().getHardwareMotionDetection() != null)) {

                            if (rsp.getNumericDescriptorAsInt() == getVideoSrv().getVideoSourceCnf().getServerEntryNo()) {
                                ((BoschHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().
                                        processMotionDetection();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while forwarding is logged and the packet is dropped.
                        logger.error("Error while forwarding of motion detection for " + getVideoSrv(), e);
                    }
                }
            } else if (p instanceof H264EncBaseOperationMode) {
                /* Ignored */
            } else if (p instanceof Mpeg4CurrentParams) {
                Mpeg4CurrentParams rsp = (Mpeg4CurrentParams) p;

                // An error reply shuts the session down; on success the Connect requests follow.
                if (rsp.isActionError()) {
                    evaluateActionError(rsp);
                } else {
                    Connect req = new Connect();
                    req.setClientID(clientID);
                    req.setSessionID(sessionID);

                    // The coder from coderToUse[1] and the video line are set, and the coding
                    // follows videoCodec: H.264, JPEG, or the MPEG-4 elementary coding for every
                    // other codec.
                    MediaDescriptor md = MediaDescriptor.createMpeg4VideoMediaDescriptor();
                    md.setLine((byte) videoSourceNr);
                    md.setCoder(coderToUse[1]);

                    if (videoCodec == Codec.H264) {
                        md.setCoding(MediaDescriptor.CODING_H264);
                    } else if (videoCodec == Codec.MJPEG) {
                        md.setCoding(MediaDescriptor.CODING_JPEG);
                    } else {
                        md.setCoding(MediaDescriptor.CODING_MPEG4_ELEM);
                    }

                    if (!isMulticastEnabled) {
                        // In unicast mode init has opened udpReader, so its port is announced as
                        // the destination.
                        md.setMTAPort(udpReader.getPort());
                    } else {
                        md.setMTAPort(multicastPort);
                        // Multicast uses fixed address bytes together with the stored
                        // multicastPort. The port is still Integer.MIN_VALUE if no
                        // MulticastGroupPort reply has stored one.
                        md.setMTAAddress(new byte[] { (byte) 0xe0, 0, 0, 0 });
                    }

                    req.addDescriptor(md);
                    sendRCPDataPacket(req);

                    // Audio gets its own Connect with the audio session ID, a fixed line of 1 and
                    // G.711 coding.
                    if (isAudioEnabled) {
                        Connect reqAudio = new Connect();
                        reqAudio.setClientID(clientID);
                        reqAudio.setSessionID(sessionIDAudio);

                        MediaDescriptor mdAudio = MediaDescriptor
                                .createMpeg4VideoMediaDescriptor();
                        mdAudio.setMediaAudio();
                        mdAudio.setCoding(MediaDescriptor.CODING_G711);
                        mdAudio.setLine((byte) 1);

                        if (!isMulticastEnabled) {
                            // With audio on and multicast off, init has opened udpReaderAudio, so
                            // its port can be read here.
                            mdAudio.setMTAPort(udpReaderAudio.getPort());
                        } else {
                            mdAudio.setMTAPort(multicastPortAudio);
                            mdAudio.setMTAAddress(new byte[] { (byte) 0xe0, 0, 0, 0 });
                        }

                        reqAudio.addDescriptor(mdAudio);
                        sendRCPDataPacket(reqAudio);
                    }
                }
            }
        }
    }

    /**
     * Rechecks the error flag, so a reply without an error does nothing. Error code -96 also
     * reports -21657; every error reply shuts the session down.
     */
    private void evaluateActionError(Packet rsp) {
        if (rsp.isActionError()) {
            logger.warn(rsp.toString());
            if (rsp.getErrorCode() == -96) {
                listener.sendStatusService(-21657);
            }
            shutdown();
        }
    }

    /**
     * Any error reply reports a network error and shuts down. Otherwise the session ID is stored
     * for each media kind, and status 0 is reported.
     */
    protected void onConnect(Connect rsp) {
        if (rsp.isActionError()) {
            logger.warn("shutting down due to [ " + rsp + "] for " + getVideoSrv());
            listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
            shutdown();
            return;
        }

        for (MediaDescriptor mediaDescriptor : rsp.getDescriptors()) {
            // One failing descriptor shuts down without sending a status code, and the remaining
            // descriptors are not examined.
            if (mediaDescriptor.isStatusError()) {
                logger.warn("MediaDescriptor error:" + mediaDescriptor.toStringRsp());
                logger.warn("Shutting down due to errors in MediaDescriptors for " + getVideoSrv());
                shutdown();
                return;
            } else if (mediaDescriptor.isMediaVideo()) {
                // Video and audio are connected by separate requests, so each reply usually sets
                // only one of the two session IDs.
                sessionID = rsp.getSessionID();
            } else if (mediaDescriptor.isMediaAudio()) {
                sessionIDAudio = rsp.getSessionID();
            }
        }

        // Sent once for each successful Connect reply, so twice when audio is on.
        listener.sendStatusService(0);
    }

    public void setStreamID(long streamID) {
        // Must be set before init, because init derives the profile and the coder choice from it.
        this.streamID = streamID;
    }

    @Override
    public String toString() {
        // Keeps only the text after the last dot, giving a result such as "[SimpleName@1b6d3586,
        // <video source>]".
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + getVideoSrv() + "]";
    }

    @Override
    public void processData(byte[] data) {
        // Any caller of this callback gets an UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void sendStatusService(int errorCode) {
        // Throws for every caller. Status codes go to the listener through
        // listener.sendStatusService instead.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
