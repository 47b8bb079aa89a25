/*
 * Represents one configured SPC alarm-system service. init reads its SpcSrvCnf, registers with the
 * core, sets an initial entity status, loads the enabled actions of seven fixed action types and
 * registers itself as the core's action handler for its service ID. Incoming SpcDataWrapper
 * messages are matched against the configured event group and detector group, and on a match they
 * are forwarded as an application event whose source is the configuring entity's ID. Zone updates
 * for the configured detector group are published as service status. Triggered actions are mapped
 * to numeric states passed to SpcDevice.setState, using the actions array that init fills.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.shared.Action;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SpcSrv extends Service implements ActionHandlerIntf {

	/************************************************
	 * Constants                                    *
	 ************************************************/
	private static final String CLASS_NAME = SpcSrv.class.getCanonicalName();

	/************************************************
	 * Attributes                                   *
	 ************************************************/
	private SpcSrvCnf srvCnf = null;
	/**
	 * Filled by init with one initialized Action per enabled entity found; triggerAction and
	 * hasAction scan it linearly by action ID.
	 */
	private Action  actions[] = null;

	/**
	 * Set to the entity name only when the configuration root is one of the three recognised
	 * trigger names; otherwise it stays null.
	 */
	private String myRuleName = null;
	/**
	 * Numeric detector group, parsed only for an SPCEventTrigger root; Integer.MIN_VALUE means it
	 * was never parsed.
	 */
	private int detectorGroup = Integer.MIN_VALUE;


	/************************************************
	 * Methods                                      *
	 ************************************************/
	@Override
	public final int init(Core argCore, Device argDevice, Entity argEntity) {
		int errorCode = 0;

		// Any nonzero code from the base class is returned unchanged, and nothing below is set up.
		if ((errorCode = super.init(argCore, argDevice, argEntity)) != 0) {
			logger.error("Initializing super class failed with error [" + errorCode + "]");
			return errorCode;
		}

		srvCnf = new SpcSrvCnf();
		if ((errorCode = srvCnf.init(argEntity)) != 0) {
			logger.error("Creating [SpcDeviceCnf] failed with error [" + errorCode + "]");
			return errorCode;
		}

		// SPC
		try {
			// Root names are compared ignoring case. A root matching none of the three leaves
			// myRuleName null and detectorGroup at MIN_VALUE, and init does not fail.
			if (srvCnf.getRootName().equalsIgnoreCase("SPCEventTrigger")) {
				myRuleName = argEntity.getEntityName();
				// A missing or blank DetectorGroup tag gives null from getTag, and
				// Integer.parseInt(null) throws NumberFormatException, which is handled below as
				// invalid configuration; a tag of " 12 " is trimmed by getTag and parses to 12.
				detectorGroup = Integer.parseInt(srvCnf.getDetectorGroup());
			}
			else
			// SPCAreaTrigger
			if (srvCnf.getRootName().equalsIgnoreCase("SPCAreaActiveTrigger")) {
				myRuleName = argEntity.getEntityName();
			}
			else
			// SPCAreaTrigger
			if (srvCnf.getRootName().equalsIgnoreCase("SPCAreaInactiveTrigger")) {
				myRuleName = argEntity.getEntityName();
			}
		}
		catch (ConfigurationException cfgEx) {
                logger.error("Error while reading configuration of " + this);
                // Writes the raw configuration bytes to the log at info level so the rejected
                // configuration can be inspected.
                logger.info(new String(srvCnf.getConfiguration()));
            return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}
		catch (NumberFormatException nfEx) {
			logger.error("Error while reading detector group of " + this, nfEx);
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}

		// The entity is registered before the actions are loaded, so a failure here returns before
		// the action-handler map is touched.
		if ((errorCode = argCore.registerEntity(
                Long.valueOf(getServiceID()), Long.valueOf(getServiceType()))) != 0) {
            logger.error("Registering service " + this
                    + " failed with error [" + errorCode + "]");
            return errorCode;
		}

		// Initial entity status depends on the entity type
        try {
            // Output and reset-all-alarms action entities start with status 0 and every other
            // entity type with -2; any failure here is only logged and init carries on.
            if ((argEntity.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_ACTION_DIGITAL_OUTPUT_HIGH) ||
                (argEntity.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_ACTION_DIGITAL_OUTPUT_LOW) ||
                (argEntity.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_ACTION_SPC_RESET_ALL_ALARMS) ) {
            	getCore().setEntityStatus(argEntity.getEntityID(), 0);
            } else {
                getCore().setEntityStatus(argEntity.getEntityID(), -2);
            }
        } catch (Throwable exThrowable) {
            logger.warn(exThrowable, exThrowable);
        } // try

		/** Getting all enabled actions from entity cnf */

		// List of all relevant actions for SPC service
		long actionTypes[] = new long[] {
				9983L,
				9985L,
				9984L,
				9988L,
				9989L,
				9986L,
				9987L
		};

		// get all actions
		Entity[] ent = device.getEnabledEntities(new long[] { super.getEntity().getEntityID() }, actionTypes);

		// Only enabled entities returned for this service's entity ID and the seven listed types
		// become actions. Any Action.init failure aborts with ERR_CM_INITIALIZING_ACTION and
		// leaves the array partly filled.
		actions = new Action[ent.length];

		for (int i=0; i<ent.length; i++) {
			actions[i] = new Action();
			if ((errorCode = actions[i].init(ent[i])) != 0) {
				logger.error("Cannot initialize action [" + ent[i] + "]");
				return DMConstantsIntf.ERR_CM_INITIALIZING_ACTION;
			}
		}

		// Register at core as ActionHandler
		getCore().actionHandler.put(super.getServiceID(), this);

		// At this point the service is registered with the core both as an entity and, keyed by
		// service ID, as an action handler.
		return 0;
	} // init()



	@Override
	public final int shutdown() {
		// When startShutdown returns true, 0 is returned without calling the base shutdown;
		// otherwise the base class carries out the shutdown.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		return super.shutdown();
	} // shutdown()

	private int sendEvent() {
		// The event source is the entity the configuration was read from, not the service ID.
		long sourceID = srvCnf.getEntity().getEntityID();
		return super.getCore().sendApplicationEvent( sourceID );
	}

	@Override
	public int checkService() {
		// Always reports 0; no check is made.
		return 0;
	}

	public final long getActionID() {
		// If shut down or without an entity, the owning device is shut down too. Without an
		// entity, -1 is returned.
		if (isShutdown() || super.isShutdown() || getEntity() == null) {
			if (getDevice() != null) getDevice().shutdown();
		}
		Entity entity = getEntity();
		return (entity != null) ? entity.getEntityID() : -1L;
	}

	public final void checkIncomingMessage(SpcDataWrapper argData) {
		try {
			if (argData != null) {
				// Non-trigger configurations return Long.MAX_VALUE from getEventGroupID, so only
				// an event type equal to that value can match them.
				if (argData.getEventType() == srvCnf.getEventGroupID()) {
					if( logger.isDebugEnabled() )
						logger.debug("Incoming event (" + argData.getEventType() + ") for: " + this.myRuleName +
								". Event is: " + argData.toString());

					// Both detector groups must be present. They are compared as strings ignoring
					// case, so "07" and "7" do not match even though both parse to 7.
					if ((srvCnf.getDetectorGroup() != null) && (argData.getDetectorGroup() != null)) {
						if (argData.getDetectorGroup().equalsIgnoreCase(srvCnf.getDetectorGroup())) {
						 sendEvent();
						}
					}
				}
			}
			else {
				logger.error("Given data null in " + this);
			}
		}
		catch (ConfigurationException cfgEx) {
			logger.error("Trouble handling message for " + this, cfgEx);
		}
	}

	@Override
	public final String toString() {
		return "[" + super.toString() +
			", ActionID=[" + Basic.longToFormattedString(getActionID()) + "]" +
			"]";
	}

	public void updateStatus(String argZoneNumber, ZoneState zoneState) {
		try {
			// Exact, case-sensitive match against the trimmed DetectorGroup tag, and a null tag
			// never matches; for example, zone "3" in state ALARM publishes 4.
			if (argZoneNumber.equals((srvCnf.getDetectorGroup()))) {
				publishServiceStatus(zoneState.getValue());
			}
		}
		catch (ConfigurationException cfgEx) {
			logger.error(cfgEx, cfgEx);
		}
	}

    public int getDetectorGroup() {
        return detectorGroup;
    }

    /**
     * Trigger an action for this entity
     */
    public int triggerAction(Long argActionID) {
	    // Convenience overload in which scenario, instance, time range and both PTZ values default
	    // to -1 and generic data defaults to null.
	    return triggerAction(argActionID, Long.valueOf(-1L),
	    		Long.valueOf(-1L),
	    		Long.valueOf(-1L),
	    		null, -1L, -1L);
    }

    @Override
    public int triggerAction(Long argActionID, Long argAlarmScriptID,
            Long argAlarmInstanceID, Long argAlarmTimerange, byte[] argGenericData,
            long argPtzPriority, long argPtzTimeout) {

        int errorCode = 0;

        // Refuses to act once this service or the core is shutting down.
        if (isShutdown(CLASS_NAME) || getCore().isShutdown()) {
                logger.warn("Cannot trigger action [" + argActionID + "] of scenario [" + argAlarmScriptID +
                                "] because of shutdown of " + this);
                return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }

        boolean actionFound = false;

        for (Action action : actions) {
        	long actionID = action.getActionID();
        	long actionType = action.getActionType();

        	if (actionID == argActionID.longValue()) {
        		actionFound = true;
        		// Each known action type maps to a fixed state code for setState; for example,
        		// type 9985 sends 2 and type 9988 sends 10. The break ends the scan at the first
        		// matching ID.
        		if (actionType == 9983L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 1);
        			break;
        		} else if (actionType == 9985L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 2);
        			break;
        		} else if (actionType == 9984L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 3);
        			break;
        		} else if (actionType == 9988L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 10);
        			break;
        		} else if (actionType == 9989L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 11);
        			break;
        		} else if (actionType == 9986L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 12);
        			break;
        		} else if (actionType == 9987L) {
        			((SpcDevice) getDevice()).setState(getServiceID(), 13);
        			break;
        		}

                // Reached for a matching ID whose type is none of the seven; init loads only those
                // types.
                logger.error("Action type [" + actionType + "] is unknown to " + this);
                return DMConstantsIntf.ERR_CM_ACTION_TYPE_UNKNOWN;
        	}
        }

        // Also taken when no actions were loaded.
        if (!actionFound) {
            logger.error("Action [" + argActionID + "] is unknown to " + this);
            return DMConstantsIntf.ERR_CM_ACTION_UNKNOWN;
        }

        return errorCode;
    } // triggerAction()

    public boolean hasAction(long argActionID){
        // Linear scan over the actions loaded by init.
        for (Action action : actions) {
            if (action.getActionID() == argActionID ) {
                return true;
            }
        }
        return false;
    } // hasAction()

}
