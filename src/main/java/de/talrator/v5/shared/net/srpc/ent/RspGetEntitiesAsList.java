/*
 * Turns a list response into Entity objects and hands them out as an array. A null response, or
 * one without a child list, gives an empty list. Each non-null child is read as a seven-field
 * entity. If reading a child throws NullPointerException, that child is skipped and the rest are
 * still read.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This message wrapper is NOT symmetric yet, it does not construct a valid response message,
 * it used only for Client Input (Response) to SRPC methods and Server Output (Response).
 *
 */
public class RspGetEntitiesAsList extends ResponseWrapper {
	private static Logger logger = Logger.getLogger( RspGetEntitiesAsList.class );
	private List<Entity> vEntities = null;
	
	/**
	 * Constructor
	 */
	public RspGetEntitiesAsList() {
		super();
	}


	private RspGetEntitiesAsList( List<Entity> vEntities ) {
		super();
		this.vEntities = vEntities;
	}


	/**
	 * Server side
	 * @param goResponse
	 * @return
	 */
	public static ResponseWrapper createResponseWrapper( GObject goResponse ) {
		// The list is created before the null checks, so every return path yields a wrapper
		// holding a non-null, possibly empty, list.
		List<Entity> vEntities = new ArrayList<Entity>();
		int i;

		if (null == goResponse) return new RspGetEntitiesAsList(vEntities);
		
		List<GObject> lEntities = goResponse.getChildren();
		
		if (null == lEntities) return new RspGetEntitiesAsList(vEntities);

		for (i = 0; i < lEntities.size(); i++) {
			try {
				GObject goEntity = lEntities.get(i);
				
				if (null != goEntity) {
					// Indexes 0 to 6 are ID, name, type, MID, enabled flag, status and
					// configuration. MID and configuration use the tryGet variants while the other
					// fields use the plain getters.
					Long nEntityID = goEntity.getChildAt( 0 ).getAsLong();
					String nEntityName = goEntity.getChildAt( 1 ).getAsString();
					Long nEntityType = goEntity.getChildAt( 2 ).getAsLong();
					Long nMID = goEntity.getChildAt( 3 ).tryGetAsLong();
					Boolean bEnabled = goEntity.getChildAt( 4 ).getAsBoolean();
					Integer nStatus = goEntity.getChildAt( 5 ).getAsInt();
					byte[] configuration = goEntity.getChildAt( 6 ).tryGetAsArrayOfByte();
					
					Entity entity = new Entity( nEntityID,  nEntityName, nEntityType, nMID, bEnabled, nStatus, configuration );
					vEntities.add( entity );
				}
			} catch(NullPointerException npe) {
				// Only NullPointerException is caught. For example, if the entry at index 1 of
				// three throws one, the log shows [1] and the result holds the other two entities.
				logger.error( String.format("NPE while creating EntityList: [%d]", i ) );
			} // !try
		} // !for

		return( new RspGetEntitiesAsList( vEntities ) );
	}

	
	/**
	 * Client side
	 * @return
	 */
	public Entity[] getEntityList() {
		// vEntities is set only through the private constructor, so call this on instances from
		// createResponseWrapper. The returned array is a fresh copy of the list, in the same
		// order.
		Entity[] entityList = new Entity[ vEntities.size() ];
		
		entityList = vEntities.toArray( entityList );
		
		return( entityList );
	}
}
