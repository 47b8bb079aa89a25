/*
 * Holds the four parameters of a register request and serializes them into a GObject list in a
 * fixed order: entity ID, entity type, host, port. The getters return the constructor values
 * unchanged.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqRegister extends RequestWrapper {
	/**
	 *	Constant for method name
	 */
	static final String MethodName 		= "Register";
	// Data members
	private Long nEntityID					= null;
	private Long nEntityType				= null;
	private String sHost					= null;
	private Integer nPort					= null;
	

	/**
	 * Constructor
	 */
	public ReqRegister( Long nEntityID, Long nEntityType, String sHost, Integer nPort ) {
		this.nEntityID = nEntityID;
		this.nEntityType = nEntityType;
		this.sHost = sHost;
		this.nPort = nPort;
	}

	
	@Override
	public GObject createGObject() {

		// create go
		GObject goResponse = GObject.createList();

		// The order of these addChild calls sets each value's index in the list (0 ID, 1 type, 2
		// host, 3 port). Reordering them shifts every later index. Null fields are passed to
		// addChild as they are.
		goResponse.addChild( this.nEntityID );
		goResponse.addChild( this.nEntityType );
		goResponse.addChild( this.sHost );
		goResponse.addChild( this.nPort );

		// Return object to the SRPC Layer
		return( goResponse );
	}

	

	/**
	 * @return the nEntityID
	 */
	public Long getEntityID() {
		return( nEntityID );
	}

	

	/**
	 * @return the nEntityType
	 */
	public Long getEntityType() {
		return( nEntityType );
	}



	/**
	 * @return the Host
	 */
	public String getHost() {
		return( this.sHost );
	}

	
	/**
	 * @return the Port
	 */
	public Integer getPort() {
		return( this.nPort );
	}

	
	@Override
	public String toString() {
		// Null fields are printed as "null", since StringBuilder.append(Object) renders null that
		// way.
		return( new StringBuilder()
				.append( "[" )
				.append( "Register" )
				.append( ", EntityID=[" )
				.append( this.nEntityID )
				.append( "]" )
				.append( ", EntityType=[" )
				.append( this.nEntityType )
				.append( "]" )
				.append(", Host=[" )
				.append( this.sHost )
				.append( "]" )
				.append( ", Port=[" )
				.append( this.nPort )
				.append( "]" )
				.append( "]" )
				.toString());
	}

}
