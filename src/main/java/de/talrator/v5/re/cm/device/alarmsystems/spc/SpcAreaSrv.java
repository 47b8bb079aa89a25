/*
 * Tracks one alarm area's input value and turns its changes into published statuses and
 * application events. init must run first: it initializes the base service, keeps the IO handler
 * and reads the area number. checkInput then takes each new value, publishes the status on a
 * change and, by service type, sends an event on a rising or falling edge.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SpcAreaSrv extends SpcSrv {

	private SpcAreaSrvCnf srvCnf = null;

	/**
	 * Both are -1 until the first checkInput call; a negative lastStatusChange marks that no value
	 * has been seen yet.
	 */
	private int lastStatus = -1;
	private long lastStatusChange = -1;

	private int areaNumber = -1;

	private IOHandler ioHandler = null;

	/**
	 * Returns 0 or the first non-zero error code, and maps an unreadable area number to
	 * ERR_CM_CNF_INVALID.
	 */
	public int init(final Core core, final Device device, final IOHandler ioHandler, final Entity entity) {
		int errorCode = -1;
		if ((errorCode = super.init(core, device, entity)) != 0) {
			logger.error("Initializing super class of " + this + " failed with error [" + errorCode + "]");
			return errorCode;
		}
		this.ioHandler = ioHandler;

		srvCnf = new SpcAreaSrvCnf();
		if ((errorCode = srvCnf.init(entity)) != 0) {
			logger.error("Creating [SrvCnf] for " + this + " failed with error [" + errorCode + "]");
			return errorCode;
		}

		try {
			areaNumber = srvCnf.getAreaNumber();
		} catch (final ConfigurationException cex) {
			logger.error("Configuration of " + this + " is invalid");
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}
		return 0;
	}

	private int sendEvent() {
		final long sourceID = srvCnf.getEntity().getEntityID();
		logger.info("Event of source [" + sourceID + "] from " + this);
		return super.getCore().sendApplicationEvent(sourceID);
	}

	public void checkInput(final int actualValue) {
		// The first value is only recorded and published, so it never fires an event.
		if (lastStatusChange < 0) {
			try {
				lastStatusChange = System.currentTimeMillis();
				lastStatus = actualValue;

				super.publishServiceStatus(lastStatus);
			} catch (final Throwable ex) {
				logger.warn(ex, ex);
			}
			return;
		}

		try {
			if (lastStatus != actualValue) {
				logger.info("Status changed from [" + lastStatus + "] to [" + actualValue + "] for digital input [" + Basic.longToFormattedString(super.getEntity().getEntityID()) + "] of " + ioHandler);

				super.publishServiceStatus(actualValue);
			}
		} catch (final Throwable ex) {
			logger.warn(ex, ex);
		}

		// Edge checks are skipped while the clock has not passed the last recorded change.
		if (lastStatusChange < System.currentTimeMillis()) {
			// Types 9801, 9804 and 9815 fire on a rise: lastStatus 0 and actualValue 2 sends one
			// event.
			if (getServiceType() == 9801 || getServiceType() == 9804 || getServiceType() == 9815) {
				if (lastStatus == 0 && actualValue != 0) {
					logger.info("Input [" + getAreaNumber() + "] was switching to ON for " + this);
					lastStatusChange = System.currentTimeMillis();
					sendEvent();
				}
			}
			// Types 9802, 9805 and 9816 fire on a fall: lastStatus 3 and actualValue 0 sends one
			// event.
			if (getServiceType() == 9802 || getServiceType() == 9805 || getServiceType() == 9816) {
				if (lastStatus != 0 && actualValue == 0) {
					logger.info("Input [" + getAreaNumber() + "] was switching to OFF for " + this);
					lastStatusChange = System.currentTimeMillis();
					sendEvent();
				}
			}
		}
		// Updated even when publishing threw, so the next call compares against this value.
		lastStatus = actualValue;
	}

	public int getAreaNumber() {
		return areaNumber;
	}
}
