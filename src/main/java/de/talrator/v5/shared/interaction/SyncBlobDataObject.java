package de.talrator.v5.shared.interaction;

/**
 * This class encapsulates a blob and its meta-data for synchronisation.
 */
public class SyncBlobDataObject extends IDDataObject {

   private static final long serialVersionUID = -2772189778414162864L;

   /**
    * Long.MIN_VALUE and Integer.MIN_VALUE mark unset values, and deleted starts false.
    */
   private long type = Long.MIN_VALUE;
   private int order = Integer.MIN_VALUE;
   private byte[] blob = null;
   private boolean deleted;
   private long syncID = Long.MIN_VALUE;

   public SyncBlobDataObject() {
   }

   public SyncBlobDataObject(int code) {
      super(code);
   }
   
   /** Constructor.
    * @param id: this blob's ID
    * @param type: this blob's type
    * @param order: the relative order for multiblobs of same type 
    * @param blob: the serialized content
    * @param deleted: True is this object has to be deleted, False otherwise
    * @param syncID: identifies the sync run
    */
   public SyncBlobDataObject(long id, long type, int order, byte[] blob, boolean deleted, long syncID) {
      // A negative id is stored as Long.MIN_VALUE. blob is kept as given, not copied.
      super(id);
      this.type = type;
      this.order = order;
      this.blob = blob;
      this.deleted = deleted;
      this.syncID = syncID;
   }

   /** Returns the type of this blob object.
    * @return the type
    */
   public long getType() {
      return type;
   }

   /**
    * @param type the type to set
    */
   public void setType(long type) {
      this.type = type;
   }

   /**
    * @return the order
    */
   public int getOrder() {
      return order;
   }

   /**
    * @param order the order to set
    */
   public void setOrder(int order) {
      this.order = order;
   }

   /**
    * @return the blob
    */
   public byte[] getBlob() {
      return blob;
   }

   /**
    * @param blob the blob to set
    */
   public void setBlob(byte[] blob) {
      this.blob = blob;
   }

   /**
    * @return the deleted
    */
   public boolean isDeleted() {
      return deleted;
   }

   /**
    * @param deleted the deleted to set
    */
   public void setDeleted(boolean deleted) {
      this.deleted = deleted;
   }

   /**
    * @return the syncID
    */
   public long getSyncID() {
      return syncID;
   }

   /**
    * @param syncID the syncID to set
    */
   public void setSyncID(long syncID) {
      this.syncID = syncID;
   }

   @Override
   public String toString() {
      // Prints the blob's length, or "null" when absent, never its content.
      return String.format("Blob ID: %s, Type: %s, Order: %s, Blob-Length: %s, Deleted: %s, syncID: %s",
              getID(),
              type,
              order,
              blob != null? blob.length : "null",
              deleted,
              syncID
      );
   }
}
