/*
 * Pairs each message kind with a major and minor function code; PANEL_COMMAND (4, 0) matches the
 * major and minor codes that EDPCommands declares for commands.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

public enum EDPFunctions {
    POLL(1, 0),

    POLL_REPLY(1, 1),

    TCP_ESTABLISH_CONNECTION(1, 2),

    TCP_ESTABLISH_CONNECTION_REPLY(1, 3),

    SIA_EVENT(2, 0),

    SIA_EVENT_REPLY(2, 1),

    PANEL_COMMAND(4, 0),

    PANEL_REPLY(4, 2);

    public static final int MAJOR_FUNCTION_CODE_POSITION = 15;
    public static final int MINOR_FUNCTION_CODE_POSITION = MAJOR_FUNCTION_CODE_POSITION + 1;
    /**
     * Same offsets as in EDPCommands: major code at 15, minor code at 16, value at 21.
     */
    public static final int VALUE_POSITION = MINOR_FUNCTION_CODE_POSITION + 5;

	private final int majorFunctionCode;
	private final int minorFunctionCode;

	private EDPFunctions(final int majorFunctionCode, final int minorFunctionCode) {
		this.majorFunctionCode = majorFunctionCode;
		this.minorFunctionCode = minorFunctionCode;
	}

	public int getMajorFunctionCode() {
		return majorFunctionCode;
	}

	public int getMinorFunctionCode() {
		return minorFunctionCode;
	}

}
