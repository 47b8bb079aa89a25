package de.talrator.v5.re.cm.device.video.iqinvision;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static de.talrator.v5.re.cm.device.video.HttpStandIn.jpeg;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

/**
 * An IQinVision camera with a capture mode of an H.264 and an MJPEG stream (type 201323), created
 * by the device factory from its entity type, with a second video profile: its MJPEG standard
 * profile is read as single images from /now.jpg of a stand-in of the camera's web server on
 * loopback.
 */
class IQinVisionDeviceTest {

    private static final long SOURCE = 1001L;

    @Test
    void deliversEachSingleImageWhole() throws Exception {
        byte[] image = jpeg(320, 240);
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> answer(target, out, image))) {
            String source = DeviceTestCore.videoSourceConfiguration(10, 320, 240);
            String recording = source.substring(source.indexOf("<StandardRecording>") + 19, source.indexOf("</StandardRecording>"));
            source = source.replace("</VideoSourceConfiguration>", "<VideoProfiles><VideoProfile><Name>second</Name><MediaCodec><Value>10</Value></MediaCodec>"
                    + "<FetchPermanently>false</FetchPermanently><IsStandardProfile>false</IsStandardProfile><Transmission><ID>0</ID><Name>Unknown</Name></Transmission>"
                    + recording + "</VideoProfile></VideoProfiles></VideoSourceConfiguration>");
            String captureMode = "<CaptureModeResolution><Width>1280</Width><Height>720</Height><Resolution>1280x720</Resolution>"
                    + "<DisplayResolution>H.264 720p + MJPEG 720p</DisplayResolution><MaxMilliFPS>30000</MaxMilliFPS></CaptureModeResolution>";
            DeviceTestCore core = new DeviceTestCore(201323L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw")
                    .replace("</DeviceConfiguration>", captureMode + "</DeviceConfiguration>"))
                    .service(SOURCE, "camera", 211300L, source);
            Device device = core.createDevice();
            try {
                assertInstanceOf(IQinVisionDevice.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; requests: " + camera.requests);
                assertArrayEquals(image, MediaFrame.deserialize(frame.getData()).getPayload());
            } finally {
                device.shutdown();
            }
        }
    }

    /**
     * The camera's web server: its OID table with the frame rates of stream 2, the settings, which
     * it takes, and the current image.
     */
    private static boolean answer(String target, OutputStream out, byte[] image) throws IOException {
        if (target.equals("/oidtable.html")) {
            HttpStandIn.ok(out, "text/html", "OID table\r\n"
                    + "<tr><td>1.17.2.19.3.2</td><td>5</td><td>r</td><td>30,15,5</td></tr>\r\n");
        } else if (target.startsWith("/set.oid?")) {
            HttpStandIn.ok(out, "text/plain", "OK");
        } else if (target.equals("/now.jpg")) {
            HttpStandIn.ok(out, "image/jpeg", image);
        } else {
            return false;
        }
        return true;
    }
}
