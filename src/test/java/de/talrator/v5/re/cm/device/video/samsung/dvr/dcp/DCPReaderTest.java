/*
 * Runs a DCPHandler against a ServerSocket on loopback that stands in for the DVR. One test
 * accepts the connection and closes it at once, then polls isRunning until the handler notices.
 * The other writes two serialized answers in a single write and expects a DESCRIBE request still
 * to get its reply.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * The reader of a DCP connection, against a stand-in of the DVR's DCP port on loopback.
 */
class DCPReaderTest {

    @Test
    void connectionClosedByTheDeviceIsReported() throws Exception {
        // Port 0 takes a free ephemeral port; a backlog of 1 suffices for the single connection
        // the handler opens.
        try (ServerSocket dvr = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DCPHandler handler = new DCPHandler();
            handler.init("127.0.0.1", dvr.getLocalPort(), "admin", "pw", null);
            try {
                // Closing right after accept hands the handler's reader an end of stream.
                dvr.accept().close();
                long deadline = System.currentTimeMillis() + 5000;
                // Polls every 50 ms for at most five seconds before the assertion decides.
                while (handler.isRunning() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }
                assertFalse(handler.isRunning());
            } finally {
                handler.shutdown(false, true);
            }
        }
    }

    @Test
    void everyPacketOfOneReadIsHandled() throws Exception {
        try (ServerSocket dvr = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DCPHandler handler = new DCPHandler();
            handler.init("127.0.0.1", dvr.getLocalPort(), "admin", "pw", null);
            try (Socket connection = dvr.accept()) {
                ByteArrayOutputStream answers = new ByteArrayOutputStream();
                answers.write(new DCPPacket("GETPARAMETER", (byte) 0, (byte) 0, "TEXT", (byte) 0, "encoder_number:0:4".getBytes()).serialize());
                answers.write(new DCPPacket("DESCRIBE", (byte) 0, (byte) 0, "TEXT", (byte) 0, "model:SRD-0000".getBytes()).serialize());
                // Both packets go out in one write, so the GETPARAMETER answer comes ahead of the
                // DESCRIBE answer within one read.
                connection.getOutputStream().write(answers.toByteArray());

                // A non-null reply requires the reader to handle the second packet of that read as
                // well, not only the first.
                assertNotNull(handler.sendDcpPacket(handler.createDescribePacket()));
            } finally {
                handler.shutdown(false, true);
            }
        }
    }
}
