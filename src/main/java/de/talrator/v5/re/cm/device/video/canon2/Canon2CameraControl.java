/*
 * Drives a Canon camera for the camera-control layer through two channels: ONVIF PTZ requests for
 * continuous pan/tilt/zoom, the home position and presets, and the camera's own HTTP control CGI
 * for focus. init must succeed first. It finds the ONVIF media profile for the configured video
 * source, attaches a PTZ configuration to that profile if it has none, and stores the profile
 * token and the PTZ service that the later PTZ and preset calls use. The HTTP focus calls open a
 * session through getSessionId, claim it, send their control requests and yield it again. The PTZ,
 * preset and focus operations log their exceptions and return a code instead of throwing; the
 * focus operations always return 0.
 */
package de.talrator.v5.re.cm.device.video.canon2;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.services.PtzService;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBException;
import javax.xml.ws.Holder;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.PTZConfiguration;
import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.Profile;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Holds per-instance ONVIF state that init fills in; the HTTP focus calls use networkParameter and
 * keep no state between calls.
 */
public class Canon2CameraControl extends CameraControl {

    /**
     * Assigned only at the end of a successful init, and a non-null value makes later init calls
     * skip the ONVIF setup and go straight to super.init. The PTZ and preset methods use it
     * without a null check, so they need init to have succeeded first; a null value there raises
     * an exception, which each of them catches and turns into an error code.
     */
    private PtzService ptzService = null;
    /**
     * Token of the ONVIF media profile chosen in init; every PTZ and preset request is addressed
     * with it.
     */
    private String profileName = null;

    public Canon2CameraControl() {
        // DO NOTHING HERE...
    }

    @Override
    public int init(VideoSrv videoSrv, String cconfigFile, String host, int port, String userURI, String pwdURI, Vector<PresetCnf> presetList) {

        if (this.ptzService == null) {
            try {
                // The device must be a Canon2Device. Any other type throws ClassCastException,
                // which the TalraTorException handler below does not catch.
                Canon2Device onvifDevice = (Canon2Device) videoSrv.getDevice();
                OnvifCore onvifCore = onvifDevice.getOnvifCore();

                Media mediaService = onvifCore.getMediaService().getOnvifMediaService();

                // First of all, check that a ptzConfiguration is assigned for the given profile
                int videoSourceNumber = 0;
                try {
                    // Configuration entries are numbered from 1 and ONVIF lists from 0, so server
                    // entry 2 gives index 1. If the entry can't be read, the index stays 0 and the
                    // first profile and PTZ configuration are used.
                    videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
                } catch (ConfigurationException ex) {
                    logger.warn("Error while initializing ONVIF PTZ configuration, could not read VideoSourceNumber from configuration", ex);
                }

                // Get Profile
                this.profileName = onvifCore.getMediaService().getTalraTorProfile(videoSourceNumber, 0).getToken();
                // The full profile is fetched by its token so that its PTZ configuration can be
                // checked.
                Profile profile = onvifCore.getMediaService().getOnvifMediaService().getProfile(this.profileName);

                // Check PTZ Configuration
                if (profile.getPTZConfiguration() == null) {
                    // There is no ptz configuration available, assign one to the profile
                    List<PTZConfiguration> ptzConfigurations = onvifCore.getPtzService().getOnvifPtzService().getConfigurations();
                    String ptzConfigurationToken;
                    // Video source i is paired with PTZ configuration i. For example, index 2 with
                    // only two configurations (indices 0 and 1) falls back to configuration 0 and
                    // logs a warning.
                    if (videoSourceNumber < ptzConfigurations.size()) {
                        ptzConfigurationToken = ptzConfigurations.get(videoSourceNumber).getToken();
                    } else {
                        ptzConfigurationToken = ptzConfigurations.get(0).getToken();
                        logger.warn("Error while initializing ONVIF PTZ configuration, not enough PTZ configurations available, use first one instead");
                    }

                    // Attaching the configuration on the device makes the profile usable for the
                    // PTZ requests that are later sent with profileName.
                    mediaService.addPTZConfiguration(profile.getToken(), ptzConfigurationToken);
                }
                this.ptzService = onvifCore.getPtzService();
            } catch (TalraTorException ex) {
                logger.warn("Error while initializing ONVIF PTZ configuration", ex);
                // super.init is not called on this path. ptzService is assigned only after the
                // setup succeeded, so a later init repeats this setup.
                return ex.getErrorCode();
            }

        }

        // Superclass initialisation runs on every successful call, including repeated calls where
        // the ONVIF setup is skipped.
        return super.init(videoSrv, cconfigFile, host, port, userURI, pwdURI, presetList);
    }

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousPTZ(Integer pan, Integer tilt, Integer zoom) {
        int resultError = 0;
        try {
            // Pan, tilt and zoom are passed to the ONVIF PTZ service unchanged, addressed by the
            // profile token from init. videoSrv is notified only when the command was sent without
            // an exception.
            ptzService.sendContinuousPtzCommand(profileName, pan, tilt, zoom, 10, 100L);
            videoSrv.notifyForCameraControl();
        } catch (TalraTorException ex) {
            logger.error(ex);
            resultError = ex.getErrorCode();
        } catch (Exception ex) {
            logger.error(ex);
            // Any failure other than a TalraTorException is reported as -21653.
            resultError = DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
        }
        return resultError;
    }

    @Override
    public int setCenterPT(Integer xPos, Integer yPos, int[] pictureSize) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setZoomArea(Integer x, Integer y, Integer width, Integer height, int[] destSize) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAbsoluteIris(Integer step) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousIris(Integer dir) {
        return 0;
    }

    @Override
    public int setAutoIris(Boolean isAutoIris) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAbsoluteFocus(Integer step) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousFocus(Integer dir) {
        try {
            if (dir == null) {
                return 0;
            }
            // The session must be claimed before control requests and yielded afterwards. Yield
            // also runs when a request throws. Errors are only logged and the method always
            // returns 0.
            String sessionID = getSessionId();
            openSession(sessionID);
            try {
                // Shared prefix that ends in the focus parameter; each request appends one value.
                // Focus is first switched to manual, then a dir of 0 or more drives it near and a
                // negative dir drives it far. For example, dir -1 sends manual and then far.
                String urlRequest = "/-wvhttp-01-/control.cgi?s=" + sessionID.trim() + "&c.1.focus=";
                NetworkHelper.readGetRequest(networkParameter, urlRequest.trim() + "manual", Integer.MAX_VALUE);
                if (dir >= 0) {
                    NetworkHelper.readGetRequest(networkParameter, urlRequest.trim() + "near", Integer.MAX_VALUE);
                } else {
                    NetworkHelper.readGetRequest(networkParameter, urlRequest.trim() + "far", Integer.MAX_VALUE);
                }
            } finally {
                closeSession(sessionID);
            }
        } catch (SAXException ex) {
            LogManager.getLogger(Canon2CameraControl.class.getName()).log(Level.ERROR, ex.getMessage(), ex);
        } catch (JAXBException ex) {
            LogManager.getLogger(Canon2CameraControl.class.getName()).log(Level.ERROR, ex.getMessage(), ex);
        } catch (TalraTorException ex) {
            LogManager.getLogger(Canon2CameraControl.class.getName()).log(Level.ERROR, ex.getMessage(), ex);
        }
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean isAutoFocus) {
        // Follows the same open, claim, request and yield sequence as setContinuousFocus, and
        // likewise logs only SAXException, JAXBException and TalraTorException before returning 0.
        try {
            String sessionID = getSessionId();
            openSession(sessionID);
            try {
                String urlRequest = "/-wvhttp-01-/control.cgi?s=" + sessionID.trim() + "&c.1.focus="
                        + (Boolean.FALSE.equals(isAutoFocus) ? "manual" : "auto");
                // false selects manual focus; true or null selects auto focus.
                NetworkHelper.readGetRequest(networkParameter, urlRequest.trim(), Integer.MAX_VALUE);
            } finally {
                closeSession(sessionID);
            }
        } catch (SAXException ex) {
            LogManager.getLogger(Canon2CameraControl.class.getName()).log(Level.ERROR, ex.getMessage(), ex);
        } catch (JAXBException ex) {
            LogManager.getLogger(Canon2CameraControl.class.getName()).log(Level.ERROR, ex.getMessage(), ex);
        } catch (TalraTorException ex) {
            LogManager.getLogger(Canon2CameraControl.class.getName()).log(Level.ERROR, ex.getMessage(), ex);
        }
        return 0;
    }

    @Override
    public int setZeroLux(Boolean isZeroLux) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAutoZeroLux(Boolean isAutoIris) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setHomePosition() {
        try {
            // Moves to the home position stored on the device for this profile. Any exception,
            // including one caused by a ptzService that init has not yet set, is logged and
            // returned as ERR_CM_UNKNOWN. videoSrv is notified only on success.
            ptzService.getOnvifPtzService().gotoHomePosition(profileName, null);
            videoSrv.notifyForCameraControl();
            return 0;
        } catch (Exception e) {
            logger.warn("Setting HomePosition failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int addPresetPosition(Vector<byte[]> cnfReplyList, Long presetID, String presetName) {
        try {
            // Presets are not allowed to be empty. So if the client sends an emtpy preset, we set it on our own.
            String presetNameEmptyNotAllowed = getEncodedPresetNameEmptyNotAllowed(presetName);

            // Clean up existing presets.
            List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);
            // Removes every preset that has the encoded name and also every preset without a name,
            // so the new preset replaces an existing one of the same name instead of adding a
            // duplicate.
            for (PTZPreset p : presets) {
                if (p.getName() == null || p.getName().equals(presetNameEmptyNotAllowed)) {
                    ptzService.getOnvifPtzService().removePreset(profileName, p.getToken());
                }
            }

            // Set new preset
            Holder<String> presetToken = new Holder<>();
            // The device fills presetToken with the token of the new preset. That token is stored
            // with the client's presetID and the encoded name in a PresetCnf, which is appended to
            // presetList, and its byte form is appended to cnfReplyList. A null presetID throws on
            // longValue after the preset already exists on the device, and the method returns
            // ERR_CM_UNKNOWN.
            ptzService.getOnvifPtzService().setPreset(profileName, presetNameEmptyNotAllowed, presetToken);
            PresetCnf pre = PresetCnf.createPresetCnf(presetID.longValue(), presetToken.value, presetNameEmptyNotAllowed);
            presetList.addElement(pre);
            cnfReplyList.addElement(pre.getPresetCnf());
            return 0;
        } catch (Exception e) {
            logger.error("Setting preset [" + presetName + "] failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int setPresetPosition(String presetName) {
        try {
            // Presets are not allowed to be empty. So if the client sends an emtpy preset, we set it on our own.
            String presetNameEmptyNotAllowed = getEncodedPresetNameEmptyNotAllowed(presetName);

            List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);
            // Goes to the first preset whose name equals the encoded name. Unnamed presets are
            // skipped here, unlike in add and remove. A name that matches no preset still returns
            // 0, without moving the camera or notifying videoSrv.
            for (PTZPreset p : presets) {
                if (p.getName() != null && p.getName().equals(presetNameEmptyNotAllowed)) {
                    ptzService.getOnvifPtzService().gotoPreset(profileName, p.getToken(), null);
                    videoSrv.notifyForCameraControl();
                    return 0;
                }
            }

        } catch (Exception e) {
            logger.warn("Going to preset [" + presetName + "] failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }

    @Override
    public int removePresetPosition(String presetName) {
        try {
            // Presets are not allowed to be empty. So if the client sends an emtpy preset, we set it on our own.
            String presetNameEmptyNotAllowed = getEncodedPresetNameEmptyNotAllowed(presetName);
            // Get Presets for removal
            List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);
            for (PTZPreset p : presets) {
                // Besides every preset with the requested name, every preset without a name is
                // removed as well. Finding no match is not an error and still returns 0.
                if (p.getName() == null || p.getName().equals(presetNameEmptyNotAllowed)) {
                    ptzService.getOnvifPtzService().removePreset(profileName, p.getToken());
                }
            }
            return 0;
        } catch (Exception e) {
            logger.error("Removing preset [" + presetName + "] failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    // ----------------------------------------------
    //
    // Camera specific HTTP session handling
    //
    // ----------------------------------------------
    private String getSessionId() throws SAXException, JAXBException, TalraTorException {
        String sessionID = "";
        String urlRequest = "/-wvhttp-01-/open.cgi?s.priority=5";
        byte[] result = NetworkHelper.readGetRequest(networkParameter, urlRequest, Integer.MAX_VALUE);
        String res = new String(result);
        // The session id is the trimmed text between the first "s:=" and the first "s.origin:=" of
        // the response. The response bytes are decoded with the platform default charset.
        sessionID = res.substring(res.indexOf("s:=") + 3, res.indexOf("s.origin:=")).trim();
        return sessionID;
    }

    /**
     * The responses of claim and yield are ignored; only a TalraTorException from the request
     * reports a failure to the caller.
     */
    private void openSession(String sessionID) throws TalraTorException {
        String urlRequest = "/-wvhttp-01-/claim.cgi?s=" + sessionID.trim();
        NetworkHelper.readGetRequest(networkParameter, urlRequest, Integer.MAX_VALUE);

    }

    private void closeSession(String sessionID) throws TalraTorException {
        String urlRequest = "/-wvhttp-01-/yield.cgi?s=" + sessionID.trim();
        NetworkHelper.readGetRequest(networkParameter, urlRequest, Integer.MAX_VALUE);
    }

}
