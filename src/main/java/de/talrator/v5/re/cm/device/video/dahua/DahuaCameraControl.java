/*
 * Translates generic camera-control calls into Dahua HTTP CGI GET requests sent through the owning
 * DahuaDevice's helper. Pan, tilt, zoom, iris, focus and preset commands go through
 * sendCameraCommand, which wraps a command code in a ptz.cgi start or stop request for the video
 * source's channel. Exposure, focus mode and day/night changes go to configManager.cgi, while
 * centring and area zoom use ptzBase.cgi moveDirectly. The object remembers the last auto iris and
 * auto focus settings, the zoom speed limits the device accepted and the inherited preset list.
 * Absolute PTZ, iris, focus and home position return 0 without sending anything.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DahuaCameraControl extends CameraControl {

  /**
   * Null means the mode was never set through this object. setContinuousIris treats null as
   * unknown and switches auto iris off, but setContinuousFocus only switches auto focus off when
   * it is known to be on.
   */
  private Boolean autoFocusSet = null;
  private Boolean autoIrisSet = null;

  /**
   * The zoom speeds sent for zooming out and in. They start at ±100, drop to ±8 once the device
   * rejects 100 but accepts 8, and are never widened again.
   */
  private int zoomLimitMin = -100;
  private int zoomLimitMax = 100;

  public DahuaCameraControl() {
    super();
  }

  @Override
  public int setAbsolutePTZ(VideoServiceClientRequestHandler source, Integer pan, Integer tilt, Integer zoomlevel) {
    return 0;
  }

  /**
   * Pan and tilt go through DahuaHelper.adaptSpeed. Zoom is divided by 1000 and then only its sign
   * counts: 2500 becomes 2 and is sent as zoomLimitMax, while 999 truncates to 0 and means no
   * zoom. Null arguments reuse the previous speeds.
   */
  @Override
  public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
    int errorCode;
    // Values only change if they are != null; otherwise they keep their previous values
    int pan;
    if (panSpeed != null) {
      previousPanSpeed = pan = DahuaHelper.adaptSpeed(panSpeed);
    } else {
      pan = previousPanSpeed;
    }

    int tilt;
    if (tiltSpeed != null) {
      previousTiltSpeed = tilt = DahuaHelper.adaptSpeed(tiltSpeed);
    } else {
      tilt = previousTiltSpeed;
    }

    int zoom;
    if (zoomSpeed != null) {
      previousZoomSpeed = zoom = zoomSpeed.intValue() / 1000;
    } else {
      zoom = previousZoomSpeed;
    }

    if (zoom < 0) {
      zoom = zoomLimitMin;
    } else if (zoom > 0) {
      zoom = zoomLimitMax;
    }

    String url = "Continuously&arg1=" + pan + "&arg2=" + tilt + "&arg3=" + zoom + "&arg4=50";
    // A stop request is sent only when all three values are 0; otherwise a start request goes out
    // with arg4 fixed at 50.
    boolean stopMovement = (pan == 0 && tilt == 0 && zoom == 0);

    // if the ±100 zoom range is rejected, retry with ±8
    errorCode = sendCameraCommand(url, stopMovement);
    // The retry runs only while the limits are still ±100 and only when zoom is not 0.
    if (errorCode != 0 && zoom != 0 && (zoomLimitMin == -100 || zoomLimitMax == 100)) {
      // Only ±100 is mapped to ±8, and pan and tilt are resent unchanged.
      zoom = zoom == -100 ? -8 : zoom;
      zoom = zoom == 100 ? 8 : zoom;
      url = "Continuously&arg1=" + pan + "&arg2=" + tilt + "&arg3=" + zoom + "&arg4=50";
      errorCode = sendCameraCommand(url, stopMovement);
      // After this narrowing, later calls send ±8 directly, and the retry condition no longer
      // holds for the life of this object.
      if (errorCode == 0) {
        // set device wise zoom values
        zoomLimitMin = -8;
        zoomLimitMax = 8;
      }
    }

    return errorCode;
  }

  @Override
  public int setCenterPT(Integer x, Integer y, int[] resolution) {
    try {
      int startX, startY, endX, endY;
      // Scales 0..100 onto 0..8192, so x = 50 gives 4096. The start and end points are equal,
      // which asks for a move to a single point.
      startX = endX = (int) (x * 81.92D); // to the range of [0,8192]
      startY = endY = (int) (y * 81.92D); // to the range of [0,8192]
      StringBuilder url = new StringBuilder();
      url.append("/cgi-bin/ptzBase.cgi?action=moveDirectly&channel=").append(videoSrv.getVideoSourceCnf().getServerEntryNo());
      url.append("&startPoint[0]=").append(startX).append("&startPoint[1]=").append(startY);
      url.append("&endPoint[0]=").append(endX).append("&endPoint[1]=").append(endY);
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url.toString());
    } catch (ConfigurationException ex) {
      // A missing channel number is logged and reported as an error.
      logger.error("Configuration Exception while getting video source number for " + this + " : " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    } catch (TalraTorException ex) {
      logger.error("Exception while sending area zoom command for " + this + " : " + ex.getMessage());
      return ex.getErrorCode();
    }

    return 0;
  }

  @Override
  public int setZoomArea(Integer x1, Integer y1, Integer macroWidth, Integer macroHeight, int[] resolution) {
    try {
      int startX, startY, endX, endY;
      startX = (int) (x1 * 81.92D); // to the range of [0,8192]
      startY = (int) (y1 * 81.92D); // to the range of [0,8192]
      // Start and width are truncated separately, so x1 = 10 and width 20 give start 819 and end
      // 819 + 1638 = 2457.
      endX = startX + (int) (macroWidth * 81.92D); // to the range of [0,8192]
      endY = startY + (int) (macroHeight * 81.92D); // to the range of [0,8192]
      StringBuilder url = new StringBuilder();
      url.append("/cgi-bin/ptzBase.cgi?action=moveDirectly&channel=").append(videoSrv.getVideoSourceCnf().getServerEntryNo());
      url.append("&startPoint[0]=").append(startX).append("&startPoint[1]=").append(startY);
      url.append("&endPoint[0]=").append(endX).append("&endPoint[1]=").append(endY);
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url.toString());
    } catch (ConfigurationException ex) {
      logger.error("Configuration Exception while getting video source number for " + this + " : " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    } catch (TalraTorException ex) {
      logger.error("Exception while sending area zoom command for " + this + " : " + ex.getMessage());
      return ex.getErrorCode();
    }
    return 0;
  }

  @Override
  public int setAbsoluteIris(Integer value) {
    return 0;
  }

  @Override
  public int setContinuousIris(Integer value) {
    if (value == null) {
      return 0;
    }

    // Auto iris is switched off when its state is unknown, even for a value of 0, or when it is on
    // and the value is non-zero. The result of setAutoIris is not checked before the iris command
    // is sent.
    if (autoIrisSet == null || (autoIrisSet && value.intValue() != 0)) {
      setAutoIris(false);
    }
    // Zero sends IrisLarge with arg1=0 as a stop. The method returns the error code of the
    // command sent.
    String url = "IrisLarge&arg1=0&arg2=0&arg3=0&arg4=0";
    if (value.intValue() != 0) {
      if (value.intValue() < 0) {
        url = "IrisSmall&arg1=1&arg2=0&arg3=0&arg4=0";
      } else {
        url = "IrisLarge&arg1=1&arg2=0&arg3=0&arg4=0";
      }
      return sendCameraCommand(url, false);
    } else {
      return sendCameraCommand(url, true);
    }
  }

  /**
   * The channel comes from the video source configuration and falls back to 0 when it cannot be
   * read.
   */
  @Override
  public int setAutoIris(Boolean active) {
    int channelNumber = 0;
    try {
      channelNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
    } catch (ConfigurationException ex) {
      logger.warn("Could not determine channel number. Assuming it is 0 for " + this);
    }
    // Writes the same mode to exposure slots 0, 1 and 2 of the channel: 0 when active, 4
    // otherwise.
    String url = "/cgi-bin/configManager.cgi?action=setConfig&VideoInExposure[" + channelNumber + "][0].Mode=" + (active ? "0" : "4")
        + "&VideoInExposure[" + channelNumber + "][1].Mode=" + (active ? "0" : "4") + "&VideoInExposure[" + channelNumber + "][2].Mode="
        + (active ? "0" : "4");

    try {
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url);
    } catch (TalraTorException ex) {
      logger.warn("Could not set AutoIris for " + this + " : " + ex.getMessage());
      return ex.getErrorCode();
    } catch (ConfigurationException ex) {
      logger.warn("Could not set AutoIris for " + this + " : " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    // The remembered state changes only after the device accepted the request, so a failed call
    // leaves setContinuousIris's decision unchanged.
    autoIrisSet = active;
    return 0;
  }

  @Override
  public int setAbsoluteFocus(Integer value) {
    return 0;
  }

  /**
   * Null is ignored. A negative value sends FocusFar, a positive value sends FocusNear, and zero
   * sends a stop using the FocusNear code.
   */
  @Override
  public int setContinuousFocus(Integer value) {
    if (value == null) {
      return 0;
    }

    // Auto focus is switched off only when it is known to be on, so an unknown state leaves it as
    // it is.
    if (autoFocusSet != null && autoFocusSet) {
      setAutoFocus(false);
    }
    String url = "FocusNear&arg1=0&arg2=1&arg3=0&arg4=0";
    if (value.intValue() != 0) {
      if (value.intValue() < 0) {
        url = "FocusFar&arg1=0&arg2=1&arg3=0&arg4=0";
      }
      return sendCameraCommand(url, false);
    } else {
      return sendCameraCommand(url, true);
    }
  }

  @Override
  public int setAutoFocus(Boolean active) {
    String focusValue = active ? "2" : "4";
    // Always addresses channel index 0 and writes slots 0 to 2: mode 2 when active, 4 otherwise.
    String url = "/cgi-bin/configManager.cgi?action=setConfig&VideoInFocus[0][0].Mode=" + focusValue + "&VideoInFocus[0][1].Mode=" + focusValue
        + "&VideoInFocus[0][2].Mode=" + focusValue;
    try {
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url);
    } catch (TalraTorException ex) {
      logger.warn("Could not set AutoFocus for " + this + " : " + ex.getMessage());
      return ex.getErrorCode();
    } catch (ConfigurationException ex) {
      logger.warn("Could not set AutoFocus for " + this + " : " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }
    autoFocusSet = active;
    return 0;
  }

  /**
   * Mode 1 when active, 0 otherwise. A ConfigurationException falls through to ERR_SSL_UNKNOWN,
   * while a TalraTorException returns its own code.
   */
  @Override
  public int setZeroLux(Boolean active) {
    try {
      String url = "/cgi-bin/configManager.cgi?action=setConfig&VideoInMode[0].Config[0].Mode=" + (active ? "1" : "0");
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url);
      return 0;
    } catch (TalraTorException ex) {
      logger.warn("Could not set Day/Night modus for " + this + " : " + ex.getMessage());
      return ex.getErrorCode();
    } catch (ConfigurationException ex) {
      logger.warn("Could not set Day/Night modus for " + this + " : " + ex.getMessage());
    }
    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
  }

  /**
   * Always writes mode 2, with the same error mapping as setZeroLux.
   */
  @Override
  public int setAutoZeroLux(Boolean active) {
    String url = "/cgi-bin/configManager.cgi?action=setConfig&VideoInMode[0].Config[0].Mode=2";
    try {
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url);
      return 0;
    } catch (TalraTorException ex) {
      logger.warn("Could not set Day/Night modus to Auto for " + this + " : " + ex.getMessage());
      return ex.getErrorCode();
    } catch (ConfigurationException ex) {
      logger.warn("Could not set Day/Night modus to Auto for " + this + " : " + ex.getMessage());
    }
    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
  }

  @Override
  public int setHomePosition() {
    return 0;
  }

  @Override
  public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
    int presetPosition = -1;
    // Names are trimmed and cut to 16 characters, the same way the lookup methods do, so stored
    // names match later lookups.
    String encodedPresetName = presetName.trim();
    if (encodedPresetName.length() > 16) {
      encodedPresetName = encodedPresetName.substring(0, 16);
    }
    try {
      // Marks the positions of existing presets in a 256-slot table. A position that is
      // non-numeric or outside 0..255 throws and is reported as ERR_CM_UNKNOWN.
      byte presetPositionsArray[] = new byte[256];
      for (int i = 0; i < presetList.size(); i++) {
        PresetCnf pc = presetList.elementAt(i);
        presetPositionsArray[Integer.parseInt(pc.getPresetPosition())] = 1;
      }
      // Picks the lowest free position from 1 to 255, so slot 0 is never chosen. With presets at
      // 1, 2 and 4 the new preset gets 3, and with all 255 taken the add fails.
      for (int i = 1; i < presetPositionsArray.length; i++) {
        if (presetPositionsArray[i] == 0) {
          presetPosition = i;
          break;
        }
      }
      if (presetPosition < 0) {
        logger.error("Cannot add preset [" + encodedPresetName + "], 'cause no more free preset positions are available for " + this + " :-(");
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      // The preset is stored locally and in result only after the camera accepted the command.
      String url = "SetPreset&arg1=0&arg2=" + presetPosition + "&arg3=0&arg4=0";
      int errorCode = sendCameraCommand(url, false);
      if (errorCode != 0) {
        return errorCode;
      }
      PresetCnf pc = PresetCnf.createPresetCnf(presetID.longValue(), "" + presetPosition, encodedPresetName);
      presetList.addElement(pc);
      result.addElement(pc.getPresetCnf());
    } catch (Throwable e) {
      logger.error(e, e);
      logger.error("Adding preset [" + encodedPresetName + "] failed :-(");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    return 0;
  }

  @Override
  public int setPresetPosition(String presetName) {
    // Finds the first preset whose stored name equals the truncated name and moves the camera
    // there. When no name matches, it returns ERR_CM_UNKNOWN_PRESET.
    String encodedPresetName = presetName.trim();
    if (encodedPresetName.length() > 16) {
      encodedPresetName = encodedPresetName.substring(0, 16);
    }
    try {
      for (int i = 0; i < presetList.size(); i++) {
        PresetCnf pc = presetList.elementAt(i);
        if (encodedPresetName.equals(pc.getPresetName())) {
          String url = "GotoPreset&arg1=0&arg2=" + pc.getPresetPosition() + "&arg3=0&arg4=0";
          return sendCameraCommand(url, false);
        }
      }
    } catch (Exception ex) {
      logger.error(ex, ex);
      logger.error("Setting preset [" + encodedPresetName + "] failed");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    logger.error("Preset [" + encodedPresetName + "] not available");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }

  @Override
  public int removePresetPosition(String presetName) {
    String encodedPresetName = presetName.trim();
    if (encodedPresetName.length() > 16) {
      encodedPresetName = encodedPresetName.substring(0, 16);
    }
    try {
      for (int i = 0; i < presetList.size(); i++) {
        PresetCnf pc = presetList.elementAt(i);
        if (encodedPresetName.equals(pc.getPresetName())) {
          // The preset is removed locally before the camera is told, so if ClearPreset fails it is
          // still gone from the list and the camera's error code is returned.
          presetList.removeElementAt(i);
          String url = "ClearPreset&arg1=0&arg2=" + pc.getPresetPosition() + "&arg3=0&arg4=0";
          return sendCameraCommand(url, false);
        }
      }
    } catch (Exception ex) {
      logger.error(ex, ex);
      logger.error("Removing preset [" + encodedPresetName + "] failed");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    logger.error("Preset [" + encodedPresetName + "] not available");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }

  /**
   * Sends only the url, through the owning DahuaDevice's HTTP handler.
   */
  protected void readGetRequest(NetworkParameter networkParameter, String url, int wantedLength) throws TalraTorException, ConfigurationException {
    ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(url);
  }

  public int sendCameraCommand(String url, boolean stop) {
    try {
      String completeURL = "";
      videoSrv.notifyForCameraControl();
      // For example, going to preset 3 on channel 1 builds
      // "/cgi-bin/ptz.cgi?action=start&channel=1&code=GotoPreset&arg1=0&arg2=3&arg3=0&arg4=0".
      // notifyForCameraControl runs before each request. A TalraTorException returns its own code,
      // and any other failure returns ERR_CM_UNKNOWN.
      completeURL = "/cgi-bin/ptz.cgi?action=" + (stop ? "stop" : "start") + "&channel=" + videoSrv.getVideoSourceCnf().getServerEntryNo()
          + "&code=" + url;
      ((DahuaDevice) videoSrv.getDevice()).getDahuaHelper().getHttpHandler().readGetRequest(completeURL);
    } catch (TalraTorException ex) {
      logger.error(ex, ex);
      return ex.getErrorCode();
    } catch (Throwable e) {
      logger.error(e, e);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    return 0;
  }

}
