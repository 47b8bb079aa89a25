/*
 * Creates the control and video-stream objects for a Pelco camera. createVideoSourceClient picks
 * an H.264 or JPEG client: for the basic profile from the codec in the handler's parameters, for
 * the additional profile by asking the device's stream discovery which format stream 1 uses. The
 * chosen client is initialized before it is returned, and a failed one is shut down and surfaces
 * as a TalraTorException. The web-service device and discovery objects are built on first use and
 * then reused across calls.
 */
package de.talrator.v5.re.cm.device.video.pelco;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.pelco.jpeg.PelcoJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.pelco.mpeg.PelcoH264VideoSourceClient;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceDevice;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceStreamDiscovery;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class PelcoCameraSrv extends LiveCameraSrv {

    /**
     * Passed to the stream discovery; created once with the device's host and HTTP port.
     */
    private PelcoWebServiceDevice pelcoWebServiceDevice = null;
    private PelcoWebServiceStreamDiscovery pelcoWebServiceStreamDiscovery = null;

    @Override
    public CameraControl createCameraControl(Long nEntityType) {
        return new PelcoCameraControl();
    }

    @Override
    public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
        int errorCode = 0;
        VideoSourceClient videoSourceClient = null;
        logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

        try {
            // Only the basic profile uses this codec; for the additional profile the format is
            // read from the device.
            Codec streamingMode = listener.getVideoSourceParameter().getMediaCodec();
            boolean noStreamAvailable = false;

            if (listener instanceof BasicVideoProfileHandler) {
                logger.info("BasicVideoProfileHandler");

                if (streamingMode == Codec.H264) {
                    videoSourceClient = new PelcoH264VideoSourceClient();
                } else {
                    videoSourceClient = new PelcoJPEGVideoSourceClient();
                }
            } else if (listener instanceof AdditionalVideoProfileHandler) {
                logger.info("AdditionalVideoProfileHandler");

                if (pelcoWebServiceDevice == null) {
                    pelcoWebServiceDevice = new PelcoWebServiceDevice();
                    pelcoWebServiceDevice.init(getDevice().getDeviceCnf().getNetworkParameter().getHost(), getDevice().getDeviceCnf().getNetworkParameter().getHTTPport(), "1", false);
                }
                if (pelcoWebServiceStreamDiscovery == null) {
                    pelcoWebServiceStreamDiscovery = new PelcoWebServiceStreamDiscovery(pelcoWebServiceDevice);
                }
                // Index 1 is what the log calls the second stream; H.264 is checked first, so it
                // wins if both checks report true.
                if (pelcoWebServiceStreamDiscovery.isStreamH264(1)) {
                    logger.info("2nd stream is H264");
                    videoSourceClient = new PelcoH264VideoSourceClient();
                } else if (pelcoWebServiceStreamDiscovery.isStreamJPEG(1)) {
                    logger.info("2nd stream is JPEG");
                    videoSourceClient = new PelcoJPEGVideoSourceClient();
                } else {
                    //no stream activated -- send status
                    noStreamAvailable = true;
                    // With neither format active, the listener gets a status and the method
                    // returns null instead of throwing.
                    logger.info("2nd stream is activated in the client but not activated on the device");
                    listener.sendStatusService(DMConstantsIntf.ERR_CM_UNKNOWN);
                }
            }

            if (!noStreamAvailable) {
                errorCode = videoSourceClient.init(core, this, listener);
                if (errorCode != 0) {
                    // The failed client is shut down before throwing, so the caller never receives
                    // a half-initialized client.
                    videoSourceClient.shutdown();
                    videoSourceClient = null;
                    logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                    throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
                }
            }
            return videoSourceClient;
        } catch (TalraTorException talratorEx) {
            throw talratorEx;
        } catch (Throwable ex) {
            // Any other failure, for example from stream discovery or client init, shuts down a
            // client already created and is reported as ERR_SSL_UNKNOWN.
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }
    }

    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
