package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class handles the connection to an Axis video encoder for digital inputs and outputs.
 */
public class AxisIOHandler extends IOHandler
{
  private static final String CLASS_NAME = AxisIOHandler.class.getName();

  /**
   * Set to true only when the firmware check in init passes. It selects the URL form in
   * writeDigitalOutput.
   */
  private boolean useVapix3Api = false;

  private AxisDevice axisDevice = null;

  // Number of inputs given by the device configuration if a network I/O module is used
  private int numberOfInputs = -1;

  @Override
  public int init(Core core, Device device, Entity[] srvEnities, boolean ignoreSomeParameter, boolean unconditionalStartOfThread)
  {
    int errorCode = super.init(core, device, srvEnities, ignoreSomeParameter, unconditionalStartOfThread);
    axisDevice = (AxisDevice) this.device;
    try
    {
      networkParameter = axisDevice.getAxisNetworkParameter();
    }
  	catch (ConfigurationException ex)
  	{
  	  logger.error("Failed to get AxisDeviceNetworkParameter for " + this, ex);
  	  errorCode = FATAL_ERROR;
  	}
    // Network I/O modules get the handler's credentials and a 5000 ms socket timeout. If reading
    // their input count fails, the exception's error code is returned and the firmware check is
    // skipped.
    if (AxisDevice.isAxisNetworkIoModule(axisDevice.getDeviceType()))
    {
      String auth[] = new String[2];
      auth[0] = usr;
      auth[1] = pwd;
      networkParameter.setUserPWD(auth);
      networkParameter.setSoTimeout(5000);
      axisDevice.setAxisNetworkParameter(networkParameter);
      try
      {
        numberOfInputs = Integer.parseInt(axisDevice.getAxisDeviceParameters().getDeviceParameterValue("root.Input.NbrOfInputs"));
      }
      catch (TalraTorException ex)
      {
        logger.warn("Exception while trying to get number of inputs for " + this);
        return ex.getErrorCode();
      }
    }
    try
    {
      // A TalraTorException here only means the old VAPIX form is kept; init still succeeds.
      axisDevice.getAxisFirmwareVersion().checkFirmwareForGenericDriver();
      this.useVapix3Api = true;
    }
    catch (TalraTorException ex)
    {
      logger.debug("Using old VAPIX API because " + ex.getMessage() + " for " + this);
    }
    return errorCode;
  }

  /**
   * Main loop of this thread
   */
  @Override
  public void run()
  {
    super.setRunFinished(CLASS_NAME, false);
    boolean previousLoopWithError = false;
    long duration;
    long ts, tsTimeout;

    try
    {
      // The loop ends when this handler, its superclass state or the device is shut down.
      while (isShutdown(CLASS_NAME) == false && super.isShutdown() == false && device.isShutdown() == false)
      {
        try
        {
          ts = System.currentTimeMillis();
          // Read the digital inputs of the Axis encoder
          readDigitalInputs();

          // Check if the DIs are set to default
          if (previousLoopWithError == true)
          {
            // This runs only after an iteration that failed, so a recovered connection republishes
            // each enabled input's status. For I/O modules it also reports the connection as
            // restored.
            previousLoopWithError = false;
            DigitalInputSrv iServices[] = super.getDigitalInputSrv();
            for (DigitalInputSrv iService : iServices)
            {
              if (iService.getEntity().isEnabled()) {
                iService.publishServiceStatus(iService.getInputStatus());
              }
            }
            if (AxisDevice.isAxisNetworkIoModule(axisDevice.getDeviceType())) {
              axisDevice.sendResolvedConnectionEvent(axisDevice.getDeviceID());
            }
          }

          // Calculate how long this poll iteration was processing
          // and make sure that 200 ms are waited for each iteration
          duration = System.currentTimeMillis() - ts;
          // Pads each poll to 200 ms. Example: a 40 ms poll sleeps 160 ms. Polls of 190 to 199 ms,
          // and negative durations after a clock change, do not sleep.
          if ((duration >= 0) && (duration < 190L))
          {
            // Need to wait the minimum waiting period because the overall
            // processing time was way under this 200 ms
            try
            {
              Thread.sleep(200L - duration);
            }
            catch (InterruptedException ex)
            {
              // Nothing to do
            }
          }
        }
        catch (Throwable ex)
        {
          // Any Throwable, including parse errors in the response, marks the iteration as failed.
          // The statuses below are published and polling pauses for 10 s.
          previousLoopWithError = true;
          if (ex instanceof IOException ||
              ex instanceof UnknownHostException ||
              ex instanceof NoRouteToHostException ||
              ex instanceof ConnectException)
          {
            logger.warn("Network trouble for " + this);
          }
          else
          {
            if (ex.getMessage() != null && ex.getMessage().contains("Address already in use"))
            {
              logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
            }
            else
            {
              logger.warn("Unknown trouble for " + this);
            }
          }

          try
          {
            DigitalInputSrv iServices[] = super.getDigitalInputSrv();
            getCore().setEntityStatus(device.getDeviceEntity().getEntityID(), SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
            for (DigitalInputSrv iService : iServices)
            {
              if (iService.getEntity().isEnabled())
              {
                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
              }
            }
            if (AxisDevice.isAxisNetworkIoModule(axisDevice.getDeviceType()))
            {
              axisDevice.sendCannotEstablishConnectionLoggingEvent(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
            }
          }
          catch (Throwable t)
          {
            logger.warn(t, t);
          }

          // Wait 10 seconds before the next attempt
          tsTimeout = System.currentTimeMillis() + 10000;
          // Waits in 250 ms steps so a shutdown is noticed within about 250 ms. Only this
          // handler's and the device's shutdown are checked here.
          while ((tsTimeout > System.currentTimeMillis()) && (isShutdown(CLASS_NAME) == false && device.isShutdown() == false))
          {
            try
            {
              Thread.sleep(250);
            }
            catch (InterruptedException ie)
            {
              // Nothing to do
            }
          }
        }
        // This runs after failed iterations too, so the device status set in the error branch is
        // reset to 0 after the 10 s wait.
        getCore().setEntityStatus(device.getDeviceEntity().getEntityID(), 0);
      }
    }
    catch (Throwable ex)
    {
      logger.error(ex, ex);
    }

    logger.info ("Thread finished of this " + this);
    super.setRunFinished(CLASS_NAME, true);

    // Called whenever the loop exits, including after an unexpected Throwable.
    this.shutdown();
  }

  /**
   * Reads the digital input values from the configured Axis encoder device via HTTP connection
   */
  private int readDigitalInputs() throws Exception
  {
    // An I/O module whose input count is unknown or zero sends no request.
    if (AxisDevice.isAxisNetworkIoModule(axisDevice.getDeviceType()) && numberOfInputs <= 0) {
      return 0;
    }
    // Uses the low 32 bits of the current time in hex without leading zeros. Example:
    // 0x18F2A3B4C5D becomes "2a3b4c5d".
    String talraTorID = java.lang.Long.toHexString(System.currentTimeMillis() & 0x00000000ffffffffL);
    DigitalInputSrv iServices[] = super.getDigitalInputSrv();
    StringBuilder url = new StringBuilder(512);
    String digitalInput = null;
    int counter = 0;

    url.append("/axis-cgi/io/input.cgi?check=");
    for (DigitalInputSrv iService : iServices)
    {
      // 9801: digital input, 9804: extended Axis digital input
      if ((iService.getServiceType() == 9801L) || (iService.getServiceType() == 9804L))
      {
        // The counter covers both service types. For devices that are not I/O modules,
        // numberOfInputs is -1, so extended inputs are never requested. Otherwise they are added
        // only while fewer than numberOfInputs inputs are listed.
        if (iService.getServiceType() == 9804L && counter >= numberOfInputs) {
          continue;
        }
        // Produces a list such as "check=1,2,3".
        if (++counter > 1) {
          url.append(',');
        }
        url.append(iService.getInputNumber());
      }
    }
    url.append("&sid=");
    url.append(talraTorID);

    digitalInput = axisDevice.getHttpHandler().readGetRequest(url.toString());

    // All input services are looked up, not only those requested. Inputs missing from the response
    // keep their previous state.
    for (DigitalInputSrv iService : iServices)
    {
      int inputNumber = iService.getInputNumber();
      String key = "input" + inputNumber + "=";
      int index = digitalInput.indexOf(key);
      if (index >= 0)
      {
        index += key.length();
        // Only one character after "inputN=" is read. A non-digit throws, and run() treats that as
        // a failed iteration.
        int value = Integer.parseInt(digitalInput.substring(index, index + 1));
        iService.checkInput(value);
      }
    }

    return 0;
  }

  /**
   * Method for sending of requests to the encoder for setting the desired values at the selected output
   *
   * @param outputNumber
   *          Digital output index
   * @param value
   *          Value at which this output will be set (0 means low and everything greater is high)
   * @param holdTime
   *          Duration this value shall be set until it will be set to the default again; a value not greater than zero means "endless"
   * @return
   *          Error code for successful (0) or unsuccessful requests (unequal 0)
   */
  @Override
  public int writeDigitalOutput(int outputNumber, int value, long holdTime)
  {
    // Validate for an configured and enabled digital output at this index
    DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
    // The same code is returned for a missing service and for a negative value.
    if (service == null)
    {
      logger.error("No digital output [" + outputNumber + "] service configured for " + this);
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    // Validate desired output value
    if (value < 0)
    {
      logger.error("Digital output value [" + value + "] is not valid for " + this);
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    logger.info("Writing digital output value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime
        + "] for " + this);
    String url = "/axis-cgi/io/output.cgi?action=" + outputNumber;
    try
    {
      if (this.useVapix3Api == true)
      {
        // Use newer API if possible
        if (value > 0)
        {
          // Set to high = open
          url += ":/";
          if (holdTime <= 0)
          {
            // endless = need no timer
          }
          else
          {
            // In Java source "\\" is one backslash. Example: output 1, value 1, holdTime 500 gives
            // "action=1:/500\" here and "action=1:/500\\" in the old form. Value 0 gives
            // "action=1:\" in both forms.
            url += holdTime + "\\";
          }
        }
        else
        {
          // Set to low = close
          url += ":\\";
        }
      }
      else
      {
        // Use the old VAPIX API
        if (value > 0)
        {
          // Set to high = open
          url += ":/";
          if (holdTime <= 0)
          {
            // endless = need no timer
          }
          else
          {
            url += holdTime + "\\\\";
          }
        }
        else
        {
          // Set to low = close
          url += ":\\";
        }
      }

      if (logger.isDebugEnabled()) {
        logger.info(Basic.generateIndentedMultiLineLog("Sending [" + url + "] for " + this));
      }
      axisDevice.getHttpHandler().readGetRequest(url);
      return 0;
    }
    catch (Exception ex)
    {
      logger.error(ex);
    }
    // Only validation failures return an error code. A failed request ends in this
    // RuntimeException.
    throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] for " + this);
  }

}
