/*
 * Base for services attached to a device: init wires a core, device and entity, and the other
 * methods use them to report status and deregister. The entity supplies the service name, ID and
 * type. shutdown deregisters the entity from the core unless the core itself is already shutting
 * down, then clears its status. Subclasses provide checkService.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Service extends Basic {
	private static final String CLASS_NAME = Service.class.getName();

	protected final Logger logger;
	private Core core = null;
	protected Device device = null;
	private Entity entity = null;

	public Service() {
		this.logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Fields are set in the order core, device, entity, and checking stops at the first null. A
	 * failed call therefore returns -21601 with the earlier fields already assigned. It returns 0
	 * only when all three are set.
	 */
	public int init(final Core core, final Device device, final Entity entity) {
		this.core = core;
		if (this.core != null) {
			this.device = device;
			if (this.device != null) {
				this.entity = entity;
				if (this.entity != null) {
					return 0;
				}
			}
		}
		return -21601;
	}

	@Override
	public boolean isShutdown() {
		return this.isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {
		int errorCode;

		// Is shutdown already in progress?
		if (this.startShutdown(CLASS_NAME)) {
			// Yes, so just return ok!
			return 0;
		}

		if (this.logger.isDebugEnabled()) {
			this.logger.info("Starting shutdown of " + this + " ...");
		}

		// Is core service already shutting down?
		if (this.core.isShutdown()) {
			// Yes, so just log an info and skip deregistering
			if (this.logger.isDebugEnabled()) {
				this.logger.info("Deregistering of " + this + " will be ignored, 'cause the RE is shutting down!");
			}
		}
		// Nope, so try to do our job!
		else {
			try {
				if (((errorCode = this.core.deregisterEntity(this.entity.getEntityID())) != 0)) {
					this.logger.warn("Deregistering " + this + " failed with error [" + errorCode + "]");
				}
			} catch (final Throwable ex) {
				this.logger.warn("Deregistering " + this + " failed with " + ex.getMessage() + " :-(");
			}
		}
		// The status is cleared on both paths, also when deregistering failed or threw, and the
		// result is 0 in every case past the guard.
		this.core.clearEntityStatus(this.entity.getEntityID());
		return 0;
	}

	public Core getCore() {
		return this.core;
	}

	public Device getDevice() {
		return this.device;
	}

	public Entity getEntity() {
		return this.entity;
	}

	public String getServiceName() {
		return this.entity.getEntityName();
	}

	public long getServiceID() {
		return this.entity.getEntityID();
	}

	public long getServiceType() {
		return this.entity.getEntityType();
	}

	/**
	 * check if the service is still functionable
	 * 
	 * @return an error code on error or zero on success
	 */
	public abstract int checkService();

	public final void publishServiceStatus(int status) {
		this.getCore().setEntityStatus(this.getEntity().getEntityID(), status);
	}

	@Override
	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
		// Uses Service's own class name rather than the subclass's and strips the package, giving
		// for example "[Service@1b6d3586, <entity>]".
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.entity + "]";
	}

}
