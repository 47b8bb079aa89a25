/*
 * Sets up the per-camera helpers that the shared live camera service asks for: a camera control, a
 * video source client chosen by the media codec, an audio-out server bound to the device's network
 * parameters, and a trigger handler tied to this service. Only the video source client has a
 * failure path. It is built and then initialised with the core, this service and the profile
 * handler. On any error it is shut down before the error leaves the method, so callers get either
 * an initialised client or a TalraTorException.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Live camera service for Vivotek cameras, streaming H.264/H.265 via RTSP or MJPEG otherwise.
 */
public class VivotekSmartCameraSrv extends LiveCameraSrv
{

   /**
    * The same kind of control is returned for every entityType; the argument is not read.
    */
   @Override
   public CameraControl createCameraControl(Long entityType)
   {
      return new VivotekSmartCameraControl();
   }

   @Override
   public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
   {
      VideoSourceClient videoSourceClient = null;
      logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");
      try
      {
         // H.264 and H.265 share the RTSP-based client; every other codec, including a null one,
         // goes to the MJPEG client.
         if (listener.getVideoSourceParameter().getMediaCodec() == Codec.H265 || listener.getVideoSourceParameter().getMediaCodec() == Codec.H264)
            videoSourceClient = new VivotekSmartH26xVideoSourceClient();
         else
            videoSourceClient = new VivotekSmartMJPEGVideoSourceClient();
         int errorCode;
         // A non-zero init result is an error code. The half-built client is shut down and the
         // code is thrown on inside a TalraTorException.
         if ((errorCode = videoSourceClient.init(core, this, listener)) != 0)
         {
            videoSourceClient.shutdown();
            videoSourceClient = null;
            logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
            throw new TalraTorException(errorCode,
                  "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
         }
         return videoSourceClient;
      }
      catch (TalraTorException talratorEx)
      {
         // Rethrown unchanged so the init error code raised above is not rewrapped as
         // ERR_SSL_UNKNOWN by the Throwable handler below.
         throw talratorEx;
      }
      catch (Throwable ex)
      {
         // Any other failure, such as a runtime exception from a constructor or from init, shuts
         // down a client that was already built before the error is wrapped.
         if (videoSourceClient != null)
         {
            videoSourceClient.shutdown();
            videoSourceClient = null;
         }
         logger.error(ex, ex);
         logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
         throw new TalraTorException(ERR_SSL_UNKNOWN,
               "Creating [VideoSourceClient] for " + this + " failed");
      }
   }

   @Override
   public ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException
   {
      throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
   }

   @Override
   protected VivotekSmartAudioOutServer createAudioOutServer()
   {
      NetworkParameter networkParameter = ((VivotekSmartDevice) getDevice()).getNetworkParameter();
      VivotekSmartAudioOutServer audioOutServer = new VivotekSmartAudioOutServer(networkParameter);
      // The server is initialised here, so the caller receives it after init has run.
      audioOutServer.init();
      return audioOutServer;
   }

   @Override
   protected GenericEventTriggerHandler createNewGenericEventTriggerHandler()
   {
      return new VivotekSmartTriggerHandler(this);
   }
}
