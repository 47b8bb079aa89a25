/*
 * Abstract IDDataObject that adds a long parent reference; its constructors hand the ID and
 * description to the superclass, and only the (long, long) form also sets the parent.
 */
package de.talrator.v5.shared.interaction;

import java.io.Serializable;

/**
 * DataObject that is represented by a tree node.
 * 
 */
public abstract class TreeNodeDataObject extends IDDataObject implements Serializable
{

    private static final long serialVersionUID = -8394296317789339471L;
    /**
     * Starts at Long.MIN_VALUE, and only the (long, long) constructor or setParent changes it, so
     * check for that value before using it as an ID.
     */
    protected long            parent           = Long.MIN_VALUE;

    public TreeNodeDataObject()
    {
        super();
    }

    /**
     * @param ID
     */
    public TreeNodeDataObject(final int ID)
    {
        super(ID);
    }

    /**
	 * 
	 * @param ID
	 * @param description
	 */
    public TreeNodeDataObject(final int ID, final String description)
    {
        super(ID, description);
    }

    /**
     * 
     * @param ID
     */
    public TreeNodeDataObject(final long ID)
    {
        super(ID);
    }

    public TreeNodeDataObject(final long ID, final long parent)
    {
        this(ID);
        this.parent = parent;
    }

    public long getParent()
    {
        return parent;
    }

    public void setParent(long parent)
    {
        this.parent = parent;
    }

}
