/*
 * Maps three log level constants to the integer codes 0 to 2, and resolves a code back to its
 * constant by scanning values().
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums;

public enum SiPassLogLevel {
	INFO( 0 ),
	ERROR( 1 ),
	DEBUG( 2 );
	
	private final int level;
	
	
	SiPassLogLevel( final int level ) {
		this.level = level;
	}
	
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Overloads the generated valueOf(String). An unmatched code such as 3 yields null rather than
	 * an exception, so callers must check the result.
	 */
	public static SiPassLogLevel valueOf( int givenLevel ) {
		SiPassLogLevel level = null;
		
		for ( SiPassLogLevel t : SiPassLogLevel.values() ) {
			if ( givenLevel == t.level ) {
				level = t;
				break; // for loop
			}
		}
		return level;
	}
	
	
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "SiPassLogLevel: " );
		builder.append( getLevel() );
		builder.append( ", Name: " ).append( name() );
		
		return builder.toString();
	}
}
