package de.talrator.v5.re.shared;

/**
 * This class represents a possible capture mode read from recording
 * configuration.
 */
public class CnfDeviceCaptureMode {
	// Class name
	private final String ClassName = "de.talrator.v5.re.shared.CnfDeviceCaptureMode";

	/**
	 * Flag indicating wether this mode is enabled or disabled
	 */
	private boolean bEnabled = false;
	
	private int nWidth = -1;
	
	private int nHeight = -1;
	
	private String sResolution = "";
	
	private String sDisplayResolution = "";
	
	private int maxFramerate = -1;
	
	/**
	 * Sets only the flag; width, height and framerate stay -1 and both resolution strings stay
	 * empty.
	 */
	public CnfDeviceCaptureMode(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}

	/**
	 * A mode built from its dimensions is always enabled.
	 */
	public CnfDeviceCaptureMode(int nWidth, int nHeight, String sResolution, String sDisplayResolution, int maxFramerate) {
		this.bEnabled = true;
		this.nWidth = nWidth;
		this.nHeight = nHeight;
		this.sResolution = sResolution;
		this.sDisplayResolution = sDisplayResolution;
		this.maxFramerate = maxFramerate;
	}
	
	/**
	 * Retrieve information wether this capture mode is enabled.
	 *
	 * @return <code>true</code> if the capture mode is enabled; <code>false</code>
	 * 	otherwise
	 */
	public boolean isEnabled() {
		return(this.bEnabled);
	}
	
	public int getWidth() {
		return(this.nWidth);
	}
	
	public int getHeight() {
		return(this.nHeight);
	}
	
	public String getResolution() {
		return(this.sResolution);
	}
	
	public String getDisplayResolution() {
		return(this.sDisplayResolution);
	}

	public int getMaxFramerate() {
		return(this.maxFramerate);
	}

	@Override
	public String toString() {
		String sClassName = this.ClassName;
		sClassName = sClassName + "@" + Integer.toHexString(this.hashCode());
		// The enabled flag and maxFramerate are left out of this text.
		return("[" + sClassName.substring(sClassName.lastIndexOf('.') + 1) +
				", Width=[" + this.nWidth + "]" +
				", Height=[" + this.nHeight + "]" +
				", Resolution=[" + this.sResolution + "]" +
				", DisplayResolution=[" + this.sDisplayResolution + "]" +
				"]");
	}
}
