/*
 * Decodes a SetContinuousIris request into entity, priority, timeout and iris speed. The static
 * parseGObject is the only way to build one, because the constructor is private. The class is not
 * final, unlike most of its sibling request classes.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetContinuousIris
{
  final static String METHOD_NAME = "SetContinuousIris";

  private final Long entityID;

  private final Long priority;

  private final Long timeout;

  private Integer irisSpeed = null;

  private ReqSetContinuousIris(final Long entityID, final Long priority, final Long timeout, final Integer irisSpeed)
  {
    this.entityID = entityID;
    this.priority = priority;
    this.timeout = timeout;
    this.irisSpeed = irisSpeed;
  }

  public static ReqSetContinuousIris parseGObject(final GObject goRequest) throws IndexOutOfBoundsException
  {
    // The iris speed is read with tryGetAsInt, while every other field uses getAsInt or getAsLong.
    // Its behaviour for an odd value therefore follows tryGetAsInt.
    final Integer irisSpeed = goRequest.getChildAt(0).tryGetAsInt();
    final Long entityID = goRequest.getChildAt(1).getAsLong();
    final Long priority = goRequest.getChildAt(2).getAsLong();
    final Long timeout = goRequest.getChildAt(3).getAsLong();

    return new ReqSetContinuousIris(entityID, priority, timeout, irisSpeed);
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

  public Integer getIrisSpeed()
  {
    return irisSpeed;
  }

  @Override
  public String toString()
  {
    return "[SetContinuousIris, EntityID=["
            + entityID
            + "], Priority=["
            + priority
            + "], Timeout=["
            + timeout
            + "], IrisSpeed=["
            + irisSpeed
            + "]]";
  }
}
