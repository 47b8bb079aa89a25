/*
 * Builds the per-camera helpers for an ONVIF video server. It picks a camera control from the
 * device's configured PTZ capability and creates a video source client that is initialized before
 * being handed out. An initialization failure is turned into a TalraTorException after the client
 * is shut down.
 */
package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public final class SistoreOnvifCameraSrv extends LiveCameraSrv
{
    // Constants
    // -----------------------------------------------------------------------
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifCameraSrv";

    // Public and protected methods
    // -----------------------------------------------------------------------
    @Override
    public final CameraControl createCameraControl(Long lType)
    {
        SistoreOnvifDevice device = (SistoreOnvifDevice) this.device;
        // A PTZ-capable control is returned only when the device has a definition from
        // configuration and that definition reports canPTZ; otherwise the control does nothing.
        if ((device.getDeviceDefinitionFromConfiguration() != null) && (device.getDeviceDefinitionFromConfiguration().getMiscVideoServerCapabilities()
            .isCanPTZ())) {
            return new SistoreOnvifCameraControl();
        }
        return new DoNothingCameraControl();
    }

    @Override
    public final VideoSourceClient createVideoSourceClient(Core JCORE, VideoProfileHandler vph) throws TalraTorException
    {
        VideoSourceClient videoSourceClient = null;
        int nRC = 0;
        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + vph + " ...");
        try {
            videoSourceClient = new SistoreOnvifVideoSourceClient();
            // An init result of 0 means success. Any other code shuts the client down and is
            // thrown as a TalraTorException carrying that same code.
            if ((nRC = videoSourceClient.init(JCORE, this, vph)) == 0) {
                return videoSourceClient;
            }
            videoSourceClient.shutdown();
            videoSourceClient = null;
            logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + nRC + "]");
            throw new TalraTorException(nRC, "Initializing [VideoSourceClient] for " + this + " failed with error [" + nRC + "]");
        }
        catch (TalraTorException ste) {
            // Rethrown as-is so the code from a failed init is not replaced by the generic handler
            // below.
            throw ste;
        }
        catch (Throwable t) {
            // Any other Throwable, including Errors, shuts down a partly created client and is
            // reported as ERR_SSL_UNKNOWN. The cause is logged but not attached to the thrown
            // exception.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            String errorMessage = "Creating [VideoSourceClient] for " + this + " failed";
            logger.error(errorMessage, t);
            throw new TalraTorException(ERR_SSL_UNKNOWN, errorMessage);
        }
    }

    @Override
    public final ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException
    {
        // TODO Implement
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED...");
    }
}
