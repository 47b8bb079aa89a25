/*
 * Sets up an H.264 stream on a network camera through HTTP CGI requests, receives it over RTSP and
 * polls the camera's stream status from a background thread. init takes the stream number from the
 * dynamic video profile, sets global camera parameters and reads the TV format. It then converts
 * fps, I-frame distance, quality and frame size into camera codes for setHttpParameters. That
 * method also reads the stream's RTSP path into rtspUrl, which init must prefix with the host
 * before RTSP starts. Shutdown undoes the shared device object's starting-stream flag and stream
 * count, and the KeepAlive thread ends once isShutdown reports true.
 */
package de.talrator.v5.re.cm.device.video.sanyo.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Enable H264 for Sanyo cameras.
 */
public class SanyoH264VideoSourceClient2 extends StreamingVideoSourceClientRTSP
{           
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.SanyoVideoSourceClient";
  /**
   * Taken from the dynamic video profile ID in init. Stream N is addressed as N+1 in camera keys
   * and names, so profile 1 uses "h_stream2", "stream2_sw:(1)" and "STREAM2".
   */
  private int streamNumber = 0;
  private SanyoDevice sanyoDevice = null;
  private boolean isPalFormat = false;
  /**
   * Starts at -1 and is set only for the widths init lists, so any other width keeps the previous
   * value.
   */
  private int resolution = -1;
  /**
   * Holds the last camera status reply read in init.
   */
  private byte[] result = null;
  private boolean streamAdded = false;
  
  /**
   * Reads the RTSP path from net.cgi into rtspUrl, creates the stream if it is off, sets its
   * parameters and commits them with submit=1. Returns 0 or -21601, and a thrown TalraTorException
   * also gives -21601.
   */
  private int setHttpParameters(int resolution, int aspectRatio, long frameRate, long iFrameDistance, int pictureQuality)
  {
    // The I-frame distance is clamped per resolution code. Codes 0 and 1 allow 1 to 255 and higher
    // codes allow 15 to 100, so 300 at code 1 becomes 255 and 10 at code 2 becomes 15.
    if(resolution < 2)
    {
      iFrameDistance = iFrameDistance < 1 ? 1 : iFrameDistance;
      iFrameDistance = iFrameDistance > 255 ? 255 : iFrameDistance;
    } else
    {
      iFrameDistance = iFrameDistance < 15 ? 15 : iFrameDistance;
      iFrameDistance = iFrameDistance > 100 ? 100 : iFrameDistance;
    }

    // This request creates the stream. It is sent only if the status check does not find the
    // stream switched on.
    String sbCreateStream = "/cgi-bin/str_add.cgi?tmp_flag=" + streamNumber;
    StringBuffer sbStreamParameters = new  StringBuffer(256);
    
    // The parameter request depends on the entity type. This group also sends audio_sw=1 when
    // audio is on and ends with status=1.
    if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600 ||
       getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600N)
    {
      sbStreamParameters.append("/cgi-bin/codec_stream.cgi?stream_set=");
      sbStreamParameters.append(streamNumber);
      sbStreamParameters.append("&name_stream=STREAM").append(streamNumber + 1);
      sbStreamParameters.append("&codec=1");
      sbStreamParameters.append("&aspect_ratio=");
      sbStreamParameters.append(aspectRatio);
      sbStreamParameters.append("&resol=");
      sbStreamParameters.append(resolution);
      sbStreamParameters.append("&frame_rate=");
      sbStreamParameters.append(frameRate);
      sbStreamParameters.append("&gop_interval=");
      sbStreamParameters.append(iFrameDistance);
      if(isAudioEnabled)
      {
        sbStreamParameters.append("&audio_sw=1");
      }
      sbStreamParameters.append("&priority=0");
      sbStreamParameters.append("&picture_quality=").append(pictureQuality);
      sbStreamParameters.append("&status=1");
    } else if(
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500 ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500N ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500 ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500N ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400 ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400N ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600 ||
        getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600N)
    {
      //These models get no audio switch and no status request
      sbStreamParameters = new StringBuffer("/cgi-bin/codec_stream.cgi?stream_set=");
      sbStreamParameters.append(streamNumber);
      sbStreamParameters.append("&name_stream=STREAM").append(streamNumber + 1);
      sbStreamParameters.append("&codec=1");
      sbStreamParameters.append("&aspect_ratio=");
      sbStreamParameters.append(aspectRatio);
      sbStreamParameters.append("&resol=");
      sbStreamParameters.append(resolution);
      sbStreamParameters.append("&frame_rate=");
      sbStreamParameters.append(frameRate);
      sbStreamParameters.append("&gop_interval=");
      sbStreamParameters.append(iFrameDistance);
      sbStreamParameters.append("&priority=0");
      sbStreamParameters.append("&picture_quality=").append(pictureQuality);
    }

    // The network status reply carries the stream's RTSP path.
    String sbRtspPort = "/cgi-bin/net.cgi?status=1";
    try
    {
      byte[] result;
      if((result = sanyoDevice.readGetRequest(networkParameter, sbRtspPort, Integer.MAX_VALUE)) != null)
      {
        String resultString = new String(result);
        //Get the URL for the stream
        int keyIndex = resultString.indexOf("h_stream" + (streamNumber+1));
        if(keyIndex != -1)
        {
          // For stream 0 the key "h_stream1" is 9 characters, so adding 11 skips it and the two
          // characters after it. The path then runs up to the ")\r\n" that closes the entry.
          int startIndex = keyIndex + 11;
          int endIndex = resultString.indexOf(")\r\n", startIndex);
          if(endIndex != -1)
          {
            // If the key or the terminator is missing, rtspUrl keeps its previous value.
            rtspUrl = "/" + resultString.substring(startIndex, endIndex);
          }
        }
      } else
      {
        // Only a null network reply aborts. A reply without the key does not.
        logger.error("Error while reading Network Configuration " + getVideoSrv());
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
      
      //Create stream if it is not switched on yet
      if((result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?status=1", Integer.MAX_VALUE)) == null)
      {
        // A failed status read is only logged, and setup goes on without creating the stream.
        logger.error("Error reading Stream configuration");
      } else
      {
        String resultString = new String(result);
        // Stream N+1 is created only when its switch is not reported as "_sw:(1)".
        if(!resultString.contains("stream" + (streamNumber+1) + "_sw:(1)"))
        {
          if(sanyoDevice.readGetRequest(networkParameter, sbCreateStream, Integer.MAX_VALUE) == null)
          {
            logger.error("Error while creating stream for " + getVideoSrv());
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
          }
        }
      }
      //Create Audio if it is required
      if(isAudioEnabled)
      {
        if(sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?audio_sw=1", Integer.MAX_VALUE) == null)
        {
          logger.error("Error while setting stream parameter for " + getVideoSrv());
          return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        // With audio on, a G711U codec is switched to G711A before the audio client is rebuilt
        // from the old one.
        if(audioCodec == Codec.G711U)
        {
          audioCodec = Codec.G711A;
        }
        //We need to reinit the audio source client to take into account the codec change
        audioSourceClient = new AudioSourceClient(audioSourceClient);
      }
      
      //Set stream parameters
      if(sanyoDevice.readGetRequest(networkParameter, sbStreamParameters.toString(),Integer.MAX_VALUE) == null)
      {
        logger.error("Error while setting stream parameter for " + getVideoSrv());
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
      //Commit changes by setting submit=1
      String sbStreamSubmit = "/cgi-bin/codec_stream.cgi?stream_set=" + streamNumber + "&submit=1";
      // Both the parameter request and the submit request must return a reply, or the method gives
      // ERR_CM_ARG_INVALID.
      if(sanyoDevice.readGetRequest(networkParameter, sbStreamSubmit,Integer.MAX_VALUE) == null)
      {
        logger.error("Error while setting stream parameters for " + getVideoSrv());
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
      return 0;
    } catch(TalraTorException ex)
    {
      logger.error("Error setting parameters on camera: " + ex);
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
  }

  @Override
  public void sendStatusService(int statusCode)
  {
    listener.sendStatusService(statusCode);
  }

  @Override
  protected int init()
  {
    try
    {
      // The socket timeout is set before the base initialization runs.
      networkParameter.setSoTimeout(5000);
      if((errorCode = super.init()) != 0)
      {
        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }
      // The device object is shared. Its starting-stream flag stays raised until init succeeds or
      // shutdown clears it.
      sanyoDevice = (SanyoDevice) ((SanyoCameraSrv) getVideoSrv()).getDevice();
      sanyoDevice.setStartingStream(true);
      float aspectRatioValue = (float) this.width / (float) this.height;
      int aspectRatio = aspectRatioValue < 1.5 ? 1 : 0; //4/3 for 1,33  16/9 for 1,77

      streamNumber = listener.getVideoProfileHandler().getDynamicVideoProfileID();
      //Set global parameters
      if((errorCode = sanyoDevice.setGlobalCameraParameters(networkParameter, rotationAngle, getVideoSrv().getEntityType().longValue(), streamNumber, listener.getVideoSourceParameter().getRtspPort())) != 0)
      {
        // A failure here ends init with that code before any stream is touched.
        return errorCode;
      }
      try
      {
        // If the status read fails or throws, isPalFormat keeps its previous value, which is false
        // on the first init.
        if((result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/cam_set.cgi?status=1", Integer.MAX_VALUE)) != null)
        {
          String resultString = new String(result);
          isPalFormat = !(resultString.contains("tv_format:(0)"));
        }
      } catch(TalraTorException ex)
      {
        logger.error("Error checking for tv format: " + ex);
      }
      //The I-frame distance has to be calculated before fps is converted to the Sanyo value
      iFrameDist = fps * iFrameDistMS / 1000000;
      // Quality becomes a code by dividing by 20000. For example, 70000 gives 3, and 100000 gives
      // 5, which is clamped to 4.
      quality /= 20000;
      //Limit quality to 4 at most
      quality = quality >= 5 ? 4 : quality;
      // After dividing by 1000, fps is binned into codes 0 to 3 with separate PAL and NTSC
      // thresholds. For example, 25000 becomes 25 and gives 3, while 12000 becomes 12 and gives 1
      // for NTSC but 2 for PAL.
      fps /= 1000;
      if(isPalFormat)
      {
        if(fps <= 6.5)
        {
          fps = 0;
        } else if(fps <= 10.25)
        {
          fps = 1;
        } else if(fps <= 18.75)
        {
          fps = 2;
        } else
        {
          fps = 3;
        }
      } else //NTSC
      {
        if(fps <= 7.5)
        {
          fps = 0;
        } else if(fps <= 12.5)
        {
          fps = 1;
        } else if(fps <= 22.5)
        {
          fps = 2;
        } else
        {
          fps = 3;
        }
      }
      // Width picks the resolution code. 1280 maps to 2 for 720 lines and to 3 otherwise, and 1920
      // also maps to 3.
      if(width == 320)
      {
        resolution = 0;
      } else if(width == 640)
      {
        resolution = 1;
      } else if(width == 1024)
      {
        resolution = 2;
      } else if(width == 1280)
      {
        if(height == 720)
        {
          resolution = 2;
        } else
        {
          resolution = 3;
        }
      } else if(width == 1600)
      {
        resolution = 4;
      } else if(width == 1920)
      {
        resolution = 3;
      }

      // For fps 25000 and iFrameDistMS 2000, the I-frame distance computed above is 50, which the
      // clamp in setHttpParameters keeps for any resolution code.
      if((errorCode = setHttpParameters(resolution, aspectRatio, fps, iFrameDist, quality)) != 0)
      {
        logger.error("Could not set Video Parameters using http: " + errorCode);
        return errorCode;
      }
      logger.info("Starting stream number " + streamNumber);
      // The stream is registered with the device only after the camera accepted the settings.
      // streamAdded lets shutdown undo it.
      sanyoDevice.addStream();
      streamAdded = true;
      //Start the stream
      rtspUrl = "rtsp://" + getHost() + rtspUrl;

      rtspSettings = new RTSPStreamSettings();
      // RTSP start is tried once. Any failure in the settings or the start returns
      // ERR_SSL_UNKNOWN.
      if(rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl,
          printDebug, transmissionID, networkParameter.getSoTimeout(),  isAudioEnabled) != 0)
      {
        logger.error("Error while setting RTSP Parameters for " + this);
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      } else
      {
        rtspHandler = rtspSettings.getRTSPHandler();
        if(rtspHandler.start() != 0)
        {
          logger.error("Error while starting RTSP for " + this);
          return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
      }
      // The keep-alive thread starts only after RTSP is running.
      Thread keepAlive = new Thread(new KeepAlive(), "KeepAliveThread");
      keepAlive.start();
      sanyoDevice.setStartingStream(false);
      logger.info("init done for" + getVideoSrv());
      return 0;
    } catch(Throwable t)
    {
      // Any exception or error thrown during init becomes FATAL_ERROR.
      logger.error("Unexpected exception while initialization for " + this, t);
      return FATAL_ERROR;
    }
  }

  @Override
  public synchronized int shutdown()
  {
    // When startShutdown reports true, 0 is returned without touching the device.
    if(startShutdown(CLASS_NAME))
    {
      return 0;
    }
    if(sanyoDevice != null)
    {
      sanyoDevice.setStartingStream(false);
      if(streamAdded)
      {
        sanyoDevice.removeStream();
        // Clearing the flag keeps a repeated call from removing the stream twice.
        streamAdded = false;
      }
    }
    return super.shutdown();
  }

  @Override
  public boolean isShutdown()
  {
    return isShutdown(CLASS_NAME);
  }

  @Override
  public void onNetworkError(int error)
  {
    // Errors that arrive after shutdown are ignored. Otherwise the listener gets the code before
    // shutdown runs.
    if(isShutdown())
    {
      return;
    }
    logger.warn("Shutting down : " + error);
    listener.sendStatusService(error);
    shutdown();
  }

  @Override
  public void processData(byte[] data)
  {
    //Detect motion out of band
    if(data.length > 24)
    {
      // Motion is checked only when the listener uses hardware motion detection. The length check
      // guarantees that bytes 1 and 23 exist. The event fires when all bits of 0x6f are set in
      // byte 1 and bit 0x2 is set in byte 23.
      if(listener.hasHardwareMotionDetection())
      {
        if(((data[1] & 0x6f) == 0x6f)
            && ((data[23] & 0x2) == 0x2)
            && getVideoSrv() != null
            && getVideoSrv().getHardwareMotionDetection()!= null)
        {
          ((SanyoHardwareMotionDetection)getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();
        }
      }
    }
    // Every packet is passed on as RTP data, whether or not it signalled motion.
    processRtpData(data);
  }

  /**
   * Polls the codec_stream.cgi status while this client is not shut down.
   */
  private class KeepAlive implements Runnable
  {
    @Override
    public void run()
    {
      long time = System.currentTimeMillis();
      logger.info("Start keep alive for " + getVideoSrv().getDevice());
      try
      {
        while(!isShutdown())
        {
          // The loop checks every 10 seconds, so a request goes out at the first check after 60
          // seconds have passed, about once a minute.
          if(System.currentTimeMillis() > time + (60 * 1000))
          {
            // The reply is ignored, so a null reply does not stop the loop.
            sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?status=1", Integer.MAX_VALUE);
            time = System.currentTimeMillis();
          }
          Thread.sleep(10000);
        }
      } catch(Exception e)
      {
        // Any exception, including an interrupt during the sleep, is logged and ends the thread.
        logger.error(e, e);
      }
    }
  }
  
  /**
   * Maps a frame rate to a code from 0 to 8 through nine bands. The lower five bounds (150, 350,
   * 750, 1750, 3750) are shared, and only the top three differ between PAL and NTSC. A rate of 250
   * gives 1, and 20000 gives 8 for PAL but 7 for NTSC.
   */
  public int getFramerateCode(int framerate)
  {
    if(isPalFormat)
    {
      if(framerate < (15f*10f)) { return 0;}
      if(framerate < (35f*10f)) { return 1;}
      if(framerate < (75f*10f)) { return 2;}
      if(framerate < (175f*10f)) { return 3;}
      if(framerate < (375f*10f)) { return 4;}
      if(framerate < (650f*10f)) { return 5;}
      if(framerate < (1025f*10f)) { return 6;}
      if(framerate < (1875f*10f)) { return 7;}
      return 8;
    } else
    {
      if(framerate < (15f*10f)) { return 0;}
      if(framerate < (35f*10f)) { return 1;}
      if(framerate < (75f*10f)) { return 2;}
      if(framerate < (175f*10f)) { return 3;}
      if(framerate < (375f*10f)) { return 4;}
      if(framerate < (750f*10f)) { return 5;}
      if(framerate < (1250f*10f)) { return 6;}
      if(framerate < (2250f*10f)) { return 7;}
      return 8;
    }
  }
}
