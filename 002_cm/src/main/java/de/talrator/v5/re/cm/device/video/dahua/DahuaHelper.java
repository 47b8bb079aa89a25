/*
 * Helps talk to a Dahua device over HTTP: it parses the device's key=value text responses, checks
 * encoder settings in a configuration dump against wanted values, and converts between system
 * timestamps and the device's local wall-clock time. Static parsers such as getParameterValues
 * work on text that has already been fetched. Instance methods fetch through a new
 * HttpHandlerImpl, built from the stored NetworkParameter on each call. The device-to-system time
 * difference is computed once, cached in a field and then used by every timestamp conversion, so
 * the first conversion can issue up to three HTTP requests.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.shared.timerange.TimeRange;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DahuaHelper
{

	private Logger logger = null;

	/**
	 * Last response fetched by getCaps, reused when a later getCaps call passes readFromCamera as
	 * false; it is replaced on every fetch.
	 */
	private String response = null;

	private final NetworkParameter networkParameter;

	/**
	 * Cached millisecond difference between system time and device time; null until a computation
	 * gets past its first request.
	 */
	private Long timeDifferenceBetweenDahuaTimeAndSystemTime = null;

	DahuaHelper(NetworkParameter networkParameter)
	{
		logger = LogManager.getLogger(getClass().getName());
		this.networkParameter = networkParameter;
	}

	public Logger getLogger()
	{
		return logger;
	}

	/**
	 * Cuts everything from the first "[" onward, so "MotionDetect[0]" becomes "MotionDetect";
	 * null, empty or bracket-free names come back unchanged.
	 */
	protected static String removeNumber(String eventName)
	{
		String result = eventName;
		if (eventName != null && !eventName.isEmpty())
		{
			int index = eventName.indexOf("[");
			if (index != -1)
			{
				result = eventName.substring(0, index);
			}
		}
		return result;
	}

	/**
	 * Reads the "found=" count, then the StartTime/EndTime pair of each items[i], and merges an
	 * item into the previous range when its start equals that range's end exactly. For example,
	 * items 10:00-10:30 and 10:30-11:00 become one range 10:00-11:00, and a next item starting
	 * 11:05 opens a new range.
	 */
	protected List<TimeRange> convertRecordingInformationToTimeRanges(String result) throws TalraTorException, ConfigurationException
	{
		List<TimeRange> timeRanges = new ArrayList<>();
		String[] itemLines = result.split("\r\n");
		int numberOfResults = 0;
		for (String line : itemLines)
		{
			// The first line containing "found" anywhere decides the count; a non-numeric value
			// there makes parseInt throw NumberFormatException.
			if (line.contains("found"))
			{
				numberOfResults = Integer.parseInt(line.replace("found=", "").replace("\n", "").replace("\n", "").trim());
				break;
			}
		}
		TimeRange timeRange = null;
		// With a count of zero or no "found" line, timeRange stays null and the returned list
		// holds that single null element.
		if (numberOfResults > 0)
		{
			long startTimestamp = getStartTime(itemLines, 0);
			long endTimestamp = getEndTime(itemLines, 0);
			timeRange = new TimeRange(startTimestamp, endTimestamp);
			for (int i = 1; i < numberOfResults; i++)
			{
				startTimestamp = getStartTime(itemLines, i);
				endTimestamp = getEndTime(itemLines, i);
				if (startTimestamp == timeRange.getEndTimestamp())
				{
					timeRange.setEndTimestamp(endTimestamp);
				}
				else
				{
					timeRanges.add(timeRange);
					timeRange = new TimeRange(startTimestamp, endTimestamp);
				}
			}
		}
		// The range still open after the loop is never added inside it, so it is appended here.
		timeRanges.add(timeRange);
		return timeRanges;
	}

	/**
	 * Scans all lines for the "items[i].<type>" key and converts the value of the first match;
	 * lines whose value itself holds "=" split into more than two parts and are skipped. A missing
	 * key, or a value that fails to parse, yields 0.
	 */
	protected long getTime(String type, String[] itemLines, int i) throws TalraTorException, ConfigurationException
	{
		for (String itemLine : itemLines)
		{
			if (itemLine.contains("items[" + i + "]." + type))
			{
				String[] nameValue = itemLine.split("=");
				if (nameValue.length == 2)
				{
					return convertSimpleDateTimeToTimestamp(nameValue[1].replace("\r", "").replace("\n", "").trim());
				}
			}
		}
		return 0;
	}

	protected long getStartTime(String[] itemLines, int i) throws TalraTorException, ConfigurationException
	{
		return getTime("StartTime", itemLines, i);
	}

	protected long getEndTime(String[] itemLines, int i) throws TalraTorException, ConfigurationException
	{
		return getTime("EndTime", itemLines, i);
	}

	/**
	 * Computes the difference on first use: the raw difference from the device clock, minus the
	 * NTP time zone offset in milliseconds, minus one hour while device DST is active. For
	 * example, a raw difference of 0 with zone number 2 (7200 s) gives -7,200,000 ms, or
	 * -10,800,000 ms during DST.
	 */
	public long getTimeDifferenceBetweenDahuaTimeAndSystemTime()
	{
		if (timeDifferenceBetweenDahuaTimeAndSystemTime == null)
		{
			try
			{
				// Stored before the later requests, so a failure in the NTP or Locales step leaves
				// this partial value cached; only a failure here keeps the field null and lets the
				// next call try again.
				timeDifferenceBetweenDahuaTimeAndSystemTime = getTimeDifferenceFromDevice();

				String ntpConfiguration = getHttpHandler().readGetRequest("/cgi-bin/configManager.cgi?action=getConfig&name=NTP");
				int timeZoneNumber = Integer.parseInt(DahuaHelper.getParameterValue(ntpConfiguration, "table.NTP.TimeZone"));

				timeDifferenceBetweenDahuaTimeAndSystemTime = timeDifferenceBetweenDahuaTimeAndSystemTime - getTimeZoneOffset(timeZoneNumber) * 1000;

				if (isDaylightSavingTimeActive())
				{
					timeDifferenceBetweenDahuaTimeAndSystemTime = timeDifferenceBetweenDahuaTimeAndSystemTime - 3600000;
				}
			}
			catch (Exception e)
			{
				this.getLogger().warn("Exception while reading time difference for " + this + ": " + e.getMessage());
			}
			this.getLogger().info("Difference between PC (GMT) time and Dahua device (local) time: " + timeDifferenceBetweenDahuaTimeAndSystemTime);
		}
		// Callers get 0 while no value could be computed, so conversions then apply no shift.
		return timeDifferenceBetweenDahuaTimeAndSystemTime != null ? timeDifferenceBetweenDahuaTimeAndSystemTime : 0L;
	}

	/**
	 * Reads name[0], name[1] and so on until the first empty value, so a gap in the index sequence
	 * ends the list. Each element is only the first comma-separated part of its value.
	 */
	public static List<String> getParameterValuesFromArray(String responseString, String parameterName)
	{
		List<String> finalResult = new ArrayList<>();
		String result = getParameterValue(responseString, parameterName + "[0]");
		if (!result.isEmpty())
		{
			int index = 1;
			do
			{
				finalResult.add(result);
				result = getParameterValue(responseString, parameterName + "[" + index++ + "]");
			}
			while (!result.isEmpty());
		}
		return finalResult;
	}

	/**
	 * Returns the first comma-separated value of the first name that matches, or "" when nothing
	 * matches.
	 */
	public static String getParameterValue(String responseString, String parameterName)
	{
		String[] result = getParameterValues(responseString, parameterName);
		if (result.length > 0)
		{
			return result[0];
		}
		return "";
	}

	/**
	 * Names are tried in the order given, so an alternative name is used only when the earlier one
	 * is absent. Within a name, the first matching line wins. The value is split on commas and
	 * each part is trimmed.
	 */
	public static String[] getParameterValues(String responseString, String... parameterNames)
	{
		String[] ret = new String[] {};
		if (responseString != null && parameterNames != null && parameterNames.length > 0)
		{
			for (String parameterName : parameterNames)
			{
				// The name becomes a regular expression that must match the whole key,
				// case-insensitively. Brackets are escaped so indices match literally, while other
				// characters such as "." keep their regex meaning.
				parameterName = parameterName.replace("[", "\\[").replace("]", "\\]");
				String[] parameterList = responseString.split(new String(SSLConstantsIntf.CRLF_BYTE));
				for (String parameterLine : parameterList)
				{
					// Keys without a value, or values that contain "=", give a part count other
					// than two and are ignored.
					String[] parameterLineParts = parameterLine.split("=");
					{
						if (parameterLineParts.length == 2)
						{
							if (parameterLineParts[0].toLowerCase().matches(parameterName.toLowerCase()))
							{
								ret = parameterLineParts[1].split(",");
								for (int j = 0; j < ret.length; j++)
								{
									ret[j] = ret[j].trim();
								}
								return ret;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	public String[] getCaps(DahuaCommand parameterGroup, String parameterName, String alternativParameterName) throws TalraTorException
	{
		return getCaps(parameterGroup, parameterName, alternativParameterName, true);
	}

	/**
	 * With readFromCamera false the cached response is used if there is one, otherwise the URL is
	 * fetched. Either a fresh fetch or the forced read also refreshes the cache for later calls.
	 */
	public String[] getCaps(DahuaCommand parameterGroup, String parameterName, String alternativParameterName, boolean readFromCamera)
			throws TalraTorException
	{
		String url = parameterGroup.getUrl();
		String responseString = null;
		if (!readFromCamera)
		{
			responseString = response;
		}
		if (responseString == null || readFromCamera)
		{
			responseString = getHttpHandler().readGetRequest(url);
			response = responseString;
		}

		return DahuaHelper.getParameterValues(responseString, parameterName, alternativParameterName);
	}

	/**
	 * Maps a speed into -8..8 in steps of 10000, with a dead zone from -19999 to 19999 that gives
	 * 0. For example, 25000 gives 1, -25000 gives -1 because it is at most -20000 but above
	 * -30000, and 90000 or more gives 8. A null speed gives 0.
	 */
	public static int adaptSpeed(Integer ptzSpeed)
	{
		if (ptzSpeed == null)
		{
			return 0;
		}
		if (ptzSpeed <= -90000)
		{
			return -8;
		}
		if (ptzSpeed <= -80000)
		{
			return -7;
		}
		if (ptzSpeed <= -70000)
		{
			return -6;
		}
		if (ptzSpeed <= -60000)
		{
			return -5;
		}
		if (ptzSpeed <= -50000)
		{
			return -4;
		}
		if (ptzSpeed <= -40000)
		{
			return -3;
		}
		if (ptzSpeed <= -30000)
		{
			return -2;
		}
		if (ptzSpeed <= -20000)
		{
			return -1;
		}
		if (ptzSpeed < 20000)
		{
			return 0;
		}
		if (ptzSpeed < 30000)
		{
			return 1;
		}
		if (ptzSpeed < 40000)
		{
			return 2;
		}
		if (ptzSpeed < 50000)
		{
			return 3;
		}
		if (ptzSpeed < 60000)
		{
			return 4;
		}
		if (ptzSpeed < 70000)
		{
			return 5;
		}
		if (ptzSpeed < 80000)
		{
			return 6;
		}
		if (ptzSpeed < 90000)
		{
			return 7;
		}
		return 8;
	}

	/**
	 * A device reply containing "detail=invalid authority" becomes TalraTorException -21657.
	 */
	public String[] readHttpValue(String url, String parameterName, String alternativParameterName) throws TalraTorException
	{
		try
		{
			String result = getHttpHandler().readGetRequest(url);
			if (result.toLowerCase().contains("detail=invalid authority"))
			{
				throw new TalraTorException(-21657, "Unauthorized");
			}
			return getParameterValues(result, parameterName, alternativParameterName);
		}
		catch (NullPointerException npe)
		{
		}
		return new String[] {};
	}

	/**
	 * True when any connection-relevant setting differs: HTTPS flag, HTTP and SSL ports, both
	 * elements of getUserPWD(), socket timeout or host. It can be used to decide whether the
	 * stored parameters are stale.
	 */
	protected boolean changedHttpsSettings(NetworkParameter networkParameter)
	{
		return (this.networkParameter.useHTTPS() != networkParameter.useHTTPS()
				|| this.networkParameter.getHTTPport() != networkParameter.getHTTPport()
				|| this.networkParameter.getSSLport() != networkParameter.getSSLport()
				|| (!this.networkParameter.getUserPWD()[0].equals(networkParameter.getUserPWD()[0]))
				|| (!this.networkParameter.getUserPWD()[1].equals(networkParameter.getUserPWD()[1]))
				|| this.networkParameter.getSoTimeout() != networkParameter.getSoTimeout())
				|| (!this.networkParameter.getHost().equals(networkParameter.getHost()));
	}

	/**
	 * Builds a new handler on every call rather than reusing one; on failure it logs and returns
	 * null, so callers that use the result directly throw NullPointerException.
	 */
	protected synchronized HttpHandler getHttpHandler()
	{
		try
		{
			return new HttpHandlerImpl(networkParameter);
		}
		catch (Exception ex)
		{
			getLogger().error("Exception while reading configuration for " + this + ": " + ex.getMessage());
		}
		return null;
	}

	/**
	 * H264 and H265 are compared with "h.264" and "h.265"; every other codec is compared with
	 * "mjpg". The key must have exactly one value on the camera.
	 */
	public static boolean checkIsVideoCodecSet(String cameraConfiguration, int channelID, String streamName, Codec videoCodec)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty() && videoCodec != null)
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.Compression");
			if (parametersOnCamera.length == 1)
			{
				switch (videoCodec)
				{
					case H264:
						result = parametersOnCamera[0].toLowerCase().trim().equals("h.264");
						break;
					case H265:
						result = parametersOnCamera[0].toLowerCase().trim().equals("h.265");
						break;
					default:
						result = parametersOnCamera[0].toLowerCase().trim().equals("mjpg");
						break;
				}
			}
		}
		return result;
	}

	/**
	 * Stream number 0 counts as enabled whenever the configuration and stream name are non-empty,
	 * whatever VideoEnable says; other streams need exactly the value "true", ignoring case.
	 */
	public static boolean checkIsVideoEnabled(String cameraConfiguration, int channelID, String streamName, int streamNumber)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".VideoEnable");
			if (streamNumber == 0)
			{
				result = true;
			}
			else
			{
				result = parametersOnCamera.length == 1 && parametersOnCamera[0].equalsIgnoreCase("true");
			}
		}
		return result;
	}

	/**
	 * Height and width must both equal the decimal strings exactly, so a value with spaces or
	 * leading zeros does not match.
	 */
	public static boolean checkIsResolutionEnabled(String cameraConfiguration, int channelID, String streamName, int height, int width)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.Height");
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(height));
			parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.Width");
			result &= parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(width));
		}
		return result;
	}

	/**
	 * True only when the single AudioEnable value agrees with the wanted state, "true" or "false"
	 * ignoring case; a missing key gives false either way.
	 */
	public static boolean checkIsAudioSet(String cameraConfiguration, int channelID, String streamName, boolean isAudioEnabled)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".AudioEnable");
			result = (parametersOnCamera.length == 1
					&& ((isAudioEnabled && parametersOnCamera[0].equalsIgnoreCase("true")) || (!isAudioEnabled && parametersOnCamera[0].equalsIgnoreCase("false"))));
		}
		return result;
	}

	public static boolean checkIsBitrateEnabled(String cameraConfiguration, int channelID, String streamName, int bitrate)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.BitRate");
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(bitrate));
		}
		return result;
	}

	/**
	 * Constant bitrate expects "cbr" and variable bitrate expects "vbr" as the single
	 * BitRateControl value.
	 */
	public static boolean checkIsBitrateControlEnabled(String cameraConfiguration, int channelID, String streamName, boolean constantBitrateUsed)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.BitRateControl");
			result = parametersOnCamera.length == 1
					&& ((constantBitrateUsed && parametersOnCamera[0].toLowerCase().trim().equals("cbr"))
							|| (!constantBitrateUsed && parametersOnCamera[0].toLowerCase().trim().equals("vbr")));
		}
		return result;
	}

	public static boolean checkIsQualitySet(String cameraConfiguration, int channelID, String streamName, Codec videoCodec, int quality)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty() && videoCodec != null)
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.Quality");
			// MJPEG streams skip the quality check and always pass.
			if (videoCodec == Codec.MJPEG)
			{
				result = true;
			}
			else
			{
				result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(quality));
			}
		}
		return result;
	}

	public static boolean checkIsIFrameDistanceSet(String cameraConfiguration, int channelID, String streamName, long iFrameDist, Codec videoCodec)
	{
		boolean result = false;
		// MJPEG passes before the null and empty checks, so it returns true even without a
		// configuration.
		if (videoCodec == Codec.MJPEG)
		{
			result = true;
		}
		else if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty() && videoCodec != null)
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.GOP");
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Long.toString(iFrameDist));
		}
		return result;
	}

	public static boolean checkIsProfileSet(String cameraConfiguration, int channelID, String streamName, String profileName)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty() && profileName != null
				&& !profileName.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Video.Profile");
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].toLowerCase().equals(profileName.toLowerCase());
		}
		return result;
	}

	public static boolean checkIsAudioCodecSet(String cameraConfiguration, int channelID, String streamName, boolean audioEnabled, Codec audioCodec,
			Codec videoCodec)
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null && !streamName.isEmpty() && audioCodec != null
				&& videoCodec != null)
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.Encode[" + channelID + "]." + streamName + ".Audio.Compression");
			// Disabled audio or an MJPEG video stream passes. Otherwise only G711U ("g.711mu") and
			// G711A ("g.711a") can match, so any other audio codec gives false.
			if (!audioEnabled || videoCodec == Codec.MJPEG)
			{
				result = true;
			}
			else
			{
				result = parametersOnCamera.length == 1
						&& ((audioCodec.equals(Codec.G711U) && parametersOnCamera[0].toLowerCase().trim().equals("g.711mu"))
								|| (audioCodec.equals(Codec.G711A) && parametersOnCamera[0].toLowerCase().trim().equals("g.711a")));
			}
		}
		return result;
	}

	/**
	 * A non-numeric port value on the camera is raised as TalraTorException -20033 instead of
	 * returning false.
	 */
	public static boolean checkIsRTSPPortSet(String cameraConfiguration, int rtspPort) throws TalraTorException
	{
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty())
		{
			String[] parametersOnCamera = DahuaHelper.getParameterValues(cameraConfiguration, "table.RTSP.Port");
			try
			{
				result = parametersOnCamera.length == 1 && Integer.parseInt(parametersOnCamera[0].trim()) == rtspPort;
			}
			catch (NumberFormatException ex)
			{
				throw new TalraTorException(-20033,
						"Error while converting String to number. String to convert: " + parametersOnCamera[0].trim());
			}
		}
		return result;
	}

	/**
	 * Compares only the first two dot-separated parts. For example, "2.800.x" against (2, 622) has
	 * equal first parts and 800 >= 622, so it returns true; a string with fewer than two parts
	 * gives false. A non-numeric part throws TalraTorException -20002.
	 */
	public static boolean isFirmwareGreaterOrEqual(String firmwareGiven, int mayor, int minor) throws TalraTorException
	{
		boolean result = false;
		if (firmwareGiven != null && !firmwareGiven.isEmpty())
		{
			String[] firmwareParts = firmwareGiven.split("\\.");
			if (firmwareParts.length >= 2)
			{
				int firstPart = 0;
				try
				{
					firstPart = Integer.parseInt(firmwareParts[0].trim());
				}
				catch (NumberFormatException ex)
				{
					throw new TalraTorException(-20002,
							"Exception while converting string to number. String to convert: " + firmwareParts[0].trim());
				}
				int secondPart = 0;
				try
				{
					secondPart = Integer.parseInt(firmwareParts[1].trim());
				}
				catch (NumberFormatException ex)
				{
					throw new TalraTorException(-20002,
							"Exception while converting string to number. String to convert: " + firmwareParts[1].trim());
				}
				if (firstPart > mayor)
				{
					return true;
				}
				if (firstPart < mayor)
				{
					return false;
				}
				return secondPart >= minor;
			}
		}
		return result;
	}

	/**
	 * Maps trigger names to their configuration names, most with the "[0]" index; unknown names
	 * are returned unchanged and null or empty gives "".
	 */
	public static String matchNames(String triggerName)
	{
		if (triggerName != null && !triggerName.isEmpty())
		{
			switch (triggerName)
			{
				case "AlarmLocal":
					return "Alarm";
				case "VideoBlind":
					return "BlindDetect[0]";
				case "LoginFailure":
					return "LoginFailureAlarm";
				case "VideoLoss":
					return "LossDetect[0]";
				case "VideoMotion":
					return "MotionDetect[0]";
				case "MoveDetection":
					return "MovedDetect[0]";
				case "AlarmNet":
					return "NetAlarm[0]";
				case "VideoUnFocus":
					return "UnFocusDetect[0]";
			}
			return triggerName;
		}
		else
		{
			return "";
		}
	}

	/**
	 * An entry matches when its event type equals the event's full type or the type with the
	 * "[...]" suffix cut off, and the source numbers are equal. For example, an event
	 * "VideoMotion[0]" matches an entry "VideoMotion".
	 */
	protected static boolean genericEventListContainsEvent(List<GenericEventDefinitionType> eventList, GenericEventDefinitionType event)
	{
		for (GenericEventDefinitionType genericEventDefinitionType : eventList)
		{
			String eventWithoutChannel = "";
			if (event.getEventType().contains("["))
			{
				eventWithoutChannel = event.getEventType().substring(0, event.getEventType().indexOf("["));
			}
			else
			{
				eventWithoutChannel = event.getEventType();
			}
			if (event.getEventType().equals(genericEventDefinitionType.getEventType()) || eventWithoutChannel.equals(genericEventDefinitionType.getEventType()))
			{
				if (event.getSourceNumber() == genericEventDefinitionType.getSourceNumber())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The device text is read as if it were UTC and then shifted by the cached difference. Parse
	 * errors are logged and give 0, so callers such as getTime also see 0.
	 */
	protected long convertSimpleDateTimeToTimestamp(String simpleDateTime) throws TalraTorException, ConfigurationException
	{
		long timestamp = 0L;

		try
		{
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			LocalDateTime localDateTime = LocalDateTime.parse(simpleDateTime, dateTimeFormatter);
			Instant instant = localDateTime.toInstant(ZoneOffset.UTC);
			timestamp = instant.toEpochMilli();
			timestamp = timestamp + getTimeDifferenceBetweenDahuaTimeAndSystemTime();
		}
		catch (Exception ex)
		{
			getLogger().warn("Exception whild trying to parse date " + simpleDateTime + " for " + this);
		}
		return timestamp;
	}

	/**
	 * Inverse of convertSimpleDateTimeToTimestamp: it subtracts the difference and drops
	 * milliseconds. LocalDateTime.toString omits seconds when they are zero, which
	 * complementDateString repairs.
	 */
	protected String convertTimestampToSimpleDateTime(long timestamp)
	{
		long time = timestamp - getTimeDifferenceBetweenDahuaTimeAndSystemTime();
		String returnValue = LocalDateTime.ofEpochSecond(time / 1000, 0, ZoneOffset.UTC).toString().replace("T", " ");
		return complementDateString(returnValue);
	}

	/**
	 * Exactly one colon means a seconds-less "HH:mm" time, so "10:15" becomes "10:15:00"; strings
	 * with two colons are left as they are.
	 */
	protected String complementDateString(String input)
	{
		String result = input;
		int numberOfColons = (int) input.chars().filter(c -> c == ':').count();
		if (numberOfColons == 1)
		{
			result = result + ":00";
		}
		return result;
	}

	protected String convertTimestampToDahuaRtspDateTime(long timestamp)
	{
		// Truncates to whole seconds first and subtracts the millisecond difference afterwards;
		// the output uses underscores, in the form yyyy_MM_dd_HH_mm_ss.
		LocalDateTime time = LocalDateTime.ofEpochSecond(timestamp / 1000, 0, ZoneOffset.UTC);
		time = time.minus(getTimeDifferenceBetweenDahuaTimeAndSystemTime(), ChronoUnit.MILLIS);
		return time.format(DateTimeFormatter.ofPattern("yyyy_MM_dd_HH_mm_ss"));
	}

	/**
	 * Reads the device clock as wall-clock time in this machine's default zone and returns system
	 * time minus device time in milliseconds. A reply without "=" gives 0.
	 */
	protected Long getTimeDifferenceFromDevice() throws ConfigurationException, TalraTorException
	{
		String currentTimeData = getHttpHandler().readGetRequest("/cgi-bin/global.cgi?action=getCurrentTime");
		String[] timeOnDevice = currentTimeData.split("=");
		if (timeOnDevice.length > 1)
		{
			String timeInSimpleDateFormat = timeOnDevice[1].replace("\r\n", "");

			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			LocalDateTime localDateTime = LocalDateTime.parse(timeInSimpleDateFormat, dateTimeFormatter);
			Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
			long millis = instant.toEpochMilli();
			return System.currentTimeMillis() - millis;
		}
		return 0L;

	}

	/**
	 * Converts the device's time zone number into seconds, built from hours and 30- or 45-minute
	 * steps. For example, 4 gives 3*3600+1800 = 12600 and 23 gives -12600; 0 and numbers outside
	 * 1..39 give 0.
	 */
	protected static int getTimeZoneOffset(int timeZoneNumber)
	{
		int offset = 0;
		switch (timeZoneNumber)
		{
			case (1):
				offset = 60 * 60 * 1;
				break;
			case (2):
				offset = 60 * 60 * 2;
				break;
			case (3):
				offset = 60 * 60 * 3;
				break;
			case (4):
				offset = 60 * 60 * 3 + 60 * 30;
				break;
			case (5):
				offset = 60 * 60 * 4;
				break;
			case (6):
				offset = 60 * 60 * 4 + 60 * 30;
				break;
			case (7):
				offset = 60 * 60 * 5;
				break;
			case (8):
				offset = 60 * 60 * 5 + 60 * 30;
				break;
			case (9):
				offset = 60 * 60 * 5 + 60 * 45;
				break;
			case (10):
				offset = 60 * 60 * 6;
				break;
			case (11):
				offset = 60 * 60 * 6 + 60 * 30;
				break;
			case (12):
				offset = 60 * 60 * 7;
				break;
			case (13):
				offset = 60 * 60 * 8;
				break;
			case (14):
				offset = 60 * 60 * 9;
				break;
			case (15):
				offset = 60 * 60 * 9 + 60 * 30;
				break;
			case (16):
				offset = 60 * 60 * 10;
				break;
			case (17):
				offset = 60 * 60 * 11;
				break;
			case (18):
				offset = 60 * 60 * 12;
				break;
			case (19):
				offset = 60 * 60 * 13;
				break;
			case (20):
				offset = -60 * 60 * 1;
				break;
			case (21):
				offset = -60 * 60 * 2;
				break;
			case (22):
				offset = -60 * 60 * 3;
				break;
			case (23):
				offset = -60 * 60 * 3 - 60 * 30;
				break;
			case (24):
				offset = -60 * 60 * 4;
				break;
			case (25):
				offset = -60 * 60 * 5;
				break;
			case (26):
				offset = -60 * 60 * 6;
				break;
			case (27):
				offset = -60 * 60 * 7;
				break;
			case (28):
				offset = -60 * 60 * 8;
				break;
			case (29):
				offset = -60 * 60 * 9;
				break;
			case (30):
				offset = -60 * 60 * 10;
				break;
			case (31):
				offset = -60 * 60 * 11;
				break;
			case (32):
				offset = -60 * 60 * 12;
				break;
			case (33):
				offset = -60 * 60 * 4 - 60 * 30;
				break;
			case (34):
				offset = 60 * 60 * 10 + 60 * 30;
				break;
			case (35):
				offset = 60 * 60 * 14;
				break;
			case (36):
				offset = -60 * 60 * 9 - 60 * 30;
				break;
			case (37):
				offset = 60 * 60 * 8 + 60 * 30;
				break;
			case (38):
				offset = 60 * 60 * 8 + 60 * 45;
				break;
			case (39):
				offset = 60 * 60 * 12 + 60 * 45;
				break;
			default:
				break;
		}
		return offset;
	}

	public boolean isDaylightSavingTimeActive() throws TalraTorException
	{
		String responseString = getHttpHandler().readGetRequest("/cgi-bin/configManager.cgi?action=getConfig&name=Locales");
		String result = DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnable");
		// Any value other than "false", including a missing key, goes on to read the DST fields; a
		// missing or non-numeric field then makes Integer.parseInt throw NumberFormatException.
		if (!result.equalsIgnoreCase("false"))
		{
			// Both this calendar and getDaylightSavingTimeDate convert the 1-based month to the
			// 0-based Calendar.MONTH, so the comparison below stays consistent; change both together
			// or the window shifts by a month.
			LocalDateTime localDateTime = LocalDateTime.now();
			int monthOnLocalMachine = localDateTime.getMonth().getValue();
			int dayOnLocalMachine = localDateTime.getDayOfMonth();
			int yearOnLocalMachine = localDateTime.getYear();
			int hour = localDateTime.getHour();
			int minute = localDateTime.getMinute();

			Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone(ZoneId.systemDefault().getId()));
			currentTime.set(Calendar.YEAR, yearOnLocalMachine);
			currentTime.set(Calendar.MONTH, monthOnLocalMachine - 1);
			currentTime.set(Calendar.DAY_OF_MONTH, dayOnLocalMachine);
			currentTime.set(Calendar.HOUR_OF_DAY, hour);
			currentTime.set(Calendar.MINUTE, minute);
			currentTime.set(Calendar.SECOND, localDateTime.getSecond());

			int startDSTYearOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTStart.Year"));
			int endDSTYearOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnd.Year"));

			int startDSTMonthOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTStart.Month"));
			int endDSTMonthOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnd.Month"));

			int startDSTDayOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTStart.Day"));
			int endDSTDayOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnd.Day"));

			int startDSTWeekOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTStart.Week"));
			int endDSTWeekOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnd.Week"));

			int startDSTHourOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTStart.Hour"));
			int endDSTHourOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnd.Hour"));

			int startDSTMinuteOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTStart.Minute"));
			int endDSTMinuteOnCamera = Integer.parseInt(DahuaHelper.getParameterValue(responseString, "table.Locales.DSTEnd.Minute"));

			Calendar startOfDST = getDaylightSavingTimeDate(startDSTYearOnCamera, startDSTMonthOnCamera, startDSTDayOnCamera, startDSTWeekOnCamera,
					startDSTHourOnCamera, startDSTMinuteOnCamera);
			Calendar endOfDST = getDaylightSavingTimeDate(endDSTYearOnCamera, endDSTMonthOnCamera, endDSTDayOnCamera, endDSTWeekOnCamera, endDSTHourOnCamera,
					endDSTMinuteOnCamera);

			// The current time must lie strictly between start and end, so at either boundary this
			// returns false.
			if (currentTime.after(startOfDST) && currentTime.before(endOfDST))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * With week 0, day is the day of the month. Otherwise day is a weekday where 0 means Sunday, a
	 * positive week picks that occurrence in the month and a negative week picks the last one. For
	 * example, month 3, week 2, day 1 is the second Monday of March, and week -1, day 0 is the
	 * last Sunday.
	 */
	protected Calendar getDaylightSavingTimeDate(int year, int month, int day, int week, int hour, int minute)
	{
		// Fields not set below, such as seconds and milliseconds, keep the values of the moment
		// this Calendar was created.
		Calendar calendar = Calendar.getInstance();
		int dayOfMonth;
		if (week == 0)
		{
			dayOfMonth = day;
		}
		else
		{
			if (day == 0)
			{
				day = 7;
			}
			DayOfWeek dayOfWeek = DayOfWeek.of(day);
			LocalDate localDate = LocalDate.of(year, month, 1);
			if (week > 0)
			{
				dayOfMonth = localDate.with(TemporalAdjusters.dayOfWeekInMonth(week, dayOfWeek)).getDayOfMonth();
			}
			else
			{
				dayOfMonth = localDate.with(TemporalAdjusters.lastInMonth(dayOfWeek)).getDayOfMonth();
			}
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}

	/**
	 * Reads height and width of main stream 0 on channel 0; missing or non-numeric values give
	 * null instead of an exception.
	 */
	public static de.talrator.v5.re.cm.device.shared.Resolution getResolutionFromCamera(String configurationFromCamera) throws Exception
	{
		String resolutionHeight = getParameterValue(configurationFromCamera, "table.Encode[0].MainFormat[0].Video.Height");
		String resolutionWidth = getParameterValue(configurationFromCamera, "table.Encode[0].MainFormat[0].Video.Width");
		try
		{
			int height = Integer.parseInt(resolutionHeight);
			int width = Integer.parseInt(resolutionWidth);
			return new de.talrator.v5.re.cm.device.shared.Resolution(width, height);
		}
		catch (Exception ex)
		{
		}
		return null;
	}
}
