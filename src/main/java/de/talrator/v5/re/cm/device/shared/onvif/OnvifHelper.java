/*
 * Stateless static helpers for the ONVIF client code. They map exception text to error codes and
 * split stream configuration strings. They also pick the largest resolution or value, convert
 * between xs:duration and seconds, and rewrite host and port in service URLs. The URL rewrite lets
 * addresses reported by a device behind NAT point at the configured host.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

import org.apache.logging.log4j.Logger;
import org.onvif.ver10.schema.IntItems;
import org.onvif.ver10.schema.VideoResolution;
import org.onvif.ver10.schema.VideoResolution2;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class OnvifHelper
{

	protected OnvifHelper()
	{
	}

	// checks whether the port is the default port of the URL's scheme
	public static boolean isDefaultPort(String originalUrl, int newPort)
	{
		return	originalUrl.toLowerCase().startsWith("http:") && newPort == 80 ||
				originalUrl.toLowerCase().startsWith("https") && newPort == 443 ||
				originalUrl.toLowerCase().startsWith("rtsp") && newPort == 554;
	}

	/**
	 * Joins the trimmed messages of the exception and its direct cause and tests them by substring
	 * in priority order: credentials, then action, then connection. A null exception gives an
	 * empty string and ERR_CM_UNKNOWN.
	 */
	public static int exceptionToErrorCode(Exception exception)
	{
		String exceptionMessage = exception != null
				&& exception.getMessage() != null ? exception.getMessage().trim() : "";
		String causeMessage = exception != null
				&& exception.getCause() != null
				&& exception.getCause().getMessage() != null ? exception.getCause().getMessage().trim() : "";

		int errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		String exceptionString = exceptionMessage + causeMessage;

		if (exceptionString.contains("HTTP response '401: Unauthorized'")
				|| exceptionString.contains("wsse:FailedAuthentication")
				|| exceptionString.contains("HTTP response '400: Bad Request'"))
		{
			errorCode = -21657; // ONVIF - wrong credentials
		}
		else if (exceptionString.contains("Action failed"))
		{
			errorCode = DMConstantsIntf.ERR_CM_ACTION_UNKNOWN; // ONVIF - invalid request
		}
		else if (exceptionString.contains("Connection timed out")
				|| exceptionString.contains("Could not send Message"))
		{
			errorCode = DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE; // ONVIF - connection failed
		}
		return errorCode;
	}

	/**
	 * cnf must not be null. The split is at the first "||", so "P1||main" gives ["P1", "main"] and
	 * "a||b||c" gives ["a", "b||c"].
	 */
	public static String[] extractOnvifProfileAndStreamName(String cnf)
	{
		String[] result = new String[2];
		if (cnf.contains("||"))
		{
			result[0] = cnf.substring(0, cnf.indexOf("||")); // ONVIF profile
			result[1] = cnf.substring(cnf.indexOf("||") + "||".length()); // stream name
		}
		else
		{
			result[0] = "VMS default"; // ONVIF profile
			result[1] = cnf; // e.g. default
		}
		return result;
	}

	/**
	 * Selects the biggest resolution (by width) from the given list.
	 *
	 * @param resolutions
	 *            The list of possible resolutions
	 * @return The biggest {@link VideoResolution}
	 */
	public static VideoResolution getBiggestResolution(List<VideoResolution> resolutions)
	{
		VideoResolution biggestResolution = null;
		for (VideoResolution resolution : resolutions)
		{
			// Only a strictly wider entry replaces the current one, so on equal widths the earlier
			// entry wins. An empty list yields null.
			if (biggestResolution != null && resolution.getWidth() <= biggestResolution.getWidth())
			{
				continue;
			}
			biggestResolution = resolution;
		}
		return biggestResolution;
	}

	/**
	 * Searches the given list for the given resolution.
	 *
	 * @param videoResolutions
	 *            The list of possible resolutions
	 * @param videoResolutionSearched
	 *            The requested resolution
	 * @return 'true' if the resolution was found in the given list
	 */
	public static boolean contains(List<VideoResolution> videoResolutions, VideoResolution videoResolutionSearched)
	{
		for (VideoResolution videoResolution : videoResolutions)
		{
			// Compares width and height only, not object identity.
			if (videoResolution.getWidth() == videoResolutionSearched.getWidth()
					&& videoResolution.getHeight() == videoResolutionSearched.getHeight())
			{
				return true;
			}

		}
		return false;
	}

	public static int getBiggestIntValueAndConvert(IntItems intList, boolean convert)
	{
		// Starts at 0, so an empty list or all negative items yield 0. With convert, a maximum
		// below 1000 is multiplied by 1000: [512, 768] gives 768000, while 4000 stays 4000.
		int biggestValue = 0;
		for (Integer value : intList.getItems())
		{
			biggestValue = value > biggestValue ? value : biggestValue;
		}
		if (convert)
		{
			if (biggestValue < 1000)
			{
				biggestValue *= 1000;
			}
		}
		return biggestValue;
	}

	public static int durationToInt(Duration duration)
	{
		// Years, months and fractional seconds are ignored, and a null duration gives 0. P1DT2H
		// gives 86400 + 7200 = 93600.
		int durationInSec = 0;
		if (duration != null)
		{
			durationInSec += duration.getDays() * 24 * 60 * 60;
			durationInSec += duration.getHours() * 60 * 60;
			durationInSec += duration.getMinutes() * 60;
			durationInSec += duration.getSeconds();
		}
		return durationInSec;
	}

	public static Duration intToDuration(int timeInS) throws DatatypeConfigurationException
	{
		final int SECONDS_PER_DAY = 60 * 60 * 24;
		final int SECONDS_PER_HOUR = 60 * 60;
		final int SECONDS_PER_MINUTE = 60;
		int time = timeInS;
		StringBuilder durationBuilder = new StringBuilder("P");
		// Zero or negative input yields "PT0S". For example, 90061 gives 1 day with 3661 left, so
		// "T", then 1H, 1M and 1S form "P1DT1H1M1S".
		if (time <= 0)
		{
			durationBuilder.append("T0S");
		}
		else
		{
			int days = time / SECONDS_PER_DAY;
			if (days != 0)
			{
				durationBuilder.append(days);
				durationBuilder.append("D");
				time -= days * SECONDS_PER_DAY;
			}
			// "T" is added only when a time part follows, so 86400 becomes "P1D" rather than
			// "P1DT", which DatatypeFactory would reject.
			if (time != 0)
			{
				durationBuilder.append("T");
			}
			int hours = time / SECONDS_PER_HOUR;
			if (hours != 0)
			{
				durationBuilder.append(hours);
				durationBuilder.append("H");
				time -= hours * SECONDS_PER_HOUR;
			}
			int minutes = time / SECONDS_PER_MINUTE;
			if (minutes != 0)
			{
				durationBuilder.append(minutes);
				durationBuilder.append("M");
				time -= minutes * SECONDS_PER_MINUTE;
			}
			if (time != 0)
			{
				durationBuilder.append(time);
				durationBuilder.append("S");
			}
		}

		DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
		return datatypeFactory.newDuration(durationBuilder.toString());
	}

	public static String changeIPAddressPortOfUrl(String originalUrl, String newHost, int newPort, Logger logger)
	{
		// Host first, then port, each returning the input unchanged when it does not apply.
		String newUrl = changeIPAddressOfUrl(originalUrl, newHost, logger);
		newUrl = changePortOfUrl(newUrl, newPort, logger);
		return newUrl;
	}

	private static String changeIPAddressOfUrl(String originalUrl, String newIPAddress, Logger logger)
	{
		String newUrl;
		if (newIPAddress != null)
		{
			// Replaces only the first dotted four-number group, without range checks. Host names
			// and IPv6 literals are left as they are.
			newUrl = originalUrl.replaceFirst("(\\d{1,3}\\.){3}\\d{1,3}", newIPAddress);

			if (logger != null && !newUrl.equals(originalUrl))
			{
				logger.info(String.format("Device is behind a NAT. Replacing [%s] with [%s]", originalUrl, newUrl));
			}
		}
		else
		{
			newUrl = originalUrl;
		}

		return newUrl;
	}

	private static String changePortOfUrl(String originalUrl, int newPort, Logger logger)
	{
		String newUrl = originalUrl;
		String[] tempURL = originalUrl.split(":");
		String temp_port = Integer.toString(newPort);
		if (newPort < 0 || newPort > 65535)
		{
			return newUrl;
		}
		if (tempURL.length == 3)
		{
			// Skips the rewrite when the port already equals newPort. For newPort 8080,
			// "80/onvif/media" fails the match and its first digit run becomes "8080/onvif/media".
			if (!tempURL[2].matches(temp_port + "(\\D.*)?"))
			{
				newUrl = tempURL[0] + ":" + tempURL[1] + ":" + tempURL[2].replaceFirst("\\d{1,5}", temp_port);

				if (logger != null)
				{
					logger.info(String.format("Device is behind a NAT. Replacing [%s] with [%s]", originalUrl, newUrl));
				}
			}
		}
		else if (tempURL.length == 2 && !isDefaultPort(originalUrl, newPort))
		{
			// no port in the URL yet, so it is added unless it is the scheme's default port
			try
			{
				// Rebuilds the URL with an explicit port. On a parse error only a log line is
				// written and the URL is kept.
				URI uri = new URI(originalUrl);
				URI newUri = new URI(
						uri.getScheme(),
						uri.getUserInfo(),
						uri.getHost(),
						newPort,
						uri.getPath(),
						uri.getQuery(),
						uri.getFragment());
				newUrl = newUri.toString();
			}
			catch (Exception ex)
			{
				if (logger != null)
				{
					logger.info("Exception while adapting url " + originalUrl + " and port " + newPort);
				}
			}
		}
		return newUrl;
	}

	static List<VideoResolution> convertResolution2ToResolution(List<VideoResolution2> videoResolutions2)
	{
		// Keeps the list order. A null list throws NullPointerException.
		List<VideoResolution> ret = new ArrayList<>();
		for (VideoResolution2 videoResolution2 : videoResolutions2)
		{
			VideoResolution videoResolution = new VideoResolution();
			videoResolution.setHeight(videoResolution2.getHeight());
			videoResolution.setWidth(videoResolution2.getWidth());

			ret.add(videoResolution);
		}
		return ret;
	}

}
