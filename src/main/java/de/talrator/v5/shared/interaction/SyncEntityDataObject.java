package de.talrator.v5.shared.interaction;

/**Extends the <code>IDDataObject</code> class carrying all specific entity attribute values. <br/>
 * This class is meant for sync attribute-value transfer between clients and server and vice versa.
 */
public class SyncEntityDataObject extends IDDataObject{
   
   private static final long serialVersionUID = -1302185352900492530L;
   
   private String  name = null;
   /**
    * The Long and Boolean fields are boxed so they can carry null. Their getters may return null,
    * and unboxing such a value throws a NullPointerException. deleted starts null and active
    * false, unlike EntityDataObject, where active starts true.
    */
   private Long    ETTID = Long.MIN_VALUE;
   private Long    MID = Long.MIN_VALUE;
   private boolean active;
   private int     status = Integer.MIN_VALUE;
   private byte[]  configuration = null;
   private Long    physicalParent = Long.MIN_VALUE;
   private Long    physicalOrder = Long.MIN_VALUE;
   private Long    logicalParent = Long.MIN_VALUE;
   private Long    logicalOrder = Long.MIN_VALUE;
   private Boolean deleted;
   private Long syncID = Long.MIN_VALUE;

   public SyncEntityDataObject(){}
   public SyncEntityDataObject(int code){
      super(code);
   }

   public SyncEntityDataObject(Long ETYID, String name, Long ETTID, Long MID, boolean active, int status, byte[] configuration, Long physicalParent, Long physicalOrder, Long logicalParent, Long logicalOrder, Boolean deleted, Long syncID){
      // A null ETYID throws a NullPointerException here, and a negative one is stored as
      // Long.MIN_VALUE. All other reference arguments may be null.
      super(ETYID.longValue());
      this.name = name;
      this.ETTID = ETTID;
      this.MID = MID;
      this.active = active;
      this.status = status;
      this.configuration = configuration;
      this.physicalParent = physicalParent;
      this.physicalOrder = physicalOrder;
      this.logicalParent = logicalParent;
      this.logicalOrder = logicalOrder;
      this.deleted = deleted;
      this.syncID = syncID;
   }

   public static SyncEntityDataObject createMagic() {
      // Fixed values: ID 0 and name "MAGIC". Type, MID, parents and orders are 0, with active true
      // and status 0. There is no configuration, deleted is false and syncID is -1.
      return new SyncEntityDataObject(0L, "MAGIC", 0L, 0L, true, 0, null, 0L, 0L, 0L, 0L, false, -1L);
   }

   /**Returns the object's name.
    * @return String this object's name
    */
   public String getName(){
      return name;
   }

   /**Sets the object's name.
    * @param name: this object's name
    */
   public void setName(String name){
      this.name = name;
   }

   /**Returns the object's type ID.
    * @return this object's type ID
    */
   public Long getETTID(){
      return ETTID;
   }

   /**Sets the objects's type ID.
    * @param ETTID: this object's type ID
    */
   public void setETTID(Long ETTID){
      this.ETTID = ETTID;
   }

   /**Returns the media ID of this object.
    * @return the media ID
    */
    public Long getMID(){
      return MID;
   }

   /**Set's the media ID of this object.
    * @param MID: media ID
    */
   public void setMID(Long MID){
      this.MID = MID;
   }

   /**Returns the status flag.
    * @return boolean active
    */
   public boolean isActive(){
      return active;
   }

   /**Set's the status flag.
    * @param active
    */
   public void setActive(boolean active){
      this.active = active;
   }

   /**Gets the current status.
    * @return the status
    */
   public int getStatus(){
      return status;
   }

   /**Sets the status.
    * @param status: the object's status tag
    */
   public void setStatus(int status){
      this.status = status;
   }

   /**Gets the configuration file as byte-array.
    * @return the serialized file as byte-array
    */
   public byte[] getConfiguration(){
      return configuration;
   }

   /**Set configuration byte-array.
    * @param configuration
    */
   public void setConfiguration(byte[] configuration){
      this.configuration = configuration;
   }

   /**Get physical parent which could be null.
    * @return the physicalParent's ID
    */
   public Long getPhysicalParent(){
      return physicalParent;
   }

   /**Sets the objects physical parent.
    * @param physicalParent: the physical parent's ID
    */
   public void setPhysicalParent(Long physicalParent){
      this.physicalParent = physicalParent;
   }

   /**Returns the physical parent's order.
    * @return the physical parent's order
    */
   public Long getPhysicalOrder(){
      return physicalOrder;
   }

   /**Sets the objects physical parent's order.
    * @param physicalOrder: the physical parent's order
    */
   public void setPhysicalOrder(Long physicalOrder){
      this.physicalOrder = physicalOrder;
   }

   /**Returns the logical parent of this object.
    * @return the element ID of the logical parent
    */
   public Long getLogicalParent(){
      return logicalParent;
   }

   /**Sets the logical parent element ID of this object.
    * @param logicalParent
    */
   public void setLogicalParent(Long logicalParent){
      this.logicalParent = logicalParent;
   }

   /**Gets the logical parent's order of this object.
    * @return the order
    */
   public Long getLogicalOrder(){
      return logicalOrder;
   }

   /**Sets the logical parent's order of this object.
    * @param logicalOrder
    */
   public void setLogicalOrder(Long logicalOrder){
      this.logicalOrder = logicalOrder;
   }

   /**Returns the objects deletion status.
    * @return the deleted
    */
   public Boolean isDeleted(){
      return deleted;
   }

   /**Set's the objects deletion status.
    * @param deleted: the deletion status to set
    */
   public void setDeleted(Boolean deleted){
      this.deleted = deleted;
   }

   /**Returns the synchronisation ID.
    * @return the syncID
    */
   public Long getSyncID(){
      return syncID;
   }

   /**Set's the sync ID.
    * @param syncID
    */
   public void setSyncID(Long syncID){
      this.syncID = syncID;
   }

   @Override
   public String toString() {
      // Boxed fields that are null print as "null".
      return String.format("Entity %s,'%s',Type: %s, MID: %s, Active: %s, Status: %s, PhysicalParent/Order: %s/%s, LogicalParent/Order: %s/%s, Deleted? %s, syncid: %s",
              getID(), name, ETTID, MID, active, status, physicalParent, physicalOrder, logicalParent, logicalOrder, deleted, syncID);
   }
}
