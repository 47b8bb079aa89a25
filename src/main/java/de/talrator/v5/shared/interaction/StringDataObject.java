package de.talrator.v5.shared.interaction;

/** A <code>StringDataObject</code> extends a <code>DataObject</code>.
 * This Object carries a String
 */
public class StringDataObject extends DataObject {
   
   private static final long serialVersionUID = -5527430081803568997L;
   
   /**
    * Stays null for objects built from an error code or the no-argument constructor.
    */
   private String value = null;

   public StringDataObject() {
   }

   public StringDataObject(int code) {
      super(code);
   }

   public StringDataObject(String value) {
      this.value = value;
   }

   /**Define the String to carry.
    * @param value: the String to set
    */
   public void setString(String value) {
      this.value = value;
   }
   
   /**Returns the String Object carrying a String.
    * @return value- this object's String
    */
   public String getString() {
      return value;
   }
}
