package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.mpeg.ResolutionMapping;

/**
 * Final class for RCP Packet CMD_CONF_JPEG_STREAM_SETUP
 * 
 * <br>direction: 1->10 or 10->2
 * <br>numdesc: varying
 * <br>itemcount: subcommand dependent
 * <br>
 * <br>Body: resolution, FPS and quality, 4 bytes each.
 */
public final class JpegStreamSetup extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP JpegStreamSetup";
	
	{
		setCommand(CMD_CONF_JPEG_STREAM_SETUP);
		setDataType((byte)0x0C);
	}
	
	/**
	 * The three values stay -1 until they are set or deserialized.
	 */
	private int resolutionValue = -1;
	private int fpsValue = -1;
	private int qualityValue = -1;
	
	/**
	 * Sets the resolution
	 * 
	 * @param resolution (int) The resolution for the jpeg-stream. possible values can be found within the ResolutionMapping-Enum
	 */
	public void setResolution(int resolution){
		this.resolutionValue = resolution;
	}
	
	/**
	 * Sets the frame rate per second
	 * 
	 * @param fps (int) The frame rate
	 */
	public void setFPS(int fps){
		this.fpsValue = fps;
	}
	
    /**
     * Sets the quality of the image.
     * Range from 1 (best) to 100 (worst).
     * A low quality value results in a better quality/size ratio.
     * 
     * @param quality (int) Quality of the image as described above.
     */
	public void setQuality(int quality){
		this.qualityValue = quality;
	}

	/**
	 * Getter for the resolution
	 * 
	 * @return int The resolution
	 */
	public int getResolution() {
		return resolutionValue;
	}

	/**
	 * Getter for the frame rate per second
	 * 
	 * @return int The frame rate
	 */
	public int getFPS() {
		return fpsValue;
	}

	/**
	 * Getter for the quality
	 * 
	 * @return int The quality
	 */
	public int getQuality() {
		return qualityValue;
	}

	@Override
	protected void deserializeBody(final byte[] data) {
		// A non-empty body must hold 12 bytes: resolution at offset 0, FPS at 4 and quality at 8.
		if (data != null && data.length > 0) {
			byte[] resolutionData = new byte[4];
			byte[] fpsData = new byte[4];
			byte[] qualityData = new byte[4];
			System.arraycopy(data, 0, resolutionData, 0, 4);
			System.arraycopy(data, 4, fpsData, 0, 4);
			System.arraycopy(data, 8, qualityData, 0, 4);
			
			resolutionValue = bytesToInt(resolutionData);
			fpsValue = bytesToInt(fpsData);
			qualityValue = bytesToInt(qualityData);
		}
	}

	@Override
	public byte[] serializeBody() {
		// A request sends all three values as 4-byte fields in that order, and a response sends
		// nothing.
		if (isActionRequest()) {
			byte[] data = new byte[12];

			System.arraycopy(intTo4Bytes(resolutionValue), 0, data, 0, 4);
			System.arraycopy(intTo4Bytes(fpsValue), 0, data, 4, 4);
			System.arraycopy(intTo4Bytes(qualityValue), 0, data, 8, 4);

			return data;
		} else {
			return new byte[0];
		}
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		// A read request or a write response prints only the numdesc; the other cases add the
		// values.
		if (isActionRequest() ^ getWrite()) {
			return "Encoder [ " + toStringNumdesc() + " ]";
		} else {
			return "Encoder [ " + toStringNumdesc() + " ], ResolutionValue [ " + ResolutionMapping.valueOf(resolutionValue) + " ], FPSValue [ " + getFPS() + " ], QualityValue [ " + getQuality() + " ]";
		}
	}
}
