/*
 * Receives sockets that SRPCDispatcher has matched by service ID, header already consumed, and
 * reports its shutdown state.
 */
package de.talrator.v5.shared.net;

import java.net.Socket;

public interface SRPCDispatcherListener
{
   public int handleRequest(Socket socket);
   
   public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader);
   
   public boolean isShutdown();
   
   public int shutdown();
   
}
