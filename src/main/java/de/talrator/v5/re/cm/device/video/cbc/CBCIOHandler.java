/*
 * Handles the device's digital I/O. Inputs are not polled; the video stream parser pushes them in
 * as two-byte messages. Outputs are set with an HTTP GET to SetGPIO.cgi, optionally followed by a
 * HoldTimer. run only marks itself as not finished under CLASS_NAME and does no work of its own.
 */
package de.talrator.v5.re.cm.device.video.cbc;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class CBCIOHandler extends IOHandler {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.cbc.CBCIOHandler";

    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
    }

    /**
     * Expects {inputIndex, value}, as built from bytes 20 and 23 of a type 0x07 stream packet. A
     * zero-filled array sized by getHighestInputNumber() is set at that one index and passed to
     * every DigitalInputSrv. For example, {2, 1} with a highest input number of 4 gives [0, 0, 1,
     * 0].
     */
    public void processContent(byte[] digitalState1) {
        if (digitalState1 == null || digitalState1.length < 2) {
            return;
        }
        int[] nInputValues = new int[super.getHighestInputNumber()];
        int inputIndex = digitalState1[0];
        if (inputIndex < 0 || inputIndex >= nInputValues.length) {
            logger.warn("Input number [" + inputIndex + "] is not valid for " + this + " :-(");
            return;
        }
        nInputValues[inputIndex] = digitalState1[1];

        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        for (int i = 0; i < iServices.length; i++) {
            iServices[i].checkInput(nInputValues);
        }
    }

    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
        int errorCode = 0;
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        if (service == null) {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "] :-(");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0) {
            logger.error("Value [" + value + "] is not valid for " + this + " :-(");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (logger.isDebugEnabled()) {
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
        }

        try {
            // Output number and value go straight into the query, for example output 1 with value
            // 1 gives /SetGPIO.cgi?Out1STA=1.
            String url = "/SetGPIO.cgi?Out" + outputNumber + "STA=" + value;
            NetworkHelper.readGetRequest(networkParameter, url);
            // With a positive holdTime the HoldTimer is initialized with the opposite level: value
            // 0 gives 1, and any positive value gives 0. A failing timer init only logs a warning,
            // and the write still returns 0.
            if (holdTime > 0) {
                HoldTimer holdTimer = new HoldTimer();
                if ((errorCode = holdTimer.init(outputNumber, (value > 0 ? 0 : 1), holdTime)) != 0) {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
                }
            }
            return 0;
        } catch (Exception ex) {
            logger.error(ex);
            throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(");
        }
    }
}
