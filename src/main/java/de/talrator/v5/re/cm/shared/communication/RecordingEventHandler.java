package de.talrator.v5.re.cm.shared.communication;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Handles the multiple requests for alarm recording. Stored recording events are provided again
 * at most once per reTryInterval as long as their max recording time is not reached.
 */
public class RecordingEventHandler
{
	private final long reTryInterval;
	/**
	 * Starting at -1 lets the first call to getAlarmRecordingEvent pass the interval check.
	 */
	private long nextRestartTime = -1;

	private final ConcurrentHashMap<Long, RecordingEvent> recordingEvents = new ConcurrentHashMap<Long, RecordingEvent>();
	
	/**
	 * Creates a RecordingEventHandler to handle multiple RecordingEvents. When the parent recording stopped, this handler will provide RecordingEvents in case of alarm and in case that the maxRecording is not reached.
	 */
	public RecordingEventHandler()
	{
		// The default retry interval is 3 seconds, which is 3000 ms.
		reTryInterval = TimeUnit.SECONDS.toMillis(3);
	}
	
	/**
	 * Creates a RecordingEventHandler to handle multiple RecordingEvents. When the parent recording stopped, this handler will provide RecordingEvents in case of alarm and in case that the maxRecording is not reached.
	 */
	protected RecordingEventHandler(final long reTryInterval)
	{
		this.reTryInterval = reTryInterval;
	}

	/**
	 * Stores a new recording event.
	 * @param key - the Instance ID that represent the requesting event
	 * @param recordingEventToStore - the requesting event
	 * @return The RecordingEvent now stored for key (the one with the later max recording time) or null if recordingEventToStore is null. 
	 */
	@SuppressFBWarnings(value = "RV_RETURN_VALUE_OF_PUTIFABSENT_IGNORED",
		justification = "Return value of putIfAbsent(k, v) is not relevant for computeIfPresent(...)")
	public RecordingEvent putNewRecordingEvent(final long key, final RecordingEvent recordingEventToStore)
	{
		RecordingEvent recordingEvent = null;
		if (recordingEventToStore != null)
		{
			// putIfAbsent stores the event when the key is new. computeIfPresent then keeps
			// whichever event has the later max recording time, and on equal times the stored one
			// stays. Example: stored 5000 and new 8000 leaves the new event stored. If the key is
			// removed between the two calls, null is returned.
			recordingEvents.putIfAbsent(key, recordingEventToStore);
			recordingEvent = recordingEvents.computeIfPresent(key, (existingKey, existingRecordingEvent) -> {
				return existingRecordingEvent.getMaxRecording() < recordingEventToStore.getMaxRecording() ? recordingEventToStore : existingRecordingEvent;
			});
		}
		return recordingEvent;
	}

	/**
	 * Stops a recording event.
	 * @param instanceIDToStop - the Instance ID of the event to remove
	 * @return The removed RecordingEvent associated with key or null if there was no mapping for key.
	 */
	public RecordingEvent removeRecordingEvent(final long instanceIDToStop)
	{
		return recordingEvents.remove(instanceIDToStop);
	}
	
	/**
	 * Get the next recording event or null. If this method is called before the recording event max recording timestamp is reached the RecordingEvent is returned.
	 * Returns null if reTryInterval time is not finished what is tracked by now and the next restart time. Otherwise it should provide the next recording configuration from
	 * the recordingEvents bucket.
	 * 
	 * @return a valid RecordingEvent or null if nothing to do
	 */
	public RecordingEvent getAlarmRecordingEvent()
	{
		RecordingEvent recordingEventToStart = null;
		final long timeNow = System.currentTimeMillis();
		if (!recordingEvents.isEmpty() && nextRestartTime < timeNow)
		{
			// The next check is scheduled even if the event found has expired, so at most one
			// event is checked per interval. Example: a call at 10000 with a 3000 ms interval
			// returns null for every call until after 13000.
			nextRestartTime = timeNow + reTryInterval;
			final Set<Long> notStartedAlarmInstanceIDs = recordingEvents.keySet();
			Iterator<Long> iterator = notStartedAlarmInstanceIDs.iterator(); 
			// TODO the iterator may contain more than one item but it's not plausible to seek through an entire sert
			if (iterator.hasNext())
			{
				Long alarmInstanceID = iterator.next();
				RecordingEvent recordingEvent = recordingEvents.get(alarmInstanceID);
				if (recordingEvent != null && timeNow < recordingEvent.getMaxRecording())
				{
					recordingEventToStart = recordingEvent;
				}
				else if (recordingEvent != null)
				{
					// An expired event is removed, and null is returned for this call.
					recordingEvents.remove(alarmInstanceID, recordingEvent);
				}
			}
		}
		return recordingEventToStart;
	}
	
	/**
	 * Sets a new maxRecording value associated with the instanceId.
	 * @param instanceId - Key value of stored RecordingEvent
	 * @param millis - New value to set
	 */
	public void setMaxRecording(final long instanceId, final long millis)
	{
		// Changes the stored event in place. Unlike putNewRecordingEvent, this can lower the time.
		// Keys that are not stored are ignored.
		recordingEvents.computeIfPresent(instanceId, (existingKey, existingRecordingEvent) -> {
			existingRecordingEvent.setMaxRecording(millis);
			return existingRecordingEvent;
		});
	}

	/**
	 * Does not require any synchronization. */
	public boolean isEmpty()
	{
		return recordingEvents.isEmpty();
	}

	/**
	 * Does not require any synchronization. */
	public int size()
	{
		return recordingEvents.size();
	}
	
}
