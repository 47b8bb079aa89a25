package de.talrator.v5.re.cm.device.video.grundig;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

/**
 * The Class GrundigMotionDetectionHandler receives the events in order to
 * pass them to the <code>processMotionDetection</code> method.
 * 
 */
public class GrundigMotionDetectionHandler extends MotionDetectionHandler {

	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> iListener) {
		// The listener is stored even when null; then -20003 is returned and events are dropped.
		listener = iListener;
		return (iListener == null) ? ERR_SSL_MISSING_MANDATORY_ARG : 0;
	}

	/**
	 * Receive the events and pass them to the
	 * <code>HardwareMotionDetection</code> handler.
	 * 
	 */
	public final void processMotionDetection(int nZone) {

		// Events arriving before a successful init are ignored.
		if (listener != null) {
			listener.evaluateWindow(nZone);
		}
	}
}
