/*
 * A read-mode, flag-type packet with no body; its debug output shows the session ID from the
 * header.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class Retrigger extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP Retrigger";

	public Retrigger() {
		setCommand(CMD_RETRIGGER);
		setDataType(TYPE_FLAG);
		setRead();
	}

	protected String getClassDebugName() { return CLASS_DEBUG_NAME; }
	protected String getClassDebugInfo() { return "SessionID [ " + hexString(getSessionID()) + "]"; }
}
