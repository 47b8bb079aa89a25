package de.talrator.v5.shared.interaction;

import java.util.List;
import java.util.Vector;

/** A <code>ListDataObject</code> extends a <code>DataObject</code>.<br/>
 * This Object carries a List of Objects
 */
public class ListDataObject<T> extends DataObject {
   
   private static final long serialVersionUID = 6282739165429922960L;
   
   /**
    * Stays null until a list is set or the first object is added, so getVector may return null.
    */
   private List<T> list = null;

   public ListDataObject() {
   }

   public ListDataObject(int code) {
      super(code);
   }

   public ListDataObject(int code, String desc) {
      super(code, desc);
   }

   public ListDataObject(List<T> list) {
      this.list = list;
   }

   /**Insert the given <code>object</code> into the vector.
    * @param object: the object to insert
    */
   public void setObject2Vector(T object) {
      if (list == null) {
         // Creates the list lazily on the first add. A list passed in through setList or the
         // constructor is added to directly.
         list = new Vector<>();
      }
      list.add(object);
   }
   
   /**Define the list to carry.
    * @param list: the list to set
    */
   public void setList(List<T> list) {
      this.list = list;
   }

   /**Returns the list carrying previously set objects.
    * @return this object's list
    */
   public List<T> getVector() {
      return list;
   }
}
