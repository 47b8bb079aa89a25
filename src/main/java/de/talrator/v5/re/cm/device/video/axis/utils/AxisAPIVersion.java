package de.talrator.v5.re.cm.device.video.axis.utils;

/**
 * enum to show VideoServer SDK API Version
 * 
 * @see AxisAPIVersion#VERSION_UNKNWON
 */
public enum AxisAPIVersion {
	/** VideoServer SDK API VERSION_2 */
	VERSION_2(2),
	/** VideoServer SDK API VERSION_3 */
	VERSION_3(3),
	/** if version is not 2 or 3 */
	VERSION_UNKNWON(-1);

	/** identifier instead ordinal value */
	private final int identifier;

	/**
	 * private constructor
	 * 
	 * @param identifier number for VideoServer SDK API Version
	 */
	private AxisAPIVersion(int identifier) {
		// Lookups go through this number, not the ordinal, so reordering the constants does not
		// change what valueOf(int) returns.
		this.identifier = identifier;
	}

	/**
	 * identifier instead ordinal value
	 * 
	 * @return identifier
	 */
	public int getIdentifier() {
		return identifier;
	}

	/**
	 * returns the equivalent programming constant from AxisAPIVersion
	 * 
	 * @param identifier number for VideoServer SDK API Version
	 * @return VideoServer SDK API Version
	 */
	public static AxisAPIVersion valueOf(int identifier) {
		// Never returns null. Any number other than 2 or 3 gives VERSION_UNKNWON, and so does -1,
		// which is its own identifier.
		for (AxisAPIVersion type : values()) {
			if (type.getIdentifier() == identifier)
				return type;
		}
		return VERSION_UNKNWON;
	}
}
