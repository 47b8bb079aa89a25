package de.talrator.v5.re.shared;

import java.util.Calendar;

public enum Day
{
  MONDAY (0, "Monday"),
  TUESDAY (1, "Tuesday"),
  WEDNESDAY (2, "Wednesday"),
  THURSDAY (3, "Thursday"),
  FRIDAY (4, "Friday"),
  SATURDAY (5, "Saturday"),
  SUNDAY (6, "Sunday"),
  HOLIDAY (7, "Holiday"),
  INVALID (-1, "Invalid day of week");
  
  /**
   * Middleware numbering: Monday is 0, Sunday 6, Holiday 7 and Invalid -1.
   */
  private int dayOfWeek = -1;
  private final String _name;
  
  Day(int dayOfWeek, String name)
  {
    this.dayOfWeek = dayOfWeek;
    this._name = name;
  }
  
  public String NAME()
  {
    return _name;
  }
  
  /**
   * Returns the day of the week [0 .. 6] [MONDAY .. SUNDAY]
   */
  public int DAYOFWEEK()
  {
    return dayOfWeek;
  }
  
  /**
   * Returns the day for the given day of week according to its enum value.
   * @param dayOfWeek an integer in the range [0 .. 6]
   * @return MONDAY for 0, TUESDAY for 1, WEDNESDAY for 2 ... and SUNDAY for 6
   */
  public static Day valueOf(int dayOfWeek)
  {
    Day day = null;
    
    for (Day t : Day.values())
    {
      // Any value outside 0 to 7 maps to INVALID. Note that 7 returns HOLIDAY.
      if (dayOfWeek == t.dayOfWeek)
      {
        day = t;
        break;
      }
    }
    
    // Return INVALID on no match found
    if (day == null)
      day = INVALID;
    
    return day;
  }
  
  /**
   * Converts the given Java's day of week value to Middleware's one.<br>
   * In Java, Sunday is defined as 1, Monday as 2 and so on.<br>
   * In the Middleware, Monday is defined as 0, Sunday as 6 and so on.
   * @param dayOfWeekJavaValue the Java's day of week value
   * @return Middleware's day of Week value
   */
  public static int convertJavaValue(int dayOfWeekJavaValue)
  {
    // Calendar numbers days 1 (Sunday) to 7 (Saturday); anything else gives -1.
    if (dayOfWeekJavaValue < Calendar.SUNDAY || dayOfWeekJavaValue > Calendar.SATURDAY)
      return INVALID.DAYOFWEEK();
    
    // Calendar Monday 2 gives 0 and Saturday 7 gives 5, while Sunday 1 gives 6. HOLIDAY is never
    // produced.
    return dayOfWeekJavaValue == Calendar.SUNDAY? Day.SUNDAY.DAYOFWEEK() : dayOfWeekJavaValue - 2;
  }
}
