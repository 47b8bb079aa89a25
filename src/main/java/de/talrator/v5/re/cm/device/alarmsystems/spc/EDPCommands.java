/*
 * Catalogues the SPC panel commands, each as a command value plus a content length, and fixes the
 * shared function codes and byte offsets that place a command in a message. The status commands
 * reuse one value and differ only in content length, 1 or 5.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

/**
 * All relevant commands for the communication with the Vanderbilt SPC
 * alarmanlage.
 */
public enum EDPCommands {

	AREA_SET(1, 3), //
	AREA_UNSET(2, 3), //
	AREA_FORCE_SET(30, 3), //
	AREA_STATUS(23, 1), //
	AREA_STATUS_SPECIFIC(23, 5), //

	ZONE_INHIBIT(3, 3), //
	ZONE_DEINHIBIT(4, 3), //
	ZONE_ISOLATE(9, 3), //
	ZONE_DEISOLATE(10, 3), //
	ZONE_STATUS(5, 1), //
	ZONE_STATUS_SPECIFIC(5, 5), //

	ALERTS_RESTORE(11, 1), //

	OUTPUT_SET(13, 3), //
	OUTPUT_RESET(14, 3), //
	OUTPUT_STATUS(12, 1); //

	public static final int MAJOR_FUNCTION_CODE = 4;
	public static final int MINOR_FUNCTION_CODE = 0;

	public static final int MAJOR_FUNCTION_CODE_POSITION = 15;
	public static final int MINOR_FUNCTION_CODE_POSITION = MAJOR_FUNCTION_CODE_POSITION + 1;
	/**
	 * Offsets chain from 15: the minor code sits at 16 and the command value at 21.
	 */
	public static final int VALUE_POSITION = MINOR_FUNCTION_CODE_POSITION + 5;

	private final int value;
	private final int contentLength;

	private EDPCommands(final int value, final int contentLength) {
		this.value = value;
		this.contentLength = contentLength;
	}

	public int getValue() {
		return value;
	}

	public int getContentLength() {
		return contentLength;
	}
}
