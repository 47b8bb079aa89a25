package de.talrator.v5.re.cm.device.video.sanyo;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * Interface / wrapper class to the device specific motion detection handler classes.
 *
 */
public class SanyoHardwareMotionDetection extends HardwareMotionDetection<SanyoMotionDetectionHandler> {

	/**
	 * Name of this class.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection";
	
	
	/**
	 * Constructs an instance of the subclassed motion detection handler.
	 */
	@Override
	public SanyoMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new SanyoMotionDetectionHandler();
	}
	
	/**
	 * The notice is dropped when no general handler exists.
	 */
	@Override
	public void notifyForNetworkProblems() {
		if (generalHandler != null) {
			generalHandler.notifyForNetworkProblems();
		}
	}
	
	@Override
	protected boolean isShutdown() {
		// Shutdown state is looked up under CLASS_NAME, which must stay equal to this class's
		// fully qualified name.
		return isShutdown(CLASS_NAME);
	}
}
