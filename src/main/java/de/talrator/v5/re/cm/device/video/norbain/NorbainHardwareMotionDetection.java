package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * Class which handles the hardware motion detection of the Norbain Cameras.
 * It will use the handler class to communicate with the device.
 */
public class NorbainHardwareMotionDetection
        extends HardwareMotionDetection<NorbainMotionDetectionHandler> {

    /**
     * The class name for logging.
     */
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.norbain.NorbainHardwareMotionDetection";

    @Override
    public final NorbainMotionDetectionHandler getMotionDetectionHandlerInstance() {
        return new NorbainMotionDetectionHandler();
    }

    /**
     * @return <code>RC</code> Always OK.
     */
    @Override
    public final int shutdown() {
        // When startShutdown returns true, super.shutdown is skipped. Either way the result is 0.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public final void notifyForNetworkProblems() {
        // A network problem triggers a full reinitialization of motion detection.
        reinitializeMD();
    }

    @Override
    protected final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

}
