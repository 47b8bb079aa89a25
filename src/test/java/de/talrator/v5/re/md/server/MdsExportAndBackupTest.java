/*
 * Runs a full server Core, initialised from a configuration file as its start class does, against
 * a CoreServiceStandIn whose port the configuration names as entity manager. All tests share one
 * temporary directory, one server and one client connection registered as entity 2001; start
 * creates them and stop shuts them down in reverse order. Each test records under its own camera
 * id (3101, 3102, 3103), so the tests' contents stay apart. Requests that have no proxy method go
 * through ask, which wraps them in an SRPC message and waits up to 10 s for the answer.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coreservice.CoreServiceStandIn;
import de.talrator.v5.re.cm.NativeExportDownloadHandlerClientImpl;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.md.shared.MDSProxy;
import de.talrator.v5.re.md.shared.srpc.ReqCancelExportDownload;
import de.talrator.v5.re.md.shared.srpc.ReqDiscardFailedBackup;
import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspGetFailedBackups;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExportDownload;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ContentStatistic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.net.SocketFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server started against the core service stand-in, as its start class starts it: it answers
 * what its callers wait for, makes an export without a path that the DM's download client fetches,
 * keeps a discarded failed backup discarded and names each track's own frame in its statistics.
 */
class MdsExportAndBackupTest {

  /**
   * Static because the BeforeAll and AfterAll methods use it; JUnit shares it across all tests of
   * the class.
   */
  @TempDir
  static Path dir;

  /**
   * Set once in start and used by every test.
   */
  private static CoreServiceStandIn coreService;
  private static Core core;
  private static MDSProxy proxy;

  @BeforeAll
  static void start() throws Exception {
    // The embedded Derby database writes its error log into the temporary directory.
    System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
    Files.copy(Path.of("conf", "coreservice.entities.xml"), dir.resolve("entities.xml"));
    Files.copy(Path.of("conf", "keystore.xml"), dir.resolve("keystore.xml"));
    coreService = new CoreServiceStandIn(dir.resolve("entities.xml").toFile(), dir.resolve("keystore.xml").toFile(), 0);
    int toolPort;
    // A free loopback port for the tool service, released before the server binds it.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      toolPort = socket.getLocalPort();
    }
    // The backup path is a file, so every backup fails.
    Files.writeString(dir.resolve("backup"), "");
    // The zone's Size is 2^40 bytes, and the backup path names the empty file written just above.
    Files.writeString(dir.resolve("mds.conf.xml"), "<TalraTor><EntityID>2000</EntityID><DaemonPort>-1</DaemonPort>"
        + "<EntMgrHost>127.0.0.1</EntMgrHost><EntMgrPort>" + coreService.getPort() + "</EntMgrPort>"
        + "<ServerAddress>127.0.0.1</ServerAddress><DatabasePath>" + dir.resolve("db") + "</DatabasePath>"
        + "<BackupPath>" + dir.resolve("backup") + "</BackupPath><Zones><Zone Path=\"" + dir.resolve("zone")
        + "\" Size=\"1099511627776\"/></Zones><ToolServicePort>" + toolPort + "</ToolServicePort></TalraTor>");
    core = new Core();
    // init returns 0 on success; the map gives the home directory, the configuration file and the
    // logging properties.
    assertEquals(0, core.init(Map.of(MDConstantsIntf.MD_KEY_PARAM_HOME, dir.toString(),
        MDConstantsIntf.MD_KEY_PARAM_CNFFILE, dir.resolve("mds.conf.xml").toString(),
        MDConstantsIntf.MD_KEY_PARAM_LOGPROPS, dir.resolve("mds.log4j2.xml").toString())));
    proxy = connect();
  }

  /**
   * Connects on the daemon port the server's configuration manager reports, as entity 2001. The
   * listener ignores content status and offers no proxy information.
   */
  private static MDSProxy connect() throws Exception {
    MDSProxy client = new MDSProxy();
    assertEquals(0, client.init(new DatabaseProxyListener() {
      @Override
      public void sendContentStatus(ReqStatusContent status) {
      }

      @Override
      public DatabaseProxyInformation getDatabaseProxyInformation() {
        return null;
      }
    }, "127.0.0.1", core.getCnfMgr().getDaemonPort(), 2001L));
    return client;
  }

  @AfterAll
  static void stop() {
    // Shut down in the reverse order of setup: client, then server, then the service it registered
    // with.
    proxy.shutdown();
    core.shutdown();
    coreService.shutdown();
  }

  /** Asks as the DM asks; a request the server leaves unanswered fails within 10 s. */
  private static SrpcMessage ask(Methods method, RequestWrapper request) throws Exception {
    // A null request sends a message without a payload.
    return proxy.sendGenericRequest(SrpcMessage.createRequest(method, request != null ? request.createGObject() : null), 10_000L);
  }

  /** Records full frames of a content, 40 ms apart, the alarm track's after the standard track's if any. */
  private static void record(long contentId, long start, byte[] standard, byte[] alarm) throws Exception {
    // Each recording uses a connection of its own, which is shut down once the sequence is
    // finalized.
    MDSProxy writer = connect();
    assertEquals(0, writer.openContentForWriting(contentId, "cam" + contentId));
    for (int i = 0; i < 20; i++) {
      // With alarm frames, switching to mode 0 before frame 10 sends frames 10 to 19 to the alarm
      // track.
      if (i == 10 && alarm != null) {
        assertEquals(0, writer.changeRecordingMode(0));
      }
      // Media type 33 is a full frame; each frame lasts 39 ms, so frame 3 covers start + 120 to
      // start + 159.
      assertEquals(0, writer.writeFrame(new ContentFrame(33, 0, start + i * 40L, start + i * 40L + 39, i < 10 || alarm == null ? standard : alarm)));
    }
    assertEquals(0, writer.finalizeCurrentSequence());
    writer.shutdown();
  }

  /**
   * Serialises a MediaFrame carrying the given size and codec, so the server's statistics can read
   * them from the frame data.
   */
  private static byte[] mediaFrame(int width, int height, int codec) {
    MediaFrame frame = new MediaFrame();
    frame.setImageWidth(width);
    frame.setImageHeight(height);
    frame.setCodec(codec);
    frame.setPayload(new byte[] { 1, 2, 3 });
    return frame.getData();
  }

  /** Files below the folder by their path relative to it, with their lengths. */
  private static Map<Path, Long> files(Path folder) throws IOException {
    // A TreeMap keeps the paths sorted, so a failure message lists the files in a stable order.
    Map<Path, Long> files = new TreeMap<>();
    try (Stream<Path> walk = Files.walk(folder)) {
      // The stream is iterated with a for loop rather than forEach, so an IOException from
      // Files.size can leave the method.
      for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
        files.put(folder.relativize(file), Files.size(file));
      }
    }
    return files;
  }

  @Test
  void exportWithoutPathIsDownloadedByTheDownloadClient() throws Exception {
    long start = System.currentTimeMillis() - 60_000L;
    record(3103L, start, new byte[] { 4, 5, 6 }, null);
    // An empty target path makes the server export into the system temporary directory, as the
    // next assertion checks. The 1 s range covers all 20 frames, which span 800 ms.
    RspStartExport export = RspStartExport.parseGObject(ask(Methods.MD_REQ_STARTEXPORT,
        new ReqStartExport(3103L, true, true, "", start, start + 1000L, 0L, "", "", null, null)).getPayload());
    assertEquals(0, export.getResultCode());
    assertTrue(export.getPathExportedSequence().startsWith(System.getProperty("java.io.tmpdir")), export.getPathExportedSequence());
    RspGetStatusExport status;
    // Polls every 100 ms until the export stops running; there is no deadline, so only ask's 10 s
    // bounds each poll.
    do {
      Thread.sleep(100);
      status = RspGetStatusExport.parseGObject(ask(Methods.MD_REQ_GETSTATUSEXPORT, null).getPayload());
    } while (status.isRunning());
    assertEquals(0, status.getResultCode());
    Map<Path, Long> exported = files(Path.of(export.getPathExportedSequence()));

    // Asks for the list of files that make up the finished export.
    RspStartExportDownload list = RspStartExportDownload.parseGObject(ask(Methods.MD_REQ_STARTEXPORTDOWNLOAD,
        new ReqStartExportDownload(export.getIdExportedSequence(), Integer.MAX_VALUE)).getPayload());
    assertEquals(0, list.getResultCode());
    Path destination = Files.createDirectories(dir.resolve("download"));
    // The client fetches from wherever the entity manager locates entity 2001, into a fresh
    // folder.
    try (NativeExportDownloadHandlerClientImpl client = new NativeExportDownloadHandlerClientImpl(SocketFactory.getDefault(),
        core.getEntMgrProxy().locateEntityByID(2001L, 10_000L), destination.toFile())) {
      // init returns a future, whose result must be 0 within 30 s.
      assertEquals(0, client.init(export.getIdExportedSequence(), list.getFileList()).get(30, TimeUnit.SECONDS));
    }
    // Checked before the comparison, so a match between two empty folders cannot pass.
    assertTrue(exported.size() > 1, "sequence file and tile " + exported);
    // The same relative paths with the same lengths on both sides.
    assertEquals(exported, files(destination));
    // The temporary export files go.
    assertEquals(0, ask(Methods.MD_REQ_CANCELEXPORTDOWNLOAD, new ReqCancelExportDownload(export.getIdExportedSequence())).getError());
  }

  @Test
  void waitedForRequestsAreAnsweredWithTheirErrors() throws Exception {
    // Each of these must be answered within ask's 10 s rather than left waiting.
    assertEquals(0, ask(Methods.MD_REQ_STARTMANUALEXPORT, null).getError());
    // An import folder that does not exist.
    assertEquals(-23121, ask(Methods.MD_REQ_GETIMPORTINFO, new ReqGetImportInfo(dir.resolve("none").toString(), 7L)).getError());
    // An export id that no export has.
    SrpcMessage download = ask(Methods.MD_REQ_STARTEXPORTDOWNLOAD, new ReqStartExportDownload(1L, Integer.MAX_VALUE));
    assertEquals(-23195, download.getError());
    // The same error appears both in the message and in its payload's result code.
    assertEquals(-23195, RspStartExportDownload.parseGObject(download.getPayload()).getResultCode());
  }

  @Test
  @SuppressWarnings("rawtypes")
  void discardedFailedBackupIsNotRetried() throws Exception {
    // Yesterday's recordings, as the server's backup check collects them.
    record(3102L, TimerangeCnf.getMidnightTimestamp(System.currentTimeMillis() - 86_400_000L) + 3_600_000L, new byte[] { 7 }, null);
    // A second ExportMgr on the same core runs the backup check on demand. Because the backup path
    // is a file, the backup fails and is listed.
    ExportMgr backups = new ExportMgr();
    assertEquals(0, backups.initialize(core, core.getArchiveMgr()));
    backups.checkForBackups();
    Vector failed = RspGetFailedBackups.parseGObject(ask(Methods.MD_REQ_GETFAILEDBACKUPS, null).getPayload()).getBackupList();
    // Rows are vectors read by position: 0 is the camera id and 3 is the backup day's timestamp.
    Vector row = (Vector) failed.stream().filter(r -> ((Vector) r).get(0).equals(3102L)).findFirst().orElseThrow();

    // The day is named by its noon, 43 200 000 ms (12 h) after the row's timestamp.
    assertEquals(0, ask(Methods.MD_REQ_DISCARDFAILEDBACKUP, new ReqDiscardFailedBackup(3102L, (Long) row.get(3) + 43_200_000L)).getError());
    // A second check after discarding must not list the backup again.
    backups.checkForBackups();
    failed = RspGetFailedBackups.parseGObject(ask(Methods.MD_REQ_GETFAILEDBACKUPS, null).getPayload()).getBackupList();
    assertTrue(failed.stream().noneMatch(r -> ((Vector) r).get(0).equals(3102L)), "backed up again: " + failed);
  }

  @Test
  void statisticsNameEachTracksOwnFrame() throws Exception {
    // Standard frames are 640×480 with codec 1; from frame 10 on, alarm frames are 320×240 with
    // codec 2.
    record(3101L, System.currentTimeMillis() - 30_000L, mediaFrame(640, 480, 1), mediaFrame(320, 240, 2));
    // Statistics over the last 3 600 000 ms, one hour, which takes in the recording made 30 s ago.
    ContentStatistic statistic = core.getArchiveMgr().getCameraRecordingStatistic(3_600_000L).getContents().getContent()
        .stream().filter(c -> c.getCameraSourceID() == 3101L).findFirst().orElseThrow();
    assertEquals(640, statistic.getStandardTrack().getWidth());
    assertEquals(480, statistic.getStandardTrack().getHeight());
    assertEquals(1, statistic.getStandardTrack().getCodec());
    assertEquals(320, statistic.getAlarmTrack().getWidth());
    assertEquals(240, statistic.getAlarmTrack().getHeight());
    assertEquals(2, statistic.getAlarmTrack().getCodec());
  }
}
