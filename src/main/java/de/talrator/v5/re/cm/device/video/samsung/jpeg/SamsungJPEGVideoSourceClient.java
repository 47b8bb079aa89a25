/*
 * Drives an MJPEG camera over HTTP: init sends resolution, frame rate, profile and compression to
 * a configuration CGI, then starts a thread whose run builds a server-push URL. run probes that
 * URL for chunked transfer encoding, picks a chunk reader or a stream handler, and then polls
 * until shutdown. If the handler is missing or has stopped, run shuts the client down.
 * setImageParameters repeats the configuration and the handler swap at runtime, raising
 * restartingServerPush so the polling loop ignores the gap. The volatile handler field is shared
 * by the caller thread, the run thread and shutdown, each of which may stop and null it.
 */
package de.talrator.v5.re.cm.device.video.samsung.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;
import de.talrator.v5.re.cm.device.video.samsung.SamsungNetworkHelperAdapter;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handler for JPEG/MJPEG cameras for Serverpush and parameter setting.
 *
 */
public class SamsungJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

  /**
   * Key passed to setRunFinished and isRunFinished to record whether this class's run loop has
   * ended.
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.video.device.samsung.jpeg.SamsungJPEGVideoSourceClient";

  static final String CONTENTLENGTH = "content-length: ";

  /**
   * Device-reported mode that selects which CGI parameters are sent and which server-push URL is
   * used; values 1 to 5 are handled, and any other value gets the plain mjpg URL.
   */
  private int jpegConfigurationMode;

  private SamsungDevice samsungDevice;

  /**
   * Volatile because run reads it in its polling loop while setImageParameters, shutdown and
   * notifyForNetworkProblems replace or null it from other threads.
   */
  private volatile SamsungHttpServerPushHandler httpServerPushHandler = null;

  private final TalratorHttpClient samsungHttpClient = new SamsungNetworkHelperAdapter();

  private int resolution = 0;

  private int fps;

  /**
   * Holds 100000 minus quality until init maps it onto the camera's scale for the active
   * compression mode.
   */
  private int compression = 0;

  /**
   * While true, run's loop skips its handler check, so a handler nulled during setImageParameters
   * is not taken as a dead stream.
   */
  private volatile boolean restartingServerPush = false;

  public int setImageParameters(final int desiredFps) {
    // Keeps the current width and height and only changes the frame rate.
    return this.setImageParameters(desiredFps, width, height);
  }

  public int setImageParameters(final int desiredFps, final int desiredWidth, final int desiredHeight) {
    restartingServerPush = true;
    if (samsungDevice == null) {
      samsungDevice = (SamsungDevice)getVideoSrv().getDevice();
    }
    jpegConfigurationMode = samsungDevice.getJpegConfigurationMode();
    final StringBuilder sb = new StringBuilder(256);

    if(samsungDevice.isMultiMode()){
      final int frMode = samsungDevice.getCaptureMode();
      fps = samsungDevice.getFramerate(desiredFps,
         frMode,desiredWidth ,samsungDevice.getGlobalMaxFps(), Codec.MJPEG);
    }else{
      fps = samsungDevice.getFramerate(desiredFps,desiredWidth , desiredHeight, Codec.MJPEG);
    }
    // Stored scaled by 1000, e.g. 15 fps becomes 15000.
    highestFramerate = ((long)fps) * 1000l;

    resolution = samsungDevice.getResolution(desiredWidth, desiredHeight);
    String resolutionString = String.valueOf(resolution);
    final String frateString = String.valueOf(fps);

    //destroy existing httpServerPush
    if (httpServerPushHandler != null) {
      // The old stream is stopped before the new one is built; restartingServerPush keeps run from
      // shutting down meanwhile.
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    }

    // Set camera parameters
    if ((jpegConfigurationMode == 1) ||
        (jpegConfigurationMode == 4) ||
        (jpegConfigurationMode == 5)){

      // Only modes 1, 4 and 5 push resolution and frame rate here; 4 and 5 also select profile 4
      // or 3 named SEETECMJPEG with encoding_type 0. A failed request is only logged, and the
      // stream is still started.
      sb.append("/cgi-bin/basic.cgi?msubmenu=video&action=apply");
      sb.append("&").append("mp_resolution").append("=");
      sb.append(resolutionString);
      sb.append("&").append("mp_frate").append("=");
      sb.append(frateString);

      if (jpegConfigurationMode == 4) {
        sb.append("&").append("profile_no").append("=");
        sb.append("4");
        sb.append("&").append("profile_name").append("=");
        sb.append("SEETECMJPEG");
        sb.append("&").append("encoding_type").append("=");
        sb.append("0");

      } else if (jpegConfigurationMode == 5) {
        sb.append("&").append("profile_no").append("=");
        sb.append("3");
        sb.append("&").append("profile_name").append("=");
        sb.append("SEETECMJPEG");
        sb.append("&").append("encoding_type").append("=");
        sb.append("0");
      }
      try{
        samsungHttpClient.readGetRequest(networkParameter,
                    sb.toString(),
                    Integer.MIN_VALUE, false);
      }catch(TalraTorException ex){
        logger.error("Exception while setting new Camera parameters: " + ex);
      }
    }


    //Create HttpServerPush
    final String serverPushUrl;

    // Mode 2 uses profile 4 and modes 3 and 5 use profile 3, each with resolution and frame rate
    // in the URL. Mode 4 uses profile 4 without them, and other modes use the bare mjpg URL.
    if (jpegConfigurationMode == 2) {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=4&resolution=" + resolutionString+ "&frate=" + frateString;
    } else if ((jpegConfigurationMode == 3) || (jpegConfigurationMode == 5)) {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=3&resolution=" + resolutionString + "&frate=" + frateString;
    } else if (jpegConfigurationMode == 4) {
        serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=4";
    } else {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg";
    }

    //test first, if server push uses chunked encoding
    boolean chunkedEncoding = false;
    try {
      // The response is decoded with the default charset and searched case-insensitively, so a
      // header such as "Transfer-Encoding: Chunked" selects the chunk reader.
      final byte[] result = samsungHttpClient.readGetRequest(networkParameter,
          serverPushUrl,
          300, true);

      final String serverpushHeader = new String(result);
      chunkedEncoding = serverpushHeader.toLowerCase().contains("chunked");


    } catch (final TalraTorException ex) {
      logger.error("Exception while testing MJPEG-Serverpush for " + this + " . Error: " +
          ex.getMessage() + " . ErrorCode: " + ex.getErrorCode());
      restartingServerPush = false;
      // The flag is cleared but no handler exists, so run's loop will next find the handler null
      // and shut the client down.
      return ex.getErrorCode();
    }

    if (chunkedEncoding) {
      logger.info("Using chunked encoding for MJPEG for " + this);
      httpServerPushHandler = new SamsungHttpServerPushChunkReader();
    } else {
      logger.info("Using standard encoding for MJPEG for " + this);
      httpServerPushHandler = new SamsungHttpServerPushStreamHandler();
    }

    int errorCode = 0;
    final boolean asynchronous = true;
    // startServerPush runs only if init returned 0; both errors are only logged, and the method
    // still returns 0.
    if ((errorCode = httpServerPushHandler.init(this, networkParameter, serverPushUrl)) != 0) {
      logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
    } else if ((errorCode = httpServerPushHandler.startServerPush(asynchronous)) != 0) {
      logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode + "]");
    }
    restartingServerPush = false;
    return 0;
  }


  @Override
  protected boolean isRunFinished() {
    return super.isRunFinished(CLASS_NAME);
  }

  @Override
  public int init() {
    if (samsungDevice == null) {
      samsungDevice = (SamsungDevice)getVideoSrv().getDevice();
    }
    int errorCode = 0;
    // Order matters: base init first, then model information, which must be loaded before the
    // configuration mode is read, then global overlay settings.
    if ((errorCode=super.init(false)) != 0) {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }
    samsungDevice.setModelInformation();
    jpegConfigurationMode = samsungDevice.getJpegConfigurationMode();
    if ((errorCode=samsungDevice.handleGlobalParameters(this.rotationAngle,
        this.useDateTime,
        this.useTitle,
        this.title,
        "")) != 0) {
      // The error code -21657 is logged as an authorization failure; any nonzero code aborts init
      // before the thread starts.
      if (errorCode == -21657) {
        logger.error("Unauthorized access for " + this);
        return errorCode;
      }
      logger.error("Error while setting global camera parameters: " + errorCode + " for " + this);
      return errorCode;
    }
    logger.info("Start grabbing images for " + this);
    // Five-second socket timeout for the configuration request; run raises it to ten seconds for
    // streaming.
    networkParameter.setSoTimeout(5 * 1000);

    try {
      final StringBuilder sb = new StringBuilder(256);
      resolution = samsungDevice.getResolution(width,height);
      if(samsungDevice.isMultiMode()){
        HashMap<Integer,Integer>[][] fReturn;

        fReturn = samsungDevice.getGlobalMaxFps();
        final int frMode = samsungDevice.getCaptureMode();
        // The current highestFramerate is passed as the desired rate, and the result is then
        // stored back scaled by 1000.
        fps = samsungDevice.getFramerate(highestFramerate,frMode,
                                          width,fReturn,Codec.MJPEG);
      }else{
        fps = samsungDevice.getFramerate(highestFramerate,width,height, Codec.MJPEG);
      }
      highestFramerate = ((long)fps) * 1000l;

      final String resolutionString = String.valueOf(resolution);
      final String fpsString = String.valueOf(fps);

      // Set camera parameters
      sb.append("/cgi-bin/basic.cgi?msubmenu=video&action=apply");
      // Unlike setImageParameters, the apply request is always sent. Resolution and frame rate are
      // added for modes 1, 4 and 5. profile_no is 4 for modes 2 and 4 and 3 for modes 3 and 5, and
      // mode 4 also adds a name and an encoding type.
      if ((jpegConfigurationMode == 1) ||
          (jpegConfigurationMode == 4) ||
          (jpegConfigurationMode == 5)){

        sb.append("&").append("mp_resolution").append("=");
        sb.append(resolutionString);
        sb.append("&").append("mp_frate").append("=");
        sb.append(fpsString);
      }

      if (jpegConfigurationMode == 2) {
        sb.append("&").append("profile_no").append("=");
        sb.append("4");
      } else if ((jpegConfigurationMode == 3) ||
                 (jpegConfigurationMode == 5)) {
        sb.append("&").append("profile_no").append("=");
        sb.append("3");
      } else if (jpegConfigurationMode == 4) {
          sb.append("&").append("profile_no").append("=");
          sb.append("4");
          sb.append("&").append("profile_name").append("=");
          sb.append("SEETECMJPEG");
          sb.append("&").append("encoding_type").append("=");
          sb.append("0");
      }
      // The second element of the MJPEG bitrate limits, sent only in compression mode 3.
      final int maxBitrate = samsungDevice.getBitrateLimits("MJPEG")[1];
      // Example with quality 70000: 30000. Mode 1 computes 30000/10000 = 3, then 3+1 = 4 and 10-4
      // = 6, clamped to 0..9 and sent as mjpeg_bitrate. Modes 2 and 3 compute 30000/5000 = 6,
      // clamped to 1..20. Other modes keep 30000 and append nothing.
      this.compression = (int)(100000l-quality);
      if (samsungDevice.getMjpegCompressionMode() == 1) {

        this.compression /= 10000;
        this.compression++;
        this.compression = 10 - this.compression;
        this.compression = (this.compression > 9) ? 9 : this.compression;
        this.compression = (this.compression < 0) ? 0 : this.compression;

        sb.append("&").append("mjpeg_bitrate").append("=");
        sb.append(this.compression);

      } else if (samsungDevice.getMjpegCompressionMode() == 2) {

        this.compression /= 5000;
        this.compression = (this.compression > 20) ? 20 : this.compression;
        this.compression = (this.compression < 1) ? 1 : this.compression;


        sb.append("&").append("mp_compression").append("=");
        sb.append(this.compression);

      } else if (samsungDevice.getMjpegCompressionMode() == 3) {

        this.compression /= 5000; // 0-20
        this.compression = (this.compression > 20) ? 20 : this.compression;
        this.compression = (this.compression < 1) ? 1 : this.compression;

        sb.append("&").append("mjpeg_bitrate").append("=");
        sb.append(maxBitrate); //defined above
        sb.append("&").append("mp_compression").append("=");
        sb.append(this.compression);

      }
      samsungHttpClient.readGetRequest(networkParameter,
          sb.toString(),
          200, true);

    } catch (final TalraTorException se) {
      logger.error("Exception while setting camera parameters for "+ this + ": " + se.getMessage());
      return se.getErrorCode();
    } catch (final Throwable ex) {
      logger.error("Trouble with JPEGServerPushStream of " + (getVideoSrv()));
      logger.error(ex, ex);
      errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }
    // The thread runs this object's run method, which opens the stream with the values computed
    // above.
    myThread = new Thread(this, this.toString());
    myThread.start();
    return errorCode;
  }

  @Override
  public void run() {
    // Marked unfinished at entry, so isRunFinished is false for as long as this loop lives.
    super.setRunFinished(CLASS_NAME, false);
    int errorCode = 0;
    if (httpServerPushHandler != null) {
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    }

    //Create HttpServerPush
    final String serverPushUrl;
    // Same selection as setImageParameters, except that mode 5 here uses profile 3 without
    // resolution and frame rate in the URL.
    if (this.jpegConfigurationMode == 2) {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=4&resolution=" + resolution +
          "&frate=" + fps;
    } else if (this.jpegConfigurationMode == 3) {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=3&resolution=" + resolution +
          "&frate=" + fps;
    } else if (this.jpegConfigurationMode == 4) {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=4";
    } else if (this.jpegConfigurationMode == 5) {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg&profile=3";
    } else {
      serverPushUrl = "/cgi-bin/video.cgi?msubmenu=mjpg";
    }


    final boolean asynchronous = true;

    //test first, if server push uses chunked encoding
    boolean chunkedEncoding = false;

    try {
      final byte[] result = samsungHttpClient.readGetRequest(networkParameter,
            serverPushUrl,
            300);

      final String serverpushHeader = new String(result);

      chunkedEncoding = serverpushHeader.toLowerCase().contains("chunked");

    } catch (final TalraTorException ex) {
        logger.error("Exception while testing MJPEG-Serverpush for " + this + " . Error: " +
            ex.getMessage() + " . ErrorCode: " + ex.getErrorCode());
    }
    // If the probe threw, chunkedEncoding stays false and the stream handler is used.
    if (chunkedEncoding) {
      httpServerPushHandler = new SamsungHttpServerPushChunkReader();
    } else {
      httpServerPushHandler = new SamsungHttpServerPushStreamHandler();
    }


    networkParameter.setSoTimeout(10 * 1000);

    if ((errorCode = httpServerPushHandler.init(this, networkParameter, serverPushUrl)) != 0) {
      logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
    } else if ((errorCode = httpServerPushHandler.startServerPush(asynchronous)) != 0) {
        logger.warn("ServerPush of " + httpServerPushHandler +
            " terminated with error [" + errorCode + "]");
    }

    while (!isShutdown()) {
      if (!isShutdown() && !restartingServerPush) {
        // Copied to a local because another thread may null the volatile field between the null
        // check and isShutdown.
        final SamsungHttpServerPushHandler currentHandler = httpServerPushHandler;
        if ((currentHandler == null) || currentHandler.isShutdown()) {
          //serverpush is down
          logger.info("Found ServerPush down for " + this);
          // The client is shut down once the stream is found stopped; the outer loop then ends
          // because isShutdown becomes true.
          shutdown();
        }

        try {
          Thread.sleep(10);
        } catch (final InterruptedException ex) {
        }
      }
    }

    // Any handler left, for instance one installed by setImageParameters after the loop ended, is
    // stopped before the run is marked finished.
    if (httpServerPushHandler != null) {
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    }

    logger.info("End grabbing images for " + this);
    super.setRunFinished(CLASS_NAME, true);
    shutdown();
  }

  @Override
  public int shutdown() {
    // The stream is stopped before the base class shuts down, so no handler is left pushing frames
    // into a closed client.
    if (httpServerPushHandler != null) {
      httpServerPushHandler.shutdown();
      httpServerPushHandler = null;
    }
    return super.shutdown();
  }

  @Override
  public void sendStatusService(final int nStatusCode) {
    // Status codes from the server-push handler are forwarded unchanged to the registered
    // listener.
    listener.sendStatusService(nStatusCode);
  }

  @Override
  public void notifyForNetworkProblems() {
    // Reports a network error status, then shuts down, which also stops the handler and ends run's
    // loop.
    sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    shutdown();
  }

  /**
   * Returns the compression value last computed by init: the clamped camera value for compression
   * modes 1 to 3, otherwise 100000 minus quality, and 0 before init.
   */
  public long getMilliCompression() {
    return compression;
  }
}
