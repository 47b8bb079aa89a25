/*
 * Controls Canon cameras over ONVIF PTZ, acting only when the device reports an ONVIF entity type;
 * otherwise the acting methods return 0 without contacting it. Continuous movement and the three
 * preset operations look up the device through the camera service, lazily fetch and cache its
 * ONVIF core and PTZ service, and address every request to CanonCameraSrv.PROFILE_1. Presets are
 * matched by name after trimming and URL-encoding in UTF-8, the same form in which
 * addPresetPosition stores them. Failures are logged; the preset methods then return
 * ERR_CM_UNKNOWN, while continuous movement still returns 0.
 */
package de.talrator.v5.re.cm.device.video.canon;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;

import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver20.ptz.wsdl.PTZ;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class CanonCameraControl extends CameraControl
{

   /**
    * Taken from the device on first use by initializeOnvifCoreAndPtzService and reused by all
    * later calls of this control.
    */
   private OnvifCore onvifCore = null;
   /**
    * JAX-WS PTZ port taken from the cached core; once set it is never fetched again.
    */
   private PTZ ptzService = null;

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsolutePTZ(de.talrator
    * .v5.re.cm.shared.communication.VideoServiceClientRequestHandler, java.lang.Integer,
    * java.lang.Integer, java.lang.Integer)
    */
   @Override
   public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender,
         final Integer pan, final Integer tilt, final Integer zoom)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setContinuousPTZ(java
    * .lang.Integer, java.lang.Integer, java.lang.Integer)
    */
   @Override
   public int setContinuousPTZ(final Integer panSpeed, final Integer tiltSpeed,
         final Integer zoomSpeed)
   {
      // The cast expects videoSrv to be a CanonCameraSrv whose device is a CanonDevice; otherwise
      // a ClassCastException leaves this method.
      final CanonDevice canonDevice = (CanonDevice) ((CanonCameraSrv) videoSrv)
            .getDevice();
      if ( canonDevice.isOnvifDevice() == true )
      {
         // Runs outside the try, so an exception while fetching the core or PTZ service reaches
         // the caller instead of being logged.
         initializeOnvifCoreAndPtzService();
         try
         {
            onvifCore.getPtzService().sendContinuousPtzCommand(
                  CanonCameraSrv.PROFILE_1, panSpeed, tiltSpeed, zoomSpeed, 10, 100L);
            // Reached only when the command did not throw, so listeners are not notified of failed
            // moves.
            videoSrv.notifyForCameraControl();
         }
         catch (final Exception exception)
         {
            logger.warn("Continuous PTZ command coud not be executed on "
                  + canonDevice.toString());
            logger.warn(exception);
         }
      }
      // 0 is returned for success, failure and non-ONVIF devices alike.
      return 0;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setCenterPT(java.lang
    * .Integer, java.lang.Integer, int[])
    */
   @Override
   public int setCenterPT(final Integer xPosition, final Integer yPosition,
         final int[] resolution)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setZoomArea(java.lang
    * .Integer, java.lang.Integer, java.lang.Integer, java.lang.Integer, int[])
    */
   @Override
   public int setZoomArea(final Integer xPosition, final Integer yPosition,
         final Integer width, final Integer height, final int[] resolution)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsoluteIris(java
    * .lang.Integer)
    */
   @Override
   public int setAbsoluteIris(final Integer value)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setContinuousIris(java
    * .lang.Integer)
    */
   @Override
   public int setContinuousIris(final Integer value)
   {
      return 0;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAutoIris(java.lang
    * .Boolean)
    */
   @Override
   public int setAutoIris(final Boolean active)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAbsoluteFocus(java
    * .lang.Integer)
    */
   @Override
   public int setAbsoluteFocus(final Integer value)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setContinuousFocus(
    * java.lang.Integer)
    */
   @Override
   public int setContinuousFocus(final Integer value)
   {
      return 0;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAutoFocus(java.lang
    * .Boolean)
    */
   @Override
   public int setAutoFocus(final Boolean active)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setZeroLux(java.lang
    * .Boolean)
    */
   @Override
   public int setZeroLux(final Boolean active)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setAutoZeroLux(java
    * .lang.Boolean)
    */
   @Override
   public int setAutoZeroLux(final Boolean active)
   {
      throw new RuntimeException("NOT YET IMPLEMENTED :-(");
   }

   /*
    * (non-Javadoc)
    * @see de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setHomePosition()
    */
   @Override
   public int setHomePosition()
   {
      return 0;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#addPresetPosition(java
    * .util.Vector, java.lang.Long, java.lang.String)
    */
   @Override
   public int addPresetPosition(final Vector<byte[]> vResult, final Long presetID,
         final String presetName)
   {
      // Every exception in this block, including a NullPointerException from a null presetName at
      // trim, ends in the error return below.
      try
      {
         // Here the device lookup is inside the try, so a failed cast is logged and turns into
         // ERR_CM_UNKNOWN.
         final CanonDevice canonDevice = (CanonDevice) ((CanonCameraSrv) videoSrv)
               .getDevice();
         if ( canonDevice.isOnvifDevice() == true )
         {
            initializeOnvifCoreAndPtzService();

            // Example: " Door 1 " is trimmed to "Door 1" and encoded as "Door+1", which is both
            // stored on the device and compared against existing names.
            final String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
            // delete previous preset with same name, if one existed
            for (final PTZPreset preset : ptzService
                  .getPresets(CanonCameraSrv.PROFILE_1))
            {
               try
               {
                  // Only the first preset whose name matches is removed, then the loop stops; a
                  // null name throws here and is handled by the catch.
                  if ( preset.getName().equals(encodedPresetName) == true )
                  {
                     ptzService.removePreset(CanonCameraSrv.PROFILE_1, preset.getToken());
                     break;
                  }
               }
               catch (final NullPointerException exception)
               {
                  // if there is a preset with empty name on Canon device, getName() is
                  // possible to throw NullPointerException
                  ptzService.removePreset(CanonCameraSrv.PROFILE_1, preset.getToken());
               }
            }
            // The device fills the holder with the token of the new preset, which becomes part of
            // the stored preset configuration.
            final Holder<String> holder = new Holder<>();
            ptzService.setPreset(CanonCameraSrv.PROFILE_1, encodedPresetName, holder);
            final PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID
                  .longValue(), holder.value, encodedPresetName);
            // The new preset is appended to the inherited presetList and its serialized form to
            // the caller's vResult; existing entries are left in place.
            presetList.addElement(presetCnf);
            vResult.addElement(presetCnf.getPresetCnf());
            return 0;
         }

         return 0;
      }
      catch (final Exception exception)
      {
         logger.error("Setting preset [" + presetName + "] failed :-(", exception);
      }
      // Reached only through the catch; a non-ONVIF device returns 0 above.
      return DMConstantsIntf.ERR_CM_UNKNOWN;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#setPresetPosition(java
    * .lang.String)
    */
   @Override
   public int setPresetPosition(final String presetName)
   {
      try
      {
         final CanonDevice canonDevice = (CanonDevice) ((CanonCameraSrv) videoSrv)
               .getDevice();
         if ( canonDevice.isOnvifDevice() == true )
         {
            initializeOnvifCoreAndPtzService();

            String token = null;
            // The name is encoded again on each pass; the first match supplies the token, and
            // presets with a null name are skipped by the catch.
            for (final PTZPreset preset : ptzService
                  .getPresets(CanonCameraSrv.PROFILE_1))
            {
               try
               {
                  if ( preset.getName().equals(URLEncoder.encode(presetName.trim(), "UTF-8")) == true )
                  {
                     token = preset.getToken();
                     break;
                  }
               }
               catch (final NullPointerException e)
               {
                  // if there is a preset with empty name on Canon device, getName() is
                  // possible to throw NullPointerException
               }
            }
            // The null third argument leaves the optional ONVIF speed unset.
            ptzService.gotoPreset(CanonCameraSrv.PROFILE_1, token, null);
            // Listeners are notified only after gotoPreset returned without exception.
            videoSrv.notifyForCameraControl();
            return 0;
         }
         return 0;
      }
      catch (final Exception exception)
      {
         logger.error("Going to preset [" + presetName + "] failed :-(", exception);
      }
      return DMConstantsIntf.ERR_CM_UNKNOWN;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl#removePresetPosition
    * (java.lang.String)
    */
   @Override
   public int removePresetPosition(final String presetName)
   {
      try
      {
         final CanonDevice canonDevice = (CanonDevice) ((CanonCameraSrv) videoSrv)
               .getDevice();
         if ( canonDevice.isOnvifDevice() == true )
         {
            initializeOnvifCoreAndPtzService();

            String token = null;
            // Same lookup as in setPresetPosition; unlike addPresetPosition, presets with a null
            // name are skipped here rather than removed.
            for (final PTZPreset preset : ptzService
                  .getPresets(CanonCameraSrv.PROFILE_1))
            {
               try
               {
                  if ( preset.getName().equals(URLEncoder.encode(presetName.trim(), "UTF-8")) == true )
                  {
                     token = preset.getToken();
                     break;
                  }
               }
               catch (final NullPointerException e)
               {
                  // if there is a preset with empty name on Canon device, getName() is
                  // possible to throw NullPointerException
               }
            }
            // Only the first preset with the encoded name is removed.
            ptzService.removePreset(CanonCameraSrv.PROFILE_1, token);
            return 0;
         }
         return 0;
      }
      catch (final Exception exception)
      {
         logger.error("Going to preset [" + presetName + "] failed :-(", exception);
      }
      return DMConstantsIntf.ERR_CM_UNKNOWN;
   }

   /**
    * Each reference is fetched only while it is still null, so the first successful call fixes
    * both for later calls. If the device has no ONVIF core, e.g. because initializeDevice found no
    * network parameter, onvifCore stays null and the PTZ lookup throws a NullPointerException.
    */
   private void initializeOnvifCoreAndPtzService()
   {
      final CanonDevice canonDevice = (CanonDevice) ((CanonCameraSrv) videoSrv)
            .getDevice();
      if ( onvifCore == null )
      {
         onvifCore = canonDevice.getOnvifCore();
      }
      if ( ptzService == null )
      {
         ptzService = onvifCore.getPtzService().getOnvifPtzService();
      }
   }
}
