package de.talrator.v5.re.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.shared.srpc.ReqStatusService;
import de.talrator.v5.re.md.shared.MDSProxy;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ssl.SSLProxy;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.jose4j.keys.HmacKey;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DeviceManager as its README starts it: the stand-in core service, the media database server
 * and the DM run as processes on free loopback ports. The stand-in starts the JPEG emulator camera
 * below the DM, JPEG files put into the camera's folder become frames, and the DM records them
 * into the media database, where a client reads them back. A second client asks the camera's video
 * source for its status and a snapshot and has the DM's export/import handler export the recording;
 * moved away from the DM, the camera is stopped by the StopDevice the stand-in sends.
 */
class DeviceManagerEndToEndTest {

  private static final long DM_ID = 1000L;
  private static final long MDB_ID = 2000L;
  private static final long DEVICE_ID = 3000L;
  private static final long CAMERA_ID = 3001L;
  private static final long VIDEO_BACKUP_ID = 1001L;

  @TempDir
  Path dir;

  private final List<Process> processes = new ArrayList<>();

  @AfterEach
  void stop() throws InterruptedException {
    for (Process process : processes) {
      process.destroy();
    }
    for (Process process : processes) {
      if (!process.waitFor(90, TimeUnit.SECONDS)) {
        process.destroyForcibly();
      }
    }
  }

  @Test
  void framesPutIntoTheCameraFolderComeBackFromTheMediaDatabase() throws Exception {
    int corePort = freePortPair();
    int mdsPort = freePort();
    int dmPort = freePort();
    int sipPort = freePort();
    int toolPort = freePort();
    Path conf = Files.createDirectories(dir.resolve("conf"));
    // The DM reads ../../../conf/keystore.xml from its working directory, its log configuration
    // from <home>/../../conf, and the camera's folder ../jpeg from the entity file.
    Path dmWorkDir = Files.createDirectories(dir.resolve("run").resolve("dm").resolve("bin"));
    Path jpegFolder = Files.createDirectories(dir.resolve("run").resolve("dm").resolve("jpeg"));
    Path repoConf = Path.of("conf");
    for (String file : new String[] {"keystore.xml", "dm.log4j2.xml", "mds.log4j2.xml", "coreservice.log4j2.xml", "coreservice.entities.xml"}) {
      Files.copy(repoConf.resolve(file), conf.resolve(file));
    }
    String coreService = "<EntMgrHost>127.0.0.1</EntMgrHost><EntMgrPort>" + corePort + "</EntMgrPort><EntMgrId>2</EntMgrId>"
        + "<CoreServiceMasterHost>-1</CoreServiceMasterHost><CoreServiceMasterPort>-1</CoreServiceMasterPort>"
        + "<ServerAddress>127.0.0.1</ServerAddress>";
    // An empty CommonDB path puts the DM's Derby database at ../../../derby/cm from its work folder.
    write(conf.resolve("dm.conf.xml"), "<TalraTor><EntityID>" + DM_ID + "</EntityID><DaemonPort>" + dmPort + "</DaemonPort>" + coreService
        + "<SIPMessagePort>" + sipPort + "</SIPMessagePort><CommonDB><Path></Path></CommonDB></TalraTor>");
    write(conf.resolve("mds.conf.xml"), "<TalraTor><EntityID>" + MDB_ID + "</EntityID><DaemonPort>" + mdsPort + "</DaemonPort>" + coreService
        + "<DatabasePath>" + dir.resolve("mds").resolve("db") + "</DatabasePath><WriteCache>4096</WriteCache>"
        + "<Zones><Zone Path=\"" + dir.resolve("mds").resolve("zone") + "\" Size=\"" + (1L << 34) + "\"/></Zones>"
        + "<ToolServicePort>" + toolPort + "</ToolServicePort></TalraTor>");

    Path coreLog = start(dir, dir.resolve("core.out"), "coreservice.CoreServiceStandIn",
        "-Dlog4j.configurationFile=" + conf.resolve("coreservice.log4j2.xml"), conf.resolve("coreservice.entities.xml").toString(), String.valueOf(corePort), conf.resolve("keystore.xml").toString());
    awaitLine(coreLog, "is READY", 60);
    Path mdsLog = start(dir, dir.resolve("mds.out"), "de.talrator.v5.re.md.server.MDS",
        "home=" + dir, "cnffile=" + conf.resolve("mds.conf.xml"), "logprops=" + conf.resolve("mds.log4j2.xml"));
    awaitLine(mdsLog, "is READY", 120);
    Path dmLog = start(dmWorkDir, dir.resolve("dm.out"), "de.talrator.v5.re.cm.DM", "home=..", "cnffile=../../../conf/dm.conf.xml");
    awaitLine(dmLog, "[DeviceManager] is READY", 180);
    // The stand-in starts the camera once the DM has registered.
    awaitLine(coreLog, "StartDevice [" + DEVICE_ID + "] at DeviceManager [" + DM_ID + "]: error [0]", 120);

    // The camera's source watches the folder from its start on.
    awaitLine(dmLog, "init started for", 60);
    // A new frame rate for the camera's video source (set without parents: they stay): the DM stops
    // the camera, the stand-in starts it again, and its source watches the folder anew.
    EntMgrProxy rate = new EntMgrProxy();
    try {
      assertEquals(0, rate.init("127.0.0.1", corePort, 30_000L));
      Entity source = rate.getEntityByID(CAMERA_ID, true, 10_000L);
      byte[] cnf = new String(source.getConfiguration(), StandardCharsets.UTF_8).replace("<Framerate>5000<", "<Framerate>2000<").getBytes(StandardCharsets.UTF_8);
      assertEquals(0, rate.setEntity(CAMERA_ID, source.getEntityName(), source.getEntityType(), null, true, cnf, null, null, null, null, null, null, 10_000L));
    }
    finally {
      rate.shutdown();
    }
    awaitLine(dmLog, "Relevant changes to entity " + CAMERA_ID, 60);
    for (long deadline = System.currentTimeMillis() + 60_000L; Files.readString(dmLog, StandardCharsets.ISO_8859_1).split("init started for", -1).length < 3; Thread.sleep(250)) {
      assertTrue(System.currentTimeMillis() < deadline, "the camera is started again");
    }
    Thread.sleep(2000);

    // Frames: JPEG files whose names start with the camera's stream alias.
    List<byte[]> images = new ArrayList<>();
    for (int i = 0; i < 10; i++) {
      byte[] image = jpeg(i);
      // One write, so that the folder's watcher never sees half an image.
      Files.write(jpegFolder.resolve(String.format("camera1_%04d.jpg", i)), image);
      images.add(image);
      Thread.sleep(500);
    }
    Thread.sleep(8000);

    // A second client at the DM's port, dispatched to the camera's video source: the source sends it
    // its status, and it answers a request for a JPEG snapshot (the JPEG emulator has none).
    // Like the servers, it gets the system's key from the stand-in's key service: the source encrypts its status.
    Crypto crypto = new Crypto(new SSLProxy());
    assertEquals(0, crypto.init(conf.resolve("keystore.xml").toString(), "127.0.0.1", corePort, "-1", -1, 2L, new byte[16]));
    List<SrpcMessage> status = new CopyOnWriteArrayList<>();
    SrpcClientIntf client = SrpcFactory.getSrpc(new Socket("127.0.0.1", dmPort),
        new DefaultRequestHandlerFactoryImpl((request, callback) -> status.add(request)), CAMERA_ID, null, true);
    try {
      GObject size = GObject.createList();
      size.addChild(640);
      size.addChild(480);
      GObject snapshot = client.send(SrpcMessage.createRequest(Methods.CM_SRPC_REQ_GETJPEGSNAPSHOT, size), 30_000L).getPayload();
      assertEquals(-20009, snapshot.getChildAt(0).getAsInt(), "the JPEG emulator's answer to a snapshot request");
      long deadline = System.currentTimeMillis() + 10_000L;
      while (status.stream().noneMatch(message -> message.getMethod() == Methods.CM_SRPC_REQ_STATUSSERVICE) && System.currentTimeMillis() < deadline) {
        Thread.sleep(100);
      }
      assertTrue(status.stream().anyMatch(message -> message.getMethod() == Methods.CM_SRPC_REQ_STATUSCONTROLLOCK), "control lock status");
      SrpcMessage service = status.stream().filter(message -> message.getMethod() == Methods.CM_SRPC_REQ_STATUSSERVICE).findFirst()
          .orElseThrow(() -> new AssertionError("no service status: " + status));
      assertEquals(0, ReqStatusService.parseGObject(service.getPayload()).getStatusCode(), "the camera streams");
      // The recording is still open: its frames are read up to the last one written.
      assertTrue(readRecordedFrames(mdsPort).size() >= 5, "frames read while the recording is open");

      // The DM's export/import handler, addressed as its Video Backup entity, exports the camera's
      // recording for a user whose token the core service signed with the system's key.
      assertFalse(Files.readString(dmLog, StandardCharsets.ISO_8859_1).contains("Creating [ImportExportHandler] failed"));
      SrpcClientIntf backup = SrpcFactory.getSrpc(new Socket("127.0.0.1", dmPort), new DefaultRequestHandlerFactoryImpl((request, callback) -> { }), VIDEO_BACKUP_ID, null, true);
      GObject export = new ReqStartExport(CAMERA_ID, true, true, "", 0L, System.currentTimeMillis(), 0L, Files.createDirectories(dir.resolve("export")).toString(), true, "", 0L, null).createGObject();
      String token = ExportTestBed.token(new HmacKey(Crypto.getKeyData().getKey()), "2");
      SrpcMessage started = backup.send(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORT, export, token), 30_000L);
      assertEquals(0, started.getError(), "export through the handler");
      assertEquals(0, RspStartExport.parseGObject(started.getPayload()).getResultCode());
      // A delayed export, due in a few seconds: the DM stores it, and runs it when it is due with the
      // user's token it gets from the core service.
      GObject delayed = new ReqStartExport(CAMERA_ID, true, true, "", 0L, System.currentTimeMillis(), 0L, dir.resolve("export").toString(), true, "delayed",
          System.currentTimeMillis() + 5_000L, null).createGObject();
      assertEquals(0, backup.send(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORT, delayed, token), 60_000L).getError(), "delayed export stored");
      backup.shutdown();
    }
    finally {
      client.shutdown();
      crypto.shutdown();
    }

    // The camera moved away from the DM (to the root of the physical tree): the stand-in sends StopDevice.
    EntMgrProxy entMgr = new EntMgrProxy();
    try {
      assertEquals(0, entMgr.init("127.0.0.1", corePort, 30_000L));
      Entity device = entMgr.getEntityByID(DEVICE_ID, true, 10_000L);
      assertEquals(0, entMgr.setEntity(DEVICE_ID, device.getEntityName(), device.getEntityType(), null, true, device.getConfiguration(), null, 0L, null,
          DM_ID, null, null, 10_000L));
    }
    finally {
      entMgr.shutdown();
    }
    awaitLine(dmLog, "stopping device [" + DEVICE_ID + "] done", 60);
    // The DM looks for due delayed exports once a minute.
    awaitLine(dmLog, "successful proceeded", 120);
    assertTrue(Files.isDirectory(dir.resolve("export").resolve("delayed").resolve(String.valueOf(CAMERA_ID))), "the delayed export's folder");

    // A signal runs the DM's shutdown sequence.
    Process dm = processes.get(2);
    dm.destroy();
    assertTrue(dm.waitFor(120, TimeUnit.SECONDS), "the DM ends on a signal");
    awaitLine(dmLog, "Bye!", 5);

    List<ContentFrame> frames = new ArrayList<>();
    long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
    while (frames.size() < 5 && System.currentTimeMillis() < deadline) {
      frames = readRecordedFrames(mdsPort);
      Thread.sleep(1000);
    }
    assertTrue(frames.size() >= 5, "recorded frames read back: " + frames.size() + "; the DM's output:\n" + Files.readString(dmLog, StandardCharsets.ISO_8859_1));
    for (ContentFrame frame : frames) {
      assertTrue(images.stream().anyMatch(image -> endsWith(frame.getData(), image)), "each frame holds one of the images");
    }
  }

  /** The camera's recorded frames as a client of the media database server reads them. */
  private static List<ContentFrame> readRecordedFrames(int mdsPort) {
    List<ContentFrame> frames = new ArrayList<>();
    MDSProxy reader = new MDSProxy();
    try {
      // The server dispatches a connection to its MDS device, the MDB's ID plus one.
      if (reader.init(new Listener(), "127.0.0.1", mdsPort, MDB_ID + 1) != 0 || reader.openContentForReading(CAMERA_ID, "camera1") != 0) {
        return frames;
      }
      Vector<Object> next = new Vector<>();
      // The last frame tells where the recorded sequence starts; then forwards from there.
      if (reader.readPreviousFrame(System.currentTimeMillis() + 1000L, 1, next) == 0) {
        long timestamp = (Long) next.get(0) - 1;
        next.clear();
        while (reader.readNextFrame(timestamp, 1, next) == 0) {
          ContentFrame frame = (ContentFrame) next.get(2);
          frames.add(frame);
          timestamp = frame.getStartTimestamp() + 1;
          next.clear();
        }
      }
      return frames;
    }
    finally {
      reader.shutdown();
    }
  }

  private static boolean endsWith(byte[] data, byte[] image) {
    return data.length >= image.length && Arrays.equals(data, data.length - image.length, data.length, image, 0, image.length);
  }

  /** A free port whose next port is free too (the stand-in's key service listens there). */
  private static int freePortPair() throws IOException {
    for (int i = 0; i < 20; i++) {
      int port = freePort();
      try (ServerSocket next = new ServerSocket(port + 1, 1, InetAddress.getLoopbackAddress())) {
        return port;
      }
      catch (IOException ex) {
        // taken: try another
      }
    }
    throw new IOException("no two free ports in a row");
  }

  /**
   * A free port below the range the system takes the local ports of outgoing connections from, so
   * that no connection the servers open before they listen takes it.
   */
  private static int freePort() throws IOException {
    for (int i = 0; i < 100; i++) {
      int port = 10000 + ThreadLocalRandom.current().nextInt(22000);
      try (ServerSocket socket = new ServerSocket(port)) {
        return port;
      }
      catch (IOException ex) {
        // taken: try another
      }
    }
    throw new IOException("no free port");
  }

  private static void write(Path file, String xml) throws IOException {
    Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml + "\n", StandardCharsets.UTF_8);
  }

  private static byte[] jpeg(int index) throws IOException {
    BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    image.setRGB(index % 64, index % 48, 0xFFFFFF);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "jpg", out);
    return out.toByteArray();
  }

  /** Starts the main class in its own JVM with the test's class path; its output goes to the log file. */
  private Path start(Path workDir, Path log, String mainClass, String... arguments) throws IOException {
    List<String> command = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path")));
    // System properties ("-D...") go before the main class, the program's arguments after it.
    Arrays.stream(arguments).filter(argument -> argument.startsWith("-D")).forEach(command::add);
    command.add(mainClass);
    Arrays.stream(arguments).filter(argument -> !argument.startsWith("-D")).forEach(command::add);
    processes.add(new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start());
    return log;
  }

  private static void awaitLine(Path log, String text, int seconds) throws IOException, InterruptedException {
    long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
    File file = log.toFile();
    while (System.currentTimeMillis() < deadline) {
      if (file.exists() && Files.readString(log, StandardCharsets.ISO_8859_1).contains(text)) {
        return;
      }
      Thread.sleep(250);
    }
    throw new AssertionError("no [" + text + "] within " + seconds + " s in " + log + ":\n" + Files.readString(log, StandardCharsets.ISO_8859_1));
  }

  private static final class Listener implements DatabaseProxyListener {
    @Override
    public void sendContentStatus(ReqStatusContent status) {
    }

    @Override
    public DatabaseProxyInformation getDatabaseProxyInformation() {
      return null;
    }
  }
}
