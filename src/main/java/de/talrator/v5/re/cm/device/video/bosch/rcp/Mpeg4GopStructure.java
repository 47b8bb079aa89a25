/*
 * Carries a one-byte GOP structure code for CMD_MPEG4_GOP_STRUCTURE (data type 1). GOP_VALUES maps
 * the code to a name for debug text.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class Mpeg4GopStructure extends Packet {

	private static final String CLASS_DEBUG_NAME = "RCP Mpg4GopStructure";

	public Mpeg4GopStructure() {
		setCommand(CMD_MPEG4_GOP_STRUCTURE);
		setDataType((byte) 1); // byte
	}

	/**
	 * Stays -1 until set or received.
	 */
	private int value = -1;

	public void setValue(int newValue) {
		this.value = newValue;
	}

	public int getValue() {
		return value;
	}

	@Override
	protected void deserializeBody(byte[] data) {
		if (data != null && data.length > 0) {
			// The byte is sign-extended, so 0xFF becomes -1 and any code above 127 reads as
			// negative.
			value = data[0];
		}
	}

	@Override
	public byte[] serializeBody() {
		byte[] data;
		if (isActionRequest()) {
			// The cast keeps only the low 8 bits, so 258 is sent as 2.
			data = new byte[]{(byte) value};
		} else {
			data = new byte[0];
		}
		return data;
	}

	/* debug helper */

	public enum GOP_VALUES {
		IP(0),
		IBP(1),
		IBBP(2),
		IBBRBP(3);

		private int i;

		private GOP_VALUES(int value) {
			i = value;
		}

		public int getValue() {
			return i;
		}

		/**
		 * Scans the constants in order and returns null when none matches. This int overload sits
		 * beside the enum's built-in valueOf(String).
		 */
		public static GOP_VALUES valueOf(int givenValue) {
			GOP_VALUES type = null;
			for (GOP_VALUES t : GOP_VALUES.values()) {
				if (givenValue == t.i) {
					type = t;
					break;
				}
			}
			return type;
		}
	}

	protected String toStringValue() {
		GOP_VALUES gop = GOP_VALUES.valueOf(value);
		// For example, 2 gives "IBBP" and 9 gives "Unknown [ 9 ]".
		return gop != null ? gop.name() : "Unknown [ " + value + " ]";
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		String text;
		// When the action and write flags differ, only the numdesc is shown.
		if (isActionRequest() ^ getWrite()) {
			text = "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			text = "Encoder [ " + toStringNumdesc() + " ], Value [ " + toStringValue() + " ]";
		}
		return text;
	}

}
