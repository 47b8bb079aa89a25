/*
 * Plays back recordings stored on an Axis camera. init binds the client to the AxisDevice behind
 * its video server, loads that device's network parameters and stores the device clock offset,
 * which later calls read. getRtspUrl builds the playback stream URL. getTimeRange asks the
 * device's record list for a recording's local start time and turns the gap to the requested start
 * into an npt range. Static helpers convert between epoch milliseconds and the date strings the
 * device uses, and the methods that read mDevice rely on init having run first.
 */
package de.talrator.v5.re.cm.device.video.axis.videosource;

import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;

/*
 * VideoSourceClient for Axis cameras
 */
public final class AxisPlaybackVideoSourceClient extends PlaybackVideoSourceClient
{
	/**
	 * Set by init from the video server's device and null until then, so
	 * getTimeDifferenceFromDevice and getTimeRange need init to have run.
	 */
	private AxisDevice mDevice;
	
	@Override
	public final int init()
	{
		// A nonzero code from the base init is returned unchanged and stops the rest of the setup.
		if ((errorCode = super.init()) != 0)
		{
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
        mDevice = (AxisDevice)getVideoSrv().getDevice();
        try
        {
        	// Without network parameters the client cannot reach the device, so this failure
        	// returns FATAL_ERROR, unlike a failed clock offset read below.
        	networkParameter = mDevice.getAxisNetworkParameter();
        }
        catch (ConfigurationException ex)
		{
        	logger.error("Failed to get AxisDeviceNetworkParameter for " + this, ex);
            return FATAL_ERROR;
		}
		// A failed offset read is only logged. init still returns 0 and marks local storage ready,
		// and getTimeRange fetches the offset again if it is still null.
		try
		{
			setTimeDifference(mDevice.getTimeDifferenceFromDevice());
		}
		catch(Throwable t)
		{
			logger.error("Exception while calculating time difference : " + t);
		}
		logger.info("Init: TimeDifference from Device is: " + getTimeDifference() + " miliseconds for " + this);
		setLocalStorageReady(true);
		return 0;
	}
	
	/**
	 * Converts a long with milli seconds to a hex string
	 * and format it to the correct 8 signs
	 * @throws TalraTorException 
	 **/
	public final static String convertDateToAxisValue(long timeInMilliSeconds, long timeDifference) throws TalraTorException
	{
		// Negative input is rejected with ERR_CM_UNKNOWN before any arithmetic.
		if (timeInMilliSeconds < 0)
		{
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Error while converting date to HEX value because value is less than 0");
		}
		long time = timeInMilliSeconds;
		// Adding time difference
		time += timeDifference;
		// Shifts the value by whatever Tools.getMilliSecondsSinceYear(2000) returns, then turns it
		// into whole seconds; the integer division drops any fraction of a second.
		time -= Tools.getMilliSecondsSinceYear(2000);
		time /= 1000;
		// Worked example: 255 seconds gives "ff", padded to "000000ff". A value needing more than
		// 8 hex digits keeps only its last 8, and a negative count, whose hex form has 16 digits,
		// is cut the same way.
		String hexValue = Long.toHexString(time);
		if (hexValue.length() > 8)
		{
			hexValue = hexValue.substring(hexValue.length() - 8);
		}
		else if (hexValue.length() < 8)
		{
			while (hexValue.length() < 8)
			{
				hexValue = "0" + hexValue;
			}
		}
		return hexValue;
	}

    @Override
    protected Long getTimeDifferenceFromDevice() throws Exception
    {
        return mDevice.getTimeDifferenceFromDevice();
    }
	
    @Override
    protected final double getMaxPlaybackSpeed()
    {
        return 10.0;
    }
    
    @Override
	protected final String getRtspUrl(long startTimestamp, long stopTimestamp, String nameOfRecording) throws ConfigurationException
	{
		// Speeds above 1 request pull=1, and 1 or less gives pull=0. Only the host, the recording
		// name and this flag go into the URL.
		double edgeStorageSpeed = getEdgeStorageParameter().getPlaybackSpeed();
		logger.info("Edge Storage Speed: " + edgeStorageSpeed + " for " + this);
		StringBuilder tempRtspUrl = new StringBuilder();
		tempRtspUrl.append("rtsp://");
		tempRtspUrl.append(getHost());
		tempRtspUrl.append("/axis-media/media.amp?recordingid=");
		tempRtspUrl.append(nameOfRecording);
		tempRtspUrl.append("&pull=");
		tempRtspUrl.append(edgeStorageSpeed > 1 ? "1" : "0");
		logger.info("Playback Rtsp URL: " + tempRtspUrl + " for " + this);
		return tempRtspUrl.toString();
	}
    
    public static String convertTimeStampToAxisDate(long timestamp)
    {
    	// Fields are read in the JVM default time zone even though "Z" is appended. Month, day and
    	// time get two digits, and milliseconds get three.
    	Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(timestamp));
		StringBuilder res = new StringBuilder();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		int milliseconds = calendar.get(Calendar.MILLISECOND);
		res.append(year);
		res.append(month < 10 ? "0" + month : month);
		res.append(day < 10 ? "0" + day : day);
		res.append("T");
		res.append(hour < 10 ? "0" + hour : hour);
		res.append(minutes < 10 ? "0" + minutes : minutes);
		res.append(seconds < 10 ? "0" + seconds : seconds);
		res.append(".");
		// E.g. 7 ms becomes "007", 45 ms becomes "045" and 450 ms stays "450".
		res.append(milliseconds < 10 ? "00" + milliseconds : (milliseconds < 100 ? "0" + milliseconds : String.valueOf(milliseconds)));
		res.append("Z");
		
		return res.toString();
    }
	
	public static long convertAxisDateToTimestamp(String dateTime)
	{
		// Expects exactly four space-separated tokens shaped "Mon DD, YYYY HH:MM:SS" with a
		// 24-hour time. Any other token count, or a time without three colon-separated parts,
		// returns 0, and non-numeric parts throw NumberFormatException.
		String[] date = dateTime.split(" ");
		if (date.length == 4)
		{
			Calendar calendar = Calendar.getInstance();
			String month = date[0].toLowerCase();
			// Month names are compared lower-cased, and an unrecognised name leaves the calendar's
			// current month in place.
			if (month.equals("jan"))
			{ 
				calendar.set(Calendar.MONTH, 0);
			} 
			else if (month.equals("feb"))
			{ 
				calendar.set(Calendar.MONTH, 1);
			}
			else if (month.equals("mar"))
			{ 
				calendar.set(Calendar.MONTH, 2);
			}
			else if (month.equals("apr"))
			{ 
				calendar.set(Calendar.MONTH, 3);
			}
			else if (month.equals("may"))
			{ 
				calendar.set(Calendar.MONTH, 4);
			}
			else if (month.equals("jun"))
			{ 
				calendar.set(Calendar.MONTH, 5);
			}
			else if (month.equals("jul"))
			{ 
				calendar.set(Calendar.MONTH, 6);
			}
			else if (month.equals("aug"))
			{ 
				calendar.set(Calendar.MONTH, 7);
			}
			else if (month.equals("sep"))
			{ 
				calendar.set(Calendar.MONTH, 8);
			}
			else if (month.equals("oct"))
			{ 
				calendar.set(Calendar.MONTH, 9);
			}
			else if (month.equals("nov"))
			{ 
				calendar.set(Calendar.MONTH, 10);
			}
			else if (month.equals("dec"))
			{ 
				calendar.set(Calendar.MONTH, 11);
			}
			String dayOfMonth = date[1].replace(",", "");
			int dayOfMonthAsInt = Integer.parseInt(dayOfMonth);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonthAsInt);
			int year = Integer.parseInt(date[2]);
			calendar.set(Calendar.YEAR, year);
			
			String[] time = date[3].split(":");
			if (time.length == 3)
			{
				int hour = Integer.parseInt(time[0]); //24 format
				int minutes = Integer.parseInt(time[1]);
				int seconds = Integer.parseInt(time[2]);
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minutes);
				calendar.set(Calendar.SECOND, seconds);
				calendar.set(Calendar.MILLISECOND, 0);
				
				return calendar.getTimeInMillis();
			}
		}
		return 0;
	}
	
	public static long convertAxisRecordingDateToTimestamp(String startTimeLocal)
	{
		Calendar calendar = Calendar.getInstance();
		// Expects "YYYY-MM-DDTHH:MM:SS.fraction" with an optional offset or trailing Z. Each
		// structural mismatch, including seconds without a dot, returns 0.
		String[] dateTime = startTimeLocal.split("T");
		if (dateTime.length == 2)
		{
			String[] date = dateTime[0].split("-");
			if (date.length == 3)
			{
				int year = Integer.parseInt(date[0]);
				int month = Integer.parseInt(date[1]);
				int day = Integer.parseInt(date[2]);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month - 1);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				
				// The first '+' after the T, or failing that the first '-', marks a zone offset
				// that is cut off and not applied, so the fields are read in the JVM default time
				// zone.
				int index = dateTime[1].indexOf('+');
				if (index == -1)
				{
					index = dateTime[1].indexOf('-');
				}
				String dateString = dateTime[1].trim();
				if (index != -1)
				{
					dateString = dateTime[1].substring(0, index).trim();
				}
				
				String[] time = dateString.split(":");
				if (time.length == 3)
				{
					int hour = Integer.parseInt(time[0]);
					int minute = Integer.parseInt(time[1]);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					String[] seconds = time[2].split("\\.");
					if (seconds.length == 2)
					{
						int second = Integer.parseInt(seconds[0]);
						// The fraction digits are divided by 1000, so "123456Z" gives 123 ms.
						int milliseconds = Integer.parseInt(seconds[1].replace("Z", ""))/1000;
						calendar.set(Calendar.SECOND, second);
						calendar.set(Calendar.MILLISECOND, milliseconds);
						
						return calendar.getTimeInMillis();
					}
				}
			}
		}
		return 0;
	}
	
    @Override
    protected String getTimeRange(long startTimestamp, long endTimestamp, String timeRangeName)
    {
        try
		{
        	// Only the first recording element under recordings is read. A missing root or
        	// recording gives "", while any exception is logged and yields null.
        	String url = "/axis-cgi/record/list.cgi?recordingid="+timeRangeName;
        	String xmlString = mDevice.getHttpHandler().readGetRequest(url);
    		ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
    		// no external entities from the device response
    		SAXBuilder builder = new SAXBuilder();
    		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document xmlDoc = builder.build(bais);
			Element root = xmlDoc.getRootElement(); 
		    if (root == null)
			{
				return "";
			}
		    Element recordings = root.getChild("recordings");
		    Element recording = recordings.getChild("recording");
		    if (recording == null)
		    {
		    	return "";
		    }
		    String startTime = recording.getAttributeValue("starttimelocal");
		    long start = convertAxisRecordingDateToTimestamp(startTime);
			if (getTimeDifference() == null)
			{
				setTimeDifference(getTimeDifferenceFromDevice());
			}

			// Gap between the requested start and the recording's start, corrected by the stored
			// clock offset.
			long localTimeDifference = (startTimestamp - start + getTimeDifference());
			
			// whole seconds, plus one
			float diff = localTimeDifference / 1000 + 1;
			// Worked example: a gap of 4500 ms gives 4500 / 1000 = 4, plus 1 = 5, returned as
			// "npt=5.0-". A gap of -2500 ms gives -2 + 1 = -1, which is clamped to "npt=0.0-".
			if (diff < 0f)
			{
				diff = 0f;
			}
			return "npt=" + (diff) + "-";
		}
        catch (Throwable t)
		{
        	logger.error("Error while getting time range (from: " + startTimestamp + " | end: " + endTimestamp + " | name: " + timeRangeName + ") for " + this, t);
		}
        return null;
    }

    /**
     * True when source is "quad" in any case and the number is 5, or when source parses to the
     * given number. Any other text, including "quad" with another number, fails to parse, is
     * logged and gives false.
     */
    public boolean isVideoSourceCorrect(String source, int videoSourceNr)
    {
    	boolean isVideoSourceCorrect = false;
    	try
    	{
    		if (source.equalsIgnoreCase("quad") && videoSourceNr == 5){
    			isVideoSourceCorrect = true;
    		}
    		else if (videoSourceNr == Integer.parseInt(source)){
    			isVideoSourceCorrect = true;
    		}
    	}
    	catch (NumberFormatException e){
    		logger.error("Video source:"+ source + " could not be mapped to the Camera, Recording not added.");
    	}

		return isVideoSourceCorrect;
    }

	@Override
	protected String getRequireField()
	{
		return "";
	}

}
