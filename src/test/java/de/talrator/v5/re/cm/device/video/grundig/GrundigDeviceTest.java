/*
 * Checks that a Grundig device plays a second, permanently fetched video profile from the URI that
 * the ONVIF media service gives for it. An HttpServer on loopback serves ONVIF: answer matches
 * each SOAP request by substrings and replies through reply, which wraps the body in a SOAP 1.2
 * envelope. The test copies the standard recording settings into a second profile and points both
 * profiles at an RtspStandIn. It then polls that server's requests for up to 20 seconds for the
 * DESCRIBE of the profile_2 URI. The port fields are set before the device is created, because
 * answer reads them on the server's threads.
 */
package de.talrator.v5.re.cm.device.video.grundig;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.RtspStandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A Grundig ONVIF camera (type 204100), created by the device factory from its entity type, reads
 * its media profiles through the ONVIF media service and plays them over RTSP, from stand-ins of
 * the camera's ONVIF and RTSP servers on loopback.
 */
class GrundigDeviceTest {

    private static final long SOURCE = 1001L;
    /**
     * Port of the ONVIF server. answer builds the service addresses from it, so it must be set
     * before the device sends its first request.
     */
    private int port;
    /**
     * Port of the RTSP server. It is used both in the source configuration and in the URI returned
     * by GetStreamUri.
     */
    private int rtspPort;

    @Test
    void playsTheStreamOfASecondVideoProfile() throws Exception {
        // Port 0 lets the system pick a free loopback port; a backlog of 0 leaves the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        try (RtspStandIn rtsp = new RtspStandIn()) {
            port = server.getAddress().getPort();
            rtspPort = rtsp.getPort();
            // H.264 in the standard profile and in a second profile, which is fetched permanently
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240);
            // 19 is the length of "<StandardRecording>". The substring is therefore the text
            // between the tags, and it is reused as the second profile's recording settings.
            String recording = source.substring(source.indexOf("<StandardRecording>") + 19, source.indexOf("</StandardRecording>"));
            // The second profile has the same codec value 6 as the standard source, is fetched
            // permanently, is not the standard profile, and points at the RTSP server's port.
            source = source.replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtspPort + "</BaseProfileRTSPPort>"
                    + "<VideoProfiles><VideoProfile><Name>second</Name><MediaCodec><Value>6</Value></MediaCodec><FetchPermanently>true</FetchPermanently>"
                    + "<IsStandardProfile>false</IsStandardProfile><Transmission><ID>0</ID><Name>Unknown</Name></Transmission><RTSPPort>" + rtspPort + "</RTSPPort>"
                    + recording + "</VideoProfile></VideoProfiles></VideoSourceConfiguration>");
            Device device = new DeviceTestCore(204100L, DeviceTestCore.videoDeviceConfiguration(port, "admin", "pw"))
                    .service(SOURCE, "camera", 214100L, source).createDevice();
            try {
                assertInstanceOf(GrundigDevice.class, device);
                // The exact request line expected for the URI that GetStreamUri returns for
                // Profile2.
                String describe = "DESCRIBE rtsp://127.0.0.1:" + rtspPort + "/profile_2 RTSP/1.0";
                // Polls every 100 ms until the DESCRIBE appears or 20 seconds pass; the assertion
                // below then reports all RTSP requests.
                for (long end = System.currentTimeMillis() + 20_000; !rtsp.requests.contains(describe) && System.currentTimeMillis() < end;) {
                    Thread.sleep(100);
                }
                assertTrue(rtsp.requests.contains(describe), "RTSP requests: " + rtsp.requests);
            } finally {
                device.shutdown();
            }
        } finally {
            // Stopped in the outer finally, after the device is shut down and the RTSP server is
            // closed.
            server.stop(0);
        }
    }

    /** The camera's ONVIF device and media services: its profiles, each without audio, and the stream URI of Profile2. */
    private void answer(HttpExchange exchange) throws IOException {
        // The whole SOAP request is read as text, and the operation is found by substring rather
        // than by parsing.
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String address = "http://127.0.0.1:" + port + "/onvif/";
        String body;
        // Both the device service and the media service are published on this same server under
        // /onvif/.
        if (request.contains("GetServices")) {
            body = "<tds:GetServicesResponse>" + service("http://www.onvif.org/ver10/device/wsdl", address + "device_service")
                    + service("http://www.onvif.org/ver10/media/wsdl", address + "media_service") + "</tds:GetServicesResponse>";
        } else if (request.contains("GetCapabilities")) {
            // The capabilities name the media address and allow RTP over TCP and RTSP but not
            // multicast.
            body = "<tds:GetCapabilitiesResponse><tds:Capabilities><tt:Media><tt:XAddr>" + address + "media_service</tt:XAddr><tt:StreamingCapabilities>"
                    + "<tt:RTPMulticast>false</tt:RTPMulticast><tt:RTP_TCP>true</tt:RTP_TCP><tt:RTP_RTSP_TCP>true</tt:RTP_RTSP_TCP></tt:StreamingCapabilities>"
                    + "</tt:Media></tds:Capabilities></tds:GetCapabilitiesResponse>";
        } else if (request.contains("GetProfile")) {
            // A request naming Profile2 gets that token back. Every other profile request is
            // answered as Profile1, and each profile carries only a token and a name.
            String token = request.contains("Profile2") ? "Profile2" : "Profile1";
            body = "<trt:GetProfileResponse><trt:Profile token=\"" + token + "\" fixed=\"true\"><tt:Name>" + token + "</tt:Name></trt:Profile></trt:GetProfileResponse>";
        } else if (request.contains("GetStreamUri") && request.contains("Profile2")) {
            body = "<trt:GetStreamUriResponse><trt:MediaUri><tt:Uri>rtsp://127.0.0.1:" + rtspPort + "/profile_2</tt:Uri><tt:InvalidAfterConnect>false</tt:InvalidAfterConnect>"
                    + "<tt:InvalidAfterReboot>false</tt:InvalidAfterReboot><tt:Timeout>PT0S</tt:Timeout></trt:MediaUri></trt:GetStreamUriResponse>";
        } else {
            // Every operation not handled above gets a SOAP fault with status 500.
            reply(exchange, 500, "<env:Fault><env:Code><env:Value>env:Receiver</env:Value></env:Code>"
                    + "<env:Reason><env:Text xml:lang=\"en\">not supported</env:Text></env:Reason></env:Fault>");
            return;
        }
        reply(exchange, 200, body);
    }

    /**
     * Builds one service entry of the GetServices answer from its namespace and address.
     */
    private static String service(String namespace, String address) {
        return "<tds:Service><tds:Namespace>" + namespace + "</tds:Namespace><tds:XAddr>" + address + "</tds:XAddr></tds:Service>";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        // The envelope declares the env, tds, trt and tt prefixes that the bodies above use.
        byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\" xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\""
                + " xmlns:tt=\"http://www.onvif.org/ver10/schema\"><env:Body>" + body + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        // The declared length is the UTF-8 byte count, which is what is written below.
        exchange.sendResponseHeaders(status, response.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }
}
