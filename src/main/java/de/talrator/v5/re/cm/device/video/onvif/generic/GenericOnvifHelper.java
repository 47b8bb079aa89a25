package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.MpegProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.onvif.ver10.schema.FindEventResult;
import org.onvif.ver10.schema.FindEventResultList;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Message;
import org.onvif.ver10.schema.TrackInformation;
import de.talrator.v5.shared.EntityType;

public class GenericOnvifHelper
{
	/**
	 * Creates a {@link TimeRange}-list for a specific time span.
	 * 
	 * @param startTimestamp Desired start of the time span
	 * @param endTimestamp Desired end of the time span
	 * @param trackInTime All recordings in the time span
	 * @param recordingEvents A list of all recording events
	 * 
	 * @return List of TimeRange objects read from a track
	 */
	public static List<TimeRange> getTimeRangeList(
			long startTimestamp, long endTimestamp,
			TrackInformation trackInTime,
			List<RecordingEvent> recordingEvents)
	{
		// First possible start timestamp from the track's view
	    long startOfTrack = trackInTime.getDataFrom()
	    		.toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null)
	    		.getTimeInMillis();

	    // Last possible end timestamp from the track's view
	    long endOfTrack = trackInTime.getDataTo()
	    		.toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null)
	    		.getTimeInMillis();

	    // Clip the track to the requested span, e.g. track 1000..9000 and request 2000..5000 give
	    // 2000..5000.
	    startOfTrack = (startOfTrack < startTimestamp) ? startTimestamp : startOfTrack;
	    endOfTrack = (endOfTrack > endTimestamp) ? endTimestamp : endOfTrack;
		
		// Zero means unset for both slice bounds, so an event at timestamp 0 would be read as
		// unset.
		long startOfSlice = 0;
		long endOfSlice = 0;
		// Expect RecordingEvent with start recording
		boolean expectStart = true;

		List<TimeRange> timeRangeTmp = new ArrayList<TimeRange>();

		// Events must be in time order; a start while a slice is open, or a stop while none is
		// open, is skipped.
		for (RecordingEvent recordingEvent : recordingEvents)
		{
			if (recordingEvent.isStart())
			{
				if (!expectStart)
				{
					continue;
				}

				// A start inside the track opens the slice at its own time, a start before the
				// track opens it at startOfTrack, and a later start leaves it unset.
				if (recordingEvent.getTimestamp() >= startOfTrack
			        		&& recordingEvent.getTimestamp() <= endOfTrack)
				{
					startOfSlice = recordingEvent.isStart() ?
				        	recordingEvent.getTimestamp() :
				        	0;
				} else if (recordingEvent.getTimestamp() < startOfTrack)
				{
					startOfSlice = startOfTrack;
				}

				expectStart = false;
			} else
			{
				if (expectStart)
				{
					continue;
				}

				if (recordingEvent.getTimestamp() >= startOfTrack
				        && recordingEvent.getTimestamp() <= endOfTrack)
				{
					// Event-stop/track-stop after Event-start/track-start
					if (recordingEvent.getTimestamp() >= startOfSlice)
					{
						// A stop with no start inside the track closes a slice that began at
						// startOfTrack.
						startOfSlice = (startOfSlice == 0) ?
					        	startOfTrack : startOfSlice;
						endOfSlice = recordingEvent.getTimestamp();
					} else
					{
						// A stop earlier than the open start drops the slice.
						startOfSlice = 0;
						endOfSlice = 0;
					}
				} else
				{
					// A stop after the track ends is clipped to endOfTrack; a stop before the
					// track drops the open slice.
					if (recordingEvent.getTimestamp() > endOfTrack)
					{
						endOfSlice = endOfTrack;
					}
					else
					{
						startOfSlice = 0;
					}
				}

				expectStart = true;
			}
			
			// A slice is emitted only once both bounds are set, then both are reset for the next
			// pair.
			if (startOfSlice != 0 && endOfSlice != 0)
			{
				TimeRange timeRange =
					new TimeRange(startOfSlice, endOfSlice);

				// Check whether time range is in the scope of the requested time span
				if (timeRange.getStartTimestamp() >= startTimestamp
						&& timeRange.getStartTimestamp() <= endTimestamp
						&& timeRange.getEndTimestamp() >= startTimestamp
						&& timeRange.getEndTimestamp() <= endTimestamp)
				{
					TimeRange t = new TimeRange(timeRange.getStartTimestamp(), timeRange.getEndTimestamp());
					timeRangeTmp.add(t);
				}

				// Reset start and end values
				startOfSlice = 0;
				endOfSlice = 0;
            }
		}
		
		// A recording still running after the last event is closed at endOfTrack.
		if (startOfSlice != 0 && endOfSlice == 0)
		{
			TimeRange timeRange = new TimeRange(startOfSlice, endOfTrack);
			
			timeRangeTmp.add(timeRange);
		}
		
		return timeRangeTmp;
	}

	/**
	 * Converts a timestamp by timediff to a camera-specific value
	 */
	public static long convertTimestampToCamera(long timestamp, Long timeDiff) {
		// A null difference means no offset; 1000 with a difference of 250 gives 1250.
		return timestamp + (timeDiff==null?0:timeDiff.longValue());
	}

	public IntRange convertFramerateListToIntRange(List<Float> framerate) {
		IntRange frameRateRange = new IntRange();
		for (Float i: framerate) {
			// Zero counts as unset, so an empty list yields 0..0; rates are cut down to int, so
			// 12.5 gives 12.
			if (frameRateRange.getMin() == 0 || frameRateRange.getMin() > i) {
				frameRateRange.setMin(i.intValue());
			}
			if (frameRateRange.getMax() == 0 || frameRateRange.getMax() < i) {
				frameRateRange.setMax(i.intValue());
			}
		}
		return frameRateRange;
	}

	public IntRange convertGovLengthListToIntRange(List<Integer> govLength) {
		IntRange govLengthRange = new IntRange();
		for (Integer i: govLength) {
			// Zero counts as unset, so an empty list yields 0..0 and a length of 0 never stays as
			// the minimum.
			if (govLengthRange.getMin()==0 || govLengthRange.getMin()>i) {
				govLengthRange.setMin((int) i);
			}
			if (govLengthRange.getMax()==0 || govLengthRange.getMax()<i) {
				govLengthRange.setMax((int) i);
			}
		}
		return govLengthRange;
	}

	/**
	 * @param h264Profiles The H264 profile names supported by the device
	 * @return The list of all MPEG profiles that represent the supported H264 profiles and
	 *            which are defined in {@link de.talrator.v5.re.shared.MpegProfile}.
	 */
	public List<Integer> createMpegProfilesList(List<String> h264Profiles)
	{
		List<Integer> profiles = new ArrayList<Integer>();
		
		if (h264Profiles != null)
		{
			// Unknown names are dropped, duplicates and input order are kept, and a null list
			// gives an empty result.
			for (String h264Profile : h264Profiles)
			{
				if (h264Profile.equals(H264Profile.BASELINE.value()))
				{
					profiles.add(MpegProfile.BASELINE.getType());
				} else if (h264Profile.equals(H264Profile.EXTENDED.value()))
				{ 
					profiles.add(MpegProfile.EXTENDED.getType());
				} else if (h264Profile.equals(H264Profile.HIGH.value()))
				{
					profiles.add(MpegProfile.HIGH.getType());
				} else if (h264Profile.equals(H264Profile.MAIN.value()))
				{
					profiles.add(MpegProfile.MAIN.getType());
				}
			}
		}
		
		return profiles;
	}

	public static List<RecordingEvent> getRecordingEvents(FindEventResultList findEventResultList) {
		List<RecordingEvent> recordingEventList = new ArrayList<RecordingEvent>();

		for (FindEventResult result: findEventResultList.getResult()) {
			if (result.getEvent()!=null
				&& result.getEvent().getTopic()!=null
				&& result.getEvent().getTopic().getContent()!=null
				&& result.getEvent().getTopic().getContent().size()>0) {

				String topic = (String) result.getEvent().getTopic().getContent().get(0);

				// Only events whose first topic item names the recording state and whose first
				// simple item is an IsRecording flag count.
				if (topic.toLowerCase().contains("recordinghistory/recording/state")) 
				{
					Message message = (Message) result.getEvent().getMessage().getAny();
					if (message.getData().getSimpleItem().size()>0) {
						String itemName =  message.getData().getSimpleItem().get(0).getName();
						if (itemName.toLowerCase().contains("isrecording")) {
							long timestamp = result.getTime().toGregorianCalendar().getTimeInMillis();
							String value = message.getData().getSimpleItem().get(0).getValue();
							// "true" in any case marks a start; any other value marks a stop.
							boolean isRecordingBoolean = value.toLowerCase().equals("true") ? true : false;
							RecordingEvent recordingEvent= new RecordingEvent();
							recordingEvent.setStart(isRecordingBoolean);
							recordingEvent.setTimestamp(timestamp);
							recordingEventList.add(recordingEvent);
						}
					}
				}
			}
		}
		// Sorted by RecordingEvent's natural ordering, because getTimeRangeList reads the events
		// in order.
		Collections.sort(recordingEventList);
		return recordingEventList;
	}

	public static boolean isOnvifDevice(long entityType)
	{
		return entityType == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF
				|| entityType == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES
				|| entityType == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC
				|| entityType == 206500L
				|| entityType == 206600L
				|| entityType == EntityType.ENT_ENTITYTYPE_HONEYWELL_HDZ20HDX_HDEX;
	}
}
