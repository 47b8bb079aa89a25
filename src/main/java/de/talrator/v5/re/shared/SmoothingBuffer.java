package de.talrator.v5.re.shared;

import java.util.List;

/**
 * Buffer that smooths the timestamps of the video frames between two full frames and keeps
 * frames of one content from sharing a timestamp.
 */
public interface SmoothingBuffer
{
	public void addContentFrame(ContentFrame frame);

	public List<ContentFrame> getUnsmoothedBuffer();

	/**
	 * Removes and returns all buffered frames unchanged.
	 */
	public List<ContentFrame> flushBuffer();

	/**
	 * Removes and returns the frames before the last full frame, the video frames among them
	 * spread evenly between the first and the last full frame.
	 */
	public List<ContentFrame> getSmoothAndCollisionPreventedFrames();

	/**
	 * Removes and returns all buffered frames, only moved where timestamps collide.
	 */
	public List<ContentFrame> getCollisionPreventedFrames();

	public double getFrameDistance();

	public long getFullFrameDistance();

	public boolean containsAtLeast2FullFrames();
}
