package de.talrator.v5.shared.util;

/**
 * Repository for work center calendars.
 */
public interface WorkCenterCalendarRepository {

    /**
     * Gets a work center calendar.
     * 
     * @param id
     *            Id of the work center calendar.
     * @return The work center calendar object.
     */
    WorkCenterCalendar get(final long id);

}
