/*
 * Watches one digital input of an I/O handler and turns its value changes into status publications
 * and application events. IOHandler creates one per enabled input entity and calls init once,
 * which reads the input number and dead time from the entity configuration. After that, each
 * polled value is passed to checkInput. lastStatus and lastStatusChange carry state between calls,
 * so values must arrive in the order they were read.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DigitalInputSrv extends Service {

  private DigitalInputSrvCnf srvCnf = null;
  /**
   * Stays -1 until the first checkInput call.
   */
  private int lastStatus = -1;
  /**
   * A negative value means no baseline has been taken yet. After that it holds the time of the
   * baseline or of the last event sent, not of every change.
   */
  private long lastStatusChange = -1;

  private int inputNumber = -1;


  /**
   * Milliseconds that must pass after the last event before another event can be sent. init
   * rejects negative values, but zero is allowed.
   */
  private long deadTime = -1;

  public DigitalInputSrv() {
  }

  private IOHandler ioHandler = null;

  public int init(Core core, Device device, IOHandler ioHandler, Entity srvEntity) {
    int errorCode;
    if ((errorCode = super.init(core, device, srvEntity)) != 0) {
      logger.error("Initializing super class failed with error [" + errorCode + "] for " + this);
      return errorCode;
    }

    this.ioHandler = ioHandler;

    srvCnf = new DigitalInputSrvCnf();
    if ((errorCode = srvCnf.init(srvEntity)) != 0) {
      logger.error("Creating [SrvCnf] failed with error [" + errorCode + "] for " + this);
      return errorCode;
    }

    try {
      inputNumber = srvCnf.getInputNumber();
      deadTime = srvCnf.getDeadTime();

      if (deadTime < 0) {
        logger.error("DeadTime [" + deadTime + "] is not valid for " + this);
        return DMConstantsIntf.ERR_CM_CNF_INVALID;
      }
    } catch (ConfigurationException cex) {
      logger.error("Configuration is invalid for " + this);
      return DMConstantsIntf.ERR_CM_CNF_INVALID;
    }

    return 0;
  }

  /**
   * Uses the configured entity ID as the event source and returns the core's result unchanged.
   * checkInput ignores that result.
   */
  private int sendEvent() {
    long sourceID = srvCnf.getEntity().getEntityID();
    logger.info("Event of source [" + sourceID + "] from " + this);

    return super.getCore().sendApplicationEvent(sourceID);
  }

  @Override
  public int checkService() {
    return 0;
  }

  public void checkInput(final int actual) {
    // The first call only records a baseline and publishes it. No event is sent even if the input
    // is already on.
    if (lastStatusChange < 0) {
      try {
        lastStatusChange = System.currentTimeMillis();
        lastStatus = actual;
        super.publishServiceStatus(lastStatus);
      } catch (Throwable ex) {
        logger.warn(ex, ex);
      }
      return;
    }

    try {
      if (lastStatus != actual) {
        logger.info(
            "Status changed from [" + lastStatus + "] to [" + actual + "] for digital input ["
                + Basic.longToFormattedString(super.getEntity().getEntityID()) + "] of " + ioHandler);
        super.publishServiceStatus(actual);
      }
    } catch (Throwable ex) {
      logger.warn(ex, ex);
    }

    // The comparison is strict. Example: with deadTime 500 and the last event at t=1000, an edge
    // at t=1400 or at t=1500 sends nothing, while an edge at t=1501 sends one.
    if (lastStatusChange + deadTime < System.currentTimeMillis()) {
      // Types 9801 and 9804 fire when the input goes from 0 to any non-zero value. Types 9802 and
      // 9805 fire when it goes from non-zero back to 0.
      if ((getServiceType() == 9801L
          || getServiceType() == 9804L) && lastStatus == 0
          && actual != 0) {
        logger.info("Input [" + getInputNumber() + "] was switching to ON for " + this);
        lastStatusChange = System.currentTimeMillis();
        sendEvent();
      }

      if ((getServiceType() == 9802L
          || getServiceType() == 9805L) && lastStatus != 0
          && actual == 0) {
        logger.info("Input [" + getInputNumber() + "] was switching to OFF for " + this);
        lastStatusChange = System.currentTimeMillis();
        sendEvent();
      }
    }

    // This is updated even when the dead time suppressed an edge, so a suppressed edge is never
    // reported later.
    lastStatus = actual;
  }


  public void checkInput(final int[] inputs) {
    // The array is zero-based while input numbers start at one, so input 3 reads inputs[2].
    checkInput(inputs[getInputNumber() - 1]);
  }



  public DigitalInputSrvCnf getDigitalInputSrvCnf() {
    return srvCnf;
  }

  public int getInputNumber() {
    return inputNumber;
  }

  public int getInputStatus() {
    return lastStatus;
  }

}
