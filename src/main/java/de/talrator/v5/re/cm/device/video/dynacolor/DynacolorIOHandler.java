/*
 * Polls the camera's digital inputs on its own thread and switches its outputs through HTTP GET
 * requests to CGI endpoints. run first sends one alarm configuration request per even-indexed
 * input service, then reads inputs about every 200 ms until a shutdown flag is set. On error it
 * publishes ERR_CM_NETWORK for enabled inputs, waits up to 10 seconds, and republishes real
 * statuses after the next successful read. Input services are handled in pairs: each even index is
 * queried, and the result applies to that service and the one after it.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Class reads digital inputs
 * 
 */
public class DynacolorIOHandler extends IOHandler {
	/**
	 * The name of the class for the shutdown mechanism
	 */
	private static final String		CLASS_NAME	= "de.talrator.v5.re.cm.device.video.dynacolor.DynacolorIOHandler";

	/**
	 * Filled at the start of run and read by readDigitalInputs, so run must set it before any
	 * read.
	 */
	private DigitalInputSrv[]		iServices;

	public DynacolorIOHandler() {
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Marks the thread as running under CLASS_NAME. It is marked finished at the end, just
		// before shutdown.
		super.setRunFinished(CLASS_NAME, false);

		try {
			boolean previousLoopWithError = false;
			iServices = super.getDigitalInputSrv();

			for (int channelNumber = 0; channelNumber < iServices.length; channelNumber++) {
				// Only even indices send requests, using that service's input number.
				if (channelNumber % 2 == 0) {
					String url = "/cgi-bin/alarm_ptz.cgi?eventTypes=" + iServices[channelNumber].getInputNumber() + "&didoswitch=1&s_list=&type=1&output=1&ftpsite=F0&ftppreframe=5&ftppostframe=5&emailsite=E0&emailpreframe=5&emailpostframe=5&ptfunction=0&functionline=&dwelltime=&httpsite=H0&httpparam=&alarmsdpretime=1&alarmsdcontinueperiod=1&alarmsdcontinuetime=1&filename=image.jpg&filesuffix=0";
					NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
				}
			}

			// The loop stops when the CLASS_NAME shutdown, the superclass shutdown or the device
			// shutdown is set.
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					final long ts = System.currentTimeMillis();

					readDigitalInputs();
					// After an error round, the ERR_CM_NETWORK statuses are replaced by the
					// current input status of each enabled service.
					if (previousLoopWithError) {
						previousLoopWithError = false;
						logger.info("Publishing input stati after error for " + this + " ...");
						for (final DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled()) {
								iService.publishServiceStatus(iService.getInputStatus());
							}
						}
					}

					final long duration = System.currentTimeMillis() - ts;

					// Pads each round to 200 ms, so a 50 ms read is followed by a 150 ms sleep.
					// Rounds of 190 ms or more, or with a negative duration, start again at once.
					if (duration < 190 && duration >= 0) {
						try {
							Thread.sleep(200 - duration);
						} catch (final InterruptedException e) {
						}
					}
				} catch (final Exception ex) {
					previousLoopWithError = true;
					// The exception type changes only the log message; every error leads to the
					// same status publishing and wait.
					if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException || ex instanceof ConnectException) {
						logger.warn("Network trouble for " + this);
					} else {
						logger.warn(ex, ex);
						if (ex.getMessage() != null && ex.getMessage().indexOf("Address already in use") >= 0) {
							logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
						} else {
							logger.warn("Unknown trouble for " + this);
						}
					}

					// -----------------------------------
					// publishing ERROR-stati
					// -----------------------------------
					try {
						for (final DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled()) {
								iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					} catch (final Throwable t) {
						logger.warn(t, t);
					}

					// The error wait lasts up to 10 s in 250 ms steps. It ends early on this
					// handler's or the device's shutdown, but not on the superclass flag.
					final long tsTimeout = System.currentTimeMillis() + 10 * 1000;
					while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
						try {
							Thread.sleep(250);
						} catch (final InterruptedException e1) {
						}
					}
				}
			}
		} catch (final TalraTorException ex) {
			logger.error(ex, ex);
		}

		logger.info("Thread of this " + this + " finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		// Runs after the finished flag is set.
		this.shutdown();
	}

	public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
		final DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
		String url = "";

		// A missing output service or a negative value is rejected with ERR_CM_ARG_INVALID before
		// any request is sent.
		if (service == null) {
			logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		} else if (value < 0) {
			logger.error("Value [" + value + "] is not valid for " + this);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		} else if (logger.isDebugEnabled()) {
			logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
		}

		try {
			if (value == 0) {
				// backslash == off
				url = "/cgi-bin/io/output.cgi?action=" + outputNumber + ":\\";
			} else {
				// Slash (ansonsten nichts) == on
				url = "/cgi-bin/io/output.cgi?action=" + outputNumber + ":/";
			}
			NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);

			// With a positive hold time, a HoldTimer is started with the opposite value: an output
			// switched on is switched off after holdTime, and the reverse. A timer init failure is
			// only logged, and 0 is still returned.
			if (holdTime > 0) {
				final HoldTimer holdTimer = new HoldTimer();
				int errorCode;
				if ((errorCode = holdTimer.init(outputNumber, ((value > 0) ? 0 : 1), holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [ " + errorCode + " ] :-( ");
				}
			}
			return 0;
		} catch (final TalraTorException ex) {
			logger.error("Exception while writing digital output for " + this + ": " + ex.getMessage());
			// A failed request returns the exception's own error code.
			return ex.getErrorCode();
		}
	}

	/**
	 * @return ERROR-code in case of failures, 0 otherwise.
	 * @throws Exception
	 */
	private int readDigitalInputs() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.info("Reading digital inputs of " + this + " ...");
		}

		for (int channelNumber = 0; channelNumber < iServices.length; channelNumber++) {
			if (channelNumber % 2 == 0) {
				String url = "/cgi-bin/io/input.cgi?checkactive=" + iServices[channelNumber].getInputNumber();

				String result = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true));

				// Any response containing "=active" counts as 1 for the queried service and the
				// next one. The list is therefore expected to hold services in pairs.
				if (result.contains("=active")) {
					iServices[channelNumber].checkInput(1);
					iServices[channelNumber + 1].checkInput(1);
				} else {
					iServices[channelNumber].checkInput(0);
					iServices[channelNumber + 1].checkInput(0);
				}
			}
		}
		// Returns 0 on success; failures arrive as exceptions.
		return 0;
	}
}
