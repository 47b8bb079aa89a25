/*
 * Polls a camera's auxiliary input over HTTP once a second on its own thread and drives its
 * auxiliary output, passing input states to the handler's DigitalInputSrv objects. run loops until
 * this handler, its base or the device is shut down, calling readDigitalInputs on each pass, then
 * marks itself finished and shuts down. writeDigitalOutput sends "/set?auxout=on" or "off" and can
 * start a HoldTimer that writes the opposite value.
 */
package de.talrator.v5.re.cm.device.video.arecont;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ArecontIOHandler extends IOHandler{

    /**
     * Key under which this handler's run-finished and shutdown state is tracked in the base class.
     */
    private static final String CLASS_NAME =
            ArecontIOHandler.class.getName();

    /**
     * Thread entry point.
     */
    @Override
    public void run(){
        //setup handler
        super.setRunFinished(CLASS_NAME, false);
        try{
            // The loop ends when any of the three shutdown flags is set; an exception escaping a
            // pass also ends it, is logged, and still leads to the finish marking and shutdown
            // below.
            while(!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()){
                try {
                    // An interrupt only cuts the one-second wait short; it does not stop the loop.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                }

                // The returned error code is not used; a failed pass is simply tried again a
                // second later.
                readDigitalInputs();
            }
        }catch(Throwable ex){
            logger.error(ex, ex);
        }
        logger.info("Thread of this " + this + " finished :-)");
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    private int readDigitalInputs(){
        String url = "/get?auxin";
        DigitalInputSrv[] inputSrvs = super.getDigitalInputSrv();
        byte[] bb;

        // Every input sends the same "/get?auxin" request, so one request is made per input and
        // each input receives the single auxin state.
        for(DigitalInputSrv srv : inputSrvs){
            try {
                if ((bb = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE)) != null) {
                    String result = new String(bb);
                    // "auxin=on" maps to 1 and "auxin=off" to 0; an unrecognised reply is logged
                    // and the loop moves on to the next input.
                    if (result.contains("auxin=on")) {
                        srv.checkInput(1);
                    } else if (result.contains("auxin=off")) {
                        srv.checkInput(0);
                    } else {
                        logger.warn("Could not read auxiliary input value");
                    }
                } else {
                    // A null reply or a request exception returns at once, so inputs after it are
                    // not updated on this pass.
                    logger.warn("Could not read auxiliary input");
                    return DMConstantsIntf.ERR_CM_CANNOT_READ_DIGITAL_INPUT;
                }
            } catch (TalraTorException ex) {
                logger.error("Could not read auxiliary input");
                return DMConstantsIntf.ERR_CM_CANNOT_READ_DIGITAL_INPUT;
            }
        }

        return 0;
    }

    /**
     * Write a value to a digital output.
     *
     * @param nDigitalOutputNr The number of the digital output.
     * @param nValue           The value to write to the digital output.
     * @param holdTime         HoldTime value in milliseconds; a HoldTime above 0
     *                         schedules writing the reset value.
     * @return Error code.
     */
    @Override
    public int writeDigitalOutput(int nDigitalOutputNr, int nValue, long holdTime) {
        Throwable t = null;
        int nError = 0;
        DigitalOutputSrv digitalOutputSrv = super.getDigitalOutputSrv(nDigitalOutputNr);
        // Unknown output numbers and negative values are rejected before any request; the output
        // number does not appear in the request, so every known output drives the same auxout.
        if(digitalOutputSrv == null){
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        if(nValue < 0) {
            logger.error("Value [" + nValue + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        if(logger.isDebugEnabled()) {
            logger.info("Writing value [" + nValue + "] to output [" + nDigitalOutputNr
                    + "] with HoldTime [" + holdTime + "] for " + this);
        }

        try {
            String url;

            url = "/set?auxout=";
            // Any positive value switches the output on, and 0 switches it off.
            if(nValue>0){
                url += "on";
            }else{
                url += "off";
            }

            if(NetworkHelper.readGetRequest(networkParameter,
                    url,
                    Integer.MAX_VALUE) == null) {
                logger.warn("No reply setting output [" + nDigitalOutputNr + "] of " + this + " :-(");
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

            // Setup HoldTimer if requested
            if(holdTime > 0) {
                IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
                // The timer gets the opposite value, so 1 resets to 0 and 0 resets to 1; if its
                // init fails it is shut down and its error code becomes the return value, while
                // the output stays written.
                if((nError = holdTimer.init(
                    nDigitalOutputNr,
                    (nValue > 0) ? 0 : 1,
                    holdTime)) != 0) {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error ["
                        + nError + "] :-(");
                }
            }
        } catch(Throwable th) {
            t = th;
        }

        // Any exception from the request or the timer replaces the result with ERR_CM_ARG_INVALID.
        if(t != null) {
            logger.warn("Problems setting output [" + nDigitalOutputNr + "] of " + this + " :-(", t);
            nError = DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Hold-timer init errors and failed HTTP writes reach the return value.
        return nError;
    }
}
