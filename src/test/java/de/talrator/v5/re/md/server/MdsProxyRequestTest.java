/*
 * Each test starts its own fixture server in a fresh directory, connects an MDSProxy through the
 * core's request handling and exercises one group of requests. The groups are playback, alarm
 * ranges and instances, write protection, read-only access, export, import info, failed backups
 * and statistics. record writes 100 frames of camera 7, one a second: the first 50 singly and the
 * other 50 in one batch, so both write paths are used. Requests without a proxy method are wrapped
 * by ask and waited on for up to 30 s. Payloads come from the fixture's data, so assertFrame can
 * tell from the bytes alone which timestamp a returned frame belongs to.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.md.shared.MDSProxy;
import de.talrator.v5.re.md.shared.srpc.ReqCancelExportDownload;
import de.talrator.v5.re.md.shared.srpc.ReqDiscardFailedBackup;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.ReqRetryBackup;
import de.talrator.v5.re.md.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.RspGetFailedBackups;
import de.talrator.v5.re.md.shared.srpc.RspGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetImportPaths;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DataObjectBackupInfo;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.re.shared.srpc.ReqMarkAsAlarmRecording;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqRemoveWriteProtection;
import de.talrator.v5.re.shared.srpc.ReqSetWriteProtection;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetWriteProtections;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspSetWriteProtection;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each request group of the server's MediaDataHandler, asked through the project's own client,
 * MDSProxy, over a loopback connection the server's core takes.
 */
class MdsProxyRequestTest {

  /**
   * An hour back, so every recorded frame, the last at START + 99 000, lies in the past.
   */
  private static final long START = System.currentTimeMillis() - 3_600_000L;

  @TempDir
  Path dir;

  /** Records 100 frames of camera 7, one a second, a full frame every 10, through the client. */
  private static void record(MDSProxy proxy) {
    assertEquals(0, proxy.openContentForWriting(7L, "cam7"));
    for (int i = 0; i < 50; i++) {
      assertEquals(0, proxy.writeFrame(MdsFixture.frame(START + i * 1000L, i, 10)), "frame " + i);
    }
    // Frames 50 to 99 are built here and sent together in a single request.
    ContentFrame[] frames = new ContentFrame[50];
    for (int i = 50; i < 100; i++) {
      frames[i - 50] = MdsFixture.frame(START + i * 1000L, i, 10);
    }
    assertEquals(0, proxy.writeMultipleFrames(frames));
    // Finalizing closes the sequence, which later reads, removals and exports depend on.
    assertEquals(0, proxy.finalizeCurrentSequence());
  }

  /** A request sent as the DM sends those MDSProxy has no method for. */
  private static SrpcMessage ask(MDSProxy proxy, Methods method, RequestWrapper request) throws Exception {
    // A null request sends a message without a payload.
    return proxy.sendGenericRequest(SrpcMessage.createRequest(method, request != null ? request.createGObject() : null), 30_000L);
  }

  /**
   * Compares the start timestamp and the bytes expected for that timestamp, at the returned
   * frame's own length, since lengths vary as 64 + index % 7.
   */
  private static void assertFrame(long timestamp, ContentFrame frame) {
    assertEquals(timestamp, frame.getStartTimestamp());
    assertArrayEquals(MdsFixture.data(timestamp, frame.getData().length), frame.getData());
  }

  @Test
  @SuppressWarnings({ "rawtypes", "unchecked" })
  void recordedFramesPlayBack() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      // The writing connection is shut down before a separate connection reads.
      MDSProxy writer = mds.connect();
      record(writer);
      writer.shutdown();

      MDSProxy reader = mds.connect();
      try {
        // The 20 seconds before the recording, written afterwards from the camera's local storage, are read in time order.
        ContentFrame[] kept = new ContentFrame[20];
        for (int i = 0; i < 20; i++) {
          // Frames START − 20 000 to START − 1 000, one a second, a full frame every 10.
          kept[i] = MdsFixture.frame(START - 20_000L + i * 1000L, i, 10);
        }
        assertEquals(0, reader.setupLocalStorageRecording(7L, 1));
        assertEquals(0, reader.writeLocalStorageFrames(kept));
        assertEquals(0, reader.finalizeLocalStorageRecording(7L));
        assertEquals(0, reader.openContentForReading(7L, "cam7"));
        Vector infos = new Vector();
        // The first recording info is now the local-storage start, 20 s before START.
        assertEquals(0, reader.getRecordingInfos(7L, -1L, infos));
        assertEquals(START - 20_000L, infos.get(0));
        Vector first = new Vector();
        // Asking from 60 s before everything yields the earliest frame; the frame itself is
        // element 2 of the result vector.
        assertEquals(0, reader.readNextFrame(START - 60_000L, 1, first));
        assertFrame(START - 20_000L, (ContentFrame) first.get(2));
        // The range START − 10 000 to START − 5 000 lies in the local-storage part, and its first
        // frame falls exactly at the range's start.
        ContentFrame[] earlier = reader.readMultipleFrames(
            new ReqReadMultipleFrames(null, -1, START - 10_000L, START - 5_000L, 1L << 20, 3, -1L, null));
        assertFrame(START - 10_000L, earlier[0]);
        Vector next = new Vector();
        // START − 999 lies after the last local-storage frame at START − 1 000, so the next frame
        // is the recording's first, at START.
        assertEquals(0, reader.readNextFrame(START - 999L, 1, next));
        assertFrame(START, (ContentFrame) next.get(2));
        next.clear();
        // 41 500 lies between frames 41 and 42, so the next frame is at 42 000.
        assertEquals(0, reader.readNextFrame(START + 41_500L, 1, next));
        assertFrame(START + 42_000L, (ContentFrame) next.get(2));

        // Without a mediatype the previous frame is the previous full frame.
        Vector previous = new Vector();
        // From 45 500 back, the full frame is frame 40 (40 % 10 == 0), not frame 45.
        assertEquals(0, reader.readPreviousFrame(START + 45_500L, 2, previous));
        assertFrame(START + 40_000L, (ContentFrame) previous.get(2));

        ContentFrame[] range = reader.readMultipleFrames(
            new ReqReadMultipleFrames(null, -1, START + 60_000L, START + 65_000L, 1L << 20, 3, -1L, null));
        // Frames at 60 000 through 65 000 make at least five.
        assertTrue(range.length >= 5, "frames of five seconds");
        assertFrame(START + 60_000L, range[0]);

        // 73 400 lies inside the group of pictures that begins with the full frame at 70 000.
        long at = START + 73_400L;
        // An end of at << 1, twice the timestamp, lies far beyond the recording. The result starts
        // at the group's full frame, so gop[0] is at 70 000 and gop[9] is the P frame at 79 000.
        ContentFrame[] gop = reader.readMultipleFrames(new ReqReadMultipleFrames(null, -1, at, at << 1, 4L << 20, 4, -1L, null));
        assertEquals(33, gop[0].getMediatype());
        assertFrame(START + 70_000L, gop[0]);
        assertEquals(35, gop[9].getMediatype());
        assertFrame(START + 79_000L, gop[9]);

        Vector none = new Vector();
        // START + 200 000 lies past the last frame, at START + 99 000.
        assertNotEquals(0, reader.readNextFrame(START + 200_000L, 5, none), "nothing behind the last frame");
      }
      finally {
        reader.shutdown();
      }
    }
  }

  @Test
  void alarmInstancesAndAlarmRecordings() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy proxy = mds.connect();
      try {
        // Frames 30 to 49 are recorded in alarm mode, to the alarm track.
        assertEquals(0, proxy.openContentForWriting(7L, "cam7"));
        for (int i = 0; i < 100; i++) {
          // The mode changes just before frames 30 and 50: mode 0 sends frames to the alarm track,
          // mode 1 back to the standard track.
          if (i == 30 || i == 50) {
            assertEquals(0, proxy.changeRecordingMode(i == 30 ? 0 : 1));
          }
          assertEquals(0, proxy.writeFrame(MdsFixture.frame(START + i * 1000L, i, 10)), "frame " + i);
        }
        assertEquals(0, proxy.finalizeCurrentSequence());

        Vector range = new Vector();
        // The alarm range around START + 40 000 begins with frame 30, and its end falls within
        // frame 49's second.
        assertEquals(0, proxy.getAlarmTimerange(7L, START + 40_000L, 4999L, range));
        assertEquals(START + 30_000L, range.get(0));
        assertTrue((Long) range.get(1) >= START + 49_000L && (Long) range.get(1) < START + 50_000L, "alarm range " + range);

        LinkedList<Long[]> instances = new LinkedList<>();
        // Each row holds the camera, a second-column value shared by the first two rows, the
        // instance id, the start and the end.
        instances.add(new Long[] { 7L, 300L, 9001L, START + 30_000L, START + 49_000L });
        instances.add(new Long[] { 7L, 300L, 9002L, START + 60_000L, START + 65_000L });
        instances.add(new Long[] { 7L, 301L, 9003L, START + 70_000L, START + 71_000L });
        assertEquals(0, proxy.writeAlarmInstances(instances));

        List<Long[]> instance = new ArrayList<>();
        // The instance found by its id holds its start and end.
        assertEquals(0, proxy.getAlarmInstance(7L, 9002L, instance));
        assertArrayEquals(new Long[] { START + 60_000L, START + 65_000L }, instance.get(0));
        assertNotEquals(0, proxy.getAlarmInstance(7L, 1L, instance), "an unknown instance");

        List<List<Long[]>> inRange = new ArrayList<>();
        // Between 50 000 and 80 000 lie instances 9002 and 9003, because 9001 ends at 49 000; 9002
        // comes first.
        assertEquals(0, proxy.getAlarmInstances(7L, START + 50_000L, START + 80_000L, inRange));
        assertEquals(2, inRange.get(0).size());
        assertEquals(9002L, inRange.get(0).get(0)[0]);

        List<RspGetAlarmScenarioOccurrencies> occurrences = new ArrayList<>();
        // Occurrences are counted per distinct second-column value, so 300 and 301 make two.
        assertEquals(0, proxy.getAlarmScenarioOccurrencies(7L, START, START + 100_000L, occurrences));
        assertEquals(2, occurrences.get(0).getAlarmScenarioOccurencies().size(), "two alarm scripts");

        // Marking a range of the standard track extends it to the full frames around it.
        RspMarkAsAlarmRecording marked = RspMarkAsAlarmRecording.parseGObject(ask(proxy, Methods.RE_SRPC_REQ_MARKASALARMRECORDING,
            new ReqMarkAsAlarmRecording(7L, 9004L, START + 72_000L, START + 78_000L)).getPayload());
        assertEquals(0, marked.getResultCode());
        assertEquals(9004L, marked.getAlarmInstanceID());
        // 72 000 widens to the full frame at 70 000 and 78 000 to the one at 80 000.
        assertEquals(START + 70_000L, marked.getStartTimestamp());
        assertEquals(START + 80_000L, marked.getEndTimestamp());
        assertEquals(0, proxy.getAlarmInstance(7L, 9004L, instance));
        assertArrayEquals(new Long[] { START + 70_000L, START + 80_000L }, instance.get(0));
        Thread.sleep(500);
      }
      finally {
        proxy.shutdown();
      }
    }
  }

  @Test
  void writeProtectedRecordingsStayOnRemoval() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy proxy = mds.connect();
      try {
        record(proxy);
        // Cutting frames 81 to 89 out of the tile's middle leaves the counts of the 91 frames that stay.
        assertEquals(0, proxy.removeRecording(7L, START + 80_500L, START + 89_500L));
        assertEquals(91, mds.core.getArchiveMgr().getContentRegistry().getContent(7L).getTrackEntries(1));
        // Protects frames 20 to 40.
        RspSetWriteProtection set = RspSetWriteProtection.parseGObject(ask(proxy, Methods.RE_SRPC_REQ_SETWRITEPROTECTION,
            new ReqSetWriteProtection(7L, START + 20_000L, START + 40_000L)).getPayload());
        assertEquals(0, set.getResultCode());
        RspGetWriteProtections protections = RspGetWriteProtections.parseGObject(ask(proxy, Methods.RE_SRPC_REQ_GETWRITEPROTECTIONS,
            new ReqGetWriteProtections(7L, START, START + 100_000L)).getPayload());
        // The range queried covers the single protection just set.
        assertEquals(1, protections.getWriteProtections().size());

        // Removing the whole recording still answers 0, but the protected frames remain.
        assertEquals(0, proxy.removeRecording(7L, START, START + 100_000L));
        assertTrue(mds.core.getArchiveMgr().getContentRegistry().getContent(7L).getTrackEntries(1) > 0, "the protected frames stay");

        // Once the protection is lifted, the same removal takes every frame.
        assertEquals(0, ask(proxy, Methods.RE_SRPC_REQ_REMOVEWRITEPROTECTION,
            new ReqRemoveWriteProtection(7L, START, START + 100_000L)).getError());
        assertEquals(0, proxy.removeRecording(7L, START, START + 100_000L));
        assertTrue(mds.core.getArchiveMgr().getContentRegistry().getContent(7L).getTrackEntries(1) <= 0, "all frames gone");
      }
      finally {
        proxy.shutdown();
      }
    }
  }

  @Test
  void readOnlyConnectionWritesAndRemovesNothing() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy proxy = mds.connect();
      record(proxy);
      proxy.shutdown();
      // The entry count before the read-only connection, compared again afterwards.
      long entries = mds.core.getArchiveMgr().getContentRegistry().getContent(7L).getEntryCount();

      // The connection is served by a MediaDataHandler built with this policy instead of by the
      // core's own handling.
      MDSProxy readOnly = mds.connect(new AccessPolicy(true));
      try {
        // The writing requests still answer 0 while changing nothing, as the counts checked after
        // shutdown show.
        assertEquals(0, readOnly.openContentForWriting(8L, "cam8"));
        assertEquals(0, readOnly.writeFrame(MdsFixture.frame(START, 0, 10)), "answered as done");
        assertEquals(0, readOnly.removeRecording(7L, START, START + 100_000L), "answered as done");
      }
      finally {
        readOnly.shutdown();
      }
      assertEquals(entries, mds.core.getArchiveMgr().getContentRegistry().getContent(7L).getEntryCount());
      // Camera 8 was never really created, so it has no entries.
      assertTrue(mds.core.getArchiveMgr().getContentRegistry().getContent(8L).getEntryCount() <= 0);
    }
  }

  @Test
  void exportRunsAndListsItsFiles() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy proxy = mds.connect();
      try {
        record(proxy);
        // Asked before any export, the status tells of none running.
        assertTrue(!RspGetStatusExport.parseGObject(ask(proxy, Methods.MD_REQ_GETSTATUSEXPORT, null).getPayload()).isRunning());
        Path target = Files.createDirectories(dir.resolve("export"));
        // Exports 10 000 to 50 000 of camera 7 into a folder of its own.
        RspStartExport started = RspStartExport.parseGObject(ask(proxy, Methods.MD_REQ_STARTEXPORT, new ReqStartExport(7L, true,
            true, "", START + 10_000L, START + 50_000L, 0L, target.toString(), "cam7", null, null)).getPayload());
        assertEquals(0, started.getResultCode());

        RspGetStatusExport status;
        // Polls every 100 ms for up to 20 s, and every status on the way must report result 0.
        long deadline = System.currentTimeMillis() + 20_000L;
        do {
          Thread.sleep(100);
          status = RspGetStatusExport.parseGObject(ask(proxy, Methods.MD_REQ_GETSTATUSEXPORT, null).getPayload());
          assertEquals(0, status.getResultCode());
        } while (status.isRunning() && System.currentTimeMillis() < deadline);
        assertTrue(status.getExportedVolume() > 0, "bytes exported");
        // The export's own folder exists once it has finished.
        assertTrue(new File(started.getPathExportedSequence()).isDirectory());

        // Cancelling an export that has already finished is still answered with 0.
        assertEquals(0, ask(proxy, Methods.MD_REQ_CANCELEXPORT, null).getError(), "cancelling a finished export");
        // Cancelling the download by the export's id removes the export's folder.
        assertEquals(0, ask(proxy, Methods.MD_REQ_CANCELEXPORTDOWNLOAD, new ReqCancelExportDownload(started.getIdExportedSequence())).getError());
        assertTrue(!new File(started.getPathExportedSequence()).exists(), "temporary export files discarded");
      }
      finally {
        proxy.shutdown();
      }
    }
  }

  @Test
  void importInfoOfAnotherDatabasesZone() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy proxy = mds.connect();
      try {
        record(proxy);
        // Canonical, because the paths come back in canonical form.
        String zone = mds.zone().getCanonicalPath();
        // Two folders joined by ';' come back as a list, in the same order.
        RspGetImportPaths paths = RspGetImportPaths.parseGObject(ask(proxy, Methods.MD_REQ_GETIMPORTPATHS, new ReqGetImportPaths(zone + ";" + dir)).getPayload());
        assertEquals(List.of(zone, dir.toFile().getCanonicalPath()), paths.getPaths());

        // The server's own zone read as an import source lists camera 7 under the name cam7.
        RspGetImportInfo info = RspGetImportInfo.parseGObject(ask(proxy, Methods.MD_REQ_GETIMPORTINFO, new ReqGetImportInfo(zone, 7L)).getPayload());
        assertEquals(1, info.getContentList().size());
        assertEquals(7L, ((Vector) info.getContentList().get(0)).get(0));
        assertEquals("cam7", ((Vector) info.getContentList().get(0)).get(1));
      }
      finally {
        proxy.shutdown();
      }
    }
  }

  @Test
  void failedBackupsRetriedAndDiscarded() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      // The UTC midnight of START's day: for example, a START 3 h into a day gives that day's
      // 00:00.
      long midnight = START - START % 86_400_000L;
      MDSProxy proxy = mds.connect();
      try {
        for (long cam : new long[] { 7L, 8L }) {
          // Two failed backups, for cameras 7 and 8, are stored directly through the SQL handler
          // and cover the day's first hour.
          assertEquals(0, mds.core.getSQLDatabaseHandler().storeBackup(new DataObjectBackupInfo(cam, "cam" + cam, true, true,
              new long[][] { { 0L, 3_600_000L } }, midnight, START, midnight, 0L, -23100)));
        }
        RspGetFailedBackups failed = RspGetFailedBackups.parseGObject(ask(proxy, Methods.MD_REQ_GETFAILEDBACKUPS, null).getPayload());
        assertEquals(2, failed.getBackupList().size());
        // Column 3 holds the backup day's midnight.
        assertEquals(midnight, ((Vector) failed.getBackupList().get(0)).get(3));

        // The client names the backup day by its noon.
        assertEquals(0, ask(proxy, Methods.MD_REQ_RETRYBACKUP, new ReqRetryBackup(7L, midnight + 43_200_000L)).getError());
        // Retrying camera 7 puts exactly one backup back in the queue.
        assertEquals(1, mds.core.getSQLDatabaseHandler().getQueuedBackups().size(), "queued again");
        assertEquals(0, ask(proxy, Methods.MD_REQ_DISCARDFAILEDBACKUP, new ReqDiscardFailedBackup(8L, midnight + 43_200_000L)).getError());
        failed = RspGetFailedBackups.parseGObject(ask(proxy, Methods.MD_REQ_GETFAILEDBACKUPS, null).getPayload());
        // With 7 retried and 8 discarded, no failed backup is left.
        assertEquals(0, failed.getBackupList().size());
      }
      finally {
        proxy.shutdown();
      }
    }
  }

  @Test
  void cameraRecordingStatistics() throws Exception {
    try (MdsFixture mds = MdsFixture.start(dir, "")) {
      MDSProxy proxy = mds.connect();
      try {
        record(proxy);
        RspGetCameraRecordingStatistics statistics = new RspGetCameraRecordingStatistics(null, null);
        // Asks for statistics over the last hour, 3 600 000 ms.
        assertEquals(0, proxy.getCameraRecordingStatistics(statistics, 3_600_000L));
        assertEquals(0, statistics.getResultCode());
        String xml = new String(statistics.getCameraRecordingStatistics(), StandardCharsets.UTF_8);
        System.out.println("STATS " + xml);
        // The check is only that a 7 appears somewhere in the statistics XML.
        assertTrue(xml.contains("7"), xml);
      }
      finally {
        proxy.shutdown();
      }
    }
  }
}
