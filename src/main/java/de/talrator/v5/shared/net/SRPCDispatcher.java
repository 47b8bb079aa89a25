/*
 * Accepts plain TCP or TLS connections on one port and routes each to a listener chosen by a
 * service ID read from a fixed 64-byte header. An init overload binds the server socket, retrying
 * for up to 60 s, then starts a thread running run(), which accepts connections and hands each
 * socket to a new DispatcherThread. That thread reads the header, checks its magic, looks up the
 * listener registered for the service ID in the shared htListener table and passes the socket on,
 * or closes it when nothing matches. registerListener and deregisterListener change that table
 * under its own lock and need init to have created it first; shutdown closes the server socket,
 * which ends the accept loop.
 */
package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

import org.apache.log4j.Logger;

public class SRPCDispatcher extends Basic implements Runnable
{
   /**
    * 20000 ms, used both as the per-read socket timeout and as the overall deadline for receiving
    * the 64-byte header.
    */
   private final static int    SO_TIMEOUT     = (int)TimeUnit.SECONDS.toMillis(20);
   /**
    * Key handed to startShutdown and isShutdown, so the accept loop and shutdown() agree on the
    * same shutdown state.
    */
   private final String        ClassName      = "de.talrator.v5.shared.net.SRPCDispatcher";
   private       Logger        logger         = null;

   /**
    * Maps a service ID to its listener; null until an init overload runs, and guarded by its own
    * monitor because worker threads read it while callers register and deregister.
    */
   private Map<Long, SRPCDispatcherListener> htListener   = null;
   private ServerSocket                      serverSocket = null;
   private int                               nPort        = -1;
   private boolean                           bNeedClientAuth = false;
   
   /**
    * Highest Thread.activeCount() seen when a header with a valid magic arrives; written by the
    * worker threads.
    */
   private int                               nMaxActiveThread = 0;

   // ================================================================================= SRPCDispatcher.SRPCDispatcher()

   public SRPCDispatcher()
   {
      // The logger is named after the runtime class, so a subclass logs under its own name.
      logger = Logger.getLogger(this.getClass().getName());
   }// -------------------------------------------------------------------------------------------- SRPCDispatcher.SRPCDispatcher()

   // ===================================================================================================== SRPCDispatcher.init()

   public int init(int nPort)
   {
      this.nPort = nPort;
      // The port is stored before the check so the exception text can show it; 0 and 65536 are
      // rejected, 1 through 65535 pass.
      if (this.nPort <= 0 || this.nPort >= 65536)
      {
         throw new RuntimeException("Argument [Port]=" + "[" + Basic.longToFormattedString(this.nPort) + "] not valid for " + this);
      }
      // Each init replaces the table, so listeners must be registered after init; before it,
      // registerListener would synchronize on null and fail.
      htListener = new Hashtable<Long, SRPCDispatcherListener>();

      if (logger.isDebugEnabled())
      {
         logger.info("Establishing SRPCDispatcher at port [" + this.nPort + "] ...");
      }
      // The deadline is only checked after a failed bind; with 250 ms pauses that is roughly 240
      // attempts before giving up.
      long tsTimout = System.currentTimeMillis() + 60000;
      while (true)
      {
         try
         {
            // This overload binds a plain, non-TLS socket; bNeedClientAuth is not touched.
            serverSocket = new ServerSocket(getPort());
            if (logger.isDebugEnabled())
            {
               logger.info("  ... [SRPCDispatcher]" + " established at port " + "[" + getPort() + "] :-)");
            }
            break;
         }
         catch (Exception ex)
         {
            if (System.currentTimeMillis() > tsTimout)
            {
               logger.error("Cannot establish SRPCDispatcher at port [" + getPort() + "]."
                     + " Maybe another daemon is already active :-(");
               // The accept thread is never started on this path, so the dispatcher stays idle.
               return ERR_SSL_ESTABLISHING_SERVER_SOCKET;
            }
            try
            {
               // Wait a little before the next binding attempt
               Thread.sleep(250);
            }
            catch (InterruptedException iex)
            {
               // retry
            }
         }
      }

      // The accept thread starts only after the bind succeeded, so a return of 0 means the port is
      // already listening; connections that arrive before any listener is registered are closed as
      // unmatched.
      Thread myThread = new Thread(this, toString());
      myThread.start();
      return 0;
   }// ----------------------------------------------------------------------------------------------- SRPCDispatcher.init()

   // ===================================================================================================== SRPCDispatcher.init()

   public int init(int nPort, boolean bNeedClientAuth)
   {
      // The default configuration path is relative to the process working directory.
      return init(nPort, bNeedClientAuth, "../../conf/");
   }// ----------------------------------------------------------------------------------------------- SRPCDispatcher.init()
   
   
   /**
    * TLS variant: bNeedClientAuth decides whether clients must present a certificate during the
    * handshake.
    */
   public int init(int nPort, boolean bNeedClientAuth, String confPath)
   {
      this.nPort = nPort;
      if (this.nPort <= 0 || this.nPort >= 65536)
      {
         throw new RuntimeException("Argument [Port]=" + "[" + Basic.longToFormattedString(this.nPort) + "] not valid for " + this);
      }

      this.bNeedClientAuth = bNeedClientAuth;
      
      htListener = new Hashtable<Long, SRPCDispatcherListener>();

      if (logger.isDebugEnabled())
      {
         logger.debug("Establishing SRPCDispatcher at ssl-port=[" + this.nPort + "] with NeedClientAuth=[" + bNeedClientAuth + "] ...");
      }
      
      // SERVER
      // you must have an keystore containing the valid certificate in this case
      String keystore     = confPath + "certificate.cer";
      String keystorePass = "<keystore-password>";
      // These system properties are JVM-wide and the default SSL context reads them when it is
      // first created, so they must be set before getDefault(); the same file serves as keystore
      // and truststore, so client certificates are checked against it.
      System.setProperty("javax.net.ssl.keyStore", keystore);
      System.setProperty("javax.net.ssl.keyStorePassword", keystorePass);
      System.setProperty("javax.net.ssl.trustStore",         keystore);
      System.setProperty("javax.net.ssl.trustStorePassword", keystorePass);
      long tsTimout = System.currentTimeMillis() + 60000;
      while (true)
      {
         try
         {
            // A failure anywhere in creating the factory or socket, including keystore problems,
            // lands in the retry loop below.
            SSLServerSocketFactory ssocketFactory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
            serverSocket = ssocketFactory.createServerSocket(nPort);
            ((SSLServerSocket)serverSocket).setNeedClientAuth(bNeedClientAuth);
            
            if (logger.isDebugEnabled())
            {
               logger.debug("  ... [SRPCDispatcher]" + " got " + serverSocket + " :-)");
            }
            break;
         }
         catch (Exception ex)
         {
            if (System.currentTimeMillis() > tsTimout)
            {
               logger.error("Cannot establish SRPCDispatcher at ssl-port [" + getPort() + "]."
                     + " Maybe another daemon is already active :-(");
               return ERR_SSL_ESTABLISHING_SERVER_SOCKET;
            }
            else
            {
               // Unlike the plain overload, every failed attempt is logged, so a persistent error
               // produces about four log entries per second until the 60 s deadline.
               logger.error(ex.getMessage(), ex);
               try
               {
                  // Wait a little before the next binding attempt
                  Thread.sleep(250);
               }
               catch (InterruptedException iex)
               {
                  // retry
               }
            }
         }
      }

      // Same as the plain overload: a return of 0 means the TLS port is listening and the accept
      // thread is running.
      Thread myThread = new Thread(this, toString());
      myThread.start();
      return 0;
   }// ----------------------------------------------------------------------------------------------- SRPCDispatcher.init()


   // ================================================================================================ SRPCDispatcher.shutdown()

   public int shutdown()
   {
      // When startShutdown reports true the method returns 0 at once and leaves the socket alone.
      if (startShutdown(ClassName))
      {
         return 0;
      }
      int nErrorCode = 0;
      try
      {
         if (serverSocket != null)
         {
            // Closing the socket makes the blocked accept() in run() throw, which is how the
            // accept loop ends.
            serverSocket.close();
            serverSocket = null;
         }
      }
      catch (IOException ioe)
      {
         logger.error("  Problem closing ServerSocket: " + ioe.getClass().getName() + ": " + ioe.getMessage() + " :-(");
         return ERR_SSL_CLOSING_SERVER_SOCKET;
      }
      catch (Exception ex)
      {
         logger.error("  Problem closing ServerSocket: [" + ex + "] :-(");
         return ERR_SSL_CLOSING_SERVER_SOCKET;
      }
      return nErrorCode;
   }// ------------------------------------------------------------------------------------------- SRPCDispatcher.shutdown()

   // ================================================================================================= SRPCDispatcher.getPort()

   public int getPort()
   {
      return nPort;
   }// ---------------------------------------------------------------------------------------------- SRPCDispatcher.getPort()

   // ==================================================================================================== SRPCDispatcher.run()

   public void run()
   {
      // The outer catches keep an OutOfMemoryError or any other throwable from ending the thread
      // silently; both paths call shutdown().
      try // To avoid that the thread dies on OOME ...
      {
         while (!isShutdown(ClassName))
         {
            Socket socket = null;
            try
            {
               // Blocks until a client connects; for TLS sockets no handshake happens here, it
               // happens on the first read in DispatcherThread.
               socket = serverSocket.accept();
            }
            catch (Exception ex)
            {
               if (!isShutdown(ClassName))
               {
                  logger.error("========= WHILE ACCEPTING: ", ex);
               }
               // Rethrowing leaves the loop and reaches the outer catch, which calls shutdown();
               // an error after a deliberate close is not logged.
               throw(ex);
            }
            
            if (logger.isDebugEnabled())
            {
               logger.info(String.format(">>>>>>>>>>>>>> Dispatcher [%s]: New tcp request from %s ...", Integer.toHexString(this.hashCode()), socket));
            }
            // A null socket is skipped without starting a worker.
            if (null == socket)
            {
               continue;
            }
            // Each connection gets its own worker, so a slow header from one client does not hold
            // up accept() for the next.
            DispatcherThread dispatcherThread = new DispatcherThread();
            try
            {
               dispatcherThread.init(socket);
            }
            catch(Throwable ex)
            {
               dispatcherThread = null;
               try
               {
                  // When the worker thread cannot be started the socket is closed here, since
                  // nothing else owns it, and accepting continues.
                  if (null != socket)
                  { 
                     socket.close(); 
                  }
               }
               catch(Throwable tmp){ };
               logger.warn(ex, ex);
            }
         }
      }
      catch (OutOfMemoryError oomex)
      {
         long freeMemory  = Runtime.getRuntime().freeMemory();
         long totalMemory = Runtime.getRuntime().totalMemory();
         // Example: total 512 MB and free 100 MB give 412 MB used in the log.
         long usedMemory  = totalMemory - freeMemory;
         logger.fatal(oomex + " for " + this);
         logger.fatal("  Total Memory:   [" + Basic.longToFormattedString(totalMemory) + "]");
         logger.fatal("  Free  Memory:   [" + Basic.longToFormattedString(freeMemory)  + "]");
         logger.fatal("  Used  Memory:   [" + Basic.longToFormattedString(usedMemory)  + "]");
         logger.fatal("  Threads:        [" + Basic.longToFormattedString(Thread.activeCount()) + "]");
         shutdown();
      }
      catch (Throwable ex)
      {
         // Reached after the rethrown accept error above, including the one caused by shutdown()
         // closing the socket.
         shutdown();
      }
   }// -------------------------------------------------------------------------------------------------- SRPCDispatcher.run()

   // ============================================= SRPCDispatcher.registerListener()

   public int registerListener(SRPCDispatcherListener listener, Long nEntityID)
   {
      // Always 0; a replaced listener is only reported in the log.
      int nErrorCode = 0;
      SRPCDispatcherListener oldListener = null;
      if (logger.isDebugEnabled())
      {
         logger.debug("Registering " + listener + " ...");
      }
      synchronized (htListener)
      {
         oldListener = htListener.get(nEntityID);
         if (oldListener != null)
         {
            // A listener that is still running and differs from the new one is shut down before
            // being replaced; re-registering the same object or replacing one already shut down
            // only overwrites the entry.
            if (!oldListener.isShutdown())
            {
               if (listener != oldListener)
               {
                  logger.warn(oldListener + " is still running and will be discarded! New listener is " + listener);
                  oldListener.shutdown();
               }
            }
         }
         // Hashtable throws NullPointerException for a null key or value, so neither nEntityID nor
         // listener may be null.
         htListener.put(nEntityID, listener);
         if (logger.isDebugEnabled())
         {
            logger.debug("this.htListener=" + htListener);
         }
      }
      return nErrorCode;
   }// -------------------------------------------------------- SRPCDispatcher.registerListener()

   // ============================================= SRPCDispatcher.deregisterListener()

   public int deregisterListener(Long nEntityID)
   {
      int nErrorCode = 0;

      synchronized (htListener)
      {

         // Removing an unknown ID only logs a warning; the method always returns 0.
         if (htListener.remove(nEntityID) == null)
         {
            logger.warn("Entitity with id [" + nEntityID + "] is not registered!");
         }

      }

      return nErrorCode;
   }// -------------------------------------------------------- SRPCDispatcher.deregisterListener()

   // ================================================================================================== SRPCDispatcher.toString()

   public String toString()
   {
      String sThis = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
      // Example: "[SRPCDispatcher@1a2b, " followed by the server socket's own text and "]"; the
      // package prefix is cut at the last dot.
      return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + serverSocket + "]";
   }// ------------------------------------------------------------------------------------------- SRPCDispatcher.toString()

   // *****************************************************************************************************************************
   // Thread to be invoked in order to handle a single request in separate thread
   // *****************************************************************************************************************************

   public class DispatcherThread implements Runnable
   {
      /**
       * Contains no dot, so toString's lastIndexOf yields -1 and substring(0) keeps the whole
       * name.
       */
      private final String ClassName = "DispatcherThread";
      private       Thread thread    = null;
      private       Socket socket    = null;

      // ================================================================================= DispatcherThread.init()

      public int init(Socket socket)
      {
         this.socket = socket;
         if (socket == null)
         {
            throw new RuntimeException("Argument [Socket]=null is not valid for " + this);
         }
         // One thread per connection; init returns as soon as it is started.
         thread = new Thread(this, toString());
         thread.start();
         return 0;
      }// ---------------------------------------------------------------------------------------- DispatcherThread.init()

      // ================================================================================= DispatcherThread.run()

      public void run()
      {
         try // To avoid that the thread dies on OOME ...
         {
            if (logger.isDebugEnabled())
            {
               logger.info("Thread " + this + " started with " + socket + " ...");
            }
            // A read that waits 20 s without data throws SocketTimeoutException, handled by the
            // Throwable catch below.
            socket.setSoTimeout(SO_TIMEOUT);
            InputStream is = socket.getInputStream();

            boolean bValidConnection     = true;
            // Fixed header: bytes 0 to 3 magic, 4 to 11 service ID, 12 protocol, 21 to 28 client
            // ID; the other bytes are not interpreted here.
            byte[]  serviceAdressing = new byte[64];
            int     nLen                 = -1;
            int     nOffset              = 0;
            
            // Checked only before each read, so a read started just before the deadline can still
            // block for up to another 20 s.
            long tsTimeout = System.currentTimeMillis() + SO_TIMEOUT;
            
            // Read the fixed-size header until it is complete or the timeout is reached
            while (nOffset < serviceAdressing.length
                      && System.currentTimeMillis() < tsTimeout)
            {
               try
               {
                  // Service-Daten und Header lesen
                  nLen = is.read(serviceAdressing, nOffset, serviceAdressing.length - nOffset);
                  if (nLen < 0)
                  {
                     // A negative result means the client closed the stream before the header was
                     // complete.
                     bValidConnection = false;
                     logger.error("No valid srpc connection from " + socket + ": Header has only ["+nOffset+" B] :-(");
                     break;
                  }
                  else
                  {
                     nOffset += nLen;
                     continue;
                  }
               }
               catch(SSLHandshakeException ex)
               {
                  // For a TLS socket the handshake runs on this first read, so certificate or
                  // protocol mismatches surface here.
                  String reason = "unknown";
                  try
                  {
                     if (ex.getCause() != null)
                     {
                        reason = ex.getCause().getMessage();
                     }
                     else
                     {
                        reason = ex.getMessage();
                     }
                  }
                  catch (Exception e)
                  {
                     // ignore
                  }
                  logger.error(String.format("[%s] could not establish SSL/TLS connection with [%s]. Reason: %s", SRPCDispatcher.this.toString(), socket, reason));
                  
                  try
                  {
                     // The cast fails with ClassCastException when the socket is not an SSLSocket;
                     // that is caught and logged below.
                     SSLParameters pars = ((SSLSocket) socket).getSSLParameters();
                     logger.error(String.format("Failing Socket Parameters:\n   CipherSuites=%s\n   Protocols=%s\n   Need Client Auth = %s , Want Client Auth = %s\nSession: %s", 
                           Arrays.toString(pars.getCipherSuites()), Arrays.toString(pars.getProtocols()), pars.getNeedClientAuth(), pars.getWantClientAuth(), ((SSLSocket) socket).getSession()));
                  }
                  catch(ClassCastException cce)
                  {
                     logger.error(cce, cce);
                  }
                  
                  bValidConnection = false;
                  break;
               }
               catch(Throwable ex)
               {
                  // Covers the read timeout and other I/O errors; the partial header is logged for
                  // diagnosis.
                  logger.error("No valid srpc connection from " + socket, ex);
                  logger.error(String.format("===Header was [%s] bytes long by now.", nOffset));
                  logger.error(String.format("===Header read: %s", Arrays.toString(serviceAdressing)));
                  bValidConnection = false;
                  break;
               }
            }

            // If the deadline ran out, nOffset is below 64 while bValidConnection is still true,
            // so this check is what sends the connection to the close below.
            if (bValidConnection && nOffset == serviceAdressing.length)
            {
               // The magic is read before the other fields so a mismatch can be reported with its
               // value.
               int nMagic = Basic.byteArrayToInt4(serviceAdressing, 0, 4);
               
               long nServiceID = Basic.byteArrayToInt8(serviceAdressing, 4 , 8); // index of entity to dispatch
               byte protocol   = serviceAdressing[12]; // 0: SRPC, otherwise a non-SRPC connection
               // The client ID starts at byte 21, skipping bytes 13 to 20.
               long nClientID  = Basic.byteArrayToInt8(serviceAdressing, 21, 8);

               NetworkDispatcherHeader networkDispatcherHeader = new NetworkDispatcherHeader(nServiceID, protocol, nClientID);
               
               // A wrong magic is only logged; the socket is closed after the try block.
               if (nMagic != Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TCP_HEADER))
               {
                  logger.error("MAGIC of " + socket + " is not valid!");
                  logger.fatal(String.format("=== MAGIC was %s , should be %s", Integer.toHexString(nMagic), Integer.toHexString(Basic.byteArrayToInt4(SSLConstantsIntf.SSL_SRPC_TCP_HEADER))));
               }
               else
               {
                  // +++ Track the highest number of active threads seen so far
                  int nActiveThreads = Thread.activeCount();
                  
                  if (nActiveThreads > nMaxActiveThread)
                  {
                     nMaxActiveThread = nActiveThreads;
                  }
 
                  // ... Finally: Find corresponding listener for the entity that shall process the request coming in ...
                  SRPCDispatcherListener listener = null;
                  // The long service ID is autoboxed to a Long, matching the keys used by
                  // registerListener.
                  synchronized (htListener)
                  {
                     listener = htListener.get(nServiceID);
                  }
                  if (listener == null)
                  {
                     // Leaving this branch without returning makes the code after the try block
                     // close the socket.
                     logger.debug("No listener registered for service [" + nServiceID + "] :-(");
                     // Do nothing here: The socket is closed below.
                  }
                  else if (listener.isShutdown())
                  {
                     logger.debug(listener + "is already shutting down  :-(");
                  }
                  else
                  {
                     // ... then finally deliver the stuff (with header) to this listener
                     if (logger.isDebugEnabled())
                     {
                        logger.info(String.format("Dispatching %s to %s ...", socket, listener));
                     }
                     // A nonzero protocol byte selects the overload that also receives the decoded
                     // header.
                     if (networkDispatcherHeader.getProtocol() != 0)
                     {
                        logger.info(String.format("Dispatching Non-SRPC-connection %s to %s ...", socket, listener));
                        // The listener gets the stream positioned after the 64 header bytes, which
                        // have already been consumed.
                        listener.handleRequest(socket, networkDispatcherHeader);
                        return;
                     }
                     listener.handleRequest(socket);
                     // From here the listener owns the socket; its return value is ignored, and
                     // returning skips the close below.
                     return; // No closing, the listener shall be responsible now ...
                  }
               }
            }
         }
         catch (Throwable ex)
         {
            // This also catches exceptions thrown by handleRequest, after which the socket is
            // closed below.
            logger.error(ex, ex);
         }

         // Reached by every path that did not hand the socket to a listener: bad header, wrong
         // magic, no listener, stopped listener or exception.
         logger.debug("No valid srpc connection from " + socket);
         if (socket != null)
         {
            try
            {
               socket.close();
            }
            catch (Throwable ex)
            {
               logger.warn(ex, ex);
            }
            socket = null;
         }
      }// ---------------------------------------------------------------------------------------------- DispatcherThread.run()

      // ====================================================================================== DispatcherThread.toString()

      public String toString()
      {
         // Example: "[DispatcherThread@1a2b, " followed by the socket text and "]".
         String sThis = ClassName + "@" + Integer.toHexString(this.hashCode());
         return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + socket + "]";
      }// ------------------------------------------------------------------------------------ DispatcherThread.toString()
   }// -------------------------------------------------------------------------------------------------- DispatcherThread class
}// =================================================================================================== SRPCDispatcher class
