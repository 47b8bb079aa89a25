/*
 * Polls the digital inputs of a Grundig device on its own thread and switches its relay outputs
 * over ONVIF. The run loop calls readDigitalInputs about every 200 ms; that method copies the
 * volatile alarm flag, which other code sets through setAlarm, into the first two input services.
 * After a failed pass, every enabled input gets a network error, the loop waits up to 10 seconds,
 * and the next good pass publishes the real states again. Reads and writes take effect only when
 * the device reports one of its ONVIF types.
 */
package de.talrator.v5.re.cm.device.video.grundig;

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

/**
 * The Class GrundigIOHandler executes jobs in order to do I/O for a
 * GrundigDevice.
 */
public class GrundigIOHandler extends IOHandler {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grundig.GrundigIOHandler";

	/** The error's code for driver related problems. */
	private int errorCode;

	/** The onvif device I/O service of the GrundigDevice. */
	private DeviceIOPort deviceIOservice = null;

	/** Input state is alarm. */
	private volatile boolean alarm = false;

	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);
		boolean previousLoopWithError = false;

		try {
			final long RUNTIME_INTERVAL = 200;
			DigitalInputSrv[] iServices;
			long ts, duration;

			// The loop ends when this handler, its parent handler or the device is shut down.
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					ts = System.currentTimeMillis();

					readDigitalInputs();

					// The first good pass after an error republishes the real input states, so the
					// ERR_CM_NETWORK status sent during the error does not stay.
					if (previousLoopWithError) {
						previousLoopWithError = false;

						logger.info("Publishing input stati after error for " + this + " ...");
						iServices = super.getDigitalInputSrv();
						for (int iService = 0; iService < iServices.length; iService++) {
							if (iServices[iService].getEntity().isEnabled()) {
								iServices[iService].publishServiceStatus(iServices[iService].getInputStatus());
							}
						}
					}
					duration = System.currentTimeMillis() - ts;
					// A pass sleeps only what is left of the 200 ms interval. A 50 ms pass sleeps
					// 150 ms, and a 195 ms pass does not sleep. A negative duration, from a clock
					// set back, also skips the sleep.
					if (duration >= 0 && duration < (RUNTIME_INTERVAL - 10)) {
						try {
							Thread.sleep(RUNTIME_INTERVAL - duration);

						} catch (final InterruptedException ie) {
						}
					}
				} catch (final Throwable t) {
					previousLoopWithError = true;
					if ((t instanceof IOException) || (t instanceof UnknownHostException)
							|| (t instanceof NoRouteToHostException) || (t instanceof ConnectException)) {
						logger.warn("Network trouble for " + this);
					} else {
						logger.warn(t, t);
						if (t.getMessage() != null && t.getMessage().indexOf("Address already in use") >= 0) {
							logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
						} else {
							logger.warn("Unknown trouble for " + this);
						}
					}

					// share problems with all configured digital input
					// services:
					try {
						// This has its own try, because a throwable here would reach the outer
						// catch and end the thread.
						iServices = super.getDigitalInputSrv();
						for (int iService = 0; iService < iServices.length; iService++) {
							if (iServices[iService].getEntity().isEnabled()) {
								iServices[iService].publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					} catch (final Throwable t1) {
						logger.warn(t1, t1);
					}

					// Wait for 10 seconds when an error has occured.
					final long cTimeout = 10000l;
					// The wait sleeps in 250 ms steps, so a shutdown is noticed within about a
					// quarter second, not after the full 10 seconds.
					final long tsTimeout = System.currentTimeMillis() + cTimeout;
					while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {

						try {
							Thread.sleep(250);

						} catch (final InterruptedException ie) {
						}
					}
				}
			}
		} catch (final Throwable t) {
			logger.error(t, t);
		}

		logger.info("Thread of this " + this + " finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		// Shutdown runs only after the run is marked finished.
		shutdown();
	}

	/**
	 * Sets the alarm.
	 */
	public void setAlarm(boolean alarm) {
		// The field is volatile because it is written from another thread and read by the polling
		// loop.
		this.alarm = alarm;
	}

	/**
	 * Reads the states of all digital inputs.
	 * 
	 * @return The error's code in case of errors or <code>0</code>.
	 * @throws Exception
	 */
	private int readDigitalInputs() throws Exception {
		DigitalInputSrv[] iServices = super.getDigitalInputSrv();

		if (logger.isDebugEnabled()) {
			logger.info("Reading digital inputs of " + this + " ...");
		}
		GrundigDevice grundigDevice = (GrundigDevice) device;

		if (grundigDevice.isOnvifDevice()) {
			if (alarm) {
				// The alarm becomes input value 1 and no alarm becomes 0 on both services. With
				// fewer than two input services the index fails, and run treats that as an error
				// pass.
				iServices[0].checkInput(1);
				iServices[1].checkInput(1);

			} else {
				iServices[0].checkInput(0);
				iServices[1].checkInput(0);
			}
		}
		return 0;
	}

	@Override
	public int writeDigitalOutput(final int nNumber, final int nState, final long nHoldTime) {
		DigitalOutputSrv iService;

		iService = super.getDigitalOutputSrv(nNumber);
		// A missing service or a negative state is rejected before the device is contacted. A
		// state of 0 is allowed and means inactive.
		if (iService == null) {
			logger.error(this + " has no digital output service configured for [" + nNumber + "] :-(");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;

		} else if (nState < 0) {
			logger.error("Value [" + nState + "] is not valid for " + this + " :-(");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (logger.isDebugEnabled()) {
			logger.info("Writing value [" + nState + "] to output [" + nNumber + "] with HoldTime [" + nHoldTime
					+ "] for " + this + " ...");
		}
		GrundigDevice grundigDevice = (GrundigDevice) device;

		if (grundigDevice.isOnvifDevice()) {
			try {
				RelayOutput relayOutput;
				RelayLogicalState relayLogicalState;
				logger.info("holdTime: " + nHoldTime);
				logger.info("value: " + nState);
				deviceIOservice = grundigDevice.getOnvifCore().getDeviceIoService().getOnvifDeviceIoService();
				List<RelayOutput> relayOutputs = deviceIOservice.getRelayOutputs();
				// Output numbers start at 1, so output 1 is relay index 0. A number past the
				// device's relay list throws here and is reported as ERR_CM_NETWORK below.
				relayOutput = relayOutputs.get(nNumber - 1);

				if (nState > 0) {
					relayLogicalState = RelayLogicalState.ACTIVE;

				} else {
					relayLogicalState = RelayLogicalState.INACTIVE;
				}
				deviceIOservice.setRelayOutputState(relayOutput.getToken(), relayLogicalState);

				if (nHoldTime > 0) {
					// Set param for restoring reset state:
					final IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
					// The timer gets the opposite state, so writing 1 with a hold time restores 0
					// afterwards, and writing 0 restores 1.
					if ((errorCode = holdTimer.init(nNumber, (nState > 0) ? 0 : 1, nHoldTime)) != 0) {
						holdTimer.shutdown();
						logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
					}
				}
			} catch (Throwable throwable) {
				// Device errors are logged and reported to the caller with an error code.
				logger.warn(throwable, throwable);
				logger.warn("Problems setting output [" + nNumber + "] of " + this + " :-(");
				return DMConstantsIntf.ERR_CM_NETWORK;
			}
		}
		// For a device without an ONVIF type, nothing is written and 0 is still returned.
		return 0;
	}

	/**
	 * Gets the digital in service srv.
	 * 
	 * @return the instance of the {@link DigitalInputSrv}
	 */
	@Override
	public DigitalInputSrv[] getDigitalInputSrv() {
		return super.getDigitalInputSrv();
	}
}
