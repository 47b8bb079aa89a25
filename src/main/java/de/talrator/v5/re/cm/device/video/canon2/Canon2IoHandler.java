package de.talrator.v5.re.cm.device.video.canon2;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceIoService;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handler for digital input and output events.
 * 
 */
public class Canon2IoHandler extends IOHandler {
  private static final String CLASS_NAME =
      "de.talrator.v5.re.cm.device.video.canon2.Canon2IoHandler";
  private DeviceIoService deviceIoService = null;

  /**
   * IO Event handler for all Input and Output events thrown by this camera.
   */
  private Canon2EventHandler genericCanon2EventHandler = null;

  /**
   * {@inheritDoc}
   */
  @Override
  public final int init(Core cm, Device device, final Entity[] srvEnities,
      final boolean ignoreSomeParameter, final boolean unconditionalStartOfThread) {
    // The device IO service is fetched before the base init, so a failure here returns -21601 and
    // the base handler is never initialized. Only a TalraTorException is caught; the device must be
    // a Canon2Device.
    try {
        
      Canon2Device onvifDevice = ((Canon2Device) device);
      OnvifCore onvifCore = onvifDevice.getOnvifCore();

      deviceIoService = onvifCore.getDeviceIoService();
    }
    catch (TalraTorException ste) {
      logger.error(ste, ste);
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    // The base error code is held and returned at the end, but the alarm subscription below runs
    // whatever its value.
    final int errorCode = super.init(cm, device, srvEnities, ignoreSomeParameter, unconditionalStartOfThread);
    final DigitalInputSrv[] iServices = this.getDigitalInputSrv();
    // Alarms are subscribed only when input services exist. Otherwise the event handler field
    // stays null, which shutdown checks for.
    if (iServices.length > 0) {
      //Subscribe for alarms
      Canon2Device axisDevice = ((Canon2Device) this.device);
      genericCanon2EventHandler = axisDevice.getGenericOnvifEventHandler();
      genericCanon2EventHandler.activateInputAlarms(this);
    }

    return errorCode;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void run() {
       // There is no polling loop. Inputs change only through receiveAlarm, so run just marks
       // itself finished.
       super.setRunFinished(CLASS_NAME, true);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final int shutdown() {
    // Clearing the field after deactivating makes a second shutdown skip deactivation.
    if (genericCanon2EventHandler != null) {
      genericCanon2EventHandler.deactivateInputAlarms();
      genericCanon2EventHandler = null;
    }
    return super.shutdown();
  }

  /**
   * Reading an alarm which was sent from camera (on change).
   * 
   * @param triggerNumber
   *          hardware trigger (from the camera)
   * @param pinState
   *          new state of pin
   */
  public final void receiveAlarm(final int triggerNumber, final int pinState) {
    // each trigger maps to two consecutive input services
    if (super.getDigitalInputSrv().length > (triggerNumber * 2) + 1) {

      // Trigger 1 updates services 2 and 3, and only when at least four services exist. Both get
      // the same pin state.
      super.getDigitalInputSrv()[triggerNumber * 2].checkInput(pinState);
      super.getDigitalInputSrv()[(triggerNumber * 2) + 1].checkInput(pinState);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DigitalInputSrv[] getDigitalInputSrv() {
    return super.getDigitalInputSrv();
  }

  /**
   * Sets the output value on the camera.
   * 
   * @param outputNumber
   *          number of output pin.
   * @param value
   *          new state of pin. Range from 0 to ...
   * @param holdTime
   *          time to keep the output at the new state.
   * @return error code, 0 on success.
   */
  @Override
  public int writeDigitalOutput(final int outputNumber, final int value, final long holdTime) {
    int errorCode = 0;

    try {
      DigitalOutputSrv dos = super.getDigitalOutputSrv(outputNumber);
      if (dos == null) {
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // Zero and positive values are accepted. A hold timer treats any value above zero as "on".
      if (value < 0) {
        logger.error("Value [" + value + "] is not valid for " + this + " :-(");
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      if (logger.isDebugEnabled()) {
        logger.info("Writing value [" + value + "] to output [" + outputNumber
            + "] with HoldTime [" + holdTime + "] for " + this + " ...");
      }
      
      logger.info("holdTime: " + holdTime);
      logger.info("value: " + value);
      
      // Output numbers here are 1-based and the device service is 0-based, so output 1 is written
      // as 0.
      deviceIoService.setOutputState(outputNumber -1, value);

      if (holdTime > 0) {
        HoldTimer holdTimer = new HoldTimer();
        // The hold timer is given the opposite state. Writing 5 arms it with 0, and writing 0 arms
        // it with 1. If its init fails, the output keeps the new value and the timer's error code
        // is returned.
        if ((errorCode = holdTimer.init(outputNumber, ((value > 0) ? 0 : 1), holdTime)) != 0) {
          holdTimer.shutdown();
          logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
        }
      }
    }
    catch (Throwable t) {
      // Exceptions are logged and reported to the caller as an error code.
      logger.warn("Problems setting output [" + outputNumber + "] of " + this, t);
      errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
    }
    return errorCode;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final int discard() {
      return 0;
    
  }
}
