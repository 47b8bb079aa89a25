package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Carries the input mode and video format. A request sends a fixed 20-byte body with only the
 * first two bytes filled.
 */
public final class ConfVideoInputFormatEx extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP ConfVideoInputFormatEx";

	{
		setCommand(CMD_CONF_VIDEO_INPUT_FORMAT_EX);
		setDataType((byte)0x0C);
		setAction((byte)0x00);
	}

	private MODE mode = MODE.FIXED;
	private VIDEO_FORMAT videoFormat = VIDEO_FORMAT.NO;

	public void setMode(final MODE mode) {
		this.mode = mode;
	}
	
	public MODE getMode() {
		return this.mode;
	}
	
	public void setVideoFormat(final VIDEO_FORMAT videoFormat) {
		this.videoFormat = videoFormat;
	}
	
	public VIDEO_FORMAT getVideoFormat() {
		return this.videoFormat;
	}
	
	@Override
	protected void deserializeBody(final byte[] data) {
		// A null body, or one shorter than two bytes, leaves the current mode and format
		// unchanged.
		if (data != null && data.length >= 2) {
			// An unknown byte makes valueOf return null, and that null replaces the current value.
			mode = MODE.valueOf(data[0]);
			videoFormat = VIDEO_FORMAT.valueOf(data[1]);
		}
	}
	
	@Override
	public byte[] serializeBody() {
		// Only requests carry a body; responses serialize to an empty array.
		if (isActionRequest()) {
			// Bytes 2 to 19 stay zero.
			final byte[] payload = new byte[20];
			payload[0] = mode.getModeValue();
			payload[1] = videoFormat.getVideoFormatValue();
			return payload;
		}
		return new byte[0];
	}
	
	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}
	
	@Override
	protected String getClassDebugInfo() {
		return "Mode [ " + mode + " ], VideoFormat [ " + videoFormat + " ]";
	}

//**************************************** MODE **********************************************************//

	/**
	 * Valid modes for the video input format
	 */
	public static enum MODE {
		/**
		 * The byte passed to each constant is the value sent on the wire.
		 */
		FIXED((byte)0x00),
		AUTO((byte)0x01);
		
		private byte mode;
		
		private MODE(final byte mode) {
			this.mode = mode;
		}
		
		/**
		 * Get the mode as a byte.
		 * 
		 * @return byte the mode
		 */
		public byte getModeValue() {
			return this.mode;
		}
		
		/**
		 * Creates a MODE object from the byte
		 * 
		 * @param givenMode The mode you need as a byte
		 * @return The MODE as MODE object or null if a wrong byte is given
		 */
		public static MODE valueOf(final byte givenMode) {
			MODE mode = null;
			for (final MODE t : MODE.values()) {
				if (givenMode == t.getModeValue()) {
					mode = t;
					break;
				}
			}
			return mode;
		}
	}

//**************************************** VIDEO_FORMAT **********************************************************//

	public static enum VIDEO_FORMAT {
		/**
		 * Each constant holds its wire byte, a resolution label and a frame rate. "n/a" and -1
		 * mean the value is undefined, and several constants share a label.
		 */
		NO((byte)0x00, "n/a", -1),
		PAL((byte)0x01, "n/a", -1),
		NTSC((byte)0x02, "n/a", -1),
		VGA((byte)0x03, "640x480", 30),
		FORMAT_720P((byte)0x04, "720P", -1),
		FORMAT_1080P((byte)0x05, "1080P", -1),
		FORMAT_QVGA((byte)0x06, "n/a", -1),
		FORMAT_720P25((byte)0x07, "720P", 25),
		FORMAT_720P30((byte)0x08, "720P", 30),
		FORMAT_720P50((byte)0x09, "720P", 50),
		FORMAT_720P60((byte)0x0A, "720P", 60),
		FORMAT_1080P25((byte)0x0B, "1080P", 25),
		FORMAT_1080P30((byte)0x0C, "1080P", 30),
		FORMAT_2592x1944P12((byte)0x0D, "2592x1944", 12),
		FORMAT_1440x1080P25((byte)0x0E, "1440x1080", 25),
		FORMAT_1440x1080P30((byte)0x0F, "1440x1080", 30),
		FORMAT_640x480P25((byte)0x10, "640x480", 25),
		FORMAT_1280x1024P25((byte)0x11, "1280x1024", 25),
		FORMAT_1280x1024P30((byte)0x12, "1280x1024", 30),
		FORMAT_2704x2032P25((byte)0x13, "5MP (4:3)", 25),
		FORMAT_2704x2032P30((byte)0x14, "5MP (4:3)", 30),
		FORMAT_2992x1680P25((byte)0x15, "5MP (16:9)", 25),
		FORMAT_2992x1680P30((byte)0x16, "5MP (16:9)", 30),
		FORMAT_3840x2160P15((byte)0x17, "4K UHD (16:9)", 15),
		FORMAT_3840x2160P25((byte)0x18, "4K UHD (16:9)", 25),
		FORMAT_3840x2160P30((byte)0x19, "4K UHD (16:9)", 30),
		FORMAT_4000x3000P15((byte)0x1A, "12MP (4:3)", 15),
		FORMAT_4000x3000P20((byte)0x1B, "12MP (4:3)", 20);

		private byte videoFormat;
		private int maxFrameRate = -1;
		private String maxResolution = null;
		
		private VIDEO_FORMAT(final byte videoFormat, final String maxResolution, final int maxFrameRate) {
			this.videoFormat = videoFormat;
			this.maxResolution = maxResolution;
			this.maxFrameRate = maxFrameRate;
		}
		
		/**
		 * Get the videoFormat as a byte.
		 * 
		 * @return byte The videoFormat
		 */
		public byte getVideoFormatValue() {
			return this.videoFormat;
		}
		
		/**
		 * Get the maximum frame rate for this format
		 * 
		 * @return int The maximum framerate for this format (or -1 if undefined)
		 */
		public int getMaxFrameRate() {
			return this.maxFrameRate;
		}
		
		/**
		 * Get the maximum resolution for this format
		 * 
		 * @return String The maximum resolution for this format ("n/a" if undefined)
		 */
		public String getMaxResolution() {
			return this.maxResolution;
		}
		
		/**
		 * Creates a VideoFormat object from the givenFormat
		 * 
		 * @param givenFormat The videoFormat you need as a byte
		 * @return The videoFormat as VideoFormat object or null if a wrong byte is given
		 */
		public static VIDEO_FORMAT valueOf(final byte givenFormat) {
			VIDEO_FORMAT format = null;
			for (final VIDEO_FORMAT t : VIDEO_FORMAT.values()) {
				if (givenFormat == t.getVideoFormatValue()) {
					format = t;
					break;
				}
			}
			return format;
		}
		
		/**
		 * Creates a VideoFormat object from the resolution-String
		 * 
		 * @param resolution The maxResolution of the videoFormat of your request
		 * @param maxFrameRate The maxFrameRate of the videoFormat of your request
		 * @return The videoFormat as VideoFormat object or null if a wrong param is given
		 */
		public static VIDEO_FORMAT valueOf(final String resolution, final int maxFrameRate) {
			VIDEO_FORMAT format = null;
			// Constants with frame rate -1 can never be found by this lookup. For example,
			// ("720P", -1) returns null, while ("720P", 25) returns FORMAT_720P25.
			if (resolution == null || maxFrameRate < 0) {
				return format;
			}
			for (final VIDEO_FORMAT t : VIDEO_FORMAT.values()) {
				// The label match ignores case, and the first match in declaration order wins.
				// ("640x480", 30) gives VGA and ("640x480", 25) gives FORMAT_640x480P25.
				if (t.getMaxResolution().equalsIgnoreCase(resolution) && t.getMaxFrameRate() == maxFrameRate) {
					format = t;
					break;
				}
			}
			return format;
		}
	}
}
