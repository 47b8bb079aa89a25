/*
 * Decodes a SetContinuousPTZ request carrying pan, tilt and zoom speeds for one entity.
 * parseGObject reads six positional children and passes them to the private constructor. The
 * getters and toString only read the result.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Setzt eine Kamera, einen Overlay- oder sonstigen Entity-basierten ContinuousPTZ Modus.
 */
public class ReqSetContinuousPTZ
{
  final static String METHOD_NAME = "SetContinuousPTZ";

  private Integer panSpeed = null;

  private Integer tiltSpeed = null;

  private Integer zoomSpeed = null;

  private final Long entityID;

  private final Long priority;

  private final Long timeout;

  /**
   * The constructor takes entity, priority and timeout first, followed by the three speeds. This
   * is the reverse grouping of the wire layout.
   */
  private ReqSetContinuousPTZ(final Long entityID, final Long priority, final Long timeout, final Integer panSpeed,
          final Integer tiltSpeed, final Integer zoomSpeed)
  {
    this.entityID = entityID;
    this.priority = priority;
    this.timeout = timeout;
    this.panSpeed = panSpeed;
    this.tiltSpeed = tiltSpeed;
    this.zoomSpeed = zoomSpeed;
  }

  public static ReqSetContinuousPTZ parseGObject(final GObject goRequest) throws IndexOutOfBoundsException
  {
    // The wire order is panSpeed, tiltSpeed, zoomSpeed, entityID, priority and timeout, so at
    // least six children are needed. For example, the children -10, 0, 5, 42, 1 and 500 give pan
    // -10, tilt 0, zoom 5, entity 42, priority 1 and timeout 500.
    final Integer panSpeed = goRequest.getChildAt(0).getAsInt();
    final Integer tiltSpeed = goRequest.getChildAt(1).getAsInt();
    final Integer zoomSpeed = goRequest.getChildAt(2).getAsInt();
    final Long entityID = goRequest.getChildAt(3).getAsLong();
    final Long priority = goRequest.getChildAt(4).getAsLong();
    final Long timeout = goRequest.getChildAt(5).getAsLong();

    return new ReqSetContinuousPTZ(entityID, priority, timeout, panSpeed, tiltSpeed, zoomSpeed);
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

  public Integer getPanSpeed()
  {
    return panSpeed;
  }

  public Integer getTiltSpeed()
  {
    return tiltSpeed;
  }

  public Integer getZoomSpeed()
  {
    return zoomSpeed;
  }

  @Override
  public String toString()
  {
    return "[SetContinuousPTZ, EntityID=["
            + entityID
            + "], Priority=["
            + priority
            + "], Timeout=["
            + timeout
            + "], PanSpeed=["
            + panSpeed
            + "], TiltSpeed=["
            + tiltSpeed
            + "], ZoomSpeed=["
            + zoomSpeed
            + "]]";
  }
}
