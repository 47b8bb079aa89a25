package de.talrator.v5.re.cm.device.sps.wandt;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Polls the digital inputs over HTTP about every 100 ms and switches outputs through GET requests.
 */
public class WAndTIOHandler extends IOHandler {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.sps.advantech.wAndTIOHandler";

//------------------------------------------------------------------------------
//--- methods inherited from java.lang.Runnable
//------------------------------------------------------------------------------

  @Override
  public void run() {
    // Marks the thread as running under CLASS_NAME. It is set to finished at the end, on every
    // exit path of the loop.
    super.setRunFinished(CLASS_NAME, false);
    // A 10 s socket timeout bounds each poll request.
    networkParameter.setSoTimeout(10000);

    try {
      while (true) {
        try {
          // Pause between polls. An interrupt only cuts the pause short, and the shutdown checks
          // below decide whether to stop.
          Thread.sleep(100);

        } catch (InterruptedException e) {
          //do nothing
        }//try - catch

        // Leave when this handler, the base handler or the device is shut down, or when no device
        // is attached.
        if (isShutdown(CLASS_NAME) || super.isShutdown() || device == null || device.isShutdown()) {
          break;
        }
        
        try {
          if (!isShutdown(CLASS_NAME) && !super.isShutdown() && device != null && !device.isShutdown()) {
            checkDigitalInputs();
          } else {
            break;
          }//if - else

        } catch (Throwable t) {
          // Any failure while polling ends the thread. It is logged as an error only when no
          // shutdown is under way.
          if (!isShutdown(CLASS_NAME) && ! super.isShutdown()) {
            logger.error(t);
            logger.error("Terminating " + this);
            break;
          } else {
            logger.info("Shutdown of detected, so leaving thread of " + this);
            break;
          }//if - else
        }//try - catch

      }//while

    } catch (Throwable e) {
      logger.error(e);
    }//try - catch

    logger.info("Thread of this " + this + " finished");
    super.setRunFinished(CLASS_NAME, true);
    // Shutdown follows the finished flag, so the handler is torn down whenever polling stops,
    // including after a read error.
    shutdown();
  }//run

//------------------------------------------------------------------------------

  private void checkDigitalInputs() {
    // One slot per input up to the highest configured number, with input n at index n-1.
    int[] inputValues = new int[super.getHighestInputNumber()];
    int errorCode;

    // readDigitalInputs either returns 0 or throws. A thrown error ends the poll thread in run().
    if ((errorCode = readDigitalInputs(inputValues)) != 0) {
      logger.warn("Reading inputs failed with error [" + errorCode + "]");
      return;                                                                   //LEAVE METHOD
    }//if
    
    for (DigitalInputSrv service : super.getDigitalInputSrv()) {
      service.checkInput(inputValues);
    }//for
  }//checkDigitalInputs

//------------------------------------------------------------------------------
//--- overriden/internal methods
//------------------------------------------------------------------------------

  /**
   * Reads the digital inputs of the device.
   * @param inputs Return field which receives the state (0 or 1) of each input.
   * @return Error code.
   */
  private int readDigitalInputs (int[] inputs) {
    try {
      String pass = "";
      // The password is the second entry of getUserPWD and is only sent when authorization is on.
      // Otherwise PW goes out empty.
      if (device.getDeviceCnf().getUseAuthorization() && networkParameter != null
              && networkParameter.getUserPWD() != null && networkParameter.getUserPWD().length >= 2) {
        pass = networkParameter.getUserPWD()[1];
      }
      String url = "/input?PW=" + encodeQueryValue(pass)+"&";
      byte[] result = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
      parseInputData(inputs, result);
    } catch (Throwable ex) {
      logger.error("Exception while reading digital inputs for " + this + " : " + ex);
      // Any failure, including a parse error, is rethrown unchecked with host and port.
      throw new RuntimeException("Cannot read inputs from [" + host + ":" + port + "]");
    }//try - catch

    return 0;
  }//readDigitalInputs

  /**
   * Parses the input data and fills an int-Array which represents whether each
   * digital input is active (1) or not (0).
   * The second ";"-separated field of the response is a hex value in which bit i
   * stands for input i+1, e.g. 11001 (25) means that inputs 1, 4 and 5 are active.
   * @param inputs Return field which receives the state (0 or 1) of each input.
   * @param inputData The input data, get from readDigitalInputs(...)
   * @throws TalraTorException In case there is a parsing error
   */
  protected static void parseInputData(int[] inputs, byte[] inputData) throws TalraTorException {
    if(inputs == null || inputData == null || inputs.length == 0 || inputData.length == 0) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error in input data");
    }

    //Get read parameters
    HTTPResponse httpResponse = new HTTPResponse(inputData);
    String inputResult = httpResponse.getHttpBody().getData();

    //Split response to get "IN" results
    String resultLines[] = inputResult.split(";");
    // The body must have exactly two ";" fields, and the second holds the input bits.
    if(resultLines.length != 2) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while separating input results. String given: " + inputResult);
    }

    //Get number of input states
    String port = resultLines[1].trim();
    try {
      int in = Basic.byteArrayToInt4(Basic.hexStringToByteArray(port));
      //Input i is active if bit i of the value is set

      for(int i=0; i < inputs.length; i++) {
        // Mask for input i+1, e.g. i=3 gives 8. Only indexes below 31 give a single-bit mask.
        int numberOfInput = (int) Math.pow(2, i);
        if((in & numberOfInput) == numberOfInput) {
          inputs[i] = 1;
        } else {
          inputs[i] = 0;
        }//if - else
      }//for
    } catch (NumberFormatException nfe) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while converting String to number. String to parse: " + port);
    }//try - catch
  }//parseInputData

//------------------------------------------------------------------------------
//--- methods inherited from de.talrator.v5.re.cm.device.shared.io.IOHandler
//------------------------------------------------------------------------------

  @Override
  public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
    // Returns -21601 when the output has no service or the value is negative, and -21600 when the
    // request fails.
    DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);

    if (service == null) {
      logger.error(this + " has no digital output service configured for [" + outputNumber + "]");
      return DMConstantsIntf.ERR_CM_ARG_INVALID;                                                            //LEAVE METHOD
    }//if

    if (value < 0) {
      logger.error("Value [" + value + "] is not valid for " + this + " :-(");
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }//if

    if (logger.isDebugEnabled()) {
      logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
    }//if

    try {
      String pass = "";
      if (device.getDeviceCnf().getUseAuthorization() && networkParameter != null
              && networkParameter.getUserPWD() != null && networkParameter.getUserPWD().length >= 2) {
        pass = networkParameter.getUserPWD()[1];
      }
      // The device numbers outputs from 0, so output n is sent as outputaccess(n-1). Only value 1
      // switches ON, and any other non-negative value switches OFF.
      String url = "/outputaccess" + (outputNumber - 1) + "?PW=" + encodeQueryValue(pass) + "&State=" + (value == 1 ? "ON" : "OFF") + "&";
      NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
      if (holdTime > 0) {
        HoldTimer holdTimer = new HoldTimer();
        int errorCode;
        // With a hold time, the timer is set up with the opposite state: 0 after value 1 (ON),
        // 1 after any other value (OFF).
        if ((errorCode = holdTimer.init(outputNumber, (value == 1) ? 0 : 1, holdTime)) != 0) {
          // A timer that fails to initialise is shut down at once. The output keeps the state just
          // written.
          holdTimer.shutdown();
          logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
        }//if

      }//if
    } catch (Throwable ex) {
      logger.warn("Exception while writing digital output for " + this + " : " + ex);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }//try - catch

    return 0;
  }//writeDigitalOutput

  private static String encodeQueryValue(String value) {
    // Null passes through. UTF-8 is always supported by Java, so the catch is not reached in
    // practice.
    if (value == null) {
      return null;
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }//encodeQueryValue
}//WAndTIOHandler
