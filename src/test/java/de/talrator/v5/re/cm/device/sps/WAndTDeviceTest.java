/*
 * Builds a W&T Web-IO device through DeviceTestCore against a small HTTP server on loopback that
 * holds an input mask and an output mask. The test raises an input bit and expects an application
 * event for the input service. It then triggers the output service and checks the output mask, and
 * finally expects a nonzero result once the server refuses output requests. The test thread and
 * the server thread share the masks and the refuse flag through volatile fields.
 */
package de.talrator.v5.re.cm.device.sps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.sps.wandt.WAndTDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * A W&amp;T Web-IO, created by the device factory from its entity type, reads its inputs and
 * switches an output over the box's HTTP interface (a stand-in on loopback).
 */
class WAndTDeviceTest {

    private static final long INPUT = 1001L;
    private static final long OUTPUT = 1002L;

    @Test
    void readsARisingInputAndSwitchesAnOutput() throws Exception {
        try (WebIoStandIn webIo = new WebIoStandIn()) {
            // In the XML, the password s&amp;cret stands for s&cret. The server below only accepts
            // it URL-encoded as s%26cret.
            DeviceTestCore core = new DeviceTestCore(2203L, "<Cnf><HardwareHost>127.0.0.1</HardwareHost><HardwarePort>" + webIo.getPort()
                    + "</HardwarePort><UseAuthorization>true</UseAuthorization><User>admin</User><Password>s&amp;cret</Password></Cnf>")
                    .service(INPUT, "input", 9801L, "<Cnf><InputNumber>3</InputNumber><DeadTime>0</DeadTime></Cnf>")
                    .service(OUTPUT, "output", 9911L, "<Cnf><OutputNumber>2</OutputNumber><HoldTime>0</HoldTime></Cnf>");
            Device device = core.createDevice();
            try {
                assertInstanceOf(WAndTDevice.class, device);
                // The pause gives the device time to read the inputs while they are all still off,
                // so the bit set next is a change.
                Thread.sleep(500);
                // Bit 2 (0x0004) is the input configured as InputNumber 3: configured numbers
                // count from 1 and bits from 0.
                webIo.inputs = 0x0004;
                assertEquals(INPUT, core.nextApplicationEvent());

                // OutputNumber 2 reaches the server as /outputaccess1, so the mask becomes bit 1,
                // 0x0002.
                assertEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
                assertEquals(0x0002, webIo.outputs);

                // From here on, output requests get 403, and triggerAction has to report that as a
                // nonzero result.
                webIo.refuseOutputs = true;
                assertNotEquals(0, device.triggerAction(OUTPUT, 1L, 1L, 0L, null, 0L, 0L));
            } finally {
                device.shutdown();
            }
        }
    }

    /**
     * Stand-in for the Web-IO's HTTP interface: "/input?PW=..&" answers "input;HHHH" with the
     * inputs as hex bit mask, "/outputaccessN?PW=..&State=ON|OFF&" switches output N (0-based).
     * Requests with another password, and output requests while refuseOutputs is set, are refused.
     */
    private static final class WebIoStandIn implements AutoCloseable {
        /**
         * Both the URL-encoded password and the trailing & must match exactly, or the request gets
         * 403.
         */
        private static final Pattern OUTPUT_ACCESS = Pattern.compile("/outputaccess(\\d+)\\?PW=s%26cret&State=(ON|OFF)&");

        private final ServerSocket serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        /**
         * These fields are volatile because the test thread writes them and the server thread
         * reads them, or the other way round for outputs.
         */
        volatile int inputs;
        volatile int outputs;
        volatile boolean refuseOutputs;

        WebIoStandIn() throws IOException {
            Thread thread = new Thread(this::serve, "web-io stand-in");
            thread.setDaemon(true);
            thread.start();
        }

        int getPort() {
            return serverSocket.getLocalPort();
        }

        /**
         * Requests are handled one connection at a time on this single thread. Each connection
         * carries one request, and closing the socket ends the HTTP/1.0 response.
         */
        private void serve() {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    // The target is the second token of the request line.
                    String target = in.readLine().split(" ")[1];
                    // Header lines are read up to the blank line and thrown away. Any request body
                    // is never read.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // headers
                    }
                    Matcher output = OUTPUT_ACCESS.matcher(target);
                    String body;
                    if (target.equals("/input?PW=s%26cret&")) {
                        body = String.format("input;%04X", inputs);
                    } else if (output.matches() && !refuseOutputs) {
                        // The captured number is the bit position. ON sets that bit and OFF clears
                        // it: with outputs 0, /outputaccess1...State=ON gives 0x0002.
                        int bit = 1 << Integer.parseInt(output.group(1));
                        outputs = output.group(2).equals("ON") ? outputs | bit : outputs & ~bit;
                        body = String.format("output;%04X", outputs);
                    } else {
                        body = null;
                    }
                    OutputStream out = socket.getOutputStream();
                    // body.length() can serve as Content-Length because the hex reply is ASCII,
                    // one byte per character in ISO-8859-1.
                    out.write((body != null ? "HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length() + "\r\n\r\n" + body
                            : "HTTP/1.0 403 Forbidden\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } catch (IOException | RuntimeException closed) {
                    // next connection
                }
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the socket makes the blocked accept throw, and isClosed then ends the serve
            // loop.
            serverSocket.close();
        }
    }
}
