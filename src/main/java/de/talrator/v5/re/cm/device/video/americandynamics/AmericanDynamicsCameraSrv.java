/*
 * Serves live video for several American Dynamics Illustra camera models. createVideoSourceClient
 * picks a client class from the source's entity type and initializes it with the core and the
 * profile listener. If no enabled entity of the requested type exists for this source, it then
 * sends a model-specific HTTP request that turns motion detection off on the camera. The
 * setImageParameter methods push rotation, timestamp and title settings over HTTP GET, one method
 * per URL scheme. transformCodec and transformResolution map internal values to text labels.
 * Camera control does nothing and JPEG snapshots always throw.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.EntityType;

public final class AmericanDynamicsCameraSrv extends LiveCameraSrv {

    /**
     * The unit id is ignored, and each call returns a new control that does nothing.
     */
    public CameraControl createCameraControl(Long iUnitId) {
        return new DoNothingCameraControl();
    }

    public VideoSourceClient createVideoSourceClient(
        Core core,
        VideoProfileHandler listener)
        throws TalraTorException
    {
        // Kept outside the try so the catch block below can shut down a client that was created
        // before a later step failed.
        VideoSourceClient videoSourceClient = null;

        long entityType = super.getEntityType();

        try {
            logger.info("StreamingMode for " + this + " is [" + getVideoSourceCnf().getMediaCodec() + "]");

            // The 210, 600, 610 and 610LT share one client class and the 400 has its own. Any
            // other entity type leaves the client null, which leads to the exception below.
            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_210
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_600
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_610
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_610LT)
                videoSourceClient = new AmericanDynamicsVideoSourceClient();

            else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_400)
                videoSourceClient = new AmericanDynamicsVideoSourceClient400();

            if (videoSourceClient == null)
                throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
            else {
                int errorCode;
                // A non-zero init result counts as failure. The client is shut down before
                // throwing so it does not stay open, and the init error code becomes the exception
                // code instead of the generic one.
                if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
                    videoSourceClient.shutdown();
                    videoSourceClient = null;
                    logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
                    throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
                }

                // check if MD not enabled
                long[] requestedEntityTypes = new long[] { 9808L };
                // Looks up enabled entities of the requested type under this source's entity id.
                // An empty result means none is enabled, so the camera's own detection is switched
                // off.
                Entity[] motionEnables = device.getEnabledEntities(new long[]{getEntityID()}, requestedEntityTypes);
                if (motionEnables.length == 0) {
                    // Failures in this block are only logged, so a camera that rejects the request
                    // still yields a working client. Only the non-TalraTor branch logs the stack
                    // trace.
                    try {
                        // disable MD on the camera
                        if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_210
                                || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_600
                                || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_610
                                || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_610LT) {
                            String pszUrl = "/cgi-bin/admin/param.cgi?action=update&Motion.Enable=0";
                            // The response bytes are turned into text with the platform default
                            // charset, only for logging.
                            byte[] response = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), pszUrl ,Integer.MAX_VALUE);
                            logger.info(new String(response));
                        }
                        else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_400) {
                            String pszUrl = "/vb.htm?motionenable=0";
                            byte[] response = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), pszUrl ,Integer.MAX_VALUE);
                            logger.info(new String(response));
                        }
                    } catch (TalraTorException re) {
                        logger.warn("Error while disable MD for " + this);
                    } catch (Exception re) {
                        logger.warn("Error while disable MD for " + this);
                        logger.warn(re, re);
                    }
                }
            }
        }

        catch(TalraTorException re) { throw re; }
        catch(Throwable ex) {
            // Only failures other than TalraTorException reach here. A client that was created is
            // shut down, and the cause is logged and reported as -20001.
            if (videoSourceClient != null) {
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
    public ContentFrame getJpegSnapshot(Integer[] dimensionInfo) throws TalraTorException {
        // Always throws with the not-implemented code, whatever dimensions are passed.
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED");
    }

    public void setImageParameter(VideoSourceClient videoSourceClient)
            throws TalraTorException, ConfigurationException {
        StringBuilder sbUrl = new StringBuilder();
        // Only a rotation angle of exactly 180 sends Mirror=3. Every other angle, including 90 or
        // 270, sends 0.
        sbUrl.append("/cgi-bin/admin/param.cgi?action=update&ImageSource.Sensor.Mirror=").append((videoSourceClient.getRotationAngle() == 180 ? "3" : "0"));

        // The response is discarded, so only an exception from readGetRequest signals failure.
        NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), sbUrl.toString() ,Integer.MAX_VALUE);
    }

    /**
     * Sends four GET requests in order. If one throws, the later ones are not sent and the earlier
     * settings stay applied. The title is appended to the URL as given, and an empty label is sent
     * when the title is disabled.
     */
    public void setImageParameter400(VideoSourceClient videoSourceClient, boolean bAutoTimer, boolean bTitleEnabled, String sTitle )
            throws TalraTorException, ConfigurationException {

        // Toggle the timestamp on video
        NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/vb.htm?tstampenable=" + (bAutoTimer ? "1" : "0"), Integer.MAX_VALUE);

        // Set the label of the date/timestamp on video
        NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/vb.htm?tstamplabel=" + (bTitleEnabled ? sTitle : "") , Integer.MAX_VALUE);

        // Flip the video
        NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/vb.htm?flip=" + (videoSourceClient.getRotationAngle() == 180 ? "1" : "0") , Integer.MAX_VALUE);

        // Mirror the video
        NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/vb.htm?mirror=" + (videoSourceClient.getRotationAngle() == 180 ? "1" : "0") , Integer.MAX_VALUE);
    }

    /**
     * Only H264 and MJPEG have names. Any other codec, including null, maps to "OFF".
     */
    public String transformCodec(Codec givenCodec)
    {
        if (givenCodec == Codec.H264) {
            return new String("H264");
        }
        else if (givenCodec == Codec.MJPEG) {
            return new String("MJPEG");
        } else {
            return new String("OFF");
        }
    }

    /**
     * Matches exact width and height pairs. For example, 720x576 gives "D1", 704x576 gives "4CIF",
     * and an unlisted size such as 1280x1024 returns "...". No two branches accept the same pair,
     * so the order of the checks does not change the result.
     */
    public String transformResolution(int iWidth, int iHeigth)
    {
        String sRet = "";
        if(iWidth == 1920 && iHeigth == 1080)
            sRet = "1080P";
        else if(iWidth == 1280 && iHeigth == 960)
            sRet = "SXVGA";
        else if(iWidth == 1280 && iHeigth == 720)
            sRet = "720P";
        else if(iWidth == 1024 && iHeigth == 768)
            sRet = "XVGA";
        else if(iWidth == 800 && iHeigth == 600)
            sRet = "SVGA";
        else if(iWidth == 720 && (iHeigth == 480 || iHeigth == 576))
            sRet = "D1";
        else if(iWidth == 640 && iHeigth == 480)
            sRet = "VGA";
        else if(iWidth == 704 && (iHeigth == 480 || iHeigth == 576))
            sRet = "4CIF";
        else if(iWidth == 704 && (iHeigth == 240 || iHeigth == 288))
            sRet = "2CIF";
        else if(iWidth == 352 && (iHeigth == 240 || iHeigth == 288))
            sRet = "CIF";
        else
            sRet = "...";
        return sRet;
    }
}
