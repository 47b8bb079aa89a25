/*
 * Checks which settings requests a GrandEye camera (type 201204) sends before it streams.
 * requestsUpToTheStream answers getparam.cgi and geth264settings.cgi with the given text,
 * acknowledges every setparam.cgi and seth264settings.cgi call, and declines anything else. Once
 * the H.264 settings have been read, it returns a copy of all requests seen. Each test varies one
 * camera value and looks for the set request that brings that value back to the wanted one.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A GrandEye Evolution camera, created by the device factory from its entity type, sets the codec
 * of its stream over setparam.cgi and the H.264 settings over seth264settings.cgi where the
 * camera's values differ, before it streams, on a stand-in of the camera on loopback.
 */
class GrandEyeDeviceTest {

    private static final long SOURCE = 1001L;
    /**
     * Camera values that already suit the wanted stream: the first stream is h264 and audio is
     * off.
     */
    private static final String PARAMETERS = "mainvideostream=26\r\ncodectype=h264\r\nsecondvideostream=12\r\nsecondcodectype=mjpeg\r\n"
            + "secondstreamenable=0\r\naudioenable=0\r\n";
    /**
     * The wanted H.264 values: bitrate 2048, GOP length 5, cbr and 5 fps. A test changes at most
     * one of them.
     */
    private static final String H264_SETTINGS = "bitrate=2048\r\ngoplength=5\r\nratecontrol=cbr\r\nmaxfps=5\r\n";

    @Test
    void setsTheCodecOfTheFirstStreamWhenOnlyTheSecondStreamHasIt() throws Exception {
        // The codecs are swapped here, with mjpeg on the first stream and h264 on the second. The
        // expected request sets h264 on stream 26 and also sends audioenable=0.
        List<String> requests = requestsUpToTheStream("mainvideostream=26\r\ncodectype=mjpeg\r\nsecondvideostream=12\r\nsecondcodectype=h264\r\n"
                + "secondstreamenable=0\r\naudioenable=0\r\n", H264_SETTINGS);
        assertTrue(requests.contains("GET /admin/setparam.cgi?&mainvideostream=26&codectype=h264&audioenable=0"), "requests: " + requests);
    }

    @Test
    void setsTheFrameRateWhenTheCamerasRateStartsWithTheWantedOne() throws Exception {
        // maxfps=50 begins with the wanted 5, yet the test demands that the rate be rewritten. The
        // request must send maxfps=5 together with the unchanged rate control, bitrate and GOP
        // length.
        List<String> requests = requestsUpToTheStream(PARAMETERS, H264_SETTINGS.replace("maxfps=5", "maxfps=50"));
        assertTrue(requests.contains("GET /seth264settings.cgi?camera=26&ratecontrol=cbr&bitrate=2048&goplength=5&maxfps=5"), "requests: " + requests);
    }

    /** The requests of a camera streaming H.264 at 64x48 and 5 fps, up to its RTSP request. */
    private static List<String> requestsUpToTheStream(String parameters, String h264Settings) throws Exception {
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> {
            if (target.startsWith("/admin/getparam.cgi?")) {
                HttpStandIn.ok(out, "text/plain", parameters);
            } else if (target.startsWith("/geth264settings.cgi?")) {
                HttpStandIn.ok(out, "text/plain", h264Settings);
            } else if (target.startsWith("/admin/setparam.cgi?") || target.startsWith("/seth264settings.cgi?")) {
                HttpStandIn.ok(out, "text/plain", "OK");
            } else {
                return false;
            }
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(201204L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 211204L, DeviceTestCore.videoSourceConfiguration(6, 64, 48));
            Device device = core.createDevice();
            try {
                assertInstanceOf(GrandEyeDevice.class, device);
                LiveCameraSrv camera = (LiveCameraSrv) device.getService(SOURCE);
                // Gives the device up to 20 seconds to read the H.264 settings.
                long deadline = System.currentTimeMillis() + 20_000;
                // the RTSP request follows the settings; the stand-in has no RTSP server
                while (http.requests.stream().noneMatch(request -> request.startsWith("GET /geth264settings.cgi")) && System.currentTimeMillis() < deadline) {
                    // While the profile handler exists but has no video source client,
                    // checkService is called again every 100 ms to drive the service on.
                    if (camera.getBasicVideoProfileHandler() != null && camera.getBasicVideoProfileHandler().getVideoSourceClient() == null) {
                        camera.checkService();
                    }
                    Thread.sleep(100);
                }
                // The extra half second lets the set requests that follow the settings read reach
                // the server before the list is copied.
                Thread.sleep(500);
                // A snapshot is taken before shutdown, so later requests do not change what the
                // tests inspect.
                return List.copyOf(http.requests);
            } finally {
                device.shutdown();
            }
        }
    }
}
