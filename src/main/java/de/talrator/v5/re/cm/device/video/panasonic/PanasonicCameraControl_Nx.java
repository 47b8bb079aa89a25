/*
 * Translates generic camera-control calls into HTTP GET requests to a Panasonic camctrl endpoint,
 * or camctrlid for NW470 sources. Each command is a query fragment starting with "&", appended
 * after a time-based suid value. Pan and tilt speeds are divided into coarse signed steps, zoom,
 * iris and focus map by sign to fixed values, and a null speed reuses the inherited previous raw
 * speed. Presets live only in the inherited presetList: adding and removing send no request, and
 * recalling sends the given name as the preset value. Request failures return the
 * TalraTorException error code when there is one, otherwise ERR_CM_UNKNOWN.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class PanasonicCameraControl_Nx extends CameraControl
  {
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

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
            pan = panSpeed.intValue();
            // The raw speed is stored and divided only when the query is built, so a later null
            // pan speed resends the same step.
            previousPanSpeed = pan;
          }
        else
          {
            pan = previousPanSpeed;
          }

        if (tiltSpeed != null)
          {
            tilt = tiltSpeed.intValue();
            previousTiltSpeed = tilt;
          }
        else
          {
            tilt = previousTiltSpeed;
          }

        if (zoomSpeed != null)
          {
            zoom = zoomSpeed.intValue();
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
            // Pan and tilt are always sent as a pair when either is given, the missing one coming
            // from its stored raw speed. Pan 40000 gives 40000 / 16000 = 2, tilt 50000 gives
            // -50000 / 20000 = -2, and any pan below 16000 in magnitude gives 0.
            if (panSpeed != null || tiltSpeed != null)
              {
                sb.append("&PAN=").append(pan / 16000);
                sb.append("&TILT=").append(-tilt / 20000);
              }
            // Zoom is sent only when zoomSpeed is given, so the stored zoom is never resent; any
            // nonzero speed becomes plus or minus 3 regardless of size.
            if (zoomSpeed != null)
              {
                if (zoom != 0)
                  {
                    sb.append(zoom < 0 ? "&ZOOM=-3" : "&ZOOM=3");
                  }
                else
                  {
                    sb.append("&ZOOM=0");
                  }
              }

            final String url = sb.toString();

            // With all three speeds null the query is empty, and 0 is returned without a request.
            if (url.length() <= 0)
              {
                return 0;
              }
            else
              {
                return sendCameraCommand(url);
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
            // the result are sent, as center_x and center_y.
            final PanasonicHelper.CameraPosition camPos = PanasonicHelper.calculateZoomAreaPoints(xPosition, yPosition, 0, 0, resolution);

            return sendCameraCommand(
                "&center_x=" + camPos.getAbsoluteStartX()
                    + "&center_y=" + camPos.getAbsoluteStartY()
                    + "&resolution=" + camPos.getResolution());

          }
        catch (Exception ex)
          {
            logger.error("Exception while reading PTZ configuration for: " + this, ex);
            // Failures are logged and reported as -21600.
            return DMConstantsIntf.ERR_CM_UNKNOWN;

          }
      }

    public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution)
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setAbsoluteIris(Integer value)
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setContinuousIris(Integer irisSpeed) // kein Stop-Kommando
      {
        if (logger.isDebugEnabled())
          {
            logger.info("IrisSpeed=[" + irisSpeed + "]");
          }

        try
          {
            // Null and zero both return 0 without a request; a negative speed sends -2 and a
            // positive one 2, the reverse of the sign mapping in the NS202 class.
            if ((irisSpeed == null) || (irisSpeed.intValue() == 0))
              {
                return 0;
              }
            if (irisSpeed.intValue() < 0)
              {
                return sendCameraCommand("&IRIS=-2");
              }
            else
              {
                return sendCameraCommand("&IRIS=2");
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
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setAbsoluteFocus(Integer value)
      {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
      }

    public int setContinuousFocus(Integer focusSpeed) // kein Stop-Kommando
      {
        if (logger.isDebugEnabled())
          {
            logger.info("FocusSpeed=[" + focusSpeed + "]");
          }

        try
          {
            // Only the sign matters: negative sends FOCUS=-3 and positive sends FOCUS=3, whatever
            // the magnitude.
            if ((focusSpeed == null) || (focusSpeed.intValue() == 0))
              {
                return 0;
              }

            if (focusSpeed.intValue() < 0)
              {
                return sendCameraCommand("&FOCUS=-3");
              }
            else
              {
                return sendCameraCommand("&FOCUS=3");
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
        // A null active throws NullPointerException to the caller, as there is no try block here.
        if (active.booleanValue())
          {
            return sendCameraCommand("&AF=ON");
          }
        else
          {
            return sendCameraCommand("&AF=OFF");
          }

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
        // Returns success without any request.
        return 0;
      }

    public int addPresetPosition(
        Vector<byte[]> result,
        Long presetID,
        String presetName)
      {
        try
          {
            // No slot is allocated and nothing is sent to the camera; the preset exists only as
            // this list entry with its ID and its trimmed, URL-encoded name.
            final String newPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            final PresetCnf presetCnf = PresetCnf.createPresetCnf(
                presetID.longValue(),
                newPresetName);

            presetList.addElement(presetCnf);

            result.addElement(presetCnf.getPresetCnf());

            logger.info("super.presetList=" + presetList);

            return 0;
          }
        catch (UnsupportedEncodingException ex)
          {
            throw new RuntimeException(ex.getMessage());
          }
      }

    public int setPresetPosition(String presetName)
      {
        // The name is sent as given, without trimming, encoding or a lookup in presetList, and the
        // request's code is returned.
        return sendCameraCommand("&UID=0&PRESET=" + presetName);
      }

    public int removePresetPosition(String presetName)
      {
        try
          {
            final String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            for (int i = 0; i < presetList.size(); i++)
              {
                final PresetCnf presetCnf = presetList.elementAt(i);

                // Exact, case-sensitive match on the encoded name; only the first matching entry
                // is removed, and no request reaches the camera.
                if (encodedPresetName.equals(presetCnf.getPresetName()))
                  {
                    logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));

                    presetList.removeElementAt(i);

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

    private int sendCameraCommand(String url)
      {
        // Declared outside the try so the TalraTorException handler can log it; it stays null if
        // the failure happens before the URL is built.
        String completeURL = null;
        try
          {
            // Lower 32 bits of the current time in milliseconds, as hex without leading zeros, so
            // the value changes every millisecond and repeats about every 49.7 days.
            final String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFl);
            final long entityType = videoSrv.getEntityType();

            // Notification happens before the URL is built and sent, so it also occurs for
            // requests that fail.
            videoSrv.notifyForCameraControl();

            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW470)
              {
                completeURL = "/cgi-bin/camctrlid?suid=" + talraTorID + url;
              }
            else

            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_PTZ_CCTV)
              {
                final String sChannel = "&CH=" + videoSrv.getVideoSourceCnf().getServerEntryNo();

                // For this type the channel goes before the command fragment; channel 2 and
                // "&AF=ON" give "/cgi-bin/camctrl?suid=1a2b&CH=2&AF=ON".
                completeURL = "/cgi-bin/camctrl?suid=" + talraTorID + sChannel + url;
              }
            else
              {
                completeURL = "/cgi-bin/camctrl?suid=" + talraTorID + url;
              }

            if (logger.isDebugEnabled())
              {
                logger.info("CameraCommand=[" + completeURL + "]");
              }

            NetworkHelper.readGetRequest(networkParameter, completeURL, Integer.MIN_VALUE);

            // Success means only that no exception was thrown; the response is not examined.
            return 0;
          }
        catch (TalraTorException ex)
          {
            logger.error("Sending HTTP request [" + completeURL + "] failed with error [" + ex.getErrorCode() + "]");

            // The error code of a TalraTorException is passed to the caller. Other failures return
            // -21600.
            return ex.getErrorCode();
          }
        catch (Throwable ex)
          {
            logger.error(ex, ex);

            return DMConstantsIntf.ERR_CM_UNKNOWN;
          }
      }
  }
