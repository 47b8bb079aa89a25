/*
 * Hardware motion detection for the Illustra 400. It supplies the 400 handler type and passes its
 * class name to the parent's shutdown bookkeeping. A network problem triggers reinitialization.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class AmericanDynamicsHardwareMotionDetection400 extends HardwareMotionDetection<AmericanDynamicsMotionDetectionHandler400>
{
	private static final String CLASS_NAME = AmericanDynamicsHardwareMotionDetection400.class.getName();

	public final AmericanDynamicsMotionDetectionHandler400 getMotionDetectionHandlerInstance() {
		return new AmericanDynamicsMotionDetectionHandler400();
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
