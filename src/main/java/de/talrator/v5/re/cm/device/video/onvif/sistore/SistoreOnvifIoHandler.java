/*
 * Connects an ONVIF device's I/O service and event handler to the generic IOHandler machinery.
 * init fetches the DeviceIoService from the device's OnvifCore and then runs the standard
 * initialization. If any digital inputs are configured, it registers itself with the device's
 * event handler, and alarms then reach the inputs through receiveAlarm. Outputs are written
 * straight to the device service, and a hold timer can later apply the opposite state. shutdown
 * unregisters from the event handler before the base shutdown runs.
 */
package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceIoService;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SistoreOnvifIoHandler extends IOHandler {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifIoHandler";
    private DeviceIoService deviceIoService = null;
    private SistoreOnvifEventHandler genericOnvifEventHandler = null;

    /**
     * Standard constructor
     */
    public SistoreOnvifIoHandler() {
    }

    @Override
    public final int init(final Core core,
                          final Device device,
                          final Entity[] srvEnities,
                          final boolean ignoreSomeParameter,
                          final boolean unconditionalStartOfThread) {
        try {
            // The device must be a SistoreOnvifDevice, because only a TalraTorException is caught
            // here.
            final SistoreOnvifDevice onvifDevice = (SistoreOnvifDevice) device;
            final OnvifCore onvifCore = onvifDevice.getOnvifCore();
            // If fetching the service fails, init returns that exception's error code, and
            // super.init never runs.
            this.deviceIoService = onvifCore.getDeviceIoService();
        } catch (final TalraTorException exception) {
            this.logger.error(exception, exception);
            return exception.getErrorCode();
        }

        // --- Standard initialization ---
        final int errorCode = super.init(core, device, srvEnities, ignoreSomeParameter, unconditionalStartOfThread);

        // --- Just to notify the corresponding device, if Input Alarms exists ---
        final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        // The event handler is kept only when inputs exist, so shutdown deactivates alarms only in
        // that case. The code from super.init is returned whatever it is.
        if (iServices.length > 0) {
            final SistoreOnvifDevice genericOnvifDevice = (SistoreOnvifDevice) this.device;
            this.genericOnvifEventHandler = genericOnvifDevice.getGenericOnvifEventHandler();
            this.genericOnvifEventHandler.activateInputAlarms(this);
        }

        return errorCode;
    }

    @Override
    public final void run() {
        // Inputs are fed by receiveAlarm rather than by this thread, so run only marks itself
        // finished.
        super.setRunFinished(CLASS_NAME, true);
    }


    @Override
    public final int shutdown() {
        if (this.genericOnvifEventHandler != null) {
            this.genericOnvifEventHandler.deactivateInputAlarms();
            this.genericOnvifEventHandler = null;
        }
        return super.shutdown();
    }

    /**
     * Receive alert
     *
     * @param nNumber number
     * @param nState  state
     */
    public final void receiveAlarm(int nNumber, int nState) {
        // Each alarm number drives two consecutive input services, 2n and 2n+1. For example, alarm
        // 1 updates entries 2 and 3 and needs at least 4 entries; with fewer, the alarm is
        // ignored.
        if (super.getDigitalInputSrv().length > 2 * nNumber + 1) {
            super.getDigitalInputSrv()[2 * nNumber].checkInput(nState);
            super.getDigitalInputSrv()[2 * nNumber + 1].checkInput(nState);
        }
    }

    /**
     * Get digital input
     *
     * @return digital input
     */
    @Override
    public DigitalInputSrv[] getDigitalInputSrv() {
        return super.getDigitalInputSrv();
    }

    /**
     * Write digital output
     *
     * @param nOutput numeric output
     * @param nValue value
     * @param nHoldTime stop time
     */
    @Override
    public int writeDigitalOutput(final int nOutput, int nValue, final long nHoldTime) {
        // Returns -21601 for an unknown output or a negative value, and the hold timer's error
        // code if the timer cannot start. When the device call throws, it returns the exception's
        // error code, or -21601. Otherwise it returns 0.
        int errorCode = 0;
        try {
            DigitalOutputSrv oService = super.getDigitalOutputSrv(nOutput);
            if (oService == null) {
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
            if ((nValue < 0)) {
                this.logger.error("Value [" + nValue
                        + "] is not valid for " + this + " :-(");
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
            if (this.logger.isDebugEnabled()) {
                this.logger.info("Writing value [" + nValue
                        + "] to output ["
                        + nOutput + "] with HoldTime [" + nHoldTime + "]"
                        + " for " + this + " ...");
            }
            this.logger.info("nHoldTime: " + nHoldTime);
            this.logger.info("nValue: " + nValue);
            // Outputs count from 1 here and from 0 on the device, so output 1 is written as index
            // 0.
            this.deviceIoService.setOutputState(nOutput - 1, nValue);
            if (nHoldTime > 0) {
                final IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
                // The timer gets the opposite state to apply after nHoldTime: 0 after a positive
                // value, and 1 after 0. If the timer fails, its code is returned, but the output
                // stays set.
                if ((errorCode = holdTimer.init(nOutput, (nValue>0)?0:1, nHoldTime)) != 0) {
                    holdTimer.shutdown();
                    this.logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
                }
            }
        } catch (Throwable t) {
            this.logger.warn("Problems setting output [" + nOutput + "] of " + this, t);
            errorCode = (t instanceof TalraTorException) ? ((TalraTorException) t).getErrorCode() : DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        return errorCode;
    }

    @Override
    protected final int discard() {
        // Nothing needs discarding here, so success is reported.
        return 0;
    }
}
