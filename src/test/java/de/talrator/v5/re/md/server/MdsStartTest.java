/*
 * Starts a full media database server Core against a local core service, feeding both from an
 * entity list, a keystore and a server config written into a temporary directory, then drives it
 * end to end. Once init returns 0, the entity manager must locate MDS entity 2001 at the server's
 * daemon port, and an MDSProxy connected there writes one frame to content 3001, exports it, polls
 * until the export stops and asks for the download's file list. The frame is then read back
 * directly through the archive manager, and the JMX tool is queried on a port reserved in advance.
 * The finally blocks shut the server down before the core service.
 */
package de.talrator.v5.re.md.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coreservice.CoreServiceStandIn;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.md.shared.MDSProxy;
import de.talrator.v5.re.md.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.md.tools.mdbservicetool.tool.MdbJmxConnection;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Location;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server started as its start class starts it, against the core service stand-in: it registers
 * its MDS device, takes a client's connection through its SRPC dispatcher, lists an export's files
 * for its download and serves the tool.
 */
class MdsStartTest {

  /**
   * JUnit gives the test a fresh directory, and every config, database, zone and export path below
   * lives inside it.
   */
  @TempDir
  Path dir;

  @Test
  @SuppressWarnings({ "rawtypes", "unchecked" })
  void startedServerRegistersAndServes() throws Exception {
    // Sends Derby's error log into the temporary directory rather than into the working directory.
    System.setProperty("derby.stream.error.file", dir.resolve("derby.log").toString());
    // The config written further down names EntityID 2000, which matches the MDB entity here.
    // Entity 2001 is declared with both parents set to 2000.
    Files.writeString(dir.resolve("entities.xml"), "<Entities><Entity ID=\"2\" Name=\"CoreService\" Type=\"201\"/>"
        + "<Entity ID=\"4\" Name=\"EventManager\" Type=\"203\"><Configuration><EventManager><Version>1</Version>"
        + "<EventDeletion><Active>false</Active><Cycle>0</Cycle></EventDeletion><EventNotification><EmailTime>0</EmailTime>"
        + "<EventNotifications><EventNotificationDetail><EventType>708</EventType><DeadTime>0</DeadTime><EmailListIDs/>"
        + "<EmailAccumulation>false</EmailAccumulation><SNMP>false</SNMP><NotificationLevel>error</NotificationLevel>"
        + "</EventNotificationDetail></EventNotifications></EventNotification></EventManager></Configuration></Entity><Entity ID=\"1051\" Name=\"WorkCenterCalendar\" Type=\"55\">"
        + "<Configuration><WorkCenterCalendar><Version>1</Version><Holidays/></WorkCenterCalendar></Configuration>"
        + "</Entity><Entity ID=\"2000\" Name=\"MDB\" Type=\"104\"/><Entity ID=\"2001\" Name=\"MDS\" Type=\"204\" "
        + "PhysicalParent=\"2000\" LogicalParent=\"2000\"/></Entities>", StandardCharsets.UTF_8);
    // The keystore password, encrypted with the key the servers hand to Crypto (16 zero bytes).
    Files.writeString(dir.resolve("keystore.xml"),
        "<Keystore><Password>Lm9Gw0GzVDoVvBlSUxABf5jgtuG7zXozQEz9UT4hpt8=</Password></Keystore>", StandardCharsets.UTF_8);
    // The core service must exist before the server config is written, because its port is read
    // back with getPort and placed into EntMgrPort.
    CoreServiceStandIn coreService = new CoreServiceStandIn(dir.resolve("entities.xml").toFile(),
        dir.resolve("keystore.xml").toFile(), 0);
    int toolPort;
    // Binding port 0 on loopback makes the OS pick a free port. The socket closes when the try
    // block ends, so the tool service can bind that port later.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      toolPort = socket.getLocalPort();
    }
    // The zone size 1099511627776 is 2^40 bytes, which is 1 TiB.
    Files.writeString(dir.resolve("mds.conf.xml"), "<TalraTor><EntityID>2000</EntityID><DaemonPort>-1</DaemonPort>"
        + "<EntMgrHost>127.0.0.1</EntMgrHost><EntMgrPort>" + coreService.getPort() + "</EntMgrPort>"
        + "<ServerAddress>127.0.0.1</ServerAddress><DatabasePath>" + dir.resolve("db") + "</DatabasePath>"
        + "<Zones><Zone Path=\"" + dir.resolve("zone") + "\" Size=\"1099511627776\"/></Zones>"
        + "<ToolServicePort>" + toolPort + "</ToolServicePort></TalraTor>", StandardCharsets.UTF_8);

    Core core = new Core();
    try {
      // The log properties file passed here is never written by this test, yet init must still
      // return 0.
      assertEquals(0, core.init(Map.of(MDConstantsIntf.MD_KEY_PARAM_HOME, dir.toString(),
          MDConstantsIntf.MD_KEY_PARAM_CNFFILE, dir.resolve("mds.conf.xml").toString(),
          MDConstantsIntf.MD_KEY_PARAM_LOGPROPS, dir.resolve("mds.log4j2.xml").toString())));

      // The DM finds the MDS device as the MDB's entity plus one, of type 204.
      Location location = core.getEntMgrProxy().locateEntityByID(2001L, 10_000L);
      // 10_000L on the line above is the lookup timeout in milliseconds.
      assertEquals(204L, location.getType());
      int daemonPort = core.getCnfMgr().getDaemonPort();
      // The located port must equal the daemon port the config manager ends up holding, which
      // shows the registration published that port.
      assertEquals(daemonPort, location.getPort());

      MDSProxy proxy = new MDSProxy();
      // The listener ignores status messages and supplies no proxy information. init connects to
      // the located host and port for device 2001 and returns 0 on success.
      assertEquals(0, proxy.init(new DatabaseProxyListener() {
        @Override
        public void sendContentStatus(ReqStatusContent status) {
        }

        @Override
        public DatabaseProxyInformation getDatabaseProxyInformation() {
          return null;
        }
      }, location.getHost(), location.getPort(), 2001L));
      // Setting start one minute in the past puts the frame and the export range behind the
      // current time.
      long start = System.currentTimeMillis() - 60_000L;
      try {
        assertEquals(0, proxy.openContentForWriting(3001L, "camera1"));
        // The frame has media type 33, attributes 0, a 39 ms span from start to start + 39 and a
        // three-byte payload.
        assertEquals(0, proxy.writeFrame(new ContentFrame(33, 0, start, start + 39, new byte[] { 1, 2, 3 })));
        // The sequence is finalized before the export starts.
        assertEquals(0, proxy.finalizeCurrentSequence());

        // An export's files are listed for its download, each as path, hash and length.
        RspStartExport export = RspStartExport.parseGObject(proxy.sendGenericRequest(SrpcMessage.createRequest(
            Methods.MD_REQ_STARTEXPORT, new ReqStartExport(3001L, true, true, "", start, start + 1000L, 0L,
                dir.resolve("export").toString(), "", null, null).createGObject()), 30_000L).getPayload());
        // The export id returned here is what the download request below names.
        assertEquals(0, export.getResultCode());
        RspGetStatusExport status;
        // Polls every 100 ms. The loop ends only when the status reports that the export is no
        // longer running.
        do {
          Thread.sleep(100);
          status = RspGetStatusExport.parseGObject(proxy.sendGenericRequest(SrpcMessage.createRequest(
              Methods.MD_REQ_GETSTATUSEXPORT, null), 30_000L).getPayload());
        } while (status.isRunning());
        // Integer.MAX_VALUE is also the value a negative bandwidth limitation is replaced with, as
        // the wrapper round-trip test shows.
        SrpcMessage download = proxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORTDOWNLOAD,
            new ReqStartExportDownload(export.getIdExportedSequence(), Integer.MAX_VALUE).createGObject()), 30_000L);
        // Child 1 of the payload holds one child per exported file.
        List<GObject> files = download.getPayload().getChildAt(1).getChildren();
        assertTrue(files.size() > 0);
        // Child 1 of each file entry is its hash. An MD5 digest is 128 bits, which makes 32 hex
        // characters.
        assertEquals(32, files.get(0).getChildAt(1).getAsString().length(), "MD5 hash");
      }
      finally {
        // The proxy is shut down before the archive manager reads the content directly.
        proxy.shutdown();
      }
      // Access mode 1 yields a ContentReader, while the sequence tests open mode 3 for a
      // ContentWriter.
      ContentReader reader = (ContentReader) core.getArchiveMgr().openContent(3001L, "camera1", 1);
      Vector frames = new Vector();
      // readNextFrameAt fills the vector, and the frame itself sits at index 2.
      assertEquals(0, reader.readNextFrameAt(start, frames));
      assertArrayEquals(new byte[] { 1, 2, 3 }, ((ContentFrame) frames.get(2)).getData());
      reader.shutdown();

      // Connects to the port reserved before the server config was written.
      MdbJmxConnection tool = new MdbJmxConnection("127.0.0.1", toolPort);
      tool.connect();
      try {
        // The only content recorded, 3001, must appear first among the cameras.
        assertEquals(3001L, tool.listCameras().get(0).getEntityId());
      }
      finally {
        tool.disconnect();
      }
    }
    finally {
      // The server goes down before the core service it is registered with.
      core.shutdown();
      coreService.shutdown();
    }
  }
}
