package de.talrator.v5.re.cm.shared.timerange;

/**
 * Diese Klasse dient lediglich zum Speichern und Aktualisieren der Information zu den Timebars
 * 
 */
public class TimeRangeInfoContainer {

	/**
	 * Die Informationen zu den Timebars
	 */
	private TimeRangeList timeRangeInfo;
	
	/**
	 * Zeitpunkt der die TimeRangeInfo betrifft
	 */
	private Long startTimestamp;
	
	/**
	 * Zeitpunkt, seit dem der Container die Informationen bereithält
	 */
	private final long timestamp;
	
	public TimeRangeInfoContainer(TimeRangeList timeRangeInfo, Long startTimestamp){
		this.timeRangeInfo = timeRangeInfo;
		this.startTimestamp = startTimestamp;
		// Set only here. The setters do not reset it, so getAge always counts from construction.
		this.timestamp = System.currentTimeMillis();
	}
	
	public TimeRangeList getTimeRangeInfo(){
		// Copies this container's start into the list on every call, replacing any start set on
		// that list elsewhere.
		this.timeRangeInfo.setStartTimestamp(startTimestamp);
		return this.timeRangeInfo;
	}
	
	public void setTimeRangeInfo(TimeRangeList timeRangeInfo){
		this.timeRangeInfo = timeRangeInfo;
	}
	
	public long getStartTimestamp(){
		// A null start passed to the constructor reads as 0.
		return this.startTimestamp == null ? 0 : this.startTimestamp;
	}
	
	public void setStartTimestamp(long startTimestamp){
		this.startTimestamp = startTimestamp;
	}
	
	/**
	 * Ermittelt das Alter des Objekts
	 * @return Alter in ms
	 */
	public long getAge(){
		return System.currentTimeMillis() - this.timestamp;
	}
	
}
