package de.talrator.v5.re.cm.shared;

import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Trigger is the root class for all kinds of triggers which are mapping alarms to linked actions.
 */
public class Trigger {
	/** Corresponding entity @see {@link Entity} */
	private Entity entity = null;

	/**
	 * Initialization of Trigger entity.
	 * 
	 * @param entity the corresponding {@link Entity}
	 * @return an error code, 0 on success.
	 */
	public int init(Entity entity) {
		// The entity is stored even when null. After a failed init, getTriggerID and
		// getTriggerType throw NullPointerException.
		this.entity = entity;
		if (entity == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		return 0;
	}

	/**
	 * To get the triggers ID.
	 * 
	 * @return the triggerID
	 */
	public long getTriggerID() {
		return this.entity.getEntityID();
	}

	/**
	 * To get the triggers type.
	 * 
	 * @return the trigger type
	 */
	public long getTriggerType() {
		return this.entity.getEntityType();
	}
}
