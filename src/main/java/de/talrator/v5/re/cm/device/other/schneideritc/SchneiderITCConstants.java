package de.talrator.v5.re.cm.device.other.schneideritc;

/**
 * Every start indicator lies inside SchneiderITCMessage's start range. INDICATOR_END (0xff) lies
 * outside it, so it is never taken for a start.
 */
public class SchneiderITCConstants {

	/** Idle/Komfort message (e.g. Watchdog etc.) */
	public static final byte TYPE_IDLE = (byte)0xf1;

	/** Alarm or normal data message */
	public static final byte TYPE_DATA = (byte)0xf2;

	/** Challenge request message from server */
	public static final byte TYPE_CHALLANGE = (byte)0xf4;

	/** Correct login response */
	public static final byte TYPE_RESPONSE = (byte)0xf5;

	/** SchneideriTC end of message indicator */
	public static final byte INDICATOR_END = (byte)0xff;

}
