package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Represents a RCP+ Encoder List packet.
 */
public class CoderList extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP CoderList";

	/**
	 * Instantiates a new Encoder List packet.
	 */
	public CoderList() {
		setCommand(CMD_CODER_LIST);
		setDataType((byte) 12);
	}

	/**
	 * The value.
	 */
	private int value = -1;

	/**
	 * Sets the params value.
	 *
	 * @param val the new value
	 */
	public void setParams(int val) {
		value = val;
	}

	/**
	 * Returns the value of the Params.
	 *
	 * @return value
	 */
	public int getParams() {
		return this.value;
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
		byte[] payload = new byte[3];
		payload[0] = 1;
		payload[1] = 0;
		payload[2] = 1;
		return payload;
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
		if (this.isActionRequest()^this.getWrite())
			return "Encoder [ "+toStringNumdesc()+" ]" ;
		else
			return "Encoder [ "+toStringNumdesc()+" ], Value [ "+getParams()+" ]" ;
	}


}
