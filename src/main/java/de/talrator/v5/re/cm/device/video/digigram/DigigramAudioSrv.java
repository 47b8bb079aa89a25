/*
 * Supplies the service side of an audio source. It builds and initializes the audio source client
 * and offers a camera control that does nothing. It reports reachability as 0 without any check
 * and has no snapshot or RTSP URL of its own.
 */
package de.talrator.v5.re.cm.device.video.digigram;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public final class DigigramAudioSrv extends LiveCameraSrv
{
    @Override
    public CameraControl createCameraControl(Long entityType)
    {
        return new DoNothingCameraControl();
    }


    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
    {
        VideoSourceClient videoSourceClient = null;

        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

        // A failure leaves no live client behind. A nonzero init result shuts the client down and
        // throws with that code. Any other throwable shuts the client down if it was created and
        // is rethrown as ERR_SSL_UNKNOWN.
        try
        {
            videoSourceClient = new DigigramAudioSourceClient();

            int errorCode;
            if((errorCode = videoSourceClient.init(core, this, listener)) != 0)
            {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }
        }
        catch(TalraTorException talratorEx)
        {
            // Caught on its own so the exception thrown above keeps its error code instead of
            // being wrapped by the generic handler below.
            throw talratorEx;
        }
        catch(Throwable ex)
        {
            if(videoSourceClient != null)
            {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed");
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }

        return videoSourceClient;
    }

    @Override
    public int checkReachability(VideoProfileHandler listener)
    {
        return 0;
    }

    @Override
    public ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException
    {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT IMPLEMENTED");
    }

    public final String getRtspUrl(int streamNumber)
    {
        // Returns an empty string for every stream number.
        return "";
    }
}
