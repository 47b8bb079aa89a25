package de.talrator.v5.shared.interaction;

import java.util.List;
import java.util.Vector;

/**
 * An object carrying a List of byte-arrays.
 */
public class BlobDataObject extends IDDataObject {
   
   private static final long serialVersionUID = 2369630653479260905L;
   
   /**
    * Long.MIN_VALUE marks a type that was never set.
    */
   private long type = Long.MIN_VALUE;
   private List<byte[]> vBlob = new Vector<>();
   

   public BlobDataObject() {
   }
   public BlobDataObject(int code) {
      super(code);
   }

   /**
    * Constructor.
    * @param id
    * @param type
    * @param vBlob
    */
   public BlobDataObject(long id, long type, List<byte[]> vBlob) {
      super(id);
      this.type = type;
      // A null list keeps the empty Vector, so vBlob is never null. A non-null list is stored as
      // given, not copied.
      if (vBlob != null){
         this.vBlob = vBlob;
      }
   }

   /**Sets this object's type.
    * @param type: this object's type
    */
   public void setBlobType(long type) {
      this.type = type;
   }

   /**Returns this object's type.
    * @return this object's type
    */
   public long getBlobType() {
      return type;
   }

   /**Adds an item to the vector carrying a byte-array.
    * @param index: where to insert the new byte-array.
    * @param blob: the byte-array to insert
    */
   public void setBlobContent(int index, byte[] blob){
      // Inserts and shifts later entries up. The index must lie in 0..size, or List.add throws
      // IndexOutOfBoundsException.
      vBlob.add(index, blob);
   }
   
   /**Returns a specified byte-array of the list of byte objects.
    * @param index: attached byte-array to retrieve
    * @return attached byte-array on given <code>index</code>
    */
   public byte[] getBlobContent(int index){
      // An out-of-range index returns null instead of throwing, the same result as a stored null
      // entry.
      if (vBlob.size()>index&&index>=0){
         return vBlob.get(index);
      }
      return null;
   }

   /**Returns altogether the previously stored byte-array object-list.
    * @return the entire vector carrying the byte-arrays
    */
   public List<byte[]> getBlobContentVector(){
      // Returns the live list, so changes made through it change this object.
      return vBlob;
   }
   
   /**Returns the size of the vector carrying the byte-arrays.
    * @return the size of the vector carrying the byte-arrays
    */
   public int getBlobContentVectorSize(){
      return vBlob.size();
   }
}
