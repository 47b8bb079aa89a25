/*
 * Controls an ONVIF camera's pan, tilt, zoom, focus, exposure and IR-cut filter for one video
 * source, and keeps its presets. The first init call takes the PTZ service, profile token and
 * camera definition from the device's ONVIF core. Every init call then resolves the video source
 * token, the imaging service and the focus speed range. Later PTZ calls pass the profile token to
 * the PTZ service, and imaging calls pass the video source token to the imaging service. Presets
 * live on the camera by name and are mirrored as PresetCnf entries in the inherited presetList,
 * while absolute zoom is mirrored into ptzInfo in thousandths.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.services.ImagingService;
import de.talrator.v5.re.cm.device.shared.onvif.services.PtzService;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.Holder;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AutoFocusMode;
import org.onvif.ver10.schema.ContinuousFocus;
import org.onvif.ver10.schema.ContinuousFocusOptions;
import org.onvif.ver10.schema.Exposure20;
import org.onvif.ver10.schema.ExposureMode;
import org.onvif.ver10.schema.FloatRange;
import org.onvif.ver10.schema.FocusConfiguration20;
import org.onvif.ver10.schema.FocusMove;
import org.onvif.ver10.schema.ImagingSettings20;
import org.onvif.ver10.schema.IrCutFilterMode;
import org.onvif.ver10.schema.PTZConfiguration;
import org.onvif.ver10.schema.PTZNode;
import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.PTZSpaces;
import org.onvif.ver10.schema.PTZStatus;
import org.onvif.ver10.schema.PTZVector;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.Space2DDescription;
import org.onvif.ver10.schema.Vector2D;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class GenericOnvifCameraControl extends CameraControl {

  /**
   * Set only by the first init call that finds an ONVIF device. While it stays non-null, later
   * init calls skip the profile and PTZ configuration setup.
   */
  private PtzService ptzService = null;
  /**
   * Holds the profile token returned by the media service, not a display name. Every PTZ call on
   * the camera passes it.
   */
  private String profileName = null;
  /**
   * Bounds taken from the imaging move options. setContinuousFocus uses the max for positive
   * values and the min for negative ones. They stay 0 if the device reports no continuous options,
   * and become -1 and 1 if reading them throws.
   */
  private float minContinuousFocusSpeed, maxContinuousFocusSpeed;
  /**
   * Token of the media video source at index server entry number minus one. Every imaging call
   * targets it.
   */
  private String videoSourceToken;
  /**
   * Its absolute zoom feature flag decides whether zoom is read back into ptzInfo and whether
   * setAbsoluteZ does anything.
   */
  private VideoCameraDefinition cameraConfig;
  private GenericOnvifDevice device;
  /**
   * Stays null if the lookup in init fails, and the imaging methods use it without a null check.
   */
  private ImagingService imagingService;

  /**
   * Device setup runs only on the first call, and only when the video server and its device are
   * the generic ONVIF types. Configuration errors return early, before super.init. Otherwise the
   * result is the parent init's error code, whatever the imaging lookups did.
   */
  @Override
  public int init(VideoSrv videoSrv, String api, String host, int port, String usr, String pwd,
          Vector<PresetCnf> presetList) {
    if (ptzService == null) {
      try {
        if (videoSrv.getDevice() instanceof GenericOnvifDevice && videoSrv instanceof GenericOnvifCameraSrv) {
          GenericOnvifDevice onvifDevice = (GenericOnvifDevice) ((GenericOnvifCameraSrv) videoSrv).getDevice();
          OnvifCore onvifCore = onvifDevice.getOnvifCore();
          this.ptzService = onvifCore.getPtzService();
          device = onvifDevice;
          Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
          int videoSourceNumber = 0;
          try {
            // Server entry numbers are one-based and ONVIF lists are zero-based, so entry 1
            // selects index 0. If the number can't be read, index 0 is used.
            videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
          } catch (ConfigurationException exception) {
            logger.warn("Error while initializing ONVIF PTZ configuration, could not read VideoSourceNumber from configuration", exception);
          }
          String[] selectedOnvifProfileAndStreamName = OnvifHelper.extractOnvifProfileAndStreamName(
                  ((GenericOnvifCameraSrv) videoSrv).getBasicVideoProfileHandler().getVideoSourceParameter().getStreamName()
          );
          // Element 0 of the extracted pair is the profile selector. The stream name part is not
          // used here.
          String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];
          // Only the token of the chosen profile is kept, and the profile is then fetched again by
          // that token to check its PTZ configuration.
          this.profileName = onvifCore.getMediaService().getProfile(selectedOnvifProfile, "VMS default", videoSourceNumber, 0).getToken();
          Profile profile = onvifCore.getMediaService().getOnvifMediaService().getProfile(profileName);
          // A profile without PTZ configuration gets one attached. The configuration at the video
          // source index is used if there is one, otherwise the first, and none if the device has
          // none.
          if (profile.getPTZConfiguration() == null) {
            List<PTZConfiguration> ptzConfigurations = onvifCore.getPtzService().getOnvifPtzService().getConfigurations();
            String ptzConfigurationToken;
            // Example: with video source index 2 and two PTZ configurations, index 2 is out of
            // range, so the first configuration is attached and a warning is logged.
            if (videoSourceNumber < ptzConfigurations.size()) {
              ptzConfigurationToken = ptzConfigurations.get(videoSourceNumber).getToken();
            } else if (!ptzConfigurations.isEmpty()) {
              ptzConfigurationToken = ptzConfigurations.get(0).getToken();
              logger.warn("Error while initializing ONVIF PTZ configuration, not enough PTZ configurations available, use first one instead");
            } else {
              ptzConfigurationToken = null;
              logger.warn("Error while initializing ONVIF PTZ configuration, no PTZ configuration available");
            }
            if (ptzConfigurationToken != null) {
              mediaService.addPTZConfiguration(profile.getToken(), ptzConfigurationToken);
            }
          }

          this.cameraConfig = videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
        }
      } catch (ConfigurationException exception) {
        logger.warn("Error while initializing ONVIF PTZ configuration", exception);
        return DMConstantsIntf.ERR_CM_CNF_INVALID;
      } catch (TalraTorException exception) {
        logger.warn("Error while initializing ONVIF PTZ configuration", exception);
        return exception.getErrorCode();
      }
    }
    // Runs on every init, even when the device branch above was skipped. Any failure, including an
    // unset device, is only logged, and the token and imaging service keep their earlier values.
    try {
      int videoSourceNumber = videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
      videoSourceToken = device.getOnvifCore().getMediaService().getOnvifMediaService().getVideoSources().get(videoSourceNumber).getToken();
      imagingService = device.getOnvifCore().getImagingService();
    } catch (Exception ex) {
      logger.warn("Exception while trying to retrieve video source token: " + ex.getMessage() + " for " + this);
    }

    try {
      if(imagingService != null) {
        // Only the continuous focus options matter here. A device without them leaves the speed
        // fields unchanged.
        ContinuousFocusOptions continuousFocusOptions = imagingService.getOnvifImagingService().getMoveOptions(videoSourceToken).getContinuous();
        if(continuousFocusOptions != null) {
          minContinuousFocusSpeed = continuousFocusOptions.getSpeed().getMin();
          maxContinuousFocusSpeed = continuousFocusOptions.getSpeed().getMax();
        }
      }
    } catch (Exception ex) {
      logger.info("Could not determine focus speeds. Asuming -1 and 1 for " + this);
      minContinuousFocusSpeed = -1f;
      maxContinuousFocusSpeed = 1f;
    }

    // The parent init runs only after the ONVIF fields are set up. Its code becomes this method's
    // result.
    int errorCode = super.init(videoSrv, api, host, port, usr, pwd, presetList);
    // A new PtzInfo is filled from the camera and sent to the server only when the camera
    // definition declares absolute zoom.
    if (cameraConfig != null && cameraConfig.getFeatures().isCanAbsoluteZoom()) {
      ptzInfo = new PtzInfo();
      refreshAbsolutePosition(true);
    }
    return errorCode;
  }

  @Override
  public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
    return 0;
  }

  /**
   * The zoom argument is in thousandths of the ONVIF zoom value, so 500 becomes 0.5. The current
   * pan and tilt are read first and sent back unchanged. The method returns 0 whether or not the
   * move succeeded.
   */
  @Override
  public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom) {
    try {
      if (cameraConfig != null && cameraConfig.getFeatures().isCanAbsoluteZoom()) {
        PTZStatus status = ptzService.getOnvifPtzService().getStatus(profileName);
        PTZVector position = status.getPosition();
        ptzService.sendAbsolutePtzCommand(profileName, position.getPanTilt().getX(), position.getPanTilt().getY(), zoom / 1000f);
        // Reads the new position without sending it. The next line then replaces the read-back
        // zoom with the requested value in ptzInfo.
        refreshAbsolutePosition(false);
        ptzInfo.setZoom(zoom);
      }
    } catch (Exception ex) {
      logger.error("SetAbsoluteZ failed for " + device, ex);
    }

    return 0;
  }

  /**
   * Retrieve PAN, TILT, ZOOM from camera via ONVIF and send it to the server. Before that store it in <code>ptzInfo</code>.
   *
   * @param sendStatus Send status to server.
   */
  private void refreshAbsolutePosition(boolean sendStatus) {
    // Also returns when init never set up PTZ or the camera definition.
    if (ptzService == null || cameraConfig == null || !cameraConfig.getFeatures().isCanAbsoluteZoom()) { // Nothing to do.
      return;
    }

    try {
      PTZStatus status = ptzService.getOnvifPtzService().getStatus(profileName);
      PTZVector position = status.getPosition();
      // Zoom limits come from the configuration, not from the device.
      ptzInfo.setMinZoom(cameraConfig.getFeatures().getMinAbsoluteZoom());
      ptzInfo.setMaxZoom(cameraConfig.getFeatures().getMaxAbsoluteZoom());
      // A missing pan/tilt or zoom element reads as 0. Pan and tilt are truncated to int.
      int pan = position.getPanTilt() != null ? (int) position.getPanTilt().getX() : 0;
      ptzInfo.setPan(pan);

      int tilt = position.getPanTilt() != null ? (int) position.getPanTilt().getY() : 0;
      ptzInfo.setTilt(tilt);

      float zoom = position.getZoom() != null ? position.getZoom().getX() : 0;
      // The float zoom is scaled to thousandths, so 0.25 is stored as 250. This is the inverse of
      // the division in setAbsoluteZ.
      ptzInfo.setZoom((int) (zoom * 1000));

      if (sendStatus) {
        // Sent with a null sender. This happens only when init asks for it.
        videoSrv.sendStatusAbsolutePTZ(null, ptzInfo.getPan(), ptzInfo.getTilt(), ptzInfo.getZoom());
      }
    } catch (Exception ex) {
      logger.error("RefreshAbsolutePosition failed for " + device, ex);
    }
  }

  /**
   * The integer speeds and the extra arguments are passed unchanged to the PTZ service, which does
   * the scaling. Device errors keep their own code, and any other exception maps to
   * ERR_CM_INVALID_PTZ_PARAMETERS.
   */
  @Override
  public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
    int errorCode = 0;
    try {
      ptzService.sendContinuousPtzCommand(profileName, panSpeed, tiltSpeed, zoomSpeed, 10, 100L);
      videoSrv.notifyForCameraControl();
    } catch (TalraTorException exception) {
      logger.error(exception);
      errorCode = exception.getErrorCode();
    } catch (Exception exception) {
      logger.error(exception);
      errorCode = DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
    }

    return errorCode;
  }

  /**
   * The positions are percentages of the picture, 0 to 100 with 50 at the centre. The first
   * relative pan/tilt space on any node whose URI contains TranslationSpaceFov is used to turn
   * them into a relative move. If no node advertises such a space, the method returns 0 without
   * moving.
   */
  @Override
  public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
    int errorCode = 0;
    try {
      List<PTZNode> ptzNodes = this.ptzService.getOnvifPtzService().getNodes();
      for (PTZNode ptzNode : ptzNodes) {
        PTZSpaces ptzSpaces = ptzNode.getSupportedPTZSpaces();
        List<Space2DDescription> space2DDescriptions = ptzSpaces.getRelativePanTiltTranslationSpace();
        for (Space2DDescription space2DDescription : space2DDescriptions) {
          if (space2DDescription.getURI().contains("TranslationSpaceFov")) {
            // The percentages are mapped into the advertised X and Y ranges; see
            // calculateValueFromFovTranslationSpace for a worked example.
            float x = calculateValueFromFovTranslationSpace(xPosition, space2DDescription.getXRange());
            float y = calculateValueFromFovTranslationSpace(yPosition, space2DDescription.getYRange());
            PTZVector ptzVector = new PTZVector();

            Vector2D vector2D = new Vector2D();
            vector2D.setX(x);
            // Because Y is negated, a position below 50 gives a positive tilt value in this space,
            // and one above 50 a negative value.
            vector2D.setY(-y); // Sign swapped!!
            vector2D.setSpace(space2DDescription.getURI());
            ptzVector.setPanTilt(vector2D);
            this.ptzService.getOnvifPtzService().relativeMove(profileName, ptzVector, null);
            videoSrv.notifyForCameraControl();
            // Returns after the first matching space, so later nodes and spaces are never tried.
            return errorCode;
          }
        }
      }

    } catch (Exception exception) {
      logger.error(exception);
      errorCode = DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS;
    }

    return errorCode;
  }

  @Override
  public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution) {
    return 0;
  }

  @Override
  public int setAbsoluteIris(Integer value) {
    // TODO Implement me!
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }

  @Override
  public int setContinuousIris(Integer value) {
    return 0;
  }

  /**
   * Sends imaging settings that contain only the exposure mode. The final true asks the device to
   * persist the change. Failures are not caught here and reach the caller.
   */
  @Override
  public int setAutoIris(Boolean active) {
    ImagingSettings20 imagingSettings20 = new ImagingSettings20();
    Exposure20 exposure20 = new Exposure20();
    exposure20.setMode(active ? ExposureMode.AUTO : ExposureMode.MANUAL);
    imagingSettings20.setExposure(exposure20);
    imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
    return 0;
  }

  @Override
  public int setAbsoluteFocus(Integer value) {
    // TODO Implement me as well!
    throw new RuntimeException("NOT YET IMPLEMENTED :-(");
  }

  /**
   * Only the sign of the value counts: 0 stops the focus, positive moves at the maximum speed and
   * negative at the minimum speed.
   */
  @Override
  public int setContinuousFocus(Integer value) {
    float speed = 0f;

    if (value == 0) { // Stop
      imagingService.getOnvifImagingService().stop(videoSourceToken);
      return 0;
    } else {
      try {
        // Auto focus is switched to manual before a manual move. If that fails, it is only logged
        // and the move is still sent.
        setAutoFocus(false);
      } catch(Exception ex) {
        logger.warn("Exception while disabling auto focus for " + this + ": " + ex.getMessage());
      }
      if (value > 0) {
        speed = maxContinuousFocusSpeed;
      } else {
        speed = minContinuousFocusSpeed;
      }

      FocusMove focusMove = new FocusMove();
      ContinuousFocus continuousFocus = new ContinuousFocus();
      continuousFocus.setSpeed(speed);
      focusMove.setContinuous(continuousFocus);
      imagingService.getOnvifImagingService().move(videoSourceToken, focusMove);
      return 0;
    }
  }

  /**
   * If the plain mode change fails, it is retried once with the device's current default focus
   * speed included. The method returns 0 in every case, including when both attempts fail.
   */
  @Override
  public int setAutoFocus(Boolean active) {
    ImagingSettings20 imagingSettings20 = new ImagingSettings20();
    FocusConfiguration20 focusConfiguration20 = new FocusConfiguration20();
    focusConfiguration20.setAutoFocusMode(active ? AutoFocusMode.AUTO : AutoFocusMode.MANUAL);
    imagingSettings20.setFocus(focusConfiguration20);
    try {
      imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
    } catch (Exception ex) {
      logger.warn("Exception while changing Autofocus mode to " + active + " for " + this + " : " + ex.getMessage() + ". Will try setting with default speed...");
      // Maybe we need to set the default speed, too. So get it and set it again.
      try {
        ImagingSettings20 imagingSettingsOnDevice = imagingService.getOnvifImagingService().getImagingSettings(videoSourceToken);
        // The default speed is read from the device's current focus settings so that the retry
        // carries a value the device already accepts.
        float defaultSpeed = imagingSettingsOnDevice.getFocus().getDefaultSpeed();
        imagingSettings20 = new ImagingSettings20();
        focusConfiguration20 = new FocusConfiguration20();
        focusConfiguration20.setAutoFocusMode(active ? AutoFocusMode.AUTO : AutoFocusMode.MANUAL);
        focusConfiguration20.setDefaultSpeed(defaultSpeed);
        imagingSettings20.setFocus(focusConfiguration20);

        imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
      } catch (Exception e) {
        logger.warn("Exception while changing Autofocus mode to " + active + " for " + this + " : " + ex.getMessage());
      }
    }
    return 0;
  }

  /**
   * Turning zero lux on switches the IR cut filter off, and turning it off switches the filter on.
   * Any Throwable gives ERR_SSL_UNKNOWN.
   */
  @Override
  public int setZeroLux(Boolean active) {
    try {
      ImagingSettings20 imagingSettings20 = new ImagingSettings20();
      imagingSettings20.setIrCutFilter(active ? IrCutFilterMode.OFF : IrCutFilterMode.ON);
      imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
      return 0;
    } catch (Throwable ex) {
      logger.warn("Exception while changing Day/Night mode: " + ex.getMessage() + " for " + this);
    }
    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
  }

  /**
   * Only true does anything: it sets the IR cut filter to AUTO. False leaves the device unchanged
   * and returns 0.
   */
  @Override
  public int setAutoZeroLux(Boolean active) {
    int errorCode = 0;
    if (active) {
      try {
        ImagingSettings20 imagingSettings20 = new ImagingSettings20();
        imagingSettings20.setIrCutFilter(IrCutFilterMode.AUTO);
        imagingService.getOnvifImagingService().setImagingSettings(videoSourceToken, imagingSettings20, true);
      } catch (Throwable ex) {
        logger.warn("Exception while changing Day/Night mode: " + ex.getMessage() + " for " + this);
        errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }
    }
    return errorCode;
  }

  /**
   * Any failure maps to ERR_CM_UNKNOWN. Observers are notified only after the home move has been
   * sent.
   */
  @Override
  public int setHomePosition() {
    try {
      ptzService.getOnvifPtzService().gotoHomePosition(profileName, null);
      videoSrv.notifyForCameraControl();
      return 0;
    } catch (Exception exception) {
      logger.warn("Setting HomePosition failed", exception);
    }

    return DMConstantsIntf.ERR_CM_UNKNOWN;
  }

  /**
   * Creating a preset first deletes every camera preset that has no name or matches the encoded or
   * the raw name. The camera then sets a new preset under the encoded name, and its returned token
   * is stored with the given ID in presetList. The byte form of that entry is appended to result.
   */
  @Override
  public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
    try {

      String encodedPresetName = this.getEncodedPresetNameEmptyNotAllowed(presetName);

      List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);

      for (PTZPreset preset : presets) {
        // Nameless presets are removed as well, so each add clears all unnamed presets from the
        // profile.
        if (preset.getName() == null || preset.getName().equals(encodedPresetName) || preset.getName().equals(presetName)) {
          ptzService.getOnvifPtzService().removePreset(profileName, preset.getToken());
        }
      }

      Holder<String> presetToken = new Holder<>();
      // The device fills the holder with the token of the new preset, and that token becomes the
      // stored preset position.
      ptzService.getOnvifPtzService().setPreset(profileName, encodedPresetName, presetToken);

      PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, presetToken.value, encodedPresetName);
      presetList.addElement(presetCnf);
      result.addElement(presetCnf.getPresetCnf());
      return 0;
    } catch (Exception exception) {
      logger.error("Setting preset [" + presetName + "] failed", exception);
    }

    return DMConstantsIntf.ERR_CM_UNKNOWN;
  }

  /**
   * Goes to the first camera preset whose name matches the encoded or raw name; nameless presets
   * are skipped. It returns 0 even when no preset matches and nothing moves.
   */
  @Override
  public int setPresetPosition(String presetName) {
    try {

      String encodedPresetName = this.getEncodedPresetNameEmptyNotAllowed(presetName);

      List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);

      for (PTZPreset preset : presets) {
        if (preset.getName() != null && (preset.getName().equals(encodedPresetName) || preset.getName().equals(presetName))) {
          ptzService.getOnvifPtzService().gotoPreset(profileName, preset.getToken(), null);
          videoSrv.notifyForCameraControl();
          break; // Break for.
        }
      }
      return 0;
    } catch (Exception exception) {
      logger.warn("Going to preset [" + presetName + "] failed", exception);
    }

    return DMConstantsIntf.ERR_CM_UNKNOWN;
  }

  /**
   * Uses the same match rule as addPresetPosition, so presets with no name are removed too. It
   * returns 0 even when nothing matched.
   */
  @Override
  public int removePresetPosition(String presetName) {
    try {

      String encodedPresetName = this.getEncodedPresetNameEmptyNotAllowed(presetName);

      List<PTZPreset> presets = ptzService.getOnvifPtzService().getPresets(profileName);

      for (PTZPreset preset : presets) {
        if (preset.getName() == null || preset.getName().equals(encodedPresetName) || preset.getName().equals(presetName)) {
          ptzService.getOnvifPtzService().removePreset(profileName, preset.getToken());
        }
      }

      return 0;
    } catch (Exception exception) {
      logger.error("Removing preset [" + presetName + "] failed", exception);
    }
    return DMConstantsIntf.ERR_CM_UNKNOWN;
  }

  /**
   * Builds the result from the camera's presets alone, each with its name and PresetCnf bytes
   * decoded as UTF-8. Any failure is logged and gives an empty result instead of an exception.
   */
  @Override
  public ArrayOfCameraPreset getPresetsFromCamera() {
    try {
      OnvifCore onvifCore = device.getOnvifCore();
      // The profile is fetched again by its token only to read the token back for the preset
      // query.
      Profile profile = onvifCore.getMediaService().getOnvifMediaService().getProfile(profileName);

      String profileToken = profile.getToken();
      List<PTZPreset> presetListFromCamera = ptzService.getOnvifPtzService().getPresets(profileToken);
      ArrayOfCameraPreset cameraPresets = new ArrayOfCameraPreset();
      if (presetListFromCamera.size() > 0) { // Don't read them, if there aren't any.
        for (PTZPreset ptzPreset : presetListFromCamera) {
          String presetName = ptzPreset.getName();
          String presetPosition = ptzPreset.getToken();
          CameraPreset cameraPreset = new CameraPreset();
          cameraPreset.setName(presetName);
          PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, presetName);
          cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));
          cameraPresets.getCameraPreset().add(cameraPreset);
        }
      }
      return cameraPresets;
    } catch (Exception ex) {
      logger.error(ex + " for " + this);
    }
    return new ArrayOfCameraPreset();
  }

  /**
   * Fills only the local presetList from stored preset data; the camera is not contacted. A preset
   * whose data fails to parse is logged and skipped without changing the result. An encoding error
   * sets ERR_SSL_UNKNOWN, but the loop still goes on.
   */
  @Override
  public int addCameraPresets(ArrayOfCameraPreset presets) {
    int errorCode = 0;
    if (presets == null) {
      logger.warn("Received null camera presets object in addCameraPresets!");
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }

    List<CameraPreset> cameraPresets = presets.getCameraPreset();

    for (CameraPreset cameraPreset : cameraPresets) {
      try {
        // The string is turned into bytes with the platform default charset, while
        // getPresetsFromCamera builds it from UTF-8.
        byte[] cameraPresetPtzData = cameraPreset.getPtzData().getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
        SAXBuilder saxBuilder = new SAXBuilder();
        // Do not resolve external entities from the preset data
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document ptzDocument = saxBuilder.build(bais);

        // Used when the root element has no PresetPosition child. Otherwise the child's trimmed
        // text is used.
        String presetPosition = "1";
        Element root = ptzDocument.getRootElement();
        if (root != null) {
          Element ptzPosition = root.getChild("PresetPosition");
          if (ptzPosition != null) {
            presetPosition = ptzPosition.getText().trim();
          }
        }
        PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, getEncodedPresetName(cameraPreset.getName()));
        presetList.addElement(presetCnf);
        logger.info("Adding preset configuration: " + presetCnf);
      } catch (UnsupportedEncodingException ex) {
        logger.error("Unsupported encoding used in the ONVIF CameraControl.addCameraPresets()!");
        errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
      } catch (JDOMException | IOException ex) {
        logger.error("Exception while parsing XML data for " + this + " : " + ex.getMessage());
      }
    }

    return errorCode;
  }

  /**
   * Maps a percentage in two linear halves, with 50 landing on the middle of the range. Example:
   * for range -1 to 1, the middle is 0 and each half spans 1/50 per percent. Position 25 gives 0 -
   * 25 * 0.02 = -0.5, position 75 gives 1 - 25 * 0.02 = 0.5, and position 100 gives 1. Values
   * outside 0 to 100 extrapolate past the range. A null position or range gives 0.
   */
  @SuppressWarnings("ConstantConditions")
  protected float calculateValueFromFovTranslationSpace(Integer position, FloatRange floatRange) {
    float returnValue = 0.f;
    if (position != null && floatRange != null) {
      float min = floatRange.getMin();
      // The sum is zero only when min is exactly -Float.MAX_VALUE, which is then replaced by -1.
      if (min + Float.MAX_VALUE == 0.f) { // If MIN or MAX is out of range
        min = -1.f;                       // Use default values
      }
      float max = floatRange.getMax();
      // Likewise, only max equal to Float.MAX_VALUE is replaced by 1.
      if (max - Float.MAX_VALUE == 0.f) { // If MIN or MAX is out of range
        max = 1.f;                        // Use default values
      }

      float median = ((min + max) / 2.f);

      if (position < 50) { // Calculate value for low half.
        float distMinToMedian = median - min;
        float divisor = distMinToMedian / 50.f;
        float inverted = 50.f - position;
        returnValue = median - inverted * divisor;
      } else { // Calculate value for high half.
        float distMaxToMedian = max - median;
        float divisor = distMaxToMedian / 50.f;
        float inverted = 100.f - position; // position is at least 50.
        returnValue = max - inverted * divisor;
      }
    }
    return returnValue;
  }
}
