/*
 * Pairs each command constant with a fixed integer code, grouped by category in blocks of
 * thousands, and exposes that code through getType. Unlike the other enums in this package, it
 * offers no lookup from a code back to a constant, so callers can only go from constant to number.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums;

public enum SiPassCommand {
	eNoCommand( 0 ),
	
	// siren
	eSirenOn( 1000 ),
	eSirenOff( 1001 ),
	
	// point commands
	eInpDisable( 2000 ),
	eInpEnable( 2001 ),
	eInpReturn( 2002 ),
	eInpCancelPA( 2003 ),
	eOutReturn( 3000 ),
	eOutCancelPA( 3001 ),
	
	// output commands
	eOutLock( 3002 ),
	eOutUnlock( 3003 ),
	eOutAllowAccess( 3004 ),
	eToggle( 3005 ),
	eSlowPulse( 3006 ),
	eFastPulse( 3007 ),
	eSinglePulse( 3008 ),
	
	// access point commands
	eAccDisable( 4001 ),
	eAccReturn( 4002 ),
	eAccCancelPA( 4003 ),
	eAccLock( 4004 ),
	eAccUnlock( 4005 ),
	eAccAllowAccess( 4006 ),
	eModeCardOnly( 4007 ),
	eModeCardPin( 4008 ),
	eModeHVCardOnly( 4009 ),
	eModeHVCardPin( 4010 ),
	eModeVOCardOnly( 4011 ),
	eModeVOCardPin( 4012 ),
	eModeDRCardOnly( 4013 ),
	eModeDRCardPin( 4014 ),
	eModeDisabled( 4015 ),
	eModeRestore( 4016 ),
	eBlockDoor( 4017 ),
	eUnblockDoor( 4018 ),
	
	// unit commands
	eRestoreTamper( 4019 ),
	eBuzzerOn( 4020 ),
	eBuzzerOff( 4021 ),
	
	// Intrusion commands
	eIntrusionArm( 5001 ),
	eIntrusionClearAlarms( 5002 ),
	eIntrusionDisarm( 5003 ),
	eIntrusionForceArm( 5004 ),
	eIntrusionForcePartArm( 5005 ),
	eIntrusionIsolatePoint( 5006 ),
	eIntrusionPartArm( 5007 ),
	eIntrusionSilenceAllBells( 5008 ),
	eIntrusionPartArmB( 5009 ),
	
	// flag commands
	eFlagTrue( 6001 ),
	eFlagFalse( 6002 ),
	
	// APB Commands
	eAPBAreaResetCount( 7000 );
	
	/**
	 * Codes are unique across all constants, so a code names exactly one command; new constants
	 * need a code not already used in these ranges.
	 */
	private final int type;
	
	
	private SiPassCommand( int type ) {
		this.type = type;
	}
	
	
	public int getType() {
		return type;
	}
	
	/**
	 * Formats as, for example, "SiPassCommand: 3003, Name: eOutUnlock".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "SiPassCommand: " );
		builder.append( getType() );
		builder.append( ", Name: " ).append( name() );
		
		return builder.toString();
	}
}
