package de.talrator.v5.re.cm.device.video.samsung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.RtspStandIn;
import de.talrator.v5.re.shared.ContentFrame;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

/**
 * A Samsung/Hanwha camera (SUNAPI 2), created by the device factory from its entity type, is
 * recognized by its device information (/stw-cgi/system.cgi deviceinfo), writes its H.264 stream
 * settings into video profile 2 and plays /profile2/media.smp over RTSP, from stand-ins of the
 * camera's web and RTSP servers on loopback.
 */
class SamsungDeviceTest {

    private static final long DEVICE_TYPE = 201850L;
    private static final long SOURCE = 1001L;

    @Test
    void readsDeviceInfoAndPlaysTheConfiguredProfile() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn sunapi = new HttpStandIn(SamsungDeviceTest::sunapi)) {
            // the device check of the DM
            assertEquals(0, SamsungDevice.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", sunapi.getPort(), true, "admin", "pw", 5000));

            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            DeviceTestCore core = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(sunapi.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 211800L, source);
            Device device = core.createDevice();
            try {
                SamsungDevice samsung = assertInstanceOf(SamsungDevice.class, device);
                // A null result fails the next line, with both request logs in the message for
                // diagnosis.
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; SUNAPI requests: " + sunapi.requests + ", RTSP requests: " + rtsp.requests);
                assertEquals(33, frame.getMediatype());
                assertTrue(samsung.isSunApi_2());
                // The 320x240 of the source configuration must reach profile 2, the first profile
                // that sunapi lists as H264.
                assertTrue(sunapi.requests.stream().anyMatch(request -> request.startsWith("GET /stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile=2")
                        && request.contains("Resolution=320x240")), "SUNAPI requests: " + sunapi.requests);
                // Playback has to use the path of that same profile.
                assertTrue(rtsp.requests.stream().anyMatch(request -> request.startsWith("PLAY ") && request.contains("/profile2/media.smp")),
                        "RTSP requests: " + rtsp.requests);
            } finally {
                device.shutdown();
            }
        }
    }

    /** A SUNAPI 2 camera has analytics of version 1, which its event CGI switches on. */
    @Test
    void switchesOnTheAnalyticsOfVersion1() throws Exception {
        // Only event.cgi is answered here; every other target goes to sunapi, so the device still
        // starts as in the first test.
        try (RtspStandIn rtsp = new RtspStandIn(); HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            if (!target.startsWith("/cgi-bin/event.cgi")) {
                return sunapi(method, target, body, out);
            }
            HttpStandIn.ok(out, "text/plain", "OK\r\n");
            return true;
        })) {
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240)
                    .replace("</VideoSourceConfiguration>", "<BaseProfileRTSPPort>" + rtsp.getPort() + "</BaseProfileRTSPPort></VideoSourceConfiguration>");
            Device device = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 211800L, source).createDevice();
            // Created outside the device and bound to its source service, so it needs its own
            // shutdown below.
            SamsungHardwareMotionDetection motionDetection = new SamsungHardwareMotionDetection();
            try {
                // An empty configuration array is enough to trigger the request that switches the
                // analytics on.
                motionDetection.init((VideoSrv) device.getService(SOURCE), new HardwareMotionDetectionCnf[0]);
                assertTrue(camera.requests.contains("GET /cgi-bin/event.cgi?msubmenu=analysis&action=apply&detection=1"), "requests: " + camera.requests);
            } finally {
                // Motion detection is shut down before the device that owns the source it was
                // bound to.
                motionDetection.shutdown();
                device.shutdown();
            }
        }
    }

    /** A camera whose attributes state no MaxProfile still gets its capture mode, with the cap of 3 streams. */
    @Test
    void definesTheCaptureModeOfACameraWithoutMaxProfile() throws Exception {
        // Overrides only attributes.cgi, with a Media group that holds no MaxProfile entry.
        try (HttpStandIn sunapi = new HttpStandIn((method, target, body, out) -> {
            if (!target.startsWith("/stw-cgi/attributes.cgi")) {
                return sunapi(method, target, body, out);
            }
            HttpStandIn.ok(out, "text/xml", "<capabilities><attributes><group name=\"Media\"/></attributes></capabilities>");
            return true;
        })) {
            // No services are added; only the device-level definition is read.
            Device device = new DeviceTestCore(DEVICE_TYPE, DeviceTestCore.videoDeviceConfiguration(sunapi.getPort(), "admin", "pw")).createDevice();
            try {
                DeviceDefinition definition = ((SamsungDevice) device).getDeviceDefinitionFromDevice("", "", "", "");
                // Even with MaxProfile absent, the first capture mode must report 3 as its total
                // stream cap.
                assertEquals(3, definition.getSupportedCaptureModes().getCaptureModeDefinition().get(0).getMaxTotalNumberOfStreams());
            } finally {
                device.shutdown();
            }
        }
    }

    /** A camera of the old Samsung interface has no stw-cgi and tells its model on its about page. */
    @Test
    void acceptsACameraOfTheOldInterface() throws Exception {
        // Answers only the about page and refuses every stw-cgi request, deviceinfo included, so
        // the check can succeed only through the old interface.
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            if (!target.startsWith("/cgi-bin/about.cgi?msubmenu=about&action=view2")) {
                return false;
            }
            HttpStandIn.ok(out, "text/plain", "model:SNB-0000\r\nversion:1.00\r\n");
            return true;
        })) {
            assertEquals(0, SamsungDevice.checkDeviceInfos(DEVICE_TYPE, "127.0.0.1", camera.getPort(), true, "admin", "pw", 5000),
                    "requests: " + camera.requests);
        }
    }

    /**
     * The camera's SUNAPI: device information, the video profiles 1..10 (named VMSn, H.264 from 2
     * on), and "OK" for every other stw-cgi request.
     */
    private static boolean sunapi(String method, String target, String body, OutputStream out) throws IOException {
        if (target.startsWith("/stw-cgi/system.cgi?msubmenu=deviceinfo&action=view")) {
            HttpStandIn.ok(out, "text/plain", "Model=SNB-0000\r\nSerialNumber=0001\r\nFirmwareVersion=1.00\r\nDeviceType=NWC\r\n");
        } else if (target.startsWith("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view")) {
            StringBuilder profiles = new StringBuilder();
            for (int i = 1; i <= 10; i++) {
                profiles.append("Channel.0.Profile.").append(i).append(".Name=VMS").append(i).append("\r\n");
                profiles.append("Channel.0.Profile.").append(i).append(".EncodingType=").append(i == 1 ? "MJPEG" : "H264").append("\r\n");
            }
            HttpStandIn.ok(out, "text/plain", profiles.toString());
        } else if (target.startsWith("/stw-cgi/")) {
            HttpStandIn.ok(out, "text/plain", "OK\r\n");
        } else {
            // Targets outside stw-cgi are refused.
            return false;
        }
        return true;
    }
}
