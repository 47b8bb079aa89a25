/*
 * Checks a Hikvision device built by the factory for type 200400 or 200403. It covers the device
 * information, the settings the device writes to the main and sub stream, the stream it plays, a
 * refused motion trigger linkage, and audio delivered over HTTP. Most tests pair an RtspStandIn
 * with an HttpStandIn whose handler is isapi, or with a handler that answers a few targets itself
 * and hands the rest to isapi. Each test either waits for the first video frame or calls a device
 * method directly, then checks the requests the servers recorded. The device is shut down in
 * finally while the servers are still open.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.RtspStandIn;
import de.talrator.v5.re.cm.shared.communication.LiveReader;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A Hikvision camera (ISAPI), created by the device factory from its entity type, reads its device
 * information over ISAPI, writes its H.264 stream settings to /ISAPI/Streaming/channels/101 and
 * plays that channel over RTSP, from stand-ins of the camera's web and RTSP servers on loopback.
 */
class HikvisionDeviceTest {

    /**
     * Entity type the factory maps to HikvisionDevice. The HTTP audio tests use 200403 instead.
     */
    private static final long DEVICE_TYPE = 200400L;
    /**
     * Entity id of the camera service, used both to register and to look up the service.
     */
    private static final long SOURCE = 1001L;
    /**
     * XML declaration put in front of every ISAPI answer body.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    @Test
    void readsDeviceInfoAndPlaysTheConfiguredChannel() throws Exception {
        // Both servers are closed by the try-with-resources after the inner finally has shut the
        // device down.
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn isapi = new HttpStandIn(HikvisionDeviceTest::isapi)) {
            // BaseProfileRTSPPort sends the RTSP connection to the RTSP server, while the web port
            // comes from the device configuration.
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(isapi.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210400L, source);
            Device device = core.createDevice();
            try {
                HikvisionDevice hikvision = assertInstanceOf(HikvisionDevice.class, device);
                // The type is the deviceDescription "IP Camera 2MP" served by isapi, in lower
                // case.
                assertEquals("ip camera 2mp", hikvision.getHikvisionDeviceType());

                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; ISAPI requests: " + isapi.requests + ", RTSP requests: " + rtsp.requests);
                assertEquals(33, frame.getMediatype());
                // The main channel 101 must have been written with H.264 and the configured width
                // 320.
                assertTrue(isapi.requests.stream().anyMatch(request -> request.startsWith("PUT /ISAPI/Streaming/channels/101 ")
                        && request.contains("<videoCodecType>H.264</videoCodecType>") && request.contains("<videoResolutionWidth>320</videoResolutionWidth>")),
                        "ISAPI requests: " + isapi.requests);
                // The PLAY must name the path of channel 101, the same channel that was written.
                assertTrue(rtsp.requests.stream().anyMatch(request -> request.startsWith("PLAY ") && request.contains("/ISAPI/Streaming/channels/101")),
                        "RTSP requests: " + rtsp.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void playsTheMainStreamForASizeThatNoStreamAdvertises() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn isapi = new HttpStandIn(HikvisionDeviceTest::isapi)) {
            // 640 is wider than both widths isapi offers (320 for the main stream and 160 for the
            // sub stream), yet the main channel 101 must still be played.
            String source = DeviceTestCore.videoSourceConfiguration(6, 640, 480)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(isapi.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210400L, source);
            Device device = core.createDevice();
            try {
                assertNotNull(DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE)), "no frame; ISAPI requests: " + isapi.requests);
                assertTrue(rtsp.requests.stream().anyMatch(request -> request.startsWith("PLAY ") && request.contains("/ISAPI/Streaming/channels/101")),
                        "RTSP requests: " + rtsp.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /**
     * A sub stream that lists its sizes as "W*H" (its heights apart, smallest first) is set only to
     * sizes it lists while the camera's stream definitions are read.
     */
    @Test
    void setsTheSubStreamOnlyToItsWTimesHSizesWhileReadingTheStreamDefinitions() throws Exception {
        try (HttpStandIn isapi = new HttpStandIn((method, target, body, out) -> {
            String ns = " version=\"2.0\" xmlns=\"http://www.hikvision.com/ver20/XMLSchema\"";
            // The pattern matches only the capabilities of channels 101 and 102.
            if (method.equals("GET") && target.matches("/ISAPI/Streaming/channels/10[12]/capabilities")) {
                // Channel 101 offers only 1280x720. Channel 102 lists its widths as W*H pairs with
                // the larger first, while its heights are listed separately and smallest first.
                String size = target.contains("/101/") ? "opt=\"1280\"/><videoResolutionHeight opt=\"720\"/>"
                        : "opt=\"640*480,320*240\"/><videoResolutionHeight opt=\"240,480\"/>";
                HttpStandIn.ok(out, "application/xml", XML + "<StreamingChannel" + ns + "><Video><videoCodecType opt=\"H.264\"/><videoResolutionWidth "
                        + size + "<constantBitRate min=\"32\" max=\"8192\"/><maxFrameRate opt=\"2500\"/></Video></StreamingChannel>");
            } else if (method.equals("GET") && target.equals("/ISAPI/Image/channels/1/capabilities")) {
                // An image channel with no capabilities.
                HttpStandIn.ok(out, "application/xml", XML + "<ImageChannel" + ns + "/>");
            } else if (!method.equals("PUT") || !target.matches("/ISAPI/Streaming/channels/10[12]")) {
                return isapi(method, target, body, out);
            } else {
                HttpStandIn.ok(out, "application/xml", XML + "<ResponseStatus" + ns + "><statusCode>1</statusCode></ResponseStatus>");
            }
            return true;
        })) {
            Device device = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(isapi.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210400L, DeviceTestCore.videoSourceConfiguration(6, 320, 240)).createDevice();
            try {
                ((HikvisionDevice) device).getVideoSourcesDefinitionFromDevice(1);
                List<String> subStream = isapi.requests.stream().filter(request -> request.startsWith("PUT /ISAPI/Streaming/channels/102 ")).toList();
                // There must be at least one PUT to 102, and each one must pair 640 with 480 or
                // 320 with 240, the sizes the W*H list names.
                assertTrue(!subStream.isEmpty() && subStream.stream().allMatch(request -> request.matches(".*<videoResolutionWidth>(640</videoResolutionWidth><videoResolutionHeight>480|320</videoResolutionWidth><videoResolutionHeight>240)<.*")),
                        "requests: " + isapi.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** A CGI camera that refuses the linkage of a motion trigger fails the trigger handler's init. */
    @Test
    void aRefusedTriggerLinkageOfACgiCameraFailsTheTriggerInit() throws Exception {
        try (HttpStandIn cgi = new HttpStandIn((method, target, body, out) -> {
            // Only GET requests outside /ISAPI/ are answered, each with enabled true. Every PUT is
            // declined, and that refusal is the linkage failure under test.
            if (method.equals("GET") && !target.startsWith("/ISAPI/")) {
                HttpStandIn.ok(out, "application/xml", XML + "<enabled>true</enabled>");
                return true;
            }
            return false;
        })) {
            Device device = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(cgi.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210400L, DeviceTestCore.videoSourceConfiguration(6, 320, 240)).createDevice();
            GenericEventTriggerCnf vmd = new GenericEventTriggerCnf();
            // A vmd trigger for source number 1, initialized from an entity whose configuration is
            // this XML and whose source is the camera service.
            vmd.init(new Entity(1002L, "vmd", 9813L, 0L, true, 0, "<Trigger><GenericEventType>vmd</GenericEventType><SourceNumber>1</SourceNumber></Trigger>"
                    .getBytes(StandardCharsets.UTF_8), SOURCE, 0L, SOURCE, 0L));
            // The handler is created by the camera service, so its init talks to this CGI server.
            GenericEventTriggerHandler triggers = ((HikvisionCameraSrv) device.getService(SOURCE)).createNewGenericEventTriggerHandler();
            try {
                // init must return -21600, and the linkage PUT for vmd-1 must have been sent
                // first.
                assertEquals(-21600, triggers.init(device, List.of(vmd)));
                assertTrue(cgi.requests.stream().anyMatch(request -> request.startsWith("PUT /PSIA/Custom/SelfExt/Event/triggers/vmd-1 ")), "requests: " + cgi.requests);
            } finally {
                // The trigger handler is shut down before the device.
                triggers.shutdown();
                device.shutdown();
            }
        }
    }

    /**
     * A camera whose audio goes over HTTP rather than RTSP (type 200403) and that names no bitrate
     * limits keeps the configured bitrate (2 Mbit/s is 2048 kbit/s), and with audio off in the
     * configuration no audio connection is opened.
     */
    @Test
    void keepsTheBitrateWithoutLimitsAndOpensNoAudioWhileAudioIsOff() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn isapi = new HttpStandIn(HikvisionDeviceTest::isapi)) {
            // 2097152 bit/s is 2048 kbit/s (2097152 / 1024), and this value must reach the camera
            // unchanged.
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("<BandWidth>2048</BandWidth>", "<BandWidth>2097152</BandWidth>")
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            DeviceTestCore core = new DeviceTestCore(200403L, DeviceTestCore.videoDeviceConfiguration(isapi.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210400L, source);
            Device device = core.createDevice();
            try {
                assertNotNull(DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE)), "no frame; ISAPI requests: " + isapi.requests);
                // Either bitrate element may carry the value, as long as it is 2048.
                assertTrue(isapi.requests.stream().anyMatch(request -> request.startsWith("PUT /ISAPI/Streaming/channels/101 ")
                        && request.matches(".*<(vbrUpperCap|constantBitRate)>2048</.*")), "ISAPI requests: " + isapi.requests);
                // Audio is off in this configuration, so no TwowayAudio target may be requested at
                // all.
                assertTrue(isapi.requests.stream().noneMatch(request -> request.contains("/TwowayAudio/")), "ISAPI requests: " + isapi.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /**
     * A camera whose audio goes over HTTP (type 200403) answers the audio request with its HTTP
     * header and then one RTP packet: the first audio frame holds that packet's payload alone.
     */
    @Test
    void deliversTheAudioAfterTheHttpHeaderOfTheAudioStream() throws Exception {
        // Holds back the audio answer until the test's reader is attached, so the first packet is
        // not sent before anyone listens.
        CountDownLatch listening = new CountDownLatch(1);
        // 160 bytes of 0x55 form the audio payload that the frame must carry alone.
        byte[] payload = new byte[160];
        Arrays.fill(payload, (byte) 0x55);
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn isapi = new HttpStandIn((method, target, body, out) -> {
            if (target.equals("/TwowayAudio/open")) {
                HttpStandIn.ok(out, "application/xml", XML + "<ResponseStatus><statusCode>1</statusCode></ResponseStatus>");
            } else if (target.equals("/TwowayAudio/receiveData")) {
                listening.await(10, TimeUnit.SECONDS);
                // The HTTP header is written by hand, without a content length, so the audio bytes
                // follow it on the same stream.
                out.write("HTTP/1.1 200 OK\r\nContent-Type: audio/basic\r\nConnection: keep-alive\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // The pause makes the server write the header and the packet separately.
                Thread.sleep(200);
                // A 12-byte RTP header followed by the payload, 172 bytes in all.
                byte[] packet = Arrays.copyOf(new byte[] {(byte) 0x80, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1}, 12 + payload.length);
                System.arraycopy(payload, 0, packet, 12, payload.length);
                out.write(packet);
                out.flush();
                // Keeps the response open after the packet has been sent.
                Thread.sleep(5000);
            } else {
                return isapi(method, target, body, out);
            }
            return true;
        })) {
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240).replace("</VideoSourceConfiguration>",
                    "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort><BaseProfileAudioEnabled>true</BaseProfileAudioEnabled></VideoSourceConfiguration>");
            // Turns audio on for the camera source, with G711 at 64000, in place of the
            // configuration's audio-off pair.
            String configuration = DeviceTestCore.videoDeviceConfiguration(isapi.getPort(), "admin", "pw").replace("<AudioEnabled>false</AudioEnabled><AudioSourceID>-1</AudioSourceID>",
                    "<AudioEnabled>true</AudioEnabled><AudioSourceID>" + SOURCE + "</AudioSourceID><AudioCodec>G711</AudioCodec><AudioDefaultBitrate>64000</AudioDefaultBitrate>");
            Device device = new DeviceTestCore(200403L, configuration).service(SOURCE, "camera", 210400L, source).createDevice();
            try {
                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                BlockingQueue<ContentFrame> audio = new LinkedBlockingQueue<>();
                LiveReader reader = new LiveReader() {
                    @Override
                    public void deliverFrameToLive(ContentFrame frame) {
                        // Only frames of media type 16 are queued; every other type is ignored.
                        if (frame.getMediatype() == 16) {
                            audio.add(frame);
                        }
                    }
                };
                // Waits up to 400 × 50 ms = 20 seconds for the profile handler that the reader
                // must be bound to before it is added.
                for (int i = 0; camera.getBasicVideoProfileHandler() == null && i < 400; i++) {
                    Thread.sleep(50);
                }
                reader.setVideoProfileHandler(camera.getBasicVideoProfileHandler());
                camera.addLiveReader(reader);
                // The audio answer is released only now that the reader is added.
                listening.countDown();
                // The video stream is waited for first; the audio frame is then polled for another
                // 10 seconds.
                DeviceTestCore.firstVideoFrame(camera);
                ContentFrame frame = audio.poll(10, TimeUnit.SECONDS);
                assertNotNull(frame, "no audio; requests: " + isapi.requests);
                // The expected frame is built from G711U, 64000 and the payload alone, so neither
                // the HTTP header nor the RTP header may remain in it.
                assertArrayEquals(StreamingHelper.createTalraTorAudioFrameHeader(Codec.G711U, 64000, payload).getData(), frame.getData());
            } finally {
                device.shutdown();
            }
        }
    }

    /**
     * The camera's ISAPI: device information, the video widths of main (1) and sub stream (2), and
     * the channel settings, which it takes; everything else is unknown to it.
     */
    private static boolean isapi(String method, String target, String body, OutputStream out) throws IOException {
        String ns = " version=\"2.0\" xmlns=\"http://www.hikvision.com/ver20/XMLSchema\"";
        // Device information. Its description is what getHikvisionDeviceType reports in lower
        // case.
        if (method.equals("GET") && target.equals("/ISAPI/System/deviceInfo")) {
            HttpStandIn.ok(out, "application/xml", XML + "<DeviceInfo" + ns + "><deviceName>camera</deviceName><deviceID>88888888-5555-4444-3333-222222222222</deviceID>"
                    + "<deviceDescription>IP Camera 2MP</deviceDescription><model>DS-0000</model><serialNumber>0001</serialNumber><macAddress>00:11:22:33:44:55</macAddress>"
                    + "<firmwareVersion>V5.5.0</firmwareVersion><deviceType>IPCamera</deviceType></DeviceInfo>");
        } else if (method.equals("GET") && target.matches("/ISAPI/Streaming/channels/[12]/capabilities")) {
            String width = target.contains("/1/") ? "320" : "160";
            HttpStandIn.ok(out, "application/xml", XML + "<StreamingChannel" + ns + "><Video><videoResolutionWidth opt=\"" + width + "\">" + width
                    + "</videoResolutionWidth></Video></StreamingChannel>");
        } else if (method.equals("PUT") && target.equals("/ISAPI/Streaming/channels/101")) {
            HttpStandIn.ok(out, "application/xml", XML + "<ResponseStatus" + ns + "><statusCode>1</statusCode><statusString>OK</statusString></ResponseStatus>");
        } else {
            // Returning false declines the request; callers that wrap this method rely on it for
            // everything they do not answer themselves.
            return false;
        }
        return true;
    }
}
