package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ReadCameraRecordingInfos;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class BoschPlaybackVideoSourceClient extends PlaybackVideoSourceClient {

	protected String rtspSessionId;
	protected int randomNumber;

	/**
	 * Equals Integer.MIN_VALUE + 1. It is thrown as the error code of a TalraTorException that
	 * signals the slices were read, not that something failed.
	 */
	public static final int BOSCH_SLICE_COMPLETE = -2147483647;

	private BoschDevice device;
	
	@Override
	public final int init() {
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		
		device = (BoschDevice) getVideoSrv().getDevice();
		setExecuteOperationAfterSetupFlag(true);
		setExecuteOperationAfterPlayFlag(true);

		return 0;
	}
	
	protected long getSearchStartTime() throws TalraTorException {
		return getRecordingInfoSearchTime("00000000", videoPlaybackStartingTime);
	}
	
	protected long getSearchEndtime() throws TalraTorException {
		return getRecordingInfoSearchTime("FFFFFFFF", endTimeStamp);
	}
	
	/**
	 * First fill: "00000000" maps to the start of 2000 and "FFFFFFFF" to 4294967295 s later. Later
	 * fills use the target time plus one hour while the default zone is in DST today, not on the
	 * target date.
	 */
	private long getRecordingInfoSearchTime(String maxBoschValue, long targetValue) throws TalraTorException {
		long start = 0;
		if (getRangesToFill() == null) {
			/*
			 * This is the first try to fill a playback job,
			 * so use the Bosch time stamp "maxBoschValue"
			 */
			start = convertBoschHexValueToDate(maxBoschValue, 0);
		} else {
			/*
			 * use the target time, shifted by one hour while daylight saving time is active
			 */
			
			start = targetValue;
			if (TimeZone.getDefault().inDaylightTime(new Date())) {
				start += TimeUnit.HOURS.toMillis(1);
			}
		}
		return start;
	}

	protected void readRTSPsessionId() throws TalraTorException {
		Document response;

//		0x0AE8
//		TCP Keep Alive Num (dec)
		try {
			// randomNumber is the rnd value that getRtspUrl puts into the URL, so getRtspUrl must
			// run first. The decimal reply becomes the session ID.
			response = ((BoschDevice) getVideoSrv().getDevice()).getHttpResponseAsXml("/rcp.xml?command=0x0ae8&type=T_DWORD&direction=READ&protocol=TCP&num="+ randomNumber);
			Element root = response.getRootElement();
			rtspSessionId = root.getChild("result").getChild("dec").getText();
			rtspSessionId = rtspSessionId.trim();
		} catch (Throwable throwable) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Problems while getting sessionID: " + throwable.getMessage());
		}

	}

	protected Element readAvailableRecordingInfos(long fromTime, long toTime) throws Exception {
		ReadCameraRecordingInfos req = new ReadCameraRecordingInfos(fromTime, toTime, 0, rtspSessionId);
		req.send(((BoschDevice) getVideoSrv().getDevice()), Direction.READ);
		return req.getResult().getRootElement().getChild("result");
	}
	
	protected void processAvailableRecordingInfos(Element result) throws TalraTorException {
		String len = result.getChild("len").getText();
		String str = result.getChild("str").getText();
		// len counts bytes and one slice is 16 bytes, so at least 16 means at least one slice.
		if (hasAtLeastOneSlice(len)) {
			List<TimeRange> timeRanges = parseAvailableRecordingInfos(str);
			// Ranges are stored only on the first fill; the thrown BOSCH_SLICE_COMPLETE ends the
			// setup step. On later fills the parsed ranges are discarded.
			if (getRangesToFill() == null) {
				setRangesToFill(timeRanges);
				throw new TalraTorException(BOSCH_SLICE_COMPLETE, "Slices complete");
			}
		} else {
			logger.info("No slices available");
		}
	}
	protected List<TimeRange> parseAvailableRecordingInfos(String slices) throws TalraTorException {
		// parsing
		List<TimeRange> result = new ArrayList<TimeRange>();
		// Whitespace is removed so that slices sit back to back as 32 hex digits each: start in
		// digits 0-7, end in 8-15, the rest unused.
		slices = slices.replace(" ", "");
		slices = slices.trim();
		slices = slices.replace("\n", "").replace("\r", "");

		for (int i = 0; i < slices.length(); i += 32) {
			String temp = slices.substring(i, i + 32);
			// E.g. "00000E10" is 3600 s, so one hour after the start of 2000, minus the time
			// difference.
			long startDate = convertBoschHexValueToDate(temp.substring(0, 8), getTimeDifference());
			long endDate = convertBoschHexValueToDate(temp.substring(8, 16), getTimeDifference());

			/*
			 * hack if daylight saving time is active (we have to go one hour back)
			 */
			if (TimeZone.getDefault().inDaylightTime(new Date())) {
				// This shift is the opposite of the +1 h added to the search time while DST is
				// active.
				startDate -= TimeUnit.HOURS.toMillis(1);
				endDate -= TimeUnit.HOURS.toMillis(1);
			}

			result.add(new TimeRange(startDate, endDate));

		}
		return result;
	}
	
	private boolean hasAtLeastOneSlice(String sliceAmmount) {
		return Long.parseLong(sliceAmmount) >= 16;
	}

	@Override
	public final void executeOperationAfterSetup() throws TalraTorException {
		readRTSPsessionId();
		long start = getSearchStartTime();
		long end = getSearchEndtime();
		
		try {
			logger.info("TimeDifference: "+ getTimeDifference() + " for " + this);
			Element result = readAvailableRecordingInfos(start,end);
			
			processAvailableRecordingInfos(result);
			return;
		} catch (TalraTorException se) {
			// Slice completion passes through unchanged. Other TalraTorExceptions are rethrown with
			// the same code and message; anything else becomes -21600.
			if (se.getErrorCode() == BOSCH_SLICE_COMPLETE) {
				throw se;
			}
			logger.error(se, se);
			throw new TalraTorException(se.getErrorCode(), se.getMessage());
		} catch (Throwable throwable) {
			logger.error(throwable, throwable);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Problems while trying to get the recording information from Bosch device" + throwable);
		}
	}

	@Override
	public final void executeOperationAfterPlay() throws TalraTorException {
		String cameraName = "";
		Document currentResponseAsDocument = null;

		try {
			cameraName = ((BoschDevice) getVideoSrv().getDevice()).getDeviceEntity().getEntityName();

			// Command 0x0902 Playback Current Speed ( 1/100x ), T_INT is a signed integer
			// Playback Speed is measured in 1/100 times the normal speed. A value of 100 represents normal speed (1x).
			// The playback speed can be adjusted between negative (= backward playback) and positive (= forward playback)
			// values.

			currentResponseAsDocument = ((BoschDevice) getVideoSrv().getDevice())
						.getHttpResponseAsXml("/rcp.xml?command=0x0902&type=T_INT&direction=WRITE&num=1&sessionid="
								+ rtspSessionId + "&payload=0x00000000");

			// Step order: pause at speed 0, seek with 0x0905, then resume at the configured speed.
			logger.info("RTSP Stream for camera '" + cameraName + "' paused. Current playback speed: "
					+ getPlaybackSpeed(currentResponseAsDocument));

			long replayTime = videoPlaybackStartingTime;
			setVideoPlaybackEndTime(endTimeStamp);

			/*
			 * Bosch device is behind (time difference)-1h in DST => we have to add additional 1 hour, so
			 * the local time and the device time with be in SYNC
			 */
			
			long difference = getTimeDifference();
			// One hour is added while DST is active, so the hex value is in device time.
			if (TimeZone.getDefault().inDaylightTime(new Date())) {
				difference += TimeUnit.HOURS.toMillis(1);
			}
			
			String startTimeAsHex = convertDateToBoschHexValue(replayTime, difference);
			// Decoded with zero difference, so the log shows device time; it is used for logging
			// only.
			long startTimeAsLong = convertBoschHexValueToDate(startTimeAsHex, 0);

			currentResponseAsDocument = ((BoschDevice) getVideoSrv().getDevice())
					.getHttpResponseAsXml("/rcp.xml?command=0x0905&type=P_OCTET&direction=WRITE&num=1&sessionid="
							+ rtspSessionId + "&payload=0x" + startTimeAsHex);

			logger.info("Start RTSP Stream from camera time: " + new Date(startTimeAsLong) + " [" + startTimeAsHex
					+ "] with time difference of " + TimeUnit.MILLISECONDS.toSeconds(getTimeDifference()) + "s.");

			// The payload is 100 times the configured speed, e.g. 2 gives 200. getMaxPlaybackSpeed
			// of 20 allows up to 2000.
			currentResponseAsDocument = ((BoschDevice) getVideoSrv().getDevice())
					.getHttpResponseAsXml("/rcp.xml?command=0x0902&type=T_INT&direction=WRITE&num=1&sessionid="
							+ rtspSessionId + "&payload="
							+ ((100L * listener.getVideoSourceParameter().getEdgeStorageParameter().getPlaybackSpeed())));

			logger.info("RTSP Stream for camera '" + cameraName + "' resumed. Current playback speed: "
					+ getPlaybackSpeed(currentResponseAsDocument));
			
			/*
			 * mark the local storage stream as ready
			 */
			setLocalStorageReady(true);
		} catch (Exception throwable) {
			logger.error(throwable, throwable);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Problems while trying to set replay time");
		}
	}

	@Override
	protected String getRequireField() {
		return "";
	}

	private String getPlaybackSpeed(Document currentResponseAsDocument) {
		return currentResponseAsDocument.getRootElement().getChild("result").getChild("dec").getText();
	}

	/**
	 * Convert a given Bosch HEX timestamp value to a unix milliseconds timestamp
	 * 
	 * @param hexValue
	 *            HEX timestamp of the Bosch device; format is 00000000
	 *            ... FFFFFFFF
	 * @return The unix timestamp in milliseconds 
	 */
	public final long convertBoschHexValueToDate(String hexValue, long timeDifference) throws TalraTorException {
		// The value must be exactly 8 hex digits; 0 to FFFFFFFF seconds fits easily in a long.
		if (hexValue == null || hexValue.length() != 8) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Error while converting HEX value to date because value is zero or != 8");
		}

		/*
		 * the Bosch value counts seconds since year 2000; convert them to milliseconds
		 * and add the milliseconds timestamp of year 2000
		 */
		long milliSecondsFromYear2k = (Long.decode("0x" + hexValue) * 1000L);
		
		long deviceTimestamp = Tools.getMilliSecondsSinceYear(2000) + milliSecondsFromYear2k;

		return deviceTimestamp - timeDifference;

	}

	/**
	 * Converts a timestamp in milliseconds to a HEX value (Bosch format)
	 * 
	 * @param timeInMilliSeconds
	 *            Unix timestamp in milliseconds format
	 * @return HEX timestamp from 00000000 ... FFFFFFFF
	 */
	public final String convertDateToBoschHexValue(long timeInMilliSeconds, long timeDifference) throws TalraTorException {
		if (timeInMilliSeconds < 0) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Error while converting date to HEX value because value is less than 0");
		}
		
		/*
		 * first we add the timeDifference between device and CMF to the local time (CMF), then 
		 * we subtract the milliseconds timestamp of year 2000 and divide it by 1000 (to get seconds)
		 */
		long time = timeInMilliSeconds;
		// E.g. 3 600 000 ms after the start of 2000 with difference 0 gives 3600 s, then 3601,
		// which is "00000e11" (lower case).
		time += timeDifference;
		time -= Tools.getMilliSecondsSinceYear(2000);
		time /= 1000;

		
		//important for retrieving the right HEX-Values (starts from year 2000+1sec)
		time += 1;
		
		String hexValue = Long.toHexString(time);
		
		/*
		 * keep exactly eight hex digits
		 */
		if (hexValue.length() > 8) {
			// Longer values keep their last 8 digits; shorter ones are zero-padded, e.g. "e11"
			// becomes "00000e11".
			hexValue = hexValue.substring(hexValue.length() - 8);
		} else if (hexValue.length() < 8) {
			while (hexValue.length() < 8) {
				hexValue = "0" + hexValue;
			}
		}
		
		return hexValue;

	}

	@Override
	public final List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp) {
		return device.getRecordingInfosFromDevice(startTimestamp, endTimestamp, videoSourceNr, this);
	}

	@Override
	protected Long getTimeDifferenceFromDevice() throws TalraTorException, JDOMException, Exception {
		Document currentResponseAsDocument = ((BoschDevice) getVideoSrv().getDevice())
				.getHttpResponseAsXml("/rcp.xml?command=0x0a0f&type=P_OCTET&direction=READ");

		Element root = currentResponseAsDocument.getRootElement();

		String len = root.getChild("result").getChild("len").getText();
		int length = Integer.parseInt(len);
		
		// Eight bytes: year in bytes 0-1, then month, day, hour, minute and second; byte 7 is not
		// read.
		if (length == 8) {
			String str = root.getChild("result").getChild("str").getText();
			str = str.replace(" ", "");
			byte[] dateAsByteArray = Basic.hexStringToByteArray(str);
			
			// The calendar uses the server's default zone, so the result is the device's wall
			// clock minus server time, e.g. device 12:00:05 against server 12:00:00 gives 5000.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Basic.byteArrayToInt4(dateAsByteArray, 0, 2));
			/*
			 * month = january => 0
			 */
			calendar.set(Calendar.MONTH, dateAsByteArray[2] - 1);
			calendar.set(Calendar.DAY_OF_MONTH, dateAsByteArray[3]);
			calendar.set(Calendar.HOUR_OF_DAY, dateAsByteArray[4]);
			calendar.set(Calendar.MINUTE, dateAsByteArray[5]);
			calendar.set(Calendar.SECOND, dateAsByteArray[6]);
			// Without this, the milliseconds of Calendar.getInstance() would remain in the device
			// time.
			calendar.set(Calendar.MILLISECOND, 0);
			
			long deviceTimeInMilliSeconds = calendar.getTimeInMillis();
			long localTime = System.currentTimeMillis();
		
			logger.info("DeviceTime: " + deviceTimeInMilliSeconds + " " + new Date(deviceTimeInMilliSeconds));
			logger.info("LocalTime: " + localTime + " " + new Date(localTime));
			logger.info("=> TimeDifference (DeviceTime - LocalTime): " + (deviceTimeInMilliSeconds - localTime));
			
			return deviceTimeInMilliSeconds - localTime;
		}
		
		throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Error while calculating time difference between device and server");
	}

	@Override
	protected final double getMaxPlaybackSpeed() {
		return 20;
	}

	
	@Override
	protected final String getRtspUrl(long startTimestamp, long endTimestamp, String nameOfRecording) throws ConfigurationException {
		int videoChannel = listener.getVideoSourceParameter().getServerEntryNo();
		int stream = 1;
		int replayMode = 1;
		// Ranges from 100 to 998, since Math.random() stays below 1.
		randomNumber = (int) ((Math.random() * 899) + 100);

		String tempRtspUrl = "rtsp://" + getHost() + "/?rtsp_tunnel?line=" + videoChannel + "&inst=" + stream + "&rec=" + replayMode + "&rnd=" + randomNumber;

		logger.info("RTSP URL: " + tempRtspUrl + " for " + this);
		return tempRtspUrl;
	}

	@Override
	protected String getTimeRange(long startTimestamp, long endTimestamp, String timeRangeName) {
		return "";
	}

	
	public int startStreaming() {
		return super.startRtspStreaming(0 ,0, null);
	}
	
	public void endStreaming() {
		super.stopRtspStreaming();
	}

}
