/*
 * Gives each object state constant a unique integer code, grouped by category into ranges such as
 * 2000 for unit and reader states and 8000 for anti-passback areas. Two static linear scans over
 * values() turn a raw code back into meaning. isExisting answers only whether a code is known,
 * while valueOf returns the matching constant or null. Neither lookup caches, so each call costs
 * one pass over every constant.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums;

@SuppressWarnings( "unused" )
public enum SiPassObjState {
	/**
	 * eNoState (0) and eStateUnknown (1) are ordinary constants to the lookups, so valueOf(0)
	 * returns eNoState rather than null; null is left for codes that no constant carries.
	 */
	eNoState( 0 ),
	eStateUnknown( 1 ),
	
	// bus states
	eCommsLost( 1000 ),
	eCommsBack( 1001 ),
	
	// unit states
	eDailyCode( 2000 ),
	eLowBattery( 2001 ),
	
	eGoodAccess( 2002 ),
	eDuress( 2003 ),
	eSoftAPMode( 2004 ),
	eHardAPMode( 2005 ),
	eCardAtDisabled( 2006 ),
	eGroupError( 2007 ),
	eVoidCard( 2008 ),
	eInvalidFacility( 2009 ),
	eCardLimit( 2010 ),
	eInvalidPIN( 2011 ),
	eBadDailyCode( 2012 ),
	eAccessToAPArea( 2013 ),
	eIndependentService( 2014 ),
	eElevatorAlarm( 2015 ),
	eCardAPAreaOn( 2016 ),
	eCardAPAreaOff( 2017 ),
	eCardActFloor( 2018 ),
	eCardNotActFloor( 2019 ),
	
	// access point states
	eDoorTSActive( 2020 ),
	eDoorFree( 2021 ),
	eDoorSecured( 2022 ),
	eTamperActive( 2023 ),
	eTamperInactive( 2024 ),
	
	// dri states
	eReaderOffline( 2025 ),
	eReaderOnline( 2026 ),
	eChecksumError( 2027 ),
	eReaderTimeout( 2028 ),
	eBadgeCollision( 2029 ),
	eAccessGranted( 2030 ),
	eAccessNotGranted( 2031 ),
	eDoorLocked( 2032 ),
	eDoorUnlocked( 2033 ),
	eReentryError( 2034 ),
	eHardAPError( 2035 ),
	eSoftAPError( 2036 ),
	eNotYetActive( 2037 ),
	eCardExpired( 2038 ),
	eTSViolation( 2039 ),
	eAccessDenied( 2040 ),
	eReaderDisabled( 2041 ),
	eReaderEnabled( 2042 ),
	
	// reader auth mode self
	eSelfAuthorize( 2043 ),
	
	// input point states
	eInputPassback( 3000 ),
	ePointNormal( 3001 ),
	ePointAlarm( 3002 ),
	ePointTamper( 3003 ),
	eDoorClosed( 3004 ),
	eDoorHeld( 3005 ),
	eDoorForced( 3006 ),
	eFireOverrideOff( 3007 ),
	eFireOverrideOn( 3008 ),
	eBatteryOK( 3009 ),
	eBatteryFailed( 3010 ),
	eBatteryLow( 3011 ),
	eACPowerBack( 3012 ),
	eACPowerFailed( 3013 ),
	eInputTamper( 3014 ),
	eInputClosed( 3015 ),
	eInputOpen( 3016 ),
	eCardLimitReached( 3017 ),
	ePassbackTamper( 3018 ),
	eInputDisabled( 3019 ),
	eInputEnabled( 3020 ),
	eInputFaulty( 3021 ),
	ePhysicallyDisabled( 3022 ),
	ePhysicallyEnabled( 3023 ),
	eFaultCleared( 3024 ),
	
	// output point states
	eLocked( 4000 ),
	eUnlocked( 4001 ),
	eOutputDisabled( 4002 ),
	eOutputEnabled( 4003 ),
	
	
	// unit object events
	eUnitCommsLost( 5000 ),
	eUnitCommsBack( 5001 ),
	eUnitReset( 5002 ),
	eUnitTamperActive( 5003 ),
	eUnitTamperInactive( 5004 ),
	eMemoryFull( 5005 ),
	ePowerLost( 5006 ),
	ePowerBack( 5007 ),
	eMemoryWarning( 5008 ),
	eMemoryOverflow( 5009 ),
	eUnitNoPrimaryDB( 5010 ),
	eUnitIncmpPrimaryDB( 5011 ),
	
	// bus events
	eBusAlive( 6000 ),
	eBusDown( 6001 ),
	
	// intrusion area events
	eIntrusionAreaArmed( 7000 ),
	eIntrusionAreaDisarmed( 7001 ),
	eIntrusionAreaAlarm( 7002 ),
	eIntrusionAreaNormal( 7003 ),
	eIntrusionAreaArmingFailed( 7004 ),
	eIntrusionAreaArmingActionComplete( 7005 ),
	eIntrusionAreaPartArmed( 7006 ),
	eIntrusionAreaPartBArmed( 7007 ),
	
	// apb area events
	eAPBAreaCapacityFull( 8000 ),
	eAPBAreaCapacityExceeded( 8001 ),
	eAPBAreaCapacityNotFull( 8002 ),
	eAPBAreaCapacityEmpty( 8003 ),
	eAPBAreaCapacityNotEmpty( 8004 ),
	eAPBAreaFourEyesAccessAlarm( 8005 ),
	eAPBAreaFourEyesAccessNormal( 8006 ),
	eAPBAreaWorkgroupCapacityFull( 8007 ),
	eAPBAreaWorkgroupCapacityExceeded( 8008 ),
	eAPBAreaWorkgroupCapacityNotFull( 8009 ),
	eAPBAreaWorkgroupCapacityEmpty( 8010 ),
	eAPBAreaWorkgroupCapacityNotEmpty( 8011 ),
	eAPBAreaCountReset( 8012 ),
	eAPBAreaModeChanged( 8013 ),
	
	// flag states
	eFlagStateTrue( 9000 ),
	eFlagStateFalse( 9001 ),
	
	// floor states
	eFloorSecured( 10000 ),
	eFloorUnsecured( 10001 );
	
	/**
	 * Codes are unique, so stopping at the first match never hides a second constant with the same
	 * code. The ranges leave gaps, for example nothing between 2043 and 3000.
	 */
	private final int type;
	
	
	private SiPassObjState( final int type ) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Takes a long, so each int code is widened for the comparison. Any value outside the int
	 * range, such as 4294967296, can never match and returns false. Unlike valueOf, it needs no
	 * cast for long inputs.
	 */
	public static boolean isExisting( long givenType ) {
		for ( SiPassObjState t : SiPassObjState.values() ) {
			if ( givenType == t.type ) { return true; }
		}
		return false;
	}
	/**
	 * Overloads the generated valueOf(String) and returns null for an unknown code. For example,
	 * valueOf(2021) gives eDoorFree, while valueOf(2044) finds nothing because the block commented
	 * as reader auth mode ends at 2043.
	 */
	public static SiPassObjState valueOf( final int givenType ) {
		SiPassObjState type = null;
		
		for ( SiPassObjState t : SiPassObjState.values() ) {
			if ( givenType == t.type ) {
				type = t;
				
				break;
			}
		}
		
		return type;
	}
	
	
	/**
	 * Renders the name followed by the code in parentheses, e.g. "eDoorFree(2021)", the same
	 * format SiPassObjType, SiPassStateType and SiPassSubType use.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( name() );
		builder.append( "(" ).append( getType() ).append( ")" );
		
		return builder.toString();
	}
}
