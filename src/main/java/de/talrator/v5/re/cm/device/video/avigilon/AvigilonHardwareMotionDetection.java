package de.talrator.v5.re.cm.device.video.avigilon;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * Hardware motion detection services provided by a avigilon SS config service.
 *
 *
 */
public final class AvigilonHardwareMotionDetection extends HardwareMotionDetection<AvigilonMotionDetectionHandler>
{
	/**
	 * Name of this class.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.avigilon.AvigilonHardwareMotionDetection";

	/**
	 * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#getMotionDetectionHandlerInstance()
	 */
	public AvigilonMotionDetectionHandler getMotionDetectionHandlerInstance()
	{
		// Each call creates a new handler instance.
		return new AvigilonMotionDetectionHandler();
	}

	/**
	 * Shutdown this instance.
	 *
	 * @return 0 in case of success
	 */
	@Override
	public int shutdown()
	{
		// super.shutdown() runs only when startShutdown returns false.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		super.shutdown();

		return 0;
	}

	@Override
	public void notifyForNetworkProblems() {
		// After network problems the motion detection is set up again.
		reinitializeMD();
	}

	/**
	 * Returns whether this instance is shutting down.
	 */
	@Override
	protected boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}
}
