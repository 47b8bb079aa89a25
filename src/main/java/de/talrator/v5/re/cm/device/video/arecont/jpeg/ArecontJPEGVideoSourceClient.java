/*
 * Streams MJPEG from an Arecont camera over HTTP server push. init runs the base initialization,
 * builds the cropping string for the configured resolution, applies rotation and then starts the
 * thread that runs run(). run builds the /mjpeg request from frame rate, quality, source number
 * and either the cropping string or camera-side scaling, blocks in a synchronous server push until
 * it ends, marks the run finished and shuts the client down. Network problems reported by the push
 * handler are passed on as a status code and also shut the client down.
 */
package de.talrator.v5.re.cm.device.video.arecont.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.arecont.ArecontCameraSrv;
import de.talrator.v5.re.cm.device.video.arecont.ArecontDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Fetches and handles the jpeg information of a Arecont.
 */
public class ArecontJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

  private static final String CLASS_NAME = ArecontJPEGVideoSourceClient.class.getName();

  /**
   * Built in init and used as the res value only when the camera does not scale the image itself.
   */
  private StringBuilder croppingString = null;

  @Override
  protected boolean isRunFinished() {
    return super.isRunFinished(ArecontJPEGVideoSourceClient.CLASS_NAME);
  }

  /**
   * Initializes a Arecont.
   */
  @Override
  public int init() {
    int errorCode = 0;

    try {
      this.logger.info("init started for" + getVideoSrv());
      if ((errorCode = super.init(false)) != 0) {
        this.logger.error("Error while initializing. Code: " + errorCode + " for " + this);
        return errorCode;
      }

      try {
        // A TalraTorException here ends init with that exception's own error code, before rotation
        // and before any thread starts.
        this.croppingString = ((ArecontCameraSrv) getVideoSrv()).getCroppingString(this.resolutionTag, this.width, this.height, this);
      }
      catch (TalraTorException ex) {
        this.logger.error("Error while building cropping string for " + this);
        return ex.getErrorCode();
      }

      // Rotate the image if needed
      if ((errorCode = ((ArecontCameraSrv) getVideoSrv()).rotateImage(this, this.networkParameter)) != 0) {
        return errorCode;
      }

      this.myThread = new Thread(this, this.toString());
      this.myThread.start();
    }
    catch (Throwable t) {
      this.logger.error("Unexpected exception while initialization for " + this, t);
      return FATAL_ERROR;
    }

    return errorCode;
  }

  /**
   * Runs a ServerPush and waits until the a HttpServerPush has been terminated.
   */
  @Override
  public void run() {
    super.setRunFinished(ArecontJPEGVideoSourceClient.CLASS_NAME, false);

    try {
      StringBuilder sb = new StringBuilder();

      // Integer division by 1000 rounded up: 12500 gives 13, 12000 gives 12.
      long setFps = (this.highestFramerate + 999) / 1000;

      // Map our quality value to the camera's quality range of 1 to 21
      int setQuality = (int) (this.quality / 4700f);

      // Clamps the truncated quotient: quality 47000 gives 10, anything below 4700 truncates to 0
      // and becomes 1, and 103400 or more gives at least 22 and becomes 21.
      if (setQuality < 1) {
        setQuality = 1;
      }
      else if (setQuality > 21) {
        setQuality = 21;
      }

      sb.append("/mjpeg");

      if (((ArecontCameraSrv) getVideoSrv()).isPanoramicModel()) {
        // Panoramic models select their sensor by number in the path, for example /mjpeg2.
        sb.append(getVideoSourceNr());
      }

      sb.append("?res=");

      // The same check runs again below, so a scaling resolution always pairs res=full with
      // channel=scaled and the camera-side scaling commands.
      if (!((ArecontCameraSrv) getVideoSrv()).isScalingResolution(this)) {
        sb.append(this.croppingString);
      }
      else {
        sb.append("full");
      }

      sb.append("&fps=");
      sb.append(setFps);
      sb.append("&quality=");
      sb.append(setQuality);

      // Performs scaling on camera side
      if (((ArecontCameraSrv) getVideoSrv()).isScalingResolution(this)) {
        sb.append("&channel=scaled");

        // The reply must echo "on"; otherwise the thrown exception reaches the outer catch, no
        // stream is opened and the client shuts down.
        String setScaling = ((ArecontDevice) getVideoSrv().getDevice()).sendSetCommand("scaling", "on");
        if (!setScaling.contains("on")) {
          throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Could not activate scaling on camera for " + this);
        }

        String setScaleSize = ((ArecontDevice) getVideoSrv().getDevice()).sendSetCommand("scaling_size", this.width + "," + this.height);
        // Fails only when the reply contains neither the width nor the height: for 1280x720, a
        // reply of "1280,960" passes because it contains the width.
        if (!setScaleSize.contains(String.valueOf(this.width)) && !setScaleSize.contains(String.valueOf(this.height))) {
          throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_RESOLUTION, "Could not set scaling size on camera for " + this);
        }
      }

      try {
        // A 5-second read timeout on the network parameter that the push handler receives.
        this.networkParameter.setSoTimeout(5000);
        boolean asynchronous = false;

        this.logger.info(sb.toString());

        int errorCode = -1;
        HttpServerPushHandler httpServerPushHandler = new HttpServerPushHandler();

        // Start the ServerPush
        if ((errorCode = httpServerPushHandler.init(this, this.networkParameter, sb.toString())) != 0) {
          this.logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
        }
        else {
          // With asynchronous set to false, this call blocks the thread until the stream
          // terminates.
          if ((errorCode = httpServerPushHandler.startServerPush(asynchronous)) != 0) {
            this.logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode + "]");
          }
        }
        // Runs whether init failed or the push ended, so the handler is released on both paths.
        httpServerPushHandler.shutdown();
      }
      catch (Throwable ex) {
        this.logger.error(ex, ex);
      }

    }
    catch (Throwable ex) {
      this.logger.error(ex, ex);
    }
    // Reached after any caught error as well, so the run is always marked finished before
    // shutdown().
    super.setRunFinished(ArecontJPEGVideoSourceClient.CLASS_NAME, true);
    this.shutdown();
  }

  /**
   * Sends a statuscode for the current videosources to a listener.
   * 
   * @param nStatusCode
   *          StatusCode for the current videosource.
   */
  @Override
  public void sendStatusService(final int nStatusCode) {
    super.getListener().sendStatusService(nStatusCode);
  }

  /**
   * Notifies the listener that the current stream has network problems.
   */
  @Override
  public void notifyForNetworkProblems() {
    // The status code goes to the listener first, then the network problem is reported, and only
    // then does the client shut down.
    this.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
    super.getListener().notifyForNetworkProblems();
    this.shutdown();
  }

}
