/*
 * Holds the nine parameters of a set-entity request and serializes them into a GObject list in a
 * fixed order. The list runs from entity ID, name, type and MID through the configuration bytes to
 * the physical and logical parent and order values. Each getter returns its constructor value
 * unchanged.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSetEntity extends RequestWrapper {
	/**
	 *	Constant for method name
	 */
	static final String MethodName 		= "SetEntity";
	// Data members
	private Long nEntityID					= null;
	private String sEntityName				= null;
	private Long nEntityType				= null;
	private Long nMID						= null;
	/**
	 * Only the array reference is stored, so later changes to the caller's array show up here and
	 * in getConfiguration.
	 */
	private byte[] configuration			= null;
	private Long physParent					= null;
	private Long physOrder					= null;
	private Long logParent					= null;
	private Long logOrder					= null;
	

	/**
	 * Constructor
	 */
	public ReqSetEntity( Long nEntityID, String sEntityName, Long nEntityType, Long nMID, byte[] configuration, Long physParent, Long physOrder, Long logParent, Long logOrder ) {
		this.nEntityID = nEntityID;
		this.sEntityName = sEntityName;
		this.nEntityType = nEntityType;
		this.nMID = nMID;
		this.configuration = configuration;
		this.physParent = physParent;
		this.physOrder = physOrder;
		this.logParent = logParent;
		this.logOrder = logOrder;
	}

	
	@Override
	public GObject createGObject() {

		// create go
		GObject goResponse = GObject.createList();

		// The addChild order fixes the list indexes: 0 ID, 1 name, 2 type, 3 MID, 4 configuration,
		// 5 physParent, 6 physOrder, 7 logParent, 8 logOrder. Inserting or reordering a call
		// shifts every later index.
		goResponse.addChild( this.nEntityID );
		goResponse.addChild( this.sEntityName );
		goResponse.addChild( this.nEntityType );
		goResponse.addChild( this.nMID );
		goResponse.addChild( this.configuration );
		goResponse.addChild( this.physParent );
		goResponse.addChild( this.physOrder );
		goResponse.addChild( this.logParent );
		goResponse.addChild( this.logOrder );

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
	 * @return the sEntityName
	 */
	public String getEntityName() {
		return( this.sEntityName );
	}

	
	/**
	 * @return the nEntityType
	 */
	public Long getEntityType() {
		return( this.nEntityType );
	}

	
	/**
	 * @return the nMID
	 */
	public Long getMID() {
		return( this.nMID );
	}

	
	/**
	 * @return the configuration
	 */
	public byte[] getConfiguration() {
		// This returns the same array the constructor received, so changes made through it affect
		// this object.
		return( this.configuration );
	}

	
	/**
	 * @return the physParent
	 */
	public Long getPhysicalParent() {
		return( this.physParent );
	}

	
	/**
	 * @return the physOrder
	 */
	public Long getPhysicalOrder() {
		return( this.physOrder );
	}

	
	/**
	 * @return the logParent
	 */
	public Long getLogicalParent() {
		return( this.logParent );
	}

	
	/**
	 * @return the logOrder
	 */
	public Long getLogicalOrder() {
		return( this.logOrder );
	}


	@Override
	public String toString() {
		// The configuration bytes are left out of this text; only the eight other fields are
		// printed.
		return( new StringBuilder()
				.append( "[" )
				.append( "SetEntity" )
				.append( ", EntityID=[" )
				.append( this.nEntityID )
				.append( "]" )
				.append( ", EntityName=[" )
				.append( this.sEntityName )
				.append( "]" )
				.append(", EntityType=[" )
				.append( this.nEntityType )
				.append( "]" )
				.append( ", MID=[" )
				.append( this.nMID )
				.append( "]" )
				.append( ", physParent=[" )
				.append( this.physParent )
				.append( "]" )
				.append( ", physOrder=[" )
				.append( this.physOrder )
				.append( "]" )
				.append( ", logParent=[" )
				.append( this.logParent )
				.append( "]" )
				.append( ", logOrder=[" )
				.append( this.logOrder )
				.append( "]" )
				.append( "]" )
				.toString());
	}

}
