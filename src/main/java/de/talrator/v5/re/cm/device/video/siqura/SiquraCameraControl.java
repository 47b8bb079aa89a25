/*
 * Drives pan, tilt, zoom, iris, focus, infrared-filter and preset functions of a networked camera
 * by building HTTP GET requests as query strings. Continuous movement, iris, focus and preset
 * recall go through sendCameraCommand, which targets a PTZ endpoint. The auto-iris, auto-focus and
 * zero-lux switches write device parameters through a separate settings endpoint. Each request
 * path reads the camera's source number from the video service configuration on first use and
 * caches it in sourceNumber. Presets live in the inherited presetList under URL-encoded names, and
 * the recall and remove paths compare against that encoded form.
 */
package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SiquraCameraControl extends CameraControl
{
  /**
   * Camera-side source number used in every request URL. -1 means it has not been read yet; the
   * first request fetches it from the video service's source configuration and keeps it for later
   * calls.
   */
  private int                            sourceNumber = -1;
  /**
   * Result of the latest camera command issued by the preset methods. It is overwritten on each
   * call and only read right after being set.
   */
  private int                            errorCode;
  
  @Override
  public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender, final Integer panDegree, final Integer tiltDegree, final Integer zoomLevel)
  {
    return 0; // not supported
  }

  /**
   * Speeds arrive scaled by 1000 and are cut to whole device units by integer division, so 2500
   * becomes 2 and -999 becomes 0. A null axis reuses the speed last sent for that axis, kept in
   * the inherited previous*Speed fields, so a caller can change one axis without stopping the
   * others.
   */
  @Override
  public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
  {
    int pan = 0;
    int tilt = 0;
    int zoom = 0;

    if(panSpeed != null) previousPanSpeed = pan = panSpeed.intValue()/1000;
    else pan = previousPanSpeed;
    
    if(tiltSpeed != null) previousTiltSpeed = tilt = tiltSpeed.intValue()/1000;
    else tilt = previousTiltSpeed;
    
    if(zoomSpeed != null) previousZoomSpeed = zoom = zoomSpeed.intValue()/1000;
    else zoom = previousZoomSpeed;
    
    try
    {
      StringBuilder sb = new StringBuilder();
      // All three speeds are always sent, so the fragment reads like
      // &PanSpeed=2&TiltSpeed=0&ZoomSpeed=-1 and follows the PTZNumber parameter.
      sb.append("&PanSpeed=").append(pan);
      sb.append("&TiltSpeed=").append(tilt);
      sb.append("&ZoomSpeed=").append(zoom);

      return sendCameraCommand(sb.toString());
    }
    catch(Throwable ex)
    {
      logger.error(ex, ex);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
  }
  
  @Override
  public int setCenterPT(final Integer localX, final Integer localY, final int[] resolution)
  {
    return 0; // not supported
  }
  
  @Override
  public int setZoomArea(final Integer localX, final Integer localY, final Integer width, final Integer heigth, final int[] resolution)
  {
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }
  
  @Override
  public int setAbsoluteIris(final Integer position)
  {
    return 0; // not supported
  }
  
  @Override
  public int setContinuousIris(Integer speed)
  {
    // The speed is appended as given, without the division by 1000 applied to PTZ speeds.
    return sendCameraCommand("&IrisSpeed=" + speed);
  }
  
  @Override
  public int setAutoIris(final Boolean on)
  {
    try
    {
      // Same lazy source-number lookup as in sendCameraCommand. It must run before the URL is
      // built, or the URL would carry -1.
      if(sourceNumber == -1) sourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
      
      // For source 3 this yields /params/set.cgi?Data-1.Ptz-3.AutoIris=On. The response body is
      // not inspected; only the two checked exceptions count as failure, and both map to the
      // unreachable code.
      final StringBuilder url = new StringBuilder("/params/set.cgi?Data-1.Ptz-" + sourceNumber + ".AutoIris=");
      if(on)
      {
        // on requested
        url.append("On");
      }
      else
      {
        // off requested
        url.append("Off");
      }
      
      NetworkHelper.readGetRequest(networkParameter, url.toString());
      
      return 0;
    }
    catch(TalraTorException ex)
    {
      logger.error("Exception occured while setting Auto-Iris on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
    catch(ConfigurationException ex)
    {
      logger.error("Exception occured while setting Auto-Iris on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
  }
  
  @Override
  public int setAbsoluteFocus(final Integer value)
  {
    return 0; // not supported
  }
  
  @Override
  public int setContinuousFocus(final Integer speed)
  {
    return sendCameraCommand("&FocusSpeed=" + speed);
  }
  
  @Override
  public int setAutoFocus(final Boolean on)
  {
    try
    {
      if(sourceNumber == -1) sourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
      
      // Same scheme as setAutoIris, using the AutoFocus parameter.
      final StringBuilder url = new StringBuilder("/params/set.cgi?Data-1.Ptz-" + sourceNumber + ".AutoFocus=");
      if(on)
      {
        // on requested
        url.append("On");
      }
      else
      {
        // off requested
        url.append("Off");
      }
      
      NetworkHelper.readGetRequest(networkParameter, url.toString());
      
      return 0;
    }
    catch(TalraTorException ex)
    {
      logger.error("Exception occured while setting Auto Focus on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
    catch(ConfigurationException ex)
    {
      logger.error("Exception occured while setting Auto Focus on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
  }
  
  @Override
  public int setZeroLux(Boolean on)
  {
    try
    {
      if(sourceNumber == -1) sourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
      
      // The flag is inverted here: requesting zero-lux on sends IrCutFilter=Off, and requesting it
      // off sends On.
      final StringBuilder url = new StringBuilder("/params/set.cgi?Data-1.Ptz-" + sourceNumber + ".IrCutFilter=");
      if(on)
      {
        url.append("Off");
      }
      else
      {
        url.append("On");
      }
      
      NetworkHelper.readGetRequest(networkParameter, url.toString());
      
      return 0;
    }
    catch(TalraTorException ex)
    {
      logger.error("Exception occured while setting Day/Night mode on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
    catch(ConfigurationException ex)
    {
      logger.error("Exception occured while setting Day/Night mode on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
  }
  
  @Override
  public int setAutoZeroLux(Boolean on)
  {
    try
    {
      if(sourceNumber == -1) sourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
      
      // Here on selects Auto and off selects Off. This is the same IrCutFilter parameter that
      // setZeroLux writes, so whichever method runs last decides the camera's mode.
      final StringBuilder url = new StringBuilder("/params/set.cgi?Data-1.Ptz-" + sourceNumber + ".IrCutFilter=");
      if(on)
      {
        url.append("Auto");
      }
      else
      {
        url.append("Off");
      }
      
      NetworkHelper.readGetRequest(networkParameter, url.toString());
      
      return 0;
    }
    catch(TalraTorException ex)
    {
      logger.error("Exception occured while setting Day/Night mode on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
    catch(ConfigurationException ex)
    {
      logger.error("Exception occured while setting Day/Night mode on " + this + ": " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
    }
  }
  
  @Override
  public int setHomePosition()
  {
    return 0; // not supported
  }
  
  @Override
  public int addPresetPosition(final Vector<byte[]> result, final Long presetID, String name)
  {
    int presetPosition = -1;

    try
    {
      // One flag per position 0..255. A stored position outside that range, or one that does not
      // parse as a number, throws; the outer catch turns that into ERR_CM_UNKNOWN.
      byte occupiedPositions[] = new byte[256];
      
      // 1. determine the first free preset position
      PresetCnf presetCnf;
      for(int i = 0; i < presetList.size(); i++)
      {
        presetCnf = presetList.elementAt(i);
        occupiedPositions[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
      }
      
      // The scan starts at 1, so position 0 is never handed out. With positions 1, 2 and 4 taken,
      // the new preset gets 3; if 1..255 are all taken, presetPosition stays -1.
      for(int i = 1; i < occupiedPositions.length; i++)
      {
        if(occupiedPositions[i] == 0)
        {
          // matched the first free preset position
          presetPosition = i;
          break;
        }
      }
      
      // 2. failed to determine the first free preset position, ´cause all preset positions are in use
      if(presetPosition < 0)
      {
        logger.error("Cannot add preset [ " + name + " ], 'cause no more free preset positions are available for " + this + " :-( ");
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      
      // 3. now let´s add the preset :-)
      // by doing this, we can make sure that the preset name does not contain space signs ...
      name = URLEncoder.encode(name.trim(), "UTF-8");
      
      // The stored name is the encoded one, for example "Gate 1" becomes "Gate+1", and
      // setPresetPosition and removePresetPosition match against that form.
      presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), String.valueOf(presetPosition), name);
      
      // add the required preset on the camera itself
      errorCode = sendCameraCommand("&SetPreset=" + presetPosition);
      if(errorCode != 0) return errorCode;
      
      // The preset is recorded locally only after the camera command succeeded.
      presetList.addElement(presetCnf);
      // The caller's result vector receives the byte form from getPresetCnf, one entry per preset
      // added.
      result.addElement(presetCnf.getPresetCnf());
    }
    catch(Throwable ex)
    {
      logger.error(ex, ex);
      logger.error("Adding preset [ " + name + " ] failed :-( ");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    
    return 0;
  }
  
  @Override
  public int setPresetPosition(String name)
  {
    try
    {
      // by doing this, we can make sure that the preset name does not contain space signs ...
      name = URLEncoder.encode(name.trim(), "UTF-8");
      
      PresetCnf presetCnf;
      // Linear search, so with duplicate names the earliest entry in presetList wins. The camera
      // is sent the stored numeric position, not the name.
      for(int i = 0; i < presetList.size(); i++)
      {
        presetCnf = presetList.elementAt(i);
        
        if(name.equals(presetCnf.getPresetName()))
        {
          // matched the desired preset name
          errorCode = sendCameraCommand("&GotoPreset=" + presetCnf.getPresetPosition());
          
          return errorCode;
        }
      }
    }
    catch(Exception ex)
    {
      logger.error(ex, ex);
      logger.error("Setting preset [ " + name + " ] failed :-( ");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    
    // Reached only when no entry matched. The whole list is logged so the stored encoded names can
    // be compared with the requested one.
    logger.error("Preset [ " + name + " ] not available :-( ");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }
  
  @Override
  public int removePresetPosition(String presetName)
  {
    try
    {
      // by doing this, we can make sure that the preset name does not contain space signs ...
      final String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
      
      PresetCnf presetCnf;
      // Only the local entry is removed and the camera receives no command. The entry's position
      // becomes free for addPresetPosition to reuse.
      for(int i = 0; i < presetList.size(); i++)
      {
        presetCnf = presetList.elementAt(i);
        
        if(encodedPresetName.equals(presetCnf.getPresetName()))
        {
          presetList.removeElementAt(i);
          return 0;
        }
      }
    }
    catch(Exception ex)
    {
      logger.error(ex, ex);
      logger.error("Removing preset [" + presetName + "] failed :-("); 
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    
    logger.error("Preset [" + presetName + "] not available :-(");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }
  
  /**
   * Prefixes the fragment with the PTZ endpoint and source number, so "&GotoPreset=3" for source 2
   * becomes /api/ptz.cgi?PTZNumber=2&GotoPreset=3. Returns 0 once the request returns without
   * throwing; any Throwable, including a failed source lookup, gives ERR_CM_UNKNOWN.
   */
  private int sendCameraCommand(final String additionCommand)
  {
    try
    {
      if(sourceNumber == -1) sourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
      
      final String cmd = "/api/ptz.cgi?PTZNumber=" + sourceNumber + additionCommand;
      
      // The video service is notified before every command is sent.
      videoSrv.notifyForCameraControl();
      NetworkHelper.readGetRequest(networkParameter, cmd, Integer.MAX_VALUE);
      
      return 0;
    }
    catch(Throwable ex)
    {
      logger.error(ex, ex);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
  }
  
}
