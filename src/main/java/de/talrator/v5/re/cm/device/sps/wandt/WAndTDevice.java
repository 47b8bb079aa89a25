/*
 * Connects a digital I/O unit to the device framework: the base class drives the lifecycle, and
 * this subclass supplies a WAndTIOHandler, reports I/O support and hands triggered actions to the
 * I/O handler. handleAction only forwards an action once createIOHandler has stored the handler in
 * ioHandler. The definition queries return null and the generic event query throws, so none of
 * them describes the hardware.
 */
package de.talrator.v5.re.cm.device.sps.wandt;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class WAndTDevice extends Device {

  /**
   * Key passed to isShutdown and startShutdown, so both overrides refer to the same shutdown
   * state.
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.sps.advantech.wAndTDevice";

//------------------------------------------------------------------------------
//--- attributes
//------------------------------------------------------------------------------

  private WAndTIOHandler ioHandler = null;

//------------------------------------------------------------------------------
//--- methods inherited from de.talrator.v5.re.cm.device.shared.Device
//------------------------------------------------------------------------------

  @Override
  public int init(Core core, long entityID) {
    int errorCode;

    // A non-zero code from the base init is logged and returned unchanged, so callers see the base
    // error code.
    if ((errorCode = super.init(core, entityID)) != 0) {
      logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
      return errorCode;
    }

    logger.info(this + " initialized");
    return 0;
  }//init

//------------------------------------------------------------------------------

  @Override
  public final boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }//isShutdown

//------------------------------------------------------------------------------

  @Override
  public int shutdown() {
    // When startShutdown reports true, 0 is returned and the base shutdown is skipped; the base
    // shutdown runs only when it reports false.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    
    return super.shutdown();
  }//shutdown

//------------------------------------------------------------------------------

  @Override
  public int stopDevice() {
    logger.info("Stopping " + this + " ...");
    // Stopping is the same as shutting down; only the log line differs.
    return shutdown();
  }//stopDevice

//------------------------------------------------------------------------------
//--- methods inherited from de.talrator.v5.re.cm.device.shared.Device
//------------------------------------------------------------------------------

  @Override
  public int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
    // The duration is in milliseconds and is printed as seconds with three decimals after a comma,
    // e.g. 2500 gives "2,500 s" and 45 gives "0,045 s".
    logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" +
        alarmDuration / 1000 + "," + String.format("%03d", alarmDuration % 1000) + " s] is triggered on " + this + " ...");

    // ioHandler is only assigned in createIOHandler, so this check tells whether that has run; the
    // action itself goes to the handler returned by getIOHandler.
    if (ioHandler != null) {
      return super.getIOHandler().triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData);
    } else {
      logger.error("Cannot get [IOHandler] for " + this);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }//if - else
  }//handleAction  

//------------------------------------------------------------------------------

  @Override
  public int initializeDevice(long srvType) {
    // Returns 0 without contacting the device; srvType is not used.
    return 0;
  }//initializeDevice
  
//------------------------------------------------------------------------------

  @Override
  protected IOHandler createIOHandler() {
    // Stores the new handler in ioHandler as well as returning it, which is what later lets
    // handleAction forward actions.
    return ioHandler = new WAndTIOHandler();
  }//createIOHandler

//------------------------------------------------------------------------------

  @Override
  protected boolean isSupportingIO() {
    return true;
  }//isSupportingIO

//------------------------------------------------------------------------------

  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,String manufacturer,String name,String comments) throws TalraTorException {
    return null;
  }//getDeviceDefinitionFromDevice

//------------------------------------------------------------------------------

  @Override
  protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
    return null;
  }//getVideoCameraDefinitionFromDevice

//------------------------------------------------------------------------------

  @Override
  protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
    throw new UnsupportedOperationException("Not yet implemented for " + this);
  }//getGenericEventTrigger

}//WAndTDevice
