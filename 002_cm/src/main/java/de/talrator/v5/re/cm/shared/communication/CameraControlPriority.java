package de.talrator.v5.re.cm.shared.communication;

import java.util.concurrent.TimeUnit;

/**
 * <code>CameraControlPriority</code> is used to set PTZ priority.
 */
public class CameraControlPriority {

  private static final long DEFAULT_PTZ_PRIORITY = 1001L;
  private static final long DEFAULT_PTZ_TIMEOUT = TimeUnit.SECONDS.toMillis(60);

  private long priority;
  private long entityID;
  private final long timeout;

  /**
   * Public Constructor
   * <p>
   * Instantiates a new <code>CameraControlPriority</code> instance.
   * 
   * @param entityID entityID of the current client.
   * @param priority priority of the connection.
   * @param timeout timeout for the connection.
   * @param setDefault using default Value.
   */
  public CameraControlPriority(final long entityID, final long priority, final long timeout, final boolean setDefault) {
    super();
    // Defaults apply only when setDefault is true and priority is 0; the given timeout is then
    // ignored. With any other priority the given values are kept, even a timeout of 0.
    if (setDefault && priority == 0) {
      this.entityID = entityID;
      this.priority = DEFAULT_PTZ_PRIORITY;
      // 60 seconds, stored as 60000 ms.
      this.timeout = DEFAULT_PTZ_TIMEOUT;
    } else {
      this.priority = priority;
      this.entityID = entityID;
      this.timeout = timeout;
    }
  }

  @Override
  public String toString() {
    return "EntityID=[" + entityID + "]" + ", Priority=[" + priority + "]" + ", Timeout=[" + timeout + "]";

  }

  /**
   * Returns the entity ID
   * 
   * @return entity ID
   */
  public long getEntityID() {
    return entityID;
  }

  /**
   * Set the entity ID
   * 
   * @param entityID entity ID
   */
  public void setEntityID(final long entityID) {
    this.entityID = entityID;
  }

  /**
   * Returns the priority
   * 
   * @return priority
   */
  public Long getPriority() {
    // Autoboxed from the primitive field, so it is never null.
    return priority;
  }

  /**
   * Sets the priority
   * 
   * @param priority priority
   */
  public void setPriority(final long priority) {
    this.priority = priority;
  }

  /**
   * Returns the timeout
   * 
   * @return timeout
   */
  public Long getTimeout() {
    return timeout;
  }
}
