/*
 * Serves RTSP on a free loopback port: an accept loop gives each connection its own session
 * thread, which reads requests up to the blank line, records each request line in the thread-safe
 * requests list and answers 200 OK with the request's CSeq. SETUP picks the transport: a
 * client_port in a request without "TCP" switches the session to UDP, and anything else uses
 * interleaved channel 0. PLAY starts a further thread that builds RTP packets and sends them
 * either as datagrams or as '$'-framed blocks on the session's output stream, so responses and
 * media both lock that stream. Closing stops new connections only; a session ends on TEARDOWN or
 * when its client goes away.
 */
package de.talrator.v5.re.cm.device.video;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a camera's RTSP server on loopback, for the driver tests: it answers OPTIONS,
 * DESCRIBE (one H.264 track), SETUP, PLAY and TEARDOWN for any path, and after PLAY sends an H.264
 * group of pictures of a 320x240 stream (SPS, PPS, an IDR slice in FU-A fragments, a P slice) every
 * 200 ms, interleaved on the RTSP connection or over UDP, as SETUP asked.
 */
public final class RtspStandIn implements AutoCloseable {

    /** Baseline SPS for 320x240, PPS. */
    private static final byte[] SPS = { 0x67, 0x42, 0x00, 0x1E, (byte) 0xDA, 0x0A, 0x0F, (byte) 0xC8 };
    private static final byte[] PPS = { 0x68, (byte) 0xCE, 0x3C, (byte) 0x80 };
    /**
     * Captures the first port of the client's pair in a SETUP Transport header; the RTCP port is
     * taken as this plus one.
     */
    private static final Pattern CLIENT_PORT = Pattern.compile("client_port=(\\d+)");

    /**
     * Port 0 lets the system pick a free port, which getPort reads back; binding to loopback makes
     * it reachable only from this host.
     */
    private final ServerSocket serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    /** The request lines ("DESCRIBE rtsp://... RTSP/1.0"), in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * The accept thread starts in the constructor, so a client may connect as soon as it returns;
     * daemon threads keep an unclosed instance from holding the JVM open.
     */
    public RtspStandIn() throws IOException {
        Thread thread = new Thread(this::serve, "rtsp stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Runs until close() closes the server socket; accept then throws, the exception is swallowed
     * and the isClosed check ends the loop.
     */
    private void serve() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> session(socket), "rtsp stand-in session");
                session.setDaemon(true);
                session.start();
            } catch (IOException closed) {
                // closed
            }
        }
    }

    private void session(Socket socket) {
        // -1 means interleaved until a SETUP names a client port; each session owns one datagram
        // socket, closed together with the connection.
        int udpPort = -1;
        try (socket; DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String request;
            while ((request = readRequest(in)) != null) {
                // The request line ends at the first CRLF, which always exists because readRequest
                // only returns text ending in a blank line.
                String line = request.substring(0, request.indexOf("\r\n"));
                requests.add(line);
                String method = line.substring(0, line.indexOf(' '));
                String url = line.split(" ")[1];
                // A request without a CSeq header is answered with CSeq 0.
                String cseq = header(request, "CSeq");
                switch (method) {
                    case "OPTIONS":
                        respond(out, cseq, "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n", "");
                        break;
                    case "DESCRIBE":
                        // Content-Base is the request URL plus a slash, so the client resolves
                        // control trackID=1 to url/trackID=1; the SDP offers dynamic payload type
                        // 96 at 90 kHz, the type every RTP packet carries.
                        respond(out, cseq, "Content-Base: " + url + "/\r\nContent-Type: application/sdp\r\n", "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=camera\r\nt=0 0\r\n"
                                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=fmtp:96 packetization-mode=1;sprop-parameter-sets=Z0IAHtoKD8g=,aM48gA==\r\n"
                                + "a=control:trackID=1\r\n");
                        break;
                    case "SETUP":
                        Matcher clientPort = CLIENT_PORT.matcher(request);
                        String transport;
                        // A request mentioning TCP anywhere, or lacking client_port, gets
                        // interleaved; e.g. "client_port=5000-5001" sets udpPort 5000 and answers
                        // with this session's datagram port and the next one as server ports.
                        if (!request.contains("TCP") && clientPort.find()) {
                            udpPort = Integer.parseInt(clientPort.group(1));
                            transport = "RTP/AVP;unicast;client_port=" + udpPort + "-" + (udpPort + 1) + ";server_port=" + udp.getLocalPort() + "-" + (udp.getLocalPort() + 1);
                        } else {
                            // Both channels are offered, but send writes every media frame on
                            // channel 0 since it leaves the channel byte zero.
                            transport = "RTP/AVP/TCP;unicast;interleaved=0-1";
                        }
                        respond(out, cseq, "Transport: " + transport + "\r\nSession: 4711;timeout=60\r\n", "");
                        break;
                    case "PLAY":
                        respond(out, cseq, "Session: 4711\r\nRange: npt=0.000-\r\n", "");
                        // Copied into an effectively final local because the lambda cannot capture
                        // the reassigned udpPort; a later SETUP leaves a running stream unchanged.
                        int port = udpPort;
                        // Each PLAY starts another sender; all senders share out, and whole frames
                        // stay intact because send locks it.
                        Thread sender = new Thread(() -> stream(socket, out, udp, port), "rtsp stand-in stream");
                        sender.setDaemon(true);
                        sender.start();
                        break;
                    case "TEARDOWN":
                        respond(out, cseq, "Session: 4711\r\n", "");
                        // Returning closes the socket and the datagram socket, which ends the
                        // sender at its next isClosed check or failed write.
                        return;
                    default:
                        // Any other method still gets 200 OK carrying only the CSeq.
                        respond(out, cseq, "", "");
                }
            }
        } catch (IOException | RuntimeException closed) {
            // the client went away
        }
    }

    /** Sends a group of pictures every 200 ms until the connection closes. */
    private static void stream(Socket socket, OutputStream out, DatagramSocket udp, int udpPort) {
        // Sequence numbers start at 1000 and rise by one per packet; the timestamp starts at 90000
        // and rises 18000 per group, two frames of 9000 ticks, 100 ms each at 90 kHz, every 200
        // ms.
        int seq = 1000;
        long ts = 90000;
        try {
            while (!socket.isClosed()) {
                // A 3000-byte IDR slice: the NAL header byte followed by a fixed filler pattern,
                // rebuilt identically for every group.
                byte[] idr = new byte[3000];
                idr[0] = 0x65;
                for (int i = 1; i < idr.length; i++) {
                    idr[i] = (byte) (i * 7 + 3);
                }
                // SPS and PPS go out as single-NAL packets, without marker and with the IDR's
                // timestamp, ahead of every IDR, so each group can be decoded on its own.
                send(out, udp, udpPort, rtp(seq++, ts, false, SPS));
                send(out, udp, udpPort, rtp(seq++, ts, false, PPS));
                // Splits the 2999 bytes after the NAL header into chunks of up to 1000: offsets 1,
                // 1001 and 2001 end at 1001, 2001 and 3000, giving three FU-A packets.
                for (int offset = 1; offset < idr.length; offset += 1000) {
                    int end = Math.min(idr.length, offset + 1000);
                    byte[] fu = new byte[2 + end - offset];
                    // FU indicator: the top three bits of the IDR header (F and NRI) with type 28,
                    // FU-A.
                    fu[0] = (byte) ((idr[0] & 0xE0) | 28);
                    // FU header: start bit on the first chunk, end bit on the last, original NAL
                    // type in the low five bits; the NAL header itself is carried only this way,
                    // never copied into a chunk.
                    fu[1] = (byte) ((offset == 1 ? 0x80 : 0) | (end == idr.length ? 0x40 : 0) | (idr[0] & 0x1F));
                    System.arraycopy(idr, offset, fu, 2, end - offset);
                    // The marker is set on the last fragment only, closing the IDR access unit.
                    send(out, udp, udpPort, rtp(seq++, ts, end == idr.length, fu));
                }
                byte[] p = new byte[120];
                p[0] = 0x41;
                for (int i = 1; i < p.length; i++) {
                    p[i] = (byte) (i * 13 + 1);
                }
                // The P slice is stamped 9000 ticks after the IDR and carries the marker, being a
                // whole frame in one packet.
                ts += 9000;
                send(out, udp, udpPort, rtp(seq++, ts, true, p));
                ts += 9000;
                // An interrupt or any failed write ends the loop through the catch below.
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException closed) {
            // the session ended
        }
    }

    private static void send(OutputStream out, DatagramSocket udp, int udpPort, byte[] packet) throws IOException {
        // A positive port means SETUP chose UDP; datagrams go to that port on loopback.
        if (udpPort > 0) {
            udp.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), udpPort));
            return;
        }
        // Interleaved frame: '$', a channel byte left 0, a 16-bit big-endian length, then the
        // packet; e.g. a 1014-byte FU-A packet gives length bytes 0x03 and 0xF6.
        byte[] frame = new byte[packet.length + 4];
        frame[0] = '$';
        frame[2] = (byte) (packet.length >> 8);
        frame[3] = (byte) packet.length;
        System.arraycopy(packet, 0, frame, 4, packet.length);
        // Locked on out so a frame never mixes with a response the session thread writes.
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    /**
     * Builds the 12-byte RTP header: version 2 without padding, extension or CSRC, the marker bit
     * with payload type 96, seq's low 16 bits and ts's low 32 bits big-endian, then a fixed SSRC.
     */
    private static byte[] rtp(int seq, long ts, boolean marker, byte[] payload) {
        byte[] packet = new byte[12 + payload.length];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) ((marker ? 0x80 : 0) | 96);
        packet[2] = (byte) (seq >> 8);
        packet[3] = (byte) seq;
        packet[4] = (byte) (ts >> 24);
        packet[5] = (byte) (ts >> 16);
        packet[6] = (byte) (ts >> 8);
        packet[7] = (byte) ts;
        packet[8] = 0x12;
        packet[9] = 0x34;
        System.arraycopy(payload, 0, packet, 12, payload.length);
        return packet;
    }

    private static void respond(OutputStream out, String cseq, String headers, String body) throws IOException {
        // Content-Length counts characters, which equals bytes because the body is ASCII; an empty
        // body gets no Content-Length and the blank line ends the response.
        String response = "RTSP/1.0 200 OK\r\nCSeq: " + cseq + "\r\n" + headers + (body.isEmpty() ? "" : "Content-Length: " + body.length() + "\r\n") + "\r\n" + body;
        synchronized (out) {
            out.write(response.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    /** Reads one request up to its blank line, skipping interleaved RTCP from the client. */
    private static String readRequest(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            // A '$' only starts an interleaved frame at the beginning of a message: the channel
            // byte is dropped, two length bytes are read big-endian and that many bytes skipped.
            if (b == '$' && buffer.size() == 0) {
                in.read();
                int length = (in.read() << 8) | in.read();
                in.skipNBytes(length);
                continue;
            }
            buffer.write(b);
            // Returns once the buffer ends in an empty line; only the header block is read.
            if (buffer.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                return buffer.toString(StandardCharsets.US_ASCII);
            }
        }
        // End of stream yields null, which ends the session loop; a partly read request is
        // dropped.
        return null;
    }

    /**
     * Matches "name:" case-insensitively at the start of a line and returns the trimmed rest, e.g.
     * "cseq: 3" gives "3"; without such a line the result is "0".
     */
    private static String header(String request, String name) {
        for (String line : request.split("\r\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return "0";
    }

    @Override
    public void close() throws IOException {
        // Stops only the accept loop; open sessions go on until their clients disconnect.
        serverSocket.close();
    }
}
