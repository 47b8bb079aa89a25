/*
 * Streams MPEG-4 video, with optional audio, from a networked camera by configuring it over HTTP
 * and receiving its RTP packets over UDP. init turns the configured bandwidth, I-frame distance
 * and quality into the values the device accepts and opens the UDP readers. It then sends audio
 * setup, MPEG setup, a UID request and start requests, in that order, and starts a thread that
 * sends keep-alives every 30 seconds. shutdown uses the stored UID to send stop requests and
 * closes the readers. Incoming video flows onUdpData → processData → processRtpData.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.AudioSetReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.GetUIDReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.KeepAliveReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.MPEGSetReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.Packet;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.StartReq;
import de.talrator.v5.re.cm.device.video.panasonic.mpeg.http.StopReq;
import de.talrator.v5.shared.net.HTTPStatusCode;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class PanasonicMPEGVideoSourceClient_Nx extends StreamingVideoSourceClientRTSP
                implements NetworkCallback, Runnable {

    /**
     * Key passed to startShutdown and isShutdown, so every shutdown check of this client uses the
     * same name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicMPEGVideoSourceClient";

    private static final String MPEG_MODE = "mpeg4";
    private static final String AUDIO_MODE = "audio";

    private Thread myThread = null;
    /**
     * Long.MIN_VALUE marks that no UID has been obtained yet; shutdown skips the stop requests
     * while it holds this value.
     */
    private long UID = Long.MIN_VALUE;

    private UdpReaderUnicast udpReader = null;
    private UdpReaderUnicast udpReaderAudio = null;
    /**
     * Holds "user:password", or ":" when no credential pair is configured; it is sent with every
     * HTTP request.
     */
    private String passphrase = null;
    private String audioEnabledValue = null;
    private String qualityString = null;

    public PanasonicMPEGVideoSourceClient_Nx() {
        super();
    }

    public int init() {
        // Created before super.init and set to null again in shutdown.
        completeFrame = new ByteArrayOutputStream();
        
        // Base-class init errors are returned unchanged, before any device request is sent.
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: "+errorCode+" for "+this);
            return errorCode;
        }

        // Credentials are used only when the array has exactly two entries; any other length falls
        // back to empty credentials.
        if (networkParameter.getUserPWD() != null && networkParameter.getUserPWD().length == 2) {
            passphrase = networkParameter.getUserPWD()[0] + ":" + networkParameter.getUserPWD()[1];
        } else {
            passphrase = ":";
        }

        // Integer division by 1024, e.g. 1,000,000 becomes 976; any value below 1024 becomes 0 and
        // takes the branch that selects the maximum.
        bandwidth = bandwidth / 1024;
        // The loop snaps bandwidth to the nearest allowed value. For 976 the first larger entry is
        // 1024 at index 5, the midpoint with 512 is 768, and 976 > 768 gives 1024. A value equal
        // to the midpoint, or an exact match such as 512, keeps the lower entry.
        int[] allowedValues = { 0, 64, 128, 256, 512, 1024, 1536, 2048, 3072, 4096 };
        if (bandwidth != 0) {
            for (int i = 0; i < allowedValues.length; i++) {
                if (allowedValues[i] > bandwidth) {
                    // check if bandwidth value is in upper or lower part
                    // between two allowed bandwidth values
                    int middle = (allowedValues[i] + allowedValues[i - 1]) / 2;
                    bandwidth = (bandwidth > middle) ? allowedValues[i] : allowedValues[i - 1];
                    break;
                }
                
                // Reached only when no entry was larger, so on the last index a bandwidth above
                // 4096 is clamped to 4096.
                bandwidth = (i == (allowedValues.length - 1)) ?
                                        allowedValues[allowedValues.length - 1] :
                                        bandwidth;
            }
        } else {
            bandwidth = allowedValues[allowedValues.length-1];
        }

        // Integer division then a cap of 5, e.g. 8000 gives 8 and then 5, and 1500 gives 1.
        iFrameDist = iFrameDist / 1000;
        
        if (iFrameDist > 5) {
            iFrameDist = 5;
        }

        // Inverts quality against 100000 before scaling, so a higher input means finer output:
        // 80000 gives 20 ("fine"), 50000 gives 50 ("normal") and 20000 gives 80 ("low").
        quality = 100000 - quality;
        quality = quality / 1000;

        if (quality <= 33)
            qualityString = "fine";
        else if (quality > 33 && quality <= 66)
            qualityString = "normal";
        else
            qualityString = "low";

        // The device type picks the audio enable value. Any exception while reading the device
        // configuration aborts init with ERR_CM_ARG_INVALID.
        if (isAudioEnabled) {
            try {
                // these device types expect "in" as audio enable value
                if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS202 ||
                    getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NT304 || 
                    getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS950) {
                    audioEnabledValue = "in";
                } else {
                    audioEnabledValue = "1";
                }
                logger.info("Audio Parameter: " + audioBitrate + " bit. EnableValue: " + audioEnabledValue);
            } catch (Exception e) {
                logger.error("Reading audio configuration from " + getVideoSrv().getDevice() + " failed", e);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }

        logger.info("Requested resolution: " + width + "x" + height + " (Bandwidth: " + bandwidth +  ") for "+getVideoSrv());

        // This object is the callback, so video packets arrive in onUdpData; the port it opens is
        // later sent in the start and stop requests.
        udpReader = new UdpReaderUnicast(this);
        udpReader.init(524288, 5000, true, true);
        logger.info("UDP port is " + udpReader.getPort() + " for "+getVideoSrv());
        
        if (isAudioEnabled) { 
            logger.info("Audio enabled for "+getVideoSrv());
            // Audio packets go to the legacy audio client rather than to this object, so they
            // never pass through processRtpData here.
            setLegacyAudioSourceClient(new StreamingVideoSourceClient.LegacyAudioSourceClient(this));
            udpReaderAudio = new UdpReaderUnicast(getLegacyAudioSourceClient());
            udpReaderAudio.init(524288, 5000, true, true);
            logger.info("UDP audio port '" + udpReaderAudio.getPort() + "' opened for "+getVideoSrv());
            
            AudioSetReq audioSetReq = new AudioSetReq();
            // The audio bitrate is divided by 1000 before it is sent, e.g. 32000 becomes 32.
            audioSetReq.init(audioEnabledValue, audioBitrate / 1000, passphrase);
            audioSetReq = (AudioSetReq) sendHTTPDataPacket(audioSetReq);
            
            if (audioSetReq.getErrorCode() != HTTPStatusCode.HTTP_OK.getStatusCode()) {
                logger.info("Error while setting up audio parameters: " + audioSetReq.getErrorCode()+" for "+getVideoSrv());
                // HTTP 401 maps to -21657 and every other non-200 status maps to
                // ERR_CM_HTTP_GET_REQUEST_FAILED.
                return (audioSetReq.getErrorCode() == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode()) ?
                                -21657 : DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
            }
        } 
        
        MPEGSetReq mpegSetReq = new MPEGSetReq();
        // Only width goes to the device; height appears only in the log line above.
        mpegSetReq.init(bandwidth, width, qualityString, iFrameDist, passphrase, this.videoSourceNr);
        mpegSetReq = (MPEGSetReq) sendHTTPDataPacket(mpegSetReq);
        if (mpegSetReq.getErrorCode() != HTTPStatusCode.HTTP_OK.getStatusCode()) {
            logger.info("Error while setting up stream: " + mpegSetReq.getErrorCode()+" for "+getVideoSrv());
            return (mpegSetReq.getErrorCode() == HTTPStatusCode.HTTP_UNAUTHORIZED.getStatusCode()) ? -21657 : DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
        }
        
        GetUIDReq getuidReq = new GetUIDReq();
        getuidReq.init(passphrase, this.videoSourceNr);
        getuidReq = (GetUIDReq) sendHTTPDataPacket(getuidReq);
        
        if (getuidReq.getErrorCode() != HTTPStatusCode.HTTP_OK.getStatusCode()) {
            logger.info("Error while requesting UID: " + getuidReq.getErrorCode()+" for "+getVideoSrv());
            return DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
        }
        // Stored for the keep-alive thread and for shutdown, which both need it after init
        // returns.
        UID = getuidReq.getUID();
        
        StartReq startReq = new StartReq();
        // Tells the camera to send video to the local UDP port under this UID; both 204 and 200
        // are accepted as success.
        startReq.init(MPEG_MODE, udpReader.getPort(), getuidReq.getUID(), passphrase, this.videoSourceNr);
        startReq = (StartReq) sendHTTPDataPacket(startReq);
        
        if (startReq.getErrorCode() != HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode() && 
             startReq.getErrorCode() != HTTPStatusCode.HTTP_OK.getStatusCode()) {
            logger.info("Error while starting stream: " + startReq.getErrorCode()+" for "+getVideoSrv());
            return DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
        }
        
        if (isAudioEnabled) {
            StartReq startAudioReq = new StartReq();
            // these device types need the audio input mode in the start request
            if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS950 ||
                getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NF302 || 
                getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP304 ||
                getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS202) {
                // The listed device types get an extra "&mode=in" argument in the audio start
                // request.
                startAudioReq.init(AUDIO_MODE, udpReaderAudio.getPort(), getuidReq.getUID(), passphrase, this.videoSourceNr, "&mode=in");
            } else {
                startAudioReq.init(AUDIO_MODE, udpReaderAudio.getPort(), getuidReq.getUID(), passphrase, this.videoSourceNr);
            }
            
            startAudioReq = (StartReq) sendHTTPDataPacket(startAudioReq);
            
            if (startAudioReq.getErrorCode() != HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode() && 
                    startAudioReq.getErrorCode() != HTTPStatusCode.HTTP_OK.getStatusCode()) {
                logger.info("Error while starting audio stream: " + startAudioReq.getErrorCode() +" for "+getVideoSrv());
                return DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
            }
        }

        // The keep-alive thread starts only after every request has succeeded; any earlier return
        // leaves it unstarted.
        myThread = new Thread(this, toString());
        myThread.start();

        logger.info("Init done for "+getVideoSrv());
        return 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Sleeping 500 ms per pass means a shutdown is noticed within about half a second, and
        // keep-alives go out no more often than every 30 seconds.
        long time = System.currentTimeMillis();
        while ((!isShutdown())) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                // Any exception from sleep is logged and the loop goes on; only isShutdown ends
                // it.
                logger.fatal("Error while sleep. " + e.getMessage());
            }
            if (System.currentTimeMillis() > (time + 30 * 1000)) {
                time = System.currentTimeMillis();
                KeepAliveReq keepAliveReq = new KeepAliveReq();
                keepAliveReq.init(MPEG_MODE, UID, passphrase, this.videoSourceNr);
                // A missing response makes sendHTTPDataPacket shut the client down, and the loop
                // condition then ends the thread; a non-204 status is only logged.
                keepAliveReq = (KeepAliveReq) sendHTTPDataPacket(keepAliveReq);
                if (keepAliveReq.getErrorCode() != HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode()) {
                    logger.info("Received errorCode: " + keepAliveReq.getErrorCode() + " when doing keep-alive for "+getVideoSrv());
                }

                if (isAudioEnabled) {
                    KeepAliveReq keepAliveAudioReq = new KeepAliveReq();
                    keepAliveAudioReq.init(AUDIO_MODE, UID, passphrase, this.videoSourceNr);
                    keepAliveAudioReq = (KeepAliveReq) sendHTTPDataPacket(keepAliveAudioReq);
                    if (keepAliveAudioReq.getErrorCode() != HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode()) {
                        logger.info("Received errorCode: " + keepAliveAudioReq.getErrorCode() + " when doing keep-alive (audi) for "+getVideoSrv());
                    }
                }
            }
        }
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#shutdown()
     */
    public synchronized int shutdown() {
        // When startShutdown returns true the rest is skipped and 0 is returned, so no stop
        // request or reader shutdown runs again.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // Stop requests need the UID from init, so they are sent only if it was obtained. A
        // non-204 reply is logged and cleanup goes on.
        if (UID != Long.MIN_VALUE) {
            StopReq stopReq = new StopReq();
            stopReq.init(MPEG_MODE, udpReader.getPort(), UID, passphrase, this.videoSourceNr);
            Packet response;
            if ((response = sendHTTPDataPacket(stopReq)).getErrorCode() != HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode()) {
                logger.info("Received errorCode: " + response.getErrorCode());
            }
    
            if (isAudioEnabled) {
                StopReq stopAudioReq = new StopReq();
                stopAudioReq.init(AUDIO_MODE, udpReaderAudio.getPort(), UID, passphrase, this.videoSourceNr);
                if ((response = sendHTTPDataPacket(stopAudioReq)).getErrorCode() != HTTPStatusCode.HTTP_NO_CONTENT.getStatusCode()) {
                    logger.info("Received errorCode: " + response.getErrorCode());
                }
            }
        }
            // Both readers are closed and set to null whatever the stop requests returned, so no
            // further UDP callbacks go through them.
            if (udpReaderAudio != null) {
                udpReaderAudio.shutdown();
            }
            udpReaderAudio = null;
            if (udpReader != null) {
                udpReader.shutdown();
            }
            udpReader = null;

        // The base class is shut down after the readers, then the passphrase and frame buffer are
        // released.
        super.shutdown();
        passphrase = null;
        completeFrame =  null;

        return 0;
    }

    /**
     * Errors arriving after shutdown are ignored; otherwise the error goes to the listener before
     * the client shuts itself down.
     */
    public void onNetworkError(int error) {
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error+" for "+getVideoSrv());

        listener.sendStatusService(error);
        shutdown();
    }

    /**
     * Opens a new HTTPHandler to getHost()/getPort() for each call. If init fails, the error code
     * is stored in errorCode and returned in a new Packet. If no response arrives,
     * ERR_CM_TCP_NOT_REACHABLE is reported to the listener and the whole client is shut down.
     * Callers compare getErrorCode against HTTP status codes, so either failure fails their
     * success checks.
     */
    private Packet sendHTTPDataPacket(Packet p) {
        Packet response = null;
        HTTPHandler httpHandler = new HTTPHandler();
        if ((errorCode = httpHandler.init(getHost(), getPort())) != 0) {
            logger.error("httpHandler.init failed with errorCode: " + errorCode);
            return new Packet(errorCode);
        }
        response = httpHandler.send(p);
        if (response != null) {
            httpHandler.shutdown();
            return response;
        }

        logger.warn("response is null");
        listener.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        httpHandler.shutdown();
        shutdown();

        return new Packet(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient#isShutdown()
     */
    @Override
    public final boolean isShutdown() {
        // Checks shutdown state under CLASS_NAME, the same key shutdown passes to startShutdown.
        return super.isShutdown(CLASS_NAME);
    }

    /** 
     * @see de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#sendStatusService(int)
     */
    @Override
    public void sendStatusService(int errorCode) {
        // intentionally empty
    }

    /** 
     * @see de.talrator.v5.re.cm.device.shared.net.NetworkCallback#processData(byte[])
     */
    public void processData(byte[] data) {
        // Hands the raw UDP payload to the base class as RTP data.
        processRtpData(data);
    }

    /** 
     * @see de.talrator.v5.re.cm.device.shared.net.NetworkCallback#onUdpData(byte[])
     */
    public void onUdpData(byte[] data) {
        // UDP packets from the video reader take the same path as processData.
        processData(data);
    }
}
