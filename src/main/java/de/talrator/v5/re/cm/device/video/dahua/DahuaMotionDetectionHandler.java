/*
 * Polls a Dahua camera for VideoMotion event indexes every half second and reports motion on one
 * configured channel to the listener. init stores the listener, takes the channel from the video
 * source's PTZ address and sends a request that enables motion detection, which also tests the
 * connection. Only if that succeeds does it start a thread that runs run. run loops until the
 * shutdown flag set through shutdown is seen. It suppresses repeat reports for a dead time that
 * shrinks to fit measured motion lengths.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DahuaMotionDetectionHandler extends MotionDetectionHandler implements Runnable {

    private final static String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.dahua.DahuaMotionDetectionHandler";

    /**
     * Polling period in milliseconds, measured from the start of one request to the start of the
     * next.
     */
    private final static int INTERVAL = 500;
    private Thread myThread = null;
    private NetworkParameter networkParameter = null;

    /**
     * One-based channel, while the device indexes channels from zero, hence the -1 when enabling
     * and the +1 when parsing.
     */
    private int channelNumber;
    /**
     * True after a report, until the dead time has passed or a poll returns no motion at all.
     */
    private boolean motionDisabled;
    private long timeOfMotion;
    /**
     * Starts at 30000 ms and only ever decreases, because the update takes the minimum with the
     * current value.
     */
    private int deadTime = 30000;
    private long timeForDeadtimeMeasuring;

    public DahuaMotionDetectionHandler() {

        logger = LogManager.getLogger(CLASS_NAME);
    }

    public int init(HardwareMotionDetection<? extends MotionDetectionHandler>
            hardwareMotionDetection) {

        listener = hardwareMotionDetection;
        if (listener == null)
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        try {
            channelNumber = listener.getVideoSrv().getVideoSourceCnf().getPtzAddress();
            networkParameter =
                listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            // For example, channel 1 gives MotionDetect[0].enable=true; if this request throws,
            // init returns an error code and no thread is started.
            String url = "/cgi-bin/configManager.cgi?action=setConfig&"
                + "MotionDetect[" + (channelNumber - 1) + "].enable=true";
            ((DahuaDevice)listener.getVideoSrv().getDevice()).getDahuaHelper()
                .getHttpHandler().readGetRequest(url);
        } catch (TalraTorException e) {
            logger.error(
                "Error while testing connectivity to motion detection for "
                    + listener.getVideoSrv(), e);
            return e.getErrorCode();
        } catch (Exception e) {
            logger.error(
                "Error while testing connectivity to motion detection for "
                    + listener.getVideoSrv(), e);
            // Any failure other than TalraTorException is reported as an authentication failure.
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
        }

        try {
            myThread = new Thread(this, this.toString());
            myThread.start();
        } catch (Exception e) {
            logger.error("Problem while initiating thread for " + listener.getVideoSrv(), e);
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
        return 0;
    }

    /**
     * Init shutdown process for motion detection.
     *
     * @return 0 if there is no error.
     */
    public int shutdown() {

        /** prevent re-shutdown. */
        if (startShutdown(CLASS_NAME))
            return 0;

        super.shutdown();

        return 0;
    }

    public final void run() {

        super.setRunFinished(CLASS_NAME, false);

        /** Prepare next update. */
        long time = System.currentTimeMillis();
        try {
            String url = "/cgi-bin/eventManager.cgi?action=getEventIndexes&" + "code=VideoMotion";
            while (!isShutdown(CLASS_NAME)) {
                try {
                    // Sleeps only for the rest of the interval: if the last poll started 200 ms
                    // ago, it sleeps 300 ms; if a request took longer than 500 ms, the next poll
                    // starts at once.
                    if ((System.currentTimeMillis() - time) < INTERVAL)
                        Thread.sleep(INTERVAL + time - System.currentTimeMillis());

                    // Checked again because shutdown may have been requested during the sleep.
                    if (!isShutdown(CLASS_NAME)) {
                        time = System.currentTimeMillis();
                        String result = ((DahuaDevice)listener.getVideoSrv().getDevice())
                            .getDahuaHelper().getHttpHandler().readGetRequest(url);
                        // The values of channels[0] are the zero-based indexes of the channels
                        // that report motion; an empty result means no motion anywhere.
                        String[] mds = DahuaHelper.getParameterValues(result, "channels[0]");
                        if (mds.length > 0) {
                            // Keeps updating while not suppressed, so after a report it holds the
                            // time of the poll that produced that report.
                            if (!motionDisabled)
                                timeForDeadtimeMeasuring = System.currentTimeMillis();
                            for (String md : mds) {
                                int channelWithMotion = Integer.parseInt(md) + 1;
                                // Once the dead time since the last report has passed, reporting
                                // is allowed again even while motion continues.
                                if ((System.currentTimeMillis() - timeOfMotion) > deadTime)
                                    motionDisabled = false;
                                if (channelWithMotion == channelNumber && !motionDisabled) {
                                    listener.evaluateWindow(0);
                                    timeOfMotion = System.currentTimeMillis();
                                    motionDisabled = true;
                                    // Reports at most once per poll.
                                    break;
                                }
                            }
                        } else {
                            // no motion reported: shorten the dead time to the measured motion duration
                            deadTime = (int)Math.min(System.currentTimeMillis()
                                - timeForDeadtimeMeasuring + 1000L, deadTime);
                            motionDisabled = false;
                        }
                    }
                } catch (TalraTorException ex) {
                    // Errors are logged and the loop carries on with the next poll.
                    logger.error("Exception while reading motion detection data for " + this + ": "
                        + ex.getMessage());
                } catch (Throwable ex) {
                    logger.error("Error accessing: " + networkParameter + "  for "
                        + listener.getVideoSrv() + ". Message: " + ex.getMessage());
                }
            }
            // Reached only after the loop sees shutdown; the guard in shutdown makes this second
            // call return at once.
            super.setRunFinished(CLASS_NAME, true);
            shutdown();
        } catch (Throwable ex) {
            logger.warn("Exception for " + listener.getVideoSrv());
            logger.fatal(ex, ex);
            shutdown();
        }
    }
}
