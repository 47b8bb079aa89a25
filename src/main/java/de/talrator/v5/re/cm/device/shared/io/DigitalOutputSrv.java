/*
 * Represents one digital output of an I/O handler and drives it when its action is triggered.
 * IOHandler creates one per enabled output entity, calls init to read the output number and hold
 * time, and later routes an action ID equal to this entity's ID to triggerAction. triggerAction
 * records the new status with the core and then asks the owning IOHandler to write the output.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DigitalOutputSrv extends Service {
    private DigitalOutputSrvCnf srvCnf = null;

    private int outputNumber = -1;
    /**
     * Milliseconds passed to writeDigitalOutput when switching on. Switching off always passes
     * zero instead.
     */
    private long holdTime = -1;

    private IOHandler ioHandler = null;

    public DigitalOutputSrv() {
    }

    public int init(Core core, Device device, IOHandler ioHandler, Entity srvEntity) {
        int errorCode;

        if ((errorCode = super.init(core, device, srvEntity)) != 0) {
            logger.error("Initializing super class failed with error [" + errorCode + "] for " + this);
            return errorCode;
        }

        srvCnf = new DigitalOutputSrvCnf();
        if ((errorCode = srvCnf.init(srvEntity)) != 0) {
            logger.error("Creating [SrvCnf] failed with error [" + errorCode + "] for " + this);
            return errorCode;
        }

        // Any exception while reading either value is turned into ERR_CM_CNF_INVALID.
        try {
            holdTime = srvCnf.getHoldTime();
            outputNumber = srvCnf.getOutputNumber();
        } catch (Exception ex) {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }

        // Assigned only after the configuration has been read successfully, so a failed init
        // leaves the handler null.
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
        return 0;
    }

    public int getOutputNumber() {
        return outputNumber;
    }

    public long getHoldTime() {
        return holdTime;
    }

    /**
     * The entity ID doubles as the action ID that IOHandler.triggerAction matches against.
     */
    public long getActionID() {
        return getEntity().getEntityID();
    }

    public int triggerAction() {
        logger.info("Triggering action of " + this + " ...");

        // Types 9921 and 9911 switch the output on with the hold time, and types 9922 and 9912
        // switch it off. Any other type returns ERR_CM_UNKNOWN without touching the output.
        long service_type = getEntity().getEntityType();

        if (service_type == 9921L || service_type == 9911L) {
            // The entity status is set first. A failure there is only logged, so the write still
            // happens.
            try {
                getCore().setEntityStatus(super.getEntity().getEntityID(), 1);
            } catch (Throwable ex) {
                logger.warn(ex, ex);
            }
            // Returns whatever the handler's write returns.
            return ioHandler.writeDigitalOutput(getOutputNumber(), 1, holdTime);
        } else {
            if (service_type == 9922L || service_type == 9912L) {
                try {
                    getCore().setEntityStatus(super.getEntity().getEntityID(), 0);
                } catch (Throwable ex) {
                    logger.warn(ex, ex);
                }
                return ioHandler.writeDigitalOutput(getOutputNumber(), 0, 0);
            } else {
                logger.error("Triggering action failed with type [" + service_type + "] for " + this);
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }
        }
    }

    @Override
    public String toString() {
        return "[" + super.toString() + ", OutputNumber=[" + outputNumber + "], HoldTime=["
                + Basic.longToFormattedString(holdTime) + " ms], ActionID=[" + Basic.longToFormattedString(getActionID()) + "]]";
    }
}
