/*
 * Runs a server through MdsFixture in a temporary directory. Content is read through
 * ContentReader, opened with archive manager mode 1, and written through ContentWriter, opened
 * with mode 3. The first test records 1500 frames one second apart and checks sequential,
 * previous-frame, nearest-full-frame, group-of-pictures and filtered group reads. The second
 * writes into an open recording while a reader follows the writer. assertFrame checks each frame's
 * timestamps and payload against MdsFixture.data.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.shared.ContentFrame;

import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Frames a client records come back from the zone, in order and unchanged, through the reader the
 * server hands out.
 */
class SequenceReadWriteTest {

  /**
   * One hour back, so 1500 frames one second apart (25 minutes) end before the current time.
   */
  private static final long START = System.currentTimeMillis() - 3_600_000L;

  @TempDir
  Path dir;

  /**
   * The read calls place the frame at index 2 of the vector. Index 0 holds the content's first
   * timestamp, as checked in the read loop.
   */
  @SuppressWarnings({ "rawtypes" })
  private static ContentFrame frameOf(Vector frames) {
    return (ContentFrame) frames.get(2);
  }

  private static void assertFrame(long timestamp, ContentFrame frame) {
    assertEquals(timestamp, frame.getStartTimestamp());
    assertEquals(timestamp + 39, frame.getEndTimestamp());
    // The expected payload is rebuilt from the timestamp and the length actually read, so the
    // frame size itself is not checked.
    assertArrayEquals(MdsFixture.data(timestamp, frame.getData().length), frame.getData());
  }

  @Test
  @SuppressWarnings({ "rawtypes" })
  void framesReadBackInOrder() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      // 1500 frames a second apart span 25 minutes, so the writer needs more than one tile.
      assertEquals(0, mds.record(7L, START, 1500, 1000L, 10));
      ContentReader reader = (ContentReader) mds.core.getArchiveMgr().openContent(7L, "cam7", 1);
      try {
        Vector frames = new Vector();
        long timestamp = START;
        for (int i = 0; i < 1500; i++) {
          assertEquals(0, reader.readNextFrameAt(timestamp, frames), "frame " + i);
          assertFrame(START + i * 1000L, frameOf(frames));
          // Index 0 holds START on every read, not the frame's own timestamp.
          assertEquals(START, frames.get(0));
          timestamp = frameOf(frames).getStartTimestamp() + 1;
        }
        // The last frame starts at START + 1,499,000, so a search from 1 ms after it must fail
        // with a non-zero code.
        assertTrue(reader.readNextFrameAt(timestamp, frames) != 0, "nothing behind the last frame");

        // With no filter, a search at 700,500 returns the latest frame starting before it, at
        // 700,000.
        assertEquals(0, reader.readPreviousFrame(null, null, START + 700_500L, frames));
        assertFrame(START + 700_000L, frameOf(frames));
        // Filtered on type 33, a search at 705,500 skips frames 701 to 705 and still returns
        // 700,000. The group check below shows type 33 opening each ten-frame group.
        assertEquals(0, reader.readPreviousFrame(33, null, START + 705_500L, frames));
        assertFrame(START + 700_000L, frameOf(frames));

        // The nearest frame to a timestamp is the nearest full frame.
        frames.clear();
        // 42,300 lies 2,300 ms after the full frame at 40,000 and 7,700 ms before the one at
        // 50,000, so 40,000 wins.
        assertEquals(0, reader.readFrameAt(START + 42_300L, frames));
        assertFrame(START + 40_000L, frameOf(frames));
        frames.clear();
        // 846,000 lies 4,000 ms before 850,000 and 6,000 ms after 840,000, so the later full frame
        // wins.
        assertEquals(0, reader.readFrameAt(START + 846_000L, frames));
        assertFrame(START + 850_000L, frameOf(frames));

        Vector<ContentFrame> gop = new Vector<>();
        // A timestamp inside the group starting at 120,000 returns that group's full frame, nine
        // type 35 frames and an eleventh entry of type 259 at 130,000.
        assertEquals(0, reader.readGroupOfPictures(START + 123_400L, gop));
        assertEquals(11, gop.size());
        assertEquals(33, gop.get(0).getMediatype());
        assertFrame(START + 120_000L, gop.get(0));
        for (int i = 1; i < 10; i++) {
          assertEquals(35, gop.get(i).getMediatype());
          assertFrame(START + 120_000L + i * 1000L, gop.get(i));
        }
        assertEquals(259, gop.get(10).getMediatype());
        assertEquals(START + 130_000L, gop.get(10).getStartTimestamp());

        // A filter naming the full frame, in any order, reads no full frame from before the range.
        Vector<ContentFrame> filtered = new Vector<>();
        // The range 42,000 to 43,500 falls inside the group whose full frame is at 40,000, yet the
        // first frame returned is at 42,000.
        assertEquals(0, reader.readFrameGroup(new Integer[] { 35, 33 }, null, START + 42_000L, START + 43_500L, 0L, 1L << 20, filtered));
        assertFrame(START + 42_000L, filtered.get(0));
      }
      finally {
        reader.shutdown();
      }
    }
  }

  @Test
  @SuppressWarnings({ "rawtypes" })
  void openRecordingReadUpToTheLastFrameWritten() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      // A writer and a reader are open on the same content at once.
      ContentWriter writer = (ContentWriter) mds.core.getArchiveMgr().openContent(7L, "cam7", 3);
      ContentReader reader = (ContentReader) mds.core.getArchiveMgr().openContent(7L, "cam7", 1);
      try {
        // A tile spans at most ten minutes: frames 0 to 600 lie in a closed tile, 601 to 604 in the open one.
        for (int i = 0; i < 605; i++) {
          // Writes frames 0 to 604, with frame i starting at START + i × 1000.
          assertEquals(0, writer.writeFrame(MdsFixture.frame(START + i * 1000L, i, 10), 3));
        }
        Vector frames = new Vector();
        // The frame at 604,000 sits in the open tile and is readable before that tile is closed.
        assertEquals(0, reader.readNextFrameAt(START + 603_500L, frames));
        assertFrame(START + 604_000L, frameOf(frames));
        assertTrue(reader.readNextFrameAt(START + 605_000L, frames) != 0, "nothing behind the last frame written");
        // The answer crosses from the open tile back into the closed one and lands on its last
        // frame, at 600,000.
        assertEquals(0, reader.readPreviousFrame(241, null, START + 602_500L, frames));
        assertFrame(START + 600_000L, frameOf(frames));
        Vector<ContentFrame> group = new Vector<>();
        // The range 602,000 to 603,500 holds two frames, 602,000 and 603,000.
        assertEquals(0, reader.readFrameGroup(null, null, START + 602_000L, START + 603_500L, 0L, 1L << 20, group));
        assertEquals(2, group.size());
        assertFrame(START + 603_000L, group.get(1));

        // The reader leaves the tile to its writer, who goes on writing to it.
        reader.shutdown();
        // Shutting the reader down must leave the writer's tile still in writing state.
        assertTrue(writer.tile.isWriting());
        assertEquals(0, writer.writeFrame(MdsFixture.frame(START + 605_000L, 605, 10), 3));
        // A new reader must see frame 605, which was written after the first reader closed.
        reader = (ContentReader) mds.core.getArchiveMgr().openContent(7L, "cam7", 1);
        assertEquals(0, reader.readNextFrameAt(START + 604_001L, frames));
        assertFrame(START + 605_000L, frameOf(frames));
      }
      finally {
        // By this point, reader refers to the second reader if it was opened.
        reader.shutdown();
        writer.shutdown();
      }
    }
  }
}
