/*
 * Exercises the tool service's contract through the tool's own JMX connection class, against a
 * fixture server with two cameras, and checks each operation by listing the cameras again. Camera
 * 7 has 100 frames and camera 8 has 50, one a second apart. Deleting camera 7 empties its
 * statistics but keeps it listed. Checking out camera 8 moves it into a directory and off the
 * list, while the unknown id 99 fails on its own. Check-in then brings camera 8's 50 frames back
 * into the archive, where they can be read again. The connection is opened before any call and
 * closed in finally.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;
import de.talrator.v5.re.md.tools.mdbservicetool.tool.MdbJmxConnection;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tool service contract over the server's archive, called through the tool's own JMX client on
 * loopback.
 */
class MdbToolServiceTest {

  /**
   * Set once at class load, an hour back, and shared by the recordings and the timestamp checks.
   */
  private static final long START = System.currentTimeMillis() - 3_600_000L;

  @TempDir
  Path dir;

  /**
   * Binds port 0 on loopback to get a free port, then closes the socket so the server's tool
   * service can take it.
   */
  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      return socket.getLocalPort();
    }
  }

  /**
   * Returns the first camera with the entity id, or null when it is not listed, as after a
   * check-out.
   */
  private static CameraInfoIntf camera(List<CameraInfoIntf> cameras, long id) {
    return cameras.stream().filter(c -> c.getEntityId() == id).findFirst().orElse(null);
  }

  @Test
  @SuppressWarnings({ "rawtypes", "unchecked" })
  void camerasListedDeletedCheckedOutAndIn() throws Exception {
    int port = freePort();
    try (MdsFixture mds = MdsFixture.start(dir, "  <ToolServicePort>" + port + "</ToolServicePort>\n")) {
      assertEquals(0, mds.record(7L, START, 100, 1000L, 10));
      assertEquals(0, mds.record(8L, START, 50, 1000L, 10));
      assertEquals(0, mds.core.initToolService());

      MdbJmxConnection tool = new MdbJmxConnection("127.0.0.1", port);
      tool.connect();
      try {
        List<CameraInfoIntf> cameras = tool.listCameras();
        assertEquals(2, cameras.size());
        assertEquals("cam7", camera(cameras, 7L).getName());
        assertEquals(100, camera(cameras, 7L).getStandardStats().getNumImgs());
        assertEquals(START, camera(cameras, 7L).getStandardStats().getFirstTimestamp());
        // The 100th frame starts at START + 99 000, and the fixture gives each frame 39 ms more,
        // so the last timestamp is START + 99 039.
        assertEquals(START + 99_039L, camera(cameras, 7L).getStandardStats().getLastTimestamp(), "end of the last frame");

        List<DeletionResult> deleted = tool.deleteRecordings(List.of(7L));
        assertEquals(0, deleted.get(0).getErrorCode());
        assertEquals(0, camera(tool.listCameras(), 7L).getStandardStats().getNumImgs());

        // Results follow the order of the ids asked for: index 0 is camera 8 and index 1 is the
        // unknown 99.
        List<CheckoutResult> out = tool.checkOut(List.of(8L, 99L));
        assertEquals(0, out.get(0).getErrorCode());
        assertTrue(new File(out.get(0).getPath()).isDirectory(), "picked up at " + out.get(0).getPath());
        assertTrue(out.get(1).getErrorCode() != 0, "an unknown camera");
        assertEquals(null, camera(tool.listCameras(), 8L), "checked out");

        List<CheckinResult> in = tool.checkIn();
        // Only camera 8 was checked out, so exactly one result comes back.
        assertEquals(1, in.size());
        assertEquals(8L, in.get(0).getEntityID());
        assertEquals(0, in.get(0).getErrorCode());
        assertEquals(50, camera(tool.listCameras(), 8L).getStandardStats().getNumImgs());
        ContentReader reader = (ContentReader) mds.core.getArchiveMgr().openContent(8L, "cam8", 1);
        Vector frames = new Vector();
        // A 0 here shows the checked-in frames can be read from the archive, not only counted.
        assertEquals(0, reader.readNextFrameAt(START + 10_500L, frames));
        reader.shutdown();
      }
      finally {
        // In finally, so the JMX connection closes even when an assertion fails.
        tool.disconnect();
      }
    }
  }
}
