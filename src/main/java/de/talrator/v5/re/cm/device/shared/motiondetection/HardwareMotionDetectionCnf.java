package de.talrator.v5.re.cm.device.shared.motiondetection;

import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

/**
 * This class encompasses all the device-specific configuration values of a Motion Detection instance
 */
public class HardwareMotionDetectionCnf extends EntityCnf {

  /**
   * @return the configured input number of the window
   * @throws ConfigurationException
   */
  public int getWindow() throws ConfigurationException {
    // 1-based. evaluateWindow adds 1 to the 0-based window it receives before matching this
    // number.
    return getRoot().getChild("InputNumber").getAsInt4();
  }

  /**
   * @return the configured dead time of the window
   * @throws ConfigurationException
   */
  public long getDeadTime() throws ConfigurationException {
    // Milliseconds, compared against System.currentTimeMillis() in evaluateWindow.
    return getRoot().getChild("DeadTime").getAsInt8();
  }

  /**
   * Returns the configured Onvif Event Type as String.
   *
   * @return The configured Onvif Event Type.
   * @throws ConfigurationException
   *             if the Onvif Event Type is not set
   */
  public String getOnvifEventType() throws ConfigurationException {
    ConfigurationElement onvifEventType = getRoot().getChild("OnvifEventType");
    // A missing element becomes a ConfigurationException instead of a null result.
    if (onvifEventType != null) {
      return onvifEventType.getAsString();
    } else {
      throw new ConfigurationException("OnvifEventType not set for " + this);
    }
  }

}
