package de.talrator.v5.re.cm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talrator.v5.re.cm.firmware.FirmwareManagerImpl;
import de.talrator.v5.re.cm.shared.sql.SQLDatabaseHandler;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.REStatus;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.net.srpc.re.ReqStartDevice;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The DM's SRPC handler as the entity manager talks to it: a queued request is handled by the
 * handler's run loop and answered through the callback it came with.
 */
class DMSRPCHandlerTest {

  private static Path dbDir;
  private static SQLDatabaseHandler sqlDatabaseHandler;

  /**
   * A DM core that has not been started against a CoreService. Core.init() would create its
   * logger, its device bookkeeping and its local database while connecting; here they are set
   * directly. The entity status, which the core sends to the CoreService, is kept here.
   */
  private static final class UnconnectedCore extends Core {
    private final List<Integer> entityStatus = new ArrayList<>();

    UnconnectedCore(REStatus status) throws Exception {
      setStatus(status.getStatus());
      setCoreField("logger", LogManager.getLogger(Core.class.getName()));
      setCoreField("deviceLifeCycleInformationImpl", new DeviceLifeCycleInformationImpl(new DefaultSystemTimeProvider()));
      setCoreField("sqlDatabaseHandler", sqlDatabaseHandler);
    }

    private void setCoreField(String name, Object value) throws Exception {
      Field field = Core.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(this, value);
    }

    @Override
    public RECnfMgr getDmCnfMgr() {
      // The DM's configuration file; the device factory names the server address in its report.
      return new RECnfMgr() {
        @Override
        public String getServerAddress() {
          return "127.0.0.1";
        }
      };
    }

    @Override
    public int setEntityStatus(Long entityID, Integer status) {
      entityStatus.add(status);
      return 0;
    }
  }

  private static final class Answers implements RequestHandlerCallback {
    private final List<SrpcMessage> responses = new ArrayList<>();

    @Override
    public void onRequestHandled(SrpcMessage request, SrpcMessage response) {
      responses.add(response);
    }
  }

  @BeforeAll
  static void openDatabase() throws Exception {
    dbDir = Files.createTempDirectory("dm-srpc");
    System.setProperty("derby.stream.error.file", new File(dbDir.toFile(), "derby.log").getPath());
    sqlDatabaseHandler = new SQLDatabaseHandler();
    assertEquals(0, sqlDatabaseHandler.init(dbDir.toString(), ""));
  }

  @AfterAll
  static void closeDatabase() throws Exception {
    if (sqlDatabaseHandler != null) {
      sqlDatabaseHandler.shutdown();
    }
    try (var files = Files.walk(dbDir)) {
      files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
    }
  }

  private static SrpcMessage handle(Core core, SrpcMessage request) {
    DMSRPCHandler handler = new DMSRPCHandler();
    assertEquals(0, handler.init(core));
    Answers answers = new Answers();
    handler.handleRequest(request, answers);
    // Without a connector the loop handles what is queued and then ends.
    handler.run();
    assertEquals(1, answers.responses.size());
    return answers.responses.get(0);
  }

  @Test
  void getStatusIsAnsweredWithTheCoreStatus() throws Exception {
    UnconnectedCore core = new UnconnectedCore(REStatus.OPERATING);

    SrpcMessage response = handle(core, SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_STATUS, null));

    assertEquals(REStatus.OPERATING.getStatus(), response.getError());
  }

  @Test
  void startDeviceOfAnUnknownTypeIsRefused() throws Exception {
    UnconnectedCore core = new UnconnectedCore(REStatus.INITIALIZED);
    GObject payload = new ReqStartDevice(4242L, "no such camera", 1L, new byte[0]).createGObject();

    SrpcMessage response = handle(core, SrpcMessage.createRequest(Methods.ENT_FUNCTION_START_DEVICE, payload));

    assertEquals(-21600, response.getError());
    assertNull(core.getDeviceLifeCycleInformation().getDevice(4242L));
    // The factory's refusal of the type is reported as the entity's status and kept as an open
    // connectivity problem of the device.
    assertEquals(List.of(-21658), core.entityStatus);
    OpenProblemWrapper problem = sqlDatabaseHandler.getOpenProblem(4242L, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM);
    assertNotNull(problem);
    assertEquals(-21658, problem.getErrorCode());
  }

  @Test
  void aPasswordChangeForAnUnknownEntityIsRefused() throws Exception {
    UnconnectedCore core = new UnconnectedCore(REStatus.OPERATING);
    // A wrapper that reaches no core service knows no entity.
    Field wrapper = RECore.class.getDeclaredField("coreServiceWrapper");
    wrapper.setAccessible(true);
    wrapper.set(core, new CoreServiceWrapper());
    GObject payload = GObject.createList();
    payload.addChild(4243L);
    payload.addChild("new password");

    SrpcMessage response = handle(core, SrpcMessage.createRequest(Methods.CM_SRPC_REQ_CHANGE_DEVICE_PASSWORD, payload));

    assertEquals(-20001, response.getError());
  }

  @Test
  void aShorterFirmwareReplacesTheWholeFile() throws Exception {
    UnconnectedCore core = new UnconnectedCore(REStatus.OPERATING);
    core.setCoreField("firmwareManager", new FirmwareManagerImpl(dbDir.toString()));
    byte[] shorter = "10 bytes..".getBytes();
    for (byte[] firmware : new byte[][] { new byte[1000], shorter }) {
      GObject payload = GObject.createList();
      payload.addChild("camera.bin");
      payload.addChild(firmware);

      assertEquals(0, handle(core, SrpcMessage.createRequest(Methods.CM_SRPC_REQ_IS_SEND_FIRMWARE, payload)).getError());
    }

    assertArrayEquals(shorter, Files.readAllBytes(dbDir.resolve("camera.bin")));
  }
}
