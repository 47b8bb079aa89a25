package de.talrator.v5.shared.tree;

import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

/********* Tree Node object **************/
public class TreeNode<T> {
    
	private T data;
    
	private List<TreeNode<T>> children;

	
    /** the ID of this node. */
    private long key = Long.MIN_VALUE;
	
    /** this node's parent, if any. default value is {@link Long#MIN_VALUE} */
    private long parent = Long.MIN_VALUE;
    
    
    /** 
     * Default c'tor.
     */
    public TreeNode() {
    	this.children = new Vector<TreeNode<T>>();
    }
    
    /**
     * Cooler c'tor for hierarchical {@link TreeNode}s.
     * 
     * @param o the data to use
     * @param key this node's ID
     */
    public TreeNode(T o, long key) {
        this.children = new Vector<TreeNode<T>>();
        this.data = o;
        this.key = key;
    }


    /**
     * Getter for this node's data. 
     * 
     * @return this node's data
     */
    public T getData() {
        return data;
    }

    /**
     * Setter for this node's data.
     * 
     * @param o the data to use
     */
    public void setData(T o) {
        this.data = o;
    }
    

	/**
	 * Getter for all queued children hierarchically under this tree node.
	 *  
	 * @return a list of {@link TreeNode} instances
	 */
	public List<TreeNode<T>> getChildren() {
		return children;
	}

    /**
     * Returns the size of this tree node's children
     * 
     * @return the size of this node's children
     */
    public int getChildrenSize() {
        return children.size();
    }


	/**
     * Setter to add a child to this tree node.
     *  
     * @param child the next child to be added to {@link #children}
     */
    public void setChild(TreeNode<T> child) {
    	child.setParent(this.getKey());
        this.children.add(child);
    }
    
    /**
     * Removes all children from this tree node.
     */
    public void removeAllChildren() {
    	for(TreeNode<T> child : children) {
    		child.setParent(Long.MIN_VALUE);
    	}
        this.children.clear();
    }
    
    /**
     * Removes the tree node specified by the passed index from this node's children.
     * 
     * @param index the index of the {@link TreeNode} to be removed
     */
    public void removeChild(int index) {
    	TreeNode<T> child = children.remove(index);
    	child.setParent(Long.MIN_VALUE);
    }
    
    /**
     * Returns the node's key.
     * 
     * @return the node's key
     */
    public long getKey() {
        return key;
    }
    
    /**
     * Sets the node's key.
     * 
     * @param key the key to use
     */
    public void setKey(long key) {
        this.key = key;
    }
    

    /**
     * Recursive method for printing a hierarchy.
     * 
     * @param ps a {@link PrintStream}
     * @param tabulator the current tabulator for the hierarchy
     */
    protected void printTreeNode(PrintStream ps, int tabulator) {
        ps.println();
        for (int i = 0; i < tabulator; i++) {
        	ps.print(" ");
        }
            
        ps.print(this);
        for (int i = 0; i < tabulator; i++) {
        	ps.print(" ");
        }
        for (int i = 0; i < tabulator; i++) {
        	ps.print(" ");
        }
        for (int j = 0; j < this.getChildrenSize(); j++) {
        	this.getChildren().get(j).printTreeNode(ps, tabulator + 3);
        }
    }


	/**
	 * Little String representation for TreeNode.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return (String.format("ID=[%s], Parent=[%s], Data=[%s]", key, parent, getData()));
	}

	/**
	 * Getter for this node's parent key, or {@link Long#MIN_VALUE} if the node has no parent.
	 * 
	 * @return this node's parent key
	 */
	public long getParent() {
		return parent;
	}

	/**
	 * Setter for this node's parent, default value is {@link Long#MIN_VALUE} if no parent exists.
	 * 
	 * @param parent the parent to use
	 */
	public void setParent(long parent) {
		this.parent = parent;
	}
        
}
