/*
 * Holds a Day, a time of day in milliseconds and a list of calendar ids, with toString rendering
 * the time as HH:MM:SS,millis.
 */
package de.talrator.v5.re.shared;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************
 * Day and time of day (in ms) used for synchronization.
 *
 ******************************************************************************/
public class SynchronizationTime{

	private Day day;
	private long timeStamp;

	
	/**
	 * The work center calendars whose holidays a HOLIDAY entry stands for.
	 */
	private final List<Long> calendarIds;

	public SynchronizationTime(Day day, long timeStamp){
		// Passes a new empty list, so getCalendarIds never returns null for objects built here.
		this(day, timeStamp, new ArrayList<Long>());
	}

	public SynchronizationTime(Day day, long timeStamp, List<Long> calendarIds){
		this.day= day;
		this.timeStamp=timeStamp;
		// The list is stored as passed, and getCalendarIds returns that same reference.
		this.calendarIds=calendarIds;
	}

	public final List<Long> getCalendarIds() {
		return calendarIds;
	}

	public final Day getDay() {
		return day;
	}

	public final long getTimeStamp() {
		return timeStamp;
	}
	
	@Override
	public String toString() {
				
		int hour = 0;
		int minutes = 0;
		int seconds = 0;
		int millis = 0;
		
		// The long is cast to int, so only values within int range format as expected; for
		// example, 3723004 gives hour 1, minutes 2, seconds 3 and millis 4, printed as 01:02:03,4
		// because millis are not padded.
		int time = (int) this.timeStamp;
		hour = time / (60 * 60 * 1000);
		time -= hour * (60 * 60 * 1000);
		if (time > 0) {
			minutes = time / (60 * 1000);
			time -= minutes * (60 * 1000);
			if (time > 0) {
				seconds = time / 1000;
				time -= seconds * 1000;
				if (time > 0) {
					millis = time;
				}
			}
		}		
		// day.name() requires a non-null day.
		return ("Day: " + day.name() + ", Time: " + (hour < 10 ? "0" : "") + hour + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds + "," + millis);
	}	
}
