package de.talrator.v5.re.cm.device.video.bosch.mpeg;

/**
 * Enum for resolution Mapping.
 */
public enum ResolutionMapping {

	/**
	 * QCIF (176x 144) resolution.
	 */
	BOSCH_QCIF(176, 144, 0),

	/**
	 * CIF (352 x 288) resolution.
	 */
	BOSCH_CIF(352, 288, 1),

	/**
	 * CIF (352 x 240) resolution.
	 */
	BOSCH_CIF_SPECIAL(352, 240, 1),
	
	/**
	 * 2CIF (704 x 288) resolution.
	 */
	BOSCH_2CIF(704, 288, 2),

	/**
	 * 4CIF (704 x 576) resolution.
	 */
	BOSCH_4CIF(704, 576, 3),

	/**
	 * Bosch specivic 1/2 D1 (352 x 480) resolution.
	 */
	BOSCH_1_2D1(352, 480, 4),

	/**
	 * Bosch specivic 2/3 D1 (480 x 480) resolution.
	 */
	BOSCH_2_3D1(480, 480, 5),

	/**
	 * QVGA (320 x 240) resolution.
	 */
	BOSCH_QVGA(320, 240, 6),

	/**
	 * VGA (640 x 480) resolution.
	 */
	BOSCH_VGA(640, 480, 7),

	/**
	 * Bosch specivic WQCIF (256 x 144) resolution.
	 */
	BOSCH_WD144(256, 144, 8),

	/**
	 * Bosch specivic WCIF (512 x 288) resolution.
	 */
	BOSCH_WD288(512, 288, 9),

	/**
	 * Bosch specivic WQVGA (768 x 432) resolution.
	 */
	BOSCH_WD432(768, 432, 10),

	/**
	 * Bosch specivic 1_1280_1024 resolution.
	 */
	BOSCH_1280_1024(1280, 1024, 11),
	
	/**
	 * Bosch specivic 720P resolution.
	 */
	BOSCH_720P(1280, 720, 12),
	
	/**
	 * Bosch spcivic 1080P resolution.
	 */
	BOSCH_1080P(1920, 1080, 0x0E),
	
	/**
	 * Bosch specivic 5MP resolution.
	 */
	BOSCH_5MP(2592, 1944, 0x0F),
	
	/**
	 * Bosch spcivic 1_1280_960 resolution.
	 */
	BOSCH_1280_960(1280, 960, 0x10),

	/**
	 * Bosch spcivic 1_1440_1080 resolution.
	 */
	BOSCH_1440x_1080(1440, 1080, 0x11);
	
	
	/** The width. */
	private int width;

	/** The height. */
	private int height;

	/** The resolution tag. */
	private int resolutionTag;

	/**
	 * Instantiates a new video resolution mapping.
	 *
	 * @param width            width
	 * @param height           height
	 * @param resolutionTag    the resolution tag
	 */
	private ResolutionMapping(int width, int height, int resolutionTag) {
		this.width = width;
		this.height = height;
		this.resolutionTag = resolutionTag;
	}

	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the height.
	 *
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the resolution tag.
	 *
	 * @return the resolution tag
	 */
	public int getResolutionTag() {
		return resolutionTag;
	}

	/**
	 * Value of.
	 *
	 * @param width            width
	 * @param height           height
	 * @return the resolution mapping
	 */
	public static ResolutionMapping valueOf(int width, int height) {

		ResolutionMapping match = null;

		for (ResolutionMapping mapping : ResolutionMapping.values()) {
			if (width == mapping.getWidth() && height == mapping.getHeight()) {
				match = mapping;
				break;
			}
		}

		return match;
	}

	/**
	 * Value of.
	 *
	 * @param resolutionTag    the resolution tag
	 * @return the resolution mapping
	 */
	public static ResolutionMapping valueOf(int resolutionTag) {

		ResolutionMapping match = null;

		for (ResolutionMapping mapping : ResolutionMapping.values()) {
			if (resolutionTag == mapping.getResolutionTag()) {
				match = mapping;
				break;
			}
		}

		return match;
	}
}
