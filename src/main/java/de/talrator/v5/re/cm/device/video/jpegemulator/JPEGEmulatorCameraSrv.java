/*
 * Adapts a camera that is fed from image files rather than a network device to the live camera
 * interface. The reachability check always reports 0 and the camera control does nothing. All real
 * work happens in createVideoSourceClient, which builds a JPEGEmulatorVideoSourceClient,
 * initializes it with this camera and the listener, and turns every failure into a
 * TalraTorException after shutting the partly built client down.
 */
package de.talrator.v5.re.cm.device.video.jpegemulator;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class JPEGEmulatorCameraSrv extends LiveCameraSrv {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.arecont.ArecontCameraSrv";
    
    @Override
    public int checkReachability(VideoProfileHandler listener) {
        // No probe is made; 0 is returned for any listener.
        return 0;
    }

    @Override
    public CameraControl createCameraControl(Long entityType) {
        return new DoNothingCameraControl();
    }

    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
        VideoSourceClient videoSourceClient = null;
        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");
        try {
            videoSourceClient = new JPEGEmulatorVideoSourceClient();
            int error;
            // A nonzero init code is turned into a TalraTorException with that same code, after the
            // half-initialized client is shut down.
            if ((error = videoSourceClient.init(core, this, listener)) != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + error + "] :-(");
                throw new TalraTorException(error, "Initializing [VideoSourceClient] for " + this + " failed with error [" + error + "]");
            }
        } catch (TalraTorException talratorEx) {
            // Rethrown unchanged so the error code thrown on a failed init is kept and not
            // rewrapped as ERR_SSL_UNKNOWN by the generic catch below.
            throw talratorEx;
        } catch (Throwable ex) {
            // The client may be null here if its constructor threw, so shutdown is only called on
            // an instance that exists.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(", ex);
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }
        return videoSourceClient;
    }
    
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }
}
