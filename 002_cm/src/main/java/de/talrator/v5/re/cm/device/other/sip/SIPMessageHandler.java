/*
 * Accepts TCP connections on a configured port and reads each connection's full byte stream as one
 * SIP message, each on its own thread. It then follows each caller's call through a fixed event
 * order and forwards selected events to the core. init stores the core and port and starts the
 * listener thread, whose run opens the server socket and loops on accept. Every accepted socket
 * goes to a new inner MessageHandler, which reads the stream, closes the socket, parses the bytes
 * and calls the synchronized processMessage. processMessage keeps each caller's history in
 * htCalls, expects events 551, 552, 553, 554 in that order, and resets the history when the order
 * breaks. shutdown closes the sockets, which ends the accept loop, and then waits for the listener
 * thread to report that it has finished.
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

/**
 * Runs as its own listener thread; its shutdown and run-finished state is kept through the
 * inherited Basic methods under CLASS_NAME.
 */
public class SIPMessageHandler extends Basic implements Runnable
    {

    /**
     * Key passed to the Basic shutdown and run-finished methods; the inner handler uses a key of
     * its own, so the two states are kept apart.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.sip.SIPMessageHandler";

    private final Logger logger = LogManager.getLogger(this.getClass().getName());

    private Core core = null;
    private Thread thread = null;
    private int listenerPort = -1;
    private Socket socket = null;
    private ServerSocket serverSocket = null;
    /**
     * Maps the caller string to the messages of that caller's current call in arrival order, from
     * 551 up to 553. An entry stays in the table with an empty vector after a call completes or is
     * discarded.
     */
    private Hashtable<String,Vector<SIPMessage>> htCalls = null;

    /**
     * Returns 0 after starting the listener thread, or -21601 when core is null or the port is not
     * positive. In both error cases no thread is started and htCalls stays null. core and
     * listenerPort are assigned before the checks, so toString still shows a rejected port.
     */
    public int init (Core core, int nListenerPort)
        {
        this.core = core;

        if (core == null) return -21601;

        this.listenerPort = nListenerPort;
        if (nListenerPort <= 0) return -21601;

        this.htCalls = new Hashtable<String,Vector<SIPMessage>>();

        // The thread runs this object's run method and is named after toString, e.g.
        // [SIPMessageHandler@1b6d3586, ListenerPort=[5060]].
        this.thread = new Thread (this, this.toString ());

        this.thread.start();

        return 0;

        }

    /**
     * Synchronized because every connection's MessageHandler thread calls it, and a caller's
     * history vector is read and changed across several steps. Always returns 0. Only 551 and a
     * completing 553 or 554 reach the core; 552 is only recorded.
     */
    public synchronized int processMessage (SIPMessage sipMessage)
        {
        long eventType = sipMessage.getEventType();
        String caller = sipMessage.getCaller();
        String callee = sipMessage.getCallee();
        long   time   = sipMessage.getTime();
        byte[] recording = sipMessage.getRecording();

        // A caller seen for the first time gets an empty history, even when its event type matches
        // none of the branches below.
        Vector<SIPMessage> vCallMessages = htCalls.get(caller);

        this.logger.info("Processing " + sipMessage + " with historie " + vCallMessages + " ...");

        /**
         * If this call is new
         */
        if (vCallMessages == null)
            {
            vCallMessages = new Vector<SIPMessage>();
            htCalls.put (caller, vCallMessages);
            }

        // Expected sequence per caller: 551 -> 552 -> 553 -> 554
        if (eventType == 551L)
            {
            // A 551 always starts a new call: any leftover history for this caller is dropped
            // first, so afterwards the vector holds exactly this 551.
            if (vCallMessages.size() > 0) 
                {
                this.logger.warn("Remove zombie call messages " + vCallMessages + " ...");
                vCallMessages.removeAllElements();
                }
            vCallMessages.addElement (sipMessage);

            // Forwards the call start with the message's own time as start and -1 as end, since no
            // end is known yet.
            core.delegateSipEvent
                (
                eventType,
                caller,
                callee,
                time,
                -1,
                recording
                );
            }

        else if (eventType == 552L)
            {
            // 552 is kept only directly after a lone 551. Otherwise the whole history is
            // discarded, so a later 553 or 554 for this caller is rejected too until a new 551
            // arrives.
            if (    vCallMessages.size() == 1
                 && 
                    vCallMessages.firstElement().getEventType() 
                 ==
                    551L
                )
                {
                vCallMessages.addElement (sipMessage);
                }
            else 
                {
                this.logger.warn("Invalid historie " + vCallMessages + " for " + sipMessage + ", so discarding all!");
                vCallMessages.removeAllElements();
                }
            }

        else if (eventType == 553L)
            {
            if (    vCallMessages.size() == 2
                 && 
                    vCallMessages.elementAt( 0 ).getEventType()
                 ==
                    551L
                &&
                    vCallMessages.elementAt( 1 ).getEventType()
                 ==
                    552L
                )
                {
                // The span runs from the stored 552 time to this 553 time; e.g. a 552 at 1000 and
                // a 553 at 61000 forward start 1000 and end 61000.
                long tsStart = vCallMessages.elementAt( 1 ).getTime ();
                long tsEnd   = sipMessage.getTime ();

                vCallMessages.addElement (sipMessage);

                // callee and recording come from the current 553 message, not from the stored
                // ones.
                core.delegateSipEvent
                    (
                    eventType,
                    caller,
                    callee,
                    tsStart,
                    tsEnd,
                    recording
                    );
                }
            else
                {
                this.logger.warn("Invalid historie " + vCallMessages + " for " + sipMessage + ", so discarding all!");
                vCallMessages.removeAllElements();
                }
            }

        else if (eventType == 554L)
            {
            if (    vCallMessages.size() == 3
                 && 
                    vCallMessages.elementAt( 0 ).getEventType()
                 ==
                    551L
                &&
                    vCallMessages.elementAt( 1 ).getEventType()
                 ==
                    552L
                &&
                    vCallMessages.elementAt( 2 ).getEventType()
                 ==
                    553L
                )
                {
                // 554 reports the same span the 553 did, taken from the stored 552 and 553; the
                // 554's own time is not used.
                long tsStart = vCallMessages.elementAt( 1 ).getTime ();
                long tsEnd   = vCallMessages.elementAt( 2 ).getTime (); 

                // Clearing the history ends the call; the caller keeps an empty entry, so its next
                // 551 starts cleanly.
                vCallMessages.removeAllElements();

                core.delegateSipEvent
                    (
                    eventType,
                    caller,
                    callee,
                    tsStart,
                    tsEnd,
                    recording
                    );
                }
            else
                {
                // Logs each stored event type before discarding, to show where the sequence broke.
                for (int ii=0; ii < vCallMessages.size(); ii++)
                    {
                    this.logger.warn("((SIPMessage) vCallMessages.elementAt( " + ii + " )).getEventType()=" + vCallMessages.elementAt(ii).getEventType());
                    }

                this.logger.warn("Invalid historie " + vCallMessages + " for " + sipMessage + ", so discarding all!");
                vCallMessages.removeAllElements();
                }
            }

        this.logger.info("DONE!");

        return 0;
        }

    /**
     * Returns 0 in every case, including when a shutdown was already started, which startShutdown
     * reports by returning true. Otherwise it closes the last accepted socket and the server
     * socket. It then polls every 10 ms, for up to 30 s, until run marks itself finished; the
     * thread is neither interrupted nor joined.
     */
    public int shutdown ()
        {
        // Only shutdown once!
        if (super.startShutdown (SIPMessageHandler.CLASS_NAME))
            {
            return 0;
            }

        // Only the most recently accepted socket is held here; sockets already passed to a
        // MessageHandler are closed by that handler.
        if (this.socket != null)
            {
            try {this.socket.close();} catch (IOException e) {}
            this.socket = null;
            }

        // Discard old ServerSocket
        if (this.serverSocket != null)
            {
            this.logger.info("Discarding " + this.serverSocket + " ...");

            // Closing the server socket makes a blocked accept throw SocketException, which run
            // takes as the signal to leave its loop.
            try {serverSocket.close();} catch (IOException e) {}
            this.serverSocket = null;
            }

        // Let the thread go down
        if (this.thread != null)
            {
            long timeout = System.currentTimeMillis() + 30000;

            // When run calls shutdown itself, it has already set the finished flag, so this loop
            // ends at once.
            while (! super.isRunFinished (SIPMessageHandler.CLASS_NAME))
                {
                // Give up waiting after 30s
                if (System.currentTimeMillis () > timeout)
                    {
                    this.logger.warn ("Thread of " + this + " didn't finished in time");

                    break; 
                    }

                try {Thread.sleep(10);} catch (InterruptedException e) {}
                }

            this.thread = null;
            }

        return 0;
        }

    /**
     * Marks the run unfinished, binds listenerPort and accepts connections until a shutdown
     * starts. If binding fails, it marks the run finished and returns without calling shutdown.
     */
    public void run ()
        {
        super.setRunFinished (SIPMessageHandler.CLASS_NAME, false);

        try
            {
            // Create a ServerSocket
            try
                {
                this.serverSocket = new ServerSocket(listenerPort);
                }
            catch (IOException ioex)
                {
                this.logger.error("Trouble with server socket [" + this.listenerPort + "] for " + this, ioex);

                super.setRunFinished (SIPMessageHandler.CLASS_NAME, true);

                return;
                }

            while (! super.isShutdown (SIPMessageHandler.CLASS_NAME))
                {
                // Accept a connection and hand it to a MessageHandler
                try
                    {
                    // Blocks until a client connects; every new connection overwrites the socket
                    // field.
                    this.socket = this.serverSocket.accept ();
                    }
                catch (SocketException sex)
                    {
                    // Closing the ServerSocket on shutdown makes accept() throw
                    if (super.isShutdown (SIPMessageHandler.CLASS_NAME))
                    {
                    this.logger.info(this + " is shutting down ...");

                    break;
                    }

                    // A SocketException while not shutting down is logged, and accepting goes on.
                    this.logger.warn(sex, sex);

                    continue;
                    }

                // Each connection is served on its own thread, so reading one sender's stream does
                // not hold up the accept loop.
                MessageHandler messageHandler = new MessageHandler();

                messageHandler.init (socket);

                } // End while

            }
        catch (Throwable vex)
            {
            // Any other failure, such as an IOException from accept that is not a SocketException,
            // ends the loop here.
            this.logger.error (vex, vex);
            }

        // The flag is set before calling shutdown, so the wait loop in shutdown returns
        // immediately.
        super.setRunFinished (SIPMessageHandler.CLASS_NAME, true);

        this.shutdown ();

        }

    public String toString ()
        {
        // Cuts the package off the fixed class name, leaving for example
        // SIPMessageHandler@1b6d3586.
        String sThis = "de.talrator.v5.re.cm.device.other.sip.SIPMessageHandler" + "@" + Integer.toHexString(this.hashCode());

        return "[" + sThis.substring(sThis.lastIndexOf('.')+1) + ", ListenerPort=[" + this.listenerPort + "]]";
        }

    /**
     * Serves one accepted connection. It reads the stream to its end, closes the socket, builds a
     * SIPMessage from the bytes and passes it to the outer processMessage. Each instance starts
     * its own thread in init and shuts itself down when run ends.
     */
    private class MessageHandler extends Basic implements Runnable
        {

        private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.MessageHandler";

        private final Logger logger = LogManager.getLogger(this.getClass().getName());

        private Thread i_oThread = null;
        private Socket oSocket = null;

        MessageHandler ()
            {
            }

        /**
         * Returns -21601 and starts no thread when the socket is null, otherwise 0.
         */
        public int init (Socket oSocket)
            {
            this.oSocket = oSocket;

            if (oSocket == null)
                {
                logger.error("Argument [Socket] is null");

                return -21601;
                }

            this.i_oThread = new Thread (this, toString ());

            this.i_oThread.start ();

            return 0;
            }

        public final boolean isShutdown()
            {
            return super.isShutdown (MessageHandler.CLASS_NAME);
            }

        /**
         * Uses the same once-only pattern as the outer shutdown. Since run calls it after marking
         * itself finished, the wait normally ends immediately.
         */
        public int shutdown ()
            {
            // Only shutdown once!
            if (super.startShutdown (MessageHandler.CLASS_NAME))
                {
                return 0;
                }

            this.logger.info("Starting shutdown of " + this.toString() + " ...");

            // Let the thread go down
            if (this.i_oThread != null)
                {
                long timeout = System.currentTimeMillis() + 30000;

                while (! isRunFinished (CLASS_NAME))
                    {
                    // Give up waiting after 30s
                    if (System.currentTimeMillis () > timeout)
                        {
                        this.logger.warn ("Thread of " + this + " didn't finished in time");

                        break; 
                        }

                    try {Thread.sleep(10);} catch (InterruptedException e) {}
                    }

                this.i_oThread = null;
                }

            return 0;
            }

        public void run ()
            {
            super.setRunFinished (MessageHandler.CLASS_NAME, false);

            this.logger.info("Incoming SIP message from " + oSocket + " ...");

            byte[] message = null; 

            try
                {
                // Try to get the SIP message
                try
                    {
                    InputStream is = oSocket.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    byte[] buffer = new byte[4096];

                    int length;

                    // Reads until the peer closes its side and read returns -1, so the peer must
                    // close its output for the message to be complete. Chunks of up to 4096 bytes
                    // are gathered in baos.
                    while ((length=is.read(buffer))>0)
                        {
                        baos.write (buffer, 0, length);
                        }  

                    message = baos.toByteArray();
                    } // end of try
                catch (SocketTimeoutException ste)
                    {
                    // On a read timeout, message stays null, and that null is still passed to
                    // SIPMessage.init below.
                    this.logger.warn(ste, ste);
                    } // end of catch

                // And discard this socket
                try
                    {
                    if (oSocket != null)
                        {
                        oSocket.close();
                        oSocket = null;
                        }
                    }
                catch (Throwable vex01)
                    {
                    } 

                // Create a new SIP message and initialize it with the receive data
                SIPMessage sipMessage = new SIPMessage();

                int errorCode;

                // A non-zero error code is only logged; the message is handed to processMessage
                // regardless.
                if ((errorCode = sipMessage.init (message)) != 0)
                    {
                    this.logger.error("Parsing SIP message failed with error [" + errorCode + "]");
                    }

                // Call your message handler
                SIPMessageHandler.this.processMessage(sipMessage);


                } // end of try
            catch (Throwable vex)
                {
                this.logger.error(vex, vex);

                // Any other failure while reading, parsing or processing is logged here, and the
                // socket is closed if it is still open.
                try {if (oSocket != null) oSocket.close();} catch (IOException e) {}
                }

            this.logger.info("Thread of this " + this + " finished");

            super.setRunFinished (MessageHandler.CLASS_NAME, true);

            this.shutdown ();
            }

        @Override
        public String toString ()
            {
            // getClass gives the nested class name, so the result looks like
            // [SIPMessageHandler$MessageHandler@1b6d3586].
            String sThis = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());

            return "[" + sThis.substring(sThis.lastIndexOf('.')+1) + "]";
            }

        }

    }
