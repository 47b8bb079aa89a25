/*
 * Live camera service for Canon devices: it hands out a fresh CanonCameraControl for each request
 * and builds the ONVIF video source client that streams from the device. Client creation goes
 * through init, and on failure any client that was created is shut down before a TalraTorException
 * is reported.
 */
package de.talrator.v5.re.cm.device.video.canon;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public final class CanonCameraSrv extends LiveCameraSrv
{

   /**
    * Profile token sent with every PTZ call by CanonCameraControl.
    */
   public static final String PROFILE_1 = "profile1";
   public static final String PROFILE_2 = "profile0";

   public static final String VIDEO_SOURCE_1 = "0";
   public static final String VIDEO_ENCODER_1 = "264";
   public static final String VIDEO_ENCODER_2 = "1";
   public static final String AUDIO_SOURCE_1 = "0";
   public static final String AUDIO_ENCODER_1 = "0";
   public static final String PTZ_CONFIGURATION_1 = "0";
   public static final String PTZ_NODE_1 = "0";

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createCameraControl(java.lang.Long)
    */
   @Override
   public CameraControl createCameraControl(final Long nEntityType)
   {
      // nEntityType is not consulted; every call yields a new, independent control.
      return new CanonCameraControl();
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createVideoSourceClient(de.talrator.v5
    * .re.cm.Core, de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler)
    */
   @Override
   public VideoSourceClient createVideoSourceClient(final Core core,
         final VideoProfileHandler listener) throws TalraTorException
   {
      VideoSourceClient videoSourceClient = null;
      int errorCode = 0;

      try
      {
         if ( logger.isDebugEnabled() == true )
         {
            logger.info("StreamingMode for " + this + " is ["
                  + getVideoSourceCnf().getMediaCodec() + "]");
         }

         final CanonDevice canonDevice = (CanonDevice) getDevice();
         if ( canonDevice.isOnvifDevice() == true )
         {
            // Only ONVIF device types get a client; otherwise videoSourceClient is still null at
            // the init call, and the resulting exception is handled by the generic catch as
            // ERR_SSL_UNKNOWN.
            videoSourceClient = new CanonVideoSourceClient();
         }

         // A nonzero init code means failure: the client is shut down and dropped before the code
         // is thrown, so no half-initialized client is returned.
         if ( (errorCode = videoSourceClient.init(core, this, listener)) != 0 )
         {
            videoSourceClient.shutdown();
            videoSourceClient = null;

            logger.error("Initializing [VideoSourceClient] for " + this
                  + " failed with error [" + errorCode + "] :-(");
            throw new TalraTorException(errorCode,
                  "Initializing [VideoSourceClient] for " + this + " failed with error ["
                        + errorCode + "]");
         }
         return videoSourceClient;
      }
      catch (final TalraTorException talratorEx)
      {
         // Rethrown unchanged so the init error code from above is not replaced by
         // ERR_SSL_UNKNOWN; this catch has to stay ahead of the Throwable one.
         throw talratorEx;
      }
      catch (final Throwable ex)
      {
         // Covers anything else, such as runtime errors inside init; the client is shut down only
         // if one was created.
         if ( videoSourceClient != null )
         {
            videoSourceClient.shutdown();
            videoSourceClient = null;
         }
         logger.error(ex, ex);
         logger.error(
               "Creating [VideoSourceClient] for " + this + " failed :-(");
         throw new TalraTorException(ERR_SSL_UNKNOWN,
               "Creating [VideoSourceClient] for " + this + " failed");
      }
   }

   /*
    * (non-Javadoc)
    * @see
    * de.talrator.v5.re.cm.device.shared.LiveCameraSrv#getJpegSnapshot(java.lang.Integer[])
    */
   @Override
   public ContentFrame getJpegSnapshot(final Integer[] nResolution)
         throws TalraTorException
   {
      throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
   }
}
