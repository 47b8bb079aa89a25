package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.util.ConfigurationException;

/**
 * Starts or stops motion recording when the configuration calls for it; both calls may throw
 * ConfigurationException.
 */
public interface MotionRecording {


  /**
   * Check and start motion recording.
   *
   * @param live the live
   * @throws ConfigurationException
   */
  void checkAndStartMotionRecording(boolean live) throws ConfigurationException;

  /**
   * Check and stop motion recording.
   *
   * @param live the live
   * @throws ConfigurationException
   */
  void checkAndStopMotionRecording(boolean live) throws ConfigurationException;

}
