/*
 * Configures one video source of an ONVIF device and then opens its RTSP stream. init resolves the
 * media profile from the configured stream name. It pushes a video source configuration (with
 * rotation), a video encoder configuration (codec, GOV length, quality, resolution, rate limits,
 * optional multicast) and, if the device can do audio, audio source and encoder configurations. It
 * then asks for a stream URI that matches the transmission type, rewrites its host and port, and
 * passes it to the RTSP settings and handler. Most individual set and add calls only log a
 * warning, so setup carries on with whatever the device keeps. For multicast, multicastStreaming
 * resolves the same profile again, so streaming started in init is stopped in shutdown.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioEncoderConfigurationOption;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.AudioSourceConfiguration;
import org.onvif.ver10.schema.H264Configuration;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.IPAddress;
import org.onvif.ver10.schema.IPType;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Mpeg4Configuration;
import org.onvif.ver10.schema.Mpeg4Profile;
import org.onvif.ver10.schema.MulticastConfiguration;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.Rotate;
import org.onvif.ver10.schema.RotateMode;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoding;
import org.onvif.ver10.schema.VideoRateControl;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.onvif.ver10.schema.VideoSourceConfigurationExtension;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class GenericOnvifVideoSourceClient extends StreamingVideoSourceClientRTSP
{
  // ===========================================================
  // Class variables
  // ===========================================================

  /**
   * Class name used for the shutdown state
   */
  private final static String CLASS_NAME = GenericOnvifVideoSourceClient.class.getName();

  // ===========================================================
  // Methods from VideoSourceClient
  // ===========================================================
  @Override
  public int init()
  {
    // Host and port are read before super.init; the port falls back to 554 when the configuration
    // cannot be read. Both are used again later to rewrite the stream URI and to set up the RTSP
    // connection.
    String rtspHost = networkParameter.getHost();
    int rtspPort = getRTSPPortFromConfiguration();
    // Nothing ONVIF-related runs unless the superclass initialises; its nonzero code is returned
    // unchanged.
    if ((errorCode = super.init()) != 0)
    {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }

    try
    {
      // The server entry number is 1-based and becomes a 0-based index, so entry 1 selects video
      // source and configuration 0.
      int videoSourceNumber = listener.getVideoSourceParameter().getServerEntryNo() - 1;
      int videoStreamNumber = listener.getDynamicVideoProfileID();
      int audioSourceNumber = 0;
      int audioStreamNumber = 0;

      GenericOnvifDevice onvifDevice = (GenericOnvifDevice) getVideoSrv().getDevice();
      OnvifCore onvifCore = onvifDevice.getOnvifCore();
      DeviceDefinition deviceDefinition = onvifDevice.getDeviceDefinitionFromConfiguration();

      Media mediaService = onvifCore.getMediaService().getOnvifMediaService();

      // The configured stream name holds two parts: element 0 is the ONVIF profile and element 1
      // is used below as the video encoder configuration token.
      String[] selectedOnvifProfileAndStreamName = OnvifHelper.extractOnvifProfileAndStreamName(listener
          .getVideoSourceParameter().getStreamName());
      String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];
      String selectedStreamName = selectedOnvifProfileAndStreamName[1];

      // multicastStreaming passes exactly the same arguments, so starting and stopping multicast
      // act on the profile configured here.
      Profile profile = onvifCore.getMediaService().getProfile(selectedOnvifProfile, "VMS default",
          videoSourceNumber, videoStreamNumber);

      VideoSourceConfiguration videoSourceConfiguration = null;
      try
      {
        // Any exception here falls back to the device's full list, including an index past the end
        // of the compatible list or a device that rejects the call.
        videoSourceConfiguration = mediaService.getCompatibleVideoSourceConfigurations(profile.getToken()).get(
            videoSourceNumber);
      }
      catch (Exception ex)
      {
        List<VideoSourceConfiguration> configurations = mediaService.getVideoSourceConfigurations();

        // With source number 2 and three configurations, index 2 is used; with a single
        // configuration, that one is used for any source number; otherwise the configuration stays
        // null and all video source setup below is skipped.
        if (configurations.size() > videoSourceNumber)
        {
          videoSourceConfiguration = configurations.get(videoSourceNumber);
        }
        else if (configurations.size() == 1)
        {
          videoSourceConfiguration = configurations.get(0);
        }
        else
        {
          logger.warn("No Video Source Configuration found for " + this);
        }
      }

      if (videoSourceConfiguration != null)
      {
        // Binds the configuration to the physical video source at the same index; if that index
        // does not exist, the exception reaches the outer Throwable catch and init returns
        // ERR_CM_RTSP_NOT_REACHABLE.
        videoSourceConfiguration.setSourceToken(mediaService.getVideoSources().get(videoSourceNumber).getToken());
        try
        {
          // Options are queried without configuration or profile tokens. Any exception in this
          // chain, such as a missing extension or rotate block, switches to the mode-only path in
          // the catch below.
          List<Integer> degreeList = mediaService.getVideoSourceConfigurationOptions(null, null).getExtension()
              .getRotate().getDegreeList().getItems();

          // An explicit degree is set only when the device offers more than one angle; with zero
          // or one entries, no rotation is written at all.
          if (degreeList != null && degreeList.size() > 1)
          {
            Rotate rotate = new Rotate();
            rotate.setDegree(rotationAngle);
            // An angle of 0 turns rotation off; any other angle, for example 90, turns it on with
            // that degree.
            rotate.setMode(rotationAngle == 0 ? RotateMode.OFF : RotateMode.ON);
            VideoSourceConfigurationExtension videoSourceConfigurationExtension = videoSourceConfiguration
                .getExtension();
            // An existing extension is kept and only its rotate part is replaced, so other
            // extension settings survive.
            if (videoSourceConfigurationExtension == null)
            {
              videoSourceConfigurationExtension = new VideoSourceConfigurationExtension();
            }

            videoSourceConfigurationExtension.setRotate(rotate);
            videoSourceConfiguration.setExtension(videoSourceConfigurationExtension);
          }
        }
        catch (Exception ex)
        {
          try
          {
            List<RotateMode> rotateModeList = mediaService.getVideoSourceConfigurationOptions(null, null)
                .getExtension().getRotate().getMode();
            // Mode-only rotation is used when the device offers several modes, or only ON; a
            // device that offers only OFF is left untouched. No degree is set on this path.
            if ((rotateModeList != null && rotateModeList.size() > 1)
                || (rotateModeList != null && rotateModeList.size() == 1 && rotateModeList.get(0) == RotateMode.ON))
            {

              Rotate rotate = new Rotate();
              rotate.setMode(rotationAngle == 0 ? RotateMode.OFF : RotateMode.ON);
              VideoSourceConfigurationExtension videoSourceConfigurationExtension = videoSourceConfiguration.getExtension();
              if (videoSourceConfigurationExtension == null)
              {
                videoSourceConfigurationExtension = new VideoSourceConfigurationExtension();
              }
              videoSourceConfigurationExtension.setRotate(rotate);
              videoSourceConfiguration.setExtension(videoSourceConfigurationExtension);
            }
          }
          catch (Exception exception)
          {
            logger.warn("Could not rotate image using Media Service for " + this);
          }
        }

        try
        {
          // The second argument is ONVIF's ForcePersistence flag. A failure only logs, so a device
          // that rejects the change still streams with its current settings.
          mediaService.setVideoSourceConfiguration(videoSourceConfiguration, true);
        }
        catch (Throwable throwable)
        {
          logger.warn("Error while trying to set VideoSourceConfiguration [" + videoSourceConfiguration.getToken()
              + "] for " + this);
        }
        try
        {
          // The configuration is added only when the profile has none or holds one with a
          // different token, so an already attached configuration is not added twice.
          if (profile.getVideoSourceConfiguration() == null
              || (profile.getVideoSourceConfiguration() != null && !profile.getVideoSourceConfiguration().getToken()
                  .equals(videoSourceConfiguration.getToken())))
          {
            mediaService.addVideoSourceConfiguration(profile.getToken(), videoSourceConfiguration.getToken());
          }
        }
        catch (Throwable throwable)
        {
          logger.warn("Error while trying to add VideoSourceConfiguration [" + videoSourceConfiguration.getToken()
              + "] to Profile:[" + profile.getToken() + "] for " + this);
        }
      }

      VideoEncoderConfiguration videoEncoderConfiguration;

      // For Codec.RTSP the device's first encoder configuration is taken as it is: no codec,
      // quality, resolution, rate or multicast values are changed, but it is still pushed and
      // attached below.
      if (videoCodec == Codec.RTSP)
      {
        videoEncoderConfiguration = mediaService.getVideoEncoderConfigurations().get(0);
      }
      else
      {
        // The second part of the stream name is the token of the encoder configuration, and it
        // also selects which options are read.
        videoEncoderConfiguration = mediaService.getVideoEncoderConfiguration(selectedStreamName);

        VideoEncoderConfigurationOptions videoEncoderConfigurationOptions = mediaService
            .getVideoEncoderConfigurationOptions(selectedStreamName, null);

        IntRange qualityRange = videoEncoderConfigurationOptions.getQualityRange();

        MpegProfile mpegProfile = listener.getVideoSourceParameter().getMpegProfile();

        VideoEncoding videoEncoding = null;
        // Each branch sets the sub-configuration for its codec and clears the others. A codec
        // other than MJPEG, H264 and MPEG4 leaves the encoding null while the old
        // sub-configurations stay.
        if (videoCodec == Codec.MJPEG)
        {
          videoEncoding = VideoEncoding.JPEG;
          videoEncoderConfiguration.setMPEG4(null);
          videoEncoderConfiguration.setH264(null);
        }
        else if (videoCodec == Codec.H264)
        {
          videoEncoding = VideoEncoding.H_264;

          H264Configuration h264Configuration = new H264Configuration();

          IntRange govLengthRange = videoEncoderConfigurationOptions.getH264().getGovLengthRange();
          // The I-frame distance in milliseconds and the frame rate are turned into a frame count,
          // using the device's GOV length minimum and maximum from its H.264 options.
          h264Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS,
              govLengthRange.getMin(), govLengthRange.getMax()));

          // Only the four H.264 profiles are mapped; any other MPEG profile, including an MPEG-4
          // one, sends no profile.
          if (mpegProfile == MpegProfile.BASELINE)
          {
            h264Configuration.setH264Profile(H264Profile.BASELINE);
          }
          else if (mpegProfile == MpegProfile.EXTENDED)
          {
            h264Configuration.setH264Profile(H264Profile.EXTENDED);
          }
          else if (mpegProfile == MpegProfile.HIGH)
          {
            h264Configuration.setH264Profile(H264Profile.HIGH);
          }
          else if (mpegProfile == MpegProfile.MAIN)
          {
            h264Configuration.setH264Profile(H264Profile.MAIN);
          }
          else
          {
            h264Configuration.setH264Profile(null);
          }

          videoEncoderConfiguration.setH264(h264Configuration);
          videoEncoderConfiguration.setMPEG4(null);
        }
        else if (videoCodec == Codec.MPEG4)
        {
          videoEncoding = VideoEncoding.MPEG_4;

          Mpeg4Configuration mpeg4Configuration = new Mpeg4Configuration();

          IntRange govLengthRange = videoEncoderConfigurationOptions.getMPEG4().getGovLengthRange();
          // Same conversion as for H.264, but bounded by the MPEG-4 GOV length range.
          mpeg4Configuration.setGovLength(Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS,
              govLengthRange.getMin(), govLengthRange.getMax()));

          // Only SP and ASP are mapped; any other profile sends none.
          if (mpegProfile == MpegProfile.SP)
          {
            mpeg4Configuration.setMpeg4Profile(Mpeg4Profile.SP);
          }
          else if (mpegProfile == MpegProfile.ASP)
          {
            mpeg4Configuration.setMpeg4Profile(Mpeg4Profile.ASP);
          }
          else
          {
            mpeg4Configuration.setMpeg4Profile(null);
          }
          videoEncoderConfiguration.setMPEG4(mpeg4Configuration);
          videoEncoderConfiguration.setH264(null);
        }
        videoEncoderConfiguration.setEncoding(videoEncoding);

        // map the configured quality onto the device's quality range
        quality = quality / 1000;
        int calculatedQuality = quality * (qualityRange.getMax() - qualityRange.getMin()) / 100
            + qualityRange.getMin();
        videoEncoderConfiguration.setQuality(calculatedQuality);

        VideoResolution videoResolution = new VideoResolution();
        videoResolution.setWidth(width);
        videoResolution.setHeight(height);
        videoEncoderConfiguration.setResolution(videoResolution);

        VideoRateControl videoRateControl = new VideoRateControl();
        // Rate values are scaled by division: a bandwidth of 2097152 gives a limit of 2048, an fps
        // of 25000 gives 25 frames, and an encoding interval of 1000 gives 1. The fractional part
        // is cut off.
        videoRateControl.setBitrateLimit(bandwidth / 1024);
        videoRateControl.setEncodingInterval(listener.getVideoSourceParameter().getEncodingInterval() / 1000);
        videoRateControl.setFrameRateLimit((int) (fps / 1000));
        videoEncoderConfiguration.setRateControl(videoRateControl);

        // for MJPEG swap width and height for 90 and 270 degrees
        if (videoCodec == Codec.MJPEG && (rotationAngle == 90 || rotationAngle == 270))
        {
          // The swap happens after the resolution object was filled, so the device still receives
          // the unswapped size; only this client's width and height fields change.
          int temp = width;
          width = height;
          height = temp;
        }

        if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST)
        {
          String multicastAddress = "0.0.0.0";
          int multicastPort = 0;
          int multicastTtl = 0;
          boolean multicastAutoStart = false;
          String[] deviceMulticastConfiguration = listener.getVideoSourceParameter().getDeviceMulticastConfiguration();
          if (deviceMulticastConfiguration != null)
          {
            multicastAddress = deviceMulticastConfiguration[0];
            // A port that is not a number is not caught here; the exception reaches the outer
            // catch and init fails with ERR_CM_RTSP_NOT_REACHABLE.
            multicastPort = Integer.parseInt(deviceMulticastConfiguration[1]);
            multicastTtl = 1;
            try
            {
              // Catching Throwable also covers a two-element array, where element 2 does not
              // exist.
              multicastTtl = Integer.parseInt(deviceMulticastConfiguration[2]);
            }
            catch (Throwable e)
            {
              // TTL stays 1
            }
          }

          MulticastConfiguration onvifMulticast = new MulticastConfiguration();
          IPAddress onvifMulticastAddress = new IPAddress();
          onvifMulticastAddress.setType(IPType.I_PV_4);
          onvifMulticastAddress.setIPv4Address(multicastAddress);
          onvifMulticast.setAddress(onvifMulticastAddress);
          onvifMulticast.setPort(multicastPort);
          onvifMulticast.setTTL(multicastTtl);
          // AutoStart is always false, so multicast only runs after the explicit
          // startMulticastStreaming call further down.
          onvifMulticast.setAutoStart(multicastAutoStart);
          videoEncoderConfiguration.setMulticast(onvifMulticast);
        }
      }

      try
      {
        // Reached for every codec, including the Codec.RTSP case, where the unchanged first
        // configuration is written back.
        mediaService.setVideoEncoderConfiguration(videoEncoderConfiguration, true);
      }
      catch (Throwable throwable)
      {
        logger.warn("Error while trying to set VideoEncoderConfiguration [" + videoEncoderConfiguration.getToken()
            + "] for " + this);
      }

      try
      {
        if (profile.getVideoEncoderConfiguration() == null
            || (profile.getVideoEncoderConfiguration() != null && !profile.getVideoEncoderConfiguration().getToken()
                .equals(videoEncoderConfiguration.getToken())))
        {
          mediaService.addVideoEncoderConfiguration(profile.getToken(), videoEncoderConfiguration.getToken());
        }
      }
      catch (Throwable throwable)
      {
        logger.warn("Error while trying to add VideoEncoderConfiguration [" + videoEncoderConfiguration.getToken()
            + "] to Profile:[" + profile.getToken() + "] for " + this);
      }

      try
      {
        // Audio is only touched when the device definition reports audio support. The whole block
        // is wrapped, so no audio failure can make init fail.
        if (deviceDefinition != null && deviceDefinition.getAudioCapabilities() != null
            && deviceDefinition.getAudioCapabilities().isCanAudio())
        {
          // audio configuration
          if (isAudioEnabled && audioCodec != Codec.UNKNOWN)
          {
            // Only the first compatible audio source configuration and the first audio source are
            // used, because both index variables stay 0.
            AudioSourceConfiguration audioSourceConfiguration = mediaService
                .getCompatibleAudioSourceConfigurations(profile.getToken()).get(audioSourceNumber);
            audioSourceConfiguration.setSourceToken(mediaService.getAudioSources().get(audioSourceNumber).getToken());

            try
            {
              mediaService.setAudioSourceConfiguration(audioSourceConfiguration, true);
            }
            catch (Throwable throwable)
            {
              logger.warn("Error while trying to set AudioSourceConfiguration ["
                  + audioSourceConfiguration.getToken() + "] for " + this);
            }

            try
            {
              if (profile.getAudioSourceConfiguration() == null
                  || (profile.getAudioSourceConfiguration() != null && !profile.getAudioSourceConfiguration().getToken()
                      .equals(audioSourceConfiguration.getToken())))
              {
                mediaService.addAudioSourceConfiguration(profile.getToken(), audioSourceConfiguration
                    .getToken());
              }
            }
            catch (Throwable throwable)
            {
              logger.warn("Error while trying to add AudioSourceConfiguration ["
                  + audioSourceConfiguration.getToken() + "] to Profile:[" + profile.getToken() + "] for " + this);
            }

            // The options come from the chosen configuration within this profile.
            // createAudioEncoderConfiguration changes and returns that same object.
            AudioEncoderConfiguration audioEncoderConfiguration= mediaService.getCompatibleAudioEncoderConfigurations(profile.getToken()).get(audioStreamNumber);
            List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptions = mediaService
                .getAudioEncoderConfigurationOptions(audioEncoderConfiguration.getToken(), profile.getToken()).getOptions();
            audioEncoderConfiguration = createAudioEncoderConfiguration(audioEncoderConfiguration, audioEncoderConfigurationOptions);

            try
            {
              mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);
            }
            catch (Throwable throwable)
            {
              logger.warn("Error while trying to set AudioEncoderConfiguration ["
                  + audioEncoderConfiguration.getToken() + "] for " + this);
            }

            try
            {
              if (profile.getAudioEncoderConfiguration() == null
                  || (profile.getAudioEncoderConfiguration() != null && !profile.getAudioEncoderConfiguration().getToken()
                      .equals(audioEncoderConfiguration.getToken())))
              {
                mediaService.addAudioEncoderConfiguration(profile.getToken(), audioEncoderConfiguration.getToken());
              }
            }
            catch (Throwable throwable)
            {
              logger.warn("Error while trying to add AudioEncoderConfiguration ["
                  + audioEncoderConfiguration.getToken() + "] to Profile:[" + profile.getToken() + "] for " + this);
            }
          }
          else
          {
            try
            {
              // When audio is disabled or its codec is unknown, only the encoder configuration is
              // removed from the profile; the audio source configuration stays attached.
              if (profile.getAudioEncoderConfiguration() != null)
              {
                mediaService.removeAudioEncoderConfiguration(profile.getToken());
              }
            }
            catch (Throwable throwable)
            {
              logger.warn("Error while trying to remove AudioEncoderConfiguration from Profile: ["
                  + profile.getToken() + "] for " + this);
            }
          }
        }
      }
      catch (Throwable throwable)
      {
        logger.warn("Error while trying to configure ONVIF audio for " + this);
      }

      // Each type asks for a different stream and transport. Any other type, such as proprietary
      // multicast, gets no URI here and keeps whatever rtspUrl already held.
      if (transmissionID == TransmissionType.RTP_OVER_UDP_UNICAST)
      {
        rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST,
            TransportProtocol.UDP);
      }
      else if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST)
      {
        rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_MULTICAST,
            TransportProtocol.UDP);
        // Multicast is started right after its URI is fetched and before the RTSP connection
        // exists. A failure here is a TalraTorException and makes init return its code.
        startMulticastStreaming();
      }
      else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP)
      {
        rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST,
            TransportProtocol.RTSP);
      }
      else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST)
      {
        rtspUrl = onvifCore.getMediaService().getStreamUri(profile.getToken(), StreamType.RTP_UNICAST,
            TransportProtocol.HTTP);
      }

      // replace IP and RTSP port in the stream URL, except for proprietary multicast
      if (transmissionID != TransmissionType.PROPRIETARY_MULTICAST)
      {
        // The host and port read at the start replace the ones in the device's URI.
        rtspUrl = OnvifHelper.changeIPAddressPortOfUrl(rtspUrl, rtspHost, rtspPort, logger);
      }

      logger.info("Use following ONVIF Profile: " + profile.getToken() + " and following RTSP URL: " + rtspUrl + " for "
          + this);
      logger.info("Use following RTSP host: " + rtspHost + " for " + this);
      logger.info("Use following RTSP port: " + rtspPort + " for " + this);

    }
    catch (ConfigurationException exception)
    {
      // ONVIF setup failures map to codes: configuration errors to ERR_CM_CNF_INVALID,
      // TalraTorException to its own code, and anything else to ERR_CM_RTSP_NOT_REACHABLE.
      logger.error("There are problems while setting parameters via ONVIF on the device " + this, exception);
      return DMConstantsIntf.ERR_CM_CNF_INVALID;
    }
    catch (TalraTorException exception)
    {
      logger.error("There are problems while setting parameters via ONVIF on the device " + this, exception);
      return exception.getErrorCode();
    }
    catch (Throwable throwable)
    {
      logger.error("There are problems while setting parameters via ONVIF on the device " + this, throwable);
      return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
    }

    try
    {
      // The device's legacy timeout goes to the network parameters before getSoTimeout is read for
      // the RTSP settings below.
      int legacyTimeout = (int) ((GenericOnvifDevice) videoSrv.getDevice()).getOnvifLegacyTimeout();
      networkParameter.checkAndSetTimeout(legacyTimeout);

      rtspSettings = new RTSPStreamSettings();

      // Keepalive method 3 without tunnel is the default; the HTTP transmission switches to method
      // 2 with a persistent duplex tunnel.
      int keepaliveMethod = 3;
      boolean useHttpPersistentDuplexTunnel = false;
      respectEveryParameterSet = true;
      
      if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST)
      {
        if (rtspUrl.startsWith("http"))
        {
          rtspUrl = "rtsp" + rtspUrl.substring("http".length());
        }

        keepaliveMethod = 2;
        useHttpPersistentDuplexTunnel = true;
      }

      // The rewritten URL is passed twice, and a nonzero result ends init with that code.
      if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, rtspPort, rtspUrl, printDebug,
          transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, keepaliveMethod, rtspUrl,
          useHttpPersistentDuplexTunnel)) != 0)
      {
        logger.error("Error while setting RTSP parameters for " + getVideoSrv());
        return errorCode;
      }

      // Host, UDP buffer and user agent are set after rtspSettings.init, so they override what
      // init derived.
      rtspSettings.setHost(rtspHost);
      rtspSettings.setUdpBuffer(65535);
      rtspSettings.setUserAgent("Java");

      if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST)
      {
        // RTCP receiver reports are turned off only for the HTTP-tunneled transmission.
        rtspSettings.setReceiverReportsEnabled(false);
      }

      rtspHandler = rtspSettings.getRTSPHandler();
      // The handler from the settings opens the stream; its nonzero start code is returned
      // unchanged.
      if ((errorCode = rtspHandler.start()) != 0)
      {
        logger.error("Error while starting RTSP stream for " + getVideoSrv());
        return errorCode;
      }
    }
    catch (TalraTorException exception)
    {
      logger.error("Error while first RTSP request. errorCode: " + exception.getErrorCode() + " for " + getVideoSrv(),
          exception);
      return exception.getErrorCode();
    }
    catch (Exception exception)
    {
      logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + getVideoSrv(), exception);
      // errorCode may still hold a value from an earlier step; when it is 0,
      // ERR_CM_RTSP_NOT_REACHABLE is returned instead, so this path never reports success.
      return errorCode != 0 ? errorCode : DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
    }

    logger.info("init done for" + getVideoSrv());
    return 0;
  }

  private AudioEncoderConfiguration createAudioEncoderConfiguration(
      AudioEncoderConfiguration audioEncoderConfiguration,
      List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptions)
  {
    // G.711 A-law and μ-law both map to G_711. A codec outside the four handled ones leaves the
    // encoding null, and the bitrate and sample-rate lookups below then match only an option whose
    // encoding is also null.
    AudioEncoding audioEncoding = null;
    if(audioCodec == Codec.G711U || audioCodec == Codec.G711A)
    {
      // A-law and μ-law are not differentiated.
      audioEncoding = AudioEncoding.G_711;
    }
    else if(audioCodec == Codec.G726)
    {
      audioEncoding = AudioEncoding.G_726;
    }
    else if(audioCodec == Codec.AAC)
    {
      audioEncoding = AudioEncoding.AAC;
    }
    
    audioEncoderConfiguration.setEncoding(audioEncoding);
    
    
    // When no option matches the encoding, both helpers return 0, and 0 is written to the
    // configuration.
    int bitrate = getBiggestBitrate( audioEncoderConfigurationOptions, audioEncoding);
    audioEncoderConfiguration.setBitrate( bitrate);

    int sampleRateToSet = getMostCompatibleSamplerate( audioEncoderConfigurationOptions, audioEncoding);
    audioEncoderConfiguration.setSampleRate( sampleRateToSet);
    
    return audioEncoderConfiguration;
    
    
  }

  private int getBiggestBitrate( List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptions, AudioEncoding audioEncoding)
  {
    // Only the first option with the matching encoding is used; its bitrate list goes through the
    // helper with the flag false.
    int bitrate = 0;
    
    for (AudioEncoderConfigurationOption audioEncoderConfigurationOption : audioEncoderConfigurationOptions)
    {
      if( audioEncoderConfigurationOption.getEncoding() == audioEncoding)
      {
        bitrate = OnvifHelper.getBiggestIntValueAndConvert(audioEncoderConfigurationOption.getBitrateList(), false);
        
        break;
      }
    }
    return bitrate;
  }

  // Check if the device supports 8 kHz. If not at least take the lowest available sample rate. 
  private int getMostCompatibleSamplerate( List<AudioEncoderConfigurationOption> audioEncoderConfigurationOptions, AudioEncoding audioEncoding)
  {
    // Only the first matching option is scanned. For rates [16, 8, 32] the loop stops at 8. For
    // [16, 48, 11] it keeps the smallest, 11. An empty list or no matching option returns 0.
    int samplerateToSet = 0;
    
    for( AudioEncoderConfigurationOption audioEncoderConfigurationOption : audioEncoderConfigurationOptions)
    {
      if( audioEncoderConfigurationOption.getEncoding() == audioEncoding)
      {
        // Check for the full list of available sample rates if the device supports 8 kHz. Fall back
        // on the lowest available value if 8 kHz is not supported.
        List<Integer> availableSampleRates = audioEncoderConfigurationOption.getSampleRateList().getItems();
        for (Integer samplerate : availableSampleRates)
        {
          if (samplerate == 8)
          {
            samplerateToSet = samplerate;
            break;
          }
          else
          {
            if (samplerateToSet == 0)
            {
              samplerateToSet = samplerate;
            }
            else
            {
              samplerateToSet = samplerateToSet < samplerate ? samplerateToSet : samplerate;
            }
          }
        }
        
        break;
      }
    }
    return samplerateToSet;
  }

  // ===========================================================
  // Methods
  // ===========================================================
  @Override
  public synchronized int shutdown()
  {
    // When startShutdown returns true, the method returns 0 at once, without stopping multicast or
    // calling the superclass.
    if (startShutdown(CLASS_NAME))
    {
      return 0;
    }

    try
    {
      // Multicast is stopped only for the multicast transmission, the one type where init started
      // it. Errors are only logged, so super.shutdown always runs after this point.
      if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST)
      {
        stopMulticastStreaming();
      }
    }
    catch (Exception exception)
    {
      logger.error(exception.getMessage(), exception);
    }

    return super.shutdown();
  }

  private void startMulticastStreaming() throws TalraTorException
  {
    multicastStreaming(true);
  }

  private void stopMulticastStreaming() throws TalraTorException
  {
    multicastStreaming(false);
  }

  private void multicastStreaming(boolean start) throws TalraTorException
  {
    // Profile lookup repeats init's steps from the listener's current parameters, so the same
    // profile is reached as long as those parameters have not changed.
    GenericOnvifDevice onvifDevice = (GenericOnvifDevice) getVideoSrv().getDevice();
    try
    {
      int videoSourceNumber = listener.getVideoSourceParameter().getServerEntryNo() - 1;
      int videoStreamNumber = listener.getDynamicVideoProfileID();

      OnvifCore onvifCore = onvifDevice.getOnvifCore();

      String[] selectedOnvifProfileAndStreamName = OnvifHelper.extractOnvifProfileAndStreamName(listener
          .getVideoSourceParameter().getStreamName());
      String selectedOnvifProfile = selectedOnvifProfileAndStreamName[0];

      Profile profile = onvifCore.getMediaService().getProfile(selectedOnvifProfile, "VMS default",
          videoSourceNumber, videoStreamNumber);

      if (start)
      {
        onvifCore.getMediaService().getOnvifMediaService().startMulticastStreaming(profile.getToken());
      }
      else
      {
        onvifCore.getMediaService().getOnvifMediaService().stopMulticastStreaming(profile.getToken());
      }
    }
    catch (ConfigurationException exception)
    {
      // Both failures are rethrown as TalraTorException with a message naming start or stop. The
      // configuration case gets ERR_CM_CNF_INVALID and the other keeps its code; other runtime
      // exceptions are not caught.
      throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Error when "
          + (start ? "start" : "stop") + " multicast streaming for " + this);
    }
    catch (TalraTorException exception)
    {
      throw new TalraTorException(exception.getErrorCode(), "Error when " + (start ? "start" : "stop")
          + " multicast streaming for " + this);
    }
  }

  private int getRTSPPortFromConfiguration()
  {
    // 554 is kept only when reading the configured port throws a ConfigurationException.
    int rtspPort = 554;
    try
    {
      rtspPort = listener.getVideoSourceParameter().getRtspPort();
    }
    catch (ConfigurationException configurationException)
    {
      logger.warn("Error reading RTSP port from configuration. Setting Default Port 554 for "
          + getVideoSrv().getDevice());
    }
    return rtspPort;
  }

  // ===========================================================
  // Methods from SuperClass
  // ===========================================================
  @Override
  public void onNetworkError(int error)
  {
    // After shutdown, further network errors are ignored. Otherwise the error is reported to the
    // listener before shutdown starts, so the status arrives while the stream is still being torn
    // down.
    if (isShutdown())
    {
      return;
    }
    logger.warn("Shutting down : " + error);
    listener.sendStatusService(error);

    shutdown();
  }

  @Override
  public boolean isShutdown()
  {
    // Uses the same key that shutdown passes to startShutdown.
    return super.isShutdown(CLASS_NAME);
  }

  @Override
  public void processData(byte[] data)
  {
    // Incoming data is treated as RTP and handed to the superclass for processing.
    super.processRtpData(data);
  }

  @Override
  public void sendStatusService(int errorCode)
  {
    // Status is forwarded to the listener without being changed.
    listener.sendStatusService(errorCode);
  }

}
