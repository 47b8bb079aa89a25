/*
 * Drives pan, tilt, zoom, iris, focus, day/night mode and presets of a camera by sending HTTP GET
 * requests to CGI paths on the device through NetworkHelper and the inherited networkParameter.
 * Most commands build a query fragment that starts with '&' and hand it to sendCameraCommand. That
 * method picks the CGI path from the device kind and PTZ address, notifies the video service, and
 * sends the request. Iris on isIpxIpnDevice devices and day/night mode use separate parameter URLs
 * instead. The inherited presetList holds one PresetCnf per stored preset, matched by URL-encoded
 * name. The previous pan, tilt and zoom speeds are kept between continuous-move calls.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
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
import de.talrator.v5.shared.EntityType;

public class SantecCameraControl extends CameraControl {

   /**
    * Runs the superclass init first, then tells the camera the video source's PTZ address. A
    * failed address request is only logged, so whenever init returns, its result is the superclass
    * code.
    */
   @Override
   public int init(final VideoSrv videoSrv,
                   final String api,
                   final String host,
                   final int port,
                   final String usr,
                   final String pwd,
                   final Vector<PresetCnf> presetList) {
      // Kept and returned even if non-zero; the PTZ address request below is still sent in that
      // case.
      int errorCode = super.init(videoSrv, api, host, port, usr, pwd, presetList);
      try {
         // Setzen der PTZ-Adresse der Videoquelle auf der Camera ...
         String urlForPtzAddress = "/nvc-cgi/ptz/ptz2.fcgi?ptzaddr="+this.videoSrv.getVideoSourceCnf().getPtzAddress();
         // Only TalraTorException and ConfigurationException are caught here. Any other exception
         // leaves init.
         NetworkHelper.readGetRequest(this.networkParameter, urlForPtzAddress, Integer.MAX_VALUE);
      } catch(final TalraTorException ex) {
         logger.warn("Could not set PTZ Address for "+this);
      } catch(final ConfigurationException ex) {
         logger.warn("Could not set PTZ Address for "+this);
      }
      return errorCode;
   }

   /**
    * Turns a query fragment starting with '&' into a full request path and sends it. A null or
    * empty fragment sends nothing and returns 0. Any Throwable from building or sending the
    * request, including a failed SantecDevice cast, is logged and yields ERR_CM_UNKNOWN.
    */
   private int sendCameraCommand(final String url) {
      if (url!=null && !url.isEmpty()) {
          try {
              // Default path addresses the unit by its configured PTZ address, e.g. address 2 and
              // '&aux=home' give '/nvc-cgi/ptz/ptz2.fcgi?ptzid=2&aux=home'.
              String completeURL = "/nvc-cgi/ptz/ptz2.fcgi?ptzid=" + videoSrv.getVideoSourceCnf().getPtzAddress() + url;
              // Devices for which isIpxIpnDevice holds use the uptz CGI with no PTZ id, so the
              // fragment follows '?' directly.
              if (((SantecDevice) videoSrv.getDevice()).isIpxIpnDevice()) {
                  completeURL = "/uapi-cgi/uptz.cgi?" + url;
              } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_4 ||videoSrv.getDevice().getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_RIVA_JPG_RE4000L
		|| videoSrv.getDevice().getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_UDP_JPG_NVC4000L || videoSrv.getDevice().getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_1
		|| videoSrv.getDevice().getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_RIVA_JPG_RE1000_4000 || videoSrv.getDevice().getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_UDP_JPG_NVC1000_4000) {
                  // Diese Geräte-Typen werden immer über PTZ-ID 1 angesprochen ...
                  completeURL = "/nvc-cgi/ptz/ptz2.fcgi?ptzid=1" + url;
              }
              // The fragment's leading '&' right after '?' is dropped, e.g.
              // '/uapi-cgi/uptz.cgi?&aux=home' becomes '/uapi-cgi/uptz.cgi?aux=home'.
              completeURL = completeURL.replace("?&", "?");
              if (logger.isDebugEnabled())
                  logger.info("Sending URL=[ " + completeURL + " ] for " + this + " ...");
              // The video service is notified before every send, even one that then fails.
              videoSrv.notifyForCameraControl();
              // The response body is ignored; only an exception counts as failure.
              NetworkHelper.readGetRequest(this.networkParameter, completeURL, Integer.MAX_VALUE);
              return 0;
          } catch (final Throwable ex) {
              logger.error(ex, ex);
              return DMConstantsIntf.ERR_CM_UNKNOWN;
          }
      }
      return 0;
   }

   @Override
   public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender,
                             final Integer pan,
                             final Integer tilt,
                             final Integer zoom) {
      throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
   }

   /**
    * Speeds arrive scaled by 1000 and are cut down by integer division, so 1500 becomes 1 and -999
    * becomes 0. A null axis reuses its last stored speed, but an axis only enters the command when
    * this call gives it: zoom only for a non-null zoomSpeed, pan/tilt when either of those is
    * non-null.
    */
   @Override
   public int setContinuousPTZ(final Integer panSpeed,
                               final Integer tiltSpeed,
                               final Integer zoomSpeed) {
      int pan;
      if (panSpeed!=null) {
         // Chained assignment stores the scaled speed for later null calls and also uses it below.
         previousPanSpeed = pan = panSpeed.intValue()/1000;
      } else {
         // Nur den letzten Wert mitschleppen ...
         pan = previousPanSpeed;
      }
      int tilt;
      if (tiltSpeed!=null) {
         previousTiltSpeed = tilt = tiltSpeed.intValue()/1000;
      } else {
         // Nur den letzten Wert mitschleppen ...
         tilt = previousTiltSpeed;
      }
      int zoom;
      if (zoomSpeed!=null) {
         previousZoomSpeed = zoom = zoomSpeed.intValue()/1000;
      } else {
         // Nur den letzten Wert mitschleppen ...
         zoom = previousZoomSpeed;
      }
      StringBuilder sb = new StringBuilder(256);
      try{
	      if (zoomSpeed!=null) {
	         // On isIpxIpnDevice devices zoom becomes a discrete step move, and a scaled zoom of 0
	         // adds no zoom part at all. Other devices get the scaled speed directly as czoommove.
	         if (((SantecDevice) videoSrv.getDevice()).isIpxIpnDevice()) {
	            if (zoom != 0) {
	               sb.append("&stepmove=");
	               if (zoom > 0) {
	                  // Positive speed maps to step 1..3, e.g. 10/33+1 = 1, 40/33+1 = 2, and
	                  // 100/33+1 = 4, which is capped to 3.
	                  zoom = zoom / 33 + 1;
	                  // Max = 3
	                  zoom = zoom > 3 ? 3 : zoom;
	                  sb.append("zoomtele");
	               } else {
	                  // Negative mirror: -40/33-1 = -2, since Java division truncates toward zero,
	                  // capped at -3. Only the magnitude follows '&step='.
	                  zoom = zoom / 33 - 1;
	                  // min = -3
	                  zoom = zoom < -3 ? -3 : zoom;
	                  sb.append("zoomwide");
	               }
	               sb.append("&step=");
	               sb.append(Math.abs(zoom));
	            }
	         } else {
	            sb.append("&czoommove=");
	            sb.append(zoom);
	         }
	      }
	      
	      if (panSpeed!=null || tiltSpeed!=null) {
	         // For this entity type only the axis with the larger absolute speed moves, at unit
	         // speed -1, 0 or 1, and pan wins a tie. E.g. pan 5 and tilt -7 give
	         // 'cpantiltmove=0,-1'.
	         if(videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_UDP_JPG_IPE2102HD_IPN2102HD_IPN3102HD_IPN3502HD_IPN6602HD){
	            // Nur die dominierende Achse mit Geschwindigkeit -1/0/1 bewegen ...
	            sb.append("&cpantiltmove=");
	            if (Math.abs(pan)>=Math.abs(tilt)) {
	               pan = pan>0 ? 1 : pan;
	               pan = pan<0 ? -1 : pan;
	               sb.append(pan);
	               sb.append(",0");
	            } else {
	               tilt = tilt>0 ? 1 : tilt;
	               tilt = tilt<0 ? -1 : tilt;
	               sb.append("0,");
	               sb.append(tilt);
	            }
	         } else {
	           	// Other devices get both scaled speeds, e.g. pan 2 plus a null tilt with stored
	           	// tilt -1 give '&cpantiltmove=2,-1'.
	           	sb.append("&cpantiltmove=");
	           	sb.append(pan);
	           	sb.append(",");
	           	sb.append(tilt);
	         }
	      }
	      if (panSpeed==null && zoomSpeed==null && tiltSpeed==null)
	         return 0;
	      // If only zoom was given and it scales to 0 on an isIpxIpnDevice device, the fragment is
	      // empty, and sendCameraCommand returns 0 without sending a request.
	      return sendCameraCommand(sb.toString());
      } catch (final Throwable ex) {
          logger.error(ex, ex);
          return DMConstantsIntf.ERR_CM_UNKNOWN;
      }

   }

   @Override
   public int setCenterPT(final Integer xPosition,
                          final Integer yPosition,
                          final int[] resolution) {
      throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
   }

   @Override
   public int setZoomArea(final Integer xPosition,
                          final Integer yPosition,
                          final Integer width,
                          final Integer heigth,
                          final int[] resolution) {
      throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
   }

   @Override
   public int setAbsoluteIris(final Integer value) {
      throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
   }

   /**
    * On isIpxIpnDevice devices the current exposure compensation value is read and moved one entry
    * up or down an ordered list, following the sign of value. A reply without exactly one split
    * part after '.compensation=', or a value not found in the list, leaves the setting unchanged
    * and returns 0. Other devices get a speed command instead.
    */
   @Override
   public int setContinuousIris(final Integer value) {
      if (((SantecDevice) videoSrv.getDevice()).isIpxIpnDevice()) {
          /* Iris wird in diskreten Stufen über die Belichtungskorrektur verstellt */
          if (value != 0) {
              try {
                  String currentIrisValueString = new String(NetworkHelper.readGetRequest(networkParameter,
                          "/uapi-cgi/param.cgi?action=list&group=VIDEOIN.Ch0.ISP.Exposure.compensation", Integer.MAX_VALUE, true));
                  // The reply text after '.compensation=' is cut at the first CRLF to get the
                  // current number.
                  String[] irisValues = currentIrisValueString.split(".compensation=");
                  if (irisValues.length == 2) {
                      String[] irisValueString = irisValues[1].split("\r\n");
                      if (irisValueString.length > 0) {
                          int valueToSet = 0;
                          int irisValue = Integer.parseInt(irisValueString[0]);
                          // Ordered steps that the current value must match exactly. E.g. a
                          // current value of 0x80 with value > 0 sets 0x8b, and with value < 0
                          // sets 0x75.
                          int[] possibleIrisValues = {0x55, 0x67, 0x75, 0x80, 0x8b, 0x99, 0xab};
                          for (int i = 0; i < possibleIrisValues.length; i++) {
                              if (irisValue == possibleIrisValues[i]) {
                                  if (value > 0) {
                                          if (i == possibleIrisValues.length - 1) {
                                              return 0;
                                          }
                                      valueToSet = possibleIrisValues[i + 1];
                                  } else if (value < 0) {
                                          if (i == 0) {
                                              return 0;
                                          }
                                      valueToSet = possibleIrisValues[i - 1];
                                  }
                                  NetworkHelper.readGetRequest(networkParameter,
                                          "/uapi-cgi/param.cgi?action=update&VIDEOIN.Ch0.ISP.Exposure.compensation="+valueToSet,
                                          Integer.MAX_VALUE, true);
                                  return 0;
                              }
                          }
                      }
                  }
              } catch (final TalraTorException ex) {
                  logger.error("Exception while retrieving or setting iris value from "+videoSrv);
                  // Any read or update failure is reported as ERR_SSL_TCP_NOT_REACHABLE, whatever
                  // error code the exception carried.
                  return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
              }
          }
          return 0;
      }
      // Speed is scaled by 1000 with truncation, e.g. value 2000 sends '&cirismove=2'.
      return sendCameraCommand("&cirismove="+(value.intValue()/1000));
   }

   @Override
   public int setAutoIris(final Boolean active) {
      // active is unboxed, so a null argument throws before any request is made.
      if (active)
         return sendCameraCommand("&autoiris=1");
      return sendCameraCommand("&autoiris=0");
   }

   @Override
   public int setAbsoluteFocus(final Integer value) {
      throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
   }

   @Override
   public int setContinuousFocus(final Integer value) {
      // Same scaling as iris, e.g. -2500 sends '&cfocusmove=-2'.
      return sendCameraCommand("&cfocusmove="+(value.intValue()/1000));
   }

   @Override
   public int setAutoFocus(final Boolean active) {
      if (active)
         return sendCameraCommand("&autofocus=1");
      return sendCameraCommand("&autofocus=0");
   }

   /**
    * Switches the camera to night or day mode. For the one entity type this goes through a uapi
    * parameter update, and a failure returns the exception's error code. Other devices first get a
    * capability query whose answer is only logged, then an ircut.mode update whose failure is also
    * only logged. Every other path returns 0.
    */
   @Override
   public int setZeroLux(final Boolean active) {
      if(videoSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_UDP_JPG_IPE2102HD_IPN2102HD_IPN3102HD_IPN3502HD_IPN6602HD ) {
   	 String url = "/uapi-cgi/param.cgi?action=update&VIDEOIN.Ch0.Light.Daynight.mode=";
   	 if (active)
   	    url += "night";
   	 else
   	    url += "day";
   	 try 
         {
   	   NetworkHelper.readGetRequest(this.networkParameter, url, Integer.MAX_VALUE);
   	 } catch (final TalraTorException ex) {
             logger.error("Exception while setting day/night mode for "+videoSrv+" : "+ex.getMessage());
             return ex.getErrorCode();
         }
      } else {
         final String testUrl = "/nvc-cgi/admin/param.fcgi?action=list&group=system.Info.option.daynight";
         String result;
         try {
             // A reply containing 'daynight=none' is only logged; the update below is still sent.
             result = new String(NetworkHelper.readGetRequest(this.networkParameter, testUrl, Integer.MAX_VALUE));
             if (result.indexOf("daynight=none")>=0)
                 logger.error("Day/Night mode not supported");
         } catch (final TalraTorException ex) {
             logger.error("Error checking for support of day/night mode");
         }
         String url = "/nvc-cgi/admin/param.fcgi?action=update&group=ircut.mode=";
         if (active)
            url += "night";
         else
            url += "day";
         try {
            // This request uses the two-argument readGetRequest overload, unlike the other
            // requests here.
            NetworkHelper.readGetRequest(this.networkParameter, url);
         } catch (final TalraTorException ex) {
            logger.error("Error changing day/night mode");
            logger.error(ex.getStackTrace());
         }
      }
      return 0;
   }

   @Override
   public int setAutoZeroLux(final Boolean active) {
      throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
      
   }

   @Override
   public int setHomePosition() {
      return sendCameraCommand("&aux=home");
   }

   /**
    * Picks the lowest free slot 1..30 not used by presetList and has the camera store its current
    * position there. Only if that store succeeds is a new PresetCnf with the URL-encoded name
    * appended to presetList, and its bytes to result.
    */
   @Override
   public int addPresetPosition(final Vector<byte[]> result,
                                final Long presetID,
                                final String presetName) {
      int presetPosition = -1;
      try {
         // Enkodieren des Presetnamens, so dass im Preset URL-konforme Zeichen stehen ...
         final String encodedPresetName = URLEncoder.encode(presetName.trim(),
                                                      "UTF-8");
         // Ermitteln der nächstfreien Position ...
         int bitVector = 0;
         for (int i=0; i<presetList.size(); i++) {
            final PresetCnf presetCnf = presetList.elementAt(i);
            // Each used position sets its bit, e.g. positions 1 and 3 give binary 1010, so slot 2
            // is chosen next. A non-numeric position throws, and the method returns
            // ERR_CM_UNKNOWN.
            bitVector = bitVector | (1<<Integer.parseInt(presetCnf.getPresetPosition()));
         }
         // Preset-Positionen 1..30
         for (int i=1; i<=30; i++) {
            // Bit 0 is never tested, so a stored position 0 blocks no slot.
            if ((bitVector & (1<<i)) == 0) {
               // Freie Position identifziert.
               presetPosition = i;
               break;
            }
         }
         // All 30 slots are taken: no request is sent and neither list changes.
         if (presetPosition < 0) {
            logger.error(  "Cannot add preset "
                         + "[ "+presetName+" ]"
                         + ", 'cause no more free preset positions are available for "
                         + this
                         + " :-( ");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
         }
         logger.info("Creating Preset [ "+presetPosition+" ]/[ "+presetName.trim()+" ] ...");
         final int storeErrorCode = sendCameraCommand("&storedevicepreset=" +presetPosition);
         // A failed store leaves presetList and result untouched.
         if (storeErrorCode != 0)
            return storeErrorCode;
         // The position is kept as its decimal string, which the parseInt calls in the preset
         // lookups read back.
         final PresetCnf presetCnf =
            PresetCnf.createPresetCnf(
               presetID.longValue(), // presetID
               ""+presetPosition, // presetPosition
               encodedPresetName
            );
         // Ablegen im Preset-Container ...
         presetList.addElement(presetCnf);
         result.addElement(presetCnf.getPresetCnf());
         logger.info("super.presetList="+presetList);
      } catch (final Throwable ex) {
         logger.error("Adding preset [ "+presetName+" ] failed :-( ", ex);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      return 0;
   }

   /**
    * Moves the camera to the first preset whose stored name equals the URL-encoded, trimmed name,
    * and returns sendCameraCommand's code. No match gives ERR_CM_UNKNOWN_PRESET; an encoding or
    * parse error gives ERR_CM_UNKNOWN.
    */
   @Override
   public int setPresetPosition(final String presetName) {
      try {
         // Enkodieren des Presetnamens, so dass im Preset URL-konforme Zeichen stehen ...
         final String encodedPresetName = URLEncoder.encode(presetName.trim(),
                                                            "UTF-8");
         for (int i=0; i<presetList.size(); i++) {
            final PresetCnf presetCnf = presetList.elementAt(i);
            if (encodedPresetName.equals(presetCnf.getPresetName())) {
               final int errorCode =
                  sendCameraCommand("&gotodevicepreset="+Integer.parseInt(presetCnf.getPresetPosition()));
               return errorCode;
            }
         }
      } catch (final Exception ex) {
         logger.error("Setting preset [ "+presetName+" ] failed :-( ", ex);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      logger.error("Preset [ "+presetName+" ] not available :-( ");
      logger.error("PresetList="+presetList);
      return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
   }

   /**
    * Removes the first matching preset from the camera and then from presetList. If the camera
    * command fails, the list entry stays.
    */
   @Override
   public int removePresetPosition(final String presetName) {
      try {
         // Enkodieren des Presetnamens, so dass im Preset URL-konforme Zeichen stehen ...
         final String encodedPresetName = URLEncoder.encode(presetName.trim(),
                                                      "UTF-8");
         for (int i=0; i<presetList.size(); i++) {
            final PresetCnf presetCnf = presetList.elementAt(i);
            if (encodedPresetName.equals(presetCnf.getPresetName())) {
               logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
               // Entfernen des Presets aus der Camera ...
               final int removeErrorCode =
                  sendCameraCommand("&removedevicepreset=" + Integer.parseInt(presetCnf.getPresetPosition()));
               if (removeErrorCode != 0)
                  return removeErrorCode;
               // Entfernen des Presets aus der Liste ...
               presetList.removeElementAt(i);
               return 0;
            }
         }
      } catch (final Exception ex) {
         logger.error("Removing preset [ "+presetName+" ] failed :-( ", ex);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
      logger.error("Preset [ "+presetName+" ] not available :-( ");
      logger.error("PresetList="+presetList);
      return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
   }

}
