package de.talrator.v5.shared.net.srpc.re;

/**
 * Valid {@link Track} types.
 */
public enum TrackType {

	/** Alarm track. */
	ALARM(0),
	
	/** Standard track. */
	STANDARD(1),
	
	/** No track type. */
	UNKNOWN(-1);
	
	/** Numeric track type. */
	private final int type;
	
	private TrackType(final int type) {
		this.type = type;
	}
	
	/**
	 * Returns the numeric track type.
	 * 
	 * @return Numeric track type.
	 */
	public int getNumericType() {
		return type;
	}
	
	/**
	 * Searches for the corresponding track type of the specified numeric type
	 * and returns it. If no type exists, {@link #UNKNOWN} will be returned.
	 * 
	 * @param type The numeric track type to get.
	 * @return The corresponding track type of the numeric track type.
	 */
	public static TrackType getByType(final int type) {
		for (TrackType value : TrackType.values()) {
			if (value.getNumericType() == type) {
				return value;
			}
		}
		return TrackType.UNKNOWN;
	}
}
