package de.talrator.v5.re.md.server;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;

import java.io.IOException;
import java.net.Socket;

/**
 * The SRPC connection of one client: hands its requests to the MediaDataHandler and sends the
 * content status to the client.
 */
public class Connector {

  private SrpcClientIntf srpc = null;

  public int initialize(MediaDataHandler handler, Socket socket) throws IOException {
    if (handler == null || socket == null) {
      return -23101;
    }
    // The client has sent its connection header already: this side, being connected to, sends none.
    this.srpc = SrpcFactory.getSrpc(socket, request -> handler, null, () -> handler.onError(-23111), false);
    return 0;
  }

  /** Sends the status of the open content to the client, without waiting for an answer. */
  public void send(GObject payload) {
    if (this.srpc != null && !this.srpc.isShutdown()) {
      this.srpc.sendFireAndForget(SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT, payload));
    }
  }

  public int shutdown() {
    if (this.srpc != null) {
      this.srpc.shutdown();
      this.srpc = null;
    }
    return 0;
  }

  @Override
  public String toString() {
    return "[Connector, " + srpc + "]";
  }
}
