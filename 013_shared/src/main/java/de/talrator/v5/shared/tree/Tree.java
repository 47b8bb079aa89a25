package de.talrator.v5.shared.tree;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Structure of a Tree T
 * 
 */
public class Tree<T> implements Serializable
{
  private static final long serialVersionUID = 3369341432478642090L;
  
  private TreeNode<T>  root;
  private Map<String, TreeNode<T>> nodes = new Hashtable<String, TreeNode<T>>();
  
  public Tree() 
  { 
    
  }
  
  public Tree(TreeNode<T> root) 
  { 
    setRoot(root); 
    
    // setRoot registers the root itself; this walk adds only its descendants, keyed by the decimal
    // string of getKey().
    updateStructure(root);
  }
  
  
  private void updateStructure(TreeNode<T> root)
  {
    if(root != null)
    {
      for(TreeNode<T> node: root.getChildren())
      {
        nodes.put(node.getKey()+"", node);
        updateStructure(node);
      }
    }
  }

  /**
   * 
   * @return the given root node of the tree
   */
  public TreeNode<T> getRoot() 
  { 
    return this.root; 
  }
  
  /**
   * Sets the given TreeNode as the root of the Tree
   * 
   * @param root
   */
  public void setRoot(TreeNode<T> root) 
  { 
    this.root = root; 
    
    // A null root throws here. Nodes registered under an earlier root are dropped from the map.
    nodes.clear();
    nodes.put(root.getKey() + "", root);
  }
  

  public Map<String, TreeNode<T>> getNodes()
  {
    return this.nodes; 
  }
  
  /**
   * The current size of the Tree.
   * 
   * @return the total amount of nodes within the tree.
   */
  public int getSize() 
  {
    return this.nodes.size();
  }
  
  /**
   * Inserts an element below the node with the given parent key. If the parentID is
   * Long.MIN_VALUE, the new node is set as the root. If no node with the given parent
   * key exists within the tree, the element is not inserted.
   * @param node
   * @param key
   * @param parentID
   * @return 0, or -20000 if the node is null
   */
  public int insertIntoTree(T node, long key, long parentID)
  {
    if(node != null)
    {
      TreeNode<T> n = new TreeNode<T>(node, key);
      if(parentID == Long.MIN_VALUE)
      {
        setRoot(n);
        return 0;
      }
      else
      {
        TreeNode<T> parent = nodes.get(parentID + "");
        if(parent != null)
        {
          parent.setChild(n);

          // A duplicate key replaces the earlier map entry, so the earlier node can no longer be
          // found by key.
          nodes.put(key + "", n);
          
          return 0;
        }
      }
    }
    else
    {
     return -20000;
    }
    
    // Also reached when no node matches parentID; nothing is inserted, but 0 is still returned.
    return 0;
  }
}
