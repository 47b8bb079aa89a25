/*
 * Forwards motion detected on a device to the listener given to init, always as window 0. init
 * returns ERR_SSL_MISSING_MANDATORY_ARG for a null listener, and processMotionDetection does
 * nothing until a non-null listener is stored.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import org.apache.logging.log4j.LogManager;

public class BoschMotionDetectionHandler extends MotionDetectionHandler {

  private static final String CLASS_NAME = BoschMotionDetectionHandler.class.getName();

  public BoschMotionDetectionHandler() { logger = LogManager.getLogger(CLASS_NAME); }

  @Override
  public int init(HardwareMotionDetection<? extends MotionDetectionHandler> listener) {
    this.listener = listener;
    if (this.listener == null) {
      return ERR_SSL_MISSING_MANDATORY_ARG;
    }

    return 0;
  }

  public void processMotionDetection() {
    // report the motion to the listener as window 0
    if (listener!=null) listener.evaluateWindow(0);
  }

}
