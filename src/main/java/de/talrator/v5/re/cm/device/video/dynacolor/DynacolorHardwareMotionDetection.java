/*
 * Hardware motion detection for this family, built on DynacolorMotionDetectionHandler instances.
 * Shutdown state is tracked under CLASS_NAME through inherited helpers, and network problems
 * trigger reinitialisation.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class DynacolorHardwareMotionDetection extends HardwareMotionDetection<DynacolorMotionDetectionHandler> {

	private static final String	CLASS_NAME	= "de.talrator.v5.re.cm.device.video.dynacolor.DynaColorHardwareMotionDetection";

	public DynacolorMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new DynacolorMotionDetectionHandler();
	}

	public int shutdown() {
		// When startShutdown returns true, the superclass shutdown is skipped.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		super.shutdown();

		return 0;
	}

	public void notifyForNetworkProblems() {
		reinitializeMD();
	}

	protected boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
}
