package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.shared.communication.DatabaseReaderImpl;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.md.shared.MDSProxy;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Playback as the DM serves a client's ReadMultipleFrames: its database reader reads from a media
 * database server what the DM recorded.
 */
class DeviceManagerPlaybackTest {

  private static final long START = System.currentTimeMillis() - 3_600_000L;

  @TempDir
  Path dir;

  /** The DM's client handler of camera 3001; its recording infos hold no time range, so every read goes to the productive server. */
  private static final class CameraClient extends VideoServiceClientRequestHandler {
    @Override
    public long getContentID() {
      return 3001L;
    }

    @Override
    public String getContentName() {
      return "camera1";
    }

    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB, boolean useCleanAndMerge) {
      return new TimeRangeInfoContainer(new TimeRangeList(), START);
    }
  }

  @Test
  void readMultipleFramesForwardReturnsEachFrameOnce() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      // The DM records each JPEG as a full frame whose end is its start.
      MDSProxy writer = mds.connect();
      assertEquals(0, writer.openContentForWriting(3001L, "camera1"));
      for (int i = 0; i < 20; i++) {
        long at = START + i * 200L;
        assertEquals(0, writer.writeFrame(new ContentFrame(33, 0, at, at, MdsFixture.data(at, 100))));
      }
      assertEquals(0, writer.finalizeCurrentSequence());
      writer.shutdown();

      de.talrator.v5.re.cm.Core dm = dmReaching(mds, false);
      DatabaseReaderImpl reader = new DatabaseReaderImpl();
      assertEquals(0, reader.init(new CameraClient(), null, dm));
      try {
        // Till lies between two frames: the read ends with the frame at 2,800, and the frame after it
        // (3,000) starts at or after till, so nothing is appended.
        ContentFrame[] frames = reader.readMultipleFrames(
            new ReqReadMultipleFrames(null, -1, START, START + 2_900L, 1L << 20, 5, -1L, null));
        List<Long> starts = new ArrayList<>();
        for (ContentFrame frame : frames) {
          starts.add(frame.getStartTimestamp() - START);
        }
        List<Long> expected = new ArrayList<>();
        for (long at = 0; at < 2_900L; at += 200L) {
          expected.add(at);
        }
        assertEquals(expected, starts);
      }
      finally {
        reader.shutdown();
      }
    }
  }

  @Test
  void readMultipleFramesWhileOnlyTheFailoverServerIsReachableReturnsNoFrames() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy writer = mds.connect();
      assertEquals(0, writer.openContentForWriting(3001L, "camera1"));
      assertEquals(0, writer.writeFrame(new ContentFrame(33, 0, START, START, MdsFixture.data(START, 100))));
      assertEquals(0, writer.finalizeCurrentSequence());
      writer.shutdown();

      // The productive server is down; the recording infos hold no failover range.
      de.talrator.v5.re.cm.Core dm = dmReaching(mds, true);
      DatabaseReaderImpl reader = new DatabaseReaderImpl();
      assertEquals(0, reader.init(new CameraClient(), null, dm));
      try {
        assertNull(reader.readMultipleFrames(new ReqReadMultipleFrames(null, -1, START, START + 2_900L, 1L << 20, 5, -1L, null)));
      }
      finally {
        reader.shutdown();
      }
    }
  }

  /** A DM whose productive media database is the fixture's, or, with failoverOnly, whose failover one is. */
  private static de.talrator.v5.re.cm.Core dmReaching(MdsFixture mds, boolean failoverOnly) {
    return new de.talrator.v5.re.cm.Core() {
      @Override
      public DatabaseProxy[] createDatabaseProxies(DatabaseProxyListener listener) {
        try {
          return failoverOnly ? new DatabaseProxy[] { null, mds.connect() } : new DatabaseProxy[] { mds.connect(), null };
        }
        catch (IOException ex) {
          throw new UncheckedIOException(ex);
        }
      }
    };
  }
}
