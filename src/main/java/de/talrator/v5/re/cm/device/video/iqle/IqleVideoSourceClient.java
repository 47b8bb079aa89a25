/*
 * Configures one encoder stream of a camera over HTTP and then receives its video over RTSP. init
 * reads the camera's whole Encode configuration once. It checks each wanted setting (codec, enable
 * flag, resolution, audio, frame rate, bitrate mode, bitrate or quality, GOP) against that
 * snapshot and sends setConfig requests only for values that differ. Frame rate and bitrate are
 * first clamped to the camera's reported caps. It then builds the RTSP URL for the chosen main or
 * extra stream and starts the RTSP handler. Incoming packets, network errors and status codes go
 * through the base class and the listener.
 */
package de.talrator.v5.re.cm.device.video.iqle;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

public class IqleVideoSourceClient
                                 extends StreamingVideoSourceClientRTSP {

  // Constants

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqle.DahuaVideoSourceClient"; //$NON-NLS-1$

  private static final int CAPS = 2;

  // Members

  private int streamNumber;
  private IqleDevice iqleDevice;
  private String streamName;
  /**
   * Zero-based camera channel, one less than videoSourceNr.
   */
  private int channelID;
  /**
   * Encode configuration read once in init before any change; every "already set" check reads it,
   * so values written later in init are not reflected here.
   */
  private String cameraConfiguration;

  // OPERATIONS

  @Override
  public int init() {
    try {
      printDebug = false;
      // Base initialization must succeed first; its code is returned unchanged.
      if ((errorCode = super.init()) != 0) {
        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }
      iqleDevice = (IqleDevice) ((IqleCameraSrv) getVideoSrv()).getDevice();
      channelID = videoSourceNr - 1;
      resolutionTag = iqleDevice.getResolutionTag(width,
                                                  height);

      int videoProfileID = listener.getDynamicVideoProfileID();
      
      if ((errorCode = ((IqleCameraSrv) getVideoSrv()).handleChannelParameters(channelID,
                                                                                           title,
                                                                                           useTitle,
                                                                                           useDateTime,
                                                                                           resolutionTag,
                                                                                           networkParameter,
                                                                                           videoProfileID)) != 0) {
        logger.error("Error while setting channel parameters for " + getVideoSrv() + ": " + errorCode);
        return errorCode;
      }
      cameraConfiguration = new String(NetworkHelper.readGetRequest(networkParameter,
                                                                    "/cgi-bin/configManager.cgi?action=getConfig&name=Encode", //$NON-NLS-1$
                                                                    Integer.MAX_VALUE,
                                                                    false));

      // Calculate GOP setting

      iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps,
                                                         iFrameDistMS,
                                                         (int) fps / 1000, 150);
      if (iqleDevice == null) {
        iqleDevice = (IqleDevice) getVideoSrv().getDevice();
      }

      // Decide whether to use MainFormat or ExtraFormat
      streamNumber = ((IqleCameraSrv) getVideoSrv()).getStreamNumber(videoProfileID);
      // -1 means no stream fits the profile; 0 selects MainFormat[0] and any other value
      // ExtraFormat[0]; the number is also the RTSP subtype.
      if (streamNumber == -1) {
        logger.error("Error while selecting stream number for " + this);
        return ERR_SSL_UNKNOWN;
      }
      streamName = streamNumber == 0 ? "MainFormat[0]" : "ExtraFormat[0]"; //$NON-NLS-1$ //$NON-NLS-2$

      // Configure the selected stream

      // Codec

      boolean isVideoCodecSet = false;
      String[] parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration,
                                                                    "table.Encode[" + channelID + "]." + streamName + ".Video.Compression"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      
      // The camera reports codecs in lower case ('h.264', 'mjpg') but they are written as 'H.264'
      // and 'MJPG'; any codec other than H264 is handled as MJPEG, and a missing or repeated entry
      // counts as not set.
      if (parametersOnCamera.length == 1) {
        if (videoCodec == Codec.H264) {
          isVideoCodecSet = parametersOnCamera[0].equals("h.264"); //$NON-NLS-1$
        } else {
          isVideoCodecSet = parametersOnCamera[0].equals("mjpg"); //$NON-NLS-1$
        }
      }

      // Video enabled

      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration,
                                                                     "table.Encode[" + channelID + "]." + streamName + ".VideoEnable"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      // Only the extra stream's VideoEnable value is read; the main stream counts as enabled, so
      // VideoEnable is never written for it.
      boolean isVideoEnabled = streamNumber == 1
          && parametersOnCamera.length == 1 && parametersOnCamera[0].equals("true"); //$NON-NLS-1$

      // MainFormat is always enabled
      if (streamNumber == 0) {
        isVideoEnabled = true;
      }

      // Resolution

      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                                               + streamName
                                                                                                               + ".Video.Height");
      // Height and width are compared as decimal text and both must match; otherwise both are
      // rewritten.
      boolean isResolutionEnabled = parametersOnCamera.length == 1 && parametersOnCamera[0].equals("" + height); //$NON-NLS-1$
      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration.toString(), "table.Encode[" + channelID + "]."
                                                                                                                   + streamName
                                                                                                                   + ".Video.Width");
      isResolutionEnabled &= parametersOnCamera.length == 1 && parametersOnCamera[0].equals("" + width); //$NON-NLS-1$

      // AudioEnable

      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                                               + streamName
                                                                                                               + ".AudioEnable");
      // True only when the camera's AudioEnable text equals the wanted flag, 'true' or 'false'.
      boolean isAudioSet = parametersOnCamera.length == 1 && (isAudioEnabled && parametersOnCamera[0].equals("true") || !isAudioEnabled
                           && parametersOnCamera[0].equals("false")); //$NON-NLS-1$

      // Set video codec and audio if necessary
      StringBuilder url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig"); //$NON-NLS-1$
      // Each change becomes its own parameter with this prefix, e.g.
      // '&Encode[0].ExtraFormat[0].Video.Compression=H.264' for channel 0 on the extra stream.
      String header = "&Encode[" + channelID + "]." + streamName + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      if (!isVideoCodecSet) {
        url.append(header);
        url.append("Video.Compression="); //$NON-NLS-1$
        url.append(videoCodec == Codec.H264 ? "H.264" : "MJPG"); //$NON-NLS-1$
      }
      
      // Enable video if necessary
      if (!isVideoEnabled) {
        url.append(header);
        url.append("VideoEnable=true"); //$NON-NLS-1$
      }
      
      // Set resolution if necessary
      if (!isResolutionEnabled) {
        url.append(header);
        url.append("Video.Width="); //$NON-NLS-1$
        url.append(width);
        url.append(header);
        url.append("Video.Height="); //$NON-NLS-1$
        url.append(height);
      }
      
      //Enable audio if necessary
      if (!isAudioSet) {
        url.append(header).append("AudioEnable="); //$NON-NLS-1$
        url.append(isAudioEnabled ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      
      // One combined request carries all changes above; it is skipped when all four checks already
      // match, so it never goes out without parameters.
      if (!((isAudioSet && isResolutionEnabled) && (isVideoCodecSet && isVideoEnabled))) {
        NetworkHelper.readGetRequest(networkParameter,
                                           url.toString(),
                                           Integer.MAX_VALUE,
                                           true);
      }

      // Framerate

      url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig"); //$NON-NLS-1$
      // fps is divided by 1000 here and then kept between 1 and fpsMax; e.g. 30000 becomes 30 and
      // is cut to 25 when the caps give no single FPSMax value.
      fps = fps / 1000;
      // A failed caps or setConfig request in this block returns its own code; other exceptions
      // reach the outer handler and give FATAL_ERROR.
      try {
        String[] framerateLimit = iqleDevice.getCaps(networkParameter,
                                                                       CAPS, "caps.caps[" + channelID
                                                                                          + "]." + streamName + ".Video.FPSMax"); // Get real from camera
        int fpsMax = 25;
        if (framerateLimit.length == 1) {
          fpsMax = Integer.parseInt(framerateLimit[0]);
        }
        fps = fps < 1 ? 1 : fps;
        fps = fps > fpsMax ? fpsMax : fps;

        parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                                                 + streamName
                                                                                                                 + ".Video.FPS");
        boolean isFramerateSet = parametersOnCamera.length == 1 && parametersOnCamera[0].equals("" + fps); //$NON-NLS-1$

        // Set Framerate if necessary

        if (!isFramerateSet) {
          // The frame rate goes out in a separate request that reuses the header built above.
          url.append(header);
          url.append("Video.FPS="); //$NON-NLS-1$
          url.append(fps);
          NetworkHelper.readGetRequest(networkParameter,
                                             url.toString(),
                                             Integer.MAX_VALUE,
                                             true);
        }
      } catch (TalraTorException ex) {
        logger.error("Exception while getting Framerate capabilities for " + this + ": " + ex.getMessage());
        return ex.getErrorCode();
      }

      // Bandwidth

      url = new StringBuilder("/cgi-bin/configManager.cgi?action=setConfig"); //$NON-NLS-1$

      // Get the maximum and minimum of the bitrate
      String[] bitrateLimits = iqleDevice.getCaps(networkParameter, CAPS, "caps.caps[" + channelID + "]."
                                                                                                    + streamName + ".Video.BitRateOptions");
      int lowerBitrateLimit = 0;
      int upperBitrateLimit = 4096;
      // Without exactly two BitRateOptions values, the range 0 to 4096 is used.
      if (bitrateLimits.length == 2) {
        lowerBitrateLimit = Integer.parseInt(bitrateLimits[0]);
        upperBitrateLimit = Integer.parseInt(bitrateLimits[1]);
      }

      // Scale the bandwidth down by 1024 and crop it to the limits
      int bitrate = bandwidth / 1024;
      // bandwidth / 1024 is clamped to the limits: 2097152 gives 2048, inside the default range,
      // while 8388608 gives 8192 and is cut to 4096.
      bitrate = bitrate < lowerBitrateLimit ? lowerBitrateLimit : bitrate;
      bitrate = bitrate > upperBitrateLimit ? upperBitrateLimit : bitrate;

      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                                               + streamName
                                                                                                               + ".Video.BitRate");
      boolean isBitrateEnabled = parametersOnCamera.length == 1 && parametersOnCamera[0].equals("" + bitrate);
      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                                               + streamName
                                                                                                               + ".Video.BitRateControl");
      // The camera stores the control mode in lower case ('cbr', 'vbr'), while the request writes
      // it in upper case.
      boolean isBitrateControlEnabled = parametersOnCamera.length == 1 && (isConstantBitrateUsed
          && parametersOnCamera[0].equals("cbr") || !isConstantBitrateUsed && parametersOnCamera[0].equals("vbr"));

      // Quality for h264

      boolean isQualitySet;
      if (videoCodec == Codec.H264) {
        // Quality is divided by 16000, raised by one and capped at 6: 50000 gives 4, and 100000
        // gives 7, which becomes 6.
        quality = (quality / 16000) + 1;
        quality = quality > 6 ? 6 : quality;
        parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                                                 + streamName
                                                                                                                 + ".Video.Quality");
        isQualitySet = parametersOnCamera.length == 1 && parametersOnCamera[0].equals("" + quality); //$NON-NLS-1$
      } else {

        // Mjpg does not need quality or bitrate setting to be set
        isQualitySet = true;
      }

      // Set the I-Frame distance

      parametersOnCamera = IqleDevice.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]."
                                                                                             + streamName + ".Video.GOP");
      // Compared with the iFrameDist computed from the frame rate and I-frame distance near the
      // top of init.
      boolean isIFrameDistanceSet = parametersOnCamera.length == 1 && parametersOnCamera[0].equals("" + iFrameDist); //$NON-NLS-1$

      // Bitrate, quality and GOP are written only for H264; for MJPEG this block sends nothing.
      if (videoCodec == Codec.H264) {

        // CBR writes the bitrate and VBR writes the quality; the other value is left as the camera
        // has it.
        if (isConstantBitrateUsed) {
          if (!isBitrateControlEnabled) {
            url.append(header);
            url.append("Video.BitRateControl=CBR"); //$NON-NLS-1$
          }
          if (!isBitrateEnabled) {
            url.append(header);
            url.append("Video.BitRate="); //$NON-NLS-1$
            url.append(bitrate);
          }
        } else {
          if (!isBitrateControlEnabled) {
            url.append(header);
            url.append("Video.BitRateControl=VBR"); //$NON-NLS-1$
          }
          if (!isQualitySet) {
            url.append(header);
            url.append("Video.Quality="); //$NON-NLS-1$
            url.append(quality);
          }
        }

        if (!isIFrameDistanceSet) {
          url.append(header);
          url.append("Video.GOP="); //$NON-NLS-1$
          url.append(iFrameDist);
        }
        // This condition covers exactly the cases that appended a parameter above, so the request
        // goes out only when it changes something.
        if ((isConstantBitrateUsed && !isBitrateEnabled) || (!isConstantBitrateUsed && !isQualitySet) || !isBitrateControlEnabled
            || !isIFrameDistanceSet) {
          NetworkHelper.readGetRequest(networkParameter,
                                             url.toString(),
                                             Integer.MAX_VALUE,
                                             true);
        }
      }

      // RTSP Init
      rtspUrl = "rtsp://" + getHost() + "/cam/realmonitor?channel=" + videoSourceNr + "&subtype=" + streamNumber; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      // The URL uses the one-based videoSourceNr as channel and streamNumber as subtype, e.g.
      // channel=1&subtype=1 for the extra stream of source 1.
      rtspSettings = new RTSPStreamSettings();
      if ((errorCode = rtspSettings.init(this,
                                         audioSourceClient,
                                         networkParameter,
                                         listener.getVideoSourceParameter().getRtspPort(),
                                         rtspUrl,
                                         printDebug,
                                         transmissionID,
                                         networkParameter.getSoTimeout(),
                                         isAudioEnabled,
                                         1)) != 0) {
        logger.error("Error while initializing RTSP settings for " + getVideoSrv());
        return errorCode;
      }

      // The handler comes from the settings object and is started last; a non-zero start code
      // becomes the init result.
      rtspHandler = rtspSettings.getRTSPHandler();

      if ((errorCode = rtspHandler.start()) != 0) {
        logger.error("Error while starting RTSP Handler for " + getVideoSrv());
        return errorCode;
      }
      
      logger.info("init done for" + getVideoSrv()); //$NON-NLS-1$
      return 0;
    } catch (TalraTorException ex) {
      // Camera request errors return their own code; anything else, such as a failed cast or
      // number parse, gives FATAL_ERROR.
      logger.error("Exception while initialization for " + this, ex); //$NON-NLS-1$
      return ex.getErrorCode();
    } catch (Throwable t) {
      logger.error("Unexpected exception while initialization for " + this, t); //$NON-NLS-1$
      return FATAL_ERROR;
    }
  }

  @Override
  public synchronized int shutdown() {
    // When startShutdown returns true, super.shutdown is not called and 0 is returned; being
    // synchronized, shutdown cannot run at the same time as processData.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    return super.shutdown();
  }

  @Override
  public void onNetworkError(int error) {
    // Errors after shutdown are ignored; otherwise the code goes to the listener as a status
    // before shutting down.
    if (isShutdown()) {
      return;
    }
    logger.warn("Shutting down : " + error); //$NON-NLS-1$
    listener.sendStatusService(error);
    shutdown();
  }

  @Override
  public synchronized void processData(byte[] data) {
    // Holds this object's lock, so RTP data is never processed while shutdown runs.
    processRtpData(data);
  }

  @Override
  public final boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }

  public void notifyForNetworkProblems() {
    // Unlike onNetworkError, no status is sent to the listener here.
    logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv()); //$NON-NLS-1$
    shutdown();
  }

  @Override
  public void sendStatusService(int statusCode) {
    listener.sendStatusService(statusCode);
  }
}
