/*
 * Runs FLIR hardware motion detection, creating a FlirMotionDetectionHandler as its handler and
 * reinitializing detection whenever network problems are reported.
 */
package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class FlirHardwareMotionDetection extends HardwareMotionDetection<FlirMotionDetectionHandler>
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.flir.FlirHardwareMotionDetection";
	
	@Override
	public FlirMotionDetectionHandler getMotionDetectionHandlerInstance()
	{
		return new FlirMotionDetectionHandler();
	}
	
	@Override
	public int shutdown()
	{
		// When startShutdown reports true, the base shutdown is skipped; both paths return 0.
		if( startShutdown(CLASS_NAME ))
			return 0;
		
		super.shutdown();
		
		return 0;
	}
	
	@Override
	public void notifyForNetworkProblems()
	{
		reinitializeMD();
	}

	@Override
	protected boolean isShutdown()
	{
		return isShutdown( CLASS_NAME );
	}
}
