/*
 * Polls the device's digital inputs in a loop and drives its relay outputs through the ONVIF
 * device IO service. run repeats readDigitalInputs about every 200 ms until the handler or device
 * shuts down. After a failure it publishes a network error for each enabled input, pauses up to
 * ten seconds, and republishes real input states on the next successful pass. writeDigitalOutput
 * sets a relay and can start a HoldTimer that later writes the opposite value. The ONVIF port is
 * fetched once and cached in a field.
 */
package de.talrator.v5.re.cm.device.video.aper;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.List;

import org.onvif.ver10.deviceio.wsdl.DeviceIOPort;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayOutput;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AperIOHandler extends IOHandler {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.aper.AperIOHandler";
    /**
     * Fetched lazily on the first ONVIF write and reused by later writes.
     */
    private DeviceIOPort deviceIOservice = null;
    /**
     * Selects which value readDigitalInputs passes to checkInput: 1 when set, 0 otherwise.
     */
    private boolean alarm = false;
    private int errorCode;

    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
        // Set by the catch block so that the next successful read replaces the published network
        // error with each enabled input's current status.
        boolean previousLoopWithError = false;
        try {
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
                try {
                    long ts = System.currentTimeMillis();
                    readDigitalInputs();
                    if (previousLoopWithError) {
                        previousLoopWithError = false;
                        logger.info("Publishing input stati after error for " + this + " ...");
                        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled()) {
                                iService.publishServiceStatus(iService.getInputStatus());
                            }
                        }
                    }
                    long duration = System.currentTimeMillis() - ts;
                    // Keeps a steady period of about 200 ms. For example, a 30 ms read sleeps 170
                    // ms. A read of 190 ms or more skips the sleep, and so does a negative
                    // duration caused by the clock moving back.
                    if (duration >= 0 && duration < 190) {
                        try {
                            Thread.sleep(200 - duration);
                        } catch (InterruptedException ie) {
                        }
                    }
                } catch (Throwable ex) {
                    previousLoopWithError = true;
                    // Connection-level failures get a short warning without a stack trace;
                    // everything else is logged in full first.
                    if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException || ex instanceof ConnectException) {
                        logger.warn("Network trouble for " + this);
                    } else {
                        logger.warn(ex, ex);
                        if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
                            logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
                        } else {
                            logger.warn("Unknown trouble for " + this);
                        }
                    }
                    try {
                        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled()) {
                                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                            }
                        }
                    } catch (Throwable t) {
                        logger.warn(t, t);
                    }
                    // Backs off for ten seconds in 250 ms steps. The wait ends early only on
                    // handler or device shutdown, so the next read is delayed instead of retried
                    // at once.
                    long tsTimeout = System.currentTimeMillis() + 10000;
                    while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
        }
        logger.info("Thread of this " + this + " finished");
        // Marks the thread finished before calling shutdown, so anything waiting on the
        // run-finished state is released even after an error.
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /**
     * Needs at least two input services, because indexes 0 and 1 are used directly. Non-ONVIF
     * devices do nothing here. The return value is always 0.
     */
    private int readDigitalInputs() throws Exception {
        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        AperDevice aperDevice = (AperDevice) device;
        if (aperDevice.isOnvifDevice()) {
            if (! alarm) {
                iServices[0].checkInput(0);
                iServices[1].checkInput(0);
            } else {
                iServices[0].checkInput(1);
                iServices[1].checkInput(1);
            }
        }
        return 0;
    }

    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        if (service == null) {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "]");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0) {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        // Logs the write at info level, but only when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
        }
        AperDevice aperDevice = (AperDevice) device;
        if(aperDevice.isOnvifDevice()) {
            try {
                if (deviceIOservice == null) {
                    deviceIOservice = aperDevice.getOnvifCore().getDeviceIoService().getOnvifDeviceIoService();
                }
                logger.info("holdTime: " + holdTime);
                logger.info("value: " + value);
                List<RelayOutput> relayOutputs = deviceIOservice.getRelayOutputs();
                // Output numbers are 1-based, so output 1 maps to index 0. A number past the list
                // size throws, and the catch turns that into an invalid-argument result.
                RelayOutput relayOutput = relayOutputs.get(outputNumber-1);
                RelayLogicalState relayLogicalState;
                // Any positive value activates the relay; zero deactivates it.
                if (value > 0) {
                    relayLogicalState = RelayLogicalState.ACTIVE;
                } else {
                    relayLogicalState = RelayLogicalState.INACTIVE;
                }
                deviceIOservice.setRelayOutputState(relayOutput.getToken(), relayLogicalState);

                // After the hold time the output is switched back to the opposite value
                if (holdTime > 0) {
                    HoldTimer holdTimer = new HoldTimer();
                    // The timer writes the inverse state: a write of 1 reverts to 0 after
                    // holdTime, and a write of 0 reverts to 1. A non-zero init result is kept in
                    // errorCode and the timer is shut down.
                    if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
                        holdTimer.shutdown();
                        logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
                    }
                }
            } catch (Throwable throwable) {
                logger.warn(throwable, throwable);
                logger.warn("Problems setting output [" + outputNumber + "] of " + this);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }

        // Returns 0 even when the device is not ONVIF; a missing service, a negative value or
        // a failed relay call yields -21601.
        return 0;
    }
}
