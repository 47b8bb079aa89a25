/*
 * Decodes a SetCenterPT request from a GObject with five positional children: two pixel
 * coordinates followed by entity, priority and timeout. Construction goes only through
 * parseGObject, since the constructor is private. The getters and toString then expose the decoded
 * values without changing them.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Setzt eine Kamera, einen Overlay- oder sonstigen Entity-basierten CenterPT,
 * so dass der angeklickte Bildpunkt das neue Zentrum der Entity ist.
 */
public final class ReqSetCenterPT {

    final static String METHOD_NAME = "SetCenterPT";

    private final Long entityID;

    private final Long priority;

    private final Long timeout;

    /**
     * The x and y coordinates are the only mutable fields. No method here changes them after
     * construction.
     */
    private Integer xPosition = null;

    private Integer yPosition = null;

    /**
     * The arguments are in field order, with the entity first. This differs from the wire order
     * used in parseGObject.
     */
    private ReqSetCenterPT(final Long entityID, final Long priority,
            final Long timeout, final Integer xPosition,
            final Integer yPosition) {
        this.entityID = entityID;
        this.priority = priority;
        this.timeout = timeout;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    public static ReqSetCenterPT parseGObject(final GObject goRequest)
            throws IndexOutOfBoundsException {
        // The wire order is xPosition, yPosition, entityID, priority and timeout, so a request
        // needs at least five children. For example, the children 320, 240, 7, 5 and 3000 give x
        // 320, y 240, entity 7, priority 5 and timeout 3000.
        final Integer xPosition = goRequest.getChildAt(0).getAsInt();
        final Integer yPosition = goRequest.getChildAt(1).getAsInt();
        final Long entityID = goRequest.getChildAt(2).getAsLong();
        final Long priority = goRequest.getChildAt(3).getAsLong();
        final Long timeout = goRequest.getChildAt(4).getAsLong();

        return new ReqSetCenterPT(entityID, priority, timeout, xPosition,
                yPosition);
    }

    public Long getEntityID() {
        return entityID;
    }

    public Long getPriority() {
        return priority;
    }

    public Long getTimeout() {
        return timeout;
    }

    public Integer getXPosition() {
        return xPosition;
    }

    public Integer getYPosition() {
        return yPosition;
    }

    @Override
    public String toString() {
        return "[SetCenterPT, " + "EntityID=[" + entityID + "], " + "Priority=["
                + priority + "], " + "Timeout=[" + timeout + "], "
                + "XPosition=[" + xPosition + "], " + "YPosition=[" + yPosition
                + "]" + "]";
    }

}
