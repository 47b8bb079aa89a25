/*
 * Builds a parent-child tree of entity types from the public constants of a class whose names
 * contain ENT_ENTITYTYPE_, and derives each parent from the numeric id. The id 0 becomes the root,
 * and the other types are added over repeated passes. The two subtree id lists are cached once
 * construction is done, and the membership queries use them.
 */
package de.talrator.v5.shared;

import de.talrator.v5.shared.interaction.EntityTypeDataObject;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.TalraTorException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EntityTypeMgr extends Tree<EntityTypeDataObject>
{
	private static final long serialVersionUID = 5671775775624546240L;
	private final List<Long> sourceTypes, archiveSourceTypes;
	private int numberOfFoundTypes;

	public EntityTypeMgr() throws TalraTorException
	{
		this(EntityType.class);
	}

	public EntityTypeMgr(final Class<?> interfaceContainingTypes) throws TalraTorException
	{
		this.numberOfFoundTypes = 0;
		final Map<Long, EntityTypeDataObject> htFoundTypes = new HashMap<Long, EntityTypeDataObject>();

		if (interfaceContainingTypes == null)
		{
			throw new TalraTorException(-20002, "Parameter to start EntityTypeMgr was null.");
		}

		/*
		 * collect all entity type constants
		 */
		final Field[] fields = interfaceContainingTypes.getFields();
		for (final Field field : fields)
		{
			if (field.getName().contains("ENT_ENTITYTYPE_"))
			{
				try
				{
					// Field.get ignores its object argument for static constants.
					final long id = (Long)field.get(this);
					long parent;

					/* define parent type */
					if (id == 0)
					{
						parent = Long.MIN_VALUE; // the root has no parent
					}
					else if (id < 100)
					{
						parent = 0;
					}
					else if ((id >= 100 && id < 199) || (id >= 200 && id < 299) || (id >= 2000 && id < 2100) || (id >= 2100 && id < 2200))
					{
						parent = id / 100;
						parent *= 10;
					}
					else if (id >= 270010 && id < 270019)
					{
						parent = id / 10;
					}
					else if (id >= 200000)
					{
						parent = id / 100;
					}
					else if ((id >= 9900 && id <= 9999) || (id >= 9800 && id <= 9899) || (id >= 3000 && id <= 3099))
					{
						parent = id / 100;
					}
					else
					{
						parent = id / 10;
					}
					// The map is keyed by id, so a second constant with the same id replaces the
					// first.
					htFoundTypes.put((Long)field.get(this), new EntityTypeDataObject(id, field.getName(), parent));
				}
				catch (IllegalArgumentException | IllegalAccessException e)
				{
					throw new TalraTorException(-20000, "Error while accessing fields: " + e.getMessage());
				}
			}
		}

		if (htFoundTypes.isEmpty())
		{
			throw new TalraTorException(-20000, "No EntityTypes found. Indicates implementation or scrambling error.");
		}

		// Recorded before the root is removed from the map, so this count includes the root.
		this.numberOfFoundTypes = htFoundTypes.size();

		/* initialize the tree with root node */
		setRoot(new TreeNode<>(htFoundTypes.remove(0L), 0L));
		int counter = 0;
		// Each pass inserts only types whose parent is already in the tree, so a tree N levels
		// deep needs about N passes. Types whose parent never appears make the loop stop after 20
		// passes.
		while (htFoundTypes.size() > 0)
		{
			if (++counter > 20)
			{
				throw new TalraTorException(-20000, "Not all types inserted in 20 iterations. Aborting.");
			}

			Iterator<EntityTypeDataObject> e = htFoundTypes.values().iterator();
			while (e.hasNext())
			{
				final EntityTypeDataObject tmpElement = e.next();
				final int old = getSize();
				insertIntoTree(tmpElement, tmpElement.getID(), tmpElement.getParent());
				// The tree grew by one node, which confirms this element was attached.
				if (old == getSize() - 1)
				{
					/* as we inserted one new item we remove it from the list */
					e.remove();
				}
			}
		}

		// A mismatch here means some derived parent did not link up as expected.
		if (this.numberOfFoundTypes != getSize())
		{
			throw new TalraTorException(-20000,
					"Number of found types unequal the number of types in tree. CHECK THE PARENT CONDITIONS.");
		}

		// Both lists are computed once and reused by isLicensableSourceType.
		this.sourceTypes = getPartialTreeAsList(210L);
		this.archiveSourceTypes = getPartialTreeAsList(2198L);
	}

	public List<Long> getSourceTypes()
	{
		return this.sourceTypes;
	}

	public boolean isTypeExisting(final long type)
	{
		// Nodes are looked up by the decimal string form of the id.
		return getNodes().containsKey(Long.toString(type));
	}

	public boolean isLicensableSourceType(final long type)
	{
		if (this.sourceTypes.contains(type))
		{
			// A type qualifies only if it is under 210, is not under 2198, and is not one of the
			// two listed ids.
			return !this.archiveSourceTypes.contains(type) && type != 210069L && type != 216802L;
		}
		return false;
	}

	public Tree<EntityTypeDataObject> getPartialTree(final long type) throws TalraTorException
	{
		final Tree<EntityTypeDataObject> partialTree;
		if ((partialTree = getPartialTree(getRoot(), type)) == null)
		{
			throw new TalraTorException(-50409, "Given type '" + type + "' unknwon.");
		}
		return partialTree;
	}

	/**
	 * Depth-first search that returns a new tree rooted at the first node with a matching id. It
	 * returns null when no node matches, including when the node passed in is null.
	 */
	private Tree<EntityTypeDataObject> getPartialTree(final TreeNode<EntityTypeDataObject> node, final long type)
	{
		if (node != null)
		{
			if (type == node.getData().getID())
			{
				return new Tree<EntityTypeDataObject>(node);
			}
			else
			{
				for (final TreeNode<EntityTypeDataObject> child : node.getChildren())
				{
					final Tree<EntityTypeDataObject> tmpTree;
					if ((tmpTree = getPartialTree(child, type)) != null)
					{
						return tmpTree;
					}
				}
			}
		}
		return null;
	}

	public List<Long> getPartialTreeAsList(final long type)
	{
		final List<Long> typeList = new ArrayList<Long>();
		final Tree<EntityTypeDataObject> partialTree;
		// An unknown type yields an empty list, not an exception. The list order follows the
		// iteration order of the node map.
		if (((partialTree = getPartialTree(getRoot(), type)) != null))
		{
			for (final TreeNode<EntityTypeDataObject> value : partialTree.getNodes().values())
			{
				typeList.add(value.getData().getID());
			}
		}
		return typeList;
	}

	public int getNumberOfFoundTypes()
	{
		return this.numberOfFoundTypes;
	}
}
