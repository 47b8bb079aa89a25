package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class which holds information of a received search record which is part of the response of a DCP search request.
 * A record of 12 bytes uses a wider bit layout than shorter records. Years are counted from 1900.
 */
public final class DCPSearchRecord {

  /* Decoded fields of the search record */
  private final int endIsDst;
  private final int startIsDst;
  private final int endSec;
  private final int endMin;
  private final int endHour;
  private final int startSec;
  private final int startMin;
  private final int startHour;
  private final int day;
  private final int month;
  private final int year;
  private final int event;
  private final int channel;

  /**
   * create a search record from a byte array
   * @param data the raw search record
   * @throws TalraTorException
   */
  public DCPSearchRecord(final byte[] data) throws TalraTorException, IOException {
    // A 12-byte record is decoded with the wide layout and any other length with the short one.
    // The wide fields cover bits 16 to 95, ending exactly at byte 12. The short fields cover bits
    // 1 to 63, so such a record needs at least 8 bytes.
    if (data.length == 12) {
      this.endIsDst = DCPHandler.readBits(data, 16, 1);
      this.startIsDst = DCPHandler.readBits(data, 17, 1);
      this.endSec = DCPHandler.readBits(data, 18, 7);
      this.endMin = DCPHandler.readBits(data, 25, 7);
      this.endHour = DCPHandler.readBits(data, 32, 6);
      this.startSec = DCPHandler.readBits(data, 38, 7);
      this.startMin = DCPHandler.readBits(data, 45, 7);
      this.startHour = DCPHandler.readBits(data, 52, 6);
      this.day = DCPHandler.readBits(data, 58, 6);
      this.month = DCPHandler.readBits(data, 64, 4);
      // The 9-bit year field is an offset from 1900. For example, a raw 124 gives 2024, and the
      // field can reach 2411 at most.
      this.year = DCPHandler.readBits(data, 68, 9) + 1900; // start at year 1900
      this.event = DCPHandler.readBits(data, 77, 10);
      this.channel = DCPHandler.readBits(data, 87, 9);
    } else {
      this.endIsDst = DCPHandler.readBits(data, 1, 1);
      this.startIsDst = DCPHandler.readBits(data, 2, 1);
      this.endSec = DCPHandler.readBits(data, 3, 6);
      this.endMin = DCPHandler.readBits(data, 9, 6);
      this.endHour = DCPHandler.readBits(data, 15, 5);
      this.startSec = DCPHandler.readBits(data, 20, 6);
      this.startMin = DCPHandler.readBits(data, 26, 6);
      this.startHour = DCPHandler.readBits(data, 32, 5);
      this.day = DCPHandler.readBits(data, 37, 5);
      this.month = DCPHandler.readBits(data, 42, 4);
      this.year = DCPHandler.readBits(data, 46, 9) + 1900; // start at year 1900
      this.event = DCPHandler.readBits(data, 55, 4);
      this.channel = DCPHandler.readBits(data, 59, 5);
    }
  }

  /**
   * @return the start time in milliseconds
   */
  public long getCalculatedStartTimeInMillis() {
    // The date is built in the JVM default time zone, and the isDst flags are not applied. The
    // record month runs 1 to 12, so 1 becomes 0.
    Calendar start = new GregorianCalendar( // month -1 cause here is January 0
                                            year, month - 1, day, startHour, startMin, startSec);
    return start.getTimeInMillis();
  }

  /**
   * @return the length time in milliseconds
   */
  public int getCalculatedLengthTimeInMillis() {
    Calendar end = new GregorianCalendar( // month -1 cause here is January 0
                                          year, month - 1, day, endHour, endMin, endSec);
    // Start and end share the same day, month and year fields. For example, 10:00:00 to 10:05:30
    // gives 330000 ms.
    return (int) (end.getTimeInMillis() - getCalculatedStartTimeInMillis());
  }

  public int getEndIsDst() {
    return endIsDst;
  }

  public int getStartIsDst() {
    return startIsDst;
  }

  public int getEndSec() {
    return endSec;
  }

  public int getEndMin() {
    return endMin;
  }

  public int getEndHour() {
    return endHour;
  }

  public int getStartSec() {
    return startSec;
  }

  public int getStartMin() {
    return startMin;
  }

  public int getStartHour() {
    return startHour;
  }

  public int getDay() {
    return day;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }

  public int getEvent() {
    return event;
  }

  public int getChannel() {
    return channel;
  }
}
