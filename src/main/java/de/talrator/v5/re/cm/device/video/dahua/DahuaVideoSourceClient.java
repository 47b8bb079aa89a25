/*
 * Configures one channel of a Dahua camera through its configManager.cgi HTTP interface and then
 * opens the RTSP stream for that channel. init first lets the base class initialise and resolves
 * the device and helper. Only when a width and height are given does it read the Encode and RTSP
 * configuration, compare each wanted setting with it, and send setConfig requests that carry just
 * the differing values, re-reading the configuration between rounds. Every request goes through
 * readGetRequest, which copies MainFormat[0] keys to MainFormat[1] and [2], splits long requests
 * and turns an ErrorID response into an exception. Finally an RTSP handler is created and started,
 * and network errors and shutdown are reported through the listener.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.common.util.StringUtils;

public class DahuaVideoSourceClient extends StreamingVideoSourceClientRTSP
{
  /**
   * Key passed to startShutdown and isShutdown to track the shutdown state of this client.
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dahua.DahuaVideoSourceClient";
  /**
   * Index chosen by the camera service for the video profile. It picks the stream name on some
   * device types and is sent as the RTSP subtype. It keeps the int default 0 when no resolution is
   * configured.
   */
  private int streamNumber;
  private DahuaDevice dahuaDevice;
  private String streamName;
  /**
   * Zero-based channel used in every Encode[...] key, while the RTSP URL keeps the one-based
   * videoSourceNr.
   */
  private int channelID;
  /**
   * Raw text of the latest getConfig response for Encode and RTSP. It is re-read after each round
   * of changes so later checks compare against the camera's current values.
   */
  private String cameraConfiguration;
  private HttpHandler httpHandler;
  private DahuaHelper dahuaHelper;
  /**
   * Count reported by the device. More than one source caps the i-frame distance at 2000 ms.
   */
  private int numberOfVideoSources;

  /**
   * Must be set before init, since every camera request is sent through this handler.
   */
  public void setHttpHandler(HttpHandler httpHandler)
  {
    this.httpHandler = httpHandler;
  }

  public HttpHandler getHttpHandler()
  {
    return httpHandler;
  }

  @Override
  public int init()
  {
    try
    {
      printDebug = false;

      // ///////////////////////////////////////////////////////////////////
      // Set parameters in base class
      // ///////////////////////////////////////////////////////////////////
      if ((errorCode = super.init()) != 0)
      {
        logger.error("Error while initializing. Code: " + this.errorCode + " for " + this);
        return errorCode;
      }

      // Reached only when the base init returned 0. The service's device is cast to DahuaDevice,
      // and its helper supplies the capability reads used below.
      dahuaDevice = (DahuaDevice) ((DahuaCameraSrv) getVideoSrv()).getDevice();
      dahuaHelper = dahuaDevice.getDahuaHelper();
      // Example: video source 1 maps to channel 0.
      channelID = this.videoSourceNr - 1; // Dahua uses channelIDs instead of VideoSourceNr

      // ///////////////////////////////////////////////////////////////////
      // reset some values before start
      // ///////////////////////////////////////////////////////////////////
      // reset resolution tag
      this.resolutionTag = "";
      numberOfVideoSources = dahuaDevice.getNumberOfVideoSourcesFromDevice();

      // the camera is only configured if a resolution is given
      if (width != -1 && height != -1)
      {
        // Known sizes use the enum's display name as the tag, e.g. 1280x720 gives "720P". Unknown
        // sizes fall back to "WxH", e.g. 1000x500 gives "1000x500".
        Resolution resolution = Resolution.valueOf(width, height);
        if (resolution != null)
        {
          resolutionTag = resolution.getName();
        }
        else
        {
          resolutionTag = width + "x" + height;
        }

        // set stream matching for the channel
        int videoProfileID = listener.getDynamicVideoProfileID();
        // A non-zero code from stream matching aborts init before any configuration is read.
        if ((errorCode = ((DahuaCameraSrv) getVideoSrv()).setStreamMatching(channelID, resolutionTag, listener.getVideoSourceParameter().getStreamName(),
          videoProfileID)) != 0)
        {
          logger.error("Error while setting channel parameters for " + getVideoSrv() + ": " + errorCode);
          return errorCode;
        }

        // This snapshot feeds the codec, enable, resolution and audio checks below.
        cameraConfiguration = readGetRequest("/cgi-bin/configManager.cgi?action=getConfig&name=Encode&name=RTSP");

        // limit i-frame distance to 2000 ms if the device has more than one video source
        iFrameDistMS = numberOfVideoSources > 1 && iFrameDistMS > 2000 ? 2000 : iFrameDistMS;
        // Converted after the cap above, so the 2000 ms limit is reflected in the frame count.
        iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, (int) fps / 1000, 150);

        // A -1 stream number aborts init with ERR_SSL_UNKNOWN.
        streamNumber = ((DahuaCameraSrv) getVideoSrv()).getStreamNumber(videoProfileID);
        if (streamNumber == -1)
        {
          logger.error("Error while selecting stream number for " + this);
          return ERR_SSL_UNKNOWN;
        }

        // Set to ExtraFormat if desired resolution is less then 1280 and MainFormat with higher resolutions
        streamName = getStreamName(dahuaDevice.getDeviceEntity().getEntityType(), streamNumber, width);

        // Each check compares the wanted value with cameraConfiguration. Only settings reported as
        // differing are appended, so a camera that already matches receives no request.
        boolean isVideoCodecSet = DahuaHelper.checkIsVideoCodecSet(cameraConfiguration, channelID, streamName, videoCodec);
        boolean isVideoEnabled = DahuaHelper.checkIsVideoEnabled(cameraConfiguration, channelID, streamName, streamNumber);
        boolean isResolutionEnabled = DahuaHelper.checkIsResolutionEnabled(cameraConfiguration, channelID, streamName, height, width);
        boolean isAudioSet = DahuaHelper.checkIsAudioSet(cameraConfiguration, channelID, streamName, isAudioEnabled);

        StringBuilder url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig");

        // Every key is prefixed with this header. For example, channel 0 with MainFormat[0] gives
        // "&Encode[0].MainFormat[0].", so appending "VideoEnable=true" yields
        // "&Encode[0].MainFormat[0].VideoEnable=true".
        String header = "&Encode[" + channelID + "]." + streamName + ".";
        if (!isVideoCodecSet)
        {
          url.append(header);
          url.append("Video.Compression=");
          if (null != videoCodec)
          {
            switch (videoCodec)
            {
              case H264:
                url.append("H.264");
                break;
              case MJPEG:
                url.append("MJPG");
                break;
              case H265:
                url.append("H.265");
                break;
            }
          }
        }

        if (!isVideoEnabled)
        {
          url.append(header);
          url.append("VideoEnable=true");
        }

        if (!isResolutionEnabled)
        {

          dahuaDevice.setFramerate(1, header);
          url.append(header);
          url.append("Video.Width=");
          url.append(width);
          url.append(header);
          url.append("Video.Height=");
          url.append(height);
        }

        if (!isAudioSet)
        {
          url.append(header);

          if (isAudioEnabled)
          {
            url.append("AudioEnable=true"); // enable audio
          }
          else
          {
            url.append("AudioEnable=false"); // disable audio
          }
        }

        // Sent only when at least one check failed. ERR_SSL_ARG_INVALID, which readGetRequest
        // raises when a response contains ErrorID, triggers retries with halving bitrates. Any
        // other error is logged and init carries on.
        if (!(isAudioSet && isResolutionEnabled && isVideoCodecSet && isVideoEnabled))
        {
          try
          {
            readGetRequest(url.toString());
          }
          catch (TalraTorException ex)
          {
            if (ex.getErrorCode() == ERR_SSL_ARG_INVALID)
            {
              trySettingBitrates(url.toString(), header);
            }
            else
            {
              logger.error("Exception while setting Parameters. " + "\r\n\tURL used: " + url.toString() + "\r\n\tHTTP statuscode: " + ex.getNetworkStatus() + "\r\n\tError: "
                + ex.getErrorCode() + "\r\n\tError: " + ex.getMessage() + "\r\n\tTrying to start stream anyway...");
            }
          }
        }

        // re-read the configuration after the changes above
        cameraConfiguration = readGetRequest("/cgi-bin/configManager.cgi?action=getConfig&name=Encode&name=RTSP");
        // fps is scaled by 1000
        fps /= 1000;

        // set fps
        boolean isFramerateSet;
        try
        {
          String[] framerateLimit;

          // get limits on camera
          framerateLimit = dahuaHelper.getCaps(DahuaCommand.CAPS, "caps[" + channelID + "]." + streamName + ".Video.FPSMax", "caps.caps[" + channelID + "]."
            + streamName + ".Video.FPSMax");

          // Without exactly one capability value the limit stays 25. Example: a requested 30000
          // becomes 30 after the scaling above and is clamped to 25, while 500 becomes 0 and is
          // raised to 1.
          int fpsMax = 25;
          if (framerateLimit.length == 1)
          {
            fpsMax = Integer.parseInt(framerateLimit[0]);
          }

          fps = fps < 1 ? 1 : fps;
          fps = fps > fpsMax ? fpsMax : fps;

          // compare fps on camera with desired framerate
          String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.FPS");

          // Compared as text, so the camera value must read exactly like the clamped number, e.g.
          // "25".
          isFramerateSet = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Long.toString(fps));
        }
        catch (TalraTorException ex)
        {
          // Unlike failures of the setConfig requests, a failed capability read aborts init with
          // that exception's code.
          logger.error("Exception while getting Framerate capabilities for " + this + ": " + ex.getMessage());
          return ex.getErrorCode();
        }

        if (!isFramerateSet)
        {
          try
          {
            url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig");
            url.append(header).append("Video.FPS=").append(fps);
            readGetRequest(url.toString());
          }
          catch (TalraTorException ex)
          {
            // The retries append the bitrate to this FPS request, so the FPS value is resent with
            // each bitrate tried.
            if (ex.getErrorCode() == ERR_SSL_ARG_INVALID)
            {
              trySettingBitrates(url.toString(), header);
            }
            else
            {
              logger.error("Exception while setting Framerate. " + "\r\n\tStream configured: " + header + "\r\n\tHTTP statuscode: " + ex.getNetworkStatus()
                + "\r\n\tError: " + ex.getErrorCode() + "\r\n\tError: " + ex.getMessage() + "\r\n\tTrying to start stream anyway...");
            }
          }
        }


        // Re-read so the bitrate, quality, profile, GOP and audio checks compare against the
        // configuration after the FPS change.
        cameraConfiguration = readGetRequest("/cgi-bin/configManager.cgi?action=getConfig&name=Encode&name=RTSP");
        url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig");


        // /////////////////////////////////////////////////////////////////////////////////////////
        // Set bitrate limit of the Dahua cam
        // /////////////////////////////////////////////////////////////////////////////////////////
        String[] bitrateLimits = dahuaHelper.getCaps(DahuaCommand.CAPS,
                                                      "caps[" + channelID + "]." + streamName + ".Video.BitRateOptions",
                                                      "caps.caps[" + channelID + "]." + streamName + ".Video.BitRateOptions");
        // Exactly two capability values are read as lower and upper bound. Any other count keeps
        // the range 0 to 4096.
        int lowerBitrateLimit = 0, upperBitrateLimit = 4096;
        if (bitrateLimits.length == 2)
        {
          lowerBitrateLimit = Integer.parseInt(bitrateLimits[0]);
          upperBitrateLimit = Integer.parseInt(bitrateLimits[1]);
        }

        // convert bandwidth to the bitrate unit of the camera and clamp it to the limits
        int bitrate = bandwidth / 1024;
        // Example: bandwidth 2097152 gives 2048, which is inside 0..4096. Bandwidth 8388608 gives
        // 8192 and is clamped to 4096.
        bitrate = bitrate < lowerBitrateLimit ? lowerBitrateLimit : bitrate;
        bitrate = bitrate > upperBitrateLimit ? upperBitrateLimit : bitrate;
        // end Set bitrate limit

        boolean isBitrateEnabled = DahuaHelper.checkIsBitrateEnabled(cameraConfiguration, channelID, streamName, bitrate);
        // isConstantBitrateUsed decides whether CBR or VBR is the wanted control mode.
        boolean isBitrateControlEnabled = DahuaHelper.checkIsBitrateControlEnabled(cameraConfiguration, channelID, streamName, isConstantBitrateUsed);

        // scale quality for Dahua cams
        if (videoCodec == Codec.H264 || videoCodec == Codec.H265)
        {
          // Example: quality 50000 gives 50000/16000+1 = 4, 100000 gives 7 and is capped to 6, and
          // 0 gives 1. MJPEG keeps the unscaled value.
          quality = (quality) / 16000 + 1;
          quality = quality > 6 ? 6 : quality;
        }

        boolean isQualitySet = DahuaHelper.checkIsQualitySet(cameraConfiguration, channelID, streamName, videoCodec, quality);
        boolean isProfileSet = DahuaHelper.checkIsProfileSet(cameraConfiguration,
                                                              channelID,
                                                              streamName,
                                                              listener.getVideoSourceParameter().getMpegProfile().name());
        boolean isAudioCodecSet = DahuaHelper.checkIsAudioCodecSet(cameraConfiguration, channelID, streamName, isAudioEnabled, audioCodec, videoCodec);

        // With constant bitrate only the control mode and the bitrate are sent. Quality is added
        // only in the variable branch, matching the send condition below.
        if (isConstantBitrateUsed)
        {
          if (!isBitrateControlEnabled)
          {
            url.append(header);
            url.append("Video.BitRateControl=CBR"); // constant bitrate
          }
          if (!isBitrateEnabled)
          {
            url.append(header);
            url.append("Video.BitRate=");
            url.append(bitrate);
          }
        }
        else
        {
          if (!isBitrateControlEnabled)
          {
            url.append(header);
            url.append("Video.BitRateControl=VBR"); // variable bitrate
          }
          if (!isQualitySet)
          {
            url.append(header);
            url.append("Video.Quality=");
            url.append(quality);
          }
          if (!isBitrateEnabled)
          {
            url.append(header);
            url.append("Video.BitRate=");
            url.append(bitrate);
          }
        }

        if (!isProfileSet)
        {
          url.append(header);
          url.append("Video.Profile=");
          String profile = listener.getVideoSourceParameter().getMpegProfile().name();
          // A "default" profile in any case is sent as Main. Other names are lower-cased and then
          // get their first letter upper-cased, e.g. HIGH becomes "High".
          if (profile.toLowerCase().equals("default"))
          {
            profile = "Main";
          }

          url.append(StringUtils.capitalize(profile.toLowerCase()));
        }

        // Starts true so codecs other than H.264 and H.265 never add a GOP key or force a request.
        boolean isIFrameDistanceSet = true;
        if (videoCodec == Codec.H264 || videoCodec == Codec.H265)
        {
          isIFrameDistanceSet = DahuaHelper.checkIsIFrameDistanceSet(cameraConfiguration, channelID, streamName, iFrameDist, videoCodec);
          if (!isIFrameDistanceSet)
          {
            url.append(header);
            url.append("Video.GOP=");
            url.append(iFrameDist);
          }
        }

        if (!isAudioCodecSet)
        {
          url.append(header);
          url.append("Audio.Compression=");
          // Any audio codec other than G711A is sent as G.711Mu.
          url.append(audioCodec.equals(Codec.G711A) ? "G.711A" : "G.711Mu");
        }

        // Unlike the first round, a failure here is only logged and no bitrate retry is made.
        if (!isProfileSet ||
          !isBitrateEnabled ||
          (!isConstantBitrateUsed && !isQualitySet) ||
          !isBitrateControlEnabled ||
          !isIFrameDistanceSet ||
          !isAudioCodecSet)
        {
          try
          {
            // Send messages to the camera
            logger.info(url.toString());
            readGetRequest(url.toString());
          }
          catch (TalraTorException ex)
          {
            logger.error("Exception while setting Parameters. " + "\r\n\tURL used: " + url.toString() + "\r\n\tHTTP statuscode: " + ex.getNetworkStatus()
              + "\r\n\tError: " + ex.getErrorCode() + "\r\n\tError: " + ex.getMessage() + "\r\n\tTrying to start stream anyway...");
          }
        }

        boolean isRTSPPortEnabled = DahuaHelper.checkIsRTSPPortSet(cameraConfiguration, listener.getVideoSourceParameter().getRtspPort());
        if (!isRTSPPortEnabled)
        {
          // The RTSP port is a device-wide key without the channel header. A failure here
          // propagates to the outer catch and ends init.
          readGetRequest("/cgi-bin/configManager.cgi?action=setConfig&RTSP.Port=" + listener.getVideoSourceParameter().getRtspPort());
        }
      }
    }
    catch (TalraTorException ex)
    {
      logger.error("Exception while initialization for " + this, ex);
      return ex.getErrorCode();
    }
    catch (Throwable t)
    {
      // Any other throwable ends init with FATAL_ERROR instead of propagating.
      logger.error("Unexpected exception while initialization for " + this, t);
      return FATAL_ERROR;
    }

    // ////////////////////////////////////////////////////////////////
    // start RTSP-Stream
    // ////////////////////////////////////////////////////////////////
    try
    {
      // Only wide MJPEG streams rotated by 90 or 270 degrees swap dimensions, e.g. 2560x1440
      // becomes 1440x2560. The swap happens after configuration, so the camera received the
      // unrotated size.
      if (width > 1900 && videoCodec == Codec.MJPEG && (rotationAngle == 90 || rotationAngle == 270))
      {
        int tempWidth = width;
        width = height;
        height = tempWidth;
      }

      // create rtsp url
      rtspUrl = "rtsp://" + getHost() + "/cam/realmonitor?channel=" + videoSourceNr + "&subtype=" + streamNumber;
      // The URL above uses the one-based videoSourceNr as channel and streamNumber as subtype,
      // e.g. source 1 on stream 0 gives channel=1&subtype=0.
      rtspSettings = new RTSPStreamSettings();
      // set a default socket timeout
      networkParameter.setSoTimeout(10000);
      // Init rtsp connection
      if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 1)) != 0)
      {
        logger.error("Error while initializing RTSP settings for " + getVideoSrv());
        return errorCode;
      }

      // RTSP connection without basic authentication
      rtspSettings.disableBasicAuthentication();
      // The handler is taken from the settings only after their init returned 0. A non-zero start
      // code aborts init.
      rtspHandler = rtspSettings.getRTSPHandler();
      // start RTSPhandler
      if ((errorCode = rtspHandler.start()) != 0)
      {
        logger.error("Error while starting RTSP Handler for " + getVideoSrv());
        return errorCode;
      }
      logger.info("init done for" + getVideoSrv());
    }
    catch (TalraTorException ex)
    {
      logger.error("Exception while starting RTSP stream for " + this, ex);
      return ex.getErrorCode();
    }
    catch (Throwable t)
    {
      logger.error("Unexpected exception while starting RTSP stream for " + this, t);
      return FATAL_ERROR;
    }

    return 0;
  }

  /**
   * Shuts down this video source client.
   */
  @Override
  public synchronized int shutdown()
  {
    // When startShutdown returns true this returns 0 without calling the base shutdown; otherwise
    // the base class carries out the shutdown.
    if (startShutdown(CLASS_NAME))
    {
      return 0;
    }

    return super.shutdown();
  }


  /**
   * This is the callback method, if a error show up.
   */
  @Override
  public void onNetworkError(int error)
  {
    // Errors arriving once the client is shut down are dropped without reporting a status.
    if (isShutdown())
    {
      return;
    }

    logger.warn("Shutting down : " + error);
    // The error code reaches the listener before shutdown. notifyForNetworkProblems, by contrast,
    // shuts down without reporting a status.
    listener.sendStatusService(error);
    shutdown();
  }

  /**
   * Passes received data on to the RTP processing.
   *
   * @param data The received data.
   */
  @Override
  public synchronized void processData(byte data[])
  {
    // Synchronized like shutdown, so RTP processing and shutdown do not run at the same time on
    // this object.
    processRtpData(data);
  }

  @Override
  public final boolean isShutdown()
  {
    // Final so subclasses cannot change the CLASS_NAME key under which the shutdown state is
    // tracked.
    return isShutdown(CLASS_NAME);
  }

  public void notifyForNetworkProblems()
  {
    logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
    shutdown();
  }

  @Override
  public void sendStatusService(int status)
  {
    this.listener.sendStatusService(status);
  }

  /**
   * A null entity type throws ERR_SSL_ARG_INVALID. For entity type 205603L the name follows the
   * stream number: 1 gives ExtraFormat[0], 2 gives ExtraFormat[1], and anything else gives
   * MainFormat[0]. Other types choose by width: 1280 or more gives MainFormat[0] (e.g. 1920), and
   * anything below gives ExtraFormat[0] (e.g. 704).
   */
  public static String getStreamName(Long entityType, int streamNumber, int width) throws TalraTorException
  {
    if (entityType == null)
    {
      throw new TalraTorException(ERR_SSL_ARG_INVALID, "EntityType is null for Dahua Device");
    }

    // fixed stream names by stream number for this device type
    if (entityType == 205603L)
    {
      switch (streamNumber)
      {
        case 1:
          return "ExtraFormat[0]";
        case 2:
          return "ExtraFormat[1]";
        default:
          return "MainFormat[0]";
      }
    }

    if (width >= 1280)
    {
      return "MainFormat[0]";
    }

    return "ExtraFormat[0]";
  }

  /**
   * Sends each piece from extendMainStreamUrl in order and returns the last response. A response
   * containing "ErrorID" throws ERR_SSL_ARG_INVALID and skips the remaining pieces, so earlier
   * pieces may already be applied. A null url yields no pieces and returns "".
   */
  private String readGetRequest(String url) throws TalraTorException
  {
    List<String> newUrls = extendMainStreamUrl(url);
    String result = "";
    for (String newUrl : newUrls)
    {
      result = getHttpHandler().readGetRequest(newUrl);
      if (result.contains("ErrorID"))
      {
        throw new TalraTorException(ERR_SSL_ARG_INVALID, "Error while setting parameter: " + url);
      }
    }
    return result;
  }

  /**
   * This method tries to reduce the bitrate until it succeeds to set it or the bitrate is already under a certain value.
   */
  private void trySettingBitrates(String url, String header)
  {
    // Appends only a bitrate key to the request that failed, trying 4096, 2048 and so on down to
    // 4, which is 11 attempts. It stops at the first response containing "ok" in any case. Each
    // failure is logged and the next lower value is tried; if none succeeds the method returns
    // without error.
    for (int bitrate = 4096; bitrate >= 4; bitrate = bitrate / 2)
    {
      try
      {
        String result = readGetRequest(url + header + "Video.BitRate=" + bitrate);
        if (result.toLowerCase().contains("ok"))
        {
          return;
        }
      }
      catch (Exception e)
      {
        logger.warn("Could not set url " + url + ", trying to set command with a lower bitrate...");
      }
    }
  }

  /**
   * This method extends every MainFormat[0] parameter of a command, so that MainFormat[1] and MainFormat[2] are set with the same values, and splits the
   * command into several if it is too long.
   */
  protected List<String> extendMainStreamUrl(String url) throws TalraTorException
  {
    // A null url returns this empty list.
    List<String> splittedUrl = new ArrayList<>();

    if (url != null)
    {
      String newUrl = url;
      if (newUrl.contains("MainFormat"))
      {
        // Example: "...action=setConfig&Encode[0].MainFormat[0].VideoEnable=true" becomes the
        // action part followed by that key for MainFormat[0], [1] and [2]. The "&" put before the
        // first part is stripped again below.
        String[] urlParts = newUrl.split("&");

        StringBuilder extendedUrl = new StringBuilder();
        for (String urlPart : urlParts)
        {
          extendedUrl.append("&").append(urlPart);
          if (urlPart.contains("MainFormat[0]"))
          {
            extendedUrl.append("&").append(urlPart.replace("MainFormat[0]", "MainFormat[1]"));
            extendedUrl.append("&").append(urlPart.replace("MainFormat[0]", "MainFormat[2]"));
          }
        }

        newUrl = extendedUrl.length() > 0 ? extendedUrl.toString().substring(1) : "";
      }

      splittedUrl = splitUrls(newUrl);
    }

    return splittedUrl;
  }

  /**
   * URLs of up to 1024 characters pass unchanged, and null gives an empty list. Longer ones are
   * split at "&" and regrouped. Each group starts with the first part, the path and action, so
   * every request stands alone. A new group begins when adding the next part would pass 1023
   * characters before its joining "&". A long URL without "&" throws ERR_SSL_ARG_INVALID.
   */
  protected List<String> splitUrls(String newUrl) throws TalraTorException
  {
    List<String> resultingLists = new ArrayList<>();

    if (newUrl != null)
    {
      if (newUrl.length() <= 1024) // url does not have to be split
      {
        resultingLists.add(newUrl);
        return resultingLists;
      }

      String[] urlParts = newUrl.split("&");
      if (urlParts.length <= 1)
      {
        throw new TalraTorException(ERR_SSL_ARG_INVALID, "URL is too long, but cannot be splitted");
      }

      String firstPartOfUrl = urlParts[0];
      StringBuilder limitedUrl = new StringBuilder(firstPartOfUrl);
      // start the index from 1 because first element ist already handled above
      for (int i = 1; i < urlParts.length; i++)
      {
        if (limitedUrl.length() + urlParts[i].length() > 1023)
        {
          resultingLists.add(limitedUrl.toString());
          limitedUrl = new StringBuilder(firstPartOfUrl).append("&").append(urlParts[i]);
        }
        else
        {
          limitedUrl.append("&").append(urlParts[i]);
        }
      }
      resultingLists.add(limitedUrl.toString());
    }

    return resultingLists;
  }
}
