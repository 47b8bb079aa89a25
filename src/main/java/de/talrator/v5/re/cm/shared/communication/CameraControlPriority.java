/*
 * Holds a camera-control claim: an entity id, a priority and a timeout in milliseconds. If
 * setDefault is true and the priority is 0, the constructor replaces the priority and timeout with
 * fixed defaults. The timeout cannot change after construction, while entity id and priority have
 * setters.
 */
package de.talrator.v5.re.cm.shared.communication;

import java.util.concurrent.TimeUnit;

public class CameraControlPriority {
  private long priority;
  private long entityID;
  private final long timeout;
  /**
   * Sixty seconds expressed in milliseconds, so 60000.
   */
  private final long DEFAULT_PTZ_TIMEOUT = TimeUnit.SECONDS.toMillis(60);
  private static final long DEFAULT_PTZ_PRIORITY = 1001;
  
  public CameraControlPriority(long entityID, long priority, long timeout, boolean setDefault) {
    // Examples: (7, 0, 5000, true) gives priority 1001 and timeout 60000; (7, 0, 5000, false)
    // keeps 0 and 5000; (7, 3, 5000, true) keeps 3 and 5000.
    if (setDefault && priority == 0) {
      this.entityID = entityID;
      this.priority = DEFAULT_PTZ_PRIORITY;
      this.timeout = DEFAULT_PTZ_TIMEOUT;
    } else {
      this.priority = priority;
      this.entityID = entityID;
      this.timeout = timeout;      
    }
  } 
  
  @Override
  public String toString() {
    return "EntityID=[" + entityID + "], Priority=[" + priority + "], Timeout=[" + timeout + "]";
  }



  public long getEntityID() {
    return entityID;
  }



  public void setEntityID(long entityID) {
    this.entityID = entityID;
  }



  /**
   * The primitive field is autoboxed, so the result is never null.
   */
  public Long getPriority() {
    return priority;
  }



  public void setPriority(long priority) {
    this.priority = priority;
  }



  public Long getTimeout() {
    return timeout;
  }
}
