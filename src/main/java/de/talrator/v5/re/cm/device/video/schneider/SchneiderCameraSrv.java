/*
 * Builds the per-camera pieces for this device family: a camera control whose commands do nothing,
 * and a JPEG video source client from createVideoSourceClient. That method creates the client and
 * passes it the core, this service and the profile listener through init. It returns the client
 * only when init yields 0. On a nonzero code or any Throwable it shuts the client down and returns
 * null, so callers must check for null.
 */
package de.talrator.v5.re.cm.device.video.schneider;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.schneider.jpeg.SchneiderJPEGVideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class SchneiderCameraSrv extends LiveCameraSrv
{

  @Override
  public CameraControl createCameraControl(Long entityType)
  {
    return new DoNothingCameraControl();
  }

  @Override
  public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener)
  {
    int errorCode;
    VideoSourceClient videoSourceClient;
    videoSourceClient = null;
    try
    {
      logger.info("StreamingMode for " + this + " is [" + getVideoSourceCnf().getMediaCodec() + "]");

      videoSourceClient = new SchneiderJPEGVideoSourceClient();

      // Init reports failure as a nonzero code rather than an exception, so the half-initialised
      // client is shut down before the reference is dropped.
      if ((errorCode = videoSourceClient.init(core, this, listener)) != 0)
      {
        videoSourceClient.shutdown();
        videoSourceClient = null;
        logger.error("Initializing [" + VideoSourceClient.class.getSimpleName() + "] for " + this + " failed with error [" + errorCode + "] :-(");
      }
    }
    catch (Throwable ex)
    {
      // Null here means the constructor itself threw, so there is nothing to shut down.
      if (videoSourceClient != null)
      {
        videoSourceClient.shutdown();
        videoSourceClient = null;
      }
      logger.error(ex, ex);
      logger.error("Creating [" + VideoSourceClient.class.getSimpleName() + "] for " + this + " failed :-(");
    }
    return videoSourceClient;
  }

  @Override
  public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
  {
    throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
  }

}
