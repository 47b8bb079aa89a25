/*
 * Playback client for a generic ONVIF device. init stores the device, sets a socket timeout, the
 * device time offset and the playback speed. getRtspUrl runs an ONVIF recording search and asks
 * the replay service for the replay URI of the first recording found. getTimeRange shifts the
 * requested span by the stored offset and formats it as an RTSP clock range. Both lookups use the
 * device and offset set in init, so init must run first; if it has not, getRtspUrl catches the
 * failure and returns an empty string.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.onvif.services.ReplayService;
import de.talrator.v5.re.cm.device.shared.onvif.services.SearchService;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.shared.util.ConfigurationException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

import org.apache.logging.log4j.Logger;
import org.onvif.ver10.schema.DateTime;
import org.onvif.ver10.schema.FindRecordingResultList;
import org.onvif.ver10.schema.RecordingInformation;
import org.onvif.ver10.schema.SearchScope;
import org.onvif.ver10.schema.SearchScopeExtension;
import org.onvif.ver10.schema.SearchState;
import org.onvif.ver10.schema.StreamSetup;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.Transport;
import org.onvif.ver10.schema.TransportProtocol;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class GenericOnvifPlaybackVideoSourceClient extends PlaybackVideoSourceClient
{
	/**
	 * Set in init from the video service's device and read by getRtspUrl and
	 * getTimeDifferenceFromDevice.
	 */
	private GenericOnvifDevice device = null;

	public Logger getLogger()
	{
		return logger;
	}

	/**
	 * Initializes the VideoSource client
	 * 
	 * @return Errorcode
	 * 0: OK
	 */
	@Override
	public int init()
    {
		try
		{
			// A non-zero code from the base init is returned unchanged and skips all
			// ONVIF-specific setup.
			if ((errorCode = super.init()) != 0)
			{
				super.logger.error("Error while initializing. Code: " + errorCode
			            + " for " + this);
				return errorCode;
			}

			device = (GenericOnvifDevice)getVideoSrv().getDevice();

        	// Read timeout of 30000 ms for the client's network connection.
        	networkParameter.setSoTimeout(30000);
        	
            // A failed time query is only logged and init still succeeds; the time difference is
            // then not set here, and getTimeRange treats a null difference as no shift.
            try
            {
            	setTimeDifference(getTimeDifferenceFromDevice());
            } catch (Exception e)
            {
            	logger.error("Error getting time from device "
	                + this + ": " + e.getMessage());
            }

            printDebug = false;

			// Playback speed comes from the edge storage parameters of the video source
			double playbackSpeed
			= listener.getVideoSourceParameter().getEdgeStorageParameter().getPlaybackSpeed();

			setRtspPlaybackSpeed(playbackSpeed);

			setStartAllTrackIds(true);
			setLocalStorageReady(true);
        } catch(Throwable throwable)
        {
			logger.error("Error while initalizing " + this, throwable);
			return DMConstantsIntf.ERR_CM_CNF_INVALID; // ERR_CM_CNF_INVALID
        }

		return 0;
    }


	/**
	 * Calculate the difference (in ms) between our client (edge) time and the device time
	 * You can use this difference to determine
	 * the device time currentDeviceTime = timeDiff + new Date().getTime();
	 * 
	 * @return The difference in ms
	 * @throws Exception if the device time cannot be read
	 */
	@Override
	protected Long getTimeDifferenceFromDevice() throws Exception 
	{
		DateTime deviceDateTime = getDevice().getOnvifCore().getDeviceService().getOnvifDeviceService().getSystemDateAndTime().getUTCDateTime();
		// Falls back to the device's local time when it reports no UTC time; that value is still
		// read as UTC below, so the difference then also contains the device's zone offset.
		if (deviceDateTime == null)
		{
			deviceDateTime = getDevice().getOnvifCore().getDeviceService().getOnvifDeviceService().getSystemDateAndTime().getLocalDateTime();
		}
		Calendar cal = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("UTC");
		cal.setTimeZone(tz); //important needed
		// ONVIF months start at 1 and Calendar months at 0, hence the -1. Milliseconds are not
		// set, so they keep the value from getInstance.
		cal.set(deviceDateTime.getDate().getYear(), deviceDateTime.getDate().getMonth()-1, deviceDateTime.getDate().getDay(), deviceDateTime.getTime().getHour(), deviceDateTime.getTime().getMinute(), deviceDateTime.getTime().getSecond());
		Date currentEdgeTime = new Date();
		// Positive when the device clock is ahead: device 12:00:05 against edge 12:00:00 gives
		// 5000.
		long diff = cal.getTimeInMillis() - currentEdgeTime.getTime();
		logger.info("Time Difference from device: " + diff + "(Device time: " + new Date(cal.getTimeInMillis()) + ", PC time: " + new Date(currentEdgeTime.getTime()));
		return diff;
	}

	@Override
	protected final double getMaxPlaybackSpeed() {
		return 1.0;
	}

	@Override
	protected String getRtspUrl(long startTimestamp, long endTimestamp, String nameOfRecording) throws ConfigurationException
	{
		String uriString = "";
		
		try
		{
			SearchService searchService = device.getOnvifCore().getSearchService();
			
			SearchScope scope = new SearchScope();
			scope.setRecordingInformationFilter(null);
			SearchScopeExtension extension = new SearchScopeExtension();
			scope.setExtension(extension);
			DatatypeFactory dataTypeFactory = DatatypeFactory.newInstance();
			// An ISO 8601 duration of ten seconds, passed as the search's keep-alive time.
			final Duration timeout = dataTypeFactory.newDuration("PT10S");
			String searchToken;
			searchToken = searchService.getOnvifSearchService().findRecordings(scope, null, timeout);
			
			FindRecordingResultList foundRecordings = searchService.getOnvifSearchService().getRecordingSearchResults(searchToken, null, null, null);
			List<RecordingInformation> tracks = foundRecordings.getRecordingInformation();
			
			int counter = 0;
			// Polls at most 10 more times, 10 ms apart, while the search is queued or running, and
			// appends each batch. Results that arrive after those polls are not collected.
			while ((foundRecordings.getSearchState().equals(SearchState.SEARCHING) || foundRecordings.getSearchState().equals(SearchState.QUEUED)) && counter < 10)
			{
			    Thread.sleep(10);
				foundRecordings = searchService.getOnvifSearchService().getRecordingSearchResults(searchToken, null, null, null);
				tracks.addAll(foundRecordings.getRecordingInformation());
				counter++;
			}
			try
			{
				// The search may already be closed on the device, so a failure here is only logged
				// and does not stop the lookup.
				searchService.getOnvifSearchService().endSearch(searchToken);
			}
			catch (Exception ex)
			{
				logger.info("Exception while ending search " + searchToken + ". Search has probably ended already for " + this);
			}
			
			Iterator<RecordingInformation> iter = tracks.iterator();

			// Only the first recording found is used. The timestamps and nameOfRecording do not
			// affect which recording is chosen.
			if (iter.hasNext())
			{
				RecordingInformation track = iter.next();

				// Requests the replay stream as RTP unicast over UDP.
				StreamSetup streamSetup = new StreamSetup();
				streamSetup.setStream(StreamType.RTP_UNICAST);
				Transport transport = new Transport();
				transport.setProtocol(TransportProtocol.UDP);
				
				streamSetup.setTransport(transport);

				ReplayService replayService = device.getOnvifCore().getReplayService();
				uriString = replayService.getOnvifReplayService().getReplayUri(streamSetup, track.getRecordingToken());
				return uriString;
			}
		} catch (Exception e)
		{
			logger.warn("Exception while trying to get URI for RTSP Playback: " + e.getMessage() + " for " + this);
		}

		// Empty when no recording was found or when any step threw.
		return uriString;
	}

	@Override
	protected String getTimeRange(long startTimestamp, long endTimestamp, String nameOfTimerange)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		// Both ends are moved into device time, e.g. a difference of 5000 turns 10:00:00 into
		// 10:00:05.
		long newStartTimestamp = GenericOnvifHelper.convertTimestampToCamera(startTimestamp, getTimeDifference());
		long newEndTimestamp = GenericOnvifHelper.convertTimestampToCamera(endTimestamp, getTimeDifference());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String start = sdf.format(new Date(newStartTimestamp));
		String end = sdf.format(new Date(newEndTimestamp));
		// UTC with whole seconds only, so milliseconds are dropped, in the form
		// clock=yyyyMMddTHHmmssZ-yyyyMMddTHHmmssZ.
		return "clock=" + start + "Z-" + end + "Z";
	}

	@Override
	protected String getRequireField() {
		// Value of the RTSP Require field; onvif-replay is the tag that ONVIF replay uses.
		return "onvif-replay";
	}

	protected GenericOnvifDevice getDevice() {
		return device;
	}
}
