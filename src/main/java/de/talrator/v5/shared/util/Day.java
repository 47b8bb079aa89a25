package de.talrator.v5.shared.util;

import java.util.Calendar;

/*
 *  definition of days of week :
 *  - real days staring with monday
 *  - virtual day HOLIDAY
 *  - unused INVALID
 */
public enum Day
{
    MONDAY( 0, "Monday"),
    TUESDAY( 1, "Tuesday"),
    WEDNESDAY( 2, "Wednesday"),
    THURSDAY( 3, "Thursday"),
    FRIDAY( 4, "Friday"),
    SATURDAY( 5, "Saturday"),
    SUNDAY( 6, "Sunday"),
    HOLIDAY( 7, "Holiday"),
    INVALID( -1, "Invalid day of week");

    private final String _name;
    private int dayOfWeek;

    private Day( int dayOfWeek, String name)
    {
        this.dayOfWeek = dayOfWeek;
        this._name = name;
    }

    public String NAME()
    {
        return _name;
    }

    public int DAYOFWEEK()
    {
        return dayOfWeek;
    }

    /*
     * simple reverse access method for the enumeration
     */
    public static Day valueOf( int dayOfWeek)
    {
        Day day = null;

        for( Day t : Day.values())
        {
            if( dayOfWeek == t.dayOfWeek)
            {
                day = t;
                break;
            }
        }

        if ( day == null)
        {
           day = INVALID;
        }
        return day;
    }

    /*
     * translate java day of week to the day of week definition of this enumeration
     */
    public static int convertJavaValue( int dayOfWeek)
    {
        if( dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY)
        {
            dayOfWeek = dayOfWeek != Calendar.SUNDAY ? dayOfWeek-2 : Day.SUNDAY.DAYOFWEEK();
        }
        else
        {
            dayOfWeek = Day.INVALID.DAYOFWEEK();         // unknown definition
        }

        return dayOfWeek;
    }
}
