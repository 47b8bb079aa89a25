/*
 * Polls the camera's event parameter group over HTTP on its own thread and turns reported motion
 * into window evaluations on the hardware motion detection listener. init stores the listener,
 * takes the device and its network parameter, ensures a login and only then starts the thread. run
 * loops until shutdown, starting a request at most once per 50 ms with the device's current
 * cookie. Each returned key is mapped by its last character to a window number, and a window is
 * evaluated only when its configured dead time has passed since its last evaluation, as recorded
 * in timeOfMotion across polls.
 */
package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class AbusMotionDetectionHandler extends MotionDetectionHandler implements Runnable {
    private static final String CLASS_NAME = AbusMotionDetectionHandler.class.getName();
    /**
     * Minimum gap in milliseconds between the starts of two consecutive polls in run.
     */
    private final static int INTERVAL = 50;
    /**
     * Sizes timeOfMotion and maps an ROI digit to a window id as 3 minus the digit.
     */
    private final int COUNT_OF_HMD_WINDOWS = 3; // number of HMD windows of the camera
    private Thread myThread = null;
    private NetworkParameter networkParameter = null;
    private AbusDevice device = null;
    /**
     * Indexed by window number minus 1; entries start at 0, so the first motion in a window passes
     * the dead-time check.
     */
    private final long[] timeOfMotion = new long[COUNT_OF_HMD_WINDOWS]; // save last time of motion detection for each
    // window to avoid reprocessing during deadtime

    /**
     * Method to initialize the handler
     *
     * @param hardwareMotionDetection The interface to the array of {@code HardwareMotionDetection}
     * @return 0 on success
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        // The field is assigned before the null check, so a null argument still replaces the
        // previous listener.
        this.listener = hardwareMotionDetection;
        if (this.listener == null) {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }
        try {
            this.device = (AbusDevice) this.listener.getVideoSrv().getDevice();
            this.networkParameter = this.device.getDeviceCnf().getNetworkParameter();
            // Every poll in run uses this network parameter, so each request waits at most 10 s on
            // the socket.
            this.networkParameter.setSoTimeout(10000);
        } catch (ConfigurationException e) {
            this.logger.error("Error while getting configuration for " + this.listener.getVideoSrv(), e);
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
        }

        try {
            // The polling thread is started only after a successful login; a nonzero login result
            // is returned as is and no thread runs.
            int loginResult = this.device.ensureLogin(this.networkParameter);
            if (loginResult != 0) {
                this.logger.error("Login failed with code " + loginResult + " for " + this.listener.getVideoSrv());
                return loginResult;
            }
            this.myThread = new Thread(this, this.toString());
            this.myThread.start();
            return 0;
        } catch (Exception e) {
            this.logger.error("Problem while initiating MothinDetectionHandler for " + this.listener.getVideoSrv(), e);
            // Any exception from the login or from starting the thread is reported as an
            // unreachable TCP peer.
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
    }

    @Override
    public int shutdown() {
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
        long time = System.currentTimeMillis();
        String url = "/cgi-bin/param.cgi?Mode=List&Group=Event";
        try {
            while (!isShutdown(CLASS_NAME)) {
                // Sleeps out the rest of the interval measured from the last poll start; for
                // example, a start at 1000 and a check at 1020 sleep 50 + 1000 - 1020 = 30 ms.
                if (System.currentTimeMillis() - time < INTERVAL) {
                    long t = System.currentTimeMillis();
                    Thread.sleep(INTERVAL + time - t);
                }
                // Checked again after sleeping so that a shutdown during the wait sends no further
                // request.
                if (!isShutdown(CLASS_NAME)) {
                    // The time is taken before the request, so the request's own duration counts
                    // toward the next interval.
                    time = System.currentTimeMillis();
                    // Read on every poll so that a cookie changed on the device object is used by
                    // the next request.
                    String cookies = this.device.getCookie();
                    try {
                        HTTPResponse response = AbusHelper.readGetRequest(this.networkParameter, url, cookies);
                        int errorCode = AbusHelper.getResultCodeFromResponse(response);
                        Map<String, String> parameterMap = AbusHelper.getContentFromResponse(response);
                        // On a result other than 1 the map is ignored; continue still waits a full
                        // interval, since time was already updated.
                        if (errorCode != 1) {
                            this.logger.warn("Return code was " + errorCode + " for request " + url);
                            continue;
                        }
                        for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                            try {
                                // Only the exact value "1" counts as motion.
                                boolean isMotion = entry.getValue().equals("1");
                                // Extract ROI from Key and map it to the window id
                                int roi = Integer.parseInt(entry.getKey().substring(entry.getKey().length() - 1));
                                // Example: a key ending in "1" gives window 2 and one ending in
                                // "2" gives window 1. A key whose last character is not a digit is
                                // logged below and skipped.
                                int id = COUNT_OF_HMD_WINDOWS - roi;
                                if (isMotion) {
                                    // Configurations with the same window share one timeOfMotion
                                    // entry.
                                    for (HardwareMotionDetectionCnf cnf : listener.getHardwareMotionDetectionCnf()) {
                                        int wnd = cnf.getWindow();
                                        if (wnd == id) {
                                            // Dead time is compared directly with milliseconds:
                                            // with dead time 2000 and a last motion at 10000,
                                            // motion at 11500 is ignored and motion after 12000 is
                                            // evaluated.
                                            if (timeOfMotion[wnd - 1] + cnf.getDeadTime() < System.currentTimeMillis()) {
                                                this.listener.evaluateWindow(wnd - 1);
                                                timeOfMotion[wnd - 1] = System.currentTimeMillis();
                                            }
                                        }
                                    }

                                }
                            } catch (NumberFormatException ex) {
                                this.logger.warn("Can't parse ROI value for " + this + " Exception=" + ex.getMessage());
                            }
                        }
                    } catch (ConfigurationException | TalraTorException ex) {
                        // Request or configuration failures are logged and the loop goes on to the
                        // next poll.
                        this.logger.error("Exception while reading motion detection data for " + this + ": " + ex.getMessage());
                    }
                }
            }
        } catch (InterruptedException ex) {
            // An interrupt during the sleep ends the polling loop.
            this.logger.error("Exception while reading motion detection data for " + this + ": " + ex.getMessage(), ex);
        }
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }
}
