/*
 * IO handler for the ONVIF device. Its thread only sleeps in one-second steps until shutdown.
 * writeDigitalOutput sets a relay on the camera through the ONVIF device IO service. Output
 * numbers are one-based positions in the camera's relay list; a positive value activates the relay
 * and zero deactivates it, and a positive hold time creates an IOHandler.HoldTimer carrying the
 * opposite value.
 */
package de.talrator.v5.re.cm.device.video.onvif.simple;

import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;

import java.util.List;

import org.onvif.ver10.deviceio.wsdl.DeviceIOPort;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayOutput;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SimpleGenericOnvifIoHandler extends IOHandler {
	//
	// Help Variables
	//
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.generic.GenericOnvifIoHandler";
	/**
	 * Fetched anew from the device's core on every write.
	 */
	private DeviceIOPort deviceIOservice = null;
	/**
	 * Result of the last write step, returned at the end of writeDigitalOutput.
	 */
	private int errorCode = 0;

	//
	// Class implementation
	//

	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);

		try {
			// The loop ends as soon as any of the three shutdown flags is set.
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					// Interruption is swallowed, so only the shutdown flags end the loop.
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					// ignored
				}

				if (logger.isDebugEnabled()) {
					logger.info("Checking DigitalInputs, this=" + this);

				} // if - (logger.isDebugEnabled())

				if (logger.isDebugEnabled()) {
					logger.info("... checking DigitalInputs done :-)");
				} // if - (logger.isDebugEnabled())

			} // while - (!isShutdown(CLASS_NAME) && !super.isShutdown() &&
				// !device.isShutdown())

		} // try
		catch (Throwable ex) {
			logger.error(ex, ex);

		} // catch (Throwable ex)

		// Thread is finished
		logger.info("Thread of this " + this + " finished :-)");
		// Marked finished before shutdown() so the finished state is recorded even if shutdown
		// itself fails.
		super.setRunFinished(CLASS_NAME, true);

		// Important, shutdown instance
		shutdown();

	}

	@Override
	public int writeDigitalOutput(int nOutputNumber, int value, long holdTime) {

		// Assumes the owning device is a SimpleGenericOnvifDevice; the cast throws otherwise.
		SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) device;
		if (onvifDevice.isOnvifDevice()) {
			OnvifCore oc = onvifDevice.getOnvifCore();
			deviceIOservice = (oc.getDeviceIoService().getOnvifDeviceIoService());

			// The number is first checked against the configured outputs; an unknown number fails
			// before any ONVIF call.
			DigitalOutputSrv service = super.getDigitalOutputSrv(nOutputNumber);	
			if (service == null) {
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return errorCode;
			}

			// Only negative values are rejected; any positive value counts as active.
			if (value < 0) {
				logger.error("Value [" + value + "] is not valid for " + this + " :-(");
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return errorCode;
			}

			if (logger.isDebugEnabled()) {
				logger.info(
						"Writing value [" + value + "] to output [" + nOutputNumber + "] with HoldTime [" + holdTime
								+ "] for " + this + " ...");
			}

			try {
				logger.info("holdTime: " + holdTime);
				logger.info("value: " + value);

				List<RelayOutput> relays = deviceIOservice.getRelayOutputs();
				// An empty relay list only logs and returns the current errorCode.
				if(relays.size() > 0){
					// nOutputNumber is one-based, so output 1 maps to relays.get(0). A number past
					// the list throws, and that is reported as an error.
					RelayOutput relay = relays.get(nOutputNumber-1);


					RelayLogicalState logicalState;
					if(value > 0){
						logicalState = RelayLogicalState.ACTIVE;
					}else{
						logicalState = RelayLogicalState.INACTIVE;
					}

					deviceIOservice.setRelayOutputState(relay.getToken(), logicalState);

					// Start timer
					if (holdTime > 0) {
						// Create HoldTimer
						IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
						// Init
						if ((errorCode = holdTimer.init(nOutputNumber, (value > 0) ? 0 : 1, holdTime)) != 0) {
							holdTimer.shutdown();
							logger.warn(
									"Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
						} // if - init failed

					} // if - start Timer
				}else{
					logger.info("No outputs available for " + this);
				}
			} catch (Throwable ex) {
				logger.warn(ex, ex);
				logger.warn("Problems setting output [" + nOutputNumber + "] of " + this + " :-(");
				// Any failure, including an output number past the relay list, is reported as
				// ERR_CM_ARG_INVALID.
				return DMConstantsIntf.ERR_CM_ARG_INVALID;

			} // catch (Throwable ex)

		}

		return errorCode;
	}
}
