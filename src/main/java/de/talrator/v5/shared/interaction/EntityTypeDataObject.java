/*
 * Holds an entity type's ID, name and parent ID as a tree node; the parent goes through the
 * inherited setter right after the super constructor runs.
 */
package de.talrator.v5.shared.interaction;

/**
 * The Class EntityTypeDataObject.
 */
public class EntityTypeDataObject extends TreeNodeDataObject 
{
	private static final long serialVersionUID = -4617932299477834349L;

	private final String name;

	public EntityTypeDataObject(long ID, String name, long parent) 
	{
		super(ID);
		this.name = name;
		setParent(parent);
	}

	public String getName() 
	{
		return name;
	}

	@Override
	public String toString() 
	{
		// Prints as "(ID,name,parent)", for example "(5,Person,1)".
		return "(" + getID() + "," + getName() + "," + getParent() + ")";
	}

}
