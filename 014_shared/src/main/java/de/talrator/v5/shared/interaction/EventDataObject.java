package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.EventType;

import java.net.Socket;
import java.util.Date;

/**
 * Describes an event of any kind, as passed between network socket connected
 * clients.
 */
public class EventDataObject extends DataObject {

   /**
    * Changing this value makes previously serialized events unreadable by this class. The source
    * socket is transient, so it is always null after deserialization.
    */
   private static final long serialVersionUID = -1383493437526894068L;

   /**
    * ID of this event. Long.MIN_VALUE if not yet assigned.
    */
   private long eventId = Long.MIN_VALUE;
   /**
    * Event type.
    */
   private EventType ETID = null;
   /**
    * Source ID.
    */
   private long SID = Long.MIN_VALUE;
   /**
    * Cause ID.
    */
   private long CID = Long.MIN_VALUE;
   /**
    * Time stamp of this event.
    */
   private long time = Long.MIN_VALUE;
   /**
    * MIN_VALUE means the event was directly arrived, other values show the
    * id of the instance who forwarded the event.
    */
   private long forwardedBy = Long.MIN_VALUE;
   /**
    * Generic content.
    */
   private byte[] data = null;
   /**
    * TCP/IP socket source.
    */
   private transient Socket source = null;
   /**
    * Was this event created by a sync?
    */
   private boolean createdBySync = false;
   /**
    * Was this event created by a bulk command?
    */
   private boolean createdByBulkCommand = false;

   /**
    * Creates an empty EventDataObject.
    */
   public EventDataObject() {
   }

   /**
    * Create a fully initialized event.
    *
    * @param EID    Event ID.
    * @param ETID   Event type.
    * @param SID    Source ID.
    * @param CID    Cause ID.
    * @param time   Time stamp.
    * @param data   Generic data.
    * @param source The TCP/IP source socket of the event.
    */
   public EventDataObject(long EID, EventType ETID, long SID, long CID, long time, byte[] data, Socket source) {
      // The delegated constructor already sets time to the current clock. Lines 804 and 805 then
      // overwrite it with the given time and attach the socket, so this order must be kept.
      this(EID, ETID, SID, CID, data);
      this.time = time;
      this.source = source;
   }

   /**
    * Create a fully initialized event with the event type given by value.
    *
    * @param EID  Event ID.
    * @param ETID Event Type ID (by value).
    * @param SID  Source ID.
    * @param CID  Cause ID.
    * @param time Time stamp.
    * @param data Generic data.
    */
   public EventDataObject(final long EID, long ETID, long SID, long CID, long time, byte[] data) {
      // This constructor does not delegate, so forwardedBy stays Long.MIN_VALUE and source stays
      // null. The event therefore counts as directly arrived.
      eventId = EID;
      // The raw type value is boxed and resolved through EventType.valueOf. getETID later reports
      // it back through getType.
      this.ETID = EventType.valueOf(Long.valueOf(ETID));
      this.SID = SID;
      this.CID = CID;
      this.time = time;
      this.data = data;
   }

   /**
    * Create a fully initialized event.
    *
    * @param EID         Event ID.
    * @param ETID        Event type.
    * @param SID         Source ID.
    * @param CID         Cause ID.
    * @param time        Time stamp.
    * @param forwardedBy ID of the instance who forwarded this event. MIN_VALUE if the
    *                    event was not forwarded.
    * @param data        Generic data.
    * @param source      The TCP/IP source socket of the event.
    */
   public EventDataObject(long EID, EventType ETID, long SID, long CID, long time, long forwardedBy, byte[] data,
         Socket source) {
      // forwardedBy is assigned after delegation. Passing Long.MIN_VALUE leaves the event marked
      // as directly arrived.
      this(EID, ETID, SID, CID, time, data, source);
      this.forwardedBy = forwardedBy;
   }

   /**
    * Create an EventDataObject without source socket, with the time set to now.
    *
    * @param EID  The ID that this event now receives.
    * @param ETID Event type.
    * @param SID  Source ID.
    * @param CID  Cause ID.
    * @param data Generic data.
    */
   public EventDataObject(final long EID, final EventType ETID, final long SID, final long CID, byte[] data) {
      // eventId and time are assigned after the chained constructors. time is taken from the clock
      // twice, and the later reading wins.
      this(ETID, SID, CID, data);
      eventId = EID;
      this.time = System.currentTimeMillis(); // now
   }

   /**
    * Create an EventDataObject without event ID and source socket, with the
    * time set to now.
    *
    * @param ETID Event type.
    * @param SID  Source ID.
    * @param CID  Cause ID.
    * @param data Generic data.
    */
   public EventDataObject(final EventType ETID, final long SID, final long CID, byte[] data) {
      // The three-argument constructor leaves SID at Long.MIN_VALUE, so it must be assigned
      // afterwards.
      this(ETID, CID, data);
      this.SID = SID;
   }

   /**
    * Create an EventDataObject without event ID, source ID and source socket,
    * with the time set to now.
    *
    * @param ETID Event type.
    * @param CID  Cause ID.
    * @param data Generic data.
    */
   public EventDataObject(final EventType ETID, final long CID, byte[] data) {
      // eventId, SID and forwardedBy keep their Long.MIN_VALUE defaults here.
      this.ETID = ETID;
      this.CID = CID;
      this.time = System.currentTimeMillis(); // now
      this.data = data;
   }

   /**
    * Get this event's ID.
    *
    * @return The event ID.
    */
   public long getEID() {
      return eventId;
   }

   /**
    * Set this event's ID.
    *
    * @param EID The event ID.
    */
   public void setEID(final long EID) {
      eventId = EID;
   }

   /**
    * Get the ETID.
    *
    * @return This event's type value, or Long.MIN_VALUE if no type is set.
    */
   public long getETID() {
      // Long.MIN_VALUE stands for "no type", matching the unset sentinel used by the other IDs.
      return (this.ETID == null) ? Long.MIN_VALUE : this.ETID.getType();
   }

   /**
    * Get the event's type.
    *
    * @return This event's type.
    */
   public EventType getEventType() {
      return this.ETID;
   }

   /**
    * Set this event's type.
    *
    * @param ETID The event type to use.
    */
   public void setEventType(final EventType ETID) {
      this.ETID = ETID;
   }

   /**
    * Get the event's Source ID.
    *
    * @return The SID.
    */
   public long getSID() {
      return SID;
   }

   /**
    * Set the event's Source ID.
    *
    * @param SID The source ID to use.
    */
   public void setSID(long SID) {
      this.SID = SID;
   }

   /**
    * Get the event's Cause ID.
    *
    * @return The CID of this event.
    */
   public long getCID() {
      return CID;
   }

   /**
    * Set the event's Cause ID.
    *
    * @param CID The cause ID to use.
    */
   public void setCID(long CID) {
      this.CID = CID;
   }

   /**
    * Get the time stamp of this event.
    *
    * @return The UNIX timestamp of this event.
    */
   public long getTime() {
      return time;
   }

   /**
    * Set the time stamp of this event.
    *
    * @param time The millisecond-based UNIX timestamp of this event.
    */
   public void setTime(long time) {
      this.time = time;
   }

   /**
    * Get the content data.
    *
    * @return
    *      A byte array containing the payload.
    */
   public byte[] getData() {
      // The array itself is returned, so changes made by the caller are visible in this event.
      return data;
   }

   /**
    * Set the content data.
    *
    * @param data The content data.
    */
   public void setData(byte[] data) {
      // The array is stored by reference and may be null. toString reports a null array as "null".
      this.data = data;
   }

   /**
    * Get the generating source socket.
    *
    * @return Either null or the generating TCP/IP source socket.
    */
   public Socket getSource() {
      // Always null after deserialization, because the field is transient.
      return source;
   }

   /**
    * Set the generating source socket.
    *
    * @param source The TCP/IP socket which generated this event.
    */
   public void setSource(Socket source) {
      this.source = source;
   }

   /**
    * Get the ID of the last instance who forwarded this event.
    *
    * @return Either <em>Long.MIN_VALUE</em> if this event arrived directly,
    * or the ID of the forwarding instance.
    */
   public long getForwardedBy() {
      return forwardedBy;
   }

   /**
    * Set ID the message was forwarded by.
    *
    * @param forwardedBy ID of the last instance that forwarded this message.
    */
   public void setForwardedBy(long forwardedBy) {
      this.forwardedBy = forwardedBy;
   }

   /**
    * Any forwardedBy other than Long.MIN_VALUE counts as forwarded, including 0.
    */
   public boolean isForwarded() {
      return !(isDirectlyArrived());
   }

   /**
    * Did this message arrive <em>directly</em>? If this does not return true,
    * the message was forwarded.
    *
    * @return True if this message arrived directly.
    */
   public boolean isDirectlyArrived() {
      // Long.MIN_VALUE is the only value that means the event was not forwarded.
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
      // This also works on a partly set event. A null type prints as "null", and an unset time of
      // Long.MIN_VALUE still formats, as a date far before the epoch.
      return (this.ETID + ", " + "EventID: " + getEID() +
            ", SourceID: " + this.SID +
            ", CauseID: " + this.CID +
            ", generic data length: " + ((this.data != null) ? this.data.length : "null") +
            ((isDirectlyArrived()) ? ", Directly reached" : ", Forwarded by: " + forwardedBy) +
            ", Created by sync?: " + createdBySync +
            ", Created by bulk?: " + createdByBulkCommand +
            ", reached at " + (new Date(this.time)).toString());
   }
}
