package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.EntityType;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;

public class GetTypeTreeMethodWrapper {

	private GetTypeTreeMethodWrapper() {
		
	}
	
	/*
	 * BEGIN OF CLIENT CODE
	 */

	public static SrpcMessage createRequest(long entityType) {
		return SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_TYPE_TREE, GObject.create(entityType));
	}

	/*
	 * END OF CLIENT CODE
	 * BEGIN OF SERVER CODE
	 */
	
	private static TreeNode<EntityType> createTreeNodeFromGObject(GObject go, long parentID) {
		// A null child yields a null node, which is still passed to setChild.
		if (null == go) return null;
		
		// parse data at index 0 as id
		long id = go.getChildAt(0).tryGetAsLong();
		// parse data at index 1 as name
		String name = go.getChildAt(1).tryGetAsString();
		// create new TreeNode from datas
		TreeNode<EntityType> node = new TreeNode<EntityType>();
		node.setData(new EntityType(id, name, parentID));
		
		// process structure for children at index 2
		GObject children = go.getChildAt(2);
		// Every node must carry a list at index 2, even an empty one, or getChildren fails.
		if (children.getChildren().size() > 0) {
			for (GObject child : children.getChildren()) {
				// Children take this node's id as their parent id. Recursion depth equals tree
				// depth.
				TreeNode<EntityType> childNode = createTreeNodeFromGObject(child, id);
				// attach the child to the current node
				node.setChild(childNode);
			}
		}
		
		return node;
	}
	
	public static Tree<EntityType> parseResponse(GObject params) {
		Tree<EntityType> tree = new Tree<EntityType>();
		// The root gets Long.MIN_VALUE as its parent id, marking it as having no parent.
		TreeNode<EntityType> root = createTreeNodeFromGObject(params, Long.MIN_VALUE);
		tree.setRoot(root);
		
		return tree;
	}
}
