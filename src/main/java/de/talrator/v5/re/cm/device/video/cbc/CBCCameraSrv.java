/*
 * Supplies the camera-level services for this device family on top of LiveCameraSrv. Camera
 * control is a no-op, JPEG snapshots always fail, and live video comes from a
 * CBCMPEGVideoSourceClient. createVideoSourceClient builds and initializes that client, and shuts
 * it down before reporting any failure.
 */
package de.talrator.v5.re.cm.device.video.cbc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.cbc.mpeg.CBCMPEGVideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class CBCCameraSrv extends LiveCameraSrv {

    @Override
    public CameraControl createCameraControl(Long type) {
        return new DoNothingCameraControl();
    }

    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }

    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
        int errorCode = 0;
        VideoSourceClient videoSourceClient = null;
        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");
        try {
            videoSourceClient = new CBCMPEGVideoSourceClient();
            // A nonzero code from init counts as failure: the partly initialized client is shut
            // down and the same code is carried in the thrown exception.
            if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");        
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }
        } catch (TalraTorException talratorEx) {
            // Rethrown unchanged so the exception built above keeps its own error code instead of
            // being replaced by ERR_SSL_UNKNOWN in the handler below.
            throw talratorEx;
        } catch (Throwable ex) {
            // Any other throwable, for example one thrown by init, shuts the client down if it was
            // constructed and is reported as ERR_SSL_UNKNOWN.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(", ex);
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }
        return videoSourceClient;
    }
}
