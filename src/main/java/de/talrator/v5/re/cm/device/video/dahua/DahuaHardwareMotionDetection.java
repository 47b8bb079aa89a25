/*
 * Dahua variant of the shared hardware motion detection. It supplies Dahua handlers,
 * re-initializes detection when network problems are reported, and keys its shutdown state to this
 * class name.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class DahuaHardwareMotionDetection extends HardwareMotionDetection<DahuaMotionDetectionHandler> {

	private static final String CLASS_NAME = DahuaHardwareMotionDetection.class.getName();

	@Override
	public DahuaMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new DahuaMotionDetectionHandler();
	}

	@Override
	public int shutdown() {
		// The parent shutdown runs only when startShutdown returns false for this class name;
		// either way the method returns 0.
		if (!super.startShutdown(CLASS_NAME)) {
			super.shutdown();
		}
		return 0;
	}

    @Override
    public void notifyForNetworkProblems() {
        this.reinitializeMD();
    }

	@Override
	protected boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}

}
