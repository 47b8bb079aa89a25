/*
 * Reads the hardware version with data type 0x08, keeps the received body unchanged, and sends
 * that body back when serialized.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Final class for the CMD_HARDWARE_VERSION Packet
 * Get hardware version.
 */
public final class HardwareVersion extends Packet
{ 
	private static final String CLASS_DEBUG_NAME = "RCP HardwareVersion";

	private byte[] hwVersion;
	
	{
		setCommand(CMD_HARDWARE_VERSION);
		setDataType((byte)0x08);
		setRead();
	}	

	@Override
	public void deserializeBody(final byte[] data) {
		hwVersion = data; 
	}
	
	@Override
	public byte[] serializeBody(){
		// Before any body arrives, the base body is used.
		return hwVersion!=null?hwVersion:super.serializeBody();
	}
	
	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME;
	}
}
