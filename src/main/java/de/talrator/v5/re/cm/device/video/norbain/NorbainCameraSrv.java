/*
 * Builds the Norbain-specific helpers for a live camera: a camera control, and a video source
 * client that is initialized and shut down again if its init reports an error. For the encoder
 * device type, when no hardware motion detection is set and no matching entities are enabled, it
 * creates a motion detection with a fixed default configuration. It then asks the device once to
 * enable video loss reporting and records this in a flag that onlyVideoLossEnabled exposes. It
 * also maps a width and height to the resolution tag used by the device's model family.
 */
package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * This class implements an interface to a Norbain camera. It bundles
 * the handlers used to send commands to and get data from the video device.
 */
public final class NorbainCameraSrv
    extends
    LiveCameraSrv {

    /**
     * The class name.
     */
    private final String CLASS_NAME =
        "de.talrator.v5.re.cm.device.video.norbain.NorbainCameraSrv";

    /**
     * Set once video loss setup has started and never reset, so that setup runs at most once per
     * instance.
     */
    private boolean videoLossEnabled = false;

    @Override
    public final CameraControl createCameraControl(
            final Long entityType) {
        // The entity type is ignored; each call returns a new control.
        return new NorbainCameraControl();
    }

    @Override
    public final VideoSourceClient createVideoSourceClient(final Core core,
            final VideoProfileHandler listener) throws TalraTorException {
        // Zero means success; any other init result aborts creation below.
        int iErrorCode = 0;

        VideoSourceClient vscReturn = null;
        logger.info("Creating new [VideoSourceClient] with "
                + "VideoProfileHandler=" + listener + " ...");
        try {
            vscReturn = new NorbainVideoSourceClient();
            // On a non-zero result the client is shut down first, so no half-initialized client is
            // returned along with the exception.
            iErrorCode = vscReturn.init(core, this, listener);
            if (iErrorCode != 0) {
                vscReturn.shutdown();
                vscReturn = null;
                logger.error("Initializing [VideoSourceClient] for "
                        + this + " failed with error [" + iErrorCode + "]");
                // A 404 from init is reported as not reachable; any other code becomes the
                // exception's error code as it is, e.g. init returning 401 throws with code 401.
                if (iErrorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {
                    throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE,
                            "Initializing [VideoSourceClient] for "
                                    + this + " failed with error [" + iErrorCode
                                    + "]");
                }
                throw new TalraTorException(iErrorCode,
                        "Initializing [VideoSourceClient] for "
                                + this + " failed with error [" + iErrorCode
                                + "]");
            }
            // Only the encoder type takes part, and only while no hardware motion detection is
            // set.
            if (this.device.getDeviceType() == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_ENCODER
                    && this.getHardwareMotionDetection() == null) {
                // activate video loss detection
                long[] entityTypes = { 9808L };
                // Looks up the enabled entities of the listed type under this camera's entity ID;
                // an empty array means none are configured.
                Entity[] mdEntities = this.device.getEnabledEntities(
                        new long[] { this.getEntityID() }, entityTypes);
                boolean noMotiondetection = mdEntities.length == 0;
                if (!videoLossEnabled && noMotiondetection) {
                    logger
                            .info("No hardware motion detection entities enabled. Start videoloss for "
                                    + this);
                    NorbainHardwareMotionDetectionCnf norbainHardwareMotionDetectionCnf =
                            new NorbainHardwareMotionDetectionCnf();
                    HardwareMotionDetectionCnf[] norbainHardwareMotionDetectionCnfs =
                            { norbainHardwareMotionDetectionCnf };
                    // The motion detection gets a single configuration whose window and dead time
                    // are always zero.
                    this.hardwareMotionDetection =
                            new NorbainHardwareMotionDetection();
                    this.hardwareMotionDetection
                            .init(this, norbainHardwareMotionDetectionCnfs);
                    String url = "/event/loss.php?app=get&vloss1_enable=1";
                    // The flag is set before the request, so it stays true even if the request
                    // throws; the throwable handler then shuts the client down and wraps the
                    // error.
                    videoLossEnabled = true;
                    // Sent through the shared network helper rather than the camera control's
                    // persistent socket; the response is only logged.
                    byte[] result =
                            NetworkHelper.readGetRequest(this.device
                                    .getDeviceCnf().getNetworkParameter(),
                                    url,
                                    Integer.MAX_VALUE);
                    logger.info(result);
                }

            }
        } catch (TalraTorException talraTorException) {
            // TalraTor errors are rethrown as they are; on the init path the client has already been
            // shut down. Any other throwable shuts the client down here and is wrapped with
            // -20001.
            throw talraTorException;
        } catch (Throwable exception) {
            // The client can be non-null here when init succeeded but the video loss setup failed,
            // so it is shut down before the wrapped exception is thrown.
            if (vscReturn != null) {
                vscReturn.shutdown();
                vscReturn = null;
            }
            logger.error(exception, exception);
            logger.error("Creating [VideoSourceClient] for " + this + " failed");
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN,
                    "Creating [VideoSourceClient] for " + this + " failed");
        }
        return vscReturn;
    }

    /**
     * Snapshots are not supported; always throws.
     * @param nResolution An Integer-Array containing width and height.
     * @return never returns
     * @throws TalraTorException always
     */
    @Override
    public final ContentFrame getJpegSnapshot(final Integer[] nResolution)
            throws TalraTorException {

        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET,
                "NOT YET IMPLEMENTED!");
    }

    /**
     * Matches width and height exactly against a fixed list per model family. Family A accepts
     * both 480- and 576-line heights for its CIF-based sizes, e.g. 704x480 and 704x576 both give
     * 4CIF, while family C uses separate tags, e.g. 352x288 gives CIFP and 352x240 gives CIFN.
     */
    public final String getResolutionTag(final int width, final int height) {
        // Requires this service's device to be a NorbainDevice; any other device type makes the
        // cast throw ClassCastException.
        NorbainDevice norbainDevice = (NorbainDevice) this.getDevice();
        if (norbainDevice.getNorbainModel() == NorbainModel.A) {
            if (width == 704 && (height == 480 || height == 576)) {
                return "4CIF";
            } else if (width == 704 && (height == 240 || height == 288)) {
                return "2CIF";
            } else if (width == 352 && (height == 240 || height == 288)) {
                return "CIF";
            } else if (width == 176 && (height == 120 || height == 144)) {
                return "QCIF";
            } else if (width == 640 && height == 480) {
                return "VGA";
            } else if (width == 320 && height == 240) {
                return "QVGA";
            } else if (width == 160 && height == 120) {
                return "QQVGA";
            }
            // No family A tag matches, e.g. 1280x720 has no tag here.
            return null;

        } else if (norbainDevice.getNorbainModel() == NorbainModel.B) {
            if (width == 1920 && height == 1080) {
                return "1080P";
            } else if (width == 1280 && height == 1024) {
                return "SXGA";
            } else if (width == 1152 && height == 864) {
                return "XGA+";
            } else if (width == 1280 && height == 960) {
                return "960P";
            } else if (width == 1280 && height == 720) {
                return "720P";
            } else if (width == 720 && height == 576) {
                return "576P";
            } else if (width == 720 && height == 480) {
                return "480P";
            } else if (width == 640 && height == 480) {
                return "VGA";
            } else if (width == 320 && height == 240) {
                return "QVGA";
            }
            // No family B tag matches this size.
            return null;

        } else if (norbainDevice.getNorbainModel() == NorbainModel.C) {
            if (width == 1920 && height == 1080) {
                return "1080P";
            } else if (width == 1280 && height == 1024) {
                return "SXGA";
            } else if (width == 1280 && height == 720) {
                return "720P";
            } else if (width == 720 && height == 576) {
                return "576P";
            } else if (width == 720 && height == 480) {
                return "480P";
            } else if (width == 640 && height == 480) {
                return "VGA";
            } else if (width == 352 && height == 288) {
                return "CIFP";
            } else if (width == 352 && height == 240) {
                return "CIFN";
            } else if (width == 320 && height == 240) {
                return "QVGA";
            }
            // No family C tag matches this size.
            return null;
        }
        // The model is UNKNOWN, so no size gets a tag.
        return null;

    }

    /**
     * True once createVideoSourceClient has started the video loss setup.
     */
    public final boolean onlyVideoLossEnabled() {
        return videoLossEnabled;
    }
}
