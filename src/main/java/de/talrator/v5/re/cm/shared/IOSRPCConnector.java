/*
 * Wraps an accepted socket in an SRPC client from SrpcFactory, which passes incoming requests to
 * the given SRPCHandler. Shutdowns are chained: when the client signals shutdown, this connector
 * shuts down, and that also shuts down the client and the handler.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.SRPCHandler;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.networking.srpc.DefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.networking.srpc.ShutdownCallback;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;

import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

public class IOSRPCConnector extends Basic {

  private static final String CLASS_NAME = IOSRPCConnector.class.getName();
  private SRPCHandler srpcHandler = null;
  private Socket socket = null;
  private SrpcClientIntf nSrpc = null;

  /**
   * Returns 0 on success, ERR_CM_ARG_INVALID for a null handler or socket, and
   * ERR_SRPC_IOEXCEPTION when creating the client throws.
   */
  public int init(SRPCHandler srpcHandler, Socket socket) {
    this.srpcHandler = srpcHandler;
    if (null == srpcHandler) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    this.socket = socket;
    if (null == socket) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    try {
      this.nSrpc = SrpcFactory.getSrpc(new TCPConnectionInfo(this.socket), new DefaultRequestHandlerFactoryImpl(this.srpcHandler), null, new SrpcShutdownListener(), false);
    } catch (Exception ex) {
      return SRPCConstantsIntf.ERR_SRPC_IOEXCEPTION;
    }
    return 0;
  }
  
  private class SrpcShutdownListener implements ShutdownCallback {
    public void onShutdown() {
      // Cleared first so that shutdown skips calling back into the client that is already shutting
      // down.
      IOSRPCConnector.this.nSrpc = null;
      IOSRPCConnector.this.shutdown();
    }
  }
  
  @Override
  public int shutdown() {
    // A true result makes repeat calls return 0 without redoing the teardown. This matters because
    // IOCRH.shutdown, reached from here, calls this method again.
    if (super.startShutdown(CLASS_NAME)) {
      return 0;
    }
    if (null != this.nSrpc) {
      this.nSrpc.shutdown();
      this.nSrpc = null;
    }
    if (null != this.srpcHandler) {
      this.srpcHandler.shutdown();
      this.srpcHandler = null;
    }
    return 0;
  }
  
  @Override
  public String toString() {
    String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
    return "[" +
      sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + socket + "]";
  }
}
