/*
 * Buffers content frames in arrival order and hands them back with adjusted start timestamps,
 * either spread evenly between full video frames or only nudged off timestamps already used by
 * non-video frames. Every read or change of the frame list happens inside a block synchronized on
 * that list, so callers may add frames from one thread while another drains them. The span and
 * frame count taken from the first and last full frames give the spacing that the draining pass
 * applies to the video frames between them.
 */
package de.talrator.v5.re.shared;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmoothingBufferImpl implements SmoothingBuffer
{

	/**
	 * Selects which draining pass runs: the first also respaces video frames between full frames,
	 * the second only moves video timestamps off taken values.
	 */
	private enum SmoothingMode
	{
		SMOOTHING_AND_TIMESTAMP_COLLISION_PREVENTION, TIMESTAMP_COLLISION_PREVENTION
	}

	/**
	 * Guarded by its own monitor; getUnsmoothedBuffer returns this same list rather than a copy.
	 */
	private final LinkedList<ContentFrame> elements = new LinkedList<ContentFrame>();
	private final Logger logger;

	public SmoothingBufferImpl()
	{
		this((Logger) null);
	}

	public SmoothingBufferImpl(Logger logger)
	{
		if (logger != null)
		{
			this.logger = logger;
		}
		else
		{
			this.logger = Logger.getLogger(SmoothingBufferImpl.class);
		}
	}

	/**
	 * A null list leaves the buffer empty.
	 */
	public SmoothingBufferImpl(List<ContentFrame> frames)
	{
		this();
		if (frames != null)
		{
			synchronized (elements)
			{
				elements.addAll(frames);
			}
		}
	}

	@Override
	public void addContentFrame(ContentFrame frame)
	{
		if (frame == null)
		{
			return;
		}
		synchronized (elements)
		{
			elements.addLast(frame);
		}
	}

	@Override
	public List<ContentFrame> getUnsmoothedBuffer()
	{
		return elements;
	}

	/**
	 * Empties the buffer under the lock, so no frame added meanwhile is lost between the copy and
	 * the clear.
	 */
	@Override
	public List<ContentFrame> flushBuffer()
	{
		List<ContentFrame> returnList = new ArrayList<ContentFrame>();
		synchronized (elements)
		{
			returnList.addAll(elements);
			elements.clear();
		}
		return returnList;
	}

	@Override
	public List<ContentFrame> getSmoothAndCollisionPreventedFrames()
	{
		return getSmoothFramesAndRemoveFromBuffer(SmoothingMode.SMOOTHING_AND_TIMESTAMP_COLLISION_PREVENTION);
	}

	@Override
	public List<ContentFrame> getCollisionPreventedFrames()
	{
		return getSmoothFramesAndRemoveFromBuffer(SmoothingMode.TIMESTAMP_COLLISION_PREVENTION);
	}

	/**
	 * Frames up to the last full frame are removed and returned; that full frame and everything
	 * after it stay as the start of the next batch.
	 */
	private List<ContentFrame> getSmoothFramesAndRemoveFromBuffer(SmoothingMode smoothingMode)
	{
		List<ContentFrame> resultList = new ArrayList<ContentFrame>();
		// Smoothing needs two full frames to define a span, so with fewer the buffer is left
		// untouched.
		if ((smoothingMode == SmoothingMode.SMOOTHING_AND_TIMESTAMP_COLLISION_PREVENTION)
				&& (!containsAtLeast2FullFrames()))
		{
			return resultList;
		}

		synchronized (elements)
		{
			double distanceBetweenFrames = getFrameDistance();
			ContentFrame firstFullFrame = getFirstFullFrame();
			int firstFullFrameIndex = elements.indexOf(firstFullFrame);
			ContentFrame lastFullFrame = getLastFullFrame();
			int lastFullFrameIndex = elements.indexOf(lastFullFrame);
			Iterator<ContentFrame> iteratorOverElements = elements.iterator();
			int totalIndex = 0;
			int pFrameIndex = 1;
			// Create initial map of the timestamps to prevent timestamp collisions.
			Map<Long, ContentFrame> timestampMap = new HashMap<Long, ContentFrame>();
			// Non-video timestamps are reserved first; if two share one, the earlier frame is
			// kept.
			for (ContentFrame cf : elements)
			{
				if (cf.isVideoFrame() == false)
				{
					if (!timestampMap.containsKey(cf.getStartTimestamp()))
					{
						timestampMap.put(cf.getStartTimestamp(), cf);
					}
				}
			}
			while (iteratorOverElements.hasNext())
			{
				ContentFrame frame = iteratorOverElements.next();
				if (smoothingMode == SmoothingMode.SMOOTHING_AND_TIMESTAMP_COLLISION_PREVENTION)
				{
					// Example: full frames at 1000 and 1100 with four video frames starting in
					// [1000, 1100) give a spacing of 25, so the three video frames between them
					// become 1025, 1050 and 1075.
					if ((totalIndex > firstFullFrameIndex) && (totalIndex < lastFullFrameIndex)
							&& frame.isVideoFrame())
					{
						long newTimestamp =
										firstFullFrame.getStartTimestamp()
														+ Math.round(distanceBetweenFrames * pFrameIndex);
						updateTimestamp(frame, newTimestamp, timestampMap);
						pFrameIndex++;
					}
					// The last full frame is not returned, so its timestamp stays fixed as the
					// anchor for the next call.
					if (totalIndex < lastFullFrameIndex)
					{
						resultList.add(frame);
						iteratorOverElements.remove();
					}
					totalIndex++;
				}
				else
				{
					// Video frames keep their own timestamp unless it collides, in which case a
					// nearby free value is used.
					if (frame.isVideoFrame())
					{
						updateTimestamp(frame, frame.getStartTimestamp(), timestampMap);
					}
					resultList.add(frame);
					iteratorOverElements.remove();
				}
			}
		}
		return resultList;
	}

	@Override
	public double getFrameDistance()
	{
		long fullFrameDistance;
		int numberOfVideoFrames;
		synchronized (elements)
		{
			fullFrameDistance = getFullFrameDistance();
			numberOfVideoFrames = getNumberOfVideoFramesWithoutLastFullFrame();
		}
		// With no span or no video frames the spacing is 0 rather than a division by zero.
		if ((fullFrameDistance != 0l) && (numberOfVideoFrames != 0))
		{
			double distanceBetweenFrames = (double) fullFrameDistance / numberOfVideoFrames;
			return distanceBetweenFrames;
		}
		return 0;
	}

	@Override
	public long getFullFrameDistance()
	{
		ContentFrame firstFullFrame;
		ContentFrame lastFullFrame;
		synchronized (elements)
		{
			if (!containsAtLeast2FullFrames())
			{
				return 0l;
			}
			firstFullFrame = getFirstFullFrame();
			lastFullFrame = getLastFullFrame();
		}
		if ((firstFullFrame != null) && (lastFullFrame != null))
		{
			return (lastFullFrame.getStartTimestamp() - firstFullFrame.getStartTimestamp());
		}
		return 0l;
	}

	/**
	 * Counts video frames whose start lies from the first full frame up to, but not including, the
	 * last one; this is the number of gaps in the span.
	 */
	private int getNumberOfVideoFramesWithoutLastFullFrame()
	{
		int count = 0;
		ContentFrame firstFullFrame = getFirstFullFrame();
		ContentFrame lastFullFrame = getLastFullFrame();
		if ((firstFullFrame != null) && (lastFullFrame != null))
		{
			Iterator<ContentFrame> iteratorOverElements = elements.iterator();
			while (iteratorOverElements.hasNext())
			{
				ContentFrame frame = iteratorOverElements.next();
				if ((frame.getStartTimestamp() >= firstFullFrame.getStartTimestamp())
						&& (frame.getStartTimestamp() < lastFullFrame.getStartTimestamp())
						&& (frame.isVideoFrame()))
				{
					count++;
				}
			}
		}
		return count;
	}

	private ContentFrame getFirstFullFrame()
	{
		for (ContentFrame frame : elements)
		{
			if (frame.isFullVideoFrame())
			{
				return frame;
			}
		}
		return null;
	}

	private ContentFrame getLastFullFrame()
	{
		// Walks backwards from the end so the nearest full frame to the tail is found first.
		ListIterator<ContentFrame> iteratorOverElements = elements.listIterator(elements.size());
		while (iteratorOverElements.hasPrevious())
		{
			ContentFrame frame = iteratorOverElements.previous();
			if (frame.isFullVideoFrame())
			{
				return frame;
			}
		}
		return null;
	}

	/**
	 * Registers the chosen timestamp in the map so later video frames in the same pass avoid it.
	 */
	private void updateTimestamp(ContentFrame frame, long timestamp, Map<Long, ContentFrame> timestampMap)
	{
		long oldTimestamp = frame.getStartTimestamp();
		timestamp = getNearestTimestampForSmoothing(timestamp, timestampMap);
		if (!timestampMap.containsKey(timestamp))
		{
			timestampMap.put(timestamp, frame);
		}
		// Start and end are set equal, so the frame gets zero duration.
		frame.setStartTimestamp(timestamp);
		frame.setEndTimestamp(timestamp);
		if (logger.isDebugEnabled())
		{
			logger.debug("MediaType: " + frame.getMediatype() + " @ " + oldTimestamp + " ("
							+ (new Date(oldTimestamp)).toString() + ") > " + timestamp + " ("
							+ (new Date(timestamp)).toString() + ")");
		}
	}

	@Override
	public boolean containsAtLeast2FullFrames()
	{
		synchronized (elements)
		{
			return ContentFrameTools.containsAtLeastNumberOfFullFrames(elements, 2);
		}
	}

	/**
	 * Tries +1, -1, +2, -2 up to ±9 around the value; with 1050 and 1051 taken, 1049 is returned.
	 */
	private long getNearestTimestampForSmoothing(long calculatedTimestamp, Map<Long, ContentFrame> timestampMap)
	{
		if ((timestampMap == null) || timestampMap.isEmpty() || !timestampMap.containsKey(calculatedTimestamp))
		{
			return calculatedTimestamp;
		}
		for (int tryCount = 1; tryCount < 10; tryCount++)
		{
			long testTimestamp = calculatedTimestamp + tryCount;
			if (!timestampMap.containsKey(testTimestamp))
			{
				return testTimestamp;
			}
			testTimestamp = calculatedTimestamp - tryCount;
			if (!timestampMap.containsKey(testTimestamp))
			{
				return testTimestamp;
			}
		}
		// If all 18 neighbours are taken, the colliding value itself is used.
		return calculatedTimestamp;
	}
}
