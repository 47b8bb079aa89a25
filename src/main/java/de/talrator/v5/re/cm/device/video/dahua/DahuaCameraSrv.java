/*
 * Configures one channel of a Dahua device as a live camera service. `init` reads the channel
 * title, the date/time overlay and the image rotation from the camera through configManager.cgi
 * requests, and writes a value back only when it differs from the configuration. The class also
 * supplies the Dahua-specific video source client, camera control, audio out server and trigger
 * handler to the base class. `setStreamMatching` picks a device stream for each video profile and
 * stores it, and `getStreamNumber` reads it back later. `dahuaDevice` is assigned in `init`, and
 * `getDahuaHelper` depends on it, so `init` must run before the other device calls.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Main class for all Dahua camera services.
 *
 */
public class DahuaCameraSrv extends LiveCameraSrv {

  // Maximum amount of characters for the channel title.
  private static final int MAXIMUM_TITLE_LENGTH = 31;
  // Whether the device uses the PAL video standard.
  private boolean isPal;

  /**
   * Maps a video profile ID to a device stream number. Entries are written only by
   * `setStreamMatching` and read by `getStreamNumber`. A later match for the same profile replaces
   * the earlier one.
   */
  private final Map<Integer, Integer> streams = new HashMap<>();

  /**
   * Lazily cached by `getDahuaHelper`. Code in this class reads it through that getter, not
   * directly.
   */
  private DahuaHelper dahuaHelper;
  /**
   * Assigned from the base class device at the start of `init`. Until then, any method reaching
   * the device or its helper fails with a NullPointerException.
   */
  private DahuaDevice dahuaDevice;

  // Guards the initialization of video source clients.
  private final ReentrantLock reentrantLock = new ReentrantLock(false);

  /**
   * Fetches the helper from the device on first use and returns the cached instance after that.
   */
  public DahuaHelper getDahuaHelper() throws ConfigurationException {
    if (dahuaHelper == null) {
      dahuaHelper = dahuaDevice.getDahuaHelper();

    }
    return dahuaHelper;
  }

  @Override
  public int init(Vector<PresetCnf> pPresetList) throws ConfigurationException {
    // The base class device must be a `DahuaDevice`; any other type makes this cast throw a
    // ClassCastException.
    dahuaDevice = (DahuaDevice) device;
    super.init(pPresetList);
    // Each setter below returns 0 or throws. The method therefore returns 0 unless a
    // TalraTorException occurs, in which case it returns that exception's error code. A
    // ConfigurationException propagates to the caller.
    int errorCode;
    try {
      // Initializing title

      errorCode = setTitle(getVideoSourceCnf().useTitle(), getVideoSourceCnf().getTitle(),
          getVideoSourceCnf().getServerEntryNo() - 1);
      // The server entry number is one-based, and the device keys are zero-based. For example,
      // entry 1 addresses `VideoWidget[0]` and `ChannelTitle[0]`.
      if (errorCode != 0) {
        logger.warn(
            "Error while setting title on device " + this + " Error code: " + errorCode);
      }
      // Initializing time and date display
      errorCode = setDateTime(getVideoSourceCnf().isTimeDateEnabled(),
          getVideoSourceCnf().getServerEntryNo() - 1);
      if (errorCode != 0) {
        logger.warn(
            "Error while setting date/time display on device " + this + " Error code: "
                + errorCode);
      }
      // Setting rotation angle in image

      errorCode = setImageRotation(getVideoSourceCnf().getImageRotation() / 1000,
          getVideoSourceCnf().getServerEntryNo() - 1);
      // The configured rotation is integer-divided by 1000, so 90000 becomes 90. Only 0, 90, 180
      // and 270 map to device settings.
      if (errorCode != 0) {
        logger.warn("Error while setting image rotation on device " + this + " Error code: "
            + errorCode);
      }
    } catch (TalraTorException ex) {
      logger.error("Exception while setting channel setting for " + this + ": " + ex.getMessage());
      errorCode = ex.getErrorCode();
    }

    return errorCode;
  }

  /**
   * Overrides the super-method in LiveCameraSrv.
   *
   * @param pOptionalReferenceTypeNo
   * @return a new DahuaCameraControl.
   */
  @Override
  public CameraControl createCameraControl(Long pOptionalReferenceTypeNo) {
    // The reference type argument is not used. Every call returns a fresh control.
    return new DahuaCameraControl();
  }

  /**
   * Overrides the super-method in LiveCameraSrv.
   *
   * @param pCore              to initialize the DahuaVideoSourceClient
   * @param pVideoProfileHndlr to use for the DahuaVideoSourceClient initialization
   * @return the created VideoSourceClient.
   * @throws TalraTorException if initialization fails
   */
  @Override
  public VideoSourceClient createVideoSourceClient(Core pCore, VideoProfileHandler pVideoProfileHndlr)
      throws TalraTorException {

    // A failed init shuts the client down and throws. Any exception other than TalraTorException
    // during creation also shuts it down and becomes error -20001. A TalraTorException passes
    // through unchanged.
    DahuaVideoSourceClient oVideoSourceClient = null;

    logger.info("Creating new [VideoSourceClient] with VideoProfileHandler="
        + pVideoProfileHndlr + " ...");
    try {
      oVideoSourceClient = new DahuaVideoSourceClient();

      oVideoSourceClient.setHttpHandler(dahuaDevice.getDahuaHelper().getHttpHandler());
      final int result;
      try {
        // Serializes client initialization across concurrent calls on this service. Only `init`
        // runs under the lock; the client is constructed outside it.
        reentrantLock.lock();
        if ((result = oVideoSourceClient.init(pCore, this, pVideoProfileHndlr)) != 0) {

          // Shut down here because the outer catch rethrows the TalraTorException below without
          // further cleanup.
          oVideoSourceClient.shutdown();
          oVideoSourceClient = null;

          logger.error(
              "Initializing [VideoSourceClient] for " + this + " failed with error ["
                  + result
                  + "] :-(");

          // An HTTP 404 from the device is reported as not reachable. Any other nonzero result
          // becomes the exception's error code unchanged.
          if (result == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE,
                "Initializing [VideoSourceClient] for " + this + " failed with error ["
                    + result
                    + "]");
          }

          throw new TalraTorException(result,
              "Initializing [VideoSourceClient] for " + this + " failed with error ["
                  + result
                  + "]");

        }
      } finally {
        reentrantLock.unlock();
      }
      return oVideoSourceClient;
    } catch (TalraTorException talratorEx) {

      throw talratorEx;
    } catch (Throwable throwable) {

      if (oVideoSourceClient != null) {
        oVideoSourceClient.shutdown();
        oVideoSourceClient = null;
      }
      logger.error(throwable, throwable);
      logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN,
          "Creating [VideoSourceClient] for " + this + " failed");
    }
  }

  public int getRotationAngleOnCamera(int pChannelID)
      throws TalraTorException, ConfigurationException {

    // Stays 0 when the config holds no single Rotate90 value. In that case an unflipped,
    // unmirrored image reads as 0 degrees. A non-numeric value throws NumberFormatException.
    int rotationCodeOnCamera = 0;
    String cameraConfiguration = getDahuaHelper().getHttpHandler().readGetRequest(
        "/cgi-bin/configManager.cgi?action=getConfig&name=VideoInOptions[" + pChannelID + "]");

    String[] rotationOnCamera = DahuaHelper.getParameterValues(cameraConfiguration,
        "table.VideoInOptions[" + pChannelID + "].Rotate90");
    if (rotationOnCamera.length == 1) {

      rotationCodeOnCamera = Integer.parseInt((rotationOnCamera[0]).trim());
    }

    String[] flip = DahuaHelper.getParameterValues(cameraConfiguration,
        "table.VideoInOptions[" + pChannelID + "].Flip");
    boolean flipOnCamera = (flip.length == 1) && ((flip[0]).trim().toLowerCase().equals("true"));

    String[] mirror = DahuaHelper.getParameterValues(cameraConfiguration,
        "table.VideoInOptions[" + pChannelID + "].Mirror");
    boolean mirrorOnCamera = (mirror.length == 1) && (
        (mirror[0]).trim().toLowerCase().equals("true"));

    // Flip and Mirror together read as 180 degrees. With neither set, Rotate90 codes 0, 1 and 2
    // map to 0, 90 and 270. Only one of Flip or Mirror set, or an unknown code, gives -1.
    if ((flipOnCamera) && (mirrorOnCamera)) {
      return 180;
    }

    if ((!flipOnCamera) && (!mirrorOnCamera)) {
      switch (rotationCodeOnCamera) {
        case 0:
          return 0;
        case 1:
          return 90;
        case 2:
          return 270;
        default:
          break;
      }
    }
    return -1;
  }

  public void setRotationAngleOnCamera(int pChannelID, int pNewAngle)
      throws TalraTorException, ConfigurationException {
    boolean flip = false;
    boolean rotate = false;
    int rotationCode = 0;
    // Angles 90 and 270 set only the Rotate90 code (1 or 2). Angle 180 sets Mirror and Flip with
    // code 0. Any other angle, including 0, clears all three.
    switch (pNewAngle) {
      case 90:

        rotationCode = 1;
        break;
      case 180:

        flip = true;
        rotate = true;
        break;
      case 270:

        rotationCode = 2;
        break;
      default:
        break;
    }
    String url =
        "/cgi-bin/configManager.cgi?action=setConfig&VideoInOptions[" + pChannelID + "].Rotate90="
            + rotationCode + "&" + "VideoInOptions[" + pChannelID + "].Mirror=" + (flip ? "true"
            : "false") + "&" + "VideoInOptions[" + pChannelID + "].Flip=" + (rotate ? "true"
            : "false");
    // The same settings are sent under both the VideoInOptions and the VideoImageControl keys. The
    // second request is sent even when the first succeeds. A failure of either is only logged, so
    // the method does not throw on request errors.
    try {
      getDahuaHelper().getHttpHandler().readGetRequest(url);
    } catch (Exception ex) {

      logger.info(
          "Image Rotation with command for VideoInOptions does not work. Trying command VideoImageControl for "
              + this);
    }
    url =
        "/cgi-bin/configManager.cgi?action=setConfig&VideoImageControl[" + pChannelID + "].Rotate90="
            + rotationCode + "&" + "VideoImageControl[" + pChannelID + "].Mirror=" + (flip ? "true"
            : "false") + "&" + "VideoImageControl[" + pChannelID + "].Flip=" + (rotate ? "true"
            : "false");
    try {
      getDahuaHelper().getHttpHandler().readGetRequest(url);
    } catch (Exception ex) {

      logger.info("Image Rotation with command for VideoImageControl does not work for " + this);
    }
  }

  /**
   * JPEG snapshots are not supported for this device.
   *
   * @throws TalraTorException always
   */
  @Override
  public ContentFrame getJpegSnapshot(Integer[] pResolution) throws TalraTorException {
    logger.error("GetJpegSnapshot is not implemented");
    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET,
        "NOT YET IMPLEMENTED :-(");
  }

  public boolean isIsPal() {
    return isPal;
  }

  /**
   * Returns -1 for a profile that `setStreamMatching` has not yet handled.
   */
  public int getStreamNumber(int pVideoProfile) {
    int streamNr = -1;
    if (streams.get(pVideoProfile) != null) {
      streamNr = streams.get(pVideoProfile);
    }
    return streamNr;
  }

  /**
   * Keeps each `superset` element absent from `set`, preserving order and any duplicates. For
   * example, {"1080P","720P","D1"} minus {"D1","CIF"} gives {"1080P","720P"}. If either array is
   * null, the other one is returned as is.
   */
  protected String[] subtract(String[] superset, String[] set) {
    ArrayList<String> resolutions = new ArrayList<>();
    if (superset == null) {
      return set;
    }
    if (set == null) {
      return superset;
    }
    boolean foundDouble = false;
    for (String superSetElement : superset) {
      for (String setElement : set) {
        if (superSetElement.equals(setElement)) {
          foundDouble = true;
        }
      }
      if (!foundDouble) {
        resolutions.add(superSetElement);
      }
      foundDouble = false;
    }
    return resolutions.toArray(new String[resolutions.size()]);
  }

  @Override
  protected DahuaAudioOutServer createAudioOutServer() {
    // If the network parameter cannot be read, the error is logged and the server is still created
    // with a null parameter.
    NetworkParameter networkParameter = null;
    try {
      networkParameter = dahuaDevice.getDahuaNetworkParameter();
    } catch (ConfigurationException configurationException) {
      logger.error("Could not read Network parameter [" + configurationException.getMessage()
          + "] for " + this);
    }

    DahuaAudioOutServer dahuaAudioOutServer = new DahuaAudioOutServer(networkParameter);
    dahuaAudioOutServer.init();

    return dahuaAudioOutServer;
  }

  protected int setStreamMatching(int channelID, String pRequestResolution, String pStreamName,
      int pVideoProfileID) throws TalraTorException, ConfigurationException {
    // Refreshes the PAL flag from the device as a side effect of every match.
    isPal = dahuaDevice.isPal();

    int streamNumber = 0;
    // Check if we have an IP Camera or an analog Camera (dvr/dvs).
    if (dahuaDevice.getDeviceEntity().getEntityType().longValue() == 205603L) {
      // We have a dvs/dvr device, the stream is chosen by its name.

      switch (pStreamName.toLowerCase().trim()) {
        // Stream names are compared lowercased and trimmed. "main stream" gives 0, "sub stream 1"
        // and "extra stream 1" give 1, and any other name gives 2. A null name throws a
        // NullPointerException.
        case "main stream": {
          streamNumber = 0;
          break;
        }
        case "sub stream 1": {
          streamNumber = 1;
          break;
        }
        case "extra stream 1": {
          streamNumber = 1;
          break;
        }
        default: {
          streamNumber = 2;
          break;
        }
      }
    } else {

      String[] resolutionsSubstream = getDahuaHelper().getCaps(DahuaCommand.CAPS,
          "caps[" + channelID + "].ExtraFormat[0].Video.ResolutionTypes",
          "caps.caps[" + channelID + "].ExtraFormat[0].Video.ResolutionTypes");

      String[] resolutionsMainstream = getDahuaHelper().getCaps(DahuaCommand.CAPS,
          "caps[" + channelID + "].MainFormat[0].Video.ResolutionTypes",
          "caps.caps[" + channelID + "].MainFormat[0].Video.ResolutionTypes", false);

      // Leaves only the resolutions unique to the main stream, so a resolution both streams offer
      // is decided by the substream loop. For example, a request for "720P" with main
      // {"1080P","720P"} and sub {"720P","D1"} ends on stream 1.
      resolutionsMainstream = subtract(resolutionsMainstream, resolutionsSubstream);

      // pRequestResolution is compared ignoring case. streamNumber starts at 0, so a request
      // matching neither list stays on the main stream. A substream match wins because its loop
      // runs last.
      for (String resolutionMainstream : resolutionsMainstream) {
        if ((resolutionMainstream.equalsIgnoreCase(pRequestResolution)) || (
            resolutionMainstream.toLowerCase().contains("1080"))) {
          streamNumber = 0;
        }
      }
      for (String resolutionSubstream : resolutionsSubstream) {
        if (resolutionSubstream.equalsIgnoreCase(pRequestResolution)) {
          streamNumber = 1;
        }
      }
    }
    // Always returns 0. Failed capability queries propagate as exceptions before any entry is
    // stored.
    streams.put(pVideoProfileID, streamNumber);
    return 0;
  }

  private int setTitle(boolean pUseTitle, String pTitle, int pChannelID)
      throws TalraTorException, ConfigurationException {
    // EncodeBlend is the on-screen overlay switch for the title. It is written only when the
    // current value is not exactly the target string, which avoids redundant requests on every
    // init.
    String[] channelEnable = getDahuaHelper().getCaps(DahuaCommand.VIDEOWIDGET,
        "table.VideoWidget[" + pChannelID + "].ChannelTitle.EncodeBlend", "");
    if (!pUseTitle) {
      if ((channelEnable.length != 1) || (!channelEnable[0].equals("false"))) {
        getDahuaHelper().getHttpHandler().readGetRequest(
            "/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + pChannelID
                + "].ChannelTitle.EncodeBlend=false");
      }
    } else {

      String[] channelTitle = getDahuaHelper()
          .getCaps(DahuaCommand.TITLE, "table.ChannelTitle[" + pChannelID + "].Name", "");
      // The device name is compared with the full configured title. The written value is cut to
      // the first 31 characters.
      if ((channelTitle.length != 1) || (!channelTitle[0].equals(pTitle))) {

        String titleNameParam = pTitle;
        if (titleNameParam.length() > MAXIMUM_TITLE_LENGTH) {
          titleNameParam = titleNameParam.substring(0, MAXIMUM_TITLE_LENGTH);
        }
        getDahuaHelper().getHttpHandler()
            .readGetRequest("/cgi-bin/configManager.cgi?action=setConfig&ChannelTitle[" + pChannelID
                + "].Name=" + titleNameParam);
      }
      // The blend is enabled after the name is written, so the overlay shows the new title.
      if ((channelEnable.length != 1) || (!channelEnable[0].equals("true"))) {
        getDahuaHelper().getHttpHandler().readGetRequest(
            "/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + pChannelID
                + "].ChannelTitle.EncodeBlend=true");
      }
    }
    return 0;
  }

  private int setDateTime(boolean pUseDateTime, int pChannelID)
      throws TalraTorException, ConfigurationException {

    // Read with the same compare-then-write pattern as the title. A missing or multi-valued entry
    // is treated as differing and triggers a write.
    String[] dateTimeEnable = getDahuaHelper().getCaps(
        DahuaCommand.VIDEOWIDGET, "table.VideoWidget[" + pChannelID + "].TimeTitle.EncodeBlend", "",
        false);

    if (pUseDateTime) {
      if ((dateTimeEnable.length != 1) || (!dateTimeEnable[0].equals("true"))) {
        getDahuaHelper().getHttpHandler().readGetRequest(
            "/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + pChannelID
                + "].TimeTitle.EncodeBlend=true");
      }
    } else if ((dateTimeEnable.length != 1) || (!dateTimeEnable[0].equals("false"))) {
      getDahuaHelper().getHttpHandler().readGetRequest(
          "/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + pChannelID
              + "].TimeTitle.EncodeBlend=false");
    }
    return 0;
  }

  private int setImageRotation(int pNewAngle, int pChannelID)
      throws TalraTorException, ConfigurationException {
    // The camera is queried only when the device definition reports JPEG or MPEG rotation support.
    // A camera reading of -1 never equals a requested angle, so it is always rewritten.
    if (((getDevice().getDeviceDefinitionFromConfiguration().getImageRotationCapabilities()
        .isCanRotateJPEGImage()) || (getDevice().getDeviceDefinitionFromConfiguration()
        .getImageRotationCapabilities().isCanRotateMPEGImage()))
        && (getRotationAngleOnCamera(pChannelID) != pNewAngle)) {
      setRotationAngleOnCamera(pChannelID, pNewAngle);
    }
    return 0;
  }

  @Override
  protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
    DahuaTriggerHandler dahuaTriggerHandler = new DahuaTriggerHandler(this);

    return dahuaTriggerHandler;
  }

  @Override
  public int sendStatusService(int pStatus) {
    // Hands the status to the Dahua trigger handler before the base class processes it. Other
    // handler types only reach the base class.
    if (genericEventTriggerHandler instanceof DahuaTriggerHandler) {
      ((DahuaTriggerHandler) genericEventTriggerHandler).setStatus(pStatus);
    }
    return super.sendStatusService(pStatus);
  }
}
