/*
 * Checks that the device factory builds a GenericDevice for type 209700, and tests how it streams
 * and how it writes its configuration. The first test serves one JPEG as a server push, but only
 * at the exact path and query of the configured URL. It waits for the device entity's state and
 * then decodes the first live frame to compare its size. The second test clears the recorded
 * entity writes and calls updateGenericEventTriggerDefintion. It expects exactly one write, and
 * that write must keep both the device definition and the user. Each test shuts the device down in
 * finally.
 */
package de.talrator.v5.re.cm.device.video.generic.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.video.HttpStandIn;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * A generic camera, created by the device factory from its entity type, reads the MJPEG server
 * push stream at the path of its configured URL from the device's host and port (a stand-in on
 * loopback).
 */
class GenericDeviceTest {

    private static final long SOURCE = 1001L;

    @Test
    void readsTheMjpegStreamAtThePathOfTheConfiguredUrl() throws Exception {
        // One 80x60 picture is encoded once as JPEG, and each push sends these same bytes. Its
        // size is what the decoded frame must report at the end.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", image);
        try (HttpStandIn http = new HttpStandIn((method, target, body, out) -> {
            // Any other target is declined. A frame only arrives if the device kept both the path
            // and the query string of the configured URL.
            if (!target.equals("/streams/live.mjpg?fps=5")) {
                return false;
            }
            HttpStandIn.serverPush(out, image.toByteArray());
            return true;
        })) {
            // the URL names another host: its path is read from the device's address
            String source = DeviceTestCore.videoSourceConfiguration(10, 80, 60).replace("</VideoSourceConfiguration>",
                    "<GenericRTSPUrl>http://camera.invalid/streams/live.mjpg?fps=5</GenericRTSPUrl></VideoSourceConfiguration>");
            DeviceTestCore core = new DeviceTestCore(209700L, DeviceTestCore.videoDeviceConfiguration(http.getPort(), "viewer", "pw"))
                    .service(SOURCE, "camera", 219700L, source);
            Device device = core.createDevice();
            try {
                assertInstanceOf(GenericDevice.class, device);
                // Waits for the device entity to reach state 0 before a frame is taken; the
                // failure message lists every state recorded.
                assertTrue(core.awaitEntityState(DeviceTestCore.DEVICE_ID, 0), "entity states: " + core.entityStates);

                ContentFrame frame = DeviceTestCore.firstVideoFrame((LiveCameraSrv) device.getService(SOURCE));
                assertNotNull(frame, "no frame; requests: " + http.requests);
                // The frame's data is a serialized MediaFrame. Comparing width and height as one
                // list shows both values in a failure.
                MediaFrame picture = MediaFrame.deserialize(frame.getData());
                assertEquals(List.of(80, 60), List.of(picture.getImageWidth(), picture.getImageHeight()));
            } finally {
                device.shutdown();
            }
        }
    }

    @Test
    void updatingTheGenericEventTriggersWritesTheDeviceDefinitionBack() throws Exception {
        DeviceTestCore core = new DeviceTestCore(209700L, DeviceTestCore.videoDeviceConfiguration(9, "viewer", "pw")
                .replace("</DeviceConfiguration>", "<DeviceDefinition><SupportedGenericEvents/></DeviceDefinition></DeviceConfiguration>"));
        Device device = core.createDevice();
        try {
            // Drops the writes made while the device was created, so the size check below counts
            // only the write caused by the update.
            core.storedEntities.clear();
            device.updateGenericEventTriggerDefintion();

            assertEquals(1, core.storedEntities.size());
            String stored = new String(core.storedEntities.get(0).getConfiguration(), StandardCharsets.UTF_8);
            // The stored configuration must still hold the device definition and the user from the
            // device configuration.
            assertTrue(stored.contains("<DeviceDefinition") && stored.contains("<User>viewer</User>"), stored);
        } finally {
            device.shutdown();
        }
    }
}
