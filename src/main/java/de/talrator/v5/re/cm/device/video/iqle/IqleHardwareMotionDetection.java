package de.talrator.v5.re.cm.device.video.iqle;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * IqleHardwareMotionDetection. Hardware motion detection for IQle cameras.
 * 
 */
public class IqleHardwareMotionDetection extends
	HardwareMotionDetection<IqleMotionDetectionHandler> {

    /**
     * Key shared by startShutdown and isShutdown. Both calls must use this same string.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqle.IqleHardwareMotionDetection";

    /**
     * getMotionDetectionHandlerInstance
     * 
     * @return The specific MotionDetectionHandler
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#
     *      getMotionDetectionHandlerInstance()
     */
    @Override
    public IqleMotionDetectionHandler getMotionDetectionHandlerInstance() {

	// return IqleMotionDetectionHandler
	return new IqleMotionDetectionHandler();

    }

    /**
     * Terminates the threads and closes the connections that have been
     * initialized. <code>shutdown()</code> stops the
     * HardwareMotionDetectionClient. This <code>HardwareMotionDetection</code>
     * wont be available for further operations.
     */
    @Override
    public int shutdown() {

	// already shutting down
	if (startShutdown(CLASS_NAME)) {

	    // A repeated call returns at once, so the base shutdown runs only once.
	    return 0;

	}

	super.shutdown();

	// Returns 0 whatever the base shutdown reported.
	return 0;

    }

    /**
     * notifyForNetworkProblems Reinitializes the motion detection after
     * connection problems occurred.
     */
    @Override
    public void notifyForNetworkProblems() {

	// notify networkproblems
	reinitializeMD();

    }

    /**
     * isShutdown Returns true if this <code>HardwareMotionDetection</code> is
     * shut down.
     * 
     * @return true if shut down, false if it is serving
     */
    @Override
    protected boolean isShutdown() {

	// return boolean
	return isShutdown(CLASS_NAME);

    }

}
