/*
 * Builds the query for the PTZ command CGI path. Each public builder adds one parameter whose
 * value is its arguments joined by commas, then returns the same query so calls can be chained.
 * Pan, tilt, zoom and focus numbers are cut to 16 bits and written as lowercase hex without
 * padding.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.video.axis.utils.Query;

import java.util.Locale;

public class SonyPtzCommandQuery extends SonyQuery {
	protected static final String URL = "/command/ptzf.cgi";

	protected static final String MOVE_COMMAND = "Move";
	protected static final String ZOOM_COMMAND = "AbsoluteZoom";
	protected static final String ABSOLUTE_PTZF_COMMAND = "AbsolutePTZF";

	SonyPtzCommandQuery() {
		super(SonyPtzCommandQuery.URL);
	}

	/**
	 * Calculate and set the sonys talrator id internally.
	 * @return this query
	 */
	public SonyPtzCommandQuery sid() {
		// Uses the low 32 bits of the current milliseconds in hex; for example 0x1ABCDEF0123 gives
		// "cdef0123".
		String talraTorID = Long.toHexString(System.currentTimeMillis() & 0x00000000ffffffffL);
		return sid(talraTorID);
	}

	public SonyPtzCommandQuery sid(String sid) {
		return newParam(SonyQuery.SID, sid);
	}

	public SonyPtzCommandQuery absolutePtzf(Integer pan, Integer tilt, Integer zoom, Integer... focus) {
		// Only the first focus value is used; any further ones are ignored. For example pan 300,
		// tilt -1 and zoom 0 give the value "12c,ffff,0".
		if(focus != null && focus.length > 0) {
			return newParam(ABSOLUTE_PTZF_COMMAND, intTo16bitHex(pan), intTo16bitHex(tilt), intTo16bitHex(zoom), intTo16bitHex(focus[0]));
		}else {
			return newParam(ABSOLUTE_PTZF_COMMAND, intTo16bitHex(pan), intTo16bitHex(tilt), intTo16bitHex(zoom));
		}
	}
	
	public SonyPtzCommandQuery move(MOVE type, MOVE_SPEED moveSpeed, Integer targetVideoCodec) {
		// For example LEFT, PANTILT and codec 1 give "left,pantilt,Image1".
		return newParam(MOVE_COMMAND, type, moveSpeed, "Image" + targetVideoCodec);
	}
	
	public SonyPtzCommandQuery move(MOVE type, Integer moveSpeed, Integer targetVideoCodec) {
		return newParam(MOVE_COMMAND, type, moveSpeed, "Image" + targetVideoCodec);
	}

	public SonyPtzCommandQuery zoom(Integer zoom) {
		return newParam(ZOOM_COMMAND, intTo16bitHex(zoom));
	}
	
	private SonyPtzCommandQuery newParam(String name, Object... values) {
		// values must hold at least one element, or an ArrayIndexOutOfBoundsException is thrown; a
		// null element throws NullPointerException.
		String value = values[0].toString();
		StringBuilder builder = new StringBuilder(value);
		for (int i = 1; i < values.length; i++) {
			builder.append(",").append(values[i].toString());
		}
		addParam(new Query.Parameter(name, builder.toString()));
		return this;
	}
	
	private String intTo16bitHex(Integer num) {
		// Keeps only the low 16 bits: -1 becomes "ffff" and 65536 becomes "0"; a null argument
		// throws when unboxed.
		return Integer.toHexString(num & 0x0000ffff);
	}

	public static enum MOVE {
		LEFT("left"),
		RIGHT("right"),
		UP("up"),
		DOWN("down"),
		UP_LEFT("up-left"),
		UP_RIGHT("up-right"),
		DOWN_LEFT("down-left"),
		DOWN_RIGHT("down-right"),
		TELE("tele"),
		WIDE("wide"),
		NEAR("near"),
		FAR("far"),
		STOP("stop"),
		ONEPUSHAF("onepushaf");

		private String val;

		private MOVE(String val) {
			this.val = val;
		}
		
		@Override
		public String toString() {
			// The lowercase token is what goes into the Move parameter value.
			return val;
		}
	}

	public static enum MOVE_SPEED {
		PANTILT, MOTOR, ZOOM, FOCUS;

		public String toString() {
			// Lowercasing with Locale.GERMANY gives the same result as any other locale for these
			// ASCII names, for example "pantilt".
			return name().toLowerCase(Locale.GERMANY);
		};
	}

}
