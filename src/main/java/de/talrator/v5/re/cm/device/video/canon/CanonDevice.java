/*
 * Canon video server device that, for ONVIF entity types, builds and connects an ONVIF core during
 * initialization and shares it with the camera control through getOnvifCore. initializeDevice runs
 * the base initialization, then sets up the core with credentials from the network parameters and
 * checks time synchronization with the device, returning 0 or an error code rather than throwing.
 * The device supports I/O through a Canon-specific handler.
 */
package de.talrator.v5.re.cm.device.video.canon;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public final class CanonDevice extends VideoServer
{
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.canon.CanonDevice";

   /**
    * Created on the first ONVIF initialization and reused on later ones; null for non-ONVIF types
    * or when no network parameter was configured.
    */
   private OnvifCore onvifCore = null;

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.VideoServer#initializeDevice(long)
    */
   @Override
   public int initializeDevice(final long nSrvType)
   {
      // ONVIF setup runs only after a successful base initialization; a base error is returned.
      final int baseResult = super.initializeDevice(nSrvType);
      if ( baseResult != 0 )
      {
         return baseResult;
      }

      if ( isOnvifDevice() == true )
      {
         try
         {
            final NetworkParameter networkParameter = getDeviceCnf()
                  .getNetworkParameter();
            // Without network parameters there is nothing to connect to; initialization still
            // counts as successful, and onvifCore may stay null.
            if ( networkParameter == null )
            {
               return 0;
            }
            if ( onvifCore == null )
            {
               onvifCore = new OnvifCore();
            }

            String user = null;
            // Each credential is taken only when the array and its entry are non-null; index 0 is
            // the user, index 1 the password.
            if ( networkParameter.getUserPWD() != null
                  && networkParameter.getUserPWD()[0] != null )
            {
               user = networkParameter.getUserPWD()[0];
            }
            String pw = null;
            if ( networkParameter.getUserPWD() != null
                  && networkParameter.getUserPWD()[1] != null )
            {
               pw = networkParameter.getUserPWD()[1];
            }
            // Authentication is used only when both user and password are present; one alone gives
            // an unauthenticated connection.
            boolean useAuthorization = false;
            if ( user != null && pw != null )
            {
               useAuthorization = true;
            }
            // "PasswordDigest" selects the WS-Security digest form of the password.
            final OnvifDevice onvifDevice = new OnvifDevice(getDeviceEntity()
                  .getEntityName(), networkParameter, user, pw, "PasswordDigest",
                  useAuthorization);
            try
            {
               onvifCore.init(onvifDevice, logger.isDebugEnabled());
               // A connected device whose time is not synchronized within the check still fails
               // with ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME.
               if ( onvifCore.getDeviceService().isTimeSynchronized(5000L) == true )
               {
                  return 0;
               }
               return DMConstantsIntf.ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME;
            }
            catch (final OnvifException onvifException)
            {
               // The core is shut down on any ONVIF failure before the error code is evaluated.
               onvifCore.shutdown();
               int errorCode = onvifException.getErrorCode();
               // Only for this one error code is a second, longer time check made; if it fails,
               // the time error replaces the original code, otherwise the original code is
               // returned.
               if ( errorCode == -21657 )
               {
                  if ( onvifCore.getDeviceService().isTimeSynchronized(8000L) == false )
                  {
                     logger.error("Time is not synchronized for " + this);
                     errorCode = DMConstantsIntf.ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME;
                  }
               }
               logger.error(onvifException.getCause().getMessage());
               return errorCode;
            }
         }
         catch (final ConfigurationException exception)
         {
            // A configuration problem is logged only at info level, and the device is still
            // reported as initialized.
            logger.info(exception);
            return 0;
         }
      }

      return 0;
   }

   /*
    * (non-Javadoc)
    * @see de.talrator.v5.re.cm.device.shared.Device#createIOHandler()
    */
   @Override
   protected IOHandler createIOHandler()
   {
      return new CanonIOHandler();
   }

   /*
    * (non-Javadoc)
    * @see de.talrator.v5.re.cm.device.shared.Device#isSupportingIO()
    */
   @Override
   protected boolean isSupportingIO()
   {
      return true;
   }

   /**
    * getter for onvifCore
    * @return OnvifCore
    */
   public final OnvifCore getOnvifCore()
   {
      // Returns null until initializeDevice has created the core.
      if ( onvifCore != null )
      {
         return onvifCore;
      }
      return null;
   }

   /**
    * Checks, if the device is derived from the Onvif Device.
    * @return true if device derives from Onvif Device, otherwise false
    */
   public final boolean isOnvifDevice()
   {
      final long deviceType = getDeviceType();
      // Only these two Canon entity types are treated as ONVIF devices; every other type skips
      // ONVIF setup here and in the camera control and service.
      if ( deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_VB_M40
            || deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_VB_M600_M700 )
      {
         return true;
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.Device#getDeviceDefinitionFromDevice(java.lang.
    * String, java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature,
         final String manufacturer, final String name, final String comments)
         throws TalraTorException
   {
      // TODO:implement
      return null;
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.Device#getVideoCameraDefinitionFromDevice()
    */
   @Override
   protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
         throws TalraTorException
   {
      // TODO:implement
      return null;
   }
}
