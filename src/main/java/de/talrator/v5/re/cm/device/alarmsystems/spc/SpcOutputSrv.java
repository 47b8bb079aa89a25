/*
 * Mirrors one SPC output's value, publishing its status on each change and sending an application
 * event on a configured edge. init reads the output number from configuration. SpcIoHandler then
 * feeds values through checkOutput, whose first call only sets the baseline. Type 9911 reports
 * OFF-to-ON edges and type 9912 ON-to-OFF edges.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SpcOutputSrv extends SpcSrv {

	public SpcOutputSrv() {
	}

	public int init(Core coreIf, Device devIf, IOHandler ioHandler, Entity ent) {
		    int ret = 0;
		    if ((ret = super.init(coreIf, devIf, ent)) != 0) {
		      logger.error("Initializing super class of " + this + " failed with error [" + ret + "]");
		      return ret;
		    }
		    this.ioHandler = ioHandler;
		    this.srvCnf = new SpcOutputSrvCnf();
		    if ((ret = this.srvCnf.init(ent)) != 0) {
		      logger.error("Creating [SrvCnf] for " + this + " failed with error [" + ret + "]");
		      return ret;
		    }
		    try {
		      // On a configuration error outputNumber stays -1 and init returns
		      // ERR_CM_CNF_INVALID.
		      outputNumber = srvCnf.getOuputNumber();
		    } catch (ConfigurationException cex) {
		      logger.error("Configuration invalid for " + this);
		      ret = DMConstantsIntf.ERR_CM_CNF_INVALID;
		    }
		    return ret;
		  }

	private int sendEvent() {
		long entityID = this.srvCnf.getEntity().getEntityID();
		logger.info("Event of source [" + entityID + "] from " + this);
		return super.getCore().sendApplicationEvent(entityID);
	}

	private int lastStatus = -1;
	/**
	 * Negative until the first checkOutput call, so it also serves as the "no baseline yet" flag.
	 */
	private long lastStatusChange = -1;

	private SpcOutputSrvCnf srvCnf = null;
	private IOHandler ioHandler = null;
	private int outputNumber = -1;

	public int getOutputNumber() {
		return outputNumber;
	}

	void checkOutput(int actualValue) {
		if (lastStatusChange < 0) {
			try {
				lastStatusChange = System.currentTimeMillis();
				lastStatus = actualValue;
				super.publishServiceStatus(lastStatus);
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}
			return;
		}
		try {
			if (lastStatus != actualValue) {
				logger.info("Status changed from [" + lastStatus + "] to [" + actualValue + "] for digital input [" + Basic.longToFormattedString(super.getEntity().getEntityID()) + "] of " + ioHandler);
				super.publishServiceStatus(actualValue);
			}
		} catch (Throwable ex) {
			logger.warn(ex, ex);
		}
		// Edges are evented only when the last recorded change lies in an earlier millisecond.
		if (lastStatusChange < System.currentTimeMillis()) {

			// running up to ON
			if (getServiceType() == 9911L) {
				// Example for 9911: lastStatus 0 and actualValue 1 sends an event; going from 1 to
				// 2 does not, since the old value was already nonzero.
				if ((lastStatus == 0) && (actualValue != 0)) {
					logger.info("Output [" + getOutputNumber() + "] was switching to ON for " + this);
					lastStatusChange = System.currentTimeMillis();
					sendEvent();
				}

			}
			// running off to OFF
			if (getServiceType() == 9912L) {
				if ((lastStatus != 0) && (actualValue == 0)) {
					logger.info("Output [" + getOutputNumber() + "] was switching to OFF for " + this);
					lastStatusChange = System.currentTimeMillis();
					sendEvent();
				}
			}

		}
		// Stored after the edge checks, which compare against the previous value.
		lastStatus = actualValue;
	}



}
