/*
 * Maps the two state types, normal and alarm, to the codes 0 and 1 and back again.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums;

public enum SiPassStateType {
	eStateNormal( 0 ),
	eStateAlarm( 1 );
	
	private final int type;
	
	
	SiPassStateType( final int type ) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Any code other than 0 or 1, for instance 2, falls through the scan and returns null instead
	 * of throwing.
	 */
	public static SiPassStateType valueOf( final int givenType ) {
		SiPassStateType type = null;
		
		for ( SiPassStateType t : SiPassStateType.values() ) {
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
