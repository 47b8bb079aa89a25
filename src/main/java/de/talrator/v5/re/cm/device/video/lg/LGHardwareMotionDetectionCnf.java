/*
 * Provides motion-detection configuration with constant results: init returns 0 without reading
 * the given entity, and the window and the dead time are both 0.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

public class LGHardwareMotionDetectionCnf extends HardwareMotionDetectionCnf {

    @Override
    public int init(final Entity entity) {
        return 0;
    }

    /* (non-Javadoc)
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf#getWindow()
     */
    @Override
    public int getWindow() {
        return 0;
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf#getDeadTime()
     */
    @Override
    public long getDeadTime() {
        return 0;
    }

}
