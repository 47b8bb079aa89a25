package de.talrator.v5.shared.interaction;

/**This <code>DataObject</code> class is used to store event stamp data.
 * It is used to manage an events last trigger time and the associated time stamp.
 */
public class ReTriggerDataObject extends IDDataObject{
   
   private static final long serialVersionUID = -440935631301131305L;
   
   private long EID = Long.MIN_VALUE; // the last event this event retriggers after
   /**
    * There is no setter for time. It is fixed by the constructor or stays Long.MIN_VALUE.
    */
   private long time = Long.MIN_VALUE; // the time of retriggering

   public ReTriggerDataObject() {
   }
   
   /**
    * An <code>DataObject</code> extension to store related data.
    * @param ETYID           entity ID of calling entity
    * @param EID             event ID of last incoming event 
    * @param time            time of <code>ReTriggerDataObject</code> creation
    */
   public ReTriggerDataObject(long ETYID, long EID, long time){
      // A negative ETYID is stored as Long.MIN_VALUE by setID.
      super(ETYID);
      this.EID = EID;
      this.time = time;
   }

   /**Sets the event ID.
    * @param EID: the event ID to set
    */
   public void setEID(long EID){
      this.EID = EID;
   }
   
   /**Return this event's event ID.
    * @return the event's eventID
    */
   public final long getEID(){
      return EID;
   }

   /**Returns the time this event got generated.
    * @return time
    */
   public final long getTime(){
      return time;
   }
}
