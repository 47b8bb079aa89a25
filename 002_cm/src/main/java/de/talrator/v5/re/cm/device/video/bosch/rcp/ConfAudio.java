package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Final class for the RCP CMD_CONF_AUDIO_G711
 * Enable/disable audio transmission for an encoder
 * 
 * direction: any
 * numdesc: 01 = master
 * itemcount: 01
 * 
 * append data depending on given packet type.
 */
public final class ConfAudio extends Packet
{
	/**
	 * Debug name for logs; getClassDebugName appends the direction with no space, giving "RCP
	 * ConfAudioG711Read" or "RCP ConfAudioG711Write".
	 */
	private static final String CLASS_DEBUG_NAME = "RCP ConfAudioG711";
	
	{
		setCommand(CMD_CONF_AUDIO_G711);
		setDataType((byte)0x00);	
	}
	
	private boolean value = false;
	
	/**
	 * Set the state (enable or disable) of the audio
	 * 
	 * @param b True to enable audio, false to disable
	 */
	public void setState(final boolean b) {
		value = b;
	}
	
	/**
	 * Get the current audio state (enabled or disabled)
	 * @return True if enabled, false otherwise.
	 */
	public boolean getState() {
		return value;
	}
	
	@Override
	protected void deserializeBody(final byte[] data) {
		// Expects at least one byte. Only exactly 0x01 means enabled; any other value reads as
		// disabled.
		value = data[0] == 0x01;
	}
	
	@Override
	public byte[] serializeBody() {
		// The body is always one byte: 0x01 when enabled and 0x00 when disabled.
		if (value) {
			return new byte[] { 0x01 };
		}

		return new byte[] { 0x00 };
	}
	
	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}
	
	@Override
	protected String getClassDebugInfo() {
		return "Value [ " + getState() + " ]";
	}
}
