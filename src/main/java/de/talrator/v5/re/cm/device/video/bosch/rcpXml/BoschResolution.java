/*
 * Lists the video resolution modes by their numeric code, each with a display label, a width and a
 * height. getByNumber turns a code into its constant, or null when none matches. The javadoc table
 * above gives codes in decimal while the constants give them in hex, so 0x16 in the code is row 22
 * in the table. Codes 2, 0x45 and 0x48 to 0x4A have no constant.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

/**
 * <pre>
 *  0 => 'copy other stream',
            1 => 'compatibility mode to H2.64 BP+ (bitrate limited)',
            3 => 'SD',
            4 => '720p',
            5 => '720p full frame rate',
            6 => '1080p',
            7 => '720p skip=3',
            8 => '720p skip=4',
            9 => '1080p skip=7',
            10 => 'ROI PTZ',
            11 => '2592x1944',
            12 => '400x720 upright (cropped)',
            13 => '4CIF resolution 4:3 format (cropped)',
            14 => 'dual stream with independent ROI PTZ',
            15 => '1280x960 4:3 (cropped)',
            16 => '1440x1080',
            17 => '1280x1024',
            18 => '576x1024 upright (cropped)',
            19 => '720p (cropped)',
            20 => '2704x2032',
            21 => '2992x1680',
            22 => '3840x2160',
            23 => '4000x3000',
            24 => '3584x2016',
            25 => '800x600',
            26 => '1024x768',
            27 => '1280x960',
            28 => '1600x1200',
            29 => '3648x2160',
            30 => '2640x2640',
            31 => '1792x1792',
            32 => '1024x1024',
            33 => '800x800',
            34 => '1536x864',
            35 => '2560x1440',
            36 => '2560x960',
            37 => 'H264_FEDC_MODE_MP_3648x1080',
            38 => '1824x1080 with ROI PTZ',
            39 => '1824x540',
            40 => '1280x480',
            41 => '1536x1536',
            42 => '800x800 with ROI PTZ',
            43 => '768x768',
            44 => '768x288',
            45 => '2048x1152',
            46 => '2688x800',
            47 => '672x200',
            48 => '608x360',
            49 => '640x240',
            50 => '768x576',
            51 => '3584x504',
            52 => 'VGA (cropped)',
            53 => '2992x1680 @ SKIP 3',
            54 => '2704x2032 @ SKIP 3',
            55 => '2640x2640 @ SKIP 6',
            56 => '1792x1792 @ SKIP 2',
            57 => '1824x1080',
            58 => '1216x720',
            59 => '1280x1024 5:4 (cropped)',
            60 => '2048x1536',
            61 => '1920x1080 @ SKIP 2',
            62 => '1920x1080 (cropped)',
            63 => '3072x1728',
            64 => '3072x1728 @ SKIP 3',
            65 => '2688x1512',
            66 => '2304x1296',
            67 => '2688x1512 @ SKIP 2',
            68 => '2304x1296 @ SKIP 2',
            70 => '3264x1840',
            71 => '3264x1840 @ SKIP 3',
            75 => '3840x2160 @ SKIP6',
            76 => '3840x2160 @ SKIP3',
            77 => '3584x2016 @ SKIP8',
            78 => '3264_1840 @ SKIP3',
            79 => '3072_1728 @ SKIP2',
            80 => '3584x2016 @ SKIP6',
            81 => '3584x2016 @ SKIP2',
            82 => '1920x1440_CROP',
            83 => '2720x1530',
            84 => '2720x1530 @ SKIP2',
            85 => '1440x1440',
            86 => '2688x1520',
            87 => '2688x1520 @ SKIP2',
            88 => '1920x1080 @ SKIP4',
            89 => '1920x1080 @ SKIP3',
            90 => '1280x720 @ SKIP2',
            91 => '1536x864 @ SKIP2',
 * </pre>
 */
public enum BoschResolution {

	/**
	 * Modes without a fixed frame size carry 0 for both width and height: this one, the
	 * compatibility mode, SD, ROI_PTZ and the dual stream. Callers computing pixel counts or
	 * aspect ratios must check for zero.
	 */
	copy_other_stream("copy other stream", 0 , 0 , 0x0),
	compatibility_mode_to_H264_BP_plus_bitrate_limited("compatibility mode to H2.64 BP+ (bitrate limited)", 0 , 0 , 0x01),
	SD("SD", 0 , 0 , 0x03),
	_720p("720p", 1280 , 720 , 0x04),
	_720p_full_frame_rate("720p full frame rate", 1280 , 720 , 0x05),
	_1080p("1080p", 1920 , 1080 , 0x06),
	/**
	 * Skip variants share their base mode's dimensions. _720p, _720p_skip_3 and _720p_skip_4 are
	 * all 1280x720, so a lookup by size alone would be ambiguous; only the number tells them
	 * apart.
	 */
	_720p_skip_3("720p skip=3", 1280 , 720 , 0x07),
	_720p_skip_4("720p skip=4", 1280 , 720 , 0x08),
	_1080p_skip_7("1080p skip=7", 1920 , 1080 , 0x09),
	ROI_PTZ("ROI PTZ", 0 , 0 , 0x0A),
	_2592x1944("2592x1944", 2592 , 1944 , 0x0B),
	_400x720_upright_cropped_("400x720 upright (cropped)", 400 , 720 , 0x0C),
	/**
	 * The label names no size, so 704x576 is known only from this constant.
	 */
	_4CIF_resolution_4_3_format_cropped_("4CIF resolution 4:3 format (cropped)", 704 , 576 , 0x0D),
	dual_stream_with_independent_ROI_PTZ("dual stream with independent ROI PTZ", 0 , 0 , 0x0E),
	_1280x960_4_3_cropped_("1280x960 4:3 (cropped)", 1280 , 960 , 0x0F),
	_1440x1080("1440x1080", 1440 , 1080 , 0x10),
	_1280x1024("1280x1024", 1280 , 1024 , 0x11),
	_576x1024_upright_cropped_("576x1024 upright (cropped)" , 576 , 1024 , 0x12),
	_720p_cropped_("720p (cropped)", 1280 , 720 , 0x13),
	_2704x2032("2704x2032", 2704 , 2032 , 0x14),
	_2992x1680("2992x1680", 2992 , 1680 , 0x15),
	_3840x2160("3840x2160", 3840 , 2160 , 0x16),
	_4000x3000("4000x3000", 4000 , 3000 , 0x17),
	_3584x2016("3584x2016", 3584 , 2016 , 0x18),
	_800x600("800x600" , 800 , 600 , 0x19),
	_1024x768("1024x768" , 1024 , 768 , 0x1A),
	_1280x960("1280x960" , 1280 , 960 , 0x1B),
	_1600x1200("1600x1200" , 1600 , 1200 , 0x1C),
	_3648x2160("3648x2160", 3648 , 2160 , 0x1D),
	_2640x2640("2640x2640", 2640 , 2640 , 0x1E),
	_1792x1792("1792x1792", 1792 , 1792 , 0x1F),
	_1024x1024("1024x1024", 1024 , 1024 , 0x20),
	_800x800("800x800", 800 , 800 , 0x21),
	_1536x864("1536x864", 1536 , 864 , 0x22),
	_2560x1440("2560x1440", 2560 , 1440 , 0x23),
	_2560x960("2560x960", 2560 , 960 , 0x24),
	H264_FEDC_MODE_MP_3648x1080("H264_FEDC_MODE_MP_3648x1080", 3648 , 1080 , 0x25),
	_1824x1080_with_ROI_PTZ("1824x1080 with ROI PTZ", 1824 , 1080 , 0x26),
	_1824x540("1824x540", 1824 , 540 , 0x27),
	_1280x480("1280x480", 1280 , 480 , 0x28),
	_1536x1536("1536x1536", 1536 , 1536 , 0x29),
	_800x800_with_ROI_PTZ("800x800 with ROI PTZ", 800 , 800 , 0x2A),
	_768x768("768x768", 768 , 768 , 0x2B),
	_768x288("768x288", 768 , 288 , 0x2C),
	_2048x1152("2048x1152", 2048 , 1152 , 0x2D),
	_2688x800("2688x800", 2688 , 800 , 0x2E),
	_672x200("672x200", 672 , 200 , 0x2F),
	_608x360("608x360", 608 , 360 , 0x30),
	_640x240("640x240", 640 , 240 , 0x31),
	_768x576("768x576", 768 , 576 , 0x32),
	_3584x504("3584x504", 3584 , 504 , 0x33),
	VGA_cropped_("VGA (cropped)", 640 , 480 , 0x34),
	_2992x1680_SKIP_3("2992x1680 @ SKIP 3", 2992 , 1680 , 0x35),
	_2704x2032_SKIP_3("2704x2032 @ SKIP 3", 2704 , 2032 , 0x36),
	_2640x2640_SKIP_6("2640x2640 @ SKIP 6", 2640 , 2640 , 0x37),
	_1792x1792_SKIP_2("1792x1792 @ SKIP 2", 1792 , 1792 , 0x38),
	_1824x1080("1824x1080", 1824 , 1080 , 0x39),
	_1216x720("1216x720", 1216 , 720 , 0x3A),
	_1280x1024_5_4_cropped_("1280x1024 5:4 (cropped)", 1280 , 1024 , 0x3B),
	_2048x1536("2048x1536", 2048 , 1536 , 0x3C),
	_1920x1080_SKIP_2("1920x1080 @ SKIP 2", 1920 , 1080 , 0x3D),
	_1920x1080_cropped("1920x1080 (cropped)", 1920 , 1080 , 0x3E),
	_3072x1728("3072x1728", 3072 , 1728 , 0x3F),
	_3072x1728_SKIP_3("3072x1728 @ SKIP 3", 3072 , 1728 , 0x40),
	_2688x1512("2688x1512", 2688 , 1512 , 0x41),
	_2304x1296("2304x1296", 2304 , 1296 , 0x42),

	/**
	 * The code jumps from 0x44 to 0x46, so getByNumber(0x45) returns null.
	 */
	_2688x1512_SKIP_2("2688x1512 @ SKIP 2", 2688 , 1512 , 0x43),
	_2304x1296_SKIP_2("2304x1296 @ SKIP 2", 2304 , 1296 , 0x44),
	_3264x1840("3264x1840", 3264 , 1840 , 0x46),
	_3264x1840_SKIP_3("3264x1840 @ SKIP 3", 3264 , 1840 , 0x47),

	/**
	 * Codes 0x48 to 0x4A are skipped, and this entry, 0x4B, is row 75 in the table.
	 */
	_3840x2160_SKIP6("3840x2160 @ SKIP6", 3840 , 2160 , 0x4B),
	_3840x2160_SKIP3("3840x2160 @ SKIP3", 3840 , 2160 , 0x4C),
	_3584x2016_SKIP8("3584x2016 @ SKIP8", 3584 , 2016 , 0x4D),
	/**
	 * The label uses an underscore, "3264_1840 @ SKIP3". It is a separate code from 0x47, whose
	 * label is "3264x1840 @ SKIP 3" with the same dimensions, and getName returns each label
	 * verbatim.
	 */
	_3264_1840_SKIP3("3264_1840 @ SKIP3", 3264 , 1840 , 0x4E),
	_3072_1728_SKIP2("3072_1728 @ SKIP2", 3072 , 1728 , 0x4F),
	_3584x2016_SKIP6("3584x2016 @ SKIP6", 3584 , 2016 , 0x50),
	_3584x2016_SKIP2("3584x2016 @ SKIP2", 3584 , 2016 , 0x51),
	_1920x1440_CROP("1920x1440_CROP", 1920 , 1440 , 0x52),
	_2720x1530("2720x1530", 2720 , 1530 , 0x53),
	_2720x1530_SKIP2("2720x1530 @ SKIP2", 2720 , 1530 , 0x54),
	_1440x1440("1440x1440", 1440 , 1440 , 0x55),
	_2688x1520("2688x1520", 2688 , 1520 , 0x56),
	_2688x1520_SKIP2("2688x1520 @ SKIP2", 2688 , 1520 , 0x57),
	_1920x1080_SKIP4("1920x1080 @ SKIP4", 1920 , 1080 , 0x58),
	_1920x1080_SKIP3("1920x1080 @ SKIP3", 1920 , 1080 , 0x59),
	_1280x720_SKIP2("1280x720 @ SKIP2", 1280 , 720 , 0x5A),
	/**
	 * 0x5B is 91, the highest code; anything above it has no constant.
	 */
	_1536x864_SKIP2("1536x864 @ SKIP2", 1536 , 864 , 0x5B);

	/**
	 * Boxed, but every constant passes a literal, so neither field is ever null.
	 */
	private Integer width;
	private Integer height;
	/**
	 * The code getByNumber compares against; no two constants here share one.
	 */
	private int number;
	private String name;

	BoschResolution(String name, Integer width, Integer height, int number) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.number = number;
	}

	/**
	 * Linear scan over values() that returns the first match. getByNumber(61) and
	 * getByNumber(0x3D) both give _1920x1080_SKIP_2, and 2 gives null.
	 */
	public static BoschResolution getByNumber(int number) {
		for (BoschResolution r : BoschResolution.values()) {
			if (r.number == number) {
				return r;
			}
		}
		return null;
	}

	public Integer getWidth() {
		return width;
	}

	public Integer getHeight() {
		return height;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * The display label rather than the enum constant name: _720p.getName() is "720p", while
	 * name() is "_720p".
	 */
	public String getName() {
		return name;
	}
}
