package de.talrator.v5.shared.util;

/**
 * This class is used to track the number of time a message appears and when it happened.
 */
public class TimeAndOccurence {
	private long time;
	private long occurence;

	/**
	 * This is the constructor of this class.
	 * 
	 */
	public TimeAndOccurence() {
		time = System.currentTimeMillis();
		occurence = 0;
	}

	/**
	 * <p>
	 * This method returns the time where this instance is created.
	 * </p>
	 * <p>
	 * It is set to the current time if {@link #resetTimeAndOccurence()} is called
	 * </p>
	 * 
	 * @return time where this instance was created or last reset
	 */
	public long getTime() {
		return time;
	}

	/**
	 * <p>
	 * This method returns the number of time this message appears since the initial time.
	 * </p>
	 * 
	 * @return number of time this log message appeared
	 */
	public long getOccurence() {
		return occurence;
	}

	/**
	 * <p>
	 * This method increases the number of occurence.
	 * </p>
	 */
	public void addOccurence() {
		occurence++;
	}

	/**
	 * <p>
	 * This method reset the time and the occurence number.
	 * </p>
	 * 
	 */
	public void resetTimeAndOccurence() {
		time = System.currentTimeMillis();
		occurence = 0;
	}
}
