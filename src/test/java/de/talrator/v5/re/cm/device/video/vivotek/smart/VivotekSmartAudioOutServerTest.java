package de.talrator.v5.re.cm.device.video.vivotek.smart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The audio out server of a Vivotek smart camera reads the SIP port over the parameter CGI, calls
 * the camera over SIP, answering its digest challenge, and sends each audio frame as RTP packets
 * of at most 512 bytes to the port the camera's SDP names. The camera is a stand-in on loopback.
 */
class VivotekSmartAudioOutServerTest {

    @Test
    void sendsAudioFrameInSlicesAfterDigestChallenge() throws Exception {
        // All three sockets bind to a free port on loopback and are closed by try-with-resources.
        try (ServerSocket http = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
                DatagramSocket sip = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                DatagramSocket rtp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread httpThread = new Thread(() -> answerHttp(http, "network_sip_port='" + sip.getLocalPort() + "'\r\n"));
            httpThread.setDaemon(true);
            httpThread.start();
            Thread sipThread = new Thread(() -> answerSip(sip, rtp.getLocalPort()));
            sipThread.setDaemon(true);
            sipThread.start();

            VivotekSmartAudioOutServer server = new VivotekSmartAudioOutServer(NetworkParameterFactory.createNetworkParameter(
                    "127.0.0.1", http.getLocalPort(), false, -1, 20000, new String[] { "root", "pw" }));
            // Bytes 0..255 repeating, so a lost, doubled or reordered slice changes the joined
            // array.
            byte[] audio = new byte[1100];
            for (int i = 0; i < audio.length; i++) {
                audio[i] = (byte) i;
            }
            MediaFrame frame = new MediaFrame();
            frame.setPayload(audio);
            // Offered before init; the test expects this frame to be sent once the call is set up.
            server.offer(frame);
            server.init();
            try {
                // A missing packet fails after 10 s instead of hanging the test.
                rtp.setSoTimeout(10000);
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                // 1100 bytes cut at 512: 512 + 512 + 76 = 1100.
                for (int expected : new int[] { 512, 512, 76 }) {
                    DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                    rtp.receive(packet);
                    // Every datagram is the 12-byte RTP header followed by its slice.
                    assertEquals(12 + expected, packet.getLength());
                    received.write(packet.getData(), 12, expected);
                }
                assertArrayEquals(audio, received.toByteArray());
            } finally {
                server.shutdown();
            }
        }
    }

    /** Answers every GET with the given parameter lines. */
    private static void answerHttp(ServerSocket http, String body) {
        while (!http.isClosed()) {
            try (Socket socket = http.accept()) {
                // A single read takes the request, which is assumed to arrive in one piece; it is
                // not parsed.
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length() + "\r\n\r\n" + body)
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException closed) {
                // closed
            }
        }
    }

    /**
     * OPTIONS gets 200 OK, an INVITE without the nonce a digest challenge, an INVITE with it
     * Ringing and then 200 OK with an SDP that names the RTP port.
     */
    private static void answerSip(DatagramSocket sip, int rtpPort) {
        while (!sip.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                sip.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                String[] answers;
                if (request.startsWith("OPTIONS")) {
                    answers = new String[] { "SIP/2.0 200 OK\r\nContent-Length: 0\r\n\r\n" };
                } else if (request.startsWith("INVITE") && !request.contains("nonce=\"n1\"")) {
                    answers = new String[] { "SIP/2.0 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"\r\nContent-Length: 0\r\n\r\n" };
                } else if (request.startsWith("INVITE")) {
                    // Minimal SDP whose m=audio line gives the RTP socket's port with payload type
                    // 0.
                    String sdp = "v=0\r\nm=audio " + rtpPort + " RTP/AVP 0\r\n";
                    answers = new String[] { "SIP/2.0 180 Ringing\r\nContent-Length: 0\r\n\r\n",
                            "SIP/2.0 200 OK\r\nContent-Length: " + sdp.length() + "\r\n\r\n" + sdp };
                } else {
                    // Any other request is read and left unanswered.
                    answers = new String[0];
                }
                for (String answer : answers) {
                    byte[] data = answer.getBytes(StandardCharsets.ISO_8859_1);
                    // Replies go to the address and port the request came from.
                    sip.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException closed) {
                // closed
            }
        }
    }
}
