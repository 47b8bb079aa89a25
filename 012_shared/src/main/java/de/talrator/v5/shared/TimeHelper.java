package de.talrator.v5.shared;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeHelper {
    
    /**
     * Breaks a non-negative span in milliseconds into days, leftover hours and leftover minutes,
     * dropping seconds. Example: 90061000 ms gives "1 d, 1 h, 1 m". Negative input returns a fixed
     * marker instead.
     */
    public static String getReadableTimerange(long nTimerange) {
        if(nTimerange < 0) {
            return "INVALID TIMERANGE";
        } else {
            long days = TimeUnit.MILLISECONDS.toDays(nTimerange);
            long hours = TimeUnit.MILLISECONDS.toHours(nTimerange % TimeUnit.DAYS.toMillis(1));
            long minutes = TimeUnit.MILLISECONDS.toMinutes(nTimerange % TimeUnit.HOURS.toMillis(1));
            
            return String.format("%d d, %d h, %d m", days, hours, minutes);
        }
    }
    
    public static String timeStringTillMidnight(long timeTillMidnight) {
        if(timeTillMidnight < 0)
            return "--:--";
        // Hours are not reduced modulo 24, so 5400000 ms gives "01:30" and 90000000 ms gives
        // "25:00".
        long hours = TimeUnit.MILLISECONDS.toHours(timeTillMidnight);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeTillMidnight % TimeUnit.HOURS.toMillis(1));
        return String.format("%02d:%02d", hours, minutes);
    }
    
    /**
     * Gets the amount of milliseconds since the start of the actual day.
     *
     * @return amount of milliseconds since 00:00
     */
    public static long getMillisecondsInDay() {
        return getMillisecondsInDay(new Date().getTime());
    }

    /**
     * Gets the amount of milliseconds since the start of the given actual day.
     *
     * @param time time reference value
     * @return amount of milliseconds since 00:00
     */
    public static long getMillisecondsInDay(final long time) {
        // Uses the default time zone, so the result is the local wall-clock time of day in
        // milliseconds. It is always within 0 to 86399999.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        final long nMillisecondsOfDay = TimeUnit.HOURS.toMillis(calendar.get(Calendar.HOUR_OF_DAY))
                + TimeUnit.MINUTES.toMillis(calendar.get(Calendar.MINUTE))
                + TimeUnit.SECONDS.toMillis(calendar.get(Calendar.SECOND))
                + calendar.get(Calendar.MILLISECOND);

        return nMillisecondsOfDay;
    }

    /**
     * Gets the amount of days since 01/01/1970 to the given time.
     *
     * @param ts time in milliseconds
     * @return amount of days since 01/01/1970
     */
    public static int getDaysSince1970(final long ts) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        final int nActualYear = calendar.get(Calendar.YEAR);
        // Day one is 1 January 1970, and the count is 1-based. Each earlier year adds the
        // day-of-year of its 31 December, which is 365 or 366. Example: 2 January 1971 gives 2 +
        // 365 = 367.
        int nDaySince1970 = calendar.get(Calendar.DAY_OF_YEAR);

        for (int i = 1970; i < nActualYear; i++) {
            // The time of day does not change DAY_OF_YEAR for 31 December.
            calendar.set(i, Calendar.DECEMBER, 31, 5, 6, 7);
            nDaySince1970 += calendar.get(Calendar.DAY_OF_YEAR);
        }

        return nDaySince1970;
    }
}
