package de.talrator.v5.re.md.tools.mdbservicetoolclient.models;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model of the camera tree in conjunction with the
 * JTree instance.
 */
public class CameraInfoTreeModel implements TreeModel {

    public static enum CameraInfoTreeFilter { NONE, NO_ZOMBIES, ZOMBIES };

    /**
     * Synchronized so that listeners added or removed from different threads cannot corrupt the
     * list.
     */
    private List<TreeModelListener> treeModelListeners = Collections.
                                              synchronizedList(new ArrayList<TreeModelListener>());

    /* root literal (type must be String) */
    private String _root = "Cameras";
          /* source storage */
    private List<CameraInfoIntf> _cams = null;
             /* filtered storage */
    private List<CameraInfoIntf> _filtered = null;
         /* filter to use */
    private CameraInfoTreeFilter _filter = CameraInfoTreeFilter.NONE;

    /**
     * Determine if the passed instance meets the currently set filter.
     * @param ci Instance to filter.
     * @return True if it meets, false for not.
     */
    private boolean meetsFilter(CameraInfoIntf ci) {
        // A null filter matches nothing and yields an empty tree.
        return (_filter == CameraInfoTreeFilter.NONE) ||
             ((_filter == CameraInfoTreeFilter.ZOMBIES) && (ci.isZombie())) ||
             ((_filter == CameraInfoTreeFilter.NO_ZOMBIES) && (!ci.isZombie()));
    }

    /**
     * Generate the list that is filtered from all available camera infos.
     * @return Reference to list that is filtered.
     */
    private List<CameraInfoIntf> getFilteredList() {
        // With NONE the caller's own list is returned, so its changes show up directly. The
        // filtered cache is built once from the source list, and it only picks up later changes
        // after setFilter clears it.
        if (_filter == CameraInfoTreeFilter.NONE) {
            return _cams;
        } else {
            if (null == _filtered) {
                _filtered = new ArrayList<CameraInfoIntf>();
                for (CameraInfoIntf ci : _cams) {
                    if (meetsFilter(ci)) {
                        _filtered.add(ci);
                    }
                }
            }
            return _filtered;
        }
    }

	/**
	 * Construct a tree model from the passed camera infos.
	 * @param cams Camera infos to show, may be {@code null}.
	 */
	public CameraInfoTreeModel(List<CameraInfoIntf> cams)
  {
        // The list is kept by reference and is not copied.
        _cams = cams;
        /* safety: if 'null', pre-empt */
        if (null == _cams) { _cams = new ArrayList<CameraInfoIntf>(); }
    }

    /* copy constructor */
    public CameraInfoTreeModel(CameraInfoTreeModel other) {
        if (null != other) {
            // The source list is shared with the other model. The filtered cache is left null, so
            // it is rebuilt lazily.
            _cams = other._cams;
            if (null == _cams) {
                _cams = new ArrayList<CameraInfoIntf>();
            }
            _filter = other._filter;
        } else {
            _cams = new ArrayList<CameraInfoIntf>();
        }
    }

    /**
     * Construct a tree model from the passed one but use the passed
     * filter for filtering the list.
     * @param other Reference to the model to base the list on.
     * @param filter Filter to use.
     */
    public CameraInfoTreeModel(CameraInfoTreeModel other,
                               CameraInfoTreeFilter filter) {
        this(other);
        // Goes through setFilter so the filtered cache is always reset.
        setFilter(filter);
    }

	/**
	 * Returns the root of the tree.
	 *
	 * @return the root of the tree
	 */
	@Override
	public Object getRoot()
  {
		return _root;
	}

	/**
	 * Returns the child of parent at index index in the parent's child array.
	 *
	 * @param parent parent node Wrapper
	 * @param index index
	 */
	@Override
	public Object getChild(Object parent, int index)
  {
		// The root is matched by identity, so only this model's own root string counts.
		if (parent == _root) {
      // A new node is created on every call, so nodes are never identical across calls. An
      // out-of-range index throws.
      return new CameraTreeNode(getFilteredList().get(index));
    }

		return null;
	}

	/**
	 * Returns the number of children of parent.
	 *
	 * @param parent parent node
	 * @return the number of children of the node parent
	 */
	@Override
	public int getChildCount(Object parent)
  {
		if (parent == _root) {
      return getFilteredList().size();
    }

		return 0;
	}

	/**
	 * Returns true if node is a leaf. It is possible for this method
	 * to return false even if node has no children. A directory in a
	 * filesystem, for example, may contain no files; the node
	 * representingthe directory is not a leaf, but it also has no
	 * children.
	 *
	 * @param node node
	 * @return true if node is a leaf
	 */
	@Override
	public boolean isLeaf(Object node)
  {
		// The tree is two levels deep, so every non-root node is a leaf.
		if (node == _root) {
      return false;
    } else {
      return true;
    }
	}

	/**
	 * Messaged when the user has altered the value for the item
	 * identified by path to newValue. Not used by this model.
	 *
	 * @param path object
	 * @param newValue new value
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns the index of child. If either node or child is null,
	 * returns -1. If either node or child does not belong to this
	 * tree model, returns -1.
	 *
	 * @param parent parent node
	 * @param child child node
	 * @return the index of child
	 */
	@Override
	public int getIndexOfChild(Object parent, Object child)
  {
		if ((parent == _root) && (child instanceof CameraTreeNode)) {
      // Lookup compares cameras by equals rather than nodes by identity. With duplicates it gives
      // the first index, and it gives -1 for cameras outside the filtered list.
      return getFilteredList().indexOf(((CameraTreeNode) child).getCam());
    }

		return -1;
	}

	/**
	 * Adds a listener for the TreeModelEvent posted after the tree changes.
	 *
	 * @param l TreeModelListener
	 */
	@Override
	public void addTreeModelListener(TreeModelListener l)
  {
		treeModelListeners.add(l);
	}

	/**
	 * Removes a listener previously added for the TreeModelEvent posted
   * after the tree changes.
	 *
	 * @param l TreeModelListener
	 */
	@Override
	public void removeTreeModelListener(TreeModelListener l)
  {
		treeModelListeners.remove(l);
	}

	/**
	 * Returns the parent of the passed node; the root has none.
	 */
	public Object getParent(Object child) {
		// Any other object, even one foreign to this model, reports the root as its parent.
		if (child == _root) {
      return null;
		} else {
      return _root;
    }
	}

  /**
   * Set the filter to use for the list.
   * @param filter Filter to use.
   */
  public final void setFilter(CameraInfoTreeFilter filter) {
    _filter = filter;
    // Clearing the cache forces the next access to rebuild it for the new filter.
    _filtered = null;
  }

  /**
   * Retrieve the currently set filter instance.
   * @return Currently set filter instance.
   */
  public final CameraInfoTreeFilter getFilter() {
    return _filter;
  }

}
