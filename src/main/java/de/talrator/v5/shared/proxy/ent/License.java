/*
 * Holds a license byte array, a remaining trial period value and a reboot flag. All three are
 * fixed in the constructor and read through final getters, with no setters.
 */
package de.talrator.v5.shared.proxy.ent;

//=======================================================================
public class License {

private byte[] licence;
private long trialPeriodRest;
private boolean rebootable;
//-----------------------------------------------------------------------
public License(byte[] aLicence, long aTrialPeriodRest, boolean aRebootable)
{
	// The array is stored by reference, so changes made through the caller's array or through
	// getLicense alter what this object returns.
	licence           = aLicence;
	trialPeriodRest   = aTrialPeriodRest;
	rebootable        = aRebootable;
}
//-----------------------------------------------------------------------
public final byte[] getLicense() {
	return licence;
}
//-----------------------------------------------------------------------
public final long getTrialPeriodRest() {
	return trialPeriodRest;
}
//-----------------------------------------------------------------------
public final boolean isRebootable() {
	return rebootable;
}
//-----------------------------------------------------------------------

}
//=======================================================================
