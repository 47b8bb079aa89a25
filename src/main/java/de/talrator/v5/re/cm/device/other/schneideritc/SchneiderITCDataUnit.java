package de.talrator.v5.re.cm.device.other.schneideritc;

import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parsed ICX payload. The index is the normalized task as hex followed by the type text, and it
 * keys SchneiderITCMessageTypes.
 */
public final class SchneiderITCDataUnit {
	private static final Logger LOGGER = LogManager.getLogger(SchneiderITCDataUnit.class.getName());

	/** Task (group) no of message */
	private int taskno = -1;
	private int taskoffset = 0;

	/** Message type no for message inside given task no. group */
	private int typeno = -1;

	/** Task no of message */
	private String task = "";

	/** Message type no for message inside given task no. group */
	private String type = "";

	/** Parameter 1 of this message */
	private String param1 = "";

	/** Parameter 2 of this message */
	private String param2 = "";

	/** Index for identifying this task/msg combination */
	private String index = "";

	/**
	 * Create a data unit out given icx bytes
	 * @param pData bytes received to icx layer
	 * @return created pdu or null if fewer than 3 bytes were given
	 */
	public synchronized static SchneiderITCDataUnit create(final byte[] pData) {

		//we expect at least 3 bytes (ta, ty, ie)
		if (pData.length < 3) {
			return null;
		}

		SchneiderITCDataUnit pdu = new SchneiderITCDataUnit();
		String strD = "";

		try {
			// The JVM always supports ASCII, so the catch below is not expected to run.
			strD = new String(pData, "ASCII");
		} catch (UnsupportedEncodingException uee) {
			LOGGER.fatal("Translating message form ASCII-bytes!", uee);
		}

		// Characters 2-3 hold the task number as two hex digits. Characters 0-1 are not read.
		String ta = strD.substring(2, 4);
		// Stays -1 when the digits are not hex, which sends the message down the first layout
		// below.
		int task = -1;

		try {
			task = Integer.parseInt(ta, 16);
		} catch (NumberFormatException nfe) {
			LOGGER.error(String.format("Could not parse [%s] as TaskNo in Message [%s]!",ta, strD));
		}

		int formatOffset = 0;
		String ty, param1, param2;
		param1 = param2 = "";

		// The layout depends on the task range. Below 0x60 the params come first and the type is
		// the tail from character 14. For 0x60-0x7F and 0x80-0x9F the type sits at 6-7, and the
		// task is normalized by subtracting 0x20 or 0x40. Task 0x62 normalizes to 0x42. From 0xA0
		// up there are no params and the type is "00".
		if (task < 0x60) {
			param1 = strD.substring(6, 10);
			param2 = strD.substring(10, 14);
			ty = strD.substring(14);
		} else if (task < 0x80) {
			ty = strD.substring(6, 8);
			param1 = strD.substring(8, 16);
			param2 = strD.substring(16);
			formatOffset = 0x20;
		} else if (task < 0xA0) {
			ty = strD.substring(6, 8);
			param1 = strD.substring(8, 16);
			param2 = strD.substring(16);
			formatOffset = 0x40;
		} else {
			ty = "00";
		}

		// Stays 0 when the type text is not hex.
		int type = 0;
		try {
			type = Integer.parseInt(ty, 16);
		} catch (NumberFormatException nfe) {
			LOGGER.error(String.format("Could not parse [%s] as Type in Message [%s]!",ty, strD));
		}

		pdu.init(ta, task, ty, type, formatOffset, param1, param2);

		return pdu;
	}

	/**
	 * Create a watchdog response for the given message
	 * @param watchdog watchdog payload message
	 * @return response pdu
	 */
	public static SchneiderITCDataUnit createWatchDogResponse(final SchneiderITCDataUnit watchdog) {

		SchneiderITCDataUnit pdu =	new SchneiderITCDataUnit();
		// Fixed task 0x40, type A4 (index "40A4"), echoing both params of the received watchdog.
		pdu.init("40", 0x40, "A4", 0xA4, 0, watchdog.getParam1(), watchdog.getParam2());

		return pdu;

	}

	/**
	 * Constructor
	 */
	private SchneiderITCDataUnit() {

	}

	/**
	 * initialize a data unit
	 * @param pTask
	 * @param pTaskNo
	 * @param pType
	 * @param pTypeNo
	 * @param pTaskOffset
	 * @param param1
	 * @param param2
	 */
	private void init(final String pTask, final int pTaskNo, final String pType, final int pTypeNo, final int pTaskOffset, final String param1, final String param2) {

		this.task = pTask;
		this.taskno = pTaskNo;
		this.taskoffset = pTaskOffset;
		this.type = pType;
		this.typeno = pTypeNo;
		this.param1 = param1;
		this.param2 = param2;

		// Uppercase hex without padding, then the raw type text. Task 0x62 with type "A4" gives
		// "42A4". Task -1 gives "FFFFFFFF" plus the type.
		this.index = String.format("%X%s", pTaskNo - this.taskoffset, pType);
	}

	/**
	 * @return Task
	 */
	public String getTask() {
		return task;
	}

	/**
	 * @return Type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return Param1
	 */
	public String getParam1() {
		return param1;
	}

	/**
	 * @return Param2
	 */
	public String getParam2() {
		return param2;
	}

	@Override
	public String toString() {
		return String.format("[%-35s] (%s) Task [%02X] Type [%02X] Param1 [%8s] Param2 [%s]", SchneiderITCMessageTypes.getTypeDescription(index), index, this.taskno, this.typeno, this.param1, this.param2);
	}

	/**
	 * Check given task and type for match
	 * @param taskMask task to match (hex)
	 * @param typeMask type to match
	 * @return true in case of matching given parameters
	 */
	public boolean matches(final String taskMask, final String typeMask) {
		// An empty mask never matches. A non-hex mask makes parseInt throw NumberFormatException.
		if (taskMask.isEmpty())
			return false;

		int localTask = Integer.parseInt(taskMask, 16);

		// Accepts a mask equal to the normalized task, or 0x20 or 0x40 above it. Mask "42" matches
		// normalized tasks 0x42, 0x22 and 0x02.
		if (localTask != (this.taskno - this.taskoffset) && (localTask - 0x20) != (this.taskno - this.taskoffset) && (localTask - 0x40) != (this.taskno - this.taskoffset))
			return false;

		// Masks from 0xA0 upward never match.
		if (localTask >= 0xA0)
			return false;

		// Exact, case-sensitive compare against the received type text, so "a4" does not match
		// "A4".
		boolean isType = (typeMask.equals(this.type));

		return isType;
	}

	/**
	 * Does this data unit contain a watchdog message
	 * @return true if it contains a watchdog message
	 */
	public boolean isWatchDog() {
		// True for tasks 0x42, 0x62 and 0x82 (all normalize to 0x42), and for tasks 0x22 and 0x02,
		// with type text "A4".
		return matches("42", "A4");
	}
}
