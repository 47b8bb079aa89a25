/*
 * Unpacks a request with five positional children. The first three are lists of video source IDs,
 * user IDs and user names, each copied into an array of matching length; a start value and an end
 * value follow, read as longs. For example, children [[7, 9], [], ["a"], 100, 200] give
 * videoSources {7, 9}, an empty userIDs array, userNames {"a"}, start 100 and end 200.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Arrays;
import java.util.List;

/**
 * Used to parse CountLoggingOfCameraLiveUsage.
 * For Description of this method, see documentation of ControlManager
 */
public final class ReqCountLoggingOfCameraLiveUsage {

	private static final String METHODNAME = "CountLoggingOfCameraLiveUsage";
	// Parameter

	private Long[] videoSources = null;
	private Long[] userIDs = null;
	private String[] userNames = null;
	private Long startOfStreaming = null;
	private Long endOfStreaming = null;


	private ReqCountLoggingOfCameraLiveUsage(Long[] videoSources, Long[] userIDs, String[] userNames,
			Long startOfStreaming, Long endOfStreaming) {
		super();
		this.videoSources		= videoSources;
		this.userIDs			= userIDs;
		this.userNames 			= userNames;
		this.startOfStreaming 	= startOfStreaming;
		this.endOfStreaming 	= endOfStreaming;
	}

	public static ReqCountLoggingOfCameraLiveUsage parseGObject(GObject goRequest) {

		// Each array is sized from its child list, so an empty list gives a zero-length array, not
		// null.
		GObject goVideoSources = goRequest.getChildAt(0);
		List<GObject> lVideoSources = goVideoSources.getChildren();
		Long[] videoSources = new Long[lVideoSources.size()];
		for (int i = 0; i < lVideoSources.size(); i++) {
			GObject goVideoSource = lVideoSources.get(i);
			videoSources[i] = goVideoSource.getAsLong();
		}

		GObject goUserIDs = goRequest.getChildAt(1);
		List<GObject> lUserIDs = goUserIDs.getChildren();
		Long[] userIDs = new Long[lUserIDs.size()];
		for (int i = 0; i < lUserIDs.size(); i++) {
			GObject goUserID = lUserIDs.get(i);
			userIDs[i] = goUserID.getAsLong();
		}

		GObject goUserNames = goRequest.getChildAt(2);
		List<GObject> lUserNames = goUserNames.getChildren();
		String[] userNames = new String[lUserNames.size()];
		for (int i = 0; i < lUserNames.size(); i++) {
			GObject goUserName = lUserNames.get(i);
			userNames[i] = goUserName.getAsString();
		}

		// The two time values sit after the three lists, at indexes 3 and 4. No order between them
		// is checked here.
		Long startOfStreaming	= goRequest.getChildAt(3).getAsLong() ;
		Long endofstreaming		= goRequest.getChildAt(4).getAsLong() ;

		return new ReqCountLoggingOfCameraLiveUsage(videoSources, userIDs, userNames, startOfStreaming, endofstreaming);
	}

	/**
	 * Returns the stored array itself, so a caller that changes it also changes what this request
	 * holds and prints.
	 */
	public Long[] getVideoSources() {
		return videoSources;
	}

	public Long[] getUserIDs() {
		return userIDs;
	}

	public String[] getUserNames() {
		return userNames;
	}

	public Long getStartOfStreaming() {
		return startOfStreaming;
	}

	public Long getEndOfStreaming() {
		return endOfStreaming;
	}

	@Override
	public String toString() {
        return "[" + METHODNAME +
        		", VideoSources=["		+ Arrays.toString(getVideoSources()) +
        		"], UserIDs=["	 		+ Arrays.toString(getUserIDs()) +
        		"], UserNames=["		+ Arrays.toString(getUserNames()) +
        		"], StartOfStreaming=[" + getStartOfStreaming() +
        		"], EndOfStreaming=["  	+ getEndOfStreaming() +
                "]]";
	}
}
