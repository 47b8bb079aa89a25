/*
 * Plugs Convision motion detection into the generic hardware detector. It supplies a
 * ConvisionMotionDetectionHandler, reinitialises detection when network problems are reported, and
 * tracks its own shutdown state under its CLASS_NAME key.
 */
package de.talrator.v5.re.cm.device.video.convision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class ConvisionHardwareMotionDetection extends HardwareMotionDetection<ConvisionMotionDetectionHandler> {
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.convision.ConvisionMotionDetectionHandler";

    @Override
    public ConvisionMotionDetectionHandler getMotionDetectionHandlerInstance() {
	return new ConvisionMotionDetectionHandler();
    }

    @Override
    public void notifyForNetworkProblems() {
	reinitializeMD();
    }

    @Override
    protected boolean isShutdown() {
	return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
	// If startShutdown returns true, the base shutdown is skipped; 0 is returned in both cases.
	if (startShutdown(CLASS_NAME)) {
	    return 0;
	}

	super.shutdown();

	return 0;
    }
}
