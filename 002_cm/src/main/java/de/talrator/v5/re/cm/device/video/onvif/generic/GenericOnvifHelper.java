/*
 * Static and instance helpers for the generic ONVIF device code. getRecordingEvents turns an ONVIF
 * event search result into sorted recording start and stop events. getTimeRangeList then pairs
 * those events into time ranges clipped to one track and a requested window, and its pairing
 * assumes the order that getRecordingEvents returns. The remaining methods derive a default frame
 * rate, min/max ranges from value lists, H.264 profile codes and entity-type checks.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.timerange.TimeRange;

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

public class GenericOnvifHelper
{

	/**
	 * Keeps only results whose first topic item contains recordinghistory/recording/state and
	 * whose first simple item name contains isrecording, both matched case-insensitively. The
	 * event time is converted to milliseconds.
	 */
	public static List<RecordingEvent> getRecordingEvents(FindEventResultList findEventResultList)
	{
		List<RecordingEvent> recordingEventList = new ArrayList<>();

		for (FindEventResult findEventResult : findEventResultList.getResult())
		{
			if (findEventResult.getEvent() != null && findEventResult.getEvent().getTopic() != null
					&& findEventResult.getEvent().getTopic().getContent() != null
					&& findEventResult.getEvent().getTopic().getContent().size() > 0)
			{
				// The first topic content item is cast to String, so the topic must arrive as
				// text.
				String recordingState = (String) findEventResult.getEvent().getTopic().getContent().get(0);

				if (recordingState.toLowerCase().contains("recordinghistory/recording/state"))
				{
					Message message = (Message) findEventResult.getEvent().getMessage().getAny();

					if (message.getData().getSimpleItem().size() > 0)
					{
						String name = message.getData().getSimpleItem().get(0).getName();
						if (name.toLowerCase().contains("isrecording"))
						{
							// Onvif datetime to milliseconds
							long timestamp = findEventResult.getTime().toGregorianCalendar().getTimeInMillis();

							// Only the first simple item's value decides the event type: "true" in
							// any case marks a start, and every other value marks a stop.
							String value = message.getData().getSimpleItem().get(0).getValue();
							boolean recording = value.toLowerCase().equals("true");
							RecordingEvent recordingEvent = new RecordingEvent();
							recordingEvent.setStart(recording);
							recordingEvent.setTimestamp(timestamp);
							recordingEventList.add(recordingEvent);
						}
					}
				}
			}
		}

		// Sorting uses RecordingEvent's natural ordering, and getTimeRangeList walks the list in
		// this order.
		Collections.sort(recordingEventList);
		return recordingEventList;
	}

	/**
	 * A start opens a slice only while a start is expected, and a stop closes it only while a
	 * slice is open, so repeated starts or stops are skipped. Both slice ends use 0 to mean unset.
	 */
	public static List<TimeRange> getTimeRangeList(long startTimeStamp, long endTimeStamp,
			TrackInformation trackInTime, List<RecordingEvent> recordingEventList)
	{
		// DataFrom is in UTC, so we need to convert it
		// The track may start before the requested start time,
		// so the start time is replaced with "startTimeStamp" if necessary.
		// same for DataTo and "endTimeStamp"
		long startOfTrack = trackInTime.getDataFrom().toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null)
				.getTimeInMillis();
		long endOfTrack = trackInTime.getDataTo().toGregorianCalendar(TimeZone.getTimeZone("GMT"), null, null)
				.getTimeInMillis();
		// Clamping to the requested window: track 50..900 with window 100..500 becomes 100..500.
		startOfTrack = startOfTrack < startTimeStamp ? startTimeStamp : startOfTrack;
		endOfTrack = endOfTrack > endTimeStamp ? endTimeStamp : endOfTrack;

		long startOfSlice = 0;
		long endOfSlice = 0;

		List<TimeRange> timeRangeTmp = new ArrayList<TimeRange>();
		boolean expectStartEvent = true;

		for (RecordingEvent recordingEvent : recordingEventList)
		{
			if (recordingEvent.isStart())
			{
				if (!expectStartEvent)
				{
					continue;
				}

				// A start inside the track opens the slice at its own time. An earlier start opens
				// it at startOfTrack, so a start at 50 with track 100..500 gives 100. A later
				// start leaves startOfSlice unchanged but still waits for a stop.
				if (recordingEvent.getTimestamp() >= startOfTrack && recordingEvent.getTimestamp() <= endOfTrack)
				{
					startOfSlice = recordingEvent.getTimestamp();
				} else if (recordingEvent.getTimestamp() < startOfTrack)
				{
					startOfSlice = startOfTrack;
				}
				expectStartEvent = false;
			} else
			{
				if (expectStartEvent)
				{
					continue;
				}

				if (recordingEvent.getTimestamp() >= startOfTrack && recordingEvent.getTimestamp() <= endOfTrack)
				{
					if (recordingEvent.getTimestamp() >= startOfSlice)
					{
						/*
						 * If the startslice is 0 , set it manually
						 * to startOfTrack , e.g if the 'recording-start'
						 * event happens into a different track.
						 */
						if (startOfSlice == 0)
						{
							startOfSlice = startOfTrack;
						}
						endOfSlice = recordingEvent.getTimestamp();
					} else
					{
						// A stop earlier than the open slice start discards the slice.
						startOfSlice = 0;
						endOfSlice = 0;
					}

				} else if (recordingEvent.getTimestamp() > endOfTrack)
				{
					// A stop after the track clips the slice end to the track end, e.g. a stop at
					// 700 with track 100..500 gives end 500.
					endOfSlice = endOfTrack;
				} else
				{
					// A stop before the track start discards the open slice.
					startOfSlice = 0;
				}
				expectStartEvent = true;
			}

			// A slice is emitted only once both ends are set, and only if both lie inside the
			// requested window; it is then reset for the next pair. Example: start 50, stop 200,
			// track and window 100..500 give range 100..200.
			if (startOfSlice != 0 && endOfSlice != 0)
			{
				TimeRange timeRange = new TimeRange(startOfSlice, endOfSlice);
				if (timeRange.getStartTimestamp() >= startTimeStamp
						&& timeRange.getStartTimestamp() <= endTimeStamp)
				{
					if (timeRange.getEndTimestamp() >= startTimeStamp
							&& timeRange.getEndTimestamp() <= endTimeStamp)
					{
						TimeRange timeRangeCopy = new TimeRange(timeRange.getStartTimestamp(),
								timeRange.getEndTimestamp());
						timeRangeTmp.add(timeRangeCopy);
					}
				}
				startOfSlice = 0;
				endOfSlice = 0;
			}
		}
		// A slice still open after the last event runs to endOfTrack, and this range skips the
		// window check above.
		if (startOfSlice != 0 && endOfSlice == 0)
		{
			// If we don't get a 'recording-stop' event we assume the slice ends with the end of this track
			TimeRange timeRange = new TimeRange(startOfSlice, endOfTrack);
			timeRangeTmp.add(timeRange);

		}
		return timeRangeTmp;
	}

	/**
	 * Converts a server timestamp to the camera time by adding the difference between both clocks.
	 * 
	 * @param timestamp server timestamp
	 * @param diff difference between server time and camera time, may be null
	 * @return the timestamp in camera time
	 */
	public static long convertTimestampToCamera(long timestamp, Long diff)
	{
		long cameraTimestamp = timestamp + (diff == null ? 0 : diff);
		return cameraTimestamp;
	}

	public static int calculateDefaultMilliFramerate(IntRange frameRateRangeForBiggestResolution)
	{
		//if minfr or maxfr are less then 0, 8000 as defaultvalue will be used
		if (frameRateRangeForBiggestResolution.getMin() < 0 || frameRateRangeForBiggestResolution.getMax() < 0)
		{
			return 8000;
		}

		int result;
		// Frame rates are in frames per second and the result is in thousandths. 8000 is used when
		// the range contains 8 fps, otherwise the minimum: 5..30 gives 8000, 10..30 gives 10000,
		// 2..5 gives 2000.
		if (frameRateRangeForBiggestResolution.getMin() * 1000 <= 8000
				&& frameRateRangeForBiggestResolution.getMax() * 1000 >= 8000)
		{
			result = 8000;
		} else
		{
			result = frameRateRangeForBiggestResolution.getMin() * 1000;
		}

		return result;
	}

	/**
	 * Builds a range from the lowest and highest values, truncated to int. Min and max start at 0
	 * and 0 counts as unset, so the first value fills both and an empty list returns 0..0.
	 * Example: 12.5, 25, 6 gives 6..25.
	 */
	public IntRange convertFramerateListToIntRange(List<Float> framerateList)
	{
		IntRange frameRateRange = new IntRange();

		for (Float framerate : framerateList)
		{
			if (frameRateRange.getMin() == 0 || frameRateRange.getMin() > framerate)
			{
				frameRateRange.setMin(framerate.intValue());
			}
			if (frameRateRange.getMax() == 0 || frameRateRange.getMax() < framerate)
			{
				frameRateRange.setMax(framerate.intValue());
			}
		}

		return frameRateRange;
	}

	/**
	 * Same min/max scheme as convertFramerateListToIntRange, applied to integers.
	 */
	public IntRange convertGovLengthListToIntRange(List<Integer> govLengthList)
	{
		IntRange govLengthRange = new IntRange();

		for (Integer govLength : govLengthList)
		{
			if (govLengthRange.getMin() == 0 || govLengthRange.getMin() > govLength)
			{
				govLengthRange.setMin(govLength);
			}
			if (govLengthRange.getMax() == 0 || govLengthRange.getMax() < govLength)
			{
				govLengthRange.setMax(govLength);
			}
		}

		return govLengthRange;
	}

	/**
	 * @param h264Profiles profiles from a ONVIF device
	 * @return mpeg profiles
	 */
	public List<Integer> createMpegProfilesList(List<String> h264Profiles)
	{
		List<Integer> profiles = new ArrayList<>();
		if (h264Profiles != null)
		{
			for (String h264Profile : h264Profiles)
			{
				// Matching is exact and case-sensitive against the ONVIF H264Profile values.
				// Unknown strings are skipped, repeats are kept, and a null list gives an empty
				// list.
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

	public static boolean isOnvifDeviceIncludingLegacy(long entityType)
	{
		// Accepts seven fixed entity type codes: 209600L plus the six that isOnvifDevice accepts.
		return entityType == 209601L
				|| entityType == 209600L
				|| entityType == 205501L
				|| entityType == 204203L
				|| entityType == 206500L
				|| entityType == 206600L
				|| entityType == 205100L;
	}

	public static boolean isOnvifDevice(long entityType)
	{
		return entityType == 209601L
				|| entityType == 205501L
				|| entityType == 204203L
				|| entityType == 206500L
				|| entityType == 206600L
				|| entityType == 205100L;
	}

}
