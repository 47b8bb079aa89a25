/*
 * Maps the panel's one-byte reply codes to a log text and a warn flag, which is set for every FAIL
 * constant and clear for both OK constants.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

public enum ReplyCode {

	/**
	 * The hex literals are cast to byte, so 0xF0 is stored as -16 and matches a signed byte read
	 * from a reply.
	 */
	OK((byte) 0xF0, "SPC Command Reply: OK", false), //
	OK_NOT_COMPLETE((byte) 0xF1, "SPC Command Reply: OK, but not all requested data was returned", false), //
	FAIL_BAD_PARAMETER((byte) 0xF2, "SPC Command Reply: # is invalid", true), //
	FAIL_ENGINEER_MODE((byte) 0xFC, "SPC Command Reply:Panel is in full engineer mode", true), //
	FAIL_NOT_READY((byte) 0xFD, "SPC Command Reply: Not ready", true), //
	FAIL_NOT_PERMITTED((byte) 0xFE, "SPC Command Reply: SPC Commands are not enabled at the panel", true), //
	FAIL_NOT_IMPLEMENTED((byte) 0xFF, "SPC Command Reply: Command is not implemented", true); //

	private final byte code;
	private final String description;
	private final boolean warn;

	private ReplyCode(final byte code, final String description, final boolean isWarn) {
		this.code = code;
		this.description = description;
		this.warn = isWarn;
	}

	/**
	 * Linear scan over all constants; any unknown byte falls back to FAIL_NOT_IMPLEMENTED, so it
	 * is reported with warn set.
	 */
	public static ReplyCode getReplyCode(final byte value) {
		for (final ReplyCode replyCode : ReplyCode.values()) {
			if (replyCode.code == value) {
				return replyCode;
			}
		}
		return FAIL_NOT_IMPLEMENTED;
	}

	public String getDescription() {
		return description;
	}

	public boolean isWarn() {
		return warn;
	}
}
