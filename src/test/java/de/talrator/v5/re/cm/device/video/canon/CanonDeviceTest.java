/*
 * Tests that a Canon camera driven over ONVIF stops its video init when the media service fails. A
 * JDK HttpServer on a loopback ephemeral port answers every path with one handler. That handler
 * points the device service's service and capability lists back at itself, reports the current UTC
 * time, and returns a SOAP fault with HTTP 500 for anything else. The test waits for device state
 * 0 and the source's failure state, then shuts down the device and the server in nested finally
 * blocks.
 */
package de.talrator.v5.re.cm.device.video.canon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

/**
 * A Canon camera (ONVIF), created by the device factory from its entity type, against a stand-in
 * of the camera's ONVIF device service on loopback.
 */
class CanonDeviceTest {

    /**
     * Service id of the camera source in DeviceTestCore.
     */
    private static final long SOURCE = 1001L;

    /** A camera whose media service fails reports that failure (-21600), not a failed RTSP setup. */
    @Test
    void aFailingMediaServiceEndsTheVideoInitBeforeTheRtspSetup() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress for the device
        // configuration.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context catches every path, so requests to the media service address reach the
        // same handler and get a fault.
        server.createContext("/", CanonDeviceTest::answer);
        server.start();
        try {
            DeviceTestCore core = new DeviceTestCore(204200L, DeviceTestCore.videoDeviceConfiguration(server.getAddress().getPort(), "root", "pw"))
                    .service(SOURCE, "camera", 214200L, DeviceTestCore.videoSourceConfiguration(6, 320, 240));
            Device device = core.createDevice();
            try {
                assertTrue(core.awaitEntityState(DeviceTestCore.DEVICE_ID, 0), "entity states: " + core.entityStates);
                // The device itself still reaches state 0; only the source's own state carries the
                // media failure.
                assertTrue(core.awaitEntityState(SOURCE, -21600), "entity states: " + core.entityStates);
            } finally {
                device.shutdown();
            }
        } finally {
            // stop(0) closes the server without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    /** Answers the device service's GetServices, GetCapabilities and clock query; everything else, the media service included, with a fault. */
    private static void answer(HttpExchange exchange) throws IOException {
        // The whole body is read before answering; request kinds are told apart by operation names
        // found in the SOAP body.
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The XAddrs use the port the request came in on, so every returned service address points
        // back at this server under /onvif/.
        String address = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/onvif/";
        // The clock reply is built from the current UTC time, so the camera's clock agrees with
        // the test host's.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        String body;
        if (request.contains("GetServices")) {
            body = "<tds:GetServicesResponse><tds:Service><tds:Namespace>http://www.onvif.org/ver10/media/wsdl</tds:Namespace><tds:XAddr>" + address
                    + "media_service</tds:XAddr></tds:Service></tds:GetServicesResponse>";
        } else if (request.contains("GetCapabilities")) {
            body = "<tds:GetCapabilitiesResponse><tds:Capabilities><tt:Media><tt:XAddr>" + address + "media_service</tt:XAddr></tt:Media></tds:Capabilities>"
                    + "</tds:GetCapabilitiesResponse>";
        } else if (request.contains("GetSystemDateAndTime")) {
            body = "<tds:GetSystemDateAndTimeResponse><tds:SystemDateAndTime><tt:DateTimeType>Manual</tt:DateTimeType><tt:DaylightSavings>false</tt:DaylightSavings>"
                    + "<tt:UTCDateTime><tt:Time><tt:Hour>" + now.getHour() + "</tt:Hour><tt:Minute>" + now.getMinute() + "</tt:Minute><tt:Second>" + now.getSecond()
                    + "</tt:Second></tt:Time><tt:Date><tt:Year>" + now.getYear() + "</tt:Year><tt:Month>" + now.getMonthValue() + "</tt:Month><tt:Day>" + now.getDayOfMonth()
                    + "</tt:Day></tt:Date></tt:UTCDateTime></tds:SystemDateAndTime></tds:GetSystemDateAndTimeResponse>";
        } else {
            // A null body selects the SOAP fault below and status 500.
            body = null;
        }
        byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\" xmlns:tt=\"http://www.onvif.org/ver10/schema\"><env:Body>"
                + (body != null ? body : "<env:Fault><env:Code><env:Value>env:Receiver</env:Value></env:Code><env:Reason><env:Text xml:lang=\"en\">not supported</env:Text>"
                        + "</env:Reason></env:Fault>")
                + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        // The length is known in advance, so the response goes out with a fixed Content-Length.
        exchange.sendResponseHeaders(body != null ? 200 : 500, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }
}
