package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Represents a RCP+ Audio packet.
 */
public class ConfAudio extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP ConfAudioG711";

	/**
	 * Instantiates a new ConfAudio packet.
	 */
	public ConfAudio() {
		setCommand(CMD_CONF_AUDIO_G711);
		setDataType((byte) 0);
	}

	/**
	 * The value.
	 */
	private boolean value = false;

	/**
	 * Sets the state value.
	 *
	 * @param val the new value
	 */
	public void setState(boolean val) {
		value = val;
	}

	/**
	 * Returns the audio state.
	 *
	 * @return value
	 */
	public boolean getState() {
		return this.value;
	}
	

	/**
	 * (non-Javadoc).
	 *
	 * @param data
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	protected void deserializeBody(byte[] data) {
		this.value = (data[0] == 1);
	}

	/**
	 * (non-Javadoc).
	 *
	 * @return
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#serializeBody()
	 */
	public byte[] serializeBody()
	{
		if (this.value) {
			return new byte[]{1};
		}
		return new byte[]{0};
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

		return "Value [ "+getState()+" ]" ;
	}


}
