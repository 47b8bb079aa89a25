/*
 * Builds, starts and tears down the services of a video device. init first runs the Device setup,
 * then walks the device's service entities and creates one service per enabled entity, chosen by
 * its type, storing it at the entity's own index in services. shutdown later walks that same array
 * before shutting down the device itself. initializeDevice reads the device definitions at most
 * once, and only for the listed generic device types, while handleAction passes actions on to the
 * device's IOHandler.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.video.archive.ArchiveCameraSrv;
import de.talrator.v5.re.cm.shared.TCPAlarmSrv;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * The Class VideoServer.
 */
public abstract class VideoServer extends Device {

  /** The Constant CLASS_NAME. */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoServer";

  /**
   * The generic device types, whose definitions are read via getDefintions
   */
  private static final Long[] GENERIC_DEVICE_TYPES = {
      209601L, 202208L, 205501L, 204203L, 206500L, 206600L, 202334L,
      200436L, 201854L, 201748L, 200655L, 200657L, 200951L, 205900L,
      206000L, 206100L, 204429L, 205603L, 200555L, 201117L, 204190L,
      206300L, 206400L, 202442L, 206700L, 206800L
  };

  /** The generic device types as list. */
  private static final List<Long> GENERIC_DEVICE_TYPE_LIST = new ArrayList<>(Arrays.asList(GENERIC_DEVICE_TYPES));

  /** The initialized. */
  private boolean initialized = false;

  /**
   * Instantiates a new video server.
   */
  public VideoServer() {
  }

  /**
   * {@inheritDoc}
   *
   * @see de.talrator.v5.re.cm.device.shared.Device#init(de.talrator.v5.re.cm.Core, long)
  */
  @Override
  public int init(Core core, long deviceID) {
    if (this.logger.isDebugEnabled())
      this.logger.info("Initializing device [" + deviceID + "] ...");
    // First init parent
    int errorCode;
    // Nothing is created when the parent setup fails, so services is not assigned on this path.
    if ((errorCode = super.init(core, deviceID)) != 0) {
      this.logger.error("Initializing " + this + " failed with error [" + errorCode + "] ");
      return errorCode;
    }
    // Now try to create all services
    Entity[] srvEntities = super.getSrvEntities();
    // The array has one slot per entity, so slots for disabled, unsupported or skipped entities
    // stay null; shutdown checks for null for this reason.
    this.services = new Service[srvEntities.length];
    if (this.logger.isDebugEnabled())
      this.logger.info("Creating [" + srvEntities.length + "] services for " + this + " ...");
    for (int i = 0; i < srvEntities.length; i++) {
      Service lastService = null;
      try {
        // The normalized service type defines the functional type
        long entitiyType = srvEntities[i].getEntityType();
        boolean enabled = srvEntities[i].isEnabled();
        // A disabled entity also skips the shutdown check further down, so a shutdown that starts
        // during init is only noticed at the next enabled entity.
        if (!enabled) {
          continue;
        }
        // Normlize srvID for next statement
        long srvID = entitiyType;
        long normalizedSrvID = entitiyType;
        // Divides by ten until the value is at most 1000, keeping the leading digits. For example,
        // 212345 becomes 21234, then 2123, then 212, which falls in the 210 to 219 camera range; a
        // type of 1000 or less is used unchanged.
        while (srvID > 1000) {
          srvID = srvID / 10;
          normalizedSrvID = srvID;
        }
        // This exact match must come before the range test: 219800 normalizes to 219, so without
        // it the entity would get a live camera service instead of an archive one.
        if (entitiyType == 219800L) {
          // Create ArchiveCamera service
          ArchiveCameraSrv cameraSrv = new ArchiveCameraSrv();
          lastService = cameraSrv;
          if ((errorCode = cameraSrv.init(core, this, srvEntities[i])) == 0)
            this.services[i] = cameraSrv;
          else {
            // The failed service is shut down and init returns at once with its error; services
            // created for earlier entities stay in services, where shutdown reaches them.
            cameraSrv.shutdown();
            this.logger.error("Creating " + lastService + " failed with error [" + errorCode + "]");
            return errorCode;
          }
        } else if (normalizedSrvID >= 210L && normalizedSrvID < 220L) {
          // Create a new instance of CameraSrv for every service
          LiveCameraSrv cameraSrv = CameraSrvFactory.getCameraSrv(this.logger, this.getDeviceType());
          lastService = cameraSrv;
          if ((errorCode = cameraSrv.init(core, this, srvEntities[i])) == 0)
            this.services[i] = cameraSrv;
          else {
            cameraSrv.shutdown();
            this.logger.error("Creating " + lastService + " failed with error [" + errorCode + "]");
            return errorCode;
          }
        } else if (entitiyType == 9803L) {
          TCPAlarmSrv tcpAlarmSrv = new TCPAlarmSrv();
          lastService = tcpAlarmSrv;
          if ((errorCode = tcpAlarmSrv.init(core, this, srvEntities[i])) == 0)
            this.services[i] = tcpAlarmSrv;
          else {
            tcpAlarmSrv.shutdown();
            this.logger.error("Creating " + lastService + " failed with error [" + errorCode + "]");
            return errorCode;
          }
        } else if (entitiyType != 9801L && entitiyType != 9802L
            && entitiyType != 9911L && entitiyType != 9912L
            && entitiyType != 9813L) {
          // The service types 9801, 9802, 9911, 9912 and 9813 are not created here
          this.logger.warn("Service [" + Basic.longToFormattedString(entitiyType) + "] not supported for " + this);
        }
        // Check if shutdown is starting (during init)
        if (this.isShutdown(CLASS_NAME)) {
          // Here init stops early but still returns 0; the service just created is shut down, and
          // any later entities get no service.
          this.logger.warn(this + " is already shutting down!");
          if (lastService != null)
            lastService.shutdown();
          break;
        }
      } catch (Exception e) {
        // Any exception while creating a service shuts down the last service created for this
        // entity and makes init return -1.
        if (lastService != null)
          lastService.shutdown();
        this.logger.error("Creating " + this + " failed ", e);
        return -1;
      }
    }
    if (this.logger.isDebugEnabled())
      this.logger.info("There are [" + this.services.length + " services of " + this);
    return 0;
  }

  /**
   * {@inheritDoc}
   *
  */
  @Override
  public final boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }

  /**
   * {@inheritDoc}
   *
   * @see de.talrator.v5.re.cm.device.shared.Device#shutdown()
  */
  @Override
  public int shutdown() {
    // When startShutdown returns true, this returns 0 without shutting the services down again.
    if (startShutdown(CLASS_NAME))
      return 0;
    // Shutdown all services
    if (this.services != null)
      for (Service service : this.services) {
        if (service != null) {
          int errorCode;
          // A failing service is only logged, so the remaining services and the device itself are
          // still shut down.
          if ((errorCode = service.shutdown()) != 0)
            this.logger.warn("Shutting down " + service + " failed with error [" + errorCode + "] ");
        }
      }
    // Shutdown device
    return super.shutdown();
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public int stopDevice() {
    return this.shutdown();
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
    // alarmDuration is in milliseconds and is unboxed here, so it must not be null; 2500 is logged
    // as "2,500 s".
    this.logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + (alarmDuration / 1000) + ","
        + String.format("%03d", alarmDuration % 1000) + " s] " + "is triggered on " + this + " ...");
    // Simply make sure, our IOHandler knows that..
    IOHandler ioHandler = this.getIOHandler();
    // Without an IOHandler the action cannot be handled, and the generic unknown error is
    // returned.
    if (ioHandler != null)
      return ioHandler.triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData);
    else {
      this.logger.error("Cannot get [IOHandler] for " + this);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
  }

  /**
   * <p>
   * Initializes this device once. For generic device types the definitions are read from the device.
   * </p>
   *
   * @param serviceType the service type
   * @return the error code, 0 if the device is initialized
   */
  @Override
  public int initializeDevice(long serviceType) {
    // Once set, the flag makes every later call return 0 at once. A failed definition read returns
    // before the flag is set, so the next call tries again. A device with a null or non-generic
    // type is marked initialized without reading anything.
    if (!this.initialized) {
      if (getDeviceType() != null) {
        // The list's contains compares with equals, so the device type must be a Long with one of
        // the listed values.
        if (GENERIC_DEVICE_TYPE_LIST.contains(getDeviceType())) {
          int errorCode = this.getDefintions(GenericDeviceType.VIDEO);

          if (errorCode != 0) {
            this.logger.error("Error while reading defintions from device for " + this, new Throwable());
            return errorCode;
          }
        }
      }
      this.initialized = true;
    }
    return 0;
  }

  /**
   * No generic event trigger is given for this device class; null is always returned.
   */
  @Override
  protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
    return null;
  }
}
