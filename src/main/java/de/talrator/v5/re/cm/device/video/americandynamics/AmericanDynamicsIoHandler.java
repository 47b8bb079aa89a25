/*
 * Polls and drives the GPIO of an American Dynamics camera over its param.cgi HTTP interface. The
 * run loop first enables the inputs, then reads their status about every 200 ms and feeds each
 * result to two input services. After recovering from an error it republishes their statuses. On a
 * failure it publishes a network error for enabled inputs and waits up to 10 seconds before
 * retrying, until this handler or its device shuts down. writeDigitalOutput sets one output and
 * can start a hold timer with the opposite value.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class AmericanDynamicsIoHandler extends IOHandler {

	private static final String CLASS_NAME = AmericanDynamicsIoHandler.class.getName();

	@Override
	public void run() {
		// Marks the run as in progress. It is set back to true at the end, whether the loop exits
		// normally or an unexpected error breaks out.
		super.setRunFinished(CLASS_NAME, false);

		// initialize digital inputs
		try {
			boolean isErrorOccured = false;
			boolean isInputEnabled = false;

			final DigitalInputSrv digitalInputSrvs[] = super.getDigitalInputSrv();

			// Each round checks three shutdown flags: this class's, the parent handler's and the
			// device's.
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					long ts = System.currentTimeMillis();

					// Sends one enable request per input service index, from In0 to In(n-1). A failure
					// here is handled like a polling error and the requests are sent again on retry.
					if (!isInputEnabled) {
						for (int i = 0; i < digitalInputSrvs.length; i++) {
							String pszUrl = "/cgi-bin/admin/param.cgi?action=update&GPIO.In" + i + ".Enable=1";
							byte[] response = NetworkHelper.readGetRequest(networkParameter, pszUrl ,Integer.MAX_VALUE);
							logger.info(new String(response));
						}
						isInputEnabled = true;
					}

					// Throws on a network failure, which sends control to the catch block and sets
					// isErrorOccured.
					readDigitalInputs();

					// After a failed round, the next successful read republishes the current
					// status of each enabled input. This replaces the network error published
					// during the failure.
					if (isErrorOccured) {
						isErrorOccured = false;
						logger.info("Publishing input stati after error for " + this + " ...");
	                    for (DigitalInputSrv iService : digitalInputSrvs)
	                        if (iService.getEntity().isEnabled())
	                            iService.publishServiceStatus(iService.getInputStatus());
					}

					long duration = System.currentTimeMillis() - ts;
					// Aims for one poll every 200 ms. A round of 50 ms sleeps 150 ms, while a
					// round of 190 ms or more, or a clock that went backwards, starts the next
					// round at once.
					if (duration < 0 || duration >= 190) continue;

					try { Thread.sleep(200 - duration);  }
					catch(InterruptedException ex1) { }
				}

				catch(Throwable ex1) {

					// isInputEnabled keeps its value, so inputs already enabled are not enabled
					// again after a polling error.
					isErrorOccured = true;
					if (ex1 instanceof IOException ||
					    ex1 instanceof UnknownHostException ||
					    ex1 instanceof NoRouteToHostException ||
					    ex1 instanceof ConnectException) logger.warn("Network trouble for " + this);

					else {
						logger.warn(ex1, ex1);
	                    if (ex1.getMessage() != null && ex1.getMessage().contains("Address already in use")) logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
	                    else logger.warn("Unknown trouble for " + this);
					}

					try { for (DigitalInputSrv digitalInputSrv : digitalInputSrvs) if (digitalInputSrv.getEntity().isEnabled()) digitalInputSrv.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK); }
					catch(Throwable ex2) { logger.warn(ex2, ex2); }

					// The wait sleeps in 250 ms steps so that a shutdown of this class or of the
					// device ends the 10-second backoff early. The parent's shutdown flag is not
					// checked here.
					long tsTimeout = System.currentTimeMillis() + 10000;
					while (tsTimeout > System.currentTimeMillis()) {
						if (isShutdown(CLASS_NAME) || device.isShutdown()) break;
						try { Thread.sleep(250); }
						catch(InterruptedException ex2) { }
					}
				}
			}
		}

		catch(Throwable ex) { logger.error(ex, ex); }

		logger.info("Thread of this " + this + " finished");
		super.setRunFinished(CLASS_NAME, true);
		// Called after the run ends, whatever the reason it ended.
		shutdown();
	}


	private int readDigitalInputs() throws Exception {

		final DigitalInputSrv digitalInputSrvs[] = super.getDigitalInputSrv();

		// each GPIO input feeds two consecutive input services
		for (int i = 0; i < (digitalInputSrvs.length / 2); i++) {
			// For 4 services, GPIO.In0 feeds indexes 0 and 1 and GPIO.In1 feeds 2 and 3. With an
			// odd count, the last service is not read.
			String pszUrl = "/cgi-bin/admin/param.cgi?action=list&group=GPIO.In" + i + ".Status";
			byte[] response = NetworkHelper.readGetRequest(networkParameter, pszUrl ,Integer.MAX_VALUE);
			String responseString = new String(response);
			// Any reply without the Active status text, including one in an unexpected format,
			// counts as inactive (0).
			if (responseString.contains("GPIO.In" + i + ".Status=Active")) {
				digitalInputSrvs[2 * i + 0].checkInput(1);
				digitalInputSrvs[2 * i + 1].checkInput(1);
			}
			else {
				digitalInputSrvs[2 * i + 0].checkInput(0);
				digitalInputSrvs[2 * i + 1].checkInput(0);
			}
		}

		return 0;
	}

	@Override
	public int writeDigitalOutput(int iChannel, int iValue, long iHoldTime) {
		try {
			if (logger.isDebugEnabled()) logger.info("Writing value [" + iValue + "] to output [" + iChannel + "] with HoldTime [" + iHoldTime + "] for " + this + " ...");

			// The caller's channel is one higher than the camera's index, so channel 1 addresses
			// GPIO.Out0. The output is enabled before its active type is set.
			String pszUrl = "/cgi-bin/admin/param.cgi?action=update&GPIO.Out" + (iChannel-1) +".Enable=1";
			NetworkHelper.readGetRequest(networkParameter, pszUrl ,Integer.MAX_VALUE);

			StringBuilder sbUrl = new StringBuilder();
			// A value of 1 sends ActiveType=0 and any other value sends 1.
			sbUrl.append("/cgi-bin/admin/param.cgi?action=update").append("&GPIO.Out").append(iChannel-1).append(".ActiveType=").append((iValue == 1 ? "0" : "1"));
			NetworkHelper.readGetRequest(networkParameter, sbUrl.toString() ,Integer.MAX_VALUE);

			if (iHoldTime > 0) {
				HoldTimer outputHoldTimer = new HoldTimer();

				int returnCode;
				// Values above 0 pass 0 to the timer and others pass 1. A timer that fails to
				// initialize is shut down and only logged, so the write still returns 0.
				if ((returnCode = outputHoldTimer.init(iChannel-1, iValue > 0 ? 0 : 1, iHoldTime)) != 0) {
					outputHoldTimer.shutdown();
					logger.warn("Creating " + outputHoldTimer + " failed with error [" + returnCode + "]");
				}
			}

			return 0;
		} catch(TalraTorException ex) {
			logger.error(ex, ex);
			return ex.getErrorCode();
		} catch(Throwable ex) {
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	protected int discard() {
		// Always returns 0 without doing anything.
		return 0;
	}
}
