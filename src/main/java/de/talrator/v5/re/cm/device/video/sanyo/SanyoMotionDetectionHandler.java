/*
 * Reads a Sanyo camera's motion settings over HTTP when hardware motion detection starts, decides
 * whether camera-side motion detection can be used, and later turns camera alarms into window
 * evaluations. init stores the HardwareMotionDetection as listener, waits for the device's global
 * parameters, then parses motion.cgi text (and, for some models, camera_quality.cgi) for markers
 * such as "motion_sw:(n)". It returns an error code when nothing usable is switched on.
 * processMotionDetection relies on the listener that init sets.
 */
package de.talrator.v5.re.cm.device.video.sanyo;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SanyoMotionDetectionHandler extends MotionDetectionHandler {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.SanyoMotionDetectionHandler";

  private NetworkParameter networkParameter = null;

  private boolean motionEnabled = false;

  private boolean analyticsEnabled;

  private boolean motionWindowEnabled = false;

  private SanyoDevice sanyoDevice = null;

  private boolean motionMaskingEnabled = false;

  private int errorCode = 0;

  /**
   * Raw bytes of the most recent CGI response; the same field is reused for each request in init.
   */
  private byte[] result = null;

  public SanyoMotionDetectionHandler() {
    logger = LogManager.getLogger(CLASS_NAME);
  }

  @Override
  public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {

    // The listener is assigned before the null check, so a null argument leaves it null, and
    // processMotionDetection then does nothing.
    listener = hardwareMotionDetection;

    if (hardwareMotionDetection == null) {
      return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
    }

    try {

      // Both values come from the same device; if that device is not a SanyoDevice, the cast
      // throws and the generic catch only logs it.
      networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
      sanyoDevice = (SanyoDevice)listener.getVideoSrv().getDevice();

      // Polls every 100 ms with no time limit until the device reports its global parameters; an
      // interrupt lands in the generic catch.
      while (!sanyoDevice.isGlobalParametersSet())
        Thread.sleep(100);

      long entityType = listener.getVideoSrv().getEntityType();

      // First model family: up to five windows, each with a switch m_detect_swN and four values in
      // one shared m_detect_area_data list.
      if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600N) {

        String resultString = null;

        result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/motion.cgi?status=1", Integer.MAX_VALUE, false, "\r\nend\r\n");

        // A null response is only logged; init then falls through to its final return.
        if (result == null) {
          logger.error("Error while getting motion detection settings from camera for " + listener.getVideoSrv());
        } else {

          resultString = new String(result);

          for (int i = 0; i < 5; i++) {
            if (resultString.contains("m_detect_sw" + (i + 1) + ":(1)")) {

              motionWindowEnabled = true;

              // The 20 skipped characters are the length of "m_detect_area_data:(", so beginIndex
              // lands on the first value.
              int beginIndex = resultString.indexOf("m_detect_area_data:(");

              if (beginIndex != -1) {
                beginIndex += 20;
                int endIndex = resultString.indexOf(")", beginIndex);

                if (endIndex != -1) {
                  String motionDetectArea = resultString.substring(beginIndex, endIndex);

                  // Example: for "10,20,100,200,-1,-1,-1,-1" with m_detect_sw2:(1), i=1 checks
                  // indices 4..7, finds -1 and marks the window unusable. Math.min keeps a short
                  // list from overrunning.
                  String[] motionDetectAreaData = motionDetectArea.split(",");

                  // Each window occupies four consecutive values of the area data
                  for (int j = (i * 4); j < Math.min((i * 4 + 4), motionDetectAreaData.length); j++) {
                    if (motionDetectAreaData[j].equals("-1")) {
                      motionWindowEnabled = false;
                    }
                  }
                }
              }
              // The search stops at the first window whose switch is on and has no -1 among its
              // values; a window without an area data marker stays counted.
              if (motionWindowEnabled)
                break;
            }
          }
          // An empty area list overrides any window found above.
          if (resultString.contains("m_detect_area_data:()"))
            motionWindowEnabled = false;

          // These are substring tests, so more than one flag can be true at once.
          analyticsEnabled = resultString.contains("motion_sw:(3)");
          motionEnabled = resultString.contains("motion_sw:(2)");
          motionMaskingEnabled = resultString.contains("motion_sw:(1)");

          // Plain motion detection needs both motion_sw:(2) and a usable window; masking or
          // analytics alone is enough. Example: motion_sw:(2) with every window switch off returns
          // the disabled code.
          if ((!motionEnabled || !motionWindowEnabled) && !motionMaskingEnabled && !analyticsEnabled) {
            logger.warn("Motion Detection, Motion Masking and Analytics on camera DISABLED for " + listener.getVideoSrv());
            return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
          }
        }
      } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600N) {

        // Second model family: the switch must be 2 or 3, and its windows are described by
        // separate coordinate keys.
        String resultString = null;

        result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/motion.cgi?status=1", Integer.MAX_VALUE, false, "\r\nend\r\n");

        if (result == null) {
          logger.error("Error while getting motion detection settings from camera" + listener.getVideoSrv());
        } else {

          resultString = new String(result);

          // The body is checked case-insensitively for an authorization refusal before any setting
          // is parsed.
          if (resultString.toLowerCase().contains("unauthorized")) {
            logger.error("Unauthorized access to camera on " + listener.getVideoSrv());
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
          } else if (!resultString.contains("motion_sw:(3)") && !resultString.contains("motion_sw:(2)")) {
            logger.warn("Motion Detection and Motion Masking / Analytics on camera DISABLED for " + listener.getVideoSrv());
            return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
          } else {
            if (resultString.contains("motion_sw:(2)")) {
              motionWindowEnabled = false;
              // Scans all 32 windows without stopping early. A window counts only if all four
              // coordinates are present and none is -1; for example, m_detect_start_x5:(10) with
              // valid y and end values enables it.
              for (int i = 0; i < 32; i++) {
                if (resultString.contains("m_detect_start_x" + (i + 1) + ":(") && !resultString.contains("m_detect_start_x" + (i + 1) + ":(-1)") && resultString.contains("m_detect_start_y" + (i + 1) + ":(") && !resultString.contains("m_detect_start_y" + (i + 1) + ":(-1)") && resultString.contains("m_detect_end_x" + (i + 1) + ":(") && !resultString.contains("m_detect_end_x" + (i + 1) + ":(-1)") && resultString.contains("m_detect_end_y" + (i + 1) + ":(") && !resultString.contains("m_detect_end_y" + (i + 1) + ":(-1)")) {
                  motionWindowEnabled = true;
                }
              }
              if (!motionWindowEnabled) {
                logger.info("No motion window found on camera. Enable it on the camera or disable motion detection windows in TalraTor 5 system: " + listener.getVideoSrv());
                return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
              }
            }
          }
        }

        // Queried even when the motion request returned null, and this page must also contain
        // motion_sw:(1).
        result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/camera_quality.cgi?status=1", Integer.MAX_VALUE, false, "\r\nend\r\n");

        if (result == null) {
          logger.error("Error while getting motion detection settings from camera" + listener.getVideoSrv());
        } else {

          resultString = new String(result);

          if (resultString.toLowerCase().contains("unauthorized")) {
            logger.error("Unauthorized access to camera on " + listener.getVideoSrv());
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
          } else if (!resultString.contains("motion_sw:(1)")) {
            logger.warn("Motion Detection DISABLED on Camera settings for " + listener.getVideoSrv());
            logger.warn("Enable Motion Detection in the Browser Window, using MENU -> CAMERA -> MOTION ");
            return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
          }
        }
      }
    } catch (TalraTorException ste) {
      // Exceptions are only logged; init then returns errorCode.
      logger.error("Exception occured while configuring motion detection windows: " + ste, ste);
    } catch (Exception e) {
      logger.error("Error while reading configuration of MD windows for " + listener.getVideoSrv(), e);
    }

    return errorCode;
  }

  /**
   * Called per camera alarm from the JPEG stream client; it always evaluates window 0, whichever
   * camera window fired.
   */
  public void processMotionDetection() {

    if (listener != null) {
      listener.evaluateWindow(0);
    }
  }

  /**
   * Only logs; no reconnect or status change is triggered here.
   */
  public void notifyForNetworkProblems() {
    logger.info("Network problem signaled for " + listener.getVideoSrv());
  }
}
