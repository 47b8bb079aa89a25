/*
 * Builds the JPEG emulator through DeviceFactory on a Core subclass whose entities come from
 * memory, with a real file system watcher and a Derby database in a temporary folder. The test
 * waits until the camera service has a basic video profile. It then calls checkService until the
 * profile has a video source client. Next it writes JPEG files into the watched folder: a file
 * with another prefix must add nothing to the video buffer, and a file named after the stream
 * alias must produce exactly one 64x48 frame. Finally the device, the watcher and the database are
 * shut down, in that order.
 */
package de.talrator.v5.re.cm.device.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.talrator.v5.re.cm.device.video.HttpStandIn.jpeg;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.DeviceLifeCycleInformation;
import de.talrator.v5.re.cm.DeviceLifeCycleInformationImpl;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.DeviceFactory;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorDevice;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorVideoSourceClient;
import de.talrator.v5.re.cm.filesystemwatcher.FileSystemWatcherServer;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JPEG emulator (device type 209770), created by the device factory from its entity type and
 * configuration, takes its images from the JPEG files named after its stream alias that are
 * written into the folder its configuration names as host.
 */
class JPEGEmulatorDeviceTest {

  /**
   * The device and source ids are the keys EntityStore answers for. The type constants tell the
   * factory and the entities what they are.
   */
  private static final long DEVICE_ID = 7000L;
  private static final long SOURCE_ID = 7001L;
  private static final long DEVICE_TYPE = 209770L;
  private static final long SOURCE_TYPE = 219710L;

  /** Entity manager stand-in: serves the emulator's entities from memory. */
  private static final class EntityStore extends EntMgrProxy {
    private final Entity device;
    private final Entity source;

    EntityStore(Entity device, Entity source) {
      this.device = device;
      this.source = source;
    }

    /**
     * A request for the device id gets a tree with the device at the root and the source as its
     * child. Any other id gets a single node, which holds the source for SOURCE_ID and null
     * otherwise.
     */
    @Override
    public Tree<Entity> getEntitiesAsTree(Long eid, List<Long> etids, Boolean extend, Integer sf, long timeout) {
      // eid is unboxed for the comparison with the long constant.
      if (eid == DEVICE_ID) {
        TreeNode<Entity> root = new TreeNode<>(device, DEVICE_ID);
        root.setChild(new TreeNode<>(source, SOURCE_ID));
        return new Tree<>(root);
      }
      return new Tree<>(new TreeNode<>(eid == SOURCE_ID ? source : null, eid));
    }

    @Override
    public Entity getEntityByID(Long eid, Boolean extend, long timeout) {
      // Only the two known ids resolve to an entity, and every other id gives null.
      return eid == DEVICE_ID ? device : eid == SOURCE_ID ? source : null;
    }
  }

  /** A DM core without a CoreService connection: entities from memory, a real file system watcher. */
  private static final class EmulatorCore extends Core {
    private final EntityStore entities;
    /**
     * The watcher is a real one, started in the constructor, and the emulator relies on it to
     * notice new files in the folder.
     */
    private final FileSystemWatcherServer watcher = new FileSystemWatcherServer();
    /**
     * Only the server address is overridden, and it is set to loopback.
     */
    private final RECnfMgr dmCnfMgr = new RECnfMgr() {
      @Override
      public String getServerAddress() {
        return "127.0.0.1";
      }
    };
    private final SQLDatabaseHandler database = new SQLDatabaseHandler();
    private final DeviceLifeCycleInformationImpl lifeCycle = new DeviceLifeCycleInformationImpl(new DefaultSystemTimeProvider());

    /**
     * The derby.stream.error.file property must be set before database.init starts Derby, so that
     * Derby writes its log into the temporary folder. The assertion expects init to return 0.
     */
    EmulatorCore(EntityStore entities, Path databaseFolder) {
      this.entities = entities;
      watcher.init();
      System.setProperty("derby.stream.error.file", databaseFolder.resolve("derby.log").toString());
      assertEquals(0, database.init(databaseFolder.toString(), ""));
    }

    @Override
    public DeviceLifeCycleInformation getDeviceLifeCycleInformation() {
      return lifeCycle;
    }

    @Override
    public LTESupportConfiguration getLTESupportConfiguration() {
      // no LTE routers between the DM and its devices
      return null;
    }

    @Override
    public SQLDatabaseHandler getSqlDatabaseHandler() {
      return database;
    }

    @Override
    public EntMgrProxy getEntMgrProxy() {
      return entities;
    }

    @Override
    public FileSystemWatcherServer getFileSystemWatcherServer() {
      return watcher;
    }

    @Override
    public RECnfMgr getDmCnfMgr() {
      return dmCnfMgr;
    }

    /**
     * Registration and status calls are answered with 0 and have no other effect.
     */
    @Override
    public int registerToSRPCDispatcher(SRPCDispatcherListener listener, Long entityID) {
      return 0;
    }

    @Override
    public int registerEntity(Long entityID, Long entityType) {
      return 0;
    }

    @Override
    public int setEntityStatus(boolean urgent, Long entityID, Integer status) {
      return 0;
    }
  }

  @Test
  void framesComeFromJpegFilesPutIntoItsFolder(@TempDir Path folder, @TempDir Path databaseFolder) throws Exception {
    // The image folder is passed as HardwareHost. The port and protocol fields are filled in, but
    // no network address is involved.
    String deviceCnf = "<Device><HardwareHost>" + folder + "</HardwareHost><HardwarePort>80</HardwarePort>"
        + "<UseHttps>false</UseHttps><API>jpegemulator</API><UseAuthorization>false</UseAuthorization></Device>";
    // StreamAlias cam1 is the file name prefix the test writes later. The 64x48 image size matches
    // the JPEG that is expected to come through.
    String sourceCnf = "<VideoSource><ServerEntryNr>1</ServerEntryNr><BaseProfileFetchPermanently>true</BaseProfileFetchPermanently><StreamAlias>cam1</StreamAlias>"
        + "<MediaCodec><Value>10</Value></MediaCodec><ImageRotation>0</ImageRotation><RotateImage>false</RotateImage><UseTitle>false</UseTitle><Title></Title><TimeDateEnabled>false</TimeDateEnabled>"
        + "<StandardRecording><RecordingEnabled>false</RecordingEnabled><TimeRangeID>-1</TimeRangeID><Framerate>1000</Framerate><ImageSize><Width>64</Width><Height>48</Height><Resolution>64x48</Resolution><DisplayResolution>64x48</DisplayResolution></ImageSize>"
        + "<Quality>50000</Quality></StandardRecording>"
        + "<AlarmRecording><RecordingEnabled>false</RecordingEnabled><TimeRangeID>-1</TimeRangeID><Framerate>1000</Framerate><ImageSize><Width>64</Width><Height>48</Height><Resolution>64x48</Resolution><DisplayResolution>64x48</DisplayResolution></ImageSize>"
        + "<Quality>50000</Quality></AlarmRecording></VideoSource>";
    // The source entity also carries DEVICE_ID in its trailing arguments, next to its own id and
    // type.
    Entity device = new Entity(DEVICE_ID, "emulator", DEVICE_TYPE, 0L, true, 0, deviceCnf.getBytes(StandardCharsets.UTF_8));
    Entity source = new Entity(SOURCE_ID, "emulated camera", SOURCE_TYPE, 0L, true, 0, sourceCnf.getBytes(StandardCharsets.UTF_8),
        DEVICE_ID, 0L, DEVICE_ID, 0L);
    // The temporary database folder is created separately from the image folder, so the Derby
    // files never show up among the watched images.
    EmulatorCore core = new EmulatorCore(new EntityStore(device, source), databaseFolder);

    // The factory chooses the device class from DEVICE_TYPE. The next line checks that it picked
    // JPEGEmulatorDevice.
    Device emulator = DeviceFactory.getInstance().getDevice(core, LogManager.getLogger(getClass()), DEVICE_ID, "emulator", DEVICE_TYPE);
    try {
      assertInstanceOf(JPEGEmulatorDevice.class, emulator);
      // assertInstanceOf returns the service already cast, so no separate cast is needed.
      LiveCameraSrv camera = assertInstanceOf(LiveCameraSrv.class, emulator.getService(SOURCE_ID));
      // The live device sets up the camera's video profiles on its own thread.
      long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
      // The loop ends as soon as the handler appears or when the 20-second deadline passes. The
      // assertNotNull below then fails on a timeout.
      while (camera.getBasicVideoProfileHandler() == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(50);
      }
      VideoProfileHandler profile = camera.getBasicVideoProfileHandler();
      assertNotNull(profile);

      // The core's periodic service check starts the video source client.
      while (profile.getVideoSourceClient() == null && System.currentTimeMillis() < deadline) {
        camera.checkService();
        Thread.sleep(50);
      }
      assertInstanceOf(JPEGEmulatorVideoSourceClient.class, profile.getVideoSourceClient());

      // Only files named after the camera's stream alias are its images.
      Files.write(folder.resolve("other_0001.jpg"), jpeg(32, 24));
      // After one second, an empty buffer shows that the file was ignored.
      Thread.sleep(1000);
      assertTrue(profile.getVideoBuffer().isEmpty(), "image of another alias delivered");

      Files.write(folder.resolve("cam1_0001.jpg"), jpeg(64, 48));
      LinkedList<ContentFrame> frames = profile.getVideoBuffer();
      // A new 20-second deadline applies to the wait for the matching frame.
      deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
      while (frames.isEmpty() && System.currentTimeMillis() < deadline) {
        Thread.sleep(100);
        // The buffer is fetched again on each pass instead of reusing the earlier reference.
        frames = profile.getVideoBuffer();
      }
      // Exactly one frame is expected, so a second delivery of the same file would fail the test.
      assertEquals(1, frames.size(), "frames from " + folder);
      // The frame data is deserialized to MediaFrame, and the stored size has to match the 64x48
      // file rather than the 32x24 one.
      MediaFrame frame = MediaFrame.deserialize(frames.getFirst().getData());
      assertEquals(64, frame.getImageWidth());
      assertEquals(48, frame.getImageHeight());
    } finally {
      // The finally block runs even when an assertion fails, so the device, the watcher and the
      // database are always shut down, in that order.
      emulator.shutdown();
      core.watcher.shutdown();
      core.database.shutdown();
    }
  }
}
