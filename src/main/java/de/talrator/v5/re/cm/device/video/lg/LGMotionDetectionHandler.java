/*
 * Polls the device for motion alarms on its own thread, which init starts, with at least INTERVAL
 * ms between pass starts. Each active motion area is reported to the listener through
 * evaluateWindow. For one entity type with video loss enabled, it also polls video loss and sends
 * an event at most once every 5 s. The listener and the network parameters are set once in init
 * and used on every pass. Any throwable ends the loop and shuts the handler down.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class LGMotionDetectionHandler extends MotionDetectionHandler implements Runnable {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lg.LGMotionDetectionHandler";
    private Thread myThread = null;
    private static final int INTERVAL = 500;
    private NetworkParameter networkParameter = null;
    /**
     * Holds the time of the last video-loss event; with 0, the first event is sent at once.
     */
    private long lastVideoLossEventSent = 0;
    {
      // This instance initializer gives the inherited logger the name CLASS_NAME.
      logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        // The listener is assigned before the null check, so a null argument leaves it null,
        // returns ERR_SSL_MISSING_MANDATORY_ARG and starts no thread.
        listener = hardwareMotionDetection;
        if (hardwareMotionDetection == null) {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }
        try {
            // The network parameters are fetched once here for every later request. A failure in
            // the lookup or the thread start is logged and returns ERR_CM_TCP_NOT_REACHABLE.
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            myThread = new Thread(this, this.toString());
            myThread.start();
        } catch (Exception e) {
            logger.error("Problem while initiating MotionDetectionHandler for "
                    + listener.getVideoSrv());
            logger.error(e, e);
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
        return 0;
    }

    @Override
    public int shutdown() {
        if (super.startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public final void run() {
        super.setRunFinished(CLASS_NAME, false);
        long time = System.currentTimeMillis();
        try {

            byte[] result;
            String responseString;
            String[] parameterList;
            String[] parameterLine;
            int area;
            String url = "/alarm?Check&type=Motion";
            while (!isShutdown(CLASS_NAME)) {
                // For example, if the last pass started 120 ms ago, the thread sleeps 380 ms. An
                // interrupt during the sleep is not caught in the loop, so it ends the thread
                // through the outer catch.
                if (System.currentTimeMillis() - time < INTERVAL) {
                    Thread.sleep(INTERVAL + time - System.currentTimeMillis());
                }

                // The shutdown flag is checked again because it may have been set during the
                // sleep.
                if (!isShutdown(CLASS_NAME)) {
                    time = System.currentTimeMillis();
                    // The cast needs an LGCameraSrv, or it throws and ends the thread. When only
                    // video loss is enabled, motion polling is skipped.
                    if (!((LGCameraSrv) listener.getVideoSrv()).onlyVideoLossEnabled()) {
                        time = System.currentTimeMillis();

                        result = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
                        responseString = new String(result);
                        parameterList = responseString.split(new String(CRLF_BYTE));
                        for (int i = 0; i < parameterList.length; i++) {
                            parameterLine = parameterList[i].toLowerCase().split(":");
                            if (parameterLine.length == 2) {
                                if (parameterLine[0].startsWith("motiondetection")) {
                                    // has to be the motiondetection area
                                    area = Integer.parseInt(parameterLine[0]
                                            .substring("motiondetection".length()));
                                    if (parameterLine[1].startsWith("h")) {
                                        listener.evaluateWindow(area);
                                    }
                                }
                            }
                        }
                    }
                    // detect video loss, if it has been configured
                    if (listener.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_LG_JPG_LVS311
                            && listener.getVideoSrv().getVideoSourceCnf().isEnableVideoloss()) {
                        // This is reached only for that one entity type with video loss enabled,
                        // and it runs even when motion polling was skipped.
                        String videoLossUrl = "/alarm?Check&type=VideoLoss";
                        result = NetworkHelper.readGetRequest(networkParameter, videoLossUrl, Integer.MAX_VALUE);
                        responseString = new String(result);
                        parameterList = responseString.split(new String(CRLF_BYTE));
                        for (int i = 0; i < parameterList.length; i++) {
                            parameterLine = parameterList[i].toLowerCase().split(":");
                            if (parameterLine.length == 2) {
                                if (parameterLine[0].startsWith("videoloss")) {
                                    // has to be the videoloss area
                                    if (parameterLine[1].startsWith("h")) {
                                        // Events are throttled to one per 5000 ms. For example,
                                        // after a send at 10000, a high state at 12000 is ignored
                                        // and one at 15001 is sent. Several videoloss lines in one
                                        // response still send only one event.
                                        if (System.currentTimeMillis() > lastVideoLossEventSent + 5000L) {
                                            lastVideoLossEventSent = System.currentTimeMillis();
                                            listener.getVideoSrv().getCore().sendVideoLossEvent(
                                                    listener.getVideoSrv());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            if (listener != null) {
                logger.warn("Exception for " + listener.getVideoSrv());
            }
            logger.error("Problems while checking for motion detection", throwable);
            // Polling does not restart here; the thread ends after shutdown.
            shutdown();
        }
    }

    /**
     * This only logs; polling goes on unchanged.
     */
    public void notifyForNetworkProblems() {
        logger.info("Network problem signaled for " + listener.getVideoSrv());
    }
}
