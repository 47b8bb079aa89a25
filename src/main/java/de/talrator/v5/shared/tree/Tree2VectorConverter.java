/*
 * Builds a list of node data from a Tree by a recursive walk, adding every node's data to one list
 * owned by a converter instance.
 */
package de.talrator.v5.shared.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a tree into a list, root first, then depth-first.
 */
public class Tree2VectorConverter <T>
{
//--------------------------------------------------------------
private List result = new ArrayList();
//--------------------------------------------------------------
public static <A> List<A> convert(Tree entityList)
{
	// A fresh converter per call gives each result its own list, because the worker appends to the
	// instance field.
	return new Tree2VectorConverter<A>().convertWorker(entityList);
}
//--------------------------------------------------------------
private List<T> convertWorker(Tree entityList)
{
	// A null tree or a tree without a root yields an empty list, not null.
	if (entityList == null || entityList.getRoot() == null) return result;

	this.result.add(entityList.getRoot().getData());
	walkThroughEntity(entityList.getRoot().getChildren());

	return result;
}
//--------------------------------------------------------------
private void walkThroughEntity(List<TreeNode> children)
{
	for (TreeNode entityTree : children) {
		result.add(entityTree.getData());
		// Recursing before the next sibling puts each subtree right after its parent: root A with
		// children B (which has child C) and D gives A, B, C, D.
		walkThroughEntity(entityTree.getChildren());
	}
}
//--------------------------------------------------------------
}
