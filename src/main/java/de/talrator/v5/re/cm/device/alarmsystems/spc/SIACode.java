package de.talrator.v5.re.cm.device.alarmsystems.spc;

/**
 * All interesting SIA codes from the MG/SPC - technical manual SPC 5.1 to SPC 6.0 which are handled by the CRISIS.
 */
public enum SIACode {

	/**
	 * Returned by getSIACode for any unmatched name; -1 marks it as having no event code.
	 */
	NONE(SIACodeType.NONE, -1), //
	/**
	 * Burglary Event (BA)<br>
	 * 3 digit event code ("integration") of the CRISIS: 001
	 */
	BA(SIACodeType.EVENT, 1), //
	/**
	 * Burglary Event Restore (BR)<br>
	 * 3 digit event code ("integration") of the CRISIS: 011
	 */
	BR(SIACodeType.EVENT, 11), //

	/**
	 * Zone Inhibit (BB) and (BU)<br>
	 * 3 digit event code ("integration") of the CRISIS: 003
	 */
	HA(SIACodeType.EVENT, 3), //
	/**
	 * Zone De-inhibit (BB) and (BU)<br>
	 * 3 digit event code ("integration") of the CRISIS: 013
	 */
	HR(SIACodeType.EVENT, 13), //

	/**
	 * Panel Fire Alarm (FA) and Fire Alarm Verified and Zone Fire Alarm<br>
	 * 3 digit event code ("integration") of the CRISIS: 005
	 */
	FA(SIACodeType.EVENT, 5), //
	/**
	 * Panel Fire Alarm Restore (FB) and Fire Alarm Verified and Zone Fire Alarm<br>
	 * 3 digit event code ("integration") of the CRISIS: 015
	 */
	FR(SIACodeType.EVENT, 15), //

	/**
	 * Panic Alarm (PA) (includes Panic Alarm verified)<br>
	 * 3 digit event code ("integration") of the CRISIS: 002
	 */
	PA(SIACodeType.EVENT, 2), //
	/**
	 * Panic Alarm Restore (PA) (includes Panic Alarm verified)<br>
	 * 3 digit event code ("integration") of the CRISIS: 012
	 */
	PR(SIACodeType.EVENT, 12), //

	/**
	 * Medical Alarm (MA) (Alarm code)<br>
	 * 3 digit event code ("integration") of the CRISIS: 004
	 */
	MA(SIACodeType.EVENT, 4), //
	/**
	 * Medical Alarm (Restore code)<br>
	 * 3 digit event code ("integration") of the CRISIS: 014
	 */
	MR(SIACodeType.EVENT, 14), //

	/**
	 * Burglary Tamper (BT)<br>
	 * 3 digit event code ("integration") of the CRISIS: 101
	 */
	BT(SIACodeType.EVENT, 101), //
	/**
	 * Burglary Tamper Restore (BJ)<br>
	 * 3 digit event code ("integration") of the CRISIS: 111
	 */
	BJ(SIACodeType.EVENT, 111), //
	/**
	 * Tamper Switch Bell (TA)<br>
	 * 3 digit event code ("integration") of the CRISIS: 102
	 */
	TA(SIACodeType.EVENT, 102), //
	/**
	 * Tamper Switch Bell Restore (TR)<br>
	 * 3 digit event code ("integration") of the CRISIS: 112
	 */
	TR(SIACodeType.EVENT, 112), //
	/**
	 * Panel Tamper (UA) and Panel Tamper verified and Fire Tamper<br>
	 * 3 digit event code ("integration") of the CRISIS: 103
	 */
	UA(SIACodeType.EVENT, 103), //
	/**
	 * Panel Tamper Restore (UR) and Panel Tamper verified and Fire Tamper<br>
	 * 3 digit event code ("integration") of the CRISIS: 113
	 */
	UR(SIACodeType.EVENT, 113), //

	/**
	 * 24h Fault (HT)<br>
	 * 3 digit event code ("integration") of the CRISIS: 203
	 */
	HT(SIACodeType.EVENT, 203), //
	/**
	 * 24h Fault Restore (HJ)<br>
	 * 3 digit event code ("integration") of the CRISIS: 213
	 */
	HJ(SIACodeType.EVENT, 213), //
	/**
	 * Panic Alarm Fault (PA)<br>
	 * 3 digit event code ("integration") of the CRISIS: 202
	 */
	PT(SIACodeType.EVENT, 202), //
	/**
	 * Panic Alarm Fault Restore (PR)<br>
	 * 3 digit event code ("integration") of the CRISIS: 212
	 */
	PJ(SIACodeType.EVENT, 212), //
	/**
	 * Medical Alarm Fault (MT)<br>
	 * 3 digit event code ("integration") of the CRISIS: 204
	 */
	MT(SIACodeType.EVENT, 204), //
	/**
	 * Medical Alarm Fault Restore (MJ)<br>
	 * 3 digit event code ("integration") of the CRISIS: 214
	 */
	MJ(SIACodeType.EVENT, 214), //

	/**
	 * Panel Fault (UT)<br>
	 * 3 digit event code ("integration") of the CRISIS: 301
	 */
	UT(SIACodeType.EVENT, 301), //
	/**
	 * Zone Fault (UY)<br>
	 * 3 digit event code ("integration") of the CRISIS: 311
	 */
	UJ(SIACodeType.EVENT, 311), //

	/**
	 * Extremely important to mark all perimeters as inactive<br>
	 * Event code: "System Inactive (Night Check/Auto INT)"<br>
	 * 3 digit event code ("integration") of the CRISIS: 401
	 */
	NR(SIACodeType.EVENT, 401), //
	/**
	 * Event code: "System Active"<br>
	 * This event is equal to event code: 11 - "System ready to set" (Armed Ready - Green led
	 * 3 digit event code ("integration") of the CRISIS: 411
	 */
	NT(SIACodeType.EVENT, 411), //

	/**
	 * Area Status Inactive
	 */
	OA(SIACodeType.INACTIVE, -1), //
	/**
	 * Area Status Active
	 */
	CG(SIACodeType.ACTIVE, -1), //
	/**
	 * Privilege Used Gen Event
	 */
	OG(SIACodeType.INACTIVE, -1), //
	/**
	 * Area Alarm Rest (A/A Restore)
	 */
	CP(SIACodeType.ACTIVE, -1), //
	/**
	 * Zone Soak Test Rotated
	 */
	OP(SIACodeType.INACTIVE, -1), //
	/**
	 * Area Alarm reset (A/A)
	 */
	CQ(SIACodeType.ACTIVE, -1), //
	/**
	 * Zone Inhibited
	 */
	OQ(SIACodeType.INACTIVE, -1), //
	/**
	 * Area Block Ind On (alarm off) (BLKLCK On)
	 */
	CS(SIACodeType.ACTIVE, -1), //
	/**
	 * Zone De-inhibited
	 */
	OS(SIACodeType.INACTIVE, -1); //

	private final SIACodeType codeType;

	/**
	 * Only EVENT constants carry a real code; NONE and all ACTIVE or INACTIVE constants hold -1.
	 * Each restore code is its alarm code plus 10, e.g. BA 1 and BR 11, BT 101 and BJ 111, NR 401
	 * and NT 411.
	 */
	private final long eventCode;

	private SIACode(final SIACodeType codeType, final long eventCode) {
		this.codeType = codeType;
		this.eventCode = eventCode;
	}

	/**
	 * Returns the constant name, and getSIACode matches input against this, so renaming a constant
	 * changes which incoming code it accepts.
	 */
	public final String getName() {
		return name();
	}

	public final SIACodeType getCodeType() {
		return codeType;
	}

	/**
	 * @return The event code which can be interpreted by the integration service. "-1" is not the event code.
	 */
	public final long getEventCode() {
		return eventCode;
	}

	/**
	 * Exact, case-sensitive comparison against the constant names. A null or unknown name returns
	 * NONE, never null.
	 */
	public static final SIACode getSIACode(final String name) {
		for (final SIACode siaCode : SIACode.values()) {
			if (siaCode.getName().equals(name)) {
				return siaCode;
			}
		}
		return NONE;
	}
}
