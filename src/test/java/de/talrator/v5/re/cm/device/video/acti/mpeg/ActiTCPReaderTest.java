/*
 * Checks that ActiTCPReader still assembles the first frame when the 128-byte video login response
 * arrives in two parts. A camera thread serves two loopback sockets, control then video, while the
 * test thread initializes the reader and polls the callback's thread-safe lists for up to five
 * seconds. The frame counts as complete only once the following B2 header arrives, so the camera
 * sends one after it.
 */
package de.talrator.v5.re.cm.device.video.acti.mpeg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.talrator.v5.re.cm.device.shared.net.TCPNetworkCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * The ACTi stream reader logs in on the control and the video connection of a stand-in camera on
 * loopback and delivers the data between two B2 headers as a frame.
 */
class ActiTCPReaderTest {

    private static final byte[] B2_HEADER = { 0x00, 0x00, 0x01, (byte) 0xb2 };

    @Test
    void deliversTheFirstFrameWhenTheLoginResponseArrivesInTwoReads() throws Exception {
        // The frame begins with the header, then bytes 4 to 63 equal their index, so a shifted or
        // cut delivery fails the array comparison.
        byte[] frame = new byte[64];
        System.arraycopy(B2_HEADER, 0, frame, 0, 4);
        for (int i = 4; i < frame.length; i++) {
            frame[i] = (byte) i;
        }
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        TCPNetworkCallback callback = new TCPNetworkCallback() {
            @Override
            public void onTcpData(byte[] bytes) {
                frames.add(bytes);
            }

            @Override
            public void onNetworkError(int errorCode) {
                errors.add(errorCode);
            }
        };

        // Each server socket accepts exactly one connection; a connect that comes early waits in
        // the backlog of 1.
        try (ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                ServerSocket video = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread camera = new Thread(() -> {
                // The control login is read as 128 bytes and answered with 128 zero bytes; only
                // then is the video connection accepted.
                try (Socket controlSocket = control.accept()) {
                    controlSocket.getInputStream().readNBytes(128);
                    controlSocket.getOutputStream().write(new byte[128]);
                    try (Socket videoSocket = video.accept()) {
                        InputStream in = videoSocket.getInputStream();
                        OutputStream out = videoSocket.getOutputStream();
                        in.readNBytes(128);
                        // the 128-byte login response in two parts, then a frame and the next header
                        out.write(new byte[60]);
                        out.flush();
                        Thread.sleep(300);
                        out.write(new byte[68]);
                        out.write(frame);
                        out.write(B2_HEADER);
                        out.flush();
                        // Blocks until the reader closes or fails the connection, keeping the
                        // socket open while the test checks.
                        in.read();
                    }
                } catch (IOException | InterruptedException e) {
                    // the reader closed the connection
                }
            });
            camera.start();

            ActiTCPReader reader = new ActiTCPReader();
            assertEquals(0, reader.init("127.0.0.1", control.getLocalPort(), video.getLocalPort(), "admin", "pw", callback, 1));
            try {
                long end = System.currentTimeMillis() + 5000;
                // Polls every 20 ms until a frame or an error arrives, or 5 s pass.
                while (frames.isEmpty() && errors.isEmpty() && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                // Errors are asserted first so a network error code shows in the failure instead
                // of a bare "no frame".
                assertEquals(List.of(), errors);
                assertFalse(frames.isEmpty(), "no frame");
                assertArrayEquals(frame, frames.get(0), Arrays.toString(frames.get(0)));
            } finally {
                reader.shutdown();
            }
            // Waits at most 5 s for the camera thread to finish.
            camera.join(5000);
        }
    }
}
