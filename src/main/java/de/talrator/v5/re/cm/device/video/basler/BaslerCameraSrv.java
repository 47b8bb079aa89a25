/*
 * Creates the per-stream clients for Basler cameras. createVideoSourceClient picks an MPEG or JPEG
 * client from the profile's codec, gives it a stream ID and initializes it, shutting it down again
 * on any failure. For the listed camera models, MPEG4/H264 and profile-less MJPEG use stream 0,
 * while MJPEG with additional profiles gets IDs counted up from streamID and kept in dynToStream.
 * Other models use the dynamic profile ID directly. Camera control does nothing, and JPEG
 * snapshots always fail.
 */
package de.talrator.v5.re.cm.device.video.basler;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.basler.jpeg.BaslerJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.basler.mpeg.BaslerMPEGVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Hashtable;
import de.talrator.v5.shared.EntityType;

/*
 * Basler Camera Service Object
 */
public class BaslerCameraSrv extends LiveCameraSrv
{

    /**
     * Next ID to hand to an unseen dynamic profile. It starts at 1 because the fixed stream uses
     * 0.
     */
    private int streamID = 1;

    /** Key: dynamic video stream / stream id **/
    private Hashtable<String, Integer> dynToStream = new Hashtable<String, Integer>();

    /*
     * (non-Javadoc)
     * 
     * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#
     * createCameraControl(java.lang.Long)
     */
    @Override
    public CameraControl createCameraControl(Long entityType)
    {
        // Every entity type gets a control that does nothing.
        return new DoNothingCameraControl();
    }


    /*
     * (non-Javadoc)
     * 
     * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv# createVideoSourceClient
     * (de.talrator.v5.re.cm.Core, de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler)
     */
    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
    {
        int errorCode = 0;
        VideoSourceClient videoSourceClient = null;

        try
        {
            long entityType = super.getEntityType();
            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_640C || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_750C
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_1000C || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_1300C
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_1600C || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_D1000C
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_D1300C )
            {

                if (listener.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4
                        || listener.getVideoSourceParameter().getMediaCodec() == Codec.H264)
                {
                    videoSourceClient = new BaslerMPEGVideoSourceClient();
                    ((BaslerMPEGVideoSourceClient) videoSourceClient).setStreamID(0);
                }
                else
                {
                    // MJPEG
                    videoSourceClient = new BaslerJPEGVideoSourceClient();

                    // Check if additional video profiles are available or not.
                    if (VideoSourceParameter.getAdditionalVideoProfiles(getEntity().getConfiguration()).length == 0)
                    {
                        // if no additional profiles, --> fixed streams assignment to StreamID
                        ((BaslerJPEGVideoSourceClient) videoSourceClient).setStreamID(0);
                    }
                    else
                    {
                        // Example: the first new profile ID, say 7, maps to 1 and streamID becomes
                        // 2. A later request for profile 7 reuses 1, while the next different
                        // profile gets 2. Keys are the profile IDs turned into strings.
                        if (dynToStream.get(listener.getDynamicVideoProfileID() + "") == null)
                        {
                            // additional profiles exists --> counting up internal streamID (static + 1,2,... n)
                            dynToStream.put(listener.getDynamicVideoProfileID() + "", streamID);
                            streamID++;
                        }
                        ((BaslerJPEGVideoSourceClient) videoSourceClient)
                                .setStreamID(dynToStream.get(listener.getDynamicVideoProfileID() + ""));
                    }

                }
            }
            else
            {
                if (listener.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4
                        || listener.getVideoSourceParameter().getMediaCodec() == Codec.H264)
                {
                    videoSourceClient = new BaslerMPEGVideoSourceClient();
                    ((BaslerMPEGVideoSourceClient) videoSourceClient).setStreamID(listener.getDynamicVideoProfileID());
                }
                else
                {
                    videoSourceClient = new BaslerJPEGVideoSourceClient();
                    ((BaslerJPEGVideoSourceClient) videoSourceClient).setStreamID(listener.getDynamicVideoProfileID());
                }
            }
            
            // A nonzero init code shuts the client down and throws a TalraTorException carrying
            // that code, which the catch below rethrows unchanged.
            if ((errorCode = videoSourceClient.init(core, this, listener)) != 0)
            {
                // Something is wrong
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode
                    + "] :-(");
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this
                    + " failed with error [" + errorCode + "]");
            }
        }
        catch (TalraTorException talratorEx)
        {
            throw talratorEx;
        }
        catch (Throwable t)
        {
            // Any other failure, such as a null listener or parameter, shuts down a client created
            // so far and is reported as ERR_SSL_UNKNOWN.
            if (videoSourceClient != null)
            {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error(t, t);
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }
        return videoSourceClient;
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * de.talrator.v5.re.cm.device.shared.LiveCameraSrv
     * #getJpegSnapshot(java.lang.Integer[])
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
    {
        // Always throws, so callers get ERR_SSL_NOT_IMPLEMENTED_YET.
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }
}
