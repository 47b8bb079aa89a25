/*
 * Runs a RecordingHandler against a Core subclass whose createDatabaseProxy returns an in-memory
 * DatabaseProxy that keeps every written frame and every opened content ID. RecordingHandler.init
 * opens the camera's content through that proxy. Frames then go to the handler's DatabaseWriter,
 * whose own thread passes them on, so the test polls the proxy until six writes arrive or 20 s
 * pass. The second test checks that getDatabaseWriter gives null once the handler has been shut
 * down.
 */
package de.talrator.v5.re.cm.shared.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.ConfigurationProvider;
import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.shared.sql.FrameStatistic;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.configuration.database.DMConfigurationOnDatabase;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A camera's recording path: frames handed to the RecordingHandler's database writer reach the
 * media database proxy in timestamp order, P-frames packed behind their I-frame, and nothing after
 * the last full frame is sent before the next full frame arrives.
 */
class RecordingHandlerTest {

  /**
   * Mediatype codes for full frames and P-frames; the writer's output is checked against them.
   */
  private static final int I_FRAME = 33;
  private static final int P_FRAME = 35;

  /** Stands in for the connection to the media database server and keeps what it is sent. */
  private static final class ArchiveProxy extends DatabaseProxy {
    /**
     * Filled by writeMultipleFrames, possibly on the writer thread, so reads go through the
     * synchronized written() copy.
     */
    private final List<ContentFrame> written = new ArrayList<>();
    /**
     * Content IDs passed to openContentForWriting; after init the test expects exactly 4711 here.
     */
    private final List<Long> openedContents = new ArrayList<>();
    /**
     * Volatile so that a shutdown on one thread is seen by isReady and isShutdown on another.
     */
    private volatile boolean shutdown = false;

    /**
     * Returns a copy so the test can iterate while the writer thread keeps appending.
     */
    synchronized List<ContentFrame> written() {
      return new ArrayList<>(written);
    }

    @Override
    public synchronized int writeMultipleFrames(ContentFrame[] frames) {
      for (ContentFrame frame : frames) {
        written.add(frame);
      }
      return 0;
    }

    @Override
    public int openContentForWriting(long contentID, String contentName) {
      openedContents.add(contentID);
      return 0;
    }

    @Override
    public boolean isReady() {
      return !shutdown;
    }

    @Override
    public boolean isShutdown() {
      return shutdown;
    }

    @Override
    public int shutdown() {
      shutdown = true;
      return 0;
    }

    @Override
    public int init(DatabaseProxyListener listener, String host, int port, long entityID) {
      return 0;
    }

    /**
     * This override and the read, alarm and statistics overrides below return null, 0 or an empty
     * array; the tests exercise only the write path.
     */
    @Override
    public SrpcMessage sendGenericRequest(SrpcMessage request, long timeout) {
      return null;
    }

    @Override
    public int openContentForReading(long contentID, String contentName) {
      return 0;
    }

    @Override
    public int openContentForAdditionalWriting(long contentID, String contentName) {
      return 0;
    }

    @Override
    public int changeRecordingMode(int recordingMode, long preAlarmTimerange, long preAlarmFPS) {
      return 0;
    }

    /**
     * Single frames go through writeMultipleFrames, so they end up in the same list in arrival
     * order.
     */
    @Override
    public int writeFrame(ContentFrame frame) {
      return writeMultipleFrames(new ContentFrame[] { frame });
    }

    @Override
    public int writeLocalStorageFrames(ContentFrame[] frames) {
      return 0;
    }

    @Override
    public int setupLocalStorageRecording(Long contentID, Integer track) {
      return 0;
    }

    @Override
    public int finalizeLocalStorageRecording(Long contentID) {
      return 0;
    }

    @Override
    public int finalizeCurrentSequence() {
      return 0;
    }

    @Override
    public int readNextFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List frames) {
      return 0;
    }

    @Override
    public int readPreviousFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List frames) {
      return 0;
    }

    @Override
    public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames request) {
      return new ContentFrame[0];
    }

    @Override
    public int getRecordingInformation(ReqGetRecordingInfos request, List<RspGetRecordingInfos> results) {
      return 0;
    }

    @Override
    public int writeAlarmInstances(LinkedList<Long[]> alarmInstances) {
      return 0;
    }

    @Override
    public int getAlarmInstance(long contentID, long alarmInstanceID, List<Long[]> results) {
      return 0;
    }

    @Override
    public int getAlarmInstances(Long contentID, Long from, Long till, List<List<Long[]>> results) {
      return 0;
    }

    @Override
    public int getAlarmScenarioOccurrencies(Long contentID, Long from, Long till,
            List<? super RspGetAlarmScenarioOccurrencies> results) {
      return 0;
    }

    @Override
    public int getCameraRecordingStatistics(RspGetCameraRecordingStatistics result, long granularity) {
      return 0;
    }
  }

  /** A DM core that hands out the proxy above instead of connecting to a media database server. */
  private static final class ArchiveCore extends Core {
    /**
     * A single proxy per core lets the test inspect core.proxy after init.
     */
    private final ArchiveProxy proxy = new ArchiveProxy();
    private final FrameStatistic frameStatistic = new FrameStatistic();
    private final ConfigurationProvider configurationProvider = new ConfigurationProvider() {
      @Override
      public DMConfigurationOnDatabase getDMConfigurationFromDatabase() {
        // No failover media database, so no mirrored recording.
        return new DMConfigurationOnDatabase();
      }
    };
    private final RECnfMgr dmCnfMgr = new RECnfMgr() {
      @Override
      public long getMaxVideoQueueLength() {
        return 0;
      }
    };

    /**
     * Ignores the listener and the index and hands out the same proxy on every call.
     */
    @Override
    public DatabaseProxy createDatabaseProxy(DatabaseProxyListener listener, int proxyIndex) {
      return proxy;
    }

    @Override
    public ConfigurationProvider getConfigurationProvider() {
      return configurationProvider;
    }

    @Override
    public RECnfMgr getDmCnfMgr() {
      return dmCnfMgr;
    }

    @Override
    public FrameStatistic getFrameStatistic() {
      return frameStatistic;
    }
  }

  /** A camera whose standard and alarm recording are switched on. */
  private static final class RecordingCamera implements MDBAccessorIntf, MDBCnfIntf {
    /**
     * Returns itself, so the handler reads its configuration from the same object as the content
     * ID and name.
     */
    @Override
    public MDBCnfIntf getMDBCnf() {
      return this;
    }

    @Override
    public long getContentID() {
      return 4711L;
    }

    @Override
    public String getContentName() {
      return "camera 4711";
    }

    @Override
    public void sendContentStatus(ReqStatusContent contentInfo) {
    }

    @Override
    public long getRecordingDuration() {
      return 0;
    }

    @Override
    public void setVideoMode(String videoMode) {
    }

    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean isPortableContentHandler,
            boolean considerTimezone) {
      return null;
    }

    @Override
    public boolean isRecordingEnabled() {
      return true;
    }

    /**
     * Recording is reported as enabled for any recording name.
     */
    @Override
    public boolean isRecordingEnabled(String recording) {
      return true;
    }

    /**
     * 25 fps for every recording; the test's 40 ms spacing between frames matches it (1000 / 25).
     */
    @Override
    public int getFramerate(String recording) {
      return 25;
    }

    @Override
    public void setTemporaryAlarmFramerate(int framerate) {
    }
  }

  @Test
  void framesReachTheDatabaseProxyInTimestampOrder() throws Exception {
    ArchiveCore core = new ArchiveCore();
    RecordingHandler recordingHandler = new RecordingHandler();
    // init returns 0, and the content opened on the core's proxy is checked just below.
    assertEquals(0, recordingHandler.init(core, new RecordingCamera()));
    try {
      DatabaseWriter writer = recordingHandler.getDatabaseWriter();
      assertNotNull(writer);
      assertEquals(List.of(4711L), core.proxy.openedContents);

      // Timestamps start at the current time and are 40 ms apart, so the eight frames run from t
      // to t + 280.
      long t = System.currentTimeMillis();
      int[] mediatypes = { I_FRAME, P_FRAME, P_FRAME, I_FRAME, P_FRAME, I_FRAME, P_FRAME, I_FRAME };
      for (int i = 0; i < mediatypes.length; i++) {
        long ts = t + 40L * i;
        // Each payload starts with the frame's index, so no two payloads are equal.
        writer.deliverFrameToArchive(new ContentFrame(mediatypes[i], 0, ts, ts, new byte[] { (byte) i, 1, 2, 3 }), true);
      }

      // The writer thread sends what lies before the last full frame.
      long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
      // Polls every 50 ms until six writes arrive or the 20 s deadline passes.
      while (core.proxy.written().size() < 6 && System.currentTimeMillis() < deadline) {
        Thread.sleep(50);
      }
      List<ContentFrame> written = core.proxy.written();
      assertEquals(6, written.size(), "frames sent: " + written);

      int[] expectedTypes = { I_FRAME, P_FRAME, I_FRAME, P_FRAME, I_FRAME, P_FRAME };
      // The two P-frames after the first I-frame arrive as one frame of 2 parts, and every other
      // frame has 1 part. The seven source frames before the last I-frame therefore give six
      // writes.
      int[] expectedParts = { 1, 2, 1, 1, 1, 1 };
      long previous = Long.MIN_VALUE;
      for (int i = 0; i < written.size(); i++) {
        ContentFrame frame = written.get(i);
        assertEquals(expectedTypes[i], frame.getMediatype());
        assertEquals(expectedParts[i], frame.getNumberOfFrameParts());
        // Start timestamps must strictly increase across all six writes.
        assertTrue(frame.getStartTimestamp() > previous, "out of order at " + i + ": " + written);
        previous = frame.getStartTimestamp();
      }
      // The first write is the first I-frame at t, so nothing before it was dropped.
      assertEquals(t, written.get(0).getStartTimestamp());
      // The last I-frame waits for the next full frame.
      assertTrue(previous < t + 280L);
    } finally {
      // Runs in finally so the writer thread stops even when an assertion fails.
      recordingHandler.shutdown();
    }
  }

  @Test
  void noDatabaseWriterIsCreatedAfterShutdown() throws Exception {
    RecordingHandler recordingHandler = new RecordingHandler();
    assertEquals(0, recordingHandler.init(new ArchiveCore(), new RecordingCamera()));
    assertNotNull(recordingHandler.getDatabaseWriter());
    recordingHandler.shutdown();

    // After shutdown no new writer may be handed out. If one is returned anyway, it is shut down
    // before the assertion fails so that its thread does not outlive the test.
    DatabaseWriter writer = recordingHandler.getDatabaseWriter();
    if (writer != null) {
      writer.shutdown();
    }
    assertNull(writer);
  }
}
