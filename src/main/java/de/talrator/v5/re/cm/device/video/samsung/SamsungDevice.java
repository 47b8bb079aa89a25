/*
 * Drives one network camera over HTTP for the video server framework, using a lazily built
 * HttpHandler for every request. Replies come in two forms: text pages of CRLF-separated
 * "name=value" or "name:value" lines, and one XML attributes document that is fetched once and
 * queried with XPath. handleGlobalParameters runs once per instance under a lock. It reads the
 * firmware and video standard, then lets setModelInformation fill the per-model mode fields that
 * getFramerate, getResolution and the getters hand to collaborators. The
 * getDeviceDefinitionFromDevice family builds configuration definition objects from the attributes
 * document and live queries, but only for devices that pass isSunApi_2. Recording timeline lookup,
 * an event reader guarded by a one-permit semaphore, and a static connectivity check
 * checkDeviceInfos complete the class.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.ArchiveLimitationsType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecsType;
import de.talrator.v5.re.cm.configuration.definition.device.AvailableIOsType;
import de.talrator.v5.re.cm.configuration.definition.device.BitrateSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.CodecType;
import de.talrator.v5.re.cm.configuration.definition.device.CommentsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceGroupMembershipsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.EdgeStoragePlaybackSpeedType;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.PtzCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedEdgeStoragePlaybackSpeedsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedOnvifEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourceType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourcesDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.AbsolutePTZCapabilities;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.StringReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Device Handler class for Samsung Cameras.
 *
 */
public class SamsungDevice extends VideoServer {

  private static final int MOTIONDETECTION1 = 1;
  private static final int MOTIONDETECTION2 = 2;
  private static final int ANALYTICS1 = 4;
  private static final int ANALYTICS2 = 8;
  /**
   * Shared by every instance and created on first use in getCameraAdministration; volatile so a
   * thread reading it sees the fully built object once another thread has assigned it.
   */
  private static volatile CameraAdministration CAMERAADMINISTRATION = null;

  /**
   * Stays null until handleGlobalParameters or getDeviceDefinitionFromDevice stores a value. The
   * 201814 branch of setModelInformation reads it to pick ptzMode, so firmware must be read before
   * that method runs.
   */
  private String firmwareVersion = null;

  /**
   * Becomes true at the end of handleGlobalParameters, after which that method returns 0 at once.
   * It is read and written only while reentrantLock is held.
   */
  private boolean globalParametersSet = false;

  /**
   * Refreshed from getDeviceType() by setModelInformation, handleGlobalParameters and
   * isRegisteredForSunAPI; the per-model branches compare against it.
   */
  private long entityID;

  /**
   * Returns the trimmed first MaxResolution value listed for the channel in the attributes
   * document, or null when no such attribute exists. readCaptureModeCapabilities uses it to cut
   * larger resolutions from each codec's list.
   */
  protected String getMaxCaptureModeResolution(int videoSource) {
    // <category name='Limit'>
    // <channel number='0'>
    // <attribute name='MaxResolution' dataType='string' access='readonly'
    // value='2048x1536' />
    String xPath =
        "//attributes/group[@name='Media']/category[@name='Limit']/channel[@number='" + videoSource
            + "']/attribute[@name='MaxResolution']/@value";
    List<String> maxResolutionList = getAttributes(xPath, getAttributesDoc());
    if (maxResolutionList.size() < 1) {
      return null;
    }
    return maxResolutionList.get(0).trim();
  }

  /**
   * Per-model value assigned by setModelInformation and read through getMdVersion; it stays 0
   * until that method runs.
   */
  private int mdVersion;

  /**
   * Cache for getNumberOfVideoSourcesFromDevice; null means the device has not been asked yet.
   */
  private Integer numberOfVideoSources = null;

  /**
   * Frame-rate cap for 1280x1024 in framerate modes 2 and 4; -1 turns that special cap off so the
   * general limit applies.
   */
  private int maxFps;
  /**
   * Caps used by framerate mode 3, chosen by codec: MJPEG uses the second field, every other codec
   * the first.
   */
  private int maxFpsH264Pal;
  private int maxFpsMjpegPal;

  /**
   * Starts true and becomes false only when the older about page reports a broadcasting line
   * containing "NTSC". Framerate modes 1 and 2 choose their thresholds from it.
   */
  private boolean isPal = true;
  private int outputType;
  private int bitRateMode;
  /**
   * RTSP path assigned per model by setModelInformation and handed out by getRtspPath; it is null
   * until then.
   */
  private String rtspPath;
  /**
   * Set only by the 201822 branch. When true, handleGlobalParameters queries the capability page
   * to decide hasAudio.
   */
  private boolean hasOneAudioChannel = false;
  private boolean hasAudio = true;

  /**
   * Set for the models whose resolutionMode depends on captureModeInTalrator; read through
   * isMultiMode.
   */
  private boolean multimode = false;
  private int firstInput = 1;

  private int imageFlipType = 1;

  /**
   * captureMode changes only through setCaptureMode. captureModeInTalrator holds the megapixel
   * count parsed from the configured display resolution, and 0 when that parse never succeeded.
   */
  private int captureMode = 0;
  private int captureModeInTalrator;

  /**
   * Mode selectors that choose the branch in getResolution and getFramerate and are read by
   * collaborators. A value of 0 (never assigned) matches no case, so getResolution returns 0 and
   * getFramerate returns the rounded-up fps unchanged.
   */
  private int codecSelectMode;
  private int resolutionMode;
  private int framerateMode;
  private int compressionMode;
  private int gopSizeMode;

  private int mjpegCompressionMode;

  private boolean autoFocus;

  private int jpegConfigurationMode = 1;

  private int compressionChangeWaitingTime = 0;

  private boolean setCompressionAndBitrate = false;

  /**
   * Default PTZ command mode. ptzModeSet records that a mode has been decided, so the capability
   * probe at the end of setModelInformation runs at most once.
   */
  private int ptzMode = 1;

  private int h264ConfigurationMode = 1;

  private boolean ptzModeSet = false;

  /**
   * Cached probe result of isSunApi_2: null means not yet probed, so a failed probe is repeated on
   * the next call.
   */
  private Boolean isSunApi2;
  private Map<String, String> deviceInfoMap = null;
  /**
   * Parsed attributes document, fetched on first use by getAttributesDoc; a failed fetch leaves it
   * null so the next call tries again.
   */
  private Document attributesDoc = null;

  /**
   * Non-fair lock that makes handleGlobalParameters run its setup once even when several threads
   * call it together.
   */
  private final ReentrantLock reentrantLock = new ReentrantLock(false);

  private SamsungEventReader samsungEventReader;
  /**
   * One-permit semaphore that serializes creation and shutdown of samsungEventReader.
   */
  private final Semaphore semaphore = new Semaphore(1);

  private HttpHandler httpClient;

  @Override
  public int shutdown() {
    shutdownEventReader();
    return super.shutdown();
  }

  /**
   * Synchronized so concurrent callers share one handler built from the configured network
   * parameters. If the configuration cannot be read it logs and returns null, leaving the field
   * null so a later call tries again.
   */
  protected synchronized HttpHandler getHttpHandler() {
    if (httpClient == null) {
      try {
        NetworkParameter networkParameter = getDeviceCnf().getNetworkParameter();
        httpClient = new HttpHandlerImpl(networkParameter, true);
      } catch (Exception ex) {
        logger.error(
            "Exception while reading configuration for " + this + ": " + ex.getMessage());
        return null;
      }
    }
    return httpClient;
  }

  /**
   * These getters return the per-model values chosen by setModelInformation; before it has run
   * they return the field initializers.
   */
  public boolean getIsPal() {
    return isPal;
  }

  public int getBitRateMode() {
    return bitRateMode;
  }

  public final int getJpegConfigurationMode() {
    return jpegConfigurationMode;
  }

  public final boolean isMultiMode() {
    return multimode;
  }

  public final int getCompressionChangeWaitingTime() {
    return compressionChangeWaitingTime;
  }

  /**
   * Only reads the flag set by setModelInformation; it changes nothing.
   */
  public final boolean setCompressionAndBitrate() {
    return setCompressionAndBitrate;
  }

  public final int getH264ConfigurationMode() {
    return h264ConfigurationMode;
  }

  public String getRtspPath() {
    return rtspPath;
  }

  public boolean isHasAudio() {
    return hasAudio;
  }

  public int getCaptureMode() {
    return captureMode;
  }

  public int getCodecSelectMode() {
    return codecSelectMode;
  }

  public int getCompressionMode() {
    return compressionMode;
  }

  public int getGopSizeMode() {
    return gopSizeMode;
  }

  public int getMjpegCompressionMode() {
    return mjpegCompressionMode;
  }

  @Override
  public final String getFirmwareVersion() {
    if (firmwareVersion != null) {
      return firmwareVersion;
    }
    return "<unknown>";
  }

  /*
   * Sets the model specific parameters depending on the API version and the entity type.
   */
  public void setModelInformation() {
    // The device type is read again here because every branch below compares against entityID.
    entityID = getDeviceType();
    try {
      // The display resolution must split into exactly two parts. "2MP (1920x1080)" gives ["2", "
      // (1920x1080)"] and sets 2. "2MP" alone gives only ["2"], because split drops trailing empty
      // strings, so captureModeInTalrator stays unchanged.
      String[] captureModes = getDeviceCnf().getCaptureMode().getDisplayResolution().split("MP");
      if (captureModes.length == 2) {
        if (!captureModes[0].isEmpty()) {
          captureModeInTalrator = Integer.parseInt(captureModes[0]);
        }
      }
    } catch (ConfigurationException | NumberFormatException ex) {
      getLogger().error(
          "Error reading capture mode from Talrator for " + this + ": " + ex.getMessage());
    }
    try {
      // Values for devices that pass isSunApi_2, which requires an entity type outside the
      // isRegisteredForSunAPI list. Of the types tested below, only 201842 and 201848 are outside
      // that list, so for them the matching branch below then overwrites most of these values.
      // Because ptzModeSet becomes true here, the capability probe at the end is skipped.
      if (isSunApi_2()) {
        imageFlipType = 5;
        mdVersion = 5;
        maxFps = -1;
        maxFpsH264Pal = 30;
        maxFpsMjpegPal = 30;
        bitRateMode = 2;
        rtspPath = "/profile2/media.smp";
        firstInput = 1;

        codecSelectMode = 2;
        resolutionMode = 4;
        framerateMode = 5;
        compressionMode = 2;
        gopSizeMode = 2;
        mjpegCompressionMode = 2;
        compressionChangeWaitingTime = 0;
        setCompressionAndBitrate = true;
        jpegConfigurationMode = 5;
        autoFocus = true;
        ptzMode = 5;
        ptzModeSet = true;
      }
    } catch (TalraTorException ex) {
      // If the probe throws, for example on an authorization failure, these values are not applied
      // and the model branches below still run.
      getLogger().error("Exception while testing for API Version for " + this);
    }
    // Each branch assigns the values for one device type. A field a branch leaves out keeps its
    // previous value: the initializer, the value from the block above, or one from an earlier
    // call.
    if (entityID == 201821L) {
      mdVersion = 2;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      mjpegCompressionMode = 2;
      autoFocus = false;
      setCompressionAndBitrate = true;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      imageFlipType = 0;
      ptzMode = 4;
      h264ConfigurationMode = 2;
    } else if (entityID == 201841) {
      mdVersion = 2;
      maxFps = -1;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      mjpegCompressionMode = 2;
      setCompressionAndBitrate = true;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      imageFlipType = 0;
      h264ConfigurationMode = 2;
      ptzMode = 4;
    } else if (entityID == 201822L) {
      mdVersion = 2;
      maxFps = -1;
      maxFpsH264Pal = 25;
      maxFpsMjpegPal = 25;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      // Only model with a single audio channel flag, which makes handleGlobalParameters check the
      // capability page for an audio input.
      hasOneAudioChannel = true;
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 3;
      compressionMode = 2;
      gopSizeMode = 2;
      mjpegCompressionMode = 2;
      autoFocus = false;
      setCompressionAndBitrate = true;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      imageFlipType = 0;
      ptzMode = 4;
      h264ConfigurationMode = 2;
    } else if (entityID == 201823L) {
      mdVersion = 2;
      maxFps = -1;
      maxFpsH264Pal = 25;
      maxFpsMjpegPal = 25;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 3;
      compressionMode = 2;
      gopSizeMode = 2;
      mjpegCompressionMode = 2;
      autoFocus = false;
      setCompressionAndBitrate = true;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      imageFlipType = 0;
      ptzMode = 4;
      h264ConfigurationMode = 2;
    } else if (entityID == 201831L) {
      mdVersion = 1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      bitRateMode = 4;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 1;
      resolutionMode = 6;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 3;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
    } else if (entityID == 201836L) {
      mdVersion = 1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 1;
      resolutionMode = 6;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 3;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
    } else if (entityID == 201817L) {
      // This branch and those for 201813, 201807 and 201809 use the "/h264/media.smp" path and
      // mode 1 for framerate and resolution. In mode 1, getFramerate returns a small index instead
      // of an fps value.
      mdVersion = 1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      outputType = 1;
      bitRateMode = 1;
      rtspPath = "/h264/media.smp";
      firstInput = 0;
      codecSelectMode = 1;
      resolutionMode = 1;
      framerateMode = 1;
      compressionMode = 1;
      gopSizeMode = 1;
      imageFlipType = 1;
      mjpegCompressionMode = 1;
      compressionChangeWaitingTime = 0;
    } else if (entityID == 201813L) {
      // Only model with imageFlipType 2; it also sets maxFps 30, but framerate mode 1 never reads
      // maxFps.
      mdVersion = 4;
      maxFps = 30;
      outputType = 1;
      bitRateMode = 1;
      rtspPath = "/h264/media.smp";
      firstInput = 0;
      codecSelectMode = 1;
      resolutionMode = 1;
      framerateMode = 1;
      compressionMode = 1;
      gopSizeMode = 1;
      imageFlipType = 2;
      mjpegCompressionMode = 1;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
    } else if (entityID == 201830L) {
      mdVersion = 1;
      maxFps = 30;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 1;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
    } else if (entityID == 201807L) {
      mdVersion = 1;
      maxFps = 30;
      outputType = 1;
      bitRateMode = 1;
      rtspPath = "/h264/media.smp";
      firstInput = 1;
      codecSelectMode = 1;
      resolutionMode = 1;
      framerateMode = 1;
      compressionMode = 1;
      gopSizeMode = 1;
      imageFlipType = 1;
      mjpegCompressionMode = 1;
      compressionChangeWaitingTime = 0;
    } else if (entityID == 201809L) {
      mdVersion = 8;
      maxFps = 30;
      outputType = 1;
      bitRateMode = 1;
      rtspPath = "/h264/media.smp";
      firstInput = 1;
      codecSelectMode = 1;
      resolutionMode = 1;
      framerateMode = 1;
      compressionMode = 1;
      gopSizeMode = 1;
      imageFlipType = 1;
      mjpegCompressionMode = 1;
      compressionChangeWaitingTime = 0;
    } else if (entityID == 201814L) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      mjpegCompressionMode = 2;
      autoFocus = false;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
      imageFlipType = 0;
      // Relies on handleGlobalParameters having stored the firmware first. Called earlier, the
      // last branch runs and ptzMode becomes 3. The capability probe at the end of this method can
      // still raise ptzMode to 4.
      if (firmwareVersion != null && firmwareVersion.equals("1.24_111027")) {
        getLogger().info(
            "Firmware Version is " + firmwareVersion
                + ", using specialized PTZ commands for " + this);
        ptzMode = 4;
      } else if (firmwareVersion != null) {
        getLogger().info(
            "Firmware Version is " + firmwareVersion + ", using standard PTZ commands for "
                + this);
        ptzMode = 3;
      } else {
        getLogger().info("Could not read Firmware yet for " + this);
        ptzMode = 3;
      }
    } else if (entityID == 201819) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 0;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
    } else if (entityID == 201829L) {
      // Only model with mdVersion 10.
      mdVersion = 10;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      mjpegCompressionMode = 3;
      autoFocus = true;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
      imageFlipType = 1;
    } else if (entityID == 201811) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 0;
      codecSelectMode = 2;
      resolutionMode = 3;
      framerateMode = 2;
      compressionMode = 2;
      gopSizeMode = 2;
      // Only branch setting imageFlipType 3 and firstInput 0 together with framerate mode 2.
      imageFlipType = 3;
      mjpegCompressionMode = 2;
      autoFocus = false;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 4;
      h264ConfigurationMode = 2;
    } else if (entityID == 201812) {
      mdVersion = 1;
      maxFps = -1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 3;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      setCompressionAndBitrate = true;
    } else if (entityID == 201835) {
      mdVersion = 1;
      maxFps = -1;
      // Resolution mode 7 is shared only with 201843 below.
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 7;
      framerateMode = 3;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      setCompressionAndBitrate = true;
    } else if (entityID == 201820) {
      mdVersion = 9;
      maxFps = -1;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 2;
      setCompressionAndBitrate = true;
    } else if (entityID == 201843) {
      mdVersion = 1;
      maxFps = -1;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 7;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 4;
      setCompressionAndBitrate = true;
    } else if (entityID == 201808) {
      mdVersion = 5;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
    } else if (entityID == 201810) {
      mdVersion = 5;
      // maxFps 22 limits 1280x1024 only if framerateMode is 2 or 4; here it is 4, so getFramerate
      // caps that size at 22.
      maxFps = 22;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
    } else if (entityID == 201825) {
      mdVersion = 9;
      maxFps = 22;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 4;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
    } else if (entityID == 201815) {
      mdVersion = 5;
      maxFps = -1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 3;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      autoFocus = true;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 2;
      ptzMode = 2;
    } else if (entityID == 201827) {
      mdVersion = 5;
      maxFps = -1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 2;
      framerateMode = 3;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      autoFocus = true;
      jpegConfigurationMode = 2;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
    } else if (entityID == 201833) {
      mdVersion = 5;
      maxFps = -1;
      maxFpsH264Pal = 30;
      maxFpsMjpegPal = 30;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 4;
      framerateMode = 5;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 4;
      mjpegCompressionMode = 2;
      autoFocus = true;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 5;
      ptzMode = 4;
    } else if (entityID == 201848) {
      mdVersion = 5;
      maxFps = -1;
      maxFpsH264Pal = 30;
      // MJPEG frame rate is capped lower than H.264 here, but framerateMode is 5, so getFramerate
      // takes its limits from mode 5 instead of these fields.
      maxFpsMjpegPal = 15;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      codecSelectMode = 2;
      resolutionMode = 4;
      framerateMode = 5;
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 4;
      mjpegCompressionMode = 3;
      autoFocus = true;
      compressionChangeWaitingTime = 0;
      setCompressionAndBitrate = true;
      jpegConfigurationMode = 5;
      ptzMode = 4;
    } else if (entityID == 201824) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      multimode = true;

      codecSelectMode = 2;
      // Depends on captureModeInTalrator, which is parsed at the top of this method. A value of 2
      // selects resolutionMode 4; anything else, including 0, selects 5.
      if (this.captureModeInTalrator == 2) {
        resolutionMode = 4;
      } else {
        resolutionMode = 5;
      }
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
      setCompressionAndBitrate = true;
    } else if (entityID == 201838) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      multimode = true;
      codecSelectMode = 2;
      if (this.captureModeInTalrator == 2) {
        resolutionMode = 4;
      } else {
        resolutionMode = 5;
      }
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
      setCompressionAndBitrate = true;
    } else if (entityID == 201842) {
      mdVersion = 5;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      multimode = true;
      codecSelectMode = 2;
      if (this.captureModeInTalrator == 2) {
        resolutionMode = 4;
      } else {
        resolutionMode = 5;
      }
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
      setCompressionAndBitrate = true;
    } else if (entityID == 201828) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      multimode = true;
      codecSelectMode = 2;
      if (this.captureModeInTalrator == 2) {
        resolutionMode = 4;
      } else {
        resolutionMode = 5;
      }
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
      setCompressionAndBitrate = true;
    } else if (entityID == 201826) {
      mdVersion = 1;
      maxFps = -1;
      outputType = 2;
      bitRateMode = 2;
      rtspPath = "/profile2/media.smp";
      firstInput = 1;
      multimode = true;
      codecSelectMode = 2;
      if (this.captureModeInTalrator == 2) {
        resolutionMode = 4;
      } else {
        resolutionMode = 5;
      }
      compressionMode = 2;
      gopSizeMode = 2;
      imageFlipType = 1;
      mjpegCompressionMode = 2;
      compressionChangeWaitingTime = 0;
      jpegConfigurationMode = 3;
      setCompressionAndBitrate = true;
    }

    // Runs only when neither the isSunApi_2 block nor an earlier call has decided the PTZ mode.
    // Any line of the capability page containing "fastptz:true" in any letter case switches to
    // mode 4; otherwise the branch value, or the default 1, stays.
    if (!ptzModeSet) {
      String url = "/cgi-bin/about.cgi?msubmenu=capability&action=view";
      try {
        String resultString = getHttpHandler().readGetRequest(url);
        if (resultString != null) {
          String[] resultLines = resultString.split("\r\n");
          for (String resultLine : resultLines) {
            if (resultLine.toLowerCase().contains("fastptz:true")) {
              ptzMode = 4;
            }
          }
        }
        getLogger().info(
            "Samsung Fast PTZ mode is " + (ptzMode == 4 ? "" : "NOT ") + "used for " + this);
      } catch (TalraTorException ex) {
        getLogger().error("Exception while reading PTZ capabilities for " + this);
      }
      // Set even after a failed request, so the probe is not repeated on later calls.
      ptzModeSet = true;
    }
  }

  /**
   * Performs the one-time device setup and returns an error code: 0 on success or on a repeat
   * call. It returns -21657 early, without setting globalParametersSet, when the old-API firmware
   * read fails with that code; any other old-API read error is logged, its code kept and returned
   * at the end.
   */
  public final int handleGlobalParameters(int rotationAngle, boolean useDateTime,
      boolean useTitle, String title, String urlPartMultiChannel) {

    int error = 0;
    try {
      // Every return below passes through the finally block, which releases this lock.
      reentrantLock.lock();
      if (globalParametersSet) {
        return 0;
      }
      entityID = getDeviceType();
      try {
        // Picks the API used to read the firmware. If the probe itself throws, the outer catch
        // logs it and setup continues with the firmware unread.
        if (!isSunApi_2()) {
          getLogger().info(
              "Device does NOT handle the SUNAPI commmand. Using old Samsung HTTP API for "
                  + this);

          String readFirmwareUrl = "/cgi-bin/about.cgi?msubmenu=about&action=view2";
          try {
            String resultString = getHttpHandler().readGetRequest(readFirmwareUrl);

            if (resultString != null) {
              String[] resultStringLines = resultString.split("\r\n");

              for (String resultStringLine : resultStringLines) {
                // The version is everything after the 8 characters of "version:". For example,
                // "Firmware version:1.24_111027" yields "1.24_111027". If several lines match, the
                // last one wins.
                int startIndex = resultStringLine.indexOf("version:");
                if (startIndex != -1) {
                  String versionNumber = resultStringLine.substring(startIndex + 8);
                  setFirmwareVersion(versionNumber);
                  getLogger().info(
                      "Firmware version on " + this + ": " + getFirmwareVersion());
                }
                startIndex = resultStringLine.indexOf("broadcasting:");
                if (startIndex != -1) {
                  // Any broadcasting line without "NTSC" counts as PAL, so "broadcasting:PAL"
                  // keeps isPal true and "broadcasting:NTSC" sets it false.
                  isPal = resultStringLine.contains("NTSC") ? false : true;
                }
              }
            }
          } catch (TalraTorException ex) {
            getLogger().warn(
                "Error setting/reading global camera parameters for " + this + ": "
                    + ex.getMessage());
            error = ex.getErrorCode();
            // Returns before setModelInformation and before globalParametersSet is set, so the
            // next call repeats the whole setup.
            if (error == -21657) {
              return error;
            }
          }
        } else {
          String url = "/stw-cgi/system.cgi?msubmenu=deviceinfo&action=view";
          String testResult = getHttpHandler().readGetRequest(url);
          // The reply already read is passed in, so no second request is made when it is non-null.
          // A null reply makes readCameraParameters fetch the URL again. The key is matched
          // case-insensitively, so a "FirmwareVersion=" line is found.
          String firmware = readCameraParameters(url, "firmwareversion", testResult);
          firmware = firmware == null ? "<unknown>" : firmware;
          setFirmwareVersion(firmware);
          getLogger().info(
              "Firmware version on " + this + " : " + getFirmwareVersion());
        }
      } catch (TalraTorException ex) {
        getLogger().error(
            "Exception while setting global device parameters for " + this + " : "
                + ex.getMessage());
      }

      // Must run after the firmware read above, because one model branch chooses its PTZ mode from
      // the firmware version.
      setModelInformation();

      if (hasOneAudioChannel) {

        String readCapabilities =
                "/cgi-bin/about.cgi?msubmenu=capability&action=view" + urlPartMultiChannel;

        try {
          String resultString = getHttpHandler().readGetRequest(readCapabilities);
          // With a null reply hasAudio keeps its current value, which is true unless a previous
          // run cleared it.
          if (resultString != null) {
            String[] resultStringLines = resultString.split("\r\n");
            // audio is only assumed if the capabilities report an audio input
            hasAudio = false;
            for (String resultStringLine : resultStringLines) {
              if (resultStringLine.toLowerCase().contains("audioinput")) {
                hasAudio = true;
              }
            }
          }
        } catch (TalraTorException ex) {
          getLogger().error(
              "Exception while reading System capabilities for " + this + ", "
                  + ex.getMessage());
        }
      }

      // Set even when reads above failed and were only logged, so those reads are not retried by
      // later calls.
      globalParametersSet = true;
      return error;
    } finally {
      reentrantLock.unlock();
    }
  }

  /**
   * lineDelimiter and operator are regular expressions because String.split treats them so. The
   * first line containing the parameter in any case that splits into exactly two parts gives its
   * trimmed right side. With "=", "Bitrate = 2048" yields "2048", while "a=b=c" is skipped and the
   * search goes on. Returns null when no line qualifies.
   */
  public String parseCameraData(String dataFromCamera, String parameter, String operator,
      String lineDelimiter) {
    String[] data = dataFromCamera.split(lineDelimiter);
    if (data.length > 0) {
      for (String dataLines : data) {
        if (dataLines.toLowerCase().contains(parameter.toLowerCase())) {
          String[] dataLine = dataLines.split(operator);
          if (dataLine.length == 2) {
            return dataLine[1].trim();
          }
        }
      }
    }
    return null;
  }

  /**
   * framerate is in thousandths of a frame per second and is rounded up, so 12500 becomes 13. Row
   * 0 of the table serves captureMode 2 and row 1 all others. MJPEG looks up its cap by width in
   * column 0; other codecs use key 0 of column 1. The result is clamped to the range 1 to the cap.
   * The width must be a key of the table, since a missing key returns null and unboxing it throws
   * NullPointerException.
   */
  public int getFramerate(long framerate, int captureMode, Integer width,
      HashMap<Integer, Integer>[][] framerates, final Codec codec) {
    int fps = (int) ((framerate + 999) / 1000);
    if (captureMode == 2) {
      if (codec == Codec.MJPEG) {
        int f = framerates[0][0].get(width);
        fps = fps > f ? f : fps;
        fps = fps < 1 ? 1 : fps;
      } else {
        int f = framerates[0][1].get(0);
        fps = fps > f ? f : fps;
        fps = fps < 1 ? 1 : fps;
      }
    } else {
      if (codec == Codec.MJPEG) {
        int f = framerates[1][0].get(width);
        fps = fps > f ? f : fps;
        fps = fps < 1 ? 1 : fps;
      } else {
        int f = framerates[1][1].get(0);
        fps = fps > f ? f : fps;
        fps = fps < 1 ? 1 : fps;
      }
    }
    return fps;
  }

  /**
   * Converts a frame rate in thousandths of fps to the value the device expects for the model's
   * framerateMode. Mode 1 returns a step index rather than fps, while the other modes return fps
   * clamped to a limit and at least 1. Any mode without a case returns the rounded-up fps
   * unchanged, which is 0 when framerate is 0.
   */
  public int getFramerate(long framerate, int width, int height, Codec codec) {
    int fps = (int) ((framerate + 999) / 1000);
    switch (framerateMode) {
      case 1:
        // PAL steps: 19 fps and up give 0, 10 to 18 give 1, 5 to 9 give 2, 2 to 4 give 3, lower
        // gives 4. For example, 15000 gives 15, then index 1. The NTSC steps below use the
        // boundaries 22, 11 and 5 instead.
        if (isPal) {
          if (fps >= 19) {
            fps = 0;
          } else if (fps > 9) {
            fps = 1;
          } else if (fps >= 5) {
            fps = 2;
          } else if (fps >= 2) {
            fps = 3;
          } else {
            fps = 4;
          }
        } else {
          if (fps > 22) {
            fps = 0;
          } else if (fps > 11) {
            fps = 1;
          } else if (fps > 5) {
            fps = 2;
          } else if (fps >= 2) {
            fps = 3;
          } else {
            fps = 4;
          }
        }
        break;

      case 2:
        // Only 1280x1024 on a model with maxFps set gets that cap; every other size is held to 25
        // fps for PAL and 30 for NTSC.
        if (width == 1280 && height == 1024 && maxFps != -1) {
          fps = fps > maxFps ? maxFps : fps;
        } else if (isPal) {
          fps = fps > 25 ? 25 : fps;
        } else {
          fps = fps > 30 ? 30 : fps;
        }
        fps = fps < 1 ? 1 : fps;
        break;

      case 3: // limit depends on mjpeg/h264
        if (codec == Codec.MJPEG) {
          fps = fps > maxFpsMjpegPal ? maxFpsMjpegPal : fps;
        } else {
          fps = fps > maxFpsH264Pal ? maxFpsH264Pal : fps;
        }
        fps = fps < 1 ? 1 : fps;
        break;

      case 4:
        if (width == 1280 && height == 1024 && maxFps != -1) {
          fps = fps > maxFps ? maxFps : fps;
        } else {
          fps = fps > 30 ? 30 : fps;
        }
        fps = fps < 1 ? 1 : fps;
        break;

      case 5:
        // MJPEG at 1024 pixels wide or more is held to 15 fps; all other streams to 30.
        if (codec == Codec.MJPEG && width >= 1024) {
          fps = fps > 15 ? 15 : fps;
        } else {
          fps = fps > 30 ? 30 : fps;
        }
        fps = fps < 1 ? 1 : fps;
        break;
    }
    return fps;
  }

  /**
   * Turns a width and height into the device's resolution index for the current resolutionMode.
   * Some modes match on width alone and others on both sides; each case checks its pairs in order.
   * Modes 4 and 5 return a separate last index (10 and 12) for unknown sizes. Modes 1, 2, 3, 6 and
   * 7 return 0, the same as their first entry. For example, 1280x960 gives 4 in mode 5 but 0 in
   * mode 2.
   */
  public int getResolution(int width, int height) {
    int resolution = 0;
    int mode = getResolutionMode();
    switch (mode) {
      case 1:
        if (width == 704) {
          resolution = 0;
        } else if (width == 640) {
          resolution = 1;
        } else if (width == 352) {
          resolution = 2;
        }
        break;
      case 2:
        if (width == 1280 && height == 1024) {
          resolution = 0;
        } else if (width == 1280 && height == 720) {
          resolution = 1;
        } else if (width == 800) {
          resolution = 2;
        } else if (width == 640) {
          resolution = 3;
        } else if (width == 320) {
          resolution = 4;
        } else if (width == 1024) {
          resolution = 5;
        }
        break;
      case 3:
        if (width == 704) {
          resolution = 0;
        } else if (width == 640) {
          resolution = 1;
        } else if (width == 352) {
          resolution = 2;
        } else if (width == 320) {
          resolution = 3;
        }
        break;
      case 4:
        if (width == 1920) {
          resolution = 0;
        } else if (width == 1280 && height == 1024) {
          resolution = 1;
        } else if (width == 1280 && height == 960) {
          resolution = 2;
        } else if (width == 1280 && height == 720) {
          resolution = 3;
        } else if (width == 1024) {
          resolution = 4;
        } else if (width == 800 && height == 600) { // 800x600
          resolution = 5;
        } else if (width == 800 && height == 450) {
          resolution = 6;
        } else if (width == 640 && height == 480) { // 640x480
          resolution = 7;
        } else if (width == 640 && height == 360) {
          resolution = 8;
        } else if (width == 320 && height == 240) { // 320x240
          resolution = 9;
        } else {
          resolution = 10;
        }
        break;
      case 5:
        if (width == 2048) {
          resolution = 0;
        } else if (width == 1920) {
          resolution = 1;
        } else if (width == 1600) {
          resolution = 2;
        } else if (width == 1280 && height == 1024) {
          resolution = 3;
        } else if (width == 1280 && height == 960) { // 1280x960
          resolution = 4;
        } else if (width == 1280 && height == 720) {
          resolution = 5;
        } else if (width == 1024) {
          resolution = 6;
        } else if (width == 800 && height == 600) {
          resolution = 7;
        } else if (width == 800 && height == 450) {
          resolution = 8;
        } else if (width == 640 && height == 480) {
          resolution = 9;
        } else if (width == 640 && height == 360) {
          resolution = 10;
        } else if (width == 320 && height == 240) {
          resolution = 11;
        } else {
          resolution = 12;
        }
        break;
      case 6:
        if (width == 640) {
          resolution = 0;
        } else if (width == 320) {
          resolution = 1;
        } else if (width == 160) {
          resolution = 2;
        }
        break;
      case 7:
        if (width == 1280 && height == 1024) {
          resolution = 0;
        } else if (width == 1280 && height == 720) {
          resolution = 1;
        } else if (width == 1024) {
          resolution = 2;
        } else if (width == 800) {
          resolution = 3;
        } else if (width == 640) {
          resolution = 4;
        } else if (width == 320) {
          resolution = 5;
        }
        break;
    }
    return resolution;
  }

  /**
   * Builds a new frame-rate cap table on every call, indexed by row then codec column as
   * getFramerate reads it. Row 0 is used for captureMode 2 and row 1 otherwise. Column 0 is keyed
   * by MJPEG width, while column 1 has one cap under key 0 for other codecs. Generic arrays cannot
   * be created with type arguments, hence the raw array and the suppression.
   */
  @SuppressWarnings("unchecked")
  public final HashMap<Integer, Integer>[][] getGlobalMaxFps() {
    HashMap<Integer, Integer>[][] localMaxFps = new HashMap[2][2];
    localMaxFps[0][0] = new HashMap<Integer, Integer>();
    localMaxFps[0][0].put(320, 30);
    localMaxFps[0][0].put(640, 30);
    localMaxFps[0][0].put(800, 30);
    localMaxFps[0][0].put(1024, 15);
    localMaxFps[0][0].put(1280, 15);
    localMaxFps[0][0].put(1920, 15);
    localMaxFps[0][1] = new HashMap<Integer, Integer>();
    localMaxFps[0][1].put(0, 30);
    localMaxFps[1][0] = new HashMap<Integer, Integer>();
    localMaxFps[1][0].put(320, 20);
    localMaxFps[1][0].put(640, 20);
    localMaxFps[1][0].put(800, 20);
    localMaxFps[1][0].put(1024, 15);
    localMaxFps[1][0].put(1280, 15);
    localMaxFps[1][0].put(1600, 15);
    localMaxFps[1][0].put(1920, 15);
    localMaxFps[1][0].put(2048, 10);
    localMaxFps[1][1] = new HashMap<Integer, Integer>();
    localMaxFps[1][1].put(0, 20);
    return localMaxFps;
  }

  /**
   * Reads the capability page and looks for a line with "Video.VBR.MaximumBitrate.<codec>:". A
   * line ending in ":64-8192" would yield {64, 8192}. If no line has exactly one ":" and one "-"
   * the default is returned silently. Any exception, including a non-numeric bound, also gives the
   * default, but with a warning.
   */
  public int[] getBitrateLimits(String codec) {
    String url = "/cgi-bin/about.cgi?msubmenu=capability&action=view";
    try {
      String parameters = getHttpHandler().readGetRequest(url);
      if (parameters != null) {
        String[] parameterLines = parameters.split("\r\n");
        for (String parameter : parameterLines) {
          if (parameter.contains("Video.VBR.MaximumBitrate." + codec + ":")) {
            String[] bitrateString = parameter.split(":");
            if (bitrateString.length == 2) {
              String[] bitrates = bitrateString[1].split("-");
              if (bitrates.length == 2) {
                int lower = Integer.parseInt(bitrates[0]);
                int upper = Integer.parseInt(bitrates[1]);
                return new int[] {
                    lower, upper
                };
              }
            }
          }
        }
      }
    } catch (Throwable ex) {
      getLogger().warn(
          "Could not read firmware limits. We'll use 64 - 5120 kbit as default values for " + this);
    }
    return new int[] {
        64, 5120
    };
  }

  /**
   * Needs no instance and builds its own handler for each attempt. Credentials are sent only when
   * useAuthorization is set. Returns 0 when the body is null or contains "model=", and -21697 for
   * any other body. On 404 it asks the old interface's about page with a new handler and accepts
   * "model:" instead. 401 gives -21701; any other failure gives -21696.
   */
  public static final int checkDeviceInfos(final long type, final String host, final int port, final boolean useAuthorization, final String user, final String pass, final int timeout) {
    // The optional credentials and the timeout go into one network parameter that both attempts
    // below reuse.
    NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[] { user, pass } : null);
    try {
      HttpHandler httpHandler = new HttpHandlerImpl(networkParameter, true);
      // new Samsung API
      String response = httpHandler.readGetRequest("/stw-cgi/system.cgi?msubmenu=deviceinfo&action=view");
      if (response == null || response.toLowerCase().contains("model=")) {
        return 0;
      } else {
        return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
      }
    } catch (TalraTorException ex1) {
      // Only a 404 from the newer interface leads to the older about page; any other status ends
      // the check at once.
      if (ex1.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND) {
        try {
          HttpHandler httpHandler = new HttpHandlerImpl(networkParameter, true);
          String response = httpHandler.readGetRequest("/cgi-bin/about.cgi?msubmenu=about&action=view2");
          if (response == null || response.toLowerCase().contains("model:")) {
            return 0;
          } else {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
          }
        } catch (TalraTorException ex2) {
          if (ex2.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND) {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
          } else {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_UNKNOWN;
          }
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException ex) {
          return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_UNKNOWN;
        }
      } else if (ex1.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {
        return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
      } else {
        return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_UNKNOWN;
      }
    } catch (Exception ex) {
      return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_UNKNOWN;
    }
  }

  protected int getImageFlipType() {
    return imageFlipType;
  }

  protected int getOutputType() {
    return outputType;
  }

  protected int getMdVersion() {
    return mdVersion;
  }

  /**
   * The probe result is cached, but the answer is always combined with isRegisteredForSunAPI. A
   * device that replies with "model=" therefore still counts as not SUNAPI 2 when its entity type
   * is on that list. A null reply counts as support. An unauthorized or blocked account throws
   * -21657 without caching, so the next call probes again.
   */
  protected boolean isSunApi_2() throws TalraTorException {
    if (isSunApi2 != null) {
      return isSunApi2 && isRegisteredForSunAPI();
    }
    String url = "/stw-cgi/system.cgi?msubmenu=deviceinfo&action=view";
    try {
      String testResult = getHttpHandler().readGetRequest(url);
      if (testResult != null) {
        if (testResult.toLowerCase().contains("model=")) {
          isSunApi2 = true;
          getLogger().info("Device does handle the SUNAPI 2 commands for " + this);
        } else {
          isSunApi2 = false;
          getLogger().info(
              "Device does NOT handle the SUNAPI commmands. Using SUNAPI 1 for " + this);
        }
      } else {
        isSunApi2 = true;
        getLogger().info("Device does handle the SUNAPI 2 commands for " + this);
      }
    } catch (TalraTorException ex) {
      if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED
          || ex.getNetworkStatus() == HTTPStatusCode.HTTP_ACCOUNT_BLOCKED) {
        throw new TalraTorException(-21657, "Unauthorized eaccess for "
            + this);
      } else if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE) {
        getLogger().error("Exception while testing for SUNAPI 2.0 support for " + this);
      }
    }
    if (isSunApi2 == null) {
      // the request failed with an error other than an authorization error
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE,
          "Error while testing for SUNAPI 2.0 support for " + this);
    }
    return isSunApi2 && isRegisteredForSunAPI();
  }

  protected final int getPtzMode() {
    return this.ptzMode;
  }

  protected boolean isAutoFocus() {
    return autoFocus;
  }

  protected List<String> getAttributesFromEnum(String path, Document attributesDoc) {
    String[] parts = path.split("/");
    StringBuilder buf = new StringBuilder();
    if (parts.length > 0) {
      buf.append(String.format("//cgi[@name='%s']", parts[0]));
    }
    if (parts.length > 1) {
      buf.append(String.format("/submenu[@name='%s']", parts[1]));
    }
    if (parts.length > 2) {
      buf.append(String.format("/action[@name='%s']", parts[2].replace("+", "/")));
    }
    if (parts.length > 3) {
      buf.append(String.format("/parameter[@name='%s']", parts[3]));
      buf.append("/dataType/enum/entry/@value");
    }
    return getAttributes(buf.toString(), attributesDoc);
  }

  /**
   * Fetches and parses the document on first use and reuses it afterwards. A failed fetch returns
   * null and is retried on the next call.
   */
  protected Document getAttributesDoc() {
    if (attributesDoc == null) {
      attributesDoc = readAttributesFromDevice();
      if (attributesDoc == null) {
        getLogger().error("Could not read attributes from " + this);
        return null;
      }
    }
    return attributesDoc;
  }

  protected List<String> getAttributes(String path, Document attributesDoc) {
    List<String> resultList = new ArrayList<>();
    if (path == null || path.isEmpty()) {
      return resultList;
    }
    XPath xPath = XPathFactory.newInstance().newXPath();
    try {
      NodeList nodeList = (NodeList) xPath.compile(path).evaluate(attributesDoc, XPathConstants.NODESET);
      for (int i = 0; i < nodeList.getLength(); i++) {
        String value = nodeList.item(i).getTextContent();
        resultList.add(value);
      }
    } catch (Exception ex) {
      getLogger().error("Could not read attributes from " + this);
      getLogger().error(ex, ex);
    }
    return resultList;
  }

  protected void setCaptureMode(int captureMode) {
    this.captureMode = captureMode;
  }

  /**
   * Builds the same kind of XPath as getAttributesFromEnum but without the "+" replacement. An
   * optional fifth segment selects one enum entry by value. For example,
   * "image/flip/set/Rotate/90" is true only if Rotate lists 90. With exactly four segments it only
   * tests that the parameter exists, as the overlay checks use it.
   */
  protected boolean hasAttributeEnum(String path, Document attributesDoc) {
    String[] parts = path.split("/");
    StringBuilder buf = new StringBuilder();
    if (parts.length > 0) {
      buf.append(String.format("//cgi[@name='%s']", parts[0]));
    }
    if (parts.length > 1) {
      buf.append(String.format("/submenu[@name='%s']", parts[1]));
    }
    if (parts.length > 2) {
      buf.append(String.format("/action[@name='%s']", parts[2]));
    }
    if (parts.length > 3) {
      buf.append(String.format("/parameter[@name='%s']", parts[3]));
    }
    if (parts.length > 4) {
      buf.append(String.format("/dataType/enum/entry[@value='%s']", parts[4]));
    }

    List<String> res = getAttributes(buf.toString(), attributesDoc);
    return res.size() > 0;
  }

  protected int getFirstInput() {
    return firstInput;
  }

  /**
   * Single-pair form of checkAndSetParameters.
   */
  protected final int checkAndSetParameter(String cgiName, String menu, String name, String value,
      String urlPartMultiChannel) {
    return checkAndSetParameters(cgiName, menu, new String[] {
        name
    }, new String[] {
        value
    }, urlPartMultiChannel);
  }

  /**
   * Reads the current values from the view action and writes only the pairs that differ, in one
   * set request. names and values are parallel arrays, so values[j] belongs to names[j]. Matching
   * is by substring, so a name matches every line containing it. Values are compared ignoring
   * case, and lines with other than one "=" are skipped. Returns 0 or the error code of the failed
   * request.
   */
  protected final int checkAndSetParameters(String cgiName, String menu, String[] names,
      String[] values,
      String urlPartMultiChannel) {

    try {
      StringBuilder url = new StringBuilder("/stw-cgi/");
      url.append(cgiName).append(".cgi?msubmenu=").append(menu).append("&action=");

      boolean writeParameterToCamera = false;

      String cameraParameters =
          getHttpHandler().readGetRequest(url.toString() + "view" + urlPartMultiChannel);
      if (cameraParameters != null) {
        String[] resultLines = cameraParameters.split("\r\n");

        // Appended only after the view request, which used the URL without an action value. For
        // cgiName "media", menu "videoprofile" and a changed "Bitrate" of 4096, the set URL
        // becomes "/stw-cgi/media.cgi?msubmenu=videoprofile&action=set&Bitrate=4096" followed by
        // urlPartMultiChannel.
        url.append("set");

        for (String resultLine : resultLines) {
          for (int j = 0; j < names.length; j++) {
            if (resultLine.contains(names[j])) {
              String[] nameValue = resultLine.split("=");
              if (nameValue.length == 2) {
                if (!nameValue[1].equalsIgnoreCase(values[j])) {
                  writeParameterToCamera = true;
                  url.append("&").append(names[j]).append("=").append(values[j]);
                }
              }
            }
          }
        }
      }
      if (writeParameterToCamera) {
        getHttpHandler().readGetRequest(url.toString() + urlPartMultiChannel);
      }
    } catch (TalraTorException ex) {
      getLogger().error("Exception while reading camera parameters for " + ex.getMessage());
      return ex.getErrorCode();
    }
    return 0;
  }

  /**
   * Finds a value in a reply, fetching url only when data is null. parameter is a regular
   * expression, lower-cased and wrapped in ".*", so callers escape dots as "\\.". The first
   * matching line that splits into exactly two parts on "=", or else on ":", gives its untrimmed
   * right side. A line like "Time:12:00" yields nothing and the search continues. Returns null
   * when nothing matches or the request fails.
   */
  protected String readCameraParameters(String url, String parameter, String data) {
    try {
      String dataFromCamera;
      if (data == null) {
        dataFromCamera = getHttpHandler().readGetRequest(url);
      } else {
        dataFromCamera = data;
      }
      if (dataFromCamera != null) {
        String[] resultLines = dataFromCamera.split("\r\n");
        for (String resultLine : resultLines) {
          if (resultLine.toLowerCase().matches(".*" + parameter.toLowerCase() + ".*")) {
            String[] nameValue = resultLine.split("=");
            if (nameValue.length == 2) {
              return nameValue[1];
            } else {
              nameValue = resultLine.split(":");
              if (nameValue.length == 2) {
                return nameValue[1];
              }
            }
          }
        }
      }
    } catch (TalraTorException ex) {
      getLogger().error(
          "Exception while reading camera parameters for " + this + ": " + ex.getMessage());
      return null;
    }
    return null;
  }

  protected final boolean readCameraParametersAsBoolean(String url, String parameter, String data) {
    String value = readCameraParameters(url, parameter, data);
    // Any value other than "false" in any letter case counts as true, so "0" gives true; a missing
    // value gives false.
    return value != null && !value.toLowerCase().equals("false");
  }

  protected final int readCameraParametersAsInt(String url, String parameter, String data) {
    String value = readCameraParameters(url, parameter, data);
    if (value != null) {
      try {
        // The value is not trimmed, so " 30" fails to parse; missing or unparsable values give 0.
        return Integer.parseInt(value);
      } catch (NumberFormatException ex) {
        logger.error("Error while trying to parse the following string: " + value + " for " + this);
      }
    }
    return 0;
  }

  protected boolean isFisheyeCamera() {
    return getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNF7010V;
  }

  /**
   * Generates the device definition from a SUNAPI 2.0 device. Returns null if the given
   * definition data already matches the device.
   */
  @SuppressWarnings("deprecation")
  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer,
      String name, String comments) throws TalraTorException {
    try {
      // Definitions are built only for devices that pass isSunApi_2, which includes the entity
      // type check in isRegisteredForSunAPI.
      if (!isSunApi_2()) {
        // only SUNAPI 2.0 devices are supported here; other firmware fails
        getLogger().error(
            "Problems while getting definition from device for " + this
                + " Check Firmware for compatibility");
        throw new TalraTorException(DMConstantsIntf.ERR_CM_FIRMWARE_NOT_SUPPORTED,
            "Problems while getting definition from device for " + this
                + " Check Firmware for compatibility");
      }
      String apiVersion = "SUNAPI 2.0";
      String currentManufacturerWisenet = "Wisenet Smart Driver";
      String currentManufacturerQognify = "Qognify";
      // Stored definitions must carry exactly this comment to be kept, so changing the string
      // makes every device regenerate its definition.
      String currentComments = "RE_APP_VERSION::6.17.1_26";
      // Both properties are read with force, so the device info page is fetched twice and the
      // values are current.
      String currentName = getDeviceInfoProperty("Model", true);
      String currentSignature = getDeviceInfoProperty("FirmwareVersion", true);
      boolean forceReload = false;
      // Either of the two manufacturer strings is accepted as current, but a newly built
      // definition always records the first one.
      if (signature != null && signature.equals(currentSignature)
          && manufacturer != null && (manufacturer.equals(currentManufacturerWisenet) || manufacturer.equals(currentManufacturerQognify)) && name != null
          && name.equals(currentName) && comments != null && comments.equals(currentComments)) {
        // devicedefinition doesnt need to be updated. We already have a good definition for the
        // current device.
        return null;
      }
      DeviceDefinition deviceDefinition = new DeviceDefinition();
      deviceDefinition.setCountFirstChannelOnly(true);
      setFirmwareVersion(currentSignature);
      getLogger().info(
          "Firmware currentSignature on " + this + " : " + getFirmwareVersion());
      deviceDefinition.setEntityType(201854L);
      deviceDefinition.setManufacturer(currentManufacturerWisenet);
      deviceDefinition.setName(currentName);
      deviceDefinition.setDefaultApiVersion(apiVersion);
      deviceDefinition.setSignature(currentSignature);
      // Cached after the first read, so later calls in this method and in getGenericEventTrigger
      // reuse it.
      final int numberOfCams = getNumberOfVideoSourcesFromDevice();
      deviceDefinition.setNoOfCams(numberOfCams);
      deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SOURCE_PTZ.getType());
      final SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
      deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
      final ArchiveLimitationsType archiveLimitationsType = new ArchiveLimitationsType();
      deviceDefinition.setArchiveLimitations(archiveLimitationsType);
      final CaptureModeDefinitionType captureModeDefinitionType =
          readCaptureModeCapabilities(0, numberOfCams);
      supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);
      final AudioCapabilitiesType audioCapabilitiesType = getAudioCapabilitiesType(0);
      deviceDefinition.setAudioCapabilities(audioCapabilitiesType);
      final AvailableIOsType availableIOsType = getAvailableIOsType();
      deviceDefinition.setAvailableIOs(availableIOsType);
      final CommentsType commentsType = new CommentsType();
      deviceDefinition.setComments(commentsType);
      commentsType.getString().add(currentComments);
      final DeviceGroupMembershipsType deviceGroupMembershipsType =
          getDeviceGroupMembershipsType(getAttributesDoc(), 0);
      deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);
      final DeviceNetworkDefinitionType networkDefinitionType = getNetworkDefinitionType();
      deviceDefinition.setDeviceNetworkDefinition(networkDefinitionType);
      final ImageRotationCapabilitiesType imageRotationCapabilitiesType =
          getImageRotationCapabilitiesType(0, false);
      deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);
      final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType =
          getMiscVideoServerCapabilitiesType(getAttributesDoc(), 0, false);
      deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);
      final SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
      deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);
      supportedApiVersionsType.getString().add("SUNAPI 2.0");
      final SupportedOnvifEventsType supportedOnvifEventsType = new SupportedOnvifEventsType();
      deviceDefinition.setSupportedOnvifEvents(supportedOnvifEventsType);
      // no events are supported for protocol device definition
      final SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType =
          new SupportedVideoSourceEntityTypesType();
      // Matches the entity type that getVideoCameraDefinitionFromDevice assigns to the camera
      // definition.
      supportedVideoSourceEntityTypesType.getLong().add(211848L);
      deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);
      final VirtualCameraDefinitionType virtualCameraDefinitionType =
          new VirtualCameraDefinitionType();
      deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);
      virtualCameraDefinitionType.setCanVirtualCamera(false);
      virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
      virtualCameraDefinitionType.setNoOfVirtualCameras(1);
      final SupportedGenericEventsType supportedGenericEventsType = getGenericEventTrigger();
      deviceDefinition.setSupportedGenericEvents(supportedGenericEventsType);
      SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType =
          getSupportedEdgeStoragePlaybackSpeedsType();
      deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(supportedEdgeStoragePlaybackSpeedsType);
      return deviceDefinition;
    } catch (ConfigurationException ex) {
      // ConfigurationException can come from reading the number of video sources or from
      // getGenericEventTrigger; it becomes ERR_CM_UNKNOWN and the original message is lost.
      throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Could net read configuration from " + this);
    } catch (TalraTorException ex1) {
      // 401 becomes -20053 with the cause logged. Other TalraTorExceptions, including the -21693
      // thrown above, are logged and rethrown unchanged.
      if (ex1.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {
        getLogger().error(
            "Problems while getting definition from device for " + this + " Unauthorized exception: Please check the credentials.", ex1);
        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Problems while getting definition from device for " + this + " Unauthorized exception: Please check the credentials.");
      } else {
        getLogger().error(
        "Problems while getting definition from device for " + this + " Check Firmware for compatibility", ex1);
        throw ex1;
      }      
    } 
  }

  /**
   * Builds one generic event per line of the event status check that has exactly one "=" and a
   * boolean-like value of true, 1, false or 0 in any case. Lines for alarm inputs are left out. A
   * null reply gives an empty list.
   */
  @Override
  protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
    final SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
    String url = "/stw-cgi/eventstatus.cgi?msubmenu=eventstatus&action=check";
    String eventStatusCheckResult = getHttpHandler().readGetRequest(url);
    if (eventStatusCheckResult != null) {
      String[] resultLines = eventStatusCheckResult.split("\r\n");
      for (String resultLine : resultLines) {
        String[] nameValue = resultLine.split("=");
        if (nameValue.length == 2) {
          // alarm input events are excluded here
          if (!nameValue[0].toLowerCase().startsWith("alarminput.")) {
            if (nameValue[1].equalsIgnoreCase("true") || nameValue[1].equalsIgnoreCase("1") || nameValue[1].equalsIgnoreCase("false") || nameValue[1].equalsIgnoreCase("0")) {
              int sourceNumber = 0;// default source number is always 0
              // Cached after the first call, so asking once per line costs only the first request.
              final int numberOfCams = getNumberOfVideoSourcesFromDevice();
              if (numberOfCams > 1) {
                // for more than one video source, take the source number from the event name,
                // if it contains one
                final Integer source = SamsungHelper.getSourceNumber(nameValue[0]);
                if (source != null) {
                  sourceNumber = source.intValue();
                }
              }
              GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
              genericEventDefinitionType.setEventType(nameValue[0]);
              genericEventDefinitionType.setSourceNumber(sourceNumber);
              supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
            }
          }
        }
      }
    }
    return supportedGenericEventsType;

  }

  @Override
  protected final VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
    final Document attributes = getAttributesDoc();
    final VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
    videoCameraDefinition.setManufacturer("Generic Samsung Driver");
    videoCameraDefinition.setComment("");

    // the media type is derived from the PTZ capabilities of the first channel
    String xPath =
        "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='0']/attribute[@name='Continuous.Pan' or @name='Continuous.Tilt']/@value";
    List<String> ptCapabilitiesList = getAttributes(xPath, attributes);
    // The comparison with "True" is case-sensitive, and pan and tilt count together: either one
    // reported as "True" is enough. Pan/tilt wins over zoom, and digital is used when neither is
    // found.
    boolean hasPanTilt = (ptCapabilitiesList.size() > 0 && ptCapabilitiesList.contains("True"));
    xPath =
        "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='0']/attribute[@name='Continuous.Zoom']/@value";
    List<String> zoomCapabilitiesList = getAttributes(xPath, attributes);
    boolean hasZoom = (zoomCapabilitiesList.size() > 0 && zoomCapabilitiesList.contains("True"));
    int mediaType;
    if (hasPanTilt) {
      mediaType = MediaID.VIDEO_SOURCE_PTZ.getType();
    } else if (hasZoom) {
      mediaType = MediaID.VIDEO_SOURCE_ZOOM.getType();
    } else {
      mediaType = MediaID.VIDEO_SOURCE_DIGITAL.getType();
    }

    videoCameraDefinition.setDefaultMediaID(mediaType);

    // Re-reads the device info page to get the current model name.
    videoCameraDefinition.setName(getDeviceInfoProperty("Model", true));
    videoCameraDefinition.setEntityType(211848L);

    videoCameraDefinition.setPreferAbsolutePTZ(false);
    AbsolutePTZCapabilities absolutePTZCapabilities =
        SamsungHelper.getAbsolutePTZCapabilities(attributes, 0);
    FeaturesType featuresType = getFeaturesType(absolutePTZCapabilities, 0);
    videoCameraDefinition.setFeatures(featuresType);

    return videoCameraDefinition;
  }

  /**
   * Builds one video source entry for each index from 0 to totalSources - 1. Each entry re-queries
   * the device for its capture mode and other capabilities. Any exception, including a
   * TalraTorException, is turned into ERR_CM_UNKNOWN with only its message kept.
   */
  @Override
  protected VideoSourcesDefinitionType getVideoSourcesDefinitionFromDevice(int totalSources) throws TalraTorException {
    final Document attributes = getAttributesDoc();
    final VideoSourcesDefinitionType videoSourcesDefinitionType =
        new VideoSourcesDefinitionType();

    try {
      List<VideoSourceType> sourceDefinitionList = videoSourcesDefinitionType.getVideoSource();

      for (int i = 0; i < totalSources; i++) {
        VideoSourceType videoSource = new VideoSourceType();
        videoSource.setVideoSourceEnabled(true);
        // Always true here, so every source receives PTZ capabilities derived from its features.
        boolean ptzEnabled = true;

        AbsolutePTZCapabilities absolutePTZCapabilities =
            SamsungHelper.getAbsolutePTZCapabilities(attributes, i);
        if (ptzEnabled) {
          videoSource.setPtzCapabilities(convertFeatureTypeToPtzCapabilitiesType(getFeaturesType(absolutePTZCapabilities,
              i)));
        }

        final AudioCapabilitiesType audioCapabilitiesType = getAudioCapabilitiesType(i);
        videoSource.setAudioCapabilities(audioCapabilitiesType);

        final ImageRotationCapabilitiesType imageRotationCapabilitiesType =
            getImageRotationCapabilitiesType(i, true);
        videoSource.setImageRotation(imageRotationCapabilitiesType);

        final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType =
            getMiscVideoServerCapabilitiesType(getAttributesDoc(), i, true);
        videoSource.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

        final DeviceGroupMembershipsType deviceGroupMembershipsType =
            getDeviceGroupMembershipsType(attributes, i);
        videoSource.setDeviceGroupMemberships(deviceGroupMembershipsType);

        SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType =
            getSupportedEdgeStoragePlaybackSpeedsType();
        videoSource.setSupportedEdgeStoragePlaybackSpeeds(supportedEdgeStoragePlaybackSpeedsType);
        final CaptureModeDefinitionType captureModeDefinitionType =
            readCaptureModeCapabilities(i, totalSources);
        videoSource.setCaptureMode(captureModeDefinitionType);
        sourceDefinitionList.add(videoSource);
      }
      return videoSourcesDefinitionType;
    } catch (Exception ex) {
      logger.warn("Couldn't read view capabilities for " + this);
      throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, ex.getMessage());
    }

  }


  @Override
  protected final IOHandler createIOHandler() {
    return new SamsungIOHandler();
  }

  @Override
  protected final boolean isSupportingIO() {
    return true;
  }


  /**
   * Audio is offered when MaxAudioInput for the channel is above 0. Then each listed encoding,
   * g711 or g726 in any case, is entered with the largest value from the Bitrate enum. For
   * example, enum values 16000, 64000 and 32000 give 64000. Bitrate entries must be integers, or
   * NumberFormatException reaches the caller. Audio output is read from a separate page, and a
   * failed request leaves it off.
   */
  protected AudioCapabilitiesType getAudioCapabilitiesType(int videoSource) {
    final AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
    String xPath =
        "//attributes/group[@name='Media']/category[@name='Limit']/channel[@number='" + videoSource + "']/attribute[@name='MaxAudioInput']/@value";
    List<String> audioInputNumberList = getAttributes(xPath, getAttributesDoc());
    Integer audioInputNumber = SamsungHelper.getFirstFromListAsInt(audioInputNumberList);
    boolean canAudio = (audioInputNumber != null && audioInputNumber.intValue() > 0);
    audioCapabilitiesType.setCanAudio(canAudio);
    if (canAudio) {
      AudioCodecsType audioCodecsType = new AudioCodecsType();
      xPath =
          "//attributes/group[@name='Media']/category[@name='Support']/channel[@number='" + videoSource + "']/attribute[@name='AudioEncodingType']/@value";
      List<String> audioCodecList = getAttributes(xPath, getAttributesDoc());
      String[] codecs = SamsungHelper.getListAsStringArray(audioCodecList);
      for (String audioCodec : codecs) {
        AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
        CodecType codecType = new CodecType();
        int bitrate = 64000;
        List<String> bitratesList =
            getAttributesFromEnum("media/audioinput/set/Bitrate/value", getAttributesDoc());
        if (bitratesList.size() > 0) {
          int[] bitrates = new int[bitratesList.size()];
          for (int i = 0; i < bitratesList.size(); i++) {
            bitrates[i] = Integer.parseInt(bitratesList.get(i).trim());
          }

          if (audioCodec.equalsIgnoreCase("g711")) {
            codecType.setValue(Codec.G711U.getType());
            if (bitratesList.size() > 1) {
              Arrays.sort(bitrates);
            }
            bitrate = bitrates[bitrates.length - 1];
          } else if (audioCodec.equalsIgnoreCase("g726")) {
            codecType.setValue(Codec.G726.getType());
            if (bitratesList.size() > 1) {
              Arrays.sort(bitrates);
            }
            bitrate = bitrates[bitrates.length - 1];
          }
        }
        // A codec that matched neither name, or any codec when the Bitrate enum is empty, keeps
        // the CodecType's initial value and is added only if that value differs from
        // Codec.UNKNOWN's type.
        if (codecType.getValue() != Codec.UNKNOWN.getType()) {
          audioCodecDefinitionType.setAudioCodec(codecType);
          audioCodecDefinitionType.setBitrate(bitrate);
          audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
        }
      }
      audioCapabilitiesType.setAudioCodecs(audioCodecsType);
    }
    try {
      String audioOut = getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=audiooutput&action=view");
      if (audioOut != null) {
        // Output is reported when the page contains "channel.<videoSource>.enable" in any letter
        // case.
        if (audioOut.toLowerCase().contains("channel." + videoSource + ".enable")) {
          audioCapabilitiesType.setCanAudioOut(true);
        }
      }
    } catch (TalraTorException ex) {
      logger.warn("Could not read Audio Out capabilities for " + this + " : " + ex.getMessage());
    }
    return audioCapabilitiesType;
  }



  /**
   * Returns one 0 entry per alarm input followed by one 1 entry per alarm output. For example, 2
   * inputs and 1 output give [0, 0, 1]. A missing count adds no entries for that kind.
   */
  protected AvailableIOsType getAvailableIOsType() {
    AvailableIOsType availableIOsType = new AvailableIOsType();
    String xPath =
        "//attributes/group[@name='Eventsource']/category[@name='Limit']/attribute[@name='MaxAlarmInput']/@value";
    List<String> alarmInputsList = getAttributes(xPath, getAttributesDoc());
    Integer numberOfInputs = SamsungHelper.getFirstFromListAsInt(alarmInputsList);

    if (numberOfInputs != null) {
      for (int i = 0; i < numberOfInputs; i++) {
        availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(0));
      }
    }

    xPath =
        "//attributes/group[@name='IO']/category[@name='Limit']/attribute[@name='MaxAlarmOutput']/@value";
    List<String> alarmOutputsList = getAttributes(xPath, getAttributesDoc());
    Integer numberOfOutputs = SamsungHelper.getFirstFromListAsInt(alarmOutputsList);

    if (numberOfOutputs != null) {
      for (int i = 0; i < numberOfOutputs; i++) {
        availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(1));
      }
    }

    return availableIOsType;
  }




  @SuppressFBWarnings(value = "HARD_CODE_PASSWORD",
      justification = "Mentionned hard-coded password is just Samsung default pass which is a proper default setting in this case.")
  protected DeviceNetworkDefinitionType getNetworkDefinitionType() throws TalraTorException {
    // Returns fixed defaults and reads nothing from the device.
    DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();
    deviceNetworkDefinitionType.setDefaultHttpPort(80);
    deviceNetworkDefinitionType.setCanChangeHttpPort(true);
    deviceNetworkDefinitionType.setCanHttps(true);
    deviceNetworkDefinitionType.setCanChangeHttpsPort(true);
    deviceNetworkDefinitionType.setDefaultHttpsPort(443);
    deviceNetworkDefinitionType.setUseAuthentication(true);
    deviceNetworkDefinitionType.setDefaultUserName("admin");
    deviceNetworkDefinitionType.setDefaultPassword("");
    deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(5000L);
    deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(20000L);
    deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(5000L);

    return deviceNetworkDefinitionType;

  }

  /**
   * 180 degrees is offered when the horizontal flip parameter has a "true" value. 90 and 270 are
   * offered when the Rotate enum lists them. With checkVideoSource the source must also be inside
   * the Channel range of the flip action. 0 is always listed, and each angle is the degree value
   * times 1000, so 90 becomes 90000.
   */
  protected ImageRotationCapabilitiesType getImageRotationCapabilitiesType(int videoSource, boolean checkVideoSource) {
    ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
    SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();

    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='flip']/action[@name='set']/parameter[@name='HorizontalFlipEnable']/dataType/bool/@true";
    List<String> horizontalFlipEnableList = getAttributes(xPath, getAttributesDoc());
    String[] horizontalFlipCheck = SamsungHelper.getListAsStringArray(horizontalFlipEnableList);

    boolean imageRotationForVideoSourceAvailable = true;
    if (checkVideoSource) {
      xPath =
          "//cgis/cgi[@name='image']/submenu[@name='flip']/action[@name='set']/parameter[@name='Channel']/dataType/int/@";
      imageRotationForVideoSourceAvailable =
          isVideoSourceSupported(getAttributesDoc(), xPath, videoSource);
    }

    boolean can180 = imageRotationForVideoSourceAvailable && horizontalFlipCheck.length > 0;
    boolean can90 =
        imageRotationForVideoSourceAvailable && hasAttributeEnum("image/flip/set/Rotate/90", getAttributesDoc());
    boolean can270 =
        imageRotationForVideoSourceAvailable && hasAttributeEnum("image/flip/set/Rotate/270", getAttributesDoc());

    imageRotationCapabilitiesType.setCanRotateJPEGImage(can90 || can180 || can270);
    imageRotationCapabilitiesType.setCanRotateMPEGImage(can90 || can180 || can270);

    supportedRotationAnglesType.getInt().add(Integer.valueOf(0));
    if (can90) {
      supportedRotationAnglesType.getInt().add(Integer.valueOf(90000));
    }
    if (can180) {
      supportedRotationAnglesType.getInt().add(Integer.valueOf(180000));
    }
    if (can270) {
      supportedRotationAnglesType.getInt().add(Integer.valueOf(270000));
    }

    imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
    return imageRotationCapabilitiesType;
  }
  /**
   * VBR quality is offered when the stream CompressionLevel range has a maximum above its minimum;
   * for example, max 20 and min 1 gives true. If either bound is missing the result is false.
   */
  protected boolean isCanVbrQuality() {
    boolean canVbrQuality = false;
    String xPath =
        "//cgis/cgi[@name='video']/submenu[@name='stream']/action[@name='view']/parameter[@name='CompressionLevel']/dataType/int/@max";
    List<String> compressionLevelListMax = getAttributes(xPath, getAttributesDoc());
    xPath =
        "//cgis/cgi[@name='video']/submenu[@name='stream']/action[@name='view']/parameter[@name='CompressionLevel']/dataType/int/@min";
    List<String> compressionLevelListMin = getAttributes(xPath, getAttributesDoc());
    if (compressionLevelListMax.size() > 0 && compressionLevelListMin.size() > 0) {
      int compressionLevelMax = SamsungHelper.getFirstFromListAsInt(compressionLevelListMax);
      int compressionLevelMin = SamsungHelper.getFirstFromListAsInt(compressionLevelListMin);
      canVbrQuality = compressionLevelMax > compressionLevelMin;
    }
    return canVbrQuality;
  }

  /**
   * Returns the largest preset count over all video sources, or 0 when no source reports one.
   */
  protected int getNumberOfPresets() throws TalraTorException, ConfigurationException {
    final int videoSources = getNumberOfVideoSourcesFromDevice();
    int numberOfPresets = 0;
    for (int i = 0; i < videoSources; i++) {
      final int presetsPerVideoSource = getNumberOfPresets(i);
      numberOfPresets =
          (presetsPerVideoSource > numberOfPresets) ? presetsPerVideoSource : numberOfPresets;
    }
    return numberOfPresets;
  }

  protected int getNumberOfPresets(int channelNumber) throws TalraTorException,
      ConfigurationException {
    String xPath =
        "//attributes/group[@name='PTZSupport']/category[@name='Limit']/channel[@number='" + channelNumber + "']/attribute[@name='MaxPreset']/@value";
    List<String> presetsList = getAttributes(xPath, getAttributesDoc());

    Integer presets = SamsungHelper.getFirstFromListAsInt(presetsList);
    return presets == null ? 0 : presets;
  }


  protected int getNumberOfVideoSourcesFromDevice() throws TalraTorException, ConfigurationException {
    // Read once and cached; readNumberOfVideoSourcesFromDevice falls back to 1 instead of failing
    // on request errors.
    if (numberOfVideoSources == null) {
      numberOfVideoSources = readNumberOfVideoSourcesFromDevice();
    }
    return numberOfVideoSources;
  }

  protected Logger getLogger() {
    return logger;
  }

  /**
   * Package-private setters for code in the same package.
   */
  void setImageFlipType(int imageFlipType) {
    this.imageFlipType = imageFlipType;
  }

  void setCaptureModeInTalrator(int captureModeInTalrator) {
    this.captureModeInTalrator = captureModeInTalrator;
  }

  int getCaptureModeInTalrator() {
    return captureModeInTalrator;
  }


  /**
   * Builds one stream definition per usable codec plus a summary resolution for the capture mode.
   * The Channel parameter is added only for multi-source devices. The stream count is capped at 3,
   * which a device that states no MaxProfile gets.
   * VideoEncodingType must yield exactly one attribute value, which SamsungHelper splits into
   * codec names; otherwise no stream definitions are added.
   */
  private CaptureModeDefinitionType readCaptureModeCapabilities(int videoSource, int numberOfVideoSources) throws TalraTorException {

    CameraResolutionType maxResolution = null;
    int maxFPS = Integer.MIN_VALUE;
    String urlVideoCodecInfo = "/stw-cgi/media.cgi?msubmenu=videocodecinfo&action=view";
    if (numberOfVideoSources > 1) {
      urlVideoCodecInfo += "&Channel=" + videoSource;
    }
    // The codec info reply is read once and then passed as data to every readCameraParametersAsInt
    // call below, so the per-resolution lookups make no further requests. For a device with
    // several sources, the Channel parameter scopes the reply to one source.
    String videoCodecInfo = getHttpHandler().readGetRequest(urlVideoCodecInfo);
    String xPath =
        "//attributes/group[@name='Media']/category[@name='Limit']/channel[@number='" + videoSource + "']/attribute[@name='MaxProfile']/@value";
    List<String> profileNumberList = getAttributes(xPath, getAttributesDoc());
    Integer maxProfile = SamsungHelper.getFirstFromListAsInt(profileNumberList);
    int maxNumberOfStreams = maxProfile == null ? 3 : maxProfile;
    if (maxNumberOfStreams > 3) {
      maxNumberOfStreams = 3;
    }
    final CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
    captureModeDefinitionType.setMaxTotalNumberOfStreams(maxNumberOfStreams);
    final MultiStreamingDefinitionsType multiStreamingDefinitionsType =
        new MultiStreamingDefinitionsType();
    captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
    xPath =
        "//attributes/group[@name='Media']/category[@name='Support']/channel[@number='" + videoSource + "']/attribute[@name='VideoEncodingType']/@value";
    List<String> codecsList = getAttributes(xPath, getAttributesDoc());

    if (codecsList.size() == 1) {
      String[] codecs = SamsungHelper.getListAsStringArray(codecsList);
      // MPEG-4 streams are only defined when the device does not also list H.264.
      boolean canH264 = false;
      for (String codec : codecs) {
        if (codec.equalsIgnoreCase("h264")) {
          canH264 = true;
        }
      }

      boolean supportHttpStreaming = isHttpStreamingSupported();

      for (String codec : codecs) {
        List<String> resolutions = getResolutions(codec, videoCodecInfo);
        // Starts at Integer.MIN_VALUE so the first resolution's value replaces it. With no
        // resolutions it stays there, and MIN_VALUE * 1024 wraps to 0 in int arithmetic, giving a
        // maximum bandwidth of 0.
        int totalMaxBandwidth = Integer.MIN_VALUE;
        int totalMinBandwidth = Integer.MIN_VALUE;
        CodecType codecType = new CodecType();
        SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
        StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
        BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
        SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType =
            new SupportedTransmissionTypeIDsType();
        RtspSettingsType rtspSettingsType = new RtspSettingsType();
        streamDefinitionType.setHideFPSField(false);
        streamDefinitionType.setHideIFrameField(false);
        streamDefinitionType.setHideKompressionField(false);
        streamDefinitionType.setHideBandwithField(false);

        String codecLookup = "";
        // H.264 and H.265 allow 3 streams per codec, MJPEG and MPEG-4 allow 2.
        int numberOfStreams = 2;
        final boolean canVbrQuality = isCanVbrQuality();
        if (codec.equalsIgnoreCase("h264")) {
          codecType.setValue(Codec.H264.getType());
          codecLookup = "H264";
          supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_UNICAST.getType()));
          supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType()));
          if (supportHttpStreaming) {
            supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType()));
          }
          xPath =
              "//cgis/cgi[@name='media']/submenu[@name='videoprofile']/action[@name='add/update']/parameter[@name='H264.BitrateControlType']/dataType/enum/entry/@value";
          List<String> canVbrList = getAttributes(xPath, getAttributesDoc());
          // VBR is offered only when the add/update action's BitrateControlType enum contains
          // exactly "VBR".
          boolean canVbr = canVbrList.size() > 0 && canVbrList.contains("VBR");
          bitrateSettingsType.setCanVBR(canVbr);
          bitrateSettingsType.setCanVBRQuality(canVbrQuality);
          bitrateSettingsType.setCanCBRQuality(false);
          bitrateSettingsType.setCanVBRBandwidth(true);
          numberOfStreams = 3;
        } else if (codec.equalsIgnoreCase("mjpeg")) {
          codecType.setValue(Codec.MJPEG.getType());
          codecLookup = "MJPEG";
          supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_UNICAST.getType()));
          supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType()));
          // The compression field is shown for MJPEG only when the device allows VBR quality.
          streamDefinitionType.setHideKompressionField(!canVbrQuality);
          bitrateSettingsType.setCanVBR(canVbrQuality);
          bitrateSettingsType.setCanVBRQuality(canVbrQuality);
          bitrateSettingsType.setCanCBRQuality(false);
          numberOfStreams = 2;
        } else if (codec.equalsIgnoreCase("h265")) {
          codecType.setValue(Codec.H265.getType());
          codecLookup = "H265";
          supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_UDP_UNICAST.getType()));
          supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType()));
          if (supportHttpStreaming) {
            supportedTransmissionTypeIDsType.getInt().add(Integer.valueOf(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType()));
          }
          streamDefinitionType.setHideKompressionField(!canVbrQuality);
          xPath =
              "//cgis/cgi[@name='media']/submenu[@name='videoprofile']/action[@name='add/update']/parameter[@name='H265.BitrateControlType']/dataType/enum/entry/@value";
          List<String> canVbrList = getAttributes(xPath, getAttributesDoc());
          boolean canVbr = canVbrList.size() > 0 && canVbrList.contains("VBR");
          bitrateSettingsType.setCanVBR(canVbr);
          bitrateSettingsType.setCanVBRQuality(canVbrQuality);
          bitrateSettingsType.setCanCBRQuality(false);
          numberOfStreams = 3;
        } else if (codec.equalsIgnoreCase("mpeg4") && !canH264) {
          // codecLookup stays empty for MPEG-4, so the patterns below start with "\\.General" and
          // match that part under any codec. No transmission types are added for this codec.
          codecType.setValue(Codec.MPEG4.getType());
        } else {
          continue;
        }
        rtspSettingsType.setDefaultRtspPort(554);
        rtspSettingsType.setCanChangeRtspPort(true);
        rtspSettingsType.setCanMultipleRtspPorts(false);
        SupportedCameraResolutionsType supportedCameraResolutionsType =
            new SupportedCameraResolutionsType();
        // limit the resolutions to the maximum capture mode resolution

        final String maxCaptureModeResolution = getMaxCaptureModeResolution(videoSource);

        // For example, a list [3840x2160, 1920x1080, 1280x720] with a maximum of "1920x1080"
        // becomes [1920x1080, 1280x720]. If the maximum is not in the list, the copy restores all
        // entries.
        if (maxCaptureModeResolution != null && !maxCaptureModeResolution.isEmpty()) {
          List<String> originalResolutionList = new ArrayList<>();
          for (String resolution : resolutions) {
            originalResolutionList.add(resolution);
          }

          boolean maxCaptureModeResolutionFound = false;

          // remove the resolutions listed before maxCaptureModeResolution
          for (Iterator<String> iterator = resolutions.iterator(); iterator.hasNext();) {
            if (iterator.next().equals(maxCaptureModeResolution)) {
              maxCaptureModeResolutionFound = true;
              break;
            } else {
              iterator.remove();
            }
          }

          if (!maxCaptureModeResolutionFound) {
            // restore original list.
            resolutions = originalResolutionList;
          }
        }

        for (String resolution : resolutions) {
          // Splits after lower-casing, so "1920X1080" gives width 1920 and height 1080. A part
          // that fails to parse is logged and leaves that dimension at its initial value.
          String[] resolutionValues = resolution.toLowerCase().split("x");
          CameraResolutionType cameraResolutionType = new CameraResolutionType();
          cameraResolutionType.setDisplayResolution(resolution);
          try {
            cameraResolutionType.setWidth(Integer.parseInt(resolutionValues[0]));
            cameraResolutionType.setHeight(Integer.parseInt(resolutionValues[1]));
          } catch (NumberFormatException ex1) {
            getLogger().error(ex1);
          }
          // Case-insensitive pattern for the codec's General entries of this resolution;
          // "\\.MaxFPS" or a bitrate key is appended per lookup. The device's fps is multiplied by
          // 1000, so 30 becomes 30000, and a missing value gives 0.
          String param = codecLookup + "\\.General\\..*" + resolution;
          int fps = readCameraParametersAsInt(urlVideoCodecInfo, param + "\\.MaxFPS", videoCodecInfo) * 1000;
          cameraResolutionType.setMaxMilliFPS(fps);
          cameraResolutionType.setMinMilliFPS(1);
          cameraResolutionType.setSupportedFrameRates(null);
          supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
          int maxCbrTargetBitrate =
              readCameraParametersAsInt(urlVideoCodecInfo, param + "\\.MaxCBRTargetBitrate", videoCodecInfo);
          int minCbrTargetBitrate =
              readCameraParametersAsInt(urlVideoCodecInfo, param + "\\.MinCBRTargetBitrate", videoCodecInfo);
          // Overwritten for every resolution, so the last resolution in the list decides whether
          // CBR is offered.
          bitrateSettingsType.setCanCBR(maxCbrTargetBitrate != minCbrTargetBitrate);
          if (maxCbrTargetBitrate > totalMaxBandwidth) {
            totalMaxBandwidth = maxCbrTargetBitrate;
          }
          if (minCbrTargetBitrate < totalMinBandwidth) {
            totalMinBandwidth = minCbrTargetBitrate;
          }
          // Compares pixel area across all codecs; for example, 1920x1080 (2073600) replaces
          // 1280x1024 (1310720), and equal areas keep the earlier entry.
          if ((maxResolution == null) || (cameraResolutionType.getHeight() * cameraResolutionType.getWidth() > maxResolution.getHeight() * maxResolution.getWidth())) {
            maxResolution = cameraResolutionType;
          }
          if (fps > maxFPS) {
            maxFPS = fps;
          }
        }
        // The device's largest CBR target bitrate is multiplied by 1024, so 8192 becomes 8388608.
        bitrateSettingsType.setMaxBandwidth(totalMaxBandwidth * 1024);
        bitrateSettingsType.setMinBandwidth(1024);
        bitrateSettingsType.setSupportedBitrates(null);
        streamDefinitionType.setName(codec.toUpperCase());
        streamDefinitionType.setNoOfHWMDInputs(0);
        streamDefinitionType.setMaxNumberOfStreams(numberOfStreams);
        streamDefinitionType.setDefaultMilliFPS(5000);
        streamDefinitionType.setMinIFrameDistance(1);
        streamDefinitionType.setMaxIFrameDistance(Integer.MAX_VALUE);
        streamDefinitionType.setEncodingIntervalMin(0);
        streamDefinitionType.setEncodingIntervalMax(0);
        streamDefinitionType.setStreamingMode(codecType);
        streamDefinitionType.setBitrateSettings(bitrateSettingsType);
        streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
        streamDefinitionType.setRtspSettings(rtspSettingsType);
        streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
        streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIds);
        streamDefinitionType.setDefaultCameraResolutionIndex(0);
        streamDefinitionType.setDefaultTransmissionTypeIndex(0);
        multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
      }
    }
    // The summary resolution takes size and minimum rate from the largest resolution found. Its
    // maximum rate is the highest fps seen over all codecs and resolutions, which need not belong
    // to that largest resolution.
    if (maxResolution != null) {
      final CameraResolutionType cameraResolutionType = new CameraResolutionType();
      cameraResolutionType.setDisplayResolution(maxResolution.getDisplayResolution());
      cameraResolutionType.setHeight(maxResolution.getHeight());
      cameraResolutionType.setMaxMilliFPS(maxFPS);
      cameraResolutionType.setMinMilliFPS(maxResolution.getMinMilliFPS());
      cameraResolutionType.setSupportedFrameRates(null);
      cameraResolutionType.setWidth(maxResolution.getWidth());
      cameraResolutionType.setResolution(maxResolution.toString());
      captureModeDefinitionType.setResolution(cameraResolutionType);
    }
    return captureModeDefinitionType;
  }

  /**
   * With force the device info page is fetched again; otherwise the map from an earlier read is
   * reused. Keys are looked up exactly as the device spells them.
   */
  private String getDeviceInfoProperty(String property, boolean force) throws TalraTorException {
    if (deviceInfoMap == null || force) {
      deviceInfoMap = readDeviceInfo();
    }
    return deviceInfoMap.get(property);
  }

  protected Map<String, String> readDeviceInfo() throws TalraTorException {
    final Map<String, String> deviceInfo =
        createMapFromDevice("/stw-cgi/system.cgi?msubmenu=deviceinfo&action=view");
    return deviceInfo;
  }

  /**
   * Turns each reply line into a map entry, split on "=" or else on ":" when that gives exactly
   * two parts. For example, "Model=XYZ" maps "Model" to "XYZ". Later lines overwrite earlier keys,
   * and a null reply gives an empty map.
   */
  protected Map<String, String> createMapFromDevice(String url) throws TalraTorException {
    Map<String, String> info = new HashMap<>();
    String resultString = getHttpHandler().readGetRequest(url);
    if (resultString != null) {
      String[] resultLines = resultString.split("\r\n");
      for (String resultLine : resultLines) {
        String[] nameValue = resultLine.split("=");
        if (nameValue.length == 2) {
          info.put(nameValue[0], nameValue[1]);
        } else {
          nameValue = resultLine.split(":");
          if (nameValue.length == 2) {
            info.put(nameValue[0], nameValue[1]);
          }
        }
      }
    }
    return info;
  }

  /**
   * Returns null on any failure so getAttributesDoc can retry on its next call.
   */
  private Document readAttributesFromDevice() {
    try {
      String response = getHttpHandler().readGetRequest("/stw-cgi/attributes.cgi");
      if (response == null) {
        return null;
      }
      final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // do not resolve external entities from the device response
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      return db.parse(new InputSource(new StringReader(response)));
    } catch (TalraTorException | IOException | ParserConfigurationException | SAXException ex) {
      getLogger().error("Could not read attributes from " + this);
      getLogger().error(ex, ex);
      return null;
    }
  }

  /**
   * Returns true only when the device type is absent from this list, and it refreshes entityID as
   * a side effect. isSunApi_2 requires a true result, so listed types never count as SUNAPI 2
   * devices, whatever the probe found.
   */
  private boolean isRegisteredForSunAPI() {
    List<Long> sunApiEntityTypes = new ArrayList<>();
    sunApiEntityTypes.add(201800L);
    sunApiEntityTypes.add(201807L);
    sunApiEntityTypes.add(201808L);
    sunApiEntityTypes.add(201809L);
    sunApiEntityTypes.add(201810L);
    sunApiEntityTypes.add(201811L);
    sunApiEntityTypes.add(201812L);
    sunApiEntityTypes.add(201813L);
    sunApiEntityTypes.add(201814L);
    sunApiEntityTypes.add(201815L);
    sunApiEntityTypes.add(201817L);
    sunApiEntityTypes.add(201819L);
    sunApiEntityTypes.add(201820L);
    sunApiEntityTypes.add(201821L);
    sunApiEntityTypes.add(201822L);
    sunApiEntityTypes.add(201823L);
    sunApiEntityTypes.add(201824L);
    sunApiEntityTypes.add(201825L);
    sunApiEntityTypes.add(201826L);
    sunApiEntityTypes.add(201827L);
    sunApiEntityTypes.add(201828L);
    sunApiEntityTypes.add(201829L);
    sunApiEntityTypes.add(201830L);
    sunApiEntityTypes.add(201831L);
    sunApiEntityTypes.add(201832L);
    sunApiEntityTypes.add(201833L);
    sunApiEntityTypes.add(201834L);
    sunApiEntityTypes.add(201835L);
    sunApiEntityTypes.add(201836L);
    sunApiEntityTypes.add(201837L);
    sunApiEntityTypes.add(201838L);
    sunApiEntityTypes.add(201839L);
    sunApiEntityTypes.add(201841L);
    sunApiEntityTypes.add(201843L);
    entityID = getDeviceType();
    return !sunApiEntityTypes.contains(entityID);
  }

  /**
   * Counts channels as the first index n for which "channel.<n>" is absent. A reply containing
   * "channel.0" and "channel.1" but not "channel.2" gives 2. A reply without any "channel.", a
   * null reply, a failed request, or all indexes 0 to 63 present gives 1.
   */
  protected int readNumberOfVideoSourcesFromDevice() throws ConfigurationException {
    try {
      String url = "/stw-cgi/media.cgi?msubmenu=videosource&action=view";
      String channelParameters = getHttpHandler().readGetRequest(url);
      if (channelParameters != null) {
        if (!channelParameters.toLowerCase().contains("channel.")) {
          getLogger().warn(
              "Unexpected answer from camera while reading out number of channels. "
                  + "Assuming 1 for " + this);
          return 1;
        } else {
          for (int i = 0; i < 64; i++) {
            if (!channelParameters.toLowerCase().contains("channel." + i)) {
              return i;
            }
          }
        }
      }
      return 1;
    } catch (TalraTorException talraTorException) {
      getLogger().warn(
          "Problem while reading out number of channels. " + talraTorException.getMessage()
              + " Assuming 1 for " + this);
      return 1;
    }
  }

  private void setFirmwareVersion(final String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }

  /**
   * Creates and initializes the reader once under the semaphore. The field is assigned before init
   * runs, so after a failed init the reader stays in place and later calls return it without
   * trying init again.
   */
  protected SamsungEventReader getEventReader() {
    try {
      semaphore.acquireUninterruptibly();
      if (samsungEventReader == null) {
        samsungEventReader = new SamsungEventReader();
        samsungEventReader.init(this);
      }
    } catch (Exception ex) {
      logger.error("Exception while starting event reader: " + ex.getMessage() + " for " + this);
    } finally {
      semaphore.release();
    }
    return samsungEventReader;
  }

  /**
   * Takes the same permit as getEventReader, so a reader cannot be created and shut down at the
   * same time; the field is cleared so the next getEventReader builds a new one.
   */
  protected void shutdownEventReader() {
    try {
      semaphore.acquireUninterruptibly();
      if (samsungEventReader != null) {
        samsungEventReader.shutdown();
        samsungEventReader = null;
      }
    } catch (Exception ex) {
      logger.error("Exception while shutting down event reader: " + ex.getMessage() + " for " + this);
    } finally {
      semaphore.release();
    }
  }

  public int getResolutionMode() {
    return resolutionMode;
  }
  /**
   * Requires both RTSP over HTTP and RTSP over HTTPS to be "true", in any case, on channel 0.
   */
  protected boolean isHttpStreamingSupported() {
    String xPath =
        "//attributes/group[@name='Media']/category[@name='Support']/channel[@number='0']/attribute[@name='Stream.RTSPOverHTTP']/@value";
    List<String> httpSupported = getAttributes(xPath, getAttributesDoc());
    xPath =
        "//attributes/group[@name='Media']/category[@name='Support']/channel[@number='0']/attribute[@name='Stream.RTSPOverHTTPS']/@value";
    List<String> httpsSupported = getAttributes(xPath, getAttributesDoc());
    return httpSupported.size() > 0 && httpSupported.get(0).equalsIgnoreCase("true") && httpsSupported.size() > 0 && httpsSupported.get(0).equalsIgnoreCase("true");
  }

  /**
   * Asks the device for all recordings between the two timestamps, formatted in the host's local
   * time. channelNumber is 1-based; for example, 1 looks up "Channel.0.Result.<i>.StartTime".
   * Indexes 0 to TotalCount inclusive are tried, and those without both times are skipped. Each
   * range is shifted by the device clock offset. Any failure is logged and the ranges found so far
   * are returned.
   */
  @Override
  public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp,
      int channelNumber) {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(startTimestamp);

    Date startSearch = c.getTime();
    c.setTimeInMillis(endTimestamp);
    Date endSearch = c.getTime();

    String url = "/stw-cgi/recording.cgi?msubmenu=timeline&action=view&Type=All";
    url += "&FromDate=" + sdf.format(startSearch);
    url += "&ToDate=" + sdf.format(endSearch);

    List<TimeRange> returnList = new ArrayList<TimeRange>();

    try {
      String recordingDataFromCamera = getHttpHandler().readGetRequest(url);


      int count = readCameraParametersAsInt(url, "TotalCount", recordingDataFromCamera);

      for (int i = 0; i <= count; i++) {
        String startParam = "Channel\\." + (channelNumber - 1) + "\\.Result\\." + i + "\\.StartTime";
        String endParam = "Channel\\." + (channelNumber - 1) + "\\.Result\\." + i + "\\.EndTime";

        String startString = readCameraParameters(url, startParam, recordingDataFromCamera);
        String endString = readCameraParameters(url, endParam, recordingDataFromCamera);

        if (startString != null && endString != null) {
          Date startRange = sdf.parse(startString);
          Date endRange = sdf.parse(endString);
          getLogger().debug(
              String.format("Found Timerange [%s]-[%s] for %s", sdf.format(startRange),
                  sdf.format(endRange), this));

          // convert to Timetamps
          long camStartTimestamp = startRange.getTime();
          long camEndTimestamp = endRange.getTime();

          // Fetched again for every range found, so each found range costs one more request.
          long timeDifference = getTimeDifferenceFromDevice();

          long newStartTimestamp =
              SamsungPlaybackVideoSourceClient.convertCameraTimeToTimestamp(camStartTimestamp,
                  timeDifference);
          long newEndTimestamp =
              SamsungPlaybackVideoSourceClient.convertCameraTimeToTimestamp(camEndTimestamp,
                  timeDifference);

          TimeRange range = new TimeRange(newStartTimestamp, newEndTimestamp);
          returnList.add(range);
        }


      }

    } catch (Throwable throwable) {
      getLogger().error(
          "Error getting timerange for device " + this + ": " + throwable.getMessage());
    }

    return returnList;
  }

  /**
   * Returns the device's local time minus the host clock in milliseconds, positive when the device
   * is ahead. A missing or unparsable LocalTime makes this method throw, and
   * getRecordingInfosFromDevice catches that.
   */
  protected Long getTimeDifferenceFromDevice() throws Exception {
    String url = "/stw-cgi/system.cgi?msubmenu=date&action=view";
    String cameraTimeData = getHttpHandler().readGetRequest(url);
    String sDeviceTimeLocal = readCameraParameters(url, "LocalTime", cameraTimeData);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date deviceTimeLocal = sdf.parse(sDeviceTimeLocal);
    Date now = new Date();
    long diff = deviceTimeLocal.getTime() - now.getTime();

    return diff;
  }

  /**
   * Edge storage counts as ready when at least one recording falls within the last 60 seconds.
   * Only then is the storage info page read, and its raw lines are added to the log text, indented
   * by a tab.
   */
  protected String checkEdgeStorageReady(int channelNumber) {
    // Check if there are recordings available in the last 60 seconds
    List<TimeRange> lastRecordings =
        getRecordingInfosFromDevice(System.currentTimeMillis() - 1000 * 60,
            System.currentTimeMillis(), channelNumber);

    List<String> multiLineLog = new ArrayList<String>();
    multiLineLog.add("Edge Storage Information for " + this);
    multiLineLog.add("Channel: " + channelNumber);
    if (lastRecordings.isEmpty()) {
      multiLineLog
          .add("Edge Storage is not ready, because there are no recordings available from the last 60 seconds");
    } else {
      multiLineLog.add("Edge Storage is ready on the camera.");

      // try to read some additional information from the camera, if possible
      try {
        String url = "/stw-cgi/system.cgi?msubmenu=storageinfo&action=view";
        String storageInfo = getHttpHandler().readGetRequest(url);

        if (storageInfo != null) {
          String[] configurationLines = storageInfo.split("\r\n");
          multiLineLog.add("");
          multiLineLog.add("Additional Information from camera:");
          for (String configurationLine : configurationLines) {
            multiLineLog.add("\t" + configurationLine);
          }
        }
      } catch (Exception ex) {
        multiLineLog.add("Could not gather additional edge storage information from camera");
      }
    }

    return Basic.generateIndentedMultiLineLog(multiLineLog);
  }

  /**
   * Returns the one administration object shared by all instances, creating it on first use.
   */
  public static CameraAdministration getCameraAdministration() throws TalraTorException {
    if (CAMERAADMINISTRATION == null) {
      CAMERAADMINISTRATION = new SamsungCameraAdministration(new NetworkHelperAdapter());
    }
    return CAMERAADMINISTRATION;
  }

  /**
   * Absolute ranges come from the given capabilities, with null bounds replaced by 0. Continuous
   * PTZ, centering and the speed and level limits are fixed values. Focus, iris and day/night
   * support are checked against the attributes document for this source. A ConfigurationException
   * while counting presets means no presets, while a TalraTorException reaches the caller.
   */
  private FeaturesType getFeaturesType(AbsolutePTZCapabilities absolutePTZCapabilities, int videoSource) throws TalraTorException {
    FeaturesType featuresType = new FeaturesType();
    featuresType.setCanAbsolutePan(absolutePTZCapabilities.isSupportsAbsolutePan());
    if (absolutePTZCapabilities.isSupportsAbsolutePan()) {
      Integer minPan = absolutePTZCapabilities.getAbsolutePanMin();
      Integer maxPan = absolutePTZCapabilities.getAbsolutePanMax();
      featuresType.setMinPan(minPan == null ? 0 : minPan);
      featuresType.setMaxPan(maxPan == null ? 0 : maxPan);
    }
    featuresType.setCanAbsoluteTilt(absolutePTZCapabilities.isSupportsAbsoluteTilt());
    if (absolutePTZCapabilities.isSupportsAbsoluteTilt()) {
      Integer minTilt = absolutePTZCapabilities.getAbsoluteTiltMin();
      Integer maxTilt = absolutePTZCapabilities.getAbsoluteTiltMax();
      featuresType.setMinTilt(minTilt == null ? 0 : minTilt);
      featuresType.setMaxTilt(maxTilt == null ? 0 : maxTilt);
    }
    featuresType.setCanAbsoluteZoom(absolutePTZCapabilities.isSupportsAbsoluteZoom());
    if (absolutePTZCapabilities.isSupportsAbsoluteZoom()) {
      Integer minAbsoluteZoom = absolutePTZCapabilities.getAbsoluteZoomMin();
      Integer maxAbsoluteZoom = absolutePTZCapabilities.getAbsoluteZoomMax();
      featuresType.setMinAbsoluteZoom(minAbsoluteZoom == null ? 0 : minAbsoluteZoom);
      featuresType.setMaxAbsoluteZoom(maxAbsoluteZoom == null ? 0 : maxAbsoluteZoom);
    }
    featuresType.setMaxZoom(100000);
    featuresType.setMinZoom(0);

    featuresType.setCanRelativePan(false);
    featuresType.setCanRelativeTilt(false);
    featuresType.setCanRelativeZoom(false);
    featuresType.setCanContinuousPan(true);
    featuresType.setCanContinuousTilt(true);
    featuresType.setCanContinuousZoom(true);

    featuresType.setCanFocus(isFocusSupported(getAttributesDoc(), videoSource));
    featuresType.setCanAutoFocus(isAutoFocusSupported(getAttributesDoc(), videoSource));
    featuresType.setCanIris(isIrisSupported(getAttributesDoc(), videoSource));
    featuresType.setCanAutoIris(isAutoIrisSupported(getAttributesDoc(), videoSource));
    featuresType.setCanNullLux(isNullLuxSupported(getAttributesDoc(), videoSource));
    featuresType.setCanAutoNullLux(isAutoNullLuxSupported(getAttributesDoc(), videoSource));
    
    int numberOfPresets = 0; 
    try {
      numberOfPresets = getNumberOfPresets(videoSource);
    } catch (ConfigurationException ex) {
      getLogger().warn("Could not read number of presets for " + this + " Assuming Presets are not supported.");
    }
    featuresType.setCanPreset(numberOfPresets > 0);
    featuresType.setCanCenterPT(true);
    featuresType.setMaxSpeed(100000);
    featuresType.setMinSpeed(0);

    featuresType.setPTZContinuousSpeedFactor(250);
    featuresType.setPTZMaxContinuousLevel(90000);
    featuresType.setPTZMinContinuousLevel(5000);
    return featuresType;
  }

  /**
   * Needs both the continuous Focus parameter and a focus control Channel range that includes the
   * source.
   */
  protected boolean isFocusSupported(Document attributesDoc, int videoSource) {
    boolean focusSupport = hasAttributeEnum("ptzcontrol/continuous/control/Focus", attributesDoc);
    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='focus']/action[@name='control']/parameter[@name='Channel']/dataType/int/@";
    boolean focusSupportForVideoSource = isVideoSourceSupported(attributesDoc, xPath, videoSource);
    return focusSupport && focusSupportForVideoSource;
  }

  /**
   * xPath must end in "@" so "max" and "min" can be appended. For example, a min of 0 and max of 3
   * accept sources 0 to 3. If either bound is missing the answer is false, and a non-numeric bound
   * throws NumberFormatException.
   */
  protected boolean isVideoSourceSupported(Document attributesDoc, String xPath, int videoSource) {
    List<String> max = getAttributes(xPath + "max", attributesDoc);
    List<String> min = getAttributes(xPath + "min", attributesDoc);
    if (max.isEmpty() || min.isEmpty()) {
      return false;
    }
    int lowestChannel = Integer.parseInt(min.get(0));
    int highestChannel = Integer.parseInt(max.get(0));
    return videoSource >= lowestChannel && videoSource <= highestChannel;
  }

  /**
   * Needs the AutoFocus entry of the focus Mode enum and a focus control Channel range that
   * includes the source.
   */
  protected boolean isAutoFocusSupported(Document attributesDoc, int videoSource) {
    boolean autoFocusSupport =
        hasAttributeEnum("image/focus/control/Mode/AutoFocus", attributesDoc);
    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='focus']/action[@name='control']/parameter[@name='Channel']/dataType/int/@";
    boolean autoFocusSupportForVideoSource = isVideoSourceSupported(attributesDoc, xPath, videoSource);
    return autoFocusSupport && autoFocusSupportForVideoSource;
  }

  /**
   * Iris, auto iris, black-and-white and auto day/night checks all use the Channel range of
   * image/camera/set, combined with the matching enum or parameter.
   */
  protected boolean isIrisSupported(Document attributesDoc, int videoSource) {
    boolean irisSupport = hasAttributeEnum("image/camera/set/IrisFno", attributesDoc);
    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='camera']/action[@name='set']/parameter[@name='Channel']/dataType/int/@";
    boolean irisSupportForVideoSource = isVideoSourceSupported(attributesDoc, xPath, videoSource);
    return irisSupport && irisSupportForVideoSource;
  }

  protected boolean isAutoIrisSupported(Document attributesDoc, int videoSource) {
    boolean autoIrisSupport = hasAttributeEnum("image/camera/set/IrisMode/Auto", attributesDoc);
    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='camera']/action[@name='set']/parameter[@name='Channel']/dataType/int/@";
    boolean autoIrisSupportForVideoSource = isVideoSourceSupported(attributesDoc, xPath, videoSource);
    return autoIrisSupport && autoIrisSupportForVideoSource;
  }

  protected boolean isNullLuxSupported(Document attributesDoc, int videoSource) {
    boolean nullLuxSupport = hasAttributeEnum("image/camera/set/DayNightMode/BW", attributesDoc);
    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='camera']/action[@name='set']/parameter[@name='Channel']/dataType/int/@";
    boolean nullLuxSupportForVideoSource = isVideoSourceSupported(attributesDoc, xPath, videoSource);
    return nullLuxSupport && nullLuxSupportForVideoSource;
  }

  protected boolean isAutoNullLuxSupported(Document attributesDoc, int videoSource) {
    boolean autoNullLuxSupport = hasAttributeEnum("image/camera/set/DayNightMode/Auto", attributesDoc);
    String xPath =
        "//cgis/cgi[@name='image']/submenu[@name='camera']/action[@name='set']/parameter[@name='Channel']/dataType/int/@";
    boolean autoNullLuxSupportForVideoSource = isVideoSourceSupported(attributesDoc, xPath, videoSource);
    return autoNullLuxSupport && autoNullLuxSupportForVideoSource;
  }

  @Override
  protected PtzCapabilitiesType convertFeatureTypeToPtzCapabilitiesType(FeaturesType featuresType) {
    PtzCapabilitiesType ptzCapabilitiesType = null;
    if (featuresType != null) {
      ptzCapabilitiesType = new PtzCapabilitiesType();
      ptzCapabilitiesType.setCanAbsolutePan(featuresType.isCanAbsolutePan());
      ptzCapabilitiesType.setCanAbsoluteTilt(featuresType.isCanAbsoluteTilt());
      ptzCapabilitiesType.setCanAbsoluteZoom(featuresType.isCanAbsoluteZoom());
      ptzCapabilitiesType.setCanAutoFocus(featuresType.isCanAutoFocus());
      ptzCapabilitiesType.setCanAutoIris(featuresType.isCanAutoIris());
      ptzCapabilitiesType.setCanAutoNullLux(featuresType.isCanAutoNullLux());
      ptzCapabilitiesType.setCanCenterPT(featuresType.isCanCenterPT());
      ptzCapabilitiesType.setCanContinuousPan(featuresType.isCanContinuousPan());
      ptzCapabilitiesType.setCanContinuousTilt(featuresType.isCanContinuousTilt());
      ptzCapabilitiesType.setCanContinuousZoom(featuresType.isCanContinuousZoom());
      ptzCapabilitiesType.setCanFocus(featuresType.isCanFocus());
      ptzCapabilitiesType.setCanIris(featuresType.isCanIris());
      ptzCapabilitiesType.setCanNullLux(featuresType.isCanNullLux());
      ptzCapabilitiesType.setCanPreset(featuresType.isCanPreset());
      ptzCapabilitiesType.setCanRelativePan(featuresType.isCanRelativePan());
      ptzCapabilitiesType.setCanRelativeTilt(featuresType.isCanRelativeTilt());
      ptzCapabilitiesType.setCanRelativeZoom(featuresType.isCanRelativeZoom());
      ptzCapabilitiesType.setMaxAbsoluteZoom(featuresType.getMaxAbsoluteZoom());
      ptzCapabilitiesType.setMaxPan(featuresType.getMaxPan());
      ptzCapabilitiesType.setMaxSpeed(featuresType.getMaxSpeed());
      ptzCapabilitiesType.setMaxTilt(featuresType.getMaxTilt());
      ptzCapabilitiesType.setMaxZoom(featuresType.getMaxZoom());
      ptzCapabilitiesType.setMinAbsoluteZoom(featuresType.getMinAbsoluteZoom());
      ptzCapabilitiesType.setMinPan(featuresType.getMinPan());
      ptzCapabilitiesType.setMinSpeed(featuresType.getMinSpeed());
      ptzCapabilitiesType.setMinTilt(featuresType.getMinTilt());
      ptzCapabilitiesType.setMinZoom(featuresType.getMinZoom());
      ptzCapabilitiesType.setPTZContinuousSpeedFactor(featuresType.getPTZContinuousSpeedFactor());
      ptzCapabilitiesType.setPTZMaxContinuousLevel(featuresType.getPTZMaxContinuousLevel());
      ptzCapabilitiesType.setPTZMinContinuousLevel(featuresType.getPTZMinContinuousLevel());
    }
    return ptzCapabilitiesType;
  }

  /**
   * Tampering, video loss and timeshift are always off and PTZ always on. Date and title overlay
   * support depends on the DeviceType in the device info page. "NWC" devices use the overlay
   * action, all others the multiline OSD action. With checkVideoSource both flags are cleared when
   * the source is outside that action's Channel range.
   */
  protected MiscVideoServerCapabilitiesType getMiscVideoServerCapabilitiesType(final Document attributesDoc, int videoSource, boolean checkVideoSource)
      throws TalraTorException {
    final MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType =
        new MiscVideoServerCapabilitiesType();
    miscVideoServerCapabilitiesType.setCanDetectTampering(false);
    miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
    miscVideoServerCapabilitiesType.setCanPTZ(true);
    miscVideoServerCapabilitiesType.setCanTimeshift(false);

    boolean canTimeDate = false;
    boolean canTitle = false;

    // Reads the device info page on every call instead of the cached map.
    if (readDeviceInfo().get("DeviceType").equals("NWC")) {
      canTimeDate = hasAttributeEnum("image/overlay/set/TimeEnable", getAttributesDoc());
      canTitle = hasAttributeEnum("image/overlay/set/TitleEnable", getAttributesDoc());
      if (checkVideoSource) {
        String xPath =
            "//cgis/cgi[@name='image']/submenu[@name='overlay']/action[@name='set']/parameter[@name='Channel']/dataType/int/@";
        canTimeDate &= isVideoSourceSupported(attributesDoc, xPath, videoSource);
        canTitle &= isVideoSourceSupported(attributesDoc, xPath, videoSource);
      }
    } else {
      String xPath =
          "//cgis/cgi[@name='image']/submenu[@name='multilineosd']/action[@name='add/update']/parameter[@name='OSDType']/dataType/enum/entry[@value='Date']";
      canTimeDate = getAttributes(xPath, getAttributesDoc()).size() > 0;
      xPath =
          "//cgis/cgi[@name='image']/submenu[@name='multilineosd']/action[@name='add/update']/parameter[@name='OSDType']/dataType/enum/entry[@value='Title']";
      canTitle = getAttributes(xPath, getAttributesDoc()).size() > 0;
      if (checkVideoSource) {
        xPath = "//cgis/cgi[@name='image']/submenu[@name='multilineosd']/action[@name='add/update']/parameter[@name='Channel']/dataType/int/@";
        canTimeDate &= isVideoSourceSupported(attributesDoc, xPath, videoSource);
        canTitle &= isVideoSourceSupported(attributesDoc, xPath, videoSource);
      }
    }
    miscVideoServerCapabilitiesType.setCanTimeDate(canTimeDate);
    miscVideoServerCapabilitiesType.setCanTitle(canTitle);
    return miscVideoServerCapabilitiesType;
  }

  /**
   * Every source gets the fixed group list. Area zoom is added only when the source's AreaZoom
   * attribute is "True", compared with that exact case.
   */
  protected DeviceGroupMembershipsType getDeviceGroupMembershipsType(final Document attributesDoc, int videoSource) {
    final DeviceGroupMembershipsType deviceGroupMembershipsType =
        new DeviceGroupMembershipsType();
    deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
    deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger");
    deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
    deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage");
    deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport");
    deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable");
    deviceGroupMembershipsType.getDeviceGroups().add("ConfigurableVideoStreamNetworkTimeout");
    deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationModifyPassword");
    String xPath =
        "//attributes/group[@name='PTZSupport']/category[@name='Support']/channel[@number='" + videoSource + "']/attribute[@name='AreaZoom']/@value";
    List<String> areaZoomCapabilitiesList = getAttributes(xPath, attributesDoc);
    boolean hasAreaZoom = (areaZoomCapabilitiesList.size() > 0 && areaZoomCapabilitiesList.contains("True"));
    if (hasAreaZoom) {
      deviceGroupMembershipsType.getDeviceGroups().add("OpticalZoomAreaSupported");
    }
    return deviceGroupMembershipsType;
  }

  /**
   * Offers one playback speed, named "1" with value 1.
   */
  private SupportedEdgeStoragePlaybackSpeedsType getSupportedEdgeStoragePlaybackSpeedsType() {
    SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType =
        new SupportedEdgeStoragePlaybackSpeedsType();
    EdgeStoragePlaybackSpeedType edgeStoragePlaybackSpeedType =
        new EdgeStoragePlaybackSpeedType();
    edgeStoragePlaybackSpeedType.setSpeedName("1");
    edgeStoragePlaybackSpeedType.setSpeedValue(1);
    supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(edgeStoragePlaybackSpeedType);
    return supportedEdgeStoragePlaybackSpeedsType;
  }

  /**
   * Collects distinct resolutions for a codec, in order of first appearance. Only lines starting
   * with the codec name in any case and containing ".width=" are used. Each is split on "." and
   * its first valid resolution segment not yet listed is taken. A line such as
   * "H264.General.1920X1080.Width=1920" yields "1920x1080". resolutionData must not be null.
   */
  protected List<String> getResolutions(String codec, String resolutionData) {

    String[] resolutionLines = resolutionData.split("\r\n");
    List<String> resolutions = new ArrayList<>();

    resolutionLoop:
    for (String resolutionLine : resolutionLines) {
      if (resolutionLine.toLowerCase().startsWith(codec.toLowerCase())) {
        if (resolutionLine.toLowerCase().contains(".width=")) {
          String[] resolutionSegments = resolutionLine.split("\\.");
          for (String resolutionSegment : resolutionSegments) {
            if (isValidResolution(resolutionSegment)) {
              String resolution = resolutionSegment.replace("X", "x");
              if (!resolutions.contains(resolution)) {
                resolutions.add(resolution);

                // Goes on with the next line once a new resolution is added. A segment already
                // listed does not end the scan of its line, so a later segment of that line can
                // still add a resolution.
                continue resolutionLoop;
              }
            }
          }
        }
      }
    }
    return resolutions;
  }

  /**
   * Checks whether the input consists of two digit-only dimensions separated by "x" (case
   * insensitive). This method is not intended to validate explicitly for capture mode resolution.
   */
  protected boolean isValidResolution(String input) {
    if (input == null) {
      return false;
    }

    // split drops trailing empty strings, so "1920x" gives one part and fails. " 640 x 480 " is
    // trimmed per part and passes, and "1920X1080" passes because of the lower-casing.
    final String[] inputLines = input.toLowerCase().split("x");

    return (inputLines.length == 2 && inputLines[0].trim().matches("\\d+") && inputLines[1].trim().matches("\\d+"));

  }
}
