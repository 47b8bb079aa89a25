package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

/**
 * Hardware motion detection configuration of the Norbain Cameras.
 * All values are fixed defaults.
 */
public final class NorbainHardwareMotionDetectionCnf
        extends HardwareMotionDetectionCnf {

    /**
     * No entity value is read, so init always returns 0. The window and dead time are fixed at 0.
     */
    @Override
    public final int init(final Entity entity) {
        return 0;
    }

    /**
     * @return Always 0.
     */
    @Override
    public final int getWindow() {
        return 0;
    }

    /**
     * @return Always 0.
     */
    @Override
    public final long getDeadTime() {
        return 0L;
    }
}
