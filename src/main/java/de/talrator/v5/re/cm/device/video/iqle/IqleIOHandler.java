/*
 * Polls a device's digital inputs over HTTP and drives its digital outputs. The run loop first
 * sends one enable request per input service. It then reads one shared input bitmask per pass,
 * hands each bit to a pair of input services, and paces itself to about one pass per 200 ms. A
 * failed pass publishes a network error status for every enabled input and waits up to 10 s. The
 * next good pass then republishes the inputs' own states. Output writes are separate calls that
 * set an alarm output mode and can start a hold timer with the opposite value.
 */
package de.talrator.v5.re.cm.device.video.iqle;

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
 * Digital IO handling
 */
public class IqleIOHandler
					extends IOHandler {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqle.IqleIOHandler";

	// \\MEMBERS

	private byte[] result;

	// \\OPERATIONS

	@Override
	public void run() {
		// Marks the loop as running under this class key; the true call at the end tells the base
		// class the loop has fully exited.
		super.setRunFinished(CLASS_NAME, false);
		try {
			boolean previousLoopWithError = false;
			DigitalInputSrv[] iServices = super.getDigitalInputSrv();

			boolean inputsActivated = false;
			// Ends when any of three shutdown flags is set: this class key, the handler's own flag
			// or the device's.
			while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
				try {
					// Activate all one by one

					if (!inputsActivated) {
						for (int i = 0; i < iServices.length; i++) {
				// Alarm[] indexes are zero-based, one per input service. This is sent before
				// polling starts, and after a failure it is sent again on the next pass.
				String url = "/cgi-bin/configManager.cgi?action=setConfig&Alarm["+i+"].Enable=true";
				result = NetworkHelper.readGetRequest(networkParameter,
																							url,
																							Integer.MAX_VALUE,
																							true);
						}
						// Set only after every enable request has returned; if one throws, the
						// flag stays false and the whole activation loop repeats on the next pass.
						inputsActivated = true;
					}
					long ts = System.currentTimeMillis();
					readDigitalInputs();
					// The last failed pass reported every enabled input as a network error, so the
					// first good read republishes each one's own input status to replace it.
					if (previousLoopWithError) {
						previousLoopWithError = false;
						logger.info("Publishing input stati after error for "+this+" ...");
						for (DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled()) {
								iService.publishServiceStatus(iService.getInputStatus());
							}
						}
					}
					long duration = System.currentTimeMillis() - ts;
					// Target cycle is 5*1000/25 = 200 ms: a 60 ms pass sleeps 140 ms, while a pass
					// of 190 ms or more, or a negative duration after a clock jump, starts the
					// next one at once.
					if (duration >= 0 && duration < ((5L * 1000 / 25) - 10)) {
						try {
							Thread.sleep((5L * 1000 / 25) - duration);
						} catch (InterruptedException e) {
							// Ignore, is needed, for now waiting will do
						}
					}
				} catch (Throwable ex) {
					previousLoopWithError = true;
					if (ex instanceof IOException || ex instanceof UnknownHostException
									 || ex instanceof NoRouteToHostException
									 || ex instanceof ConnectException) {
						logger.warn("Network trouble for "+this);
					} else {
						logger.warn(ex, ex);
						if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
							logger.warn("TCP stack seems to be overloaded, so there are problems for "+this);
						} else {
							logger.warn("Unknown trouble for "+this);
						}
					}
					try {
						for (DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled()) {
								iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					} catch (Throwable t) {
						logger.warn(t, t);
					}
					// Backs off 10 s in 250 ms steps, so a shutdown of this class key or the
					// device ends the wait early.
					long tsTimeout = System.currentTimeMillis() + 10000;
					while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
						try {
							Thread.sleep(250);
						} catch (InterruptedException e) {
							// Ignore, is needed, for now waiting will do
						}
					}
				}
			}
		} catch (Throwable ex) {
			// Anything escaping the inner handler ends the loop, but the finish flag and shutdown
			// below still run.
			logger.error(ex, ex);
		}
		logger.info("Thread of this "+this+" finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}

	/**
	 * Read in all digital inputs from the device.
	 * 
	 * @return != 0 on error
	 * @throws Exception
	 */
	private int readDigitalInputs()
									throws Exception {
		DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		if (logger.isDebugEnabled()) {
			logger.info("Reading digital inputs of "+this+" ...");
		}
		// Two inputs per alarm
    for (int i = 0; i < iServices.length/2; i++) {
			// Each pass covers one pair of services, so with 5 services only indexes 0 to 3 are
			// read; the same getInStates request is sent once per pair.
			String url = "/cgi-bin/alarm.cgi?action=getInStates";
			result = NetworkHelper.readGetRequest(networkParameter,
																						url,
																						Integer.MAX_VALUE,
																						true);
			String[] ioLines = IqleDevice.getParameterValues(new String(result), "result");
			// Only a single 'result' value is used; any other count leaves this pair unchecked.
			if (ioLines.length == 1) {

				// Iqle used a bitmask

				int ioData = Integer.parseInt(ioLines[0]);
				// Bit i drives services 2i and 2i+1 together: for ioData 5 (binary 101), pair 0
				// gets 1, pair 1 gets 0 and pair 2 gets 1.
				if ((ioData & (int) Math.pow(2, i)) == Math.pow(2, i)) {
					iServices[2*i].checkInput(1);
					iServices[2*i+1].checkInput(1);
				} else {
					iServices[2*i].checkInput(0);
					iServices[2*i+1].checkInput(0);
				}
			}
		}
		// Always 0; failures surface as exceptions, including a NumberFormatException from a
		// non-numeric value, and run treats them as a failed pass.
		return 0;
	}

	/**
	 * Write out a digital output on the device with a specific hold time.
	 * 
	 * @param outputNumber
	 * @param value
	 * @param holdTime
	 *          in ms
	 * @return 0 on success, error code otherwise
	 */
	@Override
	public int writeDigitalOutput(int outputNumber,
																int value,
																long holdTime) {
		DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
		// A missing service or a negative value is rejected before any request is sent.
		if (service == null) {
			logger.error(this+" has no digital output service configured for ["+outputNumber+"] "); //$NON-NLS-1$ //$NON-NLS-2$
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (value < 0) {
			logger.error("Value ["+value+"] is not valid for "+this); //$NON-NLS-1$ //$NON-NLS-2$
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (logger.isDebugEnabled()) {
			logger.info("Writing value ["+value+"] to output ["+outputNumber+"] with HoldTime ["+holdTime+"] for "+this+" ..."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			// The camera index is one below the caller's number, so output 2 with value 1 sends
			// AlarmOut[1].Mode=1, and value 0 sends mode 2.
			StringBuilder url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig&AlarmOut["
							+ (outputNumber - 1) + "].Mode=");

			if (value == 0) {
				url.append("2");
			} else {
				url.append("1");
			}

			NetworkHelper.readGetRequest(networkParameter,
																		url.toString(),
																		Integer.MAX_VALUE,
																		true);
			// The timer gets the opposite value (0 after a positive write, 1 after a zero write);
			// a failed timer init is only logged, and the method still returns 0.
			if (holdTime > 0) {
				IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				int errorCode;
				if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating "+holdTimer+" failed with error [ "+errorCode+" ] :-( "); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (TalraTorException ex) {
			// Request errors come back as the exception's own code instead of being thrown.
			logger.error("Exception while writing digital output for "+this+": "+ex.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return ex.getErrorCode();
		}
		return 0;
	}

}
