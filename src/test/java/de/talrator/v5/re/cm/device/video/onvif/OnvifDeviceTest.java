/*
 * Three JUnit tests create generic ONVIF devices from entity types 209601 and 209600 against a
 * loopback HttpServer whose single handler, answer, serves every path and an RtspStandIn. answer
 * takes the SOAP operation name from the request body, records it and the full request in two
 * lists, and replies with fixed SOAP 1.2 responses; unknown operations get a fault. The fields
 * port, rtspPort and ptz must be set before the device is created, because answer builds the
 * service addresses, stream URI and protocol ports from them and offers the PTZ service only when
 * ptz is set. The tests then assert on a received frame, on the recorded operations and requests,
 * and on what the driver stored or read.
 */
package de.talrator.v5.re.cm.device.video.onvif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.onvif.DeviceInformation;
import de.talrator.v5.re.cm.device.video.RtspStandIn;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifDevice;
import de.talrator.v5.re.cm.device.video.onvif.simple.SimpleGenericOnvifDevice;
import de.talrator.v5.re.shared.ContentFrame;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Generic ONVIF cameras, created by the device factory from their entity types, read their device
 * information through the ONVIF device service (CXF, SOAP 1.2), take a media profile and its
 * stream URI from the media service and play it over RTSP, from stand-ins of the camera's ONVIF
 * and RTSP servers on loopback.
 */
class OnvifDeviceTest {

    /**
     * SOAP 1.2 envelope namespace; ENV, TDS, TRT and TT are bound to the prefixes env, tds, trt
     * and tt in every reply.
     */
    private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    private static final String TDS = "http://www.onvif.org/ver10/device/wsdl";
    private static final String TRT = "http://www.onvif.org/ver10/media/wsdl";
    private static final String TT = "http://www.onvif.org/ver10/schema";
    /**
     * Used only as the namespace of the PTZ entry in GetServices; no reply body uses a tptz
     * prefix.
     */
    private static final String TPTZ = "http://www.onvif.org/ver20/ptz/wsdl";
    /**
     * Finds the Body element with any prefix and captures the local name of its first child
     * element. For example, from <s:Body><tds:GetDeviceInformation/> it captures
     * GetDeviceInformation, because \w+ stops at the slash.
     */
    private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
    private static final long SOURCE = 1001L;

    /**
     * Both lists are written on the server's dispatch thread while the test thread searches them,
     * so they use a copy-on-write list.
     */
    private final List<String> operations = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private int port;
    private int rtspPort;
    /**
     * Stays false unless a test sets it before creating the device; only then does GetServices
     * list a PTZ service.
     */
    private boolean ptz;

    /** The generic driver builds its device definition from the device and sets its profile up. */
    @Test
    void genericDriverReadsItsDefinitionAndPlaysItsProfile() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress; backlog 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context on / means requests to all service addresses reach the same handler and
        // are told apart only by the operation in the body.
        server.createContext("/", this::answer);
        server.start();
        try (RtspStandIn rtsp = new RtspStandIn()) {
            // Set before the device is created, because every reply that carries an address reads
            // these fields.
            port = server.getAddress().getPort();
            rtspPort = rtsp.getPort();
            // RTP over RTSP over TCP (8), the ONVIF profile "main" with its encoder configuration
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("<BaseProfileTransmission><ID>0</ID><Name>Unknown</Name>", "<BaseProfileTransmission><ID>8</ID><Name>RTP over RTSP over TCP</Name>")
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtspPort + "</BaseProfileRTSPPort>"
                            + "<BaseProfileStreamName>main||encoder_1</BaseProfileStreamName></VideoSourceConfiguration>");
            // Entity type 209601 yields a GenericOnvifDevice, as the assertion below checks;
            // 209600 in the other tests yields the simple driver.
            DeviceTestCore core = new DeviceTestCore(209601L, DeviceTestCore.videoDeviceConfiguration(port, "admin", "pw"))
                    .service(SOURCE, "camera", 219602L, source);
            Device device = core.createDevice();
            try {
                assertInstanceOf(GenericOnvifDevice.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; ONVIF operations: " + operations + ", RTSP requests: " + rtsp.requests);
                // Both drivers must deliver frames of media type 33.
                assertEquals(33, frame.getMediatype());
                // the encoder configuration of the profile is written with the configured size
                assertTrue(requests.stream().anyMatch(request -> request.contains("SetVideoEncoderConfiguration") && request.contains("Width>320<")),
                        "ONVIF operations: " + operations);
                // the definition read from the device went to the entity manager
                assertTrue(core.storedEntities.stream().anyMatch(entity -> new String(entity.getConfiguration(), StandardCharsets.UTF_8)
                        .contains("Example Optics - ONVIF Profile-S/G Driver")), "stored: " + core.storedEntities);
            } finally {
                device.shutdown();
            }
        } finally {
            // In the outer finally, so the HTTP server stops even when the RTSP server cannot be
            // created; stop(0) does not wait for open exchanges.
            server.stop(0);
        }
    }

    /** The simple driver streams the first media profile of the device as it is. */
    @Test
    void simpleDriverReadsDeviceInformationAndPlaysTheFirstProfile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        try (RtspStandIn rtsp = new RtspStandIn()) {
            port = server.getAddress().getPort();
            rtspPort = rtsp.getPort();
            DeviceTestCore core = new DeviceTestCore(209600L, DeviceTestCore.videoDeviceConfiguration(port, "admin", "pw"))
                    .service(SOURCE, "camera", 219600L, DeviceTestCore.videoSourceConfiguration(6, 320, 240));
            Device device = core.createDevice();
            try {
                SimpleGenericOnvifDevice onvif = assertInstanceOf(SimpleGenericOnvifDevice.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; ONVIF operations: " + operations + ", RTSP requests: " + rtsp.requests);
                assertEquals(33, frame.getMediatype());
                // The DESCRIBE must use exactly the URI returned by GetStreamUri, showing the
                // stream address came from the media service and not from the configuration.
                assertTrue(rtsp.requests.contains("DESCRIBE rtsp://127.0.0.1:" + rtspPort + "/profile_1 RTSP/1.0"), "RTSP requests: " + rtsp.requests);
                assertTrue(operations.contains("GetStreamUri"), "ONVIF operations: " + operations);

                // Reads device information again through the driver's ONVIF core; the expected
                // values are those of the GetDeviceInformation reply, with Model read back as the
                // device model.
                DeviceInformation information = onvif.getOnvifCore().getDeviceService().getDeviceInformation();
                assertEquals("Example Optics", information.getManufacturer());
                assertEquals("EX-4711", information.getDeviceModel());
                assertEquals("2.3.1", information.getFirmwareVersion());
            } finally {
                device.shutdown();
            }
        } finally {
            server.stop(0);
        }
    }

    /** A continuous move that the camera refuses is reported as failed, not as done. */
    @Test
    void simpleDriverReportsARefusedContinuousMove() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        try (RtspStandIn rtsp = new RtspStandIn()) {
            port = server.getAddress().getPort();
            rtspPort = rtsp.getPort();
            // Makes GetServices advertise ptz_service at the same base address; answer has no case
            // for ContinuousMove, so that request ends in the default fault.
            ptz = true;
            DeviceTestCore core = new DeviceTestCore(209600L, DeviceTestCore.videoDeviceConfiguration(port, "admin", "pw"))
                    .service(SOURCE, "camera", 219600L, DeviceTestCore.videoSourceConfiguration(6, 320, 240));
            Device device = core.createDevice();
            try {
                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                // If the control is still null after 20 seconds, the call below throws a
                // NullPointerException and the test fails.
                long deadline = System.currentTimeMillis() + 20_000;
                while (camera.getCameraControl() == null && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }
                // the stand-in has no ContinuousMove and answers it with a fault
                assertNotEquals(0, camera.getCameraControl().setContinuousPTZ(50000, 0, 0), "ONVIF operations: " + operations);
                // Shows the request really reached the device, so the nonzero result comes from
                // the fault reply.
                assertTrue(operations.contains("ContinuousMove"), "ONVIF operations: " + operations);
            } finally {
                device.shutdown();
            }
        } finally {
            server.stop(0);
        }
    }

    /** The camera's ONVIF device and media services: fixed answers, faults for the rest. */
    private void answer(HttpExchange exchange) throws IOException {
        // The whole body is read before replying; both the raw request and the operation name are
        // recorded for later assertions and failure messages.
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(request);
        Matcher operationMatcher = OPERATION.matcher(request);
        // A body with no match gives an empty operation, which falls to the default branch and
        // gets a fault.
        String operation = operationMatcher.find() ? operationMatcher.group(1) : "";
        operations.add(operation);
        // Service addresses point back at this server; the paths after /onvif/ only label the
        // services, since the context on / serves them all.
        String address = "http://127.0.0.1:" + port + "/onvif/";
        String body;
        switch (operation) {
            case "GetServices":
                // The device and media services are always listed; the PTZ service only when ptz
                // is true.
                body = "<tds:GetServicesResponse>" + service(TDS, address + "device_service") + service(TRT, address + "media_service")
                        + (ptz ? service(TPTZ, address + "ptz_service") : "") + "</tds:GetServicesResponse>";
                break;
            case "GetCapabilities":
                // Only media capabilities are offered: RTP over TCP and RTP over RTSP over TCP, no
                // multicast.
                body = "<tds:GetCapabilitiesResponse><tds:Capabilities><tt:Media><tt:XAddr>" + address + "media_service</tt:XAddr><tt:StreamingCapabilities>"
                        + "<tt:RTPMulticast>false</tt:RTPMulticast><tt:RTP_TCP>true</tt:RTP_TCP><tt:RTP_RTSP_TCP>true</tt:RTP_RTSP_TCP></tt:StreamingCapabilities>"
                        + "</tt:Media></tds:Capabilities></tds:GetCapabilitiesResponse>";
                break;
            case "GetDeviceInformation":
                body = "<tds:GetDeviceInformationResponse><tds:Manufacturer>Example Optics</tds:Manufacturer><tds:Model>EX-4711</tds:Model>"
                        + "<tds:FirmwareVersion>2.3.1</tds:FirmwareVersion><tds:SerialNumber>SN-000815</tds:SerialNumber><tds:HardwareId>HW-42</tds:HardwareId>"
                        + "</tds:GetDeviceInformationResponse>";
                break;
            case "GetProfiles":
                // The same profile is returned under trt:Profiles when listed and under
                // trt:Profile when fetched singly.
                body = "<trt:GetProfilesResponse>" + profile("trt:Profiles") + "</trt:GetProfilesResponse>";
                break;
            case "GetProfile":
                body = "<trt:GetProfileResponse>" + profile("trt:Profile") + "</trt:GetProfileResponse>";
                break;
            case "GetVideoSources":
                body = "<trt:GetVideoSourcesResponse><trt:VideoSources token=\"source_1\"><tt:Framerate>25</tt:Framerate>"
                        + "<tt:Resolution><tt:Width>320</tt:Width><tt:Height>240</tt:Height></tt:Resolution></trt:VideoSources></trt:GetVideoSourcesResponse>";
                break;
            case "GetVideoSourceConfigurations":
            case "GetCompatibleVideoSourceConfigurations":
                // The operation name forms the response element, so
                // GetCompatibleVideoSourceConfigurations is answered with
                // trt:GetCompatibleVideoSourceConfigurationsResponse.
                body = "<trt:" + operation + "Response><trt:Configurations token=\"source_config_1\"><tt:Name>source</tt:Name><tt:UseCount>1</tt:UseCount>"
                        + "<tt:SourceToken>source_1</tt:SourceToken><tt:Bounds x=\"0\" y=\"0\" width=\"320\" height=\"240\"/></trt:Configurations></trt:" + operation + "Response>";
                break;
            case "GetVideoEncoderConfigurations":
            case "GetCompatibleVideoEncoderConfigurations":
                body = "<trt:" + operation + "Response>" + encoder("trt:Configurations") + "</trt:" + operation + "Response>";
                break;
            case "GetVideoEncoderConfiguration":
                body = "<trt:GetVideoEncoderConfigurationResponse>" + encoder("trt:Configuration") + "</trt:GetVideoEncoderConfigurationResponse>";
                break;
            case "GetVideoEncoderConfigurationOptions":
                // Options allow only H.264 at 320x240, quality 0 to 10, frame rates 1 to 25 and an
                // encoding interval of exactly 1.
                body = "<trt:GetVideoEncoderConfigurationOptionsResponse><trt:Options><tt:QualityRange><tt:Min>0</tt:Min><tt:Max>10</tt:Max></tt:QualityRange>"
                        + "<tt:H264><tt:ResolutionsAvailable><tt:Width>320</tt:Width><tt:Height>240</tt:Height></tt:ResolutionsAvailable>"
                        + "<tt:GovLengthRange><tt:Min>1</tt:Min><tt:Max>100</tt:Max></tt:GovLengthRange><tt:FrameRateRange><tt:Min>1</tt:Min><tt:Max>25</tt:Max></tt:FrameRateRange>"
                        + "<tt:EncodingIntervalRange><tt:Min>1</tt:Min><tt:Max>1</tt:Max></tt:EncodingIntervalRange><tt:H264ProfilesSupported>Main</tt:H264ProfilesSupported></tt:H264>"
                        + "</trt:Options></trt:GetVideoEncoderConfigurationOptionsResponse>";
                break;
            case "GetNetworkProtocols":
                // Reports HTTP on this server's port and RTSP on the RTSP server's port.
                body = "<tds:GetNetworkProtocolsResponse><tds:NetworkProtocols><tt:Name>HTTP</tt:Name><tt:Enabled>true</tt:Enabled><tt:Port>" + port
                        + "</tt:Port></tds:NetworkProtocols><tds:NetworkProtocols><tt:Name>RTSP</tt:Name><tt:Enabled>true</tt:Enabled><tt:Port>" + rtspPort
                        + "</tt:Port></tds:NetworkProtocols></tds:GetNetworkProtocolsResponse>";
                break;
            case "SetVideoEncoderConfiguration":
            case "SetVideoSourceConfiguration":
            case "AddVideoEncoderConfiguration":
            case "AddVideoSourceConfiguration":
                // Set and add calls get an empty response; their request bodies remain in
                // requests, where the generic test looks for the written width.
                body = "<trt:" + operation + "Response/>";
                break;
            case "GetStreamUri":
                // Points at path /profile_1 on the RTSP server, the path the simple driver test
                // expects in its DESCRIBE.
                body = "<trt:GetStreamUriResponse><trt:MediaUri><tt:Uri>rtsp://127.0.0.1:" + rtspPort + "/profile_1</tt:Uri>"
                        + "<tt:InvalidAfterConnect>false</tt:InvalidAfterConnect><tt:InvalidAfterReboot>false</tt:InvalidAfterReboot><tt:Timeout>PT0S</tt:Timeout>"
                        + "</trt:MediaUri></trt:GetStreamUriResponse>";
                break;
            default:
                // Status 500 with a SOAP Receiver fault naming the operation; the return below
                // skips the 200 reply, so only one response is sent.
                reply(exchange, 500, "<env:Fault><env:Code><env:Value>env:Receiver</env:Value></env:Code>"
                        + "<env:Reason><env:Text xml:lang=\"en\">" + operation + " not supported</env:Text></env:Reason></env:Fault>");
                return;
        }
        reply(exchange, 200, body);
    }

    /**
     * The tokens source_config_1, source_1 and encoder_1 match the ones in the other replies, so a
     * driver that follows the profile's references finds the same configurations.
     */
    private static String profile(String element) {
        return "<" + element + " token=\"profile_1\" fixed=\"true\"><tt:Name>main</tt:Name><tt:VideoSourceConfiguration token=\"source_config_1\">"
                + "<tt:Name>source</tt:Name><tt:UseCount>1</tt:UseCount><tt:SourceToken>source_1</tt:SourceToken><tt:Bounds x=\"0\" y=\"0\" width=\"320\" height=\"240\"/>"
                + "</tt:VideoSourceConfiguration>" + encoder("tt:VideoEncoderConfiguration") + "</" + element + ">";
    }

    /**
     * Takes the element name because the same encoder configuration appears as trt:Configurations,
     * trt:Configuration and tt:VideoEncoderConfiguration.
     */
    private static String encoder(String element) {
        return "<" + element + " token=\"encoder_1\"><tt:Name>encoder</tt:Name><tt:UseCount>1</tt:UseCount><tt:Encoding>H264</tt:Encoding>"
                + "<tt:Resolution><tt:Width>320</tt:Width><tt:Height>240</tt:Height></tt:Resolution><tt:Quality>5</tt:Quality>"
                + "<tt:RateControl><tt:FrameRateLimit>25</tt:FrameRateLimit><tt:EncodingInterval>1</tt:EncodingInterval><tt:BitrateLimit>2048</tt:BitrateLimit></tt:RateControl>"
                + "<tt:H264><tt:GovLength>25</tt:GovLength><tt:H264Profile>Main</tt:H264Profile></tt:H264>"
                + "<tt:Multicast><tt:Address><tt:Type>IPv4</tt:Type><tt:IPv4Address>0.0.0.0</tt:IPv4Address></tt:Address><tt:Port>0</tt:Port><tt:TTL>1</tt:TTL>"
                + "<tt:AutoStart>false</tt:AutoStart></tt:Multicast><tt:SessionTimeout>PT60S</tt:SessionTimeout></" + element + ">";
    }

    /**
     * One tds:Service entry pairing a namespace with its address.
     */
    private static String service(String namespace, String address) {
        return "<tds:Service><tds:Namespace>" + namespace + "</tds:Namespace><tds:XAddr>" + address + "</tds:XAddr></tds:Service>";
    }

    /**
     * Wraps the body in a SOAP 1.2 envelope that declares the env, tds, trt and tt prefixes the
     * bodies use.
     */
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"" + ENV + "\" xmlns:tds=\"" + TDS + "\" xmlns:trt=\"" + TRT
                + "\" xmlns:tt=\"" + TT + "\"><env:Body>" + body + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        // The exact byte length gives a fixed-length response; closing the output stream in
        // try-with-resources completes the exchange.
        exchange.sendResponseHeaders(status, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }
}
