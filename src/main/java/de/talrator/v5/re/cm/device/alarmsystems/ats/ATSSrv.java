/*
 * One ATS area and zone rule. init runs the base init, loads ATSSrvCnf from the same entity,
 * registers the service with the core and sets the entity status to 0. ATSSocketHandler reads the
 * configuration through getSrvCnf and sends events to this service's entity ID.
 */
package de.talrator.v5.re.cm.device.alarmsystems.ats;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

public class ATSSrv extends Service
{

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.ats.ATSSrv";
    private ATSSrvCnf srvCnf = null;

    /**
     * Initialize the service:
     * -Initialize super class (base service)
     * -Create the ATSSrvCnf object
     * -Initialize the service by providing the configuration object
     */
    @Override
    public final int init(final Core core_, Device device_, final Entity entity_)
    {
        int errorCode_ = 0;

        if ((errorCode_ = super.init(core_, device_, entity_)) != 0)
        {
            logger.error("Initializing super class failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        // Stays set even if the registration below fails.
        srvCnf = new ATSSrvCnf();
        if ((errorCode_ = srvCnf.init(entity_)) != 0)
        {
            logger.error("Creating [ATSSrvCnf] failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        if ((errorCode_ = core_.registerEntity(Long.valueOf(getServiceID()), Long.valueOf(getServiceType()))) != 0)
        {
            logger.error("Registering service " + this + " failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        try
        {
            // A failing status update is only logged; init still returns 0.
            getCore().setEntityStatus(entity_.getEntityID(), 0);
        }
        catch (Throwable th)
        {
            logger.warn(th, th);
        }

        return 0;
    }

    @Override
    public final int checkService()
    {
        return 0;
    }

    public ATSSrvCnf getSrvCnf()
    {
		// Null until init has created the configuration.
		return srvCnf;
	}

	/**
     * Returns the entity ID of the service.
     * 
     * @return actionID of service
     */
    private long getActionID()
    {
        // i am dead already...
        if ((isShutdown() || getEntity() == null) && getDevice() != null)
        {
            // As a side effect, shuts down the owning device when this service reports shutdown or
            // has no entity.
            getDevice().shutdown();
        }

        // Throws NullPointerException when there is no entity; toString checks for that before
        // calling.
        return getEntity().getEntityID();
    }

    @Override
    public final String toString()
    {
        // Logging a shut-down service here also shuts down its device through getActionID.
        return "[" + super.toString() + ", ActionID=[" + (getEntity() == null ? "null" : Basic.longToFormattedString(getActionID())) + "]]";
    }
}
