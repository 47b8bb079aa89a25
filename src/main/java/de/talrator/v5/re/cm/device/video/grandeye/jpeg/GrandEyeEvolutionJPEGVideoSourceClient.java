package de.talrator.v5.re.cm.device.video.grandeye.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeCameraSrv;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class hold the implementation for the grandeye evolution jpeg video source client.
 */
public class GrandEyeEvolutionJPEGVideoSourceClient extends JPEGVideoSourceClient
    implements HttpServerPushListenerIntf {
  /**
   * The name of this class
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.jpeg.GrandEyeEvolutionJPEGVideoSourceClient";

  private HttpServerPushHandler httpServerPushHandler = null;

  private int camera;

  /**
   * Creates a new JPegVideoSourceClient
   */
  public GrandEyeEvolutionJPEGVideoSourceClient() {
    // do nothing
  }

  /**
   * Reply the run status of this client
   *
   * @return true if client has finished it's work
   */
  @Override
  protected boolean isRunFinished() {
    return (super.isRunFinished(CLASS_NAME));
  }

  /*
   *
   * ==============================================================
   */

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

      // super.init(false) must succeed before the device is configured or the thread is started.
      if ((errorCode = super.init(false)) != 0) {
        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }

      try {
        GrandEyeCameraSrv grandEyeCameraSrv = (GrandEyeCameraSrv) getVideoSrv();

        if ((errorCode = grandEyeCameraSrv.setCodecAndResolution(listener)) != 0) {
          logger.error("Setting codec and resolution for " + this + " failed with error [" + errorCode + "] :-(");
          return errorCode;
        }
        // Runs after setCodecAndResolution; the camera number is then picked from width.
        camera = grandEyeCameraSrv.getCameraNumber(width);

        // the quality comes here in milli percent and is transformed to percent, limited to 5..95
        quality = (quality + 999) / 1000;
        // quality itself now holds the rounded-up percent before clamping. For example, 45500
        // becomes 46, and 200 becomes 1 and is sent as 5; 99000 is sent as 95.
        int jpegQuality = quality;
        jpegQuality = (jpegQuality < 5) ? 5 : jpegQuality;
        jpegQuality = (jpegQuality > 95) ? 95 : jpegQuality;

        // Rounds highestFramerate / 1000 up, e.g. 12500 gives 13 and 0 stays 0.
        long fps = (highestFramerate + 999) / 1000;

        StringBuilder sb = new StringBuilder("/admin/setparam.cgi?camera=" + camera);
        sb.append("&fps=");
        sb.append(fps);
        sb.append("&jpegquality=");
        sb.append(jpegQuality);

        logger.info("Using [" + sb.toString() + "] for " + this);

        // The response is not checked; the client thread starts either way.
        NetworkHelper.readGetRequest(this.networkParameter, sb.toString(), Integer.MIN_VALUE);

        myThread = new Thread(this, this.toString());
        myThread.start();
      } catch (TalraTorException ex) {
        logger.error("Exception while initializing " + this + ": " + ex.getMessage());
        return ex.getErrorCode();
      }

    } catch (Throwable t) {
      logger.error("Unexpected exception while initialization for " + this, t);
      return FATAL_ERROR;
    }
    return 0;
  }

  /*
   *
   * ==============================================================
   */

  /**
   * run - method Starts client thread. The MotionJPEG-stream of the configured camera is read by a synchronous
   * server push and delivered to this client. Afterwards this client is shut down.
   *
   */
  @Override
  public void run() {
    super.setRunFinished(CLASS_NAME, false);
    int errorCode = 0;

    try {
      try {
        // Synchronous push: startServerPush returns only when the stream ends, and then the push
        // handler and the client are shut down.
        final boolean bAsynchronous = false;

        this.httpServerPushHandler = new HttpServerPushHandler();

        // Socket timeout of 5 s for the video stream.
        this.networkParameter.setSoTimeout(5 * 1000);

        if ((errorCode = this.httpServerPushHandler.init(this, this.networkParameter,
            "/video.cgi?camera=" + this.camera)) != 0) {
          logger.error("Error [" + errorCode + "] with " + this.httpServerPushHandler);
        } else {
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
        // Only an exception reaches the listener, as -21601; a nonzero push error code is not
        // reported from here.
        listener.sendStatusService(errorCode);
      }
    } catch (Throwable throwable) {
      logger.error(throwable, throwable);
      errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }

    // Finished is flagged before shutdown, whatever the outcome.
    super.setRunFinished(CLASS_NAME, true);

    shutdown();
  }

  @Override
  public void sendStatusService(int nStatusCode) {
    listener.sendStatusService(nStatusCode);
  }

  /*
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#notifyForNetworkProblems() */
  @Override
  public void notifyForNetworkProblems() {
    // The status reaches the listener before the client shuts down.
    sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    shutdown();
  }
}
