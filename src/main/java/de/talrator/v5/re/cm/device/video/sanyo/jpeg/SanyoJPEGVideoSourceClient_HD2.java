/*
 * Drives a Sanyo camera as a JPEG video source over HTTP. init maps the requested width and height
 * to the camera's resolution and aspect codes, reads the TV format, and sends the stream settings
 * through codec_stream.cgi requests. It then starts a keep-alive thread and this client's own
 * thread. run opens the server-push stream via restartServerPush and polls it, shutting the client
 * down once the push handler dies. deliverContent checks each pushed frame for a motion flag
 * before passing it on. shutdown releases the handler and the camera stream.
 */
package de.talrator.v5.re.cm.device.video.sanyo.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SanyoJPEGVideoSourceClient_HD2 extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD2";
  
  private KeepAlive keepAliveThread = null;
  private int streamNumber = 0;
  /**
   * Starts at 2, which no branch of limitFramerate matches, so any width not in init's switch
   * leaves the frame rate uncapped and resolution at -1.
   */
  private int aspect_ratio = 2;
  private int resolution = -1;

  private HttpServerPushHandler httpServerPushHandler = null;
  private int errorCode = 0;
  private int httpServerPushHandlerErrorCode = 0;
  
  /**
   * Set while restartServerPush runs; other callers spin on it, and notifyForNetworkProblems
   * ignores reports while it is set.
   */
  private boolean restartingServerPush = false;
  private boolean isPalFormat = false;
  private SanyoDevice sanyoDevice = null;
  private int framerateCode;
  private int mfps;
  
  private long timeEndRestartServerPush = 0;
  private boolean streamAdded = false;

  /**
   * Returns the compression value.
   */
  public long getMilliCompression() {
    return compression;	
  }
  
  /**
   * Caps a frame rate by TV format, aspect code and resolution code; any other combination returns
   * the input unchanged. For example, PAL with aspect 1, resolution 4 and 10000 returns 8000,
   * while NTSC with aspect 0, resolution 0 and 20000 stays 20000.
   */
  private int limitFramerate(long framerate, int aspect_ratio, int resolution) {
    if (isPalFormat) {
      if (aspect_ratio == 0) {
        if (resolution == 1 && framerate > 12500) return 12500;
        if (resolution == 2 && framerate > 8000) return 8000;
        if (resolution == 3 && framerate > 5000) return 5000;
      } else if (aspect_ratio == 1) {
        if ((resolution == 2 || resolution == 3) && framerate > 12500) return 12500;
        if (resolution == 4 && framerate > 8000) return 8000;
        if (resolution == 5 && framerate > 5000) return 5000;
        if (resolution == 6 && framerate > 2500) return 2500;
      }
      
    } else {
      
      if (aspect_ratio == 0) {
        if (resolution == 0 && framerate > 30000) return 30000;
        if (resolution == 1 && framerate > 15000) return 15000;
        if (resolution == 2 && framerate > 10000) return 10000;
        if (resolution == 3 && framerate > 5000) return 5000;
      } else if (aspect_ratio == 1) {
        if ((resolution == 0 || resolution == 1) && framerate > 30000) return 30000;
        if ((resolution == 2 || resolution == 3) && framerate > 15000) return 15000;
        if (resolution == 4 && framerate > 10000) return 10000;
        if (resolution == 5 && framerate > 5000) return 5000;
        if (resolution == 6 && framerate > 3000) return 3000;
      }
    }
    
    return  (int)framerate;
    
  }

  /**
   * Buckets a frame rate into camera codes 0 to 8 using half-open ranges whose upper tiers differ
   * between PAL and NTSC. For example, 8000 gives 6 in both formats, while 11000 gives 7 for PAL
   * (at least 10250) but 6 for NTSC (below 12500).
   */
  public int getFramerateCode(int framerate) {
    
    if (isPalFormat) {
        if (framerate < 150) return 0;
        else if (framerate < 350) return 1;
        else if (framerate < 750) return 2;
        else if (framerate < 1750) return 3;
        else if (framerate < 3750) return 4;
        else if (framerate < 6500) return 5;
        else if (framerate < 10250) return 6;
        else if (framerate < 18750) return 7;
        else return 8;
      } else {
        if (framerate < 150) return 0;
        else if (framerate < 350) return 1;
        else if (framerate < 750) return 2;
        else if (framerate < 1750) return 3;
        else if (framerate < 3750) return 4;
        else if (framerate < 7500) return 5;
        else if (framerate < 12500) return 6;
        else if (framerate < 22500) return 7;
        else return 8;
      }
  }
  
	/**
	 * The Keep alive Thread for the Driver
	 */
	private class KeepAlive implements Runnable {

		private Thread keepAliveThread = null;

		public void init() {
			keepAliveThread = new Thread(this, this.toString());
			keepAliveThread.start();
		}

		@Override
		public void run() {
			// The first status request goes out only once 60 s have passed since start.
			long time = System.currentTimeMillis();
			logger.info("Start keep alive for " + getVideoSrv().getDevice());
			try {
				// Checks every 10 s, so a status request is sent roughly every 60 to 70 s; any
				// exception ends the loop for good after logging.
				while (!isShutdown()) {

					// first: we have to check whether a new keep alive must be done
					if (System.currentTimeMillis() > time + 60000) {
						sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?status=1", Integer.MAX_VALUE);
						time = System.currentTimeMillis();

					}

					// wait in any case 10 secs
					Thread.sleep(10000);
				}
			} catch (Exception e) {
				logger.error(e, e);
			}
		}
	}

  @Override
  protected boolean isRunFinished() {
    return super.isRunFinished(CLASS_NAME);
  }
  
  @Override
  public int init() {
    // Applies to the configuration requests below; restartServerPush later replaces it with a
    // frame-rate based timeout.
    networkParameter.setSoTimeout(5000);
    
    sanyoDevice = (SanyoDevice) ((SanyoCameraSrv) getVideoSrv()).getDevice();
    
    int errorCode;
    // Must succeed before width, height, quality and highestFramerate are used below.
    if ((errorCode = super.init(false)) != 0) {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }
    
    // Ratios below 1.5 select 1, so 640x480 (1.33) gives 1 and 1920x1080 (1.78) gives 0; this
    // local value goes only into the aspect_ratio request, not into the field used for frame-rate
    // limits.
    float aspectRatioValue = ((float) width / (float) height);
    int aspectRatio = aspectRatioValue < 1.5 ? 1 : 0;
    
    streamNumber = listener.getVideoProfileHandler().getDynamicVideoProfileID();
    logger.info("Starting stream number " + streamNumber + " for " + this);
    
    try {
      if ((errorCode = sanyoDevice.setGlobalCameraParameters(networkParameter, rotationAngle, getVideoSrv().getEntityType().longValue(), streamNumber, listener.getVideoSourceParameter().getRtspPort())) != 0) {
        return errorCode;
      }
    } catch (ConfigurationException ex) {
      logger.warn("RTSP port could not be read", ex);
    }
    
    try {
      byte[] result;

      if ((result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?status=1", Integer.MAX_VALUE)) == null) {
        logger.error("Error reading Stream configuration");
      } else {
        String resultString = new String(result);
        // create the stream only if it is not active yet
        if (!resultString.contains("stream" + (streamNumber + 1) + "_sw:(1)")) {
          String createStream = "/cgi-bin/str_add.cgi?tmp_flag=" + streamNumber + "&submit=1";
          if (sanyoDevice.readGetRequest(networkParameter, createStream, Integer.MAX_VALUE) == null) {
            logger.error("Could not set Video Parameters");
          }
        }
      }

      // Integer division followed by a cap, so 70000 becomes 3 and 100000 becomes 5, then 4.
      quality /= 20000;
      if (quality > 4) {
        quality = 4;
      }

      switch (width) {
        case 320:
          resolution = 0;
          aspect_ratio = 1;
          break;
        case 640:
          if (height == 480) {
            resolution = 1;
            aspect_ratio = 1;
          } else {
            resolution = 0;
            aspect_ratio = 0;
          }
          break;
        case 800:
          resolution = 2;
          aspect_ratio = 1;
          break;
        case 1024:
          if (height == 768) {
            resolution = 3;
            aspect_ratio = 1;
          } else {
            resolution = 1;
            aspect_ratio = 0;
          }
          break;
        case 1280:
          if (height == 960) {
            resolution = 4;
            aspect_ratio = 1;
          } else {
            resolution = 2;
            aspect_ratio = 0;
          }
          break;
        case 1600:
          resolution = 5;
          aspect_ratio = 1;
          break;
        case 1920:
          resolution = 3;
          aspect_ratio = 0;
          break;
        case 2288:
          resolution = 6;
          aspect_ratio = 1;
          break;
      }

      // The format is read before any frame rate is computed, because both limitFramerate and
      // getFramerateCode depend on isPalFormat. If this read fails, NTSC limits apply.
      if ((result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/cam_set.cgi?status=1", Integer.MAX_VALUE)) != null) {
        String resultString = new String(result);
        isPalFormat = !resultString.contains("tv_format:(0)");
      }
     
      framerateCode = getFramerateCode(limitFramerate(highestFramerate, aspect_ratio, resolution));
      
      mfps = limitFramerate(highestFramerate, aspect_ratio, resolution);
      
      StringBuilder sb = new StringBuilder();

      sb.append("/cgi-bin/codec_stream.cgi?");
      sb.append("aspect_ratio=");
      sb.append(aspectRatio);
      sb.append("&submit=1");

      if (sanyoDevice.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE) == null) {
        logger.error("Could not set aspect ratio");
      } 
      
      sb = new StringBuilder();

      sb.append("/cgi-bin/codec_stream.cgi?");
      sb.append("stream_set=").append(streamNumber);
      sb.append("&name_stream=").append("STREAM").append(streamNumber + 1);
      sb.append("&codec=0");
      sb.append("&resol=").append(resolution);
      sb.append("&frame_rate=").append(framerateCode);
      sb.append("&picture_quality=").append(quality);
      sb.append("&priority=0");

      // Failures in these configuration requests are only logged; init still adds the stream and
      // starts its threads.
      if (sanyoDevice.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE) == null) {
        logger.error("Could not set Video Parameters");
      }

      long seetecid = System.currentTimeMillis();

      // The current time is appended as a bare query parameter, so each submit URL differs.
      if (sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/codec_stream.cgi?submit=1&" + seetecid, Integer.MAX_VALUE) == null) {
        logger.error("Could not set Video Parameters");
      }

      // Paired with removeStream in shutdown, which only runs once the stream was added here.
      sanyoDevice.addStream();
      streamAdded = true;

      keepAliveThread = new KeepAlive();
      keepAliveThread.init();

      myThread = new Thread(this, this.toString());
      myThread.start();

    } catch (TalraTorException se) {
      logger.error(se, se);
      // Only -21657 is returned directly. Other TalraTorExceptions shut the client down and then
      // return their error code.
      if (se.getErrorCode() == -21657) {
        return se.getErrorCode();
      }
      shutdown();
      return se.getErrorCode();
    } catch (Throwable ex) {
      logger.error(ex, ex);
      // Unlike TalraTorException, other throwables return without calling shutdown.
      return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }

    // This is the local variable, which is 0 here because every earlier nonzero result returned.
    return errorCode;
  }

  @Override
  public void run() {
    // Marks the run as in progress for isRunFinished; it is reset to finished only after the loop
    // exits.
    super.setRunFinished(CLASS_NAME, false);
    
    if ((httpServerPushHandlerErrorCode = restartServerPush(mfps)) != 0) {
      logger.error("Error starting server push: " + errorCode);
    }
    
    while (!isShutdown()) {
      try {
        Thread.sleep(5000);
      } catch (InterruptedException e) {
      }

      // shut down if the http server push handler is no longer running
       if (!isShutdown() && (httpServerPushHandler == null || httpServerPushHandler.isShutdown() || httpServerPushHandlerErrorCode != 0)) {
         logger.info("Found HttpServerPushHandler down. Restarting...");         
         shutdown();
       }
    }
    
    super.setRunFinished(CLASS_NAME, true);
  }
  
  public int restartServerPush(int fps) {
    return restartServerPush(fps, 0);
  }

  /**
   * Shuts down any existing handler, optionally waits waitingTime ms, then opens a new server-push
   * connection when fps is positive. Concurrent callers are serialised by spinning on
   * restartingServerPush. Returns the errorCode field, so with fps of zero or less it returns
   * whatever that field last held.
   */
  public int restartServerPush(int fps, int waitingTime) {
    
    while (restartingServerPush) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ex) {
        logger.error("Error waiting for Server Push to start for " + this + ": " + ex);
      }
    }
    
    restartingServerPush = true;
    
    if (httpServerPushHandler != null) {
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    }

    if (waitingTime > 0) {
      try {
        Thread.sleep(waitingTime);
      } catch (InterruptedException e) {
      }
    }

    if (fps > 0) {
      
      try {

        int tempFps = getFramerateCode(limitFramerate(highestFramerate, aspect_ratio, resolution));
        // The camera's stream frame rate is only ever raised here, never lowered.
        if (tempFps > framerateCode) {

          framerateCode = tempFps;

          StringBuilder sb = new StringBuilder(256);

          sb.append("/cgi-bin/codec_stream.cgi?");
          sb.append("stream_set=").append(streamNumber);
          sb.append("&frame_rate=").append(framerateCode);
          sb.append("&submit=1");

          if (sanyoDevice.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE) == null) {
            logger.error("Could not set Video Parameters");
          }
        }
        
        StringBuilder sb = new StringBuilder("/liveimg.cgi?serverpush=1&jpeg=1&stream=" + streamNumber);
        sb.append("&framerate=");
        // limitFramerate never returns more than its input, so this equals the capped value.
        fps = Math.min(fps, limitFramerate(fps, aspect_ratio, resolution));
        // The URL takes fps divided by 1000 with a floor of 1, so 12500 gives 12 and 500 gives 1.
        sb.append(Math.max(1, fps / 1000));
        
        // Later recomputations of the camera frame-rate code start from this capped value.
        highestFramerate = fps;
        
        httpServerPushHandler = new HttpServerPushHandler();
        
        // be a bit more tolerant when framerates are low
        int timeoutValue = (1000000 / fps) + 5000;
        
        networkParameter.setSoTimeout(timeoutValue);
        if (sanyoDevice == null) {
          sanyoDevice = (SanyoDevice) getVideoSrv().getDevice();
        }

        networkParameter.setAdditionalData(sanyoDevice.getCookie());

        if ((errorCode = httpServerPushHandler.init(this, networkParameter, sb.toString())) != 0) {
          // Only init failures are recorded for run's watchdog check; a failed startServerPush is
          // only logged.
          httpServerPushHandlerErrorCode = errorCode;
          logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
        } else if ((errorCode = httpServerPushHandler.startServerPush(true)) != 0) {
          logger.error("Error [" + errorCode + "] while starting serverpush at " + httpServerPushHandler);
        }
      } catch (Exception e) {
        logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed", e);
        errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
    }
    
    // If shutdown happened during the restart, the handler just created is closed again so it does
    // not outlive the client.
    if (isShutdown()) {
      if (logger.isDebugEnabled()) {
        logger.info("Found VideoSourceClient down. Shutting down HttpServerPushHandler for " +  getVideoSrv().getDevice());
      }
      if (httpServerPushHandler != null) {
        httpServerPushHandler.shutdown();
        httpServerPushHandler = null;
      }
    }
    
    // Starts the 100 ms grace period checked in notifyForNetworkProblems.
    timeEndRestartServerPush = System.currentTimeMillis();
    restartingServerPush = false;
    
    return errorCode;
  }

  @Override
  public void sendStatusService(int nStatusCode) {
    listener.sendStatusService(nStatusCode);
  }

  @Override
  public void notifyForNetworkProblems() {
    // 1st a small grace period of 100ms
    long gracePeriod = 100;
    
    // Network problems reported while the handler is being replaced, or within 100 ms after,
    // neither notify the listener nor shut the client down.
    if (!restartingServerPush && System.currentTimeMillis() - timeEndRestartServerPush > gracePeriod) {
      listener.notifyForNetworkProblems();
      shutdown();
    }
  }
  
  /**
   * The two-byte JPEG end-of-image marker.
   */
  private final byte[] END_OF_JPEG = new byte[] { (byte) 0xFF, (byte) 0xD9 };
  
  @Override
  public void deliverContent(HttpServerPushContent httpServerPushContent) {
    byte[] contentData = httpServerPushContent.getContentBody();
    int endOfJPEG;
    
    // the camera appends alarm information after the JPEG end marker
    if (listener.hasHardwareMotionDetection() && contentData != null && (endOfJPEG = Basic.indexOfByteArray(contentData, END_OF_JPEG, 0)) != -1 && endOfJPEG + 34 < contentData.length) {
      
      byte alarmInformation = contentData[endOfJPEG + 34];
      // Keeps only bit 0x02, so the test below passes exactly when that bit was set.
      alarmInformation &= 0x02;
      // 0x02 == motion detection active

      if (alarmInformation != 0 && alarmInformation == 0x02 && getVideoSrv() != null && getVideoSrv().getHardwareMotionDetection() != null) {
           ((SanyoHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();
      }
    }
    
    // The whole body, including any bytes after the marker, is passed on whether or not motion was
    // found.
    deliverContent(contentData);
  }

  @Override
  public synchronized int shutdown() {
    // Returns at once when startShutdown reports true, so the steps below are not repeated.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }

    if (httpServerPushHandler != null) {
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    }

    super.shutdown();

    // Removal depends on streamAdded and clears it, so removeStream runs at most once for each
    // addStream from init.
    if (sanyoDevice != null && streamAdded) {
      sanyoDevice.removeStream();
      streamAdded = false;
    }
    logger.info("shutdown done for " + getVideoSrv());

    return 0;
  }
}
