/*
 * Parses a query for logged camera live usage from five positional children: video source IDs,
 * user IDs, user names, and a streaming start and end. Only the user-name list gets extra
 * handling, which makes it an array, possibly empty, after parsing; the other values pass through
 * as the GObject accessors return them.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Arrays;
import java.util.List;

public final class ReqGetLoggingOfCameraLiveUsage
{
	private static final String METHOD_NAME = "GetLoggingOfCameraLiveUsage";

	private Long[] videoSources = null;
	private Long[] userIDs = null;
	private String[] userNames = null;
	private Long startOfStreaming = null;
	private Long endOfStreaming = null;

	private ReqGetLoggingOfCameraLiveUsage(Long[] videoSources, Long[] userIDs, String[] userNames, Long startOfStreaming, Long endOfStreaming)
	{
		this.videoSources = videoSources;
		this.userIDs = userIDs;
		this.userNames = userNames;
		this.startOfStreaming = startOfStreaming;
		this.endOfStreaming = endOfStreaming;
	}

	public static ReqGetLoggingOfCameraLiveUsage parseGObject(GObject goRequest)
	{
		GObject goVideoSources = goRequest.getChildAt(0);
		Long[] videoSources = goVideoSources.tryGetAsArrayOfBoxedLong();
		GObject goUserIDs = goRequest.getChildAt(1);
		Long[] userIDs = goUserIDs.tryGetAsArrayOfBoxedLong();

		// A null node and a node without a child list both give an empty array instead of null, so
		// callers can loop over getUserNames without a null check.
		GObject goUserNames = goRequest.getChildAt(2);
		String[] userNames = null;
		if (goUserNames.isNull())
		{
			userNames = new String[0];
		}
		else
		{
			List<GObject> lUserNames = goUserNames.getChildren();
			if (lUserNames != null)
			{
				userNames = new String[lUserNames.size()];
				// Each child becomes the entry at the same index; for example, children "x" and
				// "y" give the two-element array {"x", "y"}.
				for (int i = 0; i < lUserNames.size(); i ++)
				{
					GObject goUserName = lUserNames.get(i);
					userNames[i] = goUserName.getAsString();
				}
			}
			else
			{
				userNames = new String[0];
			}
		}

		Long startOfStreaming = goRequest.getChildAt(3).getAsLong();
		Long endofstreaming = goRequest.getChildAt(4).getAsLong();
		return new ReqGetLoggingOfCameraLiveUsage(videoSources, userIDs, userNames, startOfStreaming, endofstreaming);
	}

	public Long[] getVideoSources()
	{
		return videoSources;
	}

	public Long[] getUserIDs()
	{
		return userIDs;
	}

	public String[] getUserNames()
	{
		return userNames;
	}

	public Long getStartOfStreaming()
	{
		return startOfStreaming;
	}

	public Long getEndOfStreaming()
	{
		return endOfStreaming;
	}

	@Override
	public String toString()
	{
		// Each array is printed by Arrays.toString inside extra brackets, so IDs 1 and 2 appear as
		// VideoSources=[[1, 2]], and a null array appears as [null].
		return "[" + METHOD_NAME +
				", VideoSources=[" + Arrays.toString(getVideoSources()) + "]" +
				", UserIDs=[" + Arrays.toString(getUserIDs()) + "]" +
				", UserNames=[" + Arrays.toString(getUserNames()) +	"]" +
				", StartOfStreaming=[" + getStartOfStreaming() + "]" +
				", EndOfStreaming=[" + getEndOfStreaming() + "]]";
	}
}
