package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Calendar;

/**
 * Range values are millisecond offsets from local midnight, so each lies between 0 and 86400000.
 */
class DayRange {

	// Defined start and end times in a range of clock times (logical time span)
	// element 0 = start time in milliseconds since 00:00:00,000 midnight of the day
	// element 1 = end time in milliseconds since 00:00:00,000 midnight of the day
	// midnight = 00:00:00,000
	private long[][] ranges = (long[][]) null;

	public DayRange(long[][] nRanges) {
		ranges = nRanges;
	}

	public long[][] getRanges() {
		if (ranges == null || ranges.length <= 0) {
			return new long[0][0];
		}
		return ranges;
	}

	public long getExpirationTime() throws ConfigurationException {
		return getExpirationTime(System.currentTimeMillis());
	}

	public long getExpirationTime(long timestamp) throws ConfigurationException {

		long tsStart, tsEnd, gap;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		// Uses the default time zone. Example: 01:30:00,250 gives 3600000 + 1800000 + 0 + 250 =
		// 5400250.
		long millisecondsOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE)
				* 60000L + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);

		// Default if no range is found: negative value of one day minus the current time of day
		long expirationTime = millisecondsOfDay - 86400000L;

		// Search for the correct current range
		for (long[] range : getRanges()) {

			tsStart = range[0];
			tsEnd = range[1];

			// First case: currently in the active 'freeze range'
			// --> return remaining time from current clock time to end of freeze range
			// timestamp >= start && timestamp < end
			if (millisecondsOfDay >= tsStart && millisecondsOfDay < tsEnd) {
				// Positive result: time left until the current range ends. The first containing
				// range in array order wins.
				expirationTime = tsEnd - millisecondsOfDay;
				break;
			}

			// Second case: not yet in a freeze range, but before its end
			// --> negated remaining time from current clock time to start of freeze range,
			// keeping the nearest one
			if (millisecondsOfDay < tsEnd) {
				// Negative result: time until a later range starts, keeping the value closest to
				// zero. Example: now 08:00 and range 09:00–10:00 give -3600000.
				gap = -(tsStart - millisecondsOfDay);
				if (gap > expirationTime) {
					expirationTime = gap;
				}
			}
		}

		return expirationTime;
	}

	@Override
	public String toString() {
		String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());

		StringBuilder sb = new StringBuilder(128);

		sb.append("[").append(sThis.substring(sThis.lastIndexOf('.') + 1));
		for (long[] range : ranges) {
			sb.append(", Range=[").append(Basic.longToFormattedString(range[0])).append(":").append(Basic.longToFormattedString(range[1])).append("]");
		}

		return sb.toString();
	}
}
