package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Represents a RCP+ Base Framerate packet.
 */
public class BaseFramerate extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP Base Framerate";

	/**
	 * Instantiates a new BaseFramerate packet.
	 */
	public BaseFramerate() {
		setCommand(CMD_BASE_FRAMERATE);
		setDataType((byte) 8);
	}

	/**
	 * The value.
	 */
	protected int value = -1;
	
	/**
	 * Returns the value of the Base Framerate.
	 *
	 * @return value
	 */
	public int getBaseFramerate() {
		return (value + 999) / 1000;
	}


	/**
	 * (non-Javadoc).
	 *
	 * @param data
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	protected void deserializeBody(byte[] data) {
		if (data != null && data.length > 0) {
			value = bytesToInt(data);
		}
	}

	/**
	 * (non-Javadoc).
	 *
	 * @return
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#serializeBody()
	 */
	public byte[] serializeBody()
	{
		return isActionRequest()?intTo4Bytes(value):new byte[]{};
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
		if (isActionRequest()^getWrite())
			return "Base Framerate [ "+toStringNumdesc()+" ]" ;
		else
			return "Base Framerate [ "+toStringNumdesc()+" ], Value [ "+getBaseFramerate()+" ]" ;
	}

}
