/*
 * Carries an entity ID through IDDataObject, plus two password strings and a sync ID, with a
 * factory for a marker instance.
 */
package de.talrator.v5.shared.interaction;

public class SyncPasswordDataObject extends IDDataObject {

   private static final long serialVersionUID = -2747300713411704562L;
   
   private String pass = null;
   private String pass2 = null;
   /**
    * Stays Long.MIN_VALUE unless the four-argument constructor or setSyncID sets it.
    */
   private long syncID  = Long.MIN_VALUE;
   
   public SyncPasswordDataObject() {
   }
   
   public SyncPasswordDataObject(int code) {
      super(code);
   }
   
   public SyncPasswordDataObject(long ETYID, String pass, String pass2, long syncID) {
      super(ETYID);
      this.pass = pass;
      this.pass2 = pass2;
      this.syncID = syncID;
   }
   
   /**
    * Builds a new marker on each call, with ID 0, both passwords set to "MAGIC" and sync ID -1.
    */
   public static SyncPasswordDataObject createMagic(){
      return new SyncPasswordDataObject(0L, "MAGIC", "MAGIC", -1L);
   }

   
   
   public String getPass() {
      return pass;
   }

   public void setPass(String pass) {
      this.pass = pass;
   }

   public String getPass2() {
      return pass2;
   }

   public void setPass2(String pass2) {
      this.pass2 = pass2;
   }

   public long getSyncID() {
      return syncID;
   }

   public void setSyncID(long syncID) {
      this.syncID = syncID;
   }

   @Override
   public String toString() {
      // Prints only getID() and syncID, for example "Password 5,-,-,syncid: 7" for ID 5, and
      // leaves both passwords out.
      return String.format("Password %s,-,-,syncid: %s", getID(),this.syncID);
   }
   
}
