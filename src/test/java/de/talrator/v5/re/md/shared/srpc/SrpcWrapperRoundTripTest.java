/*
 * Round-trips request and response wrappers. Each is built, turned into a GObject, serialized to
 * bytes by wire, read back with GObject.fromBytes and the wrapper's parseGObject, and every getter
 * is compared with what the constructor was given. The tests cover recording, export, and import,
 * backup and info messages, and the last test checks the values the wrappers replace.
 */
package de.talrator.v5.re.md.shared.srpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Each media database wrapper that carries data gives back, after createGObject, the wire bytes and
 * parseGObject, what it was given.
 */
class SrpcWrapperRoundTripTest
{
  /**
   * Going through real bytes means each field must survive the wire encoding, not just the
   * in-memory GObject.
   */
  private static GObject wire(GObject go) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    go.serialize(out);
    return GObject.fromBytes(new ByteArrayInputStream(out.toByteArray()));
  }

  /**
   * List payloads are nested Vectors, and Vector.equals compares elements with equals. An Integer
   * 1 is not equal to a Long 1L, so element types must survive the round trip as well as values.
   */
  private static Vector<Object> row(Object... values)
  {
    return new Vector<Object>(Arrays.asList(values));
  }

  @Test
  void recordingRequests() throws IOException
  {
    ReqOpenContent open = ReqOpenContent.parseGObject(wire(new ReqOpenContent(17L, "cam", 2).createGObject()));
    assertEquals(17L, open.getContentID());
    assertEquals("cam", open.getContentName());
    assertEquals(2, open.getAccessMode());

    // Constructor order is media type, attributes, start, end, data.
    ReqWriteFrame frame = ReqWriteFrame.parseGObject(wire(new ReqWriteFrame(3, 1, 1000L, 1040L, new byte[] {1, 2, 3}).createGObject()));
    assertEquals(3, frame.getMediatype());
    assertEquals(1, frame.getAttributes());
    assertEquals(1000L, frame.getStartTimestamp());
    assertEquals(1040L, frame.getEndTimestamp());
    assertArrayEquals(new byte[] {1, 2, 3}, frame.getData());

    // The two frames differ in every field, including payload length, so mixing up or reordering
    // frames would fail.
    ContentFrame[] frames = {new ContentFrame(1, 0, 10L, 20L, new byte[] {9}), new ContentFrame(2, 1, 20L, 30L, new byte[] {8, 7})};
    assertFrames(frames, ReqWriteMultipleFrames.parseGObject(wire(new ReqWriteMultipleFrames(frames).createGObject())).getContentFrames());
    assertFrames(frames, ReqWriteLocalStorageFrames.parseGObject(wire(new ReqWriteLocalStorageFrames(frames).createGObject())).getContentFrames());
    // Lazy frames also carry a track number, 1 here.
    ReqWriteLazyFrames lazy = ReqWriteLazyFrames.parseGObject(wire(new ReqWriteLazyFrames(frames, 1).createGObject()));
    assertFrames(frames, lazy.getContentFrames());
    assertEquals(1, lazy.getTrack());

    ReqChangeRecordingMode mode = ReqChangeRecordingMode.parseGObject(wire(new ReqChangeRecordingMode(1, 5000L, 4L).createGObject()));
    assertEquals(1, mode.getRecordingMode());
    assertEquals(5000L, mode.getPreAlarmTimerange());
    assertEquals(4L, mode.getPreAlarmFPS());

    ReqSetupLocalStorageRecording setup = ReqSetupLocalStorageRecording.parseGObject(wire(new ReqSetupLocalStorageRecording(5L, 1).createGObject()));
    assertEquals(5L, setup.getContentID());
    assertEquals(1, setup.getTrack());
    assertEquals(6L, ReqFinalizeLocalStorageRecording.parseGObject(wire(new ReqFinalizeLocalStorageRecording(6L).createGObject())).getContentID());
    assertEquals(7L, ReqDeleteContent.parseGObject(wire(new ReqDeleteContent(7L).createGObject())).getContentID());

    ReqAnnounceFinishedAlarm alarm = ReqAnnounceFinishedAlarm.parseGObject(wire(new ReqAnnounceFinishedAlarm(1L, 2L, 3L, 4L).createGObject()));
    // Comparing the four getters as one list catches swapped fields, because each value is
    // distinct.
    assertEquals(Arrays.asList(1L, 2L, 3L, 4L), Arrays.asList(alarm.getContentID(), alarm.getAlarmScriptID(), alarm.getAlarmStart(), alarm.getAlarmStop()));

    RspOpenContent rspOpen = RspOpenContent.parseGObject(wire(new RspOpenContent(0, 4096L, 60000L).createGObject()));
    assertEquals(0, rspOpen.getResultCode());
    assertEquals(4096L, rspOpen.getContentSize());
    assertEquals(60000L, rspOpen.getContentTimerange());

    // A track row mixes an Integer with Longs. The content row nests a list of such rows, so the
    // nested Vectors must parse back equal, level by level.
    Vector<Object> track = row(1, 100L, 200L, 3L, 4096L);
    Vector<Object> content = row(17L, "cam", 1, row(track));
    RspGetContentList list = RspGetContentList.parseGObject(wire(new RspGetContentList(0, row(content)).createGObject()));
    assertEquals(0, list.getResultCode());
    assertEquals(row(content), list.getContentList());
  }

  /**
   * Compares frames field by field rather than through any equality on ContentFrame.
   */
  private static void assertFrames(ContentFrame[] expected, ContentFrame[] actual)
  {
    assertEquals(expected.length, actual.length);
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i].getMediatype(), actual[i].getMediatype());
      assertEquals(expected[i].getAttributes(), actual[i].getAttributes());
      assertEquals(expected[i].getStartTimestamp(), actual[i].getStartTimestamp());
      assertEquals(expected[i].getEndTimestamp(), actual[i].getEndTimestamp());
      assertArrayEquals(expected[i].getData(), actual[i].getData());
    }
  }

  @Test
  void exportRequests() throws IOException
  {
    byte[] extra = {4, 2};
    // A split size of 2 × 1024 × 1024 = 2,097,152 bytes lies above the 1 MB floor checked in the
    // last test, so it must come back unchanged.
    ReqStartExport start = ReqStartExport.parseGObject(wire(new ReqStartExport(17L, true, false, "pw", 100L, 200L,
        2L * 1024 * 1024, "/exports", "sub", 1L, extra).createGObject()));
    assertEquals(17L, start.getContentID());
    assertEquals(true, start.getStandardTrack());
    assertEquals(false, start.getAlarmTrack());
    assertEquals("pw", start.getPassword());
    assertEquals(100L, start.getFrom());
    assertEquals(200L, start.getTo());
    assertEquals(2L * 1024 * 1024, start.getSplitSize());
    assertEquals("/exports", start.getPath());
    assertEquals("sub", start.getAdditionalPath());
    assertEquals(1L, start.getAsyncServersideExport());
    assertArrayEquals(extra, start.getAdditionalData());

    ReqExport export = ReqExport.parseGObject(wire(new ReqExport(17L, false, true, "pw", 100L, 200L, "/exports").createGObject()));
    assertEquals(Arrays.asList(17L, false, true, "pw", 100L, 200L, "/exports"), Arrays.asList(export.getContentID(),
        export.getStandardTrack(), export.getAlarmTrack(), export.getPassword(), export.getFrom(), export.getTo(), export.getPath()));

    // The three-argument form also carries download type 2, which the two-argument form used
    // elsewhere leaves out.
    ReqStartExportDownload download = ReqStartExportDownload.parseGObject(wire(new ReqStartExportDownload(9L, 1000, 2).createGObject()));
    assertEquals(9L, download.getSequenceID());
    assertEquals(1000, download.getBandwidthLimitation());
    assertEquals(2, download.getDownloadType());
    assertEquals(9L, ReqCancelExportDownload.parseGObject(wire(new ReqCancelExportDownload(9L).createGObject())).getSequenceID());
    assertEquals("/tmp/x", ReqCheckTemporaryDirectory.parseGObject(wire(new ReqCheckTemporaryDirectory("/tmp/x").createGObject())).getPath());

    RspStartExport rspStart = RspStartExport.parseGObject(wire(new RspStartExport(0, 9L, "/exports/9").createGObject()));
    assertEquals(0, rspStart.getResultCode());
    assertEquals(9L, rspStart.getIdExportedSequence());
    RspGetStatusExport status = RspGetStatusExport.parseGObject(wire(new RspGetStatusExport(0, true, 150L, 2048L).createGObject()));
    assertEquals(true, status.isRunning());
    assertEquals(150L, status.getActualTimestamp());
    assertEquals(2048L, status.getExportedVolume());
    // 1L << 40 exceeds the int range, so free disk space must travel as a long.
    RspCheckTemporaryDirectory temp = RspCheckTemporaryDirectory.parseGObject(wire(new RspCheckTemporaryDirectory(0, 1L << 40).createGObject()));
    assertEquals(1L << 40, temp.getFreeDiskSpace());
  }

  @Test
  void importBackupAndInfoRequests() throws IOException
  {
    ReqGetImportInfo info = ReqGetImportInfo.parseGObject(wire(new ReqGetImportInfo("/import", 17L).createGObject()));
    assertEquals("/import", info.getPath());
    assertEquals(17L, info.getContentID());
    // The one-argument form leaves the content id null, and null must survive the wire too.
    assertNull(ReqGetImportInfo.parseGObject(wire(new ReqGetImportInfo("/import").createGObject())).getContentID());
    Vector<Object> importRow = row(17L, "cam", 3L, 4L, "hash");
    assertEquals(row(importRow), RspGetImportInfo.parseGObject(wire(new RspGetImportInfo(row(importRow)).createGObject())).getContentList());
    List<String> paths = Arrays.asList("/import/a", "/import/b");
    assertEquals(paths, RspGetImportPaths.parseGObject(wire(new RspGetImportPaths(paths).createGObject())).getPaths());

    ReqRetryBackup retry = ReqRetryBackup.parseGObject(wire(new ReqRetryBackup(5L, 86400000L).createGObject()));
    assertEquals(5L, retry.getEntityID());
    assertEquals(86400000L, retry.getBackupDay());
    ReqDiscardFailedBackup discard = ReqDiscardFailedBackup.parseGObject(wire(new ReqDiscardFailedBackup(5L, 86400000L).createGObject()));
    assertEquals(5L, discard.getEntityID());
    assertEquals(86400000L, discard.getBackupDay());
    // The row ends with an Integer -1, so a negative value must round-trip with its type.
    Vector<Object> backup = row(5L, "cam", 1000L, 86400000L, "/backup", -1);
    RspGetFailedBackups backups = RspGetFailedBackups.parseGObject(wire(new RspGetFailedBackups(0, row(backup)).createGObject()));
    assertEquals(row(backup), backups.getBackupList());

    byte[] dbInfo = "<info/>".getBytes();
    assertArrayEquals(dbInfo, RspGetDatabaseInfo.parseGObject(wire(new RspGetDatabaseInfo(0, dbInfo).createGObject())).getDatabaseInfo());
  }

  /**
   * Both replacements are checked after a full round trip, so they may happen in the constructor,
   * createGObject or parseGObject. A split size of 512,000 is below 1 MB (1,048,576), and -5 is
   * negative.
   */
  @Test
  void valuesTheWrappersRejectAreReplaced() throws IOException
  {
    // a split size under 1 MB is not used
    assertEquals(0L, ReqStartExport.parseGObject(wire(new ReqStartExport(17L, true, false, "pw", 100L, 200L,
        512000L, "/exports", "", 0L, new byte[0]).createGObject())).getSplitSize());
    // a negative bandwidth limitation means no limitation
    assertEquals(Integer.MAX_VALUE, ReqStartExportDownload.parseGObject(wire(new ReqStartExportDownload(9L, -5).createGObject())).getBandwidthLimitation());
  }
}
