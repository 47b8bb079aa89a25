/*
 * Hardware motion detection for ARH cameras. It creates ARHMotionDetectionHandler instances,
 * tracks shutdown under its class name, and answers network problems by reinitialising motion
 * detection.
 */
package de.talrator.v5.re.cm.device.video.arh;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class ARHHardwareMotionDetection extends HardwareMotionDetection<ARHMotionDetectionHandler>
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.arh.ARHHardwareMotionDetection";

	@Override
	public ARHMotionDetectionHandler getMotionDetectionHandlerInstance()
	{
		return new ARHMotionDetectionHandler();
	}

	@Override
	public int shutdown()
	{
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}

		// The parent's result is ignored, so this method returns 0 on both paths.
		super.shutdown();
		return 0;
	}

	@Override
	public void notifyForNetworkProblems()
	{
		// Called from ARHMotionDetectionHandler.sendStatusService for any nonzero status.
		reinitializeMD();
	}

	@Override
	protected boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}
}
