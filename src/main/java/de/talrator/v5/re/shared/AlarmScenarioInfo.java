package de.talrator.v5.re.shared;

/**
 * A simple container to represent an alarm scenario.
 *
 */
public class AlarmScenarioInfo {
	
	private final long id;
	private final String name;

	/**
	 * Values are stored as given; aName is not checked for null.
	 */
	public AlarmScenarioInfo(long aID, String aName) {
		this.id = aID;
		this.name = aName;
	}

	public long getID() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
}
