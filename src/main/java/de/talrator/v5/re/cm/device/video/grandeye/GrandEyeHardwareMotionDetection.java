/*
 * Supplies the shared hardware motion detection base with GrandEye motion detection handlers and
 * adds a guarded shutdown. Each call to getMotionDetectionHandlerInstance creates a new handler. A
 * network problem leads to reinitializeMD rather than to a shutdown. Both shutdown and isShutdown
 * pass the same CLASS_NAME key to the base methods, so what one sets, the other reads.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

/**
 * Implementation for Motion Detection of the GrandEye devices.
 */
public class GrandEyeHardwareMotionDetection extends HardwareMotionDetection<GrandEyeMotionDetectionHandler> {
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.GrandeyeHardwareMotionDetection";

  public GrandEyeHardwareMotionDetection() {
  }

  /*
   *
   * (non-Javadoc)
   *
   * @see
   * de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#getMotionDetectionHandlerInstance() */
  @Override
  public GrandEyeMotionDetectionHandler getMotionDetectionHandlerInstance() {
    // A new, uninitialized handler is returned on every call and is not cached here.
    return new GrandEyeMotionDetectionHandler();
  }

  /*
   *
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#shutdown() */
  @Override
  public int shutdown() {
    // When startShutdown returns true, the call ends with 0 and the base shutdown is skipped.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    super.shutdown();
    return 0;
  }

  /* (non-Javadoc)
   * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#notifyForNetworkProblems() */
  @Override
  public void notifyForNetworkProblems() {
    reinitializeMD();
  }

  /*
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection#isShutdown() */
  @Override
  protected boolean isShutdown() {
    // Reads the shutdown state stored under the same key that shutdown passes to startShutdown.
    return isShutdown(CLASS_NAME);
  }

}
