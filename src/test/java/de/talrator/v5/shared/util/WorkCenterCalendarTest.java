/*
 * Loads a calendar from XML with version 1 and the single holiday 3, then checks which instants
 * isHoliday accepts. With 3, the holiday is expected to run from local midnight at the start of 4
 * January 1970 to local midnight at the start of 5 January, with both ends excluded.
 */
package de.talrator.v5.shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * A holiday, given as days since 1 January 1970, covers exactly the local day after it.
 */
class WorkCenterCalendarTest {

    @Test
    void holidayRangeStartsAndEndsOnTheSecond() {
        WorkCenterCalendar wcc = new WorkCenterCalendar();
        assertEquals(0, wcc.init(("<WorkCenterCalendar><Version>1</Version>"
                + "<Holidays><int>3</int></Holidays></WorkCenterCalendar>").getBytes()));

        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so start and end are exact local midnights rather than
        // the current time of day.
        day.clear();
        day.set(1970, 0, 4);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis();

        assertTrue(wcc.isHoliday(start + 1));
        assertTrue(wcc.isHoliday(end - 1));
        // Both edges are excluded.
        assertFalse(wcc.isHoliday(start));
        assertFalse(wcc.isHoliday(end));
    }
}
