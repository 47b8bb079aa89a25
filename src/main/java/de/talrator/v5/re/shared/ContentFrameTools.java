package de.talrator.v5.re.shared;

import java.util.List;

/**
 * Helpers on lists of content frames.
 */
public final class ContentFrameTools
{
	private ContentFrameTools()
	{
	}

	/**
	 * True if the list holds at least nNumber full video frames. The caller holds the list's lock
	 * where the list is shared.
	 */
	public static boolean containsAtLeastNumberOfFullFrames(List<ContentFrame> frames, int nNumber)
	{
		int nCount = 0;
		for (ContentFrame frame : frames)
		{
			if (nCount >= nNumber)
			{
				break;
			}
			if (frame.isFullVideoFrame())
			{
				nCount++;
			}
		}
		return nCount >= nNumber;
	}
}
