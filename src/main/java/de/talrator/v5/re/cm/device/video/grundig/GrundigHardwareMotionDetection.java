package de.talrator.v5.re.cm.device.video.grundig;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * The Class GrundigHardwareMotionDetection is responsible for initializing and
 * shutting down the MotionDetectionHandler. This is all that Grundig needs to
 * do. The MotionDetectionHandler will receive an event from the
 * VideoSourceClient.
 * 
 * The received event will be evaluate by the parent class (SuperClass)
 * {@link de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection}.
 */
public class GrundigHardwareMotionDetection extends HardwareMotionDetection<GrundigMotionDetectionHandler> {
	
	/**
	 * Key for startShutdown and isShutdown; it must stay the same in both.
	 */
	private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grundig.GrundigHardwareMotionDetection";

	@Override
	public GrundigMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new GrundigMotionDetectionHandler();
	}

	/**
	 * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#shutdown()
	 */
	@Override
	public int shutdown() {
		// When startShutdown returns true, the base shutdown is skipped; 0 is returned either way.
		if (startShutdown(GrundigHardwareMotionDetection.CLASS_NAME)) {
			return 0;
		}
		super.shutdown();
		return 0;
	}

	@Override
	public void notifyForNetworkProblems() {
		// Network problems are handled by reinitializing motion detection.
		reinitializeMD();
	}
	
	/*
	 * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#isShutdown()
	 */
	@Override
	protected boolean isShutdown() {
		// Reads the shutdown state under the same key that shutdown uses.
		return isShutdown(GrundigHardwareMotionDetection.CLASS_NAME);
	}
}
