/*
 * Maintains one TCP connection to an intercom device and runs three threads over it. The reader
 * thread appends received bytes to a shared buffer, cuts complete framed messages out of it and
 * puts them on a blocking queue. The pump thread takes them off that queue and, by indicator,
 * answers an authentication challenge, tracks idle round trips, replies to watchdog data or hands
 * data to the services. The keep-alive thread sends an idle message every 30 seconds, first
 * waiting for the challenge answer when authentication is configured. All writes go through send
 * under the socket lock, and the volatile shutdown flag ends every loop.
 */
package de.talrator.v5.re.cm.device.other.schneideritc;

import de.talrator.v5.re.cm.Core;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SchneiderITCNetworkHandler {
   private final Logger logger;
   /**
    * Separate ICX logger, used here only for the warning about data without a payload.
    */
   private final Logger icxLog = LogManager.getLogger("ICX");
   /**
    * Read timeout in milliseconds; it makes the blocking read return every 200 ms so the reader
    * can re-check the shutdown flag.
    */
   private static final int SO_TIMEOUT = 200;
   private static final boolean SO_KEEPALIVE = true;
   /**
    * Poll timeout of the pump, and the pause between parsed messages in the reader, in
    * milliseconds.
    */
   private static final int SLEEP_TIME = 200;

   private SchneiderITCInterfaceDevice device = null;
   private SchneiderITCSrv[] services = null;

   /**
    * Guards socket and outStream, so sends from the pump and keep-alive threads don't interleave
    * bytes and shutdown can't null the stream in the middle of a write.
    */
   private final Object socketMutex = new Object();
   private Socket socket = null;
   private OutputStream outStream = null;


   /**
    * Set from the authentication setting in init and cleared by the pump once it has sent the
    * challenge response; while it is true the keep-alive thread holds back.
    */
   private volatile boolean delayKeepAliveTilChallengeResponse = false;
   /**
    * Delay in milliseconds before the first idle message, counted after the challenge wait.
    */
   private final int keepAliveAttackTime = 30000;

   /**
    * Time in ms when the last idle message was sent, or -1 when no answer is pending; set by the
    * keep-alive thread, cleared by the pump.
    */
   private volatile long idleSent = -1l;
   /**
    * Round-trip time in ms of the last answered idle message.
    */
   private volatile long idleRec = -1l;


   /**
    * Bytes received but not yet parsed into messages; only touched while holding queueMutex.
    */
   private final ByteArrayOutputStream inputQueue = new ByteArrayOutputStream();
   private final Object queueMutex = new Object();
   /**
    * Hands parsed messages from the reader to the pump; with no capacity given it is bounded only
    * by Integer.MAX_VALUE.
    */
   private final BlockingQueue<SchneiderITCMessage> messageQueue = new LinkedBlockingQueue<SchneiderITCMessage>();

   /**
    * Volatile so all three threads see the stop request; nothing in this class ever resets it.
    */
   private volatile boolean shutdown = false;

   private Thread socketReaderThread = null;
   private Thread messagePumpThread = null;
   private Thread keepAliveThread = null;

   /**
    * One idle message object, reused for every keep-alive send.
    */
   private static final SchneiderITCMessage IDLE_MSG = SchneiderITCMessage.createIdleMessage();


   public SchneiderITCNetworkHandler() {
      this.logger = LogManager.getLogger(SchneiderITCNetworkHandler.class.getName());
   }

   /**
    * Stores device and services, reads host, port and the authentication flag from the device
    * configuration, connects, then starts the pump, reader and keep-alive threads. Returns
    * ERR_CM_ARG_INVALID for a null device or services, ERR_CM_TCP_NOT_REACHABLE when the socket
    * can't be set up, and 0 otherwise. A failure while reading the configuration is only logged,
    * and connecting goes on with whatever host and port were read before it.
    */
   @SuppressFBWarnings(
      value = "UNENCRYPTED_SOCKET",
      justification = "User has the choice to configure the use of TLS if supported by hardware."
   )
   public int init(final Core core, final SchneiderITCInterfaceDevice device, final SchneiderITCSrv[] services) {
      this.device = device;
      if (null == device) {
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
      this.services = services;
      if (null == services) {
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      String host = null;
      int port = 0;
      try {
         host = device.getDeviceConfiguration().getHost();
         port = device.getDeviceConfiguration().getPort();
         // With authentication on, the keep-alive thread waits until the challenge has been
         // answered.
         this.delayKeepAliveTilChallengeResponse = device.getDeviceConfiguration().isUseAuthentication();
      } catch (Exception e) {
         this.logger.error("Error reading configuration from " + device);
      }

      try {
         this.socket = new Socket(host, port);
         // The short read timeout lets the reader loop notice shutdown without the socket having
         // to be closed first.
         this.socket.setSoTimeout(SO_TIMEOUT);
         this.socket.setKeepAlive(SO_KEEPALIVE);
         this.outStream = this.socket.getOutputStream();
      } catch (Exception e) {
         this.logger.error("Error setting up socket to " + (null != host ? host : "null") + ":" + port + " for " + device);
         return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
      }

      this.messagePumpThread = new Thread(new MessagePump(), "SchneiderIntercom_MSGPUMP");
      this.messagePumpThread.start();

      this.socketReaderThread = new Thread(new SocketReader(), "SchneiderIntercom_READER");
      this.socketReaderThread.start();

      // Keep-alive starts last, and it sleeps before its first send, so no idle message goes out
      // right after connecting.
      this.keepAliveThread = new Thread(new KeepAlive(), "SchneiderIntercom_KEEPALIVE");
      this.keepAliveThread.start();

      return 0;
   }


   /**
    * A second call returns 0 at once. Sets the flag the threads poll and drops the thread
    * references without joining them. It then shuts down and closes the socket under the socket
    * lock, so no send is mid-write. After outStream is nulled, later sends return without writing.
    * The reader still calls device.shutdown() when the closed socket makes its read fail.
    */
   public int shutdown() {
      if (this.shutdown) {
         return 0;
      }
      this.shutdown = true;
      // Yield only gives other threads a chance to run; it does not wait for them to stop.
      Thread.yield();
      this.keepAliveThread = null;
      this.socketReaderThread = null;
      this.messagePumpThread = null;
      synchronized (this.socketMutex) {
         try {
            this.socket.shutdownOutput();
            this.socket.shutdownInput();
            this.socket.close();
         } catch (Throwable e) {
            // ignored, the connection is being discarded anyway
         }
         this.outStream = null;
         this.socket = null;
      }
      return 0;
   }

   /**
    * Waits up to SLEEP_TIME for each message, so the shutdown flag is re-checked at least every
    * 200 ms, then dispatches on the message indicator. Any exception ends the thread after
    * logging.
    */
   private class MessagePump implements Runnable {
      @Override
      public void run() {
         try {
            while (!SchneiderITCNetworkHandler.this.shutdown) {
               final SchneiderITCMessage workingMessage = SchneiderITCNetworkHandler.this.messageQueue.poll(SLEEP_TIME, TimeUnit.MILLISECONDS);
               if (null == workingMessage) {
                  continue;
               }

               // challenge
               if (workingMessage.getIndicator() == -12) {
                  // A missing authentication setting is only logged; the response is still built
                  // from whatever password hash the configuration returns.
                  if (!SchneiderITCNetworkHandler.this.device.getDeviceConfiguration().isUseAuthentication()) {
                     SchneiderITCNetworkHandler.this.logger.fatal("Server sent challenge but there is no password in config!");
                  }
                  final byte[] nonce = workingMessage.getICX();
                  // A wrong nonce length is only logged; the response is still sent.
                  if (2 != nonce.length) {
                     SchneiderITCNetworkHandler.this.logger.error("Received nonce with length [" + nonce.length + "bytes], should be 16 bits = 2bytes");
                  }

                  final byte[] pass = SchneiderITCNetworkHandler.this.device.getDeviceConfiguration().getPasswordHash();
                  final SchneiderITCMessage passwordResponse = SchneiderITCMessage.createResponseMessage(nonce, pass);
                  SchneiderITCNetworkHandler.this.send(passwordResponse);
                  // keep alive can start
                  SchneiderITCNetworkHandler.this.delayKeepAliveTilChallengeResponse = false;
                  continue;
               }

               // idle
               if (workingMessage.getIndicator() == -15) {
                  // With an idle outstanding (idleSent > 0), this idle is its answer: the round
                  // trip is stored and the pending mark cleared. Example: sent at t=1000 and
                  // received at t=3500 gives idleRec=2500, which is over 2000, so the idle is
                  // echoed back. An idle that arrives with nothing pending is always echoed.
                  if (SchneiderITCNetworkHandler.this.idleSent > 0) {
                     // got response on previous idle message
                     SchneiderITCNetworkHandler.this.idleRec = System.currentTimeMillis() - SchneiderITCNetworkHandler.this.idleSent;
                     SchneiderITCNetworkHandler.this.idleSent = -1L;
                     if (SchneiderITCNetworkHandler.this.idleRec > 2000) {
                        // time to wait to wide
                        SchneiderITCNetworkHandler.this.send(workingMessage);
                     }
                  } else {
                     SchneiderITCNetworkHandler.this.idleSent = -1L;
                     SchneiderITCNetworkHandler.this.send(workingMessage);
                  }
                  continue;
               }

               // data
               if (workingMessage.getIndicator() == -14) {
                  // Data without a payload is logged on the ICX logger and dropped.
                  if (null == workingMessage.getPayload()) {
                     SchneiderITCNetworkHandler.this.icxLog.warn(">>> SCHNEIDER INTERCOM DATA WAS NULL <<<");
                     continue;
                  }
                  // Watchdog data is answered directly and never reaches the services; other data
                  // goes to each non-null service, which decides by itself whether it matches.
                  if (workingMessage.getPayload().isWatchDog()) {
                     final SchneiderITCMessage wdResponse = SchneiderITCMessage.createWatchDogResponse(workingMessage.getPayload());
                     SchneiderITCNetworkHandler.this.send(wdResponse);
                  } else {
                     for (SchneiderITCSrv srv : SchneiderITCNetworkHandler.this.services) {
                        if (null != srv) {
                           srv.checkIncomingMessage(workingMessage.getPayload());
                        }
                     }
                  }
                  continue;
               }

               // Any other indicator is logged in hex and the message dropped.
               SchneiderITCNetworkHandler.this.logger.warn(String.format(">>> SCHNEIDER INTERCOM UNSUPPORTED INDICATOR [%X] <<<", workingMessage.getIndicator()));
            } // while !shutdown
         } catch (Throwable t) {
            SchneiderITCNetworkHandler.this.logger.fatal("Error in message pump. Terminating Thread.", t);
         }
      }
   }


   /**
    * Reads up to 4096 bytes at a time, appends them to inputQueue and calls parseInputQueue until
    * it finds no further complete message. A read timeout just loops again. A socket error or end
    * of stream is logged and reported as connection loss unless shutting down; then
    * device.shutdown() is called and the thread ends.
    */
   private class SocketReader implements Runnable {
      @Override
      public void run() {
         final byte[] buffer = new byte[4096];
         try {
            while (!SchneiderITCNetworkHandler.this.shutdown) {
               int bytesRead = -1;
               try {
                  InputStream in = SchneiderITCNetworkHandler.this.socket.getInputStream();
                  bytesRead = in.read(buffer);
               } catch (SocketTimeoutException ste) {
                  if (SchneiderITCNetworkHandler.this.shutdown) {
                     break;
                  }
                  continue;
               } catch (SocketException e) {
                  SchneiderITCNetworkHandler.this.logger.error("Error while reading from socket : " + e.getMessage());
                  if (!SchneiderITCNetworkHandler.this.shutdown) {
                     onConnectionLoss();
                  }
                  device.shutdown();
                  break;
               } catch (IOException e) {
                  SchneiderITCNetworkHandler.this.logger.error("Error while reading from socket : " + e.getMessage());
                  if (!SchneiderITCNetworkHandler.this.shutdown) {
                     onConnectionLoss();
                  }
                  device.shutdown();
                  break;
               }
               // A negative count means the peer closed the stream.
               if (bytesRead < 0) {
                  if (!SchneiderITCNetworkHandler.this.shutdown) {
                     SchneiderITCNetworkHandler.this.logger.fatal(
                        "Read operation returns negative count. This is a hint for a broken connection. Terminating reader thread."
                     );
                     onConnectionLoss();
                  }
                  device.shutdown();
                  break;
               }
               // Appended under queueMutex because parseInputQueue reads and resets the same
               // buffer.
               synchronized (SchneiderITCNetworkHandler.this.queueMutex) {
                  SchneiderITCNetworkHandler.this.inputQueue.write(buffer, 0, bytesRead);
               }
               // Each call removes at most one message, so it loops while one was found; with the
               // 200 ms pause, a burst of five buffered messages takes about a second to drain.
               while (!SchneiderITCNetworkHandler.this.shutdown && (SchneiderITCNetworkHandler.this.parseInputQueue())) {
                  // there can be multiple messages in the socket buffer
                  // continue as long as we get new message ..
                  // Sleeping here too
                  try {
                     Thread.sleep(SLEEP_TIME);
                  } catch (InterruptedException e) {
                  }
               }
            }
         } catch (Throwable t) {
            SchneiderITCNetworkHandler.this.logger.fatal("Error in socket reader. Terminating Thread.", t);
         }
      } // run()
   } // class SocketReader


   /**
    * Waits while the challenge answer is pending, polling every 15 s, then waits 30 s more, then
    * sends an idle message every 30 s. If the stamp from the previous cycle is still set, no
    * answer came within 30 s and a warning is logged, but the idle is sent anyway. Any exception,
    * including an interrupt during sleep, ends the thread after logging.
    */
   private class KeepAlive implements Runnable {
      /**
       * 30 s in ms; half of it is the polling period while waiting for the challenge answer.
       */
      private final long keepAliveCycleTime = TimeUnit.SECONDS.toMillis(30);

      @Override
      public void run() {
         try {
            while (SchneiderITCNetworkHandler.this.delayKeepAliveTilChallengeResponse && !SchneiderITCNetworkHandler.this.shutdown) {
               // wait till we sent the attack response for challenge
               Thread.sleep(this.keepAliveCycleTime / 2);
            }
            Thread.sleep(SchneiderITCNetworkHandler.this.keepAliveAttackTime);
            while (!SchneiderITCNetworkHandler.this.shutdown) {
               if (SchneiderITCNetworkHandler.this.idleSent > 0) {
                  SchneiderITCNetworkHandler.this.logger.warn("Idle timed out!");
               }

               // Stamped before sending, so an answer that arrives at once still finds idleSent
               // set.
               SchneiderITCNetworkHandler.this.idleSent = System.currentTimeMillis();
               SchneiderITCNetworkHandler.this.send(SchneiderITCNetworkHandler.IDLE_MSG);
               if (!SchneiderITCNetworkHandler.this.shutdown) {
                  Thread.sleep(this.keepAliveCycleTime); // idle should be received throughout that time
               }
            }
         } catch (Throwable t) {
            SchneiderITCNetworkHandler.this.logger.error("ERROR in keepalive thread. Terminating thread. [" + t.getMessage() + "]");
         }
      }
   }

   /**
    * Takes the whole buffer out of inputQueue and writes back only what is still unparsed. Returns
    * true only when a complete message was cut out and queued, which tells the reader to call
    * again. Example with 10 buffered bytes, start marker at 2 and end marker at 6: bytes 2..6
    * become a 5-byte message, bytes 7..9 go back, and bytes 0..1 are dropped. A deserialization
    * failure is logged and returns false; the cut message is lost, but the rest stays buffered.
    */
   private boolean parseInputQueue() {
      boolean retVal = false;
      try {
         synchronized (this.queueMutex) {
            final byte[] buffer = this.inputQueue.toByteArray();
            this.inputQueue.reset();
            int start = SchneiderITCMessage.findMessageStart(buffer);
            if (start >= 0) {
               // BOM found
               int end = SchneiderITCMessage.findMessageEnd(buffer, start);
               if (end >= 0) {
                  // Message complete
                  // cut message
                  final byte[] message = new byte[end - start + 1]; // size of message
                  System.arraycopy(buffer, start, message, 0, message.length);
                  if (end + 1 < buffer.length) {
                     // remaining bytes left
                     // write back
                     final byte[] rest = new byte[buffer.length - (end + 1)];
                     System.arraycopy(buffer, end + 1, rest, 0, rest.length);
                     this.inputQueue.write(rest);
                  }

                  // message is complete here and can be deserialized
                  final SchneiderITCMessage msgObj = SchneiderITCMessage.deserialize(message);
                  this.handleMessage(msgObj);
                  retVal = true; // there might be more messages in the queue
               } else {
                  // BOM found, EOM not found
                  // write buffer back
                  this.inputQueue.write(buffer);
               }
            } else {
               // no BOM at all .. search for EOM only (can be leftovers)
               int end = SchneiderITCMessage.findMessageEnd(buffer, 0);
               // Without a start marker, bytes up to and including an end marker are discarded and
               // those after it kept. Example: 6 bytes with an end marker at index 2 keep bytes
               // 3..5 (6-1-2 = 3 bytes). With no end marker either, nothing is written back and
               // the whole buffer is discarded.
               if (end >= 0) {
                  if (buffer.length > 1) {
                     if (end + 1 < buffer.length) {
                        final byte[] cleanQueue = new byte[buffer.length - 1 - end];// size of cleared queue
                        System.arraycopy(buffer, end + 1, cleanQueue, 0, cleanQueue.length);
                        this.inputQueue.write(cleanQueue);
                     }
                  }
               }
            }
         }

      } catch (Exception ex) {
         this.logger.error("ERROR parsing input queue!", ex);
      }
      return retVal;
   }


   /**
    * Queues a parsed message for the pump; a null from deserialize is ignored, and a refused offer
    * is only logged.
    */
   private void handleMessage(final SchneiderITCMessage message) {
      if (null == message) {
         return;
      }
      if (!this.messageQueue.offer(message)) {
         final SchneiderITCDataUnit data = message.getPayload();
         if (null != data) {
            this.logger.warn("Could not add message to queue! [" + data + "]");
         } else {
            this.logger.warn("Could not add message to queue! [" + message + "]");
         }
      }
   }

   /**
    * Serializes and flushes one message under socketMutex, so the pump and keep-alive threads
    * never interleave bytes. When outStream is already null it returns without sending, and logs
    * only when not shutting down. A write failure reports connection loss and shuts the device
    * down.
    */
   private void send(final SchneiderITCMessage outMessage) {
      synchronized (this.socketMutex) {
         if (null == this.outStream) {
            if (!this.shutdown) {
               this.logger.fatal("Output stream is null! Cannot send to device.");
            }
            return;
         }
         try {
            this.outStream.write(outMessage.serialize());
            this.outStream.flush();
         } catch (IOException ioe) {
            this.logger.error("Writing to socket: " + ioe.getMessage());
            if (!this.shutdown) {
               onConnectionLoss();
            }
            this.device.shutdown();
         }
      }
   }

   /**
    * Only logs; called before device.shutdown() on each read or write failure that happens outside
    * shutdown.
    */
   private void onConnectionLoss() {
      this.logger.warn("SCHNEIDER INTERCOM LOST CONNECTION !");
   }

}
