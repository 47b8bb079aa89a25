/*
 * Reads and checks Dahua camera configuration over HTTP and maps generic names and values to Dahua
 * ones. The camera answers with CRLF-separated "key=value" lines, and getParameterValues pulls
 * values out of that text. The static checkIs methods use it to compare one
 * "table.Encode[channel].stream.field" entry with an expected setting. Instance methods build a
 * fresh HttpHandler from the stored NetworkParameter for each request. getCaps can keep the last
 * response in a field so later lookups reuse it without another request.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DahuaHelper {

	/**
	 * Strips a trailing channel index like "[0]" from an event name.
	 */
	static String removeNumber(String eventName) {
		if (eventName != null && !eventName.isEmpty()) {
			int index = eventName.indexOf("[");
			if (index == -1) {
				return eventName;
			}
			return eventName.substring(0, index);
		}
		return eventName;
	}

	/**
	 * Last response fetched by getCaps; it is reused only when getCaps is called with
	 * readFromCamera false.
	 */
	private String response = null;

	protected Logger logger = null;
	private final NetworkParameter networkParameter;

	DahuaHelper(NetworkParameter networkParameter) {
		this.logger = LogManager.getLogger(getClass().getName());
		this.networkParameter = networkParameter;
	}

	/**
	 * Names are tried in order, and a later name is used only when no line matched an earlier one.
	 * Each name is matched case-insensitively as a regular expression against the whole key, with
	 * square brackets escaped first so "table.Encode[0]..." matches literally. A line counts only
	 * if splitting on "=" gives exactly two parts. The value is split on commas and trimmed, so
	 * "Port= 554" gives ["554"] and "a, b" gives ["a","b"]. No match, a null response or no names
	 * gives an empty array.
	 */
	public static String[] getParameterValues(String responseString, String... parameterNames) {
		String[] ret = new String[0];
		if (responseString != null && parameterNames != null && parameterNames.length > 0) {
			for (String parameterName : parameterNames) {
				parameterName = parameterName.replace("[", "\\[").replace("]", "\\]");
				String[] parameterList = responseString.split(new String(SSLConstantsIntf.CRLF_BYTE));
				for (String parameterLine : parameterList) {
					String[] parameterLineParts = parameterLine.split("=");
					if (parameterLineParts.length == 2
							&& parameterLineParts[0].toLowerCase().matches(parameterName.toLowerCase())) {
						ret = parameterLineParts[1].split(",");
						for (int j = 0; j < ret.length; j++) {
							ret[j] = ret[j].trim();
						}
						return ret;
					}
				}
			}
		}
		return ret;
	}

	public String[] getCaps(DahuaCommand parameterGroup, String parameterName, String alternativParameterName)
			throws TalraTorException {
		return getCaps(parameterGroup, parameterName, alternativParameterName, true);
	}

	public String[] getCaps(DahuaCommand parameterGroup, String parameterName, String alternativParameterName,
			boolean readFromCamera) throws TalraTorException {
		String url = parameterGroup.getUrl();
		String responseString = null;
		// When readFromCamera is false the cached response is used, and the camera is asked only
		// if nothing is cached yet. The fresh response then replaces the cache.
		if (!readFromCamera) {
			responseString = response;
		}
		if (responseString == null || readFromCamera) {
			responseString = getHttpHandler().readGetRequest(url);
			response = responseString;
		}
		return getParameterValues(responseString, parameterName, alternativParameterName);
	}

	/**
	 * Maps a speed to a step from -8 to 8 in bands of 10000. Positive bands use a strict "<" and
	 * negative bands "<=", so 25000 gives 1 and -45000 gives -3. Values above the FATAL_ERROR
	 * threshold and below 20000 give 0, and null also gives 0.
	 */
	public static int adaptSpeed(Integer ptzSpeed) {
		if (null == ptzSpeed) {
			return 0;
		} else if (ptzSpeed <= -90000) {
			return -8;
		} else if (ptzSpeed <= -80000) {
			return -7;
		} else if (ptzSpeed <= -70000) {
			return -6;
		} else if (ptzSpeed <= -60000) {
			return -5;
		} else if (ptzSpeed <= -50000) {
			return -4;
		} else if (ptzSpeed <= -40000) {
			return -3;
		} else if (ptzSpeed <= -30000) {
			return -2;
		} else if (ptzSpeed <= SSLConstantsIntf.FATAL_ERROR) {
			return -1;
		} else if (ptzSpeed < 20000) {
			return 0;
		} else if (ptzSpeed < 30000) {
			return 1;
		} else if (ptzSpeed < 40000) {
			return 2;
		} else if (ptzSpeed < 50000) {
			return 3;
		} else if (ptzSpeed < 60000) {
			return 4;
		} else if (ptzSpeed < 70000) {
			return 5;
		} else if (ptzSpeed < 80000) {
			return 6;
		} else if (ptzSpeed < 90000) {
			return 7;
		} else {
			return 8;
		}
	}

	public String[] readHttpValue(String url, String parameterName, String alternativParameterName)
			throws TalraTorException {
		// A null handler or a null response causes a NullPointerException, which is caught below
		// and turned into an empty array.
		try {
			String result = getHttpHandler().readGetRequest(url);
			// A camera reply reporting "detail=invalid authority" in any letter case is raised as
			// an authorization error instead of being parsed.
			if (result.toLowerCase().contains("detail=invalid authority")) {
				throw new TalraTorException(-21657, "Unauthorized");
			}
			return getParameterValues(result, parameterName, alternativParameterName);
		} catch (NullPointerException npe) {
			return new String[0];
		}
	}

	/**
	 * Returns true if any connection-relevant setting differs from the stored parameters. These
	 * are the HTTPS flag, the HTTP and SSL ports, both user and password entries, the socket
	 * timeout and the host.
	 */
	protected boolean changedHttpsSettings(NetworkParameter networkParameter) {
		return this.networkParameter.useHTTPS() != networkParameter.useHTTPS()
				|| this.networkParameter.getHTTPport() != networkParameter.getHTTPport()
				|| this.networkParameter.getSSLport() != networkParameter.getSSLport()
				|| !this.networkParameter.getUserPWD()[0].equals(networkParameter.getUserPWD()[0])
				|| !this.networkParameter.getUserPWD()[1].equals(networkParameter.getUserPWD()[1])
				|| this.networkParameter.getSoTimeout() != networkParameter.getSoTimeout()
				|| !this.networkParameter.getHost().equals(networkParameter.getHost());
	}

	/**
	 * A new handler is created on every call. If construction fails, the error is logged and null
	 * is returned, so callers must expect null.
	 */
	protected synchronized HttpHandler getHttpHandler() {
		try {
			return new HttpHandlerImpl(networkParameter);
		} catch (Exception ex) {
			logger.error("Exception while reading configuration for " + this + ": " + ex.getMessage());
		}
		return null;
	}

	public static boolean checkIsVideoCodecSet(String cameraConfiguration, int channelID, String streamName,
			Codec videoCodec) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty() && videoCodec != null) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.Compression");
			if (parametersOnCamera.length == 1) {
				// H264 expects "h.264" and H265 expects "h.265". Every other codec is expected to
				// be "mjpg".
				switch (videoCodec) {
				case H264:
					result = parametersOnCamera[0].toLowerCase().trim().equals("h.264");
					break;
				case H265:
					result = parametersOnCamera[0].toLowerCase().trim().equals("h.265");
					break;
				default:
					result = parametersOnCamera[0].toLowerCase().trim().equals("mjpg");
				}
			}
		}
		return result;
	}

	public static boolean checkIsVideoEnabled(String cameraConfiguration, int channelID, String streamName,
			int streamNumber) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".VideoEnable");
			// Stream number 0 counts as enabled without looking at the camera value. Other streams
			// need exactly one value equal to "true", ignoring case.
			if (streamNumber == 0)
				result = true;
			else
				result = parametersOnCamera.length == 1 && parametersOnCamera[0].equalsIgnoreCase("true");
		}
		return result;
	}

	public static boolean checkIsResolutionEnabled(String cameraConfiguration, int channelID, String streamName,
			int height, int width) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.Height");
			// Height and width must both be single values that equal the decimal strings of the
			// given numbers, for example "1080" and "1920".
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(height));
			parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.Width");
			result &= parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(width));
		}
		return result;
	}

	public static boolean checkIsAudioSet(String cameraConfiguration, int channelID, String streamName,
			boolean isAudioEnabled) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".AudioEnable");
			// The camera must report "true" when audio is expected on and "false" when it is
			// expected off. A missing value gives false.
			result = parametersOnCamera.length == 1
					&& (isAudioEnabled && parametersOnCamera[0].equalsIgnoreCase("true")
							|| !isAudioEnabled && parametersOnCamera[0].equalsIgnoreCase("false"));
		}
		return result;
	}

	public static boolean checkIsBitrateEnabled(String cameraConfiguration, int channelID, String streamName,
			int bitrate) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.BitRate");
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(bitrate));
		}
		return result;
	}

	public static boolean checkIsBitrateControlEnabled(String cameraConfiguration, int channelID, String streamName,
			boolean constantBitrateUsed) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.BitRateControl");
			// A constant bitrate expects "cbr" and a variable bitrate expects "vbr", compared
			// after lower-casing and trimming.
			result = parametersOnCamera.length == 1 && (constantBitrateUsed
					&& parametersOnCamera[0].toLowerCase().trim().equals("cbr")
					|| !constantBitrateUsed && parametersOnCamera[0].toLowerCase().trim().equals("vbr"));
		}
		return result;
	}

	public static boolean checkIsQualitySet(String cameraConfiguration, int channelID, String streamName,
			Codec videoCodec, int quality) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty() && videoCodec != null) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.Quality");
			// An MJPEG stream always passes the quality check. Other codecs need an exact match of
			// the decimal quality.
			if (videoCodec == Codec.MJPEG) {
				result = true;
			} else {
				result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Integer.toString(quality));
			}
		}
		return result;
	}

	public static boolean checkIsIFrameDistanceSet(String cameraConfiguration, int channelID, String streamName,
			long iFrameDist, Codec videoCodec) {
		boolean result = false;
		// MJPEG passes before any input is checked, so it returns true even when the configuration
		// is null.
		if (videoCodec == Codec.MJPEG) {
			result = true;
		} else if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty() && videoCodec != null) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.GOP");
			result = parametersOnCamera.length == 1 && parametersOnCamera[0].equals(Long.toString(iFrameDist));
		}
		return result;
	}

	public static boolean checkIsProfileSet(String cameraConfiguration, int channelID, String streamName,
			String profileName) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty() && profileName != null && !profileName.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Video.Profile");
			// Profile names are compared case-insensitively.
			result = parametersOnCamera.length == 1
					&& parametersOnCamera[0].toLowerCase().equals(profileName.toLowerCase());
		}
		return result;
	}

	public static boolean checkIsAudioCodecSet(String cameraConfiguration, int channelID, String streamName,
			boolean audioEnabled, Codec audioCodec, Codec videoCodec) {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty() && streamName != null
				&& !streamName.isEmpty() && audioCodec != null && videoCodec != null) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration,
					"table.Encode[" + channelID + "]." + streamName + ".Audio.Compression");
			// The codec check passes automatically when audio is off or the video codec is MJPEG.
			// Otherwise G711U must show "g.711mu" and G711A must show "g.711a", and any other
			// audio codec fails.
			if (!audioEnabled || videoCodec == Codec.MJPEG) {
				result = true;
			} else {
				result = parametersOnCamera.length == 1 && (audioCodec.equals(Codec.G711U)
						&& parametersOnCamera[0].toLowerCase().trim().equals("g.711mu")
						|| audioCodec.equals(Codec.G711A) && parametersOnCamera[0].toLowerCase().trim().equals("g.711a"));
			}
		}
		return result;
	}

	public static boolean checkIsRTSPPortSet(String cameraConfiguration, int rtspPort) throws TalraTorException {
		boolean result = false;
		if (cameraConfiguration != null && !cameraConfiguration.isEmpty()) {
			String[] parametersOnCamera = getParameterValues(cameraConfiguration, "table.RTSP.Port");
			try {
				// A value that is not a number is reported as a wrong-type error instead of giving
				// false.
				result = parametersOnCamera.length == 1 && Integer.parseInt(parametersOnCamera[0].trim()) == rtspPort;
			} catch (NumberFormatException ex) {
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_WRONG_TYPE,
						"Error while converting String to number. String to convert: " + parametersOnCamera[0].trim());
			}
		}
		return result;
	}

	/**
	 * Only the first two dot-separated parts are compared. Example: "2.840.0000" with mayor 2 and
	 * minor 800 compares 2 with 2, then 840 >= 800, so it returns true. Fewer than two parts, null
	 * or empty input gives false, and a non-numeric part throws.
	 */
	public static boolean isFirmwareGreaterOrEqual(String firmwareGiven, int mayor, int minor)
			throws TalraTorException {
		boolean result = false;
		if (firmwareGiven != null && !firmwareGiven.isEmpty()) {
			String[] firmwareParts = firmwareGiven.split("\\.");
			if (firmwareParts.length >= 2) {
				int firstPart;
				try {
					firstPart = Integer.parseInt(firmwareParts[0].trim());
				} catch (NumberFormatException ex) {
					throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
							"Exception while converting string to number. String to convert: " + firmwareParts[0].trim());
				}
				int secondPart;
				try {
					secondPart = Integer.parseInt(firmwareParts[1].trim());
				} catch (NumberFormatException ex) {
					throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
							"Exception while converting string to number. String to convert: " + firmwareParts[1].trim());
				}
				if (firstPart > mayor)
					return true;
				else if (firstPart < mayor)
					return false;
				else {
					return secondPart >= minor;
				}
			}
		}
		return result;
	}

	/**
	 * Known trigger names map to camera event names, several of them for channel [0]. Unknown
	 * names pass through unchanged, and null or empty gives "".
	 */
	public static String matchNames(String triggerName) {
		if (triggerName != null && !triggerName.isEmpty()) {
			switch (triggerName) {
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
			default:
				return triggerName;
			}
		}
		return "";
	}
	
	/**
	 * Checks if a GenericEventDefinitionType is contained in a List of GenericEventDefinitionType
	 * @param eventList
	 * @param event
	 * @return true if the List contains the event
	 */
	protected static boolean genericEventListContainsEvent(List<GenericEventDefinitionType> eventList,
			GenericEventDefinitionType event) {
		// The event's type is compared both as it is and with its "[n]" suffix removed. The source
		// numbers must also match. Example: event "MotionDetect[0]" with source 1 matches a list
		// entry "MotionDetect" with source 1.
		for (GenericEventDefinitionType genericEventDefinitionType : eventList) {
			String eventWithoutChannel="";
			if (event.getEventType().contains("[")) {
				eventWithoutChannel = event.getEventType().substring(0,event.getEventType().indexOf("["));
			} else {
				eventWithoutChannel=event.getEventType();
			}
			if ((event.getEventType().equals(genericEventDefinitionType.getEventType())
					|| eventWithoutChannel.equals(genericEventDefinitionType.getEventType()))
					&& event.getSourceNumber() == genericEventDefinitionType.getSourceNumber()) {
				
				return true;
			}
		}
		return false;
	}
}
