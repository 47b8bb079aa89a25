/*
 * Gives each hardware and event subtype constant a unique integer code, with each thousand block
 * holding one category, from buses at 1000 through anti-passback areas at 9000. valueOf scans
 * values() to turn a code back into its constant and returns null for codes no constant carries.
 * toString prints the name with the code in parentheses.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums;

public enum SiPassSubType {
	eNoSubType( 0 ),
	eGeneric( 1 ),
	eACCBus( 1001 ),
	eDialupBus( 1002 ),
	eCerPassBus( 1003 ),
	eACCUnit( 2001 ),
	eCCZ3124( 2002 ), // BIO1
	eCCZ3128( 2003 ), // OPM8 EXTERNAL
	eCCZ3134( 2004 ), // OPM8 INTERNAL
	eCCZ3138( 2005 ), // OPM8 SITE RACK
	eCCZ3330( 2006 ), // OPM4
	eACCUnit_4( 2007 ), // UK ACE SMALL
	eACCUnit_8( 2008 ), // UK ACE MEDIUM
	eACCUnit_16( 2009 ), // UK ACE LARGE
	eACCUnit_32( 2010 ),
	eACCUnit_Lite( 2011 ),
	eACCUnit_G2( 2012 ), // ACE G2
	eACCUnit_Granta( 2013 ),
	eACCFLN( 3001 ),
	eNTFLN( 3002 ),
	eCerPassFLN( 3003 ),
	eEntroFLN( 3004 ),
	eGrantaFLN( 3005 ),
	
	eSRI( 4001 ), // STANDARD
	eDRI( 4002 ), // DESFIRE
	eERI( 4003 ), // ENTRO
	eOPM( 4004 ), // OPM4 & OPM8
	eIPM( 4005 ), // INTELLIGENT POINTS MODULE
	eSMI( 4006 ), // SINTONY MODULE INTERFACE
	e8IO( 4007 ), // ACE INTERNAL 8IO
	
	eCX8( 4008 ), // ACE INTERNAL 4IO
	eCX23( 4009 ), // ACE INTERNAL 2IO/3READER
	eNT8( 4010 ),
	eNT8LC( 4011 ),
	eNT161( 4012 ),
	eNT182( 4013 ),
	eNT190( 4014 ),
	eDC12( 4015 ),
	eDC22( 4016 ),
	
	eGrantaCotag( 4017 ),
	eGrantaSwipe( 4018 ),
	eGrantaIO( 4019 ), //Granta
	eGrantaBackboard( 4020 ),
	eIAT(4021),
	
	eInputPoint( 5001 ),
	eOutputPoint( 5002 ),
	eAccessPoint( 5003 ),
	
	eDBCreate( 6001 ),
	eDBModify( 6002 ),
	eDBDelete( 6003 ),
	
	eBusStatus( 7001 ),
	eUnitStatus( 7002 ),
	eDeviceStatus( 7003 ),
	eInputPointState( 7004 ),
	eOutputPointState( 7005 ),
	eAccessPointState( 7006 ),
	
	eIntrusionArea( 8001 ),
	eSintonyIntrusionArea( 8002 ),
	eSPCIntrusionArea(8003),
	
	/**
	 * This block starts at 9000, not at x001 as the blocks from 1001 to 8001 do, so valueOf(9000)
	 * returns eHardAntiPassbackArea.
	 */
	eHardAntiPassbackArea( 9000 ),
	eSoftAntiPassbackArea( 9001 ),
	eFailSoftAntiPassbackArea( 9002 ),
	eTimedReEntryArea( 9003 ),
	eNoAntiPassbackArea( 9004 );
	
	private final int type;
	
	
	private SiPassSubType( final int type ) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Gaps between blocks return null. For example, valueOf(2014) finds nothing because the unit
	 * block ends at eACCUnit_Granta with 2013.
	 */
	public static SiPassSubType valueOf( final int givenType ) {
		SiPassSubType type = null;
		
		for ( SiPassSubType t : SiPassSubType.values() ) {
			if ( givenType == t.type ) {
				type = t;
				
				break;
			}
		}
		
		return type;
	}
	
	
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( name() );
		builder.append( "(" ).append( getType() ).append( ")" );
		
		return builder.toString();
	}
}
