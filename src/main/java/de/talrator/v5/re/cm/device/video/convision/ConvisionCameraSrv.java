/*
 * Creates the Convision camera control and the stream client for a camera service.
 * createVideoSourceClient chooses an H264 client only for listed entity types when H264 is
 * requested, and a JPEG client for any other codec. It then initialises the client with the core,
 * this service and the profile handler. Any failure other than an init error code is logged, the
 * client is shut down if it exists, and a TalraTorException with ERR_SSL_UNKNOWN is thrown.
 */
package de.talrator.v5.re.cm.device.video.convision;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.convision.jpeg.ConvisionJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.convision.mpeg.ConvisionH264VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

public class ConvisionCameraSrv extends LiveCameraSrv {

    private final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.convision.ConvisionCameraSrv";

    @Override
    public CameraControl createCameraControl(Long nEntityType) {
        return new ConvisionCameraControl();
    }

    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler client) throws TalraTorException {
        VideoSourceClient videoSourceClient = null;
        // The entity type comes from this service, not from the requested profile.
        long EntityType = super.getEntityType();

        try {
            if (logger.isDebugEnabled()) {
                // The log shows the codec from this service's configuration, while the choice
                // below uses the codec requested through the profile handler.
                logger.info("StreamingMode for " + this + " is [" + getVideoSourceCnf().getMediaCodec() + "]");
            }

            // H264 is accepted only for the listed entity types. For any other type
            // videoSourceClient stays null, the init call below throws NullPointerException, and
            // the caller gets TalraTorException -20001.
            if (client.getVideoSourceParameter().getMediaCodec() == Codec.H264) {
                // Accepted types are 212700 to 212705, 201110, 201111, 219900, 219901 and the
                // inclusive range 212800 to 212899. For example, 212850 gets the H264 client and
                // 212706 does not.
                if ((EntityType == 212700) || (EntityType == 212701) || (EntityType == 212702) || (EntityType == 212703)
                        || (EntityType == 212704) || (EntityType == 212705) || (EntityType == 201110) || (EntityType == 201111)
                        || (EntityType == 219900) || (EntityType == 219901) || ((EntityType >= 212800) && (EntityType <= 212899))) {
                    videoSourceClient = new ConvisionH264VideoSourceClient();
                }
            }
            else {
                // Every codec other than H264 gets the JPEG client, whatever the entity type.
                videoSourceClient = new ConvisionJPEGVideoSourceClient();
            }

            int nInitError = 0;

            // A non-zero init result shuts the client down and is thrown as TalraTorException with
            // that code. The catch below passes it through unchanged.
            if ((nInitError = videoSourceClient.init(core, this, client)) != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [" + "VideoSourceClient" + "] for " + this + " failed with error [" + nInitError + "] :-(");

                throw new TalraTorException(nInitError,
                                          "Initializing [" + "VideoSourceClient" + "] for " + this + " failed with error [" + nInitError + "]");
            }

            return videoSourceClient;
        }
        catch (TalraTorException ste) {
            // Rethrown as is, so the generic branch below does not rewrap it with ERR_SSL_UNKNOWN.
            throw ste;
        }
        catch (Throwable t) {
            // Covers a client created before the failure, for example when init throws instead of
            // returning a code. When no client exists, nothing is shut down.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }

            logger.error(t, t);
            logger.error("Creating [" + "VideoSourceClient" + "] for " + this + " failed :-(");
            throw new TalraTorException(ERR_SSL_UNKNOWN,
                                      "Creating [" + "VideoSourceClient" + "] for " + this + " failed");
        }
    }

    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }
}
