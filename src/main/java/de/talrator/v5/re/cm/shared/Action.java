/*
 * Wraps an Entity as an action: init binds the entity and reports a null argument as an error
 * code, and the ID and type getters read straight through to that entity, so init with a non-null
 * entity must come first.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class Action 
{
	//**************************************************************************
    // Members
	//**************************************************************************
	private Entity entity = null;

	//**************************************************************************
    // Methods
	//**************************************************************************
	/***************************************************************************
	 * Initialize this object and connect it with its Entity.
	 */
	public int init(Entity entity)
	{
		// Stored before the check, so a null argument still replaces any earlier entity.
		this.entity = entity;
		{
			if (entity == null)
			{
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		}
		return 0;
	}

	/***************************************************************************
	 * Get the ActionID.
	 */
	public long getActionID()
	{
		return entity.getEntityID();
	}

	/***************************************************************************
	 * Get the ActionType.
	 */
	public long getActionType()
	{
		return entity.getEntityType();
	}
}
