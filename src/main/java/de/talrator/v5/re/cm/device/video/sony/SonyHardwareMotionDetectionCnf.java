/*
 * Sony motion detection configuration with no settings of its own: init returns 0 for any proxy,
 * and window and dead time are always 0.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

public class SonyHardwareMotionDetectionCnf extends HardwareMotionDetectionCnf {

	public SonyHardwareMotionDetectionCnf() {
		
	}
	
	@Override
	public int init(Entity proxy) {
		return 0;
	}

	@Override
	public int getWindow() {
		return 0;
	}

	@Override
	public long getDeadTime() {
		return 0;
	}

}
