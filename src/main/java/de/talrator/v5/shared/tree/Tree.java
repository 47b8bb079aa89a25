package de.talrator.v5.shared.tree;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * A simple tree structure.
 *
 * @param <T> the type of the data held by the nodes
 */
public class Tree<T> 
	implements Serializable
{
	private static final long serialVersionUID = 3369341432478642090L;

	/** The root node of this tree. */
	private TreeNode<T> root;
	
	/** Whether the contents of this instance should be cached. */
	private boolean isCached = false;
	
	/** The actual data nodes of this tree, mapped by their key. */
	private Map<String, TreeNode<T>> nodes = new Hashtable<String, TreeNode<T>>();
    
	
    /**
     * Default c'tor.
     */
    public Tree() { }
    
    /**
     * Cool c'tor for a tree's creation.
     * 
     * @param root the root node to use
     */
    public Tree(TreeNode<T> root) {
    	this.setRoot(root);
    	this.updateStructure(root);
    }
    
    
    /**
     * Registers all descendants of the passed node in {@link #nodes}. Used internally only.
     * 
     * @param root the node to start from
     */
    private void updateStructure(TreeNode<T> root) {
    	if (null != root) {
        	for (TreeNode<T> node : root.getChildren()) {
        		this.nodes.put("" + node.getKey(), node);
        		this.updateStructure(node);
        	}
    		
    	}
    }
    

    /**
     * Getter for this tree's root node.
     * 
     * @return this tree's root node
     */
    public final TreeNode<T> getRoot() {
        return root;
    }

    /**
     * Setter for this tree's root node.
     * 
     * @param root the root node to use
     */
    public final void setRoot(TreeNode<T> root) {
        this.root = root;
		this.nodes.put("" + root.getKey(), root);    
    }


    /**
     * Getter for the nodes of this tree.
     * 
     * @return the nodes of this tree
     */
    public Map<String, TreeNode<T>> getNodes() {
        return nodes;
    }

    
    /**
     * Returns the size of this tree, i.e. it's node count.
     * 
     * @return the size of this tree.
     */
    public int getSize() {
        return nodes.size();
    }
    

    /**
     * Method to add a new generic element to the tree
     * 
     * @param node the element to insert into the tree
     * @param key the key of the new element
     * @param parentID the key of the parent element, {@link Long#MIN_VALUE} to make it the root
     * 
     * @return 0 if successful, otherwise an applicable error code.
     */
    public int insertIntoTree(T node, long key, long parentID) {

    	if (null != node) {
        	TreeNode<T> n = new TreeNode<T>(node, key);
        	
        	// if the element has a higher hierarchical level than the root -> replace the root
        	if (parentID == Long.MIN_VALUE) {
        		if (null != this.root) {
        			n.setChild(this.root);
        		}
        		this.setRoot(n);
        		
        	} else {
        		
	        	// otherwise insert current element into the tree hierarchy
	        	TreeNode<T> parent = this.nodes.get("" + parentID);
	        	if (null != parent) {
	        		parent.setChild(n);
	        		this.nodes.put("" + key, n);
	        	} else {
	        		return SSLConstantsIntf.FATAL_ERROR;
	        	}
        		
        	}
        	return 0;
    	}		
		return SSLConstantsIntf.FATAL_ERROR;
	}

    
    /**
     * Prints the complete tree structure into the passed logger. Used mostly for debug purposes.
     * 
     * @param logger	Logger from calling application
     */
    public void printTree(Logger logger) throws Exception {
 		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		PrintStream ps = new PrintStream(baos);
		printTree(ps, 0);
		logger.info(new String(baos.toByteArray()));
    }
    
    /**
     * Prints the complete tree structure into the passed PrintStream. Used mostly for debug purposes.
     * 
     * @param ps	PrintStream from calling application
     */
    public void printTree(PrintStream ps) throws Exception {
 		printTree(ps, 0);
    }
    
    /**
     * Prints the complete tree structure from the root on.
     * 
     * @param ps			PrintStream from calling application
     * @param tabulator		number of blanks for the ASCII tree to construct the hierarchy
     */
    private void printTree(PrintStream ps, int tabulator) {
        ps.println();
        for (int i = 0; i < tabulator; i++)
            ps.print(" ");
        ps.print("Number of Elements in the Tree=[" + nodes.size() + "]");
        ps.println();
        getRoot().printTreeNode(ps, tabulator);
    }
  
    
	/**
	 * Marks the contents of this instance to be cached.
	 * 
	 * @param isCached whether to cache this instance
	 */
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}
	

	/**
	 * Checks if the contents of this instance should be cached. By default, 
	 * this is set to FALSE.
	 * 
	 * @return whether this instance should be cached
	 */
	public boolean isCached() {
		return isCached;
	}

}
