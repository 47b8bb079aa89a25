/*
 * Describes a disconnect write with data type 0x0C; receiving it reads a status byte and a dotted
 * four-octet address from the body.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public final class Disconnect extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP Disconnect";

	{
		setCommand(CMD_DISCONNECT);
		setDataType((byte)0x0C);
		setWrite();
	}
	
	private String address;
	private byte status;
	
	@Override
	protected void deserializeBody(final byte[] data) {
		// An empty body leaves address null and status zero; otherwise bytes 4 to 7 must exist.
		if(data.length!=0){
			status = data[0];
			// octets are unsigned
			address = (data[4] & 0xFF)+"."+(data[5] & 0xFF)+"."+(data[6] & 0xFF)+"."+(data[7] & 0xFF);
		}
	}
	
	public String getAddress(){
		return address;
	}
	
	public byte getStatus(){
		return status;
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME;
	}

	@Override
	protected String getClassDebugInfo() {
		return "SessionID [ " + hexString(getSessionID()) + "], Status [" + hexString(getStatus()) + "]";
	}
}
