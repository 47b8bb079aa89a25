package de.talrator.v5.shared;

/**
 * The various Stream types defined by the MPEG4 specification. Additional info
 * is available on
 * <a href="http://www.iana.org/assignments/rtp-parameters">http://www.iana.org/
 * assignments/rtp-parameters</a>.
 *
 */
public enum Mpeg4GenericStreamTypes {

	FORBIDDEN(0x0), OBJECT_DESCRIPTOR_STREAM(0x1), CLOCK_REFERENCE_STREAM(0x2), SCENE_DESCRIPTOR_STREAM(0x3), VISUAL_STREAM(
			0x4), AUDIO_STREAM(0x5), MPEG7_STRERAM(0x6), IPMP_STREAM(0x7), OBJECT_CONTENT_INFO_STREAM(0x8), MPEGJ_STREAM(
					0x9), UNSPECIFIED(-1);

	private final int type;

	private Mpeg4GenericStreamTypes(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Stream type mapping.
	 * 
	 * @param givenType
	 *            the received type
	 * 
	 * @return the {@link Mpeg4GenericStreamTypes} value
	 */
	public static Mpeg4GenericStreamTypes valueOf(int givenType) {

		Mpeg4GenericStreamTypes type = UNSPECIFIED;

		// Linear search over all constants; the first constant whose code matches wins.
		for (Mpeg4GenericStreamTypes t : values()) {
			if (givenType == t.type) {
				type = t;
				break;
			}
		}

		return type;
	}

	@Override
	public String toString() {
		return "Mpeg4GenericStreamType: " + this.getType() + ", Name: " + this.name();
	}
}
