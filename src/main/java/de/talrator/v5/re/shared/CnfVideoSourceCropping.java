/*
 * Holds video source cropping settings: an enabled flag, a rectangle array and two aspect flags.
 * Unlike the export settings classes, the constructor stores its arguments as given, with no null
 * or range normalization. The no-arg constructor leaves cropping disabled, the rectangle null and
 * both flags false.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.SSLConstantsIntf;

import org.apache.log4j.Logger;

public class CnfVideoSourceCropping implements SSLConstantsIntf {
    // Class name
    private final String ClassName = "de.talrator.v5.re.shared.CnfVideoSourceCropping";

    // The logger
    private Logger logger = null;

    private boolean bEnabled		= false;
    
    private int[] nRectangle		= null;
    
    private boolean bUse16to9		= false;
    
    private boolean bUse4to3		= false;
    
    public CnfVideoSourceCropping() {
		// Init logging
	    logger = Logger.getLogger(this.getClass().getName());
    }
    
    public CnfVideoSourceCropping(boolean bEnabled, int[] nRectangle, boolean bUse4to3, boolean bUse16to9) {
		// Init logging
	    logger = Logger.getLogger(this.getClass().getName());

	    this.bEnabled 	= bEnabled;
		// Stored by reference, so changes the caller later makes to the array show through
		// getRectangle; neither its length nor its values are checked.
		this.nRectangle = nRectangle;
		this.bUse4to3   = bUse4to3;
		// Nothing stops both aspect flags from being true at once.
		this.bUse16to9  = bUse16to9;
    }
    
    public boolean isEnabled() {
        return(this.bEnabled);
    }

    public int[] getRectangle() {
        return(this.nRectangle);
    }
    
    public boolean isUsing4to3() {
        return(this.bUse4to3);
    }

    public boolean isUsing16to9() {
        return(this.bUse16to9);
    }

    @Override
    public String toString() {
        String sClassName = this.ClassName;
        sClassName = sClassName + "@" + Integer.toHexString(this.hashCode());
        // The rectangle is concatenated as an array object, so it prints as a type-and-hash string
        // rather than its values.
        return("[" + sClassName.substring(sClassName.lastIndexOf('.') + 1) + ", Enabled=[" + this.isEnabled() + "]" + ", Rectangle=[" + this.getRectangle() +"]" + ", Using4to3=[" + this.isUsing4to3() +"]" + ", Using16to9=[" + this.isUsing16to9() +"]" + "]");
    }
}
