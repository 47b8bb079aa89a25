/*
 * Streams queued audio frames to an ONVIF device's RTSP backchannel as RTP packets. A worker
 * thread started by init() looks up the stream URI of the device's first media profile, builds an
 * RTSP handler with video off and backchannel on, and then repeatedly takes frames from the
 * inherited queue and splits each payload into packets. If the handler fails to start, the worker
 * falls back from TCP to UDP or waits and retries; a send error ends the inner loop so that the
 * outer loop builds a new session. shutdown() and onNetworkError() run on other threads, interrupt
 * the worker and shut down the shared rtspHandler.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.AudioOutServer;
import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Sends queued audio frames to an ONVIF device over the RTSP backchannel.
 */
public class GenericOnvifAudioOutServer extends AudioOutServer implements Runnable, RTSPHandlerIntf {

    private final NetworkParameter networkParameter;
    private final Logger logger;

    /**
     * Volatile because shutdown() sets it on another thread while run() reads it in both of its
     * loops.
     */
    private volatile boolean isShutdown = false;
    private Thread thread;
    private int rtspPort;
    private RTSPHandlerSuper rtspHandler;
    private Integer ssrc;
    private Integer sequenceNumber;
    private Integer timeStamp;
    private OnvifCore onvifCore;

    /**
     * packetSize caps the payload bytes per RTP packet, and intervalLength is added to the RTP
     * timestamp for every packet sent.
     */
    private final int packetSize = 512;
    private final int intervalLength = 800;

    /**
     * Starts as TCP; run() only ever assigns UDP to this field, so once it falls back to UDP it
     * stays on UDP for the life of the object.
     */
    private TransmissionType transport = TransmissionType.RTP_OVER_RTSP_OVER_TCP;

    /**
     * Set while onNetworkError() is tearing down the session, so a repeated error call during that
     * time does nothing.
     */
    private volatile boolean errorHandlingRunning;

    /**
     * Only networkParameter is checked for null; onvifCore is first used when the worker thread
     * runs.
     */
    public GenericOnvifAudioOutServer(OnvifCore onvifCore, NetworkParameter networkParameter, int rtspPort) {
        if (networkParameter == null) {
            throw new IllegalArgumentException("NetworkParameter is null for Onvif Audio-Out Server: " + this);
        }
        this.networkParameter = networkParameter;
        logger = LogManager.getLogger(getClass().getName());
        this.rtspPort = rtspPort;
        this.onvifCore = onvifCore;
    }


    /**
     * Initializes the AudioOutServer and starts its sending thread.
     */
    public void init() {
        // Cleared so that calling init() again after shutdown() starts a thread whose loop runs
        // again.
        isShutdown = false;
        thread = new Thread(this, getClass().getName()); //NOSONAR
        thread.start();
        logger.info(this + " initialized");
    }

    @Override
    public void sendDescribeResponse(RTSPResponse response) {
    }

    /**
     * Example: a 1200-byte payload yields chunks of 512, 512 and 176 bytes, since pointer reaches
     * 1536, which is past the end. A 1024-byte payload yields exactly two full chunks. An empty
     * payload yields one zero-length chunk, which is skipped. Each packet takes the next sequence
     * number, a timestamp advanced by 800, and the fixed SSRC.
     */
    private void sendAudio(byte[] audioData) throws Exception {
        //if package is to big, cut it in pieces of packetSize
        try {
            int pointer = 0;
            int previousPointer = 0;
            do {
                pointer += packetSize;
                byte[] dataToSend;
                if (pointer > audioData.length) {
                    dataToSend = new byte[audioData.length - previousPointer];
                    System.arraycopy(audioData, previousPointer, dataToSend, 0, dataToSend.length);
                } else {
                    dataToSend = new byte[packetSize];
                    System.arraycopy(audioData, previousPointer, dataToSend, 0, packetSize);
                    previousPointer = pointer;
                }
                if (dataToSend.length > 0) {
                    RtpSenderPacket rtpSenderPacket = new RtpSenderPacket(dataToSend, getSequenceNumber(), getTimeStamp(), getSSRC());
                    int errorCode;
                    // A non-zero result from the handler becomes a TalraTorException, which makes
                    // run() leave its send loop and build a new session.
                    if ((errorCode = rtspHandler.sendRTPPacket(rtpSenderPacket)) != 0) {
                        throw new TalraTorException(errorCode, "Onvif Camera not reachable for audio packet");
                    }
                }
            } while (pointer < audioData.length);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void run() {
        int errorCode;
        while (!isShutdown) {
            try {
                // Recomputed on each pass so that a fallback to UDP made on an earlier pass takes
                // effect.
                TransportProtocol transportProtocol = transport == TransmissionType.RTP_OVER_RTSP_OVER_TCP ? TransportProtocol.TCP : TransportProtocol.UDP;

                // Always uses the first profile's token; an empty profile list or a failed service
                // call is caught at the outer catch, and the loop tries again.
                String profileToken = onvifCore.getMediaService().getOnvifMediaService().getProfiles().get(0).getToken();
                String rtspUrl = "";
                try {
                    // If the lookup fails under TCP, it is retried once with UDP and the transport
                    // stays UDP. A second failure, or any failure while already on UDP, goes to
                    // the outer catch.
                    rtspUrl = onvifCore.getMediaService().getStreamUri(profileToken, StreamType.RTP_UNICAST, transportProtocol);
                } catch (Exception ex) {
                    if (transport == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
                        logger.info("Cannot get URI for Backchannel Audio. Will try UDP transport protocol for " + this);
                        transport = TransmissionType.RTP_OVER_UDP_UNICAST;
                        transportProtocol = TransportProtocol.UDP;
                        rtspUrl = onvifCore.getMediaService().getStreamUri(profileToken, StreamType.RTP_UNICAST, transportProtocol);
                    } else {
                        throw ex;
                    }
                }

                // An empty URI skips session setup, and the outer loop simply runs again.
                if (!rtspUrl.isEmpty()) {
                    RTSPStreamSettings rtspSettings = new RTSPStreamSettings();
                    // An init error is only logged; setup continues with these settings
                    // regardless.
                    if ((errorCode = rtspSettings.init(this, this, networkParameter, rtspPort, rtspUrl, false,
                            transport, 5000, true, 3, rtspUrl)) != 0) {
                        logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + this);
                    }

                    rtspSettings.setIsVideoEnabled(false);
                    rtspSettings.setEnableBackchannel(true);
                    rtspSettings.setBackChannelCallback(this);
                    rtspSettings.setShutdownOnKeepAliveError(true);
                    // The previous handler is shut down before it is replaced, so at most one RTSP
                    // session is held by this server.
                    if (rtspHandler != null) {
                        rtspHandler.shutdown();
                    }
                    rtspHandler = rtspSettings.getRTSPHandler();

                    if ((errorCode = rtspHandler.start()) != 0) {
                        // Only a failed RTSP request under TCP switches to UDP, with a 5 s pause.
                        // Any other start error waits 15 s and retries with the same transport.
                        if (errorCode == DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED && transport == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
                            logger.info("RTSP Request for Backchannel not working. Will change to UDP transport protocol for " + this);
                            transport = TransmissionType.RTP_OVER_UDP_UNICAST;
                            Thread.sleep(5000);
                            continue;
                        } else {
                            logger.error("Audio Out Stream could not be started yet. Waiting 15 seconds before restarting. Device address: " + networkParameter.getHost());
                            Thread.sleep(15000);
                            continue;
                        }
                    } else {
                        while (!isShutdown) {
                            try {
                                MediaFrame mediaFrameToSend = take();
                                byte[] singlePayLoad = mediaFrameToSend.getPayload();
                                sendAudio(singlePayLoad);
                            } catch (Exception exception) {
                                logger.info("Error while sending audio packet for " + this + " : " + exception.getMessage());
                                break;
                            }
                        }
                    }
                }
                logger.info("Shutting down " + this);
            } catch (Exception ex) {
                logger.warn("Exception while starting RTSP handling for " + this);
            }
        }
        logger.info("Shutting down " + this);
    }

    @Override
    public int shutdown() {
        // The flag is set before the interrupt so that the woken worker sees it and leaves both
        // loops.
        isShutdown = true;
        thread.interrupt();
        if (rtspHandler != null) {
            rtspHandler.shutdown();
        }
        return super.shutdown();
    }

    @Override
    public void processData(byte[] data) {
    }

    @Override
    public void onNetworkError(int errorCode) {
        if (!errorHandlingRunning) {
            errorHandlingRunning = true;
            // Interrupts the worker and closes the session; because isShutdown stays false, run()
            // then builds a new session.
            thread.interrupt();
            if (rtspHandler != null) {
                rtspHandler.shutdown();
            }
            errorHandlingRunning = false;
        }
    }

    @Override
    public void sendStatusService(int errorCode) {
    }

    @Override
    public void setSSRCfromRTSP(String ssrc) {
    }

    /**
     * Chosen once at random in [0, Integer.MAX_VALUE) and reused for every packet this object
     * sends.
     */
    private int getSSRC() {
        if (ssrc == null) {
            Random r = new Random();
            ssrc = r.nextInt(Integer.MAX_VALUE);// TODO define good range
        }
        return ssrc;
    }

    /**
     * The first call returns a random start in [0, 32767); each later call returns the previous
     * value plus one.
     */
    private int getSequenceNumber() {
        if (sequenceNumber == null) {
            Random r = new Random();
            sequenceNumber = r.nextInt(Short.MAX_VALUE);// TODO define good range
        } else {
            sequenceNumber++;
        }
        return sequenceNumber;
    }

    /**
     * The first call picks a random base in [0, 32767) and returns base + 800; each later call
     * adds another 800.
     */
    private int getTimeStamp() {
        if (timeStamp == null) {
            Random r = new Random();
            timeStamp = r.nextInt(Short.MAX_VALUE); // TODO define good range correct?
        }
        timeStamp += intervalLength;
        return timeStamp;
    }
}
