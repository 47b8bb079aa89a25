/*
 * Motion detection configuration without settings: init succeeds without reading the entity, and
 * window and dead time are both 0.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

public class DynacolorHardwareMotionDetectionCnf extends HardwareMotionDetectionCnf {

	public int init(Entity entity) {
		return 0;
	}

	public int getWindow() {
		return 0;
	}

	public long getDeadTime() {
		return 0;
	}
}
