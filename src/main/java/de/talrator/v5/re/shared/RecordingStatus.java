package de.talrator.v5.re.shared;

/****************************************************************************
 * Recording status
 *
 ******************************************************************************/
public enum RecordingStatus {

	/**
	 * valueOf(int) and isExisting match on these codes, so changing one changes how stored ints
	 * map to constants.
	 */
	NO_RECORDING(-1), ALARM_RECORDING(0), STANDRAD_RECORDING(1);

	private int type;

	private RecordingStatus(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * checks if the given type is an existing status.
	 * @param givenType the given type which is to check.
	 * @return true if the status exists.
	 */
	public static boolean isExisting(int givenType){		
		for (RecordingStatus t : RecordingStatus.values()) {
			if (givenType == t.type) {
				//status exists.
				return true;
			}
		}
		
		//status is not registered
		return false;
	}
	
	/**
	 * gets the enum of the given type
	 * @param givenType the given type.
	 * @return the enum of the given type. null if does not exists.
	 */
	public static RecordingStatus valueOf(int givenType) {
		RecordingStatus type = null;
		for (RecordingStatus t : RecordingStatus.values()) {
			if (givenType == t.type) {
				// status found
				type = t;
				break;
			}				
		}
		return type;
	}
	
	@Override
	public String toString(){
		// Because toString is overridden, use name() to get the bare constant name.
		return ("RecordingStatus: " + getType() + ", Name: " + name());
	}
}
