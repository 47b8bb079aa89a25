/*
 * Streams audio to a camera. A worker thread takes media frames and, on first use, sets up an RCP
 * session over TCP port 1756. It then sends the audio as UDP datagrams to the port named in the
 * camera's Connect reply. establishStream runs on the worker and blocks, polling flags that
 * onRCPDataPacket sets from incoming RCP packets; the TPKT reader gets this object as its
 * callback. The volatile flags registered, registerAnswered, connected and streamRunning carry
 * that handshake between threads. closeConnection, reachable from either thread and from shutdown,
 * clears streamRunning so the next frame starts a fresh setup. init must be called to start the
 * worker.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientUnregister;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Connect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Disconnect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MediaDescriptor;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Retrigger;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Establishes a RCP connection and sends the audio packages.
 */
public class BoschAudioOutServer extends AudioOutServer implements Runnable, RCPNetworkCallback {

    private final NetworkParameter networkParameter;
    private final Logger logger;
    private volatile boolean isShutdown;
    private Thread thread;
    private TpktStreamWriter rcpWriter;
    private Socket socket;
    private DatagramSocket udpSocket;
    /**
     * Set only by a successful ClientRegistrationRsp; until then onRCPDataPacket ignores every
     * other packet type.
     */
    private volatile boolean registered;
    private byte[] clientID;
    /**
     * Set on any registration reply, failed or not, so the polling loop in establishStream ends
     * either way.
     */
    private volatile boolean registerAnswered;
    private TpktStreamReader rcpReader;
    private byte[] sessionID;
    /**
     * Set by the Connect reply; establishStream clears it before sending Connect and then waits
     * for it.
     */
    private volatile boolean connected;
    /**
     * False makes run call establishStream before handling the next frame; closeConnection clears
     * it, and so does sendRCPDataPacket when no writer exists.
     */
    private volatile boolean streamRunning;
    private int counter;
    private static final int RCP_PORT = 1756;
    /**
     * Destination UDP port for audio, taken from the first descriptor of the camera's Connect
     * reply; it keeps its previous value when the reply has none.
     */
    private volatile int mtaPort;
    /**
     * A single permit, so only one establishStream runs at a time; a second caller returns at once
     * instead of waiting.
     */
    private final Semaphore semaphore = new Semaphore(1);
    /**
     * Set when closeConnection sends its own ClientUnregister, so the camera's answer is not taken
     * as a camera-initiated unregister.
     */
    private volatile boolean expectUnregister;

    /**
     * Instantiates a new Bosch audio out server.
     *
     * @param networkParameter the network parameter for this server
     * @param boschDevice      the bosch device
     */
    public BoschAudioOutServer(NetworkParameter networkParameter, BoschDevice boschDevice) {
        isShutdown = false;
        rcpWriter = null;
        socket = null;
        udpSocket = null;
        registerAnswered = false;
        rcpReader = null;
        connected = false;
        streamRunning = false;
        counter = 0;

        // A null parameter fails here, since toString, socket setup and sendAudio all read host
        // and ports from it.
        if (networkParameter != null) {
            this.networkParameter = networkParameter;
            this.logger = LogManager.getLogger(getClass());
        } else {
            throw new IllegalArgumentException("NetworkParameter is null for Bosch AudioOutServer");
        }
    }

    /**
     * Starts the sending thread.
     */
    public int init() {
        // The thread runs run until shutdown sets isShutdown.
        thread = new Thread(this, getClass().getName());
        thread.start();
        logger.info(this + " initialized");
        return 0;
    }

    /**
     * Handler for RCP status, error and control packet.
     *
     * @param data the data
     */
    @Override
    public void onRCPDataPacket(byte[] data) {
        // Packets that arrive after shutdown, or that deserialize to null, are dropped.
        Packet p = Packet.deserialize(data);

        if (isShutdown()) {
            return;
        }

        if (p == null) {
            return;
        }

        // Before registration only the registration reply counts; a failed reply leaves registered
        // false, which makes establishStream close the connection.
        if (!registered) {
            if (p instanceof ClientRegistrationRsp) {
                ClientRegistrationRsp rsp = (ClientRegistrationRsp) p;
                if (!rsp.registerFailed()) {
                    clientID = rsp.getClientID();
                    registered = true;
                }
                registerAnswered = true;
            }
        } else {
            if (p instanceof Connect) {
                connected = true;
                Connect rsp = (Connect) p;
                sessionID = rsp.getSessionID();
                // Only the first descriptor is read, matching the single audio descriptor that
                // establishStream puts into its Connect.
                if (rsp.getDescriptors().size() > 0) {
                    mtaPort = rsp.getDescriptors().get(0).getMTAPort();
                } else {
                    logger.warn("Could not read descriptors. New MTA Port not available for " + this);
                    logger.warn("Last MTA Port was " + mtaPort);
                }
            }

            if (p instanceof ClientUnregister) {
                ClientUnregister rsp = (ClientUnregister) p;
                if (rsp.getStatus() != 0x01) {
                    logger.warn("ClientUnregister failed for ");
                }
                // An unexpected unregister means the camera ended the session, so the connection
                // is torn down; an expected one only clears the flag.
                if (!expectUnregister) {
                    logger.warn("Closing connection, because camera sent an Unregistered command [" + rsp + "]");
                    closeConnection();
                } else {
                    expectUnregister = false;
                }
            } else if (p instanceof Disconnect) {
                logger.info(Basic.byteArrayToHexString(data));
                // The Disconnect packet is sent back unchanged before closing, while the writer
                // still exists.
                sendRCPDataPacket(p);
                closeConnection();
            }
        }
    }

    @Override
    public void onNetworkError(int error) {
        // Closing clears streamRunning, so the worker rebuilds the session when the next frame
        // arrives.
        logger.warn("Network error for " + this);
        closeConnection();
    }

    /**
     * Builds a 12-byte header followed by the payload and sends both as one datagram to the camera
     * host at mtaPort.
     */
    private void sendAudio(byte[] audioData) throws IOException {
        byte[] rcpHeader = new byte[12];
        byte[] countingBytes = Basic.int4ToByteArray(counter++);
        rcpHeader[0] = (byte) 0x80;
        rcpHeader[8] = (byte) 0xFF;
        rcpHeader[9] = (byte) 0xFF;
        rcpHeader[10] = (byte) 0xFF;
        rcpHeader[11] = (byte) 0xFF;
        // Bytes 2 and 3 of the four-byte counter array become header bytes 2 and 3; bytes 1 and 4
        // to 7 stay zero, and the counter rises once per datagram.
        System.arraycopy(countingBytes, 2, rcpHeader, 2, 2);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(rcpHeader);
        baos.write(audioData);
        DatagramPacket datagramPacket = new DatagramPacket(baos.toByteArray(), baos.size(), InetAddress.getByName(networkParameter.getHost()), mtaPort);
        udpSocket.send(datagramPacket);
    }

    @Override
    public void run() {
        // Holds audio bytes not yet sent, carrying any remainder across frames.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        // At most 640 bytes every 80 ms, so audio leaves at no more than 8000 bytes per second.
        int length = 640;
        int interval = 80;
        int keepAliveInterval = 3000;
        // Long.MIN_VALUE marks that nothing has been sent yet, so the first datagram goes out
        // without a pause.
        long time = Long.MIN_VALUE;
        long timeForKeepAlive = System.currentTimeMillis();
        int keepAliveCounter = 0;
        while (!isShutdown) {
            try {
                MediaFrame mediaFrameToSend = take();
                // Setup is tried again for each frame while the stream is down.
                if (!streamRunning) {
                    establishStream();
                }

                // Once more than 3000 ms have passed since the last Retrigger, a new one keeps the
                // session alive; it carries the session and client ids from the handshake.
                if ((System.currentTimeMillis() - timeForKeepAlive) > keepAliveInterval) {
                    // Send Retrigger
                    Retrigger retrigger = new Retrigger();
                    retrigger.setSessionID(sessionID);
                    retrigger.setReserved((byte) keepAliveCounter);
                    retrigger.setDataType((byte) 0x08);
                    retrigger.setClientID(clientID);
                    sendRCPDataPacket(retrigger);
                    timeForKeepAlive = System.currentTimeMillis();
                }

                byte[] singlePayLoad = mediaFrameToSend.getPayload();
                baos.write(singlePayLoad);

                // At most one datagram leaves per frame. Bytes beyond 640 stay
                // buffered for the next frame.
                if (baos.size() >= length) {
                    byte[] buffer = baos.toByteArray();

                    byte[] payload = new byte[length];
                    System.arraycopy(buffer, 0, payload, 0, length);

                    baos.reset();
                    // Example: with 320-byte frames, a datagram goes out on every second frame; a
                    // buffer of 1000 bytes sends 640 and keeps 360.
                    baos.write(buffer, length, buffer.length - length);

                    // Sleeps away the rest of the 80 ms since the last send; if 20 ms have passed,
                    // it sleeps 60 ms.
                    if (time != Long.MIN_VALUE && (System.currentTimeMillis() - time) < interval) {
                        Thread.sleep(interval - (System.currentTimeMillis() - time));
                    }

                    time = System.currentTimeMillis();
                    sendAudio(payload);
                }
            } catch (Exception e) {
                // Any failure, including a sleep interrupted by shutdown, closes the connection.
                // The loop then either ends on isShutdown or rebuilds the stream on the next
                // frame.
                logger.info("Exception while sending audio for " + this + " : " + e.getMessage());
                closeConnection();
            }
        }
        logger.info("Shutting down " + this);
    }

    @Override
    public String toString() {
        // Shows the HTTPS port when the parameter uses HTTPS, otherwise the HTTP port.
        String toString = "Audio out server [Host=[" + networkParameter.getHost() + "], " + (!networkParameter.useHTTPS() ? "HTTP port=[" + networkParameter.getHTTPport() : "HTTPS port=[" + networkParameter.getSSLport()) + "]]";

        return toString;
    }

    /**
     * Closes all streams, sockets and other connections to the camera (if existent).
     * Called from processing thread as well as thread calling shutdown.
     */
    public int closeConnection() {
        // Cleared first, so the worker sets the session up again on its next frame.
        streamRunning = false;

        // The unregister goes out before the writer is detached below; without both ids there is
        // no session to end.
        if (clientID != null && sessionID != null) {
            ClientUnregister clientUnregister = new ClientUnregister();
            clientUnregister.setClientID(clientID);
            clientUnregister.setSessionID(sessionID);
            sendRCPDataPacket(clientUnregister);
            expectUnregister = true;
        }

        Socket closingSocket;
        DatagramSocket closingUdpSocket;
        TpktStreamReader closingReader;
        TpktStreamWriter closingWriter;
        // Each field is swapped to null under the lock, so when the worker and a shutdown call
        // close at once, each resource is closed by only one of them.
        synchronized (this) {
            closingSocket = socket;
            socket = null;
            closingUdpSocket = udpSocket;
            udpSocket = null;
            closingReader = rcpReader;
            rcpReader = null;
            closingWriter = rcpWriter;
            rcpWriter = null;
        }

        if (closingSocket != null) {
            try {
                closingSocket.close();
            } catch (IOException ioe) {
                logger.warn("Error closing socket for " + this + " : " + ioe.getMessage());
            }
        }

        if (closingUdpSocket != null) {
            try {
                closingUdpSocket.close();
            } catch (Exception ioe) {
                logger.warn("Error closing UDP Socket for " + this + " : " + ioe.getMessage());
            }
        }

        if (closingReader != null) {
            closingReader.shutdown();
        }

        if (closingWriter != null) {
            closingWriter.shutdown();
        }
        return 0;
    }

    @Override
    public int shutdown() {
        // The flag is set before closing so the run loop and both polling loops in establishStream
        // exit instead of rebuilding the stream.
        isShutdown = true;
        closeConnection();
        // The interrupt wakes the worker from a pacing or polling sleep.
        thread.interrupt();
        return super.shutdown();
    }

    private void establishStream() {
        if (!semaphore.tryAcquire()) {
            logger.info("Cannot aquire [semaphore] for " + this);
            return;
        }

        try {
            InputStream inStream = null;
            OutputStream outStream = null;
            // Cleared so onRCPDataPacket treats incoming packets as registration replies again.
            registered = false;
            try {
                socket = new Socket(networkParameter.getHost(), RCP_PORT);
                socket.setSoTimeout(10000);
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (Exception e) {
                logger.error("Cannot connect to " + networkParameter.getHost() + ":" + RCP_PORT);
            }

            // Replies reach onRCPDataPacket through this reader while this method polls the flags.
            rcpReader = new TpktStreamReader();
            rcpReader.init(inStream, this);
            rcpWriter = new TpktStreamWriter(outStream, this);
            ClientRegistrationReq req = new ClientRegistrationReq();
            String passphrase = BoschCameraSrv.createPassphrase(networkParameter);
            req.setPass(passphrase);
            req.setNumericDescriptorAsInt(1);
            // Cleared just before sending, so an answer from an earlier attempt cannot end the
            // wait.
            registerAnswered = false;
            sendRCPDataPacket(req);

            // Polls every 100 ms and ends when a registration reply arrives or on shutdown.
            while (!registerAnswered && !isShutdown) {
                try {
                    Thread.sleep(100L);
                } catch (Exception ex) {
                    logger.warn("Exception while waiting for RCP answer for " + this + ex.getMessage());
                }
            }
            // A failed registration, or a shutdown during the wait, ends setup with the connection
            // closed.
            if (!registered) {
                closeConnection();
                return;
            }
            Connect connect = new Connect();
            connect.setClientID(clientID);

            MediaDescriptor desc = new MediaDescriptor();
            desc.setMethodPut();

            desc.setMediaAudio();

            desc.setMEP((byte) 0x01);

            desc.setCoder((byte) 0x00);

            desc.setLine((byte) 0x01);

            byte coding[] = new byte[]{
                    0, 1
            };
            desc.setCoding(coding);

            connect.addDescriptor(desc);

            connected = false;
            sendRCPDataPacket(connect);
            while (!connected && !isShutdown) {
                try {
                    Thread.sleep(100L);
                } catch (Exception ex) {
                    logger.warn("Exception while waiting for RCP answer for " + this + ex.getMessage());
                }
            }
            if (!connected) {
                closeConnection();
                return;
            }

            try {
                // The datagram socket binds to any free local port, since each datagram names the
                // camera's host and port.
                udpSocket = new DatagramSocket();
                udpSocket.setSoTimeout(10000);
            } catch (Exception e) {
                logger.error("Cannot connect to " + networkParameter.getHost() + ":" + RCP_PORT);
            }
            streamRunning = true;
        } catch (Exception ex) {
            logger.warn("Exception while starting Audio Out Server for " + this + ": " + ex.getMessage());
        } finally {
            // The permit is returned on every exit, including the early returns after a failed
            // handshake.
            semaphore.release();
        }
    }

    /**
     * Sends the rcp data packet.
     *
     * @param p the packet to send
     */
    public void sendRCPDataPacket(Packet p) {
        // Reading the field once keeps a concurrent closeConnection from nulling it between the
        // check and the send.
        TpktStreamWriter writer = rcpWriter;
        if (writer != null) {
            writer.send(p.serialize());
        } else {
            // With no writer the session is gone, so the next frame triggers a new setup.
            streamRunning = false;
        }
    }

    /**
     * Checks if is shutdown.
     *
     * @return true, if is shutdown
     */
    private boolean isShutdown() {
        return isShutdown;
    }
}
