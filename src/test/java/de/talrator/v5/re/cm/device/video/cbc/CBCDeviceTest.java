package de.talrator.v5.re.cm.device.video.cbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static de.talrator.v5.re.cm.device.video.HttpStandIn.jpeg;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A CBC camera, created by the device factory from its entity type, sets its stream up over
 * SetMultimedia.cgi and reads the JPEG packets of /GetStream.cgi from a stand-in on loopback.
 */
class CBCDeviceTest {

    private static final long SOURCE = 1001L;
    /**
     * Bytes that open each packet of the chunk below.
     */
    private static final byte[] MAGIC = { 0x33, 0x32, 0x39, 0x37, 0x14 };

    @Test
    void readsFramesOfAStreamJoinedInsideAPacket() throws Exception {
        // the read starts with the tail of a packet, then come whole packets
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        // These three bytes stand for the tail of an earlier packet, so the reader has to get past
        // them before the first whole packet.
        chunk.write(new byte[] { 1, 2, 3 });
        byte[] image = jpeg(64, 48);
        for (int i = 0; i < 3; i++) {
            chunk.write(MAGIC);
            chunk.write(0x04);
            chunk.write(new byte[14]);
            chunk.write(image);
        }
        try (HttpStandIn camera = new HttpStandIn((method, target, body, out) -> {
            if (target.startsWith("/GetStream.cgi")) {
                out.write("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // The 300 ms pause delays the packets after the head.
                Thread.sleep(300);
                out.write(chunk.toByteArray());
                out.flush();
                // the stream stays open without more data
                Thread.sleep(60_000);
            } else {
                HttpStandIn.ok(out, "text/plain", "OK");
            }
            return true;
        })) {
            DeviceTestCore core = new DeviceTestCore(200100L, DeviceTestCore.videoDeviceConfiguration(camera.getPort(), "admin", "pw"))
                    .service(SOURCE, "camera", 210100L, DeviceTestCore.videoSourceConfiguration(10, 64, 48));
            Device device = core.createDevice();
            try {
                assertInstanceOf(CBCDevice.class, device);
                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; requests: " + camera.requests);
                // The frame data is a serialized MediaFrame; its image width must match the
                // 64-pixel JPEG.
                assertEquals(64, MediaFrame.deserialize(frame.getData()).getImageWidth());
            } finally {
                device.shutdown();
            }
        }
    }
}
