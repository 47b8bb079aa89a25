/*
 * Configures an H.264 stream on a network camera through HTTP CGI requests and then receives it
 * over RTSP. init runs the base initialization, sets global camera parameters and reads the TV
 * format. It then maps quality, frame rate and frame size to the camera's codes, sends them in one
 * request, registers the stream with the shared device object and starts the RTSP handler with
 * retries. The device object is shared state: init raises its starting-stream flag, and shutdown
 * removes the stream only if init got far enough to add it. Each incoming packet is checked for a
 * motion flag before it is passed on as RTP data.
 */
package de.talrator.v5.re.cm.device.video.sanyo.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SanyoH264VideoSourceClient1 extends StreamingVideoSourceClientRTSP
{           
  static final String CONTENTLENGTH = "Content-Length: ";
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.mpeg.SanyoVideoSourceClient1";
  /**
   * init resets this to 0 before the URL is built. It selects both stream_set and the URL suffix.
   */
  private int streamNumber = 0;
  /**
   * Base RTSP path. init appends streamNumber + 1, which gives "/VideoInput/1/h264/1" for stream
   * 0.
   */
  private String videoInputStream = "/VideoInput/1/h264/";
  private SanyoDevice sanyoDevice = null;
  /**
   * True unless the camera status reply contains "tv_format:(0)". It picks the frame rate cut-off.
   * It stays false if the status read fails.
   */
  private boolean isPalFormat = false;
  /**
   * Set once init has called addStream, so shutdown only removes a stream this client added.
   */
  private boolean streamAdded = false;
  
  /**
   * Sends all stream settings as one GET to codec_stream.cgi. A non-null reply gives 0, a null
   * reply gives ERR_CM_ARG_INVALID, and a TalraTorException gives its own error code. For stream
   * 0, resolution 1, aspect 1, rate 2 and quality 3 the path is
   * "/cgi-bin/codec_stream.cgi?stream_set=0&codec=1&aspect_ratio=1&h264_resol=1&h264_frame_rate=2&rec_tregger=0&h264_priority_sw=0&h264_protocol=0&h264_quality=3".
   */
  private int setHttpParameters(int resolution, int aspectRatio, long frameRate, int pictureQuality)
  {
    byte[] result = null;
    StringBuilder sb = new StringBuilder("/cgi-bin/codec_stream.cgi?stream_set=");
    sb.append(streamNumber);
    sb.append("&codec=1");
    sb.append("&aspect_ratio=");
    sb.append(aspectRatio);
    sb.append("&h264_resol=");
    sb.append(resolution);
    sb.append("&h264_frame_rate=");
    sb.append(frameRate);
    sb.append("&rec_tregger=0");
    sb.append("&h264_priority_sw=0");
    sb.append("&h264_protocol=0");
    sb.append("&h264_quality=").append(pictureQuality);

    try
    {
      if((result = sanyoDevice.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE)) != null)
      {
        return 0;
      } else
      {
        logger.error("Error while setting stream parameter for " + getVideoSrv());
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
    } catch(TalraTorException ex)
    {
      logger.error("Error setting parameters on camera: " + ex);
      return ex.getErrorCode();
    }
  }

  @Override
  protected int init()
  {
    try
    {
      int resolution = 0;
      byte[] result = null;
      // Base initialization must succeed first. Its error code is returned unchanged.
      if((errorCode = super.init()) != 0)
      {
        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }
      // Ratios below 1.5 give code 1 and wider ones give 0. For example, 640x480 is 1.33 and gives
      // 1, while 1280x720 is 1.78 and gives 0.
      float aspectRatioValue = (float) this.width / (float) this.height;
      int aspectRatio = aspectRatioValue < 1.5 ? 1 : 0;
      networkParameter.setSoTimeout(5000);
      sanyoDevice = (SanyoDevice) ((SanyoCameraSrv) getVideoSrv()).getDevice();
      // A failure here is only reported to the listener, and init still goes on.
      if((errorCode = sanyoDevice.setGlobalCameraParameters(networkParameter, rotationAngle, getVideoSrv().getEntityType().longValue(), streamNumber, listener.getVideoSourceParameter().getRtspPort())) != 0)
      {
        listener.sendStatusService(errorCode);
      }
      // Stays raised until init succeeds or shutdown clears it, so on an early error return it
      // remains set.
      sanyoDevice.setStartingStream(true);
      streamNumber = 0;
      videoInputStream += (streamNumber +1);
      logger.info("Starting stream number " + streamNumber);
      try
      {
        // The status reply decides PAL or NTSC. If it is null or the request throws, isPalFormat
        // keeps false.
        if((result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/cam_set.cgi?status=1", 512)) != null)
        {
          String resultString = new String(result);
          isPalFormat = !(resultString.contains("tv_format:(0)"));
        }
      } catch(TalraTorException ex)
      {
        logger.error("Error checking for tv format: " + ex);
      }
      completeFrame = new ByteArrayOutputStream();
      
      // Quality is divided down to a code from 0 to 4. For example, 70000 gives 3, 100000 gives 5
      // and is clamped to 4, and negative values become 0.
      quality /= 20000;
      
      //Clamp quality to the range 0..4
      quality = quality >= 5 ? 4 : quality;
      quality = quality < 0 ? 0 : quality;
      // Only codes 2 and 3 are used. The cut-off is 18750 for PAL and 22500 for NTSC, so 25000
      // gives 3 in either format and 20000 gives 2 for NTSC but 3 for PAL.
      if(isPalFormat)
      {
        if(fps <= 18750)
        {
          fps = 2;
        } else
        {
          fps = 3;
        }
      } else
      {
        if(fps <= 22500)
        {
          fps = 2;
        } else
        {
          fps = 3;
        }
      }
      // Width picks the resolution code. 1280 maps to 2 for 720 lines and to 3 otherwise, and any
      // width not listed falls back to 3.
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
      } else
      {
        resolution = 3;
      }

      if((errorCode = setHttpParameters(resolution, aspectRatio, fps, quality)) != 0)
      {
        logger.error("Could not set Video Parameters using HTTP. Errorcode = " + errorCode + " for " + getVideoSrv());
        return errorCode;
      }
      // The stream is registered with the device only after the camera accepted the parameters.
      // streamAdded records this for shutdown.
      sanyoDevice.addStream();
      streamAdded = true;
      
      // An interrupt during this wait is only logged, and init continues.
      try
      {
        //We need to wait until RTSP starts
        Thread.sleep(2000);
      } catch(InterruptedException ex)
      {
        logger.error("Error waiting for RTSP to start: " + ex);
      }
      this.rtspUrl = "rtsp://" + getHost() + videoInputStream;

      rtspSettings = new RTSPStreamSettings();

      if((errorCode = rtspSettings.init(this, null, networkParameter, listener.getVideoSourceParameter().getRtspPort(),
          rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(),
          isAudioEnabled, 4, rtspUrl)) != 0)
      {
        logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
        return errorCode;
      }
      rtspSettings.setReceiverReportsEnabled(false);
      rtspHandler = rtspSettings.getRTSPHandler();
      int rtspStarts = 0;
      // There are up to 10 start attempts, 2 s apart. Init fails if none of them succeeds.
      while(true && rtspStarts < 10)
      {
        if((errorCode = rtspHandler.start()) == 0)
        {
          break;
        }
        logger.warn("RTSPHandler could not start. Will retry in 2 seconds...");
        // On interrupt the flag is restored and the loop ends with the last nonzero error code, so
        // init fails.
        try
        {
          Thread.sleep(2000);
        } catch(InterruptedException ex)
        {
          Thread.currentThread().interrupt();
          break;
        }
        rtspStarts++;
      }
      if(errorCode != 0)
      {
        logger.error("RTSPHandler could not be started. Errorcode = " + errorCode + " for " + getVideoSrv());
        return errorCode;
      }
      // Cleared here only when every step has succeeded.
      sanyoDevice.setStartingStream(false);
      logger.info("init done for" + getVideoSrv());
      return 0;
    } catch(Throwable t)
    {
      // Any exception or error thrown during init is turned into FATAL_ERROR.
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

  @Override
  public void sendStatusService(int errorCode)
  {
    listener.sendStatusService(errorCode);
  }

}
