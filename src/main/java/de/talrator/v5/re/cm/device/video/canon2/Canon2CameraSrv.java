package de.talrator.v5.re.cm.device.video.canon2;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Builds the Canon2 camera control and video source clients for a live camera. JPEG snapshots are
 * not supported.
 */
public final class Canon2CameraSrv extends LiveCameraSrv {

    @Override
    public CameraControl createCameraControl(Long VIDEOSOURCE_TYPEID) {
        return new Canon2CameraControl();
    }

    // ----------------------------------------------------------
    /**
     * Creates and initializes a new [VideoSourceClient] for this camera.
     *
     * @param parentCore is the parent-[Core] passed on to the new
     * [VideoSourceClient].
     *
     * @param profileHandler is the [VideoProfileHandler] passed on to the new
     * [VideoSourceClient].
     *
     * @return the initialized [VideoSourceClient]
     */
    @Override
    public VideoSourceClient createVideoSourceClient(Core parentCore, VideoProfileHandler profileHandler)
            throws TalraTorException {
        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + profileHandler + " ...");

        VideoSourceClient newVideoSourceClient = null;
        int errorCode = 0;
        try {
            newVideoSourceClient = new Canon2VideoSourceClient();
            // A non-zero init result shuts the client down and is thrown as a TalraTorException
            // carrying that same code.
            if ((errorCode = newVideoSourceClient.init(parentCore, this, profileHandler)) != 0) {
                newVideoSourceClient.shutdown();
                newVideoSourceClient = null;
                String errorMsg = "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]";
                logger.error(errorMsg);
                throw new TalraTorException(errorCode, errorMsg);
            }
            return newVideoSourceClient;
        } catch (TalraTorException see) {
            // Rethrown unchanged so that the init error code is not replaced by the generic -20001
            // below.
            throw see;
        } catch (Throwable th) {
            // Any other Throwable, Errors included, shuts down a partly created client and is
            // reported as -20001.
            if (newVideoSourceClient != null) {
                newVideoSourceClient.shutdown();
                newVideoSourceClient = null;
            }
            String errorMsg = "Creating [VideoSourceClient] for " + this + " failed";
            logger.error(errorMsg, th);
            throw new TalraTorException(ERR_SSL_UNKNOWN, errorMsg);
        }
    }

    // ----------------------------------------------------------
    /**
     * JPEG-Snapshots are not supported for this camera.
     *
     * @param widthHeight requested resolution of the Snapshot
     *
     * @return never returns, always throws a [TalraTorException]
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] widthHeight) throws TalraTorException {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED...");
    }

}
