package de.talrator.v5.re.cm.device.video.arecont;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;

/**
 * Performs motion detection for Arecont cameras and all their video sources.
 */
public class ArecontMotionDetectionHandler extends MotionDetectionHandler implements Runnable {
  private static final java.lang.String CLASS_NAME = ArecontMotionDetectionHandler.class.getName();

  private Thread myThread = null;
  private NetworkParameter networkParameter = null;
  private String url = null;
  private byte[] response = null;
  private String channel = "";

  /**
   * Contructor.
   */
  public ArecontMotionDetectionHandler() {
    this.logger = LogManager.getLogger(ArecontMotionDetectionHandler.CLASS_NAME);
  }

  /**
   * Callers must use the two-argument overload, because this one always throws.
   */
  @Override
  public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
    throw new UnsupportedOperationException("Will not be called due to false in HardwareMotionDetection.init().");
  }

  /**
   * Gets the network parameter and the url which is used for the settings.
   * 
   * @param hardwareMotionDetection
   * @param url
   * @return int errorCode
   */
  public int init(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection, final String url) {
    // The listener is assigned before the null check, so a null argument leaves it null. That is
    // why run and toString check it for null.
    this.listener = hardwareMotionDetection;

    if (hardwareMotionDetection == null) {
      return ERR_SSL_MISSING_MANDATORY_ARG;
    }

    this.url = url;

    if (url == null) {
      return ERR_SSL_MISSING_MANDATORY_ARG;
    }

    try {
      this.networkParameter = this.listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();

      // For panoramic models the PTZ address picks the sensor, so requests go to "/set2?..."
      // instead of "/set?...". Otherwise the channel stays empty. A failed cast is caught below
      // and returns -20001.
      if (((ArecontCameraSrv) this.listener.getVideoSrv()).isPanoramicModel()) {
        this.channel = String.valueOf(this.listener.getVideoSrv().getVideoSourceCnf().getPtzAddress());
      }

      // Activate maximum MD granularity
      NetworkHelper.readGetRequest(this.networkParameter, "/set" + this.channel + "?mdtotalzones=1024", Integer.MAX_VALUE);

      // Activate internal MD
      NetworkHelper.readGetRequest(this.networkParameter, "/set" + this.channel + "?motiondetect=on", Integer.MAX_VALUE);

      // Test if internal MD is working
      if ((this.response = NetworkHelper.readGetRequest(this.networkParameter, url, Integer.MAX_VALUE)) == null) {
        this.logger.error("Response to motion detection request is null for " + this.listener.getVideoSrv());
        return ERR_SSL_UNKNOWN;
      }

      String responseAsString;
      // The response bytes start with the status line and headers. Only a reply beginning with
      // exactly "HTTP/1.0 200 OK" is accepted.
      if (!(responseAsString = new String(this.response)).startsWith("HTTP/1.0 200 OK")) {
        String[] tmpResult = responseAsString.split("\r\n");

        if (tmpResult.length >= 1) {
          this.logger.error("HTTP request seems to have a problem for " + this.listener.getVideoSrv() + ". First line of header: "
              + tmpResult[0]);
        }

        return ERR_SSL_UNKNOWN;
      }
      else {
        // we go into the loop with this response, so lets check the structure of the response
        String[] splittedResult = responseAsString.split("\r\n\r\n");

        // Splitting on the blank line separates the header from the body, so fewer than two parts
        // means there is no body.
        if (splittedResult.length < 2) {
          this.logger.error("HTTP response doesn't seem to have body and content for " + this.listener.getVideoSrv());
          this.logger.error("Response was:" + responseAsString);
          return ERR_SSL_UNKNOWN;
        }

        if (splittedResult[1].contains("Error")) {
          this.logger.error("Error while processing test request for " + this.listener.getVideoSrv() + ". Response is:");
          this.logger.error(splittedResult[1]);
          return ERR_SSL_UNKNOWN;
        }
      }
    }
    catch (Exception e) {
      this.logger.error("Error while doing MD test request for " + this.listener.getVideoSrv(), e);
      return ERR_SSL_UNKNOWN;
    }

    // The polling thread starts only after the test request has succeeded. Every failure above
    // returns before reaching this point.
    this.myThread = new Thread(this, this.toString());
    this.myThread.start();

    return 0;
  }

  @Override
  public int shutdown() {
    // If startShutdown returns true, the fields are left as they are and super.shutdown is not
    // called.
    if (startShutdown(ArecontMotionDetectionHandler.CLASS_NAME)) {
      return 0;
    }

    this.url = null;
    this.response = null;

    super.shutdown();

    return 0;
  }

  /**
   * The run method requests with specified time interval from the camera
   * if motion has been recognized.
   */
  @Override
  public void run() {
    // Each iteration is timed from just before the request, so the request time counts toward the
    // 500 ms.
    final long TIME_FOR_ITERATION = 500; // milliseconds
    long time = 0;
    long sleep = 0;

    // STEP: Loop if not shut down.
    while (!isShutdown(ArecontMotionDetectionHandler.CLASS_NAME)) {

      try {
        // STEP: remember the current time
        time = System.currentTimeMillis();

        // STEP: Send request to camera
        if ((this.response = NetworkHelper.readGetRequest(this.networkParameter, this.url, Integer.MAX_VALUE)) != null) {
          // STEP: check if camera detected motion
          String responseAsString;
          if ((responseAsString = new String(this.response)).startsWith("HTTP/1.0 200 OK")) {
            // Any body other than "mdresult=no motion" counts as motion
            String[] splittedResult = responseAsString.split("\r\n\r\n");

            if (splittedResult.length >= 2) {
              if (!splittedResult[1].startsWith("mdresult=no motion")) {
                // Motion is always reported as window 0, whatever zones the camera uses.
                this.listener.evaluateWindow(0);
              }
            }
            else {
              this.logger.error("HTTP response doesn't seem to have body and content for " + this.listener.getVideoSrv());
              this.logger.error("Response was:" + responseAsString);
            }
          }
          else {
            String[] tmpResult = responseAsString.split("\r\n");

            if (tmpResult.length >= 1) {
              this.logger.error("HTTP request seems to have a problem for " + this.listener.getVideoSrv() + ". First line of header: "
                  + tmpResult[0]);
            }
          }
        }
        else {
          this.logger.error("Response to motion detection request is null for " + this.listener.getVideoSrv());
        }
      }
      catch (Throwable ex) {
        // Throwable is caught so a single failed poll cannot end the loop.
        this.logger.error("Error while requesting md for " + (this.listener != null ? this.listener.getVideoSrv() : this), ex);
      }

      // STEP: sleep for the rest of the iteration time, if any is left
      if ((sleep = TIME_FOR_ITERATION - (System.currentTimeMillis() - time)) > 0) {

        try {
          Thread.sleep(sleep);
        }
        catch (InterruptedException e) {
          // Ignore because of this we simply continue with the next request
        }
      }
      else {
        if (sleep < -1000) {
          this.logger.warn("Request took quite long: " + Math.abs(sleep) + "ms for " + this.listener.getVideoSrv());
        }
      }
    }
  }

  @Override
  public String toString() {
    // Create a more gracefully object description
    String thisDescription = ArecontMotionDetectionHandler.class.getName() + "@" + Integer.toHexString(this.hashCode());
    String videoSrvToString = "Unknown";
    if (this.listener != null && this.listener.getVideoSrv() != null) {
      videoSrvToString = this.listener.getVideoSrv().toString();
    }
    // Dropping the package name gives, for example, "[ArecontMotionDetectionHandler@1b6d3586,
    // [<video service>]]".
    return "[" + thisDescription.substring(thisDescription.lastIndexOf('.') + 1) + ", [" + videoSrvToString + "]]";
  }

}
