/*
 * Drives an LG camera's pan, tilt, zoom, iris, focus and presets by building /httpapi URLs and
 * sending each one as a GET request through sendCameraCommand. setContinuousPTZ turns speeds into
 * a direction word plus a speed and remembers the last speeds it sent successfully in the
 * inherited previous*Speed fields. It limits repeats with the ptCommandSent and zCommandSent
 * flags, which short-lived threads clear again at the end of a 200 ms window. Presets live in the
 * inherited presetList: addPresetPosition takes a free slot from 1 to 9, and the other preset
 * methods find entries by URL-encoded name. getPresetAlias decides, by device type, whether the
 * camera addresses a preset by position or by name.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class LGCameraControl extends CameraControl
{

    /**
     * True while a pan/tilt window is open; during it no new move command is sent. It is volatile
     * because waiting threads clear it.
     */
    private volatile boolean ptCommandSent = false;
    private volatile boolean zCommandSent = false;
    /**
     * Each waiting thread takes the next number and clears its flag only if its number is still
     * current, so an older thread cannot end a newer window early.
     */
    private volatile int ptBlockCount = 0;
    private volatile int zBlockCount = 0;
    /**
     * True once a stop was accepted, so the stop is not repeated while pan and tilt stay zero; a
     * move command clears it.
     */
    private boolean isStopCommand = false;

    /********************************************************************************************************************************************/
    private int sendCameraCommand(String url)
    {
        // Returns 0 on success or the TalraTorException's error code, which is also logged. The
        // video service is notified before the request, even if the request then fails.
        try
        {
            videoSrv.notifyForCameraControl();
            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
        }
        catch (TalraTorException ex)
        {
            logger.error(ex, ex);
            return ex.getErrorCode();
        }
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }


    /********************************************************************************************************************************************/
    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
    {
       // At most one pan/tilt and one zoom command is sent per 200 ms window.
       final long interval = 200; // interval in which a camera command can be sent

       //calculate a step for pan and tilt
       int pan = (panSpeed != null) ? panSpeed.intValue() * 5 / 100000 * 20 : previousPanSpeed;
       // Integer steps run left to right, so speeds become multiples of 20: 50000 * 5 / 100000 =
       // 2, times 20 gives 40, while any magnitude under 20000 gives 0. A null speed reuses the
       // previous one; pan above is scaled the same way.
       int tilt = (tiltSpeed != null) ? tiltSpeed.intValue() * 5 / 100000 * 20 : previousTiltSpeed;
       
       //calculate a step for zoom
       int zoom = (zoomSpeed != null) ? zoomSpeed.intValue() * 5 / 100000 * 20 : previousZoomSpeed;
       // Positive tilt means up and negative pan means left; the nine cases cover every sign
       // combination.
       String moveCommand = "";
       if (pan == 0 && tilt > 0)
       {
           moveCommand = "up";
       }
       else if (pan == 0 && tilt < 0)
       {
           moveCommand = "down";
       }
       else if (pan < 0 && tilt == 0)
       {
           moveCommand = "left";
       }
       else if (pan > 0 && tilt == 0)
       {
           moveCommand = "right";
       }
       else if (pan < 0 && tilt > 0)
       {
           moveCommand = "upleft";
       }
       else if (pan > 0 && tilt > 0)
       {
           moveCommand = "upright";
       }
       else if (pan < 0 && tilt < 0)
       {
           moveCommand = "downleft";
       }
       else if (pan > 0 && tilt < 0)
       {
           moveCommand = "downright";
       }
       else if (pan == 0 && tilt == 0)
       {
           moveCommand = "stop";
       }
       
       //determine the max speed of pan and tilt
       double movespeed;
       // The larger magnitude sets the speed, for example pan 40 and tilt -20 give "downright" at
       // movespeed 40.
       if (Math.abs(pan) > Math.abs(tilt))
       {
           movespeed = Math.abs(pan);
       }
       else
       {
           movespeed = Math.abs(tilt);
       }
       //check, if pan, tilt or zoom have inverted
       if (isInverted(pan, previousPanSpeed) || isInverted(tilt, previousTiltSpeed) || isInverted(zoom, previousZoomSpeed))
       {
           // A reversal of any axis reopens both windows, so the new direction is sent at once
           // instead of waiting.
           ptCommandSent = false;
           zCommandSent = false;
       }

       //send the command to the camera, if a change happened compared to last command or if it is a new command
       if (pan == 0 && tilt == 0 && !isStopCommand)
       {
           // The stop is sent at a fixed movespeed of 60. Once the camera took it, it is not
           // repeated until a non-zero move clears isStopCommand.
           String command = "/httpapi?ControlPTZ&channel=0&Parameter_T=movespeed:60/move:stop";
           isStopCommand = sendCameraCommand("/httpapi?ControlPTZ&channel=0&Parameter_T=movespeed:60/move:stop") == 0;
           // The previous speeds are reset even if the stop failed, so the next non-zero move
           // always differs and is sent.
           previousPanSpeed = 0;
           previousTiltSpeed = 0;
           ptCommandSent = false;
       }
       else if (!ptCommandSent)
       {
           final long time1 = System.currentTimeMillis();
           // Repeating the last sent speeds sends nothing, for example two calls with pan 40 and
           // tilt 0.
           if (pan != previousPanSpeed || tilt != previousTiltSpeed)
           {
               String command = "/httpapi?ControlPTZ&channel=0&Parameter_T=movespeed:" + (int) movespeed + "/move:" + moveCommand;
               if (sendCameraCommand(command) == 0)
               {
                   // Speeds are recorded only on success, so a failed command is tried again by
                   // the next call with the same speeds.
                   previousPanSpeed = pan;
                   previousTiltSpeed = tilt;
               }
               // The window opens even when the request failed.
               ptCommandSent = true;
               isStopCommand = false;
               
               final long time2 = System.currentTimeMillis();
               final long timeStep = time2 - time1;
               // if camera responds too fast de-activate command sent for a short period
               if (timeStep < interval)
               {
                   final int ptBlock = ++ptBlockCount;
                   new Thread(new Runnable()
                   {
                       @Override
                       public final void run()
	                    {
                          try 
                          {
                             // Sleeps for the rest of the window, for example 150 ms when the
                             // request took 50 ms.
                             Thread.sleep(interval - timeStep);
                             if (ptBlock == ptBlockCount)
                                ptCommandSent = false;
                          } 
                          catch (Exception e) 
                          {
                             logger.debug("Error while sleeping.");
                          }
	                    }
                   }, "LG CameraControl Pan/Tilt Waiting thread for " + videoSrv).start();
               }
               else
               {
                   // The request itself took the whole window or longer, so the next command may
                   // go at once.
                   ptCommandSent = false;
               }
           }
       }

       //check for zooming, send new command if zoom factor has changed
       String zoomCommand = "";
       // The zoom sign selects the direction.
       if (zoom > 0)
       {
           zoomCommand = "in";
       }
       else if (zoom < 0)
       {
           zoomCommand = "out";
       }
       else
       {
           zoomCommand = "stop";
       }
       // The sign only selects in or out. The magnitude is sent as zoomspeed.
       // The zoom stop is sent once when zoom drops to zero, at a fixed zoomspeed of 3.
       if (zoom == 0 && previousZoomSpeed != 0)
       {
           String command = "/httpapi?ControlPTZ&channel=0&Parameter_T=zoomspeed:3/zoom:stop";
           // Clearing the flag lets a new zoom-in or zoom-out go out right after the stop.
           zCommandSent = false;
           if (sendCameraCommand("/httpapi?ControlPTZ&channel=0&Parameter_T=zoomspeed:3/zoom:stop") == 0)
           {
               // Reset only on success, so a failed stop is sent again on the next call with zero
               // zoom.
               previousZoomSpeed = 0;
           }
       }
       else if (!zCommandSent && (zoom != 0) && (zoom != previousZoomSpeed))
       {
           // Zoom uses the same timing rule as pan/tilt. It is only sent when the speed or
           // direction changed and no wait is pending.
           final long time1 = System.currentTimeMillis();
           // For example a zoomSpeed of -50000 gives zoom -40 and sends "zoomspeed:40/zoom:out".
           String command = "/httpapi?ControlPTZ&channel=0&Parameter_T=zoomspeed:" + Math.abs(zoom) + "/zoom:" + zoomCommand;
           if (sendCameraCommand(command) == 0)
           {
               previousZoomSpeed = zoom;
           }
           zCommandSent = true;
           final long time2 = System.currentTimeMillis();
           final long timeStep = time2 - time1;
           // if camera responds too fast de-activate command sent for a short period
           if (timeStep < interval)
           {
               // Same windowing as pan/tilt, with its own counter so the two windows do not
               // interfere.
               final int zBlock = ++zBlockCount;
               new Thread(new Runnable()
               {
                   @Override
                   public void run()
	                {
                      try 
                      {
                         Thread.sleep(interval - timeStep);
                         if (zBlock == zBlockCount)
                            zCommandSent = false;
                      } 
                      catch (Exception e) 
                      {
                         logger.debug("Error while sleeping.");
                      }
	                }
               }, "LG CameraControl Zoom Waiting thread for " + videoSrv).start();
           }
           else
           {
               zCommandSent = false;
           }
       }
       
       // Returns 0 in every case; failed requests are only logged by sendCameraCommand.
       return 0;
    }

    private boolean isInverted(int x, int y)
    {
       // A negative product means opposite signs; if either value is zero it does not count as a
       // reversal.
       return ((x*y) < 0);
    }
    


    /********************************************************************************************************************************************/
    @Override
    public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }


    /********************************************************************************************************************************************/
    @Override
    public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }


    /********************************************************************************************************************************************/
    @Override
    public int setAbsoluteIris(Integer value)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED");  
    }


    /********************************************************************************************************************************************/
    @Override
    public int setContinuousIris(Integer value)
    {
        // A null value sends nothing. Only the sign matters: positive opens, negative closes, zero
        // stops.
        if(value != null)
        {
            String url = "/httpapi?ControlPTZ&channel=0&Parameter_T=iris:";
            if(value.intValue() > 0)
                sendCameraCommand(url + "open");
            else if(value.intValue() < 0)
                sendCameraCommand(url + "close");
            else
                sendCameraCommand(url + "stop");
        }
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setAutoIris(Boolean active)
    {
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setAbsoluteFocus(Integer value)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }


    /********************************************************************************************************************************************/
    @Override
    public int setContinuousFocus(Integer value)
    {
        if(value != null)
        {
            // The speed is the magnitude divided by 1000 in integer steps, so 5500 gives
            // focusspeed 5, and the sign selects far or near.
            String url = "/httpapi?ControlPTZ&channel=0&Parameter_T=focusspeed:" + (Math.abs(value.intValue()) / 1000)+ "/focus:";
            if(value.intValue() > 0)
                sendCameraCommand(url + "far");
            else if(value.intValue() < 0)
                sendCameraCommand(url + "near");
            else
                sendCameraCommand(url + "stop");
        }
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setAutoFocus(Boolean active)
    {
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setZeroLux(Boolean active)
    {
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setAutoZeroLux(Boolean active)
    {
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setHomePosition()
    {
        // Goes to the preset aliased HOME on channel 0; the request result is ignored.
        sendCameraCommand("/httpapi?GotoPreset&channel=0&alias=HOME");
        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName)
    {
        // first get free preset index ...
        int presetPosition = -1;

        try
        {
            // Slots 0 to 9 are marked from the stored positions. A position that is not a number
            // or lies outside that range throws and ends in ERR_CM_UNKNOWN.
            byte[] assignedPositions = new byte[10];
            for (int i = 0; i < presetList.size(); i++)
            {
                PresetCnf presetCnf = presetList.elementAt(i);
                assignedPositions[Integer.parseInt(presetCnf.getPresetPosition())] = 1;
            }

            // The search starts at 1, so slot 0 is never handed out and at most nine presets fit.
            for (int i = 1; i < assignedPositions.length; i++)
            {
                if (assignedPositions[i] == 0)
                {
                    presetPosition = i;
                    break;
                }
            }

            if (presetPosition < 0)
            {
                logger.error("Cannot add preset [" + presetName + "]" + ", "  
                        + "'cause no more free preset positions are available"
                        + " for " + this + " :-(");
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // encode UTF8, decode in camera! ...
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");
            // The stored name is URL-encoded, which is the form setPresetPosition and
            // removePresetPosition compare against after encoding their own argument.
            PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), "" + presetPosition, presetName);

            // The channel is the server entry number minus one, for example entry 1 gives channel
            // 0.
            int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
            String alias = getPresetAlias("" + presetPosition, presetName);
            // The chosen slot is sent as the sequence.
            int errorCode = sendCameraCommand("/httpapi?AddPreset&channel=" + channelNo 
                              + "&alias=" + alias 
                              + "&sequence=" + presetPosition 
                              + "&presetSpeed=50&parkTime=1");
            if (errorCode != 0)
            {
                logger.error("Adding preset [" + presetName + "] failed with error " + errorCode);
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // presetList and result are updated only after the camera accepted the request.
            presetList.addElement(presetCnf);
            result.addElement(presetCnf.getPresetCnf());
        }
        catch (Throwable ex)
        {
            // Any failure, including a null name or ID, leaves presetList and result unchanged and
            // returns ERR_CM_UNKNOWN.
            logger.error(ex, ex);
            logger.error("Adding preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }


    /********************************************************************************************************************************************/
    @Override
    public int setPresetPosition(String presetName)
    {
        try
        {
            // encode UTF8, decode correctly in camera! ...
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            // The first entry with a matching encoded name wins; the request result is ignored and
            // 0 is returned.
            for (int i = 0; i < presetList.size(); i++)
            {
                PresetCnf presetCnf = presetList.elementAt(i);
                if (presetName.equals(presetCnf.getPresetName()))
                {
                    String presetPosition = presetCnf.getPresetPosition();
                    logger.info("GOTO Preset: " + presetName + " has position: " + presetPosition);
                    int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
                    String alias = getPresetAlias(presetPosition, presetName);
                    sendCameraCommand("/httpapi?GotoPreset&channel=" + channelNo + "&alias=" + alias);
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

        // Reached only when no stored preset matches the name.
        logger.error("Preset [" + presetName + "] not available");
        logger.error("PresetList=" + presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }


    /********************************************************************************************************************************************/
    @Override
    public int removePresetPosition(String presetName)
    {
        try
        {
            // encode UTF8, decode in camera! ...
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            for (int i = 0; i < presetList.size(); i++)
            {
                PresetCnf presetCnf = presetList.elementAt(i);
                if (presetName.equals(presetCnf.getPresetName()))
                {
                    String presetPosition = presetCnf.getPresetPosition();
                    // The entry is dropped from presetList before the camera is asked, and it
                    // stays dropped whatever the request returns.
                    presetList.removeElementAt(i);
                    int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
                    String alias = getPresetAlias(presetPosition, presetName);
                    sendCameraCommand("/httpapi?RemovePreset&channel=" + channelNo + "&alias=" + alias);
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


    /***********************************************************************************************************************/
    protected final String getPresetAlias(String presetPosition, String presetName)
    {
       // The device type comes from the video service's device.
       return getPresetAlias(videoSrv.getDevice().getDeviceType().longValue(), presetPosition, presetName);
    }

    // one device type addresses presets by position, all others by name
    protected final String getPresetAlias(long type, String presetPosition, String presetName)
    {
       if(type == EntityType.ENT_ENTITYTYPE_LG_JPG_LW922x)
          return presetPosition;
       else
          return presetName;
    }
}
