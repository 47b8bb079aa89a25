/*
 * Drives JVC network cameras over HTTP by building GET command paths for pan, tilt, zoom, iris,
 * focus, day/night mode and presets, and sending each one through sendCameraCommand, which wraps
 * NetworkHelper.readGetRequest. Each public method branches on videoSrv's entity type. VN_C655UB
 * gets .cgi endpoints such as MotorControl, SetLensInfo and SetTblPos, while other models get
 * /api/param key=value paths, and VN_H657U also addresses scene(0) in some calls. Presets are kept
 * both in the inherited presetList and on the camera, with slots 1 - 99 allocated from that list.
 * Most methods return 0 without checking the response; the NOT YET IMPLEMENTED operations throw
 * RuntimeException.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Shared state beyond the inherited fields is previousCommand, used for duplicate suppression. The
 * inherited previousPanSpeed, previousTiltSpeed and previousZoomSpeed carry velocities across
 * calls.
 */
public class JVCCameraControl extends CameraControl
{
  /************************************************************************************************/

  private String previousCommand;

  /************************************************************************************************/

  private byte[] sendCameraCommand(String paURL)
  {
    // Returns the response body, or null when the request threw or was skipped as a duplicate. The
    // callers that check the result treat null as failure.
    try
    {
      boolean readContentLength = false;
      // The content-length flag is set only for VN_H657U and is passed as the fourth argument of
      // every request.
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U)
        readContentLength = true;
      // The notification happens before every request, including a duplicate that is then skipped.
      videoSrv.notifyForCameraControl();
      // for entity type 210308 an identical command is not sent twice in a row
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
        if (paURL.equals(previousCommand))
          return null;
        else
        {
          // the command is remembered only after the request went through, so an identical
          // command right after a failed one is sent again.
          byte[] result = NetworkHelper.readGetRequest(networkParameter,
                                                       paURL,
                                                       Integer.MAX_VALUE,
                                                       readContentLength,
                                                       "No Content");
          previousCommand = paURL;
          return result;
        }
      else
        return NetworkHelper.readGetRequest(networkParameter,
                                            paURL,
                                            Integer.MAX_VALUE,
                                            readContentLength);
    }
    catch (Throwable t)
    {
      // Any Throwable, errors included, is logged and turned into null, so a caller cannot tell it
      // apart from a skipped duplicate.
      logger.error(t, t);
      return null;
    }
  }

  /************************************************************************************************/

  @Override
  public int setAbsolutePTZ(VideoServiceClientRequestHandler paSender,
                            Integer paPanPosition,
                            Integer paTiltPosition,
                            Integer paZoomPosition)
  {
    // Absolute positioning is not supported for these cameras; callers get an unchecked exception.
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }

  /************************************************************************************************/

  @Override
  public int setContinuousPTZ(Integer paPanVelocity, Integer paTiltVelocity, Integer paZoomVelocity)
  {
    // These tolerances act as a dead band that decides which axis dominates in the VN_C655UB
    // branch.
    final int TILT_TOLERANCE = 5000;
    final int PAN_TOLERANCE  = 5000;

    StringBuilder sbCommand;

    sbCommand = new StringBuilder(256);

    boolean somethingSet;

    int pan = 0;
    int tilt = 0;
    int zoom = 0;

    somethingSet = false;

    if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
    {
      // A null velocity reuses the speed remembered from an earlier call. The speed and dead-band
      // checks below can therefore depend on axes not given in this call.
      if (paPanVelocity != null)
        pan = previousPanSpeed = paPanVelocity.intValue();
      else
        pan = previousPanSpeed;
      if (paTiltVelocity != null)
        tilt = previousTiltSpeed = paTiltVelocity.intValue();
      else
        tilt = previousTiltSpeed;
      if (paZoomVelocity != null)
        zoom = previousZoomSpeed = paZoomVelocity.intValue();
      else
        zoom = previousZoomSpeed;

      // map the velocity onto the speed steps 1 - 7
      sbCommand.append("/SetPanTiltInfo.cgi?Speed=");

      // Speed step is |v| / 14285 + 1 for a single dominant axis, or (|pan| + |tilt|) / 28570 + 1
      // when both matter. Example: pan 0 and tilt 30000 gives 30000 / 14285 + 1 = 3, while pan
      // 20000 and tilt 20000 gives 40000 / 28570 + 1 = 2.
      if (paPanVelocity != null && paTiltVelocity != null)
      {
        int speed;

        speed = 0;

        if (Math.abs(pan) < PAN_TOLERANCE && Math.abs(tilt) > TILT_TOLERANCE)
          speed = Math.abs(tilt) / 14285 + 1;
        else
          if (Math.abs(pan) > PAN_TOLERANCE && Math.abs(tilt) < TILT_TOLERANCE)
            speed = Math.abs(pan) / 14285 + 1;
          else
            speed = (Math.abs(pan) + Math.abs(tilt)) / 28570 + 1;

        // Clamps to the camera's 1 - 7 range; 100000 / 14285 + 1 = 8 becomes 7.
        speed = speed < 1? 1 : speed;
        speed = speed > 7? 7 : speed;

        sbCommand.append(speed);
      }
      else
        if (paPanVelocity != null)
        {
          int speed;

          speed = Math.abs(pan) / 14285 + 1;

          speed = speed < 1? 1 : speed;
          speed = speed > 7? 7 : speed;

          sbCommand.append(speed);
        }
        else
          if (paTiltVelocity != null)
          {
            int speed;

            speed = Math.abs(tilt) / 14285 + 1;

            speed = speed < 1? 1 : speed;
            speed = speed > 7? 7 : speed;

            sbCommand.append(speed);
          }

      // The speed request is sent only when pan or tilt was given and the effective pan or tilt,
      // which may be remembered, is non-zero. With only zoom given, the "Speed=" prefix is never
      // sent.
      if ((paTiltVelocity != null || paPanVelocity != null) && (pan != 0 || tilt != 0))
      {
        String lsCommand = sbCommand.toString();
        sendCameraCommand(lsCommand);
      }

      // direction values: 0 = stop, 1 = negative, 2 = positive
      sbCommand = new StringBuilder("/MotorControl.cgi?");

      // When both axes are inside the dead band, each given axis still moves by its sign, so small
      // values like pan 100 give Pan=2. Because the comparisons are strict, pan exactly 5000 with
      // tilt 0 falls into the else branch and yields Pan=0.
      if (Math.abs(pan) < PAN_TOLERANCE && Math.abs(tilt) < TILT_TOLERANCE)
      {
        if (paPanVelocity != null)
        {
          sbCommand.append("&Pan=");
          if (pan > 0)
            sbCommand.append(2);
          else
            if (pan < 0)
              sbCommand.append(1);
            else
              sbCommand.append(0);
        }

        if (paTiltVelocity != null)
        {
          sbCommand.append("&Tilt=");
          if (tilt > 0)
            sbCommand.append(2);
          else
            if (tilt < 0)
              sbCommand.append(1);
            else
              sbCommand.append(0);
        }
      }
      else
      {
        // When one axis leaves the dead band, only axes beyond the tolerance move and the others
        // get 0. Example: pan 20000 and tilt 3000 gives Pan=2&Tilt=0.
        if (paPanVelocity != null)
        {
          sbCommand.append("&Pan=");
          if (Math.abs(pan) > PAN_TOLERANCE)
            if (pan > 0)
              sbCommand.append(2);
            else
              if (pan < 0)
                sbCommand.append(1);
              else
                sbCommand.append(0);
          else
            sbCommand.append(0);
        }

        if (paTiltVelocity != null)
        {
          sbCommand.append("&Tilt=");
          if (Math.abs(tilt) > TILT_TOLERANCE)
            if (tilt > 0)
              sbCommand.append(2);
            else
              if (tilt < 0)
                sbCommand.append(1);
              else
                sbCommand.append(0);
          else
            sbCommand.append(0);
        }
      }

      // Zoom direction uses only the sign, with no tolerance.
      if (paZoomVelocity != null)
      {
        sbCommand.append("&Zoom=");
        if (zoom > 0)
          sbCommand.append(2);
        else
          if (zoom < 0)
            sbCommand.append(1);
          else
            sbCommand.append(0);
      }

      if (paPanVelocity != null ||
          paTiltVelocity != null ||
          paZoomVelocity != null)
      {
        // Every parameter is appended with a leading "&", so the first one produces "?&", which is
        // collapsed to "?". If no axis was given, nothing is sent.
        String lsCommand = sbCommand.toString().replace("?&", "?");
        sendCameraCommand(lsCommand);
      }

      // Returns 0 whatever the camera answered.
      return 0;
    }
    else
    {
      // speeds are scaled to the range 1 - 100
      sbCommand.append("/api/param?");

      try
      {
        if (paPanVelocity != null)
        {
          // Dividing by 200 maps 20000 to the maximum speed of 100, with larger values clamped at
          // 100. Values from -199 to 199 become 0 and are treated as stop.
          pan = paPanVelocity.intValue() / 200;
          
          if (pan != 0)
          {
            somethingSet = true;

            // Only non-zero values reach here, so "<= 0" means negative, which selects left.
            if (pan <= 0)
              sbCommand.append("camera.motion.pan.mode=left");
            else
              sbCommand.append("camera.motion.pan.mode=right");

            pan = Math.abs(pan);
            pan = pan > 100? 100 : pan;
            sbCommand.append("&camera.motion.pan.speed=");
            sbCommand.append(pan);
            sbCommand.append("&camera.motion.pan.status=start");
          }
        }
        
        if (paTiltVelocity != null)
        {
          tilt = paTiltVelocity.intValue() / 200;

          if (tilt != 0)
          {
            // somethingSet decides whether an "&" separator precedes this axis's block.
            if (somethingSet)
              sbCommand.append("&");
            somethingSet = true;

            if (tilt <= 0)
              sbCommand.append("camera.motion.tilt.mode=down");
            else
              sbCommand.append("camera.motion.tilt.mode=up");

            tilt = Math.abs(tilt);
            tilt = tilt > 100? 100 : tilt;

            sbCommand.append("&camera.motion.tilt.speed=");
            sbCommand.append(tilt);
            sbCommand.append("&camera.motion.tilt.status=start");
          }
        }

        if (paZoomVelocity != null)
        {
          zoom = paZoomVelocity.intValue() / 200;
          
          if (zoom != 0)
          {
            if (somethingSet)
              sbCommand.append("&");

            if (zoom < 0)
              sbCommand.append("camera.motion.zoom.mode=out");
            else
              sbCommand.append("camera.motion.zoom.mode=in");

            zoom = Math.abs(zoom);
            zoom = zoom > 100? 100 : zoom;

            sbCommand.append("&camera.motion.zoom.speed=");
            sbCommand.append(zoom);
            sbCommand.append("&camera.motion.zoom.status=start");
          }
        }

        // One start request carries a mode/speed/start block for each moving axis.
        if (pan != 0 || tilt != 0 || zoom != 0)
        {
          String lsCommand = sbCommand.toString();
          sendCameraCommand(lsCommand);
        }
        
        // stop every given axis whose speed is zero
        String lsCommand = null;

        // After the abs step, a moving axis holds a positive value, so "<= 0" here means its
        // scaled speed was exactly 0. Example: pan 150 becomes 0 and is stopped, while pan -5000
        // becomes 25 and is left running.
        if (paPanVelocity != null && pan <= 0)
          lsCommand = "/api/param?camera.motion.pan.status=stop";

        if (paTiltVelocity != null && tilt <= 0)
          if (lsCommand != null)
            lsCommand += "&camera.motion.tilt.status=stop";
          else
            lsCommand = "/api/param?camera.motion.tilt.status=stop";

        if (paZoomVelocity != null && zoom <= 0)
          if (lsCommand != null)
            lsCommand += "&camera.motion.zoom.status=stop";
          else
            lsCommand = "/api/param?camera.motion.zoom.status=stop";

        if (lsCommand != null)
          sendCameraCommand(lsCommand);

        return 0;
      }
      catch (Throwable t)
      {
        logger.error(t, t);
        // Only exceptions escaping this branch produce an error code; failed requests inside
        // sendCameraCommand still end in 0.
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
    }
  }

  /************************************************************************************************/

  @Override
  public int setCenterPT(Integer paXposition,
                         Integer paYposition,
                         int[] paFrameSizes)
  {
    try
    {
      StringBuilder sbCommand = new StringBuilder(256);

      // The click position is sent as "X-Y" in the clickoncenter parameter, e.g. 320 and 240 give
      // clickoncenter=320-240.
      sbCommand.append("/api/param?camera.motion.clickoncenter=");
      sbCommand.append(paXposition);
      sbCommand.append("-");
      sbCommand.append(paYposition);
 
      sendCameraCommand(sbCommand.toString());

      // The result is 0 both here and after a caught exception below.
      return 0;
    }
    catch (Exception ex)
    {
      logger.error("Exception while reading PTZ configuration for: " + this, ex);
    }

    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setZoomArea(Integer paXposition,
                         Integer paYposition,
                         Integer paWidth,
                         Integer paHeight,
                         int[]  paFrameSizes)
  {
    // Zoom-to-area is not supported; callers get an unchecked exception.
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }

  /************************************************************************************************/

  @Override
  public int setAbsoluteIris(Integer value)
  {
    // Absolute iris is not supported; callers get an unchecked exception.
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }

  /************************************************************************************************/

  @Override
  public int setContinuousIris(Integer value)
  {
    // Positive maps to 1, negative to 2 and zero stays 0. The second line never touches an earlier
    // 1, because 1 is not below 0.
    if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
    {
      if (value != null)
      {
        value = value.intValue() > 0? 1 : value;
        value = value.intValue() < 0? 2 : value;

        sendCameraCommand("/MotorControl.cgi?Iris=" + value);
      }
    }
    else
    {
      // Other models switch to manual iris, read the current value and move it 10 steps toward the
      // requested direction, clamped to 1 - 99.
      String lsSceneCam = "";
      
      // The scene(0) segment is inserted only for VN_H657U, both when writing and when matching
      // the response line.
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U)
        lsSceneCam = ".scene(0)";

      int currentValue = 0;
      int newValue     = 50;

      byte[] iResponseData = null;

      if (value != null)
      {
        // switch to manual iris, read the current value and step it by 10
        sendCameraCommand("/api/param?camera" + lsSceneCam + ".iris=manual");
        // The response is split on CRLF, and the text after "=" up to the first "&" on the
        // matching line is parsed. Example: "camera.iris=45" with a positive value writes 55. If
        // no line matches, currentValue stays 0, so a negative request writes 1.
        iResponseData = sendCameraCommand("/api/param?camera" + lsSceneCam + ".iris");
        
        if (iResponseData != null)
        {
          String[] lines = new String(iResponseData).split("\r\n");

          for (int i = 0; i < lines.length; i++)
            if (lines[i].startsWith("camera" + lsSceneCam + ".iris="))
            {
              String[] keyvalue = lines[i].split("=");

              String[] hlp = keyvalue[1].split("&");

              // A non-numeric value throws NumberFormatException, which is not caught in this
              // method.
              currentValue = Integer.parseInt(hlp[0]);
              break;
            }
        }

        // A zero value only leaves the iris in manual mode, with no new value written.
        if (value.intValue() != 0)
        {
          newValue = value.intValue() > 0? currentValue + 10 : currentValue - 10;
          newValue = newValue > 99? 99 : newValue;
          newValue = newValue < 1? 1 : newValue;

          sendCameraCommand("/api/param?camera" + lsSceneCam + ".iris=" + newValue);
        }
      }
    }
    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setAutoIris(Boolean value)
  {
    // The Boolean is unboxed, so null throws. On VN_C655UB, IrisMode 0 is sent for auto and 1 for
    // manual.
    if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
      sendCameraCommand("/SetLensInfo.cgi?IrisMode=" + (value.booleanValue()? "0" : "1"));
    else
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U)
      {
        sendCameraCommand("/api/param?camera.scene(0).iris=" + (value.booleanValue()? "autoM" : "manual"));
        // The save request follows the scene(0) iris change and must come after it.
        sendCameraCommand("/api/param?camera.scene.status=save");
      }
      else
        sendCameraCommand("/api/param?camera.iris=" + (value.booleanValue()? "autoM" : "manual"));
    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setAbsoluteFocus(Integer value)
  {
    // Absolute focus is not supported; callers get an unchecked exception.
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }

  /************************************************************************************************/

  @Override
  public int setContinuousFocus(Integer value)
  {
    // A null value sends nothing and returns 0.
    if (value != null)
    {
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
      {
        // VN_C655UB focus direction is positive to 2 and negative to 1, the reverse of the iris
        // mapping; 0 is passed through.
        value = value > 0? 2 : value;
        value = value < 0? 1 : value;

        sendCameraCommand("/MotorControl.cgi?Focus=" + value);
      }
      else
      {
        // On other models the magnitude is ignored and speed is fixed at 5. A non-zero value
        // selects far or near in manual mode and then sends a separate start; zero sends stop.
        if (value != 0)
        {
          if (value > 0)
            sendCameraCommand("/api/param?camera.focus=manual&camera.focus.mode=far&camera.focus.speed=5");
          else
            sendCameraCommand("/api/param?camera.focus=manual&camera.focus.mode=near&camera.focus.speed=5");
          sendCameraCommand("/api/param?camera.focus.status=start");
        }
        else
          sendCameraCommand("/api/param?camera.focus.status=stop");
      }

    }
    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setAutoFocus(Boolean value)
  {
    // The Boolean is unboxed, so null throws. VN_C655UB uses FocusMode 2 for auto and 1 for
    // manual.
    if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
    {
      if (value.booleanValue())
        sendCameraCommand("/SetLensInfo.cgi?FocusMode=2");
      else
        sendCameraCommand("/SetLensInfo.cgi?FocusMode=1");
    }
    else
      if (value.booleanValue())
      {
        // On other models, the day/night autofocus switch follows the focus mode, on with op_auto
        // and off with manual.
        sendCameraCommand("/api/param?camera.focus=op_auto");
        sendCameraCommand("/api/param?camera.image.true_daynight.af=on");
      }
      else
      {
        sendCameraCommand("/api/param?camera.focus=manual");
        sendCameraCommand("/api/param?camera.image.true_daynight.af=off");
      }
    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setZeroLux(Boolean value)
  {
    // On VN_C655UB, true sends BwMode=1&IrLight=0 and false sends BwMode=0&IrLight=1.
    if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
      sendCameraCommand("/SetBWInfo.cgi?BwMode=" + (value.booleanValue()? "1" : "0") + "&IrLight=" + (value.booleanValue()? "0" : "1"));
    else
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U)
      {
        sendCameraCommand("/api/param?camera.scene(0).image.true_daynight=" + (value.booleanValue()? "bw" : "color"));
      }
      else
        sendCameraCommand("/api/param?camera.image.true_daynight=" + (value.booleanValue()? "bw" : "color"));

    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setAutoZeroLux(Boolean value)
  {
    // Sends nothing and reports success.
    return 0;
  }

  /************************************************************************************************/

  @Override
  public int setHomePosition()
  {
    // the home position is stored as position 0
    byte[] lbaResult;
    // Position 0 is the home slot. On VN_C655UB a second home call in a row is skipped as a
    // duplicate, returns null and is reported as ERR_CM_UNKNOWN.
    if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
      lbaResult = sendCameraCommand("/MovMotorSetPos.cgi?TableNum=0");
    else
      lbaResult = sendCameraCommand("/api/param?camera.position(0).status=goto");

    // Along with addPresetPosition, this is a method that reports a failed request.
    if (lbaResult == null)
      return DMConstantsIntf.ERR_CM_UNKNOWN;

    return 0;
  }

  /************************************************************************************************/

  @Override
  public int addPresetPosition(Vector<byte[]> paResult, Long paEntityID, String paPresetName)
  {
    // returns 0 once the preset is recorded, -21600 when positions 1 - 99 are all used, the camera
    // request fails or any step throws.
    int    liPosition  = -1;
    String lsPresetName = null;

    try
    {
      // mark the positions already in use and take the first free one in 1 - 99
      byte[] lsPositions = new byte[100];

      // Each stored position is parsed as an index into the 100-entry table. A non-numeric or
      // out-of-range value throws and is caught below as ERR_CM_UNKNOWN.
      for (int i = 0; i < presetList.size(); i++)
      {
        PresetCnf cnf = presetList.elementAt(i);
        lsPositions[Integer.parseInt(cnf.getPresetPosition())] = (byte)1;
      }

      // Slot 0 is marked when used but never handed out. Example: with 1, 2 and 4 taken, slot 3 is
      // chosen.
      for (int i = 1; i <= 99; i++)
        if (lsPositions[i] == 0)
        {
          liPosition = i;
          break;
        }

      if (liPosition < 0)
      {
        logger.error("Cannot add preset [" + paPresetName + "], 'cause no more free preset positions are available for " + this + " :-(");
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }

      // Only the camera request uses the trimmed, URL-encoded name; the PresetCnf keeps the raw
      // name, which later lookups compare by equals. A null name throws and is caught as an error.
      lsPresetName = URLEncoder.encode(paPresetName.trim(), "UTF-8");

      PresetCnf cnf = PresetCnf.createPresetCnf(paEntityID.longValue(), "" + liPosition, paPresetName);

      // the preset is recorded locally and in paResult only after the camera answered; a null
      // response counts as failure.
      if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
      {
        if (sendCameraCommand("/SetTblPos.cgi?TableNum=" + liPosition + "&Title=" + lsPresetName) == null)
          return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      else
      {
        // The save request is sent only if the comment request returned a response.
        if (sendCameraCommand("/api/param?camera.position(" + liPosition + ").comment=" + lsPresetName) == null
            || sendCameraCommand("/api/param?camera.position(" + liPosition + ").status=save") == null)
          return DMConstantsIntf.ERR_CM_UNKNOWN;
      }

      // The local list grows only after the camera accepted the slot, so a failed request leaves
      // the slot free for the next call.
      presetList.addElement(cnf);

      paResult.addElement(cnf.getPresetCnf());

      return 0;
    }
    catch (Throwable t)
    {
      logger.error(t, t);
      logger.error("Adding preset [" + paPresetName + "] failed :-(");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
  }

  /************************************************************************************************/

  @Override
  public int setPresetPosition(String paPresetName)
  {
    try
    {
      // Presets are matched by exact name, and the first match wins. A null name throws and
      // returns ERR_CM_UNKNOWN; an unknown name returns ERR_CM_UNKNOWN_PRESET.
      for (int i = 0; i < presetList.size(); i++)
      {
        PresetCnf cnf = presetList.elementAt(i);
        if (paPresetName.equals(cnf.getPresetName()))
        {
          // The goto request's result is not checked, so a found preset always returns 0.
          if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
          {
            sendCameraCommand("/MovMotorSetPos.cgi?TableNum=" + cnf.getPresetPosition());
            return 0;
          }
          else
          {
            sendCameraCommand("/api/param?camera.position(" + cnf.getPresetPosition() + ").status=goto");
            return 0;
          }
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(ex, ex);
      logger.error("Setting preset [" + paPresetName + "] failed :-(");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    logger.error("Preset [" + paPresetName + "] not available :-(");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }

  /************************************************************************************************/

  @Override
  public int removePresetPosition(String paPresetName)
  {
    try
    {
      for (int i = 0; i < presetList.size(); i++)
      {
        PresetCnf cnf = presetList.elementAt(i);
        if (paPresetName.equals(cnf.getPresetName()))
        {
          // The entry leaves the local list before the camera request and stays removed even if
          // that request returns null.
          presetList.removeElementAt(i);
          if (videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB)
          {
            sendCameraCommand("/ClearTblPos.cgi?TableNum=" + cnf.getPresetPosition());
            return 0;
          }
          else
          {
            sendCameraCommand("/api/param?camera.position(" + cnf.getPresetPosition() + ").status=initialize");
            return 0;
          }
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(ex, ex);
      logger.error("Removing preset [" + paPresetName + "] failed :-(");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    logger.error("Preset [" + paPresetName + "] not available :-(");
    logger.error("PresetList=" + presetList);
    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
  }

  /************************************************************************************************/
}
