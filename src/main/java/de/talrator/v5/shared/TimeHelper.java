/*
 * Turns millisecond spans into readable text and derives local time-of-day and day counts from
 * timestamps, using the default `Calendar` and so the default time zone; all methods are static
 * and share no state.
 */
package de.talrator.v5.shared;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeHelper {

  /** January 1, 1970, 00:00:00 UTC */
  public static final long UNIX_EPOCH_START = 0;

  /**
   * Days come from the whole span, hours from the remainder after whole days, minutes from the
   * remainder after whole hours; seconds are dropped, so 90,061,000 ms gives "1 d, 1 h, 1 m".
   */
  public static String getReadableTimerange(long nTimerange)
  {
    if (nTimerange < 0) {
      return "INVALID TIMERANGE";
    } else {
      final long days = TimeUnit.MILLISECONDS.toDays(nTimerange);
      final long hours = TimeUnit.MILLISECONDS
              .toHours(nTimerange % TimeUnit.DAYS.toMillis(1));
      final long minutes = TimeUnit.MILLISECONDS.toMinutes(nTimerange % TimeUnit.HOURS.toMillis(1));
      return String.format("%d d, %d h, %d m", days, hours, minutes);
    }
  }

  public static String timeStringTillMidnight(long timeTillMidnight) {
    if (timeTillMidnight < 0) {
      return "--:--";
    } else {
      // Hours are not reduced modulo a day, so 90,000,000 ms gives "25:00".
      final long hours = TimeUnit.MILLISECONDS.toHours(timeTillMidnight);
      final long minutes = TimeUnit.MILLISECONDS.toMinutes(timeTillMidnight % TimeUnit.HOURS.toMillis(1));
      return String.format("%02d:%02d", hours, minutes);
    }
  }

  public static long getMillisecondsInDay() {
    return TimeHelper.getMillisecondsInDay(new Date().getTime());
  }

  public static long getMillisecondsInDay(final long time) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);

    // Sums the local clock fields, giving milliseconds since local midnight.
    final long nMillisecondsOfDay = TimeUnit.HOURS.toMillis(calendar.get(Calendar.HOUR_OF_DAY))
            + TimeUnit.MINUTES.toMillis(calendar.get(Calendar.MINUTE))
            + TimeUnit.SECONDS.toMillis(calendar.get(Calendar.SECOND)) + calendar.get(Calendar.MILLISECOND);

    return nMillisecondsOfDay;
  }

  public static long getMilliseconds(final long days, final long hours, final long minutes, final long seconds) {
    return  TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.SECONDS.toMillis(seconds);
  }

  public static int getDaysSince1970(final long ts) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(ts);
    final int nActualYear = calendar.get(Calendar.YEAR);
    // `DAY_OF_YEAR` is 1-based, so 1 January 1970 yields 1.
    int nDaySince1970 = calendar.get(Calendar.DAY_OF_YEAR);
    // Add the number of days of every full year since 1970
    for (int i = 1970; i < nActualYear; i++) {
      // December 31 carries 365 or 366 as its day of year, so each earlier year adds its length; 1
      // January 1971 yields 366.
      calendar.set(i, Calendar.DECEMBER, 31, 5, 6, 7);
      nDaySince1970 += calendar.get(Calendar.DAY_OF_YEAR);
    }
    return nDaySince1970;
  }
}
