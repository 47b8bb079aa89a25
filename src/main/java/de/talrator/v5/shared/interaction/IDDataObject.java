package de.talrator.v5.shared.interaction;

import java.io.Serializable;

/**
 * A simple class carrying an ID.
 */
public class IDDataObject extends DataObject implements Serializable {

   private static final long serialVersionUID = -2873149374643812326L;

   /**
    * Long.MIN_VALUE is the only value an invalid or unset ID can hold.
    */
   private long ID = Long.MIN_VALUE;

   public IDDataObject() {
   }

   public IDDataObject(int code) {
      super(code);
   }
   
   public IDDataObject(int code, String desc) {
      super(code, desc);
   }

   public IDDataObject(long ID) {
      setID(ID);
   }

   /**Sets the ID of this object.<br/>
    * <b>Important:</b> Negative values are not valid IDs and are reflected in the value 'Long.MIN_VALUE'.
    * @param ID: the ID to set
    */
   public final void setID(long ID) {
      // Negative input collapses to Long.MIN_VALUE: setID(-5) stores Long.MIN_VALUE, while 0 is
      // kept. The method is final, so subclasses cannot bypass this when the constructor calls it.
      this.ID = ID < 0L ? Long.MIN_VALUE : ID;
   }
   
   /**Returns the ID of this object.
    * @return the ID of this object
    */
   public long getID() {
      return ID;
   }
}
