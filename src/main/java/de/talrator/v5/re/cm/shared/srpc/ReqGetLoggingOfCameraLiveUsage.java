package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Arrays;
import java.util.List;

/**
 * Used to parse GetLoggingOfCameraLiveUsage.
 * For Description of this method, see documentation of ControlManager
 */
public final class ReqGetLoggingOfCameraLiveUsage {
	// Parameter
	private static final String MethodName		= "GetLoggingOfCameraLiveUsage";
	private Long[]				videoSources	= null;
	private Long[]				userIDs			= null;
	private String[]			userNames		= null;
	private Long				startOfStreaming = null;
	private Long				endOfStreaming = null;
	

	/**
	 * private Constructor of GetLoggingOfCameraLiveUsage
	 * 
	 * @param videoSources
	 * 		Array of video source IDs.
	 * @param userIDs
	 * 		Array of user IDs.
	 * @param userNames
	 * 		Array of user names.
	 * @param startOfStreaming
	 * 		Start timestamp.
	 * @param endOfStreaming
	 * 		End timestamp.
	 */
	private ReqGetLoggingOfCameraLiveUsage(Long[] videoSources, Long[] userIDs, String[] userNames, Long startOfStreaming, Long endOfStreaming) {
		super();
		this.videoSources		= videoSources;
		this.userIDs			= userIDs;
		this.userNames 			= userNames;
		this.startOfStreaming 	= startOfStreaming;
		this.endOfStreaming 	= endOfStreaming;
	}

	/**
	 * Parses the request and creates the instance
	 * 
	 * @param goRequest
	 *            The received Request
	 * @return the instance
	 */
	public static ReqGetLoggingOfCameraLiveUsage parseGObject(GObject goRequest) {
		// Unlike the counting request, a null user-name child, or one without children, becomes an
		// empty array. So getUserNames never returns null after parsing.
		GObject goVideoSources = goRequest.getChildAt(0);
		// The two ID lists are converted by tryGetAsArrayOfBoxedLong, so unlike the user names
		// they get no null handling here.
		Long[] videoSources = goVideoSources.tryGetAsArrayOfBoxedLong();
		
		GObject goUserIDs = goRequest.getChildAt(1);
		Long[] userIDs = goUserIDs.tryGetAsArrayOfBoxedLong();
		
		GObject goUserNames = goRequest.getChildAt(2);
		String[] userNames = null;
		if(goUserNames.isNull())
		{
			userNames = new String[0];
		}
		else
		{
			List<GObject> lUserNames = goUserNames.getChildren();
			if(lUserNames != null)
			{
				userNames = new String[lUserNames.size()];
				for (int i = 0; i < lUserNames.size(); i++) {
					GObject goUserName = lUserNames.get(i);
					userNames[i] = goUserName.getAsString();
				}
			}
			else
			{
				userNames = new String[0];
			}
		}
		// Start and end of streaming sit at fixed positions 3 and 4, after the three lists.
		Long startOfStreaming = goRequest.getChildAt(3).getAsLong();
		Long endofstreaming = goRequest.getChildAt(4).getAsLong();

		return new ReqGetLoggingOfCameraLiveUsage(videoSources, userIDs, userNames, startOfStreaming, endofstreaming);
	}

	/**
	 * @return the videoSources
	 */
	public Long[] getVideoSources() {
		return videoSources;
	}

	/**
	 * @return the userIDs
	 */
	public Long[] getUserIDs() {
		return userIDs;
	}

	/**
	 * @return the userNames
	 */
	public String[] getUserNames() {
		return userNames;
	}
	
	/**
	 * @return the startOfStreaming
	 */
	public Long getStartOfStreaming() {
		return startOfStreaming;
	}
	
	/**
	 * @return the endOfStreaming
	 */
	public Long getEndOfStreaming() {
		return endOfStreaming;
	}

	@Override
	public String toString() {
		return "[" + MethodName +
				", VideoSources=[" + Arrays.toString(getVideoSources()) +
				"], UserIDs=[" + Arrays.toString(getUserIDs()) +
				"], UserNames=[" + Arrays.toString(getUserNames()) +
				"], StartOfStreaming=[" + getStartOfStreaming() +
				"], EndOfStreaming=["  + getEndOfStreaming() + 
				"]]";
	}
}
