/*
 * Streams queued audio frames to the camera as RTP over a SIP session, on a background thread
 * started by init. The thread reads the camera's SIP port over HTTP and falls back to 5060. It
 * then opens a SipHandler and sends each frame taken from the inherited queue in chunks of at most
 * 512 bytes, one RTP packet per chunk. When a send fails, the loop drops out, builds a new handler
 * and carries on until shutdown sets the flag, interrupts the thread and closes the handler under
 * a shared lock.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.video.vivotek.smart.sip.SipHandler;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VivotekSmartAudioOutServer extends AudioOutServer implements Runnable {

    private final Logger logger;

    /**
     * Volatile so that the flag set by shutdown on the caller's thread is seen by both loops in
     * run, which check it on every pass.
     */
    private volatile boolean isShutdown = false;

    private Thread thread;

    /**
     * The SSRC, sequence number and timestamp are seeded on first use by their getters and kept
     * for the object's life, so one stream identity and number series carries across SIP
     * reconnects.
     */
    private Integer ssrc;

    private Integer sequenceNumber;

    private Integer timeStamp;

    private NetworkParameter networkParameter;

    private SipHandler sipHandler;

    /**
     * Guards sipHandler between run and shutdown: run re-checks isShutdown and installs its new
     * handler inside this lock, so no handler can be installed after shutdown has closed and
     * cleared the field.
     */
    private final Object sipLock = new Object();

    /**
     * Creates the audio out server for the given network parameters of the video server
     */
    public VivotekSmartAudioOutServer(NetworkParameter networkParameter) {
        super();
        if (networkParameter != null) {
            this.networkParameter = networkParameter;
            this.logger = LogManager.getLogger(getClass());
        } else {
            throw new IllegalArgumentException("NetworkParameter is null for VivotekAudioOutServer");
        }
    }

    public int init() {
        // init must run before shutdown, because shutdown interrupts this thread and would fail on
        // a null field.
        this.thread = new Thread(this, this.getClass().getName());
        this.thread.start();
        this.logger.info(this + " initialized");
        return 0;
    }

    private void sendAudio(final byte[] data) throws Exception {

        // Splits data into 512-byte chunks: 1200 bytes go out as 512, 512 and 176, and 1024 bytes
        // as exactly two packets. An empty array still sends one empty packet, because the
        // do-while body runs once.
        int pointer = 0;
        int previousPointer = 0;
        do {
            try {
                pointer = pointer + 512;
                byte[] sendBuffer;
                if (pointer > data.length) {
                    sendBuffer = new byte[data.length - previousPointer];
                    System.arraycopy(data, previousPointer, sendBuffer, 0, data.length - previousPointer);
                } else {
                    sendBuffer = new byte[512];
                    System.arraycopy(data, previousPointer, sendBuffer, 0, 512);
                    previousPointer = pointer;
                }

                // Every chunk takes the next sequence number and a timestamp advanced by 800,
                // whatever its size.
                RtpSenderPacket rtpSenderPacket = new RtpSenderPacket(sendBuffer, getSequenceNumber(), getTimeStamp(), getSSRC());

                int ret = this.sipHandler.sendRTPPacket(rtpSenderPacket);
                if (ret != 0) {

                    // A non-zero result drops the rest of the frame; run catches the exception and
                    // reconnects.
                    throw new TalraTorException(ret, "Camera not reachable for audio packet");
                }
            } finally {
            }
        } while (pointer < data.length);
    }

    @Override
    public void run() {
        // Each pass of this loop sets up a fresh SIP session; it repeats after any send failure
        // until shutdown.
        while (!this.isShutdown) {
            try {
                // 5060 stays in force when the HTTP query or the parameter lookup throws.
                int sipPort = 5060;
                try {
                    HttpHandlerImpl httpHandler = new HttpHandlerImpl(this.networkParameter);
                    String command = "/cgi-bin/admin/getparam.cgi?";
                    String paramList = httpHandler.readGetRequest(command);
                    sipPort = VivotekSmartHelper.getParameterNumericalValue(paramList, "network_sip_port");
                } catch (Exception ex) {
                    this.logger.warn("Error while reading sip Port. Assuming 5060 for " + this);
                }
                // Closes the handler left from the previous pass before a new one replaces it.
                if (this.sipHandler != null) {
                    this.sipHandler.shutdown();
                }
                SipHandler handler = new SipHandler(this.networkParameter);
                handler.setSipPort(sipPort);
                synchronized (this.sipLock) {
                    // A shutdown that arrives during setup ends the thread without installing the
                    // new handler.
                    if (this.isShutdown) {
                        break;
                    }
                    this.sipHandler = handler;
                    this.sipHandler.init();
                }

                while (!this.isShutdown) {
                    try {
                        final MediaFrame mediaFrameToSend = this.take();
                        byte[] singlePayLoad = mediaFrameToSend.getPayload();
                        this.sendAudio(singlePayLoad);
                    } catch (Exception exception) {
                        this.logger.info("Error while sending audio packet for " + this + " : " + exception.getMessage());
                        break;
                    }
                }
                this.logger.info("Shutting down " + this);
            } catch (Exception ex) {
                this.logger.warn("Exception while starting RTSP handling for " + this);
            }
        }
        this.logger.info("Shutting down " + this);
    }

    @Override
    public int shutdown() {
        // The flag is set before the interrupt so that the interrupted take, once it fails, ends
        // both loops instead of reconnecting.
        this.isShutdown = true;
        this.thread.interrupt();

        /* shutdown SipHandler, if available */
        synchronized (this.sipLock) {
            if (this.sipHandler != null) {
                this.sipHandler.shutdown();
                this.sipHandler = null;
            }
        }
        return super.shutdown();
    }

    private int getSSRC() {
        if (this.ssrc == null) {
            Random r = new Random();
            // Range is 0 to Integer.MAX_VALUE - 1, fixed after the first call.
            this.ssrc = r.nextInt(Integer.MAX_VALUE);
        }
        return this.ssrc;
    }

    private int getSequenceNumber() {
        if (this.sequenceNumber == null) {
            Random r = new Random();
            // The first call returns the random seed (0 to 32766) unchanged; each later call adds
            // one.
            this.sequenceNumber = r.nextInt(32767);
        } else {
            this.sequenceNumber++;
        }
        return this.sequenceNumber;
    }

    private int getTimeStamp() {
        if (this.timeStamp == null) {
            Random r = new Random();
            // Even the first call adds 800, so a seed of 100 first returns 900.
            this.timeStamp = r.nextInt(32767);
        }
        this.timeStamp += 800;
        return this.timeStamp;
    }

    @Override
    public String toString() {
        String returnString = super.toString();

        if ((this.networkParameter != null) && (this.networkParameter.getHost() != null)) {
            returnString = returnString + "Host: " + this.networkParameter.getHost();
        }
        return returnString;
    }
}
