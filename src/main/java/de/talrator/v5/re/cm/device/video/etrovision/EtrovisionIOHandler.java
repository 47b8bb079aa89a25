package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * The ETROVISION I/O-handler
 *
 */
public class EtrovisionIOHandler extends IOHandler implements EtrovisionAlarmHandlerIntf {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.etrovision.EtrovisionIOHandler";

	private EtrovisionDevice etrovisionDevice = null;
	private EtrovisionAlarmHandler etrovisionAlarmHandler = null;

	/**
	 * Registers this handler for alarm monitoring and returns immediately
	 */
	public void run() {
		// Sets the run-finished flag for this class to false, then registers with the alarm
		// handler; run returns as soon as that registration attempt is made.
		super.setRunFinished(CLASS_NAME, false);

		etrovisionDevice = (EtrovisionDevice) device;
		createEtrovisionAlarm();

	}

	/**
	 * @see IOHandler#writeDigitalOutput(int, int, long)
	 */
	@Override
	public int writeDigitalOutput(int nOutputNumber, int value, long holdTime) {

		DigitalOutputSrv service = super.getDigitalOutputSrv(nOutputNumber);
		// validate output
		if (service == null) {
			logger.error(this + " has no digital output service configured for [" + nOutputNumber + "] :-("); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// A missing output service and a negative value both return the same code, -21601.
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		// validate value
		if (value < 0) {
			logger.error("Value [" + value + "] is not valid for " + this + " :-("); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		if (logger.isDebugEnabled()) {
			logger.info("Writing value [" + value + "] to output [" + nOutputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}

		try {
			// send GET-Request to output relay
			String url = ""; //$NON-NLS-1$
			url = "/config/io.cgi?out" + nOutputNumber; //$NON-NLS-1$

			// Any positive value switches the output on and zero switches it off; negative values
			// were rejected above.
			if (value > 0) {
				url += "=on"; //$NON-NLS-1$
			} else {
				url += "=off"; //$NON-NLS-1$
			}

			// forward Get-Request
			NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);

			// start Timer if HoldTime is > 0
			if (holdTime > 0) {
				int errorCode;
				HoldTimer holdTimer = new HoldTimer();
				// The timer gets the opposite state, so the output flips back after holdTime. For
				// example, value 1 with holdTime 5000 gives a timer that writes 0. If timer init
				// fails, it is only logged: the relay was already switched and the method still
				// returns 0.
				if ((errorCode = holdTimer.init(nOutputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-("); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}

			return 0;

		} catch (Exception ex) {
			logger.error(ex);
			throw new RuntimeException("Cannot write value [" + value + "] to output [" + nOutputNumber + "] :-("); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
	}

	/**
	 * Deregisters the Alarmhandler
	 * 
	 * @see IOHandler#discard()
	 */
	@Override
	protected int discard() {
		// Registration can fail in createEtrovisionAlarm, which leaves this field null.
		if (etrovisionAlarmHandler != null) {
			etrovisionAlarmHandler.deregister(this);
		}

		return 0;
	}

	/**
	 * Passes the given alarm value to both digital input services of the input.
	 * 
	 * @param nInputNumber
	 *            the input number
	 * @param value
	 *            the alarm value
	 */
	public void receiveAlarm(int nInputNumber, int value) {
		// Each input owns two consecutive digital input services, at 2n and 2n+1. Input 2 uses
		// indices 4 and 5, so the array needs a length of at least 6. Inputs beyond the array are
		// ignored.
		if (super.getDigitalInputSrv().length > 2 * nInputNumber + 1) {
			super.getDigitalInputSrv()[2 * nInputNumber].checkInput(value);
			super.getDigitalInputSrv()[2 * nInputNumber + 1].checkInput(value);
		}
	}

	public String getAlarmType() {
		return "input";
	}

	/**
	 * Drops the current handler, waits 100 ms, then registers again with whatever alarm handler
	 * the device returns now. An interrupt during the pause is ignored.
	 */
	public void deregister() {
		if (etrovisionAlarmHandler != null) {
			etrovisionAlarmHandler = null;
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException ie) {

		}

		createEtrovisionAlarm();
	}

	/**
	 * When the device has no alarm handler, this handler stays unregistered and receives no
	 * alarms.
	 */
	private void createEtrovisionAlarm() {
		etrovisionAlarmHandler = etrovisionDevice.getAlarmHandler();
		if (etrovisionAlarmHandler == null) {
			logger.error("Could not initialize Alarm Handling for " + this);
			return;
		}
		etrovisionAlarmHandler.register(this);
	}

	/**
	 * Notify for network problems
	 * 
	 * @see IOHandler#notifyForNetworkProblems()
	 */
	@Override
	public void notifyForNetworkProblems() {
		logger.warn("Network Problems for " + this);
	}

}
