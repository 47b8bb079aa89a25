/*
 * Adapts the shared live-camera service to Arecont cameras by building HTTP request paths and
 * choosing per-model behaviour from the entity type. createVideoSourceClient picks an H.264 or
 * JPEG client from the profile's codec and shuts that client down itself when initialisation
 * fails. getJpegSnapshot and rotateImage send GET requests through NetworkHelper, and
 * isPanoramicModel decides whether a sensor number is appended to the path, as in "/image2" or
 * "/set2". getCroppingString combines getMaxResolution's sensor size with the source's cropping
 * rectangle into the window part of a request. Camera settings such as motion detection and
 * flexible cropping are read and written through ArecontDevice's get and set commands.
 */
package de.talrator.v5.re.cm.device.video.arecont;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.arecont.jpeg.ArecontJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.arecont.mpeg.ArecontH264VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class ArecontCameraSrv extends LiveCameraSrv {

    @Override
    public CameraControl createCameraControl(Long deviceType) {
        // Arecont sources get no camera control here; every device type receives a
        // DoNothingCameraControl.
        return new DoNothingCameraControl();
    }

    /**
     * @param core {@inheritDoc}
     * @param videoProfileHandler {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public VideoSourceClient createVideoSourceClient(
        Core core,
        VideoProfileHandler videoProfileHandler)
            throws TalraTorException {
        // Declared outside the try so both failure paths can shut down whatever client was
        // constructed before the error.
        VideoSourceClient videoSourceClient = null;
        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + videoProfileHandler + " ...");
        try {
            Codec streamingMode = videoProfileHandler.getVideoSourceParameter().getMediaCodec();
            // Only H264 selects the H.264 client; MJPEG, any other codec and a null codec all fall
            // through to the JPEG client.
            if(streamingMode == Codec.H264)
                videoSourceClient = new ArecontH264VideoSourceClient();
            else
                videoSourceClient = new ArecontJPEGVideoSourceClient();
            int errorCode;
            // init returns 0 on success; any other value is shut down with the half-initialised
            // client and passed on unchanged as the exception's error code.
            if((errorCode = videoSourceClient.init(core, this, videoProfileHandler)) != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }
            return videoSourceClient;
        } catch(TalraTorException talratorEx) {
            // Rethrown as is so the init failure keeps its code and the client, already shut down
            // above, is not shut down a second time.
            throw talratorEx;
        } catch(Throwable ex) {
            // Any other failure, such as an exception from init or from reading the profile's
            // codec, shuts down a client that was already constructed and is reported as
            // ERR_SSL_UNKNOWN.
            if(videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(", ex);
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for "
                    + this + " failed");
        }
    }

    /**
     * @param nResolution {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
        // ArecontVision specific
        byte[] doubleLine = new byte[] {'\r', '\n', '\r', '\n'};

        try {
            int width = 0;
            int height = 0;
            // Snapshots are only requested when virtual cameras are enabled in the device
            // configuration; otherwise the call fails before any request is sent.
            if (!getDevice().getDeviceCnf().getVirtualCameras().isEnabled()) {
                logger.error("Error while reading out capture mode resolution.");
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Error while reading out capture mode resolution.");
            }
            // Generic Arecont devices take the size of the first supported capture mode in their
            // device definition, other models the capture mode configured for the device; an empty
            // capture-mode list makes get(0) throw, which ends as ERR_SSL_UNKNOWN below.
            if (getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_ARECONT_VS_GENERIC) {
                width = getDevice().getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition().get(0).getResolution().getWidth();
                height = getDevice().getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition().get(0).getResolution().getHeight();
            } else {
                width = getDevice().getDeviceCnf().getCaptureMode().getWidth();
                height = getDevice().getDeviceCnf().getCaptureMode().getHeight();
            }
            String url = "/image";
            // Panoramic models address one sensor by appending the video source's server entry
            // number, so entry 2 gives "/image2".
            if (isPanoramicModel()) {
                url +=("" + getVideoSourceCnf().getServerEntryNo());
            }
            // The window spans the whole width and height read above; for 1920x1080 on a
            // single-sensor model the path is
            // "/image?res=half&x0=0&y0=0&x1=1920&y1=1080&quality=12&doublescan=0".
            url += ("?res=half&x0=0&y0=0&x1=" + width + "&y1=" + height
                    + "&quality=12&doublescan=0");
            byte[] result = NetworkHelper.readGetRequest(
                    getDevice().getDeviceCnf().getNetworkParameter(),
                    url, Integer.MAX_VALUE);
            // Everything after the CRLFCRLF delimiter to the end of the response becomes the
            // frame; indexOfByteArray returns the index just past the delimiter.
            int delimiter = Basic.indexOfByteArray(result, doubleLine, 0);
            // A response without the blank line has no separable image body, so it is rejected
            // rather than passing a negative start to the copy.
            if (delimiter < 0) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "No header delimiter in snapshot response");
            }
            int start = delimiter;
            byte[] frame = new byte[result.length - start];
            System.arraycopy(result, start, frame, 0, frame.length);
            return new ContentFrame(0, frame);
        } catch (TalraTorException e) {
            logger.error("Exception while requesting snapshot for " + getDevice(), e);
            throw e;
        } catch (Exception e) {
            logger.error("Exception while requesting snapshot for " + getDevice(), e);
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Unknown exception while requesting snapshot");
        }
    }

    @Override
    public int checkReachability(VideoProfileHandler profileHandler) {
        // Motion detection is only touched when the base reachability check returned 0, and the
        // base result is returned unchanged either way.
        int ret = super.checkReachability(profileHandler);
        if(ret == 0) {
            try {
                ArecontDevice dev = ((ArecontDevice) this.getDevice());
                // Reads the camera's motiondetect setting and switches it on only when the reply
                // is exactly "off"; any failure, including a null reply, is logged and leaves the
                // return value alone.
                String mda = dev.sendGetCommand("motiondetect");
                if(mda.equals("off")) {
                    dev.sendSetCommand("motiondetect", "on");
                }
            } catch(Throwable t) {
                logger.error("Can't activate Motion Detection on Camera for " + this);
            }
        }
        return ret;
    }

    public final int rotateImage(VideoSourceClient videoSourceClient, NetworkParameter networkParameter){
        // Client, listener and network parameters must all be present and the source number and
        // rotation angle non-negative; otherwise nothing is sent and ERR_SSL_ARG_INVALID is
        // returned.
        if(videoSourceClient != null && videoSourceClient.getListener() != null &&
                videoSourceClient.getVideoSourceNr() >= 0 && videoSourceClient.getRotationAngle() >= 0 && networkParameter != null){
            try{
                if (getDevice().getDeviceCnf().getVirtualCameras().isEnabled() == true){
                    // With virtual cameras enabled, only a source whose parameter's
                    // VCamOriginalEntityID equals its own entity ID sends the rotation; any other
                    // source logs and returns 0.
                    if (videoSourceClient.getListener().getVideoSourceParameter() != null
                            && videoSourceClient.getListener().getVideoSourceParameter().getVCamOriginalEntityID() ==
                            videoSourceClient.getListener().getVideoSourceParameter().getEntity().getEntityID().longValue()) {
                        String url = "/set";
                        if (isPanoramicModel()) {
                            url +=("" + videoSourceClient.getVideoSourceNr());
                        }
                        // For a panoramic model with source number 3 and angle 180 the path is
                        // "/set3?rotate=180"; other models send "/set?rotate=180".
                        url += ("?rotate=" + videoSourceClient.getRotationAngle());
                        try {
                            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
                        } catch (Exception e) {
                            logger.error("Exception while rotating image for " + this);
                            return DMConstantsIntf.ERR_CM_ARG_INVALID;
                        }
                    } else {
                        logger.info("Don't rotate cause this is a VCAM: " + this);
                    }
                }else{
                    // Without virtual cameras, a source lacking video source parameters is treated
                    // as a virtual camera and skipped with 0.
                    if (videoSourceClient.getListener().getVideoSourceParameter() == null) {
                        logger.info("Don't rotate cause this is a VCAM: " + this);
                        return 0;
                    }
                    // AV8180 and AV8360 models are never rotated in this branch and report
                    // success.
                    if (getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8180 ||
                            getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8360) {
                        return 0;
                    }
                    String url = "/set";
                    if (isPanoramicModel()) {
                        url += ("" + videoSourceClient.getVideoSourceNr());
                    }
                    url += ("?rotate=" + videoSourceClient.getRotationAngle());
                    try {
                        NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
                    } catch (Exception e) {
                        logger.error("Exception while rotating image for " + this);
                        return DMConstantsIntf.ERR_CM_ARG_INVALID;
                    }
                }
            } catch (Exception e) {
                // Exceptions while reading the configuration or the source parameters become
                // ERR_CM_ARG_INVALID.
                logger.error("Exception while evaluatiing rotation needs for " + this);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }else{
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        return 0;
    }

    /**
     * Generic Arecont sources count as panoramic when their device definition lists more than one
     * camera; of the named models only AV8180, AV8360, AV8185, AV8365, AV20185 and AV20365 do, and
     * every other type returns false.
     */
    public final boolean isPanoramicModel() {
        if(getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_GENERIC){
            return getDevice().getDeviceDefinitionFromConfiguration().getNoOfCams() > 1;
        }else if (getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8180 ||
                getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8360  ||
                getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8185 ||
                getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8365 ||
                getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV20185 ||
                getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV20365) {
            return true;
        }
        return false;
    }

    /**
     * @return The cropping string.
     */
    public final StringBuilder getCroppingString(String sResolution,
                                            int nWidth,
                                            int nHeight, VideoSourceClient videoSourceClient)
            throws TalraTorException {

        // Both maxima are overwritten before use, because getMaxResolution either returns both
        // values or throws.
        int maxSensorWidth = Integer.MIN_VALUE;
        int maxSensorHeight = Integer.MIN_VALUE;
        // Holds only the resolution token followed by the window parameters, with no path or
        // leading key, e.g. "half&x0=0&y0=0&x1=2048&y1=1536".
        StringBuilder url = new StringBuilder();

        // get the maximum Resolution of the camera
        try {
            int[] maxResolution = getMaxResolution();
            maxSensorWidth = maxResolution[0];
            maxSensorHeight = maxResolution[1];

        } catch (TalraTorException e) {
            logger.error("Exception while getting maxResolution for " + this);
            throw e;
        }
            /*
            Handling panoramics differently
             */
        if (getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_GENERIC){
            // Generic sources take the token from the display resolution name: "full" when it
            // contains full in any case, otherwise "half".
            try {
                if (isFull(videoSourceClient)) {
                    url.append("full");
                } else {
                    url.append("half");
                }
            } catch (ConfigurationException ex) {
                throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID,
                        "Error while reading resolution parameters for " + this);
            }
            //get the cropping data for this entity.
            //check for all entity and panoramics to ensure full images are given the vcam offset.
            try {
                // Cropping is used only when the source has a listener with an enabled cropping
                // setting; its rectangle holds x, y, width and height in that order, and without
                // it the window covers the whole sensor.
                if (videoSourceClient != null &&
                        videoSourceClient.getListener() != null &&
                        videoSourceClient.getListener().getVideoSourceParameter().getCropping() != null &&
                        videoSourceClient.getListener().getVideoSourceParameter().getCropping().isEnabled()) {
                    int nVCamOriginX = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[0];                      // X
                    int nVCamOriginY = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[1];                      // Y
                    int nVCamWidth = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[2];                      // Width
                    int nVCamHeight = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[3];                      // Height

                    // The camera's cropping setting decides whether the window may have any size;
                    // any reply other than "on" rounds the size up to the codec's block grid.
                    String flexibleCropping = ((ArecontDevice) getDevice()).sendGetCommand("cropping");

                    if (!flexibleCropping.equals("on")) {
                        int divideWidth, divideHeight;
                        // MJPEG uses a 32x16 grid and every other codec 64x32.
                        if (videoSourceClient.getListener().getVideoSourceParameter().getMediaCodec().equals(Codec.MJPEG)) {
                            divideWidth = 32;
                            divideHeight = 16;
                        } else {
                            // H264
                            divideWidth = 64;
                            divideHeight = 32;
                        }
                        // Rounds up only when there is a remainder: an MJPEG width of 1000 leaves
                        // 8 and grows by 24 to 1024, and a height of 600 leaves 8 and grows to
                        // 608; the origin never moves.
                        int width = nVCamWidth % divideWidth;
                        int height = nVCamHeight % divideHeight;

                        if (width > 0) {
                            nVCamWidth += (divideWidth - width);
                        }
                        if (height > 0) {
                            nVCamHeight += (divideHeight - height);
                        }
                    }

                    url.append("&x0=");
                    url.append(nVCamOriginX);
                    url.append("&y0=");
                    url.append(nVCamOriginY);
                    url.append("&x1=");
                    // The end corner is origin plus the possibly rounded size, so an origin of 100
                    // with width 1024 gives x1=1124.
                    url.append(nVCamOriginX + nVCamWidth);
                    url.append("&y1=");
                    url.append(nVCamOriginY + nVCamHeight);
                } else {
                    url.append("&x0=0");
                    url.append("&y0=0");
                    url.append("&x1=");
                    url.append(maxSensorWidth);
                    url.append("&y1=");
                    url.append(maxSensorHeight);
                }
            } catch (Exception e) {
                // Any failure while reading the cropping data or querying the camera, including a
                // null video source parameter, is rethrown as ERR_CM_ARG_INVALID.
                throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID,
                        "Error while reading vcam parameters for " + this);
            }
        }else {
            // Other models use the caller's resolution token when one is given, followed by the
            // unrounded cropping window or the whole sensor; a null or empty token switches to a
            // centred window of nWidth by nHeight.
            if(sResolution != null && sResolution.length() > 0) {
                url.append(sResolution);
                try {
                    // A missing cropping setting throws here and is reported through the catch
                    // below as ERR_CM_ARG_INVALID.
                    if (videoSourceClient != null &&
                            videoSourceClient.getListener() != null &&
                            videoSourceClient.getListener().getVideoSourceParameter().getCropping().isEnabled()) {
                        int nVCamOriginX = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[0];                      // X
                        int nVCamOriginY = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[1];                      // Y
                        int nVCamWidth = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[2];                      // Width
                        int nVCamHeight = videoSourceClient.getListener().getVideoSourceParameter().getCropping().getRectangle()[3];                      // Height
                        url.append("&x0=");
                        url.append(nVCamOriginX);
                        url.append("&y0=");
                        url.append(nVCamOriginY);
                        url.append("&x1=");
                        url.append(nVCamOriginX + nVCamWidth);
                        url.append("&y1=");
                        url.append(nVCamOriginY + nVCamHeight);
                    } else {
                        url.append("&x0=0");
                        url.append("&y0=0");
                        url.append("&x1=");
                        url.append(maxSensorWidth);
                        url.append("&y1=");
                        url.append(maxSensorHeight);
                    }
                } catch (Exception e) {
                    throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID,
                            "Error while reading vcam parameters for " + this);
                }
            }else{
                url.append("full");
                int x0 = 0;
                int y0 = 0;
                int x1 = 0;
                int y1 = 0;

                // Centres the requested size on the sensor by halving the spare space: on a
                // 2048x1536 sensor a 1280x720 request gives x0=384, y0=408, x1=1664, y1=1128.
                int d1 = maxSensorWidth - nWidth;
                int d2 = maxSensorHeight - nHeight;

                x0 = (d1) >> 1;
                y0 = (d2) >> 1;

                // (max + n) >> 1 always equals x0 + nWidth, because max + n differs from the spare
                // space d1 by the even number 2 * n, so an odd spare space floors both ends alike.
                x1 = (maxSensorWidth + nWidth) >> 1;
                y1 = (maxSensorHeight + nHeight) >> 1;

                url.append("&x0=");
                url.append(x0);
                url.append("&y0=");
                url.append(y0);
                url.append("&x1=");
                url.append(x1);
                url.append("&y1=");
                url.append(y1);
            }
        }

        return url;
    }

    /**
     * @return An Integer array. array[0] = X-res, [1] = Y-res.
     */
    private int[] getMaxResolution() throws TalraTorException{
        // Fixed sensor sizes per model, index 0 the width and 1 the height; several groups share a
        // size, e.g. AV2100 and AV8180 both give 1600x1200.
        int[] maxResolution = new int[2];
        long type = getEntityType();

        if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1300  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1305 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1310 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1315 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1325 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1355
                || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1115 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV1125){
            maxResolution[0] = 1280;
            maxResolution[1] = 1024;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2100  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2105 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2110 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2155){
            maxResolution[0] = 1600;
            maxResolution[1] = 1200;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2805  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2815 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2825 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2115 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV2125){
            maxResolution[0] = 1920;
            maxResolution[1] = 1080;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3100  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3105 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3110 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3125 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3130 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3155
                || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3115 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV3135){
            maxResolution[0] = 2048;
            maxResolution[1] = 1536;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV5100  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV5105 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV5110 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV5155
                || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV5115 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV5125 ) {
            maxResolution[0] = 2592;
            maxResolution[1] = 1944;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8180  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8360 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8185 || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV8365){
            maxResolution[0] = 1600;
            maxResolution[1] = 1200;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV10005  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV10115){
            maxResolution[0] = 3648;
            maxResolution[1] = 2752;
        }else if(type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV20185  || type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_AV20365 ){
            maxResolution[0] = 10240;
            maxResolution[1] = 1920;
        }else if (type == EntityType.ENT_ENTITYTYPE_SOURCE_ARECONT_GENERIC ){
            try {
                // Generic sources ask the camera for maxsensorwidth and maxsensorheight; a failed
                // command or a non-numeric reply falls back to 2048x1536 for both values, even
                // when the width was already read.
                maxResolution[0] = Integer.parseInt(((ArecontDevice) this.getDevice()).sendGetCommand("maxsensorwidth"));
                maxResolution[1] = Integer.parseInt(((ArecontDevice) this.getDevice()).sendGetCommand("maxsensorheight"));
            } catch (Exception e) {
                logger.warn("Setting default values for resolution for " + this);
                maxResolution[0] = 2048;
                maxResolution[1] = 1536;
            }
        }else{
            // A type not listed above has no known size and fails with
            // ERR_SSL_NOT_IMPLEMENTED_YET, which getCroppingString passes on.
            logger.fatal("Resolution of this type not suported right now. type: " + getEntityType());
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "Type not supported right now.");
        }
        return maxResolution;
    }

    /**
     * Checks weather the display resolution identifies a full resolution.
     *
     * @param videoSourceClient The video source client.
     * @return <code>true</code> when the name contains the identification.
     * @throws ConfigurationException If the display resolution can't be read.
     */
    public boolean isFull(VideoSourceClient videoSourceClient) throws ConfigurationException {
        // Matches case-insensitively anywhere in the name, so "Full HD" and "fullres" both count.
        String name = videoSourceClient.getListener().getVideoSourceParameter().getDisplayResolution();
        return (name.toLowerCase().contains("full"));
    }

    /**
     * Checks weather the display resolution identifies a scaling resolution.
     *
     * @param videoSourceClient The video source client.
     * @return <code>true</code> when the name contains none of the fixed identifications.
     * @throws ConfigurationException If the display resolution can't be read.
     */
    public boolean isScalingResolution(VideoSourceClient videoSourceClient) throws ConfigurationException {
        String name = videoSourceClient.getListener().getVideoSourceParameter().getDisplayResolution();
        // True only when none of full, half or default appears in any case, e.g. "1280x720" is
        // scaling and "Default" is not.
        return (!name.toLowerCase().contains("full") && !name.toLowerCase().contains("half")
                && !name.toLowerCase().contains("default"));
    }

    @Override
    protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
        // The trigger handler receives this service in both constructor arguments.
        return new ArecontTriggerHandler(this, this);
    }
}
