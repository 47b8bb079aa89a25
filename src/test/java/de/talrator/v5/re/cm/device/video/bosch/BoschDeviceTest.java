package de.talrator.v5.re.cm.device.video.bosch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.RtspStandIn;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Command;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * A Bosch camera of the generic driver, created by the device factory from its entity type, reads
 * its firmware version and its definition over RCP+ (rcp.xml over HTTP) and writes the definition
 * into its configuration, sets its encoder up there and plays the stream over RTSP, from stand-ins
 * of the camera on loopback.
 */
class BoschDeviceTest {

    /**
     * Service id of the camera source, used both to register the service in DeviceTestCore and to
     * fetch it from the device.
     */
    private static final long SOURCE = 1001L;

    @Test
    void readsItsDefinitionOverRcpPlusAndPlaysTheRtspStream() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn http = new HttpStandIn(BoschDeviceTest::rcpPlus)) {
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            // The third argument of service is the service's entity type, as the auto-iris test
            // shows by passing an EntityType constant there; the device entity type, HTTP port and
            // credentials come first.
            DeviceTestCore core = new DeviceTestCore(201748L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "service", "pw"))
                    .service(SOURCE, "camera", 211748L, source);
            Device device = core.createDevice();
            try {
                assertInstanceOf(BoschDevice.class, device);
                // The software version read is answered with "00000710"; the device must present
                // it as "7.10.0000".
                assertEquals("7.10.0000", device.getFirmwareVersion());
                // Waits for the device entity to report state 0 before inspecting what it stored;
                // the message lists every state seen if the wait fails.
                assertTrue(core.awaitEntityState(DeviceTestCore.DEVICE_ID, 0), "entity states: " + core.entityStates);
                String configuration;
                // The list is read while holding its monitor, and the configuration bytes are
                // turned into a string before the lock is released.
                synchronized (core.storedEntities) {
                    // Exactly one entity must have been written: the device's definition.
                    assertEquals(1, core.storedEntities.size());
                    configuration = new String(core.storedEntities.get(0).getConfiguration(), StandardCharsets.UTF_8);
                }
                assertTrue(configuration.contains("<Signature>7.10.0000</Signature>") && configuration.contains("<Name>camera M-1</Name>")
                        && configuration.contains("<HardwarePort>" + http.getPort() + "</HardwarePort>"), configuration);

                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; HTTP requests: " + http.requests + ", RTSP requests: " + rtsp.requests);
                assertEquals(33, frame.getMediatype());
                // The PLAY request must carry the stream selection query "h26x=4&line=1&inst=1".
                assertTrue(rtsp.requests.stream().anyMatch(request -> request.startsWith("PLAY ") && request.contains("h26x=4&line=1&inst=1")),
                        "RTSP requests: " + rtsp.requests);
                // The encoder setup must have written the video operation mode: a GET of rcp.xml
                // with that command and direction=WRITE.
                assertTrue(http.requests.stream().anyMatch(request -> request.startsWith("GET /rcp.xml?command=" + Command.CMD_VIDEO_OPERATION_MODE.getCommand() + "&") && request.contains("direction=WRITE")),
                        "HTTP requests: " + http.requests);
            } finally {
                // Shutdown runs even when an assertion fails, so the device's threads do not carry
                // into the next test.
                device.shutdown();
            }
        }
    }

    @Test
    void offersVariableBitrateForH264BesideMjpegOnAStreamWithItsOwnCodecs() throws Exception {
        // Only HTTP is stood in here: the test ends once the definition is stored and never plays
        // a stream.
        try (HttpStandIn http = new HttpStandIn(BoschDeviceTest::rcpPlusWithStreamCodecs)) {
            DeviceTestCore core = new DeviceTestCore(201748L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "service", "pw"))
                    .service(SOURCE, "camera", 211748L, DeviceTestCore.videoSourceConfiguration(6, 320, 240));
            Device device = core.createDevice();
            try {
                assertTrue(core.awaitEntityState(DeviceTestCore.DEVICE_ID, 0), "entity states: " + core.entityStates);
                String configuration;
                synchronized (core.storedEntities) {
                    configuration = new String(core.storedEntities.get(0).getConfiguration(), StandardCharsets.UTF_8);
                }
                // Each codec the stream offers appears in the definition with its stream number in
                // brackets.
                assertTrue(configuration.contains("H.264 (1)") && configuration.contains("MJPEG (1)"), configuration);
                // Splitting with limit -1 keeps trailing empty pieces, so the count is pieces
                // minus one: "a<X>b<X>" splits into "a", "b", "" and counts 2. Exactly one entry
                // may allow VBR.
                assertEquals(1, configuration.split("<CanVBR>true</CanVBR>", -1).length - 1, configuration);
            } finally {
                device.shutdown();
            }
        }
    }

    /** A dome of the BICOM protocol gets its auto-iris switched on and off by two different commands. */
    @Test
    void switchesAutoIrisOfABicomDomeOnAndOff() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn http = new HttpStandIn(BoschDeviceTest::rcpPlus)) {
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            // Unlike the first test, the service is typed as the VG4 AutoDome.
            DeviceTestCore core = new DeviceTestCore(201748L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "service", "pw"))
                    .service(SOURCE, "camera", EntityType.ENT_ENTITYTYPE_SOURCE_BOSCH_VG4_AUTODOME, source);
            Device device = core.createDevice();
            try {
                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                // Polls every 50 ms for up to ten seconds until camera control exists; on timeout
                // the loop ends without failing, leaving the checks below to show it.
                for (long end = System.currentTimeMillis() + 10_000; camera.getCameraControl() == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(50);
                }
                // Both calls must return 0.
                assertEquals(0, camera.setAutoIris(true));
                assertEquals(0, camera.setAutoIris(false));
                // Only requests of command 0x09A5 are counted; each setAutoIris call must send
                // exactly one, and the two must differ, so on and off are not the same request.
                List<String> bicom = http.requests.stream().filter(request -> request.startsWith("GET /rcp.xml?command=0x09A5&")).collect(Collectors.toList());
                assertEquals(2, bicom.size(), "HTTP requests: " + http.requests);
                assertNotEquals(bicom.get(0), bicom.get(1));
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void audioOutServerEndsOnShutdownWhileItsRegistrationIsUnanswered() throws Exception {
        BoschAudioOutServer server = new BoschAudioOutServer(NetworkParameterFactory.createNetworkParameter("127.0.0.1", 80, new String[] {"service", "pw"}), null);
        server.init();
        // An empty frame is enough to start the sender, whose registration is then left
        // unanswered.
        server.offer(new MediaFrame());
        // The half second gives the sender thread time to start before it is looked up.
        Thread.sleep(500);
        // The sender is found among all live threads by its name, the server's class name;
        // orElseThrow fails the test if no such thread exists.
        Thread sender = Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals(BoschAudioOutServer.class.getName())).findFirst().orElseThrow();
        server.shutdown();
        // join waits at most five seconds; a thread still alive afterwards means shutdown did not
        // end it.
        sender.join(5000);
        assertFalse(sender.isAlive());
    }

    /**
     * As {@link #rcpPlus}, for a camera whose stream 1 offers MJPEG and H.264 (capability 43) at
     * 320x240.
     */
    private static boolean rcpPlusWithStreamCodecs(String method, String target, String body, OutputStream out) throws IOException {
        // Stays null for any command not overridden here, which hands the request on to rcpPlus.
        String result = null;
        // The capability list holds rcpPlus's entries plus one more.
        if (target.startsWith("/rcp.xml?command=" + Command.CMD_DEVICE_CAPABILITIES.getCommand() + "&")) {
            result = "<str>0x00000000 0002000100 0005000101 002B000101</str>";
        } else if (target.startsWith("/rcp.xml?command=" + Command.CMD_H264_ENC_BASE_OPERATION_MODE_CAPS.getCommand() + "&")) {
            result = "<str>0x00000001 00000000</str>";
        } else if (target.startsWith("/rcp.xml?command=" + Command.CMD_CONF_CODER_VIDEO_OPERATION_MODE_OPTIONS.getCommand() + "&")) {
            result = "<str>0x00000000 00000002</str>";
        } else if (target.startsWith("/rcp.xml?command=" + Command.CONF_ENC_PROFILE_RESOLUTION_OPTIONS.getCommand() + "&")) {
            result = "<str>0x0018 0002 0100000000000000 00000140 000000F000000000</str>";
        }
        if (result == null) {
            return rcpPlus(method, target, body, out);
        }
        // Overridden commands get the same rcp/result XML envelope that rcpPlus uses.
        HttpStandIn.ok(out, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rcp><result>" + result + "</result></rcp>");
        return true;
    }

    /**
     * The camera's RCP+ interface: software version 7.10, product name, commercial type number and
     * device capabilities are read, writes are taken; other reads are answered empty.
     */
    private static boolean rcpPlus(String method, String target, String body, OutputStream out) throws IOException {
        // Returning false leaves any request outside rcp.xml unanswered by this handler.
        if (!target.startsWith("/rcp.xml?")) {
            return false;
        }
        String result;
        // The version read matches only with its exact type and direction query, while the next
        // three branches match their command for any direction, so a write of product name, type
        // number or capabilities would get the read result.
        if (target.startsWith("/rcp.xml?command=" + Command.CMD_SOFTWARE_VERSION.getCommand() + "&type=P_STRING&direction=READ")) {
            result = "<str>00000710</str>";
        } else if (target.startsWith("/rcp.xml?command=" + Command.CMD_PRODUCT_NAME.getCommand() + "&")) {
            result = "<str>camera</str>";
        } else if (target.startsWith("/rcp.xml?command=" + Command.CMD_COMMERCIAL_TYPE_NUMBER.getCommand() + "&")) {
            result = "<str>M-1</str>";
        } else if (target.startsWith("/rcp.xml?command=" + Command.CMD_DEVICE_CAPABILITIES.getCommand() + "&")) {
            // header, then tag, length, value: no PTZ camera (2), one video input (5)
            result = "<str>0x00000000 0002000100 0005000101</str>";
        } else if (target.contains("direction=WRITE")) {
            // Writes of all other commands are acknowledged with a decimal 0.
            result = "<dec>0</dec>";
        } else {
            // Other reads get both a decimal 0 and an empty string, so a reader of either result
            // type finds a value.
            result = "<dec>0</dec><str></str>";
        }
        HttpStandIn.ok(out, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rcp><result>" + result + "</result></rcp>");
        return true;
    }
}
