package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Represents a RCP+ Encoder List packet.
 */
public class CoderListRsp extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP CoderList";

	/**
	 * Instantiates a new Encoder List packet.
	 */
	public CoderListRsp() {
		setCommand(CMD_CODER_LIST);
		setDataType((byte) 12);
		setAction((byte) 1);
		setWrite();
	}

	byte[] coders = new byte[6];
	byte[] body = null;
	
	/**
	 * (non-Javadoc).
	 *
	 * @param body
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	@Override
	public void deserializeBody(byte[] body) {
		this.body = body;
		int encoder = 0;
		int infoBlocks = body.length/16;
		for (int i = 0; i < infoBlocks && encoder < this.coders.length; i++) {
			if (body[i*16 + 2] == 0x00 && (body[i*16 + 3] != 0x10)) { // skip meta data coders
				this.coders[encoder] = body[i*16 + 1];
				encoder++;
			}
		}
	}
	
	public byte[] getCoders() {
		return this.coders;
	}
	
	/**
	 * (non-Javadoc).
	 *
	 * @return the string
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("RCP CoderList: Coders [ ").append(this.coders[0]).append(",").append(this.coders[1]).append("]");
		stringBuffer.append("\n\n");
		int infoBlocks = body.length/16;
		for (int i = 0; i < infoBlocks; i++) {
			int infoBlock = i*16;
			stringBuffer.append("CodingNbr: ");
			stringBuffer.append(Integer.toHexString(body[infoBlock])).append(Integer.toHexString(body[infoBlock + 1]));
			stringBuffer.append(" | ");
			stringBuffer.append("Coding Capabilities: ");
			String codingCaps = Integer.toHexString(body[infoBlock + 3]);
			String codingCapsAsString = "";
			if (codingCaps.endsWith("10")) {
				codingCapsAsString = "Meta Data";
			} else if (codingCaps.endsWith("40")) {
				codingCapsAsString = "H.264";
			} else if (codingCaps.endsWith("80")) {
				codingCapsAsString = "Jpeg";
			}
			stringBuffer.append(codingCaps).append(" (").append(codingCapsAsString).append(")");
			stringBuffer.append("\n");
		}
			
		return stringBuffer.toString();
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
		return "RCP CoderList: Coders [ " + this.coders[0] + "," + this.coders[1] + "]";
	}


}
