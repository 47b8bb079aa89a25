/*
 * Carries the answer to an alarm-instance lookup as a result code plus an optional start and end
 * timestamp, and converts it to and from a GObject list. createGObject writes the code first and
 * appends both timestamps only when both are set. parseGObject mirrors this by reading the
 * timestamps only when the list has more than two children.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

public class RspGetAlarmInstance extends ResponseWrapper {
    static final String MethodName = "GetAlarmInstance";

    Integer resultCode = null;

    Long tsStart = null;
    Long tsEnd = null;

    protected RspGetAlarmInstance() {
        super();
    }

    public RspGetAlarmInstance(Integer resultCode, Long tsStart, Long tsEnd) {
        super();

        this.resultCode = resultCode;
        this.tsStart = tsStart;
        this.tsEnd = tsEnd;
    }

    /**
     * Child 0 must exist and hold an int. A list with fewer than three children leaves both
     * timestamps null; for example, [0] parses to code 0 with no range.
     */
    public static RspGetAlarmInstance parseGObject(GObject goResponse) {
        List lChildren = goResponse.getChildren();

        Integer resultCode = goResponse.getChildAt(0).getAsInt();
        Long tsStart =
                lChildren.size() > 2 ? Long.valueOf(goResponse.getChildAt(1).getAsLong()) : null;
        Long tsEnd =
                lChildren.size() > 2 ? Long.valueOf(goResponse.getChildAt(2).getAsLong()) : null;

        return new RspGetAlarmInstance(resultCode, tsStart, tsEnd);
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(resultCode);
        // Both timestamps are written or neither is. If either is null, neither goes out, so the
        // parsed copy has both null.
        if (tsStart != null && tsEnd != null) {
            goResponse.addChild(tsStart);
            goResponse.addChild(tsEnd);
        }

        return goResponse;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public Long getStartTimestamp() {
        return tsStart;
    }

    public Long getEndTimestamp() {
        return tsEnd;
    }

    public String toString() {
        return "["
                + MethodName
                + ", ResultCode=[" + resultCode + "]"
                + ", StartTimestamp=[" + tsStart + "]"
                + ", EndTimestamp=[" + tsEnd + "]" + "]";
    }
}
