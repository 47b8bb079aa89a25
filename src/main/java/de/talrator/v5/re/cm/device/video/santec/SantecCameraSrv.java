/*
 * Supplies the camera-specific parts of a live camera service. It provides a SantecCameraControl
 * for PTZ and imaging commands, and a SantecVideoSourceClient initialized with the core, this
 * service and the profile handler. Creating the client either returns an initialized instance or
 * throws TalraTorException, after shutting down any partly built client.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class SantecCameraSrv extends LiveCameraSrv {

   /**
    * nEntityType is not consulted; every entity type gets the same control class.
    */
   @Override
   public CameraControl createCameraControl(final Long nEntityType) {
      return new SantecCameraControl();
   }

   /**
    This method creates an instance of an individual VideoSourceClient.

    @param core The core service extended by internal functionality.
    @param videoProfileHandler A listener instance for events caused by the VideoSourceClient.
    @return An instance of the VideoSourceClient.
    @throws TalraTorException Thrown if creating of VideoSourceClient instance failed.
    */
   @Override
   public VideoSourceClient createVideoSourceClient(final Core core,
                                                    final VideoProfileHandler videoProfileHandler)
   throws TalraTorException {
      VideoSourceClient videoSourceClient = null;
      int errorCode = 0;
      logger.info(  "Creating new "
                  + "[VideoSourceClient] "
                  + "with VideoProfileHandler="+videoProfileHandler
                  + " ..."
      );
      try {
         videoSourceClient = new SantecVideoSourceClient();
         // A non-zero init code shuts the half-built client down and is passed on as the
         // TalraTorException's code.
         if ((errorCode=videoSourceClient.init(core, this, videoProfileHandler))!=0) {
            videoSourceClient.shutdown();
            videoSourceClient = null;
            logger.error(  "Initializing "
                         + "[VideoSourceClient] "
                         + "for "
                         + this
                         + " failed with error "
                         + "["+errorCode+"] :-("
            );
            throw new TalraTorException(
                         errorCode,
                               "Initializing "
                            + "[VideoSourceClient] "
                            + "for "
                            + this
                            + " failed with error "
                            + "["+errorCode+"]"
            );
         }
         return videoSourceClient;
      } catch (final TalraTorException talratorEx) {
         throw talratorEx;
      } catch (final Throwable ex) {
         // Any other Throwable, including one from the constructor or from init, shuts down a
         // client that already exists. It is then wrapped with code -20001, and the cause itself
         // is only logged.
         if (videoSourceClient!=null) {
            videoSourceClient.shutdown();
            videoSourceClient = null;
         }
         logger.error(ex, ex);
         logger.error(  "Creating "
                      + "[VideoSourceClient] "
                      + "for "
                      + this
                      + " failed :-("
         );
         throw new TalraTorException(
                      -20001,
                            "Creating "
                         + "[VideoSourceClient] "
                         + "for "
                         + this
                         + " failed"
         );
      }
   }

   @Override
   public ContentFrame getJpegSnapshot(final Integer[] _nResolution)
   throws TalraTorException {
      throw new TalraTorException(
                   -20009,
                   "NOT YET IMPLEMENTED :-("
      );
   }

}
