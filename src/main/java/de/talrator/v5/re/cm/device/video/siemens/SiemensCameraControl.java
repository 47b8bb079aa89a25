/*
 * Turns generic camera-control requests into HTTP GET paths sent with the device's network
 * parameters, picking one of two URL dialects from the device's PTZ mode, 1 or 2. The device is
 * fetched lazily from the video service and cached, which requires videoSrv to be of the camera
 * service class the code casts to. Continuous pan, tilt and zoom speeds are scaled down and
 * remembered in the inherited previous-speed fields, so a later call can leave an axis out.
 * Presets live in the inherited presetList under URL-encoded names, and each new one gets the
 * lowest free slot. Most methods return 0 whether or not the request succeeded.
 */
package de.talrator.v5.re.cm.device.video.siemens;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SiemensCameraControl extends CameraControl
{
  private static final String CLASS_NAME = SiemensCameraControl.class.getName();
  /**
   * Last code returned by sendCameraCommand in setContinuousPTZ, used only for its error logs.
   */
  private int errorCode;
  /**
   * Cached by the first call that needs the PTZ mode, read from the video service after a cast.
   */
  private SiemensDevice siemensDevice;
  /**
   * Both URLs are rebuilt on every setContinuousPTZ call in a known mode.
   */
  private StringBuilder panTiltUrl;
  private StringBuilder zoomUrl;

  /**
   * Method sendCameraCommand.
   * 
   * @param url
   */
  private int sendCameraCommand(String url)
  {
    // Tells the video service about the camera-control activity before each request and turns a
    // TalraTorException from the GET into its error code. A result of 0 means the request went out
    // without that exception.
    try
    {
      videoSrv.notifyForCameraControl();
      NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false, null, true);
    }
    catch (TalraTorException ex)
    {
      logger.error(ex, ex);
      return ex.getErrorCode();
    }

    return 0;
  }

  /**
   * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsolutePTZ(de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler, java.lang.Integer, java.lang.Integer, java.lang.Integer)
   */
  @Override
  public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
  {
    throw new RuntimeException("NOT YET IMPLEMENTED");
  }

  /**
   * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setContinuousPTZ(java.lang.Integer, java.lang.Integer, java.lang.Integer)
   */
  @Override
  public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
  {
    
    // With all three axes absent nothing is sent and the remembered speeds stay as they were.
    if((panSpeed == null) && (tiltSpeed == null) && (zoomSpeed == null)){
      return 0; 
    }
    
    
    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }

    int pan = 0;
    int tilt = 0;
    int zoom = 0;

    // Each speed is divided by 1000 with integer division toward zero, so 25000 gives 25 and -999
    // gives 0. A null axis reuses the speed remembered from the previous call, and the result is
    // stored back for the next one.
    pan = (panSpeed != null) ? panSpeed / 1000 : previousPanSpeed;
    previousPanSpeed = pan;
    tilt = (tiltSpeed != null) ? tiltSpeed / 1000 : previousTiltSpeed;
    previousTiltSpeed = tilt;
    zoom = (zoomSpeed != null) ? zoomSpeed / 1000 : previousZoomSpeed;
    previousZoomSpeed = zoom;

    if (siemensDevice.getPtzMode() == 1)
    {
      //pan/tilt information
      panTiltUrl = new StringBuilder("/cgi-bin/camctrl/camctrl.cgi?channel=0&camid=1");
      // Mode 1 takes a tenth of the scaled speed, so pan 25 and tilt -7 give vx=2 and vy=0; the
      // zoom sign alone picks wide, tele or stop.
      panTiltUrl.append("&vx=").append(pan / 10).append("&vy=").append(tilt / 10).append("&vs=0");

      //zoom information
      zoomUrl = new StringBuilder("/cgi-bin/camctrl/camctrl.cgi?channel=0&camid=1&zoom=");
      if (zoom < 0)
      {
        zoomUrl.append("wide");
      }
      else
        if (zoom > 0)
        {
          zoomUrl.append("tele");
        }
        else
        {
          zoomUrl.append("stop");
        }

    }
    else
    if (siemensDevice.getPtzMode() == 2)
    {
      //pan/tilt information
      panTiltUrl = new StringBuilder("/cgi-bin/remotecon.cgi?Type=");

      // Mode 2 encodes direction only, with one Type code per sign pair of pan and tilt. When both
      // are zero it sends 9, the same code the zoom and focus paths use when their value is 0.
      if ((pan < 0) && (tilt == 0))
      {
        panTiltUrl.append("3");
      }
      else
        if ((pan < 0) && (tilt > 0))
        {
          panTiltUrl.append("5");
        }
        else
          if ((pan == 0) && (tilt > 0))
          {
            panTiltUrl.append("1");
          }
          else
            if ((pan > 0) && (tilt > 0))
            {
              panTiltUrl.append("6");
            }
            else
              if ((pan > 0) && (tilt == 0))
              {
                panTiltUrl.append("4");
              }
              else
                if ((pan > 0) && (tilt < 0))
                {
                  panTiltUrl.append("8");
                }
                else
                  if ((pan == 0) && (tilt < 0))
                  {
                    panTiltUrl.append("2");
                  }
                  else
                    if ((pan < 0) && (tilt < 0))
                    {
                      panTiltUrl.append("7");
                    }
                    else
                      if ((pan == 0) && (tilt == 0))
                      {
                        panTiltUrl.append("9");
                      }
                      else
                      {
                        logger.error("No Pan/Tilt Command specified ");
                      }

      //If pan/tilt values are set, append the speed
      if((pan == 0) && (tilt == 0))
      {
        //nothing to do here
      }
      else
      {
        // Speed is added only when moving, as the magnitude divided by 1.43 and truncated, so pan
        // -25 gives Pan=17 (25 / 1.43 = 17.48).
        panTiltUrl.append("&Pan=").append((int) Math.abs(pan / 1.43)).append("&Tilt=").append((int) Math.abs(tilt / 1.43));
      }

      //zoom information
      zoomUrl = new StringBuilder("/cgi-bin/remotecon.cgi?Type=");
      if (zoom > 0) //zoom tele
      {
        zoomUrl.append("10");
      }
      else
        if (zoom < 0) // zoom wide
        {
          zoomUrl.append("11");
        }
        else
        {
          zoomUrl.append("9");
        }

      // Fixed pan and tilt values of 30 are appended to every mode-2 zoom request, whatever the
      // current speeds.
      zoomUrl.append("&pan=30").append("&tilt=30");
    }
    else
    {
      logger.error("No PTZ Type defined for " + this);

      // Any other mode returns an error before anything is sent, though the remembered speeds have
      // already been updated.
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID; //[maybe 2B something else ???]
    }

    //send the pan/tilt command
    if((panSpeed != null) || ((tiltSpeed != null)))
    {
      if ((errorCode = sendCameraCommand(panTiltUrl.toString())) != 0)
      {
        logger.error("Error while sending Pan-Tilt Command for " + this + ". Errorcode: " + errorCode);
      }
    }

    if(zoomSpeed != null)
    {
      //send the zoom command
      if ((errorCode = sendCameraCommand(zoomUrl.toString())) != 0)
      {
        logger.error("Error while sending Zoom Command for " + this + ". Errorcode: " + errorCode);
      }
    }
    return 0;
  }


  /**
   * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setCenterPT(java.lang.Integer, java.lang.Integer, int[])
   */
  @Override
  public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
  {
    throw new RuntimeException("NOT YET IMPLEMENTED");
  }


  /**
   * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setZoomArea(java.lang.Integer, java.lang.Integer, java.lang.Integer, java.lang.Integer, int[])
   */
  @Override
  public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution)
  {
    throw new RuntimeException("NOT YET IMPLEMENTED");
  }


  /**
   * Method setAbsoluteIris.
   * 
   */
  @Override
  public int setAbsoluteIris(Integer value)
  {
    throw new RuntimeException("NOT YET IMPLEMENTED");
  }

  /**
   * Method setContinuousIris.
   * 
   * @param value
   */
  @Override
  public int setContinuousIris(Integer value)
  {
    // A null value sends nothing, only mode 1 has iris commands, and a value of 0 sends nothing.
    if (value != null)
    {
      if (siemensDevice == null)
      {
        siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
      }

      if (siemensDevice.getPtzMode() == 1)
      {
        String url = "/cgi-bin/camctrl/camctrl.cgi?channel=0&camid=1&iris=";
        if (value > 0)
        {
          sendCameraCommand(url + "open");
        }
        else
          if (value < 0)
          {
            sendCameraCommand(url + "close");
          }
      }
    }

    return 0;
  }

  /**
   * Method setAutoIris.
   * 
   * @param active
   */
  @Override
  public int setAutoIris(Boolean active)
  {
    StringBuilder url;
    url = new StringBuilder("/cgi-bin/camctrl/camctrl.cgi?channel=0&camid=1&iris=");

    // Only true sends a request, and it uses the mode-1 path without checking the PTZ mode.
    if (active)
    {
      url.append("auto");
      sendCameraCommand(url.toString());
    }
    return 0;
  }

  /**
   * Method setAbsoluteFocus.
   * 
   */
  @Override
  public int setAbsoluteFocus(Integer value)
  {
    throw new RuntimeException("NOT YET IMPLEMENTED");
  }

  /**
   * Method setContinuousFocus.
   * 
   * @param value
   */
  @Override
  public int setContinuousFocus(Integer value)
  {

    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }

    // In mode 1 a value of 0 sends nothing, while in mode 2 it sends Type 9; other modes send
    // nothing.
    if (siemensDevice.getPtzMode() == 1)
    {
      if (value != null)
      {
        String url = "/cgi-bin/camctrl/camctrl.cgi?channel=0&camid=1&focus=";
        if (value > 0)
        {
          sendCameraCommand(url + "far");
        }
        else
          if (value < 0)
          {
            sendCameraCommand(url + "near");
          }
      }
    }
    else
    if (siemensDevice.getPtzMode() == 2)
    {
      if (value != null)
      {
        String url = "/cgi-bin/remotecon.cgi?Type=";

        if (value > 0)
        {
          sendCameraCommand(url + "12");
        }
        else
          if (value < 0)
          {
            sendCameraCommand(url + "13");
          }
          else
          {
            sendCameraCommand(url + "9");
          }

      }
    }
    return 0;
  }

  /**
   * setAutoFocus
   * 
   * @param active
   */
  @Override
  public int setAutoFocus(Boolean active)
  {
    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }
    if (siemensDevice.getPtzMode() == 2)
    {
      // Mode 2 only: true writes 2 and false writes 1 to the same setting.
      sendCameraCommand("/cgi-bin/set?30.6.2=" + (active.booleanValue() ? "2" : "1"));
    }
    return 0;
  }

  /**
   * setZeroLux
   */
  @Override
  public int setZeroLux(Boolean active)
  {
    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }
    if (siemensDevice.getPtzMode() == 2)
    {
      // This setting takes 3 for true and 2 for false, and setAutoZeroLux writes 1 to it, so
      // whichever of the three calls came last decides the stored value.
      sendCameraCommand("/cgi-bin/set?30.6.32=" + (active.booleanValue() ? "3" : "2"));
    }

    return 0;
  }

  /**
   * setAutoZeroLux
   */
  @Override
  public int setAutoZeroLux(Boolean active)
  {
    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }
    if (siemensDevice.getPtzMode() == 2)
    {
      sendCameraCommand("/cgi-bin/set?30.6.32=1");//Setting Mode To Mode Auto ZeroLux
    }
    return 0;
  }

  /**
   * setHomePosition()
   */
  @Override
  public int setHomePosition()
  {
    return 0;
  }

  /**
   * Method addPresetPosition.
   * 
   * @param result
   * @param presetID
   * @param presetName
   * @return int
   */
  @Override
  public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName)
  {
    int presetPosition;
    PresetCnf presetCnf;
    presetPosition = -1;

    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }
    try
    {
      byte[] vector;
      // One flag per slot, with the index being the preset position: 8 slots in mode 1 and 65 in
      // mode 2. Because the search starts at 1, usable positions are 1 to 7 or 1 to 64.
      vector = new byte[8];

      if (siemensDevice.getPtzMode() == 2)
      {
        vector = new byte[65];
      }

      // mark the preset positions already in use
      for (int i = 0; i < presetList.size(); i++)
      {
        presetCnf = presetList.elementAt(i);
        // A stored position that is not a number, or lies outside the table, throws and is
        // reported through the catch as ERR_CM_UNKNOWN; duplicate positions just mark the same
        // slot.
        vector[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
      }
      // find the first free preset position
      for (int i = 1; i < vector.length; i++)
      {
        // The lowest unmarked position wins: with presets at 1, 2 and 4 the new one gets 3.
        if (vector[i] == 0)
        {
          presetPosition = i;
          break;
        }
      }
      if (presetPosition < 0)
      {
        logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this + " :-(");
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      // The name is trimmed and URL-encoded before storage, which is why setPresetPosition and
      // removePresetPosition encode the name they look up.
      presetName = URLEncoder.encode(presetName.trim(), "UTF-8");
      presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, presetName);
      // The preset is stored and returned in result before the camera is told, and the send result
      // is not checked, so the list changes even if the request fails. In modes other than 1 and 2
      // no request is sent at all.
      presetList.addElement(presetCnf);
      result.addElement(presetCnf.getPresetCnf());
      if (siemensDevice.getPtzMode() == 1)
      {
        sendCameraCommand("/cgi-bin/operator/preset.cgi?channel=0&addpos=" + presetPosition);
        return 0;
      }
      else
      if (siemensDevice.getPtzMode() == 2)
      {
        // Mode 2 stores a preset by sending its position times 256, so position 3 becomes
        // Type=768.
        sendCameraCommand("/cgi-bin/remotecon.cgi?Type=" + presetPosition * 256);
      }
      return 0;
    }
    catch (Throwable ex)
    {
      logger.error(ex, ex);
      logger.error("Adding preset [" + presetName + "] failed");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
  }

  /**
   * SetPresetPosition.
   * 
   * @param presetName
   * @return int
   */
  @Override
  public int setPresetPosition(String presetName)
  {
    if (siemensDevice == null)
    {
      siemensDevice = (SiemensDevice) ((SiemensCameraSrv) videoSrv).getDevice();
    }
    try
    {
      PresetCnf presetCnf;
      presetName = URLEncoder.encode(presetName.trim(), "UTF-8");
      for (int i = 0; i < presetList.size(); i++)
      {
        presetCnf = presetList.elementAt(i);
        // The first entry with the same encoded name is used.
        if (presetName.equals(presetCnf.getPresetName()))
        {
          int presetPosition = Integer.parseInt(presetCnf.getPresetPosition());
          if (siemensDevice.getPtzMode() == 1)
          {
            sendCameraCommand("/cgi-bin/camctrl/recall.cgi?channel=0&recall=" + presetCnf.getPresetPosition());
          }
          else
          if (siemensDevice.getPtzMode() == 2)
          {
            // Mode 2 recalls by position times 65536, so position 3 becomes Type=196608.
            sendCameraCommand("/cgi-bin/remotecon.cgi?Type=" + presetPosition * 256 * 256);
          }
          return 0;
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(ex, ex);
      logger.error("Setting preset [" + presetName + "] failed");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    // Reached when no stored name matches; the whole list is logged to show what names are held.
    logger.error("Preset [" + presetName + "] not available");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }

  /**
   * Method removePresetPosition.
   * 
   * @param presetName
   * @return int
   */
  @Override
  public int removePresetPosition(String presetName)
  {
    try
    {
      PresetCnf presetCnf;
      // No device lookup happens here. The entry is removed from the list first, then the delpos
      // request is sent and its result ignored.
      String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
      for (int i = 0; i < presetList.size(); i++)
      {
        presetCnf = presetList.elementAt(i);
        if (encodedPresetName.equals(presetCnf.getPresetName()))
        {
          String presetNumber = presetCnf.getPresetPosition();
          presetList.removeElementAt(i);
          sendCameraCommand("/cgi-bin/operator/preset.cgi?channel=0&delpos=" + presetNumber);
          return 0;
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(ex, ex);
      logger.error("Removing preset [" + presetName + "] failed");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    logger.error("Preset [" + presetName + "] not available");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }

}
