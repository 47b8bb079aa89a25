/*
 * Decodes a SetContinuousFocus request into a read-only holder of entity, priority, timeout and
 * focus speed. parseGObject reads four positional children and calls the private constructor. The
 * getters and toString only read the stored values afterwards.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Setzt eine Kamera, einen Overlay- oder sonstigen Entity-basierten
 * ContinuousFocus Mode.
 */
public final class ReqSetContinuousFocus {
    final static String METHOD_NAME = "SetContinuousFocus";

    private final Long entityID;

    private final Long priority;

    private final Long timeout;

    private Integer focusSpeed = null;

    private ReqSetContinuousFocus(final Long entityID, final Long priority,
            final Long timeout, final Integer focusSpeed) {
        this.entityID = entityID;
        this.priority = priority;
        this.timeout = timeout;
        this.focusSpeed = focusSpeed;
    }

    public static ReqSetContinuousFocus parseGObject(final GObject goRequest)
            throws IndexOutOfBoundsException {
        // The speed comes first on the wire, but it is the last constructor argument. The
        // remaining three children are read in the order entityID, priority, timeout, and at least
        // four children are required.
        final Integer focusSpeed = goRequest.getChildAt(0).getAsInt();
        final Long entityID = goRequest.getChildAt(1).getAsLong();
        final Long priority = goRequest.getChildAt(2).getAsLong();
        final Long timeout = goRequest.getChildAt(3).getAsLong();

        return new ReqSetContinuousFocus(entityID, priority, timeout,
                focusSpeed);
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

    public Integer getFocusSpeed() {
        return focusSpeed;
    }

    @Override
    public String toString() {
        return "[SetContinuousFocus, " + "EntityID=[" + entityID + "], "
                + "Priority=[" + priority + "], " + "Timeout=[" + timeout
                + "], " + "FocusSpeed=[" + focusSpeed + "]" + "]";
    }
}
