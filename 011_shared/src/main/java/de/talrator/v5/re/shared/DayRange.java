/*
 * Holds daily ranges as [start, end] milliseconds since local midnight; getExpirationTime returns
 * the time left in the range holding the timestamp's time of day, or, negated, the wait until the
 * nearest later start.
 */
package de.talrator.v5.re.shared;

import java.util.Calendar;

class DayRange
{
	private long[][] ranges = null;
	
	DayRange( long[][] nRanges ) {
		ranges = nRanges;
	}
	
	public long[][] getRanges()
	{
		if (ranges != null  &&
			ranges.length > 0)
		{
			return ranges;
		}
		else
		{
			return new long[0][0]; 
		}
	}

	public long getExpirationTime(long timestamp) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		final long millisecondsOfDay = calendar.get(Calendar.HOUR_OF_DAY)*(60*60*1000L)+calendar.get(Calendar.MINUTE)*(60*1000L)+calendar.get(Calendar.SECOND)*1000L+calendar.get(Calendar.MILLISECOND);
		long expirationTime = millisecondsOfDay - (24L*60L*60L*1000L);
		for(long[] range : getRanges()) {
			final long tsStart = range[0];
			final long tsEnd = range[1];
			if (millisecondsOfDay >= tsStart  &&
				millisecondsOfDay < tsEnd) {
				expirationTime = tsEnd - millisecondsOfDay;
				break;
			}
			else
				if (millisecondsOfDay < tsEnd) {
					// Gaps are negative, so the largest one marks the closest start: at 10:00 a
					// range from 12:00 gives -7,200,000, beating the initial -50,400,000.
					final long gap = -(tsStart - millisecondsOfDay);
					if (gap > expirationTime) {
						expirationTime = gap;
					}
				}
		}
		return expirationTime;
	}
}
