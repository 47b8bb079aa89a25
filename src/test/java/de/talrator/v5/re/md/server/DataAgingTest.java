/*
 * Uses MdsFixture to run a media database server in a temporary directory with the AGING settings.
 * Content 5 is recorded as an old sequence and a new one, DataAgingMgr.checkForDataAging runs
 * once, and every frame is read back and filtered by time. The first test checks that the old
 * tiles keep only sparse I-frames and the new tile keeps all 300 frames. The second test
 * write-protects part of the old range first and checks that its tile keeps every frame.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.shared.ContentFrame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Data aging thins the tiles older than the configured age to sparse full frames and keeps newer
 * and write-protected tiles as they are.
 */
class DataAgingTest {

  /**
   * Fixed when the class loads. OLD lies 18,000,000 ms back, beyond the 3,600,000 of
   * DataAgingAfter, and NEW lies 1,800,000 ms back, within it.
   */
  private static final long NOW = System.currentTimeMillis();
  private static final long OLD = NOW - 5 * 3_600_000L;
  private static final long NEW = NOW - 1_800_000L;
  private static final String AGING = "<DataAgingAfter>3600000</DataAgingAfter><DataAgingFramerate>10</DataAgingFramerate>\n";

  @TempDir
  Path dir;

  @SuppressWarnings({ "rawtypes" })
  private static List<ContentFrame> readAll(MdsFixture mds, long contentId) throws Exception {
    List<ContentFrame> result = new ArrayList<>();
    // readNextFrameAt returns 0 while a frame is found and puts that frame at index 2 of the
    // vector.
    ContentReader reader = (ContentReader) mds.core.getArchiveMgr().openContent(contentId, null, 1);
    try {
      Vector frames = new Vector();
      long timestamp = 0L;
      while (reader.readNextFrameAt(timestamp, frames) == 0) {
        ContentFrame frame = (ContentFrame) frames.get(2);
        result.add(frame);
        // Asks for the next frame strictly after this one's start, so each frame is read once.
        timestamp = frame.getStartTimestamp() + 1;
      }
    }
    finally {
      reader.shutdown();
    }
    return result;
  }

  private static List<ContentFrame> within(List<ContentFrame> frames, long from, long until) {
    return frames.stream().filter(f -> f.getStartTimestamp() >= from && f.getStartTimestamp() <= until)
        .collect(Collectors.toList());
  }

  /** Tile files below the zone, as "SEQUENCEID/SUBDIR/FILE". */
  private static List<String> tileFiles(Path zone) throws Exception {
    try (Stream<Path> files = Files.walk(zone)) {
      // Keeps .bix files and names each one by its two parent directories and its file name;
      // sorting makes before and after comparable.
      return files.filter(p -> p.getFileName().toString().endsWith(".bix"))
          .map(p -> p.getParent().getParent().getFileName() + "/" + p.getParent().getFileName() + "/" + p.getFileName())
          .sorted().collect(Collectors.toList());
    }
  }

  /** Records an old sequence of three tiles (0-600 s, 601-1201 s, 1202-1299 s) and a new one of one tile. */
  private static void recordOldAndNew(MdsFixture mds) {
    // 1300 frames 1000 ms apart form the three old tiles; the new sequence gets 300 frames.
    assertEquals(0, mds.record(5L, OLD, 1300, 1000L, 10));
    assertEquals(0, mds.record(5L, NEW, 300, 1000L, 10));
  }

  @Test
  void oldTilesAreThinnedNewOnesKept() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, AGING)) {
      recordOldAndNew(mds);
      List<String> before = tileFiles(dir.resolve("zone"));
      assertEquals(4, before.size());
      DataAgingMgr aging = new DataAgingMgr();
      assertEquals(0, aging.initialize(mds.core, mds.core.getArchiveMgr()));

      // A single aging pass; deleteQueuedFiles then removes the queued files, so the directory
      // listing below shows only what remains.
      assertEquals(0, aging.checkForDataAging());
      mds.core.deleteQueuedFiles();

      List<ContentFrame> frames = readAll(mds, 5L);
      List<ContentFrame> old = within(frames, OLD, OLD + 1_299_999L);
      // Of each old tile, full frames at least 100 s apart stay.
      assertEquals(List.of(0L, 100L, 200L, 300L, 400L, 500L, 600L, 610L, 710L, 810L, 910L, 1010L, 1110L, 1210L),
          old.stream().map(f -> (f.getStartTimestamp() - OLD) / 1000L).collect(Collectors.toList()));
      assertTrue(old.stream().allMatch(f -> f.getMediatype() == 33));
      assertEquals(300, within(frames, NEW, NOW).size());
      // The three old tile files are replaced by three thinned ones; the new tile stays.
      List<String> after = tileFiles(dir.resolve("zone"));
      assertEquals(4, after.size());
      // Only the new sequence's tile keeps its path from before aging.
      assertEquals(1, after.stream().filter(before::contains).count());
    }
  }

  @Test
  void protectedRangeSurvivesAging() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, AGING)) {
      recordOldAndNew(mds);
      LinkedList<Long[]> protectedRanges = new LinkedList<>();
      // Protects 700 s to 800 s after OLD, inside the middle tile; one protected range is reported
      // back.
      assertEquals(0, mds.core.getArchiveMgr().setWriteProtection(5L, OLD + 700_000L, OLD + 800_000L, protectedRanges));
      assertEquals(1, protectedRanges.size());

      DataAgingMgr aging = new DataAgingMgr();
      aging.initialize(mds.core, mds.core.getArchiveMgr());
      assertEquals(0, aging.checkForDataAging());

      List<ContentFrame> frames = readAll(mds, 5L);
      // The protected middle tile (601..1201 s) keeps every frame, P frames included.
      assertEquals(601, within(frames, OLD + 601_000L, OLD + 1_201_000L).size());
      // The first tile is still thinned: no P-frame (35) remains between 1 s and 9 s after OLD.
      assertFalse(within(frames, OLD + 1_000L, OLD + 9_000L).stream().anyMatch(f -> f.getMediatype() == 35));
    }
  }
}
