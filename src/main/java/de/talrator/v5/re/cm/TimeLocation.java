package de.talrator.v5.re.cm;

import de.talrator.v5.shared.proxy.ent.Location;

/**
 * The TimeLocation relationship.
 *
 *
 */

class TimeLocation {

	/**
	 * The constructor stores both values as given, so either may be null and toString then prints
	 * "null". There are no setters and the getters are final.
	 */
	private Long time = null;

	private Location location = null;

	/**
	 * Constructor of the class {@code TimeLocation} which takes the
	 * specified parameters and stores them.
	 *
	 * @param time The time stamp.
	 * @param location The location depend on the time stamp.
	 *
	 */

	public TimeLocation(Long time, Location location) {
		super();
		this.time = time;
		this.location = location;
	}

	/**
	 * Returns the time stamp.
	 * 
	 * @return The time stamp.
	 */
	
	public final Long getTime() {
		return this.time;
	}
	
	/**
	 * Returns the location.
	 * 
	 * @return The location.
	 */
	
	public final Location getLocation() {
		return this.location;
	}
	
	/**{@inheritDoc}
	 * 
	 */
	@Override
	public final String toString() {
		
		return "TimeLocation: Time -> " + this.time + " | Location -> " + this.location;
	}

}
