/*
 * Polls a Dahua device's alarm input states over HTTP and switches its alarm outputs through
 * configuration requests. run waits until the device reports authorization and enables the alarm
 * inputs once. It then loops: roughly every 200 ms, readDigitalInputs fetches the input state mask
 * and passes each input service its bit. Any failure marks all enabled inputs with an error status
 * and backs off for 10 seconds. writeDigitalOutput runs on the caller's thread and shares the
 * device's HTTP handler with the polling thread. When the loop ends, the handler shuts itself
 * down.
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

public class DahuaIOHandler extends IOHandler {

    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dahua.DahuaIOHandler";

	/**
	 * Holds the last HTTP response body; the enable step and every poll overwrite it.
	 */
	private String result;

	/**
	 * The constructor of this instance.
	 */
	public DahuaIOHandler() {
		super();
	}

	@Override
	public void run() {
		// Marks the thread as running; it is set to finished again just before shutdown().
		super.setRunFinished(CLASS_NAME, false);

		try {
			boolean previousLoopWithError = false;
			final DigitalInputSrv[] iServices = super.getDigitalInputSrv();

			//
			// Wait until the device is authorized.
			//
			while (!((DahuaDevice) device).isAuthorized() && !isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					Thread.sleep(250);
				} catch (final InterruptedException iex) {
					logger.warn("Exception while waiting for authorization for " + this);
				}
			}

			//
			// Enable the alarm inputs.
			//
			if (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				// Enables half as many alarm configuration entries as there are input services,
				// starting at index 0; with 8 input services, Alarm[0] through Alarm[3] are
				// enabled.
				for (int i = 0; i < iServices.length / 2; i++) {
					String url = "/cgi-bin/configManager.cgi?action=setConfig&Alarm[" + i + "].Enable=true";
					result = ((DahuaDevice) device).getDahuaHelper().getHttpHandler().readGetRequest(url);
				}
			}

			//
			// Poll the digital inputs until shutdown.
			//
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				//
				// Are we authorized by web server?
				//
				if (((DahuaDevice) device).isAuthorized()) {
					try {
						final long ts = System.currentTimeMillis();
						readDigitalInputs();

						//
						// After a loop with errors publish the current input states again.
						//
						if (previousLoopWithError) {
							// After an error, every enabled input was published with the error
							// code, so the current states are published again once a read
							// succeeds.
							previousLoopWithError = false;

							logger.info("Publishing input stati after error for " + this + " ...");

							for (DigitalInputSrv iService : iServices) {
								if (iService.getEntity().isEnabled()) {
									iService.publishServiceStatus(iService.getInputStatus());
								}
							}
						}

						// in cases no error occurs this loop will take 200ms.
						final long duration = System.currentTimeMillis() - ts;
						// Keeps the poll period near 200 ms: a 40 ms read sleeps 160 ms, while a
						// read of 190 ms or more, or a negative duration after a clock jump, skips
						// the sleep.
						if (duration >= 0 && duration < 190) {
							try {
								Thread.sleep(200 - duration);
							} catch (final InterruptedException iex) {
								logger.warn("Exception while waiting for next polling iteration for " + this);
							}
						}
					} catch (final Throwable ex) {
						previousLoopWithError = true;

						if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException
								|| ex instanceof ConnectException) {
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
							for (DigitalInputSrv iService : iServices) {
								if (iService.getEntity().isEnabled()) {
									// Each enabled input gets this error status so consumers see
									// the failure until the next successful poll republishes the
									// real states.
									iService.publishServiceStatus(-21603);
								}
							}
						} catch (final Throwable t) {
							logger.warn(t, t);
						}

						//
						// Wait for next trial.
						//
						final long tsTimeout = System.currentTimeMillis() + 10000;
						// Waits up to 10 s in 250 ms steps so a shutdown during the back-off is
						// noticed quickly.
						while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
							try {
								Thread.sleep(250);
							} catch (final InterruptedException iex) {
								logger.warn("Exception while waiting for next trial for " + this);
							}
						}
					}
				} else {
					//
					// not authorized - check again somewhen else.
					//
					try {
						// Without authorization the loop only rechecks every 5 seconds and does
						// not poll.
						Thread.sleep(5000);
					} catch (final InterruptedException iex) {
						//
						// Ignore.
						//
					}
				}
			}
		} catch (final Throwable ex) {
			logger.error(ex, ex);
		}

		logger.info("Thread of this " + this + " finished :-)");

		super.setRunFinished(CLASS_NAME, true);

		//
		// Ensure that all services are shutdown.
		//
		shutdown();
	}

	@Override
	public int writeDigitalOutput(final int outputNumber, final int value, final long holdTime) {
		final DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
		// Output numbers are 1-based here, since the request later uses outputNumber - 1.
		if (service == null) {
			logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
			return -21601;
		}

		if (value < 0) {
			logger.error("Value [" + value + "] is not valid for " + this);
			return -21601;
		}

		if (logger.isDebugEnabled()) {
			logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime
					+ "] for " + this + " ...");
		}

		try {
			// Output 1 configures AlarmOut[0]; value 0 sets Mode 2 and any positive value sets
			// Mode 1.
			final StringBuilder url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig&AlarmOut[" + (outputNumber - 1) + "].Mode=");
			if (value == 0) {
				url.append("2");
			} else {
				url.append("1");
			}

			((DahuaDevice) device).getDahuaHelper().getHttpHandler().readGetRequest(url.toString());

			//
			// Holdtime handling - if required write a timer entry giving the
			// information that after
			// holdtime we have to set back the value.
			//
			if (holdTime > 0) {
				final IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				int errorCode = 0;
				// Arms a timer for the opposite value: writing 1 with a hold time schedules a 0,
				// and writing 0 schedules a 1. A failed init is only logged, and the write still
				// returns 0.
				if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
				}
			}

			return 0;
		} catch (final TalraTorException ex) {
			logger.error("Exception while writing digital output for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		} catch (final ConfigurationException ex) {
			logger.error("Exception while getting configuration for " + this + ": " + ex.getMessage());
			return -20001;
		}
	}

	@Override
	protected int discard() {

		return 0;
	}

	/**
	 * Issues the same getInStates request once per input service and parses the "result" parameter
	 * as an integer bit mask. It then tests the bit at position inputNumber - 1: input 4 uses mask
	 * 8, so a result of 10 (binary 1010) gives checkInput(1). A response without exactly one
	 * result value leaves that service unchanged. The method always returns 0; failures reach run
	 * as exceptions.
	 */
	private int readDigitalInputs() throws Exception {
		final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		if (logger.isDebugEnabled()) {
			logger.info("Reading digital inputs of " + this + " ...");
		}
		for (DigitalInputSrv iService : iServices) {
            final String url = "/cgi-bin/alarm.cgi?action=getInStates";

			if (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				result = ((DahuaDevice) device).getDahuaHelper().getHttpHandler().readGetRequest(url);

				String[] ioLines = DahuaHelper.getParameterValues(result, "result");

				if (ioLines.length == 1) {
					int ioData = Integer.parseInt(ioLines[0]);
					
					// Each input is one bit of the returned state mask.
					int inputNumber = iService.getInputNumber() - 1;
					if ((ioData & (int)Math.pow(2, inputNumber)) == (int)Math.pow(2, inputNumber)) {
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
