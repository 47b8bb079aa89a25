/*
 * Translates generic camera-control calls into HTTP GET requests to cgi-bin endpoints on a
 * Panasonic network camera, using directctrl, camctrl or camposiset depending on the action.
 * Continuous pan and tilt speeds are scaled into signed steps, clamped and pushed out of a slow
 * band. Zoom is divided into coarse steps, and iris and focus speeds map by sign to fixed
 * commands. A null speed reuses the inherited previous step. Presets occupy numbered slots 1 to 30
 * tracked in the inherited presetList, which changes only after the camera accepts the set or
 * delete request. Every request goes through sendCameraCommand, which adds the channel for two
 * entity types and turns failures into error codes.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class PanasonicCameraControl_NS202 extends CameraControl
  {
    /**
     * Speed units per pan or tilt step; after the one-step offset, a speed s > 0 gives (s + 390) /
     * 390 steps.
     */
    private static final int STEP_SIZE = 390;
    /**
     * Largest step magnitude sent as rpan or rtilt; computed steps beyond plus or minus 256 are
     * clamped.
     */
    private static final int MAX = 256;
    /**
     * Applied only to steps outside the slow band, so a pan step of 8 becomes 80 while a step of
     * 256 stays 256.
     */
    private static final int suggestedMIN = 80; //Mindestbetrag fuer groessere Geschwindigkeiten

    /**
     * Absolute positioning is not offered; callers get ERR_CM_NOT_SUPPORTED and no request is
     * sent.
     */
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }
    
    /**
     * Sends one directctrl request carrying rpan, rtilt and rzoom together, so a null argument
     * means "keep the last step" rather than "stop"; the stored previous values are converted
     * steps, not raw speeds.
     */
    public int setContinuousPTZ(
        Integer panSpeed,
        Integer tiltSpeed,
        Integer zoomSpeed)
      {
        int pan = 0;
        int tilt = 0;
        int zoom = 0;

        if (panSpeed != null)
          {
            int panReal = panSpeed.intValue();

            //Geschwindigkeit wird in Stufen von STEP_SIZE umgerechnet, jede Geschwindigkeit ungleich 0
            //ergibt dabei mindestens eine Stufe in ihre Richtung
            if (panReal != 0)
                panReal = panReal + STEP_SIZE * (panReal / Math.abs(panReal));
            // Worked example: speed 1000 gives (1000 + 390) / 390 = 3, and speed -5000 gives -5390
            // / 390 = -13 because integer division truncates toward zero; speed 0 stays 0.
            pan = panReal / STEP_SIZE;

            // Example: speed 100000 gives 100390 / 390 = 257, which is clamped to 256.
            if (pan > MAX)
              {
                //obergrenze
                pan = MAX;
              }
            else if (pan < -MAX)
              {
                //untergrenze
                pan = -MAX;
              }

            //Werte ausserhalb von -15..7 werden betragsmaessig mindestens auf suggestedMIN angehoben
            if ((pan != 0) && ((pan > 7) || (pan < -15)))
              {
                // Pan steps 8 to 79 become 80 and -16 to -79 become -80; steps inside -15..7, or
                // with magnitude at least 80, pass unchanged. Speed 3000 gives 8 and is raised to
                // 80; speed -6000 gives -16 and becomes -80.
                pan = (Math.abs(pan) < suggestedMIN ? (pan < 0 ? -suggestedMIN : suggestedMIN) : pan);
              }
            // The converted step, not the raw speed, is kept for the next call that passes a null
            // pan speed.
            previousPanSpeed = pan;
          }
        else
          {
            // A null pan speed resends the last stored step instead of stopping the pan.
            pan = previousPanSpeed;
          }

        if (tiltSpeed != null)
          {
            int tiltReal = tiltSpeed.intValue();

            //Wie bei Pan, aber mit umgekehrter Richtung
            if (tiltReal != 0)
                tiltReal = tiltReal + STEP_SIZE * (tiltReal / Math.abs(tiltReal));
            // Dividing by the negative step inverts the sign, so tilt speed 1 gives 391/-390 = -1.
            // The step is capped at MAX and -MAX below.
            tilt = tiltReal / -STEP_SIZE;

            // Same clamp as pan; speed -100000 gives -100390 / -390 = 257, which is clamped to
            // 256.
            if (tilt > MAX)
              {
                //obergrenze
                tilt = MAX;
              }
            else if (tilt < -MAX)
              {
                //untergrenze
                tilt = -MAX;
              }

            //Werte ausserhalb von -15..4 werden betragsmaessig mindestens auf suggestedMIN angehoben
            if ((tilt != 0) && ((tilt > 4) || (tilt < -15)))
              {
                // With the inverted sign, speed 2000 gives 2390 / -390 = -6 and stays, while speed
                // -2000 gives 6, which is above 4 and is raised to 80.
                tilt = (Math.abs(tilt) < suggestedMIN ? (tilt < 0 ? -suggestedMIN : suggestedMIN) : tilt);
              }

            previousTiltSpeed = tilt;
          }
        else
          {
            tilt = previousTiltSpeed;
          }

        if (zoomSpeed != null)
          {
            // 50000 gives 2 and 30000 gives 1. Values from 5001 to 24999 are raised to 1 and
            // values from -24999 to -5001 to -1. -30000 gives -1, and -5000 to 5000 gives 0.
            zoom = zoomSpeed.intValue() / 25000;
            //kleine Geschwindigkeiten ueber 5000 ergeben mindestens Stufe 1 in ihre Richtung
            if ((zoomSpeed.intValue() > 5000) && (zoom == 0))
              {
                zoom = 1;
              }
            else if ((zoomSpeed.intValue() < -5000) && (zoom == 0))
              {
                zoom = -1;
              }
            
            // This zoom step is resent whenever a later call passes a null zoom speed.
            previousZoomSpeed = zoom;
          }
        else
          {
            zoom = previousZoomSpeed;
          }
        
        final StringBuilder sb = new StringBuilder(256);

        if (logger.isDebugEnabled())
          {
            logger.info("PanSpeed=[" + panSpeed + "], TiltSpeed=[" + tiltSpeed + "], ZoomSpeed=[" + zoomSpeed + "]");
          }

        try
          {
            // The three values always travel together, so a call that changes only pan also
            // repeats the stored tilt and zoom steps.
            if ((panSpeed != null) || (tiltSpeed != null) || (zoomSpeed != null)) 
              {
                sb.append("&rpan=");
                sb.append(pan);
                sb.append("&rtilt=");
                sb.append(tilt);
                sb.append("&rzoom=");
                sb.append(zoom);
              }

            final String url = sb.toString();

            // The query is empty only when all three speeds were null; then nothing is sent and 0
            // is returned.
            if (url.length() <= 0)
              {
                return 0;
              }
            else
              {
                return sendCameraCommand("directctrl", url);
              }
          }
        catch (Throwable ex)
          {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }
      }

    public int setCenterPT(
        Integer xPosition,
        Integer yPosition,
        int[] resolution
       )
      {
        try
          {
            
            // Width and height are passed as 0, and only the start coordinates and resolution of
            // the result are used, sent as center_x and center_y.
            PanasonicHelper.CameraPosition camPos = PanasonicHelper.calculateZoomAreaPoints(xPosition, yPosition, 0, 0, resolution);

            return sendCameraCommand("camctrl",
                                     "center_x=" + camPos.getAbsoluteStartX() + "&center_y=" + camPos.getAbsoluteStartY() + "&resolution=" + camPos.getResolution());

          }
        catch (Exception ex)
          {
            // Failures are logged and reported as -21600.
            logger.error("Exception while reading PTZ configuration for: " + this, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }
      }

    public int setZoomArea(
        Integer xPosition,
        Integer yPosition,
        Integer width,
        Integer height,
        int[] resolutionForZoomArea
       )
      {
        try
          {
          
            // The area is calculated before the device-type check. A calculation error is
            // therefore logged and returns -21600 for every device type.
            PanasonicHelper.CameraPosition camPos = PanasonicHelper.calculateZoomAreaPoints(xPosition, yPosition, width, height, resolutionForZoomArea);
            
          //Zoombereich wird nur fuer Geraetetyp 200536 gesendet
          if (videoSrv.getDevice().getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SC385)
            {
              // For any other device type the area is not sent and 0 is returned, so callers see
              // success; this check reads the device's type, not the videoSrv.getEntityType()
              // value used by the other methods.
              return 0;
            }
          else
            {
            // Sends the start and end corners computed by the helper, with its resolution, in one
            // camctrl request.
            return sendCameraCommand("camctrl",
                                     "sposition_x=" + camPos.getAbsoluteStartX() + "&sposition_y=" + camPos.getAbsoluteStartY() + "&eposition_x=" + camPos.getAbsoluteEndX() + "&eposition_y=" + camPos.getAbsoluteEndY() + "&resolution=" + camPos.getResolution());
            }
          }
        catch (Exception ex)
          {
            logger.error("Exception while reading PTZ configuration for: " + this, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }

      }

    public int setAbsoluteIris(Integer value)
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setContinuousIris(Integer irisSpeed)
      {
        if (logger.isDebugEnabled())
          {
            logger.info("IrisSpeed=[" + irisSpeed + "]");
          }
        // The entity type decides both the parameter sent (bright or iris) and whether a zero
        // speed sends a stop.
        final long entityType = videoSrv.getEntityType();

        try
          {
            // Typ 210634 wird ueber Brightness gesteuert, alle anderen ueber Iris

            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385)
              {
                // For this type, null and zero speeds both return 0, and no stop request is sent.
                if (irisSpeed == null)
                  {
                    return 0;
                  }

                if (irisSpeed.intValue() < 0)
                  {
                    return sendCameraCommand("camctrl", "&bright=down&Language=0");
                  }
                else if (irisSpeed.intValue() > 0)
                  {
                    return sendCameraCommand("camctrl", "&bright=up&Language=0");
                  }
                else
                  {
                    return 0;
                  }

              }
            else
              {
                if (irisSpeed == null)
                  {
                    return 0;
                  }

                // positive Geschwindigkeit sendet -2, negative +2
                if (irisSpeed.intValue() > 0)
                  {
                    return sendCameraCommand("camctrl", "&iris=-2");
                  }
                else if (irisSpeed.intValue() < 0)
                  {
                    return sendCameraCommand("camctrl", "&iris=2");
                  }
                else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SF438_SF448_SW458M)
                  {
                    // For this entity type a zero speed sends nothing, so the last iris command is
                    // not followed by iris=0.
                    return 0;
                  }
                else
                  // stop
                  return sendCameraCommand("camctrl", "&iris=0");
              }
          }
        catch (Throwable ex)
          {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }
      }

    public int setAutoIris(Boolean active)
    {
      long entityType = videoSrv.getEntityType();
      // The active flag is not read: for SC385 sources every call sends bright=1, and every other
      // type gets ERR_CM_NOT_SUPPORTED.
      if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385)
      {
        return sendCameraCommand("camctrl", "&bright=1&Language=0");
      }
      else
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }
      
    }
    
    public int setAbsoluteFocus(Integer value)
    {
      return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    public int setContinuousFocus(Integer focusSpeed)
      {
        if (logger.isDebugEnabled())
          {
            logger.info("FocusSpeed=[" + focusSpeed + "]");
          }
        try
          {
            // A null speed sends nothing, while 0 sends focus=0 to stop.
            if (focusSpeed == null)
              {
                return 0;
              }

            // positive Geschwindigkeit sendet -1, negative +1, 0 stoppt
            if (focusSpeed.intValue() > 0)
              {
                return sendCameraCommand("directctrl", "&focus=-1");
              }
            else if (focusSpeed.intValue() < 0)
              {
                return sendCameraCommand("directctrl", "&focus=1");

              }
            else
              {
                return sendCameraCommand("directctrl", "&focus=0");
              }
          }
        catch (Throwable ex)
          {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }
      }

    public int setAutoFocus(Boolean active)
      {
        // active is unboxed outside any try block, so a null argument throws NullPointerException
        // to the caller; a failed request returns the code from sendCameraCommand.
        return sendCameraCommand("camctrl", "&af=" + (active.booleanValue() ? "on" : "off"));
      }

    public int setZeroLux(Boolean active)
      {
      return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setAutoZeroLux(Boolean active)
      {
      return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setHomePosition()
      {
      // Returns success without sending any request to the camera.
      return 0;
      }

    public int addPresetPosition(
        Vector<byte[]> result,
        Long presetID,
        String presetName)
      {
        try
          {
            String newPresetName = null;
            int newPreset = -1;

            // Bitmask of occupied positions, where bit n is set when some preset uses position n.
            // Positions "1", "2" and "4" give 2 + 4 + 16 = 22, and the scan below picks 3.
            int bits = 0;

            // Freie Presetpositionen werden im Bereich 1 bis 30 gesucht

          for (int i = 0; i < presetList.size(); i++)
            {
              final PresetCnf presetCnf = presetList.elementAt(i);
              // Positions must parse as integers; a non-numeric position throws
              // NumberFormatException, which the catch below rethrows as a RuntimeException.
              bits = bits | (1 << (Integer.parseInt(presetCnf.getPresetPosition())));
            }

          // Scans upward from 1 so the lowest free slot is used; slot 0 is never chosen.
          for (int i = 1; i <= 30; i++)
            {
              if ((bits & (1 << i)) == 0)
                {
                  newPreset = i;
                  break;
                }
            }

          if (newPreset < 0)
            {
              logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this);

              // All 30 slots are taken, so nothing is sent and ERR_CM_UNKNOWN is returned.
              return DMConstantsIntf.ERR_CM_UNKNOWN;
            }
          // The list entry is added only if this request succeeds.
          final int setResult = sendCameraCommand("camposiset", "&UID=0&presetset=" + newPreset);
          if (setResult != 0)
            {
              return setResult;
            }

            // The name is stored trimmed and URL-encoded, so lookups must encode their argument
            // the same way before comparing; " Door 1 " is stored as "Door+1".
            newPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            final PresetCnf presetCnf = PresetCnf.createPresetCnf(
                presetID.longValue(),
                "" + newPreset,
                newPresetName);

            presetList.addElement(presetCnf);

            // The serialized preset is handed back through result, in addition to the entry kept
            // in presetList.
            result.addElement(presetCnf.getPresetCnf());

            if (logger.isDebugEnabled())
              {
                logger.info("super.presetList=" + presetList);
              }

            return 0;
          }
        catch (Throwable ex)
          {
            // Any failure, including a null name or ID, surfaces as an unchecked RuntimeException
            // that carries only the original message, not as an error code.
            throw new RuntimeException(ex.getMessage());
          }
      }

    public int setPresetPosition(String presetName)
      {
        try
          {
            // Encoding matches the form used when the preset was stored, so " Door 1 " finds the
            // stored "Door+1".
            final String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            for (int i = 0; i < presetList.size(); i++)
              {
                final PresetCnf presetCnf = presetList.elementAt(i);

              // Comparison ignores case, unlike removePresetPosition, and the first matching entry
              // wins.
              if (encodedPresetName.toLowerCase().equals(presetCnf.getPresetName().toLowerCase()))
                {
                  // The stored slot number, not the name, is sent as PRESET.
                  return sendCameraCommand("camctrl", "&UID=0&PRESET=" + presetCnf.getPresetPosition());
                }
            }
          }
        catch (Throwable ex)
          {
            logger.error(ex, ex);
            logger.error("Setting preset [" + presetName + "] failed");

            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }

        logger.error("Preset [" + presetName + "] not available");
        logger.error("PresetList=" + presetList);

        // Reached only when no entry matched; the whole list is logged so the mismatch can be
        // seen.
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
      }

    public int removePresetPosition(String presetName)
      {
        try
          {
          final String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

          for (int i = 0; i < presetList.size(); i++)
            {
              final PresetCnf presetCnf = presetList.elementAt(i);

              // Exact, case-sensitive match, so "door+1" does not remove a preset stored as
              // "Door+1".
              if (encodedPresetName.equals(presetCnf.getPresetName()))
                {
                  logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));

                  // The entry is removed only after the delete request succeeds.
                  final int delResult = sendCameraCommand("camposiset", "&UID=0&presetdel=" + presetCnf.getPresetPosition());
                  if (delResult == 0)
                    {
                      // Removing inside the loop does not disturb the iteration, because the
                      // method returns right after.
                      presetList.removeElementAt(i);
                    }

                  // On a failed delete the entry stays in presetList and the request's code is
                  // returned.
                  return delResult;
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

    private int sendCameraCommand(String cmd, String url)
      {
        try
          {
            String completeURL = "/cgi-bin/" + cmd + "?" + url;
            // Callers may start the query with or without "&": cmd "camctrl" with url "&iris=2"
            // gives "/cgi-bin/camctrl?&iris=2", and this replace turns it into
            // "/cgi-bin/camctrl?iris=2".
            completeURL = completeURL.replace("?&", "?");
            long entityType = videoSrv.getEntityType();
            
            // bei diesen Geraetetypen wird der Kanal mitgesendet
            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_STAND_CCTV || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_PTZ_CCTV)
            {
              // The channel is appended after the command parameters and comes from the video
              // source's server entry number.
              completeURL = completeURL + "&CH=" + videoSrv.getVideoSourceCnf().getServerEntryNo();
            }

            // The video service is notified before each request is sent, even if that request then
            // fails.
            videoSrv.notifyForCameraControl();

            if (logger.isDebugEnabled())
              {
                logger.info("CameraCommand=[" + completeURL + "]");
              }

            // The result of the request is ignored; 0 is returned whenever no exception was
            // thrown.
            NetworkHelper.readGetRequest(networkParameter, completeURL);

            return 0;
          }
      catch (Throwable ex)
        {
          logger.error(ex, ex);

          // Every failure maps to ERR_CM_UNKNOWN, so callers cannot tell a network error from any
          // other failure.
          return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
      }
  }
