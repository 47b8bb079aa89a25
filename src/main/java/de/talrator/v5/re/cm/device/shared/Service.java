package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * The Class Service.
 */
public abstract class Service extends Basic {

  /** The Constant CLASS_NAME. */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.Service";

  /** The logger. */
  protected final Logger logger;

  /** The core. */
  private Core core = null;

  /** The device. */
  protected Device device = null;

  /** The entity. */
  private Entity entity = null;

  /**
   * Instantiates a new service.
   */
  public Service() {
    // Named after the runtime class, so each subclass logs under its own name.
    this.logger = LogManager.getLogger(this.getClass().getName());
  }

  /**
   * <p>
   * Initialze this service
   * </p>
   *
   * @param core the core
   * @param device the device
   * @param entity the entity
   * @return the int
   */
  public int init(Core core, Device device, Entity entity) {
    // Set Core
    this.core = core;
    // With a null core, device and entity are left unassigned; any null argument returns -21601.
    if (core != null) {
      // Set device
      this.device = device;
      if (device != null) {
        // Set entity for this service
        this.entity = entity;
        if (entity != null) {
          // Service successfully initialized!
          return 0;
        }
      }
    }
    // If any of these entries was null -> invalid parameter!
    return DMConstantsIntf.ERR_CM_ARG_INVALID;
  }

  /**
   * {@inheritDoc}
   *
  */
  public final boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public int shutdown() {
    // Needs core and entity set by a successful init; otherwise the steps below throw
    // NullPointerException, and only the one inside the deregistration try is caught.
    if (startShutdown(CLASS_NAME))
      return 0;
    if (this.logger.isDebugEnabled())
      this.logger.info("Starting shutdown of " + this + " ...");
    // Deregister the service entity
    if (this.core.isShutdown()) {
      // Deregistration is skipped while the core itself is shutting down.
      if (this.logger.isDebugEnabled())
        this.logger.info("Deregistering of " + this + " will be ignored, 'cause the RE is shutting down!");
    } else
      try {
        // Only if our Re is not trying to shutdown
        int errorCode;
        // A nonzero code or any Throwable is only logged; shutdown continues.
        if ((errorCode = this.core.deregisterEntity(this.entity.getEntityID())) != 0)
          this.logger.warn("Deregistering " + this + " failed with error [" + errorCode + "]");
      } catch (Throwable t) {
        this.logger.warn("Deregistering " + this + " failed with " + t.getMessage() + " :-(");
      }
    // Clear entry in status cache
    this.core.clearEntityStatus(this.entity.getEntityID());
    // Always 0, since deregistration failures are only logged; the status cache is cleared in
    // either case.
    return 0;
  }

  /**
   * Gets the core.
   *
   * @return the core
   */
  public Core getCore() {
    return this.core;
  }

  /**
   * Gets the device.
   *
   * @return the device
   */
  public Device getDevice() {
    return this.device;
  }

  /**
   * Gets the entity.
   *
   * @return the entity
   */
  public Entity getEntity() {
    return this.entity;
  }

  /**
   * <p>
   * Returns the entity name for this service
   * </p>
   *
   * @return the service name
   */
  public String getServiceName() {
    // These getters throw NullPointerException before init has set the entity.
    return this.entity.getEntityName();
  }

  /**
   * <p>
   * Returns the entity ID for this service
   * </p>
   *
   * @return the service ID
   */
  public long getServiceID() {
    return this.entity.getEntityID();
  }

  /**
   * <p>
   * Returns the entity type for this service
   * </p>
   *
   * @return the service type
   */
  public long getServiceType() {
    return this.entity.getEntityType();
  }

  /**
   * Check service.
   *
   * @return the int
   */
  public abstract int checkService();

  /**
   * <p>
   * Report the actual status of this service to the backend
   * </p>
   *
   * @param errorCode the error code
   */
  public final void publishServiceStatus(int errorCode) {
    // Needs core and entity set by init.
    this.getCore().setEntityStatus(this.getEntity().getEntityID(), errorCode);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.lang.Object#toString()
  */
  @Override
  public String toString() {
    String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
    // The constant is used, so subclasses also print "Service"; example: "[Service@1b6d3586,
    // entity]".
    return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.entity + "]";
  }
}
