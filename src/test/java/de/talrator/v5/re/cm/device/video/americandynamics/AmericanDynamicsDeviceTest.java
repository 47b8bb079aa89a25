package de.talrator.v5.re.cm.device.video.americandynamics;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.cm.device.video.RtspStandIn;

import org.junit.jupiter.api.Test;

/**
 * An American Dynamics Illustra 210 camera, created by the device factory from its entity type,
 * writes its stream settings through param.cgi of a stand-in of the camera's web server and plays
 * its primary stream from a stand-in of its RTSP server, both on loopback.
 */
class AmericanDynamicsDeviceTest {

    private static final long SOURCE = 1001L;

    @Test
    void aHigherQualityGetsLowerQuantizers() throws Exception {
        try (RtspStandIn rtsp = new RtspStandIn();
                HttpStandIn http = new HttpStandIn((method, target, body, out) -> {
                    // the RTSP port and the color system (PAL) of the camera; the settings are taken
                    HttpStandIn.ok(out, "text/plain", target.endsWith("group=RTSP.PrimaryStreamAVPort") ? "RTSP.PrimaryStreamAVPort=" + rtsp.getPort() + "\n"
                            : target.endsWith("group=ImageSource.Sensor.ColorSystem") ? "ImageSource.Sensor.ColorSystem=1\n" : "OK");
                    return true;
                })) {
            // H.264 at quality 80000 of 100000 with a variable bitrate
            String source = DeviceTestCore.videoSourceConfiguration(6, 320, 240).replace("<Quality>50000</Quality>", "<Quality>80000</Quality>")
                    .replace("<BandWidth>2048</BandWidth>", "<BandWidth>2048</BandWidth><BandwidthControl>0</BandwidthControl>");
            DeviceTestCore core = new DeviceTestCore(204500L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 214500L, source);
            Device device = core.createDevice();
            try {
                assertInstanceOf(AmericanDynamicsDevice.class, device);
                assertNotNull(DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE)), "no frame; requests: " + http.requests + ", " + rtsp.requests);
                // quality 80 of 100 is quantizer 10 of 51, lower being better: 5 to 30
                assertTrue(http.requests.stream().anyMatch(request -> request.contains("&Image.Appearance.H2641RCMinQP=5&Image.Appearance.H2641RCMaxQP=30")),
                        "requests: " + http.requests);
            } finally {
                device.shutdown();
            }
        }
    }
}
