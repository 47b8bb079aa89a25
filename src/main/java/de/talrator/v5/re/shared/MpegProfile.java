package de.talrator.v5.re.shared;

/**
 * Enumeration of the MPEG profile values for the ROI types
 * within MDS and so ARM.<br>
 */
public enum MpegProfile
{
	BASELINE(0),	//H.264: just I and P frames, in-loop filtering, no CABAC
	MAIN(1),		//H.264: support also CABAC and B frames.
	EXTENDED(2),	//H.264: support variable technologies and also SI frames.
	HIGH(3),		//H.264: Main profile with 8x8 predictions and quantization scaling matrices and separate color plane coding support. 
	SP(4),			//MPEG4: support MJPEG-like variable bit rate output 
	ASP(5),			//MPEG4: more accurate picture processing with features like 3 dimensional prediction, quarter pixel interpolation etc.
	/**
	 * DEFAULT is its own code 6 and not an alias of MAIN or ASP. Resolving it to the codec's
	 * profile is left to the caller.
	 */
	DEFAULT(6),		//default profile is MAIN for H.264 or ASP for MPEG4
	UNDEFINED(7);	//no profile is active for M-JPEG

	private int type;

	MpegProfile(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return this.type;
	}

	/**
	 *	Check if given MPEG profile value corresponds to one of the values in the enumeration
	 *	@param	givenType value that should be checked
	 *	@return	true, if given MPEG profile matches one of the enumerations values, else false
	 */
	public static boolean isExisting(int givenType)
	{
		boolean isExisting = false;

		// Lookup goes by the type field and not by ordinal. Reordering the constants therefore
		// keeps the numeric codes stable as long as each keeps its argument.
		for(MpegProfile t : MpegProfile.values())
		{
			if(givenType == t.type)
			{
				isExisting = true;
			}
		}
		return isExisting;
	}

	/**
	 *	Find the stream profile value within enumeration that corresponds with given number
	 *	@param	givenType specifies profile
	 *	@return	stream profile that matches given number if available, else null
	 */
	public static MpegProfile valueOf(int givenType)
	{
		// Returns null when no profile has the given code, for example 8 or -1.
		MpegProfile type = null;

		for(MpegProfile t:MpegProfile.values())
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
	 *	Display stream profile type and name
	 */
	@Override public String toString()
	{
		// This replaces the default toString; name() still gives the bare constant name.
		return("MpegProfile: " + this.getType() + ", Name: " + this.name());
	}
}
