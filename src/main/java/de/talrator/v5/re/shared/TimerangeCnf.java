/*
 * Holds a weekly schedule of time-of-day ranges and answers questions about a given instant. There
 * are seven weekday entries plus one holiday entry, and the code reports which ranges apply and
 * how long until the current range ends or the next one starts. One of the init methods must fill
 * the schedule first, either with a uniform whole-day or empty range or with start/end pairs read
 * from configuration. Ranges are millisecond offsets from local midnight, and absolute values are
 * built by adding getMidnightTimestamp of the day. Holiday checks need either a core from an init
 * method or a repository from the constructor.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.StackTraceHandler;
import de.talrator.v5.shared.util.WorkCenterCalendarRepository;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class TimerangeCnf extends EntityCnf
{
	/**
	 * Only used as the header of the debug dump of the configuration.
	 */
	private final String ClassName          = "de.talrator.v5.re.shared.TimerangeCnf";

	/**
	 * Indexed in Calendar day order, as getExpirationTime and getTimeranges read it: index 0 is
	 * Sunday up to index 6 for Saturday.
	 */
	private DayRange[]   dayRanges          = null;
	/**
	 * Used instead of the weekday entry whenever isHoliday reports the timestamp as a holiday.
	 */
	private DayRange     holidayRange       = null;
	/**
	 * When set, holiday lookups go here and calendarRepository is not consulted.
	 */
	private RECore       core               = null;
	private WorkCenterCalendarRepository calendarRepository = null;
	/** The work center calendar entity, the one WorkCenterCalendar reads */
	private static final long WORK_CENTER_CALENDAR_ID = 1051L;

	/**
	 * Leaves core and calendarRepository null, so an init method taking a core must run before any
	 * query.
	 */
	public TimerangeCnf()
	{
	}

	/**
	 * A timerange that takes its holidays from the work center calendar of the repository
	 */
	public TimerangeCnf(WorkCenterCalendarRepository calendarRepository)
	{
		this.calendarRepository = calendarRepository;
	}

	/**
	 * 
	 * @param bAlwaysOrNever true if 'is always', false if 'is never'
	 * @return 0 if sucessful, otherwise error code. 
	 */
    public int init(RECore core, boolean bAlwaysOrNever)
	{
		// The field is assigned before the null check, so a failed call still clears an earlier
		// core while the ranges stay as they were.
		this.core = core;
		if (core == null)
			return REConstantsIntf.ERR_RE_ARG_INVALID;

		return init(bAlwaysOrNever);
	}

	/**
	 * 
	 * @param bAlwaysOrNever true if 'is always', false if 'is never'
	 * @return 0
	 */
	public int init(boolean bAlwaysOrNever)
	{
		long[][]  nRanges = new long[1][2];

		// Always covers 0 to 86,400,000 ms, the whole day; never is the range 0 to 0, which no
		// time of day falls in because DayRange treats the end as exclusive.
		if (bAlwaysOrNever)
		{ 
			nRanges[0][0] = 0;
			nRanges[0][1] = 86400000L;
		}
		else
		{
			nRanges[0][0] = 0L;
			nRanges[0][1] = 0L; 
		}

		// All seven days and the holiday share the one nRanges array, so getRanges hands out the
		// same object for every day.
		dayRanges = new DayRange[7];
		for (int i=0; i<7; i++)
			dayRanges[i] = new DayRange(nRanges);
		holidayRange = new DayRange(nRanges);
		
		return 0;
	}

    @SuppressWarnings("unchecked")
	public int init(RECore core, Entity entity)
	{
		int                 nErrorCode  = 0;

		// The base class runs first, and its error code is returned unchanged before core or
		// ranges are touched.
		if ((nErrorCode = super.init(entity)) != 0)
			return nErrorCode;

		this.core = core;
		if (core == null)
			return REConstantsIntf.ERR_RE_ARG_INVALID;

		return initRanges(entity.getConfiguration());
	}

	/**
	 * Reads the ranges from the configuration of a timerange entity
	 */
	public int init(byte[] configuration)
	{
		int                 nErrorCode  = 0;

		// No core is set here, so holiday checks depend on the repository given to the
		// constructor.
		if ((nErrorCode = super.init(configuration)) != 0)
			return nErrorCode;

		return initRanges(configuration);
	}

	@SuppressWarnings("unchecked")
	private int initRanges(byte[] configuration)
	{
		try
		{ 
			// The bytes are parsed a second time just to print them indented, at info level but
			// only when debug is enabled.
			if (logger.isDebugEnabled())
			{
				logger.info("---[ "+this.ClassName+" ]-------------------------");
				logger.info(new XMLOutputter("   ", true).outputString(new SAXBuilder().build(new ByteArrayInputStream(configuration))));
			}  
			// At least seven lists are required; fewer make get throw, which the catch below turns
			// into ERR_RE_CNF_INVALID.
			List<ConfigurationElement> lChildren = getRoot().getChildren("Ranges", "ArrayOfLong");
			dayRanges = new DayRange[7];
			for (int i=0; i<7; i++)
			{ 
				// (i+6)%7 rotates the order: i=0 (Sunday) takes list 6 and i=1 (Monday) takes list
				// 0, so the configuration lists Monday first.
				ConfigurationElement ce = lChildren.get((i+6)%7);
				List<ConfigurationElement> lTimestamps = ce.getChildren((String) null, "long");
				// Consecutive longs form start/end pairs; an odd count makes get(j+1) throw, and
				// the whole parse then returns ERR_RE_CNF_INVALID.
				long[][] nRanges = new long[lTimestamps.size()/2][2];
				for (int j=0; j<lTimestamps.size(); j=j+2)
				{
					long tsStart = lTimestamps.get(j+0).getAsInt8();
					long tsEnd   = lTimestamps.get(j+1).getAsInt8();
					nRanges[j/2][0] = tsStart;
					nRanges[j/2][1] = tsEnd;
				}
				dayRanges[i] = new DayRange(nRanges);
			}
			
			// An optional eighth list holds the holiday ranges; without it, holidays get no ranges
			// at all.
			if (lChildren.size()>7)
			{ 
				ConfigurationElement ce = lChildren.get(7);
				List<ConfigurationElement> lTimestamps = ce.getChildren((String) null, "long");
				long[][] nRanges = new long[lTimestamps.size()/2][2];
				for (int j=0; j<lTimestamps.size(); j=j+2)
				{
					long tsStart = lTimestamps.get(j+0).getAsInt8();
					long tsEnd   = lTimestamps.get(j+1).getAsInt8();
					nRanges[j/2][0] = tsStart;
					nRanges[j/2][1] = tsEnd;
				}
				holidayRange = new DayRange(nRanges);
			}
			else
				holidayRange = new DayRange(new long[0][2]);
		}
		catch (Throwable e)
		{
			// Any failure, including one in the debug dump, ends here; dayRanges may then hold a
			// freshly built array with some entries still null.
			logger.error(StackTraceHandler.getStackTrace(e));
			logger.error("Parsing configuration failed for "+this);
			return REConstantsIntf.ERR_RE_CNF_INVALID;
		}

		return 0;
	}

	/**
	 * Logs the seven entries in array index order, followed by the holiday range.
	 */
	private void dump()
	{
		logger.info(this);
		logger.info("   Monday:    "+dayRanges[0]);
		logger.info("   Tuesday:   "+dayRanges[1]);
		logger.info("   Wednesday: "+dayRanges[2]);
		logger.info("   Thursday:  "+dayRanges[3]);
		logger.info("   Friday:    "+dayRanges[4]);
		logger.info("   Saturday:  "+dayRanges[5]);
		logger.info("   Sunday:    "+dayRanges[6]);
		logger.info("   Holiday:   "+holidayRange);
	}

	// Returns the expiration time for the *current* range
	public long getExpirationTime() throws ConfigurationException
	{
		return this.getExpirationTime(System.currentTimeMillis());
	}

	// Returns the expiration time for the range containing the given timestamp
	public long getExpirationTime(long timestamp) throws ConfigurationException
	{ 
		// Holiday status takes precedence, so a holiday falling on a weekday uses holidayRange.
		if (isHoliday(timestamp))
			return holidayRange.getExpirationTime(timestamp);
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		// Position in this array is the dayRanges index, so Sunday maps to 0 and Saturday to 6;
		// DAY_OF_WEEK is taken in the default time zone.
		int[] nDayConstants = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
		for (int i=0; i<nDayConstants.length; i++)
		{ 
			if (cal.get(Calendar.DAY_OF_WEEK)==nDayConstants[i])
				return dayRanges[i].getExpirationTime(timestamp);
		}

		throw new RuntimeException("Cannot handle DayOfWeek ["+cal.get(Calendar.DAY_OF_WEEK)+"] :-(");
	}
	
	// Returns the time ranges for the specified timestamp
	public long[][] getTimeranges(long nTimestamp) throws ConfigurationException
	{ 
		if (isHoliday(nTimestamp))
			return holidayRange.getRanges();
		
		Calendar cal = Calendar.getInstance();
		// Uses the same day selection as getExpirationTime and returns the DayRange's own array,
		// not a copy, so callers must not modify it.
		cal.setTime(new Date(nTimestamp));
		int[] nDayConstants = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
		for (int i=0; i<nDayConstants.length; i++)
		{ 
			if (cal.get(Calendar.DAY_OF_WEEK)==nDayConstants[i])
				return dayRanges[i].getRanges();
		}

		throw new RuntimeException("Cannot handle DayOfWeek ["+cal.get(Calendar.DAY_OF_WEEK)+"] :-(");
	}

	public void getAbsoluteTimeranges(long nTimestamp, LinkedList<long[]> result) throws ConfigurationException
	{
		// Adds the local midnight of nTimestamp's day to each relative range: midnight M and range
		// 28,800,000-43,200,000 give M+8h to M+12h. Entries are appended to result.
		long     midnight             = getMidnightTimestamp(nTimestamp);
		long[][] relativeTimeranges   = getTimeranges(nTimestamp);
		for (int i=0; i<relativeTimeranges.length; i++)
		{
			long[] absoluteTimerange = new long[]{midnight+relativeTimeranges[i][0], midnight+relativeTimeranges[i][1]};
			result.add(absoluteTimerange);
		}
	}

	// Returns the time ranges for the specified timestamp range
	public long[][] getTimeranges(long tsStart, long tsEnd) throws ConfigurationException
	{ 
		LinkedList<long[]> absoluteTimeranges = new LinkedList<long[]>();
		getAbsoluteTimeranges(tsStart, absoluteTimeranges);
		// Only the day of tsStart and, if it differs, the day of tsEnd contribute ranges.
		if (Basic.getDaysSince1970(tsStart)!=Basic.getDaysSince1970(tsEnd))
			getAbsoluteTimeranges(tsEnd, absoluteTimeranges);
		
		// Now get rid of unneeded ranges and correct boundaries of remaining ones
		for (int i=absoluteTimeranges.size()-1; i>=0; i--)
		{ 
			// Walking backwards lets remove(i) avoid shifting unvisited elements. Ranges wholly
			// outside [tsStart, tsEnd] are dropped and overlapping ones are clipped; clipping
			// writes to the fresh arrays from getAbsoluteTimeranges, not to DayRange data.
			long[] absoluteTimerange = absoluteTimeranges.get(i); 
			if (absoluteTimerange[0]>tsEnd)
				absoluteTimeranges.remove(i);
			else if (absoluteTimerange[1]<tsStart)
				absoluteTimeranges.remove(i);
			else if ((absoluteTimerange[0]<tsStart) || (absoluteTimerange[1]>tsEnd))
			{
				if (absoluteTimerange[0]<tsStart)
					absoluteTimerange[0] = tsStart;
				if (absoluteTimerange[1]>tsEnd)
					absoluteTimerange[1] = tsEnd;
			}
		}
		
		long[][] relativeTimeranges = new long[absoluteTimeranges.size()][2];
		for (int i=0; i<absoluteTimeranges.size(); i++)
		{
			long[] absoluteTimerange = absoluteTimeranges.get(i);
			// Offsets are relative to tsStart's midnight, so end-day ranges exceed 86,400,000: a
			// 02:00-04:00 range on the next day becomes 93,600,000-100,800,000.
			relativeTimeranges[i] = new long[]{absoluteTimerange[0]-getMidnightTimestamp(tsStart),absoluteTimerange[1]-getMidnightTimestamp(tsStart)};
		}
		// Logged at info level on every call.
		logger.info("---Calculating export timeranges:-----------------------------------------------");
		logger.info("   Start: ["+Basic.longToFormattedString(tsStart)+"] / ["+new Date(tsStart)+"]");
		logger.info("   End:   ["+Basic.longToFormattedString(tsEnd)+"] / ["+new Date(tsEnd)+"]");
		for (int i=0; i<absoluteTimeranges.size(); i++)
		{
			long[] absoluteTimerange = absoluteTimeranges.get(i);
			logger.info("   --->["+new Date(absoluteTimerange[0])+"]-["+new Date(absoluteTimerange[1])+"]");
		}
		
		return relativeTimeranges;
	}

	/**
	 * Asks the core's calendar, or the work center calendar of the repository
	 */
	private boolean isHoliday(long nTimestamp)
	{
		// A core set by an init method wins; otherwise calendarRepository must be present, or this
		// throws NullPointerException.
		if (core != null)
			return core.isHoliday(nTimestamp);
		return calendarRepository.get(WORK_CENTER_CALENDAR_ID).isHoliday(nTimestamp);
	}

    public static long getMidnightTimestamp(long ts)
    { 
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(ts);
    	// Subtracts the local wall-clock time of day: for 10:30:15.250 that is 37,815,250 ms.
    	long     nMillisecondsOfDay = ((long)(cal.get(Calendar.HOUR_OF_DAY)))*3600000 + ((long)(cal.get(Calendar.MINUTE)))*60000 + ((long)(cal.get(Calendar.SECOND)))*1000 + ((long)(cal.get(Calendar.MILLISECOND)));
    	return ts-nMillisecondsOfDay;
    }

	/**
	 * Holds one day's ranges as [start, end) millisecond offsets from midnight, used in stored
	 * order.
	 */
	private class DayRange
	{ 
		private long[][]  nRanges = null;

		public DayRange(long[][] nRanges)
		{
			this.nRanges    = nRanges;
		}
		
		/** 
		 * @return Array of <StartTime,EndTime> as the day is partitioned in multiple, non-overlapping time ranges
		 */
		public long[][] getRanges()
		{
			// Null and empty both yield a fresh empty array; otherwise the stored array itself is
			// returned.
			if ((nRanges!=null)&&(nRanges.length>0))
				return nRanges;
			else
				return new long[0][0];
		}
		
		// Returns the expiration time for the *current* range
		public long getExpirationTime() throws ConfigurationException
		{
			return this.getExpirationTime(System.currentTimeMillis());
		}

		// Returns the expiration time for the range containing the given timestamp
		public long getExpirationTime(long timestamp) throws ConfigurationException
		{ 
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timestamp);
	    	long nMillisecondsOfDay = ((long)(cal.get(Calendar.HOUR_OF_DAY)))*3600000 + ((long)(cal.get(Calendar.MINUTE)))*60000 + ((long)(cal.get(Calendar.SECOND)))*1000 + ((long)(cal.get(Calendar.MILLISECOND)));

	    	// The start value is minus the time left until midnight: at 10:00 (36,000,000) it is
	    	// -50,400,000.
	    	long nExpirationTime = (nMillisecondsOfDay-86400000L);
			for (int i=0; i<nRanges.length; i++)
			{
				long tsStart = nRanges[i][0];
				long tsEnd   = nRanges[i][1];
				if ((nMillisecondsOfDay>=tsStart) && (nMillisecondsOfDay<tsEnd))
				{
					nExpirationTime = tsEnd-nMillisecondsOfDay;
					break;
				}
				else if (nMillisecondsOfDay<tsEnd)
				{ 
					// For a range still ahead, the gap is minus the wait until its start, and the
					// largest (nearest) gap wins. With ranges 8-12h and 14-18h, the result at
					// 13:00 is -3,600,000, and at 09:00 the match above gives +10,800,000.
					long gap = -(tsStart-nMillisecondsOfDay);
					if (gap>nExpirationTime)
						nExpirationTime = gap;						
				}
			}
			// A positive result is the milliseconds left in the current range; a negative one is
			// minus the wait until the next range, or until midnight if none remain today.
			return nExpirationTime;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			// Prints the short class name followed by each range, formatted with
			// Basic.longToFormattedString.
			String sThis    = this.getClass().getName()+"@"+Integer.toHexString(this.hashCode());
			StringBuffer sb = new StringBuffer(128);
			sb.append("["+sThis.substring(sThis.lastIndexOf('.')+1)); 
			for (int i=0; i<nRanges.length; i++)
				sb.append(", Range=["+Basic.longToFormattedString(nRanges[i][0])+":"+Basic.longToFormattedString(nRanges[i][1])+"]");
			return sb.toString();
		}
	}

}
