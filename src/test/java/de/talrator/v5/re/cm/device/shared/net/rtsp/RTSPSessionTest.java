/*
 * Runs a video source client through whole RTSP sessions against an in-process server on loopback,
 * once for each of three transports plus a refused DESCRIBE: RTP interleaved on the RTSP
 * connection, RTP over UDP to the port the client announces, and RTSP tunnelled over an HTTP
 * GET/POST pair. Each test starts an RtspSender on a daemon thread, connects a CapturingClient,
 * waits for the four NAL units it captures and then checks the requests the sender logged. Sender
 * and client meet only through the sockets. Each test shuts its client down itself, and closeAll
 * closes each sender's listening and RTP sockets afterwards.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.shared.videosource.UseRelativeRTPTimestamp;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * An RTSP session of a video source client against a small RTSP server and RTP sender on loopback:
 * OPTIONS, DESCRIBE, SETUP, PLAY, then H.264 over RTP (single NAL units and an IDR frame in FU-A
 * fragments), then TEARDOWN when the client shuts down.
 */
class RTSPSessionTest {

    /**
     * Three-byte start code that the client is expected to put before every NAL unit it delivers,
     * as assertNalUnits checks.
     */
    private static final byte[] START = { 0, 0, 1 };
    /** Baseline SPS for 320x240, PPS. */
    private static final byte[] SPS = { 0x67, 0x42, 0x00, 0x1E, (byte) 0xDA, 0x0A, 0x0F, (byte) 0xC8 };
    private static final byte[] PPS = { 0x68, (byte) 0xCE, 0x3C, (byte) 0x80 };

    /**
     * Senders registered by startSender, closed after each test so that a failing test still frees
     * its ports.
     */
    private final List<AutoCloseable> toClose = new ArrayList<>();

    @AfterEach
    void closeAll() throws Exception {
        for (AutoCloseable closeable : toClose) {
            closeable.close();
        }
    }

    @Test
    void sessionOverTcpInterleavedDeliversReassembledH264Frames() throws Exception {
        // A status of 200 makes DESCRIBE answer with the SDP; any other status is sent back as
        // DESCRIBE's answer, with no body.
        RtspSender sender = startSender(Transport.TCP, 200);
        CapturingClient client = new CapturingClient();

        // connect returns the handler's start result, which must be 0 once PLAY has been answered.
        int result = client.connect(sender.url(), sender.port(), TransmissionType.RTP_OVER_RTSP_OVER_TCP);

        assertEquals(0, result);
        // The units may arrive after connect returns, so they are polled for up to five seconds.
        assertTrue(client.awaitUnits(4), "not all NAL units were delivered: " + client.units.size());
        assertNalUnits(client.units);
        assertEquals(List.of("OPTIONS", "DESCRIBE", "SETUP", "PLAY"), sender.methods());
        // The SETUP URL is the SDP's Content-Base followed by the track control trackID=1.
        assertTrue(sender.request("SETUP").startsWith("SETUP " + sender.url() + "/trackID=1 RTSP/1.0"));
        assertTrue(sender.request("SETUP").contains("RTP/AVP/TCP"));
        // 4711 is the session id the sender hands out in its SETUP answer, and the client must
        // echo it.
        assertTrue(sender.request("PLAY").contains("Session: 4711"));

        client.shutdown();

        // TEARDOWN only reaches the sender after shutdown, so the latch is awaited with a timeout.
        assertTrue(sender.teardown.await(5, TimeUnit.SECONDS), "no TEARDOWN received");
        assertTrue(sender.request("TEARDOWN").contains("Session: 4711"));
    }

    @Test
    void sessionOverUdpUnicastDeliversReassembledH264Frames() throws Exception {
        RtspSender sender = startSender(Transport.UDP, 200);
        CapturingClient client = new CapturingClient();

        int result = client.connect(sender.url(), sender.port(), TransmissionType.RTP_OVER_UDP_UNICAST);

        assertEquals(0, result);
        assertTrue(client.awaitUnits(4), "not all NAL units were delivered: " + client.units.size());
        assertNalUnits(client.units);
        // The client announces an RTP port n and n+1 for RTCP; the sender parsed n from this same
        // request and sent the packets to it.
        assertTrue(sender.request("SETUP").contains("client_port=" + sender.clientRtpPort + "-" + (sender.clientRtpPort + 1)));

        client.shutdown();

        assertTrue(sender.teardown.await(5, TimeUnit.SECONDS), "no TEARDOWN received");
    }

    @Test
    void sessionTunnelledOverHttpDeliversReassembledH264Frames() throws Exception {
        RtspSender sender = startSender(Transport.HTTP, 200);
        CapturingClient client = new CapturingClient();

        int result = client.connect(sender.url(), sender.port(), TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST);

        assertEquals(0, result);
        assertTrue(client.awaitUnits(4), "not all NAL units were delivered: " + client.units.size());
        assertNalUnits(client.units);
        assertEquals(List.of("OPTIONS", "DESCRIBE", "SETUP", "PLAY"), sender.methods());
        // The GET connection comes first, then the POST, the order in which RtspSender.run accepts
        // them.
        assertTrue(sender.tunnelGet.startsWith("GET /stream HTTP/1.1"));
        assertTrue(sender.tunnelPost.startsWith("POST /stream HTTP/1.0"));
        // the server pairs the two connections by their cookie
        String cookie = RtspSender.header(sender.tunnelGet, "x-sessioncookie");
        // Longer than the "0" that header returns when the header is missing.
        assertTrue(cookie.length() > 8);
        assertEquals(cookie, RtspSender.header(sender.tunnelPost, "x-sessioncookie"));

        client.shutdown();

        assertTrue(sender.teardown.await(5, TimeUnit.SECONDS), "no TEARDOWN received");
    }

    @Test
    void sessionTunnelledOverHttpWithBackChannelEnabledDeliversTheVideo() throws Exception {
        RtspSender sender = startSender(Transport.HTTP, 200);
        CapturingClient client = new CapturingClient();
        // Set before connect, which hands it to the settings before fetching the handler.
        client.backChannel = true;

        int result = client.connect(sender.url(), sender.port(), TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST);

        // the stream offers no back channel track, so the one SETUP is the video's
        assertEquals(0, result);
        assertTrue(client.awaitUnits(4), "not all NAL units were delivered: " + client.units.size());
        assertNalUnits(client.units);
        client.shutdown();
    }

    @Test
    void refusedDescribeFailsTheStart() throws Exception {
        RtspSender sender = startSender(Transport.TCP, 404);
        CapturingClient client = new CapturingClient();

        int result = client.connect(sender.url(), sender.port(), TransmissionType.RTP_OVER_RTSP_OVER_TCP);

        // The start fails with this error code, and the client sends nothing after DESCRIBE.
        assertEquals(-21659, result);
        assertEquals(List.of("OPTIONS", "DESCRIBE"), sender.methods());
        client.shutdown();
    }

    private RtspSender startSender(Transport transport, int describeStatus) throws IOException {
        RtspSender sender = new RtspSender(transport, describeStatus);
        toClose.add(sender);
        // Daemon, so a sender still blocked in accept or read cannot keep the test JVM alive.
        Thread thread = new Thread(sender, "rtsp-sender");
        thread.setDaemon(true);
        thread.start();
        return sender;
    }

    private static void assertNalUnits(List<byte[]> units) {
        // Order and bytes must match exactly: the three FU-A fragments of the IDR slice must come
        // back as one unit with its original header byte restored.
        assertArrayEquals(concat(START, SPS), units.get(0));
        assertArrayEquals(concat(START, PPS), units.get(1));
        assertArrayEquals(concat(START, idrFrame()), units.get(2));
        assertArrayEquals(concat(START, pFrame()), units.get(3));
    }

    /** An IDR slice of 3000 bytes, sent in three FU-A fragments. */
    private static byte[] idrFrame() {
        // The fill i*7+3 changes from byte to byte, so a fragment placed at the wrong offset
        // changes the reassembled unit.
        byte[] frame = new byte[3000];
        frame[0] = 0x65;
        for (int i = 1; i < frame.length; i++) {
            frame[i] = (byte) (i * 7 + 3);
        }
        return frame;
    }

    /** A non-IDR slice sent as a single NAL unit with the marker bit. */
    private static byte[] pFrame() {
        // A different fill from idrFrame, so the two slices cannot be mistaken for each other.
        byte[] frame = new byte[120];
        frame[0] = 0x41;
        for (int i = 1; i < frame.length; i++) {
            frame[i] = (byte) (i * 13 + 1);
        }
        return frame;
    }

    private static byte[] concat(byte[] first, byte[] second) {
        // copyOf pads first with zeros up to the full length, and second then overwrites the zero
        // tail.
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The RTP packets of the stream: SPS, PPS, the IDR frame in FU-A fragments, a P frame. */
    private static List<byte[]> rtpPackets() {
        List<byte[]> packets = new ArrayList<>();
        // Sequence numbers count up from 1000 with no gaps; SPS, PPS and all IDR fragments share
        // one timestamp.
        int seq = 1000;
        long ts = 90000;
        packets.add(rtp(seq++, ts, false, SPS));
        packets.add(rtp(seq++, ts, false, PPS));
        byte[] idr = idrFrame();
        int fragmentSize = 1000;
        // Offsets start at 1 because the IDR's own header byte is not carried; FU-A rebuilds it
        // from the two FU bytes. For 3000 bytes this gives offsets 1, 1001 and 2001, with 1000,
        // 1000 and 999 payload bytes and sequence numbers 1002 to 1004.
        for (int offset = 1; offset < idr.length; offset += fragmentSize) {
            int end = Math.min(idr.length, offset + fragmentSize);
            boolean first = offset == 1;
            boolean last = end == idr.length;
            byte[] fu = new byte[2 + end - offset];
            // FU indicator: the F and NRI bits of the original header with type 28, which marks
            // FU-A.
            fu[0] = (byte) ((idr[0] & 0xE0) | 28);
            // FU header: start bit on the first fragment, end bit on the last, and the original
            // NAL type in the low five bits.
            fu[1] = (byte) ((first ? 0x80 : 0) | (last ? 0x40 : 0) | (idr[0] & 0x1F));
            System.arraycopy(idr, offset, fu, 2, end - offset);
            // Only the last fragment carries the marker, which ends the IDR frame.
            packets.add(rtp(seq++, ts, last, fu));
        }
        // Sequence number 1005, and a timestamp 3600 ticks later on the 90000 Hz clock the SDP
        // announces, that is 40 ms.
        packets.add(rtp(seq, ts + 3600, true, pFrame()));
        return packets;
    }

    private static byte[] rtp(int seq, long ts, boolean marker, byte[] payload) {
        byte[] packet = new byte[12 + payload.length];
        // Version 2 with no padding, extension or CSRCs, so the header is exactly 12 bytes.
        packet[0] = (byte) 0x80;
        // Marker bit on top of payload type 96, the type the SDP maps to H264/90000.
        packet[1] = (byte) ((marker ? 0x80 : 0) | 96);
        // Sequence number and timestamp are written big-endian, keeping only their low 16 and 32
        // bits; for example, sequence number 1000 gives the bytes 0x03 and 0xE8.
        packet[2] = (byte) (seq >> 8);
        packet[3] = (byte) seq;
        packet[4] = (byte) (ts >> 24);
        packet[5] = (byte) (ts >> 16);
        packet[6] = (byte) (ts >> 8);
        packet[7] = (byte) ts;
        // A fixed SSRC, the same in every packet of the stream.
        packet[8] = 0x12;
        packet[9] = 0x34;
        packet[10] = 0x56;
        packet[11] = 0x78;
        System.arraycopy(payload, 0, packet, 12, payload.length);
        return packet;
    }

    /** How the sender carries RTSP and RTP. */
    private enum Transport {
        TCP, UDP, HTTP
    }

    /**
     * The video source client as the devices use it: it is the callback of the RTSP handler and
     * reassembles the H.264 frames from the RTP packets. The frames are captured where the client
     * hands them on to the frame parsing.
     */
    private static final class CapturingClient extends StreamingVideoSourceClientRTSP {
        /**
         * Filled by whichever thread delivers the data and read by the test thread, hence a
         * copy-on-write list.
         */
        private final List<byte[]> units = new CopyOnWriteArrayList<>();
        private final List<Integer> errors = new CopyOnWriteArrayList<>();
        private volatile boolean stopped;
        /**
         * Read only in connect.
         */
        private boolean backChannel;

        CapturingClient() {
            // The inherited codec, frame buffer and timestamp calculator are set here, before
            // connect, so they exist when the first RTP data reaches processRtpData.
            videoCodec = Codec.H264;
            completeFrame = new ByteArrayOutputStream();
            timestampCalculator = new UseRelativeRTPTimestamp(this);
        }

        int connect(String url, int port, TransmissionType transmissionType) throws Exception {
            NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter("127.0.0.1", port, false, -1,
                    5000, new String[] { "user", "secret" });
            rtspSettings = new RTSPStreamSettings();
            // A non-zero code from init is returned at once, and no handler is started.
            int errorCode = rtspSettings.init(this, networkParameter, port, url, false, transmissionType);
            if (errorCode != 0) {
                return errorCode;
            }
            rtspSettings.setEnableBackchannel(backChannel);
            rtspHandler = rtspSettings.getRTSPHandler();
            return rtspHandler.start();
        }

        boolean awaitUnits(int count) throws InterruptedException {
            // Polls every 20 ms for up to five seconds; the final check still reports true if the
            // count was reached during the last sleep.
            long end = System.currentTimeMillis() + 5000;
            while (units.size() < count && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            return units.size() >= count;
        }

        @Override
        protected void deliverH264Data(byte[] data, boolean checkResolution, long timeStamp) {
            units.add(data);
        }

        @Override
        public void processData(byte[] data) {
            // Data from the RTSP handler goes straight into the inherited RTP reassembly, which
            // the tests expect to end in deliverH264Data.
            processRtpData(data);
        }

        @Override
        public void onNetworkError(int errorCode) {
            errors.add(errorCode);
        }

        @Override
        public void sendStatusService(int errorCode) {
            // not needed here
        }

        @Override
        public boolean isShutdown() {
            return stopped;
        }

        @Override
        public int shutdown() {
            // The flag is set before the superclass shuts down, so isShutdown already reports true
            // while it does.
            stopped = true;
            return super.shutdown();
        }
    }

    /**
     * A small RTSP server on loopback. After PLAY it sends the RTP packets interleaved on the RTSP
     * connection or, for UDP, to the client port announced in SETUP. Tunnelled over HTTP, the
     * requests come base64 encoded on a POST connection, and responses and packets go out on a GET
     * connection.
     */
    private static final class RtspSender implements Runnable, AutoCloseable {
        /**
         * Takes the client's RTP and RTCP ports from the SETUP transport header; for example,
         * client_port=5000-5001 gives 5000 in group 1.
         */
        private static final Pattern CLIENT_PORT = Pattern.compile("client_port=(\\d+)-(\\d+)");

        /**
         * A free port on loopback; the backlog of 2 leaves room for the tunnel's GET and POST
         * connections.
         */
        private final ServerSocket serverSocket = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        private final DatagramSocket rtpSocket;
        private final boolean udp;
        private final boolean tunnel;
        private final int describeStatus;
        /**
         * Header blocks of the tunnel's two HTTP requests, kept for the assertions and left empty
         * outside tunnel mode.
         */
        private volatile String tunnelGet = "";
        private volatile String tunnelPost = "";
        private final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Released once TEARDOWN has been answered.
         */
        private final CountDownLatch teardown = new CountDownLatch(1);
        /**
         * Stays -1 until a UDP SETUP names a client port.
         */
        private volatile int clientRtpPort = -1;

        RtspSender(Transport transport, int describeStatus) throws IOException {
            this.udp = transport == Transport.UDP;
            this.tunnel = transport == Transport.HTTP;
            this.describeStatus = describeStatus;
            // The RTP socket exists only for UDP; interleaved and tunnelled sessions send RTP on
            // the RTSP output.
            this.rtpSocket = udp ? new DatagramSocket(0, InetAddress.getLoopbackAddress()) : null;
        }

        int port() {
            return serverSocket.getLocalPort();
        }

        String url() {
            return "rtsp://127.0.0.1:" + port() + "/stream";
        }

        List<String> methods() {
            List<String> methods = new ArrayList<>();
            for (String request : requests) {
                // The method is the text up to the first space of the request line.
                methods.add(request.substring(0, request.indexOf(' ')));
            }
            return methods;
        }

        String request(String method) {
            for (String request : requests) {
                // Returns the first logged request of that method, or an empty string, so the
                // startsWith and contains checks fail instead of throwing.
                if (request.startsWith(method + " ")) {
                    return request;
                }
            }
            return "";
        }

        @Override
        public void run() {
            // Serves a single client session: only one connection is accepted, or two in tunnel
            // mode.
            try (Socket socket = serverSocket.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                if (tunnel) {
                    tunnelGet = readRequest(in);
                    // The GET answer carries no length, so everything written to out later, both
                    // the RTSP responses and the interleaved RTP, goes out on this connection.
                    out.write("HTTP/1.0 200 OK\r\nContent-Type: application/x-rtsp-tunnelled\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    try (Socket post = serverSocket.accept()) {
                        InputStream postIn = post.getInputStream();
                        tunnelPost = readRequest(postIn);
                        // The POST header is read as plain text; what follows is the base64 stream
                        // of RTSP requests, decoded as it is read.
                        serve(new Base64Quanta(postIn), out);
                    }
                } else {
                    // Without a tunnel, requests and responses share the one connection.
                    serve(in, out);
                }
            } catch (IOException ex) {
                // the client went away
            }
        }

        private void serve(InputStream in, OutputStream out) throws IOException {
            String request;
            // Runs until the client closes its side or TEARDOWN has been answered.
            while ((request = readRequest(in)) != null) {
                requests.add(request);
                String method = request.substring(0, request.indexOf(' '));
                // The CSeq is echoed unchanged, and a request without one is answered with CSeq 0.
                String cseq = header(request, "CSeq");
                switch (method) {
                    case "OPTIONS":
                        respond(out, 200, cseq, "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n", null);
                        break;
                    case "DESCRIBE":
                        if (describeStatus != 200) {
                            // A refused DESCRIBE carries no SDP, so the client has no track to
                            // SETUP.
                            respond(out, describeStatus, cseq, "", null);
                        } else {
                            // Content-Base ends in a slash, so the control trackID=1 resolves to
                            // url()/trackID=1.
                            respond(out, 200, cseq, "Content-Base: " + url() + "/\r\nContent-Type: application/sdp\r\n", sdp());
                        }
                        break;
                    case "SETUP":
                        respond(out, 200, cseq, "Transport: " + transport(request) + "\r\nSession: 4711;timeout=60\r\n", null);
                        break;
                    case "PLAY":
                        // The answer is written before the packets, so the client gets its PLAY
                        // response before RTP arrives on the same connection.
                        respond(out, 200, cseq, "Session: 4711\r\nRange: npt=0.000-\r\n", null);
                        sendStream(out);
                        break;
                    case "TEARDOWN":
                        respond(out, 200, cseq, "", null);
                        // The latch opens only after the response has been written; returning ends
                        // the session.
                        teardown.countDown();
                        return;
                    default:
                        // Any other method is answered with 501.
                        respond(out, 501, cseq, "", null);
                }
            }
        }

        private String transport(String request) {
            if (!udp) {
                // Interleaved channel 0 carries RTP, matching the channel byte that sendStream
                // writes.
                return "RTP/AVP/TCP;unicast;interleaved=0-1";
            }
            Matcher matcher = CLIENT_PORT.matcher(request);
            if (matcher.find()) {
                // Stored both for sendStream and for the test's check of the SETUP request.
                clientRtpPort = Integer.parseInt(matcher.group(1));
            }
            return "RTP/AVP;unicast;client_port=" + clientRtpPort + "-" + (clientRtpPort + 1) + ";server_port="
                    + rtpSocket.getLocalPort() + "-" + (rtpSocket.getLocalPort() + 1);
        }

        private void sendStream(OutputStream out) throws IOException {
            for (byte[] packet : rtpPackets()) {
                if (udp) {
                    // Each datagram goes from the RTP socket to the client's announced RTP port on
                    // loopback.
                    rtpSocket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), clientRtpPort));
                } else {
                    // Interleaved frame: '$', channel 0, then the packet length as two big-endian
                    // bytes; the largest packet here, 12 + 1002 bytes, fits.
                    byte[] frame = new byte[packet.length + 4];
                    frame[0] = '$';
                    frame[1] = 0;
                    frame[2] = (byte) (packet.length >> 8);
                    frame[3] = (byte) packet.length;
                    System.arraycopy(packet, 0, frame, 4, packet.length);
                    out.write(frame);
                }
            }
            // One flush after all the packets.
            out.flush();
        }

        private String sdp() {
            // packetization-mode=1 admits the FU-A fragments that rtpPackets sends, and the
            // control attribute is resolved against the Content-Base.
            return "v=0\r\n"
                    + "o=- 1 1 IN IP4 127.0.0.1\r\n"
                    + "s=loopback\r\n"
                    + "t=0 0\r\n"
                    + "m=video 0 RTP/AVP 96\r\n"
                    + "a=rtpmap:96 H264/90000\r\n"
                    + "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=Z0IAHtoKD8g=,aM48gA==\r\n"
                    + "a=control:trackID=1\r\n";
        }

        private static void respond(OutputStream out, int status, String cseq, String headers, String body) throws IOException {
            // Content-Length is added only for a non-empty body, and each entry in headers must
            // already end in CRLF.
            byte[] content = (body == null) ? new byte[0] : body.getBytes(StandardCharsets.US_ASCII);
            // Any status but 200 gets the reason phrase Error.
            String head = "RTSP/1.0 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\n"
                    + "CSeq: " + cseq + "\r\n"
                    + headers
                    + (content.length > 0 ? "Content-Length: " + content.length + "\r\n" : "")
                    + "\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(content);
            out.flush();
        }

        /** Reads one request up to its blank line; requests of this session carry no body. */
        private static String readRequest(InputStream in) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int b;
            // Reads one byte at a time so that nothing past the blank line is consumed, which
            // leaves the POST's base64 body in the stream for Base64Quanta.
            while ((b = in.read()) >= 0) {
                buffer.write(b);
                String text = buffer.toString(StandardCharsets.US_ASCII);
                if (text.endsWith("\r\n\r\n")) {
                    return text;
                }
            }
            // Returns null when the stream ends before a blank line, dropping any partial request.
            return null;
        }

        static String header(String request, String name) {
            for (String line : request.split("\r\n")) {
                // A case-insensitive match of "Name:" at the start of a line; for example, "cseq:
                // 3" yields "3" for CSeq.
                if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                    return line.substring(name.length() + 1).trim();
                }
            }
            // "0" when the header is missing, which serve then uses as the CSeq.
            return "0";
        }

        /** Decodes a stream of base64 blocks, four characters at a time. */
        private static final class Base64Quanta extends InputStream {
            private final InputStream in;
            private byte[] decoded = new byte[0];
            private int pos;

            Base64Quanta(InputStream in) {
                this.in = in;
            }

            @Override
            public int read() throws IOException {
                // A loop, since decoded starts empty and each four characters decode to one to
                // three bytes.
                while (pos >= decoded.length) {
                    byte[] quantum = new byte[4];
                    for (int i = 0; i < 4; i++) {
                        int c = in.read();
                        if (c < 0) {
                            // The end of input ends the stream, and any incomplete quantum is
                            // dropped.
                            return -1;
                        }
                        quantum[i] = (byte) c;
                    }
                    // Expects plain base64 with no line breaks, since each group of four
                    // characters goes to the basic decoder as it stands.
                    decoded = Base64.getDecoder().decode(quantum);
                    pos = 0;
                }
                return decoded[pos++] & 0xff;
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the listening socket makes a pending accept fail, which run catches as an
            // IOException.
            serverSocket.close();
            if (rtpSocket != null) {
                rtpSocket.close();
            }
        }
    }
}
