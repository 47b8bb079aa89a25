/*
 * Holds video source FTP export settings with the same normalization as the alarm image-sequence
 * export but without the zip flag. Positive values are boxed and rejected ones become null, so a
 * null getter result means undefined. The no-arg constructor leaves the flags false and the values
 * null.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.SSLConstantsIntf;

import org.apache.log4j.Logger;

public class CnfVideoSourceFtpExport implements SSLConstantsIntf {
	// Class name
	private final String ClassName = "de.talrator.v5.re.shared.CnfVideoSourceFtpExport";

	// The logger
	private Logger logger = null;

	private boolean bShowTextOverlay = false;

	private Long nMaximumDuration = null;

	private int[] nResolution = null;

	private boolean bUseReducedFramerate = false;

	private Long nReducedFramerate = null;

	public CnfVideoSourceFtpExport() {
		// Init logging
		logger = Logger.getLogger(this.getClass().getName());
	}

	public CnfVideoSourceFtpExport(boolean bShowTextOverlay, long nMaximumDuration, int[] nResolution,
			boolean bUseReducedFramerate, long nReducedFramerate) {
		// Init logging
		logger = Logger.getLogger(this.getClass().getName());

		this.bShowTextOverlay = bShowTextOverlay;
		// A duration of 0 or below is stored as null; 60 becomes Long 60.
		this.nMaximumDuration = (nMaximumDuration > 0) ? (Long) nMaximumDuration : null;
		// Needs at least two entries, width then height; {320, -1} gives null, while a valid array
		// is kept by reference, not copied.
		this.nResolution = ((nResolution != null) && (nResolution[0] > 0) && (nResolution[1] > 0)) ? nResolution : null;
		this.bUseReducedFramerate = bUseReducedFramerate;
		// Kept only when the flag is set and the value is positive; flag true with 0 gives null
		// even though useReducedFramerate returns true.
		this.nReducedFramerate = (bUseReducedFramerate && nReducedFramerate > 0) ? (Long) nReducedFramerate : null;
	}

	public boolean isShowTextOverlay() {
		return (this.bShowTextOverlay);
	}

	public Long getMaximumDuration() {
		return (this.nMaximumDuration);
	}

	public int[] getResolution() {
		return (this.nResolution);
	}

	public boolean useReducedFramerate() {
		return (this.bUseReducedFramerate);
	}

	public Long getReducedFramerate() {
		return (this.nReducedFramerate);
	}

	@Override
	public String toString() {
		// Prints as 320x240, or <undefined> when the resolution is null.
		String sResolution = (nResolution != null) ? nResolution[0] + "x" + nResolution[1] : "<undefined>";
		String sClassName = this.ClassName;
		sClassName = sClassName + "@" + Integer.toHexString(this.hashCode());
		return ("[" + sClassName.substring(sClassName.lastIndexOf('.') + 1) + ", ShowTextOverlay=["
				+ isShowTextOverlay() + "]" + ", MaximumDuration=[" + getMaximumDuration() + "]" + ", Resolution=["
				+ sResolution + "]" + ", UseReducedFramerate=[" + this.useReducedFramerate() + "]"
				+ ", ReducedFramerate=[" + this.getReducedFramerate() + "]" + "]");
	}
}
