/*
 * Connects a hardware motion detection listener to the Etrovision device's shared alarm handler.
 * init stores the listener, reaches the device through the listener's video service and registers
 * this object, after which receiveAlarm turns alarms into window evaluations. deregister drops the
 * handler reference, waits 100 ms and runs init again with the same listener to register anew,
 * while shutdown deregisters before the base shutdown. Nonzero status codes are passed on to the
 * listener as network problems.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

public class EtrovisionMotionDetectionHandler extends MotionDetectionHandler implements EtrovisionAlarmHandlerIntf {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.etrovision.EtrovisionMotionDetectionHandler";

	private EtrovisionDevice etrovisionDevice;
	private EtrovisionAlarmHandler etrovisionAlarmHandler;

	public EtrovisionMotionDetectionHandler() {
		logger = LogManager.getLogger(CLASS_NAME);
	}

	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		// The listener is assigned before the null check, so a null argument also replaces the
		// stored listener before ERR_SSL_MISSING_MANDATORY_ARG is returned.
		listener = hardwareMotionDetection;

		if (hardwareMotionDetection == null) {
			return ERR_SSL_MISSING_MANDATORY_ARG;
		}

		etrovisionDevice = (EtrovisionDevice) listener.getVideoSrv().getDevice();
		etrovisionAlarmHandler = etrovisionDevice.getAlarmHandler();
		// A missing alarm handler is only logged; init still returns 0, so callers see success
		// without alarm delivery.
		if (etrovisionAlarmHandler == null) {
			logger.error("Could not initialize Alarm Handling for " + this);
		} else {
			etrovisionAlarmHandler.register(this);
		}

		return 0;
	}

	public int shutdown() {

		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		if (etrovisionAlarmHandler != null) {
			etrovisionAlarmHandler.deregister(this);
		}

		super.shutdown();
		return 0;
	}

	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[ " + sThis.substring(sThis.lastIndexOf('.') + 1) + ", [ " + ((listener == null) ? "" : listener.getVideoSrv()) + " ] ]";
	}

	public void receiveAlarm(int windowID, int alarmValue) {
		// Only positive values evaluate the window; zero and negative alarm values are dropped.
		if (alarmValue > 0) {
			listener.evaluateWindow(windowID);
		}
	}

	public String getAlarmType() {
		return "md";
	}

	public void deregister() {
		etrovisionAlarmHandler = null;
		try {
			Thread.sleep(100);
		} catch (InterruptedException ie) {

		}
		init(listener);
	}

	/**
	 * Sends the status service.
	 * 
	 * @param nStatusCode
	 *            the status code
	 */
	public void sendStatusService(int nStatusCode) {

		if (nStatusCode != 0) {

			logger.error("Error while retrieving Motion Detection data over HTTP for " + this);
			notifyForNetworkProblems();
		}
	}

	/**
	 * Notifies the handler about network problems
	 */
	public void notifyForNetworkProblems() {

		listener.notifyForNetworkProblems();
	}
	
}
