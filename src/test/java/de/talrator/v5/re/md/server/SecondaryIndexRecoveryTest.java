/*
 * Records 1300 frames into content 9 through one fixture and closes it, deletes the single si.idx
 * file found under the zone, then starts a new fixture on the same directory. The index file must
 * be back on disk, and the content's tile count, first and last timestamps and entry count must
 * match the recording. A reader must then still walk all 1300 frames in order.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.shared.ContentFrame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A sequence whose index file is gone rebuilds the index from its tile files when the zone opens
 * it again.
 */
class SecondaryIndexRecoveryTest {

  /**
   * Two hours back (7,200,000 ms), so 1300 frames one second apart (1,299 s) all end before the
   * current time.
   */
  private static final long START = System.currentTimeMillis() - 7_200_000L;

  @TempDir
  Path dir;

  @Test
  @SuppressWarnings({ "rawtypes" })
  void indexIsRebuiltFromTileFiles() throws Exception {
    // The recording is 1300 frames every 1000 ms. Closing the fixture at the end of this block
    // comes before the index file is searched for and deleted.
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      assertEquals(0, mds.record(9L, START, 1300, 1000L, 10));
    }
    List<Path> indexFiles;
    try (Stream<Path> files = Files.walk(dir.resolve("zone"))) {
      indexFiles = files.filter(p -> p.getFileName().toString().equals("si.idx")).collect(Collectors.toList());
    }
    // Exactly one index file must exist, so deleting it removes the whole index.
    assertEquals(1, indexFiles.size());
    Files.delete(indexFiles.get(0));

    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      assertTrue(new File(indexFiles.get(0).toString()).isFile(), "recovered index is written back");
      Content content = mds.core.getArchiveMgr().getContentRegistry().getContent(9L);
      // With a tile spanning at most ten minutes, frames 0 to 1299 s fill three tiles.
      assertEquals(3, content.getSequences()[0].getMarkedTileCount());
      assertEquals(START, content.getFirstTimestamp());
      // The last frame starts at START + 1299 × 1000 and lasts 39 ms.
      assertEquals(START + 1_299_000L + 39, content.getLastTimestamp());
      assertEquals(1300, content.getEntryCount());

      ContentReader reader = (ContentReader) mds.core.getArchiveMgr().openContent(9L, "cam9", 1);
      try {
        Vector frames = new Vector();
        long timestamp = START;
        for (int i = 0; i < 1300; i++) {
          assertEquals(0, reader.readNextFrameAt(timestamp, frames));
          ContentFrame frame = (ContentFrame) frames.get(2);
          assertEquals(START + i * 1000L, frame.getStartTimestamp());
          // Searching from 1 ms after the frame just read moves to the next frame instead of
          // returning the same one again.
          timestamp = frame.getStartTimestamp() + 1;
        }
      }
      finally {
        reader.shutdown();
      }
    }
  }
}
