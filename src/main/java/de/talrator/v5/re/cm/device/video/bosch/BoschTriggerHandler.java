/*
 * Keeps an RCP connection to a camera on TCP port 1756 and turns its alarm messages into forwarded
 * generic event triggers. init reads the network parameters and calls initializeRCP, which opens
 * the socket, wraps its streams in a TPKT reader that hands data to onRCPDataPacket and a TPKT
 * writer used by sendRCPDataPacket, then sends a registration request. Until a successful
 * registration response arrives, every other packet is dropped; afterwards alarm packets are
 * matched against the enabled trigger configurations by type name and source number. run sends a
 * Retrigger packet about every ten seconds, and onNetworkError rebuilds the connection on a
 * separate thread while isShutdown reports false.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.rcp.AlarmOverview;
import de.talrator.v5.re.cm.device.video.bosch.rcp.AuprocAlarm;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientUnregister;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Connect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Disconnect;
import de.talrator.v5.re.cm.device.video.bosch.rcp.HardwareVersion;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MotionAlarmState;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Retrigger;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TimeoutWarning;
import de.talrator.v5.re.cm.device.video.bosch.rcp.VideoAlarmState;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.AlarmEntry;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.AlarmFlag;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Acts as the callback for its own TPKT reader and writer, so incoming packets and network errors
 * are handled by this same object.
 */
class BoschTriggerHandler extends GenericEventTriggerHandler implements RCPNetworkCallback, SSLConstantsIntf {
    
    /**
     * The class name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.BoschMotionDetectionHandlerGeneric";
    
    /**
     * The network parameter for the connection.
     */
    private NetworkParameter networkParameter = null;
    
    /**
     * The socket for the connection.
     */
    private Socket socket = null;

    /**
     * @see #onRCPDataPacket(byte[])
     */
    private TpktStreamReader rcpReader = null;

    /**
     * @see #sendRCPDataPacket(Packet)
     */
    private TpktStreamWriter rcpWriter = null;

    /**
     * The RCP port.
     */
    private static final int RCP_PORT = 1756;

    /**
     * The passphrase used for the client registration.
     */
    private String passphrase = null;

    /**
     * Protects the (re)initialization of the RCP connection.
     */
    private final Semaphore semaphore = new Semaphore(1);

    /**
     * Whether the registration was successful or not.
     */
    private boolean registered;

    /**
     * The Client ID bytes.
     */
    private byte[] clientID;

    /**
     * Shutdown state of the handler.
     */
    private boolean shutdown = true;
    
    /**
     * The session ID received on registration.
     */
    private byte[] session;
    
    /**
     * Default constructor.
     * 
     * @param motionRecording the parent
     */
    public BoschTriggerHandler(MotionRecording motionRecording) {
        super(motionRecording);
        // Replaces the logger with one named after CLASS_NAME, the same string that toString cuts
        // down to its last segment.
        logger = LogManager.getLogger(CLASS_NAME);
    }
    
    /**
     * @see de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler#init(de.talrator.v5.re.cm.device.shared.Device,
     *      java.util.List)
     */
    @Override
    public int init(Device device, List <GenericEventTriggerCnf> genericEventTriggerCnfs) {

        super.init(device, genericEventTriggerCnfs);
        // Once the flag is false, shutdown no longer returns early, even if init goes on to return
        // an error code below.
        shutdown = false;
        try {

            // A missing device configuration is reported as an invalid configuration value without
            // opening any connection.
            if (device.getDeviceCnf() == null) {
                return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
            }
            networkParameter = device.getDeviceCnf().getNetworkParameter();
            // The cast assumes the device is the matching device subclass; any other type throws
            // ClassCastException, which the catch below turns into the same invalid-configuration
            // code.
            int legacyTimeout = ((BoschDevice) device).getBoschLegacyTimeout();
            networkParameter.checkAndSetTimeout(legacyTimeout);

        } catch (Exception e) {
            return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
        }

        // init returns whatever initializeRCP returns: 0 once the registration request is written,
        // or the network error code if the socket cannot be opened.
        return initializeRCP();
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler#shutdown()
     */
    @Override
    public synchronized int shutdown() {
        
        // The flag starts true, so shutdown before init does nothing, and a repeated call returns
        // 0 at once; the method is synchronized, so the check and set of the flag cannot
        // interleave between callers.
        if (shutdown) {
            logger.info("Shutdown already in progress for " + this);
            return 0;
        }
        // unregister
        Disconnect rtReq = new Disconnect();
        rtReq.setActionRequest();
        rtReq.setClientID(clientID);
        // Setting the flag first means any nested call, such as one from sendRCPDataPacket,
        // returns at once instead of repeating the teardown.
        this.shutdown = true;
        if (this.rcpReader != null) {
            this.rcpReader.shutdown();
            this.rcpReader = null;
        }
        if (this.rcpWriter != null) {
            // The unregister request is sent only while a writer still exists, and a send failure
            // is just logged so the writer and socket are still closed.
            ClientUnregister unReq = new ClientUnregister();
            unReq.setActionRequest();
            unReq.setClientID(this.clientID);
            try {
                this.sendRCPDataPacket(unReq);
            } catch (Exception ex) {
                logger.warn("Exception while trying to send RCP Data Packet for " + this);
            }
            this.rcpWriter.shutdown();
            this.rcpWriter = null;
        }

        // close socket after shutdown of rcp reader & writer
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Exception e) {
                logger.debug("Error while closing socket for " + this);
            }
        }

        // The superclass shutdown runs only after the reader, writer and socket are stopped.
        super.shutdown();
        this.socket = null;
        this.passphrase = null;
        logger.info("shutdown done for " + this);
        return 0;
    }

    /**
     * Initializes connections and RCP endpoint. TPKT reader & TPKT writer.
     * 
     * @return -21603 if the connection cannot be established, otherwise 0
     */
    public int initializeRCP() {
        
        // Returns 0 rather than an error when already shut down, which also ends the retry loop in
        // reinitialize, since that loop only repeats on a nonzero code.
        if (isShutdown()) {
            logger.warn("Trigger Handler already shut down.");
            return 0;
        }
        InputStream inStream;
        OutputStream outStream;
        // A previous connection is closed and a new registration is awaited.
        this.registered = false;
        // Any earlier reader, writer and socket are stopped before a new socket is opened, so a
        // reconnect from onNetworkError replaces the old connection.
        if (this.rcpReader != null) {
            this.rcpReader.shutdown();
            this.rcpReader = null;
        }
        if (this.rcpWriter != null) {
            this.rcpWriter.shutdown();
        }
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (Exception e) {
                logger.debug("Error while closing socket for " + this);
            }
            this.socket = null;
        }
        try {
            // Only the host comes from the configuration; the port is always RCP_PORT, and each
            // blocking read on the socket times out after 5000 ms.
            this.socket = new Socket(this.networkParameter.getHost(), RCP_PORT);
            this.socket.setSoTimeout(5000);
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (Exception e) {
            logger.error("Cannot connect to " + this.networkParameter.getHost() + ":" + RCP_PORT + " for " + this);
            // Any failure to connect or get the streams, including an unknown host, returns
            // ERR_CM_NETWORK; reinitialize uses that nonzero code to try again.
            return DMConstantsIntf.ERR_CM_NETWORK;
        }

        // The reader gets this object as callback, so incoming data is delivered to
        // onRCPDataPacket.
        this.rcpReader = new TpktStreamReader();
        this.rcpReader.init(inStream, this);
        this.rcpWriter = new TpktStreamWriter(outStream, this);

        // send client registration request
        ClientRegistrationReq req = new ClientRegistrationReq();
        // A new passphrase is derived from the network parameters for each connection; registered
        // stays false until the response is handled in onRCPDataPacket.
        this.passphrase = BoschCameraSrv.createPassphrase(this.networkParameter);
        req.setPass(this.passphrase);
        this.sendRCPDataPacket(req);

        // 0 means only that the request was handed to the writer, not that registration succeeded.
        return 0;

    }

    /**
     * Sends an RCP Data Packet (via TPKT).
     * 
     * @param p Packet
     */
    public void sendRCPDataPacket(Packet p) {

        // The writer is read into a local once, so a concurrent shutdown that nulls the field
        // cannot slip in between the null check and the send.
        TpktStreamWriter writer = this.rcpWriter;
        if (writer != null) {
            writer.send(p.serialize());
        } else {
            logger.warn("rcpWriter is null for " + this);
            // A missing writer means there is no connection to send on, so the handler shuts
            // itself down.
            this.shutdown();
        }

    }

    /**
     * Incoming RCP message.
     * 
     * @see de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback#onRCPDataPacket(byte[])
     */
    @Override
    public void onRCPDataPacket(byte[] data) {
        
        // A null result from deserialize, like any packet arriving after shutdown, is simply
        // ignored.
        Packet p = Packet.deserialize(data);
        if (this.isShutdown()) {
            return;
        }
        if (p == null) {
            return;
        }
        // check if we are registered and not failed
        if (!this.registered) {
            // Before registration only a ClientRegistrationRsp is acted on; alarms or other
            // packets that arrive earlier are dropped, not queued.
            if (p instanceof ClientRegistrationRsp) {
                ClientRegistrationRsp rsp = (ClientRegistrationRsp) p;
                // A failed registration shuts the handler down; no retry is made here.
                if (rsp.registerFailed()) {
                    logger.warn("Register failed for " + this);
                    this.shutdown();
                    return;
                }
                // The client ID and session ID are reused later: both in each Retrigger from run,
                // the client ID alone in HardwareVersion and ClientUnregister packets.
                this.clientID = rsp.getClientID();
                this.session = rsp.getSessionID();
                logger.info("Register success, clientID is [ " + Packet.hexString(this.clientID) + "] for " + this);
                this.registered = true;
            }
            return;
        }
        
        try {
            if (p instanceof ClientUnregister) {
                ClientUnregister rsp = (ClientUnregister) p;
                // Any unregister packet from the device ends the handler; a status other than 0x01
                // only adds a warning first.
                if (rsp.getStatus() != 0x01) {
                    logger.warn("ClientUnregister failed for " + this);
                }
                logger.warn("shutting down, unregistered from server [" + rsp + "]");
                this.shutdown();
                return;
            } else if (p instanceof TimeoutWarning) {
                // A TimeoutWarning is answered with a HardwareVersion request carrying the client
                // ID; nothing else is done with the warning.
                HardwareVersion req = new HardwareVersion();
                req.setClientID(this.clientID);
                this.sendRCPDataPacket(req);
                return;
            } else if (p instanceof AlarmOverview) {
                AlarmOverview alarm = (AlarmOverview) p;
                // check for 'NoError'
                if (alarm.getFlags() != 0) {
                    // A nonzero flags value makes the whole overview, with all its entries, be
                    // ignored.
                    return;
                }
                // Each alarm entry is compared with every enabled configuration, so one overview
                // can forward several triggers, and one configuration can fire once per matching
                // entry.
                List <AlarmEntry> alarmEntries = alarm.getAlarmEntries();
                for (int i = 0; i < alarmEntries.size(); i++) {
                    AlarmEntry alarmEntry = alarmEntries.get(i);

                    List <GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
                    if (triggerEvents != null) {
                        for (GenericEventTriggerCnf event : triggerEvents) {
                            if (event != null && event.isEnabled()) {
                                // Names are compared case-insensitively by lowercasing both the
                                // configured type and the entry's alarm name.
                                String eventName = event.getGenericEventTriggerType().toLowerCase();
                                if (!eventName.equals(alarmEntry.getAlarmName().toLowerCase())) {
                                    continue;
                                }

                                // An entry counts as active when it carries both STATE_SET and
                                // STATE, or carries no flags at all; STATE_SET without STATE
                                // forwards nothing.
                                if ((alarmEntry.containsFlag(AlarmFlag.STATE_SET) && (alarmEntry.containsFlag(AlarmFlag.STATE))) || (!alarmEntry.containsAnyFlag())) {
                                    int numericDescriptor = alarm.getNumericDescriptorAsInt();
                                    // Source number and the packet's numeric descriptor must match
                                    // exactly, e.g. source 2 fires only for descriptor 2; source 0
                                    // also matches any device alarm whatever its descriptor.
                                    if (event.getSourceNumber() == numericDescriptor) {
                                        logger.info("Trigger: " + alarmEntry.getAlarmName());
                                        logger.info("Channel number: " + numericDescriptor);
                                        forwardTrigger(event);
                                    } else if ((event.getSourceNumber() == 0) && alarmEntry.isDeviceAlarm()) {
                                        logger.info("Trigger: " + alarmEntry.getAlarmName());
                                        logger.info("Channel number 0");
                                        forwardTrigger(event);
                                    } else {
                                        logger.info("Channel number does not match, or alarm is no device alarm");
                                        logger.info("Trigger: " + alarmEntry.getAlarmName());
                                        logger.info("Channel number:" + numericDescriptor);
                                        logger.info("Event channel number on TalraTor: " + event.getSourceNumber());
                                        logger.info("Is Device Alarm? " + alarmEntry.isDeviceAlarm());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (p instanceof MotionAlarmState) {
            	
                MotionAlarmState alarm = (MotionAlarmState) p;                
                // Only a set motion state forwards anything; a cleared state is ignored.
                if (alarm.getState()) {
                    List <GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
                    if (triggerEvents != null) {
                        for (GenericEventTriggerCnf event : triggerEvents) {
                            if (event != null && event.isEnabled()) {
                                String eventName = event.getGenericEventTriggerType();
                                // Motion alarms feed only configurations of type "detect any
                                // motion", with the same exact channel match as above but no
                                // device-alarm fallback for source 0.
                                if (eventName.toLowerCase().equals("detect any motion")) {
                                    int numericDescriptor = alarm.getNumericDescriptorAsInt();
                                    if (event.getSourceNumber() == numericDescriptor) {
                                        logger.info("Trigger: Motion alarm");
                                        logger.info("Channel number: " + numericDescriptor);
                                        forwardTrigger(event);
                                    } else {
                                        logger.info("Channel number does not match");
                                        logger.info("Channel number:" + numericDescriptor);
                                        logger.info("Event channel number on TalraTor: " + event.getSourceNumber());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (p instanceof AuprocAlarm) {
                AuprocAlarm rsp = (AuprocAlarm) p;
                // Audio alarms forward every enabled configuration of type "audio" without any
                // channel check.
                if (rsp.isAudioAlarmDetected()) {
                    List <GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
                    if (triggerEvents != null) {
                        for (GenericEventTriggerCnf event : triggerEvents) {
                            if (event != null && event.isEnabled()) {
                                String eventName = event.getGenericEventTriggerType();
                                if (eventName.toLowerCase().equals("audio")) {
                                    forwardTrigger(event);
                                }
                            }
                        }
                    }
                }
            } else if (p instanceof VideoAlarmState) {
                VideoAlarmState rsp = (VideoAlarmState) p;
                if (rsp.getState()) {
                    List <GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
                    if (triggerEvents != null) {
                        for (GenericEventTriggerCnf event : triggerEvents) {
                            if (event != null && event.isEnabled()) {
                                String eventName = event.getGenericEventTriggerType();
                                // Signal loss uses a set video alarm state and the exact channel
                                // match, again without the source 0 fallback.
                                if (eventName.toLowerCase().equals("signal loss")) {
                                    int numericDescriptor = rsp.getNumericDescriptorAsInt();
                                    if (event.getSourceNumber() == numericDescriptor) {
                                        logger.info("Trigger: Video loss");
                                        logger.info("Channel number: " + numericDescriptor);
                                        forwardTrigger(event);
                                    } else {
                                        logger.info("Channel number does not match");
                                        logger.info("Channel number:" + numericDescriptor);
                                        logger.info("Event channel number on TalraTor: " + event.getSourceNumber());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ConfigurationException ex) {
            // A ConfigurationException anywhere in the dispatch is logged and ends handling of
            // this packet only; the connection stays up.
            logger.error("Exception while reading Output alarm for " + this + ": " + ex.getMessage());
        }
    }

    /**
     * Handles network errors/timeouts.
     * 
     * @param errorCode the error code
     * @see de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback#onNetworkError(int)
     */
    @Override
    public void onNetworkError(int errorCode) {

        logger.info("Stopping re-triggering of generic event triggers because of network error [" + errorCode + "] for " + this.device);
        // Network errors do not shut the handler down; they hand off to reinitialize, which
        // reconnects on a new thread so the calling thread is not held up.
        this.reinitialize();

    }

    @Override
    public String toString() {

        String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
        // Keeps only the text after the last dot, so a hash of 1a2b yields the simple class name
        // followed by @1a2b, in square brackets.
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + "]";

    }
    
    @Override
    public void run() {
        // Polls every 500 ms so shutdown is noticed within about half a second, and sends a
        // Retrigger once more than 10000 ms have passed since the last send.
        int interval = 10000;
        long keepAliveInterval = interval;
        long time = System.currentTimeMillis();
        while (!isShutdown()) {
            
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                logger.error("Error while sleep. " + e.getMessage());
            }
            if (isShutdown()) {
                break;
            }
            // time starts when run begins, so the first Retrigger goes out about ten seconds in;
            // its client and session IDs are still null if no registration has succeeded yet.
            if (System.currentTimeMillis() > (time + keepAliveInterval)) {
                if (!isShutdown()) {
                    Retrigger rtReq = new Retrigger();
                    rtReq.setActionRequest();
                    rtReq.setClientID(clientID);
                    rtReq.setSessionID(session);
                    this.sendRCPDataPacket(rtReq);
                    // The timer resets only after a send, so the gap between sends is 10000 ms
                    // rounded up to the 500 ms poll, roughly 10.5 s.
                    time = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * @param rsp the {@link Connect} packet
     */
    protected void onConnect(Connect rsp) {
        // An error in a Connect response shuts the handler down; any other Connect response is
        // ignored.
        if (rsp.isActionError()) {
            shutdown();
        }
    }

    /**
     * Reinitializes the RCP connection with a newly acquired TCP connection.
     */
    private void reinitialize() {

        if (isShutdown()) {
            return;
        }
        // tryAcquire never blocks: if another reinitialization holds the permit, this request is
        // dropped.
        if (!this.semaphore.tryAcquire()) {
            logger.info("Cannot aquire [semaphore] for " + this);
            return;
        }

        // run the reinitialization on a new thread
        new Thread(new Runnable() {

            public void run() {
                // The permit is released at the start of the new thread, before reconnecting, so
                // it only keeps two callers from starting a thread at the same moment.
                BoschTriggerHandler.this.semaphore.release();
                // (re)initialize RCP once again
                int errorCode = initializeRCP();
                // A nonzero code makes this thread call reinitialize again, which starts another
                // thread; this repeats with no delay until initializeRCP returns 0.
                if (errorCode != 0)
                    // try (re)initializing again, if it failed again.
                    reinitialize();
            }
        }, "BoschReInitializeTrigger " + device).start();
        
    }

}
