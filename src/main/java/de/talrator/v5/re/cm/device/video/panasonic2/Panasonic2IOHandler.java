/*
 * Bridges a Panasonic camera's alarm terminals to the generic digital I/O services through plain
 * HTTP requests made by the device's HTTP handler. init reads the capability and setup pages once
 * and builds a map from logical input numbers to physical terminal numbers, then hands over to the
 * base class. run polls all inputs about every 50 ms, reading every terminal state in one request
 * and feeding each mapped input service. writeDigitalOutput switches the alarm output by URL and
 * can schedule a change to the opposite state after a hold time. setDevice must be called before
 * init, because every request goes through the stored device.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Panasonic IO-Handler retrieving and setting data at the Panasonic cameras.
 */
public class Panasonic2IOHandler extends IOHandler implements EntityType {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2IOHandler";
    private Panasonic2Device panasonic2Device;
    /**
     * Maps logical input numbers, counted from 1 in the order of the enabled terminals, to 1-based
     * physical terminal numbers; init fills it and the poll loop only reads it.
     */
    private final HashMap<Integer, Integer> inputMapping = new HashMap<>();


    /**
     * Be ready.
     */
    @Override
    public int init(Core core, Device device, Entity[] srvEnities) {
        // These requests run before super.init, so the device must already be set; a null device
        // raises an exception that the generic catch below turns into ERR_CM_ARG_INVALID.
        try {
            //Get number of configured digital inputs
            String capabilities = getPanasonic2Device().getHttpHandler().readGetRequest("/cgi-bin/get_capability?");
            String setup = getPanasonic2Device().getHttpHandler().readGetRequest("/cgi-bin/setdata");
            int ports = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.peripheral.io.number");
            if (ports > 0) {
                int inputCounter = 1;
                for (int i = 0; i < ports; i++) {
                    // The first port's parameter has no suffix and later ports carry their 1-based
                    // number: i = 0 gives atrmin and i = 1 gives atrmin2.
                    String parameter = "atrmin" + (i > 0 ? i + 1 : "");
                    String setValue = Panasonic2Helper.readConfiguredValue(setup, parameter);
                    // Only terminals whose setting reads exactly 1 become inputs, and skipped
                    // terminals leave no gap; with three ports set to 1, 0 and 1 the map becomes 1
                    // to 1 and 2 to 3, so logical input 2 reads terminal 3.
                    if (setValue.equals("1")) {
                        inputMapping.put(inputCounter, i + 1);
                        inputCounter++;
                    }
                }
            }
        } catch (TalraTorException ex) {
            //Connecting or URL failed
            logger.warn("Exception while starting IO Handler for " + this + " : " + ex.getMessage());
            // An authorization failure does not abort: it is logged and init still reaches
            // super.init with whatever mapping was built before the failure, possibly none. Every
            // other error code is returned unchanged.
            if (ex.getErrorCode() != -21657) {
                //-21657 reserved for authorization errors!
                return ex.getErrorCode();
            }
            logger.error("Unauthorized acces for " + this);
        } catch (Exception ex) {
            logger.warn("Exception while mapping IOs to physical IOs on device for " + this + " : " + ex.getMessage());
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        return super.init(core, device, srvEnities);
    }


    /**
     * Check for triggers send them thru until we shutdown.
     */
    @Override
    public void run() {
        // The running flag is cleared under this class name before the loop and set again after
        // it, so the base class can tell when run has ended.
        super.setRunFinished(CLASS_NAME, false);
        try {
            // The loop ends when this class's shutdown, the base handler or the device is shut
            // down; an exception from a poll also leaves the loop, via the outer catch, instead of
            // ending just that round.
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
                try {
                    // The poll interval is therefore about 50 ms plus the time the HTTP request
                    // takes; an interrupt only shortens one pause.
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    //ignore
                }
                checkDigitalInputs();
            }
        } catch (Throwable ex) {
            getLogger().error(ex, ex);
        }
        getLogger().info("Thread of this " + this + " finished :-)");
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }


    /**
     * Check for status of all digital Inputs.
     * @throws TalraTorException
     */
    private void checkDigitalInputs() throws TalraTorException {
        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        // One request returns all terminal states, so each poll costs a single round trip whatever
        // the number of inputs.
        String digitalInput = getPanasonic2Device().getHttpHandler().readGetRequest("/cgi-bin/get_io?command=all");

        for (DigitalInputSrv iService : iServices) {
            int inputNumber = iService.getInputNumber();
            Integer inputNumberOnDevice = inputMapping.get(inputNumber);
            // Input services without a mapped terminal are never updated.
            if (inputNumberOnDevice != null) {
                // The response is lowercased before matching; a high terminal reports 0 and any
                // other state reports 1, so the reported value is the inverse of the level.
                if (digitalInput.toLowerCase().contains("terminal " + inputNumberOnDevice + ": high")) {
                    iService.checkInput(0);
                } else {
                    iService.checkInput(1);
                }
            }
        }
    }


    /**
     * Calls super.
     * @param outputNumber      the number of the output
     * @return the digital output service.
     */
    @Override
    public DigitalOutputSrv getDigitalOutputSrv(int outputNumber) {
        return super.getDigitalOutputSrv(outputNumber);
    }



    /**
     * Turns the Panasonic output.
     * @param value                 the value in which the Output should be turned.
     * @return the common return type.
     */
    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
        //get the client DO service to grep the DO ID from
        DigitalOutputSrv service = getDigitalOutputSrv(outputNumber);
        if (service == null) {
            getLogger().error(this + " has no digital output service configured for [" + outputNumber + "]");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0) {
            //Only positive numbers
            getLogger().error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        try {
            // Any nonzero value selects almtrm=nc and zero selects almtrm=no; the output number
            // only chooses the service checked above and does not appear in the URL.
            String url = value != 0 ? "/cgi-bin/pioctrl?almtrm=nc" : "/cgi-bin/pioctrl?almtrm=no";
            getPanasonic2Device().getHttpHandler().readGetRequest(url);

            if (holdTime > 0) {
                HoldTimer holdTimer = new HoldTimer();
                int errorCode;
                // The timer receives the opposite state, 0 after a positive value and 1 after
                // zero, along with holdTime; if its init fails it is shut down and only a warning
                // is logged, while the output change stays and 0 is returned.
                if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
                    holdTimer.shutdown();
                    getLogger().warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
                }
            }
        } catch (Throwable ex) {
            // Failures are logged and reported with an error code.
            getLogger().warn(ex, ex);
            getLogger().warn("Problems setting output [" + outputNumber + "] of " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        return 0;
    }


  /**
   * Retrieves the device to handle.
   *
   * @return A device.
   */
    public Panasonic2Device getPanasonic2Device() {
        return panasonic2Device;
    }


  /**
   * Sets the device to handle.
   *
   * @param panasonic2Device A device.
   */
    void setDevice(Panasonic2Device panasonic2Device) {
        this.panasonic2Device = panasonic2Device;
    }


    public Logger getLogger() {
        return logger;
    }
}
