/*
 * Runs a polling thread for the device's digital I/O. It first sends one alarm-enable request per
 * input index, then reads sensor states over HTTP about every 200 ms and feeds them to the digital
 * input services. After a failure it publishes a network-error status and waits about 10 s before
 * polling again. Relay outputs are switched by two HTTP requests, with an optional hold timer. The
 * field result is shared: every request in run and readDigitalInputs overwrites it.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class LGIOHandler extends IOHandler {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lg.LGIOHandler";
  private byte[] result;

  @Override
  public void run() {
    int errorCode = 0;
    boolean previousLoopWithError = false;
    // Marks the run as unfinished under CLASS_NAME; it is set back to finished just before
    // shutdown at the end of run.
    super.setRunFinished(CLASS_NAME, false);
    try {
      DigitalInputSrv[] iServices = super.getDigitalInputSrv();
      // Each input service index, counted from 0, gets one setConfig request. The responses are
      // not checked, and an exception here skips the poll loop and ends the thread through the
      // outer catch.
      for (int i = 0; i < iServices.length; i++) {
        String url = "/cgi-bin/configManager.cgi?action=setConfig&Alarm[" + i + "].Enable=true";
        result = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
      }

      // The loop stops as soon as any of the three shutdown flags is set.
      while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
        try {
          long ts = System.currentTimeMillis();
          readDigitalInputs();
          // The first successful read after a failed pass republishes the real status of each
          // enabled input, which replaces the network error published in the catch block.
          if (previousLoopWithError) {
            previousLoopWithError = false;
            logger.info("Publishing input stati after error for " + this + " ...");
            for (int i = 0; i < iServices.length; i++) {
              if (iServices[i].getEntity().isEnabled()) {
                iServices[i].publishServiceStatus(iServices[i].getInputStatus());
              }
            }
          }
          // wait max. 200ms
          long duration = System.currentTimeMillis() - ts;
          // This paces each pass to about 200 ms. For example, if a read takes 50 ms, the thread
          // sleeps 150 ms. A duration of 190 ms or more, or a negative one after a clock jump,
          // means no sleep, and an interrupt only cuts the sleep short.
          if (duration >= 0 && duration < 190) {
            try {
              Thread.sleep(200 - duration);
            } catch (InterruptedException e) {
            }
          }
        } catch (Throwable ex) {
          previousLoopWithError = true;
          // All four types are IOException subclasses, so any I/O failure gets a short warning
          // without a stack trace.
          if ((ex instanceof IOException) || (ex instanceof UnknownHostException)
              || (ex instanceof NoRouteToHostException) || (ex instanceof ConnectException)) {
            logger.warn("Network trouble for " + this);
          } else {
            logger.warn(ex, ex);
            // Other throwables are logged with their stack trace, and a message containing
            // "Address already in use" gets its own TCP-overload warning.
            if (ex.getMessage() != null && ex.getMessage().indexOf("Address already in use") >= 0) {
              logger
                  .warn("TCP stack seems to be overloaded, so there are problems for " + this);
            } else {
              logger.warn("Unknown trouble for " + this);
            }
          }
          // Failures while publishing the error status are logged and swallowed, so the back-off
          // below still happens.
          try {
            for (int i = 0; i < iServices.length; i++) {
              if (iServices[i].getEntity().isEnabled()) {
                iServices[i].publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
              }
            }
          } catch (Throwable t) {
            logger.warn(t, t);
          }
          // This backs off for about 10 s in 250 ms steps and ends early if the handler's own or
          // the device's shutdown flag is set.
          long tsTimeout = System.currentTimeMillis() + 10000;
          while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME)
              && !device.isShutdown()) {
            try {
              Thread.sleep(250);
            } catch (InterruptedException e) {
            }
          }
        }
      }
    } catch (Throwable ex) {
      logger.error(ex, ex);
    }
    // This runs after a normal loop exit and after a fatal error, so finished is always set before
    // shutdown.
    logger.info("Thread of this " + this + " finished :-)");
    super.setRunFinished(CLASS_NAME, true);
    shutdown();
  }

  /**
   * Reads the sensor states of the device and passes them to the digital input services.
   *
   * @return Error code.
   */
  private int readDigitalInputs() throws Exception {
    // Lines are split on CRLF_BYTE, lowercased and split on ':'. Only lines with exactly one colon
    // whose key starts with "sensor" count. Each counted line, in order, drives services 2n and
    // 2n+1 with 1 for a value starting with "h", otherwise 0. For example, "Sensor1:High" then
    // "Sensor2:Low" sets services 0 and 1 to 1, and 2 and 3 to 0. There must be twice as many
    // input services as sensor lines, or indexing throws and run treats that as unknown trouble.
    DigitalInputSrv[] iServices = super.getDigitalInputSrv();
    if (logger.isDebugEnabled()) {
      logger.info("Reading digital inputs of " + this + " ...");
    }
    String url = "/alarm?Check&type=Sensor";
    result = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
    String responseString = new String(result);
    int counter = 0;
    String[] parameterList = responseString.split(new String(CRLF_BYTE));
    for (int i = 0; i < parameterList.length; i++) {
      String[] parameterLine = parameterList[i].toLowerCase().split(":");
      if (parameterLine.length == 2) {
        if (parameterLine[0].startsWith("sensor")) {
          // each sensor feeds two input services
          if (parameterLine[1].startsWith("h")) {
            iServices[2 * counter].checkInput(1);
            iServices[(2 * counter) + 1].checkInput(1);
          } else {
            iServices[2 * counter].checkInput(0);
            iServices[(2 * counter) + 1].checkInput(0);
          }
          counter++;
        }
      }
    }

    return 0;
  }

  @Override
  public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
    int errorCode = 0;
    // Output numbers are 1-based here; output 1 becomes relayChannel=0 in both requests.
    DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
    // A missing service or a negative value is rejected before any request, with
    // ERR_CM_ARG_INVALID.
    if (service == null) {
      logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    if (value < 0) {
      logger.error("Value [" + value + "] is not valid for " + this);
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    if (logger.isDebugEnabled()) {
      logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime ["
          + holdTime + "] for " + this + " ...");
    }
    try {
      // The first request configures the channel and the second starts or stops it. Any positive
      // value means enableRun=true, and 0 means false.
      StringBuilder url = new StringBuilder(
          "/httpapi?SetRelay&relayChannel=" + (outputNumber - 1)
              + "&controlDuration=86400&type=true&name=Relay");
      logger.info(
          new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE)));
      StringBuilder url2 = new StringBuilder(("/httpapi?RunRelay&relayChannel=" + (outputNumber - 1)
          + "&enableRun=" + (value == 0 ? "false" : "true")));
      logger.info(
          new String(NetworkHelper.readGetRequest(networkParameter, url2.toString(), Integer.MAX_VALUE)));
      // For a positive holdTime, the timer is given the inverse value: 0 for a positive value and
      // 1 for 0. A failed timer init is only logged, and the method still returns 0.
      if (holdTime > 0) {
        HoldTimer holdTimer = new HoldTimer();
        errorCode = holdTimer.init(outputNumber, (value > 0 ? 0 : 1), holdTime);
        if (errorCode != 0) {
          holdTimer.shutdown();
          logger.warn(
              "Creating " + holdTimer + " failed with error [ " + errorCode + " ] :-( ");
        }
      }
      return 0;
    } catch (TalraTorException ex) {
      logger.error("Exception while writing digital output for " + this + ": " + ex.getMessage());
      return ex.getErrorCode();
    }
  }
}
