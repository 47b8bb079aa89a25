/*
 * Polls a Dahua camera's alarm inputs over HTTP and writes its alarm outputs. run waits for the
 * device to be authorized, enables alarm inputs on the camera, and then reads the input bitmask
 * about every 200 ms, passing each bit to its input service. On any failure it publishes a network
 * error and pauses for 10 s. writeDigitalOutput sets an output mode by URL and can start a
 * HoldTimer with the opposite value. All requests go through the device's DahuaHelper, and the
 * loops end when this handler or the device is shut down.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DahuaIOHandler extends IOHandler {

	private static final String CLASS_NAME = DahuaIOHandler.class.getName();

	/**
	 * Holds the latest raw camera response; it is overwritten by each request made here.
	 */
	private String result;

	@Override
	public void run() {

		// Marks the run as not finished; it is set to finished again just before the final
		// shutdown call.
		super.setRunFinished(CLASS_NAME, false);

		try {
			boolean previousLoopWithError = false;

			DigitalInputSrv[] iServices = super.getDigitalInputSrv();

			// Polls every 250 ms until the device is authorized or any of the three shutdown flags
			// is set.
			while (!((DahuaDevice) super.device).isAuthorized() && !isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException ex) {
					/* ignore */
				}
			}

			// enable the alarm inputs on the camera
			if (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown())
				for (int i = 0; i < iServices.length / 2; i++) {
					String url = "/cgi-bin/configManager.cgi?action=setConfig&Alarm[" + i + "].Enable=true";
					result = ((DahuaDevice) device).getDahuaHelper().getHttpHandler().readGetRequest(url);
				}

			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {

				// While unauthorized, waits 5 s per round without reading inputs.
				if (!((DahuaDevice) super.device).isAuthorized()) {
					try {
						Thread.sleep(5 * 1000);
					} catch (InterruptedException ex) {
						/* ignore */
					}
					continue;
				}

				try {
					long ts = System.currentTimeMillis();

					readDigitalInputs();

					// publish current input stati if there was an exception
					// previously
					if (previousLoopWithError) {
						previousLoopWithError = false;
						logger.info("Publishing input stati after error for " + this + " ...");
						for (DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled())
								iService.publishServiceStatus(iService.getInputStatus());
						}
					}

					long duration = System.currentTimeMillis() - ts;
					// Pads each cycle to about 200 ms. For example, a 50 ms read sleeps 150 ms,
					// while reads of 190 ms or more, or a negative duration after a clock change,
					// do not sleep.
					if (duration >= 0 && duration < 190L) {
						try {
							Thread.sleep(200L - duration);
						} catch (InterruptedException ex) {
							/* ignore */
						}
					}

				} catch (Throwable ex) {
					previousLoopWithError = true;

					if (ex instanceof IOException || ex instanceof UnknownHostException
							|| ex instanceof NoRouteToHostException || ex instanceof ConnectException) {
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
						// at first publish error, just in case
						for (DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled())
								iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
						}
					} catch (Throwable t) {
						logger.warn(t, t);
					}

					// ...and now wait ten seconds to give the camera a little
					// time to recover
					// on the next cycle it will be determined
					// when the service is alive again
					long tsTimeout = System.currentTimeMillis() + 10000L;
					// Waits in 250 ms slices so that a shutdown of this handler or the device ends
					// the 10 s pause early.
					while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
						try {
							Thread.sleep(250);
						} catch (InterruptedException ie) {
							/* ignore */
						}
					}
				}
			}
		} catch (Throwable ex) {
			logger.error(ex, ex);
		}

		logger.info("Thread of this " + this + " finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		// Runs after the loop ends or after an unexpected error escapes it.
		shutdown();
	}

	@Override
	public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
		DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
		if (service == null) {
			logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (value < 0) {
			logger.error("Value [" + value + "] is not valid for " + this);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		if (logger.isDebugEnabled())
			logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime
					+ "] for " + this + " ...");

		try {
			StringBuilder url;
			// Output numbers are 1-based, so output 1 becomes AlarmOut[0]. A value of 0 sends mode
			// 2, and any positive value sends mode 1.
			url = new StringBuilder(
					"/cgi-bin/configManager.cgi?action=setConfig&AlarmOut[" + (outputNumber - 1) + "].Mode=");
			if (value == 0)
				url.append("2");
			else
				url.append("1");

			((DahuaDevice) device).getDahuaHelper().getHttpHandler().readGetRequest(url.toString());

			// switch the output back after the hold time
			if (holdTime > 0) {
				HoldTimer holdTimer = new HoldTimer();
				int errorCode;
				// The timer gets the inverse value: 0 for a positive value and 1 for a value of 0.
				// If init fails, the timer is shut down, but the method still returns 0 because
				// the output itself was written.
				if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
				}
			}

			return 0;
		} catch (TalraTorException ex) {
			logger.error("Exception while writing digital output for " + this + ": " + ex.getMessage());
			// A request failure returns its own error code, and a configuration failure returns a
			// generic unknown error.
			return ex.getErrorCode();
		} catch (ConfigurationException ex) {
			logger.error("Exception while getting configuration for " + this + ": " + ex.getMessage());
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
	}

	@Override
	protected int discard() {
		return 0;
	}

	private int readDigitalInputs() throws Exception {
		DigitalInputSrv[] iServices = super.getDigitalInputSrv();

		if (logger.isDebugEnabled())
			logger.info("Reading digital inputs of " + this + " ...");

		// Each service makes its own getInStates request, so n inputs cost n requests per cycle.
		for (DigitalInputSrv iService : iServices) {
			String url = "/cgi-bin/alarm.cgi?action=getInStates";
			if (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				result = ((DahuaDevice) device).getDahuaHelper().getHttpHandler().readGetRequest(url);
				String[] ioLines = DahuaHelper.getParameterValues(result, "result");
				// The reply's "result" value is a bitmask. Example: 5 (binary 101) sets inputs 1
				// and 3 to 1 and input 2 to 0. If it is missing, the input is left untouched. A
				// non-numeric value throws, and run handles that as a failed cycle.
				if (ioLines.length == 1) {
					int ioData = Integer.parseInt(ioLines[0]);
					// zero-based input index; its state is bit 2^inputNumber
					int inputNumber = iService.getInputNumber() - 1;
					if ((ioData & (int) Math.pow(2.0, inputNumber)) == (int) Math.pow(2.0, inputNumber)) {
						iService.checkInput(1);
					} else {
						iService.checkInput(0);
					}
				}
			}
		}
		return 0;
	}
}
