/*
 * Holds one SetAutoIris request decoded from a GObject. The only way to build one is parseGObject,
 * which reads four positional children and passes them to the private constructor. After that the
 * values are only read, through the getters and toString.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public final class ReqSetAutoIris
{
  final static String METHOD_NAME = "SetAutoIris";

  private final Long entityID;

  private final Long priority;

  private final Long timeout;

  private Boolean active = null;

  private ReqSetAutoIris(final Long entityID, final Long priority, final Long timeout, final Boolean active)
  {
    this.entityID = entityID;
    this.priority = priority;
    this.timeout = timeout;
    this.active = active;
  }

  public static ReqSetAutoIris parseGObject(final GObject goRequest) throws IndexOutOfBoundsException
  {
    // The wire order is active, entityID, priority and timeout. This is not the constructor's
    // argument order, so swapping these reads would assign values to the wrong fields without any
    // error.
    final Boolean active = goRequest.getChildAt(0).getAsBoolean();
    final Long entityID = goRequest.getChildAt(1).getAsLong();
    final Long priority = goRequest.getChildAt(2).getAsLong();
    final Long timeout = goRequest.getChildAt(3).getAsLong();

    return new ReqSetAutoIris(entityID, priority, timeout, active);
  }

  public Long getEntityID()
  {
    return entityID;
  }

  public Long getPriority()
  {
    return priority;
  }

  public Long getTimeout()
  {
    return timeout;
  }

  public Boolean isActive()
  {
    return active;
  }

  @Override
  public String toString()
  {
    return "[SetAutoIris, "
            + "EntityID=[" + entityID + "], "
            + "Priority=[" + priority + "], "
            + "Timeout=[" + timeout + "], "
            + "Active=[" + active + "]"
            + "]";
  }
}
