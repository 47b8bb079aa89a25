/*
 * Fixed motion detection settings: init ignores its source, and every value, window and dead time
 * included, is 0.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.shared.proxy.ent.Entity;

public class HikvisionHardwareMotionDetectionCnf extends HardwareMotionDetectionCnf
{

  @Override
  public int init(Entity source)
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
