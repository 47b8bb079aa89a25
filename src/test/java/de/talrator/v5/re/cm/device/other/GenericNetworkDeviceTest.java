/*
 * Checks that a generic network I/O device built from a service configuration raises the input's
 * event only for a line equal to the input's text, and that triggering the output writes the
 * output's text to its connection. In the first test the test plays the device side and holds a
 * server socket that the device connects to. In the second test the device listens on the port and
 * the test connects as one client after another. Both tests take events from the DeviceTestCore
 * and shut the device down in a finally block.
 */
package de.talrator.v5.re.cm.device.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.other.networkio.GenericNetworkDevice;
import de.talrator.v5.re.cm.device.shared.Device;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A generic network I/O device, created by the device factory from its entity type: the DM keeps
 * a TCP connection to the device, a message equal to the input's text raises the input's event
 * (another does not), and the output sends its text to the device.
 */
class GenericNetworkDeviceTest {

    /**
     * Service IDs of the input and the output; nextApplicationEvent returns the ID of the service
     * whose event was raised, so the input's event compares equal to INPUT.
     */
    private static final long INPUT = 7001L;
    private static final long OUTPUT = 7002L;

    @Test
    void raisesTheEventOfAMatchingMessageAndSendsTheOutputText() throws Exception {
        // A backlog of one on loopback, because only the device's single connection is expected
        // here.
        try (ServerSocket deviceSide = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Both services share these connection settings, which name this socket's address and
            // port, so their connection ends at the socket below; CR/LF is the control character
            // that ends each message.
            String connection = "<NetworkProtocol>TCP</NetworkProtocol><ConnectTo>127.0.0.1</ConnectTo><ListenerPort>" + deviceSide.getLocalPort()
                    + "</ListenerPort><ValueType>ASCII</ValueType><ControlCharacter>CR/LF</ControlCharacter><DeadTime>0</DeadTime>";
            DeviceTestCore core = new DeviceTestCore(230L, "<Cnf/>")
                    .service(INPUT, "door open", 9806L, "<Cnf>" + connection + "<ValueASCII>DOOR OPEN</ValueASCII></Cnf>")
                    .service(OUTPUT, "light on", 9951L, "<Cnf>" + connection + "<ValueASCII>LIGHT ON</ValueASCII></Cnf>");
            Device device = core.createDevice();
            // accept waits here until the device created above has connected to the test's socket.
            try (Socket socket = deviceSide.accept()) {
                assertInstanceOf(GenericNetworkDevice.class, device);
                OutputStream out = socket.getOutputStream();
                // The non-matching line goes first; if it raised an event, that event would be the
                // one nextApplicationEvent returns below and the assertion would fail.
                out.write("DOOR CLOSED\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(300);
                out.write("DOOR OPEN\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                assertEquals(INPUT, core.nextApplicationEvent());
                // No second event arrives within 300 ms, so the matching line raised exactly one.
                assertNull(core.applicationEvents.poll(300, TimeUnit.MILLISECONDS));

                // Triggers the output service; 0 is the result the test expects.
                assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
                // With a read timeout the read below fails after 10 s instead of blocking for ever
                // when the text never comes.
                socket.setSoTimeout(10_000);
                // besides the output's text the DM sends a newline now and then to see that the connection stands
                InputStream in = socket.getInputStream();
                StringBuilder received = new StringBuilder();
                // Reads until eight characters are collected or the stream ends, skipping each
                // '\n'; for "\nLIGHT ON\r\n" it stops after the N, so the trailing CR/LF is never
                // read.
                for (int next; received.length() < "LIGHT ON".length() && (next = in.read()) >= 0;) {
                    if (next != '\n') {
                        received.append((char) next);
                    }
                }
                assertEquals("LIGHT ON", received.toString());
            } finally {
                // Shutting down in finally stops the device even when an assertion throws.
                device.shutdown();
            }
        }
    }

    @Test
    void listensForOneClientAfterAnother() throws Exception {
        int port;
        // Binding port 0 yields a free port; the socket is closed at once so the device can listen
        // on that port itself.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // With "TCP (permanently)" and an empty ConnectTo the device listens on the port, and LF
        // alone ends a message.
        DeviceTestCore core = new DeviceTestCore(230L, "<Cnf/>")
                .service(INPUT, "door open", 9806L, "<Cnf><NetworkProtocol>TCP (permanently)</NetworkProtocol><ConnectTo></ConnectTo><ListenerPort>" + port
                        + "</ListenerPort><ValueType>ASCII</ValueType><ControlCharacter>LF</ControlCharacter><DeadTime>0</DeadTime><ValueASCII>DOOR OPEN</ValueASCII></Cnf>");
        Device device = core.createDevice();
        try {
            // the first client sends its message and leaves; the next one is served as well
            for (int round = 0; round < 2; round++) {
                Socket socket = null;
                // Retries every 50 ms for up to 5 s, because the device opens its listener after
                // createDevice returns and must accept again once the first client has gone.
                for (long end = System.currentTimeMillis() + 5_000; socket == null;) {
                    try {
                        socket = new Socket(InetAddress.getLoopbackAddress(), port);
                    } catch (ConnectException ex) {
                        if (System.currentTimeMillis() > end) {
                            throw ex;
                        }
                        Thread.sleep(50);
                    }
                }
                // Closing the client right after writing ends that connection, so the second round
                // shows that a new client is served after the first one has left.
                try (Socket client = socket) {
                    client.getOutputStream().write("DOOR OPEN\n".getBytes(StandardCharsets.US_ASCII));
                }
                // Each round must raise one event of its own.
                assertEquals(INPUT, core.nextApplicationEvent());
            }
        } finally {
            device.shutdown();
        }
    }
}
