/*
 * Fits these cameras into the generic hardware motion detection. The base obtains handlers through
 * getMotionDetectionHandlerInstance, shutdown and isShutdown share the class-name key, and a
 * network problem notice reinitializes detection.
 */
package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class AbusHardwareMotionDetection extends HardwareMotionDetection<AbusMotionDetectionHandler> {

  private static final String CLASS_NAME = AbusHardwareMotionDetection.class.getName();

  @Override
  public AbusMotionDetectionHandler getMotionDetectionHandlerInstance() {
    return new AbusMotionDetectionHandler();
  }//getMotionDetectionHandlerInstance

  @Override
  public int shutdown() {
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    super.shutdown();
    // Returns 0 whatever the base shutdown reports.
    return 0;
  }//shutdown

  @Override
  public void notifyForNetworkProblems() {
    reinitializeMD();
  }//notifyForNetworkProblems

  @Override
  protected boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }

}//AbusHardwareMotionDetection
