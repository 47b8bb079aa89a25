/*
 * Drives one digital output. init chains the parent Service init with a DigitalOutputSrvCnf parse
 * and caches the output number and hold time. trigger then switches that output through the
 * IOHandler passed to init. The entity type picks the direction: one pair of types records status
 * 1 and writes 1 with the hold time, the other pair records status 0 and writes 0 with no hold.
 * init must succeed first, because trigger and sendEvent use fields it sets.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

public class DigitalOutputSrv extends Service {

	private DigitalOutputSrvCnf srvCnf = null;
	private int outputNumber = -1;
	private long holdTime = -1;
	private IOHandler ioHandler = null;

	public DigitalOutputSrv() {
		super();
	}

	public int init(Core core, Device device, IOHandler ioHandler, Entity entity) {
		int retCode = -1;

		if ((retCode = super.init(core, device, entity)) != 0) {
			logger.error("Initializing super class failed " + "with error [" + retCode + "] for " + this);

			return retCode;
		}

		srvCnf = new DigitalOutputSrvCnf();

		if ((retCode = srvCnf.init(entity)) != 0) {
			logger.error("Creating [SrvCnf] failed with error [" + retCode + "] for " + this);

			return retCode;
		}

		// Any exception from either getter maps to -21602. Fields not yet read keep their -1
		// defaults.
		try {
			holdTime = srvCnf.getHoldTime();
			outputNumber = srvCnf.getOutputNumber();
		} catch (Exception ex) {
			logger.error(ex, ex);

			return -21602;
		}

		this.ioHandler = ioHandler;

		return 0;
	}

	public int sendEvent() {
		long sourceID = srvCnf.getEntity().getEntityID();

		logger.info("Event of source [" + sourceID + "] from " + this);

		return super.getCore().sendApplicationEvent(sourceID);
	}

	@Override
	public int checkService() {
		// Currently no implementation necessary
		return 0;
	}

	public int getOutputNumber() {
		return outputNumber;
	}

	public long getHoldTime() {
		return holdTime;
	}

	public long getActionID() {
		return getEntity().getEntityID();
	}

	public int trigger() {
		logger.info("Triggering action of " + this + " ...");

		long entityType = getEntity().getEntityType();

		if (entityType == 9921 || entityType == 9911) {
			try {
				getCore().setEntityStatus(super.getEntity().getEntityID(), 1);
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}

			return ioHandler.writeDigitalOutput(getOutputNumber(), 1, holdTime);
		} else if (entityType == 9922 || entityType == 9912) {
			try {
				getCore().setEntityStatus(super.getEntity().getEntityID(), 0);
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}

			return ioHandler.writeDigitalOutput(getOutputNumber(), 0, 0);
		} else {
			// Other entity types return -21600 without touching the output.
			logger.error("Triggering action failed with type " + "[" + entityType + "] for " + this);

			return -21600;
		}
	}

	@Override
	public String toString() {
		return "[" + super.toString() + ", OutputNumber=[" + outputNumber + "]" + ", HoldTime=["
				+ Basic.longToFormattedString(holdTime) + " ms]" + ", ActionID=["
				+ Basic.longToFormattedString(getActionID()) + "]" + "]";
	}
}
