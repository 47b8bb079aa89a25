/*
 * Supplies the Axis kind of hardware motion detection. It picks the handler class from the
 * device's entity type, lets the parent shutdown run only on the first call, and answers network
 * problems by reinitializing motion detection.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.shared.EntityType;

/**
 * Axis versions of the hardware based motion detection implementations
 */
public class AxisHardwareMotionDetection extends HardwareMotionDetection<AxisMotionDetectionHandler>
{
	private static final String CLASS_NAME = AxisHardwareMotionDetection.class.getName();

	@Override
	public AxisMotionDetectionHandler getMotionDetectionHandlerInstance()
	{
		// Decided on each call, so every new handler follows the device's current entity type.
		return useRTSPMotionDetection() ? new AxisRTSPMotionDetectionHandler() : new AxisMotionDetectionHandler();
	}

	@Override
	public int shutdown()
	{
		// Keyed by this class's name, the same key isShutdown uses, so both read one shutdown
		// state.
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
		reinitializeMD();
	}

	private boolean useRTSPMotionDetection()
	{
		Long entityType = getVideoSrv().getDevice().getDeviceEntity().getEntityType();

		// Only these eight Axis entity types get the RTSP handler; any other type gets the plain
		// handler.
		return entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M7014 || entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_Q1604E || entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_P1355E || entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M3007
				|| entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M1114 || entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_P3364 || entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_P3354 || entityType.longValue() == EntityType.ENT_ENTITYTYPE_AXIS_JPG_VS_M1144;
	}
}
