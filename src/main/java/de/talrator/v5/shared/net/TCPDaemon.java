/*
 * Binds a plain TCP server socket, retrying every 250 ms until a timeout, then runs an accept loop
 * on its own thread that passes each connection to a single TCPDaemonListener. The listener is
 * called on the accept thread, so the next connection is accepted only after handleRequest
 * returns. The two createTCPDaemon factories build and initialise a daemon on a fixed port or on a
 * random port in a range, throwing if binding fails. shutdown closes the server socket, which
 * makes accept() fail and ends the loop.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class TCPDaemon extends Basic implements Runnable
{
   private final String ClassName             = "de.talrator.v5.shared.net.TCPDaemon";
   /**
    * Default bind-retry window of 60000 ms used by the four-argument init.
    */
   private final long   DefaultBindingTimeout = 60000;

   private TCPDaemonListener listener     = null;
   private ServerSocket      serverSocket = null;
   private int               nPort        = -1;
   private Logger            logger       = null;

   // ======================================================== TCPDaemon.TCPDaemon()

   public TCPDaemon()
   {
      logger = Logger.getLogger(this.getClass().getName());
   }// -------------------------------------------------- TCPDaemon.TCPDaemon()

   // ====================================================== TCPDaemon.init()

   public int init(TCPDaemonListener listener, int nPort, boolean bDaemonThread)
   {
      return init(listener, nPort, bDaemonThread, DefaultBindingTimeout);
   }// -------------------------------------------------- TCPDaemon.init()

   // ====================================================== TCPDaemon.init()

   public int init
      (
       TCPDaemonListener listener,
       int               nPort,
       boolean           bDaemonThread,
       long              nBindingTimeout
      )
   {
      // No range check here; ServerSocket throws IllegalArgumentException for ports outside 0 to
      // 65535, which the catch below treats like any bind failure and retries until the deadline.
      this.nPort    = nPort;
      this.listener = listener;

      if (logger.isDebugEnabled())
      {
         logger.info("  Establishing TCPDaemon at Port [" + this.nPort + "] ...");
      }

      // With a timeout of 0 the deadline is now, so a failed bind is retried at most once after a
      // 250 ms pause before the error is returned.
      long nEndOfTimout = System.currentTimeMillis() + nBindingTimeout;
      while (true)
      {
         try
         {
            serverSocket = new ServerSocket(getPort());
            if (logger.isDebugEnabled())
            {
               logger.info("  ... [TCPDaemon]"
                  + " established at Port " + "[" + getPort() + "] :-)");
               }
            break;
         }
         catch(Exception ex)
         {
            if (System.currentTimeMillis() > nEndOfTimout)
            {
               logger.error("Cannot establish TCPDaemon at Port [" + getPort() + "]."
                                   + " Maybe another daemon is already active :-(");
               return ERR_SSL_ESTABLISHING_SERVER_SOCKET;
            }
            else
            {
               try
               {
                  Thread.sleep(250);
               }
               catch(InterruptedException iex)
               { }
            }
         }
      }

      // The thread starts only after the bind succeeded; a return of 0 means the port is
      // listening.
      Thread myThread = new Thread(this, toString());
      // A daemon thread does not keep the JVM running once all other non-daemon threads have
      // finished.
      myThread.setDaemon(bDaemonThread);
      myThread.start();
      return 0;
   }// -------------------------------------------------- TCPDaemon.init()

   // ======================================================= TCPDaemon.shutdown()

   public int shutdown()
   {
      // When startShutdown reports true, this returns 0 without closing anything.
      if (startShutdown(ClassName)) return 0;

      int nErrorCode = 0;
      try
      {
         if (serverSocket != null)
         {
            // Closing makes the accept() in run() throw an IOException, which ends the loop.
            serverSocket.close();
            serverSocket = null;
         }
      }
      catch (IOException ioe)
      {
         logger.error("  Problem closing ServerSocket: "
                             + ioe.getClass().getName() + ": "
                             + ioe.getMessage() + " :-(");
         return ERR_SSL_CLOSING_SERVER_SOCKET;
      }
      catch (Exception ex)
      {
         logger.error("  Problem closing ServerSocket: [" + ex + "] :-(");
         return ERR_SSL_CLOSING_SERVER_SOCKET;
      }
      return nErrorCode;
   }// -------------------------------------------------- TCPDaemon.shutdown()

   // ================================================================================= TCPDaemon.getPort()

   public int getPort()
   {
      return nPort;
   }// ---------------------------------------------------------------------------------------////////////////------ TCPDaemon.getPort()

   // ==================================================================================================== TCPDaemon.run()

   public void run()
   {
      try
      {
         // A local copy keeps the loop on the original socket even after shutdown() sets the field
         // to null.
         ServerSocket myServerSocket = serverSocket;
         while (true)
         {
            Socket socket = myServerSocket.accept();
            // Called synchronously, so a slow listener delays every later accept; an unchecked
            // exception from it is not caught and ends the thread.
            listener.handleRequest(socket);
         }
      }
      catch (IOException ioe)
      {
         // Any IOException, including the one caused by closing the socket, ends the loop and runs
         // shutdown().
         shutdown();
      }
   }// ----------------------------------------------------------////////////////---------------------------------- TCPDaemon.run()

   // =================================================== TCPDaemon.createTCPDaemon()

   public static TCPDaemon createTCPDaemon
   (
    TCPDaemonListener listener,
    int               nRangeStart,
    int               nRangeEnd
   )
   throws Exception
   {
      // Bind to a random port within the range ...
      int nDaemonPort = nRangeStart + (int)(Math.random() * (nRangeEnd-nRangeStart));
      // The port chosen above lies in the half-open range from nRangeStart to nRangeEnd, for
      // example 5000 to 5099 for 5000 and 5100, and equals nRangeStart when both are equal.
      TCPDaemon tcpDaemon = new TCPDaemon();
      // Timeout 0 gives at most about one retry, so an occupied random port fails fast instead of
      // waiting 60 s.
      if (tcpDaemon.init(listener, nDaemonPort, true, 0) != 0)
      {
         throw new Exception("Cannot establish [TCPDaemon] at port"
                             + " [" + nDaemonPort + "] :-(");
      }
      return tcpDaemon;
   }// ----------------------------------------------- TCPDaemon.createTCPDaemon()

   // =================================================== TCPDaemon.createTCPDaemon()

   public static TCPDaemon createTCPDaemon
   (
    TCPDaemonListener listener,
    int               nDaemonPort
   )
   throws Exception
   {
      TCPDaemon tcpDaemon = null;
      tcpDaemon = new TCPDaemon();
      // Uses the default 60 s bind window and a daemon accept thread.
      if (tcpDaemon.init(listener, nDaemonPort, true) != 0)
      {
         throw new Exception("Cannot establish [TCPDaemon] at port"
                             + " [" + nDaemonPort + "] :-(");
      }
      return tcpDaemon;
   }// ----------------------------------------------- TCPDaemon.createTCPDaemon()

   // ================================================================================ TCPDaemon.toString()

   public String toString()
   {
      String sThis = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
      // Example: "[TCPDaemon@1a2b, DaemonPort=[8080]]".
      return new StringBuilder()
             .append("[")
             .append(sThis.substring(sThis.lastIndexOf('.') + 1))
             .append(", ")
             .append("DaemonPort=[").append(nPort).append("]")
             .append("]")
             .toString();
   }// ------------------ TCPDaemon.toString()
}// ================================================================================== TCPDaemon class
