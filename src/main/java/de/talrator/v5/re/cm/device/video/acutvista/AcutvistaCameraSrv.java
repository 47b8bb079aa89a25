/*
 * Supplies the camera-specific parts of the shared live camera service: a PTZ camera control and a
 * video source client chosen by the profile's codec. createVideoSourceClient either returns an
 * initialized client or throws a TalraTorException, after shutting down any client it had already
 * built.
 */
package de.talrator.v5.re.cm.device.video.acutvista;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.acutvista.jpeg.AcutvistaJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.acutvista.mpeg.AcutvistaMPEGVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class AcutvistaCameraSrv extends LiveCameraSrv {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.AcutvistaCameraSrv";


    /**
    * Creates the {@link AcutvistaCameraControl} to control PTZ
    * @param nEntityType PTZ Entity Type
    * @return CameraControl
    */
    @Override
    public CameraControl createCameraControl(Long nEntityType) {
        // Each call creates a new control, and nEntityType is not used.
        return new AcutvistaCameraControl();
    }

    /**
     * MJPEG profiles get the JPEG client, and every other codec gets the MPEG client. A non-zero
     * init result shuts the client down and throws a TalraTorException carrying that code.
     */
    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler videoProfile) throws TalraTorException {

        int nError;
        VideoSourceClient sourceClient = null;

        try {
            Codec codec = videoProfile.getVideoSourceParameter().getMediaCodec();
            if (codec == Codec.MJPEG) {
                sourceClient = new AcutvistaJPEGVideoSourceClient();
            } else {
                sourceClient = new AcutvistaMPEGVideoSourceClient();
            }

            if ((nError = sourceClient.init(core, this, videoProfile)) != 0) {
                sourceClient.shutdown();
                sourceClient = null;

                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + nError + "]");
                throw new TalraTorException(nError, "Initializing [VideoSourceClient] for " + this + " failed with error [" + nError + "]");
            }
        } catch (TalraTorException ex) {
            // Rethrowing as is keeps the init error code from being replaced by ERR_SSL_UNKNOWN in
            // the generic branch below.
            throw ex;
        } catch (Throwable ex) {
            // Other failures, such as an exception inside init or a null codec parameter chain,
            // shut down any client already created before being wrapped.
            if (sourceClient != null) {
                sourceClient.shutdown();
                sourceClient = null;
            }
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed");
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }

        return sourceClient;
    }

    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
