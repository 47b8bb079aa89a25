/*
 * Motion detection configuration that ignores its entity and reports zero for init, window and
 * dead time.
 */
package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

public class FlirHardwareMotionDetectionCnf extends HardwareMotionDetectionCnf
{

	@Override
	public int init(Entity entity)
	{
		return 0;
	}

	@Override
	public int getWindow()
	{
		return 0;
	}

	@Override
	public long getDeadTime()
	{
		return 0;
	}
}
