package de.talrator.v5.re.md.tools.mdbservicetool.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;
import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.MdbToolServiceContract;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckinResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.CheckoutResult;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.DeletionResult;
import de.talrator.v5.re.md.tools.mdbservicetool.tool.MdbJmxConnection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The tool service's JMX connector, started on 127.0.0.1 as the media database server starts it.
 */
class MdbToolServiceManagerTest {

  /**
   * Every method returns an empty list, so listCameras over JMX is expected to report a size of 0.
   */
  private static final MdbToolServiceContract NO_CAMERAS = new MdbToolServiceContract() {
    public List<? extends CameraInfoIntf> listCameras() { return List.of(); }
    public List<DeletionResult> deleteRecordings(List<Long> camList) { return List.of(); }
    public List<CheckoutResult> checkOut(List<Long> camList) { return List.of(); }
    public List<CheckinResult> checkIn() { return List.of(); }
  };

  @Test
  void servesTheHostItIsStartedOnOnly() throws Exception {
    int port;
    // Binding port 0 lets the system pick a free loopback port. The socket is closed again before
    // init so that the manager can bind the same number.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    // as on a machine whose own name resolves to another address than the one the service is on
    System.setProperty("java.rmi.server.hostname", "127.0.0.2");
    MdbToolServiceManager manager = new MdbToolServiceManager();
    // The message supplier is evaluated only when init returns false, so the failure report shows
    // the manager's last error.
    assertTrue(manager.init("127.0.0.1", port, NO_CAMERAS), () -> String.valueOf(manager.getLastError()));
    try {
      MdbJmxConnection tool = new MdbJmxConnection("127.0.0.1", port);
      tool.connect();
      assertEquals(0, tool.listCameras().size());
      tool.disconnect();

      assertThrows(IOException.class, () -> new MdbJmxConnection("127.0.0.2", port).connect(), "another address of the machine");
    }
    finally {
      // Shutdown runs even when an assertion fails, which frees the port before the property is
      // cleared.
      manager.shutdown();
      System.clearProperty("java.rmi.server.hostname");
    }
  }
}
