/*
 * Binds the shared hardware motion-detection base to this camera family by creating a new
 * ActiMotionDetectionHandler on each request; network-problem notifications are ignored.
 */
package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class ActiHardwareMotionDetection extends HardwareMotionDetection<ActiMotionDetectionHandler> {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acti.ActiHardwareMotionDetection";
	
	public ActiHardwareMotionDetection() {
		super();
	}

	@Override
	public ActiMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new ActiMotionDetectionHandler();
	}

	@Override
	public void notifyForNetworkProblems() {
	}
	
	@Override
	protected boolean isShutdown() {
		// Shutdown state is looked up under this class's fully qualified name.
		return isShutdown(CLASS_NAME); 
	}

}
