/*
 * Runs a live camera service for a Panasonic2 device. It hands out camera controls, event trigger
 * handlers and video source clients bound to the service's device, and it pushes per-channel
 * settings to the camera over HTTP. setVideoSourceParameters compares a settings text (data) with
 * the wanted time display, rotation and title. It sends a /cgi-bin/set_basic GET only for what
 * does not already match, and does so at most once per instance under a lock. handleStreams also
 * runs once and posts h264_transmit=0 when only an MJPEG basic profile is used. The static is*Set
 * checks are case-insensitive substring matches on that settings text.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.panasonic2.jpeg.Panasonic2JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.panasonic2.mpeg.Panasonic2H26xVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.locks.ReentrantLock;

public class Panasonic2CameraSrv extends LiveCameraSrv {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2CameraSrv";
    /**
     * Set by handleStreams after its first completed pass; read and written only inside that
     * synchronized method.
     */
    private boolean streamHandlingDone;
    /**
     * Read and set only while reentrantLock is held, so the body of setVideoSourceParameters runs
     * at most once per instance; it becomes true even when every HTTP request failed.
     */
    private Boolean videoSourceParametersSet = false;
    private final ReentrantLock reentrantLock = new ReentrantLock(false);

    @Override
    public final CameraControl createCameraControl(Long entityType) {
        // A new control is built on each call and entityType is not used; device must be a
        // Panasonic2Device or the cast throws ClassCastException.
        Panasonic2CameraControl panasonic2CameraControl = new Panasonic2CameraControl();
        panasonic2CameraControl.setPanasonic2Device((Panasonic2Device) device);
        return panasonic2CameraControl;
    }

    public void setVideoSourceParameters(String data, String capabilities, boolean useDateTime, boolean useTitle, String title, int rotation, int channel) throws ConfigurationException, TalraTorException {
        reentrantLock.lock();
        try {
        // Channel numbers are appended to the set_basic parameter names only on devices reporting
        // more than one video source; otherwise videoSource stays empty.
        boolean isMultiChannelDevice = getDevice().getNumberOfVideoSources() > 1;

        if (!videoSourceParametersSet) {

            String videoSource = "";
            if (isMultiChannelDevice) {
                videoSource += channel;
            }

            // When capabilities report a single sensor, the global time_display parameter is sent;
            // a missing or unparsable sensor count also yields 1. Otherwise the per-channel
            // timeonoff_display switch is sent. Example: multi-source device, channel 2,
            // useDateTime true gives /cgi-bin/set_basic?timeonoff_display2=1.
            if (!isTimeDisplaySet(data, useDateTime, channel)) {
                StringBuilder url = new StringBuilder("/cgi-bin/set_basic?");
                if (Panasonic2Helper.getNumberOfVideoSourcesFromDevice(capabilities) == 1) {
                    if (useDateTime) {
                        url.append("time_display=24");
                    } else {
                        url.append("time_display=off");
                    }
                } else {
                    if (useDateTime) {
                        url.append("timeonoff_display").append(videoSource).append("=1");
                    } else {
                        url.append("timeonoff_display").append(videoSource).append("=0");
                    }
                }
                // Each settings request is independent: a failure is only logged as a warning and
                // the remaining settings are still tried.
                try {
                    getPanasonic2Device().getHttpHandler().readGetRequest(url.toString());
                } catch (Exception ex) {
                    logger.warn("Exception while setting time display for "+this + ": "+ex.getMessage());
                    logger.warn("Continuing anyway...");
                }
            }

            if (!isImageRotationSet(data, rotation, channel)) {
                StringBuilder url = new StringBuilder("/cgi-bin/set_basic?");
                // 0 and 180 toggle upsidedown for the channel and 90 sends img_rotate=90. Any
                // other value, including 270 and negative ones, sends img_rotate=270. The
                // img_rotate requests carry no channel number.
                switch (rotation) {
                    case 0:
                        url.append("upsidedown").append(videoSource).append("=0");
                        break;
                    case 90:
                        url.append("img_rotate").append("=90");
                        break;
                    case 180:
                        url.append("upsidedown").append(videoSource).append("=1");
                        break;
                    default:
                        url.append("img_rotate").append("=270");
                        break;
                }

                try {
                    getPanasonic2Device().getHttpHandler().readGetRequest(url.toString());
                } catch (Exception ex) {
                    logger.warn("Exception while setting image rotation for "+this + ": "+ex.getMessage());
                    logger.warn("Continuing anyway...");
                }
            }

            if (!isTitleSet(data, useTitle, title, channel)) {
                StringBuilder url = new StringBuilder("/cgi-bin/set_basic?");
                if (useTitle) {
                    url.append("camid_display").append(videoSource).append("=1");
                    url.append("&camid").append(videoSource);
                    // A null title is sent as empty, and a longer title is cut to its first 16
                    // characters; the result is then uppercased. Example: channel 2 on a
                    // multi-source device with title "entrance" gives
                    // camid_display2=1&camid2=ENTRANCE.
                    title = title == null ? "" : (title.length() > 16 ? title.substring(0, 16) : title);
                    url.append("=");
                    url.append(title.toUpperCase());
                } else {
                    url.append("camid_display").append(videoSource).append("=0");
                }

                try {
                    getPanasonic2Device().getHttpHandler().readGetRequest(url.toString());
                } catch (Exception ex) {
                    logger.warn("Exception while setting title display for "+this + ": "+ex.getMessage());
                    logger.warn("Continuing anyway...");
                }
            }

            videoSourceParametersSet = true;

        }
        } finally {
            reentrantLock.unlock();           
        }

    }

    @Override
    public final VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {

        // Only one of the two clients is created, chosen by the codec of the listener's video
        // source parameter. The codec is kept so the return below picks the same client.
        Panasonic2H26xVideoSourceClient panasonic2H26xVideoSourceClient = null;
        Panasonic2JPEGVideoSourceClient panasonic2JPEGVideoSourceClient = null;
        int errorCode;
        Codec codec = null;
        try {
            codec = listener.getVideoSourceParameter().getMediaCodec();

            // H.264 and H.265 share the H26x client; any other codec value, including null, falls
            // through to the JPEG client.
            if (codec == Codec.H264 || codec == Codec.H265) {
                // H264 || H265
                panasonic2H26xVideoSourceClient = new Panasonic2H26xVideoSourceClient();
                panasonic2H26xVideoSourceClient.setDevice((Panasonic2Device) device);
                // A non-zero init result counts as failure: the half-built client is shut down
                // before a TalraTorException carrying that same error code is thrown.
                if ((errorCode = panasonic2H26xVideoSourceClient.init(core, this, listener)) != 0) {
                    panasonic2H26xVideoSourceClient.shutdown();
                    logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                    throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
                }
            } else {
                // all other codecs: JPEG
                panasonic2JPEGVideoSourceClient = new Panasonic2JPEGVideoSourceClient();
                panasonic2JPEGVideoSourceClient.setDevice((Panasonic2Device) device);
                if ((errorCode = panasonic2JPEGVideoSourceClient.init(core, this, listener)) != 0) {
                    panasonic2JPEGVideoSourceClient.shutdown();
                    logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                    throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
                }
            }


        } catch (TalraTorException talratorEx) {
            // TalraTorExceptions, including the init failures thrown above, pass through unchanged
            // so their error code reaches the caller.
            throw talratorEx;
        } catch (ConfigurationException ex) {
            // A ConfigurationException raised in the try block is logged with its stack trace. It
            // is replaced by a TalraTorException with ERR_SSL_UNKNOWN, so callers handle a single
            // exception type.
            logger.error(ex, ex);
            logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
            throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        }

        if (codec == Codec.H264 || codec == Codec.H265) {
            return panasonic2H26xVideoSourceClient;
        } else {
            return panasonic2JPEGVideoSourceClient;
        }

    }

    @Override
    public final ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException {
        throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }

    /**
     * Synchronized so concurrent callers cannot post the requests twice. When the basic profile is
     * MJPEG and there are no additional profiles, h264_transmit=0 goes to both set_h264 and
     * set_h264_2. A TalraTorException returns its code and leaves the flag unset, so the next call
     * tries again; a ConfigurationException is only logged and the work counts as done.
     */
    public final synchronized int handleStreams() {
        // Once a pass has finished, the method returns 0 at once, so later calls send no requests.
        if (streamHandlingDone) {
            return 0;
        }
        try {
            if (getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.MJPEG
                    && getAdditionalVideoProfileHandler().length == 0) {
                String url = "/cgi-bin/set_h264";
                String body = "h264_transmit=0";
                getPanasonic2Device().getHttpHandler().readPostRequest(url, body);
                getPanasonic2Device().getHttpHandler().readPostRequest(url + "_2", body);
            }
        } catch (TalraTorException ex) {
            logger.error("Exception while handling h.264 streams for "+this + ": "+ex.getMessage());
            return ex.getErrorCode();
        } catch (ConfigurationException ex) {
            logger.error("Exception while retrieving network parameters for "+this + ": "+ex.getMessage());
        }
        streamHandlingDone = true;
        return 0;
    }



    /**
     * A device of another class, or a null device, yields a TalraTorException with
     * ERR_SSL_ARG_INVALID rather than a ClassCastException. Inside setVideoSourceParameters that
     * exception is caught and logged like any request failure.
     */
    private Panasonic2Device getPanasonic2Device() throws TalraTorException {

        if (device instanceof Panasonic2Device) {
            return (Panasonic2Device) device;
        }

        throw new TalraTorException(ERR_SSL_ARG_INVALID, "Device class does not match for " + this);
    }

    @Override
    protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
        return new Panasonic2TriggerHandler(this);
    }

    /**
     * True when the settings text already matches useDateTime. For true, neither timedisp,"off"
     * nor timeonoffdisp_chN,"0" may appear; for false, either one is enough. Null or empty data
     * counts as not set, which forces the request. Example: useDateTime false, channel 1, data
     * containing TimeOnOffDisp_ch1,"0" gives true.
     */
    protected static boolean isTimeDisplaySet(final String data, final boolean useDateTime, final int channel) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        return useDateTime && !data.toLowerCase().contains("timedisp,\"off\"")
                && !data.toLowerCase().contains("timeonoffdisp_ch" + channel + ",\"0\"")
                || !useDateTime && (data.toLowerCase().contains("timedisp,\"off\"")
                || data.toLowerCase().contains("timeonoffdisp_ch" + channel + ",\"0\""));
    }

    protected static boolean isImageRotationSet(final String data, final int rotation, final int channel) {
        if (data == null) {
            return false;
        }
        // Channel 1 uses unsuffixed keys, while other channels add _chN, so channel 2 looks for
        // upsidedown_ch2 and image_rotation_ch2.
        String videoSourceNumber = (channel == 1 ? "" : "_ch" + channel);
        // When the text reports image_rotation, both the upsidedown code (0, 2, 1, 3 for 0, 90,
        // 180, 270 degrees) and the degree value must match. A rotation outside those four is
        // never set.
        if (data.toLowerCase().contains("image_rotation")) {
            switch (rotation) {
                case 0:
                    return data.toLowerCase().contains("upsidedown" + videoSourceNumber + ",\"0\"")
                            && data.toLowerCase().contains("image_rotation" + videoSourceNumber + ",\"0\"");
                case 90:
                    return data.toLowerCase().contains("upsidedown" + videoSourceNumber + ",\"2\"")
                            && data.toLowerCase().contains("image_rotation" + videoSourceNumber + ",\"90\"");
                case 180:
                    return data.toLowerCase().contains("upsidedown" + videoSourceNumber + ",\"1\"")
                            && data.toLowerCase().contains("image_rotation" + videoSourceNumber + ",\"180\"");
                case 270:
                    return data.toLowerCase().contains("upsidedown" + videoSourceNumber + ",\"3\"")
                            && data.toLowerCase().contains("image_rotation" + videoSourceNumber + ",\"270\"");
                default:
                    return false;
            }
        } else {
            // Without image_rotation, only 0 and 180 can be recognised, through upsidedown 0 and
            // 1. For 90 and 270 this returns false, so the caller always sends the rotation
            // request.
            switch (rotation) {
                case 0:
                    return data.toLowerCase().contains("upsidedown" + videoSourceNumber + ",\"0\"");
                case 180:
                    return data.toLowerCase().contains("upsidedown" + videoSourceNumber + ",\"1\"");
                default:
                    return false;
            }
        }
    }

    /**
     * Checks osdnamedisp for the display switch and, when useTitle is true, also the osd name
     * entry holding the given title lowercased. Null data or a null title counts as not set.
     * Example: channel 3 with title "Gate" needs osdnamedisp_ch3,"1" and osd3name,"gate".
     */
    protected static boolean isTitleSet(final String data, final boolean useTitle, final String title, final int channel) {
        String videoSourceNumberAndCh = (channel == 1 ? "" : "_ch" + channel);
        String videoSourceNumber = (channel == 1 ? "" : "" + channel);
        if (data == null) {
            return false;
        }
        if (useTitle) {
            if (title == null) {
                return false;
            }
            return data.toLowerCase().contains("osdnamedisp" + videoSourceNumberAndCh + ",\"1\"") && data.toLowerCase().contains("osd" + videoSourceNumber + "name,\"" + title.toLowerCase() + "\"");
        } else {
            return data.toLowerCase().contains("osdnamedisp" + videoSourceNumberAndCh + ",\"0\"");
        }
    }


}
