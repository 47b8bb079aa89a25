/*
 * Reads GrandEye digital input states from an asynchronous HTTP server push on /input.cgi and
 * feeds them into the device's digital input services. The run thread resets the output flags and
 * opens the push with this object as listener. It then loops until this handler, the base
 * IOHandler or the device reports shutdown. Pushed bodies reach deliverContent, which maps each
 * reported input state onto a pair of input services. Errors inside the loop publish
 * ERR_CM_NETWORK for enabled inputs, and the next pass republishes the real statuses. Outputs are
 * not driven, and shutdown closes the push handler before the base shutdown runs.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * IOHandler for GrandEye devices, reading the input states via HTTP server push.
 */
public final class GrandEyeIOHandler extends IOHandler implements HttpServerPushListenerIntf {
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grandeye.GrandEyeIoHandler";

  private GrandEyeDevice grandEyeDevice;
  /**
   * Holds one flag per output and is cleared to false at the start of each run.
   */
  private boolean[] outputsActivated = new boolean[4];

  /**
   * Stays null until run creates it, which is why shutdown checks it before closing it.
   */
  private HttpServerPushHandler httpServerPushHandler = null;

  /**
   * Constructor of this class
   */
  public GrandEyeIOHandler() {
    // empty constructor
  }

  /*
   * ==============================================================
   */
  /**
   * Starts the input server push and watches this IOHandler until shutdown
   */
  /*
   * ==============================================================
   */
  @Override
  public final void run() {
    int errorCode = 0;
    super.setRunFinished(CLASS_NAME, false);

    /*
     * set values for IOHandler
     */
    if (grandEyeDevice == null) {
      // Requires the device to be a GrandEyeDevice; once cached, the reference is kept across
      // later runs.
      grandEyeDevice = (GrandEyeDevice) device;
    }

    /*
     * mark all outputs as deactivated
     */
    for (int i = 0; i < this.outputsActivated.length; i++) {
      this.outputsActivated[i] = false;
    }

    try {
      /*
       * initialize the ports
       */
      boolean previousLoopWithError = false;

      // Fetched once, so the error and recovery publishing below use the same array for the whole
      // run.
      DigitalInputSrv[] iServices = super.getDigitalInputSrv();

      errorCode = 0;
      super.setRunFinished(CLASS_NAME, false);

      final String url = "/input.cgi";
      final boolean bAsynchronous = true;

      this.httpServerPushHandler = new HttpServerPushHandler();
      // A failed init or start is only logged; the watch loop below still runs, just without
      // pushed input.
      if ((errorCode = this.httpServerPushHandler.init(this, this.networkParameter, url)) != 0) {
        logger.error("Error [" + errorCode + "]with " + this.httpServerPushHandler);
      } else {
        if ((errorCode = this.httpServerPushHandler.startServerPush(bAsynchronous)) != 0) {
          logger.warn("ServerPush of " + this.httpServerPushHandler + " terminated with error [" + errorCode + "]");
        }
      }

      // Ends when any of the three shutdown flags is set, which can come from shutdown via
      // deliverContent or notifyForNetworkProblems.
      while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
        /* check if already published aware stati in case of errors */
        try {
          // After an error round, the current input statuses are published once to replace the
          // ERR_CM_NETWORK published in the catch below.
          if (previousLoopWithError) {
            previousLoopWithError = false;
            logger.info("Publishing input stati after error for " + this + " ...");
            for (int i = 0; i < iServices.length; i++) {
              if (iServices[i].getEntity().isEnabled()) {
                iServices[i].publishServiceStatus(iServices[i].getInputStatus());
              }
            } /* for (int i = 0; ...) */
          } /* if (previousLoopWithError) */

        } catch (Throwable throwable) {
          // Set first so that the next pass republishes real statuses even if the logging below
          // fails.
          previousLoopWithError = true;
          // Network exceptions get a short warning; any other throwable is logged with its stack
          // trace.
          if (throwable instanceof IOException || throwable instanceof UnknownHostException
              || throwable instanceof NoRouteToHostException || throwable instanceof ConnectException) {
            /* Network trouble should be handled as warn only */
            logger.warn("Network trouble for " + this);
          } else {
            logger.warn(throwable, throwable);
            String message = throwable.getMessage();
            // A message containing "Address already in use" is reported as TCP stack overload.
            if (message != null && message.indexOf("Address already in use") >= 0) {
              logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
            } else {
              logger.warn("Unknown trouble for " + this);
            }
          }

          /* if there was an communication trouble, publish input service as faulty */
          try {
            // Only enabled inputs are marked faulty; a failure here is logged and the 10 s wait
            // still follows.
            for (int i = 0; i < iServices.length; i++) {
              if (iServices[i].getEntity().isEnabled()) {
                iServices[i].publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
              }
            } /* for (int i = 0; ...) */
          } catch (Throwable throwable2) {
            logger.warn(throwable2, throwable2);
          }

          /* wait 10s before the next attempt */
          long tsTimeout = System.currentTimeMillis() + 10000;
          // Waits up to 10000 ms in 250 ms steps, ending early on shutdown of this handler or the
          // device; the base IOHandler flag is checked only at the loop head.
          while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
            try {
              // An interrupt is swallowed, so the wait continues until the timeout or a shutdown
              // flag ends it.
              Thread.sleep(250);
            } catch (InterruptedException e) {
              // nothing to do
            }
          } /* while (tsTimeout > System.currentTimeMillis() && */
        } /* catch (Throwable throwable) */
      } /* while (!isShutdown() && ...) */

    } catch (Throwable throwable) {
      logger.error(throwable, throwable);
    }

    logger.info("Thread of this " + this + " finished");
    // Marked finished before shutdown, which runs however the loop ended, including after an
    // uncaught throwable.
    super.setRunFinished(CLASS_NAME, true);

    shutdown();
  }

  // no output available here but keep method returning status code
  @Override
  public final int writeDigitalOutput(int outputNumber, int value, long holdTime) {
    // Nothing is written, and success (0) is reported for any output number.
    return 0;
  }

  /*
   *
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#discard() */
  @Override
  protected final int discard() {
    return 0;
  }

  @Override
  public final void deliverContent(HttpServerPushContent content) {
    try {
      byte[] baSerialInput = content.getContentBody();
      // Decoded with the platform default charset.
      String sSerialInput = new String(baSerialInput);
      DigitalInputSrv[] iServices = super.getDigitalInputSrv();
      // Input i maps to services 2i and 2i+1, and a low level counts as active; e.g. with six
      // services, "state1:L" sets services 2 and 3 to 1, "state1:H" sets them to 0, and an input
      // missing from the body leaves its services unchanged. The L test comes first, so it wins if
      // both appear. With an odd service count, the last service is never updated.
      for (int i = 0; i < iServices.length / 2; i++) {
        if (sSerialInput.contains("state" + i + ":L")) {
          iServices[i * 2].checkInput(1);
          iServices[i * 2 + 1].checkInput(1);
        } else if (sSerialInput.contains("state" + i + ":H")) {
          iServices[i * 2].checkInput(0);
          iServices[i * 2 + 1].checkInput(0);
        }
      }
    } catch (Exception e) {
      logger.warn("Error while handling input alarms on " + this);
      // Any failure, such as a null body, shuts the whole handler down instead of skipping the
      // content.
      shutdown();
    }

  }

  @Override
  public final void sendStatusService(int nStatusCode) {
    // this listener does not report error by itself
  }

  @Override
  public final void notifyForNetworkProblems() {
    logger.warn("Error while handling input alarms on " + this);
    // A network problem reported by the push handler stops this handler rather than retrying.
    shutdown();
  }

  /*
   * (non-Javadoc)
   *
   * @see de.talrator.v5.re.cm.device.shared.io.IOHandler#shutdown() */
  @Override
  public final int shutdown() {
    if (this.httpServerPushHandler != null) {
      this.httpServerPushHandler.shutdown();
    }
    // The push handler is closed before the base shutdown.
    return super.shutdown();
  }
}
