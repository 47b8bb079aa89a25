/*
 * Polls a Convision device's digital inputs every 500 ms on its own thread and writes its digital
 * outputs over HTTP. Each poll reads inputs 1 up to the highest configured number, one GET each,
 * into a zero-based array, then hands the whole array to every DigitalInputSrv. Devices whose
 * entity type is in a fixed list use the httpapi GetState and SetState calls; all other devices
 * use /output/dioswitch. A write with a hold time also starts a HoldTimer carrying the opposite
 * value.
 */
package de.talrator.v5.re.cm.device.video.convision;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ConvisionIOHandler extends IOHandler {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.convision.ConvisionIOHandler";

    /**
     * Assigned from the inherited device on each read or write, not at construction.
     */
    private ConvisionDevice convisionDevice = null;

    @Override
    public void run() {
        // Marked unfinished here and finished after the loop, whether the loop ended by shutdown
        // or by a throwable.
        setRunFinished(CLASS_NAME, false);

        try {
            // The loop stops once this handler, its base or the device is shut down. Each pass
            // sleeps first, so the first poll comes about 500 ms after start.
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() &&!device.isShutdown()) {
                try {
                    // An interrupt only cuts the sleep short; the loop condition decides whether
                    // polling goes on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                // A RuntimeException from reading escapes the loop and ends the thread.
                checkDigitalInputs();
            }
        }
        catch (Throwable t) {
            logger.error(t, t);
        }

        logger.info("Thread of " + this + " finished :-)");
        setRunFinished(CLASS_NAME, true);
        // The thread shuts the handler down itself once it finishes, including after an error.
        shutdown();
    }

    protected final void checkDigitalInputs() {
        int errorCode = 0;
        // Slot i holds input i+1. The array is sized to the highest input number, so each service
        // can find its own slot, and unread slots stay 0.
        int[] inputsRead = new int[super.getHighestInputNumber()];

        if (logger.isDebugEnabled()) {
            logger.info("Checking [" + inputsRead.length + "] inputs ...");
        }

        // The first failed input aborts the cycle, so no service is checked this time.
        if ((errorCode = readDigitalInputs(inputsRead)) != 0) {
            logger.warn("Reading inputs failed with error [" + errorCode + "] :-(");

            return;
        }

        DigitalInputSrv[] iServices = super.getDigitalInputSrv();

        for (int i = 0; i < iServices.length; i++) {
            // Each service receives the full array and reads its own input from it.
            iServices[i].checkInput(inputsRead);
        }
    }

    private int readDigitalInputs(int[] inputsRead) {
        int errorCode = 0;
        try {
            // Input numbers run from 1 to the array length, matching the device's one-based
            // numbering.
            for (int i = 1; i <= inputsRead.length; i++) {
                if ((errorCode = readDigitalInput(inputsRead, i)) != 0) {
                    logger.error("Reading digital input [" + i + "] failed for " + this + " :-(");

                    return (errorCode);
                }
            }

            return 0;
        }
        catch (Exception e) {
            logger.error(e);
            // Any unexpected exception, such as a failed cast of the device, becomes a
            // RuntimeException naming host and port.
            throw new RuntimeException("Cannot read inputs from [" + host + ":" + port + "]");
        }
    }

    private int readDigitalInput(int[] inputsRead, int number) {
        // Cast on every call. A device that is not a ConvisionDevice throws ClassCastException,
        // which readDigitalInputs turns into a RuntimeException.
        convisionDevice = (ConvisionDevice) device;

        int EntityID = convisionDevice.getDeviceEntity().getEntityType().intValue();

        // these device types are accessed through the httpapi interface
        if ((EntityID == 201109) || (EntityID == 201112) || (EntityID == 201113) || (EntityID == 201114) || (EntityID == 201115)
                || (EntityID == 201116) || (EntityID == 201110) || (EntityID == 201111) || (EntityID == 219900) || (EntityID == 219901)
                || ((EntityID >= 212800) && (EntityID <= 212899))) {
            // For example, input 2 requests /httpapi/GetState?action=getinput&GIS_SENSOR2=0 and
            // expects gis_sensor2=1 or gis_sensor2=0 in the reply, matched case-insensitively.
            String sURL = "/httpapi/GetState?action=getinput&GIS_SENSOR" + number + "=0";

            try {
                byte[] baSourceData = NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MAX_VALUE, true);

                // Parse incoming values
                String sSourceData = new String(baSourceData);

                // A reply that contains neither marker leaves the slot unchanged, which is 0 in a
                // fresh array.
                if (sSourceData.toLowerCase().indexOf("gis_sensor" + number + "=1") >= 0) {
                    inputsRead[number - 1] = 1;
                }
                else if (sSourceData.toLowerCase().indexOf("gis_sensor" + number + "=0") >= 0) {
                    inputsRead[number - 1] = 0;
                }
            }
            catch (TalraTorException ste) {
                // Request errors are logged and reported as an error for this poll.
                logger.error("Exception while reading digital inputs for " + this + " : " + ste.getMessage());

                return (DMConstantsIntf.ERR_CM_ARG_INVALID);
            }
        }
        else {
            if (logger.isDebugEnabled()) {
                logger.info("Reading input [" + number + "] ...");
            }

            String sURL = "/output/dioswitch?getstate=" + number;

            try {
                byte[] baSourceData = NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MAX_VALUE);
                String sSourceData = new String(baSourceData);
                // Expects exactly one "outputs" in the lowercased response; the input is 1 if the
                // text after it contains "on". Otherwise the slot stays 0; a request error is reported.
                String sData[] = sSourceData.toLowerCase().split("outputs");

                if (sData.length == 2) {
                    if (sData[1].indexOf("on") != -1) {
                        inputsRead[number - 1] = 1;
                    }
                    else {
                        inputsRead[number - 1] = 0;
                    }
                }
            }
            catch (TalraTorException ste) {
                logger.error("Exception while reading Inputs for " + this + ": " + ste.getMessage());

                return (DMConstantsIntf.ERR_CM_ARG_INVALID);
            }
        }

        return 0;
    }

    /**
     * Checks that an output service exists and that value is not negative, then sends the switch
     * request. On success with holdTime > 0, it starts a HoldTimer that later writes the opposite
     * value. Request errors are thrown as RuntimeException rather than returned as codes.
     */
    @Override
    public int writeDigitalOutput(int outputnumber, int value, long holdTime) {
        DigitalOutputSrv srv = super.getDigitalOutputSrv(outputnumber);

        if (srv == null) {
            logger.error(this + " has no digital output service configured for [" + outputnumber + "] :-(");

            return (DMConstantsIntf.ERR_CM_ARG_INVALID);
        }

        if (value < 0) {
            logger.error("Value [" + value + "] is not valid for " + this + " :-(");

            return (DMConstantsIntf.ERR_CM_ARG_INVALID);
        }

        // Here we write the value to the camera
        if (logger.isDebugEnabled()) {
            logger.info("Writing value [" + value + "] to output [" + outputnumber + "] " + "with HoldTime [" + holdTime + "] for "
                        + this + " ...");
        }

        try {
            String sURL = "";

            convisionDevice = (ConvisionDevice) device;

            int EntityID = convisionDevice.getDeviceEntity().getEntityType().intValue();

            // these device types are accessed through the httpapi interface
            if ((EntityID == 201109) || (EntityID == 201112) || (EntityID == 201113) || (EntityID == 201114) || (EntityID == 201115)
                    || (EntityID == 201116) || (EntityID == 201110) || (EntityID == 201111) || (EntityID == 219900) || (EntityID == 219901)
                    || ((EntityID >= 212800) && (EntityID <= 212899))) {
                // The value is passed through unchanged; for example, output 1 with value 2 sends
                // OUT_ALARM1=2.
                sURL = "/httpapi/SetState?action=setoutput&OUT_ALARM" + outputnumber + "=" + value;

                NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MAX_VALUE, true);
            }
            else {
                sURL = "/output/dioswitch?rl" + outputnumber;

                // Any positive value means on and 0 means off; for example, output 2 with value 3
                // sends rl2=on.
                if (value > 0) {
                    sURL = sURL + "=on";
                }
                else {
                    sURL = sURL + "=off";
                }

                NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MAX_VALUE);
            }

            // Now we create a hold timer to reset the value when its
            // life time expired
            if (holdTime > 0) {
                HoldTimer holdTimer = new HoldTimer();
                int errorCode;

                // The timer gets the inverse state: 0 after a positive write, 1 after a write of
                // 0.
                if ((errorCode = holdTimer.init(outputnumber, ((value > 0)
                        ? 0
                        : 1), holdTime)) != 0) {
                    // A failed timer start is only logged; the output keeps its new value and 0 is
                    // still returned.
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
                }
            }

            return 0;
        }
        catch (Exception e) {
            logger.error(e);
            // A TalraTorException from the request also ends here, so write failures reach the
            // caller as unchecked exceptions.
            throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputnumber + "] :-(");
        }
    }
}
