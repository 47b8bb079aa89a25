package de.talrator.v5.re.shared;

/**
 *	Enumeration of the MediaID values for the RecordingStreams
 *	within MDS and so within ARM
 */
public enum MediaID
{
	VIDEO_SERVER_ANALOG(10),
	VIDEO_SERVER_DIGITAL(55),
	VIDEO_SOURCE_ANALOG(53),
	VIDEO_SOURCE_DIGITAL(54),
	VIDEO_SOURCE_PTZ(57),
	VIDEO_SOURCE_ZOOM(58),

	// meta data
	ACCESS_CONTROL_POINTS(10057),			// 10041 + 16
	ACCESS_CONTROL_STATE_LOCKED(10060),		// 10044 + 16
	ACCESS_CONTROL_STATE_UNLOCKED(10061),	// 10045 + 16
	ACCESS_CONTROL_STATE_FORCED_OPEN(10062),	// 10046 + 16
	/**
	 * FORCED_OPEN, OPEN_TOO_LONG, ALARMED and TAMPERED share 10062, so valueOf(10062) always
	 * returns FORCED_OPEN, the first one declared.
	 */
	ACCESS_CONTROL_STATE_OPEN_TOO_LONG(10062),	// 10046 + 16
	ACCESS_CONTROL_STATE_ALARMED(10062),	// 10046 + 16
	ACCESS_CONTROL_STATE_TAMPERED(10062),	// 10046 + 16
	ACCESS_CONTROL_STATE_UNKNOWN(10063);		// 10047 + 16

	private int type;

	MediaID(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return this.type;
	}

	/**
	 *	Check if given MediaID value corresponds to one of the values in the enumeration
	 *	@param	givenType value that should be checked
	 *	@return	true, if given MediaID matches one of the enumerations values, else false
	 */
	public static boolean isExisting(int givenType)
	{
		boolean isExisting = false;

		// The scan does not stop at the first match; the result is the same either way.
		for(MediaID t : MediaID.values())
		{
			if(givenType == t.type)
			{
				isExisting = true;
			}
		}
		return isExisting;
	}

	/**
	 *	Find the MediaID value within enumeration that corresponds with given number
	 *	@param	givenType specifies MediaID
	 *	@return	MediaID that matches given number if available, else null
	 */
	public static MediaID valueOf(int givenType)
	{
		// This overloads the enum's built-in valueOf(String) and looks up by code. It returns null
		// for an unknown code, so callers must check for it.
		MediaID type = null;

		for(MediaID t:MediaID.values())
		{
			if(givenType == t.type)
			{
				type = t;
				break;
			}
		}
		return type;
	}

	/**
	 *	Display MediaID type and name of a recording stream
	 */
	@Override public String toString()
	{
		return("MediaID: " + this.getType() + ", Name: " + this.name());
	}
}
