/*
 * Runs a receive loop on its own thread, turning each UDP datagram on the given socket into a
 * SipMessage and passing it to the handler. init starts the thread. shutdown sets a flag that the
 * loop checks only between receives, so a blocked receive ends only when a packet arrives or the
 * socket fails. An IOException logs a warning and stops the loop.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SipReader implements Runnable {

    private final SipHandler callback;
    private final DatagramSocket socket;
    private Thread myThread;
    /**
     * Volatile so that a flag set from another thread is seen by the loop.
     */
    private volatile boolean shutdown;
    private Logger logger = null;

    public SipReader(SipHandler callback, DatagramSocket socket) {
        this.callback = callback;
        this.socket = socket;
        this.logger = LogManager.getLogger(getClass().getName());
    }

    @Override
    public void run() {
        // Holds the last delivered text so that an immediately repeated identical datagram is
        // dropped; the same text arriving after a different one is delivered again.
        String previousSipText = null;
        while (!isShutdown()) {
            try {
                // A fresh buffer for each datagram; bytes beyond 4096 in a larger datagram are
                // discarded by the socket.
                byte[] buffer = new byte[4096];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                int len = packet.getLength();
                if (len > 0) {
                    byte[] baosContent = new byte[len];
                    System.arraycopy(buffer, 0, baosContent, 0, len);
                    // Decoded with the platform default charset.
                    String sipText = new String(baosContent);
                    SipMessage sipMessage = SipMessage.createSipMessage(sipText);
                    if (previousSipText == null || !sipText.equals(previousSipText)) {
                        previousSipText = sipText;
                        callback.deliverSipMessage(sipMessage);
                    }
                }
            } catch (IOException ex) {
                logger.warn("Exception while readingt audio out: " + ex.getMessage());
                shutdown();
            }
        }
    }

    boolean isShutdown() {
        return shutdown;
    }

    /**
     * Must be called to start reading; it clears the flag first, so a reader that was shut down
     * can be started again on a new thread.
     */
    protected void init() {
        shutdown = false;
        myThread = new Thread(this, this.toString());
        myThread.start();
    }

    void shutdown() {
        shutdown = true;
    }
}
