package de.talrator.v5.re.cm.device.video.grandeye.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeCameraSrv;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeDevice;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class hold the implementation for the grandeye jpeg video source client.
 */
public class GrandEyeJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.jpeg.GrandEyeJPEGVideoSourceClient";

  private HttpServerPushHandler httpServerPushHandler = null;

  private int memoryTotal;

  /**
   * Creates a new JPegVideoSourceClient.
   */
  public GrandEyeJPEGVideoSourceClient() {
  }

  /**
   * Reply the run status of this client.
   *
   * @return true if client has finished it's work
   */
  @Override
  protected boolean isRunFinished() {
    return (super.isRunFinished(CLASS_NAME));
  }

  /**
   * Initializes this video source client and starts client thread.
   *
   * @return Possible error code of operation.
   */
  @Override
  public int init() {

    try {
      int errorCode = 0;
      logger.info("init started for" + getVideoSrv());

      if ((errorCode = super.init(false)) != 0) {
        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }

      GrandEyeDevice grandEyeDevice = (GrandEyeDevice) getVideoSrv().getDevice();
      int[] memory = grandEyeDevice.calculateMemoryUsed(this.width, this.height);
      // Only the first value of the returned array is used.
      this.memoryTotal = memory[0];

      // The device allows 100 in total: this client's share plus what is already in use must not
      // exceed it. For example, 30 used + 80 needed = 110 is refused with -21601.
      if ((this.memoryTotal + grandEyeDevice.getMemoryUsed()) > 100) {
        logger.error("Not enough ressources available on camera " + this);
        this.memoryTotal = 0;
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // shutdown passes the negated share, so these two calls must stay paired.
      grandEyeDevice.setMemoryUsed(this.memoryTotal);

      /* set the settings of the jpeg camera. The hardware supports a set of different values for its output */
      try {
        /*
         * Set the quality of jpeg pictures. The milli percent value must be transformed to percent expeted by camera
         */
        int jpegQuality = (this.quality + 999) / 1000;
        // Milli percent rounded up, then clamped to 5..95, e.g. 45500 gives 46, 0 gives 5 and
        // 100000 gives 95.
        if (jpegQuality < 5) {
          jpegQuality = 5;
        }
        if (jpegQuality > 95) {
          jpegQuality = 95;
        }

        // Video source 8 takes its quality through jpegbayerquality instead of jpegquality.
        if (videoSourceNr == 8) {
          this.setVideoParameter("/admin/setparam.cgi?jpegbayerquality=" + jpegQuality);
        } else {
          this.setVideoParameter("/admin/setparam.cgi?jpegquality=" + jpegQuality);
        }

      } catch (TalraTorException sex) {
        logger.error("Exception while initializing " + this);
        return sex.getErrorCode();
      }

      // The thread is started only after the quality was set without error.
      this.myThread = new Thread(this, this.toString());
      this.myThread.start();
    } catch (Throwable t) {
      logger.error("Unexpected exception while initialization for " + this, t);
      return FATAL_ERROR;
    }

    return 0;
  }

  /**
   * run - method Starts client thread. The MotionJPEG-stream is read by a synchronous server push and delivered to
   * this client. Afterwards this client is shut down.
   */
  @Override
  public void run() {
    super.setRunFinished(CLASS_NAME, false);
    int errorCode = 0;

    try {
      final long nFPS = (highestFramerate + 999) / 1000;
      // Low 32 bits of the current time in hex, at most eight digits, so each stream start sends a
      // different sid. A value repeats only within the same millisecond or after the 2^32 ms
      // (about 49.7 days) wrap.
      final String sTalraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
      final int nCamera = ((GrandEyeCameraSrv) super.getVideoSrv()).getVirtualCameraID(this.getListener());

      StringBuffer sb = new StringBuffer("/mjpg/video.cgi?sid=");
      sb.append(sTalraTorID);
      sb.append("&camera=");
      sb.append(nCamera);
      sb.append("&maxfps=");
      sb.append(nFPS);
      sb.append("&title=");
      sb.append(this.useTitle ? "1" : "0");
      sb.append("&date=");
      sb.append(this.useDateTime ? "1" : "0");
      // clock also follows useDateTime, so date and clock are always sent together.
      sb.append("&clock=");
      sb.append(this.useDateTime ? "1" : "0");
      if (this.title != null && this.title.length() > 0) {
        sb.append("&textstring=");
        sb.append(this.title);
        sb.append("&textcolor=white");
        sb.append("&textbackgroundcolor=black");
      }
      // width /height or resolutionTag are mutually exclusive. Width/height are internal values which autoconverted by
      // jpegclient
      // resolutionTag is explicitely set and used here.
      if (this.resolutionTag != null && this.resolutionTag.trim().length() > 0) {
        // A non-blank resolutionTag is sent trimmed; otherwise width x height is sent, e.g.
        // 640x480.
        sb.append("&resolution=");
        sb.append(this.resolutionTag.trim());
      } else {
        sb.append("&resolution=");
        sb.append(width);
        sb.append("x");
        sb.append(height);
      }

      logger.info("Using [" + sb + "] for " + this);

      try {
        final boolean bAsynchronous = false;

        this.httpServerPushHandler = new HttpServerPushHandler();
        this.networkParameter.setSoTimeout(5 * 1000);

        if ((errorCode = this.httpServerPushHandler.init(this, this.networkParameter, sb.toString())) != 0) {
          logger.error("Error [" + errorCode + "] with " + this.httpServerPushHandler);
        } else {
          // Returns only when the stream ends; then the push handler and the client are shut down.
          errorCode = this.httpServerPushHandler.startServerPush(bAsynchronous);
        }
        if (this.httpServerPushHandler != null) {
          this.httpServerPushHandler.shutdown();
        }
      } catch (Exception exception) {
        logger.error("Reading configuration from " + this.getVideoSrv().getDevice() + " failed :-(", exception);
        if (this.httpServerPushHandler != null) {
          this.httpServerPushHandler.shutdown();
        }
        errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
        listener.sendStatusService(errorCode);
      }
    } catch (Throwable throwable) {
      logger.error(throwable, throwable);
      errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }

    super.setRunFinished(CLASS_NAME, true);

    shutdown();
  }

  /**
   * Executes a get to the device.
   *
   * @param sURL the url to send
   *
   * @throws TalraTorException Description of the Exception
   */
  public void setVideoParameter(String sURL) throws TalraTorException {

    logger.info("Setting parameter [" + sURL + "] for " + this);
    NetworkHelper.readGetRequest(this.networkParameter, sURL);
  }

  @Override
  public void sendStatusService(int nStatusCode) {
    this.listener.sendStatusService(nStatusCode);
  }

  /*
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#notifyForNetworkProblems() */
  @Override
  public void notifyForNetworkProblems() {
    sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    shutdown();
  }

  /*
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient#shutdown() */
  @Override
  public int shutdown() {
    GrandEyeDevice grandEyeDevice = (GrandEyeDevice) getVideoSrv().getDevice();
    // Gives this client's memory share back to the device before super.shutdown runs.
    int share;
    synchronized (this) {
      share = this.memoryTotal;
      this.memoryTotal = 0;
    }
    grandEyeDevice.setMemoryUsed(-share);

    return super.shutdown();
  }
}
