/*
 * Packet for the relay output state command that carries a one-byte flag: true serializes as 1 and
 * false as 0, and only a received first byte of exactly 1 reads as true.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class RelayOutputState extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP RelayOutputState";
	
	public RelayOutputState() {
		setCommand(CMD_RELAY_OUTPUT_STATE);
		setDataType(TYPE_FLAG); // F 0 1
	}

	
	/*
	* Set Data: flag value
	*/
	private boolean value = false;
	public void setState(boolean b) { value = b; }
	public boolean getState() { return value; }
	@Override
	protected void deserializeBody(byte[] data) { value = data != null && data.length > 0 && data[0] == 1; }
	@Override
	public byte[] serializeBody() {
		if(value) return new byte[] { 1 };
		else return new byte[] { 0 };
	}

	
	protected String getClassDebugName() { return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write"); }
	/**
	 * The XOR picks the short form for read requests and write replies, which carry no value, and
	 * the full form for write requests and read replies.
	 */
	protected String getClassDebugInfo() {return isActionRequest() ^ getWrite() ? "Encoder [ " + toStringNumdesc() + " ]" : "Numdesc [ " + toStringNumdesc() + " ], Value [ " + getState() + " ], clientID [" + getClientID()[0] + " "+ getClientID()[1] + "]";}
}
