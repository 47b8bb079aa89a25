/*
 * Base for device-specific I/O connections. It collects the digital input and output services of
 * one device, accepts remote requests for them and turns triggered actions into output writes.
 * init must run first: it reads credentials and, unless told not to, the hardware address from the
 * device configuration, builds one service per enabled input or output entity and registers each
 * entity ID with the core's SRPC dispatcher. A subclass supplies writeDigitalOutput and run, and
 * HoldTimer lets it reset an output after a delay. shutdown stops the thread, then the device.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.shared.IOCRH;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;

public abstract class IOHandler extends Basic implements SRPCDispatcherListener, Runnable {

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.IOHandler";

  protected Logger logger = null;
  protected Device device = null;

  protected String host = null;
  protected int port = -1;

  protected boolean authorization = false;
  protected String usr = "";
  protected String pwd = "";

  protected NetworkParameter networkParameter = null;

  private Core core = null;
  private DigitalInputSrv[] iServices = null;
  private DigitalOutputSrv[] oServices = null;

  private Thread myThread = null;
  /**
   * The largest input number among the input services, or 0 when there are none. It decides
   * whether init starts the thread.
   */
  private int highestInputNumber = 0;
  private boolean activeInputs = false;

  public IOHandler() {
    logger = LogManager.getLogger(this.getClass().getName());
  }

  /**
   * Returns 0 or the first error code. It stops at the first service whose init fails.
   */
  public int init(Core core, Device device, Entity[] srvEnities, boolean ignoreSomeParameter, boolean unconditionalStartOfThread) {
    this.device = device;
    if (device == null) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    this.core = core;
    if (core == null) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    // A null array is rejected. An empty array is accepted and yields no services.
    if (srvEnities == null) {
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    try {
      authorization = this.device.getDeviceCnf().getUseAuthorization();
      usr = this.device.getDeviceCnf().getUser();
      pwd = this.device.getDeviceCnf().getPassword();

      // With ignoreSomeParameter set, host stays null, port stays -1 and networkParameter stays
      // null.
      if (!ignoreSomeParameter) {
        host = this.device.getDeviceCnf().getHardwareHost();
        port = this.device.getDeviceCnf().getHardwarePort();

        networkParameter = this.device.getDeviceCnf().getNetworkParameter();
      }
    } catch (ConfigurationException cex) {
      logger.error(cex, cex);
      return DMConstantsIntf.ERR_CM_CNF_INVALID;
    }

    List<DigitalInputSrv> inputServices = new ArrayList<DigitalInputSrv>();
    List<DigitalOutputSrv> outputServices = new ArrayList<DigitalOutputSrv>();

    long srvType;

    for (Entity srvEnity : srvEnities) {
      boolean isSrvEnabled = srvEnity.isEnabled();
      srvType = srvEnity.getEntityType();

      // Disabled entities are skipped entirely, with no service and no dispatcher registration.
      // Enabled entities whose type matches neither list are also ignored.
      if (isSrvEnabled) {
        if (srvType == 9801L || srvType == 9802L
            || srvType == 9804L || srvType == 9805L) {
          DigitalInputSrv iService = new DigitalInputSrv();

          int errorCode;
          if ((errorCode = iService.init(core, device, this, srvEnity)) != 0) {
            logger.error("Initializing " + iService + " failed with error [" + errorCode + "] for " + this);
            return errorCode;
          }
          core.registerToSRPCDispatcher(this, srvEnity.getEntityID());

          inputServices.add(iService);
        }

        if (srvType == 9911L || srvType == 9912L || srvType == 9921L
            || srvType == 9922L) {
          DigitalOutputSrv oService = new DigitalOutputSrv();

          int errorCode;
          if ((errorCode = oService.init(core, device, this, srvEnity)) != 0) {
            logger.error("Initializing " + oService + " failed with error [" + errorCode + "] for " + this);
            return errorCode;
          }
          core.registerToSRPCDispatcher(this, srvEnity.getEntityID());

          outputServices.add(oService);
        }
      }
    }

    // Example: input services numbered 2, 5 and 3 give 5. Numbers of 0 or below never raise it
    // above 0.
    iServices = new DigitalInputSrv[inputServices.size()];
    for (int i = 0; i < inputServices.size(); i++) {
      iServices[i] = inputServices.get(i);
      if (iServices[i].getInputNumber() > highestInputNumber) {
        highestInputNumber = iServices[i].getInputNumber();
      }
      logger.info("New service: " + iServices[i] + " for " + this);
    }

    oServices = new DigitalOutputSrv[outputServices.size()];
    for (int i = 0; i < outputServices.size(); i++) {
      oServices[i] = outputServices.get(i);
    }

    // The thread starts when some input number is positive. With unconditionalStartOfThread it
    // starts anyway, but the null check ensures it never starts twice.
    if (highestInputNumber > 0) {
      activeInputs = true;
      myThread = new Thread(this, this.toString());
      myThread.start();
    } else {
      activeInputs = false;
    }

    if (unconditionalStartOfThread) {
      if (myThread == null) {
        myThread = new Thread(this, this.toString());
        myThread.start();
      }
    }

    return 0;
  }

  /**
   * Reads the full configuration and starts the thread only when there are inputs.
   */
  public int init(Core core, Device device, Entity[] srvEnities) {
    return this.init(core, device, srvEnities, false, false);
  }

  public int init(Core core, Device device, Entity[] srvEnities, boolean ignoreSomeParameter) {
    return this.init(core, device, srvEnities, ignoreSomeParameter, false);
  }

  @Override
  public boolean isShutdown() {
    return super.isShutdown(CLASS_NAME);
  }

  /**
   * Returns 0 both when shutdown was already under way and after a full shutdown.
   */
  public int shutdown() {
    if (super.startShutdown(CLASS_NAME)) {
      // was already shutdown or in progress
      return 0;
    }

    // discard, a no-op here that subclasses can override, runs before waiting for the thread.
    discard();

    if (myThread != null) {
      // Polls every 10 ms for up to 30 s. After the timeout it only logs a warning and carries on,
      // dropping the thread reference.
      long timeout = System.currentTimeMillis() + 30000; // 30 s
      while (!super.isRunFinished(CLASS_NAME)) {
        if (System.currentTimeMillis() > timeout) {
          logger.warn("Thread didn't finished in time for " + this);
          break;
        }

        try {
          Thread.sleep(10);
        } catch (InterruptedException igex) {
        }
      }
      myThread = null;
    }

    // The device is shut down last. A failure there is only logged.
    if (device != null) {
      int errorCode;
      if ((errorCode = device.shutdown()) != 0) {
        logger.warn("Shutting down the device failed with error [" + errorCode + "] for " + this);
      }
      device = null;
    }

    return 0;
  }

  /**
   * DigitalOutputSrv calls this with value 1 and its hold time, or with value 0 and hold time 0.
   * HoldTimer calls it with hold time 0.
   */
  public abstract int writeDigitalOutput(int outputNumber, int outputValue, long holdTime);

  protected int discard() {
    return 0;
  }

  public int handleRequest(Socket clientSocket, NetworkDispatcherHeader ndh) {
    // Only protocol 0 is handled. Any other protocol closes the socket before returning the error.
    if (ndh.getProtocol() != 0) {
      logger.error("Protocol [" + ndh.getProtocol() + "] not supported");
      try {
        clientSocket.close();
      } catch (Throwable thr) {
      }
      return REConstantsIntf.ERR_RE_NOT_SUPPORTED;
    }

    return this.handleRequest(clientSocket);
  }

  public int handleRequest(Socket clientSocket) {
    // Once shutdown has started, new clients are refused and their socket is closed.
    if (isShutdown(CLASS_NAME)) {
      logger.warn("... Client refused. Core is already shutting down");
      try {
        clientSocket.close();
      } catch (Throwable thr) {
      }
      return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
    }

    logger.info("New client from " + clientSocket + " ...");

    // Hands the socket to an IOCRH bound to this handler. If its init fails, the handler is shut
    // down and the init error is returned.
    IOCRH checkRemoteHandler = new IOCRH();
    int returnValue;
    if ((returnValue = checkRemoteHandler.init(this, clientSocket)) != 0) {
      logger.error("Initializing " + checkRemoteHandler + " failed with error [" + returnValue);
      int shutdownValue;
      if ((shutdownValue = checkRemoteHandler.shutdown()) != 0) {
        logger.warn("Shutting down " + checkRemoteHandler + " failed with error [" + shutdownValue);
      }
      return returnValue;
    }
    return 0;
  }

  protected Core getCore() {
    return core;
  }

  protected boolean hasActiveInputs() {
    return activeInputs;
  }

  protected boolean hasActiveOutputs() {
    return ((oServices != null) && (oServices.length > 0));
  }

  protected DigitalInputSrv[] getDigitalInputSrv() {
    return iServices;
  }

  /**
   * Returns the first output service with a matching number, or null if none matches.
   */
  protected DigitalOutputSrv getDigitalOutputSrv(int outputNumber) {
    for (DigitalOutputSrv service : oServices) {
      if (service.getOutputNumber() == outputNumber) {
        return service;
      }
    }
    return null;
  }

  protected int getHighestInputNumber() {
    return highestInputNumber;
  }

  /**
   * Matches actionID against each output service's entity ID. In the log, a duration of 2500 ms
   * prints as "2,500 s" and 42 ms as "0,042 s".
   */
  public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] alarmGenericData) {
    logger.info(
        "Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + (alarmDuration / 1000) + "," + String.format("%03d", alarmDuration % 1000)
            + " s]" + " is triggered ...");

    for (DigitalOutputSrv oService : oServices) {
      if (oService.getActionID() == actionID) {
        return oService.triggerAction();
      }
    }

    // When nothing matches, the known output services are logged for diagnosis before
    // ERR_CM_ACTION_UNKNOWN is returned.
    logger.error("Action [" + actionID + "] is unknown to " + device);
    if (oServices.length <= 0) {
      logger.error("There are no [DigitalOutputSrv] for " + this);
    } else {
      for (DigitalOutputSrv oService : oServices) {
        logger.info(oService);
      }
    }

    return DMConstantsIntf.ERR_CM_ACTION_UNKNOWN;
  }

  public boolean isRestartWanted() {
    return false;
  }

  public DigitalOutputSrv[] getDigitalOutputSrv() {
    return oServices;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  @Override
  public String toString() {
    // Keeps only the text after the last dot, giving a form like "IOHandler@1b6d3586".
    String sThis = "de.talrator.v5.re.cm.device.shared.IOHandler@" + Integer.toHexString(this.hashCode());
    return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", ActiveInputs=[" + activeInputs + "], " + device + "]";
  }

  /**
   * One-shot timer thread that writes a value to an output once a delay has passed. init starts it
   * immediately, and it shuts itself down when done.
   */
  protected class HoldTimer extends Basic implements Runnable {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.HoldTimer";

    private long holdTime = -1;
    private long tsEndOfHoldTime = -1;
    private int outputNumber = -1;
    private int outputValue = -1;

    private Thread myThread = null;

    public HoldTimer() {

    }

    /**
     * Each field is stored before it is checked, so toString also shows rejected arguments. The
     * output number must be positive and the value not negative. holdTime is not checked, so zero
     * or a negative value makes the timer fire on its first poll.
     */
    public int init(int outputNumber, int outputValue, long holdTime) {
      this.outputNumber = outputNumber;
      if (outputNumber <= 0) {
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      this.outputValue = outputValue;
      if (outputValue < 0) {
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      this.holdTime = holdTime;
      // Example: holdTime 3000 set at t=10000 gives a deadline of 13000.
      tsEndOfHoldTime = System.currentTimeMillis() + holdTime;

      myThread = new Thread(this, this.toString());
      myThread.start();

      return 0;
    }

    public final boolean isShutdown() {
      return super.isShutdown(CLASS_NAME);
    }

    public int shutdown() {
      if (super.startShutdown(CLASS_NAME)) {
        return 0; // was already shutdown or shutdown in progress
      }

      logger.info("Starting shutdown of " + this + " ...");

      if (myThread != null) {
        long timeout = System.currentTimeMillis() + 30000; // 30 s
        while (!super.isRunFinished(CLASS_NAME)) {
          if (System.currentTimeMillis() > timeout) {
            logger.warn("Thread of " + this + " didn't finished in time :-(");
            break;
          }

          try {
            Thread.sleep(10);
          } catch (InterruptedException igex) {
          }
        }

        myThread = null;
      }

      return 0;
    }

    @Override
    public void run() {
      super.setRunFinished(CLASS_NAME, false);
      logger.info("Starting Holdtime with [" + Basic.longToFormattedString(holdTime) + " ms]  ...");

      try {
        while (true) {
          // A shutdown before the deadline ends the loop without writing.
          if (isShutdown(CLASS_NAME)) {
            break;
          }

          try {
            Thread.sleep(10);
          } catch (InterruptedException igex) {
          }

          // The write happens on the first 10 ms poll after the deadline has passed, so it can run
          // up to about 10 ms late.
          if (tsEndOfHoldTime < System.currentTimeMillis()) {
            writeDigitalOutput(outputNumber, outputValue, 0);
            break;
          }
        }
      } catch (Throwable ex) {
        logger.error(ex, ex);
      }

      logger.info("Thread of this " + this + " finished");
      // The finished flag is set before shutdown is called from this same thread. shutdown waits
      // for that flag, and this thread cannot finish while it is inside that wait.
      super.setRunFinished(CLASS_NAME, true);

      shutdown();
    }

    @Override
    public String toString() {
      String sThis = "de.talrator.v5.re.cm.shared.HoldTimer@" + Integer.toHexString(this.hashCode());
      return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", OutputNumber=[" + outputNumber + "], HoldTime=[" + holdTime + "]]";
    }
  }
}
