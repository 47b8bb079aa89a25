/*
 * Holds one track's recording settings: whether it is recorded, its byte limit and its time-range
 * limit. setTrackParameters sets all three together after checking them, while the single setters
 * store values unchecked.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;

public class TrackParameters
{

	/**
	 * Flag if the associated track is recorded or not.
	 */
	private boolean recordingEnabled = true;

	/**
	 * The maximum number of bytes allocated for the associated track.
	 */
	private long maxSize		 = 0L;

	/**
	 * The maximum time range for recording the associated track.
	 */
	private long maxTimerange  = 0L;

	/**
	 * Either limit below zero returns the error code and leaves all three fields unchanged; zero
	 * is accepted.
	 */
	public int setTrackParameters(boolean recordingEnabled, long maxSize, long maxTimerange)
	{
		if (maxSize < 0 || maxTimerange < 0)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		this.recordingEnabled = recordingEnabled;
		this.maxSize = maxSize;
		this.maxTimerange = maxTimerange;
		return 0;
	}

	public boolean isRecordingEnabled()
	{
		return recordingEnabled;
	}

	public void setRecordingEnabled(boolean recordingEnabled)
	{
		this.recordingEnabled = recordingEnabled;
	}

	public long getMaxSize()
	{
		return maxSize;
	}

	public void setMaxSize(long maxSize)
	{
		this.maxSize = maxSize;
	}

	public long getMaxTimerange()
	{
		return maxTimerange;
	}

	public void setMaxTimerange(long maxTimerange)
	{
		this.maxTimerange = maxTimerange;
	}

	@Override
	public String toString()
	{
		String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());
		// Shifting by 20 shows the size in whole mebibytes, rounded down, so 5,242,880 bytes
		// prints as 5 MB.
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1)
				+ ", RecordingEnabled=[" + recordingEnabled + "]"
				+ ", MaxSize=[" + Basic.longToFormattedString(maxSize>>20) + " MB]"
				+ ", MaxTimerange=[" + Basic.getReadableTimerange(maxTimerange) + "]]";
	}
}
