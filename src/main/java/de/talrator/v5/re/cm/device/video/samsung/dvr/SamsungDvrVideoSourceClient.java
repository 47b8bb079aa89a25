package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.device.shared.videosource.RTPHeader;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SamsungDvrVideoSourceClient extends StreamingVideoSourceClientRTSP implements SamsungDvrConnectionListener {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDVRVideoSourceClient";

    /**
     * The base init's failure code is returned as is; any Throwable gives FATAL_ERROR.
     */
    @Override
    public int init() {
        try {
            // init() der Basisklasse rufen
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }

            // channelNumber dreistellig: unter 10 mit "00" davor (001 ... 009), sonst mit "0" davor (010 ...)
            int channelNumber = listener.getVideoSourceParameter().getServerEntryNo();
            String channel = (channelNumber < 10) ? "00" + channelNumber : "0" + channelNumber;
            String rtspPath = "/live." + channel;
            rtspUrl = "rtsp://" + getHost() + rtspPath;
            // URL veroeffentlichen (passiert in der StreamingVideoSourceClientRTSP-Klasse)
            publishRTSPUrl(rtspUrl);

            logger.info("init done for" + getVideoSrv());

            // erfolgreich
            return 0;
        } catch (Throwable t) {
            // nicht erfolgreich, Exception :-(
            logger.error("Unexpected exception while initialization for " + this, t);
            return FATAL_ERROR;
        }
    }

    /**
     * Ignored once shut down; otherwise the code goes to the listener as status before shutdown.
     */
    @Override
    public void onNetworkError(int error) {
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
    }

    /**
     * The service's stream is paused and its connection closed on every call, before startShutdown
     * decides. If that returns true, 0 comes back without the base shutdown.
     */
    @Override
    public synchronized int shutdown() {
        ((SamsungDvrSrv) getVideoSrv()).stopStreaming();
        ((SamsungDvrSrv) getVideoSrv()).getSamsungDvrConnection().shutdown();
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        return super.shutdown();
    }

    @Override
    public void sendStatusService(int statusCode) {
        listener.sendStatusService(statusCode);
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Unlike onNetworkError, this runs even after shutdown and always reports ERR_CM_NETWORK.
     */
    public void notifyForNetworkProblems() {
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        listener.notifyForNetworkProblems();
        shutdown();
    }

    /**
     * isArchivePlayback is ignored; the absolute stamp comes from the wall clock, the RTP header
     * and the media type.
     */
    @Override
    public void deliverData(int mediatype, MediaFrame data, boolean isArchivePlayback, RTPHeader rtpHeader) {
        long timestamp = timestampCalculator.calculateAbsoluteTimestamp(System.currentTimeMillis(), rtpHeader, mediatype);
        deliverFrame(mediatype, data, timestamp);
    }

    @Override
    public void processData(byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
