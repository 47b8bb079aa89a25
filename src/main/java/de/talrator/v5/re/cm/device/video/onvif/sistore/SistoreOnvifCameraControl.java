/*
 * Drives pan, tilt, zoom and presets of a camera over ONVIF. init reaches the device's OnvifCore
 * through the video server and resolves a media profile token from the configured stream name and
 * source entry. When that profile has no PTZ configuration, init attaches one, then stores the PTZ
 * service and the profile token in fields. The movement, home and preset methods send their
 * requests against that stored token, so init must have completed first. On success the movement
 * methods notify the video server through notifyForCameraControl, and failures come back as
 * integer error codes.
 */
package de.talrator.v5.re.cm.device.video.onvif.sistore;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.services.PtzService;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.PTZConfiguration;
import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.Profile;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SistoreOnvifCameraControl extends CameraControl
{
    private PtzService ptzService = null;
    private String profileName = null;

    @Override
    public int init(VideoSrv videoSrv, String sAPI, String sHost, int nPort, String sUSR, String sPWD, Vector<PresetCnf> vPresetList)
    {
        // Setup runs until one call completes it. Later calls reuse the stored service and profile
        // token and go straight to super.init.
        if (this.ptzService == null) {
            try {
                // The casts require videoSrv to be a SistoreOnvifCameraSrv whose device is a
                // SistoreOnvifDevice; a ClassCastException is caught by neither handler below and
                // leaves init.
                SistoreOnvifDevice device = (SistoreOnvifDevice) ((SistoreOnvifCameraSrv) videoSrv).getDevice();
                OnvifCore onvifCore = device.getOnvifCore();
                Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
                // Stays 0 when the entry number cannot be read, so the first video source and
                // first PTZ configuration are used.
                int videoSourceNumber = 0;
                try {
                    videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1; // entry numbers start at 1
                }
                catch (ConfigurationException confE) {
                    logger.warn("Error while initializing ONVIF PTZ configuration, could not read VideoSourceNumber from configuration", confE);
                }

                // Only element 0 of the split stream name, the ONVIF profile part, is used here.
                String[] sOnvifProfileAndStreamIdentifier = OnvifHelper.extractOnvifProfileAndStreamName(((SistoreOnvifCameraSrv) videoSrv).getBasicVideoProfileHandler()
                    .getVideoSourceParameter().getStreamName());
                String onvifProfile = sOnvifProfileAndStreamIdentifier[0];

                // The token resolved for this profile name and source index is what every later
                // PTZ and preset request is sent against.
                this.profileName = onvifCore.getMediaService().getProfile(onvifProfile, "VMS default", videoSourceNumber, 0).getToken();
                // The full profile is fetched from the device to see whether a PTZ configuration
                // is already attached.
                Profile profile = onvifCore.getMediaService().getOnvifMediaService().getProfile(this.profileName);
                if (profile.getPTZConfiguration() == null) {
                    List<PTZConfiguration> configurationIds = onvifCore.getPtzService().getOnvifPtzService().getConfigurations();
                    String ptzConfigurationToken;
                    // The configuration at the source index is chosen. For example, with 3
                    // configurations and index 1 the second is used, and with 2 configurations and
                    // index 4 the first is used with a warning. With none, init returns an error
                    // and attaches nothing.
                    if (videoSourceNumber < configurationIds.size()) {
                        ptzConfigurationToken = configurationIds.get(videoSourceNumber).getToken();
                    }
                    else if (configurationIds.isEmpty()) {
                        logger.warn("Error while initializing ONVIF PTZ configuration, no PTZ configurations available");
                        return DMConstantsIntf.ERR_CM_CNF_INVALID;
                    }
                    else {
                        ptzConfigurationToken = configurationIds.get(0).getToken();
                        logger.warn("Error while initializing ONVIF PTZ configuration, not enough PTZ configurations available, use first one instead");
                    }
                    // In ONVIF, PTZ requests on a profile need a PTZ configuration on that
                    // profile, so it is added to the media profile before any movement.
                    mediaService.addPTZConfiguration(profile.getToken(), ptzConfigurationToken);
                }
                // Set last, so an exception or the empty-configuration return above leaves it
                // null.
                this.ptzService = onvifCore.getPtzService();
            }
            catch (ConfigurationException confE) {
                // Every failure path returns before super.init. A configuration failure returns a
                // fixed code, while an ONVIF failure passes on its own code.
                logger.warn("Error while initializing ONVIF PTZ configuration", confE);
                return DMConstantsIntf.ERR_CM_CNF_INVALID;
            }
            catch (TalraTorException seeE) {
                logger.warn("Error while initializing ONVIF PTZ configuration", seeE);
                // The ONVIF layer's own error code is passed on unchanged.
                return seeE.getErrorCode();
            }
        }
        return super.init(videoSrv, sAPI, sHost, nPort, sUSR, sPWD, vPresetList);
    }

    public int[] getAbsolutePTZ()
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler vscrHandler, Integer nPan, Integer nTilt, Integer nZoom)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousPTZ(Integer nXPosition, Integer nYPosition, Integer nZoom)
    {
        try {
            // Pan, tilt and zoom values go unchanged to the PTZ service for the stored profile. A
            // TalraTorException keeps its code, and any other exception, including a null service
            // before init, becomes ERR_CM_INVALID_PTZ_PARAMETERS.
            this.ptzService.sendContinuousPtzCommand(profileName, nXPosition, nYPosition, nZoom, 10, 100L);
            videoSrv.notifyForCameraControl();
            return 0;
        }
        catch (TalraTorException seeE) {
            logger.error(seeE);
            return seeE.getErrorCode();
        }
        catch (Exception e) {
            logger.error(e);
            return DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
        }
    }

    @Override
    public int setCenterPT(Integer nXPosition, Integer nYPosition, int[] nSourceVideoResolution)
    {
        try {
            // Uses the same continuous command as setContinuousPTZ but with zoom fixed at 1 and
            // different fixed trailing arguments. Errors map the same way.
            this.ptzService.sendContinuousPtzCommand(profileName, nXPosition, nYPosition, 1, 100, 100L);
            videoSrv.notifyForCameraControl();
            return 0;
        }
        catch (TalraTorException seeE) {
            logger.error(seeE);
            return seeE.getErrorCode();
        }
        catch (Exception e) {
            logger.error(e);
            return DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
        }
    }

    @Override
    public int setZoomArea(Integer nXPosition, Integer nYPosition, Integer nWidth, Integer nHeigth, int[] nSourceVideoResolution)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAbsoluteIris(Integer nValue)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousIris(Integer nValue)
    {
        // TODO SiSto conti_iris fehlt?
        return 0;
    }

    @Override
    public int setAutoIris(Boolean bActive)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAbsoluteFocus(Integer nValue)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousFocus(Integer nValue)
    {
        // TODO SiSto conti_focus fehlt?
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean bActive)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setZeroLux(Boolean bActive)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAutoZeroLux(Boolean bActive)
    {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setHomePosition()
    {
        try {
            // Any failure, whatever its type, is reported as ERR_CM_UNKNOWN.
            this.ptzService.getOnvifPtzService().gotoHomePosition(profileName, null);
            videoSrv.notifyForCameraControl();
            return 0;
        }
        catch (Exception e) {
            logger.warn("Setting HomePosition failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int addPresetPosition(Vector<byte[]> vPresetCfg, Long lPresetID, String sPresetLabel)
    {
        try {
            // Device preset names are compared against the encoded label, not the raw one.
            String encodedLabel = getEncodedPresetNameEmptyNotAllowed(sPresetLabel);
            List<PTZPreset> presets = this.ptzService.getOnvifPtzService().getPresets(this.profileName);
            // Before saving, every preset with this name and every preset without a name is
            // removed. For example, with presets "A", unnamed and "B", adding "A" deletes the
            // first two, so the label maps to one preset on the device.
            for (PTZPreset preset : presets) {
                if ((preset.getName() == null) || (preset.getName().equals(encodedLabel))) {
                    this.ptzService.getOnvifPtzService().removePreset(this.profileName, preset.getToken());
                }
            }
            // The Holder receives the token the device assigns to the new preset.
            Holder<String> presetToken = new Holder<>();
            this.ptzService.getOnvifPtzService().setPreset(this.profileName, encodedLabel, presetToken);
            // The preset is recorded both in the inherited presetList and, in serialized form, in
            // the caller's vPresetCfg. A null lPresetID fails on unboxing and ends in
            // ERR_CM_UNKNOWN.
            PresetCnf presetCnf = PresetCnf.createPresetCnf(lPresetID.longValue(), presetToken.value, encodedLabel);
            presetList.addElement(presetCnf);
            vPresetCfg.addElement(presetCnf.getPresetCnf());
            return 0;
        }
        catch (Exception e) {
            logger.error("Setting preset [" + sPresetLabel + "] failed", e);
        }
        // Reached only through the exception path.
        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    @Override
    public int setPresetPosition(String sPresetLabel)
    {
        try {
            String encodedLabel = getEncodedPresetNameEmptyNotAllowed(sPresetLabel);
            List<PTZPreset> presets = this.ptzService.getOnvifPtzService().getPresets(this.profileName);
            // The first preset whose name matches wins, and unnamed presets are skipped.
            for (PTZPreset preset : presets) {
                if ((preset.getName() != null) && (preset.getName().equals(encodedLabel))) {
                    this.ptzService.getOnvifPtzService().gotoPreset(this.profileName, preset.getToken(), null);
                    videoSrv.notifyForCameraControl();
                    return 0;
                }
            }
            // Also returns 0 when no preset has the name, without moving the camera or notifying
            // the video server.
            return 0;
        }
        catch (Exception e) {
            logger.warn("Going to preset [" + sPresetLabel + "] failed", e);
        }
        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    @Override
    public int removePresetPosition(String sPresetLabel)
    {
        try {
            String encodedLabel = getEncodedPresetNameEmptyNotAllowed(sPresetLabel);
            List<PTZPreset> presets = this.ptzService.getOnvifPtzService().getPresets(this.profileName);
            for (PTZPreset preset : presets) {
                // Uses the same rule as addPresetPosition, so unnamed presets are removed too. The
                // inherited presetList is not changed here.
                if ((preset.getName() == null) || (preset.getName().equals(encodedLabel))) {
                    this.ptzService.getOnvifPtzService().removePreset(this.profileName, preset.getToken());
                }
            }
            return 0;
        }
        catch (Exception e) {
            logger.error("Removing preset [" + sPresetLabel + "] failed", e);
        }
        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
}
