/*
 * Plugs Vivotek motion detection into the shared hardware motion detection, handing out a new
 * VivotekMotionDetectionHandler per request, with one class-name string naming both its logger and
 * its shutdown check.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

import org.apache.logging.log4j.LogManager;

public class VivotekHardwareMotionDetection extends HardwareMotionDetection<VivotekMotionDetectionHandler> {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.vivotek.VivotekMotionDetectionHandler";

	public VivotekHardwareMotionDetection() {
		super();
		logger = LogManager.getLogger(CLASS_NAME);
	}
	
	

	@Override
	public VivotekMotionDetectionHandler getMotionDetectionHandlerInstance() {
		return new VivotekMotionDetectionHandler();
	}

	/**
	 * Network problems trigger nothing for this device.
	 */
	@Override
    public void notifyForNetworkProblems() {
    }

	@Override
    protected boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}
}
