/*
 * Carries an alarm time range as start and end timestamps plus an optional opaque byte array, and
 * converts it to and from a three-child GObject list. createGObject always writes all three
 * children, passing null for an absent field. parseGObject always reads three children. The
 * timestamps can also be changed after construction through the setters.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetAlarmTimerange extends ResponseWrapper {

    static final String MethodName = "GetAlarmTimerange";

    private Long nStartTimestamp = null;
    private Long nEndTimestamp = null;
    // optional additional data
    private byte[] genericData = null;

    public RspGetAlarmTimerange() {
        super();
    }

    public RspGetAlarmTimerange(Long nStartTimestamp, Long nEndTimestamp) {
        this (nStartTimestamp, nEndTimestamp, null);
    }
    
    public RspGetAlarmTimerange(Long nStartTimestamp, Long nEndTimestamp, byte[] genericData) {
        super();

        this.nStartTimestamp = nStartTimestamp;
        this.nEndTimestamp = nEndTimestamp;
        this.genericData = genericData;
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(nStartTimestamp);
        goResponse.addChild(nEndTimestamp);
        goResponse.addChild(genericData);
        return goResponse;
    }

    public static RspGetAlarmTimerange parseGObject(GObject goResponse) {
        Long nStartTimestamp = goResponse.getChildAt(0).getAsLong();
        Long nEndTimestamp = goResponse.getChildAt(1).getAsLong();
        // The optional third child is read through tryGetAsArrayOfByte, while the timestamps use
        // the plain getters. The list is expected to have three children, which createGObject
        // always writes.
        byte[] genericData = goResponse.getChildAt(2).tryGetAsArrayOfByte();
        return new RspGetAlarmTimerange(nStartTimestamp, nEndTimestamp, genericData);
    }

	public Long getStartTimestamp() {
		return nStartTimestamp;
	}

	public Long getEndTimestamp() {
		return nEndTimestamp;
	}

	public void setStartTimestamp(Long nStartTimestamp) {
		this.nStartTimestamp = nStartTimestamp;
	}

	public void setEndTimestamp(Long nEndTimestamp) {
		this.nEndTimestamp = nEndTimestamp;
	}
	
	public byte[] getGenericData() {
	    return genericData;
	}

    /**
     * GenericData prints the array's default object string, not its bytes.
     */
    public String toString() {
        return "["
                + MethodName
                + ", StartTimestamp=[" + nStartTimestamp + "]"
                + ", EndTimestamp=[" + nEndTimestamp + "]"
                + ", GenericData=[" + genericData + "]"
                + "]";
    }
}
