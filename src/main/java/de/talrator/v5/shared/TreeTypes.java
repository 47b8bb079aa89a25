/*
 * Lists the two tree kinds, each with a numeric code, a root value and the names of its parent and
 * order columns, plus NOTEXISTING as the fallback for unknown codes.
 */
package de.talrator.v5.shared;

public enum TreeTypes {
  
  LOGICALTREE (1, 0, "logicalparent", "logicalorder"),
  PHYSICALTREE(2, 1, "physicalparent", "physicalorder"),
  NOTEXISTING (-1, -1, "n/a", "n/a");
  
  private int type;
  
  private int root;
  
  private final String parentColumn;
  
  private final String orderColumn;
  
  private TreeTypes(int type, int root, String parentColumn, String orderColumn)
  {
    this.type           = type;
    this.root           = root;
    this.parentColumn   = parentColumn;
    this.orderColumn    = orderColumn;
  }
  
  /**
   * @return the parentColumn
   * @uml.property  name="parentColumn"
   */
  public String getParentColumn()
  {
    return this.parentColumn;
  }
  
  public String getOrderColumn()
  {
    return this.orderColumn;
  }
  /**
   * @return the root
   * @uml.property  name="root"
   */
  public long getRoot()
  {
    // The int root is widened to long here, so PHYSICALTREE returns 1L.
    return this.root;
  }
  
  /**
   * @return the type
   * @uml.property  name="type"
   */
  public int getType()
  {
    return this.type;
  }
  
  /**
   * Looks up by numeric code rather than by name; any unmatched code, such as 3, yields
   * NOTEXISTING, never null.
   */
  public static TreeTypes valueOf(int givenType)
  {
    TreeTypes type = null;
    
    for(TreeTypes t : TreeTypes.values())
    {
      if(givenType == t.type)
      {
        type = t;
        break;
      }
    }
    
    if(type == null)
    {
      type = TreeTypes.NOTEXISTING;
    }
    return type;
  }
  
  
}
