/*
 * Decides, for one rule entity, whether an incoming TDSI event should raise an application event.
 * init runs the base init, loads a TDSISrvCnf from the same entity, caches the event group ID and
 * rule name, registers the service with the core and sets the entity status to 0.
 * checkIncomingMessage asks the owning device's configuration which event groups belong to the
 * event type. If this service's group is among them, it scores four criteria and sends an event
 * for its entity only when all four pass. srvCnf and myEventGroupID are set by init and read by
 * every later call, so init must succeed first.
 */
package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class TDSISrv extends Service
{
    /**
     * Stays Long.MIN_VALUE until init reads the configured group; it is compared against each
     * entry of the device's group list.
     */
    private long myEventGroupID = Long.MIN_VALUE;
    private String myRuleName = null;
    private TDSISrvCnf srvCnf = null;

    @Override
    public int init(final Core core_, Device device_, final Entity entity_)
    {
        int errorCode_ = 0;

        // Any non-zero code from the base init is returned as is, before the configuration is
        // read.
        if ((errorCode_ = super.init(core_, device_, entity_)) != 0)
        {
            logger.error("Initializing super class failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        // The configuration is built from the same entity; a non-zero result from its init aborts
        // with that code.
        srvCnf = new TDSISrvCnf();
        if ((errorCode_ = srvCnf.init(entity_)) != 0)
        {
            logger.error("Creating [TDSIDeviceCnf] failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        try
        {
            // Any exception while reading the group ID or the entity name is turned into
            // ERR_CM_CNF_INVALID.
            myEventGroupID = srvCnf.getEventGroupID();
            myRuleName = entity_.getEntityName();
        }
        catch (Exception ex)
        {
            logger.error("Error while reading configuration of " + this);

            return DMConstantsIntf.ERR_CM_CNF_INVALID;
        }

        // Registration uses the service ID and type held by the base class; a failure stops init
        // with the core's code.
        if ((errorCode_ = core_.registerEntity(Long.valueOf(getServiceID()), Long.valueOf(getServiceType()))) != 0)
        {
            logger.error("Registering service " + this + " failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        try
        {
            // A failing status update is only logged as a warning; init still returns 0.
            getCore().setEntityStatus(entity_.getEntityID(), 0);
        }
        catch (Throwable th)
        {
            logger.warn(th, th);
        }

        return 0;
    }

    /**
     * Sends the event for the entity the configuration was built from; checkIncomingMessage
     * ignores the returned code.
     */
    private int sendEvent()
    {
        long objectID = srvCnf.getEntity().getEntityID();
        return super.getCore().sendApplicationEvent(objectID);
    }

    @Override
    public int checkService()
    {
        return 0;
    }

    /**
     * As a side effect, shuts down the owning device when this service reports shutdown or has no
     * entity; returns 0 when there is no entity. toString calls this, so logging such a service
     * also triggers the device shutdown.
     */
    public long getActionID()
    {
        // i am dead already...
        if ((isShutdown() || super.isShutdown() || getEntity() == null) && getDevice() != null)
        {
            getDevice().shutdown();
        }
        Entity entity = getEntity();
        return ((entity == null) ? 0L : entity.getEntityID());
    }

    public void checkIncomingMessage(final TDSIDataWrapper dataWrapper)
    {
        int counter = 0;

        try
        {
            if (dataWrapper != null)
            {
                // The cast requires the owning device to be a TDSIDevice; a null group list makes
                // size() throw NullPointerException, which the Throwable handler below logs.
                final Vector<Long> groupList = ((TDSIDevice) device).getTDSIDeviceCnf().getEventGroupList(dataWrapper.getEventType());
    
                // check if my eventGroupID exists for incoming eventType
                for (int i = 0; i < groupList.size(); i++)
                {
                    // Only the first entry equal to this service's group is evaluated; the break
                    // at the end skips any duplicates.
                    if (groupList.elementAt(i).longValue() == myEventGroupID)
                    {
                        logger.info("Incoming event (" + dataWrapper.getEventType() + ") for: " + myRuleName + ". " + "Event is: " + dataWrapper.toString());                        
    
                        // Source:
                        if (srvCnf.getSource() != null)
                        {
                            // Source matches case-insensitively; if a source is configured but the
                            // event has none, this criterion scores nothing.
                            if (dataWrapper.getSource() != null)
                            {
                                if (dataWrapper.getSource().equalsIgnoreCase(srvCnf.getSource()))
                                {
                                    counter++;
                                }
                            }
                        }
                        else
                        {
                            // nothing configured: any source matches
                            counter++;
                        }
    
                        // Detail1: ignored
                        // Detail2: ignored
                        counter++;
                        // Detail1 and Detail2 each count as matched unconditionally, so they add
                        // two points to every event.
                        counter++;
    
                        // Detail3:
                        if (srvCnf.getDetail3() != null)
                        {
                            // Same rule as the source: a configured Detail3 must equal the event's
                            // Detail3 ignoring case, an unconfigured one matches anything.
                            if (dataWrapper.getDetail3() != null)
                            {
                                if (dataWrapper.getDetail3().equalsIgnoreCase(srvCnf.getDetail3()))
                                {
                                    counter++;
                                }
                            }
                        }
                        else
                        {
                            counter++;
                        }
    
                        // Four points means every criterion passed. Example: source "DoorA"
                        // configured and the event carries "doora" gives 1, the details give 3, no
                        // Detail3 configured gives 4, so an event is sent; the same event with a
                        // null source reaches only 3 and nothing is sent.
                        if (counter == 4)
                        {
                            sendEvent();
                        }
                        break;
                    }
                }
            }
            else
            {
                // A null wrapper is only logged; no event is sent.
                logger.error("Given data null in " + this);
            }
        }
        catch (Throwable th)
        {
            // Any Throwable, including configuration read errors, is logged and swallowed so the
            // caller is not interrupted.
            logger.error("Trouble handling message for " + this + " :-(", th);
        }
    }

    @Override
    public String toString()
    {
        // Building the string calls getActionID, which can shut down the device.
        return "[" + super.toString() + ", ActionID=[" + Basic.longToFormattedString(getActionID()) + "]]";
    }
}
