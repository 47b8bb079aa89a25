/*
 * Decodes a SetAutoZeroLux request into an immutable holder of entity, priority, timeout and
 * active flag. The static parseGObject is the only entry point, because the constructor is
 * private. Callers then read the fields through the getters or log them with toString.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Setzt eine Kamera, einen Overlay- oder sonstigen Entity-basierten Auto ZeroLux Modus.
 */
public final class ReqSetAutoZeroLux
{
  final static String METHOD_NAME = "SetAutoZeroLux";

  private final Long entityID;

  private final Long priority;

  private final Long timeout;

  /**
   * The null initializer has no effect, since the constructor always assigns this field.
   */
  private Boolean active = null;

  private ReqSetAutoZeroLux(final Long entityID, final Long priority, final Long timeout, final Boolean active)
  {
    this.entityID = entityID;
    this.priority = priority;
    this.timeout = timeout;
    this.active = active;
  }

  public static ReqSetAutoZeroLux parseGObject(final GObject goRequest) throws IndexOutOfBoundsException
  {
    // The first child is the active flag, and the other three follow as entityID, priority and
    // timeout. A request must have at least four children.
    final Boolean active = goRequest.getChildAt(0).getAsBoolean();
    final Long entityID = goRequest.getChildAt(1).getAsLong();
    final Long priority = goRequest.getChildAt(2).getAsLong();
    final Long timeout = goRequest.getChildAt(3).getAsLong();

    return new ReqSetAutoZeroLux(entityID, priority, timeout, active);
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
    return "[SetAutoZeroLux, "
            + "EntityID=[" + entityID + "], "
            + "Priority=[" + priority + "], "
            + "Timeout=[" + timeout + "], "
            + "Active=[" + active + "]"
            + "]";
  }
}
