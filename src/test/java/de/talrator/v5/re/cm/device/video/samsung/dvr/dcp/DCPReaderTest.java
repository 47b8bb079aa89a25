package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * The reader of a DCP connection, against a stand-in of the DVR's DCP port on loopback.
 */
class DCPReaderTest {

    @Test
    void connectionClosedByTheDeviceIsReported() throws Exception {
        try (ServerSocket dvr = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DCPHandler handler = new DCPHandler();
            handler.init("127.0.0.1", dvr.getLocalPort(), "admin", "pw", null);
            try {
                dvr.accept().close();
                long deadline = System.currentTimeMillis() + 5000;
                while (handler.isRunning() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }
                assertFalse(handler.isRunning());
            } finally {
                handler.shutdown(false, true);
            }
        }
    }
}
