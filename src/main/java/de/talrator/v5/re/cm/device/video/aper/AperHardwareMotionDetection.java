package de.talrator.v5.re.cm.device.video.aper;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * APer MotionDetection
 * 
 * <B>NOTE</B> APer devices are software motion detection only devices.
 * As it's not possible to have 'motion detection' on an APer it's
 * a dummy class only!
 * 
 * <br><br>
 * The Hardware MotionDetection is used to handle the motion detection on the
 * device (if it supports MD).
 * 
 *
 */
public class AperHardwareMotionDetection extends 
		HardwareMotionDetection<AperMotionDetectionHandler> {

	/**
	 * AperHardwareMotionDetection
	 */
	private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.aper.AperHardwareMotionDetection";

	@Override
	public AperMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new AperMotionDetectionHandler();
	}

	/**
	 * Dummy shut down method.
	 */
	@Override
	public int shutdown() {
		// A repeated shutdown returns early, and 0 is always returned whatever super.shutdown
		// yields.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		super.shutdown();
	    return 0;
	}
    
    @Override
    public void notifyForNetworkProblems() {
    	// Network problems reinitialize motion detection instead of shutting down.
    	reinitializeMD();
    }
    
    @Override
    protected boolean isShutdown() {
    	return isShutdown(CLASS_NAME);
    }
}
