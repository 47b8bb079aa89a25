package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Represents a RCP+ ClientUnregister packet.
 */
public class ClientUnregister extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP Disconnect";

	private byte status;
	/**
	 * Instantiates a new ClientUnregister packet.
	 */
	public ClientUnregister() {
		setCommand(CMD_CLIENT_UNREGISTER);
		setDataType((byte) 12);
		setWrite();
	}



	/**
	 * (non-Javadoc).
	 *
	 * @param data
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	protected void deserializeBody(byte[] data) {
		if (data.length != 0)
			status = data[0];
	}
	
	public byte getStatus() {
		return status;
	}

	/**
	 * Returns the class Debug Name.
	 *
	 * @return the class Debug Name
	 */
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME;
	}

	/**
	 * Returns the Class Debug Info.
	 *
	 * @return the class Debug Info
	 */
	protected String getClassDebugInfo() {
		return "SessionID [ "+hexString(getSessionID())+"], Status [" +hexString(getStatus())+"]";
	}


}
