/*
 * Supplies the live-camera service for these cameras. It gives a camera control that changes
 * nothing, builds and initializes a JPEG video source client, and refuses JPEG snapshots with a
 * not-implemented error. createVideoSourceClient hands back a client only when its init returned
 * 0. On any failure the partly built client is shut down and a TalraTorException reaches the
 * caller.
 */
package de.talrator.v5.re.cm.device.video.lumenera;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.lumenera.jpeg.LumeneraJPEGVideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class LumeneraCameraSrv extends LiveCameraSrv 
{

    @Override
    public CameraControl createCameraControl(Long entityType)
    {
        //Can't control any camera attributes
        return new DoNothingCameraControl();
    }

    @Override
    public VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler listener) throws TalraTorException
    {
        int errorCode = 0;
        VideoSourceClient sourceClient = null;
        
        try
        {
            logger.info("StreamingMode for " + this + " is [" + getVideoSourceCnf().getMediaCodec() + "]");
            sourceClient =  new LumeneraJPEGVideoSourceClient();
 
            // init receives this service and the profile listener, and a nonzero result becomes
            // the exception's code: init returning 5 yields a TalraTorException with code 5.
            if ((errorCode = sourceClient.init(core, this, listener)) != 0) 
            {

                sourceClient.shutdown();
                sourceClient = null;
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }
            
            return sourceClient;
        }
        catch (TalraTorException talratorEx)
        {
            // Rethrown unchanged so that the init-failure exception thrown above keeps its code
            // instead of being replaced with ERR_SSL_UNKNOWN by the generic catch below.
            throw talratorEx;
        }
        catch (Throwable ex)
        {
            // Any other failure, including one thrown by init itself, shuts down a client that was
            // already constructed; the original cause is not attached to the new exception.
            if (sourceClient != null)
            {
                sourceClient.shutdown();
                sourceClient = null;
            }
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }
    }

    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
    {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }
}
