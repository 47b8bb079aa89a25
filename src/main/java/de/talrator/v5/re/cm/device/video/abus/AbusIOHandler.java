package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Polls the device's GPIO state about every 200 ms and publishes per-input service status. After a
 * failed poll it backs off for 10 s.
 */
public class AbusIOHandler extends IOHandler {
    private static final String CLASS_NAME = AbusIOHandler.class.getName();

    /**
     * Method to set a digital output
     *
     * @param number   The number of the output
     * @param value    The new value of the output
     * @param holdTime The time the output should hold the new value
     * @return 0 on success, else errorcode
     */
    @Override
    public int writeDigitalOutput(int number, int value, long holdTime) {
        try {
            AbusDevice abusDevice = (AbusDevice) this.device;
            String cookie = abusDevice.getCookie();
            StringBuilder url = new StringBuilder();
            url.append("/cgi-bin/param.cgi?Mode=Update&Group=GPIO&DO-Now=");
            // The device gets the inverse of the requested value: 1 is sent as "0" and any other
            // value as "1".
            url.append(value == 1 ? "0" : "1");
            HTTPResponse response = AbusHelper.readGetRequest(this.networkParameter, url.toString(), cookie);
            int errorCode = AbusHelper.getResultCodeFromResponse(response);
            // A result code of 1 from the device means success. Any other code fails the write
            // with -21601, as a request that throws does.
            if (errorCode != 1) {
                this.logger.warn("Return code was " + errorCode + " for request " + url);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        } catch (TalraTorException ex) {
            this.logger.error("Exception while setting Output for " + this + ": Exception=" + ex.getMessage());
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        // A request that throws or is refused returns -21601 above; otherwise the code reflects
        // the hold-timer setup.
        int errorCode = 0;
        if (holdTime > 0) {
            //Set the output back to initial status after some time
            HoldTimer holdTimer = new HoldTimer();
            // The timer restores the opposite level: a value above 0 is reverted to 0, and 0 or
            // below is reverted to 1.
            if ((errorCode = holdTimer.init(number, value > 0 ? 0 : 1, holdTime)) != 0) {
                holdTimer.shutdown();
                logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
            }
        }
        return errorCode;
    }

    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
        try {
            boolean previousLoopWithError = false;
            DigitalInputSrv[] iServices = super.getDigitalInputSrv();
            long duration;
            // Stops on this handler's own shutdown flag, the superclass flag, or device shutdown.
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !this.device.isShutdown()) {
                try {
                    //TODO Not all inputs have to be read every time.
                    long ts = System.currentTimeMillis();
                    readDigitalInputs();
                    // On the first good poll after an error, the current status of each enabled
                    // input is published again. This replaces the error status sent in the catch
                    // block.
                    if (previousLoopWithError) {
                        previousLoopWithError = false;
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled()) {
                                iService.publishServiceStatus(iService.getInputStatus());
                            }
                        }
                    }
                    duration = System.currentTimeMillis() - ts;
                    // Pads each cycle to about 200 ms: a 50 ms read sleeps 150 ms. Reads of 190 ms
                    // or more, and a negative duration from a clock step, skip the sleep. Any
                    // sleep is therefore at least 10 ms.
                    if (duration >= 0 && duration < 190L) {
                        try {
                            Thread.sleep(200L - duration);
                        } catch (InterruptedException ex) {
                            //Ignore
                        }
                    }
                } catch (Throwable ex) {
                    // Marks the loop so that the next successful read republishes real input
                    // status.
                    previousLoopWithError = true;
                    if ((ex instanceof IOException) ||
                            (ex instanceof UnknownHostException) ||
                            (ex instanceof NoRouteToHostException) ||
                            (ex instanceof ConnectException)) {
                        this.logger.warn("Network trouble for " + this, ex);
                    } else if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
                        this.logger.warn("TCP stack seems to be overloaded, so there are problems for " + this, ex);
                    } else {
                        this.logger.warn("Unknown trouble for " + this, ex);
                    }
                    try {
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled()) {
                                // Every enabled input gets the same error status while the device
                                // cannot be read.
                                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                            }
                        }
                    } catch (Throwable t) {
                        this.logger.warn(t, t);
                    }
                    //Wait 10 seconds before the next attempt unless shut down
                    long tsTimeout = System.currentTimeMillis() + 10000;
                    while (tsTimeout > System.currentTimeMillis()) {
                        if (isShutdown(CLASS_NAME) || this.device.isShutdown()) {
                            break;
                        }
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException ex1) {
                            //Ignore
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            this.logger.error(ex, ex);
        }
        // The finished flag is set before shutdown(), whether the loop ended normally or by an
        // exception.
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /**
     * Method to read the digital inputs and check them for changes
     *
     * @return always 0
     * @throws Exception if the inputs could not be read from the device
     */
    private int readDigitalInputs() throws Exception {
        DigitalInputSrv[] iServices = super.getDigitalInputSrv();

        AbusDevice abusDevice = (AbusDevice) this.device;
        Map<String, String> parameterMap;
        // Login is checked on every poll. The cookie is read after this call, so a login made
        // here is used by this poll.
        abusDevice.ensureLogin(this.networkParameter);
        String cookie = abusDevice.getCookie();
        StringBuilder url = new StringBuilder();
        url.append("/cgi-bin/param.cgi?Mode=List&Group=GPIO");
        HTTPResponse response = AbusHelper.readGetRequest(this.networkParameter, url.toString(), cookie);
        parameterMap = AbusHelper.getContentFromResponse(response);

        // Services are handled in pairs: for each i in the first half, the single DI-Now value is
        // passed to the services at 2*i and 2*i+1.
        for (int i = 0; i < iServices.length / 2; i++) {
            int inputNumber = iServices[2 * i].getInputNumber();
            if (inputNumber == 1) {
                if (parameterMap.containsKey("DI-Now")) {
                    String sValue = parameterMap.get("DI-Now");
                    int iValue;
                    try {
                        iValue = Integer.parseInt(sValue);
                        iServices[2 * i].checkInput(iValue);
                        iServices[2 * i + 1].checkInput(iValue);
                    } catch (NumberFormatException ex) {
                        // A non-numeric DI-Now value is logged, and both services of the pair keep
                        // their previous state for this poll.
                        this.logger.error("Exception while parsing input value for " + this + ": Exception=" + ex.getMessage());
                    }
                }
            }
        }
        return 0;
    }
}
