/*
 * Carries one notification as an IDDataObject: an event type, two long identifiers, a time value
 * and a raw byte payload. These are set together through the full constructor or one at a time
 * through setters. The no-argument and exit-code constructors leave every field at its unset
 * default.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.EventType;

//==============================================================
public class NotificationDataObject extends IDDataObject {

private EventType eventType = null;
/**
 * Long.MIN_VALUE is the unset marker for SID, CID and time, so a caller can tell an unset field
 * from a stored 0.
 */
private long SID = Long.MIN_VALUE;
private long CID = Long.MIN_VALUE;
private long time = Long.MIN_VALUE;
private byte[] data = null;
//--------------------------------------------------------------
public NotificationDataObject() {
   super();
}
//--------------------------------------------------------------
public NotificationDataObject(int nExitCode) {
   super(nExitCode);
}
//--------------------------------------------------------------
public NotificationDataObject(long nID, EventType eventType, long SID, long CID, long time, byte[] data) {
   // The ID goes to the parent constructor, and the other values are stored here unchanged, with
   // no range or null checks.
   super(nID);
   this.eventType = eventType;
   this.SID = SID;
   this.CID = CID;
   this.time = time;
   this.data = data;
}
//--------------------------------------------------------------
public void setEventType(EventType eventType) {
   this.eventType = eventType;
}
//--------------------------------------------------------------
public EventType getEventType() {
   return eventType;
}
//--------------------------------------------------------------
public void setSID(long SID) {
   this.SID = SID;
}
//--------------------------------------------------------------
public long getSID() {
   return SID;
}
//--------------------------------------------------------------
public void setCID(long CID) {
   this.CID = CID;
}
//--------------------------------------------------------------
public long getCID() {
   return CID;
}
//--------------------------------------------------------------
public void setTime(long time) {
   this.time = time;
}
//--------------------------------------------------------------
public long getTime() {
   return time;
}
//--------------------------------------------------------------
public void setData(byte[] data) {
   // Stores the caller's array itself, not a copy, so later changes to that array show through
   // getData.
   this.data = data;
}
//--------------------------------------------------------------
public byte[] getData() {
   return data;
}
//--------------------------------------------------------------

}
//==============================================================
