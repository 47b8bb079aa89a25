/*
 * Hardware motion detection for American Dynamics cameras. It supplies its handler type to the
 * generic parent and passes its class name to the parent's shutdown bookkeeping. A network problem
 * triggers reinitialization.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class AmericanDynamicsHardwareMotionDetection extends HardwareMotionDetection<AmericanDynamicsMotionDetectionHandler>
{
	private static final String CLASS_NAME = AmericanDynamicsHardwareMotionDetection.class.getName();

	public final AmericanDynamicsMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new AmericanDynamicsMotionDetectionHandler();
	}

	public final void notifyForNetworkProblems() {
		reinitializeMD();
	}

	protected final boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}

	public int shutdown() {
		// When startShutdown returns true, the parent's shutdown is skipped. Both paths return 0.
		if (super.startShutdown(CLASS_NAME)) return 0;
		super.shutdown();
		return 0;
	}
}
