package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * Axis versions of the hardware based motion detection implementations
 */
public class AxisHardwareMotionDetection extends HardwareMotionDetection<AxisMotionDetectionHandler>
{
	private static final String CLASS_NAME = AxisHardwareMotionDetection.class.getName();

	@Override
	public AxisMotionDetectionHandler getMotionDetectionHandlerInstance()
	{
		// Only the entity types listed in useRTSPMotionDetection get the RTSP-based handler.
		return useRTSPMotionDetection() ? new AxisRTSPMotionDetectionHandler() : new AxisMotionDetectionHandler();
	}

	@Override
	public int shutdown()
	{
		// startShutdown returns true when shutdown already started; 0 is returned in both cases.
		if (startShutdown(CLASS_NAME))
		{
			return 0; // Already shutdown
		}
		super.shutdown();
		return 0;
	}

	@Override
	protected boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void notifyForNetworkProblems()
	{
		// Any network problem leads to a full motion detection reinitialization.
		reinitializeMD();
	}

	private boolean useRTSPMotionDetection()
	{
		Long entityType = getVideoSrv().getDevice().getDeviceEntity().getEntityType();

		return entityType.longValue() == 200095L || entityType.longValue() == 202312L || entityType.longValue() == 202340L || entityType.longValue() == 202325L
				|| entityType.longValue() == 200073L || entityType.longValue() == 202315L || entityType.longValue() == 202317L || entityType.longValue() == 202305L;
	}
}
