/*
 * Switches motion detection on in a GrandEye camera and then receives motion events over an
 * asynchronous HTTP server push. init stores the owning HardwareMotionDetection as listener and
 * takes the network parameters from the device configuration. It then sends a GET request that
 * both enables motion detection and tests connectivity, and starts the push on /io/motiondata.cgi.
 * Each pushed body that contains alarm=1 triggers evaluation of window 0 on the listener. Network
 * problems are passed on to the listener unless this handler is shut down, and shutdown closes the
 * push handler once.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * MotionDetectionHandler for GrandEye devices, receiving the motion data via HTTP server push
 */
public class GrandEyeMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf {
  /**
   * The name of this class
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.GrandEyeMotionDetectionHandler";

  /**
   * Taken from the device configuration in init; the push handler gets it after its socket timeout
   * is set.
   */
  private NetworkParameter networkParameter = null;

  /**
   * Stays null until init gets past the connectivity test, and is set back to null by shutdown.
   */
  private HttpServerPushHandler httpServerPushHandler = null;

  /**
   * Constructor of GrandEyeMotionDetectionHandler
   */
  public GrandEyeMotionDetectionHandler() {
    logger = LogManager.getLogger(CLASS_NAME);
  }

  /*
   *
   * (non-Javadoc)
   *
   * @see
   * de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#init(de.talrator.v5.re.cm.device.shared.motiondetection
   * .HardwareMotionDetection) */
  @Override
  public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
    int errorCode = 0;

    // Assigned before the null check, so a null argument also clears any earlier listener.
    this.listener = hardwareMotionDetection;
    if (hardwareMotionDetection == null) {
      return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
    }

    try {
      // Each link of the chain is checked in order; an exception from any getter also yields
      // ERR_SSL_CNF_VALUE_INVALID.
      if (listener.getVideoSrv() == null || listener.getVideoSrv().getDevice() == null
          || listener.getVideoSrv().getDevice().getDeviceCnf() == null) {
        return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
      }

      this.networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
    } catch (Exception exception) {
      // any error is treated as a missing connection to the device
      return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
    }

    try {
      this.networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
      final long deviceID = listener.getVideoSrv().getDevice().getDeviceType();

      String mdUrl = "/admin/setparam.cgi?vmdmode=1";
      // Device type 201204 gets the alarm configuration URL; all other types get the setparam URL.
      if (deviceID == 201204) {
        // this device type uses another URL for motion detection
        mdUrl = "/setalarmconfig.cgi?alarmenable=1&alarmduration=10&alarmtrigger=Motion%20Detection&name=Motion%20Detection";
      }
      byte[] res = NetworkHelper.readGetRequest(networkParameter, mdUrl, Integer.MAX_VALUE);
      // A null response is reported as an authentication failure and stops init before any push
      // starts; a non-null body is not inspected.
      if (res == null) {
        logger.error("Error while doing test request for " + listener.getVideoSrv());
        return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
      }
    } catch (Exception ex) {
      logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv(), ex);
      return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
    }

    try {
      try {
        final boolean bAsynchronous = true;

        // Sets a socket timeout of 20 * 1000 = 20000 ms before the parameters are handed to the
        // push handler.
        this.networkParameter.setSoTimeout(20 * 1000);

        this.httpServerPushHandler = new HttpServerPushHandler();
        if ((errorCode = this.httpServerPushHandler.init(this, this.networkParameter, "/io/motiondata.cgi")) != 0) {
          logger.error("Error [" + errorCode + "] with " + this.httpServerPushHandler);
        } else {
          // The start result becomes the return value of init, so 0 means both init and start of
          // the push succeeded.
          errorCode = this.httpServerPushHandler.startServerPush(bAsynchronous);
        }
      } catch (Exception exception) {
        // An Exception maps to ERR_CM_ARG_INVALID, and any other throwable maps to
        // ERR_CM_SERVERPUSHSTREAM_CLOSED in the outer catch.
        logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(", exception);
        errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
    } catch (Throwable throwable) {
      logger.error(throwable, throwable);
      errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }

    return errorCode;
  }

  /*
   *
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#shutdown() */
  @Override
  public int shutdown() {
    // When startShutdown returns true, the call returns 0 without closing the push handler or
    // calling the base shutdown.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }

    if (this.httpServerPushHandler != null) {
      this.httpServerPushHandler.shutdown();
      // Cleared so that no later call can reach the closed push handler.
      this.httpServerPushHandler = null;
    }

    super.shutdown();
    return 0;
  }

  /*
   *
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#isShutdown() */
  @Override
  public final boolean isShutdown() {
    return (isShutdown(CLASS_NAME));
  }

  @Override
  public void sendStatusService(int nStatusCode) {
    // this listener does not report any errors on its own
  }

  /*
   * (non-Javadoc)
   * @see
   * de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#notifyForNetworkProblems()
   */
  @Override
  public void notifyForNetworkProblems() {
    // In this class sendStatusService has an empty body, so this call has no effect unless a
    // subclass overrides it.
    this.sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    // Once shut down, problems are no longer forwarded; otherwise the listener handles them, which
    // for GrandEyeHardwareMotionDetection means reinitializeMD.
    if (isShutdown(CLASS_NAME)) {
      return;
    }

    listener.notifyForNetworkProblems();
  }

  @Override
  public void deliverContent(HttpServerPushContent content) {
    // Any detected motion is always reported as window 0.
    if (isMotionDetected(content.getContentBody())) {
      // can only evaluate one window
      listener.evaluateWindow(0);
    }
  }

  /**
   * This method checks streamed event data for detection of motion.
   *
   * @param motionDetectionEventData the data which was streamed
   * @return true if motion is detected
   */
  protected boolean isMotionDetected(byte[] motionDetectionEventData) {
    boolean isMotionDetected = false;

    // detection of motion only in one window
    if (motionDetectionEventData != null) {
      // Null data yields false. Otherwise the data is decoded with the platform default charset,
      // and any occurrence of alarm=1 counts as motion: a body "alarm=1" returns true, and
      // "alarm=0" returns false.
      String sEventData = new String(motionDetectionEventData);
      if (sEventData.contains("alarm=1")) {
        isMotionDetected = true;
      }
    }

    return isMotionDetected;
  }
}
