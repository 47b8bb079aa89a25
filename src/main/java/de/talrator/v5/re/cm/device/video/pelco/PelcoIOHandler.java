/*
 * Polls the camera's alarm state on its own thread and sets relays on request. One boolean from
 * the camera drives the first two digital inputs. The web-service device is created by whichever
 * of run or writeDigitalOutput needs it first, and both then use it. After a failed poll, each
 * enabled input is marked with a network error and the loop waits up to 10 s. The next successful
 * poll then republishes each enabled input's real status.
 */
package de.talrator.v5.re.cm.device.video.pelco;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceAlarmArrayConfiguration;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceDevice;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceRelayArrayConfiguration;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PelcoIOHandler extends IOHandler {
  /**
   * Key passed to setRunFinished and isShutdown to identify this handler's thread state.
   */
  private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.pelco.PelcoIOHandler";
  
  /* Renewal will be made on the fly */
  private PelcoWebServiceDevice pelcoWebServiceDevice = null;
  /**
   * Holds the code that writeDigitalOutput returns.
   */
  private int errorCode = 0;

  /**
   * Main thread which is responsible for polling digital inputs
   */
  @Override
  public void run() {
    super.setRunFinished(CLASS_NAME, false);
    
    // Created here only if writeDigitalOutput has not already created it.
    if (pelcoWebServiceDevice == null) {
      pelcoWebServiceDevice = new PelcoWebServiceDevice();
      pelcoWebServiceDevice.init(networkParameter.getHost(), networkParameter.getHTTPport(), "1", false);
    }
    
    // Built once per run and reused for every poll.
    PelcoWebServiceAlarmArrayConfiguration pelcoWebServiceAlarmArrayConfiguration = new PelcoWebServiceAlarmArrayConfiguration(pelcoWebServiceDevice);
   
    try {
      boolean previousLoopWithError = false;
      
      // The loop stops on this handler's shutdown, the base handler's shutdown or the device's
      // shutdown.
      while (!isShutdown(CLASS_NAME) && (!super.isShutdown()) && (!device.isShutdown())) {
        try {
          long ts = System.currentTimeMillis();
          
          readDigitalInputs(pelcoWebServiceAlarmArrayConfiguration);          
          
          // Set only by the catch block, so the full republish happens once, on the first good
          // poll after a failure.
          if (previousLoopWithError) {
            // send all inputs stati to be sure that Device Service has the latest status for each
            previousLoopWithError = false;
            logger.info("Publishing input stati after error for " + this);
            DigitalInputSrv iServices[] = super.getDigitalInputSrv();
            for (DigitalInputSrv iService : iServices) {
              if (iService.getEntity().isEnabled())
                iService.publishServiceStatus(iService.getInputStatus());
            }
          }
          
          long duration = System.currentTimeMillis() - ts;
          // Keeps a cycle of about 200 ms: a poll taking 50 ms sleeps 150 ms. A poll of 190 ms or
          // more, or a negative duration from a clock change, does not sleep.
          if ((duration >= 0) && (duration < 190)) {
            try {
              Thread.sleep(200 - duration);
            } catch (InterruptedException e) {
              // Nothing to handle
            }
          }
        } catch (Throwable ex) {
          previousLoopWithError = true;

          // The last three types all extend IOException, so this branch covers every IOException.
          if ((ex instanceof IOException) ||
              (ex instanceof UnknownHostException) ||
              (ex instanceof NoRouteToHostException) ||
              (ex instanceof ConnectException)) {
            logger.warn("Network trouble for " + this);
          } else {
            logger.warn(ex, ex);
            
            if (ex.getMessage() != null && ex.getMessage().contains("Address already in use"))
              logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
            else
              logger.warn("Unknown trouble for " + this);
          }

          // Wrapped separately so that a failure while publishing errors cannot escape and end the
          // thread.
          try {
            DigitalInputSrv iServices[] = super.getDigitalInputSrv();
            for (DigitalInputSrv iService : iServices) {
              if (iService.getEntity().isEnabled())
                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
            }
          } catch (Throwable t) {
            logger.warn(t, t);
          }

          // Backs off for 10 s in 250 ms steps, checking for shutdown at each step so that
          // stopping is not delayed.
          long tsTimeout = System.currentTimeMillis() + 10000;
          while ((tsTimeout > System.currentTimeMillis()) && (!isShutdown(CLASS_NAME)) && (!device.isShutdown())) {
            try {
              Thread.sleep(250);
            } catch (InterruptedException e) {
              // Nothing to handle
            }
          }
        }
      }
    } catch (Throwable ex) {
      // Anything thrown outside the per-poll handling ends polling, but the finish steps below
      // still run.
      logger.error(ex, ex);
    }
    
    logger.info("Thread of this " + this + " finished :-)");

    super.setRunFinished(CLASS_NAME, true);
    shutdown();
  }
  
  /**
   * Read out digital input states
   */
  private int readDigitalInputs(PelcoWebServiceAlarmArrayConfiguration pelcoWebServiceAlarmArrayConfiguration) throws Exception {
    // Expects at least two input services. A shorter array throws here, and run handles that as
    // unknown trouble.
    DigitalInputSrv iServices[] = super.getDigitalInputSrv();
    // One alarm state for the whole camera: true drives both inputs to 1, false drives both to 0.
    boolean state = pelcoWebServiceAlarmArrayConfiguration.getAlarmStates();
    if (state) {
      iServices[0].checkInput(1);
      iServices[1].checkInput(1);
    } else {
      iServices[0].checkInput(0);
      iServices[1].checkInput(0);
    }
    return 0;
  }   
    
  /**
   * Write configured digital output 
   */
  @Override
  public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
    // outputNumber is 1-based; a number without a service is rejected before any network access.
    DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
    if (service == null) {
      errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
      return errorCode;
    }      
        
    // Only negative values are rejected; any positive value is passed on unchanged.
    if (value < 0) {
      logger.error("Value [" + value + "] is not valid for " + this);
      errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
      return errorCode;
    }
 
    try {
      if (pelcoWebServiceDevice == null) {
        pelcoWebServiceDevice = new PelcoWebServiceDevice();
        pelcoWebServiceDevice.init(networkParameter.getHost(), networkParameter.getHTTPport(), "1", false);
      }

      PelcoWebServiceRelayArrayConfiguration pelcoRelayArrayConfigurationService = new PelcoWebServiceRelayArrayConfiguration(pelcoWebServiceDevice);
      // Converts to the relay's 0-based index: output 1 becomes relay 0.
      pelcoRelayArrayConfigurationService.triggerRelay(outputNumber-1, value, null);

      if (holdTime > 0) {
        IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
        // The hold timer later writes the opposite level: a value of 1 is reset to 0 after
        // holdTime, and a value of 0 is set to 1.
        if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
          holdTimer.shutdown();
          logger.warn("Creating " + holdTimer + " failed with error [" + errorCode);
        }
      }
    } catch (Throwable ex) {
      logger.warn(ex, ex);
      logger.warn("Problems setting output [" + outputNumber + "] of " + this);
      // Any exception, network errors included, is reported as an invalid argument.
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    
    return errorCode;
  }  
}
