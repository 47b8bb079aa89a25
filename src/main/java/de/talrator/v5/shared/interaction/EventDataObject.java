package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;

import java.net.Socket;
import java.util.Date;

/**An <code>EventDataObject</code> contains an events attributes.
 *
 */
public class EventDataObject extends DataObject {
   
   private static final long serialVersionUID = -1383493437526894068L;
   
   /**
    * Long.MIN_VALUE marks an unset ID or time. forwardedBy keeps it to mean the event arrived
    * directly.
    */
   private long EID = Long.MIN_VALUE;
   private EventType ETID;
   private long SID = Long.MIN_VALUE;
   private long CID = Long.MIN_VALUE;
   private long time = Long.MIN_VALUE;
   private long forwardedBy = Long.MIN_VALUE;
   private byte[] data = null;
   private Socket source = null;
   private SrpcClientIntf srpc = null;
   private boolean createdBySync = false;
   private boolean createdByBulkCommand = false;

   /**
    * Basic constructor.
    */
   public EventDataObject() {
   }

   /**
    * Additional Constructor.
    * @param EID
    * @param ETID
    * @param SID
    * @param CID
    * @param time
    * @param data
    * @param source
    * @param srpc
    */
   public EventDataObject(long EID, EventType ETID, long SID, long CID, long time, byte[] data, Socket source, SrpcClientIntf srpc) {
      // The delegated constructor stamps the current time, which is then replaced by the given
      // time.
      this(EID, ETID, SID, CID, data);
      this.time = time;
      this.source = source;
      this.srpc = srpc;
   }

   public EventDataObject(long EID, long ETID, long SID, long CID, long time, byte[] data) {
      // This constructor leaves forwardedBy, source and srpc unset.
      this.EID = EID;
      this.ETID = EventType.valueOf(ETID);
      this.SID = SID;
      this.CID = CID;
      this.time = time;
      this.data = data;
   }

   /**
    * Constructor.
    * @param EID
    * @param ETID
    * @param SID
    * @param CID
    * @param time
    * @param forwardedBy
    * @param data
    * @param source
    * @param srpc
    */
   public EventDataObject(long EID, EventType ETID, long SID, long CID, long time, long forwardedBy, byte[] data, Socket source, SrpcClientIntf srpc) {
      this(EID, ETID, SID, CID, time, data, source, srpc);
      this.forwardedBy = forwardedBy;
   }
   
   /**
    * Basic Constructor.
    * @param EID
    * @param ETID
    * @param SID
    * @param CID
    * @param data
    */
   public EventDataObject(long EID, EventType ETID, long SID, long CID, byte[] data) {
      // EID is set after delegation, and the time stamp is the moment of construction.
      this(ETID, SID, CID, data);
      this.EID = EID;
      this.time = System.currentTimeMillis();
   }

   /**Additional Constructor.
    * @param ETID
    * @param SID
    * @param CID
    * @param data
    */
   public EventDataObject(EventType ETID, long SID, long CID, byte[] data) {
      this(ETID, CID, data);
      this.SID = SID;
   }

   /**Additional Constructor.
    * @param ETID: this event's type ID
    * @param CID: this event's cause ID
    * @param data: this event's associated data
    */
   public EventDataObject(EventType ETID, long CID, byte[] data) {
      // EID and SID stay at Long.MIN_VALUE unless a caller sets them. time is the moment of
      // construction.
      this.ETID = ETID;
      this.CID = CID;
      this.time = System.currentTimeMillis();
      this.data = data;
   }

   /**Returns this event's ID.
    * @return the eventID
    */
   public long getEID() {
      return EID;
   }
   
   /**Sets this event's ID.
    * @param EID: the eventID to set
    */
   public void setEID(long EID) {
      this.EID = EID;
   }

   /**Returns this event's type ID.
    * @return the ID of this event's type
    */
   public long getETID() {
      // A missing type is reported as Long.MIN_VALUE rather than throwing.
      return ETID == null ? Long.MIN_VALUE : ETID.getType();
   }
   
   /**Returns this event's type.
    * @return this event's type
    */
   public EventType getEventType() {
      return ETID;
   }

   /**Sets this event's type.
    * @param ETID: this event's type to set
    */
   public void setEventType(EventType ETID) {
      this.ETID = ETID;
   }

   /**Returns this event's source ID.
    * @return the sorceID 
    */
   public long getSID() {
      return SID;
   }

   /**Sets this event's source ID.
    * @param SID: the sourceID to set
    */
   public void setSID(long SID) {
      this.SID = SID;
   }
   
   /**Returns this event's cause ID.
    * @return this event's cause ID
    */
   public long getCID() {
      return CID;
   }

   /**Sets this event's cause ID.
    * @param CID: the causeID to set
    */
   public void setCID(long CID) {
      this.CID = CID;
   }

   /**Returns this event's times stamp.
    * @return long, the time this event was created
    */
   public long getTime() {
      return time;
   }
   
   /**Defines the time this event was created.
    * @param time: the time to set
    */
   public void setTime(long time) {
      this.time = time;
   }
   
   /**Returns this event's associated data.
    * @return this event's associated data
    */
   public byte[] getData() {
      return data;
   }

   /**Defines the data associated to this event.
    * @param data: the data to set
    */
   public void setData(byte[] data) {
      this.data = data;
   }

   /**
    * @return Source where this event came from.
    */
   public Socket getSource() {
      return source;
   }

   /**
    * Setup source where this event came from.
    * @param source 
    */
   public void setSource(Socket source) {
      this.source = source;
   }

    /**
    * @return the source's SRPC client.
    */
   public SrpcClientIntf getSRPC() {
      return srpc;
   }

    /**
    * Setup source's SRPC client.
    */
   public void setSRPC(SrpcClientIntf srpc) {
      this.srpc = srpc;
   }

   public long getForwardedBy() {
      return forwardedBy;
   }

   public void setForwardedBy(long forwardedBy) {
      this.forwardedBy = forwardedBy;
   }

   public boolean isForwarded(){
      return !isDirectlyArrived();
   }
   public boolean isDirectlyArrived(){
      // Forwarding is detected only through the sentinel, so setForwardedBy(Long.MIN_VALUE) marks
      // the event as directly arrived again.
      return forwardedBy == Long.MIN_VALUE;
   }

   public boolean isCreatedBySync() {
      return createdBySync;
   }

   public void setCreatedBySync(boolean createdBySync) {
      this.createdBySync = createdBySync;
   }

   public boolean isCreatedByBulkCommand() {
      return createdByBulkCommand;
   }

   public void setCreatedByBulkCommand(boolean createdByBulkCommand) {
      this.createdByBulkCommand = createdByBulkCommand;
   }

   @Override
   public String toString() {
      // ETID prints as "null" when unset, and the data shows only by its length. An unset time
      // prints as a date far in the past.
      return ETID
              + ", EventID: " + getEID()
              + ", SourceID: " + SID
              + ", CauseID: " + CID
              + ", generic data length: " + ((data == null)?"null":data.length )
              + (isDirectlyArrived()
                    ? ", Directly reached"
                    : ", Forwarded by: " + forwardedBy
              )
              + ", Created by sync?: " + createdBySync
              + ", Created by bulk?: " + createdByBulkCommand
              + ", reached at " +  new Date (time).toString();
   }
}
