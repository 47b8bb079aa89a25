package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Returns a list of all supported commands.
 */
public class CapabilityList extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP CapabilityList";

	/**
	 * Instantiates a new CapabilityList packet.
	 */
	public CapabilityList() {
		setCommand(CMD_CAPABILITY_LIST);
		setDataType((byte) 12);
		setRead();
	}

	/**
	 * Returns the class Debug Name.
	 *
	 * @return the class Debug Name
	 */
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	/**
	 * Returns the Class Debug Info.
	 *
	 * @return the class Debug Info
	 */
	protected String getClassDebugInfo() {
		return "n/a";
	}

}
