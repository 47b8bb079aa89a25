/*
 * Binds a UDP socket to a free loopback port and points a NetworkClientProxy at port 65535, the
 * highest valid one. It then checks that a content transport queue can be created.
 */
package de.talrator.v5.re.cm.shared.communication;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

/** A client that streams over UDP gets its proxy and a content transport queue. */
class NetworkClientProxyTest {

  @Test
  void aUdpClientOnPort65535IsServed() throws Exception {
    InetAddress loopback = InetAddress.getLoopbackAddress();
    // Port 0 lets the system choose a free port; the socket closes only after the proxy has been
    // shut down.
    try (DatagramSocket socket = new DatagramSocket(0, loopback)) {
      NetworkClientProxy proxy = new NetworkClientProxy(null);
      try {
        proxy.init(socket, loopback, 65535, 1L, new NetworkClientReaderPublisher());
        assertNotNull(proxy.createContentTransportQueue(1L, null));
      } finally {
        proxy.shutdown();
      }
    }
  }
}
