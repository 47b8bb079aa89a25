/*
 * Switches a device's relay outputs through its ONVIF DeviceIO service, and otherwise keeps an
 * idle worker thread running until shutdown. run polls three shutdown flags once a second and,
 * once any is set, marks itself finished and calls shutdown. writeDigitalOutput checks the output
 * slot and value, sets the chosen relay active for a positive value or inactive for zero, and for
 * a positive hold time starts a HoldTimer that writes the opposite value later. Its result is kept
 * in the errorCode field, which it also returns.
 */
package de.talrator.v5.re.cm.device.video.canon;

import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;

import java.util.List;

import org.onvif.ver10.deviceio.wsdl.DeviceIOPort;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayOutput;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class CanonIOHandler extends IOHandler {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.canon.CanonIOHandler";
	/**
	 * Fetched again from the ONVIF core on every write rather than cached between calls.
	 */
	private DeviceIOPort deviceIOservice = null;

	/**
	 * Reset to 0 only on the ONVIF path; a non-ONVIF device gets back whatever value the previous
	 * call left here.
	 */
	private int errorCode = 0;

	@Override
	public void run() {
		// The finished flag is cleared before the loop and set after it, so it reads true only
		// once the loop has exited.
		super.setRunFinished(CLASS_NAME, false);
		try {
			// Ends on this class's flag, the base handler's flag or the device's flag; checking
			// once a second means a shutdown is noticed within about a second.
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException ex) {
					// An interrupt is ignored and the loop condition is simply checked again.
					;
				}
			}
		}
		catch (Throwable ex) {
			logger.error(ex, ex);
		}
		logger.info("Thread of this " + this + " finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}

	@Override
	public int writeDigitalOutput(int nOutputNumber, int nValue, long nHoldTime) {
		// Requires the owning device to be a CanonDevice; any other type throws here, outside the
		// try below.
		CanonDevice canonDevice = (CanonDevice) this.device;
		if (canonDevice.isOnvifDevice()) {
			errorCode = 0;

			OnvifCore onvifCore = canonDevice.getOnvifCore();
			if (onvifCore == null) {
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return errorCode;
			}
			deviceIOservice = onvifCore.getDeviceIoService().getOnvifDeviceIoService();

			DigitalOutputSrv digitalOutputSrv = super.getDigitalOutputSrv(nOutputNumber);
			if (digitalOutputSrv == null) {
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return errorCode;
			}

			// Only negative values are rejected; zero is a valid value and means inactive.
			if (nValue < 0) {
				logger.error("Value [" + nValue + "] is not valid for " + this + " :-(");
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return errorCode;
			}

			if (logger.isDebugEnabled()) {
				logger.info("Writing value [" + nValue + "] to output [" + nOutputNumber + "] with HoldTime [" + nHoldTime + "] for " + this + " ...");
			}

			try {

				logger.info("holdTime: " + nHoldTime);
				logger.info("value: " + nValue);

				List<RelayOutput> relayOutputs = deviceIOservice.getRelayOutputs();
				// Output numbers are 1-based: output 1 is the first relay the device lists. A
				// number outside the list throws, which the catch below logs and reports as an error.
				RelayOutput choosenRelayOutput = relayOutputs.get(nOutputNumber - 1);
				RelayLogicalState relayLogicalState;
				if (nValue > 0) {
					relayLogicalState = RelayLogicalState.ACTIVE;
				}
				else {
					relayLogicalState = RelayLogicalState.INACTIVE;
				}
				deviceIOservice.setRelayOutputState(choosenRelayOutput.getToken(), relayLogicalState);

				if (nHoldTime > 0) {
					// switches the output back to the opposite value once the hold time has passed
					HoldTimer holdTimer = new HoldTimer();
					// Example: value 1 with hold time 3000 arms a timer that later writes 0; value
					// 0 arms one that writes 1. If init fails, the relay stays switched and the
					// nonzero code is returned.
					if ((errorCode = holdTimer.init(nOutputNumber, nValue > 0 ? 0 : 1, nHoldTime)) != 0) {
						holdTimer.shutdown();
						logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
					}
				}
			}
			catch (Throwable ex) {
				logger.warn(ex, ex);
				logger.warn("Problems setting output [" + nOutputNumber + "] of " + this + " :-(");
				// Every failure in the try, including an output number outside the relay list, is
				// reported as an invalid argument.
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		}
		return errorCode;
	}
}
