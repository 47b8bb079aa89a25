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

/**
 * Tree of all entity types in the system.
 * The tree is built from the ENT_ENTITYTYPE_ constants of an interface and
 * is checked for containing every found type.
 */
public class EntityTypeMgr extends Tree<EntityTypeDataObject> {
    private static final long serialVersionUID = 5671775775624546240L;

    /** Number of entity types found in the given interface. */
    private int numberOfFoundTypes = 0;

    /** 
     * Create the tree from the default class {@link EntityType}.
     * <p>All declared constants are read as entity types and inserted with the following steps:</p>
     * <p>
     * Step 1: collect all constants <br>
     * Step 2: use the top level node (always with id '0') as root element <br>
     * Step 3: add every collected type whose parent is already in the tree and remove it from the collection <br>
     * Step 4: continue with step 3 until all types are inserted or 20 iterations are exceeded. 
     * If there are constants left, either they are declared with a wrong parent id, or the parent id 
     * contains a type that is not existing.
     * </p>
     */
    public EntityTypeMgr() throws TalraTorException {
        this(EntityType.class);
    }
    
    /**
     * Create the tree from the entity type constants of the given interface.
     * @param interfaceContainingTypes Interface specifying all types used for building the tree.
     * @throws TalraTorException 
     */
    public EntityTypeMgr(Class<?> interfaceContainingTypes) throws TalraTorException {
        // get all types from the EntityType object
        Field[] fields;
        // Keyed by id, so two constants with the same value keep only the later one and are
        // counted once.
        Map<Long, EntityTypeDataObject> htFoundTypes = new HashMap<Long, EntityTypeDataObject>();
        long id;
        long parent;

        // Check the parameter
        if (interfaceContainingTypes == null) {
            throw new TalraTorException(-20002, "Parameter to start EntityTypeMgr was null.");
        }
        
        // otherwise, perform the step 1 (see javadoc)
        fields = interfaceContainingTypes.getFields();       
        
        // go through all possible fields and derive the parent id of each type
        for (Field field : fields) {
            // Matches the substring anywhere in the name. getFields also returns public fields
            // inherited from superinterfaces.
            if (field.getName().contains("ENT_ENTITYTYPE_")) {
                // The value must be a Long. A wrong type throws ClassCastException and a null
                // value a NullPointerException, and neither is caught below. For static constants
                // the argument to get is ignored.
                try {
                    ////////////////////////////////////////////////////////////////
                    // The following rules are order dependent.                   //
                    ////////////////////////////////////////////////////////////////
                    
                    id = (Long) field.get(this);

                    // 1st special case: 
                    // the root element has to have a parent id of Long.MIN_VALUE,
                    // avoiding an empty tree with no root element.
                    if (id == 0) {
                        parent = Long.MIN_VALUE;
                    }
                    // 2nd special case: 
                    // for ID's smaller 100 we put the parent 0 into the tree.
                    else if (id < 100) {
                        // Also covers negative ids, e.g. 57 and -3 both get parent 0.
                        parent = 0;
                    }
                    // 3rd special case:
                    // For these ranges the last two digits are dropped and
                    // the result is multiplied by 10.
                    else if (
                                   (id >= 100 && id < 199)
                                || (id >= 200 && id < 299)
                                || (id >= 2000 && id < 2100)
                                || (id >= 2100 && id < 2200)) {
                        // E.g. 150 gives 1 * 10 = 10 and 2150 gives 21 * 10 = 210. The upper
                        // bounds are exclusive, so 199 and 299 fall through to the regular rule
                        // (199 gives 19).
                        parent = (id/100);
                        parent *=10;
                    }        
                    // 4th special case:
                    // For the 270010-270018 range the last digit is dropped.
                    else if (id >= 270010 && id < 270019) {
                        // Must stay before the 200000 rule: 270015 gives 27001 here but would give
                        // 2700 there.
                        parent = (id/10);
                    }
                    // 5th special case:
                    // From 200000 on the last two digits are dropped.
                    else if (id >= 200000) {
                        // E.g. 210069 gives 2100.
                        parent = (id/100);
                    }
                    
                    // 6th special case: 
                    // For 9900 to 9999, 9800 to 9899 and 3000 to 3099 the last two digits are dropped.
                    else if (
                                (id >= 9900 && id <= 9999)
                            ||  (id >= 9800 && id <= 9899)
                            ||  (id >= 3000 && id <= 3099)) {
                        // E.g. 9950 gives 99 and 3050 gives 30.
                        parent = (id/100);
                    }
                    
                    // in the regular case, the last digit is dropped
                    else {
                        // E.g. 2198 gives 219. Ids from 100000 to 199999 also land here, e.g.
                        // 150000 gives 15000.
                        parent = (id/10);
                    }
                    ////////////////////////////////////////////////////////////////
                    // End of section with special rules.                         //
                    ////////////////////////////////////////////////////////////////
                    
                    // remember the data object and insert it later into the tree
                    htFoundTypes.put((Long)field.get(this), new EntityTypeDataObject(id, field.getName(), parent));
                } catch (IllegalArgumentException | IllegalAccessException e1) {
                    throw new TalraTorException(-20000, "Error while accessing fields: " + e1.getMessage());
                }
            }
        }
        
        // Thrown when no public field name contains the prefix.
        if(htFoundTypes.isEmpty()){
            throw new TalraTorException(-20000, "No EntityTypes found. Indicates implementation or scrambling error.");
        }
        
        // save the size of all found types
        numberOfFoundTypes = htFoundTypes.size();
        
        // level of the root node
        long level=0L;
        
        // ROOT STEP 2
        // take the entity 0 as root element
        setRoot(new TreeNode<EntityTypeDataObject>  (
                htFoundTypes.remove(0L),
                level));
        
        // STEP 3
        // add all sub types whose parent is already in the tree.
        // the iteration limit prevents endless loops, if not all types can be inserted.
        int iters = 0;
        // The root was removed from the map before this loop, so only non-root types remain. If no
        // constant has id 0, remove returned null as the root data. Each pass tries every
        // remaining type once, and a child may go in during the same pass as its parent, depending
        // on HashMap order. Types whose parent never appears keep the map non-empty until the pass
        // limit throws.
        while (htFoundTypes.size() > 0) {
            if (++iters > 20) {
                throw new TalraTorException(-20000, "Not all types inserted in 20 iterations. Aborting.");
            }
            for (Iterator<EntityTypeDataObject> e = htFoundTypes.values().iterator(); e.hasNext();) {
                EntityTypeDataObject tmpElement = e.next();
                // A type counts as inserted only when getSize() grows by exactly one. Otherwise it
                // stays in the map for the next pass.
                int old = getSize();
                insertIntoTree(tmpElement, tmpElement.getID(), tmpElement.getParent());
                if (old == getSize()-1) { // this means, the element was inserted, go on
                    // Iterator.remove drops the entry without causing a
                    // ConcurrentModificationException in this iteration.
                    e.remove();
                }
            }
        }
        
        // check if trees contain the same number of nodes as the list at the beginning.
        if (numberOfFoundTypes != getSize()) {
            throw new TalraTorException(-20000, "Number of found types unequal the number of types in tree. CHECK THE PARENT CONDITIONS.");
        }
    }

    /**
     * Check, if a given entity type exists in the system.
     * @param type Type to check.
     * @return true, if the type is defined in the system, else false.
     */
    public boolean isTypeExisting(long type) {
        // Nodes are looked up by the decimal string of the id, e.g. 210 as "210".
        return getNodes().containsKey(Long.toString(type));
    }
    
    /**
     * Check if the given type is a licensable source type. 
     * @param type entity type to check
     * @return true, if type is in the partial tree of type 210 but neither in the partial tree of type 2198
     *         nor one of the types 210069 and 216802. 
     */
    public boolean isLicensableSourceType(long type) {
        // first step is to check if the given type is derived from type 210
        List<Long> videoEncoderTree = getPartialTreeAsList(210l);
        // Both lists are rebuilt on every call. If 210 is not in the tree, the list is empty and
        // the result is false. If 2198 is absent, its subtree excludes nothing.
        if (videoEncoderTree.contains(type)) {
            // exclude the partial tree of 2198 and two single types
            return !getPartialTreeAsList(2198L).contains(type)
                    && type !=  210069L
                    && type !=  216802L
                    ;
        }
        else {
            // no match for licensable device
            return false;
        }
    }
    
    /**
     * Get the partial tree starting with the given type.
     * @param type Starting type to search in class.
     * @return Found tree exactly starting with the given type.
     * @throws TalraTorException Thrown, if the given type is unknown.
     */
    public Tree<EntityTypeDataObject> getPartialTree(long type) throws TalraTorException {
        // Unlike getPartialTreeAsList, an unknown type raises error -50409 instead of giving an
        // empty result.
        Tree<EntityTypeDataObject> partialTree;
        // we have to extract the tree starting from the given type
        // as root element.
        if ((partialTree = getPartialTree(getRoot(), type)) == null) {
            throw(new TalraTorException(-50409, "Given type '" + type + "' unknwon."));
        }
        return partialTree;
    }
    
    /**
     * Get a partial tree starting from a given type.
     * @param node Node as starting point.
     * @param type Type to search for.
     * @return Tree starting with the found type as root type, containing all sub entities.
     */
    private Tree<EntityTypeDataObject> getPartialTree(TreeNode<EntityTypeDataObject> node, long type) {
        // firstly: take every node as partial tree and inspect the children
        Tree<EntityTypeDataObject> tmpTree;
        if (node != null) { 
            // Depth-first search in child order. The first node with a matching id wins, and null
            // means the type is not at or below this node.
            if (type == (node.getData().getID())) {
                // this node is the searched type
                return new Tree<EntityTypeDataObject>(node);
            }
            else {
                for (TreeNode<EntityTypeDataObject> child: node.getChildren()) {
                    // if a child contains the node, we return this as result
                    if ((tmpTree = getPartialTree(child, type)) != null) {
                        return tmpTree;
                    }
                }
                return null;
            }
        }
        // we do not have a node to check
        return null;
    }
   
    /**
     * Create a list of all numbers in a partial tree.
     * @param type Start node where the partial tree starts.
     * @return List with all found type values.
     */
    public List<Long> getPartialTreeAsList(long type) {
        List<Long> typeList = new ArrayList<Long>();
        // we have to extract the tree starting from the given type
        // as root element.
        Tree<EntityTypeDataObject> partialTree;
        
        // An unknown type gives an empty list rather than an exception.
        if ((partialTree = getPartialTree(getRoot(), type)) != null) {
            for (TreeNode<EntityTypeDataObject> value: partialTree.getNodes().values()) {
                typeList.add (value.getData().getID());
            }
        }
        return typeList;
    }

    /**
     * @return Number of found types.
     */
    public int getNumberOfFoundTypes() {
        return numberOfFoundTypes;
    }
}
