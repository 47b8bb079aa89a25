package de.talrator.v5.re.cm.device.alarmsystems.spc;

/**
 * Discriminate all relevant SIA codes from the MG/SPC - technical manual SPC 5.1 to SPC 6.0 which are handled by the CRISIS.
 */
public enum SIACodeType {

	/**
	 * NONE is used only by SIACode.NONE; ACTIVE and INACTIVE constants carry no event code, so
	 * only EVENT constants have a usable one.
	 */
	NONE, //
	EVENT, //
	ACTIVE, //
	INACTIVE; //
}
