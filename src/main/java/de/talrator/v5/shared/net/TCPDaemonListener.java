/*
 * Callback receiving each connection TCPDaemon accepts, invoked on its accept thread.
 */
package de.talrator.v5.shared.net;

import java.net.Socket;

public interface TCPDaemonListener
{
   public int handleRequest(Socket socket);
}
