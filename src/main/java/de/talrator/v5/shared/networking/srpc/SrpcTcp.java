/*
 * Runs one RPC connection over a TCP socket: the constructor tunes socket options, writes a
 * 64-byte header on outgoing connections, and starts a reader task and a writer task on a shared
 * thread pool. Callers put message contexts on sendQ through sendAsync or send; the writer
 * serializes them, records requests in the pending map keyed by message id, and batches bytes
 * before writing. The reader deserializes incoming messages, hands requests to a handler whose
 * result comes back through requestCallback onto sendQ, and completes the pending future that
 * matches each response. shutdown acts once: a pool task stops the writer, then the reader, then
 * closes the socket, while the calling thread runs the registered listeners. Nested helpers pool
 * contexts, expire stale pending entries, close sockets whose writes hang, and keep optional
 * traffic counters.
 */
package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/**
 * SimpleRPC over a TCP socket.
 */
public class SrpcTcp implements SrpcClientIntf {

   /** For issuesolving purposes: all methods listed here will be logged when sent or received. */
   private static final List< Methods> DEBUG_METHS = Collections.emptyList();

   /**
    * Shared by all connections; formatNow locks on it because SimpleDateFormat keeps mutable
    * parsing state and must not be used by two threads at once.
    */
   private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");

   /**
    * Formats the current wall-clock time with SDF; every caller in this class uses it only to
    * build thread names.
    */
   private static String formatNow() {
      synchronized ( SDF) {
         return SDF.format( System.currentTimeMillis());
      }
   }

   /**
    * One cached pool for every connection: it runs each reader, each writer and each shutdown
    * task, and reuses idle threads, which is why those tasks rename their thread on start and on
    * exit.
    */
   private static final ExecutorService COMMONTHREADPOOL = Executors.newCachedThreadPool();

   /**
    * Created when the class loads; getInstance starts its daemon thread right away, and tcpSend
    * registers the current writer with it before each socket write.
    */
   private static WriterWatchdog WRITER_WATCHDOG = WriterWatchdog.getInstance();

   /**
    * Counts constructed connections minus those whose shutdown task has run: the constructor
    * raises it as its very first step and the shutdown pool task lowers it after closing the
    * socket.
    */
   private static AtomicLong INSTANCE_COUNTER = new AtomicLong( 0L);

   public static long ActiveConnections() {
      return INSTANCE_COUNTER.get();
   }

   /**
    * Source of DEBUG_ID values; the first instance gets 1, and the id appears in log lines and
    * thread names so that one connection's reader, writer and shutdown output can be matched.
    */
   private static AtomicLong DEBUG_ID_SOURCE = new AtomicLong( 0L);
   private final long DEBUG_ID = DEBUG_ID_SOURCE.incrementAndGet();

   private static Logger logger = Logger.getLogger( SrpcTcp.class);

   private static final long TIMEOUT = 1;
   private static final long READ_TIMEOUT = TimeUnit.MILLISECONDS.toMillis( 500);
   /** Upper bound for the socket read timeout in milliseconds. */
   private static final int MAX_SO_TIMEOUT = (int) TimeUnit.SECONDS.toMillis( 30);
   /**
    * The reader closes the connection once this much time has passed without any received message
    * and without the writer dequeuing any context, since both update lastActive.
    */
   private static final long CONNECTION_IDLE_TIMEOUT_NANOS = TimeUnit.HOURS.toNanos( 1L);
   /**
    * System.nanoTime of the last activity, written by the reader on each received message and by
    * the writer on each dequeued context; it is compared by subtraction so a wrap of nanoTime does
    * not break the idle check.
    */
   private volatile AtomicLong lastActive = new AtomicLong( System.nanoTime());

   /**
    * The writer keeps bytes buffered for at most this long after its previous flush; MyWriter
    * converts it to nanoseconds in overrideBufferingTimeoutNanos.
    */
   private static final long SEND_CUMULATION_TIME_MILLIES = 50;

   /**
    * Listeners run once, when shutdown first takes effect, each as its own task on a single-thread
    * executor in the order they were registered.
    */
   private List< ShutdownCallbackIntf> shutdownListeners = new ArrayList< ShutdownCallbackIntf>();

   /**
    * The one socket shared by reader and writer; it is closed by the shutdown task or by
    * interruptWritingIfItTookAlreadyLongerThan when a write blocks too long.
    */
   private Socket mySocket;
   /**
    * Unbounded queue of outgoing contexts filled by sendAsync and by requestCallback with handler
    * results; only the writer thread takes from it.
    */
   private final BlockingQueue< SrpcContextIntf> sendQ;
   /**
    * Contexts of sent requests still awaiting a response, keyed by message id; the writer adds
    * them, the reader removes them when the response arrives, and ZombieKiller, purgeAllPending
    * and MyWriter.reset fail and remove them.
    */
   private final Map< UUID, SrpcContextIntf> pending;
   /**
    * Asked by the reader for a handler for each incoming request message.
    */
   private final SrpcRequestHandlerFactoryIntf reqHandlerFactory;

   /**
    * Registers a callback that is invoked when this connection shuts down.
    *
    * @param l - the listener, to be called, when the connection is shut down.
    */
   public void registerShutdownListener( ShutdownCallbackIntf l) {
      // Listeners added after invokeShutdownCallbacks has run are never called, because the
      // shutdown path that runs callbacks executes at most once per connection.
      shutdownListeners.add( l);
   }

   /**
    * Peer identifier written as a long into the connection header; it stays 0 when the constructor
    * receives null or one of the shorter constructors is used.
    */
   private volatile long ENTITY = 0;

   /**
    * Set by the constructor and set to null by the shutdown task once the reader has been told to
    * stop.
    */
   private MyReader reader;
   /**
    * Set by the constructor and set to null by the shutdown task after its shutdown wait returns.
    */
   private MyWriter writer;

   /**
    * Flipped from false to true once by shutdown; many error paths check it so that failures
    * expected while closing are not logged.
    */
   private AtomicBoolean isInShutdown = new AtomicBoolean( false);

   /**
    * Stays true until both the reader and the writer have been submitted, so isReady reports false
    * while the constructor is still running.
    */
   private AtomicBoolean isInStartup = new AtomicBoolean( true);

   /**
    * Handlers report results here; onRequestHandled wraps the result in a pooled context with
    * Long.MAX_VALUE as timeout, which set() turns into the 3-minute default deadline, and queues
    * it so the writer sends it according to its message type.
    */
   private RequestHandlerCallback requestCallback = new RequestHandlerCallback() {
      @Override
      public void onRequestHandled( SrpcMessage request, SrpcMessage result) {
         sendQ.offer( SrpcPoolableContext.get( result, Long.MAX_VALUE));
      }

      // No reply goes back to the peer for a fire-and-forget request, so nothing is queued.
      @Override
      public void onFireAndForgetHandled( SrpcMessage request) {
         // Nothing to do
      }
   };

   /**
    * Public entry point: the connection counts as outgoing with entity 0, so the constructor
    * writes the connection header before starting the reader and writer.
    */
   public SrpcTcp( Socket aSocket, SrpcRequestHandlerFactoryIntf aFactory) {
      this( aSocket, aFactory, true, 0L);
   }

   /**
    * Same as the four-argument constructor with entity 0; with isOutgoing false no header is
    * written.
    */
   SrpcTcp( Socket aSocket, SrpcRequestHandlerFactoryIntf aFactory, boolean isOutgoing) {
      this( aSocket, aFactory, isOutgoing, 0L);
   }

   /**
    * @param aSocket Socket used to communicate with remote end of conversation.
    * @param aFactory Provide Factory for handling incoming messages.
    * @param isOutgoing Is this an outgoing connection to some other peer or was this Object instantiated, because someone connected to us.
    * @param aEntity identifier of the peer, sent in the connection header of outgoing connections; may be NULL.
    */
   SrpcTcp( Socket aSocket, SrpcRequestHandlerFactoryIntf aFactory, boolean isOutgoing, Long aEntity) {
      // Raised before the arguments are validated, so it is already incremented when an
      // IllegalArgumentException follows.
      INSTANCE_COUNTER.incrementAndGet();
      if ( null == aSocket) {
         throw new IllegalArgumentException( "Argument 'Socket' must not be null!");
      }
      if ( null == aFactory) {
         throw new IllegalArgumentException( "Argument 'Factory' must not be null!");
      }
      // A null entity keeps ENTITY at its initial 0, which then goes into the header of an
      // outgoing connection.
      if ( null != aEntity) {
         this.ENTITY = aEntity;
      }
      reqHandlerFactory = aFactory;

      mySocket = aSocket;

      // The socket state is logged at info level, but only when debug logging is enabled for this
      // class.
      if ( logger.isDebugEnabled()) {
         try {
            int soto = mySocket.getSoTimeout();
            logger.info( String.format( "Socket %s has timeout set to %s and NO_DELAY %s and is %sclosed",
                  mySocket, soto, mySocket.getTcpNoDelay(), !mySocket.isClosed() && !mySocket.isOutputShutdown() ? "not " : ""));
         } catch ( SocketException ex) {
            logger.error( "Could not read timeout and NO_DELAY from socket.");
         }
      }
      try {
         // The reader needs a finite read timeout so that a quiet socket returns control to its
         // loop: a timeout of 0 (wait forever) or 60000 ms becomes 30000 ms, while 5000 ms stays
         // as it is.
         int oldSoTimeout = mySocket.getSoTimeout();
         if ( oldSoTimeout > MAX_SO_TIMEOUT || oldSoTimeout <= 0) {
            mySocket.setSoTimeout( MAX_SO_TIMEOUT);
            logger.debug( String.format( "#### %s Reset SoTimeout from [%s] to [%s]", DEBUG_ID, oldSoTimeout, MAX_SO_TIMEOUT));
         }

         // Both kernel buffers are asked for 256 KB each; the log line below reports what the
         // socket actually accepted, in KB.
         mySocket.setSendBufferSize( 256 * 1024);
         mySocket.setReceiveBufferSize( 256 * 1024);

         // Nagle's algorithm is switched off only for loopback peers; sockets to other hosts keep
         // whatever TCP_NODELAY setting they already had.
         if ( mySocket.getInetAddress().isLoopbackAddress()) {
            mySocket.setTcpNoDelay( true);
         }

         if ( logger.isDebugEnabled()) {
            logger.info( "New SRPC connection via " + mySocket + "." + " TcpNoDelay=[" + mySocket.getTcpNoDelay() + "]," + " ReceiveBufferSize=["
                  + (mySocket.getReceiveBufferSize() >> 10) + " KB]," + " SendBufferSize=[" + (mySocket.getSendBufferSize() >> 10) + " KB]");
         }
      } catch ( Exception ex) {
         // Any failure while adjusting socket options is only logged; construction carries on with
         // the socket as it is.
         logger.error( ex, ex);
      }
      try {
         // Only outgoing connections write the header; a failure is logged and construction still
         // continues, leaving the reader and writer to run into the broken socket.
         if ( isOutgoing) {
            setupAndCheckConnection( mySocket);
         }
      } catch ( IOException ex) {
         logger.fatal( "Socket failed on setup: " + ex.getMessage());
      }
      // Queue and map must exist before the reader and writer start, because both touch them
      // immediately.
      sendQ = new LinkedBlockingQueue< SrpcContextIntf>();
      pending = new ConcurrentHashMap< UUID, SrpcContextIntf>();

      // Reader and writer run as two long-lived tasks on the shared pool, not on threads owned by
      // this object.
      reader = new MyReader();
      COMMONTHREADPOOL.execute( reader);

      writer = new MyWriter();
      COMMONTHREADPOOL.execute( writer);
      // Cleared only after both tasks are submitted; from here on isReady depends on the shutdown
      // flag and the socket alone.
      isInStartup.set( false);

      logger.debug( String.format( "Setup DONE %s: %s Factory: %s  Entity: %s", DEBUG_ID, mySocket, aFactory, aEntity));

   }

   /**
    * Builds a 64-byte header: the header constant first, then ENTITY as an 8-byte long, then zero
    * padding up to 64 bytes, since array() returns the whole backing array. The constant must fit
    * in 56 bytes or putLong throws BufferOverflowException. It writes straight to the socket
    * stream before the writer wraps that stream, so the header precedes all messages. It returns
    * true in every case that does not throw.
    */
   private boolean setupAndCheckConnection( Socket aSocket) throws IOException {
      ByteBuffer bb = ByteBuffer.allocate( 64);
      bb.put( SSLConstantsIntf.SSL_SRPC_TCP_HEADER);
      bb.putLong( ENTITY);
      byte[] srpcHeader = bb.array();
      aSocket.getOutputStream().write( srpcHeader);
      return true;
   }

   @Override
   public void shutdown() {
      // Only the first call passes the compareAndSet; later calls, including those coming through
      // closedByPeer, return without doing anything.
      if ( isInShutdown.compareAndSet( false, true)) {
         COMMONTHREADPOOL.submit( new Runnable() {

            @Override
            public void run() {
               Thread.currentThread().setName( String.format( "SRPC [%s] SHUTDOWN EXECUTOR [%s]", DEBUG_ID, formatNow()));
               logger.debug( String.format( "%s shutdown writer Thread.", DEBUG_ID));

               if ( writer != null) {
                  try {
                     // A write blocked for 5 minutes or more is ended by closing the socket,
                     // because the writer's shutdown below waits for its loop, and a thread
                     // blocked in a socket write does not react to an interrupt.
                     writer.interruptWritingIfItTookAlreadyLongerThan( 5, TimeUnit.MINUTES);
                     // Waits up to 45 seconds for the writer loop to end; after runFlag is cleared
                     // the loop still drains sendQ and keeps going while pending or the buffer are
                     // not empty, as keepThreadAlive decides.
                     writer.shutdown();
                  } catch ( Throwable t) {
                     logger.error( "Problem while shutting down writer: ", t);
                  }

                  writer = null;
               }

               logger.debug( String.format( "%s shutdown reader Thread.", DEBUG_ID));

               // Skipped when this pool thread has been interrupted. reader.shutdown only clears
               // its run flag, so the reader stops at its next loop check, after a read timeout or
               // a 100 ms sleep.
               if ( reader != null && !Thread.currentThread().isInterrupted()) {
                  try {
                     reader.shutdown();
                  } catch ( Throwable t) {
                     logger.error( "Problem while shutting down reader: ", t);
                  }
                  reader = null;
               }

               logger.debug( String.format( "%s close socket.", DEBUG_ID));
               try {
                  if ( null != mySocket) {
                     // Closing the socket makes a reader blocked in read fail with a
                     // SocketException, which ends it through closedByPeer; that call is then a
                     // no-op because closedByPeer and shutdown have already run.
                     mySocket.close();
                     logger.debug( String.format( "%s Socket %s closed=%s.", DEBUG_ID, mySocket, mySocket.isClosed()));
                  } else {
                     logger.debug( String.format( "%s Socket was null.", DEBUG_ID));
                  }
               } catch ( Throwable t) {
                  logger.warn( "Closing socket:", t);
               }

               INSTANCE_COUNTER.decrementAndGet();

               logger.debug( "shutdown done. " + DEBUG_ID);
               // The pool thread goes back to the cached pool, so its name is reset to show it is
               // idle.
               Thread.currentThread().setName( String.format( "Idle pool Thread. [%s]", formatNow()));
            }

         });

         // Callbacks run on the thread that called shutdown, at the same time as the teardown
         // task, so a listener may run before the socket is closed. When shutdown comes through
         // closedByPeer, that thread is the reader or the writer, which stays blocked here for up
         // to a minute.
         invokeShutdownCallbacks();
      }
   }

   /**
    * Submits one task per listener to a fresh single-thread executor, so listeners run one after
    * another in registration order on a thread named SrpcTcpShutdownCallbackRunner-0; the caller
    * then waits at most one minute for all of them, logs a warning if they are not done, and
    * reports the elapsed time.
    */
   private void invokeShutdownCallbacks() {
      logger.debug( String.format( "%s - Calling %s shutdown callbacks.", DEBUG_ID, shutdownListeners.size()));
      long start = System.nanoTime();

      ExecutorService shutdownPool = Executors.newSingleThreadExecutor( new ThreadFactory() {

         private volatile int cnt = 0;

         @Override
         public Thread newThread( Runnable r) {
            return new Thread( r, "SrpcTcpShutdownCallbackRunner-" + (cnt++));
         }
      });

      if ( !shutdownListeners.isEmpty()) {
         for ( ShutdownCallbackIntf sci : shutdownListeners) {
            try {
               shutdownPool.execute( new ShutdownCallbackRunnable( sci));
            } catch ( IllegalArgumentException iae) {
               logger.warn( iae);
            }
         }

         try {
            // shutdown() lets the already submitted callbacks finish; awaitTermination blocks the
            // calling thread for at most one minute in total, not per listener.
            shutdownPool.shutdown();
            if ( !shutdownPool.awaitTermination( 1, TimeUnit.MINUTES)) {
               logger.warn( String.format( "%s -  SrpcTcpShutdownCallbacks did not finish in time!", DEBUG_ID));
            }
         } catch ( InterruptedException ex) {
            logger.debug( ex, ex);
         }
      }

      long duration = System.nanoTime() - start;
      logger.debug( String.format( "%s - Calling shutdown callbacks DONE. [%s ms]", DEBUG_ID, TimeUnit.NANOSECONDS.toMillis( duration)));
   }

   /**
    * Wraps one listener so that any Throwable it throws is logged instead of ending the callback
    * thread, which keeps later listeners running.
    */
   private static class ShutdownCallbackRunnable implements Runnable {

      private final ShutdownCallbackIntf callback;

      ShutdownCallbackRunnable( ShutdownCallbackIntf aCallback) {
         if ( null == aCallback) {
            throw new IllegalArgumentException( "Callback is null!");
         }
         callback = aCallback;
      }

      @Override
      public void run() {
         if ( null == callback) {
            logger.warn("Callback was null!");
            return;
         }
         try {
            callback.onShutdown();
         } catch ( Throwable t) {
            logger.error( "While reporting shutdown of srpc: ", t);
         }
         // Renamed after the callback returns, so a thread still named after its factory name has
         // a listener that has not yet returned.
         Thread.currentThread().setName( "Finished Callbackrunner " + formatNow());
      }
   }

   private boolean isStartup() {
      return isInStartup.get();
   }

   @Override
   public boolean isShutdown() {
      return isInShutdown.get();
   }

   /**
    * True only when all three hold: shutdown has not begun, the constructor has finished starting
    * the tasks, and the socket exists and is not closed. Socket.isClosed reflects only a local
    * close, so a peer that dropped the connection is not detected here.
    */
   @Override
   public boolean isReady() {
      boolean bReady = true;
      bReady = bReady && !isShutdown();
      bReady = bReady && !isStartup();
      bReady = bReady && null != mySocket && !mySocket.isClosed();
      return bReady;
   }

   @Override
   public SrpcFuture sendAsync( SrpcMessage msg) {
      // Long.MAX_VALUE is not an endless deadline: SrpcPoolableContext.set turns it into the
      // 3-minute default.
      return sendAsync( msg, Long.MAX_VALUE);
   }

   /**
    * Enqueue a message for sending without waiting for the response. If the connection is already shutting down, the returned future is completed
    * exceptionally.
    *
    * @param msg message to be send
    * @param timeout timeout in milliseconds
    * @return future which will be informed, when a response arrives
    */
   @Override
   public SrpcFuture sendAsync( SrpcMessage msg, long timeout) {
      // The context is taken from the pool before any check. During shutdown the future is failed
      // at once, and a null message is not rejected on this path: the null check runs only
      // afterwards, on an open connection.
      SrpcContextIntf context = SrpcPoolableContext.get( msg, timeout);
      if ( isShutdown()) {
         SrpcFuture exFuture = context.getFuture();
         exFuture.except( new TalraTorException( SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, "SRPC connection has been closed."));
         return exFuture;
      }
      if ( null == msg) {
         throw new IllegalArgumentException( "Cannot send null");
      }

      // offer on this unbounded LinkedBlockingQueue returns false only when it already holds
      // Integer.MAX_VALUE elements; that case is only logged.
      if ( !sendQ.offer( context)) {
         logger.error( "[" + mySocket.getLocalPort() + "] Could not enqueue request. [" + msg.getMethodName() + "] "
               + msg.getId());
      }

      // The future is later completed by the reader for a response, by processRequest for
      // fire-and-forget or failed sends, or failed by MyWriter.reset, purgeAllPending or
      // ZombieKiller.
      return context.getFuture();
   }

   /**
    * Shortcut for sending a message and wait for response.
    */
   @Override
   public SrpcMessage send( SrpcMessage msg) throws InterruptedException, ExecutionException {
      // Blocks until the future completes; this overload puts no time limit on the wait itself.
      SrpcFuture stf = sendAsync( msg);
      if ( null != stf) {
         return stf.get();
      }

      logger.fatal( "Got no Future!");
      throw new ExecutionException( new TalraTorException( -1, "Future was NULL!"));
   }

   /**
    * Shortcut for sending a message and wait for response with a given time out.
    */
   @Override
   public SrpcMessage send( SrpcMessage msg, long timeout) throws InterruptedException, ExecutionException, TimeoutException {
      // The same millisecond value sets the context deadline and bounds the wait: with 2000, the
      // deadline is now plus 2 s and get throws TimeoutException after 2000 ms, while the context
      // remains in pending until a response arrives or it is purged.
      SrpcFuture stf = sendAsync( msg, timeout);
      if ( null != stf) {
         return stf.get( timeout, TimeUnit.MILLISECONDS);
      }

      logger.fatal( "Got no Future!");
      throw new ExecutionException( new TalraTorException( -1, "Future was NULL!"));
   }

   /**
    * Send a message without expecting a response. Failures while enqueueing are only logged.
    *
    * @param msg the message
    */
   @Override
   public void sendFireAndForget( SrpcMessage msg) {
      // Unlike sendAsync, which returns a failed future, this throws a RuntimeException wrapping
      // the connection-closed error once shutdown has begun.
      if ( isShutdown()) {
         // already closed down
         throw new RuntimeException( new TalraTorException( SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, "Already shutting down."));
      }
      // With this flag set, processRequest completes the future with a null response instead of
      // registering the context in pending; the future from sendAsync is discarded.
      msg.setFireAndForget( true);
      try {
         sendAsync( msg);
      } catch ( Exception ex) {
         logger.warn( String.format( "Error while sending Fire and Forget message [%s] id [%s]: %s", msg.getMethodName(), msg.getId(), ex.getMessage()));
      }
   }

   // ------------------------------------------------------------------
   // Private implementation details
   // ------------------------------------------------------------------

   private SrpcContextIntf popPendingContext( UUID id) {
      return pending.remove( id);
   }

   /**
    * Warns when the deadline lies more than an hour ahead, e.g. sendAsync with a 2-hour timeout. A
    * context whose id is already present replaces the earlier entry in the map.
    */
   private void putPendingContext( SrpcContextIntf ctx) {
      if ( ctx.getTimeout() > System.nanoTime() + TimeUnit.HOURS.toNanos( 1L)) {
         logger.warn( String.format( "Very long timeout: [%s]ms for [%s]", TimeUnit.NANOSECONDS.toMillis( ctx.getTimeout() - System.nanoTime()), ctx
               .getMessage().getMethodName()));
      }
      pending.put( ctx.getMessage().getId(), ctx);
   }

   /**
    * Removes every entry and fails its future with a RuntimeException carrying the reason.
    * ConcurrentHashMap iteration is weakly consistent, so entries that the writer adds during the
    * pass may or may not be seen.
    */
   private void purgeAllPending( String reason) {
      ConcurrentModificationException cme = null;
      do {
         try {
            Iterator< Map.Entry< UUID, SrpcContextIntf>> itr = pending.entrySet().iterator();
            while ( itr.hasNext()) {
               Map.Entry< UUID, SrpcContextIntf> entry = itr.next();
               itr.remove();
               entry.getValue().getFuture().except( new RuntimeException( reason));
            }
         } catch ( ConcurrentModificationException ex) {
            cme = ex;
         }
      } while ( cme != null);
   }

   /**
    * Makes the purge and shutdown in closedByPeer run once even when the reader, the writer and
    * ZombieKiller all detect the failure.
    */
   private volatile AtomicBoolean closedByPeerCalled = new AtomicBoolean( false);

   /**
    * Pending and queued work is purged here only when the socket is already null or closed;
    * otherwise it stays for the writer, whose reset and drain logic handle it. shutdown is called
    * in both cases.
    */
   private void closedByPeer() {
      if ( closedByPeerCalled.compareAndSet( false, true)) {
         try {
            if ( mySocket == null || mySocket.isClosed()) {
               purgeAllPending( "Connection closed.");
               // clear() drops any entry added after the purge pass; sendQ.clear discards queued
               // contexts without completing their futures.
               pending.clear();
               sendQ.clear();
            }
         } catch ( NullPointerException npe) {
            purgeAllPending( "Connection closed.");
            pending.clear();
            sendQ.clear();
         }
         shutdown();
      }
   }

   // -------------------------------------------------------------------------------
   // - Incoming traffic
   // -------------------------------------------------------------------------------

   @Override
   public String toString() {
      // Adds the socket to the default identity string so log lines show local and remote
      // endpoints.
      return String.format( "%s [%s]", super.toString(), mySocket);
   }

   /**
    * Call the appropriate handler for an incoming request and pass the result back via the sendQ.
    */
   private class MyReader implements Runnable {

      /**
       * Cleared by shutdown and checked at the top of each loop pass; nothing interrupts the
       * thread, so the loop notices it only after a read timeout or a sleep.
       */
      private volatile AtomicBoolean runFlag = new AtomicBoolean( true);
      private volatile Thread myThread = null;
      /**
       * Makes the idle close below fire only once, even though the loop may run again before
       * shutdown clears runFlag.
       */
      private volatile boolean bCloseForInactivity = true;

      /**
       * Stops the loop without interrupting it or touching the socket; the shutdown task closes
       * the socket afterwards, which also ends a read in progress.
       */
      public void shutdown() {
         if ( runFlag.compareAndSet( true, false)) {
            myThread = null;
         }
      }

      @Override
      public void run() {
         try {
            myThread = Thread.currentThread();
            myThread.setName( "READER " + DEBUG_ID + " : " + mySocket);
            InputStream is = null;
            SrpcMessage msg = null;
            // Each pass reads at most one message; a read that times out gives null, which leads
            // to the idle check and a 100 ms pause.
            while ( !Thread.currentThread().isInterrupted() && runFlag.get()) {
               if ( null == is) {
                  // With no socket, closedByPeer starts shutdown and continue goes back to the
                  // loop condition, which ends once the shutdown task clears runFlag.
                  if ( null == mySocket) {
                     logger.warn( "Socket was null, when trying to get IO.");
                     closedByPeer();
                     continue;
                  } else {
                     try {
                        is = mySocket.getInputStream();
                     } catch ( IOException ioe) {
                        if ( !isInShutdown.get()) {
                           logger.debug( "Unexpected IO Exception " + ioe.getMessage(), ioe);
                           closedByPeer();
                        }
                     }
                  }
               }

               try {
                  // Returns null when the read timeout expires with no complete message.
                  msg = readMessage( is);
               } catch ( InterruptedException e) {
                  if ( !isInShutdown.get()) {
                     logger.error( e, e);
                  }
                  // Restores the interrupt status so the loop condition ends the reader.
                  Thread.currentThread().interrupt();
               } catch ( SocketException ex) {
                  if ( !isInShutdown.get()) {
                     logger.debug( "Unexpected Socket Exception in reader! " + ex.getMessage());
                  }
                  // Also the normal path while shutting down: closing the socket fails the blocked
                  // read, and closedByPeer is then a no-op.
                  closedByPeer();
               } catch ( IOException ioe) {
                  if ( !isInShutdown.get()) {
                     logger.debug( "Unexpected IO Exception in reader!" + ioe.getMessage());
                  }
                  closedByPeer();
               }

               if ( null != msg) {
                  // Any received message counts as activity for the one-hour idle limit.
                  lastActive.set( System.nanoTime());
                  switch ( msg.getType()) {
                  case 0: // request

                     if ( DEBUG_METHS.contains( Methods.valueOf( msg.getHash()))) {
                        logger.info( String.format( "[recv] Requ[%s] [%s] [enc %s] [zip %s] %s", msg.getId(), msg.getMethodName(), msg.getEncryption() != 0, msg
                              .getCompression() != 0, mySocket));
                     }
                     try {
                        // The handler runs on the reader thread, so no further message is read
                        // until handleRequest returns; its result reaches the peer only through
                        // requestCallback and sendQ.
                        SrpcRequestHandlerIntf handler = reqHandlerFactory.getRequestHandler( msg);
                        handler.handleRequest( msg, requestCallback);
                     } catch ( NullPointerException ex) {
                        logger.fatal( String.format( "%s%s must not be null!", reqHandlerFactory == null ? "RequestHandlerFactory " : "", requestCallback == null ? "RequestCallback " : ""));
                     }
                     break;
                  case 1: // response
                     if ( DEBUG_METHS.contains( Methods.valueOf( msg.getHash()))) {
                        logger.info( String.format( "[SRPC DEBUG] [recv] Resp[%s] [%s] [err %s] [enc %s] [zip %s] [payload %s] %s", msg.getId(), msg
                              .getMethodName(), msg.getError(), msg.getEncryption() != 0, msg.getCompression() != 0, msg.getPayload() == null
                              ? "null"
                              : msg.getPayload().toExtendedString(), mySocket));
                     }
                     // Responses are matched to requests by message id alone; the pending entry is
                     // removed before the future is completed, so each id completes at most one
                     // future.
                     UUID id = msg.getId();
                     SrpcContextIntf context = popPendingContext( id);
                     if ( null != context) {
                        context.getFuture().done( msg);
                     } else {
                        // Late responses, e.g. after ZombieKiller expired the request, are
                        // dropped; the warning appears only when debug logging is enabled.
                        if ( logger.isDebugEnabled()) {
                           logger.warn( String.format( "Dropped response [%s] [%s]: no context found.", msg.getMethodName(), id));
                        }
                     }
                     break;
                  // Admin messages are only logged; nothing is sent back.
                  case 15: // admin
                     logger.info( String.format( "[recv] ADMIN[%s] [%s] [enc %s] [zip %s] %s", msg.getId(), msg.getMethodName(), msg.getEncryption() != 0, msg.getCompression() != 0, mySocket));
                     break;
                  default:
                     logger.warn( String.format( "[recv] ????(0x%x) [%s] [%s] [enc %s] [zip %s] %s", msg.getType(), msg.getId(), msg.getMethodName(), msg.getEncryption() != 0, msg.getCompression() != 0, mySocket));
                     break;
                  }
                  // Cleared so that a later pass whose read times out goes to the idle branch
                  // instead of handling this message again.
                  msg = null;
               } else {
                  // Checked only on passes without a message. Example: with lastActive 61 minutes
                  // ago the difference exceeds the one-hour limit and the connection closes; at 59
                  // minutes the reader just sleeps.
                  if ( (System.nanoTime() - lastActive.get() >
                        CONNECTION_IDLE_TIMEOUT_NANOS) && bCloseForInactivity)  {
                     bCloseForInactivity = false;
                     logger.debug( String.format(  "Connection %s closed for inactivity.", mySocket));
                     closedByPeer();  // shuts the connection down
                  } else {
                     try {
                        // Catching InterruptedException here clears the interrupt status, so an
                        // interrupt during this sleep does not end the loop.
                        Thread.sleep( 100);
                     } catch ( InterruptedException e) {
                        // uninteresting
                     }
                  }
               }

            }
         } catch ( NullPointerException ex) {
            // A NullPointerException, e.g. from a socket or stream that is null, ends the reader
            // and shuts the connection down.
            logger.error( "Pointer to NULL : ", ex);
            closedByPeer();
         } catch ( Exception ex) {
            // Other exceptions close the connection only if shutdown has not already begun.
            if ( !isInShutdown.get()) {
               if ( logger.isDebugEnabled()) {
                  logger.debug( "Connection has been closed. " + mySocket, ex);
               } else {
                  logger.info( "Connection has been closed." + mySocket);
               }
               closedByPeer();
            }
         } finally {
            // The pool thread keeps this name until another task renames it.
            Thread.currentThread().setName( "DEAD " + Thread.currentThread().getName());
         }
      }

      /**
       * deserialize reports the bytes it consumed through bytesConsumed, which feeds the
       * statistics. SocketTimeoutException extends SocketException, so its catch must come first:
       * a timeout yields null while every other socket error is rethrown.
       */
      private SrpcMessage readMessage( InputStream input) throws InterruptedException, IOException {
         SrpcMessage msg = null;
         AtomicLong bytesConsumed = new AtomicLong( 0L);

         try {
            msg = SrpcMessage.deserialize( input, bytesConsumed);
         } catch ( SocketTimeoutException e) {
            // no data within the socket timeout
         } catch ( SocketException ex) {
            throw ex;
         }
         // Statistics are recorded only when enabled and a message was read; any error there is
         // logged and never stops the reader.
         if ( Statistics.isActivated() && (null != msg)) {
            try {
               Statistics.addIncomingMessage( mySocket.getInetAddress().getHostAddress(), msg.getMethodName(), bytesConsumed.get());
            } catch ( Throwable t) {
               logger.warn( "While adding statistical info: ", t);
            }
         }

         return msg;
      }
   }

   // -------------------------------------------------------------------------------
   // - Outgoing traffic
   // -------------------------------------------------------------------------------

   /** Sender Thread Runnable. */
   private class MyWriter implements Runnable {

      /**
       * Cleared by shutdown; after that the loop does not stop at once but continues while
       * keepThreadAlive finds queued, pending or buffered work.
       */
      private volatile AtomicBoolean runFlag = new AtomicBoolean( true);
      /**
       * Set when run starts; used to rename the writer thread, to interrupt it when the shutdown
       * wait times out, and by the write-hang check.
       */
      private Thread myThread = null;
      /**
       * Created on the first tcpSend as a BufferedOutputStream over the socket stream and used
       * only by the writer thread.
       */
      private OutputStream os = null;

      /**
       * Serialized messages waiting to be written; tcpSend appends and empties it, and reset
       * throws its contents away.
       */
      private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      /**
       * Ids of the messages in the current batch, only for debug and slow-write log lines;
       * replaced after each flush.
       */
      private StringBuilder msgs = new StringBuilder();
      /**
       * Starts at Long.MIN_VALUE so that, for usual nanoTime values, the 50 ms window already
       * counts as expired before the first send.
       */
      private long lastSendNanos = Long.MIN_VALUE;
      private long overrideBufferingTimeoutNanos = TimeUnit.MILLISECONDS.toNanos( SEND_CUMULATION_TIME_MILLIES);
      private int bufferThreshold = 1500; // approx. MTU size

      // Released when the run method terminates.
      private volatile CountDownLatch finalCountdown = new CountDownLatch( 1);

      /**
       * Released when run begins, so shutdown waits until myThread has been set before deciding
       * whether to wait for the loop.
       */
      private volatile CountDownLatch startUp = new CountDownLatch( 1);

      /**
       * Reset when run starts; getUptime measures from it for the thread name.
       */
      private long tsStarted = System.nanoTime();

      /**
       * Discards every queued and pending context and the unsent buffer, failing their futures.
       */
      private void reset() {
         // Called on the writer thread after a send failure: every pending request fails with a
         // RuntimeException, every queued context fails with a connection-closed error, and unsent
         // bytes are thrown away. The socket itself is not closed here.
         purgeAllPending( "Connection closed.");
         SrpcContextIntf queued;
         while ( (queued = sendQ.poll()) != null) {
            queued.getFuture().except( new TalraTorException( SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, "Connection closed."));
         }
         buffer.reset();
      }

      /**
       * Returns false as soon as the socket is null or closed, whatever work remains. Otherwise it
       * is true while runFlag is set, or after shutdown while work is left: e.g. with two requests
       * awaiting responses the writer keeps polling until they arrive, ZombieKiller expires them,
       * or the 45-second shutdown wait interrupts the thread.
       */
      private boolean keepThreadAlive() {
         try {
            if ( mySocket == null || mySocket.isClosed()) {
               return false;
            }
         } catch ( NullPointerException npe) {
            return false;
         }
         return runFlag.get() || !(pending.isEmpty() && sendQ.isEmpty() && buffer.size() == 0);
      }

      public void shutdown() {
         // A second call returns at once without waiting.
         if ( !runFlag.compareAndSet( true, false)) {
            return;
         }
         try {
            startUp.await();
            if ( null != myThread) {
               logger.debug( "==== Waiting for Writer " + DEBUG_ID + " to shutdown. " + mySocket);
               long waitStart = System.nanoTime();
               // Waits for run to count down finalCountdown; true means the loop ended in time.
               boolean falseIfTimeout = finalCountdown.await( 45, TimeUnit.SECONDS);
               long done = TimeUnit.NANOSECONDS.toMillis( System.nanoTime() - waitStart);
               if ( falseIfTimeout) {
                  logger.debug( "==== Waited for Writer " + DEBUG_ID + " to shutdown: " + done + " ms " + mySocket);
               } else {
                  logger.warn( "==== Waited for Writer " + DEBUG_ID + " to shutdown: TIMEOUT! (after) " + 45 + " " + TimeUnit.SECONDS.toString() + " " + mySocket);

                  // Ends a writer that is still polling: poll throws InterruptedException, run
                  // restores the interrupt flag, and the loop condition stops it.
                  myThread.interrupt();
               }
            }
         } catch ( InterruptedException ie) {
            logger.error( ie, ie);
         } finally {
            myThread = null;
         }
      }

      @Override
      public void run() {
         myThread = Thread.currentThread();
         myThread.setName( "WRITER " + DEBUG_ID + " : " + mySocket);
         // Released only after myThread is set, so shutdown always sees the writer thread once
         // startUp has been released.
         startUp.countDown();

         SrpcContextIntf ctx = null;
         tsStarted = System.nanoTime();

         int keepAliveRuns = 0;
         // Both exits release finalCountdown at the end of run, which is what shutdown waits for.
         while ( !Thread.currentThread().isInterrupted() && keepThreadAlive()) {
            // ZombieKiller starts only from here and only while shutting down: on every 50th pass,
            // at least about 5 s apart when the queue is idle (50 polls of 100 ms); ZombieKiller
            // itself acts at most once a minute.
            if ( isShutdown()) {
               keepAliveRuns++;
               // Periodically purge timed-out pending requests
               if ( keepAliveRuns % 50 == 0) {
                  // Runs synchronously on the writer thread; it renames the thread, so the writer
                  // name is restored right after.
                  new ZombieKiller().run();
                  if (myThread != null) {
                     myThread.setName( "WRITER " + DEBUG_ID + " : " + mySocket);
                  }
               }
            }

            try {
               // Waits at most 100 ms; a null result means the queue stayed empty and leads to the
               // flush branch below.
               ctx = sendQ.poll( 100, TimeUnit.MILLISECONDS);
            } catch ( InterruptedException ex) {
               Thread.currentThread().interrupt();
               continue;
            }
            if ( null != ctx) {
               // Any dequeued context counts as activity for the reader's idle check.
               lastActive.set( System.nanoTime());

               // Requests go through processRequest, which registers them in pending or completes
               // fire-and-forget futures; responses and all other types are only buffered for
               // sending.
               switch ( ctx.getMessage().getType()) {
               case 0: // request
                  try {
                     processRequest( ctx);
                  } catch ( SocketException sox) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "[REQ  ] Unexpected SocketException! " + sox.getMessage());
                     }
                     // A SocketException fails all pending and queued work through reset but does
                     // not call closedByPeer; the next pass ends the loop only if the socket is
                     // closed.
                     reset();
                  } catch ( IOException ioe) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "Unexpected IO Exception! " + ioe.getMessage());
                        logger.debug( "Stacktrace:", ioe);
                        closedByPeer();
                     }
                     reset();
                  } catch ( Exception e) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "Unexpected Exception! " + e.getMessage());
                        logger.debug( "Stacktrace:", e);
                     }
                     reset();
                  }
                  break;

               case 1: // response
                  try {
                     if ( null != ctx.getMessage() && DEBUG_METHS.contains( Methods.valueOf( ctx.getMessage().getHash()))) {
                        logger.info( String.format( "[SRPC DEBUG] SRPC [%s] [send] Resp[%s] [%s] [err %s] [enc %s] [zip %s] [payload %s] %s", DEBUG_ID, ctx.getMessage().getId(), ctx.getMessage().getMethodName(), ctx.getMessage().getError(), ctx.getMessage().getEncryption() != 0, ctx.getMessage()
                              .getCompression() != 0, ctx.getMessage().getPayload() == null
                              ? "null"
                              : ctx.getMessage().getPayload().toExtendedString(), mySocket));
                     }
                     tcpSend( ctx.getMessage());
                  } catch ( SocketException sox) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "[RSP  ] Unexpected SocketException! " + sox.getMessage());
                     }
                     reset();
                  } catch ( IOException ioe) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "Unexpected IO Exception! " + ioe.getMessage());
                        logger.debug( "Stacktrace:", ioe);
                        closedByPeer();
                     }
                     reset();
                  }
                  break;

               default:
                  try {
                     // Other message types, such as admin, are written like responses; their
                     // futures are not completed here.
                     tcpSend( ctx.getMessage());
                  } catch ( SocketException sox) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "Unexpected SocketException in default! " + sox.getMessage());
                     }
                     reset();
                  } catch ( IOException ioe) {
                     if ( !isInShutdown.get()) {
                        logger.warn( "Unexpected IO Exception! " + ioe.getMessage());
                        logger.debug( "Stacktrace:", ioe);
                     }
                     reset();
                  }
               }
            } else {
               try {
                  // With nothing queued, flush writes whatever is still buffered, so a lone
                  // message waits at most about one 100 ms poll.
                  flush();
               } catch ( SocketException sox) {
                  if ( !isInShutdown.get()) {
                     logger.warn( "[FLUSH] Unexpected SocketException! " + sox.getMessage());
                     logger.debug( String.format( "SRPC DEBUG WRITER %s [FLUSH] Socket[%s]", DEBUG_ID, mySocket), sox);
                     closedByPeer();
                  }
                  reset();
                  // A failed flush ends the writer loop after reset, which releases finalCountdown
                  // for shutdown.
                  break;
               } catch ( IOException e) {
                  if ( !isInShutdown.get()) {
                     closedByPeer();
                  }
                  reset();
                  break;
               }
            }
            ctx = null;

            // Only logs how many messages are still drained after shutdown began.
            if ( isInShutdown.get() && (sendQ.size() > 0)) {
               logger.debug( String.format( "### %s : Handling [%s] more messages before shutdown.", DEBUG_ID, sendQ.size()));
            }
         }
         if ( null != finalCountdown) {
            finalCountdown.countDown();
         }
         Thread.currentThread().setName( "DEAD " + Thread.currentThread().getName());
      }

      /**
       * The context enters pending before its bytes are written, so a response that arrives
       * quickly still finds it. Fire-and-forget futures complete with a null response before the
       * write even happens.
       */
      private void processRequest( SrpcContextIntf ctx) throws Exception {
         long timeout = System.nanoTime();
         try {
            if ( ctx.getMessage().isFireAndForget()) {
               // do not expect any response!
               ctx.getFuture().done( SrpcMessage.nullResponse( ctx.getMessage()));
            } else {
               putPendingContext( ctx);
            }

            if ( null != ctx.getMessage() && DEBUG_METHS.contains( Methods.valueOf( ctx.getMessage().getHash()))) {
               logger.info( String.format( "[SRPC DEBUG] SRPC [%s] [send] Requ[%s] [%s] size[%s] [enc %s] [zip %s] %s", DEBUG_ID, ctx.getMessage().getId(), ctx.getMessage().getMethodName(), ctx.getMessage().getPayload() == null
                    ? "0"
                    : ctx.getMessage().getPayload().size(), ctx.getMessage().getEncryption() != 0, ctx.getMessage().getCompression() != 0, mySocket));
            }

            // May only append to the buffer; the actual socket write can happen on a later call.
            tcpSend( ctx.getMessage());
         } catch ( SocketException ex) {
            // Socket and IO failures reach the caller's future as TalraTorException -20219 and are
            // rethrown so run() can reset the writer.
            ctx.getFuture().except( new TalraTorException( SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, "Connection closed."));
            throw ex;
         } catch ( IOException ex) {
            ctx.getFuture().except( new TalraTorException( SRPCConstantsIntf.ERR_SRPC_CONNECTION_CLOSED, "Connection closed."));
            throw ex;
         } catch ( Exception ex) {
            ctx.getFuture().except( ex);
            throw ex;
         }
      }

      /**
       * With a start value of 1 there is no retry: the first SocketException decrements it to 0
       * and is rethrown. With 3, the first two would be swallowed and logged. Each successful
       * flush restores the start value.
       */
      private final static int socketExPenaltyStartVal = 1;
      private AtomicInteger socketExPenalty = new AtomicInteger( socketExPenaltyStartVal);

      /**
       * System.nanoTime at which the current socket write began, or -1 when no write is running;
       * read by the watchdog thread and the shutdown task while the writer is blocked.
       */
      private AtomicLong lastWriteStart = new AtomicLong( -1L);

      /**
       * Append the given message to teh internal buffer. If the buffer (plus this message) exceeds the maximum message size or the maximum time for waiting
       * for buffering has been reached, then send the buffern over the wire.
       */
      private void tcpSend( SrpcMessage msg) throws IOException {
         try {
            // Created on first use; every later call writes through the same buffered stream.
            if ( null == os) {
               os = new BufferedOutputStream( mySocket.getOutputStream());
            }

            // A null message only flushes what is already buffered.
            if ( null != msg) {
               long serializationStart = System.nanoTime();
               byte[] serialized = msg.serialize();

               if ( DEBUG_METHS.contains( Methods.valueOf( msg.getHash()))) {
                  logger.info( String.format( "[SRPC DEBUG] SRPC [%s] MSG [%s] serialized in [%s ms] (MsgID [%s])", DEBUG_ID, msg.getMethodName(), TimeUnit.NANOSECONDS.toMillis( System.nanoTime() - serializationStart), msg.getId()));
               }

               // The whole serialized message is appended; nothing is written to the socket yet.
               buffer.write( serialized);
               msgs.append( msg.getId()).append( ", ");
               if ( Statistics.isActivated()) {
                  try {
                     Statistics.addOutgoingMessage( mySocket.getInetAddress().getHostAddress(), msg.getMethodName(), serialized.length);
                  } catch ( Throwable t) {
                     logger.warn( "While adding statistical info: ", t);
                  }
               }
            }

            /*
             * Do not send on every message: cache for up to X ms, or until all outgoing messages have been sent or the cumulated size exceeds a threshold.
             */
            if ( null == msg
                  || (buffer.size() > bufferThreshold)
                  || (((lastSendNanos + overrideBufferingTimeoutNanos) - System.nanoTime()) < 0L)
                  || sendQ.isEmpty()
                  || isInShutdown.get()) {
               // Do the actual IO if we have buffered anything to send.
               if ( buffer.size() > 0) {
                  // Reached when flushing, buffer over 1500 bytes, 50 ms since the last flush,
                  // queue empty, or shutdown. Example: A, B and C of 400 bytes each queued within
                  // 50 ms of the last flush: A and B stay buffered, and when C is dequeued the
                  // queue is empty, so 1200 bytes go out in one write.
                  byte[] bytesToSend = buffer.toByteArray();
                  // Each write re-registers this writer with a 600-second limit; the watchdog
                  // drops the entry while no write runs.
                  WRITER_WATCHDOG.register( this, 600, TimeUnit.SECONDS);
                  // Set just before the blocking write and swapped back to -1 right after, so the
                  // write-hang check can tell how long the current write has been running.
                  lastWriteStart.set( System.nanoTime());
                  os.write( bytesToSend, 0, bytesToSend.length);
                  long writeDurationInNanos = System.nanoTime() - lastWriteStart.getAndSet( -1L);
                  // Writes taking 5 seconds or longer are logged as warnings, whatever their size.
                  if ( writeDurationInNanos > TimeUnit.MILLISECONDS.toNanos( 4999L)) {
                     logger.warn( String.format( "TCP Write operation needed [%s ms] for [%s bytes]!", TimeUnit.NANOSECONDS.toMillis( writeDurationInNanos), bytesToSend.length));
                  }
                  if ( logger.isDebugEnabled()) {
                     logger.debug( String.format( "%s sent [%s] bytes of msg [%s] to [%s] in [%s ms].", DEBUG_ID, buffer.size(), msgs.toString(), mySocket, TimeUnit.NANOSECONDS.toMillis( writeDurationInNanos)));
                  }
                  // buffer.size() still holds the full batch here, since the buffer is emptied
                  // only after the flush below.
                  if ( (buffer.size() > 1024) && (writeDurationInNanos > TimeUnit.SECONDS.toNanos( 4L))) {
                     logger.warn( String.format( "%s sent [%s] bytes of msg [%s] to [%s] in [%s ms].", DEBUG_ID, buffer.size(), msgs.toString(), mySocket, TimeUnit.NANOSECONDS.toMillis( writeDurationInNanos)));
                  }
               }

               // Needed because os is buffered; it runs even when nothing was buffered.
               os.flush();
               buffer.reset();
               lastSendNanos = System.nanoTime();
               myThread.setName( "WRITER " + DEBUG_ID + " : " + mySocket + " last send @[" + formatNow() + "], uptime [" + getUptime() + "ms], isShutdown[" + isShutdown() + "]");
               msgs = new StringBuilder();
               // A successful flush restores the retry allowance for the next SocketException.
               socketExPenalty.set( socketExPenaltyStartVal);
            }
         } catch ( java.net.SocketException ex) {
            // When the exception is swallowed, the buffer is not emptied, so its bytes are written
            // again with the next flush attempt.
            if ( socketExPenalty.decrementAndGet() <= 0 || mySocket.isClosed()) {
               // No retries left or socket closed, give up
               throw ex;
            }
            logger.debug( String.format( "SRPC [%s] SocketException [%s], trying again.", DEBUG_ID, ex.getMessage()));
         }
      }

      /**
       * Writes out any buffered bytes without adding a message.
       */
      private void flush() throws IOException {
         tcpSend( null);
      }

      /**
       * Interrupt a long lasting TCP write operation by closing the underlying socket, if it has begun at least unit-based timeout ago. If the current write
       * operation has been running for at least this time span, then a warning is issued and the underlying socket is closed, in order to interrupt the
       * blocking write operation.
       *
       * @param timeout maximum duration of a write operation
       * @param unit unit of time
       * @return <code>false</code> if no write operation is in progress, <code>true</code> otherwise.
       */
      private boolean interruptWritingIfItTookAlreadyLongerThan( long timeout, TimeUnit unit) {
         if ( lastWriteStart.get() < 0L) {
            // No write in progress: the watchdog removes this writer until tcpSend registers it
            // again.
            return false;
         }
         // The comparison is done by subtraction, not with <, so it stays correct if
         // System.nanoTime wraps.
         long deadlineNs = System.nanoTime() - unit.toNanos( timeout);
         if ((lastWriteStart.get() - deadlineNs) < 0L && (null != myThread) && (null != mySocket)) {
            logger.warn( Basic.generateIndentedMultiLineLog( new String[] { "Writer blocking longer than "
                  + timeout
                  + " "
                  + unit.toString()
                  + " for "
                  + mySocket}));
            try {
               // Closing the socket also ends the reader and makes keepThreadAlive false.
               mySocket.close();
            } catch ( IOException e) {
               // Remote probably gone!
            }
         }
         // True for any write in progress, whether or not the socket was closed, so the watchdog
         // keeps checking it.
         return true;
      }

      private long getUptime() {
         return TimeUnit.NANOSECONDS.toMillis( System.nanoTime() - tsStarted);
      }

   }

   /**
    * Starts at construction time, so ZombieKiller does nothing until at least a minute after the
    * connection was created.
    */
   private AtomicLong lastZombieKillerRun = new AtomicLong( System.nanoTime());
   /**
    * Lets only one ZombieKiller pass work at a time; an overlapping call returns at once.
    */
   private AtomicBoolean zombieKillerActive = new AtomicBoolean( false);

   /**
    * Expires pending contexts: during shutdown those with a deadline over an hour away fail with
    * "Shutting down.", and any whose deadline has passed fail with "No response in time.".
    * Afterwards it starts closedByPeer if the socket is gone.
    */
   private class ZombieKiller implements Runnable {

      @Override
      public void run() {
         try {
            // Renamed before the guard checks, and renamed again in finally, so even a skipped
            // pass changes the caller's thread name; the writer restores it after the call.
            Thread.currentThread().setName( "ZombieKiller " + DEBUG_ID + ": " + mySocket);
            if ( !zombieKillerActive.compareAndSet( false, true)) {
               return;
            }
            // Example: a previous pass 40 seconds ago is under the one-minute limit, so this pass
            // returns without checking anything.
            long runCheck = System.nanoTime() - lastZombieKillerRun.get();
            if ( runCheck < TimeUnit.MINUTES.toNanos( 1L)) {
               // Less then 1 minute has passed: run at most once per minute.
               return;
            }
            lastZombieKillerRun.set( System.nanoTime());
            logger.trace( String.format( "### ZombieKiller %s running ... ", DEBUG_ID));
            // An empty map means nothing can expire, so the scan is skipped.
            if ( null == pending || pending.isEmpty()) {
               logger.trace( String.format( "### ZombieKiller %s nothing to do -> finish. ", DEBUG_ID));
               return;
            }

            long ref = System.nanoTime();
            try {
               Iterator< Map.Entry< UUID, SrpcContextIntf>> itr = pending.entrySet().iterator();
               long veryLongTimeout = ref + TimeUnit.HOURS.toNanos( 1L);
               while ( itr.hasNext()) {
                  Map.Entry< UUID, SrpcContextIntf> entry = itr.next();
                  long timeout = (null == entry.getValue() ? 0L : entry.getValue().getTimeout());

                  // Example while shutting down: a deadline two hours ahead is removed at once, a
                  // deadline one second in the past is removed as timed out, and a deadline ten
                  // minutes ahead is kept.
                  if ( timeout > veryLongTimeout && isShutdown()) {
                     itr.remove();
                     entry.getValue().getFuture().except( new TimeoutException( "Shutting down."));
                     logger.info( String.format( "ZombieKiller %s : Removed %s: very long timeout and in shutdown.", DEBUG_ID, entry.getValue().getMessage().getMethodName()));
                     continue;
                  } else if ( null == entry.getValue() || timeout < ref) {
                     itr.remove();
                     entry.getValue().getFuture().except( new TimeoutException( "No response in time."));
                     logger.info( String.format( "ZombieKiller %s : Removed [%s] (%s): timeout.", DEBUG_ID, entry.getValue().getMessage().getMethodName(), entry.getValue().getMessage().getId()));
                  }
                  // An interrupt stops the scan early; remaining entries wait for the next pass.
                  if ( Thread.currentThread().isInterrupted()) {
                     break;
                  }
               }
            } catch ( ConcurrentModificationException cme) {
               logger.error( cme, cme);
            }
            long cleanupDuration = System.nanoTime() - ref;
            logger.trace( String.format( "### ZombieKiller %s : Cleanup done in %s ms.", DEBUG_ID, TimeUnit.NANOSECONDS.toMillis( cleanupDuration)));

            // A closed socket means the connection is finished; closedByPeer purges pending work
            // and shuts down, or does nothing if it already ran.
            if ( null == mySocket || mySocket.isClosed()) {

               logger.trace( String.format( "### ZombieKiller %s socket is closed! ", DEBUG_ID));
               closedByPeer();
            }

            logger.trace( String.format( "### ZombieKiller %s -> finish. ", DEBUG_ID));
         } catch ( Throwable t) {
            // Any Throwable is logged so the writer thread that called this keeps running.
            logger.error( "While killing srpc context zombies: ", t);
         } finally {
            Thread.currentThread().setName( "ENDED " + Thread.currentThread().getName());
            // Cleared in finally so a failed pass cannot block later ones.
            zombieKillerActive.set( false);
         }
      }
   }

   /**
    * Bundles the resources needed for sending and receiving messages throigh the TCP channel. The contained {@link SrpcMessage Message} is stored to bridge
    * the write-to-read delay in RPC connections. The {@link SrpcFuture Future} field allows tracking and in case of failure updating the status of a single
    * SRPC message dispatch. The {@link #timeout} allows determining, wether a pending message IO operation has been expired and thus can be dropped.
    */
   private static class SrpcPoolableContext implements SrpcContextIntf {
      /**
       * Used instead of the caller's value when the timeout is Long.MAX_VALUE.
       */
      private static final long DEFAULT_TIMEOUT_MILLIES = TimeUnit.MINUTES.toMillis( 3L);

      /**
       * One pool shared by every connection, starting with 10 idle contexts.
       */
      private static SrpcContextPool POOL = new SrpcContextPool( 10);

      /**
       * Request a context prefilled with the given values.
       */
      public static SrpcContextIntf get( SrpcMessage msg, long timeout) {
         // Returns a context holding the message and a deadline computed from the timeout in
         // milliseconds.
         return POOL.getContext( msg, timeout);
      }

      /** Return the Context back to the Pool for recycling. */
      public void release() {
         // Resets the fields, giving a new future, and puts the context back in the pool.
         POOL.releaseContext( this);
      }

      /**
       * Holds an absolute System.nanoTime deadline, not a duration.
       */
      private long timeout = Long.MAX_VALUE;
      private SrpcFuture future;
      private SrpcMessage message;

      /**
       * Used to fill the pool; starts empty with a new future.
       */
      private SrpcPoolableContext() {
         reset();
      }

      /**
       * Used when the pool has nothing to hand out.
       */
      private SrpcPoolableContext( SrpcMessage msg, long timeout) {
         reset();
         set( msg, timeout);
      }

      /**
       * Re-initialize all fields of this structure.
       */
      public final void reset() {
         // A new SrpcFuture on each reset means a recycled context never shares a future with its
         // previous user.
         timeout = Long.MAX_VALUE;
         future = new SrpcFuture();
         message = null;
      }

      public final void set( SrpcMessage msg, long timeout) {
         // Example: 5000 gives nanoTime plus 5,000,000,000 ns; Long.MAX_VALUE gives nanoTime plus
         // 180,000,000,000 ns. A negative value such as -1 gives a deadline 1 ms in the past,
         // which the next ZombieKiller pass treats as expired.
         this.timeout =
               (timeout < Long.MAX_VALUE
                     ? (System.nanoTime() + TimeUnit.MILLISECONDS.toNanos( timeout))
                     : (System.nanoTime() + TimeUnit.MILLISECONDS.toNanos( DEFAULT_TIMEOUT_MILLIES)));
         message = msg;
      }

      @Override
      public long getTimeout() {
         return timeout;
      }

      @Override
      public SrpcFuture getFuture() {
         return future;
      }

      @Override
      public SrpcMessage getMessage() {
         return message;
      }
   }

   /**
    * A simple, minimal Context pool. Do not overengineer ... no need for very scalable implementation here.
    */
   private static class SrpcContextPool {

      /**
       * Free contexts; a LinkedList makes taking the head with remove(0) cheap.
       */
      private List< SrpcPoolableContext> contexts;

      private final int initCap;

      private final int loThresh, hiThresh;

      /**
       * Create a default pool with given initial capacity.
       */
      SrpcContextPool( int initCapacity) {
         // With the capacity of 10 used here: loThresh is (int) 2.5 = 2 and hiThresh is 20.
         initCap = initCapacity;
         loThresh = (int) (initCapacity * 0.25);
         hiThresh = initCapacity * 2;

         contexts = new LinkedList< SrpcTcp.SrpcPoolableContext>();

         ensureCapacity();
      }

      /**
       * Refills to initCap when fewer than loThresh contexts are free, e.g. 1 free becomes 10;
       * when more than hiThresh are free it drops only one per call, so a pool of 25 shrinks by
       * one on each getContext.
       */
      private void ensureCapacity() {
         if ( contexts.size() < loThresh) {
            while ( contexts.size() < initCap) {
               contexts.add( new SrpcPoolableContext());
            }
         }
         if ( contexts.size() > hiThresh) {
            contexts.remove( 0);
         }
      }

      /**
       * Synchronized because connections share the pool. With capacity 10, ensureCapacity refills
       * an empty pool, so the size check below matters only for an initial capacity under 4, where
       * loThresh is 0.
       */
      private synchronized SrpcContextIntf getContext( SrpcMessage msg, long timeout) {
         ensureCapacity();

         if ( contexts.size() <= 0) {
            // All pool elems are in use -> create a new one on-the-fly!
            return new SrpcPoolableContext( msg, timeout);
         }

         // Takes the oldest free context and fills it with the new message and deadline.
         SrpcPoolableContext ctx = contexts.remove( 0);
         ctx.set( msg, timeout);
         return ctx;
      }

      /**
       * Synchronized like getContext; the list may exceed hiThresh here and is trimmed by one on a
       * later getContext.
       */
      private synchronized void releaseContext( SrpcPoolableContext ctx) {
         ctx.reset();
         contexts.add( ctx);
      }
   }

   /**
    * A watchdog implementation for monitoring the writer Runnables of existing SrpcTCP connection, in order to drop hanging TCP write operations.
    */
   private static class WriterWatchdog implements Runnable {
      /**
       * Every 5 seconds the watchdog checks all registered writers.
       */
      private static final long SLEEP_TIME = 5000L;

      /** A Map allowing weak garbage collection of its keys, when they refere obsoloete MyWriter objects. */
      private final Map< MyWriter, Long> liste = Collections.synchronizedMap( new WeakHashMap< MyWriter, Long>());

      /**
       * Read by the loop condition on each pass; the loop ends when this thread is interrupted.
       */
      private WeakReference< Thread> myThread;

      /**
       * Each call creates and starts a new daemon thread, so it never keeps the JVM alive; the
       * class uses the one instance held in WRITER_WATCHDOG.
       */
      public static WriterWatchdog getInstance() {
         WriterWatchdog instance = new WriterWatchdog();
         Thread t = new Thread( instance, "Srpc WriterWatchdog");
         t.setDaemon( true);
         // Set before start so run finds the reference on its first check.
         instance.myThread = new WeakReference< Thread>( t);
         t.start();
         return instance;
      }

      /**
       * Register a new MyWriter object with a given timeout value. If that time has passed, then the watchdog will interrupt it.
       */
      public void register( MyWriter w, long timeout, TimeUnit unit) {
         // Null writers are ignored; a negative timeout unregisters the writer, any other value
         // stores the limit in milliseconds, overwriting an earlier one. The keys are weak, so a
         // writer no longer referenced elsewhere drops out by itself.
         if ( null == w) {
            return;
         }
         if ( timeout < 0) {
            liste.remove( w);
         } else {
            liste.put( w, unit.toMillis( timeout));
         }
      }

      @Override
      public void run() {
         while ( myThread != null && myThread.get() != null && !myThread.get().isInterrupted()) {
            try {
               // Sleeps first, so a writer is checked at most about 5 seconds after its limit
               // passes; an interrupt ends the watchdog thread.
               Thread.sleep( SLEEP_TIME);
            } catch ( InterruptedException ex) {
               // Die peacefully.
               return;
            }
            try {
               long start = System.nanoTime();
               // Read before taking the lock and used only in the debug summary line.
               int listSize = liste.size();
               // A synchronized map still needs its own lock held while iterating, or register
               // could change it during the scan.
               synchronized ( liste) {
                  Iterator< Map.Entry< MyWriter, Long>> itr = liste.entrySet().iterator();
                  logger.debug( "WriterWatchDog checking " + liste.size() + " entries ...");
                  while ( itr.hasNext()) {
                     Map.Entry< MyWriter, Long> item = itr.next();
                     // A writer with no write in progress is removed; tcpSend registers it again
                     // before its next write.
                     if ( !item.getKey().interruptWritingIfItTookAlreadyLongerThan( item.getValue(), TimeUnit.MILLISECONDS)) {
                        itr.remove();
                     }
                  }
               }
               if ( logger.isDebugEnabled()) {
                  long duration = System.nanoTime() - start;
                  logger
                        .info( String.format(
                              "WriterWatchDog checked %s writers in [%s ms]", listSize, TimeUnit.NANOSECONDS
                                    .toMillis( duration)));
               }
            }

            // some exceptions, that shall not harm the thread
            catch ( ConcurrentModificationException ex) {
               // Logged, and the loop keeps running so one failed scan does not stop the watchdog.
               logger.error( "WriterWatchDog: concurrent modification detected.", ex);
            } catch ( Throwable t) {
               logger.debug( "Exception in WriterWatchdog ", t);
            }
         }
      }
   }

   /**
    * Message (traffic) counter classes.
    */
   public static class Statistics {
      /**
       * Prefix for toString only.
       */
      private final String ClassName = "Statistics";
      /**
       * Changed only through reset, which applies it on the executor thread together with fresh
       * maps.
       */
      private static boolean bActivated = false;
      /**
       * Totals over all connections, keyed by method name; each value is {message count, byte
       * volume}.
       */
      private static Map< String, long[]> htOverallIncomingStatistic = new ConcurrentHashMap< String, long[]>();
      private static Map< String, long[]> htOverallOutgoingStatistic = new ConcurrentHashMap< String, long[]>();
      /**
       * Per-connection counters, keyed by remote host address and then by method name, with the
       * same {count, bytes} values.
       */
      private static Map< String, ConcurrentHashMap< String, long[]>> htIncomingStatistic = new ConcurrentHashMap< String, ConcurrentHashMap< String, long[]>>();
      private static Map< String, ConcurrentHashMap< String, long[]>> htOutgoingStatistic = new ConcurrentHashMap< String, ConcurrentHashMap< String, long[]>>();

      /**
       * Cumulative byte sums per connection as of the previous report, so each report computes
       * bandwidth for the interval since then.
       */
      private static Map< String, Long> lastConnectionIncomingSummation = new ConcurrentHashMap< String, Long>();
      private static Map< String, Long> lastConnectionOutgoingSummation = new ConcurrentHashMap< String, Long>();

      /**
       * Every update, reset and report runs on this single thread, so the long[] counters and
       * summation fields are changed by one thread at a time.
       */
      private static ExecutorService executor = Executors.newSingleThreadExecutor();
      private static long lastTotalIncomingSummation = 0;
      private static long lastTotalOutgoingSummation = 0;

      /**
       * Wall-clock time of the previous report, the start of the bandwidth interval.
       */
      private static long lastSrpcStatistics = System.currentTimeMillis();

      public enum VERBOSITY_LEVEL {
         TOTAL_STAT, CONNECTION_STAT, REQUEST_STAT
      };

      /**
       * Queued like the updates, so earlier counter updates are applied to the old maps first and
       * then discarded with them.
       */
      public static void reset( final boolean bActivated) {
         executor.execute( new Runnable() {

            @Override
            public void run() {
               Statistics.bActivated = bActivated;
               htIncomingStatistic = new ConcurrentHashMap< String, ConcurrentHashMap< String, long[]>>();
               htOutgoingStatistic = new ConcurrentHashMap< String, ConcurrentHashMap< String, long[]>>();
               htOverallIncomingStatistic = new ConcurrentHashMap< String, long[]>();
               htOverallOutgoingStatistic = new ConcurrentHashMap< String, long[]>();
               lastConnectionIncomingSummation = new ConcurrentHashMap< String, Long>();
               lastConnectionOutgoingSummation = new ConcurrentHashMap< String, Long>();
            }
         });
      }

      /**
       * Read by the reader and the writer before queueing an update.
       */
      public static boolean isActivated() {
         return bActivated;
      }

      /**
       * Checks the flag on the caller's thread, then queues the update. Example: two messages for
       * one method to one host, of 300 and 200 bytes, give {2, 500} in both the connection map and
       * the overall map.
       */
      private static void addOutgoingMessage( final String sConnectionIdentifier, final String sOutgoingMessage, final long nVolume) {
         if ( bActivated) {
            executor.execute( new Runnable() {

               @Override
               public void run() {
                  Thread.currentThread().setName( "STATISTIC_WRITER_OUT");
                  // add message for specific connection
                  ConcurrentHashMap< String, long[]> htConnectionStatistic = htOutgoingStatistic.get( sConnectionIdentifier);
                  // get followed by put is enough here because only the executor thread writes
                  // these maps.
                  if ( htConnectionStatistic == null) {
                     htConnectionStatistic = new ConcurrentHashMap< String, long[]>();
                     htOutgoingStatistic.put( sConnectionIdentifier, htConnectionStatistic);
                  }
                  long[] nValues = htConnectionStatistic.get( sOutgoingMessage);
                  if ( nValues == null) {
                     htConnectionStatistic.put( sOutgoingMessage, new long[] { 1, nVolume});
                  } else {
                     nValues[0] += 1;
                     nValues[1] += nVolume;
                  }
                  // add message for overall connections
                  long[] nValues1 = htOverallOutgoingStatistic.get( sOutgoingMessage);
                  if ( nValues1 == null) {
                     htOverallOutgoingStatistic.put( sOutgoingMessage, new long[] { 1, nVolume});
                  } else {
                     nValues1[0] += 1;
                     nValues1[1] += nVolume;
                  }
               }
            });
         }
      }

      private static Map< String, ConcurrentHashMap< String, long[]>> getOutgoingStatistic() {
         return htOutgoingStatistic;
      }

      /**
       * Mirrors addOutgoingMessage for received messages, keyed by the remote host address.
       */
      private static void addIncomingMessage( final String sConnectionIdentifier, final String sIncomingMessage, final long nVolume) {
         if ( bActivated) {
            executor.execute( new Runnable() {

               @Override
               public void run() {
                  Thread.currentThread().setName( "STATISTIC_WRITER_IN");
                  // add message for specific connection
                  ConcurrentHashMap< String, long[]> htConnectionStatistic = htIncomingStatistic.get( sConnectionIdentifier);
                  if ( htConnectionStatistic == null) {
                     htConnectionStatistic = new ConcurrentHashMap< String, long[]>();
                     htIncomingStatistic.put( sConnectionIdentifier, htConnectionStatistic);
                  }
                  long[] nValues = htConnectionStatistic.get( sIncomingMessage);
                  if ( nValues == null) {
                     htConnectionStatistic.put( sIncomingMessage, new long[] { 1, nVolume});
                  } else {
                     nValues[0] += 1;
                     nValues[1] += nVolume;
                  }
                  // add message for overall connections
                  long[] nValues1 = htOverallIncomingStatistic.get( sIncomingMessage);
                  if ( nValues1 == null) {
                     htOverallIncomingStatistic.put( sIncomingMessage, new long[] { 1, nVolume});
                  } else {
                     nValues1[0] += 1;
                     nValues1[1] += nVolume;
                  }
               }
            });
         }
      }

      private static Map< String, ConcurrentHashMap< String, long[]>> getIncomingStatistic() {
         return htIncomingStatistic;
      }

      /**
       * Runs on the statistics executor while the caller blocks on get(), so the report includes
       * every update queued before it. Any Throwable inside becomes the report text, i.e. its
       * message.
       */
      public static String createReport( final VERBOSITY_LEVEL verbose, final String indent) throws InterruptedException, ExecutionException {
         return executor.submit( new Callable< String>() {
            @Override
            public String call() {
               Thread.currentThread().setName( "STATISTIC_WRITER_REPORT");
               try {
                  // A null indent becomes three spaces.
                  String adaptedIndent = (indent == null ? "   " : indent);
                  StringBuilder sb = new StringBuilder();
                  sb.append( "SRPCTCP statistic:\r\n");

                  long totalIncomingSummation = 0;
                  long totalOutgoingSummation = 0;
                  // Collects each host once, whether it has incoming counters, outgoing counters
                  // or both.
                  Map< String, String> connectionList = new HashMap< String, String>();
                  Map< String, ConcurrentHashMap< String, long[]>> allMessages = new ConcurrentHashMap< String, ConcurrentHashMap< String, long[]>>();
                  Map< String, ConcurrentHashMap< String, long[]>> htIncomingStatistic = getIncomingStatistic();
                  for ( String sConnection : htIncomingStatistic.keySet()) {
                     connectionList.put( sConnection, sConnection);
                     allMessages.put( sConnection + ":Incoming", htIncomingStatistic.get( sConnection));
                  }

                  Map< String, ConcurrentHashMap< String, long[]>> htOutgoingStatistic = getOutgoingStatistic();
                  for ( String sConnection : htOutgoingStatistic.keySet()) {
                     connectionList.put( sConnection, sConnection);
                     allMessages.put( sConnection + ":Outgoing", htOutgoingStatistic.get( sConnection));
                  }

                  // Milliseconds since the previous report plus one, so the division below never
                  // divides by zero, even for two reports in the same millisecond.
                  long duration = System.currentTimeMillis() - lastSrpcStatistics + 1;
                  for ( String sConnection : connectionList.keySet()) {
                     long incomingSummation = 0;
                     long outgoingSummation = 0;
                     // CONNECTION_STAT and REQUEST_STAT print per-connection lines; TOTAL_STAT
                     // prints only the two total bandwidth lines at the end.
                     if ( (verbose == VERBOSITY_LEVEL.REQUEST_STAT) || (verbose == VERBOSITY_LEVEL.CONNECTION_STAT)) {
                        sb.append( adaptedIndent);
                        sb.append( "Connection=[");
                        sb.append( sConnection);
                        sb.append( SSLConstantsIntf.CRLF_BYTE);
                        sb.append( adaptedIndent);
                        sb.append( adaptedIndent);
                        sb.append( "Incoming: ");
                     }

                     ConcurrentHashMap< String, long[]> htIncomingMessages = allMessages.get( sConnection + ":Incoming");
                     if ( htIncomingMessages != null) {
                        StringBuilder verboseOutput = new StringBuilder();
                        for ( Map.Entry< String, long[]> entry : htIncomingMessages.entrySet()) {
                           String sIncomingMessage = entry.getKey();
                           long[] nValues = entry.getValue();
                           verboseOutput.append( adaptedIndent);
                           verboseOutput.append( adaptedIndent);
                           verboseOutput.append( adaptedIndent);
                           verboseOutput.append( String.format( "[%-25s], Counter=[%7s], Volume=[%7s KB]\r\n", sIncomingMessage, Basic.longToFormattedString( nValues[0]), Basic.longToFormattedString( nValues[1] >> 10)));
                           // Counters are cumulative since the last reset, so these sums keep
                           // growing from report to report.
                           incomingSummation += nValues[1];
                           totalIncomingSummation += nValues[1];
                        }
                        Long lastTemp = lastConnectionIncomingSummation.get( sConnection);
                        // Bits per second since the previous report. Example: 1,048,576 more bytes
                        // over 8001 ms give 1,048,576 × 8 × 1000 / 8001 = 1,048,444, printed after
                        // >> 10 as 1023 KBit/s.
                        long incomingBandwidth = (((incomingSummation - (lastTemp == null ? 0 : lastTemp)) * 8 * 1000) / duration);
                        if ( (verbose == VERBOSITY_LEVEL.REQUEST_STAT) || (verbose == VERBOSITY_LEVEL.CONNECTION_STAT)) {
                           // The total volume is shown in MB by shifting right 20 bits.
                           sb.append( String.format( "Avg bandwidth=[%7s KBit/s]. [%s MB] since connection start.", Basic.longToFormattedString( incomingBandwidth >> 10), Basic.longToFormattedString( incomingSummation >> 20)));
                        }
                        // Only REQUEST_STAT adds the per-method lines.
                        if ( verbose == VERBOSITY_LEVEL.REQUEST_STAT) {
                           sb.append( "\r\n");
                           sb.append( verboseOutput);
                        }
                     }
                     if ( (verbose == VERBOSITY_LEVEL.REQUEST_STAT) || (verbose == VERBOSITY_LEVEL.CONNECTION_STAT)) {
                        sb.append( "\r\n");
                        sb.append( adaptedIndent);
                        sb.append( adaptedIndent);
                        sb.append( "Outgoing: ");
                     }
                     ConcurrentHashMap< String, long[]> htOutgoingMessages = allMessages.get( sConnection + ":Outgoing");
                     if ( htOutgoingMessages != null) {
                        StringBuilder verboseOutput = new StringBuilder();
                        for ( Map.Entry< String, long[]> entry : htOutgoingMessages.entrySet()) {
                           String sOutgoingMessage = entry.getKey();
                           long[] nValues = entry.getValue();
                           verboseOutput.append( adaptedIndent);
                           verboseOutput.append( adaptedIndent);
                           verboseOutput.append( adaptedIndent);
                           verboseOutput.append( String.format( "[%-25s], Counter=[%7s], Volume=[%7s KB]\r\n", sOutgoingMessage, Basic.longToFormattedString( nValues[0]), Basic.longToFormattedString( nValues[1] >> 10)));
                           outgoingSummation += nValues[1];
                           totalOutgoingSummation += nValues[1];
                        }
                        Long lastTemp = lastConnectionOutgoingSummation.get( sConnection);
                        long outgoingBandwidth = (((outgoingSummation - (lastTemp == null ? 0 : lastTemp)) * 8 * 1000) / duration);
                        if ( (verbose == VERBOSITY_LEVEL.REQUEST_STAT) || (verbose == VERBOSITY_LEVEL.CONNECTION_STAT)) {
                           sb.append( String.format( "Avg bandwidth=[%7s KBit/s]. [%s MB] since connection start.", Basic.longToFormattedString( outgoingBandwidth >> 10), Basic.longToFormattedString( outgoingSummation >> 20)));
                        }
                        if ( verbose == VERBOSITY_LEVEL.REQUEST_STAT) {
                           sb.append( "\r\n");
                           sb.append( verboseOutput);
                        }
                     }
                     if ( (verbose == VERBOSITY_LEVEL.REQUEST_STAT) || (verbose == VERBOSITY_LEVEL.CONNECTION_STAT)) {
                        sb.append( "\r\n");
                     }

                     // Stored for the next report's bandwidth interval.
                     lastConnectionIncomingSummation.put( sConnection, incomingSummation);
                     lastConnectionOutgoingSummation.put( sConnection, outgoingSummation);
                  }
                  // Total bandwidth uses the same formula over the sums of all connections.
                  long totalIncomingBandwidth = (((totalIncomingSummation - lastTotalIncomingSummation) * 8 * 1000) / duration);
                  long totalOutgoingBandwidth = (((totalOutgoingSummation - lastTotalOutgoingSummation) * 8 * 1000) / duration);
                  sb.append( adaptedIndent);
                  sb.append( String.format( "Avg total incoming bandwidth=[%7s KBit/s]\r\n", Basic.longToFormattedString( totalIncomingBandwidth >> 10)));
                  sb.append( adaptedIndent);
                  sb.append( String.format( "Avg total outgoing bandwidth=[%7s KBit/s]", Basic.longToFormattedString( totalOutgoingBandwidth >> 10)));

                  lastTotalIncomingSummation = totalIncomingSummation;
                  lastTotalOutgoingSummation = totalOutgoingSummation;

                  // The next report measures its interval from now.
                  lastSrpcStatistics = System.currentTimeMillis();

                  return sb.toString();
               } catch ( Throwable ex) {
                  return ex.getMessage();
               }
            }
         }).get();
      }

      public static String createReport() throws InterruptedException, ExecutionException {
         // Full detail with the default indent.
         return createReport( VERBOSITY_LEVEL.REQUEST_STAT, null);
      }

      @Override
      public String toString() {
         // Identifies the statistics object by the ClassName prefix and identity hash, with the
         // activation flag.
         String sThis = ClassName + "@" + Integer.toHexString( hashCode());
         StringBuilder sb = new StringBuilder();
         sb.append( "[");
         sb.append( sThis.substring( sThis.lastIndexOf( '.') + 1));
         sb.append( ", Activated=[");
         sb.append( bActivated);
         sb.append( "]");
         sb.append( "]");

         return sb.toString();
      }
   }

   /**
    * Within this class the simple name RequestHandlerCallback refers to this nested interface,
    * which extends the package-level interface of the same name; the requestCallback field is
    * declared with it.
    */
   public interface RequestHandlerCallback extends de.talrator.v5.shared.networking.srpc.RequestHandlerCallback {
      /**
       * Called when a request received by an SrpcRequestHandlerIntf has been processed.
       *
       * @param request copy of the original request
       * @param result the result to return
       */
      public void onRequestHandled( SrpcMessage request, SrpcMessage result);

      /**
       * Called when a fire and forget request has been handled.
       *
       * @param request copy of the original request
       */
      public void onFireAndForgetHandled( SrpcMessage request);
   }

   /**
    * Manages the context of a message's processing. The Future field is important for tracking, when the RPC cycle has been completed and for conveying
    * processing status and possibly error messages.
    */
   private static interface SrpcContextIntf {
      /**
       * As implemented by SrpcPoolableContext, this is an absolute System.nanoTime deadline,
       * compared against nanoTime by putPendingContext and ZombieKiller.
       */
      public long getTimeout();

      public SrpcFuture getFuture();

      public SrpcMessage getMessage();
   }

   /**
    * A callback for listening on shutdown of connections. It is for cleanup purposes of resources solely!
    */
   public interface ShutdownCallbackIntf {
      /**
       * Called when the connection shuts down.
       */
      void onShutdown();
   }
}
