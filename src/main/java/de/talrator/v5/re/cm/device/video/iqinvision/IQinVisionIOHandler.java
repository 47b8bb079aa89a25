/*
 * Polls an IQinVision camera's digital inputs over HTTP in a background loop and sets its output
 * contact on request. run() reads all inputs about every 200 ms, passing each state to its
 * DigitalInputSrv. After any failure it marks every enabled input with a network error, waits up
 * to ten seconds, and republishes real states once a read succeeds again. The loop and its
 * shutdown checks share the CLASS_NAME key, and writeDigitalOutput may arm a HoldTimer.
 */
package de.talrator.v5.re.cm.device.video.iqinvision;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.shared.net.NetworkHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class IQinVisionIOHandler extends IOHandler {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionIOHandler";

    protected int discard() {
        return 0;
    }

    /**
     * Starts the Thread.
     */
    public void run() {
        // The matching true call after the loop is reached even when the loop throws, because the
        // whole loop sits inside a catch-all.
        super.setRunFinished(CLASS_NAME, false);

        // Set by a failed cycle so the next successful read replaces the published network error
        // with each enabled input's real status.
        boolean bPreviousLoopWithError = false;

        try {
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
                try {
                    long ts = System.currentTimeMillis();
                    readDigitalInputs();
                    // publish input stati after error with network/server
                    if (bPreviousLoopWithError) {
                        bPreviousLoopWithError = false;
                        logger.info("Publishing input stati after error for " + this + " ...");
                        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
                        for (int i = 0; i < iServices.length; i++) {
                            if (iServices[i].getEntity().isEnabled()) {
                                iServices[i].publishServiceStatus(iServices[i].getInputStatus());
                            }
                        }
                    }
                    long duration = System.currentTimeMillis() - ts;
                    // Keeps a cycle near 200 ms: a 50 ms read sleeps 150 ms, while a read of 190
                    // ms or more, or a negative duration after a clock change, skips the sleep.
                    if (duration >= 0 && duration < 190) {
                        try {
                            Thread.sleep(200 - duration);
                        } catch (InterruptedException e) {
                        }
                    }
                } catch (Throwable ex) {
                    bPreviousLoopWithError = true;
                    if (ex instanceof IOException || ex instanceof UnknownHostException ||
                            ex instanceof NoRouteToHostException || ex instanceof ConnectException) {
                        logger.warn("Network trouble for " + this);
                    } else {
                        logger.warn(ex, ex);
                        if (ex.getMessage() != null && ex.getMessage().indexOf("Address already in use") >= 0) {
                            logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
                        } else {
                            logger.warn("Unknown trouble for " + this);
                        }
                    }
                    // publish disconnect for all digital inputs
                    try {
                        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
                        for (int i = 0; i < iServices.length; i++) {
                            if (iServices[i].getEntity().isEnabled()) {
                                iServices[i].publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                            }
                        }
                    } catch (Throwable t) {
                        logger.warn(t, t);
                    }
                    // give camera some time to wake up with trouble
                    long tsTimeout = System.currentTimeMillis() + 10000;
                    while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
        }

        logger.info("Thread of this " + this + " finished :-)");

        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /**
     * Reads the digital inputs.
     *
     * @return
     *              The error code. 0 if all went ok.
     * @throws Exception
     *              Something went wrong accessing the device.
     */
    private int readDigitalInputs() throws Exception {
        int errorCode = 0;
        // a new TalraTorID is created for every call
        String sTalraTorID = Long.toHexString(System.currentTimeMillis() & 0xffffffffL);
        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        if (logger.isDebugEnabled()) {
            logger.info("Reading digital inputs of " + this + " ...");
        }

        // One GET goes out per input service, each with the same URL; a response containing
        // "CLOSED" passes 1 to checkInput, any other text 0. Failures reach run() only as
        // exceptions, and the returned code stays 0.
        for (int i = 0; i < iServices.length; i++) {

            IQinVisionDevice iqinVisionDevice = (IQinVisionDevice) device;

            int entityID = iqinVisionDevice.getDeviceEntity().getEntityType().intValue();
            String url = "";
            // these device types are queried without a TalraTorID
            if (entityID == 201330L || entityID == 201331L
                    || entityID == 201332L || entityID == 201333L
                    || entityID == 201334L || entityID == 201326L
                    || entityID == 201327L || entityID == 201328L
                    || entityID == 201329L || entityID == 201335L
                    || entityID == 201336L || entityID == 201337L
                    || entityID == 201338L || entityID == 201339L
                    || entityID == 201340L) {
                url = "/get.oid?1.3.15";
            } else {
                url = "/get.oid?1.3.15&sid=" + sTalraTorID;
            }
            String sDigitalInput = new String(NetworkHelper.readGetRequest(networkParameter, url, 64 * 1024));
            if (logger.isDebugEnabled()) {
                logger.info("DigitalInput [" + sDigitalInput + "] for " + this);
            }
            if (sDigitalInput.indexOf("CLOSED") != -1) {
                iServices[i].checkInput(1);
            } else {
                iServices[i].checkInput(0);
            }
        }
        return errorCode;
    }

    /**
     * Sends CLOSED for a positive value and OPEN for 0; an unknown output number or a negative
     * value returns ERR_CM_ARG_INVALID before any request.
     */
    public int writeDigitalOutput(int nOutputNumber, int value, long holdTime) {
        int errorCode = 0;

        if (super.getDigitalOutputSrv(nOutputNumber) == null) {
            return (errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID);
        }

        if (value < 0) {
            logger.error("Value [" + value + "] is not valid for " + this + " :-(");
            return (errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID);
        }

        if (logger.isDebugEnabled()) {
            logger.info("Writing value [" + value + "] to output [" + nOutputNumber + "] with HoldTime ["
                    + holdTime + "] for " + this + " ...");
        }

        try {
            String[] sUserPWD = (authorization ? new String[]{usr, pwd} : (String[]) null);
            String valueString = (value > 0 ? "CLOSED" : "OPEN");
            String sURL = "/set.oid?OidSR1.3.5.1=" + valueString;

            // Uses the handler's own host, port and credentials, with the host resolved through
            // LteHostResolver and the core's LTE configuration, rather than networkParameter.
            String resolvedHost = new LteHostResolver(getCore().getLTESupportConfiguration()).resolve(host);
            NetworkHelper.readGetRequest(resolvedHost, port, sUserPWD, sURL);
            // A positive holdTime arms a HoldTimer whose init receives the opposite value, 0 after
            // a positive value and 1 after 0; if init fails the timer is shut down and its code is
            // returned.
            if (holdTime > 0) {
                HoldTimer holdTimer = new HoldTimer();
                if ((errorCode = holdTimer.init(nOutputNumber, (value > 0 ? 0 : 1), holdTime)) != 0) {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
                }
            }
        } catch (Throwable ex) {
            // A failed request is only logged, so the method then returns 0.
            logger.warn("Problems setting output [" + nOutputNumber + "] of " + this + " :-(", ex);
        }
        return errorCode;
    }
}
