/*
 * Accepts TCP connections on a configured port, reads each connection's whole payload on its own
 * worker thread, parses it into a SIPMessage and feeds it into a per-caller state machine. init
 * stores the core and port and starts the accept thread. run opens the ServerSocket and hands each
 * accepted socket to a new inner MessageHandler, which closes the socket after reading and then
 * calls the outer synchronized processMessage. processMessage keeps each caller's ordered history
 * of events 551, 552 and 553, forwards only correctly ordered sequences to the core, and empties
 * the history on 554 or on any out-of-order event.
 */
package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Listens for incoming SIP messages and delegates the call events to the core
 */
public class SIPMessageHandler extends Basic implements Runnable
{
//          ************************************************************************************
//          *                                 C L A S S                                        *
//          ************************************************************************************
   private static final String      CLASS_NAME = "de.talrator.v5.re.cm.device.other.sip.SIPMessageHandler";

//          ************************************************************************************
//          *                              A T T R I B U T E S                                 *
//          ************************************************************************************
   private       Logger             logger                        = null;
   /**
    * Receives every forwarded event. init stores it before checking it for null.
    */
   private       Core               core                          = null;
   private       Thread             thread                        = null;
   /**
    * Stays -1 until init. init stores the argument before rejecting values <= 0, so toString shows
    * a rejected port too.
    */
   private       int                listenerPort                  = -1;
   /**
    * The most recently accepted connection. Each accept overwrites it, and shutdown closes it if
    * it is still set.
    */
   private       Socket             socket                        = null;
   private       ServerSocket       serverSocket                  = null;
   /**
    * Maps a caller string to that caller's event history in arrival order. Entries are emptied but
    * never removed from the map.
    */
   private       Hashtable<String, Vector<SIPMessage> >  htCalls       = null;


//          ************************************************************************************
//          *                             C O N S T R U C T O R                                *
//          ************************************************************************************
   /**
    *  Constructor
    */
   public SIPMessageHandler()
   { logger = LogManager.getLogger(this.getClass().getName());
   }

//          ************************************************************************************
//          *                       P U B L I C   M E T H O D S                                *
//          ************************************************************************************
   /**
    * Initializes and starts this
    */
   public int init( Core core, int nListenerPort )
   { this.core      = core;
     // Returns before the port, map and thread are set up, so nothing runs.
     if (core==null) return DMConstantsIntf.ERR_CM_ARG_INVALID;

     listenerPort   = nListenerPort;
     if (nListenerPort<=0) return DMConstantsIntf.ERR_CM_ARG_INVALID;

     // Must exist before the thread starts, because accepted connections end up in processMessage,
     // which reads this map.
     htCalls        = new Hashtable<String, Vector<SIPMessage> >();

     // Create thread
     thread         = new Thread(this, toString());
     // The ServerSocket is opened later on this thread, so init returns 0 even if the port cannot
     // be bound.
     thread.start();

     return 0;
   } // end of init()


   /**
    * Processes a SIP message against the history of its caller
    * @return 0 = OK, !0 = ErrorCode
    */
   public synchronized int processMessage( SIPMessage sipMessage )
   {
      long              eventType      = sipMessage.getEventType();
      String            caller         = sipMessage.getCaller();
      String            callee         = sipMessage.getCallee();
      long              time           = sipMessage.getTime();
      byte[]            recording      = sipMessage.getRecording();

      // Hashtable throws NullPointerException on a null key, so a message without a caller fails
      // here.
      Vector<SIPMessage> callMessages   = htCalls.get(caller);

      logger.info("Processing "+sipMessage+" with historie "+callMessages+" ...");

      // The first message from a caller creates an empty history so the branches below can test
      // its size. The entry stays in the map even when the event type matches no branch.
      if (callMessages==null)
      { callMessages  = new Vector<SIPMessage>();
        htCalls.put(caller, callMessages );
      }

      /////////////////////////////////////////////////////
      if (eventType==551)
      {
         // Start Ringing
         if (callMessages.size()>0)
         { logger.warn("Remove zombie call messages "+callMessages+" ...");
           // 551 always starts a new call, so leftovers from an unfinished call are dropped and
           // the history becomes exactly [551].
           callMessages.removeAllElements();
         }

         callMessages.addElement(sipMessage);
         // Ringing has no end yet, so -1 is passed as the end time.
         core.delegateSIPEvent(eventType, caller, callee, time, -1L, recording );
      }
      else
      /////////////////////////////////////////////////////
      if (eventType==552)
      { 
         // Start Connection
         if (callMessages.size()==1 && callMessages.firstElement().getEventType()==551)
            callMessages.addElement(sipMessage);
         else
            { logger.warn("Invalid historie "+callMessages+" for "+sipMessage+", so discarding all!");
              // A 552 is accepted only directly after a single 551. It is recorded but never
              // forwarded; its time later becomes the call start. Any other history is emptied, so
              // the following 553 and 554 are rejected as well.
              callMessages.removeAllElements();
            }
      }
      else
      /////////////////////////////////////////////////////
      if (eventType==553)
      {
         // Start Disconnection
         if (callMessages.size()==2 && callMessages.elementAt(0).getEventType()==551 && callMessages.elementAt(1).getEventType()==552)
         {
            // The call start is the connection time, not the ringing time. For example, 551 at
            // 100, 552 at 105 and 553 at 160 give start 105 and end 160.
            long ts_start  = callMessages.elementAt(1).getTime();
            long ts_end    = sipMessage.getTime();

            // Appended so that the history has the three entries a 554 requires.
            callMessages.addElement( sipMessage );
            core.delegateSIPEvent(eventType, caller, callee, ts_start, ts_end, recording );
          }
          else
          { logger.warn("Invalid historie "+callMessages+" for "+sipMessage+", so discarding all!");
            // For example, a 553 after only [551] (never connected) lands here and is not
            // forwarded.
            callMessages.removeAllElements();
          }
      }
      else
      /////////////////////////////////////////////////////
      if (eventType==554)
      {
         // Stop Connection/Ringing
         if (  callMessages.size()==3
            && callMessages.elementAt(0).getEventType()==551
            && callMessages.elementAt(1).getEventType()==552
            && callMessages.elementAt(2).getEventType()==553
            )
         {
            // 554 reports the same interval as 553, taken from the stored 552 and 553 times, not
            // from its own time. With the numbers above it again forwards 105 to 160.
            long ts_start  = callMessages.elementAt(1).getTime();
            long ts_end    = callMessages.elementAt(2).getTime();

            // Emptied before delegating, so the caller's next 551 starts from an empty history.
            callMessages.removeAllElements();
            core.delegateSIPEvent(eventType, caller, callee, ts_start, ts_end, recording );
          }
          else
          { for( int i=0; i<callMessages.size(); i++) logger.warn("((SIPMessage) vCallMessages.elementAt( "+i+" )).getEventType()="+callMessages.elementAt(i).getEventType());
            logger.warn("Invalid historie "+callMessages+" for "+sipMessage+", so discarding all!");
            // An unanswered call, for example [551] followed by 554, ends here and is discarded
            // without being forwarded.
            callMessages.removeAllElements();
          }
      }
      logger.info("DONE!");

      // Always returns 0. Rejected sequences are only logged.
      return 0;
   } // end of processMessage()


   /**
    * Starts the shutdown of this handler
    * @return 0 = OK, !0 = ErrorCode
    */
   public int shutdown()
   { if (startShutdown(CLASS_NAME)) return 0;

     // Disconnect socket
     if (socket!=null)
     {
       // The connection may already have been closed by its MessageHandler, so close errors are
       // ignored.
       try { socket.close(); } catch (IOException ioex) { ; }
       socket=null;
     }

     // Close server socket
     if (serverSocket!=null)
     { logger.info("Discarding "+serverSocket+" ...");
       // Closing the server socket makes a blocked accept() in run throw SocketException, which
       // lets run leave its loop once isShutdown reports true.
       try { serverSocket.close(); } catch (IOException ioex) { ; }
       serverSocket=null;
     }
     // Kill worker thread
     if (thread!=null)
     { long timeOut = System.currentTimeMillis()+1000*30;
       // Polls every 10 ms for up to 30 s until run marks itself finished. An interrupted sleep
       // just polls again.
       while(!super.isRunFinished(CLASS_NAME))
       { if (System.currentTimeMillis()<=timeOut)
         { try {Thread.sleep(10);  } catch (InterruptedException ie) {continue;  }
         }
         else
         { logger.warn("Thread of "+this+" didn't finished in time");
           break;
         }
       }
       thread=null;
       return 0;
     }

     return 0;
   } // end of shutdown()


   /**
    * Main loop
    */
   public void run()
   {
      // Cleared first so that shutdown's wait loop blocks until run ends.
      super.setRunFinished(CLASS_NAME, false);

      try {

         // Open server socket
         try {
            // Binding happens on this thread, so a failure is only logged and the handler stays
            // idle.
            serverSocket = new ServerSocket(listenerPort);
         } catch (IOException ioex)
         { logger.error("Trouble with server socket ["+listenerPort+"] for "+this, ioex);
           // Marked finished before returning so that a waiting shutdown stops at once. This path
           // skips the final shutdown call.
           super.setRunFinished(CLASS_NAME, true);
           return;
         }

         // Process incoming messages
         while(!isShutdown(CLASS_NAME))
         {
            // Accept incoming connections on server socket
            try {
               // Blocks until a client connects.
               socket = serverSocket.accept();
            } catch (SocketException sex)
            {  if (isShutdown(CLASS_NAME))
               { logger.info(this+" is shutting down ...");
                 break;
               }
               else
               { logger.warn(sex, sex);
                 // Socket errors outside shutdown are logged, and the loop goes back to accept.
                 continue;
               }
            }

            // Process message in a new thread
            MessageHandler messageHandler = new MessageHandler();
            // From here the handler owns the socket: it starts its own thread, reads, and closes
            // the socket. The return code is ignored.
            messageHandler.init(socket);
         } // end of while()

      } catch (Throwable ex) { logger.error(ex, ex); }

      // Finished
      super.setRunFinished(CLASS_NAME, true);

      // Shutdown
      this.shutdown();
   } // end of run()


   /**
    * Dumps the attributes of the object
    */
   public String toString()
   { String sThis        = CLASS_NAME+"@"+Integer.toHexString(hashCode());
     // Strips the package, for example "[SIPMessageHandler@1b6d3586, ListenerPort=[7000]]".
     return "["+sThis.substring(sThis.lastIndexOf('.')+1)
                +", ListenerPort=["+listenerPort+"]"
                +"]";
   } // end of toString()


//          ************************************************************************************
//          *                            I N N E R     C L A S S E S                           *
//          ************************************************************************************
   /**
    *  Receives a single incoming SIP message from a socket
    */
   private class MessageHandler extends Basic implements Runnable
   {
   //          ************************************************************************************
   //          *                                 C L A S S                                        *
   //          ************************************************************************************
      private static final String      CLASS_NAME = "de.talrator.v5.re.cm.talrator.MessageHandler";

   //          ************************************************************************************
   //          *                              A T T R I B U T E S                                 *
   //          ************************************************************************************
      private final Logger             logger;
      private       Thread             thread                        = null;
      /**
       * The connection to read. run sets it to null once it is closed.
       */
      private       Socket             socket                        = null;


   //          ************************************************************************************
   //          *                             C O N S T R U C T O R                                *
   //          ************************************************************************************
      /**
       *  Constructor
       */
      MessageHandler()
      { logger = LogManager.getLogger(this.getClass().getName());
      }

   //          ************************************************************************************
   //          *                       P U B L I C   M E T H O D S                                *
   //          ************************************************************************************
      /**
       * Initializes and starts this
       */
      public int init( Socket socket )
      { this.socket      = socket;
        // A null socket returns an error and starts no thread.
        if (socket==null)
        { logger.error("Argument [Socket] is null");
          return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Create thread
        thread         = new Thread(this, toString());
        thread.start();

        return 0;
      } // end of init()
  

      /**
       * Returns whether this is shutting down
       */
      public final boolean isShutdown()
      { return super.isShutdown(CLASS_NAME);
      } // end of isShutdown()


      /**
       * Starts the shutdown of this handler
       * @return 0 = OK, !0 = ErrorCode
       */
      public int shutdown()
      { if (startShutdown(CLASS_NAME)) return 0;

        // run calls shutdown after setting its finished flag, so in that case the wait below ends
        // immediately.
        logger.info("Starting shutdown of "+this+" ...");

        if (thread!=null)
        { long timeOut = System.currentTimeMillis()+1000*30;
          while(!isRunFinished(CLASS_NAME))
          { if (System.currentTimeMillis()<=timeOut)
            { try {Thread.sleep(10);  } catch (InterruptedException ie) {continue;  }
            }
            else
            { logger.warn("Thread of "+this+" didn't finished in time");
              break;
            }
          }
          thread=null;
          return 0;
        }

        return 0;
      } // end of shutdown()


      /**
       * Main loop
       */
      public void run()
      {
         super.setRunFinished(CLASS_NAME, false);
         logger.info("Incoming SIP message from "+socket+" ...");

         try { 
            // Stays null if reading times out, and is still passed to SIPMessage.init in that
            // case.
            byte[]   message = null;
            try {
               // Receive contents
               InputStream is = socket.getInputStream();
               ByteArrayOutputStream   baos = new ByteArrayOutputStream();
               byte[] buffer = new byte[4096];
               int    length;
               // The cap is 12 + 1024 + 16 MiB = 16,778,252 bytes. It is checked before each read,
               // so up to 4096 more bytes can arrive. Otherwise reading stops only when read
               // returns -1, so the sender must close its side to end the message.
               int    maxLength = 12+1024+16*1024*1024;
               while ( baos.size()<=maxLength && (length=is.read(buffer))>0 )
                  baos.write(buffer, 0, length);
               message        = baos.toByteArray();

            } catch (SocketTimeoutException ste) { logger.warn(ste,ste); }
            finally { try {
               // Runs in finally, so the connection is released even on a timeout. Other read
               // errors then reach the outer catch and skip processing.
               if (socket!=null) { socket.close(); socket=null; }
            } catch (Throwable ex) {} }

            SIPMessage              sipMessage  = new SIPMessage();
            int                     errorCode;
            // A parse failure is only logged, and the message is still processed.
            if ( (errorCode=sipMessage.init(message))!=0 )
               { logger.error( "Parsing SIP message failed with error ["+errorCode+"]" );
               }
            // Calls the outer synchronized method, so handlers running in parallel update the call
            // histories one at a time.
            SIPMessageHandler.this.processMessage( sipMessage );

         } catch (Throwable ex) { logger.error(ex, ex); }

         // Finished
         logger.info("Thread of this "+this+" finished");
         // Set before shutdown so that shutdown's wait loop ends immediately.
         super.setRunFinished(CLASS_NAME, true);

         // Shutdown
         this.shutdown();
      } // end of run()


      /**
       * Returns the short class name and hash code of this
       */
      public String toString()
      { String sThis        = getClass().getName()+"@"+Integer.toHexString(hashCode());
        // For this inner class the name becomes, for example,
        // "[SIPMessageHandler$MessageHandler@1b6d3586]", because only the text after the last '.'
        // is kept.
        return "["+sThis.substring(sThis.lastIndexOf('.')+1)
                 +"]";
      } // end of toString()

   } // end of class MessageHandler

} // end of class SIPMessageHandler
