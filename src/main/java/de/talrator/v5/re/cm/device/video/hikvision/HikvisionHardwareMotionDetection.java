/*
 * Supplies the parent motion detection framework with a new handler on each request and ties its
 * shutdown checks to this class's name; network problems trigger a reinitialization.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class HikvisionHardwareMotionDetection extends HardwareMotionDetection<HikvisionMotionDetectionHandler>
{

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.hikvision.HikvisionHardwareMotionDetection"; //NOI18N

  @Override
  public int shutdown()
  {
    // The parent's shutdown runs only when startShutdown returns false; the result is always 0.
    if (!super.startShutdown(CLASS_NAME))
    {
      super.shutdown();
    }
    return 0;
  }

  @Override
  public HikvisionMotionDetectionHandler getMotionDetectionHandlerInstance()
  {
    return new HikvisionMotionDetectionHandler();
  }

  @Override
  public void notifyForNetworkProblems()
  {
    this.reinitializeMD();
  }

  @Override
  protected boolean isShutdown()
  {
    return super.isShutdown(CLASS_NAME);
  }
}
