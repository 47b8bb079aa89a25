/*
 * Maps object type constants to integer codes and resolves a code back to its constant with a
 * linear scan, returning null when nothing matches.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums;

@SuppressWarnings( "unused" )
public enum SiPassObjType {
	eNoType( 0 ),
	eAllObjects( 1 ),
	eServer( 2 ),
	eBus( 3 ),
	eUnit( 4 ),
	eFLN( 5 ),
	eDevice( 6 ),
	ePoint( 7 ),
	eGenericEvent( 8 ),
	eDBEvent( 9 ),
	eAccessEvent( 10 ),
	eObjState( 11 ),
	eAlarm( 12 ),
	eAlarmClass( 13 ),
	eArea( 14 ),
	eAreas( 15 ),
	eFlag( 16 ),
	eFlags( 17 ),
	eCounter( 18 ),
	eCounters( 19 ),
	eTimer( 20 ),
	eTimers( 21 ),
	eAPBCluster( 22 ),
	eAPBArea( 23 ),
	eAPBAreas( 24 ),
	// extra
	eSubscriptionEvent( 25 );
	
	private int type;
	
	
	private SiPassObjType( final int type ) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Codes run without gaps from 0 to 25 in declaration order, so for those codes the result's
	 * ordinal() equals the code. valueOf(26), or any negative code, returns null.
	 */
	public static SiPassObjType valueOf( final int givenType ) {
		SiPassObjType type = null;
		
		for ( SiPassObjType t : SiPassObjType.values() ) {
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
