/*
 * An immutable record of an entity type: its ID, its name, and the ID of its parent type, all set
 * once by the constructor.
 */
package de.talrator.v5.shared.proxy.ent;

import org.apache.log4j.Logger;

public class EntityType
{
	private static Logger		logger		= Logger.getLogger(EntityType.class);

	private long	id 				= 0x0000000000000000;
	private long	parent			= 0x0000000000000000;
	private	String	name			= "";

	public EntityType (
			long		aID,
			String		aName,
			long		aParent ) {
		id		= aID;
		parent	= aParent;
		name	= aName;
	}

	public long getEntityID() {
		return id;
	}

	public long getParentID() {
		return parent;
	}

	public String getName() {
		return name;
	}

}
