/*
 * Turns a camera status byte into per-input values for every registered digital input service, and
 * switches a camera digital output through an HTTP CGI request, optionally starting a hold timer.
 * The run method does no polling: it only marks the run as not finished and returns, so input
 * changes arrive only through processContent calls from the video stream client.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handles the IO of an Vivotek Smart device.
 */
public class VivotekSmartIOHandler extends IOHandler {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartIOHandler";

    @Override
    public final void run() {
        super.setRunFinished(CLASS_NAME, false);
    }

    /**
     * Input i receives status masked with 2^i, so a set bit yields the mask value rather than 1.
     * Example with three inputs and status 0x05: {1, 0, 4}.
     */
    public void processContent(byte status) {
        int[] inputValues = new int[super.getHighestInputNumber()];
        for(int i = 0;i < inputValues.length; i++) {
            int mask = (int) Math.pow(2.0, (double) i);
            inputValues[i] = status & mask;
        }
        DigitalInputSrv[] i_Services = super.getDigitalInputSrv();
        for(DigitalInputSrv i_Service : i_Services) {
            i_Service.checkInput(inputValues);
        }
    }

    @Override
    public int writeDigitalOutput(int number, int value, long holdTime) {
        StringBuilder url = new StringBuilder();
        try {
            url.append("/cgi-bin");
            url.append("/dido/setdo.cgi?do");
            url.append(number - 1); //-1 because vivotek counts the DOs starting from 0 to n-1
            url.append("=");
            url.append(value);
            ((VivotekSmartDevice) device).getHttpHandler().readGetRequest(url.toString());
            if(holdTime > 0) {
                HoldTimer holdTimer = new HoldTimer();
                int errorCode;
                // The timer is given the opposite of the written value (0 when value is above 0,
                // otherwise 1). A non-zero init result shuts the timer down and logs a warning,
                // but the method still returns 0.
                if((errorCode = holdTimer.init(number, value > 0 ? 0 : 1, holdTime)) != 0) {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
                }
            }
        } catch(TalraTorException ex) {
            logger.error(ex, ex);
            // Returns the exception's own error code; any other Throwable maps to ERR_CM_UNKNOWN,
            // and 0 means the request was sent.
            return ex.getErrorCode();
        } catch(Throwable ex) {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }

}
