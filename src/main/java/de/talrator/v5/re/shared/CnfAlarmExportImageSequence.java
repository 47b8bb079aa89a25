/*
 * Holds alarm image-sequence export settings, fixed at construction because there are no setters.
 * The six-argument constructor normalizes optional values so that null means undefined: a
 * non-positive duration, a resolution with a non-positive side, or a reduced framerate that is
 * switched off or non-positive all become null. The no-arg constructor leaves the flags false and
 * the optional values null.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.SSLConstantsIntf;

import org.apache.log4j.Logger;

public class CnfAlarmExportImageSequence implements SSLConstantsIntf {
    // Class name
    private final String ClassName = "de.talrator.v5.re.shared.CnfAlarmExportImageSequence";

    // The logger
    private Logger logger = null;

    private boolean bShowTextOverlay			= false;
    
    private Long nMaximumDuration				= null;
    
    private int[] nResolution					= null;
    
    private boolean bUseReducedFramerate		= false;
    
    private Long nReducedFramerate				= null;
    
    private boolean bCreateZipFile				= false;
    
    public CnfAlarmExportImageSequence() {
		// Init logging
	    logger = Logger.getLogger(this.getClass().getName());
    }
    
    public CnfAlarmExportImageSequence(boolean bShowTextOverlay, long nMaximumDuration,
            								int[] nResolution, boolean bUseReducedFramerate,
            								long nReducedFramerate, boolean bCreateZipFile) {
		// Init logging
	    logger = Logger.getLogger(this.getClass().getName());

	    this.bShowTextOverlay 	= bShowTextOverlay;
	    // Only positive durations are boxed; 0 or -5 give null, 30 gives Long 30.
	    this.nMaximumDuration	= (nMaximumDuration > 0) ? (Long)nMaximumDuration : null;
	    // The array needs at least two entries, width then height; {640, 0} gives null, while
	    // {640, 480} is kept by reference, so the getter returns the caller's own array.
	    this.nResolution	= ((nResolution != null) && (nResolution[0] > 0) && (nResolution[1] > 0)) ? nResolution : null;
	    this.bUseReducedFramerate = bUseReducedFramerate;
	    // Flag false with 10 gives null; flag true with 0 gives null while useReducedFramerate
	    // still returns true.
	    this.nReducedFramerate = (bUseReducedFramerate && nReducedFramerate > 0) ? (Long)nReducedFramerate : null;
	    this.bCreateZipFile = bCreateZipFile;
    }
    
    public boolean isShowTextOverlay() {
        return(this.bShowTextOverlay);
    }

    public Long getMaximumDuration() {
        return(this.nMaximumDuration);
    }

    public int[] getResolution() {
        return(this.nResolution);
    }
    
    public boolean useReducedFramerate() {
        return(this.bUseReducedFramerate);
    }

    public Long getReducedFramerate() {
        return(this.nReducedFramerate);
    }

    public boolean createZipFile() {
        return(this.bCreateZipFile);
    }

    @Override
    public String toString() {
    	// Prints as 640x480, or <undefined> when the resolution was rejected or never set.
    	String sResolution = (nResolution != null) ? nResolution[0] + "x" + nResolution[1] : "<undefined>";
        String sClassName = this.ClassName;
        sClassName = sClassName + "@" + Integer.toHexString(this.hashCode());
        return("[" + sClassName.substring(sClassName.lastIndexOf('.') + 1) + ", ShowTextOverlay=[" + isShowTextOverlay() + "]" + ", MaximumDuration=[" + getMaximumDuration() +"]" + ", Resolution=[" + sResolution +"]" + ", UseReducedFramerate=[" + this.useReducedFramerate() +"]" + ", ReducedFramerate=[" + this.getReducedFramerate() +"]" + ", CreateZipFile=[" + this.createZipFile() +"]" + "]");
    }
}
