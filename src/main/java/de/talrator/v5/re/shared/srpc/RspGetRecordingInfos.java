/*
 * Carries a start timestamp and a recordings byte array that is passed through unparsed, stored as
 * a two-child GObject list in that order. parseGObject reads child 0 as a long and child 1 as
 * bytes, matching createGObject.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetRecordingInfos extends ResponseWrapper {

    static final String MethodName = "GetRecordingInfos";

    private Long nStartTimestamp = null;
    private byte[] recordings = null;

    public RspGetRecordingInfos() {
        super();
    }

    public RspGetRecordingInfos(Long nStartTimestamp, byte[] recordings) {
        super();

        this.nStartTimestamp = nStartTimestamp;
        // The array is stored by reference, so later changes made by the caller show up here.
        this.recordings = recordings;
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(nStartTimestamp);
        goResponse.addChild(recordings);
        return goResponse;
    }

    public static RspGetRecordingInfos parseGObject(GObject goResponse) {
        Long nStartTimestamp = goResponse.getChildAt(0).getAsLong();
        byte[] recordings = goResponse.getChildAt(1).getAsArrayOfByte();
        return new RspGetRecordingInfos(nStartTimestamp, recordings);
    }

	public Long getStartTimestamp() {
		return nStartTimestamp;
	}

	public byte[] getRecordings() {
		return recordings;
	}

    /**
     * Shows only the size of the recordings, as a formatted byte count, or 0 when the array is
     * null.
     */
    public String toString() {
        return "["
                + MethodName
                + ", StartTimestamp=[" + nStartTimestamp + "]"
                + ", Recordings=["
                + (recordings != null ? Basic.longToFormattedString(recordings.length) : 0) + " B]"
                + "]";
    }
}
