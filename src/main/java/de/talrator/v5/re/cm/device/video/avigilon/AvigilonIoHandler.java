/*
 * Gives the camera's digital inputs and outputs to the shared IO handler framework by way of the
 * device's ONVIF services. init takes the device IO service from the device's OnvifCore, runs the
 * base setup, and registers this handler with the device's event handler if any digital inputs
 * exist. That event handler then calls receiveAlarm with zero-based input numbers.
 * writeDigitalOutput writes straight to the device IO service, and shutdown removes the
 * registration.
 */
package de.talrator.v5.re.cm.device.video.avigilon;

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

public final class AvigilonIoHandler extends IOHandler {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.avigilon.AvigilonIoHandler";

	private DeviceIoService deviceIoService = null;

	private AvigilonEventHandler avigilonEventHandler = null;

	public AvigilonIoHandler() {
		super();
	}

	protected int discard() {
		return 0;
	}

	public int init(Core core, Device device, Entity[] srvEnities, boolean ignoreSomeParameter,
			boolean unconditionalStartOfThread) {
		int errorCode = 0;
		// The device must be an AvigilonDevice, because the cast is outside the try and only
		// TalraTorException is caught below.
		AvigilonDevice avigilonDevice = (AvigilonDevice) device;

		try {
			OnvifCore onvifCore = avigilonDevice.getOnvifCore();

			deviceIoService = onvifCore.getDeviceIoService();
		} catch (TalraTorException e) {
			logger.error(e, e);

			// If the IO service cannot be obtained, the method returns before the base init runs.
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		errorCode = super.init(core, device, srvEnities, ignoreSomeParameter, unconditionalStartOfThread);

		DigitalInputSrv[] iServices = super.getDigitalInputSrv();

		// Input alarms are routed here only when at least one digital input service exists.
		if (iServices.length > 0) {
			avigilonEventHandler = avigilonDevice.getGenericOnvifEventHandler();

			avigilonEventHandler.activateInputAlarms(this);
		}

		return errorCode;
	}

	public void run() {
		super.setRunFinished(CLASS_NAME, true);
	}

	public int shutdown() {
		if (avigilonEventHandler != null) {
			// Unregistering before the base shutdown stops the event thread from passing later
			// alarms to this handler.
			avigilonEventHandler.deactivateInputAlarms();
			avigilonEventHandler = null;
		}

		return super.shutdown();
	}

	public void receiveAlarm(int number, int value) {
		// Each alarm is passed to a pair of DigitalInputSrvs.
		if (super.getDigitalInputSrv().length > 2 * number + 1) {
			// For example, alarm number 1 reaches entries 2 and 3, and only if the array holds
			// more than 3 entries.
			super.getDigitalInputSrv()[2 * number].checkInput(value);
			super.getDigitalInputSrv()[2 * number + 1].checkInput(value);
		}
	}

	public DigitalInputSrv[] getDigitalInputSrv() {
		return super.getDigitalInputSrv();
	}

	public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
		int errorCode = 0;

		try {
			DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);

			if (service == null) {
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}

			// Negative values are rejected before anything is written.
			if (value < 0) {
				logger.error("Value [" + value + "] is not valid for " + this + " :-(");

				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;

				return errorCode;
			}

			if (logger.isDebugEnabled()) {
				logger.info("Writing value [" + value + "]" + " to output [" + outputNumber + "]" + " with HoldTime ["
						+ holdTime + "]" + " for " + this + " ...");
			}

			logger.info("holdTime: " + holdTime);
			logger.info("value: " + value);

			// Output numbers are one-based here and zero-based on the device, so output 1 is
			// written as index 0.
			deviceIoService.setOutputState(outputNumber - 1, value);

			if (holdTime > 0) {
				// The timer gets the opposite value, 0 for any positive value and 1 for 0; if its
				// init fails, that error code is returned.
				HoldTimer holdTimer = new HoldTimer();

				// True to false (and vice versa)
				if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();

					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
				}
			}
		} catch (Throwable throwable) {
			// A thrown error is logged and reported to the caller as an error code.
			logger.warn("Problems setting output [" + outputNumber + "] of " + this, throwable);

			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		return errorCode;
	}
}
