/*
 * Decodes an entity-service reply into a Tree of Entity values. createResponseWrapper reads the
 * root entity from the reply's first eight children and wraps it in a TreeNode keyed by its ID. It
 * then hands slot 7 to parseEntityTree, which walks each nested child list recursively and
 * attaches one node per entry under its parent. The finished tree is held in entityTree and handed
 * out by getEntityTree.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;

import java.util.List;

/**
 *	Entity service responses
 *	> ResponseWrapper
 *	> getEntitiesAsTree	
 */
public class RspGetEntitiesAsTree extends ResponseWrapper
{
	/**
	 * Stays null on instances made with the public no-argument constructor; only the factory fills
	 * it.
	 */
	private Tree<Entity> entityTree = null;

	/**
	 * Instantiates a new rsp get entities as tree.
	 */
	public RspGetEntitiesAsTree()
	{
		super();
	}

	private RspGetEntitiesAsTree(Tree<Entity> treeGInstallation)
	{
		this.entityTree = treeGInstallation;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse)
	{
		// Slot layout for every entity, root and nested alike: 0 ID, 1 name, 2 type, 3 MID, 4
		// enabled flag, 5 status, 6 configuration bytes, 7 container of child entities.
		List<GObject> lRootEntity = goResponse.getChildren();
		Long nEntityID = lRootEntity.get(0).getAsLong();
		String sEntityName = lRootEntity.get(1).getAsString();
		Long nEntityType = lRootEntity.get(2).getAsLong();
		Long nMID = lRootEntity.get(3).tryGetAsLong();
		Boolean bEnabled = lRootEntity.get(4).getAsBoolean();
		Integer nStatus = lRootEntity.get(5).getAsInt();
		byte[] configuration = lRootEntity.get(6).tryGetAsArrayOfByte();

		GObject goChildren = lRootEntity.get(7);

		// The entity ID is also the node key, so a null ID throws NullPointerException when it is
		// unboxed here.
		TreeNode<Entity> root = new TreeNode<Entity>(new Entity(nEntityID, sEntityName, nEntityType, nMID, bEnabled, nStatus, configuration), nEntityID.longValue());

		parseEntityTree(root, goChildren);

		return new RspGetEntitiesAsTree(new Tree<Entity>(root));
	}

	private static void parseEntityTree(TreeNode<Entity> entryNode, GObject goSubEntities)
	{
		// A null container or a null child list marks a leaf, which ends the recursion at that
		// level.
		if (null == goSubEntities) return;
		
		List<GObject> lSubEntities = goSubEntities.getChildren();
		if (null == lSubEntities) return;
		
		// for each entry
		for (int i = 0; i < lSubEntities.size(); i++)
		{
			GObject goEntity = lSubEntities.get(i);
			
			Long nEntityID = goEntity.getChildAt(0).getAsLong();
			String sEntityName = goEntity.getChildAt(1).getAsString();
			Long nEntityType = goEntity.getChildAt(2).getAsLong();
			Long nMID = goEntity.getChildAt(3).tryGetAsLong();
			Boolean bEnabled = goEntity.getChildAt(4).getAsBoolean();
			Integer nStatus = goEntity.getChildAt(5).getAsInt();
			byte[] configuration = goEntity.getChildAt(6).tryGetAsArrayOfByte();

			GObject goChildren = goEntity.getChildAt(7);
		
			TreeNode<Entity> entityNode = new TreeNode<Entity>(new Entity(nEntityID, sEntityName, nEntityType, nMID, bEnabled, nStatus, configuration), nEntityID.longValue());
			
			entryNode.setChild(entityNode);

			// Recursion depth follows the nesting depth of the reply; a tree three levels deep
			// below the root makes three nested calls.
			parseEntityTree(entityNode, goChildren);	
		}
	}
	
	/**
	 * Return entities.
	 * 
	 *
	 * @return the entities
	 */
	public Tree<Entity> getEntityTree()
	{
		return entityTree;
	}
}
